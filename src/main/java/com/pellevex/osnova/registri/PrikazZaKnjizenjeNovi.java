/*
 * A Swing frame for reviewing a prepared set of posting rows (the knjizenje cursor) before they go
 * into the nal table. The user can correct one row at a time, picked by NALOG and RBR, and can
 * renumber the whole set. On the posting button the rows are written as new nal rows, and their
 * source documents are marked as posted. A constructor fills the header fields and runs the entry
 * check for txtNalog. Focus listeners then call unosIspravanDo, which checks the fields in screen
 * order. citanjeStavke copies a matching row into the fields, naEkranStavku shows them, and upis
 * writes them back to knjizenje. onShow then calls sumiranje, which rebuilds the display cursor
 * kursor_zaListu and the totals. The instance fields carry the current row's values between these
 * steps, so saEkrana or citanjeStavke must run before upis.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * Works on two cursors: knjizenje holds the real posting rows with every column, and
 * kursor_zaListu is a display copy rebuilt from it. Neither the glavni cursor methods nor the
 * second tab are used.
 */
public class PrikazZaKnjizenjeNovi extends PrometFrame {

    /**
     * Input fields for the order header (txtNalog, txtDatn, and txtVrsta when fin_vk is on) and
     * for one row. The *Natpis fields are read-only labels that NazivPoKljucuListener fills with
     * the name found for the code typed next to them.
     */
    private JTextField txtNalog;
    private JTextField txtDatn;
    private JTextField txtDokNatpis;
    private JTextField txtKomtNatpis;
    private JTextField txtRed;
    private JTextField txtVrsta;
    private JTextField txtDatd;
    private JTextField txtKomi;
    private JTextField txtOpis;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtDuguje;
    private JTextField txtPotraz;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSaldo;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    /**
     * Component passed in by the caller; onClose gives it the focus back when this frame closes.
     */
    private JTextField txtFokus;
    //KASA KUPAC
    private JTextField txtKupac;
    /**
     * Read-only label that shows the kupac name. Like txtKupac, it is placed only when kasaKupac
     * is on and kasaKupacKredit is 2.
     */
    private JTextField txtKupacNatpis;
    /**
     * Shown and read only when Opcije.verzija is B or S. Version B limits it to a fixed pick list;
     * version S uses a five-character code looked up in obr_popdv.
     */
    private JTextField txtPdv_dod;
    /**
     * One-character field that is placed, read and written only when the ICM option is on.
     * saEkrana stores its text in upper case.
     */
    private JTextField txtKompenzacija;
    //DUGMAD
    private JButton btnKnjizenje;
    // PODACI U POLJIMA
    private int nalog = 0;
    /**
     * The date fields start as null, and saEkrana sets them from Util.strToDate on the typed text.
     * unosIspravanDo treats a null datn or datd as missing input.
     */
    private Date datn = null;
    private int red = 0;
    private int vrsta = 0;
    private Date datd = null;
    private int komi = 0;
    private String opis = "";
    private String konto = "";
    private String pdv_dod = "";
    private String kompenzacija = "";
    /**
     * Amounts for the current row. Both are parsed with a default of 0, so an empty or unreadable
     * field counts as zero and fails the rule that a row needs a debit or a credit.
     */
    private double duguje = 0;
    private double potraz = 0;
    private Date valuta = null;
    private String racun = "";
    //PODACI VAN POLJA
    private int komtid = 0;
    /**
     * orgid, rjid and mjestoTroskaid are never read from the screen. They come only from the row
     * found by citanjeStavke, and upis copies them back unchanged.
     */
    private int kontid = 0;
    private int orgid = 0;
    private int rjid = 0;
    private int godina = 0;
    private int kupac = 0;
    /**
     * kupac is the code typed or shown on screen, and kupacid is the id resolved for it. Both are
     * used only when kasaKupac is on and kasaKupacKredit equals 2.
     */
    private int kupacid = 0;
    /**
     * Set again from Opcija.KASA_KUPAC in initComponents, in layoutComponentsUnos and in the
     * constructors. This lets the layout code read it before the constructor body has run.
     */
    private boolean kasaKupac = false;
    /**
     * Numeric value of the KASA_KUPAC option, or 0 when the option is off. Every kupac branch in
     * this class tests for the value 2 exactly.
     */
    private double kasaKupacKredit = 0;
    /**
     * Not read from the screen. citanjeStavke copies it from the row unless opcija_trigma is set,
     * and it is ignored under that same flag.
     */
    private int mjestoTroskaid = 0;

    /**
     * Read in both constructors. printPressed uses it to swap in a parent partner and to sum
     * goods, discount and tax amounts for some rows.
     */
    private Boolean opcija_medikofarm = false;

    /**
     * Totals that sumiranje recomputes from knjizenje. It resets them to zero on every call, so
     * repeated refreshes do not add up.
     */
    private double saldoduguje = 0;
    private double saldopotraz = 0;
    /**
     * Shown as saldoduguje minus saldopotraz. For example, 150.0 debit and 100.0 credit give 50.0.
     */
    private double saldo = 0;
    //PODACI PRE KNJIZENJA
    String vrpromw = "";
    /**
     * vrpromw is compared with "IZ" in printPressed. When it holds anything else, the
     * duplicate-invoice check runs for each row.
     */
    String dw = "";
    Date datw = null;
    //PODACI POSLE KNJIZENJA
    int rpt_nalog = 0;
    //TABELARNE VRIJEDNOSTI
    int knjizenje_sklaid = 0;
    /**
     * Document details handed to the constructor. knjizenje_dpo also feeds the default header date
     * and the DATN chosen for IF and KA rows in printPressed.
     */
    String knjizenje_vrprom = "";
    int knjizenje_dok = 0;
    int knjizenje_prsid = 0;
    /**
     * Must not be null. Both constructors and printPressed call knjizenje_dpo.after(...) on it.
     */
    Date knjizenje_dpo = null;
    //OSTALE POMOCNE VRIJEDNOSTI
    boolean opcija_trigma = false;
    /**
     * Set from Opcija.ICM. In printPressed it adds NR documents to the IF group.
     */
    boolean opcija_icm = false;

    /**
     * Rows to post, owned by the caller and edited in place. upis rewrites matching rows,
     * renumbering in unosIspravanDo rewrites NALOG and RBR, and printPressed reads it row by row.
     */
    private CursorTableModel knjizenje;

    /**
     * Display cursor rebuilt by sumiranje. Its DATUM column holds formatted text rather than a
     * Date, so it is read back with getStringAtCol.
     */
    CursorTableModel kursor_zaListu;

    private static final long serialVersionUID = 1L;

    /**
     * Main constructor: the year comes from Procedure.godina_preduzeca and the frame keeps all its
     * buttons. An empty knjizenje shows a message and returns early, leaving the table model and
     * the fields unset.
     */
    public PrikazZaKnjizenjeNovi(Application aApp, CursorTableModel aKnjizenje, int aSkladiste, String aVrstaPrometa, int aBrojDokumenta, int aPrenosnoSkladiste, Date aDatumOtpreme, int aPrometid, JTextField aFokus) {
        // The value 320 is passed to PrometFrame unchanged. The second constructor passes 390
        // instead.
        super(aApp, 320);
        knjizenje_sklaid = aSkladiste;
        knjizenje_vrprom = aVrstaPrometa;
        knjizenje_dok = aBrojDokumenta;
        knjizenje_prsid = aPrenosnoSkladiste;
        knjizenje_dpo = aDatumOtpreme;
        SystemOut.println("aaaaaaaaaaaaaaa");
        SystemOut.println(Util.formatDate(knjizenje_dpo));

        // Stored before the early return, so onClose can still restore focus even when there was
        // nothing to show.
        txtFokus = aFokus;
        this.setTitle("Prikaz za knjiženje u finansije");
        // The option flags are read before the empty check, because the field setup below depends
        // on them.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        opcija_icm=Opcija.ukljuceno(Opcija.ICM);
        this.godina = Procedure.godina_preduzeca;
        this.knjizenje = aKnjizenje;
        // Everything below reads row 0, so this check also guards the getIntAtCol(0, ...) calls.
        if (knjizenje.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata ili šeme knjiženja!");
            return;
        }
        tblSpisak.setModel(knjizenje);
        // With fin_vk, the document type is a header value taken from the first row. Without it,
        // the header carries the order number instead.
        if (Opcije.fin_vk) {
            this.txtVrsta.setText(knjizenje.getIntAtCol(0, "VRSTA") + "");
        }
        if (!Opcije.fin_vk) {
            this.txtNalog.setText(knjizenje.getIntAtCol(0, "NALOG") + "");
        }
        // With fin_vk on and opcija_trigma set, txtNalog was not filled above. The NALOG condition
        // below then parses an empty field and uses 0.
        if (!Opcije.fin_vk || opcija_trigma) {
            // The conditions queued here select the nal row of this order number, and findCol
            // reads its DATN.
            dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
            if (Opcije.fin_vk) {
                dodajUslov("VRSTA", knjizenje.getIntAtCol(0, "VRSTA"));
            }
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NALOG", NumberUtil.strToIntDef(this.txtNalog.getText().trim(), 0));
            // - podesavanje polja Nalog datum 
            CursorTableModel rs = findCol("nal", "DATN");
            boolean result = !rs.isEmpty();
            // The date is chosen in this order: the stored DATN of an existing order first, then
            // knjizenje_dpo when it is later than 02.01.0001, and otherwise today's date.
            txtDatn.setText(result ? Util.formatDate(rs.getDateAtCol("DATN")) : knjizenje_dpo.after(Util.strToDate("02.01.0001")) ? Util.formatDate(knjizenje_dpo) : Util.formatDate(new Date()));
        }
        if (Opcije.fin_vk) {
            NazivPoKljucuListener.odreagujZa(this.txtVrsta);
        }
        // When the option that picks the first free order number is on, the date is cleared. It is
        // then filled later from whichever order number is chosen.
        boolean opcija_brnalog_fik = Opcija.ukljuceno(Opcija.KNJIZENJA_PRVI_SLOBODAN_NALOG);
        if (opcija_brnalog_fik) {
            this.txtDatn.setText("");
        }
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // Read after the empty check, unlike the other option flags. On an empty knjizenje, these
        // fields keep the values set in initComponents.
        kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC) : 0;
        // Runs the txtNalog branch of the checks. That builds the list and totals through onShow,
        // clears the row fields, and applies the first-free-number option.
        unosIspravanDo(this.txtNalog);

