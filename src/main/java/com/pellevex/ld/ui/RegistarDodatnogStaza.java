/*
 * Maintains a per-worker, per-month register of added service time (months and days) in dod_staz,
 * through a Swing form with a year, month and worker code. Focus validation in unosIspravanDo
 * checks the fields in screen order and turns the typed year/month and worker code into the
 * mesecid and radnikid row ids. Reading, inserting, deleting, listing and printing all work by
 * those ids, not by the typed codes. saEkrana copies the screen into int fields, naEkran copies a
 * found record back, and onShow reloads the list for the current mesecid.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.event.KeyListeners;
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

public class RegistarDodatnogStaza extends RegistarFrame{
    // SQL upit za pregled
  public final static String SQL_LIST="select M.GODINA, M.MESEC,R.SIFRA AS SIFRAR, CONCAT (R.IME,' ',R.OTAC, ' ', R.PREZIME) AS RADNIK,   D.DOD_MJES , D.DOD_DAN  FROM dod_staz AS D  LEFT OUTER JOIN mesec AS M ON D.MESECID=M.ID  LEFT OUTER JOIN radnici AS R ON D.RADNIKID=R.ID  WHERE  D.MESECID=? "; 
  // SQL upit za report
  public final static String SQL_REPORT="select M.GODINA, M.MESEC,R.SIFRA AS SIFRAR, CONCAT (R.IME,' ',R.OTAC, ' ', R.PREZIME) AS RADNIK,   D.DOD_MJES , D.DOD_DAN  FROM dod_staz AS D  LEFT OUTER JOIN mesec AS M ON D.MESECID=M.ID  LEFT OUTER JOIN radnici AS R ON D.RADNIKID=R.ID  WHERE  D.MESECID=? "; 
    
    /**
     * Typed year, month and worker code as parsed by saEkrana; 0 when the field is blank.
     */
    private int godina = 0;
    private int mesec = 0;
    private int radnik = 0; 
    /**
     * Set from the radnici lookup in unosIspravanDo and citanje. It stays 0 when the worker code is not
     * found.
     */
    private int radnikid=0; 
    /**
     * Added months and days that upis writes and naEkran shows; filled by saEkrana from the screen
     * or by citanje from the stored row.
     */
    private int dodMjeseci = 0;
    private int dodDana = 0; 
    /**
     * Resolved when a field after the month is validated with a valid year and month. Until then it is 0,
     * and list, read, write and delete all use that value.
     */
    private int mesecid=0;  
    /**
     * Read from the name field by saEkrana and used only in the delete confirmation text.
     */
    private String radnikNaziv = "";
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRadnik;
    private JTextField txtMesecNaziv;
    private JTextField txtRadnikNaziv;
    private JTextField txtDodavanjeMjeseci;
    private JTextField txtDodavanjeDana; 
   
    private DBTableModel mdlSpisak;
    
    private static final long serialVersionUID = 1L;

    public RegistarDodatnogStaza(Application aApp) {
        super(aApp);
        setTitle("Registar dodatog staža");
        
        // The empty model is installed before pack so the table exists; its query is set later by
        // onShow.
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    } // RegistarDodatnogStaza
    
    protected void initComponents() {
        txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));
        
        txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtMesecNaziv  = SwingUtil.createReadOnlyTextField(234);
        
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNaziv  = SwingUtil.createReadOnlyTextField(350);
        // Besides the browse key, the focus listener fills txtRadnikNaziv from RADNICI by SIFRA,
        // restricted to the current company code in SIFRAP.
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik, txtRadnikNaziv, 
            "RADNICI", "SIFRA", "concat_ws(' ',IME,OTAC,PREZIME)NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
        
        txtDodavanjeMjeseci = SwingUtil.createSelectAllTextField(60, true, 4);
        txtDodavanjeMjeseci.addFocusListener(new ProveraUnosaListener(this));
        txtDodavanjeMjeseci.setDocument(new NumberDocument(2));
        txtDodavanjeMjeseci.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDodavanjeDana = SwingUtil.createSelectAllTextField(60, true, 4); 
        txtDodavanjeDana.addFocusListener(new ProveraUnosaListener(this));
        txtDodavanjeDana.setDocument(new NumberDocument(2));
        
        // Tab from the last input moves to the first button of the button panel.
        txtDodavanjeDana.setNextFocusableComponent(pnlButtons.getComponent(0));
    } // initComponents
    
    protected void layoutComponents(Container aContainer) {
        
        
        // Three rows: year and month with month name, worker with name, then added months and
        // days.
        JPanel content = createGridPane(3, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina: ", 105));
        row.add(txtGodina);
        
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 55));
        row.add(txtMesec);
        row.add(txtMesecNaziv);
        
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 105));
        row.add(txtRadnik);
        row.add(txtRadnikNaziv);
        row.add(SwingUtil.createJLabel("", 30));
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dodato "+Nazivi.mjeseci(true), 105));
        row.add(txtDodavanjeMjeseci);
        row.add(SwingUtil.createJLabel("Dana: ", 55));
        row.add(txtDodavanjeDana);
        content.add(row);
        
        aContainer.add(content);
        
    } // layoutComponents
    
    /**
     * Returns the result of deleteTab.
     */
    public boolean brisanje(){
      saEkrana();
      boolean result=false;
      // Delete uses the ids resolved during validation or citanje, not the codes typed on screen. saEkrana
      // does not refresh them.
      dodajUslov("MESECID",mesecid);
      dodajUslov("RADNIKID",radnikid);
      result=deleteTab("dod_staz");
          return result;
    }
    /**
     * Resolves the worker code to its radnici ID within the current company (0 if absent), then
     * reads the dod_staz row for mesecid and that ID. The outcome is reported through
     * slogPronadjen, dodMjeseci and dodDana; the method returns false in every case.
     */
    public boolean citanje(){
      saEkrana();
      dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
      dodajUslov("SIFRA",radnik);
      CursorTableModel rsr=readTab("radnici");
      radnikid=(rsr.isEmpty() ? 0 : rsr.getIntAtCol("ID"));
      dodajUslov("MESECID",mesecid);
      dodajUslov("RADNIKID",radnikid);
      CursorTableModel rs=readTab("dod_staz");
      
      
      
      slogPronadjen=!rs.isEmpty();
      // When no row exists both values become 0, overwriting what saEkrana parsed.
      dodMjeseci=slogPronadjen ? rs.getIntAtCol("DOD_MJES"):0;
      dodDana=slogPronadjen ? rs.getIntAtCol("DOD_DAN"):0;
     
      return false;
    }
    // na ekran (dmdl fill)
    public void naEkran(){
      // With no record the two fields are blanked rather than showing 0; the worker name is then
      // refreshed from its code.
      txtDodavanjeMjeseci.setText(slogPronadjen? ""+dodMjeseci:"");
      txtDodavanjeDana.setText(slogPronadjen? ""+dodDana:"");
      NazivPoKljucuListener.odreagujZa(txtRadnik);
    }
    // sa ekrana (dmdl update)
    public void saEkrana(){
      // Each field falls back to 0 when its trimmed text does not parse, e.g. "  7 " gives 7 and
      // "" gives 0. mesecid and radnikid are left untouched.
      godina=NumberUtil.strToIntDef(txtGodina.getText().trim(),0);     
      mesec=NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
      radnik=NumberUtil.strToIntDef(txtRadnik.getText().trim(),0);    
      
      dodMjeseci=NumberUtil.strToIntDef(txtDodavanjeMjeseci.getText().trim(),0);
      dodDana=NumberUtil.strToIntDef(txtDodavanjeDana.getText().trim(),0);
      
      radnikNaziv=txtRadnikNaziv.getText().trim();
      
          
    }
    /**
     * Writes with the ids from the last validation or citanje and with whatever dodMjeseci and
     * dodDana currently hold; it does not call saEkrana itself. The list is reloaded afterwards.
     */
    public boolean upis(){
      dodajUslov("MESECID",mesecid);
        dodajUslov("RADNIKID",radnikid);
        dodajUpis("DOD_MJES",dodMjeseci);
        dodajUpis("DOD_DAN",dodDana);
       
        boolean result = insertTab("dod_staz");
        onShow();      
      return result;
  }
    public void deletePressed(Component control){
      // Reads first so that nothing happens, not even a prompt, when no stored record matches the
      // current month and worker.
      citanje();      
    	if (!slogPronadjen) return;
    	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dodatni staz za radnika"
    			+ "\""+radnikNaziv+"\"");
    	if (!potvrda) return;
      super.deletePressed(control);
  }

    /**
     * The else-if chain checks fields in screen order and stops at the control named by aControl.
     * If aControl is a field, only its help text is shown and later fields are not checked; each
     * earlier field must pass first. On a failed check it shows a message, moves focus to the bad
     * field and returns false. Otherwise it returns true. For example, with aControl txtRadnik,
     * year "2023" and month 5, the year and range checks pass, the month row is looked up, the
     * worker help is shown and the list reloads.
     */
    public boolean unosIspravanDo(Component aControl){
        saEkrana();
       
        boolean result=false;
        // po komponentama
        if (aControl==txtGodina){
            txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite unos dodatnih "
                    + Nazivi.mjeseci(false)+" ili dana. Godina mora biti četvorocifreni broj! "
                    + "Obavezan unos godine!");
        }else if(txtGodina.getText().length()<4){
             SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
              aControl = txtGodina;
              SwingUtil.setFocusTo(aControl, true);
              return false;  
            }else if(aControl==txtMesec){
            txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" za koji želite unos dodatnih "+
                Nazivi.mjeseci(false)+" ili dana. Unos "+Nazivi.mjeseca(false)+" je obavezan!");
            }else if (mesec==0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesec(false)+".");
                aControl = txtMesec;
                SwingUtil.setFocusTo(aControl, true);
                return false;
            }else if(!(mesec>=1 && mesec<=12)){
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
                aControl = txtMesec;
                SwingUtil.setFocusTo(aControl, true);
                return false;
            }else{
                // The month row is found by year and month, and also by company when
                // Opcije.mesecpred is set. mesecid and the month name are set from it.
                if(Opcije.mesecpred){
                    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                }
                dodajUslov("GODINA", godina);
                dodajUslov("MESEC", mesec);
                CursorTableModel rs=readTab("mesec");
                result=!rs.isEmpty();
                txtMesecNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
                mesecid=(result ? rs.getIntAtCol("ID") :0 );
                
                // An empty month name means no mesec row matched; mesecid is then 0.
                if (txtMesecNaziv.getText().length()==0){
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan "+Nazivi.mjesec(false)+"!");
                    aControl = txtMesec;
                    SwingUtil.setFocusTo(aControl, true);
                    return false;   
                }else if(aControl==txtRadnik){
                    txtPomoc.setText("NAPOMENA: Unesite radnika (šifru radnika) za kog želite"
                            + " upisati dodatne "+Nazivi.mjesece(false)+
                            " ili dane. Unos radnika obavezan!");
                    
                    // Repeats the month lookup, then reloads the list so it shows the chosen month
                    // while the worker is entered.
                    if(Opcije.mesecpred){
                        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                    }
                    dodajUslov("GODINA", godina);
                    dodajUslov("MESEC", mesec);
                    rs=readTab("mesec");
                    result=!rs.isEmpty();
                    mesecid=(result ? rs.getIntAtCol("ID") :0 );
                    onShow();
                }else if(radnik==0){
                   SwingUtil.prikaziNeispravanUnos(this, "Unesite radnika!");
                   aControl = txtRadnik;
                   SwingUtil.setFocusTo(aControl, true);
                   return false;
                }else{
                // Resolves the worker code to radnikid for the current company; an unknown code
                // clears the name and blocks the move.
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",radnik);                
                rs=readTab("radnici");
                result=!rs.isEmpty();
                radnikid=(result ? rs.getIntAtCol("ID") : 0);
                
               // radnik is nonzero on every path that reaches this point, since 0 was rejected
               // just above.
               if(radnik!=0){                    
                   if (!result){                     
                        txtRadnikNaziv.setText("");
                       SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                       aControl = txtRadnik;
                       SwingUtil.setFocusTo(aControl, true);
                       return false;
                   }
                }
                
                
                // When the months field is reached, an existing record for this month and worker
                // is loaded into both fields so editing starts from stored values. Without one,
                // the typed text stays.
                if (aControl==txtDodavanjeMjeseci){
                
                saEkrana();
                    dodajUslov("MESECID", mesecid);
                    dodajUslov("RADNIKID",radnikid);
                    rs=readTab("dod_staz");

                    slogPronadjen=!rs.isEmpty();
                    if(slogPronadjen==true){
                      dodMjeseci=(slogPronadjen ? rs.getIntAtCol("DOD_MJES"):0);
                      dodDana=(slogPronadjen ? rs.getIntAtCol("DOD_DAN"):0); 

                      txtDodavanjeMjeseci.setText(""+dodMjeseci);
                      txtDodavanjeDana.setText(""+dodDana);

                    }

                        txtPomoc.setText("NAPOMENA: Unesite broj dadatnih "+Nazivi.mjeseci(false)+
                                ". Unos nije obavezan!");
                        onShow();
                        SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
                    
                            // Returns here, before the days-field help below is checked.
                            return true;
                }else
                    if (aControl==txtDodavanjeDana){
                        txtPomoc.setText("NAPOMENA: Unesite broj dadatnih dana."
                                + " Unos nije obavezan!");
                    }
                
                }
                
            }   
        return true;
    }
    
    
    protected void configureTable() {
        // Until a query has run, the model has no columns and there is nothing to size.
        if(mdlSpisak.getColumnCount()==0){
           return; 
        }
        SwingUtil.setColumn(tblSpisak, "GODINA",60,80,100);        
        SwingUtil.setColumn(tblSpisak, "MESEC",60,80,100);
        SwingUtil.setColumn(tblSpisak,"SIFRAR",60,80,100);         
        SwingUtil.setColumn(tblSpisak, "RADNIK",150,200,400); 
        // The DOD_MJES header is built from Nazivi rather than using the column name.
        SwingUtil.setColumn(tblSpisak, "DOD_MJES","DOD_"+Nazivi.MJESEC(false)+"I",60,80,100);
        SwingUtil.setColumn(tblSpisak,"DOD_DAN",60,80,100);  
      
        super.configureTable();
    } // configureTable
    
    /**
     * Before a month has been validated mesecid is 0, and the list query is run with that value.
     */
    public void onShow() { // na ulasku
        ArrayList params = new ArrayList();
        params.add(mesecid);        
              
             
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable(); // podesi prikaz
    } // onShow
    
    public void posleUspeleAkcije() {
        mdlSpisak.requery(); // povuci novi spisak
        // Clearing slogPronadjen makes naEkran blank the months and days fields. Focus then goes
        // to the worker field for the next entry in the same month.
        slogPronadjen = false;
        naEkran(); // prati spisak
        SwingUtil.setFocusTo(txtRadnik, true);
    } // posleUspeleAkcije
    
    public void printPressed(Component aControl) {
        Map paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
       
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarDodatnogStaza", getTitle());
        // Cancelling the print dialog ends here without running the report.
        if (!sd.execute())
        	return;
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        
         ArrayList paramsList = new ArrayList();
         // The report uses the same month id as the list, so it prints the month currently shown.
         paramsList.add(mesecid);
      
        new PokreniReport("RegistarDodatnogStaza", SQL_REPORT, paramsList, paramsMap, 
        		application, sd.naStampac, sd.stampacOpciono);
    } // printPressed
    
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Indexes 2, 4 and 5 are SIFRAR, DOD_MJES and DOD_DAN in SQL_LIST order. The worker name
        // is then refreshed from the code.
        txtRadnik.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        txtDodavanjeMjeseci.setText(mdlSpisak.getValueAt(aRow, 4).toString());
        txtDodavanjeDana.setText(mdlSpisak.getValueAt(aRow, 5).toString());
        NazivPoKljucuListener.odreagujZa(txtRadnik);
        // In edit mode focus goes straight to the months field, which triggers validation and
        // loads the stored record.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtDodavanjeMjeseci, true); 
        } // if
    } // onItemSelect
} // class RegistarDodatnogStaza
