/*
 * A Swing report frame that builds a payroll posting specification for a chosen year and month,
 * plus rbob in version S. It sums wage, tax and contribution amounts per account mapping from
 * vezaplate into the table c_export_o, shows the rows with debit, credit and balance totals, and
 * can write them to a semicolon CSV file. initComponents creates the widgets and the layout
 * methods place them. unosIspravanDo checks input and looks up the month name, and printPressed
 * dispatches on the report name. saEkrana fills godina, mesec, rbob and lokacija for printPressed
 * and export. A specification run fills pom_kartica and saldo, which export reads afterwards, so
 * export writes only what the last run produced.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvSpecifikacijaExport extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	public IzvSpecifikacijaExport(Application aApp) {
		// The height grows with the Procedure.fh factor: 240 + 100*fh, so fh = 1.5 gives 390.
		super(aApp, 400, 240+(int)(100*Procedure.fh), true);
		setTitle("Specifikacija knjiženja");
		// This starts as an empty model so the grid has something to show before any run.
		// configureTable skips column setup while the model has no columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		txtGodina.setText(""+Procedure.godina_preduzeca);
		txtPomoc.setText("NAPOMENA: Unesite godinu i "+Nazivi.mjesec(false)+" za koju želite "+Nazivi.izvještaj(false)+". Obavezan unos godine i "+Nazivi.mjeseca(false)+"!");
		pack();
	}
	
	/**
	 * Only feeds the dl query parameters: 0 for Svi, otherwise the number of the chosen DL button,
	 * for example 6 for DL6.
	 */
	private int dl = 0;
	private int godina = 0;
	private int mesec = 0;
	/**
	 * 0 means no rbob was given, and the SQL then leaves out its M.RBOB condition and the matching
	 * parameter.
	 */
	private int rbob = 0;
	boolean checkV;
	/**
	 * The balance DUGUJE minus POTRAZUJE of the last run, rounded to 2 decimals; export refuses to
	 * write unless it is 0.
	 */
	private double saldo = 0;
	/**
	 * The CSV target path, or null when the field is blank; export then falls back to a
	 * timestamped file in the working directory.
	 */
	private String lokacija;
	
	/**
	 * Giving these widget fields initializers would reset anything assigned to them while the
	 * superclass constructor runs, because Java runs field initializers only after super(...)
	 * returns.
	 */
	private JTextField txtDL;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRBOB;
	private JTextField txtMesec_naziv;
    private JTextField txtLokacija;
	/**
	 * Its state decides the HAVING clause: unchecked also drops rows whose KONTO is '0'.
	 */
	private JCheckBox çheckV;
	private JTextField txtSumUkupnoDug;
	private JTextField txtSumUkupnoPot;
	private JTextField txtSumUkupnoSaldo;
	private JRadioButton radioSvi;
	private JRadioButton radioPlate;
	private JRadioButton radioDoprinose;
	private JRadioButton radioPorezi;
	private JRadioButton radioSviDL;
	private JRadioButton radioDL1;
	private JRadioButton radioDL2;
	private JRadioButton radioDL3;
	private JRadioButton radioDL4;
	private JRadioButton radioDL6;
	
	protected void initComponents() {
		çheckV = SwingUtil.createJCheckBox("Prikaži sve!");
		çheckV.setSelected(false);
		
		txtDL = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtDL.setDocument(new NumberDocument(9));
		txtDL.addFocusListener(new ProveraUnosaListener(this));
		
		txtGodina = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		// unosIspravanDo rejects year text shorter than four characters, so a year must fill this
		// field.
		txtGodina.setDocument(new NumberDocument(4));
		txtMesec = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		
		txtRBOB = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtRBOB.setDocument(new NumberDocument(2));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));
		

		// This field is narrower (76) in version S, where the Rbob label and field share its row,
		// and 148 otherwise.
		txtMesec_naziv = SwingUtil.createReadOnlyTextField((Opcije.verzija.equalsIgnoreCase("S"))?76:148);
				
		// These four buttons decide which UNION parts (PLATE, POREZI, DOPRINOSI) can return rows;
		// Svi enables all three.
		radioSvi = SwingUtil.createJRadioButton("Svi", true);
		radioPlate = SwingUtil.createJRadioButton("Plate", false);
		radioDoprinose = SwingUtil.createJRadioButton("Doprinosi", false);
		radioPorezi = SwingUtil.createJRadioButton("Porezi", false);
		
		// These buttons choose whether the obracun-based statement, the dl-table statement or both
		// fill c_export_o, and for DL2 to DL6 which DL.D value is kept.
		radioSviDL = SwingUtil.createJRadioButton("Svi", true);
		radioDL1 = SwingUtil.createJRadioButton("DL1", false);
		radioDL2 = SwingUtil.createJRadioButton("DL2", false);
		radioDL3 = SwingUtil.createJRadioButton("DL3", false);
		radioDL4 = SwingUtil.createJRadioButton("DL4", false);
		radioDL6 = SwingUtil.createJRadioButton("DL6", false);
		
		// Holds the full CSV file path, typed by hand or built by the "izbor" branch of
		// printPressed.
		txtLokacija = SwingUtil.createSelectAllTextField(277, true);
		txtLokacija.setDocument(new StringDocument(150));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));

		// These three fields show, from left, the balance, the debit total and the credit total of
		// the last run.
		txtSumUkupnoSaldo = SwingUtil.createReadOnlyTextField(120, 20, 14,
				JTextField.RIGHT, Color.red, Color.white);
		txtSumUkupnoDug = SwingUtil.createReadOnlyTextField(120, 20, 14,
				JTextField.RIGHT, Color.red, Color.white);
		txtSumUkupnoPot = SwingUtil.createReadOnlyTextField(120, 20, 14,
				JTextField.RIGHT, Color.red, Color.white);
	}
	
	protected void layoutComponentsEast(Container container) {
		JPanel content = createBorderPane();
		JPanel listaZapad = createGridPane(1, 1);
		// The report name "IzvSpecifikacijaExport" is the one printPressed matches to build the
		// specification.
		listaZapad.add(createButton(new DoActionMreza(this,
				"Specifikacija Export","IzvSpecifikacijaExport")));
		content.add(listaZapad, BorderLayout.WEST);
		container.add(content);
	}

	@Override
	protected void configureTable() {
		// Column setup is skipped until a run has filled pom_kartica, because the model from the
		// constructor has no columns.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "BROJ", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "GODINA", "GOD", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "MESEC", "MES", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "OPIS", 80, 100, 250);
			SwingUtil.setColumn(tblSpisak, "RJ", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "RJNAZ", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "OPST", 80, 120, 200);
			SwingUtil.setColumn(tblSpisak, "OPSTNAZ", 80, 150, 250);
			SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 150, 250);
			SwingUtil.setColumn(tblSpisak, "POTRAZUJE", 80, 150, 250);
			// STRANA and SEMA stay in the model but get zero width, so they take no room in the
			// grid.
			SwingUtil.setColumn(tblSpisak, "STRANA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SEMA", 0, 0, 0);
		}
		super.configureTable();
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();
	        
	        // The "Prikaži sve!" check box sits alone on the west side.
	        row.add(çheckV);
	        content.add(row);
	        aContainer.add(content);
 	}
	
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel content = createGridPane(0, 1);
		JPanel panelOpcije = createGridPane(0, 1);
		
		// The buttons are laid out as Svi, Plate, Porezi, Doprinosi, an order that differs from
		// the order they are created in.
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSvi);
		nizOpcija.add(radioPlate);
		nizOpcija.add(radioPorezi);
		nizOpcija.add(radioDoprinose);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 5));
		
		glavnipanel.add(panelOpcije, BorderLayout.NORTH);
		


		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSviDL);
		nizOpcija.add(radioDL1);
		nizOpcija.add(radioDL2);
		nizOpcija.add(radioDL3);
		nizOpcija.add(radioDL4);
		nizOpcija.add(radioDL6);
		
		// In version S the DL group is never placed and DL1 is selected in code. With DL1 selected
		// printPressed runs the obracun-based statement and skips the dl one.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			radioDL1.setSelected(true);
		}else{
			panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 6));
		}
		nizOpcija = new ArrayList<JRadioButton>();
		
		glavnipanel.add(panelOpcije, BorderLayout.CENTER);
	        
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Lokacija:",90));
		row.add(txtLokacija);
	        // The icon button's report name "izbor" makes printPressed open the folder chooser.
	        row.add(createButton(new IconDoAction(this,"", "izbor",
					"osnova/open16.png")));
		content.add(row);
		
		row = createFlowPane();
	        row.add(SwingUtil.createJLabel("Godina:",90));
    		row.add(txtGodina);
    		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
    		row.add(txtMesec);
    		// The Rbob field is shown only in version S, the only version in which unosIspravanDo
    		// requires rbob.
    		if(Opcije.verzija.equalsIgnoreCase("S")){
    			row.add(SwingUtil.createJLabel("Rbob:", 40));
    			row.add(txtRBOB);
    		}
    		row.add(txtMesec_naziv);
	    content.add(row);
	    
	    glavnipanel.add(content, BorderLayout.SOUTH);
	    
	    aContainer.add(glavnipanel);
	}
	
	/**
	 * Copies the screen into the working fields. Year, month and rbob parse with default 0, so
	 * blank or non-numeric text becomes 0, and a blank location becomes null.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
		checkV = çheckV.isSelected();
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	 * Runs the checks in screen order and stops at the control being checked: for txtMesec only
	 * the year check runs, while any other control runs every check and ends with the month
	 * lookup. Each failure shows a message, focuses the field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// The location is optional, so leaving its field never fails.
		if (aControl == txtLokacija) return true;


		// The year returns before its own check; the year is checked only when a later field or an
		// action is validated.
		if (aControl == txtGodina) return true;

		// This tests the raw text length, so an empty year or a year of three digits such as "202"
		// is rejected.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj!");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (aControl == txtMesec) return true;

		// This also catches non-numeric text, which saEkrana turned into 0.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// Only 1 to 12 pass; 13, for example, is rejected here.
		if (mesec<1 || mesec > 12) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti između 0 i 13!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		if (aControl == txtRBOB) return true;
		
		// rbob is required only in version S; elsewhere 0 passes and the queries ignore rbob.
		if (rbob==0 && Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
			SwingUtil.setFocusTo(txtRBOB, true);
			return false;
		}

		// The company condition is added only when Opcije.mesecpred is set. RBOB is added even
		// when it is 0.
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		
		// The month name comes from the NAZIV of the first matching mesec row. No row, or an empty
		// name, leaves txtMesec_naziv blank and fails the check below.
		CursorTableModel rs = readTab("mesec");
		boolean result = !rs.isEmpty();
		txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
		if (txtMesec_naziv.getText().length()==0) {
		    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan "+Nazivi.mjesec(false)+"!");
		    SwingUtil.setFocusTo(txtMesec, true); 
		    return false;
		}
		
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// The settings form opens before validation, so it works with an empty year or month.
		if (aReport.equals("podesavanje")) {
			PodesvanjeKontaVeza form = new PodesvanjeKontaVeza(application);
			application.showFrame(form);
			return;
		}
		
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				// The path is built from the chosen folder with backslashes turned into slashes,
				// plus a timestamped file name; C:\data becomes C:/data/export_ld_<stamp>.csv. The
				// lokacija field changes only on the next saEkrana.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")+"/export_ld_"+Util.formatDateTimeStamp(new Date())+".csv");
				SwingUtil.setFocusTo(txtGodina, true);
			}
			return;
		}
		
		// Everything below needs a valid year and month, and this call also refreshes godina,
		// mesec, rbob and lokacija through saEkrana.
		if (!unosIspravanDo(aControl))
			return;
		
		// Export only writes the rows and saldo held from the last specification run; it does not
		// run the queries again.
		if (aReport.equalsIgnoreCase("Export")) {
			export();
			return;
		}
		
		
		// If no DL button is selected, dl keeps its previous value.
		if (radioSviDL.isSelected()) {
			dl = 0;
		} else if (radioDL1.isSelected()) {
			dl = 1;
		}  else if (radioDL2.isSelected()) {
			dl = 2;
		}  else if (radioDL3.isSelected()) {
			dl = 3;
		}  else if (radioDL4.isSelected()) {
			dl = 4;
		}  else if (radioDL6.isSelected()) {
			dl = 6;
		}
		
		ArrayList<Object> paramsP = new ArrayList<Object>();
		paramsP.add(Procedure.sifra_preduzeca);
		// Every UNION part keeps only rows whose vezaplate mapping matches, so with no mappings
		// for the company the settings form opens instead.
		CursorTableModel rsv = DataCollector.vratiKursorZa("SELECT * FROM vezaplate WHERE SIFRAP = ?", paramsP);
		if (rsv.isEmpty()) {
			PodesvanjeKontaVeza form = new PodesvanjeKontaVeza(application);
			application.showFrame(form);
			return;
		}
		
		// Pripremi parametre
		paramsMap = new HashMap<String,Object>();
		// Report parameters: company data, options, the month name, year and month.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("opcije_bruto", Opcije.bruto);
		paramsMap.put("verzija", Opcije.verzija);
		// naziv_korisnika and spisak get values only for the report names they test; any other
		// name gets an empty string.
		paramsMap.put("naziv_korisnika", aName.equalsIgnoreCase("Platne liste radnika-neto") ? Procedure.naziv_korisnika : "");
		paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
		paramsMap.put("mesec", mesec);
		paramsMap.put("godina", godina);
		paramsMap.put("spisak", aName.equalsIgnoreCase("Spisak radnika za dod prim") ? "dodprim" : "");

		if (aReport.equalsIgnoreCase("IzvSpecifikacijaExport")) {
			ArrayList<Object> params = new ArrayList<Object>();
			// Adds one value set per UNION part, in placeholder order. rbob is added only when it
			// is nonzero, matching the AND M.RBOB = ? that the WHERE adds under the same test, so
			// rbob 0 gives 9 values and rbob 2 gives 12.
			for (int i = 0; i < 3; i++) {
				params.add(Procedure.sifra_preduzeca);
				params.add(godina);
				params.add(mesec);
				if (rbob != 0)
					params.add(rbob);
			}

			// Rows whose debit plus credit is 0 are always dropped. Unless Prikaži sve! is
			// checked, rows with KONTO '0' are dropped as well.
			String having = (çheckV.isSelected() == false) ? " HAVING (((DUGUJE+POTRAZUJE) <> 0) AND KONTO<>'0')" : " HAVING ((DUGUJE+POTRAZUJE) <> 0) ";
			
			// The table is dropped first because CREATE TABLE ... AS fails on an existing table,
			// and rows from an earlier run would otherwise remain.
			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS c_export_o",null);
			
			// The three UNION parts are PLATE from obracun, POREZI from obr_porez rows whose porez
			// has POREZ = 'D', and DOPRINOSI from those with 'N'. Each joins the worker's
			// vezaradnik scheme for DL 1 (scheme 1 if none) and then the vezaplate row of that
			// company, DL 1, scheme and VRSTA. vezaplate's RJ overrides the worker's RJ, and in
			// PLATE and POREZI the OPSTINAP municipality overrides OPSTINA.
			String sql = "CREATE TABLE c_export_o AS SELECT T.GODINA, T.MESEC, T.OPIS, T.OPST, T.OPSTNAZ, T.RJ, T.RJNAZ, T.KONTO, T.DUGUJE, T.POTRAZUJE, T.STRANA, T.SEMA FROM";
	        // Each SUM puts the amount under DUGUJE when the mapping's STRANA is D and its KONT is
	        // non-empty, and under POTRAZUJE for P; the other branch, the amount minus itself,
	        // adds zero. The radio states are written in as literal true or false, so with only
	        // Porezi selected the PLATE part reads AND (false OR false) and returns nothing.
	        sql += "(SELECT M.GODINA, M.MESEC, ('PLATE') AS OPIS, " +
	        			"COALESCE(RJV.SIFRA, RJ.SIFRA) AS RJ, " +
	        			"COALESCE(RJV.NAZIV, RJ.NAZIV) AS RJNAZ, " +
	        			"COALESCE(OPP.SIFRA,OP.SIFRA) AS OPST, " +
	        			"COALESCE(OPP.NAZIV,OP.NAZIV) AS OPSTNAZ, " +
	        			"VP.KONT AS KONTO, " +
	        			"SUM(IF(VP.STRANA = 'D' AND VP.KONT <> '', IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.POREZOSNOV,O.NETONAKNAD + OSLOBNAKN), O.POREZOSNOV-O.POREZOSNOV)) AS DUGUJE, " +
	        			"SUM(IF(VP.STRANA = 'P' AND VP.KONT <> '', IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.POREZOSNOV,O.NETONAKNAD + OSLOBNAKN), O.POREZOSNOV-O.POREZOSNOV)) AS POTRAZUJE, " +
	        			"M.NAZIV AS MESECNAZ, VP.STRANA, VP.SEMA " +
	            "FROM obracun AS O " +
	            "LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID " +
	            "LEFT OUTER JOIN opstina AS OP ON O.OPSTINA = OP.SIFRA " +
	            "LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP = OPP.SIFRA " +
	            "LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID " +
	            "LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID " +
	            "LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID " +
	            "LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID " +
	            "LEFT OUTER JOIN vezaradnik AS VR ON VR.RADNIKID=R.ID AND VR.DL = 1 " +
	            "LEFT OUTER JOIN vezaplate AS VP ON VP.SIFRAP = M.SIFRAP and VP.DL = 1 AND VP.SEMA = COALESCE(VR.SEMA, 1) " +
	            "LEFT OUTER JOIN rj AS RJV ON VP.RJID = RJV.ID " +
	            "WHERE M.SIFRAP = ? AND M.GODINA = ?  AND M.MESEC = ?" + (rbob != 0 ? " AND M.RBOB = ?" : "")+" AND VP.VRSTA = 'PLATE' AND ("+radioSvi.isSelected()+" OR "+radioPlate.isSelected()+") " +
	            "GROUP BY VP.VRSTA, OPP.SIFRA, COALESCE(RJV.SIFRA, RJ.SIFRA), VP.SEMA, VP.STRANA " +
	            "UNION " +
	            	"SELECT M.GODINA,M.MESEC, ('POREZI') AS OPIS, " +
	            			"COALESCE(RJV.SIFRA, RJ.SIFRA) AS RJ, " +
	            			"COALESCE(RJV.NAZIV, RJ.NAZIV) AS RJNAZ, " +
	            			"COALESCE(OPP.SIFRA,OP.SIFRA) AS OPST, " +
	            			"COALESCE(OPP.NAZIV,OP.NAZIV) AS OPSTNAZ, " +
	            			"VP.KONT AS KONTO, " +
	            			"SUM(IF(VP.STRANA = 'D' AND VP.KONT <> '', OBR_POREZ.IZNOS, OBR_POREZ.IZNOS-OBR_POREZ.IZNOS)) AS DUGUJE, " +
	            			"SUM(IF(VP.STRANA = 'P' AND VP.KONT <> '', OBR_POREZ.IZNOS, OBR_POREZ.IZNOS-OBR_POREZ.IZNOS)) AS POTRAZUJE, " +
	            			"M.NAZIV AS MESECNAZ, VP.STRANA, VP.SEMA " +
	            "FROM obr_porez AS OBR_POREZ " +
	            "LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID " +
	            "LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID " +
	            "LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID " +
	            "LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID " +
	            "LEFT OUTER JOIN opstina AS OP ON O.OPSTINA = OP.SIFRA " +
	            "LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP = OPP.SIFRA " +
	            "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID " +
	            "LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID " +
	            "LEFT OUTER JOIN vezaradnik AS VR ON VR.RADNIKID=R.ID AND VR.DL = 1 " +
	            "LEFT OUTER JOIN vezaplate AS VP ON VP.SIFRAP = M.SIFRAP and VP.DL = 1 AND VP.SEMA = COALESCE(VR.SEMA, 1) " +
	            "LEFT OUTER JOIN rj AS RJV ON VP.RJID = RJV.ID " +
	            "WHERE M.SIFRAP = ? AND M.GODINA = ?  AND M.MESEC = ?" + (rbob != 0 ? " AND M.RBOB = ?" : "")+" AND POREZ.POREZ = 'D' AND VP.VRSTA = 'POREZI' " +
	            " AND ("+radioSvi.isSelected()+" OR "+radioPorezi.isSelected()+") GROUP BY VP.VRSTA, COALESCE(OPP.SIFRA,OP.SIFRA), COALESCE(RJV.SIFRA, RJ.SIFRA), VP.SEMA, VP.STRANA " +
	            "UNION " +
	            	"SELECT M.GODINA,M.MESEC, ('DOPRINOSI') AS OPIS, " +
	            			"COALESCE(RJV.SIFRA, RJ.SIFRA) AS RJ, " +
	            			"COALESCE(RJV.NAZIV, RJ.NAZIV) AS RJNAZ, " +
	            			"OP.SIFRA AS OPST, OP.NAZIV AS OPSTNAZ, "+
	            			"VP.KONT AS KONTO, " +
	            			"SUM(IF(VP.STRANA = 'D' AND VP.KONT <> '', OBR_POREZ.IZNOS, OBR_POREZ.IZNOS-OBR_POREZ.IZNOS)) AS DUGUJE, " +
	            			"SUM(IF(VP.STRANA = 'P' AND VP.KONT <> '', OBR_POREZ.IZNOS, OBR_POREZ.IZNOS-OBR_POREZ.IZNOS)) AS POTRAZUJE, " +
	            			"M.NAZIV AS MESECNAZ, VP.STRANA, VP.SEMA " +
	            "FROM obr_porez AS OBR_POREZ " +
	            "LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID " +
	            "LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID " +
	            "LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID = POREZ.ID " +
	            "LEFT OUTER JOIN beneficije AS B ON OBR_POREZ.SIFRABEN=B.SIFRA " +
	            "LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT " +
	            "LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID " +
	            "LEFT OUTER JOIN opstina AS OP ON O.OPSTINA=OP.SIFRA " +
	            "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID " +
	            "LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID " +
	            "LEFT OUTER JOIN vezaradnik AS VR ON VR.RADNIKID=R.ID AND VR.DL = 1 " +
	            "LEFT OUTER JOIN vezaplate AS VP ON VP.SIFRAP = M.SIFRAP and VP.DL=1 AND VP.SEMA = COALESCE(VR.SEMA, 1) " +
	            "LEFT OUTER JOIN rj AS RJV ON VP.RJID = RJV.ID " +
	            "WHERE M.SIFRAP = ? AND M.GODINA = ?  AND M.MESEC = ?" + (rbob != 0 ? " AND M.RBOB = ?" : "")+" AND POREZ.POREZ = 'N' AND VP.VRSTA = 'DOPRINOSI' " +
	            " AND ("+radioSvi.isSelected()+" OR "+radioDoprinose.isSelected()+") GROUP BY VP.VRSTA, OP.SIFRA, COALESCE(RJV.SIFRA, RJ.SIFRA), VP.SEMA, VP.STRANA " +
	            ") AS T " + having;
			
	        // With Svi the main CREATE runs and the dl INSERT follows, so the table holds both.
	        // With DL1 only the main CREATE runs. With DL2, DL3, DL4 or DL6 the main statement is
	        // skipped and the dl statement creates the table itself, filtered to DL.D = dl.
	        if (radioDL1.isSelected() || radioSviDL.isSelected())
	        	DataDoCode.izvrsiKod(sql, params);

	        /* DL */
	        ArrayList<Object> paramsDL = new ArrayList<Object>();
			for (int i = 0; i < 3; i++) {
				paramsDL.add(Procedure.sifra_preduzeca);
				paramsDL.add(godina);
				paramsDL.add(mesec);
				if (rbob != 0)
					paramsDL.add(rbob);
				// dl is bound only for a single choice other than DL1, which is when the query
				// adds AND DL.D = ?. DL3 with rbob 2 gives company, year, month, 2 and 3 three
				// times, 15 values.
				if(!radioDL1.isSelected() && !radioSviDL.isSelected()){
					paramsDL.add(dl);
				}
			}
			
			String sql_dl = "";
			if (!radioDL1.isSelected()) {
				sql_dl = (radioSviDL.isSelected() ? "INSERT INTO c_export_o" : "CREATE TABLE c_export_o AS");
				// The same three parts read the dl table, joined to vezaradnik and vezaplate on
				// DL.D so each DL kind uses its own mappings. PLATE sums NETONAKNAD. POREZI takes
				// IZNOS7 plus IZNOS10 to IZNOS13 when NAPOREZ is D and D is 6, and IZNOS7
				// otherwise. DOPRINOSI takes IZNOS10 to IZNOS13 only when NAPOREZ is N and D is
				// not 6, and zero otherwise.
				sql_dl += " SELECT T.GODINA, T.MESEC, T.OPIS, T.OPST, T.OPSTNAZ, T.RJ, T.RJNAZ, T.KONTO, T.DUGUJE, T.POTRAZUJE, T.STRANA, T.SEMA"+
		                " FROM (SELECT M.GODINA, M.MESEC, ('PLATE') AS OPIS, COALESCE(RJV.SIFRA, RJ.SIFRA) AS RJ, COALESCE(RJV.NAZIV, RJ.NAZIV) AS RJNAZ, "+ 
		                		"COALESCE(OPP.SIFRA,OP.SIFRA) AS OPST, COALESCE(OPP.NAZIV,OP.NAZIV) AS OPSTNAZ, VP.KONT AS KONTO, "+
		                		"SUM(IF(VP.STRANA = 'D' AND VP.KONT <> '', DL.NETONAKNAD,  DL.NETONAKNAD- DL.NETONAKNAD)) AS DUGUJE, "+
		                		"SUM(IF(VP.STRANA = 'P' AND VP.KONT <> '', DL.NETONAKNAD,  DL.NETONAKNAD- DL.NETONAKNAD)) AS POTRAZUJE, M.NAZIV AS MESECNAZ, VP.STRANA, VP.SEMA "+
		                "FROM dl AS DL" +
		                " LEFT OUTER JOIN mesec AS M ON DL.MESECID=M.ID" +
		                " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA = OP.SIFRA " +
		                " LEFT OUTER JOIN opstina AS OPP ON DL.OPSTINAP = OPP.SIFRA " +
		                " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID" +
		                " LEFT OUTER JOIN isplata AS I ON DL.ISPLATAID=I.ID" +
		                " LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID" +
		                " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID" +
		                " LEFT OUTER JOIN vezaradnik AS VR ON VR.RADNIKID=R.ID AND VR.DL = DL.D " +
		                " LEFT OUTER JOIN vezaplate AS VP ON VP.SIFRAP = M.SIFRAP and VP.DL = DL.D AND VP.SEMA = COALESCE(VR.SEMA, 1) " +
		                " LEFT OUTER JOIN rj AS RJV ON VP.RJID = RJV.ID " +
		                " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "+ (rbob!=0 ? " AND M.RBOB = ? " : "") + (!radioDL1.isSelected() && !radioSviDL.isSelected() ? "AND DL.D = ?" : "") +" AND VP.VRSTA = 'PLATE' AND ("+radioSvi.isSelected()+" OR "+radioPlate.isSelected()+") "+
		                " GROUP BY VP.VRSTA, OPP.SIFRA, COALESCE(RJV.SIFRA, RJ.SIFRA), VP.SEMA, VP.STRANA " +
		                " UNION"+
		                " SELECT M.GODINA,M.MESEC, ('POREZI') AS OPIS, COALESCE(RJV.SIFRA, RJ.SIFRA) AS RJ, COALESCE(RJV.NAZIV, RJ.NAZIV) AS RJNAZ, COALESCE(OPP.SIFRA,OP.SIFRA) AS OPST, COALESCE(OPP.NAZIV,OP.NAZIV) AS OPSTNAZ, VP.KONT AS KONTO, "+
		                "SUM(IF(VP.STRANA = 'D' AND VP.KONT <> '', IF(DL.NAPOREZ = 'D' AND DL.D = 6, DL.IZNOS7 + DL.IZNOS10 + DL.IZNOS11 + DL.IZNOS12 + DL.IZNOS13, DL.IZNOS7), DL.IZNOS7-DL.IZNOS7)) AS DUGUJE, "+
		                "SUM(IF(VP.STRANA = 'P' AND VP.KONT <> '', IF(DL.NAPOREZ = 'D' AND DL.D = 6, DL.IZNOS7 + DL.IZNOS10 + DL.IZNOS11 + DL.IZNOS12 + DL.IZNOS13, DL.IZNOS7), DL.IZNOS7-DL.IZNOS7)) AS POTRAZUJE, M.NAZIV AS MESECNAZ, VP.STRANA, VP.SEMA "+
		                "FROM dl AS DL" +
		                " LEFT OUTER JOIN mesec AS M ON DL.MESECID = M.ID" +
		                " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID = R.ID" +
		                " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA = OP.SIFRA " +
		                " LEFT OUTER JOIN opstina AS OPP ON DL.OPSTINAP = OPP.SIFRA " +
		                " LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID"+
		                " LEFT OUTER JOIN rj AS RJ ON DL.RJID=RJ.ID"+
		                " LEFT OUTER JOIN vezaradnik AS VR ON VR.RADNIKID=R.ID AND VR.DL = DL.D " +
		                " LEFT OUTER JOIN vezaplate AS VP ON VP.SIFRAP = M.SIFRAP and VP.DL = DL.D AND VP.SEMA = COALESCE(VR.SEMA, 1) " +
		                " LEFT OUTER JOIN rj AS RJV ON VP.RJID = RJV.ID " +
		                " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "+ (rbob!=0 ? " AND M.RBOB = ? " : "") + (!radioDL1.isSelected() && !radioSviDL.isSelected() ? "AND DL.D = ?" : "") +" AND VP.VRSTA = 'POREZI' AND ("+radioSvi.isSelected()+" OR "+radioPorezi.isSelected()+") "+
		                " GROUP BY VP.VRSTA, COALESCE(OPP.SIFRA,OP.SIFRA), COALESCE(RJV.SIFRA, RJ.SIFRA), VP.SEMA, VP.STRANA"+
		                " UNION"+
		                " SELECT M.GODINA,M.MESEC, ('DOPRINOSI') AS OPIS, COALESCE(RJV.SIFRA, RJ.SIFRA) AS RJ, COALESCE(RJV.NAZIV, RJ.NAZIV) AS RJNAZ, OP.SIFRA AS OPST, OP.NAZIV AS OPSTNAZ, VP.KONT AS KONTO, "+
		                "SUM(IF(VP.STRANA = 'D' AND VP.KONT <> '', IF(DL.NAPOREZ = 'N' AND DL.D <> 6, DL.IZNOS10 + DL.IZNOS11 + DL.IZNOS12 + DL.IZNOS13, DL.IZNOS10-DL.IZNOS10), DL.IZNOS10-DL.IZNOS10)) AS DUGUJE, "+ 
		                "SUM(IF(VP.STRANA = 'P' AND VP.KONT <> '', IF(DL.NAPOREZ = 'N' AND DL.D <> 6, DL.IZNOS10 + DL.IZNOS11 + DL.IZNOS12 + DL.IZNOS13, DL.IZNOS10-DL.IZNOS10), DL.IZNOS10-DL.IZNOS10)) AS POTRAZUJE, M.NAZIV AS MESECNAZ, VP.STRANA, VP.SEMA "+
		                "FROM dl AS DL" +
		                " LEFT OUTER JOIN mesec AS M ON DL.MESECID = M.ID" +
		                " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID = R.ID" +
		                " LEFT OUTER JOIN opstina AS OP ON DL.OPSTINA=OP.SIFRA" +
		                " LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID"+
		                " LEFT OUTER JOIN rj AS RJ ON DL.RJID = RJ.ID"+
		                " LEFT OUTER JOIN vezaradnik AS VR ON VR.RADNIKID=R.ID AND VR.DL = DL.D " +
		                " LEFT OUTER JOIN vezaplate AS VP ON VP.SIFRAP = M.SIFRAP and VP.DL = DL.D AND VP.SEMA = COALESCE(VR.SEMA, 1) " +
		                " LEFT OUTER JOIN rj AS RJV ON VP.RJID = RJV.ID " +
		                " WHERE M.SIFRAP = ? AND M.GODINA = ?  AND M.MESEC = ? "+ (rbob!=0 ? " AND M.RBOB = ? " : "") + (!radioDL1.isSelected() && !radioSviDL.isSelected() ? "AND DL.D = ?" : "") +" AND VP.VRSTA = 'DOPRINOSI' AND ("+radioSvi.isSelected()+" OR "+radioDoprinose.isSelected()+") "+
		                " GROUP BY VP.VRSTA, OP.SIFRA, COALESCE(RJV.SIFRA, RJ.SIFRA), VP.SEMA, VP.STRANA "+
		                ") AS T " + having;
				
				DataDoCode.izvrsiKod(sql_dl, paramsDL);
			}
			
			// Rows are numbered with the MySQL user variable @b, which the joined one-row derived
			// table resets to 0. ORDER BY positions count BROJ as 1, so 4, 5, 7, 13, 12 sort by
			// OPIS, OPST, RJ, SEMA and STRANA.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS BROJ, T.* FROM (SELECT @b:=0)b, (SELECT * FROM c_export_o) AS T ORDER BY 4, 5, 7, 13, 12";
			          
			// The grid model is replaced here; configureTable later sets the columns on this new
			// cursor.
			pom_kartica = DataCollector.vratiKursorZa(sql, null);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE", "POTRAZUJE"});
			// The balance is kept for export's check: DUGUJE 1500.00 and POTRAZUJE 1499.99 give
			// saldo 0.01, which blocks export, while equal sides give 0.
			saldo = NumberUtil.round((saldaKolona.get("DUGUJE")-saldaKolona.get("POTRAZUJE")),2);
			txtSumUkupnoSaldo.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE")-saldaKolona.get("POTRAZUJE")),2)).trim());
			txtSumUkupnoDug.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("DUGUJE")),2)).trim());
			txtSumUkupnoPot.setText(NumberUtil.formatNumber(NumberUtil.round((saldaKolona.get("POTRAZUJE")),2)).trim());
		
			// Columns are configured before the report is prepared so the grid shows the new
			// cursor's layout.
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			
			super.printPressed(aControl, aName, report);
			return;
		}
	}
	
	/**
	 * The bottom row holds the printer, Export and Podešavanje buttons, then the totals. The names
	 * "export" and "podesavanje" are the ones printPressed matches, "export" case-insensitively.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtMesec)));
		red.add(createButton(new IzvStampaPodatakaAction(this, "Export", "export")));
        red.add(createButton(new IzvStampaPodatakaAction(this, "Podešavanje", "podesavanje")));
		red.add(SwingUtil.createJLabel("Ukupno:", 280, 16, Color.red));
		red.add(txtSumUkupnoSaldo);
		red.add(txtSumUkupnoDug);
		red.add(txtSumUkupnoPot);
		
		aContainer.add(red);
	}
	
	public void export(){

		// export je dozvoljen samo kada su dugovna i potražna strana u ravnoteži
		if(saldo != 0){
			SwingUtil.prikaziNeispravanUnos(this, "Postoje razlike između dugovne i potražene strane!");
			SwingUtil.setFocusTo(txtGodina, true);
			return;
		}
		
		try {
			String timeStamp = Util.formatDateTimeStamp(new Date());
			File csvFile = null;
			
			// The file goes to lokacija when it is set, otherwise to export_ld_<stamp>.csv in the
			// working directory, resolved to an absolute path.
			String filename = new File(lokacija!=null?lokacija:"./export_ld_" + timeStamp + ".csv").getAbsolutePath();
			PrintWriter out = TextPrinter.createPrintWriter(filename);
			
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				// Rows with KONTO "0" are never written, even when Prikaži sve! brought them into
				// the table.
				if(!pom_kartica.getStringAtCol(i, "KONTO").equalsIgnoreCase("0")){
					// Each line is debit;credit;RJ;KONTO, with a decimal comma and a bare 0 for
					// zero amounts, so DUGUJE 1234.5, POTRAZUJE 0, RJ 3 and KONTO 4500 give
					// "1234,5;0;3;4500".
					out.println((pom_kartica.getDoubleAtCol(i, "DUGUJE") != 0 ? (pom_kartica.getDoubleAtCol(i, "DUGUJE")+"").replace(".", ",") : 0) + ";" +
							(pom_kartica.getDoubleAtCol(i, "POTRAZUJE") != 0 ? (pom_kartica.getDoubleAtCol(i, "POTRAZUJE")+"").replace(".", ",") : 0) + ";" +
									pom_kartica.getIntAtCol(i, "RJ") + ";" +
									pom_kartica.getStringAtCol(i, "KONTO"));
				}
			}
			
			// Flushing and closing here puts the rows on disk before the existence check below.
			out.flush();
			out.close();
			

			csvFile = new File(lokacija!=null ? lokacija : "./export_ld_" + timeStamp + ".csv");

			// Removes a "\.\" segment left by the "./" default, so C:\app\.\export_ld_x.csv
			// becomes C:\app\export_ld_x.csv before the file is checked and shown.
			File csvFileShow = new File(csvFile.getAbsolutePath().replace("\\.\\","\\"));
			// A default-named file that exists is opened, a chosen location gets a completion
			// notice, and a file that does not exist is reported as an error.
			if(csvFileShow.exists() && lokacija == null)
				application.showFile(csvFileShow);
			else{
				if(csvFileShow.exists() && lokacija != null)
					SwingUtil.prikaziObavjestenje(this, "Export je završen!");
				else
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
			}
			
		} catch (Exception e) {
			// Any exception during writing or checking shows the same error message and is logged.
			SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
			SystemOut.println(e);
		}
	}
}
