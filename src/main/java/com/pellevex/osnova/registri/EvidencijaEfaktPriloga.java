/*
 * Shows, adds and deletes the PDF attachments of one document, stored in promet_efakt_prilog under
 * the key vrsta plus prometID. The constructor reads the source row from the table it is given to
 * get that ID and the e-invoice identifier. For non-FAKT applications it then checks promet_efakt
 * for a record that is not rejected or cancelled. A non-blank IDefakture blocks both adding
 * (printPressed) and deleting (deletePressed). Each readTab, insertTab and deleteTab call is
 * preceded by its own dodajUslov/dodajUpis sequence.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 
 * Ova forma sluzi za dodavanje/brisanje/pregled PDF datoteka koji treba da idu uz e-faktura.
 * 
 */
public class EvidencijaEfaktPriloga extends RegistarFrame {
    private static final long   serialVersionUID = 1L;

    /**
     * Ordinal of an attachment within the document. It is read from txtRbr, or on insert computed
     * as the next free number, which may only be 1 or 2.
     */
    private int                 rbr              = 0;

    private int                 godina           = 0;

    private int                 sklaid           = 0;

    private String              vrsta            = "";

    private int                 brdok            = 0;

    /**
     * ID of the source row read in the constructor, or 0 when none was found. Together with vrsta
     * it keys every attachment query.
     */
    private int                 prometID         = 0;

    private String              datotekaBase64   = "";

    /**
     * Non-blank once the invoice is electronically registered, and from then on no attachment may
     * be added or deleted.
     */
    private String              IDefakture       = "";

    private JTextField          txtRbr;

    File                        file             = null;

    private DBTableModel mdlSpisak;

    public EvidencijaEfaktPriloga(Application aApp, int aGodina, int aSkladiste, String aVrsta, int aBrDok, String tabela) {
        super(aApp, 1000, 350);
        setTitle("Evidencija priloga");

        // The first two buttons of pnlButtons are disabled, leaving only the other actions usable.
        pnlButtons.getComponent(0).setEnabled(false); // moze samo izaberi
        pnlButtons.getComponent(1).setEnabled(false); // moze samo izaberi

        
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        // postavljanje kljuceva
        godina = aGodina;
        sklaid = aSkladiste;
        vrsta = aVrsta;
        brdok = aBrDok;

        // GODINA is filtered only when several years are kept. FAKT keys the source row on BRDOK
        // with RBR 1, other applications on VRPROM and DOK. These conditions are consumed by
        // readTab(tabela).
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("SKLAID", sklaid);

        if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
            dodajUslov("BRDOK", brdok);
            dodajUslov("RBR", 1);
        } else {
            dodajUslov("VRPROM", vrsta);
            dodajUslov("DOK", brdok);
        }

        CursorTableModel ctmPromet = readTab(tabela);

        // An empty result leaves prometID 0 and IDefakture "", so edits stay allowed.
        prometID = !ctmPromet.isEmpty() ? ctmPromet.getIntAtCol("ID") : 0;
        IDefakture = !ctmPromet.isEmpty() ? ctmPromet.getStringAtCol("SALESINVOICEID") : "";

        // Outside FAKT, a SALESINVOICEID is replaced by the InvoiceId of a promet_efakt row whose
        // status is neither Odbijeno nor Otkazano, or by "" if none exists. A rejected or
        // cancelled e-invoice therefore unlocks the attachments again.
        if ((IDefakture.trim().length() > 0) && !Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(vrsta);
            params.add(prometID);

            String SQL = "SELECT * FROM promet_efakt WHERE vrsta=? AND prometid=? AND STATUS NOT IN ('Odbijeno', 'Otkazano')";

            CursorTableModel ctm = DataCollector.vratiKursorZa(SQL, params);
            IDefakture = ctm.isEmpty() ? "" : ctm.getStringAtCol("InvoiceId");

        }

