/*
 * Presents a list of text options as single-choice radio buttons and reports which label the user
 * picked. Each option-taking constructor passes its option count to OsnovaDialog, stores the label
 * strings in the naslov fields, sets a caption, writes the labels onto the buttons and packs the
 * window. createDialogArea first creates the buttons and then lays them out in a one-column grid
 * under one ButtonGroup, guarding every optional button with the inherited izbor count. Once the
 * user has chosen, izabranaOpcija scans the buttons in order and returns the text of the selected
 * one.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The option count is read from the inherited izbor field rather than from a field declared here,
 * so every guard below depends on the value the superclass stores from the constructor's count
 * argument.
 */
public class IzborDialog extends OsnovaDialog
  {
    /**
     * Buttons are numbered in display order; only the first izbor of them are created, and the
     * rest stay null.
     */
    private JRadioButton izbor1;
    private JRadioButton izbor2;
    private JRadioButton izbor3;
    private JRadioButton izbor4;
    private JRadioButton izbor5;
    private JRadioButton izbor6;
    private JRadioButton izbor7;
    private JRadioButton izbor8;
    private JRadioButton izbor9;
    private JRadioButton izbor10;
    private JRadioButton izbor11;
    private JRadioButton izbor12; 
    private JRadioButton izbor13;     
    /**
     * Label text for each button, kept by position so that naslovN always belongs to izborN.
     */
    private String naslov1;
    private String naslov2;
    private String naslov3 = null;
    private String naslov4 = null;
    private String naslov5 = null;
    private String naslov6 = null;
    private String naslov7 = null;
    private String naslov8 = null;
    private String naslov9 = null;
    private String naslov10 = null;
    private String naslov11 = null;
    private String naslov12 = null;
    private String naslov13 = null;
    /**
     * Groups all created buttons so that selecting one clears the others.
     */
    ButtonGroup radioBG;
    /**
     * Created lazily by setIcon and reused after that.
     */
    private JLabel lblSlika;
    
    private static final long serialVersionUID = 298495479654150852L;

    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2) throws HeadlessException
      {   
        // The count 2 makes initComponents create only izbor1 and izbor2, and makes the grid two
        // rows high.
        super(owner, 2);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        // Caption is set after super returns, so it replaces whatever the base dialog set.
        setCaption("Izbor");
        // The labels are written here, after super, because instance fields such as naslov1 are
        // assigned only after the superclass constructor finishes; this call relies on izbor1
        // already existing at that point.
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        // Packing after the labels are set sizes the window to the final label widths rather than
        // to the empty buttons.
        pack();
      }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2,ImageIcon aImage) throws HeadlessException
      {
        // Same as the two-option form, but the image is handed to the base dialog as well.
        super(owner, 2,aImage);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        pack();
     }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2,ImageIcon aImage,boolean aTitle) throws HeadlessException
      {
        super(owner, 2,aImage,aTitle);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        // With aTitle false the caption is left as the base dialog set it.
        if (aTitle)
          setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        pack();
      }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2,ImageIcon aImage,String aTitleText) throws HeadlessException
      {
        // Uses the image-taking superclass constructor without the flag, then sets a
        // caller-supplied caption instead of the fixed one.
        super(owner, 2,aImage);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        setCaption(aTitleText);
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        pack();
     }
    
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3) throws HeadlessException
      {
        // From here on, each constructor differs only in how many labels it takes; the count
        // passed to super must equal the number of labels, or buttons left null by initComponents
        // would be passed to setText.
        super(owner, 3);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        pack();
      }
    
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4) throws HeadlessException
      {
        super(owner, 4);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        this.naslov4 = aIzbor4;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        this.izbor4.setText(this.naslov4);
        pack();
      }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4, String aIzbor5) throws HeadlessException
      {
        super(owner, 5);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        this.naslov4 = aIzbor4;
        this.naslov5 = aIzbor5;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        this.izbor4.setText(this.naslov4);
        this.izbor5.setText(this.naslov5);
        pack();
      }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4, String aIzbor5, String aIzbor6) throws HeadlessException
      {
        super(owner, 6);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        this.naslov4 = aIzbor4;
        this.naslov5 = aIzbor5;
        this.naslov6 = aIzbor6;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        this.izbor4.setText(this.naslov4);
        this.izbor5.setText(this.naslov5);
        this.izbor6.setText(this.naslov6);
        pack();
     }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4, String aIzbor5, String aIzbor6,
                       String aIzbor7) throws HeadlessException
      {
        super(owner, 7);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        this.naslov4 = aIzbor4;
        this.naslov5 = aIzbor5;
        this.naslov6 = aIzbor6;
        this.naslov7 = aIzbor7;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        this.izbor4.setText(this.naslov4);
        this.izbor5.setText(this.naslov5);
        this.izbor6.setText(this.naslov6);
        this.izbor7.setText(this.naslov7);
        pack();
     }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4, String aIzbor5, String aIzbor6,
                       String aIzbor7, String aIzbor8) throws HeadlessException
      {
        super(owner, 8);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        this.naslov4 = aIzbor4;
        this.naslov5 = aIzbor5;
        this.naslov6 = aIzbor6;
        this.naslov7 = aIzbor7;
        this.naslov8 = aIzbor8;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        this.izbor4.setText(this.naslov4);
        this.izbor5.setText(this.naslov5);
        this.izbor6.setText(this.naslov6);
        this.izbor7.setText(this.naslov7);
        this.izbor8.setText(this.naslov8);
        pack();
      }
    
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4, String aIzbor5, String aIzbor6,
                       String aIzbor7, String aIzbor8, String aIzbor9,
                       String aIzbor10, String aIzbor11) throws HeadlessException
    {
      // Eleven options: buttons izbor1 through izbor11 are built, and izbor12 and izbor13 stay
      // null.
      super(owner, 11);
      this.naslov1 = aIzbor1;
      this.naslov2 = aIzbor2;
      this.naslov3 = aIzbor3;
      this.naslov4 = aIzbor4;
      this.naslov5 = aIzbor5;
      this.naslov6 = aIzbor6;
      this.naslov7 = aIzbor7;
      this.naslov8 = aIzbor8;
      this.naslov9 = aIzbor9;
      this.naslov10 = aIzbor10;
      this.naslov11 = aIzbor11;
      setCaption("Izbor");
      this.izbor1.setText(this.naslov1);
      this.izbor2.setText(this.naslov2);
      this.izbor3.setText(this.naslov3);
      this.izbor4.setText(this.naslov4);
      this.izbor5.setText(this.naslov5);
      this.izbor6.setText(this.naslov6);
      this.izbor7.setText(this.naslov7);
      this.izbor8.setText(this.naslov8);
      this.izbor9.setText(this.naslov9);
      this.izbor10.setText(this.naslov10);
      this.izbor11.setText(this.naslov11);
      pack();
    }
    
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
        String aIzbor4, String aIzbor5, String aIzbor6,
        String aIzbor7, String aIzbor8, String aIzbor9,
        String aIzbor10, String aIzbor11, String aIzbor12) throws HeadlessException
    {
      super(owner, 12);
      this.naslov1 = aIzbor1;
      this.naslov2 = aIzbor2;
      this.naslov3 = aIzbor3;
      this.naslov4 = aIzbor4;
      this.naslov5 = aIzbor5;
      this.naslov6 = aIzbor6;
      this.naslov7 = aIzbor7;
      this.naslov8 = aIzbor8;
      this.naslov9 = aIzbor9;
      this.naslov10 = aIzbor10;
      this.naslov11 = aIzbor11;
      this.naslov12 = aIzbor12;
      setCaption("Izbor");
      this.izbor1.setText(this.naslov1);
      this.izbor2.setText(this.naslov2);
      this.izbor3.setText(this.naslov3);
      this.izbor4.setText(this.naslov4);
      this.izbor5.setText(this.naslov5);
      this.izbor6.setText(this.naslov6);
      this.izbor7.setText(this.naslov7);
      this.izbor8.setText(this.naslov8);
      this.izbor9.setText(this.naslov9);
      this.izbor10.setText(this.naslov10);
      this.izbor11.setText(this.naslov11);
      this.izbor12.setText(this.naslov12);
      pack();
    }
    
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
        String aIzbor4, String aIzbor5, String aIzbor6,
        String aIzbor7, String aIzbor8, String aIzbor9,
        String aIzbor10, String aIzbor11, String aIzbor12,
        String aIzbor13) throws HeadlessException
    {
      // Thirteen is the largest count handled; every guard in initComponents and layoutComponents
      // passes.
      super(owner, 13);
      this.naslov1 = aIzbor1;
      this.naslov2 = aIzbor2;
      this.naslov3 = aIzbor3;
      this.naslov4 = aIzbor4;
      this.naslov5 = aIzbor5;
      this.naslov6 = aIzbor6;
      this.naslov7 = aIzbor7;
      this.naslov8 = aIzbor8;
      this.naslov9 = aIzbor9;
      this.naslov10 = aIzbor10;
      this.naslov11 = aIzbor11;
      this.naslov12 = aIzbor12;
      this.naslov13 = aIzbor13;
      setCaption("Izbor");
      this.izbor1.setText(this.naslov1);
      this.izbor2.setText(this.naslov2);
      this.izbor3.setText(this.naslov3);
      this.izbor4.setText(this.naslov4);
      this.izbor5.setText(this.naslov5);
      this.izbor6.setText(this.naslov6);
      this.izbor7.setText(this.naslov7);
      this.izbor8.setText(this.naslov8);
      this.izbor9.setText(this.naslov9);
      this.izbor10.setText(this.naslov10);
      this.izbor11.setText(this.naslov11);
      this.izbor12.setText(this.naslov12);
      this.izbor13.setText(this.naslov13);      
      pack();
    }
    
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
        String aIzbor4, String aIzbor5, String aIzbor6,
        String aIzbor7, String aIzbor8, String aIzbor9,
        String aIzbor10) throws HeadlessException
  {
    // Ten options, so the guards stop after izbor10.
    super(owner, 10);
    this.naslov1 = aIzbor1;
    this.naslov2 = aIzbor2;
    this.naslov3 = aIzbor3;
    this.naslov4 = aIzbor4;
    this.naslov5 = aIzbor5;
    this.naslov6 = aIzbor6;
    this.naslov7 = aIzbor7;
    this.naslov8 = aIzbor8;
    this.naslov9 = aIzbor9;
    this.naslov10 = aIzbor10;
    setCaption("Izbor");
    this.izbor1.setText(this.naslov1);
    this.izbor2.setText(this.naslov2);
    this.izbor3.setText(this.naslov3);
    this.izbor4.setText(this.naslov4);
    this.izbor5.setText(this.naslov5);
    this.izbor6.setText(this.naslov6);
    this.izbor7.setText(this.naslov7);
    this.izbor8.setText(this.naslov8);
    this.izbor9.setText(this.naslov9);
    this.izbor10.setText(this.naslov10);
    pack();
  }
    public IzborDialog(Frame owner, String aIzbor1, String aIzbor2, String aIzbor3, 
                       String aIzbor4, String aIzbor5, String aIzbor6,
                       String aIzbor7, String aIzbor8, String aIzbor9) 
                       throws HeadlessException
      {
        // Nine options, so the guards stop after izbor9.
        super(owner, 9);
        this.naslov1 = aIzbor1;
        this.naslov2 = aIzbor2;
        this.naslov3 = aIzbor3;
        this.naslov4 = aIzbor4;
        this.naslov5 = aIzbor5;
        this.naslov6 = aIzbor6;
        this.naslov7 = aIzbor7;
        this.naslov8 = aIzbor8;
        this.naslov9 = aIzbor9;
        setCaption("Izbor");
        this.izbor1.setText(this.naslov1);
        this.izbor2.setText(this.naslov2);
        this.izbor3.setText(this.naslov3);
        this.izbor4.setText(this.naslov4);
        this.izbor5.setText(this.naslov5);
        this.izbor6.setText(this.naslov6);
        this.izbor7.setText(this.naslov7);
        this.izbor8.setText(this.naslov8);
        this.izbor9.setText(this.naslov9);
        pack();
      }
    
    /**
     * Uses a different superclass constructor with no option count and writes no button labels;
     * only the caption is set before packing.
     */
    public IzborDialog(Frame owner) throws HeadlessException
      {
        super(owner, true);
        setCaption("Op");
        pack();
      }
    
    /**
     * Builds the content area in a fixed order: buttons first, then the grid that holds them, then
     * traversal settings on the finished panel.
     */
    protected Container createDialogArea()
      {
        Container panel = super.createDialogArea();
        // Must run before layoutComponents, which adds the buttons to a panel; adding a null
        // button to a Swing container throws NullPointerException.
        initComponents();
        layoutComponents(panel);
        // Clearing the preferred size lets the panel report the size its layout computes from the
        // buttons, so pack fits the actual option list.
        panel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;
      }
    
    /**
     * Creates only the buttons the count allows; for example, with izbor 3 the test 3 > 2 builds
     * izbor3, 3 > 3 fails, and izbor4 through izbor13 stay null. The first button is created
     * selected, so the group starts with a choice made.
     */
    private void initComponents()
      {
        // Labels come from the naslov fields as they stand at this call; the constructors set the
        // final text again afterwards.
        this.izbor1 = SwingUtil.createJRadioButton(this.naslov1, true);
        this.izbor2 = SwingUtil.createJRadioButton(this.naslov2, false);
        if (this.izbor > 2)
        this.izbor3 = SwingUtil.createJRadioButton(this.naslov3, false);
        if (this.izbor > 3)
        this.izbor4 = SwingUtil.createJRadioButton(this.naslov4, false);
        if (this.izbor > 4)
        this.izbor5 = SwingUtil.createJRadioButton(this.naslov5, false);
        if (this.izbor > 5)
        this.izbor6 = SwingUtil.createJRadioButton(this.naslov6, false);
        if (this.izbor > 6)
        this.izbor7 = SwingUtil.createJRadioButton(this.naslov7, false);
        if (this.izbor > 7)
        this.izbor8 = SwingUtil.createJRadioButton(this.naslov8, false);
        if (this.izbor > 8)
        this.izbor9 = SwingUtil.createJRadioButton(this.naslov9, false);
        if (this.izbor > 9)
        this.izbor10 = SwingUtil.createJRadioButton(this.naslov10, false);
        if (this.izbor > 10)
        this.izbor11 = SwingUtil.createJRadioButton(this.naslov11, false);
        if (this.izbor > 11)
        this.izbor12  = SwingUtil.createJRadioButton(this.naslov12, false);
        if (this.izbor > 12)
        this.izbor13  = SwingUtil.createJRadioButton(this.naslov13, false);
      }
    
    /**
     * Puts the created buttons into one ButtonGroup and one grid panel, using the same izbor
     * thresholds as initComponents so that no null button is added.
     */
    private void layoutComponents(Container aContainer)
      {
        // A grid with izbor rows and one column; for example, izbor 4 gives four equal-height rows
        // stacked vertically.
        JPanel flow = new JPanel(new GridLayout(izbor,1));
        PelleVex.setPelleVexCursorKeysOnlyTraversal(flow, true);
        // A new group is made on each call, so buttons from an earlier layout are not carried
        // over.
        radioBG = new ButtonGroup();
        radioBG.add(izbor1);
        radioBG.add(izbor2);
        if (this.izbor > 2)
        radioBG.add(izbor3);
        if (this.izbor > 3)
        radioBG.add(izbor4);
        if (this.izbor > 4)
        radioBG.add(izbor5);
        if (this.izbor > 5)
        radioBG.add(izbor6);
        if (this.izbor > 6)
        radioBG.add(izbor7);
        if (this.izbor > 7)
        radioBG.add(izbor8);
        if (this.izbor > 8)
        radioBG.add(izbor9);
        if (this.izbor > 9)
        radioBG.add(izbor10);
        if (this.izbor > 10)
        radioBG.add(izbor11);
        if (this.izbor > 11)
        radioBG.add(izbor12);
        if (this.izbor > 12)
        radioBG.add(izbor13);
      
        
       // Buttons are added in numeric order, which fixes their top-to-bottom order in the grid and
       // matches the scan order in izabranaOpcija.
       flow.add(izbor1);
       flow.add(izbor2);
       if (this.izbor > 2)
       flow.add(izbor3);
      if (this.izbor > 3)
       flow.add(izbor4);
      if (this.izbor > 4)
       flow.add(izbor5);
      if (this.izbor > 5)
       flow.add(izbor6);
      if (this.izbor > 6)
       flow.add(izbor7);
      if (this.izbor > 7)
       flow.add(izbor8);
      if (this.izbor > 8)
       flow.add(izbor9);
      if (this.izbor > 9)
       flow.add(izbor10);
      if (this.izbor > 10)
       flow.add(izbor11);
      if (this.izbor > 11)
       flow.add(izbor12);
      if (this.izbor > 12)
       flow.add(izbor13);


        // The grid is added as one child of the container the base dialog supplied.
        aContainer.add(flow);
      }
    
    /**
     * Adds two buttons, the one keyed button.ok first and button.cancel second, each with an icon
     * loaded through ImageCache.
     */
    protected void createButtonsForBar(Container aContainer)
      {
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
       }
    
    
        /**
         * Checks the buttons from izbor1 upward and returns the current text of the first selected
         * one. This is the button's label, not the naslov field, so later setText calls change
         * what is returned. The button group lets at most one be selected. Only izbor13 is
         * null-checked here, so the scan relies on finding a selected created button before it
         * reaches one that was never built.
         */
        public String izabranaOpcija()
      {  
        // Returned when no checked button is selected: a string holding a single space, not an
        // empty string or null.
        String izabranaOpcija = " ";
        if (this.izbor1.isSelected())
          return this.izbor1.getText();       
        if (this.izbor2.isSelected())
          return this.izbor2.getText();
        if (this.izbor3.isSelected())
          return this.izbor3.getText();
        if (this.izbor4.isSelected())
          return this.izbor4.getText();
        if (this.izbor5.isSelected())
          return this.izbor5.getText();
        if (this.izbor6.isSelected())
          return this.izbor6.getText();
        if (this.izbor7.isSelected())
          return this.izbor7.getText();
        if (this.izbor8.isSelected())
          return this.izbor8.getText();
        if (this.izbor9.isSelected())
          return this.izbor9.getText();
        if (this.izbor10.isSelected())
          return this.izbor10.getText();
        if (this.izbor11.isSelected())
          return this.izbor11.getText();
        if (this.izbor12.isSelected())
          return this.izbor12.getText();
        if (this.izbor13 != null && this.izbor13.isSelected())
          return this.izbor13.getText();
        return izabranaOpcija;
      }
   
        /**
         * Makes the label on the first call, with its preferred size taken from that icon's width
         * and height; later calls only swap the icon and keep the first size. A null aValue on the
         * first call throws NullPointerException when the size is read.
         */
        protected void setIcon(ImageIcon aValue)
        {    
           if (this.lblSlika == null)
           {
              this.lblSlika = new JLabel();
              // Non-opaque, so the background behind the label shows around the icon.
              this.lblSlika.setOpaque(false);
              this.lblSlika.setPreferredSize(new Dimension(aValue.getIconWidth(), aValue.getIconHeight()));
           }
           this.lblSlika.setIcon(aValue);
        }
        
   }
