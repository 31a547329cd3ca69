/*
 * Builds a dialog where the user picks one of 48 icons and types a name, then returns the choice
 * as a trimmed string and a pair of image resource paths. The superclass drives construction
 * through the overridden createDialogArea and createButtonsForBar hooks. createDialogArea creates
 * the components first and only then lays them out. After the dialog closes, a caller reads
 * izabraniNaziv, izabranaIkonica and izabranaIkonicaRoll; the last two map the same selected
 * button to two different image paths. Every close goes through kontrola, which keeps the dialog
 * open while the return code is OK and the name is blank.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Fills three OsnovaDialog hooks: the dialog area, the button bar and close. Adding an icon means
 * changing five places in step: a field, its creation in initComponents, its entry in the layout
 * list, and a branch in each of the two path chains.
 */
public class IzborFavoritaDialog extends OsnovaDialog {

    /**
     * Assigned only in initComponents, so it stays null until createDialogArea has run.
     */
    private JTextField txtNaziv;
    /**
     * Buttons 1 to 48 keep one order everywhere: initComponents creates them in that order, the
     * layout list holds them in it, and both path chains test them in it.
     */
    private JRadioButton radioIcon1;
    private JRadioButton radioIcon2;
    private JRadioButton radioIcon3;
    private JRadioButton radioIcon4;
    private JRadioButton radioIcon5;
    private JRadioButton radioIcon6;
    private JRadioButton radioIcon7;
    private JRadioButton radioIcon8;
    private JRadioButton radioIcon9;
    private JRadioButton radioIcon10;
    private JRadioButton radioIcon11;
    private JRadioButton radioIcon12;
    private JRadioButton radioIcon13;
    private JRadioButton radioIcon14;
    private JRadioButton radioIcon15;
    private JRadioButton radioIcon16;
    private JRadioButton radioIcon17;
    private JRadioButton radioIcon18;
    private JRadioButton radioIcon19;
    private JRadioButton radioIcon20;
    private JRadioButton radioIcon21;
    private JRadioButton radioIcon22;
    private JRadioButton radioIcon23;
    private JRadioButton radioIcon24;
    private JRadioButton radioIcon25;
    private JRadioButton radioIcon26;
    private JRadioButton radioIcon27;
    private JRadioButton radioIcon28;
    private JRadioButton radioIcon29;
    private JRadioButton radioIcon30;
    private JRadioButton radioIcon31;
    private JRadioButton radioIcon32;
    private JRadioButton radioIcon33;
    private JRadioButton radioIcon34;
    private JRadioButton radioIcon35;
    private JRadioButton radioIcon36;
    private JRadioButton radioIcon37;
    private JRadioButton radioIcon38;
    private JRadioButton radioIcon39;
    private JRadioButton radioIcon40;
    private JRadioButton radioIcon41;
    private JRadioButton radioIcon42;
    private JRadioButton radioIcon43;
    private JRadioButton radioIcon44;
    private JRadioButton radioIcon45;
    private JRadioButton radioIcon46;
    private JRadioButton radioIcon47;
    private JRadioButton radioIcon48;

    private static final long serialVersionUID = 298495479654150852L;

    /**
     * aFavoriteName goes into the name field untrimmed; izabraniNaziv trims whatever the field
     * holds when it is read.
     */
    public IzborFavoritaDialog(Frame owner, String aFavoriteName) throws HeadlessException {
        super(owner, false);
        // txtNaziv is assigned only inside initComponents, which createDialogArea calls. The
        // superclass constructor must therefore have built the dialog area by now, or this line
        // throws NullPointerException. Setting the text here, after initComponents has replaced
        // the field's document, keeps the text from being lost with the old document.
        txtNaziv.setText(aFavoriteName);
        // Packs after the text is set, so the window is sized from the preferred sizes of the
        // finished components, the name row included.
        pack();
    }

    @Override
    protected Container createDialogArea() {
        // The superclass supplies the container, and this override only fills it.
        Container panel = super.createDialogArea();
        // Must run before layoutComponents, which adds the fields to lists and panels; in the
        // other order, null references would be added.
        initComponents();
        layoutComponents(panel);
        // Passing null drops any fixed preferred size. The panel then reports the size its layout
        // computes from the children just added, and the constructor's pack uses that size.
        panel.setPreferredSize(null);
        // Runs last, after every child is in the panel, so the call sees the complete component
        // tree.
        PelleVex.setPelleVexTraversal(panel,true);
        return panel;
    }

