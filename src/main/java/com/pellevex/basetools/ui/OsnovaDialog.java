/*
 * Provides a modal Swing dialog base that builds its content pane from overridable factory
 * methods: a title or photo strip on top, a dialog area in the centre, and a button bar at the
 * bottom or, in vertical mode, on the right. Subclasses add buttons in createButtonsForBar through
 * the createButton overloads. Each button records its caption and sends its action command through
 * buttonPressed, which maps the OK, cancel and call ids to okPressed, cancelPressed and
 * callPressed. okPressed and cancelPressed set returnCode and hide the dialog, so execute, which
 * blocks in setVisible for a modal dialog, can read the result afterwards. Several fields are
 * static and shared by every instance.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Every constructor installs a fresh BorderLayout panel as the content pane and calls pack last,
 * so the window size comes from the preferred sizes that the factory methods set.
 */
public class OsnovaDialog extends JDialog
{
	private static final long serialVersionUID = 337623865558358829L;

    /**
     * These ids serve both as a button's action command and as its key in buttons; buttonPressed
     * compares incoming commands against these three.
     */
    public static final String BUTTON_OK = "button.ok";
    
    public static final String BUTTON_CANCEL = "button.cancel";
    
    public static final String BUTTON_CALL = "button.call";    
    
    /**
     * This preferred size in pixels is applied only by the caption-only createButton overload; the
     * icon overloads size buttons themselves only in their vertical tile form.
     */
    public static final int BUTTON_WIDTH = 80;
    
    public static final int BUTTON_HEIGHT = 23;

    /**
     * Preferred size of the icon label on the right of the horizontal title strip.
     */
    public static final int ICON_WIDTH = 75;
    
    public static final int ICON_HEIGHT = 58;

    /**
     * Values stored in returnCode; execute returns true only for OK.
     */
    public static final int CANCEL = 0;
    
    public static final int OK = 1;    
    
    protected JLabel lblNaslov;
    protected JLabel lblOpis;
    protected JLabel lblSlika;
    /**
     * Static, so each constructor that takes a report string replaces the value seen by every
     * instance, including dialogs already open.
     */
    public static String report;
    public String naslov;    
    /**
     * Static and starting at 2; the int-taking constructors overwrite it for all instances.
     */
    public static int izbor = 2;
    /**
     * Read by createTitleArea, so it must hold its final value before that call; the vertical
     * constructors assign it before building the title.
     */
    public boolean vertikal = false;
    /**
     * Set only by the constructors that take a CursorTableModel; it stays null otherwise.
     */
    protected CursorTableModel kursor = null;
    
    /**
     * Static query settings filled by the JTextField constructors. serverName is set only by the
     * overload that takes a server, so the other overloads leave whatever an earlier dialog stored
     * there.
     */
    public static String sql = "", tableName, serverName, idColumn;
    public static String[] searchColumns;
    public static Object[] upitnici = null;
    public String order = null;
    public static String keyword = null;
    /**
     * Caption text of the last button clicked, stored just before buttonPressed runs so handlers
     * can tell which button fired.
     */
    public String buttonNamePressed;
    public boolean ideRegistarZa3 = false;
    public boolean addIdColumn = false;
    
    /**
     * Buttons keyed by id. A second button with an existing id replaces the map entry, so
     * getButton returns the later one while both stay in their container.
     */
    protected HashMap<String, JButton> buttons = new HashMap<String, JButton>();
    
    /**
     * Created by createDialogArea; subclasses place their content in it, directly or through
     * getDialogArea.
     */
    JPanel dialogArea = null; 
    
    protected JPanel panelButtons = null;
    
    /**
     * Stays null when the dialog is built with a Dialog owner, because those constructors do not
     * assign it.
     */
    protected Frame ownerFrame = null;
    
	/**
	 * Starts at CANCEL. Closing the window with its frame control only hides a JDialog by default,
	 * so that path makes execute return false.
	 */
	protected int returnCode = CANCEL;
    
