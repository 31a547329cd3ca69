/*
 * A data-entry window for rows of the realizovanugovor table, keyed by the current company code
 * (SIFRAP) and a document number (DOK), with a list of that company's rows beside the form. Field
 * values travel from the screen into the instance fields through saEkrana, then into the table
 * through citanje, upis and brisanje, and back to the screen through naEkran. unosIspravanDo
 * checks the fields in screen order and resolves the customer code to a komt ID, which upis needs.
 * It also copies template texts from ugovordopis into the three text panes when a new row is being
 * entered. printPressed builds a report from one row or a date range, swapping the §§-wrapped
 * placeholders in the texts for customer and company data.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDatumaDialog;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.TextAreaInsert;
import com.pellevex.basetools.ui.TextPaneInsert;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.MouseInputAdapter;

public class OstvareniUgovor extends com.pellevex.basetools.ui.ServisFrame {

  private static final long serialVersionUID = 1L;

  /**
   * The single ? takes the company code bound in onShow. Column 0 (Dok) is what onItemSelect reads
   * back, and the aliases Dok, Sifra, Komitent, Datum and Napomena are the names configureTable
   * sizes.
   */
  public static final String SQL_LIST = "SELECT (R.DOK) Dok,(K.SIFRA) Sifra,"+
    "(K.NAZIV) Komitent, (K.ADRESA) Adresa, (R.DATUMOD) Datum,"+
    "(R.NAPOMENA) Napomena, R.VRACEN, R.DATUMV"+
    "   FROM realizovanugovor as R"+
    " left outer join komt as K on R.KOMTID=K.ID"+
    "  WHERE R.SIFRAP = ? "+   // sifrap
    " ORDER BY R.DOK ";

  private com.pellevex.basetools.table.DBTableModel mdlSpisak;

  /**
   * komitent is the customer code the user types (komt.SIFRA). komtid is the komt row ID that is
   * stored in realizovanugovor.KOMTID; citanje and unosIspravanDo translate between the two.
   */
  private int komitent=0;
  private int komtid=0;
  private int dok=0;
  private int ugovor=0;
  private String napomena="";
  private Date datum=null;
  /**
   * Shown and typed as "D" or "N"; citanje sets it to false when no row is found, so naEkran then
   * shows "N".
   */
  private boolean vracen;
  private Date datumV=null;
  private String opis="";
  private String opis1="";
  private String opis2="";

  /**
   * Only when Opcije.izgled is 1.0 are three extra buttons put into pnlButtons, each at index 0,
   * so they end up ordered save, print, delete, with the save button at index 0.
   */
  public OstvareniUgovor(com.pellevex.basetools.Application app) {
    super(app);
    setTitle("Realizovani ugovori");
    if (com.pellevex.basetools.db.Opcije.izgled == 1.0) {
      pnlButtons.add(createButton(new com.pellevex.basetools.actions.BrisanjePodatakaAction(this), com.pellevex.basetools.util.ImageCache.getIcon("osnova/"+com.pellevex.basetools.db.Opcija.opis(com.pellevex.basetools.db.Opcija.BOJA_POZADINE,"tema1")+"/btn_brisanje_over.png")), 0);
      pnlButtons.add(createButton(new com.pellevex.basetools.actions.StampaPodatakaAction(this), com.pellevex.basetools.util.ImageCache.getIcon("osnova/"+com.pellevex.basetools.db.Opcija.opis(com.pellevex.basetools.db.Opcija.BOJA_POZADINE,"tema1")+"/btn_stampa_over.png")), 0);
      pnlButtons.add(createButton(new com.pellevex.basetools.actions.UpisPodatakaAction(this), com.pellevex.basetools.util.ImageCache.getIcon("osnova/"+com.pellevex.basetools.db.Opcija.opis(com.pellevex.basetools.db.Opcija.BOJA_POZADINE,"tema1")+"/btn_snimi_over.png")), 0);
    }

    mdlSpisak = new com.pellevex.basetools.table.DBTableModel();
    getTable().setModel(mdlSpisak);

    pack();

    /* BITNO */
    com.pellevex.util.SwingUtil.setFocusTo(txtDok,true);
    // Tabbing out of txtDatumV goes to pnlButtons' first component. When izgled is 1.0, that
    // component is the save button added last above.
    pnlButtons.getComponent(0).setFocusable(true);
    txtDatumV.setNextFocusableComponent(pnlButtons.getComponent(0) );
  }

  private JTextField txtKomitent, txtDok, txtUgovor,txtNapomena, txtDatumod,txtVracen,txtDatumV;
  private JTextPane txtOpis, txtOpis1, txtOpis2;
  private JTextField txtKomitentNatpis, txtUgovorNatpis;

  /**
   * Each input gets a ProveraUnosaListener so leaving it runs this form's validation. The code
   * fields also get lookup listeners that fill a read-only label next to them, and unosIspravanDo
   * relies on those labels.
   */
  protected void initComponents() {
    // F12 opens the picker for inserting data placeholders into the text
    KeyListener pozoviTextAreaInsert = new KeyListener(){
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F12)
          pozoviTextAreaInsert( (javax.swing.JTextPane)  e.getSource() );
      }
      @Override
      public void keyReleased(KeyEvent e) {}
      @Override
      public void keyTyped(KeyEvent e) {}
    };

    txtDok = com.pellevex.util.SwingUtil.createSelectAllTextField(50, true, 4);
    txtDok.setDocument(new com.pellevex.basetools.util.NumberDocument(4));
    txtDok.addFocusListener(new com.pellevex.basetools.event.ProveraUnosaListener(this));
    // Works on the REALIZOVANUGOVOR.DOK column. unosIspravanDo calls the static pronadji of the
    // same class with a company filter when txtDok is the control being checked.
    txtDok.addFocusListener(new com.pellevex.basetools.event.PrviSlobodanBrojListener(txtDok,null,"REALIZOVANUGOVOR","DOK",true,false));


    txtKomitent = com.pellevex.util.SwingUtil.createSelectAllTextField(50, true, 4);
    txtKomitent.setDocument(new com.pellevex.basetools.util.NumberDocument(6));
    txtKomitent.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );
    txtKomitentNatpis = com.pellevex.util.SwingUtil.createReadOnlyTextField(211);
    // Fills txtKomitentNatpis from KOMT.NAZIV for the typed SIFRA. An empty label after a nonzero
    // code is what unosIspravanDo reports as an invalid customer code.
    txtKomitent.addFocusListener(new com.pellevex.basetools.event.NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV" ));
    txtKomitent.addKeyListener(com.pellevex.osnova.event.KeyListeners.browseKomt(txtKomitent, application));
    txtKomitent.addFocusListener(new com.pellevex.basetools.event.SviPodaciZaSifruListener(this));

    txtUgovor = com.pellevex.util.SwingUtil.createSelectAllTextField(50, true, 4);
    txtUgovor.setDocument(new com.pellevex.basetools.util.NumberDocument(3));
    txtUgovor.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );
    txtUgovorNatpis = com.pellevex.util.SwingUtil.createReadOnlyTextField(332);
    // Same label mechanism for the template code, looked up in UGOVORDOPIS. The same table later
    // supplies the default texts in unosIspravanDo.
    txtUgovor.addFocusListener(new com.pellevex.basetools.event.NazivPoKljucuListener(txtUgovor, txtUgovorNatpis, "UGOVORDOPIS", "SIFRA", "NAZIV" ));
    txtUgovor.addKeyListener(com.pellevex.osnova.event.KeyListeners.browseUgovor(txtUgovor, application));

    txtNapomena = com.pellevex.util.SwingUtil.createSelectAllTextField(383, true );
    txtNapomena.setDocument(new com.pellevex.basetools.util.StringDocument(120));
    txtNapomena.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );

    txtDatumod = com.pellevex.util.SwingUtil.createSelectAllTextField(65, true );
    txtDatumod.setDocument(new com.pellevex.basetools.util.DateDocument());
    txtDatumod.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );

    txtVracen = com.pellevex.util.SwingUtil.createSelectAllTextField(40, true );
    txtVracen.setDocument(new com.pellevex.basetools.util.DaNeDocument());
    txtVracen.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );

    txtDatumV = com.pellevex.util.SwingUtil.createSelectAllTextField(65, true );
    txtDatumV.setDocument(new com.pellevex.basetools.util.DateDocument());
    txtDatumV.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );


    txtOpis = com.pellevex.util.SwingUtil.createTextPane();
    txtOpis.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );
    txtOpis.setRequestFocusEnabled(true);
    txtOpis.addKeyListener(pozoviTextAreaInsert);

    txtOpis1 = com.pellevex.util.SwingUtil.createTextPane();
    txtOpis1.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );
    txtOpis1.addKeyListener(pozoviTextAreaInsert);

    txtOpis2 = com.pellevex.util.SwingUtil.createTextPane();
    txtOpis2.addFocusListener( new com.pellevex.basetools.event.ProveraUnosaListener(this) );
    txtOpis2.addKeyListener(pozoviTextAreaInsert);

    tblSpisak = getTable(370, 397);
  }

  /**
   * Opens the insert picker at the pane's selection start, offering the six placeholder names.
   * printPressed replaces exactly these names when they appear wrapped in §§.
   */
  protected void pozoviTextAreaInsert( javax.swing.JTextPane textPane ){
            TextPaneInsert textAreaInsert = new TextPaneInsert(
              UnosFrame.application.getMainFrame(),
              textPane,
              textPane.getSelectionStart(),
              new String[] {
                "NAZIV PREDUZEĆA",
                "NAZIV KOMITENTA",
                "ADRESA KOMITENTA",
                "MJESTO",
                "DATUM UGOVORA",
                "NAPOMENA" }
            );

    textAreaInsert.execute();
  }

  MouseInputAdapter pozoviTextAreaInsert = new MouseInputAdapter() {

    @Override
    public void mouseClicked(MouseEvent aEvent) {
      SystemOut.println("aEvent.getClickCount()---" +  aEvent.getClickCount() );
      SystemOut.println("MouseEvent.BUTTON1---" +  aEvent.getButton() );
      if ( aEvent.getButton() != aEvent.getClickCount() || aEvent.getClickCount() < 2 ) return;
      SystemOut.println("aEvent.getClickCount()---" +  aEvent.getClickCount() );
      TextAreaInsert textAreaInsert = new TextAreaInsert(
        UnosFrame.application.getMainFrame(),
        (javax.swing.JTextArea) aEvent.getComponent(),
        ((javax.swing.JTextArea) aEvent.getComponent()).getSelectionStart(),
        new String[] { "NAZIV PREDUZEĆA",
          "NAZIV KOMITENTA",
          "ADRESA KOMITENTA",
          "MJESTO",
          "DATUM UGOVORA",
          "NAPOMENA"}
      );
      // After the picker reports success, any PrviSlobodanBrojListener found among the clicked
      // component's focus listeners causes the shared potvrdi.odreaguj flag to be cleared.
      if ( textAreaInsert.execute() ){
        FocusListener[] list = aEvent.getComponent().getFocusListeners();
        for (int i = list.length -1; i >=0; i--) {
          if ( com.pellevex.basetools.event.PrviSlobodanBrojListener.class.equals(list[i].getClass()) ){
            com.pellevex.basetools.event.PrviSlobodanBrojListener listener=(com.pellevex.basetools.event.PrviSlobodanBrojListener) list[i];
            com.pellevex.basetools.event.PrviSlobodanBrojListener.potvrdi.odreaguj=false;
          }
        }
      }
    }
  };

  public void naEkranStavku( ) {
  }

  public void naEkranTab2( ) {
  }

  /**
   * Loads the row for the typed DOK first. Nothing is deleted, and no dialog appears, if no row
   * exists. The confirmation names the document number before the inherited delete runs.
   */
  @Override
  public void deletePressed(Component control) {
    citanjeStavke();
    if (!slogPronadjen)
      return;
    boolean potvrda;
    potvrda = SwingUtil.brisanjePotvrdjeno( this, "Dokument "+"\""+dok+"\"");

    if (!potvrda)
      return ;
    super.deletePressed(control);
  }


  /**
   * Deletes by company code and dok. dok holds the value that saEkrana read during the citanje
   * call in deletePressed.
   */
  public boolean brisanje( ) {
    dodajUslov( "SIFRAP",com.pellevex.osnova.db.Procedure.sifra_preduzeca );
    dodajUslov( "DOK", dok );
	  boolean result = deleteTab( "realizovanugovor" );
    return result;
  }

  /**
   * saEkrana runs first because dok, the lookup key, comes from txtDok. Every field falls back to
   * 0, null, false or "" when no row is found, so naEkran can clear the screen from the same
   * fields.
   */
  public boolean citanje( ) {
    boolean result;
    saEkrana();

    dodajUslov( "SIFRAP", com.pellevex.osnova.db.Procedure.sifra_preduzeca );
    dodajUslov( "DOK", dok );

    CursorTableModel rs = readTab( "realizovanugovor" );
    slogPronadjen = !rs.isEmpty();
	komtid = (slogPronadjen)?rs.getIntAtCol("KOMTID") : 0;
    ugovor = (slogPronadjen)?rs.getIntAtCol("UGOVOR") : 0;
    datum = (slogPronadjen)?rs.getDateAtCol("DATUMOD") : null;
    vracen = (slogPronadjen)?rs.getBoolEunAtCol("VRACEN") : false;
    datumV = (slogPronadjen)?rs.getDateAtCol("DATUMV") : null;
    napomena = (slogPronadjen)?rs.getStringAtCol("NAPOMENA") : "";
    opis = (slogPronadjen)?rs.getTextStringAtCol("OPIS") : "";
    opis1 = (slogPronadjen)?rs.getTextStringAtCol("OPIS1") : "";
    opis2 = (slogPronadjen)?rs.getTextStringAtCol("OPIS2") : "";
    // The row stores only the komt ID, so a second lookup by ID fetches the customer code shown to
    // the user. komitent becomes 0 when that lookup returns no row.
    dodajUslov("ID", komtid);
    rs = findCol( "komt", "SIFRA" );
    komitent = (!rs.isEmpty())?rs.getIntAtCol("SIFRA") : 0;

    result = slogPronadjen;
    return result;
  }

  public void naEkran( ) {
    // potvrda.odreaguj acts as a one-shot switch. When it is false, the customer field keeps its
    // current text and the switch is set back to true, so only the next refresh is skipped.
    if (potvrda.odreaguj) txtKomitent.setText(slogPronadjen?komitent+"":"");
    else potvrda.odreaguj=true;

    txtUgovor.setText(slogPronadjen?ugovor+"":"");
    txtNapomena.setText(slogPronadjen?napomena+"":"");
    txtDatumod.setText(slogPronadjen?Util.formatDate(datum):"");
    txtVracen.setText(vracen?"D":"N");
    txtDatumV.setText(slogPronadjen?Util.formatDate(datumV):null);
    txtOpis.setText(slogPronadjen?opis+"":"");
  // The label lookups are run explicitly because setText does not move focus, which is what the
  // lookup listeners react to.
  NazivPoKljucuListener.odreagujZa(txtUgovor);
    NazivPoKljucuListener.odreagujZa(txtKomitent);
    txtOpis1.setText(slogPronadjen?opis1+"":"");
    txtOpis2.setText(slogPronadjen?opis2+"":"");
  }

  public void saEkrana( ) {

    // Blank or non-numeric codes become 0, and the checks in unosIspravanDo treat 0 as not
    // entered. The return date is the only text parsed without trimming.
    komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    datum = Util.strToDate(txtDatumod.getText().trim());
    datumV = Util.strToDate(txtDatumV.getText());
    vracen = "D".equalsIgnoreCase(txtVracen.getText().trim());
    ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(), 0);
    napomena = txtNapomena.getText().trim();
    opis = txtOpis.getText();
    opis1 = txtOpis1.getText();
    opis2 = txtOpis2.getText();
  }

  /**
   * Uses komtid, which is set only when unosIspravanDo gets past its komt lookup, so validation
   * must run before saving or a stale ID is written. The key conditions are the same SIFRAP and
   * DOK pair that citanje and brisanje use.
   */
  public boolean upis( ) {
    boolean result;

    dodajUslov( "SIFRAP", com.pellevex.osnova.db.Procedure.sifra_preduzeca );
    dodajUslov( "DOK", dok );

    dodajUpis( "KOMTID", komtid );
    dodajUpis( "UGOVOR", ugovor );
    dodajUpis( "DATUMOD", datum );
    // A missing return date is stored as the date parsed from that fixed string rather than as
    // null.
    dodajUpis( "DATUMV", datumV == null ? Util.strToDate("01.01.0001"):datumV );
    dodajUpis( "VRACEN", vracen?"D":"N");
    dodajUpis( "NAPOMENA", napomena );
    dodajUpis( "OPIS", opis );
    dodajUpis( "OPIS1", opis1 );
    dodajUpis( "OPIS2", opis2 );
    result = insertTab( "realizovanugovor" );

    return result;
  }

  /**
   * Resets the list query each time it is called, and unosIspravanDo calls it on every check. The
   * list therefore always follows the current company code.
   */
  public void onShow() {
    java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();

    params.add(new Integer(com.pellevex.osnova.db.Procedure.sifra_preduzeca) );

    mdlSpisak.setQuery(SQL_LIST, params);

    configureTable();
  }

  /**
   * After a save or delete, the list is requeried, slogPronadjen is cleared so naEkran blanks
   * every field, and the txtDok check refreshes the document number before focus returns to it.
   */
  public void posleUspeleAkcije() {
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran( );
    unosIspravanDo( txtDok );

    slogPronadjen = false;
    naEkranStavku();

    com.pellevex.util.SwingUtil.setFocusTo( txtDok, true);
  }

  /**
   * The checks form a chain in screen order: the control being left returns true as soon as every
   * check before it has passed. For example, leaving txtUgovor checks that dok is nonzero, checks
   * the customer label, and resolves komtid, but it does not check the template code itself.
   * Leaving a later field, such as txtVracen, also requires a valid template code and a start
   * date. A control not matched by any step runs every check.
   */
  public boolean unosIspravanDo(Component control) {
    boolean result;
    saEkrana();
    onShow();

    // The txtDok step only refreshes the number through pronadji, filtered by the company code,
    // and it never fails.
    if (control == txtDok) {
      ArrayList<Object> paramsRbr = new ArrayList<Object>();
      paramsRbr.add(com.pellevex.osnova.db.Procedure.sifra_preduzeca );
      com.pellevex.basetools.event.PrviSlobodanBrojListener.pronadji(txtDok,"REALIZOVANUGOVOR","DOK"," where SIFRAP=?  ",paramsRbr);
      return true;
    }

    if (dok == 0) {
      SwingUtil.prikaziNeispravanUnos( this, "Redni broj dokumenta je neophodno unijeti.");
      com.pellevex.util.SwingUtil.setFocusTo( txtDok, true);
      return false;
    }

    if (control == txtKomitent) {
      return true;
    }

    // A nonzero code with an empty label means the lookup listener found no customer. Code 0 is
    // let through, and in that case komtid becomes 0 unless komt has a row with SIFRA 0.
    if ( komitent != 0 && txtKomitentNatpis.getText().length() == 0  ){
        SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu sifru komitenta.");
        com.pellevex.util.SwingUtil.setFocusTo( txtKomitent, true);
        return false;
    }

    // When Opcije.komtpred is set, customers are looked up within the current company only.
    // Otherwise they are looked up by code alone.
    if ( com.pellevex.basetools.db.Opcije.komtpred )
    dodajUslov( "SIFRAP", com.pellevex.osnova.db.Procedure.sifra_preduzeca );
    dodajUslov("SIFRA", komitent);


    CursorTableModel rs1 = readTab( "komt" );
    result = !rs1.isEmpty();
    komtid = (result)?rs1.getIntAtCol("ID"):0;

    if (control == txtNapomena) {
      return true;
    }


    if (control == txtUgovor) {
      return true;
    }

    if ( ugovor != 0 && txtUgovorNatpis.getText().length() == 0  ){
        SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru ugovora");
        com.pellevex.util.SwingUtil.setFocusTo( txtUgovor, true);
        return false;
    }


    // Only for a row that is not yet loaded: leaving the start date replaces all three panes with
    // the chosen template's texts, or with empty text if there is no template row. A loaded row
    // keeps its own texts.
    if (control == txtDatumod) {
      // polja za opis podrazumijevaju tekst iz dopis tabele
      if ( !slogPronadjen ) {
        dodajUslov("SIFRA", ugovor);
        CursorTableModel rs = readTab( "ugovordopis"  );
        opis = ( !rs.isEmpty())?rs.getTextStringAtCol("OPIS"):"";
        opis1 = ( !rs.isEmpty())?rs.getTextStringAtCol("OPIS1"):"";
        opis2 = ( !rs.isEmpty())?rs.getTextStringAtCol("OPIS2"):"";
        txtOpis.setText(opis);
        txtOpis1.setText(opis1);
        txtOpis2.setText(opis2);
      }
      return true;
    }

    if (datum == null) {
      SwingUtil.prikaziNeispravanUnos( this, "Unesite datum početka rada");
      com.pellevex.util.SwingUtil.setFocusTo( txtDatumod , true);
      return false;
    }

    if (control == txtVracen) {
      return true;
    }

    // vracen was already parsed by saEkrana, where any text other than "D" counts as false. This
    // step only rejects an empty field.
    if (txtVracen.getText().length() == 0){
      JOptionPane.showMessageDialog(this, "Unesite D ili N.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
      com.pellevex.util.SwingUtil.setFocusTo( txtVracen , true);
      return false;
    }

    if (control == txtDatumV) {
      return true;
    }

    // A returned contract ("D") needs a return date. "N" with no date passes.
    if (vracen && datumV == null) {
      SwingUtil.prikaziNeispravanUnos( this, "Molimo vas, unesite datum povrata ugovora!");
      com.pellevex.util.SwingUtil.setFocusTo( txtDatumV , true);
      return false;
    }


    if (control == txtOpis) {
      return true;
    }

    return true;
  }

  /**
   * Column 0 of the list is Dok, per SQL_LIST. In edit mode focus moves on to the customer field;
   * otherwise SviPodaciZaSifruListener is triggered on txtKomitent directly.
   */
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    txtDok.setText(mdlSpisak.getValueAt(aRow, 0).toString());


    if (aEditMode) {
      com.pellevex.util.SwingUtil.setFocusTo(txtKomitent, true);
    } else {
      com.pellevex.basetools.event.SviPodaciZaSifruListener.odreagujZa(txtKomitent);
    }
  }

  @Override
  protected void configureTable() {
    // The model has no columns until onShow has set its query, and the named columns cannot be
    // sized before then.
    if (mdlSpisak.getColumnCount() == 0) return;


    getTable().setModel(mdlSpisak);
    com.pellevex.util.SwingUtil.setColumn(tblSpisak, "Dok",35, 40, 45);
    com.pellevex.util.SwingUtil.setColumn(tblSpisak, "Sifra",35, 40, 45);
    com.pellevex.util.SwingUtil.setColumn(tblSpisak, "Komitent", 100, 200, 220);
    com.pellevex.util.SwingUtil.setColumn(tblSpisak, "Datum", 75, 80, 85);
    com.pellevex.util.SwingUtil.setColumn(tblSpisak, "Napomena", 40, 100, 150);
    super.configureTable();
  }


  protected void layoutComponentsEast(Container aContainer) {
    JPanel panelGlavni = createBorderPane();
    panelGlavni.add(com.pellevex.util.SwingUtil.createJLabel("Opis (Ctrl+tab za dalje, F11 za BOLD, F12 za unos podataka)", 350), BorderLayout.NORTH);
    JPanel row = createFlowPane();
    row = createFlowPane();
    row.add(com.pellevex.util.SwingUtil.textPaneInScrollPane(txtOpis, 470 , 390 ));
    panelGlavni.add(row, BorderLayout.CENTER);



    row = createFlowPane();
    row.add(com.pellevex.util.SwingUtil.textPaneInScrollPane(txtOpis1,  235, 100 ));
    row.add(com.pellevex.util.SwingUtil.textPaneInScrollPane(txtOpis2,  235, 100 ));
    panelGlavni.add( row, BorderLayout.SOUTH);

    aContainer.add(panelGlavni);
  }

  protected void layoutComponentsNorth(Container aContainer) {

  }

  protected void layoutComponentsSouth(Container aContainer) {

  }

  /**
   * The buttons are placed between the form and the list only when Opcije.izgled is 0.0. With 1.0,
   * the constructor adds its own buttons to pnlButtons instead.
   */
  protected void layoutComponentsWest(Container aContainer) {
    JPanel glavniPanel = createBorderPane();

    JPanel content = createGridPane(6,1);
    JPanel row = createFlowPane();
    row = createFlowPane();
    row.add(com.pellevex.util.SwingUtil.createJLabel("Dok: ", 70));
    row.add(txtDok);
    content.add(row);
    row.add(com.pellevex.util.SwingUtil.createJLabel("Komitent:", 70));
    row.add(txtKomitent);
    row.add(txtKomitentNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(com.pellevex.util.SwingUtil.createJLabel("Opis:", 70));
    row.add(txtNapomena);
    content.add(row);
    row = createFlowPane();
    row.add(com.pellevex.util.SwingUtil.createJLabel("Obrazac:", 70));
    row.add(txtUgovor);
    row.add(txtUgovorNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(com.pellevex.util.SwingUtil.createJLabel("Datum od:", 70));
    row.add(txtDatumod);
    row.add(com.pellevex.util.SwingUtil.createJLabel("Vracen:", 132));
    row.add(txtVracen);
    row.add(com.pellevex.util.SwingUtil.createJLabel("Datum:", 80));
    row.add(txtDatumV);
    content.add(row);

    glavniPanel.add(content, BorderLayout.NORTH);


  if (com.pellevex.basetools.db.Opcije.izgled == 0.0) {
      glavniPanel.add(super.createButtons(), BorderLayout.CENTER);
    }

    glavniPanel.add(com.pellevex.util.SwingUtil.wrapInScrollPane(getTable(), true, false), BorderLayout.SOUTH);
    aContainer.add(glavniPanel);

  }



  /**
   * With no row loaded, the user picks a date range and a sort order; option 1 sorts by place and
   * address, and the other option sorts by DOK. With a row loaded, the form must validate and only
   * that DOK is printed. A second choice then selects the report: "Ugovor, Cilj" gives
   * UgovorDopis, and anything else gives Dokument.
   */
  public void printPressed(Component aControl) {

    java.util.Date datum_od = null;
    java.util.Date datum_do = null;
    String orderBy = "";
    if ( !slogPronadjen ) {
      IzborDatumaDialog id = new IzborDatumaDialog(application.getMainFrame(), application, "Po adresi", "Po dokumentu");
      if (!id.execute())
        return;
      datum_od = id.izabraniDatumod();
      datum_do = id.izabraniDatumdo();
      orderBy =(id.izabranaOpcija() == 1 )?
            " ORDER BY  K.MESTO,0+K.ADRESA,K.ADRESA,K.SIFRA,RU.DOK"
           :" ORDER BY RU.DOK";
    } else {
      if ( !unosIspravanDo( aControl ) ) return;
    }
    java.util.Map<String, Object> paramsMap = new java.util.HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", com.pellevex.osnova.db.Procedure.naziv_preduzeca);
    String izbor = "";
    String izvjestaj = "" ;

    IzborDialog id = new IzborDialog(application.getMainFrame(),"Ugovor, Cilj","Predmet, Dopis");
    if (!id.execute())
      return;
    izbor=id.izabranaOpcija();
    if(izbor.equalsIgnoreCase("Ugovor, Cilj"))
      izvjestaj="UgovorDopis";
    else izvjestaj="Dokument";

    // Each logo option is switched off when its integer value is nonzero and differs from the
    // current company code, so a value of 0 applies to every company.
    boolean opcija_logo = com.pellevex.basetools.db.Opcija.ukljuceno( com.pellevex.basetools.db.Opcija.LOGO_NA_PORESKOJ_FAKTURI );
    int pom_sklaid = com.pellevex.basetools.db.Opcija.vrednostInt(com.pellevex.basetools.db.Opcija.LOGO_NA_PORESKOJ_FAKTURI);
    if (pom_sklaid != 0 && pom_sklaid != com.pellevex.osnova.db.Procedure.sifra_preduzeca )
      opcija_logo = false;
    String logoPrezeca="";
    // With the "visepreduzeca" description, the company code is appended to the file names. For
    // example, base name "logo" and company 7 give "logo7".
    if  (opcija_logo && (com.pellevex.basetools.db.Opcija.opis(com.pellevex.basetools.db.Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca"))) {
      logoPrezeca = com.pellevex.osnova.db.Procedure.sifra_preduzeca+"";
    }
    String opcija_logoFile = com.pellevex.basetools.db.Opcija.opis( com.pellevex.basetools.db.Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo")+logoPrezeca;
    boolean opcija_dva_loga = com.pellevex.basetools.db.Opcija.ukljuceno( com.pellevex.basetools.db.Opcija.DVA_LOGOA );
    pom_sklaid = com.pellevex.basetools.db.Opcija.vrednostInt( com.pellevex.basetools.db.Opcija.DVA_LOGOA );
    if (pom_sklaid != 0 && pom_sklaid != com.pellevex.osnova.db.Procedure.sifra_preduzeca )
      opcija_dva_loga = false;
    String opcija_logoFileFooter = com.pellevex.basetools.db.Opcija.opis( com.pellevex.basetools.db.Opcija.DVA_LOGOA, "logoFooter")+logoPrezeca;
    // Paths are staragod with "/" turned into "\" plus "gif\" and the name. When only the two-logo
    // option is on, the header file is stored under both "logo" and "logo_header"; the footer file
    // goes under "logo_footer".
    if (opcija_logo || opcija_dva_loga) paramsMap.put("logo",new String(com.pellevex.basetools.db.Opcije.staragod.replace('/','\\')+"gif\\"+opcija_logoFile+".gif"));
    if (opcija_logo || opcija_dva_loga) paramsMap.put(opcija_logo?"logo":"logo_header",new String(com.pellevex.basetools.db.Opcije.staragod.replace('/', '\\')+"gif\\"+opcija_logoFile+".gif"));
    if (opcija_dva_loga) paramsMap.put("logo_footer",new String(com.pellevex.basetools.db.Opcije.staragod.replace('/', '\\')+"gif\\"+opcija_logoFileFooter+".gif"));


    java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();
    // Parameter order must match the placeholders of the WHERE clause picked below: company code
    // and two dates for the range, otherwise company code and DOK.
    if (datum_do != null) {
      params.add(new Integer(com.pellevex.osnova.db.Procedure.sifra_preduzeca) );
      params.add(new java.sql.Date(datum_od.getTime()) );
      params.add(new java.sql.Date(datum_do.getTime()) );
    } else {
      params.add(new Integer(com.pellevex.osnova.db.Procedure.sifra_preduzeca) );
      params.add(new Integer(dok) ); // dok
    }

      // The WHERE clause switches on datum_do exactly as the parameter list above does. In the
      // one-row case orderBy is still "", so no ORDER BY is added.
      String sql = "select RU.DOK,RU.DATUMOD,RU.NAPOMENA,RU.OPIS,RU.OPIS1,RU.OPIS2"+
                   ",K.NAZIV,K.SIFRA,K.ADRESA"+
                   ",K.MATICNI,K.IDENTBROJ,K.PDVBROJ"+
                   ",coalesce(M.NAZIV,' ') MESTO"+
                   " FROM realizovanugovor RU "+
                   " LEFT OUTER JOIN komt K ON RU.KOMTID=K.ID"+
                   " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA"+
       (datum_do != null?" WHERE RU.SIFRAP=? AND (RU.DATUMOD BETWEEN ? AND ?)":" WHERE RU.SIFRAP=? AND RU.DOK=? ")+
       orderBy;


    CursorTableModel c_ugovor = DataCollector.vratiKursorZa(sql, params);

    for (int i = 0; i < c_ugovor.getRowCount(); i++)
    {

      // Placeholders are the six names offered by the F12 picker, wrapped in §§, so a name changed
      // there must also change here. The & escaping runs after the substitutions, so it also
      // covers ampersands inside the inserted names and addresses, e.g. "A&B" becomes "A&amp;B".
      // OPIS1 and OPIS2 below get the same treatment.
      c_ugovor.setValueAt( c_ugovor.getTextStringAtCol(i,"OPIS").replaceAll("§§NAZIV PREDUZEĆA§§", com.pellevex.osnova.db.Procedure.naziv_preduzeca )
                  .replaceAll("§§NAZIV KOMITENTA§§", c_ugovor.getStringAtCol(i,"NAZIV"))
                  .replaceAll("§§ADRESA KOMITENTA§§", c_ugovor.getStringAtCol(i,"ADRESA"))
                  .replaceAll("§§MJESTO§§", c_ugovor.getStringAtCol(i,"MESTO"))
                  .replaceAll("§§DATUM UGOVORA§§", Util.formatDate(c_ugovor.getDateAtCol(i,"DATUMOD")))
                  .replaceAll("§§NAPOMENA§§", c_ugovor.getStringAtCol(i,"NAPOMENA"))
                  .replace("&","&amp;"), i, "OPIS" );
      c_ugovor.setValueAt( c_ugovor.getTextStringAtCol(i,"OPIS1").replaceAll("§§NAZIV PREDUZEĆA§§", com.pellevex.osnova.db.Procedure.naziv_preduzeca )
                  .replaceAll("§§NAZIV KOMITENTA§§", c_ugovor.getStringAtCol(i,"NAZIV"))
                  .replaceAll("§§ADRESA KOMITENTA§§", c_ugovor.getStringAtCol(i,"ADRESA"))
                  .replaceAll("§§MJESTO§§", c_ugovor.getStringAtCol(i,"MESTO"))
                  .replaceAll("§§DATUM UGOVORA§§", Util.formatDate(c_ugovor.getDateAtCol(i,"DATUMOD")))
                  .replaceAll("§§NAPOMENA§§", c_ugovor.getStringAtCol(i,"NAPOMENA"))
                  .replace("&","&amp;"), i, "OPIS1");
      c_ugovor.setValueAt( c_ugovor.getTextStringAtCol(i,"OPIS2").replaceAll("§§NAZIV PREDUZEĆA§§", com.pellevex.osnova.db.Procedure.naziv_preduzeca )
                  .replaceAll("§§NAZIV KOMITENTA§§", c_ugovor.getStringAtCol(i,"NAZIV"))
                  .replaceAll("§§ADRESA KOMITENTA§§", c_ugovor.getStringAtCol(i,"ADRESA"))
                  .replaceAll("§§MJESTO§§", c_ugovor.getStringAtCol(i,"MESTO"))
                  .replaceAll("§§DATUM UGOVORA§§", Util.formatDate(c_ugovor.getDateAtCol(i,"DATUMOD")))
                  .replaceAll("§§NAPOMENA§§", c_ugovor.getStringAtCol(i,"NAPOMENA"))
                  .replace("&","&amp;"), i, "OPIS2" );



    }

    // The report receives the cursor with its texts already substituted, together with the company
    // name and logo paths in paramsMap.
    new com.pellevex.basetools.commands.PokreniReport(izvjestaj, c_ugovor, paramsMap, application);
  }



}
