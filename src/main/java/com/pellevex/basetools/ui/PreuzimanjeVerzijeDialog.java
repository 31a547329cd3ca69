/*
 * Shows a non-modal dialog that downloads the update archive and keeps itself open until the
 * download ends. Closing is deferred: close() starts a one-second Swing Timer instead of closing.
 * On the first tick, preuzmiVerziju starts a download thread that reports into the progress bar
 * and sets the volatile flag in its finally block. Every tick shows the elapsed seconds, and the
 * first tick that sees the flag stops the timer and really closes the dialog, whether the download
 * succeeded or failed.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.prenos.HttpClientConn;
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
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Prikazuje dialog za automatsko preuzimanje verzije
 */
public class PreuzimanjeVerzijeDialog extends OsnovaDialog {
	/**
	 * The timer stays null until the first close(), which keeps repeated close requests from
	 * starting a second timer.
	 */
	Timer timer;
	JLabel lblPoruka;
	private JProgressBar prbProcenat;
	/**
	 * The counter counts the timer ticks; a value of 0 means the download has not been started
	 * yet.
	 */
	int brojac = 0;
	/**
	 * This field is written by the download thread.
	 */
	File fileVerzija = null;
	/**
	 * Volatile, so the timer's event thread sees the write made by the download thread.
	 */
	volatile boolean preuzimanjeZavrseno = false;
		
	private static final long serialVersionUID = 298495479654150852L;

	public PreuzimanjeVerzijeDialog(Frame jFrame) throws HeadlessException {
		super(jFrame, false);
		panelButtons.setBackground(Color.white);
		panelButtons.setOpaque(true);
		// The beep sounds each time the dialog is built.
		Toolkit.getDefaultToolkit().beep();
		this.setIconImage(ImageCache.getIcon("osnova/univerzalno.png").getImage());
		pack();
    }

	protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        // Clearing the preferred size lets the layout compute it from the children.
        panel.setPreferredSize(null);
        panel.setBackground(Color.white);
        PelleVex.setPelleVexTraversal(panel, true); 
        return panel;
    }
	
	@Override
	protected void createButtonsForBar(Container aBar) {
		createButton("U redu", 16, "button.ok", ImageCache.getIcon("osnova/btn_check.png"), aBar );
	}

	private void initComponents() {
	}
	
    private void layoutComponents(Container aContainer) {
        JPanel panelGlavni = UnosFrame.createBorderPane(false);
        JPanel panelGornji = UnosFrame.createBorderPane(false);
        JPanel content1 = UnosFrame.createGridPane(0, 1, 1, 0, false);
        JPanel content2 = UnosFrame.createGridPane(0, 1, 1, 0, false);
        
        content1.add(SwingUtil.createJLabel(" ", 460, 23, 22, 0, true, false, Color.red));
        content1.add(SwingUtil.createJLabel("PREUZIMANJE", 310, 23, 22, 0, true, false, Color.red));
        content1.add(SwingUtil.createJLabel("verzije!!!", 110, 23, 18, 0, true, false, Color.black));
        lblPoruka = SwingUtil.createJLabel(" ", 310, 23, 20, 0, true, false, Color.red);
        content1.add(lblPoruka);
         
        panelGornji.add(SwingUtil.createJLabel(" ", 310, 23, 20, 0, true, false, Color.red), BorderLayout.NORTH);
        panelGornji.add(SwingUtil.createJLabelIcon(ImageCache.getIcon("osnova/preuzimanje_verzije.png")), BorderLayout.SOUTH);

        panelGlavni.add(panelGornji, BorderLayout.NORTH);
        panelGlavni.add(content1, BorderLayout.CENTER);

        // The progress bar takes the size of lblPoruka, so that label must be created first.
        prbProcenat = SwingUtil.createJProgressBar(lblPoruka.getPreferredSize().width, lblPoruka.getPreferredSize().height, true);
      
        content2.add(prbProcenat);
        content2.add(SwingUtil.createJLabel(" ", 310, 23, 20, 0, true, false, Color.red));
        panelGlavni.add(content2, BorderLayout.SOUTH);

        aContainer.add(panelGlavni);
	}
		
	/**
	 * Dohvaca automatski novu verziju.
	 */
	private void preuzmiVerziju() {
    	if (brojac == 0) {
        	// The download thread starts only on the first tick, and the result of getFile goes
        	// into fileVerzija.
        	new Thread(() -> {
        		try {
        			fileVerzija =  HttpClientConn.getFile(Opcije.automatskoPreuzimanjeVerzijeURL, "update.zip", null, prbProcenat);
        		} finally {
        			preuzimanjeZavrseno = true;
        		}
        	}).start();
    	}
    	brojac++;
    	// The label shows the seconds passed, for example " 3 sec." on the third tick.
    	lblPoruka.setText(" " + brojac + " sec.");
    	// The flag is checked only on a tick, so the dialog closes up to one second after the
    	// download ends.
    	if (preuzimanjeZavrseno) {
    		timer.stop();
    		super.close();
    	}
	}
	
    @Override
    public void close() {
    	if (timer == null) {
    		ActionListener traziGreske = new ActionListener() {
    			public void actionPerformed(ActionEvent actionEvent) {
    				preuzmiVerziju();
    			}
    		};
    		timer = new Timer(1000, traziGreske);
    		timer.start();
    	}
    }    
}
