/*
 * Runs the login dialog. It first checks the licence code kept in the access schema and fills the
 * combo with the matching database schemas. When the username field gains focus, openUser loads
 * that computer's remembered settings. openBase and okPressed then check the user, the application
 * permission, the year and the company in the same order. okPressed also saves the remember flags,
 * logs the login, stores the chosen schema, may archive it, and closes the dialog. A five-minute
 * Timer cancels the dialog. Hiding it without return code 1 ends the process.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.KeyListeners;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;

public class UlazDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;
	/**
	 * Static and reassigned in initComponents for the expired-licence and demo cases, so the new
	 * value also stays in place for any later dialog in the same run.
	 */
	public static String IMG_LOGIN="osnova/dlg/prijava_zaglavlje.jpg";

	private JComboBox<String> comboIzbor;
	/**
	 * The user code, taken from element 0 of the row found by confirmIdentity; sifraKorisnika
	 * trims it.
	 */
	private String sifra;
	/**
	 * Element 3 of the identity result, 0 when there is no match; it is the key used when
	 * okPressed updates the korisnik row and writes the prijava and arhiva_baze rows.
	 */
	private int javna;
	private JTextField txtUsername;
	private JPasswordField txtPassword;
	/**
	 * The authority string from element 1 of the identity result; confirmBase checks it for "3".
	 */
	private String ovlasc; 
	/**
	 * The application permission from element 2 of the identity result; the value "1" blocks the
	 * login.
	 */
	private String ovl_apl;
	/**
	 * The company code; it is set by the demo setup or by okPressed from txtSifra, and
	 * sifraPreduzeca returns it.
	 */
	private Integer sifrap;
	JLabel lblPreduzece;
	private JTextField txtSifra;
	private JTextField txtNatpis;
	private JCheckBox checkZapamtiMe;
	private JCheckBox checkZapamtiLozinku;
	private JCheckBox checkZapamtiPreduzece;
	JPanel borderPolja;
	JPanel panelPreduzeće;
	Application application;
	/**
	 * Set in initComponents when the user keeps working past an expired licence outside demo; it
	 * hides the credential rows and makes openBase insert a placeholder user.
	 */
	boolean pristupIsteklaLicenca;
	/**
	 * Cancels the login after five minutes; okPressed, cancelPressed and postaviPristup stop it.
	 */
	Timer timer;
	

	public UlazDialog(Frame owner, Application aApplication) throws HeadlessException {
		super(owner, false, false);
		application = aApplication;
		SystemOut.println("UlazDialog***performBrowse--aApp--"+application);
		// The icon comes from IMG_LOGIN, so a demo or expired-licence image chosen in
		// initComponents shows only if that method has already run.
		setIcon(ImageCache.getIcon(IMG_LOGIN));
		// txtSifra is created in initComponents, so these listeners depend on createDialogArea
		// having run before this line.
		txtSifra.addFocusListener(new  NazivPoKljucuListener(txtSifra, txtNatpis,"PRED","SIFRA","NAZIV"));
		txtSifra.addKeyListener(KeyListeners.browsePred(txtSifra,application));
		pack();
	}

	/**
	 * Returns an empty string unless the dialog closed with return code 1.
	 */
	public String sifraKorisnika() {		
		return getReturnCode() == 1 ? sifra.trim() : "";
	}
	
	public String nazivKorisnika() {		
		return getReturnCode() == 1 ? txtUsername.getText().trim() : "";
	}

	/**
	 * Returns 0 unless the return code is 1; sifrap must be set by then.
	 */
	public int sifraPreduzeca() {		
		return getReturnCode() == 1 ? sifrap.intValue() : 0;
	}

	@Override
	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		panel = super.createDialogArea();
		// initComponents must run before layoutComponents, because the layout adds the fields that
		// initComponents creates.
		initComponents();
		layoutComponents(panel);
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	protected void createButtonsForBar(Container aContainer) {
		// Suppress the normal OK | Cancel buttons at the bottom of the dialog.
		// They are created in layoutComponents instead.
	}

	/**
	 * Builds the fields and decides the licence state, which limits the schemas offered. Any
	 * exception jumps to the catch block, which shows the server-connection dialog and cancels the
	 * login.
	 */
	private void initComponents() {
		// Za Timer
	    ActionListener zatvoriZaPetMinuta = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
				cancelPressed();				
	        }
	    };
	    // 300000 ms is five minutes; it starts as soon as the dialog is built, not when it becomes
	    // visible.
	    timer = new Timer(300000, zatvoriZaPetMinuta);
	    timer.start();

		comboIzbor = new JComboBox<String>();
		comboIzbor.setFont(new Font("SansSerif",Font.BOLD, 14));
		comboIzbor.setForeground(UnosFrame.bojaLabela);
		// The database choice can't take focus when Procedure.ovlascenje is 3.
		comboIzbor.setFocusable(Procedure.ovlascenje!=3);

        // Set before pronadjiBaze so that the schema list is read from information_schema.
        Procedure.baza1 = "information_schema";
      	try {
			CursorTableModel ctm = Procedure.pronadjiBaze();
			String aSkr_naziv = "";
			// Only the first schema whose name contains "baza_pristupna" is handled; the break
			// below ends the loop. If there is none, aSkr_naziv stays empty, every schema name
			// ends with "", and so every schema is listed.
			for (int i = 0; i < ctm.getRowCount(); i++) {
				SystemOut.println("--SCHEMA_NAME--"+ctm.getStringAtCol(i, "SCHEMA_NAME"));
				if (ctm.getStringAtCol(i, "SCHEMA_NAME").contains("baza_pristupna")) {
					String aPristup = "";
					File reginit = new File("./reginit.bat");
					// Cifre pristupne šifre su u fajlu zamijenjene znakovima
					if (reginit.exists()) {
						// Turns the stored characters back into digits, using the reverse of the
						// mapping written at the end of this block.
						aPristup = FileRead.readLine("./reginit.bat").replace("ˇ", "0").replace("¨", "1").
								replace("ł", "2").replace("°", "3").replace("¸", "4").
								replace("~", "5").replace("^", "6").replace("˘", "7").
								replace("Ł", "8").replace("˛", "9");				
					}
					PristupDialog pristupDijalog = new PristupDialog(this);
					// A code saved in reginit.bat skips the prompt. Without one, the PristupDialog
					// asks, and cancelling it cancels the login.
					if (aPristup.length() > 0 || pristupDijalog.execute()) {
						if (aPristup.length() == 0) {							
							aPristup = pristupDijalog.izabranaSifra();
							Opcije.demo = pristupDijalog.demo;
						}
						CursorTableModel pristup = Procedure.provjeriPristup(aPristup); 
						// No matching row outside demo means a wrong code. The saved file is
						// deleted so that the next start asks again, and the user chooses between
						// demo and cancel.
						if (!Opcije.demo && pristup.getRowCount()==0) {
							boolean potvrda = SwingUtil.upozorenjePotvrdjeno(this,"Pogrešna lozinka! \n\n Da li želite pristup za rad u demo verziji?\n\n");
							if (reginit.exists()) reginit.delete();
							if (potvrda) {
								Opcije.demo = true;
							} else {
								cancelPressed();
							}
						}
						// The licence has expired when the DANAS date is after the DATUM date.
						// Continuing outside demo sets the expired flag and image; cancelling
						// closes the login.
						if (!Opcije.demo && pristup.getDateAtCol("DANAS").after(pristup.getDateAtCol("DATUM"))) {
							SystemOut.println("****isteklalicencaDijalog*****");
							PristupIsteklaLicencaDialog isteklalicencaDijalog = new PristupIsteklaLicencaDialog(this, Util.formatDate(pristup.getDateAtCol("DATUM")));
							if (isteklalicencaDijalog.execute()) {
								SystemOut.println("****isteklalicencaDijalog1*****");
                                Opcije.demo = isteklalicencaDijalog.demo;
                                if (!Opcije.demo) {
                                	pristupIsteklaLicenca = true;
                                	IMG_LOGIN="osnova/dlg/prijava_istekla_licenca.gif";
                                }
							} else {
								cancelPressed();								
							}
						}
						// Warns when brojDanaOdDo between today and the end date is under 11; for
						// example, 7 days left shows the notice. It is skipped once the expired
						// flag is set.
						if (!Opcije.demo && !pristupIsteklaLicenca && Procedure.brojDanaOdDo(pristup.getDateAtCol("DANAS"), pristup.getDateAtCol("DATUM"))<11) {
                            SwingUtil.prikaziObavjestenje(this,"Licenca važi do "+Util.formatDate(pristup.getDateAtCol("DATUM"))+"!");                            
						}
						// Picks the schema-name suffix that the combo filter uses. In demo it
						// depends on the application: for example, KADROVI gives "_demo_ld", and
						// an unknown name gives "_demo_is". Otherwise it is SKR_NAZIV from the
						// access row.
						aSkr_naziv = Opcije.demo ? (Opcije.aplikacija.equalsIgnoreCase("OS") ? "_demo_os" : Opcije.aplikacija.equalsIgnoreCase("LD") || Opcije.aplikacija.equalsIgnoreCase("KADROVI") ? "_demo_ld" : 
								(Opcije.aplikacija.equalsIgnoreCase("PLAN") ? "_demo_plan" : (Opcije.aplikacija.equalsIgnoreCase("POSAO") ? "_demo_posao" : "_demo_is"))) : pristup.getStringAtCol("SKR_NAZIV");
						File file = new File("./reginit.bat");
						SystemOut.println("**opcPutanjaCsv>>>**file****"+file.getAbsolutePath());
						if (file.exists()) {
							file.delete();
						}
						String filebase = new File("./reginit.bat").getAbsolutePath();
						try {
							PrintWriter out=new PrintWriter(new OutputStreamWriter(new FileOutputStream(filebase)));
							// Saves the accepted code with each digit replaced by a character, so
							// the next start reads it at the top of this block without prompting.
							out.println(aPristup.replace("0", "ˇ").replace("1", "¨").
									replace("2", "ł").replace("3", "°").replace("4", "¸").
									replace("5", "~").replace("6", "^").replace("7", "˘").
									replace("8", "Ł").replace("9", "˛"));
							out.flush();
							out.close();
						} catch (Exception x) {
							System.err.println(x);
						}
						break;
					} else {
						cancelPressed();
					}
				}
			}
			
			// godina is next year: if the current year is N, this gives N+1.
			Integer godina = new Date().getYear()+1900+1;
			SystemOut.println("****godina*****"+godina);
			// When the schema name read here contains next year's number, the first row is moved
			// to the end of the model.
			if (ctm.getStringAtCol("SCHEMA_NAME").contains(godina+"")) {
				ctm.moveRow(0, 0, ctm.getRowCount()-1);
			}
			String putanja="";	
			// The <application>regbase.bat file holds the schema that okPressed stored after the
			// last successful login.
			if (new File("./"+Opcije.aplikacija.toLowerCase()+"regbase.bat").exists()) {
				putanja = FileRead.readLine("./"+Opcije.aplikacija.toLowerCase()+"regbase.bat");
			}
			SystemOut.println("Opcije.aplikacija-----"+Opcije.aplikacija);
			
			// The stored schema goes first, so it is preselected, but only if it still ends with
			// the current suffix.
			if (putanja!=null && putanja.length()>0 && putanja.endsWith(aSkr_naziv)) {
				comboIzbor.addItem(putanja);
			}
			for (int i = 0; i < ctm.getRowCount(); i++) {
				// Skips the stored schema, ignoring case, so that it isn't added twice.
				if (!ctm.getStringAtCol(i, "SCHEMA_NAME").equalsIgnoreCase(putanja)) {
					if (ctm.getStringAtCol(i, "SCHEMA_NAME").endsWith(aSkr_naziv))				
						comboIzbor.addItem(ctm.getStringAtCol(i, "SCHEMA_NAME"));										
				}
			}
			txtUsername = SwingUtil.createSelectAllTextField(440, false);
			txtUsername.addFocusListener(new FocusAdapter() {

				public void focusGained(FocusEvent aEvent) {
					// Gaining focus here chooses the database and fills the fields from the
					// remembered settings before the user types.
					openUser();
					super.focusGained(aEvent);
				}

				public void focusLost(FocusEvent aEvent) {
					super.focusLost(aEvent);
				}
			});

			txtPassword = SwingUtil.createSelectAllJPasswordField(440, false);
			txtPassword.setFont(getFont());
			txtPassword.setEchoChar('#');
			checkZapamtiMe = SwingUtil.createJCheckBox("zapamti");
			checkZapamtiLozinku = SwingUtil.createJCheckBox("zapamti");
			checkZapamtiPreduzece = SwingUtil.createJCheckBox("zapamti");
			lblPreduzece = SwingUtil.createJLabel("PREDUZEĆE", Color.GRAY, 3, 2);
			
			txtSifra = SwingUtil.createSelectAllTextField(50, false);
			txtNatpis = SwingUtil.createReadOnlyTextField(388, false);
			// A final copy of the flag, so the anonymous listener sees its value as it was at this
			// point.
			final boolean isteklaLicenca = pristupIsteklaLicenca;
			txtSifra.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent aEvent) {
					SystemOut.println("*******txtSifra********");
					// The identity check runs only when focus arrives from a text field. With an
					// expired licence the credential rows are hidden, so arriving from the combo
					// or a button also counts.
					if (aEvent.getOppositeComponent() instanceof JTextField ||  (isteklaLicenca && (aEvent.getOppositeComponent() instanceof JComboBox || aEvent.getOppositeComponent() instanceof JButton))) {
						openBase(isteklaLicenca);
					}
					super.focusGained(aEvent);
				}
	
				public void focusLost(FocusEvent aEvent) {
					super.focusLost(aEvent);
				}
			});
			
			PelleVex.setPelleVexTraversal(txtSifra,false);
			// Demo mode uses the first listed schema, reuses or creates a demo company, fills the
			// login with "1" and hides the dialog area.
			if (Opcije.demo) {
				Procedure.baza = comboIzbor.getSelectedItem().toString().trim();
				File demoinit = new File("./demoinit.bat");
				if (demoinit.exists()) {
					// Reads the demo company code saved by formirajDemoPreduzece, turning its
					// characters back into digits.
					sifrap = Integer.valueOf(FileRead.readLine("./demoinit.bat").replace("ˇ", "0").replace("¨", "1").
							replace("ł", "2").replace("°", "3").replace("¸", "4").
							replace("~", "5").replace("^", "6").replace("˘", "7").
							replace("Ł", "8").replace("˛", "9"));
					txtSifra.setText(sifrap+"");
					NazivPoKljucuListener.odreagujZa(txtSifra);
					String natpis = String.valueOf(txtNatpis.getText().trim());
					// An empty name means the saved code has no company row, so a new demo company
					// is made.
					if (natpis.length()==0) {
						formirajDemoPreduzece(godina);
					}
				} else {
					formirajDemoPreduzece(godina);
				}
				Procedure.proveraKorisnika(Procedure.computername);
				txtUsername.setText("1");
				txtPassword.setText("1");
				txtSifra.setText(sifrap+"");
				dialogArea.setVisible(false);
				IMG_LOGIN="osnova/dlg/prijava_demo.gif";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			new VezaSaServeromDialog(ownerFrame).execute();
			cancelPressed();
		}
	}

	void formirajDemoPreduzece(int aGodina) {
		// Adds a PrviSlobodanBrojListener to txtSifra and triggers it, then takes the code it
		// leaves in txtSifra as sifrap; a non-numeric value gives 0.
		txtSifra.addFocusListener(new  PrviSlobodanBrojListener(txtSifra, null, "PRED", "SIFRA"));
		PrviSlobodanBrojListener.odreagujZa(txtSifra);
		sifrap = new Integer(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0));
		UnosFrame.dodajUslov("SIFRA", sifrap);
		UnosFrame.dodajUpis("NAZIV", "DEMO PREDUZEĆE");
		// initComponents passes next year, so the stored GODINA is the current year: N+1 gives N.
		UnosFrame.dodajUpis("GODINA", aGodina-1);
		UnosFrame.dodajUpis("SIFKOR", 1);		
		UnosFrame.insertTab("pred");
		String filebase = new File("./demoinit.bat").getAbsolutePath();
		try {
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filebase)));
			// Saves the code with its digits replaced by characters, so the next demo start reuses
			// this company instead of inserting another.
			out.println((sifrap+"").replace("0", "ˇ").replace("1", "¨").
					replace("2", "ł").replace("3", "°").replace("4", "¸").
					replace("5", "~").replace("6", "^").replace("7", "˘").
					replace("8", "Ł").replace("9", "˛"));
			out.flush();
			out.close();
		} catch (Exception x) {
			System.err.println(x);
		}
	}
	private void layoutComponents(Container aContainer) {
		JPanel border=UnosFrame.createBorderPane();

		JPanel borderUnos=UnosFrame.createBorderPane();
		SwingUtil.addEmptyBorder(borderUnos, 0,0,4,0);
		borderPolja = UnosFrame.createGridPane(0, 1);
		//unos korisničkog imena
		JPanel content = UnosFrame.createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 10);
		JPanel row=UnosFrame.createFlowPane(2, 0);
		SwingUtil.addEmptyBorder(row, 15,10,12,0);
		// The combo is shown only when there is no choice or more than one; with exactly one
		// schema, that schema is used without showing the combo.
		if (comboIzbor.getItemCount()!=1) {
			row.add(comboIzbor);
		}
		borderUnos.add(row, BorderLayout.NORTH);

		// With an expired licence, the username and password rows are left out, and the
		// placeholder credentials come from openBase.
		if (!pristupIsteklaLicenca) {

		Box korisnikBox = Box.createVerticalBox();
		JPanel row1=UnosFrame.createFlowPane(2, 0);
		SwingUtil.addEmptyBorder(row1, 1,1,1,0);
		row1.add(SwingUtil.createJLabel("Korisničko ime", Color.GRAY, 3, 2));
		korisnikBox.add(Box.createVerticalStrut(1));
		content.add(row1);

		row1=UnosFrame.createFlowPane(2, 0);
		SwingUtil.addEmptyBorder(row1, 1,1,1,0);
		row1.add(txtUsername);
		row1.add(checkZapamtiMe);
		korisnikBox.add(Box.createVerticalStrut(1));
		content.add(row1);
		borderPolja.add(content);

		//unos lozinke
		content = UnosFrame.createGridPane(0, 1);
		SwingUtil.addEmptyBorder(content, 10);
		korisnikBox = Box.createVerticalBox();
		row1=UnosFrame.createFlowPane(2, 0);
		SwingUtil.addEmptyBorder(row1, 1,1,1,0);
		row1.add(SwingUtil.createJLabel("Lozinka", Color.GRAY, 3, 2));
		korisnikBox.add(Box.createVerticalStrut(1));
		content.add(row1);

		row1=UnosFrame.createFlowPane(2, 0);
		SwingUtil.addEmptyBorder(row1, 1,1,1,0);
		row1.add(txtPassword);
		row1.add(checkZapamtiLozinku);
		korisnikBox.add(Box.createVerticalStrut(1));
		content.add(row1);
		}
		// Adds the password block, or, with an expired licence, the empty grid made above.
		borderPolja.add(content);
		//preduzece
		panelPreduzeće = UnosFrame.createGridPane(0, 1);
		SwingUtil.addEmptyBorder(panelPreduzeće, 10);
		row=UnosFrame.createFlowPane(2, 1);
		SwingUtil.addEmptyBorder(row, 1,1,1,0);
		row.add(lblPreduzece);
		panelPreduzeće.add(row);		
		row=UnosFrame.createFlowPane(2, 1);
		row.add(txtSifra);
		row.add(txtNatpis);
		row.add(checkZapamtiPreduzece);
		panelPreduzeće.add(row);		

		aContainer.setBackground(UnosFrame.pozadina);
		row = UnosFrame.createFlowPane(0, 0);
		SwingUtil.addEmptyBorder(row, 15, 15, 10, 10);
		row.add(new JLabel(ImageCache.getIcon("osnova/dlg/prijava_ikonica2022.jpg")));
		border.add(row, BorderLayout.WEST);
		borderUnos.add(borderPolja, BorderLayout.CENTER);
		row = UnosFrame.createFlowPane(0, 0);
		SwingUtil.addEmptyBorder(row, 15, 12,15,10);
		PelleVex.setPelleVexCursorKeysOnlyTraversal(row, true);		
		// The OK and Cancel buttons are placed here because createButtonsForBar adds none.
		createButton("Prijava", 13, "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), row);					
		row.add(SwingUtil.createJLabel("", 10));
		createButton("Otkaži", 13, "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), row);					
		borderUnos.add(row, BorderLayout.SOUTH);
		border.add(borderUnos, BorderLayout.EAST);
	    aContainer.add(border);
	}

	/**
	 * Fixes the database from the combo and locks the combo, so later checks and writes all use
	 * this schema.
	 */
	protected void openUser() {
		Procedure.baza = comboIzbor.getSelectedItem().toString().trim();
		// Onemogući unos baze
		comboIzbor.setEnabled(false);
		SystemOut.println("**------openUser-----Procedure.baza---"+Procedure.baza);
		Opcije.citajOpcije();
		// Except for TOVARNI, loads the korisnik row remembered for this computer. Each remember
		// flag decides whether its field is filled or cleared.
		if (!Opcije.aplikacija.equalsIgnoreCase("TOVARNI")) {
			CursorTableModel ctm = Procedure.proveraKorisnika(Procedure.computername);
			boolean result = !ctm.isEmpty();
			checkZapamtiMe.setSelected(result ? ctm.getBoolIntAtCol("PAMNAZIV").booleanValue() : false);
			checkZapamtiLozinku.setSelected(result ? ctm.getBoolIntAtCol("PAMSIFRA").booleanValue() : false);
			checkZapamtiPreduzece.setSelected(result ? ctm.getBoolIntAtCol("PAMSIFRAP").booleanValue() : false);		
			txtUsername.setText(result  && checkZapamtiMe.isSelected() ? ctm.getStringAtCol("NAZIV") : "");
			txtPassword.setText(result  && checkZapamtiLozinku.isSelected() ? ctm.getStringAtCol("SIFRA") : "");
			txtSifra.setText(result  && checkZapamtiPreduzece.isSelected() ? ctm.getStringAtCol("SIFRAP") : "");
		}
		NazivPoKljucuListener.odreagujZa(txtSifra);
		CursorTableModel pred = UnosFrame.findCol("pred", "SIFRA");
		// With several companies, the company panel is added and the dialog is resized. With
		// exactly one, its code is filled in and its name looked up. With none, nothing changes.
		if (!pred.isEmpty()) {
			if (pred.getRowCount()>1) {
				borderPolja.add(panelPreduzeće);
				pack();
			} else {
				txtSifra.setText(pred.getIntAtCol("SIFRA")+"");
				NazivPoKljucuListener.odreagujZa(txtSifra);
			}
		}
	}

	/**
	 * Runs the same three checks as okPressed, in the same order, but stops at the first failure
	 * and moves focus there instead of closing.
	 */
	protected void openBase(boolean aPristupIsteklaLicenca) {
		Procedure.baza = comboIzbor.getSelectedItem().toString().trim();
		// Onemogući unos baze
		comboIzbor.setEnabled(false);
		SystemOut.println("**------openBase-----Procedure.baza---"+Procedure.baza);
		String username = txtUsername.getText().trim();
		char[] pwd = txtPassword.getPassword();
		String password = String.valueOf(pwd);
		if (aPristupIsteklaLicenca) {
			// Inserts a placeholder korisnik row under key 99999 with authority 2, so the
			// credentials set below pass confirmIdentity.
			UnosFrame.dodajUslov("JAVNA", 99999);
			UnosFrame.dodajUpis("SIFRA", "99999");
			UnosFrame.dodajUpis("NAZIV", "ISTEKLA LICENCA");
			UnosFrame.dodajUpis("OVLASCENJE", 2);
			UnosFrame.insertTab("korisnik");
			txtUsername.setText("ISTEKLA LICENCA");
			txtPassword.setText("99999");
			username = "ISTEKLA LICENCA";
			pwd = "99999".toCharArray(); 
			password = String.valueOf(pwd);
		}
		// Clears the char array, which holds either the typed or the placeholder password.
		for(int i=0; i<pwd.length; i++){
		    pwd[i] = '\000';
		}

		if (!confirmIdentity(username, password)) {
			SwingUtil.setFocusTo(txtUsername, true);
			JOptionPane.showMessageDialog(this,
					"Korisnik sa datim imenom i/ili lozinkom ne postoji.",
					"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (!confirmAppOpen(ovl_apl)) {
			JOptionPane.showMessageDialog(this,
					"Nemate ovlašćenje za pokretanje ove aplikacije!",
					"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
			SwingUtil.setFocusTo(txtUsername, true);
			return;
		}
		
		if (!confirmBase(Procedure.baza, ovlasc)) {
			JOptionPane.showMessageDialog(this,
					"Izaberite ispravnu godinu!","UPOZORENJE",
					JOptionPane.ERROR_MESSAGE);
			SwingUtil.setFocusTo(comboIzbor, true);
			return;
		}
	}


	@Override
	protected void okPressed() {
		// A null database means openUser never ran, so it runs first to fix the schema and load
		// the settings.
		if (Procedure.baza==null) openUser();
		String username = txtUsername.getText().trim();
		char[] pwd = txtPassword.getPassword();
		String password = String.valueOf(pwd);
		for(int i=0; i<pwd.length; i++){
		    pwd[i] = '\000';
		}

		// confirmIdentity must run first, because it sets ovl_apl and ovlasc, which the next two
		// checks read.
		if (!confirmIdentity(username, password)) {
			JOptionPane.showMessageDialog(this,
					"Korisnik sa datim imenom i/ili lozinkom ne postoji.",
					"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
			txtUsername.requestFocusInWindow();
			return;
		}
		
		if (!confirmAppOpen(ovl_apl)) {
			JOptionPane.showMessageDialog(this,
					"Nemate ovlašćenje za pokretanje ove aplikacije!",
					"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
			txtUsername.requestFocusInWindow();
			return;
		}
		
		if (!confirmBase(Procedure.baza, ovlasc)) {
			JOptionPane.showMessageDialog(this,
					"Izaberite ispravnu godinu!","UPOZORENJE",
					JOptionPane.ERROR_MESSAGE);
			comboIzbor.requestFocusInWindow();
			return;
		}
      	
		// Runs the name lookup for the typed code again; an empty name means that company doesn't
		// exist.
		NazivPoKljucuListener.odreagujZa(txtSifra);
		String natpis = String.valueOf(txtNatpis.getText().trim());
		if (natpis.length()==0) {
			JOptionPane.showMessageDialog(this,
					"Preduzeće sa datom šifrom ne postoji.",
					"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
			txtSifra.requestFocusInWindow();
			return;
		}

		sifrap = new Integer(NumberUtil.strToIntDef(txtSifra.getText().trim(),0));
		// When UGOVORI_U_FINANSIJAMA is on, any company other than the AGENCIJA company needs a
		// row in ugovori_po_preduzecima.
		if (Opcija.ukljuceno(Opcija.UGOVORI_U_FINANSIJAMA) && Opcija.vrednostInt(Opcija.AGENCIJA)!=sifrap.intValue()) {
			UnosFrame.dodajUslov("PREDUZECE", sifrap);				
			CursorTableModel rs = UnosFrame.readTab("ugovori_po_preduzecima");
			if (rs.isEmpty()) {
				JOptionPane.showMessageDialog(this,
						"Ne možete koristiti preduzeće za koje nemate ugovor!",
						"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
				txtSifra.requestFocusInWindow();
				return;
			} 			
		}
		// Saves the remember choices, except for TOVARNI, expired or demo logins. The previous
		// claim of this computer name is cleared first, so only one korisnik row stays tied to it.
		if (!Opcije.aplikacija.equalsIgnoreCase("TOVARNI") && !pristupIsteklaLicenca && !Opcije.demo) {
			// Očisti prethodni izbor setovanja
			DataDoCode.izvrsiKod("UPDATE korisnik SET RACUNAR=' ', SIFRAP=0,PAMNAZIV=0, PAMSIFRA=0, PAMSIFRAP=0  where RACUNAR='"+String.valueOf(Procedure.computername).replace("'", "''")+"'");
		
			UnosFrame.dodajUslov("JAVNA", javna);
			// The computer name is stored only if at least one box is ticked; with none ticked it
			// is empty, so openUser finds no row next time.
			UnosFrame.dodajUpis("RACUNAR", (!checkZapamtiMe.isSelected() && !checkZapamtiLozinku.isSelected() && !checkZapamtiPreduzece.isSelected()) ? "" : Procedure.computername);
			UnosFrame.dodajUpis("SIFRAP", checkZapamtiPreduzece.isSelected() ? sifrap.intValue() : 0);
			UnosFrame.dodajUpis("PAMNAZIV", checkZapamtiMe.isSelected() ? 1 : 0);
			UnosFrame.dodajUpis("PAMSIFRA", checkZapamtiLozinku.isSelected() ? 1 : 0);
			UnosFrame.dodajUpis("PAMSIFRAP", checkZapamtiPreduzece.isSelected() ? 1 : 0);		
			UnosFrame.insertTab("korisnik");		
		}
		Procedure.programPokrenut = true;
		
		// Insert prijava u tabelu prijava
		UnosFrame.dodajUslov("SIFKOR", javna);
		UnosFrame.dodajUslov("APLIKACIJA", Opcije.aplikacija);
		UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
		UnosFrame.dodajUpis("VERZIJA", String.valueOf(application.getBrojVerzije())+Opcije.verzija_datum);
		UnosFrame.dodajUpis("VRIJEME", new Date());		
		UnosFrame.insertTab("prijava", false);				
		
		// Replaces the stored schema name, so initComponents lists this schema first at the next
		// start.
		File file = new File("./"+Opcije.aplikacija.toLowerCase()+"regbase.bat");
		SystemOut.println("**opcPutanjaCsv>>>**file****"+file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		String filebase = new File("./"+Opcije.aplikacija.toLowerCase()+"regbase.bat").getAbsolutePath();
		try {
			PrintWriter out=new PrintWriter(new OutputStreamWriter(new FileOutputStream(filebase)));
			out.println(Procedure.baza);
			out.flush();
			out.close();
		} catch (Exception x) {
			System.err.println(x);
		}
		SystemOut.println("<<<Opcije.arhiva----"+Opcije.arhiva);
		// Stopped here so that the five-minute cancel can't fire during archiving or after login.
		timer.stop();
		String arhiviranje="";
			// An ARHIVIRANJE value of "N" in JSet.properties turns off the archive step below.
			if (new File("./JSet.properties").exists()) {
				try {
					PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
					if (rb.containsKey("ARHIVIRANJE")) {
						arhiviranje = rb.getString("ARHIVIRANJE");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		if (!Opcije.aplikacija.equalsIgnoreCase("TOVARNI") && !Opcije.demo && Opcije.staragod.length()>0 && !arhiviranje.equalsIgnoreCase("N")) {
			// At most one archive per schema per day: the file name ends with today's formatted
			// date, and an existing file skips the step.
			File filename = new File(Opcije.arhiva+Procedure.baza+Util.formatDate(new Date())+".zip");
			if (!filename.exists()) {
				// E_FISK applications archive without asking.
				boolean potvrda = (Opcije.aplikacija.startsWith("E_FISK") ? true : SwingUtil.izmjenaPotvrdjena(this, 
						"Arhivirati podatke\"? "+filename.getAbsolutePath()+"\""));
				if (potvrda) {		
					boolean fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA") : false;
					boolean fisk_digit = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI") : false;
					
					// The archive row is written only when zipDir reports success.
					boolean arhivirano = ZipDirectory.zipDir(Opcije.staragod+Procedure.baza, filename.getAbsolutePath());
					if (arhivirano) {
						UnosFrame.dodajUslov("SIFKOR", javna);
						UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
						UnosFrame.dodajUpis("PUTANJA", filename.getAbsolutePath());
						UnosFrame.dodajUpis("VRIJEME", new Date());
						UnosFrame.dodajUpis("A_R", "A");
						UnosFrame.insertTab("arhiva_baze", false);
					}
					
					if (Opcije.aplikacija.startsWith("E_FISK")) {
						// Briši stare podatke arhive o arhiviranju
						for (int i=30;i>10;i--) {
							filename = new File(Opcije.arhiva+Procedure.baza+Util.formatDate(Util.dateAddDays(new Date(), -i))+".zip");
							if (filename.exists()) {
								if (filename.delete()) {
									UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
									UnosFrame.dodajUslov("PUTANJA", filename.getAbsolutePath());
									UnosFrame.deleteTab("arhiva_baze");
								}
							}		
						}					
					}
					
					//arhiviranje Mikrobaze
					if (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && !fisk_galeb && !fisk_digit && !Opcije.verzija.equalsIgnoreCase("S")) {
						String opcFiskalPutanja="C:/Progra~1/MIKROELEKTRONIKA/PGM/Data";
						File meFile = new File(opcFiskalPutanja);
						SystemOut.println("-----meFile--"+meFile);
						SystemOut.println("-----meFile.exists()--"+meFile.exists());
				        if (meFile.exists()) {
				        	ZipDirectory.zipDir(opcFiskalPutanja, Opcije.arhiva+"MIKROELEKTRONIKA"+Util.formatDate(new Date())+".zip");
				        }
					}
				}		
			}
		}
		// Reached only after every check passed; an early return leaves the dialog open.
		super.okPressed();
	}

	private boolean confirmBase(String aBaza, String aOvlascenje) {
		// When PROVJERA_GODINE_PREDUZECA is on, every database is accepted.
		if (Opcija.ukljuceno(Opcija.PROVJERA_GODINE_PREDUZECA))
			return true;
		
		Integer godina = new Date().getYear()+1900;
		SystemOut.println("<<<confirmBase----"+aBaza+aOvlascenje);
		SystemOut.println("<<<godina----"+godina);
		SystemOut.println("<<<aBaza.contains(godina.toString().substring(2)----"+aBaza.contains(godina.toString()));
		// Only authority containing "3" is restricted: the schema name must contain the current
		// year. If the year is N, "firmaN" passes and "firmaN-1" fails.
		boolean result = aOvlascenje.contains("3") ? aBaza.contains(godina.toString()) : true;
		return result;
	}

	private boolean confirmIdentity(String aUserName, String aPassword) {
		SystemOut.println("<<<confirmIdentity----"+aUserName);
		// A null result means no match, and every field is cleared to null or 0. On a match,
		// elements 0 to 3 fill sifra, ovlasc, ovl_apl and javna.
		String[] result = Procedure.proveraKorisnika(aUserName,aPassword);
		sifra = result != null ? result[0] : null;
		ovlasc = result != null ? result[1] : null;
		ovl_apl = result != null ? result[2] : null;
		javna = result != null ? Integer.valueOf(result[3]): 0;
		SystemOut.println("<<<ovl_apl----"+ovl_apl);
		if (result != null) {
			return true;
		}
		return false;
	}

	private boolean confirmAppOpen(String aOvlApl) {
		// Any value other than "1" allows the application, ignoring case.
		return !aOvlApl.equalsIgnoreCase("1");
	}


	@Override
	protected void cancelPressed() {
		// Stops the timer before closing, so it can't call cancelPressed again.
		timer.stop();
		super.cancelPressed();
	}

	// Za postavljanja pristupa
	public boolean postaviPristup() {
		// Fills every field with "1", sets return code 1 and runs the normal okPressed checks. The
		// result is true only if the return code is still 1 afterwards.
		txtUsername.setText("1");
		txtPassword.setText("1");		
		txtSifra.setText("1");		
		txtNatpis.setText("1");
		sifra = "1";
		SwingUtil.setFocusTo(txtUsername, true);		
		SwingUtil.setFocusTo(txtPassword, true);		
		SwingUtil.setFocusTo(txtSifra, true);		
		setReturnCode(1);
		okPressed();
		timer.stop();
		if  (getReturnCode() == 1) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Closing without return code 1 (cancel, timeout or a failed access check) ends the whole
		// process with status 1.
		if (!b && getReturnCode() != 1) {
			System.exit(1);
		}
	}
}
