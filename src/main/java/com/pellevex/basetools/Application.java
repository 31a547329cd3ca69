package com.pellevex.basetools;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.DataLink;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.Analitika;
import com.pellevex.basetools.prenos.FTPclientConn;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ApplicationInfoPanel;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.PozadinaInfoSajt;
import com.pellevex.basetools.ui.PropertyReadWrite;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Bazna klasa za izgradnju aplikacije pri čemu je omogućeno rekonfigurisanje svakog dijela.
 * <p> 
 * Uključuje: 
 * <ul>
 *   <li>kreiranje menija, pomoćne palete
 *   <li>pokretanje forme-prozora
 * </ul>
 * 
 */
public abstract class Application  
{   
  /**
   * Starting size of the frame; createMainFrame centres it at this size and then maximizes it, so
   * the size only shows once the user restores the window.
   */
  public static final int MAINFRAME_WIDTH  = 600;
  public static final int MAINFRAME_HEIGHT = 450;
  
  /**
   * Created lazily by getMainFrame through the overridable createMainFrame, so the first getter
   * call fixes which frame the whole application uses.
   */
  private JFrame mainFrame = null;
  /**
   * Horizontal strip of menu buttons; built by the subclass through createMenuBar, then filled
   * with the Program, Mail, favourite and exit buttons, and replaced wholesale in
   * refreshToolBarMenuBar.
   */
  protected JToolBar menuBar = null;
  /**
   * Holds the scroll pane of the currently open vertical menu. Listeners often swap in a fresh
   * instance from createToolBar, so code must always read this field rather than keep an old
   * reference.
   */
  protected JToolBar toolBar = null;
  /**
   * Undecorated dialog that floats toolBar in narrow mode; layoutMainFrame fills it with an empty
   * dialog first, so listeners can call setVisible(false) on it before any menu has been opened.
   */
  JDialog toolbarPane = null;
  /**
   * Dialog of the currently open second-level submenu; its glass pane keeps the client property
   * "menuButtonInit" pointing at the button that opened it, which other listeners use to reset
   * that button when they close the dialog.
   */
  JDialog toolbarPaneSubmenu = null;
  /**
   * Created by addToTaskbar the first time the taskbar overflows; it shows taskBarSubMeny next to
   * the bottom-right corner of the desktop, and its title is used as a state flag by the "..."
   * button.
   */
  JDialog taskBarPaneSubmenuDialog = null;
  
  private ApplicationInfoPanel appInfoBar = null;
  private JPanel statusBar = null;
  /**
   * Index 0 of this panel is the image label built by layoutMainFrame or refreshToolBarMenuBar;
   * the refresh removes that index before adding the new one.
   */
  protected JPanel topPanel = null; //Sadrži toolbar i menu
  /**
   * Added to the content pane only when Procedure.whidthScreen is true; otherwise menus float in
   * toolbarPane instead.
   */
  protected JPanel westPanel = null; 
  /**
   * When set, refreshToolBarMenuBar swaps this label's icon into the folder of the current colour
   * theme.
   */
  public JLabel lblPozadina = null;
  public JLabel lblPozadinaDesno = null;
  public static PozadinaInfoSajt panelInfoSajt = null;
  private JDesktopPane desktop = null;
  private JToolBar taskBar;
  private JToolBar taskBarSubMeny;
  private JToolBar programMeny;
  /**
   * Dark grey menu text colour; every menu item's change listener switches between this and white.
   */
  private final Color BOJA_TEKSTA_MENI = new Color(60,60,60);
  /**
   * Used both by setFont for fontMeny and as the font size of the year button.
   */
  private final int VELICINA_TEKSTA_MENI = 15;
  private final Color BOJA_POZADINE_TASKBAR = new Color(41, 77, 208);
  
  /**
   * Not assigned in this class; every button builder registers whatever getActionHandler returns
   * at the moment the button is made, and start() calls it directly.
   */
  protected ActionHandler actionHandler = null;
  /**
   * Re-entrancy guard for quit(): set while a quit is in progress and cleared again if canQuit
   * refuses.
   */
  private boolean quitting = false;
  
  /**
   * Read by the item builders when each button is made, so a change only affects buttons created
   * afterwards.
   */
  public Font fontMeny = new Font("Arial",0,15);
  
  /** Defaultni konstruktor klase Application. */
  public Application()
  {
	// The version date is stored in a static field before anything else, and set again further
	// down; the method always writes the same value, so both calls have the same effect.
	setDatumverzije();
    PreuzimanjeVerzije.preuzmi();
    // Look and feel is set before any component is built so every later component picks it up.
    SwingUtil.initWindowsLookAndFeel();         //Podesi Windows look and feel 
    Procedure.provjeraRezolucije();		//Provjeri rezoluciju
    UnosFrame.postaviFontove();
    // Publishes this instance through UnosFrame before layout, so code reached during construction
    // can find the application.
    UnosFrame.application=this;
    setFont();
    SystemOut.println("fontMeny-"+fontMeny.getSize());
    
    
    // This call creates the frame lazily; it is null only when an overriding createMainFrame
    // returns null, and then the program exits with status 1.
    if (getMainFrame() == null)
    {
        System.err.println("Fatalna greška: Nemoguće je napraviti grafičko okruženje.");
        System.exit(1);
    }
    //Dodaj standardni listener za prozor aplikacije    
    getMainFrame().addWindowListener(
        new WindowAdapter()
        {
            // Window closing goes through quit(), so canQuit and aboutToQuit run exactly as when
            // the exit button is pressed.
            public void windowClosing(WindowEvent aEvent) { quit(); }
        }
    );
    // Title is a leading space, the version from getBrojVerzije and then fixed text, e.g. "
    // 24.01.01  Software: ...".
    setTitle(new StringBuilder().append(" ").append(getBrojVerzije()).append("  Software: Primjer ;  www.primjer.example").toString());
    setDatumverzije();
    // Layout comes last, after the title and fonts, because the menu builders read fontMeny and
    // the permission fields in Procedure.
    layoutMainFrame();
  }
  
  /** 
   * Setuj datum verzije. 
  */
  public static void setDatumverzije()
  {
	  // Overwrites the static Opcije.verzija_datum with a fixed string; repeated calls are
	  // harmless.
	  Opcije.verzija_datum = " - 231214";//format ddMMyy
  }
  /**
    * Vrati broj verzije aplikacije u obliku godina.mjesec.faza (npr. 24.01.01).
   */
  public String getBrojVerzije()
  {
	  // Also sent along with the analytics upload in refreshToolBarMenuBar.
	  return "24.01.01";
  }
  
