/*
 * Maintains the per-period payroll records of the mesec table in a frame that pairs a list with an
 * edit form. The list shows saved periods newest first. The form edits one period, keyed by year,
 * month and Rbob, plus the company code when Opcije.mesecpred is set. Values move between controls
 * and fields through saEkrana and naEkran, while citanje, upis and brisanje build key conditions
 * with dodajUslov and values with dodajUpis before making one table call. unosIspravanDo validates
 * fields in form order and also swaps the correction-coefficient field with the net-calculation
 * flag. Opcije.verzija, Opcije.bruto and Opcije.mesecpred decide which columns are listed, which
 * controls are placed and which values are read or written.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * SQL_LIST filters on NAZIV, and brisanje blanks NAZIV instead of removing rows. Its columns run
 * Godina, Mjesec, then Rbob only in version S, which is the order onItemSelect reads by index.
 * With Opcije.mesecpred, both SQL constants take the company code as their single parameter, which
 * onShow and printPressed supply.
 */
public class RegistarMjeseci extends RegistarFrame {
    // Konstante
    public final static String SQL_LIST = "select GODINA as 'Godina', MESEC as "
            + (Opcije.verzija.equalsIgnoreCase("S") ? "'Mesec', RBOB AS 'Rbob'," : "'Mjesec',")
            + " NAZIV as 'Naziv' , SATI as 'Sati' , CENARADA as 'CenaRada' "
            + "from mesec where  NAZIV<>' '" + (Opcije.mesecpred ? " AND SIFRAP=?" : "") + " order by GODINA DESC,MESEC DESC ";

    //izvjestaj mjeseci
    public final static String SQL_REPORT = "select "
            + "GODINA, MESEC, NAZIV , SATI, CENARADA, STATUS "
            + "from mesec"
            + (Opcije.mesecpred ? " where SIFRAP=?" : "") + " order by GODINA,MESEC ";
    // Model podataka
    private int godina = 0;
    /**
     * Form state for one period, together with the year field above. saEkrana fills it from the
     * controls and citanje fills it from the table; naEkran, upis and staviVidljivo read it.
     */
    private int mesec = 0;
    /**
     * Part of the record key in every query, even though its control is placed only in version S.
     * Elsewhere it comes from the unplaced txtRBOB, which naEkran fills from this field.
     */
    private int rbob = 0;
    private String naziv = "";
    private double sati = 0d;
    private double cenaRada = 0d;
    private double minPlata = 0d;
    private int radniDani = 0;
    /**
     * Yes/no flags that upis stores as "D" or "N" and naEkran shows as D/N text.
     */
    private Boolean aktivanDaNe = false;
    private Boolean netoDaNe = false;
    private Boolean plataPrijeOporezivanja = false;
    private double neoporeziviIznos = 0d;
    /**
     * For a new record, citanje sets this to 20 outside bruto mode and 0 in bruto mode.
     */
    private double koeficijent_korigovanja = 0d;
    private double min_osnov_doprinosa = 0d;
    private double pausal = 0d;
    private double iznosOslob = 0d;
    private double iznosOslbd = 0d;
    private double osnovObus = 0d;
    /**
     * Payment date. citanje sets it to null when no row is found, and unosIspravanDo requires it
     * once focus passes its control.
     */
    private Date datisp = null;
    private Boolean obracunProsjeka = false;

    // Kontrole
    private JTextField txtGodina;
    /**
     * Each control gets an input-limiting document and a ProveraUnosaListener in initComponents,
     * whether or not the current mode places it on screen.
     */
    private JTextField txtMesec;
    private JTextField txtRBOB;
    private JTextField txtNaziv;
    private JTextField txtSati;
    private JTextField txtCenaRada;
    private JTextField txtMinPlata;
    private JTextField txtRadniDani;
    private JTextField txtAktivanDaNe;
    private JTextField txtNetoDaNe;
    private JTextField txtPlataPrijeOporezivanja;
    private JTextField txtNeoporeziviIznos;
    private JTextField txtKoeficijentKorigovanja;
    private JTextField txtMinOsnovDoprinosa;
    private JTextField txtPausal;
    private JTextField txtIznosOslob;
    private JTextField txtIznosOslbd;
    private JTextField txtOsnovObus;
    private JTextField txtDatisp;
    private JTextField txtObracunProsjeka;
    /**
     * Kept as fields because the constructor, staviVidljivo and unosIspravanDo toggle their
     * visibility together with txtKoeficijentKorigovanja and txtNetoDaNe.
     */
    private JLabel lblNetoObracun;
    private JLabel lblKoeficijentKorigovanja;
    // Model za prikaz
    private DBTableModel mdlSpisak;
    private static final long serialVersionUID = 1L;