        // Reached only when knjizenje has rows, so an empty frame is never packed.
        pack();
    }

    /**
     * Variant with an explicit year. It drops two buttons, returns silently when knjizenje is
     * empty, and, when fin_vk is on, only moves the focus instead of running the checks.
     */
    public PrikazZaKnjizenjeNovi(Application aApp, CursorTableModel aKnjizenje, int aSkladiste, int aGodina, String aVrstaPrometa, int aBrojDokumenta, int aPrenosnoSkladiste, Date aDatumOtpreme, int aPrometid, JTextField aFokus) {
        // 390 is passed to PrometFrame where the other constructor passes 320.
        super(aApp, 390);

        knjizenje_sklaid = aSkladiste;
        knjizenje_vrprom = aVrstaPrometa;
        knjizenje_dok = aBrojDokumenta;
        knjizenje_prsid = aPrenosnoSkladiste;
        knjizenje_dpo = aDatumOtpreme;
        SystemOut.println("aaaaaaaaaaaaaaa");
        SystemOut.println(Util.formatDate(knjizenje_dpo));

        txtFokus = aFokus;
        this.setTitle("Prikaz za knjiženje u finansije");
        // Calling remove(1) twice drops the components that started at indexes 1 and 2. After the
        // first removal, the old index 2 moves down to 1.
        pnlButtons.remove(1);
        pnlButtons.remove(1);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        // This year, not the company year, goes into every GODINA condition when Opcije.viseGodina
        // is on.
        this.godina = aGodina;
        this.knjizenje = aKnjizenje;
        // Unlike the first constructor, this one shows no message here.
        if (knjizenje.isEmpty()) {
            return;
        }
        tblSpisak.setModel(knjizenje);
        if (Opcije.fin_vk) {
            this.txtVrsta.setText(knjizenje.getIntAtCol(0, "VRSTA") + "");
        }
        // Here txtNalog is also filled when fin_vk is on together with opcija_trigma. The first
        // constructor leaves it empty in that case.
        if (!Opcije.fin_vk || opcija_trigma) {
            //Setuje broj naloga ako fin_vk nije ukljucen ili je ukljucena trigema
            this.txtNalog.setText(knjizenje.getIntAtCol(0, "NALOG") + "");
        }
        if (!Opcije.fin_vk || opcija_trigma) {
            dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
            if (Opcije.fin_vk) {
                dodajUslov("VRSTA", knjizenje.getIntAtCol(0, "VRSTA"));
            }
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            // Takes the order number straight from row 0 instead of parsing txtNalog, so the
            // lookup works even when the field was not filled.
            dodajUslov("NALOG", knjizenje.getIntAtCol(0, "NALOG"));
            // - podesavanje polja Nalog datum 
            CursorTableModel rs = findCol("nal", "DATN");
            boolean result = !rs.isEmpty();
            // Same date order as in the first constructor: stored DATN, then knjizenje_dpo after
            // 02.01.0001, then today.
            txtDatn.setText(result ? Util.formatDate(rs.getDateAtCol("DATN")) : knjizenje_dpo.after(Util.strToDate("02.01.0001")) ? Util.formatDate(knjizenje_dpo) : Util.formatDate(new Date()));
        }
        if (Opcije.fin_vk) {
            NazivPoKljucuListener.odreagujZa(this.txtVrsta);
        }
        boolean opcija_brnalog_fik = Opcija.ukljuceno(Opcija.KNJIZENJA_PRVI_SLOBODAN_NALOG);
        // Under the Dodatak check on this line, both the date and the order number are left empty,
        // so the user must type them.
        if (opcija_brnalog_fik || Dodatak.falcon()) {
            this.txtDatn.setText("");
        }
        if (Dodatak.falcon()) {
            this.txtNalog.setText("");
        }
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC) : 0;
        opcija_icm = Opcija.ukljuceno(Opcija.ICM);
        // With fin_vk, the focus simply goes to txtNalog, and the checks run later when that field
        // loses focus.
        if (Opcije.fin_vk) {

            SwingUtil.setFocusTo(this.txtNalog, true);
        } else {
            // Same start as the first constructor: refreshes the list and totals, clears the row
            // fields and may pick the first free order number.
            unosIspravanDo(this.txtNalog);
        }

        pack();
    }

    /**
     * Builds the frame through the ten-argument constructor, then forces the given order number
     * and the dispatch date. This overrides any value the delegate set or cleared.
     */
    public PrikazZaKnjizenjeNovi(Application aApp, CursorTableModel aKnjizenje, int aSkladiste, int aGodina, String aVrstaPrometa, int aBrojDokumenta, int aPrenosnoSkladiste, Date aDatumOtpreme, int aPrometid, JTextField aFokus, int aNalog) {
        this(aApp, aKnjizenje, aSkladiste, aGodina, aVrstaPrometa, aBrojDokumenta, aPrenosnoSkladiste, aDatumOtpreme, aPrometid, aFokus);
        //setuje proslijedjeni broj naloga
        this.txtNalog.setText(aNalog + "");
        // Always uses knjizenje_dpo here, even when an order with this number already has a
        // different stored DATN.
        this.txtDatn.setText(Util.formatDate(knjizenje_dpo));
    }

    /**
     * Reads nalog and red from the screen, then scans knjizenje for the row with the same NALOG
     * and RBR and copies its columns into the fields. It returns whether such a row exists. When
     * several rows match, the last one wins. When none matches, the fields keep the values
     * saEkrana just read.
     */
    public boolean citanjeStavke() { // interni kursor

        // Needed first, because the search keys nalog and red come from the text fields.
        saEkrana();
        // Reset before the scan, so a failed search reports false even if an earlier row was
        // found.
        stavkaPronadjena = false;
        SystemOut.println("citanjeStavke<<<<<<" + red + "" + stavkaPronadjena);
        for (int i = 0; i < knjizenje.getRowCount(); i++) {
            // Both keys must match. RBR restarts for each order number, so RBR alone is not
            // enough.
            if (knjizenje.getIntAtCol(i, "RBR") == red && knjizenje.getIntAtCol(i, "NALOG") == nalog) {
                SystemOut.println("citanjeStavke<<<<<<***************" + red + "" + (knjizenje.getIntAtCol(i, "RBR") == red));
                stavkaPronadjena = true;
                this.datd = stavkaPronadjena ? knjizenje.getDateAtCol(i, "DATUM") : null;
                if (!Opcije.fin_vk) {
                    // With fin_vk, vrsta is the header type from txtVrsta, so a row's VRSTA must
                    // not overwrite it.
                    this.vrsta = stavkaPronadjena ? knjizenje.getIntAtCol(i, "VRSTA") : 0;
                }
                this.komtid = stavkaPronadjena ? knjizenje.getIntAtCol(i, "KOMTID") : 0;
                // The kompenzacija column is read only under ICM. Without that option, the column
                // may be absent from knjizenje.
                if (Opcija.ukljuceno(Opcija.ICM)) {
                    this.kompenzacija = stavkaPronadjena ? knjizenje.getStringAtCol(i, "KOMPENZACIJA") : "";
                }
                this.opis = stavkaPronadjena ? knjizenje.getStringAtCol(i, "OPIS") : "";
                this.kontid = stavkaPronadjena ? knjizenje.getIntAtCol(i, "KONTID") : 0;
                this.orgid = stavkaPronadjena ? knjizenje.getIntAtCol(i, "ORGID") : 0;
                this.rjid = stavkaPronadjena ? knjizenje.getIntAtCol(i, "RJID") : 0;
                // The MJESTOTROSKAID column is skipped under opcija_trigma, the same rule
                // konstruisiKursor_zaListu and upis follow.
                if (!opcija_trigma) {
                    this.mjestoTroskaid = stavkaPronadjena ? knjizenje.getIntAtCol(i, "MJESTOTROSKAID") : 0;
                }
                this.duguje = stavkaPronadjena ? knjizenje.getDoubleAtCol(i, "DUGUJE") : 0;
                this.potraz = stavkaPronadjena ? knjizenje.getDoubleAtCol(i, "POTRAZ") : 0;
                this.valuta = stavkaPronadjena ? knjizenje.getDateAtCol(i, "VALUTA") : null;
                this.racun = stavkaPronadjena ? knjizenje.getStringAtCol(i, "RACUN") : "";
                this.komi = stavkaPronadjena ? knjizenje.getIntAtCol(i, "SIFRAK") : 0;
                this.konto = stavkaPronadjena ? knjizenje.getStringAtCol(i, "KONTO") : "";

                // The PDV_DOD column exists only for versions B and S.
                if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                    this.pdv_dod = stavkaPronadjena ? knjizenje.getStringAtCol(i, "PDV_DOD") : "";
                }
                //KASA KUPAC
                if (kasaKupac && kasaKupacKredit == 2 && (Opcije.aplikacija == "ROBNO" || Opcije.aplikacija == "BLAGAJNA")) {
                    this.kupacid = stavkaPronadjena ? knjizenje.getIntAtCol(i, "KUPACID") : 0;
                    dodajUslov("ID", this.kupacid);
                    CursorTableModel rs = findCol("kupac", "SIFRA");
                    boolean result = !rs.isEmpty();
                    this.kupac = result ? rs.getIntAtCol("SIFRA") : 0;
                }
            }
        }
        SystemOut.println("citanjeStavke<<<<<<" + "////" + red + "" + stavkaPronadjena);
        // true when at least one row in knjizenje had the typed NALOG and RBR.
        return stavkaPronadjena;
    }

    /**
     * No second tab on this frame, so there is never anything to read for it.
     */
    @Override
    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Builds every field with its length limit, alignment and listeners. The option checks inside
     * decide which listeners and document types are used.
     */
    @Override
    protected void initComponents() {
        // Set here as well as in the constructors, because the field widths below depend on them.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC) : 0;
        opcija_icm= Opcija.ukljuceno(Opcija.ICM);
        // NALOG
        this.txtNalog = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
        // NumberDocument(9) limits the order number to nine digits. Other fields use 6 for the row
        // number and 3 for the type.
        this.txtNalog.setDocument(new NumberDocument(9));
        // Each input field gets a ProveraUnosaListener bound to this frame. unosIspravanDo
        // compares its aControl argument against these same fields.
        this.txtNalog.addFocusListener(new ProveraUnosaListener(this));
        // SviPodaciZaSifruListener is attached only to txtNalog.
        this.txtNalog.addFocusListener(new SviPodaciZaSifruListener(this));
        //DATN
        this.txtDatn = SwingUtil.createSelectAllTextField(78, true, JTextField.RIGHT);
        this.txtDatn.setDocument(new DateDocument());
        this.txtDatn.addFocusListener(new ProveraUnosaListener(this));
        ArrayList<JTextField> paramsRbr = new ArrayList<>();
        paramsRbr.add(txtNalog);
        // RED
        this.txtRed = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
        this.txtRed.setDocument(new NumberDocument(6));
        this.txtRed.addFocusListener(new ProveraUnosaListener(this));
        // VRSTA
        this.txtVrsta = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        this.txtVrsta.setDocument(new NumberDocument(3));
        this.txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        // CitanjaPoRbrListener goes on the field laid out right after txtRed. That is txtVrsta
        // without fin_vk, and txtDatd with it.
        if (!Opcije.fin_vk) {
            this.txtVrsta.addFocusListener(new CitanjaPoRbrListener(this));
        }
        this.txtDokNatpis = SwingUtil.createReadOnlyTextField(374);
        // Fills txtDokNatpis with OPISD from DOK for the typed VRSTAD. Several checks treat an
        // empty label as an unknown type.
        this.txtVrsta.addFocusListener(new NazivPoKljucuListener(this.txtVrsta, this.txtDokNatpis, "DOK", "VRSTAD", "OPISD"));
        // A key listener from KeyListeners lets the user browse the types instead of typing a
        // code. Partner, kupac and konto get the same kind of listener.
        this.txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
        // DATUM DOKUMENTA
        this.txtDatd = SwingUtil.createSelectAllTextField(78, true);
        this.txtDatd.setDocument(new DateDocument());
        this.txtDatd.addFocusListener(new ProveraUnosaListener(this));
        // With fin_vk, txtVrsta sits in the header, so txtDatd is the field right after txtRed.
        if (Opcije.fin_vk) {
            this.txtDatd.addFocusListener(new CitanjaPoRbrListener(this));
        }
        // SIFRAK
        this.txtKomi = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
        this.txtKomi.setDocument(new NumberDocument(11));
        this.txtKomi.addFocusListener(new ProveraUnosaListener(this));
        // The partner label shrinks from 374 to 190 when the kupac label is shown. 190 plus the
        // 184-wide kupac label gives the same 374.
        this.txtKomtNatpis = SwingUtil.createReadOnlyTextField((kasaKupac && kasaKupacKredit == 2) ? 190 : 374);
        this.txtKomi.addFocusListener(new NazivPoKljucuListener(this.txtKomi, this.txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
        this.txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));
        //KUPAC KASA KUPAC
        this.txtKupac = SwingUtil.createSelectAllTextField(34, true, JTextField.RIGHT);
        this.txtKupac.setDocument(new NumberDocument(6));
        this.txtKupac.addFocusListener(new ProveraUnosaListener(this));
        this.txtKupacNatpis = SwingUtil.createReadOnlyTextField(184);
        this.txtKupac.addFocusListener(new NazivPoKljucuListener(this.txtKupac, this.txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        this.txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
        // OPIS
        this.txtOpis = SwingUtil.createSelectAllTextField(Opcije.fin_vk ? (kasaKupac && kasaKupacKredit == 2) ? 135 : 170 : (kasaKupac && kasaKupacKredit == 2) ? 129 : 164, true);
        this.txtOpis.setDocument(new StringDocument(30));
        this.txtOpis.addFocusListener(new ProveraUnosaListener(this));
        // KONTO
        this.txtKonto = SwingUtil.createSelectAllTextField(Opcije.fin_vk ? 80 : 70, true);
        this.txtKonto.setDocument(new StringDocument(8));
        this.txtKonto.addFocusListener(new ProveraUnosaListener(this));
        this.txtKontoNatpis = SwingUtil.createReadOnlyTextField(297);
        this.txtKonto.addFocusListener(new NazivPoKljucuListener(this.txtKonto, this.txtKontoNatpis, "KONT", "KONTO", "NAZ"));
        this.txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
        //DUGOVNO
        this.txtDuguje = SwingUtil.createSelectAllTextField(Opcije.fin_vk ? 133 : 123, true, JTextField.RIGHT);
        // NumberDocument(14, 2) takes amounts with up to two decimals.
        this.txtDuguje.setDocument(new NumberDocument(14, 2));
        this.txtDuguje.addFocusListener(new ProveraUnosaListener(this));
        // POTRAZNO
        this.txtPotraz = SwingUtil.createSelectAllTextField(Opcije.fin_vk ? 133 : 123, true, JTextField.RIGHT);;
        this.txtPotraz.setDocument(new NumberDocument(14, 2));
        this.txtPotraz.addFocusListener(new ProveraUnosaListener(this));
        // VALUTA
        this.txtValuta = SwingUtil.createSelectAllTextField(68, true);
        this.txtValuta.setDocument(new DateDocument());
        this.txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // PDV D
        this.txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, 2);
        // Version B accepts only one of the listed values, the codes 1 to 10 or X.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            this.txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        }
        // Version S uses a free five-character code. Its name lookup in obr_popdv is given null as
        // the label, so no name is shown.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            // Passing null as the label means no label is filled when the lookup runs.
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, null, "obr_popdv", "SIFRA", "NAZIV"));
            
            this.txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        // Added for every version, but the field is placed on screen only for B and S.
        this.txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        this.txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        this.txtKompenzacija.setDocument(new StringDocument(1));
        this.txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

        // RACUN
        this.txtRacun = SwingUtil.createSelectAllTextField(110, true);
        this.txtRacun.setDocument(new StringDocument(15));
        this.txtRacun.addFocusListener(new ProveraUnosaListener(this));
        // Tab order ends on the last field shown, then jumps to the first button. That field is
        // txtPdv_dod for B and S, and txtRacun otherwise.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            this.txtPdv_dod.setNextFocusableComponent(pnlButtons.getComponent(0));
        } else {
            this.txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));
        }
        // SALDO
        this.txtSaldo = SwingUtil.createReadOnlyTextField(150);
        this.txtSaldo.setHorizontalAlignment(JTextField.RIGHT);
        // SALDO DUGUJE
        this.txtSaldoDuguje = SwingUtil.createReadOnlyTextField(150);
        this.txtSaldoDuguje.setHorizontalAlignment(JTextField.RIGHT);
        // SALDO POTRAZ
        this.txtSaldoPotraz = SwingUtil.createReadOnlyTextField(150);
        this.txtSaldoPotraz.setHorizontalAlignment(JTextField.RIGHT);

    }

    /**
     * Bottom strip: the posting button, then the balance, the total debit and the total credit.
     */
    @Override
    protected void layoutComponentsSaldo(Container container) {
        JPanel panel = createGridPane(1, 4);
        JPanel red = createFlowPane();
        // printPressed compares its aControl with this button before it posts anything.
        btnKnjizenje = createButton(new DoAction(this, "Knjiženje", "Knjiženje"));
        red.add(btnKnjizenje);

        red.add(SwingUtil.createJLabel("SALDO:", 190));
        red.add(this.txtSaldo);
        red.add(this.txtSaldoDuguje);
        red.add(this.txtSaldoPotraz);
        panel.add(red);
        container.add(panel);
    }

    /**
     * Lays out four rows: the header, the name labels, the item labels over the item fields, and
     * the konto name with the extra fields. The same option tests guard the label row and the
     * field row, so each label stays over its field.
     */
    @Override
    protected void layoutComponentsUnos(Container container) {
        // Read again because this may run before the constructor body has set the fields.
        kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC) : 0;

        JPanel panel = createGridPane(0, 1);
        // RED 1
        JPanel red = createFlowPane();
        // With fin_vk, the type field belongs to the header row. Otherwise it sits among the item
        // fields.
        if (Opcije.fin_vk) {
            red.add(SwingUtil.createJLabel("VK:"));
        }
        if (Opcije.fin_vk) {
            red.add(this.txtVrsta);
        }
        red.add(SwingUtil.createJLabel("Nalog br:", 55));
        red.add(this.txtNalog);
        red.add(SwingUtil.createJLabel("Datum:", 57));
        red.add(this.txtDatn);

        panel.add(red);
        // RED 2
        red = createFlowPane();
        // Row of read-only names for the type, the partner and, when enabled, the kupac.
        red.add(this.txtDokNatpis);
        red.add(this.txtKomtNatpis);
        // This tests kasaKupacKredit == 2 just as initComponents does, and both must agree or the
        // label widths will not fit the row.
        if ((kasaKupac && kasaKupacKredit == 2)) {
            red.add(this.txtKupacNatpis);
        }
        panel.add(red);

        // RED 3
        red = createFlowPane();
        // Labels built from each field, one row above the fields themselves. The conditions here
        // must match the next row exactly, or the labels shift off their fields.
        red.add(SwingUtil.createJLabel("Red", this.txtRed));
        if (!Opcije.fin_vk) {
            red.add(SwingUtil.createJLabel("VK", this.txtVrsta));
        }
        red.add(SwingUtil.createJLabel("Dat dok", this.txtDatd));
        red.add(SwingUtil.createJLabel("Komit", this.txtKomi));
        if ((kasaKupac && kasaKupacKredit == 2)) {
            red.add(SwingUtil.createJLabel("Kupac", this.txtKupac));
        }
        red.add(SwingUtil.createJLabel("Opis", this.txtOpis));
        red.add(SwingUtil.createJLabel("Konto", this.txtKonto));
        red.add(SwingUtil.createJLabel("Duguje", this.txtDuguje));
        red.add(SwingUtil.createJLabel("Potražuje", this.txtPotraz));
        panel.add(red);

        // Field row matching the label row above, with the same kupac and fin_vk conditions in the
        // same order.
        red = createFlowPane();
        red.add(this.txtRed);
        if (!Opcije.fin_vk) {
            red.add(this.txtVrsta);
        }
        red.add(this.txtDatd);
        red.add(this.txtKomi);
        if ((kasaKupac && kasaKupacKredit == 2)) {
            red.add(this.txtKupac);
        }
        red.add(this.txtOpis);
        red.add(this.txtKonto);
        red.add(this.txtDuguje);
        red.add(this.txtPotraz);
        panel.add(red);
        // RED 4
        red = createFlowPane();
        red.add(this.txtKontoNatpis);
        red.add(SwingUtil.createJLabel("Valuta:", 55));
        red.add(this.txtValuta);
        red.add(SwingUtil.createJLabel("Račun:", 55));
        red.add(this.txtRacun);
        //Opcija ICM
        if (Opcija.ukljuceno(Opcija.ICM)) {
            red.add(SwingUtil.createJLabel("Komp.:", 55));
            red.add(this.txtKompenzacija);
        }
        // The PDV field shows only for versions B and S, where it is also the last field in tab
        // order.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            red.add(SwingUtil.createJLabel("Pdv d:", 55));
            red.add(this.txtPdv_dod);
        }
        panel.add(red);

        // This panel is created but never added to the container.
        red = createFlowPane();
        red.add(SwingUtil.createJLabel(""));
        container.add(panel);
    }

    /**
     * Shows the current row's fields, or blanks them when stavkaPronadjena is false. It then
     * refreshes the name labels from the new codes.
     */
    @Override
    public void naEkranStavku() {

        // The codes are set before the odreagujZa calls further down, so the labels are looked up
        // for the new row, not the old one.
        txtKomi.setText(stavkaPronadjena ? komi + "" : "");
        txtKonto.setText(stavkaPronadjena ? konto + "" : "");
        txtDuguje.setText(stavkaPronadjena ? duguje + "" : "");
        txtPotraz.setText(stavkaPronadjena ? potraz + "" : "");
        // The kupac code goes in before its label is refreshed, and is only shown when the kupac
        // field is on screen.
        if (kasaKupac && kasaKupacKredit == 2) {
            txtKupac.setText(stavkaPronadjena ? kupac + "" : "");
            NazivPoKljucuListener.odreagujZa(this.txtKupac);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
        txtKompenzacija.setText(stavkaPronadjena ? kompenzacija : "");
        }
        // Refreshes the partner and konto names. With stavkaPronadjena false, the empty codes
        // clear the labels.
        NazivPoKljucuListener.odreagujZa(this.txtKomi);
        NazivPoKljucuListener.odreagujZa(this.txtKonto);

        // RBR
        if (stavkaPronadjena) {
            txtNalog.setText(String.valueOf(nalog));
            txtRed.setText(String.valueOf(red));
        }
        SystemOut.println("naEkran + rbr" + red);

        // When potvrda.odreaguj is false, the type field keeps its text for this one call, and the
        // flag is set back to true. With fin_vk, the type is never written here and the flag is
        // always reset.
        if (!Opcije.fin_vk && potvrda.odreaguj) {
            this.txtVrsta.setText(stavkaPronadjena ? vrsta + "" : "");
        } else {
            potvrda.odreaguj = true;
        }
        // Clears the date field when no row was found. A found date is shown through
        // Util.formatDate.
        this.txtDatd.setText(stavkaPronadjena ? Util.formatDate(datd) : "");
        this.txtKomi.setText(stavkaPronadjena ? komi + "" : "");
        this.txtOpis.setText(stavkaPronadjena ? opis + "" : "");
        this.txtKonto.setText(stavkaPronadjena ? konto + "" : "");
        this.txtDuguje.setText(stavkaPronadjena ? duguje + "" : "");
        this.txtPotraz.setText(stavkaPronadjena ? potraz + "" : "");
        this.txtValuta.setText(stavkaPronadjena ? Util.formatDate(valuta) : "");
        this.txtRacun.setText(stavkaPronadjena ? racun + "" : "");
        // Only versions B and S have a pdv_dod value to show.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            this.txtPdv_dod.setText(stavkaPronadjena ? pdv_dod + "" : "");
        }
        if (kasaKupac && kasaKupacKredit == 2) {
            this.txtKupac.setText(stavkaPronadjena ? kupac + "" : "");
        }
    }

    /**
     * Nothing to show on a second tab.
     */
    @Override
    public void naEkranTab2() {
    }

    /**
     * Deleting rows is not offered on this frame.
     */
    @Override
    public boolean brisanje() {
        return false;
    }

    /**
     * Returns false. Rows are read from knjizenje by citanjeStavke instead.
     */
    @Override
    public boolean citanje() { // glavni kursor
        return false;
    }

    /**
     * Empty. The whole view is refreshed by onShow and naEkranStavku instead.
     */
    @Override
    public void naEkran() {
    }

    /**
     * Copies every text field into the matching value field and resolves the codes to ids. Empty
     * numbers become 0 and empty dates become null.
     */
    public void saEkrana() {

        // A non-numeric order number parses to 0, which unosIspravanDo reports as missing.
        nalog = NumberUtil.strToIntDef(this.txtNalog.getText().trim(), 0);
        // A blank or unreadable date turns into null through Util.strToDate. The later datn ==
        // null check depends on this.
        datn = Util.strToDate(this.txtDatn.getText().trim());
        datd = Util.strToDate(this.txtDatd.getText().trim());
        valuta = Util.strToDate(this.txtValuta.getText().trim());
        red = NumberUtil.strToIntDef(this.txtRed.getText().trim(), 0);
        vrsta = NumberUtil.strToIntDef(this.txtVrsta.getText().trim(), 0);
        komi = NumberUtil.strToIntDef(this.txtKomi.getText().trim(), 0);
        opis = this.txtOpis.getText().trim();
        konto = this.txtKonto.getText().trim();
        racun = this.txtRacun.getText().trim();
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            pdv_dod = this.txtPdv_dod.getText().trim();
        }
        duguje = NumberUtil.strToDoubleDef(this.txtDuguje.getText().trim(), 0);
        potraz = NumberUtil.strToDoubleDef(this.txtPotraz.getText().trim(), 0);
        // With Opcije.komtpred, partners are kept per company, so the lookup also filters on
        // SIFRAP.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // The SIFRA condition is queued after the optional SIFRAP one, and findCol below reads the
        // partner ID that matches both.
        dodajUslov("SIFRA", this.komi);

        // An unknown or zero partner code leaves komtid at 0.
        CursorTableModel rs = findCol("komt", "ID");
        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // Konto codes get the same optional company filter when Opcije.kontpred is on.
        if (Opcije.kontpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("KONTO", this.konto);
        // Reads the whole kont row through readTab and keeps only its ID. An unknown konto gives
        // 0.
        rs = readTab("kont");
        kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        //KASA KUPAC
        if (kasaKupac && kasaKupacKredit == 2) {
            kupac = NumberUtil.strToIntDef(this.txtKupac.getText().trim(), 0);
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", kupac);
            rs = findCol("kupac", "ID");
            kupacid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }
        // The value is upper-cased, so a typed lower-case letter is stored in capitals.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = this.txtKompenzacija.getText().toUpperCase().trim();
        }
    }

    /**
     * Copies the current field values into every knjizenje row whose NALOG and RBR match, then
     * refreshes. It always returns true, even when no row matched.
     */
    @Override
    public boolean upis() {
        // Scans all rows, so duplicate keys are all updated the same way.
        for (int i = 0; i < knjizenje.getRowCount(); i++) {
            // The keys are the fields saEkrana last read. If nalog or red changed since then, a
            // different row gets updated.
            if (knjizenje.getIntAtCol(i, "NALOG") == nalog && knjizenje.getIntAtCol(i, "RBR") == red) {
                knjizenje.setValueAt(datd, i, "DATUM");
                knjizenje.setValueAt(vrsta, i, "VRSTA");
                knjizenje.setValueAt(komtid, i, "KOMTID");
                // KOMPENZACIJA is only written under ICM, the same rule that controls reading it.
                if (Opcija.ukljuceno(Opcija.ICM)) {
                knjizenje.setValueAt(kompenzacija, i, "KOMPENZACIJA");
                }
                if (kasaKupac && kasaKupacKredit == 2) {
                    knjizenje.setValueAt(kupacid, i, "KUPACID");
                }
                knjizenje.setValueAt(opis, i, "OPIS");
                knjizenje.setValueAt(kontid, i, "KONTID");
                knjizenje.setValueAt(orgid, i, "ORGID");
                knjizenje.setValueAt(rjid, i, "RJID");
                if (!opcija_trigma) {
                    knjizenje.setValueAt(mjestoTroskaid, i, "MJESTOTROSKAID");
                }
                knjizenje.setValueAt(duguje, i, "DUGUJE");
                knjizenje.setValueAt(potraz, i, "POTRAZ");
                knjizenje.setValueAt(valuta, i, "VALUTA");
                knjizenje.setValueAt(racun, i, "RACUN");
                knjizenje.setValueAt(komi, i, "SIFRAK");
                knjizenje.setValueAt(konto, i, "KONTO");
                if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {

                    knjizenje.setValueAt(pdv_dod, i, "PDV_DOD");
                }

            }
        }
        // Rebuilds kursor_zaListu and the totals, so the edited amounts show at once.
        onShow();
        return true;
    }

    /**
     * Runs on every refresh: it rebuilds the display cursor and totals, resets the table, then
     * checks the user's rights.
     */
    @Override
    public void onShow() {
        // Must come before setModel, because sumiranje creates a new kursor_zaListu object each
        // time.
        sumiranje();
        // The table shows the display copy, not knjizenje.
        tblSpisak.setModel(kursor_zaListu);
        configureTable();
        // Level 2 is always refused. Level 3 is refused unless the Dodatak check on this line
        // holds. The list has already been built when the frame is disposed.
        if (Procedure.ovlascenje == 2 || (Procedure.ovlascenje == 3 && !Dodatak.falcon())) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlascenje za pokretanje ovog dijaloga !");
            dispose();
        }
    }

    /**
     * Defines the columns of the display cursor. The order and the option tests must match the
     * values sumiranje adds to each row.
     */
    public void konstruisiKursor_zaListu() { // interni kursor
        Vector<String> kolone = new Vector<>();
        kolone.add("NALOG");
        kolone.add("RBR");
        kolone.add("VRSTA");
        kolone.add("DATUM");
        kolone.add("SIFRAK");
        kolone.add("OPIS");
        kolone.add("KONTO");
        kolone.add("ORGID");
        kolone.add("RJID");
        // The column is left out under opcija_trigma. sumiranje and configureTable skip it by the
        // same test.
        if (!opcija_trigma) {
            kolone.add("MJESTOTROSKAID");
        }
        kolone.add("DUGUJE");
        kolone.add("POTRAZ");
        // PDV_DOD exists for versions B and S. OSNOVICA is added only for version S.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            kolone.add("PDV_DOD");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kolone.add("OSNOVICA");
        }

        // A new, empty cursor replaces the old one each time, so rows never pile up between
        // refreshes.
        kursor_zaListu = new CursorTableModel(kolone);
    }

    /**
     * Rebuilds kursor_zaListu from knjizenje and totals the debit and credit columns into the
     * three read-only fields.
     */
    public void sumiranje() {// interni kursor
        // Zeroed before the loop, so totals never carry over from an earlier refresh.
        saldoduguje = 0;
        saldopotraz = 0;
        saldo = 0;

        // Must run before any row is added, because it replaces kursor_zaListu.
        konstruisiKursor_zaListu();

        // Rows keep knjizenje's order, so the row at index i in the list is the row at index i in
        // knjizenje. The renumbering in unosIspravanDo relies on this.
        for (int i = 0; i < knjizenje.getRowCount(); i++) {
            Vector<Object> red = new Vector<>();
            red.add(knjizenje.getIntAtCol(i, "NALOG"));
            red.add(knjizenje.getIntAtCol(i, "RBR"));
            red.add(knjizenje.getIntAtCol(i, "VRSTA"));
            // Stored as formatted text, so the list shows the date in the app's usual format.
            red.add(Util.formatDate(knjizenje.getDateAtCol(i, "DATUM")));
            red.add(knjizenje.getIntAtCol(i, "SIFRAK"));
            red.add(knjizenje.getStringAtCol(i, "OPIS"));
            red.add(knjizenje.getStringAtCol(i, "KONTO"));
            red.add(knjizenje.getIntAtCol(i, "ORGID"));
            red.add(knjizenje.getIntAtCol(i, "RJID"));
            if (!opcija_trigma) {
                red.add(knjizenje.getIntAtCol(i, "MJESTOTROSKAID"));
            }
            red.add(knjizenje.getDoubleAtCol(i, "DUGUJE"));
            red.add(knjizenje.getDoubleAtCol(i, "POTRAZ"));
            if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                red.add(knjizenje.getStringAtCol(i, "PDV_DOD"));
            }
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                red.add(knjizenje.getDoubleAtCol(i, "OSNOVICA"));
            }
            //SALDO
            saldoduguje += knjizenje.getDoubleAtCol(i, "DUGUJE");
            // Totals use the raw doubles. Rounding to two decimals happens only when they are
            // shown.
            saldopotraz += knjizenje.getDoubleAtCol(i, "POTRAZ");
            //IZ KNJIZENJA
            vrsta = knjizenje.getIntAtCol(i, "VRSTA");
            // As a side effect, vrsta ends up with the last row's VRSTA until saEkrana reads the
            // screen again.
            vrsta = knjizenje.getIntAtCol(i, "VRSTA");
            // Each value above must be added in the column order that konstruisiKursor_zaListu
            // defined, including the optional ones.
            kursor_zaListu.addRow(red);
        }
        // saldo is 0 at this point, so the balance is debit minus credit. For example, 250.5 and
        // 100.25 show as 150.25.
        saldo = saldo + saldoduguje - saldopotraz;
        // NumberUtil.round keeps two decimals for display. The stored totals stay unrounded.
        this.txtSaldoDuguje.setText(NumberUtil.round(saldoduguje, 2) + "");
        this.txtSaldoPotraz.setText(NumberUtil.round(saldopotraz, 2) + "");
        this.txtSaldo.setText(NumberUtil.round(saldo, 2) + "");
    }

    /**
     * Applies column widths to the display list, then lets PrometFrame finish.
     */
    @Override
    protected void configureTable() {

        // Skipped when the list has no columns, so an empty model is never given widths.
        if (kursor_zaListu.getColumnCount() != 0) {
            getTable().setModel(kursor_zaListu);

            SwingUtil.setColumn(getTable(), "NALOG", 40, 50, 85);
            SwingUtil.setColumn(getTable(), "RBR", 35, 40, 65);
            SwingUtil.setColumn(getTable(), "VRSTA", 45, 50, 85);
            SwingUtil.setColumn(getTable(), "DATUM", 75, 80, 115);
            SwingUtil.setColumn(getTable(), "SIFRAK", 50, 55, 85);
            SwingUtil.setColumn(getTable(), "OPIS", 115, 145, 365);
            SwingUtil.setColumn(getTable(), "KONTO", 75, 80, 85);
            // Widths of 0 hide the ORGID, RJID and MJESTOTROSKAID columns while keeping them in
            // the model.
            SwingUtil.setColumn(getTable(), "ORGID", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "RJID", 0, 0, 0);
            if (!opcija_trigma) {
                SwingUtil.setColumn(getTable(), "MJESTOTROSKAID", 0, 0, 0);
            }
            SwingUtil.setColumn(getTable(), "DUGUJE", 90, 120, 300);
            SwingUtil.setColumn(getTable(), "POTRAZ", 90, 120, 300);
            if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                // The PDV_DOD column is shown under the shorter header PDV_D.
                SwingUtil.setColumn(getTable(), "PDV_DOD", "PDV_D", 30, 50, 85);
            }
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                SwingUtil.setColumn(getTable(), "OSNOVICA", 90, 120, 300);
            }
        }
        // Always runs, even when the list has no columns.
        super.configureTable();
    }

    /**
     * Checks the fields in screen order and stops at the section for aControl, returning true
     * there. So a field is only checked against the fields before it. On the first failure it
     * shows a message, moves the focus to the bad field and returns false. Some sections also fill
     * fields or renumber rows as they pass.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The fields are read fresh each time, so the checks see the text as it is now.
        saEkrana();
        // - provjere za VK.
        if (Opcije.fin_vk) {
            if (aControl == this.txtVrsta) {
                return true;
            }
            if (vrsta == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite vrstu dokumenta.");
                SwingUtil.setFocusTo(this.txtVrsta, true);
                return false;
            }
            // An empty label means the type code was not found. Under the Dodatak check on this
            // line, the empty label is allowed.
            if (txtDokNatpis.getText().length() == 0 && !Dodatak.hermes()) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite ispravnu vrstu knjiženja.");
                SwingUtil.setFocusTo(this.txtVrsta, true);
                return false;
            }
        }
        // - provjere za NALOG.
        if (aControl == this.txtNalog) {
            // Focus on the order field starts a new entry: the list is refreshed, the row fields
            // are cleared, and the first free number may be filled in.
            onShow();
            stavkaPronadjena = false;
            naEkranStavku();
            //prvi slobodan nalog
            boolean opcija_brnalog_fik = Opcija.ukljuceno(Opcija.KNJIZENJA_PRVI_SLOBODAN_NALOG);
            // When this option is on, the first free order number replaces whatever is in
            // txtNalog.
            if (opcija_brnalog_fik) {
                // The parameters must follow the placeholders built below: SIFRA, then GODINA if
                // there are several years, then VRSTA under fin_vk.
                ArrayList<Object> paramsNal = new ArrayList<>();
                paramsNal.add(Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    paramsNal.add(godina);
                }
                if (Opcije.fin_vk) {
                    paramsNal.add(vrsta);
                }
                // PrviSlobodanBrojListener.pronadji takes the field to fill, the NAL table, the
                // NALOG column, the WHERE clause and its parameters.
                PrviSlobodanBrojListener.pronadji(
                        this.txtNalog,
                        "NAL",
                        "NALOG",
                        new StringBuilder(" where SIFRA=? ").append((Opcije.viseGodina ? " AND GODINA=? " : "")).append((Opcije.fin_vk ? " AND VRSTA=?  " : "")).toString(),
                        paramsNal
                );
                // Read again, because pronadji may have changed txtNalog.
                nalog = NumberUtil.strToIntDef(this.txtNalog.getText().trim(), 0);
            }
            // Leaving or entering the order field never fails, even when the number is 0.
            return true;
        }
        // Every check after the order field needs a non-zero order number.
        if (nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite nalog dokumenta.");
            SwingUtil.setFocusTo(this.txtNalog, true);
            return false;
        }
        //ako se uneseni broj naloga razlikuje od naloga u listi, pitaj da li promjenu primijeniti na sve stavke knjiženja
        boolean imaBrojNaloga = false;
        // Under the Dodatak check on this line, each list row is compared in turn, and the result
        // is the one for the last row.
        if (Dodatak.ciklonizacija()) {
            //upoređuje sa brojem naloga u kursoru
            for (int i = 0; i < kursor_zaListu.getRowCount(); i++) {
                // The result is overwritten on each pass, so only the last row counts.
                imaBrojNaloga = nalog != kursor_zaListu.getDoubleAtCol(i, "NALOG");

            }
        } else {
            // Otherwise the typed number is compared with the NALOG value from the list cursor's
            // current row.
            imaBrojNaloga = nalog != kursor_zaListu.getDoubleAtCol("NALOG");
        }
        // A different number means the whole set is to be moved to the typed order number.
        if (imaBrojNaloga) {
            boolean opcija_brnalog_fik = Opcija.ukljuceno(Opcija.KNJIZENJA_PRVI_SLOBODAN_NALOG);
            boolean potvrda = false;
            // The move is confirmed automatically under the first-free-number option or the
            // Dodatak check below. Otherwise the user is asked.
            if (opcija_brnalog_fik) {
                potvrda = true;
            } else if (Dodatak.hermes()) {
                potvrda = true;
            } else {
                
                potvrda = SwingUtil.izmjenaPotvrdjena(PrikazZaKnjizenjeNovi.this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " naloga za čitavo knjiženje!");
            }
            if (potvrda) {
                // These conditions find the highest RED already stored for the new order number,
                // so the moved rows go after it.
                dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
                if (Opcije.fin_vk) {
                    dodajUslov("VRSTA", vrsta);
                }
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NALOG", nalog);
                // Looks up max(RED) among the nal rows of the typed order number.
                CursorTableModel ctm = findCol("nal", "max(RED)RED");
                // When the order has no rows yet, this is 0 and the set is numbered from 1.
                int rbr_max = !ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0;

                // Example: if the order already holds rows up to RED 7, three moved rows get 8, 9
                // and 10.
                int rbrw = rbr_max;

                // Renumbers the display list first. The loop below gives knjizenje the same
                // numbers, since both have the same row order.
                for (int i = 0; i < kursor_zaListu.getRowCount(); i++) {
                    rbrw++;
                    kursor_zaListu.setValueAt(nalog, i, "NALOG");
                    kursor_zaListu.setValueAt(rbrw, i, "RBR");
                }
                // The counter is reset so that knjizenje starts from the same number as the list
                // did.
                rbrw = rbr_max;

                // The real rows get the same order number and the same consecutive RBR values.
                // printPressed posts these values.
                for (int i = 0; i < knjizenje.getRowCount(); i++) {
                    rbrw++;
                    knjizenje.setValueAt(nalog, i, "NALOG");
                    knjizenje.setValueAt(rbrw, i, "RBR");
                }
            }
        }
        // - provjere za DATN.
        if (aControl == this.txtDatn) {
            // Focus on the date field fills it: with the stored date of an existing order, or with
            // today's date for a new one.
            dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
            if (Opcije.fin_vk) {
                dodajUslov("VRSTA", vrsta);
            }
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NALOG", nalog);
            CursorTableModel rs = findCol("nal", "DATN");
            boolean result = !rs.isEmpty();
            // The typed date is replaced here. The existing order's date, or today, is put in and
            // selected for editing.
            txtDatn.setText(result ? Util.formatDate(rs.getDateAtCol("DATN")) : Util.formatDate(new Date()));
            txtDatn.selectAll();
            return true;
        }
        // datn is null when the date field was empty or could not be parsed.
        if (datn == null) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite datum naloga.");
            SwingUtil.setFocusTo(this.txtDatn, true);
            return false;
        } else {
            // Date.getYear gives the year minus 1900, and that offset cancels out. A date ten
            // years away from the system year passes, but eleven years away fails.
            if (Math.abs(datn.getYear() - new Date().getYear()) > 10) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "UNESITE PRAVILAN DATUM NALOGA U ODNOSU NA SISTEMSKI!");
                SwingUtil.setFocusTo(this.txtDatn, true);
                return false;
            }
        }
        // For an existing order, the stored date replaces the typed one, so all rows of an order
        // keep one date.
        dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
        if (Opcije.fin_vk) {
            dodajUslov("VRSTA", vrsta);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NALOG", nalog);
        CursorTableModel rs = findCol("nal", "DATN");
        boolean result = !rs.isEmpty();
        // When no order exists yet, the typed date stays, shown in the standard format.
        txtDatn.setText(result ? Util.formatDate(rs.getDateAtCol("DATN")) : Util.formatDate(datn));

        // - provjere za RED.
        if (aControl == this.txtRed) {
            // Leaving the row field returns true, so the order number and date are the last fields
            // checked at this point.
            return true;
        }
        // Every check after this point needs a row number.
        if (red == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite red stavke naloga!");
            SwingUtil.setFocusTo(this.txtRed, true);
            return false;
        }

        // Focus on the type field loads the row that has this order and row number from the
        // display list into the fields.
        if (aControl == this.txtVrsta) {
            // Reads the display list, whose DATUM is already text, so getStringAtCol gives the
            // shown date.
            for (int i = 0; i < kursor_zaListu.getRowCount(); i++) {
                if (kursor_zaListu.getIntAtCol(i, "NALOG") == nalog && kursor_zaListu.getIntAtCol(i, "RBR") == red) {
                    // -  stavka VRSTA
                    this.txtVrsta.setText(kursor_zaListu.getIntAtCol(i, "VRSTA") != 0
                            ? kursor_zaListu.getIntAtCol(i, "VRSTA") + "" : "");
                    // -  stavka DATD
                    this.txtDatd.setText(kursor_zaListu.getStringAtCol(i, "DATUM"));
                    // -  stavka KOMI
                    this.txtKomi.setText(kursor_zaListu.getIntAtCol(i, "SIFRAK") != 0
                            ? kursor_zaListu.getIntAtCol(i, "SIFRAK") + "" : "");
                    // -  stavka OPIS
                    this.txtOpis.setText(kursor_zaListu.getStringAtCol(i, "OPIS"));
                    // -  stavka KONTO
                    this.txtKonto.setText(kursor_zaListu.getStringAtCol(i, "KONTO"));
                    // -  stavka DUGUJE
                    this.txtDuguje.setText(kursor_zaListu.getDoubleAtCol(i, "DUGUJE") != 0
                            ? kursor_zaListu.getDoubleAtCol(i, "DUGUJE") + "" : "0.0");
                    // -  stavka POTRAZ
                    this.txtPotraz.setText(kursor_zaListu.getDoubleAtCol(i, "POTRAZ") != 0
                            ? kursor_zaListu.getDoubleAtCol(i, "POTRAZ") + "" : "0.0");
                    // -   stavka PDV D
                    if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                        // Only versions B and S have the PDV_DOD column in the list.
                        this.txtPdv_dod.setText(kursor_zaListu.getStringAtCol(i, "PDV_DOD"));

                    }
                }
            }
            // Returns true once the fields are loaded, whether or not a matching row was found.
            return true;
        } else {
            // For any later field, a type is required and must be known, that is, its name label
            // must be filled.
            if (vrsta == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Vrstu dokumenta je neophodno unijeti.");
                SwingUtil.setFocusTo(this.txtVrsta, true);
                return false;
            }
            if (txtDokNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite ispravnu vrstu knjizenja.");
                SwingUtil.setFocusTo(this.txtVrsta, true);
                return false;
            }
        }
        // - provjere za VRSTA.
        if (!Opcije.fin_vk) {
            // Without fin_vk, the type is checked again with the same messages as above.
            if (aControl == this.txtVrsta) {
                return true;
            }
            if (vrsta == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite vrstu dokumenta.");
                SwingUtil.setFocusTo(this.txtVrsta, true);
                return false;
            }
            if (txtDokNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite ispravnu vrstu knjiženja.");
                SwingUtil.setFocusTo(this.txtVrsta, true);
                return false;
            }
        }
        // - provjere za DATE DOKUMENTA.
        if (aControl == this.txtDatd) {
            // Leaving the document date field stops the checks here.
            return true;
        }
        // A missing or unreadable document date is rejected.
        if (datd == null) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite datum dokumenta.");
            SwingUtil.setFocusTo(this.txtDatd, true);
            return false;
        } else {
            // Same ten-year rule as the order date: the year offset from Date.getYear cancels out.
            if (Math.abs(datd.getYear() - new Date().getYear()) > 10) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "UNESITE PRAVILAN DATUM DOKUMENTA U ODNOSU NA SISTEMSKI!");
                SwingUtil.setFocusTo(this.txtDatd, true);
                return false;
            }
        }
        // - provjere za KOMI.
        if (aControl == this.txtKomi) {
            // Leaving the partner field stops the checks before the partner code is checked.
            return true;
        }
        // Partner code 0 is allowed and means no partner. A non-zero code must have a name, that
        // is, it must exist in komt.
        if (komi != 0 && txtKomtNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite ispravnu sifru komintenta.");
            SwingUtil.setFocusTo(this.txtKomi, true);
            return false;
        }
        // Resolves komtid again, with the optional company filter, so it matches the code that was
        // just checked.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", this.komi);

        // The ID is read from komt. When no row matches, komtid becomes 0.
        CursorTableModel rs1 = findCol("komt", "ID");
        boolean result1 = !rs1.isEmpty();
        komtid = result1 ? rs1.getIntAtCol("ID") : 0;

        // - provjere za KUPAC
        if (kasaKupac && kasaKupacKredit == 2) {
            // The kupac checks run only while the kupac field is shown.
            if (aControl == this.txtKupac) {
                return true;
            }
            // A kupac code of 0 is allowed. A non-zero code must have a name.
            if (kupac != 0 && txtKupacNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite ispravnu sifru kupca.");
                SwingUtil.setFocusTo(this.txtKupac, true);
                return false;
            }
            // Unlike the partner lookup, the kupac lookup always filters on the company.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", this.kupac);
            rs1 = findCol("kupac", "ID");
            result1 = !rs1.isEmpty();
            kupacid = result1 ? rs1.getIntAtCol("ID") : 0;
        }
        // - provjere za OPIS.
        if (aControl == this.txtOpis) {
            // The description has no check of its own, so leaving it always passes.
            return true;
        }
        // - provjere za KONTO.
        if (aControl == this.txtKonto) {
            // Leaving the konto field stops the checks before the konto rules below.
            return true;

        }

        // A konto is required for any field after it.
        if (konto.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite konto.");
            SwingUtil.setFocusTo(this.txtKonto, true);
            return false;
        }
        // Codes shorter than four characters are refused. For example, 4321 passes and 432 is
        // rejected.
        if (konto.length() < 4) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "UNESITE ANALITICKI KONTO");
            SwingUtil.setFocusTo(this.txtKonto, true);
            return false;
        }

        // The konto name must be filled, which means the code exists in kont.
        if (this.txtKontoNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite ispravnu šifru konta");
            SwingUtil.setFocusTo(this.txtKonto, true);
            return false;
        }
        // For versions B and S, leaving the PDV field returns here, before the amount check.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            if (aControl == this.txtPdv_dod) {
                return true;
            }
        }

        // - provjere za DUGUJE.
        if (aControl == this.txtDuguje) {
            // Leaving either amount field passes, so the user can fill the other amount first.
            return true;
        }
        // - provjere za POTRAZ.
        if (aControl == this.txtPotraz) {
            return true;
        }
        // A row must carry an amount on at least one side. Both sides filled is allowed.
        if (duguje == 0 && potraz == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite dugovnu ili potražnu stranu.");
            SwingUtil.setFocusTo(this.txtDuguje, true);
            return false;
        }
        // - provjere za VALUTA.
        if (aControl == this.txtValuta) {
            return true;
        }
        // - provjere za RACUN.
        if (aControl == this.txtRacun) {
            return true;
        }
        // Valuta and the invoice number have no checks, so reaching this point means every field
        // passed.
        return true;
    }

    /**
     * Posts the rows: it checks the header, then for each row deletes earlier postings of its
     * source document. It then inserts every knjizenje row into nal and marks the source documents
     * as posted. Posting happens only for btnKnjizenje, but any call that passes the checks ends
     * by closing the frame.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Reads the screen first, so the order number and date checked below are current.
        this.saEkrana();
        // - provjere za DUGME KNJIZENJE.
        boolean knjizenje_nalog_kao_datum = Opcija.ukljuceno(Opcija.KNJIZENJE_NALOG_IZ_DATUMA);

        // Under the Dodatak check on this line, posting needs an order number even with fin_vk.
        if (Dodatak.ciklonizacija() && nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite nalog dokumenta.");
            SwingUtil.setFocusTo(this.txtNalog, true);
            return;
        }

        // Without fin_vk, this runs the checks up to txtRed: a non-zero order number, a valid
        // date, and a possible renumbering of the rows.
        if (!Opcije.fin_vk && !this.unosIspravanDo(this.txtRed)) {
            return;
        }

        // Only the posting button reaches the database work. Other calls go straight to dispose.
        if (aControl == this.btnKnjizenje) {

            // Under the Dodatak check on this line, the button also requires an order number.
            if (Dodatak.hermes() && nalog == 0) {
                SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Unesite nalog dokumenta.");
                SwingUtil.setFocusTo(this.txtNalog, true);
                return;
            }
            // Holds the previous row's PROMETID, so rows of the same document next to each other
            // trigger only one delete.
            long pom_prometid = 0;
            // First pass: it checks every invoice number and clears old postings. All deletes
            // finish before any insert, so a document that comes up again later cannot remove rows
            // posted in this run.
            for (int i = 0; i < knjizenje.getRowCount(); i++) {
                // Looks up the warehouse code for the row's SKLAID. Its length is used only in the
                // message text.
                this.dodajUslov("ID", knjizenje.getStringAtCol(i, "SKLAID"));
                CursorTableModel rs = this.readTab("skla");
                // When the warehouse is unknown, an empty code is used and the length counts as 0.
                String duzinaSifreSkladista = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
                // Example: a warehouse code "12" gives 50 - 2 - 2 = 46 as the limit named in the
                // message.
                int duzinaRacuna = (50 - duzinaSifreSkladista.length()) - 2;
                // The posting stops at the first row whose RACUN is longer than 50 characters,
                // before any delete or insert for that row.
                if (knjizenje.getStringAtCol(i, "RACUN").length() > 50) {
                    SwingUtil.prikaziNeispravanUnos(PrikazZaKnjizenjeNovi.this, "Nije dozvoljeno da polje račun na dokumentu " + knjizenje.getStringAtCol(i, "DOK") + " sadrži veći broj karaktera od " + duzinaRacuna + "!");
                    SwingUtil.setFocusTo(this.txtRed);
                    return;
                }

                // - brisanje ranijeg knjizenja za PROMETID
                if (knjizenje.getLongAtCol(i, "PROMETID") != 0 && knjizenje.getLongAtCol(i, "PROMETID") != pom_prometid) {
                    // Before the delete, the nal rows of this PROMETID have SIFKOR_B set to the
                    // current user code.
                    ArrayList<Object> paramsUpdateNal = new ArrayList<>();
                    paramsUpdateNal.add(knjizenje.getLongAtCol(i, "PROMETID"));
                    // Uses the user code as the value, NAL as the table, SIFKOR_B as the column
                    // and the row's PROMETID as the filter.
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "NAL", "SIFKOR_B", " where PROMETID=? ", paramsUpdateNal);
                    // With several years, only this company year's rows of the document are
                    // deleted.
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", Procedure.godina_preduzeca);
                    }
                    // Rows with PROMETID 0 have no source document, so nothing is deleted for
                    // them.
                    dodajUslov("PROMETID", knjizenje.getLongAtCol(i, "PROMETID"));
                    deleteTab("nal");
                }
                // Updated for every row, including those with PROMETID 0.
                pom_prometid = knjizenje.getLongAtCol(i, "PROMETID");
            }
            // Values reused for each row in the posting loop. knjizenjeUFIFw is reset at the start
            // of each row.
            int mesecidw = 0;
            int mesecUFIFw = 0;
            String knjizenjeUFIFw = " ";
            // Progress dialog showing one step per row. It is closed after the loop.
            ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450, 45);

            // Second pass: it writes one nal row per knjizenje row and then marks that row's
            // source document as posted.
            for (int i = 0; i < knjizenje.getRowCount(); i++) {
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + knjizenje.getRowCount());
                // For more than 99 rows, the step is divided by rowCount / 99 in integer
                // arithmetic. For example, 198 rows give a divisor of 2, so the last row shows 99.
                if (knjizenje.getRowCount() > 99) {

                    // The division truncates, so the shown value moves in steps rather than
                    // smoothly.
                    oznaka.postaviProcenat((i + 1) / (knjizenje.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(i + 1);
                }
                // Date.getMonth counts from 0, so adding 1 gives the month numbers 1 to 12 used as
                // mesec SIFRA.
                mesecUFIFw = knjizenje.getDateAtCol(i, "DATUM").getMonth() + 1;
                if (Opcije.mesecpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                // Finds the mesec ID for the row's month. With Opcije.mesecpred, it also filters
                // on the company.
                dodajUslov("SIFRA", mesecUFIFw);
                CursorTableModel rs = findCol("mesec", "ID");
                // An unknown month is stored as MESECID 0.
                mesecidw = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                // Stays null unless the branch below or the order-from-date option sets it.
                Date datnw = null;
                // Finds the stored date of the row's order. This uses the header vrsta, not the
                // row's VRSTA.
                if (!Opcije.fin_vk || opcija_trigma || Dodatak.ciklonizacija()) {
                    dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
                    if (Opcije.fin_vk) {
                        dodajUslov("VRSTA", vrsta);
                    }
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
                    // - podesavanje polja Nalog datum 
                    rs = findCol("nal", "DATN");
                    boolean result = !rs.isEmpty();
                    // A new order takes the date typed on screen.
                    datnw = result ? rs.getDateAtCol("DATN") : datn;
                }
                // By default the row keeps the RBR given to it on screen or by renumbering.
                int nalog_redw = knjizenje.getIntAtCol(i, "RBR");
                // Under the order-from-date option, or when that option's value is 5, the row goes
                // after the order's current highest RED and takes its own date.
                if (knjizenje_nalog_kao_datum || Opcija.vrednostDouble(Opcija.KNJIZENJE_NALOG_IZ_DATUMA) == 5) {
                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.fin_vk) {
                        dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
                    }
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
                    // - sljedeci red naloga
                    rs = findCol("nal", "max(RED)RED");
                    // Computed row by row while inserting. With max RED 12, the first row gets 13,
                    // and the next row in the same order sees 13 and gets 14.
                    int rbr_max = !rs.isEmpty() ? rs.getIntAtCol("RED") : 0;
                    // Replaces the row's RBR for this insert only. knjizenje itself keeps the old
                    // value.
                    nalog_redw = rbr_max + 1;
                    // This is the only place where datnw takes the row's DATUM instead of the
                    // order's date.
                    datnw = knjizenje.getDateAtCol(i, "DATUM");
                }
                // Local copy of the row's partner. The block below may replace it with a parent
                // partner.
                int komtid = knjizenje.getIntAtCol(i, "KOMTID");
                int rabatid = 0;
                double roba = 0;
                double pdv = 0;
                double rabat = 0;
                //medikofarm: komitent nadredjenog nivoa i zbirni iznosi robe, rabata i pdv-a
                if (komtid != 0 && opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B") && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK"))) {
                    SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaa" + rabatid);
                    // Uses the partner's parent when NIVOKOMTID is set, so the posting goes to the
                    // parent partner.
                    if (Opcije.verzija.equalsIgnoreCase("B")) {
                        dodajUslov("ID", komtid);
                        rs = findCol("komt", "NIVOKOMTID");
                        boolean result = !rs.isEmpty();
                        // A NIVOKOMTID of 0 keeps the original partner.
                        if (result && rs.getIntAtCol("NIVOKOMTID") != 0) {
                            komtid = rs.getIntAtCol("NIVOKOMTID");
                        }
                    }

                    // Version B reads RABATID from promet by ID. Otherwise it reads the largest
                    // RABATID from promets for the PROMETID.
                    dodajUslov(Opcije.verzija.equalsIgnoreCase("B") ? "ID" : "PROMETID", knjizenje.getLongAtCol(i, "PROMETID"));
                    // The two reads use different tables and columns, depending on the version.
                    rs = (Opcije.verzija.equalsIgnoreCase("B") ? findCol("promet", "RABATID") : findCol("promets", "MAX(RABATID)RABATID"));
                    boolean result = !rs.isEmpty();
                    // Totals are summed only when a non-zero RABATID was found. Otherwise roba,
                    // rabat and pdv stay 0.
                    if (result && rs.getIntAtCol("RABATID") != 0) {
                        rabatid = rs.getIntAtCol("RABATID");
                        SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaa" + rabatid);
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(knjizenje.getLongAtCol(i, "PROMETID"));

                        // Totals over all promets rows of the document. The PROMETID parameter
                        // fills the single placeholder.
                        String sql = "SELECT sum(PS.IZNMALD)ROBA,SUM(PS.IZNOSRAB)RABAT,SUM(PS.IZPDV)PDV  FROM promets AS PS WHERE PROMETID=? ";
                        CursorTableModel c_total = DataCollector.vratiKursorZa(sql, params);
                        // With no matching rows, all three totals stay 0.
                        roba = !c_total.isEmpty() ? c_total.getDoubleAtCol("ROBA") : 0;
                        rabat = !c_total.isEmpty() ? c_total.getDoubleAtCol("RABAT") : 0;
                        pdv = !c_total.isEmpty() ? c_total.getDoubleAtCol("PDV") : 0;
                    }
                }
                // Reads ENTITET of the partner, which may be the parent partner. The currency
                // option further down uses it.
                dodajUslov("ID", komtid);
                rs = findCol("komt", "ENTITET");
                boolean result = !rs.isEmpty();
                //entitet
                String entitet = result ? rs.getStringAtCol("ENTITET") : "";

                // Shared list of parameters. It is replaced below before each use.
                ArrayList<Object> params = new ArrayList<>();
                //da li vec postoji isti racun istog datuma na drugom dokumentu
                boolean isti_racun = false;
                // Checks whether another document already posted the same invoice number on the
                // same date. If so, this row's RACUN gets a "-" suffix.
                if (!vrpromw.equalsIgnoreCase("IZ")) {
                    params = new ArrayList<>();
                    params.add(knjizenje.getLongAtCol(i, "PROMETID"));
                    params.add(Util.dateToSQLDate(knjizenje.getDateAtCol(i, "DATUM")));
                    params.add(knjizenje.getStringAtCol(i, "RACUN"));
                    // Finds nal rows from other documents with the same DATD and RACUN.
                    String sql_nalog = "SELECT N.*  FROM nal AS N WHERE N.PROMETID<>? AND N.DATD=? AND N.RACUN=?";
                    CursorTableModel nalog_racun = DataCollector.vratiKursorZa(sql_nalog, params);
                    // Example: when another document already posted invoice "1234" on the same
                    // date, this row is stored as "1234-".
                    isti_racun = !nalog_racun.isEmpty();
                }

                // Reset for each row. A single space is what stays when no document type below
                // matches.
                knjizenjeUFIFw = " ";
                // Sets the UFIF marker from VRPROM. The tests run in order and later matches
                // overwrite earlier ones, so the last matching test decides.
                if (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PK") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DI") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IF") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("GR") || Dodatak.dragstes() && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("MN") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("SA")) || opcija_icm && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("NR")) {
                    knjizenjeUFIFw = "IF";
                }
                // KA rows get the KA marker.
                if (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA") ) {
                    knjizenjeUFIFw = "KA";
                }
                // Under the Dodatak check on this line, IT and OT rows count as IF.
                if (Dodatak.trend() && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IT") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("OT"))) {
                    knjizenjeUFIFw = "IF";
                }
                // For version B, AV and SA are set to KA, overriding the IF they may have got from
                // the first test.
                if (Opcije.verzija.equalsIgnoreCase("B") && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("SA"))) {
                    knjizenjeUFIFw = "KA";
                }
                // Incoming documents get UF. The extra U1 and U2 codes count only under the
                // Dodatak checks named on this line.
                if (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UL") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DU") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("PD") || Dodatak.dragstes() && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("U1") || Dodatak.higra() && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("U1") || Dodatak.higra() && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("U2")) {
                    knjizenjeUFIFw = "UF";
                }
                // KV becomes a marker only for rows with a negative PROMETID.
                if (knjizenje.getLongAtCol(i, "PROMETID") < 0 && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KV") ) {
                     knjizenjeUFIFw="KV";
                }
                // Overwrites the header nalog with this row's order number, so after posting the
                // field holds the last row's value.
                nalog = knjizenje.getIntAtCol(i, "NALOG");
                // Key values of the new nal row: company, type under fin_vk, year, order number
                // and row number. The dodajUpis values below add the other columns for insertTab.
                dodajUslov("SIFRA", Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
                if (Opcije.fin_vk) {
                    dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
                }
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
                // RED is nalog_redw, which is the row's own RBR unless the order-from-date option
                // computed it.
                dodajUslov("RED", nalog_redw);
                // With fin_vk, IF and KA rows take the dispatch date as DATN when it is later than
                // 02.01.0001. Those rows also skip the "-" suffix.
                if (knjizenje_dpo.after(Util.strToDate("02.01.0001")) && Opcije.fin_vk && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IF") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KA"))) {
                    dodajUpis("DATN", knjizenje_dpo);
                    // Clears the duplicate flag so these rows keep their invoice number unchanged.
                    isti_racun = false;
                } else if (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UF") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KI")) {
                    // UF and KI rows take the row's own DATN under fin_vk, and the order date
                    // otherwise.
                    dodajUpis("DATN", (Opcije.fin_vk) ? knjizenje.getDateAtCol(i, "DATN") : datnw);
                } else {
                    // Other rows take the order date without fin_vk. With fin_vk they take the
                    // row's DATUM, or the order date under the Dodatak check.
                    dodajUpis("DATN", Opcije.fin_vk ? (Dodatak.ciklonizacija()) ? datnw : knjizenje.getDateAtCol(i, "DATUM") : datnw);
                }
                // Without fin_vk, VRSTA is not part of the key, so it is written as a plain
                // column.
                if (!Opcije.fin_vk) {
                    // - setuj VRSTU
                    dodajUpis("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
                }
                // - setuj DATUM DOKUMENTA
                dodajUpis("DATD", knjizenje.getDateAtCol(i, "DATUM"));
                // - setuj KOMTID
                dodajUpis("KOMTID", komtid);
                //PUTNIK
                if ((Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1) || Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    // Under either of these two options, the row's PUTNIK_PROMET is stored as
                    // PUTNIK.
                    dodajUpis("PUTNIK", knjizenje.getIntAtCol(i, "PUTNIK_PROMET"));

                }
                // - setuj OPIS
                dodajUpis("OPIS", knjizenje.getStringAtCol(i, "OPIS"));
                // - setuj KONTID
                dodajUpis("KONTID", knjizenje.getIntAtCol(i, "KONTID"));
                // - setuj KOMPENZACIJA
                if (Opcija.ukljuceno(Opcija.ICM)) {
                dodajUpis("KOMPENZACIJA", knjizenje.getStringAtCol(i, "KOMPENZACIJA"));
                }
                // - setuj ORGID
                dodajUpis("ORGID", knjizenje.getIntAtCol(i, "ORGID"));
                // - setuj RJID
                dodajUpis("RJID", knjizenje.getIntAtCol(i, "RJID"));
                // - setuj MJESTOTROSKAID
                if (!opcija_trigma) {
                    dodajUpis("MJESTOTROSKAID", knjizenje.getIntAtCol(i, "MJESTOTROSKAID"));
                }
                // - setuj DUGUJE
                dodajUpis("DUGUJE", knjizenje.getDoubleAtCol(i, "DUGUJE"));
                // - setuj POTRAZ
                dodajUpis("POTRAZ", knjizenje.getDoubleAtCol(i, "POTRAZ"));
                // - setuj Valuta naziv
                if (Dodatak.pass() && knjizenje.findColum("VALUTA_NAZIV") > -1) {
                    // Written only when knjizenje has a VALUTA_NAZIV column, which findColum
                    // reports with -1 when missing.
                    dodajUpis("VALUTA_NAZIV", knjizenje.getStringAtCol(i, "VALUTA_NAZIV"));
                }
                // - CARINA DEVIZE
                if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                    // Each foreign-currency column is copied only when knjizenje has it.
                    if (knjizenje.findColum("VAL") > -1) {
                        dodajUpis("VAL", knjizenje.getDoubleAtCol(i, "VAL"));
                    }
                    if (knjizenje.findColum("DUGUJEV") > -1) {
                        dodajUpis("DUGUJEV", knjizenje.getDoubleAtCol(i, "DUGUJEV"));
                    }
                    if (knjizenje.findColum("POTRAZV") > -1) {
                        dodajUpis("POTRAZV", knjizenje.getDoubleAtCol(i, "POTRAZV"));
                    }
                }
                // - setuj Valuta naziv
                if (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IF")) {
                    // Under this invoicing option, IF rows for an INO partner are stored as EUR at
                    // 1.95583, and all other partners as BAM at 1.00.
                    dodajUpis("VALUTA_NAZIV", entitet.equalsIgnoreCase("INO") ? "EUR" : "BAM");
                    dodajUpis("VAL", entitet.equalsIgnoreCase("INO") ? "1.95583" : "1.00");
                    // Foreign amounts are the local amount divided by 1.95583, so 195.583 becomes
                    // 100. Partners that are not INO keep the same amount.
                    dodajUpis("DUGUJEV", entitet.equalsIgnoreCase("INO") ? knjizenje.getDoubleAtCol(i, "DUGUJE") / 1.95583 : knjizenje.getDoubleAtCol(i, "DUGUJE"));
                    dodajUpis("POTRAZV", entitet.equalsIgnoreCase("INO") ? knjizenje.getDoubleAtCol(i, "POTRAZ") / 1.95583 : knjizenje.getDoubleAtCol(i, "POTRAZ"));
                }
                // Only version S stores the tax base.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    dodajUpis("OSNOVICA", knjizenje.getDoubleAtCol(i, "OSNOVICA"));
                }
                // - setuj VALUTA
                dodajUpis("VALUTA", knjizenje.getDateAtCol(i, "VALUTA"));
                //KUPAC
                if ((kasaKupac && kasaKupacKredit == 2) && (Opcije.aplikacija == "ROBNO" || Opcije.aplikacija == "BLAGAJNA")) {
                    dodajUpis("KUPACID", knjizenje.getIntAtCol(i, "KUPACID"));
                }
                // - setuj RACUN
                dodajUpis("RACUN", knjizenje.getStringAtCol(i, "RACUN") + (isti_racun ? "-" : ""));
                // DATUM_RACUNA is skipped for IF and BL rows, when the column is missing, and when
                // its value reads as "0".
                if (!knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IF") && !knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("BL") && knjizenje.findColum("DATUM_RACUNA") > -1 && !knjizenje.getStringAtCol(i, "DATUM_RACUNA").equalsIgnoreCase("0")) {
                    dodajUpis("DATUM_RACUNA", knjizenje.getDateAtCol(i, "DATUM_RACUNA"));
                }
                // - setuj SKLAID
                dodajUpis("SKLAID", knjizenje.getIntAtCol(i, "SKLAID"));
                // MESECID is 0 when the month was not found in mesec.
                dodajUpis("MESECID", mesecidw);
                // Rows with a non-zero TROSAK get an empty UFIF instead of the marker chosen
                // above.
                dodajUpis("UFIF", knjizenje.getDoubleAtCol(i, "TROSAK") == 0 ? knjizenjeUFIFw : "");
                if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                    dodajUpis("PDV_DOD", knjizenje.getStringAtCol(i, "PDV_DOD"));
                }
                // - setuj PROMETID stavke
                dodajUpis("PROMETID", knjizenje.getLongAtCol(i, "PROMETID"));
                // KNJIGA is copied only when knjizenje has that column.
                if (knjizenje.findColum("KNJIGA") > -1) {
                    dodajUpis("KNJIGA", knjizenje.getStringAtCol(i, "KNJIGA"));
                }
                // DD, DU and DI rows also store ULPDV_NE.
                if (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DD") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DU") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DI")) {
                    dodajUpis("ULPDV_NE", knjizenje.getDoubleAtCol(i, "ULPDV_NE"));
                }
                // The totals are written for IZ rows only, although PK rows were also summed
                // above.
                if (komtid != 0 && opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B") && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IZ")) {
                    if (Opcije.verzija.equalsIgnoreCase("B")) {
                        dodajUpis("BONUS", rabatid);
                    }
                    dodajUpis("ROBA", roba);
                    dodajUpis("RABAT", rabat);
                    dodajUpis("PDV", pdv);
                }
                // Stamps the posting user on the new row.
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                // Inserts the row. Each follow-up update below runs only when this insert
                // succeeded.
                result = insertTab("nal");
                //KNJIZNA OBAVIJEST
                if (result && knjizenje.getLongAtCol(i, "PROMETID") > 2000000 && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
                    // A KO row with PROMETID above 2000000 marks its knjizna_obavijest entry as
                    // posted, with the user and the current time.
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(knjizenje.getIntAtCol(i, "SKLAID"));
                    paramsUpdate.add("KO");
                    paramsUpdate.add(knjizenje.getIntAtCol(i, "DOK"));
                    // The RACUN filter is OPIS with the "KO:-<DOK>-" prefix removed. For DOK 15
                    // and OPIS "KO:-15-ABC", the filter is "ABC".
                    paramsUpdate.add(knjizenje.getStringAtCol(i, "OPIS").replace("KO:-" + knjizenje.getIntAtCol(i, "DOK") + "-", ""));
                    // The same filter list is reused for all three column updates.
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "knjizna_obavijest", "KNJIZENO", " where SKLAID=? AND VRPROM=? AND DOK=? AND RACUN=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "knjizna_obavijest", "SIFKORKNJIG", " where SKLAID=? AND VRPROM=? AND DOK=? AND RACUN=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "knjizna_obavijest", "DATUMKNJIG", " where SKLAID=? AND VRPROM=? AND DOK=? AND RACUN=? ", paramsUpdate);
                }
               
                //ZA NALVODE 
                if (result && knjizenje.getLongAtCol(i, "PROMETID") < 0 && !knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
                    // A non-KO row with a negative PROMETID marks NALVODA rows with the same date
                    // and carrier, in group 99.
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(Util.dateToSQLDate(knjizenje.getDateAtCol(i, "DATUM")));
                    paramsUpdate.add(knjizenje.getIntAtCol(i, "KOMTID"));
                    paramsUpdate.add(99);
                    // PROKVODA is set to "D". The filter uses DATD, NOSIOCKSID (the row's KOMTID)
                    // and GRUPA 99.
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "NALVODA", "PROKVODA", " where DATD=? AND  NOSIOCKSID=? AND  GRUPA=?", paramsUpdate);
                }
                //PROMET
                if (result && knjizenje.getLongAtCol(i, "PROMETID") > 0 && !knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
                    // A non-KO row with a positive PROMETID marks its promet row. A KO row between
                    // 1 and 2000000 updates none of these tables.
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(knjizenje.getLongAtCol(i, "PROMETID"));
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "PROMET", "KNJIZENO", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "PROMET", "SIFKORKNJIG", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "PROMET", "DATUMKNJIG", " where ID=? ", paramsUpdate);
                }

                //PREDRACUN
                if (result && knjizenje.getLongAtCol(i, "PROMETID") < 0 && knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KO")) {
                    // A KO row with a negative PROMETID points to PREDRAC, and its ID is the
                    // positive value. For example, -345 marks PREDRAC 345.
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    // Flips the sign to get the PREDRAC ID.
                    paramsUpdate.add(knjizenje.getLongAtCol(i, "PROMETID") * (-1));
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "PREDRAC", "KNJIZENO", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "PREDRAC", "SIFKORKNJIG", " where ID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "PREDRAC", "DATUMKNJIG", " where ID=? ", paramsUpdate);
                }
                //KUF
                if (result && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("UF") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("KI"))) {
                    // UF and KI rows set VRPROM to "DA" in KUF. The KUF row is matched by company,
                    // VRSTA equal to the row's VRPROM, and REDBROJ equal to the row's order
                    // number.
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
                    paramsUpdate.add(knjizenje.getStringAtCol(i, "VRPROM"));
                    paramsUpdate.add(knjizenje.getIntAtCol(i, "NALOG"));
                    // The value is "DA", not the "D" used for the other tables.
                    IzmjenaPoljaZaDokument.izmjeniPolje("DA", "KUF", "VRPROM", " where SIFRAP=? AND  VRSTA=? AND  REDBROJ=?", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "KUF", "SIFKORKNJIG", " where SIFRAP=? AND  VRSTA=? AND  REDBROJ=?", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "KUF", "DATUMKNJIG", " where SIFRAP=? AND  VRSTA=? AND  REDBROJ=?", paramsUpdate);
                }
                //FAKTURA I TERETNICA
                if (result && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IF") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("IT"))) {
                    // Under the Dodatak check on this line, IF and IT rows whose OPIS contains
                    // ZADUŽENJE or ODOBRENJE mark knjizna_fakt instead of FAKT.
                    if (Dodatak.ciklonizacija() && (knjizenje.getStringAtCol(i, "OPIS").contains("ZADUŽENJE") || knjizenje.getStringAtCol(i, "OPIS").contains("ODOBRENJE"))) {
                        ArrayList<Object> paramsUpdate = new ArrayList<>();
                        paramsUpdate.add(knjizenje.getIntAtCol(i, "SKLAID"));
                        paramsUpdate.add(Procedure.godina_preduzeca);
                        paramsUpdate.add(knjizenje.getStringAtCol(i, "DOK"));
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "knjizna_fakt", "OZNAKA", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "knjizna_fakt", "SIFKORKNJIG", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "knjizna_fakt", "DATUMKNJIG", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "knjizna_fakt", "KNJIZENO", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                    } else {
                        // Other IF and IT rows are marked in FAKT by warehouse, company year and
                        // document number.
                        ArrayList<Object> paramsUpdate = new ArrayList<>();
                        paramsUpdate.add(knjizenje.getIntAtCol(i, "SKLAID"));
                        paramsUpdate.add(Procedure.godina_preduzeca);
                        paramsUpdate.add(knjizenje.getStringAtCol(i, "DOK"));
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "OZNAKA", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "FAKT", "SIFKORKNJIG", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "FAKT", "DATUMKNJIG", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "fakt", "KNJIZENO", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        // Invoice numbers that start with "ST" also get OZNAKAST set.
                        if (knjizenje.getStringAtCol(i, "RACUN").startsWith("ST")) {
                            IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "OZNAKAST", " where SKLAID=? AND  GODINA=? AND BRDOK=? ", paramsUpdate);
                        }
                    }

                }
                //DOKUMENTI
                if (result && (knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DD") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DU") || knjizenje.getStringAtCol(i, "VRPROM").equalsIgnoreCase("DI"))) {
                    // DD, DU and DI rows mark their dokumenti entry, matched by company, type and
                    // document number.
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(Dodatak.darko_str() ? 1 : Procedure.sifra_preduzeca);
                    paramsUpdate.add(knjizenje.getIntAtCol(i, "VRSTA"));
                    paramsUpdate.add(knjizenje.getIntAtCol(i, "DOK"));
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "dokumenti", "KNJIZENO", " where SIFRAP=? AND VRSTA=? AND  RBR=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "dokumenti", "SIFKORKNJIG", " where SIFRAP=? AND VRSTA=? AND  RBR=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "dokumenti", "DATUMKNJIG", " where SIFRAP=? AND VRSTA=? AND  RBR=? ", paramsUpdate);

                }
                //zbirni racuni
                if (Dodatak.falcon() && knjizenje.getStringAtCol(i, "RACUN").startsWith("Z- ")) {
                    // Under the Dodatak check above, an invoice number starting with "Z- " marks
                    // every promet row grouped under this document through ZBIRNI. This step does
                    // not depend on whether the insert succeeded.
                    ArrayList<Object> paramsUpdateZbirni = new ArrayList<>();
                    // Date.getYear counts from 1900, so adding 1900 gives the calendar year that
                    // GODINA stores.
                    paramsUpdateZbirni.add(knjizenje.getDateAtCol(i, "DATUM").getYear()+1900);
                    paramsUpdateZbirni.add(knjizenje.getIntAtCol(i, "SKLAID"));
                    paramsUpdateZbirni.add(knjizenje.getStringAtCol(i, "VRPROM"));
                    paramsUpdateZbirni.add(knjizenje.getIntAtCol(i, "DOK"));

                    // Matches promet rows of the same year, warehouse and type whose ZBIRNI equals
                    // this row's DOK.
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "promet", "KNJIZENO", " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdateZbirni);
                }

            }
            // Closed after the last row. A return earlier in the method happens before this dialog
            // is created.
            oznaka.zatvori();
        }
        // Any call that passed the checks closes the frame, whether or not the posting button was
        // pressed.
        this.dispose();
    }

    /**
     * After a successful action, it refreshes the list, clears the row fields and puts the cursor
     * in the row field ready for the next row.
     */
    @Override
    public void posleUspeleAkcije() {
        // Rebuilds the list and totals, so they include the change that was just saved.
        onShow();
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(this.txtRed, true);
    }

    @Override
    public void onClose() {
        // Gives the focus back to the field the caller passed in, before PrometFrame closes the
        // frame.
        SwingUtil.setFocusTo(txtFokus, true);
        super.onClose();

    }
   
}
