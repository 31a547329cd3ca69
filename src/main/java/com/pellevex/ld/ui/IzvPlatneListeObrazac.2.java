package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.io.File;
import java.util.Date;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvPlatneListeObrazac extends IzvjestajFrame
{
	private int godina = 0;
	private int mesec = 0;
	private int rbob = 0;
	private int isplata = 0;
	private int opstina = 0;
	private int org = 0;
	private int odjeljenje = 0;
	private int odjeljenjeid = 0;
	private int rj = 0;
	private int radnik = 0;
	private Date datum = null;
	private JRadioButton radioIzmijenjena;
	private int mesecid = 0;
	private boolean mesec_neto = true;
	private int isplataid = 0;
	private int orgid = 0;
	private int rjid = 0;
	private int radnikid = 0;
	private String entitet_opstine = "";
	private String sifrapp_opstine = "";
	private String bar_kod_osnovne_prijave = "";
	private String lokacija = "";
	

	private JTextField txtBarKodOsnovnePrijave;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtRbob;
	private JTextField txtIsplata;
	private JTextField txtOpstina;
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtRadnik;
	private JTextField txtDatum;

	private JTextField txtMesec_naziv;
	private JTextField txtIsplata_naziv;
	private JTextField txtOpstina_naziv;
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;
	private JTextField txtOrg_naziv;
	private JTextField txtRj_naziv;
	private JTextField txtRadnik_naziv;
	private JTextField txtLokacija;

	
	/**
	 * Copies the screen into members. Empty or non-numeric numbers become 0, which later checks
	 * treat as "not entered" or "all". odjeljenje is read only for vodovod_bijeljina.
	 */
	@Override
	public void saEkrana()
	{
		this.bar_kod_osnovne_prijave = txtBarKodOsnovnePrijave.getText().trim();
		this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		this.mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		this.rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
		this.isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
		this.opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
		this.org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		this.rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		if(Dodatak.vodovod_bijeljina())
			this.odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
		this.datum = Util.strToDate(txtDatum.getText().trim());
		this.radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
		this.lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

    /**
     * Validates the fields in form order, up to the control that receives focus. When that control
     * is reached, its help text is shown and true is returned, so only the fields before it are
     * checked. A failure shows a message, moves focus to the failing field and returns false.
     * Reordering these blocks changes which fields are enforced for a given focus target.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
    	// Refreshes every member from the screen, because later checks read the parsed values
    	// rather than the text fields.
    	saEkrana();
    	CursorTableModel rs;
    	boolean result;
    	
		if (aControl == txtBarKodOsnovnePrijave)
		{
			txtPomoc.setText("NAPOMENA: Unesite broj protokola osnovne prijave za koju šaljete "+Nazivi.izmjenu(false)+"! Ovo polje je obavezno u slučaju "
					+ "slanje"+Nazivi.izmjenjene(false)+" prijave za entitet opštine 'RS'");
			return true;
		}

		if (aControl == txtGodina)
		{
			txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite "+Nazivi.izvještaj(false)+". Godina mora biti četvorocifreni broj! "
					+ "Obavezan unos godine! ");
			return true;
		}
		
		// Only the text length is checked. The parsed godina falls back to 0 for non-numeric text.
		if(txtGodina.getText().length() < 4)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina,true);
			return false;
		}

		if (aControl == txtMesec)
		{
			txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite "+Nazivi.izvještaj(false)+". Unos "+Nazivi.mjeseca(false)+" je obavezan!");
			return true;
		}

		// Zero gets its own message before the 1–12 range check.
		if(mesec == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		
		if(mesec < 1 || mesec > 12)
		{
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti između 1 i 12!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		
		// The conditions added before a readTab or findCol call filter that lookup. The company
		// code applies to months only when Opcije.mesecpred is set.
		if(Opcije.mesecpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		
		dodajUslov("GODINA", godina);
		dodajUslov("MESEC", mesec);
		dodajUslov("RBOB", rbob);
		
		rs = readTab("mesec");
		result = !rs.isEmpty();

		// If no month row is found, the name is cleared, mesecid becomes 0, mesec_neto defaults to
		// true and the date is cleared. The empty name then fails the check below.
		txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
		mesecid = result ? rs.getIntAtCol("ID") : 0;
		mesec_neto = result ? rs.getBoolEunAtCol("NETO") : true;
		txtDatum.setText(result ? Util.formatDate(rs.getDateAtCol("DATISP")) : "");
		
		if(txtMesec_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan mesec!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
		
		if (aControl == txtIsplata)
		{
			txtPomoc.setText("NAPOMENA: Unesite vrstu isplate za koju želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve isplate.");
			return true;
		}
		
		// Zero means all payouts. A nonzero code must already have its name shown, and isplataid
		// stays 0 when there is no match.
		if(isplata != 0 && txtIsplata_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtIsplata,true);
			return false;
		}
			
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",isplata);
		
		rs = findCol("isplata","ID");
		result = !rs.isEmpty();
		
		isplataid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtOpstina)
		{
			txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite "+Nazivi.izvještaj(false)+".");
			return true;
		}
		
		// The municipality is mandatory because its entity and the output location depend on it.
		if(opstina == 0)
		{
			SwingUtil.prikaziObavjestenje(this, "Unesite opštinu!");
			SwingUtil.setFocusTo(txtOpstina,true);
			return false;
		}
			
		if(opstina!= 0 && txtOpstina_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOpstina,true);
			return false;
		}
			
		dodajUslov("SIFRA",opstina);

		CursorTableModel opstinars = readTab("opstina");
		
		result = !opstinars.isEmpty();

		entitet_opstine = result ? opstinars.getStringAtCol("ENTITET") : "";
		sifrapp_opstine = result ? opstinars.getStringAtCol("SIFRAPP") : "";
		
		// This overwrites the location read from txtLokacija in saEkrana, so manual edits are
		// replaced once validation passes opstina. Opcije.lok_ke is joined without a separator, so
		// it must end with '/'. With lok_ke empty and company code 15, this gives
		// "C:/PRENOS/PRIJAVE_PD/15".
		lokacija = entitet_opstine.equalsIgnoreCase("BD") ? "C:/Program-MIP-1023-6/epp/":
			(Opcije.lok_ke.length() > 0 ? Opcije.lok_ke : "C:/PRENOS/")+"PRIJAVE_PD/"+Procedure.sifra_preduzeca;
		
		txtLokacija.setText(lokacija);		
		
		File fileDok = new File(lokacija);
		if(!fileDok.exists())
		{
			File aDirectory = new File(fileDok.getAbsolutePath());                                            
			aDirectory.mkdirs();
		}
	
		// An amended report for an 'RS' municipality cannot go out without the base report's
		// protocol number.
		if(radioIzmijenjena.isSelected())
			if(entitet_opstine.equalsIgnoreCase("RS") && bar_kod_osnovne_prijave.length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite proj protokola osnovne prijave za koju šaljete "+Nazivi.izmjenu(false)+"!");
				SwingUtil.setFocusTo(txtBarKodOsnovnePrijave,true);
				return false;
			}
		
		if(aControl == txtOrg)
		{
			if(Dodatak.vodovod_bijeljina())
			{
				txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve sektore.");
			}
			else
			{
				txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve organizacione jedinice.");
			}
			return true;
		}
		
		if(org!=0 && txtOrg_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !"
							: "Ne postoji org pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtOrg,true);
			return false;
		}

		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",org);
		
		rs = findCol("org","ID");
		result = !rs.isEmpty();
		
		orgid = result ? rs.getIntAtCol("ID") : 0;
		
		if(aControl == txtRj)
		{
			// The rj browse is rebound with the current orgid, so it lists only that unit's
			// entries. The name listener is removed before it is bound again, so only one listener
			// stays attached.
			KeyListeners.poveziBrowseRj(txtRj, application, orgid);
			if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
			{
				NazivPoKljucuListener.razvezi(txtRj);
				NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
			}
			if(Dodatak.vodovod_bijeljina())
			{
				txtPomoc.setText("NAPOMENA: Unesite služba za koji želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve službe.");
			}
			else
			{
				txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radne jedinice.");
			}
			return true;
		}
		
		if (rj != 0 && txtRj_naziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rj pod unesenom šifrom !");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		
		// Under the hospital option, rj codes are unique per org rather than per company.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
		{
			dodajUslov("ORGID", orgid);
		}
		else
		{
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		
		dodajUslov("SIFRA",rj);
		
		rs = findCol("rj","ID");
		
		result = !rs.isEmpty();
		
		rjid = result ? rs.getIntAtCol("ID") : 0;
		
		// Departments exist only for vodovod_bijeljina. Otherwise odjeljenjeid keeps its previous
		// value.
		if(Dodatak.vodovod_bijeljina())
		{
			if(aControl == txtOdjeljenje)
				return true;
			
			if(odjeljenje != 0 && txtOdje_naziv.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
				SwingUtil.setFocusTo(txtOdjeljenje,true);
				return false;
			}
			
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",odjeljenje);
			
			rs = readTab("odjeljenje");
			
			result = !rs.isEmpty();
			
			odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
			
		}
		
		if(aControl == txtRadnik)
		{
			
			txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite "+Nazivi.izvještaj(false)+". "
					+ "Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sve radnike.");
			return true;
		}
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",radnik);
		
		rs = readTab("radnici");

		result = !rs.isEmpty();
		
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		
		String ime = result ? rs.getStringAtCol("IME") : "";
		String prezime = result ? rs.getStringAtCol("PREZIME") : "";
		String otac = result ? rs.getStringAtCol("OTAC") : "";
		
		// Zero means all workers, and an unknown nonzero code is rejected. With zero, the name
		// field receives the two separating spaces.
		if(radnik != 0 && !result)
		{
			txtRadnik_naziv.setText("");
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
			SwingUtil.setFocusTo(txtRadnik,true);
			return false;
		}
		
		txtRadnik_naziv.setText(prezime + " "+otac+" "+ime);
		
		if(aControl == txtDatum)
		{
			txtDatum.selectAll();
			
			txtPomoc.setText(" Za slanje doprinosa upišite zadnji datum u "+Nazivi.mjesecu(false)+" obračuna, a za prijavu poreza datum isplate plate.");
			return true;
		}
		
		return true;
    }
}
