/*
 * Swing report window over the ledger table nal. The user filters by komitent, putnik, konto, an
 * optional kupac, a date range and saldo bounds, and the window shows one of four views: per-line
 * analytics with a running saldo, totals per konto and komitent, a bonus breakdown, or a
 * due/not-yet-due summary. saEkrana copies the screen into fields, and unosIspravanDo checks them
 * in screen order. printPressed then resolves codes to ids and picks the SQL by the button
 * caption. It fills pom_kartica, shapes the grid, writes three totals and hands the data with
 * paramsMap to PripremiReport. Opcija, Opcije and Dodatak switches decide many visible controls
 * and SQL parts.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacuna;
import com.pellevex.basetools.ui.ZatvaranjeRacunaSkonto;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Holds the filter state that saEkrana copies from the screen; printPressed, saldo and the
 * configureTable methods all read these fields, so a value is only current after saEkrana has run.
 */
public class IzvAnalitickaPoKomitentimaIKontima
        extends IzvjestajMrezaFrame
{
    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Each code field has a read-only Natpis partner that NazivPoKljucuListener fills with the
     * looked-up name; an empty partner next to a nonzero code is how unosIspravanDo tells that a
     * code does not exist.
     */
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    /**
     * Upper end of a putnik range, placed on screen only under one Dodatak check; when it is
     * nonzero the queries replace the single putnik equality with K.PUTNIK between putnik and
     * putnikDo.
     */
    private JTextField txtPutnikDo;
    private JTextField txtPutnikNatpis;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtIznosOd;
    private JTextField txtIznosDo;
    private JTextField txtKupac;
    private JTextField txtKupacNatpis;

    /**
     * Red read-only totals; printPressed fills them with summed DUGUJE, POTRAZ and their
     * difference, while saldo reuses the same three fields for the due, not-yet-due and saldo
     * sums.
     */
    private JTextField txtSaldo;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;

    /**
     * Choose which nal date column every query filters and sorts on (opc_datum); each notifies
     * this window, so actionPerformed moves the start date when the choice changes.
     */
    private JRadioButton radioDatumDok;
    private JRadioButton radioDatumNalog;
    private JRadioButton radioDatumValute;
    private JRadioButton radioDatumRacun;
	/**
	 * Shown and read only under one Dodatak check, where the valuta choice swaps the date term of
	 * the analytic ORDER BY for NAL.VALUTA.
	 */
	private JRadioButton radioDatumDokSort;
	private JRadioButton radioDatumValutaSort;
    
    /**
     * Decide whether komitent grouping and sorting runs by K.NAZIV then K.SIFRA or the reverse,
     * through opc_komt1 and opc_komt2.
     */
    private JRadioButton radioNazivKomt;
    private JRadioButton radioSifraKomt;

    /**
     * The M1, Ug, M2 and Mo groups each add K.<flag> <> 0, K.<flag> = 0 or nothing to the WHERE
     * text of the analytic and total queries; Svi adds nothing.
     */
    private JRadioButton radioSaM1;
    private JRadioButton radioBezM1;
    private JRadioButton radioSviM1;

    private JRadioButton radioSaUg;
    private JRadioButton radioBezUg;
    private JRadioButton radioSviUg;
    
    /**
     * Knjiženo and Neknjiženo add NAL.KNJIZENO = 'D' or 'N' to the queries; Sve adds no condition.
     */
    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;
    
    private JRadioButton radioSaM2;
    private JRadioButton radioBezM2;
    private JRadioButton radioSviM2;

    private JRadioButton radioSaMo;
    private JRadioButton radioBezMo;
    private JRadioButton radioSviMo;

    /**
     * With EUR selected every amount expression is divided by 1.95583 and rounded to 2 places,
     * e.g. 195.58 becomes 100.00.
     */
    private JRadioButton radioKM;
    private JRadioButton radioEUR;

    /**
     * Ino valuta switches amounts to the NAL.DUGUJEV and NAL.POTRAZV columns and divides linked
     * closings by NAL.VAL.
     */
    private JRadioButton radioDomacaValuta;
    private JRadioButton radioInoValuta;
    
    /**
     * Promet joins and filters putnik through NAL.PUTNIK, Komitent through K.PUTNIK; the choice
     * only counts when the putnikPoNalogu options in printPressed hold.
     */
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomt;
       
    /**
     * Working year; it sets the default date range and, with Opcije.viseGodina, a NAL.GODINA
     * filter.
     */
    private int godina = 0;
    
    /**
     * Entered codes (sifrak, putnik, kupac) sit beside the table ids (komtid, kontid, kupacid)
     * that printPressed and saldo look up; an id or code of 0 means that filter is left out of the
     * SQL.
     */
    private int sifrak = 0;
    private int komtid = 0;
    private int putnik = 0;
    private int putnikDo = 0;
    /**
     * Raw konto text, possibly several codes separated by commas, or null when blank; printPressed
     * rewrites it into a quoted list for IN (...), and saEkrana restores the raw text before each
     * later use.
     */
    private String konto = "";
    private int kontid = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Extra foreign-amount select columns set in printPressed; configureTableAnalitika compares
     * the value again to decide whether to hide those columns.
     */
    private String sqlCarinaDevize = "";
    private int kupac = 0;
    private int kupacid = 0;
    /**
     * The kupac feature is active only when this option is on and kasaKupacKredit equals 2; that
     * pair gates the kupac row, buttons, joins, columns and placeholders throughout.
     */
    private boolean kasaKupac = false;
    private double kasaKupacKredit = 0.00;

    /**
     * Saldo bounds used by the total reports; 0 means the bound is unused, so a bound of exactly
     * zero cannot be asked for.
     */
    private double iznosOd = 0.00;
    private double iznosDo = 0.00;
    
    
    /**
     * SQL fragments built by saEkrana and pasted into WHERE, GROUP BY and ORDER BY clauses; each
     * carries its own surrounding spaces.
     */
    private String opc_datum = "";
    private String opc_komt1 = "";
    private String opc_komt2 = "";
    
    /**
     * Opens the window empty with the whole company year as range, e.g. 01.01.Y to 31.12.Y;
     * reports start from the buttons.
     */
    public IzvAnalitickaPoKomitentimaIKontima(Application aApp)
    {
        super(aApp, 500, 280);
        setTitle("Analitika po komitentima i kontima");

        // txtDatumOd already exists here, so the components were built during super(); everything
        // below runs after that build.
        godina = Procedure.godina_preduzeca;
        txtDatumOd.setText("01.01."+godina);
        txtDatumDo.setText("31.12."+godina);
        
        // pom_kartica is the grid model shared with the superclass; it stays empty until a report
        // runs, and every report replaces it and sets it on tblSpisak again.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
    	        
        boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        
        // Fields declared with initializers, such as kasaKupac = false, are assigned after super()
        // returns and would wipe what initComponents stored, so both options are read a second
        // time here for printPressed and saldo.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        
        // With the option read above and a non-blank kor_roditelj, that value becomes the fixed
        // putnik; it must be numeric or parseInt throws NumberFormatException. The name comes from
        // putnik filtered by the SIFRA condition added just before readTab, and stays empty when
        // no row matches; only the text is set, saEkrana turns it into the filter.
        if(opcKrusik)
        {
        	String putnikKorisnik = Procedure.kor_roditelj;

        	if(putnikKorisnik.trim().length() > 0)
        	{
                int intPutnikKorisnik = Integer.parseInt(putnikKorisnik.trim());
                
            	txtPutnik.setText(putnikKorisnik);
            	dodajUslov("SIFRA", intPutnikKorisnik);
                CursorTableModel putnikpom = readTab("putnik");
                
                String nazivPutnikaKrusik = !putnikpom.isEmpty() ? putnikpom.getStringAtCol("NAZIV") : "";
                txtPutnikNatpis.setText(nazivPutnikaKrusik);
            }
        }

        pack();

        SystemOut.println("podesiNaslov tblSpisak 3 "+tblSpisak.getHeight());
        
        // For users with kor_ovl_apl 7 the putnik fields, made read-only in initComponents, are
        // filled from the user's own values: a from/to range under one Dodatak check, otherwise
        // the single kor_javna code; odreagujZa fills the name field.
        if(Procedure.kor_ovl_apl == 7)
        {
            // PIRAMIDA
        	if(Dodatak.piramida())
        	{
                putnik = Procedure.kor_putnikOd;
                txtPutnik.setText(""+putnik);
                NazivPoKljucuListener.odreagujZa(txtPutnik);         
                
                putnikDo = Procedure.kor_putnikDo;
                txtPutnikDo.setText(""+putnikDo);
                NazivPoKljucuListener.odreagujZa(txtPutnikDo);         
            }
        	else
        	{
                putnik = Procedure.kor_javna;
                txtPutnik.setText(""+putnik);
                NazivPoKljucuListener.odreagujZa(txtPutnik);         
        	}
        }
 
    }

    /**
     * Opens the window for a given year and komitent and runs the first analytic report at once,
     * so data shows without a button press.
     */
    public IzvAnalitickaPoKomitentimaIKontima(Application aApp, int aGodina, int aSifrak)
    {
        super(aApp, 500, 280);
        setTitle("Analitika po komitentima i kontima");

        // Set after super() so the field initializers cannot reset them; txtSifrak receives the
        // code further down.
        godina = aGodina;
        sifrak = aSifrak;

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
    	        
        boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        
        if(opcKrusik)
        {
        	String putnikKorisnik = Procedure.kor_roditelj;

        	if(putnikKorisnik.trim().length() > 0)
        	{
                int intPutnikKorisnik = Integer.parseInt(putnikKorisnik.trim());
                
            	txtPutnik.setText(putnikKorisnik);
            	dodajUslov("SIFRA", intPutnikKorisnik);
                CursorTableModel putnikpom = readTab("putnik");
                
                String nazivPutnikaKrusik = !putnikpom.isEmpty() ? putnikpom.getStringAtCol("NAZIV") : "";
                txtPutnikNatpis.setText(nazivPutnikaKrusik);
            }
        }

        pack();

        SystemOut.println("podesiNaslov tblSpisak 3 "+tblSpisak.getHeight());
        
        if(Procedure.kor_ovl_apl == 7)
        {
            // PIRAMIDA
        	if(Dodatak.piramida())
        	{
                putnik = Procedure.kor_putnikOd;
                txtPutnik.setText(""+putnik);
                NazivPoKljucuListener.odreagujZa(txtPutnik);         
                
                putnikDo = Procedure.kor_putnikDo;
                txtPutnikDo.setText(""+putnikDo);
                NazivPoKljucuListener.odreagujZa(txtPutnikDo);         
            }
        	else
        	{
                putnik = Procedure.kor_javna;
                txtPutnik.setText(""+putnik);
                NazivPoKljucuListener.odreagujZa(txtPutnik);         
        	}
        }
        
        // The code is written into the field because printPressed reads it back through saEkrana;
        // odreagujZa fills the name, which unosIspravanDo needs before it accepts a nonzero code.
        txtSifrak.setText(""+sifrak);
        NazivPoKljucuListener.odreagujZa(txtSifrak); 
        
        txtDatumOd.setText("01.01."+godina);
        txtDatumDo.setText("31.12."+godina); 
        
        SwingUtil.setFocusTo(txtSifrak, true);
        SwingUtil.setFocusTo(txtPutnik, true);
        SwingUtil.setFocusTo(txtKonto, true);
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);

        // The control passed is the first component of the east panel, which matches none of the
        // input fields, so unosIspravanDo runs every check; the report layout follows the
        // foreign-currency option.
        printPressed(super.panelE.getComponent(0), "Analitika po kont i komitentima", Opcija.ukljuceno(Opcija.CARINA_DEVIZE)?"analitikapokontuikomDevize":"analitikapokontuikom");

    }

    /**
     * Builds every field and radio button that the layout methods later place. Each input gets a
     * ProveraUnosaListener bound to this window, and each code field also gets a
     * NazivPoKljucuListener naming the table, key column and name column to look up, plus a browse
     * key listener.
     */
    protected void initComponents()
    {
    	txtSifrak = SwingUtil.createSelectAllTextField(55, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        // Length limits: up to 11 digits for komitent, 6 for putnik and kupac, and 200 characters
        // for konto so several comma-separated codes fit.
        txtSifrak.setDocument(new NumberDocument(11));
        // Procedure.fw below 1 chooses the narrower widths here and in the other name fields.
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 190 : 230);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
    	
        boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        
        // Read here because this method runs inside super(), before the constructor body reads the
        // same options again.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        
        // The putnik field type depends on the user: with this option a non-blank kor_roditelj
        // gives a locked field showing that code, a blank one an editable field; without the
        // option kor_ovl_apl 7 gets a read-only field and everyone else an editable one.
        if(opcKrusik)
        {
        	String putnik_korisnik = Procedure.kor_roditelj;
        	
        	if(putnik_korisnik.trim().length() > 0)
        	{
        		SystemOut.println("gore");
                
                txtPutnik = SwingUtil.createReadOnlyTextField(55);
                txtPutnik.setText(putnik_korisnik);                
        	}
        	else
        	{
                txtPutnik = SwingUtil.createSelectAllTextField(55, true, 4);
        	}        	
        }
        else if(Procedure.kor_ovl_apl == 7)
        {
        	txtPutnik = SwingUtil.createReadOnlyTextField(55,4);
        }
        else
        {
        	txtPutnik = SwingUtil.createSelectAllTextField(55, true, 4);
        }
        
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik.setDocument(new NumberDocument(6));
        
        // Under one Dodatak check the name field is 40 narrower, leaving room for txtPutnikDo in
        // the same row.
        if(Dodatak.piramida())
        	txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 135 : 175);
        else
            txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 190 : 230);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        if(Procedure.kor_ovl_apl == 7)
        {
        	txtPutnikDo = SwingUtil.createReadOnlyTextField(55, 4);
        }
        else
        	txtPutnikDo = SwingUtil.createSelectAllTextField(55,true,4);
        
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        // txtPutnikDo writes into the same name field as txtPutnik, so the name shown belongs to
        // whichever code was looked up last.
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

        txtKupac = SwingUtil.createSelectAllTextField(65,true,4);
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupac.setDocument(new NumberDocument(6));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "kupac", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
        
        txtKonto = SwingUtil.createSelectAllTextField(120, true);
        txtKonto.addFocusListener(new ProveraUnosaListener(this));
        txtKonto.setDocument(new StringDocument(200));
        txtKontoNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 125 : 165);
        // Names come from KONT.NAZ keyed by KONTO; a comma-separated list finds no single name,
        // which is why unosIspravanDo lets text with commas pass with an empty name.
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application,true));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtIznosOd = SwingUtil.createSelectAllTextField(75, true, 4);
        txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
        txtIznosOd.setDocument(new NumberDocument(6,2));

        txtIznosDo = SwingUtil.createSelectAllTextField(75, true, 4);
        txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
        txtIznosDo.setDocument(new NumberDocument(6,2));
        
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99,18,14,4,Color.red, Color.white);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99,18,14,4,Color.red, Color.white);
        txtSaldo = SwingUtil.createReadOnlyTextField(99,18,14,4,Color.red, Color.white);
        
        radioDatumDokSort = SwingUtil.createJRadioButton("Sort. dok.", true);
        radioDatumValutaSort = SwingUtil.createJRadioButton("Sort. val.", false);
        
        // The four date radios notify this window; actionPerformed then moves the start date.
        radioDatumDok = SwingUtil.createJRadioButton("Dat. d.", true);
        radioDatumDok.addActionListener(this);
        radioDatumNalog = SwingUtil.createJRadioButton("Dat. n.", false);
        radioDatumNalog.addActionListener(this);
        radioDatumValute = SwingUtil.createJRadioButton("Dat. v.", false);
        radioDatumValute.addActionListener(this);
        radioDatumRacun = SwingUtil.createJRadioButton("Dat. r.", false);
        radioDatumRacun.addActionListener(this);
    	
        radioNazivKomt = SwingUtil.createJRadioButton("Naziv", false);
        radioSifraKomt = SwingUtil.createJRadioButton("Šifra", true);

        // Under one Dodatak check the Sa labels read A to D instead of M1, Ug, M2, Mo; the filters
        // they drive stay the same.
        radioSaM1 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "A" : "M1", false);
        radioBezM1 = SwingUtil.createJRadioButton("Bez", false);
        radioSviM1 = SwingUtil.createJRadioButton("Svi", true);

        radioSaUg = SwingUtil.createJRadioButton(Dodatak.falcon() ? "B" : "Ug", false);
        radioBezUg = SwingUtil.createJRadioButton("Bez", false);
        radioSviUg = SwingUtil.createJRadioButton("Svi", true);

        radioSaM2 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "C" : "M2", false);
        radioBezM2 = SwingUtil.createJRadioButton("Bez", false);
        radioSviM2 = SwingUtil.createJRadioButton("Svi", true);

        radioSaMo = SwingUtil.createJRadioButton(Dodatak.falcon() ? "D" : "Mo", false);
        radioBezMo = SwingUtil.createJRadioButton("Bez", false);
        radioSviMo = SwingUtil.createJRadioButton("Svi", true);

        radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent", false);
        radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet", true);

        // With the option value 3 the Sve choice starts selected, otherwise Knjiženo;
        // layoutComponentsCenter forces Sve again when the option is off.
        double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);

        radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3 ? true : false);
        radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
        radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3 ? true : false);
        
        radioKM = SwingUtil.createJRadioButton("KM", true);
        radioEUR = SwingUtil.createJRadioButton("EUR", false);

        radioDomacaValuta = SwingUtil.createJRadioButton("Domaća Valuta",  true);
        radioInoValuta = SwingUtil.createJRadioButton("INO Valuta",  false);
    }

    /**
     * Puts the option radio groups on top and one row per filter field below. Groups left off
     * screen keep their default selection, and that default still decides the SQL.
     */
    protected void layoutComponentsCenter(Container aContainer)
    {
        JPanel panelGlavni = createBorderPane();

        JPanel panelPolja = createGridPane(0, 1);
        
        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        boolean opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;        

        JPanel panelOpcije = createFlowPane();
        ArrayList<JRadioButton> rBtns;

        JPanel row;
        
        JPanel gridRadioGroups = createGridPane(0,1);

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        // When the option is off the posting group stays hidden and Sve is forced, so printPressed
        // and saldo add no NAL.KNJIZENO condition.
        if(opcijaBezBrisanja)
        	panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
        else
        {
        	radioKnjizeno.setSelected(false);
        	radioSve.setSelected(true);
        }

        // The KM/EUR group exists only for version B; elsewhere KM stays selected and no
        // conversion happens.
        if(Opcije.verzija.equalsIgnoreCase("B")){
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioKM);
            rBtns.add(radioEUR);
            panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
        	}
        
        if(opcija_carina_devize) {
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioDomacaValuta);
            rBtns.add(radioInoValuta);
            panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, false));
        }
        
        gridRadioGroups.add(panelOpcije);
        
        // The putnik-source choice appears only when the PUTNIK option has value 1 or the second
        // option tested here is on, the same test printPressed uses for putnikPoNalogu.
        if(opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA)){        	
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioPutnikPromet);
            rBtns.add(radioPutnikKomt);
                   	
	    	JPanel panelRadioPutnik = createFlowPane();
	    	panelRadioPutnik.add(SwingUtil.createRadioGroupPane(rBtns, false));
	    	gridRadioGroups.add(panelRadioPutnik);
	    	}
        
        panelGlavni.add(gridRadioGroups, BorderLayout.NORTH);


        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 62));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        panelPolja.add(row);
        
        // The kupac row appears only for the kupac feature (option on and value 2).
        if(kasaKupac && kasaKupacKredit == 2){
       	 	row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kupac:", 62));
            row.add(txtKupac);
            row.add(txtKupacNatpis);
            panelPolja.add(row);
           }

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Putnik:", 62));    
        row.add(txtPutnik);
        
        // txtPutnikDo is shown only under this Dodatak check; otherwise it exists off screen and
        // keeps any value the constructor wrote into it.
        if(Dodatak.piramida())
        	row.add(txtPutnikDo);
        
        row.add(txtPutnikNatpis);
        panelPolja.add(row);
       
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:", 62));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 62));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Do:",45));
        row.add(txtDatumDo);
        panelPolja.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos od:", 62));
        row.add(txtIznosOd);
        row.add(SwingUtil.createJLabel("Do:",45));
        row.add(txtIznosDo);
        panelPolja.add(row);
        
        panelGlavni.add(panelPolja, BorderLayout.SOUTH);

        aContainer.add(panelGlavni);
    }

    /**
     * Builds two button columns. Each DoActionMreza carries a caption and a report layout name,
     * and printPressed picks its SQL by the caption, so several captions share one layout while
     * running different queries.
     */
    protected void layoutComponentsEast(Container aContainer)
    {
        JPanel panelGlavni = createBorderPane();

        JPanel dugmadPrvaKolona = createGridPane(0, 1);
        JPanel dugmadDrugaKolona = createGridPane(0, 1);
        
        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

        // Prvo dugme
        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont i komitentima", opcija_carina_devize && !Dodatak.piramida() ? "analitikapokontuikomDevize" : Dodatak.falcon() ? "analitikapokontuikomFalcon" : "analitikapokontuikom")));

        // Same layout choice as the first button; only the caption differs, and that caption makes
        // printPressed compute open amounts.
        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit-otvoreno", opcija_carina_devize && !Dodatak.piramida() ? "analitikapokontuikomDevizeRacun" : Dodatak.falcon() ? "analitikapokontuikomFalcon" : "analitikapokontuikom")));

        if(Dodatak.piramida())
        	dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont i komitentima Devize", "analitikapokontuikomDevize")));
        
        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit(račun)", opcija_carina_devize ? "analitikapokontuikomDevizeRacun" : "analitikapokontuikomRacun")));
        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit(dat.nal)", "AnalitikaPoKontuKomDatn")));
        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Total po kontima i komitentima", "totalpokonikom")));
        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Total po kont/komit bez nula", "totalpokonikom")));
        
        // Several buttons appear only under particular Dodatak checks or options; their captions
        // are still matched in printPressed.
        if(!Dodatak.piramida())
        	dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Total po kont/komit negativan", "totalpokonikom")));
        
        if(Dodatak.dragstes() || Dodatak.hermes())
        	dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit negativan", "analitikapokontuikom")));
        
        if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
               dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po komit.(KASA)", "analitikapokontuikomKASA")));

        if(kasaKupac && kasaKupacKredit == 2){
	        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po komitentu i kupcu", "AnalitikaPoKupcu")));
	        dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Total po komitentu i kupcu", "TotalPoKupcu")));
        }
        
        // Drugo dugme
        dugmadDrugaKolona = createGridPane(0, 1);
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po komitentima i kontima", "analitikapokomitentu")));
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po kontu i komit. bez nula", opcija_carina_devize ? "analitikapokontuikomDevize" : "analitikapokontuikom")));
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Total po komitentu i kontu", "totalpokomikon")));
        
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt", "analitikapokontuiputniku")));
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt bez nula", "analitikapokontuiputniku")));
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Total po kontu,putniku i komt", "totalpokoniputnik")));

        if(Dodatak.dragstes() || Dodatak.hermes())
        	dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Total po kont/komit pozitivan", "totalpokonikom")));
        
        if(Dodatak.dragstes() || Dodatak.hermes())
        	dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit pozitivan", "analitikapokontuikom")));
        
        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Total po kontu/komit-za zatvaranje", "totalpokonikom")));
        
        if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
            dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po komit.(BONUS)", "analitikapokontuikomBonus")));

        if(kasaKupac && kasaKupacKredit == 2) {
	        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po kupcu bez nula", "AnalitikaPoKupcu")));
	        dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Total po kupcu bez nula - KREDIT", "TotalPoKupcu")));
        }
        
        // Odredjivanje broja redova
        int max_comp_count = Math.max(dugmadPrvaKolona.getComponentCount(), dugmadDrugaKolona.getComponentCount());
        
        dugmadPrvaKolona.setLayout(new GridLayout(max_comp_count,1));
        dugmadDrugaKolona.setLayout(new GridLayout(max_comp_count,1));
        
        panelGlavni.add(dugmadPrvaKolona, BorderLayout.WEST);
        panelGlavni.add(dugmadDrugaKolona, BorderLayout.EAST);

        aContainer.add(panelGlavni);
    }

    /**
     * Date-column radios sit in a 2 by 2 grid on top, the komitent-order and flag groups below.
     */
    protected void layoutComponentsWest(Container aContainer)
    {
        JPanel borderOstali = createBorderPane();
        JPanel gridOstali;
        gridOstali = createGridPane(0,1);

        JPanel borderDatum = createBorderPane();
        JPanel gridDatum = createGridPane(1,1);
        
        JPanel borderKonacni = createBorderPane();
        
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDatumDok);
        rBtns.add(radioDatumNalog);

        rBtns.add(radioDatumValute);
        rBtns.add(radioDatumRacun);

        gridDatum.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2));

        // The sort pair is shown only under this Dodatak check, the same check under which
        // printPressed reads it.
        if (Dodatak.falcon())
        {
    	rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDatumDokSort);
        rBtns.add(radioDatumValutaSort);
        gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
        }

    	rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioNazivKomt);
        rBtns.add(radioSifraKomt);
       	gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
 
       	rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaM1);
        rBtns.add(radioBezM1);
        rBtns.add(radioSviM1);
       	gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
 
       	rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaUg);
        rBtns.add(radioBezUg);
        rBtns.add(radioSviUg);
       	gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
        
       	rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaM2);
        rBtns.add(radioBezM2);
        rBtns.add(radioSviM2);
       	gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
 
       	rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaMo);
        rBtns.add(radioBezMo);
        rBtns.add(radioSviMo);
       	gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
 
    	borderDatum.add(gridDatum, BorderLayout.NORTH);
    	
    	borderOstali.add(gridOstali, BorderLayout.NORTH);
    	
        borderKonacni.add(borderDatum, BorderLayout.NORTH);
        borderKonacni.add(gridOstali, BorderLayout.SOUTH);
        
        aContainer.add(borderKonacni);
    }  

    /**
     * Printer button first. Users whose kor_ovl_apl is not 6 or 7 also get Zatvaranje, and under
     * one Dodatak check a mail button. The Ukupno label width follows the button count: 550 with
     * neither, 455 with Zatvaranje, 355 with both.
     */
    protected void layoutComponentsSaldo(Container aContainer)
    {
        JPanel row = createFlowPane();

        row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));
        
        if(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7){
          row.add(SwingUtil.createJLabel("Ukupno:", 550, 14, Color.red));
        } else{
            // The report name zatvaranje sends printPressed into its closing branch instead of
            // running a query.
            row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje", "zatvaranje")));
            
            if(Dodatak.dragstes()) {
                row.add(createButton(new IzvStampaPodatakaAction(this, "Slanje email-a", "mail")));
                row.add(SwingUtil.createJLabel("Ukupno:", 355, 14, Color.red));
            	}
            else
            	row.add(SwingUtil.createJLabel("Ukupno:", 455, 14, Color.red));
        }
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        row.add(txtSaldo);
        row.add(SwingUtil.createJLabel("", 10));
        
        aContainer.add(row);
    }
    
    /**
     * Copies the screen into the filter fields. Blank or non-numeric codes and amounts become 0
     * and a blank konto becomes null; a date Util.strToDate cannot read yields null, which
     * unosIspravanDo rejects.
     */
    public void saEkrana()
    {
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
        konto = TextUtil.nullIfEmpty(txtKonto.getText());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0.00);
        iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0.00);

        // Podelementi
        opc_datum = radioDatumDok.isSelected() ? " NAL.DATD " : radioDatumNalog.isSelected() ? " NAL.DATN " : radioDatumRacun.isSelected() ? " NAL.DATUM_RACUNA " : " NAL.VALUTA";
        // The same two columns in swapped order; e.g. with Naziv selected a GROUP BY built from
        // them reads K.NAZIV , K.SIFRA.
        opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ";
        opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ";
        
        // The kupac code is read only with the feature on; otherwise it keeps its earlier value, 0
        // unless set before.
        if(kasaKupac && kasaKupacKredit == 2)
         kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
    }

    /**
     * Checks fields in screen order and returns true once it reaches aControl, before checking
     * that control itself. Leaving a field therefore checks only the fields above it, and leaving
     * txtSifrak checks nothing. Any other control, such as a report button, runs every check. A
     * failure shows a message, moves focus to the bad field and returns false.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        if (aControl == txtSifrak)
            return true;
        saEkrana();

        if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        
        if (kasaKupac && kasaKupacKredit == 2)
        {
        	if (aControl == txtKupac)
        		return true;

        	if (kupac != 0 && txtKupacNatpis.getText().length() == 0)
            {
        		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru grupe kupca.");
        		SwingUtil.setFocusTo(txtKupac, true);
        		return false;
            }
        }
        
        if (aControl == txtPutnik)
            return true;

        if (putnik != 0 && txtPutnikNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
            SwingUtil.setFocusTo(txtPutnik, true);
            return false;
        }
 
        if (aControl == txtPutnikDo)
            return true;
        
        // Leaving konto under one Dodatak check with ovlascenje 2 replaces the text by a fixed
        // comma list and locks the field; the commas let the name check below pass.
        if (aControl == txtKonto)
        {
        	if (Dodatak.toda() && Procedure.ovlascenje == 2)
            {
                txtKonto.setText("2010,2020,2030,2040");
                txtKonto.setEditable(false);
            }

            return true;
        }
        
        // A konto with no name fails unless the text holds a comma, since a list like 2010,2020
        // has no single name.
        if (konto != null && txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(","))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }
  
        // With the option tested here and ovlascenje 3 only konto codes starting with 201 pass; an
        // empty konto fails as well.
        boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        if (opcKrusik && ((konto == null) || (!konto.startsWith("201"))) && Procedure.ovlascenje == 3)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        if (aControl == txtDatumOd)
            return true;

        if (datumOd == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo)
            return true;

        if (datumDo == null)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Upiti datume moraju biti datumOd <= datumDo
        if (datumOd.after(datumDo))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        // Leaving the amount-from field refreshes the grid through saldo, and it runs only after
        // both dates passed, so saldo always has them.
        if(aControl == txtIznosOd)
        {
        	saldo(); // ukoliko se odkucao iznos, ovo ce da izracuna
        	return true;
        }
            
        if(aControl == txtIznosDo)
        {
            return true;
        }
            
        return true;
    }
    
    /**
     * Runs one report. It reads and checks the input, resolves ids, then branches on aReport for
     * the zatvaranje and mail actions and on the caption aName for the analytic, KASA and total
     * queries. Each query branch fills pom_kartica, sets report and naslov and passes them to
     * PripremiReport. super.printPressed runs at the end unless a branch returned early.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        saEkrana();

        if (!unosIspravanDo(aControl))
            return;

        // T forms serve the wrapped analytic query, NAL forms the total queries; they are swapped
        // below for EUR or ino valuta.
        String duguje = "T.DUGUJE";
        String potraz = "T.POTRAZ";
        String iznos = "T.IZNOS";
        String saldo = "T.DUGUJE-T.POTRAZ";
        
        String nalduguje = "NAL.DUGUJE";
        String nalpotraz = "NAL.POTRAZ";
        String nalsaldo = "NAL.DUGUJE-NAL.POTRAZ";
        
        // EUR wraps each form in a division by 1.95583 rounded to 2 places, e.g. DUGUJE 391.17
        // shows as 200.00.
        if(radioEUR.isSelected())
        {
        	duguje = "round(T.DUGUJE/1.95583,2)";
        	potraz = "round(T.POTRAZ/1.95583,2)";
        	iznos = "round(T.IZNOS/1.95583,2)";
        	saldo = "round((T.DUGUJE-T.POTRAZ)/1.95583,2)";

        	nalduguje = "round(NAL.DUGUJE/1.95583,2)";
        	nalpotraz =  "round(NAL.POTRAZ/1.95583,2)";
        	nalsaldo = "round((NAL.DUGUJE-NAL.POTRAZ)/1.95583,2)";        
        }
        
        // Ino valuta replaces only the NAL forms; the T forms keep their names because the inner
        // analytic query already aliases NAL.DUGUJEV as DUGUJE. With EUR also selected, these ino
        // forms win over the divided NAL forms.
        if(radioInoValuta.isSelected())
        {
        	nalduguje = "NAL.DUGUJEV";
        	nalpotraz =  "NAL.POTRAZV";
        	nalsaldo = "NAL.DUGUJEV-NAL.POTRAZV";        
        }
        
        // putnikPoNalogu makes putnik filters and joins use NAL.PUTNIK instead of K.PUTNIK; it
        // needs both the option test and the Promet radio.
        boolean opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;
        boolean putnikPoNalogu = false;
        if((opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA)) && radioPutnikPromet.isSelected())
        {
        	putnikPoNalogu =  true;
        }
        
        String sql;
        
        // Only the SIFRAP condition belongs to the if; the SIFRA condition is added every time,
        // and findCol on komt returns the matching ID. With no match komtid is 0 and the queries
        // drop the komitent filter.
        if(Opcije.komtpred)
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        	dodajUslov("SIFRA",sifrak);
        	CursorTableModel rs = findCol("komt","ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // Same lookup for konto: only SIFRAP depends on Opcije.kontpred, and kontid is 0 when no
        // row matches.
        if(Opcije.kontpred)
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);	
        	dodajUslov("KONTO",konto);
        	rs = findCol("kont","ID");
        kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The kupac id is looked up only for the kupac feature; otherwise kupacid keeps its
        // earlier value.
        if(kasaKupac && kasaKupacKredit == 2)
        {
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);        	
            dodajUslov("SIFRA", kupac);
            rs = readTab("kupac");
        	kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        
        // Runs before the konto text is quoted, so the dialogs and browse frames receive the raw
        // konto; the branch returns without calling super.printPressed.
        if(aReport.equalsIgnoreCase("zatvaranje"))
        {
            if(Opcije.fin_vk){
            	// With fin_vk, the option tested here and a konto starting with 1 for version H or
            	// 2 otherwise, a closing dialog opens: ZatvaranjeRacuna for version B,
            	// ZatvaranjeRacunaSkonto for the others. Any other fin_vk case opens BrowseIos2.
            	if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && konto != null && konto.startsWith(Opcije.verzija.equalsIgnoreCase("H")?"1":"2"))
            	{
            		if(Opcije.verzija.equalsIgnoreCase("B"))
            		{
            			ZatvaranjeRacuna form1 = new ZatvaranjeRacuna(application.getMainFrame(),godina,kontid,komtid);
            			if (form1.execute())
            			{
            				SystemOut.println(" dddd ");
            			}
            		}
            		else
            		{
            			ZatvaranjeRacunaSkonto form1 = new ZatvaranjeRacunaSkonto(application.getMainFrame(),godina,kontid,komtid);
            			if (form1.execute())
            			{
            				SystemOut.println(" dddd ");
            			}
            		}
            	}
            	else
            	{
            		BrowseIos2 form = new BrowseIos2(application,godina,sifrak,konto,0,0,0," ",0.00,txtSifrakNatpis.getText(),komtid,kontid,txtSifrak);
            		application.showFrame(form);
            	}
            }
            else{
            	// Without fin_vk BrowseIos1 opens, with kupacid in its argument list when the
            	// kupac feature is on.
            	if(kasaKupac && kasaKupacKredit == 2)
            	{
            		BrowseIos1 form = new BrowseIos1(application,godina,sifrak,konto,0,0," ",0.00,txtSifrakNatpis.getText(),komtid,kupacid,kontid,txtSifrak);
            		application.showFrame(form);                	
            	}
            	else
            	{
            		BrowseIos1 form = new BrowseIos1(application,godina,sifrak,konto,0,0," ",0.00,txtSifrakNatpis.getText(),komtid,kontid,txtSifrak);
            		application.showFrame(form);
            	}
            }
            return;
        }

        // The mail frame gets the current grid and does not return; no caption block matches its
        // caption, so only super.printPressed follows.
        if(aReport.equalsIgnoreCase("mail"))
        {
         IzvAnalitikaSlanjeMaila form = new IzvAnalitikaSlanjeMaila(application, pom_kartica, putnik, datumOd, datumDo, konto);
         application.showFrame(form);
        	
        }

        // Konta se pretvaraju u listu vrednosti pod navodnicima za IN uslov
        if (konto != null) 
          	{
           	// Each comma-separated part is put in single quotes with backslashes and quotes
           	// doubled, e.g. 2010,20'1 becomes '2010','20''1'. Parts are not trimmed, so 2010, 2020
           	// keeps the space before the second code.
           	List<String> lista = Arrays.asList(konto.split(","));
        	konto = "";

        	for (int i = 0; i < lista.size(); i++) 
        		{
            	konto += "'" + lista.get(i).replace("\\", "\\\\").replace("'", "''") + "'" + (i < lista.size() - 1 ? "," : "");
        		}
          	}
        
        // Two joins to nal_ios: D matches this line as the debit-side entry (NALOGD, REDD), P as
        // the credit side (NALOGP, REDP). fin_vk also matches the document type and viseGodina
        // also GODINA. Summing D.IZNOS or P.IZNOS per line gives how much of it is closed.
        String leftNal_ios = Opcije.fin_vk ? " LEFT OUTER JOIN nal_ios AS D ON  NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD "+(Opcije.viseGodina ?  " AND NAL.GODINA=D.GODINA " : "")+" AND  NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"+
        		" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP "+(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "")+"  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP"
        		: " LEFT OUTER JOIN nal_ios AS D ON  NAL.SIFRA=D.SIFRA "+(Opcije.viseGodina ?  " AND NAL.GODINA=D.GODINA " : "")+"  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD"+
            	    " LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA "+(Opcije.viseGodina ? " AND NAL.GODINA=P.GODINA " : "")+"  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP";

		
        // A new map on every press, so parameters from an earlier report never carry over.
        paramsMap = new HashMap();
        // The logo parameter is set only for the KASA layout under this option outside version B;
        // its path is Opcije.staragod with slashes turned into backslashes plus a gif folder and a
        // per-version file name.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
        {
         if(aReport.equalsIgnoreCase("analitikapokontuikomKASA"))
         paramsMap.put("logo_pecat", new String(Opcije.staragod.replace('/', '\\')+"gif\\"+(Opcije.verzija.equalsIgnoreCase("S") ? "pecat_srb" : "pecat_cg")+".gif"));
        }
        paramsMap.put("DATUMOD", Util.formatDate(datumOd));
        paramsMap.put("DATUMDO", Util.formatDate(datumDo));
        paramsMap.put("DATUMDO1", datumDo);
        paramsMap.put("PO_DATUMU", radioDatumDok.isSelected() ? " PO DATUMU DOKUMENTA " : radioDatumNalog.isSelected() ? " PO DATUMU NALOGA " : " PO DATUMU VALUTE ");
        paramsMap.put("PUTNIK", putnik);
        paramsMap.put("opc_datum", opc_datum);
        
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);

        paramsMap.put("KONTO", konto);
        paramsMap.put("NAZ", TextUtil.nullIfEmpty(txtKontoNatpis.getText()));
        // Passed to the report as NULL_DATUM; actionPerformed writes the same value into the start
        // field.
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        
        // Report texts come in a version S wording and a wording for the other versions; for
        // version H the currency word also depends on the company year.
        paramsMap.put("MOLBA", Opcije.verzija.equalsIgnoreCase("S") ? "Molimo vas da nam vratite jedan overen primerak." : "Molimo vas da nam vratite jedan ovjeren primjerak.");
        paramsMap.put("UPIT", Opcije.verzija.equalsIgnoreCase("S") ? "Napomena : Osporavamo iskazano stanje u celini" : "Napomena : Osporavamo iskazano stanje u cjelini");
        paramsMap.put("VALUTA", Opcije.verzija.equalsIgnoreCase("S") ? " Din iz sledećih razloga:" : (Opcije.verzija.equalsIgnoreCase("H")? (Procedure.godina_preduzeca < 2023 ? " HRK iz sljedećih razloga:" : "EUR iz sljedećih razloga:") : (Opcije.verzija.equalsIgnoreCase("C") ? " EUR iz sljedećih razloga:" : " KM iz sledećih razloga:")));
        paramsMap.put("DJELIMICNO", Opcije.verzija.equalsIgnoreCase("S") ? "  delimično za iznos od" : "  djelimično za iznos od");
        paramsMap.put("POVERILAC", Opcije.verzija.equalsIgnoreCase("S") ? "Poverilac :" : "Povjerilac :");
        paramsMap.put("ZRACUN", Opcije.verzija.equalsIgnoreCase("S") ? "Tekući račun:" : "Žiro račun:");
                
        // Report subtitle built from the chosen filters, e.g. M1 set to Sa plus Knjiženo gives "
        // (SA M) (KNJIŽENO)".
        String chek = radioSaM1.isSelected() ? " (SA M)" : radioBezM1.isSelected() ? " (BEZ M)" : "";
        chek += radioSaUg.isSelected() ? " (SA UG)" : radioBezUg.isSelected() ? " (BEZ UG)" : "";
        chek += radioSaM2.isSelected() ? " (SA M1)" : radioBezM2.isSelected() ? " (BEZ M1)" : "";
        chek += radioSaMo.isSelected() ? " (SA Mo)" : radioBezMo.isSelected() ? " (BEZ Mo)" : "";
        chek += radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";
        chek += (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje")) ? " (TOTAL ZA ZATVARANJE)" : "";
        chek += (aName.equalsIgnoreCase("Total po kont/komit negativan")) ? " (NEGATIVAN)" : "";
        // Total captions append the saldo bounds, e.g. iznosOd 100 and iznosDo 500 append " SALDO
        // OD : 100.0 DO : 500.0".
        chek += (aName.equalsIgnoreCase("Total po kontima i komitentima") ||
        		aName.equalsIgnoreCase("Total po kont/komit bez nula") ||
        		aName.equalsIgnoreCase("Total po kont/komit negativan") ||
        		aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ||
        		aName.equalsIgnoreCase("Total po kontu,putniku i komt") ||
        		aName.equalsIgnoreCase("Total po komitentu i kupcu") ||
        		aName.equalsIgnoreCase("Total po kupcu bez nula - KREDIT") ||
        		aName.equalsIgnoreCase("Total po komitentu i kontu") ||
        		aName.equalsIgnoreCase("Total po kont/komit pozitivan"))?
        		((iznosOd != 0.00 ? " SALDO OD : " + iznosOd : "") +
        				(iznosOd != 0.00 && iznosDo != 0.00 ? " DO : " + iznosDo : "") +
        				(iznosOd == 0.00 && iznosDo != 0.00 ? " SALDO OD : " + iznosDo : "")) : "";
        paramsMap.put("chek", chek);
        
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        paramsMap.put("valuta", opcija_sep ? "EURO" : "VALUTA");
          
        // komtZaStampu is a superclass field; it gets the entered komitent code, not its id.
        komtZaStampu = sifrak;
             
        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

        // Foreign columns are added only under the foreign-currency option for a layout name
        // containing Devize or analitikapokontuiputniku. The otvoreno caption gets open foreign
        // amounts, each closing divided by NAL.VAL, while the others get the plain VAL, DUGUJEV
        // and POTRAZV.
        sqlCarinaDevize = opcija_carina_devize && (aReport.contains("Devize") || aReport.equals("analitikapokontuiputniku")) ? (aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ? ",NAL.VAL, IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DUGUJEV,  IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))POTRAZV " : ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV") : "";
        
        boolean inoValuta = radioInoValuta.isSelected();

    	// Every analytic caption builds the same two-level query. Some captions first run a
    	// pre-selection that yields the HAVING text and its extra parameters.
    	if(aName.equalsIgnoreCase("Analitika po kont i komitentima") ||
    		aName.equalsIgnoreCase("Analitika po kont i komitentima Devize") ||
    		aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ||
    		aName.equalsIgnoreCase("Analitika po kontu i komit. bez nula") ||
    		aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula") ||
    		aName.equalsIgnoreCase("Analitika po komitentu i kupcu") ||
    		aName.equalsIgnoreCase("Analitika po kupcu bez nula") ||
    		aName.equalsIgnoreCase("Analitika po grupi komt") ||
    		aName.equalsIgnoreCase("Analitika po kont/komit(račun)") ||
    		aName.equalsIgnoreCase("Analitika po kont/komit(dat.nal)") ||
    		aName.equalsIgnoreCase("Analitika po komitentima i kontima")||
    		aName.equalsIgnoreCase("Analitika-kont, putn i komt")||
    		aName.equalsIgnoreCase("Analitika po komit.(BONUS)")||
    		aName.equalsIgnoreCase("Analitika po kont/komit negativan") ||
    		aName.equalsIgnoreCase("Analitika po kont/komit pozitivan"))
        { 
    		// predselekt and grupingUslov stay empty unless a pre-selection runs; with an empty
    		// grupingUslov the main query has only the HAVING that groupBy or orderBy may carry.
    		CursorTableModel predselekt = new CursorTableModel();
    		String grupingUslov="";
           
            // Bez nula pre-selection: finds komitent/konto pairs whose saldo over the date range
            // rounds to 0. Its placeholders are sifra, optional komtid and the two dates, the
            // order params1 is filled in; konto is pasted in as the quoted list.
            if(aName.equalsIgnoreCase("Analitika po kontu i komit. bez nula") || aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula"))
     		   { 
            	ArrayList<Object> params1 = new ArrayList<Object>();
            	params1.add(new Integer(Procedure.sifra_preduzeca));
            	if(komtid != 0)params1.add(new Integer(komtid));
            	params1.add(new java.sql.Date(datumOd.getTime()));
            	params1.add(new java.sql.Date(datumDo.getTime()));
            	String sql_pomocni;
            	sql_pomocni = "SELECT NAL.KOMTID,NAL.KONTID,SUM("+(inoValuta ? "NAL.DUGUJEV-NAL.POTRAZV" : "NAL.DUGUJE-NAL.POTRAZ")+")SALDO "+
	     		 " FROM nal AS NAL"+
	     		 " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
	     		 " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
	     		 " WHERE NAL.SIFRA=? "+(komtid != 0 ? " AND NAL.KOMTID = ?":"")+(konto!=null ? " AND KONT.KONTO IN ("+konto+")" : " AND NAL.KOMTID <>0 ")+
	     		" AND( "+opc_datum+" between ? and ? )"+
	     		" group By 1,2  HAVING ROUND(SALDO,2)=0 ";
            	
            	predselekt=DataCollector.vratiKursorZa(sql_pomocni,params1);
            	boolean result=!(predselekt.isEmpty());
            	
            	if (result)
	   	   {		
	     		// One HAVING term per found pair, joined by AND; later the main params add each
	     		// pair's KOMTID and KONTID in the same row order. E.g. pairs (5,12) and (7,3) drop
	     		// lines of komitent 5 on konto 12 and komitent 7 on konto 3, and lines with KONTID
	     		// 0 fail the else branch.
	     		grupingUslov=" HAVING ";
	     		boolean p = false;

	     		for ( int i = 0; i < predselekt.getRowCount(); i++ )
	   		   {  
	     		 	if(p){grupingUslov+=" AND";}
	     		 	p=true;
	     		 	grupingUslov+=" IF(NAL.KOMTID=?, NAL.KONTID<>?,NAL.KONTID<>0) ";
	     		}
	   	   }
     		   }
            
            // The same zero-saldo pre-selection keyed by kupac: pairs of KUPACID and KONTID, with
            // the kupacid placeholder only when a kupac was found. Its pairs reach params through
            // the KUPACID loop below, not the KOMTID one.
            if(aName.equalsIgnoreCase("Analitika po kupcu bez nula")){
                ArrayList<Object> params1 = new ArrayList<Object>();
                params1.add(new Integer(Procedure.sifra_preduzeca));
                if(kupacid != 0)params1.add(new Integer(kupacid));
                params1.add(new java.sql.Date(datumOd.getTime()));
                params1.add(new java.sql.Date(datumDo.getTime()));
                String sql_pomocni;

            	sql_pomocni = "SELECT NAL.KUPACID,NAL.KONTID,SUM("+(inoValuta ? "NAL.DUGUJEV-NAL.POTRAZV" : "NAL.DUGUJE-NAL.POTRAZ")+")SALDO "+
	     		 " FROM nal AS NAL"+
	     		 " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
	     		 " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
	     		 " WHERE NAL.SIFRA=? "+(kupacid != 0 ? " AND NAL.KUPACID = ?":"")+(konto!=null ? " AND KONT.KONTO IN ("+konto+")" : " AND NAL.KOMTID <>0 ")+
	     		" AND( "+opc_datum+" between ? and ? )"+
	     		" group By 1,2 HAVING ROUND(SALDO,2)=0 ";
                predselekt=DataCollector.vratiKursorZa(sql_pomocni,params1);
            	boolean result=!(predselekt.isEmpty());

            	if (result)
            	   {
            		grupingUslov=" HAVING ";
            		boolean p = false;

            		for ( int i = 0; i < predselekt.getRowCount(); i++ )
            	   		{
            		 	if(p){grupingUslov+=" AND";}
            		 	p=true;
            		 	grupingUslov+=" IF(NAL.KUPACID=?, NAL.KONTID<>?, NAL.KONTID<>0) ";
            		 	}
            	   }
            }            

            // Negative and positive captions keep only the pairs whose saldo rounds below or above
            // 0, as terms (NAL.KOMTID=? AND NAL.KONTID=?) joined with OR. With no such pair the
            // HAVING is left out and nothing is narrowed.
            if(aName.equalsIgnoreCase("Analitika po kont/komit negativan") || aName.equalsIgnoreCase("Analitika po kont/komit pozitivan"))
  		   { 
         	ArrayList<Object> params1 = new ArrayList<Object>();
            	params1.add(new Integer(Procedure.sifra_preduzeca));
            	if(komtid != 0)params1.add(new Integer(komtid));
            	params1.add(new java.sql.Date(datumOd.getTime()));
            	params1.add(new java.sql.Date(datumDo.getTime()));
            	String sql_pomocni;
            	sql_pomocni = "SELECT NAL.KOMTID,NAL.KONTID,SUM("+(inoValuta ? "NAL.DUGUJEV-NAL.POTRAZV" : "NAL.DUGUJE-NAL.POTRAZ")+")SALDO "+
			    		 " FROM nal AS NAL"+
			     		 " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
			     		 " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
			     		 " WHERE NAL.SIFRA=? "+(komtid != 0 ? " AND NAL.KOMTID = ?":"")+(konto!=null ? " AND KONT.KONTO IN ("+konto+")" : " AND NAL.KOMTID <>0 ")+
			     		" AND( "+opc_datum+" between ? and ? )"+
			     		" group By 1,2 "+
			     		(aName.equalsIgnoreCase("Analitika po kont/komit negativan") ? " HAVING ROUND(SALDO,2)<0" : " HAVING ROUND(SALDO,2)>0");
			    		
     	   
            	predselekt=DataCollector.vratiKursorZa(sql_pomocni,params1);
     		boolean result=!(predselekt.isEmpty());
     		
     		if (result)
     			   {		
     		 		grupingUslov=" HAVING ";
     		 		boolean p = false;

     		 		for ( int i = 0; i < predselekt.getRowCount(); i++ )
     		   		   {  
     		         	if(p){grupingUslov+=" OR";}
     				 	p=true;
     		 		 	grupingUslov+=" (NAL.KOMTID=? AND NAL.KONTID=?) ";
     		         }
     			   }
  		   }
            
            // Placeholder order in the main SQL: sifra, komtid, kupacid, the single putnik or the
            // putnik range, the two dates, then the HAVING pairs. Each add is guarded by the same
            // test as its SQL fragment, so the counts match; changing one without the other shifts
            // every later value.
            ArrayList<Object> params = new ArrayList<Object>();
            
            params.add(new Integer(Procedure.sifra_preduzeca));
            if(komtid != 0)params.add(new Integer(komtid));
            if(kupacid != 0)params.add(new Integer(kupacid));
            // A nonzero putnikDo wins: the single-putnik test is skipped and putnik becomes the
            // lower bound of the range, even when it is 0.
            if(putnik != 0 && putnikDo  == 0)params.add(new Integer(putnik));
            if(putnikDo != 0)params.add(new Integer(putnik));
            if(putnikDo != 0)params.add(new Integer(putnikDo));
            params.add(new java.sql.Date(datumOd.getTime()));
            params.add(new java.sql.Date(datumDo.getTime()));
            if(aName.equalsIgnoreCase("Analitika po kontu i komit. bez nula") || aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula") ||
            		aName.equalsIgnoreCase("Analitika po kont/komit negativan") || aName.equalsIgnoreCase("Analitika po kont/komit pozitivan"))
            {   for ( int i = 0; i < predselekt.getRowCount(); i++ )
                {
                	params.add(new Integer(predselekt.getIntAtCol(i,"KOMTID")));
                	params.add(new Integer(predselekt.getIntAtCol(i,"KONTID")));
                }
            } 
            if(aName.equalsIgnoreCase("Analitika po kupcu bez nula"))
            {   for ( int i = 0; i < predselekt.getRowCount(); i++ )
                {
                	params.add(new Integer(predselekt.getIntAtCol(i,"KUPACID")));
                	params.add(new Integer(predselekt.getIntAtCol(i,"KONTID")));
                }
            }

            String pom = "";
            String dodatniLeftMedico = "";

            // With viseGodina the working year is added when the range spans two years or the
            // valuta date is chosen, e.g. 01.12 to 31.01 keeps only NAL.GODINA equal to godina.
            if(Opcije.viseGodina && ((Util.getYear(datumOd) != Util.getYear(datumDo)) || radioDatumValute.isSelected())){
              	pom += " and NAL.GODINA = "+godina;
            }
            
            // One output row per nal line (VRSTA, NALOG, RED); the nal_ios joins can repeat a
            // line, and the SUMs over D.IZNOS and P.IZNOS fold those repeats back.
            String groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED";

            // Default order is konto, the two komitent columns, the chosen date, nalog and red;
            // under one Dodatak check the valuta sort radio replaces the date term with
            // NAL.VALUTA.
            String orderBy = " ORDER BY KONT.KONTO, "+opc_komt1+","+opc_komt2+","+(Dodatak.falcon() ? (radioDatumValutaSort.isSelected() ? "NAL.VALUTA" : opc_datum) :  opc_datum)+",NAL.NALOG,NAL.RED";
            
            // BONUS keeps only lines with a linked closing (OZNAKA not O), puts racun and valuta
            // newest first, and joins promet for the DPOR date shown as DATISP. The HAVING rides
            // in orderBy so it lands after groupBy.
            if(aName.equalsIgnoreCase("Analitika po komit.(BONUS)"))
            {
                orderBy = " HAVING OZNAKA <> 'O' ORDER BY KONT.KONTO,  K.SIFRA , K.NAZIV , NAL.DATD ,NAL.RACUN DESC, NAL.VALUTA DESC,NAL.NALOG,NAL.RED";
                dodatniLeftMedico = " LEFT OUTER JOIN promet AS PRO ON NAL.PROMETID = PRO.ID ";
            }
           
            // Putnik captions sort by konto, then by the putnik taken from the line or the
            // komitent, then komitent and date.
            if(aName.equalsIgnoreCase("Analitika-kont, putn i komt") || aName.equalsIgnoreCase("Analitika-kont, putn i komt bez nula"))
            {
                orderBy = " ORDER BY KONT.KONTO,"+(putnikPoNalogu ? " NAL.PUTNIK," : " K.PUTNIK, ")+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.NALOG,NAL.RED";
            }
            
            // Komitent-first order; lines without a komitent are left out here.
            if(aName.equalsIgnoreCase("Analitika po komitentima i kontima"))
            {
                orderBy = " ORDER BY "+opc_komt1+","+opc_komt2+",KONT.KONTO, "+opc_datum+",NAL.NALOG,NAL.RED";
                pom += " and NAL.KOMTID <> 0 ";
            }

            // Here the inner query computes open amounts. A positive DUGUJE loses closings linked
            // through D, and a negative one gains those linked through P; POTRAZ works the other
            // way round, e.g. DUGUJE 500 with 200 closed shows 300. OZNAKA is O with no closing, D
            // while something remains and Z when the remainder rounds to 0 or below; this HAVING
            // drops Z lines.
            if(aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno"))
            {
                groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
            }

            // Kupac captions sort by NAL.KUPACID first, then the usual konto, komitent and date
            // order.
            if(aName.equalsIgnoreCase("Analitika po komitentu i kupcu") || aName.equalsIgnoreCase("Analitika po kupcu bez nula"))
            {
                orderBy = " ORDER BY NAL.KUPACID, KONT.KONTO, "+opc_komt1+","+opc_komt2+","+opc_datum+",NAL.NALOG,NAL.RED";
            }
            
            // With the option tested here, lines without a kupac code are left out.
            if(aName.equalsIgnoreCase("Analitika po kupcu bez nula") && Opcija.ukljuceno(Opcija.MIHAJLOVIC))
            	pom+=" AND KU.SIFRA <> 0 ";
            
            // Flag and posting filters only append text to pom and add no placeholders, so the
            // params order above is unaffected.
            if(radioSaM1.isSelected())
            	pom+=" and K.M1 <> 0";
            if(radioBezM1.isSelected())
            	pom+=" and K.M1 = 0";

            if(radioSaUg.isSelected())
            	pom+=" and K.UG <> 0";
            if(radioBezUg.isSelected())
            	pom+=" and K.UG = 0";

            if(radioSaM2.isSelected())
            	pom+=" and K.M2 <> 0";
            if(radioBezM2.isSelected())
            	pom+=" and K.M2 = 0";

            if(radioSaMo.isSelected())
            	pom+=" and K.MO <> 0";
            if(radioBezMo.isSelected())
            	pom+=" and K.MO = 0";

            if(radioKnjizeno.isSelected())
            	pom+=" and NAL.KNJIZENO = 'D'";
            if(radioNeknjizeno.isSelected())
            	pom+=" and NAL.KNJIZENO = 'N'";
            
            // Under one Dodatak check with no konto entered, only konto codes whose first two
            // characters are 20, 22, 43, 15 or 49 are listed.
            if(Dodatak.hermes() && this.konto == null)
            	pom+=" and LEFT(KONT.KONTO,2) IN (20,22,43,15,49) ";
          
        	// Passes the foreign columns through the outer query whenever the inner query selected
        	// them.
        	String sqlCarinaDevizeT = ""; 
        	if(sqlCarinaDevize.length() > 0)
        		sqlCarinaDevizeT = ",T.VAL,T.DUGUJEV,T.POTRAZV" ;
        
            // The inner query T yields one row per nal line. The outer query sets @b to 0 in the
            // (SELECT @b:=0) join and adds each row's saldo in the inner ORDER BY order, giving a
            // running balance: row saldos 100, -30, 50 read 100, 70, 120. @b is not reset between
            // konto or komitent groups.
            sql = "SELECT T.KONTO,T.KOMI,"+(kasaKupac && kasaKupacKredit == 2 ? "T.KUPAC, T.NAZVIKUPACA," : "")+"T.NALOG,T.DATN, "+(aName.equalsIgnoreCase("Analitika po komit.(BONUS)")?" T.DATISP, ":"")+"T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,"+duguje+" DUGUJE,"+
                           potraz+" POTRAZ,(@b:=@b+("+saldo+"))SALDO,T.NAZIV,T.ZIRORAC,"+
                           "T.NAZ,T.MJESTO,T.PUTNIK,T.NAZ_PUTNIK,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,"+iznos+" IZNOS,T.KOMTID,T.KONTID "+sqlCarinaDevizeT+" FROM (SELECT @b:=0)b, "+
            			   "(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN, "+(kasaKupac && kasaKupacKredit == 2 ? " NAL.KUPACID,KU.SIFRA AS KUPAC, KU.NAZIV AS NAZVIKUPACA," : "")+(Dodatak.vodovod_bijeljina()?"CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS,":"CAST(IF(DOK.SKRNAZ<>'',CONCAT(DOK.SKRNAZ,'-',NAL.NALOG,'-',NAL.OPIS),NAL.OPIS)AS CHAR) AS OPIS, ")+
            			   
                           (!aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ? 
                        		   (inoValuta ? " NAL.DUGUJEV AS DUGUJE," : " NAL.DUGUJE,") :
                            		   (inoValuta ? 
                                		   " IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DUGUJE, " : 
                                		   " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DUGUJE, "))+
                           	
                                   (!aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ? 
                                   		(inoValuta ? " NAL.POTRAZV AS POTRAZ," : " NAL.POTRAZ,") :
                                   		(inoValuta ? 
                                   				" IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))POTRAZ, " : 
                                   				" IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))POTRAZ, "))+
                                   		    		
                                   (!aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ? 
                                   			(inoValuta ? " NAL.DUGUJEV-NAL.POTRAZV as SALDO," : " NAL.DUGUJE-NAL.POTRAZ as SALDO,") :
                                   			(inoValuta ? 
                                   				" IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))-IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0)) AS SALDO, " : 
                                   				" IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS SALDO, "))+
                                   		
                           " K.NAZIV,K.ZIRORAC,KONT.NAZ,COALESCE(M.NAZIV,'') MJESTO,"+
                           " PU.SIFRA AS PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA,"+
                           " K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID,NAL.KONTID  "+(aName.equalsIgnoreCase("Analitika po komit.(BONUS)")?", PRO.DPOR AS DATISP":"")+sqlCarinaDevize+" FROM nal AS NAL "+ 
                           " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
                           " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+dodatniLeftMedico+
                           " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
                           " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD "+
                           " LEFT OUTER JOIN putnik AS PU ON "+(putnikPoNalogu ? "NAL.PUTNIK=PU.SIFRA" : " K.PUTNIK=PU.SIFRA ")+
                           (kasaKupac && kasaKupacKredit == 2 ? " LEFT OUTER JOIN kupac AS KU ON NAL.KUPACID=KU.ID" : "")+
                    		   leftNal_ios + 
                    		   " WHERE NAL.SIFRA=? "+pom+(komtid != 0 ? " AND NAL.KOMTID = ?":"")+(kupacid != 0 ? " AND NAL.KUPACID = ?":"")+(konto!=null ? " AND KONT.KONTO IN ("+konto+")" : " AND NAL.KOMTID <>0 ")+
                               (putnik != 0 && putnikDo == 0 ? " AND "+(putnikPoNalogu ? "NAL." : "K.")+"PUTNIK = ?" : "")+
                               (putnikDo != 0 ? " AND K.PUTNIK between ? and ? " : "")+
                               " AND( "+opc_datum+" between ? and ? )"+
                               groupBy+grupingUslov+orderBy+" )T ";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);

             // report is read again by configureTableAnalitika to decide whether DATISP is shown.
             report = aReport;
             naslov = Procedure.vratiNaslovReporta(report, aName);
             paramsMap.put("izv_naslov", naslov);

             // Must follow the query, since it shapes the columns of the new pom_kartica.
             configureTableAnalitika();

            // Sums DUGUJE and POTRAZ over the grid and rounds to 2 places, e.g. 1200.456 and 300.1
            // give 1200.46, 300.1 and a difference of 900.36.
            Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE","POTRAZ"});

            txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
            txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
            txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE")-saldaKolona.get("POTRAZ"),2)).trim());
             
        	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Bonus listing for one komitent and a konto list; both must be entered, otherwise it
        // stops before super.printPressed runs.
        if(aName.equalsIgnoreCase("Analitika po komit.(KASA)"))
        {
        	if(komtid == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
             }
        	if(konto == null)
        	{
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
                SwingUtil.setFocusTo(txtKonto, true);
                return;
        	}
            // The first occurrence of the company year in Procedure.baza becomes the year before,
            // e.g. with company year Y the first Y in the name turns into Y-1. Previous-year
            // tables are read through this prefix.
            String stara_godina = Procedure.baza.replaceFirst(Procedure.godina_preduzeca+"", (Procedure.godina_preduzeca-1)+"");

        	ArrayList<Object> params1 = new ArrayList<Object>();
        	params1.add(new Integer(Procedure.sifra_preduzeca));
        	params1.add(new Integer(komtid));
        	params1.add(new java.sql.Date(datumOd.getTime()));
        	params1.add(new java.sql.Date(datumDo.getTime()));

            // The work table is dropped and rebuilt from the query below on every run. Each BONUSn
            // column is RP.KASAn scaled by that PDV rate's share of N2.DUGUJE. Without a rabat_ps
            // row it is instead the sum over the rate's promets lines of (IZNMALD-IZNOSRAB) times
            // R.PROCENATn/100.
            DataDoCode.izvrsiKod("DROP TABLE IF EXISTS a_temp_bonus_kasa");
            // For each closing linking a credit line N1 of the konto list to a debit line N2 of
            // the komitent, collects racun, bonus NP.IZNOS, PDV 20 and 10 presence, base OSNOVICA
            // and three bonus tiers per rate. Missing racun or promet data comes from the previous
            // year, reading the document number after RAC in OPIS: the offset +5 skips RAC plus
            // two characters, so 'RAC: 123' yields 123.
            String sql_pomocni = "CREATE TABLE a_temp_bonus_kasa AS SELECT T.DATN, T.DATD, T.SIFRA, T.NAZIV, T.MJESTO, T.ADRESA, T.TEL, T.IDENTBROJ, T.OPIS, T.RACUN, T.VALUTA, T.DUGUJE, T.BONUS, T.PDV10, T.PDV20, T.BONUS1_PDV20, T.BONUS2_PDV20, T.BONUS3_PDV20, T.BONUS1_PDV10, T.BONUS2_PDV10, T.BONUS3_PDV10, T.OSNOVICA, T.DPOR "+
             		" FROM (SELECT N1.DATN,N2.DATD,K.SIFRA,K.NAZIV,COALESCE(M.NAZIV,'') AS MJESTO, K.ADRESA, K.TEL,N2.OPIS, K.IDENTBROJ, N2.VALUTA,   "+
             		" IF(LENGTH(TRIM(N2.RACUN)) > 0, TRIM(N2.RACUN), (SELECT N.RACUN FROM "+stara_godina+".nal AS N WHERE PROMETID = (SELECT ID FROM "+stara_godina+".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)) LIMIT 1)) AS RACUN, "+
             		" N2.DUGUJE,NP.IZNOS AS BONUS,  "+

                    " IFNULL((SELECT PS1.PDV FROM promets AS PS1 WHERE PS1.PROMETID = PS.PROMETID AND PS1.PDV = 10 LIMIT 1), (SELECT PS_S.PDV FROM "+stara_godina+".promets AS PS_S WHERE PDV = 10 AND PROMETID IN(SELECT ID FROM "+stara_godina+".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)) LIMIT 1)) AS PDV10, "+
                    " IFNULL((SELECT PS2.PDV FROM promets AS PS2 WHERE PS2.PROMETID = PS.PROMETID AND PS2.PDV = 20 LIMIT 1), (SELECT PS_S.PDV FROM "+stara_godina+".promets AS PS_S WHERE PDV = 20 AND PROMETID IN(SELECT ID FROM "+stara_godina+".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)) LIMIT 1)) AS PDV20, "+

             		" ROUND(IFNULL(SUM(PS.IZNMALD -PS.IZNOSRAB), "+
             		"(SELECT ROUND(SUM(PS_S.IZNMALD - PS_S.IZNOSRAB),2) FROM "+stara_godina+".promets AS PS_S WHERE PROMETID IN(SELECT ID FROM "+stara_godina+".promet WHERE SKLAID = 1 AND VRPROM = 'IZ' AND DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED)))), 2) AS OSNOVICA, "+
             		" IFNULL(P.DPOR, RP.DPOR) AS DPOR, "+
             		" ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM "+stara_godina+".promets AS PS_S WHERE PS_S.PDV = 20 AND PS_S.PROMETID IN(SELECT P_1.ID FROM "+stara_godina+".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), IF(PS.PDV = 20, N2.DUGUJE, 0)) * RP.KASA1 / N2.DUGUJE), SUM(IF(PS.PDV = 20, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT1/100, 0))), 2) BONUS1_PDV20, "+
             		" ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM "+stara_godina+".promets AS PS_S WHERE PS_S.PDV = 20 AND PS_S.PROMETID IN(SELECT P_1.ID FROM "+stara_godina+".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), IF(PS.PDV = 20, N2.DUGUJE, 0)) * RP.KASA2 / N2.DUGUJE), SUM(IF(PS.PDV = 20, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT2/100, 0))), 2) BONUS2_PDV20, "+
             		" ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM "+stara_godina+".promets AS PS_S WHERE PS_S.PDV = 20 AND PS_S.PROMETID IN(SELECT P_1.ID FROM "+stara_godina+".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), IF(PS.PDV = 20, N2.DUGUJE, 0)) * RP.KASA3 / N2.DUGUJE), SUM(IF(PS.PDV = 20, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT3/100, 0))), 2) BONUS3_PDV20, "+
             		" ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM "+stara_godina+".promets AS PS_S WHERE PS_S.PDV = 10 AND PS_S.PROMETID IN(SELECT P_1.ID FROM "+stara_godina+".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), IF(PS.PDV = 10, N2.DUGUJE, 0)) * RP.KASA1 / N2.DUGUJE), SUM(IF(PS.PDV = 10, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT1/100, 0))), 2) BONUS1_PDV10, "+
             		" ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM "+stara_godina+".promets AS PS_S WHERE PS_S.PDV = 10 AND PS_S.PROMETID IN(SELECT P_1.ID FROM "+stara_godina+".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), IF(PS.PDV = 10, N2.DUGUJE, 0)) * RP.KASA2 / N2.DUGUJE), SUM(IF(PS.PDV = 10, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT2/100, 0))), 2) BONUS2_PDV10, "+
             		" ROUND(IFNULL((IFNULL(IF(TRIM(N2.RACUN) = '', (SELECT SUM(PS_S.IZNMALD - PS_S.IZNOSRAB + PS_S.IZPDV) FROM "+stara_godina+".promets AS PS_S WHERE PS_S.PDV = 10 AND PS_S.PROMETID IN(SELECT P_1.ID FROM "+stara_godina+".promet AS P_1 WHERE P_1.SKLAID = 1 AND P_1.VRPROM = 'IZ' AND P_1.DOK = CAST(SUBSTR(TRIM(N2.OPIS), LOCATE('RAC', TRIM(N2.OPIS)) + 5) AS SIGNED))), NULL), IF(PS.PDV = 10, N2.DUGUJE, 0)) * RP.KASA3 / N2.DUGUJE), SUM(IF(PS.PDV = 10, (PS.IZNMALD -PS.IZNOSRAB)*R.PROCENAT3/100, 0))), 2) BONUS3_PDV10 "+
             	    " FROM nal AS N1 "+
             	    " LEFT OUTER JOIN nal_ios AS NP ON N1.SIFRA=NP.SIFRA AND N1.VRSTA=NP.VRSTAP AND N1.NALOG=NP.NALOGP AND N1.RED=NP.REDP "+
             	    " LEFT OUTER JOIN nal AS N2 ON N2.SIFRA=NP.SIFRA AND N2.VRSTA=NP.VRSTAD AND N2.NALOG=NP.NALOGD AND N2.RED=NP.REDD   "+
             	    " LEFT OUTER JOIN promets AS PS ON N2.PROMETID=PS.PROMETID    "+
             	    " LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID "+
                    " LEFT OUTER JOIN rabat AS R ON PS.RABATID = R.ID  "+
                    " LEFT OUTER JOIN rabat_ps RP ON RP.SIFRA=N2.SIFRA AND RP.VRSTA=N2.VRSTA AND RP.NALOG=N2.NALOG AND RP.RED=N2.RED   "+
                    " LEFT OUTER JOIN rabat_veza AS RV ON N2.SIFRA = RV.SIFRAP   "+
             	    " LEFT OUTER JOIN komt AS K ON N2.KOMTID = K.ID  "+
             	    " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "+
                    " LEFT OUTER JOIN kont AS KONT ON N1.KONTID=KONT.ID "+
             		" WHERE N2.SIFRA = ? AND N1.VRSTA=RV.VRSTA "+
             		" AND KONT.KONTO IN ("+konto+")"+
                    " AND N2.KOMTID=? "+
             		" AND N1.DATN BETWEEN ? AND ? "+ 
             		" GROUP BY K.SIFRA,N2.RACUN) AS T  GROUP BY T.SIFRA, T.RACUN";

             // params1 fills the four placeholders in order: N2.SIFRA, N2.KOMTID and the two
             // N1.DATN bounds; the konto list is pasted in.
             DataDoCode.izvrsiKod(sql_pomocni,params1);
             
             // Per komitent and racun, picks the first tier whose PDV-20 plus PDV-10 total lies
             // within 0.1 of BONUS and splits it. At rate 20 the PDV part is amount*20/120 and
             // OSNOVICA the rest, e.g. 120 gives 20 and 100; rate 10 uses 10/110. With no matching
             // tier all four are 0. PROCENAT is BONUS*100 over the summed OSNOVICA, e.g. 50 on
             // 1000 gives 5.00.
             sql = "SELECT DATD, DPOR AS DATISP, SIFRA, NAZIV, OPIS, RACUN, DUGUJE, BONUS, MJESTO, ADRESA, IDENTBROJ, TEL, VALUTA, "+
             		" ROUND((BONUS * 100) / SUM(OSNOVICA), 2) AS PROCENAT, "+

                    " IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV20 = 20, BONUS1_PDV20 - (BONUS1_PDV20 * 20 / 120), 0), 2)), "+
                    
                    " IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV20 = 20, BONUS2_PDV20 - (BONUS2_PDV20 * 20 / 120), 0), 2)), "+
                    
                    " IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV20 = 20, BONUS3_PDV20 - (BONUS3_PDV20 * 20 / 120), 0), 2)), 0))) AS OSNOVICA20, "+
                    
                    " IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV10 = 10, BONUS1_PDV10 - (BONUS1_PDV10 * 10 / 110), 0), 2)), "+

                    " IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV10 = 10, BONUS2_PDV10 - (BONUS2_PDV10 * 10 / 110), 0), 2)), "+

                    " IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV10 = 10, BONUS3_PDV10 - (BONUS3_PDV10 * 10 / 110), 0), 2)), 0))) AS OSNOVICA10, "+

                    " IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV20 = 20, BONUS1_PDV20 * 20 / 120, 0), 2)), "+
                    " IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV20 = 20, BONUS2_PDV20 * 20 / 120, 0), 2)), "+
                    " IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV20 = 20, BONUS3_PDV20 * 20 / 120, 0), 2)), 0))) AS PDV20, "+

                    " IF(ABS(BONUS - SUM(BONUS1_PDV20 + BONUS1_PDV10)) < 0.1 AND ABS(SUM(BONUS1_PDV20 + BONUS1_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV10 = 10, BONUS1_PDV10 * 10 / 110, 0), 2)), "+
                    " IF(ABS(BONUS - SUM(BONUS2_PDV20 + BONUS2_PDV10)) < 0.1 AND ABS(SUM(BONUS2_PDV20 + BONUS2_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV10 = 10, BONUS2_PDV10 * 10 / 110, 0), 2)), "+
                    " IF(ABS(BONUS - SUM(BONUS3_PDV20 + BONUS3_PDV10)) < 0.1 AND ABS(SUM(BONUS3_PDV20 + BONUS3_PDV10) - BONUS) < 0.1, SUM(ROUND(IF(PDV10 = 10, BONUS3_PDV10 * 10 / 110, 0), 2)), 0))) AS PDV10 "+

                    " FROM a_temp_bonus_kasa GROUP BY SIFRA, RACUN ORDER BY SIFRA, DATD, RACUN;";

            // No parameters: every filter was already applied when the work table was built.
            pom_kartica = DataCollector.vratiKursorZa(sql, null);

             report = aReport;
             naslov = Procedure.vratiNaslovReporta(report, aName);
             paramsMap.put("izv_naslov", naslov);

             configureTableAnalitikaKasa();

        	 PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }


        // Total captions group the lines per konto and komitent, or per their variants, and can
        // filter the group saldo by iznosOd and iznosDo.
        if(aName.equalsIgnoreCase("Total po kontima i komitentima") ||
                aName.equalsIgnoreCase("Total po kont/komit bez nula") ||
                aName.equalsIgnoreCase("Total po kont/komit negativan") ||
                aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ||
                aName.equalsIgnoreCase("Total po kontu,putniku i komt") || 
                aName.equalsIgnoreCase("Total po komitentu i kupcu") ||
                aName.equalsIgnoreCase("Total po kupcu bez nula - KREDIT") ||
                aName.equalsIgnoreCase("Total po komitentu i kontu") ||
                aName.equalsIgnoreCase("Total po kont/komit pozitivan"))
        {
        	 // Order matches the SQL below: sifra, komtid, single putnik or range, kupacid, the
        	 // two dates, then the lower and upper saldo bounds used by the HAVING.
        	 ArrayList<Object> params = new ArrayList<Object>();
        	 params.add(new Integer(Procedure.sifra_preduzeca));
        	 if(komtid != 0)params.add(new Integer(komtid));
             if(putnik != 0 && putnikDo  == 0)params.add(new Integer(putnik));
             if(putnikDo != 0)params.add(new Integer(putnik));
             if(putnikDo != 0)params.add(new Integer(putnikDo));
             if(kupacid != 0)params.add(new Integer(kupacid));
             params.add(new java.sql.Date(datumOd.getTime()));
             params.add(new java.sql.Date(datumDo.getTime()));
             if(iznosOd != 0.00)params.add(new Double(iznosOd));
             if(iznosDo != 0.00)params.add(new Double(iznosDo));

        	 String pom = "";
            String grupingUslov = "";

            // Same konto prefix filter as in the analytic branch, without 49.
            if(Dodatak.hermes() && this.konto == null)
            	pom+=" and LEFT(KONT.KONTO,2) IN (20,22,43,15) ";
 			
             String orderBy = "";
             
             // Default grouping per konto and komitent; captions that set no orderBy rely on the
             // database's default row order.
             String groupBy = " group BY KONT.KONTO, "+opc_komt1+","+opc_komt2;
             
            if(aName.equalsIgnoreCase("Total po kont/komit negativan"))
               orderBy = " order BY KONT.KONTO, "+opc_komt1+","+opc_komt2;
            
            if(aName.equalsIgnoreCase("Total po kontima i komitentima"))
             {
                groupBy = " GROUP BY KONT.KONTO,"+opc_komt1+","+opc_komt2;
                orderBy = " ORDER BY KONT.KONTO,"+opc_komt1+","+opc_komt2;
             }

             if(aName.equalsIgnoreCase("Total po kontu,putniku i komt"))
             {
                groupBy = " group BY  KONT.KONTO,"+(putnikPoNalogu ? "NAL.PUTNIK," : "K.PUTNIK, ")+opc_komt1+","+opc_komt2;
                orderBy = " ORDER BY  KONT.KONTO,"+(putnikPoNalogu ? "NAL.PUTNIK," : "K.PUTNIK, ")+opc_komt1+","+opc_komt2;
             }

             if(aName.equalsIgnoreCase("Total po komitentu i kontu"))
             {
                groupBy = " group BY "+opc_komt1+","+opc_komt2+",KONT.KONTO ";
                orderBy = " order BY "+opc_komt1+","+opc_komt2+",KONT.KONTO ";
                pom += " and NAL.KOMTID <> 0 ";
             }

             // Bez nula, negativan and pozitivan keep only groups whose rounded saldo is nonzero,
             // below 0 or above 0.
             if(aName.equalsIgnoreCase("Total po kont/komit bez nula"))
             {
                grupingUslov = " HAVING ROUND(SALDO,2)<>0";
                orderBy = " ORDER BY KONT.KONTO,"+opc_komt1+","+opc_komt2;
             }
             
             if(aName.equalsIgnoreCase("Total po kont/komit negativan"))
             {
                grupingUslov = " HAVING ROUND(SALDO,2)<0";
             }
             
             if(aName.equalsIgnoreCase("Total po kont/komit pozitivan"))
             {
                grupingUslov = " HAVING ROUND(SALDO,2)>0";
             }
             
             // Per-line open amounts replace plain columns: ino valuta uses the VAL-divided forms
             // directly, while domestic replaceAll puts the open-amount expression in place of the
             // column name. A EUR-rounded form therefore keeps its division around it. groupBy
             // yields one row per nal line without fully closed ones, and the SELECT below drops
             // SUM because the expressions already aggregate.
             if(aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje"))
             {
            	 if(inoValuta)
            	 {
            		 nalduguje = "IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))";
            		 nalpotraz = "IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))";
            		 nalsaldo = "IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))-IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))";
            	 }
            	 else
            	 {
            		 nalduguje = nalduguje.replaceAll("NAL.DUGUJE","IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))");
            		 nalpotraz = nalpotraz.replaceAll("NAL.POTRAZ","IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))");
            		 nalsaldo = nalsaldo.replaceAll("NAL.DUGUJE-NAL.POTRAZ"," IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))");
            	 }
                groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
            	}
             
             // For both kupac captions orderBy carries the ORDER BY, so it follows any HAVING.
             if(aName.equalsIgnoreCase("Total po komitentu i kupcu"))
             {
                groupBy = " group BY  NAL.KUPACID, KONT.KONTO, "+opc_komt1+","+opc_komt2;
                orderBy = "  ORDER BY NAL.KOMTID";
             }
             
             // Only lines with a kupac code; one row per kupac and konto, zero saldos dropped.
             if(aName.equalsIgnoreCase("Total po kupcu bez nula - KREDIT"))
             {
            	pom+=" AND KU.SIFRA <> 0 ";
                groupBy = " GROUP BY  NAL.KUPACID, KONT.KONTO ";
                grupingUslov = " HAVING ROUND(SALDO,2)<>0";
                orderBy = "  ORDER BY NAL.KOMTID";
             }
             
             if(radioSaM1.isSelected())
             	pom+=" and K.M1 <> 0";
             if(radioBezM1.isSelected())
             	pom+=" and K.M1 = 0";

             if(radioSaUg.isSelected())
             	pom+=" and K.UG <> 0";
             if(radioBezUg.isSelected())
             	pom+=" and K.UG = 0";

             if(radioSaM2.isSelected())
             	pom+=" and K.M2 <> 0";
             if(radioBezM2.isSelected())
             	pom+=" and K.M2 = 0";

             if(radioSaMo.isSelected())
             	pom+=" and K.MO <> 0";
             if(radioBezMo.isSelected())
             	pom+=" and K.MO = 0";

             if(radioKnjizeno.isSelected())
             	pom+=" and NAL.KNJIZENO = 'D'";
             if(radioNeknjizeno.isSelected())
             	pom+=" and NAL.KNJIZENO = 'N'";

             // Adds the saldo bounds to the HAVING, starting one when none exists; e.g. iznosOd
             // 100 under bez nula gives HAVING ROUND(SALDO,2)<>0 AND ROUND(SALDO,2) >= ?, bound to
             // 100.0 by the params above.
             if(iznosOd != 0.00){
            	 if(grupingUslov.contains("HAVING")){
            		 grupingUslov += " AND ROUND(SALDO,2) >= ?";
            	 }else{
            		 grupingUslov = " HAVING ROUND(SALDO,2) >= ?";
            	 }
             }
             
             if(iznosDo != 0.00){
            	 if(grupingUslov.contains("HAVING")){
            		 grupingUslov += " AND ROUND(SALDO,2) <= ?";
            	 }else{
            		 grupingUslov = " HAVING ROUND(SALDO,2) <= ?";
            	 }            	 
             }

             // K_ plus the place label and MJESTO carry the same place name under two column
             // names; the kupac columns and the nal_ios joins are added only when their feature or
             // caption needs them.
             sql = "SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.NAZIV,COALESCE(M.NAZIV,'') K_"+Nazivi.MJESTO(false)+",COALESCE(M.NAZIV,'') MJESTO,K.TEL,"+(kasaKupac && kasaKupacKredit == 2 ? " KU.SIFRA, KU.NAZIV AS KUPAC, " : "")+
                        (!aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ? " SUM(" : "(")+nalduguje+")DUGUJE,"+(!aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ? " SUM(" : "(")+nalpotraz+")POTRAZ,"+(!aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ? "SUM(" : "(")+nalsaldo+") as SALDO,KONT.NAZ,"+
                        " PU.SIFRA AS PUTNIK,(PU.NAZIV)NAZ_PUTNIK,K.ADRESA  "+(aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ? ",(IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA" : "")+" FROM nal AS NAL "+
                        " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID "+
                        " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "+
                        " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA "+
                        " LEFT OUTER JOIN putnik AS PU ON "+(putnikPoNalogu ? "NAL.PUTNIK=PU.SIFRA" : " K.PUTNIK=PU.SIFRA ")+
                        (kasaKupac && kasaKupacKredit == 2 ? " LEFT OUTER JOIN kupac AS KU ON NAL.KUPACID=KU.ID" : "")+
                        (aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje") ? leftNal_ios : "")+
                        " WHERE NAL.SIFRA=? "+pom+(komtid != 0 ? " AND NAL.KOMTID = ?":"")+(konto != null ? " AND KONT.KONTO IN ("+konto+")" : " AND NAL.KOMTID <>0 ")+
                        (putnik != 0 && putnikDo == 0 ? " AND "+(putnikPoNalogu ? "NAL." : "K.")+"PUTNIK = ?" : "")+
                        (putnikDo != 0 ? " AND K.PUTNIK between ? and ? " : "")+(kupacid != 0 ? " AND NAL.KUPACID = ?" : "")+" AND( "+opc_datum+" between ? and ? )"+
                        groupBy+grupingUslov+orderBy;

             // Wraps the per-line query and sums per konto and komitent, grouping by column
             // positions 1,2,3 or 1,3,2 (KONTO, KOMI, NAZIV). The HAVING keeps groups where DUGUJE
             // and POTRAZ both still hold open amounts.
             if(aName.equalsIgnoreCase("Total po kontu/komit-za zatvaranje")){
            	 String sqlPom = sql;

            	 sql = "SELECT T.KONTO,T.KOMI,T.NAZIV,T.K_"+Nazivi.MJESTO(false)+",T.MJESTO,T.TEL,"+(kasaKupac && kasaKupacKredit == 2 ? " T.SIFRA, T.KUPAC, " : "")+
                 "SUM(T.DUGUJE)DUGUJE,SUM(T.POTRAZ)POTRAZ,SUM(T.SALDO)SALDO,T.NAZ,T.PUTNIK,T.NAZ_PUTNIK,T.ADRESA FROM ("+
                 sqlPom+
                 ")T GROUP BY 1,"+(radioNazivKomt.isSelected() ? "3,2 " : "2,3 ")+
                 " HAVING DUGUJE<>0 AND POTRAZ<>0"+
                 " ORDER BY 1,"+(radioNazivKomt.isSelected() ? "3,2 " : "2,3 ");
             }

             pom_kartica = DataCollector.vratiKursorZa(sql, params);
             
             report = aReport;
             naslov = Procedure.vratiNaslovReporta(report, aName);
             paramsMap.put("izv_naslov", naslov);

             configureTableTotali();
             PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
             
             Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"DUGUJE","POTRAZ"});

             txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"),2)).trim());
             txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"),2)).trim());
             txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE")-saldaKolona.get("POTRAZ"),2)).trim());
            }


         // Runs after every branch that did not return early, including mail and captions that
         // matched no block.
         super.printPressed(aControl, aName, aReport);
    }

    /**
     * Grid setup for saldo's result, whose columns are the aliases Naziv, Sifra, the place label,
     * the due labels and Saldo; skipped when pom_kartica has no columns, while
     * super.configureTable always runs.
     */
    @Override
    protected void configureTable()
    {
        if (pom_kartica.getColumnCount() != 0)
        {
        	tblSpisak.setModel(pom_kartica);
        	tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "Naziv", 280, 300, 450);
            SwingUtil.setColumn(tblSpisak, Nazivi.Mjesto(false), 200, 220, 230);
            SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 70);
            SwingUtil.setColumn(tblSpisak, Nazivi.Dospjelo(false), 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, Nazivi.Nedospjelo(false), 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "Saldo", 80, 100, 120);
        }
        super.configureTable();
    }
    
    /**
     * Shows the ledger columns and gives zero widths to name, address, id and putnik columns that
     * stay in the model for the report and for onItemSelect.
     */
    protected void configureTableAnalitika()
    {
        if (pom_kartica.getColumnCount() != 0) {
        	tblSpisak.setModel(pom_kartica);
        	tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "KONTO", 40, 60, 70);
            SwingUtil.setColumn(tblSpisak, "KOMI", 30, 50, 60);
            if(kasaKupac && kasaKupacKredit == 2)
            {
        	SwingUtil.setColumn(tblSpisak, "KUPAC", 30, 50, 60);
            SwingUtil.setColumn(tblSpisak, "NAZVIKUPACA", 0, 0, 0);
            }

            SwingUtil.setColumn(tblSpisak, "NALOG", 30, 50, 60);
            SwingUtil.setColumn(tblSpisak, "DATN", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 50, 60);
            SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 40, 50);
            SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "RACUN", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "OPIS", 80, 150, 390);
            SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 10, 15, 20);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OPIS_SAM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KONTID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK", 0, 0, 0);

            // DATISP exists only in the BONUS query, so it is sized only for that layout.
            if(report.equalsIgnoreCase("analitikapokontuikomBonus"))
            {
            SwingUtil.setColumn(tblSpisak, "DATISP", 50, 70, 80);
            }
            
            // Foreign columns get zero width only for the plain select form; the open-amount form
            // of the otvoreno caption keeps them visible.
            if(sqlCarinaDevize.equalsIgnoreCase(",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV"))
            {
                SwingUtil.setColumn(tblSpisak, "VAL", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DUGUJEV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "POTRAZV", 0, 0, 0);
            }
        }
        super.configureTable();
    }

    /**
     * Grid for the bonus listing; komitent contact columns get zero width while the bonus split
     * columns stay visible.
     */
    protected void configureTableAnalitikaKasa()
    {
        if (pom_kartica.getColumnCount() != 0) {
        	tblSpisak.setModel(pom_kartica);
        	tblSpisak.setRowHeight((int)(25*Procedure.fh));
            
        	SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 50, 80);
            SwingUtil.setColumn(tblSpisak, "DATD", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "DATISP", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "VALUTA", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "RACUN", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "OPIS", 170, 200, 220);

            SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "BONUS", 80, 100, 120);       

            SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TEL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0, 0, 0);

            SwingUtil.setColumn(tblSpisak, "PROCENAT", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "OSNOVICA20", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "OSNOVICA10", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "PDV20", 50, 70, 100);
            SwingUtil.setColumn(tblSpisak, "PDV10", 50, 70, 80);
        }
        super.configureTable();
    }

    /**
     * K_ plus the place label shows the place while MJESTO, holding the same value, gets zero
     * width.
     */
    protected void configureTableTotali()
    {
      if (pom_kartica.getColumnCount() != 0) {
        tblSpisak.setModel(pom_kartica);
        tblSpisak.setRowHeight((int)(25*Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "KONTO",40, 60, 70);
        SwingUtil.setColumn(tblSpisak, "KOMI",30, 50, 60);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 220, 230);
        SwingUtil.setColumn(tblSpisak, "K_"+Nazivi.MJESTO(false), 170, 200, 220);
        SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "TEL", 80, 100, 170);
        
        SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
        SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);

        SwingUtil.setColumn(tblSpisak, "NAZ", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PUTNIK", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NAZ_PUTNIK", 0, 0, 0);
    }
    super.configureTable();
  }
    
    /**
     * Due and not-yet-due summary per komitent for the current filters, run when the amount-from
     * field is left. It repeats printPressed's id lookups, then fills pom_kartica and the three
     * totals.
     */
    public void saldo()
    {     
        if(Opcije.komtpred) 
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);

            dodajUslov("SIFRA",sifrak);
            CursorTableModel rs = findCol("komt","ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    	
            if(Opcije.kontpred) 
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    	
            dodajUslov("KONTO",konto);
            rs = findCol("kont","ID");
        kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    	String pom = "";

    	// Posting choice and, with viseGodina, NAL.GODINA on every run; the M1, Ug, M2, Mo, kupac
    	// and putnik-source choices are not applied here.
    	if(radioKnjizeno.isSelected())
   	 pom+=" and NAL.KNJIZENO = 'D'";
    	if(radioNeknjizeno.isSelected())
   	 pom+=" and NAL.KNJIZENO = 'N'";

    	 if(Opcije.viseGodina)
         	pom+=" and NAL.GODINA = "+godina;
        
    	 // The first two values fill the NAL.VALUTA>? tests in the select list, then come sifra,
    	 // komtid, the putnik or range, and the date bounds.
    	 ArrayList<Object> params = new ArrayList<Object>();

        params.add(datumDo);
        params.add(datumDo);
        params.add(new Integer(Procedure.sifra_preduzeca));
        if(komtid != 0)params.add(new Integer(komtid));
        if(putnik != 0 && putnikDo  == 0)params.add(new Integer(putnik));
        if(putnikDo != 0)params.add(new Integer(putnik));
        if(putnikDo != 0)params.add(new Integer(putnikDo));
        params.add(datumOd);
        params.add(datumDo);

        // Konta se pretvaraju u listu vrednosti pod navodnicima za IN uslov
        String kontoLista = "";
        // Quotes the parts into a local list, leaving konto raw so the first-character test below
        // still reads the first code.
        if(konto != null)
        {
            for(String deo : konto.split(","))
                kontoLista += (kontoLista.length() > 0 ? "," : "") + "'" + deo.replace("\\", "\\\\").replace("'", "''") + "'";
        }

        // Outside konto 4, Nedospjelo sums DUGUJE on lines whose valuta falls after datumDo
        // (DUGUJE-DUGUJE gives 0 otherwise), and Dospjelo is saldo minus that. E.g. a 1000 debit
        // due before, a 400 debit due after and a 300 credit give Dospjelo 700, Nedospjelo 400,
        // Saldo 1100. Konto 4 uses the credit side with Saldo as POTRAZ minus DUGUJE.
        String SQL_LIST =    "SELECT K.NAZIV AS 'Naziv',K.SIFRA AS 'Sifra',COALESCE(M.NAZIV,'') AS '"+Nazivi.Mjesto(false)+"',"+
                ((konto != null && konto.substring(0, 1).equalsIgnoreCase("4")) ? 
			                " SUM(IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.DUGUJE-NAL.DUGUJE)) AS '"+Nazivi.Dospjelo(false)+"',"+
			                " SUM((NAL.POTRAZ-NAL.DUGUJE)-IF(NAL.VALUTA>?,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) AS '"+Nazivi.Nedospjelo(false)+"', "+
			                " SUM(NAL.POTRAZ-NAL.DUGUJE) AS 'Saldo'" 
		                :  "SUM((NAL.DUGUJE-NAL.POTRAZ)-IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '"+Nazivi.Dospjelo(false)+"',"+
		                   "SUM(IF(NAL.VALUTA>?,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) AS  '"+Nazivi.Nedospjelo(false)+"',"+
		                   "SUM(NAL.DUGUJE-NAL.POTRAZ) AS 'Saldo'")+" FROM nal AS NAL "+
                           " LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID"+
                           " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID"+
                           " LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA"+
                           " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
                           " WHERE NAL.SIFRA = ?"+pom+(komtid != 0 ? " AND NAL.KOMTID = ?":"")+
                           (konto != null ? " AND KONT.KONTO IN ("+kontoLista+")" : " AND NAL.KOMTID <>0 ")+
                           (putnik != 0 && putnikDo  == 0 ? " AND K.PUTNIK = ?":"")+
                           (putnikDo !=0 ? " AND K.PUTNIK between ? and ? " : "")+
                           (radioDatumDok.isSelected() ? " AND DATD>= ? AND DATD<=?" : radioDatumNalog.isSelected() ? " AND DATN>= ? AND DATN<=?" : radioDatumRacun.isSelected() ? " AND NAL.DATUM_RACUNA>= ? AND NAL.DATUM_RACUNA<=?" : " AND NAL.VALUTA>= ? AND NAL.VALUTA<=?")+
                           (radioNazivKomt.isSelected() ? " GROUP BY K.NAZIV,K.SIFRA" : "GROUP BY K.SIFRA,K.NAZIV");

        pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
         
        configureTable();

        // Totals are summed over the alias names, so the map keys must match the SQL aliases
        // exactly.
        Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {Nazivi.Dospjelo(false),Nazivi.Nedospjelo(false),"Saldo"});

        txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(Nazivi.Dospjelo(false)),2)).trim());
        txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(Nazivi.Nedospjelo(false)),2)).trim());
        txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("Saldo"),2)).trim());
    }

    /**
     * In edit mode, grids with VRSTA, NALOG and RED open that nal line. Every selection then
     * copies columns 1 and 2 by position into the komitent fields; in the totals grid those are
     * KOMI and NAZIV.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
        if (aEditMode && pom_kartica.containsColum("VRSTA") && pom_kartica.containsColum("NALOG") && pom_kartica.containsColum("RED"))
            application.showFrameNalog(pom_kartica.getIntAtCol(aRow, "VRSTA"), pom_kartica.getIntAtCol(aRow, "NALOG"),pom_kartica.getIntAtCol(aRow, "RED"));
        // toString on a null cell throws, so both positions need values.
        txtSifrakNatpis.setText(pom_kartica.getValueAt(aRow, 2).toString());
        txtSifrak.setText(pom_kartica.getValueAt(aRow, 1).toString());
        NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    /**
     * Any date radio click lands here: with valuta selected the start date becomes 01.01.0001, so
     * items of any due date up to the end date count, and other choices restore January 1 of
     * godina. The end date is left unchanged.
     */
    @Override
    public void actionPerformed(ActionEvent e)
     {
        if(radioDatumValute.isSelected()){
        	txtDatumOd.setText("01.01.0001");
        }else{
        	txtDatumOd.setText("01.01."+godina);
        }
    }
}
