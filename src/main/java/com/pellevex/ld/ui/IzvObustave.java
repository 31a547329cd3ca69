/*
 * A report window for payroll deductions per worker. It collects a deduction code, an org unit, a
 * worker and a date range, then builds a parameterized SQL query for one of two reports.
 * initComponents creates the fields with name-lookup and browse listeners, and the layout methods
 * place them. unosIspravanDo reads the screen through saEkrana, checks the fields in screen order
 * and stores the database ids of the chosen codes. printPressed runs that check first, then uses
 * the stored ids to decide which optional filters and parameters the query gets.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvObustave extends IzvjestajFrame
{

  private JTextField txtObustave;
  
  private JTextField txtOrg;
  
  private JTextField txtRadnik;
  
  private JTextField txtDatumOd;
  
  private JTextField txtDatumDo;
  
  private JTextField txtJmbg;
  
  private JTextField txtRbob;
  
  private int godina = 0;
  
  private int mesec = 0;
  
  private JTextField txtObustaveNaziv;
  
  private JTextField txtOrgNaziv;
  
  private JTextField txtRadnikNaziv;
  
  private int obustava;
  
  private int org;
  
  private int radnik;
  
  private int obustavaid;
  
  private int radnikid;
  
  private int orgid;
  
  private Date datumOd = null;
  
  private Date datumDo = null;
  
  private static final long serialVersionUID = 1L;

  /**
   * Passing true to the superclass constructor is left to IzvjestajFrame, and the help text starts
   * with the hint for the first field, the deduction code.
   */
  public IzvObustave(Application aApp)
  {
    super(aApp, true);
    setTitle(Nazivi.Izvještaj(false) + " obustava po radnicima");
    txtPomoc.setText("NAPOMENA: Unesite šifru obustave za koga želite " +
		    Nazivi.izvještaj(false) + ". Preskočite ovo polje ako želite da vidite " +
		    Nazivi.izvještaj(false) + " za sve kreditore.");
    // Sizes the frame only after the title and help text are set, so its preferred size includes
    // them.
    pack();
  }

  @Override
  protected void initComponents()
  {
    txtObustave = SwingUtil.createSelectAllTextField(60, true, 4);
    txtObustave.addFocusListener(new ProveraUnosaListener(this));
    txtObustave.setDocument(new NumberDocument(6));
    txtObustaveNaziv = SwingUtil.createReadOnlyTextField(300);
    txtObustave.addFocusListener(new NazivPoKljucuListener(txtObustave, txtObustaveNaziv, "OBUSTAVE",
    	    "SIFRA", "NAZIV", "SIFRAP",new Integer(Procedure.sifra_preduzeca)));
    txtObustave.addKeyListener(KeyListeners.browseObustave(txtObustave, application));
    txtOrg = SwingUtil.createSelectAllTextField(60,true,4);
    txtOrg.addFocusListener(new ProveraUnosaListener(this));
    txtOrg.setDocument(new NumberDocument(3));
    txtOrgNaziv = SwingUtil.createReadOnlyTextField(300);
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg,txtOrgNaziv,"ORG",
    			"SIFRA", "NAZIV", "SIFRAP",new Integer(Procedure.sifra_preduzeca)));
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg,application)); 
    txtRadnik = SwingUtil.createSelectAllTextField(60,true,4);
    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    txtRadnik.setDocument(new NumberDocument(6));
    txtRadnikNaziv = SwingUtil.createReadOnlyTextField(300);
    // The worker's display name is built in SQL from IME, OTAC and PREZIME joined by spaces, and
    // aliased as NAZIV.
    txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik,txtRadnikNaziv,"RADNICI",
		"SIFRA","concat_ws(' ',IME,OTAC,PREZIME)NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca))); 
    txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
    txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 4);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());
    txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 4);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());
  }

  @Override
  protected void layoutComponentsEast(Container aContainer)
  {
    // One row per report; the report name IzvRadnikaObustava is the one printPressed tests to
    // switch grouping and ordering.
    JPanel content = createGridPane(2, 1);
    content.add(createButton(new IzvStampaPodatakaAction(this,
      "Po obustavama i radnicima", "IzvObustavaRadnik")));
    content.add(createButton(new IzvStampaPodatakaAction(this,
	  "Po radnicima i obustavama", "IzvRadnikaObustava")));
    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsNorth(Container aContainer)
  {
  }

  @Override
  protected void layoutComponentsSouth(Container aContainer)
  {
  }

  @Override
  protected void layoutComponentsWest(Container aContainer)
  {
    // Five grid rows are reserved, but only four are filled: deduction, org, worker and the date
    // pair.
    JPanel content = createGridPane(5,1);
    // The first createFlowPane result is replaced at once; each row gets a fresh pane before it is
    // filled.
    JPanel row = createFlowPane();
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Obustava: ", 81));
    row.add(txtObustave);
    row.add(txtObustaveNaziv);
    content.add(row);
    row = createFlowPane();
    // The label text depends on the Dodatak flag, matching the help and error texts in
    // unosIspravanDo.
    row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org: ", 81));
    row.add(txtOrg);
    row.add(txtOrgNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik: ", 81));
    row.add(txtRadnik);
    row.add(txtRadnikNaziv);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od ", 81));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Datum do ", 81));
    row.add(txtDatumDo);
    content.add(row);
    aContainer.add(content);
  }
  
  /**
   * Refreshes the cached filter values from the text fields; empty or non-numeric codes become 0,
   * meaning no filter. A date that Util.strToDate returns as null is treated as missing by the
   * validation.
   */
  public void saEkrana()
  {
    obustava = NumberUtil.strToIntDef(txtObustave.getText().trim(), 0);
    radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
    org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
  }
  
  /**
   * Validates the fields in screen order up to aControl. When aControl is a field, its hint is
   * shown and true is returned before that field and the later ones are checked. For example, with
   * aControl == txtOrg only the deduction is checked and obustavaid resolved, while org and worker
   * keep their previous ids. Any other control, such as a print button, runs every check and
   * requires both dates.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    boolean result;
    saEkrana();
    if (aControl == txtObustave)
    {
      txtPomoc.setText("NAPOMENA: Unesite šifru obustave za koga želite " +
		       Nazivi.izvještaj(false) + ". Preskočite ovo polje ako želite da vidite " +
		       Nazivi.izvještaj(false) + " za sve kredite.");
      return true;
    }
    else if (obustava != 0 && txtObustaveNaziv.getText().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this,"Ne postoji obustava pod unesenom šifrom !");
      SwingUtil.setFocusTo(txtObustave, true);
      return false;
    }
    else {
    	// Looks up the code within the current company; if no row comes back the id stays 0, so
    	// printPressed leaves out the deduction filter.
    	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",obustava);
        CursorTableModel rs = readTab("obustave");
        result = rs.isEmpty() ? false : true;
        obustavaid = result ? rs.getIntAtCol("ID") : 0;
    }	
    if (aControl == txtOrg) {
     	if (Dodatak.vodovod_bijeljina())
     		txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) + 
     				". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve sektore.");
     	else txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false) + 
     			". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
     	return true;
    }
    else if (org != 0 && txtOrgNaziv.getText().length() == 0) {
     	SwingUtil.prikaziNeispravanUnos(this,Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
      	SwingUtil.setFocusTo(txtOrg, true);
      	return false;
    }
    else {
     	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA",org);
	    CursorTableModel rs = readTab("org");
	    result = rs.isEmpty() ? false : true;
	    orgid = result ? rs.getIntAtCol("ID") : 0;
    }
    if (aControl == txtRadnik) {
     	txtPomoc.setText("NAPOMENA: Unesite radnika za koga želite " + Nazivi.izvještaj(false) + 
     			". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve radnike.");
     	return true;
    }
    else if (radnik != 0 && txtRadnikNaziv.getText().length() == 0) {
     	SwingUtil.prikaziNeispravanUnos(this,"Ne postoji radnik pod unesenom šifrom !");
      	SwingUtil.setFocusTo(txtRadnik, true);
      	return false;
    }
    else {
     	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	    dodajUslov("SIFRA",radnik);
	    // Unlike the two lookups above, the worker's id is read with findCol on the ID column
	    // only.
	    CursorTableModel rs = findCol("radnici", "ID");
	    result = rs.isEmpty() ? false : true;
	    radnikid = result ? rs.getIntAtCol("ID") : 0;
    }
    if (aControl == txtDatumOd) {
      	txtPomoc.setText("NAPOMENA: Unesite početni datum za koji želite " + Nazivi.izvještaj(false) + ".");
     	return true;
    }
    else if (datumOd == null) {
      	SwingUtil.prikaziNeispravanUnos(this,"Unesite datum ");
      	SwingUtil.setFocusTo(txtDatumOd, true);
      	return false;
    }
    if (aControl == txtDatumDo) {
      	txtPomoc.setText("NAPOMENA: Unesite krajnji datum za koji želite " + Nazivi.izvještaj(false) + ".");
     	return true;
    }
    else if (datumDo == null) {
      	SwingUtil.prikaziNeispravanUnos(this,"Unesite datum ");
      	SwingUtil.setFocusTo(txtDatumDo, true);
      	return false;
    }
    else if (aControl == txtRbob) {
      return true;
    }
    else if (aControl == txtJmbg)
       return true;
    else
      return true;
  }
  
  @Override
  public void printPressed(Component aControl, String aName, String aReport)
  {
	// The same check refreshes datumOd and datumDo and the three ids, so both dates are non-null
	// from here on.
	if (!unosIspravanDo(aControl))
      return;
	int mesec_od = datumOd.getMonth() + 1;
    int mesec_do = datumDo.getMonth() + 1;
    // getYear() counts from 1900, so adding 1900 gives the calendar year. The query filters on
    // year and month together, from datumOd to datumDo.
    int rpt_godina = datumOd.getYear() + 1900;
    // Report parameters for the report layout, separate from the positional SQL parameters
    // collected in params.
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("mesec_od", datumOd.getMonth() + 1);
    paramsMap.put("mesec_do",datumDo.getMonth() + 1);
    paramsMap.put("godina_od",datumOd.getYear() + 1900);
    paramsMap.put("godina_do",datumDo.getYear() + 1900);
    paramsMap.put("mesec", mesec);
    paramsMap.put("godina", godina);
    paramsMap.put("rpt_rbob", 0);
    // The unit caption is sent only when an org code was entered; otherwise org_jed is an empty
    // string.
    String unit = Dodatak.vodovod_bijeljina() ? "SEKTOR: " + org + " - " +  txtOrgNaziv.getText().trim() 
		   : "ORG. JED.: " + org + " - " + txtOrgNaziv.getText().trim();
    paramsMap.put("org_jed", org != 0 ? unit : "");
    ArrayList<Object> params = new ArrayList<Object>();
    // By default rows are summed per deduction and worker. For IzvRadnikaObustava they are summed
    // per worker only and ordered by worker code.
    String groupBy = " GROUP BY OB.SIFRA,R.SIFRA ";
    String orderBy = " ORDER BY OB.SIFRA,R.SIFRA";
    if (aReport.equalsIgnoreCase("IzvRadnikaObustava"))
      orderBy = " ORDER BY R.SIFRA ";
    	if(aReport.equalsIgnoreCase("IzvRadnikaObustava"))
    		groupBy = " GROUP BY R.SIFRA ";
    StampaDialog sd = new StampaDialog(application.getMainFrame(),aReport,aName);
    // Nothing is generated when the dialog is cancelled.
    if (!sd.execute())
      return;
    // The report title comes from what the user entered in the dialog.
    paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
    // The order here must match the ? placeholders in the SQL: company, start year and month,
    // end year and month. Then come worker, org and deduction, each only when its id is non-zero, in the same
    // order as the optional AND clauses.
    params.add(Procedure.sifra_preduzeca);
    // Year and month are packed as year*100 + month, so month 11 of year Y gives Y*100 + 11. That
    // value sorts after Y*100 + 9 and before (Y+1)*100 + 1, which makes the range test a plain
    // numeric comparison.
    params.add(rpt_godina * 100 + mesec_od);
    params.add((datumDo.getYear() + 1900) * 100 + mesec_do);
    if (radnikid != 0) params.add(radnikid);
    if(orgid != 0)
    	params.add(orgid);
    if(obustavaid != 0)
    	params.add(obustavaid);
    // Left joins keep every obr_obus row even if its related rows are missing. The worker filter
    // uses O.RADNIKID from the payroll row, while the org filter uses R.ORGID, the worker's own
    // org, not the org stored on obracun.
    String sql = "SELECT M.GODINA,M.MESEC,sum(OBR_OB.IZNOS)IZNOS,(OB.SIFRA)OBUSTAVA,R.SIFRA,R.PREZIME,R.OTAC,R.IME,(OBR_OB.PROCENAT)PROCENAT,"+
    "(OB.NAZIV)NAZ_OBUSTAVA,(OB.ZIRORAC)ZIRORAC,OBR_OB.ZIRORACUN " + 
    	" FROM obr_obus OBR_OB LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID " + 
    	" LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID " + 
    	" LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID" + 
    	" LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID" +
		" LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID WHERE M.SIFRAP=? "+
		" AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?" + 
    	(radnikid != 0 ? " AND O.RADNIKID=? " : "") +  
		(orgid != 0 ? " AND R.ORGID=? " : "") +
		(obustavaid != 0 ? " AND OBR_OB.OBUSTAVAID=? " : "") + groupBy + orderBy;
    // Runs the report with the SQL, its positional parameters and the layout parameters, and
    // passes on the dialog's printer choices.
    new PokreniReport(aReport, sql, params, paramsMap, application,
    		sd.naStampac, sd.stampacOpciono);
  }
}
