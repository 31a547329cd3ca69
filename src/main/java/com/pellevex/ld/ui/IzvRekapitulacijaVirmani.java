/*
 * Builds a filter window for a payroll obligations report. The user enters a municipality, an
 * org-unit range, a worker, a date range and, in version S, an RBOB number, then presses one of
 * two report buttons. unosIspravanDo checks the fields in screen order and, through saEkrana,
 * copies them into the instance fields that every query reads. printPressed turns those fields
 * into a YYYYMM period range and runs a net-pay summary query and a worker count query whose
 * totals go into paramsMap. It then fills pom_kartica with tax and contribution rows or with
 * deduction rows, depending on which button was pressed. configureTable shows pom_kartica on
 * screen, and PripremiReport.Pripremi builds the report from pom_kartica and paramsMap.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Several members come from IzvjestajMrezaFrame: txtPomoc, paramsMap, pom_kartica, report, naslov,
 * tblSpisak and the dodajUslov, readTab and findCol helpers. They carry the help text, the report
 * parameters and the result rows between the methods below.
 */
public class IzvRekapitulacijaVirmani extends IzvjestajMrezaFrame {
    /**
     * Sets the title and shows the municipality help text, because the municipality field is the
     * first input in the layout and the first one checked.
     */
    public IzvRekapitulacijaVirmani(Application aApp) {
        super(aApp, 400, 340, true);
        setTitle("Obaveze po opštinama uplate");
        pack();
        txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve opštine.");
    }
    /**
     * Codes read from the screen by saEkrana. A value of 0 means the field was empty or not a
     * number, and the queries then leave out that condition.
     */
    private int opstina=0,orgJedOd=0,orgJedDo=0;
    /**
     * radnik is the code the user typed; the queries never filter on it directly but on radnikid,
     * which unosIspravanDo looks up from it.
     */
    private int radnik=0;
    /**
     * Null when Util.strToDate gives no date for the field's text; unosIspravanDo rejects null in
     * both dates before printPressed derives the period from them.
     */
    private Date datumOd=null,datumDo=null;
    /**
     * When nonzero, rbob adds an M.RBOB condition to the net query and to every part of the tax
     * union; the worker count and deduction queries have no such condition.
     */
    private int rbob=0;
    /**
     * Database ID of the worker found for the typed code, or 0 when the lookup found no row; with
     * 0 the queries add no worker condition at all.
     */
    private int radnikid=0;
    /**
     * Name parts of that worker, joined with single spaces into txtRadnikNaziv by unosIspravanDo.
     */
    private String radnikPrezime="",radnikOtac="",radnikIme="";
    
    /**
     * Each code field sits next to a read-only name field; the checks read an empty name beside a
     * nonzero code as a code that does not exist.
     */
    private JTextField txtOpstina, txtOpstinaNaziv, txtOrgJedOd, txtOrgJedOdNaziv, txtOrgJedDo, txtOrgJedDoNaziv;

    private JTextField txtRadnik, txtRadnikNaziv;
    
    private JTextField txtDatumOd, txtDatumDo, txtRbob;
    
    /**
     * Choose which part of each amount is summed: the full amount, the amount without the share
     * paid from the advance, or only that share.
     */
    private JRadioButton radioObavezeUkupno,radioObavezeBezIsplata,radioIsplate;

    private static final long serialVersionUID = 1L;

