/*
 * Shows the same two-field warehouse and service dialog as the advance variant, with different
 * defaults: warehouse 700, and service 3000 for kind AV or 7701 otherwise. createDialogArea is
 * reached from the base constructor and creates the numeric fields, then lays them out in two
 * labelled rows. After that the constructor writes the defaults and packs the window. Values are
 * read back as ints through izabranoSkladiste and izabranaUsluga.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogSkladisteAvansaGroblje extends OsnovaDialog {
	private JTextField txtSkladiste;
	private JTextField txtUsluga;
	private static final long serialVersionUID = 298495479654150852L;

	public DialogSkladisteAvansaGroblje(Frame owner, String aVrsta) throws HeadlessException
	{
		super(owner, false);
		setTitle("Skladište i usluga avansa");
		txtSkladiste.setText("700");
		txtUsluga.setText(aVrsta.equalsIgnoreCase("AV") ? "3000" : "7701");
		pack();
	}

	protected Container createDialogArea()
	{
		Container panel = super.createDialogArea();
		this.initComponents();
	    this.layoutComponents(panel);
        // Clearing the preferred size lets the panel's layout compute it from the two rows, so
        // pack sizes the dialog to its content.
        panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
	    return panel;
	}

	private void initComponents() {
		txtSkladiste = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtSkladiste.setDocument( new NumberDocument(7) );
		txtUsluga = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtUsluga.setDocument( new NumberDocument(7) );
	}
	
	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(2, 1);
		//*** 1.red SkladisteGroblje
		JPanel red = UnosFrame.createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište: ", 110, 14));
		red.add(txtSkladiste);
		content.add(red);
		//*** 2.red Usluga
		red = UnosFrame.createFlowPane();
		red.add(SwingUtil.createJLabel("Usluga: ", 110, 14));
		red.add(txtUsluga);
		content.add(red);
		aContainer.add(content);
	}
	
	protected void createButtonsForBar(Container aContainer)
	{
		//button OK
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		//button Cancel
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	
	public int izabranoSkladiste() {
		// Trims the warehouse text and converts it with NumberUtil, passing 0 as the default.
		// izabranaUsluga does the same for the service field.
		return NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
	}
	public int izabranaUsluga() {
		return NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
	}
}
