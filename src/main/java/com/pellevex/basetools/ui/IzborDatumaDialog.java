/*
 * Asks for a date range and one of two options, preset either to a given month or to the company's
 * year. Both constructors run after createDialogArea has built the two DateDocument fields and the
 * grouped radio buttons, then fill the captions and the preset dates. okPressed keeps the dialog
 * open until both fields parse, so after OK the izabraniDatum methods return non-null dates.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Period (date from - to) with a choice between two options; izabranaOpcija() gives 1 for the
 * first option and 2 for the second. OK is accepted only when both dates parse.
 */
public class IzborDatumaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so they have no initializers.
	 */
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JRadioButton radioOpcija1;
	private JRadioButton radioOpcija2;
	Application application;

	/**
	 * The period is preset to the month aMesec of year aGodina; the options are the date of
	 * employment and the date of leaving.
	 */
	public IzborDatumaDialog(Frame owner, Application aApplication, int aGodina, int aMesec) throws HeadlessException {
		super(owner, false);
		application = aApplication;
		setTitle("Izbor perioda");
		radioOpcija1.setText("Datum zaposlenja");
		radioOpcija2.setText("Datum odlaska");
		Calendar cal = Calendar.getInstance();
		// clear resets every field, so both dates carry midnight and no leftover time of day.
		cal.clear();
		// Calendar months start at 0, so aMesec 2 becomes 1.
		cal.set(aGodina, aMesec - 1, 1);
		txtDatumOd.setText(Util.formatDate(cal.getTime()));
		// getActualMaximum follows month length and leap years: for aMesec 4 the end day is the
		// 30th, and for February it is the 29th only in a leap year.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		txtDatumDo.setText(Util.formatDate(cal.getTime()));
		pack();
	}

	/**
	 * The options carry the given captions; the period is preset to the company's year.
	 */
	public IzborDatumaDialog(Frame owner, Application aApplication, String aOpcija1, String aOpcija2) throws HeadlessException {
		super(owner, false);
		application = aApplication;
		setTitle("Izbor perioda");
		radioOpcija1.setText(aOpcija1);
		radioOpcija2.setText(aOpcija2);
		// The text is written directly in the day.month.year form rather than through
		// Util.formatDate, covering the whole year in Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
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
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true, 4);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true, 4);
		txtDatumDo.setDocument(new DateDocument());
		// The first option starts selected, so izabranaOpcija gives 1 unless the user picks the
		// second.
		radioOpcija1 = SwingUtil.createJRadioButton("", true);
		radioOpcija2 = SwingUtil.createJRadioButton("", false);
		// The group makes the buttons exclusive, which izabranaOpcija relies on when it treats
		// anything but the first as the second.
		ButtonGroup grupa = new ButtonGroup();
		grupa.add(radioOpcija1);
		grupa.add(radioOpcija2);
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtDatumDo);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(radioOpcija1);
		row.add(radioOpcija2);
		content.add(row);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	protected void okPressed() {
		// Each check parses the field again; the first field that fails gets the focus and the
		// dialog stays open.
		if (izabraniDatumod() == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		if (izabraniDatumdo() == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return;
		}
		super.okPressed();
	}

	/**
	 * 1 for the first option, 2 for the second.
	 */
	public int izabranaOpcija() {
		return radioOpcija1.isSelected() ? 1 : 2;
	}

	/**
	 * null when the text is not a date.
	 */
	public Date izabraniDatumod() {
		// Only the parse is checked, here and in okPressed, so a from date later than the to date
		// is still returned as entered.
		return Util.strToDate(txtDatumOd.getText().trim());
	}

	/**
	 * Same parse as izabraniDatumod, for the end field.
	 */
	public Date izabraniDatumdo() {
		return Util.strToDate(txtDatumDo.getText().trim());
	}
}
