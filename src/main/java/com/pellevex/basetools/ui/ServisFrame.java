/*
 * Builds an abstract service frame whose content is split into four regions (east, west, north,
 * south) filled by the subclass, under a title bar with the company name and year and favourite,
 * help and exit buttons. initFrame builds the content through createContent. layoutFrame puts it
 * in the content pane, builds the title bar and button row, and ends with podesiNaslov, which for
 * themes 0, 1 and 5 rebuilds the bar around images. btnIzlaz is created in layoutFrame, so
 * setCanClose and getCanClose need that to have run first.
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

public abstract class ServisFrame extends UnosFrame {
    private static final long serialVersionUID = 1L;
    protected JPanel pnlUnos;
    protected JPanel pnlU;
    protected JLabel lNaziv;
    protected JPanel pnlButtons;
    /**
     * Exit button. Whether it is enabled is what setCanClose and getCanClose read and write as the
     * frame's permission to close.
     */
    protected JButton btnIzlaz;
    JPanel naslovPane;
    protected JLabel lPozadina;


   public ServisFrame(Application aApp) {
        super(aApp);
    }

    /**
     * Does nothing for themes other than 5, 0 and 1. For those themes it empties naslovPane and
     * rebuilds it: a shadowed title over the left image, with the right image and pnlButtons in an
     * east panel.
     */
    protected void podesiNaslov() {
        // image-based title bar for themes 0, 1 and 5
        if (opcijaBoja == 5 || opcijaBoja == 0 || opcijaBoja == 1) {
          ImageIcon aSlikaNaslov = ImageCache.getIcon(new StringBuilder("osnova/")
            .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1")).append("/frm_naslov_lijevo.png").toString());
           ImageIcon aSlikaDugmad = ImageCache.getIcon(new StringBuilder("osnova/")
               .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1")).append("/frm_naslov_desno.png").toString());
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
            // lNaziv is replaced here, so after this call the field refers to the shadowed label
            // and the label built in layoutFrame is left empty.
            lNaziv = new JLabelShadow( Procedure.sifra_preduzeca + " - " + Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca, 1, 1, Color.black);
            // Only themes 5, 0 and 1 reach this line, so the size is 12 when Procedure.fh is below
            // 1 and 17 otherwise.
            lNaziv.setFont(new java.awt.Font("SansSerif", Font.BOLD, (Procedure.fh < 1)?12:(opcijaBoja == 2 || opcijaBoja == 3?22:17)));

            JLabel labelSlikaNaslov = SwingUtil.createJLabel(aSlikaNaslov);
            JLabel labelSlikaDugmad = SwingUtil.createJLabel(aSlikaDugmad);

            Dimension size = lNaziv.getPreferredSize();
            // The width is the larger of 420 and the label width plus 20. For example, a 300-pixel
            // label still gets 420. The height follows the label.
            lPozadina.setPreferredSize(new Dimension(Math.max(420, size.width + 20), size.height));

          if (Opcija.ukljuceno(Opcija.VISE_GODINA)
          && Procedure.godina_preduzeca!=Util.getYearCalendar(new java.util.Date())) {
            lNaziv.setForeground(bojaUpozorenja);;
          } else if (opcijaBoja == 2 || opcijaBoja == 3) {
            lNaziv.setForeground(bojaLabela);
          } else {
            lNaziv.setForeground(Color.WHITE);
          }

            lPozadina.setLayout(new XYLayout());
            // The label is added before the image, so Swing paints it above the image laid at the
            // origin.
            lPozadina.add(lNaziv, new XYConstraints(5, 10, -1, -1));
            lPozadina.add(labelSlikaNaslov,new XYConstraints(0,0,-1,-1));
            pnlEast.add(labelSlikaDugmad);
            pnlEast.add(pnlButtons);
            pnlEast.setOpaque(false);

            naslovPane.add(lPozadina, BorderLayout.CENTER);
            naslovPane.add(pnlEast, BorderLayout.EAST);
      }

    }

    /**
     * Only builds the content. Focus traversal is set per region inside createContent rather than
     * on the whole panel.
     */
    protected void initFrame() {
        pnlUnos = createContent();
    }

    /**
     * The content goes in the centre and the title bar to the north. podesiNaslov must run after
     * lNaziv, pnlButtons and btnIzlaz exist, because it moves pnlButtons and replaces lNaziv.
     */
    protected void layoutFrame() {
        pnlU = createBorderPane(true);
        SwingUtil.addEmptyBorder(pnlU, 0);
        setContentPane(pnlU);

        pnlU.add(pnlUnos, BorderLayout.CENTER);
        naslovPane = createBorderPane();
        // Unlike the image title, this label shows only the company name and year, without the
        // code.
        lNaziv = new JLabel(" "+Procedure.naziv_preduzeca + " - " + Procedure.godina_preduzeca);
        lNaziv.setFont(new java.awt.Font("SansSerif", Font.BOLD, (Procedure.fh < 1)?12:(opcijaBoja == 2 || opcijaBoja == 3?22:16)));

       if (Opcija.ukljuceno(Opcija.VISE_GODINA)
       && Procedure.godina_preduzeca!=Util.getYearCalendar(new java.util.Date())) {
          lNaziv.setForeground(bojaUpozorenja);;
       } else if (opcijaBoja == 2 || opcijaBoja == 3) {
          lNaziv.setForeground(bojaLabela);
       } else {
          lNaziv.setForeground(Color.WHITE);
          naslovPane.setBackground(Color.BLUE);
       }

        naslovPane.add(lNaziv, BorderLayout.CENTER);

        pnlButtons = createGridPane(1, 0, 2, 0, false);
        SwingUtil.addEmptyBorder(pnlButtons, 1, 1);
                             if (ActionHandler.LAST_COMMAND!=null) {
                              pnlButtons.add(createButton(new FavoriteAction(this),
                                  ImageCache.getIcon(new StringBuilder("osnova/")
                                      .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
                                      .append("/btn_favorit_over.png").toString())));
                            }

                            SystemOut.println("KLASA---------------------------> " + getClass().getName());
                            // The help lookup turns the class name into a resource path, for
                            // example a.b.C gives help/a/b/C.pdf. A PDF is tried before HTML, and
                            // no help button is added when neither exists.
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

        // Layout 1 gets the themed image button, and any other layout gets the variant created
        // with the numeric argument 1.
        btnIzlaz = (Opcije.izgled==1.0?createButton(new IzlazAction(this),
            ImageCache.getIcon(new StringBuilder("osnova/")
                .append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1"))
                .append("/btn_izlaz_over.png").toString())): createButton(new IzlazAction(this),1));
                btnIzlaz.setFocusable(false);
                pnlButtons.add(btnIzlaz);
        naslovPane.add(pnlButtons, BorderLayout.EAST);

        pnlU.add(naslovPane, BorderLayout.NORTH);

        podesiNaslov();
    }

    /**
     * initComponents runs before the four layout hooks so the components exist when they are
     * placed. East and south use cursor-key-only traversal, while west and north use full PelleVex
     * traversal. The centre of this panel is left empty.
     */
    protected JPanel createContent() {
        JPanel panel = createBorderPane(false);
        SwingUtil.addEmptyBorder(panel, 0);
        initComponents();
        JPanel panelE = createPane(false);
        SwingUtil.addEmptyBorder(panelE, 0);
        PelleVex.setPelleVexCursorKeysOnlyTraversal(panelE,false);
        layoutComponentsEast(panelE);
        JPanel panelW = createPane(false);
        SwingUtil.addEmptyBorder(panelW, 0);
        PelleVex.setPelleVexTraversal(panelW,false);
        layoutComponentsWest(panelW);
        JPanel panelN = createPane(false);
        PelleVex.setPelleVexTraversal(panelN,false);
        SwingUtil.addEmptyBorder(panelN, 0);
        layoutComponentsNorth(panelN);
        JPanel panelS = createPane(false);
        PelleVex.setPelleVexCursorKeysOnlyTraversal(panelS,false);
        SwingUtil.addEmptyBorder(panelS, 0);
        layoutComponentsSouth(panelS);
        panel.add(panelE, BorderLayout.EAST);
        panel.add(panelW, BorderLayout.WEST);
        panel.add(panelN, BorderLayout.NORTH);
        panel.add(panelS, BorderLayout.SOUTH);
        return panel;
    }
    abstract protected void initComponents();
    abstract protected void layoutComponentsEast(final Container panel);
    abstract protected void layoutComponentsSouth(final Container panel);
    abstract protected void layoutComponentsWest(final Container panel);
    abstract protected void layoutComponentsNorth(final Container panel);
    /**
     * Default hooks: the two reads report false and the two display methods do nothing, so
     * subclasses override only what they use.
     */
    public boolean citanjeStavke(){return false;}
    public void naEkranStavku(){}
    public boolean citanjeTab2(){return false;}
    public void naEkranTab2(){}
    /**
     * Enables or disables the exit button. getCanClose reads the same state back, so both need
     * layoutFrame to have created btnIzlaz.
     */
    public void setCanClose(final boolean aDopustiIzlaz) {
      btnIzlaz.setEnabled(aDopustiIzlaz);
    }
    public boolean getCanClose() {
      return btnIzlaz.isEnabled();
    }

}
