/*
 * Builds a Swing screen that reports net salary amounts (NETONAKNAD) from the obracun table for a
 * year/month range, optionally narrowed by org, rj and worker, and by odjeljenje when
 * Dodatak.vodovod_bijeljina() is true. initComponents creates the input fields and the
 * layoutComponents methods place them. unosIspravanDo validates the fields in screen order, reads
 * the typed codes through saEkrana and resolves them to database ids kept in the id fields.
 * printPressed runs that validation and assembles a parameterised SQL query whose placeholder
 * order mirrors its params list. It then loads the result into pom_kartica, prepares the report
 * and shows the NETONAKNAD total, and every method uses the same vodovod_bijeljina() check to
 * decide whether the odjeljenje field exists and is used.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Relies on the IzvjestajMrezaFrame base for txtPomoc, tblSpisak, pom_kartica, paramsMap, report
 * and naslov, and for the dodajUslov, readTab and findCol lookups used during validation.
 */
public class IzvProsjekPlata extends IzvjestajMrezaFrame{

	/**
	 * Codes that saEkrana parses from the text fields, with 0 standing for an empty or unparsable
	 * field; rbob and rbobdo at 0 add no RBOB bound to the query.
	 */
	private int godina, mesec, rbob,godinado,mesecdo,rbobdo,org,rj,radnik;
	private JRadioButton radioSifra,radioPrezime;
	/**
	 * Database ids that unosIspravanDo resolves from the typed codes; printPressed adds the
	 * RADNIKID, ORGID, RJID and ODJELJENJEID filters only when the matching id is non-zero.
	 * odjeljenje holds the typed code next to its resolved id.
	 */
	private int mesecdoid,orgid,rjid,radnikid,odjeljenje,odjeljenjeid;
	/**
	 * txtSaldoVrednost shows the NETONAKNAD total after a run; txtPratilacFokusa is a
	 * one-character field at the end of the worker row.
	 */
	private JTextField txtSaldoVrednost,txtPratilacFokusa;
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRbob;
	private JTextField txtGodinaDo;
	private JTextField txtMesecDo;
	private JTextField txtMesec_naziv;
	private JTextField txtMesecDo_naziv;
	private JTextField txtRbobDo;
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtRadnik;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtRadnik_naziv;
	CursorTableModel c_prosek_plate;

	private static final long serialVersionUID = 1L;

	/**
	 * txtGodina is read right after super(app, true) returns, so the controls are already built
	 * during that call; the fields therefore must not get declared initialisers, because those run
	 * after super(...) and would overwrite the built controls.
	 */
	public IzvProsjekPlata(Application app) {

		super(app, true);

		// Puts every code and id at 0, the value that printPressed treats as no filter for the
		// ids.
		godina = mesec = rbob = godinado = mesecdo = rbobdo = org = rj = radnik = 0;
		mesecdoid = orgid = rjid = radnikid = odjeljenje = odjeljenjeid = 0;
		setTitle("Prikaz " + Nazivi.prosječnih(false) + " plata...");
		// Both year fields default to Procedure.godina_preduzeca, so a report within one year only
		// needs the months typed.
		txtGodina.setText("" + Procedure.godina_preduzeca);
		txtGodinaDo.setText("" + Procedure.godina_preduzeca);

		// Validating up to txtGodina only parses the fields and sets the year hint in txtPomoc; it
		// returns before any check can fail.
		unosIspravanDo(txtGodina);

		// An empty model gives tblSpisak something to show before the first run; printPressed
		// later replaces pom_kartica with the query result.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		txtPomoc.setText("NAPOMENA: Unesite godinu od koje želite pokrenuti " + Nazivi.izvještaj(false) + " !");
		
		pack();
	}


