/*
 * Shows one text field limited to maxLength characters by a StringDocument and hands back the
 * typed text, or null unless the dialog closed with return code 1. The field is built through
 * createDialogArea before the constructor body runs, so the constructors only configure it.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosStringaDialog extends OsnovaDialog {
	private JTextField txtOpis;
	private static final long serialVersionUID = 298495479654150852L;

	public UnosStringaDialog(Frame owner, String aOpis, int maxLength )
			throws HeadlessException {
		super(owner,false);
               
		 
		txtOpis.setDocument( new StringDocument(maxLength) );
		txtOpis.setText( aOpis );
                
        pack();
	}
     public UnosStringaDialog(Frame owner, String aTitle, String aOpis, int maxLength )
			throws HeadlessException {
		super(owner,false);
                setTitle(aTitle);
            // The width shrinks only for short limits: aSirina under 800 means maxLength up to 66.
            // For example, 20 gives 240, scaled by Procedure.fw and UnosFrame.procenatSirinePolja
            // and capped at the field's current preferred width.
            int aSirina=maxLength *12;
     if(aSirina<800){
         Dimension size = txtOpis.getPreferredSize();
         txtOpis.setPreferredSize(new Dimension(Math.min((int)((Procedure.fw)*UnosFrame.procenatSirinePolja * aSirina ), size.width ) , size.height ));
    }


		// The document is replaced before the text is set, so aOpis is inserted under the new
		// length limit.
		txtOpis.setDocument( new StringDocument(maxLength) );
		txtOpis.setText( aOpis );
        pack();
	}



    // -- Osnovna Komponenta --
	
	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents( panel );
		// do not inherit settings from parent
		panel.setPreferredSize( null );
		PelleVex.setPelleVexTraversal( panel, true );
                
		return panel;
	}
	private void initComponents(){
          
               
		// Created 800 wide; the second constructor may reduce that width but never raise it,
		// because of its Math.min cap.
		txtOpis = SwingUtil.createSelectAllTextField( 800, true );
	}
	
	private void layoutComponents( Container aContainer ) {
		JPanel content1 = UnosFrame.createBorderPane();
		content1.add( txtOpis, BorderLayout.SOUTH );
               
		
		aContainer.add( content1 );
	}
	protected void createButtonsForBar( Container aContainer ) {
		createButton( "Upis", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_snimi.png" ), aContainer );
		createButton( "Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_izlaz.png" ), aContainer );
    }
	
	public String vratiString() {
		return getReturnCode() == 1 ? txtOpis.getText() : null;
	}    
	// -- Odgovor na korisnikovu akciju --
	
	protected void okPressed() {
		super.okPressed();
	}
	
	public void close(){
		super.close();
	}
}
