/*
 * Shows a non-modal white warning dialog with a picture and red text saying there is no server
 * connection, and beeps once when it is built. Closing is delayed. The first close() starts a
 * one-second Swing timer that counts brojac down in lblPoruka, and the parent close() runs only
 * when the count reaches zero. While that timer exists, later close() calls do nothing, so the
 * countdown cannot be restarted.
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Dijalogni prozor DialogBox - ovo je Dialog, roditelj classa je Osnova Dialog.
 * 
 */
public class VezaSaServeromDialog extends OsnovaDialog {
    /**
     * Created by the first close() and stopped when the countdown ends; while it is non-null,
     * closing is already under way.
     */
    Timer timer;
    /**
     * Countdown label built in layoutComponents; close() writes to it, so the dialog area must
     * exist before close() is called.
     */
    JLabel lblPoruka;
    /**
     * Seconds left before the dialog closes; 5 unless the second constructor passes another value.
     */
    int brojac = 5;  
    
    private static final long serialVersionUID = 298495479654150852L;


    public VezaSaServeromDialog(Frame owner) throws HeadlessException {
        super(owner, false);
        
        // Bijela pozadina panela s buttonima
        panelButtons.setBackground(Color.white);
        panelButtons.setOpaque(true);
        
        Toolkit.getDefaultToolkit().beep();

        pack();
    }

    /**
     * Prikazuje u kolkom vremenu ce ga zatvoriti...
     * @param aSec
     * @throws HeadlessException
     */
    public VezaSaServeromDialog(Frame owner, int aSec) throws HeadlessException {
        super(owner, false);
        
        // Bijela pozadina panela s buttonima
        panelButtons.setBackground(Color.white);
        panelButtons.setOpaque(true);
        // Set after super() returns, so the new value replaces the default before any countdown
        // can start.
        brojac = aSec;
        Toolkit.getDefaultToolkit().beep();

        pack();
    }
 
    @Override
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        
        initComponents();
        layoutComponents(panel);
        
        panel.setPreferredSize(null);
        panel.setBackground(Color.white);
        
        PelleVex.setPelleVexTraversal(panel, true);
        
        return panel;
    }
//-------------------------------------------------

    private void initComponents() {

    }

//-------------------------------------------------

    private void layoutComponents(Container aContainer) {
        // Panel sa Border Layoutom koji ce sadrzavati panele sa impl. aplikativnog dijela
        JPanel panelGlavni = UnosFrame.createBorderPane(false); 
        
        JPanel content1 = UnosFrame.createGridPane(0, 1, 1, 0, false);
        content1.add(SwingUtil.createJLabel(" ", 460, 23, 22, 0, true, false, Color.red));
        content1.add(SwingUtil.createJLabel("UPOZORENJE!", 310, 23, 22, 0, true, false, Color.red));
        content1.add(SwingUtil.createJLabel("Nemate vezu sa SERVEROM!", 110, 23, 18, 0, true, false, Color.black));
        lblPoruka = SwingUtil.createJLabel(" ", 310, 23, 20, 0, true, false, Color.red);
        content1.add(lblPoruka);
        
        panelGlavni.add(SwingUtil.createJLabel(" ", 310, 23, 20, 0, true, false, Color.red), BorderLayout.NORTH);
        panelGlavni.add(SwingUtil.createJLabelIcon(ImageCache.getIcon("osnova/nemate_vezu.png")), BorderLayout.CENTER);
        panelGlavni.add(content1, BorderLayout.SOUTH);
        
        aContainer.add(panelGlavni);
    }

    
//-------------------------------------------------------
    @Override
    protected void createButtonsForBar(Container aContainer) {
        createButton("U redu", 16, "button.ok", ImageCache.getIcon("osnova/btn_check.png"), aContainer);

    }

    



//---------------------------------------------------------------------------
    private void pomakniZatvaranje() {

    	// Example with brojac 5: close() shows 5, the ticks show 4, 3, 2 and 1, and the fifth tick
    	// reaches 0, stops the timer and closes, about five seconds after the first close(). With
    	// a start value of 1 or less, the first tick closes the dialog.
    	brojac--;
    	if( brojac > 0) {
    		lblPoruka.setText("Sačekajte "+brojac+" sec.");
    	} else {
    		// Stopped before closing so that no later tick runs this method again.
    		timer.stop();
    		// Calls the parent close() directly, which skips the delaying override below and
    		// closes at once.
    		super.close();
    	}
	}


	// Dijalog se ne zatvara odmah, nego nakon odbrojavanja
	@Override
	public void close() {
		if(timer == null) {
			ActionListener traziGreske = new ActionListener() {
	    		@Override
	    		public void actionPerformed(ActionEvent e) {
	    			pomakniZatvaranje();
	    		}
	    	};
			
			// A Swing timer fires on the event dispatch thread, so the label updates and the final
			// close run there.
			timer = new Timer(1000, traziGreske);
			
			// Shows the full count right away, because the first tick only comes one second later.
			lblPoruka.setText("Sačekajte "+brojac+" sec.");
			
			timer.start();
		}
	}

}
