/*
 * A Swing entry frame that maintains one "ucinak" row per month and worker, holding two
 * percent/amount pairs, and shows every row of the chosen month in a table with a total. The user
 * enters year, month, optionally Rbob, then a worker code, and each focus change runs
 * unosIspravanDo, which re-checks all earlier fields, looks the month up in "mesec" to get mesecid
 * and the worker up in "radnici" to get radnikid. Those two ids are stored in fields and used as
 * keys by citanje, upis and brisanje, which never read them from the screen, so they always hold
 * whatever the last validation found. Leaving the worker field reloads the month's list through
 * onShow, which sums it and configures the table.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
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

public class UnosRealizacije extends PrometFrame
{

	/**
	 * The single positional parameter is the month id; column aliases are the names that
	 * configureTable and sumiranje look up, and the left outer join keeps ucinak rows whose worker
	 * is missing, showing empty worker columns.
	 */
	public static final String SQL_LIST = "SELECT R.SIFRA AS 'Radnik', R.PREZIME as 'Prezime',R.IME as 'Ime', U.PROCENAT as 'Procenat', U.IZNOS as 'Iznos',U.PROCENAT1 as 'Procenat1', U.IZNOS1 as 'Iznos1'  FROM ucinak as U  LEFT OUTER JOIN radnici AS R ON R.ID=U.RADNIKID  WHERE U.MESECID=?  ORDER BY R.SIFRA";

	private static final long serialVersionUID = 1L;

	/**
	 * No item-level read for this frame, so false is returned unconditionally.
	 */
	@Override
	public boolean citanjeStavke()
	{

		return false;
	}

	@Override
	public boolean citanjeTab2()
	{

		return false;
	}

	/**
	 * Values parsed from the text fields by saEkrana, except mesecid and radnikid, which are
	 * filled only by the lookups in unosIspravanDo.
	 */
	private int godina = 0, mesec = 0, rbob = 0, radnik = 0, mesecid = 0,
			radnikid = 0;
	private double procenat = .0d, iznos = .0d, procenat1 = .0d, iznos1 = .0d;

	private JTextField txtGodina, txtMesec, txtMesecNatpis, txtRBOB,
			txtRadnik, txtRadnikNatpis, txtProcenat, txtIznos, txtProcenat1,
			txtIznos1, txtUkIznos;

	/**
	 * Model of the month list set by onShow; configureTable, sumiranje and onItemSelect
	 * dereference it, so onShow must have run first.
	 */
	private CursorTableModel lista;

	public UnosRealizacije(Application app)
	{

		super(app);
		setTitle("Unos realizacije");
		// Default year comes from Procedure.godina_preduzeca; txtGodina is created in
		// initComponents, so that must have run by this point.
		txtGodina.setText(Procedure.godina_preduzeca + "");
		pack();
	}

	@Override
	protected void initComponents()
	{

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));

		txtMesecNatpis = SwingUtil.createReadOnlyTextField(100);

		txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRBOB.setDocument(new NumberDocument(2));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));

		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(203);

		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,
				application));

		txtProcenat = SwingUtil.createSelectAllTextField(100, true, 4);
		txtProcenat.setDocument(new NumberDocument(4, 2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		// Only the first percent field also carries SviPodaciZaSifruListener; onItemSelect
		// triggers it through SviPodaciZaSifruListener.odreagujZa.
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));

		txtIznos = SwingUtil.createSelectAllTextField(100, true, 4);
		txtIznos.setDocument(new NumberDocument(10, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));

		txtProcenat1 = SwingUtil.createSelectAllTextField(100, true, 4);
		txtProcenat1.setDocument(new NumberDocument(4, 2));
		txtProcenat1.addFocusListener(new ProveraUnosaListener(this));

		txtIznos1 = SwingUtil.createSelectAllTextField(100, true, 4);
		txtIznos1.setDocument(new NumberDocument(10, 2));
		txtIznos1.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the last amount moves focus to the first button of pnlButtons.
		txtIznos1.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtUkIznos = SwingUtil.createReadOnlyTextField(100);
	}

	@Override
	protected void layoutComponentsSaldo(Container container)
	{
		JPanel panel_all = createGridPane(1, 1);
		JPanel pnl;

		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Ukupan iznos: ", 340));
		pnl.add(txtUkIznos);

		panel_all.add(pnl);
		container.add(panel_all);
	}

	@Override
	protected void layoutComponentsUnos(Container container)
	{

		JPanel panel_all = createGridPane(4, 1);
		JPanel pnl;

		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Godina: ", 40));
		pnl.add(txtGodina);
		pnl.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 40));
		pnl.add(txtMesec);

		// Rbob is shown only when Opcije.verzija is "S"; otherwise txtRBOB stays empty, rbob
		// parses to 0 and the Rbob check in unosIspravanDo is skipped.
		if (Opcije.verzija.equalsIgnoreCase("S"))
		{
			pnl.add(SwingUtil.createJLabel("Rbob:", 40));
			pnl.add(txtRBOB);
		}
		pnl.add(txtMesecNatpis);
		panel_all.add(pnl);

		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Radnik", txtRadnik));
		pnl.add(SwingUtil.createJLabel("", txtRadnikNatpis));
		pnl.add(SwingUtil.createJLabel("Proc (%)", txtProcenat));
		pnl.add(SwingUtil.createJLabel("Iznos", txtIznos));
		pnl.add(SwingUtil.createJLabel("Proc1 (%)", txtProcenat1));
		pnl.add(SwingUtil.createJLabel("Iznos1", txtIznos1));
		panel_all.add(pnl);

		pnl = createFlowPane();
		pnl.add(txtRadnik);
		pnl.add(txtRadnikNatpis);
		pnl.add(txtProcenat);
		pnl.add(txtIznos);

		pnl.add(txtProcenat1);
		pnl.add(txtIznos1);
		panel_all.add(pnl);

		container.add(panel_all);
	}

	@Override
	public void naEkranStavku()
	{}

	@Override
	public void naEkranTab2()
	{}

	@Override
	public boolean brisanje()
	{
		// saEkrana does not set the key ids; they come from the last unosIspravanDo run.
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		boolean result = deleteTab("ucinak");
		return result;
	}

	@Override
	public void deletePressed(Component control)
	{
		// If the user declines, nothing is deleted and focus returns to the worker code.
		boolean potvrda = SwingUtil
				.izmjenaPotvrdjena(this,
						"DA LI STE SIGURNI DA ZELITE BRISANJE ?");
		if(!potvrda)
		{
			SwingUtil.setFocusTo(txtRadnik, true);
			return;
		}
		
		super.deletePressed(control);
	}

	@Override
	public boolean citanje()
	{
		// Reads the row for the current mesecid and radnikid; when none exists, all four values
		// are reset to 0 and slogPronadjen is false, which naEkran uses to blank the fields.
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		CursorTableModel rs = readTab("ucinak");
		slogPronadjen = !rs.isEmpty();
		procenat = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT") : 0d;
		iznos = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS") : 0d;
		procenat1 = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT1") : 0d;
		iznos1 = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS1") : 0d;
		
		return slogPronadjen;
	}

	@Override
	public void naEkran()
	{
		// String concatenation formats the doubles, so 12.5 shows as "12.5" and 100 as "100.0".
		txtProcenat.setText((slogPronadjen) ? procenat + "" : "");
		txtIznos.setText((slogPronadjen) ? iznos + "" : "");
		txtProcenat1.setText((slogPronadjen) ? procenat1 + "" : "");
		txtIznos1.setText((slogPronadjen) ? iznos1 + "" : "");
	}

	@Override
	public void saEkrana()
	{
		// Blank or non-numeric text becomes 0, which the validation checks then reject where a
		// value is required.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0d);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0d);
		procenat1 = NumberUtil
				.strToDoubleDef(txtProcenat1.getText().trim(), 0d);
		iznos1 = NumberUtil.strToDoubleDef(txtIznos1.getText().trim(), 0d);
	}

	@Override
	public boolean upis()
	{
		// Month and worker ids go in as conditions and the four values as written columns; how
		// they are combined into the statement is up to insertTab.
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUpis("PROCENAT", procenat);
		dodajUpis("IZNOS", iznos);
		dodajUpis("PROCENAT1", procenat1);
		dodajUpis("IZNOS1", iznos1);
		boolean result = insertTab("ucinak");
		return result;
	}

	@Override
	public void posleUspeleAkcije()
	{
		// Re-validating up to the worker field reloads the month list and total, then clearing
		// slogPronadjen blanks the four value fields for the next entry.
		SwingUtil.setFocusTo(txtRadnik, true);
		unosIspravanDo(txtRadnik);
		slogPronadjen = false;
		naEkran();
		super.posleUspeleAkcije();
	}

	// @see ProveraUnosaListener
	@Override
	public boolean unosIspravanDo(Component control)
	{
		// Validation is a cascade: for a given control it checks every field before it and returns
		// true on reaching it, e.g. leaving txtMesec checks only the year, while leaving txtIznos1
		// checks year, month, Rbob, worker and the first pair.
		saEkrana();
		if (control == txtGodina)
		{
			return true;
		}
		if (godina < 4)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (control == txtMesec)
		{
			return true;
		}
		if (mesec == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		else if (mesec < 1 || mesec > 12)
		{
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+ " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (control == txtRBOB)
		{
			return true;
		}
		if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S"))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
			SwingUtil.setFocusTo(txtRBOB, true);
			return false;
		}
		// Conditions accumulate until the next readTab; the company code restricts the month
		// lookup only when Opcije.mesecpred is set.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);

		CursorTableModel rs = readTab("mesec");
		boolean result = !rs.isEmpty();
		// mesecid is stored before the status check, so a month with status "N" still replaces the
		// previous id.
		mesecid = (result) ? rs.getIntAtCol("ID") : 0;
		if (!result)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		
		if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N"))
		{
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));
		
		// Leaving the worker field reloads the list for the validated month and stops before the
		// worker is looked up.
		if (control == txtRadnik)
		{
			onShow();
			return true;
		}
		if (radnik == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// Workers are looked up by code within the current company; on a miss radnikid becomes 0
		// and the name label is cleared.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		result = !rs.isEmpty();
		radnikid = (result) ? rs.getIntAtCol("ID") : 0;
		String ime = (result) ? rs.getStringAtCol("IME") : "";
		String prezime = (result) ? rs.getStringAtCol("PREZIME") : "";
		String otac = (result) ? rs.getStringAtCol("OTAC") : "";
		if (!result)
		{
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		
		// Name label reads surname, OTAC, first name, separated by spaces.
		txtRadnikNatpis.setText(prezime + " " + otac + " " + ime);
		if (control == txtProcenat)
		{
			return true;
		}
		if (control == txtIznos)
		{
			return true;
		}
		// At least one of the first percent or amount must be non-zero; the second pair may stay
		// 0.
		if (procenat == 0d && iznos == 0d)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat ili iznos !");
			SwingUtil.setFocusTo(txtProcenat, true);
			return false;
		}
		if (control == txtProcenat1)
		{
			return true;
		}
		if (control == txtIznos1)
		{
			return true;
		}

		return true;
	}

	public void onShow()
	{

		// Loads the list for the current mesecid, so it shows the month validated last.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(mesecid);

		lista = DataCollector.vratiKursorZa(SQL_LIST, params);
		getTable().setModel(lista);
		sumiranje();
		configureTable();
	}

	@Override
	protected void configureTable()
	{
		// An empty model has no columns to size, so the widths are skipped.
		if (lista.getColumnCount() == 0)
			return;
		
		SwingUtil.setColumn(tblSpisak, "Radnik", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Prezime", 100, 250, 400);
		SwingUtil.setColumn(tblSpisak, "Ime", 100, 250, 400);
		SwingUtil.setColumn(tblSpisak, "Procenat", 100, 250, 400);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Procenat1", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Iznos1", 60, 80, 100);
		super.configureTable();
	}

	public void sumiranje()
	{
		// Only the "Iznos" column is totalled, not "Iznos1"; rows of 100.0 and 250.5 show "350.5".
		double ukIznos = 0d;
		for (int i = 0; i < lista.getRowCount(); i++)
		{
			ukIznos += lista.getDoubleAtCol(i, "Iznos");
		}
		txtUkIznos.setText(ukIznos + "");
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Column 0 is the worker code from SQL_LIST; in edit mode focus goes to the percent field,
		// otherwise the row is validated up to that field and its listener is triggered there.
		txtRadnik.setText(lista.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtProcenat, true);
		else if (unosIspravanDo(txtProcenat)) SviPodaciZaSifruListener.odreagujZa(txtProcenat);
	}

	@Override
	public void printPressed(Component control)
	{

		saEkrana();
		// Validating up to the worker field also sets mesecid and refreshes the list, so the
		// report uses the month on screen.
		if (!unosIspravanDo(txtRadnik))
			return;

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"IzvRealizacije", getTitle());
		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());


			ArrayList<Object> params = new ArrayList<Object>();
			params.add(mesecid);

			// The report reads the ucinak rows and columns of the on-screen list (SQL_LIST),
			// filtered by the same mesecid.
			new PokreniReport("IzvRealizacije", SQL_LIST, params, paramsMap,application,sd.naStampac,sd.stampacOpciono);
		}

	}
}
