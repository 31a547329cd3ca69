/*
 * Lets the user pick an XML file and shows its contents in the inherited grid. The location field
 * is prefilled from Opcije.lprenos. Its folder button and the Prikaži button both end in
 * printPressed, told apart by the report key ("izbor" or "prikazi"). For a display, saEkrana reads
 * the location, procitajXml builds a CursorTableModel into the shared pom_kartica, and
 * configureTable installs it in tblSpisak before the base class takes over.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Pharmacy form that reads a medicines XML file and shows it in the grid: every element directly
 * under the root is one row, and its attributes and child elements are the columns.
 */
public class PrijemLijekovaXml extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	/**
	 * The trimmed location from the last saEkrana, or null when the field was blank; it is read
	 * again before each use.
	 */
	private String lokacija = null;

	public PrijemLijekovaXml(Application aApp) {
		super(aApp, 980, 420, true);
		setTitle("Prijem lijekova - XML");
		txtPomoc.setText("NAPOMENA: Izaberite XML fajl sa lijekovima i pokrenite prikaz.");
		pack();
		SwingUtil.setFocusTo(txtLokacija, true);
	}

	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(600, true);
		txtLokacija.setDocument(new StringDocument(250));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 80));
		row.add(txtLokacija);
		txtLokacija.setText(Opcije.lprenos);
		// Its report key "izbor" sends the click to the file-choice branch at the top of
		// printPressed.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// A blank location becomes null, which printPressed checks before reading the file.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("izbor")) {
			saEkrana();
			// The dialog starts from the current location (null when the field is blank) and is
			// given the extension xml.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "xml");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}

		saEkrana();
		// A missing path or a directory fails isFile, so only an existing regular file is read.
		if (lokacija == null || !new File(lokacija).isFile()) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite XML fajl!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		try {
			pom_kartica = procitajXml(new File(lokacija));
		} catch (Exception e) {
			SystemOut.println("PrijemLijekovaXml: " + e);
			SwingUtil.prikaziNeispravanUnos(this, "Greška prilikom čitanja XML fajla!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		// A file whose root has no element children gives zero rows and stops here.
		if (pom_kartica.getRowCount() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za prijem!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		// The report key is stored before configureTable and the base printPressed run, so they
		// see the key of this run.
		report = aReport;
		configureTable();
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * One row per element under the root. The columns are all attribute and child element names
	 * met in the file, in the order first met; a missing value stays empty.
	 */
	private CursorTableModel procitajXml(File aFajl) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// External general and parameter entities and the loading of an external DTD are turned
		// off, so the parse does not pull in content that the file names from elsewhere.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = dbf.newDocumentBuilder().parse(aFajl);
		List<Element> redovi = new ArrayList<Element>();
		List<String> kolone = new ArrayList<String>();

		// First pass: only element children of the root become rows, so text and comments between
		// them are skipped, and the column list grows as new names appear.
		NodeList nl = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element red = (Element) nl.item(i);
			redovi.add(red);
			NamedNodeMap atributi = red.getAttributes();
			for (int j = 0; j < atributi.getLength(); j++) {
				if (!kolone.contains(atributi.item(j).getNodeName())) kolone.add(atributi.item(j).getNodeName());
			}
			NodeList polja = red.getChildNodes();
			for (int j = 0; j < polja.getLength(); j++) {
				if (polja.item(j).getNodeType() == Node.ELEMENT_NODE && !kolone.contains(polja.item(j).getNodeName())) {
					kolone.add(polja.item(j).getNodeName());
				}
			}
		}

		// Example: <lijek id="1"><naziv>A</naziv></lijek> followed by <lijek id="2" kol="3"/>
		// gives the columns id, naziv and kol, and the second row gets an empty naziv.
		CursorTableModel model = new CursorTableModel(new Vector<String>(kolone));
		for (Element red : redovi) {
			Object[] vrijednosti = new Object[kolone.size()];
			for (int k = 0; k < kolone.size(); k++) {
				// getAttribute gives an empty string for an absent attribute, which is how missing
				// values stay empty.
				vrijednosti[k] = red.getAttribute(kolone.get(k));
			}
			NodeList polja = red.getChildNodes();
			for (int j = 0; j < polja.getLength(); j++) {
				if (polja.item(j).getNodeType() == Node.ELEMENT_NODE) {
					// indexOf always finds the name, since the first pass added every child
					// element name. A child with the same name as an attribute overwrites the
					// attribute's value, and among repeated children the last one wins.
					vrijednosti[kolone.indexOf(polja.item(j).getNodeName())] = polja.item(j).getTextContent().trim();
				}
			}
			model.addRow(vrijednosti);
		}
		return model;
	}

	@Override
	protected void configureTable() {
		// A result with no columns leaves the table model unchanged.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
		}
		super.configureTable();
	}
}
