/*
 * Builds a Swing report window that lists per-worker payroll amounts (gross, tax, contributions,
 * net, deductions or transport) for a range of accounting months. It can filter by municipality,
 * org, rj, odjeljenje, work place and worker. saEkrana parses the typed codes. unosIspravanDo
 * checks them in screen order and resolves them to database IDs kept in fields, so printPressed
 * validates first and then builds a three-part SQL query whose optional clauses and bound values
 * both follow those IDs. The resulting cursor feeds the table through configureTable, the totals
 * row and the printed report. The odjeljenje inputs exist only when Dodatak.piramida() is true,
 * and the Rbob inputs are laid out only for version "S".
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Window with the filter form in the centre, report buttons on the east and a totals row at the
 * bottom. tblSpisak, pom_kartica, paramsMap, report, naslov, txtPomoc and the dodajUslov, readTab
 * and findCol lookups are not declared here and come from the IzvjestajMrezaFrame base.
 */
public class IzvObavezeSrb extends IzvjestajMrezaFrame {

	/**
	 * Period bounds as typed: start year, month and rbob, then the end values in the next three
	 * fields. saEkrana refreshes them, and 0 stands for a field that is empty or not a number.
	 */
	private int godina = 0;
	private int mesec = 0;
	private int rbob = 0;
	private int godinado = 0;
	private int mesecdo = 0;
	private int rbobdo = 0;
	/**
	 * Filter codes as typed. A value of 0 means no filter, and the report header then shows "SVE"
	 * for org, rj, odjeljenje and radno mesto.
	 */
	private int opstina = 0;
	private int org = 0;
	private int rj = 0;
    private int odjeljenje = 0;
    /**
     * Database ID of the odjeljenje found for the typed code. It is set only when
     * Dodatak.piramida() is true; otherwise it stays 0.
     */
    private int odjeljenjeid = 0;
	private int rmesto;
	private int rmestoid;
	private int radnik = 0;
	/**
	 * IDs resolved in unosIspravanDo from the typed codes. In printPressed each non-zero ID adds
	 * both an "AND ...=?" clause and a bound value, so a full validation pass must run before the
	 * query is built.
	 */
	private int orgid = 0;
	private int rjid = 0;
	private int radnikid = 0;

	/**
	 * Each code field is paired with a read-only _naziv field that shows the name found for it.
	 * Validation treats an empty name next to a non-zero code as an unknown code.
	 */
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRbob;
	private JTextField txtGodinaDo;
	private JTextField txtMesecDo;
	private JTextField txtRbobDo;
	private JTextField txtOpstina;
	private JTextField txtOrg;
	private JTextField txtRj;
    private JTextField txtOdjeljenje;
    private JTextField txtOdje_naziv;
	private JTextField txtRmesto;
	private JTextField txtRmesto_naziv;
	private JTextField txtRadnik;
	private JTextField txtMesec_naziv;
	private JTextField txtMesecDo_naziv;
	private JTextField txtOpstina_naziv;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtRadnik_naziv;
	/**
	 * Two alternative "Ukupno:" labels of different widths. printPressed shows exactly one of
	 * them, depending on whether six or eight totals are visible.
	 */
	JLabel lblUkupnoZa6Salda;
	JLabel lblUkupnoZa8Salda;

	/**
	 * Read-only totals under the table. printPressed decides which column sum each one shows, and
	 * the last two are hidden except for the ObavezeSrbija report.
	 */
	private JTextField txtSaldo1;
	private JTextField txtSaldo2;
	private JTextField txtSaldo3;
	private JTextField txtSaldo4;
	private JTextField txtSaldo5;
	private JTextField txtSaldo6;
	private JTextField txtSaldo7;
	private JTextField txtSaldo8;

	private static final long serialVersionUID = 1L;

	/**
	 * txtGodina is already used here without being created in this constructor, so initComponents
	 * runs inside the base constructor. The component fields have no initializers, so the
	 * assignments made there are not reset when this class's field initializers run after super.
	 * Both years start at the company year, Procedure.godina_preduzeca.
	 */
	public IzvObavezeSrb(Application app) {
		super(app, 680, 305);
		setTitle("Obaveze za isplatu po radnicima");
		// Gives the table an empty cursor model so it has a model before any report is run.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		txtGodina.setText(Procedure.godina_preduzeca + "");
		txtGodinaDo.setText(Procedure.godina_preduzeca + "");
		pack();
	}

