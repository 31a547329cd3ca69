/*
 * A modal dialog loads and edits two pairs of amounts, a PDV amount and its base, one pair for the
 * general rate and one for the special rate, for the nal row chosen by vrsta, nalog and red. The
 * constructor reads the four stored columns, writes them into the text fields and rebuilds the
 * dialog area. createDialogArea creates the fields through initComponents and lays them out. Focus
 * listeners fill each base field from its PDV field when the base field gains focus. Callers read
 * results through the four public getters, which parse the current field text.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosNeodbitnogPdvPoStopamaPoreza extends OsnovaDialog{

	private static final long serialVersionUID = 298495479654150852L;


	private JTextField txtNeodbitniPdvOpstaStopa;
	private JTextField txtNeodbitniPdvPosebnaStopa;

	private JTextField txtOsnovicaNeodbitnogPdvOpstaStopa;
	private JTextField txtOsnovicaNeodbitnogPdvPosebnaStopa;
	
	/**
	 * Loaded values used only to fill the fields; the getters ignore them and read the text
	 * instead.
	 */
	private double osnovicaNeodbitnogPdvOpstaStopa;
	private double neodbitniPdvOpstaStopa;
	
	private double osnovicaNeodbitnogPdvPosebnaStopa;
	private double neodbitniPdvPosebnaStopa;
	
    /**
     * The four text fields must already exist, created by initComponents, before the setText calls
     * below run.
     */
    public UnosNeodbitnogPdvPoStopamaPoreza(final Frame owner, Application aApp, int aVrsta, int aNalog, int aRed) throws HeadlessException {
        super(owner, true);
        this.osnovicaNeodbitnogPdvOpstaStopa = 0;
        this.neodbitniPdvOpstaStopa = 0;
        this.osnovicaNeodbitnogPdvPosebnaStopa = 0;
        this.neodbitniPdvPosebnaStopa = 0;
        setCaption("Unos neodbitnog PDV - U zavisnosti od unetih podataka, iskazaće se u KPR u polju 11 (pdv opšta stopa), tj u polju 12 (pdv posebna stopa)");
        String sql = new StringBuilder("SELECT OSNOVNICA_NEODBITNOG_PDV_OPSTA_S, NEODBITNI_PDV_OPSTA_S, " +
        		"OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S,NEODBITNI_PDV_POSEBNA_S from nal " +
        		"WHERE VRSTA=").append(aVrsta).append(" AND NALOG=").append(aNalog).append(" AND RED=").append(aRed).toString();
    	// The row keys are appended straight into the SQL text, so no bind parameters are passed.
    	CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
    	// If no nal row matches, all four values fall back to 0.0 and the fields show "0.0".
    	osnovicaNeodbitnogPdvOpstaStopa=(!ctm.isEmpty())?ctm.getDoubleAtCol("OSNOVNICA_NEODBITNOG_PDV_OPSTA_S"):0.0;
    	neodbitniPdvOpstaStopa=(!ctm.isEmpty())?ctm.getDoubleAtCol("NEODBITNI_PDV_OPSTA_S"):0.0;
    	osnovicaNeodbitnogPdvPosebnaStopa=(!ctm.isEmpty())?ctm.getDoubleAtCol("OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S"):0.0;
    	neodbitniPdvPosebnaStopa=(!ctm.isEmpty())?ctm.getDoubleAtCol("NEODBITNI_PDV_POSEBNA_S"):0.0;
    	
    	// Appending a double gives Java's default text form, for example 1500.5 or 0.0.
    	txtOsnovicaNeodbitnogPdvOpstaStopa.setText(new StringBuilder().append(osnovicaNeodbitnogPdvOpstaStopa).toString());
    	txtNeodbitniPdvOpstaStopa.setText(new StringBuilder().append(neodbitniPdvOpstaStopa).toString());
    	txtOsnovicaNeodbitnogPdvPosebnaStopa.setText(new StringBuilder().append(osnovicaNeodbitnogPdvPosebnaStopa).toString());
    	txtNeodbitniPdvPosebnaStopa.setText(new StringBuilder().append(neodbitniPdvPosebnaStopa).toString());
    	
        // layoutComponents adds a new border panel on each call, so clearing the area first keeps
        // a second copy of the rows from being added.
        this.getDialogArea().removeAll();
        layoutComponents(this.getDialogArea());
        pack();
    }

    @Override
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        // Clearing the preferred size lets pack size the panel from its contents.
        panel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;
    }

    private void initComponents() {    	
    	
        txtOsnovicaNeodbitnogPdvOpstaStopa = SwingUtil.createSelectAllTextField(100, true, 4);
        txtOsnovicaNeodbitnogPdvOpstaStopa.setDocument(new NumberDocument(16,2));
        
        txtNeodbitniPdvOpstaStopa = SwingUtil.createSelectAllTextField(100, true, 4);
        txtNeodbitniPdvOpstaStopa.setDocument(new NumberDocument(16,2));
        
        txtOsnovicaNeodbitnogPdvPosebnaStopa = SwingUtil.createSelectAllTextField(100, true, 4);
    	txtOsnovicaNeodbitnogPdvPosebnaStopa.setDocument(new NumberDocument(16,2));
        
    	txtNeodbitniPdvPosebnaStopa = SwingUtil.createSelectAllTextField(100, true, 4);
    	txtNeodbitniPdvPosebnaStopa.setDocument(new NumberDocument(16,2));
    	
    	// The base is derived as PDV times 5, rounded to 2 decimals; for example PDV 40 gives
    	// 200.0. A zero or blank PDV leaves the base as typed, but any non-zero PDV overwrites an
    	// edited base each time the field gains focus.
    	FocusListener fl = new FocusListener() {
    		public void focusLost(FocusEvent e) {}

    		@Override
			public void focusGained(FocusEvent e) {
    			if(NumberUtil.strToDoubleDef(txtNeodbitniPdvOpstaStopa.getText().trim(), 0)!=0){
    				txtOsnovicaNeodbitnogPdvOpstaStopa.setText(new StringBuilder().append(NumberUtil.round((NumberUtil.strToDoubleDef(txtNeodbitniPdvOpstaStopa.getText().trim(), 0))*5,2)).toString());
    			}
			}
		};

		txtOsnovicaNeodbitnogPdvOpstaStopa.addFocusListener(fl);
		
		// Same rule with a factor of 10 for the special rate; for example PDV 40 gives 400.0.
		FocusListener fl2 = new FocusListener() {
    		public void focusLost(FocusEvent e) {}

    		@Override
			public void focusGained(FocusEvent e) {
    			if(NumberUtil.strToDoubleDef(txtNeodbitniPdvPosebnaStopa.getText().trim(), 0)!=0){
    				txtOsnovicaNeodbitnogPdvPosebnaStopa.setText(new StringBuilder().append(NumberUtil.round((NumberUtil.strToDoubleDef(txtNeodbitniPdvPosebnaStopa.getText().trim(), 0))*10,2)).toString());
    			}
			}
		};

		txtOsnovicaNeodbitnogPdvPosebnaStopa.addFocusListener(fl2);
    }

    private void layoutComponents(final Container aContainer) {
        // The general-rate pair goes NORTH, three rows holding only empty labels go CENTER, and
        // the special-rate pair goes SOUTH.
        JPanel border = UnosFrame.createBorderPane();

        JPanel content1 = UnosFrame.createGridPane(0, 1);
        JPanel content2 = UnosFrame.createGridPane(0, 1);
        JPanel content = UnosFrame.createGridPane(0, 1);

        JPanel row = UnosFrame.createFlowPane();
        SwingUtil.addTitledBorder(content1," OPŠTA STOPA ");
          row.add(SwingUtil.createJLabel("PDV:", 80));
          row.add(txtNeodbitniPdvOpstaStopa);   
          row.add(SwingUtil.createJLabel("Osnovnica:", 100));
          row.add(txtOsnovicaNeodbitnogPdvOpstaStopa);          
        content1.add(row);
    		row = UnosFrame.createFlowPane();
    		row.add(SwingUtil.createJLabel(""));
    		content.add(row);
    	    row = UnosFrame.createFlowPane();
    		row.add(SwingUtil.createJLabel(""));
    		content.add(row); 
    	    row = UnosFrame.createFlowPane();
    		row.add(SwingUtil.createJLabel(""));
    		content.add(row); 
    		border.add(content,BorderLayout.CENTER);
		SwingUtil.addTitledBorder(content2," POSEBNA STOPA ");
    	    row = UnosFrame.createFlowPane();
          row.add(SwingUtil.createJLabel("PDV:", 80));
          row.add(txtNeodbitniPdvPosebnaStopa);   
          row.add(SwingUtil.createJLabel("Osnovnica:", 100));
          row.add(txtOsnovicaNeodbitnogPdvPosebnaStopa);    
          row.add(SwingUtil.createJLabel("", 80));
      content2.add(row); 
      border.add(content1, BorderLayout.NORTH);
      border.add(content2, BorderLayout.SOUTH);
      aContainer.add(border);
    }

    protected void createButtonsForBar(Container aContainer) {
        // Each icon path includes the text that Opcija.opis returns for BOJA_POZADINE, with
        // "tema1" as its second argument.
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
    }
    
    /**
     * Each getter trims the field text and returns 0 for a blank or unparsable value, so it
     * reflects the user's edits and the listener-derived bases.
     */
    public double neodbitniPdvOpstaStopa() {
		return NumberUtil.strToDoubleDef(txtNeodbitniPdvOpstaStopa.getText().trim(),0);
	}
    
    public double osnovicaNeodbitnogPdvOpstaStopa() {
		return NumberUtil.strToDoubleDef(txtOsnovicaNeodbitnogPdvOpstaStopa.getText().trim(),0);
	}
    
    public double neodbitniPdvPosebnaStopa() {
		return NumberUtil.strToDoubleDef(txtNeodbitniPdvPosebnaStopa.getText().trim(),0);
	}
    
    public double osnovicaNeodbitnogPdvPosebnaStopa() {
		return NumberUtil.strToDoubleDef(txtOsnovicaNeodbitnogPdvPosebnaStopa.getText().trim(),0);
	}
}
