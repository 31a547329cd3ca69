/*
 * Builds the "Prikaz dodatnih primanja" screen: the user picks a year, month, optional rbob and
 * optional filters, then prints one of four payout reports. unosIspravanDo validates the fields in
 * screen order and looks up the month row, whose ID (mesecid) every query needs, so it must
 * succeed before printPressed does any work. printPressed reads the matching dodprim rows,
 * rebuilds the scratch table c_dodprim and fills it through puni_kursor. Per worker it writes item
 * lines, a subtotal and, if tax printing is on, tax lines and a net line. It then reads the table
 * back, grouped for the chosen report, and hands the result to the report runner. The per-worker
 * fields set in the print loop are the shared state that puni_kursor copies into every row it
 * writes.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame whose layout hooks are called by IzvjestajFrame. Its text fields are created in
 * initComponents, and the constructors below use them straight after super(aApp).
 */
public class ISpisakDodprim extends IzvjestajFrame {

	private JTextField txtGodina;

	private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtRbob;

    private JTextField txtNacinIsplate;
	private JTextField txtOpstina;
	private JTextField txtOpstina_naziv;
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtRadnik;
	private JTextField txtNacinIsplate_naziv;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtRadnik_naziv;
	private JTextField txtPorez;
	private JTextField txtDatum;

	private JRadioButton radioSifra;
	private JRadioButton radioPrezime;

	/**
	 * Parsed copies of the screen fields, refreshed by saEkrana on every validation. A blank or
	 * non-numeric code becomes 0, which means "no filter".
	 */
	private int godina = 0;
	private int mesec = 0;
	private String mesec_naziv;
	/**
	 * ID of the month row found in unosIspravanDo. It is the first SQL parameter in both print
	 * queries and stays 0 when no month row matches.
	 */
	private int mesecid = 0; 
	private int rbob = 0;
	/**
	 * Holds the worker filter from the screen until the print queries are built. printPressed then
	 * reuses it as the worker code of the previous cursor row.
	 */
	private int radnik = 0;
	private int org;
	private int rj;
	private int nacinisplate;
	private int opstina;
	private int orgid;
	private int odjeljenje = 0;
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;

	/**
	 * Running worker ordinal written to RBRRADNIKA. printPressed does not advance it for
	 * IzvKumulativ, so every row of that report keeps the same ordinal.
	 */
	private int rbrradnikaw = 0;
	/**
	 * Snapshot of the current cursor row's worker data. printPressed overwrites it for each row,
	 * and puni_kursor copies it into every c_dodprim row it inserts.
	 */
	private int radnici_sifra = 0;
	private String radnici_prezime = " ";
	private String radnici_otac = " ";
	private String radnici_ime = " ";
	private String radnici_maticni = " ";
	private String radnici_jmbg = " ";
	private int rad_org = 0;
	private int rad_rj = 0;
	private String rad_rj_naziv = " ";
	private int rad_rm = 0;
	private String rad_rm_naziv = " ";
	private int rad_opstina = 0;
	private String opstina_entitet = " ";

	/**
	 * True when the tax field holds "D". Only then are tax lines and the final net line produced.
	 */
	private Boolean porezbruto = false;
	private Date datum = null;
	/**
	 * Stays true when no month row is found. Otherwise it comes from PLATA_PRIJE_OPOREZIVANJA and
	 * selects the subtotal label.
	 */
	private boolean mesec_plata_prije_oporezivanja=true;

	/**
	 * Result of the final read-back query over c_dodprim, passed to the print dialog and the
	 * report.
	 */
	CursorTableModel platna_lista_t;

	private static final long serialVersionUID = 1L;

	/**
	 * Prefills the company year and turns tax printing on. Month and filters are left for the
	 * user.
	 */
	public ISpisakDodprim(Application aApp) {
		super(aApp);
		setTitle("Prikaz dodatnih primanja");
		this.txtGodina.setText(Procedure.godina_preduzeca + "");
		this.txtPorez.setText("D");
		this.pack();
	}

	/**
	 * Presets year, month, rbob and worker, then validates up to the worker field. That run looks
	 * up the month, fills the month name and mesecid, and so lets printing start without further
	 * input.
	 */
	public ISpisakDodprim(Application aApp, int aGodina, int aMesec, int aRbob, int aRadnik) {
		super(aApp);
		setTitle("Prikaz dodatnih primanja");
		this.godina = aGodina;
		this.mesec = aMesec;
		this.rbob = aRbob;
		this.radnik = aRadnik;
		this.txtGodina.setText(godina + "");
		this.txtMesec.setText(mesec + "");
		this.txtRbob.setText(rbob + "");
		this.txtRadnik.setText(radnik + "");
		this.txtPorez.setText("D");
		this.unosIspravanDo(this.txtRadnik);
		this.pack();
	}