    /**
     * Creates the 48 icon buttons and the name field. Each button gets two icons from ImageCache.
     * Only radioIcon1 gets true as its third argument; the other 47 get false.
     */
    private void initComponents() {
        radioIcon1      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_glavna_c.png"), ImageCache.getIcon("osnova/fav_ikonica_glavna_d.png"),true);
        radioIcon2      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica1c.png"), ImageCache.getIcon("osnova/fav_ikonica2d.png"),false);
        radioIcon3      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica3c.png"), ImageCache.getIcon("osnova/fav_ikonica3d.png"),false);
        radioIcon4      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica4c.png"), ImageCache.getIcon("osnova/fav_ikonica4d.png"),false);
        radioIcon5      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica5c.png"), ImageCache.getIcon("osnova/fav_ikonica5d.png"),false);
        radioIcon6      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica6c.png"), ImageCache.getIcon("osnova/fav_ikonica6d.png"),false);
        radioIcon7      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica7c.png"), ImageCache.getIcon("osnova/fav_ikonica7d.png"),false);
        radioIcon8      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica8c.png"), ImageCache.getIcon("osnova/fav_ikonica8d.png"),false);
        radioIcon9      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica9c.png"), ImageCache.getIcon("osnova/fav_ikonica9d.png"),false);
        radioIcon10      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica10c.png"), ImageCache.getIcon("osnova/fav_ikonica10d.png"),false);
        radioIcon11      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica11c.png"), ImageCache.getIcon("osnova/fav_ikonica11d.png"),false);
        radioIcon12      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica12c.png"), ImageCache.getIcon("osnova/fav_ikonica12d.png"),false);
        radioIcon13      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica13c.png"), ImageCache.getIcon("osnova/fav_ikonica13d.png"),false);
        radioIcon14      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica14c.png"), ImageCache.getIcon("osnova/fav_ikonica14d.png"),false);
        radioIcon15      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica15c.png"), ImageCache.getIcon("osnova/fav_ikonica15d.png"),false);
        radioIcon16      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica16c.png"), ImageCache.getIcon("osnova/fav_ikonica16d.png"),false);
        radioIcon17      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica17c.png"), ImageCache.getIcon("osnova/fav_ikonica17d.png"),false);
        radioIcon18      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica18c.png"), ImageCache.getIcon("osnova/fav_ikonica18d.png"),false);
        radioIcon19      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica19c.png"), ImageCache.getIcon("osnova/fav_ikonica19d.png"),false);
        radioIcon20      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica20c.png"), ImageCache.getIcon("osnova/fav_ikonica20d.png"),false);
        radioIcon21      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica21c.png"), ImageCache.getIcon("osnova/fav_ikonica21d.png"),false);
        radioIcon22      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica22c.png"), ImageCache.getIcon("osnova/fav_ikonica22d.png"),false);
        radioIcon23      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica23c.png"), ImageCache.getIcon("osnova/fav_ikonica23d.png"),false);
        radioIcon24      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica24c.png"), ImageCache.getIcon("osnova/fav_ikonica24d.png"),false);
        radioIcon25      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica25c.png"), ImageCache.getIcon("osnova/fav_ikonica25d.png"),false);
        radioIcon26      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica26c.png"), ImageCache.getIcon("osnova/fav_ikonica26d.png"),false);
        radioIcon27      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica27c.png"), ImageCache.getIcon("osnova/fav_ikonica27d.png"),false);
        radioIcon28      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica28c.png"), ImageCache.getIcon("osnova/fav_ikonica28d.png"),false);
        radioIcon29      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica29c.png"), ImageCache.getIcon("osnova/fav_ikonica29d.png"),false);
        radioIcon30      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica30c.png"), ImageCache.getIcon("osnova/fav_ikonica30d.png"),false);
        radioIcon31      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica31c.png"), ImageCache.getIcon("osnova/fav_ikonica31d.png"),false);
        radioIcon32      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica32c.png"), ImageCache.getIcon("osnova/fav_ikonica32d.png"),false);
        radioIcon33      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica33c.png"), ImageCache.getIcon("osnova/fav_ikonica33d.png"),false);
        radioIcon34      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica34c.png"), ImageCache.getIcon("osnova/fav_ikonica34d.png"),false);
        radioIcon35      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica35c.png"), ImageCache.getIcon("osnova/fav_ikonica35d.png"),false);
        radioIcon36      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica36c.png"), ImageCache.getIcon("osnova/fav_ikonica36d.png"),false);
        radioIcon37      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica37c.png"), ImageCache.getIcon("osnova/fav_ikonica37d.png"),false);
        radioIcon38      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica38c.png"), ImageCache.getIcon("osnova/fav_ikonica38d.png"),false);
        radioIcon39      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica39c.png"), ImageCache.getIcon("osnova/fav_ikonica39d.png"),false);
        radioIcon40      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica40c.png"), ImageCache.getIcon("osnova/fav_ikonica40d.png"),false);
        radioIcon41      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica41c.png"), ImageCache.getIcon("osnova/fav_ikonica41d.png"),false);
        radioIcon42      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica42c.png"), ImageCache.getIcon("osnova/fav_ikonica42d.png"),false);
        radioIcon43      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica43c.png"), ImageCache.getIcon("osnova/fav_ikonica43d.png"),false);
        radioIcon44      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica44c.png"), ImageCache.getIcon("osnova/fav_ikonica44d.png"),false);
        radioIcon45      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica45c.png"), ImageCache.getIcon("osnova/fav_ikonica45d.png"),false);
        radioIcon46      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica46c.png"), ImageCache.getIcon("osnova/fav_ikonica46d.png"),false);
        radioIcon47      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica47c.png"), ImageCache.getIcon("osnova/fav_ikonica47d.png"),false);
        radioIcon48      = SwingUtil.createJRadioButton(ImageCache.getIcon("osnova/fav_ikonica48c.png"), ImageCache.getIcon("osnova/fav_ikonica48d.png"),false);
        // The two arguments are passed straight to SwingUtil; the field is created before its
        // document is swapped below.
        txtNaziv    = SwingUtil.createSelectAllTextField(120, true);
        // setDocument replaces the field's document, so any text put in before this line would be
        // discarded. The constructor sets the initial name only after this has run.
        txtNaziv.setDocument(new StringDocument(100));
    }

