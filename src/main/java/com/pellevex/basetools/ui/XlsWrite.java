/*
 * Exports a CursorTableModel to a binary Excel workbook with Apache POI HSSF: row 0 holds the
 * column names and cursor row i goes to sheet row i + 1. The Write variants build a new workbook,
 * while addSheet loads the existing file and appends one sheet. Each then writes the whole
 * workbook to the path and, always or when aShow is set, asks UnosFrame.application to show the
 * file. Cell values pass through the writeToCell overloads, which choose the cell content from the
 * runtime class of the cursor value. Every exception is caught and printed to standard error, so
 * callers get no sign of failure.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Timestamp;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * XlsWrite
 */
public class XlsWrite {

	
	/**
	 * 
	 * @param aCursor
	 */
	public static void Write(CursorTableModel aCursor) {
		// Writes to a fixed path on drive C.
		Write(aCursor, "C:/excel_java.xls");
	}
	
	/**
	 * 
	 * @param aCursor
	 * @param aOutputFile
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile) {
		HSSFCell cell;
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			HSSFRow row = sheet.createRow(0);
			int i = 0, j = 0;

			// Header row: one text cell per column name, in cursor column order.
			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				// Data rows are shifted down by one because row 0 holds the header; a cursor with
				// 3 rows fills sheet rows 1 to 3.
				row = sheet.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);

					writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}
			} // for replicate of arr and table model both

			// The workbook is built in memory and the file is opened only here, so an exception
			// while filling cells leaves any existing file at the path untouched.
			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			File xlsFile1 = new File(outputFile);
			// Removes a literal backslash-dot-backslash segment, turning C:\work\.\out.xls into
			// C:\work\out.xls; String.replace matches plain text, not a pattern.
			File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
			if (xlsFile.exists()) {
				UnosFrame.application.showFile(xlsFile);
			}

			SystemOut.println("File Created ..");

		} catch (Exception e) {
			// Any exception from building, writing or showing ends here and is only printed;
			// nothing is rethrown.
			System.err.println("Pu\u010de!!!! xlCreate() : " + e);
		}
	}

	/**
	 * 
	 * @param aCursor
	 * @param aOutputFile
	 * @param formatDouble
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile, boolean formatDouble) {
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			HSSFCell cell;
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			HSSFRow row = sheet.createRow(0);
			HSSFCellStyle styleDouble = wb.createCellStyle();
			// Built-in two-decimal format: a stored 3.14159 shows as 3.14, while the cell keeps
			// the full value.
			styleDouble.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00"));
			
			int i = 0, j = 0;

			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);
					// With formatDouble set, the styled overload also writes Boolean values as
					// booleans; without it they are written as text.
					if(formatDouble)
					    writeToCell(aCursor.getValueAt(i, j), styleDouble, cell, aCursor, i, j);
					else
						writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}
			} // for replicate of arr and table model both

			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			File xlsFile1 = new File(outputFile);
			File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
			if (xlsFile.exists()) {
				UnosFrame.application.showFile(xlsFile);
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
	 * @param aShow
	 * @param aSheetIndex
	 * @param aSheetName
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile, boolean aShow, int aSheetIndex, String aSheetName) {
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			HSSFCell cell;
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			// Renames the sheet at aSheetIndex; the new workbook holds only the sheet just
			// created, at index 0.
			wb.setSheetName(aSheetIndex, aSheetName);
			
			HSSFRow row = sheet.createRow(0);
			int i = 0, j = 0;

			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);

					writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}
			} // for replicate of arr and table model both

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
	 */
	public static void addSheet(CursorTableModel aCursor, String aOutputFile, boolean aShow, int aSheetIndex, String aSheetName) {
		String outputFile = aOutputFile;
		// define outputfile name
		try {
			HSSFCell cell;
			// Reads the whole existing workbook into memory before the output stream below reopens
			// the same path for writing.
			HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(aOutputFile)));
			// createSheet appends after the existing sheets, so a file with 2 sheets gets the new
			// one at index 2.
			HSSFSheet sheet = wb.createSheet();
			// aSheetIndex chooses which sheet is renamed, so it must equal the new sheet's
			// position for that sheet to get aSheetName.
			wb.setSheetName(aSheetIndex, aSheetName);
			
