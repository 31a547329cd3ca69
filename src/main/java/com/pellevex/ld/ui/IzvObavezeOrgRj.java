/*
 * Builds a Swing filter form and runs a report over the obracun, avans, radnisati and obr_porez
 * tables as one SQL query, grouped by ORG, RJ and RADNIK, by RJ and RADNIK, or by RJ alone.
 * saEkrana copies the text fields into int fields. unosIspravanDo then checks them in screen order
 * and resolves the org, rj, odjeljenje, rmesto and radnik codes into row ids. printPressed turns
 * those ids into optional SQL fragments plus a parameter list whose order must follow the
 * fragments, loads the result into pom_kartica, fills the saldo fields and passes the data to
 * PripremiReport. The XSLPOMJESECU report also writes one Excel sheet per month of the range
 * before running the same period query.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsWrite;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame whose overridden hooks supply the controls, layout, input checks, query and column
 * setup. The fields below carry state from unosIspravanDo to printPressed.
 */
public class IzvObavezeOrgRj extends IzvjestajMrezaFrame {

    /**
     * Codes parsed by saEkrana with 0 as the default, and the ids that unosIspravanDo resolves
     * from them. Fields without an initializer still start at 0 as Java ints. An id stays 0 when
     * its code is 0 or has no row, and 0 means printPressed leaves that filter out of the SQL.
     * Each id keeps its last resolved value until a check runs past its field again.
     */
    private int godina = 0, mesec = 0, rbob = 0, godinado = 0, mesecdo = 0, rbobdo = 0,
            opstina = 0, org = 0,rj = 0, odjeljenje=0,odjeljenjeid=0,rmesto, rmestoid, kv, radnik = 0,orgid=0,rjid=0, radnikid=0;
    /**
     * Holds one month's rows for the Excel export and is replaced on every pass of the month loop
     * in printPressed.
     */
    CursorTableModel pom_kartica_xls_po_pmjesecu = new CursorTableModel();
    /**
     * Extra row appended to each Excel sheet. It holds five nulls, one each for RBR, GODINA,
     * RADNIK, IME and PREZIME, then the seven summed columns of the per-month query, so the sums
     * line up under their columns.
     */
    Vector<Object> saldo;
    
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtGodinaDo;
    private JTextField txtMesecDo;
    private JTextField txtRbobDo;
    private JTextField txtOpstina;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtOdjeljenje;
    private JTextField txtOdje_naziv;
    private JTextField txtRmesto;
    private JTextField txtRmesto_naziv;
    private JTextField txtRadnik;
    private JTextField txtMesec_naziv;
    private JTextField txtMesecDo_naziv;
    private JTextField txtOpstina_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    private JTextField txtRadnik_naziv;
    private JTextField txtKv_naziv;
    private JTextField txtKv;
    /**
     * Two alternative captions for the saldo row. layoutComponentsSaldo shows only one of them,
     * chosen by Dodatak.zunsrs, the same flag that decides whether txtSaldo6 is visible.
     */
    JLabel lblUkupnoZa7Salda;
    JLabel lblUkupnoZa8Salda;
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSaldo3;
    private JTextField txtSaldo4;
    private JTextField txtSaldo5;
    private JTextField txtSaldo6;
    private JTextField txtSaldo7;
    private JTextField txtSaldo8;  
    /**
     * Mode selectors that change how the T and T0 derived tables are combined in printPressed and
     * which share of obr_porez is summed.
     */
    private JRadioButton radioUkupno;
    private JRadioButton radioBezIsplata;
    private JRadioButton radioIsplate;

    

    private static final long serialVersionUID = 1L;


    /**
     * Starts with an empty result model and fills both year fields with
     * Procedure.godina_preduzeca, so usually only the months need typing.
     */
    public IzvObavezeOrgRj (Application app) {
    	super(app, 680, 305);
        setTitle("Obaveze za isplatu po org, rj i radnicima");

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        txtGodina.setText("" + Procedure.godina_preduzeca);
        txtGodinaDo.setText("" + Procedure.godina_preduzeca);

        pack();
    }

