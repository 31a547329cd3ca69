/*
 * Edits one row per company in vrstasati_sema that holds three vrstasati codes: overtime, night
 * and public-holiday hours. Each code field fetches NAZIV and PROCENAT from vrstasati into
 * read-only fields through focus listeners. unosIspravanDo rejects a code whose name field stayed
 * empty. upis and brisanje both run the full validation first. The window closes after a
 * successful save triggered from printPressed.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PodesavanjeVrstaSatiNorma extends ServisFrame
{
	/*------------------------Controls---------------------------*/
	private static final long serialVersionUID = -722323087610640208L;
	
	private int sifra_prek;
	private int sifra_nocna;
	private int sifra_drz;
	
	private JTextField txtSifra_prek;
	private JTextField txtSifra_prekNaziv;
	private JTextField txtProc_prek;
	private JTextField txtSifra_nocna;
	private JTextField txtSifra_nocnaNaziv;
	private JTextField txtProc_nocna;
	private JTextField txtSifra_drz;
	private JTextField txtSifra_drzNaziv;
	private JTextField txtProc_drz;

	
	public PodesavanjeVrstaSatiNorma(Application aApp) {
		super(aApp);
		setTitle("Podešavanje vrste sati za norma sati");
		
		pack();
		
		// Runs after pack(), once every field exists, firing the SviPodaciZaSifruListener reaction
		// for the overtime field on opening.
		SviPodaciZaSifruListener.odreagujZa(txtSifra_prek);
	}
	
	protected void initComponents() 
	{
		txtSifra_prek = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSifra_prekNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProc_prek = SwingUtil.createReadOnlyTextField(40);
		
		txtSifra_prek.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_prek.setDocument(new NumberDocument(9));
		txtSifra_prek.addFocusListener(new NazivPoKljucuListener(txtSifra_prek, txtSifra_prekNaziv, "vrstasati","SIFRA","NAZIV"));
		txtSifra_prek.addFocusListener(new NazivPoKljucuListener(txtSifra_prek, txtProc_prek, "vrstasati","SIFRA","PROCENAT"));
		// Only the overtime field carries this listener; the night and holiday fields only fetch
		// their name and percentage.
		txtSifra_prek.addFocusListener(new SviPodaciZaSifruListener(this));
		txtSifra_prek.addKeyListener(KeyListeners.browseVrstaSati(txtSifra_prek, application));
		
		txtSifra_nocna = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSifra_nocnaNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProc_nocna = SwingUtil.createReadOnlyTextField(40);
		
		txtSifra_nocna.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_nocna.setDocument(new NumberDocument(9));
		txtSifra_nocna.addFocusListener(new NazivPoKljucuListener(txtSifra_nocna, txtSifra_nocnaNaziv, "vrstasati","SIFRA","NAZIV"));
		txtSifra_nocna.addFocusListener(new NazivPoKljucuListener(txtSifra_nocna, txtProc_nocna, "vrstasati","SIFRA","PROCENAT"));
		txtSifra_nocna.addKeyListener(KeyListeners.browseVrstaSati(txtSifra_nocna, application));
		
		txtSifra_drz = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSifra_drzNaziv = SwingUtil.createReadOnlyTextField(160);
		txtProc_drz = SwingUtil.createReadOnlyTextField(40);
		
		txtSifra_drz.addFocusListener(new ProveraUnosaListener(this));
		txtSifra_drz.setDocument(new NumberDocument(9));
		txtSifra_drz.addFocusListener(new NazivPoKljucuListener(txtSifra_drz, txtSifra_drzNaziv, "vrstasati","SIFRA","NAZIV"));
		txtSifra_drz.addFocusListener(new NazivPoKljucuListener(txtSifra_drz, txtProc_drz, "vrstasati","SIFRA","PROCENAT"));
		txtSifra_drz.addKeyListener(KeyListeners.browseVrstaSati(txtSifra_drz, application));

	}

	protected void layoutComponentsNorth(Container aContainer) 
	{
		JPanel content = createGridPane(3,1);
		JPanel row = createFlowPane();

		// First row
		row.add(SwingUtil.createJLabel("Prekovremeni:", 100));
		row.add(txtSifra_prek);	row.add(txtSifra_prekNaziv); row.add(txtProc_prek);
		content.add(row);

		// Second row
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Noćna:", 100));
		row.add(txtSifra_nocna);	row.add(txtSifra_nocnaNaziv); row.add(txtProc_nocna);
		content.add(row);

		// Third row
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Državni praznik:", 100));
		row.add(txtSifra_drz);	row.add(txtSifra_drzNaziv); row.add(txtProc_drz);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {}
	protected void layoutComponentsWest(Container aContainer) {}
	protected void layoutComponentsSouth(Container aContainer)
	{
		aContainer.add(createButton(new DoAction(this, "Upis","")));
	}
	
	public boolean brisanje() 
	{
		// Passing the first button makes validation check all three fields, because no field
		// matches it. The row is then deleted for the current company.
		if (!unosIspravanDo(pnlButtons.getComponent(0))) return false;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUpis("SIFRA_DRZ",sifra_drz);
		return deleteTab("vrstasati_sema");
	}

	public boolean citanje() 
	{
		// The field values are replaced below by the saved codes, or by 0 when the company has no
		// row.
		saEkrana();
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		CursorTableModel rs = readTab("vrstasati_sema");
		
		slogPronadjen = !rs.isEmpty();
		sifra_prek = slogPronadjen ? rs.getIntAtCol("SIFRA_PREK") : 0;
		sifra_nocna = slogPronadjen ? rs.getIntAtCol("SIFRA_NOCNA") : 0;
		sifra_drz = slogPronadjen ? rs.getIntAtCol("SIFRA_DRZ") : 0;
		
		return slogPronadjen;
	}

	public void naEkran() {
		
		txtSifra_prek.setText(slogPronadjen ? sifra_prek+"" : "");
		txtSifra_nocna.setText(slogPronadjen ? sifra_nocna+"" : "");
		txtSifra_drz.setText(slogPronadjen ? sifra_drz+"" : "");
		
		// Refreshes the name and percentage fields for the codes just written, because validation
		// relies on those name fields being filled.
		NazivPoKljucuListener.odreagujZa(txtSifra_prek);
		NazivPoKljucuListener.odreagujZa(txtSifra_nocna);
		NazivPoKljucuListener.odreagujZa(txtSifra_drz);
		
	}

	public void saEkrana() 
	{
		sifra_prek = NumberUtil.strToIntDef(txtSifra_prek.getText(), 0);
		sifra_nocna = NumberUtil.strToIntDef(txtSifra_nocna.getText(), 0);
		sifra_drz = NumberUtil.strToIntDef(txtSifra_drz.getText(), 0);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		// Saves, and closes the window only if the write succeeded.
		if (upis()) posleUspeleAkcije();
	}
	
	public void posleUspeleAkcije()
	{
		dispose();
	}
	
	/*------------------------Update database-----------------------------*/
	public boolean upis() 
	{
		// Because the button is not one of the fields, the validation runs through all three codes
		// before anything is written.
		if (!unosIspravanDo(pnlButtons.getComponent(0))) return false;
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUpis("SIFRA_PREK",sifra_prek);
		dodajUpis("SIFRA_NOCNA",sifra_nocna);
		dodajUpis("SIFRA_DRZ",sifra_drz);
		
		return insertTab("vrstasati_sema");
	}
	
	/**
	 * Checks the codes in screen order and stops with true when it reaches aControl. For example,
	 * with aControl == txtSifra_drz the overtime and night codes are checked but the holiday code
	 * is not. The early return for txtSifra_prek happens before saEkrana, so nothing is read in
	 * that case.
	 */
	public boolean unosIspravanDo(Component aControl) 
	{
		if (aControl == txtSifra_prek) return true;
		saEkrana();

		if (sifra_prek == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru za prekovremene sate");
			SwingUtil.setFocusTo(txtSifra_prek, true);
			return false;
		}
		
		// A non-zero code whose looked-up name field is blank is treated as unknown; the same rule
		// repeats for the night and holiday codes.
		if (sifra_prek != 0 && txtSifra_prekNaziv.getText().trim().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru za prekovremene sate");
			SwingUtil.setFocusTo(txtSifra_prek, true);
			return false;
		}

		if (aControl == txtSifra_nocna) return true;
		
		if (sifra_nocna == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru za noćne sate!");
			SwingUtil.setFocusTo(txtSifra_nocna, true);
			return false;
		}
		
		if (sifra_nocna != 0 && txtSifra_nocnaNaziv.getText().trim().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru za noćne sate!");
			SwingUtil.setFocusTo(txtSifra_nocna, true);
			return false;
		}

		if (aControl == txtSifra_drz) return true;
		
		if (sifra_drz == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru za državne praznike!");
			SwingUtil.setFocusTo(txtSifra_drz, true);
			return false;
		}
		
		if (sifra_drz != 0 && txtSifra_drzNaziv.getText().trim().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru za državne praznike!");
			SwingUtil.setFocusTo(txtSifra_drz, true);
			return false;
		}
		
		return true;
	}
}