			HSSFRow row = sheet.createRow(0);
			int i = 0, j = 0;

			for (j = 0; j < aCursor.getColumnCount(); j++) {
				cell = row.createCell(j);

				writeToCell(aCursor.getColumnName(j), cell);
			} // for xcel top head
			for (i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (j = 0; j < aCursor.getColumnCount(); j++) {
					cell = row.createCell(j);

					writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}
			} // for replicate of arr and table model both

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

	/**
	 * String
	 * @param value
	 * @param cell
	 */
	public static void writeToCell(String value, HSSFCell cell) {
		// Header names and String values go in as rich text.
		cell.setCellValue(new HSSFRichTextString(value));
	}
	
	/**
	 * Date
	 */
	public static void writeToCell(java.util.Date value, HSSFCell cell) {
		cell.setCellValue(value);
	}
	
	/**
	 * 
	 * @param value
	 * @param styleDouble
	 * @param cell
	 * @param aCursor
	 * @param aRow
	 * @param aColl
	 */
	
	public static void writeToCell(Object value, HSSFCellStyle styleDouble, HSSFCell cell, CursorTableModel aCursor, int aRow, int aColl) {
		// A null value leaves the created cell blank. The value only picks the branch, and except for
		// Long what is written is read again from the cursor by the matching typed getter.
		if (value != null) {
			// The class test is exact, not instanceof, so a subclass of a listed type falls
			// through to the last branch and is written as text.
			if (value.getClass().equals(Double.class)) {
				// Only Double cells get the two-decimal style; every other type keeps the default
				// style.
				cell.setCellStyle(styleDouble);
				cell.setCellValue(aCursor.getDoubleAtCol(aRow, aColl));
			} else if (value.getClass().equals(String.class)) {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			} else if (value.getClass().equals(Boolean.class)) {
				cell.setCellValue(aCursor.getBooleanAtCol(aRow, aColl));
			} else if (value.getClass().equals(Integer.class)) {
				cell.setCellValue(aCursor.getIntAtCol(aRow, aColl));
			} else if (value.getClass().equals(Long.class)) {
				// Long is read from value itself and widened to double, the only numeric cell
				// type; a value above 2^53 can lose its low digits.
				cell.setCellValue(((Long) value).doubleValue());
			} else if (value.getClass().equals(java.sql.Date.class)) {
				// Dates are stored as text formatted by Util.formatDate, not as numeric Excel
				// dates.
				cell.setCellValue(Util.formatDate(aCursor.getDateAtCol(aRow, aColl)));
			} else if (value.getClass().equals(Timestamp.class)) {
				cell.setCellValue(Util.formatDateTime(aCursor.getDateTimeAtCol(aRow, aColl)));
			} else {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			}
		}
	}
	
	/**
	 * 
	 * @param value
	 * @param cell
	 * @param aCursor
	 * @param aRow
	 * @param aColl
	 */
	public static void writeToCell(Object value, HSSFCell cell, CursorTableModel aCursor, int aRow, int aColl) {
		// Uses the same dispatch as the styled overload, but with no number style, and Boolean
		// values are written as text from getStringAtCol.
		if (value != null) {
			if (value.getClass().equals(Double.class)) {
				cell.setCellValue(aCursor.getDoubleAtCol(aRow, aColl));
			} else if (value.getClass().equals(String.class)) {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			} else if (value.getClass().equals(Boolean.class)) {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			} else if (value.getClass().equals(Integer.class)) {
				cell.setCellValue(aCursor.getIntAtCol(aRow, aColl));
			} else if (value.getClass().equals(Long.class)) {
				cell.setCellValue(((Long) value).doubleValue());
			} else if (value.getClass().equals(java.sql.Date.class)) {
				cell.setCellValue(Util.formatDate(aCursor.getDateAtCol(aRow, aColl)));
			} else if (value.getClass().equals(Timestamp.class)) {
				// Timestamps are stored as text formatted by Util.formatDateTime.
				cell.setCellValue(Util.formatDateTime(aCursor.getDateTimeAtCol(aRow, aColl)));
			} else {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			}
		}
	}

}
