/*
 * Stores, for each worker, a DL code (1, 2, 3, 4 or 6) and a scheme number in table vezaradnik,
 * keyed by the worker's database ID. The worker code typed in txtRadnik is looked up in radnici by
 * unosIspravanDo, which sets radnikID. radnikID is set only there, so validation has to run before
 * citanje, upis or brisanje use it as their RADNIKID condition. saEkrana and naEkran copy values
 * between the fields and dl, sema and radnik. onShow fills the list with the company's saved
 * assignments, and posleUspeleAkcije reloads that list and resets the form after each successful
 * action.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PodesavanjeRadnika extends RegistarFrame{
	/*------------------------Controls---------------------------*/
	private int dl = 0;
	private int sema = 0; 
	private int radnik = 0;
	/**
	 * Database ID of the worker whose code is in txtRadnik, as opposed to the typed code in
	 * radnik; it is 0 when the code matched no row.
	 */
	private int radnikID = 0;
	
	private JTextField txtDL; 
	private JTextField txtSema;
	private JTextField txtRadnik;
	private JTextField txtRadnikNaziv;
	
	/*------------------------Tables-----------------------------*/
	private CursorTableModel pom_kartica;
	
	private static final long serialVersionUID = -4644047953852365171L;

	public PodesavanjeRadnika(Application aApp) 
	{
		super(aApp);
		setTitle("Podešavanje šeme za radnike");
		pom_kartica = new CursorTableModel();
		getTable().setModel(pom_kartica);
		
		// Drops the second component of the button panel; index 0 stays and is the focus target
		// after txtSema.
		pnlButtons.remove(1);
		
		pack();
	}

	protected void initComponents() 
	{
		txtRadnik = SwingUtil.createSelectAllTextField(45, true, 4);
		txtRadnikNaziv = SwingUtil.createReadOnlyTextField(250);
		
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		
		txtDL = SwingUtil.createSelectAllTextField(45, true, 4);
		txtDL.setDocument(new NumberDocument(1));
		txtDL.addFocusListener(new ProveraUnosaListener(this));
		
		// The browse selection in onItemSelect fires this same listener directly through
		// odreagujZa(txtDL).
		txtDL.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtSema = SwingUtil.createSelectAllTextField(45, true, 4);
		txtSema.setDocument(new NumberDocument(3));
		txtSema.addFocusListener(new ProveraUnosaListener(this));

		// dl is still 0 here, so the scheme browse starts bound to that value; unosIspravanDo
		// calls this again with the entered DL when the check reaches txtSema.
		KeyListeners.poveziBrowseSema(txtSema, dl, application, potvrda);
		
		txtSema.setNextFocusableComponent(pnlButtons.getComponent(0));
		
	}

	protected void layoutComponents(Container aContainer) 
	{
		JPanel content = createGridPane(1,3);
		JPanel row = createFlowPane();
		
		// First row
		row.add(SwingUtil.createJLabel("Radnik:", 80));
		row.add(txtRadnik);
		row.add(txtRadnikNaziv);
		row.add(SwingUtil.createJLabel("DL(1,2,3,4,6):",40));
		row.add(txtDL);
		row.add(SwingUtil.createJLabel("Šema:", 40));
		row.add(txtSema);
		content.add(row);

		aContainer.add(content);
	}
	
	public void saEkrana()
	{
		// Empty or non-numeric text becomes 0, which unosIspravanDo treats as a missing value.
		dl = NumberUtil.strToIntDef(txtDL.getText(), 0);
		sema = NumberUtil.strToIntDef(txtSema.getText(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText(), 0);
	}
	
	public void naEkran()
	{
		txtDL.setText(slogPronadjen ? dl+"" : "");
		txtSema.setText(slogPronadjen ? sema+"" : "");
		
		// With no saved vezaradnik row, DL is prefilled from column D of the worker's radnici row,
		// or left empty if no worker matches radnikID.
		if (!slogPronadjen)
		{
			dodajUslov("ID",radnikID);
			CursorTableModel rs = readTab("radnici");
			String dL = !rs.isEmpty() ? rs.getStringAtCol("D") : "";
			
			txtDL.setText(dL);
		}
		
		txtDL.selectAll();
	}
	
	public boolean citanje() 
	{
		// The values read from the fields are replaced below by the row's DL and SEMA, or by 0
		// when no row exists.
		saEkrana();
		
		dodajUslov("RADNIKID",radnikID);
		CursorTableModel rs = readTab("vezaradnik");
		
		slogPronadjen = !rs.isEmpty();
		dl = slogPronadjen ? rs.getIntAtCol("DL") : 0;
		sema = slogPronadjen ? rs.getIntAtCol("SEMA") : 0;
		
		return slogPronadjen;
	}
	
	public boolean upis()
	{
		saEkrana();
		
		dodajUslov("RADNIKID",radnikID);
		dodajUpis("DL", dl);
		dodajUpis("SEMA", sema);
		
		boolean result = insertTab("vezaradnik");
		
		return result;
	}

	public boolean brisanje() 
	{
		dodajUslov("RADNIKID",radnikID);
		boolean result = deleteTab("vezaradnik");
		
		return result;
	}
	
	/**
	 * Validates the fields in screen order and returns true as soon as the check reaches aControl,
	 * so fields after it are not yet required. For example, with aControl == txtDL the worker code
	 * is checked and its name filled, but DL and the scheme are not. The worker lookup also sets
	 * radnikID.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		// Šifra radnika
		if (aControl == txtRadnik) {return true;}
		if (radnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite šifru radnika!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		CursorTableModel rs = readTab("radnici");
		
		radnikID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String ime = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
		String prezime = !rs.isEmpty() ? rs.getStringAtCol("PREZIME") : "";
		String otac = !rs.isEmpty() ? rs.getStringAtCol("OTAC") : "";
		
		// When no row is found this produces "  ", which trims to empty and triggers the
		// invalid-code message below.
		txtRadnikNaziv.setText(prezime + " "+otac+" "+ime);
		
		if(radnik != 0 && txtRadnikNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite ispravnu šifru radnika!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		// DL
		if (aControl == txtDL) {return true;}
		if (dl == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru za vid isplate (1,2,3,4 ili 6)!");
			SwingUtil.setFocusTo(txtDL, true);
			return false;
		}
		
		// DL
		if(dl!=1 && dl!=2 && dl!=3 && dl!= 4 && dl!= 6) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru za vid isplate (1,2,3,4 ili 6)!");
			SwingUtil.setFocusTo(txtDL, true);
			return false;
		}
		
		// Šema
		if (aControl == txtSema) {
			// Rebinds the scheme browse to the DL value just validated.
			KeyListeners.poveziBrowseSema(txtSema, dl, application, potvrda);
			
			return true;
		}
		if (sema == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite šemu!");
			SwingUtil.setFocusTo(txtSema, true);
			return false;
		}

		return true;
	}
	
	public void posleUspeleAkcije()
	{
		onShow();
		// Forcing slogPronadjen to false makes naEkran clear the scheme and refill DL from radnici
		// for the current radnikID.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRadnik, true);
	}
	
	public void deletePressed(Component control)
	{
		// Deletion is offered only when citanje found a row, and only after the user confirms for
		// this worker code.
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Radnik \"" + radnik + "\"");
		if (!potvrda) return;
		super.deletePressed(control);
	}
	
	/*--------------------------Browse action----------------------------*/
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) 
	{
		// Column 0 of the list is R.SIFRA from the onShow query, so this puts the worker code back
		// into the entry field.
		txtRadnik.setText(pom_kartica.getValueAt(aRow, 0).toString());
        if (aEditMode)
        {
            SwingUtil.setFocusTo(txtDL, true);
        }
        else
        {
        	SviPodaciZaSifruListener.odreagujZa(txtDL);
        }
		
	}
	
	/*--------------------------Tables action----------------------------*/
	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		
		// The filter on R.SIFRAP keeps only assignments whose worker belongs to the current
		// company, sorted by worker code.
		String sql = "SELECT R.SIFRA, CONCAT(R.PREZIME, ' ', R.IME) AS PREZIME_IME, V.DL, V.SEMA " +
				"FROM vezaradnik AS V LEFT OUTER JOIN radnici AS R ON V.RADNIKID = R.ID  " +
				"WHERE R.SIFRAP = ? ORDER BY R.SIFRA";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		configureTable();
	}
	
	protected void configureTable()
    {
        // The table model is replaced only when the query returned columns.
        if (pom_kartica.getColumnCount() != 0)
        {
            getTable().setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "PREZIME_IME", 400, 600, 800);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 300);
            SwingUtil.setColumn(tblSpisak, "DL", 60, 80, 300);
            SwingUtil.setColumn(tblSpisak, "SEMA", "ŠEMA",60, 80, 300);
        }
    }

}
