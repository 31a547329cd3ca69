/*
 * Shows a small non-modal dialog with two right-aligned numeric fields, a warehouse and an advance
 * service code, prefilled with 391 and either 7700 or 7701. The base constructor is relied on to
 * call createDialogArea, which builds the fields through initComponents and places them in two
 * labelled rows through layoutComponents. The constructor then fills in the defaults and packs.
 * Callers read the entered values as ints through izabranoSkladiste and izabranaUsluga.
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

public class DialogSkladisteAvansa extends OsnovaDialog {
	/**
	 * These fields are assigned only inside createDialogArea while the base constructor runs.
	 * Giving them an initializer, even null, would reset them after super returns and make the
	 * setText calls below throw.
	 */
	private JTextField txtSkladiste;
	private JTextField txtUsluga;
	private static final long serialVersionUID = 298495479654150852L;

	public DialogSkladisteAvansa(Frame owner, String aVrsta) throws HeadlessException
	{
		super(owner, false);
		setTitle("Skladište i usluga avansa");
		txtSkladiste.setText("391");
		// The match ignores case, so "AV" or "av" gives 7700 and any other kind gives 7701. A null
		// kind throws here.
		txtUsluga.setText(aVrsta.equalsIgnoreCase("AV") ? "7700" : "7701");
		pack();
	}

	protected Container createDialogArea()
	{
		Container panel = super.createDialogArea();
		this.initComponents();
	    this.layoutComponents(panel);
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
		//*** 1.red Skladiste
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
		return NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
	}
	public int izabranaUsluga() {
		return NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
	}
}
