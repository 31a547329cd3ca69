/*
 * Maintains the chart of accounts in table kont through a Swing register screen: a list at the top
 * and edit fields for one account below. Data moves in a fixed cycle. saEkrana copies the text
 * fields into the record fields. citanje fills those fields from the row matching KONTO, and
 * SIFRAP when Opcije.kontpred is set. naEkran pushes the fields back to the screen. upis and
 * brisanje queue conditions and values with dodajUslov and dodajUpis, then call insertTab or
 * deleteTab. Optional fields depend on Opcije.verzija, Dodatak and Opcija switches, and the same
 * tests must match across every method that touches them.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar kontnog plana
 */
public class RegistarKonto extends RegistarFrame {
 

    private static final long serialVersionUID = -4255821557716224068L;

    /** FORMIRANJE UPITA */
    public static final String opcG = Opcije.kontpred ? ((" where SIFRAP=? ")) : ("");
    /**
     * Adds the PROCENAT column to the list only for version "S". configureTable sizes the
     * "Procenat" column under the same test.
     */
    public static final String Srbija = (Opcije.verzija.equalsIgnoreCase("S")) ? ((" ,PROCENAT as 'Procenat'")) : ("");
  
   
    /**
     * The quoted aliases are the column names configureTable looks up. KONTO must stay the first
     * column because onItemSelect reads the code from column 0.
     */
    public static final String SQL_LIST = "select KONTO as 'Sifra', NAZ as 'Naziv', OZNAKA as 'Oznaka', BROJKUF as 'Brojkuf', KUFKIF as 'Kufkif'" +
                                            Srbija +"" +
                                            "  from kont " + opcG + "order by KONTO";

   /**
    * Here opcG follows "from kont" without a space. That works because opcG begins with one, and
    * is empty when the option is off.
    */
   public static final String SQL_REPORT = "select KONTO as SIFRA, NAZ as NAZIV from kont" + opcG + " order by SIFRA";
 
    /**
     * Record fields mirror one kont row. saEkrana fills them from the screen and citanje from the
     * database; upis and naEkran consume them. Empty strings and zero stand for "no value".
     */
    private String sifra = "";
    private String naziv = "";
    private String naziv1 = "";
    private String oznaka = "";
    private String trosakDa = "";
    private String devizeDa = "";
    private String oznakaOrg = "";
    private String entitet = "";
    private String ispravka = "";
    private String opis = "";
    /**
     * brojkuf and aop become 0 when their field is blank or not a number, because saEkrana parses
     * them with strToIntDef and a default of 0.
     */
    private int brojkuf = 0;
    private int aop = 0;
    private String kufkif = "";
    private double procenat = 0.0;

    private JTextField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtNaziv1;
    private JTextField txtOpis;
    private JTextField txtAop;
    private JTextField txtAopNaziv;
    private JTextField txtOznaka;
    private JTextField txtTrosakDa;
    private JTextField txtDevizeDa;
    private JTextField txtOznakaOrg;
    private JTextField txtEntitet;
    private JTextField txtBrojkuf;
    private JTextField txtKufkif;
    private JTextField txtIspravka;
    private JTextField txtProcenat;
    /**
     * Holds the AOP_OBAVEZAN_U_KONTU option, assigned both in initComponents and in the
     * constructor. When it is true, unosIspravanDo demands a non-zero AOP whose name resolved.
     */
    boolean opcija_aop_stepenasta_obavezna = false;

    private DBTableModel mdlSpisak;

    /** Konstruktor */
    public RegistarKonto(Application aApp) {
        // The list model is created and attached here, but no query runs until onShow.
        super(aApp);
        setTitle("Registar konta");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

       opcija_aop_stepenasta_obavezna = Opcija.ukljuceno(Opcija.AOP_OBAVEZAN_U_KONTU);
        pack();
    }

