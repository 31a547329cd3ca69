/*
 * Runs a self-update in a window: a background thread reads the download address from
 * JSet.properties, downloads update.zip, unpacks it into update/, copies the unpacked tree into
 * noviJar under the working directory, then deletes update.zip and update/. Progress is reported
 * by appending lines to outText and changing the progress bar text. When all steps succeed, the
 * red notice and the exit button are enabled. On any exception the same cleanup runs and an error
 * dialog is shown. noviJar is never deleted here, so the copied files stay in place for the next
 * start.
 */
package com.pellevex.basetools;

import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UpdateVerzije extends IzvjestajFrame {	
	private static final long serialVersionUID = -4533988809724730756L;
	/**
	 * Background thread that runs the whole download, unpack, copy and cleanup sequence, so the
	 * window stays responsive while the data transfers.
	 */
	private Thread worker;
	/**
	 * Temporary folder, relative to the working directory, that receives the unpacked archive;
	 * cleanup removes it again.
	 */
	private final String root = "update/";
	private JTextArea outText;
	private JLabel obavjestenje;
	private JProgressBar prbProgresBar;			
	private JButton dugme;
	/**
	 * Kept as a field only between opening and closing the archive inside unzip.
	 */
	private ZipFile zipfile;
	
	public UpdateVerzije(Application aApp) {
		super(aApp);
		setTitle("Update verzije");
		// Disables the first two buttons of the inherited button panel, so the only way out after
		// a finished update is the exit button.
		pnlButtons.getComponent(0).setEnabled(false);
		pnlButtons.getComponent(1).setEnabled(false);
		// outText, obavjestenje and the other components used here are created in initComponents,
		// so they must already exist at this point.
		outText.setText("Povezivanje sa serverom...");
		obavjestenje.setVisible(false);
		// The update starts as soon as the window is built; no user action is needed.
		download();
		pack();
	}	
	
	private void download() {
		// Inner class
		worker= new Thread(new Runnable() {
			public void run() {
				try {
					String adresa="";
					// Without the properties file the address stays empty, and downloadFile then
					// throws, which the catch below handles.
					if(new File("./JSet.properties").exists()) {			
						PropertyResourceBundle rb=new PropertyResourceBundle((new FileInputStream("./JSet.properties")));            			
						if(rb.containsKey("ADRESAPREUZIMANJA")) {
							adresa=rb.getString("ADRESAPREUZIMANJA");
						}			
						// Read after ADRESAPREUZIMANJA, so when both keys exist the _START value
						// wins.
						if(rb.containsKey("ADRESAPREUZIMANJA_START")) {
					        adresa=rb.getString("ADRESAPREUZIMANJA_START");					
						}	
					}							
					//kreira folder za privremeno raspakivanje update-a
					Files.createDirectories(Paths.get(new File("").getAbsolutePath()+"/noviJar"));										
					
					// The order matters: unzip needs update.zip on disk, copyFiles needs the
					// unpacked update/ folder, and cleanup must come last because it deletes both.
					downloadFile(adresa);	//za preuzimanje sa interneta		
					unzip();				
					copyFiles(new File("update/"), new File("").getAbsolutePath()+"/noviJar");
					cleanup();			
										
					outText.setText(outText.getText()+"\nRaspakivanje završeno!");					
					
					obavjestenje.setVisible(true);
					prbProgresBar.setIndeterminate(false);
					prbProgresBar.setString("Preuzimanje završeno.");	
					// The exit button is enabled only on success; it calls System.exit so the new
					// files can take effect on the next start.
					dugme.setEnabled(true);
				} catch (Exception ex) {					
					ex.printStackTrace();					
					// Removes a partly downloaded zip or a partly unpacked folder, so the next
					// attempt starts from nothing.
					cleanup();	//pobriši smeće ako instalacija padne...							
					JOptionPane.showMessageDialog(null, "Greška prilikom pruzimanja!");					
				}
			}
		});
		worker.start(); // Start the worker thread
	}	
	
	//preuzima update.zip sa adrese izvedene iz linka
    private void downloadFile(String link) throws MalformedURLException, IOException{ 		
		// Drops the last 12 characters of the link and appends update.zip, so update.zip is taken
		// from the same folder as a 12-character file name at the end of the link. A link shorter
		// than 12 characters makes substring throw, and the worker's catch reports it.
		URL url=new URL(link.substring(0,link.length()-12)+"update.zip");
		URLConnection conn = url.openConnection();                
        InputStream is=conn.getInputStream();                
        // getContentLength is -1 when the server sends no length, so the shown sizes then come out
        // as 0 KB and 0 MB.
        long max=conn.getContentLength();		       
        outText.setText(outText.getText()+"\n"+"Preuzimanje datoteke...\nVelicina(zipovano): "+max/1024+" KB"+" -> "+max/1024/1024+" MB");
        
        BufferedOutputStream fOut= new BufferedOutputStream(new FileOutputStream(new File("update.zip"))); //snima update na istom nivou gdje je i jar
        byte[] buffer = new byte[32768];
        int bytesRead=0;
        int in=0;
        // Copies in 32 KB blocks and updates the progress text after each block; the bar stays
        // indeterminate because the total may be unknown.
        while((bytesRead = is.read(buffer))!=-1){
        	in+=bytesRead;        	
            fOut.write(buffer, 0, bytesRead);
        	prbProgresBar.setString("Preuzimanje... "+in/1024+" KB / "+max/1024+" KB");
        	prbProgresBar.setIndeterminate(true);        	
        }	         
        fOut.flush();
        fOut.close();
        is.close();        
        outText.setText(outText.getText()+"\n"+"Preuzimanje završeno!");        
    } 
     
    /**
     * izvršava unzip na update.zip
     */
	private void unzip() throws IOException
	{
		int BUFFER=2048;
		BufferedOutputStream dest = null;
		BufferedInputStream is = null;	
		ZipEntry entry;		 		
		zipfile = new ZipFile("update.zip");
		Enumeration<?> e = zipfile.entries();     
		// mkdir creates only one level, so this relies on the working directory existing.
		new File(root).mkdir(); //Folder u kojem se sve updejtovane klase smještaju       
		while(e.hasMoreElements()) {
		   entry = (ZipEntry) e.nextElement();
		   outText.setText(outText.getText()+"\n"+"Raspakivanje: "+entry);
		   // unutarFoldera resolves each entry name against update/ and throws for names that lead
		   // outside it, which stops the unpacking.
		   File odrediste = unutarFoldera(new File(root), entry.getName());
		   if(entry.isDirectory()) { //za foldere
			   // mkdir makes only the last folder level, so a folder entry unpacks only if its
			   // parent already exists, which depends on the order of entries in the archive.
			   odrediste.mkdir();			   
		   } else {
			   // createNewFile also needs the parent folder to exist; a missing parent makes it
			   // throw.
			   odrediste.createNewFile(); //napravi prazan file na onom entryju
			   is = new BufferedInputStream(zipfile.getInputStream(entry));
			   int count;
			   byte data[] = new byte[BUFFER];			   
			   FileOutputStream fos = new FileOutputStream(odrediste);					  
			   dest = new BufferedOutputStream(fos, BUFFER);
		       while ((count = is.read(data, 0, BUFFER)) != -1) {
		          dest.write(data, 0, count);
		       }
		       dest.flush();
		       dest.close();
		       is.close();
		    }
		  }		
		  zipfile.close();
		}
	
	/**
	 * Compares canonical paths, so ".." parts and links are resolved before the check. The
	 * trailing separator keeps a sibling such as update2/x from matching update/. Example: naziv
	 * "../a.txt" resolves beside update/, not inside it, and is rejected.
	 */
	private File unutarFoldera(File folder, String naziv) throws IOException {
		File odrediste = new File(folder, naziv);
		String putanjaFoldera = folder.getCanonicalPath() + File.separator;
		if(!odrediste.getCanonicalPath().startsWith(putanjaFoldera)) {
			throw new IOException("Neispravan naziv datoteke u arhivi: " + naziv);
		}
		return odrediste;
	}
	
	/**
	 * rekurzivno prepisuje file-ove sa filea f u destinaciju dir
	 * @param f -folder odakle kopira file-ove
	 * @param dir -destinacija
	 * @throws IOException
	 */
	private void copyFiles(File f,String dir) throws IOException{	
		  // Folders are created first and then filled by the recursive call, so the destination
		  // tree mirrors update/ and existing files with the same names are overwritten.
		  for(File ff:f.listFiles()){
			    if(ff.isDirectory()){
			    	new File(dir+"/"+ff.getName()).mkdir();
		    		copyFiles(ff,dir+"/"+ff.getName());
			    }else{
			    	copy(ff.getAbsolutePath(),dir+"/"+ff.getName());
			    }
		  }	
	}
	
	public void copy(String srFile, String dtFile) throws FileNotFoundException, IOException{
		File f1 = new File(srFile);
	    File f2 = new File(dtFile);
	    InputStream in = new FileInputStream(f1); 
	    
	    OutputStream out = new FileOutputStream(f2);
	    byte[] buf = new byte[1024];
	    int len;
	    // Copies in 1 KB blocks until read reports no more data; the whole file is rewritten from
	    // the start.
	    while ((len = in.read(buf)) > 0){
	      out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}	
	
	/**
	 * briše datoteke i foldere korištene za izvođenje procedure update-a, koji se nalaze na istom nivou kao i jar file
	 */
	private void cleanup(){
		// Deletes only update.zip and update/; noviJar, which holds the copied files, is kept.
		outText.setText(outText.getText()+"\n"+"Brisanje stare verzije...");

		File f=new File("update.zip");
		f.delete();
		remove(new File(root));
		// Runs after remove, because File.delete removes a folder only when it is empty.
		new File(root).delete();
	}
	
	/**
	 * Empties a folder depth first: each subfolder is emptied before it is deleted. A missing path
	 * or a plain file gives a null listing, and the method then does nothing.
	 */
	private void remove (File f){
		File[] files=f.listFiles();
		if(files==null) {
			return;
		}
		for(File ff:files){
			if(ff.isDirectory()){
				remove(ff);
				ff.delete();
			}else{ 
				ff.delete();
			}
		}
	}
	
	/**
	 * Builds the log area, the red restart notice, the exit button and the progress bar; the
	 * layout methods below place them.
	 */
	@Override
	protected void initComponents() {
		outText= new JTextArea();
		outText.setBackground(bojaReadOnlyPolja);
		outText.setFont(outText.getFont().deriveFont(18f));
		outText.setWrapStyleWord(true);			
		
		obavjestenje=new JLabel();
		obavjestenje.setText("Zatvorite program i pokrenite ponovo!");
		obavjestenje.setForeground(Color.RED);
		obavjestenje.setFont(obavjestenje.getFont().deriveFont(20f));
		
		dugme=new JButton("Zatvori program");
		dugme.setBackground(bojaDugmeta);
		dugme.setFont(fontRadioButtona);
		dugme.setForeground(bojaNatpisaDugmeta);
		dugme.setEnabled(false);
		dugme.addActionListener(new ActionListener() {				
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		
		prbProgresBar= new JProgressBar();
		prbProgresBar.setPreferredSize(new Dimension(600, 20));
		prbProgresBar.setFont(UnosFrame.fontPolja);								
		prbProgresBar.setStringPainted(true);
        prbProgresBar.setFont(prbProgresBar.getFont().deriveFont(18f));
	}

	/**
	 * West and east are left empty; the window uses only the north and south areas.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}
	
	/**
	 * North holds the scrollable log that every step appends to.
	 */
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content= createGridPane(0,1);
		JPanel row;
		
		row = createFlowPane();			
		JScrollPane scroll=new JScrollPane(outText);
		scroll.setPreferredSize(new Dimension(700, 300));
		scroll.createVerticalScrollBar();
		row.add(scroll);
		content.add(row);		
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// A grid of four rows, of which three are used: progress bar, notice and exit button.
		JPanel content= createGridPane(4,1);
		JPanel row;
		
		row = createFlowPane();
		row.add(prbProgresBar);
		content.add(row);
		
		row = createFlowPane();
		row.add(obavjestenje);
		content.add(row);
		
		row = createFlowPane();
		row.add(dugme);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	public void saEkrana() {
	}
	
	/**
	 * Shows the window and always returns true; the update itself was already started by the
	 * constructor.
	 */
	public boolean execute() {
		this.setVisible(true);
		return true;
	}	
}
