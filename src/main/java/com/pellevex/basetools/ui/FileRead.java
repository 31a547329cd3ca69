/*
 * Reads text files in several ways: the whole file as one string (optionally in a named charset),
 * lines split on a delimiter into a CursorTableModel, fixed-position fields cut by index ranges,
 * or a single line. The two delimiter readers share the static cursor field, and each call
 * replaces it, either with a new one-column model or with the model passed in. The shorter
 * readFile overloads that take a model all delegate to the five-argument one, which holds the full
 * parsing. Most I/O failures are caught and printed, so callers get an empty or partial result;
 * readFileIndeks lets I/O errors other than a missing file reach the caller.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class FileRead {

	/**
	 * Holds the model last built by readFile(path, delimiter) or last filled by the five-argument
	 * readFile; each such call replaces it.
	 */
	static CursorTableModel cursor = null;

	/**
	 * Joins the lines read while the reader reports ready, each followed by "\n", so a last line
	 * without a newline still gets one; returns "" if the file cannot be opened.
	 */
	public static String readFile(String aFilePath) {
		File file = new File(aFilePath);
		String fileString = "";
		FileReader fr;
		BufferedReader br = null;

		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			while (br.ready()) {
				fileString += br.readLine() + "\n";
			}
			fr.close();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileString;

	}

	/**
	 * Same as readFile(path) but decodes with the named charset; an unknown name raises
	 * UnsupportedEncodingException, which is an IOException, so the result is "".
	 */
	public static String readFileEncoding(String aFilePath, String aEncoding) {
		String fileString = "";
		InputStreamReader fr;
		BufferedReader br = null;

		try {
			fr = new InputStreamReader(new FileInputStream(aFilePath), aEncoding);
			br = new BufferedReader(fr);
			while (br.ready()) {
				fileString += br.readLine() + "\n";
			}
			fr.close();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileString;

	}

	/**
	 * Builds a fresh one-column model (column "Podatak") and adds every field as its own row, so
	 * "a;b" with ";" gives two rows, a and b; an empty line adds no rows.
	 */
	public static CursorTableModel readFile(String aFilePath, String aDelimiter) {
		File file = new File(aFilePath);
		String fileString = "";
		FileReader fr;
		BufferedReader br = null;
		Vector<String> kolone = new Vector<String>();
		kolone.add("Podatak");
		cursor = new CursorTableModel(kolone);
		Vector<Object> red = new Vector<Object>();

		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			while (br.ready()) {
				fileString = br.readLine();
				String znak;
				String value = "";
				String textvalue = "";

				// Walks the line one character at a time; at the last index substring(i) is that
				// same single character.
				for (int i = 0; i < fileString.length(); i++) {
					znak = (i == fileString.length() - 1) ? fileString.substring(i) : fileString.substring(i, i + 1);

					// Only a space delimiter enables quoting: textvalue holds a quote while inside
					// a quoted span, so spaces there stay in the field, and the quote characters
					// themselves are dropped.
					if (aDelimiter.equals(" ")) {
						if (textvalue.equals("\"") && znak.equals("\"")) {
							textvalue = "";
						} else if (textvalue.equals("") && znak.equals("\"")) {
							textvalue = znak;
						}
					}

					// A field ends at a delimiter or at the line's last character, which is
					// appended first unless it is a quote or the delimiter.
					if (znak.equals(aDelimiter) || i == fileString.length() - 1) {
						if (aDelimiter.equals(" ") && textvalue.equals("\"")) {
							if (!(aDelimiter.equals(" ") && znak.equals("\""))) {
								value += znak;
							}
						} else {
							if (i == fileString.length() - 1 && !znak.equals("\"") && !znak.equals(aDelimiter)) {
								value += znak;
							}
							red.add(value);
							value = "";
							cursor.addRow(red);
							red = new Vector<Object>();
							// A trailing delimiter means an empty final field: "a;" gives rows a
							// and "".
							if (i == fileString.length() - 1 && znak.equals(aDelimiter)) {
								red.add("");
								cursor.addRow(red);
								red = new Vector<Object>();
							}
						}
					} else {
						if (!(aDelimiter.equals(" ") && znak.equals("\""))) {
							value += znak;
						}
					}
				}
			}
			fr.close();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cursor;

	}

	public static String readFile(CursorTableModel aCusorPuni, String aFilePath,

			String aDelimiter) {

		return readFile(aCusorPuni, aFilePath, aDelimiter, 0);
	}

	public static String readFile(CursorTableModel aCusorPuni, String aFilePath, String aDelimiter, String aEncoding) {

		return readFile(aCusorPuni, aFilePath, aDelimiter, 0, aEncoding);
	}

	/**
	 * redOd is compared to a 1-based line count, so 0 and 1 both keep every line and 3 skips the
	 * first two.
	 */
	public static String readFile(CursorTableModel aCusorPuni, String aFilePath, String aDelimiter, int redOd) {

		return readFile(aCusorPuni, aFilePath, aDelimiter, redOd, null);
	}

	/**
	 * Adds each kept line's fields as one row of aCusorPuni, splitting as readFile(path,
	 * delimiter) does; a null aEncoding uses the platform default charset, and the return value is
	 * the last line read, or "" if none.
	 */
	public static String readFile(CursorTableModel aCusorPuni, String aFilePath, String aDelimiter, int redOd,
			String aEncoding) {
		String fileString = "";
		int trenutniRed = 0;
		InputStreamReader fr;
		BufferedReader br = null;
		cursor = aCusorPuni;
		Vector<Object> red = new Vector<Object>();

		try {
			fr = aEncoding != null ? new InputStreamReader(new FileInputStream(aFilePath), aEncoding)
					: new InputStreamReader(new FileInputStream(aFilePath));
			br = new BufferedReader(fr);
			while (br.ready()) {

				fileString = br.readLine();

				trenutniRed++;
				String znak;
				String value = "";
				String textvalue = "";

				// Example: with ";" the line "x;y;" gives row [x, y, ""]; with " " the line a "b
				// c" d gives [a, b c, d], since the space inside quotes is kept and both quotes
				// are dropped.
				if (trenutniRed >= redOd) {
					for (int i = 0; i < fileString.length(); i++) {
						znak = (i == fileString.length() - 1) ? fileString.substring(i) : fileString.substring(i, i + 1);

						if (aDelimiter.equals(" ")) {
							if (textvalue.equals("\"") && znak.equals("\"")) {
								textvalue = "";
							} else if (textvalue.equals("") && znak.equals("\"")) {
								textvalue = znak;
							}
						}

						if (znak.equals(aDelimiter) || i == fileString.length() - 1) {
							if (aDelimiter.equals(" ") && textvalue.equals("\"")) {
								if (!(aDelimiter.equals(" ") && znak.equals("\""))) {
									value += znak;
								}
							} else {
								if (i == fileString.length() - 1 && !znak.equals("\"") && !znak.equals(aDelimiter)) {
									value += znak;
								}
								red.add(value);
								value = "";
								if (i == fileString.length() - 1 && znak.equals(aDelimiter)) {
									red.add("");
								}
							}
						} else {
							if (!(aDelimiter.equals(" ") && znak.equals("\""))) {
								value += znak;
							}
						}
					}
					// One row per kept line, so an empty line adds an empty row.
					cursor.addRow(red);
					red = new Vector<Object>();
				}
			}
			fr.close();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileString;
	}

	/**
	 * Reads the file twice, first to count lines, then to cut fields from each line by position
	 * into a new 200-slot String array that becomes a row of aKursor.
	 */
	public static CursorTableModel readFileIndeks(String aLokacija, CursorTableModel aKursor, int[] pomIndeksP,
			int[] pomIndeksK) throws Exception {
		File file = new File(aLokacija);
		String redString = "";
		FileReader fr;
		BufferedReader br = null;
		String red1[] = new String[200];

		try {
			SystemOut.println("****FILE****  " + file);
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			int broj_redova = 0;

			while (br.ready()) {
				redString = br.readLine();
				SystemOut.println("****redString****  " + redString);
				broj_redova++;
			}

			SystemOut.println("****BROJ REDOVA U FAJLUUUUU****  " + broj_redova);
			fr.close();
			br.close();

			// Ponovo otvaranje fajla
			fr = new FileReader(file);
			br = new BufferedReader(fr);

			// Runs broj_redova - 1 times, so with 5 lines only the first 4 are sliced.
			for (int i = 1; i < broj_redova; i++) {
				redString = br.readLine();
				// Poziv metode koja uzima potrebne slogove iz tekuceg reda i stavlja u niz
				SystemOut.println("PRIJE POZIVA VRATI SLOGOVEEEEEEEEEEEEEEE******");
				red1 = vratiSlogove(red1, redString, pomIndeksP, pomIndeksK);
				SystemOut.println("POSLE POZIVA VRATI SLOGOVEWWWWWWWWWWWWW******");
				aKursor.addRow(red1);
				SystemOut.println("DODAO SLOGOVE U KURSORRRRRRRRRRRRRRRRRR******");
				// A new array per line keeps later lines from being written into the array just
				// passed to addRow.
				red1 = new String[200];

				SystemOut.println("****redString****  " + redString);
			}

			fr.close();
			br.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		SystemOut.println("**********KRAJ METODE 'readFileIndeks' *********");
		SystemOut.println("****KURSOR JE PRAZAN????******" + aKursor.isEmpty());
		SystemOut.println("****KURSOR IMA REDOVA******" + aKursor.getRowCount());
		return aKursor;
	}

	/**
	 * Metoda koja u niz potrebnih slogova dodaje slogove trenutnog reda na date
	 * indekse koji se dobijaju kao parametar
	 * 
	 * @param aNizSlogova - niz stringova gdje se dodaju potrebni slogovi
	 * @param aRedString  - string trenutnog reda iz fajla prosljedjen metodi
	 *                    'readFileIndeks'.
	 * @param aIndeksP    - niz pocetnih indeksa za slogove
	 * @param aIndeksK    - niz krajnjih indeksa za slogove
	 * @return niz potrebnih slogova iz trenutnog reda u stringu.
	 */
	public static String[] vratiSlogove(String aNizSlogova[], String aRedString, int aIndeksP[], int aIndeksK[]) {
		// Uzimam potrebne slogove prema datim indeksima i stavljam ih u niz slogova
		for (int i = 0; i < aIndeksP.length; i++) {
			// Each pair is substring(begin, end) with end exclusive: begins {0,5} and ends {5,8}
			// on "ABCDE123" give "ABCDE" and "123", and other slots stay null; aIndeksK must be at
			// least as long as aIndeksP.
			aNizSlogova[i] = aRedString.substring(aIndeksP[i], aIndeksK[i]);
			SystemOut.println("****niz(" + i + ")= " + aNizSlogova[i]);
		}

		return aNizSlogova;
	}

	/**
	 * Returns the first line, null for an empty file, or "" if the file cannot be read.
	 */
	public static String readLine(String aFilePath) {
		File file = new File(aFilePath);
		BufferedReader br = null;
		String line = "";

		try {
			br = new BufferedReader(new FileReader(file));
			line = br.readLine();
			SystemOut.println("********" + line);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;

	}

	/**
	 * Reads aRed lines and returns the last one: 3 gives the third line, 0 gives "", and reading
	 * past the end gives null.
	 */
	public static String readLine(String aFilePath, int aRed) {
		File file = new File(aFilePath);
		BufferedReader br = null;
		String line = "";

		try {
			br = new BufferedReader(new FileReader(file));
			for (int i = 0; i < aRed; i++) {
				line = br.readLine();
			}
			SystemOut.println("********" + line);
			br.close();
			return line;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;

	}

	/**
	 * Like readLine(path) but decodes with the named charset.
	 */
	public static String readLine(String aFilePath, String aEncoding) {
		File file = new File(aFilePath);
		BufferedReader br = null;
		String line = "";

		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), aEncoding));
			line = br.readLine();
			SystemOut.println("********" + line);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;
	}
}
