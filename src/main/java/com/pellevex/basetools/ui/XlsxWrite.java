/*
 * Exports a CursorTableModel to an .xlsx workbook with the streaming SXSSF API of Apache POI:
 * column names go in row 0 and cursor row i goes in sheet row i + 1. Three Write variants build a
 * new workbook, and addSheet wraps a workbook loaded from the path and appends a sheet. Each
 * writes the result back to the path, and some ask UnosFrame.application to show it. writeToCell
 * picks the cell content from the runtime class of each value. The callers then give java.sql.Date
 * cells a dd.MM.yyyy style, except the 0001-01-01 value, which writeToCell leaves blank.
 * Exceptions are caught and only printed to standard error.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Write
 */
public class XlsxWrite {
	
	/**
	 * 
	 * @param aCursor
	 */
	public static void Write(CursorTableModel aCursor) {
		// Writes to a fixed path on drive C.
		Write(aCursor, "C:/excel_java.xlsx");
	}
	
	
	/**
	 * 
	 * @param aCursor
	 * @param aOutputFile
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile) {
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			SXSSFCell cell;
			SXSSFWorkbook wb = new SXSSFWorkbook();
			// SXSSF keeps only a window of recent rows in memory and moves older rows to temporary
			// files; this setting gzips those files.
			wb.setCompressTempFiles(true);// temp files will be gzipped
			CreationHelper createHelper = wb.getCreationHelper();
			// Created once per workbook and reused for every date cell.
			CellStyle cellStyleDate = wb.createCellStyle();
			cellStyleDate.setDataFormat(
			    createHelper.createDataFormat().getFormat("dd.MM.yyyy"));
			SXSSFSheet sheet1 = wb.createSheet();
			SXSSFRow row1 = sheet1.createRow(0);

			// za TRIGEMA se izbacuju kolone O i ID
			if(Opcija.ukljuceno(Opcija.TRIGEMA) && aCursor.getColumnName(1).equalsIgnoreCase("O")) {
				aCursor.removeColumn("O");
				aCursor.removeColumn("ID");
			}
			for (int j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row1.createCell(j);
                
				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (int i = 0; i < aCursor.getRowCount(); i++) {
				// Row 0 holds the header, so cursor row i lands in sheet row i + 1.
				row1 = sheet1.createRow(i + 1);
				for (int j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row1.createCell(j);
					Object value = aCursor.getValueAt(i, j);
					writeToCell(value, cell, aCursor, i, j);
					// The style is set after the value. The 0001-01-01 test matches the one in
					// writeToCell, so a blank cell stays unstyled.
					if (value != null && value.getClass().equals(java.sql.Date.class) && !(value.toString().equals("0001-01-01"))) {
						cell.setCellStyle(cellStyleDate);
					}
				}
			} // for replicate of arr and table model both

			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			File xlsFile1 = new File(outputFile);
			// Removes a literal backslash-dot-backslash segment, so C:\work\.\out.xlsx becomes
			// C:\work\out.xlsx.
			File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
			if (xlsFile.exists()) {
				UnosFrame.application.showFile(xlsFile);
			}

			SystemOut.println("File Created ..");

		} catch (Exception e) {
			// Any exception is only printed; the caller is not told the export failed.
			System.err.println("Pu\u010de!!!! xlCreate() : " + e);
		}
	}

	/**
	 * 
	 * @param aCursor
	 * @param aSheetIndex
	 * @param aSheetName
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile, boolean aShow, int aSheetIndex, String aSheetName) {
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			SXSSFCell cell;
			SXSSFWorkbook wb = new SXSSFWorkbook();
			wb.setCompressTempFiles(true);// temp files will be gzipped
			CreationHelper createHelper = wb.getCreationHelper();
			CellStyle cellStyleDate = wb.createCellStyle();
			cellStyleDate.setDataFormat(
			    createHelper.createDataFormat().getFormat("dd.MM.yyyy"));
			SXSSFSheet sheet2 = wb.createSheet();
			// Renames the sheet at aSheetIndex; only the sheet just created exists, at index 0.
			wb.setSheetName(aSheetIndex, aSheetName);
			SXSSFRow row = sheet2.createRow(0);
			
			int i = 0, j = 0;

			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet2.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);
					Object value = aCursor.getValueAt(i, j);
					writeToCell(value, cell, aCursor, i, j);
					if (value != null && value.getClass().equals(java.sql.Date.class) && !(value.toString().equals("0001-01-01"))) {
						cell.setCellStyle(cellStyleDate);
					}
				}
			} // for replicate of arr and table model both

			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			// With aShow false the file is written but not opened.
			if (aShow) {
				File xlsFile1 = new File(outputFile);
				File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
				if (xlsFile.exists()) {
					UnosFrame.application.showFile(xlsFile);
				}
			}

			SystemOut.println("File Created ..");

		} catch (Exception e) {
			System.err.println("Pu\u010de!!!! xlCreate() : " + e);
		}
	}
	
	/**
	 * 
	 * @param aCursor
	 * @param aOutputFile
	 * @param aSheetIndex
	 * @param aSheetName
	 * @return
	 */
	public static String Write(CursorTableModel aCursor, String aOutputFile, int aSheetIndex, String aSheetName) {
		// Writes like the variant above but never shows the file, and it returns the path.
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			SXSSFCell cell;
			SXSSFWorkbook wb = new SXSSFWorkbook();
			wb.setCompressTempFiles(true);// temp files will be gzipped
			CreationHelper createHelper = wb.getCreationHelper();
			CellStyle cellStyleDate = wb.createCellStyle();
			cellStyleDate.setDataFormat(
			    createHelper.createDataFormat().getFormat("dd.MM.yyyy"));
			SXSSFSheet sheet2 = wb.createSheet();
			wb.setSheetName(aSheetIndex, aSheetName);
			SXSSFRow row = sheet2.createRow(0);
			
			int i = 0, j = 0;

			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet2.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);
					Object value = aCursor.getValueAt(i, j);
					writeToCell(value, cell, aCursor, i, j);
					if (value != null && value.getClass().equals(java.sql.Date.class) && !(value.toString().equals("0001-01-01"))) {
						cell.setCellStyle(cellStyleDate);
					}
				}
			} // for replicate of arr and table model both

			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();

			SystemOut.println("File Created ..");

		} catch (Exception e) {
			System.err.println("Pu\u010de!!!! xlCreate() : " + e);
		}
		
		// Returned even after a caught exception, so a returned path does not prove the file was
		// written.
		return outputFile;
	}
	
	/**
	 * 
	 * @param aCursor
	 * @param aOutputFile
	 * @param aShow
	 * @param aSheetIndex
	 * @param aSheetName
	 */
	public static void addSheet(CursorTableModel aCursor, String aOutputFile, boolean aShow, int aSheetIndex, String aSheetName) {
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			SXSSFCell cell;
			// Loads the whole existing file into an XSSFWorkbook and then wraps it, so only the
			// rows of the new sheet are streamed.
			SXSSFWorkbook wb = new SXSSFWorkbook(new XSSFWorkbook(new FileInputStream(new File(aOutputFile))));
			wb.setCompressTempFiles(true);// temp files will be gzipped
			
			// Appended after the existing sheets, so its index equals the old sheet count: 2 for a
			// file with 2 sheets.
			SXSSFSheet sheet = wb.createSheet();
			// aSheetIndex must equal that position for the new sheet to receive aSheetName.
			wb.setSheetName(aSheetIndex, aSheetName);
			
			CreationHelper createHelper = wb.getCreationHelper();
			CellStyle cellStyleDate = wb.createCellStyle();
			cellStyleDate.setDataFormat(
			    createHelper.createDataFormat().getFormat("dd.MM.yyyy"));
			
			SXSSFRow row = sheet.createRow(0);
			int i = 0, j = 0;

			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);
					Object value = aCursor.getValueAt(i, j);
					
					writeToCell(value, cell, aCursor, i, j);
					
					if (value != null && value.getClass().equals(java.sql.Date.class) && !(value.toString().equals("0001-01-01"))) {
						cell.setCellStyle(cellStyleDate);
					}
				}
			} // for replicate of arr and table model both

			// Reopens the same path for writing after the old content has already been loaded
			// above.
			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			if (aShow) {
				File xlsFile1 = new File(outputFile);
				File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
				if (xlsFile.exists()) {
					UnosFrame.application.showFile(xlsFile);
				}
			}

		} catch (Exception e) {
			System.err.println("Pu\u010de!!!! xlCreate() : " + e);
		}
	}// addSheet()
	
	
	/* ----------------pomocne metode ---------------- */

	
	/**
	 * write data to cell for String values
	 * */
	public static void writeToCell(String value, SXSSFCell cell) {
		// Header names go in as rich text.
		cell.setCellValue(new XSSFRichTextString(value));
	}

    /**
     * 
     * @param value
     * @param cell
     * @param aCursor
     * @param aRow
     * @param aColl
     */
	public static void writeToCell(Object value, SXSSFCell cell,
			CursorTableModel aCursor, int aRow, int aColl) {
		// A null value leaves the cell blank. The value only picks the branch, and except for Long
		// the written value is read again through the typed getter.
		if (value != null) {
			// The class test is exact, so a Timestamp does not match the java.sql.Date branch and
			// falls through to text.
			if (value.getClass().equals(Double.class)) {
				cell.setCellValue(aCursor.getDoubleAtCol(aRow, aColl));
			} else if (value.getClass().equals(String.class)) {
				cell.setCellValue(new XSSFRichTextString(aCursor
						.getStringAtCol(aRow, aColl)));
			} else if (value.getClass().equals(Boolean.class)){
			    cell.setCellValue(aCursor.getBooleanAtCol(aRow, aColl));
            } else if (value.getClass().equals(Integer.class)){
                cell.setCellValue(aCursor.getIntAtCol(aRow, aColl));
            } else if (value.getClass().equals(Long.class)){
                // Long is read from value itself and widened to double; a value above 2^53 can
                // lose its low digits.
                cell.setCellValue(((Long) value).doubleValue());
            } else if (value.getClass().equals(java.sql.Date.class)) {
				// prazan datum 0001-01-01 ostaje prazna celija
				if(!value.toString().equals("0001-01-01")) {
					// Stored as a numeric date, which shows in readable form only with the date
					// style the callers set afterwards.
					cell.setCellValue(aCursor.getDateAtCol(aRow, aColl));
				}
			} else {
				// Every other type, Timestamp included, is written as text from getStringAtCol.
				cell.setCellValue(new XSSFRichTextString(aCursor
						.getStringAtCol(aRow, aColl)));
			}
		
		}
	}

}
