/*
 * Builds a Swing screen that recomputes worker pay coefficients from a chosen earlier payroll run
 * and can write the results back to the worker register. The user fills in the period, optional
 * filters and scaling fields. unosIspravanDo re-reads all of them through saEkrana, validates them
 * top to bottom, stops with a help note at whichever field is being entered, and resolves entered
 * codes to database IDs along the way. printPressed with the preview report runs a query that
 * rounds each run coefficient times multiplier over divisor and keeps the rows in pom_kartica. The
 * Knjiženje button then walks those same rows, so a preview has to come first.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * pom_kartica, tblSpisak, paramsMap, report and naslov are not declared here, so they come from
 * IzvjestajMrezaFrame; this class replaces pom_kartica with each new query result.
 */
public class ServisObracunKoeficijentaZaRadnike extends IzvjestajMrezaFrame
{



	/**
	 * Seeds the year from the company's working year and sets multiplier 1, divisor 1 and 5
	 * decimals, so an untouched preview reproduces the run coefficients rounded to five places.
	 * The table starts on an empty model, which is what makes Knjiženje refuse to post before a
	 * preview.
	 */
	public ServisObracunKoeficijentaZaRadnike(Application aApplication)
	{
		super(aApplication, 400, 330);

		setTitle("Obračun koeficijenata za radnike po prethodnom periodu");

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		txtGodina.setText(""+Procedure.godina_preduzeca);

		txtMnozilac.setText("1");
		txtDijelilac.setText("1");
		txtDecimale.setText("5");

		pack();

	}

	/**
	 * Values parsed by saEkrana; 0 means the field was empty or not a number, and for the optional
	 * filters 0 means no filter.
	 */
	private int godina=0, mesec=0, rbob=0,isplata=0,opstina=0,org=0, rj=0, radnik=0,odjeljenje=0;
	/**
	 * Database IDs resolved from the codes above during validation; 0 means no matching row, and
	 * the query then leaves that filter out.
	 */
	private int odjeljenjeid=0, isplataid=0,orgid=0, rjid=0, radnikid=0;

	/**
	 * Applied in the query as KOEF * mnozilac / djelilac; validation rejects 0 for both. Example:
	 * run coefficient 2.4, multiplier 1.05, divisor 1 and three decimals give ROUND(2.52, 3) =
	 * 2.52.
	 */
	private double mnozilac=1;
	private double djelilac=1;

	/**
	 * Rounding places for the new coefficient; validation keeps it in 1..5.
	 */
	private int decimale=5;

	/**
	 * These fields are assigned in initComponents and read right after super() in the constructor,
	 * so they carry no initializer; an explicit "= null" here would run after super() returns and
	 * wipe them.
	 */
	private  javax.swing.JTextField txtOdje_naziv,txtOdjeljenje, txtGodina, txtMesec, txtRbob, txtIsplata,txtOpstina,txtOrg,txtRj, txtRadnik, txtMesec_naziv, txtIsplata_naziv, txtOpstina_naziv,txtOrg_naziv, txtRj_naziv,txtRadnik_naziv,txtPomoc,txtMnozilac,txtDijelilac,txtDecimale,txtRadiFokusa;
	private static final long serialVersionUID = 1L;


	/**
	 * Most input fields get a ProveraUnosaListener tied to this frame. The code fields also get a
	 * NazivPoKljucuListener that fills the matching read-only name field, plus a key listener for
	 * a browse list.
	 */
	@Override
	protected void initComponents()
	{



		txtGodina = SwingUtil.createSelectAllTextField(60,true,4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));


