/*
 * Builds a report of the current company's warehouse transfers: PU and PI documents, each with its
 * own warehouse, its transfer warehouse and the total of its items. printPressed runs the query
 * bound to the company code into pom_kartica and fills paramsMap with the company name and title.
 * It then binds the grid through configureTable and passes everything to PripremiReport before the
 * base print. configureTable needs pom_kartica set first.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Review of transfer documents between warehouses of the current company: PU (transfer out) and
 * PI (receipt of a transfer), each with its own and its transfer warehouse (PRSID) and the value
 * of its items.
 */
public class PregledPrenosPrijem extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes one parameter, the company code.
	 */
	public static final String SQL_REPORT = "select P.VRPROM, S.SIFRA as SKLADISTE, P.DOK, P.DPO, PRS.SIFRA as PRENOSNO, PRS.NAZIV as PRENOSNO_NAZIV, SUM(PS.IZNMALD) as IZNOS"
			+ " from promet as P LEFT OUTER JOIN promets as PS ON P.ID = PS.PROMETID"
			+ " LEFT OUTER JOIN skla as S ON P.SKLAID = S.ID LEFT OUTER JOIN skla as PRS ON P.PRSID = PRS.ID"
			+ " where S.SIFRAP=? and P.VRPROM in ('PU','PI')"
			+ " group by P.ID order by P.DPO, S.SIFRA, P.VRPROM, P.DOK";

	public PregledPrenosPrijem(Application aApp) {
		super(aApp, 850, 380);
		setTitle("Pregled prenosa i prijema");
		pack();
	}

	@Override
	protected void initComponents() {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this, "Prenos i prijem", "PregledPrenosPrijem")));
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
		// The title comes from the report key and button name and is passed on as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// The grid is bound before printing so the screen matches the report rows.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {
	}

	@Override
	protected void configureTable() {
		// If no columns came back, the previous grid model stays; the base setup still runs.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "VRPROM", "Vrsta", 30, 50, 80);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", "Skladište", 40, 70, 100);
			SwingUtil.setColumn(tblSpisak, "DOK", "Dokument", 50, 80, 120);
			SwingUtil.setColumn(tblSpisak, "DPO", "Datum", 70, 90, 120);
			SwingUtil.setColumn(tblSpisak, "PRENOSNO", "Prenosno", 40, 70, 100);
			SwingUtil.setColumn(tblSpisak, "PRENOSNO_NAZIV", "Naziv prenosnog", 150, 250, 500);
			SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 70, 100, 150);
		}
		super.configureTable();
	}
}
