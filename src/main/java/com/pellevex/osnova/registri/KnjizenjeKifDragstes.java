/*
 * Posts GR-type sales documents for one pump and date range into the kif ledger table. The user
 * enters a pump code and a date range, and the Knjiženje button runs printPressed. printPressed
 * first re-validates through unosIspravanDo, which calls saEkrana to copy the text fields into
 * pumpa, datumOd and datumDo. It then builds the pump's warehouse list and aggregates one row per
 * document. For each row it checks the month lock, reads the customer's VAT flag and entity, picks
 * a REDBROJ and inserts a kif row. Each readTab, findCol and insertTab call is preceded by the
 * dodajUslov and dodajUpis calls that set its conditions and values.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

public class KnjizenjeKifDragstes extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtPumpa;
	private JTextField txtPumpaNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Filled by saEkrana from the text fields. A pumpa of 0 or a null date marks missing input for
	 * unosIspravanDo. godina is used only when Opcije.viseGodina is set.
	 */
	private int pumpa = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private int godina = 0;

	private JButton btnKnjizenje;

	CursorTableModel c_veza1 = new CursorTableModel();
	CursorTableModel c_dp = new CursorTableModel();

	public KnjizenjeKifDragstes(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u knjigu Kif-a GR");
		// The text fields are created in initComponents, so that must already have run inside
		// super(aApp). The range defaults to the first and last day of the company year.
		this.txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		this.txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		godina = Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {

		// unosIspravanDo treats an empty txtPumpaNatpis as an invalid pump code, so the name field
		// must be filled by the listener attached to this field.
		this.txtPumpa=SwingUtil.createSelectAllTextField(55, true,4);
		this.txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		this.txtPumpa.setDocument(new NumberDocument(3));
		this.txtPumpaNatpis = SwingUtil.createReadOnlyTextField(246);
		this.txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		this.txtPumpa.addKeyListener(KeyListeners.browsePumpa(txtPumpa, application));

		this.txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumOd.setDocument(new DateDocument());
		this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumDo.setDocument(new DateDocument());
		this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Two-row grid: the pump code and name on the first row, the date range on the second.
		JPanel tabela = createGridPane(2, 1);

		JPanel linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Pumpa:", 74));
		linija.add(txtPumpa);
		linija.add(txtPumpaNatpis);
		tabela.add(linija);

		linija = createFlowPane();
		linija.add(SwingUtil.createJLabel("Datum od:", 74));
		linija.add(txtDatumOd);
		linija.add(SwingUtil.createJLabel("do :"));
		linija.add(txtDatumDo);
		tabela.add(linija);

		aContainer.add(tabela);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel tabela = createGridPane(0, 1);

		btnKnjizenje=createButton(new DoAction(this, "Knjiženje", "Knjiženje"));
		tabela.add(btnKnjizenje);

		aContainer.add(tabela);
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// Only refreshes the fields from the screen; reading, writing and deleting records are not
		// used by this screen.
		saEkrana();

		return false;
	}

	@Override
	public void naEkran() {

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// The button is not one of the fields, so unosIspravanDo runs every check, including the
		// date order.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		if (aControl == btnKnjizenje) {
			ProgresDijalog oznaka = new ProgresDijalog("KNJIŽENJE", "Knjiženje u toku", "Knjiženje je završeno", 450, 45);

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(pumpa);
			// Joins the pump's warehouse codes into the IN list, e.g. codes 3 and 7 give "3,7".
			String sqlSkladiste="SELECT SIFRA FROM skla WHERE PUMPA=?";
			CursorTableModel ctmSkladiste= DataCollector.vratiKursorZa(sqlSkladiste, params);

			String listaSkladista="";
			for (int i = 0; i < ctmSkladiste.getRowCount(); i++) {
				listaSkladista+=ctmSkladiste.getIntAtCol(i, "SIFRA")+(i==ctmSkladiste.getRowCount()-1?"":",");
			}
			
			SystemOut.println(listaSkladista);
			
			// Parameter order must match the placeholders: SIFRAP, then GODINA only under
			// viseGodina, then the two DPO bounds.
			params = new ArrayList<Object>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(new Date(datumOd.getTime()));
			params.add(new Date(datumDo.getTime()));

			// Groups by pump, date and document, so there is one row per GR document with a
			// non-zero customer. For warehouse type M, IZNMALD already holds VAT: IZNMALD 117,
			// IZPDV 17 and no discount give OSNOVICA 100 and IZPDV 117. For other types, IZNMALD
			// 100 and IZPDV 17 give the same 100 and 117.
			String sql = "SELECT (S.SIFRA)SIFRAS,P.SKLAID,P.DOK,P.DPOR,P.DPO as DATD,month(P.DPO)MESEC,"
					+ "IF(S.VRSTA_SKLADISTA='M',(sum(PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)), (sum(PS.IZNMALD-PS.IZNOSRAB)))  AS OSNOVICA, "
					+ "(K.ID)SIFRAK,SUM(PS.IZPDV) PDV,"
					+ "K.ENTITET, concat(CAST(S.PUMPA AS CHAR),'/',CAST(P.DOK AS CHAR)) RACUN,"
					+ "IF(S.VRSTA_SKLADISTA='M',(sum(PS.IZNMALD-PS.IZNOSRAB)), (sum(PS.IZNMALD+PS.IZPDV-PS.IZNOSRAB)))  AS IZPDV, "
					+ "P.ID,'IF' AS UFIF,P.PDV_DOD "
					+ "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
					+ "WHERE S.SIFRAP= ? AND S.SIFRA IN ("+listaSkladista+") "+(Opcije.viseGodina ? " AND P.GODINA=? ":"")+" AND P.VRPROM='GR' AND P.KOMTID<>0 "
					+ " AND P.DPO between ? and ? "
					+ " GROUP BY S.PUMPA, P.DPO, P.DOK "
					+ " ORDER BY S.PUMPA, P.DPO, P.DOK";
			CursorTableModel c_kif = DataCollector.vratiKursorZa(sql, params);

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRSTA", "IF");
			// Finds the highest REDBROJ already in kif for this company, year and type IF. With an
			// empty cursor it starts from 1, so the first new row gets 2.
			CursorTableModel c_maxrbr = findCol("kif", "MAX(REDBROJ)AS REDBROJ");
			boolean result=!c_maxrbr.isEmpty();
			int max_redbroj = result ? c_maxrbr.getIntAtCol("REDBROJ") : 1;

			boolean komt_pdvw=true;
			String komt_entitetw="";
			int par_sifrak=0;
			double 	par_izpdv=0,
					par_iz_interna=0,
					par_izpdv_ne=0,
					par_osnovica=0,
					par_pdv=0,
					par_osnovicane=0,
					par_pdv_ne=0,
					par_pdv_bh=0,
					par_pdv_rs=0,
					par_pdv_bc=0;
			String 	par_vrprom="IZ",
					par_pdv_dod="",
					par_gotovina="";

			for (int i = 0; i < c_kif.getRowCount(); i++) {
				oznaka.postaviPoruku("Stavka: "+(i + 1)+" od "+c_kif.getRowCount());
				// Above 99 rows the percent is (i+1) divided by the integer rows/99. For 250 rows
				// the divisor is 2, so row 100 shows 50. Below that, the row number itself is
				// used.
				if(c_kif.getRowCount()>99){
					oznaka.postaviProcenat((i + 1) / (c_kif.getRowCount() / 99));
				} else {
					oznaka.postaviProcenat((i + 1));
				}

				// Replaces the SQL base with IZPDV minus PDV rounded to two decimals, e.g. 117.004
				// − 17 gives 100.00. This keeps base plus VAT equal to the gross.
				c_kif.setValueAt(NumberUtil.round((c_kif.getDoubleAtCol(i, "IZPDV")-c_kif.getDoubleAtCol(i, "PDV")),2), i, "OSNOVICA");
				
				// Looks up the document's month by number, scoped to the company only under
				// Opcije.mesecpred. A locked month stops the whole run, but rows inserted for
				// earlier documents stay. mesecid is 0 when no month row exists.
				if(Opcije.mesecpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", c_kif.getIntAtCol(i, "MESEC"));
				CursorTableModel mesec = readTab("mesec");
				boolean status=!mesec.isEmpty()?mesec.getBoolEunAtCol("STATUS"):false;
				int mesecid=!mesec.isEmpty()?mesec.getIntAtCol("ID"):0;
				if(status){
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Mjesec "+c_kif.getIntAtCol(i, "MESEC")+" je zaključan!");
					SwingUtil.setFocusTo(txtPumpa, true);
					return;
				}
				
				//IZVUCI INFORMACIJE O PDV-u IZ KOMITENTA
				if(c_kif.getIntAtCol(i, "SIFRAK")!=0){
					dodajUslov("ID", c_kif.getIntAtCol(i, "SIFRAK"));
					CursorTableModel komt=readTab("komt");
					komt_pdvw=komt.getBoolEunAtCol("PDV");
					komt_entitetw=komt.getStringAtCol("ENTITET");
				} else {
					komt_pdvw=false;
					komt_entitetw="";
				}

				// Looks for an existing kif row for the same warehouse and document, matching
				// PROMETID against DOK. If one exists its REDBROJ is reused; otherwise the next
				// number is taken.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SKLAID", c_kif.getIntAtCol(i, "SKLAID"));
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", par_vrprom);
				dodajUslov("PROMETID", c_kif.getIntAtCol(i, "DOK"));

				CursorTableModel kif = readTab("kif");
				result=!kif.isEmpty();
				int par_redbroj=0;
				if(!result) {
					max_redbroj++;
					par_redbroj=max_redbroj;
				} else {
					par_redbroj=kif.getIntAtCol("REDBROJ");
				}

				// Every amount is reset per row so that values from the previous document cannot
				// leak into this one.
				par_sifrak=c_kif.getIntAtCol(i, "SIFRAK");
				
				par_izpdv=c_kif.getDoubleAtCol(i, "IZPDV");
				par_iz_interna=0;
				par_izpdv_ne=0;
				par_osnovica=0;
				par_pdv=0;
				par_osnovicane=0;
				par_pdv_ne=0;
				par_pdv_bh=0;
				par_pdv_rs=0;
				par_pdv_bc=0;
				par_vrprom="IZ";
				par_pdv_dod=c_kif.getStringAtCol(i, "PDV_DOD");
				
				// VAT payers fill OSNOVICA and PDV. All others fill OSNOVICANE and PDV_NE, and the
				// VAT is also copied to one entity column for FBH, RS or BD (case-insensitive).
				// Any other entity fills none.
				if(komt_pdvw){
					par_osnovica=c_kif.getDoubleAtCol(i, "OSNOVICA");
					par_pdv=c_kif.getDoubleAtCol(i, "PDV");
				} else {
					par_osnovicane=c_kif.getDoubleAtCol(i, "OSNOVICA");
					par_pdv_ne=c_kif.getDoubleAtCol(i, "PDV");
					
					if(komt_entitetw.equalsIgnoreCase("FBH")){
						par_pdv_bh=c_kif.getDoubleAtCol(i, "PDV");
					}
					if(komt_entitetw.equalsIgnoreCase("RS")){
						par_pdv_rs=c_kif.getDoubleAtCol(i, "PDV");
					}
					if(komt_entitetw.equalsIgnoreCase("BD")){
						par_pdv_bc=c_kif.getDoubleAtCol(i, "PDV");
					}
				}
				
				// The key conditions are set again, because the lookup above used them and they
				// must be supplied afresh for insertTab.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SKLAID", c_kif.getIntAtCol(i, "SKLAID"));
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", par_vrprom);
				dodajUslov("PROMETID", c_kif.getIntAtCol(i, "DOK"));
				
				dodajUpis("REDBROJ", par_redbroj);
				// VRSTA comes from the constant 'IF' in the query, while GOTOVINA, IZ_INTERNA and
				// IZPDV_NE are written as empty or zero.
				dodajUpis("VRSTA", c_kif.getStringAtCol(i, "UFIF"));
				dodajUpis("DATUM", Util.dateToSQLDate(c_kif.getDateAtCol(i, "DATD")));
				dodajUpis("RACUN", c_kif.getStringAtCol(i, "RACUN"));
				dodajUpis("MESECID", mesecid);
				dodajUpis("KOMTID", par_sifrak);
				dodajUpis("IZPDV", par_izpdv);
				dodajUpis("IZ_INTERNA", par_iz_interna);
				dodajUpis("IZPDV_NE", par_izpdv_ne);
				dodajUpis("OSNOVICA", par_osnovica);
				dodajUpis("PDV", par_pdv);
				dodajUpis("OSNOVICANE", par_osnovicane);
				dodajUpis("PDV_NE", par_pdv_ne);
				dodajUpis("PDV_BH", par_pdv_bh);
				dodajUpis("PDV_RS", par_pdv_rs);
				dodajUpis("PDV_BC", par_pdv_bc);
				dodajUpis("GOTOVINA", par_gotovina);
				dodajUpis("PDV_DOD", par_pdv_dod);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("kif");
			}
			
			// Once every row has been posted, the progress dialog closes and the frame is
			// disposed.
			oznaka.zatvori();
			dispose();
			return;
		}

	}

	public void saEkrana() {
		// Non-numeric pump text gives 0, which unosIspravanDo rejects; the dates are checked there
		// for null.
		pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	public boolean unosIspravanDo(Component aControl) {
		// Checks run in field order and stop at the control passed in. Leaving txtPumpa checks
		// nothing, leaving txtDatumOd checks the pump, and leaving txtDatumDo checks the pump and
		// the start date. Only other controls reach the date-order check.
		saEkrana();		
		if (aControl == txtPumpa)
			return true;
		if (pumpa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}		
		if (txtPumpaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pumpe.");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}		
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

}
