/*
 * Lets the user match one partner's ledger rows on one account against each other and stores each
 * matched amount as a link row in nal_ios. The constructor receives the current item being closed
 * (type, number, row, description, amount). onShow queries nal for that partner and account,
 * derives each row's remaining balance (Razlika) from the existing links, and fills the small
 * table, the header fields and the totals. Double-clicking a row either links part of the current
 * item's remaining amount (iznos) to it or, with Otvaranje checked, deletes that row's links. Each
 * double-click ends with onShow reloading the list, and the accept button closes the window and
 * returns focus to the caller's field.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * The fields vrsta, nalog, red, opis and iznos describe the current item. onDesniKlik replaces
 * them and onItemSelect lowers iznos, so after such calls they no longer hold the constructor
 * arguments.
 */
public class BrowseIos2 extends IzvjestajFrame {
//promnjiva vrsta naloga
    private int vrsta = 0;
//promjenljiva broj naloga
    private int nalog = 0;
//promjenljiva broj reda naloga
    private int red = 0;
//promnjiva za iznos otvaranja ili inicijalni iznos ako su prisutne uplata / isplata
    private double iznos = 0;
//promjenljiva šifra komitenta
    private int komt = 0;
//promjenljiva konto, broj konta
    private String konto = "";
//opis računa
    private String opis = "";
//promjenljiva za naziv komitenta
    private String komtNaziv = "";
//promjenljiva šifra računa ili komitenta
    private int komtid = 0;
//promjenljiva šifra konta
    private int kontid = 0;
//par_iznos novi parcijalni iznos koji ce se dodati postojećem, u slučaju da se koriste parcijalne uplate
    private double par_iznos = 0;
    /**
     * tekstualno polje vrsta
    */
    private JTextField txtVrsta;
    /**
     * tekstualno polje nalog
     */
    private JTextField txtNalog;
    /**
     * tekstualno polje red
     */
    private JTextField txtRed;
    /**
     * tekstualno polje opis
     */
    private JTextField txtOpis;
    /**
     * tekstualno polje
     */
    private JTextField txtIznos;
        /**
     * tekstualno polje
     */
    private JTextField txtDuguje;
        /**
     * tekstualno polje
     */
    private JTextField txtPotraz;
        /**
     * tekstualno polje
     */
    private JTextField txtRazlika;
        /**
     * tekstualno polje
     */
    private JTextField txtSaldo;
    /**
     * tekstualno polje kod poziva
     */
    private JTextField txtFocus;
    /**
     * tekstualno polje naslov
     */
    private JTextField txtNaslov;

    /**
     * private dugme
     */
    private static JButton btnPotvrda;

    /**
     * radio dugme
     */
    private JRadioButton radioSveStavke;
    /**
     * radio dugme
     */
    private JRadioButton radioOtvoreneStavke;
    
    /**
     * radio dugme
     */
    private JRadioButton radioOtvaranje;
    
    //promjenljiva tekuće godine
    private int godina = 0;
    //tabela mala
    private JTable tblSpisakMali;
    //model za tabelu "MALA"
    CursorTableModel lista;
    private static final long serialVersionUID = 1L;
    
   
    /**
     * Only copies the arguments into fields and packs the window; onShow runs the query later.
     * aKontid and aKomtid select the ledger rows, aKomt and aKomtNaziv feed only the title, and
     * aKonto is used only for its prefix checks.
     */
    public BrowseIos2(Application aApplet, int aGodina, int aKomt, String aKonto, int aVrsta, int aNalog, int aRbr, String aOpis, double aIznos1, String aKomtNaziv, int aKomtid, int aKontid, JTextField aTxtFokus) {
        //konstruktor klase bazne

        super(aApplet);
        setTitle("PRETRAGA");

        //postavljamo jednominsku promjenljivu godine u vrijednost o godini koja je proslijeđena
        godina = aGodina;
        //postavljamo jednominsku promjenljivu nalog u vrijednost o nalogu koja je proslijeđena
        nalog = aNalog;
        //postavljamo jednominsku promjenljivu vrsta naloga u vrijednost o vrsti koja je proslijeđena
        vrsta = aVrsta;
        //postavljamo jednominsku promjenljivu red naloga u vrijednost o redu koja je proslijeđena
        red = aRbr;
        //postavljamo jednominsku promjenljivu iznos u vrijednost o iznosu koja je proslijeđena
        iznos = aIznos1;
        //postavljamo jednominsku promjenljivu broj komitenta  u vrijednost o komitentu koja je proslijeđena
        komt = aKomt;
        //postavljamo jednominsku promjenljivu broj konta u vrijednost o kontu koja je proslijeđena
        konto = aKonto;
        //postavljamo jednominsku promjenljivu zaopis u vrijednost o opisu koja je proslijeđena
        opis = aOpis;
        //postavljamo jednominsku promjenljivu naziv komitenta  u vrijednost o nazivu komitenta koja je proslijeđena
        komtNaziv = aKomtNaziv;
        //postavljamo jednominsku promjenljivu  šifra komitenta  u vrijednost o šifri komitenta koja je proslijeđena
        komtid = aKomtid;
        //postavljamo jednominsku promjenljivu šifra konta u vrijednost koja je proslijeđena
        kontid = aKontid;
        //postavljamo jednominsku promjenljivu tekstualno polje u vrijednost koja je proslijeđena
        txtFocus = aTxtFokus;

        SystemOut.println("nalog-?????=--"+nalog);
        //pack vrši formatiranje prozora
        pack();
       


    }

