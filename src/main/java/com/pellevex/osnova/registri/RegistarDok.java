/*
 * Maintains the document-kind registry, table dok, where each row is keyed by VRSTAD and holds a
 * name, a short name and a UFIF code. The frame fills its list table from SQL_LIST in onShow, and
 * the fields below the list edit one record through the instance fields. saEkrana copies the
 * screen into those fields, citanje loads them from the row with the entered key, and naEkran
 * writes them back to the screen. upis and brisanje queue the key with dodajUslov and the values
 * with dodajUpis before calling insertTab or deleteTab. After a successful action,
 * posleUspeleAkcije requeries the list and clears the form.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarDok extends RegistarFrame{

	private static final long serialVersionUID = -4255821557716224068L;

	public static final String SQL_LIST =	"select VRSTAD as 'Sifra', OPISD as 'Naziv' " +
											"from dok order by VRSTAD";
	
	public static final String SQL_REPORT =	"select VRSTAD, OPISD " +
											"from dok order by VRSTAD";	
	
	/**
	 * Current record shared between screen, validation and database calls; a sifra of 0 means no
	 * usable key was entered.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String skrnaz = "";
	private String ufif = "";
	
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtSlobodnaSifra;
	private JTextField txtSkrnaz;
	private JTextField txtUfif;
	private DBTableModel mdlSpisak;

	/**
	 * 
	 * Konstruktor
	 *
	 * @param aApp
	 */
	public RegistarDok(Application aApp) {
		super(aApp);
		setTitle("Registar dokumenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// Limits the key to 3 digits; PrviSlobodanBrojListener is given this field, the read-only
		// field beside it and the DOK table's VRSTAD column.
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(224);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "DOK", "VRSTAD"));
		
		txtNaziv = SwingUtil.createSelectAllTextField(260, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(30));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtSkrnaz = SwingUtil.createSelectAllTextField(260, true);
		txtSkrnaz.addFocusListener(new ProveraUnosaListener(this));
		txtSkrnaz.setDocument(new StringDocument(10));
		
		txtUfif = SwingUtil.createSelectAllTextField(50, true);
		txtUfif.addFocusListener(new ProveraUnosaListener(this));
		txtUfif.setDocument(new StringDocument(2));
		// Moving on from the last field jumps focus straight to the first button.
		txtUfif.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);//GridLayout(nrRedova, nrKolona)
		
		JPanel Glavni =createBorderPane();
		JPanel content3 = createGridPane();
		JPanel content1 = createBorderPane();
		JPanel content2 = createBorderPane();
		JPanel row = createFlowPane();		

		row.add(SwingUtil.createJLabel("Šifra: ", 100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Naziv: ", 100));
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Skrnaz: ", 100));
		row.add(txtSkrnaz);
		content.add(row);
		
		row = createFlowPane();		
		row.add(SwingUtil.createJLabel("Vrsta kuf-a/kif-a: ", 100));
		row.add(txtUfif);
		content.add(row);
		
		// The KUF/KIF hint panels are filled only when the version option is "B", compared without
		// case; otherwise the empty panels are still added to the layout.
		if (Opcije.verzija.equalsIgnoreCase("B")){
			row = createFlowPane();		
			row.add(SwingUtil.createJLabel("        UF,KI,KA,KO,GŠ"));
			content1.add(row);
			SwingUtil.addTitledBorder(content1, "   KUF ");
			
			row = createFlowPane();		
			row.add(SwingUtil.createJLabel("        IF,KA,MN,IK,TŠ,SL"));
			content2.add(row);
			SwingUtil.addTitledBorder(content2, "   KIF ");
		}		
		
		content3.add(content1,BorderLayout.CENTER);
		content3.add(content2,BorderLayout.SOUTH);
		
		Glavni.add(content,BorderLayout.NORTH);
		Glavni.add(content3,BorderLayout.SOUTH);
		aContainer.add(Glavni);
	}

	public void onShow(){
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	@Override
	protected void configureTable() {
		// Skips setup while the model has no columns yet, e.g. before onShow has run setQuery.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 620, 800);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 150);
		super.configureTable();
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo reports as a missing key.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		skrnaz = txtSkrnaz.getText().trim();
		ufif = txtUfif.getText().trim();
	}

	public void naEkran() {
		// The key text is left alone when no record was found, so a newly typed key stays while
		// the other fields are blanked.
		if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtSkrnaz.setText(slogPronadjen ? skrnaz : "");
		txtUfif.setText(slogPronadjen ? ufif : "");		
	}
	
	/**
	 * Checks run in field order, and the method returns true as soon as it reaches the control
	 * being left, so only earlier fields are checked. Leaving txtNaziv checks just the key, and
	 * leaving any later control also requires a name; Skrnaz is never checked.
	 */
	public boolean unosIspravanDo(Component aControl) {		
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru dokumenta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv dokumenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtSkrnaz)
			return true;

		// The UFIF check runs only for controls after txtUfif, such as the buttons. Empty UFIF
		// passes, and matching ignores case, so "ka" is accepted.
		if (aControl == txtUfif)
			return true;
		if ((ufif.length() > 0)
				&& (!"IF".equalsIgnoreCase(ufif) 
				 && !"KA".equalsIgnoreCase(ufif)
				 && !"MN".equalsIgnoreCase(ufif)
				 && !"IK".equalsIgnoreCase(ufif)
				 && !"TŠ".equalsIgnoreCase(ufif)
				 && !"SL".equalsIgnoreCase(ufif)
				 && !"UF".equalsIgnoreCase(ufif)
				 && !"KI".equalsIgnoreCase(ufif)
				 && !"KA".equalsIgnoreCase(ufif)
				 && !"KO".equalsIgnoreCase(ufif)
				 && !"GŠ".equalsIgnoreCase(ufif))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravne vrste promjene IF,KA,MN,IK,TŠ,SL,UF,KI,KA,KO,GŠ!");
			SwingUtil.setFocusTo(txtUfif, true);
			return false;
		}
		
		return true;
	}

	public void deletePressed(Component aControl) {
		// Rereads the record so the confirmation shows the stored name, and stops silently when no
		// row has this key.
		citanje();
		if (!slogPronadjen)
			return;
		// pitamo za potvrdu brisanja
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				new StringBuilder("Dokumenti \"")
								.append(naziv)
								.append("\"")
								.toString());
		if (!potvrda)
			return;
		
		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Passed empty, since SQL_REPORT contains no placeholders.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarVrstaDokumenata", getTitle());
		// The report starts only if the print dialog is confirmed, with the title and printer
		// choice taken from it.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarVrstaDokumenata", SQL_REPORT, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}

		
	}

	public boolean citanje() {
		saEkrana();

		// da li vec postoji identifikovanje dokumenta
		dodajUslov("VRSTAD", sifra);
		// readTab uses the condition queued just before it, so dodajUslov must come first; a
		// missing row leaves all three text fields empty.
		CursorTableModel rs = readTab("dok");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("OPISD") : "";
		skrnaz = slogPronadjen ? rs.getStringAtCol("SKRNAZ") : "";
		ufif = slogPronadjen ? rs.getStringAtCol("UFIF") : "";		

		return slogPronadjen;
	}

	public boolean upis() {
		// The key is queued as a condition and the other three fields as values for insertTab,
		// using whatever the fields hold at this moment.
		dodajUslov("VRSTAD", sifra);
		dodajUpis("OPISD", naziv);
		dodajUpis("SKRNAZ", skrnaz);
		dodajUpis("UFIF", ufif);
		
		boolean result = insertTab("dok");

		return result;
	}

	public boolean brisanje() {
		// --brisemo potencijalne podatke u bazi
		dodajUslov("VRSTAD", sifra);
		// Deletes the row matching the current key queued just above.
		boolean result = deleteTab("dok");

		return result;
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing the flag first makes naEkran blank the name fields while the key text stays for
		// the next entry.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
		// Column 0 holds Sifra per SQL_LIST. In edit mode focus goes to the key; otherwise the
		// handler behind txtNaziv's SviPodaciZaSifruListener is triggered for the copied key.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtSifra, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
