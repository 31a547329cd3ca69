/*
 * Builds a document-entry frame in the order the UnosFrame constructor drives it: initFrame calls
 * createContent, then layoutFrame places the parts. createContent makes the button panel and help
 * field, builds the header, asks the subclass for its fields through initComponents and
 * layoutComponentsUnos, fills pnlSaldo through layoutComponentsSaldo, and ends with podesiNaslov.
 * The setting Opcije.izgled decides where the buttons go. With izgled 1 they sit as icon buttons
 * in the header. Otherwise they form a row above the table, and the header shows only an exit
 * button. opcijaBoja picks the header's colours and, for schemes 0, 1 and 5, the image header.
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
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Base frame for document entry (promet). It has a header with the company code, name and year,
 * the save, print and delete buttons, the subclass's input panel, one table mrezaHPromet high
 * and the subclass's totals panel (saldo) under it. The help field txtPomoc is shown only when
 * the frame is built with pomoc. Besides the single-row delete, a document delete runs
 * brisanjeDok through deleteDokPressed.
 */
public abstract class PrometFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;
    /**
     * These fields are filled inside the super constructor (initFrame, layoutFrame), so they must
     * stay without initializers; an initializer would run afterwards and reset them.
     */
    protected JPanel pnlUnos;
    protected JPanel pnlGlavni;
    protected JPanel pnlSaldo;
    protected JPanel pnlButtons;
    protected JTextField txtPomoc;
    /**
     * Set by citanjeStavke of a subclass when the item (stavka) of the document was found.
     */
    protected boolean stavkaPronadjena;
    /**
     * Header panel: createContent fills it, and podesiNaslov may empty and rebuild it.
     */
    JPanel naslovPane;
    /**
     * Exit button of the header when izgled is not 1.
     */
    JButton btnIzlaz;

    public PrometFrame( Application aApp ) {
        super( aApp );
    }

    public PrometFrame( Application aApp, int aMrezaHPromet ) {
        super( aApp, aMrezaHPromet );
    }

    public PrometFrame( Application aApp, int aMrezaHPromet, boolean aPomoc ) {
        super( aApp, aMrezaHPromet, aPomoc );
    }

    /**
     * Only for opcijaBoja 0, 1 or 5, this rebuilds the header the same way as RegistarFrame: it
     * empties naslovPane and replaces lNaziv with a shadowed label drawn over the title image.
     */
    void podesiNaslov() {
        if( opcijaBoja == 5 || opcijaBoja == 0 || opcijaBoja == 1 ) {
            ImageIcon aSlikaNaslov = ImageCache.getIcon( "osnova/"
                    + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/"
                    + "frm_naslov_lijevo.png" ),
                    aSlikaDugmad = ImageCache.getIcon( "osnova/"
                    + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/"
                    + "frm_naslov_desno.png" );
            // A fixed blue is used behind the header images for these three schemes.
            Color aPozadinaNaslov = new Color( 16, 153, 252 );
            naslovPane.setBackground( aPozadinaNaslov );
            JLabel lPozadina = SwingUtil.createJLabel( "" );
            FlowLayout fl = new FlowLayout();
            fl.setHgap( 0 );
            fl.setVgap( 0 );
            JPanel pnlEast = new JPanel( fl );
            // The title, pnlButtons and btnIzlaz that createContent placed here are removed; the
            // buttons are added again below inside pnlEast.
            naslovPane.removeAll();
            lNaziv.setText( "" );
            lNaziv =
                    new JLabelShadow( String.valueOf( Procedure.sifra_preduzeca ) + " - " + Procedure.naziv_preduzeca + " - "
                    + Procedure.godina_preduzeca, 1, 1, Color.black );
            // With Procedure.fh below 1 the title is 12 point; for the schemes that reach this
            // method it is otherwise 17, one point larger than in createContent.
            lNaziv.setFont( new Font( "SansSerif", Font.BOLD,
                    ( ( Procedure.fh < 1 ) ? 12 : ( ( opcijaBoja == 2 || opcijaBoja == 3 ) ? 22 : 17 ) ) ) );
            JLabel labelSlikaNaslov = SwingUtil.createJLabel( aSlikaNaslov ),
                    labelSlikaDugmad = SwingUtil.createJLabel( aSlikaDugmad );
            Dimension size = lNaziv.getPreferredSize();
            // The background label is at least 420 wide, or the title width plus 20 when that is
            // larger; for example, a title 500 wide gives 520.
            lPozadina.setPreferredSize( new Dimension( Math.max( 420, size.width + 20 ),
                    size.height ) );
            // The warning colour marks work in a company year other than the current calendar
            // year, and only while the VISE_GODINA option is on.
            if( Opcija.ukljuceno( Opcija.VISE_GODINA )
                    && Procedure.godina_preduzeca != Util.getYearCalendar( new Date() ) ) {
                lNaziv.setForeground( bojaUpozorenja );
            } else if( opcijaBoja == 2 || opcijaBoja == 3 ) {
                lNaziv.setForeground( bojaLabela );
            } else {
                lNaziv.setForeground( Color.WHITE );
            }
            // lNaziv is added before the image, so it has the lower index in lPozadina, and Swing
            // paints it on top of the image.
            lPozadina.setLayout( new XYLayout() );
            lPozadina.add( lNaziv, new XYConstraints( 5, 10, -1, -1 ) );
            lPozadina.add( labelSlikaNaslov, new XYConstraints( 0, 0, -1, -1 ) );
            pnlEast.add( labelSlikaDugmad );
            // With izgled 1 the buttons are in the header; otherwise layoutFrame puts them under
            // the input panel and only the exit button is moved here.
            if( Opcije.izgled == 1 ) {
                pnlButtons.setBackground( Color.white );
                pnlButtons.setOpaque( true );
                pnlEast.add( pnlButtons );
            } else {
                pnlEast.add( btnIzlaz );
            }
            pnlEast.setOpaque( false );
            naslovPane.add( lPozadina, BorderLayout.CENTER );
            naslovPane.add( pnlEast, BorderLayout.EAST );
        }
    }

    @Override
    protected void initFrame() {
        // This runs inside the super constructor; pnlUnos must exist before layoutFrame places it.
        pnlUnos = createContent();
        PelleVex.setPelleVexTraversal( pnlUnos, false );
    }

    /**
     * Input panel on top, then (izgled 0) the buttons, the table and the totals panel, with the
     * help field at the bottom when pomoc is set.
     */
    @Override
    protected void layoutFrame() {
        pnlGlavni = createBorderPane( true );
        SwingUtil.addEmptyBorder( pnlGlavni, 4 );
        setContentPane( pnlGlavni );
        pnlGlavni.add( pnlUnos, BorderLayout.NORTH );
        JPanel bottomPane = createBorderPane( false );
        pnlGlavni.add( bottomPane, BorderLayout.CENTER );
        // With izgled 1, pnlButtons already lives in the header, and a component has only one
        // parent, so adding it here would take it out of the header.
        if( Opcije.izgled != 1 ) {
            JPanel buttons = createPane();
            buttons.add( pnlButtons );
            bottomPane.add( buttons, BorderLayout.NORTH );
        }

        // The table is mrezaW wide and mrezaHPromet high, as given to the constructor.
        JScrollPane sp = SwingUtil.wrapInScrollPane( getTable( mrezaW, mrezaHPromet ), true, false );
        bottomPane.add( sp, BorderLayout.CENTER );

        JPanel donji = createBorderPane( false );
        donji.add( pnlSaldo, BorderLayout.CENTER );
        if( pomoc ) {
            donji.add( txtPomoc, BorderLayout.SOUTH );
        }
        bottomPane.add( donji, BorderLayout.SOUTH );
    }

    @Override
    protected JPanel createContent() {
        // Created first: subclasses point the last field's focus at pnlButtons.getComponent(0)
        // in initComponents.
        pnlButtons = createButtons();
        // Made whatever pomoc is, so txtPomoc is never null; layoutFrame only decides whether it
        // is shown.
        txtPomoc = SwingUtil.createReadOnlyTextField( 200 );
        SwingUtil.addBevelBorder( txtPomoc );

        JPanel panel = createBorderPane( false );
        SwingUtil.addEmptyBorder( panel, 4 );

        naslovPane = createBorderPane();
        lNaziv =
                new JLabel( " " + Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - "
                + Procedure.godina_preduzeca );
        lNaziv.setFont( new Font( "SansSerif", Font.BOLD,
                ( ( Procedure.fh < 1 ) ? 12 : ( ( opcijaBoja == 2 || opcijaBoja == 3 ) ? 22 : 16 ) ) ) );
        // Same colour rule as in podesiNaslov; the blue header background is set only in the last
        // branch.
        if( Opcija.ukljuceno( Opcija.VISE_GODINA )
                && Procedure.godina_preduzeca != Util.getYearCalendar( new Date() ) ) {
            lNaziv.setForeground( bojaUpozorenja );
        } else if( opcijaBoja == 2 || opcijaBoja == 3 ) {
            lNaziv.setForeground( bojaLabela );
        } else {
            lNaziv.setForeground( Color.WHITE );
            naslovPane.setBackground( Color.blue );
        }
        // With izgled 1, pnlButtons gets the icon buttons: favourite first (only when
        // ActionHandler.LAST_COMMAND is set), then help, then exit.
        if( Opcije.izgled == 1 ) {
            if( ActionHandler.LAST_COMMAND != null ) {
                pnlButtons.add( createButton(
                        new FavoriteAction( this ), ImageCache.getIcon( "osnova/"
                        + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
                        + "/" + "btn_favorit_over.png" ) ) );
            }
            // The help file is looked up by the class name with dots turned into slashes; for
            // example, com.pellevex.basetools.ui.XFrame gives
            // help/com/pellevex/basetools/ui/XFrame.pdf, and the .html file is tried only when no
            // PDF exists.
            if( Thread.currentThread().getContextClassLoader().getResource( "help/"
                    + getClass().getName().replaceAll( "\\.", "/" ) + ".pdf" ) != null ) {
                pnlButtons.add( createButton(
                        new PdfHelpAction( getClass().getPackage().getName(), getClass().getSimpleName() ),
                        ImageCache.getIcon( "osnova/"
                        + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
                        + "/" + "btn_pomoc_over.png" ) ) );
            } else if( Thread.currentThread().getContextClassLoader().getResource( "help/"
                    + getClass().getName().replaceAll( "\\.", "/" ) + ".html" ) != null ) {
                pnlButtons.add( createButton(
                        new BaloonHelpAction( getClass().getName() ), ImageCache.getIcon( "osnova/"
                        + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
                        + "/" + "btn_pomoc_over.png" ) ) );
            }
            pnlButtons.add( createButton(
                    new IzlazAction( this ), ImageCache.getIcon( "osnova/"
                    + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/"
                    + "btn_izlaz_over.png" ) ) );
            naslovPane.add( pnlButtons, BorderLayout.EAST );
        } else {
            // It is not focusable, so tabbing through the input fields skips the header exit
            // button.
            btnIzlaz = createButton( new IzlazAction( this ) );
            btnIzlaz.setFocusable( false );
            naslovPane.add( btnIzlaz, BorderLayout.EAST );
        }
        naslovPane.add( lNaziv, BorderLayout.CENTER );
        panel.add( naslovPane, BorderLayout.NORTH );

        JPanel panelU = createPane( false );
        SwingUtil.addEmptyBorder( panelU, 4 );
        // The subclass creates its components before the layout methods place them; the totals
        // panel is filled here too, layoutFrame only adds it under the table.
        initComponents();
        layoutComponentsUnos( panelU );
        panel.add( panelU, BorderLayout.CENTER );

        // pnlSaldo is created after initComponents, so the subclass's fields exist when
        // layoutComponentsSaldo places them.
        pnlSaldo = createPane( false );
        SwingUtil.addEmptyBorder( pnlSaldo, 4 );
        PelleVex.setPelleVexTraversal( pnlSaldo, false );
        layoutComponentsSaldo( pnlSaldo );

        // This runs last because it reuses lNaziv, pnlButtons and btnIzlaz, which are all created
        // above.
        podesiNaslov();
        return panel;
    }

    @Override
    public void onActivate() {
        // With izgled 1 the icon buttons are not focusable; the first one is made focusable
        // again, since the last input field passes focus to it.
        pnlButtons.getComponent( 0 ).setFocusable( true );
        super.onActivate();
    }

    /**
     * Deletes the whole document: posleUspeleAkcije follows only a successful brisanjeDok.
     */
    public void deleteDokPressed( Component aControl ) {
        // With the default brisanjeDok returning false, posleUspeleAkcije never runs unless a
        // subclass overrides it.
        if( brisanjeDok() ) {
            posleUspeleAkcije();
        }
    }

    /**
     * Deletes every row of the document; by default nothing is deleted.
     */
    public boolean brisanjeDok() {
        return false;
    }

    /**
     * Refreshes the totals panel; empty here, subclasses with totals override it.
     */
    public void podesiSaldo() {
    }

    /**
     * Called from createContent before both layout methods, so every field a layout method places
     * must be created here.
     */
    protected abstract void initComponents();

    protected abstract void layoutComponentsUnos( Container aContainer );

    /**
     * Runs after layoutComponentsUnos, on the pnlSaldo panel that layoutFrame later puts under the
     * table.
     */
    protected abstract void layoutComponentsSaldo( Container aContainer );
}