    /**
     * These hooks are left empty. This window reads data only in onShow and writes only in
     * onItemSelect, so each hook returns false or does nothing.
     */
    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    protected void initComponents() {
 //zadajemo atribute teksualnim poljima poljima
        txtNaslov = SwingUtil.createReadOnlyTextField(820, 52, JTextField.LEFT);
        txtNaslov.setFont(new Font("SansSerif",Font.BOLD,22));
        txtVrsta = SwingUtil.createReadOnlyTextField(80, 30, JTextField.LEFT);
        txtVrsta.setFont(new Font("SansSerif",Font.BOLD,15));
        txtNalog = SwingUtil.createReadOnlyTextField(80, 30, JTextField.LEFT);
        txtNalog.setFont(new Font("SansSerif",Font.BOLD,15));
        txtRed = SwingUtil.createReadOnlyTextField(65, 30, JTextField.RIGHT);
        txtRed.setFont(new Font("SansSerif",Font.BOLD,15));
        txtOpis = SwingUtil.createReadOnlyTextField(250, 30, JTextField.LEFT);
        txtOpis.setFont(new Font("SansSerif",Font.BOLD,15));
        // txtIznos comes from a different factory than the read-only fields. onItemSelect reads a
        // positive value typed here as an upper bound for the next debit-side match.
        txtIznos = SwingUtil.createSelectAllTextField(150, 30, JTextField.RIGHT);
        txtIznos.setFont(new Font("SansSerif",Font.BOLD,25));
        txtDuguje = SwingUtil.createReadOnlyTextField(125, 30, JTextField.RIGHT);
        txtPotraz = SwingUtil.createReadOnlyTextField(125, 30, JTextField.RIGHT);
        txtRazlika = SwingUtil.createReadOnlyTextField(125, 30, JTextField.RIGHT);
        txtSaldo = SwingUtil.createReadOnlyTextField(125, 30, JTextField.RIGHT);
        
        //definisanje atributa radio dugmeta

        //pravimo novo radio dugme sa tekstom sve stavke
        radioSveStavke = SwingUtil.createJRadioButton("Sve stavke", false);

//listener za onaj kad sveStavke postanu aktivne
        radioSveStavke.addActionListener(this);
        //pravimo novo radio dugme sa tekstom otvorene stavke i postavljamo mu inicijalnu vrijednost na true (past selected)
        radioOtvoreneStavke = SwingUtil.createJRadioButton("Otvorene stavke", true);
        //listener kad postanu sva polja aktivna
        radioOtvoreneStavke.addActionListener(this);
        
        // radioOtvaranje is not grouped with the two list radios; it sits beside the accept
        // button. It toggles on its own and switches double-clicks from linking to unlinking.
        radioOtvaranje = SwingUtil.createJRadioButton("Otvaranje", false);
        //listener kad postanu sva polja aktivna
        radioOtvaranje.addActionListener(this);

    }

