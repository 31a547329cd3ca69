/*
 * Lists rows of the prijava table, one per application sign-in, with the user's name, in a
 * numbered grid and passes the same rows to a report. The screen has no filters: initComponents
 * and saEkrana do nothing and unosIspravanDo always returns true. The one button's action leads to
 * printPressed, which runs the query, fills the table through configureTable and prepares the
 * report.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class IzvjestajAktivniKorisnici extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	public IzvjestajAktivniKorisnici(Application aApp) {
		super(aApp, 850, 380);
		setTitle(Nazivi.Izvještaj(false) + " o aktivnim korisnicima");
		pack();
	}

	@Override
	protected void initComponents() {

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);

		content.add(createButton(new DoActionMreza(this, "Aktivni korisnici",
				"AktivniKorisnici")));

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Always passes, since unosIspravanDo returns true unconditionally.
		if (!unosIspravanDo(aControl))
			return;
		paramsMap = new HashMap();
		paramsMap.put("verzija", Opcije.verzija);
		// The query has no placeholders, so the parameter list stays empty.
		ArrayList params = new ArrayList();
		// The left outer join keeps sign-ins whose SIFKOR has no korisnik row, with an empty
		// KORISNIK. Rows are sorted by application, version and time. RBR counts them from 1
		// through the @a variable, which the derived table resets on every run.
		String sql = "select CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.APLIKACIJA,T.SIFKOR,T.KORISNIK,T.RACUNAR,T.VERZIJA,T.VRIJEME from (select @a:=0)a, (select P.APLIKACIJA,P.SIFKOR,K.NAZIV KORISNIK,P.RACUNAR,P.VERZIJA,P.VRIJEME from prijava P left outer join korisnik K on P.SIFKOR=K.JAVNA  order by APLIKACIJA,P.VERZIJA,VRIJEME)T";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {

	}

	public boolean unosIspravanDo(Component aControl) {
		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {

	}

	protected void layoutComponentsSaldo(Container aContainer) {
		aContainer
				.add(createButton(new StampacAction(this, "Štampač", null)));
	}

	@Override
	protected void configureTable() {
		// Only a result with columns replaces the table model. The row height scales with
		// Procedure.fh and each column gets its width figures by name.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR",20,70,100);
			SwingUtil.setColumn(tblSpisak, "APLIKACIJA",130,400,800);
			SwingUtil.setColumn(tblSpisak, "SIFKOR",55,120,150);
			SwingUtil.setColumn(tblSpisak, "KORISNIK",130,600,800);
			SwingUtil.setColumn(tblSpisak, "RACUNAR",130,600,800);
			SwingUtil.setColumn(tblSpisak, "VERZIJA",130,600,800);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),130,500,800);

		}
		super.configureTable();
	}

}
