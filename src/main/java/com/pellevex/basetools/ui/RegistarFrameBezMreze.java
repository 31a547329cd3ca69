/*
 * Builds an abstract Swing entry frame with no grid: a title bar showing the company code, name
 * and year, a button row, an input area filled by the subclass, an optional side image and a
 * read-only help field. initFrame calls createContent, which builds the buttons and title bar,
 * runs the subclass's initComponents and then layoutComponents, and ends with podesiNaslov. For
 * themes 0, 1 and 5, podesiNaslov rebuilds the title bar around images. layoutFrame uses pnlUnos
 * and pnlButtons, so initFrame must have run before it.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class RegistarFrameBezMreze extends UnosFrame {
    private static final long serialVersionUID = 1L;
    protected JPanel pnlUnos;
    protected JPanel pnlGlavni;
    protected JPanel pnlButtons;
    protected JLabel lNaziv;
    protected JTextField txtPomoc;
    /**
     * Title bar panel. podesiNaslov clears it and fills it again, so anything added to it earlier
     * is dropped when an image theme applies.
     */
    JPanel naslovPane;

    public RegistarFrameBezMreze(Application aApp) {
        super(aApp);
    }
    public RegistarFrameBezMreze(Application aApp,String aTabela) {
        super(aApp,aTabela);
    }
    public RegistarFrameBezMreze(Application aApp,ImageIcon aSlika) {
        super(aApp,aSlika);
    }

    /**
     * Builds the whole upper content once and then sets PelleVex focus traversal on it, so it also
     * covers components added by the subclass during createContent.
     */
    protected void initFrame() {
        pnlUnos = createContent();
        PelleVex.setPelleVexTraversal(pnlUnos,false);
    }
    /**
     * Does nothing for themes other than 5, 0 and 1, which keep the plain title from
     * createContent. For those three themes the plain title is replaced by a shadowed label laid
     * over the title image, with the buttons placed next to the right-hand image.
     */
    void podesiNaslov() {
        // image-based title bar for themes 0, 1 and 5
        if (opcijaBoja==5 || opcijaBoja==0 || opcijaBoja==1) {
        ImageIcon aSlikaNaslov =  ImageCache.getIcon(new StringBuilder("osnova/").append(
          Opcija.opis(Opcija.BOJA_POZADINE, "tema1")).append("/frm_naslov_lijevo.png").toString());
            ImageIcon aSlikaDugmad =  ImageCache.getIcon(new StringBuilder("osnova/").append(
              Opcija.opis(Opcija.BOJA_POZADINE, "tema1")).append("/frm_naslov_desno.png").toString());

        Color aPozadinaNaslov = new Color(16, 153, 252);

            naslovPane.setBackground(aPozadinaNaslov);
            pnlButtons.setBackground(Color.white);
            pnlButtons.setOpaque(true);

            JLabel lPozadina = SwingUtil.createJLabel("");
            FlowLayout fl = new FlowLayout();
            fl.setHgap(0);
            fl.setVgap(0);
            JPanel pnlEast = new JPanel(fl);

            naslovPane.removeAll();
            lNaziv.setText("");
            // lNaziv now points to the new shadowed label, and the old one has been emptied. Code
            // that kept the old reference will show blank text.
            lNaziv = new JLabelShadow( Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca, 1, 1, Color.black);
            // The size is 12 when Procedure.fh is below 1 and otherwise 22 or 17. Only themes 5, 0
            // and 1 reach this line, so here it is 12 or 17.
            lNaziv.setFont(new java.awt.Font("SansSerif", Font.BOLD, (Procedure.fh < 1)?12:(opcijaBoja == 2 || opcijaBoja == 3?22:17)));

            JLabel labelSlikaNaslov = SwingUtil.createJLabel(aSlikaNaslov);
            JLabel labelSlikaDugmad = SwingUtil.createJLabel(aSlikaDugmad);

            Dimension size = lNaziv.getPreferredSize();
            // The background is at least 420 pixels wide, or the label width plus 20 if that is
            // larger. For example, a label 500 wide gives 520. The height matches the label.
            lPozadina.setPreferredSize(new Dimension(Math.max(420, size.width + 20), size.height));

          // The warning colour is used only when the multi-year option is on and the company year
          // differs from the current calendar year.
          if (Opcija.ukljuceno(Opcija.VISE_GODINA)
          && Procedure.godina_preduzeca!=Util.getYearCalendar(new java.util.Date())) {
            lNaziv.setForeground(bojaUpozorenja);;
          } else if (opcijaBoja == 2 || opcijaBoja == 3) {
            lNaziv.setForeground(bojaLabela);
          } else {
            lNaziv.setForeground(Color.WHITE);
          }

            lPozadina.setLayout(new XYLayout());
            // Swing paints the component added first on top, so adding lNaziv before the image
            // keeps the text above the title picture.
            lPozadina.add(lNaziv, new XYConstraints(5, 10, -1, -1));
            lPozadina.add(labelSlikaNaslov,new XYConstraints(0,0,-1,-1));
            pnlEast.add(labelSlikaDugmad);
            // A Swing component has only one parent, so this takes pnlButtons out of wherever
            // createContent put it.
            pnlEast.add(pnlButtons);
            pnlEast.setOpaque(false);

            naslovPane.add(lPozadina, BorderLayout.CENTER);
            naslovPane.add(pnlEast,BorderLayout.EAST);
        }
    }

    /**
     * Stacks the input area at the top, then a bottom pane that holds the button row only when
     * Opcije.izgled is 0, and the help field at the very bottom. Adding pnlButtons here takes it
     * out of the title bar.
     */
    protected void layoutFrame() {
        pnlGlavni = createBorderPane(true);
        SwingUtil.addEmptyBorder(pnlGlavni, 4);
        setContentPane(pnlGlavni);
        pnlGlavni.add(pnlUnos, BorderLayout.NORTH);
        JPanel bottomPane = createBorderPane(false);
        pnlGlavni.add(bottomPane, BorderLayout.CENTER);
        if (Opcije.izgled==0) {
            JPanel buttons = createPane();
            buttons.add(pnlButtons);
            bottomPane.add(buttons, BorderLayout.NORTH);
        }
        txtPomoc = SwingUtil.createReadOnlyTextField(200);
        SwingUtil.addBevelBorder(txtPomoc);
        bottomPane.add(txtPomoc, BorderLayout.SOUTH);
    }

    /**
     * The order matters here. pnlButtons is created first because both the button branches and
     * podesiNaslov use it. initComponents runs before layoutComponents so the fields exist when
     * they are laid out. podesiNaslov runs last, once lNaziv, pnlButtons and naslovPane are all
     * built.
     */
    protected JPanel createContent() {
        pnlButtons = createButtons();
        JPanel panel = createBorderPane();
        SwingUtil.addEmptyBorder(panel, 4);
        naslovPane = createBorderPane();
        lNaziv = new JLabel(" "+Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca);
        // Same size rule as the image title, except the default is 16: 12 when Procedure.fh is
        // below 1, 22 for themes 2 and 3, and 16 otherwise.
        lNaziv.setFont(new java.awt.Font("SansSerif", Font.BOLD, (Procedure.fh < 1)?12:(opcijaBoja == 2 || opcijaBoja == 3?22:16)));

       if (Opcija.ukljuceno(Opcija.VISE_GODINA)
       && Procedure.godina_preduzeca!=Util.getYearCalendar(new java.util.Date())) {
          lNaziv.setForeground(bojaUpozorenja);;
       } else if (opcijaBoja == 2 || opcijaBoja == 3) {
          lNaziv.setForeground(bojaLabela);
       } else {
          lNaziv.setForeground(Color.WHITE);
          // The blue background is set only in the white-text case, so the other colourings keep
          // the pane's default background.
          naslovPane.setBackground(Color.BLUE);
       }

       // Layout 1 puts the buttons at the right of the title bar. The favourite button is added
       // only when ActionHandler.LAST_COMMAND is not null.
       if (Opcije.izgled==1.0) {
            // buttons - right
            pnlButtons.setFocusable(false);
            if (ActionHandler.LAST_COMMAND!=null) {
                  pnlButtons.add(createButton(new FavoriteAction(this),
                          ImageCache.getIcon(new StringBuilder("osnova/")
                          .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
                          .append("/btn_favorit_over.png").toString())));
                }

                SystemOut.println("KLASA---------------------------> " + getClass().getName());
                // The help file is found from the class name with dots turned into slashes. For
                // example, com.pellevex.basetools.ui.X gives help/com/pellevex/basetools/ui/X.pdf.
                // A PDF is preferred over an HTML page, and if neither exists no help button is
                // added.
                if (Thread.currentThread().
                        getContextClassLoader().
                        getResource("help/" + getClass().getName().replaceAll("\\.", "/") + ".pdf") != null) {
                    pnlButtons.add(createButton(new PdfHelpAction(getClass().getPackage().getName(), getClass().getSimpleName()),
                            ImageCache.getIcon(new StringBuilder("osnova/")
                            .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
                            .append("/btn_pomoc_over.png").toString())));
                } else if (Thread.currentThread().
                        getContextClassLoader().
                        getResource("help/" + getClass().getName().replaceAll("\\.", "/") + ".html") != null) {
                    pnlButtons.
                            add(
                                    createButton(new BaloonHelpAction(
                                            getClass().getName()),
                                            ImageCache.getIcon(new StringBuilder("osnova/")
                                            .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
                                            .append("/btn_pomoc_over.png").toString())));
                }

                pnlButtons.add((Opcije.izgled==1.0?createButton(new IzlazAction(this),
                        ImageCache.getIcon(new StringBuilder("osnova/")
                        .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
                        .append("/btn_izlaz_over.png").toString())):createButton(new IzlazAction(this),1)));
            naslovPane.add(pnlButtons, BorderLayout.EAST);
        } else {
            // Any layout other than 1 puts a single non-focusable exit button in the title bar,
            // and pnlButtons is not added here.
            JButton btn = createButton(new IzlazAction(this));
            btn.setFocusable(false);
            naslovPane.add(btn, BorderLayout.EAST);
        }
        naslovPane.add(lNaziv,BorderLayout.CENTER);
        panel.add(naslovPane, BorderLayout.NORTH);

        JPanel panelU = createPane(false);
        SwingUtil.addEmptyBorder(panelU, 4);
        initComponents();
        layoutComponents(panelU);
        panel.add(panelU, BorderLayout.CENTER);
        // The side image is shown once and then cleared, so a later call to createContent would
        // leave out the west image.
        if (slika != null) {
            JPanel pnlSlika = createPane(false);
            pnlSlika.add(new JLabel(slika));
            SwingUtil.addEmptyBorder(pnlSlika, 4);
            panel.add(pnlSlika, BorderLayout.WEST);
            slika = null;
        }
        podesiNaslov();
        return panel;
    }

    protected abstract void initComponents();

    protected abstract void layoutComponents(final Container panel);

    /**
     * Gives focus back to the first button, which needs pnlButtons to hold at least one component.
     * It then calls onShow on the superclass.
     */
    public void onActivate() {
        pnlButtons.getComponent(0).setFocusable(true);
        super.onShow();
    }



}