	protected void initComponents() {
		// NumberDocument sets how long each code can be: 4 for years, 2 for months and rbob, 3 for
		// most codes and 6 for the worker. A month such as 13 can therefore be typed and is
		// rejected later by unosIspravanDo.
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(190);

		txtGodinaDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodinaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGodinaDo.setDocument(new NumberDocument(4));

		txtMesecDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesecDo.addFocusListener(new ProveraUnosaListener(this));
		txtMesecDo.setDocument(new NumberDocument(2));

		txtRbobDo = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRbobDo.addFocusListener(new ProveraUnosaListener(this));
		txtRbobDo.setDocument(new NumberDocument(2));
		txtMesecDo_naziv = SwingUtil.createReadOnlyTextField(190);

		txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));
		txtOpstina_naziv = SwingUtil.createReadOnlyTextField(410);

		// A NazivPoKljucuListener fills the paired _naziv field from the named table, keyed by
		// SIFRA with NAZIV as the name, on focus events. Validation later only checks whether that
		// name came out empty.
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA",
				"NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

		txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv = SwingUtil.createReadOnlyTextField(410);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		// The org, rj, odjeljenje and radno mesto name lookups are also limited to SIFRAP equal to
		// the current company, Procedure.sifra_preduzeca.
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV",
				"SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv = SwingUtil.createReadOnlyTextField(410);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV",
				"SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
		
        // The odjeljenje field and its name field are created only in the piramida setup and stay
        // null otherwise. That is why every later use sits behind the same Dodatak.piramida()
        // test.
        if (Dodatak.piramida()) {
            txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
            txtOdjeljenje.setDocument(new NumberDocument(3));
            txtOdje_naziv = SwingUtil.createReadOnlyTextField(410);
            txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
            txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(
                            txtOdjeljenje, txtOdje_naziv, "ODJELJENJE",
                            "SIFRA", "NAZIV", "SIFRAP",
                            new Integer(Procedure.sifra_preduzeca)));
            txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje,
                            application));
        }

		txtRmesto = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRmesto.addFocusListener(new ProveraUnosaListener(this));
		txtRmesto.setDocument(new NumberDocument(3));
		txtRmesto_naziv = SwingUtil.createReadOnlyTextField(410);
		txtRmesto.addFocusListener(new NazivPoKljucuListener(txtRmesto, txtRmesto_naziv, "RADNOMESTO",
				"SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

		txtRmesto.addKeyListener(KeyListeners.browseRadnoMesto(txtRmesto, application));

		// The worker field gets no name listener. unosIspravanDo looks the worker up itself and
		// writes the name as prezime, otac, ime.
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(410);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

        // Eight read-only total fields with the same size and colours; which column sum each one
        // shows is set in printPressed.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo5 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo6 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo7 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
        txtSaldo8 = SwingUtil.createReadOnlyTextField(85, 20, 12, 4, Color.red,
                        Color.white);
	}

	/**
	 * Any action on the frame re-validates only the start year, because the chain in
	 * unosIspravanDo stops as soon as it reaches txtMesec.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtMesec);
	}

	/**
	 * The first button runs the ObavezeSrbija report; the second and third both use
	 * ObavezeSrbijaPrevoz. Those two differ only by their name, which printPressed compares
	 * exactly to choose the cumulative query and isResenje matches by prefix.
	 */
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Obaveze po radnicima", "ObavezeSrbija")));
		content.add(createButton(new DoActionMreza(this, "Obaveze po radnicima sa prevozom", "ObavezeSrbijaPrevoz")));
		content.add(createButton(new DoActionMreza(this, "Obaveze po radnicima sa prevozom - kumulativ", "ObavezeSrbijaPrevoz")));
		container.add(content);
	}

	protected void layoutComponentsWest(Container container) {
	}

	/**
	 * Rows are stacked in a one-column grid in the same order in which unosIspravanDo checks the
	 * fields: period, opstina, org, rj, odjeljenje, radno mesto, worker.
	 */
	protected void layoutComponentsCenter(Container container) {
		JPanel panelOsnovni = createBorderPane();
		JPanel panelTxt = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina od:", 90));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " od:", 70));
		row.add(txtMesec);
        // The Rbob inputs are laid out only for version "S", but saEkrana still parses them. With
        // empty text both bounds become 0, so the query filters on M.RBOB BETWEEN 0 AND 0.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob od:", 55));
            row.add(txtRbob);
        }
		row.add(txtMesec_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina do:", 90));
		row.add(txtGodinaDo);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " do:", 70));
		row.add(txtMesecDo);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob do:", 55));
            row.add(txtRbobDo);
        }
		row.add(txtMesecDo_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opština:", 90));
		row.add(txtOpstina);
		row.add(txtOpstina_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org:", 90));
		row.add(txtOrg);
		row.add(txtOrg_naziv);
		panelTxt.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rj:", 90));
		row.add(txtRj);
		row.add(txtRj_naziv);
		panelTxt.add(row);
        if (Dodatak.piramida()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true),
                            90));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
            panelTxt.add(row);
        }
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radno " + Nazivi.mjesto(true), 90));
		row.add(txtRmesto);
		row.add(txtRmesto_naziv);
		panelTxt.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 90));
		row.add(txtRadnik);
		row.add(txtRadnik_naziv);
		panelTxt.add(row);

		panelOsnovni.add(panelTxt, BorderLayout.CENTER);
		container.add(panelOsnovni);
	}

	/**
	 * Holds the printer button, bound to txtMesec, then both total labels and all eight totals.
	 * The wide label starts hidden, so before the first report the row shows the 190-pixel label
	 * and eight fields.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtMesec)));

		// The 361-pixel width is about the 190 of the other label plus the two 85-pixel total
		// fields hidden in the six-total layout (190 + 2 * 85 = 360).
		lblUkupnoZa6Salda = SwingUtil.createJLabel("Ukupno:", 361, 16, Color.red);
		row.add(lblUkupnoZa6Salda);
		lblUkupnoZa6Salda.setVisible(false);

		lblUkupnoZa8Salda = SwingUtil.createJLabel("Ukupno:", 190, 16, Color.red);
		row.add(lblUkupnoZa8Salda);

		row.add(txtSaldo1);
		row.add(txtSaldo2);
		row.add(txtSaldo3);
		row.add(txtSaldo4);
		row.add(txtSaldo5);
		row.add(txtSaldo6);
		row.add(txtSaldo7);
		row.add(txtSaldo8);
		
		container.add(row);
	}

	/**
	 * Copies every screen field into the int fields. Trimmed text that is empty or not a number
	 * becomes 0 through strToIntDef, which callers treat as "not given". The odjeljenje field is
	 * read only when it exists.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		godinado = NumberUtil.strToIntDef(txtGodinaDo.getText().trim(), 0);
		mesecdo = NumberUtil.strToIntDef(txtMesecDo.getText().trim(), 0);
		rbobdo = NumberUtil.strToIntDef(txtRbobDo.getText().trim(), 0);
		opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		rmesto = NumberUtil.strToIntDef(txtRmesto.getText().trim(), 0);
		if (Dodatak.piramida()) {
			odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		}
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}

	/**
	 * Checks the form field by field in screen order and returns true as soon as it reaches
	 * aControl, so only the fields before that control are checked. A control that is none of
	 * these runs every check. Along the way it fills the month names and orgid, rjid,
	 * odjeljenjeid, rmestoid and radnikid. A failed check shows a message, moves focus to the bad
	 * field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Refreshes the int fields first, because every check below reads them rather than the raw
		// text.
		saEkrana();
		boolean result;
		if (aControl == txtGodina)
			return true;
		// Only the text length is tested for the year: "202" fails, while any four-character entry
		// passes.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtMesec)
			return true;
		// A value of 0 covers both an empty field and "0". A value such as 13 passes this test and
		// is stopped by the range check below.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (!(mesec >= 1 && mesec <= 12)) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (aControl == txtRbob)
			return true;
		// Looks up the month row by year, month and rbob, and also by company when
		// Opcije.mesecpred is set. The start month is accepted only if this lookup returns a
		// NAZIV.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		CursorTableModel rs = readTab("mesec");
		result = !rs.isEmpty();
		txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
		if (txtMesec_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// Reaching the end-year field only shows a hint in txtPomoc; the start period has been
		// fully checked by this point.
		if (aControl == txtGodinaDo) {
			txtPomoc.setText("NAPOMENA: Unesite godinu do koje želite pokrenuti " + Nazivi.izvještaj(false) + " !");
			return true;
		}
		if (txtGodinaDo.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodinaDo, true);
			return false;
		}
		if (aControl == txtMesecDo) {
			txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " do kojeg želite pokrenuti "
					+ Nazivi.izvještaj(false) + " !");
			return true;
		}
		if (mesecdo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesecDo, true);
			return false;
		}
		if (!(mesecdo >= 1 && mesecdo <= 12)) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesecDo, true);
			return false;
		}
		if (aControl == txtRbobDo)
			return true;
		// Does the same lookup for the end period. Here a missing row only blanks txtMesecDo_naziv
		// and validation continues.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godinado);
		dodajUslov("MESEC", mesecdo);
		dodajUslov("RBOB", rbobdo);
		rs = readTab("mesec");
		result = !rs.isEmpty();
		txtMesecDo_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
		if (aControl == txtOpstina)
			return true;
		// A code of 0 means no filter and passes this check. A non-zero code passes only if its
		// name listener found a name.
		if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOpstina, true);
			return false;
		}
		if (aControl == txtOrg)
			return true;
		// The message wording depends on Dodatak.vodovod_bijeljina(); the check itself is the same
		// in both cases.
		if (org != 0 && txtOrg_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !"
					: "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		// Resolves the org ID by company and code. With no org typed the lookup uses SIFRA 0, and
		// orgid is 0 when nothing matches, which leaves the org filter out of the query.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);
		rs = findCol("org", "ID");
		result = !rs.isEmpty();
		orgid = result ? rs.getIntAtCol("ID") : 0;
		// Entering the rj field rebinds its browse list to the chosen org. Under OPCIJA_BOLNICA it
		// also rebinds the name lookup, keyed by ORGID instead of the company, so rj codes are
		// then resolved within that org.
		if (aControl == txtRj) {
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID",
						orgid);
			}
			return true;
		}
		if (rj != 0 && txtRj_naziv.getText().length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !"
							: "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		// The rj ID lookup follows the same rule: by ORGID under OPCIJA_BOLNICA, otherwise by
		// company.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
			dodajUslov("ORGID", orgid);
		} else {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", rj);
		rs = findCol("rj", "ID");
		result = !rs.isEmpty();
		rjid = result ? rs.getIntAtCol("ID") : 0;
		// The odjeljenje check and ID lookup run only when the field exists; otherwise
		// odjeljenjeid keeps its current value.
		if (Dodatak.piramida()) {
            if (aControl == txtOdjeljenje)
                return true;
            if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                                "Ne postoji " + " " + Nazivi.odjeljenje(false) + " "
                                                + " pod tom šifrom!");
                SwingUtil.setFocusTo(txtOdjeljenje, true);
                return false;
            }
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", odjeljenje);
            rs = readTab("odjeljenje");
            result = !rs.isEmpty();
            odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
        }
		if (aControl == txtRmesto) {
			txtPomoc.setText("NAPOMENA: Unesite radno " + Nazivi.mjesto(false) + " radnika za koje želite "
					+ Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false)
					+ " za sva radna " + Nazivi.mjesta(false) + "");
			return true;
		}
		if (rmesto != 0 && txtRmesto_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radno " + Nazivi.mjesto(false) + " pod unesenom sifrom !");
			SwingUtil.setFocusTo(txtRmesto, true);
			return false;
		}
		// Resolves the work-place ID the same way, then writes it to SystemOut.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", rmesto);
		rs = findCol("radnomesto", "ID");
		result = !rs.isEmpty();
		rmestoid = result ? rs.getIntAtCol("ID") : 0;
		SystemOut.println("prikazi radno mesto: " + rmestoid);
		if (aControl == txtRadnik)
			return true;
		// The worker is checked after the lookup, not through a name field. A non-zero code with
		// no row fails. An empty code continues with radnikid from the lookup (0 when nothing
		// matches) and a name built from whatever parts were found, for example just the two
		// separating spaces.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		String ime = (result ? rs.getStringAtCol("IME") : "");
		String prezime = (result ? rs.getStringAtCol("PREZIME") : "");
		String otac = (result ? rs.getStringAtCol("OTAC") : "");
		if (radnik != 0 && !result) {
			txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// The name is written as prezime, otac, ime, separated by single spaces.
		txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
		SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
		return true;

	}

	/**
	 * Runs a report: validates up to aControl, chooses which totals show, fills the header map,
	 * then builds and runs the SQL and fills the table, totals and report before calling the base
	 * printPressed. aReport selects the column set. The exact first-button name adds BRSATI,
	 * OBUSTAVE and ISPLATA, the "sa prevozom" prefix adds the split net columns, and the "-
	 * kumulativ" name wraps everything in a per-worker sum.
	 */
	public void printPressed(java.awt.Component aControl, java.lang.String aName, java.lang.String aReport) {
		SystemOut.println("PRINT !");
		if (!unosIspravanDo(aControl))
			return;
		// ObavezeSrbija shows eight totals with the narrow label. Other reports hide totals 7 and
		// 8 and show the wide label in their place.
		txtSaldo7.setVisible(aReport.equals("ObavezeSrbija"));
		txtSaldo8.setVisible(aReport.equals("ObavezeSrbija"));
		lblUkupnoZa6Salda.setVisible(!aReport.equals("ObavezeSrbija"));
		lblUkupnoZa8Salda.setVisible(aReport.equals("ObavezeSrbija"));

		SystemOut.println("PRINT OK");
		// A new map is made on each run, so header values from a previous report do not carry
		// over.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("opcije_bruto", Opcije.bruto);
		paramsMap.put("godina_od", "GODINA OD:" + godina);
		paramsMap.put("godina_do", "GODINA DO:" + godinado);
		paramsMap.put("mjesec_od", Nazivi.MJESEC(false) + " OD:" + mesec);
		paramsMap.put("mjesec_do", Nazivi.MJESEC(false) + " DO:" + mesecdo);
		// Filter labels show the chosen name, or "SVE" when the code is 0. rj_naziv is passed as
		// it stands, even when it is empty.
		paramsMap.put("rj", rj != 0 ? txtRj_naziv.getText().trim() : "SVE");
		paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());
		paramsMap.put("naziv_orgjedinice", org != 0 ? txtOrg_naziv.getText().trim() : "SVE");
		paramsMap.put("org_label", "Org. jed:");
		paramsMap.put("rj_label", "RJ:");
		// Odjeljenje values are sent only in the vodovod_bijeljina or piramida setups; other
		// setups get 0 and empty strings. Without piramida, odjeljenje stays 0, so the null
		// txtOdje_naziv is not read and odj_naziv is "SVE".
		paramsMap.put("odjeljenje", Dodatak.vodovod_bijeljina() || Dodatak.piramida() ? odjeljenje : 0);
        paramsMap.put("odj_naziv",
                        Dodatak.vodovod_bijeljina() || Dodatak.piramida() ? (odjeljenje != 0 ? txtOdje_naziv
                                                                            .getText().trim() : "SVE")
                                                                            : "");
        paramsMap.put("odj_label", Dodatak.vodovod_bijeljina() || Dodatak.piramida() ? Nazivi
                                                                                        .Odjeljenje(true) : "");
		paramsMap.put("r_mesto", rmesto != 0 ? txtRmesto_naziv.getText().trim() : "SVE");

		// Only the third button's exact name turns on the cumulative form.
		boolean kumulativ = aName.equals("Obaveze po radnicima sa prevozom - kumulativ");

		// one set of parameters for each of the subqueries T, T1 and T2
		ArrayList<Object> params = new ArrayList<Object>();
		// Each of the three passes must push values in the order the placeholders appear in T, T1
		// and T2. That order is SIFRAP, start year and month, end year and month, the rbob range, then radnik, org, rj,
		// odjeljenje, radno mesto and opstina. Each optional value is added under the same test
		// that appends its "AND ... = ?" clause, so changing one test without the other shifts
		// every later binding. With only org entered, each pass adds 8 values and the list ends
		// with 24.
		for (int i = 0; i < 3; i++) {
			params.add(new Integer(Procedure.sifra_preduzeca));
			params.add(new Integer(godina));
			params.add(new Integer(mesec));
			params.add(new Integer(godinado));
			params.add(new Integer(mesecdo));
			params.add(new Integer(rbob));
			params.add(new Integer(rbobdo));
			if (radnikid != 0)
				params.add(new Integer(radnikid));
			if (orgid != 0)
				params.add(new Integer(orgid));
			if (rjid != 0)
				params.add(new Integer(rjid));
            // Uses the same two conditions as sql_where_dodatni below, so the clause and its value
            // are always added together.
            if (Dodatak.piramida() && odjeljenjeid != 0)
                params.add(new Integer(odjeljenjeid));
			if (rmestoid != 0)
				params.add(new Integer(rmestoid));
			// opstina is bound as the typed code, not an ID, to match O.OPSTINA=? in each
			// subquery.
			if (opstina != 0)
				params.add(new Integer(opstina));
		}
		// The cumulative SQL places two '?' in its select list, for M_NAZIV and M_NAZIV_DO, ahead
		// of all subquery placeholders. In the org-only example the 24 values therefore become 26.
		if (kumulativ) {
			// month names appear in the select list, before the subquery parameters
			params.add(0, txtMesec_naziv.getText().trim());
			params.add(1, txtMesecDo_naziv.getText().trim());
		}

		// This odjeljenje clause goes into T, T1 and T2 alike, and it must use the same piramida
		// and odjeljenjeid test as the value added to params.
		String sql_where_dodatni = "";
		if (Dodatak.piramida()) {
		    sql_where_dodatni = odjeljenjeid != 0 ? " AND (O.ODJELJENJEID = ? )" : "";
		}		
		
		
		// With piramida, the odjeljenje type and name are selected in T through a join on
		// R.ODJELJENJEID and passed on by the T and TA column lists. All four strings are empty
		// otherwise.
		String sql_polja_dodatna = "";
		if (Dodatak.piramida()) {
		    sql_polja_dodatna = "ODJ.TIP AS ODELJENJE, ODJ.NAZIV AS OD_NAZIV,"; 
		}
		String sql_left_dodatni = "";
		if (Dodatak.piramida()) {
		    sql_left_dodatni = "LEFT OUTER JOIN odjeljenje as ODJ ON R.ODJELJENJEID=ODJ.ID";
		}
		String sql_polja_dodatna_T = "";
		if (Dodatak.piramida()) {
		    sql_polja_dodatna_T = "T.ODELJENJE,T.OD_NAZIV,"; 
		}
		String sql_polja_dodatna_TA = "";
		if (Dodatak.piramida()) {
		    sql_polja_dodatna_TA = "TA.ODELJENJE,TA.OD_NAZIV,"; 
		}
		// Shared by T, T1 and T2, so each one returns one row per worker code, year, month and
		// rbob. The outer WHERE pairs them by MESECID and RADNIKID as an inner join, dropping any
		// worker-month missing from any of the three. In T2, POREZ_PROC sums the KOLONA 11
		// percentages and divides by the count of distinct worker and month pairs, so one row of
		// 10 gives 10 / 1 = 10.
		String group_order = " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ";
				
		// Cumulative form only: an outer query TA sums every money column per worker over the
		// whole period. It numbers rows with its own @c counter, which the derived table c resets
		// to 0 each time.
		String sql = (kumulativ ? 
			" SELECT "+
			" CAST(@c := @c + 1 AS SIGNED INTEGER) AS RBR, "+
			" TA.GODINA, TA.MESEC, TA.M_NAZIV, TA.GODINA_DO, TA.MESEC_DO, TA.M_NAZIV_DO, TA.ORG, TA.ORG_NAZIV, TA.RJ,"+sql_polja_dodatna_TA+" TA.RM,TA.RM_NAZIV, TA.RADNIK, TA.IME, TA.PREZIME, "+
			" SUM(TA.BRUTO) BRUTO,"+
			" SUM(TA.POREZ) POREZ,"+
			" SUM(TA.DOPRINOSI)DOPRINOSI,SUM(TA.DOPRINOSI_FIRMA)DOPRINOSI_FIRMA,SUM(TA.TROSAK_FIRMA)TROSAK_FIRMA,"+ 
			" SUM(TA.NETO_OSNOVICA)NETO_OSNOVICA,"+
			" SUM(TA.TOPLI_OBROK)TOPLI_OBROK,"+
			" SUM(TA.REGRES)REGRES,"+
			" SUM(TA.MIN_RAD)MIN_RAD,"+
			" SUM(TA.BOLOVANJE)BOLOVANJE,"+
			" SUM(TA.GOD_ODMOR)GOD_ODMOR,"+
			" SUM(TA.PREKOVREMENI)PREKOVREMENI,"+
			" SUM(TA.NAGRADA)NAGRADABONUSI,"+
			" SUM(TA.NETO)NETO,"+
			" SUM(TA.PREVOZ)PREVOZ"+
			" FROM"+
			" (SELECT"+
			"  @c := 0) c,("
		: ""); 
		
		// Under isResenje, DOPRINOSI is PIO + ZDR + NEZ and TROSAK_FIRMA is BRUTO +
		// DOPRINOSI_FIRMA. Each T1 amount becomes a net figure: amount - amount * DOPRINOSI_PROC /
		// 100 - (amount - untaxed share) * POREZ_PROC / 100, rounded to 2 places, or left
		// unchanged when it is not positive. The untaxed share is 0 except in NETO_OSNOVICA, which
		// also subtracts the net of the NAGRADA hours. For example, REGRES 1000 with rates 20 and
		// 10 gives 1000 - 200 - 100 = 700.
		sql += " SELECT" 
				+ " CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, "
                + (kumulativ ? 
                		("'"+ godina+"' GODINA, '"+mesec +"' MESEC, ? M_NAZIV, '"+ 
                		godinado+"' GODINA_DO, '" + mesecdo+"' MESEC_DO, ? M_NAZIV_DO, ")
                		: " T.GODINA, T.MESEC, T.M_NAZIV, ")   
                + "T.ORG, T.ORG_NAZIV,"+
				" T.RJ,"+sql_polja_dodatna_T+" T.RM,T.RM_NAZIV, T.RADNIK, T.IME, T.PREZIME, "
				+ (aName.equals("Obaveze po radnicima") ? " T.BRSATI, " : "" )
				+ "T.BRUTO,"
				+ " T2.POREZ,"
				+ (isResenje(aName) ? " (T2.PIO+T2.ZDR+T2.NEZ)DOPRINOSI,T2.DOPRINOSI_FIRMA,(T.BRUTO+T2.DOPRINOSI_FIRMA)TROSAK_FIRMA, " :              	

					" T2.PIO, T2.ZDR, T2.NEZ, ")
				+ (isResenje(aName) ? " (IF(T1.IZNOSSATI_OSNOV>0,ROUND((T1.IZNOSSATI_OSNOV-(T1.IZNOSSATI_OSNOV*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_OSNOV-ROUND(T.NEOPOREZ*(T1.IZNOSSATI_OSNOV*100/(T.BRUTO-T1.IZNOSSATI_NAGRADA-T1.IZNOSSATI_PREKOVREMENI-T1.IZNOSSATI_GODISNJI-T.MIN_RAD-T1.IZNOSSATI_REGRES-T1.IZNOSSATI_TOPLI-T.TOPLIIZNOS))/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_OSNOV)-"+
						"IF(T1.IZNOSSATI_NAGRADA>0,ROUND((T1.IZNOSSATI_NAGRADA-(T1.IZNOSSATI_NAGRADA*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_NAGRADA-ROUND(0*(T1.IZNOSSATI_NAGRADA*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_NAGRADA)) NETO_OSNOVICA, "+

						" (IF((T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS)>0,ROUND(((T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS)-((T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS)*(T2.DOPRINOSI_PROC/100))-(((T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS)-ROUND(0*((T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS)*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),(T1.IZNOSSATI_TOPLI+T.TOPLIIZNOS))) TOPLI_OBROK, "+

						" (IF(T1.IZNOSSATI_REGRES>0,ROUND((T1.IZNOSSATI_REGRES-(T1.IZNOSSATI_REGRES*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_REGRES-ROUND(0*(T1.IZNOSSATI_REGRES*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_REGRES)) REGRES, "+

						" (IF(T.MIN_RAD>0,ROUND((T.MIN_RAD-(T.MIN_RAD*(T2.DOPRINOSI_PROC/100))-((T.MIN_RAD-ROUND(0*(T.MIN_RAD*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T.MIN_RAD)) MIN_RAD, "+

						" (IF(T1.IZNOSSATI_BOLOVANJE>0,ROUND((T1.IZNOSSATI_BOLOVANJE-(T1.IZNOSSATI_BOLOVANJE*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_BOLOVANJE-ROUND(0*(T1.IZNOSSATI_BOLOVANJE*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_BOLOVANJE)) BOLOVANJE, "+

						" (IF(T1.IZNOSSATI_GODISNJI>0,ROUND((T1.IZNOSSATI_GODISNJI-(T1.IZNOSSATI_GODISNJI*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_GODISNJI-ROUND(0*(T1.IZNOSSATI_GODISNJI*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_GODISNJI)) GOD_ODMOR, "+

						" (IF(T1.IZNOSSATI_PREKOVREMENI>0,ROUND((T1.IZNOSSATI_PREKOVREMENI-(T1.IZNOSSATI_PREKOVREMENI*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_PREKOVREMENI-ROUND(0*(T1.IZNOSSATI_PREKOVREMENI*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_PREKOVREMENI)) PREKOVREMENI, "+

						" (IF(T1.IZNOSSATI_NAGRADA>0,ROUND((T1.IZNOSSATI_NAGRADA-(T1.IZNOSSATI_NAGRADA*(T2.DOPRINOSI_PROC/100))-((T1.IZNOSSATI_NAGRADA-ROUND(0*(T1.IZNOSSATI_NAGRADA*100/T.BRUTO)/100,2))*(T2.POREZ_PROC/100))),2),T1.IZNOSSATI_NAGRADA)) NAGRADA, " : "")
				
				+ " T.NETO, "
				+ (aName.equals("Obaveze po radnicima") ? "T.OBUSTAVE,(T.NETO-T.OBUSTAVE) ISPLATA " : "T.PREVOZ ")
				+ " FROM" + " (SELECT "
				+ "  @b := 0) b," 
            + " (SELECT "+
				" O.MESECID,"+
				" ORG.SIFRA ORG, ORG.NAZIV ORG_NAZIV,"+
				" RJ.SIFRA RJ,"+sql_polja_dodatna+" RM.SIFRA RM," +
				" RM.NAZIV RM_NAZIV, "+
				" O.RADNIKID,"+
				"M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV, "+
				" R.SIFRA RADNIK, R.PREZIME, R.IME, OP.SIFRAPP OPSTINA,O.BRSATI,O.BRSATIBOL,"+
				" SUM(O.BRUTO) BRUTO,"+
				"(SUM(O.POREZOSNOV-O.POREZ))NETO,SUM(O.MINRAD) AS MIN_RAD,SUM(O.TOPLIIZNOS) TOPLIIZNOS, "+
				"(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))) OBUSTAVE,"+
				" SUM(O.PREVOZ) PREVOZ, "+
				" SUM(O.NEOPOREZ) NEOPOREZ "+
				" FROM "+
				" obracun AS O "+
				" LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "+
				" LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "+
				" LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "+
				" LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "+
				" LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "+
				" LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "+
				"LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"+
				sql_left_dodatni+" WHERE M.SIFRAP = ?"
				+ " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) "
				+ " AND (?*100+?) "
				+ " AND M.RBOB BETWEEN ? AND ? "
				+ (radnikid == 0 ? "" : " AND O.RADNIKID=? ")
				+ (orgid == 0 ? "" : " AND O.ORGID=? ")
				+ (rjid == 0 ? "" : " AND O.RJID=? ")
                + sql_where_dodatni
				+ (rmestoid == 0 ? "" : " AND (O.RADNOMESTOID = ? )")
				+ (opstina == 0 ? "" : " AND (O.OPSTINA=? )")
				+ group_order
				+ " ) T , "
				+ " (SELECT  RS.MESECID, RS.RADNIKID, M.GODINA,M.MESEC , M.NAZIV AS M_NAZIV," +
				" R.SIFRA RADNIK," +
				"R.JMBG, R.PREZIME, R.IME,O.OPSTINA,"+
				" O.OPSTINAP," +
				" SUM(RS.IZNOSSATI+(IF(VS.SIFRA=1,O.MINRAD,0.00)))BRUTO, " +
				(isResenje(aName) ? " SUM(IF(VS.NAZIV LIKE('%REGRES%') OR VS.NAZIV LIKE('%ISHRANA%') OR VS.NAZIV LIKE('%TOPLI%') OR VS.BOLFIRMA ='D' OR VS.BOLSIZ='D' OR VS.GODODMOR='D' OR VS.PREKOVREMENI='D',RS.IZNOSSATI-RS.IZNOSSATI,RS.IZNOSSATI))IZNOSSATI_OSNOV, "+

					 " SUM(IF(VS.NAZIV LIKE('%ISHRANA%') OR VS.NAZIV LIKE('%TOPLI%'),RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_TOPLI, "+

					 " SUM(IF(VS.NAZIV LIKE('%REGRES%'),RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_REGRES, "+

					 " SUM(IF(VS.BOLFIRMA ='D' OR VS.BOLSIZ='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_BOLOVANJE, "+

					 " SUM(IF(VS.GODODMOR='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_GODISNJI, "+

					 " SUM(IF(VS.PREKOVREMENI='D',RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_PREKOVREMENI, "+

					 " SUM(IF(VS.SIFRA=29,RS.IZNOSSATI,RS.IZNOSSATI-RS.IZNOSSATI))IZNOSSATI_NAGRADA, " : "")
					+" SUM(O.POREZOSNOV - O.OSLOBNAKN) NETONAKNAD, "  
					+"  O.BENOSNOV,SUM(O.NEOPOREZ) NEOPOREZ,SUM(O.BRUTO - O.NEOPOREZ) POREZOSNOV"
					+" FROM " 
					+" radnisati  AS RS " 
					+" LEFT OUTER JOIN obracun AS O ON RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
					+" LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
					+" LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI = VS.SIFRA " 
					+" LEFT OUTER JOIN mesec AS M  ON RS.MESECID = M.ID "
					+" LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
					+" LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
					+" LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
                    +sql_left_dodatni
					+" WHERE M.SIFRAP = ?"
					+" AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
					+" AND (?*100+?)"
					+" AND M.RBOB BETWEEN ? AND ?"
					+(radnikid == 0 ? "" : " AND O.RADNIKID=? ")
					+(orgid == 0 ? "" : " AND R.ORGID=? ")
					+(rjid == 0 ? "" : " AND R.RJID=? ")
                    +sql_where_dodatni
					+(rmestoid == 0 ? "" : " AND (O.RADNOMESTOID = ? )")
					+(opstina == 0 ? "" : " AND (O.OPSTINA=? ) ")
					+ group_order
					+ " ) T1, " 
					+ " (SELECT OP.MESECID, OP.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, "+ 					
					"R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME,OP.OPSTINA, "
					+" (SUM((IF(P.KOLONA=11,OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))"
					+" /  COUNT( DISTINCT R.ID,M.ID)"
					+")POREZ_PROC, "
					+" (SUM((IF(P.TERET='N' AND (P.KOLONA=13 OR P.KOLONA=14 OR P.KOLONA=15),OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)))"
					+" /  COUNT( DISTINCT R.ID,M.ID)"
					+") DOPRINOSI_PROC, "
					+" SUM((IF(P.KOLONA=11 AND P.TERET='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))" 
					+"POREZ, "
					+" SUM((IF(P.KOLONA=13 AND P.TERET='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))" 					
					+"PIO, "
					+" SUM((IF(P.KOLONA=14 AND P.TERET='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))" 					
					+"ZDR,"
					+" SUM((IF(P.KOLONA=15 AND P.TERET='N',OP.IZNOS,OP.IZNOS-OP.IZNOS)))" 					
					+"NEZ, "
					+" SUM((IF(P.TERET='D',OP.IZNOS,OP.IZNOS-OP.IZNOS)))" 					
					+"DOPRINOSI_FIRMA "
					+" FROM " 
					+" obr_porez  AS OP " 
					+" LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID " 
					+" LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
					+" LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID "
					+" LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
					+" LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
					+" LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
					+" LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA " 
					+sql_left_dodatni
					+" WHERE M.SIFRAP = ?"
					+" AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?)"
					+" AND (?*100+?) "
					+" AND M.RBOB BETWEEN ? AND ? "
					+(radnikid == 0 ? "" : " AND O.RADNIKID=? ")
					+(orgid == 0 ? "" : " AND R.ORGID=? ")
					+(rjid == 0 ? "" : " AND R.RJID=? ")
                    +sql_where_dodatni
					+(rmestoid == 0 ? "" : " AND (O.RADNOMESTOID = ? )")
					+(opstina == 0 ? "" : " AND (O.OPSTINA=? ) ")
					+ group_order
					+ " )T2 "
					+" WHERE T1.MESECID=T.MESECID AND T1.RADNIKID=T.RADNIKID AND T.MESECID=T2.MESECID AND T.RADNIKID=T2.RADNIKID " 
					+ " ORDER BY RADNIK,MESEC "
					+ (kumulativ ? 
	                		(")TA GROUP BY RADNIK"+" ORDER BY RADNIK,MESEC ")
	                		: "" );
		
		// Runs the query with the bound values. report and naslov are set only after this, and
		// configureTable reads report to choose the column layout, so this order is required.
		pom_kartica = DataCollector.vratiKursorZa(sql.trim(), params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// Computes column sums over the cursor. Each get below uses a name from the array passed
		// here for the active report.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
                        pom_kartica,
                        aReport.equals("ObavezeSrbija") ? new String[] {
                                        "BRUTO", "POREZ", "PIO", "ZDR", "NEZ",
                                        "NETO", "OBUSTAVE", "ISPLATA" }
                                                        : new String[] {
                                                                        "BRUTO",
                                                                        "POREZ",
                                                                        "DOPRINOSI",
                                                                        "NETO",
                                                                        "PREVOZ",
                                                                        "PREKOVREMENI" });
        // Totals 1 and 2 are BRUTO and POREZ in both layouts. Totals 3 to 6 are PIO, ZDR, NEZ and
        // NETO for ObavezeSrbija, and DOPRINOSI, PREKOVREMENI, NETO and PREVOZ otherwise, each
        // rounded to 2 decimals before formatting.
        txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BRUTO").doubleValue(),2)).trim());
        txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ").doubleValue(),2)).trim());
        txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona
                        .get(aReport.equals("ObavezeSrbija") ? "PIO"
                                        : "DOPRINOSI").doubleValue(),2)).trim());
        txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona
                        .get(aReport.equals("ObavezeSrbija") ? "ZDR"
                                        : "PREKOVREMENI").doubleValue(),2)).trim());
        txtSaldo5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona
                        .get(aReport.equals("ObavezeSrbija") ? "NEZ"
                                        : "NETO").doubleValue(),2)).trim());
        txtSaldo6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona
                        .get(aReport.equals("ObavezeSrbija") ? "NETO"
                                        : "PREVOZ").doubleValue(),2)).trim());
        // Totals 7 and 8 (OBUSTAVE and ISPLATA) are filled only for ObavezeSrbija; other reports
        // write 0.00 into these hidden fields.
        txtSaldo7.setText(NumberUtil.formatNumber(aReport
                        .equals("ObavezeSrbija") ? NumberUtil.round(saldaKolona
                        .get("OBUSTAVE").doubleValue(),2) : 0.00).trim());
        txtSaldo8.setText(NumberUtil.formatNumber(aReport
                        .equals("ObavezeSrbija") ? NumberUtil.round(saldaKolona
                        .get("ISPLATA").doubleValue(),2) : 0.00).trim());
		// The report is prepared from the same cursor and header map before the base class
		// finishes the print action.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * True for both "sa prevozom" buttons, including the cumulative one, because only the prefix
	 * is compared.
	 */
	private boolean isResenje(String aName) {
		return aName.startsWith("Obaveze po radnicima sa prevozom");
	}

	/**
	 * Works only when the query returned columns. Columns given widths of 0 stay in the cursor for
	 * the printed report but collapse on screen, for example the month and org names.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh: with fh set to 1.2, rows are 30 pixels high.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 25, 35, 50);
			SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "M_NAZIV", 0, 0, 0);
			// GODINA_DO, MESEC_DO and M_NAZIV_DO exist only in the cumulative query, so their
			// widths are set only when present.
			if (pom_kartica.containsColum("GODINA_DO"))
				SwingUtil.setColumn(tblSpisak, "GODINA_DO", 0, 0, 0);
			if (pom_kartica.containsColum("MESEC_DO"))
				SwingUtil.setColumn(tblSpisak, "MESEC_DO", 0, 0, 0);
			if (pom_kartica.containsColum("M_NAZIV_DO"))
				SwingUtil.setColumn(tblSpisak, "M_NAZIV_DO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RADNIK", 45, 55, 65);
			SwingUtil.setColumn(tblSpisak, "PREZIME", 80, 150, 210);
			SwingUtil.setColumn(tblSpisak, "IME", 80, 150, 210);
			SwingUtil.setColumn(tblSpisak, "BRUTO", 80, 90, 110);
			SwingUtil.setColumn(tblSpisak, "POREZ", 80, 90, 110);
			SwingUtil.setColumn(tblSpisak, "NETO", 80, 90, 110);
			
			// ObavezeSrbija collapses the org, rj, odjeljenje and work-place columns and shows
			// hours, contributions by fund, deductions and payout. The prevoz reports show the
			// grouping columns, DOPRINOSI, PREKOVREMENI and PREVOZ, and collapse the split net
			// columns.
			if (report.equalsIgnoreCase("ObavezeSrbija")) {
				SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "ODELJENJE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OD_NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RM", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RM_NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "BRSATI", 30, 40, 50);
				SwingUtil.setColumn(tblSpisak, "PIO", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "ZDR", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "NEZ", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "OBUSTAVE", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "ISPLATA", 80, 90, 110);
			} else {
				SwingUtil.setColumn(tblSpisak, "ORG", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "RJ", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "ODELJENJE", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "OD_NAZIV", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "RM", 30, 50, 60);
				SwingUtil.setColumn(tblSpisak, "RM_NAZIV", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "DOPRINOSI", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "DOPRINOSI_FIRMA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TROSAK_FIRMA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NETO_OSNOVICA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "TOPLI_OBROK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "REGRES", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "BOLOVANJE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "GOD_ODMOR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PREKOVREMENI", 80, 90, 110);
				SwingUtil.setColumn(tblSpisak, "PREVOZ", 80, 90, 110);
			}
		}
		// The base configuration runs after the widths set here, whether or not the query returned
		// columns.
		super.configureTable();
	}
}
