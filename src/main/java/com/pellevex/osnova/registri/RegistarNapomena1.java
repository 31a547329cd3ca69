/*
 * Edits a note record in the napomena table, keyed by the numeric code SIFRA, with a name and
 * three text areas stored in OPIS1, OPIS2 and OPIS5. saEkrana copies screen values into the
 * fields. citanje replaces them with the row read for that code, and naEkran writes them back to
 * the controls. These fields are the state shared by the screen and the upis and brisanje calls,
 * and after a successful action the form clears for the next code.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegistarNapomena1 extends ServisFrame {
	
			/**
			 * The only parameter is the code, supplied by printPressed; the query selects OPIS1
			 * through OPIS20 while the form edits three of them.
			 */
			public static final String SQL_REPORT = "select SIFRA, NAZIV," +
					 "OPIS1,OPIS2,OPIS3,OPIS4,OPIS5,OPIS6,OPIS7," +
					 "OPIS8,OPIS9,OPIS10,OPIS11,OPIS12,OPIS13,OPIS14," +
					 "OPIS15,OPIS16,OPIS17,OPIS18,OPIS19,OPIS20 from napomena " +
					 "where  SIFRA=?";
			
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Copies of the screen values, refreshed by saEkrana and overwritten by citanje.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String opis1 = "";
	private String opis2 = "";
	private String opis5 = "";
	
	/** UI */
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextArea txtOpis1;
	private JTextArea txtOpis2;
	private JTextArea txtOpis5;

	public RegistarNapomena1(Application aApp) {
		super(aApp);
		setTitle("Registar napomena");
		
		// With layout 1 the buttons go into the inherited button panel, each inserted at index 0,
		// so save ends up before delete; layout 0 adds them in layoutComponentsSouth instead.
		if(Opcije.izgled == 1)
  	{
  		super.pnlButtons.add(createButton(new BrisanjePodatakaAction(this),
  				ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_brisanje_over.png")),0);
  		super.pnlButtons.add(createButton(new UpisPodatakaAction(this),
  				ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_snimi_over.png")),0);
  	}
		
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
		
		pnlButtons.getComponent(0).setFocusable(true);
	}
	
	
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(35, true,4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(190);
		txtSlobodnaSifra.setColumns(20);
		// The code field, the read-only field beside it, and the NAPOMENA table's SIFRA column are
		// all handed to this focus listener.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "NAPOMENA", "SIFRA", potvrda));
		
		txtSifra.addKeyListener(KeyListeners.browseNapomena(txtSifra, application, potvrda));

		txtNaziv =SwingUtil.createSelectAllTextField(227,true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis1 = SwingUtil.createTextArea();
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis2 = SwingUtil.createTextArea();
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis5= SwingUtil.createTextArea();
		txtOpis5.addFocusListener(new ProveraUnosaListener(this));
	
		
	}
	
	/**
	 * One single-column grid with a row per text area, each in an 800 by 150 scroll pane, pinned
	 * to the top of a border panel.
	 */
	private JPanel napomena() {
		JPanel napomena = createBorderPane();
		JPanel content = createGridPane(0, 1);
		JPanel row = null;
		row = createFlowPane();	
		row.add(SwingUtil.areaInScrollPane(txtOpis1, 800, 150),"South");
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis2, 800, 150),"South");
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis5, 800, 150),"South");
		content.add(row);
		napomena.add(content,BorderLayout.NORTH);
		return napomena;
	}

	/*
	 * 
	 * UI
	 */

	
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel borderPanel = createBorderPane();
		JPanel tekstpoljaPanel = createGridPane(0, 1);
		JPanel napomenaPanel = createGridPane(0, 1);
		JPanel napomenaPanelTeskst = createGridPane(0, 1);
	
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 58));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		tekstpoljaPanel.add(row);
		// A Swing component has only one parent, so adding the row here takes it out of
		// tekstpoljaPanel. When this condition holds the Šifra and Naziv rows show through
		// napomenaPanelTeskst, otherwise through tekstpoljaPanel.
		if (Dodatak.t_nafta() || Dodatak.ilic_trgovina() || Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
			napomenaPanelTeskst.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 58));
		row.add(txtNaziv);
		tekstpoljaPanel.add(row);
		if (Dodatak.t_nafta() || Dodatak.ilic_trgovina() || Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
			napomenaPanelTeskst.add(row);
		
		
		napomenaPanel.add(napomena());
		SwingUtil.addTitledBorder(napomenaPanel, "Napomena");
		
		// The same condition as above, so the panel placed here is the one that still holds the
		// Šifra and Naziv rows; otherwise napomenaPanelTeskst stays empty and unused.
		if (Dodatak.t_nafta() || Dodatak.ilic_trgovina() || Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
			borderPanel.add(napomenaPanelTeskst,BorderLayout.NORTH);
		else
			borderPanel.add(tekstpoljaPanel,BorderLayout.NORTH);
		borderPanel.add(napomenaPanel,BorderLayout.SOUTH);
		
		aContainer.add(borderPanel);
	}

	/**
	 * Adds the pair only for layout 0, the case the constructor leaves out, so each layout gets
	 * save and delete once.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		if(Opcije.izgled == 0)
  	{
			JPanel buttons = createFlowPane();
			buttons.add(createButton(new UpisPodatakaAction(this)));
			buttons.add(createButton(new BrisanjePodatakaAction(this)));
			aContainer.add(buttons);
  	}
	}

	protected void layoutComponentsEast(Container aContainer) {
		// ne koristi se
	}

	protected void layoutComponentsWest(Container aContainer) {
		// ne koristi se
	}

	public void saEkrana() {
		// An empty or non-numeric code falls back to 0, which unosIspravanDo rejects.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis5 = txtOpis5.getText().trim();
	}

	public void naEkran() {
		// After a miss the typed code is kept while every other field is cleared.
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtOpis5.setText(slogPronadjen ? opis5 : "");
	}

	/**
	 * Checks up to the control being left: the code field always passes, the name field needs a
	 * nonzero code, and any later control also needs a name; leaving txtOpis1 with code 12 and an
	 * empty name shows "Unesite naziv napomene." and focuses the name.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru napomene.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv napomene.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}	
		return true;
	}

	/**
	 * events
	 */
	
	
	public void deletePressed(Component aControl){
		// Reads the record again so the confirmation shows its stored name and a code with no row
		// deletes nothing.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Napomena" + " \"" + naziv + "\"");
		if (!potvrda) return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		ArrayList<Object> params = new ArrayList<Object>();
		// The report gets the code typed on screen; nothing runs if the dialog returns false.
		saEkrana();
		params.add(sifra);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarNapomena", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarNapomena", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		saEkrana();
		
		// The SIFRA condition goes in before readTab; with no matching row every text field
		// becomes empty.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("napomena");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis5 = slogPronadjen ? rs.getStringAtCol("OPIS5") : "";
		return slogPronadjen;
	}

	public boolean upis() {
   			// Uses the fields as they stand, so they must already hold the screen values; the code
   			// is the key condition and the name and three note columns are the values.
   			dodajUslov("SIFRA", sifra);
    		dodajUpis("NAZIV", naziv);
    		dodajUpis("OPIS1", opis1);
    		dodajUpis("OPIS2", opis2);
    		dodajUpis("OPIS5", opis5);
    		
	   		//insert upit
	    	boolean result = insertTab("napomena");
  		    	
		return result;
	}

	public boolean brisanje() {
			dodajUslov("SIFRA", sifra);
		
		boolean result = deleteTab("napomena");
		return result;
	}

	public void posleUspeleAkcije() {
		// With the flag cleared, naEkran empties every field but the code.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}


}
