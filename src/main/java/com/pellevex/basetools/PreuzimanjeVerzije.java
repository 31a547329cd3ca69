/*
 * Brings the installed program up to date at startup, then shows a notice if local files were
 * replaced. First, obsolete library jars may be handed to a helper jar, and the process exits.
 * Next, the source folder comes from a batch file or from JSet.properties. That file can also
 * switch on a batch FTP download, which always ends the method. Otherwise, either a version number
 * read over HTTP is compared with the local one and an update archive is unpacked, or module jars
 * are copied from the source folder. The static fields putanja and proslo carry the source folder
 * and the "something changed" flag between preuzmi and the copy helpers.
 */
package com.pellevex.basetools;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.prenos.HttpClientConn;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.PreuzimanjeVerzijeDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.NumberUtil;
import com.sun.xml.internal.fastinfoset.util.StringArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.PropertyResourceBundle;

import javax.swing.JOptionPane;

public class PreuzimanjeVerzije {

	/**
	 * Set to true only by kopiraj and kopirajFile when they overwrite a local file; preuzmi resets
	 * it before any copying and reads it afterwards.
	 */
	public static boolean proslo = false;
	/**
	 * Source folder for the local copy branch; kopiraj and kopirajFile build their source paths
	 * from it, so it must be set before they run.
	 */
	public static String putanja = "";
	
