/*
 * Fills a Swing text field with a free number for a column of a database table, both as a focus
 * listener and through the static pronadji calls. Every entry point loads the table, column,
 * condition and parameters into static fields, takes the search start from the prviod table
 * through prviOd, and then runs reakcija. When the Potvrda's odreaguj flag is off, reakcija keeps
 * the field's text. Otherwise it finds a number through odrediPrviSlobodanBroj: by stepped
 * equality probes when Opcije.backred is -1000, and by min and gap queries in the other mode. When
 * a kontrola column is set, a number already reserved in the kontrola table is skipped and the
 * chosen one is reserved there; the result goes to the field, an optional label and sifraBroj.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.db.ConnectionPool;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataRepair;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.VezaSaServeromDialog;
import com.pellevex.basetools.util.Nazivi;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextField;

/**
 *
 *  Listener koji u komponentu postavlja podatak o prvom slobodnom broju.
 */
public class PrviSlobodanBrojListener extends FocusAdapter {

    /**
     * All state is static, so every instance and every pronadji call share it. A listener's own
     * reaction (focus or odreagujZa) first puts back the table, column, condition, text fields and
     * Potvrda that its constructor set, so a listener constructed later or a pronadji call does not
     * steer it.
     */
    private static JTextField txtSifra;
    /**
     * Optional label. reakcija blanks it to two spaces when the odreaguj flag is off and otherwise
     * writes the found number into it. Every pronadji overload except the last sets it to null, so
     * those overloads leave no label.
     */
    private static JTextField txtNatpis;
    private static String nazivTabele;
    /**
     * Column being numbered. It is spliced into the SQL text, and prviOd reads it, so each
     * constructor and pronadji assigns it before calling prviOd. For the column RBR, prviOd skips
     * the prviod lookup and returns 0.
     */
    private static String kolonaBroja;
    /**
     * Condition fragment placed straight after the table name. It must start with a space and,
     * when not empty, hold a where clause whose ? placeholders match the company code and
     * parametri. When it is empty, the queries add their own WHERE before the number test.
     */
    private static String uslov;
    /**
     * When true, the company code Procedure.sifra_preduzeca is bound to the first placeholder and
     * every entry of parametri moves one position later.
     */
    private static boolean sifraP = false;
    /**
     * Shared confirmation holder. While its odreaguj is false, the next reakcija or
     * odrediPrviSlobodanBroj only sets it to true and keeps the field's current text instead of
     * searching.
     */
    public static Potvrda potvrdi = new Potvrda();
    /**
     * Values for the placeholders of uslov, in order, after the company code when sifraP is set.
     * kontrola and kontrolaUpis also pair them with the field names they cut out of uslov.
     */
    private static ArrayList<Object> parametri;
    /**
     * Column of the kontrola table used to reserve numbers. Null turns the reservation check in
     * reakcija off; a non-null value is stored in upper case.
     */
    private static String kontrolaPolja = null;
    /**
     * Lower bound of the search and, when Opcije.backred is -1000, the number being probed. It
     * starts at 1 in that mode and 0 otherwise, and each finished reaction reloads it through
     * prviOd.
     */
    private static int kontrolniBroj = (Opcije.backred == -1000 ? 1 : 0);
    /**
     * Previous probe. In the stepped search it holds the last number that had a row; in the other
     * mode it equals kontrolniBroj when odrediPrviSlobodanBroj compares the first used number
     * against it.
     */
    private static int stariBroj = (Opcije.backred == -1000 ? 1 : 0);
    /**
     * When true, one less than the found number is used; this applies only outside the -1000 mode.
     */
    private static boolean zadnji = false;
    /**
     * Loop flag of the stepped search. True keeps a probing loop running until a probe finds no
     * row, and reakcija only enters the stepped search when it is true and Opcije.backred is
     * -1000.
     */
    private static boolean imaZaFox = false;

    /**
     * Last number placed in the field. The pronadji overloads that return an int return it, and it
     * is kept as the start when the MAX query finds nothing.
     */
    private static Integer sifraBroj = 0;
    /**
     * Lets the MAX_SLOBODAN_BROJ query run only on the first pass of a reaction, so the retries
     * after a reserved number do not run it again.
     */
    private static boolean prvaReakcija = true;

    /**
     * Per-instance copies of the shared settings, filled by zapamti at the end of each constructor
     * and written back by vrati.
     */
    private JTextField svojTxtSifra;
    private JTextField svojTxtNatpis;
    private String svojaTabela;
    private String svojaKolona;
    private String svojUslov;
    private boolean svojSifraP;
    private ArrayList<Object> svojiParametri;
    private String svojaKontrolaPolja;
    private boolean svojZadnji;
    /** Only the constructors that take a Potvrda keep one; the others use the shared potvrdi. */
    private Potvrda svojaPotvrda;

    /**
     * Every constructor follows the same order. It writes the shared static fields, then takes the
     * start number from prviOd, which reads kolonaBroja and so must come after it, then saves a
     * copy with zapamti. The table name is lower-cased, so it must not be null.
     */
    public PrviSlobodanBrojListener(
        JTextField  aTxtSifra,
        String      aNazivTabele,
        String      aKolonaBroja,
        String      aUslov,
        ArrayList<Object> params
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        uslov = aUslov;
        sifraP = false;
        parametri = params;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(null);
    }
    public PrviSlobodanBrojListener(
        JTextField  aTxtSifra,
        String      aNazivTabele,
        String      aKolonaBroja,
        String      aUslov,
        ArrayList<Object> params,
        Potvrda     aPotvrda
    ) {
        // Overloads taking a Potvrda replace the shared potvrdi at once, so it also applies to
        // later listeners and pronadji calls that carry none of their own.
        potvrdi = aPotvrda;
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        uslov = aUslov;
        sifraP = false;
        parametri = params;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(aPotvrda);
    }

