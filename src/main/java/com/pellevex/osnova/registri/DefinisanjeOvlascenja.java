/*
 * Runs a Swing form that creates, edits, blocks or deletes one row of the korisnik table, keyed by
 * the numeric JAVNA column. The row holds a login name, a password, personal data, a main
 * authority level, per-application levels and an optional photo. Values move between the widgets
 * and the fields through saEkrana (screen to fields) and naEkran (fields to screen). citanje loads
 * a row into the fields, upis writes the fields back with dodajUslov/dodajUpis and insertTab, and
 * brisanje either blocks or deletes the row. Which widgets, columns and checks apply depends on
 * the static Opcije.aplikacija and the Dodatak/Opcija flags, and the same branch on the
 * application name recurs in several methods, which must stay in step.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DefinisanjeOvlascenja extends ServisFrame {

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Report query used by printPressed: every user except those whose OVLASCENJE is 99, sorted by
     * login name.
     */
    public static final String SQL_REPORT = "select JAVNA, NAZIV,IME,RODITELJ,JMB,OVLASCENJE from korisnik "
	    + " where OVLASCENJE != 99 order by NAZIV";

    /**
     * These fields mirror the columns of one korisnik row. saEkrana fills them from the widgets
     * and citanje from the database, naEkran shows them, and upis writes them unchanged.
     */
    private int javna = 0;
    private double popust = 0;
    private String sifra = "";
    private String naziv = "";
    private int ovlascenje = 0;
    private String ime = "";
    private String roditelj = "";
    private String jmb = "";
    private String opis = "";
    private String email = "";
    private String skladista = "";
    private String vrstePromjene = "";
    /**
     * Boxed Booleans, but saEkrana and citanje only ever assign non-null values to them, so the
     * unboxing in naEkran and upis does not meet null.
     */
    private Boolean menadzment = false;
    private Boolean komitent = false;
    /**
     * Second authority value, shown beside txtOvlascenje and stored as OVLASCENJ1. Under B_SISTEM,
     * a value of 1 is allowed only in a narrow case and then clears skladista.
     */
    private int ovlascenj1 = 0;
    private int ovlascenjeRobno = 0;
    private int ovlascenjeFakt = 0;
    private int ovlascenjeVoda = 0;
    private int ovlascenjeFik = 0;
    private int ovlascenjeKufKif = 0;
    private int ovlascenjeBlagajna = 0;
    private int ovlascenjeDokumenti = 0;
    private int ovlascenjePromet = 0;
    private int ovlascenjeLD = 0;
    private int ovlascenjeKadrovi = 0;
    private int ovlascenjeAplikacija = 0;
    private int putnikOd = 0;
    private int putnikDo = 0;
    /**
     * Initial path handed to the file chooser in printPressed(Component, String, String).
     */
    private String lokacijaSlike = "";

    /**
     * Holds the picture path chosen in the file chooser. When it is non-empty, upis rescales that
     * file and stores it in the SLIKA column.
     */
    private JTextField txtLokacijaSlike;

    /**
     * Shows either the user's photo at 164x192 or the default korisnik.gif icon.
     */
    private JLabel lSlika;

    private JTextField txtJavna;
    private JTextField txtMenadzment;
    private JTextField txtPutnikOd;
    private JTextField txtKomitent;
    private JTextField txtPutnikDo;
    private JTextField txtPopust;
    private JPasswordField txtSifra;
    private JTextField txtNaziv;
    private JTextField txtOvlascenje;
    private JTextField txtIme;
    private JTextField txtRoditelj;
    private JTextField txtJmb;
    private JTextField txtOpis;
    private JTextField txtEmail;
    private JTextField txtSkladista;
    private JTextField txtVrstePromjene;
    private JTextField txtOvlascenj1;
    private JTextField txtOvlascenjeRobno;
    private JTextField txtOvlascenjeFakt;
    private JTextField txtOvlascenjeVoda;
    private JTextField txtOvlascenjeFik;
    private JTextField txtOvlascenjeKufKif;
    private JTextField txtOvlascenjeBlagajna;
    private JTextField txtOvlascenjeDokumenti;
    private JTextField txtOvlascenjePromet;
    private JTextField txtOvlascenjeLD;
    private JTextField txtOvlascenjeKadrovi;
    private JTextField txtOvlascenjeAplikacija;

    /**
     * Owning frame; posleUspeleAkcije calls its onShow before this window is disposed.
     */
    Korisnici korisniciFrame;

    /**
     * aJavna 0 opens the form for a new user, and any other value fixes the key shown in txtJavna.
     */
    public DefinisanjeOvlascenja(Application aApp, int aJavna, Korisnici aFrame) {
	super(aApp);
	setTitle("Registar ovlašćenja");
	korisniciFrame = aFrame;
	// The widgets used below, such as txtOvlascenjeVoda, must already exist at this point, or the
	// focus wiring throws a NullPointerException.
	pack();

	// In layout 1, print and then save are both inserted at index 0, so the save button ends up as
	// component 0 of pnlButtons and print as component 1.
	if (Opcije.izgled == 1) {
	    pnlButtons.add(createButton(new StampaPodatakaAction(this),
		    ImageCache.getIcon("osnova/"
			    + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
			    + "/btn_stampa_over.png")), 0);
	    pnlButtons.add(createButton(new UpisPodatakaAction(this),
		    ImageCache.getIcon("osnova/"
			    + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
			    + "/btn_snimi_over.png")), 0);
	    pnlButtons.getComponent(0).setFocusable(false);

	    // The last visible per-application field hands focus to the save button. The field is
	    // picked by the same application-name branch that layoutComponentsNorth uses to decide
	    // which fields appear.
	    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
		    || Opcije.aplikacija.equalsIgnoreCase("FIK")
		    || Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
		    || Opcije.aplikacija.equalsIgnoreCase("VODA")
		    || Opcije.aplikacija.equalsIgnoreCase("FAKT")
		    || Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
		    || Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
		    || Opcije.aplikacija.equalsIgnoreCase("PROMET")) {

		txtOvlascenjeVoda.setNextFocusableComponent(pnlButtons
			.getComponent(0));
	    } else if (Opcije.aplikacija.equalsIgnoreCase("LD")
		    || Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
		txtOvlascenjeKadrovi.setNextFocusableComponent(pnlButtons
			.getComponent(0));
	    } else
		txtOvlascenjeAplikacija.setNextFocusableComponent(pnlButtons
			.getComponent(0));
	}

	// For a new user, a PrviSlobodanBrojListener bound to the korisnik table and JAVNA column is
	// attached to txtJavna, and odreagujZa fires it once at once rather than waiting for a focus
	// change.
	if (aJavna == 0) {
	    txtJavna.addFocusListener(new PrviSlobodanBrojListener(txtJavna,
		    null, "korisnik", "JAVNA"));
	    PrviSlobodanBrojListener.odreagujZa(txtJavna);
	} else {
	    txtJavna.setText(aJavna + "");
	}

	// Focus starts on the login name, and the SviPodaciZaSifruListener reaction is triggered for
	// it once.
	SwingUtil.setFocusTo(txtNaziv, true);
	SviPodaciZaSifruListener.odreagujZa(txtNaziv);

	// Component 0 of pnlButtons stays unfocusable until unosIspravanDo gets past the
	// name-uniqueness check, which makes it focusable.
	pnlButtons.getComponent(0).setFocusable(false);
    }

    /**
     * Each widget gets a Document that limits its length or format. unosIspravanDo identifies the
     * current field by object identity, so these instances must not be replaced after this point.
     */
    protected void initComponents() {
	txtLokacijaSlike = SwingUtil.createSelectAllTextField(260, true);
	txtLokacijaSlike.setDocument(new StringDocument(1000));
	txtLokacijaSlike.addFocusListener(new ProveraUnosaListener(this));

	txtJavna = SwingUtil.createSelectAllTextField(292, true, 4);
	txtJavna.setDocument(new NumberDocument(4));
	txtSifra = SwingUtil.createSelectAllJPasswordField(292);
	txtSifra.setDocument(new StringDocument(20));
	txtSifra.addFocusListener(new ProveraUnosaListener(this));
	txtNaziv = SwingUtil.createSelectAllTextField(292, true);
	txtNaziv.setDocument(new StringDocument(20));
	txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
	txtNaziv.addFocusListener(new ProveraUnosaListener(this));
	txtIme = SwingUtil.createSelectAllTextField(292, true);
	txtIme.setDocument(new StringDocument(30));
	txtIme.addFocusListener(new ProveraUnosaListener(this));
	txtRoditelj = SwingUtil.createSelectAllTextField(292, true);
	txtRoditelj.setDocument(new StringDocument(20));
	txtJmb = SwingUtil.createSelectAllTextField(292, true);
	txtJmb.setDocument(new StringDocument(15));
	txtOpis = SwingUtil.createSelectAllTextField(292, true);
	txtOpis.setDocument(new StringDocument(100));
	txtEmail = SwingUtil.createSelectAllTextField(292, true);
	txtEmail.setDocument(new StringDocument(100));
	txtSkladista = SwingUtil.createSelectAllTextField(292, true);
	txtSkladista.setDocument(new StringDocument(100));
	txtVrstePromjene = SwingUtil.createSelectAllTextField(292, true);
	txtVrstePromjene.setDocument(new StringDocument(100));
	// The main authority field takes one digit, which matches the 1–4 legend drawn in
	// layoutComponentsSouth. ovlascenj1 below allows two.
	txtOvlascenje = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenje.setDocument(new NumberDocument(1));
	txtOvlascenje.addFocusListener(new ProveraUnosaListener(this));
	txtOvlascenj1 = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenj1.setDocument(new NumberDocument(2));
	txtOvlascenj1.addFocusListener(new ProveraUnosaListener(this));
	// DaNeDocument fields are read back as a Boolean through getValue in saEkrana and are written
	// as "D" or "N" in naEkran.
	txtMenadzment = SwingUtil.createSelectAllTextField(25, true);
	txtMenadzment.setDocument(new DaNeDocument());
	txtMenadzment.addFocusListener(new ProveraUnosaListener(this));
	txtKomitent = SwingUtil.createSelectAllTextField(25, true);
	txtKomitent.setDocument(new DaNeDocument());
	txtKomitent.addFocusListener(new ProveraUnosaListener(this));
	txtPopust = SwingUtil.createSelectAllTextField(30, true, 4);
	txtPopust.setDocument(new NumberDocument(6, 2));
	txtPopust.addFocusListener(new ProveraUnosaListener(this));
	txtPutnikOd = SwingUtil.createSelectAllTextField(30, true, 4);
	txtPutnikOd.setDocument(new NumberDocument(6));
	txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
	txtPutnikDo = SwingUtil.createSelectAllTextField(30, true, 4);
	txtPutnikDo.setDocument(new NumberDocument(6));
	txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
	txtOvlascenjeRobno = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeRobno.setDocument(new NumberDocument(1));
	txtOvlascenjeFakt = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeFakt.setDocument(new NumberDocument(1));
	txtOvlascenjeVoda = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeVoda.setDocument(new NumberDocument(1));
	txtOvlascenjeFik = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeFik.setDocument(new NumberDocument(1));
	txtOvlascenjeKufKif = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeKufKif.setDocument(new NumberDocument(1));
	txtOvlascenjeBlagajna = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeBlagajna.setDocument(new NumberDocument(1));
	txtOvlascenjeDokumenti = SwingUtil.createSelectAllTextField(30, true,
		4);
	txtOvlascenjeDokumenti.setDocument(new NumberDocument(1));
	txtOvlascenjePromet = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjePromet.setDocument(new NumberDocument(1));
	txtOvlascenjeLD = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeLD.setDocument(new NumberDocument(1));
	txtOvlascenjeKadrovi = SwingUtil.createSelectAllTextField(30, true, 4);
	txtOvlascenjeKadrovi.setDocument(new NumberDocument(1));
	txtOvlascenjeAplikacija = SwingUtil.createSelectAllTextField(30, true,
		4);
	txtOvlascenjeAplikacija.setDocument(new NumberDocument(1));
    }

    /**
     * Builds the upper area: the photo panel on the west, the text fields on the east, and the
     * per-application authority rows to the south.
     */
    protected void layoutComponentsNorth(Container aContainer) {
	JPanel panelGlavni = createBorderPane();

	JPanel panelPolja = createGridPane(0, 1);
	JPanel panelAplikacije = createGridPane(0, 1);

	JPanel panelSlika = createBorderPane();
	lSlika = SwingUtil.createJLabel(" ");
	// The preferred size is at least 182x210, that is the 164x192 photo plus 18 pixels each way,
	// so the label keeps room for the picture and its empty border even before any icon is set.
	Dimension size = lSlika.getPreferredSize();
	lSlika.setPreferredSize(new Dimension(Math.max(164 + 18, size.width),
		Math.max(192 + 18, size.height)));
	lSlika.setVerticalAlignment(JLabel.TOP);
	SwingUtil.addEmptyBorder(lSlika, 10, 5, 2, 2);

	JPanel row = createFlowPane();
	// The "izbor" key given here is the value that printPressed(Component, String, String) checks
	// before it opens the picture chooser.
	JButton dugme = createButton(new IconDoAction(this, "+ dodaj sliku",
		"izbor", "osnova/open16.png"));
	dugme.setFocusable(false);

	row.add(SwingUtil.createJLabel(" ", 15));
	row.add(dugme);

	panelSlika.add(lSlika, BorderLayout.NORTH);
	panelSlika.add(row, BorderLayout.CENTER);

	panelSlika.setFocusable(false);
	SwingUtil.addBevelBorder(panelSlika);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Korisnično ime:", 120));
	row.add(txtNaziv);
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Lozinka:", 120));
	row.add(txtSifra);
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Ime i prezime:", 120));
	row.add(txtIme);
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Ime roditelja:", 120));
	row.add(txtRoditelj);
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("JMB:", 120));
	row.add(txtJmb);
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Rad.mj./Zanimanje:", 120));
	row.add(txtOpis);
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Email:", 120));
	row.add(txtEmail);
	panelPolja.add(row);

	// The label reads differently for KADROVI with the piramida flag, but the field and its
	// SKLADISTA column stay the same.
	row = createFlowPane();
	row.add(SwingUtil.createJLabel(
		(Opcije.aplikacija.equalsIgnoreCase("KADROVI"))
			&& Dodatak.piramida() ? "Dozvoljene lokacije:"
			: "Dozv. skladišta:", 120));
	row.add(txtSkladista);
	panelPolja.add(row);

	// The same holds here: only the caption changes, and the value still goes to the VRPROM
	// column.
	row = createFlowPane();
	row.add(SwingUtil.createJLabel(
		(Opcije.aplikacija.equalsIgnoreCase("KADROVI"))
			&& Dodatak.piramida() ? "Dozvoljeni sektori:"
			: "Dozv. vrste prom.:", 120));
	row.add(txtVrstePromjene);
	panelPolja.add(row);

	// The main and second authority fields share a row. Popust, Menadzment and the putnik range
	// are added to that row only when their flags are on, and naEkran, citanje and upis use the
	// same flags for the same values.
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vrsta ovlašćenja:", 120));
	row.add(txtOvlascenje);
	row.add(txtOvlascenj1);
	if (Dodatak.trend()) {
	    row.add(SwingUtil.createJLabel("Popust:", 120));
	    row.add(txtPopust);
	}
	if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
	    row.add(SwingUtil.createJLabel("Menadzment:", 120));
	    row.add(txtMenadzment);
	}

	if (Dodatak.piramida()) {
	    row.add(SwingUtil.createJLabel("Putnik od:", 120));
	    row.add(txtPutnikOd);
	    row.add(SwingUtil.createJLabel("do:", 10));
	    row.add(txtPutnikDo);

	}
	panelPolja.add(row);
	// With the infocomp flag, the Menadzment and Komitent flags are shown. citanje and upis handle
	// their MENADZMENT and KOMITENT columns under the same flag.
	if (Dodatak.infocomp()) {
	    row.add(SwingUtil.createJLabel("Menadzment:", 120));
	    row.add(txtMenadzment);

	    row.add(SwingUtil.createJLabel("Komitent:", 60));
	    row.add(txtKomitent);
	}
	panelPolja.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel(" ", 120));
	panelAplikacije.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Ovlašćenja za aplikacije:", 140));
	panelAplikacije.add(row);

	// Three groups of applications. The first eight names share one set of eight columns, LD and
	// KADROVI share two, and any other name uses a single field whose column is "OVL" plus that
	// name.
	row = createFlowPane();
	if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
		|| Opcije.aplikacija.equalsIgnoreCase("FIK")
		|| Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
		|| Opcije.aplikacija.equalsIgnoreCase("VODA")
		|| Opcije.aplikacija.equalsIgnoreCase("FAKT")
		|| Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
		|| Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
		|| Opcije.aplikacija.equalsIgnoreCase("PROMET")) {

	    row.add(SwingUtil.createJLabel("Robno:", 108));
	    row.add(txtOvlascenjeRobno);
	    row.add(SwingUtil.createJLabel("Fakt:", 50));
	    row.add(txtOvlascenjeFakt);
	    row.add(SwingUtil.createJLabel("Fik:", 50));
	    row.add(txtOvlascenjeFik);
	    row.add(SwingUtil.createJLabel("KufKif:", 50));
	    row.add(txtOvlascenjeKufKif);
	    panelAplikacije.add(row);
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Blag:", 108));
	    row.add(txtOvlascenjeBlagajna);
	    row.add(SwingUtil.createJLabel("Dok:", 50));
	    row.add(txtOvlascenjeDokumenti);
	    row.add(SwingUtil.createJLabel("Promet:", 50));
	    row.add(txtOvlascenjePromet);
	    row.add(SwingUtil.createJLabel("Voda:", 50));
	    row.add(txtOvlascenjeVoda);
	} else if (Opcije.aplikacija.equalsIgnoreCase("LD")
		|| Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
	    row.add(SwingUtil.createJLabel("LD:", 108));
	    row.add(txtOvlascenjeLD);
	    row.add(SwingUtil.createJLabel("KADROVI:", 50));
	    row.add(txtOvlascenjeKadrovi);
	} else {
	    // The caption is the application name itself, for example "X:" for application X.
	    row.add(SwingUtil.createJLabel(Opcije.aplikacija + ":", 108));
	    row.add(txtOvlascenjeAplikacija);
	}

	panelAplikacije.add(row);

	panelGlavni.add(panelPolja, BorderLayout.EAST);
	panelGlavni.add(panelSlika, BorderLayout.WEST);
	panelGlavni.add(panelAplikacije, BorderLayout.SOUTH);

	aContainer.add(panelGlavni);
    }

    /**
     * Builds the lower area. In layout 0, the save, print and delete buttons are placed here, in
     * place of the ones the constructor adds in layout 1. Below them sits a fixed legend of
     * authority codes.
     */
    protected void layoutComponentsSouth(Container aContainer) {
	aContainer.setLayout(new BorderLayout());
	if (Opcije.izgled == 0) {
	    JPanel buttons = createFlowPane();
	    buttons.add(createButton(new UpisPodatakaAction(this)));
	    buttons.add(createButton(new StampaPodatakaAction(this)));
	    buttons.add(createButton(new BrisanjePodatakaAction(this)));
	    aContainer.add(buttons, BorderLayout.NORTH);
	}

	JPanel content = createGridPane(0, 1);

	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("VRSTE OVLAŠĆENJA:"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil
		.createJLabel("1 - ADMINISTRATOR - Sva softverska administratorska prava"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil
		.createJLabel("2 - SAMO ČITANJE - Pristup podacima samo za čitanje"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil
		.createJLabel("3 - KASA/ŠALTER - Rad sa kasom/šalterom i pokretanje jednog broja "
			+ Nazivi.izvještaja(false)));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("3+1 - Kasa sa dodatnim unosima i "
		+ Nazivi.izvještajima(false)));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil
		.createJLabel("4 - SUPER ADMINISTRATOR - Neograničen pristup"));
	content.add(row);

	row = createFlowPane();
	// Separator line of 30 "=" characters, produced by padding an empty string.
	row.add(SwingUtil.createJLabel(TextUtil.padRight("", 30, "=")));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Ovlašćenja za aplikacije:"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("1 - Zabrana otvaranja aplikacije"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("2 - Samo čitanje"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("3 - " + Nazivi.Izvještaji(false)
		+ " i registri"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("4 - Zabrana brisanja"));
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("5 - Dodatni unosi za niža ovlašćenja"));
	content.add(row);

	// Code 7 is listed only when TRIGEMA is enabled, and no check in unosIspravanDo depends on it.
	if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("7 - Komercijalista"));
	    content.add(row);
	}

	SwingUtil.addTitledBorder(content, "");
	aContainer.add(content, BorderLayout.CENTER);
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Copies every widget into the fields, including widgets hidden under the current flags.
     * Numeric text that is empty or unparsable becomes 0, and a DaNe field with no value becomes
     * false.
     */
    public void saEkrana() {
	javna = NumberUtil.strToIntDef(txtJavna.getText().trim(), 0);

	// getPassword returns the characters as an array, and they are turned into the String that
	// upis stores in SIFRA.
	char[] pwd = txtSifra.getPassword();
	sifra = String.valueOf(pwd);

	naziv = txtNaziv.getText().trim();
	ime = txtIme.getText().trim();
	roditelj = txtRoditelj.getText().trim();
	jmb = txtJmb.getText().trim();
	opis = txtOpis.getText().trim();
	email = txtEmail.getText().trim();
	putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(), 0);
	putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
	skladista = txtSkladista.getText().trim();
	vrstePromjene = txtVrstePromjene.getText().trim();
	ovlascenje = NumberUtil.strToIntDef(txtOvlascenje.getText().trim(), 0);
	menadzment = ((DaNeDocument) txtMenadzment.getDocument()).getValue() == null ? false
		: ((DaNeDocument) txtMenadzment.getDocument()).getValue();
	komitent = ((DaNeDocument) txtKomitent.getDocument()).getValue() == null ? false
		: ((DaNeDocument) txtKomitent.getDocument()).getValue();
	ovlascenj1 = NumberUtil.strToIntDef(txtOvlascenj1.getText().trim(), 0);
	ovlascenjeRobno = NumberUtil.strToIntDef(txtOvlascenjeRobno.getText()
		.trim(), 0);
	ovlascenjeFakt = NumberUtil.strToIntDef(txtOvlascenjeFakt.getText()
		.trim(), 0);
	ovlascenjeVoda = NumberUtil.strToIntDef(txtOvlascenjeVoda.getText()
		.trim(), 0);
	ovlascenjeFik = NumberUtil.strToIntDef(txtOvlascenjeFik.getText()
		.trim(), 0);
	ovlascenjeKufKif = NumberUtil.strToIntDef(txtOvlascenjeKufKif.getText()
		.trim(), 0);
	ovlascenjeBlagajna = NumberUtil.strToIntDef(txtOvlascenjeBlagajna
		.getText().trim(), 0);
	ovlascenjeDokumenti = NumberUtil.strToIntDef(txtOvlascenjeDokumenti
		.getText().trim(), 0);
	ovlascenjePromet = NumberUtil.strToIntDef(txtOvlascenjePromet.getText()
		.trim(), 0);
	ovlascenjeLD = NumberUtil.strToIntDef(txtOvlascenjeLD.getText().trim(),
		0);
	ovlascenjeKadrovi = NumberUtil.strToIntDef(txtOvlascenjeKadrovi
		.getText().trim(), 0);
	ovlascenjeAplikacija = NumberUtil.strToIntDef(txtOvlascenjeAplikacija
		.getText().trim(), 0);

	// Popust is read as a double with default 0, and naEkran shows it back as, for example, "0.0".
	popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0);
    }

    /**
     * When no record is loaded, the text fields are blanked but txtJavna keeps what was typed. The
     * numeric fields are always written from the current values, which citanje sets to 0 when no
     * row is found.
     */
    public void naEkran() {
	if (slogPronadjen) {
	    txtJavna.setText(javna + "");
	}

	txtSifra.setText(slogPronadjen ? sifra : "");
	txtNaziv.setText(slogPronadjen ? naziv : "");
	txtIme.setText(slogPronadjen ? ime : "");
	txtRoditelj.setText(slogPronadjen ? roditelj : "");
	txtJmb.setText(slogPronadjen ? jmb : "");
	txtOpis.setText(slogPronadjen ? opis : "");
	txtEmail.setText(slogPronadjen ? email : "");
	txtSkladista.setText(slogPronadjen ? skladista : "");
	txtVrstePromjene.setText(slogPronadjen ? vrstePromjene : "");
	txtOvlascenje.setText(ovlascenje + "");
	txtOvlascenj1.setText(ovlascenj1 + "");
	txtOvlascenjeRobno.setText(ovlascenjeRobno + "");
	txtOvlascenjeFakt.setText(ovlascenjeFakt + "");
	txtOvlascenjeVoda.setText(ovlascenjeVoda + "");
	txtOvlascenjeFik.setText(ovlascenjeFik + "");
	txtOvlascenjeKufKif.setText(ovlascenjeKufKif + "");
	txtOvlascenjeBlagajna.setText(ovlascenjeBlagajna + "");
	txtOvlascenjeDokumenti.setText(ovlascenjeDokumenti + "");
	txtOvlascenjePromet.setText(ovlascenjePromet + "");
	txtOvlascenjeLD.setText(ovlascenjeLD + "");
	txtOvlascenjeKadrovi.setText(ovlascenjeKadrovi + "");
	txtOvlascenjeAplikacija.setText(ovlascenjeAplikacija + "");
	if (Dodatak.piramida()) {
	    txtPutnikOd.setText(putnikOd + "");
	    txtPutnikDo.setText(putnikDo + "");
	}
	if (Dodatak.trend()) {
	    txtPopust.setText(popust + "");
	}
	if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
	    // menadzment is shown under either TRIGEMA or infocomp. Both branches write the same text,
	    // so when both flags are on the result is the same.
	    txtMenadzment.setText(slogPronadjen ? (menadzment ? "D" : "N") : "");
	}
	if (Dodatak.infocomp()) {
	    txtMenadzment.setText(slogPronadjen ? (menadzment ? "D" : "N") : "");
	    txtKomitent.setText(slogPronadjen ? (komitent ? "D" : "N") : "");
	}
    }

    /**
     * Checks run in screen order, and each "aControl == field" return stops right after the checks
     * for the fields before that one. For example, txtSifra runs the JAVNA, name and uniqueness
     * checks but not the password check. Any other control, including null, runs every check.
     * saEkrana is called first, so the fields are current afterwards.
     */
    public boolean unosIspravanDo(Component aControl) {
	if (aControl == txtJavna)
	    return true;

	saEkrana();

	if (javna == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
	    SwingUtil.setFocusTo(txtJavna, true);
	    return false;
	}

	if (aControl == txtNaziv)
	    return true;

	if (naziv.length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv korisnika.");
	    SwingUtil.setFocusTo(txtNaziv, true);
	    return false;
	}

	// Once the key and the name are present, the save button may take focus.
	pnlButtons.getComponent(0).setFocusable(true);

	// Looks up a korisnik row with this name. For example, the name used by JAVNA 5 is rejected
	// while editing JAVNA 7, but accepted while editing 5 itself.
	dodajUslov("NAZIV", naziv);
	CursorTableModel rs = findCol("korisnik", "JAVNA");

	if (!rs.isEmpty() && rs.getIntAtCol("JAVNA") != javna) {
	    SwingUtil
		    .prikaziNeispravanUnos(this,
			    "Ovaj naziv je već iskorišten za drugog korisnika!");
	    SwingUtil.setFocusTo(txtNaziv, true);
	    return false;
	}
	if (aControl == txtSifra)
	    return true;

	if (sifra.length() == 0) {
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite lozinku.");
	    SwingUtil.setFocusTo(txtSifra, true);
	    return false;
	}

	if (aControl == txtIme)
	    return true;

	// Only in B_SISTEM mode are the full name and the ambulance codes required.
	if (Opcija.opis(Opcija.OPCIJA_BOLNICA).equalsIgnoreCase("B_SISTEM")) {
	    if (ime.length() == 0) {
		SwingUtil.prikaziNeispravanUnos(this,
			"Unesite ime i prezime korisnika.");
		SwingUtil.setFocusTo(txtIme, true);
		return false;
	    }
	}

	if (aControl == txtOpis)
	    return true;

	if (aControl == txtEmail)
	    return true;

	if (Opcija.opis(Opcija.OPCIJA_BOLNICA).equalsIgnoreCase("B_SISTEM")) {
	    if (aControl == txtSkladista)
		return true;

	    // Compares Procedure.ovlascenje and Procedure.kor_ovlascenje1, which are static values
	    // held in Procedure, not the fields of the user being edited.
	    if (Procedure.ovlascenje == 4 && Procedure.kor_ovlascenje1 == 0
		    && skladista.length() == 0) {
		SwingUtil
			.prikaziNeispravanUnos(this,
				"Unesite šifre dozvoljenih ambulanti!");
		SwingUtil.setFocusTo(txtSkladista, true);
		return false;
	    }

	    // Accepts one or more digit groups separated by single commas, with no leading or trailing
	    // comma. "1" and "1,2,3" pass, while "1,", ",1", "1,,2" and "1 2" fail. An empty value is
	    // not tested here.
	    String pattern = "((?<!^,)\\d+(,(?!$)|$))+";
	    if (skladista.length() != 0 && !Pattern.matches(pattern, skladista)) {
		SwingUtil
			.prikaziNeispravanUnos(
				this,
				"Šifre dozvoljenih ambulanti mogu sadržati samo "
					+ "broj ili više brojeva odvojenih zarezima.\n\n"
					+ "Npr:\n1\nili\n1,2,3");
		SwingUtil.setFocusTo(txtSkladista, true);
		return false;
	    }
	}

	if (aControl == txtOvlascenje)
	    return true;

	// Only 0, meaning empty or unparsable, is rejected here. The one-digit Document limits the
	// entry to a single digit.
	if (ovlascenje == 0) {
	    SwingUtil.prikaziNeispravanUnos(this,
		    "Unesite ovlašćenje (1,2,3 ili 4).");
	    SwingUtil.setFocusTo(txtOvlascenje, true);
	    return false;
	}

	if (Opcija.ukljuceno(Opcija.TRIGEMA) && aControl == txtMenadzment)
	    return true;

	if (aControl == txtPutnikOd)
	    return true;
	if (aControl == txtPutnikDo)
	    return true;
	if (Dodatak.infocomp()) {
	    if (aControl == txtMenadzment)
		return true;

	    if (aControl == txtKomitent)
		return true;
	}

	if (aControl == txtOvlascenj1)
	    return true;

	// In B_SISTEM, ovlascenj1 = 1 survives only when Procedure.kor_ovlascenje1 is 1 and the main
	// level is 4. Otherwise it is reset to 0 on screen without a message. The main level must then
	// be 1 or 4.
	if (Opcija.opis(Opcija.OPCIJA_BOLNICA).equalsIgnoreCase("B_SISTEM")) {
	    if (Procedure.kor_ovlascenje1 != 1 && ovlascenj1 == 1) {
		ovlascenj1 = 0;
		txtOvlascenj1.setText(ovlascenj1 + "");
	    }
	    if (ovlascenje != 4 && ovlascenj1 == 1) {
		ovlascenj1 = 0;
		txtOvlascenj1.setText(ovlascenj1 + "");
	    }

	    if (ovlascenje != 4 && ovlascenje != 1) {
		SwingUtil.prikaziNeispravanUnos(this,
			"Unesite ispravnu vrstu ovlašćenja:\n\n"
				+ "Glavna sestra - 4\nSestra - 1");
		SwingUtil.setFocusTo(txtSkladista, true);
		return false;
	    }
	    // A second level of 1 clears the ambulance list, and any other value requires the list to
	    // be filled.
	    if (ovlascenj1 == 1) {
		skladista = "";
		txtSkladista.setText(skladista);
	    }
	    if (ovlascenj1 != 1 && skladista.length() == 0) {
		SwingUtil
			.prikaziNeispravanUnos(this,
				"Unesite šifre dozvoljenih ambulanti!");
		SwingUtil.setFocusTo(txtSkladista, true);
		return false;

	    }

	}

	if (aControl == txtPopust)
	    return true;

	return true;
    }

    /**
     * Reads the row for the JAVNA currently typed. saEkrana runs first so javna is up to date.
     */
    public boolean citanje() {
	saEkrana();

	dodajUslov("JAVNA", javna);
	CursorTableModel rs = readTab("korisnik");

	// A row blocked by brisanje (ZABRANA set) counts as not found, so the form treats that user
	// like a new entry.
	slogPronadjen = !rs.isEmpty()
		&& rs.getValueAt("ZABRANA").equals(false);

	SystemOut.println("slogPronadjen ... " + slogPronadjen);

	sifra = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";
	naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
	ime = slogPronadjen ? rs.getStringAtCol("IME") : "";
	roditelj = slogPronadjen ? rs.getStringAtCol("RODITELJ") : "";
	jmb = slogPronadjen ? rs.getStringAtCol("JMB") : "";
	opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
	email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
	skladista = slogPronadjen ? rs.getStringAtCol("SKLADISTA") : "";
	vrstePromjene = slogPronadjen ? rs.getStringAtCol("VRPROM") : "";
	ovlascenje = slogPronadjen ? rs.getIntAtCol("OVLASCENJE") : 0;
	ovlascenj1 = slogPronadjen ? rs.getIntAtCol("OVLASCENJ1") : 0;
	// Columns tied to a flag are read only when the flag is on. Otherwise the field keeps its
	// previous value, and upis does not write that column either.
	if (Dodatak.trend()) {
	    popust = slogPronadjen ? rs.getDoubleAtCol("POPUST") : 0;
	}
	if (Dodatak.piramida()) {
	    putnikOd = slogPronadjen ? rs.getIntAtCol("PUTNIKOD") : 0;
	    putnikDo = slogPronadjen ? rs.getIntAtCol("PUTNIKDO") : 0;
	}
	if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
	    menadzment = slogPronadjen ? rs.getBoolEunAtCol("MENADZMENT")
		    : false;
	}
	if (Dodatak.infocomp()) {
	    menadzment = slogPronadjen ? rs.getBoolEunAtCol("MENADZMENT")
		    : false;
	    komitent = slogPronadjen ? rs.getBoolEunAtCol("KOMITENT") : false;
	}
	if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
		|| Opcije.aplikacija.equalsIgnoreCase("FIK")
		|| Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
		|| Opcije.aplikacija.equalsIgnoreCase("VODA")
		|| Opcije.aplikacija.equalsIgnoreCase("FAKT")
		|| Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
		|| Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
		|| Opcije.aplikacija.equalsIgnoreCase("PROMET")) {

	    ovlascenjeRobno = slogPronadjen ? rs.getIntAtCol("OVLROBNO") : 0;
	    ovlascenjeFakt = slogPronadjen ? rs.getIntAtCol("OVLFAKT") : 0;
	    ovlascenjeVoda = slogPronadjen ? rs.getIntAtCol("OVLVODA") : 0;
	    ovlascenjeFik = slogPronadjen ? rs.getIntAtCol("OVLFIK") : 0;
	    ovlascenjeKufKif = slogPronadjen ? rs.getIntAtCol("OVLKUFKIF") : 0;
	    ovlascenjeBlagajna = slogPronadjen ? rs.getIntAtCol("OVLBLAGAJNA")
		    : 0;
	    ovlascenjeDokumenti = slogPronadjen ? rs.getIntAtCol("OVLDOKUMENTI")
		    : 0;
	    ovlascenjePromet = slogPronadjen ? rs.getIntAtCol("OVLPROMET") : 0;

	} else if (Opcije.aplikacija.equalsIgnoreCase("LD")
		|| Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
	    ovlascenjeLD = slogPronadjen ? rs.getIntAtCol("OVLLD") : 0;
	    ovlascenjeKadrovi = slogPronadjen ? rs.getIntAtCol("OVLKADROVI") : 0;
	} else
	    ovlascenjeAplikacija = slogPronadjen
		    && !Opcije.aplikacija.equals("SPAJANJE_GODINA") ? rs
		    .getIntAtCol("OVL" + Opcije.aplikacija) : 0;

	// The stored bytes are decoded by ImageIcon and stretched to exactly 164x192 regardless of
	// aspect ratio. When there is no row or SLIKA is null, the default icon is shown.
	lSlika.setIcon(slogPronadjen && rs.getValueAt("SLIKA") != null ? new ImageIcon(
		new ImageIcon((byte[]) rs.getValueAt("SLIKA")).getImage()
			.getScaledInstance(164, 192, Image.SCALE_SMOOTH))
		: ImageCache.getIcon("osnova/korisnik.gif"));
	lSlika.repaint();
	return slogPronadjen;
    }

    /**
     * Writes the fields as they stand and does not read the widgets itself, so they must come from
     * a preceding saEkrana. unosIspravanDo calls it. This method's lokacijaSlike is a local
     * variable taken from txtLokacijaSlike, not the field.
     */
    public boolean upis() {
	String lokacijaSlike = TextUtil.nullIfEmpty(txtLokacijaSlike.getText()
		.trim());
	FileInputStream fis = null;
	File file = null;
	if (lokacijaSlike != null) {
	    Image slikaO = Toolkit.getDefaultToolkit()
		    .getImage(lokacijaSlike);

	    int width = 164;
	    int height = 192;
	    ImageIcon slikaI;
	    // Building an ImageIcon waits until the Toolkit image has loaded, so the width and height
	    // read below are the real pixel size.
	    slikaI = new ImageIcon(slikaO);
	    Float scale;
	    // The scale is chosen so the image covers the 164x192 box. For 400x300, 192/300 = 0.64
	    // gives 256x192. For 300x400, 164/300 ≈ 0.547 gives 164x218. For 200x200, 164/200 gives
	    // 164 tall, which is less than 192, so 192/200 = 0.96 gives 192x192.
	    if (slikaI.getIconWidth() > slikaI.getIconHeight()) {
		scale = Float.valueOf(height) / Float.valueOf(slikaI
			.getIconHeight());
		if (slikaI.getIconWidth() * scale < width) {
		    scale = Float.valueOf(width)
			    / Float.valueOf(slikaI.getIconWidth());
		}

	    } else {

		scale = Float.valueOf(width)
			/ Float.valueOf(slikaI.getIconWidth());
		if (slikaI.getIconHeight() * scale < height) {
		    scale = Float.valueOf(height)
			    / Float.valueOf(slikaI.getIconHeight());
		}
	    }

	    SystemOut.println("width--- " + slikaI.getIconWidth() + " - "
		    + width);
	    SystemOut.println("height--- " + slikaI.getIconHeight() + " - "
		    + height);
	    SystemOut.println("scale--- " + scale + " -- "
		    + Float.valueOf(slikaI.getIconWidth() * scale).intValue()
		    + " -- "
		    + Float.valueOf(slikaI.getIconHeight() * scale).intValue());

	    slikaO = slikaO.getScaledInstance(
		    Float.valueOf(scale * slikaI.getIconWidth()).intValue(),
		    Float.valueOf(scale * slikaI.getIconHeight()).intValue(),
		    Image.SCALE_SMOOTH);
	    // Draws the scaled image into an RGB buffer and cuts the 164x192 region at the top-left
	    // corner, so any overflow is dropped from the right or bottom.
	    BufferedImage bufferedImage = new BufferedImage(new ImageIcon(
		    slikaO).getIconWidth(),
		    new ImageIcon(slikaO).getIconHeight(),
		    BufferedImage.TYPE_INT_RGB);
	    bufferedImage.getGraphics().drawImage(slikaO, 0, 0, null);
	    BufferedImage bufferedImageCrop = bufferedImage.getSubimage(0, 0,
		    width, height);

	    // The crop is written as JPEG to xyy.jpg in the working directory, and that file is
	    // streamed into SLIKA. If writing fails, the stack trace is printed and fis stays null.
	    file = new File("./xyy.jpg");
	    try {
		ImageIO.write(bufferedImageCrop, "jpg", file);
		fis = new FileInputStream(file);

	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	// The same key condition and insertTab call are used for a new and an existing user. Only the
	// message below depends on slogPronadjen.
	dodajUslov("JAVNA", javna);

	dodajUpis("SIFRA", sifra);
	dodajUpis("NAZIV", naziv);
	dodajUpis("IME", ime);
	dodajUpis("RODITELJ", roditelj);
	dodajUpis("JMB", jmb);
	dodajUpis("OPIS", opis);
	// Email is stored in lower case, while the other strings are stored exactly as trimmed by
	// saEkrana.
	dodajUpis("EMAIL", email.toLowerCase());
	dodajUpis("SKLADISTA", skladista);
	dodajUpis("VRPROM", vrstePromjene);
	dodajUpis("OVLASCENJE", ovlascenje);
	dodajUpis("OVLASCENJ1", ovlascenj1);
	if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
	    dodajUpis("MENADZMENT", menadzment ? "D" : "N");
	}
	if (Dodatak.piramida()) {
	    dodajUpis("PUTNIKOD", putnikOd);
	    dodajUpis("PUTNIKDO", putnikDo);
	}
	if (Dodatak.infocomp()) {
	    dodajUpis("MENADZMENT", menadzment ? "D" : "N");
	    dodajUpis("KOMITENT", komitent ? "D" : "N");
	}
	if (Dodatak.trend()) {
	    dodajUpis("POPUST", popust);
	}

	if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")
		|| Opcije.aplikacija.equalsIgnoreCase("FIK")
		|| Opcije.aplikacija.equalsIgnoreCase("KUFKIF")
		|| Opcije.aplikacija.equalsIgnoreCase("VODA")
		|| Opcije.aplikacija.equalsIgnoreCase("FAKT")
		|| Opcije.aplikacija.equalsIgnoreCase("BLAGAJNA")
		|| Opcije.aplikacija.equalsIgnoreCase("DOKUMENTI")
		|| Opcije.aplikacija.equalsIgnoreCase("PROMET")) {

	    dodajUpis("OVLROBNO", ovlascenjeRobno);
	    dodajUpis("OVLFAKT", ovlascenjeFakt);
	    dodajUpis("OVLVODA", ovlascenjeVoda);
	    dodajUpis("OVLFIK", ovlascenjeFik);
	    dodajUpis("OVLKUFKIF", ovlascenjeKufKif);
	    dodajUpis("OVLBLAGAJNA", ovlascenjeBlagajna);
	    dodajUpis("OVLDOKUMENTI", ovlascenjeDokumenti);
	    dodajUpis("OVLPROMET", ovlascenjePromet);

	} else if (Opcije.aplikacija.equalsIgnoreCase("LD")
		|| Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
	    dodajUpis("OVLLD", ovlascenjeLD);
	    dodajUpis("OVLKADROVI", ovlascenjeKadrovi);
	} else {
	    if (!Opcije.aplikacija.equals("SPAJANJE_GODINA"))
		dodajUpis("OVL" + Opcije.aplikacija, ovlascenjeAplikacija);
	}

	boolean result;
	// With a picture, the stream and the file length go to insertTab together with the SLIKA
	// column name. Without one, SLIKA is not part of the write.
	if (lokacijaSlike != null)
	    result = insertTab("korisnik", "SLIKA", fis, (int) file.length());
	else
	    result = insertTab("korisnik");
	SwingUtil.prikaziInformaciju(this, slogPronadjen ? "Izvršena je "
		+ Nazivi.izmjena(false) + " korisnika!"
		: "Izvršen je unos korisnika!");
	return result;
    }

    /**
     * Uses javna and sifra as last loaded by citanje, which deletePressed runs just before.
     */
    public boolean brisanje() {
	boolean result = false;

	// a user referenced in other tables is only blocked, not deleted
	if (provjera("promets", "SIFKOR", javna)
		|| provjera("predracs", "SIFKOR", javna)
		|| provjera("prometb", "SIFKOR", javna)) {

	    // Sets ZABRANA to 1 and rewrites SIFRA with its current value. citanje then reports the
	    // user as not found.
	    dodajUslov("JAVNA", javna);
	    dodajUpis("SIFRA", sifra);
	    dodajUpis("ZABRANA", new Integer(1));
	    result = insertTab("korisnik");

	} else {
	    dodajUslov("JAVNA", javna);
	    result = deleteTab("korisnik");
	}
	return result;

    }

    /**
     * Re-reads the record so the confirmation refers to stored data. A missing or blocked user, or
     * a refusal to confirm, ends without any change.
     */
    @Override
    public void deletePressed(Component aControl) {
	citanje();

	if (!slogPronadjen)
	    return;

	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Korisnik \""
		+ sifra + "\"");

	if (!potvrda)
	    return;

	super.deletePressed(aControl);
    }

    /**
     * The StampaDialog supplies the report title and printer choice, and cancelling it prints
     * nothing. The company name comes from Procedure.
     */
    public void printPressed(Component aControl) {
	Map<String, Object> paramsMap = new HashMap<String, Object>();

	StampaDialog sd = new StampaDialog(application.getMainFrame(),
		"DefinisanjeOvlascenja", getTitle());

	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

	if (sd.execute())
	    paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	else
	    return;

	new PokreniReport("DefinisanjeOvlascenja", SQL_REPORT, null, paramsMap,
		application, sd.naStampac, sd.stampacOpciono);
    }

    /**
     * slogPronadjen is cleared before naEkran so the text fields are blanked. The owner frame is
     * then refreshed through onShow, and this window is disposed.
     */
    public void posleUspeleAkcije() {
	slogPronadjen = false;
	naEkran();
	SystemOut.println("posleUspeleAkcije ********");

	korisniciFrame.onShow();

	dispose();
    }

    public void onClose() {
    }

    /**
     * Only the "izbor" key does anything: it opens the picture chooser and previews the choice.
     * Backslashes in the chosen path become forward slashes.
     */
    public void printPressed(Component aControl, String aName, String aReport) {

	if (aReport.equalsIgnoreCase("izbor")) {

	    IzborFajlaDialog ifd = new IzborFajlaDialog(
		    application.getMainFrame(), lokacijaSlike, false);

	    if (ifd.execute()) {
		txtLokacijaSlike.setText(ifd.izabraniFajl().replace("\\", "/"));
		SwingUtil.setFocusTo(txtLokacijaSlike, true);
		if (txtLokacijaSlike.getText().trim().length() > 0) {
		    Image slikaI = Toolkit.getDefaultToolkit().getImage(
			    txtLokacijaSlike.getText().trim());

		    int width = 164;
		    int height = 192;
		    ImageIcon slikaO;
		    slikaO = new ImageIcon(slikaI);
		    Float scale;
		    // Same cover-then-crop scaling as in upis. For example, a 400x300 picture is scaled by
		    // 0.64 to 256x192 and then cut to 164x192.
		    if (slikaO.getIconWidth() > slikaO.getIconHeight()) {
			scale = Float.valueOf(height)
				/ Float.valueOf(slikaO.getIconHeight());
			if (slikaO.getIconWidth() * scale < width) {
			    scale = Float.valueOf(width)
				    / Float.valueOf(slikaO.getIconWidth());
			}

		    } else {

			scale = Float.valueOf(width)
				/ Float.valueOf(slikaO.getIconWidth());
			if (slikaO.getIconHeight() * scale < height) {
			    scale = Float.valueOf(height)
				    / Float.valueOf(slikaO.getIconHeight());
			}
		    }

		    SystemOut.println("width--- " + slikaO.getIconWidth()
			    + " - " + width);
		    SystemOut.println("height--- " + slikaO.getIconHeight()
			    + " - " + height);
		    SystemOut.println("scale--- " + scale + " -- "
			    + Float.valueOf(slikaO.getIconWidth() * scale).intValue()
			    + " -- "
			    + Float.valueOf(slikaO.getIconHeight() * scale).intValue());

		    slikaI = slikaI.getScaledInstance(
			    Float.valueOf(scale * slikaO.getIconWidth())
				    .intValue(),
			    Float.valueOf(scale * slikaO.getIconHeight())
				    .intValue(), Image.SCALE_SMOOTH);
		    BufferedImage bufferedImage = new BufferedImage(
			    new ImageIcon(slikaI).getIconWidth(),
			    new ImageIcon(slikaI).getIconHeight(),
			    BufferedImage.TYPE_INT_RGB);
		    bufferedImage.getGraphics().drawImage(slikaI, 0, 0, null);
		    BufferedImage bufferedImageCrop = bufferedImage.getSubimage(
			    0, 0, width, height);

		    // The preview is written to xyy.jpg and read back, so the label shows the cropped
		    // JPEG. If this fails, the stack trace is printed and the label gets the scaled image
		    // without the crop. upis later rebuilds the picture from the chosen path, not from
		    // this file.
		    File file = new File("./xyy.jpg");
		    try {
			ImageIO.write(bufferedImageCrop, "jpg", file);
			slikaI = ImageIO.read(new File("./xyy.jpg"));
		    } catch (IOException e) {
			e.printStackTrace();
		    }

		    lSlika.setIcon(txtLokacijaSlike.getText().trim().length() == 0 ? ImageCache
			    .getIcon("osnova/korisnik.gif") : new ImageIcon(
			    slikaI));

		    lSlika.repaint();

		}
	    }
	}
    }

}
