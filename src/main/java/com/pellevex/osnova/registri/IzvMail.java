/*
 * Shows a searchable list of sent mail messages in a grid and hands the same rows to a report.
 * saEkrana copies the six text filters and the two date-time bounds from the screen into fields,
 * with null meaning "no filter". unosIspravanDo reads the screen and checks the date range, then
 * rebinds the browse helper for the field just left. printPressed runs one numbered MySQL query, a
 * UNION of two or three SELECTs that share the same WHERE. It then fills the table through
 * configureTable and prepares the report.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvMail extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtKomt;
	private JTextField txtMail;
	private JTextField txtNaslov;
	private JTextField txtPrilog;
	private JTextField txtPoruka;
	private JTextField txtKorisnik;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Filter values as last read by saEkrana: trimmed text, or null when the field is empty. The
	 * empty-string initial values are only what initComponents passes before the first read.
	 */
	String komt = "";
	String mail = "";
	String naslov_maila = "";
	String prilog = "";
	String poruka = "";
	String korisnik = "";

	/**
	 * Bounds parsed from the two formatted fields; a non-null value adds a VREME condition and one
	 * parameter per SELECT.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	public IzvMail(Application aApp) {
		super(aApp, 840, 340);
		setTitle("Mail - poslate stavke");

		// Default start is the first day of the current year at 00:00:00. txtDatumOd must already
		// have been created by initComponents here, or setText would fail.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		txtDatumOd.setText(Util.formatDateTime(c.getTime()));
		c = Calendar.getInstance();

		// Default end is today at 23:59:59, so messages sent later today still fall inside the
		// range.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);

		txtDatumDo.setText(Util.formatDateTime(c.getTime()));
		pack();
	}

	@Override
	protected void initComponents() {

		txtKomt = SwingUtil.createSelectAllTextField(450, true, 2);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.setDocument(new StringDocument(100));
		// The filter strings are passed as values, so the binding sees them as they are at this
		// call; unosIspravanDo calls the same method again after saEkrana to hand over the current
		// ones.
		KeyListeners.poveziBrowseKomtMail(txtKomt, application, mail, naslov_maila, prilog, poruka, korisnik);

		txtMail = SwingUtil.createSelectAllTextField(450, true, 2);
		txtMail.addFocusListener(new ProveraUnosaListener(this));
		txtMail.setDocument(new StringDocument(100));
		KeyListeners.poveziBrowseMailMail(txtMail, application, komt, naslov_maila, prilog, poruka, korisnik);

		txtNaslov = SwingUtil.createSelectAllTextField(450, true, 2);
		txtNaslov.addFocusListener(new ProveraUnosaListener(this));
		txtNaslov.setDocument(new StringDocument(100));
		KeyListeners.poveziBrowseNaslovMail(txtNaslov, application, komt, mail, prilog, poruka, korisnik);

		txtPrilog = SwingUtil.createSelectAllTextField(450, true, 2);
		txtPrilog.addFocusListener(new ProveraUnosaListener(this));
		txtPrilog.setDocument(new StringDocument(100));
		KeyListeners.poveziBrowsePrilogMail(txtPrilog, application, komt, mail, naslov_maila, poruka, korisnik);

		txtPoruka = SwingUtil.createSelectAllTextField(450, true, 2);
		txtPoruka.addFocusListener(new ProveraUnosaListener(this));
		txtPoruka.setDocument(new StringDocument(100));
		KeyListeners.poveziBrowsePorukaMail(txtPoruka, application, komt, mail, naslov_maila, prilog, korisnik);

		txtKorisnik = SwingUtil.createSelectAllTextField(450, true, 2);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new StringDocument(100));
		KeyListeners.poveziBrowseKorisnikMail(txtKorisnik, application, komt, mail, naslov_maila, prilog, poruka);

		// Both bounds use the mask day.month.year "u" hour:minute:second, the text that saEkrana
		// parses with Util.strToDateTime.
		txtDatumOd = SwingUtil.createJFormattedField(120, "##.##.#### u ##:##:##", 2, false);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createJFormattedField(120, "##.##.#### u ##:##:##", 2, false);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Poslate stavke", "MailPolateStavke")));
		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Also refreshes all filter fields through saEkrana, so the query below uses what is on
		// screen; an inverted date range stops the print here.
		if (!unosIspravanDo(aControl))
			return;
		paramsMap = new HashMap();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("verzija", Opcije.verzija);
		// Report header text listing only the active filters, each followed by " - ", e.g. mail
		// "abc" with both dates set gives "MAIL: abc - POSLATO OD: ... - POSLATO DO: ...".
		paramsMap.put("filteri",
				(komt != null ? "KOMT: " + komt + " - " : "") + (mail != null ? "MAIL: " + mail + " - " : "")
						+ (naslov_maila != null ? "NASLOV: " + naslov_maila + " - " : "")
						+ (prilog != null ? "PRILOG: " + prilog + " - " : "")
						+ (poruka != null ? "PORUKA: " + poruka + " - " : "")
						+ (korisnik != null ? "KORISNIK: " + korisnik + " - " : "")
						+ (datumOd != null ? "POSLATO OD: " + txtDatumOd.getText() + " - " : "")
						+ (datumDo != null ? "POSLATO DO: " + txtDatumDo.getText() : ""));

		ArrayList params = new ArrayList();
		// the WHERE clause is repeated in every union, so its parameters are added once per union
		int brojUnija = komt != null ? 2 : 3;
		for (int i = 0; i < brojUnija; i++) {
			// Parameters must be added in the same order as the placeholders are appended to where
			// below: company, mail, title, attachment, message, user, from, to, then the HAVING
			// contact last.
			params.add(Procedure.sifra_preduzeca);
			if (mail != null)
				params.add("%" + mail + "%");
			if (naslov_maila != null)
				params.add("%" + naslov_maila + "%");
			if (prilog != null)
				params.add("%" + prilog.replace("\\", "%\\") + "%");
			if (poruka != null)
				params.add("%" + poruka + "%");
			if (korisnik != null)
				params.add("%" + korisnik + "%");
			if (datumOd != null)
				params.add(datumOd);
			if (datumDo != null)
				params.add(datumDo);
			if (komt != null)
				params.add("%" + komt + "%");
		}
		String where = " WHERE M.SIFRAP = ? ";
		if (mail != null)
			where += (" AND M.MAIL LIKE (?)");
		if (naslov_maila != null)
			where += (" AND M.NASLOV LIKE (?)");
		if (prilog != null)
			where += (" AND M.LOKACIJAPRILOGA LIKE (?)");
		if (poruka != null)
			where += (" AND M.PORUKA LIKE (?)");
		if (korisnik != null)
			where += (" AND KOR.NAZIV LIKE (?)");
		// Users with a rank below 4 only see mail sent by themselves; the user code is written
		// into the SQL as a literal, so it adds no parameter.
		if (Procedure.ovlascenje < 4)
			where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
		if (datumOd != null)
			where += " AND (M.VREME >= ?) ";
		if (datumDo != null)
			where += " AND (M.VREME <= ?) ";
		// The contact filter works on the computed KONTAKT alias, so it goes in HAVING after all
		// WHERE conditions, matching its parameter being added last.
		if (komt != null)
			where += " HAVING KONTAKT LIKE (?) ";
		String order_group = "ORDER BY VREME DESC";

		// Second SELECT, chosen by application: LD and KADROVI match employees, KOMUNAL matches
		// the korisnici table, any other matches contact persons joined to their komt. A contact
		// matches when its address contains '@' and occurs anywhere in M.MAIL. A message with
		// several recipients can therefore give one row per matching contact.
		String unijaZaKontaktosobe = !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
						? Opcije.aplikacija.equals("KOMUNAL")
							? " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M " +
							  " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0"
							  + " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"+ where
							:			" UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M " +
										" INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0"
						+ " LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID"
						+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"+ where
						:
						" UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M " +
								" INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0"
						+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"+ where;
		// Third SELECT gives mail whose address matches neither a komt address nor one in the
		// application's contact table, with a blank KONTAKT. It is omitted when a contact filter
		// is set, which is why only two parameter sets are added then.
		String unijaZaNepostojeceKontakte = komt != null ? "" : " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
							+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"+where+
							" AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
				+(!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")
						? Opcije.aplikacija.equals("KOMUNAL") ?
								" AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO" +
								" WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)"
				: " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO" +
				" WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)":" AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");

		// RBR numbers the rows 1, 2, 3 as the outer select reads them; the derived table (select
		// @a:=0) resets the counter on every run.
		String sql = "select CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,";
		// The first SELECT matches mail to komt addresses the same way the contact union does.
		// COALESCE with a single argument just returns K.NAZIV. The ORDER BY after the last UNION
		// sorts the whole union newest first.
		sql += "T.KONTAKT," +
				"T.MAIL," +
				"T.NASLOV," +
				"T.PRILOG," +
				"T.PORUKA," +
				"T.KORISNIK," +
				"T.VREME" +
				" from (select @a:=0)a, (" +
				"SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
				+" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0"
				+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA" + where
				+ unijaZaKontaktosobe + unijaZaNepostojeceKontakte
				+ order_group+ " )T";

		// configureTable and the report both read pom_kartica, so the cursor must be set before
		// they run; izv_naslov is added before the report is prepared.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	public void saEkrana() {
		// nullIfEmpty turns blank or whitespace-only fields into null, which every "!= null" test
		// in printPressed treats as "filter off".
		komt = TextUtil.nullIfEmpty(txtKomt.getText().trim());
		mail = TextUtil.nullIfEmpty(txtMail.getText().trim());
		naslov_maila = TextUtil.nullIfEmpty(txtNaslov.getText().trim());
		prilog = TextUtil.nullIfEmpty(txtPrilog.getText().trim());
		poruka = TextUtil.nullIfEmpty(txtPoruka.getText().trim());
		korisnik = TextUtil.nullIfEmpty(txtKorisnik.getText().trim());

		datumOd = Util.strToDateTime(txtDatumOd.getText().trim());
		datumDo = Util.strToDateTime(txtDatumDo.getText().trim());
	}

	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// Leaving a date field skips the range check and the rebinding. The check then runs when
		// another field is left or when printing.
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;
		// E.g. from 01.02.2024 u 00:00:00 and to 01.01.2024 u 23:59:59: a message is shown, focus
		// returns to the start field and false stops printPressed. A missing bound skips the
		// check.
		if ((datumOd!=null && datumDo!=null) && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// Rebinds the browse for the field being left with the other filters' current values, so
		// its lookup is narrowed by them.
		if (aControl == txtKomt) {
			KeyListeners.poveziBrowseKomtMail(txtKomt, application, mail, naslov_maila, prilog, poruka, korisnik);
			return true;
		}
		if (aControl == txtMail) {
			KeyListeners.poveziBrowseMailMail(txtMail, application, komt, naslov_maila, prilog, poruka, korisnik);
			return true;
		}

		if (aControl == txtNaslov) {
			KeyListeners.poveziBrowseNaslovMail(txtNaslov, application, komt, mail, prilog, poruka, korisnik);
			return true;
		}

		if (aControl == txtPrilog) {
			KeyListeners.poveziBrowsePrilogMail(txtPrilog, application, komt, mail, naslov_maila, poruka, korisnik);
			return true;
		}

		if (aControl == txtPoruka) {
			KeyListeners.poveziBrowsePorukaMail(txtPoruka, application, komt, mail, naslov_maila, prilog, korisnik);
			return true;
		}

		if (aControl == txtKorisnik) {
			KeyListeners.poveziBrowseKorisnikMail(txtKorisnik, application, komt, mail, naslov_maila, prilog, poruka);
			return true;
		}

		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kontakt:", 97));
		row.add(txtKomt);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mail:", 97));
		row.add(txtMail);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naslov:", 97));
		row.add(txtNaslov);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prilog:", 97));
		row.add(txtPrilog);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poruka:", 97));
		row.add(txtPoruka);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 97));
		row.add(txtKorisnik);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrijeme od:", 97));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		aContainer
				.add(createButton(new StampacAction(this, "Štampač", null)));
	}

	@Override
	protected void configureTable() {
		// A query with no columns leaves the table model unchanged; the base configureTable still
		// runs in both cases.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			// Row height scales with Procedure.fh, e.g. fh 1.2 gives 30.
			tblSpisak.setRowHeight((int) (25.0*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR",20,70,80);
			SwingUtil.setColumn(tblSpisak, "KONTAKT", 80,120,700);
			SwingUtil.setColumn(tblSpisak, "MAIL", 80,120,700);
			SwingUtil.setColumn(tblSpisak, "NASLOV", 80,120,700);
			SwingUtil.setColumn(tblSpisak, "PRILOG",80,120,700);
			SwingUtil.setColumn(tblSpisak, "PORUKA",80,120,700);
			SwingUtil.setColumn(tblSpisak, "KORISNIK",80,120,700);
			SwingUtil.setColumn(tblSpisak, "VREME", Nazivi.VRIJEME(false),80,110,500);
		}
		super.configureTable();
	}

}
