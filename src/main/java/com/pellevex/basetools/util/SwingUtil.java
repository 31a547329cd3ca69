/*
 * Builds the program's Swing components and dialogs along a few common paths. Label overloads
 * start with createJLabel(String) and then change the font, colour, width or alignment. Text
 * fields go through napraviPolje, which sets the font before fixing the width so the height
 * follows the font, and all questions go through pitaj. Every size and font size runs through
 * sirina, visina or font, so Procedure.fw, Procedure.fh and the UnosFrame fonts and colours must
 * hold their values before the first component is built. The placement methods read the current
 * sizes of the desktop and the component, so a frame must be sized before it is placed.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

/**
 * Static helpers that build the program's Swing components, place frames on the desktop and show
 * the standard messages. Sizes are given for a 1024 x 752 screen and scaled by Procedure.fw
 * (widths) and Procedure.fh (heights, font sizes), the same way UnosFrame scales its panes; fonts
 * and colours come from UnosFrame (fontLabela, fontPolja, fontRadioButtona, bojaLabela,
 * bojaReadOnlyPolja), read when the component is created. Alignment arguments are SwingConstants
 * values (2 = LEFT, 4 = RIGHT). The same class is reached as com.pellevex.util.SwingUtil.
 */
public class SwingUtil {

	/**
	 * The array order is the button order in the dialog. pitaj compares the chosen label with
	 * "Da", so either order returns true only for "Da".
	 */
	private static final String[] DA_NE = { "Da", "Ne" };
	private static final String[] NE_DA = { "Ne", "Da" };

