/*
 * Holds an in-memory Swing table built from a JDBC result set, from another model of this class,
 * or from a list of column names, and reads cells by row and column name through typed helpers.
 * Constructors create the columns first and then append each row as a Vector, so every row has one
 * cell per column. Named lookups go through findColum, which matches names case-insensitively. The
 * typed getters turn the cell into trimmed text and parse it with the project's utilities. Editing
 * is limited to the column indices held in changeColumns, which some constructors and
 * setEditableCells replace.
 */
package com.pellevex.basetools.table;

import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class CursorTableModel extends DefaultTableModel implements TableModel,
		Serializable {
	private static final long serialVersionUID = 6785417722356378551L;

	/**
	 * Filled by cacheColumnNamesAndTypes with one class per result set column, in column order;
	 * stays null for models not built from a result set.
	 */
	private Vector<Class> columnTypes = null;
	/**
	 * Column indices that may be edited. The default {-1} matches no real column, since indices
	 * start at 0, so a fresh model is read-only.
	 */
	private Integer[] changeColumns = {-1};

	/**
	 * Reads every remaining row of the result set into memory and leaves the result set open for
	 * the caller to close. An SQLException is printed, and the model keeps whatever columns and
	 * rows were read before it.
	 */
	public CursorTableModel(ResultSet aRSet) {
		super(0, 0);
		if (aRSet == null) {
			throw new IllegalArgumentException("Prosle\u0111eni podaci moraju postojati (neprazni).");
		}
		try {
			// Get the result set meta data
			ResultSetMetaData metaData = aRSet.getMetaData();
			// Get the number of columns from the result set
			int columnCount = metaData.getColumnCount();
			// Get all the column names and column types
			cacheColumnNamesAndTypes(metaData, columnCount);
			while (aRSet.next()) {
				Vector<Object> newRow = new Vector<Object>();
				// JDBC columns are numbered from 1 and model columns from 0, so value i lands in
				// model column i-1.
				for (int i = 1; i <= columnCount; i++) {
					newRow.addElement(aRSet.getObject(i));
				}
				addRow(newRow);
			}
		} catch (SQLException sx) {
			System.err.println("CachedResultSetTableModel-" + sx);
		}
	}

	/**
	 * Wraps the one index in an array; passing -1 gives a read-only model.
	 */
	public CursorTableModel(ResultSet aRSet, int aChangeColumn) {
		this(aRSet, new Integer[]{aChangeColumn} );
	}
	
	/**
	 * Loads the same way as the single-argument constructor but keeps the given editable columns;
	 * for example, {0, 3} lets a table edit only its first and fourth columns.
	 */
	public CursorTableModel(ResultSet aRSet, Integer[] aChangeColumns) {
		super(0, 0);
		changeColumns = aChangeColumns;
		if (aRSet == null) {
			throw new IllegalArgumentException("Prosle\u0111eni podaci moraju postojati (neprazni).");
		}
		try {
			// Get the result set meta data
			ResultSetMetaData metaData = aRSet.getMetaData();
			// Get the number of columns from the result set
			int columnCount = metaData.getColumnCount();
			// Get all the column names and column types
			cacheColumnNamesAndTypes(metaData, columnCount);
			while (aRSet.next()) {
				Vector<Object> newRow = new Vector<Object>();
				for (int i = 1; i <= columnCount; i++) {
					newRow.addElement(aRSet.getObject(i));
				}
				addRow(newRow);
			}
		} catch (SQLException sx) {
			System.err.println("CachedResultSetTableModel-" + sx);
		}
	}

	public CursorTableModel() {
		super(0, 0);
	}

	/**
	 * Copies the column names and rows of another model. Each row is a new Vector, so adding or
	 * removing cells here leaves the source rows alone, though the cell objects are shared.
	 * Editable columns are not copied, so the copy starts read-only.
	 */
	public CursorTableModel(CursorTableModel aCursorTableModel) {
		super(0, 0);
		Vector<String> columnNames = aCursorTableModel.getColumnNames();
		for (int i = 0; i < columnNames.size(); i++)
			addColumn(columnNames.elementAt(i));

		for (int i = 0; i < aCursorTableModel.getRowCount(); i++) {
			Vector<Object> rowData = new Vector<Object>(aCursorTableModel.getRow(i));
			addRow(rowData);
		}
	}

	public CursorTableModel(CursorTableModel aCursorTableModel, int aRow) {
		super(0, 0);
		Vector<String> columnNames = aCursorTableModel.getColumnNames();
		for (int i = 0; i < columnNames.size(); i++)
			addColumn(columnNames.elementAt(i));

		// An index past the last row yields a model with the headers and no rows.
		if (aCursorTableModel.isEmpty() || aCursorTableModel.getRowCount() <= aRow)
			return;

		Vector<Object> rowData = new Vector<Object>(aCursorTableModel.getRow(aRow));
		addRow(rowData);

	}

	/**
	 * Keeps only the named columns. The loop walks the source's columns, so the result follows the
	 * source order, not the order of aGetColumns: asking for {C, A} from [A, B, C] gives [A, C].
	 * Names must match exactly here, unlike in findColum.
	 */
	public CursorTableModel(CursorTableModel aCursorTableModel,
			String[] aGetColumns) {
		super(0, 0);
		Vector<String> columnNames = aCursorTableModel.getColumnNames();

		Vector<Integer> columnIndex = new Vector<Integer>();
		Iterator iterator;
		for (String string : columnNames) {
			for (int i = 0; i < aGetColumns.length; i++) {
				if (string.equals(aGetColumns[i])) {
					addColumn(string);
					// indexOf finds the first column with this name, so a duplicated source name
					// always maps to its first column.
					columnIndex.add(columnNames.indexOf(string));
				}
			}
		}

		for (int i = 0; i < aCursorTableModel.getRowCount(); i++) {
			Vector<Object> rowData = new Vector<Object>(aCursorTableModel.getRow(i));
			Vector<Object> newRow = new Vector<Object>();
			for (iterator = columnIndex.iterator(); iterator.hasNext();) {
				Integer index = (Integer) iterator.next();
				newRow.add(rowData.get(index));
			}
			addRow(newRow);
		}
	}

	public CursorTableModel(Vector<String> columnNames) {
		super(0, 0);
		for (int i = 0; i < columnNames.size(); i++)
			addColumn(columnNames.elementAt(i));
	}

	public CursorTableModel(Vector<String> columnNames, Integer[] aChangeColumns) {
		super(0, 0);
		changeColumns = aChangeColumns;
		for (int i = 0; i < columnNames.size(); i++)
			addColumn(columnNames.elementAt(i));
	}

	public CursorTableModel(Object[] columnNames) {
		super(0, 0);
	}

	// Adds a column per result set column and records its Java type
	protected void cacheColumnNamesAndTypes(ResultSetMetaData aMetaData,
			int aCount) {
		// Each column gets a label and a type in one pass, so both stay in the same order. A
		// failing label falls back to C plus its 1-based number, e.g. C3, and a failing type falls
		// back to Object.
		columnTypes = new Vector<Class>();
		for (int col = 1; col <= aCount; col++) {
			try {
				addColumn(aMetaData.getColumnLabel(col));
			} catch (SQLException sx) {
				addColumn("C" + col);
				System.err.println(sx);
			}

			try {
				columnTypes.add(sqlTypeToClass(aMetaData.getColumnType(col)));
			} catch (SQLException sx) {
				columnTypes.add(Object.class);
				System.err.println(sx);
			}
		}
	}

	public boolean isEmpty() {
		if (getRowCount() == 0)
			return true;
		return false;
	}

	/**
	 * Maps a java.sql.Types code to the Java class used for it; codes not listed here, such as
	 * NUMERIC or TIME, give Object.
	 */
	public static Class sqlTypeToClass(int aSqlType) {

		Class javaType;
		switch (aSqlType) {
		case Types.BIT:
			javaType = Boolean.class;
			break;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			javaType = Integer.class;
			break;
		case Types.BIGINT:
			javaType = Long.class;
			break;

		case Types.DECIMAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			javaType = Double.class;
			break;
		case Types.VARCHAR:
		case Types.CHAR:
			javaType = String.class;
			break;
		case Types.DATE:
			javaType = Date.class;
			break;
		case Types.TIMESTAMP:
			javaType = Timestamp.class;
			break;
		case Types.BLOB:
			javaType = Blob.class;
			break;
		case Types.LONGVARCHAR:
			javaType = String.class;
			break;
		default:
			javaType = Object.class;
		}
		return javaType;
	}

	public Object getValueAt(int aRow, String aColumnName) {
		return getValueAt(aRow, findColum(aColumnName));
	}

	/**
	 * Reads from the first row; on an empty model the underlying Vector lookup throws.
	 */
	public Object getValueAt(String aColumnName) {
		return getValueAt(0, findColum(aColumnName));
	}

	/**
	 * String.valueOf turns a null cell into the four-letter text "null", so this returns that text
	 * rather than a Java null.
	 */
	public String getStringAtCol(String aColumnName) {
		return String.valueOf(getValueAt(0, findColum(aColumnName))).trim();
	}

	public String getTextStringAtCol(String aColumnName) {
		return String.valueOf(getValueAt(0, findColum(aColumnName)));
	}
	public String getTextStringAtCol(int aRed,String aColumnName) {
		return String.valueOf(getValueAt(aRed, findColum(aColumnName)));
	}

	public String getStringAtCol(int aRed, String aColumnName) {
		return String.valueOf(getValueAt(aRed, findColum(aColumnName))).trim();
	}

	public String getStringAtCol(int aRed, int aColl) {
		return String.valueOf(getValueAt(aRed, aColl)).trim();
	}

	/**
	 * The trimmed cell text is handed to NumberUtil with 0 as the second argument; the long and
	 * double getters below follow the same pattern.
	 */
	public int getIntAtCol(String aColumnName) {
		return NumberUtil.strToIntDef(String.valueOf(getValueAt(0, findColum(aColumnName))).trim(),0);
	}

	public int getIntAtCol(int aRed, String aColumnName) {
		return NumberUtil.strToIntDef(String.valueOf(getValueAt(aRed, findColum(aColumnName))).trim(),0);
	}

	public int getIntAtCol(int aRed, int aColl) {
		return NumberUtil.strToIntDef(String.valueOf(getValueAt(aRed, aColl)).trim(),0);
	}

	public long getLongAtCol(int aRed, String aColumnName) {
		return NumberUtil.strToLongDef(String.valueOf(getValueAt(aRed, findColum(aColumnName))).trim(), 0);
	}

	public long getLongAtCol(String aColumnName) {
		return NumberUtil.strToLongDef(String.valueOf(getValueAt(0, findColum(aColumnName))).trim(), 0);
	}

	public double getDoubleAtCol(String aColumnName) {
		return NumberUtil.strToDoubleDef(String.valueOf(
				getValueAt(0, findColum(aColumnName))).trim(),0);
	}

	public double getDoubleAtCol(int aRed, String aColumnName) {
		return NumberUtil.strToDoubleDef(String.valueOf(
				getValueAt(aRed, findColum(aColumnName))).trim(),0);
	}

	public double getDoubleAtCol(int aRed, int aKolona) {
		return NumberUtil.strToDoubleDef(String.valueOf(
				getValueAt(aRed, aKolona)).trim(),0);
	}

	/**
	 * Date getters format the cell to text with Util and parse that text back into a
	 * java.util.Date, so the result depends on the two Util methods agreeing on a format.
	 */
	public java.util.Date getDateAtCol(String aColumnName) {
		return Util.strToDate(Util.formatDate(getValueAt(0, findColum(aColumnName))).trim());
	}

	public java.util.Date getDateTimeAtCol(String aColumnName) {
		return Util.strToDateTime(Util.formatDateTime(getValueAt(0, findColum(aColumnName))).trim());
	}

	public java.util.Date getDateTimeAtCol(int aRed, String aColumnName) {
		return Util.strToDateTime(Util.formatDateTime(getValueAt(aRed, findColum(aColumnName))).trim());
	}

	public java.util.Date getDateAtCol(int aRed, String aColumnName) {
		return Util.strToDate(Util.formatDate(getValueAt(aRed, findColum(aColumnName)),1).trim());
	}

	public java.util.Date getDateAtCol(int aRed, int aColl) {
		return Util.strToDate(Util.formatDate(getValueAt(aRed, aColl),1).trim());
	}

	public java.util.Date getDateTimeAtCol(int aRed, int aColl) {
		return Util.strToDateTime(Util.formatDateTime(getValueAt(aRed, aColl)).trim());
	}

	/**
	 * Boolean getters compare the trimmed text exactly and case-sensitively: this one with D,
	 * getBooleanAtCol with true, getBoolIntAtCol with 1. Anything else, including a null cell,
	 * gives false.
	 */
	public Boolean getBoolEunAtCol(String aColumnName) {
		return String.valueOf(getValueAt(0, findColum(aColumnName))).trim().equals("D");
	}

	public Boolean getBooleanAtCol(String aColumnName) {
		return String.valueOf(getValueAt(0, findColum(aColumnName))).trim().equals("true");
	}

	public Boolean getBoolIntAtCol(String aColumnName) {
		return String.valueOf(getValueAt(0, findColum(aColumnName))).trim().equals("1");
	}

	public Boolean getBoolEunAtCol(int aRed, String aColumnName) {
		return String.valueOf(getValueAt(aRed, findColum(aColumnName))).trim().equals("D");
	}

	public Boolean getBooleanAtCol(int aRed, String aColumnName) {
		return String.valueOf(getValueAt(aRed, findColum(aColumnName))).trim().equals("true");
	}

	public Boolean getBooleanAtCol(int aRed, int aColl) {
		return String.valueOf(getValueAt(aRed, aColl)).trim().equals("true");
	}

	public void setValueAt(Object aValue, int aRow, String aColumnName) {
		setValueAt(aValue, aRow, findColum(aColumnName));
	}

	/**
	 * Returns the first column whose name equals the argument, ignoring case, or -1 after printing
	 * a message. A -1 passed on to getValueAt or setValueAt is an out-of-range Vector index.
	 */
	public int findColum(String columnName) {
		for (int i = 0; i < getColumnCount(); i++) {
			if (columnName.equalsIgnoreCase(getColumnName(i))) {
				return i;
			}
		}
		SystemOut.println("Ne postoji kolona-" + columnName);
		return -1;
	}

	/**
	 * Prints a question line, then findColum's message as well when the name is missing.
	 */
	public boolean containsColum(String columnName) {
		SystemOut.println("Postoji li kolona - "+columnName+"?");
		if (findColum(columnName) > -1)
			return true;
		return false;
	}

	public Vector<String> getColumnNames()
	{
		Vector<String> columnNames = new Vector<String>();
		for (int i = 0; i < getColumnCount(); i++) {
			columnNames.add(getColumnName(i));
		}
		return columnNames;
	}

	// Column class is taken from the value in the first row
	@Override
	public Class<?> getColumnClass(int c) {
		// The class comes from the first row's value, so a JTable renders each column by that one
		// value's runtime class; an empty model or a null first cell gives Object.
		if (getRowCount() == 0)
			return Object.class;
		return getValueAt(0,c)!=null?getValueAt(0,c).getClass():Object.class;
	}

	// Only the columns listed in changeColumns are editable
	@Override
	public boolean isCellEditable(int row, int col) {
		// The row argument is ignored; a null list means nothing is editable.
		if (changeColumns == null)
			return false;

		boolean ima = false;
		for (int i = 0; i < changeColumns.length; i++) {
			// The Integer entry is unboxed for the comparison with col.
			if (changeColumns[i] == col) {
				ima = true;
				break;
			}
		}
		return ima;
	}

	public boolean haveEditableCells() {
		if (changeColumns == null)
			return false;
		// Only the first entry is checked: {2} counts as editable, {-1, 2} does not.
		if(changeColumns.length>0 && changeColumns[0]>-1)
			return true;
		return false;
	}


	public void setEditableCells(Integer[] aChangeColumns) {
		changeColumns = aChangeColumns;
	}

	public Vector getRow(int aRed) {
		// Returns the model's own row Vector, not a copy, so changes through it alter the table
		// without firing events; the copy constructors wrap it in a new Vector.
		return getDataVector().elementAt(aRed);
	}
	/**
	 * Removes the cell from each row before the header so rows and headers stay the same length,
	 * then fires a structure change so views rebuild their columns.
	 */
	public void removeColumn(int column) {
		Vector rows = dataVector;
		for (Object rowObj : rows) {
			((Vector) rowObj).remove(column);
		}
		columnIdentifiers.remove(column);
		fireTableStructureChanged();
	}

	public void removeColumn(Object columnName) {
		// Uses equals on the identifiers, so unlike findColum the name must match case exactly.
		int index = columnIdentifiers.indexOf(columnName);
		Vector rows = dataVector;
		for (Object rowObj : rows) {
			((Vector) rowObj).remove(index);
		}
		columnIdentifiers.remove(index);
		fireTableStructureChanged();
	}

}
