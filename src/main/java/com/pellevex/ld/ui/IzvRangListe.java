/*
 * Builds a filter form for salary rank-list reports and, when a report button is pressed, queries
 * the payroll calculation for one month and hands the rows to a printable report. Leaving a field
 * triggers unosIspravanDo through its focus listener. That method re-reads every input with
 * saEkrana, validates the fields in screen order up to the one just entered, and turns entered
 * codes into database ids (isplataid, orgid, rjid, odjeljenjeid, radnikid). printPressed validates
 * again, chooses the amount expression and sort order for the report, and builds one of three SQL
 * shapes. Its placeholders are filled from a parameter list assembled in the same order. Before
 * configureTable sizes the grid and PripremiReport receives the rows, it may fill per-row hours or
 * years of service and it totals the amount column.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The grid tblSpisak, its model pom_kartica, paramsMap, report and naslov are not declared here;
 * they come from the superclass chain, and this class replaces or fills them on every print.
 */
public class IzvRangListe extends IzvjestajMrezaFrame
{

  public IzvRangListe(Application application)
  {
    // txtGodina is used a few lines below without being created here, so the components must
    // already exist once the superclass constructor returns.
    super(application);
     setTitle("Rang liste");
    
     // Starts with an empty model so the grid has something to show before the first report is
     // run; each print replaces it.
     pom_kartica=new CursorTableModel();
    this.tblSpisak.setModel(this.pom_kartica);
    // Pre-fills the year with the company year from Procedure, so the mandatory year check passes
    // without typing.
    this.txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
    this.txtBruto.setText("DA");
    pack();
  }

  /**
   * These fields have initializers, and Java runs those after super() returns, so they always
   * start at 0 no matter what happened during superclass construction.
   */
  private int godina = 0;
  private int mesec = 0;
  /**
   * Read from txtRbob even when that field is not laid out; it is then normally 0, and the month
   * lookup and every report query still filter on M.RBOB with it.
   */
  private int rbob = 0;
  private int isplata = 0;
  private int opstina = 0;
  private int org = 0;
  private int rj = 0;
  private int radnik = 0;
  private int odjeljenje = 0;
  /**
   * Filled only when Dodatak.vodovod_bijeljina() is on; otherwise it stays 0 and adds no condition
   * or parameter.
   */
  private int odjeljenjeid = 0;
  private Date datum = null;
  private JRadioButton radioSifra;
  private JRadioButton radioPrezime;
  /**
   * Ids resolved from the entered codes during validation. A value of 0 means no filter: each
   * non-zero id adds both a placeholder to the WHERE clause and a parameter, in the same position.
   */
  private int isplataid = 0;
  private int orgid = 0;
  private int rjid = 0;
  private int radnikid = 0;
  /**
   * Amount bounds for the HAVING clause; 0 means that bound is not applied, so a bound of exactly
   * 0 cannot be requested.
   */
  private double iznosOd = 0;
  private double iznosDo = 0;
  /**
   * Days in the report month, set by SetBrojDana and used to build the month's last day when
   * service years are computed.
   */
  private int proc_broj_dana_u_mesecu = 0;

  /**
   * No initializers on the component fields: an initializer here, even "= null", would run after
   * super() and wipe components the constructor already relies on.
   */
  private JTextField txtOdje_naziv;
  private JTextField txtOdjeljenje;
  private JTextField txtGodina;
  private JTextField txtMesec;
  private JTextField txtRbob;
  private JTextField txtIsplata;
  private JTextField txtOpstina;
  private JTextField txtOrg;
  private JTextField txtRj;
  private JTextField txtRadnik;
  private JTextField txtBruto;
  private JTextField txtMesec_naziv;
  private JTextField txtIsplata_naziv;
  private JTextField txtOpstina_naziv;
  private JTextField txtOrg_naziv;
  private JTextField txtRj_naziv;
  private JTextField txtIznosOd;
  private JTextField txtIznosDo;
  private JTextField txtRadnik_naziv;
  private JTextField txtPomoc;
  private JTextField txtRadiFokusa;
  /**
   * Spacer labels and the Ukupno label in the totals row; printPressed toggles their visibility so
   * the totals line up with the grid's columns for each report.
   */
  JLabel labelSumUkupno;
  JLabel popunaProstora;
  JLabel popunaProstoraOrg;
  JLabel popunaProstoraSatiPrva;
  JLabel popunaProstoraSatiDruga;
  /**
   * Read-only totals; which of the three is shown and filled depends on the report, as set in
   * printPressed.
   */
  private JTextField txtSumUkupno;
  private JTextField txtSumIznosPlate;
  private JTextField txtSumTopliObrokRegres;

  private static final long serialVersionUID = 1L;

