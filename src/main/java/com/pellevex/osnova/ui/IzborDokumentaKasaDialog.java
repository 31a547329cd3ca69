/*
 * Modal dialog for entering or confirming a cash-register document's numbers before a tax invoice
 * or related form is printed: document number, fiscal receipt number, VAT refund number, customer,
 * vehicle, private buyer and, under the tesoro add-on, a three-installment plan. The widgets are
 * built in createDialogArea while the superclass constructor runs, so each constructor can fill
 * them right after super() and, when no VAT refund number is passed, proposes the next one from
 * promet. When txtFiskRacun gains focus and parametri was supplied, a listener reads the stored
 * document row and refills the fields from it and from the customer tables. Callers read the
 * results through the public getters, which parse the field text.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborDokumentaKasaDialog extends OsnovaDialog
{

    /**
     * None of these fields has an initializer because initComponents fills them during super();
     * adding "= null" here would wipe the built widgets after super() returns.
     */
    private JTextField txtSifras,txtSifrasNatpis,txtSifrasVrsta,txtG_r,txtDok,
                       txtFiskRacun,txtBrpdv_p,txtSifrak,txtSifrakNatpis,txtSifraVozilo,txtSifraVoziloNatpis,txtSifraVoziloReg,
                       txtAdresa,txtMesto,txtID,txtDatumPovratPdv,
                       txtDatum1,txtDatum2,txtDatum3,
                       txtRata1,txtRata2,txtRata3,
                       txtKupacPdvDod, txtKupacNaziv;
    private Application app;
    private JTextField txtMesto1;
    private JCheckBox checkGostRecepcija;
    /**
     * Its initializer runs after super(), and then the constructor sets it. The focus listener
     * later replaces it with the stored row's BRPDV_P, or 0 when there is no row.
     */
    private int brpdv_p=0;
    private int prometid = 0;
    private int sifraVozila = 0;
    /**
     * Starts as the constructor's aSaldo. The tesoro branch of the focus listener replaces it with
     * the sum of IZNMALD from promets when it computes new installments.
     */
    double saldoRacuna = 0.0;
    static String aCaption = "";
    /**
     * Assigned only inside the milojevic branch of the focus listener, and read only under that
     * same condition, so it is never null when it is used.
     */
    private String TABELA;
    private JTextField txtSlipBroj;
    private JTextField txtBrFiskRecepcija;
    // Set by layoutComponents, which super() calls; an initializer here would reset it once super()
    // returns.
    private boolean fondSolidarnosti;
    /**
     * Document date from the stored row. It is the base date from which the three installment due
     * dates are counted.
     */
    private Date dpo = null;
    /**
     * Holds the key values for the stored row. Without multi-year mode the order is [SKLAID,
     * VRPROM, PRSID]; with Opcije.viseGodina it is [SKLAID, GODINA, VRPROM, PRSID]. While it is
     * null, the focus listener loads nothing.
     */
    ArrayList<Object> parametri = null;

    private static final long serialVersionUID = 298495479654150852l;
    
    /**
     * This variant has no slip number and no vehicle. It adds no vehicle browse listener and does
     * not move focus to txtFiskRacun, so nothing loads until the user enters that field.
     * fondSolidarnosti keeps the value layoutComponents gave it.
     */
    public IzborDokumentaKasaDialog(final Frame aOwner, int aSifras,String aSifrasNatpis,String aSifrasVrsta,String aG_r,int aBrpdv_p,java.util.Date aDatumPovratPdv,
            int aDok,int aSifrak, double aSaldo,ArrayList<Object> aParams,final Application aApp) throws HeadlessException
    {
        super(aOwner, true);
        setCaption("Upis broja računa");
        txtSifras.setText(""+aSifras);
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtDok.setText(""+aDok);
        txtDatumPovratPdv.setText(Util.formatDate(aDatumPovratPdv));
        txtSifrak.setText(""+aSifrak);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        app = aApp;
        saldoRacuna = aSaldo;
        parametri = aParams;
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,app));
        txtKupacPdvDod.addKeyListener(KeyListeners.browsekupacPdv(txtKupacPdvDod,app));
        if(aBrpdv_p!=0)
        {
            brpdv_p = aBrpdv_p;
            txtBrpdv_p.setText(""+brpdv_p);
        }
        else
        {
            // A zero aBrpdv_p means no number was assigned yet, so the next free number is
            // proposed: max(BRPDV_P)+1 over promet, or 1 when the query returns no row. For
            // example, a maximum of 41 gives 42.
            CursorTableModel rs = UnosFrame.findCol("promet", "max(BRPDV_P)BRPDV_P");
            brpdv_p = 1+(!rs.isEmpty()?rs.getIntAtCol("BRPDV_P"):0);
            txtBrpdv_p.setText(""+brpdv_p);
        }
        pack();
    }
    
    /**
     * This variant adds the slip number and vehicle code, and it also attaches the vehicle browse
     * key listener.
     */
    public IzborDokumentaKasaDialog(final Frame aOwner, int aSifras,String aSifrasNatpis,String aSifrasVrsta,String aG_r,int aBrpdv_p,java.util.Date aDatumPovratPdv,
            String aSlipBroj,int aDok,int aSifrak,int aSifraVozila, double aSaldo,ArrayList<Object> aParams,final Application aApp) throws HeadlessException
    {
        super(aOwner, true);
        setCaption("Upis broja računa");
        txtSifras.setText(""+aSifras);
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtDok.setText(""+aDok);
        txtSlipBroj.setText(aSlipBroj);
        txtDatumPovratPdv.setText(Util.formatDate(aDatumPovratPdv));
        txtSifrak.setText(""+aSifrak);
        txtSifraVozilo.setText(""+aSifraVozila);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        app = aApp;
        saldoRacuna = aSaldo;
        parametri = aParams;
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,app));
        txtSifraVozilo.addKeyListener(KeyListeners.browseVozila(txtSifraVozilo,app));
        txtKupacPdvDod.addKeyListener(KeyListeners.browsekupacPdv(txtKupacPdvDod,app));
        if(aBrpdv_p!=0)
        {
            brpdv_p = aBrpdv_p;
            txtBrpdv_p.setText(""+brpdv_p);
        }
        else
        {
            CursorTableModel rs = UnosFrame.findCol("promet", "max(BRPDV_P)BRPDV_P");
            brpdv_p = 1+(!rs.isEmpty()?rs.getIntAtCol("BRPDV_P"):0);
            txtBrpdv_p.setText(""+brpdv_p);
        }
        // Reads the same option that layoutComponents read, so the getter's slip-number case
        // matches what was laid out.
        fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        // Putting focus on txtFiskRacun fires its focusGained listener, which loads the stored
        // document row and overwrites several of the fields set above.
        SwingUtil.setFocusTo(txtFiskRacun, true);
        pack();        
    }
    
    /**
     * This variant also prefills the fiscal receipt and restaurant fiscal fields. The focus
     * listener may still replace txtFiskRacun with the stored BRFISK.
     */
    public IzborDokumentaKasaDialog(final Frame aOwner, int aSifras,String aSifrasNatpis,String aSifrasVrsta,String aG_r,int aBrpdv_p,java.util.Date aDatumPovratPdv,String aSlipBroj,int aDok,int aBrFisk,int aSifrak,
            String aBrFiskRestoran,int aSifraVozila, double aSaldo,ArrayList<Object> aParams,final Application aApp) throws HeadlessException
    {
        super(aOwner, true);    
        setCaption("Upis broja računa");
        txtSifras.setText(""+aSifras);
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtFiskRacun.setText(""+aBrFisk);
        txtBrFiskRecepcija.setText(""+aBrFiskRestoran);
        txtDok.setText(""+aDok);
        txtSlipBroj.setText(aSlipBroj);
        txtDatumPovratPdv.setText(Util.formatDate(aDatumPovratPdv));
        txtSifrak.setText(""+aSifrak);
        txtSifraVozilo.setText(""+aSifraVozila);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        app = aApp;
        saldoRacuna = aSaldo;
        parametri = aParams;    
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,app));
        txtSifraVozilo.addKeyListener(KeyListeners.browseVozila(txtSifraVozilo,app));
        txtKupacPdvDod.addKeyListener(KeyListeners.browsekupacPdv(txtKupacPdvDod,app));
        if(aBrpdv_p!=0)
        {
            brpdv_p = aBrpdv_p;
            txtBrpdv_p.setText(""+brpdv_p);
        }
        else
        {
            CursorTableModel rs = UnosFrame.findCol("promet", "max(BRPDV_P)BRPDV_P");
            brpdv_p = 1+(!rs.isEmpty()?rs.getIntAtCol("BRPDV_P"):0);
            txtBrpdv_p.setText(""+brpdv_p);
        }
        fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        SwingUtil.setFocusTo(txtFiskRacun, true);
        pack();
    }
    
    /**
     * This variant never assigns parametri, so it stays null after field initialization and the
     * txtFiskRacun focus listener performs no lookup.
     */
    public IzborDokumentaKasaDialog(Frame aOwner, int aSifras,String aSifrasNatpis,String aSifrasVrsta,String aG_r,int aBrpdv_p,java.util.Date aDatumPovratPdv,int aDok,int aSifrak, double aSaldo, final Application aApp) throws HeadlessException
    {
        super(aOwner, true);
        setCaption("Upis broja računa");
        txtSifras.setText(""+aSifras);
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtDatumPovratPdv.setText(Util.formatDate(aDatumPovratPdv));
        txtDok.setText(""+aDok);
        txtSifrak.setText(""+aSifrak);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        app = aApp;
        saldoRacuna = aSaldo;
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,app));
        txtKupacPdvDod.addKeyListener(KeyListeners.browsekupacPdv(txtKupacPdvDod,app));
        if(aBrpdv_p!=0)
        {
            brpdv_p = aBrpdv_p;
            txtBrpdv_p.setText(""+brpdv_p);
        }
        else
        {
            CursorTableModel rs = UnosFrame.findCol("promet", "max(BRPDV_P)BRPDV_P");
            brpdv_p = 1+(!rs.isEmpty()?rs.getIntAtCol("BRPDV_P"):0);
            txtBrpdv_p.setText(""+brpdv_p);
        }
        pack(); 
    }  

    /**
     * Takes the same steps as the slip/vehicle constructor.
     */
    public IzborDokumentaKasaDialog(final Frame aOwner, int aSifras,String aSifrasNatpis,String aSifrasVrsta,String aG_r,int aBrpdv_p,java.util.Date aDatumPovratPdv,
            String aSlipBroj,int aDok,int aSifrak,int aSifraVozila, double aSaldo,int aOtpremnica,ArrayList<Object> aParams,final Application aApp) throws HeadlessException
    {
        super(aOwner, true);
        setCaption("Upis broja računa");
        txtSifras.setText(""+aSifras);
        txtSifrasNatpis.setText(aSifrasNatpis);
        txtSifrasVrsta.setText(aSifrasVrsta);
        txtG_r.setText(aG_r);
        txtDok.setText(""+aDok);
        txtSlipBroj.setText(aSlipBroj);
        txtDatumPovratPdv.setText(Util.formatDate(aDatumPovratPdv));
        txtSifrak.setText(""+aSifrak);
        txtSifraVozilo.setText(""+aSifraVozila);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        app = aApp;
        saldoRacuna = aSaldo;
        parametri = aParams;
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,app));
        txtSifraVozilo.addKeyListener(KeyListeners.browseVozila(txtSifraVozilo,app));
        txtKupacPdvDod.addKeyListener(KeyListeners.browsekupacPdv(txtKupacPdvDod,app));
        if(aBrpdv_p!=0)
        {
            brpdv_p = aBrpdv_p;
            txtBrpdv_p.setText(""+brpdv_p);
        }
        else
        {
            CursorTableModel rs = UnosFrame.findCol("promet", "max(BRPDV_P)BRPDV_P");
            brpdv_p = 1+(!rs.isEmpty()?rs.getIntAtCol("BRPDV_P"):0);
            txtBrpdv_p.setText(""+brpdv_p);
        }
        fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        SwingUtil.setFocusTo(txtFiskRacun, true);
        pack();

    }

    @Override
    protected Container createDialogArea()
    {
        // This is called while the superclass constructor runs. initComponents has to come before
        // layoutComponents, because the layout adds the widgets it creates.
        Container panel = super.createDialogArea();

        initComponents();
        layoutComponents(panel);

        // let pack() compute the size from the content
        panel.setPreferredSize(null);

        PelleVex.setPelleVexTraversal(panel, true);
        return panel;
    }

    /**
     * Creates every widget and wires its lookups. The txtFiskRacun focus listener here is the only
     * place a stored document is read back into the form.
     */
    private void initComponents()
    {
        txtSifras=SwingUtil.createTransparentReadOnlyTextField(40, Color.black);
        txtSifrasNatpis=SwingUtil.createTransparentReadOnlyTextField(270, Color.black);
        txtSifrasVrsta=SwingUtil.createTransparentReadOnlyTextField(30, Color.black);
        txtG_r=SwingUtil.createTransparentReadOnlyTextField(25, Color.black);
        txtDok = SwingUtil.createTransparentSelectAllTextField(50, true, 4, Color.black);
        txtDok.setDocument(new NumberDocument(9));
        txtSlipBroj = SwingUtil.createTransparentSelectAllTextField(50, true, 4, Color.black);
        txtSlipBroj.setDocument(new StringDocument(15));
        txtBrFiskRecepcija= SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
        txtBrFiskRecepcija.setDocument(new StringDocument(200));
        txtFiskRacun = SwingUtil.createTransparentSelectAllTextField(50, true, 4, Color.black);
        txtFiskRacun.setDocument(new NumberDocument(9));
        // Each time the field gains focus, this reloads the row that matches warehouse, document
        // type, document number and the PRSID key. The document number is taken fresh from txtDok,
        // so editing txtDok and then tabbing here loads another document.
        txtFiskRacun.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent fe)
            {
                if (Dodatak.milojevic() && parametri != null)
                {
                    int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
                    // The "GR" test looks at VRPROM, which sits at index 1 or 2 depending on
                    // viseGodina. For example, with kasa tables per warehouse (option value 1) and
                    // SKLAID 5, the table is "kasa5"; with any other option value it is "kasa".
                    if ((!Opcije.viseGodina ? parametri.get(1).equals("GR") : parametri.get(2).equals("GR"))  && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET))
                        TABELA = "kasa" + (kasas_po_skladistu == 1 ? parametri.get(0) : "");
                    else
                        TABELA = "promet";
                }
                if(parametri!=null){
                    if(!Opcije.viseGodina){
                    UnosFrame.dodajUslov("SKLAID", parametri.get(0));
                    UnosFrame.dodajUslov("VRPROM", parametri.get(1));
                    // An unparsable or empty document number becomes 0.
                    UnosFrame.dodajUslov("DOK",NumberUtil.strToIntDef(txtDok.getText().trim(), 0));
                    UnosFrame.dodajUslov("PRSID",parametri.get(2));
                    }
                    else{
                    UnosFrame.dodajUslov("SKLAID", parametri.get(0));
                    UnosFrame.dodajUslov("GODINA", parametri.get(1));
                    UnosFrame.dodajUslov("VRPROM", parametri.get(2));
                    UnosFrame.dodajUslov("DOK", NumberUtil.strToIntDef(txtDok.getText().trim(), 0));
                    UnosFrame.dodajUslov("PRSID", parametri.get(3));
                    }
                    
                    CursorTableModel rs = UnosFrame.readTab(Dodatak.milojevic() ? TABELA:"promet");
                    // Every extracted value falls back to 0 or null when no row matched, so the
                    // later lookups search by ID 0.
                    int brojFisk = !rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0;
                    int komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
                    sifraVozila = !rs.isEmpty() ? rs.getIntAtCol("VOZILO") : 0;
                    prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    brpdv_p = !rs.isEmpty() ? rs.getIntAtCol("BRPDV_P") : 0;
                    dpo = !rs.isEmpty() ? rs.getDateAtCol("DPO") : null;
                    int kupacid_povrata_pdv = !rs.isEmpty() ? rs.getIntAtCol("KUPACID_POVRATA_PDV") : 0;
                        
                    // For tesoro, a saved plan in opis is reused when one exists; otherwise a new
                    // plan is computed from the document's balance and date.
                    if (Dodatak.tesoro() && !rs.isEmpty())
                    {
                        UnosFrame.dodajUslov("PROMETID", prometid);
                        CursorTableModel rs1 = UnosFrame.readTab("opis");
                        if(rs1.isEmpty()){
                        UnosFrame.dodajUslov("PROMETID", prometid);
                        // PROMETID is added again for the promets sum instead of relying on the
                        // condition given for the opis read.
                        rs1 = UnosFrame.findCol("promets", "sum(IZNMALD)SALDO");
                        saldoRacuna = !rs1.isEmpty() ? rs1.getDoubleAtCol("SALDO") : 0.0;
                            
                        // Date's deprecated accessors return a 0-based month and the year minus
                        // 1900, which is why 1 and 1900 are added.
                        int danw1 = dpo.getDate(); 
                        int mesecw1 = dpo.getMonth()+1;
                        int godinaw1 = dpo.getYear()+1900;
                        mesecw1++;
                        // Each installment falls one month after the previous one, and the year
                        // rolls over past December. For example, 15.11.2023 gives 15.12.2023,
                        // 15.01.2024 and 15.02.2024.
                        if (mesecw1>12) { mesecw1 = mesecw1-12; godinaw1++; }
                        // The original day is capped at Procedure.SetBrojDana for the target year
                        // and month. danw1 is kept unchanged, so a capped day does not carry over
                        // into later installments.
                        int pom_danw = danw1 > Procedure.SetBrojDana(godinaw1,mesecw1) ? Procedure.SetBrojDana(godinaw1,mesecw1) : danw1;
                        String datumw = TextUtil.padLeft(""+pom_danw,2,"0")+"."+TextUtil.padLeft(""+mesecw1,2,"0")+"."+godinaw1;
                        txtDatum1.setText(datumw);
                        mesecw1++;
                        if (mesecw1>12) { mesecw1 = mesecw1-12; godinaw1++; }
                        pom_danw = danw1 > Procedure.SetBrojDana(godinaw1,mesecw1) ? Procedure.SetBrojDana(godinaw1,mesecw1) : danw1;
                        datumw = TextUtil.padLeft(""+pom_danw,2,"0")+"."+TextUtil.padLeft(""+mesecw1,2,"0")+"."+godinaw1;
                        txtDatum2.setText(datumw);
                        mesecw1++;
                        if (mesecw1>12)  { mesecw1 = mesecw1-12; godinaw1++;}
                        pom_danw = danw1 > Procedure.SetBrojDana(godinaw1,mesecw1) ? Procedure.SetBrojDana(godinaw1,mesecw1) : danw1;
                        datumw = TextUtil.padLeft(""+pom_danw,2,"0")+"."+TextUtil.padLeft(""+mesecw1,2,"0")+"."+godinaw1;
                        txtDatum3.setText(datumw);

                        // The first two installments are a third of the balance rounded to 2
                        // decimals, and the third takes the remainder so the three add up to the
                        // balance. For example, 100.00 gives 33.33, 33.33 and 34.34? No: 100 −
                        // 33.33 − 33.33 = 33.34, so the plan is 33.33, 33.33 and 33.34.
                        double rata1 = NumberUtil.round(saldoRacuna/3, 2);
                        double rata2 = NumberUtil.round(saldoRacuna/3,2);
                        double rata3 = NumberUtil.round(saldoRacuna-rata1-rata2,2);
                        txtRata1.setText(""+rata1);
                        txtRata2.setText(""+rata2);
                        txtRata3.setText(""+rata3);
                    }
                        else{
                            // The saved plan alternates due date and amount across OPIS1 to OPIS6,
                            // in the same order rateTesoro(1..6) returns them.
                            txtDatum1.setText(rs1.getStringAtCol("OPIS1"));
                            txtDatum2.setText(rs1.getStringAtCol("OPIS3"));
                            txtDatum3.setText(rs1.getStringAtCol("OPIS5"));
                            txtRata1.setText(rs1.getStringAtCol("OPIS2"));
                            txtRata2.setText(rs1.getStringAtCol("OPIS4"));
                            txtRata3.setText(rs1.getStringAtCol("OPIS6"));
                        }
                    }
                    // The stored KOMTID is the customer's internal ID, so it is translated here
                    // into the SIFRA code that txtSifrak shows.
                    UnosFrame.dodajUslov("ID", komtid);
                    rs = UnosFrame.findCol("komt", "SIFRA");
                    int sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                    // The stored fiscal number is skipped only when milojevic is active and the
                    // DODATAKPOPREDUZECU description equals "10000"; in that case the user's or
                    // constructor's value stays.
                    if (!Dodatak.milojevic()||!Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
                        txtFiskRacun.setText(""+brojFisk);
                    }
                    txtSifrak.setText("" + sifrak);
                    NazivPoKljucuListener.odreagujZa(txtSifrak);
                    txtFiskRacun.selectAll();
                    txtSifraVozilo.setText("" + sifraVozila);
                    // A zero stored number leaves the proposed VAT refund number in the field,
                    // even though the brpdv_p field is now 0.
                    if(brpdv_p!=0)
                        txtBrpdv_p.setText(""+brpdv_p);
                    NazivPoKljucuListener.odreagujZa(txtSifraVozilo);
                    // With no registered customer, the private buyer of the VAT refund fills the
                    // name, address, place and ID/passport fields instead.
                    if (sifrak == 0) {
                        UnosFrame.dodajUslov("ID", kupacid_povrata_pdv);
                        rs = UnosFrame.readTab("kupac_pdvdodatak");
                        int KupacPdvDod = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                        String nazivKomitenta = !rs.isEmpty() ?rs.getStringAtCol("NAZIV") : "";
                        String adresaKomitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
                        String mestoKomitenta = !rs.isEmpty() ? rs.getStringAtCol("MJESTO") : "";
                        String idKomitenta = !rs.isEmpty() ? rs.getStringAtCol("BR_PASOSA") : "";
                        txtKupacPdvDod.setText(""+KupacPdvDod);
                        txtAdresa.setText("" + adresaKomitenta);
                        txtMesto.setText("" + mestoKomitenta);
                        txtID.setText("" + idKomitenta);
                        txtSifrakNatpis.setText("" + nazivKomitenta);
                    }
                }
            }

            @Override
            public void focusLost(FocusEvent fe)
            {
                
            }
        });
        txtBrpdv_p= SwingUtil.createTransparentSelectAllTextField(49, true, 4, Color.black);
        txtBrpdv_p.setDocument(new NumberDocument(9));
        txtDatumPovratPdv = SwingUtil.createTransparentSelectAllTextField(60, true, 4, Color.black);
        txtDatumPovratPdv.setDocument(new DateDocument());
        txtDatum1= SwingUtil.createTransparentSelectAllTextField(60, true, 4, Color.black);
        txtDatum1.setDocument(new DateDocument());
        txtDatum2= SwingUtil.createTransparentSelectAllTextField(60, true, 4, Color.black);
        txtDatum2.setDocument(new DateDocument());
        txtDatum3= SwingUtil.createTransparentSelectAllTextField(60, true, 4, Color.black);
        txtDatum3.setDocument(new DateDocument());
        txtRata1= SwingUtil.createTransparentSelectAllTextField(49, true, 4, Color.black);
        txtRata1.setDocument(new NumberDocument(9,2));
        txtRata2= SwingUtil.createTransparentSelectAllTextField(49, true, 4, Color.black);
        txtRata2.setDocument(new NumberDocument(9,2));
        txtRata3 = SwingUtil.createTransparentSelectAllTextField(49, true, 4, Color.black);
        txtRata3.setDocument(new NumberDocument(9,2));
        txtSifrak = SwingUtil.createTransparentSelectAllTextField(40, true, 4, Color.black);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis=SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
        txtKupacPdvDod = SwingUtil.createTransparentSelectAllTextField(40, true, 4, Color.black);
        txtKupacPdvDod.setDocument(new NumberDocument(6));
        txtKupacNaziv=SwingUtil.createTransparentReadOnlyTextField(110, Color.black);
        // Fills the read-only buyer name from kupac_pdvdodatak by SIFRA whenever the code field's
        // focus changes.
        txtKupacPdvDod.addFocusListener(new NazivPoKljucuListener(txtKupacPdvDod,txtKupacNaziv,"kupac_pdvdodatak","SIFRA","NAZIV"));
        txtAdresa=SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
        txtMesto1=SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
        txtMesto=SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
        txtID=SwingUtil.createTransparentSelectAllTextField(340, true, 2, Color.black);
        // These KOMT lookups fill place, name, address and ID from one customer code. The second
        // listener reads txtMesto1, which the first one fills with the place code, so it depends
        // on listeners running in the order they are added.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtMesto1,"KOMT","SIFRA","MESTO"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtMesto1, txtMesto,"MESTO", "SIFRA", "NAZIV"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,"KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtAdresa,"KOMT", "SIFRA", "ADRESA"));
        // The ID column is a database expression: PDVBROJ for VAT payers (PDV='D') and IDENTBROJ
        // otherwise.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtID, "KOMT", "SIFRA", "IF(PDV='D',PDVBROJ,IDENTBROJ)"));
        txtSifraVozilo = SwingUtil.createTransparentSelectAllTextField(40, true, 4, Color.black);
        txtSifraVozilo.setDocument(new NumberDocument(6));
        txtSifraVoziloNatpis = SwingUtil.createTransparentReadOnlyTextField(110, Color.black);
        txtSifraVoziloReg = SwingUtil.createTransparentReadOnlyTextField(90, Color.black);
        txtSifraVozilo.addFocusListener(new NazivPoKljucuListener(txtSifraVozilo, txtSifraVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtSifraVozilo.addFocusListener(new NazivPoKljucuListener(txtSifraVozilo, txtSifraVoziloReg, "VOZILA", "SIFRA", "BROJ"));
        PelleVex.setPelleVexTraversal(txtSifrak, false);
        PelleVex.setPelleVexTraversal(txtKupacPdvDod, false);
        PelleVex.setPelleVexTraversal(txtSifraVozilo, false);
        checkGostRecepcija = SwingUtil.createJCheckBox("Prikaz gostiju");
        // Starts selected, so by default izabraniKomitentPodaci(7) returns "prikazi" under
        // RECEPCIJA.
        checkGostRecepcija.setSelected(true);
    }

    private void layoutComponents(Container aContainer)
    {
        // Set here because this runs inside super(). The constructors that call it again only
        // repeat the same option read.
        fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        JPanel content = UnosFrame.createGridPane(0, 1);
        PelleVex.setPelleVexTraversal(content, true);

        JPanel row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 150));
        row.add(txtSifras);        
        row.add(txtSifrasNatpis);        
        row.add(txtSifrasVrsta);        
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Got/Rač:", 150));
        row.add(txtG_r);        
        row.add(SwingUtil.createJLabel("Račun:", 75));
        row.add(txtDok);        
        row.add(SwingUtil.createJLabel("Fisk. Račun:", 140));
        row.add(txtFiskRacun);        
        content.add(row);
        
        // The slip-number row appears only when the fund option is on; when it is off,
        // izabraniKomitentPodaci(5) returns "".
        if (fondSolidarnosti)
        {
            row = UnosFrame.createFlowPane();
            row.add(SwingUtil.createJLabel("Sys ref broj:", 150));
            row.add(txtSlipBroj);        
            content.add(row);
        }
        
        // Rows 6 and 7 of izabraniKomitentPodaci are shown only for the RECEPCIJA application, and
        // the getter uses the same check.
        if (Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA"))
        {
            row = UnosFrame.createFlowPane();
            row.add(SwingUtil.createJLabel("Fisk. restoran:", 150));
            row.add(txtBrFiskRecepcija);        
            content.add(row);
        }
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 150));
        row.add(txtSifrak);        
        row.add(SwingUtil.createJLabel("Vozilo:", 60));
        row.add(txtSifraVozilo);        
        row.add(txtSifraVoziloNatpis);        
        row.add(txtSifraVoziloReg);        
        content.add(row);
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac (Fizičko lice):", 150));
        row.add(txtKupacPdvDod);        
        row.add(txtKupacNaziv);
        row.add(SwingUtil.createJLabel("Br.PDV P:", 60));
        row.add(txtBrpdv_p);        
        content.add(row);
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("ID/PASOŠ:", 150));
        row.add(txtID);        
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv/Ime:", 150));
        row.add(txtSifrakNatpis);        
        content.add(row);
        
        
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Adresa:", 150));
        row.add(txtAdresa);        
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 150));
        row.add(txtMesto);        
        content.add(row);
        
        if (Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA"))
        {
            row = UnosFrame.createFlowPane();
            row.add(checkGostRecepcija);
            content.add(row);                
        }

        // The installment rows are laid out only for tesoro, the only case in which the focus
        // listener fills them.
        if (Dodatak.tesoro())
        {
            row = UnosFrame.createFlowPane();
            row.add(SwingUtil.createJLabel("I RATA DO:", 100));
            row.add(txtDatum1);
            row.add(SwingUtil.createJLabel("IZNOS RATE:", 100));
            row.add(txtRata1);
            content.add(row);

            row = UnosFrame.createFlowPane();
            row.add(SwingUtil.createJLabel("II RATA DO:", 100));
            row.add(txtDatum2);
            row.add(SwingUtil.createJLabel("IZNOS RATE:", 100));
            row.add(txtRata2);
            content.add(row);

            row = UnosFrame.createFlowPane();
            row.add(SwingUtil.createJLabel("III RATA DO:", 100));
            row.add(txtDatum3);
            row.add(SwingUtil.createJLabel("IZNOS RATE:", 100));
            row.add(txtRata3);
            content.add(row);
        }
       aContainer.add(content);
    }

    /**
     * The button set depends on the add-ons and the application. "Poreska faktura" always comes
     * first and "Izlaz" always last; every print button shares the "button.ok" id, and only Izlaz
     * uses "button.cancel".
     */
    protected void createButtonsForBar(Container aContainer)
    {
        createButton("Poreska faktura", "button.ok", ImageCache.getIcon("osnova/stampac1.gif"), aContainer);
        // Tesoro gets the installment invoice button. Otherwise the barcode variant is offered
        // only outside RECEPCIJA.
        if (Dodatak.tesoro()){
            createButton("Poreska faktura rate", "button.ok", ImageCache.getIcon("osnova/stampac1.gif"), aContainer);
        }else if(!Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")){
            createButton("Poreska faktura Barkod", "button.ok", ImageCache.getIcon("osnova/stampac2.gif"), aContainer);
        }
        if (Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")){
            createButton("Poreska faktura recepcija", "button.ok", ImageCache.getIcon("osnova/stampac2.gif"), aContainer);
        }else
        {
            if (Opcija.ukljuceno(Opcija.KASA_KUPAC))
            {
                createButton("Poreska faktura M", "button.ok", ImageCache.getIcon("osnova/stampac1.gif"), aContainer);       
            }            
            createButton("PDV povrat-obrazac", "button.ok", ImageCache.getIcon("osnova/stampac2.gif"), aContainer);
            createButton("Otpremnica A5", "button.ok", ImageCache.getIcon("osnova/stampac2.gif"), aContainer);
        }

        if (Dodatak.monaco())
            createButton("Radni nalog", "button.ok", ImageCache.getIcon("osnova/stampac2.gif"), aContainer);
        
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }

    /**
     * 1 returns the document number, 2 the fiscal receipt number and 3 the VAT refund number. Any
     * other argument, an empty field or non-numeric text gives 0.
     */
    public int izabraniRacuni(int broj) 
    {
        int racun = 0;
        if(broj==1) racun = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        if(broj==2) racun = NumberUtil.strToIntDef(txtFiskRacun.getText().trim(),0);
        if(broj==3) racun = NumberUtil.strToIntDef(txtBrpdv_p.getText().trim(),0);
        return racun;
    }
    /**
     * Parses the VAT refund date text with Util.strToDate.
     */
    public Date datumPovrata()
    {
        return Util.strToDate(txtDatumPovratPdv.getText().trim());
    }
    /**
     * Returns the customer code as typed or loaded, not the internal KOMTID; 0 if the field is
     * empty or not numeric.
     */
    public int  izabraniKomitent()
    {
        return NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
    }
    
    public int  izabraniKupacPdvDod()
    {
        return NumberUtil.strToIntDef(txtKupacPdvDod.getText().trim(),0);
    }
    
    public int izabranoVozilo()
    {
        return NumberUtil.strToIntDef(txtSifraVozilo.getText().trim(),0);
    }
    
    /**
     * 1 to 4 return name, address, place and ID/passport. 5 works only when the fund option is on,
     * and 6 and 7 only under RECEPCIJA; in every other case, "" is returned.
     */
    public String  izabraniKomitentPodaci(int broj)
    {
        String komtPodaci="";
        if(broj==1) komtPodaci = txtSifrakNatpis.getText().trim();
        if(broj==2) komtPodaci = txtAdresa.getText().trim();
        if(broj==3) komtPodaci = txtMesto.getText().trim();
        if(broj==4) komtPodaci = txtID.getText().trim();
        if(fondSolidarnosti && broj==5) komtPodaci = txtSlipBroj.getText().trim();
        if(Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA") && broj==6) komtPodaci = txtBrFiskRecepcija.getText().trim();
        if(Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA") && broj==7) komtPodaci = checkGostRecepcija.isSelected() ? "prikazi":"";
        return komtPodaci;
    }
    
    /**
     * Odd arguments return the due dates and even ones the amounts, in the same order as OPIS1 to
     * OPIS6. An argument outside 1 to 6 gives "".
     */
    public String rateTesoro(int broj)
    {
        String opis="";
        if(broj==1) opis = txtDatum1.getText().trim();
        if(broj==2) opis = txtRata1.getText().trim();
        if(broj==3) opis = txtDatum2.getText().trim();
        if(broj==4) opis = txtRata2.getText().trim();
        if(broj==5) opis = txtDatum3.getText().trim();
        if(broj==6) opis = txtRata3.getText().trim();
        
        return opis;
    }
}
