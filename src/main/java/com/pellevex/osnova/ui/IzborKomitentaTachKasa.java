/*
 * Dialog that shows a document's warehouse, cash/invoice type and document number, and lets the
 * user pick a customer and vehicle and set the PDV number for a tax invoice. The constructor fills
 * the fields from its arguments. When no PDV number is passed in, it proposes the highest BRPDV_P
 * in promet plus one. When the fiscal-number field gains focus and parametri is set, the stored
 * promet row for the entered document is read, and its PDV number, customer, fiscal number and
 * vehicle replace what is shown. NazivPoKljucuListener instances on the code fields fill the name,
 * address, place and ID fields, and the izabrani getters hand the final values to the caller.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborKomitentaTachKasa extends OsnovaDialog {
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtG_r;
	private JTextField txtDok;
	private JTextField txtFiskRacun;
	private JTextField txtBrpdv_p;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifraVozilo;
	private JTextField txtSifraVoziloNatpis;
	private JTextField txtSifraVoziloReg;
	private JTextField txtAdresa;
	private JTextField txtMesto;
	private JTextField txtID;
	private JTextField txtDatumPovratPdv;
	private Application app;
	private JTextField txtMesto1;
	private JCheckBox checkGostRecepcija;
	/**
	 * PDV number proposed or loaded for the document; each time it is set, txtBrpdv_p is updated
	 * with it.
	 */
	private int brpdv_p = 0;
	/**
	 * Vehicle code last loaded from promet when the fiscal-number field gained focus.
	 */
	private int sifraVozila = 0;
	double saldoRacuna = 0;
	static String aCaption = "";
	/**
	 * Key values for the promet lookup, by position: SKLAID, GODINA, VRPROM, PRSID when
	 * Opcije.viseGodina is set, otherwise SKLAID, VRPROM, PRSID. When it is null, the focus lookup
	 * does nothing.
	 */
	ArrayList<Object> parametri = null;

	private static final long serialVersionUID = 298495479654150852L;

	public IzborKomitentaTachKasa(Frame owner, int aSifras, String aSifrasNatpis, String aSifrasVrsta, String aG_r,
			int aBrpdv_p, Date aDatumPovratPdv, int aDok, int aSifrak, double aSaldo, ArrayList<Object> aParams,
			Application aApp) throws HeadlessException {
		super(owner, true);
		setCaption("Upis broja računa");
		// The fields are used straight after super(owner, true), which relies on createDialogArea
		// having built them by then.
		txtSifras.setText("" + aSifras);
		txtSifrasNatpis.setText(aSifrasNatpis);
		txtSifrasVrsta.setText(aSifrasVrsta);
		txtG_r.setText(aG_r);
		txtDok.setText("" + aDok);
		txtDatumPovratPdv.setText(Util.formatDate(aDatumPovratPdv));
		txtSifrak.setText("" + aSifrak);
		// The same call follows every programmatic change of a code field in this class, here for
		// the customer code just set.
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		app = aApp;
		saldoRacuna = aSaldo;
		parametri = aParams;
		// This is added only after app is assigned, because the listener is built with app as an
		// argument and would otherwise get null.
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, app));
		// A nonzero aBrpdv_p is shown as given; 0 means no number was passed in, so a new one is
		// proposed.
		if (aBrpdv_p != 0) {
			brpdv_p = aBrpdv_p;
			txtBrpdv_p.setText("" + brpdv_p);
		} else {
			CursorTableModel rs = UnosFrame.findCol("promet", "max(BRPDV_P)BRPDV_P");
			// If the largest stored BRPDV_P is 41, the proposal is 42; an empty result gives 1.
			brpdv_p = 1 + ((!rs.isEmpty()) ? rs.getIntAtCol("BRPDV_P") : 0);
			txtBrpdv_p.setText("" + brpdv_p);
		}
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
		txtSifras = SwingUtil.createTransparentReadOnlyTextField(40, Color.black);
		txtSifrasNatpis = SwingUtil.createTransparentReadOnlyTextField(270, Color.black);
		txtSifrasVrsta = SwingUtil.createTransparentReadOnlyTextField(30, Color.black);
		txtG_r = SwingUtil.createTransparentReadOnlyTextField(25, Color.black);
		txtDok = SwingUtil.createTransparentSelectAllTextField(50, true, 4, Color.black);
		txtDok.setDocument(new NumberDocument(9));
		txtFiskRacun = SwingUtil.createTransparentSelectAllTextField(50, true, 4, Color.black);
		txtFiskRacun.setDocument(new NumberDocument(9));
		// Loading on focus gain means that tabbing into the fiscal number after typing a document
		// number pulls that document's stored data.
		txtFiskRacun.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				if (parametri != null) {
					// With several years, GODINA takes index 1, which moves VRPROM and PRSID one
					// place later in parametri.
					if (Opcije.viseGodina) {
						UnosFrame.dodajUslov("SKLAID", parametri.get(0));
						UnosFrame.dodajUslov("GODINA", parametri.get(1));
						UnosFrame.dodajUslov("VRPROM", parametri.get(2));
						// The document number is read from the field at focus time, so empty or
						// non-numeric text searches for DOK 0.
						UnosFrame.dodajUslov("DOK", NumberUtil.strToIntDef(txtDok.getText().trim(), 0));
						UnosFrame.dodajUslov("PRSID", parametri.get(3));
					} else {
						UnosFrame.dodajUslov("SKLAID", parametri.get(0));
						UnosFrame.dodajUslov("VRPROM", parametri.get(1));
						UnosFrame.dodajUslov("DOK", NumberUtil.strToIntDef(txtDok.getText().trim(), 0));
						UnosFrame.dodajUslov("PRSID", parametri.get(2));
					}
					CursorTableModel rs = UnosFrame.readTab("promet");
					// If the document is not in promet, the PDV number, fiscal number and vehicle
					// are set to 0 and the customer is looked up with ID 0.
					brpdv_p = !rs.isEmpty() ? rs.getIntAtCol("BRPDV_P") : 0;
					txtBrpdv_p.setText("" + brpdv_p);
					int komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
					UnosFrame.dodajUslov("ID", komtid);
					// komt holds the customer lookup by KOMTID; the fiscal number and vehicle come from rs.
					CursorTableModel komt = UnosFrame.findCol("komt", "SIFRA");
					// A KOMTID with no matching komt row shows customer code 0.
					int sifrak = !komt.isEmpty() ? komt.getIntAtCol("SIFRA") : 0;
					txtSifrak.setText("" + sifrak);
					NazivPoKljucuListener.odreagujZa(txtSifrak);
					int brojFisk = !rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0;
					txtFiskRacun.setText("" + brojFisk);
					// Reselects the text after replacing it, so typing overwrites the loaded
					// fiscal number.
					txtFiskRacun.selectAll();
					sifraVozila = !rs.isEmpty() ? rs.getIntAtCol("VOZILO") : 0;
					txtSifraVozilo.setText("" + sifraVozila);
					NazivPoKljucuListener.odreagujZa(txtSifraVozilo);
				}
			}

			public void focusLost(FocusEvent e) {
			}

		});
		txtBrpdv_p = SwingUtil.createTransparentSelectAllTextField(49, true, 4, Color.black);
		txtBrpdv_p.setDocument(new NumberDocument(9));
		txtDatumPovratPdv = SwingUtil.createTransparentSelectAllTextField(60, true, 4, Color.black);
		txtDatumPovratPdv.setDocument(new DateDocument());
		txtSifrak = SwingUtil.createTransparentSelectAllTextField(40, true, 4, Color.black);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
		txtAdresa = SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
		txtMesto1 = SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
		txtMesto = SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
		txtID = SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
		// The second listener is keyed on txtMesto1, which the first fills from KOMT.MESTO, so
		// txtMesto gets the name of the customer's place. Neither txtMesto1 nor txtID is added to
		// the layout; they only hold values.
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtSifrak, txtMesto1, "KOMT", "SIFRA", "MESTO"));
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtMesto1, txtMesto, "MESTO", "SIFRA", "NAZIV"));
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtSifrak, txtAdresa, "KOMT", "SIFRA", "ADRESA"));
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtID, "KOMT", "SIFRA",
				"IF(PDV='D',PDVBROJ,IDENTBROJ)"));
		txtSifraVozilo = SwingUtil.createTransparentSelectAllTextField(40, true, 4, Color.black);
		txtSifraVozilo.setDocument(new NumberDocument(6));
		txtSifraVoziloNatpis = SwingUtil.createTransparentReadOnlyTextField(110, Color.black);
		txtSifraVoziloReg = SwingUtil.createTransparentReadOnlyTextField(90, Color.black);
		txtSifraVozilo.addFocusListener(
				new NazivPoKljucuListener(txtSifraVozilo, txtSifraVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtSifraVozilo.addFocusListener(
				new NazivPoKljucuListener(txtSifraVozilo, txtSifraVoziloReg, "VOZILA", "SIFRA", "BROJ"));
		PelleVex.setPelleVexTraversal(txtSifrak, false);
		PelleVex.setPelleVexTraversal(txtSifraVozilo, false);
		checkGostRecepcija = SwingUtil.createJCheckBox("Prikaz gostiju");
		checkGostRecepcija.setSelected(true);
	}

	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(0, 1);
		PelleVex.setPelleVexTraversal(content, true);
		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Got/Rač:", 150));
		row.add(txtG_r);
		row.add(SwingUtil.createJLabel("Račun:", 75));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Fisk. Račun:", 140));
		row.add(txtFiskRacun);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 150));
		row.add(txtSifrak);
		row.add(SwingUtil.createJLabel("Vozilo:", 60));
		row.add(txtSifraVozilo);
		row.add(txtSifraVoziloNatpis);
		row.add(txtSifraVoziloReg);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Br.PDV P:", 150));
		row.add(txtBrpdv_p);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv/Ime:", 150));
		row.add(txtSifrakNatpis);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 150));
		row.add(txtAdresa);
		content.add(row);
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 150));
		row.add(txtMesto);
		content.add(row);
		aContainer.add(content);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Poreska faktura", "button.ok", ImageCache.getIcon("osnova/stampac1.gif"), aContainer);
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	/**
	 * broj selects which number is returned: 1 the document, 2 the fiscal number, 3 the PDV
	 * number. Any other value, or text that is not a number, gives 0.
	 */
	public int izabraniRacuni(int broj) {
		int racun = 0;
		if (broj == 1)
			racun = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		if (broj == 2)
			racun = NumberUtil.strToIntDef(txtFiskRacun.getText().trim(), 0);
		if (broj == 3)
			racun = NumberUtil.strToIntDef(txtBrpdv_p.getText().trim(), 0);
		return racun;
	}

	/**
	 * Parses the date field at call time, so edits made in the dialog are returned instead of the
	 * constructor argument.
	 */
	public Date datumPovrata() {
		return Util.strToDate(txtDatumPovratPdv.getText().trim());
	}

	/**
	 * Read from the field, so the caller gets whatever the focus handler loaded or the user typed
	 * last; text that is not a number gives 0.
	 */
	public int izabraniKomitent() {
		return NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
	}

	public int izabranoVozilo() {
		return NumberUtil.strToIntDef(txtSifraVozilo.getText().trim(), 0);
	}

	/**
	 * broj selects the value: 1 name, 2 address, 3 place name, 4 PDV or identification number; any
	 * other value gives an empty string.
	 */
	public String izabraniKomitentPodaci(int broj) {
		String komtPodaci = "";
		if (broj == 1)
			komtPodaci = txtSifrakNatpis.getText().trim();
		if (broj == 2)
			komtPodaci = txtAdresa.getText().trim();
		if (broj == 3)
			komtPodaci = txtMesto.getText().trim();
		if (broj == 4)
			komtPodaci = txtID.getText().trim();
		return komtPodaci;
	}
}
