/*
 * Forwards TableModel calls to an inner model that a subclass sets through setTableModel. The
 * inner model's change events are fired again with this model as their source, so views attached
 * here refresh. The listener moves along with each replacement, so only the current inner model
 * sends events.
 */
package com.pellevex.basetools.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the data of another, replaceable TableModel. Every read goes to the
 * current underlying model; with no model the table has no rows and no columns. Changes reported
 * by the underlying model are passed on to the listeners of this one.
 */
public abstract class TableModelDecorator extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until a subclass sets it; row and column counts are then 0.
	 */
	private TableModel tableModel = null;

	public TableModelDecorator() {
	}

	/**
	 * Replaces the underlying model. With aNoviModel true the columns may have changed, so a
	 * structure-changed event is fired; otherwise the caller fires what it needs.
	 */
	protected void setTableModel(TableModel aTableModel, boolean aNoviModel) {
		if (tableModel != null) {
			// Unhooking the old model stops its later events from reaching this model's listeners.
			tableModel.removeTableModelListener(this);
		}
		tableModel = aTableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(this);
		}
		if (aNoviModel) {
			// A structure change makes a JTable that creates its columns from the model rebuild
			// them.
			fireTableStructureChanged();
		}
	}

	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int aColumn) {
		// Without a model, the AbstractTableModel defaults apply: names A, B, C and so on, and
		// Object.class.
		return tableModel == null ? super.getColumnName(aColumn) : tableModel.getColumnName(aColumn);
	}

	@Override
	public Class<?> getColumnClass(int aColumn) {
		return tableModel == null ? super.getColumnClass(aColumn) : tableModel.getColumnClass(aColumn);
	}

	@Override
	public boolean isCellEditable(int aRow, int aColumn) {
		// Without a model, no cell is editable.
		return tableModel != null && tableModel.isCellEditable(aRow, aColumn);
	}

	public Object getValueAt(int aRow, int aColumn) {
		return tableModel.getValueAt(aRow, aColumn);
	}

	@Override
	public void setValueAt(Object aValue, int aRow, int aColumn) {
		tableModel.setValueAt(aValue, aRow, aColumn);
	}

	/**
	 * The event is re-sent with this model as its source, for the same rows, column and type.
	 */
	public void tableChanged(TableModelEvent aEvent) {
		// The copy keeps the first and last row, the column and the type, so an insert or a
		// one-cell update reaches listeners as the same kind of event.
		fireTableChanged(new TableModelEvent(this, aEvent.getFirstRow(), aEvent.getLastRow(),
				aEvent.getColumn(), aEvent.getType()));
	}
}
