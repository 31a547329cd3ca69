/*
 * Swing entry form for rows of neoporezivo_primanje_unos, each keyed by MESECID, RADNIKID and RBR.
 * unosIspravanDo walks the fields in focus order. It resolves godina, mesec and (for verzija "S")
 * rbob to mesecid through the mesec table, and the worker code to radnikid through radnici. It
 * stores both ids in fields that citanje, upis, brisanje and onShow then use as key conditions. So
 * validation must have run up to the current field before those calls. onShow reloads the list for
 * the chosen mesecid and radnikid, and podesiSaldo totals its IZNOS. The two automatic actions in
 * printPressed insert one row per qualifying worker in bulk.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.IznosNeoporezivihPrimanja;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosNeoporezivihPrimanja extends PrometFrame {

	/**
	 * Two positional parameters, MESECID then RADNIKID, in the order onShow adds them. The LEFT
	 * OUTER JOIN keeps rows whose code has no neoporezivo_primanje entry, with Naziv null. The
	 * aliases are the column names configureTable sizes and onItemSelect reads by index, with Rbr
	 * at index 0.
	 */
	public static final String SQL_LIST = "SELECT NPU.RBR as 'Rbr', NPU.NEOPOREZIVO_PRIMANJE as 'Neopor_primanje',NP.NAZIV as 'Naziv',  NPU.IZNOS as 'Iznos' "
			+ "FROM neoporezivo_primanje_unos as NPU "
			+ " LEFT OUTER JOIN neoporezivo_primanje AS NP ON NP.SIFRA=NPU.NEOPOREZIVO_PRIMANJE "
			+ "WHERE NPU.MESECID=? " + " AND NPU.RADNIKID=? " + " ORDER BY NPU.RBR";

	// Variable for internal class atributes
	private int godina = 0;
	private int mesec = 0;
	/**
	 * Read by saEkrana even when txtRBOB is not laid out (verzija not "S"); its empty text parses
	 * to 0, so the mesec lookup then filters on RBOB=0.
	 */
	private int rbob = 0;
	/**
	 * Never read from the screen: set only by the mesec lookup in unosIspravanDo, and 0 until that
	 * lookup succeeds.
	 */
	private int mesecid = 0;
	private int radnik = 0;
	/**
	 * Set from the radnici ID column in unosIspravanDo and again in upis; 0 when the worker code
	 * is not found.
	 */
	private int radnikid = 0;
	private int rbr = 0;
	private int neoporezivo_primanje = 0;
	private double broj = 0.0;
	private double iznos = 0.0;

	// Variable for form components
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRBOB;
	private JTextField txtMesecNatpis;
	private JTextField txtRadnik;
	private JTextField txtRadnikNatpis;
	private JTextField txtRbr;
	private JTextField txtNeoporezivoPrimanje;
	private JTextField txtNeoporezivoPrimanjeNatpis;
	private JTextField txtBroj;
	private JTextField txtIznos;
	private JTextField txtUkIznos;
	/**
	 * Replaced on every onShow; configureTable, podesiSaldo and onItemSelect read it, so they
	 * depend on onShow having run first.
	 */
	private CursorTableModel lista;

	private static final long serialVersionUID = 1L;

	public UnosNeoporezivihPrimanja(Application app) {
		super(app, 280);
		setTitle("Unos neoporezivih primanja");
		// Presets godina from Procedure.godina_preduzeca so entry normally starts at mesec.
		txtGodina.setText(Procedure.godina_preduzeca + "");
		pack();
	}

	/**
	 * This screen has no detail rows to read, so it always reports none found.
	 */
	@Override
	public boolean citanjeStavke() {
		return false;
	}

	/**
	 * No second tab either; always reports nothing found.
	 */
	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	protected void initComponents() {
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));

		txtMesecNatpis = SwingUtil.createReadOnlyTextField(120);

		txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRBOB.setDocument(new NumberDocument(2));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));

		txtRadnik = SwingUtil.createSelectAllTextField(80, true, 4);
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));

		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(290);
		// The browse listener gets the shared potvrda object, which naEkran and unosIspravanDo
		// also consult through its odreaguj flag.
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application, potvrda));

		txtRbr = SwingUtil.createSelectAllTextField(40, true, 4);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtNeoporezivoPrimanje = SwingUtil.createSelectAllTextField(80, true, 4);
		txtNeoporezivoPrimanje.setDocument(new NumberDocument(3));
		txtNeoporezivoPrimanje.addFocusListener(new ProveraUnosaListener(this));
		// Lets onItemSelect load a whole row through SviPodaciZaSifruListener.odreagujZa on this
		// field.
		txtNeoporezivoPrimanje.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNeoporezivoPrimanje.addKeyListener(KeyListeners.browseNeoporezivaPrimanja(txtNeoporezivoPrimanje, application));

		txtNeoporezivoPrimanjeNatpis = SwingUtil.createReadOnlyTextField(290);
		// Fills the read-only caption with NAZIV from NEOPOREZIVO_PRIMANJE where SIFRA equals the
		// typed code. unosIspravanDo treats an empty caption as an unknown code, and naEkran
		// re-triggers this listener after setting the code.
		txtNeoporezivoPrimanje.addFocusListener(new NazivPoKljucuListener(txtNeoporezivoPrimanje, txtNeoporezivoPrimanjeNatpis, "NEOPOREZIVO_PRIMANJE", "SIFRA", "NAZIV"));

		txtBroj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtBroj.setDocument(new NumberDocument(3, 2));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));

		txtIznos = SwingUtil.createSelectAllTextField(90, true, 4);
		txtIznos.setDocument(new NumberDocument(9, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		// Tab from txtIznos jumps to the first component of pnlButtons, so the row is confirmed
		// from the buttons.
		txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtUkIznos = SwingUtil.createReadOnlyTextField(100, 4);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel content = createGridPane(1, 1);

		JPanel row = createFlowPane();
		// The last argument is the key that printPressed(Component, String, String) compares
		// against to choose between the two bulk modes.
		row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski", "automatski")));
		row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski / prevoz iz radnih sati", "automatskiPrevoz")));
		row.add(SwingUtil.createJLabel("Ukupan iznos:", 370));
		row.add(txtUkIznos);
		content.add(row);

		container.add(content);
	}

	@Override
	protected void layoutComponentsUnos(Container container) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 45));
		row.add(txtGodina);
		// The wider label used when verzija is not "S" takes up about the room of the omitted Rbob
		// label and field (159 - 86 = 73, against 40 + 30).
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), Opcije.verzija.equalsIgnoreCase("S") ? 86 : 159));
		row.add(txtMesec);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Rbob:", 40));
			row.add(txtRBOB);
		}
		row.add(txtMesecNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 45));
		row.add(txtRadnik);
		row.add(txtRadnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 4));
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Neoporezivo", txtNeoporezivoPrimanje));
		row.add(SwingUtil.createJLabel(" primanje", txtNeoporezivoPrimanjeNatpis, 2));
		row.add(SwingUtil.createJLabel("Broj", txtBroj));
		row.add(SwingUtil.createJLabel("Iznos", txtIznos));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 4));
		row.add(txtRbr);
		row.add(txtNeoporezivoPrimanje);
		row.add(txtNeoporezivoPrimanjeNatpis);
		row.add(txtBroj);
		row.add(txtIznos);
		content.add(row);

		container.add(content);
	}

	@Override
	public void naEkranStavku() {
		// Intentionally left blank
	}

	@Override
	public void naEkranTab2() {
		// Intentionally left blank
	}

	/**
	 * saEkrana refreshes only rbr here; mesecid and radnikid still come from the last validation,
	 * so the delete targets the row of the currently validated mesec and worker.
	 */
	@Override
	public boolean brisanje() {
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		return deleteTab("neoporezivo_primanje_unos");
	}

	@Override
	public void deletePressed(Component control) {
		// Declining the confirmation returns focus to txtRbr without deleting.
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite brisanje ?");
		if (!potvrda)
			SwingUtil.setFocusTo(txtRbr, true);
		else
			super.deletePressed(control);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("neoporezivo_primanje_unos");
		slogPronadjen = !rs.isEmpty();
		neoporezivo_primanje = slogPronadjen ? rs.getIntAtCol("NEOPOREZIVO_PRIMANJE") : 0;
		broj = slogPronadjen ? rs.getDoubleAtCol("BROJ") : 0.0;
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0.0;
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
		// When odreaguj is off, the code field keeps its text for this one pass and the flag is
		// re-armed, so the next call writes it again.
		if (potvrda.odreaguj)
			txtNeoporezivoPrimanje.setText(slogPronadjen ? neoporezivo_primanje + "" : "");
		else
			potvrda.odreaguj = true;
		// Values are shown through double-to-string concatenation, so 12.5 shows as "12.5" and 10
		// as "10.0".
		txtBroj.setText(slogPronadjen ? broj + "" : "");
		txtIznos.setText(slogPronadjen ? iznos + "" : "");
		// Refreshes the caption for whatever code is now in the field, including clearing it when
		// the field was emptied.
		NazivPoKljucuListener.odreagujZa(txtNeoporezivoPrimanje);
	}

	@Override
	public void saEkrana() {
		// Every field is re-parsed with 0 as the fallback, and the checks in unosIspravanDo treat
		// 0 as not entered. mesecid and radnikid are not touched here.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		neoporezivo_primanje = NumberUtil.strToIntDef(txtNeoporezivoPrimanje.getText().trim(), 0);
		broj = NumberUtil.strToDoubleDef(txtBroj.getText().trim(), 0.0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.0);
	}

	@Override
	public boolean upis() {
		// The worker is read again by company and code so the row carries his ID, ORGID, RJID,
		// ISPLATAID and OPSTINA. A missing worker leaves all of them 0.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		CursorTableModel rs = readTab("radnici");
		boolean result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		int radnikorgid = result ? rs.getIntAtCol("ORGID") : 0;
		int radnikrjid = result ? rs.getIntAtCol("RJID") : 0;
		// ODJELJENJEID is read only under the same Dodatak condition that later decides whether
		// the column is written at all.
		int odjeljenjeid = (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ? result ? rs.getIntAtCol("ODJELJENJEID") : 0 : 0;
		int radnikisplataid = result ? rs.getIntAtCol("ISPLATAID") : 0;
		int radnici_opstina = result ? rs.getIntAtCol("OPSTINA") : 0;

		// The key uses the mesecid from the last validation and the radnikid just looked up.
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		dodajUpis("NEOPOREZIVO_PRIMANJE", neoporezivo_primanje);
		dodajUpis("BROJ", broj);
		dodajUpis("IZNOS", iznos);
		dodajUpis("OPSTINA", radnici_opstina);
		dodajUpis("ISPLATAID", radnikisplataid);
		dodajUpis("ORGID", radnikorgid);
		dodajUpis("RJID", radnikrjid);

		if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()))
			dodajUpis("ODJELJENJEID", odjeljenjeid);

		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		// DATUM_U is stamped with the current time on each insert.
		dodajUpis("DATUM_U", new Date());
		result = insertTab("neoporezivo_primanje_unos");
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// Order matters here. unosIspravanDo(txtRbr) reloads the list and proposes the next free
		// RBR. slogPronadjen is then cleared so naEkran blanks the code, broj and iznos fields for
		// the next row.
		SwingUtil.setFocusTo(txtRbr, true);
		unosIspravanDo(txtRbr);
		slogPronadjen = false;
		naEkran();
		super.posleUspeleAkcije();
	}

	@Override
	public boolean unosIspravanDo(Component control) {
		// Parses all fields first, so every check below sees current screen text.
		saEkrana();
		// Each field returns true as soon as control equals it, so only the fields before it are
		// checked. For example, control == txtRbr validates godina, mesec, rbob and the worker,
		// then returns.
		if (control == txtGodina)
			return true;
		// Checks text length, not value, so any four-digit text passes.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (control == txtMesec)
			return true;
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (mesec < 1 || mesec > 12) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 1 i 12!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (control == txtRBOB)
			return true;
		// rbob is required only for verzija "S"; otherwise it stays 0 and is still used in the
		// lookup below.
		if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
			SwingUtil.setFocusTo(txtRBOB, true);
			return false;
		}
		// The company condition on mesec is added only when Opcije.mesecpred is set.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		CursorTableModel rs = readTab("mesec");
		boolean result = !rs.isEmpty();
		mesecid = result ? rs.getIntAtCol("ID") : 0;
		if (!result) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// A mesec row whose STATUS is "N" is rejected, so no entry is possible for it.
		if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));
		// An empty NAZIV is reported the same way as a missing mesec row.
		if (txtMesecNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// On entering txtRadnik with odreaguj on, the lowest worker code not yet entered for this
		// mesecid is proposed. It is drawn from workers with OTPUST='N' and D='1' in this company.
		// For example, with codes 5, 7 and 9 and 5 already entered, 7 is proposed. The worker
		// itself is not validated before returning.
		if (control == txtRadnik) {
			if (potvrda.odreaguj) {
				ArrayList<Object> params = new ArrayList<>();
				params.add(Procedure.sifra_preduzeca);
				params.add(mesecid);
				String sql = "SELECT MIN(SIFRA)SIFRA FROM radnici AS R WHERE R.OTPUST='N' AND " + " D='1' AND R.SIFRAP=? " + " and ID NOT IN(SELECT RS.RADNIKID FROM neoporezivo_primanje_unos RS WHERE RS.MESECID=?)";
				CursorTableModel c_aktivan = DataCollector.vratiKursorZa(sql, params);
				if (!c_aktivan.isEmpty()) {
					txtRadnik.setText(c_aktivan.getIntAtCol("SIFRA") + "");
					txtRadnik.selectAll();
				}

			} else
				potvrda.odreaguj = true;
			return true;
		}

		if (radnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		String dl = result ? rs.getStringAtCol("D") : "";
		if (!result) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// Only workers whose D column equals "1" may get entries.
		if (!dl.equalsIgnoreCase("1")) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Neoporeziva primanja možete unositi samo radnicima - DL-1!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// The worker must also pass Procedure.radnikAktivan for the chosen godina and mesec.
		if (!Procedure.radnikAktivan(radnikid, godina, mesec)) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Radnik nije aktivan u ovom periodu!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		txtRadnikNatpis.setText(prezime + " " + otac + " " + ime);
		// On entering txtRbr, the list is reloaded for this worker and the first free RBR is
		// filled in. The parameters follow the placeholder order MESECID, RADNIKID.
		if (control == txtRbr) {
			onShow();
			ArrayList<Object> params = new ArrayList<>();
			params.add(mesecid);
			params.add(radnikid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "NEOPOREZIVO_PRIMANJE_UNOS", "RBR", " where  MESECID=? AND RADNIKID=?", params);
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj !");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (control == txtNeoporezivoPrimanje)
			return true;
		if (neoporezivo_primanje == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru neoporezivog primanja!");
			SwingUtil.setFocusTo(txtNeoporezivoPrimanje, true);
			return false;
		}
		// An empty caption means NazivPoKljucuListener found no NAZIV for the typed code.
		if (neoporezivo_primanje != 0) {
			if (txtNeoporezivoPrimanjeNatpis.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru neoporezivog primanja!");
				SwingUtil.setFocusTo(txtNeoporezivoPrimanje, true);
				return false;
			}

		}
		if (control == txtBroj)
			return true;
		// On entering txtIznos for a new row, the amount is proposed as the code's IZNOS times
		// broj, or times 1 when broj is 0, rounded to 2 places. For example, 8.5 with broj 20
		// gives 170.0, and with broj 0 gives 8.5. A row loaded by citanje keeps its stored amount.
		if (control == txtIznos) {
			if (!slogPronadjen) {
				dodajUslov("SIFRA", neoporezivo_primanje);
				rs = readTab("neoporezivo_primanje");
				result = !rs.isEmpty();
				iznos = result ? NumberUtil.round(rs.getDoubleAtCol("IZNOS") * (broj != 0.0 ? broj : 1), 2) : 0.0;
				txtIznos.setText(result ? iznos + "" : "");
				txtIznos.selectAll();
			}
			return true;
		}
		// Reached when control lies past txtIznos, as for upis and brisanje; broj itself is never
		// required.
		if (iznos == 0.0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		return true;
	}

	@Override
	public void onShow() {
		// Parameters follow SQL_LIST's placeholder order: MESECID, then RADNIKID.
		ArrayList<Object> params = new ArrayList<>();
		params.add(mesecid);
		params.add(radnikid);
		lista = DataCollector.vratiKursorZa(SQL_LIST, params);
		getTable().setModel(lista);
		configureTable();
		podesiSaldo();
	}

	@Override
	protected void configureTable() {
		// Nothing is sized when the cursor has no columns.
		if (lista.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Rbr", 30, 60, 500);
		SwingUtil.setColumn(tblSpisak, "Neopor_primanje", 40, 80, 500);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Iznos", 50, 100, 500);
		super.configureTable();
	}

	@Override
	public void podesiSaldo() {
		// Sums the IZNOS column over the current list and shows it rounded to 2 places.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(lista, new String[] { "IZNOS" });

		txtUkIznos.setText(NumberUtil.round(saldaKolona.get("IZNOS"), 2) + "");
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Rbr in SQL_LIST. In edit mode focus moves to the code field; otherwise the
		// row is loaded through the code field's listener.
		txtRbr.setText(lista.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNeoporezivoPrimanje, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNeoporezivoPrimanje);
	}

	@Override
	public void printPressed(Component control) {
		// Validating up to txtRadnik ensures godina and mesec resolve to an open mesec before the
		// report opens.
		saEkrana();
		if (!unosIspravanDo(txtRadnik))
			return;
		application.showFrame(new IzvjestajSpisakNeoporezivihPrimanja(application, godina, mesec));
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		if (!unosIspravanDo(txtRadnik))
			return;
		if (aReport.equalsIgnoreCase("automatski") || aReport.equalsIgnoreCase("automatskiPrevoz")) {

			// Cleared so values from the entry row cannot leak into the bulk run if the dialog
			// returns nothing.
			neoporezivo_primanje = 0;

			broj = 0.0;
			iznos = 0.0;

			// The prevoz mode uses the dialog with a fixed title and false flag; the other mode
			// uses the application-based dialog.
			IznosNeoporezivihPrimanja iznosNeoporezivogPrimanja = aReport.equalsIgnoreCase("automatskiPrevoz") ? new IznosNeoporezivihPrimanja(application.getMainFrame(), "Unos neoporezivog primanja za prevoz",
					false) : new IznosNeoporezivihPrimanja(application.getMainFrame(), application);
			// Cancelling the dialog leaves everything unchanged.
			if (!iznosNeoporezivogPrimanja.execute())
				return;

			broj = iznosNeoporezivogPrimanja.izabraniBroj();
			iznos = iznosNeoporezivogPrimanja.izabraniIznos();
			neoporezivo_primanje = iznosNeoporezivogPrimanja.izabranoNeoporezivoPrimanje();
			// The delete conditions are only MESECID and the code, so it removes that code's rows
			// for every worker in this mesec, not just the selected worker.
			if (iznosNeoporezivogPrimanja.buttonNamePressed.equalsIgnoreCase("Brisanje") && neoporezivo_primanje != 0) {
				dodajUslov("MESECID", mesecid);
				dodajUslov("NEOPOREZIVO_PRIMANJE", neoporezivo_primanje);
				deleteTab("neoporezivo_primanje_unos");
				onShow();
				podesiSaldo();
				return;
			}
			// Rows are inserted when a code was chosen and either an amount was given or the mode
			// is prevoz, where each worker's amount comes from PREVOZ instead.
			if (neoporezivo_primanje != 0 && (iznos != 0.0 || aReport.equalsIgnoreCase("automatskiPrevoz"))) {

				ArrayList<Object> parametri = new ArrayList<>();
				// Prevoz mode needs only mesecid. The other query takes the company and then the
				// same cutoff date twice.
				if (aReport.equalsIgnoreCase("automatskiPrevoz"))
					parametri.add(mesecid);
				else {
					parametri.add(new Integer(Procedure.sifra_preduzeca));
					// The cutoff text is day.mesec.godina, with the day from
					// Procedure.SetBrojDana(godina, mesec) and mesec padded to two digits (4
					// becomes "04").
					Date datumZavMjes = Util.strToDate(Procedure.SetBrojDana(godina, mesec) + "." + (mesec < 10 ? "0" + mesec : mesec) + "." + godina);
					parametri.add(datumZavMjes);
					parametri.add(datumZavMjes);
				}
				// Prevoz mode picks radnisati rows for this mesec with RBR=1 and PREVOZ>0. The
				// other mode picks D='1' workers hired by the cutoff. Among them, those with
				// OTPUST='D' must have DATODL after the cutoff, and all others must have
				// OTPUST='N'.
				String sql3 = aReport.equalsIgnoreCase("automatskiPrevoz") ? "SELECT RS.RADNIKID ID,RS.PREVOZ,R.OPSTINA,R.ORGID,R.RJID,R.ISPLATAID  FROM radnisati AS RS  " + " INNER JOIN radnici R ON RS.RADNIKID=R.ID " + " WHERE RS.MESECID=? AND RS.RBR=1 AND PREVOZ>0"
						: "SELECT R.ID,R.OTPUST,R.DATODL,R.DATZAP,R.POL,R.OPSTINA,R.ORGID,R.RJID,R.ISPLATAID FROM radnici AS R where SIFRAP= ? " + " and DATZAP<= ? " + " and if(OTPUST='D',DATODL> ?,OTPUST='N') "
								+ " AND D='1'";
				CursorTableModel c_d = DataCollector.vratiKursorZa(sql3, parametri);

				// Each worker gets a new row at his own first free RBR, so any rows he already
				// has, including ones with the same code, stay beside it.
				for (int i = 0; i < c_d.getRowCount(); i++) {

					ArrayList<Object> paramsRbr = new ArrayList<>();
					paramsRbr.add(mesecid);
					paramsRbr.add(c_d.getIntAtCol(i, "ID"));

					int aRbr = 0;
					aRbr = PrviSlobodanBrojListener.pronadji(Integer.valueOf(aRbr), null, "neoporezivo_primanje_unos", "RBR", " where  MESECID=? AND  RADNIKID=? ", paramsRbr);

					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID", c_d.getIntAtCol(i, "ID"));
					dodajUslov("RBR", aRbr);
					dodajUpis("NEOPOREZIVO_PRIMANJE", neoporezivo_primanje);
					dodajUpis("BROJ", broj);
					// Prevoz mode stores each worker's PREVOZ rounded to 2 places; the other mode
					// stores the dialog amount for everyone.
					dodajUpis("IZNOS", aReport.equalsIgnoreCase("automatskiPrevoz") ? NumberUtil.round(c_d.getDoubleAtCol(i, "PREVOZ"), 2) : iznos);
					dodajUpis("OPSTINA", c_d.getIntAtCol(i, "OPSTINA"));
					dodajUpis("ISPLATAID", c_d.getIntAtCol(i, "ISPLATAID"));
					dodajUpis("ORGID", c_d.getIntAtCol(i, "ORGID"));
					dodajUpis("RJID", c_d.getIntAtCol(i, "RJID"));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("DATUM_U", new Date());
					insertTab("neoporezivo_primanje_unos");
				}
			} else
				SwingUtil.setFocusTo(txtRadnik, true);

			// Reloads the list and total after the bulk insert, or after nothing was inserted.
			onShow();
			podesiSaldo();

		}
	}
}
