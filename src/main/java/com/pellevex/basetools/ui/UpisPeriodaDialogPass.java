/*
 * Collects a date and a from/to period in three date-restricted text fields and exposes their
 * trimmed text through getters. The fields are created in createDialogArea before either
 * constructor body runs, and the titled constructor also pre-fills the date with today. The
 * getters read the fields directly and ignore the return code, so they give the text whichever
 * button closed the dialog.
 */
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

public class UpisPeriodaDialogPass extends OsnovaDialog {
	private JTextField txtPeriodOd;
        private JTextField txtPeriodDo;
        private JTextField txtDatum;
	private static final long serialVersionUID = 298495479654150852L;

	public UpisPeriodaDialogPass(Frame owner )
			throws HeadlessException {
	      super(owner,true);
              setCaption("Upis perioda");
        pack();
	}
     public UpisPeriodaDialogPass(Frame owner, String aTitle )
			throws HeadlessException {
		super(owner,true);
                setCaption(aTitle);
                // Today is formatted by Util.formatDate and fully selected, so the first keystroke
                // replaces it; the untitled constructor leaves the date empty.
                txtDatum.setText(Util.formatDate(new java.util.Date()));
		txtDatum.selectAll();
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
	/**
	 * Every field gets its own DateDocument, since text fields sharing one document would show the
	 * same text.
	 */
	private void initComponents(){
                txtDatum = SwingUtil.createSelectAllTextField( 80, true );
                txtDatum.setDocument(new DateDocument());
          
		txtPeriodOd = SwingUtil.createSelectAllTextField( 80, true );
                txtPeriodOd.setDocument(new DateDocument());
                txtPeriodDo = SwingUtil.createSelectAllTextField( 80, true );
                txtPeriodDo.setDocument(new DateDocument());
            }
	
	private void layoutComponents( Container aContainer ) {
		// A two-row grid holds the date on top and the period pair below; fixed label widths of 74
		// and 20 keep the rows aligned.
		JPanel content = UnosFrame.createGridPane(2, 1);
                
                JPanel row = UnosFrame.createFlowPane();
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:",74));
		row.add(txtDatum);
		content.add(row);
                
                row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Period od:",74));
		row.add(txtPeriodOd);
                row.add(SwingUtil.createJLabel("do:",20));
                row.add(txtPeriodDo);
		content.add(row);
                aContainer.add( content );
		
	}
	protected void createButtonsForBar( Container aContainer ) {
		createButton( "Nastavi", "button.ok", ImageCache.getIcon( "osnova/1_ok.gif" ), aContainer );
		createButton( "Izlaz", "button.cancel", ImageCache.getIcon( "osnova/hsi_ni01.gif" ), aContainer );
    }
	
	public String izabranaVrijednostDatum() {
		 
		return txtDatum.getText().trim();
	}	
        public String izabranaVrijednostPeriodOd() {
		 
		return txtPeriodOd.getText().trim();
	}
        public String izabranaVrijednostPeriodDo() {
		 
		return txtPeriodDo.getText().trim();
	}
        

       
}
