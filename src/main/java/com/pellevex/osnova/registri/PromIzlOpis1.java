/*
 * Lets the user edit three free-text notes kept in table opis under the PROMETID given to the
 * constructor, and can pre-fill them from a row of table napomena chosen by its code. saEkrana
 * copies the screen into the opis1, opis2 and opis5 fields. citanje or citanjeTab2 overwrite those
 * fields from the database and set slogPronadjen, and naEkran writes them back to the text areas.
 * The shared slogPronadjen flag therefore decides whether the areas show data or are blanked. upis
 * and brisanje key on PROMETID alone, and upis stores whatever the fields last received.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PromIzlOpis1 extends ServisFrame {

	private String opis1 = "";
	private String opis2 = "";
	private String opis5 = "";
	/**
	 * Key for every read, write and delete on table opis; set once in the constructor and shown
	 * read-only by onShow.
	 */
	private int prometid = 0;
	/**
	 * Code of the napomena row used as a template; saEkrana fills it with 0 as the default for
	 * strToIntDef, and only citanjeTab2 reads it.
	 */
	private int napomena = 0;

	// KOLEKCIJA KOMPONENTI UNOSA
	private JTextField txtNapomena;
	private JTextField txtNapomenaNatpis;
	private JTextField txtPrometid;
	private JTextArea txtOpis1;
	private JTextArea txtOpis2;
	private JTextArea txtOpis5;

	private static final long serialVersionUID = 1L;

	public PromIzlOpis1(Application aApp, int aPrometid) {
		super(aApp);
		setTitle("Unos napomena");
		prometid = aPrometid;
		SystemOut.println(aPrometid);
		pack();
	}

	@Override
	protected void initComponents() {
		txtPrometid = SwingUtil.createReadOnlyTextField(51, 4);
		txtNapomena = SwingUtil.createSelectAllTextField(50, true, 4);
		txtNapomena.setDocument(new NumberDocument(6));
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));
		txtNapomena.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(190);
		// The lookup gets table NAPOMENA, columns SIFRA and NAZIV and the caption field;
		// unosIspravanDo loads the template only when that caption holds text.
		txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena, txtNapomenaNatpis, "NAPOMENA", "SIFRA",
				"NAZIV"));
		txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));

		txtOpis1 = SwingUtil.createTextArea();
		txtOpis1.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2 = SwingUtil.createTextArea();
		txtOpis2.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis5 = SwingUtil.createTextArea();
		txtOpis5.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOpis5.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	private JPanel napomena() {
		JPanel napomena = createBorderPane();
		JPanel north = createGridPane(0, 1);
		// NAPOMENA
		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis1, 800, 150), BorderLayout.SOUTH);
		north.add(row);
		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis2, 800, 150), BorderLayout.SOUTH);
		north.add(row);
		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis5, 800, 150), BorderLayout.SOUTH);
		north.add(row);

		napomena.add(north, BorderLayout.NORTH);
		return napomena;
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel borderPanel = createBorderPane();
		// PANEL ZA unos
		JPanel napomenaPanel = createGridPane(0, 1);
		// NAPOMENA
		JPanel napomenaPanelTeskst = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 64));
		row.add(txtPrometid);
		napomenaPanelTeskst.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Napomena:", 38));
		row.add(txtNapomena);
		row.add(txtNapomenaNatpis);
		napomenaPanelTeskst.add(row);
		napomenaPanel.add(napomena());
		SwingUtil.addTitledBorder(napomenaPanel, "Napomena");

		borderPanel.add(napomenaPanelTeskst, BorderLayout.NORTH);
		borderPanel.add(napomenaPanel, BorderLayout.SOUTH);
		aContainer.add(borderPanel);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new UpisPodatakaAction(this)));
		buttons.add(createButton(new BrisanjePodatakaAction(this)));
		aContainer.add(buttons);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void onShow() {
		// prometid never changes after construction, so each show only refreshes the read-only
		// field.
		txtPrometid.setText(prometid + "");

	}

	public boolean brisanje() {
		dodajUslov("PROMETID", prometid);
		boolean result = deleteTab("opis");
		return result;
	}

	public boolean citanje() {
		// saEkrana runs first and refreshes napomena and the texts, but only PROMETID filters the
		// read; with no row, slogPronadjen is false and all three texts become empty strings.
		saEkrana();
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab("opis");
		slogPronadjen = !rs.isEmpty();
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis5 = slogPronadjen ? rs.getStringAtCol("Opis5") : "";
		return slogPronadjen;
	}

	public void naEkran() {
		// Uses slogPronadjen rather than checking the strings, so a cleared flag blanks all three
		// areas even when the fields still hold text.
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtOpis5.setText(slogPronadjen ? opis5 : "");
	}

	public void saEkrana() {
		napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis5 = txtOpis5.getText().trim();
	}

	public boolean upis() {
		// The PROMETID condition and the three values are queued before insertTab on table opis,
		// so they must be added before that call.
		dodajUslov("PROMETID", prometid);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		dodajUpis("OPIS5", opis5);
		boolean result = insertTab("opis");
		return result;
	}

	public boolean unosIspravanDo(Component aControl) {
		// KAKO BI SE NASTAVILO PREKO DUGMIČA ;)
		if (aControl == txtNapomena) {
			return true;
		}
		saEkrana();

		if (aControl == txtOpis1) {
			// PREDLOŽI Opis
			if (txtNapomenaNatpis.getText().length() > 0) {
				citanjeTab2();
				naEkranTab2();
			}
			return true;
		}

		// Every path returns true, so this method never rejects input.
		return true;

	}

	@Override
	public void deletePressed(Component aControl) {
		// With no opis row for prometid the method returns without asking or deleting.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Opis \"" + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	@Override
	public void posleUspeleAkcije() {
		// Clearing the flag makes naEkran blank all three areas.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtNapomena, true);
	}



	public boolean citanjeTab2() {
		dodajUslov("SIFRA", napomena);
		CursorTableModel rs = readTab("napomena");
		// Shares slogPronadjen and the opis fields with citanje, so after this call they describe
		// the template row, not the opis row.
		slogPronadjen = !rs.isEmpty();
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis5 = slogPronadjen ? rs.getStringAtCol("OPIS5") : "";
		return slogPronadjen;
	}

	public void naEkranTab2() {
		naEkran();
	}

}
