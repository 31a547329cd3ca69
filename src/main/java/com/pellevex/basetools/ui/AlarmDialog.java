/*
 * Shows a red-bordered alert with a warning icon and an HTML message, placed at the bottom right
 * of the main window's desktop area, and runs an optional action command when OK is pressed. The
 * constructor fills the message label right after the parent constructor returns, so it relies on
 * createDialogArea having already built that label. The dialog starts hidden. Every call to
 * execute beeps: the first call shows the dialog, and later calls made while it is visible switch
 * the message colour between red and the standard label colour.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AlarmDialog extends OsnovaDialog {
    
    private JLabel lNaziv;
    /**
     * Action command that OK passes to the application's action handler; when it is null, OK only
     * closes the dialog.
     */
    private String pozovi;
    private Application aApp;
    
    private static final long serialVersionUID = 298495479654150852L;  
    
    public AlarmDialog(Application aAppl, String aMessage, String aPozovi) 
               throws HeadlessException {
        super(aAppl.getMainFrame(), false, true, false, true); 
        setName("AlarmDialog");
        // Wrapping the message in html tags makes the Swing label render it as HTML, so the
        // message may contain markup such as line breaks.
        lNaziv.setText("<html>" + aMessage + "</html>");
        aApp = aAppl;
        pozovi = aPozovi;
        
        SwingUtil.addMatteBorder(getRootPane(), 2, 2, 2, 2, Color.red);

        setAutoRequestFocus(false);
        // Packing first gives getSize below the dialog's real size, which the placement needs.
        pack();       
        Dimension containerSize = aAppl.getDesktop().getSize();
        Dimension ownerSize = aAppl.getMainFrame().getSize();        
        // These differences are the space the main frame uses outside the desktop, for example a
        // 1024x768 frame around a 1000x650 desktop gives 24 and 118.
        int virtualWidth = ownerSize.width - containerSize.width;
        int virtualHieght = ownerSize.height - containerSize.height;
        Dimension frameSize = getSize();
        
        // Only for the VOZILA application, each offset is replaced by the size of the first screen
        // device's display mode minus that offset, for example 1920 - 24 = 1896.
        if( Opcije.aplikacija.equalsIgnoreCase("VOZILA")) {
            DisplayMode dm = GraphicsEnvironment.
                  getLocalGraphicsEnvironment().
                  getScreenDevices()[0].
                  getDisplayMode();    
            
            virtualHieght = dm.getHeight() - virtualHieght;
            SystemOut.println("ssssssss " + virtualHieght);
            
            virtualWidth = dm.getWidth() - virtualWidth;
            SystemOut.println("ssssssss " + virtualWidth);
        }
        
        // The dialog stays hidden until execute shows it.
        setVisible(false);
        
        // Placement worked through with the example sizes: x = 1024 - 24 + desktop x 0 - dialog
        // width 300 = 700, and y adds a further 23 pixels to the desktop's y position.
        revalidate();
        // Place the dialog in the bottom right corner of the desktop area
        setLocation((ownerSize.width - virtualWidth + 
                     aAppl.getDesktop().getLocation().x - 
                     frameSize.width) / 1, 
                    (ownerSize.height - virtualHieght + 
                     aAppl.getDesktop().getLocation().y + 23 - 
                     frameSize.height) / 1);
    }    
    
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        // Clearing the preferred size lets pack size the panel from its children.
        panel.setPreferredSize(null);
        // Activate default traversal
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;  
  }  
    
    private void initComponents() {
        lNaziv = SwingUtil.createJLabel("<html> </html>" );
    }
    
    private void layoutComponents(Container aContainer) {
        aContainer.add(lNaziv);
        
        JPanel gornjiPanel = UnosFrame.createBorderPane(false);
        JPanel glavniPanel = UnosFrame.createBorderPane(false);
        SwingUtil.addEmptyBorder(gornjiPanel, 5, 5, 5, 5);
        gornjiPanel.add(SwingUtil.createJLabel(ImageCache.getIcon("osnova/32px-warning_icon.png")), BorderLayout.WEST);
        gornjiPanel.add(SwingUtil.createJLabel(" ", 10), BorderLayout.CENTER);
        gornjiPanel.add(SwingUtil.createJLabel("", 10), BorderLayout.SOUTH);
        // Adding lNaziv here moves it out of aContainer, where it was added above, because a Swing
        // component has only one parent.
        gornjiPanel.add(lNaziv, BorderLayout.EAST);
        glavniPanel.add(gornjiPanel, BorderLayout.NORTH);
        aContainer.add(glavniPanel);
  }  
    
    protected void createButtonsForBar(Container aContainer) {
        createButton("", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"),
                     aContainer);
        createButton("", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }    
    
    protected void okPressed() {
        if( pozovi != null ) {
            // The command runs before super.okPressed, so the action fires while this dialog is
            // still open.
            aApp.getActionHandler().handleActionCommand(pozovi);
        }
        super.okPressed();    
    }
    
    public boolean execute() {
        Toolkit.getDefaultToolkit().beep();
        if (!isVisible()) {
            setVisible(true); 
        } else {        
            // Each repeated alarm flips the colour, so several calls make the message blink.
            lNaziv.setForeground(lNaziv.getForeground().equals( Color.red ) ? UnosFrame.bojaLabela : Color.red );
        }
        return true;
    }
    
    public void close() {
        super.close();
    } 
}