        pack();
    }

    /*
     * Formira potrebne kontrole na formi.
     */
    protected void initComponents() {

        // txtRbr is not placed on the form by layoutComponents. It only carries the rbr of the
        // selected row, filled by onItemSelect and read by saEkrana.
        txtRbr = SwingUtil.createSelectAllTextField(35, true, 4);
        txtRbr.setDocument(new NumberDocument(9));
        txtRbr.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    /*
     * Smjesta komponente na formu.
     */
    protected void layoutComponents(Container aContainer) {

        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Izaberite datoteku", 100));

        content.add(row);

        row = createFlowPane();
        // The action name "izbor" is the report name printPressed checks before opening the file
        // chooser.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/Private-Folder-smooth-48x48.png")));

        content.add(row);

        aContainer.add(content);

    }


    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(vrsta);
        params.add(prometID);

        // onItemSelect relies on this column order: index 1 is rbr and index 3 is pdf.
        String SQL_LIST = "select vrsta, rbr, naziv as Naziv, pdf from promet_efakt_prilog WHERE vrsta=? AND prometid=?";

        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Formira izgled tabele.
     */
    @Override
    protected void configureTable() {

        // Until onShow has set the query the model has no columns, so the column setup is skipped.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        SwingUtil.setColumn(tblSpisak, "vrsta", "Vrsta", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "rbr", "Rbr", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "pdf", "PDF", 100, 100, 100);

        super.configureTable();
    }

    /**
     * Prebacuje sve podatke sa ekrana u odgovarajuce promenljive.
     */
    public void saEkrana() {
        // Empty or non-numeric text gives 0.
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    }

    /**
     * Prebacuje sve potrebne podatke u kontrole ekrana.
     */
    public void naEkran() {

        if (slogPronadjen) {
            txtRbr.setText(String.valueOf(rbr));
        }

    }

    /**
     * Provjerava unos u zaglavlju, od sloga do sloga. Proverava se unos od aControl do prvog aFokus objekta
     */
    public boolean unosIspravanDo(Component aControl) {
        // Leaving txtRbr is always accepted; any other control requires a nonzero rbr.
        if (aControl == txtRbr) {
            return true;
        }

        saEkrana();

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Rbr je neophodno unijeti.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {

        // citanje rereads rbr from txtRbr and confirms that the row exists before the lock check
        // and the confirmation dialog.
        citanje();

        if (!slogPronadjen) {
            return;
        }

        if (IDefakture.trim().length() > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Red \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        if (IDefakture.trim().length() > 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
            return;
        }
        if (aReport.equalsIgnoreCase("izbor")) {
            saEkrana();

            JFileChooser jFileChooser = new JFileChooser();

            FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF", "pdf");
            jFileChooser.setFileFilter(filter);

            int option = jFileChooser.showOpenDialog(new JFrame());

            if (option == JFileChooser.APPROVE_OPTION) {
                file = jFileChooser.getSelectedFile();

                if (file.exists()) {
                    SystemOut.println("Datoteka je ucitana!");

                    // The file content becomes text for the PDF column, kept in datotekaBase64.
                    datotekaBase64 = Procedure.kodirajPdf(file.getPath());

                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(vrsta);
                    params.add(prometID);
                    params.add(vrsta);
                    params.add(prometID);
                    params.add(vrsta);
                    params.add(prometID);
                    // The query takes the smallest rbr whose successor is unused and adds 1, but
                    // only if rbr 1 exists; otherwise MIN is null and COALESCE gives 1. Examples:
                    // existing {1} gives 2, {1,2} gives 3, {2} gives 1, and no rows gives 1.
                    String upit = "SELECT COALESCE(MIN(RBR)+1,1) AS RBR FROM promet_efakt_prilog WHERE VRSTA=? AND prometid=? AND (RBR+1) NOT IN (SELECT RBR FROM promet_efakt_prilog WHERE VRSTA=? AND prometid=?) " + "AND 1 IN (SELECT RBR FROM promet_efakt_prilog WHERE VRSTA=? AND prometid=?)";

                    CursorTableModel objSloRBR = DataCollector.vratiKursorZa(upit, params);
                    rbr = objSloRBR.isEmpty() ? 1 : objSloRBR.getIntAtCol("RBR");

                    // A result of 3 means rbr 1 and 2 are both taken, so at most two attachments
                    // are allowed.
                    if (rbr > 2) {
                        SwingUtil.prikaziNeispravanUnos(this, "Mogu\u0107e je dodati samo dva priloga!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }

                    dodajUslov("VRSTA", vrsta);
                    dodajUslov("PROMETID", prometID);
                    dodajUslov("RBR", rbr);
                    // NAZIV is the file name with the extension from checkString removed. For
                    // example, "racun.pdf" loses ".pdf" and becomes "racun"; replace removes every
                    // occurrence of that text.
                    dodajUpis("NAZIV", file.getName().replace(EvidencijaEfaktPriloga.checkString(file.getName()), ""));
                    dodajUpis("PDF", datotekaBase64);

                    insertTab("promet_efakt_prilog");
                    // onShow reruns the list query so the new row appears.
                    onShow();
                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovaraju\u0107u datoteku!");
                    SwingUtil.setFocusTo(txtRbr, true);
                }
            }
        }

    }

    /**
     * Cita sogmet u bazi prema uslovima za poziv.
     */
    public boolean citanje() {
        saEkrana();

        // primarni kljuc
        dodajUslov("VRSTA", vrsta);
        dodajUslov("PROMETID", prometID);
        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("promet_efakt_prilog");

        slogPronadjen = !rs.isEmpty();

        return slogPronadjen;

    }

    /**
     * Brise segment u bazi prema uslovima za poziv.
     */
    public boolean brisanje() {

        // primarni kljuc
        dodajUslov("VRSTA", vrsta);
        dodajUslov("PROMETID", prometID);
        dodajUslov("RBR", rbr);

        boolean result = deleteTab("promet_efakt_prilog");

        return result;
    }

    /**
     * Clearing slogPronadjen stops naEkran from copying a stale rbr back into txtRbr.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
    }

    /**
     * Prikazuje u svojim komponentama zapis iz tabele na kojoj je korisnik selektovao red. Poziva se iz tabele.
     * 
     * @param aRow
     * @param aColumn
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // postavljanje zapisa u editor
        if (aEditMode) {
            // In edit mode the pdf column content is opened. Otherwise the row's rbr is copied
            // into txtRbr, which deletePressed then uses.
            if (!Procedure.otvoriPdf(mdlSpisak.getValueAt(aRow, 3).toString(), "")) {
                SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture");
            }
        } else {
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        }
    }

    /**
     * Inserts go through printPressed and insertTab, not through this method.
     */
    public boolean upis() {
        return false;
    }

    /**
     * Looks only at the last five characters and returns "." plus the part after the first dot in
     * them. For example, "racun.pdf" gives "n.pdf", which splits into ["n","pdf"] and returns
     * ".pdf". With no dot in those five characters it returns "".
     */
    public static String checkString(String naziv) {
        SystemOut.println("naziv " + naziv.substring(naziv.length() - 5));
        String ekstenzija = "";
        if (naziv.length() > 0) {

            String[] nazivNiz = naziv.substring(naziv.length() - 5).split("\\.");

            if (nazivNiz.length > 1) {
                ekstenzija = "." + nazivNiz[1];
            }
        }

        SystemOut.println("ekstenzija " + ekstenzija);

        return ekstenzija;

    }

}
