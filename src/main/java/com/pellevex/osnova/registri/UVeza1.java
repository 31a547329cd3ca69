/*
 * Maintains rows of the veza1 table through a form and a list of the current firm's rows. Each row
 * is keyed by skladište ID, vrsta promjene, tip and rbr. nadjiId turns the typed skladište, konto
 * and grupa codes into table IDs, and citanje turns stored IDs back into codes with nadjiPoId.
 * Each code/ID pair (skladiste/sklaid, konto/kontoid, grupa/grupaid) must therefore be kept in
 * step. unosIspravanDo validates fields in form order up to the one being left, and upis relies on
 * it to fill the ID fields before writing. onShow must run before the list works, because
 * configureTable does nothing until the query has columns.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Veza za knjiženje u finansije (tabela veza1): za skladište, vrstu promjene i tip knjiženja redovi
 * sa kontom, formulom za duguje i potražuje, opisom, vrstom naloga, knjiženjem po komitentu (D/N)
 * i grupom (0 = sve grupe). Knjizenje čita ove
 * redove po SKLAID, VRPROM i TIP.
 */
public class UVeza1 extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The WHERE on S.SIFRAP keeps only rows whose skladište belongs to the current firm, so rows
	 * whose SKLAID has no skla row are dropped despite the outer join. onItemSelect reads columns
	 * 0 to 3 by position, so Skladiste, Vrsta, Tip and Rbr must stay first, in that order.
	 */
	public static final String SQL_LIST =
		"select S.SIFRA as 'Skladiste', V.VRPROM as 'Vrsta', V.TIP as 'Tip', V.RBR as 'Rbr', K.KONTO as 'Konto',"
		+ " V.DUGUJE as 'Duguje', V.POTRAZ as 'Potrazuje', V.OPIS as 'Opis', G.SIFRA as 'Grupa'"
		+ " from veza1 AS V left outer join skla AS S on V.SKLAID=S.ID left outer join kont AS K on V.KONTOID=K.ID"
		+ " left outer join grupa AS G on V.GRUPAID=G.ID"
		+ " where S.SIFRAP=? order by S.SIFRA, V.VRPROM, V.TIP, V.RBR";

	/**
	 * Visible skladište code (skla.SIFRA); sklaid below holds the matching skla.ID, which is what
	 * veza1 stores.
	 */
	private int skladiste = 0;
	private int sklaid = 0;
	private String vrprom = "";
	private int tip = 0;
	private int rbr = 0;
	private String konto = "";
	/**
	 * ID counterpart of konto; 0 means no kont row matched, and unosIspravanDo rejects that.
	 */
	private int kontoid = 0;
	private String duguje = "";
	private String potraz = "";
	private String opis = "";
	private int vrstaNaloga = 0;
	private String komt = "";
	/**
	 * Group code; 0 means the row applies to all groups, and it is stored as GRUPAID 0 without any
	 * lookup.
	 */
	private int grupa = 0;
	private int grupaid = 0;

	private JTextField txtSkladiste, txtSkladisteNaziv;
	private JTextField txtVrprom, txtVrpromNaziv;
	private JTextField txtTip;
	private JTextField txtRbr;
	private JTextField txtKonto, txtKontoNaziv;
	private JTextField txtDuguje;
	private JTextField txtPotraz;
	private JTextField txtOpis;
	private JTextField txtVrstaNaloga;
	private JTextField txtKomt;
	private JTextField txtGrupa, txtGrupaNaziv;

	private DBTableModel mdlSpisak;

	public UVeza1(Application aApp) {
		super(aApp);
		setTitle("Veza za knjiženje");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSkladiste, true);
	}

	protected void initComponents() {
		txtSkladiste = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSkladiste.setDocument(new NumberDocument(6));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(230);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNaziv = SwingUtil.createReadOnlyTextField(230);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNaziv, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtTip = SwingUtil.createSelectAllTextField(50, true, 4);
		txtTip.setDocument(new NumberDocument(3));
		txtTip.addFocusListener(new ProveraUnosaListener(this));

		txtRbr = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtKonto = SwingUtil.createSelectAllTextField(80, true);
		txtKonto.setDocument(new StringDocument(20));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		// Only txtKonto, the first field after the four key fields, carries
		// SviPodaciZaSifruListener; onItemSelect also triggers it through odreagujZa.
		txtKonto.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKontoNaziv = SwingUtil.createReadOnlyTextField(230);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNaziv, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtDuguje = SwingUtil.createSelectAllTextField(230, true);
		txtDuguje.setDocument(new StringDocument(100));
		txtDuguje.addFocusListener(new ProveraUnosaListener(this));

		txtPotraz = SwingUtil.createSelectAllTextField(230, true);
		txtPotraz.setDocument(new StringDocument(100));
		txtPotraz.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(230, true);
		txtOpis.setDocument(new StringDocument(50));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		txtVrstaNaloga = SwingUtil.createSelectAllTextField(50, true, 4);
		txtVrstaNaloga.setDocument(new NumberDocument(3));
		txtVrstaNaloga.addFocusListener(new ProveraUnosaListener(this));

		txtKomt = SwingUtil.createSelectAllTextField(30, true);
		txtKomt.setDocument(new SelectOneDocument(new String[] { "D", "N" }, true));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));

		txtGrupa = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNaziv = SwingUtil.createReadOnlyTextField(230);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNaziv, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application, false));
		// Tab from the last field goes to the first button rather than wrapping back to the key
		// fields.
		txtGrupa.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ", 80));
		row.add(txtSkladiste);
		row.add(txtSkladisteNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta: ", 80));
		row.add(txtVrprom);
		row.add(txtVrpromNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tip: ", 80));
		row.add(txtTip);
		row.add(SwingUtil.createJLabel("Rbr: ", 40));
		row.add(txtRbr);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto: ", 80));
		row.add(txtKonto);
		row.add(txtKontoNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Duguje: ", 80));
		row.add(txtDuguje);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Potražuje: ", 80));
		row.add(txtPotraz);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis: ", 80));
		row.add(txtOpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta naloga: ", 80));
		row.add(txtVrstaNaloga);
		row.add(SwingUtil.createJLabel("Po komitentu (D/N): ", 120));
		row.add(txtKomt);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa: ", 80));
		row.add(txtGrupa);
		row.add(txtGrupaNaziv);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	protected void configureTable() {
		// Until the query has produced columns, the model is not attached and no column setup
		// runs.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		// The model must be attached before setColumn, because the columns are found by their SQL
		// alias.
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Skladiste", "Skladište", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Vrsta", 30, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Tip", 30, 40, 80);
		SwingUtil.setColumn(tblSpisak, "Rbr", 30, 40, 80);
		SwingUtil.setColumn(tblSpisak, "Konto", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Duguje", 80, 120, 300);
		SwingUtil.setColumn(tblSpisak, "Potrazuje", "Potražuje", 80, 120, 300);
		SwingUtil.setColumn(tblSpisak, "Opis", 80, 120, 300);
		SwingUtil.setColumn(tblSpisak, "Grupa", 40, 50, 100);
		super.configureTable();
	}

	public void saEkrana() {
		// Blank or unparseable numbers become 0, which the checks treat as missing; for example, a
		// blank Rbr gives rbr 0 and fails the rbr check.
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		// Uppercased so that typing iz or IZ addresses the same key.
		vrprom = txtVrprom.getText().trim().toUpperCase();
		tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		konto = txtKonto.getText().trim();
		duguje = txtDuguje.getText().trim();
		potraz = txtPotraz.getText().trim();
		opis = txtOpis.getText().trim();
		vrstaNaloga = NumberUtil.strToIntDef(txtVrstaNaloga.getText().trim(), 0);
		komt = txtKomt.getText().trim();
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
	}

	public void naEkran() {
		// Only non-key fields are refreshed. The four key fields keep what the user typed, so
		// after a save the next row for the same skladište, vrsta and tip can be entered directly.
		txtKonto.setText(slogPronadjen ? konto : "");
		txtDuguje.setText(slogPronadjen ? duguje : "");
		txtPotraz.setText(slogPronadjen ? potraz : "");
		txtOpis.setText(slogPronadjen ? opis : "");
		txtVrstaNaloga.setText(slogPronadjen ? String.valueOf(vrstaNaloga) : "");
		txtKomt.setText(slogPronadjen ? komt : "");
		// A stored grupa of 0 (all groups) shows as an empty field rather than as 0.
		txtGrupa.setText(slogPronadjen && grupa != 0 ? String.valueOf(grupa) : "");
		// The name fields are filled only by focus listeners, so they are cleared here explicitly
		// when no row was found.
		if (!slogPronadjen) {
			txtKontoNaziv.setText("");
			txtGrupaNaziv.setText("");
		}
	}

	/**
	 * Returns the ID of a row of aTabela whose aKolona equals aVrijednost, restricted to the
	 * current firm when aPoPreduzecu is set. It returns 0 when nothing matches, and every caller
	 * treats 0 as invalid. The conditions are queued with dodajUslov immediately before readTab.
	 */
	private int nadjiId(String aTabela, boolean aPoPreduzecu, String aKolona, Object aVrijednost) {
		if (aPoPreduzecu)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov(aKolona, aVrijednost);
		CursorTableModel rs = readTab(aTabela);
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/**
	 * Reverse of nadjiId: returns column aKolona of the row with ID aId, or an empty string for ID
	 * 0 or no row. Skipping the read for 0 matters because GRUPAID 0 is the normal all-groups
	 * value.
	 */
	private String nadjiPoId(String aTabela, int aId, String aKolona) {
		if (aId == 0)
			return "";
		dodajUslov("ID", aId);
		CursorTableModel rs = readTab(aTabela);
		return rs.isEmpty() ? "" : rs.getStringAtCol(aKolona);
	}

	/**
	 * Checks fields in form order and stops once it reaches aControl, so leaving a field validates
	 * everything before it but not the field itself. For example, leaving txtKonto checks
	 * skladište, vrsta and rbr but not the konto just typed. Passing pnlButtons, which matches no
	 * field, runs every check. Besides validating, it stores sklaid, kontoid and grupaid, which
	 * upis then writes.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Nothing comes before skladište, so leaving it needs no check.
		if (aControl == txtSkladiste)
			return true;
		saEkrana();
		sklaid = nadjiId("skla", true, "SIFRA", skladiste);
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		if (aControl == txtVrprom)
			return true;
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// Tip has no check of its own, so 0 is accepted there, while rbr must be non-zero.
		if (aControl == txtTip || aControl == txtRbr)
			return true;
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtKonto)
			return true;
		// The SIFRAP condition on kont is added only when Opcije.kontpred is set; otherwise the
		// konto code alone selects the row.
		kontoid = nadjiId("kont", Opcije.kontpred, "KONTO", konto);
		if (kontoid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		// Opis, duguje, potražuje, vrsta naloga and komitent flag are not checked at all; grupa is
		// checked only in the full pass.
		if (aControl == txtDuguje || aControl == txtPotraz || aControl == txtOpis || aControl == txtVrstaNaloga
				|| aControl == txtKomt || aControl == txtGrupa)
			return true;
		// Grupa 0 skips the lookup. A non-zero code that finds no row fails: for example, grupa 12
		// with no such code gives grupaid 0 and the error below.
		grupaid = (grupa == 0) ? 0 : nadjiId("grupa", Opcije.grupapred, "SIFRA", grupa);
		if (grupa != 0 && grupaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru grupe.");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		return true;
	}

	/**
	 * Loads the veza1 row for the key on screen into the fields and sets slogPronadjen. An unknown
	 * skladište gives sklaid 0, which then goes into the key. Konto and grupa codes are rebuilt
	 * from the stored IDs, so a missing kont or grupa row leaves konto empty or grupa 0.
	 */
	public boolean citanje() {
		saEkrana();
		sklaid = nadjiId("skla", true, "SIFRA", skladiste);
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("TIP", tip);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("veza1");
		slogPronadjen = !rs.isEmpty();
		kontoid = slogPronadjen ? rs.getIntAtCol("KONTOID") : 0;
		duguje = slogPronadjen ? rs.getStringAtCol("DUGUJE") : "";
		potraz = slogPronadjen ? rs.getStringAtCol("POTRAZ") : "";
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		vrstaNaloga = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
		komt = slogPronadjen ? rs.getStringAtCol("KOMT") : "";
		grupaid = slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0;
		konto = nadjiPoId("kont", kontoid, "KONTO");
		grupa = NumberUtil.strToIntDef(nadjiPoId("grupa", grupaid, "SIFRA"), 0);
		return slogPronadjen;
	}

	/**
	 * The full validation must run first, because that is where sklaid, kontoid and grupaid are
	 * filled for the write. The key goes in as conditions and the rest as values for insertTab.
	 */
	public boolean upis() {
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("TIP", tip);
		dodajUslov("RBR", rbr);
		dodajUpis("KONTOID", kontoid);
		dodajUpis("DUGUJE", duguje);
		dodajUpis("POTRAZ", potraz);
		dodajUpis("OPIS", opis);
		dodajUpis("VRSTA", vrstaNaloga);
		// An empty komitent flag is written as N, so the column always holds D or N.
		dodajUpis("KOMT", komt.length() == 0 ? "N" : komt);
		dodajUpis("GRUPAID", grupaid);
		return insertTab("veza1");
	}

	/**
	 * Looks up sklaid again from the screen instead of using the stored field, so the delete key
	 * matches what is shown.
	 */
	public boolean brisanje() {
		saEkrana();
		sklaid = nadjiId("skla", true, "SIFRA", skladiste);
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("TIP", tip);
		dodajUslov("RBR", rbr);
		return deleteTab("veza1");
	}

	/**
	 * Reads the row first, so nothing is asked when no row exists and the confirmation shows the
	 * stored konto.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Veza \"" + vrprom + " " + tip + "/" + rbr + " " + konto + "\""))
			return;
		super.deletePressed(aControl);
	}

	/**
	 * Refreshes the list, clears the non-key fields and returns to Rbr for the next entry under
	 * the same skladište, vrsta and tip.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}

	/**
	 * Copies only the four key columns into the form. Edit mode moves focus to txtKonto; otherwise
	 * odreagujZa triggers the listener attached to txtKonto without moving focus.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSkladiste.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		txtVrprom.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		txtTip.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 3).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtKonto, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtKonto);
	}
}
