/*
 * Maps menu command strings to the internal frames of this module, handling each command it
 * recognises and passing the rest to the inherited handler. The string constants are the keys, and
 * `handleActionCommand` compares the incoming command against them one after another. On a match
 * it builds a new form around the shared `application` and hands it to `application.showFrame`,
 * then returns true. A few commands pick one of two forms from option flags read when the command
 * arrives. Two commands open a help file or a background frame instead. Any command not matched
 * here goes to the superclass handler, whose result is returned.
 */
package com.pellevex.ld;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.ld.ui.ExportMinistarstvo;
import com.pellevex.ld.ui.ISpisakAvans;
import com.pellevex.ld.ui.ISpisakDodprim;
import com.pellevex.ld.ui.ImportSatiPiramida;
import com.pellevex.ld.ui.ImportStimulacijaPass;
import com.pellevex.ld.ui.IzmjenaKredita;
import com.pellevex.ld.ui.IzvKrediti;
import com.pellevex.ld.ui.IzvObaveze;
import com.pellevex.ld.ui.IzvObavezeOrgRj;
import com.pellevex.ld.ui.IzvObavezeSrb;
import com.pellevex.ld.ui.IzvObustave;
import com.pellevex.ld.ui.IzvPlatneListe;
import com.pellevex.ld.ui.IzvPlatneListeObrazac;
import com.pellevex.ld.ui.IzvPlatneListeSrbija;
import com.pellevex.ld.ui.IzvPoVrstamaSati;
import com.pellevex.ld.ui.IzvPoreskaPrijavaSrb;
import com.pellevex.ld.ui.IzvPrebacajiPoVrstamaSati;
import com.pellevex.ld.ui.IzvPrekoracenjaSati;
import com.pellevex.ld.ui.IzvPrevozPoMjesecima;
import com.pellevex.ld.ui.IzvProsjekPlata;
import com.pellevex.ld.ui.IzvRangListe;
import com.pellevex.ld.ui.IzvRekapitulacija;
import com.pellevex.ld.ui.IzvRekapitulacijaDelatnost;
import com.pellevex.ld.ui.IzvRekapitulacijaVirmani;
import com.pellevex.ld.ui.IzvSpecifikacijaExport;
import com.pellevex.ld.ui.IzvSpecifikacijaVirmana;
import com.pellevex.ld.ui.IzvSpisakRadnika;
import com.pellevex.ld.ui.IzvStatistika;
import com.pellevex.ld.ui.IzvStatistikaIzv;
import com.pellevex.ld.ui.IzvjestajBolovanje;
import com.pellevex.ld.ui.IzvjestajRadnikaStazLD;
import com.pellevex.ld.ui.IzvjestajSpisakDl;
import com.pellevex.ld.ui.IzvjestajSpisakNeoporezivihPrimanja;
import com.pellevex.ld.ui.ObracunPlate;
import com.pellevex.ld.ui.ObracunPlateBruto;
import com.pellevex.ld.ui.ObracunPomoc;
import com.pellevex.ld.ui.PodesavanjeVrstaSatiNorma;
import com.pellevex.ld.ui.PrijemCapiBonusi;
import com.pellevex.ld.ui.PrijemCapiOdsustva;
import com.pellevex.ld.ui.PrijemCapiRadniSati;
import com.pellevex.ld.ui.RegistarBeneficija;
import com.pellevex.ld.ui.RegistarDjelatnosti;
import com.pellevex.ld.ui.RegistarDodatnogStaza;
import com.pellevex.ld.ui.RegistarDodatnogStazaPoravnanja;
import com.pellevex.ld.ui.RegistarKaregorijaOperacija;
import com.pellevex.ld.ui.RegistarKatCenRad;
import com.pellevex.ld.ui.RegistarKomitenata;
import com.pellevex.ld.ui.RegistarKredita;
import com.pellevex.ld.ui.RegistarMinrad;
import com.pellevex.ld.ui.RegistarMinradPoseban;
import com.pellevex.ld.ui.RegistarMjeseci;
import com.pellevex.ld.ui.RegistarNeoporezivihPrimanja;
import com.pellevex.ld.ui.RegistarObustave;
import com.pellevex.ld.ui.RegistarOrg;
import com.pellevex.ld.ui.RegistarOtplata;
import com.pellevex.ld.ui.RegistarPorezaPlate;
import com.pellevex.ld.ui.RegistarRadnikBanka;
import com.pellevex.ld.ui.RegistarRadnika;
import com.pellevex.ld.ui.RegistarVrstaSati;
import com.pellevex.ld.ui.ServisObracunKoeficijentaZaRadnike;
import com.pellevex.ld.ui.ServisObracunUkIznosaZaRadnike;
import com.pellevex.ld.ui.StimulacijeAutomatski;
import com.pellevex.ld.ui.UnosAvansa;
import com.pellevex.ld.ui.UnosDL;
import com.pellevex.ld.ui.UnosDodPrim;
import com.pellevex.ld.ui.UnosKredita;
import com.pellevex.ld.ui.UnosNeoporezivihPrimanja;
import com.pellevex.ld.ui.UnosNormaSati;
import com.pellevex.ld.ui.UnosRadObus;
import com.pellevex.ld.ui.UnosRadnihSati;
import com.pellevex.ld.ui.UnosRealizacije;
import com.pellevex.ld.ui.UnosStimulacije;
import com.pellevex.ld.ui.UnosTopliObrok;
import com.pellevex.ld.ui.UpisPrevozaAutomatski;
import com.pellevex.osnova.registri.RegistarRadnihJedinica;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.osnova.registri.UpdateBazeLd;
import com.pellevex.util.SwingUtil;