    public PrviSlobodanBrojListener(
        JTextField      aTxtSifra,
        JTextField      aTxtNatpis,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params
    ) {
        // This overload does not call prviOd; the reaction sets kontrolniBroj for its table.
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        uslov = aUslov;
        sifraP = false;
        parametri = params;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;
        zapamti(null);
    }

    public PrviSlobodanBrojListener(
        JTextField  aTxtSifra,
        JTextField  aTxtNatpis,
        String      aNazivTabele,
        String      aKolonaBroja
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        // With no condition, uslov is empty and no parameters are bound; the queries then add
        // WHERE themselves.
        uslov = "";
        sifraP = false;
        parametri = null;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(null);
    }

    public PrviSlobodanBrojListener(
        JTextField  aTxtSifra,
        JTextField  aTxtNatpis,
        String      aNazivTabele,
        String      aKolonaBroja,
        Potvrda     potvrda
    ) {
        potvrdi = potvrda;
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        uslov = "";
        sifraP = false;
        parametri = null;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(potvrda);
    }

    public PrviSlobodanBrojListener(
        JTextField  aTxtSifra,
        JTextField  aTxtNatpis,
        String      aNazivTabele,
        String      aKolonaBroja,
        Boolean     aSifraP,
        Potvrda     aPotvrda
    ) {
        potvrdi = aPotvrda;
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        // With sifraP, the condition binds the company code to SIFRA for the table nal and to
        // SIFRAP for any other table; for example, table promet gives ' where SIFRAP = ? '. The
        // Boolean is unboxed, so null is not accepted.
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        parametri = null;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(aPotvrda);
    }

    public PrviSlobodanBrojListener(
        JTextField aTxtSifra,
        JTextField aTxtNatpis,
        String aNazivTabele,
        String aKolonaBroja,
        Boolean aSifraP
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        parametri = null;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(null);
    }

    public PrviSlobodanBrojListener(
        JTextField aTxtSifra,
        JTextField aTxtNatpis,
        String aNazivTabele,
        String aKolonaBroja,
        Boolean aSifraP,
        Boolean aZadnji
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        // With zadnji set, reakcija uses one less than the found number.
        zadnji = aZadnji;
        parametri = null;
        kontrolaPolja = null;
        prvaReakcija = true;
        
        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(null);
    }
        
    public PrviSlobodanBrojListener(
        JTextField aTxtSifra,
        JTextField aTxtNatpis,
        String aNazivTabele,
        String aKolonaBroja,
        Boolean aSifraP,
        Boolean aZadnji,
        Potvrda aPotvrda
    ) {
        potvrdi = aPotvrda;
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        zadnji = aZadnji;
        parametri = null;
        kontrolaPolja = null;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(aPotvrda);
    }
        
    public PrviSlobodanBrojListener(
        JTextField       aTxtSifra,
        JTextField       aTxtNatpis,
        String           aNazivTabele,
        String           aKolonaBroja,
        String           aUslov,
        ArrayList<JTextField> params,
        Boolean          aSifraP
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        // The texts of the given fields are read and trimmed once, here; later edits to those
        // fields do not change the parameters.
        parametri = new ArrayList<>();
        if (params != null && params.size()>0) {
            for (int i = 0; i < params.size(); i++) {
                parametri.add(params.get(i).getText().trim());
                SystemOut.println("psb****parametri**"+parametri.get(i));                
            }
        }
        uslov = aUslov;
        kontrolaPolja = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(null);
    }

    public PrviSlobodanBrojListener(
        JTextField      aTxtSifra,
        JTextField      aTxtNatpis,
        String          aNazivTabele,
        String          aKolonaBroja,
        Boolean         aSifraP,
        String          aKontrolaPolja
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        // The control column is upper-cased, so it must not be null.
        kontrolaPolja = aKontrolaPolja.toUpperCase();
        parametri = null;
        zadnji = false;
        prvaReakcija = true;
        
        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(null);
    }

    public PrviSlobodanBrojListener(
        JTextField aTxtSifra,
        JTextField aTxtNatpis,
        String     aNazivTabele,
        String     aKolonaBroja,
        Boolean    aSifraP,
        Potvrda    aPotvrda,
        String     aKontrolaPolja
    ) {
        potvrdi = aPotvrda;
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        kontrolaPolja = aKontrolaPolja.toUpperCase();
        parametri = null;
        zadnji = false;
        prvaReakcija = true;

        kontrolniBroj = prviOd(aNazivTabele);
        zapamti(aPotvrda);
    }
    
