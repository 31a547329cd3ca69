/*
 * Shows the current user and company, each as an icon and a shadowed label, in a two-row form
 * layout, and reads every value from static fields of Procedure. refreshInfo first checks the
 * company's registration through UnitDialog.UnitDial once the program is running. If that check
 * fails, it checks the agency company read from the "pred" table, and if no check passes it
 * overwrites the company fields with demo values. It then sets the label texts and tooltips from
 * those fields. The static flag zaKasu is reset on each refresh and set again only when no check
 * was needed or the first check passed.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>ApplicationInfoPanel</code> displays information about the
 * current user and company.
 */
public class ApplicationInfoPanel extends JPanel {  
   
  private static final long serialVersionUID = 8771654006044312815L; 
  
  public static final String IMG_USER = "osnova/user-16.gif";
  public static final String IMG_COMPANY = "osnova/home-16.gif";
  
  private final static String TITLE_USER = "Korisnik: ";
  private final static String TITLE_COMPANY = "Preduze\u0107e: ";
  private final static String UNKNOWN_USER = "- NEPOZNAT -";
  private final static String UNKNOWN_COMPANY = "- NEPOZNATO -";
 
  private JLabel lblIconUser;
  private JLabel lblUsername;
  private JLabel lblIconCompany;
  private JLabel lblCompany;
  
  /**
   * Static, so all instances and other classes share it; after refreshInfo it is true when the
   * program was not started or the registration check passed.
   */
  public static boolean zaKasu = false;
  
  /** 
   * Creates a new <code>ApplicationInfoPanel</code> and initializes it's contents.
   */
  public ApplicationInfoPanel() {
    initComponents();
    layoutComponents();
  }
  
  /**
   * Initializes all components displayed.
   */
  private void initComponents() {
    lblIconUser = SwingUtil.createJLabel(ImageCache.getIcon(IMG_USER));
    // White text with a one-pixel black shadow stays readable over the parent's background, which
    // this transparent panel shows through.
    lblUsername = SwingUtil.createJLabelShadow(" ", 12, Color.white, 1, Color.black);
    lblIconCompany = SwingUtil.createJLabel(ImageCache.getIcon(IMG_COMPANY));
    lblCompany = SwingUtil.createJLabelShadow(" ", 12, Color.white, 1, Color.black);
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));      
    setOpaque(false);    
  }  
  
  private void demoInfo() {
      // These are static fields, so every later reader of Procedure, including the company label
      // below, sees the demo values.
      Procedure.naziv_preduzeca = "Demo verzija Primjer Soft";
      Procedure.adresa_preduzeca = "www.demo-firma.example";
      Procedure.telefon_preduzeca = "+000-00-000-000";
  }
  
  /**
   * Layouts visual components.
   */
  private void layoutComponents() { 
    // Icons sit in column 1 and text in column 3, which grows with the panel; rows 2 and 4 hold
    // the content, each with a 6dlu gap above it.
    FormLayout layout = new FormLayout(
        "p, 3dlu, p:g",  // columns
        "6dlu,p, 6dlu, p");    // rows
    setLayout(layout);
    CellConstraints cc = new CellConstraints();
    add(lblIconUser, cc.xy(1,2));
    add(lblUsername, cc.xy(3,2));
    add(lblIconCompany, cc.xy(1,4));
    add(lblCompany, cc.xy(3,4));
  }  
  
  /**
   * Checks the registration of the company and updates the user and
   * company labels and their tooltips from the current data.
   */
  public void refreshInfo() { 
    String hint = null;
    zaKasu = false;
    
    // Because of short-circuit evaluation, UnitDial is not called at all before
    // Procedure.programPokrenut is set, and that case sets zaKasu to true.
    if( Procedure.programPokrenut && !UnitDialog.UnitDial(Procedure.naziv_preduzeca, Procedure.pdv_broj_preduzeca, Procedure.godina_preduzeca, Procedure.serija_preduzeca) ) {
        if( Opcija.ukljuceno(Opcija.AGENCIJA) ) {
            // The agency option's integer value is used as the SIFRA filter for reading the agency
            // company from the "pred" table.
            int pred_agencija = Opcija.vrednostInt(Opcija.AGENCIJA);
            UnosFrame.dodajUslov("SIFRA", pred_agencija);
            CursorTableModel ctm = UnosFrame.readTab("pred");
            boolean result = !ctm.isEmpty();
            if( result )  {
                // The agency company's own name, tax number, year and series are checked; when
                // they pass, the Procedure fields keep their values and no demo data is written.
                if( !UnitDialog.UnitDial(ctm.getStringAtCol("NAZIV"), ctm.getStringAtCol("PDVBROJ"), ctm.getIntAtCol("GODINA"), ctm.getStringAtCol("SERIJA")) ) {
                    demoInfo();
                }
            } else {
                demoInfo();
            }
         }
        else {
            demoInfo();
        }
    } else {
      zaKasu = true;
    }
    
     // The user counts as known when naziv_korisnika is non-empty, and the label then shows
     // kor_naziv.
     if( Procedure.naziv_korisnika.length() > 0 ) { 
      
      hint = TITLE_USER + Procedure.kor_naziv;
      lblUsername.setText(Procedure.kor_naziv);
      lblIconUser.setToolTipText(hint);
      lblUsername.setToolTipText(hint);
     }      
     else {
      hint = TITLE_USER + UNKNOWN_USER;
      lblUsername.setText(UNKNOWN_USER);
      lblIconUser.setToolTipText(hint);
      lblUsername.setToolTipText(hint);
     }
     
     // A company code of 0 is shown as an unknown company.
     if( Procedure.sifra_preduzeca != 0 ) {
         
      hint = TITLE_COMPANY + Procedure.naziv_preduzeca;
      
      // The place is added to the tooltip only, giving for example "Preduzeće: Name, Place".
      if( Procedure.pred_mjesto.length() > 0 )
          hint += ", " + Procedure.pred_mjesto;
      
      // The " - year" suffix appears only when the multi-year option is off; the trailing space
      // pads the label.
      lblCompany.setText(Procedure.naziv_preduzeca +  (Opcija.ukljuceno(Opcija.VISE_GODINA) ? "" : " - " + Procedure.godina_preduzeca) + " ");

      lblIconCompany.setToolTipText(hint);
      lblCompany.setToolTipText(hint);
     } 
     else {
      hint = TITLE_COMPANY + UNKNOWN_COMPANY;
      lblCompany.setText(UNKNOWN_COMPANY);
      lblIconCompany.setToolTipText(hint);
      lblCompany.setToolTipText(hint);
     }     
    }
  }
