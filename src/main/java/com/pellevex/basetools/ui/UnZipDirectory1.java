/*
 * Unpacks every entry of a zip file into a directory, making any missing folders, and reports
 * success as a boolean.
 */
package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file (e.g. the downloaded update.zip) into a directory, keeping the folder
 * structure of its entries and overwriting files that already exist.
 */
public class UnZipDirectory1 {

	/**
	 * Returns true only when every entry was written; a failure is printed and returns false.
	 */
	public static boolean unzipDir(String aZipFile, String aDir) {
		File dir = new File(aDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// One 8 KB buffer is reused for every entry.
		byte[] buf = new byte[8192];
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(aZipFile));
			try {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					File file = new File(dir, entry.getName());
					// An entry whose resolved path falls outside the target directory, such as one
					// named "../x", stops the whole unpack and returns false, and files written
					// before it stay.
					if (!file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath())) {
						throw new IOException("Entry is outside the target directory: " + entry.getName());
					}
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						if (file.getParentFile() != null) {
							// Parent folders are made for file entries too, because a zip need not
							// list directory entries before their files.
							file.getParentFile().mkdirs();
						}
						FileOutputStream out = new FileOutputStream(file);
						try {
							int len;
							// read returns -1 at the end of the current entry, which ends the copy
							// of that file.
							while ((len = zis.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					}
					zis.closeEntry();
				}
			} finally {
				zis.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
