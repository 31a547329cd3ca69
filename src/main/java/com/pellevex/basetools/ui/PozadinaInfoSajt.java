/*
 * Builds a transparent background panel on the desktop that shows one randomly chosen notice: a
 * title, a picture, some text and a read button that opens a link. ucitajPozadinu creates the
 * shared Application.panelInfoSajt, or clears it for reuse. It lays the labels out on a background
 * label and hides the panel, and when the program is running it starts a thread that runs
 * ucitajReklamu. That thread pings a remote host, downloads notices as JSON and keeps those meant
 * for all applications or for this one. If none arrive, it falls back to the local obavjestenja
 * table. It then hands the rows to popuniPodatkeNaEkran on the Swing event thread, which picks one
 * row, loads its image and only then makes the panel visible.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.HttpClientConn;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every instance is reached through the static field Application.panelInfoSajt, so all static
 * methods here work on that one shared panel.
 */
public class PozadinaInfoSajt extends JPanel {

	private static final long serialVersionUID = 3612461642875698306L;

    /**
     * These four fields are rebuilt by each call to ucitajPozadinu and later filled with content
     * by popuniPodatkeNaEkran.
     */
    private JLabel lblSlika;
    private JLabel lblTekst;
    private JLabel lblNaslov;
    private JButton btnLink;

	/**
	 * Konstruktor panela
	 */
	public PozadinaInfoSajt() {
	}
	
	public static void ucitajTemu(JDesktopPane aDesktop) {
	}	