  /**
   * Creates every input field. Each editable field gets a ProveraUnosaListener, so leaving it runs
   * unosIspravanDo with that field. Code fields also get a NazivPoKljucuListener, which writes the
   * matching name into the paired read-only field, and a key listener that opens a browse list.
   */
  protected void initComponents()
  {
    txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
    txtGodina.addFocusListener(new ProveraUnosaListener(this));
    txtGodina.setDocument(new NumberDocument(4));
    txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
    txtMesec.addFocusListener(new ProveraUnosaListener(this));
    txtMesec.setDocument(new NumberDocument(2));
    // With Opcije.verzija "S" the month row also holds the Rbob label (52) and field (60); the
    // name field shrinks from 263 to 150, freeing 113, so the row keeps about the same width.
    txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 150 : 263);
    txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
    txtRbob.addFocusListener(new ProveraUnosaListener(this));
    txtRbob.setDocument(new NumberDocument(2));
    txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
    txtIsplata.addFocusListener(new ProveraUnosaListener(this));
    txtIsplata.setDocument(new NumberDocument(3));
    txtIsplata_naziv = SwingUtil.createReadOnlyTextField(380);
    // The name lookup is restricted by SIFRAP to the current company; the opstina lookup below has
    // no such restriction.
    txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv, "ISPLATA", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
    txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));
    txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
    txtOpstina.addFocusListener(new ProveraUnosaListener(this));
    txtOpstina.setDocument(new NumberDocument(3));
    txtOpstina_naziv = SwingUtil.createReadOnlyTextField(380);
    txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
    txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));
    txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
    txtOrg.setDocument(new NumberDocument(3));
    txtOrg_naziv = SwingUtil.createReadOnlyTextField(380);
    txtOrg.addFocusListener(new ProveraUnosaListener(this));
    txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
    txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
    txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
    txtRj.setDocument(new NumberDocument(3));
    txtRj_naziv = SwingUtil.createReadOnlyTextField(380);
    txtRj.addFocusListener(new ProveraUnosaListener(this));
    txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
    txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

    // txtOdjeljenje and txtOdje_naziv exist only under this flag, so every use of them elsewhere
    // is guarded by the same check to avoid a null field.
    if (Dodatak.vodovod_bijeljina())
    {
      txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
      txtOdjeljenje.setDocument(new NumberDocument(3));
      txtOdje_naziv = SwingUtil.createReadOnlyTextField(250);
      txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
      txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV", "SIFRAP", new Integer(Procedure.sifra_preduzeca)));
      txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
    }
    
    txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    txtRadnik.setDocument(new NumberDocument(6));
    // The worker's name is not filled by a name listener; unosIspravanDo reads the radnici row and
    // writes prezime, otac and ime itself.
    txtRadnik_naziv = SwingUtil.createReadOnlyTextField(380);
    txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
    txtIznosOd = SwingUtil.createSelectAllTextField(75, true, 4);
    txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
    // Amount fields accept decimals, unlike the other numeric fields; they are parsed with
    // strToDoubleDef in saEkrana.
    txtIznosOd.setDocument(new NumberDocument(6, 2));
    txtIznosDo = SwingUtil.createSelectAllTextField(75, true, 4);
    txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
    txtIznosDo.setDocument(new NumberDocument(6, 2));
    txtBruto = SwingUtil.createSelectAllTextField(30, true);
    txtBruto.setDocument(new SelectOneDocument(new String[]
                                               {
                                                   "DA"
                                               }, true));
    txtBruto.addFocusListener(new ProveraUnosaListener(this));
    radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
    radioPrezime = SwingUtil.createJRadioButton("Po nazivu", false);

    // Red-on-white read-only fields with differing widths, sized to sit under the amount columns
    // of the grid.
    txtSumUkupno = SwingUtil.createReadOnlyTextField(98, 20, 12, 4, Color.red, Color.white);
    txtSumIznosPlate = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
    txtSumTopliObrokRegres = SwingUtil.createReadOnlyTextField(70, 20, 12, 4, Color.red, Color.white);

    // Zero-width field placed last in the amount row; when focus reaches it, validation runs
    // through every field and the help text is cleared.
    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    txtPomoc = SwingUtil.createReadOnlyTextField(876);
    // The help line at the bottom is rewritten by unosIspravanDo with a hint for whichever field
    // gains focus.
    txtPomoc.setText("NAPOMENA: Unesite godinu za koju zelite " + Nazivi.izvještaj(false) + ". Obavezan unos godine!");
    

  }

  /**
   * Any action event routed here only validates the year and month, stopping at txtMesec.
   */
  public void actionPerformed(ActionEvent e)
  {
    unosIspravanDo(txtMesec);
  }

  /**
   * Report buttons; the third argument is the report key handled by printPressed. Two buttons
   * share IzvRangListaBezOdbitaka and are told apart only by their caption, which printPressed
   * compares to choose the net amount.
   */
  protected void layoutComponentsEast(Container container)
  {
    JPanel content = createBorderPane();
    JPanel listaIstok = createGridPane(0, 1);
    listaIstok.add(createButton(new DoActionMreza(this, "Rang lista sa odbicima", "IzvRangListaSaOdbicima")));
    listaIstok.add(createButton(new DoActionMreza(this, "Rang lista bez odbitaka/org", "IzvRangListaBezOdbitakaOrg")));
    listaIstok.add(createButton(new DoActionMreza(this, "Rang lista bez odbitaka", "IzvRangListaBezOdbitaka")));
    listaIstok.add(createButton(new DoActionMreza(this, "Rang lista bez odbitaka - neto", "IzvRangListaBezOdbitaka")));
    listaIstok.add(createButton(new DoActionMreza(this, "Rang lista sa satima", "IzvRangListaSaSatima")));
    listaIstok.add(createButton(new DoActionMreza(this, "Radnici-neto po satima", "IzvSpisakNeto")));

    content.add(listaIstok, BorderLayout.EAST);
    container.add(content);
  }

  protected void layoutComponentsWest(Container container)
  {
    JPanel panelOsnovni = createBorderPane();
    JPanel panelRadioDugmad = createBorderPane();
    ArrayList<JRadioButton> radioDugmad = new ArrayList<JRadioButton>();
    radioDugmad.add(radioSifra);
    radioDugmad.add(radioPrezime);
    // Groups the two ordering radio buttons into one pane, two rows by one column.
    panelRadioDugmad.add(SwingUtil.createRadioGroupPane(radioDugmad, 2, 1), BorderLayout.CENTER);
    panelOsnovni.add(panelRadioDugmad, BorderLayout.WEST);
    container.add(panelOsnovni);
  }

  /**
   * Rows are laid out in the same order in which unosIspravanDo validates the fields, so tabbing
   * down the form checks each field before the next.
   */
  protected void layoutComponentsCenter(Container container)
  {
    JPanel panelOsnovni = createBorderPane();
    JPanel panelTxt = createGridPane(0, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Godina: ", 90));
    row.add(txtGodina);
    row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 54));
    row.add(txtMesec);
    // Rbob is shown only for verzija "S", the same case in which unosIspravanDo demands a non-zero
    // rbob.
    if (Opcije.verzija.equalsIgnoreCase("S"))
    {
      row.add(SwingUtil.createJLabel("Rbob:", 52));
      row.add(txtRbob);
    }
    row.add(txtMesec_naziv);
    panelTxt.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Način isplate: ", 90));
    row.add(txtIsplata);
    row.add(txtIsplata_naziv);
    panelTxt.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Opština: ", 90));
    row.add(txtOpstina);
    row.add(txtOpstina_naziv);
    panelTxt.add(row);
    row = createFlowPane();
    // The same field is captioned Sektor or Org, and Služba or Rj, depending on
    // Dodatak.vodovod_bijeljina(); messages and report labels follow the same switch.
    row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org: ", 90));
    row.add(txtOrg);
    row.add(txtOrg_naziv);
    panelTxt.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj: ", 90));
    row.add(txtRj);
    row.add(txtRj_naziv);
    panelTxt.add(row);
    if (Dodatak.vodovod_bijeljina())
    {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Odjeljenje:", 90));
      row.add(txtOdjeljenje);
      row.add(txtOdje_naziv);
      panelTxt.add(row);
    }

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik: ", 90));
    row.add(txtRadnik);
    row.add(txtRadnik_naziv);
    panelTxt.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos od:", 90));
    row.add(txtIznosOd);
    row.add(SwingUtil.createJLabel("Do:", 41));
    row.add(txtIznosDo);
    row.add(txtRadiFokusa);
    panelTxt.add(row);
    panelOsnovni.add(panelTxt, BorderLayout.CENTER);
    container.add(panelOsnovni);
  }

  /**
   * Two-row pane: the printer button with the totals on top, the help text below.
   */
  protected void layoutComponentsSaldo(Container container)
  {
    JPanel panelPomocSaldo = createGridPane(2, 1);
    JPanel row = createFlowPane();
    row.add(createButton(new StampacAction(this, "Štampač", txtMesec)));
    labelSumUkupno = SwingUtil.createJLabel("Ukupno:", 80, 12, Color.red);

    
    // Spacer widths push the totals to the right column position: popunaProstora for the plain
    // lists, popunaProstoraOrg for the org list with three totals, and the two Sati spacers around
    // txtSumUkupno for the hours list.
    popunaProstora = SwingUtil.createJLabel("", 590, 12, Color.red);
    popunaProstoraOrg = SwingUtil.createJLabel("", 418, 12, Color.red);
    popunaProstoraSatiPrva = SwingUtil.createJLabel("", 470, 12, Color.red);
    popunaProstoraSatiDruga = SwingUtil.createJLabel("", 118, 12, Color.red);
    row.add(popunaProstora);
    row.add(popunaProstoraOrg);
    row.add(popunaProstoraSatiPrva);
    row.add(labelSumUkupno);
    row.add(txtSumIznosPlate);
    row.add(txtSumTopliObrokRegres);
    row.add(txtSumUkupno);
    row.add(popunaProstoraSatiDruga);
    
    
    row.add(SwingUtil.createJLabel("", 10, 16, Color.red));
     // The initial visibility matches the layout printPressed sets for IzvRangListaSaOdbicima,
     // IzvRangListaBezOdbitaka and IzvSpisakNeto: one spacer, the label and the salary total.
     popunaProstora.setVisible(true);
     popunaProstoraOrg.setVisible(false);
     popunaProstoraSatiPrva.setVisible(false);
     popunaProstoraSatiDruga.setVisible(false);
      labelSumUkupno.setVisible(true);
    txtSumIznosPlate.setVisible(true);
    txtSumTopliObrokRegres.setVisible(false);
    txtSumUkupno.setVisible(false);
    
    

    panelPomocSaldo.add(row);
    row = createFlowPane();
    row.add(txtPomoc);
    panelPomocSaldo.add(row);
    container.add(panelPomocSaldo);
  }

  /**
   * Copies all inputs into the int and double fields after trimming, with 0 as the fallback value,
   * so blank filters become 0 and later mean "no filter".
   */
  public void saEkrana()
  {
    godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
    mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
    isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
    opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
    org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
    rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
    // Guarded because txtOdjeljenje is only created under this flag.
    if (Dodatak.vodovod_bijeljina())
       odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
    
    iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0);
    iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0);
    radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
  }

  /**
   * Checks the fields in screen order and stops at aControl: when aControl is a given field,
   * everything before it has been checked and the method returns true, usually after putting a
   * hint for that field in txtPomoc. Lookups done on the way also set isplataid, orgid, rjid,
   * odjeljenjeid, radnikid and the month and worker names. A failure shows a message, moves focus
   * back to the bad field and returns false.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    saEkrana();
 
      if (aControl == txtGodina)
      {
        txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite " + Nazivi.izvještaj(false) + ". Godina mora biti četvorocifreni broj! Obavezan unos godine!");
        return true;
      }
      // Only the text length is checked, so "123" is rejected and any four-digit year passes.
      if (txtGodina.getText().length() < 4)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
        SwingUtil.setFocusTo(txtGodina, true);
        return false;
      }
      if (aControl == txtMesec)
      {
        txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " za koji želite " + Nazivi.izvještaj(false) + ". Unos " + Nazivi.mjeseca(false) + " je obavezan!");
        return true;
      }

      // An empty or zero month is reported separately from an out-of-range month, which falls to
      // the message at the end of the method.
      if (mesec == 0) 
	   {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
        SwingUtil.setFocusTo(txtMesec, true);
        return false;
	   }
	   // A month of 1 to 12 continues with the remaining checks; for example 13 skips this block
	   // and ends at the range message.
	   if (mesec >= 1 && mesec <= 12)
	   {
	    if (aControl == txtRbob)
	    {
	      return true;
	    }
	    // Rbob is mandatory only in verzija "S", where its field is visible.
	    if ( (rbob == 0) && (Opcije.verzija.equalsIgnoreCase("S")))
	    {
	      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obra\u010duna!");
	      SwingUtil.setFocusTo(txtRbob, true);
	      return false;
	    }
        // The company condition on the month lookup is added only when Opcije.mesecpred is set.
        // The conditions queued with dodajUslov feed the following readTab or findCol call.
        if (Opcije.mesecpred) 
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          dodajUslov("GODINA", godina);
          dodajUslov("MESEC", mesec);
          dodajUslov("RBOB", rbob);
          CursorTableModel rs = readTab("mesec");
          boolean result = !rs.isEmpty();
          txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
        // An empty month name means no mesec row matched year, month and rbob, so that month has
        // not been opened and the report cannot run.
        if (txtMesec_naziv.getText().length() == 0)
        {
          SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
          SwingUtil.setFocusTo(txtMesec, true);
          return false;
	      }
    	  if (aControl == txtIsplata)
    	  {
            txtPomoc.setText("NAPOMENA: Unesite vrstu isplate za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve isplate.");
            return true;
    	  }
        // The name field is filled by the NazivPoKljucuListener; a non-zero code with an empty
        // name means no isplata row has that code. A zero code skips the check and means all
        // payment types.
        if (isplata != 0 && txtIsplata_naziv.getText().length() == 0)
        {
           SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtIsplata, true);
         return false;
        }
        // Resolves the payment code to its row id for the report filter; when nothing matches,
        // isplataid stays 0 and no payment filter is applied.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", isplata);
        rs = findCol("isplata", "ID");
        result = !rs.isEmpty();
        isplataid = result ? rs.getIntAtCol("ID") : 0;
    	  if (aControl == txtOpstina)
    	  {
            txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve opštine.");
            return true;
    	  }
      // The municipality is not turned into an id; the report queries compare its code directly
      // with R.OPSTINA.
      if (opstina != 0 && txtOpstina_naziv.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtOpstina, true);
         return false;
        }
        if (aControl == txtOrg)
        {
           if (Dodatak.vodovod_bijeljina())
    	     txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve sektore.");
    	   else
    	     txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
    	  return true;
    	  } 
      if (org != 0 && txtOrg_naziv.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtOrg, true);
         return false;
       }
      // orgid is resolved before the Rj field is handled because the Rj browse list and lookup can
      // depend on it.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", org);
      rs = findCol("org", "ID");
      result = !rs.isEmpty();
      orgid = result ? rs.getIntAtCol("ID") : 0;
      if (aControl == txtRj)
      {
        // Rebinds the Rj browse list to the resolved org, so pressing the browse key lists only
        // units of that org.
        KeyListeners.poveziBrowseRj(txtRj, application, orgid);
        // With OPCIJA_BOLNICA the name listener is replaced by one keyed on ORGID, so Rj codes are
        // matched within the chosen org rather than within the company.
        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
          NazivPoKljucuListener.razvezi(txtRj);
          NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
        }

        if (Dodatak.vodovod_bijeljina())
    		txtPomoc.setText("NAPOMENA: Unesite službu za koju želite izvještaj. Preskočite ovo polje u slučaju da želite izvještaj za sve službe.");
    	  else
    	    txtPomoc.setText("NAPOMENA: Unesite radnu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve radne jedinice.");	  
    	  return true;
      }
      if (rj != 0 && txtRj_naziv.getText().length() == 0)
      {
         SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
         SwingUtil.setFocusTo(txtRj, true);
         return false;
       }
      // Uses the same scoping as the name listener above: ORGID under OPCIJA_BOLNICA, otherwise
      // the company code.
      if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
        dodajUslov("ORGID", orgid);
      } else {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", rj);


       rs = findCol("rj", "ID");
      result = !rs.isEmpty();
      rjid = result ? rs.getIntAtCol("ID") : 0;

       if (Dodatak.vodovod_bijeljina())
     {
        // The department field returns without a hint, unlike the other fields.
        if (aControl == txtOdjeljenje)
         return true;
        
        // A non-zero department code with no name found fails; 0 means all departments and leaves
        // odjeljenjeid at 0.
        if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0)
        {
          SwingUtil.prikaziNeispravanUnos(this, "Ne postoji odjeljenje pod tom šifrom!");
          SwingUtil.setFocusTo(txtOdjeljenje, true);
          return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", odjeljenje);
         rs = readTab("odjeljenje");
         result = !rs.isEmpty();
         odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;

     }
      
     if (aControl == txtRadnik)
     {
        txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve radnike.");
        return true;
     }

      // The worker lookup runs for every validation that gets this far, also with code 0, and
      // refreshes radnikid and the shown name each time.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", radnik);
      rs = readTab("radnici");
      result = !rs.isEmpty();
      radnikid = result ? rs.getIntAtCol("ID") : 0;
      String ime = result ? rs.getStringAtCol("IME") : "";
      String prezime = result ? rs.getStringAtCol("PREZIME") : "";
      String otac = result ? rs.getStringAtCol("OTAC") : "";
     // Only a non-zero code without a matching row is an error; code 0 without a row leaves
     // radnikid 0, meaning all workers.
     if (radnik != 0 && result == false)
     {
        txtRadnik_naziv.setText("");
        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
        SwingUtil.setFocusTo(txtRadnik, true);
        return false;
     }
        // The name is written as prezime, otac, ime; with no row it holds just the two separating
        // spaces.
        txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
     SystemOut.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
     // The amount bounds need no lookup, so reaching either field or the focus sink needs nothing
     // beyond the checks above.
     if (aControl == txtIznosOd)
     {
         return true;
     }
     if (aControl == txtIznosDo)
     {
         return true;
     }
     if (aControl == txtRadiFokusa)
     {
        txtPomoc.setText("");
         return true;
     }

      // Reached when aControl is none of the form fields, for example the control passed from
      // printPressed, after every check has passed.
      return true;
    }
      // Month outside 1 to 12.
      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
	  SwingUtil.setFocusTo(txtMesec, true);  
	  return false;
  

  }
  

  /**
   * Runs one report: validates the whole form, adapts the totals row, builds the SQL and its
   * parameters for aReport, fills the grid and totals, prepares the report with paramsMap, and
   * then defers to the superclass.
   */
  public void printPressed(Component aControl,String aName,String aReport)
  {
    // The control is tinted green before validation; a failed validation returns with the tint
    // left on.
    onShow();
    aControl.setForeground(Color.green);
    SystemOut.println("PRINT !");
    if (!unosIspravanDo(aControl))
      return;
    SystemOut.println("PRINT OK");


    // Visibility sets for the totals row. Each report key selects exactly one spacer layout and
    // the total fields it fills below.
    if (aReport.equalsIgnoreCase("IzvRangListaBezOdbitaka") || aReport.equalsIgnoreCase("IzvRangListaSaOdbicima") || aReport.equalsIgnoreCase("IzvSpisakNeto"))
    {
      popunaProstora.setVisible(true);
      popunaProstoraOrg.setVisible(false);
      popunaProstoraSatiPrva.setVisible(false);
       popunaProstoraSatiDruga.setVisible(false);

       labelSumUkupno.setVisible(true);
       txtSumIznosPlate.setVisible(true);
       txtSumTopliObrokRegres.setVisible(false);
       txtSumUkupno.setVisible(false);

    }
    if (aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg"))
    {
      popunaProstora.setVisible(false);
      popunaProstoraOrg.setVisible(true);
      popunaProstoraSatiPrva.setVisible(false);
      popunaProstoraSatiDruga.setVisible(false);
      SystemOut.println("aaaaaaaaaa");
       labelSumUkupno.setVisible(true);
       txtSumIznosPlate.setVisible(true);
       txtSumTopliObrokRegres.setVisible(true);
       txtSumUkupno.setVisible(true);
    }
  
    if (aReport.equalsIgnoreCase("IzvRangListaSaSatima"))
    {
      popunaProstora.setVisible(false);
      popunaProstoraOrg.setVisible(false);
      popunaProstoraSatiPrva.setVisible(true);
      popunaProstoraSatiDruga.setVisible(true);
      SystemOut.println("aaaaaaaaaa");
       labelSumUkupno.setVisible(true);
       txtSumIznosPlate.setVisible(false);
       txtSumTopliObrokRegres.setVisible(false);
       txtSumUkupno.setVisible(true);
    }
  

    // Repaints the bottom panel so the visibility changes appear before the query work starts.
    super.panelS.repaint();
    // Rebuilt on each print so values from an earlier report do not leak into the next one.
    paramsMap = new HashMap();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
    paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
    paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
    paramsMap.put("opcije_bruto", Opcije.bruto);
    paramsMap.put("verzija", Opcije.verzija);
    paramsMap.put("datum", datum);
    paramsMap.put("naziv_korisnika", aName.equalsIgnoreCase("Platne liste radnika-neto") ? Procedure.naziv_korisnika : "");
    paramsMap.put("mesec_naziv", txtMesec_naziv.getText().trim());
    paramsMap.put("mesec", mesec);
    paramsMap.put("godina", godina);
    paramsMap.put("org", org);
    paramsMap.put("org_naziv", txtOrg_naziv.getText().trim());
    paramsMap.put("rj", rj);
    paramsMap.put("rj_naziv", txtRj_naziv.getText().trim());
    // Only the neto button's caption adds the " (NETO) " suffix, since it shares the report key
    // with the plain button.
    paramsMap.put("spisak", aName.equalsIgnoreCase("Rang lista bez odbitaka - neto") ? " (NETO) " : "");
    paramsMap.put("org_label", Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org. jed:");
    paramsMap.put("rj_label", Dodatak.vodovod_bijeljina() ? "Služba: " : "RJ:");
    paramsMap.put("odjeljenje", Dodatak.vodovod_bijeljina() ? odjeljenje : 0);
    // Without the flag the value is an empty string; with the flag it is "SVE" when no department
    // was entered, otherwise the department name.
    paramsMap.put("odj_naziv", Dodatak.vodovod_bijeljina() ? odjeljenje != 0 ? txtOdje_naziv.getText().trim() : "SVE" : "");
    paramsMap.put("odj_label", Dodatak.vodovod_bijeljina() ? "Odjeljenje:" : "");
    
    // Vodovod
  	String vodovod = "";
  	// Adds a department placeholder only when an id was resolved; the matching parameter is added
  	// below under the same condition.
  	if (Dodatak.vodovod_bijeljina()) vodovod = odjeljenjeid != 0 ? " AND (R.ODJELJENJEID = ? )" : "";
  	String vodovod1 = "";
  	// vodovod1 adds the department columns to the inner select, and LEFT joins the odjeljenje
  	// table they come from; vodovod2 selects them again in the outer query, so all three must be
  	// switched together.
  	if (Dodatak.vodovod_bijeljina()) vodovod1 = "ODJ.SIFRA AS ODJELJENJE, ODJ.NAZIV AS ODJ_NAZIV,";
  	String LEFT = "";
  	if (Dodatak.vodovod_bijeljina()) LEFT = " LEFT OUTER JOIN odjeljenje as ODJ ON O.ODJELJENJEID=ODJ.ID";
  	
  	String vodovod2 = "";
  	if (Dodatak.vodovod_bijeljina()) vodovod2 = "T.ODJELJENJE,T.ODJ_NAZIV,";

    // Labele
   boolean labele = Opcija.ukljuceno(Opcija.PLATE_LABELI);
   // Signature captions are passed only when Opcija.PLATE_LABELI is on; otherwise the report gets
   // no label1 or label3 entry.
   if (labele)
   {
   		 paramsMap.put("label1", "Obračunao:");
   		 paramsMap.put("label3", "Direktor:");
   }
    
    // The order here must follow the placeholders in the SQL: company, year, month, rbob, then the
    // optional isplata, radnik, org, rj, odjeljenje and opstina, and last the amount bounds. For
    // example, with only org and iznosOd set, the list is company, year, month, rbob, orgid,
    // iznosOd.
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(new Integer(Procedure.sifra_preduzeca));
    params.add(new Integer(godina));
    params.add(new Integer(mesec));
    params.add(new Integer(rbob));
    if (isplataid != 0)
      params.add(new Integer(isplataid));
    if (radnikid != 0)
      params.add(new Integer(radnikid));
    if (orgid != 0)
      params.add(new Integer(orgid));
    if (rjid != 0)
      params.add(new Integer(rjid));
    if (Dodatak.vodovod_bijeljina() && odjeljenjeid != 0)
    	params.add(new Integer(odjeljenjeid));
    if (opstina != 0)
      params.add(new Integer(opstina));
    if (iznosOd != 0)
      params.add(new Double(iznosOd));
    if (iznosDo != 0)
      params.add(new Double(iznosDo));


    String iznosPlate = "";
    String orderBy = "";

    // HAVING is used because the bound refers to the select alias IZNOS_PLATE, which MySQL allows
    // in HAVING but not in WHERE. Examples: only iznosOd gives "HAVING IZNOS_PLATE >= ?"; both
    // give ">= ? AND IZNOS_PLATE <= ?"; only iznosDo gives "HAVING IZNOS_PLATE <= ?".
    String having = ( (iznosOd != 0) ? " HAVING IZNOS_PLATE >= ? ":"") 
                   + ( (iznosOd != 0 ) && (iznosDo != 0) ? " AND IZNOS_PLATE <= ? " : "")
                   + ( (iznosOd == 0) && (iznosDo != 0) ? " HAVING IZNOS_PLATE <= ? " : "");


    // With deductions, the ranking uses the net amount O.NETOIZNOS, highest first, with the worker
    // code breaking ties.
    if (aReport.equalsIgnoreCase("IzvRangListaSaOdbicima") )
    {
      iznosPlate = "O.NETOIZNOS";
      orderBy = "O.NETOIZNOS DESC,R.SIFRA";
    }
    if (aReport.equalsIgnoreCase("IzvRangListaBezOdbitaka") || aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg") || aReport.equalsIgnoreCase("IzvRangListaSaSatima"))
    {
      // The neto button uses O.NETONAKNAD with Opcije.bruto and O.POREZOSNOV otherwise; the other
      // button uses BRUTO minus TOPLIIZNOS with bruto and NETONAKNAD otherwise.
      if (aName.equals("Rang lista bez odbitaka - neto"))
      {
        iznosPlate = Opcije.bruto ? "(O.NETONAKNAD)" : "O.POREZOSNOV";
        orderBy = "O.POREZOSNOV DESC,R.SIFRA";
      } else
      {
        iznosPlate = Opcije.bruto ? "(O.BRUTO-O.TOPLIIZNOS)" : "O.NETONAKNAD";
        orderBy = "O.NETONAKNAD DESC,R.SIFRA";
      }
    }
    if (aReport.equalsIgnoreCase("IzvSpisakNeto"))
    {
      // For IzvSpisakNeto the orderBy string also carries a GROUP BY, so the SQL for that report
      // inserts it without its own ORDER BY keyword.
      orderBy = " GROUP BY RS.RADNIKID ORDER BY I.SIFRA";
    }

     // Sorts first by org code, so workers are ranked within each org unit.
     if (aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg"))
    {
        iznosPlate = Opcije.bruto ? "(O.BRUTO-O.TOPLIIZNOS)" : "O.NETONAKNAD";
        orderBy = "ORG.SIFRA,O.NETONAKNAD DESC,R.SIFRA";
      }

      if (aReport.equalsIgnoreCase("IzvSpisakNeto"))
      {
          iznosPlate = "O.NETONAKNAD";
          // Groups by worker so the amount column is one value per worker, then sorts by payment
          // code and worker code.
          orderBy = " GROUP BY RADNIKID ORDER BY I.SIFRA,R.SIFRA";
      }

     if (aReport.equalsIgnoreCase("IzvRangListaSaOdbicima") || aReport.equalsIgnoreCase("IzvRangListaBezOdbitaka") || aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg"))
    {
       // Derived table b sets the MySQL user variable @b to 0; the outer select increments it per
       // row, so BROJ numbers the rows 1, 2, 3 in the inner query's sort order.
       String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, "+
       "T.ORG_JEDINICA,"+
       "T.SIFRA,"+
       "T.ISPLATA,"+
       "T.PREZIME,"+
       "T.OTAC,"+
       "T.IME," +
       "T.KOEF,"+
       "T.MIN_RAD,"+
       "T.TEKUCI_RACUN,"+
       "T.IZNOS_PLATE," + (aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg") ?"T.TOPLI_OBR,T.UKUPAN_IZNOS,":"")+
       "T.GODINA,"+
       "T.MESEC,"+
       "T.RBOB,"+
       "T.ORG," +
       "T.NAZ_ISPL," +
       "T.ORG_NAZIV," +
       "T.RJ_NAZIV," +
       vodovod2+" "+
       "T.OPSTINA," +
       "T.RJ"+
       " FROM (SELECT @b:=0)b, ";
       // UKUPAN_IZNOS is the chosen amount plus the meal allowance O.TOPLIIZNOS; for example, an
       // amount of 800 and TOPLIIZNOS of 120 give 920.
       sql += "(SELECT (ORG.NAZIV) ORG_JEDINICA,M.GODINA,M.MESEC,M.RBOB,(R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG," +
       iznosPlate + " AS IZNOS_PLATE," +
       "O.KOEF,(I.SIFRA)ISPLATA,R.PREZIME,R.OTAC,R.IME,TRIM(R.PARTIJA) AS TEKUCI_RACUN," +
       "I.NAZIV AS NAZ_ISPL," +
       "ORG.NAZIV AS ORG_NAZIV, RJ.NAZIV AS RJ_NAZIV,"+vodovod1+
       " O.OPSTINA,(RJ.SIFRA)RJ,"+
       "O.MINRAD AS MIN_RAD,O.TOPLIIZNOS AS TOPLI_OBR,("+iznosPlate+"+O.TOPLIIZNOS) UKUPAN_IZNOS "+
       "FROM obracun AS O "+
       " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "+
       " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "+
       " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "+
       " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+LEFT+
       " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "+
       " WHERE M.SIFRAP=? " +
       "AND M.GODINA=? " +
       " AND M.MESEC=? " +
       " AND M.RBOB=? " +
       (isplataid != 0 ? " AND O.ISPLATAID=? " : "") +
       (radnikid != 0 ? " AND O.RADNIKID=? " : "") +
       (orgid != 0 ? " AND R.ORGID=? " : "") +
       (rjid != 0 ? " AND R.RJID=? " : "") +
       (vodovod)+ 
       (opstina != 0 ? " AND R.OPSTINA=? " : "") + having +
       " ORDER BY "+ orderBy +
       "  )T";


      // Replaces the grid model with the query result; this branch alone passes an extra statement
      // ahead of the query.
      pom_kartica=DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
      // report must be set before configureTable, which chooses column widths by it.
      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);
      configureTable();
      // The org report totals three columns, the others only the amount, matching the fields made
      // visible above.
      Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg") ? new String[]
        {
        "IZNOS_PLATE", "TOPLI_OBR", "UKUPAN_IZNOS"
        } : new String[]
        {
        "IZNOS_PLATE"
      });

      // Totals are rounded to two decimals before formatting.
      txtSumIznosPlate.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PLATE"), 2)).trim());
      
      if (aReport.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg"))
      {
        txtSumTopliObrokRegres.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("TOPLI_OBR"), 2)).trim());
        txtSumUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPAN_IZNOS"), 2)).trim());
      }
      // The report is prepared from the same model the grid shows, and only then is the superclass
      // print step run.
      PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
      super.printPressed(aControl, aName, aReport);
    }

    if (aReport.equalsIgnoreCase("IzvRangListaSaSatima"))
    {
     // Same base query as the first shape, plus placeholder columns SATI, BOL and GO set to 0 and
     // the worker id, which the loop below needs to fetch hours.
     String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, "+
           "T.ORG_JEDINICA,T.SIFRA,T.ISPLATA,T.PREZIME,T.OTAC,T.IME,T.TEKUCI_RACUN,T.IZNOS_PLATE,"+
           "T.UKUPAN_IZNOS,T.SATI,T.BOL,T.GO,T.RADNIKID,"+
           "T.GODINA,T.MESEC,T.RBOB,T.ORG,T.NAZ_ISPL,T.ORG_NAZIV,T.RJ_NAZIV,"+vodovod2+" "+
           "T.OPSTINA,"+
           "T.RJ"+
           " FROM (SELECT @b:=0)b, ";
        sql += "(SELECT (ORG.NAZIV) ORG_JEDINICA,M.GODINA,M.MESEC,M.RBOB,(R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG," +
        iznosPlate + " AS IZNOS_PLATE," +
        "O.KOEF,(I.SIFRA)ISPLATA,R.PREZIME,R.OTAC,R.IME,TRIM(R.PARTIJA) AS TEKUCI_RACUN," +
        "I.NAZIV AS NAZ_ISPL," +
        "ORG.NAZIV AS ORG_NAZIV, RJ.NAZIV AS RJ_NAZIV,"+vodovod1+
        " O.OPSTINA,(RJ.SIFRA)RJ,"+
        "O.MINRAD AS MIN_RAD,O.TOPLIIZNOS AS TOPLI_OBR,("+iznosPlate+"+O.TOPLIIZNOS) UKUPAN_IZNOS,"+
        "(0)SATI,(0)BOL,(0)GO,R.ID AS RADNIKID "+
        "FROM obracun AS O "+
        " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "+
        " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "+
        " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "+
        " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+LEFT+
        " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "+
        " WHERE M.SIFRAP=? " +
        "AND M.GODINA=? " +
        " AND M.MESEC=? " +
        " AND M.RBOB=? " +
        (isplataid != 0 ? " AND O.ISPLATAID=? " : "") +
        (radnikid != 0 ? " AND O.RADNIKID=? " : "") +
        (orgid != 0 ? " AND R.ORGID=? " : "") +
        (rjid != 0 ? " AND R.RJID=? " : "") +
        (vodovod)+
        (opstina != 0 ? " AND R.OPSTINA=? " : "") + having + 
        "ORDER BY "+orderBy+
        "  )T";
      // Uses the same parameter list, since the placeholders appear in the same order as in the
      // first shape.
      pom_kartica=DataCollector.vratiKursorZa(sql, params);

      // One extra query per row: hours for that worker and month are summed and written into the
      // zero placeholder columns.
      for (int i=0;i<pom_kartica.getRowCount();i++)
      {
       ArrayList<Object> paramsSati = new ArrayList<Object>();
       paramsSati.add(new Integer(Procedure.sifra_preduzeca));
       paramsSati.add(new Integer(pom_kartica.getIntAtCol(i,"GODINA")));
       paramsSati.add(new Integer(pom_kartica.getIntAtCol(i,"MESEC")));
       paramsSati.add(new Integer(pom_kartica.getIntAtCol(i,"RBOB")));
       paramsSati.add(new Integer(pom_kartica.getIntAtCol(i,"RADNIKID")));

       // The WHERE condition V.SAMOSTALNI='D' applies to all three sums, so BOLOVANJE and
       // GODISNJIODMOR count only hour types that also carry that flag.
       String sql_sati = "SELECT sum(IF(V.SAMOSTALNI='D',RS.BROJSATI, 0)) REDOVNI, "+
                         " sum(IF(V.BOLFIRMA ='D' OR V.BOLSIZ='D',RS.BROJSATI,0)) BOLOVANJE, "+
                         " sum(IF(V.GODODMOR ='D',RS.BROJSATI,0)) GODISNJIODMOR "+
                         " FROM radnisati AS RS LEFT OUTER JOIN vrstasati AS V ON V.SIFRA=RS.VRSTASATI "+
                         " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID=R.ID "+
                         " LEFT OUTER JOIN mesec AS M ON RS.MESECID=M.ID "+
                         " WHERE M.SIFRAP=? "+
                         " AND M.GODINA=? "+
                         " AND M.MESEC=? "+
                         " AND M.RBOB=? "+
                         " AND RS.RADNIKID=? "+
                         " AND V.SAMOSTALNI='D' "+
                         " GROUP BY R.SIFRA ";
         CursorTableModel sati=DataCollector.vratiKursorZa(sql_sati,paramsSati);
         boolean result = !sati.isEmpty();
         SystemOut.println("1111111111111111111111111111111111111111"+result);

         // Sums are rounded to whole hours; a worker with no hours rows gets 0 in all three
         // columns.
         pom_kartica.setValueAt(result?(int)Math.round(sati.getDoubleAtCol("REDOVNI")):0,i,"SATI");
         pom_kartica.setValueAt(result?(int)Math.round(sati.getDoubleAtCol("BOLOVANJE")):0,i, "BOL");
         pom_kartica.setValueAt(result?(int)Math.round(sati.getDoubleAtCol("GODISNJIODMOR")):0,i, "GO");
      }

      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report, aName);
      paramsMap.put("izv_naslov", naslov);
      configureTable();
      Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]
        {
        "IZNOS_PLATE"
      });

      // For this report the amount total goes into txtSumUkupno, the only total field made visible
      // for it.
      txtSumUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PLATE"), 2)).trim());

      PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
      super.printPressed(aControl, aName, aReport);
    }

    if (aReport.equalsIgnoreCase("IzvSpisakNeto"))
    {
      String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as BROJ, "+
                   "T.ISPLATA,T.NAZ_ISPL,T.ISPLATA_S_N,"+
                   "T.SIFRA,T.PREZIME,T.OTAC,T.IME,T.POI,T.BOD,T.STAZ,"+
                   "T.SATI1,T.SATI2,T.SATI3,T.SATI4,T.SATI5,T.SATI6,T.SATI7,"+
                   "T.SATI8,T.SATI9,T.SATI10,"+
                   "T.IZNOS_PLATE,T.RADNIKID,"+
                   "T.DATZAP,"+
                   "T.RAD_GODINA,T.RAD_MESEC,T.RAD_DAN,"+
                   "T.GODINA,T.MESEC,T.RBOB,T.ORG "+
                   "FROM (SELECT @b:=0)b, ";
      // Besides the amount, this shape selects zero placeholders SATI1 to SATI10 and STAZ, plus
      // the hire date and the earlier service (R.GODINA, R.MESEC, R.DAN) that the loop uses to
      // compute STAZ.
      sql += "(SELECT (ORG.NAZIV) ORG_JEDINICA,M.GODINA,M.MESEC,M.RBOB,(R.SIFRA) AS SIFRA,(ORG.SIFRA)ORG," +
                     iznosPlate + " AS IZNOS_PLATE," +
                     "O.KOEF,(I.SIFRA)ISPLATA,CONCAT((I.SIFRA+''),'',I.NAZIV) ISPLATA_S_N,"+
                     "R.PREZIME,R.OTAC,R.IME,CONCAT((R.SIFRA+''),TRIM(R.PREZIME),R.IME) POI,"+
                     "TRIM(R.PARTIJA) AS TEKUCI_RACUN," +
                     "I.NAZIV AS NAZ_ISPL," +
                     "ORG.NAZIV AS ORG_NAZIV, RJ.NAZIV AS RJ_NAZIV, O.OPSTINA,(RJ.SIFRA)RJ," +
                     "O.MINRAD AS MIN_RAD,O.TOPLIIZNOS AS TOPLI_OBR,("+iznosPlate+"+O.TOPLIIZNOS) UKUPAN_IZNOS,"+
                     "R.ID AS RADNIKID,"+
                     "(0)SATI1,(0)SATI2,(0)SATI3,(0)SATI4,(0)SATI5,(0)SATI6,"+
                     "(0)SATI7,(0)SATI8,(0)SATI9,(0)SATI10,(0)STAZ,R.DATZAP,"+
                     "(O.KOEF)BOD,(R.GODINA)RAD_GODINA,(R.MESEC)RAD_MESEC,(R.DAN)RAD_DAN "+
                     "FROM obracun AS O "+
                     " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID "+
                     " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID "+
                     " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID "+
                     " LEFT OUTER JOIN rj AS RJ ON R.RJID=RJ.ID "+LEFT+
                     " LEFT OUTER JOIN isplata AS I ON O.ISPLATAID=I.ID "+
                     " WHERE M.SIFRAP=? " +
                     "AND M.GODINA=? " +
                     " AND M.MESEC=? " +
                     " AND M.RBOB=? " +
                     (isplataid != 0 ? " AND O.ISPLATAID=? " : "") +
                     (radnikid != 0 ? " AND O.RADNIKID=? " : "") +
                     (orgid != 0 ? " AND R.ORGID=? " : "") +
                     (rjid != 0 ? " AND R.RJID=? " : "") +
                     (vodovod)+
                     (opstina != 0 ? " AND R.OPSTINA=? " : "") + orderBy.replaceFirst("ORDER BY",having+" ORDER BY") +
                     "  )T";

      pom_kartica=DataCollector.vratiKursorZa(sql, params);
      for (int i=0;i<pom_kartica.getRowCount();i++)
      {
         // Builds the first day of the report month as dd.MM.yyyy text, with a two-digit month;
         // SetBrojDana then stores how many days that month has.
         SetBrojDana(Util.strToDate("01."+(mesec < 10 ? ("0"+mesec) : mesec)+"."+godina));

         // staz: raniji staz (RAD_GODINA, RAD_MESEC, RAD_DAN) plus dani od datuma zaposlenja do kraja mjeseca
         int pom=(int) ((Util.strToDate(proc_broj_dana_u_mesecu+"."+(mesec < 10 ? ("0"+mesec) : mesec)+"."+godina).getTime() - pom_kartica.getDateAtCol(i, "DATZAP").getTime() ) / 1000 / 3600 / 24);
         // Earlier service counts 365 days per year and 30 per month. For example, 2 years, 6
         // months, 10 days and 400 days since hiring give 730 + 180 + 10 + 400 = 1320 days.
         int broj_danaw=pom_kartica.getIntAtCol(i, "RAD_GODINA")*365+pom_kartica.getIntAtCol(i, "RAD_MESEC")*30+pom_kartica.getIntAtCol(i, "RAD_DAN")+pom;
         // Integer division floors whole years: 1320 / 365 gives 3.
         int proc_radnik_godina=broj_danaw/365;
         pom_kartica.setValueAt(proc_radnik_godina,i,"STAZ");

         // Parameters for the hours query, taken from the row itself rather than the form.
         ArrayList<Object> paramsNeto = new ArrayList<Object>();
         paramsNeto.add(new Integer(Procedure.sifra_preduzeca));
         paramsNeto.add(new Integer(pom_kartica.getIntAtCol(i,"GODINA")));
         paramsNeto.add(new Integer(pom_kartica.getIntAtCol(i,"MESEC")));
         paramsNeto.add(new Integer(pom_kartica.getIntAtCol(i,"RBOB")));
         paramsNeto.add(new Integer(pom_kartica.getIntAtCol(i,"RADNIKID")));

       // Sums the worker's hours into ten categories by the flags on vrstasati; unlike the hours
       // list above, there is no SAMOSTALNI filter.
       String sql_sati = "SELECT sum(IF(V.REDSATI ='D',RS.BROJSATI, 0)) REDOVNI,"+
                         "   sum(IF(V.GODODMOR ='D',RS.BROJSATI, 0)) GODISNJI_ODMOR,"+
                         "   sum(IF(V.NOCRAD ='D'  ,RS.BROJSATI, 0)) NOCNI,"+
                         "   sum(IF(V.DRPRAZNIK ='D',RS.BROJSATI, 0)) DRZAVNI_PRAZNIK,"+
                         "   sum(IF(V.TRUDFIRMA ='D',RS.BROJSATI, 0)) TRUDNICKO_F,"+
                         "   sum(IF(V.TRUDSIZ ='D',RS.BROJSATI, 0)) TRUDNICKO_D,"+
                         "   sum(IF(V.PLODSUSTVO ='D',RS.BROJSATI, 0)) PLACENO_ODSUSTVO,"+
                         "   sum(IF(V.BOLFIRMA ='D',RS.BROJSATI, 0)) BOLOVANJE_F,"+
                         "   sum(IF(V.BOLSIZ ='D',RS.BROJSATI, 0)) BOLOVANJE_D,"+
                         "   sum(IF(V.NORMASAT ='D',RS.BROJSATI, 0)) OSTALO "+
                         " FROM radnisati AS RS LEFT OUTER JOIN vrstasati AS V ON V.SIFRA=RS.VRSTASATI "+
                         " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID=R.ID "+
                         " LEFT OUTER JOIN mesec AS M ON RS.MESECID=M.ID "+
                         " WHERE M.SIFRAP=? "+
                         " AND M.GODINA=? "+
                         " AND M.MESEC=? "+
                         " AND M.RBOB=? "+
                         " AND RS.RADNIKID=? "+
                         " GROUP BY R.SIFRA ";
         CursorTableModel satiNeto=DataCollector.vratiKursorZa(sql_sati,paramsNeto);
         boolean result = !satiNeto.isEmpty();
         SystemOut.println("11111111111111111111 N E T O "+result);

         // The sums land in SATI1 to SATI10 in query order; configureTable gives those columns
         // their captions. No hours rows gives 0 in all ten.
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("REDOVNI")):0,i,"SATI1");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("GODISNJI_ODMOR")):0,i,"SATI2");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("NOCNI")):0,i,"SATI3");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("DRZAVNI_PRAZNIK")):0,i,"SATI4");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("TRUDNICKO_F")):0,i,"SATI5");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("TRUDNICKO_D")):0,i,"SATI6");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("PLACENO_ODSUSTVO")):0,i,"SATI7");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("BOLOVANJE_F")):0,i,"SATI8");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("BOLOVANJE_D")):0,i,"SATI9");
         pom_kartica.setValueAt(result?(int)Math.round(satiNeto.getDoubleAtCol("OSTALO")):0,i,"SATI10");


      }
      report = aReport;
      naslov = Procedure.vratiNaslovReporta(report,aName);
      paramsMap.put("izv_naslov",naslov);
      configureTable();
      Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS_PLATE"});
      // This report's total goes into txtSumIznosPlate, which its layout above shows.
      txtSumIznosPlate.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS_PLATE"),2)).trim());
      PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
      super.printPressed(aControl, aName, aReport);
    }

  }

  /**
   * Does nothing report-specific when the model has no columns, for example the empty model from
   * the constructor; otherwise it binds the model, scales the row height by Procedure.fh and sets
   * widths by the current report. The superclass version always runs last.
   */
  protected void configureTable()
  {
    if (pom_kartica.getColumnCount() != 0)
    {
    tblSpisak.setModel(pom_kartica);
    tblSpisak.setRowHeight( (int) (25*Procedure.fh));
    // Set for every report first; the branches below may then override BROJ with other widths or
    // with zero.
    SwingUtil.setColumn(tblSpisak, "BROJ", 50, 85, 100);

    if (report.equals("IzvRangListaSaOdbicima") || report.equalsIgnoreCase("IzvRangListaBezOdbitaka"))
    {
      SwingUtil.setColumn(tblSpisak, "BROJ", 50, 85, 100);
      // Columns that are needed only by the printed report or as keys are given zero widths, so
      // they stay in the model but take no space in the grid.
      SwingUtil.setColumn(tblSpisak, "ORG_JEDINICA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SIFRA","ŠIFRA", 50, 85, 100);
      SwingUtil.setColumn(tblSpisak, "ISPLATA", 50, 85, 100);
      SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 150, 300);
      SwingUtil.setColumn(tblSpisak, "OTAC", 100, 150, 300);
      SwingUtil.setColumn(tblSpisak, "IME", 100, 150, 300);
      SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 100, 150, 300);
      SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 80, 150, 200);
      SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RBOB", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOEF", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
      if (Dodatak.vodovod_bijeljina())
      {
    	  SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
    	  SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
      }
      SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "OPSTINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);

      SwingUtil.setColumn(tblSpisak, "MIN_RAD", 0, 0, 0);
    }

    if (report.equalsIgnoreCase("IzvRangListaBezOdbitakaOrg"))
    {
      SwingUtil.setColumn(tblSpisak, "BROJ", 40, 60, 80);
      // Only in the org report is the org name a visible column, captioned SEKTOR under
      // Dodatak.vodovod_bijeljina().
      SwingUtil.setColumn(tblSpisak, "ORG_JEDINICA", Dodatak.vodovod_bijeljina() ? "SEKTOR" : "ORG_JEDINICA", 100, 150, 300);
      SwingUtil.setColumn(tblSpisak, "SIFRA","ŠIFRA", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "ISPLATA", 0,0,0);
      SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 150, 320);
      SwingUtil.setColumn(tblSpisak, "OTAC", 100, 150, 320);
      SwingUtil.setColumn(tblSpisak, "IME", 100, 150, 320);
      SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 60, 100, 200);
      SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RBOB", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "KOEF", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
      if (Dodatak.vodovod_bijeljina())
      {
    	  SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
    	  SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
      }
      SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "OPSTINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);


      SwingUtil.setColumn(tblSpisak, "MIN_RAD", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "TOPLI_OBR", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", 80, 150, 200);
    }

    if (report.equalsIgnoreCase("IzvRangListaSaSatima"))
    {
      SwingUtil.setColumn(tblSpisak, "BROJ", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "ORG_JEDINICA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "ISPLATA", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "PREZIME", 100, 200, 400);
      SwingUtil.setColumn(tblSpisak, "OTAC", 100, 200, 400);
      SwingUtil.setColumn(tblSpisak, "IME", 100, 200, 400);
      SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 80, 100, 200);
      SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 80, 100, 200);
      // The hour columns filled by the per-row loop in printPressed.
      SwingUtil.setColumn(tblSpisak, "SATI", 40, 80, 120);
      SwingUtil.setColumn(tblSpisak, "BOL", 40, 80, 120);
      SwingUtil.setColumn(tblSpisak, "GO", 40, 80, 120);
      SwingUtil.setColumn(tblSpisak, "RADNIKID", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RBOB", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RJ_NAZIV", 0, 0, 0);
      if (Dodatak.vodovod_bijeljina())
      {
    	  SwingUtil.setColumn(tblSpisak, "ODJELJENJE", 0, 0, 0);
    	  SwingUtil.setColumn(tblSpisak, "ODJ_NAZIV", 0, 0, 0);
      }
      SwingUtil.setColumn(tblSpisak, "ORG_NAZIV", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "OPSTINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RJ", 0, 0, 0);

      SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", 0, 0, 0);
    }

    if (report.equalsIgnoreCase("IzvSpisakNeto"))
    {
      // This report shows the combined POI and ISPLATA_S_N columns instead of the separate name
      // and payment columns.
      SwingUtil.setColumn(tblSpisak, "BROJ", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ISPLATA_S_N", "Nacin isplate", 80, 150, 200);
      SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ISPLATA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "SIFRA", "SifraR.", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "PREZIME", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "OTAC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "IME", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "POI", "Prezime i ime", 100, 200, 400);
      SwingUtil.setColumn(tblSpisak, "BOD", "Koef.", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "STAZ", "Staž", 50, 80, 120);
      // Captions for the ten hour sums, in the same order as the categories in the neto hours
      // query.
      SwingUtil.setColumn(tblSpisak, "SATI1", "R.Sati", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI2", "G.O.", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI3", "Noćni", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI4", "R.Praz", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI5", "Tr.Pred", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI6", "Tr.Siz", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI7", "PI.O.", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI8", "B.1-120", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI9", "B.-SIZ", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "SATI10", "Ostalo", 50, 80, 120);
      SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "Neto zarada", 80, 120, 300);
      SwingUtil.setColumn(tblSpisak, "RADNIKID", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "DATZAP", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RAD_GODINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RAD_MESEC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RAD_DAN", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "RBOB", 0, 0, 0);
      SwingUtil.setColumn(tblSpisak, "ORG", 0, 0, 0);
    }
    }
    super.configureTable();
  }

  /**
   * Sets proc_broj_dana_u_mesecu for the month of aDatum. Date.getMonth() is zero-based, so 1 is
   * added to get 1 to 12, and every value in that range has a case. getYear() counts from 1900.
   * February gets 29 days when the year is divisible by 4 and 28 otherwise.
   */
  private void SetBrojDana(Date aDatum)
  {
    switch (aDatum.getMonth() + 1)
    {
      case 2:
       {
         if ((aDatum.getYear() + 1900) % 4 == 0)
           proc_broj_dana_u_mesecu = 29;
         else
           proc_broj_dana_u_mesecu = 28;
         break;
       }
       case 4:
       case 6:
       case 9:
       case 11:
         proc_broj_dana_u_mesecu = 30;
         break;
       case 1:
       case 3:
       case 5:
       case 7:
       case 8:
       case 10:
       case 12:
         proc_broj_dana_u_mesecu = 31;
         break;
    }
  }

}