	/**
	 * Each editable field gets a ProveraUnosaListener bound to this frame. Each code field also
	 * gets a NazivPoKljucuListener tied to the read-only _naziv field beside it, and
	 * unosIspravanDo treats an empty _naziv together with a non-zero code as an unknown code.
	 */
	protected void initComponents() {
		// Kreiranje kontrola
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		// Year documents take 4 characters, matching the four-digit length check in
		// unosIspravanDo; the month and rbob documents take 2.
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		
		// The month-name field is narrower in the S version because that row also carries the Rbob
		// label and field.
		txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 268);

		txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));

		txtGodinaDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodinaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGodinaDo.setDocument(new NumberDocument(4));

		txtMesecDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesecDo.addFocusListener(new ProveraUnosaListener(this));
		txtMesecDo.setDocument(new NumberDocument(2));
		
		txtMesecDo_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 268);

		txtRbobDo = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRbobDo.addFocusListener(new ProveraUnosaListener(this));
		txtRbobDo.setDocument(new NumberDocument(2));


		txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv = SwingUtil.createReadOnlyTextField(400);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		// Looks the org name up in ORG by SIFRA, limited to the current company through SIFRAP.
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV",
				"SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv = SwingUtil.createReadOnlyTextField(400);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV",
				"SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
		
		
		// The odjeljenje controls are created only when Dodatak.vodovod_bijeljina() is true;
		// otherwise they stay null, so every later use of txtOdjeljenje or txtOdje_naziv sits
		// behind the same check.
		if(Dodatak.vodovod_bijeljina()){
			txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
			txtOdjeljenje.setDocument(new NumberDocument(3));
			txtOdje_naziv = SwingUtil.createReadOnlyTextField(400);
			txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
			txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV",
					"SIFRAP",new Integer(Procedure.sifra_preduzeca)));
			txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
		}
		
		
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik_naziv = SwingUtil.createReadOnlyTextField(400);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
		// Worker names come from RADNICI as PREZIME and IME joined by a space, with no company
		// limit on this name lookup; the id lookup in unosIspravanDo adds SIFRAP.
		txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnik_naziv, "RADNICI", "SIFRA","CONCAT(PREZIME,' ',IME)NAZIV"));

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(160, 25, 18, 4, Color.red, Color.white);

		// The two radio buttons only choose the ORDER BY built in printPressed: by worker code, or
		// by surname, first name and code.
		radioSifra = SwingUtil.createJRadioButton("Po šifri radnika    ", true);
		radioPrezime = SwingUtil.createJRadioButton("Po nazivu     ", false);
		
		// When unosIspravanDo is called with this control, it runs every check, including the
		// worker one, before reaching its final return.
		txtPratilacFokusa = SwingUtil.createSelectAllTextField(1, true, 4);
		txtPratilacFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtPratilacFokusa.setDocument(new StringDocument(1));
		
	}
	/**
	 * Revalidates up to the year field and returns focus to txtGodina; both radio choices lead to
	 * the same focus.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtGodina);
		if(radioSifra.isSelected())SwingUtil.setFocusTo(txtGodina, true);
		if(radioPrezime.isSelected())SwingUtil.setFocusTo(txtGodina, true);
		
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		// Each button's display name is compared, ignoring case, in printPressed against
		// Nazivi.Prosjek(false) plus " plata - Totali" or " plata - Detalji" to pick the SQL, so
		// the texts here and there must stay equal. The third string names the report, with
		// Odjeljenje variants in the vodovod_bijeljina layout.
		JPanel okvirIzvjestaja = createGridPane(2, 1);
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, Nazivi.Prosjek(false)+" plata - Totali", Dodatak.vodovod_bijeljina() ? "IzvProsekTotalOdjeljenje":"IzvProsekTotal")));
		okvirIzvjestaja.add(createButton(new DoActionMreza(this, Nazivi.Prosjek(false)+" plata - Detalji", Dodatak.vodovod_bijeljina() ? "IzvProsekDetaljOdjeljenje":"IzvProsekDetalj")));
		aContainer.add(okvirIzvjestaja);
	}
	
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this,"Štampač",txtGodina)));
        row.add(SwingUtil.createJLabel("Ukupno:",580,22,Color.red));
        row.add(txtSaldoVrednost);
        aContainer.add(row);
    }
    
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createBorderPane();
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

        rBtns.add(radioSifra);
        rBtns.add(radioPrezime);
        
        
        row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
        content.add(row);
        aContainer.add(content);
    }

	
	protected void layoutComponentsCenter(Container aContainer) {
		// A single-column grid whose rows hold the From period, the To period, org, rj, the
		// optional odjeljenje and the worker.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();  
		
		row.add(SwingUtil.createJLabel("Godina od:", 90));
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" od:", 70));
		row.add(txtMesec);
		// The Rbob fields are laid out only in the S version; elsewhere they stay off screen,
		// parse to 0 and add no RBOB bound.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			row.add(SwingUtil.createJLabel("Rbob od:", 55));
			row.add(txtRbob);
		}
		row.add(txtMesec_naziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina do:", 90));
		row.add(txtGodinaDo);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" do:", 70));
		row.add(txtMesecDo);
		if(Opcije.verzija.equalsIgnoreCase("S")){
			row.add(SwingUtil.createJLabel("Rbob do:", 55));
			row.add(txtRbobDo);
		}
		row.add(txtMesecDo_naziv);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 90));
		row.add(txtOrg);
		row.add(txtOrg_naziv);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 90));
		row.add(txtRj);
		row.add(txtRj_naziv);

		content.add(row);
		
		if(Dodatak.vodovod_bijeljina()){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Odjeljenje:", 90));
			row.add(txtOdjeljenje);
			row.add(txtOdje_naziv);
			content.add(row);
		}
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:", 90));
		row.add(txtRadnik);
		row.add(txtRadnik_naziv);
		row.add(txtPratilacFokusa);

		content.add(row);
		aContainer.add(content);

	}
	/**
	 * Copies every field into the int codes, using 0 for empty or unparsable text, and reads
	 * txtOdjeljenje only when it exists. Each call to unosIspravanDo starts here, so the codes
	 * reflect the screen at validation time.
	 */
	public void saEkrana() {
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		godinado = NumberUtil.strToIntDef(txtGodinaDo.getText().trim(), 0);
		mesecdo = NumberUtil.strToIntDef(txtMesecDo.getText().trim(), 0);
		rbobdo = NumberUtil.strToIntDef(txtRbobDo.getText().trim(), 0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if(Dodatak.vodovod_bijeljina()) odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
	}
	/**
	 * Checks the fields in screen order and stops at aControl: a field's block returns true once
	 * the control being checked is reached, after setting a hint in txtPomoc, so earlier fields
	 * are fully checked and later ones are left alone. Along the way it fills the month names and
	 * resolves the org, rj, odjeljenje and worker ids that printPressed uses. A failed check shows
	 * a message, moves focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();

		if (aControl == txtGodina) {
			txtPomoc.setText("NAPOMENA: Unesite godinu od koje želite pokrenuti " + Nazivi.izvještaj(false) + " !");
			return true;
		}
		// Only the length is checked, and the 4-character document limits the input, so 202 fails
		// and 2023 passes.
		if (txtGodina.getText().length() < 4) {
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtMesec) {
			txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " od koje želite pokrenuti " +
					 Nazivi.izvještaj(false) + " !");
			return true;
		}
		
		// A value of 0 means the field is empty or not a number; a value such as 13 passes this
		// test but fails the 1 to 12 range below.
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		} else {
			if ( mesec < 1 || mesec > 12 ) {
				SwingUtil.prikaziNeispravanUnos(this,  Nazivi.Mjesec(false)+" mora biti između 0 i 13 !");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}
		if(aControl == txtRbob){
			return true;
		}
		// When Opcije.mesecpred is set, the month lookup is also limited to the current company.
		if(Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		// The month row is found by year, month and rbob, with the conditions queued by dodajUslov
		// just before the read. Its NAZIV fills txtMesec_naziv, and an empty name (no matching
		// row) rejects the period.
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		CursorTableModel rs = readTab("mesec");
		boolean result = !rs.isEmpty();
		txtMesec_naziv.setText( result ? rs.getStringAtCol("NAZIV") : "");
		if ( txtMesec_naziv.getText().length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) +"!");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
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
			txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) +" do koga želite pokrenuti " +
					Nazivi.izvještaj(false) + " !");
			return true;
		}
		
		if (mesecdo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
			SwingUtil.setFocusTo(txtMesecDo, true);
			return false;
		} else {
			if ( mesecdo < 1 || mesecdo > 12 ) {
				SwingUtil.prikaziNeispravanUnos(this,  Nazivi.Mjesec(false)+" mora biti između 0 i 13 !");
				SwingUtil.setFocusTo(txtMesecDo, true);
				return false;
			}
		}
		if(aControl == txtRbobDo){
			return true;
		}
		if(Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		dodajUslov("GODINA", godinado);
		dodajUslov("MESEC", mesecdo);
		dodajUslov("RBOB", rbobdo);
		SystemOut.println("*-*-*-*-1"+ godinado);
		SystemOut.println("*-*-*-*-2"+ mesecdo);
		SystemOut.println("*-*-*-*-3"+ rbobdo);
		// Same lookup for the closing period; here the row's ID is also kept in mesecdoid, which
		// is 0 when no row matches.
		rs = readTab("mesec");
		result = !rs.isEmpty();
		txtMesecDo_naziv.setText( result ? rs.getStringAtCol("NAZIV") : "");
		mesecdoid = result ? rs.getIntAtCol("ID") : 0;
		SystemOut.println("*-*-*-*-"+mesecdoid);
		if ( txtMesecDo_naziv.getText().length() == 0 ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) +"!");
			SwingUtil.setFocusTo(txtMesecDo, true);
			return false;
		}
		if ( aControl == txtOrg) {
			if(Dodatak.vodovod_bijeljina()){
				txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) +
						". Preskočite ovo polje u slučaju da želite " +Nazivi.izvještaj(false) + " za sve sektore.");
			}else{
			txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false) +
					". Preskočite ovo polje u slučaju da želite " +Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
			}
			return true;
		}
		// A non-zero code whose name field stayed empty means the name lookup found no org; a
		// blank code passes the check.
		if (org != 0 && txtOrg_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		
		// Resolves the org code to its ID within the current company; orgid is 0 when no row
		// matches, which leaves the query without an ORGID filter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",org);
		rs = findCol("org", "ID");
		result = !rs.isEmpty();
		orgid = result ? rs.getIntAtCol("ID") : 0;
	
		// Before the rj field is edited, its browse list is limited to the chosen org; with
		// OPCIJA_BOLNICA, the name lookup is also rebound so that RJ is filtered by ORGID instead
		// of the company.
		if(aControl == txtRj){
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
			if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)){
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
			}
			if(Dodatak.vodovod_bijeljina()){
				txtPomoc.setText("NAPOMENA: Unesite službu za koju želite " + Nazivi.izvještaj(false) +
						". Preskočite ovo polje u slučaju da želite " +Nazivi.izvještaj(false) + " za sve službe");
			}else{
				txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite " + Nazivi.izvještaj(false) +
						". Preskočite ovo polje u slučaju da želite " +Nazivi.izvještaj(false) + " za sve radne jedinice.");
			}
			return true;
		}
		if (rj != 0 && txtRj_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		
		// RJ codes are resolved per org under OPCIJA_BOLNICA and per company otherwise, matching
		// the name binding set up above.
		if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))             
			dodajUslov("ORGID", orgid);
		else
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA",rj);
		rs = findCol("rj", "ID");
		result = !rs.isEmpty();
		rjid = result ? rs.getIntAtCol("ID") : 0;
		
		// Only in the vodovod_bijeljina layout: odjeljenje is checked like org and rj and resolved
		// to odjeljenjeid through readTab.
		if(Dodatak.vodovod_bijeljina()){
			if ( aControl == txtOdjeljenje ) {
				return true;
			}
			if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!" );
				SwingUtil.setFocusTo(txtOdjeljenje, true);
				return false;
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", odjeljenje);
			rs = readTab("odjeljenje");
			result = !rs.isEmpty();
			odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
		}

		
		if ( aControl == txtRadnik ) {
			txtPomoc.setText("NAPOMENA: Unesite radnika za koga želite " + Nazivi.izvještaj(false) +
					". Preskočite ovo polje u slučaju da želite " +Nazivi.izvještaj(false) + " za sve radnike.");
			return true;
		}
		
		SystemOut.println("polje radnik" + radnik);
		if (radnik != 0 && txtRadnik_naziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRadnik, true);
			return false;
		}
		
		// Resolves the worker code within the current company; radnikid 0 leaves the query without
		// a worker filter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",radnik);
		rs = findCol("radnici", "ID");
		result = !rs.isEmpty();
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		
		// Both paths return true once every check has passed.
		if(aControl == txtPratilacFokusa)
			return true;
		
		return true;
	}

	/**
	 * Stops if validation up to aControl fails. Otherwise it builds the report parameters and the
	 * SQL, loads the rows into pom_kartica, prepares the report, refreshes the table and the
	 * total, and finally hands over to the base printPressed.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if ( !unosIspravanDo(aControl) ) {
			return;
		}
		
		// A fresh map on each run, so no key from an earlier report remains.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca",Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca",Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca",Procedure.telefon_preduzeca);
		paramsMap.put("identbroj_preduzeca",Procedure.identbroj_preduzeca);
		paramsMap.put("maticni_preduzeca",Procedure.maticni_preduzeca);
		paramsMap.put("opcije_bruto",Opcije.bruto);
		paramsMap.put("verzija",Opcije.verzija);	
		paramsMap.put("godina_od","GODINA OD:" + godina);
		paramsMap.put("godina_do","GODINA DO:" + godinado);
		paramsMap.put("mjesec_od",Nazivi.MJESEC(false)+" OD:" + mesec);
		paramsMap.put("mjesec_do",Nazivi.MJESEC(false)+" DO:" + mesecdo);
		paramsMap.put("mesec_naziv",txtMesec_naziv.getText().trim());
		paramsMap.put("mesec",mesec);
		paramsMap.put("godina",godina);
		paramsMap.put("org",org);
		paramsMap.put("org_naziv",txtOrg_naziv.getText()
				.trim());
		paramsMap.put("rj",rj);
		paramsMap.put("rj_naziv",txtRj_naziv.getText()
				.trim());
		paramsMap.put("org_label",Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org. jed:");
		paramsMap.put("rj_label",Dodatak.vodovod_bijeljina() ? "Služba: " : "RJ:");
		paramsMap.put("odjeljenje",Dodatak.vodovod_bijeljina() ? odjeljenje : 0);
		// The odjeljenje name is used when a code was typed and "SVE" when none was; outside the
		// vodovod_bijeljina layout the value is empty.
		paramsMap.put("odj_naziv",Dodatak.vodovod_bijeljina()? odjeljenje != 0 ?  txtOdje_naziv.getText().trim() : "SVE" : "" );
		paramsMap.put("odj_label",Dodatak.vodovod_bijeljina() ? "Odjeljenje:" : "");

		
		// The four _dod strings stay empty unless vodovod_bijeljina() is true; then they add the
		// odjeljenje filter, select columns, join and ordering to both queries.
		String vodovod_bijeljina = "";
		if(Dodatak.vodovod_bijeljina()) vodovod_bijeljina = this.odjeljenjeid != 0 ? " AND (OB.ODJELJENJEID = ? )" : "";
		
		String select_dod = "";
		if(Dodatak.vodovod_bijeljina()) select_dod = ",ODJ.SIFRA AS ODJELJENJE, ODJ.NAZIV AS ODJ_NAZIV";
		
		String left_dod = "";
		if(Dodatak.vodovod_bijeljina()) left_dod = "LEFT OUTER JOIN odjeljenje as ODJ ON " 
		+ "OB.ODJELJENJEID=ODJ.ID";
		
		String order_dod = "";
		if(Dodatak.vodovod_bijeljina()) order_dod = "T.ODJELJENJE,T.ODJ_NAZIV,";
		 
		// Values follow the order of the ? placeholders: the company code first, then the start
		// year followed by the start month three times, then the same for the end period, then
		// each optional filter in the order its condition is appended. A value is added exactly
		// when its condition is, so changing one test without the other shifts every later
		// binding.
		final ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(godina);	
		params.add(mesec);
		params.add(mesec);
		params.add(mesec);
		params.add(godinado);
		params.add(mesecdo);
		params.add(mesecdo);
		params.add(mesecdo);
		if(rbob != 0) params.add(rbob);
		if(rbobdo != 0) params.add(rbobdo);
		if(radnikid != 0) params.add(radnikid);
		if(orgid != 0) params.add(orgid);
		if(rjid != 0) params.add(rjid);
		if(Dodatak.vodovod_bijeljina()){
			if(odjeljenjeid != 0) params.add(odjeljenjeid);
		}
		
		// Sets the worker order within each org. Example: with radioPrezime, orgid 7 and rjid 0,
		// the query ends with ORDER BY O.SIFRA, O.SIFRA,RA.PREZIME,RA.IME,RA.SIFRA.
		String orderBy =" ";
		if(radioSifra.isSelected())
			orderBy = " O." + "SIFRA" + "," +
					  "RA."+ "SIFRA";
		else
			orderBy = " O." + "SIFRA" + "," +
					   "RA."+ "PREZIME" +"," +
					   "RA."+ "IME" +"," +
					   "RA."+ "SIFRA";
		
		
		// Limits the rows to the current company through the worker's SIFRAP.
		final String SIFRAP_P = "RA."+"SIFRAP"+" = ?"; 
		// Uslov: (godina, mjesec) obracuna >= zadanog pocetnog perioda
		final String GODINAMESECDO_P = "0+concat((M."+"GODINA"+")"+","+"(if(M."+"MESEC"+"<10,"+"concat('0'"+","+"M."+"MESEC"+")"+","+"concat(''"+","+"M."+"MESEC"+")"+")))"+">="+"0+concat((?)"+","+"(if(?<10,"+"concat('0'"+","+"?)"+","+"concat(''"+","+"?)"+")))";
		// Uslov: (godina, mjesec) obracuna <= zadanog krajnjeg perioda
		final String GODINAMESECOD_P = "0+concat((M."+"GODINA"+")"+","+"(if(M."+"MESEC"+"<10,"+"concat('0'"+","+"M."+"MESEC"+")"+","+"concat(''"+","+"M."+"MESEC"+")"+")))"+"<="+"0+concat((?)"+","+"(if(?<10,"+"concat('0'"+","+"?)"+","+"concat(''"+","+"?)"+")))";
		// The Rbob bounds apply separately, as M.RBOB >= rbob and M.RBOB <= rbobdo, and each is
		// used only when non-zero.
		final String RBOB_P = "M."+"RBOB" + " >= ?";
		final String  RBOBO_P= "M."+"RBOB" + " <= ?";
		final String RADNIKID_P = "OB." + "RADNIKID = ?";
		final String  ORGID_P= "OB." + "ORGID = ?";
		final String  RJID_P= "OB." + "RJID = ?";
		
       
		String sql = "";
		report = aReport;
		
		// The Totali and Detalji branches build the same query text; an aName matching neither
		// leaves sql empty.
		if(aName.equalsIgnoreCase(Nazivi.Prosjek(false)+" plata - Totali")){
			SystemOut.println("prolaz kroz petlju sql: IzvProsekTotal  ");
			// @b is set to 0 in the derived table b and increased once per output row, giving RBR
			// values 1, 2, 3 over the rows of T; order_dod inserts the odjeljenje columns between
			// RJ_NAZIV and OTAC.
			sql = "SELECT CAST(@b:=@b+1 AS "+ "SIGNED INTEGER" +") as RBR,T.GODINA,T.ORG,T.ORG_NAZIV,T.RJ,"
				    + "T.RJ_NAZIV," + order_dod 
					+ "T.OTAC,"
					+ "T.MESEC,"
					+ "T.RADNIK,"
					+ "T.PREZIME,"
	                + "T.IME,"
	                + "T.NETONAKNAD "  		          					  
					+ " FROM (SELECT @b:=0)b, ";
			
			// Inner query T returns one row per obracun entry, left-joined to worker, org, rj,
			// month and the optional odjeljenje. It is filtered by company, period and the
			// optional ids, and ordered by org and rj when those are fixed, then by orderBy.
			sql += "(SELECT M."+"GODINA"+","+"M."+"MESEC"+"," +
			"RA."+"SIFRA" +" as RADNIK"+","+"RA."+"PREZIME"+","+"RA."+"IME"+","+ "OB."
					+ "NETONAKNAD" + ", " +
			"R."+"SIFRA" +" as RJ"+","+"M."+"RBOB"+","+"O."+"SIFRA" +" as ORG"+","+"RA."+"OTAC" +","+
			"O."+"NAZIV" + " as ORG_NAZIV" + ","+"R."+"NAZIV" + " as RJ_NAZIV "
			+ select_dod
			+ " FROM obracun as OB "
			+ " LEFT OUTER JOIN radnici as RA ON OB.RADNIKID=RA.ID "
			+ " LEFT OUTER JOIN org as O ON OB.ORGID=O.ID "
			+ " LEFT OUTER JOIN rj as R ON OB.RJID=R.ID "
			+ left_dod
			+ " LEFT OUTER JOIN mesec as M ON OB.MESECID=M.ID "
			+ " WHERE  " + SIFRAP_P			
			+ " AND " + GODINAMESECDO_P + " "
			+ " and " + GODINAMESECOD_P + " "
			+ (rbob != 0 ? " and (" + RBOB_P + ")": "")
			+ (rbobdo != 0 ? " and (" + RBOBO_P + ")" : "")
			+ (radnikid != 0 ? " and (" + RADNIKID_P + ")" : "")
			+ (orgid != 0 ? " AND (" + ORGID_P + " )" : "")
			+ (rjid != 0 ? " AND (" + RJID_P + " )" : "")
			+ vodovod_bijeljina
			+ " ORDER BY "  
			+ (orgid != 0 ? " O."+"SIFRA"+"," : "")
			+ (rjid != 0 ? " R."+"SIFRA"+"," : "")
			+ " " + orderBy
			+")T";
			
		}
		if(aName.equalsIgnoreCase(Nazivi.Prosjek(false)+" plata - Detalji")){
			SystemOut.println("prolaz kroz petlju sql: IzvProsekTotal  ");
			sql = "SELECT CAST(@b:=@b+1 AS "+ "SIGNED INTEGER" +") as RBR,T.GODINA,T.ORG,T.ORG_NAZIV,T.RJ,"
				    + "T.RJ_NAZIV," + order_dod 
					+ "T.OTAC,"
					+ "T.MESEC,"
					+ "T.RADNIK,"
					+ "T.PREZIME,"
	                + "T.IME,"
	                + "T.NETONAKNAD "  		          					  
					+ " FROM (SELECT @b:=0)b, ";
			
			sql += "(SELECT M."+"GODINA"+","+"M."+"MESEC"+"," +
			"RA."+"SIFRA" +" as RADNIK"+","+"RA."+"PREZIME"+","+"RA."+"IME"+","+ "OB."
					+ "NETONAKNAD" + ", " +
			"R."+"SIFRA" +" as RJ"+","+"M."+"RBOB"+","+"O."+"SIFRA" +" as ORG"+","+"RA."+"OTAC" +","+
			"O."+"NAZIV" + " as ORG_NAZIV" + ","+"R."+"NAZIV" + " as RJ_NAZIV "
			+ select_dod
			+ " FROM obracun as OB "
			+ " LEFT OUTER JOIN radnici as RA ON OB.RADNIKID=RA.ID "
			+ " LEFT OUTER JOIN org as O ON OB.ORGID=O.ID "
			+ " LEFT OUTER JOIN rj as R ON OB.RJID=R.ID "
			+ left_dod
			+ " LEFT OUTER JOIN mesec as M ON OB.MESECID=M.ID "
			+ " WHERE  " + SIFRAP_P
			+ " AND " + GODINAMESECDO_P + " "
			+ " and " + GODINAMESECOD_P + " "
			+ (rbob != 0 ? " and (" + RBOB_P + ")" : "")
			+ (rbobdo != 0 ? " and (" + RBOBO_P + ")": "")
			+ (radnikid != 0 ? " and (" + RADNIKID_P + ")": "")
			+ (orgid != 0 ? " AND (" + ORGID_P + " )" : "")
			+ (rjid != 0 ? " AND (" + RJID_P + " )": "")
			+ vodovod_bijeljina
			+ " ORDER BY " 
			+ (orgid != 0 ? " O."+"SIFRA"+"," : "")
			+ (rjid != 0 ? " R."+"SIFRA"+"," : "")
			+ " " + orderBy
			+")T";
			
		}
		
		
		// Runs the SQL with params; the result replaces pom_kartica and feeds both the report and
		// the table.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql,params);
		
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov",naslov);
		PripremiReport.Pripremi(this.report, this.pom_kartica, this.paramsMap, application);
		configureTable();
		// Takes the NETONAKNAD total that Procedure.vratiSaldoZaKolone returns for the result and
		// rounds it to two decimals before formatting; for example, 1234.567 becomes 1234.57.
		Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[] {"NETONAKNAD"} );
	    txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NETONAKNAD").doubleValue(), 2 )).trim());
		super.printPressed(aControl, aName, aReport);
	}
	

	/**
	 * Shapes the grid only when the query returned columns. RJ, RJ_NAZIV, OTAC and the odjeljenje
	 * columns get 0, 0, 0 so they take no space on screen while staying in the model, and the row
	 * height is 25 scaled by Procedure.fh.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) { 
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak,"RBR", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak,"GODINA", 50, 85, 100);
			// The ORG columns are titled SEKTOR in the vodovod_bijeljina layout, matching the
			// Sektor label on the screen.
			SwingUtil.setColumn(tblSpisak,"ORG", Dodatak.vodovod_bijeljina() ? "SEKTOR" : "ORG", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak,"ORG_NAZIV", Dodatak.vodovod_bijeljina() ? "SEKTOR NAZ" : "ORG_NAZIV", 100, 150, 300);
			SwingUtil.setColumn(tblSpisak,"RJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak,"RJ_NAZIV", 0, 0, 0);
			if(Dodatak.vodovod_bijeljina()){
				SwingUtil.setColumn(tblSpisak,"ODJELJENJE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak,"ODJ_NAZIV", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak,"OTAC", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak,"MESEC",Nazivi.MJESEC(false), 50, 85, 100);
			SwingUtil.setColumn(tblSpisak,"RADNIK", 50, 85, 100);
			SwingUtil.setColumn(tblSpisak,"PREZIME", 150, 300, 500);
			SwingUtil.setColumn(tblSpisak,"IME", 150, 300, 500);
			SwingUtil.setColumn(tblSpisak,"NETONAKNAD",100, 150, 300);
			
		}
		// The base configuration runs in every case, including when the model has no columns.
		super.configureTable();
	}


}