    /**
     * Lays out a border pane with the icon group on top and the name row below it. The content
     * pane and the incoming container are both white.
     */
    private void layoutComponents(Container aContainer) {
        JPanel contentPane = UnosFrame.createBorderPane();
        contentPane.setBackground(Color.white);
        aContainer.setBackground(Color.white);
        JPanel row = UnosFrame.createFlowPane();
        // The list order decides the order in which the group pane receives the buttons,
        // radioIcon1 first and radioIcon48 last. This matches the order in which the path chains
        // test them.
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioIcon1);
        rBtns.add(radioIcon2);
        rBtns.add(radioIcon3);
        rBtns.add(radioIcon4);
        rBtns.add(radioIcon5);
        rBtns.add(radioIcon6);
        rBtns.add(radioIcon7);
        rBtns.add(radioIcon8);
        rBtns.add(radioIcon9);
        rBtns.add(radioIcon10);
        rBtns.add(radioIcon11);
        rBtns.add(radioIcon12);
        rBtns.add(radioIcon13);
        rBtns.add(radioIcon14);
        rBtns.add(radioIcon15);
        rBtns.add(radioIcon16);
        rBtns.add(radioIcon17);
        rBtns.add(radioIcon18);
        rBtns.add(radioIcon19);
        rBtns.add(radioIcon20);
        rBtns.add(radioIcon21);
        rBtns.add(radioIcon22);
        rBtns.add(radioIcon23);
        rBtns.add(radioIcon24);
        rBtns.add(radioIcon25);
        rBtns.add(radioIcon26);
        rBtns.add(radioIcon27);
        rBtns.add(radioIcon28);
        rBtns.add(radioIcon29);
        rBtns.add(radioIcon30);
        rBtns.add(radioIcon31);
        rBtns.add(radioIcon32);
        rBtns.add(radioIcon33);
        rBtns.add(radioIcon34);
        rBtns.add(radioIcon35);
        rBtns.add(radioIcon36);
        rBtns.add(radioIcon37);
        rBtns.add(radioIcon38);
        rBtns.add(radioIcon39);
        rBtns.add(radioIcon40);
        rBtns.add(radioIcon41);
        rBtns.add(radioIcon42);
        rBtns.add(radioIcon43);
        rBtns.add(radioIcon44);
        rBtns.add(radioIcon45);
        rBtns.add(radioIcon46);
        rBtns.add(radioIcon47);
        rBtns.add(radioIcon48);
        // The whole list goes into one group pane titled "Izbor ikonice"; the numeric arguments
        // are passed through unchanged.
        row.add(SwingUtil.createRadioGroupPane(rBtns, 6, 6, 25, 25, "Izbor ikonice"));
        // In NORTH, the icon grid keeps its preferred height above the name row.
        contentPane.add(row, java.awt.BorderLayout.NORTH);

