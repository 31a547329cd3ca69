/*
 * Supplies an abstract JInternalFrame base for frames that read, write and delete records and show
 * them in up to four JTables. Each constructor stores its arguments, runs the subclass's initFrame
 * and layoutFrame, then wires frame events and an Escape binding that sends "frame.close" to the
 * ActionHandler. Static factories build panels, buttons and tables from shared static colours and
 * fonts, which postaviBoje and postaviFontove recompute. Database calls share four static
 * field/value lists: clear them, fill them with dodajUslov and dodajUpis, then call one DataLink
 * wrapper such as insertTab or readTab. Table input, the save, delete and print buttons and frame
 * events reach subclasses through overridable hooks.
 */
package com.pellevex.basetools.ui;

import com.borland.jbcl.layout.XYLayout;
import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.DataLink;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.db.ServerHostConnection;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CheckBoxRenderer;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DateEditor;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.table.IntegerEditor;
import com.pellevex.basetools.table.PanelRenderer;
import com.pellevex.basetools.table.StringEditor;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.AccessController;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public abstract class UnosFrame extends JInternalFrame implements IUnosFrame,
		IBlokZaUnosPodataka, ActionListener {
	private static final long serialVersionUID = -5510901801177836028L;
	/**
	 * Static, so every constructor overwrites it. The Escape actions, the taskbar button code,
	 * onActivate and dispose in every open frame all use whichever Application was passed to the
	 * most recently built frame.
	 */
	public static Application application;
	protected JTable tblSpisak = null;
	protected JTable tblSpisak1 = null;
	protected JTable tblSpisak2 = null;
	protected JTable tblSpisak3 = null;
	/**
	 * One shared listener instance, added by most createButton overloads. A button that gains
	 * focus turns red through gotFocus and returns to bojaNatpisaDugmeta through lostFocus.
	 * Buttons styled with setFocusable(false) in the Opcije.izgled == 1 branch never receive
	 * focus, so this colouring never reaches them.
	 */
	private FocusAdapter bojaNaFokusu = new FocusAdapter() {

		public void focusGained(FocusEvent aEvent) {
			gotFocus(aEvent.getComponent());
			super.focusGained(aEvent);
		}

		public void focusLost(FocusEvent aEvent) {
			lostFocus(aEvent.getComponent());
			super.focusLost(aEvent);
		}
	};
	public static Potvrda potvrda = new Potvrda();
	/**
	 * Static and shared by every frame and every static caller. Entry i of paramsUslovPolje pairs
	 * with entry i of paramsUslovVrijednost, and the same holds for the two write lists.
	 * dodajUslov and dodajUpis add to both lists of a pair together, so going through them keeps
	 * the indexes aligned for DataLink.
	 */
	public static ArrayList<String> paramsUslovPolje = new ArrayList<String>();
	protected boolean slogPronadjen = false;
	public static ArrayList<Object> paramsUslovVrijednost = new ArrayList<Object>();
	public static ArrayList<String> paramsUpisPolje = new ArrayList<String>();
	public static ArrayList<Object> paramsUpisVrijednost = new ArrayList<Object>();
	/**
	 * These colours start with the same values postaviBoje sets for theme 0. postaviBoje later
	 * replaces the static references, and panels and buttons read them only when they are created,
	 * so components built earlier keep their old colours.
	 */
	public static Color pozadina = Color.white;
	public static Color bojaReadOnlyPolja = Color.white;
	public static final int CENTER = 0;
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT = 4;
	public static Color bojaLabela = Color.black;
	/**
	 * The only instance colour here; the rest of the palette is static and shared by all frames.
	 */
	Color bojaUpozorenja = new Color(238, 76, 49);
	public static Color bojaDugmeta = new Color(240, 240, 240);
	public static Color bojaNatpisaDugmeta = new Color(0, 0, 160);
	/**
	 * Background for every table made by createTable. postaviBoje never changes it, so tables keep
	 * this colour under every theme.
	 */
	public static Color bojaMreze = new Color(204, 255, 255);
	/**
	 * Sizes are computed once, when the class loads. A Procedure.fh of 1.5 gives max((int) 18.0,
	 * 10) = 18 points, and 0.7 gives 8, which the floor raises to 10. postaviFontove later gives
	 * all three fonts one common size and style.
	 */
	public static Font fontLabela = new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 12), 10));
	public static Font fontRadioButtona = new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 10));
	public static Font fontPolja = new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 12), 10));
	protected JLabel lNaziv;
	/**
	 * postaviBoje sets this to the theme number it applied, 0 to 5. Any other stored value leaves
	 * it at the previous theme.
	 */
	public static int opcijaBoja = 0;
	/**
	 * Instance defaults that several constructors overwrite before calling initFrame and
	 * layoutFrame. Those calls run inside the superclass constructor, so subclass layout code sees
	 * the constructor's values here, but any field initializers declared in the subclass have not
	 * run yet.
	 */
	protected int mrezaW = 650;
	protected int mrezaH = 290;
	protected int mrezaWReg = 500;
	protected int mrezaHReg = 250;
	protected int mrezaHPromet = 250;
	/**
	 * brMrezaW and procenatPrvaMrezaW stay 0 unless one of the constructors that take aBrMreza
	 * first sets them.
	 */
	protected int brMrezaW = 0;
	protected double procenatPrvaMrezaW = 0;
	/**
	 * Static: the constructors that take aProcenatSirinePolja set it before layout and put it back
	 * to 1.0 afterwards, so the factor only affects components built during that one construction.
	 */
	public static double procenatSirinePolja = 1;
	/**
	 * These flags are only stored by constructors for subclasses to read during initFrame and
	 * layoutFrame; nothing in this class reads them.
	 */
	protected boolean pomoc = false;
	protected boolean pomocStrelice = true;
	protected boolean panelEast = false;
	protected boolean tableObjectRender = true;
	/**
	 * Set through setOwnerDialog. When it is non-null, onActivate does not dispose the frame while
	 * the application is blocked, and dispose unblocks the application and closes this dialog.
	 */
	protected DialogWithFrame dialogOwner = null;
	/**
	 * Every constructor follows the same order: clear a leftover "frame.close", assign its own
	 * fields, run initFrame, layoutFrame and bindEvents, then set the frame flags, the icon and
	 * the Escape binding. The overloads differ only in which fields they assign before initFrame,
	 * so any field that layout code depends on must be assigned before initFrame.
	 */
	public UnosFrame(Application aApp) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		initFrame();
		layoutFrame();
		bindEvents();
		// With closable false there is no title-bar close button. Closing goes through Escape or
		// the action handler, while iconify stays on so that toggleState can minimise and restore
		// the frame from its taskbar button.
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		SwingUtil.setAppIconImage(this);

		final UnosFrame unosFrame = this;
		// The binding is in the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape fires from any
		// focused component inside this frame. The action reads the static application field when
		// the key is pressed, not when the binding was made.
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Set only by the (Application, String) constructor, before initFrame; it stays empty for
	 * every other overload.
	 */
	protected String tabela = "";
	/**
	 * Static. onActivate stores the active frame's title here, and dodajUslov and dodajUpis write
	 * it into the error row they log for a duplicate field.
	 */
	private static String naslovForma = "";
	/**
	 * Static. A frame built without an ImageIcon still sees the image from the last frame that
	 * passed one.
	 */
	public static ImageIcon slika = null;

	/**
	 * Same sequence as the first constructor, except that tabela is assigned before initFrame so
	 * that subclass setup can use it.
	 */
	public UnosFrame(Application aApp, String aTabela) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		tabela = aTabela;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * The image is stored in the static slika before initFrame, so it replaces the image for every
	 * frame, not just this one.
	 */
	public UnosFrame(Application aApp, ImageIcon aSlika) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		slika = aSlika;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Overrides the 650 x 290 defaults of mrezaW and mrezaH before layout.
	 */
	public UnosFrame(Application aApp, int aMrezaW, int aMrezaH) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaW = aMrezaW;
		mrezaH = aMrezaH;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * aNekiFrame decides which pair receives the sizes. "RegistarFrame", in any case, fills
	 * mrezaWReg and mrezaHReg; any other string fills mrezaW and mrezaH. A null aNekiFrame throws
	 * NullPointerException at equalsIgnoreCase before anything is built.
	 */
	public UnosFrame(Application aApp, int aMrezaW, int aMrezaH, String aNekiFrame) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		if (aNekiFrame.equalsIgnoreCase("RegistarFrame")) {
			mrezaWReg = aMrezaW;
			mrezaHReg = aMrezaH;
		} else {
			mrezaW = aMrezaW;
			mrezaH = aMrezaH;
		}
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	
	/**
	 * Same choice of size pair as the overload above, and it also sets tableObjectRender before
	 * layout.
	 */
	public UnosFrame(Application aApp, int aMrezaW, int aMrezaH,
			String aNekiFrame, boolean aTabeObjectRender) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		tableObjectRender = aTabeObjectRender;
		if (aNekiFrame.equalsIgnoreCase("RegistarFrame")) {
			mrezaWReg = aMrezaW;
			mrezaHReg = aMrezaH;
		} else {
			mrezaW = aMrezaW;
			mrezaH = aMrezaH;
		}
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}

		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Sets only mrezaHPromet, replacing its default of 250; the other sizes keep their defaults.
	 */
	public UnosFrame(Application aApp, int aMrezaHPromet) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	public UnosFrame(Application aApp, int aMrezaHPromet, ImageIcon aSlika) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		slika = aSlika;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * The constructors that take an int first set brMrezaW as well as mrezaHPromet before layout.
	 */
	public UnosFrame(int aBrMreza, Application aApp, int aMrezaHPromet) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		brMrezaW = aBrMreza;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	public UnosFrame(int aBrMreza, Application aApp, int aMrezaHPromet,
			double aProcenatSirinePrveMreze) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		brMrezaW = aBrMreza;
		procenatPrvaMrezaW = aProcenatSirinePrveMreze;
		initFrame();

		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Procedure.provjeraRezolucije gets the form percentage and the fonts are rebuilt before
	 * initFrame, so components created during layout use those fonts. Afterwards the no-argument
	 * provjeraRezolucije and a second postaviFontove run, so frames built later start from fonts
	 * computed without this percentage. Components already built keep the Font objects they were
	 * given.
	 */
	public UnosFrame(int aBrMreza, Application aApp, int aMrezaHPromet,
			double aProcenatSirinePrveMreze, double aProcenatRezolucijeForme) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		brMrezaW = aBrMreza;
		procenatPrvaMrezaW = aProcenatSirinePrveMreze;
		Procedure.provjeraRezolucije(aProcenatRezolucijeForme);
		postaviFontove();
		initFrame();

		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		Procedure.provjeraRezolucije();
		postaviFontove();
	}

	/**
	 * Adds aProcenatSirinePolja, which is written to the static procenatSirinePolja before
	 * initFrame so that field-width code run during layout can read it.
	 */
	public UnosFrame(int aBrMreza, Application aApp, int aMrezaHPromet,
			double aProcenatSirinePrveMreze, double aProcenatRezolucijeForme,
			double aProcenatSirinePolja) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		brMrezaW = aBrMreza;
		procenatPrvaMrezaW = aProcenatSirinePrveMreze;
		procenatSirinePolja = aProcenatSirinePolja;
		Procedure.provjeraRezolucije(aProcenatRezolucijeForme);
		postaviFontove();
		initFrame();

		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		Procedure.provjeraRezolucije();
		// Putting it back to 1.0 after layout limits the given width factor to this construction;
		// the next frame sees 1.0 unless it passes its own value.
		procenatSirinePolja = 1.0;
		postaviFontove();
	}

	/**
	 * The fullest overload: it also stores pomoc and pomocStrelice and, like the two above,
	 * restores the percentage and the fonts once layout is done.
	 */
	public UnosFrame(int aBrMreza, Application aApp, boolean aPomoc,
			boolean aPomocStrelice, int aMrezaHPromet,
			double aProcenatSirinePrveMreze, double aProcenatRezolucijeForme,
			double aProcenatSirinePolja) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		pomoc = aPomoc;
		pomocStrelice = aPomocStrelice;
		mrezaHPromet = aMrezaHPromet;
		brMrezaW = aBrMreza;
		procenatPrvaMrezaW = aProcenatSirinePrveMreze;
		procenatSirinePolja = aProcenatSirinePolja;
		Procedure.provjeraRezolucije(aProcenatRezolucijeForme);
		postaviFontove();
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		Procedure.provjeraRezolucije();
		procenatSirinePolja = 1.0;
		postaviFontove();
	}

	/**
	 * Sets the table size pair and the pomoc flag; there is no percentage handling, so the current
	 * static fonts are used as they are.
	 */
	public UnosFrame(Application aApp, int aMrezaW, int aMrezaH, boolean aPomoc) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaW = aMrezaW;
		mrezaH = aMrezaH;
		pomoc = aPomoc;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * mrezaHPromet plus pomoc; pomocStrelice keeps its default of true.
	 */
	public UnosFrame(Application aApp, int aMrezaHPromet, boolean aPomoc) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		pomoc = aPomoc;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Sets both pomoc and pomocStrelice together with mrezaHPromet before layout.
	 */
	public UnosFrame(Application aApp, boolean aPomoc, boolean aPomocStrelice,
			int aMrezaHPromet) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		pomoc = aPomoc;
		pomocStrelice = aPomocStrelice;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Like the overload above, but it also sets panelEast before layout.
	 */
	public UnosFrame(Application aApp, int aMrezaHPromet, boolean aPomoc,
			boolean aPanelEast) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		mrezaHPromet = aMrezaHPromet;
		pomoc = aPomoc;
		panelEast = aPanelEast;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Only pomoc is set; all sizes keep their field defaults.
	 */
	public UnosFrame(Application aApp, boolean aPomoc) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		pomoc = aPomoc;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);

	}

	/**
	 * Sets brMrezaW only; procenatPrvaMrezaW stays 0.
	 */
	public UnosFrame(int aBrMreza, Application aApp) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		brMrezaW = aBrMreza;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);

	}

	/**
	 * Sets brMrezaW and mrezaH; mrezaW keeps its default of 650.
	 */
	public UnosFrame(int aBrMreza, int aMrezaH, Application aApp) {
		if (ActionHandler.LAST_COMMAND != null
				&& ActionHandler.LAST_COMMAND.equalsIgnoreCase("frame.close")) {
			ActionHandler.LAST_COMMAND = null;
		}
		application = aApp;
		brMrezaW = aBrMreza;
		mrezaH = aMrezaH;
		initFrame();
		layoutFrame();
		bindEvents();
		setClosable(false);
		setMaximizable(false);
		setIconifiable(true);
		setResizable(true);
		SwingUtil.setAppIconImage(this);
		final UnosFrame unosFrame = this;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0, false);
		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				application.getActionHandler().handleActionCommand("frame.close");
			}
		};
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);

	}

	/**
	 * Returns the static field, so with several frames open it gives the Application of the most
	 * recently constructed frame.
	 */
	public final Application getApplication() {
		return application;
	}

	/**
	 * Call this before building a new condition or write set. dodajUslov and dodajUpis throw on a
	 * repeated field name, so leftovers from an earlier call would both reach the next DataLink
	 * call and make adding the same field again fail.
	 */
	public static void isprazniParametreUslovaIUpisa() {
		paramsUslovPolje.clear();
		paramsUslovVrijednost.clear();
		paramsUpisPolje.clear();
		paramsUpisVrijednost.clear();
	}

	/**
	 * Called by bojaNaFokusu. The foreground is set to red whatever the component's previous
	 * colour was; lostFocus then restores bojaNatpisaDugmeta, not the original colour.
	 */
	protected void gotFocus(Component aControl) {
		aControl.setForeground(Color.red);
	}

	protected void lostFocus(Component aControl) {
		aControl.setForeground(bojaNatpisaDugmeta);
	}

	/**
	 * Rebuilds the three shared fonts in one common style and size from Procedure.fh. Only
	 * components created after the call pick up the new Font objects.
	 */
	public static void postaviFontove() {
		// os.name is read inside AccessController.doPrivileged through a sun.security.action
		// helper, so the lookup is done with this code's own permissions.
		String osName = AccessController
				.doPrivileged(new sun.security.action.GetPropertyAction(
						"os.name"));
		int umanjiFont = 0;
		// On Linux the base size drops from 12 to 11. For example, with Procedure.fh at 1.5 that
		// gives (int) 16.5 = 16 points instead of 18.
		if (osName.indexOf("Linux") != -1) {
			umanjiFont = 1;
		}

		// Below 1 the fonts are plain, otherwise bold, and the size never drops under 10. For
		// example 0.8 on Linux gives (int) 8.8 = 8, which becomes 10.
		if (Procedure.fh < 1) {
			fontRadioButtona = new Font("SansSerif", Font.PLAIN, Math.max(
					(int) (Procedure.fh * (12 - umanjiFont)), 10));
			fontPolja = new Font("SansSerif", Font.PLAIN, Math.max(
					(int) (Procedure.fh * (12 - umanjiFont)), 10));
			fontLabela = new Font("SansSerif", Font.PLAIN, Math.max(
					(int) (Procedure.fh * (12 - umanjiFont)), 10));

		} else {
			fontRadioButtona = new Font("SansSerif", Font.BOLD, Math.max(
					(int) (Procedure.fh * (12 - umanjiFont)), 10));
			fontPolja = new Font("SansSerif", Font.BOLD, Math.max(
					(int) (Procedure.fh * (12 - umanjiFont)), 10));
			fontLabela = new Font("SansSerif", Font.BOLD, Math.max(
					(int) (Procedure.fh * (12 - umanjiFont)), 10));

		}

	}

	/**
	 * Picks one of six palettes from the BOJA_POZADINE option and writes it into the shared static
	 * colours. When the option is off or not allowed for the current application, it first stores
	 * theme 1 both in the "opcijepom" table and in the in-memory option.
	 */
	public static void postaviBoje() {
		// By operator precedence the reset runs in three cases: the option is off; the application
		// is "LD" or "KADROVI" and the value is 2 or 3; or the application is "OS" or "PLAN" and
		// the value is 4. For example "PLAN" with value 4 is reset, while "PLAN" with value 2 is
		// kept.
		if (!Opcija.ukljuceno(Opcija.BOJA_POZADINE)
				|| (Opcije.aplikacija.equalsIgnoreCase("LD") || Opcije.aplikacija
						.equalsIgnoreCase("KADROVI"))
				&& (Opcija.vrednostInt(Opcija.BOJA_POZADINE) == 2 || Opcija.vrednostInt(Opcija.BOJA_POZADINE) == 3)
				|| (Opcije.aplikacija.equalsIgnoreCase("OS") || Opcije.aplikacija
						.equalsIgnoreCase("PLAN"))
				&& Opcija.vrednostInt(Opcija.BOJA_POZADINE) == 4) {

			// Uses the shared static lists without clearing them first. If SIFRA, or one of the
			// write fields, is already present, dodajUslov or dodajUpis clears that list pair,
			// logs the error and throws IllegalArgumentException before insertTab runs.
			dodajUslov("SIFRA", 50);
			dodajUpis("OPCIJA", "D");
			dodajUpis("NAZIV", "POZADINA: 0=BIJELA, 1=PLAVA...");
			dodajUpis("OPIS", "tema1");
			dodajUpis("IZNOS", 1);
			insertTab("opcijepom");
			// Updates the in-memory option as well, so the read just below sees the value 1.00
			// without reloading from the database.
			Opcija.postaviOpciju(Opcija.BOJA_POZADINE,
					"POZADINA: 0=BIJELA, 1=PLAVA...", true, "tema1", 1.00);
		}
		// The option's value is truncated, so 2.7 selects theme 2; when the option is still off,
		// theme 1 is used. A value outside 0 to 5 matches no branch and leaves the current colours
		// unchanged.
		int izabranaBoja = Opcija.ukljuceno(Opcija.BOJA_POZADINE) ? (int) Opcija
				.vrednostDouble(Opcija.BOJA_POZADINE) : 1;
		if (izabranaBoja == 0) {
			opcijaBoja = 0;
			bojaLabela = Color.black;
			pozadina = Color.white;
			bojaReadOnlyPolja = Color.white;
			bojaDugmeta = new Color(240, 240, 240);
			bojaNatpisaDugmeta = new Color(0, 0, 160);
		} else if (izabranaBoja == 1) {
			opcijaBoja = 1;
			bojaLabela = new Color(0, 0, 157);
			pozadina = new Color(127, 180, 247);
			bojaReadOnlyPolja = new Color(127, 180, 247);
			bojaDugmeta = new Color(97, 168, 255);
			bojaNatpisaDugmeta = new Color(0, 0, 160);
		} else if (izabranaBoja == 2) {
			opcijaBoja = 2;
			bojaLabela = new Color(52, 67, 77);
			pozadina = new Color(230, 238, 243);
			bojaReadOnlyPolja = new Color(230, 238, 243);
			bojaDugmeta = new Color(230, 238, 243);
			bojaNatpisaDugmeta = new Color(52, 67, 77);
		} else if (izabranaBoja == 3) {
			opcijaBoja = 3;
			bojaLabela = new Color(82, 75, 62);
			pozadina = new Color(241, 203, 179);
			bojaReadOnlyPolja = new Color(241, 203, 179);
			bojaDugmeta = new Color(241, 203, 179);
			bojaNatpisaDugmeta = new Color(82, 75, 62);
		} else if (izabranaBoja == 4) {
			opcijaBoja = 4;
			bojaLabela = new Color(0, 0, 157);
			pozadina = new Color(65, 221, 238);
			bojaReadOnlyPolja = new Color(65, 221, 238);
			bojaDugmeta = new Color(65, 221, 238);
			bojaNatpisaDugmeta = new Color(0, 0, 160);
		} else if (izabranaBoja == 5) {
			// Theme 5 is the only one where read-only fields do not share the panel background:
			// they stay light blue on a dark blue background, with white labels and buttons.
			opcijaBoja = 5;
			bojaLabela = Color.white;
			pozadina = new Color(26, 79, 173);
			bojaReadOnlyPolja = new Color(127, 180, 247);
			bojaDugmeta = Color.white;
			bojaNatpisaDugmeta = new Color(0, 0, 160);
		}
		// Runs for every value, including values that matched no branch, so
		// Procedure.boja_preduzeca always ends up equal to the current panel background.
		Procedure.boja_preduzeca = pozadina;
	}

	/**
	 * For a panel, row is a child component index. getRowBounds takes that child's bounds, and
	 * Container.getComponent throws ArrayIndexOutOfBoundsException when the index is past the last
	 * child.
	 */
	public static void makeRowVisible(JPanel panel, int row) {
		scrollVertically(panel, getRowBounds(panel, row));
	}

	/**
	 * Scrolls the table only when the row's band is not already fully in view; x and width are
	 * taken from the table's insets, not from any column.
	 */
	public static void makeRowVisible(JTable table, int row) {
		scrollVertically(table, getRowBounds(table, row));
	}

	/**
	 * Scrolls toward the band that starts at the component's own height, as built by
	 * getComponentEndBounds.
	 */
	public static void makeComponentEndVisible(JComponent parentComponent) {
		scrollVertically(parentComponent,
				getComponentEndBounds(parentComponent));
	}

	public static void scrollVertically(JComponent c, Rectangle r) {
		scrollVertically(c, r.y, r.y + r.height);
	}

	/**
	 * Returns without scrolling when the whole range is already visible. For example, with the
	 * visible area y=100, height=200 (100 to 300), a range of 280 to 300 returns at once, while
	 * 290 to 310 moves the request rectangle to y=290, height=20 and asks the component's
	 * scrolling ancestor to show it.
	 */
	public static void scrollVertically(JComponent c, int from, int to) {
		Rectangle visible = c.getVisibleRect();
		if (visible.y <= from && visible.y + visible.height >= to) {
			return;
		}
		// The visible rectangle is reused, so its x and width stay the same and only vertical
		// scrolling is requested.
		visible.y = from;
		visible.height = to - from;
		c.scrollRectToVisible(visible);
	}

	/**
	 * The column index -1 is used only to get the row's y and height from getCellRect; x and width
	 * are then replaced by the table's inner width, so the band spans every column.
	 */
	public static Rectangle getRowBounds(JTable table, int row) {
		Rectangle result = table.getCellRect(row, -1, true);
		Insets i = table.getInsets();
		result.x = i.left;
		result.width = table.getWidth() - i.left - i.right;
		return result;
	}

	/**
	 * The union runs from the top of row first to the bottom of row last, for example rows 2 to 4
	 * at a row height of 20 give y=40, height=60.
	 */
	public static Rectangle getRowBounds(JTable table, int first, int last) {
		Rectangle result = table.getCellRect(first, -1, true);
		result = result.union(table.getCellRect(last, -1, true));
		Insets i = table.getInsets();
		result.x = i.left;
		result.width = table.getWidth() - i.left - i.right;
		return result;
	}

	/**
	 * Uses the bounds of the child at index row inside the panel, then widens the result to the
	 * panel's inner width; y and height stay those of that child.
	 */
	public static Rectangle getRowBounds(JPanel panel, int row) {
		Rectangle result = panel.getComponent(row).getBounds();
		SystemOut.println("getRowBounds***********row**" + row);
		SystemOut.println("getRowBounds***********result.width**"
				+ panel.getComponent(row).getAlignmentY());
		SystemOut.println("getRowBounds***********result.width**"
				+ result.width);
		SystemOut.println("getRowBounds***********result.getY()**"
				+ result.getY());
		SystemOut.println("getRowBounds***********result.width**"
				+ result.width);

		Insets i = panel.getInsets();
		result.x = i.left;
		result.width = panel.getWidth() - i.left - i.right;
		SystemOut.println("getRowBounds***********result.width**"
				+ result.width);

		SystemOut.println("getRowBounds***********result.y**" + result.y);
		SystemOut.println("getRowBounds***********result.height**"
				+ result.height);

		return result;
	}

	/**
	 * Keeps the component's full height but moves y to that height. For a 400-pixel-tall component
	 * the result runs from 400 to 800, just below its current bottom.
	 */
	public static Rectangle getComponentEndBounds(JComponent aComponent) {
		Rectangle result = aComponent.getBounds();
		SystemOut.println("getRowBounds***********result.width**"
				+ result.width);
		SystemOut.println("getRowBounds***********result.getY()**"
				+ result.getY());
		SystemOut.println("getRowBounds***********result.y**" + result.y);

		Insets i = aComponent.getInsets();
		result.x = i.left;
		result.y = result.height;
		result.width = aComponent.getWidth() - i.left - i.right;
		SystemOut.println("getRowBounds***********result.width**"
				+ result.width);

		SystemOut.println("getRowBounds***********result.y**" + result.y);
		SystemOut.println("getRowBounds***********result.height**"
				+ result.height);

		return result;
	}

	/**
	 * Lazy: only the first call creates tblSpisak and installs the renderers. Every later call,
	 * through this or any other lazy getTable overload, returns the same table unchanged, so
	 * whichever getTable overload runs first decides the size, the renderers and the editors.
	 */
	public final JTable getTable() {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable()**");
			// The width has a floor of 500. The height is 127 when Procedure.fh is below 1;
			// otherwise it is at least 250. For example, 1.2 gives (int) 300.0 = 300.
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 250)));
			// One ColRowRender instance serves every value class except Boolean and JButton.
			// Registering it for Object as well makes it the fallback for any class without its
			// own entry.
			ColRowRender colRowRend = new ColRowRender();
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			// Cell selection lets onItemSelect receive both a row and a column from getSelectedRow
			// and getSelectedColumn.
			tblSpisak.setCellSelectionEnabled(true);
			tblSpisak.setFont(fontPolja);
		}
		return tblSpisak;
	}

	/**
	 * getTable1 and getTable2 do the same as getTable for tblSpisak1 and tblSpisak2, each created
	 * once and kept.
	 */
	public final JTable getTable1() {
		if (tblSpisak1 == null) {
			SystemOut.println("***********getTable1**");
			tblSpisak1 = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 250)));
			ColRowRender colRowRend = new ColRowRender();
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak1.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak1.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak1.setDefaultRenderer(String.class, colRowRend);
			tblSpisak1.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak1.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak1.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak1.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak1.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak1.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak1.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak1.setCellSelectionEnabled(true);
			tblSpisak1.setFont(fontPolja);
		}
		return tblSpisak1;
	}

	public final JTable getTable2() {
		if (tblSpisak2 == null) {
			SystemOut.println("***********getTable2**");
			tblSpisak2 = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 250)));
			ColRowRender colRowRend = new ColRowRender();
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak2.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak2.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak2.setDefaultRenderer(String.class, colRowRend);
			tblSpisak2.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak2.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak2.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak2.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak2.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak2.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak2.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak2.setCellSelectionEnabled(true);
			tblSpisak2.setFont(fontPolja);
		}
		return tblSpisak2;
	}

	/**
	 * With setRenderer false, the table keeps JTable's own default renderers for every class; cell
	 * selection and the font are set either way.
	 */
	public final JTable getTable(boolean setRenderer) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable***setRenderer**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 250)));
			if (setRenderer) {
				ColRowRender colRowRend = new ColRowRender();
				CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
				ButtonRenderer buttonRenderer = new ButtonRenderer();
				tblSpisak.setDefaultRenderer(Double.class, colRowRend);
				tblSpisak.setDefaultRenderer(Object.class, colRowRend);
				tblSpisak.setDefaultRenderer(String.class, colRowRend);
				tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
				tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
				tblSpisak.setDefaultRenderer(Date.class, colRowRend);
				tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
				tblSpisak.setDefaultRenderer(Long.class, colRowRend);
				tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
				tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			}
			tblSpisak.setCellSelectionEnabled(true);
			tblSpisak.setFont(fontPolja);
		}
		return tblSpisak;
	}

	/**
	 * aHeight replaces 250 both as the multiplier and as the floor. For example, aHeight 180 with
	 * Procedure.fh at 1.5 gives 270, and with 0.9 gives the fixed 127.
	 */
	public final JTable getTable(int aHeight) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable122222222222222**" + aHeight);
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * aHeight), aHeight)));
			ColRowRender colRowRend = new ColRowRender();
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setCellSelectionEnabled(true);
			tblSpisak.setFont(fontPolja);
		}
		return tblSpisak;
	}

	/**
	 * negRedCol1 and negRedCol2 are passed to ColRowRender. Unlike getTable(), this overload does
	 * not enable cell selection.
	 */
	public final JTable getTable(String aVeci, int negRedCol1, int negRedCol2) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable1a**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 150)));
			ColRowRender colRowRend = new ColRowRender(negRedCol1, negRedCol2);
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);

		}
		return tblSpisak;
	}

	/**
	 * Same as the overload above, but aVrsta is also passed to ColRowRender and is logged.
	 */
	public final JTable getTable(int negRedCol1, int negRedCol2, double aVrsta) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable1a**" + aVrsta);
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 150)));
			ColRowRender colRowRend = new ColRowRender(negRedCol1, negRedCol2,
					aVrsta);
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);

		}
		return tblSpisak;
	}

	/**
	 * aSumColKey is given to ColRowRender as its third argument; the height rule is the same as in
	 * the two overloads above.
	 */
	public final JTable getTable(String aVeci, int negRedCol1,
			int negRedCol2, int aSumColKey) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable1a**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 150)));
			ColRowRender colRowRend = new ColRowRender(negRedCol1, negRedCol2,
					aSumColKey);

			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);

		}
		return tblSpisak;
	}

	/**
	 * Combines the aSumColKey renderer with a caller-chosen height, computed as in getTable(int
	 * aHeight).
	 */
	public final JTable getTable(String aVeci, int negRedCol1,
			int negRedCol2, int aSumColKey, int aHeight) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable1a**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * aHeight), aHeight)));
			ColRowRender colRowRend = new ColRowRender(negRedCol1, negRedCol2,
					aSumColKey);

			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);
		}
		return tblSpisak;
	}

	/**
	 * The same two column arguments with a caller-chosen height.
	 */
	public final JTable getTable(int negRedCol1, int negRedCol2, int aHeight) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable1a**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * aHeight), aHeight)));
			ColRowRender colRowRend = new ColRowRender(negRedCol1, negRedCol2);
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);

		}
		return tblSpisak;
	}

	/**
	 * aDuobleRenderFormat is handed to ColRowRender for every value class it renders.
	 */
	public final JTable getTable(String aDuobleRenderFormat) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable2**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 150)));
			ColRowRender colRowRend = new ColRowRender(aDuobleRenderFormat);
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);

		}
		return tblSpisak;
	}

	/**
	 * The same format renderer with a caller-chosen height.
	 */
	public final JTable getTable(String aDuobleRenderFormat, int aHeight) {
		if (tblSpisak == null) {
			SystemOut.println("***********getTable2**");
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * aHeight), aHeight)));
			ColRowRender colRowRend = new ColRowRender(aDuobleRenderFormat);
			CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
			ButtonRenderer buttonRenderer = new ButtonRenderer();
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
			tblSpisak.setDefaultRenderer(Double.class, colRowRend);
			tblSpisak.setDefaultRenderer(String.class, colRowRend);
			tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
			tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
			tblSpisak.setDefaultRenderer(Long.class, colRowRend);
			tblSpisak.setDefaultRenderer(Date.class, colRowRend);
			tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
			tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
			tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
			tblSpisak.setFont(fontPolja);

		}
		return tblSpisak;
	}

	/**
	 * Only the creation of the table is lazy; the Double editor and the renderers are installed
	 * again on every call. No Double renderer is set here, so Double cells keep whatever renderer
	 * the table already has for Double.
	 */
	public final JTable getTable(DoubleEditor de) {
		if (tblSpisak == null) {
			tblSpisak = createTable(Math.max((int) (Procedure.fw * 500), 500),
					(Procedure.fh < 1 ? 127 : Math.max(
							(int) (Procedure.fh * 250), 150)));
		}
		tblSpisak.setDefaultEditor(Double.class, de);
		// The renderer takes its pattern from the editor's pattern field, so edited and displayed
		// numbers share one format; a null de throws NullPointerException here or at
		// setDefaultEditor.
		ColRowRender colRowRend = new ColRowRender(de.pattern);
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * Unlike the lazy group, this overload reapplies its renderers on every call, replacing any
	 * installed earlier. The size is used only if this call creates the table.
	 */
	public final JTable getTable(int aWidth, int aHeight) {
		if (tblSpisak == null) {
			// The width is not given a floor. The height is Procedure.fh * 0.85 * aHeight below 1,
			// otherwise Procedure.fh * aHeight, truncated; for example 0.8 with aHeight 300 gives
			// 204, and 1.2 gives 360.
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		PanelRenderer paneRenderer = new PanelRenderer();
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		// Adds a renderer for JPanel cell values, which the lazy overloads do not install.
		tblSpisak.setDefaultRenderer(JPanel.class, paneRenderer);
		SystemOut.println("***********getTable**aWidth--------aHeight-----");
		return tblSpisak;
	}

	/**
	 * With aRenderobject false, Object cells keep whichever renderer the table already has for
	 * Object; the other classes are still given the new ColRowRender.
	 */
	public final JTable getTable(int aWidth, int aHeight, boolean aRenderobject) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		PanelRenderer paneRenderer = new PanelRenderer();
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		if (aRenderobject) {
			tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		}
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setDefaultRenderer(JPanel.class, paneRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		SystemOut.println("***********getTable**aWidth--------aHeight-----");
		return tblSpisak;
	}

	/**
	 * doubleColumns is handed to ColRowRender; the renderers are replaced on every call.
	 */
	public final JTable getTable(int aWidth, int aHeight, Integer[] doubleColumns) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		ColRowRender colRowRend = new ColRowRender(doubleColumns);
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		return tblSpisak;
	}

	/**
	 * The same as the overload above, but with column names as strings passed to ColRowRender.
	 */
	public final JTable getTable(int aWidth, int aHeight,
			String[] doubleToIntColumns) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		ColRowRender colRowRend = new ColRowRender(doubleToIntColumns);
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		return tblSpisak;
	}

	/**
	 * Installs the Double editor and a renderer using its pattern on every call, and logs that
	 * pattern.
	 */
	public final JTable getTable(int aWidth, int aHeight, DoubleEditor de) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		tblSpisak.setDefaultEditor(Double.class, de);
		ColRowRender colRowRend = new ColRowRender(de.pattern);
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		SystemOut.println("-----de.pattern----" + de.pattern);
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * aColumnBackground is read for key 11 in the log line, so a null map throws
	 * NullPointerException before the editor is set; the map is then handed to ColRowRender
	 * together with the editor's pattern.
	 */
	public final JTable getTable(int aWidth, int aHeight, DoubleEditor de,
			HashMap<Integer, Color> aColumnBackground) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		SystemOut
				.println("*******aColumnBackground.get(Integer.valueOf(row))>>>>>>>>>>>>>"
						+ aColumnBackground.get(Integer.valueOf(11)));

		tblSpisak.setDefaultEditor(Double.class, de);
		ColRowRender colRowRend = new ColRowRender(de.pattern,
				aColumnBackground);
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		SystemOut.println("-----de.pattern----" + de.pattern);
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * The column index is passed with the pattern to ColRowRender.
	 */
	public final JTable getTable(int aWidth, int aHeight, DoubleEditor de,
			int aColumnWithDarkerBackground) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		tblSpisak.setDefaultEditor(Double.class, de);
		ColRowRender colRowRend = new ColRowRender(de.pattern,
				aColumnWithDarkerBackground);
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		SystemOut.println("-----de.pattern----" + de.pattern);
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * Only Date.class gets the editor; Timestamp columns keep their existing editor, and the
	 * renderer is built without a pattern.
	 */
	public final JTable getTable(int aWidth, int aHeight, DateEditor de) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		tblSpisak.setDefaultEditor(Date.class, de);
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * Installs the editor for Integer columns only; Long and BigInteger columns are left with
	 * their existing editors.
	 */
	public final JTable getTable(int aWidth, int aHeight, IntegerEditor ie) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		tblSpisak.setDefaultEditor(Integer.class, ie);
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * Installs the editor for String columns. Columns whose class is reported as Object keep their
	 * existing editor.
	 */
	public final JTable getTable(int aWidth, int aHeight, StringEditor ie) {
		if (tblSpisak == null) {
			tblSpisak = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: Procedure.fh * aHeight));
		}
		tblSpisak.setDefaultEditor(String.class, ie);
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		tblSpisak.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak.setDefaultRenderer(String.class, colRowRend);
		tblSpisak.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak.setDefaultRenderer(BigInteger.class, colRowRend);
		tblSpisak.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak.setCellSelectionEnabled(true);
		return tblSpisak;
	}

	/**
	 * getTable1, getTable2 and getTable3 with a size build new renderers on every call and never
	 * enable cell selection.
	 */
	public final JTable getTable1(int aWidth, int aHeight) {
		if (tblSpisak1 == null) {
			tblSpisak1 = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		PanelRenderer paneRenderer = new PanelRenderer();
		tblSpisak1.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak1.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak1.setDefaultRenderer(String.class, colRowRend);
		tblSpisak1.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak1.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak1.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak1.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak1.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak1.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak1.setDefaultRenderer(JPanel.class, paneRenderer);
		return tblSpisak1;
	}

	public final JTable getTable2(int aWidth, int aHeight) {
		if (tblSpisak2 == null) {
			tblSpisak2 = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		PanelRenderer paneRenderer = new PanelRenderer();
		tblSpisak2.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak2.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak2.setDefaultRenderer(String.class, colRowRend);
		tblSpisak2.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak2.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak2.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak2.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak2.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak2.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak2.setDefaultRenderer(JPanel.class, paneRenderer);
		return tblSpisak2;
	}

	public final JTable getTable3(int aWidth, int aHeight) {
		if (tblSpisak3 == null) {
			tblSpisak3 = createTable(
					(int) (Procedure.fw * aWidth),
					(int) (Procedure.fh < 1 ? Procedure.fh * 0.85 * aHeight
							: (int) (Procedure.fh * aHeight)));
		}
		ColRowRender colRowRend = new ColRowRender();
		CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
		ButtonRenderer buttonRenderer = new ButtonRenderer();
		PanelRenderer paneRenderer = new PanelRenderer();
		tblSpisak3.setDefaultRenderer(Object.class, colRowRend);
		tblSpisak3.setDefaultRenderer(Double.class, colRowRend);
		tblSpisak3.setDefaultRenderer(String.class, colRowRend);
		tblSpisak3.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisak3.setDefaultRenderer(Long.class, colRowRend);
		tblSpisak3.setDefaultRenderer(Date.class, colRowRend);
		tblSpisak3.setDefaultRenderer(Timestamp.class, colRowRend);
		tblSpisak3.setDefaultRenderer(Boolean.class, checkBoxRenderer);
		tblSpisak3.setDefaultRenderer(JButton.class, buttonRenderer);
		tblSpisak3.setDefaultRenderer(JPanel.class, paneRenderer);
		return tblSpisak3;
	}

	/**
	 * Every table in this class is made here, so the mouse and key listeners below are the only
	 * path from table input to the onItemSelect, onItemInput, onItemDeselect and onDesniKlik
	 * hooks.
	 */
	protected JTable createTable(int aWidth, int aHeight) {
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(aWidth, aHeight));
		table.setSize(aWidth, aHeight);
		table.setFont(fontPolja);
		// The header font is plain below 1 and bold otherwise, with a floor of 9. The row height
		// is changed only when Procedure.fh is at least 1, for example 1.5 gives 30 pixels;
		// otherwise JTable's default row height stays.
		if (Procedure.fh < 1) {
			table.getTableHeader().setFont(
					new Font("SansSerif", Font.PLAIN, Math.max(
							(int) (Procedure.fh * 11), 9)));
		} else {
			table.getTableHeader().setFont(
					new Font("SansSerif", Font.BOLD, Math.max(
							(int) (Procedure.fh * 11), 9)));
			table.setRowHeight((int) (Procedure.fh * 20));
		}
		// The handler reads the table's current selection rather than the clicked point, because
		// by release time JTable has already moved the selection to the pressed cell.
		table.addMouseListener(new MouseInputAdapter() {
			public void mouseReleased(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if (row > -1 && col > -1) {
					// All four onItemSelect overloads fire on every release with a selection, so a
					// subclass overrides whichever form it needs. A click count above 1 is passed
					// as aEditMode true, and mouse button 3 as aRigthButton true.
					onItemSelect(row, col, aEvent.getClickCount() > 1);
					onItemSelect(row, jTable.getColumnName(col),
							aEvent.getClickCount() > 1);
					onItemSelect(row, jTable.getColumnName(col),
							jTable.getName(), aEvent.getClickCount() > 1);
					onItemSelect(row, col, aEvent.getClickCount() > 1,
							aEvent.getButton() == 3 ? true : false);
					Object value = jTable.getValueAt(row, col);

					// A JButton stored as a cell value is only painted by ButtonRenderer, so the
					// click is forwarded with doClick to run its listeners, and it is marked
					// selected until mouseExited clears it.
					if (value instanceof JButton) {
						((JButton) value).setContentAreaFilled(true);
						((JButton) value).setSelected(true);
						((JButton) value).doClick();
						SystemOut.println("KLIK");
						SystemOut
								.println("((JButton)value).isSelected()----"
										+ ((JButton) value).isSelected());
						jTable.repaint();
					}
				}
				// Compares the row under the pointer with the selected row. For example, a release
				// below the last row gives rowAtPoint -1, which differs from any selected row, so
				// onDesniKlik(-1, 0, true) is called.
				Point p = aEvent.getPoint();
				int row1 = jTable.rowAtPoint(p);
				int col1 = 0;
				if (row1 != row) {
					SystemOut
							.println("DESNI KLIK------------------------------------ROW="
									+ row1);
					SystemOut.println("KLIK KLIK KLIK");
					onDesniKlik(row1, col1, true);
					// When Dodatak.ciklonizacija() returns true, the selected cell is reported
					// once more through the three-argument onItemSelect after onDesniKlik.
					if (Dodatak.ciklonizacija()) {
						onItemSelect(row, col, aEvent.getClickCount() > 1);
					}
				} else if (aEvent.getButton() == 3) {
					onDesniKlik(row, col, true);
				}
			}

			// Undoes the setSelected(true) made on release, so a button in the selected cell does
			// not stay marked selected once the pointer leaves the table.
			public void mouseExited(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if (row > -1 && col > -1) {
					Object value = jTable.getValueAt(row, col);
					if (value instanceof JButton) {
						((JButton) value).setSelected(false);
						SystemOut
								.println("((JButton)value).isSelected()----"
										+ ((JButton) value).isSelected());
						SystemOut.println("-KLIK");
					}

				}
			}
		});

		// KeyListeners run before JTable's key bindings act, so in keyPressed the selection is
		// still the cell being left, and in keyReleased it is already the new cell.
		table.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				JTable jTable = (JTable) e.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if (e.getKeyCode() == KeyEvent.VK_ENTER
						|| e.getKeyCode() == KeyEvent.VK_UP
						|| e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_LEFT
						|| e.getKeyCode() == KeyEvent.VK_RIGHT) {
					// Enter and the arrow keys report the cell being left through onItemDeselect;
					// keyReleased then reports the new cell through onItemSelect.
					onItemDeselect(row,col, false);
				} else {
					// Only keys that produce a character reach onItemInput; shift, function keys
					// and the like have CHAR_UNDEFINED and are ignored.
					if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
						onItemInput(row, col, e.getKeyChar());
					}
				}
			}

			public void keyTyped(KeyEvent e) {
			}

			// The four onItemSelect overloads fire after a move, in the same order as on a mouse
			// release, with aEditMode and aRigthButton false.
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER
						|| e.getKeyCode() == KeyEvent.VK_UP
						|| e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_LEFT
						|| e.getKeyCode() == KeyEvent.VK_RIGHT) {
					JTable jTable = (JTable) e.getComponent();
					int row = jTable.getSelectedRow();
					int col = jTable.getSelectedColumn();
					onItemSelect(row, col, false);
					onItemSelect(row, jTable.getColumnName(col), false);
					onItemSelect(row, jTable.getColumnName(col),
							jTable.getName(), false);
					onItemSelect(row, col, false, false);
					SystemOut.println("*******row***keyReleased***" + row);
					SystemOut.println("*******col*******keyReleased*" + col);
				}
			}
		});

		// Applied last, so every table starts with bojaMreze behind blue text whatever the look
		// and feel set before.
		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		return table;
	}

	/**
	 * Builds a one-row grid of save, delete and print buttons wired to UpisPodatakaAction,
	 * BrisanjePodatakaAction and StampaPodatakaAction with this frame. Cursor keys move between
	 * them, through PelleVex.setPelleVexCursorKeysOnlyTraversal.
	 */
	protected JPanel createButtons() {
		JPanel buttonsGrid = createGridPane(1, 0, 2, 0, false);
		SwingUtil.addEmptyBorder(buttonsGrid, 2, 1);
		PelleVex.setPelleVexCursorKeysOnlyTraversal(buttonsGrid, true);
		// With Opcije.izgled set to 1, each button gets an icon path built from the BOJA_POZADINE
		// option's description, falling back to "tema1", for example
		// "osnova/tema1/btn_snimi_over.png", used as its rollover icon.
		buttonsGrid
				.add(
						Opcije.izgled == 1 ? createButton(
								new UpisPodatakaAction(this), ImageCache
										.getIcon("osnova/"
												+ Opcija
														.opis(
																Opcija.BOJA_POZADINE,
																"tema1")
												+ "/btn_snimi_over.png"))
								: createButton(new UpisPodatakaAction(this), 1));
		buttonsGrid
				.add(
						Opcije.izgled == 1 ? createButton(
								new BrisanjePodatakaAction(this), ImageCache
										.getIcon("osnova/"
												+ Opcija
														.opis(
																Opcija.BOJA_POZADINE,
																"tema1")
												+ "/btn_brisanje_over.png"))
								: createButton(new BrisanjePodatakaAction(this),
										1));
		// The third add passes index 1, so the print button is inserted at position 1 of the grid,
		// between the save and delete buttons.
		buttonsGrid
				.add(
						Opcije.izgled == 1 ? createButton(
								new StampaPodatakaAction(this), ImageCache
										.getIcon("osnova/"
												+ Opcija
														.opis(
																Opcija.BOJA_POZADINE,
																"tema1")
												+ "/btn_stampa_over.png"))
								: createButton(new StampaPodatakaAction(
										this)), 1);
		return buttonsGrid;
	}

	public static JPanel createFlowPane() {
		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
		flowPanel.setOpaque(false);
		return flowPanel;
	}

	/**
	 * Both gaps are scaled by Procedure.fw and rounded; for example, 4 with Procedure.fw at 1.25
	 * gives 5 pixels.
	 */
	public static JPanel createFlowPane(int aHgap, int aVgap) {
		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, Math
				.round((float) Procedure.fw * aHgap), Math
				.round((float) Procedure.fw * aVgap)));
		flowPanel.setOpaque(false);
		return flowPanel;
	}

	protected JPanel createXYPane() {
		JPanel xyPanel = new JPanel(new XYLayout());
		xyPanel.setOpaque(false);
		return xyPanel;
	}

	/**
	 * Opaque, with the current pozadina as background; the later overloads let the caller make the
	 * panel transparent instead.
	 */
	public static JPanel createBorderPane() {
		JPanel borderPanel = new JPanel(new BorderLayout());
		borderPanel.setBackground(pozadina);
		return borderPanel;
	}

	public static JPanel createBorderPane(boolean aOpaque) {
		JPanel borderPanel = new JPanel(new BorderLayout());
		borderPanel.setBackground(pozadina);
		borderPanel.setOpaque(aOpaque);
		return borderPanel;
	}

	/**
	 * When aOpaque is true the panel is painted with pozadina; when false it is made transparent
	 * and keeps the default background.
	 */
	public static JPanel createBorderPane(int aHgap, int aVgap, boolean aOpaque) {
		JPanel borderPanel = new JPanel(new BorderLayout(aHgap, aVgap));
		if (aOpaque) {
			borderPanel.setBackground(pozadina);
		} else {
			borderPanel.setOpaque(false);
		}
		return borderPanel;
	}

	public static JPanel createPane() {
		JPanel panel = new JPanel();
		panel.setBackground(pozadina);
		return panel;
	}

	public static JPanel createPane(boolean aOpaque) {
		JPanel panel = new JPanel();
		if (aOpaque) {
			panel.setBackground(pozadina);
		} else {
			panel.setOpaque(false);
		}
		return panel;
	}

	/**
	 * Transparent card panel; the caller adds cards and switches them through its CardLayout.
	 */
	protected static JPanel createCardPane(int aHgap, int aVgap) {
		JPanel cardPanel = new JPanel(new CardLayout(aHgap, aVgap));
		cardPanel.setOpaque(false);
		return cardPanel;
	}

	public static JPanel createGridPane(int aRedovi, int aKolone) {
		JPanel gridPanel = new JPanel(new GridLayout(aRedovi, aKolone));
		gridPanel.setOpaque(false);
		return gridPanel;
	}

	/**
	 * The background is set even when aOpacue is false; it only shows if the panel is later made
	 * opaque.
	 */
	public static JPanel createGridPane(int aRedovi, int aKolone, boolean aOpacue) {
		JPanel gridPanel = new JPanel(new GridLayout(aRedovi, aKolone));
		gridPanel.setBackground(pozadina);
		gridPanel.setOpaque(aOpacue);
		return gridPanel;
	}

	/**
	 * The background comes from the caller rather than pozadina, and a bevel border is added only
	 * on request.
	 */
	protected static JPanel createGridPane(int aRedovi, int aKolone,
			Color aColor, boolean aBevelBorder) {
		JPanel gridPanel = new JPanel(new GridLayout(aRedovi, aKolone));
		gridPanel.setBackground(aColor);
		if (aBevelBorder) {
			SwingUtil.addBevelBorder(gridPanel);
		}
		return gridPanel;
	}

	public static JPanel createGridPane(int aRedovi, int aKolone, int aHgap,
			int aVgap, boolean aOpacue) {
		JPanel gridPanel = new JPanel(new GridLayout(aRedovi, aKolone,
				aHgap, aVgap));
		gridPanel.setBackground(pozadina);
		gridPanel.setOpaque(aOpacue);
		return gridPanel;
	}

	/**
	 * Stacks two components in two equal-height grid rows with the given gaps, on a transparent
	 * panel.
	 */
	protected static JPanel createGridPaneRows(Component aComponentRow1,
			Component aComponentRow2, int aHgap, int aVgap) {
		JPanel gridPanel = new JPanel(new GridLayout(2, 1, aHgap, aVgap));
		gridPanel.add(aComponentRow1);
		gridPanel.add(aComponentRow2);
		gridPanel.setOpaque(false);
		gridPanel.setOpaque(false);
		gridPanel.setOpaque(false);
		return gridPanel;
	}

	/**
	 * Stacks a label over a field in equal grid rows, and widens the label's preferred size to the
	 * field's preferred width when that is larger. For example, a 60x16 label over a 120x20 field
	 * becomes 120x16.
	 */
	protected JPanel createGridLabTxt(Component aLabel, Component aTxt) {
		JPanel gridPanel = new JPanel(new GridLayout(2, 1));
		gridPanel.add(aLabel);
		gridPanel.add(aTxt);
		gridPanel.setOpaque(false);
		gridPanel.setOpaque(false);
		Dimension size1 = aTxt.getPreferredSize();
		Dimension size = aLabel.getPreferredSize();
		aLabel.setPreferredSize(new Dimension(Math.max(size1.width, size.width),
				Math.max(size.height, size.height)));
		return gridPanel;
	}

	protected JPanel createGridPane() {
		JPanel gridPanel = new JPanel(new GridLayout());
		gridPanel.setOpaque(false);
		return gridPanel;
	}

	/**
	 * Routes clicks to this frame's actionPerformed, with aDescription as both the action command
	 * and the tooltip. JButton(Icon) leaves the text empty, so in the izgled 1 branch the button
	 * is always sized exactly to aIcon; a null aIcon then throws NullPointerException.
	 */
	protected JButton createButton(String aDescription, ImageIcon aIcon,
			ImageIcon aIconRoll) {
		JButton button = new JButton(aIcon);
		button.setActionCommand(aDescription);
		button.addActionListener(this);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(aIconRoll);
		button.setToolTipText(aDescription);
		if (Opcije.izgled == 1) {
			if (button.getText() == null
					|| button.getText() != null
					&& (button.getText().trim()).length() == 0) {
				button.setSize(new Dimension(aIcon.getIconWidth(), aIcon
						.getIconHeight()));
				button.setPreferredSize(new Dimension(aIcon.getIconWidth(),
						aIcon.getIconHeight()));
				button.setMaximumSize(new Dimension(aIcon.getIconWidth(), aIcon
						.getIconHeight()));
			}
			// In the izgled 1 style only the icon is painted: no fill, border or opaque
			// background. The button is also not focusable, so it cannot be reached with the
			// keyboard.
			button.setContentAreaFilled(false);
			button.setBorderPainted(false);
			button.setOpaque(false);
			button.setFocusable(false);
		}
		return button;
	}

	/**
	 * The plain action button used by createButtons; the marker argument does not change the
	 * result.
	 */
	protected JButton createButton(Action aAction, int aMarker) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);

		return button;
	}

	/**
	 * The height is aHeight times Procedure.fw when aResulutionResizeWidth is true, for example 30
	 * at 1.2 gives 36; the preferred width is left as is.
	 */
	protected JButton createButton(Action aAction, int aHeight,
			boolean aResulutionResizeWidth) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		double faktorVisine = aResulutionResizeWidth ? Procedure.fw : 1;
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(size.width, size.width),
				(int) (faktorVisine * aHeight)));
		return button;
	}

	/**
	 * aIcon is used only as the rollover icon. In izgled 1, sizing to the icon happens only when
	 * the action gives no visible text; a button with a name keeps its text-based size.
	 */
	protected JButton createButton(Action aAction, ImageIcon aIcon) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(aIcon);
		if (Opcije.izgled == 1) {
			SystemOut.println("button.getName()-----" + button.getName());
			SystemOut.println("button.getText()-----" + button.getText());
			if (button.getText() == null
					|| button.getText() != null
					&& (button.getText().trim()).length() == 0) {
				button.setSize(new Dimension(aIcon.getIconWidth(), aIcon
						.getIconHeight()));
				button.setPreferredSize(new Dimension(aIcon.getIconWidth(),
						aIcon.getIconHeight()));
				button.setMaximumSize(new Dimension(aIcon.getIconWidth(), aIcon
						.getIconHeight()));

			}
			button.setContentAreaFilled(false);
			button.setBorderPainted(false);
			button.setOpaque(false);
			button.setFocusable(false);
		}
		return button;
	}

	/**
	 * The normal and rollover icons are set explicitly, so any icon the action supplies is
	 * replaced by aIcon.
	 */
	protected JButton createButton(Action aAction, ImageIcon aIcon,
			ImageIcon aIconRollover) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		button.setRolloverEnabled(true);
		button.setIcon(aIcon);
		button.setRolloverIcon(aIconRollover);
		if (Opcije.izgled == 1) {
			SystemOut.println("button.getName()-----" + button.getName());
			SystemOut.println("button.getText()-----" + button.getText());
			if (button.getText() == null
					|| button.getText() != null
					&& (button.getText().trim()).length() == 0) {
				button.setSize(new Dimension(aIcon.getIconWidth(), aIcon
						.getIconHeight()));
				button.setPreferredSize(new Dimension(aIcon.getIconWidth(),
						aIcon.getIconHeight()));
				button.setMaximumSize(new Dimension(aIcon.getIconWidth(), aIcon
						.getIconHeight()));

			}
			button.setContentAreaFilled(false);
			button.setBorderPainted(false);
			button.setOpaque(false);
			button.setFocusable(false);
		}
		return button;
	}

	/**
	 * Left-aligned, with a 10-pixel gap between icon and text; in the izgled 0 path of
	 * createButtons, the print button is built with this overload.
	 */
	public JButton createButton(Action aAction) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		button.setIconTextGap(10);
		button.setHorizontalAlignment(JButton.LEFT);
		return button;
	}

	/**
	 * Left-aligned, with area filling controlled by the caller; otherwise styled like the other
	 * action buttons.
	 */
	public JButton createButton(Action aAction, boolean aContentAreaFilled) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		button.setContentAreaFilled(aContentAreaFilled);
		button.setHorizontalAlignment(JButton.LEFT);
		return button;
	}


	/**
	 * Makes the button at least as wide as aSirina's preferred width, so stacked buttons can share
	 * the width of a reference component; the height is left unchanged.
	 */
	protected JButton createButton(Action aAction, Component aSirina) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		button.addFocusListener(bojaNaFokusu);
		button.setHorizontalAlignment(JButton.LEFT);
		Dimension size1 = aSirina.getPreferredSize();
		Dimension size = button.getPreferredSize();
		button.setPreferredSize(new Dimension(Math.max(size1.width, size.width),
				Math.max(size.height, size.height)));
		return button;
	}

	/**
	 * No focus colouring and no scaling: the font size is the caller's value, one point smaller on
	 * Linux, for example 12 becomes 11.
	 */
	protected JButton createButton(Action aAction, Color aForeground,
			int aVelicinaFonta) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		String osName = AccessController
				.doPrivileged(new sun.security.action.GetPropertyAction(
						"os.name"));

		if (osName.indexOf("Linux") != -1) {
			aVelicinaFonta--;
		}
		button.setFont(new Font("SansSerif", Font.BOLD, aVelicinaFonta));
		button.setForeground(aForeground);
		button.setHorizontalAlignment(JButton.LEFT);
		return button;
	}

	/**
	 * Sets bojaDugmeta first; the later setBackground(aBackground) replaces it, so the caller's
	 * background wins.
	 */
	protected JButton createButton(Action aAction, Color aForeground,
			Color aBackground, int aVelicinaFonta) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		String osName = AccessController
				.doPrivileged(new sun.security.action.GetPropertyAction(
						"os.name"));

		if (osName.indexOf("Linux") != -1) {
			aVelicinaFonta--;
		}

		button.setFont(new Font("SansSerif", Font.BOLD, aVelicinaFonta));
		button.setForeground(aForeground);
		button.setBackground(aBackground);
		button.setHorizontalAlignment(JButton.LEFT);
		return button;
	}

	/**
	 * Delegates with aResulutionResize true, so size and font are scaled by the Procedure factors.
	 */
	protected JButton createButton(Action aAction, Color aForeground,
			Color aBackground, int aVelicinaFonta, int aWidth, int aHeight,
			int aAligment) {
		return createButton(aAction, aForeground, aBackground, aVelicinaFonta,
				aWidth, aHeight, aAligment, true);
	}

	protected JButton createButton(Action aAction, Color aForeground,
			Color aBackground, int aVelicinaFonta, int aWidth, int aHeight,
			int aAligment, boolean aResulutionResize) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		String osName = AccessController
				.doPrivileged(new sun.security.action.GetPropertyAction(
						"os.name"));
		if (osName.indexOf("Linux") != -1) {
			aVelicinaFonta--;
		}
		// When aResulutionResize is false both factors are 1 and the values are used as given. The
		// font size is multiplied by the width factor, not the height factor; for example 12 (11
		// on Linux) at Procedure.fw 1.25 gives 13.
		double faktorSirine = aResulutionResize ? Procedure.fw : 1;
		double faktorVisine = aResulutionResize ? Procedure.fh : 1;
		button.setFont(new Font("SansSerif", Font.BOLD,
				(int) (faktorSirine * aVelicinaFonta)));
		button.setForeground(aForeground);
		button.setBackground(aBackground);
		button.setPreferredSize(new Dimension((int) (faktorSirine * aWidth),
				(int) (faktorVisine * aHeight)));
		button.setSize(new Dimension((int) (faktorSirine * aWidth),
				(int) (faktorVisine * aHeight)));
		button.setHorizontalAlignment(aAligment);
		return button;
	}

	/**
	 * Centered text, and no background is set, so the look and feel's default button background
	 * remains.
	 */
	protected JButton createButtonRulet(Action aAction, Color aForeground,
			int aVelicinaFonta) {
		JButton button = new JButton(aAction);
		Color bg = button.getBackground();
		String osName = AccessController
				.doPrivileged(new sun.security.action.GetPropertyAction(
						"os.name"));

		if (osName.indexOf("Linux") != -1) {
			aVelicinaFonta--;
		}
		button.setFont(new Font("SansSerif", Font.BOLD, aVelicinaFonta));
		button.setForeground(aForeground);
		button.setHorizontalAlignment(JButton.CENTER);
		return button;
	}

	/**
	 * A text button whose command equals its label; clicks reach this frame's actionPerformed,
	 * which subclasses override to act on the command string.
	 */
	protected JButton createButton(String aName) {
		JButton button = new JButton(aName);
		button.setActionCommand(aName);
		button.addActionListener(this);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		return button;
	}

	/**
	 * An icon-only button whose command and tooltip are aName. In the izgled 1 style its border
	 * and background are hidden and it is not focusable, but unlike the Action overloads it keeps
	 * its content-area fill.
	 */
	protected JButton createButton(String aName, Icon aIcon) {
		JButton button = new JButton(aIcon);
		button.setActionCommand(aName);
		button.addActionListener(this);
		button.setToolTipText(aName);
		button.setBackground(bojaDugmeta);
		button.setFont(fontRadioButtona);
		button.setForeground(bojaNatpisaDugmeta);
		if (Opcije.izgled == 1) {
			button.setBorderPainted(false);
			button.setOpaque(false);
			button.setFocusable(false);
		}
		return button;
	}

	/**
	 * With iconSize true the button is fixed to the icon's size, shows a hand cursor and leaves
	 * out the colour and font styling; otherwise it is styled like other buttons and keeps its
	 * look-and-feel size.
	 */
	protected JButton createButton(String aName, Icon aIcon, boolean iconSize) {
		JButton button = new JButton(aIcon);
		button.setActionCommand(aName);
		button.addActionListener(this);
		button.setToolTipText(aName);
		if (iconSize) {
			button.setSize(new Dimension(aIcon.getIconWidth(), aIcon
					.getIconHeight()));
			button.setPreferredSize(new Dimension(aIcon.getIconWidth(), aIcon
					.getIconHeight()));
			button.setMaximumSize(new Dimension(aIcon.getIconWidth(), aIcon
					.getIconHeight()));
			button.setCursor(new Cursor(Cursor.HAND_CURSOR));
			button.setContentAreaFilled(false);
		} else {
			button.setBackground(bojaDugmeta);
			button.setFont(fontRadioButtona);
			button.setForeground(bojaNatpisaDugmeta);
		}
		return button;
	}

	/**
	 * A centered button whose font has a floor of 9 points, scaled by Procedure.fw; for example
	 * 1.5 gives 13.
	 */
	protected JButton createButtonBrzi(Action aAction) {
		JButton button = new JButton(aAction);
		button.setBackground(bojaDugmeta);
		button.setFont(new Font("SansSerif", java.awt.Font.BOLD, Math.max(
				(int) (Procedure.fw * 9), 9)));
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(JButton.CENTER);
		return button;
	}

	/**
	 * Receives clicks from every button made by the String-based createButton overloads. It does
	 * nothing here, so a subclass must override it for those buttons to act.
	 */
	public void actionPerformed(ActionEvent aEvent) {

	}

	/**
	 * None of the abstract methods below is called by this class except initFrame and layoutFrame,
	 * which every constructor calls, and upis and brisanje, called by savePressed and
	 * deletePressed.
	 */
	protected abstract JPanel createContent();

	/**
	 * Runs inside this class's constructor, before the subclass constructor body and its field
	 * initializers, so subclass fields are still at their Java defaults when it runs.
	 */
	protected abstract void initFrame();

	protected abstract void layoutFrame();

	public abstract void saEkrana();

	public abstract void naEkran();

	/**
	 * Returns true here, so savePressed calls upis directly unless a subclass adds checks.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		return true;
	}

	public abstract boolean citanje();

	public abstract boolean upis();

	public abstract boolean brisanje();


	/**
	 * Refuses a field name that is already in the condition list: it empties both condition lists,
	 * writes an error row to the greske table through DataDoCode with the time, the field, the
	 * application, naslovForma, the computer name and the user code, then throws
	 * IllegalArgumentException. The write lists are left as they are.
	 */
	public static boolean dodajUslov(String aPolje, Object aVrijednost) {
		if (paramsUslovPolje.contains(aPolje)) {
			paramsUslovPolje.clear();
			paramsUslovVrijednost.clear();
			// The message and values are joined straight into the SQL text, in the same column
			// order as the column list.
			DataDoCode
					.izvrsiKod("insert into greske ( `DATUM`, `PORUKA`, `PROGRAM`, `KOD`, `RACUNAR`, `SIFKOR`) values ('"
							+ Util.formatDateTimeSql(new java.util.Date())
							+ "','Duplirano polje   [" + aPolje + "]"
							+ "' ,'" + Opcije.aplikacija + ": "
							+ "UnosFrame.dodajUslov'," + "'" + naslovForma + "'"
							+ "," + "'" + Procedure.computername + "'" + ","
							+ Procedure.sifra_korisnika + ")");
			throw new IllegalArgumentException("Duplirano polje   [" + aPolje
					+ "] ");
		}
		// The field and its value are appended together so that their indexes stay equal.
		paramsUslovPolje.add(aPolje);
		paramsUslovVrijednost.add(aVrijednost);
		return true;
	}

	/**
	 * The write-list counterpart of dodajUslov: a repeated field empties only the two write lists,
	 * logs an error row naming dodajUpis, and throws.
	 */
	public static boolean dodajUpis(String aPolje, Object aVrijednost) {
		if (paramsUpisPolje.contains(aPolje)) {
			paramsUpisPolje.clear();
			paramsUpisVrijednost.clear();
			DataDoCode
					.izvrsiKod("insert into greske ( `DATUM`, `PORUKA`, `PROGRAM`, `KOD`, `RACUNAR`, `SIFKOR`) values ('"
							+ Util.formatDateTimeSql(new java.util.Date())
							+ "','Duplirano polje   [" + aPolje + "]"
							+ "' ,'" + Opcije.aplikacija + ": "
							+ "UnosFrame.dodajUpis'," + "'" + naslovForma + "'"
							+ "," + "'" + Procedure.computername + "'" + ","
							+ Procedure.sifra_korisnika + ")");
			throw new IllegalArgumentException("Duplirano polje   [" + aPolje
					+ "] ");
		}
		paramsUpisPolje.add(aPolje);
		paramsUpisVrijednost.add(aVrijednost);
		return true;
	}


	/**
	 * Delegates with aUpdate true. Every wrapper below reads the current static lists, so the
	 * caller must have filled them, with dodajUslov and dodajUpis, for this call only.
	 */
	public static boolean insertTab(String aTabela) {
		return insertTab(aTabela, true);
	}

	/**
	 * Hands both list pairs to DataLink.insertNewTab.
	 */
	public static boolean insertNewTab(String aTabela) {
		return DataLink.insertNewTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost);
	}

	/**
	 * aUpdate is passed on to DataLink.insertTab with all four lists.
	 */
	public static boolean insertTab(String aTabela, boolean aUpdate) {
		return DataLink.insertTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost,
				aUpdate);
	}

	/**
	 * Same as above, but also passes aServer to DataLink.
	 */
	public static boolean insertTab(String aTabela, boolean aUpdate,
			String aServer) {
		return DataLink.insertTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost,
				aUpdate, aServer);
	}

	/**
	 * The condition lists select the rows and the write lists supply the new values;
	 * DataLink.updateTab receives both.
	 */
	public static boolean updateTab(String aTabela) {
		return DataLink.updateTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost);
	}
	
	/**
	 * Same update aimed at the server named by aServer.
	 */
	public static boolean updateTab(String aTabela, String aServer) {
		return DataLink.updateTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost, aServer);
	}

	/**
	 * Passes a stream of aDuzina bytes for column aPolje along with the usual lists.
	 */
	public static boolean insertTab(String aTabela, String aPolje,
			FileInputStream aFile, int aDuzina) {
		return DataLink.insertTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost,
				aPolje, aFile, aDuzina);
	}

	/**
	 * Does not use the shared lists; the single column and value go straight to DataLink.provjera.
	 */
	public static boolean provjera(String aTabela, String aKolona,
			Object aVrijednost) {
		return DataLink.provjera(aTabela, aKolona, aVrijednost);
	}

	/**
	 * Reads through DataLink with only the condition lists and no explicit connection.
	 */
	public static CursorTableModel readTab(String aTabela) {
		return readTab(aTabela, true);
	}

	/**
	 * When ServerHostConnection returns no connection, the condition lists are cleared and an
	 * empty CursorTableModel is returned instead of querying, so the caller must refill the
	 * conditions before a retry.
	 */
	public static CursorTableModel readTab(String aTabela, String aServer) {
		CursorTableModel rs = new CursorTableModel();
		Connection dbConnection = ServerHostConnection.getConnection(aServer);
		if (dbConnection != null) {
			rs = readTab(aTabela, true, dbConnection);
		} else {
			paramsUslovPolje.clear();
			paramsUslovVrijednost.clear();
		}
		return rs;
	}

	/**
	 * Delegates to the three-argument form with a null connection.
	 */
	public static CursorTableModel readTab(String aTabela, boolean aPrintln) {
		return readTab(aTabela, true, null);
	}

	public static CursorTableModel readTab(String aTabela, boolean aPrintln,
			Connection aConnection) {
		return DataLink.readTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, aPrintln, aConnection);
	}

	/**
	 * Uses only the condition lists and returns DataLink's String result for column aKolona.
	 */
	public static String readTabSlika(String aTabela, String aKolona) {
		return DataLink.readTabSlika(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, aKolona);
	}

	/**
	 * Only the condition lists are passed, so any filled write lists are ignored by a delete.
	 */
	public static boolean deleteTab(String aTabela) {
		return DataLink.deleteTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost);
	}
	
	public static boolean deleteTab(String aTabela, String aServer) {
		return DataLink.deleteTab(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, aServer);
	}

	/**
	 * Delegates with aPrintln true.
	 */
	public static CursorTableModel findCol(String aTabela, String aKolona) {
		return findCol(aTabela, aKolona, true);
	}

	public static CursorTableModel findCol(String aTabela, String aKolona,
			boolean aPrintln) {
		return DataLink.findCol(aTabela, paramsUslovPolje,
				paramsUslovVrijednost, aKolona, aPrintln);
	}

	/**
	 * Called only after a successful save or delete; empty here.
	 */
	@Override
	public void posleUspeleAkcije() {

	}

	/**
	 * Multiplies each column's minimum, preferred, maximum and current width by Procedure.fw; for
	 * example 100 at 1.25 becomes 125. The change compounds, so a second call gives 156; tblSpisak
	 * must exist first or this throws NullPointerException.
	 */
	protected void configureTable() {
		for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
			TableColumn col = tblSpisak.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			// Java's double-to-int cast clamps, so a default maximum of Integer.MAX_VALUE times a
			// factor above 1 stays Integer.MAX_VALUE.
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak.repaint();
		}
		// The header renderer is wrapped only when the table has rows, and the class check stops a
		// second HeaderTableRender from wrapping the first on repeated calls.
		if (tblSpisak.getRowCount() > 0) {
			JTableHeader header = getTable().getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Same scaling for tblSpisak1, which must already exist.
	 */
	protected void configureTable1() {
		for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
			TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak1.repaint();
		}
		if (tblSpisak1.getRowCount() > 0) {
			JTableHeader header = getTable1().getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Reads the header straight from tblSpisak3, since this class has no lazy getTable3 without
	 * size arguments.
	 */
	protected void configureTable3() {
		for (int i = 0; i < tblSpisak3.getColumnCount(); i++) {
			TableColumn col = tblSpisak3.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak3.repaint();
		}
		if (tblSpisak3.getRowCount() > 0) {
			JTableHeader header = tblSpisak3.getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * The factor is Procedure.fw times aProcenatRezolucije; for example 1.25 and 0.8 leave a
	 * 100-pixel column at 100.
	 */
	protected void configureTable(double aProcenatRezolucije) {
		for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
			TableColumn col = tblSpisak.getColumnModel().getColumn(i);
			col
					.setMinWidth((int) (Procedure.fw * aProcenatRezolucije * col
							.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getPreferredWidth()));
			col
					.setMaxWidth((int) (Procedure.fw * aProcenatRezolucije * col
							.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getWidth()));
			tblSpisak.repaint();
		}
		if (tblSpisak.getRowCount() > 0) {
			JTableHeader header = getTable().getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Same scaling with the extra factor for tblSpisak1.
	 */
	protected void configureTable1(double aProcenatRezolucije) {
		for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
			TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getWidth()));
			tblSpisak1.repaint();
		}
		if (tblSpisak1.getRowCount() > 0) {
			JTableHeader header = getTable1().getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Same scaling with the extra factor for tblSpisak2.
	 */
	protected void configureTable2(double aProcenatRezolucije) {
		for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
			TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * aProcenatRezolucije * col
					.getWidth()));
			tblSpisak2.repaint();
		}
		if (tblSpisak2.getRowCount() > 0) {
			JTableHeader header = getTable2().getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Scaling by Procedure.fw alone for tblSpisak2.
	 */
	protected void configureTable2() {
		for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
			TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak2.repaint();
		}
		if (tblSpisak2.getRowCount() > 0) {
			JTableHeader header = getTable2().getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	/**
	 * Empty hooks for subclasses; the table listeners call every onItemSelect overload on each
	 * selection, so overriding more than one of them runs each override.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

	}
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {

	}
	public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {

	}
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode, boolean aRigthButton) {

	}
	/**
	 * c is the key's character, sent only for keys other than Enter and the arrow keys.
	 */
	public void onItemInput(int aRow, int aColumn, char c) {

	}
	/**
	 * Receives the cell being left when Enter or an arrow key is pressed.
	 */
	public void onItemDeselect(int aRow, int aColumn, boolean aEditMode) {

	}
	/**
	 * Called with row -1 and column 0 when the pointer is not on the selected row at release.
	 */
	public void onDesniKlik(int aRow, int aColumn, boolean aEditMode) {

	}

	/**
	 * upis runs only if unosIspravanDo accepts, and posleUspeleAkcije only if upis returns true.
	 */
	public void savePressed(Component aControl) {
		if (unosIspravanDo(aControl) && upis()) {
			posleUspeleAkcije();
		}
	}

	/**
	 * No check is made before brisanje; posleUspeleAkcije follows only when it returns true.
	 */
	public void deletePressed(Component aControl) {
		if (brisanje()) {
			posleUspeleAkcije();
		}
	}

	public void printPressed(Component aControl) {
	}

	/**
	 * aName is appended to the lNaziv text as "       ~name~"; a previous suffix is removed first
	 * by cutting 7 characters before the first "~". For example "Kupci" becomes "Kupci       ~A~",
	 * and a later call with B first cuts back to "Kupci", then gives "Kupci       ~B~".
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName != null && lNaziv != null) {
			lNaziv
					.setText((lNaziv.getText().indexOf("~") > 1 ? lNaziv
							.getText()
							.substring(0, lNaziv.getText().indexOf("~") - 7)
							: lNaziv.getText()) + "       ~" + aName + "~");
			lNaziv.repaint();
		}
		// The navigation below runs only in the izgled 1 style, for one of the four commands, and
		// when tblSpisak has rows; a null aReport in that style throws NullPointerException.
		if ((Opcije.izgled == 1)
				&& (aReport.equalsIgnoreCase("Prethodni")
						|| aReport.equalsIgnoreCase("Naredni")
						|| aReport.equalsIgnoreCase("Prvi") || aReport
						.equalsIgnoreCase("Zadnji")) && tblSpisak.getRowCount() > 0) {
			int row = tblSpisak.getSelectedRow();
			int col = tblSpisak.getSelectedColumn();
			int rowNew = row;
			col = 1;
			// Going to the previous row from row 0, or with no selection, wraps to the last row:
			// with 10 rows, row becomes 10 and row 9 is selected.
			if (aReport.equalsIgnoreCase("Prethodni")) {
				if (row <= 0) {
					row = tblSpisak.getRowCount();
				}
				onItemSelect((row - 1), col, false);
				rowNew = row - 1;
			}
			// From the last row, row is set to -1 so the next row wraps to 0. With no selection,
			// row is already -1, so it also lands on 0.
			if (aReport.equalsIgnoreCase("Naredni")) {
				if (row == tblSpisak.getRowCount() - 1) {
					row = -1;
				}
				onItemSelect((row + 1), col, false);
				rowNew = row + 1;
			}
			if (aReport.equalsIgnoreCase("Prvi")) {
				onItemSelect(0, col, false);
				rowNew = 0;
			}
			if (aReport.equalsIgnoreCase("Zadnji")) {
				row = tblSpisak.getRowCount();
				onItemSelect((row - 1), col, false);
				rowNew = row - 1;
			}

			// The selection is replaced by the new row across columns 0 and 1, then the table gets
			// focus and scrolls so that the row is in view.
			tblSpisak.clearSelection();
			tblSpisak.addRowSelectionInterval(rowNew, rowNew);
			tblSpisak.addColumnSelectionInterval(0, 1);
			SwingUtil.setFocusTo(tblSpisak, true);
			makeRowVisible(tblSpisak, rowNew);
		}
	}

	/**
	 * Called from every constructor after layout; the listener turns frame events into the onShow,
	 * onClose, onActivate and onDeactivate hooks and keeps the taskbar button's colour and name in
	 * step.
	 */
	private void bindEvents() {
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(InternalFrameEvent aEvent) {
				onShow();
			}

			public void internalFrameClosing(InternalFrameEvent aEvent) {
				if (!canClose()) {
					new PropertyVetoException("ne", null);
				}
			}

			// JInternalFrame.dispose fires this event too, so after dispose has already called
			// onClose, onClose overrides can run a second time for the same frame.
			public void internalFrameClosed(InternalFrameEvent aEvent) {
				SystemOut
						.println("internalFrameClosed----" + getTitle());
				onClose();
			}

			// The taskbar button is created on first activation, which is when it is added to the
			// taskbar. Its name "Aktivan" or "Neaktivan" is what its mouseExited handler checks.
			public void internalFrameActivated(InternalFrameEvent aEvent) {
				getBtnTask().setForeground(Color.orange);
				getBtnTask().setName("Aktivan");
				onActivate();
			}

			public void internalFrameDeactivated(InternalFrameEvent aEvent) {
				getBtnTask().setForeground(Color.white);
				getBtnTask().setName("Neaktivan");
				onDeactivate();
			}
		});
	}

	public void onShow() {
	}

	public boolean canClose() {
		return true;
	}

	public void onClose() {
	}

	/**
	 * Stores this frame's title in the static naslovForma for error logging. While the application
	 * is blocked, any frame without an owner dialog disposes itself as soon as it is activated.
	 */
	public void onActivate() {
		naslovForma = getTitle();
		SystemOut
				.println("onActivate-Width-fWidth-" + getWidth() + " - "
						+ getHeight());
		SystemOut.println("***onActivate***" + naslovForma);
		if (application.isBlokirajAplikaciju() && getOwnerDialog() == null) {
			dispose();
		}
	}

	/**
	 * Created lazily by getBtnTask; the title used for its label and tooltip is the one current at
	 * that time.
	 */
	private JButton btnTask;

	private JButton getBtnTask() {
		if (btnTask == null) {
			btnTask = createBtnTask();
		}
		return btnTask;
	}

	private JButton createBtnTask() {
		btnTask = new JButton(getTitle() + "  |");
		btnTask.setVerticalTextPosition(JButton.CENTER);
		btnTask.setHorizontalTextPosition(JButton.CENTER);
		btnTask.setForeground(java.awt.Color.WHITE);
		btnTask.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
		btnTask.setToolTipText(getTitle());
		btnTask.setOpaque(false);
		btnTask.setMargin(new Insets(0, 0, 0, 0));
		btnTask.setIconTextGap(-2);
		btnTask.setBorderPainted(false);
		btnTask.setRolloverEnabled(true);
		// A frame with a blank title gets the button but it is never added to the taskbar, and
		// dispose likewise skips removing it.
		if (getTitle().trim().length() > 0) {
			application.addToTaskbar(btnTask, false);
		}

		btnTask.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				toggleState();
			}
		});
		btnTask.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
				// The button returns to white only while the frame is inactive, so the active
				// frame's button stays orange.
				if (btnTask.getName().equals("Neaktivan")) {
					btnTask.setForeground(java.awt.Color.white);
				}
			}

			public void mouseEntered(MouseEvent e) {
				btnTask.setForeground(Color.orange);
			}

			public void mouseClicked(MouseEvent e) {
			}
		});
		return btnTask;
	}

	/**
	 * A click on the taskbar button restores an iconified frame, iconifies the selected frame, or
	 * selects any other frame. Veto exceptions from these setters are printed and the state stays
	 * as it was.
	 */
	private void toggleState() {
		try {
			if (isIcon()) {
				setIcon(false);
			} else if (isSelected()) {
				setIcon(true);
			} else {
				setSelected(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onDeactivate() {
	}

	/**
	 * Does nothing when canClose returns false, so the frame stays open. Otherwise it removes the
	 * taskbar button, calls onClose, disposes, and for a frame opened from a dialog unblocks the
	 * application before closing that dialog.
	 */
	public void dispose() {
		if (this.canClose()) {
			SystemOut
					.println("application-isBlokirajAplikaciju1-dispose--"
							+ application.isBlokirajAplikaciju());
			SystemOut.println("getOwnerDialog()--" + getOwnerDialog());
			SystemOut.println("getTitle()--" + getTitle());
			SystemOut.println("getBtnTask().getName()--"
					+ getBtnTask().getName());
			if (getTitle().trim().length() > 0) {
				application.removeFromTaskbar(getBtnTask());
			}
			this.onClose();
			super.dispose();
			if (getOwnerDialog() != null) {
				application.setBlokirajAplikaciju(false);
				getOwnerDialog().close();
			}
			SystemOut
					.println("application-isBlokirajAplikaciju2-dispose--"
							+ application.isBlokirajAplikaciju());
		}
	}

	public DialogWithFrame getOwnerDialog() {
		return dialogOwner;
	}

	/**
	 * Marks the application blocked as soon as the dialog is set. While it stays blocked,
	 * activating any frame without an owner dialog disposes that frame; dispose on this frame
	 * unblocks the application.
	 */
	public void setOwnerDialog(DialogWithFrame ownerDialog) {
		dialogOwner = ownerDialog;
		application.setBlokirajAplikaciju(true);
		SystemOut
				.println("application-isBlokirajAplikaciju---"
						+ application.isBlokirajAplikaciju());

	}

	/**
	 * Default implementations for the remaining interface methods; the two reads return false and
	 * the two display methods do nothing.
	 */
	@Override
	public boolean citanjeStavke() {
		return false;
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	public void naEkranStavku() {
	}

	@Override
	public void naEkranTab2() {
	}
}
