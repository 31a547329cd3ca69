/*
 * Keeps the komt table of partners through a Swing form and a list of existing partners. onShow
 * fills the list from SQL_LIST, optionally limited to the current company. Focus listeners on the
 * fields call unosIspravanDo, which validates the form up to the control being left. saEkrana
 * copies the screen into the private fields. citanje fills those fields from the database and
 * naEkran shows them again. upis and brisanje write or delete the buffered record. Each table call
 * is preceded by the dodajUslov/dodajUpis calls that build its conditions and values, so the order
 * of those calls matters.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Register of partners
 */
public class RegistarKomitentBrzi extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Evaluated once when the class loads, so the where clause and its single parameter follow
	 * Opcije.komtpred as it was then, not any later change of the option.
	 */
	public static final String opcG = Opcije.komtpred ? " where SIFRAP=? " : "";
	
	/**
	 * The column aliases must match the names configureTable passes to setColumn, and onColumn 0
	 * ("Sifra") is what onItemSelect reads back.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', ADRESA as 'Adresa' from komt" + opcG + " order by SIFRA";

	/**
	 * These fields buffer one partner between the screen and the table: saEkrana and citanje fill
	 * them, and naEkran and upis consume them.
	 */
	private String adresa = "";
	private String entitet = "";
	private Boolean pdv = false;
	private String identbroj = "";
	private String pdvbroj = "";
	private JTextField txtEntitet;
	private JTextField txtPdv; 
	private JTextField txtIdentbroj;
	private JTextField txtPdvbroj;
	private int mesto = 0;
	private int sifra = 0;
	private String naziv = "";
	private String tel = "";
	private int sifraKomercijaliste = 0;
	private String nazivKomercijaliste = "";
	private double limitKupca = 0;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtAdresa;
	private JTextField txtMesto;
	private JTextField txtTel;
	private JTextField txtMestoNatpis;
	private JTextField txtLimitKupca;
	private JTextField txtSifraKomercijaliste;
	private JTextField txtNazivKomercijaliste;

	private DBTableModel mdlSpisak;

	public RegistarKomitentBrzi(Application aApp) {
		super(aApp);
		setTitle(Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Registar komitenata" : "Registar komitenata/brzi unos");
		// The model stays without a query until onShow sets one, so configureTable can meet an
		// empty column set.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(100, true, 4);
		txtSifra.setDocument(new NumberDocument(11));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(443);
		// The listener gets the code field, the read-only field beside it, table KOMT, column
		// SIFRA, the company-scope flag and the column name SIFRAK, which onClose also uses when
		// clearing kontrola.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KOMT", "SIFRA", Opcije.komtpred, potvrda, "SIFRAK"));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));

		txtNaziv = SwingUtil.createSelectAllTextField(543, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		// The second focus listener on the name field is also fired by hand from onItemSelect
		// through SviPodaciZaSifruListener.odreagujZa, so the loading path is the same with or
		// without focus.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesto = SwingUtil.createSelectAllTextField(100, true, 4);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(11));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(443);
		// Looks up NAZIV in table MESTO by SIFRA and shows it in txtMestoNatpis; naEkran calls
		// odreagujZa(txtMesto) so this label also refreshes after the code is set in code.
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

		txtLimitKupca = SwingUtil.createSelectAllTextField(114, true, 4);
		txtLimitKupca.setDocument(new NumberDocument(9, 2));
		txtLimitKupca.addFocusListener(new ProveraUnosaListener(this));
		
		txtAdresa = SwingUtil.createSelectAllTextField(543, true);
		txtAdresa.setDocument(new StringDocument(70));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtAdresa.addKeyListener(KeyListeners.browseUlicaNaziv(txtAdresa, application));

		txtTel = SwingUtil.createSelectAllTextField(328, true);
		txtTel.setDocument(new StringDocument(40));
		
		txtEntitet = SwingUtil.createSelectAllTextField(35, true);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		// The allowed codes depend on Opcije.verzija: S gives SRB/INO/KIM, H gives HR/INO/EU, M
		// gives MKD/INO, C gives MNE/INO, and any other letter gives RS/FBH/INO/BD.
		txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija.equalsIgnoreCase("S") ? new String[] { "SRB", "INO", "KIM" } : Opcije.verzija.equalsIgnoreCase("H") ? new String[] { "HR", "INO", "EU" } :
			Opcije.verzija.equalsIgnoreCase("M") ? new String[] { "MKD", "INO" } : Opcije.verzija.equalsIgnoreCase("C") ? new String[] { "MNE", "INO" } :
				new String[] { "RS", "FBH", "INO", "BD" }, true));

		txtPdv = SwingUtil.createSelectAllTextField(35, true);
		txtPdv.addFocusListener(new ProveraUnosaListener(this));
		txtPdv.setDocument(new DaNeDocument());

		txtIdentbroj = SwingUtil.createSelectAllTextField(151, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(20));

		txtSifraKomercijaliste = SwingUtil.createSelectAllTextField(100, true, 4);
		txtSifraKomercijaliste.setDocument(new NumberDocument(11));
		txtSifraKomercijaliste.addFocusListener(new ProveraUnosaListener(this));
		txtNazivKomercijaliste = SwingUtil.createSelectAllTextField(443, true);
		txtNazivKomercijaliste.addFocusListener(new ProveraUnosaListener(this));
		txtNazivKomercijaliste.setDocument(new StringDocument(80));

		txtPdvbroj = SwingUtil.createSelectAllTextField(151, true);
		txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
		txtPdvbroj.setDocument(new StringDocument(20));
		// Tabbing out of the last field moves straight to the first component of the button panel.
		txtPdvbroj.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		// A one-column grid whose rows are flow panes, with labels 60 wide so the fields line up.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 60));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 60));
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 60));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 60));
		row.add(txtAdresa);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 60));
		row.add(txtTel);
		row.add(SwingUtil.createJLabel("Limit kupca:", 100));
		row.add(txtLimitKupca);
		content.add(row);	
		
		// The sales-rep row is added only when this Dodatak flag is on; the same flag decides
		// whether citanje and upis touch the two sales-rep columns.
		if (Dodatak.hermes()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Put. CC:", 60));
			row.add(txtSifraKomercijaliste);
			row.add(txtNazivKomercijaliste);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta" : "Entitet:", 60));
		row.add(txtEntitet);
		// The hint next to the entity field is picked by the same version letters as the allowed
		// codes.
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "(SRB,INO,KIM)            " : Opcije.verzija.equalsIgnoreCase("H") ? "(HR,INO)            " : Opcije.verzija.equalsIgnoreCase("C") ? "(MNE,INO)            " : Opcije.verzija.equalsIgnoreCase("M") ? "(MKD,INO)            " : "(RS,FBH,BD ili INO)", 60));
		row.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 355));
		row.add(txtPdv);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.JIB(true), 60));
		row.add(txtIdentbroj);
		row.add(SwingUtil.createJLabel("PDV broj:", 241));
		row.add(txtPdvbroj);
		row.add(SwingUtil.createJLabel("", 40));
		content.add(row);

		aContainer.add(content);
	}

	public void onShow() {
		// The parameter list is always built but passed only when komtpred is on, which is exactly
		// when SQL_LIST contains a "?".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		mdlSpisak.setQuery(SQL_LIST, Opcije.komtpred ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Skipped while the model has no columns, because setColumn looks columns up by name.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 500);
		SwingUtil.setColumn(tblSpisak, "Adresa", 200, 300, 500);
		super.configureTable();
	}

	public void saEkrana() {
		// Blank numeric fields become 0 through the default argument, so a code of 0 means "not
		// entered" to unosIspravanDo.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		sifraKomercijaliste = NumberUtil.strToIntDef(txtSifraKomercijaliste.getText().trim(), 0);
		nazivKomercijaliste = txtNazivKomercijaliste.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		adresa = txtAdresa.getText().trim();
		tel = txtTel.getText().trim();
		limitKupca = NumberUtil.strToDoubleDef(txtLimitKupca.getText().trim(), 0);
		
		// short entries are expanded to the full entity code
		if (!("R".equalsIgnoreCase(txtEntitet.getText().trim()) || ("RS".equalsIgnoreCase(txtEntitet.getText().trim())))) {
			// The chain rewrites the field to the first match, for example "f" or "FB" becomes
			// "FBH", "in" becomes "INO", "M" becomes "MNE" and "MK" becomes "MKD"; text that
			// matches no branch, such as "KIM", "EU" or an already full "FBH", stays as typed.
			if (!("F".equalsIgnoreCase(txtEntitet.getText().trim()) || ("FB".equalsIgnoreCase(txtEntitet.getText().trim())))) {
				if (!("B".equalsIgnoreCase(txtEntitet.getText().trim()) || ("BD".equalsIgnoreCase(txtEntitet.getText().trim())))) {
					if (!("I".equalsIgnoreCase(txtEntitet.getText().trim()) || ("IN".equalsIgnoreCase(txtEntitet.getText().trim())))) {
						if (!("S".equalsIgnoreCase(txtEntitet.getText().trim()) || ("SR".equalsIgnoreCase(txtEntitet.getText().trim())))) {
							if (!("H".equalsIgnoreCase(txtEntitet.getText().trim()) || ("HR".equalsIgnoreCase(txtEntitet.getText().trim())))) {
								if (!("M".equalsIgnoreCase(txtEntitet.getText().trim()) || ("MNE".equalsIgnoreCase(txtEntitet.getText().trim())))) {
									if ("MK".equalsIgnoreCase(txtEntitet.getText().trim()) || ("MKD".equalsIgnoreCase(txtEntitet.getText().trim())))
										txtEntitet.setText("MKD");
								} else
									txtEntitet.setText("MNE");
							} else
								txtEntitet.setText("HR");
						} else
							txtEntitet.setText("SRB");
					} else
						txtEntitet.setText("INO");
				} else
					txtEntitet.setText("BD");
			} else
				txtEntitet.setText("FBH");
		} else
			txtEntitet.setText("RS");
                    	
		// Read only after the rewrite, so the buffered and saved value is the expanded code.
		entitet = txtEntitet.getText().trim();
		pdv = ((DaNeDocument) txtPdv.getDocument()).getValue();
		identbroj = txtIdentbroj.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();
	}

	public void naEkran() {
		// The code field is left untouched when no record is found, so a new code the user typed
		// stays while the other fields are cleared.
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		SystemOut.println("OPCIJE: komtpred "+Opcije.komtpred);
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtSifraKomercijaliste.setText(slogPronadjen ? sifraKomercijaliste+"" : "");
		txtNazivKomercijaliste.setText(slogPronadjen ? nazivKomercijaliste : "");
		txtMesto.setText(slogPronadjen ? mesto + "" : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtTel.setText(slogPronadjen ? tel : "");
		txtEntitet.setText(slogPronadjen ? entitet : "");
		// The boolean is shown as D or N, the form DaNeDocument expects; an empty field means no
		// record.
		txtPdv.setText(slogPronadjen ? pdv ? "D" : "N" : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");
		// Concatenation shows the double with its decimal part, for example 1500 appears as
		// "1500.0".
		txtLimitKupca.setText(slogPronadjen ? limitKupca+"" : "");
		NazivPoKljucuListener.odreagujZa(txtMesto);
	}

	/**
	 * Checks run in screen order and return true as soon as the control being left is reached, so
	 * only the fields before it are validated; for example, leaving txtAdresa checks code and name
	 * and then links the street browse to the chosen place. A control not in the form runs every
	 * check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra) {
			KeyListeners.poveziBrowseKomt(txtSifra, application, potvrda);
			return true;
		}
		// Refreshes the buffered fields first, which also normalizes the entity text before it is
		// tested.
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv komitenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtMesto)
			return true;
		if (aControl == txtAdresa) {
			KeyListeners.poveziBrowseUlicaNaziv(txtAdresa, application, mesto);
			return true;
		}
		if (aControl == txtTel)
			return true;
		if (aControl == txtLimitKupca)
			return true;
		
		if (aControl == txtSifraKomercijaliste)
			return true;
		
		if (aControl == txtNazivKomercijaliste)
			return true;
		
		// The two sales-rep fields must be filled together: a name without a code, or a code
		// without a name, is rejected.
		if (txtNazivKomercijaliste.getText().trim().length() > 0 && sifraKomercijaliste == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos, unesite šifru komercijaliste za CocaColu");
			SwingUtil.setFocusTo(txtSifraKomercijaliste, true);
			return false;
		}
		if (txtNazivKomercijaliste.getText().trim().length() == 0 && sifraKomercijaliste != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos, unesite naziv komercijaliste za CocaColu");
			SwingUtil.setFocusTo(txtNazivKomercijaliste, true);
			return false;
		}
		
		if (aControl == txtEntitet)
			return true;
		if (entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
				Opcije.verzija.equalsIgnoreCase("S")		   ? " Unesite  SRB ili INO!" : 
				Opcije.verzija.equalsIgnoreCase("H")  	? " Unesite  HR ili INO!" : 
				Opcije.verzija.equalsIgnoreCase("M")     ? " Unesite  MKD ili INO!" : 
				Opcije.verzija.equalsIgnoreCase("C") 	? " Unesite  MNE ili INO!" : 
				" Unesite entitet (RS ,BIH,INO,BD)!");
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}

		if (aControl == txtPdv)
			return true;
		// Tested on the raw text because the boolean value cannot tell an empty field from N.
		if (txtPdv.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite D ili N.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtPdv, true);
			return false;
		}
		
		// PETROS/DRAGSTES: PDV broj mora imati 12 znakova
		if (!entitet.trim().equalsIgnoreCase("INO") && (Dodatak.petros() || Dodatak.dragstes()) && Opcije.verzija.equalsIgnoreCase("B") && pdv && 
			pdvbroj.length() != 0 && pdvbroj.length() != 12) {
			// Applies only to non-INO partners of VAT payers in version B with one of the two
			// Dodatak flags; an empty number passes, 12 characters pass, and for example 11 fail.
			// It runs before the JIB step even though it concerns the VAT number.
			SwingUtil.prikaziNeispravanUnos(this, "PDV broj nije ispravan! Ne sadrži 12 karaktera!");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}
		
		if (aControl == txtIdentbroj)
			return true;
		// PETROS/DRAGSTES: JIB mora imati 13 znakova
		if (!entitet.trim().equalsIgnoreCase("INO") && (Dodatak.petros() || Dodatak.dragstes()) && Opcije.verzija.equalsIgnoreCase("B") && 
			identbroj.length() != 0 && identbroj.length() != 13) {
			// Under the same conditions, without the VAT-payer test, an empty JIB passes and only
			// a length other than 13 is refused.
			SwingUtil.prikaziNeispravanUnos(this, "JIB nije ispravan! Ne sadrži 13 karaktera!");
			SwingUtil.setFocusTo(txtIdentbroj, true);
			return false;
		}
		
		if (aControl == txtPdvbroj)
			return true;
		// A VAT number is mandatory for VAT payers except in version S.
		if (pdvbroj.length() == 0 && pdv && !Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite PDV BROJ komitenta.");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}
		if (pdv) {
			// Searches the current company for another partner with the same VAT number; this
			// filter uses SIFRAP even when komtpred is off. A hit under a different code needs the
			// user's confirmation, and declining returns focus to the VAT number.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("komt", "SIFRA");
			if (!rs.isEmpty())
				if (rs.getIntAtCol("SIFRA") != sifra) {
					boolean result = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  ").append(rs.getStringAtCol("SIFRA")).append(" !").toString());
					if (!result) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Reloads by the typed code so the confirmation shows the stored name, and a code with no
		// record ends silently.
		citanje();
		if (!slogPronadjen)
			return;
		boolean result = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Komitent \"").append(naziv).append("\"").toString());
		if (!result)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		StampaKomitent form = new StampaKomitent(application);
		application.showFrame(form);
	}

	public boolean citanje() {
		// The typed code is taken from the screen, so citanje can be called without a prior
		// validation.
		saEkrana();
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();
		naziv = (slogPronadjen ? rs.getStringAtCol("NAZIV") : "");

		if (Dodatak.hermes()) {
			// Without that Dodatak flag the two sales-rep fields keep whatever saEkrana last put
			// in them.
			nazivKomercijaliste = (slogPronadjen ? rs.getStringAtCol("NAZIV_KOMERCIJALE") : "");
			sifraKomercijaliste = (slogPronadjen ? rs.getIntAtCol("SIFRA_KOMERCIJALE") : 0);
		}
		adresa = (slogPronadjen ? rs.getStringAtCol("ADRESA") : "");
		mesto = (slogPronadjen ? rs.getIntAtCol("MESTO") : 0);
		tel = (slogPronadjen ? rs.getStringAtCol("TEL") : "");
		entitet = (slogPronadjen ? rs.getStringAtCol("ENTITET") : "");
		// pdv becomes false when no record exists, matching the cleared D/N field in naEkran.
		pdv = (slogPronadjen ? rs.getBoolEunAtCol("PDV").booleanValue() : false);
		identbroj = (slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "");
		pdvbroj = (slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "");
		limitKupca = (slogPronadjen ? rs.getDoubleAtCol("LIMITKUPCA") : 0);
		return slogPronadjen;
	}

	public boolean upis() {
		// vidi da li postoji komitent sa ovim pdv brojm
		if (pdv) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("komt", "SIFRA");
			if (!rs.isEmpty())
				if (rs.getIntAtCol("SIFRA") != sifra) {
					boolean result = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder("Ovaj PDV BROJ je već iskorišten za komitenta pod šifrom  ").append(rs.getStringAtCol("SIFRA")).append(" !").toString());
					if (!result) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
					}
				}
		}
		// When the SINHRONIZACIJA option text is BEZSIFRI, nothing is written locally and focus
		// returns to the code.
		if (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifre se otvaraju u centrali!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		// upis writes the buffered fields, not the screen, so they must be current when it is
		// called.
		dodajUslov("sifra", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("ADRESA", adresa);
		dodajUpis("MESTO", mesto);
		dodajUpis("TEL", tel);
		dodajUpis("ENTITET", entitet);	
		dodajUpis("PDV", pdv ? "D" : "N");
		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("PDVBROJ", pdvbroj);
		// Records the current user code with the row.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("LIMITKUPCA", limitKupca);
		if (Dodatak.hermes()) {
			dodajUpis("SIFRA_KOMERCIJALE", sifraKomercijaliste);
			dodajUpis("NAZIV_KOMERCIJALE", nazivKomercijaliste);
		}
		boolean result = insertTab("komt");
		// For company 1 with this Dodatak flag on, the partner is mirrored into ErpExpPartneri
		// over the MSSQL connection: an existing row gives ChangeType "I" and none gives "U", and
		// the lookup result is passed to insertTab. Only the komt result is returned.
		if (Dodatak.piramida() && Procedure.sifra_preduzeca == 1) {
			dodajUslov("SIFRA", sifra);
			boolean resultMSSQL = !readTab("ErpExpPartneri", "MSSQL").isEmpty();
			dodajUslov("Sifra", sifra); 
			dodajUpis("Naziv", naziv);
			dodajUpis("Adresa", adresa);
			dodajUpis("Mesto", mesto);
			dodajUpis("PIB", identbroj);
			dodajUpis("PDVBroj", pdvbroj);
			dodajUpis("ChangeType", resultMSSQL ? "I" : "U");
			insertTab("ErpExpPartneri", resultMSSQL, "MSSQL");
		} 
		return result;
	}

	public boolean brisanje() {
		boolean result = false;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifra);
		// Fetches the row ID by company and code; a missing row gives ID 0, which the reference
		// checks and the delete then use.
		CursorTableModel rs = findCol("komt", "ID");
		int komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		// The first table that references the ID stops the chain and blocks deletion; nomen is
		// checked under two columns.
		if (provjera("promet", "KOMTID", komtid) || provjera("predrac", "KOMTID", komtid) || 		
				provjera("poslovna", "KOMTID", komtid) || provjera("nomen", "UVOZNIKID", komtid) || provjera("nomen", "SIFRAPRID", komtid) || provjera("nal", "KOMTID", komtid) ||
				provjera("dokumenti", "KOMTID", komtid)) { 
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
		} else {
			// The delete matches by ID alone, the value found above.
			dodajUslov("ID", komtid);
			result = deleteTab("komt");
		}
		return result;
	}

	public void posleUspeleAkcije() {
		// Refreshes the list, then clears every field except the code by showing a "not found"
		// record.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the code from SQL_LIST; in edit mode loading is left to the name field's
		// focus listeners, otherwise it is triggered directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

	public void onClose() {
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Removes this computer's kontrola rows with a nonzero SIFRAK, scoped to the company when
		// komtpred is on.
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("SIFRAK<>", 0);
		deleteTab("kontrola");
	}

}
