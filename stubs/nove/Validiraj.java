// Stand-in for the outside class nove.Validiraj (no package serves it): the one check the code calls.
package nove;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Validiraj {
	/**
	 * An optional code is valid when it is empty or 0, or when its lookup filled the name field beside it
	 * (the code exists). Otherwise it tells the user and puts the focus back on the code.
	 */
	public static boolean ispravnaNeobaveznaSifra(Component parent, JTextField sifra, String naziv, JTextField natpis) {
		String s = sifra.getText().trim();
		if (s.isEmpty() || s.equals("0")) {
			return true;
		}
		if (natpis != null && !natpis.getText().trim().isEmpty()) {
			return true;
		}
		JOptionPane.showMessageDialog(parent, "Neispravna šifra: " + naziv + "!", "Greška", JOptionPane.ERROR_MESSAGE);
		sifra.requestFocus();
		return false;
	}
}
