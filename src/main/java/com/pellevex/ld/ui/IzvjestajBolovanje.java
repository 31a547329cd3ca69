/*
 * Builds a window that works out the amount claimed as a refund of sick-leave or maternity-leave
 * pay for one worker and one leave month, and prints the matching form. The user fills the leave
 * year and month, the worker code, the hours and a from/to period. unosIspravanDo checks those
 * fields in screen order and fills month names, database IDs, hours, the percentage and the
 * suggested period as it goes. printPressed runs that check again, then queries payroll month by
 * month, derives averages, contributions and tax for sick leave, and passes the cursor and a
 * parameter map to the report. The fields that saEkrana and the check fill (mesecid, radnikid,
 * brSati and others) are shared with printing, so the check must run first.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajBolovanje extends IzvjestajMrezaFrame
{
	/**
	 * radnik is the worker code typed on screen; radnikid is the database ID found by looking up
	 * that code, and stays 0 when no row is found.
	 */
	private int radnik=0,radnikid=0;
	/**
	 * brSati is the leave hours in the leave month; brSatiUk is that month's total hours
	 * (mesec.SATI). Both later feed the per-hour average.
	 */
	private double brSati=0,brSatiUk=0;
	/**
	 * mesecid is the ID of the leave month's mesec row, set during the check and used as a query
	 * parameter when printing. It is 0 when no such row exists.
	 */
	private int godinaOd=0,mjesecOd=0,godinaDo=0,mjesecDo=0,godinaBolovanje=0,mjesecBolovanje=0,mesecid=0;
	/**
	 * Percentage of pay for the leave hour type (vrstasati.PROCENAT), read together with the
	 * hours.
	 */
	private double vrstaSatiProcenat=0;
	
	private JTextField txtGodinaOd,txtMjesecOd,txtMjesecNaziv,
	                   txtGodinaDo,txtMjesecDo,txtMjesecDoNaziv;
	private JTextField txtGodinaBolovanje,txtMjesecBolovanje,txtMjesecBolovanjeNaziv;
	private JTextField txtRadnik,txtRadnikNaziv,txtBrojSati,txtVrstaSatiProcenat;
	private JRadioButton radioBolovanje,radioPorodiljsko;
	private JButton buttonBolovanje, buttonPorodiljsko;

	private static final long serialVersionUID=1L;

	/**
	 * The buttons and fields are used right after super(aApp) without being created in this
	 * constructor, so they must already exist when it returns.
	 */
	public IzvjestajBolovanje(Application aApp)
	{
		super(aApp);
		setTitle("Obračun za refundaciju bolovanja");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		// Only the button for the selected leave type is visible. Sick leave is selected by
		// default, so its form button shows at first.
		buttonBolovanje.setVisible(radioBolovanje.isSelected());
		buttonPorodiljsko.setVisible(radioPorodiljsko.isSelected());
		
		// All three year fields start at the company's working year held in Procedure.
		txtGodinaOd.setText(""+Procedure.godina_preduzeca);
		txtGodinaDo.setText(""+Procedure.godina_preduzeca);
		txtGodinaBolovanje.setText(""+Procedure.godina_preduzeca);
	
		pack();
	}
	
	protected void initComponents()
	{
		// Each editable field gets a ProveraUnosaListener on this frame and a NumberDocument that
		// limits it to numeric input of the given length: 4 for years, 2 for months, 6 for the
		// worker code.
		txtGodinaBolovanje=SwingUtil.createSelectAllTextField(60,true,4);
		txtGodinaBolovanje.addFocusListener(new ProveraUnosaListener(this));
		txtGodinaBolovanje.setDocument(new NumberDocument(4));
		txtMjesecBolovanje=SwingUtil.createSelectAllTextField(60,true,4);
		txtMjesecBolovanje.addFocusListener(new ProveraUnosaListener(this));
		txtMjesecBolovanje.setDocument(new NumberDocument(2));
		txtMjesecBolovanjeNaziv=SwingUtil.createReadOnlyTextField(140);
		
		txtRadnik=SwingUtil.createSelectAllTextField(60,true,4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));
		txtRadnikNaziv=SwingUtil.createReadOnlyTextField(330);
		// The worker code field also gets a key listener that opens the worker browser.
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik,application));
		txtBrojSati=SwingUtil.createSelectAllTextField(60,true,4);
		txtBrojSati.addFocusListener(new ProveraUnosaListener(this));
		txtBrojSati.setDocument(new NumberDocument(3,2));
		txtVrstaSatiProcenat=SwingUtil.createReadOnlyTextField(70,4);
		
		txtGodinaOd=SwingUtil.createSelectAllTextField(60,true,4);
		txtGodinaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGodinaOd.setDocument(new NumberDocument(4));
		txtMjesecOd=SwingUtil.createSelectAllTextField(60,true,4);
		txtMjesecOd.addFocusListener(new ProveraUnosaListener(this));
		txtMjesecOd.setDocument(new NumberDocument(2));
		txtMjesecNaziv=SwingUtil.createReadOnlyTextField(140);
		
		txtGodinaDo=SwingUtil.createSelectAllTextField(60,true,4);
		txtGodinaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGodinaDo.setDocument(new NumberDocument(4));
		txtMjesecDo=SwingUtil.createSelectAllTextField(60,true,4);
		txtMjesecDo.addFocusListener(new ProveraUnosaListener(this));
		txtMjesecDo.setDocument(new NumberDocument(2));
		txtMjesecDoNaziv=SwingUtil.createReadOnlyTextField(140);
		
		// Both radio buttons report to this frame's actionPerformed, which switches the visible
		// form button and redoes the hours lookup.
		radioBolovanje = SwingUtil.createJRadioButton("Bolovanje", true);
		radioPorodiljsko = SwingUtil.createJRadioButton("Porodiljsko", false);	
		radioBolovanje.addActionListener(this);
		radioPorodiljsko.addActionListener(this);
		
		// Each leave type has its own action, built with its own report code and name. The only
		// difference between the two forms is which button is visible.
		buttonBolovanje=createButton(new DoActionMreza (this, "REF-03", "ObrazacRef-03"));
		buttonPorodiljsko=createButton(new DoActionMreza (this, "NP-2", "ObrazacNP-2"));
	}
	
	
	/**
	 * Runs when a radio button changes, and hands the event to the superclass at the end. saEkrana
	 * refreshes the numeric fields first, so the radnik test sees the current worker code.
	 */
	public void actionPerformed (ActionEvent e)
	{
		buttonBolovanje.setVisible(radioBolovanje.isSelected());
		buttonPorodiljsko.setVisible(radioPorodiljsko.isSelected());
		
		saEkrana();
		
		// When a worker is entered, focus passes through the worker field to the hours field, so
		// the hours and period can be worked out again for the newly chosen leave type.
		if(!(radnik==0))
		{
			SwingUtil.setFocusTo(txtRadnik, true);
			SwingUtil.setFocusTo(txtBrojSati, true);
		}

		super.actionPerformed(e);
	}
		
	
	protected void layoutComponentsWest(Container aContainer)
	{
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList <JRadioButton> ();
		    
		rBtns.add (radioBolovanje);
		rBtns.add (radioPorodiljsko);

		// The leave-type choice is shown only when Opcije.bruto is set. Otherwise the row stays
		// empty and sick leave remains selected.
		if(Opcije.bruto==true) row.add(SwingUtil.createRadioGroupPane (rBtns, 2, 1));

		aContainer.add(row);
	}
	
	protected void layoutComponentsCenter(Container aContainer)
	{
		// One row per input group, in the same order that unosIspravanDo checks them: leave month,
		// worker, hours, from, to.
		JPanel grid = createGridPane(0,1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina bolovanja:",110));
		row.add(txtGodinaBolovanje);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" bolovanja:",130));
		row.add(txtMjesecBolovanje);
		row.add(txtMjesecBolovanjeNaziv);
		grid.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Radnik:",110));
		row.add(txtRadnik);
		row.add(txtRadnikNaziv);	
		grid.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj sati bolovanja:",110));
		row.add(txtBrojSati);
		row.add(txtVrstaSatiProcenat);
		row.add(SwingUtil.createJLabel("%",10));				
		grid.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina od:",110));
		row.add(txtGodinaOd);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" od:",130));
		row.add(txtMjesecOd);
		row.add(txtMjesecNaziv);
		grid.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina do:",110));
		row.add(txtGodinaDo);
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+" do:",130));
		row.add(txtMjesecDo);
		row.add(txtMjesecDoNaziv);	
		grid.add(row);
			
		aContainer.add(grid);
	}
	
	protected void layoutComponentsEast(Container aContainer)
	{
		// Both buttons are always laid out; their visibility decides which one the user sees.
		JPanel content = createGridPane(0,1);
		content.add (buttonBolovanje);
		content.add (buttonPorodiljsko);
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel row = createFlowPane();
		// The printer action is built with the worker code field.
		row.add(createButton(new StampacAction(this, "Štampač",txtRadnik)));
		aContainer.add(row);
	}
	
	/**
	 * Parses each field with a default of 0, so empty or non-numeric text reads as 0. Every later
	 * check treats 0 as "not entered".
	 */
	public void saEkrana()
	{
		radnik      = NumberUtil.strToIntDef(txtRadnik.getText().trim(),0);
		brSati      = NumberUtil.strToDoubleDef(txtBrojSati.getText().trim(),0);
		godinaOd    = NumberUtil.strToIntDef(txtGodinaOd.getText().trim(),0);
		mjesecOd    = NumberUtil.strToIntDef(txtMjesecOd.getText().trim(),0);
		godinaDo    = NumberUtil.strToIntDef(txtGodinaDo.getText().trim(),0);
		mjesecDo    = NumberUtil.strToIntDef(txtMjesecDo.getText().trim(),0);
		godinaBolovanje = NumberUtil.strToIntDef(txtGodinaBolovanje.getText().trim(),0);
		mjesecBolovanje = NumberUtil.strToIntDef(txtMjesecBolovanje.getText().trim(),0);
		
		buttonBolovanje.setVisible(radioBolovanje.isSelected());
		buttonPorodiljsko.setVisible(radioPorodiljsko.isSelected());
		
	}
	
	/**
	 * Checks the fields in screen order up to aControl and returns true as soon as it reaches that
	 * control. Every field before the one being left must therefore be valid. For example, with
	 * aControl equal to txtMjesecBolovanje only the leave year is checked. On the way it fills
	 * month names, mesecid and radnikid. When the hours field is the target, it also fills the
	 * hours, percentage and period fields from payroll.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		saEkrana();
		
		if(aControl==txtGodinaBolovanje)
			return true;
		// The year is checked by text length, not by value: four digits pass and "24" fails.
		if(txtGodinaBolovanje.getText().length()<4)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodinaBolovanje, true);
			return false;
		}
		if(aControl==txtMjesecBolovanje)
			return true;
		// A month of 0 covers both an empty field and a typed zero.
		if(mjesecBolovanje==0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMjesecBolovanje, true);
			return false;
		}
		
		// Leave months outside 1 to 12 skip this whole block and reach the final error message,
		// which puts focus on the leave month.
		if(mjesecBolovanje>=1 && mjesecBolovanje<=12)
		{
			// The dodajUslov calls build the filter for the following readTab. The company
			// condition is added only when months are kept per company (Opcije.mesecpred).
			if(Opcije.mesecpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			
			dodajUslov("GODINA", godinaBolovanje);
			dodajUslov("MESEC", mjesecBolovanje);
		    dodajUslov("RBOB", 0);
			
			CursorTableModel rs = readTab("mesec");
			
			boolean result = !rs.isEmpty();
			txtMjesecBolovanjeNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
			
			// When the leave month has no mesec row, mesecid becomes 0 and its name is blanked,
			// but the check still goes on. Later queries on that month then return nothing.
			mesecid = result ? rs.getIntAtCol("ID"): 0; 
			
			// The worker field is accepted once the leave month is looked up, before the worker is
			// checked.
			if(aControl==txtRadnik)
				return true;
			
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", radnik);
					
			rs = readTab("radnici");
				
			result = !rs.isEmpty();
			radnikid=result ? rs.getIntAtCol("ID") : 0;
			String ime = result ? rs.getStringAtCol("IME") : "";
			String prezime = result ? rs.getStringAtCol("PREZIME") : "";
			String otac = result ? rs.getStringAtCol("OTAC") : "";
			
			// A worker code of 0 skips the "no such worker" error. Work continues with radnikid 0
			// and a name made only of the two separating spaces.
			if(!(radnik==0))
				if(!result)
				{
					txtRadnikNaziv.setText("");
					SwingUtil.prikaziNeispravanUnos(this,"Ne postoji radnik pod tom šifrom !");
					SwingUtil.setFocusTo(txtRadnik, true);
					return false;
				}
								
			txtRadnikNaziv.setText(""+prezime+" "+otac+" "+ime);
			
			// On leaving the hours field, the hours and percentage typed by the user are replaced
			// with payroll values, and the from/to period is proposed. Both branches then return
			// true.
			if(aControl==txtBrojSati)
			{
				ArrayList<Object> params = new ArrayList<>();
				
				params.add(mesecid);
				params.add(radnikid);

				// Finds the leave-month payroll row for this worker and keeps only hour types
				// flagged 'D' in TRUDSIZ for maternity or BOLSIZ for sick leave. Values come from
				// the cursor's current row.
				String sql = 
						"SELECT RS.BROJSATI, VS.PROCENAT,M.SATI "+ 
						" FROM obracun O "+ 
					    " INNER JOIN radnisati RS ON RS.MESECID=O.MESECID AND RS.RADNIKID=O.RADNIKID "+ 
						" INNER JOIN vrstasati VS ON RS.VRSTASATI=VS.SIFRA "+ 
						" INNER JOIN mesec M ON O.MESECID=M.ID "+ 
						" WHERE O.MESECID = ? AND O.RADNIKID = ? "+ 
						" AND "+(radioPorodiljsko.isSelected()?"VS.TRUDSIZ ":"VS.BOLSIZ")+" ='D' ";
				rs = DataCollector.vratiKursorZa (sql, params);	
				
				result = !rs.isEmpty();
				// With no matching hours, the hours, percentage and month total all become 0, and
				// the hours field shows "0.0".
				brSati=!rs.isEmpty() ? rs.getDoubleAtCol("BROJSATI") : 0;
				vrstaSatiProcenat=!rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;
				brSatiUk = result ? rs.getDoubleAtCol("SATI") : 0;
				txtBrojSati.setText(""+brSati);
				txtVrstaSatiProcenat.setText(""+vrstaSatiProcenat);	
				
				// datum is the last day of the leave month, written as day.month.year with a
				// two-digit month, where the day count comes from Procedure.SetBrojDana.
				Date datum = Util.strToDate(Procedure.SetBrojDana(godinaBolovanje, mjesecBolovanje) +"."+ (mjesecBolovanje<10 ? "0"+mjesecBolovanje: mjesecBolovanje) +"."+ godinaBolovanje);
				
				// For maternity leave, each pass looks for the earliest maternity-flagged payment
				// date (DPOO) in the 32 days before datum_do and moves datum_do back to it.
				// Setting i to 12 stops the loop when a pass finds nothing, and there are at most
				// 12 passes. This walks back over consecutive maternity months.
				if(radioPorodiljsko.isSelected())
				{
					Date datum_do= datum;
					for(int i=0; i<12 ; i++)
					{

						params = new ArrayList<>();
						params.add(radnikid);
						params.add(Util.dateAddDays(datum_do,-32));
						params.add(datum_do);
					
						String sqlPorodilje = 
								"SELECT M.GODINA, M.MESEC, O.DPOO FROM radnisati RS"+
								" INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"+ 
								" INNER JOIN obracun O ON RS.MESECID = O.MESECID "+ 
								" AND RS.RADNIKID = O.RADNIKID"+ 
								" LEFT OUTER JOIN mesec M ON RS.MESECID=M.ID "+ 
								" WHERE RS.RADNIKID = ?"+ 
								" AND O.DPOO >= ? "+ 
								" AND O.DPOO < ? "+ 
								" AND (VS.TRUDSIZ='D') ORDER BY O.DPOO LIMIT 1 ";
												
						CursorTableModel ctm_prviDatumPorodiljskog = DataCollector.vratiKursorZa(sqlPorodilje,params);
						
						if(!ctm_prviDatumPorodiljskog.isEmpty())
							datum_do=ctm_prviDatumPorodiljskog.getDateAtCol("DPOO") ;
						else
							i=12;
					}
					// The period ends 31 days before the earliest maternity payment found and
					// starts 363 days before that end. Only the year and month of each are written
					// to the fields.
					datum_do=Util.dateAddDays(datum_do,-31);
					Date datum_od=Util.dateAddDays(datum_do, -363);
						
					SystemOut.println("datum_od="+datum_od);
					SystemOut.println("datum_od="+datum_do);
					
					txtGodinaOd.setText(""+Util.getYearCalendar(datum_od));
					txtMjesecOd.setText(""+Util.getMonthCalendar(datum_od));
					txtGodinaDo.setText(""+Util.getYearCalendar(datum_do));
					txtMjesecDo.setText(""+Util.getMonthCalendar(datum_do));
					
					// The month-name lookup is triggered for both month fields, since their text
					// was set from code here.
					NazivPoKljucuListener.odreagujZa(txtMjesecOd);
					NazivPoKljucuListener.odreagujZa(txtMjesecDo);
					
					return true;
					
				}
				else
				{	
					// For sick leave, the period ends 31 days before the last day of the leave
					// month and starts 550 days before that end. For a leave month of March in
					// year Y, the fields get February of Y and August of Y-2. The month-name
					// fields are not refreshed in this branch.
					Date datum_do=Util.dateAddDays(datum,-31);
					Date datum_od=Util.dateAddDays(datum_do, -550);
				
					txtGodinaOd.setText(""+Util.getYearCalendar(datum_od));
					txtMjesecDo.setText(""+Util.getMonthCalendar(datum_do));
					txtGodinaDo.setText(""+Util.getYearCalendar(datum_do));
					txtMjesecOd.setText(""+Util.getMonthCalendar(datum_od));
			
				}
			
				return true;
			}
			
			// The check stops here until there are leave hours, whether typed or found in payroll.
			if(brSati==0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite broj sati!");
				SwingUtil.setFocusTo(txtBrojSati, true);
				return false;
			}
			
			if(aControl==txtGodinaOd)
				return true;
			// The from-year and from-month are checked the same way as the leave year and month.
			if(txtGodinaOd.getText().length()<4)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
				SwingUtil.setFocusTo(txtGodinaOd, true);
				return false;
			}
			if(aControl==txtMjesecOd)
				return true;
			if(mjesecOd==0)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite "+Nazivi.mjesec(false)+"!");
				SwingUtil.setFocusTo(txtMjesecOd, true);
				return false;
			}
				
			if(mjesecOd>=1 && mjesecOd<=12)
			{
				if(Opcije.mesecpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				
				dodajUslov("GODINA", godinaOd);
				dodajUslov("MESEC", mjesecOd);
		
				rs = readTab("mesec");
				
				result = !rs.isEmpty();
				txtMjesecNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
						
				// Unlike the leave month, a from-month with no mesec row is an error, because an
				// empty name means the lookup found nothing.
				if(txtMjesecNaziv.getText().length()==0)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan "+Nazivi.mjesec(false)+"!");
					SwingUtil.setFocusTo(txtMjesecOd, true);
					return false;
				}
		
				// Reaching the to-year or to-month only puts a help note in txtPomoc and accepts.
				if(aControl==txtGodinaDo)
				{
					txtPomoc.setText("NAPOMENA: Unesite godinu do koje želite pokrenuti "+Nazivi.izvještaj(false)+" !");
					return true;
				}	
				if(txtGodinaDo.getText().length()<4)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
					SwingUtil.setFocusTo(txtGodinaDo, true);
					return false;
				}
				if(aControl==txtMjesecDo)
				{
					txtPomoc.setText("NAPOMENA: Unesite "+Nazivi.mjesec(false)+" do kojeg želite pokrenuti "+Nazivi.izvještaj(false)+" !");
					return true;
				}	
				if(mjesecDo==0)
				{
					SwingUtil.prikaziNeispravanUnos(this,"Unesite "+Nazivi.mjesec(false)+"!");
					SwingUtil.setFocusTo(txtMjesecDo, true);
					return false;
				}
						
				// The to-month name is looked up, but a missing row only blanks it; this is not an
				// error.
				if(mjesecDo>=1 && mjesecDo<=12)
				{
					if(Opcije.mesecpred)
						dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				
					dodajUslov("GODINA", godinaDo);
					dodajUslov("MESEC", mjesecDo);
			
					rs = readTab("mesec");
					
					result = !rs.isEmpty();
					txtMjesecDoNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
					
					return true;
					
				}
				
				// Each of these three out-of-range messages belongs to its own month field, from
				// the innermost block outward: to-month, from-month, leave month. Focus goes to
				// that field.
				SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
				SwingUtil.setFocusTo(txtMjesecDo, true);
				return false;
			}
			
			SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
			SwingUtil.setFocusTo(txtMjesecOd, true);
			return false;
		}
		
		SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false)+" mora biti izmedju 0 i 13 !");
		SwingUtil.setFocusTo(txtMjesecBolovanje, true);
		return false;
	}
	
	/**
	 * Runs the field check up to the triggering control first and stops on failure. The check also
	 * refreshes every numeric field, mesecid and radnikid that are used below.
	 */
	@Override
	public void printPressed(Component aControl,String aName,String aReport)
	{
		if(!unosIspravanDo(aControl))
			return;
		
		// datumOd is the first and datumDo the last day of the leave month. Both are built as text
		// in day.month.year form and parsed.
		Date datumOd=Util.strToDate("01."+(mjesecBolovanje<10 ? "0"+mjesecBolovanje : mjesecBolovanje) +"."+ godinaBolovanje);
		Date datumDo=Util.strToDate(Procedure.SetBrojDana(godinaBolovanje, mjesecBolovanje) +"."+ (mjesecBolovanje<10 ? "0"+mjesecBolovanje : mjesecBolovanje) +"."+ godinaBolovanje);
		
		// Leave months before a fixed cutoff date get net refunds. The report name gains the
		// "_neto" suffix and the main query returns net pay per month instead of gross.
		boolean neto_refundacija = datumOd.before(Util.strToDate("01.01.2023")) ;
		
		if(neto_refundacija)
			aReport=aReport+"_neto";
		
		//prvo se vadi radnik pa njegovi podaci
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radnik);
			
		// The worker is looked up again by code. An unknown worker ends printing silently.
		CursorTableModel rs = readTab("radnici");
		boolean result = !rs.isEmpty();

		if (!result)
			return;
		
		radnikid = result ? rs.getIntAtCol("ID") : 0;
		// From here the local String radnik hides the int field; the int was already used as the
		// lookup key above. For maternity the name includes OTAC in parentheses.
		String radnik = result ? rs.getStringAtCol("IME") + (radioPorodiljsko.isSelected()?" ("+rs.getStringAtCol("OTAC")+")":"")+" "+  rs.getStringAtCol("PREZIME") : "";
		String jmbg = result ? rs.getStringAtCol("JMBG") : "";
		
		Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
		Date datodl = result ? rs.getDateAtCol("DATODL") : null;
		
		//radni staž od prvog dana mjeseca zaposlenja do dana prije početka mjeseca bolovanja
		Procedure.tacanProracun(Util.strToDate("01."+TextUtil.padLeft(""+Util.getMonthCalendar(datzap),2,"0")+"."+Util.getYearCalendar(datzap)), Util.dateAddDays(datumOd,-1));
					
		// The leave-month dates are narrowed to the employment span. A worker hired on the 10th of
		// the leave month is reported from the 10th, and one leaving earlier is reported up to the
		// leaving date.
		if(datzap!=null)
		if(datzap.after(datumOd))
			datumOd=datzap;
		
		if(datodl!=null)
		if(datodl.before(datumDo))
			datumDo=datodl;
		
		SystemOut.println("datumDo --- "+datumDo);
		
	    SystemOut.println("****** Procedure.ukMesec = "+Procedure.ukMesec);
		
		// Same hours query as in the check, plus the MINRAD flag. If no leave hours exist for the
		// month and worker, the user is told and printing stops.
		ArrayList<Object> params = new ArrayList<>();
								
		params.add(mesecid);
		params.add(radnikid);
	
		String sql = 
					"SELECT RS.BROJSATI, VS.PROCENAT,VS.MINRAD,M.SATI "+ 
					" FROM obracun O "+ 
					" INNER JOIN radnisati RS ON RS.MESECID=O.MESECID AND RS.RADNIKID=O.RADNIKID "+ 
					" INNER JOIN vrstasati VS ON RS.VRSTASATI=VS.SIFRA "+ 
					" INNER JOIN mesec M ON O.MESECID=M.ID "+ 
					" WHERE O.MESECID = ? AND O.RADNIKID = ? "+ 
					" AND "+(radioPorodiljsko.isSelected()?"VS.TRUDSIZ ":"VS.BOLSIZ")+" ='D' ";
							
		
		rs = DataCollector.vratiKursorZa (sql, params);

		result = !rs.isEmpty();
		if (!result)
		{										
			SwingUtil.setFocusTo(txtRadnik);
			SwingUtil.prikaziObavjestenje(this, "Nisu pronađeni sati za refundaciju bolovanja!");
			return;
		}
		
		// Hours from the screen are kept unless they are 0; only then does the payroll value
		// replace them.
		if(brSati==0)
			brSati = result ? rs.getDoubleAtCol("BROJSATI") : 0;
		
		vrstaSatiProcenat = result ? rs.getDoubleAtCol("PROCENAT") : 0;
		
		brSatiUk = result ? rs.getDoubleAtCol("SATI") : 0;
		
		// Whether the extra pay for years of service (minuli rad) also applies to sick leave; it
		// is used in the gross calculation below.
		boolean minuliradNaBolovanje=result ? rs.getBoolEunAtCol("MINRAD") : false;
		
		paramsMap = new HashMap<String, Object>();
		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		// The staz entries take the years and months that Procedure.tacanProracun left in
		// Procedure.ukGodina and Procedure.ukMesec.
		paramsMap.put("godina_od", "GODINA OD:"+godinaOd);
		paramsMap.put("godina_do", "GODINA DO:"+godinaDo);
		paramsMap.put("datumOd", datumOd);
		paramsMap.put("datumDo", datumDo);
		paramsMap.put("datzap", datzap);
		paramsMap.put("brSati", brSati);
		paramsMap.put("brSatiUk", brSatiUk);
		paramsMap.put("vrstaSatiProcenat", vrstaSatiProcenat);
		paramsMap.put("radnik", radnik);
		paramsMap.put("jmbg", jmbg);
		paramsMap.put("staz", Procedure.ukGodina);
		paramsMap.put("staz_mjeseci", Procedure.ukMesec);
								
		// Parameters follow the placeholders in the period filter. In each bound, the year is
		// given once and the month three times, because the month is compared with 10 and then
		// zero-padded in both IF branches.
		params = new ArrayList<>();
		params.add(radnikid);
		params.add(godinaOd);
		params.add(mjesecOd);
		params.add(mjesecOd);
		params.add(mjesecOd);
		params.add(godinaDo);
		params.add(mjesecDo);
		params.add(mjesecDo);
		params.add(mjesecDo);
		
		// For each month: the sum over leave-type hours of IZNOSSATI/PROCENAT*(100-PROCENAT), plus
		// that same sum scaled by MINRAD/(OSSIND-MINRAD). The result is rounded to 2 decimals, and
		// 0 when NULL. For example, IZNOSSATI 70 at PROCENAT 70 adds 70/70*30 = 30. It is used
		// only for months whose DPOO is on or before a fixed date; later months use O.DODBOL as
		// stored.
		String dodbolNetoNaBruto = 
						"IFNULL(ROUND(((SELECT "+ 					
						"     SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) "+ 
						"FROM "+ 
						"    radnisati RS "+ 
						"        INNER JOIN "+ 
						"    vrstasati VS ON RS.VRSTASATI = VS.SIFRA "+ 
						"WHERE "+ 
						"    RS.MESECID = O.MESECID "+ 
						"        AND RS.RADNIKID = O.RADNIKID "+ 
						"        AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' "+ 
						"        OR VS.TRUDFIRMA = 'D' "+ 
						"        OR VS.TRUDSIZ = 'D')) + (MINRAD / (OSSIND-MINRAD) * (SELECT "+ 					
						"     SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) "+ 
						"FROM "+ 
						"    radnisati RS "+ 
						"        INNER JOIN "+ 
						"    vrstasati VS ON RS.VRSTASATI = VS.SIFRA "+ 
						"WHERE "+ 
						"    RS.MESECID = O.MESECID "+ 
						"        AND RS.RADNIKID = O.RADNIKID "+ 
						"        AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' "+ 
						"        OR VS.TRUDFIRMA = 'D' "+ 
						"        OR VS.TRUDSIZ = 'D')))) ,  2),   0.00)";
		
		// Per worker month in the from/to range, compared as YYYYMM numbers (year Y and month 5
		// give Y05), newest first, limited to 6 months (12 for maternity). The gross branch wraps
		// an inner query: BRUTO_6 adds the listed hour categories' amounts, the leave part,
		// STIM_IZNOS and MINRAD. Then BRUTO = BRUTO_6/BRSATI_6*max(BRSATI_6,SATI), so 1600 over
		// 160 hours in a 176-hour month gives 1760. The ")T" that closes the inner query is
		// appended only for gross.
		sql = 
				"SELECT "+(neto_refundacija?"CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD,NETONAKNAD NETO ":
				"CAST(PERIOD AS CHAR) PERIOD, ROUND((BRUTO_6/IF( BRSATI_6 <> 0, BRSATI_6, SATI)*GREATEST(BRSATI_6,SATI)),2) BRUTO FROM "+
				"(SELECT CONCAT(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC)),'.',M.GODINA)AS PERIOD, "+ 
				"M.SATI, "+ 
				"ROUND(IFNULL((SELECT SUM(RS.IZNOSSATI ) "+ 
				"FROM radnisati RS "+ 
				"INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "+ 
				"WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "+ 
				"AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )) ,0.00) "+ 
				"+ IF(O.DPOO > '2023-03-31',O.DODBOL,"+dodbolNetoNaBruto+")"+
				" + O.STIM_IZNOS + O.MINRAD,2) BRUTO_6, "+
				"IFNULL((SELECT SUM(RS.BROJSATI ) FROM radnisati RS "+ 
				"INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA "+ 
				"WHERE RS.MESECID = O.MESECID AND RS.RADNIKID = O.RADNIKID "+ 
				"AND (VS.SAMOSTALNI ='D' OR VS.MINRAD ='D' OR VS.PREKOVREMENI='D'  OR VS.NOCRAD='D' OR VS.DRPRAZNIK='D' OR VS.DODPRIM='D' )" +
				" ),M.SATI) BRSATI_6  ")+	
				" FROM obracun O "+
				" LEFT OUTER JOIN mesec M ON O.MESECID=M.ID "+ 
				" WHERE  O.RADNIKID = ? "+ 
				" AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC))))>=0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "+ 
				" AND 0+CONCAT((M.GODINA),(IF(M.MESEC<10,CONCAT('0',M.MESEC),CONCAT('',M.MESEC))))<=0+CONCAT((?),(IF(?<10,CONCAT('0',?),CONCAT('',?)))) "+ 
				" ORDER BY M.GODINA DESC, M.MESEC DESC"+
				" LIMIT "+(radioPorodiljsko.isSelected()?"12":"6")+(neto_refundacija?"":")T");
				
		// pom_kartica holds the monthly rows and feeds both the on-screen table and the report.
		pom_kartica = DataCollector.vratiKursorZa(sql,params);
		
		if(!neto_refundacija)
		{
			if(radioPorodiljsko.isSelected())
			{
				int brojac=0;
		
				// Rows come newest first, so reading from the last row makes mjesec_prije1 the
				// oldest month. With 12 rows, row 11 becomes entry 1.
				for (int i=pom_kartica.getRowCount()-1;i>=0;i--)
				{
					brojac++;
					paramsMap.put("mjesec_prije"+brojac, pom_kartica.getStringAtCol(i,"PERIOD").replace(".", "/"));
					paramsMap.put("bruto_plata_prije"+brojac, pom_kartica.getDoubleAtCol(i, "BRUTO"));
				}
								
				// The same query runs again, from the month after the to-month up to the leave
				// month. A to-month of December in Y starts this range at January of Y+1. The
				// months are stored as mjesec_porodiljsko1 onward, oldest first.
				Date datum_od = Util.dateAddDays(Util.strToDate(Procedure.SetBrojDana(godinaDo, mjesecDo)+ "." +(mjesecDo<10 ? "0"+mjesecDo :mjesecDo)+"."+godinaDo),+1);	
							
				params = new ArrayList<>();
				params.add(radnikid);
				params.add(Util.getYearCalendar(datum_od));
				params.add(Util.getMonthCalendar(datum_od));
				params.add(Util.getMonthCalendar(datum_od));
				params.add(Util.getMonthCalendar(datum_od));
				params.add(godinaBolovanje);
				params.add(mjesecBolovanje);
				params.add(mjesecBolovanje);
				params.add(mjesecBolovanje);
				
				CursorTableModel ctm_bruto_porodiljsko = DataCollector.vratiKursorZa(sql,params);
				
				brojac=0;
				
				for (int i=ctm_bruto_porodiljsko.getRowCount()-1;i>=0;i--)
				{
					brojac++;
					paramsMap.put("mjesec_porodiljsko"+brojac, ctm_bruto_porodiljsko.getStringAtCol(i,"PERIOD").replace(".", "/"));
					paramsMap.put("bruto_plata_porodiljsko"+brojac, ctm_bruto_porodiljsko.getDoubleAtCol(i, "BRUTO"));
				}
			
			}
			else
			{
				params = new ArrayList<>();
				
				params.add(mesecid);
				params.add(radnikid);
				
				// saldaKolona holds the BRUTO total over the returned months.
				Map <String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,  new String[]{"BRUTO"});
				// Sums the leave month's tax percentages: PROCENAT_DOPRINOSA covers taxes with
				// DODPRIM, POREZ and TERET all 'N', and PROCENAT_POREZA covers POREZ 'D' with the
				// others 'N'. Any other row adds 0.
				sql = "SELECT ROUND(SUM(IF(P.DODPRIM='N' AND P.POREZ='N' AND P.TERET='N',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)),2)PROCENAT_DOPRINOSA, "+ 
						" ROUND(SUM(IF(P.DODPRIM='N' AND P.POREZ='D' AND P.TERET='N',OP.PROCENAT,OP.PROCENAT-OP.PROCENAT)),2)PROCENAT_POREZA, "+ 
						" O.NEOPOREZ, "+ 
						" O.OSLOBIZNOS, "+ 
						" O.MINRAD, "+ 
						" O.MINRAD_PROC, "+ 
						" O.DPOO "+ 
						" FROM obracun O "+ 
						" INNER JOIN obr_porez OP ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID "+ 
						" INNER JOIN porez AS P ON OP.POREZID=P.ID"+ 
						" LEFT OUTER JOIN mesec M ON O.MESECID=M.ID "+ 
						" WHERE O.MESECID = ? AND O.RADNIKID = ? "+ 
						" ";
				CursorTableModel c_sum_proc  = DataCollector.vratiKursorZa (sql, params);
				
				double procenatukDoprinosi = !c_sum_proc.isEmpty() ? c_sum_proc.getDoubleAtCol("PROCENAT_DOPRINOSA") : 0;	
				double procenatukPorezi = !c_sum_proc.isEmpty() ? c_sum_proc.getDoubleAtCol("PROCENAT_POREZA") : 0;	
				
				double neoporeziv = !c_sum_proc.isEmpty() ? c_sum_proc.getDoubleAtCol("NEOPOREZ") : 0;	
				double oslob = !c_sum_proc.isEmpty() ? c_sum_proc.getDoubleAtCol("OSLOBIZNOS") : 0;		
				
				// Monthly gross average: 9000 over 6 months gives 1500. With no months it is 0.
				double bruto_prosjek=!pom_kartica.isEmpty() ? NumberUtil.round(NumberUtil.round(saldaKolona.get("BRUTO").doubleValue(),2)/pom_kartica.getRowCount(),2) : 0;
				
				SystemOut.println("saldaKolona="+saldaKolona.get("BRUTO"));
				
				// The hourly average, rounded to 6 decimals, times leave hours times the pay
				// percentage. For example, 1500/176 = 8.522727, times 88 hours times 70% gives
				// 525.00.
				double bruto_prosjek_bolovanje = NumberUtil.round(NumberUtil.round(bruto_prosjek/brSatiUk,6)*brSati*vrstaSatiProcenat/100,2) ;
				
				SystemOut.println("bruto_prosjek_bolovanje="+bruto_prosjek_bolovanje);
				
				//ako se minuli rad obračunava i na bolovanje, dodaje se procenat minulog rada po godini staža
				
				if(minuliradNaBolovanje && !c_sum_proc.isEmpty())
				{
					Procedure.ProracunStaza(radnikid, Util.dateAddDays(c_sum_proc.getDateAtCol("DPOO") , -30));
					int proc_radnik_godina = Procedure.ukStazGodina;
					double minuli_procenat = c_sum_proc.getDoubleAtCol("MINRAD_PROC");
				
					double minradBolw = NumberUtil.round(bruto_prosjek_bolovanje*proc_radnik_godina*minuli_procenat/100,2) ;
					
					bruto_prosjek_bolovanje =  NumberUtil.round(bruto_prosjek_bolovanje + minradBolw,2);
					
					SystemOut.println("minradBolw="+minradBolw);
					SystemOut.println("bruto_prosjek_bolovanje2="+bruto_prosjek_bolovanje);


				}
				
				// The explanation text is built with underline tags and newlines, and amounts are
				// shown with two decimals and thousands separators.
				String nacinObracuna = "Bruto naknade plate za koju tražimo povrat: <u>"+NumberUtil.formatNumber(bruto_prosjek_bolovanje,"###,##0.00")+"</u> KM\n";
				
				// The non-leave hours of the month are valued at the average hourly rate, and are
				// 0 when every hour was leave. For example, 1500/176*(176-88) = 750.
				double bruto_prosjek_ostalo=brSatiUk==brSati ? 0.0 : NumberUtil.round((bruto_prosjek/brSatiUk)*(brSatiUk-(brSati)),2) ;
				
				double bruto_prosjek_osnovica = NumberUtil.round(bruto_prosjek_bolovanje+bruto_prosjek_ostalo,2);
				
				double doprinosiBolovanje=NumberUtil.round(bruto_prosjek_bolovanje*procenatukDoprinosi/100,2);
				
				nacinObracuna += "Iznos doprinosa: <u>"+NumberUtil.formatNumber(doprinosiBolovanje,"###,##0.00")+"</u> KM\n";

				// The taxable base is the leave gross minus its share of the non-taxable and
				// exempt amounts, where the share is leave gross over the base, and never below 0.
				// The tax percentage applies to that base. With 551.25 leave, a base of 1301.25,
				// 300 exempt and 10% tax: 300/1301.25*551.25 = 127.09, taxable 424.16, tax 42.42.
				double porezBolovanje=NumberUtil.round(Math.max((bruto_prosjek_bolovanje-(neoporeziv/bruto_prosjek_osnovica)*bruto_prosjek_bolovanje-(oslob/bruto_prosjek_osnovica)*bruto_prosjek_bolovanje),(bruto_prosjek_bolovanje-bruto_prosjek_bolovanje))*procenatukPorezi/100,2);
				
				nacinObracuna += "Iznos poreza: <u>"+NumberUtil.formatNumber(porezBolovanje,"###,##0.00")+"</u> KM\n";
				
				double neto_prosjek_bolovanje=NumberUtil.round(bruto_prosjek_bolovanje-doprinosiBolovanje-porezBolovanje,2) ;
				
				nacinObracuna += "Iznos naknade neto plate za koju tražimo povrat: <u>"+NumberUtil.formatNumber(neto_prosjek_bolovanje,"###,##0.00")+"</u> KM";
				
				SystemOut.println("bruto_prosjek--------------- "+bruto_prosjek);
				SystemOut.println("bruto_prosjek_bolovanje--------------- "+bruto_prosjek_bolovanje);
				SystemOut.println("bruto_prosjek_ostalo--------------- "+bruto_prosjek_ostalo);
				SystemOut.println("bruto_prosjek_osnovica--------------- "+bruto_prosjek_osnovica);
				SystemOut.println("neto_prosjek_bolovanje--------------- "+neto_prosjek_bolovanje);
				SystemOut.println("procenatukDoprinosi--------------- "+procenatukDoprinosi);
				SystemOut.println("procenatukPorezi--------------- "+procenatukPorezi);
				SystemOut.println("(neoporeziv/bruto_prosjek_osnovica*bruto_prosjek_bolovanje)--------------- "+(neoporeziv/bruto_prosjek_osnovica*bruto_prosjek_bolovanje));
				SystemOut.println("(oslob/bruto_prosjek_osnovica*bruto_prosjek_bolovanje)--------------- "+(oslob/bruto_prosjek_osnovica*bruto_prosjek_bolovanje));
				
				// These three parameters are set only for gross sick-leave reports; maternity and
				// net reports go without them.
				paramsMap.put("bruto_prosjek", bruto_prosjek);
				paramsMap.put("neto_prosjek_bolovanje", neto_prosjek_bolovanje);
				paramsMap.put("nacin_obracuna", nacinObracuna);
			}
		}
		
		// report is stored before configureTable, which picks the NETO or BRUTO column from its
		// "_neto" suffix.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov",naslov);
		
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		super.printPressed(aControl, aName, aReport);
	}
	
	  @Override	
	    protected void configureTable() 
	    {
	        // The table model and column widths are applied only when the query returned columns.
	        // Row height scales with Procedure.fh.
	        if (pom_kartica.getColumnCount() != 0) 
	        {
	        	tblSpisak.setModel(pom_kartica);
	        	tblSpisak.setRowHeight((int)(25.0 * Procedure.fh));
	        
	        	SwingUtil.setColumn(tblSpisak, "PERIOD", 80, 800, 900);
	        	SwingUtil.setColumn(tblSpisak, report.endsWith("_neto") ? "NETO" : "BRUTO", 40, 120, 200);
	        }
	
	        super.configureTable();
	        
	    }
 
}
