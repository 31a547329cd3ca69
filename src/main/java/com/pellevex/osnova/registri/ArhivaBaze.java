/*
 * Shows the archive log and archives on request. Both buttons go through printPressed, which for
 * "Arhiviranje" runs arhiviranje and then lists the log as the "ArhivaBaze" report. Listing reruns
 * SQL_REPORT into pom_kartica and passes the report title and company name as parameters. It then
 * lays out the table through configureTable and prepares the report before handing off to the base
 * class.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Database archive: lists the archive log (arhiva_baze) and archives the database on demand the
 * same way the login does, zipping Opcije.staragod + baza into Opcije.arhiva + baza + date .zip
 * and logging the run with A_R 'A'.
 */
public class ArhivaBaze extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The left outer join keeps log rows whose SIFKOR matches no korisnik.JAVNA, leaving KORISNIK
	 * null for them. Newest rows come first.
	 */
	public static final String SQL_REPORT = "select AB.SIFKOR, K.NAZIV as KORISNIK, AB.RACUNAR, AB.PUTANJA, AB.VRIJEME, AB.A_R"
			+ " from arhiva_baze AB LEFT OUTER JOIN korisnik K ON AB.SIFKOR = K.JAVNA order by AB.VRIJEME DESC";

	public ArhivaBaze(Application aApp) {
		super(aApp, 850, 380);
		setTitle("Arhiva baze");
		pack();
	}

	@Override
	protected void initComponents() {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		content.add(createButton(new DoActionMreza(this, "Pregled arhiva", "ArhivaBaze")));
		content.add(createButton(new DoActionMreza(this, "Arhiviranje", "Arhiviranje")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		aContainer.add(createButton(new StampacAction(this, "Štampač", null)));
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("Arhiviranje")) {
			arhiviranje();
			// After archiving, the report switches to the log, so the list is refreshed whether
			// the archive was made, cancelled or failed. super.printPressed also receives
			// "ArhivaBaze".
			aReport = "ArhivaBaze";
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// SQL_REPORT has no placeholders, so an empty parameter list is passed.
		pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, new ArrayList<Object>());
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Zips the database directory after confirmation and logs a successful run in arhiva_baze.
	 */
	private void arhiviranje() {
		if (Opcije.staragod.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Putanja baze za arhiviranje nije podešena.");
			return;
		}
		// The parts are joined with no separator, so Opcije.arhiva must end in one. For example,
		// arhiva "C:/arhiva/" and baza "plata" give C:/arhiva/plata followed by the formatted date
		// and ".zip".
		File filename = new File(Opcije.arhiva + Procedure.baza + Util.formatDate(new Date()) + ".zip");
		if (!SwingUtil.izmjenaPotvrdjena(this, "Arhivirati podatke\"? " + filename.getAbsolutePath() + "\"")) {
			return;
		}
		// A log row is inserted only when zipDir returns true. User and computer go in through
		// dodajUslov; path, current time and A_R "A" go in through dodajUpis; then insertTab
		// writes to arhiva_baze.
		if (ZipDirectory.zipDir(Opcije.staragod + Procedure.baza, filename.getAbsolutePath())) {
			dodajUslov("SIFKOR", Procedure.kor_javna);
			dodajUslov("RACUNAR", Procedure.computername);
			dodajUpis("PUTANJA", filename.getAbsolutePath());
			dodajUpis("VRIJEME", new Date());
			dodajUpis("A_R", "A");
			insertTab("arhiva_baze", false);
		}
	}

	public void saEkrana() {
	}

	@Override
	protected void configureTable() {
		// With a zero-column cursor the current model is kept, and only the base configuration
		// runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SIFKOR", "Šifra kor.", 40, 70, 100);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", "Korisnik", 100, 200, 400);
			SwingUtil.setColumn(tblSpisak, "RACUNAR", "Računar", 80, 150, 300);
			SwingUtil.setColumn(tblSpisak, "PUTANJA", "Putanja", 150, 350, 800);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", "Vrijeme", 100, 140, 200);
			SwingUtil.setColumn(tblSpisak, "A_R", "A/R", 30, 40, 60);
		}
		super.configureTable();
	}
}