		txtMesec=SwingUtil.createSelectAllTextField(60,true,4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));

		// The month name field is narrower in version S because that version adds the Rbob label
		// and field to the same row.
		txtMesec_naziv= SwingUtil.createReadOnlyTextField((Opcije.verzija.equalsIgnoreCase("S"))?150:265);



		// Rbob is laid out only in version S; elsewhere it stays empty, parses to 0, and the query
		// then matches M.RBOB = 0.
		txtRbob = SwingUtil.createSelectAllTextField(60,true,4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));


		txtIsplata = SwingUtil.createSelectAllTextField(60,true,4);
		txtIsplata.addFocusListener(new ProveraUnosaListener(this));
		txtIsplata.setDocument(new NumberDocument(3));

		txtIsplata_naziv= SwingUtil.createReadOnlyTextField(380);
		// The payment name lookup is scoped to the current company; validation later treats a
		// nonzero code with an empty name as unknown.
		txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv,"ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));


		txtOpstina = SwingUtil.createSelectAllTextField(60,true,4);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));

		txtOpstina_naziv= SwingUtil.createReadOnlyTextField(380);
		// Unlike the other lookups, municipality names are looked up without a company condition.
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv,"OPSTINA", "SIFRA", "NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

		txtOrg = SwingUtil.createSelectAllTextField(60,true,4);
		txtOrg.setDocument(new NumberDocument(3));
		txtOrg_naziv= SwingUtil.createReadOnlyTextField(380);
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv,"ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60,true,4);
		txtRj.setDocument(new NumberDocument(3));
		txtRj_naziv= SwingUtil.createReadOnlyTextField(380);
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv,"RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

		// The department fields exist only in this mode and stay null otherwise, so every later
		// use sits behind the same check.
		if(Dodatak.vodovod_bijeljina())
		{
			txtOdjeljenje = SwingUtil.createSelectAllTextField(60,true,4);
			txtOdjeljenje.setDocument(new NumberDocument(3));
			txtOdje_naziv= SwingUtil.createReadOnlyTextField(250);
			txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
			txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv,"ODJELJENJE","SIFRA","NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
			txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
		}


		// The worker field gets no name listener; its name is filled by unosIspravanDo after a
		// lookup in radnici.
		txtRadnik = SwingUtil.createSelectAllTextField(60,true,4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnik_naziv= SwingUtil.createReadOnlyTextField(380);
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));


		txtMnozilac=SwingUtil.createSelectAllTextField(60,true,4);
		txtMnozilac.addFocusListener(new ProveraUnosaListener(this));
		txtMnozilac.setDocument(new NumberDocument(10,5));

		txtDijelilac=SwingUtil.createSelectAllTextField(60,true,4);
		txtDijelilac.addFocusListener(new ProveraUnosaListener(this));
		txtDijelilac.setDocument(new NumberDocument(10,5));

		txtDecimale = SwingUtil.createSelectAllTextField(60,true,4);
		txtDecimale.addFocusListener(new ProveraUnosaListener(this));
		txtDecimale.setDocument(new NumberDocument(1));

		// A zero-width field placed last on the form; reaching it runs every check in
		// unosIspravanDo and clears the help text.
		txtRadiFokusa=SwingUtil.createSelectAllTextField(0,true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		txtPomoc = SwingUtil.createReadOnlyTextField(876);
		txtPomoc.setText("NAPOMENA: Unesite godinu za koju zelite "+Nazivi.izvještaj(false)+". Obavezan unos godine!");

	}

	/**
	 * Validates only up to the month field, which means the year length check, and then shows the
	 * month help.
	 */
	@Override
	public void actionPerformed(ActionEvent aE)
	{
		unosIspravanDo(txtMesec);
	}






	/**
	 * The single button passes the report name KoeficijentiZaIzmjenu to printPressed, which takes
	 * the preview branch because the name is not knjizenje.
	 */
	@Override
	protected void layoutComponentsEast(Container aControl)
	{

		JPanel content = createBorderPane();
		JPanel lista_istok=createGridPane(0, 1);
		lista_istok.add(createButton(new DoActionMreza(this,"Prikaz koeficijenata za izmjenu","KoeficijentiZaIzmjenu")));
		content.add(lista_istok,BorderLayout.EAST);
		aControl.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aControl)
	{
	}

	@Override
	protected void layoutComponentsCenter(Container aControl)
	{

		JPanel panelOsnovni = createBorderPane();

		JPanel panelTxt = createGridPane(0, 1);

		JPanel p0 = createFlowPane();
		p0.add(SwingUtil.createJLabel("Godina:",90));
		p0.add(txtGodina);
		p0.add(SwingUtil.createJLabel(Nazivi.Mjesec(true),54));
		p0.add(txtMesec);
		if (Opcije.verzija.equalsIgnoreCase("S"))
		{
			p0.add(SwingUtil.createJLabel("Rbob:",54));
			p0.add(txtRbob);
		}
		p0.add(txtMesec_naziv);
		panelTxt.add(p0);

		p0 = createFlowPane();
		p0.add(SwingUtil.createJLabel("Način isplate:",90));
		p0.add(txtIsplata);
		p0.add(txtIsplata_naziv);
		panelTxt.add(p0);


		p0 = createFlowPane();
		p0.add(SwingUtil.createJLabel("Opština:",90));
		p0.add(txtOpstina);
		p0.add(txtOpstina_naziv);
		panelTxt.add(p0);


		p0 = createFlowPane();
		// In this mode the org and rj levels are labelled as sector and service, and the same
		// wording is used in messages and report labels.
		p0.add(SwingUtil.createJLabel((Dodatak.vodovod_bijeljina()?"Sektor:":"Org:"),90));
		p0.add(txtOrg);
		p0.add(txtOrg_naziv);
		panelTxt.add(p0);

		p0 = createFlowPane();
		p0.add(SwingUtil.createJLabel((Dodatak.vodovod_bijeljina()?"Služba:":"Rj:"),90));
		p0.add(txtRj);
		p0.add(txtRj_naziv);
		panelTxt.add(p0);


		if(Dodatak.vodovod_bijeljina())
		{
			p0 = createFlowPane();
			p0.add(SwingUtil.createJLabel("Odjeljenje:",90));
			p0.add(txtOdjeljenje);
			p0.add(txtOdje_naziv);
			panelTxt.add(p0);
		}


		p0 = createFlowPane();
		p0.add(SwingUtil.createJLabel("Radnik:",90));
		p0.add(txtRadnik);
		p0.add(txtRadnik_naziv);
		panelTxt.add(p0);

		p0 = createFlowPane();
		p0.add(SwingUtil.createJLabel("Množi sa:",90));
		p0.add(txtMnozilac);
		p0.add(SwingUtil.createJLabel((Nazivi.Dijeli(false))+" sa:",54));
		p0.add(txtDijelilac);
		p0.add(SwingUtil.createJLabel("Novi koeficijent decimale:",202));
		p0.add(txtDecimale);
		// Kept at the end of the last row so it is the final focus stop after the decimals field.
		p0.add(txtRadiFokusa);
		panelTxt.add(p0);

		panelOsnovni.add(panelTxt,BorderLayout.CENTER);
		aControl.add(panelOsnovni);


	}

	/**
	 * The Knjiženje button routes to the posting branch of printPressed under the name knjizenje.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aControl)
	{
		JPanel p0 = createFlowPane();
		p0.add(createButton(new StampacAction(this,"Štampač",txtGodina)));
		p0.add(createButton(new DoActionMreza(this,"Knjiženje","knjizenje")));
		p0.add(SwingUtil.createJLabel("",760));
		aControl.add(p0);
	}






	/**
	 * Copies every field into its member, using 0 for empty or unparseable text. It runs first in
	 * every unosIspravanDo call, so checks always see the current screen. txtOdjeljenje is read
	 * only in the mode that creates it.
	 */
	public void saEkrana()
	{
		godina=NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec=NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
		rbob=NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);

		isplata=NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);

		opstina=NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);

	    org=NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj=NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if(Dodatak.vodovod_bijeljina())
		{
			odjeljenje=NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		}
		radnik=NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		mnozilac=NumberUtil.strToDoubleDef(txtMnozilac.getText().trim(), 0);
		djelilac=NumberUtil.strToDoubleDef(txtDijelilac.getText().trim(), 0);
		decimale=NumberUtil.strToIntDef(txtDecimale.getText().trim(),0);

	}


	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, after setting
	 * that field's help note, so focusing a field validates only the fields above it. On the first
	 * failure it shows a message, sends focus back to the offending field and returns false. A
	 * control matching none of the fields, such as a button, runs every check. IDs are resolved
	 * along the way, so they are current only for fields above aControl.
	 */
	public boolean unosIspravanDo(Component aControl)
	{

		saEkrana();


		/*### GODINA ###*/
				if (aControl == txtGodina)
				{
					txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite " +Nazivi.izvještaj(false)+". Godina mora biti četvorocifreni broj! Obavezan unos godine!");
					return true;
				}

				// The year is checked by text length only, so "203" fails and "2023" passes.
				if (txtGodina.getText().length() < 4)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
					SwingUtil.setFocusTo(txtGodina,true);
					return false;
				}

				/*### MESEC ###*/
				if (aControl == txtMesec)
				{
					txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite "+Nazivi.izvještaj(false)+". Unos "+Nazivi.mjeseca(false)+" je obavezan!");
					return true;
				}
				// Blank and out-of-range months are caught separately so that an empty field gets
				// the plain "enter month" message.
				if(mesec==0)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Unesite "+ (Nazivi.mjesec(false)) +"!");
					SwingUtil.setFocusTo(txtMesec,true);
					return false;
				}

				if( mesec<1 || mesec>12 )
				{
					SwingUtil.prikaziNeispravanUnos(this,(Nazivi.Mjesec(false))+" mora biti izmedju 0 i 13!");
					SwingUtil.setFocusTo(txtMesec,true);
					return false;
				}


				/*### RBOB ###*/
				if (aControl == txtRbob) return true;

				if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S"))
				{
					SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj obračuna!");
					SwingUtil.setFocusTo(txtRbob,true);
					return false;
				}

				// With mesecpred, month rows are per company, so SIFRAP joins the conditions.
				// Year, month and rbob must match a row, otherwise the name stays empty and the
				// check below fails.
				if (Opcije.mesecpred)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("GODINA", godina);
				dodajUslov("MESEC", mesec);
				dodajUslov("RBOB", rbob);
				CursorTableModel rs = readTab("mesec");
				boolean result = !rs.isEmpty();
				txtMesec_naziv.setText(result?rs.getStringAtCol("NAZIV"):"");
				if (txtMesec_naziv.getText().length() == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan "+ (Nazivi.mjesec(false)) +"!");
					SwingUtil.setFocusTo(txtMesec,true);
					return false;
				}


				/*### ISPLATA ###*/
				if (aControl == txtIsplata)
				{
					txtPomoc.setText("NAPOMENA: Unesite vrstu isplate za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve isplate.");
					// Each time focus reaches the payment field, the divisor is reset to 0.672
					// when the bruto option, version B and year 2021 all hold, and to 1 otherwise,
					// replacing whatever the user typed.
					txtDijelilac.setText(Opcije.bruto&& Opcije.verzija.equalsIgnoreCase("B")&& godina==2021?"0.672":"1");
					return true;
				}
				// An unknown code shows up as an empty name field, because the name listener found
				// no row; code 0 means all payments.
				if (isplata != 0 && txtIsplata_naziv.getText().length() == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji isplata pod unesenom šifrom !");
					SwingUtil.setFocusTo(txtIsplata,true);
					return false;
				}

				// Resolves the payment code to its ID; with no matching row isplataid is 0 and the
				// query adds no O.ISPLATAID filter.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", isplata);
				rs = findCol("isplata", "ID");
				result = !rs.isEmpty();
				isplataid = result?rs.getIntAtCol("ID"):0;


				/*### OPSTINA ###*/
				if (aControl == txtOpstina)
				{
					txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve opštine.");
					return true;
				}
				// The municipality is never turned into an ID; the query filters R.OPSTINA by the
				// entered code.
				if (opstina != 0 && txtOpstina_naziv.getText().length() == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji opština pod unesenom šifrom!");
					SwingUtil.setFocusTo(txtOpstina,true);
					return false;
				}

				/*### ORG ###*/
				if (aControl == txtOrg)
				{
					if (Dodatak.vodovod_bijeljina())
					{
						txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
					}
					else
					{
						txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
					}
					return true;
				}
				if (org != 0 && txtOrg_naziv.getText().length() == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom!" : "Ne postoji org pod unesenom šifrom!");
					SwingUtil.setFocusTo(txtOrg,true);
					return false;
				}

				// orgid is resolved here, before the rj block, because the rj browse and lookup
				// depend on it.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", org);
				rs = findCol("org", "ID");
				result = !rs.isEmpty();
				orgid = result?rs.getIntAtCol("ID"):0;

				/*### RJ ###*/
				if (aControl == txtRj)
				{
					// Rebinds the rj browse to the current orgid each time rj gains focus. With
					// the hospital option, the name listener is swapped for one that looks rj up
					// by ORGID instead of by company.
					KeyListeners.poveziBrowseRj(txtRj, application,orgid);
					if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) // prilagodjava browse rj po orgid filteru
					{
						NazivPoKljucuListener.razvezi(txtRj);
						NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
					}

					if (Dodatak.vodovod_bijeljina())
					{
						txtPomoc.setText("NAPOMENA: Unesite službu za koju želite izvještaj. Preskočite ovo polje u slučaju da želite izvještaj za sve službe.");
					}
					else
					{
						txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radne jedinice.");
					}
					return true;
				}
				if (rj != 0 && txtRj_naziv.getText().length() == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom!");
					SwingUtil.setFocusTo(txtRj,true);
					return false;
				}

				// The rj ID lookup uses the same scope as the name lookup: the chosen org under
				// the hospital option, the company otherwise.
				if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) // za bolnicu rj je vezana u okviru organizacione jedinice
				{
					dodajUslov("ORGID", orgid);
				}
				else
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", rj);
				rs = findCol("rj", "ID");
				result = !rs.isEmpty();
				rjid = result?rs.getIntAtCol("ID"):0;


				/*### ODJELJENJE ###*/
				if (Dodatak.vodovod_bijeljina())
				{
					if (aControl == txtOdjeljenje)
						return true;
					if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0)
					{
						SwingUtil.prikaziNeispravanUnos(this,"Ne postoji odjeljenje pod tom šifrom!");
						SwingUtil.setFocusTo(txtOdjeljenje,true);
						return false;
					}
					// Resolves odjeljenjeid, which gates the extra R.ODJELJENJEID filter in the
					// query.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", odjeljenje);
					rs = readTab("odjeljenje");
					result = !rs.isEmpty();
					odjeljenjeid = result?rs.getIntAtCol("ID"):0;
				}


				/*### RADNIK ###*/
				if (aControl == txtRadnik)
				{
					txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radnike.");
					return true;
				}

				// Looks the worker up by company and code; with no row the ID is 0 and the name
				// parts are empty.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", radnik);
				rs = readTab("radnici");
				result = !rs.isEmpty();
				radnikid = result?rs.getIntAtCol("ID"):0;
				String ime = result?rs.getStringAtCol("IME"):"";
				String prezime = result?rs.getStringAtCol("PREZIME"):"";
				String otac = result?rs.getStringAtCol("OTAC"):"";


				// A nonzero code with no matching worker is rejected; code 0 passes and means all
				// workers.
				if(radnik!=0)
				{
					if(!result)
					{
						txtRadnik_naziv.setText("");
						SwingUtil.prikaziNeispravanUnos(this,"Ne postoji radnik pod tom šifrom!");
						SwingUtil.setFocusTo(txtRadnik,true);
						return false;
					}
				}

				// With no worker found, this leaves just the two separating spaces in the name
				// field.
				txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
				SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
				/*### mnozilac ###*/
				if (aControl == txtMnozilac)
				{
					txtPomoc.setText("NAPOMENA: Unesite broj sa kojim se množi koeficijent iz obračuna za obračun novog koeficijenta. " +
							"Ako želite da koeficijent bude isti kao u izabranom obračunu, unesite broj 1.");
					return true;
				}
				// Also catches non-numeric input, because saEkrana turns it into 0.
				if (mnozilac == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Unesite broj sa kojim se množi koeficijent iz obračuna za obračun novog koeficijenta. \n" +
							"Ako želite da koeficijent bude isti kao u izabranom obračunu, unesite broj 1.");
					SwingUtil.setFocusTo(txtMnozilac, true);
					return false;
				}

				/*### DIJELILAC ###*/
				if (aControl == txtDijelilac)
				{
					txtPomoc.setText("NAPOMENA: Unesite broj sa kojim se " + Nazivi.dijeli(false) + " koeficijent iz obračuna za obračun novog koeficijenta. " +
							"Ako želite da koeficijent bude isti kao u izabranom obračunu, unesite broj 1.");
					return true;
				}
				// Rejecting 0 here keeps the query's division away from a zero divisor.
				if (djelilac == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Unesite broj sa" +
							"kojim se " + Nazivi.dijeli(false) + " koeficijent iz obračuna za obračun novog koeficijenta.\n Ako želite da koeficijent bude isti kao u izabranom obračunu, unesite broj 1.");
					SwingUtil.setFocusTo(txtDijelilac, true);
					return false;
				}
				/*### DECIMALE ###*/
				if (aControl == txtDecimale)
				{
					txtPomoc.setText("NAPOMENA: Unesite broj decimala za obračun novog koeficijenta, od 1 do 5 . Unos decimala je obavezan!");
					return true;
				}
				if (decimale == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Unesite broj decimala!");
					SwingUtil.setFocusTo(txtDecimale, true);
					return false;
				}
				// 0 was handled above with its own message, so this catches only values above 5.
				if (decimale < 1 || decimale > 5)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Broj decimala mora biti između 1 i 5!");
					SwingUtil.setFocusTo(txtDecimale, true);
					return false;
				}



				if (aControl == txtRadiFokusa)
				{
					txtPomoc.setText("");
					return true;
				}




		return true;
	}



	/**
	 * aControl is a button, so the validation call runs every check before either posting the last
	 * preview or running a new one, depending on aReport.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		onShow();
		aControl.setForeground(Color.green);

		SystemOut.println("PRINT !");

		if (!unosIspravanDo(aControl)) return;

		SystemOut.println("PRINT OK");


		// Posts the rows of pom_kartica as they stand from the last preview; the filters and
		// scaling now on screen are not applied again here.
		if (aReport.equalsIgnoreCase("knjizenje"))
		{

			if(pom_kartica.isEmpty())
			{
				SwingUtil.prikaziNeispravanUnos(this,"Nije pokrenut obračun koeficijenata, nema podataka za knjiženje!");
				SwingUtil.setFocusTo(txtGodina,true);
				return;
			}
			for(int i = 0; i<pom_kartica.getRowCount(); i++)
			{

				SystemOut.println("KOEFICIJENT_NOVI--"+pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_NOVI"));

				// Only rows whose new coefficient differs from the register value are written;
				// 2.40 against 2.52 is posted, 2.40 against 2.40 is skipped.
				if(pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_NOVI")!=pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_RADNIK"))
				{
					// One list holding the worker ID serves as the bind value for all three
					// updates below.
					ArrayList<Object> paramsUpdate = new ArrayList<>();
					paramsUpdate.add(pom_kartica.getIntAtCol(i,"ID"));

					IzmjenaPoljaZaDokument.izmjeniPolje(pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_NOVI"), "radnici", "KOEF", " where ID=? ", paramsUpdate);
					IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "radnici", "SIFKOR", " where ID=? ", paramsUpdate);
					IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "radnici", "DATUM_U", " where ID=? ", paramsUpdate);

					// Writes a history row to koef_obracun with the register, run and new
					// coefficients plus application, user and time; the conditions and values
					// collected just before feed insertTab.
					dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i,"ID"));
					dodajUpis("KOEFICIJENT_RADNIK",pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_RADNIK")) ;
					dodajUpis("KOEFICIJENT_OBRACUN",pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_OBRACUN")) ;
					dodajUpis("KOEFICIJENT_NOVI",pom_kartica.getDoubleAtCol(i,"KOEFICIJENT_NOVI")) ;
					dodajUpis("APLIKACIJA",Opcije.aplikacija) ;
					dodajUpis("SIFKOR",Procedure.sifra_korisnika) ;
					dodajUpis("DATUM_U",new Date()) ;
					insertTab("koef_obracun", false);


				}


			}
			// This message appears even when no row differed and nothing was written.
			SwingUtil.prikaziObavjestenje(this,"Knjiženje novih koeficijenata je završeno! Provjerite nove koeficijente u registru radnika.");
			return ;
		}
		else //pripremno
		{
			paramsMap = new HashMap<String, Object>();

			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

			paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
			paramsMap.put("mesec", mesec);
			paramsMap.put("godina", godina);

			paramsMap.put("org", org);
			paramsMap.put("org_naziv", txtOrg_naziv.getText().trim());

			paramsMap.put("rj", rj);
			paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());
			paramsMap.put("org_label",(Dodatak.vodovod_bijeljina()?"Sektor: ":"Org. jed:"));
			paramsMap.put("rj_label",(Dodatak.vodovod_bijeljina()?"Služba: ":"RJ:"));

			paramsMap.put("odjeljenje", Dodatak.vodovod_bijeljina()?odjeljenje:0);
			// Shows "SVE" when no department was chosen and stays empty outside the department
			// mode.
			paramsMap.put("odj_naziv", Dodatak.vodovod_bijeljina()?(odjeljenje!=0?txtOdje_naziv.getText().trim():"SVE"):"");
			paramsMap.put("odj_label", Dodatak.vodovod_bijeljina()?("Odjeljenje:"):"");

			String vodovod="";

			if(Dodatak.vodovod_bijeljina())
			{
				// The department placeholder is added only for a nonzero ID, matching the
				// conditional parameter added below.
				vodovod=odjeljenjeid!=0?" AND (R.ODJELJENJEID = ? )":"";
			}

			// Parameters must follow the placeholder order of the SQL: three for the outer SELECT,
			// four for the period, then the optional filters in text order (payment, worker, org,
			// rj, department, municipality). Example: only org ID 5 chosen gives [mnozilac,
			// djelilac, decimale, company, godina, mesec, rbob, 5].
			ArrayList<Object> params = new ArrayList<Object>();

			params.add(mnozilac);
			params.add(djelilac);
			params.add(decimale);

			params.add(Procedure.sifra_preduzeca);
			params.add(godina);
			params.add(mesec);
			params.add(rbob);
			if(isplataid!=0) params.add(isplataid);
			if(radnikid!=0) params.add(radnikid);
			if(orgid!=0) params.add(orgid);
			if(rjid!=0) params.add(rjid);
			if(Dodatak.vodovod_bijeljina()&& odjeljenjeid!=0) params.add(odjeljenjeid);
			if(opstina!=0) params.add(opstina);

			// The MySQL user variable @b is reset to 0 by the derived table b and incremented per
			// output row, so BROJ runs 1, 2, 3. The new coefficient is computed here from the run
			// coefficient.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, T.SIFRA,T.PREZIME,T.OTAC,T.IME,T.KOEFICIJENT_RADNIK,T.KOEFICIJENT_OBRACUN,ROUND(T.KOEFICIJENT_OBRACUN * ? / ?, ?)KOEFICIJENT_NOVI,T.ID  FROM (SELECT @b:=0)b, ";

			// For the chosen company, year, month and rbob, joins each payroll row to its worker,
			// org and rj and returns the register coefficient next to the run coefficient, ordered
			// by worker code.
			sql += "(SELECT M.GODINA,(R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG,R.PREZIME,R.OTAC,R.IME,(R.KOEF)KOEFICIJENT_RADNIK,(O.KOEF)KOEFICIJENT_OBRACUN,R.ID  FROM obracun AS O  LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID  LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID  LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID  LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID  WHERE M.SIFRAP=?  AND M.GODINA=?  AND M.MESEC=?  AND M.RBOB=? "
					+ (isplataid!=0 ?" AND O.ISPLATAID=? ":"")+(radnikid!=0 ?" AND O.RADNIKID=? ":"")+(orgid!=0?" AND R.ORGID=? ":"")+(rjid!=0?" AND R.RJID=? ":"")+vodovod+ (opstina!=0?" AND R.OPSTINA=? ":"")+"  ORDER BY  R.SIFRA)T";

			// The result replaces pom_kartica, and the posting branch later reads this model.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);

			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);

			// The table is reconfigured before the report is prepared, so the screen shows the new
			// rows.
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, aReport);
		}
	}






	/**
	 * Widths are set only when the model has columns, that is after a query. Width 0 hides ID,
	 * while the column stays in the model for posting.
	 */
	@Override
	protected void configureTable()
	{

		if (pom_kartica.getColumnCount() != 0)
		{

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25*Procedure.fh));

			SwingUtil.setColumn(tblSpisak,			"BROJ",			50,		85,	100);

			SwingUtil.setColumn(tblSpisak,			"BROJ",			50,		80,	120);
			SwingUtil.setColumn(tblSpisak,			"SIFRA",		50,		80,	120);
			SwingUtil.setColumn(tblSpisak,			"PREZIME",		100,	200,400);
			SwingUtil.setColumn(tblSpisak,			"OTAC",			100,	200,400);
			SwingUtil.setColumn(tblSpisak,			"IME",			100,	200,400);

			SwingUtil.setColumn(tblSpisak,			"KOEFICIJENT_RADNIK",		40,	120,240);
			SwingUtil.setColumn(tblSpisak,			"KOEFICIJENT_OBRACUN",	40,	120,240);
			SwingUtil.setColumn(tblSpisak,			"KOEFICIJENT_NOVI",	40,	120,240);

			SwingUtil.setColumn(tblSpisak,			"ID",		0,	0,0);

		}

		super.configureTable();
	}

	/**
	 * In edit mode, opens IzvPoVrstamaSati for the selected row's worker code with the year and
	 * month last parsed from the screen.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		if (aEditMode)
		{
			application.showFrame(new IzvPoVrstamaSati(application, godina,mesec, pom_kartica.getIntAtCol(aRow, "SIFRA")));
		}
	}


}
