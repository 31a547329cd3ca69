/*
 * Writes and prints plain text. Two factories open a PrintWriter over a new FileOutputStream, in
 * the default or a named encoding. printFile streams an existing file unchanged to the default
 * print service through the javax.print API.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.ui.SystemOut;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Text output: writers for text export files, and printing a text file on the default printer.
 */
public class TextPrinter {

	/**
	 * A writer on the file in the platform's default encoding. An existing file is overwritten.
	 */
	public static PrintWriter createPrintWriter(String aFile) throws FileNotFoundException {
		// The PrintWriter does not flush on println, so the caller must flush or close it or the
		// file may end up short.
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(aFile)));
	}

	/**
	 * A writer on the file in the given encoding, e.g. "UTF-8". An existing file is overwritten.
	 */
	public static PrintWriter createPrintWriter(String aFile, String aEncoding) throws FileNotFoundException, UnsupportedEncodingException {
		// An unknown encoding name throws UnsupportedEncodingException only after FileOutputStream
		// has already created or emptied the file.
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(aFile), aEncoding));
	}

	/**
	 * Sends the text file as it is to the default printer. Without a printer only a message is
	 * written.
	 */
	public static void printFile(String aFile) {
		// lookupDefaultPrintService returns null when there is no default printer; that case is
		// only logged.
		PrintService stampac = PrintServiceLookup.lookupDefaultPrintService();
		if (stampac == null) {
			SystemOut.println("Nema podrazumijevanog štampača za: " + aFile);
			return;
		}
		// try-with-resources closes the input stream as soon as print returns or throws.
		try (FileInputStream ulaz = new FileInputStream(aFile)) {
			DocPrintJob posao = stampac.createPrintJob();
			// AUTOSENSE leaves it to the print service to recognise the data format. The null
			// document attributes and the null request attributes below mean default settings.
			Doc dokument = new SimpleDoc(ulaz, DocFlavor.INPUT_STREAM.AUTOSENSE, null);
			posao.print(dokument, null);
		} catch (Exception e) {
			SystemOut.println(e);
			e.printStackTrace();
		}
	}
}
