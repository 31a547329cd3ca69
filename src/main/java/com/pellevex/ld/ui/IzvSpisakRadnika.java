package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvSpisakRadnika extends IzvjestajMrezaFrame
{
  public IzvSpisakRadnika(Application aApp)
  {
		// The "S" version gets a fixed height of 275. Otherwise the height scales with
		// Procedure.fw, for example fw 1.0 gives 95 + 90 = 185.
		super(aApp, 400, Opcije.verzija.equalsIgnoreCase("S") ? 275 : 95+ (int)(90.0*Procedure.fw), true);
		
		setTitle("Spisak Radnika");
		// The model starts empty; configureTable falls back to the base layout until a report
		// fills it.
		pom_kartica= new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
					
		// The year is prefilled with the enterprise year because the note below makes the year
		// mandatory.
		txtGodina.setText(""+Procedure.godina_preduzeca);
		
		txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite "+Nazivi.izvještaj(false)+". Obavezan unos godine!");
		
		pack();
  }
  	private int godina=0;
  	private int mesec=0;
  	private int rbob=0;
  	private int isplata=0;
  	private int opstina=0;
  	private int org=0;
  	private int rj=0;
  	private int radnik=0;
  	private Date datum=null;
  	private JRadioButton radioSifra;
  	private JRadioButton radioPrezime;
  	private int isplataid=0;
  	private int orgid=0;
  	private int rjid=0;
  	private int radnikid=0;
  	private boolean jmbgDa=false;
  	private JTextField txtGodina;
  	private JTextField txtMesec;
  	private JTextField txtRbob;
  	private JTextField txtIsplata;
  	private JTextField txtOpstina;
  	private JTextField txtOrg;
  	private JTextField txtRj;
  	private JTextField txtRadnik;
  	private JTextField txtMesec_naziv;
  	private JTextField txtIsplata_naziv;
  	private JTextField txtOpstina_naziv;
  	private JTextField txtOrg_naziv;
  	private JTextField txtRj_naziv;
  	private JTextField txtJmbg;
  	private JTextField txtRadnik_naziv;
  	private String name="";
  	private boolean mesec_plata_prije_oporezivanja=true;
	private JTextField txtSumUkupno;
	private JTextField txtSumIznosPlate;
	private JTextField txtSumPrevoz;
	private JTextField txtSumPorez;
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	JButton btnVraceniPorez;
	JButton btnMinuliPorez;
	JPanel panelDugmadi;
	private int odjeljenje=0;
	private int odjeljenjeid=0;
	private JTextField txtOdje_naziv;
	private JTextField txtOdjeljenje;
	
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void initComponents()
	
	{
		txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		
		txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
		txtRbob.addFocusListener(new ProveraUnosaListener(this));
		txtRbob.setDocument(new NumberDocument(2));

		txtMesec_naziv = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S") ? 145 : 222);
		
		txtIsplata = SwingUtil.createSelectAllTextField(60, true, 4);
		txtIsplata.addFocusListener(new ProveraUnosaListener(this));
		txtIsplata.setDocument(new NumberDocument(3));
	

		txtIsplata_naziv= SwingUtil.createReadOnlyTextField(334);		
		// The name lookup for a payment is limited to rows whose SIFRAP equals the current
		// enterprise code.
		txtIsplata.addFocusListener(new NazivPoKljucuListener(txtIsplata, txtIsplata_naziv,"ISPLATA","SIFRA","NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtIsplata.addKeyListener(KeyListeners.browseIsplata(txtIsplata, application));

		txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOpstina.addFocusListener(new ProveraUnosaListener(this));
		txtOpstina.setDocument(new NumberDocument(3));

		txtOpstina_naziv= SwingUtil.createReadOnlyTextField(334);		
		// Municipalities are looked up without the enterprise filter used for the other codes.
		txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstina_naziv, "OPSTINA", "SIFRA", "NAZIV"));
		txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));

		txtOrg = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOrg.setDocument(new NumberDocument(3));

		txtOrg_naziv= SwingUtil.createReadOnlyTextField(334);		

		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrg_naziv, "ORG", "SIFRA", "NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRj.setDocument(new NumberDocument(3));

		txtRj_naziv= SwingUtil.createReadOnlyTextField(334);		
		
	
		
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
		
		// The department field and its label field exist only for these two variants and stay null
		// otherwise. Any use of txtOdjeljenje or txtOdje_naziv needs the same check.
		if (Dodatak.vodovod_bijeljina()||Dodatak.piramida())
		{
		txtOdjeljenje = SwingUtil.createSelectAllTextField(60, true, 4);
		txtOdjeljenje.setDocument(new NumberDocument(3));

		txtOdje_naziv= SwingUtil.createReadOnlyTextField(334);		
		
		txtOdjeljenje.addFocusListener(new ProveraUnosaListener(this));
		txtOdjeljenje.addFocusListener(new NazivPoKljucuListener(txtOdjeljenje, txtOdje_naziv, "ODJELJENJE", "SIFRA", "NAZIV","SIFRAP",new Integer(Procedure.sifra_preduzeca)));
		txtOdjeljenje.addKeyListener(KeyListeners.browseOdjeljenje(txtOdjeljenje, application));
		}
		
		txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
		txtRadnik.addFocusListener(new ProveraUnosaListener(this));
		txtRadnik.setDocument(new NumberDocument(6));

		txtRadnik_naziv= SwingUtil.createReadOnlyTextField(334);		

		
		// No key-to-name listener is attached here, so nothing in this method fills
		// txtRadnik_naziv.
		txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));

		
		txtJmbg = SwingUtil.createSelectAllTextField(30, true);
		// Only the values DA and NE are offered for the JMBG choice.
		txtJmbg.setDocument(new SelectFirstStringDocument(new String[] {"DA", "NE"}, true));
		txtJmbg.addFocusListener(new ProveraUnosaListener(this));

		radioSifra=SwingUtil.createJRadioButton("Po šifri radnika    ", true);
		radioPrezime=SwingUtil.createJRadioButton("Po nazivu     ", false);


			       

		txtSumUkupno = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
		txtSumPrevoz = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
		txtSumIznosPlate = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
		txtSumPorez = SwingUtil.createReadOnlyTextField(90, 20, 12,4, Color.red, Color.white);	
				

	}
	
	
	protected void layoutComponentsEast(Container container) {
	    JPanel content = createBorderPane();
	    panelDugmadi = createGridPane(0, 1);
	    boolean bez_linija=Opcija.ukljuceno(Opcija.PLATE_SPISAK_BEZ_LINIJA);

		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak radnika za platu" , bez_linija?"IzvISpisak1BezLinija":"IzvISpisak1")));
		if (Dodatak.vodovod_bijeljina()||Dodatak.piramida())
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak radnika za platu 1/2" , bez_linija?"IzvISpisak1BezLinija":"IzvISpisak1")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak radnika za platu sa prevozom" , "IzvISpisak2")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Prevoz" , "IzvISpisakPrevoza")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Plata bez prevoza" , "IzvISpisakPlate")));
		if (!Opcije.bruto)
		panelDugmadi.add(createButton(new DoActionMreza(this, "Plata bez vr.poreza i prevoza" , "IzvISpisakPlate")));

		if (!Opcije.bruto)
			panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak sa prevozom bez vr.poreza" , "IzvISpisak2")));
		if (!Opcije.bruto)
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak bez vraćenog poreza" , bez_linija?"IzvISpisak1BezLinija":"IzvISpisak1")));
		
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak minulog rada" , "IzvISpisakMinuli")));
		panelDugmadi.add(createButton(new DoActionMreza(this, "Spisak minulog rada sa procentom" , "IzvISpisakMinuliProcenat")));
		if (!Opcije.bruto)
		{
			// Under Opcije.bruto this button is never created and stays null.
			btnMinuliPorez= createButton(new DoActionMreza(this, "Spisak minulog rada sa porezom" , "IzvISpisakMinuliPorez"));
		
			panelDugmadi.add(btnMinuliPorez);
		}
		if (!Opcije.bruto)
		{
	     // created hidden and not added to the panel here
	     btnVraceniPorez=createButton(new DoActionMreza(this, "Spisak vraćenog poreza" ,bez_linija?"IzvISpisak1_porBezLinija":"IzvISpisak1_por"));
	     btnVraceniPorez.setVisible(false);
		}
		
		// In configureTable the Trezor report is recognised by report name rather than by caption,
		// and it gets its own column set.
		if (!Opcije.verzija.equalsIgnoreCase("S"))
		panelDugmadi.add(createButton(new DoActionMreza(this, "Obrazac 5 - Trezor" , "IzvTrezor2")));
		if (Dodatak.vrtic())
		{
			panelDugmadi.add(createButton(new DoActionMreza(this, "Excel" , "XSL")));
		}

	    content.add(panelDugmadi, BorderLayout.WEST);
	    container.add(content);
	    
	}
	
	
	@Override
	protected void configureTable() {
	    // Before any report has filled the model it has no columns. The named columns cannot be
	    // set yet, so the base layout is used.
	    if (pom_kartica.getColumnCount() == 0) {
	    	super.configureTable();
	    	return;
	    }

	    tblSpisak.setModel(pom_kartica);
	    // Row height scales with Procedure.fh, for example fh 1.2 gives 30 pixels.
	    tblSpisak.setRowHeight((int)(25.0 * Procedure.fh));

	  

	    if (report.equalsIgnoreCase("IzvTrezor2")) {
	     SwingUtil.setColumn(tblSpisak, "BROJ", 25, 40, 80);
	     SwingUtil.setColumn(tblSpisak, "GODINA", 70, 70, 70);
	     SwingUtil.setColumn(tblSpisak, "MESEC", 50, 50, 50);
	     // Passing 0 for minimum, preferred and maximum width keeps the column in the model but
	     // hides it from view.
	     SwingUtil.setColumn(tblSpisak, "ISPLATA", 0, 0, 0);
	     SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", "VR.LIČNIH PRIMANJA", 500, 500, 500);
	     SwingUtil.setColumn(tblSpisak, "SIFRAPP", "OPŠTINA", 70, 70, 70);
	     SwingUtil.setColumn(tblSpisak, "ZIRORAC1", "ŽIRORAČUN", 100, 100, 100);
	     SwingUtil.setColumn(tblSpisak, "ZIRORAC2", "FILIJALA", 70, 70, 70);
	     SwingUtil.setColumn(tblSpisak, "NETOIZNOS", "IZNOS", 100, 100, 100);
	     SwingUtil.setColumn(tblSpisak, "VRSTAP", "VR.PRIHODA", 70, 70, 70);
	    }else
	    	if (report.equalsIgnoreCase("XSL")) {
	        SwingUtil.setColumn(tblSpisak, "RADNIK", 150, 200, 450);
	        SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 80, 100, 150);
	        SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 80, 90, 150);
	    }
	    else {

	    	 SwingUtil.setColumn(tblSpisak, "BROJ", 25, 40, 80);
	         SwingUtil.setColumn(tblSpisak, "RADNIK",50, 50, 50);
	         
	         SwingUtil.setColumn(tblSpisak, "ISPLATA", 40, 60, 100);
	         SwingUtil.setColumn(tblSpisak, "PREZIME", 85, 90, 200);
	         SwingUtil.setColumn(tblSpisak, "OTAC", 80, 90, 250);
	         SwingUtil.setColumn(tblSpisak, "IME", 80, 90, 150);
		    
		     SwingUtil.setColumn(tblSpisak, "TEKUCI_RACUN", 80, 90, 150);
		     
		     // These captions are compared case-insensitively with the button captions in
		     // layoutComponentsEast, so renaming a button there silently changes which columns
		     // show here.
		     if (name.equalsIgnoreCase("Spisak vraćenog poreza") || (name.equalsIgnoreCase("Prevoz")))
		     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 0, 0, 0);
		     else
		     if (name.equalsIgnoreCase("Spisak minulog rada"))
		     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "MINULI RAD", 80, 100, 150);
		     else
		    	 	if (name.equalsIgnoreCase("Spisak minulog rada sa procentom"))
				     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "PROCENAT", 80, 90, 150);
		    	 	else
		     SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", 80, 100, 150);
		     
		     if (name.equalsIgnoreCase("Spisak radnika za platu sa prevozom") || (name.equalsIgnoreCase("Spisak sa prevozom bez vr.poreza"))|| (name.equalsIgnoreCase("Prevoz")))
		     SwingUtil.setColumn(tblSpisak, "PREVOZ", 80, 90, 150);
		     else	
		     SwingUtil.setColumn(tblSpisak, "PREVOZ", 0, 0, 0);
		     
		     if (name.equalsIgnoreCase("Spisak radnika za platu sa prevozom") || (name.equalsIgnoreCase("Spisak sa prevozom bez vr.poreza")))
		     SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", 80, 90, 150);
		     else	
		     	if (name.equalsIgnoreCase("Spisak minulog rada sa procentom"))
			     SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", "MINULI RAD", 80, 90, 150);
		     	else
		     		if (name.equalsIgnoreCase("Spisak minulog rada sa porezom"))
		     	    {
		     			// This branch runs after IZNOS_PLATE was already set above and overrides
		     			// it with the MINULI RAD heading. Moving it earlier would let the later
		     			// else branch reset the caption.
		     			SwingUtil.setColumn(tblSpisak, "IZNOS_PLATE", "MINULI RAD", 80, 90, 150);
					    SwingUtil.setColumn(tblSpisak, "POREZ", 80, 100, 150);
				        SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", "RASHOD", 80, 90, 150);
		     	    }		     	
		     	   else		     		
		     SwingUtil.setColumn(tblSpisak, "UKUPAN_IZNOS", 0, 0, 0);
		     
		     // POREZ is left alone for "Spisak minulog rada sa porezom" so the visible POREZ
		     // column set in the branch above is not hidden again.
		     if (name.equalsIgnoreCase("Spisak vraćenog poreza"))
		     SwingUtil.setColumn(tblSpisak, "POREZ", 80, 100, 150);
		     else	
		    	  if (!name.equalsIgnoreCase("Spisak minulog rada sa porezom"))	 
		     SwingUtil.setColumn(tblSpisak, "POREZ", 0, 0, 0);
		  
			    
		    SwingUtil.setColumn(tblSpisak, "GODINA", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "NAZ_ISPL", 0,0, 0);
		    SwingUtil.setColumn(tblSpisak, "ZIRORAC", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);  
		    SwingUtil.setColumn(tblSpisak, "JMBG", 0, 0, 0);
		   
			    // The PREDUZECE column is hidden only for the izvor_foca variant; otherwise it
			    // keeps its default width.
			    if (Dodatak.izvor_foca())
			     SwingUtil.setColumn(tblSpisak, "PREDUZECE", 0, 0, 0);
			    	
		        
     
	    }
	
	    // The base configuration runs last, after every column has been sized and labelled for the
	    // chosen report.
	    super.configureTable();
	  }

 
}
