/*
 * tekst picks the shown text from the value's type and the column settings, and desno right-aligns
 * numbers and the columns listed in doubleKolone. The background follows, in this order, the
 * selection, the per-column colour map or the darker column. crveniRed compares two model columns
 * of the cell's row and paints every cell of a differing row red. View positions are turned into
 * model indexes before any setting is looked up, so moving columns and sorting rows do not shift
 * the settings. The settings are fields read on every paint, so a change shows at the next
 * repaint.
 */
package com.pellevex.basetools.table;

import com.pellevex.basetools.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Default cell renderer of the grids. Decimal numbers are shown with the pattern (default
 * "###,##0.00"), whole numbers as they are, both right-aligned; dates as dd.MM.yyyy and
 * timestamps with the time. A row is painted red when the values of the two comparison columns
 * differ. Optional settings: columns whose values are shown as decimal numbers, columns (by name)
 * whose decimal numbers are shown without decimals, a background colour per column, and one column
 * with a darker background.
 */
public class ColRowRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	public static final String PATTERN = "###,##0.00";
	/**
	 * Replaced by the pattern constructor. Its symbols come from the default locale.
	 */
	private DecimalFormat formatBroja = new DecimalFormat(PATTERN);
	/**
	 * Shows no fraction digits. DecimalFormat rounds half-even by default, so 12.5 shows as "12"
	 * and 13.5 as "14".
	 */
	private DecimalFormat formatCijelogBroja = new DecimalFormat("###0");
	/**
	 * Model column indexes; -1 leaves the red-row check off.
	 */
	private int kolonaZaUporedivanje1 = -1;
	private int kolonaZaUporedivanje2 = -1;
	/** Decimals to which both values are rounded before comparing; -1 compares them unrounded. */
	private int brojDecimala = -1;
	/**
	 * Model column indexes whose values are shown with formatBroja and right-aligned, even when
	 * they are whole numbers or numeric text.
	 */
	private Integer[] doubleKolone = null;
	/**
	 * Column names, matched without regard to case, whose decimal values are shown with
	 * formatCijelogBroja.
	 */
	private String[] doubleToIntKolone = null;
	/**
	 * Background colour per model column index; a selected cell still uses the selection
	 * background.
	 */
	private HashMap<Integer, Color> bojeKolona = null;
	/**
	 * Model column index painted with the darkened table background; -1 matches no column, since
	 * model indexes start at 0.
	 */
	private int tamnijaKolona = -1;

	public ColRowRender() {
		super();
	}

	public ColRowRender(String aPattern) {
		super();
		// A null or empty pattern keeps PATTERN. An invalid pattern makes DecimalFormat throw
		// IllegalArgumentException.
		if (aPattern != null && aPattern.length() > 0) {
			formatBroja = new DecimalFormat(aPattern);
		}
	}

	public ColRowRender(int aKolona1, int aKolona2) {
		this();
		postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2);
	}

	public ColRowRender(int aKolona1, int aKolona2, int aBrojDecimala) {
		this();
		postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2, aBrojDecimala);
	}

	public ColRowRender(int aKolona1, int aKolona2, double aBrojDecimala) {
		this();
		postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2, aBrojDecimala);
	}

	public ColRowRender(Integer[] aDoubleKolone) {
		this();
		doubleKolone = aDoubleKolone;
	}

	public ColRowRender(String[] aDoubleToIntKolone) {
		this();
		doubleToIntKolone = aDoubleToIntKolone;
	}

	public ColRowRender(String aPattern, HashMap<Integer, Color> aBojeKolona) {
		this(aPattern);
		bojeKolona = aBojeKolona;
	}

	public ColRowRender(String aPattern, int aTamnijaKolona) {
		this(aPattern);
		tamnijaKolona = aTamnijaKolona;
	}

	/**
	 * Model column indexes whose values are compared in each row; a row where they differ is red. A
	 * negative index switches the comparison off.
	 */
	public void postaviKoloneZaUporedivanjeZbogCrvenogReda(int aKolona1, int aKolona2) {
		kolonaZaUporedivanje1 = aKolona1;
		kolonaZaUporedivanje2 = aKolona2;
		// Resets the rounding, so decimals set earlier do not carry over to the new columns.
		brojDecimala = -1;
	}

	/**
	 * As above; numbers are rounded to aBrojDecimala decimals before they are compared.
	 */
	public void postaviKoloneZaUporedivanjeZbogCrvenogReda(int aKolona1, int aKolona2, int aBrojDecimala) {
		kolonaZaUporedivanje1 = aKolona1;
		kolonaZaUporedivanje2 = aKolona2;
		brojDecimala = aBrojDecimala;
	}

	public void postaviKoloneZaUporedivanjeZbogCrvenogReda(int aKolona1, int aKolona2, double aBrojDecimala) {
		// The cast cuts toward zero, so 2.9 gives 2 decimals.
		postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2, (int) aBrojDecimala);
	}

	@Override
	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aIsSelected,
			boolean aHasFocus, int aRow, int aColumn) {
		// Runs first for the label's default setup; the text, alignment and colours it sets are
		// overwritten below.
		super.getTableCellRendererComponent(aTable, aValue, aIsSelected, aHasFocus, aRow, aColumn);
		TableModel model = aTable.getModel();
		// The settings and the column name refer to model columns, while aColumn and aRow are view
		// positions.
		int modelKolona = aTable.convertColumnIndexToModel(aColumn);
		// Goes through the table's row sorter, so after sorting or filtering the red check reads
		// the row that is actually shown.
		int modelRed = aTable.convertRowIndexToModel(aRow);

		// The name comes from the model, and that is what doubleToIntKolone is matched against.
		setText(tekst(aValue, model.getColumnName(modelKolona), modelKolona));
		setHorizontalAlignment(desno(aValue, modelKolona) ? JLabel.RIGHT : JLabel.LEFT);

		// Both colours are set on every call, because DefaultTableCellRenderer keeps the last ones
		// it was given for later cells.
		if (aIsSelected) {
			setBackground(aTable.getSelectionBackground());
		} else if (bojeKolona != null && bojeKolona.get(Integer.valueOf(modelKolona)) != null) {
			setBackground(bojeKolona.get(Integer.valueOf(modelKolona)));
		} else if (modelKolona == tamnijaKolona) {
			setBackground(aTable.getBackground().darker());
		} else {
			setBackground(aTable.getBackground());
		}
		// Red also overrides the selection foreground, so a differing row stays red while
		// selected.
		if (crveniRed(model, modelRed)) {
			setForeground(Color.RED);
		} else {
			setForeground(aIsSelected ? aTable.getSelectionForeground() : aTable.getForeground());
		}
		return this;
	}

	/**
	 * Text shown for a value of the given model column.
	 */
	String tekst(Object aValue, String aNazivKolone, int aModelKolona) {
		if (aValue == null) {
			return "";
		}
		if (aValue instanceof Double || aValue instanceof Float || aValue instanceof BigDecimal) {
			// All three types go through doubleValue. With PATTERN and a locale that groups with
			// commas, 1234.5 shows as "1,234.50".
			double broj = ((Number) aValue).doubleValue();
			return doubleToInt(aNazivKolone) ? formatCijelogBroja.format(broj) : formatBroja.format(broj);
		}
		if (aValue instanceof Number) {
			// Whole-number types print through toString unless their column is in doubleKolone;
			// there, 5 shows as "5.00".
			return jeDoubleKolona(aModelKolona) ? formatBroja.format(((Number) aValue).doubleValue()) : aValue.toString();
		}
		// Timestamp is a subclass of java.util.Date, so it has to be tested first or its time
		// would be dropped.
		if (aValue instanceof Timestamp) {
			return Util.formatdt_ddMMyyyy_HHmmss.format(aValue);
		}
		if (aValue instanceof java.util.Date) {
			return Util.formatDate(aValue);
		}
		// Other values in a decimal column, such as the String "12.5", are parsed and formatted;
		// text that does not parse is shown unchanged.
		if (jeDoubleKolona(aModelKolona)) {
			try {
				return formatBroja.format(Double.parseDouble(aValue.toString().trim()));
			} catch (NumberFormatException e) {
				return aValue.toString();
			}
		}
		return aValue.toString();
	}

	private boolean desno(Object aValue, int aModelKolona) {
		return aValue instanceof Number || jeDoubleKolona(aModelKolona);
	}

	private boolean jeDoubleKolona(int aModelKolona) {
		if (doubleKolone != null) {
			for (Integer kolona : doubleKolone) {
				if (kolona != null && kolona.intValue() == aModelKolona) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean doubleToInt(String aNazivKolone) {
		if (doubleToIntKolone != null && aNazivKolone != null) {
			for (String kolona : doubleToIntKolone) {
				if (aNazivKolone.equalsIgnoreCase(kolona)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when both comparison columns exist and their values in the model row differ. Numbers are
	 * compared as numbers (rounded when decimals are set), anything else as text.
	 */
	boolean crveniRed(TableModel aModel, int aModelRed) {
		// Missing settings and out-of-range indexes, including a row the model no longer has, give
		// no red instead of an exception.
		if (kolonaZaUporedivanje1 < 0 || kolonaZaUporedivanje2 < 0
				|| kolonaZaUporedivanje1 >= aModel.getColumnCount() || kolonaZaUporedivanje2 >= aModel.getColumnCount()
				|| aModelRed < 0 || aModelRed >= aModel.getRowCount()) {
			return false;
		}
		Object v1 = aModel.getValueAt(aModelRed, kolonaZaUporedivanje1);
		Object v2 = aModel.getValueAt(aModelRed, kolonaZaUporedivanje2);
		if (v1 == null || v2 == null) {
			// Exactly one null counts as different; two nulls count as equal.
			return v1 != v2;
		}
		try {
			// Both values are parsed from their text, and compareTo ignores scale, so a Double 1.5
			// and the String "1.50" count as equal.
			BigDecimal b1 = new BigDecimal(v1.toString().trim());
			BigDecimal b2 = new BigDecimal(v2.toString().trim());
			if (brojDecimala >= 0) {
				// With 2 decimals, 10.004 and 10.001 both become 10.00 and the row is not red;
				// without rounding they differ.
				b1 = b1.setScale(brojDecimala, RoundingMode.HALF_UP);
				b2 = b2.setScale(brojDecimala, RoundingMode.HALF_UP);
			}
			return b1.compareTo(b2) != 0;
		} catch (NumberFormatException e) {
			// If either value does not read as a number, the two are compared as exact,
			// case-sensitive text.
			return !v1.toString().equals(v2.toString());
		}
	}
}
