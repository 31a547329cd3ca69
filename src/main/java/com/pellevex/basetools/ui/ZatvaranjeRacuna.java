/*
 * Shows the postings of one company, year, konto and komitent whose Razlika is still non-zero;
 * citajListu reads them into a CursorTableModel. zatvori takes the selected rows, picks one debit
 * and one credit, and gets the amount to link from iznosZatvaranja, the hook that
 * ZatvaranjeRacunaSkonto overrides. It then writes a nal_ios row through UnosFrame and reads the
 * list again so the new open amounts show. zatvoreno counts the links written and decides the
 * return code when the dialog is left.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Closing of invoices of one komitent on one konto: the list shows the postings (nal) that are
 * still open, with the amount not yet linked in Razlika (positive for a debit, negative for a
 * credit). The user marks one debit and one credit posting and presses "Zatvori"; the two are
 * linked in nal_ios for the smaller of the two open amounts, as BrowseIos2 links them, and the
 * list is read again. execute() is true when at least one link was written.
 */
public class ZatvaranjeRacuna extends OsnovaDialog {
	private static final long serialVersionUID = 298495479654150852L;

	public static final String BUTTON_ZATVORI = "button.zatvori";

	protected int godina;
	protected int kontid;
	protected int komtid;
	/**
	 * Number of links written while the dialog was open.
	 */
	protected int zatvoreno = 0;
	protected CursorTableModel lista;
	/**
	 * Created inside the OsnovaDialog constructor (createDialogArea), so it has no initializer.
	 */
	protected JTable tblSpisak;
	protected JPanel sadrzaj;

