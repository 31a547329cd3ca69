/*
 * Builds UBL 2 e-invoices and credit notes from the rows of a CursorTableModel. It then either
 * queues the XML in promet_efakt_xml or posts it to the web service at
 * Procedure.webadresa_preduzeca. generisiXmlEfakt checks earlier submissions in promet_efakt, may
 * render and store a PDF attachment, sums base and tax per rate, builds the DOM, writes it out and
 * sends it, then stores the returned SalesInvoiceId and the PDF taken from the fetched XML.
 * daLiJeSef checks whether a customer is registered and flags komt, and posaljiPdvEvidenciju loads
 * one document's totals by SQL and posts them as JSON to a VAT-recording endpoint. Each UnosFrame
 * insertTab, readTab or findCol here is preceded by the dodajUslov/dodajUpis calls that describe
 * it.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.HttpClientConn;
import com.pellevex.basetools.prenos.JSONArray;
import com.pellevex.basetools.prenos.JsonTools;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.JsonNode;
import io.joshworks.restclient.http.Unirest;

import java.io.File;
import java.io.StringWriter;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Has only static methods and no instance state. Each call depends on its arguments, on the static
 * Procedure, Opcije, Opcija and Dodatak settings, and on the database tables it reads and writes.
 */
public class E_FaktureXml {

