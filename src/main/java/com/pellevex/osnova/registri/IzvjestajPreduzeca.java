/*
 * Builds a report of every company in pred, ordered by code. printPressed runs the query into
 * pom_kartica and puts the current company name and the title into paramsMap. It then binds the
 * grid through configureTable and passes the cursor to PripremiReport before the base print.
 * configureTable reads pom_kartica, so the query must come first.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Report window listing the companies of table pred. It has no filters; RegistarPreduzeca opens
 * it from its print button.
 */
public class IzvjestajPreduzeca extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * All companies are listed; nothing filters by the current one, so no parameters are needed.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV, ADRESA, MJESTO, TELEFON, IDENTBROJ, PDVBROJ, ZIRORAC from pred order by SIFRA";

	public IzvjestajPreduzeca(Application aApp) {
		super(aApp, 850, 380);
		setTitle(Nazivi.Izvještaj(false) + " o preduzećima");
		pack();
	}

	@Override
	protected void initComponents() {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this, "Preduzeća", "IzvjestajPreduzeca")));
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
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The query has no placeholders, so an empty parameter list is passed.
		pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, new ArrayList<Object>());
		report = aReport;
		// The report title is derived from the report key and the button name.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {
	}

	@Override
	protected void configureTable() {
		// With no columns returned, the grid is not rebound; the base setup still runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "Šifra", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 150, 300, 600);
			SwingUtil.setColumn(tblSpisak, "ADRESA", "Adresa", 100, 200, 400);
			SwingUtil.setColumn(tblSpisak, "MJESTO", "Mjesto", 80, 150, 300);
			SwingUtil.setColumn(tblSpisak, "TELEFON", "Telefon", 80, 120, 200);
			SwingUtil.setColumn(tblSpisak, "IDENTBROJ", "JIB", 80, 120, 200);
			SwingUtil.setColumn(tblSpisak, "PDVBROJ", "PDV broj", 80, 120, 200);
			SwingUtil.setColumn(tblSpisak, "ZIRORAC", "Žiro-račun", 100, 150, 300);
		}
		super.configureTable();
	}
}
