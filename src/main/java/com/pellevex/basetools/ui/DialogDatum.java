package com.pellevex.basetools.ui;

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
 * Asks for one date in a text field limited by DateDocument and prefilled with the given date. OK
 * closes the dialog only when the text parses to a date; otherwise it shows an error and moves the
 * focus back to the field. After the dialog closes, izabraniDatum reads the date from the field
 * again.
 */
public class DialogDatum extends OsnovaDialog {
    
    private JTextField txtDatum;    
    
    /**
     * Set from the field on each OK press; it stays null when the text does not parse, which
     * kontrola rejects.
     */
    private java.util.Date datum = null;
    private static final long serialVersionUID = 298495479654150852L;
    
    public DialogDatum( Frame owner, java.util.Date aDatum ) throws HeadlessException {
        // txtDatum is created only in initComponents through createDialogArea, so it must already
        // exist when the parent constructor returns.
        super(owner, false);
        setTitle("Unos datuma");
        txtDatum.setText( Util.formatDate(aDatum) );
        pack();
    }
    
    public DialogDatum( Frame owner, String aTitle, java.util.Date aDatum ) throws HeadlessException {
        super(owner, false);
        setTitle(aTitle);
        txtDatum.setText( Util.formatDate(aDatum) );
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
        txtDatum = SwingUtil.createSelectAllTextField(70, true, 4);
        txtDatum.setDocument(new DateDocument());
    }    
    
    private void layoutComponents(Container aContainer) {
        JPanel content = UnosFrame.createGridPane(0, 1);
        JPanel row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 110, 14));
        row.add(txtDatum);
        row.add(SwingUtil.createJLabel(" ", 110, 14));
        content.add(row);
        
        aContainer.add(content);
    }    
    
    protected void createButtonsForBar(Container aContainer) {
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }    
    
    public java.util.Date izabraniDatum() {
        // Parses the field text; when that fails it returns the date parsed from a fixed fallback
        // string instead of null.
        return Util.strToDate(txtDatum.getText().trim()) == null ? Util.strToDate("01.01.0001") : Util.strToDate(txtDatum.getText().trim());
    }
    
    protected void okPressed() {
        // Kontrola Unosa
        datum = Util.strToDate(txtDatum.getText().trim());
        
        if( ! kontrola() ) {
            // Returning before super.okPressed keeps the dialog open so the user can correct the
            // input.
            return;
        }
        super.okPressed();
    }
    
    protected boolean kontrola(){
        boolean ispravno = true;
        if( datum == null ) {
            // Shows the error, then selects the field so the user can retype the date at once.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDatum, true);
            ispravno = false;
        }
        
        return ispravno;
    }
    
    public void close() {
        SystemOut.println("----close()-");
        super.close();
    }    
 
}