    //tipFakture = 380 regularni racun, 381 knjižno odobrenje, 386 avansni

    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, final boolean aKonacna, final String aValuta, String aNapomena) {
    	// Shortcut for a plain send. It passes no report parameters and an empty knjizno, so the
    	// type comes from VRPROM. It also opens the PDF after a successful send, adds no PDF
    	// attachment, shows discounts as allowances, and passes an empty forma.
    	return generisiXmlEfakt(cursorEFakt, null, aKonacna, aValuta, aNapomena, "", true, false, false);   	
    }
    
    /**
     * Variant that lets the caller pass knjizno, whether the returned PDF is opened, and forma. It
     * leaves aParamsMap null and zakaciPrilog false, so no report attachment is generated, and it
     * keeps discounts as allowances.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, final boolean aKonacna, final String aValuta, String aNapomena, String knjizno, boolean otvoriFakturu, String forma) {
    	return generisiXmlEfakt(cursorEFakt, null, aKonacna, aValuta, aNapomena, knjizno, otvoriFakturu, false, false, forma);   	
    }
    
    /**
     * Variant with report parameters, the attachment switch and the discount switch. forma
     * defaults to empty, so the faktko-only billing references are never written through this
     * path.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, Map< String, Object> aParamsMap, final boolean aKonacna, final String aValuta, String aNapomena, String knjizno, boolean otvoriFakturu, boolean zakaciPrilog, boolean eFaktBezRabata) {
    	return generisiXmlEfakt(cursorEFakt, aParamsMap, aKonacna, aValuta, aNapomena, knjizno, otvoriFakturu, zakaciPrilog, eFaktBezRabata, "");
    }
    
    /**
     * Builds, sends and records one e-invoice for the document in cursorEFakt. Calls to
     * getStringAtCol without a row index supply header values, and loops over every row supply
     * line and tax values. Returns true when the XML was queued or accepted (and, if requested,
     * its PDF was shown). Returns false when an earlier submission blocks a resend, the user
     * declines, the PDF or XML is empty, the service reports an error, the SalesInvoiceId is
     * already stored, or an exception is caught. A non-blank knjizno makes a CreditNote; aKonacna
     * marks a final invoice whose AV rows are advances.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, Map< String, Object> aParamsMap, final boolean aKonacna, final String aValuta, String aNapomena, String knjizno, boolean otvoriFakturu, boolean zakaciPrilog, boolean eFaktBezRabata, String forma) {
        // The original document kind is saved here because US rows are relabelled IZ just below.
        // The saved value goes into the attachment and queue keys and into the invoice ID, and it
        // restores the rows after a successful post.
        final String vrstaPromjeneTrig = cursorEFakt.getStringAtCol("VRPROM");
        // Every row is rewritten in place, so all later VRPROM tests treat a US document exactly
        // like IZ. The caller's cursor stays relabelled on every exit except the successful post
        // path, which sets US back.
        if (vrstaPromjeneTrig.equalsIgnoreCase("US")) {
            for (int i=0; i<cursorEFakt.getRowCount(); i++) {
                cursorEFakt.setValueAt("IZ", i, "VRPROM");
            }
        }
        StringWriter writer;
        Transformer transformer;
        CursorTableModel ctmdIdDok;
        String nazivPriloga;
        String putanjaFajla;
        File file;
        String datotekaBase64;
        Map<String, Object> zaglavlje;
        String adresa;
        File temp;
        String absolutePath;    

        try {
            // Starts true and turns false at the first row with positive KOL; setting j to the row
            // count ends the loop early. An empty cursor, or one whose quantities are all zero or
            // negative, counts as negative. For IZ documents that later means koef -1 and a credit
            // note.
            boolean isEfaktIznosNegativan = true;
            for (int j=0; j<cursorEFakt.getRowCount(); j++) {
                if ( cursorEFakt.getDoubleAtCol(j, "KOL")>0 ) {
                    isEfaktIznosNegativan = false;
                    j=cursorEFakt.getRowCount();
                }
            }
            // koef flips the sign of quantities and amounts for an IZ document with no positive
            // quantity, so it is sent with positive figures. Example: KOL -2, IZNMALD -100 and
            // IZNOSRAB -10 give koef -1, quantity 2 and base (-100 - -10) * -1 = 90. Every other
            // kind keeps koef 1, and advance amounts from the _PREDRACUN columns are never
            // multiplied by it.
            int koef = 1;
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && isEfaktIznosNegativan){
                koef = -1;
            }
            
            // Captured before knjizno is forced below, so it is true only when the caller passed a
            // blank knjizno. It later also becomes true when predrac_ko has rows. It gates one
            // BuyerReference, the predrac_ko BillingReference block and the knjizna_obavijest
            // choice in the final update.
            boolean koIzPredracuna = knjizno.trim().length()==0;

            // KO, SI, PK, and an IZ with no positive quantity, are always sent as credit notes
            // with type 381, whatever the caller passed. This one assignment decides the root
            // element name, the type code, the missing DueDate, the tax-obligation code and the
            // quantity element names.
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO") || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("SI") 
            		|| cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK") || (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && isEfaktIznosNegativan)){
                knjizno = "381";
            }        
            // Table that receives the returned SalesInvoiceId outside FAKT applications: predrac
            // for AV documents and promet for every other kind.
            String TABELA = "promet";
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV")) {
                TABELA = "predrac";
            }
            
            //ID za zahtjev
            String sqlIdZahtjeva = "SELECT MAX(id)+1 AS id, now() as datum FROM log_json";
            // Reads the next log_json id and the database's current time. The id becomes the start
            // of requestId in the upload URL. The time becomes IssueDate, so the issue date is the
            // database's current day and not any document date. With no row, idZahtjeva is 0 and
            // datumEFakt stays null.
            CursorTableModel ctmIdZahtjeva = DataCollector.vratiKursorZa(sqlIdZahtjeva, null);
            int idZahtjeva = ctmIdZahtjeva.isEmpty() ? 0 : ctmIdZahtjeva.getIntAtCol("id");
            java.util.Date datumEFakt = ctmIdZahtjeva.isEmpty() ? null : ctmIdZahtjeva.getDateAtCol("datum");

            // Under these two Dodatak flags the XML is queued in promet_efakt_xml instead of being
            // posted, so any queued row for this kind and PROMETID blocks a second build. A blank
            // InvoiceId reports the row as still waiting; a filled one reports it as already sent.
            if (Dodatak.hermes() || Dodatak.trigema()) {
            	ArrayList<Object> paramsEFaktSlanje = new ArrayList<Object>();
            	paramsEFaktSlanje.add(cursorEFakt.getStringAtCol("VRPROM"));
            	paramsEFaktSlanje.add(cursorEFakt.getIntAtCol("PROMETID"));
            	String sqlPrometEfaktSlanje = "SELECT * FROM promet_efakt_xml WHERE vrsta=? AND prometid=? ORDER BY id";
            	CursorTableModel ctmEFaktStatusSlanje = DataCollector.vratiKursorZa(sqlPrometEfaktSlanje, paramsEFaktSlanje);
            	if (!ctmEFaktStatusSlanje.isEmpty()){
                    if (ctmEFaktStatusSlanje.getStringAtCol("InvoiceId").trim().length()==0) {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura je u statusu za Slanje.");
                    } else {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura je poslata.");
                    }
            		return false;
            	}            	
            }
            
            ArrayList<Object> paramsEFakt = new ArrayList<Object>();
            paramsEFakt.add(cursorEFakt.getStringAtCol("VRPROM"));
            paramsEFakt.add(cursorEFakt.getIntAtCol("PROMETID"));
            // Earlier submissions for this document are checked in a fixed order, each loop going
            // over all rows. Any Poslato stops the send. Any Prihvaćeno shows its stored PDF and
            // stops. Odbijeno, Stornirano or Greška ask for confirmation, Otkazano asks again, and
            // any status outside the six known ones stops. An empty result skips every check.
            String sqlPrometEfakt = "SELECT * FROM promet_efakt WHERE vrsta=? AND prometid=? ORDER BY id";
            CursorTableModel ctmEFaktStatus = DataCollector.vratiKursorZa(sqlPrometEfakt, paramsEFakt);
            // Counts confirmed resends after Odbijeno, Stornirano or Greška. A nonzero count is
            // appended to the invoice ID as -n, so two such rows, both confirmed, give an ID
            // ending in -2, which differs from the earlier number.
            int brojacOdbijenihfkatura = 0;
            if (!ctmEFaktStatus.isEmpty()) {
                for (int i=0; i<ctmEFaktStatus.getRowCount(); i++) {
                    if ( ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Poslato") ) {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Čekamo na odgovore, status je "+ctmEFaktStatus.getStringAtCol(i, "status").toLowerCase()+".");
                        return false;
                    }                    
                }          
                for (int i=0; i<ctmEFaktStatus.getRowCount(); i++) {
                    // An accepted invoice is never resent. The method returns false even when its
                    // stored PDF opens, so callers also get false when an existing invoice is only
                    // shown.
                    if ( ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Prihvaćeno") ){
                        if (!Procedure.otvoriPdf(ctmEFaktStatus.getTextStringAtCol(i, "pdf"), "")) {
                            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture");
                        }
                        return false;
                    }                    
                }          
                
                for (int i=0; i<ctmEFaktStatus.getRowCount(); i++) {
                    if ( ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Odbijeno") || ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Stornirano") || ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Greška") ) {
                        // With this Opcija switched on, rejected, cancelled or failed documents
                        // cannot be resent from here at all; otherwise each such row needs its own
                        // confirmation and raises the suffix counter.
                        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura je u statusu "+ctmEFaktStatus.getStringAtCol(i, "status").toLowerCase()+".");
                            return false;
                        }  
                        brojacOdbijenihfkatura++;
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(UnosFrame.application.getMainFrame(), "Dokument \"" + cursorEFakt.getIntAtCol("DOK")
                                + "\" je u statusu " + ctmEFaktStatus.getStringAtCol(i, "status") + ", da li ste sigurni da želite ponovo poslati sa sufiksom?");
                        if (!potvrda) {
                            return false;
                        }
                    }                    
                }
                for (int i=0; i<ctmEFaktStatus.getRowCount(); i++) {
                    if ( ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Otkazano") ) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(UnosFrame.application.getMainFrame(), "Dokument \"" + cursorEFakt.getIntAtCol("DOK")
                                + "\" je u statusu " + ctmEFaktStatus.getStringAtCol(i, "status") + ", da li ste sigurni da želite ponovo poslati?");
                        if (!potvrda) {
                            return false;
                        }
                    }                    
                }
                // Runs after the confirmations above, so a user may confirm a resend and still be
                // stopped here when another row holds a status the code does not list, for example
                // a blank one.
                for (int i=0; i<ctmEFaktStatus.getRowCount(); i++) {
                    if (    !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Prihvaćeno") && 
                            !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Poslato") &&
                            !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Odbijeno") &&
                            !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Otkazano") &&
                            !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Stornirano") &&
                            !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Greška")){                
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Čekamo na odgovor, provjerite status faktura!");
                        return false;
                    }                    
                }          

            }
            
            
            // The attachment step needs both the flag and a parameter map, because the report
            // receives aParamsMap. For credit-style documents the caller's map also gets an
            // izv_naslov entry put into it.
            if (zakaciPrilog && aParamsMap != null) {
				// Builds the name used for the stored attachment and the temp PDF:
				// SIFRAS_VRPROM_DOK_ followed by the formatted DPO from index 8 on. Example:
				// SIFRAS 12, VRPROM IZ and DOK 345 give 12_IZ_345_ plus that tail, and the file
				// Otpremnica_12_IZ_345_... in java.io.tmpdir.
				nazivPriloga = cursorEFakt.getIntAtCol("SIFRAS")+"_"
				+ cursorEFakt.getStringAtCol("VRPROM")+"_"
				+ cursorEFakt.getIntAtCol("DOK")+"_"
				+ Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8);
				
				putanjaFajla = new File(System.getProperty("java.io.tmpdir"),"Otpremnica_"+nazivPriloga+".pdf").getPath();
            	// Chooses which report renders the attachment. Credit-style documents (no positive
            	// quantity, or PK) get a credit-note report titled through izv_naslov; the others
            	// get a delivery-note report. Each Opcija and Dodatak combination names its own
            	// report, and the last else covers every other setup.
            	if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    if (isEfaktIznosNegativan || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")) {
                            aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                            new PokreniReport("IzvRacuniPovratManjak_srbTrigema", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                    } else if (Dodatak.t_nafta()) {                    	
                        new PokreniReport("IzvRacuniPoreskaFakturaTrigmaNaftaOtpremnica", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla);  
                    } else {
                        new PokreniReport("IzvRacuniPoreskaFakturaTrigma_SrbijaOtpremnica", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla);  
                    }     
            	}  else if (Dodatak.piramida()) {  
            		if (isEfaktIznosNegativan || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")) {
                        aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                        new PokreniReport("IzvRacuniPovratManjakPiramida", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                } else {
                        new PokreniReport("IzvRacuniOtpremnicaIznosPiramida1", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                    }   		          
            	} else {                        
                    if (isEfaktIznosNegativan || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")) {
                    	aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                        if(Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
                            new PokreniReport("IzvRacuniSerijaLogoPovratManjakMedicoSrb", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                        } else {
                            new PokreniReport("IzvRacuniPovratManjak_srb", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                        }
                    } else {
                            if (Dodatak.bracaLazic()) {                            	
                                new PokreniReport("IzvRacuniPoreskaFaktura_srbLogoFooter1", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                            } else {
                                new PokreniReport("IzvRacuniOtpremnicaEfakt", cursorEFakt, aParamsMap, UnosFrame.application, false, false, putanjaFajla); 
                            }                        
                    }        
            	} 
            	
            	// Waits three seconds before reading the file the report writes to putanjaFajla.
            	// The file is then checked only for zero length, and File.length also returns 0
            	// for a file that does not exist.
            	try {
            		Thread.sleep(3000);
            	} catch (InterruptedException e ) {
	             	System.err.println(e);
            	}
            	
            	file = new File(putanjaFajla);
                SystemOut.println(file.exists()+" => "+putanjaFajla);
		
                // Stops the whole send when the PDF is empty or absent, before anything is written
                // to promet_efakt_prilog or log_json.
                if (file.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(null, "Izaberite odgovarajuću datoteku!");
                    return false;
                }
                SystemOut.println("Datoteka je ucitana!");

                // Stores the PDF as Base64 text under RBR 3 for this document. It is keyed by the
                // original kind (US stays US), and the query below reads it back together with any
                // other stored attachments.
                datotekaBase64 = Procedure.kodirajPdf(file.getPath());
                UnosFrame.dodajUslov("VRSTA", vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM"));
                UnosFrame.dodajUslov("PROMETID", cursorEFakt.getIntAtCol("PROMETID"));
                UnosFrame.dodajUslov("RBR", 3);
                UnosFrame.dodajUpis("NAZIV", nazivPriloga);
                UnosFrame.dodajUpis("PDF", datotekaBase64);
                UnosFrame.insertTab("promet_efakt_prilog");  
            }      
            
            // Reads every stored attachment for this document, including one just inserted. Each
            // row later becomes an AdditionalDocumentReference, so attachments saved by earlier
            // attempts are sent again too.
            ArrayList<Object> paramsImaPrilog = new ArrayList<Object>();
            paramsImaPrilog.add(vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM"));
            paramsImaPrilog.add(cursorEFakt.getIntAtCol("PROMETID"));
            String sqlImaPrilog = "SELECT * FROM promet_efakt_prilog WHERE vrsta=? AND prometid=?";
            CursorTableModel ctmImaPrilog = DataCollector.vratiKursorZa(sqlImaPrilog, paramsImaPrilog);

            final String oznakaValute = aValuta;
            
            Vector<String> kolone = new Vector<String>();
            kolone.add("ID");
            kolone.add("OSNOVICA");
            kolone.add("POREZ");
            kolone.add("PROCENAT");
            // Holds one row per distinct PDV value among the counted rows. ID is the header
            // PROMETID, OSNOVICA and POREZ are the signed sums, and PROCENAT is the rate. It feeds
            // the document TaxTotal and the rounded tax total.
            CursorTableModel cursorEfaktPorez = new CursorTableModel(kolone);
            // Keys are the PDV column read as a string, kept in first-seen order in
            // key_dokument_procenti, and the three maps hold base, tax and rate per key. Example:
            // two rows at the same rate, with base 100 - 10 and tax 18, and base 50 - 0 and tax
            // 10, give base 140 and tax 28 for that key.
            Vector<Object>  key_dokument_procenti = new Vector<Object>();
            Map<String, Double> sumRedProcenatPoDokumentuITarifamaMap = new HashMap<String, Double>();
            Map<String, Double> sumRedOsnovicaPoDokumentuITarifamaMap = new HashMap<String, Double>();
            Map<String, Double> sumRedPorezPoDokumentuITarifamaMap = new HashMap<String, Double>();
            // Document-wide signed totals over the counted rows. zbirAvansneUplate stays 0 unless
            // the aKonacna block adds the gross advance amounts, and it is subtracted to get
            // PayableAmount.
            double zbirStavkiIznosaPoreza = 0;
            double zbirStavkiOsnovice = 0;      
            double zbirAvansneUplate = 0;
            
            for (int i=0; i<cursorEFakt.getRowCount(); i++) {
                // On a final invoice, AV rows are the advances being deducted, so they are left
                // out of these sums and handled in the aKonacna block. Without aKonacna, every row
                // counts.
                if ( !(aKonacna && cursorEFakt.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV"))) {
                    String keySumiDDokTarifa = cursorEFakt.getStringAtCol(i, "PDV");
                    if (!key_dokument_procenti.contains(keySumiDDokTarifa)) {
                        key_dokument_procenti.add(keySumiDDokTarifa);
                    }
                    
                    // Base is IZNMALD minus IZNOSRAB, so discounts are already removed from it;
                    // koef then makes the figures of a negative IZ document positive.
                    double osnovicaw= sumRedOsnovicaPoDokumentuITarifamaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZNMALD")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB"))*koef;
                    sumRedOsnovicaPoDokumentuITarifamaMap.put(keySumiDDokTarifa, osnovicaw);
                    double porezw= sumRedPorezPoDokumentuITarifamaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZPDV"))*koef;
                    sumRedPorezPoDokumentuITarifamaMap.put(keySumiDDokTarifa, porezw);
                    // The rate is overwritten by each row with this key; since the key is read
                    // from the same PDV column, every write stores the same rate.
                    double procenatw= cursorEFakt.getDoubleAtCol(i, "PDV");
                    sumRedProcenatPoDokumentuITarifamaMap.put(keySumiDDokTarifa, procenatw);
                    
                    zbirStavkiIznosaPoreza+=cursorEFakt.getDoubleAtCol(i, "IZPDV")*koef;         
                    zbirStavkiOsnovice+=(cursorEFakt.getDoubleAtCol(i, "IZNMALD")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB"))*koef;   
                }
            }
            
            // Builds cursorEfaktPorez in first-seen key order, so the rate TaxSubtotal elements
            // follow the order in which the rates first appear among the rows.
            Iterator<Object> iterator = key_dokument_procenti.iterator(); 
            while(iterator.hasNext()) {
                String keySumiD = iterator.next().toString();
                SystemOut.println("dokument_procenti keySumiD = "+keySumiD);
                Vector<Object> red = new Vector<Object>();
                red.add(cursorEFakt.getStringAtCol("PROMETID"));
                red.add(sumRedOsnovicaPoDokumentuITarifamaMap.get(keySumiD));
                red.add(sumRedPorezPoDokumentuITarifamaMap.get(keySumiD));
                red.add(sumRedProcenatPoDokumentuITarifamaMap.get(keySumiD));
            	cursorEfaktPorez.addRow(red);

            } 
            
            Vector<String> kolonePdvOslobodjenja = new Vector<String>();
            kolonePdvOslobodjenja.add("PDV_KLJUC");
            kolonePdvOslobodjenja.add("PDV_KATEGORIJA");
            kolonePdvOslobodjenja.add("OSNOVICA");
            kolonePdvOslobodjenja.add("POREZ");
            kolonePdvOslobodjenja.add("PROCENAT");
            // Filled only for ROBNO documents whose header row has a non-blank PDV_KLJUC. When it
            // has rows, the document TaxTotal subtotals are built from it, grouped by exemption
            // key, instead of from the rate table.
            CursorTableModel cursorEfaktpdvOslobodjenje = new CursorTableModel(kolonePdvOslobodjenja);
            
            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") && cursorEFakt.getStringAtCol("PDV_KLJUC").trim().length()>0) {
                HashMap<String, String> kolonaKljuc = new HashMap<>();
                HashMap<String, String> kolonaKategorija = new HashMap<>();
                Map<String, Double> sumRedProcenatPoDokumentuITarifamaMapOslobodjenje = new HashMap<String, Double>();
                Map<String, Double> sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje = new HashMap<String, Double>();
                Map<String, Double> sumRedPorezPoDokumentuITarifamaMapOslobodjenje = new HashMap<String, Double>();

                Vector<Object>  key_pdv_oslobodjenja = new Vector<Object>();
                // Unlike the rate grouping, this loop includes AV rows even on a final invoice and
                // groups by PDV_KLJUC. kolonaKljuc and kolonaKategorija keep the key and the
                // PDV_KATEGORIJA of the last row seen with each key.
                for (int i=0; i<cursorEFakt.getRowCount(); i++) {
                    String keyPdvOslobodjenjeKljuc = cursorEFakt.getStringAtCol(i, "PDV_KLJUC");
                    if (!key_pdv_oslobodjenja.contains(keyPdvOslobodjenjeKljuc)) {
                        key_pdv_oslobodjenja.add(keyPdvOslobodjenjeKljuc);
                    }
                    kolonaKljuc.put(keyPdvOslobodjenjeKljuc, cursorEFakt.getStringAtCol(i, "PDV_KLJUC"));
                    kolonaKategorija.put(keyPdvOslobodjenjeKljuc, cursorEFakt.getStringAtCol(i, "PDV_KATEGORIJA"));

                    if (!key_dokument_procenti.contains(keyPdvOslobodjenjeKljuc)) {
                        key_dokument_procenti.add(keyPdvOslobodjenjeKljuc);
                    }
                    
                    double osnovicaw= sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje.getOrDefault(keyPdvOslobodjenjeKljuc, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZNMALD")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB"))*koef;
                    sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje.put(keyPdvOslobodjenjeKljuc, osnovicaw);
                    double porezw= sumRedPorezPoDokumentuITarifamaMapOslobodjenje.getOrDefault(keyPdvOslobodjenjeKljuc, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZPDV"))*koef;
                    sumRedPorezPoDokumentuITarifamaMapOslobodjenje.put(keyPdvOslobodjenjeKljuc, porezw);
                    double procenatw= cursorEFakt.getDoubleAtCol(i, "PDV");
                    sumRedProcenatPoDokumentuITarifamaMapOslobodjenje.put(keyPdvOslobodjenjeKljuc, procenatw);
                }

                Iterator<Object> iterator1 = key_pdv_oslobodjenja.iterator(); 
                while(iterator1.hasNext()) {
                    String keyiD = iterator1.next().toString();
                    SystemOut.println("key = "+keyiD);
                    Vector<Object> red = new Vector<Object>();
                    red.add(kolonaKljuc.get(keyiD));
                    red.add(kolonaKategorija.get(keyiD));
                    red.add(sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje.get(keyiD));
                    red.add(sumRedPorezPoDokumentuITarifamaMapOslobodjenje.get(keyiD));
                    red.add(sumRedProcenatPoDokumentuITarifamaMapOslobodjenje.get(keyiD));
                    cursorEfaktpdvOslobodjenje.addRow(red);
                } 
            }
            
            // The XML goes to a new temp file whose name starts with Efakt_ and the DOK text and
            // ends in .xml. Its path is kept in absolutePath so the written size can be checked
            // after serialization.
            temp = File.createTempFile("Efakt_"+cursorEFakt.getStringAtCol("DOk")+"_", ".xml");
            absolutePath = temp.getAbsolutePath();
            SystemOut.println("Efakt_ " + absolutePath);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();  
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();  
            Document document = documentBuilder.newDocument();  
            // The root is CreditNote whenever knjizno is non-blank after the forcing above, with
            // the matching default namespace. The prefixed namespaces are declared as plain
            // attributes and elements are created by prefixed name, so the prefixes appear
            // literally in the output.
            Element Invoice = document.createElement(knjizno.trim().length()>0 ? "CreditNote" : "Invoice");
            Invoice.setAttribute("xmlns:cec", "urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2");
            Invoice.setAttribute("xmlns:cac", "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2");
            Invoice.setAttribute("xmlns:cbc", "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2");
            Invoice.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            Invoice.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            Invoice.setAttribute("xmlns:sbt", "http://mfin.gov.rs/srbdt/srbdtext");
            if (knjizno.trim().length() > 0) {
                Invoice.setAttribute("xmlns", "urn:oasis:names:specification:ubl:schema:xsd:CreditNote-2");
            } else {
            	Invoice.setAttribute("xmlns", "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2");
            }
            document.appendChild(Invoice);  
            
            // Holds one row per distinct advance document (ID text and DPO). It is filled only
            // when aKonacna is set and read twice: for the SrbDtExt extension and for the
            // BillingReference list.
            kolone = new Vector<String>();
            kolone.add("ID");
            kolone.add("DPO");
            ctmdIdDok = new CursorTableModel(kolone);  
            
            // Final invoice: advance (AV) rows are summed per advance document, per document and
            // rate, and per rate. An SrbDtExt extension is then built that lists each advance with
            // its tax and reports the totals reduced by all advances.
            if (aKonacna) {
                
                kolone = new Vector<String>();
                kolone.add("ID");
                kolone.add("OSNOVICA");
                kolone.add("POREZ");
                kolone.add("PROCENAT");
                CursorTableModel ctmTarifeDokumenti = new CursorTableModel(kolone);
                Vector<Object>  key_dokumenti = new Vector<Object>();
                Vector<Object>  key_dokumenti_procenti = new Vector<Object>();
                Vector<Object>  key_procenti = new Vector<Object>();
                Map<String, Double> sumRedProcenatAvansDokTarifaMap = new HashMap<String, Double>(); 
                Map<String, Double> sumRedOsnovicaAvansDokTarifaMap = new HashMap<String, Double>();
                Map<String, Double> sumRedPorezDokAvansTarifaMap = new HashMap<String, Double>(); 
                double ukupanPorezAvansi = 0;

                for (int i=0; i<cursorEFakt.getRowCount(); i++) {
                    if ( cursorEFakt.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV") ) {
                        //U stringu id saljemo
                        String id = "";
                        // Advance document number: SIFRAS-VRPROM-DOK/tail for FAKT, and OPIS
                        // instead of DOK for other applications, where tail is the formatted DPO
                        // from index 8. Example: SIFRAS 12 and DOK 7 in FAKT give 12-AV-7/ plus
                        // the tail. It serves both as a map key and as the BillingReference ID.
                        if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                            id=cursorEFakt.getIntAtCol(i, "SIFRAS")+"-"+
                            cursorEFakt.getStringAtCol(i, "VRPROM")+"-"+
                            cursorEFakt.getIntAtCol(i, "DOK")+"/"+
                            Util.formatDate(cursorEFakt.getDateAtCol(i, "DPO")).substring(8);
                        } else {
                            id=cursorEFakt.getIntAtCol(i, "SIFRAS")+"-"+
                            cursorEFakt.getStringAtCol(i, "VRPROM")+"-"+
                            cursorEFakt.getIntAtCol(i, "OPIS")+"/"+
                            Util.formatDate(cursorEFakt.getDateAtCol(i, "DPO")).substring(8);
                        }
                        
                        if (!key_dokumenti.contains(id)) {
                                key_dokumenti.add(id);
                                Vector<Object> red = new Vector<Object>();
                                red.add(id);
                                red.add(cursorEFakt.getDateAtCol(i, "DPO"));
                                ctmdIdDok.addRow(red);
                         }
                        
                        // The same three maps take three kinds of key: the bare document id,
                        // id~rate, and the bare PDV string. They stay apart as long as a document
                        // id never equals a PDV string and contains no ~. The id~rate keys are
                        // split back at the first ~ below.
                        String keySumiDDokTarifa = id;
                        // Advance amounts come from the _PREDRACUN columns, not from IZNMALD,
                        // IZNOSRAB and IZPDV, and koef is not applied to them.
                        double osnovicaw= sumRedOsnovicaAvansDokTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN"));
                        sumRedOsnovicaAvansDokTarifaMap.put(keySumiDDokTarifa, osnovicaw);
                        double porezw= sumRedPorezDokAvansTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN"));
                        sumRedPorezDokAvansTarifaMap.put(keySumiDDokTarifa, porezw);

                        keySumiDDokTarifa = id+"~"+cursorEFakt.getDoubleAtCol(i, "PDV");
                        if (!key_dokumenti_procenti.contains(keySumiDDokTarifa)) {
                            key_dokumenti_procenti.add(keySumiDDokTarifa);
                        }
                        
                        osnovicaw= sumRedOsnovicaAvansDokTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN"));
                        sumRedOsnovicaAvansDokTarifaMap.put(keySumiDDokTarifa, osnovicaw);
                        porezw= sumRedPorezDokAvansTarifaMap          .getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN"));
                        sumRedPorezDokAvansTarifaMap.put(keySumiDDokTarifa, porezw);
                        double procenatw= cursorEFakt.getDoubleAtCol(i, "PDV");
                        sumRedProcenatAvansDokTarifaMap.put(keySumiDDokTarifa, procenatw);


                        keySumiDDokTarifa = cursorEFakt.getStringAtCol(i, "PDV");
                        if (!key_procenti.contains(keySumiDDokTarifa)) {
                            key_procenti.add(keySumiDDokTarifa);
                        }
                        
                        osnovicaw= sumRedOsnovicaAvansDokTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN"));
                        sumRedOsnovicaAvansDokTarifaMap.put(keySumiDDokTarifa, osnovicaw);
                        porezw= sumRedPorezDokAvansTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)+(cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN"));
                        sumRedPorezDokAvansTarifaMap.put(keySumiDDokTarifa, porezw);
                        procenatw= cursorEFakt.getDoubleAtCol(i, "PDV");
                        sumRedProcenatAvansDokTarifaMap.put(keySumiDDokTarifa, procenatw);

                        // Gross advance paid is base plus tax. Example: an advance with base 500
                        // and tax 100 adds 600, and that 600 is later subtracted from
                        // PayableAmount.
                        zbirAvansneUplate+=(cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN"))+cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN");
                        ukupanPorezAvansi += cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN");
                    }
                }
                // Turns the id~rate keys into rows of ctmTarifeDokumenti, with the id part in ID,
                // so each advance can list one TaxSubtotal per rate.
                Iterator<Object> iterator1 = key_dokumenti_procenti.iterator(); 
                while(iterator1.hasNext()) {
                    String keySumiD = iterator1.next().toString();
                    SystemOut.println("keySumiD = "+keySumiD);
                    SystemOut.println("keySumiD = "+keySumiD.substring(0, keySumiD.indexOf("~")));
                    Vector<Object> red = new Vector<Object>();
                    red.add(keySumiD.substring(0, keySumiD.indexOf("~")));
                    red.add(sumRedOsnovicaAvansDokTarifaMap.get(keySumiD));
                    red.add(sumRedPorezDokAvansTarifaMap.get(keySumiD));
                    red.add(sumRedProcenatAvansDokTarifaMap.get(keySumiD));
                    ctmTarifeDokumenti.addRow(red);
                } 
                
                // The extension is appended to the root when this block ends, before
                // CustomizationID, so it becomes the first child element of the document.
                Element UBLExtensions = document.createElement("cec:UBLExtensions");
                Element UBLExtension = document.createElement("cec:UBLExtension");
                UBLExtensions.appendChild(UBLExtension);
                Element ExtensionContent = document.createElement("cec:ExtensionContent");
                UBLExtension.appendChild(ExtensionContent);
                Element SrbDtExt = document.createElement("sbt:SrbDtExt");
                ExtensionContent.appendChild(SrbDtExt);
                
                // One InvoicedPrepaymentAmmount per advance. For FAKT only, its ID also gets the
                // header row's OTPREM text appended. Its TaxAmount is the advance's total tax read
                // under the bare id key, and its subtotals are the rate rows whose ID matches,
                // compared ignoring case.
                for (int i = 0; i<ctmdIdDok.getRowCount(); i++) {
                    Element InvoicedPrepaymentAmmount = document.createElement("xsd:InvoicedPrepaymentAmmount");
                    SrbDtExt.appendChild(InvoicedPrepaymentAmmount);
                    
                    Element ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(ctmdIdDok.getStringAtCol(i,"ID")+ (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? cursorEFakt.getStringAtCol("OTPREM") : "")));
                    InvoicedPrepaymentAmmount.appendChild(ID);                    
                    Element TaxTotal = document.createElement("cac:TaxTotal");
                    Element TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(sumRedPorezDokAvansTarifaMap.get(ctmdIdDok.getStringAtCol(i,"ID")),2), "##0.00")));
                    TaxTotal.appendChild(TaxAmount);
                    
                    for (int j = 0; j<ctmTarifeDokumenti.getRowCount(); j++) {
                        if (ctmTarifeDokumenti.getStringAtCol(j,"ID").equalsIgnoreCase(ctmdIdDok.getStringAtCol(i,"ID"))) { 
                            double osnovicaPoTarifi = NumberUtil.round(ctmTarifeDokumenti.getDoubleAtCol(j,"OSNOVICA"),2);
                            double iznosPorezaPoTarifi = NumberUtil.round(ctmTarifeDokumenti.getDoubleAtCol(j,"POREZ"),2);
                            double procenatPorezaPoTarifi = NumberUtil.round(ctmTarifeDokumenti.getDoubleAtCol(j,"PROCENAT"),2);
                                                    
                            Element TaxSubtotal = document.createElement("cac:TaxSubtotal");

                            Element TaxableAmount = document.createElement("cbc:TaxableAmount");
                            TaxableAmount.setAttribute("currencyID", oznakaValute);
                            TaxableAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00")));
                            TaxSubtotal.appendChild(TaxableAmount);
                                                    
                            TaxAmount = document.createElement("cbc:TaxAmount");
                            TaxAmount.setAttribute("currencyID", oznakaValute);
                            TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00")));
                            TaxSubtotal.appendChild(TaxAmount);
                                                    
                            Element TaxCategory = document.createElement("cac:TaxCategory");

                            ID = document.createElement("cbc:ID");
                            // Advance subtotals always carry category S; categories and exemption
                            // keys from the rows are not used here.
                            ID.appendChild(document.createTextNode("S"));
                            TaxCategory.appendChild(ID); 

                            Element Percent = document.createElement("cbc:Percent");
                            // Here the rate is written with Java's default double text, for
                            // example 20.0, while the ReducedTotals subtotals below format it with
                            // two decimals.
                            Percent.appendChild(document.createTextNode(""+procenatPorezaPoTarifi));
                            TaxCategory.appendChild(Percent); 

                            Element TaxScheme = document.createElement("cac:TaxScheme");
                            ID = document.createElement("cbc:ID");
                            ID.appendChild(document.createTextNode("VAT"));
                            TaxScheme.appendChild(ID);
                            TaxCategory.appendChild(TaxScheme);                                                    
                            
                            TaxSubtotal.appendChild(TaxCategory);
                            TaxTotal.appendChild(TaxSubtotal);
                        }
                    }
                    InvoicedPrepaymentAmmount.appendChild(TaxTotal);                
                }
                
                // ReducedTotals shows what is left after the advances. Total tax is the item tax
                // minus all advance tax, and each rate's base and tax are the item sums minus the
                // advance sums for that rate. Example: items with base 1000 and tax 200, and an
                // advance with 500 and 100, give 500 and 100.
                Element ReducedTotals = document.createElement("xsd:ReducedTotals");
                SrbDtExt.appendChild(ReducedTotals);                   
                Element TaxTotal = document.createElement("cac:TaxTotal");
                Element TaxAmount = document.createElement("cbc:TaxAmount");
                TaxAmount.setAttribute("currencyID", oznakaValute);

                TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiIznosaPoreza-ukupanPorezAvansi,2), "##0.00")));
                TaxTotal.appendChild(TaxAmount);  
                
                // Iterates only over rates that occur on advance rows, so a rate found only on
                // item rows gets no reduced subtotal. getOrDefault covers a rate with no item
                // rows, which yields a negative reduced amount.
                Iterator<Object> iterator2 = key_procenti.iterator(); 
                while(iterator2.hasNext()) {
                    String keySumiD = iterator2.next().toString();
                    SystemOut.println(" procenti keySumiD = "+keySumiD);
                    double osnovicaPoTarifi = NumberUtil.round(sumRedOsnovicaPoDokumentuITarifamaMap.getOrDefault(keySumiD, 0.0)-sumRedOsnovicaAvansDokTarifaMap.get(keySumiD),2);
                    double iznosPorezaPoTarifi = NumberUtil.round(sumRedPorezPoDokumentuITarifamaMap.getOrDefault(keySumiD, 0.0)- sumRedPorezDokAvansTarifaMap.get(keySumiD),2);
                    double procenatPorezaPoTarifi = NumberUtil.round(sumRedProcenatAvansDokTarifaMap.get(keySumiD),2);
                    
                    SystemOut.println("keySumiD = "+keySumiD);
                    Element TaxSubtotal = document.createElement("cac:TaxSubtotal");

                    Element TaxableAmount = document.createElement("cbc:TaxableAmount");
                    TaxableAmount.setAttribute("currencyID", oznakaValute);
                    TaxableAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00")));
                    TaxSubtotal.appendChild(TaxableAmount);
                        
                    TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00")));
                    TaxSubtotal.appendChild(TaxAmount);
                        
                    Element TaxCategory = document.createElement("cac:TaxCategory");

                    Element ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("S"));
                    TaxCategory.appendChild(ID); 

                    Element Percent = document.createElement("cbc:Percent");
                    Percent.appendChild(document.createTextNode(""+NumberUtil.formatNumber(procenatPorezaPoTarifi, "##0.00")));
                    TaxCategory.appendChild(Percent); 

                    Element TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    TaxCategory.appendChild(TaxScheme);                                                    
                            
                    TaxSubtotal.appendChild(TaxCategory);
                    TaxTotal.appendChild(TaxSubtotal);
                    
                    // Appending the same TaxTotal again on each pass only moves it, so
                    // ReducedTotals ends up with one TaxTotal that holds every subtotal.
                    ReducedTotals.appendChild(TaxTotal);
                }
                
                // Reduced monetary totals: the rounded item base, base plus item tax, and
                // PayableAmount net of the gross advances. The raw values are also printed to
                // SystemOut to help trace rounding.
                Element LegalMonetaryTotal = document.createElement("cac:LegalMonetaryTotal");
                Element TaxExclusiveAmount = document.createElement("cbc:TaxExclusiveAmount");
                TaxExclusiveAmount.setAttribute("currencyID", oznakaValute);                
                TaxExclusiveAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice,2), "##0.00")));
                LegalMonetaryTotal.appendChild(TaxExclusiveAmount);        

                Element TaxInclusiveAmount = document.createElement("cbc:TaxInclusiveAmount");
                TaxInclusiveAmount.setAttribute("currencyID", oznakaValute);
                TaxInclusiveAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice+zbirStavkiIznosaPoreza,2), "##0.00")));
                LegalMonetaryTotal.appendChild(TaxInclusiveAmount);        
                
                Element PayableAmount = document.createElement("cbc:PayableAmount");
                PayableAmount.setAttribute("currencyID", oznakaValute);
                PayableAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice+zbirStavkiIznosaPoreza -zbirAvansneUplate,2), "##0.00")));
                SystemOut.println("zbirStavkiOsnovice "+zbirStavkiOsnovice);
                SystemOut.println("zbirStavkiIznosaPoreza "+zbirStavkiIznosaPoreza);
                SystemOut.println("zbirAvansneUplate "+zbirAvansneUplate);
                SystemOut.println("PayableAmount "+(zbirStavkiOsnovice+zbirStavkiIznosaPoreza -zbirAvansneUplate));
                LegalMonetaryTotal.appendChild(PayableAmount); 
                ReducedTotals.appendChild(LegalMonetaryTotal);
                Invoice.appendChild(UBLExtensions);  
            }            
            
            // From here on the body is appended element by element. appendChild always adds at the
            // end, so moving a block changes the element order in the output XML.
            Element CustomizationID = document.createElement("cbc:CustomizationID");
            CustomizationID.appendChild(document.createTextNode("urn:cen.eu:en16931:2017#compliant#urn:mfin.gov.rs:srbdt:2021"));
            Invoice.appendChild(CustomizationID);
            int brojDokumenta = cursorEFakt.getIntAtCol("DOK");
            Element ID = document.createElement("cbc:ID");
            // Invoice number is SIFRAS-kind-DOK/tail. kind is the original VRPROM (US is kept),
            // tail is the formatted DPO from index 8, and -n is added after n confirmed resends.
            // Example: SIFRAS 12, kind IZ, DOK 345 and one resend give 12-IZ-345/ plus the tail
            // and -1.
            ID.appendChild(document.createTextNode(""+cursorEFakt.getIntAtCol("SIFRAS")+"-"+(vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM"))+"-"+brojDokumenta+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)+(brojacOdbijenihfkatura==0 ? "" : "-"+brojacOdbijenihfkatura)));
            Invoice.appendChild(ID);

            // IssueDate is the database time read together with the log id, formatted as
            // yyyy-MM-dd. A null datumEFakt (no row) makes format throw, and the outer catch
            // reports that.
            String sqlDatumEfakture = formatter.format(datumEFakt);
            Element IssueDate = document.createElement("cbc:IssueDate");
            IssueDate.appendChild(document.createTextNode(""+sqlDatumEfakture));
            Invoice.appendChild(IssueDate);
            
            // DueDate comes from the header VALUTA; only invoices carry it, and credit notes skip
            // it.
            if (knjizno.trim().length() == 0) {
            	String sqlDatumValute = formatter.format(cursorEFakt.getDateAtCol("VALUTA")); 
            	Element DueDate = document.createElement("cbc:DueDate");
            	DueDate.appendChild(document.createTextNode(""+sqlDatumValute));
            	Invoice.appendChild(DueDate);
            }

            // A set knjizno wins, so every credit note uses 381 or the caller's code. Otherwise AV
            // gives 386 and every other kind 380. KZ then overrides any of these with 383, even on
            // a credit note.
            String tipFakture = knjizno.trim().length()>0 ? knjizno : cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV") ? "386" : "380";
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ")) {
            	tipFakture = "383";
            }
            Element InvoiceTypeCode = document.createElement(knjizno.trim().length()>0 ? "cbc:CreditNoteTypeCode" : "cbc:InvoiceTypeCode");
            InvoiceTypeCode.appendChild(document.createTextNode(tipFakture));
            Invoice.appendChild(InvoiceTypeCode);

            if (aNapomena.trim().length() > 0) {
                Element Note = document.createElement("cbc:Note");
                Note.appendChild(document.createTextNode(""+aNapomena));
                Invoice.appendChild(Note);
            }
            
            Element DocumentCurrencyCode = document.createElement("cbc:DocumentCurrencyCode");
            DocumentCurrencyCode.appendChild(document.createTextNode(oznakaValute));
            Invoice.appendChild(DocumentCurrencyCode);

            // Adds BuyerReference from RACUN only under this Dodatak flag, for this one customer
            // code, and only when koIzPredracuna is still true at this point.
            if (Dodatak.piramida() && koIzPredracuna && cursorEFakt.getIntAtCol("SIFRAK") == 9255) {
                Element BuyerReference =  document.createElement("cbc:BuyerReference");
                BuyerReference.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("RACUN")));
                Invoice.appendChild(BuyerReference);
            }
            
            // Under this other Dodatak flag, the three listed customer codes get a fixed
            // BuyerReference value.
            if (Dodatak.ciklonizacija() 
            	&& (cursorEFakt.getIntAtCol("SIFRAK")==2040100 || cursorEFakt.getIntAtCol("SIFRAK")==2040101
                        || cursorEFakt.getIntAtCol("SIFRAK")==2040102)) {
                Element BuyerReference =  document.createElement("cbc:BuyerReference");
                BuyerReference.appendChild(document.createTextNode("100030"));
                Invoice.appendChild(BuyerReference);
            }

            // Reads the predrac_ko rows for this warehouse, kind, DOK and company year. They
            // supply the referenced source invoices (RACUN, DATUM) and the period (DATUMOD,
            // DATUMDO) used by credit-style and KZ documents.
            ArrayList<Object> paramsKOPredracun = new ArrayList<Object>();
            paramsKOPredracun.add(cursorEFakt.getIntAtCol("SKLAID"));
            paramsKOPredracun.add(cursorEFakt.getStringAtCol("VRPROM"));
            paramsKOPredracun.add(cursorEFakt.getIntAtCol("DOK"));
            paramsKOPredracun.add(Procedure.godina_preduzeca);
            String sqlKOPredracun = "SELECT K.RED, K.RACUN, K.DATUM, K.DATUMOD, K.DATUMDO " +
                                "FROM predrac_ko AS K " + 
                                "LEFT OUTER JOIN skla AS S ON K.SKLAID=S.ID " +
                                "WHERE S.ID=? AND K.VRPROM=? AND K.DOK=? AND K.GODINA=?";
            CursorTableModel cursorKoPredracun = DataCollector.vratiKursorZa(sqlKOPredracun, paramsKOPredracun);

            // Any such row makes the document count as linked to predrac_ko, even when the caller
            // passed a knjizno.
            if (cursorKoPredracun.getRowCount() != 0){
                        koIzPredracuna = true;
            }
            
            // DescriptionCode for InvoicePeriod: 0 for any credit note, 432 for AV, 3 for KZ and
            // 35 otherwise. The credit-note test comes first, so it takes precedence over the
            // kind.
            String tipPoreskeObaveze = knjizno.trim().length() > 0 ? "0" : (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV") ? "432" :  (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ") ? "3" : "35"));
            
            // InvoicePeriod is always appended. StartDate and EndDate are added only for KO or
            // negative IZ documents whose first predrac_ko row has a DATUMOD. Their text is
            // whatever getStringAtCol returns for those columns, not output of the yyyy-MM-dd
            // formatter.
            Element InvoicePeriod = document.createElement("cac:InvoicePeriod");
            if (    (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO")) ||
                        (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && isEfaktIznosNegativan)) {
                if (   cursorKoPredracun.getRowCount()!=0
                    && cursorKoPredracun.getDateAtCol("DATUMOD") != null
            ) {
                    Element StartDate = document.createElement("cbc:StartDate");
                    StartDate.appendChild(document.createTextNode(cursorKoPredracun.getStringAtCol("DATUMOD")));
                    InvoicePeriod.appendChild(StartDate);

                    Element EndDate = document.createElement("cbc:EndDate");
                    EndDate.appendChild(document.createTextNode(cursorKoPredracun.getStringAtCol("DATUMDO")));
                    InvoicePeriod.appendChild(EndDate); 
                }
            }  

            Element DescriptionCode = document.createElement("cbc:DescriptionCode");
            DescriptionCode.appendChild(document.createTextNode(tipPoreskeObaveze));
            InvoicePeriod.appendChild(DescriptionCode);   

            Invoice.appendChild(InvoicePeriod);
            
            // OrderReference carries RACUN only for non-final ROBNO documents with a non-blank
            // RACUN. It is left out when the Dodatak flag, kind KO and that customer code all hold
            // together.
            if (!aKonacna && Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                if (   cursorEFakt.getStringAtCol("RACUN").trim().length()>0
                    && (    !Dodatak.piramida() 
                            || !cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO") 
                            || cursorEFakt.getIntAtCol("SIFRAK")!=9255
                        )
            ) {
                    Element OrderReference = document.createElement("cac:OrderReference");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("RACUN")));
                    OrderReference.appendChild(ID);        
                    Invoice.appendChild(OrderReference);  
                }
            }
            
            // A KZ document references every predrac_ko row as a source invoice, provided the
            // first row has a DATUM. Each reference holds that row's RACUN and its DATUM formatted
            // as yyyy-MM-dd.
            if (    cursorKoPredracun.getRowCount() != 0
                    && cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ")
                    && cursorKoPredracun.getDateAtCol("DATUM") != null) {
                for (int i = 0; i < cursorKoPredracun.getRowCount(); i++) {
                    Element BillingReference = document.createElement("cac:BillingReference");
                    Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");
                    Element IDReference = document.createElement("cbc:ID");
                    IDReference.appendChild(document.createTextNode(""+cursorKoPredracun.getStringAtCol(i, "RACUN")));
                    InvoiceDocumentReference.appendChild(IDReference);    

                    Element IssueDateReference = document.createElement("cbc:IssueDate");
                    IssueDateReference.appendChild(document.createTextNode(""+formatter.format(cursorKoPredracun.getDateAtCol(i, "DATUM"))));
                    InvoiceDocumentReference.appendChild(IssueDateReference);    

                    BillingReference.appendChild(InvoiceDocumentReference);        
                    Invoice.appendChild(BillingReference);     
                }
            }

            // When the caller passes forma faktko, a KZ document also references each cursor row's
            // BROJ_FAKTURE and DATUM_FAKTURE, with one BillingReference per row, so repeated rows
            // produce repeated references.
            if (forma.equalsIgnoreCase("faktko") && (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ"))) {
            	for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                    Element BillingReference = document.createElement("cac:BillingReference");
                    Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");
                    Element IDReference = document.createElement("cbc:ID");
                    IDReference.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol(i, "BROJ_FAKTURE")));
                    InvoiceDocumentReference.appendChild(IDReference);    

                    Element IssueDateReference = document.createElement("cbc:IssueDate");
                    IssueDateReference.appendChild(document.createTextNode(""+formatter.format(cursorEFakt.getDateAtCol(i, "DATUM_FAKTURE"))));
                    InvoiceDocumentReference.appendChild(IssueDateReference);    

                    BillingReference.appendChild(InvoiceDocumentReference);        
                    Invoice.appendChild(BillingReference);     
                }
            }
            
            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                Element DespatchDocumentReference;
                // A delivery-note reference is added only to non-final ROBNO invoices. By default
                // it is BROJOTPREMNICE followed by /tail. Under one Dodatak flag SIFRAS is placed
                // in front; under another, SIFRAS and a fixed 1 are inserted. The later check wins
                // when both flags hold.
                if ((knjizno.trim().length()==0) && !aKonacna) {
                    DespatchDocumentReference = document.createElement("cac:DespatchDocumentReference");
                    ID = document.createElement("cbc:ID");
                    String brojotpremnice = cursorEFakt.getStringAtCol("BROJOTPREMNICE")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8);
                    if (Dodatak.piramida()) {
                        brojotpremnice = cursorEFakt.getIntAtCol("SIFRAS")+"-"+cursorEFakt.getStringAtCol("BROJOTPREMNICE")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8);
                    }
                    if (Dodatak.trigema()) {
                    	brojotpremnice = cursorEFakt.getStringAtCol("BROJOTPREMNICE")+"/"+cursorEFakt.getIntAtCol("SIFRAS")+"/"+1+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8);
                    }
                    ID.appendChild(document.createTextNode(brojotpremnice));
                    DespatchDocumentReference.appendChild(ID);        
                    Invoice.appendChild(DespatchDocumentReference);        
                }    
            }

            Element AccountingSupplierParty;
            Element Party;
            Element EndpointID;
            Element PartyName;
            Element Name;
            Element PostalAddress;
            Element StreetName;
            Element CityName;
            Element PartyTaxScheme;
            Element CompanyID;
            Element TaxScheme;
            Element IDTax;
            Element PartyLegalEntity;
            Element RegistrationName;
            Element CompanyIDlegal;
            
            // Each advance document becomes a BillingReference with its own ID and DPO, so the
            // number matches the one in the SrbDtExt extension except for the OTPREM suffix used
            // there under FAKT.
            if (aKonacna) {
                for (int i = 0; i<ctmdIdDok.getRowCount(); i++) {
                    Element BillingReference = document.createElement("cac:BillingReference");
                    Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(ctmdIdDok.getStringAtCol(i,"ID")));
                    InvoiceDocumentReference.appendChild(ID);        

                    IssueDate = document.createElement("cbc:IssueDate");
                    IssueDate.appendChild(document.createTextNode(""+formatter.format(ctmdIdDok.getDateAtCol(i,"DPO"))));
                    InvoiceDocumentReference.appendChild(IssueDate);     

                    BillingReference.appendChild(InvoiceDocumentReference);        
                    Invoice.appendChild(BillingReference);   
                }
            }   
            
            // Credit-style documents linked to predrac_ko rows reference each row's RACUN and
            // DATUM. The first row must have a DATUM for any of these references to be written.
            if (koIzPredracuna && cursorKoPredracun.getRowCount() != 0 && cursorKoPredracun.getDateAtCol("DATUM") != null) {
                if (    cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO") || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("SI") || 
                    cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK") || (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && isEfaktIznosNegativan)) {
                        
                        for (int i = 0; i < cursorKoPredracun.getRowCount(); i++) {
                        Element BillingReference = document.createElement("cac:BillingReference");
                        Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");
                        Element IDReference = document.createElement("cbc:ID");
                        IDReference.appendChild(document.createTextNode(""+cursorKoPredracun.getStringAtCol(i, "RACUN")));
                        InvoiceDocumentReference.appendChild(IDReference);    

                            Element IssueDateReference = document.createElement("cbc:IssueDate");
                            IssueDateReference.appendChild(document.createTextNode(""+formatter.format(cursorKoPredracun.getDateAtCol(i, "DATUM"))));
                            InvoiceDocumentReference.appendChild(IssueDateReference);    

                            BillingReference.appendChild(InvoiceDocumentReference);        
                            Invoice.appendChild(BillingReference);     
                        }
                }
            }

            // A KO credit note with no predrac_ko rows falls back to the BROJ_FAKTURE and
            // DATUM_FAKTURE of every cursor row, one BillingReference per row.
            if (    knjizno.trim().length() > 0 && 
                    cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO") &&
                    cursorKoPredracun.getRowCount() == 0) {
                for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                Element BillingReference = document.createElement("cac:BillingReference");
                Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");
                Element IDReference = document.createElement("cbc:ID");
                IDReference.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol(i, "BROJ_FAKTURE")));
                InvoiceDocumentReference.appendChild(IDReference);    

                Element IssueDateReference = document.createElement("cbc:IssueDate");
                IssueDateReference.appendChild(document.createTextNode(""+formatter.format(cursorEFakt.getDateAtCol(i, "DATUM_FAKTURE"))));
                InvoiceDocumentReference.appendChild(IssueDateReference);    

                BillingReference.appendChild(InvoiceDocumentReference);        
                Invoice.appendChild(BillingReference);     
                }
            }
            
            for (int i=0; i<cursorEFakt.getRowCount(); i++) {
                if (cursorEFakt.getStringAtCol("BROJUGOVORA").trim().length()>0) {
                        Element ContractDocumentReference = document.createElement("cac:ContractDocumentReference");
                        ID = document.createElement("cbc:ID");
                        ID.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("BROJUGOVORA")));
                        ContractDocumentReference.appendChild(ID);        
                        Invoice.appendChild(ContractDocumentReference);
                }
            }
            // Each stored attachment is declared as application/pdf, and its text is embedded as
            // stored, so promet_efakt_prilog.pdf has to hold Base64, as written by the attachment
            // step above.
            if (!ctmImaPrilog.isEmpty()) {
                Element AdditionalDocumentReference;
                Element Attachment;
                Element EmbeddedDocumentBinaryObject;
                for (int i=0; i<ctmImaPrilog.getRowCount(); i++) {    
                    AdditionalDocumentReference = document.createElement("cac:AdditionalDocumentReference");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(""+ctmImaPrilog.getStringAtCol(i, "naziv")));
                    Attachment = document.createElement("cac:Attachment");
                    EmbeddedDocumentBinaryObject = document.createElement("cbc:EmbeddedDocumentBinaryObject");
                    EmbeddedDocumentBinaryObject.setAttribute("mimeCode", "application/pdf");
                    EmbeddedDocumentBinaryObject.appendChild(document.createTextNode(""+ctmImaPrilog.getStringAtCol(i, "pdf")));
                    Attachment.appendChild(EmbeddedDocumentBinaryObject);
                    AdditionalDocumentReference.appendChild(ID);
                    AdditionalDocumentReference.appendChild(Attachment);
                    Invoice.appendChild(AdditionalDocumentReference);
                }
            }

            // Seller data comes entirely from the Procedure company globals, not from the cursor.
            // identbroj_preduzeca is the EndpointID and, prefixed with RS, the tax CompanyID;
            // maticni_preduzeca is the legal CompanyID.
            AccountingSupplierParty = document.createElement("cac:AccountingSupplierParty");
            Party = document.createElement("cac:Party");
            EndpointID = document.createElement("cbc:EndpointID");
            EndpointID.setAttribute("schemeID", "9948");
            EndpointID.appendChild(document.createTextNode(""+Procedure.identbroj_preduzeca));
            Party.appendChild(EndpointID);

            PartyName = document.createElement("cac:PartyName");
            Name = document.createElement("cbc:Name");
            Name.appendChild(document.createTextNode(""+Procedure.naziv_preduzeca));
            PartyName.appendChild(Name);
            Party.appendChild(PartyName);

            PostalAddress = document.createElement("cac:PostalAddress");
            // The seller GLN is written only in ROBNO with a non-blank gln_preduzeca. The extra
            // schemeAgencyID attribute is set only when the buyer's IDENTBROJ equals that one
            // fixed value.
            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") && Procedure.gln_preduzeca.trim().length() > 0) {
                Element PostalAddressID = document.createElement("cbc:ID");
                PostalAddressID.setAttribute("schemeID", "GLN");
                if (cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850")) {
                    PostalAddressID.setAttribute("schemeAgencyID", "9");
                }
                PostalAddressID.appendChild(document.createTextNode(Procedure.gln_preduzeca));
                PostalAddress.appendChild(PostalAddressID);
            }
            
            StreetName = document.createElement("cbc:StreetName");
            StreetName.appendChild(document.createTextNode(""+Procedure.adresa_preduzeca));
            PostalAddress.appendChild(StreetName);

            CityName = document.createElement("cbc:CityName");
            CityName.appendChild(document.createTextNode(""+Procedure.mjesto_preduzeca));
            PostalAddress.appendChild(CityName);

            Element Country;
            Element IdentificationCode;
            Country = document.createElement("cac:Country");
            IdentificationCode = document.createElement("cbc:IdentificationCode");
            IdentificationCode.appendChild(document.createTextNode("RS"));
            Country.appendChild(IdentificationCode);
            PostalAddress.appendChild(Country);

            Party.appendChild(PostalAddress);

            PartyTaxScheme = document.createElement("cac:PartyTaxScheme");
            CompanyID = document.createElement("cbc:CompanyID");
            CompanyID.appendChild(document.createTextNode("RS"+Procedure.identbroj_preduzeca));
            PartyTaxScheme.appendChild(CompanyID);

            TaxScheme = document.createElement("cac:TaxScheme");
            IDTax = document.createElement("cbc:ID");
            // The seller's tax scheme is VAT when Procedure.pdv_preduzeca is set, and NO-VAT
            // otherwise.
            IDTax.appendChild(document.createTextNode(Procedure.pdv_preduzeca ? "VAT" : "NO-VAT"));
            TaxScheme.appendChild(IDTax);
            PartyTaxScheme.appendChild(TaxScheme);

            Party.appendChild(PartyTaxScheme);

            PartyLegalEntity = document.createElement("cac:PartyLegalEntity");
            RegistrationName = document.createElement("cbc:RegistrationName");
            RegistrationName.appendChild(document.createTextNode(""+Procedure.naziv_preduzeca));
            PartyLegalEntity.appendChild(RegistrationName);

            CompanyIDlegal = document.createElement("cbc:CompanyID");
            CompanyIDlegal.appendChild(document.createTextNode(""+Procedure.maticni_preduzeca));
            PartyLegalEntity.appendChild(CompanyIDlegal);

            Party.appendChild(PartyLegalEntity);

            AccountingSupplierParty.appendChild(Party);
            Invoice.appendChild(AccountingSupplierParty);

            // Buyer data comes from the header row of the cursor. IDENTBROJ is the EndpointID and,
            // prefixed with RS, the tax CompanyID.
            Element AccountingCustomerParty = document.createElement("cac:AccountingCustomerParty");
            Party = document.createElement("cac:Party");
            EndpointID = document.createElement("cbc:EndpointID");
            EndpointID.setAttribute("schemeID", "9948");
            EndpointID.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("IDENTBROJ")));
            Party.appendChild(EndpointID);

            Element PartyIdentification = document.createElement("cac:PartyIdentification");

            ID = document.createElement("cbc:ID");
            
            // A five-character JBKJS is sent as JBKJS:value with sendToCir Yes. In a longer value
            // the sixth character is a marker: every occurrence of it is removed, and N there
            // means No, anything else Yes. A blank value means No, and MATICNI identifies the
            // buyer instead. Example: 12345N gives JBKJS:12345 and No. Any other non-blank value
            // needs at least six characters, because charAt(5) is read.
            String jbkjs = "JBKJS:"+(cursorEFakt.getStringAtCol("JBKJS").length()==5 ? cursorEFakt.getStringAtCol("JBKJS") : (cursorEFakt.getStringAtCol("JBKJS").trim().length()>0 ? cursorEFakt.getStringAtCol("JBKJS").replaceAll(cursorEFakt.getStringAtCol("JBKJS").charAt(5)+"", "") : ""));
            String crf = (cursorEFakt.getStringAtCol("JBKJS").length()==5 ? "Yes" : (cursorEFakt.getStringAtCol("JBKJS").trim().length()>0 ? (cursorEFakt.getStringAtCol("JBKJS").charAt(5)+"").equalsIgnoreCase("N") ? "No" : "Yes" : "No"));
            ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("JBKJS").trim().length()>0 ? jbkjs : cursorEFakt.getStringAtCol("MATICNI")));
            PartyIdentification.appendChild(ID);
            Party.appendChild(PartyIdentification);     
            
            // Under this Dodatak flag, the buyer name is replaced by komt.DUGINAZIV when the
            // lookup by company code and SIFRAK finds a non-blank value. The chosen name is used
            // for both PartyName and RegistrationName.
            String nazivKomt = cursorEFakt.getStringAtCol("NAZIV_KOMT");
            if (Dodatak.piramida()) {
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                UnosFrame.dodajUslov("SIFRA", cursorEFakt.getIntAtCol("SIFRAK"));
                CursorTableModel rs = UnosFrame.findCol("komt", "DUGINAZIV");
                if(!rs.isEmpty() && rs.getStringAtCol("DUGINAZIV").trim().length()>0) {
                    nazivKomt = rs.getStringAtCol("DUGINAZIV");
                }         
            }
            PartyName = document.createElement("cac:PartyName");
            Name = document.createElement("cbc:Name");
            Name.appendChild(document.createTextNode(""+nazivKomt));
            PartyName.appendChild(Name);
            Party.appendChild(PartyName);

            PostalAddress = document.createElement("cac:PostalAddress");
            // In ROBNO the buyer always gets a GLN element, even when GLNBROJ is blank.
            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                Element PostalAddressID = document.createElement("cbc:ID");
                PostalAddressID.setAttribute("schemeID", "GLN");
                if (cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850")) {
                    PostalAddressID.setAttribute("schemeAgencyID", "9");
                }
                PostalAddressID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("GLNBROJ")));
                PostalAddress.appendChild(PostalAddressID);
            }
            
            StreetName = document.createElement("cbc:StreetName");
            StreetName.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("ADRESA")));
            PostalAddress.appendChild(StreetName);

            CityName = document.createElement("cbc:CityName");
            CityName.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("MESTO")));
            PostalAddress.appendChild(CityName);

            Element PostalZone;
            PostalZone = document.createElement("cbc:PostalZone");
            PostalZone.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("POSTANSKIBROJ")));
            PostalAddress.appendChild(PostalZone);

            Country = document.createElement("cac:Country");
            IdentificationCode = document.createElement("cbc:IdentificationCode");
            IdentificationCode.appendChild(document.createTextNode("RS"));
            Country.appendChild(IdentificationCode);
            PostalAddress.appendChild(Country);

            Party.appendChild(PostalAddress);

            PartyTaxScheme = document.createElement("cac:PartyTaxScheme");
            CompanyID = document.createElement("cbc:CompanyID");
            CompanyID.appendChild(document.createTextNode("RS"+cursorEFakt.getStringAtCol("IDENTBROJ")));
            PartyTaxScheme.appendChild(CompanyID);

            TaxScheme = document.createElement("cac:TaxScheme");
            IDTax = document.createElement("cbc:ID");
            IDTax.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("OBVEZNIK").equalsIgnoreCase("obveznik PDV-a") ? "VAT" : "VAT"));
            TaxScheme.appendChild(IDTax);
            PartyTaxScheme.appendChild(TaxScheme);

            Party.appendChild(PartyTaxScheme);

            PartyLegalEntity = document.createElement("cac:PartyLegalEntity");
            RegistrationName = document.createElement("cbc:RegistrationName");
            RegistrationName.appendChild(document.createTextNode(""+nazivKomt));
            PartyLegalEntity.appendChild(RegistrationName);

            // The buyer's legal CompanyID is optional and is left out when MATICNI is blank.
            if (cursorEFakt.getStringAtCol("MATICNI").trim().length()>0) {
                CompanyIDlegal = document.createElement("cbc:CompanyID");
                CompanyIDlegal.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("MATICNI")));
                PartyLegalEntity.appendChild(CompanyIDlegal);
            }

            Party.appendChild(PartyLegalEntity);

            AccountingCustomerParty.appendChild(Party);
            Invoice.appendChild(AccountingCustomerParty);

            // ActualDeliveryDate is the header DPOR formatted as yyyy-MM-dd. It is formatted for
            // every document, not only for those that write a Delivery.
            String sqlDatumDokumenta = formatter.format(cursorEFakt.getDateAtCol("DPOR")); 

            // Delivery is written only for IZ and IF documents that are not credit notes. A
            // non-blank ISTOVAR adds the unloading location (a GLN in ROBNO, then the unit's
            // address) and a DeliveryParty named by ISTOVAR.
            if (    knjizno.trim().length()==0 && 
                (    (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ")) || 
                    (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IF"))
                )
            ) {
                    Element Delivery = document.createElement("cac:Delivery");
                    Element ActualDeliveryDate = document.createElement("cbc:ActualDeliveryDate");
                    ActualDeliveryDate.appendChild(document.createTextNode(sqlDatumDokumenta));
                    Delivery.appendChild(ActualDeliveryDate);
                    if (cursorEFakt.getStringAtCol("ISTOVAR").trim().length()>0) {
                        Element DeliveryLocation = document.createElement("cac:DeliveryLocation");
                        if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                            ID = document.createElement("cbc:ID");
                            ID.setAttribute("schemeID", "GLN");
                            if (cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850")) {
                                ID.setAttribute("schemeAgencyID", "9");
                            }
                            ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("GLNBROJJEDINICE")));
                            DeliveryLocation.appendChild(ID);
                        }
                            
                            Element Address = document.createElement("cac:Address");
                            StreetName = document.createElement("cbc:StreetName");
                            StreetName.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("ADRESAJEDINICE")));
                            Address.appendChild(StreetName);

                            CityName = document.createElement("cbc:CityName");
                            CityName.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("MESTOJEDINICE")));
                            Address.appendChild(CityName);

                            PostalZone = document.createElement("cbc:PostalZone");
                            PostalZone.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("PTTPOSJEDINICE")));
                            Address.appendChild(PostalZone);

                            Country = document.createElement("cac:Country");
                            IdentificationCode = document.createElement("cbc:IdentificationCode");
                            IdentificationCode.appendChild(document.createTextNode("RS"));
                            Country.appendChild(IdentificationCode);
                            Address.appendChild(Country);
                            DeliveryLocation.appendChild(Address);
                            Delivery.appendChild(DeliveryLocation);

                        Element DeliveryParty = document.createElement("cac:DeliveryParty");
                        PartyName = document.createElement("cac:PartyName");
                        Name = document.createElement("cbc:Name");
                        Name.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("ISTOVAR")));
                        PartyName.appendChild(Name);
                        DeliveryParty.appendChild(PartyName);
                        Delivery.appendChild(DeliveryParty);
                        }

                    Invoice.appendChild(Delivery);   
            }

            Element PaymentMeans;
            Element PaymentMeansCode;
            Element PaymentID;
            Element PayeeFinancialAccount;
            Element IDPay;
            
            // FAKT applications, and setups with this Opcija on, write one PaymentMeans whose
            // account is chosen per document. Every other setup writes one PaymentMeans per
            // non-blank company account, up to five, all with the same PaymentID.
            if (    Opcije.aplikacija.equalsIgnoreCase("FAKT") || 
                 	 Opcija.ukljuceno(Opcija.TRIGEMA) ) {
                    PaymentMeans = document.createElement("cac:PaymentMeans");
                    PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                    PaymentMeansCode.appendChild(document.createTextNode("30"));
                    PaymentMeans.appendChild(PaymentMeansCode);        

                    PaymentID = document.createElement("cbc:PaymentID");
                    // PaymentID is (mod97) followed by DOK/tail, for example (mod97) 345/ plus the
                    // formatted DPO from index 8.
                    PaymentID.appendChild(document.createTextNode("(mod97) "+cursorEFakt.getStringAtCol("DOK")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)));
                    PaymentMeans.appendChild(PaymentID);

                    PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                    IDPay = document.createElement("cbc:ID");

                    if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                            boolean rac1 = false;
                            boolean rac2 = false;
                            boolean rac3 = false;
                            boolean rac4 = false;
                            boolean rac5 = false;
                            // A positive PROMETID is looked up in promet, and a negative one by
                            // its absolute value in predrac, to get KOMTID. pred_racun then gives
                            // that customer's flags ZIRORACUN1 to 5. Flag 1 picks zirorac, 2
                            // zirorackm, 3 ziroracdm, 4 zirorac3 and 5 zirorac4; the first set
                            // flag wins, and zirorac is the fallback when none is set or no row
                            // exists.
                            UnosFrame.dodajUslov("ID", cursorEFakt.getIntAtCol("PROMETID") > 0 ? cursorEFakt.getIntAtCol("PROMETID") : cursorEFakt.getIntAtCol("PROMETID")*-1);
                            CursorTableModel rs = UnosFrame.findCol( cursorEFakt.getIntAtCol("PROMETID") > 0 ? "promet" : "predrac", "KOMTID");
                            int komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0 ;
                            UnosFrame.dodajUslov("KOMTID", komtid);
                            rs = UnosFrame.readTab("pred_racun");
                            boolean result = !rs.isEmpty();
                            if (result) {
                                    rac1 = result ? rs.getBoolIntAtCol("ZIRORACUN1") : false;
                                    rac2 = result ? rs.getBoolIntAtCol("ZIRORACUN2") : false;
                                    rac3 = result ? rs.getBoolIntAtCol("ZIRORACUN3") : false;
                                    rac4 = result ? rs.getBoolIntAtCol("ZIRORACUN4") : false;
                                    rac5 = result ? rs.getBoolIntAtCol("ZIRORACUN5") : false;
                            }
                            if (rac1) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                            } else if (rac2) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorackm_preduzeca));
                            } else if (rac3) {
                                    IDPay.appendChild(document.createTextNode(Procedure.ziroracdm_preduzeca));
                            } else if (rac4) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac3_preduzeca));
                            } else if (rac5) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac4_preduzeca));
                            } else {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                            }
                    }

                    // FAKT reads the same five choices from the cursor's ZIRORACUN1 to 5 columns.
                    // The first value above zero wins, and zirorac_preduzeca is the fallback.
                    if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                            if (cursorEFakt.getIntAtCol("ZIRORACUN1")>0) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                            } else if (cursorEFakt.getIntAtCol("ZIRORACUN2")>0) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorackm_preduzeca));
                            } else if (cursorEFakt.getIntAtCol("ZIRORACUN3")>0) {
                                    IDPay.appendChild(document.createTextNode(Procedure.ziroracdm_preduzeca));
                            } else if (cursorEFakt.getIntAtCol("ZIRORACUN4")>0) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac3_preduzeca));
                            } else if (cursorEFakt.getIntAtCol("ZIRORACUN5")>0) {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac4_preduzeca));
                            } else {
                                    IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                            }
                    }

                    PayeeFinancialAccount.appendChild(IDPay);
                    PaymentMeans.appendChild(PayeeFinancialAccount);
                    Invoice.appendChild(PaymentMeans);  
            } else {
                        // Without a per-document choice, each configured account gets its own
                        // PaymentMeans, in the fixed order zirorac, zirorackm, ziroracdm,
                        // zirorac3, zirorac4. No PaymentMeans is written when all five are blank.
                        if (Procedure.zirorac_preduzeca.trim().length()>0) {
                                PaymentMeans = document.createElement("cac:PaymentMeans");
                                PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                                PaymentMeansCode.appendChild(document.createTextNode("30"));
                                PaymentMeans.appendChild(PaymentMeansCode);        

                                PaymentID = document.createElement("cbc:PaymentID");
                                PaymentID.appendChild(document.createTextNode("(mod97) "+cursorEFakt.getStringAtCol("DOK")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)));
                                PaymentMeans.appendChild(PaymentID);

                                PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                                IDPay = document.createElement("cbc:ID");
                                IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                                PayeeFinancialAccount.appendChild(IDPay);
                                PaymentMeans.appendChild(PayeeFinancialAccount);

                                Invoice.appendChild(PaymentMeans);  
                        }

                        if (Procedure.zirorackm_preduzeca.trim().length()>0) {
                                PaymentMeans = document.createElement("cac:PaymentMeans");
                                PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                                PaymentMeansCode.appendChild(document.createTextNode("30"));
                                PaymentMeans.appendChild(PaymentMeansCode);        

                                PaymentID = document.createElement("cbc:PaymentID");
                                PaymentID.appendChild(document.createTextNode("(mod97) "+cursorEFakt.getStringAtCol("DOK")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)));
                                PaymentMeans.appendChild(PaymentID);

                                PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                                IDPay = document.createElement("cbc:ID");
                                IDPay.appendChild(document.createTextNode(Procedure.zirorackm_preduzeca));
                                PayeeFinancialAccount.appendChild(IDPay);
                                PaymentMeans.appendChild(PayeeFinancialAccount);

                                Invoice.appendChild(PaymentMeans);  
                        }

                        if (Procedure.ziroracdm_preduzeca.trim().length()>0) {
                                PaymentMeans = document.createElement("cac:PaymentMeans");
                                PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                                PaymentMeansCode.appendChild(document.createTextNode("30"));
                                PaymentMeans.appendChild(PaymentMeansCode);        

                                PaymentID = document.createElement("cbc:PaymentID");
                                PaymentID.appendChild(document.createTextNode("(mod97) "+cursorEFakt.getStringAtCol("DOK")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)));
                                PaymentMeans.appendChild(PaymentID);

                                PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                                IDPay = document.createElement("cbc:ID");
                                IDPay.appendChild(document.createTextNode(Procedure.ziroracdm_preduzeca));
                                PayeeFinancialAccount.appendChild(IDPay);
                                PaymentMeans.appendChild(PayeeFinancialAccount);

                                Invoice.appendChild(PaymentMeans);  
                        }

                        if (Procedure.zirorac3_preduzeca.trim().length()>0) {
                                PaymentMeans = document.createElement("cac:PaymentMeans");
                                PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                                PaymentMeansCode.appendChild(document.createTextNode("30"));
                                PaymentMeans.appendChild(PaymentMeansCode);        

                                PaymentID = document.createElement("cbc:PaymentID");
                                PaymentID.appendChild(document.createTextNode("(mod97) "+cursorEFakt.getStringAtCol("DOK")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)));
                                PaymentMeans.appendChild(PaymentID);

                                PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                                IDPay = document.createElement("cbc:ID");
                                IDPay.appendChild(document.createTextNode(Procedure.zirorac3_preduzeca));
                                PayeeFinancialAccount.appendChild(IDPay);
                                PaymentMeans.appendChild(PayeeFinancialAccount);

                                Invoice.appendChild(PaymentMeans);  
                        }

                        if (Procedure.zirorac4_preduzeca.trim().length()>0) {
                                PaymentMeans = document.createElement("cac:PaymentMeans");
                                PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                                PaymentMeansCode.appendChild(document.createTextNode("30"));
                                PaymentMeans.appendChild(PaymentMeansCode);        

                                PaymentID = document.createElement("cbc:PaymentID");
                                PaymentID.appendChild(document.createTextNode("(mod97) "+cursorEFakt.getStringAtCol("DOK")+"/"+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)));
                                PaymentMeans.appendChild(PaymentID);

                                PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                                IDPay = document.createElement("cbc:ID");
                                IDPay.appendChild(document.createTextNode(Procedure.zirorac4_preduzeca));
                                PayeeFinancialAccount.appendChild(IDPay);
                                PaymentMeans.appendChild(PayeeFinancialAccount);

                                Invoice.appendChild(PaymentMeans);  
                        }
            }       
            
            // The document's tax total is recomputed as the sum of per-rate taxes, each rounded to
            // two decimals, so it equals the sum of the rate subtotals. Example: 10.004 and 5.004
            // give 10.00 + 5.00 = 15.00, while the raw sum would round to 15.01.
            // TaxInclusiveAmount and PayableAmount below use this rounded value.
            zbirStavkiIznosaPoreza = 0;
            for (int i = 0; i<cursorEfaktPorez.getRowCount(); i++) {
                zbirStavkiIznosaPoreza+=NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "POREZ"), 2);
            }   
            
            Element TaxTotal = document.createElement("cac:TaxTotal");
            Element TaxAmount = document.createElement("cbc:TaxAmount");
            TaxAmount.setAttribute("currencyID", oznakaValute);
            TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(zbirStavkiIznosaPoreza, "##0.00")));
            TaxTotal.appendChild(TaxAmount);            
            
            kolonePdvOslobodjenja.add("PDV_KLJUC");
            kolonePdvOslobodjenja.add("PDV_KATEGORIJA");
            kolonePdvOslobodjenja.add("OSNOVICA");
            kolonePdvOslobodjenja.add("POREZ");
            kolonePdvOslobodjenja.add("PROCENAT");
            
            // Exemption-key subtotals replace the rate subtotals whenever that table has rows.
            // Each carries PDV_KATEGORIJA as its category and PDV_KLJUC as its
            // TaxExemptionReasonCode.
            if (cursorEfaktpdvOslobodjenje.getRowCount()>0) {
                for (int i = 0; i<cursorEfaktpdvOslobodjenje.getRowCount(); i++) {
                    double osnovicaPoTarifi = NumberUtil.round(cursorEfaktpdvOslobodjenje.getDoubleAtCol(i, "OSNOVICA"),2);
                    double iznosPorezaPoTarifi = NumberUtil.round(cursorEfaktpdvOslobodjenje.getDoubleAtCol(i, "POREZ"),2);
                    double procenatPorezaPoTarifi = NumberUtil.round(cursorEfaktpdvOslobodjenje.getDoubleAtCol(i, "PROCENAT"),2);
                    Element TaxSubtotal = document.createElement("cac:TaxSubtotal");

                    Element TaxableAmount = document.createElement("cbc:TaxableAmount");
                    TaxableAmount.setAttribute("currencyID", oznakaValute);
                    TaxableAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00")));
                    TaxSubtotal.appendChild(TaxableAmount);

                    TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00")));
                    TaxSubtotal.appendChild(TaxAmount);

                    Element TaxCategory = document.createElement("cac:TaxCategory");

                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(""+cursorEfaktpdvOslobodjenje.getStringAtCol(i, "PDV_KATEGORIJA")));
                    TaxCategory.appendChild(ID); 

                    Element Percent = document.createElement("cbc:Percent");
                    Percent.appendChild(document.createTextNode(""+procenatPorezaPoTarifi));
                    TaxCategory.appendChild(Percent); 

                    Element TaxExemptionReasonCode = document.createElement("cbc:TaxExemptionReasonCode");
                    TaxExemptionReasonCode.appendChild(document.createTextNode(""+cursorEfaktpdvOslobodjenje.getStringAtCol(i, "PDV_KLJUC")));
                    TaxCategory.appendChild(TaxExemptionReasonCode);

                    TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    TaxCategory.appendChild(TaxScheme);                                                    

                    TaxSubtotal.appendChild(TaxCategory);
                    TaxTotal.appendChild(TaxSubtotal);
                } 
            }
            else {
                for (int i = 0; i<cursorEfaktPorez.getRowCount(); i++) {
                    double osnovicaPoTarifi = NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "OSNOVICA"),2);
                    double iznosPorezaPoTarifi = NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "POREZ"),2);
                    double procenatPorezaPoTarifi = NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "PROCENAT"),2);

                    Element TaxSubtotal = document.createElement("cac:TaxSubtotal");

                    Element TaxableAmount = document.createElement("cbc:TaxableAmount");
                    TaxableAmount.setAttribute("currencyID", oznakaValute);
                    TaxableAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00")));
                    TaxSubtotal.appendChild(TaxableAmount);

                    TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00")));
                    TaxSubtotal.appendChild(TaxAmount);

                    Element TaxCategory = document.createElement("cac:TaxCategory");

                    ID = document.createElement("cbc:ID");
                    String kategorijaPoreza = "";
                    // The category of a rate subtotal is the KATEGORIJA_POREZA of the first
                    // counted row whose PDV equals that rate exactly. It stays empty when no row
                    // matches.
                    for (int j=0; j<cursorEFakt.getRowCount(); j++) {
                        if (!(aKonacna && cursorEFakt.getStringAtCol(j, "VRPROM").equalsIgnoreCase("AV"))
                                && cursorEFakt.getDoubleAtCol(j, "PDV") == cursorEfaktPorez.getDoubleAtCol(i, "PROCENAT")) {
                            kategorijaPoreza = cursorEFakt.getStringAtCol(j, "KATEGORIJA_POREZA");
                            break;
                        }
                    }
                    
                    // A zero-rate subtotal takes its category from pdvoslobodjenja, looked up by
                    // the header row's KLJUCPDVOSLOBODJENJA, when a row is found. It also gets
                    // that key as TaxExemptionReasonCode and BROJPDVOSLOBODJENJA as
                    // TaxExemptionReason.
                    if (procenatPorezaPoTarifi==0) {
                        UnosFrame.dodajUslov("KLJUC", cursorEFakt.getStringAtCol("KLJUCPDVOSLOBODJENJA"));
                        CursorTableModel rs = UnosFrame.readTab("pdvoslobodjenja");

                        boolean result = !rs.isEmpty();
                        kategorijaPoreza = (result) ? rs.getStringAtCol("KATEGORIJA") : kategorijaPoreza;
                    }
                    
                    ID.appendChild(document.createTextNode(kategorijaPoreza));
                    TaxCategory.appendChild(ID); 

                    Element Percent = document.createElement("cbc:Percent");
                    Percent.appendChild(document.createTextNode(""+procenatPorezaPoTarifi));
                    TaxCategory.appendChild(Percent); 
                    
                    if (procenatPorezaPoTarifi==0) {
                        Element TaxExemptionReasonCode = document.createElement("cbc:TaxExemptionReasonCode");
                        TaxExemptionReasonCode.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("KLJUCPDVOSLOBODJENJA")));
                        TaxCategory.appendChild(TaxExemptionReasonCode);
                        
                        Element TaxExemptionReason = document.createElement("cbc:TaxExemptionReason");
                        TaxExemptionReason.appendChild(document.createTextNode(""+cursorEFakt.getStringAtCol("BROJPDVOSLOBODJENJA")));
                        TaxCategory.appendChild(TaxExemptionReason);
                    }
                    

                    TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    TaxCategory.appendChild(TaxScheme);                                                    

                    TaxSubtotal.appendChild(TaxCategory);
                    TaxTotal.appendChild(TaxSubtotal);
                } 
            }            
            Invoice.appendChild(TaxTotal);
            
            // Document totals: LineExtensionAmount and TaxExclusiveAmount are the rounded item
            // base, and TaxInclusiveAmount adds the rounded tax total. AllowanceTotalAmount is
            // always 0, since discounts are already netted into each line amount. PayableAmount
            // subtracts the gross advances. Example: base 1000, tax 200 and advances 600 give
            // 1000, 1200 and 600.
            Element LegalMonetaryTotal = document.createElement("cac:LegalMonetaryTotal");
            Element LineExtensionAmount = document.createElement("cbc:LineExtensionAmount");
            LineExtensionAmount.setAttribute("currencyID", oznakaValute);
            LineExtensionAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice,2), "##0.00")));
            LegalMonetaryTotal.appendChild(LineExtensionAmount);

            Element TaxExclusiveAmount = document.createElement("cbc:TaxExclusiveAmount");
            TaxExclusiveAmount.setAttribute("currencyID", oznakaValute);
            TaxExclusiveAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice,2), "##0.00")));
            LegalMonetaryTotal.appendChild(TaxExclusiveAmount);

            Element TaxInclusiveAmount = document.createElement("cbc:TaxInclusiveAmount");
            TaxInclusiveAmount.setAttribute("currencyID", oznakaValute);
            TaxInclusiveAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice+zbirStavkiIznosaPoreza,2), "##0.00")));
            LegalMonetaryTotal.appendChild(TaxInclusiveAmount);

            Element AllowanceTotalAmount = document.createElement("cbc:AllowanceTotalAmount");
            AllowanceTotalAmount.setAttribute("currencyID", oznakaValute);
            AllowanceTotalAmount.appendChild(document.createTextNode("0"));
            LegalMonetaryTotal.appendChild(AllowanceTotalAmount);

            Element PrepaidAmount = document.createElement("cbc:PrepaidAmount");
            PrepaidAmount.setAttribute("currencyID", oznakaValute);
            PrepaidAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirAvansneUplate,2), "##0.00")));
            LegalMonetaryTotal.appendChild(PrepaidAmount);

            SystemOut.println("zbirStavkiOsnovice "+zbirStavkiOsnovice);
            SystemOut.println("zbirStavkiIznosaPoreza "+zbirStavkiIznosaPoreza);
            SystemOut.println("zbirAvansneUplate "+zbirAvansneUplate);
            SystemOut.println("PayableAmount "+(zbirStavkiOsnovice+zbirStavkiIznosaPoreza-zbirAvansneUplate));
            Element PayableAmount = document.createElement("cbc:PayableAmount");
            PayableAmount.setAttribute("currencyID", oznakaValute);
            PayableAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice+zbirStavkiIznosaPoreza - zbirAvansneUplate,2), "##0.00")));
            LegalMonetaryTotal.appendChild(PayableAmount);
                    
            Invoice.appendChild(LegalMonetaryTotal);


            // One line per cursor row with a nonzero IZNMALD. Rows with zero value are skipped, so
            // the line IDs taken from RBR may have gaps. On a final invoice, advance rows are
            // still written as lines.
            for (int i=0; i<cursorEFakt.getRowCount(); i++) {         
                if (cursorEFakt.getDoubleAtCol(i, "IZNMALD") == 0) {
                    continue;
                }

                Element InvoiceLine = document.createElement(knjizno.trim().length()>0 ? "cac:CreditNoteLine" : "cac:InvoiceLine");            

                ID = document.createElement("cbc:ID");
                ID.appendChild(document.createTextNode(""+cursorEFakt.getIntAtCol(i, "RBR")));
                InvoiceLine.appendChild(ID);

                Element InvoicedQuantity = document.createElement(knjizno.trim().length()>0 ?  "cbc:CreditedQuantity" : "cbc:InvoicedQuantity");
                // unitCode is MTR for every line of a final invoice, kom with a matching list ID
                // for AV documents, and otherwise the row's JM.
                if (aKonacna) {
                    InvoicedQuantity.setAttribute("unitCode", "MTR");
                } else if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV")) {
                    InvoicedQuantity.setAttribute("unitCode", "kom");
                    InvoicedQuantity.setAttribute("unitCodeListID", "kom");
                } else {
                    InvoicedQuantity.setAttribute("unitCode", cursorEFakt.getStringAtCol(i, "JM"));
                }

                // Quantity and line amount are multiplied by koef, so a negative IZ document sent
                // as a credit note shows positive figures.
                InvoicedQuantity.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "KOL")*koef,2), "##0.00")));
                InvoiceLine.appendChild(InvoicedQuantity);     

                LineExtensionAmount = document.createElement("cbc:LineExtensionAmount");
                LineExtensionAmount.setAttribute("currencyID", oznakaValute);
                LineExtensionAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round((cursorEFakt.getDoubleAtCol(i, "IZNMALD")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB"))*koef,2), "##0.00")));
                InvoiceLine.appendChild(LineExtensionAmount);     

                // A discount is shown as an AllowanceCharge with ChargeIndicator false, RABVEL as
                // the factor and IZNOSRAB times koef as the amount. eFaktBezRabata suppresses it,
                // and the price below is reduced instead.
                if (cursorEFakt.getDoubleAtCol(i, "RABVEL") != 0 && !eFaktBezRabata) {
                    Element AllowanceCharge = document.createElement("cac:AllowanceCharge");
                    Element ChargeIndicator = document.createElement("cbc:ChargeIndicator");
                    ChargeIndicator.appendChild(document.createTextNode("false"));
                    AllowanceCharge.appendChild(ChargeIndicator); 

                    Element MultiplierFactorNumeric = document.createElement("cbc:MultiplierFactorNumeric");
                    MultiplierFactorNumeric.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "RABVEL"),2), "##0.00")));
                    AllowanceCharge.appendChild(MultiplierFactorNumeric); 

                    Element Amount = document.createElement("cbc:Amount");
                    Amount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "IZNOSRAB")*koef,2), "##0.00")));
                    Amount.setAttribute("currencyID", oznakaValute);
                    AllowanceCharge.appendChild(Amount); 

                    InvoiceLine.appendChild(AllowanceCharge);     
                }

                Element Item = document.createElement("cac:Item");
                Name = document.createElement("cbc:Name");
                Name.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "ARTIKAL").trim()));
                Item.appendChild(Name);
                
                if (Dodatak.piramida() && cursorEFakt.getIntAtCol(i, "SIFRAK")==9255 && cursorEFakt.getStringAtCol(i, "METRO_SIFRA").trim().length()>0) {
                    Element BuyersItemIdentification = document.createElement("cac:BuyersItemIdentification");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "METRO_SIFRA")+""));
                    BuyersItemIdentification.appendChild(ID);
                    Item.appendChild(BuyersItemIdentification);
                }

                Element SellersItemIdentification = document.createElement("cac:SellersItemIdentification");
                ID = document.createElement("cbc:ID");
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                        ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "FAB_BROJ")+""));
                } else {
                        ID.appendChild(document.createTextNode(cursorEFakt.getIntAtCol(i, "SIFRAN")+""));
                }
                SellersItemIdentification.appendChild(ID);

                Item.appendChild(SellersItemIdentification);
                
                // BAR_KOD is sent with commas, colons, semicolons, hyphens and apostrophes
                // removed; for example, 123-456;7 becomes 1234567. A blank BAR_KOD leaves the
                // element out.
                if (cursorEFakt.getStringAtCol(i, "BAR_KOD").trim().length()>0) {
                    Element StandardItemIdentification = document.createElement("cac:StandardItemIdentification");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "BAR_KOD").replaceAll(",", "").replaceAll(":", "").replaceAll(";", "").replaceAll("-", "").replaceAll("'", "")+""));
                    StandardItemIdentification.appendChild(ID);
                    Item.appendChild(StandardItemIdentification);
                }

                Element ClassifiedTaxCategory = document.createElement("cac:ClassifiedTaxCategory");
                ID = document.createElement("cbc:ID");
                // A non-blank PDV_KATEGORIJA on the row takes precedence over KATEGORIJA_POREZA.
                ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "PDV_KATEGORIJA").trim().length() > 0 ? cursorEFakt.getStringAtCol(i, "PDV_KATEGORIJA") : cursorEFakt.getStringAtCol(i, "KATEGORIJA_POREZA")));
                ClassifiedTaxCategory.appendChild(ID); 

                Element Percent = document.createElement("cbc:Percent");
                Percent.appendChild(document.createTextNode(cursorEFakt.getDoubleAtCol(i, "PDV")+""));
                ClassifiedTaxCategory.appendChild(Percent); 

                TaxScheme = document.createElement("cac:TaxScheme");
                ID = document.createElement("cbc:ID");
                ID.appendChild(document.createTextNode("VAT"));
                TaxScheme.appendChild(ID);
                ClassifiedTaxCategory.appendChild(TaxScheme); 

                Item.appendChild(ClassifiedTaxCategory);

                InvoiceLine.appendChild(Item);

                Element Price = document.createElement("cac:Price");
                Element PriceAmount = document.createElement("cbc:PriceAmount");
                PriceAmount.setAttribute("currencyID", oznakaValute);
                // With eFaktBezRabata and a discount, the price is the net unit price (IZNMALD -
                // IZNOSRAB) / KOL, for example (100 - 10) / 3 = 30.00, so no allowance is needed.
                // Otherwise it is MALCEN. This quotient is not multiplied by koef and depends on a
                // nonzero KOL.
                if (cursorEFakt.getDoubleAtCol(i, "RABVEL") != 0 && eFaktBezRabata) {
                    PriceAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round((cursorEFakt.getDoubleAtCol(i, "IZNMALD")-cursorEFakt.getDoubleAtCol(i, "IZNOSRAB"))/cursorEFakt.getDoubleAtCol(i, "KOL"),2), "##0.00")));
                } else {
                    PriceAmount.appendChild(document.createTextNode(""+NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "MALCEN"),2), "##0.00")));
                }
                Price.appendChild(PriceAmount);        

                InvoiceLine.appendChild(Price);        
                Invoice.appendChild(InvoiceLine);
            }
            
            // Serializes the DOM with two-space indentation into the temp file first, and an empty
            // file aborts. The same transformer then serializes the DOM again into a string, and
            // that string is what gets queued or posted.
            DOMSource domSource = new DOMSource(document);  
            StreamResult streamResult = new StreamResult(temp);  
            TransformerFactory transformerFactory = TransformerFactory.newInstance();  
            transformer = transformerFactory.newTransformer(); 
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");  
            transformer.transform(domSource, streamResult);   

            File input = new File(absolutePath);
            SystemOut.println(absolutePath);
            if (input.length() == 0) {
                SystemOut.println("XML datoteka je neispravna!");
                return false;
            }

            writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));  
            String xmlString = writer.getBuffer().toString();

            // Slanje u formatu XML
            zaglavlje = new HashMap<String, Object>();
            // Headers for the XML upload: text/plain accepted, an application/xml body, and the
            // company API key. The same set is rebuilt later for the GET of the stored invoice.
            zaglavlje.put("Accept", "text/plain");
            zaglavlje.put("Content-Type", "application/xml");
            zaglavlje.put("ApiKey", Procedure.apikey_preduzeca);
            // requestId is idZahtjeva followed directly by the DPO tail, so id 57 becomes 57 plus
            // those characters. sendToCir carries the Yes or No from the JBKJS handling.
            adresa = Procedure.webadresa_preduzeca+"/sales-invoice/ubl?requestId="+idZahtjeva+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8)+"&sendToCir="+crf;
            SystemOut.println(adresa);

            //Upis informacija o zahtjevu u tabelu log_json
            ArrayList<Object> paramsEfatLog = new ArrayList<Object>();
            paramsEfatLog.add("slanje pdf fakture");
            paramsEfatLog.add(adresa);
            paramsEfatLog.add(cursorEFakt.getIntAtCol("PROMETID"));
            // Logs the upload URL with PROMETID before queuing or posting, so every attempt that
            // gets this far leaves a log_json row.
            DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)", paramsEfatLog);
            
            // Under these Dodatak flags the XML is only queued in promet_efakt_xml, keyed by the
            // original kind and PROMETID, with a blank STATUS and the sendToCir value. The method
            // returns true without contacting the service, and the cursor keeps the IZ
            // relabelling.
            if (Dodatak.piramida() || Dodatak.hermes() || Dodatak.trigema()) {
            	UnosFrame.dodajUslov("VRSTA", (vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM")));
                UnosFrame.dodajUslov("PROMETID", cursorEFakt.getIntAtCol("PROMETID"));
                UnosFrame.dodajUpis("XML", xmlString);
                UnosFrame.dodajUpis("CRF", crf);
                UnosFrame.dodajUpis("STATUS", " ");
                UnosFrame.dodajUpis("DPO", cursorEFakt.getDateAtCol("DPO"));
                UnosFrame.insertTab("promet_efakt_xml");   
                
                if (Dodatak.hermes()) {
                	SwingUtil.prikaziInformaciju(UnosFrame.application.getMainFrame(), "Faktura je na listi za Slanje.");                	
                }
                return true;
            } else {
                // Posts the XML. A success response fills InvoiceId and SalesInvoiceId; an error
                // response leaves this model empty and is read again with ErrorCode and Message
                // columns.
                JSONArray response = HttpClientConn.postJsongetJson(zaglavlje, xmlString, adresa);
                kolone = new Vector<String>();
                kolone.add("InvoiceId");
                kolone.add("SalesInvoiceId");
                CursorTableModel ctmOdgovorRacun = new CursorTableModel(kolone);
                JsonTools.fillCursorTableModelFromJSONArray(ctmOdgovorRacun, response);
                String SalesInvoiceId = "";
                if (ctmOdgovorRacun.isEmpty()) {
                    kolone = new Vector<String>();
                    kolone.add("ErrorCode");
                    kolone.add("Message");
                    CursorTableModel ctmOdgovorStatus = new CursorTableModel(kolone);
                    JsonTools.fillCursorTableModelFromJSONArray(ctmOdgovorStatus, response);
                    String ErrorCode = "";
                    String Message = "";
                    // Known error codes are replaced by local messages, and other codes keep the
                    // server's Message. With several error rows, only the last row's message is
                    // shown.
                    for (int i = 0; i<ctmOdgovorStatus.getRowCount(); i++) {
                        ErrorCode  = ctmOdgovorStatus.getStringAtCol(i, "ErrorCode");
                        Message = ctmOdgovorStatus.getStringAtCol(i, "Message");
                        switch (ErrorCode) {
                            case "EInvoiceNumberDublicate":
                                Message = "Broj fakture već postoji!";
                                break;
                            case "UBLVatTaxSchemeIdNotValid":
                                Message = "Provjerite da li je komitent obveznik ili neobveznik PDV-a!";
                                break;
                            case "InvoiceDeliveryDateMissing":
                                Message = "Datum isporuke fakture je obavezan!";
                                break;
                            case "TooManyAttachments":
                                Message = "Moguće je poslati samo 3 priloga!";
                                break;
                            case "UBLCompanyWithVATRegistrationCodeIsBudgetUser":
                                Message = "Komitent je budžetski korisnik!";
                                break;
                            case "UBLOrderNumberLotNumberOrContractNumberIsRequired":
                                Message = "Kada je primalac budžetski korisnik, potreban je broj ugovora!";
                                break;
                            case "UBLSourceInvoiceNotApproved":
                                Message = "Izvorna faktura na koju se pozivate mora biti odobrena od strane kupca!";
                                break;
                            case "UBLSourceInvoiceNumberNotExist":
                                Message = "Izvorna faktura ne postoji!";
                                break;
                            case "UBLTaxExemptionReasonKeyNotDefined":
                                Message = "Ključ razloga za oslobađanje od poreza nije definisan!";
                                break;
                            case "VatExemptionReasonNotExists":
                                Message = "Ključ za oslobađanje od PDV-a ne postoji!";
                                break;
                            case "XmlInvalid":
                                Message = "Referenca objekta nije definisana!";
                                break;
                            case "UBLSourceDocumentNumberMustBeUnique":
                                Message = "Izvorni dokument mora biti jedinstven!";
                                break;
                            case "UBLReceiverCannotSendToCir":
                                Message = "Za ovog korisnika javnih sredstava nije moguće poslti dokument u CRF,\ndodajte na JBKJS u reg. komitenata slovo N \"12345N\"!";
                                break;
                            case "ReceiverCompanyNotFound":
                                    Message = "Komitent nije pronađen!";
                                break;
                            case "CirError":
                                Message = "Provjerite JBKJS komitenta da li ide u CRF!";
                                break;
                            case "IssueDateCannotBeDifferentFromTodays":
                            	Message = "Datum je netačan jer se ne može razlikovati od današnjeg!";
                                break;
                            case "UBLTotalTaxAmountAndSubtotalTaxAmountDiffer":
                            	Message = "Razlika ukupnog iznosa poreza i pojedinačnog iznosa poreza!";
                                break;
                            case "UBLIncorrectVatRateForStandardVatRate":
                            	Message = "Netacna stopa PDV-a!";
                                break;
                            case "UBLNotAllowedPercentOfTaxableAmountForExemptionFromVAT":
                            	Message = "Za oslobađanje od poreza imate procenat poreza veći od 0!";
                                break;
                            case "UBLUploadRequestIdDuplicate":
                            	Message = "Sa ovim brojem zahtjeva već postoji faktura!";
                                break;
                            case "UBLSenderCompanyAndSenderCompanyIdentiferDoNotMatch":
                            	Message = "Kompanija pošiljaoca se ne poklapa sa API ključem!";
                                break;
                            default:
                                break;
                        }
                    }
                    
                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add("ErrorCode");
                    paramsEfakt.add(response.toString());
                    paramsEfakt.add(cursorEfaktPorez.getIntAtCol("ID"));
                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)", paramsEfakt);
                    SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura nije poslata!\n"+Message);
                    return false;
                }
                
                // Keeps the SalesInvoiceId of the last response row.
                for (int i = 0; i<ctmOdgovorRacun.getRowCount(); i++) {
                    SalesInvoiceId = ctmOdgovorRacun.getStringAtCol(i, "SalesInvoiceId");                
                }

                //Provjera da li je postoji u bazi fakta
                ArrayList<Object> paramsPostojiProdaja = new ArrayList<Object>();
                paramsPostojiProdaja.add(SalesInvoiceId);
                // Stops the same SalesInvoiceId from being stored twice. FAKT looks in
                // knjizna_fakt for credit notes and in fakt otherwise. Other applications look in
                // knjizna_obavijest for credit notes without predrac_ko rows, and in TABELA
                // otherwise.
                String sqlPostojiProdaja = "SELECT * FROM " + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ?  
                    (knjizno.trim().length()>0 ? "knjizna_fakt"            
                             : "fakt") : 
                    (knjizno.trim().length()>0 && cursorKoPredracun.getRowCount()==0 ? "knjizna_obavijest" : TABELA)
                ) + " WHERE SALESINVOICEID=?";
                CursorTableModel ctmPostojiProdaja = DataCollector.vratiKursorZa(sqlPostojiProdaja, paramsPostojiProdaja);
                if (ctmPostojiProdaja.isEmpty()) {
                    if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                        ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                        paramsEfakt.add(SalesInvoiceId);
                        paramsEfakt.add(cursorEFakt.getIntAtCol("GODINA"));
                        paramsEfakt.add(cursorEFakt.getIntAtCol("SKLAID"));                        
                        paramsEfakt.add(cursorEFakt.getIntAtCol("DOK"));
                        // FAKT writes the id by year, warehouse and document number: into fakt for
                        // invoices that are not KZ, and into knjizna_fakt otherwise. Other
                        // applications write it by ID into knjizna_obavijest only for credit notes
                        // with no predrac_ko link, and into TABELA otherwise.
                        DataDoCode.izvrsiKod("UPDATE " + (knjizno.trim().length() <= 0 && !cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ") ? "fakt" : "knjizna_fakt")+" SET SALESINVOICEID=? WHERE GODINA=? AND SKLAID=? AND BRDOK=?", paramsEfakt);
                    } else {
                        ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                        paramsEfakt.add(SalesInvoiceId);
                        paramsEfakt.add(cursorEFakt.getIntAtCol("PROMETID"));
                        DataDoCode.izvrsiKod("UPDATE " + (knjizno.trim().length() > 0 && cursorKoPredracun.getRowCount()==0 && !koIzPredracuna ? "knjizna_obavijest" : TABELA)+" SET SALESINVOICEID=? WHERE ID=?", paramsEfakt);
                    }

                    //Pauza prije dohvatanja XML-a fakture
                    try {
                        // Waits ten seconds before asking the service for the invoice XML, and
                        // blocks the calling thread for that time.
                        Thread.sleep(10000);
                    } catch (InterruptedException e ) {
                         System.err.println(e);
                    }
                    
                    // Puts US back on every row now that the post succeeded and the id is stored,
                    // so the caller sees its original kind again and the promet_efakt row below
                    // uses it.
                    if (vrstaPromjeneTrig.equalsIgnoreCase("US")) {
                            for (int i=0; i<cursorEFakt.getRowCount(); i++) {
                                    cursorEFakt.setValueAt("US", i, "VRPROM");
                            }
                    }
                    zaglavlje = new HashMap<String, Object>();
                    zaglavlje.put("Accept", "text/plain");
                    zaglavlje.put("Content-Type", "application/xml");
                    zaglavlje.put("ApiKey", Procedure.apikey_preduzeca);
                    // Fetches the stored invoice XML by the SalesInvoiceId in the first response
                    // row.
                    adresa = Procedure.webadresa_preduzeca+"/sales-invoice/xml?invoiceId="+ctmOdgovorRacun.getStringAtCol("SalesInvoiceId");

                    String responseXml = HttpClientConn.getString(adresa, zaglavlje);
                    
                    //Upis informacija o zahtjevu u tabelu log_json
                    paramsEfatLog = new ArrayList<Object>();
                    paramsEfatLog.add("upis pdf fakture");
                    paramsEfatLog.add(adresa);
                    paramsEfatLog.add(cursorEFakt.getIntAtCol("PROMETID"));
                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)", paramsEfatLog);
                    
                    String pdfFaktura = "";
                    // The PDF is the text between the exact DocumentPdf opening tag (with mimeCode
                    // application/pdf) and its closing tag. When the tag is missing, pdfFaktura
                    // stays empty and the upsert stores an empty pdf.
                    if(responseXml.contains("<env:DocumentPdf mimeCode=")) 
                    {
                        pdfFaktura = responseXml.substring(responseXml.indexOf("<env:DocumentPdf mimeCode=\"application/pdf\">")
                                +"<env:DocumentPdf mimeCode=\"application/pdf\">".length(),
                                responseXml.indexOf("</env:DocumentPdf>"));
                    }

                    // Parameters follow the placeholders: kind, PROMETID, pdf, empty Comment and
                    // InvoiceId for the insert, then pdf and an empty Comment for the
                    // duplicate-key update. The kind is read after the US restore, so US documents
                    // are stored as US.
                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add(cursorEFakt.getStringAtCol("VRPROM"));
                    paramsEfakt.add(cursorEFakt.getIntAtCol("PROMETID"));
                    paramsEfakt.add(pdfFaktura);
                    paramsEfakt.add(""); 
                    paramsEfakt.add(SalesInvoiceId);
                    paramsEfakt.add(pdfFaktura);
                    paramsEfakt.add(""); 
                    DataDoCode.izvrsiKod("INSERT INTO promet_efakt (vrsta, prometid, pdf, Comment, InvoiceId) VALUES (?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE pdf=?, Comment=?", paramsEfakt);
                    // With otvoriFakturu set, the result depends on showing the PDF. A blank PDF
                    // or a failed open returns false even though the invoice was sent and
                    // recorded.
                    if (otvoriFakturu) {
                        //Otvaranje PDF fakture
                        if (pdfFaktura.trim().length() > 0) {
                        String nazivPDF = cursorEFakt.getStringAtCol("VRPROM") + "_" + cursorEFakt.getIntAtCol("DOK");
                            if (!Procedure.otvoriPdf(pdfFaktura, nazivPDF)) {
                                SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture!");
                                return false;
                            }
                            return true;
                        }
                        else {
                            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prikaza E-fakture\nProvjerite pregled E-faktura!");
                            return false;
                        }
                    }
                    return true;
                }   

                else {
                    // An id that is already present means this response duplicates a stored
                    // invoice. The user sees the stored BRDOK or DOK, and the response is logged
                    // under the requestId value.
                    SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura postoji u bazi pod brojem \n" + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? ctmPostojiProdaja.getIntAtCol("BRDOK") : ctmPostojiProdaja.getIntAtCol("DOK")) + " !");             

                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add(idZahtjeva+Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8));
                    paramsEfakt.add(response.toString());
                    paramsEfakt.add("SALESINVOICEID postoji u bazi. "+cursorEFakt.getIntAtCol("PROMETID")); 
                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)", paramsEfakt);

                    return false;
                }
            }
        } catch (Exception e) {
        	  // Any exception while building, writing or sending is logged to log_json as izuzetak
        	  // with its text, shown to the user and turned into false. Rows inserted before the
        	  // failure are kept.
        	  e.printStackTrace();
        	  
        	  ArrayList<Object> paramsEfakt = new ArrayList<Object>();
        	  paramsEfakt.add("izuzetak");
        	  paramsEfakt.add(e.toString());
              DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json)\tVALUES (?, ?)", paramsEfakt);
              
              SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura nije poslata!\n"+e);

        	  System.err.print("Datoteka nije generisana!\n");
              System.err.println(e);
              return false;
        }
    }    
    
    /**
     * Asks the service whether a company, given by registration number and JBKJS, is registered
     * for e-invoices. A true answer also sets komt.SEF to D for SIFRA, and also by SIFRAP when
     * Opcije.komtpred is set, with parameters added in placeholder order. Returns false for a
     * non-OK status or a JSON parse error.
     */
    public static boolean daLiJeSef(int sifra, String matcicni, String jbkjs) {
        boolean sef = false;
        try {
            JSONObject jsonDokument = new JSONObject();
            jsonDokument.put("registrationNumber", matcicni);
            jsonDokument.put("jbkjs", jbkjs);
            SystemOut.println(jsonDokument);

            // Posts the JSON body synchronously through Unirest and reads the reply as a JsonNode;
            // this request carries only the Content-Type header.
            HttpResponse<JsonNode> httpZahtjev = Unirest.post(Procedure.webadresa_preduzeca + "/Company/CheckIfCompanyRegisteredOnEfaktura")
                                                                             .header("Content-Type", "application/json")
                                                                             .body(jsonDokument)
                                                                             .asJson();

            // Success is judged by the status text equal to OK, ignoring case, not by the code.
            // The flag is then read from EFakturaRegisteredCompany, and a reply without it throws
            // JSONException, which gives false.
            if (httpZahtjev.getStatusText().equalsIgnoreCase("OK")) {
                SystemOut.println(httpZahtjev.getBody());
                JSONObject jsonObj = new JSONObject(httpZahtjev.getBody().toString());
                sef = jsonObj.getBoolean("EFakturaRegisteredCompany");
                if (sef) {
                    ArrayList<Object> paramsSef = new ArrayList<Object>();
                    if (Opcije.komtpred) {
                        paramsSef.add(Procedure.sifra_preduzeca);
                    }
                    paramsSef.add(sifra);
                    DataDoCode.izvrsiKod("UPDATE komt SET SEF='D' WHERE "+(Opcije.komtpred ? " SIFRAP=? AND " : "")+" SIFRA=?", paramsSef);    

                }
                SystemOut.println("SEF u API: "+sef);
            } else {
                SystemOut.println("httpZahtjev: "+httpZahtjev.getStatusText());
            }
            return sef;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Loads one fakt document by year, warehouse and number into the single-row shape the sending
     * overload reads, and sends it with id 0. That makes a successful result be written back to
     * fakt.
     */
    public static boolean posaljiPdvEvidenciju(int sklaid, int godina, int dok) {                                      
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(godina);
        params.add(sklaid);
        params.add(dok);
        // The inner query sums value, discount and tax per document and tax rate, with a 20 or 10
        // rate's base and tax in their own columns. The outer query adds these per RACUN, so one
        // row holds both rates. RACUN is SIFRA-IF-BRDOK/ plus the last two digits of DATUM's year,
        // and OPIS20 and OPIS10 come from pdv_evidencija rows with SIFRA 20 and 10.
        String sqldok = "SELECT T.GODINA, T.SKLAID, T.BRDOK, T.RACUN, T.DATUM_OBRTA, MONTH(T.DATUM_OBRTA)MJESEC, " +
                        "T.DATUM_PLACANJA, T.VRSTA, T.TIP, " +
                        "ROUND(SUM(T.UKUPNA_OSNOVICA),2)UKUPNA_OSNOVICA, " +
                        "ROUND(SUM(T.UKUPAN_RABAT),2) AS UKUPAN_RABAT, " +
                        "ROUND(SUM(T.OSNOVICA20),2)OSNOVICA20, ROUND(SUM(T.POREZ20),2)POREZ20, T.OPIS20, " +
                        "ROUND(SUM(T.OSNOVICA10),2)OSNOVICA10, ROUND(SUM(T.POREZ10),2)POREZ10, T.OPIS10, " +
                        "ROUND(SUM(T.POREZ20)+SUM(T.POREZ10),2)UKUPAN_POREZ, " +
                        "ROUND((SUM(T.UKUPNA_OSNOVICA)+SUM(T.POREZ20)+SUM(T.POREZ10)),2) ZA_PLACANJE, " +
                        "T.IDENTBROJ, T.ENTITET " +
                        "FROM (" +
                        "SELECT F.GODINA, F.SKLAID, F.BRDOK, CONCAT(S.SIFRA,'-','IF','-',F.BRDOK,'/',RIGHT(YEAR(F.DATUM),2)) AS RACUN, "+
                        "F.DATISP_OD AS DATUM_OBRTA, MONTH(F.DATUM) AS MJESEC, "+
                        "F.VALUTA AS DATUM_PLACANJA, 'Outbound' AS VRSTA, 'Invoice' TIP, "+
                        "SUM(F.VRED-F.IZNOSRAB) AS UKUPNA_OSNOVICA, "+
                        "SUM(F.IZNOSRAB) AS UKUPAN_RABAT, "+
                        "IF(P.PROCENAT=20, SUM(F.VRED-F.IZNOSRAB), 0) AS OSNOVICA20, "+
                        "IF(P.PROCENAT=20, SUM(F.IZNOSPOR), 0) AS POREZ20, "+
                        "E20.NAZIV AS OPIS20, "+
                        "IF(P.PROCENAT=10, SUM(F.VRED-F.IZNOSRAB), 0) AS OSNOVICA10, "+
                        "IF(P.PROCENAT=10, SUM(F.IZNOSPOR), 0) AS POREZ10, "+
                        "E10.NAZIV AS OPIS10, "+
                        "K.IDENTBROJ, K.ENTITET "+
                        "FROM fakt AS F "+
                        "LEFT OUTER JOIN skla AS S ON F.SKLAID=S.ID "+
                        "LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID "+
                        "LEFT OUTER JOIN porez AS P ON F.POREZID=P.ID "+
                        "LEFT OUTER JOIN pdv_evidencija AS E20 ON E20.SIFRA=20 "+
                        "LEFT OUTER JOIN pdv_evidencija AS E10 ON E10.SIFRA=10 "+
                        "WHERE F.GODINA=? AND F.SKLAID=? AND F.BRDOK=? "+
                        "GROUP BY F.GODINA, F.BRDOK, P.ID" +
                        ")T GROUP BY T.RACUN";
        CursorTableModel ctmRacun = DataCollector.vratiKursorZa(sqldok, params);    
        return posaljiPdvEvidenciju(ctmRacun, 0);
    }
    
    /**
     * Loads one promet document, or one predrac document when id is negative, and sends it. The
     * signed id is then used in the log entry and in the promet update on success.
     */
    public static boolean posaljiPdvEvidenciju(int id) {
        // RACUN is SIFRA-VRPROM-DOK/ plus the last two digits of DPOR's year. With
        // RACUN_OTPREMNICA, the summary number ZBIRNI and its date DPOZBIRNI are used instead, and
        // DPOZBIRNI also becomes DATUM_OBRTA.
        String sqldok = "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.DOK,'/',RIGHT(YEAR(P.DPOR),2))";
        if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)) {
            sqldok =  "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',RIGHT(YEAR(P.DPOZBIRNI),2))"; 
        }                        
        ArrayList<Object> paramsId = new ArrayList<Object>();        
        // Only the absolute value reaches the query; the sign only selects the tables and the join
        // column.
        paramsId.add((id < 0 ? id*-1 : id));
        // The inner query groups item rows by tax through N.POREZID and splits base and tax into
        // 20 and 10 columns. TIP is Invoice for IZ, PrepaymentInvoice for AV and empty otherwise,
        // and VRSTA is Outbound for those two kinds. IDENTBROJ is the JBKJS when that is not
        // empty. The outer query collapses everything into one row per RACUN.
        String sqlRacun = "SELECT T.RACUN, T.DATUM_OBRTA, MONTH(T.DATUM_OBRTA)MJESEC, YEAR(T.DATUM_OBRTA)GODINA, " +
                          "T.DATUM_PLACANJA, T.VRSTA, T.TIP, ROUND(SUM(T.IZNOS),2)UKUPNA_OSNOVICA, "+
                          "ROUND(SUM(T.IZNOSRAB),2) AS UKUPAN_RABAT, ROUND(SUM(T.OSNOVICA20),2)OSNOVICA20, ROUND(SUM(T.POREZ20),2)POREZ20, T.OPIS20, "+
                          "ROUND(SUM(T.OSNOVICA10),2)OSNOVICA10, ROUND(SUM(T.POREZ10),2)POREZ10, T.OPIS10, ROUND(SUM(T.POREZ20)+SUM(T.POREZ10),2)UKUPAN_POREZ, "+
                          "ROUND((SUM(T.IZNOS)+SUM(T.POREZ20)+SUM(T.POREZ10)),2) ZA_PLACANJE, T.IDENTBROJ, T.ENTITET  FROM "+
                          "(SELECT "+ sqldok+" AS RACUN, "+
                          (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) ? "P.DPOZBIRNI " : "P.DPOR ")+" AS DATUM_OBRTA, "+
                          "P.VALUTA AS DATUM_PLACANJA, "+
                          "IF(P.VRPROM='IZ', 'Invoice', IF(P.VRPROM='AV', 'PrepaymentInvoice', '')) AS TIP, "+
                          "IF(P.VRPROM='IZ' OR P.VRPROM='AV', 'Outbound', '') AS VRSTA, "+
                          "SUM(PS.IZNMALD-PS.IZNOSRAB) AS IZNOS, SUM(PS.IZNOSRAB) AS IZNOSRAB, "+
                          "IF(POR.PROCENAT=20, SUM(PS.IZNMALD-PS.IZNOSRAB), 0) AS OSNOVICA20, IF(POR.PROCENAT=20, SUM(PS.IZPDV), 0) AS POREZ20, E20.NAZIV AS OPIS20, "+
                          "IF(POR.PROCENAT=10, SUM(PS.IZNMALD-PS.IZNOSRAB), 0) AS OSNOVICA10, IF(POR.PROCENAT=10, SUM(PS.IZPDV), 0) AS POREZ10, E10.NAZIV AS OPIS10, "+
                          "IF(K.JBKJS<>'', K.JBKJS, K.IDENTBROJ) IDENTBROJ, K.ENTITET "+
                          "FROM "+(id<0 ? "predrac" : "promet")+" AS P "+
                          "LEFT OUTER JOIN "+(id<0 ? "predrac" : "promet")+"s AS PS ON P.ID=PS."+(id<0 ? "PREDRACID " : "PROMETID ")+
                          "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
                          "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                          "LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID "+
                          "LEFT OUTER JOIN pdv_evidencija AS E20 ON E20.SIFRA=20 "+
                          "LEFT OUTER JOIN pdv_evidencija AS E10 ON E10.SIFRA=10 "+
                          "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
                          "WHERE P.ID=? "+
                          "GROUP BY P.ID, N.POREZID "+
                          ")T GROUP BY T.RACUN";
        CursorTableModel ctmRacun = DataCollector.vratiKursorZa(sqlRacun, paramsId);   
        return posaljiPdvEvidenciju(ctmRacun, id);
    }
    
    /**
     * Builds the VAT-recording JSON from the first row of ctmRacun and posts it with the API key.
     * On status 200 it stores IndividualVatId: into promet by id when id is nonzero, and into fakt
     * by GODINA, SKLAID and BRDOK when id is 0. Status 500 logs and shows the service message; any
     * other status returns false with no message.
     */
    static boolean posaljiPdvEvidenciju(CursorTableModel ctmRacun, final int id) {
        String mjesec = "";
        boolean odgovor = false;
        // VatPeriod is the English month name for MJESEC; a value outside 1 to 12 leaves it empty.
        switch (ctmRacun.getIntAtCol("MJESEC")) {
            case 1:
                mjesec = "January";
                break;
            case 2:
                mjesec = "February";
                break;
            case 3:
                mjesec = "March";
                break;
            case 4:
                mjesec = "April";
                break;
            case 5:
                mjesec = "May";
                break;
            case 6:
                mjesec = "June";
                break;
            case 7:
                mjesec = "July";
                break;
            case 8:
                mjesec = "August";
                break;
            case 9:
                mjesec = "September";
                break;
            case 10:
                mjesec = "October";
                break;
            case 11:
                mjesec = "November";
                break;
            case 12:
                mjesec = "December";
                break;
            default:
                break;
        }
        
        try {       
            // Dates are sent in the yyyy-MM-dd'T'HH:mm:ss.SSS pattern, formatted with UK date
            // symbols rather than the default locale's.
            SimpleDateFormat formatSEF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",new DateFormatSymbols(Locale.UK)); 
            JSONObject jsonDokument = new JSONObject();
            jsonDokument.put("DocumentNumber", ctmRacun.getStringAtCol("RACUN"));
            jsonDokument.put("TurnoverDate",formatSEF.format(ctmRacun.getDateAtCol("DATUM_OBRTA")));
            // Under this Dodatak flag, PaymentDate is sent as JSON null instead of DATUM_PLACANJA.
            if (Dodatak.hermes()) {
                jsonDokument.put("PaymentDate", JSONObject.NULL);
            } else {
                jsonDokument.put("PaymentDate", formatSEF.format(ctmRacun.getDateAtCol("DATUM_PLACANJA")));
            }
            jsonDokument.put("DocumentType", ctmRacun.getStringAtCol("TIP"));
            jsonDokument.put("year", ctmRacun.getIntAtCol("GODINA"));
            jsonDokument.put("TurnoverDescription", "");
            // TurnoverAmount and TotalAmount both carry ZA_PLACANJE, which is the base plus both
            // taxes; VatAmount is the 20 and 10 taxes added together.
            jsonDokument.put("TurnoverAmount", ctmRacun.getDoubleAtCol("ZA_PLACANJE"));
            jsonDokument.put("VatBaseAmount20", ctmRacun.getDoubleAtCol("OSNOVICA20"));
            jsonDokument.put("VatAmount10", ctmRacun.getDoubleAtCol("POREZ10"));
            jsonDokument.put("VatBaseAmount10", ctmRacun.getDoubleAtCol("OSNOVICA10"));
            jsonDokument.put("VatAmount20", ctmRacun.getDoubleAtCol("POREZ20"));
            jsonDokument.put("VatAmount", ctmRacun.getDoubleAtCol("UKUPAN_POREZ"));
            jsonDokument.put("TotalAmount", ctmRacun.getDoubleAtCol("ZA_PLACANJE"));
            jsonDokument.put("VatDeductionRight",JSONObject.NULL);
            jsonDokument.put("DocumentDirection", ctmRacun.getStringAtCol("VRSTA"));
            jsonDokument.put("RelatedPartyIdentifier", ctmRacun.getStringAtCol("IDENTBROJ"));
            // ForeignDocument is true only when ENTITET is INO, ignoring case.
            jsonDokument.put("ForeignDocument", ctmRacun.getStringAtCol("ENTITET").equalsIgnoreCase("INO"));
            // A description is sent only for a nonzero base at that rate. When the pdv_evidencija
            // name reads as the text null, a fixed default text is sent instead.
            jsonDokument.put("TurnoverDescription20", ctmRacun.getDoubleAtCol("OSNOVICA20") != 0 ? (!ctmRacun.getStringAtCol("OPIS20").equalsIgnoreCase("null") ? ctmRacun.getStringAtCol("OPIS20").trim() : "Roba/usluge po opštoj stopi") : "");
            jsonDokument.put("TurnoverDescription10", ctmRacun.getDoubleAtCol("OSNOVICA10") != 0 ? (!ctmRacun.getStringAtCol("OPIS10").equalsIgnoreCase("null") ? ctmRacun.getStringAtCol("OPIS10").trim() : "Roba/usluge po posebnoj stopi") : "");
            jsonDokument.put("VatPeriod", mjesec);
            jsonDokument.put("InternalInvoiceOption", JSONObject.NULL);
            jsonDokument.put("CalculationNumber", ctmRacun.getStringAtCol("RACUN"));
            
            SystemOut.println("json " +jsonDokument);
            HttpResponse<JsonNode> httpZahtjev = Unirest.post(Procedure.webadresa_preduzeca + "/vat-recording/individual")
                                                                             .header("content-type", "application/json")
                                                                             .header("ApiKey", Procedure.apikey_preduzeca)
                                                                             .body(jsonDokument)
                                                                             .asJson();
            
            SystemOut.println("Status int "+httpZahtjev.getStatus());
            SystemOut.println("Status text "+httpZahtjev.getStatusText());
            // A 500 reply carries a Message. The known duplicate-number text is replaced by a
            // local message that includes BRDOK. Both id branches then log evidencijaPDV with the
            // message and the id, and show the message.
            if (httpZahtjev.getStatus()==500) {
                SystemOut.println("Status body "+httpZahtjev.getBody());
                JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
                String Message = jsonObject.getString("Message");
                switch(Message) {
                    case "Calculation number is not uniqueCalculation number is not unique":
                        Message = "Broj računa več postoji u sistemu pojedinačne evidencije PDV-a!\n"+ctmRacun.getIntAtCol("BRDOK");
                        break;
                }
                if (id != 0) {
                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add("evidencijaPDV");
                    paramsEfakt.add(Message);
                    paramsEfakt.add(id); 
                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)", paramsEfakt);
                    SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
                    odgovor = false;
                } else {
                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add("evidencijaPDV");
                    paramsEfakt.add(Message);
                    paramsEfakt.add(id);
                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)", paramsEfakt);     
                    SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
                    odgovor = false;
                }            
            }
            if (httpZahtjev.getStatus() == 200) {
                JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
                // A 200 reply has to contain an integer IndividualVatId; if the field is missing,
                // JSONException is thrown and caught below, and the method returns false.
                int idPrijave = jsonObject.getInt("IndividualVatId");
                // A nonzero id updates promet by ID. Id 0 means the row came from the fakt query
                // and is matched by its GODINA, SKLAID and BRDOK columns.
                if (id != 0) {
                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add(idPrijave);
                    paramsEfakt.add(id);
                    DataDoCode.izvrsiKod("UPDATE promet SET INDIVIDUALVATID=? WHERE ID=?", paramsEfakt);
                } else {
                    ArrayList<Object> paramsEfakt = new ArrayList<Object>();
                    paramsEfakt.add(idPrijave);
                    paramsEfakt.add(ctmRacun.getIntAtCol("GODINA"));
                    paramsEfakt.add(ctmRacun.getIntAtCol("SKLAID"));                        
                    paramsEfakt.add(ctmRacun.getIntAtCol("BRDOK"));
                    DataDoCode.izvrsiKod("UPDATE fakt SET INDIVIDUALVATID=? WHERE GODINA=? AND SKLAID=? AND BRDOK=?", paramsEfakt); 
                }
                SystemOut.println("idPrijave "+ idPrijave);
                odgovor = true;
            } 
        } catch (JSONException e) {
            e.printStackTrace();
            odgovor = false;
        }
        return odgovor;
    }
}