import java.io.File;

import javax.swing.JInternalFrame;

/**
 * Extends the base handler from the osnova package, so commands that no branch here matches still
 * reach the common handling through the final `super` call.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler {

    /**
     * Command keys compared with `equals`, so a sender must supply exactly these characters,
     * including case and the accented letters some values contain. Every value is different, so at
     * most one branch can match a given command.
     */
    public final static String REGISTAR_MJESECI = "registar.mjesec";
    public final static String REGISTAR_RADNIKA = "registar.radnici";
    public final static String REGISTAR_KOMITENATA = "registar.komitenti";
    public final static String REGISTAR_ORGANIZACIONIH_JEDINICA = "registar.organizacione";
    public final static String REGISTAR_OBUSTAVA = "registar.obustave";
    public final static String REGISTAR_POREZA = "registar.porezi";
    public final static String REGISTAR_VRSTA_SATI = "registar.vrsta_sati";
    public final static String REGISTAR_NEOPOREZIVO_PRIMANJE = "registar.neoporezivo_primanje";
    public final static String REGISTAR_KATEGOPER = "registar.kat_operacija";
    /**
     * The value contains a non-ASCII letter, so the comparison only succeeds if the sender's
     * string holds the same character and was not re-encoded on the way.
     */
    public final static String REGISTAR_PODESVANJE_VRSTE_SATI = "registar.podešavanje_vrsta_sati";
    public final static String REGISTAR_REALIZACIJA = "registar.realizacija";
    public final static String REGISTAR_KREDITA = "registar.krediti";
    public final static String REGISTAR_OTPLATA = "registar.otplata";
    public final static String REGISTAR_KATEGORIJE = "registar.kategorija";
    public final static String REGISTAR_BENEFICIJA = "registar.beneficija";
    /**
     * Differs from PORAVNANJE_DODSTAZ only by the extra "poravnanje_" part. Because the match is
     * exact equality and not a prefix test, the two keys cannot be mistaken for each other.
     */
    public final static String REGISTAR_DODSTAZ = "registar.dod_staž";
    public final static String PORAVNANJE_DODSTAZ = "registar.poravnanje_dod_staž";
    public final static String REGISTAR_MINRAD = "registar.min_rad";
    public final static String REGISTAR_MINRAD_POSEBAN = "registar.min_rad_poseban";
    public final static String REGISTAR_DJELATNOSTI = "registar.djelatnosti";
    public final static String SERVIS_STIMULACIJA = "servis.stimulacije_automatski";
    public final static String SERVIS_KOEF_OBRACUN = "servis.koef_obračun";
    public final static String SERVIS_UKIZNOS_OBRACUN = "servis.ukiznos_obračun";
    public final static String UNOS_RADNIH_SATI = "plate.radni_sati";
    public final static String PLATE_IMPORT_SATI_PIRAMIDA = "plate.import_sati_piramida";
    public final static String UNOS_NORMA_SATI = "plate.norma_sati";
    public final static String UNOS_DOD_PRIM = "plate.dodatna_primanja";
    public final static String UNOS_RADBANKA = "plate.rad_banka";
    public final static String UNOS_TOPLI_OBROK = "plate.topli_obrok";
    public final static String UNOS_STIMULACIJA = "plate.stimulacije";
    public final static String UNOS_OBUSTAVA = "plate.obustave_unos";
    public final static String UNOS_KREDITA = "plate.krediti_unos";
    public final static String UNOS_IZMJENA_KREDITA = "plate.krediti_izmjena";
    public final static String UNOS_AVANS = "plate.avans";
    public final static String UNOS_DL = "plate.dl";
    public final static String UNOS_NEOPOREZIVIH_PRIMANJA = "plate.neoporeziva_unos";
    public final static String PLATE_UPIS_PREVOZA = "servis.prevoz_unos";
    public final static String PLATE_OBRACUN = "plate.obračun";
    public final static String IZVJESTAJ_PREVOZ = "izvjestaji.prevoz_izv";
    public final static String IZVJESTAJ_DL = "izvjestaji.dl_izv";
    public final static String IZVJESTAJ_DODPRIM = "izvjestaji.dodprim_izv";
    public final static String IZVJESTAJ_REKAPITULACIJA = "izvjestaji.rekapitulacija";
    public final static String IZVJESTAJ_PLATNE = "izvjestaji.platne_liste";
    public final static String IZVJESTAJ_SPISAKRADNIKA = "izvjestaji.spisak_radnika";
    public final static String IZVJESTAJ_RANGLISTE = "izvjestaji.rang_liste";
    public final static String IZVJESTAJ_PORESKEPRIJAVE = "izvjestaji.poreske_prijave";
    public final static String IZVJESTAJ_KREDITI = "izvjestaji.krediti_izv";
    public final static String IZVJESTAJ_OBUSTAVE = "izvjestaji.obustave_izv";
    public final static String IZVJESTAJ_OBRASCI = "izvjestaji.obrasci";
    public final static String IZVJESTAJ_PREBACAJI = "izvjestaji.prebačaji";
    public final static String IZVJESTAJ_PREKORACENO = "izvjestaji.prekoračeno";
    public final static String IZVJESTAJ_VRSTASATI = "izvjestaji.vrsta_sati_izv";
    public final static String IZVJESTAJ_PROSJECI = "izvjestaji.prosjeci";
    public final static String IZVJESTAJ_AVANS = "izvjestaji.avans_izv";
    public final static String IZVJESTAJ_NEOPOREZIVA_PRIMANJA = "izvjestaji.n_primanja_izv";
    public final static String IZVJESTAJ_REKAPITULACIJA_VIRMANI = "izvjestaji.uplate_opštine";
    public final static String IZVJESTAJ_STATISTIKA = "izvjestaji.statistika";
    public final static String IZVJESTAJ_STATISTIKA_RAD = "izvjestaji.statistika.rad";
    public final static String IZVJESTAJ_RADNICI_STAZ_LD = "izvjestaji.staž_ld";
    public final static String IZVJESTAJ_SPECIFIKACIJA_VIRMANA = "izvjestaji.specifikacija.virmani";
    public final static String IZVJESTAJ_SPECIFIKACIJA_EXPORT = "izvjestaji.specifikacija.export";
    public final static String SERVIS_UPDATE_BAZE_LD = "servis.update_baze_ld";
    public final static String SERVIS_EXPORT_MINISTARSTVO = "servis.export_ministarstvo";
    public final static String PRIJEM_RADNIH_SATI_CAPI = "prijem.sati_capi";
    public final static String PRIJEM_ODSUSTVA_CAPI = "prijem.odsustva_capi";
    public final static String PRIJEM_BONUSA_CAPI = "prijem.bonusi_capi";
    public final static String OBRACUN_POMOC = "obracun.pomoć";
    public final static String PREZENTACIJA_POMOC = "prezentacija.pomoć_prezentacija";
    public final static String IZVJESTAJ_OBAVEZE = "izvjestaji.obaveze";
    public final static String IZVJESTAJ_OBAVEZE_ORG_RJ = "izvjestaji.obaveze_org_rj";
    public final static String IZVJESTAJ_REKAP_DELATNOST = "izvjestaji.rekap_djelatnost";
    /**
     * Dispatched below to ImportStimulacijaPass; the branch is chosen by this exact string.
     */
    public final static String IMPORT_STIMULACIJA = "import.obustava";
    /**
     * Unlike the other report keys, this one starts with "izvjestaj." without the final "i", so a
     * sender built from the other keys' prefix would not match it.
     */
    public final static String IZVJESTAJ_BOLOVANJA="izvjestaj.bolovanje";   
    
    /**
     * Hands the application to the base handler, which provides the `application` field every
     * branch below uses to create and show its frame.
     */
    public ActionHandler(Application aApplication) {
        super(aApplication);
    }

    /**
     * Returns true when this class handled the command. Otherwise it returns whatever the
     * superclass returns. A null command matches no branch, because each test calls `equals` on
     * the constant, so null goes straight to the superclass.
     */
    @Override
    public boolean handleActionCommand(String aCommand) {
        // Recorded before any matching, so the shared field holds this command whether a branch
        // here handles it or it is delegated.
        LAST_COMMAND = aCommand;

        // First branch of a long else-if chain. The order only affects how many comparisons run,
        // because the keys are distinct and exactly one branch can match.
        if (REGISTAR_RADNIKA.equals(aCommand)) {
            // A new form instance is created on every matching command and handed straight to the
            // application for display. The same pattern repeats in the branches below.
            RegistarRadnika form = new RegistarRadnika(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_MJESECI.equals(aCommand)) {
            RegistarMjeseci form = new RegistarMjeseci(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_KOMITENATA.equals(aCommand)) {
            RegistarKomitenata form = new RegistarKomitenata(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_ORGANIZACIONIH_JEDINICA.equals(aCommand)) {
            RegistarOrg form = new RegistarOrg(application);
            application.showFrame(form);
            return true;
        } else if ("registar.radne".equals(aCommand)) {
            // Two nested choices. With the OPCIJA_BOLNICA option switched on,
            // RegistarRadnihJedinica opens. Otherwise RegistarUniverzalni opens with "rj" and a
            // label that is "službe" when `Dodatak.vodovod_bijeljina()` is true and "radnih
            // jedinica" when it is false. The casts give both arms the same static type,
            // JInternalFrame.
            application.showFrame(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) ? (JInternalFrame) new RegistarRadnihJedinica(application) : (JInternalFrame) new RegistarUniverzalni(application, "rj", Dodatak.vodovod_bijeljina() ? "službe" : "radnih jedinica"));
            return true;
        } else if (REGISTAR_OBUSTAVA.equals(aCommand)) {
            RegistarObustave form = new RegistarObustave(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_POREZA.equals(aCommand)) {
            RegistarPorezaPlate form = new RegistarPorezaPlate(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_KREDITA.equals(aCommand)) {
            RegistarKredita form = new RegistarKredita(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_VRSTA_SATI.equals(aCommand)) {
            RegistarVrstaSati form = new RegistarVrstaSati(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_NEOPOREZIVO_PRIMANJE.equals(aCommand)) {
            // Passes the form inline without a local variable; the effect is the same as in the
            // branches that name the form.
            application.showFrame(new RegistarNeoporezivihPrimanja(application));
            return true;
        } else if (REGISTAR_KATEGOPER.equals(aCommand)) {
            RegistarKaregorijaOperacija form = new RegistarKaregorijaOperacija(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_PODESVANJE_VRSTE_SATI.equals(aCommand)) {
            PodesavanjeVrstaSatiNorma form = new PodesavanjeVrstaSatiNorma(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_REALIZACIJA.equals(aCommand)) {
            // Uses the fully qualified class name, which resolves to the same class as the import
            // at the top of the file.
            com.pellevex.ld.ui.UnosRealizacije form = new com.pellevex.ld.ui.UnosRealizacije(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_OTPLATA.equals(aCommand)) {
            RegistarOtplata form = new RegistarOtplata(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_KATEGORIJE.equals(aCommand)) {
            RegistarKatCenRad form = new RegistarKatCenRad(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_BENEFICIJA.equals(aCommand)) {
            RegistarBeneficija form = new RegistarBeneficija(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_DODSTAZ.equals(aCommand)) {
            RegistarDodatnogStaza form = new RegistarDodatnogStaza(application);
            application.showFrame(form);
            return true;
        } else if (PORAVNANJE_DODSTAZ.equals(aCommand)) {
            RegistarDodatnogStazaPoravnanja form = new RegistarDodatnogStazaPoravnanja(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_DJELATNOSTI.equals(aCommand)) {
            RegistarDjelatnosti form = new RegistarDjelatnosti(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_MINRAD.equals(aCommand)) {
            RegistarMinrad form = new RegistarMinrad(application);
            application.showFrame(form);
            return true;
        } else if (REGISTAR_MINRAD_POSEBAN.equals(aCommand)) {
            application.showFrame(new RegistarMinradPoseban(application));
            return true;
        } else if (UNOS_RADNIH_SATI.equals(aCommand)) {
            UnosRadnihSati form = new UnosRadnihSati(application);
            application.showFrame(form);
            return true;
        } else if (PLATE_IMPORT_SATI_PIRAMIDA.equals(aCommand)) {
            ImportSatiPiramida form = new ImportSatiPiramida(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_NORMA_SATI.equals(aCommand)) {
            UnosNormaSati form = new UnosNormaSati(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_DOD_PRIM.equals(aCommand)) {
            UnosDodPrim form = new UnosDodPrim(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_OBUSTAVA.equals(aCommand)) {
            UnosRadObus form = new UnosRadObus(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_STIMULACIJA.equals(aCommand)) {
            UnosStimulacije form = new UnosStimulacije(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_TOPLI_OBROK.equals(aCommand)) {
            UnosTopliObrok form = new UnosTopliObrok(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_KREDITA.equals(aCommand)) {
            UnosKredita form = new UnosKredita(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_IZMJENA_KREDITA.equals(aCommand)) {
            // Qualified name again, the same class as the imported IzmjenaKredita.
            com.pellevex.ld.ui.IzmjenaKredita form = new com.pellevex.ld.ui.IzmjenaKredita(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_AVANS.equals(aCommand)) {
            UnosAvansa form = new UnosAvansa(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_DL.equals(aCommand)) {
            UnosDL form = new UnosDL(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_NEOPOREZIVIH_PRIMANJA.equals(aCommand)) {
            application.showFrame(new UnosNeoporezivihPrimanja(application));
            return true;
        } else if (PLATE_UPIS_PREVOZA.equals(aCommand)) {
            UpisPrevozaAutomatski form = new UpisPrevozaAutomatski(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_BOLOVANJA.equals(aCommand)) {
            IzvjestajBolovanje form = new IzvjestajBolovanje(application);
            application.showFrame(form);
            return true;
        } else if (UNOS_RADBANKA.equals(aCommand)) {
            RegistarRadnikBanka form = new RegistarRadnikBanka(application);
            application.showFrame(form);
            return true;
        } else if (PLATE_OBRACUN.equals(aCommand)) {
            // The static `Opcije.bruto` flag is read each time this command arrives. With the flag
            // true, ObracunPlateBruto opens, otherwise ObracunPlate. A flag change therefore
            // affects the next opening but not a frame already shown.
            application.showFrame(Opcije.bruto ? new ObracunPlateBruto(application) : new ObracunPlate(application));
            return true;
        } else if (IZVJESTAJ_REKAPITULACIJA.equals(aCommand)) {
            IzvRekapitulacija form = new IzvRekapitulacija(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_PLATNE.equals(aCommand)) {
            IzvPlatneListe form = new IzvPlatneListe(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_SPISAKRADNIKA.equals(aCommand)) {
            IzvSpisakRadnika form = new IzvSpisakRadnika(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_RANGLISTE.equals(aCommand)) {
            IzvRangListe form = new IzvRangListe(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_PORESKEPRIJAVE.equals(aCommand)) {
            // `equalsIgnoreCase` means "S" or "s" in `Opcije.verzija` selects
            // IzvPoreskaPrijavaSrb. Any other value, including an empty string, selects
            // IzvPlatneListeObrazac.
            application.showFrame(Opcije.verzija.equalsIgnoreCase("S") ? new IzvPoreskaPrijavaSrb(application) : new IzvPlatneListeObrazac(application));
            return true;
        } else if (IZVJESTAJ_KREDITI.equals(aCommand)) {
            IzvKrediti form = new IzvKrediti(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_OBUSTAVE.equals(aCommand)) {
            IzvObustave form = new IzvObustave(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_OBRASCI.equals(aCommand)) {
            // The IZVJESTAJ_OBRASCI key opens IzvPlatneListeSrbija unconditionally, with no
            // `Opcije.verzija` check of the kind used for the tax-return and obligations reports.
            IzvPlatneListeSrbija form = new IzvPlatneListeSrbija(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_PREBACAJI.equals(aCommand)) {
            IzvPrebacajiPoVrstamaSati form = new IzvPrebacajiPoVrstamaSati(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_PREKORACENO.equals(aCommand)) {
            application.showFrame(new IzvPrekoracenjaSati(application));
            return true;
        } else if (IZVJESTAJ_VRSTASATI.equals(aCommand)) {
            IzvPoVrstamaSati form = new IzvPoVrstamaSati(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_PROSJECI.equals(aCommand)) {
            IzvProsjekPlata form = new IzvProsjekPlata(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_AVANS.equals(aCommand)) {
            ISpisakAvans form = new ISpisakAvans(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_NEOPOREZIVA_PRIMANJA.equals(aCommand)) {
            application.showFrame(new IzvjestajSpisakNeoporezivihPrimanja(application));
            return true;
        } else if (IZVJESTAJ_REKAPITULACIJA_VIRMANI.equals(aCommand)) {
            IzvRekapitulacijaVirmani form = new IzvRekapitulacijaVirmani(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_PREVOZ.equals(aCommand)) {
            IzvPrevozPoMjesecima form = new IzvPrevozPoMjesecima(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_DL.equals(aCommand)) {
            IzvjestajSpisakDl form = new IzvjestajSpisakDl(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_DODPRIM.equals(aCommand)) {
            application.showFrame(new ISpisakDodprim(application));
            return true;
        } else if(IZVJESTAJ_OBAVEZE.equals(aCommand)){
            // Same version test as for the tax-return report: "S" in any case opens IzvObavezeSrb,
            // and every other value opens IzvObaveze.
            application.showFrame(Opcije.verzija.equalsIgnoreCase("S") ? new IzvObavezeSrb(application) : new IzvObaveze(application));
            return true;
        } else if(IZVJESTAJ_OBAVEZE_ORG_RJ.equals(aCommand)){
            // Always opens the same form, without the version test used by the neighbouring
            // obligations branch.
            application.showFrame(new IzvObavezeOrgRj(application));
            return true;
        } else if (IZVJESTAJ_REKAP_DELATNOST.equals(aCommand)) {
            IzvRekapitulacijaDelatnost form = new IzvRekapitulacijaDelatnost(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_STATISTIKA.equals(aCommand)) {
            IzvStatistikaIzv form = new IzvStatistikaIzv(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_STATISTIKA_RAD.equals(aCommand)) {
            IzvStatistika form = new IzvStatistika(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_RADNICI_STAZ_LD.equals(aCommand)) {
            IzvjestajRadnikaStazLD form = new IzvjestajRadnikaStazLD(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_SPECIFIKACIJA_VIRMANA.equals(aCommand)) {
            IzvSpecifikacijaVirmana form = new IzvSpecifikacijaVirmana(application);
            application.showFrame(form);
            return true;
        } else if (IZVJESTAJ_SPECIFIKACIJA_EXPORT.equals(aCommand)) {
            IzvSpecifikacijaExport form = new IzvSpecifikacijaExport(application);
            application.showFrame(form);
            return true;
        } else if (OBRACUN_POMOC.equals(aCommand)) {
            ObracunPomoc form = new ObracunPomoc(application);
            application.showFrame(form);
            return true;
        } else if (PREZENTACIJA_POMOC.equals(aCommand)) {
            // The relative path resolves against the process working directory, so the file is
            // looked for next to wherever the program was started.
            File filecen1 = new File("./plateHELP.html");
            // `getAbsolutePath` keeps the "." segment. For a working directory of C:\app it gives
            // "C:\app\.\plateHELP.html", and the replace turns that into "C:\app\plateHELP.html".
            // Only backslash separators are affected, so a path using "/" passes through
            // unchanged.
            File filecen = new File(filecen1.getAbsolutePath().replace("\\.\\", "\\"));
            // If the file is absent, nothing is shown and no message is raised.
            if (filecen.exists()) {
                application.showFile(filecen);
            }
            // Returns true even when no file was found, so the command counts as handled and is
            // not passed on to the superclass.
            return true;
        } else if (SERVIS_STIMULACIJA.equals(aCommand)) {
            StimulacijeAutomatski form = new StimulacijeAutomatski(application);
            application.showFrame(form);
            return true;
        } else if (SERVIS_KOEF_OBRACUN.equals(aCommand)) {
            application.showFrame(new ServisObracunKoeficijentaZaRadnike(application));
            return true;
        } else if (SERVIS_UKIZNOS_OBRACUN.equals(aCommand)) {
            application.showFrame(new ServisObracunUkIznosaZaRadnike(application));
            return true;
        } else if (SERVIS_UPDATE_BAZE_LD.equals(aCommand)) {
            // Same pattern as the other branches: one new UpdateBazeLd frame per command, shown
            // through the application.
            UpdateBazeLd form = new UpdateBazeLd(application);
            application.showFrame(form);
            return true;
        } else if (SERVIS_EXPORT_MINISTARSTVO.equals(aCommand)) {
            application.showFrame(new ExportMinistarstvo(application));
            return true;
        } else if (PRIJEM_RADNIH_SATI_CAPI.equals(aCommand)) {
            application.showFrame(new PrijemCapiRadniSati(application));
            return true;
        } else if (PRIJEM_ODSUSTVA_CAPI.equals(aCommand)) {
            application.showFrame(new PrijemCapiOdsustva(application));
            return true;
        } else if (PRIJEM_BONUSA_CAPI.equals(aCommand)) {
            application.showFrame(new PrijemCapiBonusi(application));
            return true;
        } else if (IMPORT_STIMULACIJA.equals(aCommand)) {
            application.showFrame(new ImportStimulacijaPass(application));
            return true;
        } else if ("osnova.pozadina".equals(aCommand)) {
            // The image path is passed as a relative resource path. The same desktop object is
            // used for both SwingUtil calls that follow.
            PozadinaInfo formInfo = new PozadinaInfo(application, "osnova/tema1/back_ld.jpg");
            // Adds the frame to the desktop with offsets 0 and -5 and a true flag. This runs
            // before the frame is handed to `addFrameToDesktopBack` on the next line.
            SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
            SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
            return true;
        }

        // Reached only when no branch above matched. The superclass decides whether the command is
        // known, and its boolean is returned unchanged.
        return super.handleActionCommand(aCommand);
    }
}
