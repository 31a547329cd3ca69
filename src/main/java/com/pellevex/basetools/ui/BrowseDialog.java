/*
 * The OsnovaDialog constructor stores the lookup settings and builds the area. init then keeps the
 * other arguments, shows or hides the register button and runs ucitajListu, which builds the SQL
 * and puts the cursor model behind a TableRowSorter. Text typed in the search field sets the
 * sorter's filter. In that field the arrow keys move the table selection, while Enter and Escape
 * choose or close; in the table a double click or Enter chooses. vratiIzbor then gives the chosen
 * ids, turning the view selection back into model rows.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Lookup list for a code field (opened by BrowseListener). It lists
 * "SELECT searchColumns..., idColumn FROM tableName" followed by the pieces of upitnici and the
 * order, filters the rows by the text typed in the search field and returns the id of the chosen
 * row through vratiIzbor(). In upitnici a String is SQL text and any other value is bound as a
 * parameter in its place. Given a command (pozovi), the "Registar" button closes the list and
 * opens the register it names through the application's action handler; users with authority 3
 * get it only when ideRegistarZa3 is set.
 */
public class BrowseDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so they have no initializers.
	 */
	private JTextField txtPretraga;
	/**
	 * Its selection is in view order; reads from lista convert it to model rows.
	 */
	private JTable tblLista;
	/**
	 * Null until ucitajListu runs, and filtriraj does nothing until then.
	 */
	private TableRowSorter<TableModel> sorter;

	/**
	 * The code field that opened the list; callPressed hands it to Procedure.txtBrowse.
	 */
	private JTextField txtId;
	/**
	 * Full head of the query that replaces the generated SELECT ... FROM. When it is set, the id
	 * column is not moved to the front.
	 */
	private String pomSelect;
	/**
	 * Name of the column whose value vratiIzbor returns, found with findColum; without it the last
	 * column is used.
	 */
	private String pomSelectColumn;
	private Application aApp;
	/**
	 * Action command of the register; null hides the Registar button.
	 */
	private String pozovi;
	/**
	 * Cursor model with the query result; vratiIzbor reads the ids from it by model row.
	 */
	private CursorTableModel lista;

	public BrowseDialog(JTextField aTxtId, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, String aOrder, boolean aIdeRegistar, boolean aAddIdColumn) {
		// Without an application there is no owner frame, and the register button stays hidden.
		super(aAppl != null ? aAppl.getMainFrame() : null, aTxtId, aTabela, aSifra, aNazivi, aUpitnici, aOrder, aIdeRegistar, aAddIdColumn, null);
		init(aTxtId, aPomSelect, aPomSelectColumn, aAppl, aPozovi);
	}

	public BrowseDialog(JTextField aTxtId, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, String aOrder, boolean aIdeRegistar, boolean aAddIdColumn, String aServer) {
		super(aAppl != null ? aAppl.getMainFrame() : null, aTxtId, aTabela, aSifra, aNazivi, aUpitnici, aOrder, aIdeRegistar, aAddIdColumn, aServer);
		init(aTxtId, aPomSelect, aPomSelectColumn, aAppl, aPozovi);
	}

	/**
	 * The lookup settings (tableName, idColumn, searchColumns, upitnici, serverName, order,
	 * ideRegistarZa3, addIdColumn) are already set by the OsnovaDialog constructor.
	 */
	private void init(JTextField aTxtId, String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi) {
		txtId = aTxtId;
		pomSelect = aPomSelect;
		pomSelectColumn = aPomSelectColumn;
		aApp = aAppl;
		pozovi = aPozovi;
		setTitle("Izbor");
		// With addIdColumn several rows can be chosen, and vratiIzbor joins their ids.
		tblLista.setSelectionMode(addIdColumn ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);

		JButton btnRegistar = getButton(BUTTON_CALL);
		// Needs a command and an application to run it; authority level 3 also needs
		// ideRegistarZa3. callPressed checks the first two again.
		btnRegistar.setVisible(pozovi != null && aApp != null && (Procedure.ovlascenje != 3 || ideRegistarZa3));

		// Runs after the fields above are set, because the query reads pomSelect; pack comes after
		// so the dialog is sized with the list filled in.
		ucitajListu();
		pack();
	}

	/**
	 * Builds the query and fills the table. With pomSelect the head of the query is pomSelect
	 * instead of the generated SELECT ... FROM.
	 */
	private void ucitajListu() {
		StringBuilder upit = new StringBuilder();
		ArrayList<Object> params = new ArrayList<Object>();
		if (pomSelect != null) {
			upit.append(pomSelect);
		} else {
			upit.append("SELECT ");
			if (searchColumns != null) {
				for (int i = 0; i < searchColumns.length; i++) {
					// Every search column is followed by a comma, because idColumn always comes
					// after it: columns a and b with idColumn c give "SELECT a, b, c FROM "
					// followed by tableName.
					upit.append(searchColumns[i]).append(", ");
				}
			}
			upit.append(idColumn).append(" FROM ").append(tableName);
		}
		if (upitnici != null) {
			for (int i = 0; i < upitnici.length; i++) {
				// A null piece is skipped and adds neither a space nor a parameter.
				if (upitnici[i] == null) {
					continue;
				}
				upit.append(" ");
				if (upitnici[i] instanceof String) {
					upit.append((String) upitnici[i]);
				} else {
					// One placeholder per piece that is not a String, and its value goes into
					// params in the same order. The pieces "WHERE x =" and 5 give " WHERE x = ?"
					// with params [5].
					upit.append("?");
					params.add(upitnici[i]);
				}
			}
		}
		if (order != null) {
			// order is added as raw SQL after the pieces, so any ORDER BY keyword has to be part
			// of it.
			upit.append(" ").append(order);
		}
		// Stored in the inherited sql field.
		sql = upit.toString();
		// A set serverName selects the overload that takes a server.
		lista = serverName != null ? DataCollector.vratiKursorZa(sql, params, serverName) : DataCollector.vratiKursorZa(sql, params);
		tblLista.setModel(lista);
		// A new sorter comes with every load, and filtriraj sets its row filter.
		sorter = new TableRowSorter<TableModel>(lista);
		tblLista.setRowSorter(sorter);
		// The id is the last selected column; it is shown first.
		if (pomSelect == null && tblLista.getColumnCount() > 1) {
			// moveColumn changes only the view order, so the id stays the last model column, which
			// is the one vratiIzbor reads. With one column there is nothing to move.
			tblLista.moveColumn(tblLista.getColumnCount() - 1, 0);
		}
		if (tblLista.getRowCount() > 0) {
			// The first row is preselected, so Enter chooses it at once.
			tblLista.setRowSelectionInterval(0, 0);
		}
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		panel.setLayout(new BorderLayout());

		// Created before tblLista, but its listeners reach the table only on later events, by
		// which time the table exists.
		txtPretraga = SwingUtil.createSelectAllTextField(300, true);
		// All three document events filter again, so typing, deleting and pasting each update the
		// list.
		txtPretraga.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filtriraj();
			}

			public void removeUpdate(DocumentEvent e) {
				filtriraj();
			}

			public void changedUpdate(DocumentEvent e) {
				filtriraj();
			}
		});
		// Enter picks the selected row; up and down move through the list without leaving the
		// search field.
		txtPretraga.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					okPressed();
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
					// Counts from the current view selection. With no selection (-1), Down goes to
					// row 0 and Up gives -2, which is ignored.
					int red = tblLista.getSelectedRow() + (e.getKeyCode() == KeyEvent.VK_DOWN ? 1 : -1);
					if (red >= 0 && red < tblLista.getRowCount()) {
						tblLista.setRowSelectionInterval(red, red);
						// Scrolls so the newly selected row can be seen.
						tblLista.scrollRectToVisible(tblLista.getCellRect(red, 0, true));
					}
					// Consumed so that no later handler of the field acts on the arrow key.
					e.consume();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					cancelPressed();
				}
			}
		});

		tblLista = new JTable();
		tblLista.setFont(UnosFrame.fontPolja);
		tblLista.setBackground(UnosFrame.bojaMreze);
		// Removes the editor for Object-class columns, so those cells are not edited in place.
		tblLista.setDefaultEditor(Object.class, null);
		tblLista.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Any click count above one chooses; a single click only selects.
				if (e.getClickCount() > 1) {
					okPressed();
				}
			}
		});
		tblLista.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Consumed first, so JTable's own Enter action does not move the selection to
					// the next row before okPressed reads it.
					e.consume();
					okPressed();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					cancelPressed();
				}
			}
		});
		JScrollPane sp = new JScrollPane(tblLista);
		// Base size 650 by 300, scaled by Procedure.fw and Procedure.fh.
		sp.setPreferredSize(new Dimension((int) (Procedure.fw * 650), (int) (Procedure.fh * 300)));

		JPanel row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Traži:", 50));
		row.add(txtPretraga);
		panel.add(row, BorderLayout.NORTH);
		panel.add(sp, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Keeps the rows where any column contains the typed text, without regard to case.
	 */
	private void filtriraj() {
		if (sorter == null) {
			return;
		}
		String tekst = txtPretraga.getText().trim();
		// Pattern.quote makes the typed text literal, so "." and "(" match themselves. (?iu)
		// ignores case, Unicode-aware. regexFilter with no column indexes checks every column and
		// uses find, so a match anywhere inside a value keeps the row; empty text removes the
		// filter.
		sorter.setRowFilter(tekst.length() == 0 ? null : RowFilter.<TableModel, Integer>regexFilter("(?iu)" + Pattern.quote(tekst)));
		if (tblLista.getRowCount() > 0) {
			// The first visible row is selected after every change, because the earlier selection
			// may have been filtered out.
			tblLista.setRowSelectionInterval(0, 0);
		}
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Izaberi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		// Its visibility is decided in init.
		createButton("Registar", BUTTON_CALL, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	/**
	 * OK needs a chosen row.
	 */
	protected void okPressed() {
		if (tblLista.getSelectedRow() < 0) {
			// With nothing selected, the dialog stays open and focus goes back to the search
			// field.
			SwingUtil.setFocusTo(txtPretraga, true);
			return;
		}
		super.okPressed();
	}

	/**
	 * Closes the list and opens the register named by pozovi. Focus returns to the code field
	 * when the register is closed (frame.close reads Procedure.txtBrowse).
	 */
	public void callPressed() {
		if (pozovi == null || aApp == null) {
			return;
		}
		// Set before the list closes, so the register can give focus back to this code field when
		// it is closed.
		Procedure.txtBrowse = txtId;
		cancelPressed();
		// The register opens only after the list is closed.
		aApp.getActionHandler().handleActionCommand(pozovi);
	}

	/**
	 * The id (last column of the query, or pomSelectColumn) of the chosen row; with addIdColumn the
	 * ids of all chosen rows joined by commas. null when no row is chosen.
	 */
	public String vratiIzbor() {
		int[] redovi = tblLista.getSelectedRows();
		if (redovi.length == 0) {
			return null;
		}
		// A negative column index from findColum makes the method return null.
		int kolona = pomSelectColumn != null ? lista.findColum(pomSelectColumn) : lista.getColumnCount() - 1;
		if (kolona < 0) {
			return null;
		}
		StringBuilder izbor = new StringBuilder();
		for (int i = 0; i < redovi.length; i++) {
			// The selected rows are view indexes. They are converted because sorting and filtering
			// reorder the view: view row 0 after filtering may be model row 7.
			Object vrijednost = lista.getValueAt(tblLista.convertRowIndexToModel(redovi[i]), kolona);
			if (i > 0) {
				izbor.append(",");
			}
			// Ids are trimmed, and a null id gives an empty piece, so ids "12 " and null give
			// "12,".
			izbor.append(vrijednost == null ? "" : vrijednost.toString().trim());
		}
		return izbor.toString();
	}
}
