/*
 * Edits business units (rows of the "poslovna" table) that belong to one client (a "komt" row),
 * keyed by the client's internal KOMTID and the unit's own SIFRA. The client code typed on screen
 * is resolved to komt.ID by saEkrana and unosIspravanDo, and that id filters the list query,
 * drives the first-free-code lookup and keys every read, write and delete. Values move from screen
 * to fields in saEkrana, from the database to fields in citanje, from fields to screen in naEkran,
 * and from fields to the database in upis. Optional fields exist only under Dodatak.spektar(),
 * Dodatak.piramida(), the ICM option or the LALA_I_LACO option, and each method checks the same
 * flag before touching them.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarPoslovnihJedinica extends RegistarFrame {

    /**
     * With Opcije.komtpred the clause takes two parameters (company code SIFRAP, then client code
     * SIFRAK); without it, only SIFRAK.
     */
    public static final String opcK = Opcije.komtpred
            ? " where SIFRAP=? and SIFRAK=?" : " where SIFRAK=?";
    /**
     * Takes one parameter, the client's KOMTID, and lists that client's units ordered by SIFRA.
     * The aliases are the column names configureTable sizes, and "Sifra" is the third column
     * (index 2), which onItemSelect reads.
     */
    public static final String SQL_LIST = "select POSLOVNA.NAZIV as 'Naziv',"
            + "POSLOVNA.ADRESA as 'Adresa',"
            + "POSLOVNA.SIFRA as 'Sifra',"
            + "KOMT.SIFRA AS 'Sifrak' FROM poslovna as POSLOVNA  LEFT OUTER JOIN komt as KOMT ON POSLOVNA.KOMTID = KOMT.ID WHERE POSLOVNA.KOMTID=? order by SIFRA";
    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Internal id of the client resolved from sifrak; 0 means no client is resolved, and the list
     * query then runs with KOMTID=0.
     */
    private int komtid = 0;
    /**
     * Client code as typed, read from txtSifrak by saEkrana or taken from komt.SIFRA by citanje.
     */
    private int sifrak = 0;
    /**
     * Unit code within the client; together with komtid it identifies one poslovna row.
     */
    private int sifra = 0;
    private String naziv = "";
    private String entitet = "";
    /**
     * ID of the poslovna row last loaded by citanje, 0 when none was found; printPressed opens its
     * form only when this is non-zero.
     */
    private int poslovnaid = 0;
    private int mesto = 0;
    private String adresa = "";
    private String tel = "";
    private int putnik = 0;
    private int valuta = 0;
    private String identbroj = "";
    private String glnbroj = "";
    private String opis1 = "";
    private String opis2 = "";
    private String email = "";
    private String naziv1 = "";
    private int format = 0;
    private int kategorijaKupca = 0;
    /**
     * Fields for optional features (entity, customer category, format, second name, descriptions,
     * email) are created in initComponents only when their flag is on and stay null otherwise, so
     * every access to them is guarded by the same flag.
     */
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtSifra;
    private JTextField txtNatpis;
    private JTextField txtNaziv;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtAdresa;
    private JTextField txtTel;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtIdentbroj;
    private JTextField txtGLNBroj;
    private JTextField txtOpis1;
    private JTextField txtOpis2;
    private JTextField txtEmail;
    private JTextField txtFormat;
    private JTextField txtNaziv1;
    private JTextField txtEntitet;
    private JTextField txtValuta;
    private JTextField txtFormatNatpis;
    private JTextField txtKategorijaKupca;
    private JTextField txtKategorijaKupcaNatpis;
    private boolean opcija_lala_i_laco = false;
    private DBTableModel mdlSpisak;
    /**
     * Installs an empty list model and puts focus on the client code. It uses txtSifrak, which is
     * assigned only in initComponents.
     */
    public RegistarPoslovnihJedinica(Application aApp) {
        super(aApp);
        setTitle("Registar poslovnih jedinica");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    /**
     * Opens the form for a given client: the code is written into txtSifrak, e.g. 125 becomes
     * "125". With postojeciKomitent focus then moves on to the unit code, so the user starts at
     * SIFRA instead of the client field.
     */
    public RegistarPoslovnihJedinica(Application aApp, int sifraKomitenta,
            boolean postojeciKomitent) {
        super(aApp);
        setTitle("Registar poslovnih jedinica");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();

        SwingUtil.setFocusTo(txtSifrak, true);
        txtSifrak.setText(new StringBuilder().append(sifraKomitenta).toString());
        if (postojeciKomitent) {
            SwingUtil.setFocusTo(txtSifra, true);
        }
    }

    protected void initComponents() {
        // Read once here; this cached value then decides which fields are created, laid out, read
        // and written.
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        txtSifrak = SwingUtil.createSelectAllTextField(59, true, 4);
        txtSifrak.setDocument(new NumberDocument(6));
        // unosIspravanDo receives a field as aControl and checks the fields laid out before it, so
        // attaching this listener is what makes leaving a field trigger those checks.
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtKomtNatpis = SwingUtil.createReadOnlyTextField(371);
        // Fills the read-only caption next to the code with NAZIV from the KOMT row whose SIFRA
        // matches the typed code.
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
                txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifra = SwingUtil.createSelectAllTextField(59, true, 4);

        txtSifra.addFocusListener(new ProveraUnosaListener(this));
        txtSifra.setDocument(new NumberDocument(6));
        // Bound with komtid as it is now, which is still 0; unosIspravanDo rebinds the browser
        // with poveziBrowsePoslovna once a client has been resolved.
        txtSifra.addKeyListener(KeyListeners.browsePoslovna(txtSifra, application, komtid));


        txtNatpis = SwingUtil.createReadOnlyTextField(371);

        txtNaziv = SwingUtil.createSelectAllTextField(430, true);

        txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtNaziv.setDocument(new StringDocument(80));
        // Leaving the name field also loads the record for the entered code; onItemSelect calls
        // the same listener directly through odreagujZa.
        txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

        txtMesto =
                SwingUtil.createSelectAllTextField(59, true, 4);

        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        // Under spektar the place caption is narrower because layoutComponents puts the entity
        // label and field in the same row.
        txtMestoNatpis =
                SwingUtil.createReadOnlyTextField(Dodatak.spektar() ? 270
                : 371);

        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto,
                txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));


        // The accepted values depend on Opcije.verzija: "S", "H" and "C" each get their own list,
        // and any other value gets RS, FBH, INO and BD.
        if (Dodatak.spektar()) {
            txtEntitet =
                    SwingUtil.createSelectAllTextField(35, true);

            txtEntitet.addFocusListener(new ProveraUnosaListener(this));
            txtEntitet.setDocument(new StringDocument(3));
            txtEntitet.setDocument(new SelectOneDocument(
                    Opcije.verzija.equalsIgnoreCase("S") ? 
                    new String[]{"SRB", "INO", "KIM"} :
                    Opcije.verzija.equalsIgnoreCase("H")? 
                        new String[]{"HR", "INO", "EU"} :
                            Opcije.verzija.equalsIgnoreCase("C")?
                            new String[]{"MNE", "INO"} :
                    new String[]{"RS", "FBH", "INO",
                        "BD"}, true));
        }
        // Created whenever ICM is on, but layoutComponents adds this row only when the option's
        // value is 2; saEkrana, naEkran and upis handle it whenever ICM is on.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            txtKategorijaKupca =
                    SwingUtil.createSelectAllTextField(59, true, 4);

            txtKategorijaKupcaNatpis =
                    SwingUtil.createReadOnlyTextField(371);

            txtKategorijaKupca.addFocusListener(new ProveraUnosaListener(this));
            txtKategorijaKupca.setDocument(new NumberDocument(6));
            txtKategorijaKupca.addFocusListener(new NazivPoKljucuListener(txtKategorijaKupca,
                    txtKategorijaKupcaNatpis, "KATEGORIJA2", "SIFRA", "NAZIV"));
            txtKategorijaKupca.addKeyListener(KeyListeners.browseKategorijakupca(txtKategorijaKupca, application));
        }
        txtAdresa =
                SwingUtil.createSelectAllTextField(430, true);

        txtAdresa.addFocusListener(new ProveraUnosaListener(this));
        txtAdresa.setDocument(new StringDocument(80));

        txtTel =
                SwingUtil.createSelectAllTextField(430, true);

        // The phone number may be 150 characters under LALA_I_LACO and 50 otherwise.
        txtTel.setDocument(new StringDocument(opcija_lala_i_laco ? 150 : 50));


        // Neither valuta nor putnik gets a ProveraUnosaListener, so their checks in unosIspravanDo
        // run only when a later field is validated.
        txtValuta =
                SwingUtil.createSelectAllTextField(59, true, 4);

        txtValuta.setDocument(new NumberDocument(6));

        txtPutnik =
                SwingUtil.createSelectAllTextField(59, true, 4);

        txtPutnik.setDocument(new NumberDocument(6));

        txtPutnikNatpis =
                SwingUtil.createReadOnlyTextField(371);

        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,
                txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        // Piramida adds a format code with its caption and a second name line; upis stores that
        // line in the ZIRORAC column.
        if (Dodatak.piramida()) {
            txtFormat =
                    SwingUtil.createSelectAllTextField(59, true, 4);

            txtFormat.addFocusListener(new ProveraUnosaListener(this));
            txtFormat.setDocument(new NumberDocument(6));
            txtFormatNatpis =
                    SwingUtil.createReadOnlyTextField(371);

            txtFormat.addFocusListener(new NazivPoKljucuListener(txtFormat,
                    txtFormatNatpis, "FORMATI", "SIFRA", "NAZIV"));
            txtFormat.addKeyListener(KeyListeners.browseFormat(txtFormat, application));

            txtNaziv1 =
                    SwingUtil.createSelectAllTextField(430, true);

            txtNaziv1.addFocusListener(new ProveraUnosaListener(this));

            txtNaziv1.setDocument(new StringDocument(80));



        }
        txtIdentbroj =
                SwingUtil.createSelectAllTextField(180, true);

        txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
        txtIdentbroj.setDocument(new StringDocument(20));

        txtGLNBroj =
                SwingUtil.createSelectAllTextField(180, true);

        txtGLNBroj.addFocusListener(new ProveraUnosaListener(this));
        txtGLNBroj.setDocument(new StringDocument(13));

        // The last field in the tab order jumps to the first button. That is txtIdentbroj only
        // when neither option adds fields after it; otherwise txtOpis2 or txtEmail takes that
        // role.
        if (!opcija_lala_i_laco && !Dodatak.piramida()) {
            txtIdentbroj.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        if (opcija_lala_i_laco) {
            txtOpis1 =
                    SwingUtil.createSelectAllTextField(430, true);

            txtOpis1.setDocument(new StringDocument(150));

            txtOpis2 =
                    SwingUtil.createSelectAllTextField(430, true);

            txtOpis2.setDocument(new StringDocument(150));
            txtOpis2.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        if (Dodatak.piramida()) {
            txtEmail =
                    SwingUtil.createSelectAllTextField(430, true);

            txtEmail.addFocusListener(new ProveraUnosaListener(this));
            txtEmail.setDocument(new StringDocument(80));
            txtEmail.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
    }

    /**
     * Each screen row is a flow pane stacked in a one-column grid. The order of rows matches the
     * order in which unosIspravanDo checks the fields.
     */
    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Komitent:", 65));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);

        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Šifra:", 65));
        row.add(txtSifra);
        row.add(txtNatpis);

        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Naziv:", 65));
        row.add(txtNaziv);

        content.add(row);
        if (Dodatak.piramida()) {
            row = createFlowPane();

            row.add(SwingUtil.createJLabel(" ", 65));
            row.add(txtNaziv1);

            content.add(row);
        }
        // Shown only when the ICM option's value is exactly 2, although its fields exist for any
        // enabled ICM value.
        if (Opcija.vrednostInt(Opcija.ICM) == 2) {
            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Kat. 2:", 65));
            row.add(txtKategorijaKupca);
            row.add(txtKategorijaKupcaNatpis);

            content.add(row);
        }


        row = createFlowPane();

        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 65));
        row.add(txtMesto);
        row.add(txtMestoNatpis);

        if (Dodatak.spektar()) {
            // The same field is labelled "Vrsta" for version "S" and "Entitet:" for every other
            // version.
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta" : "Entitet:", 65));
            row.add(txtEntitet);
        }

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Adresa:", 65));
        row.add(txtAdresa);

        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Telefon:", 65));
        row.add(txtTel);

        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Valuta:", 65));
        row.add(txtValuta);

        content.add(row);
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Trg.putnik:", 65));
        row.add(txtPutnik);
        row.add(txtPutnikNatpis);

        content.add(row);
        if (Dodatak.piramida()) {
            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Format:", 65));
            row.add(txtFormat);
            row.add(txtFormatNatpis);

            content.add(row);
        }
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Ident.broj:", 65));
        row.add(txtIdentbroj);
        // The GLN field is shown only for version "S", and citanje and upis touch the GLNBROJ
        // column only for that version, although saEkrana and naEkran always use txtGLNBroj.
        if(Opcije.verzija.equalsIgnoreCase("S")){
            row.add(SwingUtil.createJLabel("GLN broj:", 70));
            row.add(txtGLNBroj);
        }

        content.add(row);
        if (Opcija.ukljuceno(Opcija.ICM)) {
            row = createFlowPane();
            // The action's name matches the one printPressed(Component, String, String) checks
            // before opening its form.
            row.add(createButton(new IzvStampaPodatakaAction(this, "Medicinska sredstva i lijekovi", "")));
            content.add(row);
        }
        if (opcija_lala_i_laco) {
            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Opis 1:", 65));
            row.add(txtOpis1);

            content.add(row);
            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Opis 2:", 65));
            row.add(txtOpis2);

            content.add(row);
        }
        if (Dodatak.piramida()) {
            row = createFlowPane();

            row.add(SwingUtil.createJLabel("Email:", 65));
            row.add(txtEmail);

            content.add(row);
        }
        aContainer.add(content);
    }

    /**
     * Requeries the list for the current komtid. saEkrana and citanje call this, so the list
     * follows every change of client.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(komtid));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Nothing is sized while the model has no columns, for example before any query has run.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        };
        this.tblSpisak.setModel(this.mdlSpisak);
        SwingUtil.setColumn(this.tblSpisak, "Naziv", 150, 600, 800);
        SwingUtil.setColumn(this.tblSpisak, "Adresa", 150, 600, 800);
        SwingUtil.setColumn(this.tblSpisak, "Sifra", 60, 80, 100);
        SwingUtil.setColumn(this.tblSpisak, "Sifrak", 60, 80, 100);
        super.configureTable();
    }

    /**
     * Copies the screen into the fields, then resolves the client. Optional fields are read only
     * when their flag is on and otherwise keep their earlier values. It ends by reading komt and
     * refreshing the list, so every call from unosIspravanDo or citanje re-resolves komtid from
     * the typed code.
     */
    public void saEkrana() {
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
        adresa =txtAdresa.getText().trim();
        tel = txtTel.getText().trim();
        valuta = NumberUtil.strToIntDef(txtValuta.getText().trim(),0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(),0);
        if (Dodatak.piramida()) {
            format = NumberUtil.strToIntDef(txtFormat.getText().trim(),0);
            email = txtEmail.getText().trim();
            naziv1 = txtNaziv1.getText().trim();
        }
        glnbroj = txtGLNBroj.getText().trim();
        if (Dodatak.spektar()) {
            // Short entity entries are expanded in place before being stored: "r" or "RS" becomes
            // "RS", "fb" becomes "FBH", "i" becomes "INO". A value matching no branch, such as
            // "KIM", is kept as typed.
            if ("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("RS");
            } else if ("F".equalsIgnoreCase(txtEntitet.getText().trim()) || "FB".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("FBH");
            } else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) || "BD".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("BD");
            } else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) || "IN".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("INO");
            } else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("SRB");
            } else if ("H".equalsIgnoreCase(txtEntitet.getText().trim()) || "HR".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("HR");
            }
            else if ("M".equalsIgnoreCase(txtEntitet.getText().trim()) || "MNE".equalsIgnoreCase(txtEntitet.getText().trim())) {
                txtEntitet.setText("MNE");
            }
            entitet = txtEntitet.getText().trim();
        }
        identbroj = txtIdentbroj.getText().trim();
        if (opcija_lala_i_laco) {
            opis1 = txtOpis1.getText().trim();
            opis2 = txtOpis2.getText().trim();
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kategorijaKupca = NumberUtil.strToIntDef(txtKategorijaKupca.getText().trim(),0);
        }
        // The conditions added here are used by the readTab that follows; SIFRAP is added only
        // under komtpred, as in opcK.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", this.sifrak);
        CursorTableModel rs = readTab("komt");
        // A client code with no komt row leaves komtid at 0, so the list then shows units with
        // KOMTID=0.
        this.komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID")
                : 0);
        onShow();
    }

    /**
     * Writes the fields to the screen. When no record was found, text fields are cleared and
     * mesto, valuta and putnik show "0", while format and category show an empty string.
     */
    public void naEkran() {
        // The client code is rewritten from komt only when an id is known; with komtid 0 the typed
        // code stays on screen.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            CursorTableModel rs = readTab("komt");
            sifrak = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
            txtSifrak.setText(String.valueOf(sifrak));
        }
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtMesto.setText(slogPronadjen ? new StringBuilder().append(mesto).toString() : "0");
        txtAdresa.setText(slogPronadjen ? adresa : "");
        txtTel.setText(slogPronadjen ? tel : "");
        txtValuta.setText(slogPronadjen ? new StringBuilder().append(valuta).toString() : "0");
        txtPutnik.setText(slogPronadjen ? new StringBuilder().append(putnik).toString() : "0");
        if (Dodatak.piramida()) {
            txtFormat.setText(slogPronadjen ? new StringBuilder().append(format).toString() : "");
            txtEmail.setText(slogPronadjen ? email : "");
            txtNaziv1.setText(slogPronadjen ? naziv1 : "");
        }
        txtGLNBroj.setText(slogPronadjen ? glnbroj : "");
        if (Dodatak.spektar()) {
            txtEntitet.setText(slogPronadjen ? entitet : "");
        }
        txtIdentbroj.setText(slogPronadjen ? identbroj : "");
        if (opcija_lala_i_laco) {
            txtOpis1.setText(slogPronadjen ? opis1 : "");
            txtOpis2.setText(slogPronadjen ? opis2 : "");
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            txtKategorijaKupca.setText(slogPronadjen ? new StringBuilder().append(kategorijaKupca).toString() : "");
        }

        // Selecting the name lets the next keystroke replace it. The odreagujZa calls then refresh
        // the read-only captions for the codes just written, since setText alone does not move
        // focus.
        txtNaziv.selectAll();
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtMesto);
        NazivPoKljucuListener.odreagujZa(txtPutnik);
        if (Opcija.ukljuceno(Opcija.ICM)) {
            NazivPoKljucuListener.odreagujZa(txtKategorijaKupca);
        }
        if (Dodatak.piramida()) {
            NazivPoKljucuListener.odreagujZa(txtFormat);
        }

    }

    /**
     * Checks the fields in screen order and returns true as soon as it reaches aControl, so only
     * fields before the given one are enforced. For example, for txtMesto the client, code and
     * name are checked but mesto itself is not. Leaving txtSifrak returns at once, before saEkrana
     * runs.
     */
    public boolean unosIspravanDo(Component aControl){
        if (aControl == txtSifrak) {
            return true;
        }
        saEkrana();
        // Leaving the unit code resolves the client, refreshes the list, proposes the first free
        // SIFRA among this client's units in txtSifra and txtNatpis, and rebinds the unit browser
        // to this client.
        if (aControl == txtSifra) {
            if (sifrak == 0) {
                SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("SIFRA", this.sifrak);
            CursorTableModel rs = readTab("komt");
            this.komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID")
                    : 0);
            // A typed client code with no komt row is rejected, and focus goes back to the client
            // field.
            if (komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this,"Ne postoji komitent pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
            onShow();
            ArrayList<Object> paramsPrva = new ArrayList<>();
            paramsPrva.add(Integer.valueOf(komtid));
            PrviSlobodanBrojListener.pronadji(this.txtSifra, this.txtNatpis,
                    "POSLOVNA", "SIFRA", " where KOMTID=?  ", paramsPrva);
            KeyListeners.poveziBrowsePoslovna(txtSifra, application, komtid);

            return true;
        }
        // Every field after the unit code requires a non-zero code, since komtid and sifra
        // together key the row.
        if (sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru poslovne jedinice.");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }
        if (aControl == txtNaziv) {
            return true;
        }
        if (naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite naziv poslovne jedinice.");
            SwingUtil.setFocusTo(txtNaziv, true);
            return false;
        }
        if (Dodatak.piramida() && aControl == txtNaziv1) {
            return true;
        }
        if (aControl == txtMesto) {
            return true;
        }
        if (mesto == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite "+Nazivi.mjesto(false));
            SwingUtil.setFocusTo(txtMesto, true);
            return false;
        }
        // The place code must exist in the "mesto" table; 0 is rejected just above.
        dodajUslov("SIFRA", mesto);
        CursorTableModel rs = readTab("mesto");
        if (rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne postoji " + Nazivi.mjesto(false) + " pod tom šifrom!");
            SwingUtil.setFocusTo(txtMesto, true);
            return false;
        }
        if (Dodatak.spektar()) {
            if (aControl == txtEntitet) {
                return true;
            }
            // Under spektar the entity may not be empty. The message lists the choices for the
            // current version, matching the lists set in initComponents.
            if (entitet.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        Opcije.verzija.equalsIgnoreCase("S") ? " Unesite  SRB ili INO!" :
                        Opcije.verzija.equalsIgnoreCase("H")? " Unesite  HR ili INO!" :
                            Opcije.verzija.equalsIgnoreCase("C") ? " Unesite  MNE ili INO!" :
                        " Unesite entitet (RS ,BIH,INO,BD)!");
                SwingUtil.setFocusTo(txtEntitet, true);
                return false;
            }
        }
        if (aControl == txtPutnik) {
            return true;
        }
        // Salesperson 0 is allowed; any other code must exist in the "putnik" table.
        if (putnik != 0) {
            dodajUslov("SIFRA", putnik);
            CursorTableModel rs1 = readTab("putnik");
            if (rs1.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this,"Ne postoji putnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
        }
        // Under piramida the salesperson's REGIJAMENADZER value is also read, and the entry is
        // refused when the row is missing or that value is 1000.
        if (Dodatak.piramida() && putnik != 0) {
            dodajUslov("SIFRA", putnik);
            CursorTableModel rs1 = findCol("putnik", "REGIJAMENADZER");
            if (rs1.isEmpty() || rs1.getIntAtCol("REGIJAMENADZER") == 1000) {
                SwingUtil.prikaziNeispravanUnos(this,"Unesite trgovačkog putnika!");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
        }
        if (Dodatak.piramida()) {
            if (aControl == txtFormat) {
                return true;
            }
            // Format 0 is allowed; any other code must exist in the "formati" table.
            if (format != 0) {
                dodajUslov("SIFRA", format);
                CursorTableModel rs1 = readTab("formati");
                if (rs1.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this,
                            "Ne postoji format pod tom šifrom!");
                    SwingUtil.setFocusTo(txtFormat, true);
                    return false;
                }
            }
        }
        if (opcija_lala_i_laco) {
            if (aControl == txtOpis1) {
                return true;
            }

            if (aControl == txtOpis2) {
                return true;
            }
        }
        if (Dodatak.piramida()) {
            if (aControl == txtEmail) {
                return true;
            }
        }
        // Every path past the mandatory checks ends in true, so the remaining fields add no
        // further rules.
        if (aControl == this.txtKategorijaKupca) {
            return true;
        }
        return true;
    }

    /**
     * Re-reads the record first, so nothing happens when the code matches no row and the
     * confirmation shows the current name; only after confirmation does it hand over to the base
     * frame.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Poslovnu jedinicu \"" + naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Opens the medical goods form only when all of these hold: a record is loaded (poslovnaid
     * non-zero), ICM is on, the action name matches, and the category is 5 or 8. In every other
     * case the call does nothing. saEkrana runs first so komtid reflects the screen.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (poslovnaid != 0 && Opcija.ukljuceno(Opcija.ICM)) {
            if (aName.equalsIgnoreCase("Medicinska sredstva i lijekovi")) {
                if (slogPronadjen && (kategorijaKupca == 5 || kategorijaKupca == 8)) {
                    saEkrana();
                    MedicinskaSredstvaILijekovi form = new MedicinskaSredstvaILijekovi(application, komtid, poslovnaid, kategorijaKupca, slogPronadjen);
                    application.showFrame(form);
                    return;
                }
            }
        }
    }

    /**
     * This overload takes no report name and always opens the business unit report frame.
     */
    public void printPressed(Component aControl) {
        IzvjestajPoslovna form = new IzvjestajPoslovna(application);
        application.showFrame(form);
    }

    /**
     * Resolves the client from the screen, reads the poslovna row by KOMTID and SIFRA, and fills
     * every field, using "" or 0 when the row is missing. komtid is then taken from the row, so a
     * missing row sets it to 0, and the komt lookup by ID 0 leaves sifrak 0 unless such a row
     * exists.
     */
    public boolean citanje() {
        saEkrana();
        onShow();
        dodajUslov("KOMTID", this.komtid);
        dodajUslov("SIFRA", this.sifra);
        CursorTableModel rs = readTab("poslovna");
        slogPronadjen = !rs.isEmpty();
        naziv = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");
        mesto = (slogPronadjen ? rs.getIntAtCol("MESTO") : 0);
        adresa = (slogPronadjen ? rs.getStringAtCol("ADRESA") : "");
        tel = (slogPronadjen ? rs.getStringAtCol("TEL") : "");
        valuta = (slogPronadjen ? rs.getIntAtCol("VALUTA") : 0);
        putnik = (slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0);
        poslovnaid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
        if (Dodatak.piramida()) {
            format = (slogPronadjen ? rs.getIntAtCol("FORMATI") : 0);
            // The second name line is kept in the ZIRORAC column; upis writes it back to the same
            // column.
            naziv1 = (slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
              glnbroj = (slogPronadjen ? rs.getStringAtCol("GLNBROJ") : "");
        }
        if (Dodatak.spektar()) {
            entitet = (slogPronadjen ? rs.getStringAtCol("ENTITET") : "");
        }
        identbroj = (slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "");
        komtid = (slogPronadjen ? rs.getIntAtCol("KOMTID") : 0);
        if (opcija_lala_i_laco) {
            opis1 = (slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
            opis2 = (slogPronadjen ? rs.getStringAtCol("OPIS2") : "");
        }
        if (Dodatak.piramida()) {
            email = (slogPronadjen ? rs.getStringAtCol("EMAIL") : "");
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
              kategorijaKupca = (slogPronadjen ? rs.getIntAtCol("KATEGORIJA2") : 0);
        }

        // sifrak is refreshed from the client the row actually belongs to, which naEkran then
        // writes back to txtSifrak.
        dodajUslov("ID", komtid);
        rs = this.readTab("komt");
        this.sifrak = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);

        return this.slogPronadjen;
    }

    /**
     * Writes all field values to the poslovna row keyed by KOMTID and SIFRA. Optional columns are
     * written under the same flags that read them in citanje. The method returns only the result
     * of this write.
     */
    public boolean upis() {
        dodajUslov("KOMTID", this.komtid);
        dodajUslov("SIFRA", this.sifra);
        dodajUpis("NAZIV", naziv);
        dodajUpis("MESTO", mesto);
        dodajUpis("ADRESA", adresa);
        dodajUpis("TEL", tel);
        dodajUpis("VALUTA", valuta);
        dodajUpis("PUTNIK", putnik);
        if (Dodatak.piramida()) {
            dodajUpis("FORMATI", format);
            dodajUpis("ZIRORAC", naziv1);
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
        dodajUpis("GLNBROJ", glnbroj);
        }
        dodajUpis("IDENTBROJ", identbroj);
        if (opcija_lala_i_laco) {
            dodajUpis("OPIS1", opis1);
            dodajUpis("OPIS2", opis2);
        }
        if (Dodatak.piramida()) {
            dodajUpis("EMAIL", email);
        }
        if (Dodatak.spektar()) {
            dodajUpis("ENTITET", entitet);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            dodajUpis("KATEGORIJA2", kategorijaKupca);
        }

        boolean result = insertTab("poslovna");

        // Only under piramida with company code 1, the unit is also written to ErpExpPoslovna on
        // the "MSSQL" connection, keyed by Partner (the client code) and Sifra. The earlier read
        // sets resultMSSQL to true when a row exists, which gives ChangeType "I" and otherwise
        // "U". The result of this second write is not returned.
        if (Dodatak.piramida() && Procedure.sifra_preduzeca == 1) {
            dodajUslov("Partner", this.sifrak);
            dodajUslov("SIFRA", this.sifra);

            boolean resultMSSQL = !readTab("ErpExpPoslovna", "MSSQL").isEmpty();
            // The key conditions are added again for the insert after the read above.
            dodajUslov("Partner", this.sifrak);
            dodajUslov("Sifra", this.sifra);

            dodajUpis("Naziv", this.naziv);
            dodajUpis("Naziv1", this.naziv1);
            dodajUpis("Adresa", this.adresa);
            dodajUpis("Mesto", this.mesto);
            dodajUpis("Putnik", this.putnik);
            dodajUpis("ChangeType", (resultMSSQL ? "I" : "U"));

            insertTab("ErpExpPoslovna", resultMSSQL, "MSSQL");
        }


        return result;
    }

    /**
     * Looks up the row's ID, refuses deletion when "promet" or "predrac" reference it through
     * POSLOVNAID, and otherwise deletes by ID. The poslovnaid here is a local variable; the field
     * keeps its value.
     */
    public boolean brisanje() {
        boolean result = false;
        dodajUslov("KOMTID", this.komtid);
        dodajUslov("SIFRA", this.sifra);

        CursorTableModel rs = findCol("poslovna", "ID");
        int poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (provjera("promet", "POSLOVNAID", poslovnaid) || provjera("predrac", "POSLOVNAID", poslovnaid)) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne možete brisati poslovnu na kojoj postoji promet!");
            SwingUtil.setFocusTo(this.txtSifra, true);
        } else {
            dodajUslov("ID", poslovnaid);
            result = deleteTab("poslovna");
        }
        return result;
    }

    /**
     * After a successful action the list is requeried and the form is cleared by naEkran with
     * slogPronadjen false. komtid is kept, so the client code stays filled in and focus returns to
     * it.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtSifrak, true);
    }

    /**
     * Column 2 is "Sifra" in SQL_LIST. In edit mode focus goes to the code field; otherwise the
     * record is loaded at once through the name field's listener.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtSifra.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtSifra, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtNaziv);
        }
    }


}
