/*
 * Backs the maintenance screen for odjeljenje rows that belong to the current company
 * (Procedure.sifra_preduzeca), with fields for code, name and type above a list of all such rows.
 * saEkrana copies the text fields into the sifra, naziv and tip fields, and naEkran copies them
 * back. citanje, upis and brisanje first read the screen, then add the company and code as key
 * conditions with dodajUslov before calling readTab, insertTab or deleteTab on the same table.
 * unosIspravanDo checks the fields in screen order, and posleUspeleAkcije refreshes the list and
 * clears the form after an action.
 */
package com.pellevex.osnova.registri;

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

public class RegistarOdjeljenja extends RegistarFrame 
{
	private static final long serialVersionUID = 1L;
	/**
	 * The aliases 'Sifra', 'Naziv' and 'Tip' are the column names that configureTable looks up.
	 * The company code is concatenated in when the class is initialized, so this string keeps that
	 * value for the life of the class.
	 */
	public static final String SQL_LIST = 
		"select SIFRA AS 'Sifra',NAZIV AS 'Naziv',TIP AS 'Tip' FROM odjeljenje "
		+ " WHERE SIFRAP=" + Procedure.sifra_preduzeca + " ORDER BY SIFRA";
        public static final String SQL_REPORT = 
		"select SIFRA, NAZIV,TIP from odjeljenje "
		+ " WHERE SIFRAP=" + Procedure.sifra_preduzeca + " ORDER BY SIFRA";

	private int sifra = 0;
	private String naziv = "";
	private String tip = "";
        
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtTip;

	/**
	 * Holds the rows of SQL_LIST for the list table; onItemSelect takes the code from its column
	 * 0.
	 */
	private DBTableModel mdlSpisak;

	
	/* ---------------------------------------- */
	/* ------------- constructor -------------- */
	/* ---------------------------------------- */
	public RegistarOdjeljenja(final Application aApp)
	{
		super(aApp);
		setTitle("Registar " + Nazivi.odjeljenja(false));

                mdlSpisak = new DBTableModel();
		pack();
	}
	
	
	
	/* -------------------------------------------- */
	/* ------------- layout techniques ------------ */
	/* -------------------------------------------- */
	protected void initComponents()
	{
		txtSifra = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(290);

		// The listener is given the read-only txtSlobodnaSifra as its output field and ties the
		// code field to column SIFRA of table odjeljenje.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(
		txtSifra, txtSlobodnaSifra, "odjeljenje", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(330, true);
                txtNaziv.setDocument(new StringDocument(40));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtTip = SwingUtil.createSelectAllTextField(50, true);
		txtTip.addFocusListener(new ProveraUnosaListener(this));
                txtTip.setDocument(new StringDocument(20));
                
		// Tab from the last field moves to the first button, so the focus order runs code, name,
		// type, then buttons.
		txtTip.setNextFocusableComponent(pnlButtons.getComponent(0));
	}
	
	
	
	protected void layoutComponents(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
                
                row.add(SwingUtil.createJLabel("Šifra:", 130));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 130));
		row.add(txtNaziv);
		content.add(row);

                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tip:", 130));
		row.add(txtTip);
		content.add(row);
                
		aContainer.add(content);
	}
	
        
	/* ----------------------------------------- */
	/* ------------- crud management ----------- */
	/* ---------------------------------------- */
	
	public boolean brisanje()
	{
		// The screen is read first so that the key condition uses the code now typed. Both SIFRAP
		// and SIFRA are needed to pick one company's row.
		saEkrana();

		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("odjeljenje");

		return result;
	}
		
	public boolean citanje()
	{
		saEkrana();

                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifra);
		CursorTableModel rs = readTab("odjeljenje");
		// slogPronadjen is what naEkran and deletePressed go by. When no row matches, naziv and
		// tip are blanked so that stale values from an earlier record cannot show.
		this.slogPronadjen = ! rs.isEmpty();
                
                this.naziv = this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		this.tip = this.slogPronadjen ? rs.getStringAtCol("TIP") : "";
                
		return this.slogPronadjen;
	}

        public void printPressed(Component aControl)
        {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            StampaDialog sd = new StampaDialog(application.getMainFrame(),
                    RegistarOdjeljenja.class.getSimpleName(),
                    this.getTitle());            
		
            // The report runs only when the dialog is confirmed. SQL_REPORT has no bound
            // parameters, so params stays empty, and only the company name and the chosen title go
            // in paramsMap.
            if(sd.execute())
            {
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                
                ArrayList<Object> params = new ArrayList<>();
                new PokreniReport(RegistarOdjeljenja.class.getSimpleName(), SQL_REPORT,
                        params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            } 
        }

	public void deletePressed(Component control)
	{
		// Reloads the record for the typed code so the confirmation shows the stored name. If no
		// record exists, it returns without asking.
		citanje();
		if(!this.slogPronadjen)
		{
			return;
		}

		/* pitati za potvrdu */
		boolean potvrda = SwingUtil.brisanjePotvrdjeno
			(this, Nazivi.Odjeljenje(false) + " \"" + naziv + "\"");
			
		if(!potvrda)
		{
			return;
		}        
		super.deletePressed(control);
	}

        @Override
	public void onShow()
	{
                mdlSpisak.setQuery(SQL_LIST);               
                configureTable();
	}
        @Override
	protected void configureTable()
	{
                // Until setQuery has produced columns, the model is not attached and the column
                // widths are not set.
                if (mdlSpisak.getColumnCount() != 0) 
                {				
                    getTable().setModel(mdlSpisak);
                    SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 150);
                    SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 600);
                    SwingUtil.setColumn(tblSpisak, "Tip", 60, 80, 150);
                    super.configureTable();
                }
	}

	public void naEkran()
	{
            txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
            txtTip.setText(this.slogPronadjen ? this.tip : "");
	}

	public void saEkrana()
	{
            // A blank or non-numeric code becomes the default 0, which unosIspravanDo then reports
            // as a missing code.
            sifra = NumberUtil.strToIntDef (txtSifra.getText().trim(), 0);
            naziv = txtNaziv.getText().trim();
            tip = txtTip.getText().trim();
	}	

	
	public boolean upis()
	{
		saEkrana();

		// pnlButtons is none of the input fields, so every check in unosIspravanDo runs before the
		// insert.
		if(!this.unosIspravanDo(pnlButtons))
		{
			return false;
		}

                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("TIP", tip);
                
		boolean result = insertTab("odjeljenje");

		return result;
	}

	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank the name and type, while the typed code stays
		// for the next entry.
		this.slogPronadjen = false;       
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

    public boolean unosIspravanDo(final Component aControl)
    {
		// Checks run in screen order and stop with true on reaching aControl. For example, leaving
		// txtNaziv checks only that the code is non-zero; passing pnlButtons also requires a
		// non-empty name and type.
		if(aControl == txtSifra)
		{
			return true;
		}

		saEkrana();
                if(this.sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
            
		if(aControl == txtNaziv)
		{
			return true;
		}
		if(naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
            
		if(aControl == txtTip)
		{
			return true;
		}
		if(tip.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite tip.");
			SwingUtil.setFocusTo(txtTip, true);
			return false;
		}

		return true;
    }

	public void onItemSelect(final int aRow, final int aColumn,
							 final boolean aEditMode)
    {
		// Column 0 is SIFRA in SQL_LIST. Edit mode moves the user to the name field; otherwise
		// SviPodaciZaSifruListener is run for txtNaziv.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if(aEditMode)
		{
			SwingUtil.setFocusTo(txtNaziv, true);
		}
		else
		{
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
    }
}
