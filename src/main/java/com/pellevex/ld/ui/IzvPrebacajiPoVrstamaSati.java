/*
 * Builds a report frame that reads filters (org, RJ, an optional department, hour type, work
 * place, worker, RBOB and a date range) from text fields, validates them in screen order and runs
 * an SQL report over normasati rows summed per worker and hour type. initComponents pairs each
 * code field with a read-only name field that is given to a NazivPoKljucuListener, and
 * layoutComponentsWest places these pairs in rows. unosIspravanDo calls saEkrana, checks each
 * field up to the control it is given, and looks up row IDs for the entered codes. It keeps those
 * IDs in fields that printPressed later reads to build the WHERE clause and its parameter list.
 * The department field, row, check and SQL parts exist only when Dodatak.vodovod_bijeljina() is
 * true.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvPrebacajiPoVrstamaSati extends IzvjestajFrame {
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtVrsta;
	private JTextField txtRmesto;
	private JTextField txtRadnik;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JTextField txtRbob;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtVrsta_naziv;
	private JTextField txtRmesto_naziv;
	private JTextField txtRadnik_naziv;
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;
	/**
	 * Codes parsed by saEkrana. A blank or unparsable field gives 0. For every code except Vrsta,
	 * 0 means no filter.
	 */
	private int Org, Rj, Vrsta, Rmesto, Radnik;
	private int Rbob;
	/**
	 * Row IDs that unosIspravanDo looks up from the codes. Each is updated only when validation
	 * gets as far as its step. printPressed adds a SQL filter only for a non-zero ID.
	 */
	private int orgid, rjid, Rmestoid, Radnikid, odjeljenjeid;
	/**
	 * Stays 0 outside vodovod_bijeljina mode, because saEkrana reads it only in that mode.
	 */
	private int odjeljenje = 0;
	/**
	 * Null until saEkrana parses the text. unosIspravanDo rejects null for both dates when it
	 * reaches them.
	 */
	private Date Datumod = null;
	private Date Datumdo = null;
	private static final long serialVersionUID = 1L;

	public IzvPrebacajiPoVrstamaSati(Application aApp) {
		super(aApp);
		setTitle("Prebačaji po vrstama sati");
		odjeljenjeid = 0;
		this.pack();
	}

	@Override
	protected void initComponents() {
		// Each code field follows the same pattern: a select-all field with a
		// ProveraUnosaListener, a NumberDocument (size 3 here, 6 for the worker, 2 for RBOB), and
		// a read-only name field. The code field's NazivPoKljucuListener gets the table, key and
		// name columns and, where present, a SIFRAP filter set to the current company code.
		txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv = SwingUtil.createReadOnlyTextField(360);
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv = SwingUtil.createReadOnlyTextField(360);
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

		// txtOdjeljenje stays null outside this mode, so saEkrana, layoutComponentsWest and
		// unosIspravanDo all guard their use of it with the same check.
		if (Dodatak.vodovod_bijeljina()) {
			txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
			txtOdjeljenje.setDocument(new NumberDocument(3));
			txtOdje_naziv = SwingUtil.createReadOnlyTextField(360);
			txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
			txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
			txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
		}

		txtVrsta = SwingUtil.createSelectAllTextField(60, true, 4);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta_naziv = SwingUtil.createReadOnlyTextField(360);
		// The hour-type name lookup has no company filter, unlike the other lookups.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrsta_naziv, "VRSTASATI", "SIFRA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrstaSati(txtVrsta, application));

		txtRmesto = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRmesto.addFocusListener(new ProveraUnosaListener(this));
		txtRmesto.setDocument(new NumberDocument(3));
		txtRmesto_naziv = SwingUtil.createReadOnlyTextField(360);
		txtRmesto.addFocusListener(new NazivPoKljucuListener(txtRmesto, txtRmesto_naziv, "RADNOMESTO", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtRmesto.addKeyListener(KeyListeners.browseRadnoMesto(txtRmesto, application));

		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(353);
		txtRadnik_naziv.addKeyListener(KeyListeners.browseRadnici(txtRadnik_naziv, application));
		// The worker's display name comes from the IME column rather than NAZIV.
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnik_naziv, "RADNICI", "SIFRA", "IME", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

		// The date fields are wider (80) and use a DateDocument. Util.strToDate later parses their
		// text.
		txtDatumod = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumod.setDocument(new DateDocument());
		txtDatumdo = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo.setDocument(new DateDocument());

		// When parsed as non-zero, RBOB becomes an M.RBOB filter in the report query.
		txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "PrebacajVrstaSati")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// With 0 rows and 1 column the grid is a single column that grows one line per added row.
		// Each row holds a 90-wide label, the code field and its name field.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		// The org and RJ labels switch wording in vodovod_bijeljina mode. The validation messages
		// and report labels do the same.
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org: ", 90));
		row.add(txtOrg);
		row.add(txtOrg_naziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj: ", 90));
		row.add(txtRj);
		row.add(txtRj_naziv);
		content.add(row);

		if (Dodatak.vodovod_bijeljina()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Odjeljenje:", 90));
			row.add(txtOdjeljenje);
			row.add(txtOdje_naziv);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta sati: ", 90));
		row.add(txtVrsta);
		row.add(txtVrsta_naziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radno " + Nazivi.mjesto(true), 90));
		row.add(txtRmesto);
		row.add(txtRmesto_naziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik: ", 90));
		row.add(txtRadnik);
		row.add(txtRadnik_naziv);
		content.add(row);
		// Both dates share one row, each with its own label.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od ", 90));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("Datum do ", 90));
		row.add(txtDatumdo);
		content.add(row);
		aContainer.add(content);
	}

	public void saEkrana() {
		// The screen is re-read in full on every validation. strToIntDef falls back to 0, and
		// unosIspravanDo catches dates left null.
		Org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		Rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if (Dodatak.vodovod_bijeljina())
			odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);

		Vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		Rmesto = NumberUtil.strToIntDef(txtRmesto.getText().trim(), 0);
		Radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		Datumod = Util.strToDate(txtDatumod.getText().trim());
		Datumdo = Util.strToDate(txtDatumdo.getText().trim());
		Rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Reaching the control under check ends validation with success, so only the fields before
		// it are checked. For example, with aControl == txtVrsta the method checks org and RJ (and
		// the department in vodovod_bijeljina mode), records their IDs, and returns before the
		// hour-type checks.
		if (aControl == txtOrg)
			return true;
		// A non-zero code with an empty name field is treated as an unknown code. A blank code (0)
		// passes and means all units.
		if (Org != 0 && txtOrg_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}

		// The two conditions just added filter the org lookup by company and code. orgid becomes
		// the ID of the first row found, or 0 when none is found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", Org);
		CursorTableModel rs = readTab("org");
		boolean result = !(rs.isEmpty());
		orgid = result ? rs.getIntAtCol("ID") : 0;

		// orgid is known by the time RJ is reached, so the RJ browse is rebound to that org. Under
		// the hospital option the name lookup is also unbound and rebound with an ORGID filter
		// instead of the SIFRAP one set in initComponents.
		if (aControl == txtRj) {
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
			}
			if (Dodatak.vodovod_bijeljina()) {
				txtPomoc.setText("NAPOMENA: Unesite službu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false)
						+ " za sve službe.");
			} else {
				txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false)
						+ " za sve radne jedinice.");
			}
			return true;
		}

		if (Rj != 0 && txtRj_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}

		// The RJ ID lookup uses the same filter as the name lookup: ORGID under the hospital
		// option, otherwise the company code.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
			dodajUslov("ORGID", orgid);
		else
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", Rj);
		rs = findCol("rj", "ID");
		result = !(rs.isEmpty());
		rjid = result ? rs.getIntAtCol("ID") : 0;
		/**
		 * OVDJE DA SE UNESE ODJELJENJE
		 */
		if (Dodatak.vodovod_bijeljina()) {
			// The department step mirrors the org step: an optional code, an error when no name
			// was found, and an ID lookup filtered by company.
			if (aControl == txtOdjeljenje)
				return true;
			if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
				SwingUtil.setFocusTo(txtOdjeljenje, true);
				return false;
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", odjeljenje);
			rs = readTab("odjeljenje");
			result = !(rs.isEmpty());
			odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
		}

		if (aControl == txtVrsta)
			return true;
		// The hour type is the only mandatory code. Both 0 and an unknown code stop validation
		// with focus on txtVrsta.
		if (Vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrstu sati je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (txtVrsta_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta sati pod tom šifrom!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		if (aControl == txtRmesto)
			return true;
		// The work place is optional. Its ID lookup runs even for 0, and Rmestoid is 0 when no row
		// matches.
		if (Rmesto != 0 && txtRmesto_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radno " + Nazivi.mjesto(false) + " pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRmesto, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", Rmesto);
		rs = findCol("radnomesto", "ID");
		result = !(rs.isEmpty());
		Rmestoid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtRadnik)
			return true;

		// The worker check follows the same optional pattern as the work place.
		if (Radnik != 0 && txtRadnik_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", Radnik);
		rs = findCol("radnici", "ID");
		result = !(rs.isEmpty());
		Radnikid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtDatumod)
			return true;

		// The start date is required. printPressed calls getYear and getMonth on it without a null
		// check.
		if (Datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;

		// The end date is required for the same reason.
		if (Datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// RBOB has no check, so both paths return true.
		if (aControl == txtRbob)
			return true;
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation stops at aControl, so only the fields before it are checked here.
		if (!unosIspravanDo(aControl))
			return;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Nothing is built or run unless the print dialog's execute returns true.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Poreska faktura");
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("org_label", Dodatak.vodovod_bijeljina() ? "Sektor " : "ORG. JED.");
			paramsMap.put("org_label_naz", Dodatak.vodovod_bijeljina() ? "Naziv sektora " : "NAZIV ORG-a");

			// This fragment holds the department placeholder. It is added under the same test as
			// odjeljenjeid in the parameter list below.
			String vodovod = "";
			if (Dodatak.vodovod_bijeljina()) {
				vodovod = odjeljenjeid != 0 ? " AND (R.ODJELJENJEID = ? )" : "";
			}
			String vodovod1 = "";
			if (Dodatak.vodovod_bijeljina()) {
				// The department columns, the join in LEFT, and the ODJ columns at the end of
				// GROUP BY all depend on the same mode check. This keeps every selected
				// non-aggregate column grouped.
				vodovod1 = "ODJ.SIFRA AS ODJELJENJE, ODJ.NAZIV AS ODJ_NAZIV,";
			}
			String LEFT = "";
			if (Dodatak.vodovod_bijeljina())
				LEFT = "LEFT OUTER JOIN odjeljenje as ODJ ON R.ODJELJENJEID=ODJ.ID";

			// Parameters are added in the same order as the "?" placeholders in the SQL below:
			// company, hour type, worker, RBOB, org, RJ, department, work place, then the start
			// year and month and the end year and month. Each optional value is added under the same non-zero test
			// that adds its placeholder, so changing one condition without the other shifts every
			// later binding.
			ArrayList<Object> params = new ArrayList<Object>();
			// For example, with Vrsta 5, orgid set and every other filter 0, the list is company,
			// 5, orgid and four date numbers. The query then has exactly those seven placeholders
			// in that order.
			params.add(Procedure.sifra_preduzeca);
			if (Vrsta != 0)
				params.add(Vrsta);
			if (Radnikid != 0)
				params.add(Radnikid);
			if (Rbob != 0)
				params.add(Rbob);
			if (orgid != 0)
				params.add(orgid);
			if (rjid != 0)
				params.add(rjid);
			if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0)
				params.add(odjeljenjeid);
			if (Rmestoid != 0)
				params.add(Rmestoid);
			// Date.getYear counts from 1900 and getMonth from 0, so a March date gives month 3.
			// Month 11 of year Y through month 2 of year Y+1 compares 100·Y+11 to 100·(Y+1)+2,
			// which includes December and January.
			params.add(Datumod.getYear() + 1900);
			params.add(Datumod.getMonth() + 1);
			params.add(Datumdo.getYear() + 1900);
			params.add(Datumdo.getMonth() + 1);
			// Year and month are bounded together, so the whole stretch between the two dates is
			// selected. The extra-hours
			// column is hours × (output × daily norm / (norm × hours) − 1); with 8 hours, output
			// 120, daily norm 8 and norm 100 it gives 8 × (960/800 − 1) = 1.6. Rows are summed per
			// worker and hour type.
			String sql = "SELECT R.SIFRA RADNIK,NS.VRSTASATI,SUM(NS.BROJSATI) OSNOVSATI, SUM(NS.BROJSATI*((NS.UCINAK*NS.NORMADAN/(NS.NORMA*NS.BROJSATI))-1)) BROJSATI,SUM(NS.BROJSATI*((NS.UCINAK*NS.NORMADAN/(NS.NORMA*NS.BROJSATI))-1)*NS.SATNICA) IZNOSSATI,  RM.SIFRA RADNOMESTO,(O.SIFRA)ORG,RJ.SIFRA RJ,R.PREZIME,R.OTAC,R.IME, RM.NAZIV RM_NAZIV,O.NAZIV O_NAZIV,RJ.NAZIV RJ_NAZIV,"
					+ vodovod1
					+ "VS.NAZIV SATI_NAZIV,VS.SAMOSTALNI"
					+ " FROM normasati as NS "
					+ " LEFT OUTER JOIN mesec AS M ON NS.MESECID = M.ID"
					+ " LEFT OUTER JOIN radnici as R ON NS.RADNIKID=R.ID "
					+ " LEFT OUTER JOIN vrstasati as VS ON NS.VRSTASATI=VS.SIFRA "
					+ " LEFT OUTER JOIN org as O ON R.ORGID=O.ID "
					+ " LEFT OUTER JOIN rj  ON  R.RJID=RJ.ID "
					+ LEFT
					+ " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
					+ " WHERE R.SIFRAP = ? "
					+ (Vrsta != 0 ? " AND (NS.VRSTASATI = ? )" : "")
					+ (Radnikid != 0 ? " and (NS.RADNIKID = ?)" : "")
					+ (Rbob != 0 ? " AND (M.RBOB = ? )" : "")
					+ (orgid != 0 ? " AND (R.ORGID = ? )" : "")
					+ (rjid != 0 ? " AND (R.RJID = ? )" : "")
					+ vodovod
					+ (Rmestoid != 0 ? " AND (R.RADNOMESTOID = ? )" : "")
					+ " AND ((M.GODINA*100+M.MESEC) between (?*100+?) and (?*100+?))  "
					+ " GROUP BY O.SIFRA,NS.VRSTASATI,R.SIFRA,RM.SIFRA,RJ.SIFRA,R.PREZIME,R.OTAC,R.IME,RM.NAZIV,O.NAZIV,RJ.NAZIV,VS.NAZIV,VS.SAMOSTALNI"
					+ (Dodatak.vodovod_bijeljina() ? ",ODJ.SIFRA,ODJ.NAZIV" : "") + " ";

			// The report runs with the built SQL, its parameters, the label map and the printer
			// choices taken from the dialog.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}
}
