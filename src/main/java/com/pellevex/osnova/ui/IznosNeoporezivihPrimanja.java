/*
 * Modal dialog for choosing a non-taxable income code, a count and an amount. A focus listener
 * fills the amount from the code's IZNOS column, and the amount is multiplied by the count when
 * the amount field gains focus. createDialogArea builds the fields while the super constructor
 * runs, and the three-argument constructor then sets bezIznosa and rebuilds the layout. okPressed
 * requires a code and, unless Brisanje was pressed or the amount is hidden, a non-zero amount. The
 * izabran* getters read the final values.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IznosNeoporezivihPrimanja extends OsnovaDialog {
  private JTextField txtBrSati;
  private JTextField txtIznos;
  private JTextField txtNeoporezivoPrimanje;
  private JTextField txtNeoporezivoPrimanjeNatpis;  
  /**
   * This reads false during the layout done inside the super constructor, so the Iznos row is
   * present unless a constructor lays the form out again.
   */
  boolean bezIznosa = true;
  
  private static final long serialVersionUID = 298495479654150852L;
  
  public IznosNeoporezivihPrimanja(Frame owner, Application aApp) throws HeadlessException {
    super(owner, true);  

    setCaption("Unos neoporezivog primanja");  
    txtNeoporezivoPrimanje.addKeyListener(KeyListeners.browseNeoporezivaPrimanja(txtNeoporezivoPrimanje, aApp));
    this.pack();    
  }

  public IznosNeoporezivihPrimanja(Frame owner, String aTitle) throws HeadlessException {
    super(owner, true);  

    setCaption(aTitle);  
    this.pack();    
  }
  
  /**
   * Takes the application from UnosFrame.application instead of a parameter.
   */
  public IznosNeoporezivihPrimanja(Frame owner, String aTitle, boolean aUnosIznosa) throws HeadlessException {
    super(owner, true);  

    setCaption(aTitle);    
    txtNeoporezivoPrimanje.addKeyListener(KeyListeners.browseNeoporezivaPrimanja(txtNeoporezivoPrimanje, UnosFrame.application));
    
    bezIznosa = !aUnosIznosa;
    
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
    
    panel.setPreferredSize(null);
    
    PelleVex.setPelleVexTraversal(panel, true);
    
    return panel;
  }
  
  private void initComponents() {
    txtNeoporezivoPrimanje = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
    txtNeoporezivoPrimanje.setDocument (new NumberDocument(3));
    
    txtNeoporezivoPrimanjeNatpis = SwingUtil.createReadOnlyTextField(200);
    
    txtNeoporezivoPrimanje.addFocusListener(new NazivPoKljucuListener(txtNeoporezivoPrimanje,txtNeoporezivoPrimanjeNatpis,"NEOPOREZIVO_PRIMANJE", "SIFRA", "NAZIV"));
    
    txtBrSati = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
    txtBrSati.setDocument (new NumberDocument(3, 2));
    
    txtIznos = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
    txtIznos.setDocument (new NumberDocument(9, 2));
    
    // This second listener on the code field writes the code's IZNOS into txtIznos, which the
    // listener below treats as the unit amount.
    txtNeoporezivoPrimanje.addFocusListener(new NazivPoKljucuListener(txtNeoporezivoPrimanje,txtIznos,"NEOPOREZIVO_PRIMANJE", "SIFRA", "IZNOS"));
    
    // multiplies the unit amount by the entered count when the amount field gets focus
    FocusListener fl = new FocusListener() {
      // Unit amount the product is built from. It is replaced whenever the amount text is not the
      // product this listener last wrote.
      private String jedinicniIznos = "";
      // Text of the last written product, so that refocusing does not multiply an already
      // multiplied amount.
      private String postavljeniIznos = null;
      public void focusGained(FocusEvent e) {
        String tekst = txtIznos.getText().trim();
        // Example: a unit of 12.50 and a count of 3 give 37.5, stored in postavljeniIznos. On
        // refocus the text matches, so 12.50 stays the unit, and a count changed to 4 gives 50.0.
        // An amount edited by hand becomes the new unit.
        if(!tekst.equals(postavljeniIznos)){
          jedinicniIznos = tekst;
        }
        // With a count that is blank or 0, the amount is left as it stands rather than set to
        // zero.
        if(NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0) != 0){
          txtIznos.setText(String.valueOf(NumberUtil.round(NumberUtil.strToDoubleDef(jedinicniIznos, 0) * NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0), 2)));
          postavljeniIznos = txtIznos.getText().trim();
        }
      }  
      public void focusLost(FocusEvent e) {}
    };
    
    txtIznos.addFocusListener(fl);
    
    PelleVex.setPelleVexTraversal(txtNeoporezivoPrimanje, false);
  }
  
  /**
   * One-column grid of flow rows; the Iznos row is added only when bezIznosa is false.
   */
  private void layoutComponents(Container aContainer) {
    JPanel content = UnosFrame.createGridPane(0,1);
    JPanel row = UnosFrame.createFlowPane();
    
    row.add(SwingUtil.createJLabel("Neoporezivo primanje:", 194));
    row.add(txtNeoporezivoPrimanje);
    row.add(txtNeoporezivoPrimanjeNatpis);
    content.add(row);
    
    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Broj:", 194));
    row.add(txtBrSati);
    content.add(row);
    
    if(!bezIznosa) {
      row = UnosFrame.createFlowPane();
      row.add(SwingUtil.createJLabel("Iznos:", 194));
      row.add(txtIznos);
      content.add(row);      
    }
    
    aContainer.add(content);    
  }
  
  /**
   * Both Nastavi and Brisanje use the button.ok action, so both reach okPressed, which uses
   * buttonNamePressed to skip the amount check for Brisanje.
   */
  protected void createButtonsForBar(Container aContainer) {
    createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi.png"), aContainer);
    createButton("Brisanje", "button.ok", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje.png"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_izlaz.png"), aContainer);        
  }
  
  @Override
  protected void okPressed(){    
    // Blank or unreadable input becomes 0, which counts as missing. The first failed check shows a
    // message, focuses the field and keeps the dialog open.
    int neoporezivo_primanje = NumberUtil.strToIntDef(txtNeoporezivoPrimanje.getText().trim(), 0);
    double iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.00);

    if(neoporezivo_primanje == 0){
      SwingUtil.prikaziNeispravanUnos(this, "Unesite neoporezivo primanje!");
      SwingUtil.setFocusTo(txtNeoporezivoPrimanje, true);
      return;
    }
    
    if(!buttonNamePressed.equalsIgnoreCase("Brisanje") && iznos == 0 && !bezIznosa){
      SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
      SwingUtil.setFocusTo(txtIznos, true);
      return;
    }
    
    super.okPressed();
  }
  
  /**
   * Reads the count from the field text on each call and returns 0 when it is blank.
   */
  public double izabraniBroj(){
    return NumberUtil.strToDoubleDef(txtBrSati.getText().trim(), 0);
  }
  
  public double izabraniIznos(){      
    return NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
  }
  
  public int izabranoNeoporezivoPrimanje(){
    return NumberUtil.strToIntDef(txtNeoporezivoPrimanje.getText().trim(), 0);  
  }
}