	/** Selects the whole text when the field gets the focus, so typing replaces the old value. */
	private static final FocusListener selektujSve = new FocusAdapter() {
		// One listener instance is added to every field built with aSelektujSve; it keeps no state
		// of its own.
		@Override
		public void focusGained(FocusEvent aEvent) {
			final Component polje = aEvent.getComponent();
			if (polje instanceof JTextComponent) {
				// The selection is made later on the event thread, after the event that gave the
				// focus has been handled, including a mouse press that also sets the caret.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						((JTextComponent) polje).selectAll();
					}
				});
			}
		}
	};

	/**
	 * Opens the Windows on-screen keyboard when a field is clicked, for touch-screen work places.
	 */
	public static MouseListener pozoviTastaturu = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent aEvent) {
			// A missing os.name reads as "" and does nothing; on systems other than Windows a
			// click has no effect.
			if (System.getProperty("os.name", "").toLowerCase().contains("windows")) {
				try {
					// The process is started through cmd and not waited for; a failure to start it
					// is only printed to standard error.
					Runtime.getRuntime().exec(new String[] { "cmd", "/c", "osk" });
				} catch (Exception e) {
					System.err.println(e);
				}
			}
		}
	};

	// -----------------------------------------------------------------------------------------------------------------------------
	// scaling

	private static int sirina(int aSirina) {
		// Example: with Procedure.fw = 1.25, a base width of 200 becomes 250. Math.round returns a
		// long, which is cast back to int.
		return (int) Math.round(Procedure.fw * aSirina);
	}

	private static int visina(int aVisina) {
		// Works like sirina but with Procedure.fh, for heights and vertical margins.
		return (int) Math.round(Procedure.fh * aVisina);
	}

	private static Font font(Font aFont, int aVelicina) {
		// The size is scaled by Procedure.fh and kept at no less than 8 points: size 10 with fh =
		// 0.7 gives 7, which is raised to 8. deriveFont(float) keeps the style of aFont.
		return aFont.deriveFont((float) Math.max((int) Math.round(Procedure.fh * aVelicina), 8));
	}

	private static Font font(Font aFont, int aVelicina, boolean aBold, boolean aItalic) {
		// Font.PLAIN is 0, so the OR gives PLAIN, BOLD, ITALIC or BOLD|ITALIC; this style replaces
		// the style of aFont.
		int stil = (aBold ? Font.BOLD : Font.PLAIN) | (aItalic ? Font.ITALIC : Font.PLAIN);
		return aFont.deriveFont(stil, (float) Math.max((int) Math.round(Procedure.fh * aVelicina), 8));
	}

	/** Fixes the preferred width, keeping the height the component computes for its font. */
	private static void postaviSirinu(JComponent aKomponenta, int aSirina) {
		// The height comes from the component's current preferred size, so its font must already
		// be set; napraviPolje and the check box and combo factories set the font first.
		Dimension velicina = aKomponenta.getPreferredSize();
		aKomponenta.setPreferredSize(new Dimension(sirina(aSirina), velicina.height));
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// borders

	public static void addBevelBorder(JComponent aKomponenta) {
		// Replaces any border the component had.
		aKomponenta.setBorder(BorderFactory.createLoweredBevelBorder());
	}

	public static void addEmptyBorder(JComponent aKomponenta, int aRazmak) {
		addEmptyBorder(aKomponenta, aRazmak, aRazmak, aRazmak, aRazmak);
	}

	/** aVertikalno above and below, aHorizontalno left and right. */
	public static void addEmptyBorder(JComponent aKomponenta, int aVertikalno, int aHorizontalno) {
		addEmptyBorder(aKomponenta, aVertikalno, aHorizontalno, aVertikalno, aHorizontalno);
	}

	public static void addEmptyBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno) {
		aKomponenta.setBorder(BorderFactory.createEmptyBorder(aGore, aLijevo, aDole, aDesno));
	}

	/** With aSkaliraj the margins are scaled to the screen like the component sizes. */
	public static void addEmptyBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno,
			boolean aSkaliraj) {
		if (aSkaliraj) {
			// Top and bottom margins follow the height factor, left and right margins the width
			// factor.
			addEmptyBorder(aKomponenta, visina(aGore), sirina(aLijevo), visina(aDole), sirina(aDesno));
		} else {
			addEmptyBorder(aKomponenta, aGore, aLijevo, aDole, aDesno);
		}
	}

	/** A matte border in the background colour of the forms, i.e. a gap. */
	public static void addMatteBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno) {
		// UnosFrame.pozadina is read at each call, so a later colour change affects only borders
		// added afterwards.
		addMatteBorder(aKomponenta, aGore, aLijevo, aDole, aDesno, UnosFrame.pozadina);
	}

	public static void addMatteBorder(JComponent aKomponenta, int aGore, int aLijevo, int aDole, int aDesno,
			Color aBoja) {
		aKomponenta.setBorder(BorderFactory.createMatteBorder(aGore, aLijevo, aDole, aDesno, aBoja));
	}

	/** The titled frame goes around a border the component already has (e.g. an empty margin). */
	public static void addTitledBorder(JComponent aKomponenta, String aNaslov) {
		// The title sits outside and the earlier border inside; calling this twice nests two
		// titled frames.
		Border naslov = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), aNaslov);
		Border postojeci = aKomponenta.getBorder();
		aKomponenta.setBorder(postojeci == null ? naslov : BorderFactory.createCompoundBorder(naslov, postojeci));
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// desktop and windows

	public static void initWindowsLookAndFeel() {
		try {
			// Components made before this call keep the old look until their UI is updated, so the
			// call belongs before any window is built. On failure the current look and feel stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			// not on Windows: the default look and feel stays
		}
	}

	/** The program icon (osnova/univerzalno.png) for a window or an internal frame. */
	public static void setAppIconImage(Component aProzor) {
		// Components that are neither a Window nor a JInternalFrame are left unchanged.
		ImageIcon ikona = ImageCache.getIcon("osnova/univerzalno.png");
		if (aProzor instanceof Window) {
			((Window) aProzor).setIconImage(ikona.getImage());
		} else if (aProzor instanceof JInternalFrame) {
			((JInternalFrame) aProzor).setFrameIcon(ikona);
		}
	}

	public static void centerInScreen(Window aProzor) {
		// Example: a 1024 x 768 screen and an 800 x 600 window give (112, 84). A window larger
		// than the screen is placed at 0, 0 rather than at a negative position.
		Dimension ekran = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension velicina = aProzor.getSize();
		aProzor.setLocation(Math.max((ekran.width - velicina.width) / 2, 0),
				Math.max((ekran.height - velicina.height) / 2, 0));
	}

	public static void centerInContainer(Component aKomponenta, Container aContainer) {
		// Uses the container's current size. Before the container is laid out that size is 0 x 0,
		// and the component lands at 0, 0.
		Dimension prostor = aContainer.getSize();
		Dimension velicina = aKomponenta.getSize();
		aKomponenta.setLocation(Math.max((prostor.width - velicina.width) / 2, 0),
				Math.max((prostor.height - velicina.height) / 2, 0));
	}

	/**
	 * Places the component by one of the UnosFrame position codes: CENTER, TOP, LEFT, BOTTOM or
	 * RIGHT (centred along the other direction).
	 */
	public static void addToContainer(Component aKomponenta, JDesktopPane aDesktop, int aPozicija) {
		Dimension prostor = aDesktop.getSize();
		// The component must already have its size (setSize or pack). A 0 x 0 component is placed
		// as if it were a single point.
		Dimension velicina = aKomponenta.getSize();
		// The centred position is worked out first, and each code then overrides one coordinate,
		// so TOP stays centred horizontally.
		int x = Math.max((prostor.width - velicina.width) / 2, 0);
		int y = Math.max((prostor.height - velicina.height) / 2, 0);
		switch (aPozicija) {
		case UnosFrame.TOP:
			y = 0;
			break;
		case UnosFrame.LEFT:
			x = 0;
			break;
		case UnosFrame.BOTTOM:
			// Example: a 1000 x 700 desktop and a 400 x 300 frame give (300, 400) for BOTTOM.
			y = Math.max(prostor.height - velicina.height, 0);
			break;
		case UnosFrame.RIGHT:
			x = Math.max(prostor.width - velicina.width, 0);
			break;
		// CENTER and any unknown code keep the centred position.
		default:
			break;
		}
		aKomponenta.setLocation(x, y);
	}

	/** Places the component at the pixel position aX, aY of the desktop. */
	public static void addToContainer(Component aKomponenta, JDesktopPane aDesktop, int aX, int aY) {
		aKomponenta.setLocation(aX, aY);
	}

	/**
	 * Places the component at the pixel position aX, aY; without aApsolutno the position is
	 * scaled to the screen like the component sizes.
	 */
	public static void addToContainer(Component aKomponenta, JDesktopPane aDesktop, int aX, int aY,
			boolean aApsolutno) {
		if (aApsolutno) {
			aKomponenta.setLocation(aX, aY);
		} else {
			// Without aApsolutno, x is scaled by the width factor and y by the height factor, the
			// same way component sizes are.
			aKomponenta.setLocation(sirina(aX), visina(aY));
		}
	}

	/**
	 * Places the component at a share of the free space: 0 is the left/top edge, 0.5 the middle,
	 * 1 the right/bottom edge.
	 */
	public static void addToContainer(Component aKomponenta, JDesktopPane aDesktop, double aX, double aY) {
		Dimension prostor = aDesktop.getSize();
		Dimension velicina = aKomponenta.getSize();
		// Example: a 1000-wide desktop, a 400-wide frame and aX = 0.25 give x = 150. When the
		// frame is wider than the desktop, the position is 0.
		aKomponenta.setLocation((int) Math.max((prostor.width - velicina.width) * aX, 0),
				(int) Math.max((prostor.height - velicina.height) * aY, 0));
	}

	/** Adds the frame to the desktop, shows it and makes it the selected frame. */
	public static void addFrameToDesktop(JInternalFrame aFrame, JDesktopPane aDesktop) {
		// The frame is added to the desktop and shown before it is selected.
		aDesktop.add(aFrame);
		aFrame.setVisible(true);
		izaberi(aFrame);
	}

	/** Adds the component in the layer above the normal frames. */
	public static void addFrameToDesktopFront(JComponent aKomponenta, JDesktopPane aDesktop) {
		// PALETTE_LAYER lies above the default layer, where addFrameToDesktop puts frames, so this
		// component stays in front of them.
		aDesktop.add(aKomponenta, JLayeredPane.PALETTE_LAYER);
		aKomponenta.setVisible(true);
		if (aKomponenta instanceof JInternalFrame) {
			izaberi((JInternalFrame) aKomponenta);
		}
	}

	/** Adds the component in the layer below the normal frames, as the desktop background. */
	public static void addFrameToDesktopBack(JComponent aKomponenta, JDesktopPane aDesktop) {
		// FRAME_CONTENT_LAYER lies below the default layer, so every normal frame is drawn over
		// it.
		aDesktop.add(aKomponenta, JLayeredPane.FRAME_CONTENT_LAYER);
		aKomponenta.setVisible(true);
	}

	private static void izaberi(JInternalFrame aFrame) {
		try {
			// setSelected throws PropertyVetoException when a vetoable listener refuses the
			// change.
			aFrame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			// the frame refused the selection; it stays shown
		}
	}

	/** Opens the file in the program the system associates with it. */
	public static void openFileToDesktop(File aFile) {
		try {
			// Any failure, including UnsupportedOperationException where the Desktop API is not
			// supported, ends in a warning dialog with no parent.
			Desktop.getDesktop().open(aFile);
		} catch (Exception e) {
			prikaziNeispravanUnos(null, "Nije moguće otvoriti fajl " + aFile.getAbsolutePath() + "!\n" + e.getMessage());
		}
	}

	/** Shows a file the program has written (export, table) in the program associated with it. */
	public static void addFileToDesktop(File aFile, JDesktopPane aDesktop) {
		try {
			Desktop.getDesktop().open(aFile);
		} catch (Exception e) {
			// The warning is shown over the desktop instead of without a parent.
			prikaziNeispravanUnos(aDesktop, "Nije moguće otvoriti fajl " + aFile.getAbsolutePath() + "!\n" + e.getMessage());
		}
	}

	/**
	 * Copies the class-path file aPackage + aFileName + "." + aFileExt (e.g. a help PDF under
	 * "help/com/pellevex/ld/ui/") to the temporary directory and opens it.
	 */
	public static void openPackageFileToTempDesktop(String aPackage, String aFileName, String aFileExt) {
		// aPackage is joined as it stands, so it must end with '/'. The leading '/' makes the path
		// start at the class-path root: "help/com/pellevex/ld/ui/", "upute" and "pdf" give
		// "/help/com/pellevex/ld/ui/upute.pdf".
		String putanja = "/" + aPackage + aFileName + "." + aFileExt;
		InputStream ulaz = SwingUtil.class.getResourceAsStream(putanja);
		if (ulaz == null) {
			prikaziObavjestenje(null, "Fajl " + aFileName + "." + aFileExt + " ne postoji!");
			return;
		}
		try {
			// The copy is named by the file name alone, so every call with the same name
			// overwrites the same temporary file.
			File fajl = new File(System.getProperty("java.io.tmpdir"), aFileName + "." + aFileExt);
			try {
				Files.copy(ulaz, fajl.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				// The class-path stream is closed even when the copy fails.
				ulaz.close();
			}
			// The file is opened only after the copy is complete; an error from either step is
			// reported as a warning.
			Desktop.getDesktop().open(fajl);
		} catch (Exception e) {
			prikaziNeispravanUnos(null, "Nije moguće otvoriti fajl " + aFileName + "." + aFileExt + "!\n" + e.getMessage());
		}
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// messages

	public static void prikaziNeispravanUnos(Component aRoditelj, String aPoruka) {
		// These dialogs are modal and return only after the user closes them.
		JOptionPane.showMessageDialog(aRoditelj, aPoruka, "Neispravan unos", JOptionPane.WARNING_MESSAGE);
	}

	public static void prikaziInformaciju(Component aRoditelj, String aPoruka) {
		JOptionPane.showMessageDialog(aRoditelj, aPoruka, "Informacija", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void prikaziObavjestenje(Component aRoditelj, String aPoruka) {
		JOptionPane.showMessageDialog(aRoditelj, aPoruka, "Obavještenje", JOptionPane.INFORMATION_MESSAGE);
	}

	/** Asks to confirm deleting what aPoruka names; "Ne" is the default. True for "Da". */
	public static boolean brisanjePotvrdjeno(Component aRoditelj, String aPoruka) {
		// The questions differ only in title, message type, button order and the button focused at
		// first; pitaj does the work.
		return pitaj(aRoditelj, aPoruka, "Potvrda brisanja", JOptionPane.QUESTION_MESSAGE, DA_NE, "Ne");
	}

	/** Asks to confirm a change; "Da" is the default. True for "Da". */
	public static boolean izmjenaPotvrdjena(Component aRoditelj, String aPoruka) {
		return pitaj(aRoditelj, aPoruka, "Potvrda", JOptionPane.QUESTION_MESSAGE, DA_NE, "Da");
	}

	/** As izmjenaPotvrdjena, but "Ne" is the default. */
	public static boolean izmjenaPotvrdjenaNe(Component aRoditelj, String aPoruka) {
		return pitaj(aRoditelj, aPoruka, "Potvrda", JOptionPane.QUESTION_MESSAGE, DA_NE, "Ne");
	}

	/** As izmjenaPotvrdjenaNe with the buttons in the order "Ne", "Da". */
	public static boolean izmjenaPotvrdjena_No_Yes(Component aRoditelj, String aPoruka) {
		return pitaj(aRoditelj, aPoruka, "Potvrda", JOptionPane.QUESTION_MESSAGE, NE_DA, "Ne");
	}

	/** A warning that needs an answer; "Ne" is the default. True for "Da". */
	public static boolean upozorenjePotvrdjeno(Component aRoditelj, String aPoruka) {
		return pitaj(aRoditelj, aPoruka, "Upozorenje", JOptionPane.WARNING_MESSAGE, DA_NE, "Ne");
	}

	private static boolean pitaj(Component aRoditelj, String aPoruka, String aNaslov, int aVrsta, String[] aOpcije,
			String aPocetna) {
		// aPocetna names the button that has the focus when the dialog opens; it must be one of
		// aOpcije to take effect.
		int izbor = JOptionPane.showOptionDialog(aRoditelj, aPoruka, aNaslov, JOptionPane.YES_NO_OPTION, aVrsta, null,
				aOpcije, aPocetna);
		// showOptionDialog returns the index of the chosen button, or -1 (CLOSED_OPTION) when the
		// dialog is closed without a choice. Both that case and "Ne" give false.
		return izbor >= 0 && "Da".equals(aOpcije[izbor]);
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// focus and tables

	public static void setFocusTo(Component aKomponenta) {
		// Text fields get their text selected by default.
		setFocusTo(aKomponenta, true);
	}

	/** Moves the focus to the component; with aSelektuj a text field gets its text selected. */
	public static void setFocusTo(Component aKomponenta, boolean aSelektuj) {
		if (aKomponenta == null) {
			return;
		}
		// requestFocus does not wait for the focus to arrive, so the text is selected right away;
		// fields with selektujSve select it again when the focus comes.
		aKomponenta.requestFocus();
		if (aSelektuj && aKomponenta instanceof JTextComponent) {
			((JTextComponent) aKomponenta).selectAll();
		}
	}

	/**
	 * Sets the minimum, preferred and maximum width of the column whose identifier (the column
	 * alias of the query) is aKolona. 0, 0, 0 hides the column. A column the table does not have
	 * is skipped.
	 */
	public static void setColumn(JTable aTable, String aKolona, int aMin, int aSirina, int aMax) {
		// Example: with fw = 1.25, the widths 0, 200 and 400 become 0, 250 and 500 pixels. Widths
		// of 0, 0 and 0 leave the column zero pixels wide, which hides it.
		TableColumn kolona = nadjiKolonu(aTable, aKolona);
		if (kolona == null) {
			return;
		}
		kolona.setMinWidth(sirina(aMin));
		kolona.setMaxWidth(sirina(aMax));
		// The bounds are set before the preferred width because TableColumn keeps the preferred
		// width inside the current minimum and maximum. setWidth changes the present width too,
		// not only the width the layout aims for.
		kolona.setPreferredWidth(sirina(aSirina));
		kolona.setWidth(sirina(aSirina));
	}

	/** As setColumn, and shows aNaslov in the header instead of the alias. */
	public static void setColumn(JTable aTable, String aKolona, String aNaslov, int aMin, int aSirina, int aMax) {
		TableColumn kolona = nadjiKolonu(aTable, aKolona);
		if (kolona == null) {
			return;
		}
		// The identifier is fixed first, so the column is still found by its alias after the
		// header text changes.
		kolona.setIdentifier(aKolona);
		kolona.setHeaderValue(aNaslov);
		// The lookup is repeated here, and it finds the column through the identifier just set.
		setColumn(aTable, aKolona, aMin, aSirina, aMax);
		// The header is repainted to show the new title. A table outside a scroll pane, or one
		// without a header, has no header to repaint.
		if (aTable.getTableHeader() != null) {
			aTable.getTableHeader().repaint();
		}
	}

	private static TableColumn nadjiKolonu(JTable aTable, String aKolona) {
		TableColumnModel model = aTable.getColumnModel();
		// Columns are searched in view order and the first match is returned, so when identifiers
		// repeat, only the first such column can be reached.
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn kolona = model.getColumn(i);
			// TableColumn.getIdentifier returns the header value when no identifier was set, so a
			// column may be found by its header text. A null aKolona matches nothing.
			if (aKolona != null && aKolona.equals(kolona.getIdentifier())) {
				return kolona;
			}
		}
		return null;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// scroll panes

	/**
	 * With aVertikalni / aHorizontalni the scroll bar is always shown, otherwise only when
	 * needed.
	 */
	public static JScrollPane wrapInScrollPane(Component aKomponenta, boolean aVertikalni, boolean aHorizontalni) {
		return new JScrollPane(aKomponenta,
				aVertikalni ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				aHorizontalni ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS
						: ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * With aBrzoPomjeranje one step of the wheel or the arrows moves 16 pixels, for contents such
	 * as a tool bar that do not set their own scroll step.
	 */
	public static JScrollPane wrapInScrollPane(Component aKomponenta, boolean aVertikalni, boolean aHorizontalni,
			boolean aBrzoPomjeranje) {
		JScrollPane scrollPane = wrapInScrollPane(aKomponenta, aVertikalni, aHorizontalni);
		if (aBrzoPomjeranje) {
			scrollPane.getVerticalScrollBar().setUnitIncrement(16);
			// Both bars get the step, even if one of them is never shown.
			scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		}
		return scrollPane;
	}

	public static JScrollPane areaInScrollPane(JTextArea aArea, int aSirina, int aVisina) {
		JScrollPane scrollPane = new JScrollPane(aArea);
		// The scaled size is set on the scroll pane, so the area scrolls inside it instead of
		// growing.
		scrollPane.setPreferredSize(new Dimension(sirina(aSirina), visina(aVisina)));
		return scrollPane;
	}

	public static JScrollPane textPaneInScrollPane(JTextPane aPane, int aSirina, int aVisina) {
		JScrollPane scrollPane = new JScrollPane(aPane);
		scrollPane.setPreferredSize(new Dimension(sirina(aSirina), visina(aVisina)));
		return scrollPane;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// labels

	public static JLabel createJLabel(String aTekst) {
		// Every text label overload starts here, so a label gets UnosFrame's label font and colour
		// unless a later step changes them.
		JLabel label = new JLabel(aTekst);
		label.setFont(UnosFrame.fontLabela);
		label.setForeground(UnosFrame.bojaLabela);
		return label;
	}

	/** A label aSirina wide; the width never drops below what the text needs. */
	public static JLabel createJLabel(String aTekst, int aSirina) {
		JLabel label = createJLabel(aTekst);
		Dimension velicina = label.getPreferredSize();
		// Example: if sirina(100) gives 125 but the text needs 140 pixels, the label stays 140
		// wide; the height stays what the font needs.
		label.setPreferredSize(new Dimension(Math.max(sirina(aSirina), velicina.width), velicina.height));
		return label;
	}

	public static JLabel createJLabel(String aTekst, int aSirina, Color aBoja) {
		JLabel label = createJLabel(aTekst, aSirina);
		label.setForeground(aBoja);
		return label;
	}

	public static JLabel createJLabel(String aTekst, int aSirina, int aVelicinaFonta) {
		JLabel label = createJLabel(aTekst);
		// The font is set before the size is measured, so the minimum width and the height follow
		// the new font.
		label.setFont(font(UnosFrame.fontLabela, aVelicinaFonta));
		Dimension velicina = label.getPreferredSize();
		label.setPreferredSize(new Dimension(Math.max(sirina(aSirina), velicina.width), velicina.height));
		return label;
	}

	public static JLabel createJLabel(String aTekst, int aSirina, int aVelicinaFonta, Color aBoja) {
		JLabel label = createJLabel(aTekst, aSirina, aVelicinaFonta);
		label.setForeground(aBoja);
		return label;
	}

	public static JLabel createJLabel(String aTekst, int aSirina, int aVelicinaFonta, Color aBoja, int aPoravnanje) {
		JLabel label = createJLabel(aTekst, aSirina, aVelicinaFonta, aBoja);
		label.setHorizontalAlignment(aPoravnanje);
		return label;
	}

	/** A label aSirina wide with font style aStil (Font.BOLD, Font.ITALIC, ...) and size aVelicinaFonta. */
	public static JLabel createJLabel(String aTekst, int aSirina, int aStil, int aVelicinaFonta, Color aBoja) {
		JLabel label = createJLabel(aTekst);
		// deriveFont with an int argument changes only the style; font() then sets the scaled
		// size.
		label.setFont(font(UnosFrame.fontLabela.deriveFont(aStil), aVelicinaFonta));
		label.setForeground(aBoja);
		Dimension velicina = label.getPreferredSize();
		label.setPreferredSize(new Dimension(Math.max(sirina(aSirina), velicina.width), velicina.height));
		return label;
	}

	/** A label sized to its text, with font style aStil (Font.BOLD, Font.ITALIC, ...). */
	public static JLabel createJLabel(String aTekst, Color aBoja, int aStil, int aPoravnanje) {
		JLabel label = createJLabel(aTekst);
		// The size stays that of UnosFrame.fontLabela, unscaled; only the style changes.
		label.setFont(UnosFrame.fontLabela.deriveFont(aStil));
		label.setForeground(aBoja);
		label.setHorizontalAlignment(aPoravnanje);
		return label;
	}

	public static JLabel createJLabel(String aTekst, int aSirina, int aVisina, int aVelicinaFonta, boolean aBold,
			boolean aItalic, Color aBoja) {
		JLabel label = createJLabel(aTekst);
		label.setFont(font(UnosFrame.fontLabela, aVelicinaFonta, aBold, aItalic));
		label.setForeground(aBoja);
		// Both sides are fixed and scaled. Unlike in the other overloads, the width is not raised
		// to fit the text, so a long text is cut off.
		label.setPreferredSize(new Dimension(sirina(aSirina), visina(aVisina)));
		return label;
	}

	public static JLabel createJLabel(String aTekst, int aSirina, int aVisina, int aVelicinaFonta, int aPoravnanje,
			boolean aBold, boolean aItalic, Color aBoja) {
		JLabel label = createJLabel(aTekst, aSirina, aVisina, aVelicinaFonta, aBold, aItalic, aBoja);
		label.setHorizontalAlignment(aPoravnanje);
		return label;
	}

	/** A label over the field: as wide as the field and bound to it (setLabelFor). */
	public static JLabel createJLabel(String aTekst, JTextField aPolje) {
		JLabel label = createJLabel(aTekst);
		label.setLabelFor(aPolje);
		Dimension velicina = label.getPreferredSize();
		// The field's preferred width is read at this moment, so the field's width must be set
		// before this call; later changes to the field do not carry over.
		label.setPreferredSize(new Dimension(aPolje.getPreferredSize().width, velicina.height));
		return label;
	}

	public static JLabel createJLabel(String aTekst, JTextField aPolje, int aPoravnanje) {
		JLabel label = createJLabel(aTekst, aPolje);
		label.setHorizontalAlignment(aPoravnanje);
		return label;
	}

	public static JLabel createJLabel(String aTekst, JTextField aPolje, int aPoravnanje, int aVelicinaFonta) {
		JLabel label = createJLabel(aTekst);
		// The font is set first; the width is then taken from the field and the height from the
		// new font.
		label.setFont(font(UnosFrame.fontLabela, aVelicinaFonta));
		label.setLabelFor(aPolje);
		label.setHorizontalAlignment(aPoravnanje);
		Dimension velicina = label.getPreferredSize();
		label.setPreferredSize(new Dimension(aPolje.getPreferredSize().width, velicina.height));
		return label;
	}

	public static JLabel createJLabel(String aTekst, JTextField aPolje, int aPoravnanje, Color aBoja) {
		JLabel label = createJLabel(aTekst, aPolje, aPoravnanje);
		label.setForeground(aBoja);
		return label;
	}

	public static JLabel createJLabel(Icon aIkona) {
		return new JLabel(aIkona);
	}

	/** The icon centred in a label of aSirina x aVisina pixels. */
	public static JLabel createJLabel(Icon aIkona, int aSirina, int aVisina) {
		JLabel label = createJLabelIcon(aIkona);
		// These pixel sizes are not scaled.
		label.setPreferredSize(new Dimension(aSirina, aVisina));
		return label;
	}

	public static JLabel createJLabelIcon(Icon aIkona) {
		JLabel label = new JLabel(aIkona);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	/** A label whose text has a shadow moved one pixel right and down. */
	public static JLabel createJLabelShadow(String aTekst, int aVelicinaFonta, Color aBoja, int aStil,
			Color aBojaSjenke) {
		JLabel label = new JLabelShadow(aTekst, 1, 1, aBojaSjenke);
		// The font is a new SansSerif one, not UnosFrame.fontLabela; only its size is scaled.
		label.setFont(new Font("SansSerif", aStil, Math.max((int) Math.round(Procedure.fh * aVelicinaFonta), 8)));
		label.setForeground(aBoja);
		return label;
	}

	/**
	 * The icon with the current day, date and time written over it, refreshed every second. The
	 * text starts aDesno pixels from the left edge and ends aGore pixels above the bottom edge.
	 */
	public static JLabel createDateTimeDayJLabel(int aDesno, int aGore, int aVelicinaFonta, Color aBoja,
			ImageIcon aIkona) {
		JLabel pozadina = new JLabel(aIkona);
		// A null layout lets setBounds place the time label over the icon.
		pozadina.setLayout(null);
		pozadina.setSize(aIkona.getIconWidth(), aIkona.getIconHeight());
		final JLabel vrijeme = new JLabel(Util.formatDateTimeDay(new Date()));
		// This font size is not scaled, unlike in the other factories.
		vrijeme.setFont(new Font("SansSerif", Font.BOLD, aVelicinaFonta));
		vrijeme.setForeground(aBoja);
		Dimension velicina = vrijeme.getPreferredSize();
		// Example: a 200 x 60 icon, aDesno 20, aGore 5 and a 150 x 18 text give bounds (20, 37,
		// 180, 18). The width is never less than the text width.
		vrijeme.setBounds(aDesno, Math.max(aIkona.getIconHeight() - velicina.height - aGore, 0),
				Math.max(aIkona.getIconWidth() - aDesno, velicina.width), velicina.height);
		pozadina.add(vrijeme);
		// The javax.swing Timer repeats every second and runs the listener on the event thread,
		// where the label may be changed.
		Timer timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent aEvent) {
				vrijeme.setText(Util.formatDateTimeDay(new Date()));
			}
		});
		timer.start();
		return pozadina;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// buttons

	/** A button made of the icon only; aIkonaPritisnuto shows while it is pressed or under the mouse. */
	public static JButton createButton(Icon aIkona, Icon aIkonaPritisnuto, String aTekst, boolean aFokusabilan) {
		// The text, when one is given, is centred over the icon.
		JButton button = new JButton(aTekst, aIkona);
		button.setPressedIcon(aIkonaPritisnuto);
		button.setRolloverIcon(aIkonaPritisnuto);
		button.setRolloverEnabled(true);
		// A button that cannot take the focus is skipped by focus traversal, and a click on it
		// leaves the focus where it was.
		button.setFocusable(aFokusabilan);
		// With no border, no filled background and no focus ring, only the icon is drawn.
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setMargin(new java.awt.Insets(0, 0, 0, 0));
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		return button;
	}

	public static JCheckBox createJCheckBox(String aTekst) {
		JCheckBox check = new JCheckBox(aTekst);
		// Check boxes use the radio button font, like the radio buttons below.
		check.setFont(UnosFrame.fontRadioButtona);
		check.setForeground(UnosFrame.bojaLabela);
		// Because the box is not opaque, the background of the panel shows through.
		check.setOpaque(false);
		return check;
	}

	public static JCheckBox createJCheckBox(String aTekst, boolean aIzabran) {
		JCheckBox check = createJCheckBox(aTekst);
		check.setSelected(aIzabran);
		return check;
	}

	public static JCheckBox createJCheckBox(String aTekst, int aSirina) {
		JCheckBox check = createJCheckBox(aTekst);
		// createJCheckBox has already set the font, so postaviSirinu keeps a height that fits it.
		postaviSirinu(check, aSirina);
		return check;
	}

	public static JRadioButton createJRadioButton(String aTekst, boolean aIzabran) {
		JRadioButton radio = new JRadioButton(aTekst, aIzabran);
		radio.setFont(UnosFrame.fontRadioButtona);
		radio.setForeground(UnosFrame.bojaLabela);
		radio.setOpaque(false);
		return radio;
	}

	public static JRadioButton createJRadioButton(String aTekst, boolean aIzabran, int aSirina) {
		JRadioButton radio = createJRadioButton(aTekst, aIzabran);
		postaviSirinu(radio, aSirina);
		return radio;
	}

	/**
	 * Same as the overload above, with the last two arguments swapped.
	 */
	public static JRadioButton createJRadioButton(String aTekst, int aSirina, boolean aIzabran) {
		return createJRadioButton(aTekst, aIzabran, aSirina);
	}

	/** A radio button drawn as aIkona, and as aIkonaIzabrana while it is selected. */
	public static JRadioButton createJRadioButton(Icon aIkona, Icon aIkonaIzabrana, boolean aIzabran) {
		JRadioButton radio = new JRadioButton(aIkona, aIzabran);
		radio.setSelectedIcon(aIkonaIzabrana);
		// The selected icon also shows under the mouse, as a preview of what a click will choose.
		radio.setRolloverIcon(aIkonaIzabrana);
		radio.setOpaque(false);
		return radio;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// radio groups

	/** The buttons in one row and one ButtonGroup, inside an etched frame. */
	public static JPanel createRadioGroupPane(ArrayList<JRadioButton> aDugmad) {
		return createRadioGroupPane(aDugmad, true);
	}

	/** As createRadioGroupPane(aDugmad); without aOkvir the frame is left out. */
	public static JPanel createRadioGroupPane(ArrayList<JRadioButton> aDugmad, boolean aOkvir) {
		// GridLayout(1, 0) means one row and as many columns as there are buttons. 0 stands for
		// any number, but rows and columns both 0 throws IllegalArgumentException.
		JPanel panel = napraviRadioGrupu(aDugmad, 1, 0, 0, 0);
		if (aOkvir) {
			panel.setBorder(BorderFactory.createEtchedBorder());
		}
		return panel;
	}

	public static JPanel createRadioGroupPane(ArrayList<JRadioButton> aDugmad, int aRedovi, int aKolone) {
		JPanel panel = napraviRadioGrupu(aDugmad, aRedovi, aKolone, 0, 0);
		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}

	public static JPanel createRadioGroupPane(ArrayList<JRadioButton> aDugmad, int aRedovi, int aKolone,
			int aHRazmak, int aVRazmak, String aNaslov) {
		// aHRazmak and aVRazmak are the unscaled pixel gaps between grid cells; the title is drawn
		// in the etched frame.
		JPanel panel = napraviRadioGrupu(aDugmad, aRedovi, aKolone, aHRazmak, aVRazmak);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), aNaslov));
		return panel;
	}

	/** With an empty margin of the given sizes inside the titled frame; without aOkvir only the title shows. */
	public static JPanel createRadioGroupPane(ArrayList<JRadioButton> aDugmad, int aRedovi, int aKolone,
			int aHRazmak, int aVRazmak, String aNaslov, int aGore, int aLijevo, int aDole, int aDesno, boolean aOkvir) {
		JPanel panel = napraviRadioGrupu(aDugmad, aRedovi, aKolone, aHRazmak, aVRazmak);
		// Without aOkvir the title is drawn on an empty border, so only the text shows.
		Border naslov = BorderFactory.createTitledBorder(
				aOkvir ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder(), aNaslov);
		// The margin lies inside the title and is not scaled.
		panel.setBorder(BorderFactory.createCompoundBorder(naslov,
				BorderFactory.createEmptyBorder(aGore, aLijevo, aDole, aDesno)));
		return panel;
	}

	private static JPanel napraviRadioGrupu(ArrayList<JRadioButton> aDugmad, int aRedovi, int aKolone, int aHRazmak,
			int aVRazmak) {
		JPanel panel = new JPanel(new GridLayout(aRedovi, aKolone, aHRazmak, aVRazmak));
		panel.setOpaque(false);
		// Only one button of the group can be selected at a time. The buttons are added in list
		// order, which is also their order in the grid; an empty list gives an empty panel.
		ButtonGroup grupa = new ButtonGroup();
		for (JRadioButton radio : aDugmad) {
			grupa.add(radio);
			panel.add(radio);
		}
		return panel;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// text fields

	/** A field aSirina wide; with aSelektujSve its text is selected whenever it gets the focus. */
	public static JTextField createTextField(int aSirina, boolean aSelektujSve) {
		// Text fields and password fields share napraviPolje, so both get the same font, width and
		// focus behaviour.
		return napraviPolje(new JTextField(), aSirina, aSelektujSve);
	}

	/**
	 * Generic, so the caller gets back the field type it passed in, such as JPasswordField or
	 * JFormattedTextField.
	 */
	private static <T extends JTextField> T napraviPolje(T aPolje, int aSirina, boolean aSelektujSve) {
		// The font is set before postaviSirinu, so the height it keeps fits the font.
		aPolje.setFont(UnosFrame.fontPolja);
		postaviSirinu(aPolje, aSirina);
		if (aSelektujSve) {
			aPolje.addFocusListener(selektujSve);
		}
		return aPolje;
	}

	private static void postaviIzgled(JTextField aPolje, int aSirina, int aVisina, int aVelicinaFonta,
			int aPoravnanje, Color aBoja, Color aPozadina) {
		aPolje.setFont(font(UnosFrame.fontPolja, aVelicinaFonta));
		aPolje.setHorizontalAlignment(aPoravnanje);
		aPolje.setForeground(aBoja);
		aPolje.setBackground(aPozadina);
		// Replaces the height chosen from the font with a fixed scaled height.
		aPolje.setPreferredSize(new Dimension(sirina(aSirina), visina(aVisina)));
	}

	public static JTextField createSelectAllTextField(int aSirina, boolean aSelektujSve) {
		return createTextField(aSirina, aSelektujSve);
	}

	public static JTextField createSelectAllTextField(int aSirina, boolean aSelektujSve, int aPoravnanje) {
		JTextField polje = createTextField(aSirina, aSelektujSve);
		polje.setHorizontalAlignment(aPoravnanje);
		return polje;
	}

	public static JTextField createSelectAllTextField(int aSirina, boolean aSelektujSve, int aPoravnanje,
			int aVelicinaFonta) {
		JTextField polje = new JTextField();
		// Follows the same steps as napraviPolje, but with a scaled font size, set before the
		// width.
		polje.setFont(font(UnosFrame.fontPolja, aVelicinaFonta));
		postaviSirinu(polje, aSirina);
		polje.setHorizontalAlignment(aPoravnanje);
		if (aSelektujSve) {
			polje.addFocusListener(selektujSve);
		}
		return polje;
	}

	public static JTextField createSelectAllTextField(int aSirina, int aVisina, int aPoravnanje) {
		JTextField polje = createTextField(aSirina, true);
		polje.setHorizontalAlignment(aPoravnanje);
		// The height taken from the font is replaced by a fixed scaled height.
		polje.setPreferredSize(new Dimension(sirina(aSirina), visina(aVisina)));
		return polje;
	}

	public static JTextField createSelectAllTextField(int aSirina, boolean aSelektujSve, int aVisina,
			int aVelicinaFonta, int aPoravnanje, Color aBoja, Color aPozadina) {
		JTextField polje = createTextField(aSirina, aSelektujSve);
		postaviIzgled(polje, aSirina, aVisina, aVelicinaFonta, aPoravnanje, aBoja, aPozadina);
		return polje;
	}

	/** A field without background and border that shows the text in aBoja. */
	public static JTextField createTransparentSelectAllTextField(int aSirina, boolean aSelektujSve, int aPoravnanje,
			Color aBoja) {
		JTextField polje = createSelectAllTextField(aSirina, aSelektujSve, aPoravnanje);
		// Without opacity and with an empty border, the field shows only its text on the parent's
		// background.
		polje.setOpaque(false);
		polje.setBorder(BorderFactory.createEmptyBorder());
		polje.setForeground(aBoja);
		return polje;
	}

	public static JPasswordField createSelectAllJPasswordField(int aSirina) {
		return createSelectAllJPasswordField(aSirina, true);
	}

	public static JPasswordField createSelectAllJPasswordField(int aSirina, boolean aSelektujSve) {
		return napraviPolje(new JPasswordField(), aSirina, aSelektujSve);
	}

	public static JPasswordField createSelectAllJPasswordField(int aSirina, boolean aSelektujSve, int aVisina,
			int aVelicinaFonta, int aPoravnanje, Color aBoja, Color aPozadina) {
		JPasswordField polje = createSelectAllJPasswordField(aSirina, aSelektujSve);
		postaviIzgled(polje, aSirina, aVisina, aVelicinaFonta, aPoravnanje, aBoja, aPozadina);
		return polje;
	}

	/**
	 * A field that takes input only in the shape of aMaska (MaskFormatter: # a digit), e.g.
	 * "##.##.#### u ## ## ##".
	 */
	public static JFormattedTextField createJFormattedField(int aSirina, String aMaska, int aPoravnanje,
			boolean aSelektujSve) {
		JFormattedTextField polje;
		try {
			MaskFormatter formatter = new MaskFormatter(aMaska);
			// Unfilled positions show as spaces instead of MaskFormatter's default placeholder.
			formatter.setPlaceholderCharacter(' ');
			polje = new JFormattedTextField(formatter);
		} catch (ParseException e) {
			// An invalid mask gives a plain formatted field that takes any text.
			polje = new JFormattedTextField();
		}
		// When the field loses the focus, valid text is committed as the value; invalid text stays
		// on screen and the value is unchanged.
		polje.setFocusLostBehavior(JFormattedTextField.COMMIT);
		napraviPolje(polje, aSirina, aSelektujSve);
		polje.setHorizontalAlignment(aPoravnanje);
		return polje;
	}

	public static JFormattedTextField createSelectAllJFormattedField(int aSirina, String aMaska) {
		// The field is right-aligned and selects its text on focus.
		return createJFormattedField(aSirina, aMaska, SwingConstants.RIGHT, true);
	}

	/** A field only for showing: not editable and skipped by the focus. */
	public static JTextField createReadOnlyTextField(int aSirina) {
		return createReadOnlyTextField(aSirina, false);
	}

	/** A read-only field; with aFokusabilan it can still take the focus (for focus listeners). */
	public static JTextField createReadOnlyTextField(int aSirina, boolean aFokusabilan) {
		JTextField polje = napraviPolje(new JTextField(), aSirina, false);
		// The field is not editable, so the user cannot type into it, but code can still set its
		// text.
		polje.setEditable(false);
		// By default the field cannot take the focus, so Enter traversal passes over it.
		polje.setFocusable(aFokusabilan);
		polje.setBackground(UnosFrame.bojaReadOnlyPolja);
		return polje;
	}

	public static JTextField createReadOnlyTextField(int aSirina, int aPoravnanje) {
		JTextField polje = createReadOnlyTextField(aSirina);
		polje.setHorizontalAlignment(aPoravnanje);
		return polje;
	}

	public static JTextField createReadOnlyTextField(int aSirina, int aVisina, int aPoravnanje) {
		JTextField polje = createReadOnlyTextField(aSirina, aPoravnanje);
		polje.setPreferredSize(new Dimension(sirina(aSirina), visina(aVisina)));
		return polje;
	}

	public static JTextField createReadOnlyTextField(int aSirina, Color aBoja, int aVelicinaFonta) {
		JTextField polje = createReadOnlyTextField(aSirina);
		polje.setFont(font(UnosFrame.fontPolja, aVelicinaFonta));
		polje.setForeground(aBoja);
		// Clearing the fixed size makes getPreferredSize measure again with the new font; without
		// it, postaviSirinu would keep the height of the old font.
		polje.setPreferredSize(null);
		postaviSirinu(polje, aSirina);
		return polje;
	}

	public static JTextField createReadOnlyTextField(int aSirina, int aVisina, int aVelicinaFonta, int aPoravnanje,
			Color aBoja, Color aPozadina) {
		JTextField polje = createReadOnlyTextField(aSirina);
		// postaviIzgled replaces the read-only colour with aPozadina and sets a fixed scaled size.
		postaviIzgled(polje, aSirina, aVisina, aVelicinaFonta, aPoravnanje, aBoja, aPozadina);
		return polje;
	}

	/** A read-only field without background and border, showing its text in aBoja. */
	public static JTextField createTransparentReadOnlyTextField(int aSirina, Color aBoja) {
		// Same as createTransparentSelectAllTextField, but read-only and, by default, unable to
		// take the focus.
		JTextField polje = createReadOnlyTextField(aSirina);
		polje.setOpaque(false);
		polje.setBorder(BorderFactory.createEmptyBorder());
		polje.setForeground(aBoja);
		return polje;
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	// other components

	public static JTextArea createTextArea() {
		JTextArea area = new JTextArea();
		area.setFont(UnosFrame.fontPolja);
		// Lines wrap at word boundaries, so inside a scroll pane the area does not scroll
		// horizontally.
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		return area;
	}

	public static JTextArea createTextArea(int aRedovi, int aKolone) {
		JTextArea area = createTextArea();
		// Rows and columns give the preferred size in characters of the current font.
		area.setRows(aRedovi);
		area.setColumns(aKolone);
		return area;
	}

	public static JTextPane createTextPane() {
		JTextPane pane = new JTextPane();
		pane.setFont(UnosFrame.fontPolja);
		return pane;
	}

	public static JComboBox<String> createJComboBox(int aSirina, boolean aEditabilan) {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setFont(UnosFrame.fontPolja);
		combo.setEditable(aEditabilan);
		// The font is set before the width, so the combo keeps a height that fits its font.
		postaviSirinu(combo, aSirina);
		return combo;
	}

	public static JComboBox<String> createJComboBox(int aSirina, int aVelicinaFonta, Color aBoja, boolean aEditabilan) {
		JComboBox<String> combo = new JComboBox<String>();
		combo.setFont(font(UnosFrame.fontPolja, aVelicinaFonta));
		combo.setForeground(aBoja);
		combo.setEditable(aEditabilan);
		postaviSirinu(combo, aSirina);
		return combo;
	}

	/** A progress bar of the given pixel size; with aProcenat the percentage is written on it. */
	public static JProgressBar createJProgressBar(int aSirina, int aVisina, boolean aProcenat) {
		// The range is 0 to 100, so the value set is the percentage shown. The size is given in
		// pixels and is not scaled.
		JProgressBar bar = new JProgressBar(0, 100);
		bar.setStringPainted(aProcenat);
		bar.setPreferredSize(new Dimension(aSirina, aVisina));
		return bar;
	}
}
