/*
 * Text model for a Swing field that accepts only a time of day. Each insert or removal is first
 * applied to a copy of the current text. PlainDocument gets the change only when the whole copy
 * matches the pattern built once in the constructor; otherwise a BadLocationException is thrown
 * and the stored text stays as it was. The static insertDocument uses no document state: it
 * compares characters of its arguments, then either closes a frame or opens a dialog.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.table.CheckBoxEditor;
import com.pellevex.basetools.ui.IzorDialog;
import com.pellevex.basetools.ui.NomenFrame;
import com.pellevex.basetools.ui.SystemOut;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TimeDocument extends PlainDocument {
		
	private static final long serialVersionUID = 1L;
	
	/**
	 * The pattern is anchored with \A and \z, so a candidate must be a time in full, not merely
	 * contain one.
	 */
	private Pattern pattern;
	public static int addDays = 0;	
	// -----------------------------------------------------------------------------------------------------------------------------
	public TimeDocument() {
		
		preparePattern();
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	public String dateAsString() throws BadLocationException {
		
		return getText(0, getLength());
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	protected void preparePattern() {
		String rx;
			
		rx = "";
		// optional separator, optionally followed by minutes
		rx += "([\\.:]|([\\.:]([0-5]?\\d)))?";
		// hours 0-23
		rx = "(([01]?\\d)|(2[0-3]))" + rx;
		rx = "\\A" + rx + "\\z";
		SystemOut.println("\n REGEX = " + rx);
		
		pattern = Pattern.compile(rx);
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	@Override
	public void insertString(int aOffset, String aString, AttributeSet aAttributes) throws BadLocationException {
		
		// An insert that is null, empty or only whitespace is dropped without an error, because
		// nullIfEmpty trims.
		if (TextUtil.nullIfEmpty(aString) == null) {
			return;
		}
		
		int length;
		StringBuffer buffer;
		String newValue;
		
		SystemOut.println("INPUT=" + aString);
		
		length = getLength();
		// On an empty document, the inserted string alone is the candidate.
		newValue = (length <= 0) ? aString : "";
		
		if (length > 0) {
			buffer = new StringBuffer(getText(0, length));
			buffer.insert(aOffset, aString);
			newValue = buffer.toString();
		}
		
		Matcher matcher = pattern.matcher(newValue);
		if (matcher.matches() == false) {
			// Throwing before super.insertString rejects the keystroke and leaves the stored text
			// unchanged.
			throw new BadLocationException("NO-NO!", aOffset);
		}

		super.insertString(aOffset, aString, aAttributes);
		SystemOut.println("-> DATE=" + dateAsString());
	}

	// -----------------------------------------------------------------------------------------------------------------------------
	@Override
	public void remove(int aOffset, int aLength) throws BadLocationException {
		int length;
		StringBuffer buffer;
		String newValue;

		newValue = "";
		length = getLength();
		// The candidate built from the buffer is checked against the same pattern, so a removal
		// whose candidate fails to match is refused.
		if (length > 0) {
			buffer = new StringBuffer(getText(0, length));
			buffer.delete(aOffset, (aOffset + aLength) - 1);
			newValue = buffer.toString();
		}
		
		Matcher matcher = pattern.matcher(newValue);
		if (matcher.matches() == false) {
			throw new BadLocationException("NO-NO!", aOffset);
		}

		super.remove(aOffset, aLength);
		SystemOut.println("-> TIME=" + dateAsString());
	}
	
	// ---------------------------------------------------------------------------
	public static void insertDocument(int aSifrap,
            String naziv,
            String aSifra,
            String pdv,
            String broj,
            int rbr,
            int verzija_br,
            boolean potvrda){
	
	//pregled validacije sifre	
	if(NomenFrame.izabraniNaziv(naziv, 1, 0) != NomenFrame.izabraniNaziv(aSifra, 0, -verzija_br))potvrda = potvrda && false;
	
	// Each check sets potvrda to false when characters differ, so one failure is enough. aSifra
	// needs at least nine characters, broj four and pdv three, or substring throws
	// StringIndexOutOfBoundsException.
	if(!broj.substring(0, 1).equalsIgnoreCase(aSifra.substring(2, 3)))potvrda = potvrda && false;
	
	if(!pdv.substring(2, 3).equalsIgnoreCase(
			NomenFrame.izabraniNaziv(aSifra,3,-(18+rbr+verzija_br))+""))potvrda = potvrda && false;
			
	if(!broj.substring(1, 2).equalsIgnoreCase(aSifra.substring(6, 7)))potvrda = potvrda && false;
	
	if(!broj.substring(3, 4).equalsIgnoreCase(aSifra.substring(8, 9)))potvrda = potvrda && false;
	
	// On failure, the frame for aSifrap is closed unless CheckBoxEditor.shouldSelectCell returns
	// true for it. The method then returns without reaching the dialog.
	if(!potvrda){
	if(!CheckBoxEditor.shouldSelectCell(aSifrap))	NomenFrame.closeFrame(aSifrap);
	return;
	}
	// This line is reached only when potvrda is still true after every check.
	IzorDialog.izabranaOpcija(aSifrap, naziv, aSifra,pdv,broj, rbr, verzija_br, potvrda);
	
}
	//---------------------------------------------------------------------------
}