    /** 
     * Layout aplikacionog prozora. 
   */
  protected void layoutMainFrame()
  {
    // Content pane uses BorderLayout: menus go north, the docked menu west, the taskbar south and
    // the desktop in the centre.
    JPanel pane = new JPanel(new BorderLayout());
    pane.setBackground(Color.white);
    getMainFrame().setContentPane(pane);

    // Placeholder dialog, so the many toolbarPane.setVisible(false) calls in listeners have an
    // object to act on before createMenuBarButton makes a real one.
    this.toolbarPane=new JDialog();
    this.topPanel = new JPanel(new BorderLayout());
    this.westPanel =new JPanel(new BorderLayout());
    this.westPanel.setOpaque(false);
    this.topPanel.setOpaque(false);
    pane.add(this.topPanel, BorderLayout.NORTH);
    // In wide mode (whidthScreen true) the open menu is docked in this west panel; in narrow mode
    // the panel is left out and menus float in dialogs.
    if (Procedure.whidthScreen) pane.add(this.westPanel, BorderLayout.WEST);
        
    
    // getMenuBar builds the bar through the subclass's createMenuBar on first use; nothing else is
    // added north when it returns null.
    if (getMenuBar() != null)
    {
    	// The Program menu is inserted at index 0 unless ovlascenje is 9; for the "RECEPCIJA"
    	// application it is added only for ovlascenje 4 or 99. Example: ovlascenje 4 with
    	// RECEPCIJA gets it, ovlascenje 1 with RECEPCIJA does not, ovlascenje 1 with any other
    	// application does.
    	if ((Procedure.ovlascenje!=9) && (!Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA") || (Procedure.ovlascenje==4) || (Procedure.ovlascenje==99)))
    		this.menuBar.add(createProgramMenu(),0);
	    // Mail is added only after the program has started with mailSaIzvjestaja on, and only if
	    // ovlascenje is neither 2 nor 3 and kor_ovl_apl is none of 2, 3, 6 or 7.
	    if ((Procedure.ovlascenje!=3 && Procedure.ovlascenje!=2  &&  Procedure.kor_ovl_apl!=2 && Procedure.kor_ovl_apl!=3 && Procedure.kor_ovl_apl!=6 && Procedure.kor_ovl_apl!=7)  && (Procedure.programPokrenut && Opcije.mailSaIzvjestaja)) this.menuBar.add(createMailMenu());
	        
	      //Prikaži izabrane opcije
	      if (Procedure.programPokrenut) addFavoritesToMenu(this.menuBar);
	    
	      // The exit button is appended after the favourites, so it is the last button in the
	      // strip.
	      this.menuBar.add(createMenuBarButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.png"), ImageCache.getIcon("osnova/btn_kraj_aktivan.png"), "Kraj"));
	
	      
	      // The label with the toolbar background image is used as a container: menu buttons on
	      // the north edge and the info bar on the east.
	      JLabel labelBack = new JLabel(ImageCache.getIcon("osnova/toolbar_bg.jpg"));
	      labelBack.setLayout(new BorderLayout());
	      labelBack.add(getMenuBar(), BorderLayout.NORTH);
	      labelBack.add(getAppInfoBar(), BorderLayout.EAST);
	      this.topPanel.add(labelBack, BorderLayout.NORTH);
	      
    }
        // getToolBar recreates the tool bar whenever it is null or empty, so at this point it
        // holds any menu preloaded by createMenuBarButton in wide mode.
        if (getToolBar() != null) {
          this.westPanel.add(getToolBar(), BorderLayout.CENTER);
        }
        
        // Created lazily through createTaskBar; addToTaskbar fills it as forms are opened.
        if (getTaskBar() != null)
        {
          pane.add(getTaskBar(), BorderLayout.SOUTH);
          SystemOut.println("getTaskBar----");
        }
          
        if (getDesktop() != null)
        {
            pane.add(getDesktop(), BorderLayout.CENTER);
        }
  }

  /**
     * Kreiraj  Glavni prozor. 
   * @return Napravljeni prozor
   */
  protected JFrame createMainFrame()
  {
    JFrame frame = new JFrame();
    // Sizing and centring first gives the restored window a sensible place; the extended state
    // then maximizes it in both directions.
    frame.setSize(MAINFRAME_WIDTH, MAINFRAME_HEIGHT);
    SwingUtil.centerInScreen(frame);
    frame.setExtendedState(Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
    return frame;
  }
  
  protected JDesktopPane createDesktop()
  {
      JDesktopPane desktop = new JDesktopPane();
      // Outline drag mode draws only a frame outline while an internal form is dragged instead of
      // repainting its contents.
      desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
      return desktop;
  }

  /**
     * Vrati glavni prozor aplikacije. 
   * @return Glavni prozor aplikacije
   */
  public final JFrame getMainFrame()
  {
    // Lazy creation means subclasses that override createMainFrame get their frame on the first
    // call, which the constructor makes.
    if (this.mainFrame == null)
    {
      this.mainFrame = createMainFrame();
    }
    return this.mainFrame;
  }

  /**
     * Vrati meni aplikacije. 
   * @return Aplikacioni meni.
   */
  
  public JToolBar getMenuBar()
  {
    // refreshToolBarMenuBar assigns menuBar directly, so this getter only builds it once.
    if (this.menuBar == null)
    {
      this.menuBar = createMenuBar();
    }
    return this.menuBar;
  }
  
  public JToolBar getTaskBar()
  {
    if (this.taskBar == null)
    {
      this.taskBar = createTaskBar();
    }
    return this.taskBar;
  }
  
  public JToolBar getProgramMeny()
  {
    if (this.programMeny == null)
    {
      // createProgramMenu assigns programMeny as a side effect; the bar button it returns is
      // dropped here.
      createProgramMenu();
    }
    return this.programMeny;
  }
  
  
  private JToolBar getTaskBarSubMeny()
  {
    if (this.taskBarSubMeny == null)
    {
      // The overflow menu of the taskbar is built once and reused by addToTaskbar and
      // removeFromTaskbar.
      this.taskBarSubMeny = createTaskBarSubMeny();
    }
    return this.taskBarSubMeny;
  }
  
  
    /**
       * Vrati  Handler akcija. 
     * @return Handler akcija.
     */
  public final ActionHandler getActionHandler()
  {
    // May return null if no subclass has assigned actionHandler.
    return this.actionHandler;
  }
  
    /**
       * Vrati naslovnu traku aplikacije. 
     * @return Naslovna traka aplikacije.
     */
  public final ApplicationInfoPanel getAppInfoBar()
  {
    // Built on first use; getToolBar and getToolBarPane also call this so the info bar exists
    // before the top panel is assembled.
    if (this.appInfoBar == null){
	    	this.appInfoBar = new ApplicationInfoPanel();
    	}
    
    return this.appInfoBar;
  }

    /**
       * Vrati traku alata aplikacije. 
     * @return Traka alata aplikacije.
     */
  public JToolBar getToolBar()
  {
	// An empty tool bar is also replaced, so calling this while no menu is open yields a new
	// instance each time; a panel that already holds the previous instance keeps the old one.
	if (toolBar==null || toolBar.getComponentCount()==0){
    toolBar = createToolBar(); 
    getAppInfoBar();    
	}
    return this.toolBar;
  }
  public JDialog getToolBarPane()
  {
	// Never creates the dialog; it only rebuilds the tool bar when needed and returns whatever
	// toolbarPane holds, set by layoutMainFrame or by a menu button opening in narrow mode.
	if (toolbarPane==null || getToolBar()==null){
		toolBar = createToolBar();
	    getAppInfoBar();    
	}
    return this.toolbarPane;
  }
  
/**Proizvoljno refreshovanje menu i app bara.*/
  public void refreshToolBarMenuBar()
  {
	
	  // Children are removed from the last index down so removal does not shift the indexes still
	  // to be visited.
	  if (toolBar!=null){
		  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
	      {
	        toolBar.getComponent(i).setVisible(false);
	        toolBar.remove(i);
	        
	        // In narrow mode, after the last child goes, the tool bar is replaced by a fresh one
	        // and its floating dialog is hidden.
	        if (!Procedure.whidthScreen && i == 0) 
	        {
	        	toolBar.setVisible(false);
	        	toolBar = createToolBar();
	        	toolbarPane.setVisible(false);
	        }
	      }
	  }
      
      // A new bar is built from the subclass; the old one stays on screen until topPanel.remove(0)
      // below drops the label holding it.
      menuBar=createMenuBar();
      
      
	  // Same Program menu rule as in layoutMainFrame.
	  if (Procedure.ovlascenje!=9 && (!Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA") || (Procedure.ovlascenje==4) || (Procedure.ovlascenje==99))){
		  menuBar.add(createProgramMenu(),0);
	  }

	  // Same Mail rule as in layoutMainFrame, with one more condition: an application name
	  // starting with "E_FISKAL" never gets the Mail menu.
	  if ((Procedure.ovlascenje!=3 && Procedure.ovlascenje!=2 && Procedure.kor_ovl_apl!=2 && Procedure.kor_ovl_apl!=3 && Procedure.kor_ovl_apl!=6 && Procedure.kor_ovl_apl!=7) && (Procedure.programPokrenut && Opcije.mailSaIzvjestaja) && !Opcije.aplikacija.startsWith("E_FISKAL")) menuBar.add(createMailMenu());
	 
	  
	  if (Procedure.programPokrenut) addFavoritesToMenu(this.menuBar);
     // Exit button again goes last, after the favourites.
     menuBar.add(createMenuBarButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.png"), ImageCache.getIcon("osnova/btn_kraj_aktivan.png"), "Kraj"));
						
						
	  if (lblPozadina!=null){  										 
		  // The new icon path is "osnova/", the theme folder from the BOJA_POZADINE option
		  // (default "tema1"), and the part of the current icon's text from its last "/" on.
		  // Example: text ending "/pozadina.jpg" with theme tema3 gives
		  // "osnova/tema3/pozadina.jpg".
		  lblPozadina.setIcon(ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+lblPozadina.getIcon().toString().substring(lblPozadina.getIcon().toString().lastIndexOf("/"))));
		  // Reads the theme's TemaSet properties; the key "bojaPozadineTeme" gives the desktop
		  // colour, falling back to #2383e3 when the key is missing.
		  Map<String, String> pomSetMap = PropertyReadWrite.readStringMapFromClass("com.pellevex.images.osnova."+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+".TemaSet", new String[]{"bojaPozadineTeme"});
		  getDesktop().setBackground(Color.decode(pomSetMap.getOrDefault("bojaPozadineTeme", "#2383e3")));
						  // The background actions are run again so the new theme's extras are
						  // drawn; the letters action runs only when prikazReklameIAnalitika is
						  // on.
						  getActionHandler().handleActionCommand("osnova.pozadina_dodatak");
						  if (Opcije.prikazReklameIAnalitika) getActionHandler().handleActionCommand("osnova.pozadina_slova");
	  }
	  
      	// Index 0 is the label holding the old menu bar, removed so the new label can take its
      	// place.
      	topPanel.remove(0);//toolbar
      	westPanel.removeAll();
      	topPanel.setBackground(UnosFrame.pozadina);
      	westPanel.setBackground(UnosFrame.pozadina);
      	// The tool bar goes back into the west panel only in wide mode; in narrow mode it lives in
      	// toolbarPane.
      	if (Procedure.whidthScreen) westPanel.add(toolBar, BorderLayout.CENTER);
      	toolBar.repaint();
      	topPanel.repaint();
      	westPanel.repaint();
      	  
      	JLabel labelBack = new JLabel(ImageCache.getIcon("osnova/toolbar_bg.jpg"));
      	labelBack.setLayout(new BorderLayout());
      	JPanel labelBackBorder = UnosFrame.createPane();
      	labelBackBorder.setOpaque(false);
      	labelBackBorder.setLayout(new BorderLayout());
    	// Right-hand group: application info, an optional year button and the user button.
    	JToolBar infoAndUserPanel = new JToolBar();
    	SwingUtil.addEmptyBorder(infoAndUserPanel, 0, 0, 0, 3);
    	labelBackBorder.add(getMenuBar(), BorderLayout.WEST);
    	infoAndUserPanel.add(getAppInfoBar(), BorderLayout.WEST);     
    	if (Procedure.programPokrenut)
    	{
    		// With the VISE_GODINA option the company year is shown as a button; a year other than
    		// the current calendar year gets the old-year icon and white text. Example:
    		// godina_preduzeca 2023 while the clock says 2024 gives the old-year look.
    		if (Opcija.ukljuceno(Opcija.VISE_GODINA))
    		{
	    		ImageIcon yearIcon = Procedure.godina_preduzeca!=Util.getYearCalendar(new Date()) ? ImageCache.getIcon("osnova/godina_stara_toolbar.png") : ImageCache.getIcon("osnova/godina_tekuca_toolbar.png");
	    		Color bojaGodine = Procedure.godina_preduzeca!=Util.getYearCalendar(new Date()) ? Color.white : BOJA_TEKSTA_MENI;
	    		// Uses the overload with font size, colour and text position; with CENTER position
	    		// no extra height is added for the text.
	    		JButton btn = createMenuBarButton(""+Procedure.godina_preduzeca,"select.year",yearIcon,yearIcon,6,6,VELICINA_TEKSTA_MENI,bojaGodine,SwingConstants.CENTER);
	    		infoAndUserPanel.add(btn, BorderLayout.CENTER);
    		}
	    	// The user-code condition is added right before findCol so the SLIKA lookup on
	    	// korisnik is made for the logged-in user.
	    	UnosFrame.dodajUslov("JAVNA",Procedure.sifra_korisnika);
	    	CursorTableModel ctm=UnosFrame.findCol("korisnik","SLIKA");
	    	// A user photo is used only when a row came back and its SLIKA value is non-null; it
	    	// is decoded from bytes, scaled smoothly to 44x44 and given a wider 10 px frame
	    	// instead of 6.
	    	boolean imaSlika = !ctm.isEmpty() && ctm.getValueAt("SLIKA")!=null;
	    	int sirinaRama = imaSlika ? 10 : 6;
	    	ImageIcon userIcon = imaSlika ? new ImageIcon(new ImageIcon((byte[])ctm.getValueAt("SLIKA")).getImage().getScaledInstance(44,44,Image.SCALE_SMOOTH)) : ImageCache.getIcon("osnova/korisnici_toolbar.png");
	    	// Empty caption, so the button shows no text and gets no extra height for it.
	    	JButton btn = createMenuBarButton("","administracija.podešavanje",userIcon,userIcon,sirinaRama,sirinaRama);
	    	infoAndUserPanel.add(btn, BorderLayout.EAST);
	    	infoAndUserPanel.setOpaque(false);
    	}
    	labelBackBorder.add(infoAndUserPanel, BorderLayout.EAST);
    	labelBack.add(labelBackBorder, BorderLayout.NORTH); 
    	this.topPanel.add(labelBack, BorderLayout.NORTH);
    	
  	topPanel.repaint();
  	// updateUI reapplies the look and feel to the rebuilt components before they are shown.
  	topPanel.updateUI();
  	menuBar.repaint();
  	menuBar.updateUI();
  	toolBar.repaint();
  	toolBar.updateUI();
  	
 	 // Each refresh after program start may upload analytics (when prikazReklameIAnalitika is on)
 	 // and opens the FTP connection.
 	 if (Procedure.programPokrenut) 
	 {
 		if (Opcije.prikazReklameIAnalitika) Analitika.uploadujAnalitiku(getBrojVerzije());//Uploadovanje analitike

 		FTPclientConn.openConnection(this);
	 }
  	
  	String query;
  	// Only for a started program with the AGENCIJA option and ovlascenje 99, and only when
  	// information_schema shows a pom_komt table in the current schema.
  	if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.AGENCIJA) && (Procedure.ovlascenje==99)) {
  		//provjera da li postoji tabela	
  		query = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='pom_komt'";
          CursorTableModel db = DataCollector.vratiKursorZa(query, null,false);
          if (!db.isEmpty()){
  	 	// F3 is bound in the desktop's WHEN_IN_FOCUSED_WINDOW map under the name "F3" and the
  	 	// action is stored under that name; repeated refreshes replace the earlier binding instead
  	 	// of adding another.
  	 	KeyStroke userKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
  	      Action vk_F6Action = new AbstractAction() {
  	    	@Override
  	    	public void actionPerformed(ActionEvent e) {
  	    		String izabranaSifra = "";
  	    		IzborSifreDialog izborSifreDialog=new IzborSifreDialog(getMainFrame());
  	    		// Runs only when the dialog is confirmed and the chosen code starts with
  	    		// "alfabeta".
  	    		if (izborSifreDialog.execute()) {
  	    			izabranaSifra=izborSifreDialog.izabranaSifra();
  	    			if (izabranaSifra.startsWith("alfabeta")){
      	    			// The text after "alfabeta" is parsed as an integer and 30 consecutive
      	    			// codes are inserted. Example: "alfabeta100" inserts SIFRA 100 to 129; a
      	    			// non-numeric remainder makes Integer.valueOf throw NumberFormatException.
      	    			for(int i=0;i<30;i++){
      	    				DataLink.dodajUslov("SIFRA",Integer.valueOf(izabranaSifra.replace("alfabeta","")).intValue()+i);
      	    				DataLink.insertTab("pom_komt");
      	    			}
  	    			}
  	    		}
  	    	}
  	    };
  	    getDesktop().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(userKeyStroke, "F3");
  	    getDesktop().getActionMap().put("F3", vk_F6Action);
      }
      }
  }
  
  /**
     * Vrati statusnu liniju aplikacije. 
   * @return Statusna linija aplikacije.
   */
  public final JPanel getStatusBar()
  {
    // Built on first use by the subclass's createStatusBar; this class does not place it in the
    // layout.
    if (this.statusBar == null) {
        this.statusBar = createStatusBar();
    }
    return this.statusBar;
  }

    /**
       * Vrati aplikacioni desktop. 
     * @return Aplikacioni desktop.
     */
  public final JDesktopPane getDesktop()
  {
      // Created on first use; the constructor's layoutMainFrame call is normally that first use.
      if (desktop == null) {
          desktop = createDesktop();
      }
      return desktop;
  }
  
    /**
       * Setuj naslov aplikacije.
     * @param aTitle Novi naslov aplikacije.
     */
  public void setTitle(String aTitle)
  {
    
    // After the constructor this is never null, because construction exits when the frame cannot
    // be made.
    if (getMainFrame() != null) {
        getMainFrame().setTitle(aTitle);
    }
  }

  /**
       * Vrati naslov aplikacije 
     * @return Naslov aplikacije.
     */
  public String getTitle()
  {
    String title = "";    
    if (getMainFrame() != null) {
        title = getMainFrame().getTitle();
    }
    return title;
  }
  
  /**
  Setuj font menija aplikacije
*/
  public void setFont()
  {
	  // Arial plain at VELICINA_TEKSTA_MENI; buttons already built keep the font they were given.
	  fontMeny = new Font("Arial",0,VELICINA_TEKSTA_MENI);
  }
 
  
    /** 
     * Zatvori aplikaciju. 
   * Poziva se kada se pritisne dugme Kraj i kada se zatvara prozor aplikacije.
   */
  public final void quit()
  {
      // A second close request that arrives while a quit is in progress is ignored.
      if ( !isQuitting() )
      {
          quitting = true;
          // When canQuit refuses, the flag is cleared so a later close attempt runs the checks
          // again; otherwise aboutToQuit runs and the process ends with status 0.
          if ( canQuit() )
          {
              aboutToQuit();
              System.exit(0);
          } else {
              quitting = false;
          }
      }
  }
  
/**Vrati informaciju o tome da li je aplikacija u procesu zatvaranja.*/
  public final boolean isQuitting()
  {
    return quitting;
  }

  
    /** 
     * Da li se aplikacija može zatvoriti. 
     * Zatvara sve otvorene forme, briše prijavu korisnika i upisuje log arhiva baze.
   * @return <code>true</code> ako se aplikacija može zatvoriti.
   */
  public boolean canQuit()
  {          
	  // All internal forms are disposed before the database clean-up, whatever the later steps do.
	  JInternalFrame[] formovi = getDesktop().getAllFrames();
		int otvoreni = formovi.length;
		for (int i = 0; i < otvoreni; i++) 
			formovi[i].dispose();
    SystemOut.println("****canQuit*********kraj");
		try {
			// Finds the latest login time for this user, application and computer.
			String sql="select max(VRIJEME) VRIJEME from prijava where SIFKOR="+Procedure.kor_javna+" and APLIKACIJA='"+Opcije.aplikacija+"'"+" and RACUNAR='"+Procedure.computername+"'";
	        CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
	        //Brisanje prijave korisnika na ovom računaru i starih prijava
			if (!c_tabela.isEmpty()) {
				// With four conditions the first delete targets this user's newest login row on
				// this computer.
				UnosFrame.dodajUslov("SIFKOR",Procedure.kor_javna);
				UnosFrame.dodajUslov("APLIKACIJA",Opcije.aplikacija);
				UnosFrame.dodajUslov("RACUNAR",Procedure.computername);
				UnosFrame.dodajUslov("VRIJEME",c_tabela.getStringAtCol("VRIJEME"));
				UnosFrame.deleteTab("prijava");
				// The second delete adds a VRIJEME< condition at the start of today, made by
				// formatting the current date and parsing it back, which drops the time part.
				UnosFrame.dodajUslov("VRIJEME<",Util.strToDate(Util.formatDate(new Date())));
				UnosFrame.deleteTab("prijava");
		    }
		  
		    // The MySQL user variable @a is reset to 0 in a derived table and incremented per row,
		    // numbering the 50 newest archive entries; the LEFT JOIN keeps entries whose user has
		    // no korisnik row, with a null name.
		    sql="select CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR,T.SIFKOR,T.KORISNIK,T.RACUNAR,T.PUTANJA,T.VRIJEME,T.A_R FROM (SELECT @a:=0)a, (SELECT AB.SIFKOR,K.NAZIV KORISNIK,AB.RACUNAR,AB.PUTANJA,AB.VRIJEME,AB.A_R FROM arhiva_baze AB LEFT OUTER JOIN korisnik K ON AB.SIFKOR=K.JAVNA  ORDER BY VRIJEME DESC LIMIT 50)T";
			CursorTableModel data = DataCollector.vratiKursorZa(sql, null);
			// The log is written only when there are archive rows; the log folder is created on
			// first use.
			if (data.getRowCount()>0){//Upisivanje log-a arhiva baze
				File folderLog = new File("./log");
				if (!folderLog.exists()) folderLog.mkdirs();
		    	String filename =new File("./log/LogArhive_"+Procedure.baza+".log").getAbsolutePath();
		    	File fajlLog = new File("./log/LogArhive_"+Procedure.baza+".log");
				// The file is made writable before writing because it is set read-only after each
				// write.
				if (fajlLog.exists()){
					fajlLog.setWritable(true);
				}
				PrintWriter out=TextPrinter.createPrintWriter(filename);
				for(int i=0;i<data.getRowCount();i++){
					// Each field is padded and cut to a fixed width so columns line up: RBR 2
					// (left-padded), SIFKOR 6, KORISNIK 20, RACUNAR 100, PUTANJA 500, time 21, A_R
					// 3, joined with "|". Example: RBR "7" becomes " 7", a 25-character name is
					// cut to 20.
					out.println(TextUtil.padLeft(data.getStringAtCol(i, "RBR"), 2, " ").substring(0, 2)+"|"+
 			     			TextUtil.padRight(data.getStringAtCol(i, "SIFKOR"), 6, " ").substring(0, 6)+"|"+
 							TextUtil.padRight(data.getStringAtCol(i, "KORISNIK"), 20, " ").substring(0, 20)+"|"+
 							TextUtil.padRight(data.getStringAtCol(i, "RACUNAR"), 100, " ").substring(0, 100)+"|"+
 							TextUtil.padRight(data.getStringAtCol(i, "PUTANJA"), 500, " ").substring(0, 500)+"|"+
 							TextUtil.padRight(Util.formatDateTime(data.getDateTimeAtCol(i, "VRIJEME")), 21, " ").substring(0, 21)+"|"+
 							TextUtil.padRight(data.getStringAtCol(i, "A_R"), 3, " ").substring(0, 3));
			}
			out.flush();
			out.close();
		    	if (fajlLog.exists()) fajlLog.setReadOnly();
			}
			
		} catch (Exception e) {
			// Any exception is printed and the method still returns true, so the application
			// closes even when the database steps fail.
			e.printStackTrace();
		}
        return true;
  }
  
 /** 
     * Poziva se neposredno prije zatvaranja aplikacije.
   */
  public void aboutToQuit()
  {
	  // Hook run just before System.exit; here it only prints a trace line.
	  SystemOut.println("****aboutToQuit*********kraj");
  }

  
  /** 
     * Napravi aplikacioni meni. 
   * @return Napravljeni aplikacioni meni.
   */
  protected abstract JToolBar createMenuBar(); 

  
  /** 
     * Napravi aplikacionu traku alata. 
   * @return Napravljenu traku alata aplikacije. 
   */
  protected abstract JToolBar createToolBar();

    /** 
       * Napravi aplikacionu statusnu liniju. 
     * @return Napravljenu statusnu liniju aplikacije.
     */
  protected abstract JPanel createStatusBar();
  
  protected JToolBar createTaskBar()
  {
    // Horizontal, fixed in place and blue; addToTaskbar adds a button per open form.
    JToolBar taskBar = new JToolBar("Taskbar");
    taskBar.setVisible(true);
    taskBar.setFloatable(false);
    taskBar.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
    taskBar.setBackground(BOJA_POZADINE_TASKBAR);
    return taskBar;
  }
  
  protected JToolBar createVerticalMeny(String aName)
  {
     // Vertical menus start hidden; createScrollPaneMeny makes them visible when they are wrapped,
     // and the name doubles as tooltip.
     JToolBar menu = new JToolBar();
    menu.setOrientation(javax.swing.SwingConstants.VERTICAL);
    menu.setVisible(false);
    menu.setFloatable(false);
    menu.setBackground(Color.WHITE);
    menu.setFont(fontMeny);
    menu.setBorderPainted(false);
    menu.setRollover(true);
    menu.setName(aName);
    menu.setToolTipText(aName);
    return menu;
  }
  
  /** 
    * Napravi aplikacioni vertikalni meni u scrollPane-u. 
  * @return Napravljeni aplikacioni vertikalni meni u scrollPane-u.
  */
 protected JScrollPane createScrollPaneMeny(JToolBar menu)
 {
   // The menu is made visible and given a size before it is wrapped so the scroll pane has content
   // to measure.
   menu.setSize(300, 300);
   menu.setVisible(true);
   
   menu.repaint();
   
   JScrollPane menuScrollPane = SwingUtil.wrapInScrollPane(menu, false, false, true);
   
   SwingUtil.addEmptyBorder(menuScrollPane, 0, 0, 0, 0);
   // The vertical scroll bar is made 2 px narrower than its default preferred width.
   menuScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(menuScrollPane.getVerticalScrollBar().getPreferredSize().width-2, menuScrollPane.getVerticalScrollBar().getPreferredSize().height));
   menuScrollPane.setBackground(Color.WHITE);
   menuScrollPane.getVerticalScrollBar().setBackground(Color.WHITE);
   menuScrollPane.setVisible(true);
   menuScrollPane.repaint();
   
   // Each menu scroll pane starts with the name "Zatvoren"; createMenuBarButton and the item
   // listeners switch it between "Zatvoren" and "Otvoren" and test it to decide whether a click
   // opens or closes.
   menuScrollPane.setName("Zatvoren");
   return menuScrollPane;
   
 }
  
  protected JToolBar createTaskBarSubMeny()
  {
	  // Vertical, same blue as the taskbar; holds the taskbar buttons that do not fit.
	  JToolBar taskbarSubMeny = new JToolBar("TaskbarMeny");
	    
	  taskbarSubMeny.setVisible(true);
	  taskbarSubMeny.setFloatable(false);
	  taskbarSubMeny.setOrientation(javax.swing.SwingConstants.VERTICAL);
	  taskbarSubMeny.setBackground(BOJA_POZADINE_TASKBAR);
	
	  return taskbarSubMeny;
	  }

    /** 
     * Procesira argumente komandne linije za pokretanje aplikacije. 
   * @param aArgs Argumenti komandne linije 
   */ 
  public void processCmdLineArgs(String[] aArgs)
  {   
     //Should override in extended classes	
  }
  
  
  /** 
     * Pokreni aplikaciju. 
   * @param aApp Aplikaciona klasa koja se pokreće
  */
  public static void start(Application aApp)
  {		  
    // A null application is a fatal error and ends the process with status 1.
    if (aApp == null) 
    {
        System.err.println("GREŠKA: Application.start(null)!");
        System.exit(1);
    }
    
    // The frame is shown first, then the four startup commands run in this fixed order;
    // getActionHandler must be non-null by now.
    SwingUtil.setAppIconImage(aApp.getMainFrame());
    aApp.getMainFrame().setVisible(true);
    aApp.getActionHandler().handleActionCommand("osnova.pozadina_slova");
    aApp.getActionHandler().handleActionCommand("osnova.pozadina");
    aApp.getActionHandler().handleActionCommand("select.user");
    aApp.getActionHandler().handleActionCommand("osnova.pozadina_dodatak");
    // After "select.user" the application quits when the user name is empty, the company code is 0
    // or no database is set.
    if (Procedure.naziv_korisnika.length()==0) aApp.quit();
    if (Procedure.sifra_preduzeca==0) aApp.quit();
    if (Procedure.baza==null) aApp.quit();    
  }
  
  //**********************************************************************************************************************
  //*********************************************************Basic Actions************************************************
  //**********************************************************************************************************************
  
  
  /** 
     * Napravi glavnu oznaku u meniju
   * @param aCaption Cijeli tekst opcije koja se nalazi u menu.
     * @return Napravljenu glavnu oznaku u menu.
   */
  public JLabel createMenuItemTitleLabel(String aCaption, Icon aIcon, Icon aIconBack, Color aForeground)
   {
	    // The header is a label with a background image holding a JMenuItem for text and icon; the
	    // item has no listener.
	    JLabel labelBack = new JLabel(aIconBack);    
	    labelBack.setLayout(new BorderLayout());
	    
	    JMenuItem item = new JMenuItem();
	    // The caption goes through TextUtil.addShort with 55 and is wrapped in HTML with a fixed
	    // 230 px width so captions fit the menu image.
	    item.setText("<html><div style='margin-bottom: 9px; padding-left: 2px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
	    item.setFont(fontMeny);
	    item.setSize(item.getWidth(), aIcon.getIconHeight());
	    item.setForeground(aForeground);
	    item.setIcon(aIcon);
	    item.setRolloverEnabled(true);
	    item.setOpaque(false);
	    item.setBorderPainted(false);
	    labelBack.add(item, BorderLayout.CENTER);
	    return labelBack;
  }
  
  /** 
     * Napravi stavku menu. 
   * @param aCaption Caption stavke menu.
   * @param aCommand Komanda stavke menija. 
     * @return Napravljenu stavka menu.
   */
  public JButton createMenuItemButton(String aCaption, String aCommand, Icon aIcon, Icon aIconActive) {
      // The icon is the full-width background image of the item; the caption is centred over it,
      // with 49 px left padding leaving room for the picture on the left side of the image.
      JButton item = new JButton();
      item.setIcon(aIcon);    
      item.setText("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
      item.setForeground(BOJA_TEKSTA_MENI);
      item.setFont(fontMeny);
      item.setActionCommand(aCommand);
      // Every item gets the shared handler plus the closing listener added below. Swing's
      // AbstractButton notifies listeners from the most recently added, so the closing listener
      // runs before the handler.
      item.addActionListener(getActionHandler());
      // Size, preferred and maximum size all equal the icon, so the vertical tool bar cannot
      // stretch the item.
      item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setRolloverEnabled(true);
      item.setRolloverIcon(aIconActive); 
      item.setSelectedIcon(aIconActive);
      item.setPressedIcon(aIconActive);
      item.setFocusable(false);
      item.setBorderPainted(false);
      item.setVerticalTextPosition(SwingConstants.CENTER);
      item.setHorizontalTextPosition(SwingConstants.CENTER); 
      item.putClientProperty("whiteText",false);
      //Listener za promjenu boje teksta prilikom promjene osobina elementa
      item.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
        	  // Text goes white while the item is showing and either selected or previously dark;
        	  // otherwise it goes back to grey. Example: hover in fires a change with "whiteText"
        	  // false, giving white; hover out finds true and not selected, giving grey; a
        	  // selected item stays white.
        	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
        	  item.putClientProperty("whiteText",whiteText);
        	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
          }
      });
      
      item.addActionListener(new ActionListener()
	   {
		    public void actionPerformed(ActionEvent e)
		    {
		    	// In narrow mode a click closes the floating menu: every tool bar child is marked
		    	// "Zatvoren", the bar is emptied and hidden, its dialog hidden, and a fresh tool
		    	// bar put in the field.
		    	if (!Procedure.whidthScreen){
		    	for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
	    	      {
	    	        toolBar.getComponent(i).setName("Zatvoren");
	    	      }
		    	toolBar.removeAll();
		    	toolBar.setVisible(false);
		    	toolbarPane.setVisible(false);
	        	toolBar = createToolBar(); }
		    	
		    	// An open submenu is closed too; its opener button, found through the glass pane's
		    	// "menuButtonInit", gets "Otvoren" false and is deselected so its next click opens
		    	// again.
		    	if (toolbarPaneSubmenu != null) 
		    	{ 
		    		if (toolbarPaneSubmenu.isVisible()){
		    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
		    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
                                        toolbarPaneSubmenu.setVisible(false);
		    		}
		    	}

		    }
	   });
      return item;
  }
  
  /** 
  * Napravi stavku menu sa linijom razdvajanja. 
* @param aCaption Caption stavke menu.
* @param aCommand Komanda stavke menija. 
  * @return Napravljenu stavka menu.
*/
public JButton createMenuSepItemButton(String aCaption, String aCommand, Icon aIcon, Icon aIconActive) {
   JButton item = new JButton();
   item.setIcon(aIcon);    
   // Same as createMenuItemButton, with a grey 1 px rule drawn under the caption by a second HTML
   // div.
   item.setText("<html><div style='margin-top: 4px; margin-bottom: 9px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div><div style='background: #7e7e7e; height: 1px; width: 230px;'></div></html>");
   item.setForeground(BOJA_TEKSTA_MENI);
   item.setFont(fontMeny);
   item.setActionCommand(aCommand);
   item.addActionListener(getActionHandler());
   // Five extra pixels of height leave room for the rule under the caption.
   item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()+5));
   item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()+5));
   item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()+5));
   item.setRolloverEnabled(true);
   item.setRolloverIcon(aIconActive); 
   item.setSelectedIcon(aIconActive);
   item.setPressedIcon(aIconActive);
   item.setFocusable(false);
   item.setBorderPainted(false);
   item.setVerticalTextPosition(SwingConstants.CENTER);
   item.setHorizontalTextPosition(SwingConstants.CENTER); 
   item.putClientProperty("whiteText",false);
   item.addChangeListener(new ChangeListener() {
       public void stateChanged(ChangeEvent e) {
     	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
     	  item.putClientProperty("whiteText",whiteText);
     	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
       }
   });
   
   item.addActionListener(new ActionListener()
	   {
		    public void actionPerformed(ActionEvent e)
		    {
		    	if (!Procedure.whidthScreen){
			    	for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
		    	      {
		    	        toolBar.getComponent(i).setName("Zatvoren");
		    	      }
			    	toolBar.removeAll();
			    	toolBar.setVisible(false);
			    	toolbarPane.setVisible(false);
		        	toolBar = createToolBar(); }
			    	
			    	if (toolbarPaneSubmenu != null) 
			    	{ 
			    		if (toolbarPaneSubmenu.isVisible()){
			    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
			    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
	                                toolbarPaneSubmenu.setVisible(false);
			    		}
			    	}

		    }
	   });
   return item;
}

