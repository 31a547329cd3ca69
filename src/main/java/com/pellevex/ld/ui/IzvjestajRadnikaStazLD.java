/*
 * Swing report window that selects a company's workers by code range, active or dismissed status
 * and a range of years of service. It then either recalculates stored service figures or prints a
 * service report. The frame's layout hooks build the fields, saEkrana copies the typed text into
 * int fields, and unosIspravanDo checks the input per control, looking up worker names as focus
 * moves. printPressed re-reads and checks the input, fills the shared parameter map and asks the
 * print dialog for confirmation. It then runs one of two branches chosen by the report name:
 * "kontrolaStaza" writes computed service periods back into bivfirm and radnici, and any other
 * name builds the work table obr_staza_ld, filters it by years of service and passes its rows to
 * the report runner.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Browser;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajRadnikaStazLD extends IzvjestajFrame {
    /**
     * Worker code bounds read from the screen. 0 means the field was empty or not a number, and
     * that bound is then left out of the WHERE clause.
     */
    private int radnikOd = 0;
    private int radnikDo = 0;

    private JTextField txtRadnikOd, txtRadnikDo,
            txtRadnikOdNaziv, txtRadnikDoNaziv, txtOpstinas, txtOpstinaNazivs;

    private JRadioButton radioAktivan, radioNeaktivan, radioUkStaz, radioUkStazPred;

    /**
     * Bounds on whole years of total service. 0 turns that side of the filter off, so 5 and 0
     * keeps every worker with at least 5 years.
     */
    private int godinaOd = 0;
    private int godinaDo = 0;
    private JTextField txtGodStazOd, txtGodStazDo;

    
    /**
     * Report parameters, held on the instance and filled on each printPressed call. A key put once
     * stays in the map for later prints from the same window.
     */
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    /**
     * Holds the last SQL text built in printPressed. Each branch overwrites it before running it.
     */
    String sql= "";
    


	private static final long serialVersionUID = 1L;

    //**************************************************************************
    // Konstruktor
    //**************************************************************************
    public IzvjestajRadnikaStazLD(Application aApp) {
        super(aApp);

        setTitle(Nazivi.Izvještaj(false) + " radnika po stažu");

        pack();
    }


    //**************************************************************************
    // Inicijalizuju se komponente
    //**************************************************************************
	protected void initComponents() {
        // The worker code field takes at most six digits through NumberDocument. Its key listener
        // is wired to a browse over RADNICI by SIFRA, limited to rows whose SIFRAP is the current
        // company code.
        txtRadnikOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtRadnikOd.setDocument(new NumberDocument(6));
        txtRadnikOdNaziv = SwingUtil.createReadOnlyTextField(200);
        txtRadnikOd.addKeyListener(new BrowseListener(txtRadnikOd, 
                                                      "RADNICI", "SIFRA", 
                                                      new String[]{"PREZIME", "OTAC", "IME"}, 
                                                      new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, 
                                                      application, "registar.radnici"));
        
        txtRadnikDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtRadnikDo.setDocument(new NumberDocument(6));
        txtRadnikDoNaziv = SwingUtil.createReadOnlyTextField(200);
        txtRadnikDo.addKeyListener(new BrowseListener(txtRadnikDo, 
                                                      "RADNICI", "SIFRA", 
                                                      new String[]{"PREZIME", "OTAC", "IME"}, 
                                                      new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, 
                                                      application, "registar.radnici"));
        
        
        // Municipality code field, at most three digits. Its name is filled from OPSTINA.NAZIV by
        // the key-to-name listener.
        txtOpstinas = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOpstinas.setDocument(new NumberDocument(3));
        txtOpstinas.addFocusListener(new ProveraUnosaListener(this));
        txtOpstinaNazivs = SwingUtil.createReadOnlyTextField(200);  
        txtOpstinas.addFocusListener(new NazivPoKljucuListener(txtOpstinas, 
                                                              txtOpstinaNazivs, 
                                                              "OPSTINA",
                                                              "SIFRA", "NAZIV"));        
        txtOpstinas.addKeyListener(new BrowseListener(txtOpstinas, 
                                                      "OPSTINA", "SIFRA", "NAZIV", 
                                                      application, "registar.opštine"));
        
        // Years-of-service bounds, two digits each, so the usable range is 0 to 99.
        txtGodStazOd = SwingUtil.createSelectAllTextField(75, true);
        txtGodStazOd.addFocusListener(new ProveraUnosaListener(this));
        txtGodStazOd.setDocument(new NumberDocument(2));
        txtGodStazDo = SwingUtil.createSelectAllTextField(75, true);
        txtGodStazDo.addFocusListener(new ProveraUnosaListener(this));
        txtGodStazDo.setDocument(new NumberDocument(2));
        // Default choice is active workers and service counted inside the company.
        radioAktivan = SwingUtil.createJRadioButton("Aktivni radnici", true);
        radioNeaktivan = SwingUtil.createJRadioButton("Neaktivni radnici", false);

        radioUkStaz = SwingUtil.createJRadioButton("Ukupan staž", false);
        radioUkStazPred = SwingUtil.createJRadioButton("Ukupan staž u preduzeću", true);

    }
    
    
    //**************************************************************************
    // Komponente sa desne strane
    //**************************************************************************
	protected void layoutComponentsEast(Container aContainer) {
        // Two-row grid. The second button, for the service control report, is added only when the
        // option for previous service at former firms is on.
        JPanel content = createGridPane(2, 1); 
        boolean opcStazIzBivfirm = Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA);
        // Its report name is not "kontrolaStaza", so printPressed takes the work-table branch for
        // this button.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Radnici po godinama staža", "IzvjestajRadnikaStaz")));    
        if (opcStazIzBivfirm) {
            content.add(createButton(new IzvStampaPodatakaAction(this, "Kontrola staža", "kontrolaStaza")));
        }
		aContainer.add(content);
	}


    //**************************************************************************
    // Komponente sa gornje strane
    //**************************************************************************
	protected void layoutComponentsNorth(Container aContainer) {
        JPanel content = createBorderPane();
        
        // Each list becomes its own radio group pane, with status on the west and service mode on
        // the east.
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioAktivan);
        rBtns.add(radioNeaktivan);        
        content.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.WEST);
        
        // A fresh list keeps the two groups from sharing buttons.
        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioUkStazPred);
        rBtns.add(radioUkStaz);        
        content.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.EAST);
        
		aContainer.add(content);
	}


    //**************************************************************************
    // Komponente sa donje strane
    //**************************************************************************
	protected void layoutComponentsSouth(Container aContainer) {
    }

    //**************************************************************************
    // Komponente sa lijeve strane
    //**************************************************************************
	protected void layoutComponentsWest(Container aContainer) {
        // Three rows: code from, code to, and the years range.
        JPanel content = createGridPane(3, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra radnika od:", 109));
        row.add(txtRadnikOd);
        row.add(txtRadnikOdNaziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra radnika do:", 109));
        row.add(txtRadnikDo);
        row.add(txtRadnikDoNaziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina od", 109));
        row.add(txtGodStazOd);
        row.add(SwingUtil.createJLabel("Godina do", 109));
        row.add(txtGodStazDo);        
        content.add(row);
        
        
        aContainer.add(content);
    }


    //**************************************************************************
    // Čitanje unesenih vrijednosti sa ekrana
    //**************************************************************************
	public void saEkrana() {
        // Empty or non-numeric text becomes 0. For example, "" gives 0, and " 42 " gives 42 after
        // trim.
        radnikOd = NumberUtil.strToIntDef(txtRadnikOd.getText().trim(), 0);
        radnikDo = NumberUtil.strToIntDef(txtRadnikDo.getText().trim(), 0);
        godinaOd = NumberUtil.strToIntDef(txtGodStazOd.getText().trim(), 0);
        godinaDo = NumberUtil.strToIntDef(txtGodStazDo.getText().trim(), 0);
    }


    //**************************************************************************
    // Provjera unosa do zadate kontrole
    //**************************************************************************
	public boolean unosIspravanDo(Component aControl) {
        // Aplikacione provjere unesenih vrijednosti se vrše u ovoj metodi.
        saEkrana();
		
        // For the 'from' field, readTab looks up the radnici row of this company whose SIFRA
        // equals radnikDo and shows that name in txtRadnikDoNaziv. The conditions are queued with
        // dodajUslov just before the read.
        if (aControl == txtRadnikOd) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnikDo);            
            
            CursorTableModel rs = readTab("radnici");
            boolean result = !rs.isEmpty();
            
            String ime = result ? rs.getStringAtCol("IME") : "";
            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
            String otac = result ? rs.getStringAtCol("OTAC") : "";
            
            // When radnikDo is 0 the check passes, and the name field gets the joined text of
            // three empty parts, which is just spaces.
            if (radnikDo != 0 && !result) {
                txtRadnikDoNaziv.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtRadnikDo, true);
                return false;
            } else {
                txtRadnikDoNaziv.setText(prezime + " " + otac + " " + ime);
                return true;
            }
        }
        
        
        // For the 'to' field, the row is looked up by radnikOd and its name shown in
        // txtRadnikOdNaziv. On a missing non-zero code, focus goes back to txtRadnikOd.
        if (aControl == txtRadnikDo) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnikOd);
                        
            CursorTableModel rs = readTab("radnici");
            boolean result = !rs.isEmpty();
            
            String ime = result ? rs.getStringAtCol("IME") : "";
            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
            String otac = result ? rs.getStringAtCol("OTAC") : "";
                        
            if (radnikOd != 0 && !result) {
                txtRadnikOdNaziv.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtRadnikOd, true);
                return false;
            } else {
                txtRadnikOdNaziv.setText(prezime + " " + otac + " " + ime);
                // Copies the lower code into the upper field, so one worker can be picked by
                // entering one code. For example, radnikOd 17 writes "17"; radnikOd 0 clears the
                // field.
                txtRadnikDo.setText(radnikOd == 0 ? "" : radnikOd + "");
                txtRadnikDo.selectAll();
                return true;
            }
        }
        
        
        // Leaving the years-from field repeats the lookup by radnikDo and returns from it, so the
        // years range check below is not reached for this control.
        if (aControl == txtGodStazOd) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnikDo);            
            
            CursorTableModel rs = readTab("radnici");
            boolean result = !rs.isEmpty();
            
            String ime = result ? rs.getStringAtCol("IME") : "";
            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
            String otac = result ? rs.getStringAtCol("OTAC") : "";
            
            if (radnikDo != 0 && !result) {
                txtRadnikDoNaziv.setText("");
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtRadnikDo, true);
                return false;
            } else {
                txtRadnikDoNaziv.setText(prezime + " " + otac + " " + ime);
                return true;
            }
        }
        
        if (aControl == txtGodStazOd) {
        	return true;
        }
        
        
        
        // Years range check for any other control. For example, 10 to 5 fails. An upper bound of 0
        // means no limit and always passes.
        if (godinaOd > godinaDo && godinaDo != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj godina od mora biti manji od godina do!");
            SwingUtil.setFocusTo(txtGodStazOd, true);
            return false;
        }
                

        return true;   
	}
	
	
    //**************************************************************************
    // Priprema podataka i štampa izvještaja
    //**************************************************************************
    @Override
	public void printPressed(Component aControl, String aName, String aReport) {
        // Re-reads the screen and checks it against the control the button passed in. On failure
        // nothing is queried or printed.
        saEkrana();
        
        if (!unosIspravanDo(aControl)) return;

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // 01.01.0001 is the empty-date value. DATODL is compared against the same date further
        // down.
        paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
        paramsMap.put("godina_od", Util.formatDate(godinaOd));
        paramsMap.put("godina_do", Util.formatDate(godinaDo));
        
        // Header texts chosen from the current radio selections.
        paramsMap.put("aktivni", this.radioAktivan.isSelected()? "Aktivni radnici" : "Neaktivni radnici");
        paramsMap.put("u_preduzecu", this.radioUkStazPred.isSelected()? "Staž u preduzeću" : "Ukupan staž radnika");
        
        
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        // Nothing is queried or written unless the dialog is confirmed.
        if (sd.execute()) {
            
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());        

            // The order of params must match the ? placeholders as they are appended: company code
            // first, then the optional lower and upper codes. For example, from 10 and to 0 gives
            // [company, 10] and one added "R.SIFRA >= ?".
            ArrayList<Object> params = new ArrayList<Object>();
            String where = " where SIFRAP = ? ";
            params.add(Procedure.sifra_preduzeca);
                    		
            if (radnikOd != 0) {
                params.add(radnikOd);
                where = where + " AND R.SIFRA >= ? ";
            }
            
            if (radnikDo != 0) {
                params.add(radnikDo);
                where = where + " AND R.SIFRA <= ?";
            }            
            
            // Status filters are added as literal SQL. If neither radio is selected, no status
            // filter is added.
            if (radioAktivan.isSelected())
            	where = where + " AND R.OTPUST='N'";

            if (radioNeaktivan.isSelected())
            	where = where + " AND R.OTPUST='D'";
            
            // Control branch: recomputes former-firm service periods from bivfirm and the
            // previous-service values in radnici. It does not start a report.
            if (aReport.equalsIgnoreCase("kontrolaStaza")) {
                sql = "SELECT R.SIFRA,R.PREZIME,R.OTAC,R.IME,B.DATPOC,B.DATZAV, "
				+ "R.OPSTINAS,(\"00 : 00 : 00\")STAZFIRMA,R.ID,B.RBR " + 
				            " FROM radnici as R " + 
				            " INNER JOIN bivfirm as B ON R.ID=B.RADNIKID" 
				            + where +
				            " AND R.D=1  " 
				            + " ORDER BY R.SIFRA";

                // The bivfirm rows are passed to Browser.mreza before the loop below writes STAZ.
                CursorTableModel c_bivfirm = DataCollector.vratiKursorZa(sql, params);
                Browser.mreza(c_bivfirm);
                
		        for (int i = 0; i < c_bivfirm.getRowCount(); i++) {

		        	SystemOut.println("DATPOC--"+c_bivfirm.getDateAtCol(i, "DATPOC"));
		        	SystemOut.println("DATZAV--"+c_bivfirm.getDateAtCol(i, "DATZAV"));
		            // tacanProracun leaves its result in the static Procedure.ukGodina, ukMesec
		            // and ukDan, which are read right after the call. Each part is padded to two
		            // digits with no separator; for example, 3 years, 7 months and 15 days gives
		            // "030715".
		            Procedure.tacanProracun(c_bivfirm.getDateAtCol(i, "DATPOC"),c_bivfirm.getDateAtCol(i, "DATZAV"));
		            String staz = "";
		    		 staz =	String.valueOf(Procedure.ukGodina < 10?"0"+Procedure.ukGodina:Procedure.ukGodina )+ 
		   	            	(Procedure.ukMesec < 10?("0"+ Procedure.ukMesec):Procedure.ukMesec)+
		    	            (Procedure.ukDan < 10?("0"+ Procedure.ukDan):Procedure.ukDan);

		    		 // Values for the update placeholders, in order: the worker ID matched against
		    		 // RADNIKID, then RBR.
		    		 ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		    		 paramsUpdate.add(c_bivfirm.getIntAtCol(i,"ID"));
		    		 paramsUpdate.add(c_bivfirm.getIntAtCol(i,"RBR"));

	             		IzmjenaPoljaZaDokument.izmjeniPolje(staz, "bivfirm", "STAZ"," where RADNIKID=? AND  RBR=? ", paramsUpdate);	
		        }
            // Second pass over every worker the filter matches, joined to koef.
            sql = "SELECT R.SIFRA,R.PREZIME,R.OTAC,R.IME,K.KOEF,R.DATZAP,R.DATODL, "
            		+ "R.OPSTINAS,(\"00 : 00 : 00\")STAZFIRMA,R.ID  " + 
                " FROM radnici as R " + 
                " LEFT OUTER JOIN koef as K ON R.ID=K.RADNIKID" 
                + where +
                " AND R.D=1  " 
                + " ORDER BY R.SIFRA";
            CursorTableModel c_radnici = DataCollector.vratiKursorZa(sql, params);
            for (int i = 0; i < c_radnici.getRowCount(); i++) {
            	// ProracunStaza1 and CitanjeKoef leave their results in static Procedure fields.
            	// These are read right after the calls, so each worker's values come from its own
            	// calculation.
            	Procedure.ProracunStaza1(c_radnici.getIntAtCol(i, "ID"),false);
            	
            	Procedure.CitanjeKoef (c_radnici.getIntAtCol(i, "ID"));
            	

        		// The worker ID is the condition. The previous-service parts, coefficient, user
        		// code and current time are queued as values for insertTab on radnici.
        		dodajUslov("ID", c_radnici.getIntAtCol(i,"ID"));
        		dodajUpis("GODINA", Procedure.prethodniStazGodina);
        		dodajUpis("MESEC", Procedure.prethodniStazMesec);
        		dodajUpis("DAN", Procedure.prethodniStazDan);
        		dodajUpis("KOEF", Procedure.koef);
        		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        		dodajUpis("DATUM_U", new Date());
        		insertTab("radnici");
        		
            }
            SwingUtil.setFocusTo(txtRadnikOd, true);
            
            } else {
    	        // One koef row is read only to learn whether the koef table has any rows. That
    	        // decides below whether coefficients are recalculated.
    	        sql = "SELECT * from koef limit 1 ";

    	        CursorTableModel c_koef = DataCollector.vratiKursorZa(sql, null);

    	        // The work table is dropped and rebuilt on every print, so it holds only this
    	        // run's rows.
    	        DataDoCode.izvrsiKod("drop table if exists obr_staza_ld", null);

            	// Copies the filtered radnici rows into obr_staza_ld. STAZFIRMA starts as the
            	// placeholder "00 : 00 : 00" and is overwritten for each row in the loop.
            	sql = "CREATE TABLE obr_staza_ld AS ".concat("SELECT R.SIFRA,R.PREZIME,R.OTAC,R.IME,R.KOEF,R.DATZAP,R.DATODL, "
            		+ "R.OPSTINAS,(\"00 : 00 : 00\")STAZFIRMA,R.ID  " + 
                " FROM radnici as R ") 
               
                + where +
                " AND R.D=1  " 
                + " ORDER BY R.SIFRA";
            	

	            DataDoCode.izvrsiKod(sql, params);

		        // The loop walks this cursor while changing the table row by row through ID.
		        CursorTableModel c_radnici = DataCollector.vratiKursorZa("SELECT * FROM obr_staza_ld", null);

		        String ukstaz = "";
	
	            for (int i = 0; i < c_radnici.getRowCount(); i++) {
	            	double koef = 0;
	            	Date datOdl = c_radnici.getDateAtCol(i, "DATODL");
	            	// Service is counted up to DATODL, or to today when DATODL is missing or
	            	// equals the 01.01.0001 empty date.
	            	Procedure.ProracunStaza(c_radnici.getIntAtCol(i, "ID"),(datOdl != null && datOdl.compareTo(Util.strToDate("01.01.0001")) != 0 ? datOdl : new Date()));
		    		 // Text "GG : MM : DD" with each part padded to two digits, taken from firm
		    		 // service or total service by the radio. For example, 7 years, 2 months and
		    		 // 30 days gives "07 : 02 : 30".
		    		 ukstaz = radioUkStazPred.isSelected() ? (Procedure.stazUFirmiGodina < 10?"0"+Procedure.stazUFirmiGodina:Procedure.stazUFirmiGodina )+ " : " 
					            + (Procedure.stazUFirmiMesec < 10?"0"+Procedure.stazUFirmiMesec:Procedure.stazUFirmiMesec )+" : "
					    	    + (Procedure.stazUFirmiDan < 10?"0"+Procedure.stazUFirmiDan:Procedure.stazUFirmiDan  ) : 
					    		 
					    		 (Procedure.ukStazGodina < 10?"0"+Procedure.ukStazGodina:Procedure.ukStazGodina )+ " : " 
					            	+ (Procedure.ukStazMesec < 10?"0"+Procedure.ukStazMesec:Procedure.ukStazMesec )+" : "
					    	    + (Procedure.ukStazDan < 10?"0"+Procedure.ukStazDan:Procedure.ukStazDan  );
		    		DataDoCode.izvrsiKod("UPDATE obr_staza_ld SET STAZFIRMA='" +ukstaz+ "' where ID="+c_radnici.getIntAtCol(i, "ID"), null);
	            	
	    			// The years filter always uses total service years (ukStazGodina), whatever
	    			// the radio says. For example, a range of 5 to 10 with 12 total years deletes
	    			// the row from the table and from the cursor.
	    			if ((godinaOd > 0 && Procedure.ukStazGodina <godinaOd)||(godinaDo > 0 && Procedure.ukStazGodina >godinaDo)) {
	    				DataDoCode.izvrsiKod("delete from obr_staza_ld "+"  where ID="+c_radnici.getIntAtCol(i, "ID"), null);
	    				// i is stepped back after removeRow so the row that moves into index i is
	    				// not skipped.
	    				c_radnici.removeRow(i); i--;
	    			} else {
	    				// The coefficient copied from radnici is the default. It is replaced by
	    				// the CitanjeKoef result only when the koef table has rows.
	    				koef = c_radnici.getDoubleAtCol(i, "KOEF");
	    	            if (!c_koef.isEmpty()) {
		            		Procedure.CitanjeKoef (c_radnici.getIntAtCol(i, "ID"));
		            		c_radnici.setValueAt( Procedure.koef,i,"KOEF");
		            		koef = Procedure.koef;
	    	            }
	    				
	    				DataDoCode.izvrsiKod("UPDATE obr_staza_ld SET KOEF='" +koef+ "' where ID="+c_radnici.getIntAtCol(i, "ID"), null);

	    			}
	            		
	            		
	            }
				// Re-read sorted by STAZFIRMA as text, descending. The two-digit padding makes
				// text order match length of service as long as every part stays below 100.
				c_radnici = DataCollector.vratiKursorZa("SELECT * FROM obr_staza_ld order by STAZFIRMA desc,SIFRA", null);
	
				 // print report
				new PokreniReport(aReport, c_radnici, paramsMap, application);
            }
            
        }

    }

}
