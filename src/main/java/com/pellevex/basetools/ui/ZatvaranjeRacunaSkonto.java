/*
 * Extends the closing dialog with an amount field under the list and overrides the amount hook, so
 * a typed amount caps the link. Selecting the rows and writing to the database stay in
 * ZatvaranjeRacuna. The field is built in initComponents and placed in layoutComponents, and both
 * run during the superclass constructor.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ZatvaranjeRacuna with an amount field: a positive amount typed there, smaller than both open
 * amounts, is linked instead of the smaller open amount (a payment with skonto leaves the rest
 * of the invoice open); an empty field links the smaller open amount.
 */
public class ZatvaranjeRacunaSkonto extends ZatvaranjeRacuna {
	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created inside the OsnovaDialog constructor (createDialogArea), so it has no initializer.
	 */
	private JTextField txtIznos;

	public ZatvaranjeRacunaSkonto(Frame aOwner, int aGodina, int aKontid, int aKomtid) throws HeadlessException {
		super(aOwner, aGodina, aKontid, aKomtid);
		// This caption replaces the one the superclass constructor set, and pack() runs again to
		// fit the added row.
		setCaption("Zatvaranje računa - skonto");
		pack();
	}

	protected void initComponents() {
		super.initComponents();
		txtIznos = SwingUtil.createSelectAllTextField(100, true);
	}

	protected void layoutComponents(Container aContainer) {
		super.layoutComponents(aContainer);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos zatvaranja:", 120));
		row.add(txtIznos);
		sadrzaj.add(row, BorderLayout.SOUTH);
	}

	protected double iznosZatvaranja(double aZaduzenje, double aUplata) {
		double iznos = super.iznosZatvaranja(aZaduzenje, aUplata);
		// Text that gives no number takes the default 0 passed here, so the smaller open amount is
		// linked.
		double iznosSaPolja = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		// Trace with open amounts 70 and 30: a typed 25 links 25, while a typed 40, or a typed 30,
		// links 30.
		if (iznosSaPolja > 0 && iznosSaPolja < iznos) {
			iznos = iznosSaPolja;
		}
		return iznos;
	}

	protected void zatvori() {
		super.zatvori();
		// The field is cleared after every attempt, also when no debit and credit were marked, so
		// the next pair starts from the smaller open amount.
		txtIznos.setText("");
	}
}
