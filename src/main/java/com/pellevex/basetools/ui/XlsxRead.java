/*
 * Opens the workbook read-only through POI, walks the requested rows and columns of one sheet, and
 * turns each cell into text with tekstCelije. Every row that has some non-blank text is appended
 * to the caller's model. Each appended Vector holds exactly aZadnjaKolona - aPrvaKolona strings,
 * so the model's columns must already match that count. The workbook is closed however reading
 * stops.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads one sheet of an Excel file into the rows of a CursorTableModel whose columns the caller
 * has already defined. Every cell is read as text: a numeric cell gives Java's text of the double
 * (123 gives "123.0"), a formula cell its cached result, an empty cell "".
 */
public class XlsxRead {

	/**
	 * Rows that are missing or have every read cell empty are skipped. A read error is printed
	 * and leaves the rows read so far.
	 *
	 * @param aFile       the .xlsx (or .xls) file
	 * @param aCursor     the model the rows are appended to
	 * @param aSheet      index of the sheet, 0 for the first
	 * @param aPrviRed    first row read, 0-based (1 skips a header row)
	 * @param aZadnjiRed  last row read, 0-based; -1 reads to the last row of the sheet
	 * @param aPrvaKolona first column read, 0-based
	 * @param aZadnjaKolona column where reading stops (not read), so 0 and 15 read columns A to O
	 *                    into the 15 columns of the model
	 */
	public XlsxRead(String aFile, CursorTableModel aCursor, int aSheet, int aPrviRed, int aZadnjiRed, int aPrvaKolona, int aZadnjaKolona) {
		try {
			// The null password and the true flag open the file read-only, so closing the workbook
			// never writes it back.
			Workbook wb = WorkbookFactory.create(new File(aFile), null, true);
			try {
				Sheet sheet = wb.getSheetAt(aSheet);
				// A negative last row means the sheet's last row index, which is read inclusively.
				// For example, a sheet filled down to row 250 gives 249, so rows aPrviRed to 249
				// are read.
				int zadnjiRed = aZadnjiRed < 0 ? sheet.getLastRowNum() : aZadnjiRed;
				for (int i = aPrviRed; i <= zadnjiRed; i++) {
					Row row = sheet.getRow(i);
					if (row == null) {
						continue;
					}
					Vector<Object> red = new Vector<Object>();
					// A row counts as empty only when every cell trims to nothing, so a row of
					// spaces is skipped too. When aZadnjaKolona is not above aPrvaKolona the
					// vector stays empty and no row is ever added.
					boolean prazan = true;
					for (int j = aPrvaKolona; j < aZadnjaKolona; j++) {
						String vrijednost = tekstCelije(row.getCell(j));
						if (vrijednost.trim().length() > 0) {
							prazan = false;
						}
						red.add(vrijednost);
					}
					if (!prazan) {
						aCursor.addRow(red);
					}
				}
			} finally {
				wb.close();
			}
		} catch (Exception e) {
			// Any failure ends up here, including a sheet index out of range or an unreadable
			// file; rows appended before it stay in the model.
			SystemOut.println("XlsxRead: " + aFile + " " + e.getMessage());
			e.printStackTrace();
		}
	}

	private static String tekstCelije(Cell aCell) {
		if (aCell == null) {
			return "";
		}
		CellType tip = aCell.getCellType();
		// For a formula the cached result type is used, so nothing is recalculated and the value
		// is the one last saved with the file.
		if (tip == CellType.FORMULA) {
			tip = aCell.getCachedFormulaResultType();
		}
		switch (tip) {
		case NUMERIC:
			return String.valueOf(aCell.getNumericCellValue());
		case STRING:
			return aCell.getStringCellValue();
		case BOOLEAN:
			// Boolean cells give "true" or "false".
			return String.valueOf(aCell.getBooleanCellValue());
		// Error cells, blank cells and any type not listed above become "".
		default:
			return "";
		}
	}
}
