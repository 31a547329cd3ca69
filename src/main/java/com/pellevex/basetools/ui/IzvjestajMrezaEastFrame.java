/*
 * Base for report windows with a grid column on the east side. initFrame first calls
 * createContent, which runs initComponents and the north, centre and south hooks for the left
 * block. It then places a table from getTable, sized by mrezaW and mrezaH, in a scroll pane on the
 * right, with the saldo panel under it. layoutFrame must follow, since it puts pnlUnos into a new
 * content pane under a title bar with only an exit button. The record-editing hooks are stubbed
 * out.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzlazAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class IzvjestajMrezaEastFrame extends UnosFrame {

	private static final long serialVersionUID = 2113953271300432143L;

	protected JPanel pnlUnos;

	protected JPanel panelS1;
	protected JPanel panelN;
	protected JPanel panelC;
	protected JPanel panelS;

	protected JTextField txtPomoc;

	public IzvjestajMrezaEastFrame( Application aApp ) {
		super( aApp );
	}

	public IzvjestajMrezaEastFrame( Application aApp, boolean aPomoc ) {
		super( aApp, aPomoc );
	}

	/**
	 * The grid width and height passed here go to UnosFrame; createContent reads mrezaW and mrezaH
	 * when it builds the table.
	 */
	public IzvjestajMrezaEastFrame( Application aApp, int aMrezaW, int aMrezaH ) {
		super( aApp, aMrezaW, aMrezaH );
	}

	public IzvjestajMrezaEastFrame( Application aApp, int aMrezaW, int aMrezaH,
			boolean aPomoc ) {
		super( aApp, aMrezaW, aMrezaH, aPomoc );
	}

	@Override
	protected void initFrame() {
		pnlUnos = createContent();
		podesiPozadinu();
	}

	@Override
	protected void layoutFrame() {
		JPanel content = createBorderPane();
		SwingUtil.addEmptyBorder( content, 1 );
		setContentPane( content );

		content.add( pnlUnos, BorderLayout.CENTER );
		JPanel naslovPane = createBorderPane();

		lNaziv = new JLabel( " " + Procedure.sifra_preduzeca + " - "
				+ Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca );
		// The size depends only on Procedure.fh: 12 below 1.0 and 16 otherwise, whatever the
		// colour option.
		lNaziv.setFont( new Font( "SansSerif", Font.BOLD, Procedure.fh < 1.0 ? 12
				: 16 ) );
		// Uses the warning colour when the multi-year option is on and the company year is not the
		// current year. Otherwise it uses the label colour for options 2 and 3, or white on a blue
		// bar.
		if ( Opcija.ukljuceno( Opcija.VISE_GODINA )
				&& Procedure.godina_preduzeca != ( Util
						.getYearCalendar( new java.util.Date() ) ) ) {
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

		JButton btn;
		// Without layout 1.0 the exit button is made with the single-argument createButton.
		btn = Opcije.izgled == 1.0 ? createButton( new IzlazAction( this ),
				ImageCache.getIcon( "osnova/"
						+ Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
						+ "/btn_izlaz_over.png" ) ) : createButton( new IzlazAction(
				this ) );

		btn.setFocusable( false );
		naslovPane.add( btn, BorderLayout.EAST );
		content.add( naslovPane, BorderLayout.NORTH );

		content.setBackground( pozadina );

		// ovo je za prikaz poruka pomoci
		txtPomoc = SwingUtil.createReadOnlyTextField( 200 );
		SwingUtil.addBevelBorder( txtPomoc );

		// The help field is created every time but shown only for frames built with help on.
		if ( pomoc ) {
			SwingUtil.addMatteBorder( pnlUnos, 0, 0, 10, 0 );
			content.add( txtPomoc, BorderLayout.SOUTH );
		}
	}

	@Override
	protected JPanel createContent() {
		JPanel panelGlavni = new JPanel(new BorderLayout());
		JPanel panel = new JPanel( new BorderLayout() );
		JPanel panelPom = new JPanel( new BorderLayout() );
		JPanel panelMreza = new JPanel( new BorderLayout() );

		panel.setBackground( pozadina );
		SwingUtil.addEmptyBorder( panel, 1 );
		setContentPane( panel );

		// Runs before any layout hook, so the hooks place components that already exist.
		initComponents();

		// panel North
		panelN = new JPanel();
		SwingUtil.addEmptyBorder( panelN, 1 );
		PelleVex.setPelleVexCursorKeysOnlyTraversal( panelN, false );
		layoutComponentsNorth( panelN );

		// panel Center
		panelC = new JPanel();
		SwingUtil.addEmptyBorder( panelC, 1 );
		PelleVex.setPelleVexTraversal( panelC, false );
		layoutComponentsCenter( panelC );

		// panel South 1
		panelS1 = new JPanel();
		PelleVex.setPelleVexCursorKeysOnlyTraversal( panelS1, false );
		SwingUtil.addEmptyBorder( panelS1, 1 );
		layoutComponentsSouth( panelS1 );
		
		// panelPom stacks the centre panel above the south-1 panel, and it sits under the north
		// panel in the form block.
		panelPom.add( panelS1, BorderLayout.CENTER );
		panel.add( panelN, BorderLayout.NORTH );
		panelPom.add( panelC, BorderLayout.NORTH );
		panel.add(panelPom, BorderLayout.SOUTH);
		
		
		panelGlavni.add( panel, BorderLayout.CENTER );
		
		    	
    	// panel za mrezu
    	SystemOut.println("----------mrezaW-------"+mrezaW );
    	SystemOut.println("----------mrezaH-------"+mrezaH );
    	// The table width and height come from the inherited mrezaW and mrezaH; the scroll-pane
    	// wrapper lets the table scroll inside the east column.
    	panelMreza.add(SwingUtil.wrapInScrollPane(getTable(mrezaW, mrezaH), true, false),BorderLayout.CENTER);
    	
    	panelS = new JPanel();
        PelleVex.setPelleVexCursorKeysOnlyTraversal( panelS, false );
        SwingUtil.addEmptyBorder( panelS, 1 );
        // The saldo hook fills panelS, which sits under the table rather than in the form block.
        layoutComponentsSaldo( panelS );
        panelMreza.add( panelS, BorderLayout.SOUTH );
       
        panelGlavni.add( panelMreza, BorderLayout.EAST );

		return panelGlavni;
	}

	/**
	 * Calling this before createContent has built panelS1, panelN, panelC and panelS causes a
	 * NullPointerException.
	 */
	public void podesiPozadinu() {
		pnlUnos.setBackground( pozadina );

		panelS1.setBackground( pozadina );
		panelN.setBackground( pozadina );

		panelC.setBackground( pozadina );

		panelS.setBackground( pozadina );

	}

	@Override
	public void onShow() {
	}

	/**
	 * Inicijalizuje komponente. Komponente se definišu, ali se u ovoj metodi ne
	 * postavljaju na panel.
	 */
	protected abstract void initComponents();

	/**
	 * Raspoređuje komponente na North panel.
	 * 
	 */
	protected abstract void layoutComponentsNorth( Container panel );

	/**
	 * Raspoređuje komponente na Center panel.
	 * 
	 */
	protected abstract void layoutComponentsCenter( Container panel );

	/**
	 * Raspoređuje komponente na South 1 panel.
	 * 
	 */
	protected abstract void layoutComponentsSouth( Container panel );
	
	
	/**
	 * Raspoređuje komponente na South  panel.
	 * 
	 */
	protected abstract void layoutComponentsSaldo( Container panel );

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
	 * These hooks are stubs: the boolean ones return false and the display ones do nothing, so
	 * this frame reads, writes and deletes no records itself.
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
