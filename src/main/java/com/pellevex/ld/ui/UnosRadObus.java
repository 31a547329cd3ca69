/*
 * A Swing form for entering, viewing and deleting one employee's deduction rows in the radobus
 * table. Each row is keyed by employee id, deduction id, start year and start month. saEkrana
 * copies the text fields into the instance fields, and naEkran copies them back. unosIspravanDo
 * validates the fields in screen order and turns the typed employee and deduction codes into the
 * database ids radnikid and obustavaid. citanje, upis and brisanje build the same four-column key
 * with dodajUslov before calling readTab, insertTab or deleteTab, so those ids must already be set
 * by a validation pass. The grid lists the employee's deductions through SQL_LIST and is reloaded
 * by onShow after each successful action.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnosRadObus extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Takes a single parameter, the employee's internal id, and returns one row per deduction
	 * sorted by deduction code. The column aliases are the names configureTable looks up.
	 */
	public static final String SQL_LIST = "select O.SIFRA as 'Obustava',O.NAZIV as 'Naziv',"+
    "R.GODINA_OD as 'God_od',R.MESEC_OD as 'Mj_od',R.GODINA_DO as 'God_do',"+
    "R.MESEC_DO as 'Mj_do',R.PROCENAT as '%',R.IZNOS as 'Iznos' "+
    "from radobus R left outer join obustave O on O.ID = R.OBUSTAVAID WHERE R.radnikid = ? order by O.SIFRA";
	/**
	 * Has no placeholders and covers all employees. The left outer joins keep rows whose employee
	 * or deduction row is missing.
	 */
	public static final String SQL_REPORT = "select R.SIFRA AS RADNIK,O.SIFRA AS OBUSTAVA,RO.GODINA_OD,RO.GODINA_DO,RO.MESEC_OD,RO.MESEC_DO,"+
	"RO.ZIRORACUN,RO.IZNOS,RO.PROCENAT,RO.OPSTINA,RO.RBOB,O.NAZIV,R.PREZIME,R.IME " +
	"from radobus RO LEFT OUTER JOIN radnici R ON RO.RADNIKID=R.ID LEFT OUTER JOIN obustave O ON RO.OBUSTAVAID=O.ID " +
	"order by O.SIFRA,R.SIFRA";
	
	private int radnik = 0;
	private int obustava = 0;
	private int godina_od = 0;
	private int mesec_od = 0;
	/**
	 * Starts at 1 when Opcije.verzija equals "S" in any case, otherwise 0. saEkrana does not read
	 * txtRBOB, so upis writes whatever this field holds.
	 */
	private int rbob = (Opcije.verzija.equalsIgnoreCase("S"))? 1: 0;
	private int godina_do = 0;
	private int mesec_do = 0;
	private String ziroracun = "";
	private double procenat = 0.0d;
	private double iznos = 0.0d;
	/**
	 * naEkran and upis unbox these wrappers, which throws NullPointerException if either holds
	 * null.
	 */
	private Boolean na_topli = false;
	private Boolean na_isplate = false;
	private double na_platu_od = 0d;
	/**
	 * Database ids resolved by unosIspravanDo from the typed codes. They, not the codes, form the
	 * record key, and radnikid is also the SQL_LIST parameter.
	 */
	private int radnikid = 0;
	private int obustavaid = 0;
	
	private JTextField txtRadnik;
	private JTextField txtNatpisRadnik;
	private JTextField txtObustava;
	private JTextField txtNatpisObustava;
	private JTextField txtGodina_od;
	private JTextField txtMesec_od;
	private JTextField txtRBOB;
	private JTextField txtGodina_do;
	private JTextField txtMesec_do;
	private JTextField txtZiroracun;
	private JTextField txtProcenat;
	private JTextField txtIznos;
	private JTextField txtNaTopli;
	private JTextField txtNaIsplate;
	private JTextField txtNaPlatuPreko;
	private DBTableModel mdlSpisak;

	public UnosRadObus(Application aApp) {
		super(aApp);

		setTitle("Unos obustava za radnika");
		mdlSpisak = new DBTableModel();
		// Povezuje je sa tabelom sa ekrana.
		getTable().setModel(mdlSpisak);

		pack();

	}
	
	protected void initComponents() {
		// Each input field gets a ProveraUnosaListener bound to this form, which routes focus
		// events into unosIspravanDo.
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		txtNatpisRadnik = SwingUtil.createReadOnlyTextField(450);

		txtObustava = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtObustava.addFocusListener(new ProveraUnosaListener(this));
		txtObustava.setDocument(new NumberDocument(3));
		txtObustava.addKeyListener(KeyListeners.browseObustave(txtObustava, application));
		txtNatpisObustava = SwingUtil.createReadOnlyTextField(450);
		// This listener receives the read-only name field, the OBUSTAVE table with key column
		// SIFRA and name column NAZIV, and a SIFRAP filter set to the current company code.
		txtObustava.addFocusListener(new NazivPoKljucuListener(txtObustava, txtNatpisObustava, "OBUSTAVE", "SIFRA", "NAZIV", "SIFRAP",
				Integer.valueOf(Procedure.sifra_preduzeca)));

		txtGodina_od = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtGodina_od.setDocument(new NumberDocument(4));
		txtGodina_od.addFocusListener(new ProveraUnosaListener(this));


		txtMesec_od = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtMesec_od.setDocument(new NumberDocument(2));
		txtMesec_od.addFocusListener(new ProveraUnosaListener(this));

		txtRBOB = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtRBOB.setDocument(new NumberDocument(3));
		txtRBOB.addFocusListener(new ProveraUnosaListener(this));

		txtGodina_do = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtGodina_do.setDocument(new NumberDocument(4));
		txtGodina_do.addFocusListener(new ProveraUnosaListener(this));
		// txtGodina_do also carries SviPodaciZaSifruListener. onItemSelect fires it directly
		// through odreagujZa.
		txtGodina_do.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesec_do = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtMesec_do.setDocument(new NumberDocument(2));
		txtMesec_do.addFocusListener(new ProveraUnosaListener(this));

		txtZiroracun = SwingUtil.createSelectAllTextField(509, true);
		txtZiroracun.addFocusListener(new ProveraUnosaListener(this));
		txtZiroracun.setDocument(new StringDocument(45));

		txtProcenat = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.setDocument(new NumberDocument(8,4));

		txtIznos = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(10,2));

		txtNaTopli = SwingUtil.createSelectAllTextField(20, true);
		txtNaTopli.addFocusListener(new ProveraUnosaListener(this));
		txtNaTopli.setDocument(new DaNeDocument());

		txtNaIsplate = SwingUtil.createSelectAllTextField(20, true);
		txtNaIsplate.addFocusListener(new ProveraUnosaListener(this));
		txtNaIsplate.setDocument(new DaNeDocument());
		
		txtNaPlatuPreko = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);

		txtNaPlatuPreko.setDocument(new NumberDocument(4,2));
		txtNaPlatuPreko.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the last field moves to the first component of pnlButtons.
		txtNaPlatuPreko.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		// A single-column grid in which each row is a flow panel of labels and fields.
		JPanel content = createGridPane(0,1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 104));
		row.add(txtRadnik);
		row.add(txtNatpisRadnik);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Obustava:", 104));
		row.add(txtObustava);
		row.add(txtNatpisObustava);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina od:", 104));
		row.add(txtGodina_od);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" od: ", 390));
		row.add(txtMesec_od);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina do:", 104));
		row.add(txtGodina_do);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" do: ", 390));
		row.add(txtMesec_do);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("\u017Diroracun:", 104));
		row.add(txtZiroracun);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat:", 104));
		row.add(txtProcenat);
		row.add(SwingUtil.createJLabel("Iznos:", 373));
		row.add(txtIznos);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Na topli obrok D/N:", 104));
		row.add(txtNaTopli);
		row.add(SwingUtil.createJLabel("Na isplate D/N:", 150));
		row.add(txtNaIsplate);
		row.add(SwingUtil.createJLabel("Na platu preko:", 242));
		row.add(txtNaPlatuPreko);
		content.add(row);

		aContainer.add(content);

	}

	public void onShow() {
		// Until an employee has been validated, radnikid is 0 and the list query runs with 0.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(radnikid)); 
		mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
	}
	
	protected void configureTable() {
		// With no columns yet, the alias lookups below would have nothing to match, so column
		// setup is skipped.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		SwingUtil.setColumn(tblSpisak, "Obustava", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 500);
		SwingUtil.setColumn(tblSpisak, "God_od", 60, 80, 100);
		// The month columns are retitled using the Nazivi.Mjesec(false) label plus an _od or _do
		// suffix.
		SwingUtil.setColumn(tblSpisak, "Mj_od", Nazivi.Mjesec(false)+"_od", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "God_do", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Mj_do", Nazivi.Mjesec(false)+"_do", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "%", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 100);
		super.configureTable();
	}
	
	@Override
	public void saEkrana() {

		// Blank or unparseable text becomes 0 (or 0.0), which is exactly what the zero checks in
		// unosIspravanDo catch. For example, a blank year field gives godina_od = 0, and
		// validation then asks for "godinu od".
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		obustava = NumberUtil.strToIntDef(txtObustava.getText().trim(), 0);
		godina_od = NumberUtil.strToIntDef(txtGodina_od.getText().trim(), 0);
		mesec_od = NumberUtil.strToIntDef(txtMesec_od.getText().trim(), 0);
		godina_do = NumberUtil.strToIntDef(txtGodina_do.getText().trim(), 0);
		mesec_do = NumberUtil.strToIntDef(txtMesec_do.getText().trim(), 0);
		ziroracun = txtZiroracun.getText().trim();
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.0);
		na_topli = ((DaNeDocument)txtNaTopli.getDocument()).getValue();
		na_isplate = ((DaNeDocument)txtNaIsplate.getDocument()).getValue();
		na_platu_od = NumberUtil.strToDoubleDef(txtNaPlatuPreko.getText().trim(), 0d);
	}
	
	@Override
	public void naEkran() {
			// Only the non-key fields are written. The employee, deduction and start year/month
			// stay as typed. With no record found, fields are blanked, D/N fields show N and "na
			// platu preko" shows 0.00.
			txtRBOB.setText((slogPronadjen)?""+rbob:"");
			txtGodina_do.setText((slogPronadjen)?""+godina_do:"");
			txtMesec_do.setText((slogPronadjen)?""+mesec_do:"");
			txtZiroracun.setText((slogPronadjen)?ziroracun:"");
			txtProcenat.setText((slogPronadjen)?""+procenat:"");
			txtIznos.setText((slogPronadjen)?""+iznos:"");
			txtNaTopli.setText((slogPronadjen)?((na_topli)?"D":"N"):"N");
			txtNaIsplate.setText((slogPronadjen)?((na_isplate)?"D":"N"):"N");
			txtNaPlatuPreko.setText((slogPronadjen)?""+na_platu_od:"0.00");
	}	
	
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Validation reloads every field first and then checks in screen order. aControl marks
		// where to stop, so returning true once it is reached means only earlier fields were
		// checked. For example, stopping at txtMesec_od with a valid employee, deduction and start
		// year returns true before mesec_od is tested.
		saEkrana();

		if (aControl == txtRadnik)
			return true;
		else if (radnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		} else {
			// Conditions are added right before each readTab, insertTab or deleteTab call, the
			// pattern used throughout this class.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", radnik);

			CursorTableModel rs = readTab("radnici");

			boolean result = !rs.isEmpty();

			String ime = (result) ? rs.getStringAtCol("IME") : "";
			String prezime = (result) ? rs.getStringAtCol("PREZIME") : "";
			String otac = (result) ? rs.getStringAtCol("OTAC") : "";
			// radnikid is set here before the later checks, so it changes even if validation fails
			// further on.
			radnikid = (result) ? rs.getIntAtCol("ID") : 0;

			if (!result) {
				txtNatpisRadnik.setText("");
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
				SwingUtil.setFocusTo(txtRadnik, true);
				return false;
			} else
				txtNatpisRadnik.setText(prezime + " " + otac + " " + ime);

			// When the check stops at txtObustava, the employee is read again to test OTPUST. A
			// warning is shown if set, but the method still returns true and refreshes the list,
			// since radnikid is now known.
			if (aControl == txtObustava) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", radnik);

				CursorTableModel rs1 = readTab("radnici");

				boolean result1 = !rs1.isEmpty();

				// A missing employee row counts as dismissed, so the warning is shown.
				boolean otpust = (result1) ? rs1.getBoolEunAtCol("OTPUST") : true;

				if (otpust) {
					SwingUtil.prikaziObavjestenje(this,
							"Radnik je otpušten!!! " + Nazivi.Provjerite(false) + " Registar radnika !!!");
				}
				onShow();
				return true;
			}

			// The deduction lookup runs before the zero check, so obustavaid becomes 0 whenever
			// the code is 0 or unknown.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", obustava);

			CursorTableModel rs1 = readTab("obustave");

			boolean result1 = !rs1.isEmpty();

			obustavaid = (result1) ? rs1.getIntAtCol("ID") : 0;

			if (obustava == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru obustave.");
				SwingUtil.setFocusTo(txtObustava, true);
				return false;
			} else if (!result1) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji obustava pod tom šifrom !");
				SwingUtil.setFocusTo(txtObustava, true);
				return false;
			} else if (aControl == txtGodina_od) {
				return true;
			} else if (godina_od == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu od");
				SwingUtil.setFocusTo(txtGodina_od, true);
				return false;
			} else if (aControl == txtMesec_od) {
				return true;
			} else if (mesec_od == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite " +Nazivi.mjesec(false)+" od.");
				SwingUtil.setFocusTo(txtMesec_od, true);
				return false;
			} else if (aControl == txtRBOB) {
				return true;
			} else if (aControl == txtGodina_do) {
				return true;
			} else if (godina_do == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu do.");
				SwingUtil.setFocusTo(txtGodina_do, true);
				return false;
			} else if (aControl == txtMesec_do) {
				return true;
			} else if (mesec_do == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+" do.");
				SwingUtil.setFocusTo(txtMesec_do, true);
				return false;
			} else if (aControl == txtZiroracun) {
				return true;
			} else if (aControl == txtProcenat) {
				return true;
			} else if (aControl == txtIznos) {
				return true;
			} else if (procenat == 0 && iznos == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat ili iznos !");
				SwingUtil.setFocusTo(txtIznos, true);
				return false;
			} else if (procenat != 0 && iznos != 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat ili iznos !");
				SwingUtil.setFocusTo(txtIznos, true);
				return false;
			}
		}
		
		// Reached when aControl matches none of the fields, as with pnlButtons from upis, and
		// every check passed.
		return true;

	}
	
	@Override
	public void deletePressed(Component aControl) {
		// citanje refreshes the key from the screen and sets slogPronadjen. Deletion goes ahead
		// only if the row exists and the user confirms. The prompt shows the deduction code, not
		// its id.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,  "Obustavu \"" + obustava + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) { // reporti
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		ArrayList<Object> params = new ArrayList<Object>();
		// params stays empty because SQL_REPORT has no placeholders. The report title comes from
		// the dialog.
		StampaDialog sd = new StampaDialog(application.getMainFrame(),"RegistarRadObus",getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarRadObus",SQL_REPORT,params,paramsMap,application,sd.naStampac,sd.stampacOpciono);
		}
	}

	/**
	 * Funkcija koja ce citati slog.
	 * 
	 * @return true - uspesno
	 *         false - slog sa datim uslovima ne postoji
	 */
	public boolean citanje() {
		// The non-key values saEkrana reads are replaced below, by database values or by defaults.
		// radnikid and obustavaid are not recomputed here, so they come from the last validation.
		saEkrana();
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("OBUSTAVAID", obustavaid);
		dodajUslov("GODINA_OD", godina_od);
		dodajUslov("MESEC_OD", mesec_od);

		CursorTableModel rs = readTab("radobus");
		slogPronadjen = !rs.isEmpty();

		godina_do=(slogPronadjen)? rs.getIntAtCol("GODINA_DO"): 0;
		mesec_do=(slogPronadjen)? rs.getIntAtCol("MESEC_DO"): 0;
		ziroracun=(slogPronadjen)? rs.getStringAtCol("ZIRORACUN"): "";
		procenat=(slogPronadjen)? rs.getDoubleAtCol("PROCENAT"): 0d;
		iznos=(slogPronadjen)? rs.getDoubleAtCol("IZNOS"): 0d;
		na_topli=(slogPronadjen)? rs.getBoolEunAtCol("NA_TOPLI"): false;
		na_isplate=(slogPronadjen)? rs.getBoolEunAtCol("NA_ISPLATE"): false;
		na_platu_od=(slogPronadjen)? rs.getDoubleAtCol("NA_PLATU_PREKO"): 0d;
		
		
		return slogPronadjen;
	}

	/**
	 * Upisuje trenutno citani slog u bazu
	 * 
	 * @return true - uspesno
	 *         false - slog nije uspesno promenjen
	 */
	public boolean upis() {

		// Passing pnlButtons, which matches none of the field checks, runs the full validation
		// chain. That refreshes every field and the ids used as the key.
		unosIspravanDo(pnlButtons);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("OBUSTAVAID", obustavaid);
		dodajUslov("GODINA_OD", godina_od);
		dodajUslov("MESEC_OD", mesec_od);
		dodajUpis("RBOB", rbob);
		dodajUpis("GODINA_DO", godina_do);
		dodajUpis("MESEC_DO", mesec_do);
		dodajUpis("ZIRORACUN", ziroracun);
		dodajUpis("PROCENAT", procenat);
		dodajUpis("IZNOS", iznos);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		// SIFKOR records the current user code and DATUM_U the current time of the write.
		dodajUpis("DATUM_U", new Date());
		// Booleans are stored as "D" or "N", matching how naEkran displays them.
		dodajUpis("NA_TOPLI", na_topli?"D":"N");
		dodajUpis("NA_ISPLATE", na_isplate?"D":"N");
		dodajUpis("NA_PLATU_PREKO", na_platu_od);
		
		boolean result = insertTab("radobus");
		return result;
	}

	/**
	 * The key uses the ids from the last validation. deletePressed runs citanje first, so this
	 * only runs after the row was found.
	 */
	public boolean brisanje() {
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("OBUSTAVAID", obustavaid);
		dodajUslov("GODINA_OD", godina_od);
		dodajUslov("MESEC_OD", mesec_od);
		boolean result = deleteTab("radobus");
		return result;
	}

	/**
	 * Osvezava spisak
	 */
	public void posleUspeleAkcije() {
		// onShow sets the query again with the current radnikid. Clearing slogPronadjen before
		// naEkran blanks the non-key fields. The employee and deduction stay, so the next period
		// can be typed from the start year.
		mdlSpisak.requery();
		onShow();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtGodina_od, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 holds the deduction code, the first column of SQL_LIST.
		Object sifraObustave = mdlSpisak.getValueAt(aRow, 0);
		txtObustava.setText((sifraObustave == null) ? "" : sifraObustave.toString());
		if (aEditMode) {
			// In edit mode only the focus moves. Validation runs later through the focus
			// listeners.
			SwingUtil.setFocusTo(txtGodina_od, true);
		} else {
			// In view mode this sets radnikid and obustavaid before the record-loading listener on
			// txtGodina_do fires.
			unosIspravanDo(txtGodina_od);
			SviPodaciZaSifruListener.odreagujZa(txtGodina_do);
		}
	}
	
}
