/*
 * Modal dialog that turns a net amount into a gross amount for a chosen year, month and, in the
 * "S" version, Rbob. The constructor stores the municipality and tax settings. When the net field
 * loses focus, a listener reads the month's nontaxable and exemption values from the "mesec"
 * table, sums the contribution and tax percentages from the porez table, and writes the derived
 * gross into a read-only field. okPressed checks the inputs before closing, and izabranaVrijednost
 * hands the gross back to the caller.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IznosBrutoIzNetoKalkulatorDialog extends OsnovaDialog
{  
   private JTextField txtGodina;
   private JTextField txtMesec;
   private JTextField txtMesecNatpis;
   private JTextField txtRBOB;
   private JTextField txtBrutoIznos;
   private JTextField txtNetoIznos;

   /**
    * Settings passed to the constructor and read only inside the focus listener's gross
    * calculation.
    */
   private int opstina = 0;
   private double koefoslob = 0;
   private double kamate = 0;
   private double radni_sati_procenat = 0;
   private boolean porez_na_neoporeziv = false;
   private boolean neoporeziv_procentualno = false;

   private static final long serialVersionUID=298495479654150852L;

   public IznosBrutoIzNetoKalkulatorDialog (Frame owner, Application aApp,int aOpstina,double aKoefOslob,double aKamate,
          boolean aPorezNaNeoporeziv, double aRadniSatiProcenat, boolean aNeoporezivProcentualno)throws HeadlessException
   {
     // The true flag makes the dialog modal. pack() runs last, after the settings have been
     // stored.
     super(owner,true);

     setCaption("Kalkulator bruto iznosa iz neto");
     this.opstina = aOpstina;
     this.koefoslob = aKoefOslob;
     this.kamate = aKamate;
     this.porez_na_neoporeziv = aPorezNaNeoporeziv;
     this.radni_sati_procenat = aRadniSatiProcenat;
     this.neoporeziv_procentualno = aNeoporezivProcentualno;

     pack();
  }

  @Override
  protected Container createDialogArea()
  {
    // The fields must be created before layoutComponents adds them to the panel. Clearing the
    // preferred size lets the layout compute it from its contents.
    Container panel=super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel,true);
    return panel;
  }

  private void initComponents()
  {
    // Year, month and Rbob accept only digits. The bruto field is read-only because its value is
    // always computed from the net amount.
    txtGodina = SwingUtil.createSelectAllTextField(60,true,4);
    txtGodina.setDocument(new NumberDocument(4));
    txtMesec = SwingUtil.createSelectAllTextField(30,true,4);
    txtMesec.setDocument(new NumberDocument(2));
    txtMesecNatpis = SwingUtil.createReadOnlyTextField(120);

    txtRBOB = SwingUtil.createSelectAllTextField(30,true,4);
    txtRBOB.setDocument(new NumberDocument(2));

    txtNetoIznos = SwingUtil.createSelectAllTextField(60,true,4);
    txtNetoIznos.setDocument(new NumberDocument(9,2));

    txtBrutoIznos = SwingUtil.createReadOnlyTextField(60,4);
    txtBrutoIznos.setDocument(new NumberDocument(9,2));

    // bruto iznos se racuna iz unetog neto iznosa kad polje izgubi fokus
    txtNetoIznos.addFocusListener(new FocusListener() {

        @Override
        public void focusLost(FocusEvent e) {

            // Blank or non-numeric inputs become 0, so the lookup below still runs and simply
            // matches no row.
            int godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
            int mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
            int rbob = NumberUtil.strToIntDef(txtRBOB.getText().trim(), 0);

            // The company condition is added only when Opcije.mesecpred is set. The other three
            // conditions always narrow the "mesec" read to one period.
            if(Opcije.mesecpred){
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            UnosFrame.dodajUslov("GODINA", godina);
            UnosFrame.dodajUslov("MESEC", mesec);
            UnosFrame.dodajUslov("RBOB",rbob);
            CursorTableModel rs = UnosFrame.readTab("mesec");

            rs.isEmpty();

            // Both values come from the matched month row and fall back to 0 when no row is found.
            double mesec_neoporeziv = !rs.isEmpty()? rs.getDoubleAtCol("NEOPOREZIV"):0.0;
            double iznososlob = !rs.isEmpty()? rs.getDoubleAtCol("IZNOSOSLOB"):0.0;

            // The same company and municipality parameters serve both SUM queries. Only the POREZ
            // flag differs between them.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(IznosBrutoIzNetoKalkulatorDialog.this.opstina);

            // POREZ='N' sums the contribution percentages. A SUM over no rows is read as 0 through
            // the isEmpty fallback.
            sql = "SELECT SUM(PROCENAT)PROCENAT FROM porez  where SIFRAP = ? AND OPSTINA =?  AND DODPRIM='N' AND POREZ='N' AND TERET='N' ";

            CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql, params);

            double procenatukDoprinosi = !c_sum_proc.isEmpty()?c_sum_proc.getDoubleAtCol("PROCENAT"):0;

            // POREZ='D' sums the tax percentages under the same filters.
            sql = "SELECT SUM(PROCENAT)PROCENAT FROM porez  where SIFRAP = ? AND OPSTINA =?  AND DODPRIM='N' AND POREZ='D' AND TERET='N' ";

            c_sum_proc = DataCollector.vratiKursorZa(sql, params);
            
            double neto = NumberUtil.strToDoubleDef(txtNetoIznos.getText().trim(), 0.0);
            
            double procenatukPorezi = !c_sum_proc.isEmpty()?c_sum_proc.getDoubleAtCol("PROCENAT"):0;

            double neoporezivw = 0;
            // The month's nontaxable amount reduces the tax only when porez_na_neoporeziv is
            // false. Otherwise the reduction stays 0.
            if(!IznosBrutoIzNetoKalkulatorDialog.this.porez_na_neoporeziv)
              neoporezivw = mesec_neoporeziv;

            SystemOut.println("--neoporezivw---------"+neoporezivw);
            SystemOut.println("--neto--------- "+neto);
            SystemOut.println("--neto * (procenatukDoprinosi+procenatukPorezi)/100 --------- "+(neto*(procenatukDoprinosi+procenatukPorezi)/100));      
            
            // Caps the minimum tax base at the gross before contributions minus the nontaxable
            // amount. For example, with net 1000 and contributions 20%, 1000/0.8 = 1250, so a base
            // of 1300 with no nontaxable amount becomes 1250.00. The gross below is built from
            // neto, the two percentage sums and porez_umanjenje.
            double minosnova_porezw = NumberUtil.round((koefoslob*iznososlob + kamate),4);

            SystemOut.println("--minosnova_porezw---------"+minosnova_porezw);
            SystemOut.println("--(neto/ ((1-(procenatukDoprinosi/100))))---------"+(neto/ ((1-(procenatukDoprinosi/100)))));
            if(minosnova_porezw>0 && minosnova_porezw > (neto/ ((1-(procenatukDoprinosi/100))))-neoporezivw)
                minosnova_porezw = NumberUtil.round(((neto/ ((1-(procenatukDoprinosi/100))))-neoporezivw),2);

            SystemOut.println("--minosnova_porezw--------- "+minosnova_porezw);   
            SystemOut.println("--neto--------- "+neto);
            SystemOut.println("--neoporezivw--------- "+neoporezivw);
            SystemOut.println("--minosnova_porezw--------- "+minosnova_porezw);

            double porez_umanjenje = neoporezivw;

            SystemOut.println("--porez_umanjenje1--------- "+porez_umanjenje);   

            // When work hours are counted as a percentage, both the reduction and the base are
            // scaled. For example, a reduction of 100 at 50% becomes 50.
            if(IznosBrutoIzNetoKalkulatorDialog.this.radni_sati_procenat!=0 && IznosBrutoIzNetoKalkulatorDialog.this.neoporeziv_procentualno)
            {
               porez_umanjenje = (porez_umanjenje*IznosBrutoIzNetoKalkulatorDialog.this.radni_sati_procenat)/100;
               minosnova_porezw = (minosnova_porezw*IznosBrutoIzNetoKalkulatorDialog.this.radni_sati_procenat)/100;
            }

            boolean umanjiti = true;
            // If the nontaxable reduction after contributions would exceed the net itself, no
            // reduction is applied, and the tax percentage is also dropped from the divisor below.
            // For example, with a reduction of 2000, contributions of 20% and net 1000: 1600 >
            // 1000, so gross = 1000/0.8 = 1250.00.
            if(porez_umanjenje*(1-(procenatukDoprinosi/100))>neto)
            {
              umanjiti = false;
              porez_umanjenje = 0;
            }

            SystemOut.println("--porez_umanjenje2--------- "+porez_umanjenje);   
            // Gross = (net − reduction × tax%) / (1 − (contributions% + tax%)), rounded to 2
            // decimals. The tiny added amount pushes values lying a hair under a half-cent up
            // before rounding. For example, net 1000, contributions 20%, tax 10% and reduction 100
            // give (1000 − 10)/0.7 = 1414.2857…, shown as 1414.29.
            double varOsnovZaPorezBruto = NumberUtil.round( ((neto - ((porez_umanjenje)*(procenatukPorezi/100))) / ((1-((procenatukDoprinosi+(umanjiti ? procenatukPorezi:0))/100))))+  0.00000001 ,2);
            
            SystemOut.println("--neto -((porez_umanjenje)*(procenatukPorezi/100))---------/ "+(neto - ((porez_umanjenje)*(procenatukPorezi/100))));   
            SystemOut.println("--((1-((procenatukDoprinosi+(umanjiti ? procenatukPorezi : 0))/100)))--------- "+(((1-((procenatukDoprinosi+(umanjiti ? procenatukPorezi : 0))/100)))));   
            SystemOut.println("--(1-(procenatukDoprinosi/100))*(1- (umanjiti ? (procenatukPorezi/100) : 0/100))--------- "+((1-(procenatukDoprinosi/100))*(1- (umanjiti ? (procenatukPorezi/100) : 0/100))));   
            
            SystemOut.println("--umanjiti---------"+umanjiti);   
            SystemOut.println("--1-(procenatukDoprinosi/100)---------"+(1-(procenatukDoprinosi/100)));   
            SystemOut.println("--1- (umanjiti ? (procenatukPorezi/100) : 0/100)---------"+(1- (umanjiti ? (procenatukPorezi/100) : 0/100)));   
            SystemOut.println("--neto---------"+neto);   
            SystemOut.println("--porez_umanjenje---------"+porez_umanjenje);   
            SystemOut.println("--bruto_procenat_porez---------"+procenatukPorezi);   
            SystemOut.println("--procenatukDoprinosi---------"+procenatukDoprinosi);   
            SystemOut.println("--bruto---------"+varOsnovZaPorezBruto);   
            
            // The result is stored only as text. izabranaVrijednost later parses it back.
            txtBrutoIznos.setText( ""+varOsnovZaPorezBruto );
        }

        @Override
        public void focusGained(FocusEvent e) {
        }
    });
  }

  private void layoutComponents(Container aContainer)
  {
    // Rows are stacked in a single-column grid, each row laid out left to right.
    JPanel content = UnosFrame.createGridPane(0,1);
    JPanel row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Godina: ",94));
    row.add(txtGodina);
    row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true),40));
    row.add(txtMesec);
    // The Rbob label and field are shown only in the "S" version, the same condition under which
    // okPressed requires a Rbob.
    if(Opcije.verzija.equalsIgnoreCase("S"))
    { 
      row.add(SwingUtil.createJLabel("Rbob:",40));
      row.add(txtRBOB);  
    }
    row.add(txtMesecNatpis);
    content.add(row);

    row = UnosFrame.createFlowPane();


    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Neto iznos:",94));
    row.add(txtNetoIznos);
    content.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Bruto iznos:",94));
    row.add(txtBrutoIznos);
    content.add(row);

    aContainer.add(content);
  }
  
  protected void createButtonsForBar(Container aContainer)
  {
    // The icons come from a theme folder named by the background-colour option, with "tema1" as
    // its default.
    createButton("Nastavi", "button.ok",
            ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_snimi.png"),aContainer);
    createButton("Izlaz", "button.cancel",
            ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_izlaz.png"),aContainer);
   
  }

  @Override
  protected void okPressed() {
        // Empty inputs parse to 0, and 0 is treated as missing in every check below.
        int godina = NumberUtil.strToIntDef(this.txtGodina.getText().trim(), 0);
        int mesec = NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
        int rbob = NumberUtil.strToIntDef(this.txtRBOB.getText().trim(), 0);
        double iznos = NumberUtil.strToDoubleDef(this.txtNetoIznos.getText().trim(), 0.0);

        // Checks run in field order. The first failing field shows a message and gets focus, and
        // the dialog stays open. The gross is not recalculated here, so it is whatever the last
        // focus loss on the net field produced.
        if(godina==0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu za prethodni period!");
            SwingUtil.setFocusTo(this.txtGodina, true);
            return;
        }
        if(mesec==0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite mesec za prethodni period!");
            SwingUtil.setFocusTo(this.txtMesec, true);
            return;
        }
        if(Opcije.verzija.equalsIgnoreCase("S"))
        {
            if(rbob==0) {
               SwingUtil.prikaziNeispravanUnos(this, "Unesite rbob za prethodni period!");
               SwingUtil.setFocusTo(this.txtRBOB, true);
               return;
            }
        }
        if(iznos==0) {
             SwingUtil.prikaziNeispravanUnos(this, "Unesite neto iznos!");
            SwingUtil.setFocusTo(this.txtNetoIznos, true);
            return;
        }
            
        // The dialog is closed through the base class only after every required field is non-zero.
        super.okPressed();
  }


  public double izabranaVrijednost()
  {
      // Returns the computed gross as shown in its field, or 0.0 if that field is empty or cannot
      // be parsed.
      return NumberUtil.strToDoubleDef(txtBrutoIznos.getText().trim(), 0.0);
  }

}
