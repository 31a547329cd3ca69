/*
 * Shows the rows of a CursorTableModel in a scrollable table so the user can pick one row, and
 * records that row's index. The constructor puts the table from getTable into the dialog area,
 * then configureTable sizes the columns and sets renderers, and pack runs last. A click with a
 * valid selection, or Enter, goes to okPressed. izbor holds the row taken at the last click or key
 * release, and izabraniRed returns it.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CheckBoxRenderer;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

public class IzborRedaIzKursoraDialog extends OsnovaDialog { 
  protected CursorTableModel kursor = null;
  /**
   * Index of the chosen row. It stays 0 until a click or a key release records a selection.
   */
  int izbor = 0;
  private JTable tblSpisak;
 
  
  private static final long serialVersionUID = 298495479654150852L;

  public IzborRedaIzKursoraDialog(Frame owner, CursorTableModel aCursorTableModel) throws HeadlessException {
    super(owner, true);
    setCaption("Izaberite red");
    kursor = aCursorTableModel;
    // getTable is called here first, so the table exists and is built from kursor before
    // configureTable touches it.
    getDialogArea().add(SwingUtil.wrapInScrollPane(getTable(),true,false),BorderLayout.CENTER);
    configureTable();
    pack();
  }
  
  public IzborRedaIzKursoraDialog(Frame owner, CursorTableModel aCursorTableModel, String aCaption) throws HeadlessException {
    super(owner, true);
	SystemOut.println("IzborIzKursoraDialog !!!!!! ");
    setCaption(aCaption);
    kursor = aCursorTableModel;
    getDialogArea().add(SwingUtil.wrapInScrollPane(getTable(),true,false),BorderLayout.CENTER);
	SystemOut.println("IzborIzKursoraDialog !!!!!! ");
    configureTable();
    pack();
  }

  protected Container createDialogArea() {
	SystemOut.println("IzborIzKursoraDialog createDialogArea !!!!!! ");
    Container panel = super.createDialogArea();

    initComponents();
    layoutComponents(panel);

    panel.setPreferredSize(null);
    PelleVex.setPelleVexTraversal(panel, true);
    
    return panel;
  }
  
  private void initComponents() {
	  SystemOut.println("IzborIzKursoraDialog initComponents !!!!!! ");
  }

  private void layoutComponents(Container aContainer) {
  }
  
  //=============================================================================
  // table
 
  /**
   * Creates the table. Overwrite this method to configure the table instance.
   * 
   * @return the table to use
   */
  protected JTable createTable() {
	  SystemOut.println("IzborIzKursoraDialog createTable !!!!!! ");
    JTable table = new JTable(kursor);
	SystemOut.println("IzborIzKursoraDialog createTable 2 !!!!!! ");
    // More than two columns gets a base width of 980, otherwise 650. For example, fw = 1.2 with
    // three columns gives a viewport 1176 wide.
    int sirina = kursor.getColumnCount()>2?980:650;
    // Math.max keeps each size at or above its base when fw or fh is below 1. Any fh below 1 fixes
    // the height at 127.
    table.setPreferredScrollableViewportSize(
        new Dimension((int) Math.max(Procedure.fw * sirina, sirina), Procedure.fh<1?127:(int) Math.max(450.0 * Procedure.fh, 450)));
    // Small scale factors get plain fonts with a floor of 9 points, for example fh = 0.5 gives
    // max(7.5, 9) = 9. Otherwise fonts are bold and rows are 20 * fh high, for example 30 at fh =
    // 1.5.
    if (Procedure.fh<1) {
      table.setFont(new Font("SansSerif", Font.PLAIN, (int) Math.max(15 * Procedure.fh, 9)));
      table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, (int) Math.max(14 * Procedure.fh, 9)));
    } else {
      table.setFont(new Font("SansSerif", Font.BOLD, (int) Math.max(12 * Procedure.fh, 9)));
      table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, (int) Math.max(12 * Procedure.fh, 9)));
      table.setRowHeight((int) (20 * Procedure.fh));
    }
	SystemOut.println("IzborIzKursoraDialog createTable 3 !!!!!! ");
    table.addMouseListener(new MouseInputAdapter() {
      public void mouseClicked(MouseEvent aEvent) {

        JTable jTable = (JTable) aEvent.getComponent();

        // The row and column come from the current selection, not from the clicked point. A click
        // that leaves nothing selected (-1) is ignored.
        int row = jTable.getSelectedRow();
        int col = jTable.getSelectedColumn();

        if ((row > -1) && (col > -1)) {
          // The last argument tells a double click from a single one. naslov is passed through as
          // the name argument.
          onItemSelect(row, col, aEvent.getClickCount() > 1,naslov);
        }
      }
    });
    
    table.setBackground(UnosFrame.bojaMreze);
    table.setForeground(Color.BLUE);
    table.setFocusable(true);
    // zatvori is added alongside the Enter handler below, so the table gets both listeners.
    table.addKeyListener(zatvori);
    table.addKeyListener(new KeyListener() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          okPressed();
        }
      }  
      public void keyReleased(KeyEvent e) {
        // izbor is updated only on key release and only when there is a selection. Enter therefore
        // accepts the row recorded at the last release or click.
        if (!kursor.isEmpty() && table.getSelectedRow()>-1) {
          izbor = table.getSelectedRow();
        }
      }  
      public void keyTyped(KeyEvent e) {}
    });
	SystemOut.println("IzborIzKursoraDialog createTable 4 !!!!!! ");
    return table;
  }
 
  protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,String aName) {
    // aEditMode and aName are ignored here, so one click already accepts the row. A subclass can
    // override this to need a double click.
    izbor = aRow;
    okPressed();
  }
  
  protected void configureTable() {
	SystemOut.println("IzborIzKursoraDialog configureTable !!!!!! ");
	String naziv;
    // A model with no columns skips all width, header and renderer setup.
    if (kursor.getColumnCount()!=0) {
      Vector<Integer> sirine= new Vector<Integer>() ;
          SystemOut.println("IzborIzKursoraDialog configureTable 2 !!!!!! ");
      for (int i=0;i<kursor.getColumnCount();i++) {
        naziv = kursor.getColumnName(i);
        int sirina = (int) (30 * Procedure.fw);
        for (int j=0;j<kursor.getRowCount();j++) {
          String polje = !kursor.isEmpty()?kursor.getStringAtCol(j,naziv).trim():"";
          // The width is the longer of the name and the trimmed value, times (int)(17 * fw), or 60
          // * fw for an empty value. Each column keeps its widest row, starting from 30 * fw. With
          // fw = 1, name NAZIV (5) and value Beograd (7) give 7 * 17 = 119.
          int sirinaPolja = naziv.length()>polje.length()?naziv.length()*(int) (17 * Procedure.fw):(polje.length()>0?polje.length()*(int) (17 * Procedure.fw):(int) (60 * Procedure.fw));
          if (sirinaPolja>sirina) {
            sirina = sirinaPolja;
          }
        }
        sirine.add(i,Integer.valueOf(sirina));
      }
      // This call goes through getTable, which makes sure tblSpisak is set before the lines below
      // use the field directly.
      getTable().setModel(kursor);
	SystemOut.println("IzborIzKursoraDialog configureTable 2a !!!!!! ");
    for (int i=0;i<kursor.getColumnCount();i++) {
        naziv = kursor.getColumnName(i);
        // For a computed width of 119 this passes 40, 119 and 880. The third value is never below
        // 880.
        SwingUtil.setColumn(tblSpisak, naziv, Math.min(sirine.get(i).intValue(), 40), sirine.get(i).intValue(),
                                                Math.max(sirine.get(i).intValue()+20,880));
    }
	SystemOut.println("IzborIzKursoraDialog configureTable 3 !!!!!! ");
    JTableHeader header = getTable().getTableHeader();
    // The check stops repeated calls from wrapping a HeaderTableRender inside another one.
    if (!header.getDefaultRenderer().getClass().equals (HeaderTableRender.class)) {
        header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
    }
    
    // Create an instance of the renderer.
    ColRowRender  colRowRend = new ColRowRender();
    // Register the renderer as the default for all columns
    // that have any Object type (String included)
    CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
    tblSpisak.setDefaultRenderer(Object.class, colRowRend);
    tblSpisak.setDefaultRenderer(Double.class, colRowRend);
    tblSpisak.setDefaultRenderer(String.class, colRowRend);
    tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
    tblSpisak.setDefaultRenderer(Long.class, colRowRend);
    tblSpisak.setDefaultRenderer(java.sql.Date.class, colRowRend);
    tblSpisak.setDefaultRenderer(Timestamp.class, colRowRend);
    // Booleans get the check-box renderer. The other listed types all share the single
    // ColRowRender.
    tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
    }
    SystemOut.println("IzborIzKursoraDialog configureTable !!!!!! ");
  }


  /**
   * Creates, configures and lazy-loads the dialog's table instance.
   * 
   * @return the table
   */
  public final JTable getTable() {
    // createTable runs only once. Later calls return the same instance, which configureTable
    // relies on.
    if (tblSpisak == null) {
      tblSpisak = createTable();
    }
    return tblSpisak;
  }
  
  protected void createButtonsForBar(Container aContainer) {
    createButton("Prihvati", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
  }
  
  public int izabraniRed() {
      // If no row was ever clicked or reached by key, this returns 0.
      return izbor;
  }
  
}
