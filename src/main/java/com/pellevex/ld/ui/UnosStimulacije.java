/*
 * Provides a Swing entry frame for per-worker bonus records in table stim, each tied to a payroll
 * month row (mesec) and a worker row (radnici). The user fills year, month, a processing number
 * (shown only when Opcije.verzija is "S"), worker code and then either a percentage or an amount.
 * unosIspravanDo validates these in screen order up to a given control and resolves mesecid and
 * radnikid, which citanje, upis, brisanje, the list and both print paths then use. Every readTab,
 * insertTab, deleteTab or findCol call is preceded by dodajUslov/dodajUpis calls naming its key
 * columns and values.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.IzborStimulacijeDialog;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosStimulacije extends PrometFrame {

	/**
	 * Takes one parameter, the month row id. The LEFT OUTER JOIN keeps a stim row even when its
	 * worker row is missing. The aliases "Radnik" and "Iznos" are the names configureTable,
	 * sumiranje and onItemSelect (column 0) depend on.
	 */
	public static final String SQL_LIST = "SELECT R.SIFRA AS 'Radnik', R.PREZIME as 'Prezime',R.IME" 
			+ " as 'Ime', S.PROCENAT as 'Procenat', S.IZNOS as 'Iznos' "
			+ " FROM stim as S "
			+ " LEFT OUTER JOIN radnici AS R ON R.ID=S.RADNIKID "
			+ " WHERE S.MESECID=? "
			+ " ORDER BY R.SIFRA";
	private int godina = 0;
	private int mesec = 0;
	private int rbob = 0;
	private int radnik = 0;
	/**
	 * Unlike the screen-backed fields, mesecid and radnikid are never set by saEkrana. Only the
	 * lookups in unosIspravanDo set them, so reads, writes and deletes use whatever the last
	 * validation resolved.
	 */
	private int mesecid = 0;
	private int radnikid = 0;
	private double procenat = 0;
	private double iznos = 0;
	// ui stuff
	private JTextField txtGodina, txtMesec, txtMesecNatpis, txtRBOB, txtRadnik 
			,txtRadnikNatpis, txtProcenat, txtIznos ,txtUkIznos;
	private CursorTableModel lista;
	private JButton btnObracun,btnDeleteDok;
	private static final long serialVersionUID = 1L;

	/**
	 * Depends on initComponents having run inside super(anApp), since txtGodina is assigned only
	 * there.
	 */
	public UnosStimulacije(Application anApp) {
		super(anApp);
		setTitle("Unos stimulacija");
		txtGodina.setText("" + Procedure.godina_preduzeca);
		pack();
	}

	public boolean citanjeStavke() {
		return false;
	};

	public boolean citanjeTab2() {
		return false;
	};

	/**
	 * Each editable field gets a NumberDocument to restrict its input, and most get a
	 * ProveraUnosaListener so leaving the field triggers validation.
	 */
	protected void initComponents() {

		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(200);
		txtRBOB = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRBOB.setDocument(new NumberDocument(2));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnikNatpis = SwingUtil.createReadOnlyTextField(243);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		txtProcenat = SwingUtil.createSelectAllTextField(80, true, 4);
		txtProcenat.setDocument(new NumberDocument(4, 2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect calls this listener's odreagujZa on txtProcenat after a successful
		// validation.
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(80, true, 4);
		txtIznos.setDocument(new NumberDocument(10,2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the amount field goes to the first button of pnlButtons.
		txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
		// The label "Automatski" is the name the three-argument printPressed matches to run the
		// bulk insert.
		btnObracun = createButton(new IzvStampaPodatakaAction(this, "Automatski", ""));
		txtUkIznos = SwingUtil.createReadOnlyTextField(100, 4);
		btnDeleteDok = createButton( new BrisanjeDokAction(this,"Brisanje stimulacije") );
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel pnlSaldo = createGridPane(2, 1);
		JPanel panel = createFlowPane();
		panel.add(btnObracun);
		panel.add(btnDeleteDok);
		panel.add(SwingUtil.createJLabel("Ukupan iznos: ", 170));
		panel.add(txtUkIznos);
		pnlSaldo.add(panel);
		aContainer.add(pnlSaldo);
	}
	
	/**
	 * Filters only on MESECID, so it removes every bonus row of the resolved month, not a single
	 * worker's.
	 */
	public boolean brisanjeDok() {
		dodajUslov("MESECID", mesecid);
		boolean b = deleteTab("stim");
		return b;
	}
	
	@Override
	public void deleteDokPressed(Component aControl) {
		// Nothing is deleted until a month has been resolved; this prevents a delete keyed on
		// MESECID 0.
		if(mesecid==0) return;
		boolean aRes = SwingUtil.brisanjePotvrdjeno(this,"Da li ste sigurni da \u017Eelite brisanje stimulacije");
		if(!aRes) return;
		super.deleteDokPressed(aControl);
		SwingUtil.setFocusTo(txtRadnik,true);
	}

	protected void layoutComponentsUnos(Container aContainer) {
		JPanel pnlUnos = createGridPane(3, 1);
		JPanel panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Godina: ", 60));
		panel.add(txtGodina);
		// The label is narrower in version "S" to leave room for the RBOB field. In other versions
		// the field is not laid out, and saEkrana reads its empty text as 0.
		panel.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), Opcije.verzija
				.equalsIgnoreCase("S") ? 40 : 111));
		panel.add(txtMesec);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			panel.add(SwingUtil.createJLabel("Rbob:", 40));
			panel.add(txtRBOB);
		}
		panel.add(txtMesecNatpis);
		pnlUnos.add(panel);
		panel = createFlowPane();
		panel.add(SwingUtil.createJLabel("Radnik: ", txtRadnik));
		panel.add(SwingUtil.createJLabel("", txtRadnikNatpis));
		panel.add(SwingUtil.createJLabel("Proc (%)", txtProcenat));
		panel.add(SwingUtil.createJLabel("Iznos", txtIznos));
		pnlUnos.add(panel);
		panel = createFlowPane();
		panel.add(txtRadnik);
		panel.add(txtRadnikNatpis);
		panel.add(txtProcenat);
		panel.add(txtIznos);
		pnlUnos.add(panel);
		aContainer.add(pnlUnos);
	}

	public void naEkranStavku() {
	};

	public void naEkranTab2() {
	};

	/**
	 * saEkrana refreshes only screen values. The month and worker ids used as keys come from the
	 * last unosIspravanDo run.
	 */
	public boolean brisanje() {
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		boolean b = deleteTab("stim");
		return b;
	}

	public void deletePressed(Component source) {
		boolean aRes = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da \u017Eelite brisanje ?");
		if(!aRes){
			SwingUtil.setFocusTo(txtRadnik,true);
			return;
		}
		super.deletePressed(source);
	}

	/**
	 * When no row matches, procenat and iznos are zeroed and slogPronadjen is false, so naEkran
	 * then clears both fields.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		CursorTableModel rs = readTab("stim");
		slogPronadjen = !rs.isEmpty();
		procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
		return slogPronadjen;
	}

	// mapira vrednosti sa rs na ekran
	public void naEkran() {
		// The empty string clears the field when no record was found. Otherwise the double is
		// shown in Java's default form, e.g. 12.5 becomes "12.5".
		txtProcenat.setText(slogPronadjen ? "" + procenat : "");
		txtIznos.setText(slogPronadjen ? "" + iznos : "");

	}

	// mapira vrednosti sa ekrana u promenljive ====================
	public void saEkrana() {
		// Empty or unparsable text becomes 0, which validation then rejects. For example, a blank
		// month gives mesec 0 and the "Unesite" message.
		godina = NumberUtil.strToIntDef((txtGodina.getText().trim()), 0);
		mesec = NumberUtil.strToIntDef((txtMesec.getText().trim()), 0);
		rbob = NumberUtil.strToIntDef((txtRBOB.getText().trim()), 0);
		radnik = NumberUtil.strToIntDef((txtRadnik.getText().trim()), 0);
		procenat = NumberUtil.strToDoubleDef((txtProcenat.getText().trim()), 0);
		iznos = NumberUtil.strToDoubleDef((txtIznos.getText().trim()), 0);
	}

	// upisuje stavku u tabelu stim =====================
	public boolean upis() {
		saEkrana();
		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", radnikid);
		dodajUpis("PROCENAT", procenat);
		dodajUpis("IZNOS", iznos);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("DATUM_U", new Date());
		boolean b = insertTab("stim");
		return b;
	}

	/**
	 * Revalidating up to txtRadnik reloads the month's list and total through onShow. Resetting
	 * slogPronadjen before naEkran clears the percentage and amount fields for the next entry.
	 */
	public void posleUspeleAkcije() {
		SwingUtil.setFocusTo(txtRadnik,true);
		unosIspravanDo(txtRadnik);	
		slogPronadjen=false;
		naEkran();
		super.posleUspeleAkcije();
	}
	
	// proverava ispravnost unosa do prosledjene kontrole
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtGodina) return true;
		// A four-digit field limit and this check together accept only years from 1000 to 9999,
		// e.g. 999 fails.
		if (godina < 1000) {
			SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtMesec) return true;
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// Zero is already handled above, so in practice this catches 13 to 99 in the two-digit
		// field.
		if (mesec < 1 || mesec > 12) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (aControl == txtRBOB) return true;
		// RBOB is required only in version "S". Elsewhere it stays 0 and the month lookup below
		// filters on RBOB 0.
		if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obrade.");
			SwingUtil.setFocusTo(txtRBOB, true);
			return false;
		}

		// provera mesec
		if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		CursorTableModel rs = readTab("mesec");
		boolean imaZapis = !rs.isEmpty();
		// mesecid is assigned before the existence check, so a failed lookup leaves it 0.
		mesecid = imaZapis ? rs.getIntAtCol("ID") : 0;
		if (!imaZapis) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "	+ Nazivi.mjesec(false) + " pod tom šifrom !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		// A month whose STATUS is "N" is rejected as locked, even though its row exists.
		if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)
					+ " je zaključan za rad !");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		txtMesecNatpis.setText(rs.getStringAtCol("NAZIV"));
		// Stops here when validating up to the worker field, after refreshing the month's list.
		if (aControl == txtRadnik) {
			onShow();
			return true;
		}
		if (radnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// ---------- radnik
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		boolean pronasao = !rs.isEmpty();
		radnikid = pronasao ? rs.getIntAtCol("ID") : 0;
		String ime = pronasao ? rs.getStringAtCol("IME") : "";
		String prezime = pronasao ? rs.getStringAtCol("PREZIME") : "";
		String otac = pronasao ? rs.getStringAtCol("OTAC") : "";
		if (!pronasao) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		// Shows surname, father's name, then first name, separated by spaces.
		txtRadnikNatpis.setText(prezime + " " + otac + " " + ime);
		if (!Procedure.radnikAktivan(radnikid, godina, mesec)) {
			txtRadnikNatpis.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Radnik nije aktivan u ovom periodu!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}

		if (aControl == txtProcenat) return true;
		if (aControl == txtIznos) return true;
		// Exactly one of percentage and amount must be nonzero. Percentage 5 with amount 0 passes;
		// 5 with 1000 fails, and 0 with 0 fails.
		if (procenat == 0 && iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite procenat ili iznos stimulacije !");
			SwingUtil.setFocusTo(txtProcenat, true);			
			return false;
		}
		if (procenat != 0 && iznos != 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Procenat i iznos ne mogu istovremeno biti razli\u010diti od nula !");
			SwingUtil.setFocusTo(txtProcenat, true);
			return false;
		}
		return true;
	}

	// pokazivanje spiska slogova u tabeli
	public void onShow() {
		ArrayList<Object> parametri = new ArrayList<Object>();
		parametri.add(mesecid);
		lista = DataCollector.vratiKursorZa(SQL_LIST, parametri);
		getTable().setModel(lista);
		sumiranje();
		configureTable();
	}

	// setovanje sirine kolona
	protected void configureTable() {
		// An empty result model has no columns to size, so width setup is skipped.
		if (lista.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Radnik", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Prezime", 100, 200, 600);
		SwingUtil.setColumn(tblSpisak, "Ime", 100, 200, 600);
		SwingUtil.setColumn(tblSpisak, "Procenat", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 100);
		super.configureTable();
	}

	// sumiranje iznosa stimulacija za mesec
	public void sumiranje() {
		// Sums the "Iznos" column across all listed rows. Rows entered only as a percentage add
		// their stored amount. For example, rows 1000, 0 and 250 display "1250.0".
		double aUkIznos =0;
		for(int i=0;i<lista.getRowCount();i++){
			aUkIznos = aUkIznos + lista.getDoubleAtCol(i, "Iznos");
		}
		txtUkIznos.setText(""+aUkIznos);
	}

	// poziva se na klik miša nad itemom u tabeli
	public void onItemSelect(int aRow, int aColumn, boolean isDoubleClick) {
		// Column 0 is the worker code from SQL_LIST. A double click only moves focus to the
		// percentage. A single click validates up to that field, which resolves radnikid, and then
		// fires the listener.
		txtRadnik.setText(lista.getValueAt(aRow, 0).toString());
		if (isDoubleClick) SwingUtil.setFocusTo(txtProcenat, true);
		else if (unosIspravanDo(txtProcenat)) SviPodaciZaSifruListener.odreagujZa(txtProcenat);
	}
	
	// stampa spiska stimulacija za izabrani mesec
	public void printPressed(Component aControl) {
		saEkrana();
		// Validation up to the worker resolves mesecid, which is the report's only query
		// parameter. Cancelling the print dialog aborts before any report starts.
		if (!unosIspravanDo(txtRadnik)) return;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"IzvStimulacije", getTitle());
		if (!sd.execute())return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(mesecid);
		String SQL_REPORT = "SELECT M.GODINA,(M.MESEC)MESEC,(TRIM(M.NAZIV))M_NAZIV,M.RBOB,(RADNICI.SIFRA)RADNIK,S.PROCENAT,S.IZNOS," 
				+ " CONCAT(TRIM(RADNICI.PREZIME),' ',TRIM(RADNICI.IME),' ',TRIM(RADNICI.OTAC))RAD_NAZIV " 
				+ " FROM stim AS S LEFT OUTER JOIN radnici AS RADNICI ON RADNICI.ID=S.RADNIKID " 
				+ " LEFT OUTER JOIN mesec AS M ON S.MESECID=M.ID "
				+ " WHERE S.MESECID=? " + " ORDER BY RADNICI.SIFRA";		
		new PokreniReport("IzvStimulacije", SQL_REPORT, params, paramsMap,application, sd.naStampac, sd.stampacOpciono);
	}
	
	// automatski unos stimulacije za sve aktivne radnike izabrane organizacione jedinice
	public void printPressed(Component aControl, String aName,String aReport) {
		// Only the "Automatski" action is handled. Any other name falls through and does nothing.
		if (aName.equalsIgnoreCase("Automatski")) {
			if (!unosIspravanDo(txtRadnik)) return;
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			int org = 0;
			// These locals shadow the fields of the same name and hold the dialog's choices.
			double procenat = 0;
			double iznos = 0;
			IzborStimulacijeDialog id = new IzborStimulacijeDialog(application.getMainFrame(),application);
			if(id.execute()){
				org = id.izabraniOrg();
				procenat = id.izabraniProcenat();
				iznos = id.izabraniIznos();
			}
			else return;
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", org);
			CursorTableModel c_org = findCol("org", "ID");
			// When no unit matches the chosen code, orgid is 0 and the query below drops its ORGID
			// filter, covering all workers of the company.
			int orgid = !c_org.isEmpty() ? c_org.getIntAtCol("ID") : 0;
			// sql upit
			ArrayList<Object> parametri = new ArrayList<Object>();
			parametri.add(new Integer( Procedure.sifra_preduzeca ));
			// Builds the first day of the selected month as "01.MM.yyyy", padding months below 10.
			// For example, mesec 3 gives "01.03." followed by the year. The month and year passed
			// below are read back from this Date: getMonth counts from 0, and getYear counts from
			// 1900.
			Date datum = Util.strToDate("01." + (mesec < 10 ? "0" + mesec : mesec) + "." + godina);
			// Parameters must follow the placeholder order, so orgid is added only when the query
			// includes its "ORGID = ?" clause.
			if(orgid!=0)parametri.add(orgid);
			parametri.add(datum);
			parametri.add(datum);
			parametri.add(datum.getMonth() + 1);
			parametri.add(datum.getYear() + 1900);
			// Selects workers with d = '1' who were hired on or before the first of the month. If
			// OTPUST is 'D', the worker must also have left on or after that day or within the
			// same month and year; otherwise any worker with a nonzero SIFRA qualifies.
			String sqlstim = "SELECT ID,OTPUST,DATODL,DATZAP,POL FROM radnici AS R "
					+ "where SIFRAP= ? "
					+ (orgid!=0?" and ORGID = ?"
							:" ")
					+ " and d ='1' AND DATZAP<=? AND if(OTPUST='D',DATODL>=?" 
					+ " or (month(DATODL)=? and year(DATODL)=?),SIFRA<>0)"; 
			CursorTableModel org_stim = DataCollector.vratiKursorZa(sqlstim, parametri);
			// Inserts one stim row per selected worker with the same percentage and amount. Each
			// insertTab result is ignored.
			for (int i = 0; i < org_stim.getRowCount(); i++) {
				dodajUslov("MESECID", mesecid);
				dodajUslov("RADNIKID", org_stim.getIntAtCol(i, "ID"));
				dodajUpis("IZNOS", iznos);
				dodajUpis("PROCENAT", procenat);
				insertTab("stim");
			}
			// Reloads the month's list and total so the new rows appear, then calls podesiSaldo.
			SwingUtil.setFocusTo(txtRadnik, true);
			onShow();
			podesiSaldo();
		}
	}
	
}
