/*
 * Backs the maintenance screen for the opstina table, with fields for code, name, account, income,
 * entity, tax-form code and, in version "B" only, a kanton with its name read from table KANTON.
 * Opcije.verzija shapes the screen: the allowed entity codes, the labels, which rows are laid out,
 * the end of the focus order and whether kanton is read and checked all depend on it. As in the
 * other registers, saEkrana and naEkran move values between the fields and the screen,
 * citanje/upis/brisanje add key conditions before the table call, and unosIspravanDo validates the
 * fields in order up to the field being left, setting a help text in txtPomoc.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarOpstina extends RegistarFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * The aliases are the names configureTable looks up. The query has no company filter, so it
	 * covers every opstina row.
	 */
	public static final String SQL_LIST =
		"select SIFRA as 'Sifra', NAZIV as 'Naziv', ZIRORAC as 'Ziroracun', PRIHOD as 'Prihod' from opstina order by SIFRA";
        public static final String SQL_REPORT = 
		"select SIFRA, NAZIV, ZIRORAC, PRIHOD from opstina";

	private int sifra = 0;
	private String naziv = "";
	private String zirorac = "";
	private String prihod = "";
	private String entitet = "";
	private String sifrapp = "";
        /**
         * kanton is read from the screen and shown only in version "B", yet citanje loads it and
         * upis writes it in every version.
         */
        private int kanton = 0;
	private String kantonNaziv = "";

	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtZirorac;
	private JTextField txtPrihod;
	private JTextField txtEntitet;
	private JTextField txtSifrapp;
	private JTextField txtKanton;
	private JTextField txtKantonNaziv;
	private JTextField txtSifraNatpis;
	private DBTableModel mdlSpisak;

	public RegistarOpstina(final Application aApp)
	{
		super(aApp);
		setTitle("Registar opština");

		mdlSpisak = new DBTableModel();
		pack();
		// Starts the user on the code field once the frame has been packed.
		SwingUtil.setFocusTo(txtSifra, true);
	}

	
	protected void initComponents()
	{
		txtSifra = SwingUtil.createSelectAllTextField(40, true, 4);
                txtSifra.setDocument(new NumberDocument(6));
		txtSifraNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener
			(txtSifra, txtSifraNatpis, "OPSTINA", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(290, true);
                txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtZirorac = SwingUtil.createSelectAllTextField(290, true);
                txtZirorac.setDocument(new StringDocument(30));
		txtZirorac.addFocusListener(new ProveraUnosaListener(this));
               
		txtPrihod = SwingUtil.createSelectAllTextField(80, true);
                txtPrihod.setDocument(new StringDocument(10));
		txtPrihod.addFocusListener(new ProveraUnosaListener(this));

                txtEntitet = SwingUtil.createSelectAllTextField(30, true);
                txtEntitet.addFocusListener(new ProveraUnosaListener(this));
                txtEntitet.setDocument(new StringDocument(3));
                // The entity codes offered depend on the version: three codes for "S", four for
                // any other value.
                final String[] array;
                if(Opcije.verzija.equalsIgnoreCase("S"))
                {
                    array = new String[]
                    {
			"SRB", "INO", "KIM"
                    };
                }   
                else
                {
                     array = new String[]
                    {
			"RS", "FBH", "INO", "BD"
                    };
                }
                // This replaces the StringDocument(3) set a few lines above, so the field's
                // document is now the SelectOneDocument built from the chosen code list.
                txtEntitet.setDocument(new SelectOneDocument(array, true));
                
                
                txtSifrapp = SwingUtil.createSelectAllTextField(40,true);
		txtSifrapp.setDocument(new StringDocument(3));
		txtSifrapp.addFocusListener(new ProveraUnosaListener(this));
		
                txtKanton = SwingUtil.createSelectAllTextField(30, true,4);
                txtKanton.setDocument(new NumberDocument(3));
                txtKanton.addFocusListener(new ProveraUnosaListener(this));
                
                txtKantonNaziv = SwingUtil.createReadOnlyTextField(170);
                txtKanton.addFocusListener
                    (new NazivPoKljucuListener(txtKanton, txtKantonNaziv,
                        "KANTON", "SIFRA", "NAZIV"));
                // Besides the name lookup on focus loss, a key listener on the kanton field opens
                // a kanton browser.
                txtKanton.addKeyListener(KeyListeners.browseKanton(txtKanton, application));

                // The focus order ends at the last field shown: kanton in version "B", where its
                // row is laid out, otherwise the tax-form code.
                if(Opcije.verzija.equalsIgnoreCase("B"))
                {
                    txtKanton.setNextFocusableComponent(pnlButtons.getComponent(0));
                }
                else
                {
                    txtSifrapp.setNextFocusableComponent(pnlButtons.getComponent(0));
                }
	}
	
	
	
	protected void layoutComponents(final Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Šifra:", 150));
		row.add(txtSifra);
		row.add(txtSifraNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 150));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Žiro-račun:", 150));
		row.add(txtZirorac);
		content.add(row);

                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prihod:", 150));
		row.add(txtPrihod);
                // The hint next to the entity field lists the same codes as the array passed to
                // SelectOneDocument for the active version.
                row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ?
                        "Vrsta(SRB,INO,KIM)" : "Vrsta(RS,FBH,BD ili INO):", 180));
		row.add(txtEntitet);
                content.add(row);
                content.add(row);
		
		row = createFlowPane();
                row.add(SwingUtil.createJLabel("Šifra za  poresku prijavu:", 150));
                row.add(txtSifrapp);
                // Kanton label, code and name are added only in version "B"; in other versions
                // these fields exist but are never shown.
                if(Opcije.verzija.equalsIgnoreCase("B"))
                {
			row.add(SwingUtil.createJLabel("Kanton:", 50));
			row.add(txtKanton);
			row.add(txtKantonNaziv);
                }
                content.add(row);
		aContainer.add(content);
	}

	public boolean brisanje()
	{
		saEkrana();

		// Only SIFRA forms the key here, because opstina rows are not tied to a company.
		dodajUslov("SIFRA", this.sifra);
		boolean result = deleteTab("opstina");

		return result;
	}

	public void deletePressed(Component control)
	{
		// The record is reread so the confirmation shows its stored name. If the code has no
		// record, nothing happens.
		citanje();
		if(!this.slogPronadjen)
		{
			return;
		}

		/* pitati za potvrdu */
		boolean potvrda = SwingUtil.brisanjePotvrdjeno
			(this, "Opstina \"" + naziv + "\"");
			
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
		if (mdlSpisak.getColumnCount() != 0) 
                {				
                    getTable().setModel(mdlSpisak);

                    SwingUtil.setColumn(tblSpisak, "Naziv", 100, 320, 500);
                    // This overload also gives a display header ("Šifra", "Žiroracun") that
                    // differs from the query alias, which is still the lookup key.
                    SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra",40, 100, 400);
                    SwingUtil.setColumn(tblSpisak, "Ziroracun", "Žiroracun",30, 100, 200);
                    SwingUtil.setColumn(tblSpisak, "Prihod", 40, 70, 200);
                    super.configureTable();
		}
	}
        
        public void printPressed(Component control)
        {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            StampaDialog sd = new StampaDialog(application.getMainFrame(),
                    RegistarOpstina.class.getSimpleName(),
                    this.getTitle());            
		
            if(sd.execute()) 
            {
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                
                ArrayList<Object> params = new ArrayList<>();
                new PokreniReport(RegistarOpstina.class.getSimpleName(),
                        SQL_REPORT, params, paramsMap, application, 
                        sd.naStampac, sd.stampacOpciono);
            } 
	}

	public boolean citanje()
	{
		saEkrana();

		// Reads the opstina row for the typed code; on a miss every text field is blanked and
		// kanton becomes 0.
		dodajUslov("SIFRA", this.sifra);
		CursorTableModel rs = readTab("opstina");
		this.slogPronadjen = ! rs.isEmpty();
                
		this.naziv = this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		this.zirorac = this.slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		this.prihod = this.slogPronadjen ? rs.getStringAtCol("PRIHOD") : "";
		this.entitet = this.slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
                this.sifrapp = this.slogPronadjen ? rs.getStringAtCol("SIFRAPP") : "";
		this.kanton = this.slogPronadjen ? rs.getIntAtCol("KANTON") : 0;
		
                /* naziv kantona */
                dodajUslov("SIFRA", this.kanton);
		rs = readTab("kanton");
		boolean result = !rs.isEmpty();
		// The name is kept only when kanton is non-zero and the lookup found a row. For example,
		// kanton 0 gives "" whatever KANTON holds, and kanton 7 with no KANTON row 7 also gives
		// "".
		this.kantonNaziv = this.kanton != 0 ? (result ? rs.getStringAtCol("NAZIV") : "") : "";

		return this.slogPronadjen;
	}

	public void naEkran()
	{
		txtNaziv.setText(this.slogPronadjen ? this.naziv : "");
		txtZirorac.setText(this.slogPronadjen ? this.zirorac : "");
		txtPrihod.setText(this.slogPronadjen ? "" + this.prihod : "");
		txtEntitet.setText(this.slogPronadjen ? ""+ this.entitet : "");
                txtSifrapp.setText(this.slogPronadjen ? ""+ this.sifrapp : "");
		// Kanton fields are filled only where they are laid out, so outside version "B" they keep
		// their text.
		if(Opcije.verzija.equalsIgnoreCase("B"))
                {
                    txtKanton.setText(this.slogPronadjen ? "" + this.kanton : "");
                    txtKantonNaziv.setText(this.slogPronadjen ? ""+ this.kantonNaziv : "");
                }
	}

	public void saEkrana()
	{
		this.sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		this.naziv = txtNaziv.getText().trim();
		this.zirorac = txtZirorac.getText().trim();
		this.prihod = txtPrihod.getText().trim();
                
                // Short entity input is expanded and written back to the field before it is
                // stored. For example, "f" or "FB" becomes "FBH" and "in" becomes "INO"; any other
                // text is kept as typed.
                if("R".equalsIgnoreCase(txtEntitet.getText().trim())||
                    "RS".equalsIgnoreCase(txtEntitet.getText().trim())){
                    txtEntitet.setText("RS"); 
                } else if("F".equalsIgnoreCase(txtEntitet.getText().trim())||
                    "FB".equalsIgnoreCase(txtEntitet.getText().trim())){
                    txtEntitet.setText("FBH"); 
                } else if("B".equalsIgnoreCase(txtEntitet.getText().trim())||
                    "BD".equalsIgnoreCase(txtEntitet.getText().trim())){
                    txtEntitet.setText("BD"); 
                }else if("I".equalsIgnoreCase(txtEntitet.getText().trim())||
                    "IN".equalsIgnoreCase(txtEntitet.getText().trim())){
                    txtEntitet.setText("INO"); 
                }else if("S".equalsIgnoreCase(txtEntitet.getText().trim())||
                    "SR".equalsIgnoreCase(txtEntitet.getText().trim())){
                    txtEntitet.setText("SRB"); 
                }
		this.entitet = txtEntitet.getText().trim();
                this.sifrapp = txtSifrapp.getText().trim();
		// Outside version "B" the kanton field is not read, so kanton keeps the value last set by
		// citanje (0 after a miss), and upis writes that.
		if(Opcije.verzija.equalsIgnoreCase("B"))
                {
                    this.kanton=NumberUtil.strToIntDef(txtKanton.getText().trim(), 0);
                }
	}

	public boolean upis()
	{
		saEkrana();

		// pnlButtons matches no input field, so every check in unosIspravanDo runs before the
		// insert.
		if(!this.unosIspravanDo(pnlButtons))
		{
			return false;
		}

		// SIFRA is the key condition and the other columns are values, including KANTON in every
		// version.
		dodajUslov("SIFRA", this.sifra);
		dodajUpis("NAZIV", this.naziv);
		dodajUpis("ZIRORAC", this.zirorac);
		dodajUpis("PRIHOD", this.prihod);
		dodajUpis("ENTITET", this.entitet);
		dodajUpis("SIFRAPP", this.sifrapp);
		dodajUpis("KANTON", this.kanton);
		boolean result = insertTab("opstina");

		return result;
	}

	public void onItemSelect(int row, int column, boolean editMode)
    {
		// Column 0 is SIFRA in SQL_LIST. In edit mode focus moves to the name field; otherwise
		// SviPodaciZaSifruListener is run for txtNaziv to load the rest.
		txtSifra.setText(mdlSpisak.getValueAt(row, 0).toString());

	
                    if(editMode)
                    {
                        SwingUtil.setFocusTo(txtNaziv, true);
                    }
                    else
                    {
                        SviPodaciZaSifruListener.odreagujZa(txtNaziv);
                    }
               
    }

	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank the detail fields, ready for the next code.
		this.slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public boolean unosIspravanDo(final Component aControl)
	{
		// Fields are checked in screen order and the method returns true on reaching aControl,
		// after setting a help text for that field. For example, leaving txtPrihod checks the code
		// and name only, while pnlButtons runs every check.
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
			txtPomoc.setText("NAPOMENA: Unesite naziv opštine!!!");
			return true;
		}
		if(naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
                // Account and income are never checked for content, only used as stop points with
                // a help text.
                if(aControl == txtZirorac)
		{
			txtPomoc.setText("NAPOMENA: Žiro-račun nije obavezno polje.");
			return true;
		}
                if(aControl == txtPrihod)
		{
			txtPomoc.setText("NAPOMENA: Prihod nije obavezno polje.");
			return true;
		}
                if(aControl == txtEntitet)
		{
			txtPomoc.setText("NAPOMENA: Unesite entitet!!!");
			return true;
		}            
		// Entity must not be empty; the message lists codes according to the version.
		if(entitet.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, Opcije.verzija.equalsIgnoreCase("S") ? " Unesite  SRB ili INO ." : " Unesite entitet (RS ,BIH,INO,BD) .");
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
                // The tax-form code is a stop point only; it is never checked for content.
                if(aControl == txtSifrapp)
		{
			txtPomoc.setText("NAPOMENA: Unesite šifru za poresku prijavu!!!");
			return true;
		}
                // In version "B" a non-zero kanton with an empty name field is rejected, the empty
                // name being taken as an unknown kanton code.
                if(Opcije.verzija.equalsIgnoreCase("B"))
                {
                    if(aControl == txtKanton)
                    {
                        txtPomoc.setText("NAPOMENA: Kanton nije obavezno polje.");
                        return true;
                    }
                    else if(kanton != 0 && txtKantonNaziv.getText().length() == 0)
                    {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kantona!");
                            SwingUtil.setFocusTo(txtKanton, true);
                            return false;
                    }
                }
                return true;
	}
}
