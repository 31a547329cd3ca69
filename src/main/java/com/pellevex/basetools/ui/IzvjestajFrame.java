/*
 * Base for report windows that arrange subclass-supplied components around a central panel and put
 * a title bar above it. The title bar shows the company label and action buttons. initFrame runs
 * first: createContent calls initComponents, fills four edge panels through the layoutComponents
 * hooks, and podesiPozadinu paints them. layoutFrame must follow, because it puts pnlUnos into a
 * new content pane and builds the title bar. It ends with podesiNaslov, which rebuilds that bar
 * with theme images for some colour options. The record-editing hooks inherited from UnosFrame are
 * stubbed out.
 */
package com.pellevex.basetools.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BaloonHelpAction;
import com.pellevex.basetools.actions.FavoriteAction;
import com.pellevex.basetools.actions.IzlazAction;
import com.pellevex.basetools.actions.PdfHelpAction;
import com.pellevex.basetools.actions.SablonAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class IzvjestajFrame extends UnosFrame {

	private static final long serialVersionUID = 2113953271300432143L;

	/**
	 * Panel returned by createContent; layoutFrame places it in the centre of the content pane, so
	 * initFrame must have run first.
	 */
	protected JPanel pnlUnos;
	protected JLabel lNaziv;

	protected JPanel panelE;
	protected JPanel panelW;
	protected JPanel panelN;
	protected JPanel panelS;
	protected JTextField txtPomoc;

	/**
	 * Title-bar button row, built in layoutFrame and later moved by podesiNaslov into the
	 * right-hand image strip.
	 */
	protected JPanel pnlButtons;
	/**
	 * Title bar at the top of the content pane; it is assigned only in layoutFrame, so
	 * podesiNaslov depends on that call.
	 */
	JPanel naslovPane;
	
	public IzvjestajFrame( Application aApp ) {
		super( aApp );
	}

	public IzvjestajFrame( Application aApp, boolean aPomoc ) {
		super( aApp, aPomoc );
	}

	/**
	 * Rebuilds the title bar only when opcijaBoja is 0, 1 or 5; for any other value the plain bar
	 * from layoutFrame stays as it is.
	 */
	void podesiNaslov() {
		if ( opcijaBoja == 5 || opcijaBoja == 0 || opcijaBoja == 1 ) {
			// Both images are read from the folder named by the background-colour option, with
			// tema1 as the fallback name.
			ImageIcon aSlikaNaslov = ImageCache.getIcon(
					"osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/frm_naslov_lijevo.png" );
			ImageIcon aSlikaDugmad = ImageCache.getIcon(
					"osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/frm_naslov_desno.png" );

			Color aPozadinaNaslov = new Color( 16, 153, 252 );
			naslovPane.setBackground( aPozadinaNaslov );
			pnlButtons.setBackground( Color.white );
			pnlButtons.setOpaque( true );
			JLabel lPozadina = SwingUtil.createJLabel( "" );
			java.awt.FlowLayout fl = new java.awt.FlowLayout();
			fl.setHgap( 0 );
			fl.setVgap( 0 );
			JPanel pnlEast = new JPanel( fl );
			// Drops the label and button row added by layoutFrame; pnlButtons is added back below,
			// inside pnlEast.
			naslovPane.removeAll();

			// Blanks the old label before the field is pointed at a new shadowed label, so any
			// other holder of the old label shows nothing.
			lNaziv.setText( "" );
			lNaziv = new JLabelShadow( Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - "
					+ Procedure.godina_preduzeca, 1, 1, Color.black );
			// In this branch opcijaBoja is 0, 1 or 5, so the size is 12 when Procedure.fh is below
			// 1.0 and 17 otherwise.
			lNaziv.setFont( new Font( "SansSerif", Font.BOLD, Procedure.fh < 1.0 ? 12 : ( opcijaBoja != 2
					&& opcijaBoja != 3 ? 17 : 22 ) ) );

			JLabel labelSlikaNaslov = SwingUtil.createJLabel( aSlikaNaslov );
			JLabel labelSlikaDugmad = SwingUtil.createJLabel( aSlikaDugmad );

			Dimension size = lNaziv.getPreferredSize();
			// The strip is at least 420 wide and 20 wider than the label: a 300-pixel label gives
			// 420, and a 500-pixel label gives 520. Its height matches the label.
			lPozadina.setPreferredSize( new Dimension( Math.max( 420, size.width + 20 ), size.height ) );

			// The warning colour marks a company year other than the current calendar year, but
			// only with the multi-year option on. Otherwise the text is white, because opcijaBoja
			// is never 2 or 3 here.
			if ( Opcija.ukljuceno( Opcija.VISE_GODINA )
					&& Procedure.godina_preduzeca != ( Util.getYearCalendar( new java.util.Date() ) ) ) {
				lNaziv.setForeground( bojaUpozorenja );
			} else {
				lNaziv.setForeground( opcijaBoja == 2 || opcijaBoja == 3 ? bojaLabela : Color.white );
			}

			lPozadina.setLayout( new XYLayout() );
			// The label is added before the image, so it has the lower index and is painted over
			// the image that shares its corner.
			lPozadina.add( lNaziv, new XYConstraints( 5, 10, -1, -1 ) );
			lPozadina.add( labelSlikaNaslov, new XYConstraints( 0, 0, -1, -1 ) );
			pnlEast.add( labelSlikaDugmad );
			pnlEast.add( pnlButtons );
			pnlEast.setOpaque( false );
			naslovPane.add( lPozadina, BorderLayout.CENTER );
			naslovPane.add( pnlEast, BorderLayout.EAST );
		}
	}

	/**
	 * createContent must run before podesiPozadinu, which uses the edge panels it creates.
	 */
	protected void initFrame() {
		pnlUnos = createContent();
		podesiPozadinu();
	}

	/**
	 * Builds the final content pane: pnlUnos in the centre, the title bar on the north side and,
	 * optionally, the help field on the south side.
	 */
	protected void layoutFrame() {
		JPanel content = createBorderPane();
		SwingUtil.addEmptyBorder( content, 4 );
		setContentPane( content );

		content.add( pnlUnos, BorderLayout.CENTER );
		naslovPane = createBorderPane();

		pnlButtons = createGridPane( 1, 0, 2, 0, false );
		SwingUtil.addEmptyBorder( pnlButtons, 1, 1 );
		lNaziv = new JLabel( " " + Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - "
				+ Procedure.godina_preduzeca );
		// 12 when Procedure.fh is below 1.0; otherwise 22 for opcijaBoja 2 or 3 and 16 for every
		// other value.
		lNaziv.setFont( new Font( "SansSerif", Font.BOLD, Procedure.fh < 1.0 ? 12 : ( opcijaBoja != 2
				&& opcijaBoja != 3 ? 16 : 22 ) ) );
		// Uses the warning colour when the multi-year option is on and the company year is not the
		// current year. Otherwise it uses the label colour for options 2 and 3, or white text on a
		// blue bar.
		if ( Opcija.ukljuceno( Opcija.VISE_GODINA )
				&& Procedure.godina_preduzeca != ( Util.getYearCalendar( new java.util.Date() ) ) ) {
			lNaziv.setForeground( bojaUpozorenja );
		} else {
			if ( opcijaBoja == 2 || opcijaBoja == 3 ) {
				lNaziv.setForeground( bojaLabela );
			} else {
				lNaziv.setForeground( Color.white );
				naslovPane.setBackground( Color.blue );
			}
		}
		naslovPane.add( lNaziv, BorderLayout.CENTER );

		// The template button appears only for layout value 1.0; index 0 puts it first in the row.
		if ( Opcije.izgled == 1.0 ) {
			pnlButtons.add( createButton( new SablonAction( this ),
					ImageCache.getIcon( "osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
							+ "/btn_snimi_sablon_over.png" ) ), 0 );
		}

		// The favourite button is added only when a last command has been recorded.
		if ( ActionHandler.LAST_COMMAND != null ) {
			pnlButtons.add( createButton( new FavoriteAction( this ),
					ImageCache.getIcon( "osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
							+ "/btn_favorit_over.png" ) ) );
		}

		/**
		 * Dugme za POMOC. Prvo se radi provjera da li postoji .pdf,
		 * inace se provjerava da li postoji .html
		 **/
		SystemOut.println( "KLASA---------------------------> " + this.getClass().getName() );
		// The help path is the full class name with dots turned into slashes; for example,
		// com.a.Rep looks for help/com/a/Rep.pdf. A PDF is preferred over HTML, and with neither
		// found no help button is added.
		if ( Thread.currentThread().getContextClassLoader()
				.getResource( "help/" + this.getClass().getName().replaceAll( "\\.", "/" ) + ".pdf" ) != null ) {
			pnlButtons.add(
					createButton(
							new PdfHelpAction( this.getClass().getPackage().getName(), this.getClass()
									.getSimpleName() ),
							ImageCache
									.getIcon( "osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
											+ "/btn_pomoc_over.png" ) ) );
		}
		else if ( Thread.currentThread().getContextClassLoader()
				.getResource( "help/" + this.getClass().getName().replaceAll( "\\.", "/" ) + ".html" ) != null ) {
			pnlButtons.add( createButton( new BaloonHelpAction( this.getClass().getName() ), ImageCache
					.getIcon( "osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/btn_pomoc_over.png" ) ) );
		}
		JButton btn;
		// The exit button is always added: with the theme icon for layout 1.0, otherwise through
		// the overload taking 1. It is not focusable, so clicking it does not pull focus from the
		// fields.
		btn = Opcije.izgled == 1.0 ? createButton( new IzlazAction( this ),
				ImageCache.getIcon( "osnova/" + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
						+ "/btn_izlaz_over.png" ) ) : createButton( new IzlazAction( this ),
				1 );
		btn.setFocusable( false );
		pnlButtons.add( btn );
		naslovPane.add( pnlButtons, BorderLayout.EAST );
		content.add( naslovPane, BorderLayout.NORTH );

		content.setBackground( pozadina );

		// ovo je za prikaz poruka pomoci
		txtPomoc = SwingUtil.createReadOnlyTextField( 200 );
		SwingUtil.addBevelBorder( txtPomoc );

		// The help field is always created, but it is shown only when the frame was built with
		// help on, with a 10-pixel gap below pnlUnos.
		if ( pomoc ) {
			SwingUtil.addMatteBorder( pnlUnos, 0, 0, 10, 0 );
			content.add( txtPomoc, BorderLayout.SOUTH );
		}
		// Called last, because it replaces the title-bar contents built above.
		podesiNaslov();
	}

	@Override
	protected JPanel createContent() {
		// This content pane is temporary: layoutFrame later installs its own and puts the returned
		// panel in its centre.
		JPanel panel = createBorderPane();
		SwingUtil.addEmptyBorder( panel, 1 );
		setContentPane( panel );

		// Runs before any layout hook, so each hook receives components that already exist.
		initComponents();

		// panel East
		panelE = new JPanel();
		// The east and south panels get cursor-keys-only traversal, while the west and north
		// panels get the general PelleVex traversal.
		PelleVex.setPelleVexCursorKeysOnlyTraversal( panelE, false );
		SwingUtil.addEmptyBorder( panelE, 1 );
		layoutComponentsEast( panelE );

		// panel West
		panelW = new JPanel();
		SwingUtil.addEmptyBorder( panelW, 1 );
		PelleVex.setPelleVexTraversal( panelW, false );
		layoutComponentsWest( panelW );

		// panel North
		panelN = new JPanel();
		SwingUtil.addEmptyBorder( panelN, 1 );
		PelleVex.setPelleVexTraversal( panelN, false );
		layoutComponentsNorth( panelN );

		// panel South
		panelS = new JPanel();
		PelleVex.setPelleVexCursorKeysOnlyTraversal( panelS, false );
		SwingUtil.addEmptyBorder( panelS, 1 );
		layoutComponentsSouth( panelS );

		panel.add( panelE, BorderLayout.EAST );
		panel.add( panelW, BorderLayout.WEST );
		panel.add( panelN, BorderLayout.NORTH );
		panel.add( panelS, BorderLayout.SOUTH );

		// prenosi boje pozadine sa frejma
		panel.setBackground( pozadina );
		return panel;
	}

	/**
	 * Calling this before createContent has filled the panels causes a NullPointerException.
	 */
	public void podesiPozadinu() {
		pnlUnos.setBackground( pozadina );

		panelE.setBackground( pozadina );
		panelW.setBackground( pozadina );
		panelN.setBackground( pozadina );
		panelS.setBackground( pozadina );

	}

	/**
	 * Inicijalizuje komponente. Komponente se definišu, ali se u ovoj metodi ne
	 * postavljaju na panel.
	 */
	protected abstract void initComponents();

	/**
	 * Raspoređuje komponente na West panel.
	 * 
	 */
	protected abstract void layoutComponentsWest( Container panel );

	/**
	 * Raspoređuje komponente na East panel.
	 * 
	 */
	protected abstract void layoutComponentsEast( Container panel );

	/**
	 * Raspoređuje komponente na South panel.
	 * 
	 */
	protected abstract void layoutComponentsSouth( Container panel );

	/**
	 * Raspoređuje komponente na North panel.
	 * 
	 */
	protected abstract void layoutComponentsNorth( Container panel );

	/**
	 * Čita podatke koji se prikazuju na ekran.
	 */
	public abstract void saEkrana();

	/**
	 * Vrši kontrolu podataka u raznim stavkama. Izvještaj ne vrši kontrolu.
	 * 
	 * @param aControl kontrola do koje se provjerava
	 * @return uvijek true
	 */
	public boolean unosIspravanDo( Component aControl ) {
		return true;
	}

	/**
	 * These hooks are stubs: the boolean ones return false and the display ones do nothing, so a
	 * report frame reads, writes and deletes no records itself.
	 */
	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public void naEkran() {
	}

	@Override
	public void posleUspeleAkcije() {
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean citanjeStavke() {
		return false;
	}

	@Override
	public void naEkranStavku() {
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	public void naEkranTab2() {
	}

}
