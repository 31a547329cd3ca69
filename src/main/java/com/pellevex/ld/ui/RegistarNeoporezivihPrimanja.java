/*
 * Maintains the neoporezivo_primanje table, where each row has a numeric code, a name and an
 * amount. saEkrana reads the form, citanje looks up the row by code, naEkran shows it, and upis or
 * brisanje write or remove it. Unlike the per-company registers, its queries take no company
 * filter and no parameters. Deleting is blocked when provjera reports the code in
 * neoporezivo_primanje_unos.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarNeoporezivihPrimanja extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Neither query has a placeholder, so the list covers the whole table ordered by code.
	 */
	public static final String SQL_LIST = "select SIFRA AS 'Sifra',NAZIV AS 'Naziv',IZNOS AS 'Iznos' from neoporezivo_primanje order by SIFRA";
	public static final String SQL_REPORT = "select SIFRA, NAZIV,IZNOS from neoporezivo_primanje order by SIFRA";
	
	private int sifra = 0;
	private String naziv = "";
	private double iznos = 0;
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtSlobodnaSifra;
	private JTextField txtIznos;
	private DBTableModel mdlSpisak;
	
	public RegistarNeoporezivihPrimanja(Application aApp){
		super(aApp);
		setTitle("Registar neoporezivih primanja");
		mdlSpisak = new DBTableModel();
		pack();
	}
	
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(40, true,(byte) 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(290);
		// The listener gets both the code field and the read-only txtSlobodnaSifra beside it, plus
		// the table and column it works on.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,txtSlobodnaSifra,"neoporezivo_primanje","SIFRA"));
		txtNaziv = SwingUtil.createSelectAllTextField(330, true);
		txtNaziv.setDocument(new StringDocument(40));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect fires this same listener for the name field through odreagujZa when a row
		// is picked outside edit mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(50, true);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		// Iznos accepts free text. Anything that does not parse is read as 0 by saEkrana.
		txtIznos.setDocument(new StringDocument(20));
		// Tabbing out of the amount field moves to the first button of pnlButtons.
		txtIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		
		JPanel p = createGridPane(0,1);
		
		JPanel pCursor = createFlowPane();
		pCursor.add(SwingUtil.createJLabel("\u0160ifra:", 130));
		pCursor.add(txtSifra);
		pCursor.add(txtSlobodnaSifra);
		p.add(pCursor);
		
		pCursor = createFlowPane();
		pCursor.add(SwingUtil.createJLabel("Naziv:", 130));
		pCursor.add(txtNaziv);
		p.add(pCursor);
		
		pCursor =  createFlowPane();
		pCursor.add(SwingUtil.createJLabel("Iznos:", 130));
		pCursor.add(txtIznos);
		p.add(pCursor);
				
		aContainer.add(p);
	}
	
	/**
	 * The code is checked against neoporezivo_primanje_unos before any delete; when provjera
	 * returns true the user is told, and false is returned without touching the table.
	 */
	public boolean brisanje() {
		saEkrana();
		boolean rez = false;
		if(!provjera("neoporezivo_primanje_unos","NEOPOREZIVO_PRIMANJE",sifra)){
			dodajUslov("SIFRA", sifra);
			rez = deleteTab("neoporezivo_primanje");
		}else
			SwingUtil.prikaziNeispravanUnos(this,"Ne mo\u017eete brisati neoporezivo primanje koje je ve\u0107 u\u0161lo u obra\u010dun!");
		return rez;
	}
	
	public void printPressed(Component aControl) {
		Map<String, Object> params = new HashMap<>();
		params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),"RegistarNeoporezivihPrimanja", getTitle());
		if (sd.execute()) {
			params.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> sqlParams = new ArrayList<>();
			// SQL_REPORT has no placeholders, so the parameter list stays empty.
			new PokreniReport("RegistarNeoporezivihPrimanja", SQL_REPORT,sqlParams, params, application,
							sd.naStampac, sd.stampacOpciono);
		} else
			return;

	}
	
	/**
	 * citanje first fills naziv from the database for the confirmation text; a missing code or a
	 * declined confirmation ends here without calling the base delete.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!(slogPronadjen))
			return;
		boolean potvrda = SwingUtil
				.brisanjePotvrdjeno(this, "Isplata \"" + naziv + "\"");
		if (!(potvrda))
			return;
		super.deletePressed(aControl);
	}
	
	public void onShow() {
		// No parameter list is passed because SQL_LIST has no placeholders.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}
	
	/**
	 * @see com.pellevex.basetools.ui.RegistarFrame#configureTable()
	 **/
	protected void configureTable() {
		// With no columns in the model there is nothing to configure, so the table keeps its
		// previous model.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "\u0160ifra", 30, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Naziv", 80, 300, 650);
		SwingUtil.setColumn(tblSpisak, "Iznos", 80, 100, 350);
		super.configureTable();
	}
	
	/**
	 * The lookup is by code only, and a code that fails to parse is looked up as 0. On a miss the
	 * name and amount are reset to empty and 0.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("neoporezivo_primanje");
		slogPronadjen = !rs.isEmpty();
		naziv = (slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";
		iznos = (slogPronadjen) ? rs.getDoubleAtCol("IZNOS") : 0;
		return slogPronadjen;
	}
	
	public void naEkran() {
		txtNaziv.setText((slogPronadjen) ? naziv : "");
		txtIznos.setText((slogPronadjen) ? "" + iznos : "");
	}
	
	public void saEkrana() {
		// An unparseable code becomes 0, which unosIspravanDo rejects with "Unesite šifru!".
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(),0);
		naziv = txtNaziv.getText().trim();
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);
	}
	
	public boolean upis() {
		saEkrana();
		// With pnlButtons as the target, none of the early returns in unosIspravanDo match, so all
		// checks run before the write.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("IZNOS", iznos);
		boolean rez = insertTab("neoporezivo_primanje");
		return rez;
	}
	
	public void posleUspeleAkcije() {
		// After a successful action the list is requeried and the name and amount are cleared,
		// while the code text stays.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	/**
	 * Leaving the code field skips reading the screen entirely. After that, a nonzero code and a
	 * nonempty name are required. Iznos may be 0 or empty, but nonempty text that does not parse is rejected.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv!");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtIznos)
			return true;
		String tekstIznosa = txtIznos.getText().trim();
		// A failed parse returns whichever default is supplied, so parsing with defaults 0 and
		// then 1 tells the cases apart. Text that parses, such as "12.5", gives 12.5 both times
		// and passes, text that fails gives 0 and then 1 and is rejected, and empty text is let
		// through by the length test.
		if (tekstIznosa.length() > 0 && NumberUtil.strToDoubleDef(tekstIznosa, 0) != NumberUtil.strToDoubleDef(tekstIznosa, 1)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan iznos!");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		return true;
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the code; in edit mode focus moves to the name field, otherwise
		// the listener on that field is fired directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
	
}