/** 
 * Napravi razdvojenu stavku menu. 
* @param aCaption Caption stavke menu.
* @param aCommand Komanda stavke menija. 
 * @return Napravljenu razdvojenu  stavka menu.
*/
public JButton createMenuItemSeparatorButton(String aCaption, String aCommand, Icon aIcon, Icon aIconActive) {
   // Adds a 6 px bottom matte border to the separator item.
   JButton button = createMenuSepItemButton(aCaption, aCommand, aIcon, aIconActive);
   SwingUtil.addMatteBorder(button, 0, 0, 6, 0);
   return button;
}
  
  /** 
     * Napravi stavku menu. 
   * @param aCaption Caption stavke menu.
   * @param aCommand Komanda stavke menija. 
   * @param aTabela Tabela koja se dodaje u komandu.
   * @param aTitle Naslov koji se dodaje u komandu.
     * @return Napravljenu stavka menu.
   */
  public JButton createMenuItemButton(String aCaption, String aCommand, String aTabela, String aTitle, Icon aIcon, Icon aIconActive) {
      JButton item = new JButton();
      item.setIcon(aIcon);    
      item.setText("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
      item.setForeground(BOJA_TEKSTA_MENI);
      item.setFont(fontMeny);
      // The command joins the three parts with dots. Example: "registar", "artikli" and "Artikli"
      // give "registar.artikli.Artikli", which showFrame may record as a favourite.
      item.setActionCommand(aCommand + "." + aTabela + "." + aTitle);
      item.addActionListener(getActionHandler());
      item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setRolloverEnabled(true);
      item.setRolloverIcon(aIconActive);
      item.setSelectedIcon(aIconActive);
      item.setPressedIcon(aIconActive);
      item.setFocusable(false);
      item.setBorderPainted(false);
      item.setVerticalTextPosition(SwingConstants.CENTER);
      item.setHorizontalTextPosition(SwingConstants.CENTER);
      item.putClientProperty("whiteText",false);
      item.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
        	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
        	  item.putClientProperty("whiteText",whiteText);
        	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
          }
      });
      item.addActionListener(new ActionListener()
   	   {
   		    public void actionPerformed(ActionEvent e)
   		    {    
		    	// This variant closes the open submenu first and then the floating tool bar in
		    	// narrow mode.
		    	if (toolbarPaneSubmenu != null) 
    	    	{ 
		    		if (toolbarPaneSubmenu.isVisible()){
    	    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
    	    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
                    toolbarPaneSubmenu.setVisible(false);
    	    		}
    	    	}
   			   	if (!Procedure.whidthScreen){
   	 		   		  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
   	 		   		  {
   	 		   			  toolBar.getComponent(i).setName("Zatvoren");
   	 		   		  }
   	 		   		  toolBar.removeAll();
   	 		   		  toolBar.setVisible(false);
   	 		   		  toolbarPane.setVisible(false);
   	 		   		 toolBar = createToolBar();
   	   			}  
   		    }
   	   });      
      return item;
  }
  
  /** 
   * Napravi razdvojenu stavku menu. 
 * @param aCaption Caption stavke menu.
 * @param aCommand Komanda stavke menija. 
 * @param aTabela Tabela koja se dodaje u komandu.
 * @param aTitle Naslov koji se dodaje u komandu.
 * @param aIcon Ikonica stavke.
   * @return Napravljenu razdvojenu  stavka menu.
 */
  public JButton createMenuItemSeparatorButton(String aCaption, String aCommand, String aTabela, String aTitle, Icon aIcon, Icon aIconActive) {
      JButton button = createMenuItemButton(aCaption, aCommand, aTabela, aTitle, aIcon, aIconActive);
      button.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createLineBorder(Color.WHITE, 0),
              BorderFactory.createLineBorder(Color.BLACK, -1)));
      // Text is replaced so the caption has a black 1 px rule under it.
      button.setText("<html><div style='margin-top: 4px; margin-bottom: 9px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div><div style='background: black; height: 1px; width: 230px;'></div></html>");
      return button;
  }

  /** 
  * Napravi stavku activate menu. 
* @param aCaption Caption stavke menu.
 * @param aIcon Ikonica prikazana na meniju. 
* @param aSubMenu Podmeni koji se prikazuje  - nakon selektovanja stavke menija. 
  * @return Napravljenu stavka activate menu.
*/
 public JButton createMenuItemActivateButton(String aCaption,Icon aIcon, Icon aIconActive,final JToolBar aSubMenu) {
    // The button toggles aSubMenu in its own dialog next to the main vertical menu.
    JButton item = new JButton();
    item.setIcon(aIcon);    
    item.setText("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
    item.setForeground(BOJA_TEKSTA_MENI);
    item.setFont(fontMeny);
    // The submenu is wrapped once, when the button is built, and the same scroll pane is reused
    // for every opening.
    final JScrollPane menuScrollPane=createScrollPaneMeny(aSubMenu);
    // The submenu points back to this button so its items can reset it when they close the
    // submenu.
    aSubMenu.putClientProperty("menuButtonInit", item);
    item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
    item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
    item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
    item.setRolloverIcon(aIconActive);
    item.setRolloverSelectedIcon(aIconActive); 
    item.setSelectedIcon(aIconActive);
    item.setPressedIcon(aIconActive);
    item.setFocusable(false);
    item.setBorderPainted(false);
    item.setVerticalTextPosition(SwingConstants.CENTER);
    item.setHorizontalTextPosition(SwingConstants.CENTER); 
    item.putClientProperty("whiteText",false);
    // "Otvoren" is this button's own open flag, read on every click to choose between opening and
    // closing.
    item.putClientProperty("Otvoren",false);
    //Listener za promjenu boje teksta prilikom promjene osobina elementa
    item.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
      	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
      	  item.putClientProperty("whiteText",whiteText);
      	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
        }
    });
    
    
    item.addActionListener(new ActionListener()
    {
 	    public void actionPerformed(ActionEvent e)
 	      {
     	    // Opening: any other open submenu is closed and its opener reset, then this button is
     	    // marked open and selected and a new dialog owned by the main frame is made.
     	    if (item.getClientProperty("Otvoren").toString().equals("false")){
     	    	if (toolbarPaneSubmenu != null) 
     	    	{ 
     	    		if (toolbarPaneSubmenu.isVisible()){
     	    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
     	    			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
                        toolbarPaneSubmenu.setVisible(false);
     	    		}
     	    	}
     	    menuScrollPane.setName("Otvoren");
     	    item.putClientProperty("Otvoren",true);
     	    item.setSelected(true);
     	    toolbarPaneSubmenu = new JDialog(getMainFrame());
          toolbarPaneSubmenu.setPreferredSize(aSubMenu.getPreferredSize());
          // Dialog size is the submenu's preferred size plus 2 px height, with the height capped
          // at the desktop height.
          setComponentSize(toolbarPaneSubmenu,aSubMenu,0,2,0,getDesktop().getHeight()); 
 		  // The submenu dialog is always placed at the fixed screen point (300, 84).
 		  toolbarPaneSubmenu.setLocation(300,84);
 		  toolbarPaneSubmenu.setModal(false);
 		  toolbarPaneSubmenu.setUndecorated(true);
 		  toolbarPaneSubmenu.setFocusable(true);
 		  toolbarPaneSubmenu.setFocusTraversalPolicyProvider(true);
 		
 		  toolbarPaneSubmenu.add(menuScrollPane);
 		 ((JPanel)toolbarPaneSubmenu.getGlassPane()).putClientProperty("menuButtonInit", item);
 		  toolbarPaneSubmenu.setVisible(true);
 		 aSubMenu.setVisible(true);
		 aSubMenu.repaint();
		 toolbarPaneSubmenu.repaint();
		 
 		 //Podmeni se prikazuje od početka
 		 Rectangle visible = aSubMenu.getVisibleRect();
 		 visible.y = 0;
 		aSubMenu.scrollRectToVisible(visible);
		 
         
         // With special effects the dialog starts at half height and a 1 ms Swing Timer grows it
         // step by step through openSubmenu until it reaches full size.
         if (Opcije.specijalniEfekti){
        	  Dimension frameSize = toolbarPaneSubmenu.getSize();
         	  final int frameWidth = frameSize.width;
         	  final int frameHeight = frameSize.height;
         	  toolbarPaneSubmenu.setSize(frameWidth, Math.round((float) frameHeight * 0.5f));
         	  final Timer timerOpenMenu = new Timer(1, null);
	    	   	ActionListener postaviFrame = new ActionListener() {
	    	   		public void actionPerformed(ActionEvent e) {
	                 openSubmenu(toolbarPaneSubmenu,frameWidth,frameHeight,timerOpenMenu);
	    	        }
	    	   	};
	    	   	timerOpenMenu.addActionListener(postaviFrame);
	    	   	timerOpenMenu.start();
         }
         toolbarPaneSubmenu.repaint();
         toolbarPaneSubmenu.setVisible(true);
     	 }else{
     		// Closing: the pane is renamed, the dialog hidden and the button's flags and selection
     		// cleared.
     		menuScrollPane.setName("Zatvoren");
    		toolbarPaneSubmenu.setVisible(false);
    	    item.putClientProperty("whiteText",false);
    	    item.putClientProperty("Otvoren",false);
    	    item.setSelected(false);
     	 }
 	      }
    });
    return item;
 }

 /** 
 * Napravi razdvojenu  stavku activate menu. 
 * @param aCaption Caption stavke menu.
 * @param aIcon Ikonica prikazana na meniju. 
 * @param aIconActive Ikonica aktivne stavke.
 * @param aSubMenu Podmeni koji se prikazuje  - nakon selektovanja stavke menija. 
 * @return Napravljenu razdvojenu stavka activate menu.
*/
public JButton createMenuItemSeparatorActivateButton(String aCaption,Icon aIcon,Icon aIconActive, JToolBar aSubMenu) {
   // Builds the normal activate button, then swaps its text for one with a black rule under the
   // caption.
   JButton button = createMenuItemActivateButton(aCaption, aIcon,aIconActive, aSubMenu);
   button.setBorder(BorderFactory.createCompoundBorder(
           BorderFactory.createLineBorder(Color.WHITE, 0),
           BorderFactory.createLineBorder(Color.BLACK, -1)));
   button.setText("<html><div style='margin-top: 4px; margin-bottom: 9px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div><div style='background: black; height: 1px; width: 230px;'></div></html>");
   return button;
}


