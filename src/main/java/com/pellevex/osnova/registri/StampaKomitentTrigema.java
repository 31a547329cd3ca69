/*
 * Builds a filter form for printing the komitent register and turns its inputs into a
 * parameterized SQL query for a report. The constructor and the sort radio buttons go through
 * unosIspravanDo, which first copies the screen into the snapshot fields via saEkrana and then
 * validates only up to the given control. printPressed validates everything, builds the WHERE
 * clause and the matching parameter list in one shared order, and picks between two SELECT
 * statements depending on the TRIGEMA option. It then passes the resulting cursor to a print
 * dialog and the report runner. Zero, an empty string and null in the snapshot fields mean "no
 * filter".
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Fills only the north and south layout hooks; the west and east hooks are left empty.
 */
public class StampaKomitentTrigema extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifraOd;
    private JTextField txtSifraDo;
    private JTextField txtNaziv;
    private JTextField txtPdvDN;
    private JTextField txtEntitet;
    /**
     * Each code field is paired with a read-only caption field that the NazivPoKljucuListener from
     * initComponents fills for the entered code; validation treats an empty caption next to a
     * nonzero code as a code that matched nothing.
     */
    private JTextField txtSifram, txtSiframNatpis;
    private JTextField txtSifrap, txtSifrapNatpis;
    private JTextField txtSifrar, txtSifrarNatpis;
    private JTextField txtSifrapOtvorio, txtSifrapOtvorioNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JRadioButton radioSaUg;
    private JRadioButton radioBezUg;
    private JRadioButton radioSviUg;
    /**
     * Snapshot of the form taken by saEkrana; 0, "" and null switch a filter off. printPressed
     * builds the query from these values, and reads the text fields only for the captions in the
     * filter summary.
     */
    private int sifraOd = 0;
    private String naziv = "";
    private String pdvDNeun = "";
    private String entitet = "";
    private int sifram = 0;
    private int sifrapu = 0;
    private int sifrapuOtvorio = 0;
    private int sifrar = 0;
    private int sifraDo = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    JLabel lblNaziv;
    JLabel lblSifod;
    JLabel lblSifdo;
    
    public StampaKomitentTrigema(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaji(false) +" komitenata");
        // Fills the snapshot and gives the šifra/naziv controls their first visibility; with
        // radioSifra selected by default, the name field and its label start hidden. The call
        // touches labels created in layoutComponentsNorth, so those must exist by this point.
        unosIspravanDo(txtPdvDN);
        pack();
    }

    /**
     * NumberDocument(6) limits the code fields to six digits, and the key listeners attach the
     * KeyListeners browse helper that matches each field's table.
     */
    protected void initComponents() {
        txtSifraOd = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraOd.addKeyListener(KeyListeners.browseKomt(txtSifraOd, application));
        
        txtSifraDo = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        txtSifraDo.addKeyListener(KeyListeners.browseKomt(txtSifraDo, application));
        
        txtSifram = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSifram.setDocument(new NumberDocument(6));
        
        txtSifrap = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifrap.addFocusListener(new ProveraUnosaListener(this));
        txtSifrap.setDocument(new NumberDocument(6));
        
        txtSifrar = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifrar.addFocusListener(new ProveraUnosaListener(this));
        txtSifrar.setDocument(new NumberDocument(6));
        
        txtSifrapOtvorio = SwingUtil.createSelectAllTextField(80, true, 4);
        txtSifrapOtvorio.addFocusListener(new ProveraUnosaListener(this));
        txtSifrapOtvorio.setDocument(new NumberDocument(6));
        
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
        txtSifrapNatpis = SwingUtil.createReadOnlyTextField(360);
        txtSifrarNatpis = SwingUtil.createReadOnlyTextField(360);
        txtSifrapOtvorioNatpis = SwingUtil.createReadOnlyTextField(360);
        
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Each listener gets the code field, its caption field and a table with key and name
        // columns, e.g. MESTO.SIFRA and MESTO.NAZIV; txtSifrap and txtSifrapOtvorio both look up
        // in PUTNIK.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));
        
        txtSifrap.addFocusListener(new NazivPoKljucuListener(txtSifrap, txtSifrapNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtSifrap.addKeyListener(KeyListeners.browsePutnik(txtSifrap, application));
        
        txtSifrapOtvorio.addFocusListener(new NazivPoKljucuListener(txtSifrapOtvorio, txtSifrapOtvorioNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtSifrapOtvorio.addKeyListener(KeyListeners.browsePutnik(txtSifrapOtvorio, application));
        
        txtSifrar.addFocusListener(new NazivPoKljucuListener(txtSifrar, txtSifrarNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtSifrar.addKeyListener(KeyListeners.browseRegija(txtSifrar, application));
        
        txtNaziv = SwingUtil.createSelectAllTextField(441, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        
	    txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
	    // Accepts only D or N, so pdvDNeun is either empty (no filter) or one of those letters,
	    // bound to K.PDV.
	    txtPdvDN.setDocument(new SelectOneDocument(new String[] { "D", "N" }, true));
	    txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        
        txtEntitet = SwingUtil.createSelectAllTextField(35, true);
	    txtEntitet.setDocument(new StringDocument(3));
	    // The allowed entity codes depend on Opcije.verzija: S gives SRB/INO/KIM, C gives MNE/INO,
	    // and any other value gives RS/FBH/BD/INO.
	    txtEntitet.setDocument(new SelectFirstStringDocument(Opcije.verzija.equalsIgnoreCase("S") ?  new String[] { "SRB", "INO", "KIM" } : Opcije.verzija.equalsIgnoreCase("C") ?  new String[] { "MNE", "INO" } : new String[] { "RS","FBH", "BD","INO" }, true));
	    txtEntitet.addFocusListener(new ProveraUnosaListener(this));
	    
        // Only the sort buttons get this frame as their action listener, so switching the sort
        // reruns unosIspravanDo and swaps the šifra range for the name field; the UG buttons have
        // no listener and are read only when printing.
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);
        radioSaUg = SwingUtil.createJRadioButton("Sa Ug", false);
        radioBezUg = SwingUtil.createJRadioButton("Bez Ug", false);
        radioSviUg = SwingUtil.createJRadioButton("Svi", true);
	}
    
    /**
     * Refreshes the snapshot and the row visibility, then moves focus to the PDV field whichever
     * sort is selected.
     */
    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
    	unosIspravanDo(txtPdvDN);
        if (radioSifra.isSelected()) 
        	SwingUtil.setFocusTo(txtPdvDN, true);
        if (radioNaziv.isSelected()) 
        	SwingUtil.setFocusTo(txtPdvDN, true);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * Puts the two radio groups on top, then one grid row per filter. The šifra-od, naziv and
     * šifra-do controls share a row, because unosIspravanDo shows either the range pair or the
     * name field, never both.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        row.add(SwingUtil.createRadioGroupPane(rBtns));

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaUg);
        rBtns.add(radioBezUg);
        rBtns.add(radioSviUg);
        row.add(SwingUtil.createRadioGroupPane(rBtns));

        content1.add(row, BorderLayout.NORTH);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pdv obveznik:", 57));
        row.add(txtPdvDN);
        
        row.add(SwingUtil.createJLabel("Entitet:", 57));
        row.add(txtEntitet);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 57));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Putnik:", 57));
        row.add(txtSifrap);
        row.add(txtSifrapNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:", 57));
        row.add(txtSifrar);
        row.add(txtSifrarNatpis);
        content.add(row);
        
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
        row.add(lblSifod);
        row.add(txtSifraOd);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblSifdo = SwingUtil.createJLabel(" do:", 57);
        row.add(lblSifdo);
        row.add(txtSifraDo);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Otvorio putnik:", 57));
        row.add(txtSifrapOtvorio);
        row.add(txtSifrapOtvorioNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 57));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 57));
        row.add(txtDatumDo);
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }
    
    /**
     * Komitenti and Kontakti use the same report; printPressed tells them apart by the button
     * name, which decides whether GROUP BY K.ID is added. The JIB/PDV check button is added only
     * when Opcije.verzija is B.
     */
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 1);
        content.add(createButton(new IzvStampaPodatakaAction(this, "Komitenti", "IzvIKomtTrigema")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Kontakti", "IzvIKomtTrigema")));
        if(Opcije.verzija.equalsIgnoreCase("B"))
        content.add(createButton(new IzvStampaPodatakaAction(this, "Kontrola JIB/PDV broj", "KomtKontrolaIspravnosti")));
        
        aContainer.add(content);
    }


    /**
     * aName is compared with the button captions from layoutComponentsSouth to choose the extra
     * WHERE clause, the GROUP BY and the dialog title.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
       // A control that is none of the form's fields makes every check in unosIspravanDo run; on
       // failure that method has already shown the message and moved focus, so printing just
       // stops.
       if (!unosIspravanDo(aControl)) return;
        
        // The sort follows the radio choice and is applied in both SQL variants.
        String orderBy = radioSifra.isSelected() ? " K.SIFRA" : " K.NAZIV";
            
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Human-readable summary of the active filters for the report header, using captions
        // rather than codes: entity RS plus a region code gives " ENTITET: RS; REGIJA: " followed
        // by that region's caption and ";". The NAZIV part is added whenever name sort is on, even
        // with an empty name.
        paramsMap.put("filteri",
            (this.entitet.length() != 0 ? " ENTITET: " + this.entitet + ";" : "")+
            (this.sifram != 0 ? " " + Nazivi.MJESTO(true) + this.txtSiframNatpis.getText().trim() + ";" : "") +
            (this.sifrar != 0 ? " REGIJA: " + this.txtSifrarNatpis.getText().trim() + ";" : "") +
            (this.sifrapu != 0 ? " PUTNIK: " + this.txtSifrapNatpis.getText().trim() + ";" : "") +
            (this.sifraOd != 0 && radioSifra.isSelected() ? " ŠIFRA KOMITENTA: " + this.sifraOd + " - " + this.sifraDo + ";" : "")+
            (radioNaziv.isSelected() ? " NAZIV: " + this.naziv + ";" : "")+
            (this.sifrapuOtvorio != 0 ? " OTVORIO PUTNIK: " + this.txtSifrapOtvorioNatpis.getText().trim() + ";" : "") +
            (this.datumOd != null ? " DATUM OD: " + Util.formatDate(datumOd) + " DO: " + Util.formatDate(datumDo) : "")             
        );
        
        
        // Parameters are appended in exactly the order their ? placeholders appear in the WHERE
        // clauses below, and both SQL variants use that order, so adding or moving a filter means
        // changing both together. Example: komtpred off, entity RS, place 5 and šifra 10 to 20
        // give [RS, 5, 10, 20] for ENTITET=?, MESTO=? and the BETWEEN pair.
        ArrayList<Object> params = new ArrayList<Object>();
        SystemOut.println("Entitet".concat(String.valueOf(entitet.length())));
        SystemOut.println("pdvDNeun---".concat(String.valueOf(pdvDNeun)));
        SystemOut.println("pdvDNeun".concat(String.valueOf(pdvDNeun.length())));
        // Binds the first placeholder, K.SIFRAP = ?, which exists only when komtpred is on.
        if (Opcije.komtpred)
            params.add(new Integer(Procedure.sifra_preduzeca));
       
        if (pdvDNeun.length() != 0)
            params.add(pdvDNeun);
        
        if (entitet.length() != 0)
            params.add(entitet);
        
        if (sifram != 0)
            params.add(new Integer(sifram));
        
        if (sifrapu != 0)
            params.add(new Integer(sifrapu));
        
        if (sifrapuOtvorio != 0)
            params.add(new Integer(sifrapuOtvorio));
        
        // After full validation datumDo is set and not before datumOd whenever datumOd is set;
        // both are converted to java.sql.Date in the order of BETWEEN ? AND ?.
        if (datumOd != null) {
            params.add(new java.sql.Date(datumOd.getTime()));
            params.add(new java.sql.Date(datumDo.getTime()));
        }    
        
        if (sifrar != 0)
            params.add(new Integer(sifrar));
       
        // The range applies only under šifra sort with a nonzero start; a start above 0 with
        // sifraDo 0 cannot pass validation.
        if (sifraOd != 0 && radioSifra.isSelected()) {
            params.add(new Integer(sifraOd));
            params.add(new Integer(sifraDo));
        }
     
        // Prefix match: "ABC" becomes "ABC%", and an empty name gives "%", which matches every
        // non-null name.
        if (radioNaziv.isSelected())
            params.add(new String(naziv + "%"));
                 
       

        // Default query: komitent columns joined to place, PUTNIK and category names. The WHERE
        // starts with SIFRAP bound to the company when komtpred is on, otherwise SIFRAP > -1, so
        // every later clause can begin with AND. The UG choice adds a clause with no parameter.
        // The JIB/PDV check keeps rows whose IDENTBROJ is blank or not 13 characters, or, for PDV
        // D, whose PDVBROJ is blank or not 12 characters or whose last 12 characters differ from
        // IDENTBROJ's.
        String SQL_REPORT =
        		"SELECT K.SIFRA" +
        		",K.NAZIV" +
        		",K.MESTO" +
        		",(M.NAZIV)NAZ_MESTA,K.ADRESA,M.REGIJA" +
        		",K.ZIRORAC,K.EMAIL,K.PUTNIK,P.NAZIV NAZ_PUTNIK,K.KATEGORIJA" +
        		",KAT.NAZIV NAZ_KATEGORIJA,K.IDENTBROJ,K.PDV, K.ENTITET" +
        		",K.PDVBROJ,K.MATICNI,K.VALUTA,K.LIMITKUPCA,K.OPIS1,K.OPIS2" +
        		",K.OPIS3,K.OPIS4,K.OPIS5" +
        		",LENGTH(IDENTBROJ) JIB_ZNAKOVA" +
        		",LENGTH(PDVBROJ) PDVBROJ_ZNAKOVA" +
        		" FROM komt as K"+
        		" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
        		" LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA" +
        		" LEFT OUTER JOIN putnik AS P2 ON K.PUTNIK1=P2.SIFRA" +
        		" LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA" +
        		(Opcije.komtpred ? " WHERE K.SIFRAP = ? " : " WHERE K.SIFRAP >-1 ") +
        		(pdvDNeun.length() != 0? " AND K.PDV= ? " : "") +
        		(entitet.length() != 0? " AND K.ENTITET= ? " : "") +
        		(sifram != 0 ? " AND K.MESTO=?" : "") +
        		(sifrapu != 0 ? " AND K.PUTNIK=?" : "") +
        		(sifrapuOtvorio != 0 ? " AND K.SIFKOR_MENADZMENT=?" : "") +
        		(datumOd != null ? " AND (K.DATUM_U_MENADZMENT BETWEEN ? AND ? )" : "") +
        		(sifrar != 0 ? " AND M.REGIJA=?" : "") +
        		(sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) " : "") +
        		(radioSaUg.isSelected() ? " and K.UG <> 0" : radioBezUg.isSelected() ? " and K.UG = 0" : "") + 
        		(radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "") +
        		(aName.equalsIgnoreCase("Kontrola JIB/PDV broj") ? " AND (IDENTBROJ=' ' OR LENGTH(TRIM(IDENTBROJ))<>13 OR (PDV='D' AND ((PDVBROJ=' ' OR LENGTH(TRIM(PDVBROJ))<>12) OR RIGHT(IDENTBROJ,12)<>RIGHT(PDVBROJ,12)))) " : "") +
        		(aName.equalsIgnoreCase("Komitenti") || aName.equalsIgnoreCase("Kontrola JIB/PDV broj") ? " GROUP BY K.ID" : "") +        		
                " ORDER BY " + orderBy;
        
        
        // With the TRIGEMA option the whole statement is replaced by one that also joins regija
        // and kontakt_osobe, so a komitent can yield one row per contact; Kontakti keeps those
        // rows, while Komitenti and the JIB/PDV check group them back to one row per K.ID. The
        // WHERE part is identical, so params still matches.
        boolean opcijaTrigema = Opcija.ukljuceno(Opcija.TRIGEMA);
        if (opcijaTrigema) {
        SQL_REPORT =
        	"SELECT K.IDENTBROJ, K.MATICNI, K.PDVBROJ, K.SIFRA, K.NAZIV, K.VALUTA, K.OPIS1, K.OPIS2, K.OPIS3, K.OPIS4, K.OPIS5" +
        	", K.UG " +
        	", K.ADRESA, M.NAZIV AS NAZ_MESTA" +
        	",P.SIFRA AS SIFRA_PUTNIKA, P.NAZIV AS PUTNIK" +
        	",P2.SIFRA AS SIFRA_PUTNIKA2, P2.NAZIV AS PUTNIK2" +
        	",KO.KO_IME, KO.KO_PREZIME, KO.KO_FUNKCIJA, KO.KO_TELEFON, KO.KO_MOBILNI, IF(KO.KO_EMAIL<>'',KO.KO_EMAIL,K.EMAIL) AS EMAIL, K.PDV" +
            ", R.NAZIV AS REGIJA" +
            ", K.ENTITET" +
            ", LENGTH(IDENTBROJ) JIB_ZNAKOVA" +
            ", LENGTH(PDVBROJ) PDVBROJ_ZNAKOVA" +
            ", AKTIVAN_T AS AKTIVAN, RAZLOG" +
            " FROM komt AS K" +
            " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
            " LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA" +
            " LEFT OUTER JOIN putnik AS P ON K.PUTNIK=P.SIFRA" +
            " LEFT OUTER JOIN putnik AS P2 ON K.PUTNIK1=P2.SIFRA" +
            " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA" +
            " LEFT OUTER JOIN kontakt_osobe AS KO ON K.ID=KO.KOMTID " +
            (Opcije.komtpred ? " WHERE K.SIFRAP = ? " : " WHERE K.SIFRAP >-1 ") +
            (pdvDNeun.length() != 0? " AND K.PDV= ? " : "") +
            (entitet.length() != 0? " AND K.ENTITET= ? " : "") +
    		(sifram != 0 ? " AND K.MESTO=?" : "") +
    		(sifrapu != 0 ? " AND K.PUTNIK=?" : "") +
    		(sifrapuOtvorio != 0 ? " AND K.SIFKOR_MENADZMENT=?" : "") +
    		(datumOd != null ? " AND (K.DATUM_U_MENADZMENT BETWEEN ? AND ? )" : "") +
    		(sifrar != 0 ? " AND M.REGIJA=?" : "") +
    		(sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) " : "") +
    		(radioSaUg.isSelected() ? " and K.UG <> 0" : radioBezUg.isSelected() ? " and K.UG = 0" : "") + 
    		(radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "") +
            (aName.equalsIgnoreCase("Kontrola JIB/PDV broj") ? " AND (IDENTBROJ=' ' OR LENGTH(TRIM(IDENTBROJ))<>13 OR (PDV='D' AND ((PDVBROJ=' ' OR LENGTH(TRIM(PDVBROJ))<>12) OR RIGHT(IDENTBROJ,12)<>RIGHT(PDVBROJ,12)))) " : "") +
            (aName.equalsIgnoreCase("Komitenti") || aName.equalsIgnoreCase("Kontrola JIB/PDV broj") ? " GROUP BY K.ID" : "") +        		
    		" ORDER BY " + orderBy;         
        }    
        
        // Runs the statement with the positional params; the returned model feeds both the dialog
        // and the report.
        CursorTableModel pom_kartica =
            DataCollector.vratiKursorZa(SQL_REPORT, params);
        // The JIB/PDV check keeps its own caption as the dialog title; the other two buttons use
        // the register title.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName.equalsIgnoreCase("Kontrola JIB/PDV broj") ? aName : "Registar komitenata", pom_kartica);
        // If execute returns false nothing runs; otherwise the title chosen in the dialog goes
        // into paramsMap, and the dialog's printer fields are passed to the report runner.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
    
    /**
     * Copies every field into the snapshot, trimming the text; code fields go through strToIntDef
     * with 0 as the fallback, the value the rest of the class treats as no filter.
     */
    public void saEkrana() {
    	sifraOd = NumberUtil.strToIntDef(this.txtSifraOd.getText().trim(), 0);
    	sifraDo = NumberUtil.strToIntDef(this.txtSifraDo.getText().trim(), 0);
    	naziv = this.txtNaziv.getText().trim();
    	entitet = this.txtEntitet.getText().trim();
    	sifram = NumberUtil.strToIntDef(this.txtSifram.getText().trim(), 0);
    	sifrar = NumberUtil.strToIntDef(this.txtSifrar.getText().trim(), 0);
    	sifrapu = NumberUtil.strToIntDef(this.txtSifrap.getText().trim(), 0);
    	sifrapuOtvorio = NumberUtil.strToIntDef(this.txtSifrapOtvorio.getText().trim(), 0);
    	// A null datumOd is what switches the date filter off and what the date validation tests
    	// for.
    	datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
    	datumDo = Util.strToDate(this.txtDatumDo.getText().trim());
    	pdvDNeun = this.txtPdvDN.getText().trim();
    }
    
    /**
     * Returns false after showing a message and focusing the bad field. Checks follow the form's
     * order, and each field's early return stops validation at that field, so only the checks for
     * fields before it run: aControl txtSifrap runs the place check but skips its own check and
     * every later one. Every call first refreshes the snapshot and the šifra/naziv visibility.
     */
    public boolean unosIspravanDo(Component aControl) {
    	saEkrana();
		
    	// Matches the visible controls to the sort choice, just as printPressed applies the range
    	// only under šifra sort and the name filter only under name sort.
    	if(radioSifra.isSelected()){
    		txtNaziv.setVisible(false);
    		lblNaziv.setVisible(false);
    		txtSifraOd.setVisible(true);
            txtSifraDo.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
    	}else{
    		txtSifraOd.setVisible(false);
            txtSifraDo.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
    		txtNaziv.setVisible(true);
    		lblNaziv.setVisible(true);
    	}
    	
		// Every call made with txtPdvDN returns here. The constructor
		// and actionPerformed both call it this way.
		if (aControl == txtPdvDN) {
			return true;
		}

		if (aControl == txtEntitet)
			return true;
		
        if (aControl == txtSifram)
            return true;
        // A nonzero place code with an empty caption is rejected as an unknown code.
        if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra " + Nazivi.mjesta(false) +"!"); 
            SwingUtil.setFocusTo(txtSifram, true);
            return false;
        }
        
        if (aControl == txtSifrap)
            return true;
        if (sifrapu != 0 && txtSifrapNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika!"); 
            SwingUtil.setFocusTo(txtSifrap, true);
            return false;
        }
        
        if (aControl == txtSifrar)
            return true;
        if (sifrar != 0 && txtSifrarNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra regije!"); 
            SwingUtil.setFocusTo(txtSifrar, true);
            return false;
        }
        
        if (aControl == txtSifraOd)
            return true;
        if (aControl == txtSifraDo)
            return true;
        // Checked only under šifra sort: 0 to 0 passes, while 15 to 10 fails, and so does 5 with
        // an empty "do" field, which reads as 0.
        if (radioSifra.isSelected() && sifraOd > sifraDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje."); 
            SwingUtil.setFocusTo(txtSifraOd, true);
            return false;
        }
        
        // txtNaziv ends validation only under name sort; under šifra sort it goes on to the later
        // checks.
        if (radioNaziv.isSelected()) {
	        if (aControl == txtNaziv)
	            return true;
        }
        
        if (aControl == txtSifrapOtvorio)
            return true;
        if (sifrapuOtvorio != 0 && txtSifrapOtvorioNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika!"); 
            SwingUtil.setFocusTo(txtSifrapOtvorio, true);
            return false;
        }
        
        
        if (aControl == txtDatumOd)
            return true;
        if (aControl == txtDatumDo)
            return true;
        // A start date needs an end date that is not before it; an end date alone passes and adds
        // no filter, because printPressed tests only datumOd.
        if (datumOd != null && (datumDo == null || datumOd.after(datumDo))) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma."); 
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // Reached only when every check after the last matching early return has passed.
        return true;
    }
}
