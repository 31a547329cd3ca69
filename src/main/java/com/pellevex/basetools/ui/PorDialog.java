/*
 * Provides a dialog base with two shapes. The first two constructors wrap the overridable
 * createDialogArea in a content pane. The other two show an image, optionally with a description,
 * above a single OK button. execute centres and shows the dialog, then reports whether the return
 * code is OK; okPressed and cancelPressed set that code and hide the dialog. Every constructor
 * calls setModalExclusionType with APPLICATION_EXCLUDE when the dialog is non-modal, which keeps
 * application-modal dialogs from blocking it.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class PorDialog extends OsnovaDialog {

    private static final long serialVersionUID = 337623865558358829L;
    public static final int PREF_WIDTH = 300;
    public static final int PREF_HEIGHT = 150;
    public static final String BUTTON_OK = "button.ok";
    public static final String BUTTON_CANCEL = "button.cancel";
    public static final int BUTTON_WIDTH = 80;
    public static final int BUTTON_HEIGHT = 23;
    public static final int ICON_WIDTH = 75;
    public static final int ICON_HEIGHT = 58;
    /**
     * <CODE>CANCEL</CODE> return code value.
     */
    public static final int CANCEL = 0;
    /**
     * <CODE>OK</CODE> return code value.
     */
    public static final int OK = 1;

    private JLabel lblOpis;
    private JLabel lblSlika;

    private HashMap<String, JButton> buttons = new HashMap<String, JButton>();
    private int returnCode; // return code

    /**
     * Always non-modal. createDialogArea runs inside this constructor, so a subclass override
     * executes before the subclass's own constructor body and field initializers.
     */
    public PorDialog(Frame owner) throws HeadlessException {
        super(owner, false);
        returnCode = CANCEL;

        JPanel panel = new JPanel(new BorderLayout());
        this.setContentPane(panel);
        panel.add(createDialogArea(), BorderLayout.CENTER);
        SystemOut.println("OUT5-----------");
        SystemOut.println("OUT2-----------");
        SystemOut.println("OUT-getModalityType----------" + getModalityType());
        this.setModalExclusionType(
                java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // pack() sizes the window from the preferred sizes, which is 300x150 for the default
        // dialog area unless a subclass clears it.
        this.pack();
    }

    public PorDialog(Frame owner, boolean aModal) throws HeadlessException {
        super(owner, aModal);
        returnCode = CANCEL;
        this.setModal(aModal);

        JPanel panel = new JPanel(new BorderLayout());
        this.setContentPane(panel);
        panel.add(createDialogArea(), BorderLayout.CENTER);
        SystemOut.println("OUT5-----------");
        SystemOut.println("OUT2-----------");
        SystemOut.println("OUT-getModalityType----------" + getModalityType());
        if (!aModal) {
            this.setModalExclusionType(
                    java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        }
        this.pack();
    }

    /**
     * Creates a dialog with an image and an 'Ok' button.
     * 
     * @param owner
     * @param modal
     * @param caption
     * @param aImage
     * @throws HeadlessException
     */
    public PorDialog(Frame owner, boolean modal, String caption, ImageIcon aImage)
            throws HeadlessException {
        super(owner, modal);
        this.setModal(modal);

        // setIcon must run before lblSlika is used below, because it creates that label lazily.
        // aImage must be non-null, since its size is read here and below.
        setCaption(caption);
        setIcon(aImage);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(UnosFrame.pozadina);
        this.setContentPane(panel);
        SwingUtil.addEmptyBorder(lblSlika, 30, 30);
        panel.add(lblSlika, BorderLayout.CENTER);
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        // Adds 60 to the icon width and 110 to its height. A 100x50 icon gives a 160x160 panel.
        panel.setPreferredSize(
                new Dimension(aImage.getIconWidth() + 60, aImage.getIconHeight() + 110));
        SystemOut.println("OUT5-----------");
        SystemOut.println("OUT2-----------");
        SystemOut.println("OUT-getModalityType----------" + getModalityType());
        if (!modal) {
            this.setModalExclusionType(
                    java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        }
        this.pack();
    }

    /**
     * Creates a dialog with an image, a description and an 'Ok' button.
     * 
     * @param owner
     * @param modal
     * @param caption
     * @param aPoruka
     * @param aImage
     * @throws HeadlessException
     */
    public PorDialog(Frame owner, boolean modal, String caption, String aPoruka,
            ImageIcon aImage) throws HeadlessException {
        super(owner, modal);
        this.setModal(modal);

        setCaption(caption);
        setIcon(aImage);
        // setDescription creates lblOpis, which must exist before it is added to the EAST region
        // and before its preferred width is read.
        setDescription(aPoruka);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(UnosFrame.pozadina);
        this.setContentPane(panel);
        SwingUtil.addEmptyBorder(lblSlika, 30, 30);
        panel.add(lblSlika, BorderLayout.CENTER);
        panel.add(lblOpis, BorderLayout.EAST);
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        // The width also includes the description label's preferred width, so a longer message
        // widens the dialog.
        panel.setPreferredSize(new Dimension(
                aImage.getIconWidth() + lblOpis.getPreferredSize().width + 60,
                aImage.getIconHeight() + 110));
        SystemOut.println("OUT5-----------");
        SystemOut.println("OUT2-----------");
        SystemOut.println("OUT-getModalityType----------" + getModalityType());
        if (!modal) {
            this.setModalExclusionType(
                    java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        }
        this.pack();
    }

    /**
     * Centers and shows the dialog.
     * 
     * @return true if the dialog was closed with OK
     */
    @Override
    public boolean execute() {
        SwingUtil.centerInScreen(this);
        SystemOut.println("OUT1-----------");
        // For a modal dialog, setVisible(true) blocks until the dialog is hidden. A non-modal
        // dialog returns at once, so the result reflects the code at that moment, which starts as
        // CANCEL (0).
        this.setVisible(true);
        if (getReturnCode() == OK) {
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        this.setVisible(false);
    }

    @Override
    protected Container createDialogArea() {
        // The default area is an empty 300x150 panel with 16-pixel top and bottom and 8-pixel side
        // padding.
        JPanel da = new JPanel();
        da.setPreferredSize(new Dimension(PREF_WIDTH, PREF_HEIGHT));
        da.setBorder(BorderFactory.createEmptyBorder(16, 8, 16, 8));
        return da;
    }

    @Override
    protected void createButtonsForBar(Container container) {
        // Only the OK button, labelled "Nastavi", is added to the bar. It reports the id
        // BUTTON_OK, which buttonPressed maps to okPressed.
        createButton("Nastavi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"),
                container);
    }

    @Override
    protected Component createEdge() {
        JLabel edge = new JLabel();
        edge.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        edge.setPreferredSize(new Dimension(0, 2));
        return edge;
    }

    @Override
    protected JButton getButton(String id) {
        // Returns the button registered under id, or null when the id is not in the map.
        if (buttons.containsKey(id)) {
            return buttons.get(id);
        }
        return null;
    }

    @Override
    protected void buttonPressed(String id) {
        // Ids other than the OK and cancel constants are ignored.
        if (BUTTON_OK.equals(id)) {
            okPressed();
        } else if (BUTTON_CANCEL.equals(id)) {
            cancelPressed();
        }
    }

    @Override
    protected void okPressed() {
        setReturnCode(OK);
        this.close();
    }

    @Override
    protected void cancelPressed() {
        setReturnCode(CANCEL);
        this.close();
    }

    @Override
    public int getReturnCode() {
        SystemOut.println("OUT7-----------");
        return returnCode;
    }

    @Override
    public void setReturnCode(int aCode) {
        returnCode = aCode;
    }

    @Override
    protected void setCaption(String aValue) {
        this.setTitle(aValue);
    }

    @Override
    protected void setDescription(String aValue) {
        // Creates the label on first use and reuses it afterwards, so repeated calls only change
        // its text.
        if (null == lblOpis) {
            lblOpis = SwingUtil.createJLabel("");
        }

        lblOpis.setText(aValue);
    }

    @Override
    protected void setIcon(ImageIcon aValue) {
        // The preferred size is fixed from the first icon given. Later calls swap the image
        // without resizing the label.
        if (null == lblSlika) {
            lblSlika = new JLabel();
            lblSlika.setOpaque(false);
            lblSlika.setPreferredSize(
                    new Dimension(aValue.getIconWidth(), aValue.getIconHeight()));
        }
        lblSlika.setIcon(aValue);
    }
}
