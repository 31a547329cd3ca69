/*
 * Saves the values a user entered on a report form as a named template in the sablon table and
 * later fills the form back from it. actionPerformed offers five choices: save for me, save for
 * all, pick, edit, or delete. Saving finds or assigns a template number (RBR), then
 * sablonAddContainerComponents walks the content pane and inserts one row per input. Loading reads
 * the rows for the chosen RBR, and containerComponentsAddSablon walks the same tree, filling each
 * input whose type code and key match a row. Key values and written columns are staged through
 * static UnosFrame.dodajUslov and dodajUpis calls before each insertTab, readTab or deleteTab.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.KeyListeners;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.UnosStringaDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

/**
 * Snima parametre koji su uneseni za izvjestaj, te u bilo kom momentu ih poziva po zelji
 * 
 * 
 */
public class SablonAction extends AbstractAction {

	private static final long serialVersionUID = 8815780596527184356L;
	/**
	 * The frame's class name becomes the FORM key, and its content pane is the tree that gets
	 * saved and filled.
	 */
	private UnosFrame frame = null;

	public SablonAction(UnosFrame aFrame) {
		frame = aFrame;

		putValue(AbstractAction.SHORT_DESCRIPTION, "Šablon");
		// The icon folder follows the BOJA_POZADINE option, which falls back to "tema1".
		putValue(AbstractAction.SMALL_ICON,
				ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_snimi_sablon.png"));
	}

	/**
	 * rekurzivno propituje sve komponente i snima njihove vrijednosti u šablon
	 * 
	 * @param aContainer panel koji sadrži komponente koje se propituju
	 */
	private void sablonAddContainerComponents(Container aContainer, String aNaziv, int aRbr, boolean aZaSve) {

		// Holds the last label text seen in this container. A text field is keyed by the label
		// that precedes it, and each recursive call starts again from an empty string.
		String labelNatpis = "";
		for (int index = 0; index < aContainer.getComponentCount(); index++) {
			Component nextComponent = aContainer.getComponent(index);
			SystemOut.println("nextComponent--" + nextComponent);

			// Nested containers are walked depth-first with the same template name, number and
			// shared flag.
			if (nextComponent instanceof JPanel || nextComponent instanceof JScrollPane || nextComponent instanceof JViewport
					|| nextComponent instanceof JTabbedPane) {
				sablonAddContainerComponents((Container) nextComponent, aNaziv, aRbr, aZaSve);
			} else if (nextComponent instanceof JLabel) {
				SystemOut.println("(((JLabel)nextComponent).getText()--" + ((JLabel) nextComponent).getText());
				// A new label replaces the key, except "Do:" (any case), which is appended to the
				// previous one. For example, labels "Datum od:" and "Do:" key their fields as
				// "Datum od:" and "Datum od:Do:". A null label text keeps the previous key.
				labelNatpis = ((JLabel) nextComponent).getText() != null ? ((((JLabel) nextComponent).getText().equalsIgnoreCase(
						"Do:")) ? labelNatpis : "") + ((JLabel) nextComponent).getText() : labelNatpis;

			} else if ((nextComponent instanceof JTextField && ((JTextField) nextComponent).isEditable())
					|| nextComponent instanceof List || nextComponent instanceof JRadioButton
					|| nextComponent instanceof JCheckBox) {
				String vrijednost = "";
				String komponenta = "";
				String tip = "";

				// Read-only text fields never get here because the outer condition skips them.
				if (nextComponent instanceof JTextField) {
					tip = "P";
					vrijednost = ((JTextField) nextComponent).getText();
					komponenta = labelNatpis;

				}
				if (nextComponent instanceof List) {
					tip = "L";
					komponenta = nextComponent.getName();
					List listIzbor = (List) nextComponent;
					for (int i = 0; i < listIzbor.getItems().length; i++) {
						// Each item is followed by a comma, so items A and B are stored as "A,B,".
						// Restoring depends on that trailing comma.
						vrijednost += listIzbor.getItem(i) + ",";
					}
				}
				if (nextComponent instanceof JRadioButton) {
					tip = "O";
					vrijednost = ((JRadioButton) nextComponent).isSelected() ? "true" : "false";
					komponenta = ((JRadioButton) nextComponent).getText();
				}
				if (nextComponent instanceof JCheckBox) {
					// The type codes P, L, O and Č must match the ones
					// containerComponentsAddSablon looks for.
					tip = "Č";
					vrijednost = ((JCheckBox) nextComponent).isSelected() ? "true" : "false";
					komponenta = ((JCheckBox) nextComponent).getText();
				}

				SystemOut.println("vrijednost--" + vrijednost);
				SystemOut.println("tip--" + tip);
				SystemOut.println("komponenta--" + komponenta);
				SystemOut.println("nextComponent--getName--" + nextComponent.getName());
				// The conditions form the key of the row. Every component of one template shares
				// RBR and differs by TIP and KOMPONENTA.
				UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// SIFKOR 0 marks a template shared by all users. The name lookup in
				// actionPerformed accepts either the current user or 0.
				UnosFrame.dodajUslov("SIFKOR", aZaSve ? 0 : Procedure.sifra_korisnika);
				UnosFrame.dodajUslov("FORM", frame.getClass().getName());
				UnosFrame.dodajUslov("RBR", aRbr);
				UnosFrame.dodajUslov("TIP", tip);
				UnosFrame.dodajUslov("KOMPONENTA", komponenta);
				UnosFrame.dodajUpis("NAZIV", aNaziv);
				UnosFrame.dodajUpis("VRIJEDNOST", vrijednost);

				UnosFrame.insertTab("sablon");
			}
		}
	}

	/**
	 * rekurzivno propituje sve komponente i popunjava ih vrijednostima iz šablona
	 * 
	 * @param aContainer panel koji sadrži komponente koje se propituju
	 */
	private void containerComponentsAddSablon(Container aContainer, CursorTableModel aSablon) {
		// Labels are tracked exactly as when saving, so that text-field keys line up.
		String labelNatpis = "";
		for (int index = 0; index < aContainer.getComponentCount(); index++) {
			Component nextComponent = aContainer.getComponent(index);
			SystemOut.println("---------------nextComponent--" + nextComponent);

			if (nextComponent instanceof JPanel || nextComponent instanceof JScrollPane || nextComponent instanceof JViewport
					|| nextComponent instanceof JTabbedPane) {
				containerComponentsAddSablon((Container) nextComponent, aSablon);
			} else if (nextComponent instanceof JLabel) {
				SystemOut.println("(((JLabel)nextComponent).getText()--" + ((JLabel) nextComponent).getText());
				labelNatpis = ((JLabel) nextComponent).getText() != null ? ((((JLabel) nextComponent).getText().equalsIgnoreCase(
						"Do:")) ? labelNatpis : "") + ((JLabel) nextComponent).getText() : labelNatpis;

			} else if ((nextComponent instanceof JTextField && ((JTextField) nextComponent).isEditable())
					|| nextComponent instanceof List || nextComponent instanceof JRadioButton
					|| nextComponent instanceof JCheckBox) {
				String vrijednost = "";
				String komponenta = "";
				String tip = "";

				if (nextComponent instanceof JTextField) {
					tip = "P";
					komponenta = labelNatpis.trim();

					// Every matching row is applied in turn, so when duplicates exist the last row
					// wins.
					for (int i = 0; i < aSablon.getRowCount(); i++) {
						if (aSablon.getStringAtCol(i, "TIP").equals(tip)
								&& aSablon.getStringAtCol(i, "KOMPONENTA").equals(komponenta)) {
							vrijednost = aSablon.getStringAtCol(i, "VRIJEDNOST");
							((JTextField) nextComponent).setText(vrijednost);
							NazivPoKljucuListener.odreagujZa(((JTextField) nextComponent));
						}
					}
				}
				if (nextComponent instanceof List) {
					tip = "L";
					komponenta = nextComponent.getName();
					List listIzbor = (List) nextComponent;
					// The list is cleared first, so if no row matches it ends up empty.
					listIzbor.removeAll();
					for (int i = 0; i < aSablon.getRowCount(); i++) {
						if (aSablon.getStringAtCol(i, "TIP").equals(tip)
								&& aSablon.getStringAtCol(i, "KOMPONENTA").equals(komponenta)) {
							vrijednost = aSablon.getStringAtCol(i, "VRIJEDNOST");
							int aa = -1;
							// aa sits just before the current item and bb at the next comma. For
							// "A,B," this adds "A" (0..1) and then "B" (2..3). Text after the last
							// comma is not added.
							int bb = vrijednost.indexOf(",",aa+1);
							SystemOut.println("vrijednost--" + vrijednost);
							SystemOut.println("aa--" + aa);
							SystemOut.println("bb--" + bb);
							while (bb > 0 && bb < vrijednost.length()) {
								listIzbor.add(vrijednost.substring(aa + 1, bb));
								aa = bb;
								bb = vrijednost.indexOf(",",aa+1);
							}
						}
					}
				}
				if (nextComponent instanceof JRadioButton) {
					tip = "O";
					komponenta = ((JRadioButton) nextComponent).getText();
					// The button is selected only when the stored value is exactly "true", and
					// cleared otherwise.
					for (int i = 0; i < aSablon.getRowCount(); i++) {
						if (aSablon.getStringAtCol(i, "TIP").equals(tip)
								&& aSablon.getStringAtCol(i, "KOMPONENTA").equals(komponenta)) {
							((JRadioButton) nextComponent).setSelected(aSablon.getStringAtCol(i, "VRIJEDNOST").equals("true"));
						}
					}

				}
				if (nextComponent instanceof JCheckBox) {
					tip = "Č";
					komponenta = ((JCheckBox) nextComponent).getText();
					for (int i = 0; i < aSablon.getRowCount(); i++) {
						if (aSablon.getStringAtCol(i, "TIP").equals(tip)
								&& aSablon.getStringAtCol(i, "KOMPONENTA").equals(komponenta)) {
							((JCheckBox) nextComponent).setSelected(aSablon.getStringAtCol(i, "VRIJEDNOST").equals("true"));
						}
					}
				}

				SystemOut.println("vrijednost--" + vrijednost);
				SystemOut.println("tip--" + tip);
				SystemOut.println("komponenta--" + komponenta);
				SystemOut.println("nextComponent--getName--" + nextComponent.getName());

			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		// The chosen button label is matched by prefix below.
		String izbor = " ";
		IzborDialog id = new IzborDialog(frame.getApplication().getMainFrame(), "Izaberi šablon", "Snimi šablon za mene", "Snimi šablon za sve",
				Nazivi.Izmjeni(false) + " šablon", "Briši šablon");
		if (id.execute()) {
			izbor = id.izabranaOpcija();

			String form = frame.getClass().getName();
			// Both save buttons start with "Snimi šablon". The full label decides whether the
			// template is shared.
			if (izbor.startsWith("Snimi šablon")) {
				UnosStringaDialog unosStringa = new UnosStringaDialog(frame.getApplication().getMainFrame(), "Naziv šablona", "", 100);
				if (unosStringa.execute()) {
					String naziv = unosStringa.vratiString();
					// For RegistarUniverzalni forms, the title text after the first space is added
					// to FORM, so each register keeps its own templates when saving.
					if (form.endsWith("RegistarUniverzalni")) {
						form += "." + frame.getTitle().substring(frame.getTitle().indexOf(" ") + 1);
					}

					// An empty name cancels the save without writing anything.
					if (naziv.length() == 0) {
						return;
					}


					// If this form already has a template with this name for the user or for
					// everyone, its number is reused, so saving again writes under the same RBR.
					String sql = "SELECT RBR FROM sablon WHERE SIFRAP=?  AND (SIFKOR = ? OR SIFKOR = 0) AND FORM= ?  AND NAZIV= ? ";

					ArrayList<Object> params = new ArrayList<Object>();
					params.add(Procedure.sifra_preduzeca);
					params.add(Procedure.sifra_korisnika);
					params.add(form);
					params.add(naziv);

					CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
					// Takes the first matching RBR, or 0 when none matches.
					int rbr = !ctm.isEmpty() ? ctm.getIntAtCol("RBR") : 0;
					if (rbr == 0) {
						// A new template gets the highest number in the whole table plus one. An
						// empty result gives 1.
						sql = "SELECT MAX(RBR)AS RBR FROM sablon ";

						ctm = DataCollector.vratiKursorZa(sql, null);
						rbr = !ctm.isEmpty() ? ctm.getIntAtCol("RBR") + 1 : 1;
					}
					// Only the "za sve" label, compared ignoring case, makes the rows shared.
					sablonAddContainerComponents(frame.getContentPane(), naziv, rbr, izbor.equalsIgnoreCase("Snimi šablon za sve"));
				}
			} else {

				// The browse dialog returns the chosen template number as text. Text that is not a
				// number becomes 0.
				BrowseDialog bd = KeyListeners.poveziBrowseSablon(SwingUtil.createReadOnlyTextField(100),
						UnosFrame.application, form);
				if (bd.execute()) {
					int rbr = NumberUtil.strToIntDef(bd.vratiIzbor(), 0);

					// Picking a template reads every row with that RBR and fills the form from
					// them.
					if (izbor.startsWith("Izaberi šablon")) {


						SystemOut.println("rbr " + rbr);
						UnosFrame.dodajUslov("RBR", rbr);
						CursorTableModel ctm = UnosFrame.readTab("sablon");
						if (!ctm.isEmpty()) {
							containerComponentsAddSablon(frame.getContentPane(), ctm);
						}
					} else if (izbor.startsWith("Briši šablon")) {
						UnosFrame.dodajUslov("RBR", rbr);
						UnosFrame.deleteTab("sablon");
					} else {
						// The remaining choice, edit, saves the current form values again under
						// the chosen RBR. It keeps the name from the read row and treats SIFKOR 0
						// as shared.
						UnosFrame.dodajUslov("RBR", rbr);
						CursorTableModel ctm = UnosFrame.readTab("sablon");
						if (!ctm.isEmpty()) {
							sablonAddContainerComponents(frame.getContentPane(), ctm.getStringAtCol("NAZIV"), rbr, ctm
									.getIntAtCol("SIFKOR") == 0);
						}
					}
				}
			}
		}
	}

}
