/*
 * Builds a report window for loan installments, filtered by creditor, loan, organizational unit,
 * worker and a month range, with eight buttons that each print a different report layout.
 * initComponents creates the code fields with lookup listeners, and the layout methods place them.
 * unosIspravanDo reads the screen through saEkrana and checks the fields in screen order, turning
 * each entered code into a row ID. printPressed runs that check again, then builds a parameterized
 * SQL query with optional filters. It fills the repayment columns of the result in a single pass
 * before the print dialog and report run. The codes, the resolved IDs, the dates and jmbgDa are
 * shared state between these steps.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvKrediti extends IzvjestajFrame {

    private JTextField txtKomt;
    private JTextField txtKredit;
    private JTextField txtOrg;
    private JTextField txtRadnik;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtJmbg;
    private JTextField txtRbob;
    private JTextField txtKomtNaziv;
    private JTextField txtKreditNaziv;
    private JTextField txtOrgNaziv;
    private JTextField txtRadnikNaziv;
    /**
     * Codes as typed on screen, refreshed by saEkrana; 0 means the field was empty or not a
     * number, and therefore no filter.
     */
    private int komt;
    private int kredit;
    private int org;
    private int radnik;
    /**
     * Row IDs looked up from the codes in unosIspravanDo; printPressed adds a WHERE clause and a
     * bind parameter only for the ones that are nonzero.
     */
    private int komtid;
    private int kreditid;
    private int radnikid;
    private int orgid;
    /**
     * Both dates must be non-null before printPressed goes past validation; only their month and
     * year are used.
     */
    private Date datumod = null;
    private Date datumdo = null;
    /**
     * Set only by the preloading constructor and cleared by the first call to unosIspravanDo.
     */
    private boolean poziv = false;
    /**
     * True only when the JMBG field holds DA; it affects only the IzvKreditor report.
     */
    private boolean jmbgDa = false;
    private static final long serialVersionUID = 1L;

    /**
     * Opens with empty fields; the help text starts at the creditor field, the first one checked.
     */
    public IzvKrediti(Application aApp) {
        super(aApp, true);
        setTitle(Nazivi.Izvještaj(false) + " kredita po kreditorima i radnicima");
        txtPomoc.setText("NAPOMENA: Unesite šifru kreditora za koga želite " + Nazivi.izvještaj(false)
                + ". Preskočite ovo polje ako želite da vidite " + Nazivi.izvještaj(false) + " za sve kreditore.");
        pack();
    }

    /**
     * Preloads the creditor, loan and worker codes, while org and both dates stay empty and must
     * still be filled before printing. It needs the text fields to exist once super(aApp) returns,
     * because they are only assigned in initComponents. A code of 0 is written as "0", which
     * saEkrana reads back as no filter.
     */
    public IzvKrediti(Application aApp, int aKomt, int aKredit, int aRadnik) {
        super(aApp);
        setTitle(Nazivi.Izvještaj(false) + " kredita po kreditorima i radnicima");
        txtPomoc.setText("NAPOMENA: Unesite šifru kreditora za koga želite " + Nazivi.izvještaj(false)
                + ". Preskočite ovo polje ako želite da vidite "
                + Nazivi.izvještaj(false) + " za sve kreditore.");

        komt = aKomt;
        kredit = aKredit;
        radnik = aRadnik;
        poziv = true;
        txtKomt.setText(komt + "");
        txtKredit.setText(kredit + "");
        txtRadnik.setText(radnik + "");
        SwingUtil.setFocusTo(txtKomt, true);
        SwingUtil.setFocusTo(txtKredit, true);
        SwingUtil.setFocusTo(txtOrg, true);
        SwingUtil.setFocusTo(txtRadnik, true);
        SwingUtil.setFocusTo(txtDatumOd, true);
        pack();

    }

    @Override
    protected void initComponents() {
        // Each code field has a name lookup that fills a read-only partner field from the table,
        // matched on SIFRA within the company's SIFRAP. unosIspravanDo treats an empty partner
        // field next to a nonzero code as a code that does not exist.
        txtKomt = SwingUtil.createSelectAllTextField(60, true, 4);
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomt.setDocument(new NumberDocument(6));
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(300);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtKomt.addKeyListener(KeyListeners.browseKomtPlate(txtKomt, application));

        txtKredit = SwingUtil.createSelectAllTextField(60, true, 4);
        txtKredit.addFocusListener(new ProveraUnosaListener(this));
        txtKredit.setDocument(new NumberDocument(3));
        txtKreditNaziv = SwingUtil.createReadOnlyTextField(300);
        txtKredit.addFocusListener(new NazivPoKljucuListener(txtKredit, txtKreditNaziv, "KREDIT", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtKredit.addKeyListener(KeyListeners.browseKredit(txtKredit, application));

        txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrg.addFocusListener(new ProveraUnosaListener(this));
        txtOrg.setDocument(new NumberDocument(3));
        txtOrgNaziv = SwingUtil.createReadOnlyTextField(300);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNaziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNaziv = SwingUtil.createReadOnlyTextField(300);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        // The worker's name is built in SQL from IME, OTAC and PREZIME joined by spaces.
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, "RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        // Accepts only the two values DA or NE; saEkrana sets jmbgDa from it.
        txtJmbg = SwingUtil.createSelectAllTextField(40, true);
        txtJmbg.setDocument(new SelectFirstStringDocument(new String[]{"DA", "NE"}, true));
        txtJmbg.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Eight buttons, one per grid cell, each with a title and the report name that
        // printPressed compares to choose the grouping and the key-change rules.
        JPanel content = createGridPane(8, 1);
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po kreditorima i radnicima - pojedinačno", "IzvKreditorRadnik")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po kreditorima i radnicima - grupno", "IzvKreditorRadnikGrupno")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po radnicima i kreditorima - pojedinačno", "IzvRadnikKreditor")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po radnicima i kreditorima - grupno", "IzvRadnikKreditorGrupno")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po radnicima,kreditorima i kreditima - pojedinačno", "IzvRadnikKreditorKredit")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po radnicima,kreditorima i kreditima - grupno", "IzvRadnikKreditorKreditGrupno")));
        content.add(createButton(new IzvStampaPodatakaAction(this, Nazivi.Izvještaj(false) + " za kreditore", "IzvKreditor")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po kreditorima - grupno", "IzvKreditorGrupno")));
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // A six-row grid that holds five input rows; the last row puts both dates and the JMBG
        // switch together.
        JPanel content = createGridPane(6, 1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kreditor: ", 81));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kredit: ", 81));
        row.add(txtKredit);
        row.add(txtKreditNaziv);
        content.add(row);
        row = createFlowPane();
        // The same Dodatak switch picks Sektor or Org here, in the help text, in the error message
        // and in the printed org_jed parameter.
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org: ", 81));
        row.add(txtOrg);
        row.add(txtOrgNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 81));
        row.add(txtRadnik);
        row.add(txtRadnikNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od ", 81));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do ", 81));
        row.add(txtDatumDo);
        row.add(SwingUtil.createJLabel("JMBG: ", 77));
        row.add(txtJmbg);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Empty or non-numeric codes fall back to 0, and a date that cannot be parsed gives null,
     * which unosIspravanDo then rejects. DA is matched without regard to case.
     */
    public void saEkrana() {
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        kredit = NumberUtil.strToIntDef(txtKredit.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        datumod = Util.strToDate(txtDatumOd.getText().trim());
        datumdo = Util.strToDate(txtDatumDo.getText().trim());
        jmbgDa = "DA".equalsIgnoreCase(txtJmbg.getText().trim());
    }

    /**
     * Checks fields in screen order up to aControl. When it reaches aControl it shows that field's
     * help and returns true without checking any later field. For example, with aControl set to
     * txtDatumOd, creditor, loan, org and worker are checked and their IDs resolved, but the dates
     * are not. A control that matches none of the fields makes every check run, including both
     * dates.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Runs only on the first call after the preloading constructor, walking focus requests
        // across the input fields.
        if (poziv) {
            txtKomt.requestFocusInWindow();
            txtKredit.requestFocusInWindow();
            txtOrg.requestFocusInWindow();
            txtRadnik.requestFocusInWindow();
            txtDatumOd.requestFocusInWindow();
            poziv = false;
        }
        saEkrana();
        if (aControl == txtKomt) {
            txtPomoc.setText("NAPOMENA: Unesite šifru kreditora za koga želite "
                    + Nazivi.izvještaj(false) + ". Preskočite ovo polje ako želite da vidite "
                    + Nazivi.izvještaj(false) + " za sve kreditore.");
            return true;
        }
        // A nonzero code with an empty name means the lookup found no row. Otherwise komtid is set
        // from the ID column of readTab's result, or to 0 when that result is empty, and 0 means
        // no creditor filter in printPressed. A code of 0 is looked up as well and normally yields
        // 0.
        if (komt != 0 && txtKomtNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kreditor pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", komt);
            CursorTableModel rs = readTab("komt");
            boolean result = !rs.isEmpty();
            komtid = result ? rs.getIntAtCol("ID") : 0;
        }
        if (aControl == txtKredit) {
            txtPomoc.setText("NAPOMENA: Unesite šifru kredita za koga želite "
                    + Nazivi.izvještaj(false) + ". Preskočite ovo polje ako želite da vidite "
                    + Nazivi.izvještaj(false) + " za sve kredite.");
            return true;
        }
        // Same check and ID lookup as for the creditor, for the loan table; kreditid then filters
        // RK.KREDITID.
        if (kredit != 0 && txtKreditNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji kredit pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtKredit, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", kredit);
            CursorTableModel rs = readTab("kredit");
            boolean result = !rs.isEmpty();
            kreditid = result ? rs.getIntAtCol("ID") : 0;
        }
        if (aControl == txtOrg) {
            if (Dodatak.vodovod_bijeljina()) {
                txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite "
                        + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
                        + Nazivi.izvještaj(false) + " za sve sektore.");
            } else {
                txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite "
                        + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
                        + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");

            }
            return true;
        }
        // Same check for org; the error text follows the Dodatak switch used in
        // layoutComponentsWest.
        if (org != 0 && txtOrgNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom!" : "Ne postoji org pod unesenom šifrom!");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", org);
            CursorTableModel rs = readTab("org");
            boolean result = !rs.isEmpty();
            orgid = result ? rs.getIntAtCol("ID") : 0;
        }
        if (aControl == txtRadnik) {
            txtPomoc.setText("NAPOMENA: Unesite radnika za koga želite "
                    + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite "
                    + Nazivi.izvještaj(false) + " za sve radnike.");
            return true;
        }
        if (radnik != 0 && txtRadnikNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod unesenom šifrom !");
            SwingUtil.setFocusTo(txtRadnik, true);
            return false;
        } else {
            // Unlike the other lookups, this one reads only the ID column through findCol on the
            // workers table.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnik);
            CursorTableModel rs = findCol("radnici", "ID");
            boolean result = !rs.isEmpty();
            radnikid = result ? rs.getIntAtCol("ID") : 0;
        }
        if (aControl == txtDatumOd) {
            txtPomoc.setText("NAPOMENA: Unesite početni datum za koji želite " + Nazivi.izvještaj(false) + ".");
            return true;
        }
        // The start date is required, and checking stops at the first date that is missing.
        if (datumod == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            txtPomoc.setText("NAPOMENA: Unesite krajnji datum za koji želite " + Nazivi.izvještaj(false) + ".");
            return true;
        }
        // The end date is required too; nothing checks that it comes after the start date, and if
        // it doesn't, the month range selects no rows.
        if (datumdo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum ");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Once both dates pass, the remaining controls need no further checks.
        if (aControl == txtRbob) {
            return true;
        }
        if (aControl == txtJmbg) {
            return true;
        }

        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Checks the entries again, so the IDs and dates are current and neither date is null
        // below.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Date.getMonth is zero-based, so a date in March gives mesec_od 3; getYear counts from
        // 1900, so 1900 is added to get the full year.
        paramsMap.put("mesec_od", (datumod.getMonth() + 1));
        paramsMap.put("mesec_do", (datumdo.getMonth() + 1));
        paramsMap.put("godina_od", (datumod.getYear() + 1900));
        paramsMap.put("godina_do", (datumdo.getYear() + 1900));
        paramsMap.put("rpt_rbob", 0);
        paramsMap.put("rpt_napomena", "Otplaćene rate su rate za koje je prošao obračun i " + Nazivi.mjesec(false) + " je zaključan za dalji rad !");
        // The org and loan lines appear on the report only when a code was entered, combining the
        // code with the name taken from the lookup field.
        paramsMap.put("org_jed", org != 0 ? (Dodatak.vodovod_bijeljina() ? "SEKTOR: " + org + " - " + txtOrgNaziv.getText().trim() : "ORG. JED.: " + org + " - " + txtOrgNaziv.getText().trim()) : "");
        paramsMap.put("kredit", kredit != 0 ? kredit + " - " + txtKreditNaziv.getText().trim() : "");

        // Create SQL query with parameters
        ArrayList<Object> params = new ArrayList<Object>();
        // Bind values must follow the order of the ? placeholders: the company first, then
        // creditor, worker, org and loan. This matches the order of the conditional clauses in the
        // WHERE text, so a new filter has to be added in the same position in both places.
        params.add(Procedure.sifra_preduzeca);

        if (komtid != 0) {
            params.add(komtid);
        }
        if (radnikid != 0) {
            params.add(radnikid);
        }
        if (orgid != 0) {
            params.add(orgid);
        }
        if (kreditid != 0) {
            params.add(kreditid);
        }

        // The default grouping is creditor, worker, year, month, and it stays in use for
        // IzvKreditorRadnik, IzvKreditorRadnikGrupno and IzvKreditorGrupno.
        String var_group_by = " group BY K.SIFRA,R.SIFRA,M.GODINA,M.MESEC ";
        if (aReport.equalsIgnoreCase("IzvRadnikKreditor")) {
            var_group_by = " group BY R.SIFRA,K.SIFRA,M.GODINA,M.MESEC ";
        }
        // Both layouts split by loan group by worker, creditor and loan; these two names also make
        // the loop below treat a change of loan as a group boundary.
        if (aReport.equalsIgnoreCase("IzvRadnikKreditorKredit") || aReport.equalsIgnoreCase("IzvRadnikKreditorKreditGrupno")) {
            var_group_by = " group BY R.SIFRA,K.SIFRA,KR.SIFRA,M.GODINA,M.MESEC ";
        }
        if (aReport.equalsIgnoreCase("IzvRadnikKreditorGrupno")) {
            var_group_by = " group BY R.SIFRA,K.SIFRA,M.GODINA,M.MESEC ";
        }
        // IzvKreditor also groups by loan, and when JMBG is DA it swaps to the IzvKreditorJMBG
        // layout, which is then used both for the key-change checks and for printing.
        if (aReport.equalsIgnoreCase("IzvKreditor")) {
            var_group_by = " group BY K.SIFRA,R.SIFRA,KR.SIFRA,M.GODINA,M.MESEC ";
            if (jmbgDa) {
                aReport = "IzvKreditorJMBG";
            }
        }
        // The OTP_GODINA, OTP_MESEC, OTP_RBOB and OTP_IZNOS columns are computed as x-x, so they
        // start at zero and the loop below fills them. OTP_RATA is DA for months with STATUS N.
        // UK_KRED is the largest amount on record for the worker and loan pair. OTPLATA sums the
        // installments up to this RBR that fall in STATUS N months. Each optional filter ends with
        // "and" so the month-range condition can follow it. Days are ignored, and the range
        // compares year and month only. Workers are kept when their DATODL is at or after the
        // row's month, or when DATODL equals '0001-01-01'.
        String sql = "SELECT "
                // PREDUZEĆE
                + (Dodatak.vrtic() ? " P.NAZIV, P.MJESTO, " : "")
                //KREDITOR
                + " K.SIFRA as KOMT,K.NAZIV as NAZIVKOMT,M.GODINA,M.MESEC,M.RBOB,R.SIFRA,R.PREZIME,"
                + " R.OTAC,R.IME,KR.SIFRA as KREDIT,KR.NAZIV as NAZIVKRED,SUM(RK.IZNOS)IZNOS,SUM(RK.RATA)RATA, "
                + " SUM(RK.OSTATAK)OSTATAK,(M.GODINA-M.GODINA)OTP_GODINA,(M.MESEC-M.MESEC)OTP_MESEC, "
                + " (M.RBOB-M.RBOB)OTP_RBOB,(RK.IZNOS-RK.IZNOS)OTP_IZNOS,"
                + " if(M.STATUS='N','DA','NE') OTP_RATA,"
                + "K.ZIRORAC,RK.PARTIJA,R.JMBG,"
                + "(SELECT coalesce(MAX(IZNOS),0.00) FROM radkred RK1 WHERE RK1.RADNIKID=RK.RADNIKID AND RK1.KREDITID=RK.KREDITID )UK_KRED,"
                + "(SELECT coalesce(SUM(RATA),0.00) FROM radkred RK1 WHERE RK1.RADNIKID=RK.RADNIKID AND RK1.KREDITID=RK.KREDITID AND RK1.RBR<=RK.RBR AND MESECID IN(SELECT ID FROM mesec WHERE STATUS='N'))OTPLATA "
                + " FROM radkred AS RK "
                + " LEFT OUTER JOIN mesec AS M ON RK.MESECID=M.ID "
                + " LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID "
                + " LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID "
                + " LEFT OUTER JOIN radnici AS R ON RK.RADNIKID=R.ID "
                + " LEFT OUTER JOIN org AS O ON R.ORGID=O.ID "
                + (Dodatak.vrtic() ? " LEFT OUTER JOIN pred AS P ON P.SIFRA=R.SIFRAP" : "")
                + " WHERE M.SIFRAP=? AND (EXTRACT(YEAR_MONTH FROM R.DATODL) >= EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) or R.DATODL='0001-01-01' ) and "
                + (komtid != 0 ? " KR.KOMTID=? and" : "")
                + (radnikid != 0 ? " RK.RADNIKID=? and" : "")
                + (orgid != 0 ? " R.ORGID=? and" : "")
                + (kreditid != 0 ? " RK.KREDITID=? and" : "")
                + "  (EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) >= EXTRACT(YEAR_MONTH FROM concat(" + (datumod.getYear() + 1900) + ",'-',right(concat('0'," + (datumod.getMonth() + 1) + "),2),'-01'))) AND "
                + "  (EXTRACT(YEAR_MONTH FROM concat(M.GODINA,'-',right(concat('0',M.MESEC),2),'-01')) <= EXTRACT(YEAR_MONTH FROM concat(" + (datumdo.getYear() + 1900) + ",'-',right(concat('0'," + (datumdo.getMonth() + 1) + "),2),'-01')))"
                + " " + var_group_by;
        CursorTableModel izv_po_kreditorima_t = DataCollector.vratiKursorZa(sql, params);
        // The stari_* variables hold the previous row's creditor, worker and loan, and changes in
        // them mark group boundaries. The *_novi_komt pair keeps a paid month seen on a row that
        // already belongs to the next group.
        int stari_komt = 0, stari_kredit = 0, stari_mesec = 0, stari_radnik = 0, stara_godina = 0, stara_godina_novi_komt = 0, stari_mesec_novi_komt = 0;
        double ostatak_stari_kredit = 0;
        for (int i = 0; i < izv_po_kreditorima_t.getRowCount(); i++) {
            // Seeds the previous keys from row 0, so row 0 is never a boundary by key and only
            // counts as one when it is also the last row.
            if (i == 0) {
                stari_komt = izv_po_kreditorima_t.getIntAtCol(i, "KOMT");
                stari_radnik = izv_po_kreditorima_t.getIntAtCol(i, "SIFRA");
                stari_kredit = izv_po_kreditorima_t.getIntAtCol(i, "KREDIT");
            }
            // Every row starts at zero here; only the row that closes a group gets a year and
            // month below.
            izv_po_kreditorima_t.setValueAt(0, i, "OTP_GODINA");
            izv_po_kreditorima_t.setValueAt(0, i, "OTP_MESEC");
            // For a paid row, this records the latest paid year and month of the current group. If
            // the row's keys differ from the previous row, the values go to the *_novi_komt slots
            // so they carry over after the boundary is handled.
            if (izv_po_kreditorima_t.getStringAtCol(i, "OTP_RATA").equalsIgnoreCase("DA")) {
                if (izv_po_kreditorima_t.getIntAtCol(i, "KOMT") == stari_komt && izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") == stari_radnik && (!aReport.equalsIgnoreCase("IzvRadnikKreditorKredit") && !aReport.equalsIgnoreCase("IzvRadnikKreditorKreditGrupno") || izv_po_kreditorima_t.getIntAtCol(i, "KREDIT") == stari_kredit)) {
                    stara_godina = izv_po_kreditorima_t.getIntAtCol(i, "GODINA");
                    stari_mesec = izv_po_kreditorima_t.getIntAtCol(i, "MESEC");
                } else {
                    stara_godina_novi_komt = izv_po_kreditorima_t.getIntAtCol(i, "GODINA");
                    stari_mesec_novi_komt = izv_po_kreditorima_t.getIntAtCol(i, "MESEC");
                }
            }
            // RAČUNA OSTATAK KREDITA
            if (i != 0 && !aReport.equalsIgnoreCase("IzvRadnikKreditorKredit") && !aReport.equalsIgnoreCase("IzvRadnikKreditorKreditGrupno")) {
                if (izv_po_kreditorima_t.getIntAtCol(i, "KOMT") == stari_komt && izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") == stari_radnik) {
                    if (i != 0 && izv_po_kreditorima_t.getIntAtCol(i, "KREDIT") != stari_kredit) {
                        ostatak_stari_kredit = izv_po_kreditorima_t.getDoubleAtCol(i - 1, "OTPLATA");
                    }
                } else {
                    ostatak_stari_kredit = 0;
                }
                izv_po_kreditorima_t.setValueAt(izv_po_kreditorima_t.getDoubleAtCol(i, "OTPLATA") + ostatak_stari_kredit, i, "OTPLATA");
            }

            // UK_KRED stays only on the first row of a run with the same loan, creditor and
            // worker, so each loan total is shown once.
            if (i != 0 && izv_po_kreditorima_t.getIntAtCol(i, "KREDIT") == stari_kredit && izv_po_kreditorima_t.getIntAtCol(i, "KOMT") == stari_komt && izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") == stari_radnik) {
                izv_po_kreditorima_t.setValueAt(NumberUtil.round(0.00, 2), i, "UK_KRED");
            }

            // A group closes on the last row or on a change of creditor or worker, and also on a
            // change of loan for the two layouts split by loan.
            if (i == izv_po_kreditorima_t.getRowCount() - 1 || izv_po_kreditorima_t.getIntAtCol(i, "KOMT") != stari_komt || izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") != stari_radnik || ((aReport.equalsIgnoreCase("IzvRadnikKreditorKredit") || aReport.equalsIgnoreCase("IzvRadnikKreditorKreditGrupno")) && izv_po_kreditorima_t.getIntAtCol(i, "KREDIT") != stari_kredit)) {
                boolean zadnjiRazlicit = false;
                // zadnjiRazlicit means the last row starts a new group of its own, so that row
                // needs its own totals besides the group that closed just before it.
                if (i == izv_po_kreditorima_t.getRowCount() - 1 && (izv_po_kreditorima_t.getIntAtCol(i, "KOMT") != stari_komt || izv_po_kreditorima_t.getIntAtCol(i, "SIFRA") != stari_radnik || ((aReport.equalsIgnoreCase("IzvRadnikKreditorKredit") || aReport.equalsIgnoreCase("IzvRadnikKreditorKreditGrupno")) && izv_po_kreditorima_t.getIntAtCol(i, "KREDIT") != stari_kredit))) {
                    zadnjiRazlicit = true;
                }
                // The closing row is normally i-1, the last row of the group that just ended. It
                // is i itself when i is 0 or when the last row still belongs to the running group.
                // For example, with rows A, A, B, at i=2 row 1 gets A's paid month and row 2 gets
                // B's.
                int rbrw = i == 0 || (i == izv_po_kreditorima_t.getRowCount() - 1 && !zadnjiRazlicit) ? i : i - 1;
                izv_po_kreditorima_t.setValueAt(stara_godina, rbrw, "OTP_GODINA");
                izv_po_kreditorima_t.setValueAt(stari_mesec, rbrw, "OTP_MESEC");
                izv_po_kreditorima_t.setValueAt(izv_po_kreditorima_t.getDoubleAtCol(rbrw, "OTPLATA"), rbrw, "OTP_IZNOS");
                // The paid month carried over from the new group's first row becomes the current
                // value for that group.
                stara_godina = stara_godina_novi_komt;
                stari_mesec = stari_mesec_novi_komt;
                if (zadnjiRazlicit) {
                    izv_po_kreditorima_t.setValueAt(stara_godina, i, "OTP_GODINA");
                    izv_po_kreditorima_t.setValueAt(stari_mesec, i, "OTP_MESEC");
                    izv_po_kreditorima_t.setValueAt(izv_po_kreditorima_t.getDoubleAtCol(i, "OTPLATA"), i, "OTP_IZNOS");
                }
                // The carry-over slots are cleared so a paid month is never passed to a group it
                // does not belong to.
                stara_godina_novi_komt = 0;
                stari_mesec_novi_komt = 0;
            }
            // Stores this row's keys for the comparison on the next row.
            stari_komt = izv_po_kreditorima_t.getIntAtCol(i, "KOMT");
            stari_radnik = izv_po_kreditorima_t.getIntAtCol(i, "SIFRA");
            stari_kredit = izv_po_kreditorima_t.getIntAtCol(i, "KREDIT");
        }

        // The print dialog works on the post-processed table. Only when execute returns true is
        // the chosen title added to the parameters and the report run, using the dialog's printer
        // choices.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, izv_po_kreditorima_t);

        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, izv_po_kreditorima_t, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }
}
