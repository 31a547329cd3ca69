/*
 * Modal dialog that collects an email address, a subject, a message body and an optional client
 * code. initComponents wires the client code field to lookup listeners that fill in the client
 * name and email from the KOMT table. Outside E_FISKAL applications it also attaches browse key
 * listeners. The constructors can prefill the message and client code, run the lookup for a preset
 * code, and set the subject to a fixed prefix plus the company name. Results are read back trimmed
 * through the izabrani getters.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.KeyListeners;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class IzborEmailDialog extends OsnovaDialog {

  private JTextField txtEmail;
  private JTextField txtNaslovPoruke;
  private JTextArea txtPoruka;
  private JTextField txtSifraKomitenta;
  private JTextField txtKomitentNatpis;

  private static final long serialVersionUID = 298495479654150852L;

  public IzborEmailDialog(Frame owner) throws HeadlessException {
    super(owner, true);
    setCaption("Unesite email");
    pack();
  }

  public IzborEmailDialog(Frame owner, String aPoruka, int aKomt) throws HeadlessException {
    super(owner, true);
    setCaption("Unesite email");
    // aPoruka must not be null, because length() is called on it. An empty string leaves the
    // message area blank.
    if(aPoruka.length() != 0){
    	txtPoruka.setText(aPoruka);
    }
    if(aKomt != 0){
    	txtSifraKomitenta.setText(""+aKomt);
        // The lookup listeners are focus listeners, and setText fires no focus event. The preset
        // code is therefore passed through odreagujZa instead of waiting for the field to lose
        // focus.
        NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
    }
    // Procedure.naziv_preduzeca is read once at construction, so later changes to it do not update
    // the subject.
    txtNaslovPoruke.setText("Mail od: "+Procedure.naziv_preduzeca);
    pack();
  }
  
  public IzborEmailDialog(Frame owner, int aKomt) throws HeadlessException {
    super(owner, true);
    setCaption("Unesite email");
    if(aKomt != 0){
    	txtSifraKomitenta.setText(""+aKomt);
        NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
    }
    txtNaslovPoruke.setText("Mail od: "+Procedure.naziv_preduzeca);
    pack();
  }
  
  public IzborEmailDialog(Frame owner, String aTitle) throws HeadlessException {
    super(owner, true);
    setCaption(aTitle);
    pack();
  }

  
  
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel,false);
    return panel;
  }

  private void initComponents() {
	    txtSifraKomitenta=SwingUtil.createSelectAllTextField(80,true,4);
	    txtSifraKomitenta.setDocument(new NumberDocument(6));
	    txtKomitentNatpis=SwingUtil.createReadOnlyTextField(319);
	    txtEmail = SwingUtil.createSelectAllTextField(400,true);
	    txtEmail.setDocument(new StringDocument(800));
	    // Browse key listeners are attached only when Opcije.aplikacija does not start with
	    // E_FISKAL. layoutComponents repeats the same check.
	    if(!Opcije.aplikacija.startsWith("E_FISKAL")) txtEmail.addKeyListener(KeyListeners.browseKomtKontaktEmail(txtEmail, UnosFrame.application));
	    // Two listeners read the same code. The first fills the name from KOMT.NAZIV, and the
	    // second targets txtEmail with KOMT.EMAIL, so leaving the code field may replace an email
	    // the user has already typed.
	    txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentNatpis,"KOMT","SIFRA","NAZIV"));
	    txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtEmail,"KOMT","SIFRA","EMAIL"));
	    if(!Opcije.aplikacija.startsWith("E_FISKAL")) txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, UnosFrame.application));
	    txtNaslovPoruke=SwingUtil.createSelectAllTextField(400,true);
	    txtNaslovPoruke.setDocument(new StringDocument(200));
	    txtPoruka = new JTextArea();
	    txtPoruka.setLineWrap(true);
	    txtPoruka.setWrapStyleWord(true);
	    txtPoruka.setFont(UnosFrame.fontPolja);
  }

  private JScrollPane areaInScrollPane(JTextArea aTextArea,int aSirina, int aVisina) {
	    JScrollPane areaScrollPane = new JScrollPane(aTextArea);
	    areaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	    // The size scales by Procedure.fw and Procedure.fh. For 400 by 75, the pane gets fw*400 by
	    // fh*75, each truncated to int.
	    areaScrollPane.setPreferredSize(new Dimension((int) (Procedure.fw * aSirina), (int)(Procedure.fh * aVisina)));
	    areaScrollPane.setBorder(BorderFactory.createEtchedBorder());
	    return areaScrollPane;
  }
  
  private void layoutComponents(Container aContainer) {
    JPanel content=UnosFrame.createBorderPane();
    JPanel tekstFild=UnosFrame.createGridPane(0, 1);
    JPanel tekstBox=UnosFrame.createGridPane(0, 1);
    
    JPanel stavka=UnosFrame.createFlowPane();
    stavka.add(SwingUtil.createJLabel("Komitent:",74));
    stavka.add(txtSifraKomitenta);
    stavka.add(txtKomitentNatpis);
    // The client row is left out for E_FISKAL, LD and KADROVI. The code field still exists, so
    // izabraniKomitent then returns 0 unless a constructor preset a code.
    if(!Opcije.aplikacija.startsWith("E_FISKAL") && !Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) tekstFild.add(stavka);
    stavka=UnosFrame.createFlowPane();
    stavka.add(SwingUtil.createJLabel("Email:",74));
    stavka.add(txtEmail);
    tekstFild.add(stavka);
    stavka=UnosFrame.createFlowPane();
    stavka.add(SwingUtil.createJLabel("Naslov:",74));
    stavka.add(txtNaslovPoruke);
    tekstFild.add(stavka);
    stavka=UnosFrame.createFlowPane();
    stavka.add(SwingUtil.createJLabel("Poruka:",74));
    // The message area sits in its own panel placed SOUTH, so its height comes from the scroll
    // pane rather than the single-line grid rows.
    stavka.add(areaInScrollPane(txtPoruka,400,75));
    tekstBox.add(stavka);
    content.add(tekstFild,BorderLayout.NORTH);
    content.add(tekstBox,BorderLayout.SOUTH);
    aContainer.add(content);
  }

  protected void createButtonsForBar(Container aContainer) {

    createButton("Pošalji","button.ok",ImageCache.getIcon("osnova/1_ok.gif"),aContainer);
    createButton("Odustani","button.cancel",ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
  }

  /**
   * Returned text is trimmed, and an empty field gives an empty string.
   */
  public String izabranaEmail() {
    return txtEmail.getText().trim();
  }
  
  public String izabranaPoruka() {
    return txtPoruka.getText().trim();
  }
  
  public String izabraniNaslov() {
	    return txtNaslovPoruke.getText().trim();
	  }
  
  public int izabraniKomitent() {
	    // An empty or unparsable code yields the fallback 0, the same value the constructors treat
	    // as no client.
	    return NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(),0);
	  }
}
