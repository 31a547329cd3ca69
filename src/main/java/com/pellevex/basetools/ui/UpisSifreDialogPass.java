/*
 * Shows an existing from/to period next to an empty new from/to period, all four as date fields,
 * and exposes each as trimmed text. The titled constructor copies the given period into the
 * old-period fields after createDialogArea has built them during the OsnovaDialog constructor; the
 * untitled one leaves all four empty. The getters read the fields at call time, so they return the
 * current text rather than the constructor arguments.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UpisSifreDialogPass extends OsnovaDialog {
	private JTextField txtPeriodOdStari;
        private JTextField txtPeriodDoStari;
        private JTextField txtPeriodOd;
        private JTextField txtPeriodDo;

	private static final long serialVersionUID = 298495479654150852L;

	public UpisSifreDialogPass(Frame owner )
			throws HeadlessException {
	      super(owner,true);
              setCaption("Upis šifre");
        pack();
	}
     public UpisSifreDialogPass(Frame owner, String aTitle ,
             String perodOd, String periodDo)
			throws HeadlessException {
		super(owner,true);
                setCaption(aTitle);
                // perodOd and periodDo go through the DateDocument installed in initComponents,
                // the same path as typed input.
                txtPeriodOdStari.setText(perodOd);
		txtPeriodDoStari.setText(periodDo);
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
	 * Four separate DateDocument instances, because fields sharing a document would also share
	 * their text.
	 */
	private void initComponents(){
          
		txtPeriodOdStari = SwingUtil.createSelectAllTextField( 80, true );
                txtPeriodOdStari.setDocument(new DateDocument());
                txtPeriodDoStari = SwingUtil.createSelectAllTextField( 80, true );
                txtPeriodDoStari.setDocument(new DateDocument());
                txtPeriodOd = SwingUtil.createSelectAllTextField( 80, true );
                txtPeriodOd.setDocument(new DateDocument());
                txtPeriodDo = SwingUtil.createSelectAllTextField( 80, true );
                txtPeriodDo.setDocument(new DateDocument());
            }
	
	/**
	 * Row order is fixed, with the old period first and the new period second; label widths of 80
	 * and 20 keep the two rows aligned.
	 */
	private void layoutComponents( Container aContainer ) {
		JPanel content = UnosFrame.createGridPane(3, 1);
                
                JPanel row = UnosFrame.createFlowPane();
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Period od:",80));
		row.add(txtPeriodOdStari);
                row.add(SwingUtil.createJLabel("do:",20));
                row.add(txtPeriodDoStari);
		content.add(row);
                
                row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Novi period od:",80));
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
	
	/**
	 * Like the other getters, returns trimmed text regardless of which button closed the dialog.
	 */
	public String izabranaVrijednostPeriodOdStari() {
		 
		return txtPeriodOdStari.getText().trim();
	}	
        public String izabranaVrijednostPeriodDoStari() {
		 
		return txtPeriodDoStari.getText().trim();
	}
        public String izabranaVrijednostPeriodOd() {
		 
		return txtPeriodOd.getText().trim();
	}
        public String izabranaVrijednostPeriodDo() {
		 
		return txtPeriodDo.getText().trim();
	}

       
}