/** 
     * Napravi stavku submenu. 
   * @param aCaption Caption stavke menu.
   * @param aCommand Komanda stavke menija. 
     * @return Napravljenu stavku.
   */
  public JButton createSubMenuItemButton(String aCaption, String aCommand, Icon aIcon, Icon aIconActive, final JToolBar aSubMenu) {
	  // Item inside a submenu: besides its command it closes the submenu and resets the button
	  // that opened it.
	  JButton item = new JButton();
      item.setIcon(aIcon);
      item.setText("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
      item.setForeground(BOJA_TEKSTA_MENI);
      item.setFont(fontMeny);
      item.setActionCommand(aCommand);
      item.addActionListener(getActionHandler());
      item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setRolloverIcon(aIconActive); 
      item.setSelectedIcon(aIconActive);
      item.setPressedIcon(aIconActive);
      item.setFocusable(false);
      item.setBorderPainted(false);
      item.setVerticalTextPosition(SwingConstants.CENTER);
      item.setHorizontalTextPosition(SwingConstants.CENTER);
      item.putClientProperty("whiteText",false);
      //Listener za promjenu boje teksta prilikom promjene osobina elementa
      item.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
        	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
        	  item.putClientProperty("whiteText",whiteText);
        	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
          }
      });
      item.addActionListener(new ActionListener()
  	   {
  		    public void actionPerformed(ActionEvent e)
  		    {    
  		    	((JButton)aSubMenu.getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
  		    	((JButton)aSubMenu.getClientProperty("menuButtonInit")).setSelected(false);
			    aSubMenu.setVisible(false);
			    // The top-level ancestor of the submenu is the toolbarPaneSubmenu dialog, so this
			    // hides the whole floating submenu.
			    aSubMenu.getTopLevelAncestor().setVisible(false);					    					    
			  
  			    // In narrow mode the floating main menu is emptied and hidden too; this variant
  			    // leaves the emptied instance in toolBar, and getToolBar replaces it the next time
  			    // it is called while empty.
  			    if (!Procedure.whidthScreen){
	 		   		  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
	 		   		  {
	 		   			  toolBar.getComponent(i).setName("Zatvoren");
	 		   		  }
	 		   		  toolBar.removeAll();
	 		   		  toolBar.setVisible(false);
	 		   		  toolbarPane.setVisible(false);
  			    }
  		    }
  	   });
      return item;
  }
  
  /** 
  * Napravi stavku submenu sa linijom razdvajanja. 
* @param aCaption Caption stavke menu.
* @param aCommand Komanda stavke menija. 
  * @return Napravljenu stavku.
*/
public JButton createSubMenuSepItemButton(String aCaption, String aCommand, Icon aIcon, Icon aIconActive, final JToolBar aSubMenu) {
  JButton item = new JButton();
   item.setIcon(aIcon);
   // Separator form of the submenu item: caption plus a grey rule, 5 px taller.
   item.setText("<html><div style='margin-top: 4px; margin-bottom: 9px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div><div style='background: #7e7e7e; height: 1px; width: 230px;'></div></html>");
   item.setForeground(BOJA_TEKSTA_MENI);
   item.setFont(fontMeny);
   item.setActionCommand(aCommand);
   item.addActionListener(getActionHandler());
   item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()+5));
   item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()+5));
   item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()+5));
   item.setRolloverIcon(aIconActive); 
   item.setSelectedIcon(aIconActive);
   item.setPressedIcon(aIconActive);
   item.setFocusable(false);
   item.setBorderPainted(false);
   item.setVerticalTextPosition(SwingConstants.CENTER);
   item.setHorizontalTextPosition(SwingConstants.CENTER);
   item.putClientProperty("whiteText",false);
   //Listener za promjenu boje teksta prilikom promjene osobina elementa
   item.addChangeListener(new ChangeListener() {
       public void stateChanged(ChangeEvent e) {
     	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
     	  item.putClientProperty("whiteText",whiteText);
     	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
       }
   });
   item.addActionListener(new ActionListener()
	   {
		    public void actionPerformed(ActionEvent e)
		    {    
		    	((JButton)aSubMenu.getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
		    	((JButton)aSubMenu.getClientProperty("menuButtonInit")).setSelected(false);
		    aSubMenu.setVisible(false);
		    aSubMenu.getTopLevelAncestor().setVisible(false);					    					    
		  
			    if (!Procedure.whidthScreen){
				   		  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
				   		  {
				   			  toolBar.getComponent(i).setName("Zatvoren");
				   		  }
				   		  toolBar.removeAll();
				   		  toolBar.setVisible(false);
				   		  toolbarPane.setVisible(false);
			    }
		    }
	   });
  return item;
}

/** 
* Napravi odvojenu stavku submenu. 
* @param aCaption Caption stavke menu.
* @param aCommand Komanda stavke menija. 
* @param aSubMenu Podmeni kojem stavka pripada.
* @return Napravljenu stavku.
*/
public JButton createSubMenuItemSeparatorButton(String aCaption, String aCommand, Icon aIcon,  Icon aIconActive, final JToolBar aSubMenu)
{
   // Adds a 6 px bottom matte border to the submenu separator item.
   JButton button = createSubMenuSepItemButton(aCaption, aCommand, aIcon,  aIconActive, aSubMenu);
   SwingUtil.addMatteBorder(button, 0, 0, 6, 0);
   
   return button;
}

  
  /** 
     * Napravi stavku submenu. 
   * @param aCaption Caption stavke menu.
   * @param aCommand Komanda stavke menija. 
   * @param aTabela Tabela koja se dodaje u komandu.
   * @param aTitle Naslov koji se dodaje u komandu.
     * @return Napravljenu stavku.
   */
  public JButton createSubMenuItemButton(String aCaption, String aCommand, String aTabela, String aTitle, Icon aIcon, Icon aIconActive, final JToolBar aSubMenu){
      JButton item = new JButton();
      item.setIcon(aIcon);
      item.setText("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
      item.setForeground(BOJA_TEKSTA_MENI);
      item.setFont(fontMeny);
      // Command is built as in the table variant of createMenuItemButton, with the three parts
      // joined by dots.
      item.setActionCommand(aCommand + "." + aTabela + "." + aTitle);
      item.addActionListener(getActionHandler());
      item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
      item.setRolloverEnabled(true);
      item.setRolloverIcon(aIconActive); 
      item.setSelectedIcon(aIconActive);
      item.setPressedIcon(aIconActive);
      item.setFocusable(false);
      item.setBorderPainted(false);
      item.setVerticalTextPosition(SwingConstants.CENTER);
      item.setHorizontalTextPosition(SwingConstants.CENTER);
      item.putClientProperty("whiteText",false);
      //Listener za promjenu boje teksta prilikom promjene osobina elementa
      item.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
        	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
        	  item.putClientProperty("whiteText",whiteText);
        	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
          }
      });
      item.addActionListener(new ActionListener()
  	   {
  		    // Closes the submenu and, in narrow mode, the floating main menu, putting a fresh tool
  		    // bar in the field.
  		    public void actionPerformed(ActionEvent e)
  		    {    
  		    	((JButton)aSubMenu.getClientProperty("menuButtonInit")).setSelected(false);
			    aSubMenu.setVisible(false);
			    aSubMenu.getTopLevelAncestor().setVisible(false);					    					    
			    
			    if (!Procedure.whidthScreen){
	 		   		 for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
	 		   		  {
	 		   			  toolBar.getComponent(i).setName("Zatvoren");
	 		   		  }
	 		   		  toolBar.removeAll();
	 		   		  toolBar.setVisible(false);  		   		 
	 		   		toolbarPane.setVisible(false);
	 		   	   toolBar = createToolBar();
			    }
  		    }
  	   });
      return item;
  }
  
  /** 
   * Napravi razdvojenu stavku submenu. 
 * @param aCaption Caption stavke menu.
 * @param aCommand Komanda stavke menija. 
 * @param aTabela Tabela koja se dodaje u komandu.
 * @param aTitle Naslov koji se dodaje u komandu.
   * @return Napravljenu stavku.
 */
