/*
 * Starts the LD program. main fixes the application name and version in Opcije, builds the LD
 * instance, hands it the command line and starts it through Application.start. The base
 * Application calls the three overrides here to build the window parts. createMenuBar assembles
 * six top-level buttons; each opens a vertical menu made by meni and filled by stavka, and every
 * item pairs a label with a command string from ActionHandler. The tool bar and the status bar are
 * left empty.
 */
package com.pellevex.ld;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;

/**
 * Pokretanje programa za obračun plata (LD): postavlja aplikaciju i verziju, gradi menije
 * obračuna plata nad osnovnim menijima (Program, Mail) i pokreće prijavu.
 */
public class LD extends Application {

	/**
	 * Prvi argument bira verziju ("S" Srbija, inače "B" Bosna i Hercegovina). Aplikacija i verzija
	 * moraju biti postavljene prije nego što se učita bilo koji handler.
	 */
	public static void main(String[] args) {
		Opcije.aplikacija = "LD";
		// With no arguments the length test keeps args[0] from throwing, and the version is "B".
		// The match ignores case, so "s" gives "S", while "X" or "srb" give "B".
		Opcije.verzija = args.length > 0 && args[0].equalsIgnoreCase("S") ? "S" : "B";
		// Both Opcije values are set before construction, so anything the constructor builds
		// already sees them.
		LD app = new LD();
		// The whole args array, first argument included, goes on to processCmdLineArgs before the
		// application is started.
		app.processCmdLineArgs(args);
		Application.start(app);
	}

