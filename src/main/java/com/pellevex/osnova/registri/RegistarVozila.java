/*
 * A Swing register form for vehicles in table vozila, keyed by the integer code SIFRA. Fields flow
 * into state through saEkrana; citanje, upis and brisanje build their conditions from that state,
 * and posleUspeleAkcije refreshes the list. When Opcija.RAZVOZ is on, capacity, volume and
 * category are also laid out, read, written and listed, and each method checks the option where it
 * uses them. When Dodatak.bp_petric() holds, the name label reads as driver name, and deletion is
 * refused for vehicles found in skla or promet.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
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

public class RegistarVozila extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Both queries are built once when the class loads, so the RAZVOZ setting at that moment fixes
	 * their columns. The list aliases match the names used in configureTable; KATEGORIJA keeps its
	 * upper-case name.
	 */
	public static final String SQL_LIST =  "select SIFRA as 'Sifra', NAZIV as 'Naziv', BROJ as 'Broj' "+(Opcija.ukljuceno(Opcija.RAZVOZ) ?", NOSIVOST as 'Nosivost', ZAPREMINA as 'Zapremina' ,KATEGORIJA" : "")+" from vozila order by SIFRA";
	public static final String SQL_REPORT = "select SIFRA, NAZIV, BROJ "+(Opcija.ukljuceno(Opcija.RAZVOZ) ?" , NOSIVOST, ZAPREMINA ,KATEGORIJA" : "")+" from vozila order by SIFRA";

	/**
	 * Record state filled by saEkrana and citanje; the RAZVOZ fields are only touched when that
	 * option is on.
	 */
	private int sifra = 0;
	private String naziv = "";
	private String broj = "";
	private double nosivost = 0.0 ;
	private String kategorija = "";
	private double zapremina = 0.0 ;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtBroj;
	private JTextField txtNosivost;
	private JTextField txtZapremina;
	private JTextField txtKategorija;
	private DBTableModel mdlSpisak;

	public RegistarVozila(Application aApp) {
		super(aApp);
		setTitle("Registar vozila");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();

		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(225);
		
		// The read-only txtSlobodnaSifra is used only through this listener, together with the
		// table and column names.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "VOZILA", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(295, true);
		txtNaziv.setDocument(new StringDocument(50));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtBroj = SwingUtil.createSelectAllTextField(112, true);
		txtBroj.setDocument(new StringDocument(50));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));

		txtNosivost = SwingUtil.createSelectAllTextField(112, true);
		txtNosivost.setDocument(new NumberDocument(15, 5));
		txtNosivost.addFocusListener(new ProveraUnosaListener(this));

		txtZapremina = SwingUtil.createSelectAllTextField(112, true);
		txtZapremina.setDocument(new NumberDocument(15, 5));
		txtZapremina.addFocusListener(new ProveraUnosaListener(this));

		txtKategorija = SwingUtil.createSelectAllTextField(112, true);
		txtKategorija.setDocument(new StringDocument(20));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		
		// The focus chain ends at the last field actually laid out: category under RAZVOZ,
		// otherwise the registration number.
		if (Opcija.ukljuceno(Opcija.RAZVOZ))
			txtKategorija.setNextFocusableComponent(pnlButtons.getComponent(0));
		else
			txtBroj.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel((Dodatak.bp_petric() ? "Ime vozača: " :"Naziv: "), 70));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Reg. Broj: ", 70));
		row.add(txtBroj);
		content.add(row);
		
		// row is not replaced before capacity, so capacity joins the registration-number row, and
		// category joins the volume row.
		if(Opcija.ukljuceno(Opcija.RAZVOZ)){


		row.add(SwingUtil.createJLabel("Nosivost: ", 70));
		row.add(txtNosivost);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zapremina: ", 70));
		row.add(txtZapremina);
		content.add(row);

		row.add(SwingUtil.createJLabel("Kategorija:", 70));
		row.add(txtKategorija);
		content.add(row);
		}

		aContainer.add(content);
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 500, 800);
		// The column named Broj is shown with the header "Reg. broj".
		SwingUtil.setColumn(tblSpisak, "Broj", "Reg. broj", 60, 80, 100);
		
		if(Opcija.ukljuceno(Opcija.RAZVOZ)){
		SwingUtil.setColumn(tblSpisak, "Nosivost", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Zapremina", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "KATEGORIJA", "Kategorija", 60, 80, 100);
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// A code that is not a number becomes 0, which validation rejects.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		broj = txtBroj.getText().trim();
		if(Opcija.ukljuceno(Opcija.RAZVOZ)){
			nosivost = NumberUtil.strToDoubleDef(txtNosivost.getText().trim(), 0.0);
			zapremina = NumberUtil.strToDoubleDef(txtZapremina.getText().trim(), 0.0);
			kategorija = txtKategorija.getText().trim();
		}
	}

	@Override
	public void naEkran() {
		// The code field is left alone when nothing is found, so the typed code stays for a new
		// entry.
		if (slogPronadjen) txtSifra.setText(String.valueOf(sifra));

		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtBroj.setText(slogPronadjen ? broj : "");
		if(Opcija.ukljuceno(Opcija.RAZVOZ)){
			txtKategorija.setText(slogPronadjen ? kategorija : "");
			txtNosivost.setText(slogPronadjen ? nosivost+"" : "");
			txtZapremina.setText(slogPronadjen ? zapremina+"" : "");
		}
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving txtSifra checks nothing. Leaving txtNaziv requires a non-zero code. Any other
		// control also requires a name. The RAZVOZ fields have no checks of their own.
		if (aControl == txtSifra) return true;

		saEkrana();

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv) return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		if (aControl == txtNosivost) return true;

		if (aControl == txtZapremina) return true;

		if (aControl == txtKategorija) return true;


		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) return;

		// The VOZILO condition is added again before the second read, one condition set per
		// readTab call. A hit in either skla or promet stops the delete before confirmation.
		if (Dodatak.bp_petric()) {
			dodajUslov("VOZILO", sifra);
			CursorTableModel rs = readTab("skla");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Vozilo ne može biti obrisano pošto je povezano sa skladištem.");

				SwingUtil.setFocusTo(txtSifra, true);
				return;
			}
			dodajUslov("VOZILO", sifra);
			rs = readTab("promet");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Vozilo ne može biti obrisano pošto je knjiženo na prenosnicu.");
				SwingUtil.setFocusTo(txtSifra, true);
				return;
			}
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Vozilo \"" + naziv + "\"");

		if (!potvrda) return;

		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		// The same report name, chosen by RAZVOZ, is used for the dialog and for PokreniReport.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), Opcija.ukljuceno(Opcija.RAZVOZ) ? "RegistarVozilaNosivost" : "RegistarVozila", "Registar Vozila");

		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			new PokreniReport((Opcija.ukljuceno(Opcija.RAZVOZ) ? "RegistarVozilaNosivost" : "RegistarVozila"), SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public boolean citanje() {
		saEkrana();

		// The lookup uses only SIFRA, so code 0 from bad input simply finds nothing unless such a
		// row exists.
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("vozila");

		slogPronadjen = !rs.isEmpty();

		naziv = (slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";
		broj = (slogPronadjen) ? rs.getStringAtCol("BROJ") : "";
		// Optional columns are read only under RAZVOZ, matching the columns written by upis.
		if(Opcija.ukljuceno(Opcija.RAZVOZ)){
			kategorija = (slogPronadjen) ? rs.getStringAtCol("KATEGORIJA") : "";
			nosivost = (slogPronadjen) ? rs.getDoubleAtCol("NOSIVOST") : 0.0;
			zapremina = (slogPronadjen) ? rs.getDoubleAtCol("ZAPREMINA") : 0.0;
		}


		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// The code is the condition; name, number and any RAZVOZ values are the written fields
		// passed to insertTab.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("BROJ", broj);
		if(Opcija.ukljuceno(Opcija.RAZVOZ)){
		dodajUpis("KATEGORIJA", kategorija);
		dodajUpis("NOSIVOST", nosivost);
		dodajUpis("ZAPREMINA", zapremina);
		}

		boolean result = insertTab("vozila");

		return result;
	}

	@Override
	public boolean brisanje() {
		boolean result = false;

		// Deletion matches on the code alone.
		dodajUslov("SIFRA", sifra);

		result = deleteTab("vozila");

		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();

		// With slogPronadjen cleared, naEkran blanks every field except the code before focus
		// returns to it.
		slogPronadjen = false;
		naEkran();

		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra in SQL_LIST, so only the key is copied. The remaining fields come from
		// the read started by focus on or odreagujZa for txtNaziv.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