	public ZatvaranjeRacuna(Frame aOwner, int aGodina, int aKontid, int aKomtid) throws HeadlessException {
		super(aOwner, true);
		godina = aGodina;
		kontid = aKontid;
		komtid = aKomtid;
		setCaption("Zatvaranje računa");
		setDescription("Označite zaduženje i uplatu pa pritisnite Zatvori");
		// This runs after the fields are set because the query needs godina, kontid and komtid.
		// tblSpisak already exists here, since the superclass constructor built the dialog area.
		citajListu();
		// Packing after the model is set sizes the dialog around the filled table.
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		// Clearing the preferred size lets pack() size the panel from its layout and the table
		// viewport.
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	protected void initComponents() {
		tblSpisak = new JTable();
		tblSpisak.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tblSpisak.setFont(UnosFrame.fontPolja);
		tblSpisak.setBackground(UnosFrame.bojaMreze);
		// The viewport is scaled by the screen factors but is never smaller than 800 x 300: fw 1.5
		// gives a width of 1200, while fw 0.8 still gives 800.
		tblSpisak.setPreferredScrollableViewportSize(new Dimension((int) Math.max(Procedure.fw * 800, 800), (int) Math.max(Procedure.fh * 300, 300)));
	}

	protected void layoutComponents(Container aContainer) {
		sadrzaj = UnosFrame.createBorderPane();
		sadrzaj.add(new JScrollPane(tblSpisak), BorderLayout.CENTER);
		aContainer.add(sadrzaj);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Zatvori", BUTTON_ZATVORI, ImageCache.getIcon("osnova/btn_check.png"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);
	}

	protected void buttonPressed(String aId) {
		if (BUTTON_ZATVORI.equals(aId)) {
			zatvori();
		} else {
			super.buttonPressed(aId);
		}
	}

	/**
	 * Leaving the dialog counts as confirmed when something was closed.
	 */
	protected void cancelPressed() {
		setReturnCode(zatvoreno > 0 ? OK : CANCEL);
		close();
	}

	/**
	 * Open postings of the komitent on the konto in the chosen year (the year only with several
	 * years in one base), by due date.
	 */
	protected void citajListu() {
		// Amount already linked to this posting. For a debit row it is the sum of D.IZNOS over the
		// nal_ios rows where the posting is the debit side; for a credit row it is the sum of
		// P.IZNOS. A posting with no links counts 0 through COALESCE.
		String vezano = "SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,0),COALESCE(P.IZNOS,0)))";
		// Razlika is the open amount: a debit of 100 with 30 linked gives 100 - 30 - 0 = 70, and a
		// credit of 50 with 20 linked gives 0 + 20 - 50 = -30. A posting whose VALUTA holds the
		// empty-date value shows and sorts by its posting date instead. GROUP BY one posting lets
		// SUM add up its links, and HAVING Razlika<>0 drops postings that are fully closed.
		String sql = "SELECT N.DATD AS 'Datum', IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA) AS 'Valuta', "
				+ "CONCAT_WS(' - ',DOK.SKRNAZ,''+N.NALOG,N.OPIS) AS 'Opis', N.RACUN AS 'Racun', "
				+ "ROUND(N.DUGUJE,2) AS 'Duguje', ROUND(N.POTRAZ,2) AS 'Potrazuje', "
				+ "ROUND(IF(N.DUGUJE-N.POTRAZ>0, N.DUGUJE-" + vezano + "-N.POTRAZ, N.DUGUJE+" + vezano + "-N.POTRAZ),2) AS 'Razlika', "
				+ "N.VRSTA AS 'Vrsta', N.NALOG AS 'Nalog', N.RED AS 'Red' "
				+ "FROM nal AS N "
				+ "LEFT OUTER JOIN nal_ios AS D ON N.SIFRA=D.SIFRA " + (Opcije.viseGodina ? "AND N.GODINA=D.GODINA " : "")
				+ "AND N.VRSTA=D.VRSTAD AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
				+ "LEFT OUTER JOIN nal_ios AS P ON N.SIFRA=P.SIFRA " + (Opcije.viseGodina ? "AND N.GODINA=P.GODINA " : "")
				+ "AND N.VRSTA=P.VRSTAP AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
				+ "LEFT OUTER JOIN dok AS DOK ON N.VRSTA=DOK.VRSTAD "
				+ "WHERE N.SIFRA=? " + (Opcije.viseGodina ? "AND N.GODINA=? " : "")
				+ "AND N.KONTID=? AND N.KOMTID=? "
				+ "GROUP BY N.SIFRA,N.VRSTA,N.NALOG,N.RED "
				+ "HAVING Razlika<>0 "
				+ "ORDER BY Valuta,Vrsta,Nalog,Red";
		// Parameters follow the placeholder order: sifra, godina (only with several years),
		// kontid, komtid. Adding the year without its matching "?" would shift every later value.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(kontid);
		params.add(komtid);
		lista = DataCollector.vratiKursorZa(sql, params);
		// A new model replaces the old one, so any selection is cleared after each reading.
		tblSpisak.setModel(lista);
	}

	/**
	 * Amount linked for an open debit and an open credit: the smaller of the two.
	 */
	protected double iznosZatvaranja(double aZaduzenje, double aUplata) {
		return Math.min(aZaduzenje, aUplata);
	}

	/**
	 * Links the marked debit (Razlika above 0) with the marked credit (Razlika below 0).
	 */
	protected void zatvori() {
		int[] redovi = tblSpisak.getSelectedRows();
		// The debit is the first selected row with a positive Razlika and the credit the first
		// with a negative one, in the order getSelectedRows gives. Further rows are ignored.
		int dug = -1;
		int pot = -1;
		for (int i = 0; i < redovi.length; i++) {
			double razlika = lista.getDoubleAtCol(redovi[i], "Razlika");
			if (razlika > 0 && dug < 0) {
				dug = redovi[i];
			} else if (razlika < 0 && pot < 0) {
				pot = redovi[i];
			}
		}
		if (dug < 0 || pot < 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Označite jedno zaduženje i jednu uplatu!");
			return;
		}
		// The credit's Razlika is negated so both amounts are positive: 70 and -30 give min(70,
		// 30) = 30, rounded to two decimals.
		double iznos = NumberUtil.round(iznosZatvaranja(lista.getDoubleAtCol(dug, "Razlika"), -lista.getDoubleAtCol(pot, "Razlika")), 2);
		// A non-positive amount writes nothing and shows no message.
		if (iznos <= 0) {
			return;
		}
		// The column values for the new nal_ios row are collected one by one through dodajUpis for
		// the insertTab call below.
		UnosFrame.dodajUpis("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			UnosFrame.dodajUpis("GODINA", godina);
		}
		UnosFrame.dodajUpis("VRSTAD", lista.getIntAtCol(dug, "Vrsta"));
		UnosFrame.dodajUpis("NALOGD", lista.getIntAtCol(dug, "Nalog"));
		UnosFrame.dodajUpis("REDD", lista.getIntAtCol(dug, "Red"));
		UnosFrame.dodajUpis("VRSTAP", lista.getIntAtCol(pot, "Vrsta"));
		UnosFrame.dodajUpis("NALOGP", lista.getIntAtCol(pot, "Nalog"));
		UnosFrame.dodajUpis("REDP", lista.getIntAtCol(pot, "Red"));
		UnosFrame.dodajUpis("IZNOS", iznos);
		// Only a true result from insertTab is counted, and that count is what cancelPressed turns
		// into the OK return code.
		if (UnosFrame.insertTab("nal_ios", false)) {
			zatvoreno++;
		}
		// The list is read again even when the insert failed. A posting closed to 0 then
		// disappears, and a partly closed one shows its new Razlika.
		citajListu();
	}
}
