/*
 * Collects a year, month, date and percentage, checks them in field order, and then writes a
 * computed transport amount for each worker who has days recorded in that month. saEkrana parses
 * the fields into godina, mesec, datum and procenat. unosIspravanDo validates them and, as a side
 * effect, looks up the month row and stores its id in mesecid. printPressed depends on that id: it
 * reruns full validation, queries the hours table for the month, and calls insertTab once per
 * returned row before closing the frame.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Automatski upis prevoza za izabrani mesec.
 */
public class UpisPrevozaAutomatski extends ServisFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtGodina;
	private JTextField txtMesec;
	private JTextField txtProcenat;
	private JTextField txtMesecNatpis;
	private JTextField txtDatum;
	
	private JLabel lblNatpis;
	
	private int godina = 0;
	private int mesec = 0;
	/**
	 * Id of the month row found by the last successful month check, and 0 until then. printPressed
	 * uses it to filter both the reads and the per-worker writes.
	 */
	private int mesecid = 0;
	/**
	 * Percentage of the full fare to pay; unosIspravanDo rejects 0.
	 */
	private double procenat = 0;
	
	/**
	 * Parsed calculation date. It is only checked against godina and mesec and is never written.
	 */
	private Date datum = null;
	
	private boolean resultMesec = false;

	private DBTableModel mdlSpisak;
	/**
	 * Month row returned by the last lookup in unosIspravanDo; its ID, STATUS and NAZIV columns
	 * drive the month checks.
	 */
	CursorTableModel c_mesec;

	/**
	 * Konstruktor dijaloga.
	 */
	public UpisPrevozaAutomatski(Application aApp) {
		super(aApp);
		setTitle("Automatski upis prevoza");
		
		txtGodina.setText(""+Procedure.godina_preduzeca);
		
		mdlSpisak = new DBTableModel();
		
		pack();
		
	}
	
	/**
	 * Builds the input fields before layout. Each editable field gets a ProveraUnosaListener, so
	 * leaving it can trigger a partial validation through unosIspravanDo.
	 */
	protected void initComponents() {

		txtGodina=SwingUtil.createSelectAllTextField(50, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtMesec=SwingUtil.createSelectAllTextField(35, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis=SwingUtil.createReadOnlyTextField(200);
		
		txtDatum =SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		
		txtProcenat =SwingUtil.createSelectAllTextField(50, true,4);
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.setDocument(new NumberDocument(8,4));
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Stacks one labelled row per input in a single-column grid, then a row holding lblNatpis,
	 * which printPressed later uses for progress text.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel cp = createGridPane(0,1);
		
		JPanel row;
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:",60));
		row.add(txtGodina);
		cp.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(false)+":",60));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		cp.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:",60));
		row.add(txtDatum);
		cp.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat:",60));
		row.add(txtProcenat);
		
		cp.add(row);
		cp.add(row);
		
		row = createFlowPane();
		lblNatpis = SwingUtil.createJLabel(" ",60);
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		cp.add(row);
		
		aContainer.add(cp);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel cp = createGridPane(1,1);
		
		cp.add(createButton(new DoAction(this, "Nastavi", "")));
		
		aContainer.add(cp);
		aContainer.add(cp);
	}

	
	/**
	 * Stops unless every check passes, so mesecid is current. The query keeps only rows of that
	 * month with DANI above zero and RBR 1, joined through the worker to its transport price. Each
	 * row gets PREVOZ = DANI * CIJENA * procenat / 100; for example, 20 days at 50 with 80 percent
	 * gives 20*50*80/100 = 800. Conditions and the value are set through dodajUslov and dodajUpis
	 * before each insertTab call.
	 */
	public void printPressed(final Component aControl,String aName, final String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		
		dodajUslov("MESECID", mesecid);
		readTab("radnisati");
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(mesecid);
		
		String sql_obracun = "select RS.DANI,PR.CIJENA,R.ID,RS.PREVOZ  from radnisati AS RS " + 
				"  INNER JOIN radnici AS R on RS.RADNIKID=R.ID " + 
				"INNER JOIN prevoz as PR on R.PREVOZID=PR.ID " + 
				"  where RS.DANI>0 AND RS.MESECID=? AND RS.RBR=1";
		CursorTableModel c_obracun = DataCollector.vratiKursorZa(sql_obracun, params);
		
		for (int i=0;i<c_obracun.getRowCount();i++){
			// Shows a 1-based counter in red for each row processed, so the label reads --1, --2
			// and so on.
			lblNatpis.setForeground(Color.red);
			lblNatpis.setText("Obračun prevoza je u toku--"+(i+1));
			
			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", c_obracun.getIntAtCol(i, "ID"));
			dodajUslov("RBR", 1);
			dodajUpis("PREVOZ", c_obracun.getDoubleAtCol(i, "DANI")*c_obracun.getDoubleAtCol(i, "CIJENA")*procenat/100);
			insertTab("radnisati");
		}
		// Closes the frame once all rows have been written; nothing is returned to the caller.
		dispose();
	}
	
	public void naEkran() {
	}
	
	public boolean brisanje() {
		return false;
	}
	
	public boolean citanje() {
		return false;
	}
	
	public void saEkrana(){
		// Unparsable numbers fall back to 0, which the later checks treat as missing input.
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
	}
	
	/**
	 * Checks run in field order and stop with true as soon as aControl is reached, so leaving a
	 * field validates only the fields above it. A control that is none of the fields runs every
	 * check. Each failure shows a message, moves focus back to the faulty field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
//provjera za komponentu:TXTGODINA
		if (aControl == txtGodina)
				return true;

		// Only the text length is checked here, not the value.
		if(txtGodina.getText().length()<4){
			SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this, "Godina mora biti cetvorocifreni broj !");
			SwingUtil.setFocusTo(txtGodina,true);
			return false;
		}
//provjera za komponentu:TXTMESEC
		if (aControl == txtMesec)
				return true;

		if(mesec==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite "+Nazivi.mjesec(false)+"!");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}
//provjera za komponentu:TXTMESEC
		if(mesec<1||mesec>12){
			SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,Nazivi.Mjesec(false)+" mora biti između 0 i 13 !");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
		}else{
			// The month lookup is by year and month, narrowed to the company code when
			// Opcije.mesecpred is set.
			if(Opcije.mesecpred)dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("GODINA",godina);
			dodajUslov("MESEC",mesec);
			c_mesec = readTab("mesec");
			resultMesec = !c_mesec.isEmpty();
			
			mesecid = resultMesec?c_mesec.getIntAtCol("ID"):0;
			if(resultMesec==false){
				SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,"Ne postoji "+Nazivi.mjesec(false)+" pod tom šifrom !");
				SwingUtil.setFocusTo(txtMesec,true);
				return false;
			}else if(c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")){
				SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,Nazivi.Mjesec(false)+" je zaključan za rad !");
				SwingUtil.setFocusTo(txtMesec,true);
				return false;
			}
			txtMesecNatpis.setText(resultMesec?c_mesec.getStringAtCol("NAZIV"):"");
			if(txtMesecNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,"Ne postoji "+Nazivi.mjesec(false)+" pod tom šifrom u registru"+Nazivi.mjeseci(false)+" !");
				SwingUtil.setFocusTo(txtMesec,true);
				return false;
			}
		}
//provjera za komponentu:TXTDATUM
		if (aControl == txtDatum)
			return true;
		
		if(datum==null){
			SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,"Unesite datum obracuna!");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}else if((datum.getYear()+1900)!=godina){
			SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,"Datum koji ste "+Nazivi.unijeli(false)+" mora odgovarati godini za obračun!");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}else if((datum.getMonth()+1)!=mesec){
			SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,"Datum koji ste "+Nazivi.unijeli(false)+" mora odgovarati "+Nazivi.mjesec(false)+"u za obračun!");
			SwingUtil.setFocusTo(txtDatum,true);
			return false;
		}
		
//provjera za komponentu:TXTPROCENAT
		if (aControl == txtProcenat)
			return true;
		
		if(procenat==0){
			SwingUtil.prikaziNeispravanUnos(UpisPrevozaAutomatski.this,"Unesite procenat.");
			SwingUtil.setFocusTo(txtProcenat,true);
			return false;
		}
		return true;
	}
	
	public boolean upis() {
		return false;
	}

	public void onShow() {
	}
	
	@Override
	protected void configureTable() {
		// The constructor creates this model empty, so table setup is skipped while it has no
		// columns.
		if(mdlSpisak.getColumnCount()==0) return;
		
		getTable().setModel(mdlSpisak);
		super.configureTable();
	}

	/**
	 * Only logs the selected name.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName"+aName);
	}

}
