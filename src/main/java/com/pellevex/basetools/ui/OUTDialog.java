/*
 * Provides a small non-modal dialog that shows one animated icon button, and a set of static
 * routines that compute a check code for the current company. The dialog area is built while
 * PorDialog's constructor runs, and izabranaOpcija reads back the four numbered check boxes made
 * at that time. The closeFrame variants all end in the three-argument form. That form reads the
 * company row from the "pred" table and sets TimeDocument.addDays from the version string or the
 * position given. For applications whose name starts with neither E_FISKAL nor LICENCE, it folds
 * the name, tax number, registration number, year, series and version into a code and passes it to
 * TimeDocument.insertDocument. The static aplikacija and the Opcije and Procedure values must be
 * set before these routines run.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CheckBoxEditor;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.TimeDocument;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * PorDialog's constructor calls createDialogArea before this class's constructor body runs, so
 * dugme and the izbor boxes are assigned during super(owner). Giving those fields an initializer
 * such as "= null" would overwrite them after they are built.
 */
public class OUTDialog extends PorDialog {

    private static final long serialVersionUID = 298495479654150852L;
    private JButton dugme;

    /**
     * Must be assigned before closeFrame(int) is called, or before closeFrame(int, int) is called
     * with a position of at least 18, because both read getBrojVerzije from it.
     */
    public static Application aplikacija = null;
    private JCheckBox izbor1;
    private JCheckBox izbor2;
    private JCheckBox izbor3;
    private JCheckBox izbor4;

    /**
     * Behaves like the single-argument constructor and also sets the caption "Op"; aPozadina is
     * not read.
     */
    public OUTDialog(Frame owner, Color aPozadina)
	    throws HeadlessException {
        super(owner); // false (non-modal)
        setCaption("Op");
        // Moves keyboard focus in the owner to the previous component in its focus traversal
        // cycle.
        owner.transferFocusBackward();
    }

    public OUTDialog(Frame owner)
	    throws HeadlessException {
        super(owner); // false (non-modal)
        setCaption("Op");
        owner.transferFocusBackward();
    }

    public OUTDialog(Frame owner, boolean aShowTitle)
	    throws HeadlessException {
        super(owner); // false (non-modal)
        // When aShowTitle is false, no caption is set, so the dialog keeps whatever title the
        // superclass constructors gave it.
        if (aShowTitle) {
            setCaption("Operacija u toku");
        }
        owner.transferFocusBackward();
    }