    /**
     * Reads the configured start number for a table from prviod, filtered by TABELA and, when
     * Dodatak.agencijaKonto() is true, by SIFRAP. It looks nothing up and returns 0 when the
     * shared kolonaBroja is RBR or Procedure.provjeriPrviOd is off. When no row matches, it
     * returns 1 if Opcije.backred is -1000, else 0.
     */
    public static int prviOd(
        String aNazivTabele
    ) {
        int prviOd = 0;
        if (!kolonaBroja.equalsIgnoreCase("RBR") && Procedure.provjeriPrviOd) {
            UnosFrame.dodajUslov("TABELA", aNazivTabele);
            if (Dodatak.agencijaKonto()) {
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);            
            }
            CursorTableModel rs = UnosFrame.findCol("prviod", "BROJ_OD");
            prviOd = rs.isEmpty() ? (Opcije.backred == -1000 ? 1 : 0) : rs.getIntAtCol("BROJ_OD");
        }
        return prviOd;
    }

    /**
     * Queries prviod with the caller's condition and parameters. aUslov must already hold a where
     * clause, since ' and tabela=' is appended after it. The same RBR and provjeriPrviOd rule and
     * the same fallback apply.
     */
    public static int prviOd(
        String aNazivTabele,
        String aUslov,
        ArrayList<Object> params
    ) {
        int prviOd = 0;
        if (!kolonaBroja.equalsIgnoreCase("RBR") && Procedure.provjeriPrviOd) {
            CursorTableModel rs = DataCollector.vratiKursorZa("select BROJ_OD from prviod "+aUslov+" and tabela='"+aNazivTabele+"'", params);
            prviOd = rs.isEmpty() ? (Opcije.backred == -1000 ? 1 : 0) : rs.getIntAtCol("BROJ_OD");
        }
        return prviOd;
    }

    /** Keeps what the constructor has just put into the shared state. */
    private void zapamti(Potvrda aPotvrda) {
        svojTxtSifra = txtSifra;
        svojTxtNatpis = txtNatpis;
        svojaTabela = nazivTabele;
        svojaKolona = kolonaBroja;
        svojUslov = uslov;
        svojSifraP = sifraP;
        svojiParametri = parametri;
        svojaKontrolaPolja = kontrolaPolja;
        svojZadnji = zadnji;
        svojaPotvrda = aPotvrda;
    }

    /** Puts this listener's own settings back into the shared state before it reacts. */
    private void vrati() {
        txtSifra = svojTxtSifra;
        txtNatpis = svojTxtNatpis;
        nazivTabele = svojaTabela;
        kolonaBroja = svojaKolona;
        uslov = svojUslov;
        sifraP = svojSifraP;
        parametri = svojiParametri;
        kontrolaPolja = svojaKontrolaPolja;
        zadnji = svojZadnji;
        if (svojaPotvrda != null) {
            potvrdi = svojaPotvrda;
        }
    }

    /**
     * On focus, puts this listener's settings back into the shared fields and reloads the start
     * number. It arms the stepped search when Opcije.backred is -1000 and lets the MAX query run
     * again before reacting.
     */
    @Override
    public void focusGained(FocusEvent aEvent) {
        vrati();
        kontrolniBroj = prviOd(nazivTabele);
        if (Opcije.backred==-1000) {
            imaZaFox=true;
        }

        prvaReakcija = true;
        reakcija();
    }

    /**
     * Core of the search, driven entirely by the shared fields. It may raise the start to the
     * column's maximum, then finds a number and checks it against kontrola when that is set. It
     * writes the result to the field, the label and sifraBroj, and a reserved number makes it call
     * itself with a higher start.
     */
    private static void reakcija() {


        // Consumes the odreaguj flag without searching. The label is blanked, the search state is
        // reset for the next reaction, and the field keeps its current text, selected; sifraBroj
        // is not changed.
        if (!potvrdi.odreaguj) {
            potvrdi.odreaguj = true;
            if (txtNatpis != null) {
                txtNatpis.setText("  ");
            }
            imaZaFox = (Opcije.backred==-1000);
            kontrolniBroj = prviOd(nazivTabele);
            stariBroj = (Opcije.backred == -1000?1:0);

            txtSifra.setText(txtSifra.getText());
            txtSifra.selectAll();
        } else {
            // The MAX step runs once per reaction and never for the tables kasa and nal.
            if (prvaReakcija
                 && !nazivTabele.equalsIgnoreCase("KASA")
                 && !nazivTabele.equalsIgnoreCase("NAL")
            ) {
                prvaReakcija = false;
                // With MAX_SLOBODAN_BROJ on, the start jumps to the largest value above
                // kontrolniBroj, so the result comes after it rather than in an earlier gap.
                if (Opcija.ukljuceno(Opcija.MAX_SLOBODAN_BROJ)) {
                    ArrayList<Object> params = new ArrayList<>();
                    if (sifraP) {
                        params.add( Integer.valueOf(Procedure.sifra_preduzeca));
                    }
                    if (parametri != null && parametri.size()>0) {
                        for (int i = 0; i < parametri.size(); i++) {
                            // ArrayList.add(index, value) inserts at that index, which here is
                            // always the end of the list, so values stay in order after the
                            // company code.
                            params.add( sifraP?(i+1):(i), parametri.get(i) );
                            SystemOut.println("parametri**"+parametri.get(i));                
                        }                        
                    }                                

                    // Example: table t, column BR, empty uslov and kontrolniBroj 0 give 'select
                    // max(BR) BROJ from t WHERE (BR)>0'.
                    CursorTableModel rs = DataCollector.vratiKursorZa("select max("+kolonaBroja+") BROJ from "+nazivTabele+uslov+(uslov.length()==0?" WHERE ":" AND ")+"("+kolonaBroja+")>"+kontrolniBroj, params);
                    // An empty result keeps the previous sifraBroj as the start.
                    sifraBroj = rs.isEmpty() ? sifraBroj : rs.getIntAtCol("BROJ");
                    kontrolniBroj = sifraBroj;
                }
            }             
           
            int broj = 0;
            // prvi slobodan broj se traži u koracima od 10000 do 1
            if (Opcije.backred==-1000 && imaZaFox){
                SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                
                imaZaFox=true;             
                // Example with rows 1 to 23457 and start 1. Steps of 10000 probe 1, 10001 and
                // 20001 (rows) and 30001 (none), leaving stariBroj at 20001. Steps of 1000 stop at
                // 24001 with stariBroj at 23001, and steps of 500, 100 and 10 bring it to 23451.
                // Steps of 1 stop at 23458, the result; each stage restarts from the last probe
                // that had a row.
                while (imaZaFox) {                   
                    SystemOut.println("Opcije.backred**imaZaFox1****)*"+ imaZaFox);           
                    // In this mode, odrediPrviSlobodanBroj returns the column value of a row equal
                    // to kontrolniBroj, or 0 when there is none.
                    if(odrediPrviSlobodanBroj()==0) {
                        imaZaFox=false;   
                        SystemOut.println("Opcije.backred**imaZaFox3****)*"+ imaZaFox);           
                    } else {
                       SystemOut.println("Opcije.backred**imaZaFox2****)*"+ imaZaFox);           
                       stariBroj = kontrolniBroj; kontrolniBroj = kontrolniBroj + 10000;
                       SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                       SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                    }
                }
                
                imaZaFox=true;  
                kontrolniBroj = stariBroj;
                while (imaZaFox) {                   
                    SystemOut.println("Opcije.backred**imaZaFox1****)*"+ imaZaFox);           
                    if(odrediPrviSlobodanBroj()==0) {
                        imaZaFox=false;   
                        SystemOut.println("Opcije.backred**imaZaFox3****)*"+ imaZaFox);           
                    } else {
                       SystemOut.println("Opcije.backred**imaZaFox2****)*"+ imaZaFox);           
                       stariBroj = kontrolniBroj; kontrolniBroj = kontrolniBroj + 1000;
                       SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                       SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                    }
                }
                imaZaFox=true;  
                kontrolniBroj = stariBroj;
                while (imaZaFox) {                   
                    SystemOut.println("Opcije.backred**imaZaFox1****)*"+ imaZaFox);           
                    if(odrediPrviSlobodanBroj()==0) {
                        imaZaFox=false;   
                        SystemOut.println("Opcije.backred**imaZaFox3****)*"+ imaZaFox);           
                    } else {
                       SystemOut.println("Opcije.backred**imaZaFox2****)*"+ imaZaFox);           
                       stariBroj = kontrolniBroj; kontrolniBroj = kontrolniBroj + 500;
                       SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                       SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                    }
                }
                
                
                
                imaZaFox=true;  
                kontrolniBroj = stariBroj;
                while (imaZaFox) {                   
                    SystemOut.println("Opcije.backred**imaZaFox11****)*"+ imaZaFox);           
                    if(odrediPrviSlobodanBroj()==0) {
                        imaZaFox=false;   
                        SystemOut.println("Opcije.backred**imaZaFox33****)*"+ imaZaFox);           
                    } else {
                       SystemOut.println("Opcije.backred**imaZaFox22****)*"+ imaZaFox);           
                       stariBroj = kontrolniBroj; kontrolniBroj = kontrolniBroj + 100;
                       SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                       SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                    }
                }
                
                imaZaFox=true;  
                kontrolniBroj = stariBroj;
                while (imaZaFox) {                   
                    SystemOut.println("Opcije.backred**imaZaFox111****)*"+ imaZaFox);           
                    if(odrediPrviSlobodanBroj()==0) {
                        imaZaFox=false;   
                        SystemOut.println("Opcije.backred**imaZaFox333****)*"+ imaZaFox);           
                    } else {
                       SystemOut.println("Opcije.backred**imaZaFox2****)*"+ imaZaFox);           
                       stariBroj = kontrolniBroj; kontrolniBroj = kontrolniBroj + 10;
                       SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                       SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                    }
                }
                imaZaFox=true;  
                kontrolniBroj = stariBroj;
                while (imaZaFox) {                   
                    SystemOut.println("Opcije.backred**imaZaFox111****)*"+ imaZaFox);           
                    if(odrediPrviSlobodanBroj()==0) {
                        imaZaFox=false;   
                        SystemOut.println("Opcije.backred**imaZaFox333****)*"+ imaZaFox);           
                    } else {
                       SystemOut.println("Opcije.backred**imaZaFox2****)*"+ imaZaFox);           
                       stariBroj = kontrolniBroj; kontrolniBroj = kontrolniBroj + 1;
                       SystemOut.println("Opcije.backred****stariBroj**)*"+ stariBroj);           
                       SystemOut.println("Opcije.backred****kontrolniBroj**)*"+ kontrolniBroj);           
                    }
                }
                
                // The last stage ends on the first probe without a row, which is the number used.
                broj = kontrolniBroj;  
            }else {
                // Outside the stepped mode, stariBroj equal to kontrolniBroj lets
                // odrediPrviSlobodanBroj tell whether the first used number lies right at the
                // start.
                stariBroj = kontrolniBroj;
            }        
          
                
            if (Opcije.backred != -1000) {
                // Example with zadnji: a found number of 8 puts 7 in the field.
                broj = zadnji?(odrediPrviSlobodanBroj() - 1):odrediPrviSlobodanBroj();
            }
            if (kontrolaPolja != null) {
                // kontrola returns false when a kontrola row already holds broj.
                if (!kontrola(broj)) {
                    stariBroj = kontrolniBroj;

                    if (Opcije.backred==-1000) {
                        imaZaFox=true; 
                        stariBroj = broj+1;
                    }        

                    // The next pass starts at the reserved number, or one above it in the -1000
                    // mode. For example, with broj 7 reserved and no rows at 7 and 8, the other
                    // mode then finds 8.
                    kontrolniBroj = imaZaFox?(broj+1):broj;
                    SystemOut.println("psb***!kontrola( kontrolniBroj)*"+kontrolniBroj);           
                    SystemOut.println("psb***!kontrola( stariBroj)*"+stariBroj);           
                    // The recursion repeats until a number is not reserved. prvaReakcija is
                    // already false, so the MAX query is not repeated.
                    reakcija();
                    return;
                } else {
                    SystemOut.println("psb***!kontrola( broj)>>>>>else>>>>>*"+broj);           
                    // A free number is reserved at once.
                    kontrolaUpis(broj);
                }
            }
            if (txtNatpis != null) {
                txtNatpis.setText(Nazivi.Slijedeći(false)+" slobodan broj: "+ broj);
            }
            // Resets the search start so the next focus or pronadji begins at the table's
            // configured number.
            imaZaFox = (Opcije.backred==-1000);
            kontrolniBroj = prviOd(nazivTabele);
            stariBroj = (Opcije.backred==-1000?1:0);
            if (txtSifra != null) {
                txtSifra.setText(""+broj);
                txtSifra.selectAll();                
            }
            // Stored so that the pronadji overloads can return it.
            sifraBroj = broj;            
        }
    }        
    
    /**
     * Returns true when no kontrola row has aBroj in kontrolaPolja for the same company and
     * condition values. It first deletes this computer's reservations for those values where the
     * column is not 0. It then builds the conditions again, without SIFKOR, for the lookup, so a
     * reservation from any computer counts.
     */
    private static boolean kontrola(int aBroj) {
        if (sifraP) {
            UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        if (parametri != null) {
            int sijeci = 1;
            for (int i = 0; i < parametri.size(); i++) {
                // Field names are cut from uslov between 'where' or the next 'AND' and the next
                // '='. For example, ' where VRSTA = ? AND GOD = ? ' gives ' VRSTA ' and ' GOD ',
                // with spaces kept. So uslov needs lower-case where, upper-case AND, and one '='
                // per parameter.
                int pozicija1 = (i==0?uslov.indexOf("where")+5:uslov.indexOf("AND", sijeci)+3);
                int pozicija2 = uslov.indexOf("=",sijeci);
                String poljeUslov = uslov.substring(pozicija1, pozicija2);
                sijeci = pozicija2+1;
                UnosFrame.dodajUslov( poljeUslov, parametri.get(i));                
            }                        
        }
        // SIFKOR, set to the computer name, and the non-zero test limit the delete to this
        // computer's own reservations.
        UnosFrame.dodajUslov("SIFKOR", Procedure.computername);            
        UnosFrame.dodajUslov(kontrolaPolja + "<>", 0);
        UnosFrame.deleteTab("kontrola");            
        if (sifraP) {
            UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        if (parametri != null) {
            int sijeci = 1;
            for (int i = 0; i < parametri.size(); i++) {
                int pozicija1 = (i==0?uslov.indexOf("where")+5:uslov.indexOf("AND", sijeci)+3);
                int pozicija2 = uslov.indexOf("=",sijeci);
                String poljeUslov = uslov.substring(pozicija1, pozicija2);
                sijeci = pozicija2+1;
                UnosFrame.dodajUslov( poljeUslov, parametri.get(i));                
            }                        
        }
        
        // An empty result means aBroj is free.
        UnosFrame.dodajUslov(kontrolaPolja, aBroj);
        CursorTableModel ctm = UnosFrame.findCol("kontrola", kontrolaPolja);
        return ctm.isEmpty();
    }        
    
    /**
     * Reserves aBroj for this computer. It adds the company and condition values and the number,
     * writes SIFKOR, inserts into kontrola, then resets the search start for the next reaction.
     */
    private static void kontrolaUpis(int aBroj) {
        if (sifraP) {
            UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }            
        if (parametri != null) {
            int sijeci = 1;
            for (int i = 0; i < parametri.size(); i++) {
                int pozicija1 = (i==0?uslov.indexOf("where")+5:uslov.indexOf("AND", sijeci)+3);
                int pozicija2 = uslov.indexOf("=",sijeci);
                String poljeUslov = uslov.substring(pozicija1, pozicija2);
                sijeci = pozicija2+1;
                UnosFrame.dodajUslov( poljeUslov, parametri.get(i));                
            }                        
        }
        UnosFrame.dodajUslov(kontrolaPolja, aBroj);            
        UnosFrame.dodajUpis("SIFKOR", Procedure.computername);
        UnosFrame.insertTab("kontrola");

        kontrolniBroj = prviOd(nazivTabele);
        stariBroj = (Opcije.backred==-1000?1:0);
    }

    /**
     * Runs one query on a pooled connection. In the -1000 mode it returns the value of a row whose
     * column equals kontrolniBroj, or 0. Otherwise it returns 1 when the start is 0 and the first
     * used number at or above it is not 1. It returns stariBroj+1 when that number differs from
     * stariBroj by other than 0 or 1, and else one above the first used number whose successor is
     * unused.
     */
    private static int odrediPrviSlobodanBroj() {
        if (!potvrdi.odreaguj) {
            potvrdi.odreaguj = true;
            // With odreaguj off, it consumes the flag and returns the field's current text, which
            // must then be an integer.
            return new Integer(txtSifra.getText());
        }
        int result = 0;
        Connection conn = null;
        boolean konekcijaValidna = true;
        PreparedStatement ps = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPool.getPool().checkOut();

            // isValid(0) waits without a time limit. An invalid connection shows the server
            // dialog, closes every pooled connection, takes a fresh one and marks the run for an
            // error row in finally.
            if (!conn.isValid(0)) {
                System.err.println( "PRVA REKONEKCIJA conn.isValid(0) "+conn.isValid(0));
                konekcijaValidna = false;
                VezaSaServeromDialog vezaSaServerom = new VezaSaServeromDialog(UnosFrame.application.getMainFrame(), 2);
                vezaSaServerom.execute();
                conn.close();
                ConnectionPool.getPool().connCloseAll();
                conn = ConnectionPool.getPool().checkOut();
            }            

            if(Opcije.backred==-1000) {
                ps = conn.prepareStatement(" select "+kolonaBroja+" from "+nazivTabele+uslov+(uslov.length()==0?" WHERE ":" AND ")+"("+kolonaBroja+")="+kontrolniBroj);
            }else {
                // (BR+1)>k selects values at or above k; for example, values 3, 4 and 9 with k 0
                // give min 3.
                ps = conn.prepareStatement(" select min("+kolonaBroja+") from "+nazivTabele+uslov+(uslov.length()==0?" WHERE ":" AND ")+"("+kolonaBroja+"+1)>"+kontrolniBroj);
            }            
            // The company code goes to placeholder 1, and parametri follow from 2.
            if (sifraP) {
                ps.setObject(1, Integer.valueOf(Procedure.sifra_preduzeca));
            }
            if (parametri != null && parametri.size()>0) {
                for (int i = 0; i < parametri.size(); i++) {
                    ps.setObject( sifraP?(i+2):(i+1), parametri.get(i) );
                    SystemOut.println("parametri**"+parametri.get(i));
                }                       
            }                                
            SystemOut.println(ps.toString());
            rset = ps.executeQuery();
            
            
            
            // This return still runs finally, which closes the statement and result set and checks
            // the connection back in.
            if(Opcije.backred==-1000) {
                if (rset.next()) {                                        
                    result = rset.getInt(1);                    
                }
                return result;
            }            
            
            
            // MIN always yields one row; with no matching value it is SQL NULL, which getInt reads
            // as 0.
            if (rset.next()) {                
                SystemOut.println("prvi min: "+rset.getInt(1));
                SystemOut.println("stariBroj: "+stariBroj);
                SystemOut.println("kontrolniBroj: "+kontrolniBroj);
                SystemOut.println("sifraBroj: "+sifraBroj);
                                         
                // Example with k 0 and values 3, 4 and 9: min 3 is not 1, so 1 is free.
                if (rset.getInt(1) != 1 && kontrolniBroj == 0 && Opcije.backred != -1000) {
                    result = 1; //uzima 1 kao prvi slobodan
                } else if (rset.getInt(1)-stariBroj != 0 && rset.getInt(1)-stariBroj != 1 && kontrolniBroj != 0 && Opcije.backred != -1000) {//broj NE slijedi odmah iza prethodnog broja
                    result = stariBroj+1;
                } else {
                    ps.close();
                    // Otherwise it finds the first used value at or above k whose successor is
                    // unused and adds one; for example, values 1, 2, 3 and 5 with k 0 give 4.
                    ps = conn.prepareStatement(" select min("+kolonaBroja+")+1"+" from "+nazivTabele+uslov+(uslov.length()==0?" WHERE ":" AND ")+"("+kolonaBroja+"+1)>"+kontrolniBroj+" AND ("+kolonaBroja+"+1) not in ( select "+kolonaBroja+" from "+nazivTabele+uslov+" )");
                    // Each placeholder set is bound twice: first for the outer filter, then for
                    // the subquery.
                    if (parametri != null && parametri.size()>0) {
                        for (int i = 0; i < parametri.size(); i++) {
                            ps.setObject( (sifraP?(i+2):(i+1)), parametri.get(i) );
                            SystemOut.println(parametri.get(i));
                        }                       
                    }                    
                    if (parametri != null && parametri.size()>0) {
                        for (int i = 0; i < parametri.size(); i++) {
                            // Second-set indices: with sifraP and two parameters, the company code
                            // goes to 1 and 4 and the parameters to 2, 3, 5 and 6. Without sifraP,
                            // the parameters go to 1, 2, 3 and 4.
                            ps.setObject( (i+parametri.size()+(sifraP?3:1)), parametri.get(i) );
                            SystemOut.println(parametri.get(i));
                        }                       
                    }                    
                    // With sifraP the company code comes first in each set, for the outer filter
                    // and the subquery.
                    if (sifraP) {
                        ps.setObject(1, Integer.valueOf(Procedure.sifra_preduzeca));
                        ps.setObject((parametri != null ? parametri.size() : 0)+2, Integer.valueOf(Procedure.sifra_preduzeca));
                    }                
                    SystemOut.println(ps.toString());
                    rset = ps.executeQuery();
                    rset.next();                
                    result = rset.getInt(1);
                    SystemOut.println("preskočen "+result);
                }
            }else {
                // No row from the min query makes 1 the number.
                result = 1;
                SystemOut.println("nije unijet "+result);
            }
            conn.commit();
            rset.close();
            ps.close();
        } catch (SQLException sx) {
            System.err.println("Greška: PrviSlobodanBrojListener ["+nazivTabele+"."+kolonaBroja+"]:");
            String sql = "Greška: PrviSlobodanBrojListener ["+nazivTabele+"."+kolonaBroja+"]:";
            
            // prekid veze sa serverom: konekcija se ponovo uspostavlja
            if (sx.toString().contains("Communications link failure") || sx.toString().contains("Connection.close()") || sx.toString().contains("connection closed")) {
                new VezaSaServeromDialog(UnosFrame.application.getMainFrame()).execute();
                
                UnosFrame.isprazniParametreUslovaIUpisa();
                
                try {
                    ConnectionPool.getPool().connCloseAll();
                    conn = ConnectionPool.getPool().checkOut();
                } catch (SQLException sx1) {
                    System.err.println("REKONEKCIJA [PrviSlobodanBrojListener]:");
                    System.err.println(sx1);
                } finally {
                    SystemOut.println("conn != null "+(conn != null));

                    if (conn != null) {
                        ConnectionPool.getPool().checkIn(conn);
                        UnosFrame.dodajUpis("DATUM", new Date());
                        // Messages longer than 200 characters keep their first 199; for example, a
                        // 250-character message stores 199.
                        UnosFrame.dodajUpis("PORUKA", sx.toString().length()>200?sx.toString().substring(0,199):sx.toString());
                        UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija+": PrviSlobodanBrojListener");
                        // sql holds the short header built above, so KOD gets the fixed header
                        // text unless it is longer than 200 characters.
                        UnosFrame.dodajUpis("KOD", sql!=null && (sql.length()>200)?sql.substring(0,199):"PrviSlobodanBrojListener ["+nazivTabele+"."+kolonaBroja+"]:");
                        UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                        UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        UnosFrame.insertTab("greske",false);
                        // The connection is already back in the pool.
                        conn = null;
                    }
                }
            } else {                
                UnosFrame.isprazniParametreUslovaIUpisa();
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", sx.toString().length()>200?sx.toString().substring(0,199):sx.toString());
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija+": PrviSlobodanBrojListener");
                UnosFrame.dodajUpis("KOD", sql!=null && (sql.length()>200)?sql.substring(0,199):"PrviSlobodanBrojListener ["+nazivTabele+"."+kolonaBroja+"]:");
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske",false);       
                // Only messages naming a crashed table or an incorrect key file go to DataRepair.
                if (sx.toString().contains("is marked as crashed") || sx.toString().contains("Incorrect key file for table")) {
                    DataRepair.repairTableFromException(sx.toString());
                }
            }
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException sx2) {
                System.err.println(sx2);
            }
            // A null conn, after a failed checkout or the reconnect branch, leaves nothing to
            // return, so the pending UnosFrame values are cleared instead.
            if (conn != null) {
                ConnectionPool.getPool().checkIn(conn);
            } else {
                UnosFrame.isprazniParametreUslovaIUpisa();
            }
            // Logs the invalid connection after the search, whatever the query outcome.
            if (!konekcijaValidna) {
                UnosFrame.dodajUpis("DATUM", new Date());
                UnosFrame.dodajUpis("PORUKA", "Konekcija nije validna - nema veze sa serverom");
                UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija+": PrviSlobodanBrojListener");
                UnosFrame.dodajUpis("KOD", "PrviSlobodanBrojListener ["+nazivTabele+"."+kolonaBroja+"]:");
                UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
                UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                UnosFrame.insertTab("greske",false);
            }
        }
        return result;
    }

    /**
     * Listeners are scanned from last to first, and only the exact class matches, not subclasses.
     * The reaction uses the settings of the found listener.
     */
    public static void odreagujZa(JTextField aControl) {
        FocusListener[] list = aControl.getFocusListeners();
        for (int i = list.length-1; i >=0 ; i--) {
            if (PrviSlobodanBrojListener.class.equals(list[i].getClass())) {
                ((PrviSlobodanBrojListener)list[i]).vrati();
                // Resets the search start before reacting, as pronadji does.
                imaZaFox=(Opcije.backred==-1000);
                kontrolniBroj = prviOd(nazivTabele);
                stariBroj = (Opcije.backred==-1000?1:0);
                PrviSlobodanBrojListener listener = (PrviSlobodanBrojListener)list[i];
                reakcija();
                break;
            }
        }
    }

    /**
     * The static pronadji overloads drive the same search without a listener. They overwrite the
     * shared fields, which no listener's saved copy reflects, set the start and run reakcija at
     * once. Only overloads that take a Potvrda replace potvrdi.
     */
    public static void pronadji(
        JTextField      aTxtSifra,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params,
        Potvrda         aPotvrda
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = false;
        parametri = params;
        uslov = aUslov;
        potvrdi = aPotvrda;
        kontrolaPolja = null;
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        kontrolniBroj = prviOd(aNazivTabele);
        stariBroj = (Opcije.backred == -1000?1:0);
        prvaReakcija = true;
        reakcija();
    }
    public static void pronadji(
        JTextField      aTxtSifra,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params,
        String          aKontrolaPolja
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = false;
        parametri = params;
        uslov = aUslov;
        kontrolaPolja = aKontrolaPolja.toUpperCase();
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        // For promet and predrac, the start comes from prviod using the caller's condition and
        // parameters.
        if (aNazivTabele.equalsIgnoreCase("PROMET") || aNazivTabele.equalsIgnoreCase("PREDRAC")) {
           kontrolniBroj = prviOd(aNazivTabele, aUslov, params);
        } else {
           kontrolniBroj = prviOd(aNazivTabele);
        }
        stariBroj = (Opcije.backred == -1000?1:0);
        prvaReakcija = true;
        reakcija();
    }

    /**
     * Returns sifraBroj: aSifraBroj if odreaguj was off, and the found number otherwise.
     */
    public static int pronadji(
        Integer         aSifraBroj,
        JTextField      aTxtSifra,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params,
        String          aKontrolaPolja
    ) {
        sifraBroj = aSifraBroj;
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = false;
        parametri = params;
        uslov = aUslov;
        kontrolaPolja = aKontrolaPolja.toUpperCase();
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        if (aNazivTabele.equalsIgnoreCase("PROMET") || aNazivTabele.equalsIgnoreCase("PREDRAC")) {
           // Example outside the -1000 mode: prviOd 500 and aSifraBroj 120 start at 500, while
           // prviOd 50 and aSifraBroj 120 start at 120.
           kontrolniBroj = Math.max(prviOd(aNazivTabele, aUslov, params),Opcije.backred == -1000?1:aSifraBroj);
        } else {
           kontrolniBroj = (Opcije.backred == -1000?1:aSifraBroj);
        }
        // With Dodatak.dekor() on, promet and predrac start at prviOd alone, for example 50
        // instead of 120.
        if (Dodatak.dekor()) {
            if (aNazivTabele.equalsIgnoreCase("PROMET") || aNazivTabele.equalsIgnoreCase("PREDRAC")) {
               kontrolniBroj = prviOd(aNazivTabele, aUslov, params);
            } else {
               kontrolniBroj = (Opcije.backred == -1000?1:aSifraBroj);
            }
        }
        // stariBroj also starts at aSifraBroj here, where the other overloads use 1 or 0.
        stariBroj = (Opcije.backred == -1000?1:aSifraBroj);
        
        prvaReakcija = true;
        reakcija();
        return sifraBroj;
    }

    public static int pronadji(
        JTextField      aTxtSifra,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = false;
        parametri = params;
        uslov = aUslov;
        kontrolaPolja = null;
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        if (aNazivTabele.equalsIgnoreCase("PROMET") || aNazivTabele.equalsIgnoreCase("PREDRAC")) {
           kontrolniBroj = prviOd(aNazivTabele, aUslov, params);
        } else {
           kontrolniBroj = prviOd(aNazivTabele);
        }
        stariBroj = (Opcije.backred == -1000?1:0);
        prvaReakcija = true;
        reakcija();
        // Returns the number found, or the previous sifraBroj when odreaguj was off.
        return sifraBroj;
    }

    public static int pronadji(
        Integer         aSifraBroj,
        JTextField      aTxtSifra,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params
    ) {
        txtSifra = aTxtSifra;
        sifraBroj = aSifraBroj;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = false;
        parametri = params;
        uslov = aUslov;
        kontrolaPolja = null;
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        // The search starts at the caller's number instead of prviod.
        kontrolniBroj = aSifraBroj;
        stariBroj = (Opcije.backred == -1000?1:0);
        prvaReakcija = true;
        reakcija();
        return sifraBroj;
    }
    
    public static int pronadji(
        Integer         aSifraBroj, 
        JTextField      aTxtSifra,
        String          aNazivTabele,
        String          aKolonaBroja,
        Boolean         aSifraP,
        Potvrda         aPotvrda,
        String          aKontrolaPolja
    ) {
        potvrdi = aPotvrda;
        txtSifra = aTxtSifra;
        txtNatpis = null;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = aSifraP;
        // Same company-code condition as the sifraP constructors, with no other parameters.
        uslov = sifraP?(nazivTabele.equalsIgnoreCase("NAL")?" where SIFRA = ? ":" where SIFRAP = ? "):"";
        kontrolaPolja = aKontrolaPolja.toUpperCase();        
        parametri = null;        
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        
        prvaReakcija = true;    
        kontrolniBroj = aSifraBroj; 
        stariBroj = (Opcije.backred == -1000?1:0);
        
        reakcija();
        return sifraBroj;
    }
    
    /**
     * The only pronadji overload that also writes the label.
     */
    public static void pronadji(
        JTextField      aTxtSifra,
        JTextField      aTxtNatpis,
        String          aNazivTabele,
        String          aKolonaBroja,
        String          aUslov,
        ArrayList<Object> params
    ) {
        txtSifra = aTxtSifra;
        txtNatpis = aTxtNatpis;
        nazivTabele = aNazivTabele.toLowerCase();
        kolonaBroja = aKolonaBroja;
        sifraP = false;
        parametri = params;
        uslov = aUslov;
        kontrolaPolja = null;
        zadnji = false;
        imaZaFox = (Opcije.backred==-1000);
        kontrolniBroj = prviOd(aNazivTabele);
        stariBroj = (Opcije.backred == -1000?1:0);
        prvaReakcija = true;
        reakcija();
    }    
}
