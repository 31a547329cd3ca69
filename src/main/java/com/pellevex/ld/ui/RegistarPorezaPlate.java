/*
 * A Swing register form for rows of the porez table, each keyed by municipality code (OPSTINA),
 * tax code (SIFRA) and, when Opcije.porezpred is set, the company code (SIFRAP). Screen text moves
 * into the private fields through saEkrana and back through naEkran. citanje, upis and brisanje
 * pass those fields as keys and values through dodajUslov/dodajUpis before calling readTab,
 * insertTab or findCol/deleteTab. unosIspravanDo checks the fields in one fixed order and stops at
 * a given control. posleUspeleAkcije and onShow reload the list for the current municipality.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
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
import com.pellevex.osnova.browse.BrowseListener;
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

public class RegistarPorezaPlate extends RegistarFrame{
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Because this is static final, the SIFRAP clause is fixed once, when the class is
	 * initialized. Every parameter list bound to this query must add OPSTINA first and then the
	 * company code under the same Opcije.porezpred test. With the option on, the query has two
	 * placeholders and gets [opstina, sifra_preduzeca].
	 */
	public static final String SQL_LIST= "select SIFRA as 'Sifra', NAZIV as 'Naziv', PROCENAT as 'Procenat', KOLONA as 'Kolona'"
										+" from porez where OPSTINA=?"+(Opcije.porezpred ? " AND SIFRAP=?":"")
										+" order by SIFRA"; 
	/**
	 * The LEFT OUTER JOIN keeps taxes whose OPSTINA has no matching opstina row; for those rows
	 * OPST_NAZIV is null. The query has no placeholders and no company filter, so printPressed
	 * passes an empty parameter list.
	 */
	public static final String SQL_REPORT = "select P.SIFRA, P.NAZIV, P.ZIRORAC, P.PROCENAT, P.VRSTAP, P.KOLONA, P.OPSTINA, O.NAZIV AS OPST_NAZIV from porez P LEFT OUTER JOIN opstina O ON P.OPSTINA=O.SIFRA order by P.OPSTINA,P.SIFRA";  
	/**
	 * These fields hold one porez row. saEkrana fills them from the screen and citanje fills them
	 * from the database; upis writes them out and naEkran shows them.
	 */
	private int opstina = 0;
	private int sifra = 0;
	private String naziv = "";
	private String zirorac = "";
	private Boolean beneficija = false;
	private Boolean dodprim = false;
	private double procenat = 0.0;
	private String vrstap = "";
	private int kolona = 0;
	private Boolean bruto = false;
	private Boolean teret = false;
	private Boolean porez = false;

	private JTextField txtOpstina;
	private JTextField txtNatpisOpstina;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv; 
	private JTextField txtZirorac;
	private JTextField txtBeneficija; 
	private JTextField txtDodprim; 
	private JTextField txtProcenat;
	private JTextField txtVrstap;
	private JTextField txtKolona;
	private JTextField txtBruto;
	private JTextField txtTeret;
	private JTextField txtPorez;
	
	private DBTableModel mdlSpisak;

	/**
	 * The table model is attached after super(aApp), so onShow and configureTable always work on
	 * mdlSpisak.
	 */
	public RegistarPorezaPlate(Application aApp) {
		super(aApp);
		setTitle("Registar Poreza...");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	/**
	 * The five yes/no fields get a DaNeDocument. saEkrana casts their documents to DaNeDocument,
	 * so giving any of them another document type would make those casts throw ClassCastException.
	 */
	protected void initComponents() {
		txtOpstina = SwingUtil.createSelectAllTextField(35, true, 4);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));
		// txtNatpisOpstina is read-only. It is handed to NazivPoKljucuListener with the same
		// OPSTINA/SIFRA/NAZIV columns that the browse listener uses.
		txtOpstina.addKeyListener(new BrowseListener(txtOpstina, "OPSTINA", "SIFRA", "NAZIV", application, "registar.opštine") );
		txtNatpisOpstina = SwingUtil.createReadOnlyTextField(331);  
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtNatpisOpstina, "OPSTINA", "SIFRA",	"NAZIV"));	
		txtSifra = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(331);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv = SwingUtil.createSelectAllTextField(367, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(30));
		// onItemSelect outside edit mode calls SviPodaciZaSifruListener.odreagujZa on this same
		// field instead of moving focus to it.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtZirorac = SwingUtil.createSelectAllTextField(367, true);
		txtZirorac.addFocusListener(new ProveraUnosaListener(this));
		txtZirorac.setDocument(new StringDocument(30));
		txtBeneficija = SwingUtil.createSelectAllTextField(30, true);
		txtBeneficija.addFocusListener(new ProveraUnosaListener(this));
		txtBeneficija.setDocument(new DaNeDocument());
		txtDodprim = SwingUtil.createSelectAllTextField(30, true);
		txtDodprim.addFocusListener(new ProveraUnosaListener(this));
		txtDodprim.setDocument(new DaNeDocument());
		txtProcenat = SwingUtil.createSelectAllTextField(40, true, 4);
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.setDocument(new NumberDocument(2,4));
		txtVrstap = SwingUtil.createSelectAllTextField(60, true);
		txtVrstap.addFocusListener(new ProveraUnosaListener(this));
		txtVrstap.setDocument(new StringDocument(6));
		txtKolona = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKolona.addFocusListener(new ProveraUnosaListener(this));
		txtKolona.setDocument(new NumberDocument(2));
		// Focus jumps from the last validated field straight to the first button, not to txtBruto
		// or txtTeret.
		txtKolona.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtBruto = SwingUtil.createSelectAllTextField(35, true);
		txtBruto.addFocusListener(new ProveraUnosaListener(this));
		txtBruto.setDocument(new DaNeDocument());
		txtTeret = SwingUtil.createSelectAllTextField(35, true);
		txtTeret.addFocusListener(new ProveraUnosaListener(this));
		txtTeret.setDocument(new DaNeDocument());
		txtPorez = SwingUtil.createSelectAllTextField(35, true);
		txtPorez.addFocusListener(new ProveraUnosaListener(this));
		txtPorez.setDocument(new DaNeDocument());
	}

	protected void layoutComponents(Container aContainer) {
		// The seven grid rows follow the order in which unosIspravanDo checks the fields, reading
		// left to right within each row.
		JPanel pnl=createGridPane(7,1);
		JPanel pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Opština:",70));
		pane.add(txtOpstina); pane.add(txtNatpisOpstina);
		pnl.add(pane);
		pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Šifra:",70));
		pane.add(txtSifra); pane.add(txtSlobodnaSifra);
		pnl.add(pane);
		pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Naziv:",70));
		pane.add(txtNaziv);
		pnl.add(pane);
		pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Zirorac.:",70));
		pane.add(txtZirorac);
		pnl.add(pane);
		pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Beneficija:",70));
		pane.add(txtBeneficija);
		pane.add(SwingUtil.createJLabel("Dod. primanja:", 89));
		pane.add(txtDodprim);
		pane.add(SwingUtil.createJLabel("Obračunava se na bruto:", 179));
		pane.add(txtBruto);
		pnl.add(pane);
		pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Procenat:",70));
		pane.add(txtProcenat);
		pane.add(SwingUtil.createJLabel("Vrsta prihoda:", 79));
		pane.add(txtVrstap);
		pane.add(SwingUtil.createJLabel("Na teret firme:", 149));
		pane.add(txtTeret);
		pnl.add(pane);
		pane=createFlowPane();
		pane.add(SwingUtil.createJLabel("Porez:",70));
		pane.add(txtPorez);
		pane.add(SwingUtil.createJLabel("Obrazac prijave kolona:", 295));
		pane.add(txtKolona);
		pnl.add(pane);
		aContainer.add(pnl);
	}

	/**
	 * opstina is still 0 until saEkrana has run, so the first call binds 0 for OPSTINA.
	 */
	public void onShow() {
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(opstina);if(Opcije.porezpred) params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}



	@Override
	protected void configureTable() {
		// A model whose query has produced no columns yet has nothing to size, and setColumn would
		// look for missing names.
		if (mdlSpisak.getColumnCount() == 0) return;
		SwingUtil.setColumn(tblSpisak, "Sifra", 80,100,200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 300,500,800);
		super.configureTable();
	}

	/**
	 * The text is trimmed, and any text that does not parse becomes 0. For example, an empty
	 * txtKolona gives kolona = 0, which unosIspravanDo then rejects.
	 */
	public void saEkrana() {
		opstina=NumberUtil.strToIntDef(txtOpstina.getText().trim(),0);
		sifra=NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv=txtNaziv.getText().trim();
		zirorac=txtZirorac.getText().trim();
		beneficija=((DaNeDocument)txtBeneficija.getDocument()).getValue();
		dodprim=((DaNeDocument)txtDodprim.getDocument()).getValue();
		procenat=NumberUtil.strToDoubleDef(txtProcenat.getText().trim(),0);
		vrstap=txtVrstap.getText().trim();
		kolona=NumberUtil.strToIntDef(txtKolona.getText().trim(),0);
		teret=((DaNeDocument)txtTeret.getDocument()).getValue();
		porez=((DaNeDocument)txtPorez.getDocument()).getValue();
		bruto=((DaNeDocument)txtBruto.getDocument()).getValue();
	}

	/**
	 * When no row was found, txtSifra keeps what the user typed, so a new record can be entered
	 * under that code. The other fields are blanked, and the D/N fields are set to "N".
	 */
	public void naEkran() {
		if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtZirorac.setText(slogPronadjen ? zirorac : "");
		txtBeneficija.setText(slogPronadjen ? (beneficija ? "D" : "N") : "N"); 
		txtDodprim.setText(slogPronadjen ? (dodprim ? "D" : "N") : "N"); 
		txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
		txtVrstap.setText(slogPronadjen ? vrstap : "");
		txtKolona.setText(slogPronadjen ? String.valueOf(kolona) : "");
		txtTeret.setText(slogPronadjen ? (teret ? "D" : "N") : "N");
		txtPorez.setText(slogPronadjen ? (porez ? "D" : "N") : "N");
		txtBruto.setText(slogPronadjen ? (bruto ? "D" : "N") : "N");
	}

	/**
	 * The fields are checked in screen order, and the method returns true as soon as it reaches
	 * aControl, so only the fields before aControl are validated. With aControl == txtProcenat and
	 * txtBeneficija empty, the result is false at the Beneficija check. Every other control also
	 * needs an existing municipality, and a control not listed here validates every field, kolona
	 * included.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtOpstina) return true;
		if (opstina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru opštine.");
			SwingUtil.setFocusTo(txtOpstina, true);
			return false;
		}
		dodajUslov("SIFRA", opstina);
		// A read of the opstina table by SIFRA; an empty result means the entered municipality
		// code does not exist.
		CursorTableModel rs = readTab("opstina");
		boolean result = !rs.isEmpty();
		if (!result) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)
					+ " ste neispravnu šifru opštine!");
			SwingUtil.setFocusTo(txtOpstina, true);
			return false;
		}
		// Leaving the code field refreshes the list for the chosen municipality and runs the
		// first-free-code lookup. The "Prva slobodna sifra" prefix is added after the lookup, so
		// it goes in front of the number that pronadji put into txtSlobodnaSifra.
		if (aControl == txtSifra) {
			onShow();
			ArrayList<Object> paramsPrva=new ArrayList<Object>();
			// This lookup binds OPSTINA, and SIFRAP only when Opcije.porezpred is set, as
			// SQL_LIST does.
			paramsPrva.add(opstina);if(Opcije.porezpred) paramsPrva.add(Procedure.sifra_preduzeca);
			PrviSlobodanBrojListener.pronadji(txtSifra, "porez", "SIFRA", " where OPSTINA=?"+(Opcije.porezpred ? " AND SIFRAP=?":"")+" ", paramsPrva);
			PrviSlobodanBrojListener.pronadji(txtSlobodnaSifra, "porez", "SIFRA", " where OPSTINA=?"+(Opcije.porezpred ? " AND SIFRAP=?":"")+"  ", paramsPrva);
			txtSlobodnaSifra.setText("Prva slobodna sifra: "+txtSlobodnaSifra.getText());
			return true;
		}
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		// Žiro račun and vrsta prihoda are optional; reaching either of them returns true without
		// checking them.
		if (aControl == txtZirorac) return true;
		if (aControl == txtBeneficija) return true;
		// Here the raw text is tested, not the Boolean that saEkrana stored from the document, so
		// an empty field is caught before the next control.
		if (txtBeneficija.getText().length()== 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtBeneficija, true);
			return false;
		}
		if (aControl == txtDodprim) return true;
		if (txtDodprim.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtDodprim, true);
			return false;
		}
		if (aControl == txtBruto) return true;
		if (txtBruto.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtBruto, true);
			return false;
		}
		if (aControl == txtProcenat) return true;
		// Any input that parses to zero is rejected, including "0", "0.00" and an empty field.
		if (procenat == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat.");
			SwingUtil.setFocusTo(txtProcenat, true);
			return false;
		}
		if (aControl == txtVrstap) return true;
		if (aControl == txtTeret) return true;
		if (txtTeret.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtTeret, true);
			return false;
		}
		if (aControl == txtPorez) return true;
		if (txtPorez.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N.");
			SwingUtil.setFocusTo(txtPorez, true);
			return false;
		}
		if (aControl == txtKolona) return true;
		// Empty or 0 fails, because saEkrana turns empty text into 0.
		if (kolona == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kolonu poreza u obrascu 1002.");
			SwingUtil.setFocusTo(txtKolona, true);
			return false;
		}
		return true;
	}
	
	/**
	 * citanje runs first so that the confirmation shows the stored name. Validation stops at
	 * txtKolona, so the kolona value itself is not required in order to delete.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!unosIspravanDo(txtKolona)) return; 
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Porez \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	/**
	 * The report runs only when the print dialog's execute returns true. The dialog supplies
	 * izv_naslov, and the company name is passed as naziv_preduzeca.
	 */
	public void printPressed(Component aControl) {
		Map<String,Object> paramsMap=new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params=new ArrayList<Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-PorezPlate", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("registar-PorezPlate",
					RegistarPorezaPlate.SQL_REPORT,
					params, paramsMap, application,
					sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * The record is looked up by the same keys that upis and brisanje use: SIFRAP when the option
	 * is on, then OPSTINA and SIFRA. When nothing is found, every value falls back to the default
	 * that naEkran shows as blank or "N".
	 */
	public boolean citanje() {
		saEkrana();
		if (Opcije.porezpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("OPSTINA", opstina);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("porez");
		slogPronadjen = !rs.isEmpty();		
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		beneficija = slogPronadjen ? rs.getBoolEunAtCol("BENEFICIJA") : false;
		dodprim = slogPronadjen ? rs.getBoolEunAtCol("DODPRIM") : false;
		procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.0;
		vrstap = slogPronadjen ? rs.getStringAtCol("VRSTAP") : "";
		kolona = slogPronadjen ? rs.getIntAtCol("KOLONA") : 0;
		bruto = slogPronadjen ? rs.getBoolEunAtCol("BRUTO") : false;
		teret = slogPronadjen ? rs.getBoolEunAtCol("TERET") : false;
		porez = slogPronadjen ? rs.getBoolEunAtCol("POREZ") : false;
		return slogPronadjen;
	}

	/**
	 * The key conditions match those in citanje, so a row written here can be read back with the
	 * same municipality and code. The Boolean fields are stored as the strings "D" or "N".
	 */
	public boolean upis() {
		
		saEkrana();
		if (Opcije.porezpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("OPSTINA", opstina);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV",naziv);
		dodajUpis("ZIRORAC",zirorac);
		dodajUpis("BENEFICIJA", beneficija ? "D" : "N");
		dodajUpis("DODPRIM", dodprim ? "D" : "N");
		dodajUpis("PROCENAT",procenat);
		dodajUpis("VRSTAP",vrstap);
		dodajUpis("KOLONA", kolona);
		dodajUpis("BRUTO", bruto ? "D" : "N");
		dodajUpis("TERET", teret ? "D" : "N");
		dodajUpis("POREZ", porez ? "D" : "N");
		boolean result = insertTab("porez");
		return result;

	}

	/**
	 * First the row's ID is fetched by its keys. The row is deleted by ID only when provjera finds
	 * no obr_porez row that refers to it through POREZID; otherwise the user gets an error and the
	 * method returns false.
	 */
	public boolean brisanje() {
		saEkrana();
		boolean result=false;
		if (Opcije.porezpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("OPSTINA", opstina);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("porez", "ID");
		// If no row matches the keys, porezid is 0, and both the usage check and the delete then
		// use ID 0.
		int porezid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// a tax already used in a payroll calculation must not be deleted
		if(!provjera("obr_porez", "POREZID", porezid)){
			dodajUslov("ID", porezid);
			result = deleteTab("porez");
		}
		else{
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati porez na kojem je izvšen obracun!");
		}
		
		
		return result;

	}

	/**
	 * Setting slogPronadjen to false before naEkran clears every field except txtSifra, leaving
	 * the form ready for the next municipality.
	 */
	public void posleUspeleAkcije() {
		onShow();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtOpstina, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is "Sifra" because SQL_LIST selects SIFRA first; changing the column order in
		// SQL_LIST would put a different value into txtSifra.
		txtSifra.setText((mdlSpisak.getValueAt(aRow, 0)).toString());	
		if (aEditMode) SwingUtil.setFocusTo(txtNaziv, true);
		else SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