    /**
     * Shared key listener attached only to buttons made by the icon-taking createButton overloads.
     * It logs every key press, and on Escape it moves focus to the cancel button and runs
     * cancelPressed, so the dialog closes as if cancel had been clicked.
     */
    protected KeyListener zatvori = new KeyListener()
    {
    	@Override
        public void keyPressed(KeyEvent e)
        {
        	SystemOut.println("Dialog<<<<>>>>>>>close");
        	if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
        	{
        		SwingUtil.setFocusTo(getButton(BUTTON_CANCEL), false);
        		cancelPressed();
        		SystemOut.println("DIALOG<<<<>>>>>>>closeVK_F1");
        	}	
        }
        @Override
		public void keyReleased(KeyEvent e) {}
        public void keyTyped(KeyEvent e) {}
    };
    
	/**
	 * Builds the title or photo strip, the dialog area and a horizontal button bar, then packs;
	 * setModal(true) makes execute block until the dialog is hidden. The factory methods are
	 * overridable and are called here, so a subclass override runs before the subclass's own field
	 * initializers.
	 */
	public OsnovaDialog(Frame aOwner, boolean aTitle) throws HeadlessException {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        if (aTitle) {
        	panel.add(createTitleArea(), BorderLayout.NORTH);	
        }
        else {
        	panel.add(createTitlePhotoArea(), BorderLayout.NORTH);	
        }
        
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        
        
        pack();
    }
    
	/**
	 * Same layout as the two-argument frame constructor, except that the button bar is added only
	 * when aButtons is true.
	 */
	public OsnovaDialog(Frame aOwner, boolean aTitle, boolean aButtons) throws HeadlessException {
        super(aOwner);
        
        setModal(true);
        
        ownerFrame = aOwner;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        if (aTitle) {
        	panel.add(createTitleArea(), BorderLayout.NORTH);	
        }
        else {
        	panel.add(createTitlePhotoArea(), BorderLayout.NORTH);	
        }
        
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        if (aButtons) {
        	panel.add(createButtonBar(false), BorderLayout.SOUTH);
        }
        
        pack();
    }
	
	/**
	 * Passes aModal to the superclass. With aModal false, execute returns right after showing and
	 * reports the current returnCode, which is CANCEL unless something set it earlier.
	 * setUndecorated is called before pack, while the dialog is not yet displayable, which Swing
	 * requires.
	 */
	public OsnovaDialog(Frame aOwner, boolean aTitle, boolean aButtons, boolean aModal, boolean aUndecorated) throws HeadlessException {
        super(aOwner, aModal);
        
        
        ownerFrame = aOwner;
        
        setUndecorated(aUndecorated);

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        if (aTitle) {
        	panel.add(createTitleArea(), BorderLayout.NORTH);	
        }
        else {
        	panel.add(createTitlePhotoArea(), BorderLayout.NORTH);	
        }
        
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        if (aButtons) {
        	panel.add(createButtonBar(false), BorderLayout.SOUTH);
        }
        
        pack();
    }
    
    /**
     * Dialog-owned variant with title or photo strip and button bar; ownerFrame stays null.
     */
    public OsnovaDialog(Dialog aOwner, boolean aTitle) throws HeadlessException {
        super(aOwner);
        
        setModal(true);
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        if (aTitle) {
        	panel.add(createTitleArea(), BorderLayout.NORTH);	
        }
        else {
        	panel.add(createTitlePhotoArea(), BorderLayout.NORTH);	
        }
        
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        
        
        pack();
    }
    