    /**
     * Each code field gets a numeric document, a ProveraUnosaListener on this window and a browse
     * key listener from KeyListeners. The municipality and org fields also get a
     * NazivPoKljucuListener that fills their name field.
     */
    protected void initComponents() {
        txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(6));
        txtOpstinaNaziv = SwingUtil.createReadOnlyTextField(240);
        // Looks up NAZIV in table OPSTINA by SIFRA for the code in txtOpstina and writes it to
        // txtOpstinaNaziv; the municipality check later depends on that name being filled in.
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina,
                txtOpstinaNaziv, "OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(
                txtOpstina, application));

        txtOrgJedOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrgJedOd.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedOd.setDocument(new NumberDocument(3));
        txtOrgJedOdNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOrgJedOd.addFocusListener(new NazivPoKljucuListener(txtOrgJedOd,
                txtOrgJedOdNaziv, "ORG", "SIFRA", "NAZIV"));
        txtOrgJedOd.addKeyListener(KeyListeners.browseOrg(txtOrgJedOd,
                application));


        txtOrgJedDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrgJedDo.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedDo.setDocument(new NumberDocument(3));
        txtOrgJedDoNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOrgJedDo.addFocusListener(new NazivPoKljucuListener(txtOrgJedDo,
                txtOrgJedDoNaziv, "ORG", "SIFRA", "NAZIV"));
        txtOrgJedDo.addKeyListener(KeyListeners.browseOrg(txtOrgJedDo,
                application));
        
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        // The worker field gets no NazivPoKljucuListener; its name field is filled by the radnici
        // lookup in unosIspravanDo instead.
        txtRadnikNaziv = SwingUtil.createReadOnlyTextField(240);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,
                application));
        
        // Both date fields use DateDocument; saEkrana parses their text with Util.strToDate.
        txtDatumOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        
        txtDatumDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
        
        // RBOB input, laid out only in version S by layoutComponentsCenter.
        txtRbob=SwingUtil.createSelectAllTextField(30, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));
        
        // Obaveze - ukupno is created with true and the other two with false. In version S this
        // group is not laid out, so the net query keeps the full amounts, and the version S tax
        // query ignores the choice anyway.
        radioObavezeUkupno = SwingUtil.createJRadioButton("Obaveze - ukupno", true);
        radioObavezeBezIsplata = SwingUtil.createJRadioButton("Obaveze - bez isplata", false);
        radioIsplate = SwingUtil.createJRadioButton("Isplate", false);
    }

    /**
     * Both buttons run report RekapitulacijaVirmani. printPressed tells them apart by the button
     * name, which selects the tax union or the deduction query. The Obustave button is left out in
     * version S.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(2, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Porezi po opštinama", "RekapitulacijaVirmani")));
        if (!Opcije.verzija.equalsIgnoreCase("S"))
            panelDugmad.add(createButton(new DoActionMreza(this, "Obustave", "RekapitulacijaVirmani")));
        aContainer.add(panelDugmad);        
    }
    
    /**
     * The three radio buttons go into one group pane; the panel is added only outside version S.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelOpcije = createGridPane(1, 1);    
        ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
        nizOpcija.add(radioObavezeUkupno);
        nizOpcija.add(radioObavezeBezIsplata);
        nizOpcija.add(radioIsplate);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
        if (!Opcije.verzija.equalsIgnoreCase("S"))
            aContainer.add(panelOpcije);
    }
    
    /**
     * Blank or non-numeric codes become 0 through the strToIntDef default. Every check starts with
     * this call, so the fields match the screen when printPressed goes on to its queries.
     */
    public void saEkrana() {
    	opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
    	orgJedOd = NumberUtil.strToIntDef(txtOrgJedOd.getText().trim(), 0);
    	orgJedDo = NumberUtil.strToIntDef(txtOrgJedDo.getText().trim(), 0);
    	radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
        rbob=NumberUtil.strToIntDef(txtRbob.getText().trim(),0);
    }

	//vraca true ako je ispravno sve do kontrole (ne ukljucujuci tu kontrolu)
    public boolean unosIspravanDo(Component aControl) {
    	// Re-reading the screen first makes each call check the current text rather than values
    	// left from an earlier call.
    	saEkrana();
    	// Fields are checked in screen order. When aControl is the field being reached, that
    	// field's help text is shown and true is returned, without checking that field or any
    	// field after it. When aControl is none of the input fields, every check runs down to the
    	// date order.
    	CursorTableModel cur;
    	boolean result;
    	
        // kontrola polja opstina
        if (aControl==txtOpstina) {
        	txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve opštine.");
        	return true;
        }
        // A nonzero code with an empty name means no municipality has that code; 0 is accepted and
        // stands for all municipalities.
        if (opstina!=0 && txtOpstinaNaziv.getText().length()==0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtOpstina, true);
            return false;
        }
        dodajUslov("SIFRA", opstina);
        CursorTableModel opstinars = readTab("opstina");        
        result = !opstinars.isEmpty();
        
        
        //kontola polja orgJedOd
        if (aControl==txtOrgJedOd) {
        	// Dodatak.vodovod_bijeljina() only switches the wording between sector and
        	// organizational unit; the rules checked are the same either way.
        	if (Dodatak.vodovod_bijeljina())
        		txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore"); 
        	else
        		txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
        	return true;
        }
        if (aControl==txtOrgJedOd) {
        	return true;
        }
        // Same rule as for the municipality: a nonzero from-code needs its name field filled.
        if (orgJedOd!=0 && txtOrgJedOdNaziv.getText().length()==0) {
        	SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod tom šifrom!":"Ne postoji organizaciona jedinica pod tom šifrom!");
            SwingUtil.setFocusTo(txtOrgJedOd, true);
            return false;
        }
        
      //kontrola polja orgJedDo
        if (aControl==txtOrgJedDo) {
        	if (Dodatak.vodovod_bijeljina())
        		txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
        	else
        		txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
        	return true;
        }
        if (aControl==txtOrgJedDo) {
        	return true;
        }
        // A "from" org code needs a "to" code, and a "to" code needs a "from" code, because the
        // queries add both bounds only when orgJedOd is nonzero.
        if (orgJedOd!=0 && orgJedDo==0 ){
        	SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Unesite do sektor!":"Unesite organizacionu jednicu do!");
            SwingUtil.setFocusTo(txtOrgJedDo, true);
            return false;
        }
        if (orgJedOd==0 && orgJedDo!=0 ){
        	SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Unesite od sektor!":"Unesite organizacionu jednicu od!");
            SwingUtil.setFocusTo(txtOrgJedOd, true);
            return false;
        }
        // Once the pairing rules have passed, a nonzero to-code implies a nonzero from-code, so
        // this check only runs when both bounds are given.
        if (orgJedDo!=0 && txtOrgJedDoNaziv.getText().length()==0) {
        	SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina()?"Ne postoji sektor pod tom šifrom!":"Ne postoji organizaciona jedinica pod tom šifrom!");
            SwingUtil.setFocusTo(txtOrgJedDo, true);
            return false;
        }
        

      //kontrola radnika
        if (aControl==txtRadnik) {
        	txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radnike.");
        	return true;
        }
        if (aControl==txtRadnik) {
        	return true;
        }

        // Looks up the worker by company and code. When no row matches, radnikid becomes 0, so no
        // worker condition is added later. The name field then gets three empty parts joined by
        // two spaces, which is why the check below trims the text.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", radnik);
        cur = readTab("radnici");
        result = !cur.isEmpty();
        radnikid = result ? cur.getIntAtCol("ID") : 0;
        radnikPrezime = result ? cur.getStringAtCol("PREZIME") : "";
        radnikOtac = result ? cur.getStringAtCol("OTAC") : "";
        radnikIme = result ? cur.getStringAtCol("IME") : "";
        txtRadnikNaziv.setText(radnikPrezime+" "+radnikOtac+" "+radnikIme);
        
        SystemOut.println("radnik!=0----"+(radnik!=0));
        SystemOut.println("txtRadnikNaziv.getText().length()==0----"+(txtRadnikNaziv.getText().length()==0));
        SystemOut.println("txtRadnikNaziv.getText().length()==0----"+(txtRadnikNaziv.getText().length()));
        SystemOut.println("txtRadnikNaziv.getText().length()==0----"+(txtRadnikNaziv.getText()));
        // A typed code with no matching worker is rejected; an empty code passes, and the report
        // then covers all workers.
        if (radnik!=0 && txtRadnikNaziv.getText().trim().length()==0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        }
        if(aControl==txtDatumOd){
        	txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za "+Nazivi.izvještaj(false)+". ");
        	return true;
        }
        if(aControl==txtDatumOd) {
        	return true;
        }
        // Unlike the code fields, both dates are required, because printPressed derives the period
        // from them.
        if(datumOd==null){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if(aControl==txtDatumDo){
        	txtPomoc.setText("NAPOMENA: Unesite krajnji datum za period koji Vam je potreban za "+Nazivi.izvještaj(false)+". ");
        	return true;
        }
        if(aControl==txtDatumDo) {
        	return true;
        }
        if(datumDo==null){
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass. Any two dates in the same month make period_od equal period_do, which
        // is the only case where printPressed reads CENARADA.
        if(datumOd.after(datumDo)){
        	SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od završnog!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }
  
    
	/**
	 * Runs for a report button. It validates the input, builds paramsMap and pom_kartica, and then
	 * hands both to PripremiReport. aName is the button label and selects the query set; aReport
	 * is passed to Procedure.vratiNaslovReporta and PripremiReport.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
    // Stops before any query when a check fails; the failing check has already shown its message
    // and moved the focus.
    if (!unosIspravanDo(aControl)) {
    	return;
    }
    
    // A new map on each print, so no parameter from a previous run carries over.
    paramsMap = new HashMap<>();    	
	// These six columns are the ones each final query returns. The empty model made from them
	// stays in pom_kartica when aName matches neither button.
	Vector<String> kolone = new Vector<String>();
	kolone.add("INDIKATOR");
	kolone.add("IND_NAZ");
	kolone.add("SIFRA");
	kolone.add("NAZIV");
	kolone.add("BROJ_PROC");
	kolone.add("IZNOS");

 
	SystemOut.println("kursor");
	pom_kartica = new CursorTableModel(kolone);

	 
	 // Date months count from 0 and years from 1900, so March gives 2+1=3. All queries filter on
	 // the period from year*100+month of datumOd to that of datumDo, so a range may cross years.
	 int mesec_od = datumOd.getMonth() + 1;
	 int mesec_do = datumDo.getMonth() + 1;
	 int rpt_godina = datumOd.getYear() + 1900;
	 int period_od = rpt_godina * 100 + mesec_od;
	 int period_do = (datumDo.getYear() + 1900) * 100 + mesec_do;
	 // Stays 0 unless the period covers a single month.
	 double rpt_cenarada = 0;

	 
	 paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
	 paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
	    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
	    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
	    paramsMap.put("identbroj_preduzeca", (Procedure.identbroj_preduzeca));
	    paramsMap.put("maticni_preduzeca", (Procedure.maticni_preduzeca));
	    // Builds a readable heading. For example, code 12 gives "OPŠTINA: 12-" followed by the
	    // trimmed name field, and 0 gives "SVE OPŠTINE".
	    paramsMap.put("opstina", opstina!=0?"OPŠTINA: "+opstina+"-"+txtOpstinaNaziv.getText().trim():"SVE OPŠTINE");
	    paramsMap.put("mesec_od", datumOd.getMonth()+1);
	    paramsMap.put("mesec_do", datumDo.getMonth()+1);
	    paramsMap.put("godina_od", datumOd.getYear()+1900);
	    paramsMap.put("godina_do", datumDo.getYear()+1900);
	    paramsMap.put("rpt_rbob", rbob);
	    paramsMap.put("org_od", orgJedOd);
	    paramsMap.put("org_do", orgJedDo);
	    // These pass the raw text of the code fields, not the names from the read-only fields.
	    paramsMap.put("org_od_naziv", txtOrgJedOd.getText());
	    paramsMap.put("org_do_naziv", txtOrgJedDo.getText());
	    paramsMap.put("opcije_bruto",Opcije.bruto);
	    paramsMap.put("opcije_netoubruto",Opcije.netoubruto);
	    paramsMap.put("verzija",Opcije.verzija);
	    // Filled only when aName is "Izvodi plata po radniku" and a worker code is entered; any
	    // other case gets an empty string.
	    paramsMap.put("radnik", aName.equalsIgnoreCase("Izvodi plata po radniku")?(
    				radnik!=0?"RADNIK: "+radnik+"-"+txtRadnikNaziv.getText().trim():""):"");
	    paramsMap.put("datumOd",Util.formatDate(datumOd));
	    // datumDo has its dots replaced by slashes after formatting, while datumOd is passed
	    // exactly as formatted.
	    paramsMap.put("datumDo",Util.formatDate(datumDo).replace('.','/'));

	    paramsMap.put("org_label",Dodatak.vodovod_bijeljina()?"Sektor: ":"Org. jed:");
	    
	    double rekapitulacija_broj_radnika=0;
	    
        // Totals handed to the report. The ones not assigned from the net query below go into
        // paramsMap with their initial 0.
        double rpt_netoiznos = 0, rpt_netonaknad = 0, rpt_minrad = 0, rpt_stimulacija = 0,
                rpt_topli = 0, rpt_akontacija = 0, rpt_start = 0, rpt_obustave = 0,
                rpt_dotacija = 0, rpt_porosnov = 0, rpt_bruto = 0, rpt_bruto_vlasnika = 0,
                rpt_oslobiznos = 0, rpt_porosnovav = 0, rpt_fzoraz = 0, rpt_oslobnakn = 0,
                rpt_odbitak = 0, obr_os_sind = 0, rpt_dopr_teret = 0;
        
        // Both buttons go through this block; only the tax-or-deduction query at its end differs
        // between them.
        if (aName.equalsIgnoreCase("Porezi po opštinama") || aName.equalsIgnoreCase("Obustave")) {
        	
        	
        	// SQL fragments for the net query, chosen by the radio buttons and spliced into the
        	// SELECT list.
        	String porosnov = "", obustave = "", obustaveNaIsplate = "";
        	
				// Without payouts, the deduction sum loses the advance term and the tax base loses
				// AVANS. The advance term is AKONTACIJA when the month has
				// PLATA_PRIJE_OPOREZIVANJA='D', else AVANS. For example, KREDIT 100, OBUSTAVA 50
				// and an advance of 200 give 350-200=150.
				if(radioObavezeBezIsplata.isSelected()){
					obustave="(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS))-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))" ;
					porosnov="(SUM(O.POREZOSNOV)-SUM(O.AVANS))";
				 	// For each calculation row, sums the PROCENAT of that worker's NA_ISPLATE='D'
				 	// deductions in the same month, multiplies by the advance, divides by 100 and
				 	// rounds to 2 places. COALESCE gives 0 when there are none. For example,
				 	// percentages 10 and 5 with an advance of 200 give 30. The trailing comma is
				 	// needed because the fragment sits mid-list.
				 	obustaveNaIsplate="SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ISPLATE_OBUS," ;
				}
				else{
					// Otherwise deductions include the advance term, and with Opcije.bruto the tax
					// base is POREZOSNOV minus POREZ.
					obustave="(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))" ;
					porosnov=Opcije.bruto?("(SUM(O.POREZOSNOV-O.POREZ))"):"(SUM(O.POREZOSNOV))";
					obustaveNaIsplate="SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ISPLATE_OBUS,";				
				}
			
	        // CENARADA is read only for a single-month period, from the mesec row for that year
	        // and month. With Opcije.mesecpred the company code is also part of the condition.
	        if (period_od == period_do) {        	   	        	
				if(Opcije.mesecpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("GODINA",rpt_godina);
				dodajUslov("MESEC",mesec_od);
				CursorTableModel rs = findCol("mesec", "CENARADA");
				boolean result = !rs.isEmpty();
				rpt_cenarada = result ? rs.getDoubleAtCol("CENARADA") : 0;
	        }
	        
	        // Parameters for the net query; the company, year and period bounds always come first.
	        ArrayList<Object> params = new ArrayList<Object>();

	        params.add(Procedure.sifra_preduzeca);
	        params.add(rpt_godina);
	        params.add(period_od);
	        params.add(period_do);
	        
	        // Values must be added in the same order as the placeholders in the WHERE clause
	        // below: company, year, period from, period to, then rbob, radnikid, the org range and
	        // municipality, each only when nonzero. Municipality goes in twice because its clause
	        // is "O.OPSTINA=? or O.OPSTINAP=?".
	        if (rbob != 0)
	            params.add(rbob);
	        if (radnikid != 0)
	            params.add(radnikid);
	        if (orgJedOd != 0) {
	            params.add(orgJedOd);
	            params.add(orgJedDo);
	        }
	        if (opstina != 0)
	            params.add(opstina);
	        if (opstina != 0)
	            params.add(opstina);
	        
	        
	    	// Every row is filtered to one company and grouped by M.SIFRAP, so the result has at
	    	// most one row, which the reads below take. In BRUTO_VLASNIKA, O.BRUTO-O.BRUTO adds 0
	    	// for non-owners, so only rows with R.VLASNIK='D' count.
	    	String sql = "SELECT"
    	        + " SUM(O.CENARADA*O.KOEF) START,"
    	        + "SUM(O.NETOIZNOS) IZNOS,"
    	        + "SUM(O.NETONAKNAD) NAKNADE," 
    	        + "SUM(O.STIM_IZNOS)STIM_IZNOS," 
    	        + "SUM(O.TOPLIIZNOS)TOPLIIZNOS," 
    	        + "SUM(O.AVANS)AKONT_IZN," 
    	        + "SUM(O.MINRAD)MINRAD," 
    	        + "SUM(O.DOTACIJA)DOTACIJA," 
    	        + obustave+"OBUSTAVE,"
    	        + "O.DPOO,"
    	        + obustaveNaIsplate
    	        + porosnov+"POROSNOV,"
    	        + "SUM(O.BRUTO)BRUTO,"
    	        + "SUM(IF(R.VLASNIK='D',O.BRUTO,O.BRUTO-O.BRUTO))BRUTO_VLASNIKA,"
    	        + "SUM(O.BRUTOAV)" + "BRUTOAV";

        // The month join supplies company, year, month and RBOB, and the org join supplies the
        // code range. M.GODINA >= rpt_godina follows from the lower YYYYMM bound, so the period
        // conditions set the actual range.
        sql+=" FROM obracun as O "
                + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"
                + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID"
                + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                + " WHERE M.SIFRAP = ? AND M.GODINA >= ?"
                + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ? "
                + (rbob != 0 ? " AND M.RBOB = ? " : "")
                + (radnikid != 0 ? " AND O.RADNIKID = ? " : "")
                + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?  " : "")
                + (opstina != 0 ? " AND (O.OPSTINA=? or O.OPSTINAP=?) " : "") + " "
                + " GROUP BY M.SIFRAP ";
       
       CursorTableModel rekapitulacija_neto = DataCollector.vratiKursorZa(sql, params);
        
       // With no row, every total read below becomes 0.
       boolean result = !rekapitulacija_neto.isEmpty();
       // The net amount from deductions paid out of the advance (ISPLATE_OBUS) moves from
       // deductions into net, and rpt_obustave below takes it out of OBUSTAVE, so their sum stays
       // the same. For example, IZNOS 1000, OBUSTAVE 300 and ISPLATE_OBUS 50 give net 1050 and
       // deductions 250.
       rpt_netoiznos = result ? rekapitulacija_neto.getDoubleAtCol("IZNOS")+rekapitulacija_neto.getDoubleAtCol("ISPLATE_OBUS") : 0;
       rpt_netonaknad = result ? rekapitulacija_neto.getDoubleAtCol("NAKNADE") : 0;
       rpt_porosnov = result ? rekapitulacija_neto.getDoubleAtCol("POROSNOV") : 0;
       rpt_stimulacija = result ? rekapitulacija_neto.getDoubleAtCol("STIM_IZNOS") : 0;
       rpt_akontacija = result ? rekapitulacija_neto.getDoubleAtCol("AKONT_IZN") : 0;
       rpt_obustave = result ? rekapitulacija_neto.getDoubleAtCol("OBUSTAVE")-rekapitulacija_neto.getDoubleAtCol("ISPLATE_OBUS") : 0;
       rpt_bruto = result ? rekapitulacija_neto.getDoubleAtCol("BRUTO") : 0;
       rpt_bruto_vlasnika = result ? rekapitulacija_neto.getDoubleAtCol("BRUTO_VLASNIKA") : 0;
       
       // The report reads each total from paramsMap under its own name.
       paramsMap.put("rpt_netoiznos", rpt_netoiznos);
       paramsMap.put("rpt_cenarada", rpt_cenarada);
       paramsMap.put("rpt_netonaknad", rpt_netonaknad);
       paramsMap.put("rpt_minrad", rpt_minrad);
       paramsMap.put("rpt_stimulacija", rpt_stimulacija);
       paramsMap.put("rpt_topli", rpt_topli);
       paramsMap.put("rpt_akontacija", rpt_akontacija);        
       paramsMap.put("rpt_start", rpt_start);
       paramsMap.put("rpt_obustave", rpt_obustave);
       paramsMap.put("rpt_dotacija", rpt_dotacija);
       paramsMap.put("rpt_porosnov", rpt_porosnov);
       paramsMap.put("rpt_oslobiznos", rpt_oslobiznos);
       paramsMap.put("rpt_bruto", rpt_bruto);
       paramsMap.put("rpt_bruto_vlasnika", rpt_bruto_vlasnika);
       paramsMap.put("rpt_porosnovav", rpt_porosnovav);
       paramsMap.put("rpt_fzoraz", rpt_fzoraz);
       paramsMap.put("obr_os_sind", obr_os_sind);
       paramsMap.put("rpt_oslobnakn", rpt_oslobnakn);
       paramsMap.put("rpt_odbitak", rpt_odbitak);
       paramsMap.put("rpt_dopr_teret", rpt_dopr_teret);

       // Parameters for the worker count, in placeholder order. This query has no RBOB condition,
       // so rbob is not added here.
       ArrayList<Object> params_brojRadnika = new ArrayList<Object>();
       params_brojRadnika.add(Procedure.sifra_preduzeca);
       params_brojRadnika.add(rpt_godina);
       params_brojRadnika.add(period_od);
       params_brojRadnika.add(period_do);
       if (radnikid != 0)
    	   params_brojRadnika.add(radnikid);
       if (orgJedOd != 0) {
    	   params_brojRadnika.add(orgJedOd);
    	   params_brojRadnika.add(orgJedDo);
       }
        if (opstina != 0)
            params_brojRadnika.add(opstina);        
       if (opstina != 0)
           params_brojRadnika.add(opstina);       
       
       // Grouping by RADNIKID yields one row per worker, so the number of rows, not the COUNT
       // value, gives the distinct workers. For example, three workers with two radnisati rows
       // each give 3. The municipality matches either RS.OPSTINA or the worker's R.OPSTINAP.
       String sql_brojRadnika = "SELECT COUNT(RS.RADNIKID)BROJ_RADNIKA"
    		   + " FROM radnisati AS RS "
               + " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
               + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
               + " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
               + " WHERE M.SIFRAP = ? AND M.GODINA >= ?"
               + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
               + (radnikid != 0 ? " AND RS.RADNIKID = ?" : "")
               + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
               + (opstina != 0 ? " AND (RS.OPSTINA = ? or R.OPSTINAP=?) " : "")
               		+ " " + " GROUP BY RS.RADNIKID";
       CursorTableModel c_brojRadnika = DataCollector.vratiKursorZa(sql_brojRadnika, params_brojRadnika);
       result = !c_brojRadnika.isEmpty();
       rekapitulacija_broj_radnika = result ? c_brojRadnika.getRowCount() : 0;
       paramsMap.put("rekapitulacija_broj_radnika", rekapitulacija_broj_radnika);
       
       //Poreski dio
       ArrayList<Object> params_porez = new ArrayList<Object>();
       
       // For "Porezi po opštinama" this list is replaced inside the union branch below. For
       // "Obustave" these name checks are false, so the list ends up as company, year, period
       // bounds, worker ID, org range and the municipality twice, which matches the deduction
       // query's placeholders.
       if(aName.equalsIgnoreCase("Porezi po opštinama") ){
               if (opstina != 0) 
                   params_porez.add(opstina);
               if (opstina != 0)
                   params_porez.add(opstina);
               if (opstina != 0)
                   params_porez.add(opstina);
           }
       
       params_porez.add(Procedure.sifra_preduzeca);
       params_porez.add(rpt_godina);
       params_porez.add(period_od);
       params_porez.add(period_do);
       if (radnikid != 0)
    	   params_porez.add(radnikid);
       if (orgJedOd != 0) {
    	   params_porez.add(orgJedOd);
    	   params_porez.add(orgJedDo);
       }
        if (opstina != 0)
            params_porez.add(opstina);        
       if (opstina != 0)
           params_porez.add(opstina);
       
           if (aName.equalsIgnoreCase("Porezi po opštinama") && opstina != 0)
        	   params_porez.add(opstina);
       
          sql=" ";
          if (aName.equalsIgnoreCase("Porezi po opštinama")) {
        	  // isti skup parametara za svaki dio UNION upita
        	  params_porez=new ArrayList<Object>();
        	  // One parameter set for each UNION part: three parts in version S, two in other
        	  // versions. Each part has its own company, year, period, optional RBOB, worker and
        	  // org range, plus a single OBR_POREZ.OPSTINA placeholder, so the municipality goes
        	  // in once per part.
        	  for(int i=0; i<(Opcije.verzija.equalsIgnoreCase("S")?3:2); i++){
        		  params_porez.add(Procedure.sifra_preduzeca);
        		  params_porez.add(rpt_godina);
        		  params_porez.add(period_od);
        		  params_porez.add(period_do);
        		  if (rbob != 0)
        			  params_porez.add(rbob);
        		  if (radnikid != 0)
        			  params_porez.add(radnikid);
        		  if (orgJedOd != 0) {
        			  params_porez.add(orgJedOd);
        			  params_porez.add(orgJedDo);
        		  }
        		  if(opstina != 0)
        			  params_porez.add(opstina);
        	  }
        	  
        	  String porez="",doprinosi="";
        	  
        	  // Amount expressions for the union used outside version S; the version S union sums
        	  // OBR_POREZ.IZNOS directly and does not use them.
        	  if(radioObavezeUkupno.isSelected()){
        		  porez=" ,SUM(OBR_POREZ.IZNOS)IZNOS ";
        		  doprinosi=" ,SUM(OBR_POREZ.IZNOS)IZNOS ";
        	  }else
        		if(radioObavezeBezIsplata.isSelected()){
        			// Without payouts: the tax minus the part owed on the advance base,
        			// PROCENAT*POROSNOVAV/100, which LEAST caps at the tax itself; a tiny amount
        			// is added before rounding. For example, IZNOS 50, PROCENAT 10 and POROSNOVAV
        			// 200 give 50-20=30.
        			porez=",SUM(ROUND((OBR_POREZ.IZNOS)-LEAST(OBR_POREZ.IZNOS,OBR_POREZ.PROCENAT*O.POROSNOVAV/100+0.00000000001),2)) IZNOS";  
        			// Contributions are handled the same way on BRUTOAV, with the advance part
        			// rounded to 4, then 3, then 2 places, adding a tiny amount before each step.
        			doprinosi=" ,SUM(ROUND((OBR_POREZ.IZNOS)-(ROUND(ROUND(ROUND(OBR_POREZ.PROCENAT*O.BRUTOAV/100+0.00000001,4)+0.00000001,3),2)),2))IZNOS";
        		}else
        			if(radioIsplate.isSelected()){
        				// Payouts only: just the capped advance part, which is 20 with the numbers
        				// above, so the two options give 30 and 20 out of the full 50.
        				porez=",SUM(ROUND(LEAST(OBR_POREZ.IZNOS,OBR_POREZ.PROCENAT*O.POROSNOVAV/100+0.00000000001),2)) IZNOS";
        				doprinosi=" ,SUM(ROUND(ROUND(ROUND(OBR_POREZ.PROCENAT*O.BRUTOAV/100+0.00000001,4)+0.00000001,3),2))IZNOS";
        			}
        	  
        	  // Version S builds three UNION ALL parts, each of which also takes rows with
        	  // POREZID=0. INDIKATOR 1 is taxes (POREZ='D', TERET='N'), 2 is contributions
        	  // (POREZ='N', TERET='N', O.OPSTINAZ=0) and 3 is contributions with TERET='D'. Tax
        	  // rows are grouped by O.OPSTINAP, so each payment municipality gets its own row.
        	  if(Opcije.verzija.equalsIgnoreCase("S")){
              	
              	 sql="SELECT (1)INDIKATOR,('POREZI') IND_NAZ,(POREZ.SIFRA) SIFRA,CAST(CONCAT(POREZ.NAZIV,' -  OPŠTINA:    ', IF(O.OPSTINAP<>0,  O.OPSTINAP, O.OPSTINA)) AS CHAR)NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC " +
              	 		",SUM(OBR_POREZ.IZNOS)IZNOS" +
              	 		" FROM obr_porez AS OBR_POREZ" +
                        " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID" +
                        " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID" +
                        " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID" +
                        " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"+
                        " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"+
                        " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"+
                        " WHERE ((POREZ.POREZ='D' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0) AND M.SIFRAP = ? AND M.GODINA >= ?" +
                        " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" +
                        (rbob != 0 ? " AND M.RBOB = ?" : "") +
                        (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")+
                        (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "") +
                        (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "") +
                        " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN,O.OPSTINAP"+
                        " UNION ALL "+
                        "SELECT (2)INDIKATOR,('DOPRINOSI') IND_NAZ,POREZ.SIFRA,CAST(CONCAT(POREZ.NAZIV, IF(R.VLASNIK='D', ' VLASNIKA', ''))AS CHAR)NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC "+
                        ",SUM(OBR_POREZ.IZNOS)IZNOS"+
                        " FROM obr_porez AS OBR_POREZ"+
                        " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"+
                        " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID" +
                        " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID" +
                        " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"+
                        " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"+
                        " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"+
                        " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='N' AND O.OPSTINAZ=0)OR OBR_POREZ.POREZID=0) AND M.SIFRAP = ? AND M.GODINA >= ?" +
                        " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" +
                        (rbob != 0 ? " AND M.RBOB = ?" : "") +
                        (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")+
                        (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "") +
                        (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "") +
                        " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN,R.VLASNIK" +
                        " UNION ALL "+
                        "SELECT (3)INDIKATOR,('DOPRINOSI NA TERET POSLODAVCA') IND_NAZ,POREZ.SIFRA,CAST(CONCAT(POREZ.NAZIV, IF(R.VLASNIK='D', ' VLASNIKA', ''))AS CHAR)NAZIV," +
                        "(OBR_POREZ.PROCENAT)BROJ_PROC," +
						"SUM(OBR_POREZ.IZNOS)IZNOS " +
						" FROM obr_porez AS OBR_POREZ"+
						" LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"+
						" LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID" +
						" LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID" +
						" LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"+
						" LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"+
						" LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"+
						" WHERE ((POREZ.POREZ='N' AND POREZ.TERET='D')OR OBR_POREZ.POREZID=0) AND M.SIFRAP = ? AND M.GODINA >= ?" +
						" AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" +
						(rbob != 0 ? " AND M.RBOB = ?" : "") +
						(radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")+
						(orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "") +
						(opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "") +
						" GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN,R.VLASNIK";
              		
        	  }else{
              	 // Tax names carry OPSTINAP when it is nonzero, otherwise OPSTINA, plus its
              	 // SIFRAPP and the tax's VRSTAP. Contribution names show OPSTINAZ when KOLONA is 6
              	 // and OPSTINAZ is set, or KOLONA is 8, OPSTINAZ is set and R.FZN_NA_OPSTINAZ='D'.
              	 // The PORZ join finds that municipality's porez row for the same column, whose
              	 // VRSTAP is preferred. HAVING IZNOS<>0 drops groups that sum to zero.
              	 sql="SELECT (1)INDIKATOR,('POREZI') IND_NAZ,(POREZ.SIFRA) SIFRA,CAST(CONCAT(POREZ.NAZIV,' -  OPŠTINA:    ', IF(O.OPSTINAP<>0,  CONCAT(O.OPSTINAP,' - ', OPP.SIFRAPP), CONCAT(O.OPSTINA,' - ', OP.SIFRAPP)),'  -  VP:    ',POREZ.VRSTAP)AS CHAR)NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC " +             	 		
              	 		porez+
              	 		" FROM obr_porez AS OBR_POREZ" +
                        " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID" +
                        " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID" +
                        " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"+
                        " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA = OP.SIFRA"+
                        " LEFT OUTER JOIN opstina AS OPP ON O.OPSTINAP = OPP.SIFRA"+
                        " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"+
                        " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"+
                        " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"+
                        " WHERE ((POREZ.POREZ='D' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0) AND M.SIFRAP = ? AND M.GODINA >= ?" +
                        " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" +
                        (rbob != 0 ? " AND M.RBOB = ?" : "") +
                        (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")+
                        (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "") +
                        (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "") +
                        " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN,O.OPSTINAP"+
                        " HAVING IZNOS<>0 "+
                        " UNION ALL "+
                        "SELECT (2)INDIKATOR,('DOPRINOSI') IND_NAZ,POREZ.SIFRA,"+
                        "CAST(CONCAT(POREZ.NAZIV, IF(R.VLASNIK='D', ' VLASNIKA', ''),' -  OPŠTINA:    ',IF((OBR_POREZ.KOLONA=6 AND O.OPSTINAZ<>0 )OR (OBR_POREZ.KOLONA=8 AND O.OPSTINAZ<>0 AND R.FZN_NA_OPSTINAZ='D'),CONCAT(O.OPSTINAZ,' - ', OPZ.SIFRAPP), CONCAT(O.OPSTINA,' - ', OP.SIFRAPP)),'  -  VP:    ',IFNULL(PORZ.VRSTAP,POREZ.VRSTAP))AS CHAR)NAZIV,"+
                        "(OBR_POREZ.PROCENAT)BROJ_PROC "+
                        doprinosi+
                        " FROM obr_porez AS OBR_POREZ"+
                        " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"+
                        " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID" +
                        " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID" +
                        " LEFT OUTER JOIN opstina AS OP ON O.OPSTINA = OP.SIFRA"+
                        " LEFT OUTER JOIN opstina AS OPZ ON O.OPSTINAZ = OPZ.SIFRA "+
                        " LEFT OUTER JOIN porez AS PORZ ON M.SIFRAP = PORZ.SIFRAP AND O.OPSTINAZ = PORZ.OPSTINA AND PORZ.KOLONA = OBR_POREZ.KOLONA AND (PORZ.ID = OBR_POREZ.POREZID OR OBR_POREZ.SIFRABEN=0)" +
                        " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"+
                        " LEFT OUTER JOIN rj AS RJ ON O.RJID = RJ.ID"+
                        " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"+
                        " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='N')) AND M.SIFRAP = ? AND M.GODINA >= ?" +
                        " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" +
                        (rbob != 0 ? " AND M.RBOB = ?" : "") +
                        (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")+
                        (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "") +
                        (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "") +
                        " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN,R.VLASNIK,O.OPSTINAZ,PORZ.VRSTAP,POREZ.VRSTAP"+
                        " HAVING IZNOS<>0 ";
        	  }
         } else{
         	// Deduction rows have INDIKATOR 3 and one row per deduction code and name, since GROUP
         	// BY 3,4 refers to the third and fourth selected columns. By default they sum
         	// OBR_OB.IZNOS.
         	String obustaveIzv=",SUM(OBR_OB.IZNOS)IZNOS";  
         	// Without payouts: NA_ISPLATE='D' deductions lose PROCENAT percent of the advance,
         	// rounded to 2 places, while others subtract OBR_OB.IZNOS-OBR_OB.IZNOS, which is 0.
         	// For example, IZNOS 120, PROCENAT 10 and an advance of 500 give 120-50=70.
         	if(radioObavezeBezIsplata.isSelected()){
         		obustaveIzv=",SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',ROUND(OBR_OB.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)/100,2),(OBR_OB.IZNOS-OBR_OB.IZNOS)))IZNOS";
         	}
         	// Payouts only: just that advance part, 50 in the example above, while other
         	// deductions add 0.
         	if(radioIsplate.isSelected()){
         		obustaveIzv=",SUM(IF(OB.NA_ISPLATE='D',ROUND(OBR_OB.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)/100,2),(OBR_OB.IZNOS-OBR_OB.IZNOS)))IZNOS";
         	}

         	 // The municipality condition has two placeholders, matching the two municipality
         	 // values at the end of params_porez.
         	 sql="SELECT (3)INDIKATOR,('OBUSTAVE') IND_NAZ,OB.SIFRA,OB.NAZIV,(OBR_OB.PROCENAT)BROJ_PROC"+
           obustaveIzv+
             " FROM obr_obus OBR_OB"+
             " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID"+
             " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID"+
             " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID"+
             " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID"+
             " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"+
             " WHERE M.SIFRAP = ?"+
             " AND M.GODINA >= ?"+
             " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" +
             (radnikid != 0 ? " AND OBR_OB.RADNIKID = ?" : "")+
             (orgJedOd != 0 ? " AND  ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "") +
             (opstina != 0 ? "  AND( O.OPSTINA=? or O.OPSTINAP=? )" : "") +
             " "+
             " GROUP BY 3,4";			
         }                
        
        // Runs whichever SQL was built above with params_porez; the result replaces the empty
        // model and feeds both the table and the report.
        pom_kartica = DataCollector.vratiKursorZa(sql, params_porez);
        	
        }
        
        
	     
		// The title comes from the report and the button name and goes to the report as
		// izv_naslov. configureTable puts the same rows in the on-screen table before
		// PripremiReport builds the report.
		report=aReport;
     	naslov = Procedure.vratiNaslovReporta(report,aName);
        paramsMap.put("izv_naslov", naslov);
    	configureTable();
    	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
	}
	
	/**
	 * Shows pom_kartica in tblSpisak with fixed column sizes when the model has columns, then lets
	 * the parent finish. INDIKATOR gets 0 for all three sizes, so it takes no width on screen.
	 */
	@Override
	protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh.
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IND_NAZ", 100, 200, 300);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 250, 450);
            SwingUtil.setColumn(tblSpisak, "BROJ_PROC", 80, 100, 140);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 100, 150, 250);
        }
        super.configureTable();
    }

    /**
     * One row per filter in a single-column grid, in the same order unosIspravanDo checks them.
     * The RBOB field joins the date row only in version S.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row;
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština: ", 70));
        row.add(txtOpstina);
        row.add(txtOpstinaNaziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina()?"Sektor od: ":"Org jed od: ", 70));
        row.add(txtOrgJedOd);
        row.add(txtOrgJedOdNaziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina()?"Sektor do: ":"Org jed do: ", 70));
        row.add(txtOrgJedDo);
        row.add(txtOrgJedDoNaziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 70));
        row.add(txtRadnik);
        row.add(txtRadnikNaziv);
        content.add(row);
        
        row= createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od: ", 70));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do: ", 69));
        row.add(txtDatumDo);
        if(Opcije.verzija.equalsIgnoreCase("S")){
	        row.add(SwingUtil.createJLabel("RBOB:", 38));
	        row.add(txtRbob);
        }
        content.add(row);
        
        
        aContainer.add(content);        
    }
    
    /**
     * Adds the Štampač button, created with txtOpstina, followed by a blank label 680 wide.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
    	
        JPanel panelPomocSaldo = createGridPane(1, 1);
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtOpstina)));
        red.add(SwingUtil.createJLabel(" ", 680));
        panelPomocSaldo.add(red);
        aContainer.add(panelPomocSaldo);
        
    }    
}
