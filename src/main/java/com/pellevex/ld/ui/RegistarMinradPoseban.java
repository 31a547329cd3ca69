/*
 * Maintains the per-company table minuli_poseban, where each row, identified by the current
 * company code (Procedure.sifra_preduzeca) and an entity code, holds a percentage and a threshold
 * of years of service. The frame lists the company's rows in a table model, loads a row into the
 * form when an entity is chosen, and writes or deletes it through the RegistarFrame helpers.
 * saEkrana copies the text fields into entitet, procenat and na_staz_preko, and citanje, brisanje,
 * upis and unosIspravanDo all call it first so they act on what is currently typed. The list, the
 * report, the lookup, the write and the delete all filter by the company code.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarMinradPoseban extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The list and report queries differ only in column aliases; both take the company code as
	 * their single parameter and order entities descending.
	 */
	public static final String SQL_LIST = "select ENTITET as 'Entitet', PROCENAT as 'Procenat',NA_STAZ_PREKO as 'Na_staz_preko' from minuli_poseban where SIFRAP=? order by ENTITET desc";
	public static final String SQL_REPORT = "select ENTITET,PROCENAT,NA_STAZ_PREKO from minuli_poseban where SIFRAP=? order by ENTITET desc";
	/**
	 * Values of the record being edited, filled from the form by saEkrana or from the database by
	 * citanje; procenat and na_staz_preko fall back to 0 when parsing fails or no row is found.
	 */
	private String entitet = "";
	private double procenat = 0;
	private int na_staz_preko = 0;
	private JTextField txtEntitet;
	private JTextField txtProcenat;
	private JTextField txtNaStazPreko;
	private DBTableModel mdlSpisak;

	public RegistarMinradPoseban(Application aApp) {
		super(aApp);
		setTitle("Registar minulog rada - poseban");
		mdlSpisak = new DBTableModel();
		pack();
	}

	protected void initComponents() {
		txtEntitet = SwingUtil.createSelectAllTextField(30, true);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		// Entry is limited to the entity codes of the configured version: with Opcije.verzija "S"
		// the codes SRB, INO and KIM, otherwise RS, FBH, BD and INO.
		txtEntitet.setDocument(new SelectFirstStringDocument((Opcije.verzija
				.equalsIgnoreCase("S")) ? new String[] { "SRB", "INO", "KIM" }
				: new String[] { "RS", "FBH", "BD", "INO" }, true));
		txtProcenat = SwingUtil.createSelectAllTextField(50, true,
				(byte) 4);
		txtProcenat.setDocument(new NumberDocument(8, 3));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect fires this same listener for the percentage field through odreagujZa when a
		// row is picked outside edit mode.
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaStazPreko = SwingUtil.createSelectAllTextField(40,
				true, (byte) 4);
		txtNaStazPreko.setDocument(new NumberDocument(4, 2));
		txtNaStazPreko.addFocusListener(new ProveraUnosaListener(this));
		// Tabbing out of the last field moves to the first button of pnlButtons.
		txtNaStazPreko.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {

		JPanel p = createGridPane(0, 1);

		JPanel pCursor = createFlowPane();
		pCursor.add(SwingUtil.createJLabel((Opcije.verzija
				.equalsIgnoreCase("S")) ? "Vrsta(SRB,INO,KIM)"
				: "Vrsta(RS,FBH,BD ili INO):", 160));
		pCursor.add(txtEntitet);
		p.add(pCursor);

		pCursor = createFlowPane();
		pCursor.add(SwingUtil.createJLabel("Procenat:", 160));
		pCursor.add(txtProcenat);
		pCursor.add(SwingUtil.createJLabel("Na sta\u017e preko:", 160));
		pCursor.add(txtNaStazPreko);
		p.add(pCursor);

		aContainer.add(p);
	}

	/**
	 * The row to delete is matched by company code and the typed entity, and the result of
	 * deleteTab is returned unchanged.
	 */
	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ENTITET", entitet);
		boolean rez = deleteTab("minuli_poseban");
		return rez;
	}

	/**
	 * citanje runs first so the confirmation shows the stored percentage; when no row exists for
	 * the entity or the user declines, the method returns without calling the base delete.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!(slogPronadjen))
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Procenat \"" + procenat + "\"");
		if (!(potvrda))
			return;
		super.deletePressed(aControl);
	}

	/**
	 * The list query is rebound to the current company code each time the frame is shown.
	 */
	public void onShow() {
		ArrayList<Object> sqlParams = new ArrayList<>();
		sqlParams.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, sqlParams);
		configureTable();
	}

	/**
	 * @see com.pellevex.basetools.ui.RegistarFrame#configureTable()
	 **/
	protected void configureTable() {
		// With no columns in the model there is nothing to configure, so the table keeps its
		// previous model.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Entitet", 100, 320, 500);
		SwingUtil.setColumn(tblSpisak, "Procenat", 50, 200, 600);
		SwingUtil.setColumn(tblSpisak, "Na_staz_preko", "Na sta\u017e preko",
				120, 300, 600);
		super.configureTable();
	}

	/**
	 * The report runs only if the print dialog is confirmed; the dialog's title goes in as
	 * izv_naslov, the company name as naziv_preduzeca, and the company code is bound to
	 * SQL_REPORT.
	 */
	public void printPressed(Component aControl) {
		Map<String, Object> params = new HashMap<>();
		params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarMinradPoseban", getTitle());
		if (sd.execute()) {
			params.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> sqlParams = new ArrayList<>();
			sqlParams.add(Procedure.sifra_preduzeca);
			new PokreniReport("RegistarMinradPoseban", SQL_REPORT, sqlParams,
					params, application, sd.naStampac, sd.stampacOpciono);
		} else
			return;
	}

	/**
	 * Looks up the row for the company and typed entity. On a miss, procenat and na_staz_preko are
	 * reset to 0; for example, entity "INO" with no stored row gives slogPronadjen false and both
	 * values 0.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ENTITET", entitet);
		CursorTableModel rs = readTab("minuli_poseban");
		slogPronadjen = !rs.isEmpty();
		procenat = (slogPronadjen) ? rs.getDoubleAtCol("PROCENAT") : 0;
		na_staz_preko = (slogPronadjen) ? rs.getIntAtCol("NA_STAZ_PREKO") : 0;
		return slogPronadjen;
	}

	/**
	 * Only the two value fields are written; the entity field keeps what the user typed, since it
	 * is the lookup key.
	 */
	public void naEkran() {
		txtProcenat.setText((slogPronadjen) ? "" + procenat : "");
		txtNaStazPreko.setText((slogPronadjen) ? "" + na_staz_preko : "");
	}

	public void saEkrana() {
		entitet = txtEntitet.getText().trim();
		// Non-numeric text becomes 0, which unosIspravanDo then rejects as a missing value; for
		// example, "abc" in the percentage field gives procenat 0 and the "Unesite procenat!"
		// message.
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
		na_staz_preko = NumberUtil.strToIntDef(txtNaStazPreko.getText().trim(),
				0);
	}

	/**
	 * With pnlButtons as the target, none of the early returns in unosIspravanDo match, so every
	 * field is checked before the write.
	 */
	public boolean upis() {
		saEkrana();
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ENTITET", entitet);
		dodajUpis("PROCENAT", procenat);
		dodajUpis("NA_STAZ_PREKO", na_staz_preko);
		boolean rez = insertTab("minuli_poseban");
		return rez;
	}

	/**
	 * Column 0 of the list is the entity code; in edit mode focus moves to the percentage field,
	 * otherwise the listener on that field is fired directly.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtEntitet.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtProcenat, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtProcenat);
	}

	/**
	 * After a successful action the list is requeried and the value fields are cleared, leaving
	 * the entity text in place for the next entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtEntitet, true);
	}

	/**
	 * Checks fields in form order and stops at aControl, so only the fields before it must be
	 * valid, and reaching a field puts its hint in txtPomoc. For example, moving to txtNaStazPreko
	 * with an empty entity fails on the entity check before the percentage is looked at. A zero in
	 * either number counts as missing.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtEntitet) {
			txtPomoc.setText("NAPOMENA: Unesite entitet!!!");
			return true;
		}
		if (entitet.length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(
							this,
							((Opcije.verzija.equalsIgnoreCase("S")) ? " Unesite  SRB ili INO ."
									: " Neophodno unijeti entitet (RS ,BIH,INO,BD) ."));
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
		if (aControl == txtProcenat) {
			txtPomoc
					.setText("NAPOMENA: Unesite procenat za obra\u010dun minulog rada.");
			return true;
		}
		if (procenat == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
			SwingUtil.setFocusTo(txtProcenat, true);
			return false;
		}
		if (aControl == txtNaStazPreko) {
			txtPomoc
					.setText("NAPOMENA: Unesite granicu godina sta\u017ea preko " +
							"koje se ra\u010duna poseban obra\u010dun minulog rada.");
			return true;
		}
		if (na_staz_preko == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite granicu godina sta\u017ea za obra\u010dun posebnog "
							+ "minulog rada!");
			SwingUtil.setFocusTo(txtNaStazPreko, true);
			return false;
		}
		return true;
	}
}