    @Override
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);

        // Clearing the preferred size drops the fixed 300x150 size that PorDialog.createDialogArea
        // set, so pack() sizes the dialog to the icon button instead.
        panel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;
    }

    // utility methods
    // initialize controls on dialog area
    private void initComponents() {

        dugme = new JButton(ImageCache.getIcon("osnova/duke.running.gif"));

    } // end initComponents()

    // do layout
    private void layoutComponents(Container aContainer) {
        JPanel flow = new JPanel(new FlowLayout());
        JPanel flow2 = new JPanel(new FlowLayout());
        izbor1 = SwingUtil.createJCheckBox("1.");
        izbor2 = SwingUtil.createJCheckBox("2.");
        izbor3 = SwingUtil.createJCheckBox("3.");
        izbor4 = SwingUtil.createJCheckBox("4.");

        flow.add(dugme);
        flow2.add(izbor1);
        flow2.add(izbor2);
        flow2.add(izbor3);
        flow2.add(izbor4);
        aContainer.add(flow);
    }

    /**
     * Checks the boxes in order 1 to 4 and returns the text of the first selected one. If 2 and 4
     * are both selected, the result is "2.". If none is selected, the result is a single space.
     */
    public String izabranaOpcija() {
        String izabranaOpcija = " ";
        if (izbor1.isSelected()) {
            return izbor1.getText();
        }
        if (izbor2.isSelected()) {
            return izbor2.getText();
        }
        if (izbor3.isSelected()) {
            return izbor3.getText();
        }
        if (izbor4.isSelected()) {
            return izbor4.getText();
        }
        return izabranaOpcija;
    }

    public static void closeFrame(int aSifrap) {
        // Passes position 0, so the three-argument form takes addDays from the leading part of the
        // application's version string.
        closeFrame(aSifrap, aplikacija.getBrojVerzije(), 0);
    }

    public static void closeFrame(int aSifrap, int aLayerPosition) {
        // The threshold is the concatenation "1" + "8", which is 18. Smaller positions return
        // without any check.
        if (aLayerPosition < Integer
                .valueOf(new String("1") + new String("8"))) {
            return;
        } else {
            String position = aplikacija.getBrojVerzije();

            // Replaces the text before the first dot with the position, so version "17.3.2" with
            // position 20 becomes "20.3.2". The version must contain a dot, and because
            // replaceFirst treats the prefix as a regular expression, that prefix should be plain
            // digits.
            position = position.replaceFirst(
                    position.substring(0, position.indexOf(".")),
                    aLayerPosition + "");
            closeFrame(aSifrap, position, aLayerPosition);
        }
    }

    public static void closeFrame(int aSifrap, String aLayer,
            int aLayerPosition) {
        String aName = "";
        String aPib = "";
        String aApe = "E_FISKAL";
        String aApe1 = "LICENCE";
        // aAp, aMat and the divisor aBr take their E_FISKAL values only when the application name
        // starts with "E_FISKAL". Otherwise they are "", "" and 8.
        String aAp = Opcije.aplikacija.startsWith(aApe) ? aApe : "";
        String aAp1 = Opcije.aplikacija;
        String aMat = Opcije.aplikacija.startsWith(aApe)
                ? Procedure.maticni_preduzeca
                : "";
        int aBr = Opcije.aplikacija.startsWith(aApe) ? 9 : 8;
        int aGod = 0;
        String aSifra = "";
        // ukljucuje-izkljucuje proveru licence
        boolean potvrda = true;
        // The SIFRA condition is registered before readTab reads the "pred" table, so these two
        // calls must stay in this order.
        UnosFrame.dodajUslov("SIFRA", aSifrap);
        CursorTableModel ctm = UnosFrame.readTab("pred", false);
        // When no row is found, the name, tax number and series stay empty and the year stays 0.
        // The padding steps below then supply their minimum lengths.
        if (!ctm.isEmpty()) {
            aName = ctm.getStringAtCol("NAZIV");
            aPib = ctm.getStringAtCol("PDVBROJ");
            // This holds when the application name equals aAp ignoring case, that is, when it is
            // exactly E_FISKAL or when it is empty.
            if (Opcije.aplikacija.equalsIgnoreCase(aAp)) {
                aMat = ctm.getStringAtCol("MATICNI");
            }
            aGod = CheckBoxEditor.shouldEditCell(aGod)
                    ? ctm.getIntAtCol("GODINA")
                    : Procedure.godina_preduzeca;
            aSifra = ctm.getStringAtCol("SERIJA");
        }
        // With position 0, "20" is put in front of the version prefix to make a year. If that year
        // is more than one above aGod, addDays becomes the prefix number; otherwise it becomes 0.
        // For version "23.1.0", aGod 2021 gives 23 and aGod 2022 gives 0. A nonzero position is
        // used directly.
        TimeDocument.addDays = aLayerPosition == 0
                ? Integer.valueOf("20" + aLayer.substring(0, aLayer.indexOf(".")))
                        - aGod > 1
                                ? Integer.valueOf(aLayer.substring(0,
                                        aLayer.indexOf(".")))
                                : 0
                : aLayerPosition;
        // E_FISKAL and LICENCE applications go to the final else branch and return without
        // computing a code.
        if (!aAp1.startsWith(aApe) && !aAp1.startsWith(aApe1)) {
            if (aGod < 2014 && !CheckBoxEditor.shouldEditCell(aGod)) {
                potvrda = true;
                return;
            } else {
                if (Opcije.aplikacija.equalsIgnoreCase("ZAVOD")) {
                    potvrda = true;
                    return;
                }
                if (Opcija.ukljuceno(Opcija.PROVJERA_GODINE_PREDUZECA)) {
                    // Date.getMonth is zero-based, so adding 1 gives the calendar month. With the
                    // option enabled, January and December return early.
                    if (new java.util.Date().getMonth() + 1 == 1
                            || new java.util.Date().getMonth() + 1 == 12) {
                        potvrda = true;
                        return;
                    }
                }
                // The replacement chain runs in order, so later steps also act on letters that
                // earlier steps produced. For example, 'Š' becomes 'T' at its own step and then
                // 'F' at the later 'T' step; reordering the lines changes the result.
                String naziv = aName.toUpperCase(); // ceo string (izvor) u upper
                // case
                naziv = naziv.replace('Y', 'J');
                naziv = naziv.replace('Z', 'K');
                naziv = naziv.replace('Ž', 'F');
                naziv = naziv.replace('Š', 'T');
                naziv = naziv.replace('Ć', 'G');
                naziv = naziv.replace('Č', 'D');
                naziv = naziv.replace('Đ', 'C');
                naziv = naziv.replace('.', 'P');
                naziv = naziv.replace(',', 'R');
                naziv = naziv.replace(':', 'M');
                naziv = naziv.replace('&', 'A');
                naziv = naziv.replace('+', 'H');
                naziv = naziv.replace('-', 'N');
                naziv = naziv.replace('*', 'B');
                naziv = naziv.replace('/', 'F');
                naziv = naziv.replace('!', 'P');
                naziv = naziv.replace('#', 'D');
                naziv = naziv.replace('$', 'F');
                naziv = naziv.replace('(', 'O');
                naziv = naziv.replace(')', 'B');
                naziv = naziv.replace('{', 'K');
                naziv = naziv.replace('}', 'I');
                naziv = naziv.replace('[', 'U');
                naziv = naziv.replace(']', 'L');
                naziv = naziv.replace('<', 'M');
                naziv = naziv.replace('>', 'J');
                naziv = naziv.replace('\'', 'O');
                naziv = naziv.replace(' ', 'P');
                naziv = naziv.replace('"', 'B');
                naziv = naziv.replace('_', 'I');
                naziv = naziv.replace('%', 'P');
                naziv = naziv.replace('?', 'D');
                naziv = naziv.replace('\\', 'L');
                naziv = naziv.replace('X', 'A');
                naziv = naziv.replace('W', 'R');
                naziv = naziv.replace('V', 'I');
                naziv = naziv.replace('U', 'B');
                naziv = naziv.replace('T', 'F');
                naziv = naziv.replace('S', 'L');
                // Padding guarantees at least five characters, so the fixed index 2 used when
                // building broj exists. For example, "AB" becomes "ABBBBBB".
                if (naziv.length() < 5) {
                    naziv = naziv + "BBBBB";
                }
                // -- pib
                String pdv = aPib.toUpperCase(); // ceo string (izvor) u upper
                // case
                if (pdv.length() < 10) {
                    // Padding keeps at least ten characters, so index 5 read from pdv below
                    // exists.
                    pdv = pdv + "2222222222222222";
                }
                // -- maticni
                if (aMat.length() < 8) {
                    aMat = aMat + TextUtil.padRight("H", 8, "H");
                }
                // --- godina
                int rbr = aGod % 7;
                // ---serijski broj
                if (aSifra.length() < 10) {
                    aSifra = aSifra + "7777777777777777777";
                }
                // ---verzija
                int v_broj = 0;
                String dod_br = aLayer;
                // The threshold is the concatenation "2" + "0" + "1" + "8", which is 2018. For
                // earlier years, the version string is replaced by the fixed "16.01.01" built in
                // the following lines.
                if (aGod < Integer.valueOf(new String("2") + new String("0")
                        + new String("1") + new String("8"))) {
                    String dod_mdw = "01";
                    String dod_tw = ".";
                    dod_br = "16";
                    dod_br = dod_br + dod_tw;
                    dod_br = dod_br + dod_mdw;
                    dod_br = dod_br + dod_tw;
                    dod_br = dod_br + dod_mdw;
                }
                // v_broj is the sum of izabraniIznos(s, i, 0) over every index of six strings in
                // turn: the version, the name, the tax number, aAp, the registration number and
                // the year.
                for (int i = 0; i < dod_br.length(); i++) {
                    v_broj = v_broj + NomenFrame.izabraniIznos(dod_br, i, 0);
                }

                dod_br = naziv;
                for (int i = 0; i < dod_br.length(); i++) {
                    v_broj = v_broj + NomenFrame.izabraniIznos(dod_br, i, 0);
                }

                dod_br = pdv;
                for (int i = 0; i < dod_br.length(); i++) {
                    v_broj = v_broj + NomenFrame.izabraniIznos(dod_br, i, 0);
                }
                dod_br = aAp;
                for (int i = 0; i < dod_br.length(); i++) {
                    v_broj = v_broj + NomenFrame.izabraniIznos(dod_br, i, 0);
                }
                dod_br = aMat;
                for (int i = 0; i < dod_br.length(); i++) {
                    v_broj = v_broj + NomenFrame.izabraniIznos(dod_br, i, 0);
                }
                dod_br = aGod + "";
                for (int i = 0; i < dod_br.length(); i++) {
                    v_broj = v_broj + NomenFrame.izabraniIznos(dod_br, i, 0);
                }
                // For a non-negative sum, v_br is in 0 to 7, or 0 to 8 for E_FISKAL.
                int v_br = v_broj % aBr;
                // broj joins three pieces. Each piece is izabraniIznos at a fixed position (name
                // index 2, last name index, tax index 5) with v_br, minus ten times that value
                // modulo max(|v_br - 3|, 1). Each is padded to width 2 with v_br + 1, v_br + 2 and
                // v_br. When v_br is 3 the modulus is 1, so each piece is the raw value.
                String broj = TextUtil.padRight(
                        (NomenFrame.izabraniIznos(naziv, 2, v_br)
                                - (10 * (NomenFrame.izabraniIznos(naziv, 2, v_br)
                                        % Math.max(Math.abs((v_br - 3)), 1)))
                                        + ""),
                        2, (v_br + 1) + "")
                        + TextUtil.padRight(
                                (NomenFrame.izabraniIznos(naziv, naziv.length() - 1,
                                        v_br)
                                        - (10 * (NomenFrame.izabraniIznos(naziv,
                                                naziv.length() - 1, v_br) % Math
                                                        .max(Math.abs((v_br
                                                                - 3)), 1)))
                                                + ""),
                                2, (v_br + 2) + "")
                        + TextUtil.padRight(
                                ((NomenFrame.izabraniIznos(pdv, 5, v_br))
                                        - (10 * (NomenFrame.izabraniIznos(pdv, 5, v_br)
                                                % Math
                                                        .max(Math.abs((v_br
                                                                - 3)), 1)))
                                                + ""),
                                2, (v_br) + "");
                // provjera koliko od dva kontrolna fajla postoji
                int brojw = 0;
                // The first file is looked for in the directory made by swapping "/data" or
                // "/mysql" in staragod for "/bin". The second is looked for under staragod/mysql.
                if (new File(Opcije.staragod.replace("/data", "/bin")
                        .replace("/mysql", "/bin") + "/mysqlimport.map").getAbsoluteFile(
                        ).exists()) {
                    brojw = brojw + 1;
                }
                if (new File(Opcije.staragod + "/mysql/user_log.csv").getAbsoluteFile(
                        ).exists()) {
                    brojw = brojw + 1;
                }
                // potvrda stays true only when exactly one of the two files exists. Both or
                // neither set it to false.
                if (brojw != 1) {
                    potvrda = false;
                }
                TimeDocument.insertDocument(aSifrap, naziv,
                        aSifra, pdv, broj, rbr, v_br, potvrda);
            }
        } else {
            potvrda = true;
            return;
        }
    }

}