        // The variable is reused for a fresh flow pane, since the first one is already placed in
        // NORTH.
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Naziv:", 40, Color.black));
        row.add(txtNaziv);

        // In CENTER, the name row takes the space left below the icon grid.
        contentPane.add(row, java.awt.BorderLayout.CENTER);
        // The content pane goes into the container from createDialogArea, which that method then
        // hands back to the superclass.
        aContainer.add(contentPane);
    }

    @Override
    protected void createButtonsForBar(Container aContainer) {
        // Each call passes a label, a key, an icon and the bar container supplied by the
        // superclass. Beyond that, this class reacts to the buttons only through the return code
        // that kontrola reads.
        createButton("Potvrdi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"),aContainer);
        createButton("Otkaži", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
    }

    /**
     * Returns the field text with leading and trailing whitespace removed; for example, "  Moj  "
     * becomes "Moj". After an OK close that passed kontrola, the result is never empty, because
     * kontrola rejects a blank trimmed name.
     */
    public String izabraniNaziv(){
        return txtNaziv.getText().trim();
    }

    /**
     * Tests buttons 1 to 47 in order and returns the path of the first one found selected. If none
     * of them is selected, it returns the path for button 48, whether or not that button is
     * selected. For example, with radioIcon5 selected the chain stops at its fifth test and
     * returns "osnova/fav_ikonica5a.png". Button 1 maps to osnova/favoriti_meni.png rather than a
     * numbered file.
     */
    public String izabranaIkonica(){
        return radioIcon1.isSelected() ? "osnova/favoriti_meni.png" :
               radioIcon2.isSelected() ? "osnova/fav_ikonica1a.png" :
               radioIcon3.isSelected() ? "osnova/fav_ikonica3a.png" :
               radioIcon4.isSelected() ? "osnova/fav_ikonica4a.png" :
               radioIcon5.isSelected() ? "osnova/fav_ikonica5a.png" :
               radioIcon6.isSelected() ? "osnova/fav_ikonica6a.png" :
               radioIcon7.isSelected() ? "osnova/fav_ikonica7a.png" :
               radioIcon8.isSelected() ? "osnova/fav_ikonica8a.png" :
               radioIcon9.isSelected() ? "osnova/fav_ikonica9a.png" :
                radioIcon10.isSelected() ? "osnova/fav_ikonica10a.png" :
                radioIcon11.isSelected() ? "osnova/fav_ikonica11a.png" :
                radioIcon12.isSelected() ? "osnova/fav_ikonica12a.png" :
                radioIcon13.isSelected() ? "osnova/fav_ikonica13a.png" :
                radioIcon14.isSelected() ? "osnova/fav_ikonica14a.png" :
                radioIcon15.isSelected() ? "osnova/fav_ikonica15a.png" :
                radioIcon16.isSelected() ? "osnova/fav_ikonica16a.png" :
                radioIcon17.isSelected() ? "osnova/fav_ikonica17a.png" :
                radioIcon18.isSelected() ? "osnova/fav_ikonica18a.png" :
                radioIcon19.isSelected() ? "osnova/fav_ikonica19a.png" :
                radioIcon20.isSelected() ? "osnova/fav_ikonica20a.png" :
                radioIcon21.isSelected() ? "osnova/fav_ikonica21a.png" :
                radioIcon22.isSelected() ? "osnova/fav_ikonica22a.png" :
                radioIcon23.isSelected() ? "osnova/fav_ikonica23a.png" :
                radioIcon24.isSelected() ? "osnova/fav_ikonica24a.png" :
                radioIcon25.isSelected() ? "osnova/fav_ikonica25a.png" :
                radioIcon26.isSelected() ? "osnova/fav_ikonica26a.png" :
                radioIcon27.isSelected() ? "osnova/fav_ikonica27a.png" :
                radioIcon28.isSelected() ? "osnova/fav_ikonica28a.png" :
                radioIcon29.isSelected() ? "osnova/fav_ikonica29a.png" :
                radioIcon30.isSelected() ? "osnova/fav_ikonica30a.png" :
                radioIcon31.isSelected() ? "osnova/fav_ikonica31a.png" :
                radioIcon32.isSelected() ? "osnova/fav_ikonica32a.png" :
                radioIcon33.isSelected() ? "osnova/fav_ikonica33a.png" :
                radioIcon34.isSelected() ? "osnova/fav_ikonica34a.png" :
                radioIcon35.isSelected() ? "osnova/fav_ikonica35a.png" :
                radioIcon36.isSelected() ? "osnova/fav_ikonica36a.png" :
                radioIcon37.isSelected() ? "osnova/fav_ikonica37a.png" :
                radioIcon38.isSelected() ? "osnova/fav_ikonica38a.png" :
                radioIcon39.isSelected() ? "osnova/fav_ikonica39a.png" :
                radioIcon40.isSelected() ? "osnova/fav_ikonica40a.png" :
                radioIcon41.isSelected() ? "osnova/fav_ikonica41a.png" :
                radioIcon42.isSelected() ? "osnova/fav_ikonica42a.png" :
                radioIcon43.isSelected() ? "osnova/fav_ikonica43a.png" :
                radioIcon44.isSelected() ? "osnova/fav_ikonica44a.png" :
                radioIcon45.isSelected() ? "osnova/fav_ikonica45a.png" :
                radioIcon46.isSelected() ? "osnova/fav_ikonica46a.png" :
                radioIcon47.isSelected() ? "osnova/fav_ikonica47a.png" :  "osnova/fav_ikonica48a.png" ;
    }

    /**
     * Uses the same test order and fallback as izabranaIkonica but returns the second path for
     * each button. Read while the selection is unchanged, the two methods therefore refer to the
     * same button. Button 1 yields osnova/favoriti_meni_aktivna.png, and the fallback is the path
     * for button 48.
     */
    public String izabranaIkonicaRoll(){
        return radioIcon1.isSelected() ? "osnova/favoriti_meni_aktivna.png" :
               radioIcon2.isSelected() ? "osnova/fav_ikonica1b.png" :
               radioIcon3.isSelected() ? "osnova/fav_ikonica3b.png" :
               radioIcon4.isSelected() ? "osnova/fav_ikonica4b.png" :
               radioIcon5.isSelected() ? "osnova/fav_ikonica5b.png" :
               radioIcon6.isSelected() ? "osnova/fav_ikonica6b.png" :
               radioIcon7.isSelected() ? "osnova/fav_ikonica7b.png" :
               radioIcon8.isSelected() ? "osnova/fav_ikonica8b.png" :
               radioIcon9.isSelected() ? "osnova/fav_ikonica9b.png" :
               radioIcon10.isSelected() ? "osnova/fav_ikonica10b.png" :
               radioIcon11.isSelected() ? "osnova/fav_ikonica11b.png" :
               radioIcon12.isSelected() ? "osnova/fav_ikonica12b.png" :
                radioIcon13.isSelected() ? "osnova/fav_ikonica13b.png" :
                radioIcon14.isSelected() ? "osnova/fav_ikonica14b.png" :
                radioIcon15.isSelected() ? "osnova/fav_ikonica15b.png" :
                radioIcon16.isSelected() ? "osnova/fav_ikonica16b.png" :
                radioIcon17.isSelected() ? "osnova/fav_ikonica17b.png" :
                radioIcon18.isSelected() ? "osnova/fav_ikonica18b.png" :
                radioIcon19.isSelected() ? "osnova/fav_ikonica19b.png" :
                radioIcon20.isSelected() ? "osnova/fav_ikonica20b.png" :
                radioIcon21.isSelected() ? "osnova/fav_ikonica21b.png" :
                radioIcon22.isSelected() ? "osnova/fav_ikonica22b.png" :
                radioIcon23.isSelected() ? "osnova/fav_ikonica23b.png" :
                radioIcon24.isSelected() ? "osnova/fav_ikonica24b.png" :
                radioIcon25.isSelected() ? "osnova/fav_ikonica25b.png" :
                radioIcon26.isSelected() ? "osnova/fav_ikonica26b.png" :
                radioIcon27.isSelected() ? "osnova/fav_ikonica27b.png" :
                radioIcon28.isSelected() ? "osnova/fav_ikonica28b.png" :
                radioIcon29.isSelected() ? "osnova/fav_ikonica29b.png" :
                radioIcon30.isSelected() ? "osnova/fav_ikonica30b.png" :
                radioIcon31.isSelected() ? "osnova/fav_ikonica31b.png" :
                radioIcon32.isSelected() ? "osnova/fav_ikonica32b.png" :
                radioIcon33.isSelected() ? "osnova/fav_ikonica33b.png" :
                radioIcon34.isSelected() ? "osnova/fav_ikonica34b.png" :
                radioIcon35.isSelected() ? "osnova/fav_ikonica35b.png" :
                radioIcon36.isSelected() ? "osnova/fav_ikonica36b.png" :
                radioIcon37.isSelected() ? "osnova/fav_ikonica37b.png" :
                radioIcon38.isSelected() ? "osnova/fav_ikonica38b.png" :
                radioIcon39.isSelected() ? "osnova/fav_ikonica39b.png" :
                radioIcon40.isSelected() ? "osnova/fav_ikonica40b.png" :
                radioIcon41.isSelected() ? "osnova/fav_ikonica41b.png" :
                radioIcon42.isSelected() ? "osnova/fav_ikonica42b.png" :
                radioIcon43.isSelected() ? "osnova/fav_ikonica43b.png" :
                radioIcon44.isSelected() ? "osnova/fav_ikonica44b.png" :
                radioIcon45.isSelected() ? "osnova/fav_ikonica45b.png" :
                radioIcon46.isSelected() ? "osnova/fav_ikonica46b.png" :
                radioIcon47.isSelected() ? "osnova/fav_ikonica47b.png" :  "osnova/fav_ikonica48b.png";
    }

    /**
     * Checks the entered name before the dialog may close. It fails only on OK when the trimmed
     * text is empty, so Cancel always closes. On failure the user gets
     * the "Unesite naziv!" message and focus returns to the name field.
     */
    protected boolean kontrola() {
        // Starts out valid, so any return code other than OK passes without checks.
        boolean ispravno = true;
        // Because of trim, a name made only of spaces counts as empty, matching what izabraniNaziv
        // would return for it.
        if (getReturnCode() == OK && txtNaziv.getText().trim().length() == 0) {
            // The message is shown with this dialog as its parent before the result is set, so the
            // user sees why closing failed.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv!");
            ispravno = false;
            // Focus returns to the name field after the message, so the user can type at once; the
            // boolean is passed through to SwingUtil.
            SwingUtil.setFocusTo(txtNaziv, true);
        }
        return ispravno;
    }

    @Override
    public void close() {
        // Every close passes through kontrola first. On false it returns early and super.close
        // never runs, so the dialog stays open with the chosen icon and the typed text intact for
        // correction.
        if (!kontrola()) {
            return;
        }
        // Reached only when kontrola passed, which means the return code was not OK or the trimmed
        // name was not empty.
        super.close();
    }

}
