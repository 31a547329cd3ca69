/*
 * Base frame for register windows built on UnosFrame. createContent assembles a title pane showing
 * the company code, name and year together with action buttons, puts the subclass form
 * (initComponents, then layoutComponents) under it, and may add an image on the left. layoutFrame
 * then places that content at the top and one or two tables and a read-only help field below it.
 * layoutFrame reads pnlUnos and pnlButtons, so initFrame (which calls createContent) must have run
 * before it.
 */
package com.pellevex.basetools.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BaloonHelpAction;
import com.pellevex.basetools.actions.FavoriteAction;
import com.pellevex.basetools.actions.IzlazAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.PdfHelpAction;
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

public abstract class RegistarFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Panel holding the title pane and the subclass form, built by createContent.
     */
    protected JPanel pnlUnos;
    protected JPanel pnlGlavni;
    /**
     * Button row from createButtons. It is moved between containers depending on Opcije.izgled and
     * podesiNaslov.
     */
    protected JPanel pnlButtons;
    protected JLabel lNaziv;
    protected JTextField txtPomoc;
    /**
     * Title bar panel. podesiNaslov clears it and rebuilds it for some colour schemes.
     */
    JPanel naslovPane;

    public RegistarFrame( Application aApp ) {
        super( aApp );
    }

    public RegistarFrame( Application aApp, String aTabela ) {
        super( aApp, aTabela );
    }

    public RegistarFrame( Application aApp, ImageIcon aSlika ) {
        super( aApp, aSlika );
    }

    public RegistarFrame( Application aApp, int aBrMrezaw ) {
        super( aBrMrezaw, aApp );
    }

    public RegistarFrame( Application aApp, int aMrezaW, int aMrezaH ) {
        super( aApp, aMrezaW, aMrezaH, "RegistarFrame" );
    }

    public RegistarFrame( Application aApp, int aMrezaW, int aMrezaH,
            boolean aTableobjectRender ) {
        super( aApp, aMrezaW, aMrezaH, "RegistarFrame", aTableobjectRender );
    }

    /**
     * Only for opcijaBoja 0, 1 or 5 does this replace the plain title with a themed header: a
     * background image with a shadowed label over it on the left, and an image plus the button row
     * on the right. The theme folder is the BOJA_POZADINE option description, or "tema1" by
     * default.
     */
    void podesiNaslov() {
        if( opcijaBoja == 5 || opcijaBoja == 0 || opcijaBoja == 1 ) {
            ImageIcon aSlikaNaslov = ImageCache.getIcon( "osnova/"
                    + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/"
                    + "frm_naslov_lijevo.png" ),
                    aSlikaDugmad = ImageCache.getIcon( "osnova/"
                    + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/"
                    + "frm_naslov_desno.png" );
            Color aPozadinaNaslov = new Color( 16, 153, 252 );
            naslovPane.setBackground( aPozadinaNaslov );
            pnlButtons.setBackground( Color.white );
            pnlButtons.setOpaque( true );
            JLabel lPozadina = SwingUtil.createJLabel( "" );
            FlowLayout fl = new FlowLayout();
            fl.setHgap( 0 );
            fl.setVgap( 0 );
            JPanel pnlEast = new JPanel( fl );
            // The title pane is emptied because the label and buttons are re-added below in new
            // containers.
            naslovPane.removeAll();
            lNaziv.setText( "" );
            // lNaziv is replaced by a new shadowed label, so code that kept a reference to the old
            // label no longer reaches the one shown.
            lNaziv =
                    new JLabelShadow( String.valueOf( Procedure.sifra_preduzeca ) + " - " + Procedure.naziv_preduzeca + " - "
                    + Procedure.godina_preduzeca, 1, 1, Color.black );
            // Inside this branch opcijaBoja is 0, 1 or 5, so the size is 12 when fh < 1 and 17
            // otherwise.
            lNaziv.setFont( new Font( "SansSerif", Font.BOLD,
                    ( ( Procedure.fh < 1 ) ? 12 : ( ( opcijaBoja == 2 || opcijaBoja == 3 ) ? 22 : 17 ) ) ) );
            JLabel labelSlikaNaslov = SwingUtil.createJLabel( aSlikaNaslov ),
                    labelSlikaDugmad = SwingUtil.createJLabel( aSlikaDugmad );
            Dimension size = lNaziv.getPreferredSize();
            // The background is at least 420 wide and 20 wider than the text. A 300-wide label
            // gives 420, and a 500-wide label gives 520.
            lPozadina.setPreferredSize( new Dimension( Math.max( 420, size.width + 20 ),
                    size.height ) );
            // When several years are enabled and the selected company year is not the current
            // calendar year, the title turns the warning colour. This is the value the year
            // selection window sets.
            if( Opcija.ukljuceno( Opcija.VISE_GODINA )
                    && Procedure.godina_preduzeca != Util.getYearCalendar( new Date() ) ) {
                lNaziv.setForeground( bojaUpozorenja );
            } else if( opcijaBoja == 2 || opcijaBoja == 3 ) {
                lNaziv.setForeground( bojaLabela );
            } else {
                lNaziv.setForeground( Color.WHITE );
            }
            lPozadina.setLayout( new XYLayout() );
            // The label is added before the image at the same origin. Earlier-added children are
            // painted on top, so the text is drawn over the image.
            lPozadina.add( lNaziv, new XYConstraints( 5, 10, -1, -1 ) );
            lPozadina.add( labelSlikaNaslov, new XYConstraints( 0, 0, -1, -1 ) );
            pnlEast.add( labelSlikaDugmad );
            // A component has one parent at a time, so adding pnlButtons here takes it out of its
            // earlier container.
            pnlEast.add( pnlButtons );
            pnlEast.setOpaque( false );
            naslovPane.add( lPozadina, BorderLayout.CENTER );
            naslovPane.add( pnlEast, BorderLayout.EAST );
        }
    }

    @Override
    protected void initFrame() {
        // Builds the whole upper part once. It also applies the PelleVex traversal setup to it.
        pnlUnos = createContent();
        PelleVex.setPelleVexTraversal( pnlUnos, false );
    }

    @Override
    protected void layoutFrame() {
        pnlGlavni = createBorderPane( true );
        SwingUtil.addEmptyBorder( pnlGlavni, 4 );
        setContentPane( pnlGlavni );
        pnlGlavni.add( pnlUnos, BorderLayout.NORTH );
        JPanel bottomPane = createBorderPane( false );
        pnlGlavni.add( bottomPane, BorderLayout.CENTER );
        // With layout 0 the button row goes above the tables. This also moves pnlButtons out of
        // any title pane it was placed in.
        if( Opcije.izgled == 0 ) {
            JPanel buttons = createPane();
            buttons.add( pnlButtons );
            bottomPane.add( buttons, BorderLayout.NORTH );
        }

        // brMrezaW selects the grid layout: 0 shows one table sized by the mrezaWReg/mrezaHReg
        // fields, and 2 shows two tables. Any other value shows no table.
        if( brMrezaW == 0 ) {
            JScrollPane sp =
                    SwingUtil.wrapInScrollPane( getTable( mrezaWReg, mrezaHReg, tableObjectRender ), true, false );
            SwingUtil.addMatteBorder( sp, 0, 0, 10, 0 );
            bottomPane.add( sp, BorderLayout.CENTER );
        } else if( brMrezaW == 2 ) {
            JPanel bottomPane1 = new JPanel( new BorderLayout() );
            // The width is split 75/25. With mrezaW 800 the left table gets 600 and the right one
            // 200.
            bottomPane1.add( SwingUtil.wrapInScrollPane( getTable2( (int) ( mrezaW * 0.75 ),
                    mrezaH ), true, false ), BorderLayout.WEST );
            bottomPane1.add( SwingUtil.wrapInScrollPane( getTable1( (int) ( mrezaW * 0.25 ),
                    mrezaH ), true, false ), BorderLayout.EAST );
            bottomPane.add( bottomPane1, BorderLayout.CENTER );
        }

        txtPomoc = SwingUtil.createReadOnlyTextField( 200 );
        SwingUtil.addBevelBorder( txtPomoc );
        // Layout 1 puts four navigation buttons (Prvi, Prethodni, Naredni, Zadnji) to the left of
        // the help field. Otherwise the field spans the whole bottom edge.
        if( Opcije.izgled == 1 ) {
            JPanel donji = createBorderPane( false );
            JPanel buttons = createPane( false );
            buttons.add( createButton( new IzvStampaPodatakaAction( this, "", "Prvi",
                    ImageCache.getIcon( "osnova/" + "First.gif" ), "Prvi" ) ) );
            buttons.add( createButton( new IzvStampaPodatakaAction( this, "", "Prethodni",
                    ImageCache.getIcon( "osnova/" + "Previous.gif" ), "Prethodni" ) ) );
            buttons.add( createButton( new IzvStampaPodatakaAction( this, "", "Naredni",
                    ImageCache.getIcon( "osnova/" + "Next.gif" ), "Naredni" ) ) );
            buttons.add( createButton( new IzvStampaPodatakaAction( this, "", "Zadnji",
                    ImageCache.getIcon( "osnova/" + "Last.gif" ), "Zadnji" ) ) );
            donji.add( buttons, BorderLayout.WEST );
            donji.add( txtPomoc, BorderLayout.CENTER );
            bottomPane.add( donji, BorderLayout.SOUTH );
        } else {
            bottomPane.add( txtPomoc, BorderLayout.SOUTH );
        }
    }

    @Override
    protected JPanel createContent() {
        // Buttons are created first because the title pane and podesiNaslov both place pnlButtons.
        pnlButtons = createButtons();

        JPanel panel = createBorderPane( false );
        SwingUtil.addEmptyBorder( panel, 4 );

        // Naslovni panel
        naslovPane = createBorderPane();
        lNaziv =
                new JLabel( " " + Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - "
                + Procedure.godina_preduzeca );
        // Title font size: 12 when fh < 1, 22 for colour schemes 2 and 3, 16 otherwise.
        lNaziv.setFont( new Font( "SansSerif", Font.BOLD,
                ( ( Procedure.fh < 1 ) ? 12 : ( ( opcijaBoja == 2 || opcijaBoja == 3 ) ? 22 : 16 ) ) ) );
        // boje naslova
        if( Opcija.ukljuceno( Opcija.VISE_GODINA )
                && Procedure.godina_preduzeca != Util.getYearCalendar( new Date() ) ) {
            lNaziv.setForeground( bojaUpozorenja );
        } else if( opcijaBoja == 2 || opcijaBoja == 3 ) {
            lNaziv.setForeground( bojaLabela );
        } else {
            lNaziv.setForeground( Color.WHITE );
            // A blue background is set only in this branch, to go with the white text.
            naslovPane.setBackground( Color.blue );
        }
        // Velika ikona
        if( Opcije.izgled == 1 ) {
            pnlButtons.setFocusable( false );
            // The favourites button is added only when ActionHandler.LAST_COMMAND is not null.
            if( ActionHandler.LAST_COMMAND != null ) {
                pnlButtons.add( createButton(
                        new FavoriteAction( this ), ImageCache.getIcon( "osnova/"
                        + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
                        + "/" + "btn_favorit_over.png" ) ) );
            }
            // Help Pdf
            SystemOut.println( "KLASA---------------------------> "
                    + getClass().getName() );
            // The help resource path comes from the class name with dots as slashes, so com.x.Foo
            // looks for help/com/x/Foo.pdf. A PDF is preferred, and the HTML help is checked only
            // when no PDF exists.
            if( Thread.currentThread().getContextClassLoader().getResource( "help/"
                    + getClass().getName().replaceAll( "\\.", "/" ) + ".pdf" ) != null ) {
                pnlButtons.add( createButton(
                        new PdfHelpAction( getClass().getPackage().getName(), getClass().getSimpleName() ),
                        ImageCache.getIcon( "osnova/"
                        + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
                        + "/" + "btn_pomoc_over.png" ) ) );
            } // Help Html
            else if( Thread.currentThread().getContextClassLoader().getResource( "help/"
                    + getClass().getName().replaceAll( "\\.", "/" ) + ".html" ) != null ) {
                pnlButtons.add( createButton(
                        new BaloonHelpAction( getClass().getName() ), ImageCache.getIcon( "osnova/"
                        + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" )
                        + "/" + "btn_pomoc_over.png" ) ) );
            }
            // This code only runs when izgled is 1, so the icon version of the exit button is
            // always the one chosen.
            pnlButtons.add( ( ( Opcije.izgled == 1 ) ? createButton(
                    new IzlazAction( this ), ImageCache.getIcon( "osnova/"
                    + Opcija.opis( Opcija.BOJA_POZADINE, "tema1" ) + "/"
                    + "btn_izlaz_over.png" ) ) : createButton(
                    new IzlazAction( this ), 1 ) ) );
            naslovPane.add( pnlButtons, BorderLayout.EAST );
        } // Izlaz
        else {
            // In other layouts the title pane gets only an exit button, kept out of focus
            // traversal.
            JButton btn = createButton( new IzlazAction( this ) );
            btn.setFocusable( false );
            naslovPane.add( btn, BorderLayout.EAST );
        }
        naslovPane.add( lNaziv, BorderLayout.CENTER );

        panel.add( naslovPane, BorderLayout.NORTH );
        JPanel panelU = createPane( false );
        SwingUtil.addEmptyBorder( panelU, 4 );
        // Subclass hooks: initComponents must create the fields before layoutComponents places
        // them into panelU.
        initComponents();
        layoutComponents( panelU );
        panel.add( panelU, BorderLayout.CENTER );

        if( slika != null ) {
            JPanel pnlSlika = createPane( false );
            pnlSlika.add( new JLabel( slika ) );
            SwingUtil.addEmptyBorder( pnlSlika, 4 );
            panel.add( pnlSlika, BorderLayout.WEST );
            // The image is cleared after use so a second createContent call does not add it again.
            slika = null;
        }
        // Runs last because it reads naslovPane, lNaziv and pnlButtons, which are all set above.
        podesiNaslov();
        return panel;
    }

    @Override
    public void onActivate() {
        // Makes the first component of the button row focusable again on each activation. This
        // throws if the row has no components.
        pnlButtons.getComponent( 0 ).setFocusable( true );
        super.onActivate();
    }

    protected abstract void initComponents();

    protected abstract void layoutComponents( Container aContainer );
}