    /**
     * Pre-fills the year with the company's working year and attaches an empty DBTableModel that
     * onShow fills later. It uses txtGodina and both labels directly, so the superclass
     * constructor must already have run initComponents and layoutComponents.
     */
    public RegistarMjeseci(Application aApp) {
        super(aApp, 500, 240);
        setTitle("Registar " + Nazivi.mjeseci(false));

        // Postavi inicijalnu godinu obrade
        txtGodina.setText(Procedure.godina_preduzeca + "");

        // Spisak
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        // Sakrij neto obračun
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            lblKoeficijentKorigovanja.setVisible(true);
            lblNetoObracun.setVisible(false);
            txtNetoDaNe.setVisible(false);
        }
        pack();
    }

    /**
     * Creates every control whatever the mode; layoutComponents decides which ones are placed.
     * Controls left out still exist, so saEkrana can read them without null checks.
     */
    @Override
    protected void initComponents() {
        // Godina
        txtGodina = SwingUtil.createSelectAllTextField(40, true, 4);
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.addFocusListener(new ProveraUnosaListener(this));

        // Mjesec
        txtMesec = SwingUtil.createSelectAllTextField(20, true, 4);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));

        //Rbob
        txtRBOB = SwingUtil.createSelectAllTextField(20, true, 4);
        txtRBOB.setDocument(new NumberDocument(2));
        txtRBOB.addFocusListener(new ProveraUnosaListener(this));

        // Naziv
        txtNaziv = SwingUtil.createSelectAllTextField(120, true);
        txtNaziv.setDocument(new StringDocument(20));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        // Only the name field also gets SviPodaciZaSifruListener, and onItemSelect triggers that
        // listener directly through odreagujZa.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        // Sati
        txtSati = SwingUtil.createSelectAllTextField(40, true, 4);
        txtSati.setDocument(new NumberDocument(3, 2));
        txtSati.addFocusListener(new ProveraUnosaListener(this));

        // Cijena rada
        txtCenaRada = SwingUtil.createSelectAllTextField(78, true, 4);
        txtCenaRada.setDocument(new NumberDocument(9, 2));
        txtCenaRada.addFocusListener(new ProveraUnosaListener(this));

        // Minimalna plata
        txtMinPlata = SwingUtil.createSelectAllTextField(70, true, 4);
        txtMinPlata.setDocument(new NumberDocument(9, 2));
        txtMinPlata.addFocusListener(new ProveraUnosaListener(this));

        // Radni dani
        txtRadniDani = SwingUtil.createSelectAllTextField(40, true, 4);
        txtRadniDani.setDocument(new NumberDocument(2));
        txtRadniDani.addFocusListener(new ProveraUnosaListener(this));

        // Aktivan status
        txtAktivanDaNe = SwingUtil.createSelectAllTextField(20, true);
        txtAktivanDaNe.setDocument(new DaNeDocument());
        txtAktivanDaNe.addFocusListener(new ProveraUnosaListener(this));

        // Plata prije oporezivanja
        txtPlataPrijeOporezivanja = SwingUtil.createSelectAllTextField(20, true);
        txtPlataPrijeOporezivanja.setDocument(new DaNeDocument());
        txtPlataPrijeOporezivanja.addFocusListener(new ProveraUnosaListener(this));

        // NETO obračun D - N
        txtNetoDaNe = SwingUtil.createSelectAllTextField(20, true);
        txtNetoDaNe.setDocument(new DaNeDocument());
        txtNetoDaNe.addFocusListener(new ProveraUnosaListener(this));

        // Neoporezivi iznos
        txtNeoporeziviIznos = SwingUtil.createSelectAllTextField(70, true, 4);
        txtNeoporeziviIznos.setDocument(new NumberDocument(9, 2));
        txtNeoporeziviIznos.addFocusListener(new ProveraUnosaListener(this));

        // Obračun prosjeka
        txtObracunProsjeka = SwingUtil.createSelectAllTextField(20, true);
        txtObracunProsjeka.setDocument(new DaNeDocument());
        txtObracunProsjeka.addFocusListener(new ProveraUnosaListener(this));

        // Koeficijent korigovanja
        txtKoeficijentKorigovanja = SwingUtil.createSelectAllTextField(70, true, 4);
        txtKoeficijentKorigovanja.setDocument(new NumberDocument(9, 2));
        txtKoeficijentKorigovanja.addFocusListener(new ProveraUnosaListener(this));

        // Osnova za obustave
        txtOsnovObus = SwingUtil.createSelectAllTextField(70, true, 4);
        txtOsnovObus.setDocument(new NumberDocument(9, 2));
        txtOsnovObus.addFocusListener(new ProveraUnosaListener(this));

        // Minimalna osnovica za doprinose
        txtMinOsnovDoprinosa = SwingUtil.createSelectAllTextField(70, true, 4);
        txtMinOsnovDoprinosa.setDocument(new NumberDocument(9, 2));
        txtMinOsnovDoprinosa.addFocusListener(new ProveraUnosaListener(this));

        // Pausal
        txtPausal = SwingUtil.createSelectAllTextField(70, true, 4);
        txtPausal.setDocument(new NumberDocument(5, 2));
        txtPausal.addFocusListener(new ProveraUnosaListener(this));

        // Osnova za oslobađanje koja se množi koeficijentom za izdržavane članove - BD
        txtIznosOslbd = SwingUtil.createSelectAllTextField(70, true, 4);
        txtIznosOslbd.setDocument(new NumberDocument(9, 2));
        txtIznosOslbd.addFocusListener(new ProveraUnosaListener(this));

        // Osnova za oslobađanje koja se množi koeficijentom za izdržavane članove
        txtIznosOslob = SwingUtil.createSelectAllTextField(70, true, 4);
        txtIznosOslob.setDocument(new NumberDocument(9, 2));
        txtIznosOslob.addFocusListener(new ProveraUnosaListener(this));

        // Datum isplate plate
        txtDatisp = SwingUtil.createSelectAllTextField(70, true, 4);
        txtDatisp.addFocusListener(new ProveraUnosaListener(this));
        txtDatisp.setDocument(new DateDocument());

        // Optimizuj tab sekvence
        txtDatisp.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    /**
     * Stacks flow rows in a one-column grid: key and name first, then hours, labour price and
     * minimum wage, then days, status and deduction base, then a mode-dependent tax row. Outside
     * version S, a titled lower panel holds the remaining amounts and the payment date. In version
     * S the date joins the fourth row and the lower panel stays empty but is still added.
     */
    @Override
    protected void layoutComponents(Container container) {
        JPanel panelGlavni = createBorderPane();
        JPanel panelOsnovni = createGridPane(0, 1);
        JPanel panelOstali = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Godina:", 160));
        row.add(txtGodina);

        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 140));
        row.add(txtMesec);

        // The Rbob label and field are placed only in version S, matching the extra list column in
        // SQL_LIST.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob:", 36));
            row.add(txtRBOB);
        }

        row.add(SwingUtil.createJLabel("Naziv:", Opcije.verzija.equalsIgnoreCase("S") ? 137 : 144));
        row.add(txtNaziv);
        panelOsnovni.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Sati:", 160));
        row.add(txtSati);
        row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + " rada:", 140));
        row.add(txtCenaRada);
        row.add(SwingUtil.createJLabel("Min. Plata:", 136));
        row.add(txtMinPlata);
        panelOsnovni.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radni dani:", 160));
        row.add(txtRadniDani);
        row.add(SwingUtil.createJLabel("Aktivan D-N:", 140));
        row.add(txtAktivanDaNe);
        row.add(SwingUtil.createJLabel("Osnov za obustave:", 194));
        row.add(txtOsnovObus);
        panelOsnovni.add(row);

        row = createFlowPane();
        // Bruto mode leaves the tax-before flag, the coefficient and the net flag off this row and
        // places the average-calculation flag instead.
        if (!Opcije.bruto) {
            row.add(SwingUtil.createJLabel("Plata " + Nazivi.prije(false) + " oporezivanja:", 160));
            row.add(txtPlataPrijeOporezivanja);
        }
        row.add(SwingUtil.createJLabel("Neoporezivi iznos:", 160));
        row.add(txtNeoporeziviIznos);
        // Created in every mode, because other methods call setVisible on it even when bruto mode
        // keeps it off the layout; the net label below is created the same way.
        lblKoeficijentKorigovanja = SwingUtil.createJLabel("Koeficijent korigovanja:", 144);
        if (!Opcije.bruto) {
            row.add(lblKoeficijentKorigovanja);
            row.add(txtKoeficijentKorigovanja);
        }
        lblNetoObracun = SwingUtil.createJLabel("Neto obra\u010dun D-N:", 144);
        if (!Opcije.bruto) {
            row.add(lblNetoObracun);
            row.add(txtNetoDaNe);
        }
        if (Opcije.bruto) {
            row.add(SwingUtil.createJLabel("Obra\u010dun " + Nazivi.prosjeka(false) + ":", 110));
            row.add(txtObracunProsjeka);
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Datum isplate:", 194));
            row.add(txtDatisp);
        }
        panelOsnovni.add(row);

        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            //ostali podaci
            SwingUtil.addEmptyBorder(panelOstali, 3, 30, 5, 30);
            SwingUtil.addTitledBorder(panelOstali, "Ostali podaci");

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Minimalna osnovica za doprinose:", 522));
            row.add(txtMinOsnovDoprinosa);
            panelOstali.add(row);

            // The flat amount and the BD exemption base appear only outside bruto mode; the
            // minimum contribution base and the other exemption base appear in both.
            if (!Opcije.bruto) {
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Pau\u0161al:", 522));
                row.add(txtPausal);
                panelOstali.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Osnova za osloba\u0111.koja se mno\u017ei sa koeficijentom-BD:", 522));
                row.add(txtIznosOslbd);
                panelOstali.add(row);
            }

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Osnova za osloba\u0111.koja se mno\u017ei koeficijentom:", 522));
            row.add(txtIznosOslob);
            panelOstali.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Datum isplate:", 522));
            row.add(txtDatisp);
            panelOstali.add(row);
        }

        panelGlavni.add(panelOsnovni, BorderLayout.NORTH);
        panelGlavni.add(panelOstali, BorderLayout.SOUTH);
        container.add(panelGlavni);
    }

    /**
     * Reloads the list. With Opcije.mesecpred the single parameter is the company code, filling
     * the SIFRAP placeholder in SQL_LIST. posleUspeleAkcije calls this again after each successful
     * action.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        if (Opcije.mesecpred) {
            params.add(new Integer(Procedure.sifra_preduzeca));
        }
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Skips the base configuration while the model has no columns, for example before the first
     * query has run.
     */
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        super.configureTable();
    }

    /**
     * Copies control text into the fields, with 0 as the default for numbers; a blank hours field
     * gives sati = 0, which unosIspravanDo then rejects. The tax flags and the lower-panel amounts
     * are read only outside version S; in version S they keep their earlier values.
     * obracunProsjeka and datisp are read in every mode.
     */
    @Override
    public void saEkrana() {
        // Preuzmi podatke sa kontrola
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        sati = NumberUtil.strToDoubleDef(txtSati.getText().trim(), 0d);
        cenaRada = NumberUtil.strToDoubleDef(txtCenaRada.getText().trim(), 0d);
        minPlata = NumberUtil.strToDoubleDef(txtMinPlata.getText().trim(), 0d);
        radniDani = NumberUtil.strToIntDef(txtRadniDani.getText().trim(), 0);
        aktivanDaNe = ((DaNeDocument) txtAktivanDaNe.getDocument()).getValue();
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            plataPrijeOporezivanja = ((DaNeDocument) txtPlataPrijeOporezivanja.getDocument()).getValue();
            netoDaNe = ((DaNeDocument) txtNetoDaNe.getDocument()).getValue();
        }
        osnovObus = NumberUtil.strToDoubleDef(txtOsnovObus.getText().trim(), 0d);
        neoporeziviIznos = NumberUtil.strToDoubleDef(txtNeoporeziviIznos.getText().trim(), 0d);

        obracunProsjeka = ((DaNeDocument) txtObracunProsjeka.getDocument()).getValue();

        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            koeficijent_korigovanja = NumberUtil.strToDoubleDef(txtKoeficijentKorigovanja.getText().trim(), 0d);
            min_osnov_doprinosa = NumberUtil.strToDoubleDef(txtMinOsnovDoprinosa.getText().trim(), 0d);
            pausal = NumberUtil.strToDoubleDef(txtPausal.getText().trim(), 0d);
            iznosOslob = NumberUtil.strToDoubleDef(txtIznosOslob.getText().trim(), 0d);
            iznosOslbd = NumberUtil.strToDoubleDef(txtIznosOslbd.getText().trim(), 0d);
        }
        datisp = Util.strToDate(txtDatisp.getText().trim());
    }

    /**
     * Shows the fields in the controls. When slogPronadjen is false, the values are cleared or set
     * to new-record defaults, but the year text is left alone and month and Rbob are rewritten
     * from the fields. This keeps the key the user typed.
     */
    @Override
    public void naEkran() {
        // Prikaži tekst u kontrole
        if (slogPronadjen) {
            txtGodina.setText(String.valueOf(godina));
        }
        txtMesec.setText(String.valueOf(mesec));
        txtRBOB.setText(String.valueOf(rbob));
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtSati.setText(slogPronadjen ? sati + "" : "");
        txtCenaRada.setText(slogPronadjen ? cenaRada + "" : "");
        txtMinPlata.setText(slogPronadjen ? minPlata + "" : "");
        txtRadniDani.setText(slogPronadjen ? radniDani + "" : "");
        txtAktivanDaNe.setText(slogPronadjen ? aktivanDaNe ? "D" : "N" : "N");
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            // In bruto mode with a year after 2021, both tax flags show N whether or not a row was
            // found. Otherwise a new record shows the tax-before flag as N, and the net flag as D
            // outside bruto mode. Example: bruto, godina 2022, a found row with NETO D still shows
            // N.
            txtPlataPrijeOporezivanja.setText(Opcije.bruto && godina > 2021 ? "N" : (slogPronadjen ? plataPrijeOporezivanja ? "D" : "N" : "N"));
            txtNetoDaNe.setText(Opcije.bruto && godina > 2021 ? "N" : (slogPronadjen ? netoDaNe ? "D" : "N" : (Opcije.bruto ? "N" : "D")));
        }
        txtOsnovObus.setText(slogPronadjen ? osnovObus + "" : "");
        txtNeoporeziviIznos.setText(slogPronadjen ? neoporeziviIznos + "" : "");

        // A new record defaults the average-calculation flag to D only in bruto mode for years
        // after 2022, so 2023 gives D and 2022 gives N.
        txtObracunProsjeka.setText(slogPronadjen ? obracunProsjeka ? "D" : "N" : (Opcije.bruto && godina > 2022 ? "D" : "N"));

        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            txtKoeficijentKorigovanja.setText(slogPronadjen ? koeficijent_korigovanja + "" : "");
            txtMinOsnovDoprinosa.setText(slogPronadjen ? min_osnov_doprinosa + "" : "");
            txtPausal.setText(slogPronadjen ? pausal + "" : "");
            txtIznosOslob.setText(slogPronadjen ? iznosOslob + "" : "");
            txtIznosOslbd.setText(slogPronadjen ? iznosOslbd + "" : "");
        }
        // With no record, the date text is cleared.
        txtDatisp.setText(slogPronadjen ? Util.formatDate(datisp) : null);

        // Re-applies the coefficient/net swap to match the values just shown.
        staviVidljivo();
    }

    /**
     * Validates fields in form order up to aControl. Each required check above the focused control
     * must pass; reaching that control's own branch puts its help text in txtPomoc and returns
     * true. It starts with saEkrana, so the checks see the current text. A failed check shows a
     * message, focuses the offending field and returns false. For example, entering Sati with an
     * empty name stops at the name check.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtGodina) {
            txtPomoc.setText("Godina za obra\u010dun plate.");
            return true;
        }
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }

        if (aControl == txtMesec) {
            txtPomoc.setText(Nazivi.Mjesec(false) + " za obra\u010dun plate.");
            return true;
        }
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + ".");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }

        if (aControl == txtRBOB) {
            txtPomoc.setText("Redni broj obra\u010duna.");
            return true;
        }
        // Rbob is required only in version S; elsewhere 0 is accepted.
        if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obrade.");
            SwingUtil.setFocusTo(txtRBOB, true);
            return false;
        }

        if (aControl == txtNaziv) {
            txtPomoc.setText("Naziv " + Nazivi.mjeseca(false) + ".");
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }

        if (aControl == txtSati) {
            txtPomoc.setText("Broj radnih sati u " + Nazivi.mjesecu(false) + ".");
            return true;
        }
        if (sati == 0d) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnih sati.");
            SwingUtil.setFocusTo(txtSati, true);
            return false;
        }

        if (aControl == txtCenaRada) {
            txtPomoc.setText(Nazivi.Cijena(false) + " rada.");
            return true;
        }
        if (cenaRada == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.cijenu(false) + " rada.");
            SwingUtil.setFocusTo(txtCenaRada, true);
            return false;
        }

        // From here on, the fields are optional; their branches only set help text or show
        // notices.
        if (aControl == txtMinPlata) {
            txtPomoc.setText("Minimalna plata.");
            return true;
        }

        if (aControl == txtRadniDani) {
            txtPomoc.setText("Broj radnih dana.");

            // Outside version S, a non-zero minimum wage triggers a notice that it is not applied
            // while the solidarity contribution law is in force.
            if (!Opcije.verzija.equalsIgnoreCase("S") && minPlata != 0) {
                SwingUtil.prikaziObavjestenje(this, "Minimalnu platu ne\u0107e ra\u010dunati dok je na snazi zakon doprinosa za solidarnost!!!");
            }

            return true;
        }

        if (aControl == txtAktivanDaNe) {
            txtPomoc.setText("Aktivan (D) dok se ne zavr\u0161i obra\u010dun, a nakon obra\u010duna treba zaklju\u010dati (N).");
            return true;
        }

        if (aControl == txtOsnovObus) {
            txtPomoc.setText("Osnovica za obustave, za preduze\u0107a tekstilne i ko\u017earske industrije.");
            return true;
        }

        if (!Opcije.verzija.equalsIgnoreCase("S") && aControl == txtPlataPrijeOporezivanja) {
            txtPomoc.setText("Zakonski obra\u010dun plate prije oporezivanja.");
            return true;
        }

        if (aControl == txtNeoporeziviIznos) {
            if (!Opcije.verzija.equalsIgnoreCase("S") && osnovObus != 0) {
                SwingUtil.prikaziObavjestenje(this, "Osnova za obustave, unose isklju\u010divo preduze\u0107a TEKSTILNE INDUSTRIJE!!!");
            }
            txtPomoc.setText("Neoporezivi iznos li\u010dnog odbitka.");
            return true;
        }

        // Once the non-taxable amount is known, this decides which of the coefficient and net
        // fields belongs in tab order. A non-zero amount with the tax-before flag off reveals the
        // net flag, focuses it and returns false, but only the first time: the flag is then
        // focusable, so this branch is skipped. Example: neoporezivi 50, tax-before N, net field
        // hidden gives a swap.
        if (neoporeziviIznos != 0 && plataPrijeOporezivanja == false && !txtNetoDaNe.isFocusable()) {
            lblKoeficijentKorigovanja.setVisible(false);
            lblNetoObracun.setVisible(true);
            txtNetoDaNe.setVisible(true);
            txtNetoDaNe.setFocusable(true);
            txtKoeficijentKorigovanja.setVisible(false);
            txtKoeficijentKorigovanja.setFocusable(false);
            SwingUtil.setFocusTo(txtNetoDaNe, true);

            return false;
        } else if (neoporeziviIznos == 0 || plataPrijeOporezivanja == true) {
            lblKoeficijentKorigovanja.setVisible(true);
            lblNetoObracun.setVisible(false);
            txtNetoDaNe.setVisible(false);
            txtNetoDaNe.setFocusable(false);
            txtKoeficijentKorigovanja.setVisible(true);
            txtKoeficijentKorigovanja.setFocusable(true);
        }

        if (aControl == txtObracunProsjeka) {
            txtPomoc.setText("NAPOMENA: 'D' za obra\u010dun  " + Nazivi.prosjeka(false) + " za sate " + (Opcije.verzija.equalsIgnoreCase("S") ? "godi\u0161njeg odmora" : "bolovanja") + " po korigovanoj satnici!!!");
            return true;
        }

        // These help branches apply only outside version S, where the matching controls are
        // placed.
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            if (aControl == txtKoeficijentKorigovanja) {
                txtPomoc.setText("Koeficijent korigovanja za korigovanu satnicu.");
                return true;
            }

            if (aControl == txtNetoDaNe) {
                txtPomoc.setText("Vr\u0161i se obra\u010dun po bruto principu (B=N/0,603),ako je 'D' obra\u010dun je po neto principu (B=(N-20)/0,603) ");
                return true;
            }

            if (aControl == txtMinOsnovDoprinosa) {
                // In bruto mode, reaching the minimum contribution base reminds the user about the
                // average calculation when it is on, or asks for confirmation when it is off.
                // Declining moves focus back to the average flag, yet the method still returns
                // true.
                if (Opcije.bruto) {
                    if (obracunProsjeka) {
                        SwingUtil.prikaziObavjestenje(this, "Vr\u0161i se zakonski obra\u010dun " + Nazivi.prosjeka(false) + " za sate " + (Opcije.verzija.equalsIgnoreCase("S") ? "godi\u0161njeg odmora" : "bolovanja") + " po korigovanoj satnici!!!\n"
                                + "Potrebno je da isklji\u010dite minuli rad na svim satima " + (Opcije.verzija.equalsIgnoreCase("S") ? "godi\u0161njeg odmora (sa upisanim 'D' u polje God-odmor), " : "bolovanja (sa upisanim 'D' u polja Bol-Firma, Bol-Siz, Trud-Firma ili Trud-siz), ")
                                + "\n jer minuli rad ulazi u obra\u010dun " + Nazivi.prosjeka(false) + " za ove sate i ne ra\u010duna se naknadno kao odvojena stavka!");
                    } else {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Da li ste sigurni da ne \u017eelite zakonski obra\u010dun " + Nazivi.prosjeka(false) + " za sate " + (Opcije.verzija.equalsIgnoreCase("S") ? "godi\u0161njeg odmora" : "bolovanja") + " po korigovanoj satnici?\n");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtObracunProsjeka, true);
                        }
                    }
                }

                // Outside bruto mode, with both tax flags off, a note explains which calculation
                // principle applies.
                if (!plataPrijeOporezivanja && !netoDaNe && !Opcije.bruto) {
                    SwingUtil.prikaziObavjestenje(this, "Vr\u0161i se obra\u010dun po bruto principu (B=N/0,603),ako je 'D' obra\u010dun je po neto principu (B=(N-20)/0,603) ");
                }
                txtPomoc.setText("Minimalna osnovica doprinosa za radnike na nepuno radno vrijeme.");
                return true;
            }

            if (aControl == txtPausal) {
                txtPomoc.setText("Pau\u0161al za BD.");
                return true;
            }

            if (aControl == txtIznosOslbd) {
                txtPomoc.setText("Osnovica oslobo\u0111enja koja se mno\u017ei koeficijentom za izdr\u017eavane \u010dlanove - BD.");
                return true;
            }

            if (aControl == txtIznosOslob) {
                txtPomoc.setText("Osnovica oslobo\u0111enja koja se mno\u017ei koeficijentom za izdr\u017eavane \u010dlanove.");
                return true;
            }
        }
        if (aControl == txtDatisp) {
            txtPomoc.setText("NAPOMENA: Datum isplate plate !!!");
            return true;
        }
        // The payment date is required for every control after it and for any aControl not matched
        // above.
        if (datisp == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isplate!");
            SwingUtil.setFocusTo(txtDatisp, true);
            return false;
        }
        return true;
    }

    /**
     * Reloads the record for the current key first, so a key with no row does nothing. After
     * confirmation that names the period, the base handler takes over.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }

        // Zatraži potvrdu brisanja
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, Nazivi.Mjesec(false) + " \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Runs the registar-Mjeseci report over SQL_REPORT only if the print dialog is confirmed. The
     * dialog's title goes into izv_naslov and its printer choices are passed on; the company name
     * and version are passed as well. With Opcije.mesecpred, the company code fills SIFRAP.
     */
    @Override
    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("verzija", Opcije.verzija);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-Mjeseci", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

            ArrayList<Object> params = new ArrayList<Object>();
            if (Opcije.mesecpred) {
                params.add(Procedure.sifra_preduzeca);
            }
            new PokreniReport("registar-Mjeseci", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Reads the row for the key taken from the screen into the fields and returns whether it
     * exists. With no row, each field gets its new-record default: outside bruto mode both tax
     * flags are true and the coefficient is 20. Fields for inactive options keep their saEkrana
     * values, as obracunProsjeka does outside bruto mode.
     */
    @Override
    public boolean citanje() {

        saEkrana();

        // These key conditions must stay identical to those in upis and brisanje, including the
        // company code when months are kept per company.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);
        CursorTableModel rs = readTab("mesec");

        // Postavi podatke mjeseca
        slogPronadjen = !rs.isEmpty();
        naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        sati = slogPronadjen ? rs.getDoubleAtCol("SATI") : 0d;
        cenaRada = slogPronadjen ? rs.getDoubleAtCol("CENARADA") : 0d;
        minPlata = slogPronadjen ? rs.getDoubleAtCol("MINPLATA") : 0d;
        radniDani = slogPronadjen ? rs.getIntAtCol("RADNIDANI") : 0;
        aktivanDaNe = slogPronadjen ? rs.getBoolEunAtCol("STATUS") : false;
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            plataPrijeOporezivanja = slogPronadjen ? rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : !Opcije.bruto;
            netoDaNe = slogPronadjen ? rs.getBoolEunAtCol("NETO") : !Opcije.bruto;
        }
        osnovObus = slogPronadjen ? rs.getDoubleAtCol("OSNOVOBUS") : 0d;
        neoporeziviIznos = slogPronadjen ? rs.getDoubleAtCol("NEOPOREZIV") : 0d;
        if (Opcije.bruto) {
            obracunProsjeka = slogPronadjen ? rs.getBoolEunAtCol("OBRACUN_PROSJEKA") : false;
        }
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            koeficijent_korigovanja = slogPronadjen ? rs.getDoubleAtCol("KOEFICIJENT_KORIGOVANJA") : (Opcije.bruto ? 0 : 20);
            min_osnov_doprinosa = slogPronadjen ? rs.getDoubleAtCol("MIN_OSNOV_DOPRINOSA") : 0d;
            pausal = slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0d;
            iznosOslob = slogPronadjen ? rs.getDoubleAtCol("IZNOSOSLOB") : 0d;
            iznosOslbd = slogPronadjen ? rs.getDoubleAtCol("IZNOSOSLBD") : 0d;
        }
        datisp = slogPronadjen ? rs.getDateAtCol("DATISP") : null;

        return slogPronadjen;
    }

    /**
     * Writes the fields as they stand. Unlike citanje and brisanje it does not call saEkrana, so
     * it relies on the fields already holding the screen values. The key columns go in as
     * conditions and everything else as values, with flags stored as "D" or "N".
     */
    @Override
    public boolean upis() {
        // Pripremi upit
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);
        dodajUpis("NAZIV", naziv);
        dodajUpis("SATI", sati);
        dodajUpis("CENARADA", cenaRada);
        dodajUpis("MINPLATA", minPlata);
        dodajUpis("RADNIDANI", radniDani);
        dodajUpis("STATUS", aktivanDaNe ? "D" : "N");
        // Both tax flags are written in every mode, including version S, where saEkrana never
        // reads their controls.
        dodajUpis("PLATA_PRIJE_OPOREZIVANJA", plataPrijeOporezivanja ? "D" : "N");
        dodajUpis("NETO", netoDaNe ? "D" : "N");
        dodajUpis("OSNOVOBUS", osnovObus);
        dodajUpis("NEOPOREZIV", neoporeziviIznos);
        if (Opcije.bruto) {
            dodajUpis("OBRACUN_PROSJEKA", obracunProsjeka ? "D" : "N");
        }
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("KOEFICIJENT_KORIGOVANJA", koeficijent_korigovanja);
            dodajUpis("MIN_OSNOV_DOPRINOSA", min_osnov_doprinosa);
            dodajUpis("PAUSAL", pausal);
            dodajUpis("IZNOSOSLOB", iznosOslob);
            dodajUpis("IZNOSOSLBD", iznosOslbd);
        }
        dodajUpis("DATISP", datisp);
        // Stamps the current user and the time of the write.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        // Izvrsi komandu
        boolean result = insertTab("mesec");
        return result;
    }

    /**
     * Does not remove the row. It looks up the row's ID and, if provjera finds no obracun or dl
     * row referencing it through MESECID, blanks the name and zeros the amounts under that ID,
     * resetting STATUS to D. DATISP, NETO, the tax-before flag, the coefficient and the minimum
     * base are left as they were. If payroll data references the period, it shows a message and
     * returns false.
     */
    @Override
    public boolean brisanje() {
        saEkrana();
        boolean result = false;
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", godina);
        dodajUslov("MESEC", mesec);
        dodajUslov("RBOB", rbob);
        CursorTableModel rs = findCol("mesec", "ID");
        // With no matching row the ID falls back to 0, and that value is used for the reference
        // checks.
        int mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (!provjera("obracun", "MESECID", mesecid) && !provjera("dl", "MESECID", mesecid)) {
            dodajUslov("ID", mesecid);
            dodajUpis("NAZIV", "");
            dodajUpis("SATI", 0d);
            dodajUpis("CENARADA", 0d);
            dodajUpis("MINPLATA", 0d);
            dodajUpis("RADNIDANI", 0);
            dodajUpis("STATUS", "D");
            dodajUpis("OSNOVOBUS", 0d);
            dodajUpis("NEOPOREZIV", 0d);
            dodajUpis("RAZGRANIC", 0d);
            dodajUpis("PAUSAL", 0d);
            dodajUpis("IZNOSOSLOB", 0d);
            dodajUpis("IZNOSOSLBD", 0d);
            result = insertTab("mesec");
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ne mo\u017eete brisati " + Nazivi.mjesec(false) + " koji je ve\u0107 u\u0161ao u obra\u010dun!");
        }
        return result;
    }

    /**
     * After a successful action, refreshes the list and clears the form. Because slogPronadjen is
     * false, naEkran keeps the year text and the month, and focus returns to the month for the
     * next period.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtMesec, true);
    }

    /**
     * Copies the key columns of the chosen list row into the key fields, using the column order of
     * SQL_LIST, where index 2 is Rbob only in version S. In edit mode focus goes to the name;
     * otherwise the name field's SviPodaciZaSifruListener is run directly.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Prikaži detalje u kontrole
        txtGodina.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtMesec.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtRBOB.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        }

        // Postavi fokus (u zavisnosti da li treba da bude u edit modu)
        if (aEditMode) {
            SwingUtil.setFocusTo(txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }

    /**
     * Outside version S, shows the net flag instead of the correction coefficient when a
     * non-taxable amount is set and the tax-before flag is off, and the reverse otherwise.
     * Focusability follows visibility, so hidden fields leave the tab order. Example: neoporezivi
     * 0 always shows the coefficient. Unlike the same swap in unosIspravanDo, this moves no focus.
     */
    public void staviVidljivo() {
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            if (neoporeziviIznos != 0 && plataPrijeOporezivanja == false) {
                lblKoeficijentKorigovanja.setVisible(false);
                lblNetoObracun.setVisible(true);
                txtNetoDaNe.setVisible(true);
                txtNetoDaNe.setFocusable(true);
                txtKoeficijentKorigovanja.setVisible(false);
                txtKoeficijentKorigovanja.setFocusable(false);
            } else {
                lblKoeficijentKorigovanja.setVisible(true);
                lblNetoObracun.setVisible(false);
                txtNetoDaNe.setVisible(false);
                txtNetoDaNe.setFocusable(false);
                txtKoeficijentKorigovanja.setVisible(true);
                txtKoeficijentKorigovanja.setFocusable(true);
            }
        }
    }
}
