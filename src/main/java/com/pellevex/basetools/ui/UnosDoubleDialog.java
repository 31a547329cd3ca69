/*
 * Shows a single right-aligned numeric field pre-filled with a value and returns the edited number
 * once the dialog closes. The field is built by createDialogArea, and the constructors rely on
 * that having run inside the OsnovaDialog constructor, since they use txtDouble right after
 * super().
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosDoubleDialog extends OsnovaDialog {
	/**
	 * Keep this field without an initializer: one would run after super() returns and discard the
	 * field built there.
	 */
	private JTextField txtDouble;

	private static final long serialVersionUID = 298495479654150852L;

	public UnosDoubleDialog(Frame owner, double aBroj, int aWholeDigits, int aDecimalDigits)
			throws HeadlessException {
		super(owner,false);
      
	// The NumberDocument limits digits before and after the separator, and installing it before
	// setText makes the initial value go through it too, e.g. 12.5 is inserted as "12.5".
	txtDouble.setDocument( new NumberDocument( aWholeDigits, aDecimalDigits ) );
	txtDouble.setText( aBroj+"");
        pack();

	}
        public UnosDoubleDialog(Frame owner,  String aTitle, double aBroj, int aWholeDigits, int aDecimalDigits )
			throws HeadlessException {
               super( owner, false );
                setTitle(aTitle);
                txtDouble.setDocument( new NumberDocument( aWholeDigits, aDecimalDigits ) );
                txtDouble.setText(aBroj +"");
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
		int width = 80;
		txtDouble = SwingUtil.createSelectAllTextField( width, true ,JTextField.RIGHT);
	}
	private void layoutComponents( Container aContainer ) {
	JPanel content1 = UnosFrame.createBorderPane();
	content1.add( txtDouble, BorderLayout.SOUTH );
	aContainer.add( content1 );
	}
	protected void createButtonsForBar( Container aContainer ) {
		createButton( "Upis", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_snimi.png" ), aContainer );
		createButton( "Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE,"tema1") + "/btn_izlaz.png" ), aContainer );
    }
	public double vratiDouble() {
		// Only a return code of 1 yields the parsed text; any other close, and text that cannot be
		// parsed, give 0.0.
		return getReturnCode() == 1 ? NumberUtil.strToDoubleDef(txtDouble.getText().trim(),0.0) : 0.0;
	}    
	// -- Odgovor na korisnikovu akciju --
	
	protected void okPressed() {
		super.okPressed();
	}
	
	public void close(){
		super.close();
	}
}
