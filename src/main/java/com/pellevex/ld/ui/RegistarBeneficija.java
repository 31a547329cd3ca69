/*
 * Maintains rows of the beneficije table through a Swing form with a code, name, percentage,
 * contribution type, coefficient and workplace code. saEkrana copies the form text into the
 * instance fields. Each of citanje, upis and brisanje calls it first, then queues a SIFRA
 * condition with dodajUslov before its table call. citanje loads the fields and sets
 * slogPronadjen, and naEkran uses that flag to either fill the form or blank it. After a
 * successful action, posleUspeleAkcije requeries the list, clears the form and puts focus back on
 * the code field; printPressed runs a report over SQL_REPORT.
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
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarBeneficija extends RegistarFrame
{
	/**
	 * List query for the table; onItemSelect reads the code from its column 0.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', PROCENAT as 'Procenat',KOEFBEN as 'Koef.',SIFRMBEN as 'Sifra r.m.' from beneficije order by SIFRA";
	public static final String SQL_REPORT = "select B.SIFRA, B.NAZIV, B.PROCENAT,B.KOEFBEN,B.SIFRMBEN from beneficije as B";

	/**
	 * These values are filled either from the form by saEkrana or from the database by citanje;
	 * numbers start at zero and text at empty strings.
	 */
	private int sifra = 0;
	private String naziv  = "";
	private String vrstap  = "";
	private double procenat = 0D;
	private double koefben = 0D;
	private String sifrmben = "";


	private JTextField txtProcenat;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
        private JTextField txtVrstap;
	private JTextField txtKoefben;
	private JTextField txtSifrmben;
	private DBTableModel mdlSpisak;

	private static final long serialVersionUID = 1L;

	public RegistarBeneficija(Application aApp)
	{
		super(aApp);
		setTitle("Registar beneficija");
		// The model is bound to the table here, before onShow gives it a query.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents()
	{
		txtSifra = SwingUtil.createSelectAllTextField(70, true, 4);
		txtSifra.setDocument(new NumberDocument(3));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
		// On focus, the listener works against BENEFICIJE.SIFRA and uses txtSlobodnaSifra as the
		// read-only field beside the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "BENEFICIJE", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(270, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(20));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtProcenat = SwingUtil.createSelectAllTextField(50, true, 4);
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.setDocument(new NumberDocument(8, 4));

                txtVrstap = SwingUtil.createSelectAllTextField(70, true);
		txtVrstap.setDocument(new StringDocument(6));
		txtVrstap.addFocusListener(new ProveraUnosaListener(this));

		txtKoefben = SwingUtil.createSelectAllTextField(50, true, 4);
		txtKoefben.addFocusListener(new ProveraUnosaListener(this));
		txtKoefben.setDocument(new NumberDocument(8, 4));

		txtSifrmben = SwingUtil.createSelectAllTextField(70, true);
		txtSifrmben.setDocument(new StringDocument(4));
		txtSifrmben.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the last field moves focus to the first component of the button panel.
		txtSifrmben.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer)
	{
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 70));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 70));
		row.add(txtNaziv);
		content.add(row);

                row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat:", 70));
		row.add(txtProcenat);
                row.add(SwingUtil.createJLabel("Vrsta doprinosa:", 148));
		row.add(txtVrstap);
		content.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Koef:", 70));
		row.add(txtKoefben);
                row.add(SwingUtil.createJLabel("Šifra radnog " + Nazivi.mjesta(true),148));
		row.add(txtSifrmben);
		content.add(row);

		aContainer.add(content);
	}

	public boolean brisanje()
	{
		saEkrana();
		// Only the code selects the row to delete; the other values that saEkrana reads are not
		// used here.
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("beneficije");
		return result;
	}

	public boolean citanje()
	{
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("beneficije");
		// When no row matches, each loaded field is reset to zero or empty, so values from an
		// earlier record do not carry over.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0D;
                 vrstap = slogPronadjen ? rs.getStringAtCol("VRSTAP") : "";
		koefben = slogPronadjen ? rs.getDoubleAtCol("KOEFBEN") : 0D;
		sifrmben = slogPronadjen ? rs.getStringAtCol("SIFRMBEN") : "";
		return false;
	}

	public void naEkran()
	{
		txtNaziv.setText( slogPronadjen ? naziv : "" );
		// Numbers are shown through string concatenation, so 12.5 appears as "12.5" and 10 as
		// "10.0".
		txtProcenat.setText( slogPronadjen ? "" + procenat : "" );
                txtVrstap.setText( slogPronadjen ? vrstap : "" );
		txtKoefben.setText( slogPronadjen ? "" + koefben : "" );
		txtSifrmben.setText( slogPronadjen ? sifrmben : "" );
	}

	public void saEkrana()
	{
		// Blank code text is given 0 as the default, and unosIspravanDo treats 0 as a missing
		// code.
		sifra =  NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0D);
                vrstap = txtVrstap.getText().trim();
		koefben = NumberUtil.strToDoubleDef(txtKoefben.getText().trim(), 0D);
		sifrmben = txtSifrmben.getText().trim();
	}

	public boolean upis()
	{
		saEkrana();
		// pnlButtons matches none of the field checkpoints, so every check in unosIspravanDo runs
		// before anything is written.
		if ( !unosIspravanDo(pnlButtons) ) return false;
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("PROCENAT", procenat);
                dodajUpis("VRSTAP", vrstap);
		dodajUpis("KOEFBEN", koefben);
		dodajUpis("SIFRMBEN", sifrmben);
		boolean result = insertTab("beneficije");
		return result;
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Column 0 of SQL_LIST is Sifra, so the code of the selected row is copied into the code
		// field.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if ( aEditMode )
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}


	@Override
	public void deletePressed(Component control)
	{
		// The record is read first, so an unknown code exits quietly and the confirmation can
		// quote the stored name.
		citanje();
		if ( !slogPronadjen ) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Beneficija \"" + naziv + "\"");
		if ( !potvrda ) return;
		super.deletePressed(control);
	}

	/**
	 * Checks fields in form order and returns true as soon as it reaches aControl, so only fields
	 * above the control being left are validated. For example, leaving txtProcenat with code 5 and
	 * an empty name shows "Unesite naziv" and moves focus to txtNaziv. Leaving txtSifra checks
	 * nothing.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		if ( aControl == txtSifra ) return true;
		saEkrana();
		if ( sifra == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if ( aControl == txtNaziv ) return true;
		if ( naziv.length() == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if ( aControl == txtProcenat) return true;
		if ( procenat == 0D )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat");
			SwingUtil.setFocusTo(txtProcenat, true);
			return false;
		}
                // Contribution type has no emptiness check; leaving it returns true once code,
                // name and percentage pass.
                if ( aControl == txtVrstap ) return true;
		if ( aControl == txtKoefben ) return true;
		if ( koefben == 0D )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite koeficijent beneficije " );
			SwingUtil.setFocusTo(txtKoefben, true);
			return false;
		}
		if ( aControl == txtSifrmben ) return true;
		if ( sifrmben.length() == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnog " + Nazivi.mjesta(false) + ".");
			SwingUtil.setFocusTo(txtSifrmben, true);
			return false;
		}
		return true;
	}

	@Override
	protected void configureTable()
	{
		super.configureTable();
	}

	public void onShow()
	{
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	public void printPressed(Component aControl)
	{
		Map<String, Object> paramsMap = new HashMap<>();
		// Report parameters: the company name goes in now, and the dialog's title is added after
		// the user confirms.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarBeneficije", getTitle());
		// Cancelling the print dialog ends here without running the report.
		if ( !sd.execute() ) return;
		paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
		// SQL_REPORT has no placeholders, so the parameter list stays empty.
		ArrayList<Object> params = new ArrayList<>();
		new PokreniReport("RegistarBeneficije", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}
}