    /**
     * Code fields get a digit-limited NumberDocument: 4 for years, 2 for mesec and rbob, 3 for
     * lookup codes and 6 for radnik. Each also gets a ProveraUnosaListener, and lookup codes are
     * paired with a read-only name field and a NazivPoKljucuListener bound to a table, key column
     * and NAZIV column.
     */
    @Override
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));
        txtMesec_naziv = SwingUtil.createReadOnlyTextField(280);

        txtGodinaDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodinaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGodinaDo.setDocument(new NumberDocument(4));
        txtMesecDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesecDo.addFocusListener(new ProveraUnosaListener(this));
        txtMesecDo.setDocument(new NumberDocument(2));
        txtRbobDo = SwingUtil.createSelectAllTextField(30, true, 4);
        txtRbobDo.addFocusListener(new ProveraUnosaListener(this));
        txtRbobDo.setDocument(new NumberDocument(2));
        txtMesecDo_naziv = SwingUtil.createReadOnlyTextField(280);

        txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(3));
        txtOpstina_naziv = SwingUtil.createReadOnlyTextField(412);
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));
        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.setDocument(new NumberDocument(3));
        txtOrg_naziv = SwingUtil.createReadOnlyTextField(412);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        // The org, rj, odjeljenje and rmesto lookups pass SIFRAP with Procedure.sifra_preduzeca as
        // an extra key. The opstina and kv lookups pass no extra key.
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
        
        txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRj.setDocument(new NumberDocument(3));
        txtRj_naziv = SwingUtil.createReadOnlyTextField(412);
        txtRj.addFocusListener(new ProveraUnosaListener(this));
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));        
        
        
        // txtOdjeljenje and txtOdje_naziv exist only when one of these two Dodatak checks is true.
        // Every later use in this class repeats the same check, because the fields stay null
        // otherwise.
        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
	        txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
	        txtOdjeljenje.setDocument(new NumberDocument(3));
	        txtOdje_naziv = SwingUtil.createReadOnlyTextField(412);
	        txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
	        txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
	        txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
        }       
        
        txtRmesto = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRmesto.addFocusListener(new ProveraUnosaListener(this));
        txtRmesto.setDocument(new NumberDocument(3));
        txtRmesto_naziv = SwingUtil.createReadOnlyTextField(412);
        txtRmesto.addFocusListener(new NazivPoKljucuListener(txtRmesto, txtRmesto_naziv, "RADNOMESTO", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtRmesto.addKeyListener(KeyListeners.browseRadnoMesto(txtRmesto, application));
        txtKv = SwingUtil.createSelectAllTextField(60, true, 4);
        txtKv.addFocusListener(new ProveraUnosaListener(this));
        txtKv.setDocument(new NumberDocument(3));
        txtKv_naziv = SwingUtil.createReadOnlyTextField(400);
        txtKv.addFocusListener(new NazivPoKljucuListener(txtKv, txtKv_naziv, "KV", "SIFRA", "NAZIV"));
        txtKv.addKeyListener(KeyListeners.browseKv(txtKv, application));
        // txtRadnik has no NazivPoKljucuListener. unosIspravanDo reads the radnici row itself and
        // writes the name into txtRadnik_naziv.
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnik_naziv = SwingUtil.createReadOnlyTextField(412);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        // The eight saldo fields are filled at the end of printPressed in this order: BRSATI,
        // BRUTO, DOPRINOSI, POREZ, NETO, OSLOB_POREZ (only under zunsrs), OBUSTAVE and ISPLATA.
        txtSaldo1 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo2 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo3 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo4 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo5 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo6 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo7 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        txtSaldo8 = SwingUtil.createReadOnlyTextField(80, 20, 12, 4, Color.red, Color.white);
        
        // Ukupno starts selected. All three radios are registered with this frame, so each click
        // reaches actionPerformed.
        radioUkupno = SwingUtil.createJRadioButton("Ukupno", true);
        radioBezIsplata = SwingUtil.createJRadioButton("Bez isplata", false);
        radioIsplate = SwingUtil.createJRadioButton("Isplate", false);
        radioUkupno.addActionListener(this);
        radioBezIsplata.addActionListener(this);
        radioIsplate.addActionListener(this);
    }

	/**
	 * Each click on a mode radio runs unosIspravanDo(txtMesec). That re-reads the screen and
	 * checks only the start year, since the check returns as soon as it reaches txtMesec.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtMesec);
	}
    
    @Override
    protected void layoutComponentsEast(Container container) {
        JPanel content = createGridPane(0, 1);
        // Each button passes a report name that printPressed matches for grouping and for worker
        // columns. Under zunsrs the _SaOslPor names are used; they still work because the grouping
        // tests list both spellings and the column tests only look for "Radnici".
        content.add(createButton(new DoActionMreza(this, "Obaveze po org, rj i radnicima", Dodatak.zunsrs() ? "ObavezeOrgRjRadnici_SaOslPor" : "ObavezeOrgRjRadnici")));
        content.add(createButton(new DoActionMreza(this, "Obaveze po rj i radnicima", Dodatak.zunsrs() ? "ObavezeRjRadnici_SaOslPor" : "ObavezeRjRadnici")));
        content.add(createButton(new DoActionMreza(this, "Obaveze po rj ", Dodatak.zunsrs() ? "ObavezeRj_SaOslPor" : "ObavezeRj")));
        // XSLPOMJESECU is the only report name that triggers the per-month Excel export in
        // printPressed.
        if(Dodatak.vrtic()){
        content.add(createButton(new DoActionMreza(this, "Excel po mjesecima", "XSLPOMJESECU")));
        }
        container.add(content);

    }
    
    @Override
    protected void layoutComponentsWest(Container container) {
        JPanel content = createBorderPane();
        JPanel row = createFlowPane();
        content.add(row, BorderLayout.NORTH);
        // The mode radios are offered only outside version S. In version S they are not laid out,
        // so radioUkupno, selected by default, stays in effect.
        if(!Opcije.verzija.equalsIgnoreCase("S")){
            ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
            nizOpcija.add(radioUkupno);
            nizOpcija.add(radioBezIsplata);
            nizOpcija.add(radioIsplate);
            content.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1), BorderLayout.CENTER);
            
        }
        container.add(content);
    }
    
    @Override
    protected void layoutComponentsCenter(Container container) {
        JPanel panelOsnovni = createBorderPane();
        JPanel panelTxt = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina od:", 90));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " od:", 70));
        row.add(txtMesec);
        // The Rbob fields are laid out only in version S. Elsewhere they stay empty, so rbob and
        // rbobdo parse to 0, and both the month lookups and the report's RBOB BETWEEN filter use 0
        // to 0.
        if(Opcije.verzija.equalsIgnoreCase("S")){
            row.add(SwingUtil.createJLabel("Rbob od:", 55));
            row.add(txtRbob);
        }
        row.add(txtMesec_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina do:", 90));
        row.add(txtGodinaDo);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false) + " do:", 70));
        row.add(txtMesecDo);
        if(Opcije.verzija.equalsIgnoreCase("S")){
            row.add(SwingUtil.createJLabel("Rbob do:", 55));
            row.add(txtRbobDo);
        }
        row.add(txtMesecDo_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština:", 90));
        row.add(txtOpstina);
        row.add(txtOpstina_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Org:", 90));
        row.add(txtOrg);
        row.add(txtOrg_naziv);
        panelTxt.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rj:", 90));
        row.add(txtRj);
        row.add(txtRj_naziv);
        panelTxt.add(row);
        
        
        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 90));
        row.add(txtOdjeljenje);
        row.add(txtOdje_naziv);
        panelTxt.add(row);
        } 
             
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radno " + Nazivi.mjesto(true), 90));
        row.add(txtRmesto);
        row.add(txtRmesto_naziv);
        panelTxt.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("St.sprema:", 90));
        row.add(txtKv);
        row.add(txtKv_naziv);
        panelTxt.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik:", 90));
        row.add(txtRadnik);
        row.add(txtRadnik_naziv);
        panelTxt.add(row);
        panelOsnovni.add(panelTxt, BorderLayout.CENTER);
        container.add(panelOsnovni);
    }    

    
    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtMesec)));
        lblUkupnoZa7Salda = SwingUtil.createJLabel("Ukupno:", 221, 16, Color.red);
        row.add(lblUkupnoZa7Salda);
        lblUkupnoZa8Salda = SwingUtil.createJLabel("Ukupno:", 190, 16, Color.red);
        // Exactly one caption is visible. txtSaldo6 is hidden unless zunsrs, so either 7 or 8
        // saldo fields follow the caption.
        lblUkupnoZa7Salda.setVisible(!Dodatak.zunsrs());
        lblUkupnoZa8Salda.setVisible(Dodatak.zunsrs());
        row.add(lblUkupnoZa8Salda);
        row.add(txtSaldo1);
        row.add(txtSaldo2);
        row.add(txtSaldo3);
        row.add(txtSaldo4);
        row.add(txtSaldo5);
        row.add(txtSaldo6);
        row.add(txtSaldo7);
        row.add(txtSaldo8);
        txtSaldo6.setVisible(Dodatak.zunsrs());

        container.add(row);
    }

    /**
     * Runs at the start of every unosIspravanDo. Since printPressed validates first, the query is
     * always built from the values currently on screen.
     */
    @Override
    public void saEkrana() {
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        // Read even when the Rbob field is not laid out; an empty field yields 0.
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        
        godinado = NumberUtil.strToIntDef(txtGodinaDo.getText().trim(), 0);
        mesecdo = NumberUtil.strToIntDef(txtMesecDo.getText().trim(), 0);
        rbobdo = NumberUtil.strToIntDef(txtRbobDo.getText().trim(), 0);
        
        
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        rmesto = NumberUtil.strToIntDef(txtRmesto.getText().trim(), 0);
        // Guarded because txtOdjeljenje is null without the odjeljenje checks. In that case
        // odjeljenje keeps its initial 0.
        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
        odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        } 
        kv = NumberUtil.strToIntDef(txtKv.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    }

    /**
     * Checks fields in screen order and stops at aControl: before each field is checked, the
     * method returns true if aControl is that field, so only earlier fields are checked. A control
     * that matches none of them gets the full check. Along the way it reads month names and
     * resolves orgid, rjid, odjeljenjeid, rmestoid and radnikid. On a bad field it shows a
     * message, moves focus there and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtGodina)
            return true;
        // Only the text length is checked, not the value of the year.
        if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        if (aControl == txtMesec)
            return true;
        // A blank or 0 month gets its own message. Any other value must be 1 to 12 to pass the
        // range test.
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (mesec < 1 || mesec > 12) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else {

            if (aControl == txtRbob)
                return true;

            // The start month row is looked up by GODINA, MESEC and RBOB, plus SIFRAP when
            // Opcije.mesecpred is set. An empty NAZIV afterwards is treated as a month that does
            // not exist.
            if (Opcije.mesecpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);
            CursorTableModel rs = readTab("mesec");
            boolean result = !rs.isEmpty();
            txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            if (txtMesec_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            // Reaching the end-year field only sets a hint in txtPomoc. The end period is checked
            // once focus moves past it.
            if (aControl == txtGodinaDo) {
            	txtPomoc.setText("NAPOMENA: Unesite godinu do koje želite pokrenuti "+Nazivi.izvještaj(false)+" !");
                return true;
            }
            if (txtGodinaDo.getText().length() < 4) {
                SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
                SwingUtil.setFocusTo(txtGodinaDo, true);
                return false;
            }
            if (aControl == txtMesecDo) {
                txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" do kojeg želite pokrenuti "+Nazivi.izvještaj(false)+" !");
                return true;
            }
            if (mesecdo == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesecDo, true);
                return false;
            } else if (mesecdo < 1 || mesecdo > 12) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
                SwingUtil.setFocusTo(txtMesecDo, true);
                return false;
            }
            if (aControl == txtRbobDo)
                return true;

            // Unlike the start month, an end month with no row is not an error. txtMesecDo_naziv
            // is just cleared, and printPressed still uses mesecdo as typed.
            if (Opcije.mesecpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("GODINA", godinado);
            dodajUslov("MESEC", mesecdo);
            dodajUslov("RBOB", rbobdo);
            rs = readTab("mesec");
            result = !rs.isEmpty();
            txtMesecDo_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");

            if (aControl == txtOpstina)
                return true;
            // A non-zero code whose name field is empty counts as not found. Code 0 means no
            // filter. The org, rj, odjeljenje, rmesto and kv checks below follow the same rule.
            if (opstina != 0 && txtOpstina_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtOpstina, true);
                return false;
            }
            if (aControl == txtOrg)
                return true;
            if (org != 0 && txtOrg_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtOrg, true);
                return false;
            }
            /***Uzmi org_id**********************************/
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            // When this lookup finds no row, orgid becomes 0 and printPressed leaves out the
            // O.ORGID and R.ORGID filters.
            dodajUslov("SIFRA", org);
            rs = findCol("org", "ID");
            result = !rs.isEmpty();
            orgid = result ? rs.getIntAtCol("ID") : 0;
            // Entering txtRj re-binds its browse list to orgid. Under OPCIJA_BOLNICA the name
            // listener is also re-bound to key rj by ORGID instead of SIFRAP, matching how rjid is
            // looked up just below.
            if (aControl == txtRj){
                KeyListeners.poveziBrowseRj(txtRj, application, orgid);
                if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)){
                    NazivPoKljucuListener.razvezi(txtRj);
                    NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);               
                }                   	
                return true;
            } else if (rj != 0 && txtRj_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !": "Ne postoji rj pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtRj, true);
                return false;
            }
            /***Uzmi rj_id************************************/
            if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
                dodajUslov("ORGID", orgid);
            else
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            
            // rjid stays 0 when rj is 0 or is not found for the ORGID or SIFRAP key chosen above.
            dodajUslov("SIFRA", rj);
            rs = findCol("rj", "ID");
            result = !rs.isEmpty();
            rjid = result ? rs.getIntAtCol("ID") : 0;            
		    // The odjeljenje check and id lookup run only when the field exists. odjeljenjeid is
		    // read with readTab rather than findCol, but from the same ID column.
		    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
		    if (aControl == txtOdjeljenje) {
		        return true;
		    } else if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0) {
		        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji  " + Nazivi.odjeljenje(false) + "  pod tom šifrom!");
		        SwingUtil.setFocusTo(txtOdjeljenje, true);
		        return false;
		    }
		    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    dodajUslov("SIFRA", odjeljenje);
		    rs = readTab("odjeljenje");
		    result = !rs.isEmpty();
		    odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;
		    }
            // Reaching txtRmesto only shows a hint that leaving the field blank covers all radna
            // mjesta.
            if (aControl == txtRmesto){ 
            	txtPomoc.setText("NAPOMENA: Unesite radno "+Nazivi.mjesto(false)+" radnika za koje želite "+Nazivi.izvještaj(false)+". Preskočite ovo polje u slučaju da želite "+Nazivi.izvještaj(false)+" za sva radna "+Nazivi.mjesta(false));
                return true;
            }else if (rmesto != 0 && txtRmesto_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radno "+Nazivi.mjesto(false)+" pod tom šifrom !");
                SwingUtil.setFocusTo(txtRmesto, true);
                return false;
            }
            
            /***Uzmi rmesto_id*******************************/
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", rmesto);
            rs = findCol("radnomesto", "ID");
            result = !rs.isEmpty();
            rmestoid=result ? rs.getIntAtCol("ID") : 0;
            SystemOut.println("prikazi radno mesto: "+rmestoid);

            // kv, like opstina, is never turned into an id. printPressed binds the typed code
            // itself against R.KV and O.OPSTINA.
            if (aControl == txtKv)
                return true;
            if (kv != 0 && txtKv_naziv.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji stručna sprema pod tom šifrom.");
                SwingUtil.setFocusTo(txtKv, true);
                return false;
            }
            if (aControl == txtRadnik)
                return true;
            /***Uzmi radnik_id*******************************/ 
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnik);
            rs = readTab("radnici");
            result = !rs.isEmpty();
            radnikid = result ? rs.getIntAtCol("ID") : 0;
            String ime = result ? rs.getStringAtCol("IME") : "";
            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
            String otac = result ? rs.getStringAtCol("OTAC") : "";
            // A non-zero radnik code with no row fails the check. Otherwise the name field gets
            // PREZIME, OTAC and IME joined by spaces, which is just two spaces when no row was
            // found.
            if (radnik != 0 && !result) {
                txtRadnik_naziv.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                SwingUtil.setFocusTo(txtRadnik, true);
                return false;
            } else
                txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);

        }
        return true;
    }

    /**
     * Builds the report header values, the parameter list and the SQL from the ids that
     * unosIspravanDo has just refreshed. It then loads pom_kartica, updates the table and saldo
     * fields, and prepares a printed report for every name except XSLPOMJESECU.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        // The full check and id resolution run here, so a bad field aborts before any SQL is
        // built.
        if (!unosIspravanDo(aControl))
            return;
        SystemOut.println("PRINT OK");
        
        // paramsMap carries labels and header values to PripremiReport. "SVE" marks a filter left
        // blank.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("opcije_bruto", Opcije.bruto);
        paramsMap.put("godina_od", "GODINA OD:"+godina);
        paramsMap.put("godina_do", "GODINA DO:"+godinado);
        paramsMap.put("mjesec_od", Nazivi.MJESEC(false)+" OD:"+mesec);
        paramsMap.put("mjesec_do", Nazivi.MJESEC(false)+" DO:"+mesecdo);
        // rj and rj_naziv differ only when rj is 0: rj becomes SVE while rj_naziv keeps whatever
        // text the name field holds.
        paramsMap.put("rj",rj != 0 ? (txtRj_naziv.getText().trim()):"SVE");
        paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());
        
        paramsMap.put("naziv_orgjedinice", org != 0 ? (txtOrg_naziv.getText().trim()):"SVE");
        paramsMap.put("org_label", "Org. jed:");
        paramsMap.put("rj_label", "RJ:");
        paramsMap.put("odjeljenje", (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ? odjeljenje: 0 );
        // Without the odjeljenje checks these keys still exist, holding 0 or empty strings.
        paramsMap.put("odj_naziv", (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ? odjeljenje != 0 ? (txtOdje_naziv.getText().trim()):"SVE" : "" );
        paramsMap.put("odj_label", (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) ? Nazivi.Odjeljenje(true):"");
        
        // filteri joins the rmesto name and the mode into one line. Ukupno adds nothing, so with
        // no rmesto and Ukupno selected the value is empty.
        paramsMap.put("filteri", (rmesto != 0 ? "R. " + Nazivi.mjesto(true) + txtRmesto_naziv.getText().trim() + ";" : "")+(radioBezIsplata.isSelected() ? " BEZ ISPLATA;" : "")+(radioIsplate.isSelected() ? "  ISPLATE;" : ""));
        paramsMap.put("kv", kv != 0 ? (txtKv_naziv.getText().trim()):"SVE");
       
        ArrayList<Object> params = new ArrayList<Object>();

        // One parameter set is added per derived table T, T0, T1 and T2, in the order their
        // placeholders appear: company, start year and month, end year and month, rbob from and to,
        // then the optional worker, org, rj, department, workplace, municipality and qualification
        // ids. An optional value is added only when it is non-zero, matching the fragments that
        // add a "?" for it. Reordering either side shifts every later binding.
        for (int i = 0; i < 4; i++) {
            params.add(Procedure.sifra_preduzeca);
            
            params.add(godina);
            params.add(mesec);
            params.add(godinado);
            params.add(mesecdo);
            params.add(rbob);
            params.add(rbobdo);
            if (radnikid != 0)
                params.add(radnikid);
	        if (orgid != 0)
	            params.add(orgid);
	        if (rjid != 0)
	            params.add(rjid);
	        if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
	            params.add(odjeljenjeid);
            if (rmestoid != 0)
                params.add(rmestoid);
            if (opstina != 0)
                params.add(opstina);
            if (kv != 0)
                params.add(kv);
        }
        //POREZ I DOPRINOSI
       String porezi_doprinosi = " SUM(IF(P.POREZ = 'D', OP.IZNOS-OP.IZNOS, OP.IZNOS)) DOPRINOSI ,  SUM(IF(P.POREZ = 'D', OP.IZNOS, OP.IZNOS-OP.IZNOS))POREZ ";
       // Each obr_porez row is routed by P.POREZ: 'D' rows go to POREZ and all others to
       // DOPRINOSI, with X-X adding zero of the same type. Bez isplata subtracts the share
       // PROCENAT*BRUTOAV/100, or PROCENAT*POROSNOVAV/100 capped by LEAST at IZNOS for POREZ;
       // Isplate keeps only that share. Example: IZNOS 100, PROCENAT 10, BRUTOAV 300 gives a share
       // of about 30, so about 70 versus 30.
       if (radioBezIsplata.isSelected()) porezi_doprinosi = " (SUM(IF(P.POREZ = 'D', OP.IZNOS-OP.IZNOS, OP.IZNOS-(OP.PROCENAT*O.BRUTOAV/100+0.00000000001)))) DOPRINOSI ,  (SUM(IF(P.POREZ = 'D', OP.IZNOS-LEAST(OP.IZNOS,OP.PROCENAT*O.POROSNOVAV/100+0.00000000001), OP.IZNOS-OP.IZNOS))) POREZ ";
       if (radioIsplate.isSelected()) porezi_doprinosi = " SUM(IF(P.POREZ = 'D', OP.IZNOS-OP.IZNOS, (OP.PROCENAT*O.BRUTOAV/100+0.00000000001))) DOPRINOSI ,  (SUM(IF(P.POREZ = 'D', LEAST(OP.IZNOS,(OP.PROCENAT*O.POROSNOVAV/100+0.00000000001)), OP.IZNOS-OP.IZNOS)))POREZ ";

       
       
       // The department condition is added only under either department flag. Its "?" sits
       // between the rj and workplace conditions, which is where params places odjeljenjeid.
       String sql_where_dodatni = "";
       if (Dodatak.vodovod_bijeljina() || Dodatak.piramida()) {
    	   sql_where_dodatni = (odjeljenjeid != 0  ? " AND (O.ODJELJENJEID = ? )" : "");
       }
       
       
		// The default grouping serves ObavezeOrgRjRadnici and XSLPOMJESECU. The Rj reports are
		// matched by exact name, and both spellings are listed so the _SaOslPor buttons group the
		// same way.
		String group_order = " GROUP BY ORG,RJ,RADNIK ORDER BY ORG,RJ,RADNIK ";
		if (aReport.equals("ObavezeRjRadnici") || aReport.equals("ObavezeRjRadnici_SaOslPor"))
			group_order = " GROUP BY RJ,RADNIK ORDER BY RJ,RADNIK ";
		if (aReport.equals("ObavezeRj") || aReport.equals("ObavezeRj_SaOslPor"))
			group_order = " GROUP BY RJ ORDER BY RJ ";
        // The Excel export runs first and writes one sheet per month. The code then falls through
        // to build and run the normal period query, so XSLPOMJESECU also refreshes the table and
        // the saldo fields.
        if(aReport.equalsIgnoreCase("XSLPOMJESECU")){ 
            // The per-month query compares M.MESEC to a literal, so each parameter set holds only
            // sifra_preduzeca, godina, rbob and rbobdo, then the same optional ids in the same
            // order as params. godinado is not bound, so every month is taken from the start year.
            ArrayList<Object> params_xls = new ArrayList<>();           
        	 
            for (int i = 0; i < 4; i++) {
                params_xls.add(Procedure.sifra_preduzeca);
                params_xls.add(godina);
                params_xls.add(rbob);
                params_xls.add(rbobdo);
                if (radnikid != 0)
                    params_xls.add(radnikid);
    	        if (orgid != 0)
    	            params_xls.add(orgid);
    	        if (rjid != 0)
    	            params_xls.add(rjid);
    	        if ((Dodatak.vodovod_bijeljina() || Dodatak.piramida()) && odjeljenjeid != 0)
    	            params_xls.add(odjeljenjeid);
                if (rmestoid != 0)
                    params_xls.add(rmestoid);
                if (opstina != 0)
                    params_xls.add(opstina);
                if (kv != 0)
                    params_xls.add(kv);
            }
                
            // Counts months from mesec to mesecdo inclusive: 3 to 5 gives 6-4+1 = 3. An end month
            // before the start gives 0 or less, and then the loop writes nothing.
            int meseci = (mesecdo+1)-(mesec+1)+1;
            int trenutniMjesec=mesec;
            // Each pass queries trenutniMjesec. The first write creates the file with Write, and
            // later writes add sheets. Every month but the last is written inside the loop. For 3
            // to 5, months 3 and 4 are written at i = 0 and 1, and month 5 is written after the
            // loop.
            for (int i = 0; i < meseci; i++) {
            	
    		// For one month, four derived tables grouped per RADNIK and month row are built. T
    		// sums obracun figures. T0 holds avans-side figures, driven by avans under Isplate and
    		// by obracun otherwise. T1 sums radnisati BROJSATI by vrstasati flags. T2 holds the
    		// obr_porez split from porezi_doprinosi. The comma joins with the MESECID and RADNIKID
    		// equalities act as inner joins, so a row missing from any table is dropped. @b and @c
    		// number the rows, each reset to 0 by its derived table.
    		String sql = "SELECT " + " CAST(@c := @c + 1 AS SIGNED INTEGER) AS RBR, " +"TA.GODINA, TA.RADNIK, TA.IME, TA.PREZIME," + "(SUM(TA.BRSATI)) BRSATI,"+"SUM(TA.BRUTO) BRUTO,"
        			+ " SUM(TA.DOPRINOSI)DOPRINOSI," 
        			+ " SUM(TA.POREZ) POREZ,"
        			+" SUM(TA.NETO)NETO, "               			
        			+" SUM(TA.OBUSTAVE)OBUSTAVE, "   
        			+" SUM(TA.ISPLATA)ISPLATA "                			
        			+" FROM "
        			+" (SELECT "+"  @c := 0) c,"+"(" 
					+ "SELECT  CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, "  
					+ "'"+godina+"' GODINA, '"+mesec+"' MESEC, '"+txtMesec_naziv.getText().trim()+"' M_NAZIV, '"+godinado+"' GODINA_DO, '"+mesecdo+"' MESEC_DO, '"+txtMesecDo_naziv.getText().trim()+"' M_NAZIV_DO, "
					+ "T.ORG, T.ORG_NAZIV, T.RJ, T.RJ_NAZIV, T.RADNIK, T.IME, T.PREZIME,  "
					+ "T1.BRSATI,"
					+(radioIsplate.isSelected()? "T0.BRUTO,":(radioBezIsplata.isSelected()?"(T.BRUTO-T0.BRUTO)BRUTO,":"T.BRUTO,"))
					+"ROUND(T2.DOPRINOSI,2)DOPRINOSI, "
					+" ROUND(T2.POREZ,2) POREZ,"
					+(radioIsplate.isSelected()? "T0.NETO,":(radioBezIsplata.isSelected()?"(T.NETO-IFNULL(T0.NETO,T.NETO-T.NETO))NETO,":"T.NETO,"))
												
					+(Dodatak.zunsrs()?(radioIsplate.isSelected()? "T0.OSLOB_POREZ,":(radioBezIsplata.isSelected()?"(T.OSLOB_POREZ-IFNULL(T0.OSLOB_POREZ,T.OSLOB_POREZ-T.OSLOB_POREZ))OSLOB_POREZ,":"T.OSLOB_POREZ,")):"")
					
					+(radioIsplate.isSelected()? "T0.OBUSTAVE,":(radioBezIsplata.isSelected()?"(T.OBUSTAVE-IFNULL(T0.OBUSTAVE,T.OBUSTAVE-T.OBUSTAVE))OBUSTAVE,":"T.OBUSTAVE,"))
					
					+(radioIsplate.isSelected()? "T0.ISPLATA ":(radioBezIsplata.isSelected()?"(T.ISPLATA)ISPLATA ":"(T.ISPLATA+IFNULL(T0.ISPLATA,T.ISPLATA-T.ISPLATA)) ISPLATA "))
		
					+" FROM "
					 //BRUTO, NETO, OBUSTAVE, SUM(ISPLATA)ISPLATA
					+" (SELECT " + "  @b := 0) b,"
					+ " (SELECT  O.MESECID, ORG.SIFRA ORG, ORG.NAZIV ORG_NAZIV, RJ.SIFRA RJ, RJ.NAZIV RJ_NAZIV, O.RADNIKID,M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV,"
					+ " R.SIFRA RADNIK, R.PREZIME, R.IME, OP.SIFRAPP OPSTINA,"
					+ " SUM(O.BRUTO) BRUTO,"
					+(Opcije.bruto ? " SUM(O.POREZOSNOV-O.POREZ) NETO, " : " SUM(O.POREZOSNOV) NETO, ")
					+(Dodatak.zunsrs()?"SUM(O.OSLOB_POREZ) OSLOB_POREZ,":"")
					+ " SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA) OBUSTAVE,"
					+" SUM(O.NETOIZNOS" 
					+"+(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) "
					+"FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID "
   					+ "WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' "
					+ "),0) "
    				+ " * IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))) ISPLATA "
					+"  FROM "
					+ " obracun AS O "
					+ " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
					+ " LEFT OUTER JOIN mesec AS M ON M.ID = O.MESECID"
					+ " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
					+ " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
					+ " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
					+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
					+ " LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"
					+ " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
					+" WHERE M.SIFRAP = ? "
					+ " AND M.GODINA =? "
					+ " AND M.MESEC="+trenutniMjesec
					+ " AND M.RBOB BETWEEN ? AND ? "
					+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
			        + (orgid != 0 ? " AND O.ORGID=? " : "")
			        + (rjid != 0 ? " AND O.RJID=? " : "")	 
        			+ sql_where_dodatni
					+ (rmestoid != 0 ? " AND (O.RADNOMESTOID = ? )" : "")
					+ (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
					+ (kv != 0 ? " and R.KV = ?" : " ")
                    + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
					+") T , "
					//BRUTO, NETO, ISPLATA
					+" (SELECT  O.MESECID, ORG.SIFRA ORG, ORG.NAZIV ORG_NAZIV, RJ.SIFRA RJ, RJ.NAZIV RJ_NAZIV, O.RADNIKID,M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV,"
					+ " R.SIFRA RADNIK, R.PREZIME, R.IME, OP.SIFRAPP OPSTINA,"
					+ " ROUND((O.BRUTOAV + (O.FZORAZ*O.AVANS/(O.NETONAKNAD+O.AVANS))),2) BRUTO,"
					+(Opcije.bruto ? " (O.AKONTACIJA) NETO,  " : " (IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)) NETO,  ")
					+(Dodatak.zunsrs()?"SUM(A.OSLOB_POREZ) OSLOB_POREZ,":"")
					+" ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) " 
					+"*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2) OBUSTAVE,"
					
					+ (Opcije.bruto ? " SUM(A.NETO " : " SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)")
					+"-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) " 
					+"FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID "
   					+ "WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) "
    				
    				+ " * "+(Opcije.bruto ? " (A.NETO) " : "IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)") +" / 100, 2)) ISPLATA "
					+ "  FROM "
					+(radioIsplate.isSelected()? "  avans AS A":" obracun AS O")
					+(radioIsplate.isSelected()? " LEFT OUTER JOIN obracun AS O ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID ": " LEFT OUTER JOIN  avans AS A ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID ")
					+ " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
					+ " LEFT OUTER JOIN mesec AS M ON M.ID = "+(radioIsplate.isSelected()? "A.MESECID" : "O.MESECID")
					+ " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
					+ " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
					+ " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
					+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
					+ " LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"
					+ " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
					+ " WHERE M.SIFRAP = ? "
					+ " AND M.GODINA =? "
					+ " AND M.MESEC="+trenutniMjesec
					+ " AND M.RBOB BETWEEN ? AND ? "
					+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
			        + (orgid != 0 ? " AND O.ORGID=? " : "")
			        + (rjid != 0 ? " AND O.RJID=? " : "")                           
			        + sql_where_dodatni
			        + (rmestoid != 0 ? " AND (O.RADNOMESTOID = ? )" : "")
					+ (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
					+ (kv != 0 ? " and R.KV = ?" : " ")
                    + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
					+") T0 , "
					
					
					//BRSATI
					+ " (SELECT  RS.MESECID, ORG.SIFRA ORG, RJ.SIFRA RJ, RS.RADNIKID, M.GODINA,M.MESEC , M.NAZIV AS M_NAZIV,R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,O.OPSTINA, O.OPSTINAP,"
					+(radioIsplate.isSelected()? (Dodatak.zunsrs() ? " SUM(IF(VS.TOPLI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BRSATI " : " SUM(RS.BROJSATI-RS.BROJSATI)BRSATI "): " SUM(IF(VS.SAMOSTALNI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BRSATI ")
					+ " FROM "
					+ " radnisati  AS RS "
					+ " LEFT OUTER JOIN obracun AS O ON RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
					+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
					+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI = VS.SIFRA "
					+ " LEFT OUTER JOIN mesec AS M  ON RS.MESECID = M.ID "
					+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
					+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
					+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
					+ " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
					+" WHERE M.SIFRAP = ? "
					+ " AND M.GODINA =? "
					+ " AND M.MESEC="+trenutniMjesec
					+ " AND M.RBOB BETWEEN ? AND ? "
					+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
			        + (orgid != 0 ? " AND R.ORGID=? " : "")
			        + (rjid != 0 ? " AND R.RJID=? " : "")
        			+ sql_where_dodatni
					+ (rmestoid != 0? " AND (O.RADNOMESTOID = ? )" : "")
					+ (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
					+ (kv != 0 ? " and R.KV = ?" : " ")				
                    + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
					+") T1, "
					
					//DOPRINOSI, PORESI
					+ " (SELECT OP.MESECID, OP.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME,OP.OPSTINA, "
					+ porezi_doprinosi 
					+ " FROM "
					+ " obr_porez  AS OP "
					+ " LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID "
					+ " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
					+ " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
					+ " LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID "
					+ " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
					+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
					+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
					+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
					+ " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
					+ " WHERE M.SIFRAP = ? "
					+ " AND M.GODINA =? "
					+ " AND M.MESEC="+trenutniMjesec
					+ " AND M.RBOB BETWEEN ? AND ? "
					+ (radnikid != 0 ? " AND O.RADNIKID=? " : "")
			        + (orgid != 0 ? " AND R.ORGID=? " : "")
			        + (rjid != 0 ? " AND R.RJID=? " : "")
			        + sql_where_dodatni
		            + (rmestoid != 0 ? " AND (O.RADNOMESTOID = ? )" : "")
		            + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")                           
					+ (kv != 0 ? " and R.KV = ?" : " ")
                    + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
					+") T2"	
					+ " WHERE"
					+ " T0.MESECID=T.MESECID AND T0.RADNIKID=T.RADNIKID AND "
					+ " T1.MESECID=T.MESECID AND T1.RADNIKID=T.RADNIKID AND "
					+ " T.MESECID=T2.MESECID AND T.RADNIKID=T2.RADNIKID "
					+" ORDER BY RADNIK,MESEC "
        			+ ")TA  "
					+ group_order;

        	// The month's query runs twice. This first run only feeds the column sums in saldo;
        	// the second, preceded by SET @brojac=0, supplies the rows written to the sheet.
        	CursorTableModel rs_saldo = DataCollector.vratiKursorZa(sql, params_xls);
        	Map<String, Double> saldaXls = Procedure.vratiSaldoZaKolone(rs_saldo, new String[] { "BRSATI", "BRUTO", "DOPRINOSI", "POREZ", "NETO", "OBUSTAVE", "ISPLATA" });
        	// Rebuilt on every pass, so each sheet's extra row carries only that month's sums.
        	saldo = new Vector<Object>();
    		saldo.add(null);
    		saldo.add(null);
    		saldo.add(null);
    		saldo.add(null);
    		saldo.add(null);
    		saldo.add(saldaXls.get("BRSATI"));
    		saldo.add(saldaXls.get("BRUTO"));
    		saldo.add(saldaXls.get("DOPRINOSI"));
    		saldo.add(saldaXls.get("POREZ"));
    		saldo.add(saldaXls.get("NETO"));
    		saldo.add(saldaXls.get("OBUSTAVE"));
    		saldo.add(saldaXls.get("ISPLATA"));
                pom_kartica_xls_po_pmjesecu= DataCollector.vratiKursorZa("SET @brojac=0 ", sql, params_xls);
                // For a single month the lone sheet is written here with the boolean argument
                // true. That argument is true only on the last write; for longer ranges the last
                // month is handled after the loop.
                if((meseci==1?i<meseci:i<meseci-1)){
                pom_kartica_xls_po_pmjesecu.addRow(saldo);
                if(i==0){
	                XlsWrite.Write(pom_kartica_xls_po_pmjesecu, "./excel_java_izv_po_mjesecima.xls", (meseci==1?true:false), i, vratiMjesec(trenutniMjesec));
	            }else{
	                XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_izv_po_mjesecima.xls", false, i,vratiMjesec(trenutniMjesec));
	            }
                }
                // Advanced after every pass, so after the loop it is one past the last month,
                // which is why trenutniMjesec-1 is used below.
                trenutniMjesec++;
            }
                        // mesecdo-mesec is both the last sheet index and the test for a range of
                        // several months. For 3 to 5 it is 2, matching i = 2 of the last pass,
                        // whose cursor and saldo are still held here.
                        int mjeseci=mesecdo-mesec;
                        if (mjeseci > 0){                           
                            pom_kartica_xls_po_pmjesecu.addRow(saldo);
                        XlsWrite.addSheet(pom_kartica_xls_po_pmjesecu, "./excel_java_izv_po_mjesecima.xls", true, mjeseci,vratiMjesec(trenutniMjesec-1));   
                        }
           }
        // Same four derived tables as the per-month query, but filtered on GODINA*100+MESEC
        // between the two bound pairs, so a range may cross years: Y month 11 to Y+1 month 2 spans
        // Y*100+11 to (Y+1)*100+2. Isplate takes T0 alone. Bez isplata subtracts T0 from T for
        // BRUTO, NETO, OBUSTAVE and OSLOB_POREZ and keeps T.ISPLATA. Ukupno adds T0's ISPLATA to
        // T. Worker columns appear only for "Radnici" names.
        String sql = "SELECT " + " CAST(@c := @c + 1 AS SIGNED INTEGER) AS RBR, " + "TA.GODINA, TA.MESEC, TA.M_NAZIV, TA.GODINA_DO, TA.MESEC_DO, TA.M_NAZIV_DO, TA.ORG, TA.ORG_NAZIV, TA.RJ, TA.RJ_NAZIV, " + (aReport.contains("Radnici") ? " TA.RADNIK, TA.IME, TA.PREZIME,  " : "")
        + "(SUM(TA.BRSATI)) BRSATI,"
        + "SUM(TA.BRUTO) BRUTO,"
        + " SUM(TA.DOPRINOSI)DOPRINOSI,"       
        + " SUM(TA.POREZ) POREZ,"
        +" SUM(TA.NETO)NETO, "                 
        +(Dodatak.zunsrs() ? " SUM(TA.OSLOB_POREZ)OSLOB_POREZ, " : "")
        +" SUM(TA.OBUSTAVE)OBUSTAVE, "
        +" SUM(TA.ISPLATA)ISPLATA "        
        +" FROM "
        + " (SELECT "+"  @c := 0) c,(" 
        + "SELECT  CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, "  
        + "'"+godina+"' GODINA, '"+mesec+"' MESEC, '"+txtMesec_naziv.getText().trim()+"' M_NAZIV, '"+godinado+"' GODINA_DO, '"+mesecdo+"' MESEC_DO, '"+txtMesecDo_naziv.getText().trim()+"' M_NAZIV_DO, "
        + "T.ORG, T.ORG_NAZIV, T.RJ, T.RJ_NAZIV, T.RADNIK, T.IME, T.PREZIME,  "
        + "T1.BRSATI,"
		+(radioIsplate.isSelected() ? "T0.BRUTO,":(radioBezIsplata.isSelected()?"(T.BRUTO-T0.BRUTO)BRUTO,":"T.BRUTO,"))
		+"ROUND(T2.DOPRINOSI,2)DOPRINOSI, "
		+" ROUND(T2.POREZ,2) POREZ,"
		+(radioIsplate.isSelected() ? "T0.NETO,":(radioBezIsplata.isSelected()?"(T.NETO-IFNULL(T0.NETO,T.NETO-T.NETO))NETO,":"T.NETO,"))
		
		+(Dodatak.zunsrs()?(radioIsplate.isSelected() ? "T0.OSLOB_POREZ,":(radioBezIsplata.isSelected()?"(T.OSLOB_POREZ-IFNULL(T0.OSLOB_POREZ,T.OSLOB_POREZ-T.OSLOB_POREZ))OSLOB_POREZ,":"T.OSLOB_POREZ,")):"")
		
		+(radioIsplate.isSelected() ? "T0.OBUSTAVE,":(radioBezIsplata.isSelected()?"(T.OBUSTAVE-IFNULL(T0.OBUSTAVE,T.OBUSTAVE-T.OBUSTAVE))OBUSTAVE,":"T.OBUSTAVE,"))
		
		+(radioIsplate.isSelected() ? "T0.ISPLATA ":(radioBezIsplata.isSelected()?"(T.ISPLATA)ISPLATA ":"(T.ISPLATA+IFNULL(T0.ISPLATA,T.ISPLATA-T.ISPLATA)) ISPLATA "))
        +" FROM "
        //BRUTO, NETO, OBUSTAVE, SUM(ISPLATA)ISPLATA
        +" (SELECT " + "  @b := 0) b,"
        + " (SELECT  O.MESECID, ORG.SIFRA ORG, ORG.NAZIV ORG_NAZIV, RJ.SIFRA RJ, RJ.NAZIV RJ_NAZIV, O.RADNIKID,M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV,"
        + " R.SIFRA RADNIK, R.PREZIME, R.IME, OP.SIFRAPP OPSTINA,"
        + " SUM(O.BRUTO) BRUTO,"
        +(Opcije.bruto ? " SUM(O.POREZOSNOV-O.POREZ) NETO, " : " SUM(O.POREZOSNOV) NETO, ")
        +(Dodatak.zunsrs()?"SUM(O.OSLOB_POREZ) OSLOB_POREZ,":"")
        + " SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA) OBUSTAVE,"
        + " SUM(O.NETOIZNOS" 
        +"+(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) "
        +"FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID "
                    + "WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' "
        + "),0) "
                    + " * IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2))) ISPLATA "
        +"  FROM "
        + " obracun AS O "
        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
        + " LEFT OUTER JOIN mesec AS M ON M.ID = O.MESECID"
        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
        + " LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"
        + " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
        +" WHERE M.SIFRAP = ? "
        + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) "
        + " AND (?*100+?) "
        + " AND M.RBOB BETWEEN ? AND ? "
        + (radnikid != 0 ? " AND O.RADNIKID=? " : "")
        + (orgid != 0 ? " AND O.ORGID=? " : "")
        + (rjid != 0 ? " AND O.RJID=? " : "")
        + sql_where_dodatni
        + (rmestoid != 0 ? " AND (O.RADNOMESTOID = ? )" : "")
        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
        + (kv != 0 ? " and R.KV = ?" : " ")
                    + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
        +") T , "
        //BRUTO, NETO, ISPLATA
        +" (SELECT  O.MESECID, ORG.SIFRA ORG, ORG.NAZIV ORG_NAZIV, RJ.SIFRA RJ, RJ.NAZIV RJ_NAZIV, O.RADNIKID,M.GODINA, M.MESEC, M.NAZIV AS M_NAZIV,"
        + " R.SIFRA RADNIK, R.PREZIME, R.IME, OP.SIFRAPP OPSTINA,"
        + " ROUND((O.BRUTOAV + (O.FZORAZ*O.AVANS/(O.NETONAKNAD+O.AVANS))),2) BRUTO,"
        +(Opcije.bruto ? " (O.AKONTACIJA) NETO,  " : " (IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)) NETO,  ")
        +(Dodatak.zunsrs()?"SUM(A.OSLOB_POREZ) OSLOB_POREZ,":"")
        +" ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) " 
        +"*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2) OBUSTAVE,"
        + (Opcije.bruto ? " SUM(A.NETO " : " SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)")
        +"-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) " 
        +"FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID "
                   + "WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) "
                   + " * "+(Opcije.bruto ? " (A.NETO) " : "IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)") +" / 100, 2)) ISPLATA "
        + "  FROM "
        +(radioIsplate.isSelected()? "  avans AS A":" obracun AS O")
        +(radioIsplate.isSelected()? " LEFT OUTER JOIN obracun AS O ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID ": " LEFT OUTER JOIN  avans AS A ON A.MESECID=O.MESECID AND A.RADNIKID=O.RADNIKID ")
        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "
        + " LEFT OUTER JOIN mesec AS M ON M.ID = "+(radioIsplate.isSelected()? "A.MESECID" : "O.MESECID")
        + " LEFT OUTER JOIN org AS ORG  ON O.ORGID = ORG.ID "
        + " LEFT OUTER JOIN rj AS RJ ON O.RJID=RJ.ID "
        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
        + " LEFT OUTER JOIN opstina AS OP ON IF(R.OPSTINAP<>0,R.OPSTINAP=OP.SIFRA , R.OPSTINA=OP.SIFRA)"
        + " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
        + " WHERE M.SIFRAP = ? "
        + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) "
        + " AND (?*100+?) "
        + " AND M.RBOB BETWEEN ? AND ? "
        + (radnikid != 0 ? " AND O.RADNIKID=? " : "")
        + (orgid != 0 ? " AND O.ORGID=? " : "")
        + (rjid != 0 ? " AND O.RJID=? " : "")                           
        + sql_where_dodatni
        + (rmestoid != 0 ? " AND (O.RADNOMESTOID = ? )" : "")
        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
        + (kv != 0 ? " and R.KV = ?" : " ")
                    + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
        +") T0 , "

        //BRSATI
        + " (SELECT  RS.MESECID, ORG.SIFRA ORG, RJ.SIFRA RJ, RS.RADNIKID, M.GODINA,M.MESEC , M.NAZIV AS M_NAZIV,R.SIFRA RADNIK,R.JMBG, R.PREZIME, R.IME,O.OPSTINA, O.OPSTINAP,"
        +(radioIsplate.isSelected() ? (Dodatak.zunsrs() ? " SUM(IF(VS.TOPLI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BRSATI " : " SUM(RS.BROJSATI-RS.BROJSATI)BRSATI "): " SUM(IF(VS.SAMOSTALNI='D',RS.BROJSATI,RS.BROJSATI-RS.BROJSATI))BRSATI ")
        + " FROM "
	+ " radnisati  AS RS "
	+ " LEFT OUTER JOIN obracun AS O ON RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "
	+ " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
	+ " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI = VS.SIFRA "
	+ " LEFT OUTER JOIN mesec AS M  ON RS.MESECID = M.ID "
	+ " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
	+ " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
	+ " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
	+ " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
        +" WHERE M.SIFRAP = ? "
        + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) "
        + " AND (?*100+?) "
        + " AND M.RBOB BETWEEN ? AND ? "
        + (radnikid != 0 ? " AND O.RADNIKID=? " : "")
        + (orgid != 0 ? " AND R.ORGID=? " : "")
        + (rjid != 0 ? " AND R.RJID=? " : "")
        + sql_where_dodatni
	+ (rmestoid != 0? " AND (O.RADNOMESTOID = ? )" : "")
	+ (opstina != 0 ? " AND (O.OPSTINA=? )" : "")
        + (kv != 0 ? " and R.KV = ?" : " ")
        + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
        +") T1, "

        //DOPRINOSI, PORESI
        + " (SELECT OP.MESECID, OP.RADNIKID, M.GODINA, M.MESEC , M.NAZIV AS M_NAZIV, R.SIFRA RADNIK, R.JMBG, R.PREZIME, R.IME,OP.OPSTINA, "
        + porezi_doprinosi 
        + " FROM "
        + " obr_porez  AS OP "
        + " LEFT OUTER JOIN obracun AS O ON OP.MESECID = O.MESECID AND OP.RADNIKID = O.RADNIKID "
        + " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID "
        + " LEFT OUTER JOIN radnomesto as RM ON R.RADNOMESTOID=RM.ID "
        + " LEFT OUTER JOIN porez AS P ON OP.POREZID = P.ID "
        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID "
        + " LEFT OUTER JOIN org AS ORG ON R.ORGID = ORG.ID "
        + " LEFT OUTER JOIN rj AS RJ ON R.RJID = RJ.ID "
        + " LEFT OUTER JOIN mesto AS ME ON R.MESTO = ME.SIFRA "
        + " LEFT OUTER JOIN kv as KV ON R.KV=KV.SIFRA "
        + " WHERE M.SIFRAP = ? "
        + " AND (M.GODINA*100+M.MESEC) BETWEEN (?*100+?) "
        + " AND (?*100+?) "
        + " AND M.RBOB BETWEEN ? AND ? "
        + (radnikid != 0 ? " AND O.RADNIKID=? " : "")
        + (orgid != 0 ? " AND R.ORGID=? " : "")
        + (rjid != 0 ? " AND R.RJID=? " : "")
        + sql_where_dodatni
        + (rmestoid != 0 ? " AND (O.RADNOMESTOID = ? )" : "")
        + (opstina != 0 ? " AND (O.OPSTINA=? )" : "")                           
        + (kv != 0 ? " and R.KV = ?" : " ")
        + " GROUP BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB ORDER BY R.SIFRA, M.GODINA, M.MESEC,M.RBOB "
        +") T2"	
        + " WHERE"
        + " T0.MESECID=T.MESECID AND T0.RADNIKID=T.RADNIKID AND "
        + " T1.MESECID=T.MESECID AND T1.RADNIKID=T.RADNIKID AND "
        + " T.MESECID=T2.MESECID AND T.RADNIKID=T2.RADNIKID "
		+" ORDER BY RADNIK,MESEC "
	+ ")TA  "
        + group_order;

                // pom_kartica now holds the period rows, whatever report name was chosen.
                // configureTable below binds the table to it.
                pom_kartica = DataCollector.vratiKursorZa(sql, params);

        // report is stored because configureTable reads it to decide between worker columns and
        // the RJ_NAZIV column.
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        
        // postavljanje saldo u kolone
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, Dodatak.zunsrs() ? new String[] { "BRSATI", "BRUTO", "DOPRINOSI",  "POREZ",  "NETO",  "OSLOB_POREZ", "OBUSTAVE", "ISPLATA" } :  new String[] { "BRSATI", "BRUTO", "DOPRINOSI",  "POREZ",  "NETO",  "OBUSTAVE", "ISPLATA" });
        // Values from vratiSaldoZaKolone are rounded to two decimals before formatting.
        // OSLOB_POREZ is requested only under zunsrs, matching the columns the query selects.
        txtSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BRSATI"), 2)).trim());
        txtSaldo2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BRUTO"), 2)).trim());
        txtSaldo3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DOPRINOSI"), 2)).trim());
        txtSaldo4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POREZ"), 2)).trim());
        txtSaldo5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NETO"), 2)).trim());
        if (Dodatak.zunsrs()) txtSaldo6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSLOB_POREZ"), 2)).trim());
        txtSaldo7.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OBUSTAVE"), 2)).trim());
        txtSaldo8.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPLATA"), 2)).trim());
        
        // XSLPOMJESECU prepares no printed report; its output is the Excel file, while the table
        // and saldo fields still show the period query.
        if(!aReport.equalsIgnoreCase("XSLPOMJESECU")){
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    protected void configureTable() {
        // Skipped while the model has no columns. Widths of 0, 0, 0 hide a column, and the _DO
        // columns are guarded by containsColum so a cursor without them is left alone.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "M_NAZIV", 0, 0, 0);
            if (pom_kartica.containsColum("GODINA_DO")) {
                SwingUtil.setColumn(tblSpisak, "GODINA_DO", 0, 0, 0);
            }
            if (pom_kartica.containsColum("MESEC_DO")) {
                SwingUtil.setColumn(tblSpisak, "MESEC_DO", 0, 0, 0);
            }
            if (pom_kartica.containsColum("M_NAZIV_DO")) {
                SwingUtil.setColumn(tblSpisak, "M_NAZIV_DO", 0, 0, 0);
            }
            SwingUtil.setColumn(tblSpisak, "ORG", 30, 50, 60);
            SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RJ", 30, 50, 60);
		    // Radnici reports show RADNIK, PREZIME and IME and hide RJ_NAZIV; the others show
		    // RJ_NAZIV and have no worker columns. This must stay in step with the
		    // aReport.contains check in the query's SELECT list.
		    if (report.contains("Radnici")) {
		        SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
		        SwingUtil.setColumn(tblSpisak, "RADNIK", 45, 55, 65);
		        SwingUtil.setColumn(tblSpisak, "PREZIME", 80, 150, 210);
		        SwingUtil.setColumn(tblSpisak, "IME", 80, 150, 210);
		    } else {
		        SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 80, 150, 210);
		    }
            SwingUtil.setColumn(tblSpisak, "BRSATI", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "BRUTO", 80, 90, 110);
            SwingUtil.setColumn(tblSpisak, "DOPRINOSI", 80, 90, 110);
            SwingUtil.setColumn(tblSpisak, "POREZ", 80, 90, 110);
            SwingUtil.setColumn(tblSpisak, "NETO", 80, 90, 110);
            if (Dodatak.zunsrs()) SwingUtil.setColumn(tblSpisak, "OSLOB_POREZ", 80, 90, 110);
            SwingUtil.setColumn(tblSpisak, "OBUSTAVE", 80, 90, 110);
            SwingUtil.setColumn(tblSpisak, "ISPLATA", 80, 90, 110);
        }
        super.configureTable();
    }
    /**
     * Returns the uppercase month label used as the Excel sheet name for values 1 to 12, and an
     * empty string for any other value.
     */
    public String vratiMjesec(int aMjesec){
        String mjesec="";
        switch(aMjesec){
            case 1: mjesec="JANAUR"; break;
            case 2: mjesec="FABRUAR"; break;
            case 3: mjesec="MART"; break;
            case 4: mjesec="APRIL"; break;
            case 5: mjesec="MAJ"; break;
            case 6: mjesec="JUNI"; break;
            case 7: mjesec="JULI"; break;
            case 8: mjesec="AVGUST"; break; 
            case 9: mjesec="SEPTEMBAR"; break;
            case 10: mjesec="OKTOBAR"; break;
            case 11: mjesec="NOVEMBAR"; break; 
            case 12: mjesec="DECEMBAR"; break;
            default:break;
        }
        return mjesec;
   }
}
