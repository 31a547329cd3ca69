/*
 * Collects an income kind and a percentage for each of five rows, with each row keyed by its
 * number in OZNAKE rather than by its screen position. initComponents builds two parallel field
 * arrays in OZNAKE order, and layoutComponents pairs them with captions in the same order, so
 * index, screen row and caption always line up. Callers reach a row through red, which maps its
 * number to that index. The constructor uses the worker field only for the description, and it
 * must not be null.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry of the income kind (vrsta prihoda) and the percentage for the tax (7) and the
 * contributions PIO (10), ZDR (11), DJ (12) and ZAP (13) of a payment calculation.
 * izabranaVrsta(n) and izabraniProcenat(n) give the row with that number.
 */
public class IznosDialog1 extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/** Row numbers, in the order of the rows on the screen. */
	private static final int[] OZNAKE = { 7, 10, 11, 12, 13 };

	/**
	 * Created in createDialogArea, inside the super constructor, so they have no initializers.
	 */
	private JTextField[] txtVrsta;
	private JTextField[] txtProcenat;

	public IznosDialog1(Frame owner, JTextField aTxtRadnik) throws HeadlessException {
		super(owner, true);
		setCaption("Vrsta prihoda i procenti");
		// An empty worker code means the calculation is for all workers.
		setDescription("Radnik: " + (aTxtRadnik.getText().trim().length() > 0 ? aTxtRadnik.getText().trim() : "SVI RADNICI"));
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
		txtVrsta = new JTextField[OZNAKE.length];
		txtProcenat = new JTextField[OZNAKE.length];
		for (int i = 0; i < OZNAKE.length; i++) {
			txtVrsta[i] = SwingUtil.createSelectAllTextField(80, true);
			txtVrsta[i].setDocument(new StringDocument(6));
			txtProcenat[i] = SwingUtil.createSelectAllTextField(80, true, 4);
			txtProcenat[i].setDocument(new NumberDocument(8, 4));
		}
	}

	private void layoutComponents(Container aContainer) {
		// natpisi is indexed with OZNAKE's index and needs at least as many entries. The fourth
		// caption is DE: when Opcije.verzija is "S" in any case and DJ: otherwise, while its row
		// number stays 12.
		String[] natpisi = { "POR:", "PIO:", "ZDR:", Opcije.verzija.equalsIgnoreCase("S") ? "DE:" : "DJ:", "ZAP:" };
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		// An empty label as wide as the caption column keeps the two headers above their fields.
		row.add(SwingUtil.createJLabel("", 40));
		row.add(SwingUtil.createJLabel("Vrsta prih:", 80));
		row.add(SwingUtil.createJLabel("Procenat:", 80));
		content.add(row);
		for (int i = 0; i < OZNAKE.length; i++) {
			row = UnosFrame.createFlowPane();
			row.add(SwingUtil.createJLabel(natpisi[i], 40));
			row.add(txtVrsta[i]);
			row.add(txtProcenat[i]);
			content.add(row);
		}
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	/**
	 * Index of row aOznaka (7, 10, 11, 12 or 13), -1 for any other number.
	 */
	private int red(int aOznaka) {
		// This is a linear search, so red(11) gives 2 and red(8) gives -1.
		for (int i = 0; i < OZNAKE.length; i++) {
			if (OZNAKE[i] == aOznaka) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Income kind of row aOznaka; empty for an unknown row.
	 */
	public String izabranaVrsta(int aOznaka) {
		int i = red(aOznaka);
		return i < 0 ? "" : txtVrsta[i].getText().trim();
	}

	/**
	 * Percentage of row aOznaka; 0 for an empty field or an unknown row.
	 */
	public double izabraniProcenat(int aOznaka) {
		int i = red(aOznaka);
		// For example, izabraniProcenat(9) gives 0 without touching any field, because red(9) is
		// -1.
		return i < 0 ? 0 : NumberUtil.strToDoubleDef(txtProcenat[i].getText().trim(), 0);
	}
}