	public static void preuzmi() {
        // Runs before anything else because it can end the process with System.exit when old jars
        // are found, so nothing below executes in that run.
        brisiStariLib();
		proslo = false;
		File fileBAT = new File("c:/windows/javaver.bat");
		// c:/windows/javaver.bat sadrzi putanju do nove verzije
		if(fileBAT.exists()) {
			// A javaver key in JSet.properties, read later, overrides the value taken here.
			putanja = FileRead.readLine("c:/windows/javaver.bat"); 
		}
        
		File filePropertiesJSet = new File("./JSet.properties");
		if(filePropertiesJSet.exists()) {
			try {
				// The stream opened here is never closed; any read or parse error is caught below,
				// and the method carries on with PomSet.properties.
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				//showConsole
				if (rb.containsKey("showConsole")) {
					String replikacija = rb.getString("showConsole");
					// Only "D", in any case, turns the option on; any other value turns it off.
					Opcije.showConsole = replikacija.equalsIgnoreCase("D");
					SystemOut.println("*Opcije.showConsole---"+Opcije.showConsole);
					SystemOut.println("****provjeraRezolucije*********w="+Procedure.w);
					SystemOut.println("****provjeraRezolucije*********h="+Procedure.h);
					// The cast makes this a double division, so a zero height prints Infinity or
					// NaN instead of throwing.
					SystemOut.println("****provjeraRezolucije*********w/h="+((double)Procedure.w/Procedure.h));
				}
				//specijalniEfekti
				if (rb.containsKey("specijalniEfekti")) {
					String specijalniEfekti = rb.getString("specijalniEfekti");
					Opcije.specijalniEfekti = specijalniEfekti.equalsIgnoreCase("D");
				}
				//javaver
				if (rb.containsKey("javaver")) {
					putanja = rb.getString("javaver");
					SystemOut.println("*javaver---"+putanja);
				}
				//javaverftp
				if (rb.containsKey("javaverftp")) {
					String javaverftp = rb.getString("javaverftp");
					if(javaverftp.equalsIgnoreCase("D")) {
						// preuzmi iz ftp
						if(Ping.request("update-server.example")) {
							String server = "update-server.example";
							String username = "FTP_USERNAME";
							String password = "FTP_PASSWORD";
							String lprijem = "/JavaISJar/";						
									
							SystemOut.println("Done.");
							
							// The second array pairs each remote path with its local target,
							// listed in that order, ending with the lib folder; the true flag and
							// the text are passed as given to ConnFtp.
							ConnFtp ftp_con = new ConnFtp(new String[]{
									"-b",// -b batch
									server,
									username,
									password
							},
							new String[]{
								lprijem+"osnova.jar","./osnova.jar",
								lprijem+"blagajna.jar","./blagajna.jar",
								lprijem+"depozit.jar","./depozit.jar",
								lprijem+"dokumenti.jar","./dokumenti.jar",
								lprijem+"fakturisanje.jar","./fakturisanje.jar",
								lprijem+"finansije.jar","./finansije.jar",
								lprijem+"groblje.jar","./groblje.jar",
								lprijem+"kadrovi.jar","./kadrovi.jar",
								lprijem+"kamate.jar","./kamate.jar",
								lprijem+"kasete.jar","./kasete.jar",
								lprijem+"komunal.jar","./komunal.jar",							
								lprijem+"kufkif.jar","./kufkif.jar",
								lprijem+"kurs.jar","./kurs.jar",
								lprijem+"ld.jar","./ld.jar",
								lprijem+"multilevel.jar","./multilevel.jar",
								lprijem+"ortopedija.jar","./ortopedija.jar",
								lprijem+"os.jar","./os.jar",
								lprijem+"plan.jar","./plan.jar",
								lprijem+"posao.jar","./posao.jar",
								lprijem+"prenos.jar","./prenos.jar",
								lprijem+"promet.jar","./promet.jar",
								lprijem+"pumpa.jar","./pumpa.jar",							
								lprijem+"raspored.jar","./raspored.jar",
								lprijem+"recepcija.jar","./recepcija.jar",
								lprijem+"recepti.jar","./recepti.jar",
								lprijem+"robno.jar","./robno.jar",
								lprijem+"virmani.jar","./virmani.jar",
								lprijem+"voda.jar","./voda.jar",
								lprijem+"vozila.jar","./vozila.jar",
								lprijem+"deratizacija.jar","./deratizacija.jar",
								lprijem+"zavod.jar","./zavod.jar",
								lprijem+"bolnica.jar","./bolnica.jar",
								lprijem+"lib/","./lib/" 
							},
							true,
							"Preuzimanje verzije...");
							
							// Both outcomes return, so after an FTP attempt the version-number
							// check, the local copy and the final notice never run.
							if (!ftp_con.error) {
								return;
							}
							return;
							
						}else {
							// nema pristupa na host
							SystemOut.println("Nema pristupa na host za preuzimanje verzije!");
							// Also returns when the host cannot be reached, so the FTP switch
							// alone decides that no other update path is tried.
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		File filePropertiesPomSet = new File("./PomSet.properties");
		if(filePropertiesPomSet.exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				//specijalniEfekti
				if (rb.containsKey("specijalniEfekti")) {
					String specijalniEfekti = rb.getString("specijalniEfekti");
					// Applies the same D rule as in JSet.properties; this file is read second, so
					// its value wins when both files have the key.
					Opcije.specijalniEfekti = specijalniEfekti.equalsIgnoreCase("D");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (Opcije.automatskoPreuzimanjeVerzijeURL.length()>0) {
			// Keeps only the host part for the ping: the scheme prefix is removed and everything
			// from the first slash is cut, so "a/b" becomes "a".
			String adresa = Opcije.automatskoPreuzimanjeVerzijeURL.replace("http://", "").replace("https://", "");
			if(adresa.contains("/")) {
				adresa = adresa.substring(0, adresa.indexOf("/"));
			}
			if(Ping.request(adresa, 1)) {
				String ver = HttpClientConn.getString(Opcije.automatskoPreuzimanjeVerzijeURL+"/version.html");
				if(ver!=null) {
					// Removes the version tags from the response and parses what is left, for
					// example "[version] 123 [/version]" gives 123; text that will not parse
					// becomes 0, so it never counts as newer.
					int broj1 = NumberUtil.strToIntDef(ver.replace("[version]", "").replace("[/version]", "").trim(), 0);
					// Drops every " - " from the local version text before parsing, so "12 - 0"
					// becomes 120; the download happens only when the remote number is strictly
					// larger.
					int broj2 = NumberUtil.strToIntDef(Opcije.verzija_datum.replace(" - ", ""), 0);
					if(broj1>broj2) {
						PreuzimanjeVerzijeDialog id = new PreuzimanjeVerzijeDialog(null);
						// Only a true result leads to unpacking; a false result ends the whole
						// program on the line below.
						if(id.execute()) {
							File fileUpdate = new File("update.zip");
							File fileUpdateDir = new File("update");
							File fileAppDir = new File("./");
							if(fileUpdate.exists()) {
								if(!fileUpdateDir.exists()) {
									fileUpdateDir.mkdir();
								}
								
								// The archive is unpacked into the update folder, copied over the
								// application folder, then the archive and the folder are removed;
								// if unpacking fails, nothing is copied or deleted.
								if(UnZipDirectory1.unzipDir(fileUpdate.getAbsolutePath(), fileUpdateDir.getAbsolutePath())) {
									// copy files
									CopyFile.copyDir(fileUpdateDir.getAbsolutePath(), fileAppDir.getAbsolutePath());
									// delete update.zip
									fileUpdate.delete();
									// delete all files from update folder
									remove(fileUpdateDir);
									// delete update folder
									fileUpdateDir.delete();
									System.gc();
									// Returns normally when the launcher exe is missing, and then
									// preuzmi finishes without a restart.
									restart();
								}
							}
						}else {
							System.exit(0);
						}
					}
				}
			}
		}else if (putanja.length()>0) {
			// Each call compares one module jar with its copy in putanja and may set proslo; these
			// are the same module names as the FTP list.
			kopiraj("osnova");
			kopiraj("blagajna");
			kopiraj("depozit");
			kopiraj("dokumenti");
			kopiraj("fakturisanje");
			kopiraj("finansije");
			kopiraj("groblje");
			kopiraj("kadrovi");
			kopiraj("kamate");
			kopiraj("kasete");
			kopiraj("komunal");
			kopiraj("kufkif");
			kopiraj("kurs");
			kopiraj("ld");
			kopiraj("multilevel");
			kopiraj("ortopedija");
			kopiraj("os");
			kopiraj("plan");
			kopiraj("posao");
			kopiraj("prenos");
			kopiraj("promet");
			kopiraj("pumpa");
			kopiraj("raspored");
			kopiraj("recepcija");
			kopiraj("recepti");
			kopiraj("robno");
			kopiraj("virmani");
			kopiraj("voda");
			kopiraj("vozila");
			kopiraj("deratizacija");
			kopiraj("zavod");
			kopiraj("bolnica");
			SystemOut.println("----proslo----"+proslo);
			if (proslo) {
				// The lib folder is copied only when at least one module jar changed; a changed
				// chromedriver alone does not trigger it, because it is checked afterwards.
				CopyFile.copyDir(putanja+"/lib", "./lib");
			}
			kopirajFile("chromedriver");
		}
		// Only the local copy branch sets proslo, so the URL and FTP paths never show this
		// message.
		if (proslo) {
			JOptionPane.showMessageDialog(null, "Nova verzija je preuzeta.");
		}
	}

	/**
	 * Starts the executable named after Opcije.aplikacija in lower case from the working folder,
	 * then exits this process; without that file, or if the launch fails, it returns.
	 */
	public static void restart() {
        File fileEXE = new File("./"+Opcije.aplikacija.toLowerCase()+".exe");
        if (fileEXE.exists()) {
            try {
                Runtime.getRuntime().exec("./"+Opcije.aplikacija.toLowerCase()+".exe");        
                System.exit(0);
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        }
    }
	
    public static void brisiStariLib() {
    	File direktorijLibova = new File("./lib");
    	if(direktorijLibova.exists() && direktorijLibova.isDirectory()) {
    		// ako postoji lib/is-remove-libs.jar
    		File jarZaBrisanjeLibova = new File("./lib/is-remove-libs.jar");
    		// Without the helper jar there is nothing to run the deletion with, so no library is
    		// removed.
    		if(!jarZaBrisanjeLibova.exists()) {
    			return;
    		}
    		File[] listaLibova = direktorijLibova.listFiles();
    		StringArray liboviZabrisanje = new StringArray();
    		// lista libova za brisanje
    		for (int i = 0; i < listaLibova.length; i++) {		
    			// For each library family, every jar whose name has that prefix is marked, except
    			// the one named version that is kept; for commons-lang3, every match is marked.
    			// The POI rule skips the scratchpad, ooxml and contrib prefixes, and scratchpad
    			// has its own rule.
    			if(listaLibova[i].getName().startsWith("commons-net-")&& !listaLibova[i].getName().equals("commons-net-3.3.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("commons-collections")&& !listaLibova[i].getName().equals("commons-collections-3.2.1.jar") && !listaLibova[i].getName().equals("commons-collections4-4.1.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("jasperreports-")&& !listaLibova[i].getName().equals("jasperreports-6.3.1.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("commons-beanutils-")&& !listaLibova[i].getName().equals("commons-beanutils-1.9.0.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("commons-lang3-")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("poi-")&& !listaLibova[i].getName().startsWith("poi-scratchpad-")&& !listaLibova[i].getName().startsWith("poi-ooxml")&& !listaLibova[i].getName().startsWith("poi-contrib-")&&!listaLibova[i].getName().equals("poi-3.16.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("poi-scratchpad-")&& !listaLibova[i].getName().equals("poi-scratchpad-3.16.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			if(listaLibova[i].getName().startsWith("mysql-connector-")&& !listaLibova[i].getName().equals("mysql-connector-java-5.1.49.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}
    			
    			if(listaLibova[i].getName().startsWith("batik-all-")&& !listaLibova[i].getName().equals("batik-all-1.8.jar")) {
    				liboviZabrisanje.add(listaLibova[i].getAbsolutePath());
    			}    			
        	}
    		
    		if(liboviZabrisanje.getSize()>0) {
    			String brisiLibove = "";
        		for (int i = 0; i < liboviZabrisanje.getSize(); i++) {
        			// The joined string is used only for the log lines below; the command is built
        			// from the list itself.
        			brisiLibove = brisiLibove+" "+liboviZabrisanje.get(i);
				}
        		SystemOut.println("liboviZabrisanje.getSize()--"+liboviZabrisanje.getSize());
        		SystemOut.println("brisiLibove--"+brisiLibove);	
				try {
					// Three fixed entries, then one argument per path, so two marked jars give an
					// array of five.
					String[] komanda = new String[liboviZabrisanje.getSize() + 3];
					komanda[0] = "java";
					komanda[1] = "-jar";
					komanda[2] = "lib/is-remove-libs.jar";
					for (int i = 0; i < liboviZabrisanje.getSize(); i++) {
						komanda[i + 3] = liboviZabrisanje.get(i);
					}
					Runtime.getRuntime().exec(komanda);
					// Exits as soon as the helper process is started, without waiting for it; the
					// rest of the update runs on a later start.
					System.exit(0);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	
    		}
    	}
    }
    
	public static void kopiraj(String aAplikacija) {
		SystemOut.println("----putanja----"+putanja);
		File f1 = new File(putanja+"/"+aAplikacija+".jar");
		SystemOut.println("----f1----"+f1.getAbsolutePath());
		SystemOut.println("----f1.exists()----"+f1.exists());
		File f2 = new File("./"+aAplikacija+".jar");
		SystemOut.println("----f2----"+f2.getAbsolutePath());
		SystemOut.println("----f2.exists()----"+f2.exists());
		// Nothing happens unless both the source jar and a local jar of the same name exist, so
		// missing modules are never added.
		if(f1.exists() && f2.exists()) {
			SystemOut.println("----f1.lastModified()----"+f1.lastModified());
			SystemOut.println("----f2.lastModified()----"+f2.lastModified());
			
			// Any difference in timestamps triggers a copy, so an older source file also replaces
			// a newer local one. Setting the local timestamp to the source's makes the next run
			// see equal times and skip the copy.
			if(f1.lastModified() != f2.lastModified()) {
				CopyFile.copyFile(f1.getAbsolutePath(), f2.getAbsolutePath());
				f2.setLastModified(f1.lastModified());
				proslo = true;
			}
		}
	}
	
	/**
	 * Follows the same exists-and-timestamp rule as kopiraj, but for an exe in putanja.
	 */
	public static void kopirajFile(String aFile) {
		File f1 = new File(putanja+"/"+aFile+".exe");
		File f2 = new File("./"+aFile+".exe");
		if(f1.exists() && f2.exists()) {
			if(f1.lastModified() != f2.lastModified()) {
				CopyFile.copyFile(f1.getAbsolutePath(), f2.getAbsolutePath());
				f2.setLastModified(f1.lastModified());
				proslo = true;
			}
		}
	}
	
	
    /**
     * Deletes everything inside the folder depth-first, so each subfolder is empty before its own
     * delete; the folder passed in is left for the caller to delete.
     */
    private static void remove(File f) {
        for (File ff: f.listFiles()) {
            if (ff.isDirectory()) {
                remove(ff);
                ff.delete();
            } else {
                ff.delete();
            }
        }

    }
}