	/**
	 * Each code field is paired with a read-only name field. NazivPoKljucuListener fills that name
	 * field on focus change by looking up the code in the named table, mostly restricted to the
	 * current company (SIFRAP). NumberDocument caps the digits: 4 for the year, 2 for month and
	 * rbob, 3 for the codes, 6 for the worker.
	 */
	protected void initComponents() {
		this.txtGodina = SwingUtil.createSelectAllTextField(45, true, 4);
		this.txtGodina.setDocument(new NumberDocument(4));
		this.txtGodina.addFocusListener(new ProveraUnosaListener(this));
		this.txtMesec = SwingUtil.createSelectAllTextField(30, true, 4);
		this.txtMesec.setDocument(new NumberDocument(2));
		this.txtMesec.addFocusListener(new ProveraUnosaListener(this));
		this.txtMesecNatpis = SwingUtil.createReadOnlyTextField(231);
		this.txtRbob = SwingUtil.createSelectAllTextField(25, true, 4);
		this.txtRbob.addFocusListener(new ProveraUnosaListener(this));
		this.txtRbob.setDocument(new NumberDocument(2));
	

		this.txtNacinIsplate = SwingUtil.createSelectAllTextField(60, true, 4);
		this.txtNacinIsplate.addFocusListener(new ProveraUnosaListener(this));
		this.txtNacinIsplate.setDocument(new NumberDocument(3));
		this.txtNacinIsplate_naziv = SwingUtil.createReadOnlyTextField(360);
		// An empty name field after this lookup is what unosIspravanDo later treats as "code does
		// not exist".
		this.txtNacinIsplate.addFocusListener(new NazivPoKljucuListener(this.txtNacinIsplate, this.txtNacinIsplate_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		this.txtNacinIsplate.addKeyListener(KeyListeners.browseIsplata(this.txtNacinIsplate, application));

		this.txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
		this.txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		this.txtOpstina.setDocument(new NumberDocument(3));
		this.txtOpstina_naziv = SwingUtil.createReadOnlyTextField(360);
		this.txtOpstina.addFocusListener(new NazivPoKljucuListener(this.txtOpstina, this.txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
		this.txtOpstina.addKeyListener(KeyListeners.browseOpstina(this.txtOpstina, application));

		this.txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		this.txtOrg.addFocusListener(new ProveraUnosaListener(this));
		this.txtOrg.setDocument(new NumberDocument(3));
		this.txtOrg_naziv = SwingUtil.createReadOnlyTextField(360);
		this.txtOrg.addFocusListener(new NazivPoKljucuListener(this.txtOrg, this.txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		this.txtOrg.addKeyListener(KeyListeners.browseOrg(this.txtOrg, application));

		this.txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		this.txtRj.addFocusListener(new ProveraUnosaListener(this));
		this.txtRj.setDocument(new NumberDocument(3));
		this.txtRj_naziv = SwingUtil.createReadOnlyTextField(360);
		this.txtRj.addFocusListener(new NazivPoKljucuListener(this.txtRj, this.txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		this.txtRj.addKeyListener(KeyListeners.browseRj(this.txtRj, application));

		// The odjeljenje fields exist only when this Dodatak switch is on. Every later use is
		// guarded by the same check, because the fields are otherwise null.
		if(Dodatak.vodovod_bijeljina()){
			this.txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
			this.txtOdjeljenje.setDocument(new NumberDocument(3));
			this.txtOdje_naziv = SwingUtil.createReadOnlyTextField(250);
			this.txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
			this.txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(this.txtOdjeljenje, this.txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
			this.txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(this.txtOdjeljenje, application));
			
		}

		this.txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		this.txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		this.txtRadnik.setDocument(new NumberDocument(6));
		this.txtRadnik_naziv = SwingUtil.createReadOnlyTextField(360);
		// The worker lookup shows the IME column. Unlike the other code fields, this one gets no
		// browse key listener.
		this.txtRadnik.addFocusListener(new NazivPoKljucuListener(this.txtRadnik, this.txtRadnik_naziv, "RADNICI", "SIFRA", "IME", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

		this.txtPorez = SwingUtil.createSelectAllTextField(30, true);
		this.txtPorez.addFocusListener(new ProveraUnosaListener(this));
		// DaNeDocument restricts the field to a yes/no entry, which saEkrana compares with "D".
		this.txtPorez.setDocument(new DaNeDocument());

		this.txtDatum = SwingUtil.createSelectAllTextField(80, true, 4);
		this.txtDatum.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatum.setDocument(new DateDocument());

		// These two buttons decide whether the print queries order workers by code or by surname,
		// name and code.
		this.radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
		this.radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);

	}

	/**
	 * Each button passes a caption (used as aName) and a report name (used as aReport) to
	 * printPressed. The caption "Spisak za isplatu" switches printPressed to its list branch, so
	 * renaming it changes what the report receives.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(4, 1);
		boolean bez_linija = Opcija.ukljuceno(Opcija.PLATE_SPISAK_BEZ_LINIJA);


		content.add(createButton(new IzvStampaPodatakaAction(this, "Liste za isplatu", "IzvI_Isplata")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Liste za isplatu 1/2 A4", "IzvI_Isplata_2_Na_List")));
		// The PLATE_SPISAK_BEZ_LINIJA option picks between two report designs for the same data.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Spisak za isplatu", bez_linija?"IzvI_Spisak_D_BezLinija":"IzvI_Spisak_D")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Kumulativ", "IzvKumulativ")));

		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container container) {
		JPanel content = createBorderPane();
		JPanel row = createFlowPane();

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSifra);
		rBtns.add(this.radioPrezime);

		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 1));
		content.add(row);

		container.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	/**
	 * Builds one labelled row per filter. The Dodatak switch changes the org and rj labels and
	 * adds the odjeljenje row.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Godina:", 90));
		row.add(this.txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
		row.add(this.txtMesec);
		// The rbob field is shown only for version "S". Elsewhere its text keeps its initial or
		// preset value and still feeds the month lookup.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Rbob:", 40));
			row.add(this.txtRbob);
		}
		row.add(this.txtMesecNatpis);
		content.add(row);

		
	
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Način isplate:", 90));
		row.add(this.txtNacinIsplate);
		row.add(this.txtNacinIsplate_naziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opština:", 90));
		row.add(this.txtOpstina);
		row.add(this.txtOpstina_naziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina()?"Sektor:":"Org:", 90));
		row.add(this.txtOrg);
		row.add(this.txtOrg_naziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina()?"Služba:":"Rj:", 90));
		row.add(this.txtRj);
		row.add(this.txtRj_naziv);
		content.add(row);
		
		if(Dodatak.vodovod_bijeljina()){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Odjeljenje:", 90));
			row.add(this.txtOdjeljenje);
			row.add(this.txtOdje_naziv);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 90));
		row.add(this.txtRadnik);
		row.add(this.txtRadnik_naziv);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Štampa poreza (bruto iznosa):", 482));
		row.add(this.txtPorez);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od ", 432));
		row.add(this.txtDatum);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Copies every field into the matching int, date or flag. No messages are shown here;
	 * unosIspravanDo does all the checking.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(this.txtRbob.getText().trim(), 0);
		org = NumberUtil.strToIntDef(this.txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(this.txtRj.getText().trim(), 0);
		if(Dodatak.vodovod_bijeljina()){
			odjeljenje = NumberUtil.strToIntDef(this.txtOdjeljenje.getText().trim(), 0);
		}
		nacinisplate = NumberUtil.strToIntDef(this.txtNacinIsplate.getText().trim(), 0);
		opstina = NumberUtil.strToIntDef(this.txtOpstina.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(this.txtRadnik.getText().trim(), 0);
		datum = Util.strToDate(this.txtDatum.getText().trim());
		porezbruto = this.txtPorez.getText().trim().equalsIgnoreCase("D");
	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so
	 * leaving a field validates only the fields before it. When aControl matches no early return,
	 * every check runs. Each call first re-reads the screen through saEkrana and shows a message
	 * and moves focus on the first failure.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == this.txtGodina) {
			return true;
		}

		// Also catches an empty or non-numeric year, which saEkrana turns into 0.
		if (this.godina < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj!");
			SwingUtil.setFocusTo(this.txtGodina, true);
			return false;
		}

		if (aControl == this.txtMesec) {
			return true;
		}

		// A zero month gets its own "enter" message before the range check below.
		if (this.mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(this.txtMesec, true);
			return false;
		}

		if ((this.mesec < 1) || (this.mesec > 12)) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 0 i 13!");
			SwingUtil.setFocusTo(this.txtMesec, true);
			return false;
		}

		if (aControl == this.txtRbob) {
			return true;
		}

		// dodajUslov collects conditions that readTab then applies to the mesec table. With
		// mesecpred on, the month row must also belong to the current company. For example, month
		// 3 with rbob 0 matches the row for that year, month 3 and rbob 0.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("GODINA", this.godina);
		dodajUslov("MESEC", this.mesec);
		dodajUslov("RBOB", this.rbob);

		CursorTableModel rs = readTab("mesec");
		boolean result = !rs.isEmpty();

		// With no matching row, the name is blank, the ID is 0 and the flag is true. The blank
		// name then fails the check just below.
		this.txtMesecNatpis.setText(result?rs.getStringAtCol("NAZIV"):"");
		this.mesec_naziv=result?rs.getStringAtCol("NAZIV"):"";
		this.mesecid=result?rs.getIntAtCol("ID"):0;
		this.mesec_plata_prije_oporezivanja = result?rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA"):true;


		if (this.txtMesecNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false)+ "!");
			SwingUtil.setFocusTo(this.txtMesec, true);
			return false;
		}

		// A nonzero code whose name field stayed blank means the lookup found nothing. The same
		// test is used for each filter below.
		if ((this.nacinisplate != 0) && (this.txtNacinIsplate_naziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom!");
			SwingUtil.setFocusTo(this.txtNacinIsplate, true);
			return false;
		}

		if (aControl == this.txtOpstina) {
			return true;
		}

		if ((this.opstina != 0) && (this.txtOpstina_naziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom!");
			SwingUtil.setFocusTo(this.txtOpstina, true);
			return false;
		}

		// When the caller is the opstina field, the payment-method check above has already run.
		// When it is the payment-method field, the opstina check has also run.
		if (aControl == this.txtNacinIsplate) {
			return true;
		}

		if (aControl == this.txtOrg) {
			return true;
		}

		if ((this.org != 0) && (this.txtOrg_naziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,  Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod unesenom šifrom!":"Ne postoji org pod unesenom šifrom!");
			SwingUtil.setFocusTo(this.txtOrg, true);
			return false;
		}
		// On reaching the rj field, this looks up the org ID by company and org code (0 if not
		// found) and rebinds the rj browse to that org. With OPCIJA_BOLNICA on, the rj name lookup
		// is also rebound to filter by ORGID instead of SIFRAP.
		if (aControl == this.txtRj) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.org);
			CursorTableModel org =readTab("org");
			result = !org.isEmpty();
			this.orgid = result?org.getIntAtCol("ID"):0;
			KeyListeners.poveziBrowseRj(this.txtRj, application, this.orgid);

			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
				NazivPoKljucuListener.razvezi(this.txtRj);
				NazivPoKljucuListener.povezi(this.txtRj, this.txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", this.orgid);
			}
			return true;
		}

		if ((this.rj != 0) && (this.txtRj_naziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji služba pod unesenom šifrom!":"Ne postoji rj pod unesenom šifrom!");
			SwingUtil.setFocusTo(this.txtRj, true);
			return false;
		}

		// The odjeljenje check runs only under the Dodatak switch, because the field does not
		// exist otherwise.
		if(Dodatak.vodovod_bijeljina()){
			if (aControl == txtOdjeljenje){
				return true;
			}
			if((odjeljenje != 0) && (this.txtOdje_naziv.getText().length() ==0)){
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
				SwingUtil.setFocusTo(this.txtOdjeljenje, true);
				return false;
			}
		}

		if (aControl == this.txtRadnik) {
			return true;
		}

		if ((this.radnik != 0) && (this.txtRadnik_naziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom!");
			SwingUtil.setFocusTo(this.txtRadnik, true);
			return false;
		}

		// Every later case also returns true, so a caller beyond the worker field passes once all
		// the checks above succeed.
		if (aControl == this.txtDatum) {
			return true;
		}
		if (aControl == this.txtRbob) {
			return true;
		}
		return true;
	}
	

	/**
	 * Validates first, so mesecid and the filter ints are current, then builds the report header
	 * parameters. It then runs the dodprim query, rebuilds c_dodprim, reads it back and shows the
	 * print dialog.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!this.unosIspravanDo(aControl)) return;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		// Header texts show "code  -  name" for an active filter. An unused opstina filter gives
		// an empty string, while org, rj and odjeljenje give " SVE ".
		paramsMap.put("opstina", this.opstina != 0 ? "OPŠTINA :" + this.txtOpstina.getText().trim() + "  -  " + this.txtOpstina_naziv.getText().trim() : "");
		paramsMap.put("org", this.org != 0 ? Dodatak.vodovod_bijeljina()?"SEKTOR: " + this.txtOrg.getText().trim()+ "  -  " + this.txtOrg_naziv.getText().trim():"ORGANIZACIONA JEDINICA :" + this.txtOrg.getText().trim()+ "  -  " + this.txtOrg_naziv.getText().trim() : " SVE ");
		paramsMap.put("rj", this.rj != 0 ? Dodatak.vodovod_bijeljina()?"SLUŽBA: " + this.txtRj.getText().trim()+ "  -  " + this.txtRj_naziv.getText().trim():"RADNA JEDINICA :" + this.txtRj.getText().trim()+ "  -  " + this.txtRj_naziv.getText().trim() : " SVE ");
		if(Dodatak.vodovod_bijeljina()){
			paramsMap.put("odjeljenje", this.odjeljenje != 0 ?"ODJELJENJE :" + this.txtOdjeljenje.getText().trim()+ "  -  " + this.txtOdje_naziv.getText().trim(): " SVE ");
		}
		paramsMap.put("datum", Util.formatDate(this.datum));

		// The option is read here as a number. Only the value 1 sets the "Direktor:" label.
		int bez_linija_iznos = Opcija.vrednostInt(Opcija.PLATE_SPISAK_BEZ_LINIJA);
		if (bez_linija_iznos == 1) {
			paramsMap.put("label1", "Direktor:");
		} else {
			paramsMap.put("label1", " ");
		}

		String siznos="";
		// IzvKumulativ sums IZNOSSATI over each group. The other reports take the group row's
		// IZNOSSATI directly.
		if (aReport.equalsIgnoreCase("IzvKumulativ")) {
			siznos="SUM(D.IZNOSSATI)";

		}else
		{
			siznos="D.IZNOSSATI";
		}

		String orderbys = "";

		String vodovod="";
		if(Dodatak.vodovod_bijeljina()){
			// The odjeljenje clause is spliced between the rj and opstina clauses in both queries,
			// matching where its parameter is added to the list.
			vodovod=(this.odjeljenje != 0) ? " AND (O.SIFRA = ? )" : "";
		}

		// Grouping by worker code and D.RBR gives one row per dodprim line of each worker. The
		// radio button picks the order of those rows.
		orderbys = " GROUP BY R.SIFRA,D.RBR ORDER BY " + (this.radioSifra.isSelected() ? "R.SIFRA" : "R.PREZIME,R.IME,R.SIFRA");

		// Parameters must be added in the same order as the optional placeholders appear. For
		// example, with org 5, opstina 12 and no other filters, the list is [mesecid, 5, 12] for
		// "M.ID=? AND (ORG.SIFRA = ? ) AND (R.OPSTINA = ? )".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(mesecid);
		
		if (this.radnik != 0) params.add(radnik);
		if (this.org != 0) params.add(org);
		if (this.rj != 0) params.add(rj);
		if(Dodatak.vodovod_bijeljina()){
			if (this.odjeljenje != 0) params.add(odjeljenje);
		}
		if (this.opstina != 0) params.add(opstina);
		if (this.nacinisplate != 0) params.add(nacinisplate);

		// Org, rj and opstina are joined through the dodprim row. Work place, payment method and
		// odjeljenje are joined through the worker's radnici row.
		String sql3 = 
				"SELECT  " + siznos + " IZNOS,VS.NAZIV,"
						+ "R.SIFRA,R.IME,R.PREZIME,R.OTAC,R.MATICNI,R.JMBG,"
						+ " (RJ.SIFRA)RJ,(ORG.SIFRA)ORG,ORG.NAZIV ORG_NAZIV,RJ.NAZIV RJ_NAZIV,"
						+ "RM.SIFRA RM,RM.NAZIV RM_NAZIV,R.OPSTINA,OP.ENTITET" 
						+ " FROM dodprim AS D"
						+ " LEFT OUTER JOIN radnici AS R ON D.RADNIKID=R.ID "
						+ " LEFT OUTER JOIN org AS ORG ON D.ORGID=ORG.ID "
						+ " LEFT OUTER JOIN rj AS RJ ON D.RJID=RJ.ID "
						+ " LEFT OUTER JOIN opstina AS OP ON D.OPSTINA=OP.SIFRA "
						+ " LEFT OUTER JOIN vrstasati AS VS ON D.VRSTASATI=VS.SIFRA"
						+ " LEFT OUTER JOIN mesec as M ON D.MESECID=M.ID "
						+ " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
						+ " LEFT OUTER JOIN isplata as I ON R.ISPLATAID=I.ID "
						+ " LEFT OUTER JOIN odjeljenje as O ON R.ODJELJENJEID=O.ID "
						+ " WHERE M.ID=? "
						+ (this.radnik != 0 ? " AND (R.SIFRA = ?)" : "")
						+ (this.org != 0 ? " AND (ORG.SIFRA = ? )" : "")
						+ (this.rj != 0 ? " AND (RJ.SIFRA = ? )" : "")
						+ vodovod
						+ (this.opstina != 0 ? " AND (R.OPSTINA = ? )" : "")
						+ (this.nacinisplate != 0 ? " AND (I.SIFRA = ? )" : "") + orderbys;
		
		CursorTableModel c_dodprim = DataCollector.vratiKursorZa(sql3, params);
		String avans_NAZ						= "";
		double avans_IZN 						= 0.00;
		int brojac 	         					= 0;
		double isplata_uk          				= 0.00;
		double porez_uk		       				= 0.00;
		double porez_iznos         				= 0.00;

		// Prvo prebisati kurzor!
		DataDoCode.izvrsiKod("drop table if exists c_dodprim", null);
		// Dropping and re-creating c_dodprim means each print starts from an empty table. All
		// lines for this print are inserted into it by puni_kursor.
		DataDoCode.izvrsiKod("create table c_dodprim " +
				"(`RBRRADNIKA` int(11) DEFAULT NULL," +
				"`INDIKATOR` " +
				"int(11) DEFAULT NULL," +
				"`SIFRAP` int(11) DEFAULT NULL," +
				"`GODINA` int(11) DEFAULT NULL," +
				"`MESEC` int(11) DEFAULT NULL," +
				"`RBOB` int(11) DEFAULT NULL," +
				"`RADNIK` int(11) DEFAULT NULL," +
				"`OPIS` varchar(100) DEFAULT NULL," +
				"`BROJ_PROC` " +
				"double(12,2) DEFAULT NULL," +
				"`IZNOS` " +
				"double(12,5) DEFAULT NULL," +
				"`MESEC_NAZ` varchar(100) DEFAULT NULL," +
				"`PREZIME` varchar(100) DEFAULT NULL," +
				"`OTAC` varchar(100) DEFAULT NULL," +
				"`IME` varchar(100) DEFAULT NULL," +
				"`MATICNI` varchar(100) DEFAULT NULL," +
				"`JMBG`  varchar(100) DEFAULT NULL," +
				"`ORG` int(11) DEFAULT NULL," +
				"`ORG_NAZIV` varchar(100) DEFAULT NULL," +
				"`RJ` int(11) DEFAULT NULL," +
				"`RJ_NAZIV` varchar(100) DEFAULT NULL," +
				"`RM` int(11) DEFAULT NULL," +
				"`RM_NAZIV` varchar(100) DEFAULT NULL," +
				"`LINIJA` int(1) DEFAULT NULL," +
				"`ELIPSA` int(1) DEFAULT NULL," +
				"`OPSTINA` int(11) DEFAULT NULL" +
				") ", null);

		// Resets the previous-worker code to 0 so the first row always opens a new block, and
		// restarts the worker ordinal.
		this.radnici_sifra = 0;
		this.radnik=0;
		this.rbrradnikaw = 0;
		// Each row adds its amount to the running sum isplata_uk. A block closes when the current
		// row's worker code differs from the previous row's, or on the last row. The closing lines
		// use the running sum, which already includes the current row's amount, and the snapshot
		// of the current row.
		for (int i = 0; i < c_dodprim.getRowCount(); i++) 
		{
			avans_NAZ =  		c_dodprim.getStringAtCol(i, "NAZIV");
			avans_IZN =  		c_dodprim.getDoubleAtCol(i, "IZNOS");
			isplata_uk = isplata_uk + avans_IZN;

			//punjenje podaci za radnike:
			this.radnici_prezime= c_dodprim.getStringAtCol(i, "PREZIME");
			this.radnici_ime 	= c_dodprim.getStringAtCol(i, "IME");
			this.radnici_maticni= c_dodprim.getStringAtCol(i, "MATICNI");
			this.radnici_jmbg 	= c_dodprim.getStringAtCol(i, "JMBG");
			this.rad_org 		= c_dodprim.getIntAtCol(i, "ORG");
			this.rad_rj         = c_dodprim.getIntAtCol(i, "RJ");
			this.rad_rm         = c_dodprim.getIntAtCol(i, "RM");
			this.rad_opstina    = c_dodprim.getIntAtCol(i, "OPSTINA");
			this.opstina_entitet= c_dodprim.getStringAtCol(i, "ENTITET");
			this.radnici_sifra 	= c_dodprim.getIntAtCol(i, "SIFRA");
			brojac = brojac +1;
			// With the "Spisak za isplatu" caption, item, subtotal and tax lines are skipped. In
			// that mode rows are inserted only by the net line further down, inside the tax
			// branch.
			if (!aName.equalsIgnoreCase("Spisak za isplatu"))
			{
				puni_kursor(avans_NAZ,brojac,0.00,avans_IZN,false,false,0.00," "," "," "," ");
			}

			SystemOut.println("radnici_sifra--"+this.radnici_sifra);
			SystemOut.println("radnik--"+this.radnik);
			if ((this.radnici_sifra != this.radnik)||(i==c_dodprim.getRowCount()-1))
			{
				SystemOut.println("rbrradnikaw--"+this.rbrradnikaw);
				brojac = brojac +1;
				if (!aName.equalsIgnoreCase("Spisak za isplatu"))
				{
					// If the month is flagged as paid before tax, the subtotal gets the pre-tax
					// label. Otherwise Opcije.bruto chooses between the gross and net labels.
					puni_kursor(mesec_plata_prije_oporezivanja?"ISPLATA PRIJE OPOREZIVANJA: ":Opcije.bruto?"BRUTO ISPLATA: ":"NETO ISPLATA: ",brojac,0.00,isplata_uk,false,true,0.00," "," "," "," ");
				}

				// Sums dod_porez per tax for the current worker code, with the same org, rj,
				// odjeljenje and opstina filters but without the payment-method filter. The
				// parameters are rebuilt in the placeholder order of this query.
				if (this.porezbruto) 
				{
					params = new ArrayList<Object>();
					params.add(mesecid);
					if (this.radnici_sifra != 0) 
						params.add(this.radnici_sifra);
					if (this.org != 0) 
						params.add(this.org);
					if (this.rj != 0) 
						params.add(this.rj);
					if(Dodatak.vodovod_bijeljina()){
						if (this.odjeljenje != 0) 
							params.add(this.odjeljenje);
					}
					if (this.opstina != 0) 
						params.add(this.opstina);

					String sql = 
							"SELECT   P.SIFRA,SUM((DP.IZNOS))IZNOS, DP.PROCENAT BROJ_PROC,P.NAZIV"
									+ " FROM dod_porez AS DP "
									+ "LEFT OUTER JOIN radnici AS R ON DP.RADNIKID=R.ID "
									+ " LEFT OUTER JOIN mesec as M ON DP.MESECID=M.ID "
									+ " left outer join porez as P on DP.POREZID=P.ID "
									+ "LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "
									+ " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "
									+ " LEFT OUTER JOIN opstina AS OP ON DP.OPSTINA=OP.SIFRA "
									+ " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
									+ " LEFT OUTER JOIN odjeljenje as O ON R.ODJELJENJEID=O.ID "
									+ " WHERE M.ID=? "
									+ (this.radnici_sifra != 0 ? " AND (R.SIFRA = ?)" : "")
									+ (this.org != 0 ? " AND (ORG.SIFRA = ? )" : "")
									+ (this.rj != 0 ? " AND (RJ.SIFRA = ? )" : "")
									+ vodovod
									+ (this.opstina != 0 ? " and (R.OPSTINA = ?)" : "")
									+ "  GROUP BY DP.POREZID";


					CursorTableModel rekapitulacija_porez_av = DataCollector.vratiKursorZa(sql, params);

					// Writes one line per tax with its percentage and then the tax total. The net
					// line is the block sum minus the taxes; for example, a sum of 1000 with taxes
					// of 100 and 50 gives 150 in taxes and 850 net.
					porez_uk		       				= 0.00;
					for (int k = 0; k < rekapitulacija_porez_av.getRowCount(); k++) 
					{
						porez_iznos = rekapitulacija_porez_av.getDoubleAtCol(k, "IZNOS");
						porez_uk = porez_uk + porez_iznos;
						brojac = brojac +1;

						if (!aName.equalsIgnoreCase("Spisak za isplatu"))
						{
							puni_kursor(rekapitulacija_porez_av.getStringAtCol(k, "NAZIV"),brojac,rekapitulacija_porez_av.getDoubleAtCol(k, "BROJ_PROC"),porez_iznos,false,false,0.00," "," "," "," ");
						}
					}						

					brojac = brojac +1;
					if (!aName.equalsIgnoreCase("Spisak za isplatu"))
					{
						puni_kursor("UKUPNO POREZI: ",brojac,0.00,porez_uk,false,true,0.00," "," "," "," ");						
					}
					brojac = brojac +1;
					puni_kursor(Opcije.bruto?"NETO ISPLATA: ":"UKUPNA ISPLATA: ",brojac,0.00,(isplata_uk - porez_uk),false,true,0.00," "," "," "," ");
				}
				// Clears the block sum and sets the line counter to 0, so the next block numbers
				// its lines from 1.
				isplata_uk = 0.00;
				
				if(!aReport.equalsIgnoreCase("IzvKumulativ")){
					this.rbrradnikaw = this.rbrradnikaw+1;
				}
				brojac = 0;
			}					
			// Records this row's worker code as the previous code for the next row's comparison.
			this.radnik = c_dodprim.getIntAtCol(i, "SIFRA"); 


			if ((brojac != 0) && (aReport.equalsIgnoreCase("IzvI_Isplata_2_Na_List")) &&  (this.rbrradnikaw %2 ==0)){
				SystemOut.println("*****brojac******" + brojac);
				SystemOut.println("*****rbrradnikaw******" + this.rbrradnikaw);
				SystemOut.println("*****rbrradnikaw%2******" + this.rbrradnikaw%2);
				if (brojac < 22)
				{
					for (int j = brojac; j < 23; j++) {
						SystemOut.println("*****brojac111111111******" + brojac);
						puni_kursor(" ",j,0.00,0,false,false,0.00," "," "," "," ");
					}
				}
			}
			

		}//end for najvisa
		
		String sql;

	// The list branch joins c_dodprim back to radnici by company and worker code. It yields one
	// row per payment method and worker, with the summed IZNOS as NETOIZNOS.
	if (aName.equalsIgnoreCase("Spisak za isplatu"))
		{
			// spisak
		sql = 
			"SELECT D.GODINA,D.MESEC,D.MESEC_NAZ AS M_NAZIV,  I.SIFRA ISPLATA,D.RADNIK,D.PREZIME,D.IME,D.OTAC,R.PARTIJA,(I.NAZIV)NAZ_ISPL,I.ZIRORAC,SUM(D.IZNOS)NETOIZNOS " +
			" FROM c_dodprim D " +
			" LEFT OUTER JOIN radnici AS R ON D.SIFRAP=R.SIFRAP AND D.RADNIK=R.SIFRA " +
			" LEFT OUTER JOIN isplata as I ON R.ISPLATAID=I.ID " +
			" GROUP BY I.SIFRA," + (this.radioSifra.isSelected() ? "R.SIFRA" : "R.PREZIME,R.IME,R.SIFRA") +
			" ORDER BY I.SIFRA," + (this.radioSifra.isSelected() ? "R.SIFRA" : "R.PREZIME,R.IME,R.SIFRA");
		}
		else
		{

		// Lines sharing RBRRADNIKA, INDIKATOR and BROJ_PROC are summed into one. For IzvKumulativ,
		// where RBRRADNIKA stays 0, this merges the same line position across all workers; for
		// example, the first item of two workers at INDIKATOR 1 becomes one row.
		sql= "SELECT RBRRADNIKA,INDIKATOR,SIFRAP,GODINA,MESEC,RBOB,RADNIK,OPIS,BROJ_PROC,SUM(IZNOS)IZNOS,MESEC_NAZ,PREZIME,OTAC,IME,MATICNI,JMBG,ORG,ORG_NAZIV,RJ,RJ_NAZIV,RM,RM_NAZIV,LINIJA,ELIPSA,OPSTINA FROM c_dodprim group by RBRRADNIKA,INDIKATOR,BROJ_PROC";
		}

		
		// An empty result shows nothing. Cancelling the dialog also stops before the report runs,
		// and only a confirmed dialog supplies the report title.
		platna_lista_t = DataCollector.vratiKursorZa(sql,null);
		if (!platna_lista_t.isEmpty()) 
		{ 
			StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, platna_lista_t);

			if (!sd.execute()) return;

			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
			new PokreniReport(aReport, platna_lista_t, paramsMap,application);
		}
	}

	/**
	 * Queues one column value per dodajUpis call and then inserts the row into c_dodprim. The
	 * worker columns come from the fields set by the print loop, so it must be called after they
	 * are filled for the current row.
	 */
	private void puni_kursor(String aOpis,int aIndikator,double aProc,double aIznos,boolean aLinija,boolean aElipsa,double aOsnov,String aOpis1,String aOpis2,String aOpis3,String aOpis4)
	{
		dodajUpis("RBRRADNIKA",this.rbrradnikaw);
		dodajUpis("INDIKATOR",aIndikator);
		dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		dodajUpis("GODINA", this.godina);
		dodajUpis("MESEC", this.mesec);
		dodajUpis("RBOB", this.rbob);
		dodajUpis("RADNIK", this.radnici_sifra);
		dodajUpis("OPIS", aOpis);
		dodajUpis("BROJ_PROC",aProc);
		dodajUpis("IZNOS", aIznos);
		dodajUpis("MESEC_NAZ", this.mesec_naziv);			
		dodajUpis("PREZIME",this.radnici_prezime);
		dodajUpis("OTAC", this.radnici_otac);
		dodajUpis("IME", this.radnici_ime);
		dodajUpis("MATICNI", this.radnici_maticni);
		dodajUpis("JMBG", this.radnici_jmbg);
		dodajUpis("ORG", this.rad_org);
		dodajUpis("ORG_NAZIV", this.opstina_entitet);
		dodajUpis("RJ", this.rad_rj);
		dodajUpis("RJ_NAZIV", this.rad_rj_naziv);
		dodajUpis("RM", this.rad_rm);
		dodajUpis("RM_NAZIV", this.rad_rm_naziv);
		dodajUpis("LINIJA", aLinija);
		dodajUpis("ELIPSA", aElipsa);
		dodajUpis("OPSTINA", this.rad_opstina);


		insertTab("c_dodprim", false);
	}


}
