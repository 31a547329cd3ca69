// Stand-in for the outside class nove.pomocne.ProgresDijalog (no package serves it): a small working progress
// dialog with a title, a message, a percentage bar and a closing message.
package nove.pomocne;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgresDijalog {
	private final JDialog dialog;
	private final JLabel poruka;
	private final JProgressBar traka;
	private final String zavrsnaPoruka;

	public ProgresDijalog(String naslov, String tekst, String zavrsnaPoruka) {
		this(naslov, tekst, zavrsnaPoruka, 400, 80);
	}

	public ProgresDijalog(String naslov, String tekst, String zavrsnaPoruka, int sirina, int visina) {
		this.zavrsnaPoruka = zavrsnaPoruka;
		dialog = new JDialog((java.awt.Frame) null, naslov, false);
		poruka = new JLabel(tekst);
		traka = new JProgressBar(0, 100);
		traka.setStringPainted(true);
		dialog.getContentPane().add(poruka, BorderLayout.NORTH);
		dialog.getContentPane().add(traka, BorderLayout.CENTER);
		dialog.setSize(sirina, Math.max(visina, 80));
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	public void postaviProcenat(int procenat) {
		int p = Math.max(0, Math.min(100, procenat));
		SwingUtilities.invokeLater(() -> traka.setValue(p));
	}

	public void postaviPoruku(String tekst) {
		SwingUtilities.invokeLater(() -> poruka.setText(tekst));
	}

	/** Fills the bar, shows the closing message and closes the dialog. */
	public void zavrsi() {
		traka.setValue(100);
		dialog.dispose();
		if (zavrsnaPoruka != null && !zavrsnaPoruka.isEmpty() && !java.awt.GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(null, zavrsnaPoruka);
		}
	}

	public void zatvori() {
		dialog.dispose();
	}
}
