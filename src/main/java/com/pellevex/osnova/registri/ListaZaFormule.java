/*
 * Lets the user build an arithmetic formula from keypad buttons and from variables picked in a
 * table, then writes it back into a caller's text field. onShow reads the caller's text, swaps
 * each stored name (kursor column NazivVariabli) for its display text (column Variable) and shows
 * the result read-only; accepting swaps back before writing. Buttons are built with
 * IzvStampaPodatakaAction on their captions, and printPressed compares aAction against those same
 * captions, while table clicks go through onItemSelect. Both paths share the counters and flags
 * below, which decide whether the next token may be appended and whether the formula may be
 * accepted.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ListaZaFormule extends IzvjestajFrame {

  /**
   * mat counts operators appended and item counts finished operands (a variable, or digits ended
   * by an operator or ')'); the bracket counters count '(' and ')' appended. Example: typing '1+'
   * leaves item=1 and mat=1.
   */
  private int otvorenaZagrada = 0, zatvorenaZagrada = 0, item = 0, mat = 0;

  /**
   * bioBroj is true while digits are being typed and bilaTacka once the current number has a
   * point. prviPut stays true while a preloaded non-empty formula has not yet been followed by an
   * operator, because the counters do not describe that text.
   */
  private boolean prviPut = true, bioBroj = false, bilaTacka = false;
  
  /**
   * Read-only display of the formula being edited; its tooltip is reset to its text after every
   * change so a long formula can be read in full.
   */
  private JTextField txtIzrazNatpis;

  /**
   * Caller's field, read in onShow and overwritten on accept with the stored-name form of the
   * formula.
   */
  private JTextField txtId;

  /**
   * Component that receives focus after the dialog is disposed.
   */
  private Component txtFokus;

  private JButton btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
          btnTacka, btnBrisi, btnPlus, btnMinus, btnPuta, btnPodjeljeno,
          btnOtvorena, btnZatvorena, btnC,
          btnJednako, btnPrihvati;

  /**
   * kursor supplies the variable rows with columns Variable and NazivVariabli and is the model of
   * the variable table.
   */
  CursorTableModel kursor, stariIzraz;

  private static final long serialVersionUID = 1L;
  
  /**
   * Keeps the caller's field, the focus target and the variable cursor, then packs the frame; the
   * formula text itself is loaded later by onShow.
   */
  public ListaZaFormule(Application aApp, JTextField aTxtIzraz, Component aFokus, CursorTableModel aKursor, String aUlToDesc) {
    super(aApp);
    setTitle(aUlToDesc);

    kursor=aKursor;
    
    txtId = aTxtIzraz;
    txtFokus = aFokus;
        
    pack();
  }

  protected void initComponents() {
    // Read-only so the text changes only through the buttons and the table, which keep the
    // counters in step with it.
    txtIzrazNatpis = SwingUtil.createReadOnlyTextField(510);
  }

  protected void layoutComponentsEast(Container aContainer) {
  }

  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(1, 1);

    JPanel row = createFlowPane();
    // The caption '<<Briši' is also the exact string printPressed tests to reset the formula.
    btnBrisi = createButton(new IzvStampaPodatakaAction(this,"<<Briši", "", ImageCache.getIcon("osnova/delete-16.gif")));

    row.add(txtIzrazNatpis);
    row.add(btnBrisi);
    content.add(row);

    aContainer.add(content);
  }

  protected void layoutComponentsSouth(Container aContainer) {
    // Each keypad caption is the exact string printPressed compares against; digit captions reach
    // its last branch and are appended as they are.
    btnPlus = createButton(new IzvStampaPodatakaAction(this,"+", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnMinus = createButton(new IzvStampaPodatakaAction(this,"-", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnPuta = createButton(new IzvStampaPodatakaAction(this,"*", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnPodjeljeno = createButton(new IzvStampaPodatakaAction(this,"/", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnOtvorena = createButton(new IzvStampaPodatakaAction(this,"(", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnZatvorena = createButton(new IzvStampaPodatakaAction(this,")", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnC = createButton(new IzvStampaPodatakaAction(this,"C", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn0 = createButton(new IzvStampaPodatakaAction(this,"0", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn1 = createButton(new IzvStampaPodatakaAction(this,"1", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn2 = createButton(new IzvStampaPodatakaAction(this,"2", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn3 = createButton(new IzvStampaPodatakaAction(this,"3", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn4 = createButton(new IzvStampaPodatakaAction(this,"4", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn5 = createButton(new IzvStampaPodatakaAction(this,"5", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn6 = createButton(new IzvStampaPodatakaAction(this,"6", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn7 = createButton(new IzvStampaPodatakaAction(this,"7", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn8 = createButton(new IzvStampaPodatakaAction(this,"8", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btn9 = createButton(new IzvStampaPodatakaAction(this,"9", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnTacka = createButton(new IzvStampaPodatakaAction(this,".", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    btnJednako = createButton(new IzvStampaPodatakaAction(this,"=", "", false, false), Color.black, Color.white, 20, 50, 50, 0);
    
    JPanel content2 = createBorderPane();   
        
    // Keypad rows from top: brackets and C, then 7-9 with /, 4-6 with *, 1-3 with -, and 0 . = +.
    JPanel content = createGridPane(7, 1);

    JPanel row = createFlowPane();

    row.add(btnOtvorena);
    row.add(btnZatvorena);
    row.add(btnC);
    content.add(row);

    row = createFlowPane();
    row.add(btn7);
    row.add(btn8);
    row.add(btn9);
    row.add(btnPodjeljeno);
    content.add(row);

    row = createFlowPane();

    row.add(btn4);
    row.add(btn5);
    row.add(btn6);
    row.add(btnPuta);
    content.add(row);

    row = createFlowPane();
    row.add(btn1);
    row.add(btn2);
    row.add(btn3);
    row.add(btnMinus);    
    content.add(row);

    row = createFlowPane();
    row.add(btn0);
    row.add(btnTacka);
    row.add(btnJednako);
    row.add(btnPlus);
    content.add(row);

    JPanel content1 = createGridPane(1, 1);

    row = createFlowPane();
    // The variable table sits right of the keypad; clicking a row appends that row's variable.
    row.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
    
    content1.add(row);
        
    JPanel content3 = createGridPane(1, 1);

    row = createFlowPane();
    // 'Prihvati' and '=' lead to the same accept check in printPressed.
    btnPrihvati = createButton(new IzvStampaPodatakaAction(this,"Prihvati", "", ImageCache.getIcon("osnova/dokumenti16.gif")));
    row.add(SwingUtil.createJLabel("", 203));
    row.add(btnPrihvati);
    content3.add(row);
            
    content2.add(content1, BorderLayout.EAST);
    content2.add(content, BorderLayout.CENTER);
    
    JPanel content4 = createBorderPane();
    content4.add(content2, BorderLayout.NORTH);
    content4.add(content3, BorderLayout.SOUTH);
    
    aContainer.add(content4);
  }

  protected void layoutComponentsWest(Container aContainer) {
  }

  public void saEkrana() {
  }

  private JTable tblSpisakMali;
  /**
   * Creates the table on first call and returns that same instance afterwards, so onShow and
   * configureTableMala work on the table placed in the layout.
   */
  public final JTable getTableMala() {
    if (tblSpisakMali == null) {
      tblSpisakMali = createTableMala();
    }
    SystemOut.println("getTableMala()");
    return tblSpisakMali;
  }

  protected JTable createTableMala() {
    SystemOut.println("createTableMala()");
    JTable lTbl = new JTable(kursor);
    // Width scales with Procedure.fw but never drops below 390. Height is 127 when Procedure.fh <
    // 1, else fh*340 with a floor of 340; for example fh=1.5 gives 510.
    lTbl.setPreferredScrollableViewportSize(new Dimension(Math.max((int)(Procedure.fw * 390), 390), Procedure.fh < 1 ? 127 : Math.max((int)(Procedure.fh * 340), 340)));

    // Below unit scale the header stays plain, its font size floored at 9, and row height is left
    // as is; otherwise the header is bold and rows are 20*fh high, e.g. 30 for fh=1.5.
    if (Procedure.fh < 1) {
      lTbl.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int)(Procedure.fh * 11), 9)));
    } else {
      lTbl.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(Procedure.fh * 11), 9)));
      lTbl.setRowHeight((int)(20 * Procedure.fh));
    }
    
    lTbl.setFont(fontPolja);
    
    lTbl.addMouseListener(new MouseInputAdapter() {
      
      // Reads the current selection rather than the click point; nothing is passed on unless both
      // a row and a column are selected.
      public void mouseClicked(MouseEvent aEvent) {
        JTable lTbl = (JTable)aEvent.getComponent();
        int ltmpR = lTbl.getSelectedRow();
        int ltmpC = lTbl.getSelectedColumn();
        String lName = "MALA";
        if (ltmpR > -1 && ltmpC > -1) {
          onItemSelect(ltmpR, ltmpC, aEvent.getClickCount() > 1, lName);
        }
      }
    });
    lTbl.setBackground(bojaMreze);
    lTbl.setForeground(Color.BLUE);
    // Clicks on the table do not take keyboard focus, so it stays where onShow set it.
    lTbl.setFocusable(false);
    return lTbl;
  }
  
      /**
       * Called from the table's click listener with the selected cell; appends the clicked row's
       * Variable value when the state expects an operand.
       */
      protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
        SystemOut.println("----MAT="+mat+"-------ITEM="+item+"-------PRVI PUT="+prviPut+"-------bioBroj="+bioBroj+"-------bilaTacka="+bilaTacka);
          // A variable may only follow an operator, "(" or empty text, and never directly after
          // digits or a point. The 500-character limit applies to the text after appending.
          if (mat >= item && !(prviPut && txtIzrazNatpis.getText().length() > 0) && !bioBroj && !bilaTacka) {
          int lRow = aRow;
          // Example: with 495 characters shown, a 5-character variable is refused because the
          // result would reach 500.
          if ((txtIzrazNatpis.getText() + kursor.getStringAtCol(lRow, "Variable")).length() < 500) {
              // A variable is a finished operand at once, so item moves one ahead of mat and only
              // an operator or ')' may follow.
              item++;
              prviPut = false;
              txtIzrazNatpis.setText(txtIzrazNatpis.getText() + kursor.getStringAtCol(lRow, "Variable"));
              txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }      
          }       
      }
  
   public void onShow() {
    SwingUtil.setFocusTo(btnPrihvati, true);   
    String lNaziv = txtId.getText();
    // Single pass that takes the longest matching name at each position.
    lNaziv = zamijeni(lNaziv, "NazivVariabli", "Variable");
    txtIzrazNatpis.setText(lNaziv);
    txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
    // An empty start is a known state, so prviPut is cleared and the normal rules apply at once. A
    // non-empty start keeps prviPut true, which allows an operator or an immediate accept but
    // blocks a variable or '(' until an operator is added.
    if (txtIzrazNatpis.getText().length() == 0){
      prviPut = false;
    }
        
    // The model is set again on every show, before its columns are configured.
    getTableMala().setModel(kursor);
    configureTableMala();
    SystemOut.println("onShow()");
  }

  /**
   * Rewrites aTekst by replacing each cursor value of column aIz with the same row's value of
   * column aU and copying unmatched characters one by one. Example: with names 'A' and 'AB',
   * 'AB+A' has 'AB' replaced whole, '+' copied, then 'A' replaced. Empty values never match
   * because a match must be longer than 0, so the position always advances.
   */
  private String zamijeni(String aTekst, String aIz, String aU) {
    StringBuilder lRez = new StringBuilder();
    int lPoz = 0;
    while (lPoz < aTekst.length()) {
      int lRed = -1, lDuz = 0;
      for (int i = 0; i < kursor.getRowCount(); i++) {
        String lIz = kursor.getStringAtCol(i, aIz);
        // On equal lengths the earliest row wins, since a later row needs a strictly longer match.
        if (lIz.length() > lDuz && aTekst.startsWith(lIz, lPoz)) {
          lRed = i;
          lDuz = lIz.length();
        }
      }
      if (lRed < 0) {
        lRez.append(aTekst.charAt(lPoz++));
      } else {
        lRez.append(kursor.getStringAtCol(lRed, aU));
        lPoz += lDuz;
      }
    }
    return lRez.toString();
  }

    protected void configureTableMala() {
      SystemOut.println("configureTableMala()");
        // Nothing is configured while the cursor has no columns.
        if (kursor.getColumnCount() == 0) {
            return;
        }
            SystemOut.println("configureTableMala()11231231231");
            getTableMala().setModel(kursor);
            
            SwingUtil.setColumn(tblSpisakMali, "Variable", 390, 390, 390);
            // NazivVariabli gets zero width so only the Variable text is visible while both
            // columns stay in the model.
            SwingUtil.setColumn(tblSpisakMali, "NazivVariabli", 0, 0, 0);

            // Every width, the zeroed one included, is scaled by Procedure.fw; for fw=1.2 the
            // Variable column becomes 468.
            for (int i = 0; i < getTableMala().getColumnCount(); i++) {
              TableColumn tc = getTableMala().getColumnModel().getColumn(i);
              tc.setMinWidth((int)(tc.getMinWidth() * Procedure.fw));
              tc.setPreferredWidth((int)(tc.getPreferredWidth() * Procedure.fw));
              tc.setMaxWidth((int)(tc.getMaxWidth() * Procedure.fw));
              tc.setWidth((int)(tc.getWidth() * Procedure.fw));
            }

            JTableHeader th = getTableMala().getTableHeader();
            // The class check keeps repeated onShow calls from wrapping the header renderer in yet
            // another HeaderTableRender.
            if (!th.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
              th.setDefaultRenderer(new HeaderTableRender(th.getDefaultRenderer()));
            }

            // One renderer instance serves every listed value type.
            ColRowRender lRend = new ColRowRender();
            getTableMala().setDefaultRenderer(java.lang.Object.class, lRend);
            getTableMala().setDefaultRenderer(java.lang.Double.class, lRend);
            getTableMala().setDefaultRenderer(java.lang.String.class, lRend);
            getTableMala().setDefaultRenderer(java.lang.Integer.class, lRend);
            getTableMala().setDefaultRenderer(java.lang.Long.class, lRend);
            getTableMala().setDefaultRenderer(Date.class, lRend);
            getTableMala().setDefaultRenderer(Timestamp.class, lRend);
        
    }

  /**
   * Dispatches on the button caption: clear resets the state, other captions are appended only
   * when the counters and flags allow, and Prihvati or '=' validates the text and writes it back.
   */
  public void printPressed(Component aOwner, String aAction, String aPrintType) {
    // Resets every counter and flag to the empty-text state set by onShow, so a cleared formula
    // is checked from scratch.
    if (aAction.equalsIgnoreCase("<<Briši") || aAction.equalsIgnoreCase("C")) {
      prviPut = false;
      otvorenaZagrada = 0;
      zatvorenaZagrada = 0;
      mat=0;
      item=0;
      bioBroj=false;
      bilaTacka=false;
      
      txtIzrazNatpis.setText("");
      txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
    } else {
      
        // A button may add a character only while the text stays under 250 characters; the accept
        // check below lies outside this guard, so a long formula can still be confirmed.
        if ((txtIzrazNatpis.getText().length() + 1) < 250) {
          if (aAction.equalsIgnoreCase("+")) {
            // An operator is allowed right after a finished operand, after digits, or as the first
            // change to a preloaded formula; the four operator branches share this logic.
            if ((mat == (item - 1)) || prviPut || bioBroj) {
              // Digits typed before the operator now form a finished operand, e.g. '12+' gives
              // item=1, mat=1.
              if (bioBroj){
                item++;
              }
              // For a preloaded formula item becomes mat+1, as if the loaded text were one
              // finished operand; after mat++ the two are equal, so an operand must come next.
              if (prviPut){
                item=mat+1;
                prviPut = false;
              }
              mat++;
              bioBroj = false;
              bilaTacka = false;
              txtIzrazNatpis.setText(txtIzrazNatpis.getText() + "+");
              txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }
          } else if (aAction.equalsIgnoreCase("-")) {
            if ((mat == (item - 1)) || prviPut || bioBroj) {
              if (bioBroj){
                item++;
              }
              if (prviPut){
                item=mat+1;
                prviPut = false;
              }
              mat++;
              bioBroj = false;
              bilaTacka = false;
              txtIzrazNatpis.setText(txtIzrazNatpis.getText() + "-");
              txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }
          } else if (aAction.equalsIgnoreCase("*")) {
            if ((mat == (item - 1)) || prviPut || bioBroj) {
              if (bioBroj){
                item++;
              }
              if (prviPut){
                item=mat+1;
                prviPut = false;
              }
              mat++;
              bioBroj = false;
              bilaTacka = false;
              txtIzrazNatpis.setText(txtIzrazNatpis.getText() + "*");
              txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }
          } else if (aAction.equalsIgnoreCase("/")) {
            if ((mat == (item - 1)) || prviPut || bioBroj) {
              if (bioBroj){
                item++;
              }
              if (prviPut){
                item=mat+1;
                prviPut = false;
              }
              mat++;
              bioBroj = false;
              bilaTacka = false;
              txtIzrazNatpis.setText(txtIzrazNatpis.getText() + "/");
              txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }
          } else if (aAction.equalsIgnoreCase("(")) {
            // '(' may open only where an operand is expected, after an operator or at an empty
            // start, and never inside a number or a still-preloaded formula.
            if ((item == mat) && !prviPut && !bilaTacka && !bioBroj) {
                prviPut = false;
                otvorenaZagrada++;
                bioBroj = false;
                bilaTacka = false;
                txtIzrazNatpis.setText(txtIzrazNatpis.getText() + "(");
                txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }
          } else if (aAction.equalsIgnoreCase(")")) {
            SystemOut.println("---------------------PrviPUT=" + prviPut);
            // Blocks ")" right after a trailing point, an operator or "(". Otherwise ")" needs an
            // unmatched "(", and closes and counts a number in progress.
            if ((((item == mat) || prviPut) && bilaTacka && !bioBroj) || ((item == mat) && !prviPut && !bioBroj)){
                
            }else { 
              // A ')' with no unmatched '(' is ignored.
              if (otvorenaZagrada > zatvorenaZagrada) {
                  prviPut = false;
                  zatvorenaZagrada++;
                  // Closing right after digits counts that number as an operand, as an operator
                  // would.
                  if (bioBroj){
                    item++;
                  }
                  bioBroj = false;
                  bilaTacka = false;
                  txtIzrazNatpis.setText(txtIzrazNatpis.getText() + ")");
                  txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
                }
              }
          } else if (aAction.equalsIgnoreCase(".")) {
            // A point needs a digit just before it and one point per number; clearing bioBroj
            // blocks an operator or ')' until a digit follows.
            if (bioBroj && !bilaTacka) {
              bioBroj = false;
              bilaTacka = true;
              txtIzrazNatpis.setText(txtIzrazNatpis.getText() + ".");
              txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
            }
          } else if (aAction.equalsIgnoreCase("Prihvati") || aAction.equalsIgnoreCase("=")) {
          } else if ((mat < item) && !prviPut) {
            
          } else {
            // Digits do not advance item here; the number is counted when an operator or ')' ends
            // it.
            bioBroj = true;
            txtIzrazNatpis.setText(txtIzrazNatpis.getText() + aAction);
            txtIzrazNatpis.setToolTipText(txtIzrazNatpis.getText());
          }
      }
      if (aAction.equalsIgnoreCase("Prihvati") || aAction.equalsIgnoreCase("=")) {
        // Accepting an empty formula clears the caller's field and closes the dialog.
        if (txtIzrazNatpis.getText().length() == 0) {
          txtId.setText("");
          dispose();
          SwingUtil.setFocusTo(txtFokus, true);
        } else { 
          // Valid when brackets balance and the text ends in a finished operand or in digits; an
          // untouched preloaded formula passes as it is. Example: '1+' fails, since mat=1, item=1
          // and bioBroj is false.
          if (prviPut || ((otvorenaZagrada == zatvorenaZagrada) && ((mat == (item - 1)) || bioBroj))) {
            String lNaziv = txtIzrazNatpis.getText();
            // Turns display text back into stored names, the inverse of the replacement in onShow.
            lNaziv = zamijeni(lNaziv, "Variable", "NazivVariabli");
            txtId.setText(lNaziv);
            dispose();   
            SwingUtil.setFocusTo(txtFokus, true);
          }else{
            SystemOut.println("prviPut="+prviPut);
            // The dialog stays open so the formula can be corrected.
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste neispravan izraz!");
          }
        }
      }

      // Reached only for captions other than '<<Briši' and 'C', because the clear branch skips it.
      super.printPressed(aOwner, aAction, aPrintType);
    }
  }
}
