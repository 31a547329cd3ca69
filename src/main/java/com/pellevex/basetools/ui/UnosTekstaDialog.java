/*
 * Lets the user edit multi-line text in a scrolled text area and returns it, or null unless the
 * dialog closed with return code 1. The text area and scroll pane are created in createDialogArea
 * before the constructor body sets the initial text. No length limit is applied to the text
 * itself.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UnosTekstaDialog extends OsnovaDialog {
	private JTextArea txtOpis;
        private JScrollPane scrollPane;
	private static final long serialVersionUID = 298495479654150852L;

	public UnosTekstaDialog(Frame owner, String aOpis )
			throws HeadlessException {
		super(owner,false);
		 
		
		// This constructor keeps the scroll pane at the size areaInScrollPane gave it.
		txtOpis.setText( aOpis );
                
                
        pack();
	}
     public UnosTekstaDialog(Frame owner, String aOpis, int maxLength )
			throws HeadlessException {
		super(owner,false);

                    
		txtOpis.setText( aOpis );
             // maxLength only narrows the scroll pane: its width becomes Procedure.fh times
             // maxLength*12, capped at the preferred width from areaInScrollPane, while the height
             // is kept.
             int aSirina=maxLength *12;
             double odnos =UnosFrame.fontPolja.getSize()/12;
             SystemOut.println("odnos----"+odnos);
             SystemOut.println("Procedure.fw----"+Procedure.fw);
             SystemOut.println("Procedure.fh----"+Procedure.fh);
            Dimension size = scrollPane.getPreferredSize();
            scrollPane.setPreferredSize(new Dimension(Math.min((int)(Procedure.fh*aSirina), size.width ) , size.height ));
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
		txtOpis = SwingUtil.createTextArea( 0, 5 );
                // The layout adds only the scroll pane, so the text area is shown solely through
                // it.
                scrollPane = SwingUtil.areaInScrollPane(txtOpis, 400,400);
	}
	
	private void layoutComponents( Container aContainer ) {
		aContainer.add( scrollPane );
	}
	protected void createButtonsForBar( Container aContainer ) {
		createButton( "Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_snimi.png" ), aContainer );
		createButton( "Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_izlaz.png" ), aContainer );
    }
	
	public String vratiTekst() {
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