    /**
     * Stores aPoruka in the static report before the areas are built, so overridden factory
     * methods can read it during construction.
     */
    public OsnovaDialog(Dialog aOwner, String aPoruka) throws HeadlessException 
    {
        super(aOwner);
        setModal(true);
        report = aPoruka;
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), BorderLayout.CENTER);
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        
        pack();
    }

    /**
     * Sets the static izbor before building, so the factory methods already see the new value.
     */
    public OsnovaDialog(Frame aOwner, int aIzbor) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        izbor = aIzbor;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }

    /**
     * Centres the image with the dialog area below it, inside a panel tinted with
     * UnosFrame.pozadina; aImage must be non-null because its size is read. The title area is
     * built after the image label, so when titleArea is true createTitleArea replaces the lblSlika
     * reference, and a later setIcon changes the title's label, not the centred image.
     */
    public OsnovaDialog(Frame aOwner, int aIzbor, ImageIcon aImage, boolean titleArea) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        izbor = aIzbor;

        if (lblSlika == null) 
        {
            lblSlika = new JLabel();
            lblSlika.setOpaque(false);
            lblSlika.setPreferredSize(new Dimension(aImage.getIconWidth(), aImage.getIconHeight()));
        }
       
        lblSlika.setIcon(aImage);
        // Passes 30 and 30 here, while the image constructors without a titleArea flag pass 40 and
        // 40.
        SwingUtil.addEmptyBorder(lblSlika, 30, 30);
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        JPanel panelCentar = new JPanel(new BorderLayout());
        panelCentar.setBackground(UnosFrame.pozadina);
        panelCentar.add(lblSlika, BorderLayout.CENTER);
        panelCentar.add(createDialogArea(), BorderLayout.SOUTH);
        
        if(titleArea)
        	panel.add(createTitleArea(), BorderLayout.NORTH);
        panel.add(panelCentar, BorderLayout.CENTER);
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }

    /**
     * Same layout as the previous constructor but leaves izbor unchanged.
     */
    public OsnovaDialog(Frame aOwner, ImageIcon aImage, boolean titleArea) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);

        if (lblSlika == null) 
        {
            lblSlika = new JLabel();
            lblSlika.setOpaque(false);
            lblSlika.setPreferredSize(new Dimension(aImage.getIconWidth(), aImage.getIconHeight()));
        }
       
        lblSlika.setIcon(aImage);
        SwingUtil.addEmptyBorder(lblSlika, 30, 30);
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        JPanel panelCentar = new JPanel(new BorderLayout());
        panelCentar.setBackground(UnosFrame.pozadina);
        panelCentar.add(lblSlika, BorderLayout.CENTER);
        panelCentar.add(createDialogArea(), BorderLayout.SOUTH);
        
        if(titleArea)
        	panel.add(createTitleArea(), BorderLayout.NORTH);
        panel.add(panelCentar, BorderLayout.CENTER);
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        

        pack();
    }
    
    /**
     * Uses SwingUtil.createJLabelIcon for the label and aBackground for the centre panel. Unlike
     * the other image constructors, the image sits at the top and the dialog area fills the
     * centre.
     */
    public OsnovaDialog(Frame aOwner, ImageIcon aImage, boolean titleArea, Color aBackground) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);

        if (lblSlika == null) 
            lblSlika = SwingUtil.createJLabelIcon(aImage);
        lblSlika.setIcon(aImage);
       
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        JPanel panelCentar = new JPanel(new BorderLayout());
        panelCentar.setBackground(aBackground);
        panelCentar.add(lblSlika, BorderLayout.NORTH);
        panelCentar.add(createDialogArea(), BorderLayout.CENTER);
        
        if(titleArea)
        	panel.add(createTitleArea(), BorderLayout.NORTH);
        panel.add(panelCentar, BorderLayout.CENTER);
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);
        

        pack();
    }

    /**
     * Always adds the title area; since it is built after the image label, lblSlika ends up
     * referring to the title's icon label.
     */
    public OsnovaDialog(Frame aOwner, int aIzbor, ImageIcon aImage) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        izbor = aIzbor;

        if (lblSlika == null) 
        {
            lblSlika = new JLabel();
            lblSlika.setOpaque(false);
            lblSlika.setPreferredSize(new Dimension(aImage.getIconWidth(), aImage.getIconHeight()));
        }
       
        lblSlika.setIcon(aImage);
        SwingUtil.addEmptyBorder(lblSlika, 40, 40);
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        JPanel panelCentar = new JPanel(new BorderLayout());
        panelCentar.setBackground(UnosFrame.pozadina);
        panelCentar.add(lblSlika, BorderLayout.CENTER);
        panelCentar.add(createDialogArea(), BorderLayout.SOUTH);
        
        panel.add(createTitleArea(), BorderLayout.NORTH);
        panel.add(panelCentar, BorderLayout.CENTER);
        
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }

    public OsnovaDialog(Frame aOwner, ImageIcon aImage) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);

        if (lblSlika == null) 
        {
            lblSlika = new JLabel();
            lblSlika.setOpaque(false);
            lblSlika.setPreferredSize(new Dimension(aImage.getIconWidth(), aImage.getIconHeight()));
        }
       
        lblSlika.setIcon(aImage);
        SwingUtil.addEmptyBorder(lblSlika, 40, 40);
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        JPanel panelCentar = new JPanel(new BorderLayout());
        panelCentar.setBackground(UnosFrame.pozadina);
        panelCentar.add(lblSlika, BorderLayout.CENTER);
        panelCentar.add(createDialogArea(), BorderLayout.SOUTH);
        
        panel.add(createTitleArea(), BorderLayout.NORTH);
        panel.add(panelCentar, BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }
    
    /**
     * Title strip, dialog area and bottom button bar, with the report string stored before any of
     * them are built.
     */
    public OsnovaDialog(Frame aOwner, String aReport) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        report = aReport;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }

    /**
     * Also stores aName in naslov before the factory methods run, so they can read it.
     */
    public OsnovaDialog(Frame aOwner, String aReport, String aName) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        report = aReport;
        naslov = aName;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }
    
    /**
     * In vertical mode the dialog area goes WEST and the buttons EAST. createTitleArea then
     * returns only an empty white panel and leaves lblOpis and lblSlika null, so setDescription
     * and setIcon throw NullPointerException on such a dialog.
     */
    public OsnovaDialog(Frame aOwner, String aReport, String aName, boolean aVertical) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        report = aReport;
        naslov = aName;
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        // Assigned before createTitleArea, which reads it.
        vertikal = aVertical; 
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), aVertical ? BorderLayout.WEST : BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(aVertical), aVertical ? BorderLayout.EAST : BorderLayout.SOUTH);
        panel.setBackground(UnosFrame.pozadina);
        // 5-pixel padding on every side; the cursor variant below uses 7 on the left and right.
        panel.setBorder(new EmptyBorder(5,5,5,5));
        pack();
    }
    
    /**
     * Keeps the CursorTableModel in kursor before building, so overridden factory methods can read
     * it.
     */
    public OsnovaDialog(Frame aOwner, String aReport, String aName, CursorTableModel aCursor) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        report = aReport;
        naslov = aName;
        kursor = aCursor;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }
    
    public OsnovaDialog(Frame aOwner, String aReport, String aName, CursorTableModel aCursor, boolean aVertical) throws HeadlessException 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);
        report = aReport;
        naslov = aName;
        kursor = aCursor;        
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        vertikal = aVertical; 
        panel.add(createTitleArea(), BorderLayout.NORTH);	
        panel.add(createDialogArea(), aVertical ? BorderLayout.WEST : BorderLayout.CENTER);
        
        
        panel.add(createButtonBar(aVertical), aVertical ? BorderLayout.EAST : BorderLayout.SOUTH);
        panel.setBackground(UnosFrame.pozadina);
        panel.setBorder(new EmptyBorder(5,7,5,7));
        pack();
    }

    /**
     * Search variant that fills the static query fields and has no title area. lblNaslov and
     * lblOpis stay null here, so setCaption and setDescription throw NullPointerException;
     * addIdColumn is forced to false.
     */
    public OsnovaDialog(Frame aOwner, JTextField txtSifra, String aTabela, String aSifra, String[] aNaziv, Object[] aUpitnici, String aOrder, boolean aIdeRegistar) 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);

        tableName = aTabela;
        // Falls back to the literal SIFRA when no id column name is passed.
        idColumn = aSifra != null ? aSifra : "SIFRA";
        searchColumns = aNaziv;
        order = aOrder;
        upitnici = aUpitnici;
        ideRegistarZa3 = aIdeRegistar;
        addIdColumn = false;
        
        
        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
      
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }  
    
    /**
     * Like the previous constructor, but addIdColumn comes from the caller.
     */
    public OsnovaDialog(Frame aOwner, JTextField txtSifra, String aTabela, String aSifra, String[] aNaziv, Object[] aUpitnici, String aOrder, boolean aIdeRegistar, boolean aAddIdColumn) 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);

        tableName = aTabela;
        idColumn = aSifra != null ? aSifra : "SIFRA";
        searchColumns = aNaziv;
        order = aOrder;
        upitnici = aUpitnici;
        ideRegistarZa3 = aIdeRegistar;
        addIdColumn = aAddIdColumn;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }
    
    /**
     * Also stores aServer in the static serverName.
     */
    public OsnovaDialog(Frame aOwner, JTextField txtSifra, String aTabela, String aSifra, String[] aNaziv, Object[] aUpitnici, String aOrder, boolean aIdeRegistar, boolean aAddIdColumn, String aServer) 
    {
        super(aOwner);
		ownerFrame = aOwner;
        setModal(true);

        tableName = aTabela;
        serverName = aServer;
        idColumn = aSifra != null ? aSifra : "SIFRA";
        searchColumns = aNaziv;
        order = aOrder;
        upitnici = aUpitnici;
        ideRegistarZa3 = aIdeRegistar;
        addIdColumn = aAddIdColumn;

        JPanel panel = new JPanel(new BorderLayout());
        setContentPane(panel);
        
        panel.add(createDialogArea(), BorderLayout.CENTER);
        
        panel.add(createButtonBar(false), BorderLayout.SOUTH);

        pack();
    }

    /**
     * Centres the dialog on screen and shows it, then reports whether returnCode is OK once
     * setVisible returns. For a modal dialog setVisible blocks until okPressed, cancelPressed or
     * the window control hides it; for a non-modal one it returns at once.
     */
    public boolean execute() 
    {
        SwingUtil.centerInScreen(this);
        
        setVisible(true);
        
        
        if (getReturnCode() == OK) 
        {
            return true;
        }
        return false;
    }
    
    /**
     * Only hides the dialog. It can be shown again by execute and keeps its previous returnCode
     * until a button sets a new one.
     */
    public void close() 
    {
        setVisible(false);
    }
    
    /**
     * Returns a panel holding an empty icon label; nothing shows until setIcon gives the label an
     * image.
     */
    protected Container createTitlePhotoArea()
    {
    	lblSlika = new JLabel();
        lblSlika.setOpaque(false);
        
        JPanel wrap = UnosFrame.createBorderPane();
        wrap.setOpaque(true);
        wrap.add(lblSlika,BorderLayout.CENTER);
        return wrap;    	
    }
    
    /**
     * In horizontal mode builds a white strip with lblNaslov above lblOpis on the left, the icon
     * label on the right and a 2-pixel etched line below. In vertical mode lblNaslov is created
     * but never added, and the strip comes back empty.
     */
    protected Container createTitleArea() 
    {
        lblNaslov = new JLabel();
		lblNaslov.setFont(UnosFrame.fontLabela);
        lblNaslov.setOpaque(false);
        
        if(!vertikal)
        {
	        lblOpis = new JLabel();
			// The description font is two points smaller than the label font; for example, 14
			// becomes 12.
			lblOpis.setFont(UnosFrame.fontLabela.deriveFont((float)(UnosFrame.fontLabela.getSize() - 2)));
	        lblOpis.setOpaque(false);
	
	        lblSlika = new JLabel();
	        lblSlika.setOpaque(false);
	        // Fixed at ICON_WIDTH by ICON_HEIGHT, 75 by 58, whether or not an icon is set.
	        lblSlika.setPreferredSize(new Dimension(ICON_WIDTH, ICON_HEIGHT));
        }
        
        JPanel subta = UnosFrame.createBorderPane();
        subta.setOpaque(false);
        
        if(!vertikal)
        {
	        subta.add(lblNaslov, BorderLayout.NORTH);
	        subta.add(lblOpis, BorderLayout.CENTER);
        }
        
        JPanel wrap = UnosFrame.createBorderPane();
        
        wrap.setBackground(Color.WHITE);
        
        if(!vertikal)
        {
	        wrap.add(subta, BorderLayout.CENTER);
	        wrap.add(lblSlika, BorderLayout.EAST);
	        wrap.add(createEdge(), BorderLayout.SOUTH);
        }
        return wrap;
    }

    /**
     * Override point for dialog content; the base returns an empty pane and keeps it in
     * dialogArea.
     */
    protected Container createDialogArea() 
    {
    	dialogArea = UnosFrame.createPane();
    	return dialogArea;
    }
    
    /**
     * Creates the area on demand when nothing has built it yet; a pane created here is not added
     * to any container.
     */
    protected Container getDialogArea()
    {
    	if(dialogArea == null)
    		createDialogArea();
    	return dialogArea;
    }
    
    /**
     * Lays buttons out in a flow row or, when vertical, in a grid pane built with 0 and 1, and
     * calls the createButtonsForBar hook to fill panelButtons before wrapping it. A horizontal bar
     * gets an etched line on top; a vertical one is pinned to the top of its wrapper, so
     * BorderLayout gives it only its preferred height.
     */
    protected Container createButtonBar(boolean aVertical)
    {
    	panelButtons = aVertical ? UnosFrame.createGridPane(0, 1) : new JPanel(new FlowLayout());
        
    	PelleVex.setPelleVexCursorKeysOnlyTraversal(panelButtons, true);
        
        createButtonsForBar(panelButtons);
        
        panelButtons.setBackground(UnosFrame.pozadina);
        
        JPanel wrap = UnosFrame.createBorderPane();
        wrap.setBackground(UnosFrame.pozadina);
        
        if(!aVertical)
        {
        	wrap.add(createEdge(), BorderLayout.NORTH);
        	wrap.add(panelButtons, BorderLayout.SOUTH);
        }
        else
        {
        	wrap.add(panelButtons, BorderLayout.NORTH);
        }
        return wrap;
    }
    
    /**
     * A JLabel with a lowered etched border and preferred height 2. BorderLayout stretches it
     * across the width, so the zero preferred width has no effect.
     */
    protected Component createEdge() 
    {
        JLabel edge = new JLabel();
        edge.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        edge.setPreferredSize(new Dimension(0, 2));
        return edge;
    } 
    
    /**
     * Hook for subclasses. The base adds nothing, so a plain OsnovaDialog has an empty bar and no
     * button carrying the Escape listener.
     */
    protected void createButtonsForBar(Container aContainer) 
    {
    }

    /**
     * Caption-only button with a fixed 80 by 23 size. Unlike the icon overloads, it gets no Escape
     * listener and keeps the default background.
     */
    protected void createButton(String aCaption, final String aId, boolean aDefault, Container aContainer)
    {
    	final JButton button = new JButton(aCaption);
    	button.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        button.setActionCommand(aId);
        button.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent aEvent) 
            {
            	SystemOut.println("---button.getText()---" + button.getText());
            	SystemOut.println("---button.getName()---" + button.getName());
            	buttonNamePressed = button.getText();
                // Dispatch goes by the id set as action command, not by caption, so captions can
                // change without affecting buttonPressed.
                buttonPressed(aEvent.getActionCommand());
            }
        });
        
        buttons.put(aId, button);
        
        aContainer.add(button);
    }
    
    protected void createButton(String aCaption, final String aId, Icon aIcon, Container aContainer)
    {
        final JButton button = new JButton(aCaption, aIcon);
        // The name is set to the caption as well, so getName and getText match when the button is
        // created.
        button.setName(aCaption);
        button.setActionCommand(aId);
        button.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent aEvent) 
            {
            	SystemOut.println("---button.getText()---" + button.getText());
            	SystemOut.println("---button.getName()---" + button.getName());
            	buttonNamePressed = button.getText();
                buttonPressed(aEvent.getActionCommand());
            }
        });
		button.setBackground(Color.WHITE);
        button.addKeyListener(zatvori);
        
        buttons.put(aId, button);
        
        aContainer.add(button);
    }
    
    protected void createButton(String aCaption, int aFontSize, final String aId, Icon aIcon, Container aContainer)
    {
        final JButton button = new JButton(aCaption, aIcon);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.setName(aCaption);
        button.setActionCommand(aId);
        button.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent aEvent) 
            {
            	SystemOut.println("---button.getText()---" + button.getText());
            	SystemOut.println("---button.getName()---" + button.getName());
            	buttonNamePressed = button.getText();
                buttonPressed(aEvent.getActionCommand());
            }
        });
		button.setBackground(Color.WHITE);
        button.addKeyListener(zatvori);
        // Bold SansSerif with a floor of 9 points: 7 becomes 9, and 12 stays 12.
        button.setFont(new Font("SansSerif", Font.BOLD, Math.max(aFontSize, 9)));
        
        buttons.put(aId, button);
        
        aContainer.add(button);
    }
    
    protected void createButton(String aCaption, int aFontSize, final String aId, Icon aIcon, Container aContainer, boolean aVertikal)
    {
        final JButton button = new JButton(aCaption, aIcon);
        button.setName(aCaption);
        button.setActionCommand(aId);
        button.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent aEvent) 
            {
            	SystemOut.println("---button.getText()---" + button.getText());
            	SystemOut.println("---button.getName()---" + button.getName());
            	buttonNamePressed = button.getText();
                buttonPressed(aEvent.getActionCommand());
            }
        });
        // No gap between icon and text, which keeps the vertical tile compact.
        button.setIconTextGap(0);
        button.setBackground(Color.WHITE);
        button.addKeyListener(zatvori);
        button.setFont(new Font("SansSerif", Font.PLAIN, Math.max(aFontSize, 9)));
        
        if(aVertikal)
        {
        	// Tile size scales 71 pixels by Procedure.fw and Procedure.fh, and heights with fh
        	// below 1 shrink a further 15 percent. For fw 1 and fh 0.8, the width is 71 and the
        	// height is 0.8 × 0.85 × 71 = 48.28, truncated to 48. For fh 1.2, the height is 85.2,
        	// truncated to 85.
        	button.setPreferredSize(new Dimension((int)(Procedure.fw * 71), (int)(Procedure.fh < 1 ? Procedure.fh * 0.85 * 71 : (int)(Procedure.fh * 71))));        	
        	// Puts the text under the icon, centred; zero margins leave the whole tile for icon
        	// and text.
        	button.setVerticalTextPosition(AbstractButton.BOTTOM);
        	button.setHorizontalTextPosition(AbstractButton.CENTER);
        	button.setMargin(new Insets(0,0,0,0));        	
        }
        
        buttons.put(aId, button);
        
        aContainer.add(button);
    }
    
    /**
     * Same tile option without font setting or logging; the background comes from
     * UnosFrame.pozadina instead of white.
     */
    protected void createButton(String aCaption, final String aId, Icon aIcon, Container aContainer, boolean aVertikal)
    {
        final JButton button = new JButton(aCaption, aIcon);
        button.setName(aCaption);
        button.setActionCommand(aId);
        button.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent aEvent) 
            {
            	buttonNamePressed = button.getText();
                buttonPressed(aEvent.getActionCommand());
            }
        });
		button.setBackground(UnosFrame.pozadina);
        button.addKeyListener(zatvori);
        
        if(aVertikal)
        {
        	button.setPreferredSize(new Dimension((int)(Procedure.fw * 71), (int)(Procedure.fh < 1 ? Procedure.fh * 0.85 * 71 : (int)(Procedure.fh * 71))));        	
        	button.setVerticalTextPosition(AbstractButton.BOTTOM);
        	button.setHorizontalTextPosition(AbstractButton.CENTER);
        	button.setMargin(new Insets(0,0,0,0));        	
        }
        
        buttons.put(aId, button);
        
        aContainer.add(button);
    }
    
    /**
     * Adds the supplied focus listener to the button alongside the Escape listener.
     */
    protected void createButton(String aCaption, final String aId, Icon aIcon, Container aContainer, FocusListener aFL)
    {
        final JButton button = new JButton(aCaption, aIcon);
        button.setName(aCaption);
        button.setActionCommand(aId);
        button.addActionListener(new ActionListener() 
		{
            public void actionPerformed(ActionEvent aEvent) 
            {
            	SystemOut.println("---button.getText()---" + button.getText());
            	SystemOut.println("---button.getName()---" + button.getName());
            	buttonNamePressed = button.getText();
                buttonPressed(aEvent.getActionCommand());
            }
        });
		button.setBackground(Color.WHITE);
        button.addKeyListener(zatvori);
        button.addFocusListener(aFL);
        
        buttons.put(aId, button);
        
        aContainer.add(button);
    }

    /**
     * Returns null for unknown ids, including any id asked for before createButtonsForBar has run.
     */
    protected JButton getButton(String aId) 
    {
        if (buttons.containsKey(aId)) 
        {
            return buttons.get(aId);
        }
        return null;
    }
    
    /**
     * Ids other than the three constants do nothing here, so a subclass with extra buttons handles
     * them in an override.
     */
    protected void buttonPressed(String aId) 
    {
        if (OsnovaDialog.BUTTON_OK.equals(aId)) 
        {
            okPressed();
        }
        else if (OsnovaDialog.BUTTON_CANCEL.equals(aId)) 
        {
            cancelPressed();
        }
        else if (OsnovaDialog.BUTTON_CALL.equals(aId)) 
        {
            callPressed();
        }
    }

    /**
     * The code is set before hiding, so it is already in place when execute reads it after
     * setVisible returns.
     */
    protected void okPressed() 
    {
        setReturnCode(OK);
        close();
    }

    protected void cancelPressed() 
    {
        setReturnCode(CANCEL);
        close();
    }
    
    /**
     * Empty hook for the BUTTON_CALL id; it is public, so other code can also call it directly.
     */
    public void callPressed() {}

    public int getReturnCode() 
    {
        return returnCode;
    }

    public void setReturnCode(int aCode) 
    {
        returnCode = aCode;
    }
    
    /**
     * Sets both the label and the window title. lblNaslov exists only after createTitleArea has
     * run, so dialogs built without a title area throw NullPointerException here.
     */
    protected void setCaption(String aValue) 
    {
        lblNaslov.setText(aValue);
        setTitle(aValue);
    }

    /**
     * lblOpis exists only when a horizontal title area was built.
     */
    protected void setDescription(String aValue) 
    {
        lblOpis.setText(aValue);
    }

    /**
     * Changes whichever label lblSlika refers to last: the title icon, the photo-strip label or
     * the image label, depending on the constructor used.
     */
    protected void setIcon(ImageIcon aValue) 
    {
        lblSlika.setIcon(aValue);
    }    
}
