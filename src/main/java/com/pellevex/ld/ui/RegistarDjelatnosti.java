/*
 * Maintains the delatnost rows of the current company, those whose SIFRAP equals
 * Procedure.sifra_preduzeca, through a form with a code and a name. saEkrana pulls the form text
 * into sifra and naziv. citanje, upis and brisanje each call it first, then add SIFRAP and SIFRA
 * conditions before their table call. The list model is bound to the table only in configureTable,
 * once the company-scoped query that onShow sets has produced columns. deletePressed asks for
 * confirmation, and brisanje refuses the deletion when a radnici row references the activity.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

public class RegistarDjelatnosti extends RegistarFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * onShow binds the single ? to the company code; SQL_REPORT uses the same placeholder, which
	 * printPressed fills.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from delatnost where SIFRAP=? order by sifra";
	public static final String SQL_REPORT = "select SIFRA , NAZIV  from delatnost where SIFRAP=? order by sifra";

	public RegistarDjelatnosti(Application aApp)
	{
		super(aApp);
		setTitle("Registar " + Nazivi.djelatnosti(false));
		// The model is not attached to the table here; configureTable does that once the model has
		// columns.
		mdlSpisak = new DBTableModel();
		pack();
	}


	private int sifra = 0;
	private String naziv = "";
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private DBTableModel mdlSpisak;

	protected void initComponents()
	{
		txtSifra = SwingUtil.createSelectAllTextField(50, true);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "DELATNOST", "SIFRA"));
		txtNaziv = SwingUtil.createSelectAllTextField(281, true);
		txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this)); 
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer)
	{
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 61));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 61));
		row.add(txtNaziv);
		content.add(row);
		aContainer.add(content);
	}

	public boolean brisanje()
	{
		saEkrana();
		boolean result = false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		// Looks up the activity's ID by company code and code; if no row is found, the ID is 0.
		CursorTableModel rs = findCol("delatnost", "ID");
		int delatnostid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
		// If provjera reports a radnici row with this DELATNOSTID, deletion is blocked, as the
		// message says; otherwise the row is deleted by its ID alone.
		if (!provjera("radnici", "DELATNOSTID", delatnostid)) {
			dodajUslov("ID", delatnostid);
			result = deleteTab("delatnost");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati " + Nazivi.djelatnost(false) + " koja postoji u radniku!");
			SwingUtil.setFocusTo(txtSifra, true);
		}
		return result;
	}

	public boolean citanje()
	{
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("delatnost");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		return slogPronadjen;
	}

	public void naEkran()
	{
		txtNaziv.setText(slogPronadjen ? naziv:"");
	}

	public void saEkrana()
	{
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	public boolean upis()
	{
		saEkrana();
		// pnlButtons matches no field, so both the code check and the name check run.
		if ( !unosIspravanDo(pnlButtons) ) return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		boolean result = insertTab("delatnost");
		return result;
	}

	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Validation stops at the control being left. Leaving txtSifra checks nothing, leaving
	 * txtNaziv checks only the code, and any other control checks the code and then the name. For
	 * example, an empty code gives 0, shows "Unesite šifru." and moves focus back to txtSifra.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		if ( aControl == txtSifra ) return true;
		saEkrana();
		if ( sifra == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if ( aControl == txtNaziv ) return true;
		if ( naziv.length() == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite nazvi.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<>();
		// Binds the company code to the placeholder in SQL_LIST.
		params.add(new Integer(Procedure.sifra_preduzeca));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {		
               // Zero columns means no query result has arrived yet, so the table keeps its
               // current model and no column widths are set.
               if (mdlSpisak.getColumnCount()!=0) {
			getTable().setModel(mdlSpisak);
                        SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 120);
			SwingUtil.setColumn(tblSpisak, "Naziv", 600, 800, 1000);
			super.configureTable();
		}
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Column 0 is Sifra from SQL_LIST; after the code is copied, focus either moves to the
		// name or the name is passed to SviPodaciZaSifruListener.odreagujZa.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if ( aEditMode )
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

	public void printPressed(Component aControl)
	{
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),  "RegistarDelatnosti", getTitle());
		if ( !sd.execute() ) return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		ArrayList<Object> params = new ArrayList<>();
		// Fills the SIFRAP placeholder in SQL_REPORT with the company code.
		params.add(Procedure.sifra_preduzeca);
		new PokreniReport("RegistarDelatnosti", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}
        
        @Override
	public void deletePressed(Component control)
	{
		// Confirmation comes before brisanje runs; declining returns focus to the code field and
		// deletes nothing.
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
		if ( !potvrda )
		{
                    SwingUtil.setFocusTo(txtSifra, true);
                    return;
                } else super.deletePressed(control);
                
		
	}
}