	/**
	 * Each group follows one pattern. meni starts a new vertical menu with its header, and stavka
	 * appends items in display order. createMenuBarButton then wraps the menu in a top-level
	 * button with a normal icon osnova/btn_<group>.png and an active icon
	 * osnova/btn_<group>_aktivan.png. Adding an item takes one stavka call with an existing
	 * ActionHandler constant in the right group.
	 */
	@Override
	protected JToolBar createMenuBar() {
		// Dugmad menija registruju handler kad se naprave, a ovo se poziva iz konstruktora osnove.
		if (actionHandler == null) actionHandler = new ActionHandler(this);
		// Because the bar is non-floatable, non-opaque and borderless, it can't be dragged out,
		// and the container behind it shows through.
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.setOpaque(false);
		bar.setBorderPainted(false);

		// The menu variable is reused for every group. Each meni call returns a fresh toolbar, so
		// reassigning the variable leaves the menus already added to the bar untouched.
		JToolBar menu = meni("Registri", "registri");
		stavka(menu, "Radnici", ActionHandler.REGISTAR_RADNIKA);
		stavka(menu, "Mjeseci obračuna", ActionHandler.REGISTAR_MJESECI);
		stavka(menu, "Komitenti", ActionHandler.REGISTAR_KOMITENATA);
		stavka(menu, "Organizacione jedinice", ActionHandler.REGISTAR_ORGANIZACIONIH_JEDINICA);
		stavka(menu, "Radne jedinice", ActionHandler.REGISTAR_RJ);
		stavka(menu, "Obustave", ActionHandler.REGISTAR_OBUSTAVA);
		stavka(menu, "Porezi i doprinosi", ActionHandler.REGISTAR_POREZA);
		stavka(menu, "Krediti", ActionHandler.REGISTAR_KREDITA);
		stavka(menu, "Vrste sati", ActionHandler.REGISTAR_VRSTA_SATI);
		stavka(menu, "Podešavanje vrsta sati", ActionHandler.REGISTAR_PODESVANJE_VRSTE_SATI);
		stavka(menu, "Neoporeziva primanja", ActionHandler.REGISTAR_NEOPOREZIVO_PRIMANJE);
		stavka(menu, "Kategorije operacija", ActionHandler.REGISTAR_KATEGOPER);
		stavka(menu, "Vrste isplata", ActionHandler.REGISTAR_OTPLATA);
		stavka(menu, "Kategorije odbitka", ActionHandler.REGISTAR_KATEGORIJE);
		stavka(menu, "Beneficije", ActionHandler.REGISTAR_BENEFICIJA);
		stavka(menu, "Dodatni staž", ActionHandler.REGISTAR_DODSTAZ);
		stavka(menu, "Poravnanje dodatnog staža", ActionHandler.PORAVNANJE_DODSTAZ);
		stavka(menu, "Djelatnosti", ActionHandler.REGISTAR_DJELATNOSTI);
		stavka(menu, "Minuli rad", ActionHandler.REGISTAR_MINRAD);
		stavka(menu, "Minuli rad poseban", ActionHandler.REGISTAR_MINRAD_POSEBAN);
		stavka(menu, "Opštine", ActionHandler.REGISTAR_OPSTINA);
		stavka(menu, "Preduzeća", ActionHandler.REGISTAR_PREDUZECA);
		stavka(menu, "Stručna sprema", ActionHandler.REGISTAR_STRUCSPREM);
		stavka(menu, "Načini isplate", ActionHandler.REGISTAR_NACINA_ISPLATA);
		stavka(menu, "Odjeljenja", ActionHandler.REGISTAR_ODJELJENJA);
		// The label passed here matches the one given to meni, so the button and the menu header
		// show the same text.
		bar.add(createMenuBarButton(ImageCache.getIcon("osnova/btn_registri.png"), ImageCache.getIcon("osnova/btn_registri_aktivan.png"), "Registri", menu));

		menu = meni("Unos", "unos");
		stavka(menu, "Radni sati", ActionHandler.UNOS_RADNIH_SATI);
		stavka(menu, "Norma sati", ActionHandler.UNOS_NORMA_SATI);
		stavka(menu, "Realizacija", ActionHandler.REGISTAR_REALIZACIJA);
		stavka(menu, "Dodatna primanja", ActionHandler.UNOS_DOD_PRIM);
		stavka(menu, "Topli obrok", ActionHandler.UNOS_TOPLI_OBROK);
		stavka(menu, "Stimulacije", ActionHandler.UNOS_STIMULACIJA);
		stavka(menu, "Obustave radnika", ActionHandler.UNOS_OBUSTAVA);
		stavka(menu, "Krediti radnika", ActionHandler.UNOS_KREDITA);
		stavka(menu, "Izmjena kredita", ActionHandler.UNOS_IZMJENA_KREDITA);
		stavka(menu, "Akontacija-Isplata-Regres", ActionHandler.UNOS_AVANS);
		stavka(menu, "Ostala primanja (DL)", ActionHandler.UNOS_DL);
		stavka(menu, "Neoporeziva primanja", ActionHandler.UNOS_NEOPOREZIVIH_PRIMANJA);
		stavka(menu, "Računi radnika", ActionHandler.UNOS_RADBANKA);
		bar.add(createMenuBarButton(ImageCache.getIcon("osnova/btn_unos.png"), ImageCache.getIcon("osnova/btn_unos_aktivan.png"), "Unos", menu));

		menu = meni("Obračun", "obracun");
		stavka(menu, "Obračun plata", ActionHandler.PLATE_OBRACUN);
		stavka(menu, "Stimulacije automatski", ActionHandler.SERVIS_STIMULACIJA);
		stavka(menu, "Upis prevoza", ActionHandler.PLATE_UPIS_PREVOZA);
		stavka(menu, "Obračun koeficijenata", ActionHandler.SERVIS_KOEF_OBRACUN);
		stavka(menu, "Obračun ukupnih iznosa", ActionHandler.SERVIS_UKIZNOS_OBRACUN);
		bar.add(createMenuBarButton(ImageCache.getIcon("osnova/btn_obracun.png"), ImageCache.getIcon("osnova/btn_obracun_aktivan.png"), "Obračun", menu));

		menu = meni("Izvještaji", "izvjestaji");
		stavka(menu, "Rekapitulacija", ActionHandler.IZVJESTAJ_REKAPITULACIJA);
		stavka(menu, "Platne liste", ActionHandler.IZVJESTAJ_PLATNE);
		stavka(menu, "Spisak radnika", ActionHandler.IZVJESTAJ_SPISAKRADNIKA);
		stavka(menu, "Rang liste", ActionHandler.IZVJESTAJ_RANGLISTE);
		stavka(menu, "Poreske prijave", ActionHandler.IZVJESTAJ_PORESKEPRIJAVE);
		stavka(menu, "Obrasci", ActionHandler.IZVJESTAJ_OBRASCI);
		stavka(menu, "Krediti", ActionHandler.IZVJESTAJ_KREDITI);
		stavka(menu, "Obustave", ActionHandler.IZVJESTAJ_OBUSTAVE);
		stavka(menu, "Prebačaji po vrstama sati", ActionHandler.IZVJESTAJ_PREBACAJI);
		stavka(menu, "Prekoračeni sati", ActionHandler.IZVJESTAJ_PREKORACENO);
		stavka(menu, "Po vrstama sati", ActionHandler.IZVJESTAJ_VRSTASATI);
		stavka(menu, "Prosjeci plata", ActionHandler.IZVJESTAJ_PROSJECI);
		stavka(menu, "Akontacije i isplate", ActionHandler.IZVJESTAJ_AVANS);
		stavka(menu, "Neoporeziva primanja", ActionHandler.IZVJESTAJ_NEOPOREZIVA_PRIMANJA);
		stavka(menu, "Uplate po opštinama", ActionHandler.IZVJESTAJ_REKAPITULACIJA_VIRMANI);
		stavka(menu, "Statistika", ActionHandler.IZVJESTAJ_STATISTIKA);
		stavka(menu, "Statistika RAD", ActionHandler.IZVJESTAJ_STATISTIKA_RAD);
		stavka(menu, "Staž radnika", ActionHandler.IZVJESTAJ_RADNICI_STAZ_LD);
		stavka(menu, "Specifikacija virmana", ActionHandler.IZVJESTAJ_SPECIFIKACIJA_VIRMANA);
		stavka(menu, "Specifikacija knjiženja", ActionHandler.IZVJESTAJ_SPECIFIKACIJA_EXPORT);
		stavka(menu, "Prevoz po mjesecima", ActionHandler.IZVJESTAJ_PREVOZ);
		stavka(menu, "Ostala primanja (DL)", ActionHandler.IZVJESTAJ_DL);
		stavka(menu, "Dodatna primanja", ActionHandler.IZVJESTAJ_DODPRIM);
		stavka(menu, "Obaveze", ActionHandler.IZVJESTAJ_OBAVEZE);
		stavka(menu, "Obaveze po org. i RJ", ActionHandler.IZVJESTAJ_OBAVEZE_ORG_RJ);
		stavka(menu, "Rekapitulacija po djelatnosti", ActionHandler.IZVJESTAJ_REKAP_DELATNOST);
		stavka(menu, "Bolovanja", ActionHandler.IZVJESTAJ_BOLOVANJA);
		stavka(menu, "Radnici po kriterijumima", ActionHandler.IZVJESTAJ_RADNICI);
		bar.add(createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"), "Izvještaji", menu));

		menu = meni("Servis", "servis");
		stavka(menu, "Import sati iz ERV", ActionHandler.PLATE_IMPORT_SATI_PIRAMIDA);
		stavka(menu, "Import stimulacija", ActionHandler.IMPORT_STIMULACIJA);
		stavka(menu, "Prijem radnih sati (CAPI)", ActionHandler.PRIJEM_RADNIH_SATI_CAPI);
		stavka(menu, "Prijem odsustva (CAPI)", ActionHandler.PRIJEM_ODSUSTVA_CAPI);
		stavka(menu, "Prijem bonusa (CAPI)", ActionHandler.PRIJEM_BONUSA_CAPI);
		stavka(menu, "Export za ministarstvo", ActionHandler.SERVIS_EXPORT_MINISTARSTVO);
		stavka(menu, "Podešavanje baze plata", ActionHandler.SERVIS_UPDATE_BAZE_LD);
		stavka(menu, "Podešavanje baze", ActionHandler.SERVIS_UPDATE_BAZE);
		stavka(menu, "Korisnici", ActionHandler.ADMINISTRACIJA_KORISNIKA);
		bar.add(createMenuBarButton(ImageCache.getIcon("osnova/btn_servis.png"), ImageCache.getIcon("osnova/btn_servis_aktivan.png"), "Servis", menu));

		menu = meni("Pomoć", "pomoc");
		stavka(menu, "Vodič kroz obračun plata", ActionHandler.OBRACUN_POMOC);
		stavka(menu, "Prezentacija", ActionHandler.PREZENTACIJA_POMOC);
		bar.add(createMenuBarButton(ImageCache.getIcon("osnova/btn_pomoc.png"), ImageCache.getIcon("osnova/btn_pomoc_aktivan.png"), "Pomoć", menu));
		// Top-level buttons appear left to right in the order they were added: Registri, Unos,
		// Obračun, Izvještaji, Servis, Pomoć.
		return bar;
	}

	/**
	 * Builds an empty vertical menu titled aNaziv and puts the header label in first, so stavka
	 * items land below it. aIkonica picks the header icon: "registri" gives
	 * osnova/meni_zaglavlje_ikonica_registri.png. Every header shares the same background image
	 * and white text.
	 */
	private JToolBar meni(String aNaziv, String aIkonica) {
		JToolBar menu = createVerticalMeny(aNaziv);
		menu.add(createMenuItemTitleLabel(aNaziv, ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_" + aIkonica + ".png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		return menu;
	}

	/**
	 * Appends one button to aMenu with label aNaziv and command aKomanda, using the shared item
	 * background and the aktivna image as its second icon. Nothing checks for duplicate labels or
	 * commands.
	 */
	private void stavka(JToolBar aMenu, String aNaziv, String aKomanda) {
		aMenu.add(createMenuItemButton(aNaziv, aKomanda, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
	}

	/**
	 * Returns an empty vertical toolbar that can't be dragged out; LD adds no buttons to it.
	 */
	@Override
	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar(javax.swing.SwingConstants.VERTICAL);
		toolBar.setFloatable(false);
		return toolBar;
	}

	@Override
	protected JPanel createStatusBar() {
		// The status bar is a plain empty panel with no labels or other content.
		return new JPanel();
	}
}
