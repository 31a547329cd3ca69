/*
 * Asks for one amount and returns it as a double. The field is built in createDialogArea from the
 * base constructor, and okPressed is not overridden, so the dialog closes on OK with any content,
 * including none.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry of one amount; izabranaVrijednost() gives it, 0 when the field is empty.
 */
public class IznosDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so it has no initializer.
	 */
	private JTextField txtIznos;

	public IznosDialog(Frame owner) throws HeadlessException {
		super(owner, true);
		setCaption("Unesite iznos");
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	private void initComponents() {
		txtIznos = SwingUtil.createSelectAllTextField(120, true, 4);
		txtIznos.setDocument(new NumberDocument(9, 2));
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos:", 60));
		row.add(txtIznos);
		content.add(row);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	public double izabranaVrijednost() {
		// The same 0 comes from an entered zero, from empty text and from text that does not
		// parse, and the value is read whether or not OK was pressed.
		return NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
	}
}
