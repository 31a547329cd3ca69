/*
 * Builds a transparent, non-focusable panel sized to an image from ImageCache. Two constructors
 * place the image in a label stored on the Application's lblPozadina or lblPozadinaDesno. When
 * lblPozadina is used, they also set the desktop background from the theme key "bojaPozadineTeme",
 * defaulting to #4089f6. The third constructor instead shows a date and time label built over the
 * icon.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Panel sa labelom za prikaz pozadine aplikacije */
public class PozadinaInfo extends JPanel {

    private static final long serialVersionUID = 3612461642875698306L;

    public PozadinaInfo(Application aApp, String aIcon) {
        this.setFocusable(false);
        this.setFocusTraversalKeysEnabled(false);
        this.setOpaque(false);
        ImageIcon icon;
        icon = ImageCache.getIcon(aIcon);
        // setSize is used rather than a preferred size, so a parent layout manager may still
        // resize the panel.
        this.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        aApp.lblPozadina = new JLabel(icon);
        this.add(aApp.lblPozadina);
        // Reads only the "bojaPozadineTeme" key from the theme property class. Color.decode parses
        // the hex value, and a malformed value makes it throw NumberFormatException.
        Map<String, String> pomSetMap = PropertyReadWrite
                .readStringMapFromClass("com.pellevex.images.osnova.tema1.TemaSet",
                        new String[]{"bojaPozadineTeme"});
        aApp.getDesktop().setBackground(
                Color.decode(pomSetMap.getOrDefault("bojaPozadineTeme", "#4089f6")));
    }

    public PozadinaInfo(Application aApp, String aIcon, boolean InfoDesniPanel) {
        this.setFocusable(false);
        this.setFocusTraversalKeysEnabled(false);
        this.setOpaque(false);
        ImageIcon icon;
        icon = ImageCache.getIcon(aIcon);
        this.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        // The right-panel label leaves the desktop background unchanged. Only the main label sets
        // the theme colour.
        if (InfoDesniPanel) {
            aApp.lblPozadinaDesno = new JLabel(icon);
            this.add(aApp.lblPozadinaDesno);
        } else {
            aApp.lblPozadina = new JLabel(icon);
            this.add(aApp.lblPozadina);
            Map<String, String> pomSetMap = PropertyReadWrite
                    .readStringMapFromClass(
                            "com.pellevex.images.osnova.tema1.TemaSet",
                            new String[]{"bojaPozadineTeme"});
            aApp.getDesktop().setBackground(
                    Color.decode(pomSetMap.getOrDefault("bojaPozadineTeme",
                            "#4089f6")));
        }
    }

    /**
     * The offsets, font size and foreground colour are passed straight to
     * SwingUtil.createDateTimeDayJLabel together with the icon. No Application field is set.
     */
    public PozadinaInfo(Application aApp, String aIcon, int aMoveTimeToRight,
            int aMoveTimeToUp, int aFontSize, Color aForeground) {
        this.setFocusable(false);
        this.setFocusTraversalKeysEnabled(false);
        this.setOpaque(false);
        ImageIcon icon;
        icon = ImageCache.getIcon(aIcon);
        this.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        SystemOut.println("-----------icon.getIconWidth()----" + icon.getIconWidth());
        SystemOut.println("-----------icon.getIconHeight()----" + icon.getIconHeight());
        this.add(SwingUtil.createDateTimeDayJLabel(aMoveTimeToRight,
                aMoveTimeToUp, aFontSize, aForeground, icon));
    }
}
