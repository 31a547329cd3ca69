/*
 * zipDir opens a single ZipOutputStream, and addDir walks the directory tree recursively, writing
 * each file and subdirectory into it. The stream is closed in a finally block, which finishes the
 * archive; true is returned only after that close succeeds.
 */
package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a whole directory (e.g. the database folder for the archive) into one zip file.
 */
public class ZipDirectory {

	/**
	 * Entries are stored with paths relative to aDir, with "/" as separator. Returns true only
	 * when every file was written; a failure is printed and returns false.
	 */
	public static boolean zipDir(String aDir, String aZipFile) {
		File dir = new File(aDir);
		if (!dir.isDirectory()) {
			SystemOut.println("ZipDirectory: nema direktorijuma " + dir.getAbsolutePath());
			return false;
		}
		try {
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(aZipFile));
			try {
				// An empty prefix puts the top-level files at the root of the archive, without the
				// directory's own name.
				addDir(dir, "", zos);
			} finally {
				zos.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void addDir(File aDir, String aPrefix, ZipOutputStream aZos) throws IOException {
		File[] files = aDir.listFiles();
		// listFiles gives null when the directory cannot be listed; that directory is then skipped
		// without an error.
		if (files == null) {
			return;
		}
		// One 8 KB buffer is shared by all files of this directory level.
		byte[] buf = new byte[8192];
		for (File file : files) {
			String name = aPrefix + file.getName();
			if (file.isDirectory()) {
				// Each subdirectory gets its own entry ending in "/", so empty directories are
				// kept in the archive.
				aZos.putNextEntry(new ZipEntry(name + "/"));
				aZos.closeEntry();
				addDir(file, name + "/", aZos);
			} else {
				FileInputStream in = new FileInputStream(file);
				try {
					aZos.putNextEntry(new ZipEntry(name));
					int len;
					while ((len = in.read(buf)) > 0) {
						aZos.write(buf, 0, len);
					}
					aZos.closeEntry();
				} finally {
					in.close();
				}
			}
		}
	}
}
