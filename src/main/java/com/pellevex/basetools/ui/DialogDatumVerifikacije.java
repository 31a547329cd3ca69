package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a verification flag, D or N, and a verification date, both prefilled by the caller.
 * okPressed reads the flag and parses the date into fields, and then kontrola requires a valid
 * date only when the flag is D. close runs the same check on those stored values. Callers read the
 * raw flag text and the date from the fields afterwards.
 */
public class DialogDatumVerifikacije extends OsnovaDialog {
    
    private JTextField txtVerifikacija;
    private JTextField txtDatumVer;
    
    /**
     * True only when the flag text is "D", ignoring case; it is set in okPressed and is false
     * before the first OK.
     */
    private boolean verifikacija;
    /**
     * Parsed verification date from the last OK press; null when the text does not parse.
     */
    private java.util.Date datumDo = null;
    
    private static final long serialVersionUID = 298495479654150852L;
    
    public DialogDatumVerifikacije( Frame owner, String aVerifikacija, java.util.Date aDatum ) throws HeadlessException {
        super(owner, false);
        setTitle("Verifikacija");
        // Both fields already exist here because createDialogArea built them during the parent
        // constructor.
        txtVerifikacija.setText(aVerifikacija);        
        txtDatumVer.setText( Util.formatDate(aDatum) );        
        pack();
    }       
    
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        panel.setPreferredSize(null);
        // Activate default traversal
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;  
    }
    
    private void initComponents() {
        SystemOut.println("----initComponents---------");
        txtVerifikacija = SwingUtil.createSelectAllTextField(30, true);
        txtVerifikacija.setDocument(new DaNeDocument());
        
        txtDatumVer = SwingUtil.createSelectAllTextField(70, true, 4);
        txtDatumVer.setDocument(new DateDocument());
    }    
    
    private void layoutComponents(Container aContainer) {
        JPanel content = UnosFrame.createGridPane(2, 1);
        JPanel row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Verifikacija(D/N):", 110, 14));
        row.add(txtVerifikacija);
        content.add(row);
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Datum verifikacije:", 110, 14));
        row.add(txtDatumVer);
        content.add(row);
        
        aContainer.add(content);
    }    
    
    protected void createButtonsForBar(Container aContainer) {
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }    
    
    public String izabranaVerifikacija() {
        // Returns the trimmed text as typed, not the boolean that okPressed computes.
        return txtVerifikacija.getText().trim();
    }
    
    public java.util.Date izabraniDatumVer() {
        return Util.strToDate(txtDatumVer.getText().trim()) == null ? Util.strToDate("01.01.0001") : Util.strToDate(txtDatumVer.getText().trim());
    }
    
    protected void okPressed() {
        // Kontrola Unosa
        verifikacija = "D".equalsIgnoreCase(txtVerifikacija.getText().trim());
        
        datumDo = Util.strToDate(txtDatumVer.getText().trim());
        
        if( ! kontrola() ) {
            return;
        }
        super.okPressed();
    }
    
    protected boolean kontrola(){
        boolean ispravno = true;
        // For example, a D flag with an empty date fails, while an N flag with an empty date
        // passes.
        if( verifikacija && datumDo == null ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum verifikacije!");
            SwingUtil.setFocusTo(txtDatumVer, true);
            ispravno = false;
        }
        
        return ispravno;
    }
    
    /**
     * Uses the flag and date stored by the last OK press, not the current field text; before any
     * OK press the flag is false, so the dialog closes.
     */
    public void close() {
        // Kontrola Unosa
        
        if( ! kontrola() ) {
            return;
        }
        
        SystemOut.println("----close()-");
        super.close();
    }
    
}
