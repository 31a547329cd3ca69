/*
 * A Swing form for entering, changing and deleting the loan instalments (radkred rows) of one
 * worker under one credit. The user types a credit code, a worker code, an instalment number
 * (rbr), a year and a month. unosIspravanDo checks these fields in order and turns the typed codes
 * into the database ids kreditid, radnikid, komtid and mesecid, which citanje, upis, brisanje and
 * brisanjeDok then use as keys. onShow loads all instalments of the current credit and worker into
 * pom_kartica, sums their rates and shows the list. Rows ticked in the list can be deleted
 * together, but not in a locked month.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzmjenaKredita extends PrometFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Binds KREDITID and then RADNIKID positionally, in the order onShow adds them. The constant
	 * column "0 O" becomes the tick box that brisanjeDok reads. MESECID is carried so each ticked
	 * row's month can be checked for a lock. The left join keeps rows whose month row is missing;
	 * their year and month come back null.
	 */
	public static final String SQL_LIST = "SELECT RK.RBR as 'Rbr',"
			+ "M.GODINA as 'Godina',"
			+ "M.MESEC as 'Mjesec',"
			+ "RK.PARTIJA as 'Partija',"
			+ "RK.KOMENTAR as 'Komentar',"
			+ "RK.RATA as 'Rata',"
			+ "RK.OSTATAK as 'Ostatak', 0 O,RK.MESECID"
			+ " FROM radkred AS RK"
			+ " LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID"
		   + " WHERE KREDITID=? AND RADNIKID=? "
			+ " ORDER BY GODINA,MESEC";

	
	/**
	 * Codes typed on screen (kredit, komt, radnik, godina, mesec) are kept apart from the ids
	 * resolved from them (kreditid, komtid, radnikid, mesecid). Reads and writes on radkred use
	 * only the ids, and saEkrana never sets the ids.
	 */
	private int kredit,kreditid,komt,komtid,radnik,radnikid,rbr,
	godina,mesec,mesecid,rbob;

	private String partija,komentar;
	
	/**
	 * These hold the IZNOS, RATA and OSTATAK columns of radkred, moved between the table and the
	 * screen by citanje/naEkran and saEkrana/upis.
	 */
	private double iznos, rata,ostatak;
	
	private JTextField txtKredit;
	private JTextField txtKredit_naziv;
	private JTextField txtRadnik;
	private JTextField txtKomt;
	private JTextField txtKomt_naziv;
	private JTextField txtRadnik_naziv;
	private JTextField txtRbr;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtMesec_naziv;
	private JTextField txtPartija;
	private JTextField txtKomentar;
	private JTextField txtIznos;
	private JTextField txtRata;
	private JTextField txtOstatak;
	private JTextField txtSaldo;

	/**
	 * onShow replaces this with a fresh result on each refresh. configureTable, onItemSelect and
	 * brisanjeDok read it by column name.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	public IzmjenaKredita(Application aApp) {
		super(aApp, 290,true);
		kredit = 0;
		kreditid = 0;
		komt = 0;
		komtid = 0;
		radnik = 0;
		radnikid = 0;
		rbr = 0;
		godina = 0;
		mesec = 0;
		mesecid = 0;
		// rbob is part of the month key, together with year and month. It starts at 1 when
		// Opcije.verzija equals "S" in any case, otherwise 0. citanje overwrites it with the RBOB
		// of the month it finds, or with 0 when none is found.
		rbob = (Opcije.verzija.equalsIgnoreCase("S")) ? 1 : 0;
		partija=" ";
		komentar=" ";
		iznos = 0.00;
		rata = 0.00;
		ostatak = 0.00;
		setTitle(Nazivi.Izmjena(false) + " kredita");
		txtPomoc.setText("NAPOMENA: Unesite šifru kredita. Obavezno popuniti!");
		pack();
	}

	@Override
	protected void initComponents() {
		
		// Up to six digits are allowed. The name listener fills txtKredit_naziv from KREDIT by
		// SIFRA, and unosIspravanDo treats an empty txtKredit_naziv as an unknown credit.
		txtKredit = SwingUtil.createSelectAllTextField(50, true);
		txtKredit.setDocument(new NumberDocument(6));
		txtKredit_naziv = SwingUtil.createReadOnlyTextField(310);
		txtKredit.addFocusListener(new ProveraUnosaListener(this));
		txtKredit.addFocusListener(new NazivPoKljucuListener(txtKredit,
				txtKredit_naziv, "KREDIT", "SIFRA", "NAZIV"));
		txtKredit.addKeyListener(KeyListeners.browseKredit(txtKredit,
				application));
			
		txtKomt = SwingUtil.createReadOnlyTextField(50);
		txtKomt_naziv = SwingUtil.createReadOnlyTextField(310);
		
		txtRadnik = SwingUtil.createSelectAllTextField(50, true);
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(310);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		// The name listener on the worker field is built for txtKomt and txtKomt_naziv against
		// KOMT, so it fills the creditor's name, not the worker's. txtRadnik_naziv is filled by
		// unosIspravanDo from the radnici row.
		txtRadnik.addFocusListener(new CitanjaPoRbrListener(this));
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomt_naziv,"KOMT","SIFRA", "NAZIV"));
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		
		
		txtRbr = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtGodina = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect fires the listeners of this field directly when a list row is picked
		// outside edit mode.
		txtGodina.addFocusListener(new SviPodaciZaSifruListener(this));
		txtMesec = SwingUtil.createSelectAllTextField(50, true, 4);
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(100);
		txtPartija = SwingUtil.createSelectAllTextField(361, true);
		txtPartija.setDocument(new StringDocument(30));
		txtPartija.addFocusListener(new ProveraUnosaListener(this));
		txtKomentar = SwingUtil.createSelectAllTextField(361, true);
		txtKomentar.setDocument(new StringDocument(100));
		txtKomentar.addFocusListener(new ProveraUnosaListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(50, true, 4);
		txtIznos.setDocument(new NumberDocument(10,2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtRata = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRata.setDocument(new NumberDocument(10,2));
		txtRata.addFocusListener(new ProveraUnosaListener(this));
		txtOstatak = SwingUtil.createSelectAllTextField(50, true, 4);
		txtOstatak.setDocument(new NumberDocument(10,2));
		txtOstatak.addFocusListener(new ProveraUnosaListener(this));
		// From the last amount field, focus moves to the first component of pnlButtons.
		txtOstatak.setNextFocusableComponent(pnlButtons
				.getComponent(0));
		txtSaldo = SwingUtil.createReadOnlyTextField(150, 4);
	}

	
	@Override
	public boolean brisanje() {
		// mesecid is not read from the screen. It holds whatever citanje, unosIspravanDo or
		// onItemSelect last set. The lock check runs only when that month row exists, so a missing
		// month does not block the delete.
		saEkrana();

		dodajUslov("ID",mesecid);
		
		CursorTableModel rs = readTab("mesec");

		boolean result = !rs.isEmpty();
		if (result) {
			txtMesec_naziv.setText(rs.getStringAtCol("NAZIV"));
			if (!rs.getBoolEunAtCol("STATUS")) {
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)
						+ " je zaključan, "
						+ "pa nije moguće brisati stavku kredita !");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}


		// prije brisanja upisuje se sifra korisnika
		dodajUslov("KREDITID", kreditid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		insertTab("radkred");

		// The same three key conditions are added again for the delete, so the insert and the
		// delete both target the instalment identified by credit id, worker id and rbr. The method
		// returns only the delete's result.
		dodajUslov("KREDITID", kreditid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		return deleteTab("radkred");
	}

	@Override
	public boolean citanje( ) {
		// Only rbr comes from the screen here. kreditid and radnikid are the values last resolved
		// by unosIspravanDo, so those checks must run before a read. When no row is found, every
		// field falls back to empty or zero.
		saEkrana();

		dodajUslov("KREDITID", kreditid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);

		
		CursorTableModel rs = readTab("radkred");

		slogPronadjen = !rs.isEmpty();

		mesecid = (slogPronadjen) ? rs.getIntAtCol("MESECID") : 0;
		partija=(slogPronadjen)?rs.getStringAtCol("PARTIJA") : "";
		komentar=(slogPronadjen)?rs.getStringAtCol("KOMENTAR"):"";
		iznos=(slogPronadjen)?rs.getDoubleAtCol("IZNOS"):0.00d;
		rata=(slogPronadjen)?rs.getDoubleAtCol("RATA"):0.00d;
		ostatak=(slogPronadjen)?rs.getDoubleAtCol("OSTATAK"):0.00d;
		

		// Year, month and rbob are not stored on radkred. They are taken from the mesec row the
		// instalment points to. When mesecid is 0 and that lookup finds nothing, all three become
		// 0. The return value reflects only the radkred lookup.
		dodajUslov("ID", mesecid);
		
		rs = readTab("mesec");
		boolean result = !rs.isEmpty();
		
		godina=(result) ? rs.getIntAtCol("GODINA"):0;
		mesec=(result) ? rs.getIntAtCol("MESEC"):0;
		rbob=(result) ? rs.getIntAtCol("RBOB"):0;

		return slogPronadjen;
	}


	@Override
	public void naEkran() {
		// Only the entry fields are refreshed; the key fields keep what was typed. Doubles appear
		// in Java's default form, so an amount of 1500 shows as "1500.0".
		txtMesec.setText((slogPronadjen) ? mesec+ "" : "");
		txtPartija.setText((slogPronadjen) ? partija : "");
		txtKomentar.setText((slogPronadjen) ? komentar : "");
		txtGodina.setText((slogPronadjen) ? godina + "" : "");
		txtIznos.setText((slogPronadjen) ? iznos + "" : "");
		txtRata.setText((slogPronadjen) ? rata + "" : "");
		txtOstatak.setText((slogPronadjen) ? ostatak + "" : "");
	}

	@Override
	public void saEkrana() {
		// Empty or unparsable input falls back to the default passed, 0 or 0d. For example, a
		// blank month field gives mesec 0, which unosIspravanDo then rejects.
		kredit = NumberUtil.strToIntDef(txtKredit.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		partija=txtPartija.getText().trim();
		komentar=txtKomentar.getText().trim();
		iznos=NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0d);
		rata=NumberUtil.strToDoubleDef(txtRata.getText().trim(),0d);
		ostatak=NumberUtil.strToDoubleDef(txtOstatak.getText().trim(),0d);
	}

	@Override
	public boolean upis( ) {
		saEkrana();

		// pnlButtons matches none of the field branches in unosIspravanDo, so every required check
		// runs to the end. That also resolves kreditid, radnikid and mesecid before anything is
		// written.
		if (!unosIspravanDo((Component) pnlButtons)) return false;

		boolean result = false;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		// The month is looked up by firm, year, month and rbob. A STATUS of "N" in any case stops
		// the write and puts focus back on the year.
		CursorTableModel rs = findCol("mesec", "STATUS");

		result = !rs.isEmpty();
		if (result) {
			if (rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(true) + godina + "/"
						+ mesec + "/" + rbob + " je zaključan za rad,"
						+ " pa nije moguće " + Nazivi.mijenjati(false) + " ratu!");
				SwingUtil.setFocusTo(txtGodina, true);
				return false;
			}
		} else {

			// mjesec ne postoji, pa se dodaje novi
			txtMesec_naziv.setText("");

			// The new month row gets STATUS "D". It is then read back by the same four-part key to
			// learn its ID. If that read finds nothing, mesecid becomes 0.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("MESEC", mesec);
			dodajUslov("GODINA", godina);
			dodajUslov("RBOB", rbob);
			dodajUpis("STATUS", "D");

			result = insertTab("mesec");

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("GODINA", godina);
			dodajUslov("MESEC", mesec);
			dodajUslov("RBOB", rbob);
			rs = findCol("mesec", "ID");

			result = !rs.isEmpty();
			mesecid = (result) ? rs.getIntAtCol("ID") : 0;
		}

		// When the month already existed, mesecid is the value unosIspravanDo resolved just
		// before. The write records the current user in SIFKOR and the current time in DATUM_U.
		dodajUslov("KREDITID", kreditid);
		dodajUslov("RADNIKID", radnikid);
		dodajUslov("RBR", rbr);
		dodajUpis("MESECID", mesecid);
		dodajUpis("PARTIJA", partija);
		dodajUpis("KOMENTAR", komentar);
		dodajUpis("IZNOS", iznos);
		dodajUpis("RATA", rata);
		dodajUpis("OSTATAK", ostatak);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("DATUM_U", new Date());

		return insertTab("radkred");
	}

	@Override
	public void posleUspeleAkcije() {
		// The list is reloaded first. Then slogPronadjen is forced to false so that naEkran clears
		// the entry fields, while the credit, worker and rbr fields keep their values.
		onShow();
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtKredit, true);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation is staged in field order. For a given aControl, every field before it is
		// checked, then its help text is set and true is returned. For example, with txtGodina the
		// method checks the credit, resolves kreditid and komtid, checks the worker, resolves
		// radnikid, and stops. It also sets kreditid, komtid, radnikid, mesecid and the name
		// fields, so other methods depend on it having run.
		if (aControl == (Component) txtKredit) {
			txtPomoc.setText("NAPOMENA: Unesite šifru kredita. Obavezno popuniti!");
			return true;
		}

		saEkrana();
		if (kredit == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru kredita!");
			SwingUtil.setFocusTo(txtKredit, true);
			return false;
		}
		
		if (txtKredit_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kredit pod tom šifrom!");
			SwingUtil.setFocusTo(txtKredit, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",kredit);
		CursorTableModel rs = readTab("kredit");

		boolean result = !rs.isEmpty();
		// If the credit row is not found, both komtid and kreditid become 0. The name check above
		// normally stops that case earlier.
		komtid = (result) ? rs.getIntAtCol("KOMTID") : 0;
		kreditid = (result) ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == (Component) txtRadnik) {
			txtPomoc.setText("NAPOMENA: Unesite šifru radnika za koga se "
					+ "vezuje izabrani kredit. Obavezno popuniti!");
			return true;
		}
		
		if (radnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
		rs = readTab("radnici");
		result = !rs.isEmpty();
		

		radnikid = (result) ? rs.getIntAtCol("ID") : 0;
		String radnikPrezime = (result) ? rs.getStringAtCol("PREZIME") : "";
		String radnikOtac = (result) ? rs.getStringAtCol("OTAC") : "";
		String radnikIme = (result) ? rs.getStringAtCol("IME") : "";
		// A worker who is not found counts as dismissed. The radnikid check below stops that case
		// before the dismissal notice could appear.
		boolean otpust = (result) ? rs.getBoolEunAtCol("OTPUST"):true;
		
		txtRadnik_naziv.setText(radnikPrezime +" "+radnikOtac+" "+radnikIme);

		
		
		if (radnikid == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji radnik pod tom šifrom!");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		
		if (aControl == (Component) txtRbr) {
			// The dismissal message is only a notice. Validation still returns true, and work on
			// the instalment can continue.
			if (otpust) {
				SwingUtil.prikaziObavjestenje(this, "Radnik je otpušten!!! "
						+ Nazivi.Provjerite(false) + " Registar radnika !!!");
			}
			// The list reloads here with the kreditid and radnikid just resolved, so it shows this
			// worker's instalments of this credit.
			onShow();
			txtPomoc.setText("NAPOMENA: Unesite redni broj rate kredita. Obavezno popuniti!");
			return true;
		}
		if (aControl == (Component) txtGodina) {
			txtPomoc.setText("NAPOMENA: Unesite godinu u kojoj je prva rata kredita. Obavezno popuniti!");
			return true;
		}
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == (Component) txtMesec) {
			txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za prvu ratu kredita. Obavezno popuniti!");
			return true;
		}
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + ".");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		// The month id is resolved before the optional fields are reached. It becomes 0 when no
		// month exists yet, and upis then creates one. The name lookup that follows uses that id.
		rs = findCol("mesec", "ID");

		result = !rs.isEmpty();
		mesecid = result ? rs.getIntAtCol("ID") : 0;

		dodajUslov("ID", mesecid);
		
		rs = findCol("mesec", "NAZIV");

		result = !rs.isEmpty();
		txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");

		if (aControl == (Component) txtPartija) {
			txtPomoc.setText("NAPOMENA: Unesite radnikovu partiju na koju će biti isplaćen kredit. "
					+ "Ovo polje nije obavezno za popunjavanje.");
			return true;
		}
		if (aControl == (Component) txtKomentar) {
			txtPomoc.setText("NAPOMENA: Unesite komentar za ratu. "
					+ "Ovo polje nije obavezno za popunjavanje.");
			return true;
		}
		if (aControl == (Component) txtIznos) {
			txtPomoc.setText("NAPOMENA: Unesite ukupan iznos kredita. Obavezno popuniti!");
			return true;
		}
		// Only the total amount is required to be non-zero. Rata and ostatak get help text but no
		// zero check.
		if (iznos == 0.00) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos kredita");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		if (aControl == (Component) txtRata) {
			txtPomoc.setText("NAPOMENA: Iznos rate. Obavezno popuniti!");
			return true;
		}
		if (aControl == (Component) txtOstatak) {
			txtPomoc.setText("NAPOMENA: Iznos ostatka. Obavezno popuniti!");
			return true;
		}
		return true;
	}

	@Override
	public void onShow() {
		// The parameter order must match the two placeholders in SQL_LIST. Counted from zero,
		// index 7 is the O column.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(this.kreditid);
		params.add(this.radnikid);

		SystemOut.println("--------------------------------------------------LISTA");
		this.pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params,
				new Integer[] {7});
		configureTable();

		double saldo = 0.00;
		// Every tick is cleared and every Rata is summed. For example, rates 100.25 and 200.50
		// give 300.75, rounded to two decimals for txtSaldo.
		for (int i = 0; i < this.pom_kartica.getRowCount(); i++) {
			this.pom_kartica.setValueAt(false, i, "O");
			saldo += this.pom_kartica.getDoubleAtCol(i, "Rata");
		}
		this.txtSaldo.setText(NumberUtil.round(saldo, 2) + "");
	}

	@Override
	protected void configureTable() {
		// There is nothing to configure before the first load brings columns. A width of 0 hides
		// MESECID, which brisanjeDok still reads.
		if (this.pom_kartica.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(this.pom_kartica);
		tblSpisak.setRowHeight((int) (25.0D * Procedure.fh));
		SwingUtil.setColumn(tblSpisak, "Godina", 50, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Mjesec", Nazivi.Mjesec(false), 50, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Rbr", 50, 85, 100);
		SwingUtil.setColumn(tblSpisak, "Partija", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Komentar", 150, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Rata", 50, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Ostatak", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "MESECID", 0, 0, 0);
		super.configureTable();
	}

	@Override
	public void deletePressed(Component aControl) {
		// Deletion goes to the base class only after the user confirms.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da želite da briše"
				+ "te izbranu stavku kredita ?");

		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	@Override
	public boolean citanjeStavke() {

		// komtid comes from the credit row read in unosIspravanDo. The creditor's code SIFRA is
		// kept in komt.
		dodajUslov("ID", komtid);
		
		CursorTableModel rs = readTab("komt");

		stavkaPronadjena = !rs.isEmpty();
		komt = stavkaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
	}


	@Override
	public void naEkranStavku() {
		// txtKomt must be set before reacting for txtRadnik, because the name listener on
		// txtRadnik was built to read txtKomt.
		txtKomt.setText(stavkaPronadjena ? komt + "" : "");

		NazivPoKljucuListener.odreagujZa(txtRadnik);
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();

		// The button sits in the totals row next to the sum of rates computed in onShow.
		JButton btnDelete = createButton(new BrisanjeDokAction(this , "Brisanje označenih rata"));
		row.add(btnDelete);
		row.add(SwingUtil.createJLabel("Ukupan iznos rata: ", 150));
		row.add(txtSaldo);

		aContainer.add(row);
	}
	
	@Override
	public void onItemSelect(int row, int column, boolean editMode) {

		// In edit mode focus goes to the year field. Otherwise the year field's listeners run for
		// the chosen rbr. The month id is then resolved from the row's year and month, with no
		// RBOB condition.
		txtRbr.setText(this.pom_kartica.getStringAtCol(row, "Rbr"));
		if (editMode) {
			SwingUtil.setFocusTo(txtGodina, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtGodina);
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("GODINA",this.pom_kartica.getStringAtCol(row, "Godina"));
		dodajUslov("MESEC",this.pom_kartica.getStringAtCol(row,Nazivi.Mjesec(false)));

		CursorTableModel rs = findCol("mesec", "ID");
		boolean result = !rs.isEmpty();
		mesecid = result ? rs.getIntAtCol("ID") : 0;
	}
	
	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel row = null;
		// A one-column grid stacks the flow rows, one for each line of the form.
		JPanel content = createGridPane(0, 1);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Kredit:", 100));
		row.add(txtKredit);
		row.add(txtKredit_naziv);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Kreditor:", 100));
		row.add(txtKomt);

		row.add(txtKomt_naziv);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Radnik:", 100));
		row.add(txtRadnik);

		row.add(txtRadnik_naziv);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Rbr:", 100));
		row.add(txtRbr);
		row.add(SwingUtil.createJLabel("Godina:", 54));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 52));
		row.add(txtMesec);

		row.add(txtMesec_naziv);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Partija:", 100));
		row.add(txtPartija);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komentar:", 100));
		row.add(txtKomentar);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Iznos kredita:", 100));
		row.add(txtIznos);
		
		row.add(SwingUtil.createJLabel("Rata:",54));
		row.add(txtRata);
		row.add(SwingUtil.createJLabel("Ostatak:",52));
		row.add(txtOstatak);

		content.add(row);

		aContainer.add(content);
	}
	
	@Override
	public void naEkranTab2() {

	}
	
	@Override
	public void printPressed(Component control) {
		// The credit report frame opens before the base print handling runs.
		IzvKrediti form = new IzvKrediti(application);
		application.showFrame(form);
		super.printPressed(control);
		
	}
	
	@Override
	public boolean brisanjeDok() {
		// Only ticked rows are processed. A row whose month exists with a false STATUS is skipped
		// and added to poruka as "year - month". Any other row gets the same user-stamp insert and
		// delete as brisanje. For example, with three ticked rows, one of them in a locked month,
		// one line is reported and true is returned if either of the other two deletes succeeds.
		int brojac = 0;
		String poruka = "";

		for (int i = 0; i < this.pom_kartica.getRowCount(); i++) {
			if (!this.pom_kartica.getBooleanAtCol(i, "O"))
				continue;

			dodajUslov("ID",this.pom_kartica.getIntAtCol(i,"MESECID"));
			
			CursorTableModel mesec = readTab("mesec");

			boolean result = !mesec.isEmpty();
			if ((result) && (!mesec.getBoolEunAtCol("STATUS"))) {
				poruka = poruka + " \n" + this.pom_kartica.getIntAtCol(i, "Godina")
						+ " - "
						+ this.pom_kartica.getStringAtCol(i, Nazivi.Mjesec(false));
				continue;
			}


			dodajUslov("KREDITID",kreditid);
			dodajUslov("RADNIKID",radnikid);
			dodajUslov("RBR",this.pom_kartica.getIntAtCol(i,"Rbr"));
			
			dodajUpis("SIFKOR",Procedure.sifra_korisnika);
			insertTab("radkred");
			
			dodajUslov("KREDITID",kreditid);
			dodajUslov("RADNIKID",radnikid);
			dodajUslov("RBR",this.pom_kartica.getIntAtCol(i,"Rbr"));
			result=deleteTab("radkred");
			if(result)brojac++;
		}
		if (poruka.length()>0) {
			SwingUtil.prikaziObavjestenje(this, "Stavke kredita nije moguće brisati za "
					+ "zaključan "+Nazivi.mjesec(true)+poruka);
			SwingUtil.setFocusTo(txtRbr, true);
		}

		// Returns true when at least one instalment was deleted, even if some were skipped.
		if (brojac>0) return true;
		return false;
	}

	
	@Override
	public void deleteDokPressed(Component control) {
		// After confirmation and the base handling, focus returns to the worker field, whatever
		// the outcome of the deletion.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, 
				"Da li ste sigurni da želite da brišete označene rate?");

		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtRadnik, true);
	}
	
	
}
