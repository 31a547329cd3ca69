/*
 * A dialog that edits up to fifteen lines of note text tied to one prometid and stored in table
 * opis. Screen values go into the opis1..opis15 fields through saEkrana. From there upis writes
 * them and brisanje removes the row, while citanje and naEkran bring them back. slogPronadjen is
 * set by each read and decides whether naEkran shows the fields or clears them. Entering a
 * napomena code and then leaving the first text control copies the matching row of table napomena
 * into the fields and onto the screen. When option NAPOMENA_TEKST is on, a multi-line area
 * replaces the first single-line field.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PromIzlOpis extends  ServisFrame {

	/**
	 * Values of columns OPIS1 to OPIS15. Each read and each saEkrana replaces all of them, and
	 * upis writes all fifteen.
	 */
	private  String opis1 ="";
	private  String opis2 ="";
	private  String opis3 ="";
	private  String opis4 ="";
	private  String opis5 ="";
	private  String opis6 ="";
	private  String opis7 ="";
	private  String opis8 ="";
	private  String opis9 ="";
	private  String opis10 ="";
	private  String opis11 ="";
	private  String opis12 ="";
	private  String opis13 ="";
	private  String opis14 ="";
	private  String opis15 ="";
	
	/**
	 * Key of the opis row. The constructor sets it, and it is the PROMETID condition on every
	 * read, write and delete.
	 */
	private int prometid = 0;
	/**
	 * Code of the chosen napomena template, parsed from txtNapomena by saEkrana and used as SIFRA
	 * in citanjeTab2. It is 0 when the text does not parse, which is the default given to
	 * strToIntDef.
	 */
	private int napomena = 0;
	
	/**
	 * One single-line field per opis column. They are laid out only when NAPOMENA_TEKST is off.
	 */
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

	/**
	 * txtNapomena takes the template code and txtNapomenaNatpis shows its name. A non-empty name
	 * is what makes unosIspravanDo copy the template.
	 */
	private JTextField txtNapomena;
	private JTextField txtNapomenaNatpis;	
	private JTextField txtPrometid;
	/**
	 * Multi-line alternative to txtOpis1, shown when NAPOMENA_TEKST is on. It reads and writes
	 * opis1 only.
	 */
	private JTextArea txtOpis;
	private static final long serialVersionUID = 1L;

	/**
	 * prometid is stored here, but the read-only id field is only filled later, in onShow.
	 */
	public PromIzlOpis(Application aApp, int aPrometid) {
		super(aApp);
		setTitle("Unos napomena");
		
		prometid = aPrometid;
		SystemOut.println(aPrometid);
		pack();
	}

	protected void initComponents() {		
		txtPrometid = SwingUtil.createReadOnlyTextField(51, 4);
			
		txtNapomena = SwingUtil.createSelectAllTextField(50,  true,  4);
		txtNapomena.setDocument(new NumberDocument(6));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));						
		txtNapomena.addFocusListener(new SviPodaciZaSifruListener(this));		
		txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(190);		
		// The name lookup takes SIFRA from table NAPOMENA and shows its NAZIV in the read-only
		// field next to the code.
		txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena, txtNapomenaNatpis, "NAPOMENA", "SIFRA", "NAZIV"));		
		txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));
		
		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		// Among the single-line fields only txtOpis1 gets a ProveraUnosaListener, which matches
		// the txtOpis1 check in unosIspravanDo.
		txtOpis1 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis1.setDocument(new StringDocument(500));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));		
		
		// The first two fields get a larger StringDocument limit than fields 3 to 15.
		txtOpis2 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis2.setDocument(new StringDocument(500));
		txtOpis3 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis3.setDocument(new StringDocument(100));
		txtOpis4 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis4.setDocument(new StringDocument(100));		
		txtOpis5 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis5.setDocument(new StringDocument(100));
		txtOpis6 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis6.setDocument(new StringDocument(100));
		txtOpis7 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis7.setDocument(new StringDocument(100));
		txtOpis8 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis8.setDocument(new StringDocument(100));
		txtOpis9 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis9.setDocument(new StringDocument(100));
		txtOpis10 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis10.setDocument(new StringDocument(100));
		txtOpis11 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis11.setDocument(new StringDocument(100));
		txtOpis12 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis12.setDocument(new StringDocument(100));
		txtOpis13 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis13.setDocument(new StringDocument(100));
		txtOpis14 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis14.setDocument(new StringDocument(100));
		txtOpis15 = SwingUtil.createSelectAllTextField(700,  true);
		txtOpis15.setDocument(new StringDocument(100));
		
	}

	protected void layoutComponentsEast(Container aContainer) {
	}
	
	/**
	 * Puts the text area, in an 800 by 300 scroll pane, at the north of a border pane.
	 */
	private JPanel napomena() {
		JPanel napomena = createBorderPane();
		JPanel content = createGridPane(0, 1);		
		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 800, 300), BorderLayout.SOUTH);
		content.add(row);
		napomena.add(content, BorderLayout.NORTH);
		return napomena;
	}

	/**
	 * Builds the header rows (prometid, then the napomena code and its name) and both note
	 * layouts, then mounts only one layout below the header.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel borderPanel = createBorderPane();
		JPanel content = createGridPane(0, 1);
		JPanel napomenaPanel = createGridPane(0, 1);
		JPanel napomenaPanelTeskst = createGridPane(0, 1);
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("", 64));
		row.add(txtPrometid);
		napomenaPanelTeskst.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena:", 38));
		row.add(txtNapomena);
		row.add(txtNapomenaNatpis);
		napomenaPanelTeskst.add(row);		
		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis1", 40));
		row.add(txtOpis1);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis2", 40));
		row.add(txtOpis2);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis3", 40));
		row.add(txtOpis3);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis4", 40));
		row.add(txtOpis4);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis5", 40));
		row.add(txtOpis5);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis6", 40));
		row.add(txtOpis6);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis7", 40));
		row.add(txtOpis7);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis8", 40));
		row.add(txtOpis8);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis9", 40));
		row.add(txtOpis9);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis10", 40));
		row.add(txtOpis10);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis11", 40));
		row.add(txtOpis11);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis12", 40));
		row.add(txtOpis12);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis13", 40));
		row.add(txtOpis13);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis14", 40));
		row.add(txtOpis14);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis15", 40));
		row.add(txtOpis15);
		content.add(row);

		// The text area is placed inside the titled Napomena panel.
		napomenaPanel.add(napomena());
		SwingUtil.addTitledBorder(napomenaPanel, "Napomena");
		
		// free-text area or the fifteen single-line fields, depending on the option
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			borderPanel.add(napomenaPanelTeskst,  BorderLayout.NORTH);
			borderPanel.add(napomenaPanel, BorderLayout.SOUTH);
		} else {
			borderPanel.add(napomenaPanelTeskst,  BorderLayout.NORTH);
			borderPanel.add(content, BorderLayout.SOUTH);
		}
		
		aContainer.add(borderPanel);
	}

	/**
	 * Buttons for the write and delete actions, both bound to this frame.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new UpisPodatakaAction(this)));
		buttons.add(createButton(new BrisanjePodatakaAction(this)));
		aContainer.add(buttons);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}
	
	public void onShow() {
		txtPrometid.setText(prometid+"");

	}
	
	/**
	 * Deletes by the PROMETID condition and returns the result of deleteTab unchanged.
	 */
	public boolean brisanje() {
		dodajUslov("PROMETID", prometid);
		boolean result = deleteTab("opis");
		return result;
	}

	public boolean citanje() {
		// saEkrana runs first, but its only lasting effect is refreshing napomena. The read below
		// overwrites every opis field, or sets it to empty when no row matches.
		saEkrana();
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab("opis");
		slogPronadjen = !rs.isEmpty();
		// For example, with no opis row for prometid 12, slogPronadjen is false and all fifteen
		// values become empty strings.
		opis1 = (slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
		opis2 = (slogPronadjen ? rs.getStringAtCol("OPIS2") : "");
		opis3 = (slogPronadjen ? rs.getStringAtCol("OPIS3") : "");
		opis4 = (slogPronadjen ? rs.getStringAtCol("OPIS4") : "");
		opis5 = (slogPronadjen ? rs.getStringAtCol("OPIS5") : "");
		opis6 = (slogPronadjen ? rs.getStringAtCol("OPIS6") : "");
		opis7 = (slogPronadjen ? rs.getStringAtCol("OPIS7") : "");
		opis8 = (slogPronadjen ? rs.getStringAtCol("OPIS8") : "");
		opis9 = (slogPronadjen ? rs.getStringAtCol("OPIS9") : "");
		opis10 = (slogPronadjen ? rs.getStringAtCol("OPIS10") : "");
		opis11 = (slogPronadjen ? rs.getStringAtCol("OPIS11") : "");
		opis12 = (slogPronadjen ? rs.getStringAtCol("OPIS12") : "");
		opis13 = (slogPronadjen ? rs.getStringAtCol("OPIS13") : "");
		opis14 = (slogPronadjen ? rs.getStringAtCol("OPIS14") : "");
		opis15 = (slogPronadjen ? rs.getStringAtCol("OPIS15") : "");
		return slogPronadjen;
	}

	public void naEkran() {
		// txtOpis and txtOpis1 both show opis1, so either layout shows the first note. With
		// slogPronadjen false every control is cleared, whatever the fields hold.
		txtOpis.setText(slogPronadjen ? opis1 : "");
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtOpis3.setText(slogPronadjen ? opis3 : "");
		txtOpis4.setText(slogPronadjen ? opis4 : "");
		txtOpis5.setText(slogPronadjen ? opis5 : "");
		txtOpis6.setText(slogPronadjen ? opis6 : "");
		txtOpis7.setText(slogPronadjen ? opis7 : "");
		txtOpis8.setText(slogPronadjen ? opis8 : "");
		txtOpis9.setText(slogPronadjen ? opis9 : "");
		txtOpis10.setText(slogPronadjen ? opis10 : "");
		txtOpis11.setText(slogPronadjen ? opis11 : "");
		txtOpis12.setText(slogPronadjen ? opis12 : "");
		txtOpis13.setText(slogPronadjen ? opis13 : "");
		txtOpis14.setText(slogPronadjen ? opis14 : "");
		txtOpis15.setText(slogPronadjen ? opis15 : "");
	}

	public void saEkrana() {
		napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
		// In text mode opis1 comes from the area and txtOpis1 is ignored. Fields 2 to 15 are read
		// in both modes, even when they are hidden.
		if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
			opis1 = txtOpis.getText().trim();
		} else {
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
	}

	/**
	 * Writes the values last captured by saEkrana, so saEkrana must have run after the last edit.
	 * PROMETID is the condition, and all fifteen columns are written, empty ones included.
	 */
	public boolean upis() {		
		dodajUslov("PROMETID", prometid);
		dodajUpis("OPIS1", opis1);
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

		boolean result = insertTab("opis");
		
		return result;
	}
	
	/**
	 * Called with the control being left, and returns true in every branch. txtNapomena is
	 * accepted as it is. txtOpis and txtOpis1 load the napomena template when its name is
	 * non-empty, which overwrites what was typed. Any other control just copies the screen into
	 * the fields.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtNapomena) {
			return true;
		} if (aControl == txtOpis) {
			
			// a chosen napomena fills the fields from its stored text
			if (txtNapomenaNatpis.getText().length() > 0) {
				// This branch does not call saEkrana, so citanjeTab2 uses napomena as it was last
				// captured.
				citanjeTab2();
				naEkranTab2();
			}
			return true;
		} else {
			// saEkrana runs before the template check, so napomena holds the current code when
			// citanjeTab2 uses it.
			saEkrana();
	
			if (aControl == txtOpis1) {
				if (txtNapomenaNatpis.getText().length() > 0) {
					citanjeTab2();
					naEkranTab2();
				}
			}
			return true;
		}
		
	}
	
	@Override
	public void deletePressed(Component aControl) {
		
		// The confirmation is shown only if an opis row exists for prometid; otherwise nothing
		// happens.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		
		boolean potvrda;
		String podaci = "Opis \"" + "\"";
		potvrda = SwingUtil.brisanjePotvrdjeno(this, podaci);
		// If the user declines, the inherited delete handling is skipped.
		if (!potvrda) {
			return;
		}		
		super.deletePressed(aControl);
	}
	
	/**
	 * Clearing slogPronadjen makes naEkran empty every field, and focus returns to the code field
	 * for the next entry.
	 */
	public void posleUspeleAkcije() {
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtNapomena, true);
	}
	
	/**
	 * Reads the template row whose SIFRA equals napomena from table napomena into the opis fields.
	 * It also overwrites slogPronadjen, so a missing template leaves the form looking like an
	 * empty record and naEkran then clears every field.
	 */
	public boolean citanjeTab2() {
		dodajUslov("SIFRA", napomena);
		CursorTableModel rs = readTab("napomena");
		slogPronadjen = !rs.isEmpty();
		opis1 = (slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
		opis2 = (slogPronadjen ? rs.getStringAtCol("OPIS2") : "");
		opis3 = (slogPronadjen ? rs.getStringAtCol("OPIS3") : "");
		opis4 = (slogPronadjen ? rs.getStringAtCol("OPIS4") : "");
		opis5 = (slogPronadjen ? rs.getStringAtCol("OPIS5") : "");
		opis6 = (slogPronadjen ? rs.getStringAtCol("OPIS6") : "");
		opis7 = (slogPronadjen ? rs.getStringAtCol("OPIS7") : "");
		opis8 = (slogPronadjen ? rs.getStringAtCol("OPIS8") : "");
		opis9 = (slogPronadjen ? rs.getStringAtCol("OPIS9") : "");
		opis10 = (slogPronadjen ? rs.getStringAtCol("OPIS10") : "");
		opis11 = (slogPronadjen ? rs.getStringAtCol("OPIS11") : "");
		opis12 = (slogPronadjen ? rs.getStringAtCol("OPIS12") : "");
		opis13 = (slogPronadjen ? rs.getStringAtCol("OPIS13") : "");
		opis14 = (slogPronadjen ? rs.getStringAtCol("OPIS14") : "");
		opis15 = (slogPronadjen ? rs.getStringAtCol("OPIS15") : "");
		return slogPronadjen;
	}

	/**
	 * Reuses naEkran, which shows the template because citanjeTab2 has just set the fields and
	 * slogPronadjen.
	 */
	public void naEkranTab2() {		
		naEkran();
	}	
	
	

}
