/*
 * A Swing form that imports per-worker bonus amounts from an xlsx sheet into the "stim" table for
 * one month of a chosen year. saEkrana copies the fields into the instance fields, and
 * unosIspravanDo checks year, month and date in that order. printPressed either opens a file
 * chooser or runs the import. The import finds the month's ID, stops if "stim" already has a row
 * for that ID, and inserts one amount for each sheet row whose worker exists and is valid for the
 * month. Rows naming an unknown or invalid worker are collected into a second table and printed as
 * an error report.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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

public class ImportStimulacijaPass extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija, txtGodina, txtMesec, txtMesec_naziv;
	/**
	 * Holds the file path as last read by saEkrana; it is null when the location field is blank,
	 * which printPressed rejects.
	 */
	private String lokacija = "";
	/**
	 * Set to 0 when the field text is not a number, so a month of 0 fails validation.
	 */
	private int godina = 0, mesec = 0;
	private Date datum = null;
	private JTextField txtDatum;

	public ImportStimulacijaPass(Application aApp) {
		super(aApp);
		setTitle("Import stimulacija");
		// The year defaults to the company's working year; location, month and date start empty.
		txtGodina.setText(Procedure.godina_preduzeca + "");
		pack();
		SwingUtil.setFocusTo(txtLokacija, true);

	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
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
		// The location is prefilled from Opcije.lprenos whenever this row is laid out.
		txtLokacija.setText(Opcije.lprenos);

		// The "izbor" report name sends printPressed to the file chooser branch.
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
		// Any report name other than "izbor", such as "upis", runs the import in printPressed.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Upis stimulacije", "upis")));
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
		saEkrana();
		// Leaving the year field only updates the help text, so a half-typed year is not yet
		// rejected.
		if (aControl == txtGodina) {
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite import. Godina mora biti četvorocifreni broj! Obavezan unos godine! ");
			return true;
		} else {
			// Only the text length is checked, so any four digits pass.
			if (txtGodina.getText().length() < 4) {
				SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
				SwingUtil.setFocusTo(txtGodina, true);
				return false;
			}
		}
		if (aControl == txtMesec) {
			txtPomoc.setText("NAPOMENA: Unesite mesec za koji želite import. Unos meseca je obavezan!");
		}
		if (mesec == 0) {
			// Opcije.verzija "S" picks the spelling of the month word.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + (Opcije.verzija.equalsIgnoreCase("S") ? "mesec!" : "mjesec!"));
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		} else {
			// For example, 13 skips the lookup and shows the 1 to 12 message.
			if ((mesec >= 1) && (mesec <= 12)) {
				// The month is found by year and month, and also by company code when
				// Opcije.mesecpred is set.
				if (Opcije.mesecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("GODINA", godina);
				dodajUslov("MESEC", mesec);
				CursorTableModel rs = readTab("mesec");
				boolean result = !rs.isEmpty();
				txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
				// An empty name means no registered month matched, even for a month in the 1 to 12
				// range.
				if (txtMesec_naziv.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
					SwingUtil.setFocusTo(txtMesec, true);
					return false;
				} else {
					// The date is not required while focus leaves the date field itself. Any other
					// caller, including the import button, needs a parsed date.
					if (aControl == txtDatum) {
						return true;
					} else {
						if (datum == null) {
							SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
							SwingUtil.setFocusTo(txtDatum, true);
							return false;
						} else {
							return true;
						}
					}
				}
			} else {
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 1 i 12!");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser shows xlsx files and starts from lokacija as of the last saEkrana call.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xlsx");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		} else {
			// Validation calls saEkrana first, so lokacija, godina, mesec and datum hold the
			// current field values below.
			if (!unosIspravanDo(aControl)) {
				return;
			} else {
				if (lokacija == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite lokaciju fajla!");
					SwingUtil.setFocusTo(txtLokacija, true);
					return;
				}
				if (Opcije.mesecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("GODINA", godina);
				dodajUslov("MESEC", mesec);
				CursorTableModel rs = readTab("mesec");

				// A mesecId of 0 means the month is not registered for this year, so nothing is
				// imported.
				int mesecId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				if (mesecId == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Morate registrovati " + Nazivi.mjesec(false) + "!");
					SwingUtil.setFocusTo(txtMesec, true);
					return;
				} else {

					dodajUslov("MESECID", mesecId);
					rs = readTab("stim");
					// A matching MESECID in "stim" means the month was already imported, and this
					// branch writes nothing.
					int mesecId_stim = !rs.isEmpty() ? rs.getIntAtCol("MESECID") : 0;
					if (mesecId_stim == mesecId) {
						SwingUtil.prikaziNeispravanUnos(this, "Već postoji stimulacija za " + mesec + " " + Nazivi.mjesec(false) + "!");
						SwingUtil.setFocusTo(txtMesec, true);
					} else {
						// The 15 names define the column layout of the sheet. "Šifra" is the
						// worker code, and "Ukupno", the 15th column, is the amount imported.
						Vector<String> kolone = new Vector<>();
						kolone.add("Šifra");
						kolone.add("Prezime i ime");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("");
						kolone.add("Ukupno1");
						kolone.add("Ukupno");
						CursorTableModel c_sati = new CursorTableModel(kolone);
						CursorTableModel c_sati1 = new CursorTableModel(kolone);
						new XlsxRead(lokacija, c_sati, 0, 1, -1, 0, 15);
						// After the loop this holds the last row's code, which is passed to the
						// report.
						int sifra = 0;
						for (int i = 0; i < c_sati.getRowCount(); i++) {
							// Numeric cells come back as text such as "123.0", which becomes "123"
							// before the code is parsed.
							c_sati.setValueAt(c_sati.getStringAtCol(i, "Šifra").replaceAll("\\.0", ""), i, "Šifra");
							sifra = c_sati.getIntAtCol(i, "Šifra");
							// A decimal comma becomes a point, then the value is rounded to two
							// places, for example "1234,567" becomes 1234.57.
							c_sati.setValueAt(c_sati.getStringAtCol(i, "Ukupno").replaceAll(",", "."), i, "Ukupno");
							c_sati.setValueAt(NumberUtil.round(c_sati.getDoubleAtCol(i, "Ukupno"), 2), i, "Ukupno");
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							dodajUslov("SIFRA", c_sati.getIntAtCol(i, "Šifra"));
							CursorTableModel rs_radnik = readTab("radnici");
							// radnikId is 0 when no worker in the company has this code.
							int radnikId = !rs_radnik.isEmpty() ? rs_radnik.getIntAtCol("ID") : 0;
							ArrayList<Object> params = new ArrayList<Object>();
							// Three month and year pairs fill the first six placeholders in order,
							// and the company code fills SIFRAP.
							for (int j = 0; j < 3; j++) {
								params.add(mesec);
								params.add(godina);
							}
							params.add(Procedure.sifra_preduzeca);
							// KONTROLA_RADNIKA is 1 when the worker is not valid for the selected month
							String sql = "SELECT SIFRA,IF(ISNULL("
									+ c_sati.getIntAtCol(i, "Šifra")
									+ ") OR D<>'1'  OR IF(DATODL>DATZAP OR DATODL = DATZAP,DATODL<=STR_TO_DATE(CONCAT('01-',?,'-',?),'%d-%m-%Y') "
									+ "OR DATZAP>LAST_DAY(STR_TO_DATE(CONCAT(?,'-',?),'%m-%Y')),DATZAP>LAST_DAY(STR_TO_DATE(CONCAT('01-',?,'-',?),'%d-%m-%Y'))),1,0)KONTROLA_RADNIKA from radnici WHERE SIFRA="
									+ c_sati.getIntAtCol(i, "Šifra") + " AND SIFRAP=?";

							// The worker is flagged when D is not '1'. If the leaving date is on
							// or after the hire date, the flag is set when the leaving date is on
							// or before the first of the month or the hire date is after the
							// month's last day. Otherwise only a hire date after the month's end
							// sets it. For example, a worker who left on day 1 of the chosen month
							// is flagged.
							CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
							Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "KONTROLA_RADNIKA", "SIFRA" });
							// An amount is inserted only for a known worker with a positive amount
							// and a flag of 0.
							if (radnikId > 0 && c_sati.getDoubleAtCol(i, "Ukupno") > 0 && saldaKolona.get("KONTROLA_RADNIKA") == 0) {
								dodajUslov("MESECID", mesecId);
								dodajUslov("RADNIKID", radnikId);
								dodajUpis("IZNOS", c_sati.getDoubleAtCol(i, "Ukupno"));
								dodajUpis("SIFKOR", 9999);
								insertTab("stim");
							} else {
								// A valid worker whose amount is zero or negative is skipped
								// without a report row. Unknown or flagged workers go into the
								// error table with only their code filled.
								if (radnikId == 0 || saldaKolona.get("KONTROLA_RADNIKA") > 0) {
									Vector<Object> red = new Vector<Object>();
									red.add(c_sati.getStringAtCol(i, "Šifra"));
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									red.add("");
									c_sati1.addRow(red);
								}
							}
						}
						Map<String, Object> paramsMap = new HashMap<String, Object>();
						paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
						paramsMap.put("sifra", sifra);
						// The inserts are already done at this point, and the error report is
						// produced only if the print dialog is confirmed.
						StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvImportStimulacijaGreske", getTitle());
						if (sd.execute()) {
							paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
							new PokreniReport("IzvImportStimulacijaGreske", c_sati1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
						}
					}
				}
			}
		}
	}
}
