/*
 * Imports monthly worker hours from a tab-separated text file into radnisati for companies 1 and
 * 3, then tops up each active worker's regular hours to the month's hour fund. The form collects
 * the file location, year, month and a reference date. unosIspravanDo checks them field by field
 * and fills in the month name. printPressed either opens the file chooser or runs the whole
 * import, which refuses to start unless both companies have the month registered and neither
 * already has hours for it. File rows whose hour type or worker can't be matched are collected and
 * printed afterwards as an error report.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportSatiPiramida extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtMesec_naziv;
	/**
	 * Filled by saEkrana from the text fields: lokacija is null when the field is blank, godina
	 * and mesec are 0 when the text doesn't parse, and datum is null when the text isn't a valid
	 * date.
	 */
	private String lokacija = "";
	private int godina = 0;
	private int mesec = 0;
	private JTextField txtDatum;
	private Date datum = null;

	public ImportSatiPiramida(Application aApp) {
		super(aApp);
		setTitle("Import sati iz ERV");
		// txtGodina is assigned only in initComponents, so this relies on initComponents having
		// already run inside the superclass constructor.
		txtGodina.setText("" + Procedure.godina_preduzeca);
		pack();
		SwingUtil.setFocusTo(txtLokacija, true);
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		// The field takes at most 4 digits, so the later length check passes only for exactly four
		// digits.
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		txtMesec_naziv = SwingUtil.createReadOnlyTextField(200);

		txtDatum = SwingUtil.createSelectAllTextField(60, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 160));
		row.add(txtLokacija);
		// Prefills the location from the stored option; the open button's "izbor" action arrives
		// in printPressed.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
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
		row.add(SwingUtil.createJLabel("Datum:", 160));
		row.add(txtDatum);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 2);

		// Its "upis" report name does not match "izbor", so printPressed runs the full import.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Upis sati", "upis")));

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Re-reads the fields first, so mesec reflects what is typed now.
		saEkrana();
		// Checks run in field order and stop at aControl: the year field only gets its hint, the
		// month field needs a valid year, and any later control also needs a valid month.
		if (aControl == txtGodina) {
			txtPomoc.setText(
					"NAPOMENA: Unesite godinu za koju želite import. Godina mora biti četvorocifreni broj! Obavezan unos godine! ");
			return true;
		}

		// For example "202" is rejected, while "2024" passes.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}

		if (aControl == txtMesec) {
			txtPomoc.setText("NAPOMENA: Unesite mesec za koji želite import. Unos meseca je obavezan!");
			return true;
		}

		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite " + (Opcije.verzija.equalsIgnoreCase("S") ? "mesec!" : "mjesec!"));
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// A month inside 1 to 12 is accepted only if the mesec table has a row with a name for it;
		// otherwise the name stays empty and the entry is rejected.
		if (mesec >= 1 && mesec <= 12) {
			if (Opcije.mesecpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);
			CursorTableModel rs = readTab("mesec");

			if (!rs.isEmpty()) {
				txtMesec_naziv.setText(rs.getStringAtCol("NAZIV"));
			} else {
				txtMesec_naziv.setText("");
			}

			if (txtMesec_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
			return true;
		} else {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 1 i 12!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser starts from the location last read by saEkrana and offers txt files.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "txt");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}
		// The pressed button is neither the year nor the month field, so every check runs.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite lokaciju fajla!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return;
		}

		// Reads company 1's month record (RBOB 1); its working days are later used as DANI for
		// workers of both companies.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", 1);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", 1);
		CursorTableModel rs = readTab("mesec");
		int mesecId1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		double mesecSati1 = !rs.isEmpty() ? rs.getDoubleAtCol("SATI") : 0;
		int mesecDani = !rs.isEmpty() ? rs.getIntAtCol("RADNIDANI") : 0;

		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", 3);
		}
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", 1);
		rs = readTab("mesec");
		int mesecId3 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		double mesecSati3 = !rs.isEmpty() ? rs.getDoubleAtCol("SATI") : 0;

		// An ID of 0 means the month record was not found for that company.
		if (mesecId1 == 0 || mesecId3 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate registrovati " + Nazivi.mjesec(false) + " u preduzecu 1 i 3!");
			SwingUtil.setFocusTo(txtMesec, true);
			return;
		}

		// Any existing hours for the month in either company stop the import, so a file is never
		// loaded twice into the same month.
		dodajUslov("MESECID", mesecId1);
		rs = readTab("radnisati");

		if (!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Za izabrani " + Nazivi.mjesec(false) + " imate upisane sate u preduzecu 1!");
			SwingUtil.setFocusTo(txtMesec, true);
			return;
		}

		dodajUslov("MESECID", mesecId3);
		rs = readTab("radnisati");

		if (!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Za izabrani " + Nazivi.mjesec(false) + " imate upisane sate u preduzecu 3!");
			SwingUtil.setFocusTo(txtMesec, true);
			return;
		}

		// Column order follows the file's tab-separated fields: worker code, hour type, org,
		// hours. c_sati1 uses the same layout to collect rows that could not be imported.
		Vector<String> kolone = new Vector<>();
		kolone.add("SIFRA");
		kolone.add("VRSTASATI");
		kolone.add("ORG");
		kolone.add("SATI");
		CursorTableModel c_sati = new CursorTableModel(kolone);
		CursorTableModel c_sati1 = new CursorTableModel(kolone);

		FileRead.readFile(c_sati, lokacija, "\t");

		for (int i = 0; i < c_sati.getRowCount(); i++) {
			int sifraRadnika = c_sati.getIntAtCol(i, "SIFRA");
			// Accepts a decimal comma, e.g. "7,5" becomes 7.5; text that doesn't parse gives 0
			// hours.
			double sati = NumberUtil.strToDoubleDef(c_sati.getStringAtCol(i, "SATI").replace(",", "."), 0);
			String vrstaSati = c_sati.getStringAtCol(i, "VRSTASATI");

			// The file's hour type is matched against the ERV column to get the internal SIFRA; no
			// match leaves 0.
			dodajUslov("ERV", vrstaSati);
			rs = readTab("vrstasati");
			int sifraSati = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

			// Sifre iznad 30000 pripadaju preduzecu 3
			int mesecId = mesecId1;
			int pred = 1;
			// For example code 30015 becomes worker 15 in company 3, while 30000 stays worker
			// 30000 in company 1.
			if (sifraRadnika > 30000) {
				sifraRadnika -= 30000;
				mesecId = mesecId3;
				pred = 3;
			}

			dodajUslov("SIFRAP", pred);
			dodajUslov("SIFRA", sifraRadnika);
			CursorTableModel rsRadnik = readTab("radnici");
			int radnikId = !rsRadnik.isEmpty() ? rsRadnik.getIntAtCol("ID") : 0;

			// Hours are written only when both the hour type and the worker were found; otherwise
			// the raw line goes to the error list.
			if (sifraSati > 0 && radnikId > 0) {
				dodajUslov("MESECID", mesecId);
				dodajUslov("RADNIKID", radnikId);
				rs = findCol("radnisati", "max(RBR) as RBR");
				// Next sequence number is the current maximum plus one, e.g. max 3 gives 4. A
				// reading of 0 gives 1, which is raised to 2. This keeps RBR 1 free for the
				// fill-up row written below.
				int rbr = !rs.isEmpty() ? rs.getIntAtCol("RBR") + 1 : 2;
				if (rbr == 1) {
					rbr++;
				}

				dodajUslov("MESECID", mesecId);
				dodajUslov("RADNIKID", radnikId);
				dodajUslov("RBR", rbr);

				dodajUpis("VRSTASATI", sifraSati);
				dodajUpis("BROJSATI", sati);
				dodajUpis("OPSTINA", rsRadnik.getIntAtCol("OPSTINA"));
				dodajUpis("RADNOMESTOID", rsRadnik.getIntAtCol("RADNOMESTOID"));
				dodajUpis("ORGID", rsRadnik.getIntAtCol("ORGID"));
				dodajUpis("RJID", rsRadnik.getIntAtCol("RJID"));
				dodajUpis("ODJELJENJEID", rsRadnik.getIntAtCol("ODJELJENJEID"));
				dodajUpis("SIFKOR", 9999);
				insertTab("radnisati");

			} else {
				// Keeps the file's original texts so the report shows exactly what was read; ORG
				// is left blank.
				Vector<Object> red = new Vector<>();
				red.add(c_sati.getStringAtCol(i, "SIFRA"));
				red.add(c_sati.getStringAtCol(i, "VRSTASATI"));
				red.add(" ");
				red.add(c_sati.getStringAtCol(i, "SATI"));
				c_sati1.addRow(red);
			}

		}

		// Parameters follow the placeholders in order. The extra datum is added only when the
		// former-firm clause with its second placeholder is part of the query, so the count always
		// matches.
		ArrayList<Object> params = new ArrayList<>();
		params.add(datum);
		params.add(datum);
		if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)) {
			params.add(datum);
		}
		params.add(mesec);
		params.add(godina);
		// Selects workers of companies 1 and 3 with D='1' who were hired by the date (or, with the
		// option, were in a former firm on it). Workers marked as dismissed also need a leave date
		// on or after the date, or one in the chosen month and year.
		String sql = "SELECT * FROM radnici R WHERE  SIFRAP in (1,3) AND D='1' "
				+ (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)
						? " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) "
						: " AND DATZAP<=? ")
				+ "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";
		CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);

		// Dopuna redovnih sati do mesecnog fonda sati
		for (int i = 0; i < c_radnici.getRowCount(); i++) {

			params = new ArrayList<>();
			// The worker's company decides which month record and hour fund apply.
			int mesecId = c_radnici.getIntAtCol(i, "SIFRAP") == 1 ? mesecId1 : mesecId3;
			double mesecSati = c_radnici.getIntAtCol(i, "SIFRAP") == 1 ? mesecSati1 : mesecSati3;
			params.add(mesecId);
			params.add(c_radnici.getIntAtCol(i, "ID"));
			sql = "select sum(RS.BROJSATI)BROJSATI FROM  radnisati RS  left outer join vrstasati V ON V.SIFRA=RS.VRSTASATI where RS.MESECID=? AND RS.RADNIKID=? AND V.PREKOVREMENI='N' ";
			CursorTableModel c_upisaniSati = DataCollector.vratiKursorZa(sql, params);
			// Only non-overtime hours count, including rows imported above. For example a fund of
			// 168 with 120 entered writes 48 regular hours as RBR 1; at or above the fund nothing
			// is written.
			if (mesecSati > c_upisaniSati.getDoubleAtCol("BROJSATI")) {
				dodajUslov("MESECID", mesecId);
				dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
				dodajUslov("RBR", 1);
				dodajUpis("VRSTASATI", 1);
				dodajUpis("BROJSATI", mesecSati - c_upisaniSati.getDoubleAtCol("BROJSATI"));
				dodajUpis("DANI", mesecDani);
				dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
				dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
				dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
				dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
				dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
				dodajUpis("SIFKOR", 9999);
				insertTab("radnisati");

			}
		}
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd;
		// The error report, with any unmatched file rows, is printed only if the print dialog is
		// confirmed.
		sd = new StampaDialog(application.getMainFrame(), "IzvImportGreske", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("IzvImportGreske", c_sati1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
}