public JButton createSubMenuItemSeparatorButton(String aCaption, String aCommand, String aTabela, String aTitle, Icon aIcon, Icon aIconActive, final JToolBar aSubMenu)
{
    JButton button = createSubMenuItemButton(aCaption, aCommand, aTabela, aTitle, aIcon, aIconActive, aSubMenu);

    button.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.WHITE, 0),
            BorderFactory.createLineBorder(Color.BLACK, -1)));
    // Text is replaced so the caption has a black rule under it.
    button.setText("<html><div style='margin-top: 4px; margin-bottom: 9px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div><div style='background: black; height: 1px; width: 230px;'></div></html>");
    return button;
}

  
  /** 
     * Napravi stavku Pomoć za help. 
   * @param aCaption Caption stavke Pomoć.
   * @param aCommand HelpSet fajl stavke pomoć menija. 
     * @return Napravljena stavka Pomoć menija.
   */
  public JButton createMenuButtonItemHelp(String aCaption, String aCommand, Icon aIcon, Icon aIconBack) 
  {
	    // Caption and icon go straight to the constructor; the help set named by aCommand is
	    // loaded and opened on click through JavaHelp's CSH.
	    JButton item = new JButton("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>", aIcon);
        item.setFont(fontMeny);
        try 
    	{
    		// Loading writes the static hs and hb, so the last help item built decides what
    		// createMenuButtonHelp uses.
    		hs = this.getHelpSet(aCommand);
    		hb = hs.createHelpBroker();
    		hb.setFont(fontMeny);
    		CSH.setHelpIDString(item,"top");
    		item.addActionListener(new CSH.DisplayHelpFromSource(hb));
    	}
    	 catch (RuntimeException e){
			e.printStackTrace();		
		}
        
        item.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
        item.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
        item.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
        item.setRolloverEnabled(true);
        item.setRolloverIcon(aIconBack);
        item.setSelectedIcon(aIconBack); 
        item.setPressedIcon(aIconBack);
        item.setFocusable(false);
        item.setBorderPainted(false);
        item.setVerticalTextPosition(SwingConstants.CENTER);
        item.setHorizontalTextPosition(SwingConstants.CENTER);
        item.putClientProperty("whiteText",false);
        //Listener za promjenu boje teksta prilikom promjene osobina elementa
        item.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
          	  boolean whiteText = item.isShowing() && (item.isSelected() || item.getClientProperty("whiteText").toString().equals("false"));
          	  item.putClientProperty("whiteText",whiteText);
          	  item.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
            }
        });
        
        item.addActionListener(new ActionListener()
        {
     	    public void actionPerformed(ActionEvent e)
     	    {
 		   		// In narrow mode the floating menu is emptied, replaced with a fresh tool bar and
 		   		// its dialog hidden after the help opens.
 		   		if (!Procedure.whidthScreen){
 		   			
 		   		  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
 		   		  {
 		   			  toolBar.getComponent(i).setName("Zatvoren");
 		   		  }
 		   		  toolBar.removeAll();
 		   		  toolBar.setVisible(false);
 		   		 toolBar = createToolBar();
 		   		
 		   		toolbarPane.setVisible(false);
 		   		 
	   			}  
     	   }
        });
        return item;
  }
  
  
  /** 
  * Napravi stavku Pomoć za help fajlove. 
* @param aCaption Caption stavke Pomoć.
* @param aPackage Paket u kojem se nalazi fajl.
* @param aFileName Naziv fajla.
* @param aFileExt Ekstenzija fajla.
  * @return Napravljenu stavku Pomoć menija.
*/
public JButton createMenuButtonItemHelpFile(String aCaption, String aPackage, String aFileName, String aFileExt,  Icon aIcon, Icon aIconBack) {
	// Button that opens a file packaged with the application; the menus are closed before the file
	// is opened.
	final JButton button = new JButton();
	button.setIcon(aIcon);    
	button.setText("<html><div style='margin-bottom: 4px; padding-left: 49px; width: 230px;'>"+TextUtil.addShort(aCaption,55)+"</div></html>");
	button.setForeground(BOJA_TEKSTA_MENI);
	button.setFont(fontMeny);
	
	button.setSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
	button.setPreferredSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
	button.setMaximumSize(new Dimension(aIcon.getIconWidth() , aIcon.getIconHeight()));
	
	button.setRolloverEnabled(true);
	button.setRolloverIcon(aIconBack); 
	button.setSelectedIcon(aIconBack);
	button.setPressedIcon(aIconBack);
	button.setFocusable(false);
	button.setBorderPainted(false);
	button.setVerticalTextPosition(SwingConstants.CENTER);
	button.setHorizontalTextPosition(SwingConstants.CENTER);
	button.putClientProperty("whiteText",false);
	//Listener za promjenu boje teksta prilikom promjene osobina elementa
	button.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
	  	  boolean whiteText = button.isShowing() && (button.isSelected() || button.getClientProperty("whiteText").toString().equals("false"));
	  	  button.putClientProperty("whiteText",whiteText);
	  	  button.setForeground(whiteText ? Color.white : BOJA_TEKSTA_MENI);
	    }
	});
	button.addActionListener(new ActionListener()
   {
    public void actionPerformed(ActionEvent e)
    {
		if (!Procedure.whidthScreen){
			
		   		  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
		   		  {
		   			  toolBar.getComponent(i).setName("Zatvoren");
		   		  }
		   		  toolBar.removeAll();
		   		  toolBar.setVisible(false);
		   		 toolBar = createToolBar();
		   		 toolbarPane.setVisible(false);
		   		  
			}  
	  	    	
	  if (toolbarPaneSubmenu != null) 
	  { 
	  		if (toolbarPaneSubmenu.isVisible()){
  			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
  			((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
              toolbarPaneSubmenu.setVisible(false);
  		}
  	}
		
	// The file is located by package, name and extension and handed to SwingUtil for opening.
	SwingUtil.openPackageFileToTempDesktop(aPackage,aFileName,aFileExt);
    }
   });
	return button;
}

  /** 
     * Napravi dugme glavnog menija koje otvara vertikalni meni. 
   * @param aText Tekst dugmeta.
   * @param aMenu Vertikalni meni koji se otvara.
     * @return Napravljeno dugme.
   */
  public JButton createMenuBarButton(Icon aIcon, Icon aIconSelected, String aText, final JToolBar aMenu) {
	  // Top-strip button that opens aMenu; the menu is wrapped once and the same scroll pane is
	  // reused for each opening.
	  final JScrollPane menuScrollPane = createScrollPaneMeny(aMenu);
	  // In wide mode the first menu button built while the tool bar is empty gets its menu docked
	  // right away and marked open, so a menu is visible at start; in layoutMainFrame that is the
	  // Program menu.
	  if (Procedure.whidthScreen && getToolBar().getComponentCount()==0) {
		  menuScrollPane.setName("Otvoren");
		  toolBar.add(menuScrollPane);
	  }
	  final JButton button = new JButton(aIcon);
	  button.setName(aText);
	  button.addActionListener(new ActionListener()
	  {
		  public void actionPerformed(ActionEvent e)
		  {
			  // A click on a closed menu: every tool bar child is marked closed, any open submenu
			  // closed, this pane marked open, and every button in the strip deselected before
			  // this one is selected.
			  if (menuScrollPane.getName().equals("Zatvoren")) {
				  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
				  {
					  toolBar.getComponent(i).setName("Zatvoren");
				  }
				  if (!Procedure.whidthScreen) toolbarPane.setVisible(false);
				  if (toolbarPaneSubmenu != null && toolbarPaneSubmenu.isVisible()) {
					  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
					  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
					  toolbarPaneSubmenu.setVisible(false);
				  }
				  menuScrollPane.setName("Otvoren");
				  for (int i = menuBar.getComponents().length - 1; i >= 0; i--)
				  {
					  if (menuBar.getComponent(i) instanceof JButton) ((JButton)menuBar.getComponent(i)).setSelected(false);
				  }
				  toolBar.removeAll();
				  toolBar.setVisible(false);
				  // A fresh tool bar receives the scroll pane; in wide mode it replaces the
				  // previous centre component of westPanel.
				  toolBar = createToolBar();
				  if (Procedure.whidthScreen) westPanel.add(getToolBar(), BorderLayout.CENTER);
				  toolBar.add(menuScrollPane);
				  toolBar.setVisible(true);
				  toolBar.repaint();
				  //Meni se prikazuje od početka
				  Rectangle visible = aMenu.getVisibleRect();
				  visible.y = 0;
				  aMenu.scrollRectToVisible(visible);
				  button.setSelected(true);
				  // In narrow mode a new undecorated dialog at (0, 84) shows the tool bar as its
				  // glass pane, sized from the menu's preferred size plus 2 px height and capped
				  // at the desktop height.
				  if (!Procedure.whidthScreen) {
					  toolbarPane = new JDialog(getMainFrame());
					  setComponentSize(toolBar, aMenu);
					  setComponentSize(toolbarPane, toolBar, 0, 2, 0, getDesktop().getHeight());
					  toolbarPane.setLocation(0, 84);
					  toolbarPane.setModal(false);
					  toolbarPane.setUndecorated(true);
					  toolbarPane.setFocusable(true);
					  toolbarPane.setFocusTraversalPolicyProvider(true);
					  toolbarPane.setGlassPane(toolBar);
					  toolBar.setVisible(true);
					  toolBar.repaint();
					  // Same half-height start and Timer growth as for submenus.
					  if (Opcije.specijalniEfekti) {
						  Dimension frameSize = toolbarPane.getSize();
						  final int frameWidth = frameSize.width;
						  final int frameHeight = frameSize.height;
						  toolbarPane.setSize(frameWidth, Math.round((float) frameHeight * 0.5f));
						  final Timer timerOpenMenu = new Timer(1, null);
						  ActionListener postaviFrame = new ActionListener() {
							  public void actionPerformed(ActionEvent e) {
								  openSubmenu(toolbarPane,frameWidth,frameHeight,timerOpenMenu);
							  }
						  };
						  timerOpenMenu.addActionListener(postaviFrame);
						  timerOpenMenu.start();
					  }
					  toolbarPane.repaint();
					  toolbarPane.setVisible(true);
				  }
				  // Returns here so the closing branch below does not undo the opening.
				  return;
			  }
			  // A click on an open menu closes it only in narrow mode; in wide mode the docked
			  // menu stays put.
			  if (!Procedure.whidthScreen) {
				  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
				  {
					  toolBar.getComponent(i).setName("Zatvoren");
				  }
				  toolBar.removeAll();
				  toolBar.setVisible(false);
				  toolBar = createToolBar();
				  toolbarPane.setVisible(false);
				  if (toolbarPaneSubmenu != null && toolbarPaneSubmenu.isVisible()) {
					  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
					  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
					  toolbarPaneSubmenu.setVisible(false);
				  }
			  }
		  }
	  });
	  button.setToolTipText(aText);
	  button.setSelectedIcon(aIconSelected);
	  button.setRolloverEnabled(true);
	  button.setRolloverIcon(aIconSelected);
	  button.setFocusable(false);
	  button.setOpaque(false);
	  // Only the first word of the text is shown under the icon; the full text stays in the
	  // tooltip. Example: "Aktivni korisnici" shows "Aktivni".
	  button.setText(aText.contains(" ") ? aText.substring(0, aText.indexOf(" ")) : aText);
	  button.setVerticalTextPosition(SwingConstants.BOTTOM);
	  button.setHorizontalTextPosition(SwingConstants.CENTER);
	  button.setForeground(Color.white);
	  button.setFont(new Font("SansSerif", Font.PLAIN, 11));
	  button.setMargin(new Insets(0, 0, 0, 0));
	  // A negative gap pulls the text 2 px closer to the icon.
	  button.setIconTextGap(-2);
	  // Twelve extra pixels of height hold the one line of 11-point text.
	  button.setSize(new Dimension(aIcon.getIconWidth(), aIcon.getIconHeight()+12));
	  button.setPreferredSize(new Dimension(aIcon.getIconWidth(), aIcon.getIconHeight()+12));
	  button.setMaximumSize(new Dimension(aIcon.getIconWidth(), aIcon.getIconHeight()+12));
	  button.setBorderPainted(false);
	  if (menuScrollPane.getName().equals("Otvoren")) button.setSelected(true);
	  return button;
  }

  /** 
     * Napravi dugme glavnog menija sa komandom. 
   * @param aCommand Komanda dugmeta.
   * @param aText Tekst dugmeta.
     * @return Napravljeno dugme.
   */
  public JButton createMenuBarButton(String aCommand, Icon aIcon, Icon aIconSelected, String aText) {
	  // Plain command button for the top strip with no closing listener; used for the exit button.
	  JButton button = new JButton(aIcon);
	  button.setName(aText);
	  button.setActionCommand(aCommand);
	  button.addActionListener(getActionHandler());
	  button.setToolTipText(aText);
	  button.setSelectedIcon(aIconSelected);
	  button.setRolloverEnabled(true);
	  button.setRolloverIcon(aIconSelected);
	  button.setPressedIcon(aIconSelected);
	  button.setFocusable(false);
	  button.setOpaque(false);
	  button.setText(aText.contains(" ") ? aText.substring(0, aText.indexOf(" ")) : aText);
	  button.setVerticalTextPosition(SwingConstants.BOTTOM);
	  button.setHorizontalTextPosition(SwingConstants.CENTER);
	  button.setForeground(Color.white);
	  button.setFont(new Font("SansSerif", Font.PLAIN, 11));
	  button.setMargin(new Insets(0, 0, 0, 0));
	  button.setIconTextGap(-2);
	  button.setSize(new Dimension(aIcon.getIconWidth(), aIcon.getIconHeight()+12));
	  button.setPreferredSize(new Dimension(aIcon.getIconWidth(), aIcon.getIconHeight()+12));
	  button.setMaximumSize(new Dimension(aIcon.getIconWidth(), aIcon.getIconHeight()+12));
	  button.setBorderPainted(false);
	  return button;
  }

  /** 
     * Napravi dugme glavnog menija sa dodatnom širinom i visinom. 
   * @param aCaption Tekst dugmeta; prazan tekst se ne prikazuje.
   * @param aCommand Komanda dugmeta ili null.
     * @return Napravljeno dugme.
   */
  public JButton createMenuBarButton(String aCaption, String aCommand, Icon aIcon, Icon aIconSelected, int aDodatiNaSirinu, int aDodatiNaVisinu) {
	  JButton button = new JButton(aIcon);
	  button.setName(aCaption);
	  // A null command gives a button with only the closing listener, as the favourites separator
	  // uses.
	  if (aCommand != null) {
		  button.setActionCommand(aCommand);
		  button.addActionListener(getActionHandler());
	  }
	  button.setToolTipText(aCaption);
	  button.setSelectedIcon(aIconSelected);
	  button.setRolloverEnabled(true);
	  button.setRolloverIcon(aIconSelected);
	  button.setFocusable(false);
	  button.setOpaque(false);
	  // Text height is added only for a non-empty caption. Example: a 40 px icon with "." gives 52
	  // px; an empty caption gives 40 px.
	  int visinaZaTekst = aCaption.length() > 0 ? 12 : 0;
	  if (aCaption.length() > 0) {
		  button.setText(aCaption.contains(" ") ? aCaption.substring(0, aCaption.indexOf(" ")) : aCaption);
	  }
	  button.setVerticalTextPosition(SwingConstants.BOTTOM);
	  button.setHorizontalTextPosition(SwingConstants.CENTER);
	  button.setForeground(Color.white);
	  button.setFont(new Font("SansSerif", Font.PLAIN, 11));
	  button.setMargin(new Insets(0, 0, 0, 0));
	  button.setIconTextGap(-2);
	  button.setSize(new Dimension(aIcon.getIconWidth()+aDodatiNaSirinu, aIcon.getIconHeight()+visinaZaTekst+aDodatiNaVisinu));
	  button.setPreferredSize(new Dimension(aIcon.getIconWidth()+aDodatiNaSirinu, aIcon.getIconHeight()+visinaZaTekst+aDodatiNaVisinu));
	  button.setMaximumSize(new Dimension(aIcon.getIconWidth()+aDodatiNaSirinu, aIcon.getIconHeight()+visinaZaTekst+aDodatiNaVisinu));
	  button.setBorderPainted(false);
	  button.addActionListener(new ActionListener()
	  {
		  public void actionPerformed(ActionEvent e)
		  {
			  // In narrow mode the floating menu's children are marked closed and the bar hidden
			  // and replaced; the open submenu is closed in both modes.
			  if (!Procedure.whidthScreen) {
				  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
				  {
					  toolBar.getComponent(i).setName("Zatvoren");
				  }
				  toolBar.setVisible(false);
				  toolBar = createToolBar();
				  toolbarPane.setVisible(false);
			  }
			  if (toolbarPaneSubmenu != null && toolbarPaneSubmenu.isVisible()) {
				  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
				  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
				  toolbarPaneSubmenu.setVisible(false);
			  }
		  }
	  });
	  return button;
  }

  /** 
     * Napravi dugme glavnog menija sa zadatim fontom, bojom i pozicijom teksta. 
   * @param aCaption Tekst dugmeta; prazan tekst se ne prikazuje.
   * @param aCommand Komanda dugmeta ili null.
     * @return Napravljeno dugme.
   */
  public JButton createMenuBarButton(String aCaption, String aCommand, Icon aIcon, Icon aIconSelected, int aDodatiNaSirinu, int aDodatiNaVisinu, int aFontSize, Color aForegroundColor, int aVerticalTextPosition) {
	  JButton button = new JButton(aIcon);
	  button.setName(aCaption);
	  if (aCommand != null) {
		  button.setActionCommand(aCommand);
		  button.addActionListener(getActionHandler());
	  }
	  button.setToolTipText(aCaption);
	  button.setSelectedIcon(aIconSelected);
	  button.setRolloverEnabled(true);
	  button.setRolloverIcon(aIconSelected);
	  button.setFocusable(false);
	  button.setOpaque(false);
	  //Tekst iznad ili ispod ikonice zauzima dodatnu visinu
	  int visinaZaTekst = aCaption.length() > 0 && (aVerticalTextPosition == SwingConstants.TOP || aVerticalTextPosition == SwingConstants.BOTTOM) ? aFontSize : 0;
	  if (aCaption.length() > 0) {
		  button.setText(aCaption.contains(" ") ? aCaption.substring(0, aCaption.indexOf(" ")) : aCaption);
	  }
	  button.setVerticalTextPosition(aVerticalTextPosition);
	  button.setHorizontalTextPosition(SwingConstants.CENTER);
	  button.setForeground(aForegroundColor);
	  button.setFont(new Font("SansSerif", Font.PLAIN, aFontSize));
	  button.setMargin(new Insets(0, 0, 0, 0));
	  button.setIconTextGap(-2);
	  button.setSize(new Dimension(aIcon.getIconWidth()+aDodatiNaSirinu, aIcon.getIconHeight()+visinaZaTekst+aDodatiNaVisinu));
	  button.setPreferredSize(new Dimension(aIcon.getIconWidth()+aDodatiNaSirinu, aIcon.getIconHeight()+visinaZaTekst+aDodatiNaVisinu));
	  button.setMaximumSize(new Dimension(aIcon.getIconWidth()+aDodatiNaSirinu, aIcon.getIconHeight()+visinaZaTekst+aDodatiNaVisinu));
	  button.setBorderPainted(false);
	  button.addActionListener(new ActionListener()
	  {
		  public void actionPerformed(ActionEvent e)
		  {
			  if (!Procedure.whidthScreen) {
				  for (int i = toolBar.getComponents().length - 1; i >= 0; i--)
				  {
					  toolBar.getComponent(i).setName("Zatvoren");
				  }
				  toolBar.setVisible(false);
				  toolBar = createToolBar();
				  toolbarPane.setVisible(false);
			  }
			  if (toolbarPaneSubmenu != null && toolbarPaneSubmenu.isVisible()) {
				  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).putClientProperty("Otvoren",false);
				  ((JButton)((JPanel)toolbarPaneSubmenu.getGlassPane()).getClientProperty("menuButtonInit")).setSelected(false);
				  toolbarPaneSubmenu.setVisible(false);
			  }
		  }
	  });
	  return button;
  }

  @Deprecated
  public JMenuItem createMenuItem(String aCaption, String aCommand) {
	  JMenuItem item = new JMenuItem(aCaption);
	  item.setFont(fontMeny);
	  item.setActionCommand(aCommand);
	  item.addActionListener(getActionHandler());
	  item.setOpaque(false);
	  item.setBackground(UnosFrame.bojaDugmeta);
	  item.setFont(UnosFrame.fontLabela);
	  return item;
  }

  @Deprecated
  public JMenuItem createMenuItem(String aCaption, String aCommand, String aTabela, String aTitle) {
	  JMenuItem item = new JMenuItem(aCaption);
	  item.setFont(fontMeny);
	  item.setActionCommand(aCommand + "." + aTabela + "." + aTitle);
	  item.addActionListener(getActionHandler());
	  item.setBackground(Procedure.boja_preduzeca);
	  return item;
  }

  @Deprecated
  public JMenuItem createMenuItemHelp(String aCaption, String aCommand) {
	  JMenuItem item = new JMenuItem(aCaption);
	  item.setFont(fontMeny);
	  try
	  {
		  hs = this.getHelpSet(aCommand);
		  hb = hs.createHelpBroker();
		  CSH.setHelpIDString(item,"top");
		  item.addActionListener(new CSH.DisplayHelpFromSource(hb));
	  }
	  catch (RuntimeException e) {
		  System.err.println("kkkkkkkkk");
		  e.printStackTrace();
	  }
	  item.setBackground(Procedure.boja_preduzeca);
	  return item;
  }

  @Deprecated
  public JButton createMenuButton(String aCaption, String aCommand, Icon aIcon, String aText) {
	  JButton button = new JButton(aCaption, aIcon);
	  button.setName(aCaption);
	  button.setActionCommand(aCommand);
	  button.addActionListener(getActionHandler());
	  button.setBackground(UnosFrame.bojaDugmeta);
	  button.setFont(UnosFrame.fontLabela);
	  // Maximum size scales 120 x 52 by Procedure.fw and fh. Example: fw 1.5 and fh 1 give 180 x
	  // 52.
	  button.setMaximumSize(new Dimension((int)(Procedure.fw*120.0), (int)(Procedure.fh*52.0)));
	  button.setToolTipText(aText);
	  return button;
  }

  @Deprecated
  public JButton createMenuButtonHelp(String aCaption, Icon aIcon, String aText) {
	  JButton button = new JButton(aCaption, aIcon);
	  button.setBackground(UnosFrame.bojaDugmeta);
	  button.setFont(UnosFrame.fontLabela);
	  button.setMaximumSize(new Dimension((int)(Procedure.fw*120.0), (int)(Procedure.fh*52.0)));
	  button.setToolTipText(aText);
	  // Relies on hb and hs left by the last help item built; both are null until one has been
	  // made.
	  hb.enableHelpOnButton(button, "top", hs);
	  return button;
  }
  
  public JComponent createProgramMenu() {
		JButton menuItem = null;
	    // A fresh vertical menu is built on every call and stored in programMeny, replacing the
	    // previous one.
	    this.programMeny = createVerticalMeny("Program");
    	this.programMeny.add(createMenuItemTitleLabel("Program", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prog.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
	    
	    // Company change, active users, errors and database archive items are left out in demo
	    // mode and when kor_ovl_apl is 2.
	    if (!Opcije.demo && (Procedure.kor_ovl_apl!=2)) {
	    menuItem=createMenuItemButton(""+Nazivi.Promjena(false)+" preduzeća", "select.company",ImageCache.getIcon("osnova/program_promjenapred_bg.gif"), ImageCache.getIcon("osnova/program_promjenapred_aktivna.gif"));
	    this.programMeny.add(menuItem);
	    }
	    
	   menuItem=createMenuItemButton(""+Nazivi.Promjena(false)+" izgleda", "select.color",ImageCache.getIcon("osnova/program_promjenaboje_bg.gif"), ImageCache.getIcon("osnova/program_promjenaboje_aktivan.gif"));
	    menuItem.setMnemonic(KeyEvent.VK_B);
	    this.programMeny.add(menuItem);
	    if (!Opcije.demo && (Procedure.kor_ovl_apl!=2)){
	    menuItem=createMenuItemButton("Aktivni korisnici", "program.aktivni_korisnici", ImageCache.getIcon("osnova/program_aktivnikorisnici_bg.gif"), ImageCache.getIcon("osnova/program_aktivnikorisnici_aktivni.gif"));
    	menuItem.setMnemonic(KeyEvent.VK_K);
    	this.programMeny.add(menuItem);
	    menuItem=createMenuItemButton("Greške", "program.greske", ImageCache.getIcon("osnova/meni_greske_bg.gif"), ImageCache.getIcon("osnova/meni_greske_aktivna.gif"));
	    menuItem.setMnemonic(KeyEvent.VK_G);
	    this.programMeny.add(menuItem);
	    menuItem=createMenuItemButton("Arhiva baze", "program.arhiva_baze", ImageCache.getIcon("osnova/program_arhivabaze_bg.gif"), ImageCache.getIcon("osnova/program_arhivabaze_aktivna.gif"));
	    menuItem.setMnemonic(KeyEvent.VK_A);
	    this.programMeny.add(menuItem);
	    }
	    
	    // The support item appears only when a specific executable file exists in the working
	    // directory.
	    if (new File("./Tehnicka podrska APP_ID_PLACEHOLDER.exe").exists()) { 
		menuItem = createMenuItemButton("Tehnička podrška  …", "program.podrska", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
		menuItem.setMnemonic(KeyEvent.VK_T);
		this.programMeny.add(menuItem);
	    }
	    menuItem=createMenuItemButton("Zatvori selektovani prozor", "frame.close",ImageCache.getIcon("osnova/program_zatvori_bg.gif"), ImageCache.getIcon("osnova/program_zatvori_aktivna.gif"));
	    // F1 is put under the key "action" in a ComponentInputMap for this item, the map type
	    // Swing requires for the WHEN_IN_FOCUSED_WINDOW condition.
	    InputMap keyMap = new ComponentInputMap(menuItem);
	    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
		  keyMap.put(key, "action");
		  SwingUtilities.replaceUIInputMap(menuItem,JComponent.WHEN_IN_FOCUSED_WINDOW, keyMap);
		  menuItem.setMnemonic(KeyEvent.VK_Z);
	    this.programMeny.add(menuItem);
	    menuItem=createMenuItemButton("Izlaz", "file.exit", ImageCache.getIcon("osnova/program_izlaz_bg.gif"), ImageCache.getIcon("osnova/program_izlaz_aktivan.gif"));
	    menuItem.setMnemonic(KeyEvent.VK_I);
	    this.programMeny.add(menuItem);
	    
	    // Returns the top-strip button that opens the menu just built.
	    return createMenuBarButton(ImageCache.getIcon("osnova/btn_program.png"), ImageCache.getIcon("osnova/btn_program_aktivan.png"), "Program", this.programMeny);
	}
  
  
  /** 
     * Napravi meni mail poruka.
   * @return Meni mail poruke.
   */
  protected JComponent createMailMenu() {
	  	JToolBar menu = createVerticalMeny("Mail");
	    menu.add(createMenuItemTitleLabel("Mail", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_mail.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
	    
	    menu.add(createMenuItemButton("Mail slanje", "mail.mail_slanje",ImageCache.getIcon("osnova/btn_mail_slanje_stavka_bg.gif"), ImageCache.getIcon("osnova/btn_mail_slanje_aktivna_bg.gif")));
	    menu.add(createMenuItemButton("Poslate stavke", "mail.mail_poslato",ImageCache.getIcon("osnova/btn_mail_poslate_stavka_bg.gif"), ImageCache.getIcon("osnova/btn_mail_poslate_aktivna_bg.gif")));
	    // Mail settings appear only for ovlascenje 4 or 99.
	    if (Procedure.ovlascenje==4 || Procedure.ovlascenje==99) menu.add(createMenuItemButton("Mail postavke", "mail.mail_postavke",ImageCache.getIcon("osnova/btn_mail_podesavanje_stavka_bg.gif"), ImageCache.getIcon("osnova/btn_mail_podesavanje_aktivna_bg.gif")));
	    
	    return createMenuBarButton (ImageCache.getIcon("osnova/btn_mail1.png"), ImageCache.getIcon("osnova/btn_mail1_aktivan.png"), "Mail", menu);
  }
  
  public void addFavoritesToMenu(JToolBar aMenu)
  {
	  ArrayList<Object> params = new ArrayList<>();
	  params.add(Procedure.kor_javna);
	  params.add(Opcije.aplikacija);
	  // Favourites of the current user and application, in RBR order; the method does nothing when
	  // there are none.
	  CursorTableModel cursorFavoriti = DataCollector.vratiKursorZa("SELECT NAZIV,COMMAND,ICON,ICON_ROLL FROM favoriti WHERE SIFKOR=? AND APLIKACIJA=? ORDER BY RBR",params);
	  if (cursorFavoriti.isEmpty()) return;
	  
	  // If any favoriti row, of any user, still names a .gif icon, every row is rewritten from
	  // .gif to .png and this user's list is read again.
	  CursorTableModel cursorFavoritiGif = DataCollector.vratiKursorZa("SELECT ICON,ICON_ROLL FROM favoriti WHERE ICON LIKE '%.gif' OR  ICON_ROLL  LIKE '%.gif' LIMIT 1",null);
	  if (!cursorFavoritiGif.isEmpty())
	  {
		  DataDoCode.izvrsiKod("UPDATE favoriti SET ICON=REPLACE(ICON,'.gif','.png'),ICON_ROLL=REPLACE(ICON_ROLL,'.gif','.png') ");
		  cursorFavoriti = DataCollector.vratiKursorZa("SELECT NAZIV,COMMAND,ICON,ICON_ROLL FROM favoriti WHERE SIFKOR=? AND APLIKACIJA=? ORDER BY RBR",params);
	  }
	  //Prikaži izabrane opcije
	  int sirinaInfoPanela = (int)SwingUtil.createJLabelShadow(Procedure.naziv_preduzeca+" - "+Procedure.godina_preduzeca+" ", 12, Color.white, 1, Color.black).getPreferredSize().getWidth();
	  int sirinaSlicica = 149;
	  int ukupnaSirinaZaMeni = topPanel.getWidth() - sirinaInfoPanela - sirinaSlicica;
	  
	  // Every favourite is assumed as wide as the first component of menuBar, so the bar must
	  // already hold one; the current count plus 2 counts as used.
	  int pojedinacnaSirina = menuBar.getComponent(0).getWidth();
	  int brojKomponenti = aMenu.getComponentCount()+2;
	  int zauzetaSirina = pojedinacnaSirina * brojKomponenti;
	  
	  int ubaceniFavoriti = 0;
	  for (int i = 0; i < cursorFavoriti.getRowCount(); i++)
	  {
		  // A separator goes before the first favourite even when none fits, and its width is not
		  // counted.
		  if (i==0) aMenu.add(createMenuBarButton(".", null, ImageCache.getIcon("osnova/separator.gif"), ImageCache.getIcon("osnova/separator.gif"), 0, 0));   
		  // Example: budget 1001, width 70, 3 components gives 350 used; favourites are added
		  // while used is below 1001, so 10 fit (350 to 980) before 1050 stops the loop.
		  if (zauzetaSirina >= ukupnaSirinaZaMeni)
		  {
			  // Jumping i to the row count ends the loop once the width is used up.
			  i = cursorFavoriti.getRowCount();
		  }
		  else
		  {
			  aMenu.add(createMenuBarButton(cursorFavoriti.getStringAtCol(i,"NAZIV"), cursorFavoriti.getStringAtCol(i,"COMMAND"), ImageCache.getIcon(cursorFavoriti.getStringAtCol(i,"ICON")), ImageCache.getIcon(cursorFavoriti.getStringAtCol(i,"ICON_ROLL")),0,0));
			  ubaceniFavoriti++;
			  zauzetaSirina += pojedinacnaSirina;
		  }
	  }
	  
	    //Favoriti koji ne stanu u meni idu u podmeni "Odabrani"
	    if (ubaceniFavoriti < cursorFavoriti.getRowCount())
	    {
	    	JToolBar menu = createVerticalMeny("Odabrani");
	    	menu.add(createMenuItemTitleLabel("Odabrani", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_favoriti.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		    
		    for (int i = ubaceniFavoriti; i < cursorFavoriti.getRowCount(); i++)
		    {
		    	menu.add(createMenuItemButton(cursorFavoriti.getStringAtCol(i,"NAZIV"), cursorFavoriti.getStringAtCol(i,"COMMAND"), ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		    }
		    
		  aMenu.add(createMenuBarButton(ImageCache.getIcon("osnova/vise1.gif"), ImageCache.getIcon("osnova/vise2.gif"), ".", menu));  
	    }
  }
  
  public void addToTaskbar(JButton aButton,boolean aFromTaskbarSubMeny)
  {
	    // Buttons may use the top panel's width minus 35 px; the used width is the sum of the
	    // JButtons already in the taskbar, the "..." button included.
	    int ukupnaSirinaZaMeni = topPanel.getWidth() - 35;
		  int zauzetaSirina = 0;
		  for (int i = getTaskBar().getComponents().length - 1; i >= 0; i--)
	      {
	        if (getTaskBar().getComponent(i) instanceof JButton) zauzetaSirina+=((JButton)getTaskBar().getComponent(i)).getWidth();
	      }
	  
	  SystemOut.println("ukupnaSirinaZaMeni---"+ukupnaSirinaZaMeni);
	  SystemOut.println("zauzetaSirina---"+zauzetaSirina);
	  SystemOut.println("aButton.getWidth()---"+aButton.getPreferredSize().width);
	  
		  // Overflow when the new preferred width does not fit. Example: budget 1000, used 940,
		  // new 80 gives 1020, so the button goes to the overflow menu.
		  if (ukupnaSirinaZaMeni < zauzetaSirina+aButton.getPreferredSize().width) 
		  {
			  // A button coming back from the overflow menu is put at its top so the order is
			  // kept; a new one goes at the end.
			  if (aFromTaskbarSubMeny) 
				  getTaskBarSubMeny().add(aButton,0);
			  else
				  getTaskBarSubMeny().add(aButton);
			  SystemOut.println("getTaskBarMeny().getComponentCount()---"+getTaskBarSubMeny().getComponentCount());
			  // With more than one overflow item the dialog already exists and is only resized,
			  // moved to the bottom right and scrolled to the end.
			  if (getTaskBarSubMeny().getComponentCount()>1){
				  setComponentSize(taskBarPaneSubmenuDialog,getTaskBarSubMeny(),20,0,0,getDesktop().getHeight());
				  setLocationBottomRight(taskBarPaneSubmenuDialog);
				  UnosFrame.makeComponentEndVisible(getTaskBarSubMeny());
			  }
			  else
			  {
				  // First overflow: a "..." button is added to the taskbar and the dialog built
				  // around the overflow menu.
				  JButton btnMore= new JButton("  ...  |");
				  btnMore.setVerticalTextPosition(SwingConstants.CENTER);
				  btnMore.setHorizontalTextPosition(SwingConstants.CENTER);
				  btnMore.setForeground(Color.WHITE);
				  btnMore.setFont(new Font("SansSerif", Font.PLAIN, 11));
				  btnMore.setOpaque(false);	    	 
				  btnMore.setMargin(new Insets(0, 0, 0, 0));
				  btnMore.setIconTextGap(-2);
				  btnMore.setBorderPainted(false);
				  SystemOut.println("btnMore-getWidth--"+btnMore.getPreferredSize().width);
				  getTaskBar().add(btnMore);
				  taskBarPaneSubmenuDialog = new JDialog(getMainFrame());
				  setComponentSize(taskBarPaneSubmenuDialog,getTaskBarSubMeny(),20,0,0,getDesktop().getHeight());
				  setLocationBottomRight(taskBarPaneSubmenuDialog);
				  taskBarPaneSubmenuDialog.setModal(false);
				  taskBarPaneSubmenuDialog.setUndecorated(true);
				  taskBarPaneSubmenuDialog.setFocusable(true);
				  taskBarPaneSubmenuDialog.setFocusTraversalPolicyProvider(true);
				  taskBarPaneSubmenuDialog.add(SwingUtil.wrapInScrollPane(getTaskBarSubMeny(),false,false));
				  btnMore.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							// A click toggles the dialog; the title "Otvoren-akcija" marks it as
							// opened by click, so leaving the button does not close it.
							taskBarPaneSubmenuDialog.setVisible(!taskBarPaneSubmenuDialog.isVisible());
							taskBarPaneSubmenuDialog.setTitle(taskBarPaneSubmenuDialog.isVisible()?"Otvoren-akcija":"Zatvoren");
						}
				  });
				  btnMore.addMouseListener(new java.awt.event.MouseListener() {

					@Override
					public void mouseReleased(MouseEvent e) {
					}

					@Override
					public void mousePressed(MouseEvent e) {
					}
					
					@Override
					public void mouseExited(MouseEvent e) {
						// Leaving the button closes the dialog only when hovering opened it,
						// marked by the title "Otvoren-pregled".
						if (taskBarPaneSubmenuDialog.getTitle().equals("Otvoren-pregled")){
							taskBarPaneSubmenuDialog.setVisible(false);
							taskBarPaneSubmenuDialog.setTitle("Zatvoren");
						}
						
					}
					
					@Override
					public void mouseEntered(MouseEvent e) {
						// Hovering opens a closed dialog in the hover state, which the next mouse
						// exit undoes.
						if (!taskBarPaneSubmenuDialog.isVisible()){
							taskBarPaneSubmenuDialog.setVisible(true);
							taskBarPaneSubmenuDialog.setTitle("Otvoren-pregled");
						}
						
					}
					
					@Override
					public void mouseClicked(MouseEvent e) {
						
					}
				  });
			  }

		  }
		  else 
		  {
			  //Dugme "..." ostaje posljednje u taskbaru
			  if (getTaskBarSubMeny().getComponentCount()>0)
				  getTaskBar().add(aButton,getTaskBar().getComponentCount()-1);
			  else
				  getTaskBar().add(aButton);
			  
		  }
  }
  
  public void removeFromTaskbar(JButton aButton)
  {
	  SystemOut.println("removeFromTaskbar--"+aButton.getText());
	  // A button found in the overflow menu is removed there, the dialog resized and moved, and
	  // "..." taken off the taskbar when the menu empties.
	  if (getTaskBarSubMeny().getComponentCount()>0){
		  for (int i = getTaskBarSubMeny().getComponents().length - 1; i >= 0; i--){
			  if (getTaskBarSubMeny().getComponent(i).equals((Component)aButton)){ 
				  getTaskBarSubMeny().remove(aButton);
				  getTaskBarSubMeny().repaint();
				  setComponentSize(taskBarPaneSubmenuDialog,getTaskBarSubMeny(),20,0,0,getDesktop().getHeight());
				  setLocationBottomRight(taskBarPaneSubmenuDialog);
				  UnosFrame.makeComponentEndVisible(getTaskBarSubMeny());
				  if (getTaskBarSubMeny().getComponentCount()==0){
					  // The last taskbar component is the "..." button, so removing it here clears
					  // the marker of overflow.
					  getTaskBar().remove(getTaskBar().getComponentCount()-1);
					  getTaskBar().repaint();
				  }
				  SystemOut.println("removeFromTaskbar2--"+aButton.getText());
				  return;
			  }
		  }
	  }
	  SystemOut.println("removeFromTaskbar3--"+aButton.getText());
	  // A button on the taskbar frees room, so the first overflow item is moved back through
	  // addToTaskbar with aFromTaskbarSubMeny true.
	  getTaskBar().remove(aButton);
	  if (getTaskBarSubMeny().getComponentCount()>0){
		  JButton button = (JButton)getTaskBarSubMeny().getComponent(0);
		  getTaskBarSubMeny().remove(0);
		  getTaskBarSubMeny().repaint();
		  setComponentSize(taskBarPaneSubmenuDialog,getTaskBarSubMeny(),20,0,0,getDesktop().getHeight());
		  setLocationBottomRight(taskBarPaneSubmenuDialog);
		  UnosFrame.makeComponentEndVisible(getTaskBarSubMeny());
		  // "..." is removed before the move when the overflow menu empties, so addToTaskbar
		  // appends the moved button at the end instead of before "...".
		  if (getTaskBarSubMeny().getComponentCount()==0){
			  getTaskBar().remove(getTaskBar().getComponentCount()-1);
			  getTaskBar().repaint();
		  }
		  // If the moved button still does not fit, addToTaskbar puts it back at the top of the
		  // overflow menu.
		  addToTaskbar(button,true);
	  }
	  getTaskBar().repaint();
 }
  
  /**Postavi veličinu komponente prema željenoj veličini izvorne komponente.*/
 public void setComponentSize(Component aComponent,Component aFromJComponent)
 {
	  // Copies the source's preferred size as both the preferred and the current size of the
	  // target.
	  aComponent.setPreferredSize(aFromJComponent.getPreferredSize());
	  aComponent.setSize(aFromJComponent.getPreferredSize().width,aFromJComponent.getPreferredSize().height);
 }
 public void setComponentSize(Component aComponent,Component aFromJComponent,int aAddWidth,int aAddHeight,int aMaxWidth,int aMaxHeight)
 {
	  // Size is the source's preferred size plus the additions, each capped by its maximum when
	  // that maximum is above 0. Example: preferred 300x900, add 0 and 2, max height 700 gives
	  // 300x700; max 0 leaves 300x902.
	  aComponent.setSize(Math.min((aFromJComponent.getPreferredSize().width+aAddWidth),aMaxWidth<=0?aFromJComponent.getPreferredSize().width+aAddWidth:aMaxWidth),Math.min(aFromJComponent.getPreferredSize().height+aAddHeight,aMaxHeight<=0?aFromJComponent.getPreferredSize().height+aAddHeight:aMaxHeight));
 }
 public void setLocationBottomRight(JDialog aDialog)
 {
	// Veličina desktopa i glavnog prozora
	Dimension containerSize = getDesktop().getSize();
	Dimension ownerSize = getMainFrame().getSize();
	// The differences of frame and desktop sizes cancel out below, so x is desktop width + desktop
	// x - dialog width and y is desktop height + desktop y + 23 - dialog height.
	int virtualWidth = ownerSize.width-containerSize.width;
	int virtualHieght = ownerSize.height-containerSize.height;
	Dimension frameSize = aDialog.getSize();
	  // Example: desktop at (0, 90) sized 1920x900 with a 250x300 dialog gives (1670, 713), in
	  // screen coordinates.
	  aDialog.setLocation(ownerSize.width-virtualWidth+getDesktop().getLocation().x-frameSize.width, ownerSize.height-virtualHieght+getDesktop().getLocation().y+23-frameSize.height);
 }
  
  /** 
     * Prikaži fajl na desktopu.
   * @param aFile Prikazivani fajl.
  */  
  public void showFile(File aFile)
  {
	            	  // SwingUtil decides how the file is shown on this desktop.
	            	  SwingUtil.addFileToDesktop(aFile, getDesktop());
	}
  /** 
    * Otvori fajl u adekvatnoj aplikaciji.
  * @param aFile Fajl koji se otvara
 */  
 public void openFile(File aFile)
 {
	 SwingUtil.openFileToDesktop(aFile);
 }
  
    /** 
       * Prikazi formu na desktop-u. 
     * @param aFrame Forma koja se prikazuje. 
     */
  public void showFrame(JInternalFrame aFrame)
  {
      // Non-modal form; the application is not blocked after it opens.
      showFrame(aFrame, false);
  }
  
    public void showFrameNalog(int aVrsta, int aNalog, int aRed) {

  }
  
  /** 
     * Prikazi formu na desktop-u. 
   * @param aFrame Forma koja se prikazuje.
   * @param aModal Ako je true, aplikacija se blokira i druge forme se ne mogu otvarati.
   */
  public void showFrame(JInternalFrame aFrame, boolean aModal)
  {
    // While the application is blocked no new form opens through this method.
    if (isBlokirajAplikaciju()==true) return;
    // If a menu command opened this form, a favoriti row is inserted with the application, form
    // class name and command; "frame.close" is never recorded.
    if (ActionHandler.LAST_COMMAND != null && !ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close") && Procedure.programPokrenut )
   {
      String form = aFrame.getClass().getName();
      // Forms whose class name ends in RegistarUniverzalni add the last command segment. Example:
      // command "registar.artikli.Artikli" gives "...RegistarUniverzalni.Artikli".
      if (form.endsWith("RegistarUniverzalni")) 
    	  form+="."+ActionHandler.LAST_COMMAND.substring(ActionHandler.LAST_COMMAND.lastIndexOf(".")+1);    	  
      UnosFrame.dodajUslov("APLIKACIJA", Opcije.aplikacija);
      UnosFrame.dodajUslov("FORM",form);
      UnosFrame.dodajUpis("COMMAND",ActionHandler.LAST_COMMAND);
      UnosFrame.insertTab("favoriti");
   }
    // Cleared so the same command is not recorded again by a later showFrame.
    ActionHandler.LAST_COMMAND = null;
   if (Opcije.specijalniEfekti){
 	  Dimension frameSize = aFrame.getSize();
   	  final int frameWidth = frameSize.width;
   	  final int frameHeight = frameSize.height;
	   	  // With special effects the form starts at 75% of its size and a 1 ms Timer grows it
	   	  // through openFrame.
	   	  aFrame.setSize(Math.round((float) frameWidth * 0.75f), Math.round((float) frameHeight * 0.75f));
	   	  final Timer timerOpenFrame = new Timer(1, null);
	   	ActionListener postaviFrame = new ActionListener() {
	   		public void actionPerformed(ActionEvent e) {
	            openFrame(aFrame,frameWidth,frameHeight,timerOpenFrame);
	   	        }
	    };
	   	timerOpenFrame.addActionListener(postaviFrame);
	   	timerOpenFrame.start();
	    }
       // The form is centred and added at its current size; the Timer then enlarges it on later
       // ticks.
       SwingUtil.centerInContainer(aFrame, getDesktop());
       SwingUtil.addFrameToDesktop(aFrame, getDesktop());
       // Blocks later forms when aModal is true; the block stays until
       // setBlokirajAplikaciju(false) is called.
       setBlokirajAplikaciju(aModal);
  }
  
   private void openSubmenu(JDialog aMenu,int aFrameWidth,int aFrameHeight,Timer aTimerSubmenu)
   {  
	   Dimension frameSize = aMenu.getSize();
	   int frameWidth = frameSize.width;
	   int frameHeight = frameSize.height;
	   // Each tick moves the height one step up the ladder 50, 60, 65, 70, 75, 80, 85, 90, 95
	   // percent of the target and then to full size, which also stops the timer. Example: target
	   // 600 starting at 300 goes 360, 390, 420, 450, 480, 510, 540, 570, 600.
	   if (frameHeight == 1)
           {  
	         aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.5f));
           }
           else
           {
               if (frameHeight == Math.round((float) aFrameHeight * 0.5f))
               {  
            	   aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.6f));
               }
               else
               {
                   if (frameHeight == Math.round((float) aFrameHeight * 0.6f))
                   {  
                 	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.65f));
                   }    
                   else
                   {      	   
	     		       if (frameHeight == Math.round((float) aFrameHeight * 0.65f))
	                   {  
	                 	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.7f));
	                   }    
	                   else
	                   {      	   
				   		    if (frameHeight == Math.round((float) aFrameHeight * 0.7f))
				               {  
				            	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.75f));
				               }    
				               else
				               {      	   
				   	   		    if (frameHeight == Math.round((float) aFrameHeight * 0.75f))
				   	               {  
				   	            	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.8f));
				   	               }    
				   	               else
				   	               {      	   
				   		   		    if (frameHeight == Math.round((float) aFrameHeight * 0.8f))
				   		               {  
				   		            	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.85f));
				   		               }    
				   		               else
				   		               {      	   
					   		   		    if (frameHeight == Math.round((float) aFrameHeight * 0.85f))
					   		               {  
					   		            	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.9f));
					   		               }    
					   		               else
					   		               {      	   
						   		   		    if (frameHeight == Math.round((float) aFrameHeight * 0.9f))
						   		               {  
						   		            	aMenu.setSize(frameWidth, Math.round((float) aFrameHeight * 0.95f));
						   		               }    
						   		               else
						   		               {   
						   		            	 // A height matching no step, such as one changed by
						   		            	 // the user, also jumps straight to full size; when
						   		            	 // two steps round to the same height the first match
						   		            	 // wins.
						   		            	 aMenu.setSize(aFrameWidth, aFrameHeight);
						   		                 aTimerSubmenu.stop();
						   		               }      	   
					   		               }      	   
				   		               }      	   
				   	               }      	   
				               }
	                   }
                   }
               }
           }
	 }
   
   public void openFrame(JInternalFrame aFrame,int aFrameWidth,int aFrameHeight,Timer aTimerOpenFrame)
   {  
	   Dimension frameSize = aFrame.getSize();
	   int frameWidth = frameSize.width;
	   int frameHeight = frameSize.height;
	   // Same ladder as openSubmenu for both width and height, recentring after each step.
	   // Example: 800x600 starting at 75% goes 640x480, 680x510, 720x540, 760x570, then 800x600
	   // and the timer stops.
	   if (frameWidth == 1 && frameHeight == 1)
           {  
	         aFrame.setSize(Math.round((float) aFrameWidth * 0.5f), Math.round((float) aFrameHeight * 0.5f));
	         SwingUtil.centerInContainer(aFrame, getDesktop());
           }
           else
           {
               if (frameWidth == Math.round((float) aFrameWidth * 0.5f) && frameHeight == Math.round((float) aFrameHeight * 0.5f))
               {  
            	 aFrame.setSize(Math.round((float) aFrameWidth * 0.6f), Math.round((float) aFrameHeight * 0.6f));
            	 SwingUtil.centerInContainer(aFrame, getDesktop());
               }
               else
               {
                   if (frameWidth == Math.round((float) aFrameWidth * 0.6f) && frameHeight == Math.round((float) aFrameHeight * 0.6f))
                   {  
                	 aFrame.setSize(Math.round((float) aFrameWidth * 0.65f), Math.round((float) aFrameHeight * 0.65f));
                	 SwingUtil.centerInContainer(aFrame, getDesktop());
                   }    
                   else
                   {      	   
	     		       if (frameWidth == Math.round((float) aFrameWidth * 0.65f) && frameHeight == Math.round((float) aFrameHeight * 0.65f))
	                   {  
	                	 aFrame.setSize(Math.round((float) aFrameWidth * 0.7f), Math.round((float) aFrameHeight * 0.7f));
	                	 SwingUtil.centerInContainer(aFrame, getDesktop());
	                   }    
	                   else
	                   {      	   
				   		    if (frameWidth == Math.round((float) aFrameWidth * 0.7f) && frameHeight == Math.round((float) aFrameHeight * 0.7f))
				               {  
				            	 aFrame.setSize(Math.round((float) aFrameWidth * 0.75f), Math.round((float) aFrameHeight * 0.75f));
				            	 SwingUtil.centerInContainer(aFrame, getDesktop());
				               }    
				               else
				               {      	   
				   	   		    if (frameWidth == Math.round((float) aFrameWidth * 0.75f) && frameHeight == Math.round((float) aFrameHeight * 0.75f))
				   	               {  
				   	            	 aFrame.setSize(Math.round((float) aFrameWidth * 0.8f), Math.round((float) aFrameHeight * 0.8f));
				   	            	 SwingUtil.centerInContainer(aFrame, getDesktop());
				   	               }    
				   	               else
				   	               {      	   
				   		   		    if (frameWidth == Math.round((float) aFrameWidth * 0.8f) && frameHeight == Math.round((float) aFrameHeight * 0.8f))
				   		               {  
				   		            	 aFrame.setSize(Math.round((float) aFrameWidth * 0.85f), Math.round((float) aFrameHeight * 0.85f));
				   		            	 SwingUtil.centerInContainer(aFrame, getDesktop());
				   		               }    
				   		               else
				   		               {      	   
					   		   		    if (frameWidth == Math.round((float) aFrameWidth * 0.85f) && frameHeight == Math.round((float) aFrameHeight * 0.85f))
					   		               {  
					   		            	 aFrame.setSize(Math.round((float) aFrameWidth * 0.9f), Math.round((float) aFrameHeight * 0.9f));
					   		            	 SwingUtil.centerInContainer(aFrame, getDesktop());
					   		               }    
					   		               else
					   		               {      	   
						   		   		    if (frameWidth == Math.round((float) aFrameWidth * 0.9f) && frameHeight == Math.round((float) aFrameHeight * 0.9f))
						   		               {  
						   		            	 aFrame.setSize(Math.round((float) aFrameWidth * 0.95f), Math.round((float) aFrameHeight * 0.95f));
						   		            	 SwingUtil.centerInContainer(aFrame, getDesktop());
						   		               }    
						   		               else
						   		               {      	   
						   		            	 aFrame.setSize(aFrameWidth, aFrameHeight);
						   		                 SwingUtil.centerInContainer(aFrame, getDesktop());
						   		                 aTimerOpenFrame.stop();
						   		               }      	   
					   		               }      	   
				   		               }      	   
				   	               }      	   
				               }
	                   }
                   }
               }
           }
	 }
  
  /** 
     * Prikazi formu na desktop-u na odredjenu poziciju. 
   * @param aFrame Forma koja se prikazuje.
   * @param aPozicija Pozicija na koju treba prikazati formu.
   */
  public void showFrame(JInternalFrame aFrame, int aPozicija)
  {
      // Positioned variants neither check the block nor record favourites; they only clear
      // LAST_COMMAND.
      SwingUtil.addToContainer(aFrame, getDesktop(), aPozicija);
      SwingUtil.addFrameToDesktop(aFrame, getDesktop());
      ActionHandler.LAST_COMMAND = null;
 }
  /** 
     * Prikazi formu na desktop-u ispred ostalih na odredjenu poziciju. 
   * @param aFrame Forma koja se prikazuje.
   * @param aPozicija Pozicija na koju treba prikazati formu.
   */
  public void showFrameFront(JInternalFrame aFrame, int aPozicija)
  {
	  	  // Front variants respect the block, place the form, bring it in front of the others and
	  	  // clear LAST_COMMAND.
	  	  if (isBlokirajAplikaciju()==true) return;
	      SwingUtil.addToContainer(aFrame, getDesktop(), aPozicija);
	      SwingUtil.addFrameToDesktopFront(aFrame, getDesktop());
	      ActionHandler.LAST_COMMAND = null;
  }
  /** 
     * Prikazi formu na desktop-u ispred ostalih na odredjenu poziciju. 
   * @param aFrame Forma koja se prikazuje.
   * @param aPozicija Pozicija na koju treba prikazati formu.
   * @param aModal Ako je true, aplikacija se blokira.
   */
  public void showFrameFront(JInternalFrame aFrame, int aPozicija, boolean aModal)
  {
	  	  if (isBlokirajAplikaciju()==true) return;
	      SwingUtil.addToContainer(aFrame, getDesktop(), aPozicija);
	      SwingUtil.addFrameToDesktopFront(aFrame, getDesktop());
	      ActionHandler.LAST_COMMAND = null;
	      // A modal front form blocks later forms in the same way as the modal showFrame.
	      setBlokirajAplikaciju(aModal);
  }
  
  /** 
     * Prikazi formu na desktop-u na odredjenu poziciju. 
   * @param aFrame Forma koja se prikazuje.
   * @param aPozicijaW X koordinata forme.
     * @param aPozicijaH Y koordinata forme.
   */
  public void showFrame(JInternalFrame aFrame, int aPozicijaW, int aPozicijaH)
  {
      // Places the form at the given x and y on the desktop before adding it.
      SwingUtil.addToContainer(aFrame, getDesktop(), aPozicijaW, aPozicijaH);
      SwingUtil.addFrameToDesktop(aFrame, getDesktop());
      ActionHandler.LAST_COMMAND = null;
  }
  public void showFrame(JInternalFrame aFrame, double aPozicijaW, double aPozicijaH)
  {
      // Same as the int version, with double positions passed to SwingUtil.
      SwingUtil.addToContainer(aFrame, getDesktop(), aPozicijaW, aPozicijaH);
      SwingUtil.addFrameToDesktop(aFrame, getDesktop());
      ActionHandler.LAST_COMMAND = null;
  }
  
    /** 
       * Aktiviraj formu. 
     * @param aFrame Forma koja se aktivira.
     */
  public void activateFrame(JInternalFrame aFrame)
  {
      try {
        // A form may refuse selection through a vetoable listener; the veto is only printed.
        aFrame.setSelected(true);
      } catch (PropertyVetoException e) {
          e.printStackTrace();
      }
  }
  
  /** 
     * Zatvori selektovanu formu. 
   * @param aFrame Forma koja se zatvara.
   */
  public void closeSelectedFrame(JInternalFrame aFrame)
  {
      // Disposing removes the form from the desktop; canQuit does the same for all open forms.
      aFrame.dispose();
  }
  
  /** 
     * Pronadji HelpSet za zadati fajl. Ako ga ne nadje, ispise poruku na konzolu.  
   * @param helpsetfile Putanja za pronalazak helpseta.
     * @return HelpSet objekat pronadjen ako postoji.
   */
  public HelpSet getHelpSet(String helpsetfile) {
       HelpSet hs = null;
       // Help sets are searched with the class loader of the runtime class, so a subclass finds
       // those on its own class path.
       ClassLoader cl = this.getClass().getClassLoader();
       try {
           URL hsURL = HelpSet.findHelpSet(cl, helpsetfile);
           hs = new HelpSet(null, hsURL);
          }
       catch (Exception ee) {
           // Print info to console
           SystemOut.println("HelpSet: " + ee.getMessage());
           SystemOut.println("HelpSet: " + helpsetfile +" not found");
       }
       // Returns null after the two console lines when the help set cannot be found or loaded.
       return hs;
  }
  /**
   * Static, shared by every instance; each help item built overwrites both fields.
   */
  static HelpSet hs;
  static HelpBroker hb;
  /**
   * Vrati true ako aplikacija treba biti blokirana
   */
  public boolean isBlokirajAplikaciju()
  {
       return this.blokirajAplikaciju;
  }
  
  /**
   * Setuj da li aplikacija treba biti blokirana
   * @param blokirajAplikaciju - ako je true onda je blokirana aplikacija, u protivnom nije
   */
  public void setBlokirajAplikaciju(boolean blokirajAplikaciju)
  {
       this.blokirajAplikaciju = blokirajAplikaciju;
  }
  /**
   * Set by the modal showFrame and showFrameFront; while true those methods and the plain front
   * variant return without showing anything, while the positioned showFrame overloads ignore it.
   */
  private boolean blokirajAplikaciju = false;
}