    /**
     * Handles the three radio buttons, which register this frame as their listener in
     * initComponents. Both checks run on every event, so a click on Otvaranje while a list radio
     * is selected reloads the list and then clears the amount field.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        //redefinicija actionPerformed metode bazne klase
        //osvježava ekran kad se izaberu sve ili otvorene stavke, a kod otvaranja briše iznos
        if (radioSveStavke.isSelected() || radioOtvoreneStavke.isSelected()) {
            onShow();
        }
        if (radioOtvaranje.isSelected()) {
            // With the amount field empty, the next onShow looks up the current item in the
            // reloaded list and takes its amount from that row, not from the stored iznos.
            txtIznos.setText("");
           
        }

    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    public boolean brisanje() {
        return false;
    }

    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    public void saEkrana() {
    }

    public boolean upis() {
        return false;
    }

    /**
     * Rebuilds the whole view: runs the query, refreshes the totals, decides what the amount field
     * shows and installs the cursor in the small table. It is called from actionPerformed and
     * after every double-click, so it must cope with a non-empty amount field.
     */
    public void onShow() {


        // postavljamo focus na dugme BTNPOTVRDA
         SwingUtil.setFocusTo(btnPotvrda, true);

        // Returns one row per SIFRA/VRSTA/NALOG/RED. The two left joins find links where the row
        // is the debit side (D) or the credit side (P); N.DUGUJE-N.DUGUJE is only a zero fallback
        // when no link exists. If Duguje exceeds Potrazuje, the D links are subtracted, otherwise
        // the P links are added. Example: Duguje 100 with links of 30 gives Razlika 70; Potrazuje
        // 50 with links of 20 gives -30. Ozn is Z when Razlika rounds to 0, O when nothing is
        // linked, and D otherwise.
        String sql_lista =
        "SELECT "
                + "N.DATD AS 'Datum',IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA) as 'Valuta', "
                + "CONCAT_WS(' - ',DOK.SKRNAZ,''+N.NALOG,N.OPIS) AS 'Opis',"
                + "N.RACUN AS 'Racun',"
                + ((Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt( Opcija.PUTNIK) == 1) || Opcija.ukljuceno(Opcija.TRIGEMA) ? " IF(N.PUTNIK=0,'',N.PUTNIK) AS 'Putnik', " : " ") + 
                " ROUND(N.DUGUJE,2) AS 'Duguje',"
                +" ROUND(N.POTRAZ,2) AS 'Potrazuje',"
                + (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? " ROUND(N.DUGUJEV,2) AS 'DugujeV', ROUND(N.POTRAZV,2) AS 'PotrazV'," : "")+
                " IF(ROUND(IF(N.DUGUJE-N.POTRAZ>0,"
                +"N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,"
                +"N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2)=0,"
                + "'Z',"
                + "IF(SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))=0,'O','D')"
                +") AS 'Ozn',"
                + " ROUND(IF(N.DUGUJE-N.POTRAZ>0,"
                +"N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,"
                +"N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2) AS 'Razlika',"
                + " SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE))) AS 'Iznos',"
                + " CONCAT(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA),N.VRSTA,N.NALOG,N.RED) AS 'Naziv',N.SIFRA as 'Sifra',N.VRSTA AS 'Vrsta',N.NALOG AS 'Nalog',N.RED AS 'Red'"
                +" FROM nal AS N"
                + " LEFT OUTER JOIN nal_ios AS D"
                +" ON N.SIFRA=D.SIFRA  "
                + (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "") +
                " AND N.VRSTA=D.VRSTAD AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
                +" LEFT OUTER JOIN nal_ios AS P"
                +" ON N.SIFRA=P.SIFRA  "
                + (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "") +
                " AND N.VRSTA=P.VRSTAP AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
                +" LEFT OUTER JOIN dok AS DOK ON N.VRSTA = DOK.VRSTAD "
                +" WHERE N.SIFRA=?  "
                + (Opcije.viseGodina ? " AND N.GODINA=? " : "") +
                " AND N.KONTID=? AND N.KOMTID=? "
                +" GROUP BY SIFRA,VRSTA,NALOG,RED "

                + (radioOtvoreneStavke.isSelected() ? "HAVING Razlika<>0 " : "") +
                  "ORDER BY NAZIV";

        //postavljamo vrijednost u poljima z natpisom
        txtNaslov.setText("ZATVARANJE RAČUNA: " + komt + "-" + komtNaziv);
        // The header shows the current item, which onDesniKlik may have replaced since
        // construction.
        txtVrsta.setText(""+vrsta);
        txtNalog.setText(""+nalog);
        txtRed.setText(""+red);
        txtOpis.setText(""+opis);
         SystemOut.println ("---------------OTVARANJE----------iznos1="+iznos+"-------------IZNOS="+txtIznos.getText());
SystemOut.println("nalog-?????--"+nalog);
SystemOut.println("STIŽE LI DOVDE");
        //postavljamo parametre upita
        ArrayList<Object> params = new ArrayList<Object>();
        // Creates an empty model with the column names; the cursor assigned below replaces it as
        // lista.
        konstruisiListu();
        // Values must follow the order of the ? markers: company code, then the year only when
        // viseGodina adds its GODINA condition, then the account id and the partner id.
        params.add (Procedure.sifra_preduzeca);
        if(Opcije.viseGodina)
            params.add (godina);
        params.add (kontid);
        params.add (komtid);
        
        // vracanje kursora za SQL kod i parametre
        lista = DataCollector.vratiKursorZa(sql_lista, params);
        //zove se sumiranje nad kursorom
        sumiranje();
        // The item's amount is re-derived from the list only when the item is complete and the
        // field is empty, which happens on the first show or after Otvaranje cleared it. Otherwise
        // the field shows the stored iznos, which after a match is what is left to distribute.
        if (iznos != 0 && vrsta != 0 && nalog != 0 && red != 0 && txtIznos.getText().length()==0) {
           
            SystemOut.println("iznos-?????--"+iznos);
            SystemOut.println("iznos-?????--"+txtIznos.getText());
            boolean imaUListi = false;
            // Searches for the row with the current item's type, number and row. onDesniKlik on
            // that row reloads iznos and the header fields from its Razlika when the account
            // prefix and the sign fit.
            for (int i = 0; i < lista.getRowCount(); i++) {   //traži stavku sa zadatom vrstom, nalogom i redom
                if (vrsta == lista.getIntAtCol(i, "Vrsta")) {
                    if (nalog == lista.getIntAtCol(i, "Nalog")) {
                        if (red == lista.getIntAtCol(i, "Red")) {
                             onDesniKlik(i, 0, true, "");
                            imaUListi = true;
                        }
                    }
                }
                // Each pass before the matching row writes 0.0. So when the item is not in the
                // list (for example, filtered out by Otvorene stavke because its Razlika is 0),
                // the field ends at 0.0.
                if (!imaUListi) {
                    txtIznos.setText("0.0");
                }
            }
        }
        else
        {
            // Shows the stored remaining amount rounded to two decimals.
            txtIznos.setText(""+NumberUtil.round(iznos, 2));
        }
        SystemOut.println ("---------------OTVARANJE----------iznos2="+iznos+"-------------IZNOS="+txtIznos.getText());

        // Must follow the cursor assignment above; configureTableMala then sets the same model
        // again and sizes its columns.
        getTableMala().setModel(lista);
        configureTableMala();
    }

