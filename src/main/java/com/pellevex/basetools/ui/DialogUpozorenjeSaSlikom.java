/*
 * Shows a white warning with an image, a status line, a message line and a single U redu button,
 * and beeps when built. Closing is delayed: close is overridden to start a one-second Swing Timer.
 * Each tick runs pomakniZatvaranje, which counts brojac down in the message label and calls the
 * base close once it reaches zero. The timer field doubles as a flag, so the countdown starts only
 * once.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class DialogUpozorenjeSaSlikom extends OsnovaDialog {
	private static final long serialVersionUID = 1L;
	Timer timer;
	JLabel lblStatus;
	JLabel lblPoruka;
	/**
	 * This initializer runs after the base constructor returns but before the constructor body, so
	 * aSec always replaces the 3.
	 */
	int brojac = 3;

	public DialogUpozorenjeSaSlikom(Frame owner, String aTekstStatus, String aTekstPoruka, ImageIcon aImage, int aSec ) throws HeadlessException 
	{
		super(owner, aImage, false, Color.white);
		brojac = aSec;
		panelButtons.setBackground(Color.white);
		panelButtons.setOpaque(true);
		lblStatus.setText( aTekstStatus );
		lblPoruka.setText( aTekstPoruka );
		Toolkit.getDefaultToolkit().beep();
		pack();
	}


	protected Container createDialogArea()
	{
		Container panel = super.createDialogArea();
		this.initComponents();
	    this.layoutComponents(panel);
        panel.setPreferredSize(null);
        panel.setBackground(Color.white);
		PelleVex.setPelleVexTraversal(panel, true);
	    return panel;
	}
	
	private void initComponents() {
		lblStatus = SwingUtil.createJLabel(" ", 410, 23, 18, 0, true, false, Color.black);
		lblPoruka = SwingUtil.createJLabel(" ", 410, 23, 20, 0, true, false, Color.red);
	}
	
	private void layoutComponents(Container aContainer) {
		JPanel panelGlavni = UnosFrame.createBorderPane(false);
		JPanel content1 = UnosFrame.createGridPane(0, 1, 1, 0, false);
		content1.add(SwingUtil.createJLabel("UPOZORENJE!", 410, 23, 22, 0, true, false, Color.red));
		content1.add(lblStatus);
		content1.add(lblPoruka);
		panelGlavni.add(SwingUtil.createJLabel(" ", 410, 20, 18, 0, true, false, Color.red), BorderLayout.NORTH );
		panelGlavni.add(content1, BorderLayout.SOUTH );
		aContainer.add(panelGlavni );
	}
	
	protected void createButtonsForBar(Container aContainer)
	{
		//button OK
		createButton("U redu", 16, "button.ok", ImageCache.getIcon("osnova/btn_check.png"), aContainer);
	}
	
	//Odbrojava sekunde i zatvara dijalog kad brojac dode do nule
	private void pomakniZatvaranje() {
		// With aSec 3, close shows 3 sec and the first two ticks show 2 and 1. The third tick
		// reaches 0 and closes, about three seconds in. An aSec of 0 or less closes on the first
		// tick.
		brojac--;
		SystemOut.println("brojac---" + brojac);
		if (brojac > 0) {
			lblPoruka.setText("Sačekajte " + brojac + " sec.");
		} else {
			timer.stop();
			// This must be super.close, because calling the overridden close here would do nothing
			// once timer is set.
			super.close();
		}
	}
	
	//Zatvaranje se odgada: pokrece se odbrojavanje
	public void close() {
		// Repeated close calls during the countdown, or after closing, are ignored because timer
		// is never cleared.
		if (timer == null) {
			ActionListener pomakniZatvaranje = new ActionListener() {
				public void actionPerformed(ActionEvent aE) {
					pomakniZatvaranje();
				}
			};
			timer = new Timer(1000, pomakniZatvaranje);
			lblPoruka.setText("Sačekajte " + brojac + " sec.");
			timer.start();
		}
	}
}
