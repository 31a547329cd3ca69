/*
 * Modal dialog that collects an hours type, a number of hours and, optionally, an amount and a
 * prior year, month and rbob; the izabran* getters then read the values back. createDialogArea
 * creates the text fields and lays them out while the OsnovaDialog constructor runs, which is why
 * each constructor can use txtVrstaSati right after super returns. The constructors attach a
 * browse key listener to the hours-type field, and the last three also set the flags and rebuild
 * the layout. okPressed checks the input in a fixed order and calls super.okPressed only when
 * every check passes. izabranaiMesecid turns the year, month and rbob into an id from the mesec
 * table.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IznosISatiDialog extends OsnovaDialog{
  private JTextField txtGodina;
  private JTextField txtMesec;
  private JTextField txtMesecNatpis;
  private JTextField txtRBOB; 
  private JTextField txtIznos;
  private JTextField txtVrstaSati;
  private JTextField txtVrstaSatiNatpis;
  private JTextField txtVrstaSatiDodprim;
  private JTextField txtBrSati;

  /**
   * Field initializers run only after the super constructor returns, so these three flags read
   * false while createDialogArea lays out the panel. A constructor that changes them must clear
   * the dialog area and call layoutComponents again for the form to follow them.
   */
  boolean bezIznosa = true;
  boolean vrstaDodPrim = false;
  boolean prethodniMjesec = false;
  
  private static final long serialVersionUID = 298495479654150852L;
  
  /**
   * Uses the plain hours-type browser and keeps the layout built during super, with all flags at
   * their initial values.
   */
  public IznosISatiDialog(Frame owner, Application aApp) throws HeadlessException {
    super(owner, true);  

    setCaption("Unos sati");  
    txtVrstaSati.addKeyListener(KeyListeners.browseVrstaSati(txtVrstaSati, aApp));
    this.pack();    
  }

  /**
   * Chooses between the additional-income browser and the browser with amounts. vrstaDodPrim is
   * set here but the layout is not rebuilt, so the DODPRIM field is not added to the form, while
   * okPressed still reads its text.
   */
  public IznosISatiDialog(Frame owner, Application aApp, boolean aDodprim) throws HeadlessException {
    super(owner, true);  

    setCaption("Unos sati");  
    txtVrstaSati.addKeyListener(aDodprim ? KeyListeners.browseVrstaSatiDodPrim(txtVrstaSati, aApp): 
                                           KeyListeners.browseVrstaSatiIznosom(txtVrstaSati, aApp));    
    this.vrstaDodPrim = aDodprim;
    
    this.pack();    
  }
  
  /**
   * No key listener is attached, so the hours-type field has no key browse in this variant.
   */
  public IznosISatiDialog(Frame owner, String aTitle) throws HeadlessException {
    super(owner, true);  

    setCaption(aTitle);  
    this.pack();    
  }
  
  public IznosISatiDialog(Frame owner, Application aApp, String aTitle, boolean aUnosIznosa) throws HeadlessException {
    super(owner, true);  

    setCaption(aTitle);    
    txtVrstaSati.addKeyListener(aUnosIznosa ? KeyListeners.browseVrstaSatiIznosom(txtVrstaSati, aApp) : KeyListeners.browseVrstaSati(txtVrstaSati, aApp));
    
    // bezIznosa is the inverse of aUnosIznosa: true hides the Iznos row and skips the amount check
    // in okPressed.
    bezIznosa = !aUnosIznosa;
    
    SystemOut.println("bezIznosa----"+bezIznosa);
    
    // Clearing first stops the rows built during createDialogArea from staying next to the rebuilt
    // ones.
    getDialogArea().removeAll();
    layoutComponents(getDialogArea());

    this.pack();    
  }
  
  public IznosISatiDialog(Frame owner, Application aApp, String aTitle, boolean aUnosIznosa, boolean aDodprim) throws HeadlessException {
    super(owner, true);  

    setCaption(aTitle);    

    // aDodprim wins over aUnosIznosa when choosing the listener: (true, true) gives the
    // additional-income browser.
    txtVrstaSati.addKeyListener(aDodprim ? KeyListeners.browseVrstaSatiDodPrim(txtVrstaSati, aApp) : 
                                ( aUnosIznosa ? KeyListeners.browseVrstaSatiIznosom(txtVrstaSati, aApp) : KeyListeners.browseVrstaSati(txtVrstaSati, aApp))
                               );
        
    bezIznosa = !aUnosIznosa;
    vrstaDodPrim = aDodprim;
    
    SystemOut.println("bezIznosa----"+bezIznosa);
    
    getDialogArea().removeAll();    
    layoutComponents(getDialogArea());    
    this.pack();    
  }
  
  /**
   * Only constructor that sets prethodniMjesec, which adds the year and month row and makes year,
   * month and, in version S, rbob required in okPressed.
   */
  public IznosISatiDialog(Frame owner, Application aApp, String aTitle, boolean aUnosIznosa, boolean aDodprim, boolean aPrethodniMjesec) throws HeadlessException {    
    super(owner, true);  

    setCaption(aTitle);    

    txtVrstaSati.addKeyListener(aDodprim ? KeyListeners.browseVrstaSatiDodPrim(txtVrstaSati, aApp) : 
                                ( aUnosIznosa ? KeyListeners.browseVrstaSatiIznosom(txtVrstaSati, aApp) : 
                                                KeyListeners.browseVrstaSati(txtVrstaSati, aApp)
                                )
                               );
        
    bezIznosa = !aUnosIznosa;
    vrstaDodPrim = aDodprim;
    prethodniMjesec = aPrethodniMjesec;
    
    SystemOut.println("bezIznosa----"+bezIznosa);
    
    getDialogArea().removeAll();    
    layoutComponents(getDialogArea());    
    this.pack();    
  }
  
  @Override
  protected Container createDialogArea(){
    Container panel = super.createDialogArea();
    
    initComponents();
    layoutComponents(panel);    
    
    // Clearing the preferred size lets pack size the dialog from the rows it holds.
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
        
    return panel;
  }
  
  private void initComponents() {
    txtGodina = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtGodina.setDocument (new NumberDocument(4));    
    
    txtMesec = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtMesec.setDocument (new NumberDocument(2));    
    
    txtMesecNatpis = SwingUtil.createReadOnlyTextField(120);
      
    txtRBOB = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
    txtRBOB.setDocument (new NumberDocument(2));    
    
    txtVrstaSati = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
    txtVrstaSati.setDocument (new NumberDocument(3));
    
    txtVrstaSatiNatpis = SwingUtil.createReadOnlyTextField(200);
    txtVrstaSatiDodprim = SwingUtil.createReadOnlyTextField(10);

    // Both listeners are given table VRSTASATI and key column SIFRA; one fills the name field and
    // the other the DODPRIM field. okPressed judges the typed code only through those two fields.
    txtVrstaSati.addFocusListener(new NazivPoKljucuListener(txtVrstaSati,txtVrstaSatiNatpis,"VRSTASATI", "SIFRA", "NAZIV"));
    txtVrstaSati.addFocusListener(new NazivPoKljucuListener(txtVrstaSati,txtVrstaSatiDodprim,"VRSTASATI", "SIFRA", "DODPRIM"));
    
    txtBrSati = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtBrSati.setDocument (new NumberDocument(3, 2));
    
    txtIznos = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
    txtIznos.setDocument (new NumberDocument(9, 2));
    
    PelleVex.setPelleVexTraversal(txtVrstaSati, false);
  }
  
  /**
   * Builds a one-column grid with one flow row per line of input. It is called once from
   * createDialogArea and again by the constructors that change the flags.
   */
  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0,1);
    JPanel row = UnosFrame.createFlowPane();

    if(prethodniMjesec){
      row.add(SwingUtil.createJLabel("Godina: ", 94));
      row.add(txtGodina);
      row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 40));
      row.add(txtMesec);

      // The rbob field is shown only in version S, and okPressed uses the same test to require it.
      if(Opcije.verzija.equalsIgnoreCase("S")) {
        row.add(SwingUtil.createJLabel("Rbob:", 40));
        row.add(txtRBOB);
      }
      
      row.add(txtMesecNatpis);
      content.add(row);
      // Starts a fresh row so the hours-type fields begin on a new line.
      row = UnosFrame.createFlowPane();
    }
    
    row.add(SwingUtil.createJLabel("Vrsta sati:", 94));
    row.add(txtVrstaSati);
    row.add(txtVrstaSatiNatpis);
    if(vrstaDodPrim) {
      row.add(txtVrstaSatiDodprim);
    }
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Broj sati:", 94));
    row.add(txtBrSati);
    content.add(row);
    
    SystemOut.println("bezIznosaaa----"+bezIznosa);
    if(!bezIznosa) {
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Iznos:", 94));
      row.add(txtIznos);
      content.add(row);      
    }
    
    aContainer.add(content);    
  }
  
  /**
   * Nastavi and Brisanje both use the button.ok action, so both go through okPressed, where
   * buttonNamePressed tells them apart.
   */
  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
    createButton("Brisanje", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje.png"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);        
  }
  
  @Override
  protected void okPressed(){    
    int godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    int mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    int rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
    int vrstasati = NumberUtil.strToIntDef(txtVrstaSati.getText().trim(), 0);
    double iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.00);

    if(prethodniMjesec) {
      if(godina == 0){
        SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu za prethodni period!");
        SwingUtil.setFocusTo(txtGodina, true);
        return;
      }

      if(mesec == 0){
        SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesec za prethodni period!");
        SwingUtil.setFocusTo(txtMesec, true);
        return;
      }

      if(Opcije.verzija.equalsIgnoreCase("S")) {
        if(rbob == 0){
          SwingUtil.prikaziNeispravanUnos(this, "Unesite rbob za prethodni period!");
          SwingUtil.setFocusTo(txtRBOB, true);
          return;
        }        
      }
    }
    
    if(vrstasati == 0){
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati!");
      SwingUtil.setFocusTo(txtVrstaSati, true);
      return;
    }
    
    // An empty name field is treated as an invalid hours-type code, even when a number was typed.
    if(txtVrstaSatiNatpis.getText().trim().length() == 0){
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu sati!");
      SwingUtil.setFocusTo(txtVrstaSati, true);
      return;
    }
    
    // With vrstaDodPrim, the DODPRIM value filled by the focus listener must be D, in either case.
    if(vrstaDodPrim && !txtVrstaSatiDodprim.getText().trim().equalsIgnoreCase("D")){
      SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu sati rezervisanu za dodatna primanja!");
      SwingUtil.setFocusTo(txtVrstaSati, true);
      return;
    }
    
    // Brisanje skips the amount check, and so does bezIznosa. For example, Nastavi pressed with
    // the Iznos row shown and left blank gives iznos 0 and stops here.
    if(!buttonNamePressed.equalsIgnoreCase("Brisanje") && iznos == 0 && !bezIznosa){
      SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
      SwingUtil.setFocusTo(txtIznos, true);
      return;
    }
    
    super.okPressed();
  }
  
  /**
   * Reads the field text on each call and returns 0 when it is blank.
   */
  public double izabranaVrijednost(){
    return NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
  }
  
  public double izabranBrsati(){      
    return NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0);
  } 
  
  public int izabranaVrstasati(){
    return NumberUtil.strToIntDef(txtVrstaSati.getText().trim(), 0);  
  }

  /**
   * Adds GODINA, MESEC and RBOB conditions, plus SIFRAP when Opcije.mesecpred is set, which must
   * come before findCol. Returns the ID of the result or 0 when it is empty. With prethodniMjesec
   * off, all three fields are blank, so the search uses 0, 0 and 0.
   */
  public int izabranaiMesecid(){    
    int godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    int mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    int rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);
    
    if(Opcije.mesecpred) {
      UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    UnosFrame.dodajUslov("GODINA", godina);
    UnosFrame.dodajUslov("MESEC", mesec);
    UnosFrame.dodajUslov("RBOB", rbob);
    CursorTableModel rs = UnosFrame.findCol("mesec", "ID");    
    
    return !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;
  }
}
