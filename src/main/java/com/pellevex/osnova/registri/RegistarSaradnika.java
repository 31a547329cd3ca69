/*
 * Edits cooperators in saradnici, each with an optional sponsor who is another row of the same
 * table. The user types the sponsor's SIFRA, but the row stores the sponsor's ID as SPONZORID.
 * unosIspravanDo turns the code into sponzorid, and citanje turns SPONZORID back into a code, each
 * with an extra read of saradnici. upis relies on unosIspravanDo having done both the screen read
 * and the sponsor lookup. posleUspeleAkcije reloads the list and clears the form after each
 * successful action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar saradnika (tabela saradnici): šifra, ime, prezime, mjesto, telefon i sponzor.
 * SPONZORID je saradnici.ID sponzora; po tom stablu se računaju bodovi
 * (Procedure.brojTrenutnihBodova).
 */
public class RegistarSaradnika extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * A second join of saradnici as SP turns SPONZORID into the sponsor's code for the Sponzor
	 * column, and the outer joins keep rows without a place or sponsor. Sifra must stay column 0
	 * for onItemSelect, and the aliases must match configureTable.
	 */
	public static final String SQL_LIST =
		"select S.SIFRA as 'Sifra', S.PREZIME as 'Prezime', S.IME as 'Ime', M.NAZIV as 'Mjesto', S.TELEFON as 'Telefon',"
		+ " SP.SIFRA as 'Sponzor' from saradnici AS S left outer join mesto AS M on S.MJESTO=M.SIFRA"
		+ " left outer join saradnici AS SP on S.SPONZORID=SP.ID order by S.SIFRA";

	/**
	 * Record fields. sponzor is the sponsor's SIFRA as typed or shown, and sponzorid is that
	 * sponsor's saradnici.ID as stored, with 0 meaning no sponsor.
	 */
	private int sifra = 0;
	private String ime = "";
	private String prezime = "";
	private int mjesto = 0;
	private String telefon = "";
	private int sponzor = 0;
	private int sponzorid = 0;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtIme;
	private JTextField txtPrezime;
	private JTextField txtMjesto;
	private JTextField txtMjestoNaziv;
	private JTextField txtTelefon;
	private JTextField txtSponzor;
	private JTextField txtSponzorNaziv;

	private DBTableModel mdlSpisak;

	public RegistarSaradnika(Application aApp) {
		super(aApp);
		setTitle("Registar saradnika");
		mdlSpisak = new DBTableModel();
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "saradnici", "SIFRA"));
		// The same browse listener sits on both the own code and the sponsor code, so either can
		// be picked from the saradnici list.
		txtSifra.addKeyListener(KeyListeners.browseSaradnici(txtSifra, application));

		txtIme = SwingUtil.createSelectAllTextField(200, true);
		txtIme.setDocument(new StringDocument(50));
		txtIme.addFocusListener(new ProveraUnosaListener(this));
		txtIme.addFocusListener(new SviPodaciZaSifruListener(this));

		txtPrezime = SwingUtil.createSelectAllTextField(200, true);
		txtPrezime.setDocument(new StringDocument(50));
		txtPrezime.addFocusListener(new ProveraUnosaListener(this));

		txtMjesto = SwingUtil.createSelectAllTextField(50, true, 4);
		txtMjesto.setDocument(new NumberDocument(6));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoNaziv = SwingUtil.createReadOnlyTextField(230);
		txtMjesto.addFocusListener(new NazivPoKljucuListener(txtMjesto, txtMjestoNaziv, "MESTO", "SIFRA", "NAZIV"));
		txtMjesto.addKeyListener(KeyListeners.browseMesto(txtMjesto, application));

		txtTelefon = SwingUtil.createSelectAllTextField(200, true);
		txtTelefon.setDocument(new StringDocument(50));
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));

		txtSponzor = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSponzor.setDocument(new NumberDocument(6));
		txtSponzor.addFocusListener(new ProveraUnosaListener(this));
		txtSponzorNaziv = SwingUtil.createReadOnlyTextField(230);
		// The sponsor's name field shows PREZIME from the saradnici row whose SIFRA is typed.
		txtSponzor.addFocusListener(new NazivPoKljucuListener(txtSponzor, txtSponzorNaziv, "SARADNICI", "SIFRA", "PREZIME"));
		txtSponzor.addKeyListener(KeyListeners.browseSaradnici(txtSponzor, application));
		txtSponzor.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime: ", 70));
		row.add(txtIme);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prezime: ", 70));
		row.add(txtPrezime);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true) + " ", 70));
		row.add(txtMjesto);
		row.add(txtMjestoNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon: ", 70));
		row.add(txtTelefon);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sponzor: ", 70));
		row.add(txtSponzor);
		row.add(txtSponzorNaziv);
		content.add(row);
		aContainer.add(content);
	}

	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {
		// With no query set yet the model has no columns, so the named column setup is skipped.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 200);
		SwingUtil.setColumn(tblSpisak, "Prezime", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Ime", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Mjesto", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Telefon", 80, 120, 300);
		SwingUtil.setColumn(tblSpisak, "Sponzor", 40, 60, 200);
		super.configureTable();
	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		ime = txtIme.getText().trim();
		prezime = txtPrezime.getText().trim();
		mjesto = NumberUtil.strToIntDef(txtMjesto.getText().trim(), 0);
		telefon = txtTelefon.getText().trim();
		// Empty or non-numeric codes become 0, which the sponsor check below reads as "no
		// sponsor".
		sponzor = NumberUtil.strToIntDef(txtSponzor.getText().trim(), 0);
	}

	public void naEkran() {
		txtIme.setText(slogPronadjen ? ime : "");
		txtPrezime.setText(slogPronadjen ? prezime : "");
		txtMjesto.setText(slogPronadjen ? String.valueOf(mjesto) : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		// A sponsor of 0 is shown as an empty field.
		txtSponzor.setText(slogPronadjen && sponzor != 0 ? String.valueOf(sponzor) : "");
		if (!slogPronadjen) {
			txtMjestoNaziv.setText("");
			txtSponzorNaziv.setText("");
		}
	}

	/**
	 * Checks run in order (nonzero code, ime, prezime, then sponsor), each stopping at aControl.
	 * Place and telephone are never required, and the sponsor is checked only when aControl is
	 * none of the last three fields, for example pnlButtons from upis. For example, code 12 with
	 * sponsor 12 fails because sponzor == sifra, and sponsor 7 with no saradnici row of SIFRA 7
	 * fails because sponzorid stays 0.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra)
			return true;
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtIme)
			return true;
		if (ime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ime.");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		if (aControl == txtPrezime)
			return true;
		if (prezime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prezime.");
			SwingUtil.setFocusTo(txtPrezime, true);
			return false;
		}
		if (aControl == txtMjesto || aControl == txtTelefon || aControl == txtSponzor)
			return true;
		// Sponzor nije obavezan, ali upisana šifra mora postojati i ne može biti sam saradnik.
		sponzorid = 0;
		// With sponzorid reset just above, an empty sponsor code leaves 0 for upis to store in
		// SPONZORID.
		if (sponzor != 0) {
			// This read finds the sponsor row by its code, only to get its ID.
			dodajUslov("SIFRA", sponzor);
			CursorTableModel rs = readTab("saradnici");
			sponzorid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
			if (sponzorid == 0 || sponzor == sifra) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru sponzora.");
				SwingUtil.setFocusTo(txtSponzor, true);
				return false;
			}
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("saradnici");
		slogPronadjen = !rs.isEmpty();
		ime = slogPronadjen ? rs.getStringAtCol("IME") : "";
		prezime = slogPronadjen ? rs.getStringAtCol("PREZIME") : "";
		mjesto = slogPronadjen ? rs.getIntAtCol("MJESTO") : 0;
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		sponzorid = slogPronadjen ? rs.getIntAtCol("SPONZORID") : 0;
		// sponzor is reset before the second read so that a cooperator with no sponsor shows an
		// empty field instead of the previous code.
		sponzor = 0;
		if (sponzorid != 0) {
			// A second read by ID turns the stored SPONZORID back into the code shown in
			// txtSponzor; it runs after all columns of the first row have been taken, since rs is
			// reused.
			dodajUslov("ID", sponzorid);
			rs = readTab("saradnici");
			sponzor = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
		}
		return slogPronadjen;
	}

	public boolean upis() {
		// There is no saEkrana here because unosIspravanDo(pnlButtons) reads the screen and sets
		// sponzorid, which is written as SPONZORID.
		if (!unosIspravanDo(pnlButtons))
			return false;
		dodajUslov("SIFRA", sifra);
		dodajUpis("IME", ime);
		dodajUpis("PREZIME", prezime);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("TELEFON", telefon);
		dodajUpis("SPONZORID", sponzorid);
		return insertTab("saradnici");
	}

	public boolean brisanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		return deleteTab("saradnici");
	}

	public void deletePressed(Component aControl) {
		// Reads again so a missing code does nothing and the confirmation shows the stored surname
		// and name.
		citanje();
		if (!slogPronadjen)
			return;
		if (!SwingUtil.brisanjePotvrdjeno(this, "Saradnik \"" + prezime + " " + ime + "\""))
			return;
		super.deletePressed(aControl);
	}

	public void posleUspeleAkcije() {
		// Reloads the list, then slogPronadjen = false makes naEkran clear every field except the
		// code, including both name fields.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is S.SIFRA. In edit mode focus goes to the first name; otherwise the listener
		// reaction for txtIme runs directly.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtIme, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtIme);
	}
}
