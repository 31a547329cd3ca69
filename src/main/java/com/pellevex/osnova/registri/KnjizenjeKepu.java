/*
 * Posts a warehouse's documents for a date range into its kepu book when the Knjiženje button is
 * pressed. printPressed validates the form through unosIspravanDo, resolves the warehouse code to
 * its ID and loads the matching documents. It finds the highest RBR already used for that
 * warehouse and then writes one kepu row per document, keyed by SKLAID and RBR. The record actions
 * upis, brisanje and citanje write nothing; the form only reads the screen through saEkrana.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Posts the documents of a warehouse in a date range into its KEPU book (kepu): one entry per
 * document, receipts (UL) as charge and invoices and cash bills (IZ, GR) as discharge, valued at
 * the sum of the items' IZNMALD. A document already posted (same SKLAID and PROMETID) keeps its
 * number and is overwritten; new ones continue from the highest number.
 */
public class KnjizenjeKepu extends ServisFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes three parameters: warehouse ID, date from, date to.
	 */
	public static final String SQL_PROMET = "select P.ID, P.VRPROM, P.DOK, P.DPO, SUM(PS.IZNMALD) as IZNOS"
			+ " from promet as P LEFT OUTER JOIN promets as PS ON P.ID = PS.PROMETID"
			+ " where P.SKLAID=? and P.VRPROM in ('UL','IZ','GR') and P.DPO between ? and ?"
			+ " group by P.ID order by P.DPO, P.VRPROM, P.DOK";

	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Filled by saEkrana; printPressed reads them only after unosIspravanDo has run it.
	 */
	private int skladiste = 0;
	private Date datumOd = null;
	private Date datumDo = null;

	private JButton btnKnjizenje;

	public KnjizenjeKepu(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u KEPU knjigu");
		// The date range defaults to the whole company year.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		pack();
	}

	@Override
	protected void initComponents() {
		txtSkladiste = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		// Warehouse codes take at most 3 digits.
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(246);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel tabela = createGridPane(2, 1);

		JPanel linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Skladište:", 74));
		linija.add(txtSkladiste);
		linija.add(txtSkladisteNatpis);
		tabela.add(linija);

		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Datum od:", 74));
		linija.add(txtDatumOd);
		linija.add(SwingUtil.createJLabel("do :"));
		linija.add(txtDatumDo);
		tabela.add(linija);

		aContainer.add(tabela);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel tabela = createGridPane(0, 1);
		btnKnjizenje = createButton(new DoAction(this, "Knjiženje", "Knjiženje"));
		tabela.add(btnKnjizenje);
		aContainer.add(tabela);
	}

	@Override
	public boolean upis() {
		// Returns false and writes nothing.
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// Only refreshes the screen values; no record is read.
		saEkrana();
		return false;
	}

	@Override
	public void naEkran() {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// All checks run here: the button matches none of the early returns in unosIspravanDo.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// Only the Knjiženje button posts; any other control stops after validation.
		if (aControl != btnKnjizenje) {
			return;
		}

		// The warehouse code is resolved within the current company; if it is not found, the ID is
		// 0 and no documents match.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = findCol("skla", "ID");
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		// The dates are converted to java.sql.Date for the query parameters.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		CursorTableModel c_promet = DataCollector.vratiKursorZa(SQL_PROMET, params);

		// Highest number already in this warehouse's book; with no rows, numbering starts from 0.
		dodajUslov("SKLAID", sklaid);
		CursorTableModel c_maxrbr = findCol("kepu", "MAX(RBR) AS RBR");
		int max_rbr = !c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("RBR") : 0;

		for (int i = 0; i < c_promet.getRowCount(); i++) {
			int prometid = c_promet.getIntAtCol(i, "ID");
			String vrprom = c_promet.getStringAtCol(i, "VRPROM");
			double iznos = c_promet.getDoubleAtCol(i, "IZNOS");

			// A document already in the book keeps its number.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("PROMETID", prometid);
			CursorTableModel kepu = readTab("kepu");
			int rbr;
			// New documents continue the sequence: with max_rbr 12, two unposted documents get 13
			// and 14 in query order.
			if (kepu.isEmpty()) {
				max_rbr++;
				rbr = max_rbr;
			} else {
				rbr = kepu.getIntAtCol("RBR");
			}

			// The row is keyed by warehouse and number, so reposting a document rewrites the row
			// it already has.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("RBR", rbr);
			dodajUpis("PROMETID", prometid);
			dodajUpis("DATUM", Util.dateToSQLDate(c_promet.getDateAtCol(i, "DPO")));
			// The description is the document type and number, for example "UL 17".
			dodajUpis("OPIS", vrprom + " " + c_promet.getIntAtCol(i, "DOK"));
			// A UL document of 500 is charged 500 and discharges 0; an IZ or GR of 300 is charged
			// 0 and discharges 300.
			dodajUpis("ZADUZENJE", vrprom.equalsIgnoreCase("UL") ? iznos : 0d);
			dodajUpis("RAZDUZENJE", vrprom.equalsIgnoreCase("UL") ? 0d : iznos);
			insertTab("kepu");
		}

		// The count covers every document found, both newly numbered and reposted ones.
		SwingUtil.prikaziObavjestenje(this, "Knjiženo dokumenata: " + c_promet.getRowCount());
	}

	public void saEkrana() {
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks the fields in screen order and returns true as soon as aControl is reached.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// The screen is read before the checks so they see the current text.
		saEkrana();
		if (aControl == txtSkladiste) {
			return true;
		}
		// An empty name label means the warehouse name lookup found nothing, so the code is
		// rejected even if it is not 0.
		if (skladiste == 0 || txtSkladisteNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal start and end dates are accepted; only a start after the end fails.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
}