    /**
     * Builds every edit field. Most fields register a ProveraUnosaListener bound to this frame,
     * and each gets a document whose argument sets its size, for example 8 for the account code
     * and 3 digits for AOP. The option re-read at the top keeps the AOP flag current whenever the
     * components are built.
     */
    protected void initComponents() {


        opcija_aop_stepenasta_obavezna =  Opcija.ukljuceno(Opcija.AOP_OBAVEZAN_U_KONTU);

        txtSifra = SwingUtil.createSelectAllTextField(70, true);
        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new StringDocument(8));
        // The browseKont key listener lets the user pick an existing account into the code field.
        txtSifra.addKeyListener(KeyListeners.browseKont(txtSifra, application));

        txtNaziv = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S")) ? ((420)) : ((400)), true);
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(50));
        // The same SviPodaciZaSifruListener path is fired directly by onItemSelect, so entering
        // the name field and picking a list row load the record the same way.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtNaziv1 = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S")) ? ((420)) : ((400)), true);
        txtNaziv1.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv1.setDocument(new StringDocument(60));

        txtAop = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtAop.addFocusListener(new ProveraUnosaListener(this));
        txtAop.setDocument(new NumberDocument(3));

        txtAopNaziv = SwingUtil.createReadOnlyTextField((Opcije.verzija.equalsIgnoreCase("S")) ? ((189)) : ((168)));
        // Resolves the typed AOP into the read-only name field using columns SIFRA and NAZIV of
        // AOP. unosIspravanDo treats an empty name as proof that the AOP does not exist.
        txtAop.addFocusListener(new NazivPoKljucuListener(txtAop, txtAopNaziv, "AOP", "SIFRA", "NAZIV"));
        txtAop.addKeyListener(KeyListeners.browseAop(txtAop, application));

        txtOznaka = SwingUtil.createSelectAllTextField(20, true);
        txtOznaka.addFocusListener(new ProveraUnosaListener(this));
        txtOznaka.setDocument(new StringDocument(1));

        // txtOznakaOrg exists only under Dodatak.dragstes(). Every later use sits behind the same
        // test, because otherwise the field is null.
        if((Dodatak.dragstes()) ) {
            txtOznakaOrg = SwingUtil.createSelectAllTextField(20, true);
            txtOznakaOrg.addFocusListener(new ProveraUnosaListener(this));
            txtOznakaOrg.setDocument(new StringDocument(1));
        }

        txtEntitet = SwingUtil.createSelectAllTextField(60, true, JTextField.LEFT);
        txtEntitet.setDocument(new StringDocument(3));
        // Allowed entity codes per version: "S" gives SRB/INO/KIM, "H" gives HR/INO, "C" gives
        // MNE/INO, and any other version RS/FBH/INO/BD. layoutComponents shows the field only for
        // version "B".
        txtEntitet.setDocument(new SelectOneDocument((Opcije.verzija.equalsIgnoreCase("S") ? ((new String[]{"SRB", "INO", "KIM"})) : ((Opcije.verzija.equalsIgnoreCase("H") ? ((new String[]{"HR", "INO"})) : ((Opcije.verzija.equalsIgnoreCase("C") ? ((new String[]{"MNE", "INO"})) : ((new String[]{"RS", "FBH", "INO", "BD"}))))))), true));

        txtTrosakDa = SwingUtil.createSelectAllTextField(20, true);
        txtTrosakDa.addFocusListener(new ProveraUnosaListener(this));
        txtTrosakDa.setDocument(new StringDocument(1));

        txtDevizeDa = SwingUtil.createSelectAllTextField(20, true);
        txtDevizeDa.addFocusListener(new ProveraUnosaListener(this));
        txtDevizeDa.setDocument(new StringDocument(1));

        txtOpis = SwingUtil.createSelectAllTextField(400, true);
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.setDocument(new StringDocument(200));

        txtIspravka = SwingUtil.createSelectAllTextField(20, true);
        txtIspravka.addFocusListener(new ProveraUnosaListener(this));
        txtIspravka.setDocument(new StringDocument(1));

        txtBrojkuf = SwingUtil.createSelectAllTextField(25, true, JTextField.RIGHT);
        txtBrojkuf.addFocusListener(new ProveraUnosaListener(this));
        txtBrojkuf.setDocument(new NumberDocument(2));

        txtKufkif = SwingUtil.createSelectAllTextField(30, true);
        txtKufkif.addFocusListener(new ProveraUnosaListener(this));
        txtKufkif.setDocument(new StringDocument(2));
        // The last visible field hands focus to the first button. For version "S" the Procenat
        // field comes last, so it takes that role below instead.
        if(!Opcije.verzija.equalsIgnoreCase("S")){
                             txtKufkif.setNextFocusableComponent(pnlButtons.getComponent(0));
             }

        txtProcenat = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
        txtProcenat.setDocument(new NumberDocument(16, 2));
        txtProcenat.addFocusListener(new ProveraUnosaListener(this));
        if (Opcije.verzija.equalsIgnoreCase("S")) { //samo za Srbiju
                  txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
               }

    }

    /**
     * Lays out a one-column grid of flow rows. Optional widgets are added under the same
     * conditions used when they were created, and label widths change per version so the fields
     * line up.
     */
    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 86));
        row.add(txtSifra);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 86));
        row.add(txtNaziv);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv1:", 86));
        row.add(txtNaziv1);
        content.add(row);
       
         if (Dodatak.hermes()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Opis:", 86));
            row.add(txtOpis);
            content.add(row);
         }
          

         
         
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Aop:", 86));
        row.add(txtAop);
        row.add(txtAopNaziv);
        row.add(SwingUtil.createJLabel("Ispravka (B.Stanja-D):", 160));
        row.add(txtIspravka);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Oznaka komt:", 86));
        row.add(txtOznaka);
        row.add(SwingUtil.createJLabel("(Prazno-Ne, D-Da) ", 96));
        if(Dodatak.dragstes()){
           row.add(SwingUtil.createJLabel("Org.Obavezan:", 98));
           row.add(txtOznakaOrg);
        }

        if (Opcije.verzija.equalsIgnoreCase("B")) {
            row.add(SwingUtil.createJLabel("Entitet:", (Dodatak.dragstes() ? 104 : 222)));
            row.add(txtEntitet);
        }

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("M.Troška:", 86));
        row.add(txtTrosakDa);
        row.add(SwingUtil.createJLabel("(Prazno-Ne, D-Da) ", 96));
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            row.add(SwingUtil.createJLabel("Devize:", 263));
            row.add(txtDevizeDa);
        }
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj kuf-a/kif-a:", (Opcije.verzija.equalsIgnoreCase("B") ? ((86)) : ((Opcije.verzija.equalsIgnoreCase("S") ? ((104)) : ((172)))))));
        row.add(txtBrojkuf);
        row.add(SwingUtil.createJLabel("Vrsta kuf-a/kif-a (UF/IF):", (Opcije.verzija.equalsIgnoreCase("B") ? ((344)) : ((Opcije.verzija.equalsIgnoreCase("S") ? ((135)) : ((151)))))));
        row.add(txtKufkif);
        content.add(row);

        // For version "S", Procenat is appended to the kuf/kif row rather than given its own line.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Procenat:", 75));
            row.add(txtProcenat);
            content.add(row);
            row = createFlowPane();
        }

        aContainer.add(content);
    }

     @Override
    public void onShow() {
        // The company code is always packed into the list, but it is only passed when the query
        // contains the SIFRAP placeholder.
        ArrayList<Object> params = new ArrayList<>();
        params.add( new Integer( Procedure.sifra_preduzeca ) );
        mdlSpisak.setQuery(SQL_LIST, (Opcije.kontpred ? params : null) );
        // configureTable runs after setQuery so the columns it sizes by name already exist.
        configureTable();
    }
     
     
    @Override
    protected void configureTable() {
        
       // Before any query has produced columns there is nothing to size, so the method returns
       // early.
       if (mdlSpisak.getColumnCount() == 0){
            return;
        }
       
        SwingUtil.setColumn(tblSpisak, "Naziv", 180, 200, 450);
        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 150);
        SwingUtil.setColumn(tblSpisak, "Oznaka", 40, 60, 150);
        SwingUtil.setColumn(tblSpisak, "Oznaka", 40, 60, 150);
        SwingUtil.setColumn(tblSpisak, "Kufkif", 40, 60, 150);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.setColumn(tblSpisak, "Procenat", 40, 60, 150);
        }
        super.configureTable();

    }

    /** Prenos podataka iz GUI-ja u polja promenljivih */
    public void saEkrana() {
        // Every text field is trimmed before being stored, so padding never reaches the database
        // or the checks.
        sifra = txtSifra.getText().trim();
        naziv = txtNaziv.getText().trim();
        naziv1 = txtNaziv1.getText().trim();
        // Version- and add-on-specific fields are read only where the matching control was
        // created, so their record fields keep their previous values otherwise.
        if (Dodatak.hermes()) {
            opis = txtOpis.getText().trim(); 
        }
        aop = NumberUtil.strToIntDef(txtAop.getText().trim(), ((0)));
        oznaka = txtOznaka.getText().trim();
        trosakDa = txtTrosakDa.getText().trim();
        devizeDa = txtDevizeDa.getText().trim();
        if((Dodatak.dragstes()) ) {
            oznakaOrg = txtOznakaOrg.getText().trim();
        }

        ispravka = txtIspravka.getText().trim();
        brojkuf = NumberUtil.strToIntDef(txtBrojkuf.getText().trim(), 0);
        kufkif = txtKufkif.getText().trim();
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.00);
        }

        // Normalizes short entity input and writes the result back to the field, so the screen
        // shows the stored form. For example, "f" or "FB" becomes "FBH" and "i" becomes "INO".
        // Text that matches no branch is kept as typed.
        if (Opcije.verzija.equalsIgnoreCase("B")) { //NA ove varijante
            if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim())) {//R,RS -RS, F,FB -FBH, B, BD -BD
                txtEntitet.setText("RS");
            } else if ("F".equalsIgnoreCase(txtEntitet.getText().trim()) || "FB".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("FBH");
            } else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) || "BD".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("BD");
            } else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) || "IN".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("INO");
            } else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("SRB");
            } else if ("H".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("HR");
            }
           
            // entitet is taken from the field after rewriting, so it carries the normalized code.
            entitet = txtEntitet.getText().trim();
        }
    }

    /** Prenos podataka iz polja promenljivih u GUI */
    public void naEkran() {

        // When no record was found, every field except the code is blanked. The typed code stays,
        // so after citanje misses code 2040 the user can go on entering a new account 2040.
        if (slogPronadjen) {
            txtSifra.setText((slogPronadjen ? sifra : ""));
        }
        SystemOut.println("OPCIJE: kontpred " + Opcije.kontpred);
        txtNaziv.setText((slogPronadjen ? naziv : ""));
        txtNaziv1.setText((slogPronadjen ? naziv1 : ""));
        if (Dodatak.hermes()){
            txtOpis.setText((slogPronadjen ? opis : ""));
        }
        txtAop.setText((slogPronadjen ? aop + "" : ""));
        txtOznaka.setText((slogPronadjen ? oznaka : ""));
        txtTrosakDa.setText((slogPronadjen ? trosakDa : ""));
        txtDevizeDa.setText((slogPronadjen ? devizeDa : ""));
        if((Dodatak.dragstes()) ) {
               txtOznakaOrg.setText((slogPronadjen ? oznakaOrg : ""));
        }
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtEntitet.setText((slogPronadjen ? entitet : ""));
        }
        txtIspravka.setText((slogPronadjen ? ispravka : ""));
        txtBrojkuf.setText((slogPronadjen ? brojkuf + "" : ""));
        txtKufkif.setText((slogPronadjen ? kufkif : ""));
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtProcenat.setText((slogPronadjen ? procenat + "" : ""));
        }
        // Refreshes the AOP name from the AOP text just set, because a programmatic setText does
        // not go through the focus listener.
        NazivPoKljucuListener.odreagujZa(txtAop);
        
    }

    /** Provera ispravnosti unosa do zadate kontrole */
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in screen order and return true once the requested control is reached, so
        // later fields are not validated. With aControl = txtAop, code and name are checked but
        // not the AOP. The code field itself needs no check, so saEkrana is skipped for it.
        if (aControl == txtSifra) {
            return true;
        }
        saEkrana();
        if (sifra.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru konta.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv) {
            return true;
        }

        if (aControl == txtNaziv) {
            return true;
        }

        if (Dodatak.hermes()) {
            if (aControl == txtOpis) {
            return true;
            }
        }

        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv konta.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (aControl == txtAop) {
            return true;
        }
        SystemOut.println("opcija_aop_stepenasta_obavezna   " + opcija_aop_stepenasta_obavezna);
        // With the option on, both a non-zero AOP and a resolved AOP name are required. A number
        // with no matching AOP row fails on the empty name.
        if (opcija_aop_stepenasta_obavezna) {

            if (aop == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan AOP.");
                SwingUtil.setFocusTo(txtAop, true);
                return false;
            }

            if (txtAopNaziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan AOP .");
                SwingUtil.setFocusTo(txtAop, true);
                return false;
            }
        }
        if (aControl == txtIspravka) {
            return true;
        }
        // Ispravka may be empty; otherwise it must be D or N, in either case.
        if ((ispravka.length() != 0) && (!"D".equalsIgnoreCase(txtIspravka.getText())) && (!"N".equalsIgnoreCase(txtIspravka.getText()))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N .");
            SwingUtil.setFocusTo(txtIspravka, true);
            return false;
        }
        
        if (aControl == txtOznaka) {
            return true;
        }
        
        // Oznaka follows the same rule: empty, D or N.
        if ((oznaka.length() != 0) && (!"D".equalsIgnoreCase(txtOznaka.getText())) && (!"N".equalsIgnoreCase(txtOznaka.getText()))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite D ili N .");
            SwingUtil.setFocusTo(txtOznaka, true);
            return false;
        }
         
        if (Dodatak.dragstes()) {
            if (aControl == txtOznakaOrg) {
                return true;
            }
        }
        
           // Fields from here on have no checks, so reaching any of them, or none, returns true.
           if (aControl == txtEntitet) {
            return true;
        }
          if (aControl == txtTrosakDa) {
            return true;
        }
           if (aControl == txtDevizeDa) {
            return true;
        }
           if (aControl == txtBrojkuf) {
            return true;
        }
        if (aControl == txtKufkif) {
            return true;
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            if (aControl == txtProcenat) {
            return true;
            }
        }
       
        return true;
    }

    /** Brisanje */
    @Override
    public void deletePressed(Component aControl) {
        // Re-reads the record so that nothing happens for an unknown code and the confirmation
        // text shows the stored name, not the typed one.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Konto \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /** Štampa */
    public void printPressed(Component aControl) {

            // The company code and company name are prepared before the dialog, though the code is
            // only handed to the report when SQL_REPORT contains the SIFRAP placeholder.
            ArrayList<Object> params = new ArrayList<>(); 
            params.add(new Integer( Procedure.sifra_preduzeca ));  
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            
            StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarKonta", getTitle());
            if (sd.execute()) {
                // The report title comes from the dialog; cancelling the dialog ends the method
                // without running a report.
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                if (Opcije.kontpred) {
                   new PokreniReport("RegistarKonta", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                } else {
                   new PokreniReport("RegistarKonta", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                }
            } else {
                return;
            }
    }

    /** Čitanje */
    public boolean citanje() {
        // saEkrana runs first so the lookup uses the code currently typed.
        saEkrana();

        // The company condition is added only when accounts are per company, matching the
        // condition that upis and brisanje use.
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        
        dodajUslov("KONTO", sifra);
        CursorTableModel rs = readTab("kont");
        slogPronadjen = !rs.isEmpty();
        // Each field takes the row value when found, or an empty string or 0 otherwise, so a miss
        // clears stale data from an earlier record. Optional columns are read only under the same
        // switches that write them.
        naziv = slogPronadjen ? rs.getStringAtCol("NAZ") : "";
        naziv1 = slogPronadjen ? rs.getStringAtCol("NAZIV1") : "";
        if (Dodatak.hermes()) {
            opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        }
        aop = slogPronadjen ? rs.getIntAtCol("AOP") : 0;
        oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
        trosakDa = slogPronadjen ? rs.getStringAtCol("TROSAK_DA") : "";
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            devizeDa = slogPronadjen ? rs.getStringAtCol("DEVIZE_DA") : "";
        }
        if((Dodatak.dragstes()) ) { 
            oznakaOrg = slogPronadjen ? rs.getStringAtCol("OZNAKAORG") : "";
        }
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
        }
        ispravka = slogPronadjen ? rs.getStringAtCol("ISPRAVKA") : "";
        brojkuf = slogPronadjen ? rs.getIntAtCol("BROJKUF") : 0;
        kufkif = slogPronadjen ? rs.getStringAtCol("KUFKIF") : "";
  
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0.00;
        }
        return slogPronadjen;
    }

    /** Upis */
    public boolean upis() {
        // With per-company accounts, SIFRAP is a key condition. Otherwise it is written as a plain
        // value further down, so the company code is stored in both modes.
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", sifra);
        dodajUpis("NAZ", naziv);
        dodajUpis("NAZIV1", naziv1);
        if (Dodatak.hermes()){ //hermes
            dodajUpis("OPIS", opis);
        }
        dodajUpis("AOP", aop);
        dodajUpis("OZNAKA", oznaka); 

        if (Dodatak.dragstes()) {
            dodajUpis("OZNAKAORG", oznakaOrg);
        }

        if (Opcije.verzija.equalsIgnoreCase("B")) {
            dodajUpis("ENTITET", entitet);
        }
       
        dodajUpis("ISPRAVKA", ispravka);
        dodajUpis("BROJKUF", brojkuf);
        dodajUpis("KUFKIF", kufkif);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("PROCENAT", procenat);
        }
        if (!Opcije.kontpred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUpis("TROSAK_DA", trosakDa);
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            dodajUpis("DEVIZE_DA", devizeDa);
        }
        // SIFKOR records the current user's code with each write.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // The insertTab result is returned unchanged, so success depends entirely on that call.
        boolean result = insertTab("kont");
        return result;
    }

    /** Brisanje */
    public boolean brisanje() {
        boolean result = false;
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", sifra);
        // Deletion works by ID. The row is first looked up by company and code, and when nothing
        // matches kontoid is 0, which then goes to both usage checks and the delete condition.
        CursorTableModel rs = findCol("kont", "ID");
        int kontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // An account referenced by nal.KONTID or veza1.KONTOID is refused with a message, and
        // focus returns to the code field.
        if (provjera("nal", "KONTID", kontoid) || provjera("veza1", "KONTOID", kontoid)) { 
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati konto koje postoji u nalogu...!");
            SwingUtil.setFocusTo(txtSifra, true);
            
            return false;
        } else {
            dodajUslov("ID", kontoid);
            result = deleteTab("kont");
        }
        return result;
    }

    public void posleUspeleAkcije() {
        // Reloads the list and clears the found flag, so naEkran blanks every field except the
        // code, and focus returns to the code for the next entry.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifra, true);
    }

    //FUNKCIJE KOJE SE POZIVAJU IZ TABELE
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 holds KONTO, as fixed by SQL_LIST. In edit mode focus moves to the name field,
        // whose focus listener loads the record. Otherwise the same listener is fired directly.
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            //Upit iz tabele u ostale kontrole
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }
    
}
