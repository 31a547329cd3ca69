/*
 * Shows a small form for a year and a month and, when a report button fires, gathers one row of
 * monthly payroll statistics from the database for the company in Procedure.sifra_preduzeca.
 * unosIspravanDo checks the fields in order and looks the month up in the mesec table.
 * printPressed calls it first and goes on only when it returns true. It then runs a chain of
 * parameterized SQL queries for the chosen month, plus two helper tables for the whole previous
 * year, and folds each result into local totals. Those totals become the single row of
 * pom_kartica, whose column names and values are appended in matching order, and the model goes
 * with a parameter map to StampaDialog and then PokreniReport.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvStatistika extends IzvjestajFrame {
    /**
     * Working copies of the year, month and month name, filled by saEkrana from the text fields; 0
     * means the field was blank or not a number.
     */
    private int godina = 0;
    private int mesec = 0;
    private String mesec_naziv = "";

    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNaziv;
    private JTextField txtRadiFokusa;

    /**
     * Rebuilt from scratch on every printPressed call and given exactly one row, so it always
     * reflects the last report that passed validation.
     */
    CursorTableModel pom_kartica;

    private static final long serialVersionUID = 1L;

    /**
     * The base constructor is passed the application and a flag; txtGodina must already exist by
     * the next line, so initComponents has to have run inside super(...), otherwise setText would
     * hit a null field.
     */
    public IzvStatistika(Application aApp) {
	super(aApp, true);
	setTitle("Statistički izvještaji-RAD");
	// Prefills the year with the company year held in Procedure, so the user usually only has to
	// type the month.
	txtGodina.setText(Procedure.godina_preduzeca + "");
	pack();
    }

    // Ova metoda instancira kontrole unosa podataka i podešava neka njihova
    // svojstva.
    protected void initComponents() {
	// NumberDocument(4) replaces the field's document and keeps at most four digits; together with
	// the length check in unosIspravanDo this means the year must be exactly four digits.
	txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
	// Each input field gets a ProveraUnosaListener on this frame, so leaving a field can trigger
	// validation up to that field.
	txtGodina.addFocusListener(new ProveraUnosaListener(this));
	txtGodina.setDocument(new NumberDocument(4));
	// The month is limited to two digits here; its 1 to 12 range is enforced later in
	// unosIspravanDo.
	txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
	txtMesec.addFocusListener(new ProveraUnosaListener(this));
	txtMesec.setDocument(new NumberDocument(2));
	// Read-only display of the month name, filled by the mesec lookup in unosIspravanDo and copied
	// into mesec_naziv by saEkrana.
	txtMesecNaziv = SwingUtil.createReadOnlyTextField(130);
	// One-column field with the same focus listener as the inputs; its text is never read anywhere
	// in this class.
	txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
	txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    // Ova metoda postavlja komponente na lijevu stranu kontejnera aContainer.
    protected void layoutComponentsWest(Container aContainer) {
	// Two rows are stacked in this panel: the year row first, then the month row with its name
	// display and the extra one-column field.
	JPanel content = createGridPane(0, 1);

	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("Godina:", 90));
	row.add(txtGodina);
	content.add(row);

	row = createFlowPane();
	// The month label text comes from Nazivi.Mjesec(true) rather than a literal, and the
	// validation messages below use the same Nazivi helpers.
	row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 90));
	row.add(txtMesec);
	row.add(txtMesecNaziv);
	row.add(SwingUtil.createJLabel("", txtRadiFokusa));
	row.add(txtRadiFokusa);
	content.add(row);

	aContainer.add(content);
    }

    // Ova metoda postavlja komponente na desnu stranu kontejnera aContainer.
    protected void layoutComponentsEast(Container aContainer) {
	// Holds the two report buttons; each wraps a DoActionMreza with a visible title and a distinct
	// action key, while printPressed builds the same statistics row whatever report name it is
	// handed.
	JPanel panelDugmad = createGridPane(4, 1);
	panelDugmad.add(createButton(new DoActionMreza(this, "Mjesečni statistički izvještaj",
		"MjesecniStatistickiIzv")));
	panelDugmad.add(createButton(new DoActionMreza(this, "Kvartalni statistički izvještaj",
		"KvartalniStatistickiIzv")));
	aContainer.add(panelDugmad);
    }

    /**
     * No controls are placed in the north or south areas; these overrides stay empty.
     */
    protected void layoutComponentsSouth(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    /**
     * strToIntDef falls back to 0, so an empty or non-numeric field gives godina or mesec 0
     * instead of throwing; later checks treat 0 as missing.
     */
    public void saEkrana() {
	godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
	mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
	mesec_naziv = txtMesecNaziv.getText().trim();
    }

    /**
     * @return true ako je unos ispravan do (ukljucivo) kontrole aControl
     */
    public boolean unosIspravanDo(Component aControl) {
	// Fields are copied first so godina and mesec are current for the checks below.
	saEkrana();

	// Returning here means leaving the year field is always accepted; the year's own length is
	// only checked once validation goes past it.
	if (aControl == txtGodina)
	    return true;
	// Length is taken from the raw text; since the document allows at most four digits, anything
	// shorter, such as "202", is rejected and focus goes back to the year.
	if (txtGodina.getText().length() < 4) {
	    SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
	    SwingUtil.setFocusTo(txtGodina, true);
	    return false;
	}
	if (aControl == txtMesec)
	    return true;
	// Zero covers both an empty field and text that strToIntDef could not parse.
	if (mesec == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + ".");
	    SwingUtil.setFocusTo(txtMesec, true);
	    return false;
	}
	// Only 1 through 12 pass; for example 13 or a stray 00 are caught here or above and focus
	// returns to the month field.
	if (mesec < 1 || mesec > 12) {
	    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13 !");
	    SwingUtil.setFocusTo(txtMesec, true);
	    return false;
	}
	// When the Opcije.mesecpred option is on, the month lookup is also restricted to the current
	// company code.
	if (Opcije.mesecpred) {
	    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	}
	dodajUslov("GODINA", godina);
	dodajUslov("MESEC", mesec);
	// The conditions added just above select the mesec row for the chosen year and month; its
	// NAZIV column becomes the displayed month name.
	CursorTableModel rs = readTab("mesec");
	boolean result = !rs.isEmpty();
	// An empty result clears the name field, which the next check turns into an error, so a month
	// that has no mesec row can never be printed.
	txtMesecNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
	if (txtMesecNaziv.getText().length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
	    SwingUtil.setFocusTo(txtMesec, true);
	    return false;
	}
	return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
	// All queries below depend on godina and mesec having passed validation, so nothing is queried
	// or printed if any check fails.
	if (!unosIspravanDo(aControl))
	    return;

	// Named values the report template can read: company header data from Procedure plus the
	// chosen period; izv_naslov is added later from the dialog.
	Map<String, Object> paramsMap = new HashMap<String, Object>();

	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
	paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
	paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
	paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
	paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
	paramsMap.put("opstina", Procedure.opstina_preduzeca);
	paramsMap.put("mesec", mesec);
	paramsMap.put("godina", godina);
	paramsMap.put("mesec_naziv", mesec_naziv);

	// Values for the three placeholders SIFRAP, GODINA and MESEC, in that order, which most month
	// queries below share; they are bound by position, so the order must match the SQL.
	ArrayList<Object> params = new ArrayList<>();
	params.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params.add(Integer.valueOf(godina));
	params.add(Integer.valueOf(mesec));

	String obustave = "";
	String obustaveNaIsplate = "";
	String porosnov = "";
	String netoosnov = "";
	// Total deductions per company: loan, self-contribution and other deductions plus AKONTACIJA
	// when the month's PLATA_PRIJE_OPOREZIVANJA is 'D', otherwise AVANS.
	obustave = "(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+"
		+ "(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS))))";
	porosnov = "(SUM(O.POREZOSNOV))";
	// With the Opcije.bruto option the net base is POREZOSNOV minus POREZ; without it the net base
	// equals the tax base column unchanged.
	netoosnov = Opcije.bruto ? "(SUM(O.POREZOSNOV-O.POREZ))" : "(SUM(O.POREZOSNOV))";
	// For each obracun row, sums the PROCENAT of deductions flagged NA_ISPLATE for that worker and
	// month, applies it to AKONTACIJA or AVANS and rounds to two decimals; for example 10 and 5
	// percent on 1000 give 150, and COALESCE turns no matching deductions into 0.
	obustaveNaIsplate = "SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON "
		+ " OBR_OB.OBUSTAVAID = OB.ID WHERE " + " O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE"
		+ " = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100"
		+ ", 2)) ISPLATE_OBUS,";

	// Grouped by M.SIFRAP while the WHERE fixes one company, so it returns at most one row of
	// totals; FZORAZ_SA_FZN keeps FZORAZ only where FZN_NA_OPSTINAZ is 'D' and adds zero
	// otherwise.
	String sql = "SELECT SUM(O.CENARADA*O.KOEF) START,SUM(O.NETOIZNOS) IZNOS,SUM(O.NETONAKNAD) NAKNADE,SUM(O.STIM_IZNOS)STIM_IZNOS,"
		+ "SUM(O.TOPLIIZNOS)TOPLIIZNOS,SUM(O.TOPLIOSNOV)TOPLIOSNOV,SUM(O.AVANS)AKONT_IZN,SUM(O.MINRAD)MINRAD,SUM(O.DOTACIJA)DOTACIJA,"
		+ obustave + "OBUSTAVE,O.DPOO," + obustaveNaIsplate + porosnov
		+ "POROSNOV,SUM(O.OSSIND)OSSIND,SUM(O.BRUTO)BRUTO,SUM(O.OSLOBIZNOS)OSLOBIZNOS,SUM(O.NEOPOREZ)NEOPOREZ," + netoosnov
		+ "NETOOSNOV,SUM(O.BRUTOAV)BRUTOAV,SUM(O.POROSNOVAV)POROSNOVAV,SUM(O.FZORAZ)FZORAZ,"
		+ "SUM(IF(O.FZN_NA_OPSTINAZ='D',O.FZORAZ,O.FZORAZ-O.FZORAZ))FZORAZ_SA_FZN,"
		+ "SUM(O.OSLOBNAKN)OSLOBNAKN,SUM(ODB_IZNOS)ODB_IZNOS,SUM(NEOPORPOR)NEOPORPOR, M.DATISP "
		+ " FROM obracun as O " + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID"
		+ " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
		+ " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC=?"
		+ " GROUP BY M.SIFRAP ";

	CursorTableModel obracun = DataCollector.vratiKursorZa(sql, params);

	// When no payroll rows exist for the month every amount below defaults to 0 and the payment
	// date to null.
	boolean result = !obracun.isEmpty();

	double bruto = result ? obracun.getDoubleAtCol("BRUTO") : 0;
	// The NA_ISPLATE deduction amount is added to net pay here and subtracted from deductions two
	// lines down, so it moves from one column to the other without changing their combined total.
	double netoiznos = result ? obracun.getDoubleAtCol("IZNOS") + obracun.getDoubleAtCol("ISPLATE_OBUS") : 0;
	double netonaknad = result ? obracun.getDoubleAtCol("NAKNADE") : 0;
	double topli_unos = result ? obracun.getDoubleAtCol("TOPLIIZNOS") : 0;
	double topli_sati = result ? obracun.getDoubleAtCol("TOPLIOSNOV") : 0;
	double obustave_radnik = result ? obracun.getDoubleAtCol("OBUSTAVE") - obracun.getDoubleAtCol("ISPLATE_OBUS") : 0;
	double porosnov_radnik = result ? obracun.getDoubleAtCol("POROSNOV") : 0;
	double netoosnov_radnik = result ? obracun.getDoubleAtCol("NETOOSNOV") : 0;
	double oslobiznos = result ? obracun.getDoubleAtCol("OSLOBIZNOS") : 0;
	double neoporez = result ? obracun.getDoubleAtCol("NEOPOREZ") : 0;
	// DATISP comes from the non-aggregated mesec column in the single grouped row and becomes
	// DATUM_ISPLATE in the report.
	Date datum_isplate = result ? obracun.getDateAtCol("DATISP") : null;

	// Counts obracun rows with a nonzero TOPLIIZNOS for the month, giving how many payroll entries
	// received the meal allowance.
	String sql_topli = "SELECT COUNT(RADNIKID) BR_RADNIKA FROM obracun AS O "
		+ " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID"
		+ " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
		+ " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? AND TOPLIIZNOS<>0 GROUP BY M.SIFRAP ";

	CursorTableModel topli_obrok = DataCollector.vratiKursorZa(sql_topli, params);
	result = !topli_obrok.isEmpty();

	// No such rows yields 0 rather than an error.
	int broj_radnika_topli = result ? topli_obrok.getIntAtCol("BR_RADNIKA") : 0;

	// Lists each advance for the month with its BRUTO and the NAZIV of its payment type, so the
	// loop below can split them by type name.
	String sql_topli_avans = "SELECT A.RADNIKID AS RADNICI,A.BRUTO, O.NAZIV AS OTPLATA" + " FROM avans AS A"
		+ " LEFT OUTER JOIN otplata AS O" + " ON O.SIFRA=A.OTPLATA " + " LEFT OUTER JOIN mesec AS M ON A.MESECID=M.ID"
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? ";

	CursorTableModel topli_obrok_avans = DataCollector.vratiKursorZa(sql_topli_avans, params);

	double topli_avans = 0;
	int topli_avans_radnici = 0;
	double regres_avans = 0;
	int regres_avans_radnici = 0;

	// Rows whose payment type name matches "TOPLI OBROK" or "REGRES", ignoring case, add their
	// BRUTO to the matching total and bump its worker count; other names are ignored.
	for (int i = 0; i < topli_obrok_avans.getRowCount(); i++) {
	    if (topli_obrok_avans.getStringAtCol(i, "OTPLATA").equalsIgnoreCase("TOPLI OBROK")) {
		topli_avans += topli_obrok_avans.getDoubleAtCol(i, "BRUTO");
		topli_avans_radnici++;
	    }
	    if (topli_obrok_avans.getStringAtCol(i, "OTPLATA").equalsIgnoreCase("REGRES")) {
		regres_avans += topli_obrok_avans.getDoubleAtCol(i, "BRUTO");
		regres_avans_radnici++;
	    }
	}

	// Fifteen values bound by position: three (year, month, company) for each of the four
	// subqueries in the select list, then company, year and month for the outer WHERE, because the
	// subqueries appear earlier in the SQL text.
	ArrayList<Object> params_brojRadnikaZap = new ArrayList<>();
	params_brojRadnikaZap.add(Integer.valueOf(godina));
	params_brojRadnikaZap.add(Integer.valueOf(mesec));
	params_brojRadnikaZap.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params_brojRadnikaZap.add(Integer.valueOf(godina));
	params_brojRadnikaZap.add(Integer.valueOf(mesec));
	params_brojRadnikaZap.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params_brojRadnikaZap.add(Integer.valueOf(godina));
	params_brojRadnikaZap.add(Integer.valueOf(mesec));
	params_brojRadnikaZap.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params_brojRadnikaZap.add(Integer.valueOf(godina));
	params_brojRadnikaZap.add(Integer.valueOf(mesec));
	params_brojRadnikaZap.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params_brojRadnikaZap.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params_brojRadnikaZap.add(Integer.valueOf(godina));
	params_brojRadnikaZap.add(Integer.valueOf(mesec));

	// Grouped by RS.RADNIKID, so the result has one row per worker with hours in the month; the
	// four subqueries count hires and departures, total and women only, among records with D=1 for
	// the company.
	sql = "SELECT COUNT(RS.RADNIKID)BROJ_RADNIKA";
	sql += ",(SELECT COUNT(ID) FROM radnici WHERE YEAR(DATZAP)=? AND MONTH(DATZAP)=? AND D=1 AND SIFRAP=?)ZAPOSLENI,"
		+ "(SELECT COUNT(ID) FROM radnici WHERE YEAR(DATODL)=? AND MONTH(DATODL)=? AND D=1 AND SIFRAP=?)OTPUSTENI,"
		+ "(SELECT COUNT(ID) FROM radnici WHERE YEAR(DATZAP)=? AND MONTH(DATZAP)=?  AND POL='Z' AND D=1 AND SIFRAP=?)ZAPOSLENI_ZENE,"
		+ "(SELECT COUNT(ID) FROM radnici WHERE YEAR(DATODL)=? AND MONTH(DATODL)=?  AND POL='Z' AND D=1 AND SIFRAP=?)OTPUSTENI_ZENE ";

	sql += " FROM radnisati AS RS "
		+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
		+ " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
		+ " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
		+ " LEFT OUTER JOIN rj AS RJ ON RS.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
		+ " GROUP BY RS.RADNIKID";

	CursorTableModel c_brojRadnika = DataCollector.vratiKursorZa(sql, params_brojRadnikaZap);
	result = !c_brojRadnika.isEmpty();

	// The number of workers is the number of grouped rows, not the COUNT column, which counts hour
	// records within one worker.
	double broj_radnika_obracun = result ? c_brojRadnika.getRowCount() : 0;
	// The subquery counts are identical on every row, so reading them from the current row is
	// enough.
	double zaposleni_u_mjesecu = result ? c_brojRadnika.getDoubleAtCol("ZAPOSLENI") : 0;
	double otpusteni_u_mjesecu = result ? c_brojRadnika.getDoubleAtCol("OTPUSTENI") : 0;
	double zaposleni_zene = result ? c_brojRadnika.getDoubleAtCol("ZAPOSLENI_ZENE") : 0;
	double otpusteni_zene = result ? c_brojRadnika.getDoubleAtCol("OTPUSTENI_ZENE") : 0;

	// Counts obracun rows for the month whose worker has NA4SATA set to 'D'.
	String sql_nepotpuno_rad_vrijeme = "SELECT COUNT(O.RADNIKID) RADNICI "
		+ " FROM obracun AS O LEFT OUTER JOIN radnici AS RS ON RS.ID=O.RADNIKID LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID LEFT OUTER JOIN org AS ORG"
		+ " ON O.ORGID=ORG.ID LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC=? AND RS.NA4SATA='D' GROUP BY M.SIFRAP ";

	CursorTableModel nepotpuno_rad_vrijeme = DataCollector.vratiKursorZa(sql_nepotpuno_rad_vrijeme, params);

	result = !nepotpuno_rad_vrijeme.isEmpty();
	int rad_na4h = result ? nepotpuno_rad_vrijeme.getIntAtCol("RADNICI") : 0;

	// Same count as above, narrowed to workers with POL 'Z'.
	String sql_nepotpuno_rad_vrijeme_zene = "SELECT COUNT(O.RADNIKID) RADNICI "
		+ " FROM obracun AS O LEFT OUTER JOIN radnici AS RS ON RS.ID=O.RADNIKID LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID LEFT OUTER JOIN org AS ORG"
		+ " ON O.ORGID=ORG.ID LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC=? AND RS.NA4SATA='D' AND RS.POL='Z' GROUP BY M.SIFRAP ";

	CursorTableModel nepotpuno_rad_vrijeme_zene = DataCollector.vratiKursorZa(sql_nepotpuno_rad_vrijeme_zene,
		params);

	result = !nepotpuno_rad_vrijeme_zene.isEmpty();
	int rad_na4h_zene = result ? nepotpuno_rad_vrijeme_zene.getIntAtCol("RADNICI") : 0;

	// Broj radnika u prethodnom mjesecu; godina i mjesec se šalju kao tekst za CONCAT
	ArrayList<Object> params_prethodni_mjesec = new ArrayList<>();
	params_prethodni_mjesec.add(Integer.valueOf(Procedure.sifra_preduzeca));
	// The year for the previous month: January of year Y looks in Y-1, every other month stays in
	// Y.
	params_prethodni_mjesec.add(Integer.valueOf(mesec == 1 ? godina - 1 : godina));
	// Year and month are also passed as text so SQL can build a date like Y/1/01 for CONCAT; four
	// such pairs follow, one for the month arithmetic and three for the LAST_DAY comparisons.
	params_prethodni_mjesec.add(godina + "");
	params_prethodni_mjesec.add(mesec + "");
	params_prethodni_mjesec.add(godina + "");
	params_prethodni_mjesec.add(mesec + "");
	params_prethodni_mjesec.add(godina + "");
	params_prethodni_mjesec.add(mesec + "");
	params_prethodni_mjesec.add(godina + "");
	params_prethodni_mjesec.add(mesec + "");

	// Picks the previous month with MONTH(date minus one month), so January maps to 12; a worker
	// is kept when, for DATODL at or after DATZAP, DATODL falls on or before the last day of the
	// chosen month or DATZAP after it, and otherwise when DATZAP is after that day.
	String sql_brojRadnika_prethodniMjesec = "SELECT COUNT(O.RADNIKID)BROJ_RADNIKA"
		+ " FROM obracun AS O  LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID  LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
		+ " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID  LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA =?  AND M.MESEC=(SELECT MONTH(CONCAT(?,'/',?,'/','01') - INTERVAL 1 MONTH))"
		+ " AND IF(R.DATODL>R.DATZAP OR R.DATODL = R.DATZAP,R.DATODL<=LAST_DAY(CONCAT(?,'/',?,'/','01')) OR R.DATZAP>LAST_DAY(CONCAT(?,'/',?,'/','01'))"
		+ ",R.DATZAP>LAST_DAY(CONCAT(?,'/',?,'/','01'))) GROUP BY O.RADNIKID";

	CursorTableModel c_brojRadnika_prethodniMjesec = DataCollector.vratiKursorZa(sql_brojRadnika_prethodniMjesec,
		params_prethodni_mjesec);
	result = !c_brojRadnika_prethodniMjesec.isEmpty();
	// Grouped by O.RADNIKID, so each row is one worker and the row count is the head count for the
	// previous month.
	int broj_radnika_prethodniMjesec = result ? c_brojRadnika_prethodniMjesec.getRowCount() : 0;

	// Same previous-month count restricted to workers with POL 'Z', reusing the same parameter
	// list since the placeholders line up identically.
	String sql_brojRadnika_prethodniMjesec_zene = "SELECT COUNT(O.RADNIKID)BROJ_RADNIKA"
		+ " FROM obracun AS O  LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID  LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
		+ " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID  LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND  M.MESEC=(SELECT MONTH(CONCAT(?,'/',?,'/','01') - INTERVAL 1 MONTH))"
		+ " AND R.POL='Z'"
		+ " AND IF(R.DATODL>R.DATZAP OR R.DATODL = R.DATZAP,R.DATODL<=LAST_DAY(CONCAT(?,'/',?,'/','01')) OR R.DATZAP>LAST_DAY(CONCAT(?,'/',?,'/','01'))"
		+ ",R.DATZAP>LAST_DAY(CONCAT(?,'/',?,'/','01'))) GROUP BY O.RADNIKID";

	CursorTableModel c_zena_prethodniMjesec = DataCollector.vratiKursorZa(sql_brojRadnika_prethodniMjesec_zene,
		params_prethodni_mjesec);
	result = !c_zena_prethodniMjesec.isEmpty();
	int broj_zena_prethodniMjesec = result ? c_zena_prethodniMjesec.getRowCount() : 0;

	// Sums OSNOV15, IZNOS10 and IZNOS7 from the dl table for the month, keeping only rows with D
	// '3' and workers whose OPSTINA is not 'FBH'.
	String dl = "SELECT SUM(DL.IZNOS10) IZNOS10,SUM(DL.IZNOS7) IZNOS7,SUM(DL.OSNOV15) OSNOV15"
		+ " FROM dl AS DL "
		+ " LEFT OUTER JOIN radnici AS R ON DL.RADNIKID = R.ID "
		+ " LEFT OUTER JOIN org AS O ON DL.ORGID = O.ID "
		+ " LEFT OUTER JOIN rj AS RJ ON DL.RJID = RJ.ID "
		+ " LEFT OUTER JOIN opstina AS OP ON R.OPSTINA = OP.SIFRA "
		+ " LEFT OUTER JOIN mesec AS M "
		+ " ON DL.MESECID = M.ID "
		+ " LEFT OUTER JOIN radnomesto AS RM "
		+ " ON R.RADNOMESTOID = RM.ID LEFT OUTER JOIN obustave AS OB"
		+ " ON DL.OBUSTAVAID = OB.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
		+ " AND DL.D = '3' "
		+ " AND R.OPSTINA <> 'FBH'"
		+ " GROUP BY DL.MESECID, DL.D";

	CursorTableModel c_dl = DataCollector.vratiKursorZa(dl, params);

	result = !c_dl.isEmpty();
	double dl_bruto = 0;
	double dl_doprinosi = 0;
	double dl_porezi = 0;

	// The columns map to report values as OSNOV15 to DL_BRUTO, IZNOS10 to DL_DOPRINOSI and IZNOS7
	// to DL_POREZI.
	dl_bruto = result ? c_dl.getDoubleAtCol("OSNOV15") : 0;
	dl_doprinosi = result ? c_dl.getDoubleAtCol("IZNOS10") : 0;
	dl_porezi = result ? c_dl.getDoubleAtCol("IZNOS7") : 0;

	// Total PREVOZ for the company and month, one row because of the GROUP BY on the fixed
	// company.
	String sql_prevoz = "SELECT (SUM(O.PREVOZ))PREVOZ"
		+ " FROM obracun AS O "
		+ " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
		+ " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
		+ " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID "
		+ " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
		+ " GROUP BY M.SIFRAP";

	CursorTableModel c_prevoz = DataCollector.vratiKursorZa(sql_prevoz, params);

	result = !c_prevoz.isEmpty();
	double prevoz = result ? c_prevoz.getDoubleAtCol("PREVOZ") : 0;

	// Counts obracun rows for the month with a nonzero PREVOZ.
	String sql_prevoz_br_radnika = "SELECT COUNT(RADNIKID) BR_RADNIKA FROM obracun AS O "
		+ " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID"
		+ " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
		+ " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ?"
		+ " AND PREVOZ<>0 GROUP BY M.SIFRAP ";

	CursorTableModel c_prevoz_radnici = DataCollector.vratiKursorZa(sql_prevoz_br_radnika, params);
	result = !c_prevoz_radnici.isEmpty();
	int broj_radnika_prevoz = result ? c_prevoz_radnici.getIntAtCol("BR_RADNIKA") : 0;

	// One row per worker paid in the month, carrying the short name of their qualification level
	// from kv and their POL.
	String sql_obrazovanje = "SELECT KV.SKRNAZ, R.POL FROM obracun AS O "
		+ "LEFT OUTER JOIN radnici AS R ON R.ID=O.RADNIKID "
		+ " LEFT OUTER JOIN kv AS KV ON KV.SIFRA=R.KV"
		+ " LEFT OUTER JOIN mesec AS M ON M.ID=O.MESECID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
		+ "  GROUP BY R.ID";

	CursorTableModel c_obrazovanje = DataCollector.vratiKursorZa(sql_obrazovanje, params);

	int dr = 0;
	int dr_zene = 0;
	int mr = 0;
	int mr_zene = 0;
	int vss = 0;
	int vss_zene = 0;
	int všs = 0;
	int všs_zene = 0;
	int sss = 0;
	int sss_zene = 0;
	int nss = 0;
	int nss_zene = 0;
	int vkv = 0;
	int vkv_zene = 0;
	int kv = 0;
	int kv_zene = 0;
	int pk = 0;
	int pk_zene = 0;
	int nk = 0;
	int nk_zene = 0;

	// Each worker's SKRNAZ matches at most one of the ten codes, so each row adds to one category;
	// POL counts as female when it is "Ž" or "Z", ignoring case.
	for (int i = 0; i < c_obrazovanje.getRowCount(); i++) {
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("DR"))
		dr++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("DR")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		dr_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("MR"))
		mr++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("MR")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		mr_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VSS"))
		vss++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VSS")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		vss_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VŠS"))
		všs++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VŠS")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		všs_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("SSS"))
		sss++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("SSS")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		sss_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NSS"))
		nss++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NSS")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		nss_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VKV"))
		vkv++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VKV")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		vkv_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("KV"))
		kv++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("KV")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		kv_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("PK"))
		pk++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("PK")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		pk_zene++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NK"))
		nk++;
	    if (c_obrazovanje.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NK")
		    && (c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Ž")
		    || c_obrazovanje.getStringAtCol(i, "POL").equalsIgnoreCase("Z")))
		nk_zene++;
	}

	// Age-band counters for all workers; the first query below fills these, the second fills the
	// separate women counters.
	int do_18 = 0;
	int do_24 = 0;
	int do_29 = 0;
	int do_34 = 0;
	int do_39 = 0;
	int do_44 = 0;
	int do_49 = 0;
	int do_54 = 0;
	int do_59 = 0;
	int do_64 = 0;
	int vise_65 = 0;

	// Starost radnika se računa iz datuma rođenja sadržanog u JMBG-u
	String sql_starosti_i_pol = "SELECT COUNT(R.ID) RADNIK,R.SIFRA,R.PREZIME"
		+ ",R.OTAC,R.IME"
		+ ",R.GODINA,R.MESEC,R.DAN"
		+ ",R.KOEF"
		+ ", R.DATZAP,R.DATODL,R.OTPUST"
		+ ", R.POL,R.KV"
		+ ",R.RADNOMESTOID AS RADNOMESTO,R.MATICNI"
		+ ",R.JMBG,R.ORGID,R.RJID"
		+ ",R.MESTO, O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV"
		+ ",K.NAZIV KV_NAZIV,RM.NAZIV RM_NAZIV,M.NAZIV MESTO_NAZ,O.SIFRA AS ORG,RJ.SIFRA AS RJ"
		+ "," + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) <= 18, 1, 0)) BROJ,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 19 AND 24, 1, 0)) BROJ2,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 25 AND 29, 1, 0)) BROJ3,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 30 AND 34, 1, 0)) BROJ4,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 35 AND 39, 1, 0)) BROJ5,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 40 AND 44, 1, 0)) BROJ6,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 45 AND 49, 1, 0)) BROJ7,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 50 AND 54, 1, 0)) BROJ8,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 55 AND 59, 1, 0)) BROJ9,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 60 AND 64, 1, 0)) BROJ10,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) >= 65, 1, 0)) BROJ11"

		+ " FROM radnici as R "
		+ " LEFT OUTER JOIN org as O ON R.ORGID=O.ID"
		+ " LEFT OUTER JOIN rj as RJ ON R.RJID=RJ.ID"
		+ " LEFT OUTER JOIN kv as K ON R.KV=K.SIFRA "
		+ " LEFT OUTER JOIN mesto as M ON R.MESTO=M.SIFRA "
		+ " LEFT OUTER JOIN radnomesto as RM on R.RADNOMESTOID=RM.ID "
		+ " LEFT OUTER JOIN obracun AS OB ON OB.RADNIKID=R.ID "
		+ " LEFT OUTER JOIN mesec AS ME ON ME.ID=OB.MESECID "
		+ " WHERE ME.SIFRAP = ? AND ME.GODINA = ?"
		+ " AND ME.MESEC = ?  AND R.D='1'"
		+ " GROUP BY R.ID";

	// The SQL takes JMBG characters 5 to 7 as the year, prefixing '1' when the fifth is '9' and
	// '2' otherwise, characters 3 and 4 as month and 1 and 2 as day, so 0103985... gives
	// 1985-03-01; age is measured to NOW(), not the report month, and a missing or negative age
	// becomes 0, landing in the up-to-18 band.
	CursorTableModel c_starost_pol = DataCollector.vratiKursorZa(sql_starosti_i_pol, params);
	// Each compound assignment narrows the double column value to int as Java requires for += on
	// an int, so whole counts are kept.
	for (int i = 0; i < c_starost_pol.getRowCount(); i++) {
	    do_18 += c_starost_pol.getDoubleAtCol(i, "BROJ");
	    do_24 += c_starost_pol.getDoubleAtCol(i, "BROJ2");
	    do_29 += c_starost_pol.getDoubleAtCol(i, "BROJ3");
	    do_34 += c_starost_pol.getDoubleAtCol(i, "BROJ4");
	    do_39 += c_starost_pol.getDoubleAtCol(i, "BROJ5");
	    do_44 += c_starost_pol.getDoubleAtCol(i, "BROJ6");
	    do_49 += c_starost_pol.getDoubleAtCol(i, "BROJ7");
	    do_54 += c_starost_pol.getDoubleAtCol(i, "BROJ8");
	    do_59 += c_starost_pol.getDoubleAtCol(i, "BROJ9");
	    do_64 += c_starost_pol.getDoubleAtCol(i, "BROJ10");
	    vise_65 += c_starost_pol.getDoubleAtCol(i, "BROJ11");
	}

	// Age-band counters restricted to women, filled from the second query.
	int zene_18 = 0;
	int zene_24 = 0;
	int zene_29 = 0;
	int zene_34 = 0;
	int zene_39 = 0;
	int zene_44 = 0;
	int zene_49 = 0;
	int zene_54 = 0;
	int zene_59 = 0;
	int zene_64 = 0;
	int zene_65 = 0;

	String sql_starosti_i_pol1 = "SELECT COUNT(R.ID) RADNIK,R.SIFRA,R.PREZIME"
		+ ",R.OTAC,R.IME"
		+ ",R.GODINA,R.MESEC,R.DAN"
		+ ",R.KOEF"
		+ ", R.DATZAP,R.DATODL,R.OTPUST"
		+ ", R.POL,R.KV"
		+ ",R.RADNOMESTOID AS RADNOMESTO,R.MATICNI"
		+ ",R.JMBG,R.ORGID,R.RJID"
		+ ",R.MESTO, O.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV"
		+ ",K.NAZIV KV_NAZIV,RM.NAZIV RM_NAZIV,M.NAZIV MESTO_NAZ,O.SIFRA AS ORG,RJ.SIFRA AS RJ"
		+ "," + "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) <= 18, 1, 0)) BROJ,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 19 AND 24, 1, 0)) BROJ2,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 25 AND 29, 1, 0)) BROJ3,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 30 AND 34, 1, 0)) BROJ4,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 35 AND 39, 1, 0)) BROJ5,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 40 AND 44, 1, 0)) BROJ6,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 45 AND 49, 1, 0)) BROJ7,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 50 AND 54, 1, 0)) BROJ8,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 55 AND 59, 1, 0)) BROJ9,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) BETWEEN 60 AND 64, 1, 0)) BROJ10,"
		+ "SUM(IF(GREATEST(COALESCE(TIMESTAMPDIFF(YEAR,CONCAT(IF(substring(JMBG,5,1)='9','1','2'),substring(JMBG,5,3),'-',substring(JMBG,3,2),'-',substring(JMBG,1,2)),NOW()),0),0) >= 65, 1, 0)) BROJ11"

		+ " FROM radnici as R "
		+ " LEFT OUTER JOIN org as O ON R.ORGID=O.ID"
		+ " LEFT OUTER JOIN rj as RJ ON R.RJID=RJ.ID"
		+ " LEFT OUTER JOIN kv as K ON R.KV=K.SIFRA "
		+ " LEFT OUTER JOIN mesto as M ON R.MESTO=M.SIFRA "
		+ " LEFT OUTER JOIN radnomesto as RM on R.RADNOMESTOID=RM.ID "
		+ " LEFT OUTER JOIN obracun AS OB ON OB.RADNIKID=R.ID "
		+ " LEFT OUTER JOIN mesec AS ME ON ME.ID=OB.MESECID "
		+ " WHERE ME.SIFRAP = ? AND ME.GODINA = ?"
		+ " AND ME.MESEC = ? AND R.D='1' AND R.POL"
		+ "='Z' GROUP BY R.ID";

	// Identical to the first age query except for the extra R.POL = 'Z' filter, so only that
	// spelling counts as female here.
	CursorTableModel c_starost_pol1 = DataCollector.vratiKursorZa(sql_starosti_i_pol1, params);
	for (int i = 0; i < c_starost_pol1.getRowCount(); i++) {
	    zene_18 += c_starost_pol1.getDoubleAtCol(i, "BROJ");
	    zene_24 += c_starost_pol1.getDoubleAtCol(i, "BROJ2");
	    zene_29 += c_starost_pol1.getDoubleAtCol(i, "BROJ3");
	    zene_34 += c_starost_pol1.getDoubleAtCol(i, "BROJ4");
	    zene_39 += c_starost_pol1.getDoubleAtCol(i, "BROJ5");
	    zene_44 += c_starost_pol1.getDoubleAtCol(i, "BROJ6");
	    zene_49 += c_starost_pol1.getDoubleAtCol(i, "BROJ7");
	    zene_54 += c_starost_pol1.getDoubleAtCol(i, "BROJ8");
	    zene_59 += c_starost_pol1.getDoubleAtCol(i, "BROJ9");
	    zene_64 += c_starost_pol1.getDoubleAtCol(i, "BROJ10");
	    zene_65 += c_starost_pol1.getDoubleAtCol(i, "BROJ11");
	}

	// Company code and the previous year twice, for the start and end bounds of the January to
	// December range in both helper-table queries.
	ArrayList<Object> params_prosjek_prosla_god = new ArrayList<>();
	params_prosjek_prosla_god.add(Integer.valueOf(Procedure.sifra_preduzeca));
	params_prosjek_prosla_god.add(Integer.valueOf(godina - 1));
	params_prosjek_prosla_god.add(Integer.valueOf(godina - 1));

	// Per-qualification totals over the previous year: gross, net, worker count, sum of per-worker
	// monthly averages, a women counter and months worked.
	double dr_bruto = 0;
	double dr_neto = 0;
	double dr_radnici = 0;
	double dr_plata = 0;
	double bruto_plata_zene = 0;
	double neto_plata_zene = 0;
	double radnici_plata_zene = 0;
	double plata_zene = 0;
	double broj_mjeseci_dr = 0;

	double mr_bruto = 0;
	double mr_neto = 0;
	double mr_radnici = 0;
	double mr_plata = 0;
	double mr_plata_zene = 0;
	double broj_mjeseci_mr = 0;

	double vss_bruto = 0;
	double vss_neto = 0;
	double vss_radnici = 0;
	double vss_plata = 0;
	double vss_plata_zene = 0;
	double broj_mjeseci_vss = 0;

	double všs_bruto = 0;
	double všs_neto = 0;
	double všs_radnici = 0;
	double všs_plata = 0;
	double všs_plata_zene = 0;
	double broj_mjeseci_všs = 0;

	double sss_bruto = 0;
	double sss_neto = 0;
	double sss_radnici = 0;
	double sss_plata = 0;
	double sss_plata_zene = 0;
	double broj_mjeseci_sss = 0;

	double nss_bruto = 0;
	double nss_neto = 0;
	double nss_radnici = 0;
	double nss_plata = 0;
	double nss_plata_zene = 0;
	double broj_mjeseci_nss = 0;

	double vkv_bruto = 0;
	double vkv_neto = 0;
	double vkv_radnici = 0;
	double vkv_plata = 0;
	double vkv_plata_zene = 0;
	double broj_mjeseci_vkv = 0;

	double kv_bruto = 0;
	double kv_neto = 0;
	double kv_radnici = 0;
	double kv_plata = 0;
	double kv_plata_zene = 0;
	double broj_mjeseci_kv = 0;

	double pk_bruto = 0;
	double pk_neto = 0;
	double pk_radnici = 0;
	double pk_plata = 0;
	double pk_plata_zene = 0;
	double broj_mjeseci_pk = 0;

	double nk_bruto = 0;
	double nk_neto = 0;
	double nk_radnici = 0;
	double nk_plata = 0;
	double nk_plata_zene = 0;
	double broj_mjeseci_nk = 0;

	double broj_mjeseci_zene = 0;

	// Pomoćne tabele sa obračunom i porezima za prethodnu godinu
	DataDoCode.izvrsiKod("drop table if exists statistika_obracun");
	// Both helper tables are dropped first because CREATE TABLE ... AS cannot create a table that
	// already exists; they are left in place after this method returns.
	DataDoCode.izvrsiKod("drop table if exists statistika_obr_por");

	// With Opcije.bruto the amount is the summed NETONAKNAD; without it, the summed POREZOSNOV
	// minus the summed AKONTACIJA or AVANS chosen by PLATA_PRIJE_OPOREZIVANJA.
	String sqlIznos = Opcije.bruto ? "SUM(OB.NETONAKNAD)"
		: "SUM(OB.POREZOSNOV)-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',OB.AKONTACIJA,OB.AVANS))";

	// One row per qualification and worker for the previous year; months are compared as
	// YEAR_MONTH values built with a zero-padded month, so month 3 becomes 03, and BROJ_MJESECI
	// counts that worker's obracun rows; IZNOSPOR is zero, or NULL where POREZOSNOV is NULL.
	String sql_obracun = "create table statistika_obracun as "
		+ "SELECT RA.KV,KV.NAZIV KV_NAZIV,RA.SIFRA as RADNIK,RA.PREZIME,RA.OTAC,RA.IME,M.GODINA,M.MESEC,("
		+ "\t" + sqlIznos
		+ ")POROSNOV, (OB.POREZOSNOV-OB.POREZOSNOV)IZNOSPOR,COUNT(MESECID)BROJ_MJESECI "
		+ " FROM obracun as OB "
		+ " LEFT OUTER JOIN radnici as RA ON OB.RADNIKID=RA.ID "
		+ " LEFT OUTER JOIN kv as KV ON RA.KV=KV.SIFRA "
		+ " LEFT OUTER JOIN org AS ORG ON RA.ORGID=ORG.ID "
		+ " LEFT OUTER JOIN mesec as M ON OB.MESECID=M.ID "
		+ " WHERE M.SIFRAP=? "
		+ " AND EXTRACT(YEAR_MONTH FROM concat(M.GODINA"
		+ ",'-',right(concat('0',M.MESEC)"
		+ ",2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',1),2),'-01')) "
		+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA"
		+ ",'-',right(concat('0',M.MESEC)"
		+ ",2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',12),2),'-01')) "
		+ " GROUP BY M.SIFRAP,KV.SIFRA,RA.SIFRA";
	// Executed with the company and the previous year for both range bounds, matching the three
	// placeholders in order.
	DataDoCode.izvrsiKod(sql_obracun, params_prosjek_prosla_god);
	// One row per qualification and worker with employer-borne taxes (PO.TERET 'N'); rows with
	// KOLONA 14 contribute IZNOS less POROSNOVAV times PROCENAT over 100, others the base OSNOV
	// minus BRUTOAV and FZORAZ times PROCENAT over 100; POROSNOV here is zero, or NULL where
	// POREZOSNOV is NULL.
	String sql_obracun_poreza = "create table statistika_obr_por as"
		+ " SELECT RA.KV,KV.NAZIV KV_NAZIV,RA.SIFRA as RADNIK,RA.PREZIME,RA.OTAC,RA.IME,M.GODINA,M.MESEC, (OB.POREZOSNOV-OB.POREZOSNOV)POROSNOV"
		+ ",sum(if(OBR_POREZ.KOLONA=14,OBR_POREZ.IZNOS-((OB.POROSNOVAV)*OBR_POREZ.PROCENAT/100),((OBR_POREZ.OSNOV-OB.BRUTOAV-OB.FZORAZ)*OBR_POREZ.PROCENAT/100))) IZNOSPOR"
		+ ",sum(if(PO.KOLONA<>14,PO.PROCENAT,0))DOPRINOSI "
		+ " FROM obr_porez as OBR_POREZ "
		+ " LEFT OUTER JOIN obracun AS OB "
		+ "ON OB.MESECID=OBR_POREZ.MESECID AND OB.RADNIKID=OBR_POREZ.RADNIKID"
		+ " LEFT OUTER JOIN radnici as RA ON OBR_POREZ.RADNIKID=RA.ID "
		+ " LEFT OUTER JOIN kv as KV ON RA.KV=KV.SIFRA "
		+ " LEFT OUTER JOIN org AS ORG ON RA.ORGID=ORG.ID "
		+ " LEFT OUTER JOIN porez AS PO ON PO.ID=OBR_POREZ.POREZID "
		+ " LEFT OUTER JOIN mesec as M ON OB.MESECID=M.ID "
		+ " WHERE M.SIFRAP=? "
		+ " AND EXTRACT(YEAR_MONTH FROM concat(M.GODINA"
		+ ",'-',right(concat('0',M.MESEC)"
		+ ",2),'-01'))>=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',1),2),'-01')) "
		+ " and EXTRACT(YEAR_MONTH FROM concat(M.GODINA"
		+ ",'-',right(concat('0',M.MESEC)"
		+ ",2),'-01'))<=EXTRACT(YEAR_MONTH FROM concat(?,'-',right(concat('0',12),2),'-01')) AND  PO.TERET='N'"
		+ " GROUP BY M.SIFRAP,KV.SIFRA,RA.SIFRA";
	// Runs against the same previous-year range as statistika_obracun, so the two tables can be
	// joined on qualification and worker.
	DataDoCode.izvrsiKod(sql_obracun_poreza, params_prosjek_prosla_god);
	// Joins the two helper tables per qualification and worker; PROSJEK divides the year's amount
	// by months worked and BRUTO adds the taxes, e.g. 12000 over 12 months gives 1000 and with
	// 4000 in taxes a BRUTO of 16000.
	String sql_statistika = "SELECT OB.KV,KV.SKRNAZ,R.POL, OB.KV_NAZIV,OB.PREZIME,OB.OTAC,OB.IME,OB.GODINA,OB.MESEC,"
		+ " OB.POROSNOV,OBR_POREZ.IZNOSPOR,OB.BROJ_MJESECI,ROUND(OB.POROSNOV/OB.BROJ_MJESECI,2)PROSJEK,ROUND(OB.POROSNOV + OBR_POREZ.IZNOSPOR,2) BRUTO "
		+ " FROM statistika_obracun AS OB "
		+ " LEFT OUTER JOIN statistika_obr_por " + "OBR_POREZ ON OB.KV=OBR_POREZ.KV"
		+ " AND OB.RADNIK=OBR_POREZ.RADNIK LEFT OUTER JOIN kv"
		+ " AS KV ON KV.SIFRA=OB.KV LEFT OUTER JOIN radnici"
		+ " AS R ON R.SIFRA=OB.RADNIK"
		+ " GROUP BY KV.SKRNAZ,OB.RADNIK";

	// No placeholders remain in this query, so null is passed as the parameter list.
	CursorTableModel c_prosjek_prosla_god = DataCollector.vratiKursorZa(sql_statistika, null);

	// Each row is one worker in one qualification: amounts and months are added to that category's
	// totals and its worker count rises by one, so averages can later be derived by dividing sums
	// by counts.
	for (int i = 0; i < c_prosjek_prosla_god.getRowCount(); i++) {

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("DR")) {
		dr_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		dr_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		dr_radnici++;
		dr_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_dr += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("MR")) {
		mr_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		mr_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		mr_radnici++;
		mr_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_mr += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    // These *_plata_zene values count female workers per category rather than summing their
	    // pay.
	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("MR") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) { 
		mr_plata_zene++;
	    }
	    
	    // Women's totals are kept across every qualification, independent of the category blocks
	    // around it.
	    if (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z")) { 
		bruto_plata_zene += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		neto_plata_zene += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		radnici_plata_zene++;
		plata_zene += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_zene += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VSS")) {
		vss_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		vss_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		vss_radnici++;
		vss_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_vss += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VSS") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		vss_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VŠS")) {
		všs_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		všs_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		všs_radnici++;
		všs_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_všs += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VŠS") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		všs_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("SSS")) {
		sss_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		sss_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		sss_radnici++;
		sss_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_sss += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("SSS") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		sss_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NSS")) {
		nss_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		nss_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		nss_radnici++;
		nss_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_nss += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NSS") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		nss_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VKV")) {
		vkv_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		vkv_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		vkv_radnici++;
		vkv_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_vkv += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("VKV") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		vkv_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("KV")) {
		kv_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		kv_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		kv_radnici++;
		kv_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_kv += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("KV") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		kv_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("PK")) {
		pk_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		pk_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		pk_radnici++;
		pk_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_pk += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("PK") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		pk_plata_zene++;
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NK")) {
		nk_bruto += c_prosjek_prosla_god.getDoubleAtCol(i, "BRUTO");
		nk_neto += c_prosjek_prosla_god.getDoubleAtCol(i, "POROSNOV");
		nk_radnici++;
		nk_plata += c_prosjek_prosla_god.getDoubleAtCol(i, "PROSJEK");
		broj_mjeseci_nk += c_prosjek_prosla_god.getDoubleAtCol(i, "BROJ_MJESECI");
	    }

	    if (c_prosjek_prosla_god.getStringAtCol(i, "SKRNAZ").equalsIgnoreCase("NK") && 
			    (c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Ž") || c_prosjek_prosla_god.getStringAtCol(i, "POL").equalsIgnoreCase("Z"))) {
		nk_plata_zene++;
	    }
	}

	// Hour and amount totals for the month by kind of hours, filled from one row per hour type.
	double godisnji = 0;
	double drzavni_praznik = 0;
	double placeno_odsustvo = 0;
	double prekovremeni = 0;
	double br_sati = 0;
	double bol_firma_sati = 0;
	double bol_firma = 0;
	double bol_siz = 0;
	double bol_siz_sati = 0;
	double regres = 0;
	double radnici_regres = 0;

	// Grouped by RS.VRSTASATI, so each row is one hour type with its summed hours and amount and
	// its vrstasati flags; REGRES and the worker count are nonzero only for types whose name
	// contains REGRES.
	String sql_sati = "SELECT M.SIFRAP,M.GODINA,M.MESEC,RS.RADNIKID,(RS.VRSTASATI)SIFRA,SUM(RS.BROJSATI)BROJ_PROC,SUM(RS.IZNOSSATI)IZNOS,"
		+ "VS.NAZIV,VS.BOLSIZ,VS.BOLFIRMA,VS.TRUDSIZ,VS.TRUDFIRMA, VS.GODODMOR, VS.DRPRAZNIK, VS.PLODSUSTVO, VS.PREKOVREMENI,"
		+ " IF(VS.NAZIV LIKE '%REGRES%',SUM(RS.IZNOSSATI),0) REGRES, IF(VS.NAZIV LIKE '%REGRES%',COUNT(RS.RADNIKID),0) RADINICI_REGRES FROM radnisati AS RS "
		+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA"
		+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
		+ " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
		+ " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
		+ " LEFT OUTER JOIN rj AS RJ ON RS.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
		+ " GROUP BY RS.VRSTASATI";

	CursorTableModel c_sati = DataCollector.vratiKursorZa(sql_sati, params);
	result = !c_sati.isEmpty();

	// A type flagged both for company and fund sick leave adds to both pairs of totals; br_sati
	// sums hours of every type, flagged or not.
	for (int i = 0; i < c_sati.getRowCount(); i++) {
	    if (c_sati.getBoolEunAtCol(i, "BOLFIRMA") || c_sati.getBoolEunAtCol(i, "TRUDFIRMA"))
		bol_firma += c_sati.getDoubleAtCol(i, "IZNOS");
	    if (c_sati.getBoolEunAtCol(i, "BOLSIZ") || c_sati.getBoolEunAtCol(i, "TRUDSIZ"))
		bol_siz += c_sati.getDoubleAtCol(i, "IZNOS");
	    if (c_sati.getBoolEunAtCol(i, "BOLFIRMA") || c_sati.getBoolEunAtCol(i, "TRUDFIRMA"))
		bol_firma_sati += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	    if (c_sati.getBoolEunAtCol(i, "BOLSIZ") || c_sati.getBoolEunAtCol(i, "TRUDSIZ"))
		bol_siz_sati += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	    if (c_sati.getBoolEunAtCol(i, "GODODMOR"))
		godisnji += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	    if (c_sati.getBoolEunAtCol(i, "DRPRAZNIK"))
		drzavni_praznik += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	    if (c_sati.getBoolEunAtCol(i, "PLODSUSTVO"))
		placeno_odsustvo += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	    if (c_sati.getBoolEunAtCol(i, "PREKOVREMENI"))
		prekovremeni += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	    // REGRES and RADINICI_REGRES are zero for non-regres types, so adding them for every row
	    // only accumulates the regres types.
	    regres += c_sati.getDoubleAtCol(i, "REGRES");
	    radnici_regres += c_sati.getDoubleAtCol(i, "RADINICI_REGRES");
	    br_sati += c_sati.getDoubleAtCol(i, "BROJ_PROC");
	}

	// One row per worker with their summed hours for the month and the POREZOSNOV of their obracun
	// row for that month, used for the pay-band counts below.
	String zaposleni_visina_plate = "SELECT SUM(BROJSATI) BROJ_PROC, O.POREZOSNOV AS IZNOS"
		+ " FROM radnisati AS RS "
		+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA"
		+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
		+ " LEFT OUTER JOIN obracun AS O ON O.RADNIKID=RS.RADNIKID"
		+ " AND O.MESECID=RS.MESECID "
		+ " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
		+ " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
		+ " LEFT OUTER JOIN rj AS RJ ON RS.RJID = RJ.ID "
		+ " WHERE M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? "
		+ " GROUP BY R.ID";

	CursorTableModel c_visnina_plate = DataCollector.vratiKursorZa(zaposleni_visina_plate, params);

	double manje160 = 0;
	double manje_250 = 0;
	double do_350 = 0;
	double manje_500 = 0;
	double do_650 = 0;
	double do_800 = 0;
	double do_950 = 0;
	double do_1100 = 0;
	double do_1400 = 0;
	double do_1700 = 0;
	double do_2000 = 0;
	double do_2500 = 0;
	double do_3000 = 0;
	double preko_3000 = 0;
	double preko_200h = 0;

	// Workers under 160 hours are counted only in manje160; every pay band also requires at least
	// 160 hours, and preko_200h is counted separately from the bands.
	for (int i = 0; i < c_visnina_plate.getRowCount(); i++) {
	    if (c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") < 160)
		manje160++;

	    // For example a worker with 170 hours and an amount of 600 fails this band and lands in
	    // do_650 below, while one with 150 hours and any amount counts only in manje160.
	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 250 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		manje_250++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 251
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 350 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_350++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 351
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 500 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		manje_500++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 501
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 650 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_650++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 651
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 800 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_800++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 801
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 950 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_950++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 951
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 1100 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_1100++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 1101
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 1400 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_1400++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 1401
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 1700 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_1700++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 1701
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 2000 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_2000++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 2001
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 2500 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_2500++;

	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 2501
		    && c_visnina_plate.getDoubleAtCol(i, "IZNOS") <= 3000 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		do_3000++;

	    // Starts at 3000, so an amount of exactly 3000 with enough hours also meets the do_3000
	    // condition above.
	    if (c_visnina_plate.getDoubleAtCol(i, "IZNOS") >= 3000 && c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 160)
		preko_3000++;

	    // Independent of pay, so a worker with 210 hours is counted here as well as in one pay
	    // band.
	    if (c_visnina_plate.getDoubleAtCol(i, "BROJ_PROC") >= 200)
		preko_200h++;
	}

	// Sums tax amounts for the month where the tax row has OPSTINA 1 and KOLONA is not 14; only
	// IZNOS is read from the result.
	String sql_doprinosi = "SELECT SUM(IZNOS)IZNOS, (SUM(POREZ.PROCENAT)/100) DOPRINOSI_PROCENAT"
		+ " FROM obr_porez OP " +
		" LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID" +
		" LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID" +
		" LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID" +
		" LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID" +
		" LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID" +
		" WHERE  M.SIFRAP = ? AND POREZ.OPSTINA=1" +
		" AND M.GODINA = ? AND M.MESEC = ? AND OP.KOLONA<>14";
	CursorTableModel doprinosi_iznos_uk = DataCollector.vratiKursorZa(sql_doprinosi, params);
	double doprinosi = !doprinosi_iznos_uk.isEmpty() ? doprinosi_iznos_uk.getDoubleAtCol("IZNOS") : 0;
	// This query filters only on the company, so a single value is bound.
	ArrayList<Object> params_doprinosi = new ArrayList<>();
	params_doprinosi.add(Procedure.sifra_preduzeca);
	// Turns the summed contribution percentages into a remaining fraction; percentages summing to
	// 30 give 0.7, and an empty result leaves doprinosi_procenat at 0.
	String sql_doprinos_procenat = "SELECT (1-(SUM(PROCENAT)/100))DOPRINOSI"
		+ " FROM porez" +
		" WHERE SIFRAP=? AND OPSTINA=1" +
		" AND KOLONA<>14";
	CursorTableModel c_doprinosi_procenat = DataCollector.vratiKursorZa(sql_doprinos_procenat, params_doprinosi);
	double doprinosi_procenat = !c_doprinosi_procenat.isEmpty() ? c_doprinosi_procenat.getDoubleAtCol("DOPRINOSI") : 0;
	// Same month and company filter as the contribution query but only rows with KOLONA 14, giving
	// the POREZ value.
	String sql_porez = "SELECT SUM(IZNOS)IZNOS"
		+ " FROM obr_porez OP " +
		" LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID" +
		" LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID" +
		" LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID" +
		" LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID" +
		" LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID" +
		" WHERE  M.SIFRAP = ? AND M.GODINA = ? AND M.MESEC = ? AND OP.KOLONA=14";
	CursorTableModel porez_iznos_uk = DataCollector.vratiKursorZa(sql_porez, params);
	double porez = !porez_iznos_uk.isEmpty() ? porez_iznos_uk.getDoubleAtCol("IZNOS") : 0;

	// Column names of the report row; each position must match the value added to red at the same
	// position, so a new statistic needs both lists extended at the same place.
	Vector<String> kolone = new Vector<>();
	kolone.add("BRUTO");
	kolone.add("NETOIZNOS");
	kolone.add("NETONAKNAD");
	kolone.add("TOPLI_UNOS");
	kolone.add("OBUSTAVE_RADNIK");
	kolone.add("POROSNOV_RADNIK");
	kolone.add("NETOOSNOV_RADNIK");
	kolone.add("OSLOBIZNOS");
	kolone.add("NEOPOREZ");
	kolone.add("BROJ_RADNIKA_OBRACUN");
	kolone.add("ZAPOSLENI_U_MJESECU");
	kolone.add("OTPUSTENI_U_MJESECU");
	kolone.add("ZAPOSLENI_ZENE");
	kolone.add("OTPUSTENI_ZENE");
	kolone.add("RAD_NA4H");
	kolone.add("RAD_NA4H_ZENE");
	kolone.add("BROJ_ZENA_PRETHODNIMJESEC");
	kolone.add("BROJ_RADNIKA_PRETHODNIMJESEC");
	kolone.add("DL_BRUTO");
	kolone.add("DL_DOPRINOSI");
	kolone.add("DL_POREZI");
	kolone.add("BROJ_RADNIKA_PREVOZ");
	kolone.add("PREVOZ");
	kolone.add("DR");
	kolone.add("DR_ZENE");
	kolone.add("MR");
	kolone.add("MR_ZENE");
	kolone.add("VSS");
	kolone.add("VSS_ZENE");
	kolone.add("VŠS");
	kolone.add("VŠS_ZENE");
	kolone.add("SSS");
	kolone.add("SSS_ZENE");
	kolone.add("NSS");
	kolone.add("NSS_ZENE");
	kolone.add("VKV");
	kolone.add("VKV_ZENE");
	kolone.add("KV");
	kolone.add("KV_ZENE");
	kolone.add("PK");
	kolone.add("PK_ZENE");
	kolone.add("NK");
	kolone.add("NK_ZENE");

	kolone.add("DO_18");
	kolone.add("DO_24");
	kolone.add("DO_29");
	kolone.add("DO_34");
	kolone.add("DO_39");
	kolone.add("DO_44");
	kolone.add("DO_49");
	kolone.add("DO_54");
	kolone.add("DO_59");
	kolone.add("DO_64");
	kolone.add("VISE_65");

	kolone.add("ZENE_18");
	kolone.add("ZENE_24");
	kolone.add("ZENE_29");
	kolone.add("ZENE_34");
	kolone.add("ZENE_39");
	kolone.add("ZENE_44");
	kolone.add("ZENE_49");
	kolone.add("ZENE_54");
	kolone.add("ZENE_59");
	kolone.add("ZENE_64");
	kolone.add("ZENE_65");
	kolone.add("DR_BRUTO");
	kolone.add("DR_NETO");
	kolone.add("DR_RADNICI");
	kolone.add("DR_PLATA");
	kolone.add("BRUTO_PLATA_ZENE");
	kolone.add("NETO_PLATA_ZENE");
	kolone.add("RADNICI_PLATA_ZENE");
	kolone.add("PLATA_ZENE");
	kolone.add("MR_BRUTO");
	kolone.add("MR_NETO");
	kolone.add("MR_RADNICI");
	kolone.add("MR_PLATA");
	kolone.add("MR_PLATA_ZENE");
	kolone.add("VSS_BRUTO");
	kolone.add("VSS_NETO");
	kolone.add("VSS_RADNICI");
	kolone.add("VSS_PLATA");
	kolone.add("VSS_PLATA_ZENE");
	kolone.add("VŠS_BRUTO");
	kolone.add("VŠS_NETO");
	kolone.add("VŠS_RADNICI");
	kolone.add("VŠS_PLATA");
	kolone.add("VŠS_PLATA_ZENE");
	kolone.add("SSS_BRUTO");
	kolone.add("SSS_NETO");
	kolone.add("SSS_RADNICI");
	kolone.add("SSS_PLATA");
	kolone.add("SSS_PLATA_ZENE");
	kolone.add("NSS_BRUTO");
	kolone.add("NSS_NETO");
	kolone.add("NSS_RADNICI");
	kolone.add("NSS_PLATA");
	kolone.add("NSS_PLATA_ZENE");
	kolone.add("VKV_BRUTO");
	kolone.add("VKV_NETO");
	kolone.add("VKV_RADNICI");
	kolone.add("VKV_PLATA");
	kolone.add("VKV_PLATA_ZENE");
	kolone.add("KV_BRUTO");
	kolone.add("KV_NETO");
	kolone.add("KV_RADNICI");
	kolone.add("KV_PLATA");
	kolone.add("KV_PLATA_ZENE");
	kolone.add("PK_BRUTO");
	kolone.add("PK_NETO");
	kolone.add("PK_RADNICI");
	kolone.add("PK_PLATA");
	kolone.add("PK_PLATA_ZENE");
	kolone.add("NK_BRUTO");
	kolone.add("NK_NETO");
	kolone.add("NK_RADNICI");
	kolone.add("NK_PLATA");
	kolone.add("NK_PLATA_ZENE");

	kolone.add("GODISNJI");
	kolone.add("DRZAVNI_PRAZNIK");
	kolone.add("PLACENO_ODSUSTVO");
	kolone.add("PREKOVREMENI");
	kolone.add("BR_SATI");
	kolone.add("BOL_FIRMA_SATI");
	kolone.add("BOL_FIRMA");
	kolone.add("BOL_SIZ");
	kolone.add("BOL_SIZ_SATI");
	kolone.add("REGRES");
	kolone.add("RADNICI_REGRES");

	kolone.add("MANJE160");
	kolone.add("MANJE_250");
	kolone.add("DO_350");
	kolone.add("MANJE_500");
	kolone.add("DO_650");
	kolone.add("DO_800");
	kolone.add("DO_950");
	kolone.add("DO_1100");
	kolone.add("DO_1400");
	kolone.add("DO_1700");
	kolone.add("DO_2000");
	kolone.add("DO_2500");
	kolone.add("DO_3000");
	kolone.add("PREKO_3000");
	kolone.add("PREKO_200H");

	kolone.add("DOPRINOSI");
	kolone.add("POREZ");
	kolone.add("BROJ_RADNIKA_TOPLI");
	kolone.add("DATUM_ISPLATE");
	kolone.add("BROJ_MJESECI_DR");
	kolone.add("BROJ_MJESECI_MR");
	kolone.add("BROJ_MJESECI_VSS");
	kolone.add("BROJ_MJESECI_VŠS");
	kolone.add("BROJ_MJESECI_SSS");
	kolone.add("BROJ_MJESECI_NSS");
	kolone.add("BROJ_MJESECI_VKV");
	kolone.add("BROJ_MJESECI_KV");
	kolone.add("BROJ_MJESECI_PK");
	kolone.add("BROJ_MJESECI_NK");
	kolone.add("BROJ_MJESECI_ZENE");
	kolone.add("TOPLI_AVANS");
	kolone.add("REGRES_AVANS");
	kolone.add("TOPLI_SATI");
	kolone.add("TOPLI_AVANS_RADNICI");
	kolone.add("REGRES_AVANS_RADNICI");
	kolone.add("DOPRINOSI_PROCENAT");

	// A fresh model whose only content is the column names until the row below is added.
	pom_kartica = new CursorTableModel(kolone);

	// Values are appended in exactly the order of kolone; ints and doubles are autoboxed, so
	// column types follow the Java type of each local.
	Vector<Object> red = new Vector<>();
	red.add(bruto);
	red.add(netoiznos);
	red.add(netonaknad);
	red.add(topli_unos);
	red.add(obustave_radnik);
	red.add(porosnov_radnik);
	red.add(netoosnov_radnik);
	red.add(oslobiznos);
	red.add(neoporez);
	red.add(broj_radnika_obracun);
	red.add(zaposleni_u_mjesecu);
	red.add(otpusteni_u_mjesecu);
	red.add(zaposleni_zene);
	red.add(otpusteni_zene);
	red.add(rad_na4h);
	red.add(rad_na4h_zene);
	red.add(broj_zena_prethodniMjesec);
	red.add(broj_radnika_prethodniMjesec);
	red.add(dl_bruto);
	red.add(dl_doprinosi);
	red.add(dl_porezi);
	red.add(broj_radnika_prevoz);
	red.add(prevoz);
	red.add(dr);
	red.add(dr_zene);
	red.add(mr);
	red.add(mr_zene);
	red.add(vss);
	red.add(vss_zene);
	red.add(všs);
	red.add(všs_zene);
	red.add(sss);
	red.add(sss_zene);
	red.add(nss);
	red.add(nss_zene);
	red.add(vkv);
	red.add(vkv_zene);
	red.add(kv);
	red.add(kv_zene);
	red.add(pk);
	red.add(pk_zene);
	red.add(nk);
	red.add(nk_zene);
	red.add(do_18);
	red.add(do_24);
	red.add(do_29);
	red.add(do_34);
	red.add(do_39);
	red.add(do_44);
	red.add(do_49);
	red.add(do_54);
	red.add(do_59);
	red.add(do_64);
	red.add(vise_65);
	red.add(zene_18);
	red.add(zene_24);
	red.add(zene_29);
	red.add(zene_34);
	red.add(zene_39);
	red.add(zene_44);
	red.add(zene_49);
	red.add(zene_54);
	red.add(zene_59);
	red.add(zene_64);
	red.add(zene_65);
	red.add(dr_bruto);
	red.add(dr_neto);
	red.add(dr_radnici);
	red.add(dr_plata);
	red.add(bruto_plata_zene);
	red.add(neto_plata_zene);
	red.add(radnici_plata_zene);
	red.add(plata_zene);
	red.add(mr_bruto);
	red.add(mr_neto);
	red.add(mr_radnici);
	red.add(mr_plata);
	red.add(mr_plata_zene);
	red.add(vss_bruto);
	red.add(vss_neto);
	red.add(vss_radnici);
	red.add(vss_plata);
	red.add(vss_plata_zene);
	red.add(všs_bruto);
	red.add(všs_neto);
	red.add(všs_radnici);
	red.add(všs_plata);
	red.add(všs_plata_zene);
	red.add(sss_bruto);
	red.add(sss_neto);
	red.add(sss_radnici);
	red.add(sss_plata);
	red.add(sss_plata_zene);
	red.add(nss_bruto);
	red.add(nss_neto);
	red.add(nss_radnici);
	red.add(nss_plata);
	red.add(nss_plata_zene);
	red.add(vkv_bruto);
	red.add(vkv_neto);
	red.add(vkv_radnici);
	red.add(vkv_plata);
	red.add(vkv_plata_zene);
	red.add(kv_bruto);
	red.add(kv_neto);
	red.add(kv_radnici);
	red.add(kv_plata);
	red.add(kv_plata_zene);
	red.add(pk_bruto);
	red.add(pk_neto);
	red.add(pk_radnici);
	red.add(pk_plata);
	red.add(pk_plata_zene);
	red.add(nk_bruto);
	red.add(nk_neto);
	red.add(nk_radnici);
	red.add(nk_plata);
	red.add(nk_plata_zene);

	red.add(godisnji);
	red.add(drzavni_praznik);
	red.add(placeno_odsustvo);
	red.add(prekovremeni);
	red.add(br_sati);
	red.add(bol_firma_sati);
	red.add(bol_firma);
	red.add(bol_siz);
	red.add(bol_siz_sati);
	red.add(regres);
	red.add(radnici_regres);

	red.add(manje160);
	red.add(manje_250);
	red.add(do_350);
	red.add(manje_500);
	red.add(do_650);
	red.add(do_800);
	red.add(do_950);
	red.add(do_1100);
	red.add(do_1400);
	red.add(do_1700);
	red.add(do_2000);
	red.add(do_2500);
	red.add(do_3000);
	red.add(preko_3000);
	red.add(preko_200h);
	red.add(doprinosi);
	red.add(porez);
	red.add(broj_radnika_topli);
	// Null when the main payroll query returned no row.
	red.add(datum_isplate);
	red.add(broj_mjeseci_dr);
	red.add(broj_mjeseci_mr);
	red.add(broj_mjeseci_vss);
	red.add(broj_mjeseci_všs);
	red.add(broj_mjeseci_sss);
	red.add(broj_mjeseci_nss);
	red.add(broj_mjeseci_vkv);
	red.add(broj_mjeseci_kv);
	red.add(broj_mjeseci_pk);
	red.add(broj_mjeseci_nk);
	red.add(broj_mjeseci_zene);
	red.add(topli_avans);
	red.add(regres_avans);
	red.add(topli_sati);
	red.add(topli_avans_radnici);
	red.add(regres_avans_radnici);
	red.add(doprinosi_procenat);
	// The model ends up with exactly one row holding every statistic for the period.
	pom_kartica.addRow(red);

	// Dijalog za štampu; naslov izvještaja se prosljeđuje kao parametar
	StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica);
	// When the dialog is cancelled nothing is printed and the collected row just stays in
	// pom_kartica.
	if (sd.execute()) {
	    // The report title chosen in the dialog is added to the parameters only now, after the
	    // user confirmed.
	    paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	    // Runs the report with the one-row model, the parameter map and the dialog's choices for
	    // printer output and printer selection.
	    new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}
    }
}
