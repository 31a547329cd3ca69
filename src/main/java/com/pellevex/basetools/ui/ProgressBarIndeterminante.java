/*
 * Builds a small non-closable internal frame with a caption and an indeterminate progress bar, for
 * the Application it is given.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Small frame with a running progress bar, shown while a report is being filled and disposed
 * when it is ready.
 */
public class ProgressBarIndeterminante extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	protected Application application = null;

	private JProgressBar progressBar;

	public ProgressBarIndeterminante(Application aApp) {
		application = aApp;
		setTitle("Molimo sačekajte");
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		// The bar is 300 by 20 scaled by the screen factors; for example, Procedure.fw 1.5 gives a
		// width of 450.
		progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * 300), (int) (Procedure.fh * 20)));

		JPanel panel = UnosFrame.createBorderPane(5, 5, true);
		panel.add(new JLabel("Priprema izvještaja...", SwingConstants.CENTER), BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		setContentPane(panel);
		// With no close box the user cannot dismiss the frame, so only code disposes of it.
		setClosable(false);
		pack();
	}
}