	public static void ucitajPozadinu(JDesktopPane aDesktop) {
		// If the panel already exists, its children are removed and rebuilt, so a repeated call
		// refreshes the content without adding a second panel to the desktop.
		boolean osvjeziPanel = (Application.panelInfoSajt != null);
		if (osvjeziPanel) {//znaci da je panel vec postojao i da ga osvjezavamo...
			Application.panelInfoSajt.removeAll();//pa da nista od starih elemenata nebude...			
		} else {//prvi put se panel napravi...
			Application.panelInfoSajt = new PozadinaInfoSajt();
		}
		
        Application.panelInfoSajt.setFocusable(false);
        Application.panelInfoSajt.setFocusTraversalKeysEnabled(false);
        Application.panelInfoSajt.setOpaque(false);     		

        // These values are used when the program is not running, and they match the fallbacks
        // below for keys the theme does not define.
        Color bojaSlovaNaslov = Color.WHITE;
        Color bojaSlovaSjenkaNaslov = new Color(0, 130, 193);
        Color bojaSlovaText = new Color(242, 249, 255);
        
        int pozicijaNaslovaInfoSajtX = 30;
        int pozicijaTekstaInfoSajtX = 182;
        
        if (Procedure.programPokrenut) {
	        // The theme class name is built from the BOJA_POZADINE option, with tema1 as its
	        // default, and only the five listed keys are read from it.
	        Map<String,String> pomSetMap = PropertyReadWrite.readStringMapFromClass("com.pellevex.images.osnova." + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + ".TemaSet",
																					new String[] {"bojaSlovaNaslovInfoSajt",
																								  "bojaSlovaSjenkaNaslovInfoSajt",
																								  "bojaSlovaTextInfoSajt",
																								  "pozicijaNaslovaInfoSajtX",
																								  "pozicijaTekstaInfoSajtX"});
	        
	        // Color.decode and Integer.valueOf throw NumberFormatException if the theme holds a
	        // value they cannot parse.
	        bojaSlovaNaslov = Color.decode(pomSetMap.getOrDefault("bojaSlovaNaslovInfoSajt", "#ffffff"));
	        bojaSlovaSjenkaNaslov = Color.decode(pomSetMap.getOrDefault("bojaSlovaSjenkaNaslovInfoSajt", "#0082c1"));
	        bojaSlovaText = Color.decode(pomSetMap.getOrDefault("bojaSlovaTextInfoSajt", "#f2f9ff"));
	        
	        pozicijaNaslovaInfoSajtX = Integer.valueOf(pomSetMap.getOrDefault("pozicijaNaslovaInfoSajtX", "30"));
	        pozicijaTekstaInfoSajtX = Integer.valueOf(pomSetMap.getOrDefault("pozicijaTekstaInfoSajtX", "182"));
        }
        
        JLabel lblPozadina = SwingUtil.createJLabel("");
        Application.panelInfoSajt.lblNaslov = SwingUtil.createJLabelShadow(" ", 17, bojaSlovaNaslov, Font.BOLD, bojaSlovaSjenkaNaslov);
        Application.panelInfoSajt.lblSlika = SwingUtil.createJLabel("");
        Application.panelInfoSajt.lblTekst = SwingUtil.createJLabel(" ", 580, 14, 10, false, false, bojaSlovaText);
        Application.panelInfoSajt.btnLink = SwingUtil.createButton(ImageCache.getIcon("osnova/btn_procitaj.gif"), ImageCache.getIcon("osnova/btn_procitaj_down.gif"), null, false);
        
        // The title and the picture share the left offset, and the text and the button share the
        // second offset; with the defaults the picture spans x 30 to 161, leaving 21 pixels before
        // the text at 182.
        Application.panelInfoSajt.lblNaslov.setBounds(pozicijaNaslovaInfoSajtX, 47, 600, 24);
        Application.panelInfoSajt.lblSlika.setBounds(pozicijaNaslovaInfoSajtX, 83, 131, 148);
        Application.panelInfoSajt.lblTekst.setBounds(pozicijaTekstaInfoSajtX, 82, 429, 124);
        // With a null layout, the children keep exactly the bounds set above.
        lblPozadina.setLayout(null);
        lblPozadina.add(Application.panelInfoSajt.lblNaslov);        
        lblPozadina.add(Application.panelInfoSajt.lblSlika);
        lblPozadina.add(Application.panelInfoSajt.lblTekst);
        Application.panelInfoSajt.btnLink.setBounds(pozicijaTekstaInfoSajtX, 186, 134, 38);
        lblPozadina.add(Application.panelInfoSajt.btnLink);
        Application.panelInfoSajt.lblTekst.setVerticalAlignment(SwingUtilities.TOP);

    
        // A 1 by 1 grid makes the background label fill the whole panel.
        Application.panelInfoSajt.setLayout(new GridLayout(1, 1));
        Application.panelInfoSajt.add(lblPozadina);
        
        ImageIcon icon = ImageCache.getIcon("osnova/bg_info_sajt.gif");
        // The panel takes the size of the background image.
        Application.panelInfoSajt.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));

        // Only the first creation places the panel at (0, 380) and sends it behind the other
        // frames; a refresh keeps that placement.
        if (osvjeziPanel == false) {//samo prilikom pocetnog kreiranja panela...
        	SwingUtil.addToContainer(Application.panelInfoSajt, aDesktop, 0, 380, true);//pozicija panela...
        	SwingUtil.addFrameToDesktopBack(Application.panelInfoSajt, aDesktop);
        }

        // The panel stays hidden until popuniPodatkeNaEkran shows a notice with a nonzero id.
        Application.panelInfoSajt.setVisible(false);

        if (Procedure.programPokrenut) {
	        Vector<String> kolone = new Vector<String>();
			kolone.add("SKLAID");
			kolone.add("DOK");
			// On every load while the program runs, Procedure.ctmPredracunOD is replaced with an
			// empty model holding the columns SKLAID and DOK.
			Procedure.ctmPredracunOD = new CursorTableModel(kolone);	
        }
        
        //startovanje thread-a za ucitavanje novih reklama sa Interneta i dohvatanje podataka sa lokalne baze...
        if (Procedure.programPokrenut) {
	        // Network and database work run off the event thread, so the desktop stays responsive
	        // while the notices load.
	        new Thread(() -> PozadinaInfoSajt.ucitajReklamu(Application.panelInfoSajt)).start();
        }
    }

	/**
     * Ucitava podatke o reklamama.
     * @param aPanel 
	 */
	public static void ucitajReklamu(PozadinaInfoSajt aPanel) {
		// The column order here must match the order of the values added to each row further
		// below.
		Vector<String> kolone = new Vector<String>();
		kolone.add("ID");
		kolone.add("NASLOV");
		kolone.add("TEKST");
		kolone.add("SLIKA");
		kolone.add("LINK");
		kolone.add("APLIKACIJA");
		CursorTableModel ctmObavjestenja = new CursorTableModel(kolone);
		
		// This flag turns true as soon as one remote row names this application, and it later
		// triggers the removal of the generic rows.
		boolean imaObavjestenjaZaAplikaciju = false;//za koju konkretno aplikaciju... 
		boolean obavjestenjaLokalno = false; 
		try {
			// provjera dostupnosti hosta prije preuzimanja podataka
			if (Ping.request("prenos.example", 2)) {
				JSONArray json = HttpClientConn.getJson("http://prenos.example/obavjestenja/obavjestenjaJson.php", 15);
				if (json != null) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject jsonProductObject = json.getJSONObject(i);
						int id = jsonProductObject.getInt("id");
						String naslov = jsonProductObject.getString("naslov");
						String tekst = jsonProductObject.getString("tekst");
						String slika = jsonProductObject.getString("slika");
						String link = jsonProductObject.getString("link");
						String aplikacija = jsonProductObject.getString("aplikacija");
						//filtriranje rezultata...
				        if (id != 0 && (aplikacija.length() == 0 || aplikacija.equalsIgnoreCase(Opcije.aplikacija))) {
				        	if (aplikacija.equalsIgnoreCase(Opcije.aplikacija) == true) {
				        		imaObavjestenjaZaAplikaciju = true;
				        	}					        	
				        	Vector<Object> red = new Vector<Object>();
					    	red.add(id);
					    	red.add(naslov);
			            	red.add(tekst);
			            	red.add(slika);
			            	red.add(link);
			            	red.add(aplikacija);
				        	ctmObavjestenja.addRow(red);
				        }	
					}
				} else {
					SystemOut.println("Nije učitano obavještenje sa servera...");
				}
			} else {
				Opcije.prikazReklameIAnalitika = false;
				SystemOut.println("Nema pristupa na host za pozadinu!");
				return;
			}
		} catch (Exception e) {
			System.err.println("Nije moguce ucitati reklamu: greska pri preuzimanju podataka sa servera - " + e.getMessage());
		}

		// The local fallback runs only when the remote step produced no rows, and first checks
		// that the obavjestenja table exists in Procedure.baza.
		if (ctmObavjestenja.getRowCount() == 0) {
			String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='obavjestenja'";
			CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
			if (c_tabela.isEmpty() == false) {
				// The flag is set once the table exists, even if no rows are read, and tells
				// popuniPodatkeNaEkran to treat SLIKA as image bytes.
				obavjestenjaLokalno = true;
				
				UnosFrame.dodajUslov("APLIKACIJA", Opcije.aplikacija);
				ctmObavjestenja = UnosFrame.readTab("obavjestenja");
				if (ctmObavjestenja.isEmpty() == true) { //ovdje pritupamo ako nisu pronadjene obavjestenja za ovu aplikaciju u bazi
					// If nothing is found for this application, the read is repeated with a
					// single-space condition on APLIKACIJA.
					UnosFrame.dodajUslov("APLIKACIJA", " ");
					ctmObavjestenja = UnosFrame.readTab("obavjestenja");
				}
			}
		}	
        
		if (imaObavjestenjaZaAplikaciju == true) {
        	// Walking backwards keeps the unvisited indices valid after removeRow. For example,
        	// rows marked X, empty and X: i=2 is kept, i=1 is removed, i=0 is kept.
        	for (int i = ctmObavjestenja.getRowCount() - 1; i >= 0; i--) {
        		if (ctmObavjestenja.getStringAtCol(i, "APLIKACIJA").equalsIgnoreCase(Opcije.aplikacija) == false) {//obrisati sve reklame koje ne pripadaju ovoj aplikaciji...
        			ctmObavjestenja.removeRow(i);
        		}
        	}
		}
        
        // These final copies let the lambda below capture the values.
        final CursorTableModel obavjestenja = ctmObavjestenja;
        final boolean lokalno = obavjestenjaLokalno;
        /**
         * Kada podaci o reklami budu ucitani, potrebno je osvjeziti panel.
         * Posto se ovo metoda poziva iz druge niti, obavezno je koristiti ovaj minimum koda 
         */
        SwingUtilities.invokeLater(() -> {
        	try {
				popuniPodatkeNaEkran(aPanel, obavjestenja, lokalno);
			} catch (IOException e) {
				// If the image fails to load, the error is only logged and the panel stays hidden.
				System.err.println("Nije moguce ucitati reklamu: greska pri popunjavanju podataka na ekranu - " + e.getMessage());
			}
        });
    }

	/**
	 * Popunjava podatke na ekranu
	 * @param aPanel
	 * @param aCtmObavjestenja
	 * @param aObavjestenjaLokalno
	 * @throws IOException
	 */
	private static void popuniPodatkeNaEkran(PozadinaInfoSajt aPanel, CursorTableModel aCtmObavjestenja, boolean aObavjestenjaLokalno) throws IOException {
		// With no rows nothing is shown, and the panel stays invisible.
		if (aCtmObavjestenja.getRowCount() > 0) {
			Random broj = new Random();
			// The index is uniform in 0 to rowCount-1; with three rows it is 0, 1 or 2.
			int id, broj1 = broj.nextInt(aCtmObavjestenja.getRowCount());
			String naslov, tekst, slika, link;
			id = aCtmObavjestenja.getIntAtCol(broj1, "ID");
			naslov = aCtmObavjestenja.getStringAtCol(broj1, "NASLOV");
			tekst = aCtmObavjestenja.getStringAtCol(broj1, "TEKST");
			slika = aCtmObavjestenja.getStringAtCol(broj1, "SLIKA");
			link = aCtmObavjestenja.getStringAtCol(broj1, "LINK");
			Image image = null;
			if (id != 0) {
				if (aObavjestenjaLokalno == true) {
					// Local rows store the picture as bytes, while remote rows store a file name
					// that is appended to the host's image path.
					image = (new ImageIcon((byte[])aCtmObavjestenja.getValueAt(broj1, "SLIKA"))).getImage();
				} else {
					String path = "http://prenos.example/obavjestenja/slike/" + slika;
			        URL url = new URL(path);
					image = ImageIO.read(url);
				}
				aPanel.lblNaslov.setText(naslov);
				aPanel.lblTekst.setText("<html>" + tekst + "</html>");
				// ImageIO.read returns null when no reader fits the data; the picture label is
				// then left without an icon.
				if (image != null) {
					aPanel.lblSlika.setIcon(new ImageIcon(image));
				}
				if (link.length() > 0) {
					// The &pred parameter joins a query the link already holds, and carries the
					// company name in quotes, URL-encoded; the name ABC becomes %22ABC%22.
					aPanel.btnLink.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							try {
								Desktop.getDesktop().browse(new URI(link + "&pred=" + URLEncoder.encode("\"" + Procedure.naziv_preduzeca + "\"", "UTF-8")));
							} catch (IOException | URISyntaxException e1) {
								e1.printStackTrace();
							}
			            }
		        	});
				} else	{
					// With no link, the button is hidden rather than left without an action.
					aPanel.btnLink.setVisible(false);
				}
				aPanel.setVisible(true);
			} else {
				System.err.println("Nije moguce preuzeti reklame sa Interneta.");
			}
		}
	}
}
