/*
 * Builds a payroll export for one company month as '#'-separated fixed-width text files. The form
 * collects a target folder, a year, a month and two optional codes, a worker kind and a
 * qualification, that mark which workers count as doctors. saEkrana copies these into fields that
 * the validator and printPressed read. On the transfer button, printPressed validates, loads one
 * row per payroll entry for the month, rewrites the extra-pay columns from per-worker hours and
 * transport entries, and writes export.txt, then writes exportVI3.txt from dl rows when there are
 * any. The Opcije.bruto flag switches joined tables, amount formulas and the main file's column
 * layout.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.PrevodCirilica;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportMinistarstvo extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * The year box starts at the company's current year, and focus goes to the location box so the
	 * folder is the first thing edited.
	 */
	public ExportMinistarstvo(Application aApp) {
		super(aApp);
		setTitle("Export za ministarstvo");
		txtGodina.setText(""+Procedure.godina_preduzeca);
		pack();
		SwingUtil.setFocusTo(txtLokacija, true);

	}
	/**
	 * Creates the input boxes, pairing each code box with a read-only name box; the layout methods
	 * only place these components, so they must exist before layout runs.
	 */
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this)); 
		NumberDocument docGodina = new NumberDocument(4);
	    txtGodina.setDocument(docGodina);

		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this)); 
		NumberDocument docMesec = new NumberDocument(2);
	    txtMesec.setDocument(docMesec);
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(200);


		txtVrstaRadnika = SwingUtil.createSelectAllTextField(60, true, 4);
		txtVrstaRadnika.addFocusListener(new ProveraUnosaListener(this));
		NumberDocument docVrstaRadnika = new NumberDocument(3);
	    txtVrstaRadnika.setDocument(docVrstaRadnika);
		txtVrstaRadnikaNaziv = SwingUtil.createReadOnlyTextField(200);
		// The read-only name box beside the code is what unosIspravanDo inspects: a non-zero code
		// with an empty name is rejected, so this name lookup must stay wired to the code field.
		txtVrstaRadnika.addFocusListener(new NazivPoKljucuListener(txtVrstaRadnika, txtVrstaRadnikaNaziv, "VR_RADNIKA", "SIFRA", "NAZIV"));
		// The browse is limited to worker kinds of the current company, matching the SIFRAP
		// condition the export query uses when it joins vr_radnika.
		txtVrstaRadnika.addKeyListener(new BrowseListener(txtVrstaRadnika,
				"VR_RADNIKA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application, null));


		txtStrucnaSprema = SwingUtil.createSelectAllTextField(60, true, 4);
		txtStrucnaSprema.addFocusListener(new ProveraUnosaListener(this));
		NumberDocument docStrucnaSprema = new NumberDocument(3);
	    txtStrucnaSprema.setDocument(docStrucnaSprema);
		txtStrucnaSpremaNaziv = SwingUtil.createReadOnlyTextField(200);
		txtStrucnaSprema.addFocusListener(new NazivPoKljucuListener(txtStrucnaSprema, txtStrucnaSpremaNaziv, "KV", "SIFRA", "NAZIV"));
		// Qualifications are browsed without a company filter, just as the kv join in the export
		// matches on SIFRA alone.
		txtStrucnaSprema.addKeyListener(new BrowseListener(txtStrucnaSprema, "KV", "SIFRA", "NAZIV", application, null));
	}
	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = null;
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 160));
		row.add(txtLokacija);
		// The location starts from the configured transfer folder Opcije.lprenos; if the box is
		// blank, lokacija becomes null after saEkrana and the export is refused.
		txtLokacija.setText(Opcije.lprenos);
		
			// The action name "izbor" is the string printPressed tests for to open the folder
			// chooser instead of exporting.
			row.add(createButton(new IconDoAction(this, "", "izbor",
					"osnova/open16.png")));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 160));
		row.add(txtGodina);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 160));
		row.add(txtMesec);
		row.add(txtMesec_naziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta radnika za ljekare:", 160));
		row.add(txtVrstaRadnika);
		row.add(txtVrstaRadnikaNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sprema za ljekare:", 160));
		row.add(txtStrucnaSprema);
		row.add(txtStrucnaSpremaNaziv);
		content.add(row);
		
		
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		// This button reaches printPressed with a report name other than "izbor", so it runs the
		// full validation and export.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos", "usb")));
		
		aContainer.add(content);
	}
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * A blank location becomes null, and blank or unparsable numbers fall back to strToIntDef's
	 * default of 0; later checks treat 0 as not entered for the month and the two doctor codes.
	 */
	public void saEkrana() {
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		vrstaRadnika = NumberUtil.strToIntDef(txtVrstaRadnika.getText().trim(), 0);
		strucnaSprema = NumberUtil.strToIntDef(txtStrucnaSprema.getText().trim(), 0);
	}

	/**
	 * Checks fields in screen order and stops at aControl: reaching the field named by aControl
	 * shows its hint and returns true, so only the fields above it must already be valid. A
	 * control that is none of these fields runs every check. Each failure shows a message, moves
	 * focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtGodina) { 
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite export. Godina mora biti četvorocifreni broj! Obavezan unos godine! ");
			return true;	
		}			
		
		else if  (txtGodina.getText().length() < 4)
		{
			// The year is checked only by text length, so "202" fails while any four characters
			// pass; its value is not range-checked.
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !"); 	
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		
		
		if (aControl == txtMesec) { 
			txtPomoc.setText("NAPOMENA: Unesite mjesec za koji želite export. Unos mjeseca je obavezan!");
			return true;	
		}	
		else if (mesec == 0) {
			// A month of 0 means the box was blank or unreadable; Opcije.verzija equal to "S" only
			// picks the spelling used in the message.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + (Opcije.verzija.equalsIgnoreCase("S") ? "mesec!" : "mjesec!") );
			SwingUtil.setFocusTo(txtMesec, true);
			return false;	
		} 
		else if (mesec < 1 || mesec > 12 ) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) +" mora biti između 1 i 12!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		} else {
			// The month must exist in the mesec table. Conditions on year and month, plus the
			// company when Opcije.mesecpred is set, select the row whose NAZIV fills the name box.
			// No matching row leaves the name empty, and the check below then fails.
			if (Opcije.mesecpred){ dodajUslov("SIFRAP", Procedure.sifra_preduzeca); }
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);

			CursorTableModel rs = readTab("mesec");
			boolean result = !rs.isEmpty();
			txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			if (txtMesec_naziv.getText().length() == 0) 
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan "+ Nazivi.mjesec(false) + "!"); 	
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
			
			// Both doctor codes are optional: 0 skips the check, while a non-zero code needs the
			// name its lookup wrote into the box beside it.
			if( aControl == txtVrstaRadnika){
				return true;
			}else if ( vrstaRadnika !=0 && txtVrstaRadnikaNaziv.getText().length() == 0) 
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta pod navedenom šifrom!"); 	
				SwingUtil.setFocusTo(txtVrstaRadnika, true);
				return false;
			}
			
			if( aControl == txtStrucnaSprema){
				return true;
			}else if ( strucnaSprema !=0 && txtStrucnaSpremaNaziv.getText().length() == 0) 
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji stručna sprema pod navedenom šifrom!"); 	
				SwingUtil.setFocusTo(txtStrucnaSprema, true);
				return false;
			} else return true;
			
		}

	}


	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// The chooser opens at lokacija from the last saEkrana call and replaces the box text only
		// on confirm. Backslashes become slashes, so the later "/export.txt" suffix joins a path
		// with one separator style. Returning here also skips super.printPressed.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),
					lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}
		else {

			// Validation failures and a missing location return before any query runs, which also
			// skips super.printPressed at the end.
			if (!unosIspravanDo(aControl))return;
			if(lokacija == null){
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite lokaciju za export!"); 
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
				
			}
			// Binding order must follow the placeholders: the two doctor codes feed the LJEKAR
			// test in the select list, then come company, year, month and RBOB in the WHERE
			// clause. Adding a placeholder means re-ordering this list.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(vrstaRadnika);
			params.add(strucnaSprema);
			params.add(Procedure.sifra_preduzeca);
			params.add(godina);
			params.add(mesec);
			params.add(0);
			// Returns one row per payroll entry of the month, joined to worker, employment kind,
			// workplace (radmj_export in bruto mode, radnomesto otherwise), org, pay-group tables,
			// worker kind and qualification. LJEKAR is DA only when both the worker kind and the
			// qualification equal the entered codes, so a blank code bound as 0 matches only
			// workers stored with 0. ORDER BY 14, 15 sorts descending by KOEF, then by PLATA_IZNOS
			// as the query computes it.
			String sql = "SELECT O.MESECID,R.ID RADNIKID,CONCAT(R.PREZIME,' ',R.IME) AS RADNIK,(VZ.NAZIV)VID_ZAP,(RM.NAZIV)RADNO_MESTO,IFNULL(ORG.NAZIV,'')GRANA_MEDICINE,"
					+ "IF(R.RUKOVODILAC = 'D', 'DA','NE')RUKOVODILAC,(VR.NAZIV)VRSTA_RADNIKA,IF(R.VR_RADNIKA = ? AND R.KV = ?, 'DA','NE')LJEKAR "
					+ ",CONCAT(KV.SKRNAZ,' ',R.STRU_OPIS) STEPEN  "
					+ ",IFNULL(PLG.NAZIV,'')GRUPA,IFNULL(PLPG.NAZIV,'')PODGRUPA,IFNULL(PLR.NAZIV,'')RAZRED"
					+ ",O.KOEF,"+ (Opcije.bruto? "(O.BRUTO - O.TOPLIIZNOS - O.BRUTOAV) AS PLATA_IZNOS," : "O.NETONAKNAD AS PLATA_IZNOS,")+ "(O.NETONAKNAD-O.NETONAKNAD)NOCNI,(O.NETONAKNAD-O.NETONAKNAD)PRAZNIK,O.MINRAD,"+
					(Opcije.bruto? "(O.BRUTO - O.TOPLIIZNOS - O.BRUTOAV) AS PLATA_SA_MINRAD,":"O.NETONAKNAD AS PLATA_SA_MINRAD,")+ "(O.NETONAKNAD-O.NETONAKNAD)SLOZENOST,(O.NETONAKNAD-O.NETONAKNAD)USLOVI,"
					+ "(O.NETONAKNAD-O.NETONAKNAD)PRIPRAVNOST,(O.NETONAKNAD-O.NETONAKNAD)DEZURSTVO,(O.TOPLIIZNOS + O.BRUTOAV)OSTALO,"+
					(Opcije.bruto? "(O.BRUTO ) PLATA_UKUPNO,": "(O.NETONAKNAD + O.TOPLIIZNOS) PLATA_UKUPNO,")+
									(Opcije.bruto? "(O.BRUTO) BRUTO,(O.POREZOSNOV-O.POREZ) NETO,":"(O.NETONAKNAD) PLATA_PRIJE_OP,(O.POREZOSNOV) PLATA_POSLIJE_OP,")+
					"O.PREVOZ, (R.BRSOCOSIG) ECTS "
					+ "FROM obracun AS O  "
					+ "LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID  "
					+ "LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID  "
					+ "LEFT OUTER JOIN vidzap AS VZ ON R.VIDZAP = VZ.SIFRA "
					+ (Opcije.bruto? "LEFT OUTER JOIN radmj_export AS RM ON R.RADMJESTO_EXPORT=RM.SIFRA  ":"LEFT OUTER JOIN radnomesto AS RM ON R.RADNOMESTOID=RM.ID  ")
					+ "LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID  "
					+ "LEFT OUTER JOIN pl_grupa AS PLG ON R.GRUPA=PLG.SIFRA  "
					+ "LEFT OUTER JOIN pl_podgrupa AS PLPG ON R.PODGRUPA=PLPG.SIFRA  "
					+ "LEFT OUTER JOIN pl_razred AS PLR ON R.RAZRED=PLR.SIFRA  "
					+ "LEFT OUTER JOIN vr_radnika AS VR ON R.SIFRAP=VR.SIFRAP AND R.VR_RADNIKA=VR.SIFRA  "
					+ "LEFT OUTER JOIN kv AS KV ON R.KV=KV.SIFRA  "
					+ "WHERE M.SIFRAP=? AND M.GODINA=?  AND M.MESEC=?  AND M.RBOB=? " + " ORDER BY 14 DESC, 15 DESC";
			
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
			
			
			SystemOut.println("pom_kartica.getRowCount() "+ pom_kartica.getRowCount());
			SystemOut.println("lokacija "+ lokacija);
			
			// the zero-valued amount columns are filled from the employee's hours per kind
			for (int i = 0; i < pom_kartica.getRowCount(); i++) { 

				// Both follow-up queries key on this row's month id and worker id, so each yields
				// at most one grouped row.
				ArrayList<Object> paramsNeto = new ArrayList<Object>();
				paramsNeto.add(pom_kartica.getIntAtCol(i, "MESECID"));
				paramsNeto.add(pom_kartica.getIntAtCol(i, "RADNIKID"));


				// Each column sums IZNOSSATI for one kind of hours row, picked by the night or
				// holiday flag or by OZNAKA. Rows of other kinds add IZNOSSATI-IZNOSSATI, which is
				// 0.
				String sql_sati
				= "SELECT "   
				+ "   sum(IF(V.NOCRAD ='D'  ,RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) NOCNI,"
				+ "   sum(IF(V.DRPRAZNIK ='D',RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) DRZAVNI_PRAZNIK,"
				+ "   sum(IF(V.OZNAKA ='S',RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) SLOZENOST,"
				+ "   sum(IF(V.OZNAKA ='U',RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) USLOVI,"
				+ "   sum(IF(V.OZNAKA ='P',RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) PRIPRAVNOST,"
				+ "   sum(IF(V.OZNAKA ='D',RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) DEZURSTVO,"
				+ "   sum(IF(V.OZNAKA ='O',RS.IZNOSSATI, RS.IZNOSSATI-RS.IZNOSSATI)) OSTALO  "
				+ "FROM radnisati AS RS "
				+ "LEFT OUTER JOIN vrstasati AS V ON V.SIFRA=RS.VRSTASATI  "
				+ "LEFT OUTER JOIN radnici AS R ON RS.RADNIKID=R.ID  "
				+ "LEFT OUTER JOIN mesec AS M ON RS.MESECID=M.ID  "
				+ "WHERE  RS.MESECID=? "
				+ " AND RS.RADNIKID=?  "
				+ "GROUP BY R.SIFRA ";

				CursorTableModel satiNeto = DataCollector.vratiKursorZa(sql_sati, paramsNeto);
				boolean result = !satiNeto.isEmpty();
				
				SystemOut.println("11111111111111111111 N E T O " +  result );
				
				// With no hours rows every value is 0. OSTALO keeps the query's TOPLIIZNOS plus
				// BRUTOAV, adds the hours OSTALO and rounds to 2 decimals.
				double nocni = result ? satiNeto.getDoubleAtCol("NOCNI") : 0.00, 
				drzavni = result ? satiNeto.getDoubleAtCol("DRZAVNI_PRAZNIK") : 0.00, 
				slozenost = result ? satiNeto.getDoubleAtCol("SLOZENOST") : 0.00,
				uslovi = result ? satiNeto.getDoubleAtCol("USLOVI") : 0.00,
				pripravnost  = result ? satiNeto.getDoubleAtCol("PRIPRAVNOST") : 0.00,
				dezurstvo = result ? satiNeto.getDoubleAtCol("DEZURSTVO") : 0.00,
				ostalo = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "OSTALO") + (result ? satiNeto.getDoubleAtCol("OSTALO") : 0.00) ,2);

				pom_kartica.setValueAt(nocni, i, "NOCNI");
				pom_kartica.setValueAt(drzavni, i, "PRAZNIK");
				pom_kartica.setValueAt(slozenost, i, "SLOZENOST");
				pom_kartica.setValueAt(uslovi, i, "USLOVI");
				pom_kartica.setValueAt(pripravnost, i, "PRIPRAVNOST");
				pom_kartica.setValueAt(dezurstvo, i, "DEZURSTVO");
				pom_kartica.setValueAt(ostalo, i, "OSTALO");
				// The derived amounts peel off the extras. PLATA_SA_MINRAD is PLATA_UKUPNO minus
				// ostalo, dezurstvo, pripravnost, uslovi and slozenost, and PLATA_IZNOS is that
				// minus holiday, night and MINRAD. Example: a total of 1500 with ostalo 100 and
				// dezurstvo 50 gives 1350; with holiday 20, night 30 and MINRAD 100, PLATA_IZNOS
				// is 1200. The next line must run after this one because it reads the value just
				// written.
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PLATA_UKUPNO") - ostalo - dezurstvo - pripravnost - uslovi - slozenost, 2), i, "PLATA_SA_MINRAD");
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PLATA_SA_MINRAD") - drzavni - nocni - pom_kartica.getDoubleAtCol(i, "MINRAD"), 2), i, "PLATA_IZNOS");
				
				// Transport is summed from non-taxable income entries whose type name contains
				// PREVOZ. Without such entries the row keeps the O.PREVOZ value from the main
				// query.
				String sql_prevoz = "SELECT "
						+ "   SUM(NPU.IZNOS) IZNOS  "
						+ "FROM neoporezivo_primanje_unos as NPU  "
						+ "LEFT OUTER JOIN neoporezivo_primanje AS NP ON NP.SIFRA=NPU.NEOPOREZIVO_PRIMANJE"
						+ " LEFT OUTER JOIN radnici AS R ON NPU.RADNIKID=R.ID  "
						+ "LEFT OUTER JOIN mesec AS M ON NPU.MESECID=M.ID  "
						+ "WHERE  NPU.MESECID=? "
						+ " AND NPU.RADNIKID=?  AND NP.NAZIV LIKE('%PREVOZ%')  "
						+ "GROUP BY R.SIFRA ";
				CursorTableModel prevozIznos = DataCollector.vratiKursorZa(sql_prevoz, paramsNeto);
				if(!prevozIznos.isEmpty()) pom_kartica.setValueAt(prevozIznos.getDoubleAtCol("IZNOS"), i, "PREVOZ");
				

			}
			
			
			// The second file lists dl rows with D equal to '3' for the same company, year, month
			// and RBOB. VRSTA_RADNIKA there is a fixed label chosen by Opcije.bruto.
			params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			params.add(godina);
			params.add(mesec);
			params.add(0);
			
			sql = "SELECT CONCAT(R.PREZIME,' ',R.IME) AS RADNIK,IFNULL(RM.NAZIV,'')RADNO_MESTO,IFNULL(ORG.NAZIV,'')GRANA_MEDICINE,"
					+ (Opcije.bruto? "('Zdravstveni saradnici')VRSTA_RADNIKA," : "('medicinski')VRSTA_RADNIKA,")+ "ROUND(DL.NETONAKNAD,2)NETO,OSNOV15 BRUTO "
					+ "FROM dl as DL  "
					+ "LEFT OUTER JOIN radnici AS R ON DL.RADNIKID=R.ID  "
					+ (Opcije.bruto? "LEFT OUTER JOIN radmj_export AS RM ON R.RADMJESTO_EXPORT=RM.SIFRA  ":"LEFT OUTER JOIN radnomesto AS RM ON R.RADNOMESTOID=RM.ID  ")
					+ "LEFT OUTER JOIN org AS ORG ON DL.ORGID=ORG.ID  "
					+ "LEFT OUTER JOIN mesec as M ON DL.MESECID=M.ID  "
					+ "WHERE DL.D ='3' AND M.SIFRAP=? AND M.GODINA=?  AND M.MESEC=?  AND M.RBOB=? order by 4 DESC";
		
			CursorTableModel pom_karticaVI3 = DataCollector.vratiKursorZa(sql, params);
			
            String filename;
			try {
				
				// lokacija cannot be null here because of the earlier return, so export.txt goes
				// straight into the chosen folder, written as UTF-8.
				filename = (new File(lokacija != null ? lokacija + "/export.txt"
				: "./export.txt")).getAbsolutePath();
				SystemOut.println("--------filename----"+filename);
				PrintWriter out = TextPrinter.createPrintWriter(filename,
				"UTF-8");
				
				// Every field is run through PrevodCirilica.prevedi, padded, cut to a fixed width
				// and followed by '#', which keeps columns aligned across lines. This relies on
				// padRight returning at least the requested width, since substring throws on
				// shorter text, and any exception lands in the catch below.
				out.print(TextUtil
						.padRight(PrevodCirilica.prevedi("Prezime i ime"),
								50, " ").substring(0, 50));
				out.print("#");
				// In bruto mode the second column is the 100-wide workplace and the third the
				// 50-wide status; otherwise the two swap. The row loop swaps its data the same
				// way, so header and rows must change together.
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi(Opcije.bruto? "Radno mjesto":"Status"), Opcije.bruto? 100:50, " ")
						.substring(0, Opcije.bruto? 100:50));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi(Opcije.bruto? "Status":"Radno mjesto"), Opcije.bruto? 50:100, " ")
						.substring(0, Opcije.bruto? 50:100));
				out.print("#");
				
				
				// The column set differs by mode: only the non-bruto layout has grana medicine,
				// podgrupa and razred, and only bruto has the 4-wide ECTS.
				if(!Opcije.bruto){
					out.print(TextUtil.padRight(
							PrevodCirilica.prevedi("Grana medicine"), 50, " ")
							.substring(0, 50));
					out.print("#");
				}

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Rukovodeći kadar"), 20, " ")
						.substring(0, 20));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Vrsta radnika"), 50, " ")
						.substring(0, 50));
				out.print("#");


				out.print(TextUtil.padRight(PrevodCirilica.prevedi("Ljekar"),
						6, " ").substring(0, 6));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Stepen obrazovanja"), 20, " ")
						.substring(0, 20));
				out.print("#");


				if (Opcije.bruto) {
					out.print(TextUtil.padRight("ECTS", 4, " ").substring(0, 4));
					out.print("#");
				}

				
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Platna grupa"), 50, " ")
						.substring(0, 50));
				out.print("#");

				if(!Opcije.bruto){

					out.print(TextUtil.padRight(
							PrevodCirilica.prevedi("Platna podgrupa"), 50, " ")
							.substring(0, 50));
					out.print("#");
					
					out.print(TextUtil.padRight(
							PrevodCirilica.prevedi("Platni razred"), 50, " ")
							.substring(0, 50));
					out.print("#");
				}



				// "Posebni uslovi" has no data source; each row prints 50 blanks in its place.
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Posebni uslovi"), 50, " ")
						.substring(0, 50));
				out.print("#");



				out.print(TextUtil.padRight(PrevodCirilica.prevedi("Koef"), 6,
						" ").substring(0, 6));
				out.print("#");

				// This first "Osnovna plata" heads PLATA_IZNOS; the second one, after Min Rad,
				// heads PLATA_SA_MINRAD.
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Osnovna plata"), 15, " ")
						.substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(PrevodCirilica.prevedi("Noćni rad"),
						15, " ").substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(PrevodCirilica.prevedi("Praznik"),
						15, " ").substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(PrevodCirilica.prevedi("Min Rad"),
						15, " ").substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Osnovna plata"), 15, " ")
						.substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Složenost"), 15, " ").substring(
						0, 15));
				out.print("#");
				
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Uslovi rada"), 15, " ").substring(
								0, 15));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Pripravnost"), 15, " ")
						.substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Dežurstvo"), 15, " ").substring(
						0, 15));
				out.print("#");

				out.print(TextUtil.padRight(PrevodCirilica.prevedi("Ostalo"),
						15, " ").substring(0, 15));
				out.print("#");


				// The last two amount headers name gross and net pay in bruto mode and pay before
				// and after tax otherwise. They match the BRUTO/NETO or
				// PLATA_PRIJE_OP/PLATA_POSLIJE_OP columns the rows print.
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi(Opcije.bruto? "Bruto plata":"Pl. prije opor."), 15, " ")
						.substring(0, 15));
				out.print("#");

				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi(Opcije.bruto? "Neto plata":"Pl. nakon opor."), 15, " ")
						.substring(0, 15));
				out.print("#");
				out.print(TextUtil.padRight(
						PrevodCirilica.prevedi("Putni"), 15, " ")
						.substring(0, 15));
				out.println("#");

				// Rows come out in the query's KOEF and PLATA_IZNOS order, since the loop above
				// changed values but not order. Text fields are left-aligned with padRight and
				// numbers right-aligned with padLeft.
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(pom_kartica.getStringAtCol(i, "RADNIK")),
							50, " ").substring(0, 50));
					out.print("#");
					out.print(TextUtil.padRight(
							PrevodCirilica.prevedi(pom_kartica.getStringAtCol(
									i, (Opcije.bruto? "RADNO_MESTO":"VID_ZAP"))), Opcije.bruto? 100:50, " ").substring(
											0, Opcije.bruto? 100:50));
					out.print("#");

					out.print(TextUtil.padRight(
							PrevodCirilica.prevedi(pom_kartica.getStringAtCol(
									i, (Opcije.bruto? "VID_ZAP":"RADNO_MESTO"))), Opcije.bruto? 50:100, " ")
									.substring(0, Opcije.bruto? 50:100));
					out.print("#");

					if (!Opcije.bruto) {
					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(pom_kartica.getStringAtCol(i,
									"GRANA_MEDICINE")), 50, " ").substring(0,
									50));
					out.print("#");
					}

					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(pom_kartica.getStringAtCol(i,
									"RUKOVODILAC")), 20, " ").substring(0, 20));
					out.print("#");

					// In the non-bruto layout, prvaRec keeps only the first word of the worker
					// kind.
					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(Opcije.bruto? pom_kartica.getStringAtCol(i, "VRSTA_RADNIKA") : prvaRec(pom_kartica.getStringAtCol(i,"VRSTA_RADNIKA")))
									, 50, " ").substring(0, 50));
					out.print("#");


					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(pom_kartica.getStringAtCol(i, "LJEKAR")),
							6, " ").substring(0, 6));
					out.print("#");

					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(pom_kartica.getStringAtCol(i, "STEPEN")),
							20, " ").substring(0, 20));
					out.print("#");

					if (Opcije.bruto) {
						out.print(TextUtil.padLeft(
								pom_kartica.getStringAtCol(i, "ECTS"), 4, " ")
								.substring(0, 4));
						out.print("#");
					}
					
					out.print(TextUtil.padRight(PrevodCirilica
							.prevedi(pom_kartica.getStringAtCol(i, "GRUPA")), 50,
							" ").substring(0, 50));
					out.print("#");


					if (!Opcije.bruto) {
						out.print(TextUtil.padRight(PrevodCirilica
								.prevedi(pom_kartica.getStringAtCol(i, "PODGRUPA")),
								50, " ").substring(0, 50));
						out.print("#");
						out
								.print(TextUtil.padRight(PrevodCirilica
										.prevedi(pom_kartica
												.getStringAtCol(i, "RAZRED")),
										50, " ").substring(0, 50));
						out.print("#");
					}
					out.print(TextUtil.padLeft(" ", 50, " ").substring(0, 50));
					out.print("#");


					// If a formatted amount is longer than its width, substring keeps only the
					// leading characters, so its last digits are dropped.
					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica
									.getDoubleAtCol(i, "KOEF"), "##0.00"), 6,
							" ").substring(0, 6));
					out.print("#");
					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"PLATA_IZNOS"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica
									.getDoubleAtCol(i, "NOCNI"), "###,##0.00"),
							15, " ").substring(0, 15));
					out.print("#");
					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"PRAZNIK"), "###,##0.00"), 15, " ").substring(
									0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica
									.getDoubleAtCol(i, "MINRAD"), "###,##0.00"),
							15, " ").substring(0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"PLATA_SA_MINRAD"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"SLOZENOST"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");
					
					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"USLOVI"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"PRIPRAVNOST"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"DEZURSTVO"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");

					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica
									.getDoubleAtCol(i, "OSTALO"), "###,##0.00"),
							15, " ").substring(0, 15));
					out.print("#");


					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									(Opcije.bruto? "BRUTO" : "PLATA_PRIJE_OP")), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");
					
					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									(Opcije.bruto? "NETO" : "PLATA_POSLIJE_OP")), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.print("#");
					
					out.print(TextUtil.padLeft(NumberUtil
							.formatNumber(pom_kartica.getDoubleAtCol(i,
									"PREVOZ"), "###,##0.00"), 15, " ")
							.substring(0, 15));
					out.println("#");
				}

				// The main writer is closed before out is reused for the VI3 file, so export.txt
				// is complete when its existence is checked.
				out.flush();
				out.close();
				
				
				// The VI3 file name is built even when no file will be written, because the
				// success check below tests it.
				String filenameVI3  = (new File(lokacija != null ? lokacija + "/exportVI3.txt"
						: "./exportVI3.txt")).getAbsolutePath();
				
				// With no dl rows, exportVI3.txt is neither created nor rewritten.
				if(!pom_karticaVI3.isEmpty())
				{
					
					SystemOut.println("--------filename----"+filenameVI3);
					
					out = TextPrinter.createPrintWriter(filenameVI3, "UTF-8");
					
					out.print(TextUtil.padRight(PrevodCirilica.prevedi("Prezime i ime"), 50, " ").substring(0, 50));
					out.print("#");
					
					out.print(TextUtil.padRight(PrevodCirilica.prevedi("Radno mjesto"), 100, " ").substring(0, 100));
					out.print("#");
	
					out.print(TextUtil.padRight(PrevodCirilica.prevedi("Vrsta radnika"), 50, " ").substring(0, 50));
					out.print("#");
		
					out.print(TextUtil.padRight(PrevodCirilica.prevedi("Neto naknada"), 15, " ").substring(0, 15));
					out.print("#");
			
					out.print(TextUtil.padRight(PrevodCirilica.prevedi("Bruto naknada"), 15, " ").substring(0, 15));
					out.println("#");
					
					
					for (int i = 0; i < pom_karticaVI3.getRowCount(); i++) {
						out.print(TextUtil.padRight(PrevodCirilica.prevedi(pom_karticaVI3.getStringAtCol(i, "RADNIK")), 50, " ").substring(0, 50));
						out.print("#");
						
						out.print(TextUtil.padRight(PrevodCirilica.prevedi(pom_karticaVI3.getStringAtCol(i, "RADNO_MESTO")), 100, " ").substring(0, 100));
						out.print("#");
		
						out.print(TextUtil.padRight(PrevodCirilica.prevedi(pom_karticaVI3.getStringAtCol(i, "VRSTA_RADNIKA")), 50, " ").substring(0, 50));
						out.print("#");
			
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(pom_karticaVI3.getDoubleAtCol(i,"NETO"), "###,##0.00"), 15, " ").substring(0, 15));
						out.print("#");
				
						out.print(TextUtil.padLeft(NumberUtil.formatNumber(pom_karticaVI3.getDoubleAtCol(i, "BRUTO"), "###,##0.00"), 15, " ").substring(0, 15));
						out.println("#");
					}
					
					out.flush();
					out.close();
					
				}		
				
				
				// Success needs export.txt to exist and either exportVI3.txt to exist or no dl
				// rows to have been found. Anything else, or any exception while querying or
				// writing, shows the error message instead.
				if(new File(filename).exists()&&(new File(filenameVI3).exists()||pom_karticaVI3.isEmpty())&&lokacija!=null)SwingUtil.prikaziObavjestenje(this, "Export je završen!");
				else SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
			} catch (Exception e) {
				SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom exporta!");
				SystemOut.println(e);
			}


			
		}
		
		
		// Reached only after an export attempt, whether it succeeded or failed; the folder-choice
		// branch and the early validation returns never get here.
		super.printPressed(aControl, aName, aReport);
	} 
	
	/**
	 * Returns the text before the first space: "medicinski radnik" gives "medicinski", text
	 * without a space is returned whole, and null gives "".
	 */
	private static String prvaRec(String aTekst) {
		if (aTekst == null) return "";
		int razmak = aTekst.indexOf(" ");
		return razmak < 0 ? aTekst : aTekst.substring(0, razmak);
	}

	private JTextField txtLokacija;
	private JTextField txtGodina;
	private JTextField txtMesec, txtMesec_naziv;
	private JTextField txtVrstaRadnika, txtVrstaRadnikaNaziv;
	private JTextField txtStrucnaSprema, txtStrucnaSpremaNaziv;


	/**
	 * Form values copied by saEkrana: lokacija starts as "" but becomes null when the box is
	 * blank, and the numbers use 0 for blank input.
	 */
	private String lokacija = "";
	private int godina = 0;
	private int mesec = 0;
	private int vrstaRadnika = 0, strucnaSprema= 0;
}
