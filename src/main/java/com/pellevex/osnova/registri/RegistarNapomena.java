/*
 * Edits rows of the napomena table, each a numeric SIFRA code with a NAZIV name and twenty OPIS
 * text columns, in a service frame. Data moves between the Swing fields and the opis fields
 * through saEkrana (screen to fields) and naEkran (fields to screen), while citanje, upis and
 * brisanje move the fields to and from the table through the inherited dodajUslov/dodajUpis
 * helpers. The slogPronadjen flag set by citanje decides whether naEkran shows the loaded row or
 * blanks the form. Two layouts exist: twenty one-line fields, or one large text area stored in
 * OPIS1 when either Dodatak flag or the NAPOMENA_TEKST option is on.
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

public class RegistarNapomena extends ServisFrame {

	/**
	 * Report query with one placeholder, bound by printPressed to the code typed in txtSifra.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV,OPIS1,OPIS2,OPIS3,OPIS4,OPIS5,OPIS6,OPIS7,OPIS8,OPIS9,OPIS10,OPIS11,OPIS12,OPIS13,OPIS14,OPIS15,OPIS16,OPIS17,OPIS18,OPIS19,OPIS20 from napomena where  SIFRA=?";
	
	/**
	 * Copy of one napomena row's columns, filled by saEkrana or citanje and read by naEkran and
	 * upis.
	 */
	private int sifra;
	private String naziv;
	private String opis1 ;
	private String opis2 ;
	private String opis3 ;
	private String opis4 ;
	private String opis5 ;
	private String opis6 ;
	private String opis7 ;
	private String opis8 ;
	private String opis9 ;
	private String opis10 ;
	private String opis11 ;
	private String opis12 ;
	private String opis13 ;
	private String opis14 ;
	private String opis15 ;
	private String opis16 ;
	private String opis17 ;
	private String opis18 ;
	private String opis19 ;
	private String opis20 ;
	private static final long serialVersionUID = -4255821557716224068L;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtOpis4;
	private JTextField txtOpis5;
	private JTextField txtOpis6;
	private JTextField txtOpis7;
	private JTextField txtOpis8;
	private JTextField txtOpis9;
	private JTextField txtOpis10;
	private JTextField txtOpis11;
	private JTextField txtOpis12;
	private JTextField txtOpis13;
	private JTextField txtOpis14;
	private JTextField txtOpis15;
	private JTextField txtOpis16;
	private JTextField txtOpis17;
	private JTextField txtOpis18;
	private JTextField txtOpis19;
	private JTextField txtOpis20;
	private JTextArea txtOpis;

	{
		// Every value starts as 0 or "", so naEkran and upis never see null before the first read.
		sifra = 0;
		naziv = "";
		opis1 = "";
		opis2 = "";
		opis3 = "";
		opis4 = "";
		opis5 = "";
		opis6 = "";
		opis7 = "";
		opis8 = "";
		opis9 = "";
		opis10 = "";
		opis11 = "";
		opis12 = "";
		opis13 = "";
		opis14 = "";
		opis15 = "";
		opis16 = "";
		opis17 = "";
		opis18 = "";
		opis19 = "";
		opis20 = "";
	}

	public RegistarNapomena(Application aApp) {
		super(aApp);
		setTitle("Registar napomena");
		
		// With layout mode 1.0 the save and delete buttons go into the inherited button bar. Each
		// is inserted at index 0, so the save button, added second, ends up first and delete
		// second.
		if(Opcije.izgled==1.0)
		{
			super.pnlButtons.add(createButton(new BrisanjePodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje_over.png")),0);
			super.pnlButtons.add(createButton(new UpisPodatakaAction(this)	, ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")),0);
		}
		pack();
		// txtSifra and txtOpis20 must already exist here, because they are used right after pack.
		SwingUtil.setFocusTo(txtSifra, true);
		// Component 0 is the first button of the bar; making it focusable lets Tab move from the
		// last description field straight onto it.
		pnlButtons.getComponent(0).setFocusable(true);
		txtOpis20.setNextFocusableComponent(pnlButtons.getComponent(0));
		
		
	}

	protected void initComponents() {
		// The code field is the first stop for data entry; its focus and key listeners get the
		// shared potvrda value.
		txtSifra = SwingUtil.createSelectAllTextField(35, true,4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra= SwingUtil.createReadOnlyTextField(190);
		txtSlobodnaSifra.setColumns(20);
		// This listener gets the NAPOMENA table, the SIFRA column and the read-only neighbour
		// field as its target.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "NAPOMENA", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browseNapomena( txtSifra, application,potvrda));

		txtNaziv = SwingUtil.createSelectAllTextField(227,true);
		txtNaziv.setDocument(new StringDocument(100));
		// Two focus listeners on the name field, each given this frame, so leaving the code field
		// for the name field involves both.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		// The multi-line area is used instead of the twenty one-line fields when the text layout
		// is active (see layoutComponentsNorth).
		txtOpis= SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		// Only the first one-line field gets an input-check listener; fields 2 to 20 have none.
		txtOpis1 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis1.setDocument(new StringDocument(500));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis2 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis2.setDocument(new StringDocument(500));

		txtOpis3 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis3.setDocument(new StringDocument(100));
		
		
		txtOpis4 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis4.setDocument(new StringDocument(100));
		
		txtOpis5 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis5.setDocument(new StringDocument(100));
		
		txtOpis6 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis6.setDocument(new StringDocument(100));
		
		txtOpis7 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis7.setDocument(new StringDocument(100));
		
		txtOpis8 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis8.setDocument(new StringDocument(100));
		
		txtOpis9 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis9.setDocument(new StringDocument(100));
		
		txtOpis10 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis10.setDocument(new StringDocument(100));
		
		txtOpis11 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis11.setDocument(new StringDocument(100));
		
		txtOpis12 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis12.setDocument(new StringDocument(100));
		
		txtOpis13 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis13.setDocument(new StringDocument(100));
		
		txtOpis14 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis14.setDocument(new StringDocument(100));
		
		txtOpis15 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis15.setDocument(new StringDocument(100));
		
		txtOpis16 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis16.setDocument(new StringDocument(100));
		
		txtOpis17 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis17.setDocument(new StringDocument(100));
		
		txtOpis18= SwingUtil.createSelectAllTextField(500,true);
		txtOpis18.setDocument(new StringDocument(100));
		
		txtOpis19 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis19.setDocument(new StringDocument(100));
		
		txtOpis20 = SwingUtil.createSelectAllTextField(500,true);
		txtOpis20.setDocument(new StringDocument(100));
		
	}
	
	
	/**
	 * Builds the titled "Napomena" block: the text area in an 800 by 400 scroll pane, placed in
	 * the north of a border pane.
	 */
	private JPanel napomena() {
		JPanel napomena = createBorderPane();
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		
			row.add(SwingUtil.areaInScrollPane(txtOpis,800,400),BorderLayout.SOUTH);
		content.add(row);
		napomena.add(content,BorderLayout.NORTH);
		return napomena;
		
	}

	/**
	 * Picks one of two layouts with the same test that saEkrana uses to choose between txtOpis and
	 * txtOpis1. Without the Dodatak flags and NAPOMENA_TEKST, all twenty one-line fields are
	 * shown. Otherwise only the code and name rows, plus the text area block, are shown.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel borderPanel = createBorderPane();
		JPanel tekstpoljaPanel = createGridPane(0, 1);
		JPanel napomenaPanel = createGridPane(0,1);
		JPanel napomenaPanelTeskst = createGridPane(0,1);
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Šifra:", 58));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		
		tekstpoljaPanel.add(row);
		// A Swing component has only one parent, so adding the same row here removes it from
		// tekstpoljaPanel. In text mode the code row therefore lives only in napomenaPanelTeskst.
		if(Dodatak.t_nafta()||Dodatak.ilic_trgovina() || Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
		{
			napomenaPanelTeskst.add(row);
		}
		// A new row is needed before each add, because reusing the old one would move it again.
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Naziv:", 58));
		row.add(txtNaziv);
		tekstpoljaPanel.add(row);
		if(Dodatak.t_nafta()||Dodatak.ilic_trgovina() || Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
		{
			napomenaPanelTeskst.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis", 58));
		tekstpoljaPanel.add(row);
		
		row = createFlowPane();
		row.add(txtOpis1);
		tekstpoljaPanel.add(row);
		
		row = createFlowPane();
		row.add(txtOpis2);
		tekstpoljaPanel.add(row);
		
		row = createFlowPane();
		row.add(txtOpis3);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis4);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis5);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis6);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis7);
		tekstpoljaPanel.add(row);
		
		row = createFlowPane();
		row.add(txtOpis8);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis9);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis10);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis11);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis12);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis13);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis14);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis15);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis16);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis17);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis18);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis19);
		tekstpoljaPanel.add(row);
		row = createFlowPane();
		row.add(txtOpis20);
		tekstpoljaPanel.add(row);
		// The text area block is always built, even in the one-line layout where it is never added
		// to the frame.
		napomenaPanel.add(napomena());
		SwingUtil.addTitledBorder(napomenaPanel, "Napomena");
		// In the one-line layout tekstpoljaPanel keeps every row. Its 23 rows are code, name, the
		// "Opis" label and the twenty fields.
		if(!Dodatak.t_nafta() && !Dodatak.ilic_trgovina()&& !Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
		{
			borderPanel.add(tekstpoljaPanel);
		}
		else
		{
			borderPanel.add(napomenaPanelTeskst,BorderLayout.NORTH);
			borderPanel.add(napomenaPanel,BorderLayout.SOUTH);
		}
		aContainer.add(borderPanel);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		// Layout mode 0.0 puts the save and delete buttons in the south, in that order. Mode 1.0
		// puts them in the inherited bar from the constructor instead.
		if(Opcije.izgled==0.0)
		{
			JPanel buttons = createFlowPane();
			buttons.add(createButton(new UpisPodatakaAction(this)));
			buttons.add(createButton(new BrisanjePodatakaAction(this)));
			aContainer.add(buttons);
		}
		
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	/**
	 * Copies the screen into the fields. A code that is empty or not a number becomes 0, so "abc"
	 * gives sifra 0.
	 */
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// Under this Dodatak flag the twenty one-line fields are read untrimmed, and the text area
		// is ignored.
		if(Dodatak.bn_televizija())
		{
			opis1 = txtOpis1.getText();
			opis2 = txtOpis2.getText();
			opis3 = txtOpis3.getText();
			opis4 = txtOpis4.getText();
			opis5 = txtOpis5.getText();
			opis6 = txtOpis6.getText();
			opis7 = txtOpis7.getText();
			opis8 = txtOpis8.getText();
			opis9 = txtOpis9.getText();
			opis10 = txtOpis10.getText();
			opis11 = txtOpis11.getText();
			opis12 = txtOpis12.getText();
			opis13 = txtOpis13.getText();
			opis14 = txtOpis14.getText();
			opis15 = txtOpis15.getText();
			opis16 = txtOpis16.getText();
			opis17 = txtOpis17.getText();
			opis18 = txtOpis18.getText();
			opis19 = txtOpis19.getText();
			opis20 = txtOpis20.getText();
			
		}
		else
		{
			// OPIS1 comes from the text area in text mode and from the first one-line field
			// otherwise. The other nineteen fields are always read, even when hidden.
			if(Dodatak.t_nafta() || Dodatak.ilic_trgovina() || Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
			{
				opis1 = txtOpis.getText().trim();
			}
			else
			{
				opis1 = txtOpis1.getText().trim();
			}
			
			opis2 = txtOpis2.getText().trim();
			opis3 = txtOpis3.getText().trim();
			opis4 = txtOpis4.getText().trim();
			opis5 = txtOpis5.getText().trim();
			opis6 = txtOpis6.getText().trim();
			opis7 = txtOpis7.getText().trim();
			opis8 = txtOpis8.getText().trim();
			opis9 = txtOpis9.getText().trim();
			opis10 = txtOpis10.getText().trim();
			opis11 = txtOpis11.getText().trim();
			opis12 = txtOpis12.getText().trim();
			opis13 = txtOpis13.getText().trim();
			opis14 = txtOpis14.getText().trim();
			opis15 = txtOpis15.getText().trim();
			opis16 = txtOpis16.getText().trim();
			opis17 = txtOpis17.getText().trim();
			opis18 = txtOpis18.getText().trim();
			opis19 = txtOpis19.getText().trim();
			opis20 = txtOpis20.getText().trim();
		}
		
	}

	/**
	 * Shows the loaded row, or blanks every text field when no row was found. txtSifra is written
	 * only on success, so the code the user typed survives a failed lookup.
	 */
	public void naEkran() {
		if(slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		txtNaziv.setText(slogPronadjen?naziv:"");
		// The text area and the first one-line field both show opis1, so whichever layout is
		// visible has the value.
		txtOpis.setText(slogPronadjen?opis1:"");
		txtOpis1.setText(slogPronadjen?opis1:"");
		txtOpis2.setText(slogPronadjen?opis2:"");
		txtOpis3.setText(slogPronadjen?opis3:"");
		txtOpis4.setText(slogPronadjen?opis4:"");
		txtOpis5.setText(slogPronadjen?opis5:"");
		txtOpis6.setText(slogPronadjen?opis6:"");
		txtOpis7.setText(slogPronadjen?opis7:"");
		txtOpis8.setText(slogPronadjen?opis8:"");
		txtOpis9.setText(slogPronadjen?opis9:"");
		txtOpis10.setText(slogPronadjen?opis10:"");
		txtOpis11.setText(slogPronadjen?opis11:"");
		txtOpis12.setText(slogPronadjen?opis12:"");
		txtOpis13.setText(slogPronadjen?opis13:"");
		txtOpis14.setText(slogPronadjen?opis14:"");
		txtOpis15.setText(slogPronadjen?opis15:"");
		txtOpis16.setText(slogPronadjen?opis16:"");
		txtOpis17.setText(slogPronadjen?opis17:"");
		txtOpis18.setText(slogPronadjen?opis18:"");
		txtOpis19.setText(slogPronadjen?opis19:"");
		txtOpis20.setText(slogPronadjen?opis20:"");
		
	}

	/**
	 * Checks the inputs that come before aControl, in form order, and returns false after it warns
	 * and moves focus. Leaving the code field never fails. Any later control needs a nonzero code,
	 * and controls after the name need a non-empty trimmed name. Example: the code "12" with an
	 * empty name and aControl txtOpis1 shows "Unesite naziv napomene." and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtSifra)
			return true;
		// saEkrana refreshes sifra and naziv from the screen before they are tested.
		saEkrana();
		if(sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru napomene.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if(aControl == txtNaziv)
			return true;
		if(naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv napomene.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if(!slogPronadjen){
			return;
		}
		// naziv comes from the citanje call just above, so the prompt names the stored row, not
		// unsaved edits.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Napomena \"" + naziv + "\"");
		if(!potvrda){
			return;
		}
		super.deletePressed(aControl);
	}	

	public void printPressed(Component aControl) {
		// The company name is always passed. The report title is added only when the print dialog
		// is confirmed.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params = new ArrayList<Object>();
		// The code is read straight from the screen; a non-numeric or empty value becomes 0.
		params.add(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0));
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarNapomena", getTitle());
		if(sd.execute()){
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarNapomena", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Reads the row whose SIFRA matches the screen code and returns whether one was found.
	 * saEkrana runs first so the condition uses the current code. On a miss every read field
	 * becomes "".
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("napomena");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		// Under this Dodatak flag all twenty columns are read with getTextStringAtCol; otherwise
		// getStringAtCol is used.
		if(Dodatak.bn_televizija())
		{
			opis1 = slogPronadjen?rs.getTextStringAtCol("OPIS1"):"";
			opis2= slogPronadjen?rs.getTextStringAtCol("OPIS2"):"";
			opis3 = slogPronadjen?rs.getTextStringAtCol("OPIS3"):"";
			opis4 = slogPronadjen?rs.getTextStringAtCol("OPIS4"):"";
			opis5 = slogPronadjen?rs.getTextStringAtCol("OPIS5"):"";
			opis6 = slogPronadjen?rs.getTextStringAtCol("OPIS6"):"";
			opis7 = slogPronadjen?rs.getTextStringAtCol("OPIS7"):"";
			opis8 = slogPronadjen?rs.getTextStringAtCol("OPIS8"):"";
			opis9 = slogPronadjen?rs.getTextStringAtCol("OPIS9"):"";
			opis10 = slogPronadjen?rs.getTextStringAtCol("OPIS10"):"";
			opis11 = slogPronadjen?rs.getTextStringAtCol("OPIS11"):"";
			opis12 = slogPronadjen?rs.getTextStringAtCol("OPIS12"):"";
			opis13 = slogPronadjen?rs.getTextStringAtCol("OPIS13"):"";
			opis14= slogPronadjen?rs.getTextStringAtCol("OPIS14"):"";
			opis15 = slogPronadjen?rs.getTextStringAtCol("OPIS15"):"";
			opis16 = slogPronadjen?rs.getTextStringAtCol("OPIS16"):"";
			opis17 = slogPronadjen?rs.getTextStringAtCol("OPIS17"):"";
			opis18 = slogPronadjen?rs.getTextStringAtCol("OPIS18"):"";
			opis19 = slogPronadjen?rs.getTextStringAtCol("OPIS19"):"";
			opis20 = slogPronadjen?rs.getTextStringAtCol("OPIS20"):"";
		}
		else
		{
			opis1 = slogPronadjen?rs.getStringAtCol("OPIS1"):"";
			// With NAPOMENA_TEKST only OPIS1 is read. opis2 to opis20 keep the values that
			// saEkrana has just copied from the hidden fields.
			if(!Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
			{
			opis2= slogPronadjen?rs.getStringAtCol("OPIS2"):"";
			opis3 = slogPronadjen?rs.getStringAtCol("OPIS3"):"";
			opis4 = slogPronadjen?rs.getStringAtCol("OPIS4"):"";
			opis5 = slogPronadjen?rs.getStringAtCol("OPIS5"):"";
			opis6 = slogPronadjen?rs.getStringAtCol("OPIS6"):"";
			opis7 = slogPronadjen?rs.getStringAtCol("OPIS7"):"";
			opis8 = slogPronadjen?rs.getStringAtCol("OPIS8"):"";
			opis9 = slogPronadjen?rs.getStringAtCol("OPIS9"):"";
			opis10 = slogPronadjen?rs.getStringAtCol("OPIS10"):"";
			opis11 = slogPronadjen?rs.getStringAtCol("OPIS11"):"";
			opis12 = slogPronadjen?rs.getStringAtCol("OPIS12"):"";
			opis13 = slogPronadjen?rs.getStringAtCol("OPIS13"):"";
			opis14= slogPronadjen?rs.getStringAtCol("OPIS14"):"";
			opis15 = slogPronadjen?rs.getStringAtCol("OPIS15"):"";
			opis16 = slogPronadjen?rs.getStringAtCol("OPIS16"):"";
			opis17 = slogPronadjen?rs.getStringAtCol("OPIS17"):"";
			opis18 = slogPronadjen?rs.getStringAtCol("OPIS18"):"";
			opis19 = slogPronadjen?rs.getStringAtCol("OPIS19"):"";
			opis20 = slogPronadjen?rs.getStringAtCol("OPIS20"):"";
			}
			
		}
		
		
		return slogPronadjen;
	}

	/**
	 * Writes the row keyed by sifra using the fields as last set, so saEkrana or citanje must have
	 * filled them. It does not read the screen itself.
	 */
	public boolean upis() {
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("OPIS1", opis1);
		// With NAPOMENA_TEKST on, only NAZIV and OPIS1 are written. OPIS2 to OPIS20 are not in the
		// write, matching citanje, which does not read them in that mode.
		if(!Opcija.ukljuceno(Opcija.NAPOMENA_TEKST))
		{
				dodajUpis("OPIS2", opis2);
				dodajUpis("OPIS3", opis3);
				dodajUpis("OPIS4", opis4);
				dodajUpis("OPIS5", opis5);
				dodajUpis("OPIS6", opis6);
				dodajUpis("OPIS7", opis7);
				dodajUpis("OPIS8", opis8);
				dodajUpis("OPIS9", opis9);
				dodajUpis("OPIS10", opis10);
				dodajUpis("OPIS11", opis11);
				dodajUpis("OPIS12", opis12);
				dodajUpis("OPIS13", opis13);
				dodajUpis("OPIS14", opis14);
				dodajUpis("OPIS15", opis15);
				dodajUpis("OPIS16", opis16);
				dodajUpis("OPIS17", opis17);
				dodajUpis("OPIS18", opis18);
				dodajUpis("OPIS19", opis19);
				dodajUpis("OPIS20", opis20);
				
		}
		
		boolean result = insertTab("napomena");
		return result;
	}

	public boolean brisanje() {
		// Deletes by sifra as it stands, which deletePressed sets through citanje before
		// confirming.
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("napomena");
		return result;
	}

	/**
	 * Clearing slogPronadjen makes naEkran blank every field except the code. Focus then returns
	 * to the code field for the next entry.
	 */
	public void posleUspeleAkcije() {
		slogPronadjen = false;
	
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

}