    //metoda koja radi formatiranje tabele mala

    protected void configureTableMala() {
        SystemOut.println("configureTableMala()");
        // An empty cursor has no columns to size, so the widths are left as they are.
        if (lista.getColumnCount() == 0) {
            return;
        }
        SystemOut.println("configureTableMala()11231231231");

        getTableMala().setModel(lista);

        //postavljamo se u razlicitim kategorijama trazenja unutar tabele
        SwingUtil.setColumn(tblSpisakMali, "Datum", 60, 100, 110);
        // Columns are addressed by the aliases in onShow's query, so renaming an alias there
        // requires the same change here.
        SwingUtil.setColumn(tblSpisakMali, "Valuta", 60, 100, 110);
        SwingUtil.setColumn(tblSpisakMali, "Opis", 50, 350, 650);
        SwingUtil.setColumn(tblSpisakMali, "Racun", 50, 140, 160);
        // This is the same option test the query uses; the Putnik column exists only when it
        // passes.
        if ((Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt( Opcija.PUTNIK) == 1) || Opcija.ukljuceno(Opcija.TRIGEMA)) {
            SwingUtil.setColumn(tblSpisakMali, "Putnik", 50, 60, 70);
        }
        SwingUtil.setColumn(tblSpisakMali, "Duguje", 60, 100, 110);
        SwingUtil.setColumn(tblSpisakMali, "Potrazuje", 60, 100, 110);
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            SwingUtil.setColumn(tblSpisakMali, "DugujeV", 60, 100, 110);
            SwingUtil.setColumn(tblSpisakMali, "PotrazV", 60, 100, 110);
        }
        SwingUtil.setColumn(tblSpisakMali, "Ozn", 20, 50, 100);
        SwingUtil.setColumn(tblSpisakMali, "Razlika", 60, 80, 90);
        // Zero widths hide the helper columns. Vrsta, Nalog and Red must stay in the model because
        // onItemSelect, onDesniKlik and the lookup in onShow read them by name. Naziv serves only
        // as the sort key: the due date (or the document date when the due date is 0001-01-01),
        // followed by type, number and row, joined into one string.
        SwingUtil.setColumn(tblSpisakMali, "Iznos", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Naziv", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Sifra", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Vrsta", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Nalog", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Red", 0, 0, 0);

        // Multiplies each width by Procedure.fw; for example, fw 1.25 turns a preferred width of
        // 100 into 125. repaint runs once per column.
        for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
            TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));
            tblSpisakMali.repaint();
        }

    }

    protected void layoutComponentsEast(Container container) {
    }

    protected void layoutComponentsNorth(Container container) {

        // Two grid rows: the title with the list radios, then the current item's fields with the
        // editable amount.
        JPanel content = createGridPane(2, 1);//kreira panel sa mrežom od 2 reda i 1 kolone

        JPanel row = createFlowPane();
        row.add(txtNaslov);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        //otvorene ili sva stavke "dugmad koja biraju"
        rBtns.add(radioSveStavke);
        rBtns.add(radioOtvoreneStavke);
        
        // Only Sve and Otvorene are grouped here; radioOtvaranje is placed in the south panel.
        row.add(SwingUtil.createRadioGroupPane(rBtns, 2,1));

        content.add(row);
        
        //red sa podacima o stavci naloga
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 42));
        row.add(txtVrsta);
        row.add(SwingUtil.createJLabel("Nalog:", 42));
        row.add(txtNalog);
        row.add(SwingUtil.createJLabel("Red:", 32));
        row.add(txtRed);
        row.add(SwingUtil.createJLabel("Opis:", 37));
        row.add(txtOpis);
        row.add(SwingUtil.createJLabel("Iznos:", 40));
        row.add(txtIznos);

        content.add(row);

        container.add(content);

    }

    protected void layoutComponentsSouth(Container container) {



        // The table goes on top. Below it, the Otvaranje toggle and the accept button sit on the
        // left and the totals filled by sumiranje on the right.
        JPanel content1 = createGridPane(1, 1);
        //tabela sa listom stavki
        JPanel row = createFlowPane();

        row.add(SwingUtil.wrapInScrollPane(getTableMala(),true,false));

        content1.add(row);

        JPanel content3;
        JPanel content5;
        content3 = createGridPane(2, 1);


        //DUGME ZA PRIHVATANJE
        row = createFlowPane();
        // An empty first grid row pushes the accept row down.
        content3.add(row);

        row = createFlowPane();

        // btnPotvrda is static, so each new window overwrites it. The label of its action is the
        // name printPressed compares against.
        btnPotvrda = createButton(new IzvStampaPodatakaAction (this, "Prihvati " + Nazivi.izmjene(false),"", ImageCache.getIcon("osnova/return_arrow_16.png")));
        row.add(radioOtvaranje);
        row.add(SwingUtil.createJLabel("",150));
        row.add(btnPotvrda);
        row.add(SwingUtil.createJLabel("",60));
        

        
        content3.add(row);
        
       

         JPanel content4 = createGridPane(2, 1);
        SwingUtil.addTitledBorder(content4, "");
         Color pozadina = new Color(188, 255, 213);
        content4.setBackground (pozadina);
       
        row = createFlowPane();
        
        row.add(txtDuguje);
        row.add(txtPotraz);
        row.add(txtRazlika);
       
        content4.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Saldo: ", 60));
        row.add(txtSaldo);

        content4.add(row);



        content5 = createBorderPane();       
        content5.add(content3, BorderLayout.WEST);
        content5.add(content4, BorderLayout.EAST);

        JPanel content6 = createBorderPane();       
        content6.add(content1, BorderLayout.NORTH);
        content6.add(content5, BorderLayout.SOUTH);
       

        container.add(content6);
    }

    protected void layoutComponentsWest(Container container) {
    }

    public final JTable getTableMala() {
        // Creates the table lazily on the first call and reuses it afterwards.
        if (tblSpisakMali == null) {
            tblSpisakMali = createTableMala();
        }
         SystemOut.println("getTableMala()");
        return tblSpisakMali;
    }

    protected JTable createTableMala() {
        SystemOut.println("createTableMala()");
        
        // lista can still be null when the layout first asks for the table. JTable then starts
        // with its default empty model until onShow installs the cursor.
        JTable table = new JTable(lista);
      
        table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 940), (int) (Procedure.fh * 320)));
        // When fh is below 1, the header font is plain and the row height stays at the default.
        // The font size never drops below 9; for example, fh 0.7 gives 7, which is raised to 9.
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        table.setFont(fontPolja);
        //klik na zapis u maloj tabeli poziva onItemSelect, a klik na red koji nije selektovan onDesniKlik
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "MALA";
                // A selected cell forwards the click to onItemSelect, which acts only on
                // double-clicks. The row comes from the selection, not from the click point.
                if (row > -1 && col > -1) {
                    SystemOut.println("LIJEVI KLIK");
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
                Point p = aEvent.getPoint();
                int row1 = jTable.rowAtPoint(p);
                int col1 = 0;
                // A click that lands on a row other than the selected one (including when nothing
                // is selected, row -1) makes that row the current item. The column passed is
                // always 0 and onDesniKlik does not use it.
                if (row1 > -1 && row1 != row) {
                    SystemOut.println("DESNI KLIK------------------------------------ROW="+row1);
                    SystemOut.println("KLIK KLIK KLIK");
                    onDesniKlik(row1, col1, true, name);
                }
            }
        });
        table.setBackground (new Color(150,238,221));
        // Keeping focus off the table leaves it on the accept button, where onShow puts it.
        table.setFocusable(false);
        return table;
    }

    protected void onItemSelect (int aRow, int aColumn, boolean aEditMode, String aName) {
        int row = aRow;
        // Single clicks change nothing here; only a double-click links or unlinks.
        if (aEditMode) {
            SystemOut.println  ("---------------Nije selektovano1");
            if (!radioOtvaranje.isSelected())
            {
                
                SystemOut.println  ("---------------Nije selektovano2"+"-------IZNOS="+lista.getDoubleAtCol(row, "Iznos"));
                // Debit-side match: the clicked row still has a positive remainder, something is
                // left to distribute, and the account starts with 1 under verzija H or with 2
                // otherwise.
                if (lista.getDoubleAtCol(row, "Razlika") > 0 && iznos > 0 && konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1" : "2")) {
                    SystemOut.println  ("---------------Nije selektovano3");
                    // Links the smaller of the row's remainder and the amount left. Razlika 70
                    // with iznos 100 gives 70; Razlika 150 with iznos 100 gives 100.
                    if (lista.getDoubleAtCol(row, "Razlika") <= iznos) {
                        par_iznos = lista.getDoubleAtCol(row, "Razlika");
                    } else {
                        par_iznos = iznos;
                    }
                    
                    // A positive amount typed into the field lowers the portion further; typing 40
                    // turns 70 into 40. A value of 0, or the default of 0 when the text can't be
                    // parsed, is ignored.
                    double iznos_sa_polja=((NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0)));
                    if(iznos_sa_polja>0 && iznos_sa_polja<par_iznos)
                        par_iznos=iznos_sa_polja;
                    
                    // The clicked row becomes the D side and the current item the P side. The P
                    // values are taken from the header field texts.
                    dodajUpis("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUpis("GODINA", godina);
                    }
                    dodajUpis("VRSTAD", lista.getIntAtCol(row, "Vrsta"));
                    dodajUpis("NALOGD", lista.getIntAtCol(row, "Nalog"));
                    dodajUpis("REDD", lista.getIntAtCol(row, "Red"));
                    dodajUpis("VRSTAP", txtVrsta.getText());
                    dodajUpis("NALOGP", txtNalog.getText());
                    dodajUpis("REDP", txtRed.getText());
                    dodajUpis("IZNOS", par_iznos);
                    insertTab("nal_ios", false);
                    // The remaining amount after the link, for example 100 - 70 = 30, is shown and
                    // kept for the next double-click.
                    iznos = iznos - par_iznos;
                    txtIznos.setText("" + NumberUtil.round(iznos, 2));
                }
                // Credit-side match mirrors the branch above for a negative Razlika, with accounts
                // starting with 2 under H or with 4 otherwise. The portion is capped by -Razlika
                // and iznos but not by the typed field.
                if (lista.getDoubleAtCol(row, "Razlika") < 0 && iznos > 0 && konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "2" : "4")) {
                    SystemOut.println  ("---------------Nije selektovano4");
                    if (-lista.getDoubleAtCol(row, "Razlika") <= iznos) {
                        par_iznos = -lista.getDoubleAtCol(row, "Razlika");
                    } else {
                        par_iznos = iznos;
                    }
                    dodajUpis("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUpis("GODINA", godina);
                    }
                    // The roles are swapped: the clicked row is the P side and the current item
                    // the D side.
                    dodajUpis("VRSTAP", lista.getIntAtCol(row, "Vrsta"));
                    dodajUpis("NALOGP", lista.getIntAtCol(row, "Nalog"));
                    dodajUpis("REDP", lista.getIntAtCol(row, "Red"));
                    dodajUpis("VRSTAD", txtVrsta.getText());
                    dodajUpis("NALOGD", txtNalog.getText());
                    dodajUpis("REDD", txtRed.getText());
                    dodajUpis("IZNOS", par_iznos);
                    insertTab("nal_ios", false);
                    iznos = iznos - par_iznos;
                    txtIznos.setText("" + NumberUtil.round(iznos, 2));
                }
            }
            else
            
            {
                // Unlinking: a row whose Duguje exceeds Potrazuje is removed as a D side, and any
                // other row as a P side. The delete conditions name only the clicked row, not the
                // current item.
                if (lista.getDoubleAtCol(row, "Duguje")-lista.getDoubleAtCol(row, "Potrazuje") > 0) {
                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRSTAD", lista.getIntAtCol(row, "Vrsta"));
                    dodajUslov("NALOGD", lista.getIntAtCol(row, "Nalog"));
                    dodajUslov("REDD", lista.getIntAtCol(row, "Red"));
                    deleteTab("nal_ios");
                }
                else
                {
                    dodajUslov("SIFRA", Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRSTAP", lista.getIntAtCol(row, "Vrsta"));
                    dodajUslov("NALOGP", lista.getIntAtCol(row, "Nalog"));
                    dodajUslov("REDP", lista.getIntAtCol(row, "Red"));
                    deleteTab("nal_ios");
                }
                   
                         SystemOut.println ("---------------OTVARANJE----------iznos="+iznos+"-------------IZNOS="+txtIznos.getText());
            }
            SystemOut.println ("--------------------------IZNOS="+iznos+"-------------IZNOS="+txtIznos.getText());
            // Reloads so that Razlika, Ozn and the totals reflect the insert or delete.
            onShow();
        }
    }

    protected void onDesniKlik(int aRow, int aColumn, boolean aEditMode, String aName) {
        int row = aRow;

        SystemOut.println("-----------------------------------------------KLIK KLIK 1--------------ROW="+row);


        // A credit remainder on an account starting with 1 (H) or 2 becomes the amount to
        // distribute with its sign turned positive; Razlika -250 gives 250.
        if (lista.getDoubleAtCol(row, "Razlika") < 0 && konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1" : "2")) {
            txtIznos.setText("" + NumberUtil.round(lista.getDoubleAtCol(row, "Razlika") * -1, 2));
            txtVrsta.setText(""+lista.getIntAtCol(row, "Vrsta"));
            txtNalog.setText(""+lista.getIntAtCol(row, "Nalog"));
            txtRed.setText(""+lista.getIntAtCol(row, "Red"));
            txtOpis.setText(""+lista.getStringAtCol(row, "Opis"));
            
            iznos = lista.getDoubleAtCol(row, "Razlika") * -1;
            vrsta = lista.getIntAtCol(row, "Vrsta");
            nalog = lista.getIntAtCol(row, "Nalog");
            red = lista.getIntAtCol(row, "Red");
            opis = lista.getStringAtCol(row, "Opis");
            
        }
        // A debit remainder on an account starting with 2 (H) or 4 is taken as it is. A row that
        // fits neither case leaves the current item unchanged.
        if (lista.getDoubleAtCol(row, "Razlika") > 0 && konto.startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "2" : "4")) {
            txtIznos.setText("" + NumberUtil.round( lista.getDoubleAtCol(row, "Razlika"), 2));
            txtVrsta.setText(""+lista.getIntAtCol(row, "Vrsta"));
            txtNalog.setText(""+lista.getIntAtCol(row, "Nalog"));
            txtRed.setText(""+lista.getIntAtCol(row, "Red"));
            txtOpis.setText(""+lista.getStringAtCol(row, "Opis"));
            
            iznos = lista.getDoubleAtCol(row, "Razlika");
            vrsta= lista.getIntAtCol(row, "Vrsta");
            nalog= lista.getIntAtCol(row, "Nalog");
            red= lista.getIntAtCol(row, "Red");
            opis = lista.getStringAtCol(row, "Opis");
        }
        SystemOut.println("-------DEŠAVAL SE ŠTA OVD");
    }
    
    //lista kolona
    public void konstruisiListu()
    {
                // Column names for an empty model, with DugujeV and PotrazV added under the same
                // option the query checks.
                Vector<String> kolone = new Vector<String>();
        kolone.add ("Datum");
        kolone.add ("Valuta");
        kolone.add ("Opis");
        kolone.add ("Racun");
        kolone.add ("Duguje");
        kolone.add ("Potrazuje");
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            kolone.add("DugujeV");
            kolone.add("PotrazV");
        }
        kolone.add ("Ozn");
        kolone.add ("Razlika");
        kolone.add ("Iznos");
        kolone.add ("Naziv");
        kolone.add ("Sifra");
        kolone.add ("Vrsta");
        kolone.add ("Nalog");
        kolone.add ("Red");
        
        lista = new CursorTableModel(kolone);
        
    }
    
      //POPLULATE LISTE
    public void napuniListu()
    {
        // Appends one fixed row of two text values to lista.
        Vector<Object> row = new Vector<Object>();
        row.add("Prodajni iznos - viznmald");
        row.add("VIZNMALD");
        
        lista.addRow (row);
    
    }
    
  
            
    public void sumiranje() {
        // Column totals come from Procedure.vratiSaldoZaKolone over the loaded rows. Saldo is
        // total Duguje minus total Potrazuje; for example, 1200 and 950 give 250.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(lista, new String[]{"Duguje", "Potrazuje", "Razlika"});
        double duguje = NumberUtil.round( saldaKolona.get("Duguje"),2);
        double potrazuje = NumberUtil.round(saldaKolona.get("Potrazuje"),2);
        double razlika = NumberUtil.round(saldaKolona.get("Razlika"),2);
        double saldo = NumberUtil.round(saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"),2);
        txtDuguje.setText("" +NumberUtil.round( duguje,2));
        txtPotraz.setText("" + NumberUtil.round( potrazuje,2));
        txtRazlika.setText("" + NumberUtil.round( razlika,2));
        txtSaldo.setText("" +NumberUtil.round( saldo,2));
    }

      @Override
    public void printPressed(Component control, String name, String report) {
        
        // Reacts only to the accept button, whose action label is built the same way here; any
        // other name is ignored.
        if(name.equalsIgnoreCase("Prihvati " + Nazivi.izmjene(false)))
        {
          dispose();
          
         
            // After the window closes, focus returns to the caller's field passed to the
            // constructor.
            SwingUtil.setFocusTo(txtFocus, true);
            
           }
     }  
   
    public static void setFocus ()
    {
       // Works on the most recently created accept button, because the field is static. Before any
       // window has built its button, this does nothing.
       if (btnPotvrda != null)  
          SwingUtil.setFocusTo(btnPotvrda, true);
           
    }
}
