/*
 * Builds a report of the current company's payments with their warehouse and partner. printPressed
 * runs the query into pom_kartica and puts the company name and a report title into paramsMap. It
 * then lets configureTable bind and size the grid, hands the cursor and parameters to
 * PripremiReport, and finally calls the base print. The query must run before configureTable,
 * which reads pom_kartica.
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
 * Report window listing the payments (uplate) of the current company's warehouses with their
 * partner. It has no filters.
 */
public class IzvUplata extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the company code.
	 */
	public static final String SQL_REPORT = "select S.SIFRA as SKLADISTE, U.VRPROM, U.DOK, U.DATUM, U.VALUTA, K.SIFRA as SIFRAK, K.NAZIV as KOMITENT, U.IZNOS"
			+ " from uplate as U LEFT OUTER JOIN skla as S ON U.SKLAID = S.ID LEFT OUTER JOIN komt as K ON U.KOMTID = K.ID"
			+ " where S.SIFRAP=? order by U.DATUM, S.SIFRA, U.DOK";

	public IzvUplata(Application aApp) {
		super(aApp, 850, 380);
		setTitle(Nazivi.Izvještaj(false) + " o uplatama");
		pack();
	}

	@Override
	protected void initComponents() {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this, "Uplate", "IzvUplata")));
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
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// The single placeholder is bound to the current company code.
		pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
		report = aReport;
		// The title comes from the report key and the button name, and is also passed to the
		// report as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// The grid is bound before printing so the screen shows the same rows as the report.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {
	}

	@Override
	protected void configureTable() {
		// An empty column set means the query returned no structure, so the grid keeps its old
		// model; the base setup still runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Skladište", 40, 70, 100);
			SwingUtil.setColumn(tblSpisak, "VRPROM", "Vrsta", 30, 50, 80);
			SwingUtil.setColumn(tblSpisak, "DOK", "Dokument", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "VALUTA", "Valuta", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", "Šifra kom.", 40, 70, 100);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", "Komitent", 150, 250, 500);
			SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 70, 100, 150);
		}
		super.configureTable();
	}
}
