/*
 * Maintains the radbanka table, which holds one account number (partija) per worker and payment
 * method, through a form that also shows the worker's names and a table of that worker's accounts.
 * Typed codes go through saEkrana into radnik and isplata. unosIspravanDo checks the fields in
 * screen order and turns the codes into the IDs radnikid and isplataid. citanje, upis and brisanje
 * use those IDs as the radbanka key, so a valid unosIspravanDo call must come first. onShow
 * refills the table. An extra button writes the chosen method and matching account onto every
 * worker of the current company.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarRadnikBanka extends RegistarFrame {
  private static final long serialVersionUID = 1L;
  /**
   * Lists one row per account of the worker whose ID is the single parameter. The left join keeps
   * accounts with no matching isplata row, which show null method and bank. The aliases are the
   * column names that configureTable sizes.
   */
  public static final String SQL_LIST =
    "select I.SIFRA as 'Nacin', I.NAZIV as 'Banka', R.PARTIJA as 'Racun' " +
    "from radbanka AS R left outer join isplata AS I " +
    "on R.ISPLATAID= I.ID " +
    "where R.RADNIKID = ? " +
    "order by I.SIFRA";
  /**
   * Selects the same rows and order as SQL_LIST, but under the raw column names, for the printed
   * report.
   */
  public static final String SQL_REPORT =
    "select I.SIFRA, I.NAZIV, R.PARTIJA " +
    "from radbanka AS R left outer join isplata AS I " +
    "on R.ISPLATAID= I.ID " +
    "where R.RADNIKID = ? " +
    "order by I.SIFRA";
  /**
   * radnik and isplata hold the codes as typed and are filled by saEkrana; empty or non-numeric
   * text gives 0.
   */
  private int radnik = 0;
  private int isplata = 0;
  private String partija = "";
  /**
   * radnikid and isplataid are table IDs looked up from the codes in unosIspravanDo, and are 0
   * when no row matched.
   */
  private int radnikid =0;
  private int isplataid = 0;
  private JTextField txtRadnik;
  private JTextField txtRadniciPrezime;
  private JTextField txtRadniciOtac;
  private JTextField txtRadniciIme;
  private JTextField txtIsplata;
  private JTextField txtIsplataNaziv;
  private JTextField txtPartija;
  /**
   * Holds the current worker's accounts; it is only queried in onShow.
   */
  private DBTableModel mdlSpisak;

  public RegistarRadnikBanka(Application aApp) {
    super(aApp);
    setTitle("Unos racuna / partija za radnike");
    // Inserts an extra button at index 1 of the button panel, which calls printPressed with the
    // report name "izmjena_isplata". The icon folder comes from the BOJA_POZADINE option.
    pnlButtons.add(createButton(new IzvStampaPodatakaAction
    			(this,"","izmjena_isplata",ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_strelice.png"),
    			Nazivi.Izmjena(false)+" na\u010dina isplate"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_strelice_over.png")),1);
    mdlSpisak = new DBTableModel();

    pack();
  }

  protected void initComponents() {
    txtRadnik = SwingUtil.createSelectAllTextField(50,true);
    txtRadnik.setDocument(new NumberDocument(6));
    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    // The browse lookup on worker codes is limited to the current company by the WHERE SIFRAP=
    // condition.
    txtRadnik.addKeyListener(
      new BrowseListener(txtRadnik, "RADNICI", "SIFRA", new String[] {"PREZIME"},
                         new Object[] {"WHERE SIFRAP=",
                         new Integer(Procedure.sifra_preduzeca)},
                         application, "registar.radnici")
    );
    txtRadniciPrezime = SwingUtil.createReadOnlyTextField(271);
    txtRadniciOtac = SwingUtil.createReadOnlyTextField(271);
    txtRadniciIme = SwingUtil.createReadOnlyTextField(271);
    // Each listener fills one name field from RADNICI by SIFRA when focus leaves the code.
    // unosIspravanDo treats an empty surname as an unknown code.
    txtRadnik.addFocusListener(
  	      new NazivPoKljucuListener(txtRadnik, txtRadniciPrezime, 
          "RADNICI", "SIFRA", "PREZIME"));
    txtRadnik.addFocusListener(
    	      new NazivPoKljucuListener(txtRadnik, txtRadniciIme, 
          "RADNICI", "SIFRA", "IME"));
    txtRadnik.addFocusListener(
  	      new NazivPoKljucuListener(txtRadnik, txtRadniciOtac, 
          "RADNICI", "SIFRA", "OTAC"));

    // The payment code accepts at most 3 digits, and its name comes from ISPLATA by SIFRA.
    txtIsplata = SwingUtil.createSelectAllTextField(40, true,4);
    txtIsplata.setDocument(new NumberDocument(3));
    txtIsplata.addFocusListener(new ProveraUnosaListener(this));
    txtIsplataNaziv = SwingUtil.createReadOnlyTextField(230);
    txtIsplata.addFocusListener(
      new NazivPoKljucuListener(txtIsplata, txtIsplataNaziv,
                                "ISPLATA", "SIFRA", "NAZIV")
    );
    txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata,this.application));
    txtPartija = SwingUtil.createSelectAllTextField(271, true,2);
    txtPartija.setDocument(new StringDocument(30));
    txtPartija.addFocusListener(new ProveraUnosaListener(this));
    txtPartija.addFocusListener(new SviPodaciZaSifruListener(this));
    // Tabbing from the account field moves straight to the first button.
    txtPartija.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  protected void layoutComponents(Container aContainer) {
    JPanel po = null;
    JPanel red = null;
    // Six rows, one label and field line each, all labels 120 wide.
    po = createGridPane(6,1);

    red=createFlowPane();
    red.add(SwingUtil.createJLabel("Šifra: ",  120));
    red.add(txtRadnik);
    po.add(red);

    red=createFlowPane();
    red.add(SwingUtil.createJLabel("Prezime: ",120));
    red.add(txtRadniciPrezime);
    po.add(red);

    red=createFlowPane();
    red.add(SwingUtil.createJLabel("Otac: ",120));
    red.add(txtRadniciOtac);
    po.add(red);
    
    red=createFlowPane();
    red.add(SwingUtil.createJLabel("Ime: ",120));
    red.add(txtRadniciIme);
    po.add(red);

    red=createFlowPane();
    red.add(SwingUtil.createJLabel("Nacin isplate/Banka: ",120));
    red.add(txtIsplata);
    red.add(txtIsplataNaziv);
    po.add(red);

    red=createFlowPane();
    red.add(SwingUtil.createJLabel("Partija: ", 120));
    red.add(txtPartija);
    po.add(red);

    aContainer.add(po);
  }

  /**
   * Deletes the radbanka row matching both IDs. saEkrana only refreshes the codes, so the IDs are
   * the ones resolved by the last unosIspravanDo call.
   */
  public boolean brisanje() {
      saEkrana();
      dodajUslov("RADNIKID",radnikid);
      dodajUslov("ISPLATAID",isplataid);
      boolean result = deleteTab("radbanka");
      return result;
  }

  public void deletePressed(Component control) {
    // Runs only when citanje found a row, and only after the user confirms; the prompt names the
    // partija.
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Radbanka \""+ partija + "\"");
    if (!potvrda) return;
    super.deletePressed(control);
  }

  /**
   * With radnikid still 0, the list is queried for ID 0.
   */
  public void onShow() {
      java.util.ArrayList<Object> params = new java.util.ArrayList<Object>();
      params.add(new Integer(radnikid));
      mdlSpisak.setQuery(SQL_LIST, params);
      configureTable();
  }
  
  protected void configureTable() {
      // Leaves the table untouched while the query has produced no columns.
      if (mdlSpisak.getColumnCount() == 0)
          return;
      getTable().setModel(mdlSpisak);
      SwingUtil.setColumn(tblSpisak, "Nacin", 60, 80, 120);
      SwingUtil.setColumn(tblSpisak, "Banka", 100, 200, 300);
      SwingUtil.setColumn(tblSpisak, "Racun", 100, 200, 600);
      super.configureTable();
  }

  /**
   * Handles only the "izmjena_isplata" action; any other report name does nothing.
   */
  public void printPressed(Component aControl, String aName,String aReport){
      // apdejt na sve
      if ( aReport.equalsIgnoreCase("izmjena_isplata")){ 
          // Validating up to txtPartija resolves isplataid, which is the value written below.
          if (!unosIspravanDo(txtPartija)) return;
          boolean result = true;

          result = SwingUtil.izmjenaPotvrdjenaNe(this,"Sigurno želite "+Nazivi.izmjenu(false)+" svih načina isplata za sve radnike?");
          if (!result) return;
          this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
          // Passes ISPLATAID as the written value and SIFRAP as the condition to insertTab on
          // radnici, covering the current company's workers.
          this.dodajUpis("ISPLATAID",this.isplataid);
          result = insertTab("radnici");
          java.util.ArrayList<Object> params = new java.util.ArrayList<>();
          params.add(new Integer(Procedure.sifra_preduzeca));
          // For each worker of the company, copies PARTIJA from the radbanka row with the same
          // worker and the worker's ISPLATAID. For example, a worker with an account only for
          // method 2, after method 3 is chosen, gets a single space.
          String sql_update ="UPDATE radnici AS R "+
            "LEFT OUTER JOIN radbanka AS RB "+
            "ON R.ID = RB.RADNIKID AND R.ISPLATAID = RB.ISPLATAID "+
            "SET R.PARTIJA = COALESCE(RB.PARTIJA, ' ') "+
            "WHERE R.SIFRAP = ?";
          // This assignment replaces the insertTab result, so only the update's outcome decides
          // which message is shown.
          result = DataDoCode.izvrsiKod(sql_update, params);

          if (result){
              SwingUtil.prikaziObavjestenje(this, "Način isplate "+Nazivi.uspješno(false)+" ažuriran!");
          }else {
              SwingUtil.prikaziNeispravanUnos(
              this,
              "Desila se greška prilikom ažuriranja!");
          }
      }
  }
  public void printPressed(Component control) {
    // Validation up to txtIsplata resolves radnikid, which is the report's only query parameter.
    // Cancelling the dialog prints nothing.
    if (!unosIspravanDo(txtIsplata)) return;

    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);


    StampaDialog sd =
        new StampaDialog(application.getMainFrame(), "RegistarRadnikBanka",getTitle());
    if (!sd.execute()) return;

    paramsMap.put("izv_naslov",sd.naslovIzvjestaja());

    java.util.ArrayList<Object> params = new java.util.ArrayList<>();
    params.add(new Integer(this.radnikid));
    new PokreniReport("RegistarRadnikBanka", SQL_REPORT,params, paramsMap,
                                     application, sd.naStampac, sd.stampacOpciono);


  }

  /**
   * Reads the radbanka row for the two IDs and sets slogPronadjen. It then replaces the typed
   * codes with the SIFRA of the worker and of the method found by ID, or 0 when no row matched.
   */
  public boolean citanje() {
    saEkrana();

    this.dodajUslov("RADNIKID",this.radnikid);
    this.dodajUslov("ISPLATAID",this.isplataid);
    CursorTableModel rs = readTab("radbanka");
    slogPronadjen = !rs.isEmpty();
    partija = slogPronadjen ? rs.getStringAtCol("PARTIJA") : "";

    this.dodajUslov("ID",radnikid);
    rs = readTab("radnici");
    boolean result = !rs.isEmpty();
    radnik = result ? rs.getIntAtCol("SIFRA") : 0;
    
    this.dodajUslov("ID",isplataid);
    rs = readTab("isplata");
    result = !rs.isEmpty();
    isplata = result ? rs.getIntAtCol("SIFRA") : 0;
    
    return slogPronadjen;
  }

  public void naEkran() {
    // Only partija is shown; the code and name fields keep what was typed.
    txtPartija.setText(!slogPronadjen ? "" : ""+ partija);
  }

  public void saEkrana() {
    radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);

    partija = txtPartija.getText().trim();
  }

  /**
   * Passing pnlButtons matches none of unosIspravanDo's early returns, so every field is checked
   * and both IDs are resolved before the write.
   */
  public boolean upis() {
    saEkrana();
    if (!unosIspravanDo(this.pnlButtons)) return false;
    
      this.dodajUslov("RADNIKID",this.radnikid);
      this.dodajUslov("ISPLATAID",this.isplataid);
      this.dodajUpis("PARTIJA",this.partija);
    boolean result =insertTab("radbanka");
    return result;

  }  

  /**
   * After a successful save or delete, refreshes the list, clears partija and moves focus to the
   * payment code, ready for another account of the same worker.
   */
  public void posleUspeleAkcije() {
    onShow();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtIsplata, true);
  }

  /**
   * Selecting a table row loads nothing into the form.
   */
  public void onItemSelect(int row, int column, boolean editMode) {
  }

  /**
   * Checks the fields in screen order and stops at aControl, so a field is validated only together
   * with the fields before it. For txtRadnik it returns true at once. For txtIsplata it checks the
   * worker, resolves radnikid and refreshes the list.
   */
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == txtRadnik) return true;
    saEkrana();
    if (this.radnik == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
      SwingUtil.setFocusTo(txtRadnik, true);
      return false;
    }
    if (txtRadniciPrezime.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste neipravnu šifru radnika!");
      SwingUtil.setFocusTo(txtRadnik, true);
      return false;
    }
    this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    this.dodajUslov("SIFRA",radnik);
    // Looks up the worker's ID by company and code; no matching row leaves radnikid at 0.
    CursorTableModel rs = findCol("radnici", "ID");
    boolean result=!rs.isEmpty();
    this.radnikid= result ?  rs.getIntAtCol("ID") : 0;

    if (aControl == txtIsplata) {
      onShow();
    	return true;
    }
    if (isplata==0){
        SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
        SwingUtil.setFocusTo(txtIsplata, true);
        return false;
      }
    if (txtIsplataNaziv.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste neipravnu šifru na\u010dina isplate!");
      SwingUtil.setFocusTo(txtIsplata, true);
      return false;
    }
    // The payment method is also looked up within the current company, and no match sets isplataid
    // to 0.
    this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    this.dodajUslov("SIFRA",isplata);
    rs = findCol("isplata", "ID");
    result=!rs.isEmpty();
    this.isplataid= result ?  rs.getIntAtCol("ID") : 0;

    if (aControl == txtPartija) {
      return true;
    }
    return true;
  }
}
