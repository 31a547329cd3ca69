/*
 * Turns menu and toolbar action-command strings into actions on the desktop: it mostly opens one
 * internal form per command, but it also quits, switches the user or company, and closes frames.
 * actionPerformed reads the command from the event and passes it to handleActionCommand. That
 * method walks an if/else chain, where the first match does its work and returns true, and
 * anything unmatched goes to the base class handler. The user and company branches write the
 * chosen codes into the shared static fields of Procedure, reload them, and then refresh the info
 * bar and menus. A few forms are picked at run time from Opcije, Opcija and Dodatak flags.
 */
package com.pellevex.osnova;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.IzborPreduzecaDialog;
import com.pellevex.basetools.ui.MailServis;
import com.pellevex.basetools.ui.PromjenaIzgleda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UlazDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.ArhivaBaze;
import com.pellevex.osnova.registri.EvidencijaDokumenata;
import com.pellevex.osnova.registri.GreskePregled;
import com.pellevex.osnova.registri.IzvMail;
import com.pellevex.osnova.registri.IzvUplata;
import com.pellevex.osnova.registri.IzvjestajAktivniKorisnici;
import com.pellevex.osnova.registri.IzvjestajRadnika;
import com.pellevex.osnova.registri.KnjizenjeKepu;
import com.pellevex.osnova.registri.Korisnici;
import com.pellevex.osnova.registri.OstvareniUgovor;
import com.pellevex.osnova.registri.PregledPrenosPrijem;
import com.pellevex.osnova.registri.RegistarCijenaVode;
import com.pellevex.osnova.registri.RegistarDok;
import com.pellevex.osnova.registri.RegistarGrupa;
import com.pellevex.ld.ui.RegistarKVST;
import com.pellevex.osnova.registri.RegistarKepu;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.osnova.registri.RegistarKomitentBrzi;
import com.pellevex.osnova.registri.RegistarKomitentTrigma;
import com.pellevex.osnova.registri.RegistarKomitentVoda;
import com.pellevex.osnova.registri.RegistarKomtKategorija;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.ld.ui.RegistarMjeseci;
import com.pellevex.osnova.registri.RegistarMjesta;
import com.pellevex.osnova.registri.RegistarMjestoTroska;
import com.pellevex.osnova.registri.RegistarNacinIsplata;
import com.pellevex.osnova.registri.RegistarNapomena;
import com.pellevex.osnova.registri.RegistarNapomena1;
import com.pellevex.osnova.registri.RegistarObrPopdvVeza;
import com.pellevex.osnova.registri.RegistarObr_popdv;
import com.pellevex.osnova.registri.RegistarOdjeljenja;
import com.pellevex.osnova.registri.RegistarOpstina;
import com.pellevex.osnova.registri.RegistarOrganizacionihJedinica;
import com.pellevex.osnova.registri.RegistarPodkategorija;
import com.pellevex.osnova.registri.RegistarPoreza;
import com.pellevex.osnova.registri.RegistarPoslovnihJedinica;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarPrevoz;
import com.pellevex.osnova.registri.RegistarPutnika;
import com.pellevex.osnova.registri.RegistarRadnihJedinica;
import com.pellevex.osnova.registri.RegistarSaradnika;
import com.pellevex.osnova.registri.RegistarSkladista;
import com.pellevex.osnova.registri.RegistarUgovor;
import com.pellevex.osnova.registri.RegistarUgovorenihCijena;
import com.pellevex.osnova.registri.RegistarUlica;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.osnova.registri.RegistarValuta;
import com.pellevex.osnova.registri.RegistarValutaDatum;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.ServisAlarmRezervacija;
import com.pellevex.osnova.registri.SlanjeElektronskePosteSaPrilogom;
import com.pellevex.osnova.registri.UVeza1;
import com.pellevex.osnova.registri.UnosUplata;
import com.pellevex.osnova.registri.UnosVrstePromjene;
import com.pellevex.osnova.registri.UpdateBaze;
import com.pellevex.osnova.ui.PrijemLijekovaXml;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

/**
 * Abstract dispatcher. Each public string constant is an action-command key that the menus send,
 * and handleActionCommand compares the incoming command against these keys one by one.
 */
public abstract class ActionHandler extends com.pellevex.basetools.ActionHandler {
  /**
   * Keys that have no branch in handleActionCommand below, such as APP_ABOUT, are not dropped.
   * They fall through to the base class handler at the end of the chain.
   */
  public final static String APP_QUIT = "file.exit";
  public final static String APP_ABOUT = "file.about";
  public final static String FRAME_CLOSE = "frame.close";
  public final static String IZBOR_KORISNIKA = "select.user";
  public final static String IZBOR_PREDUZECA = "select.company";
  public final static String IZBOR_BOJE = "select.color";
  public static final String AKTIVNI_KORISNICI = "program.aktivni_korisnici";
  public final static String POZADINA = "osnova.pozadina";
  public final static String PROMET_UPLATE = "promet.uplate";
  public final static String IZV_UPLATE = "izv.uplate_izv";
  public final static String REGISTAR_VOZILA = "registar.vozila";
  public final static String REGISTAR_MESTO = "registar.mesto";
  public final static String REGISTAR_PUTNIK = "registar.putnik";
  public final static String REGISTAR_MESTA = "registar.mesta";
  public final static String REGISTAR_POREZA = "registar.porezi";
  public final static String REGISTAR_KOMT_KAT = "registar.komt";
  public final static String REGISTAR_CENE = "registar.cene";
  public final static String REGISTAR_KONTA = "registar.konta";
  public final static String REGISTAR_MJESTO_TROSKA = "registar.mjesto.troska";
  public final static String REGISTAR_KOMITENT = "registar.komitenti";
  public final static String REGISTAR_KOMITENT_BRZI = "registar.komitenti_brzi";
  public final static String REGISTAR_ORG = "registar.organizacione";
  public final static String REGISTAR_RJ = "registar.radne";
  public final static String REGISTAR_DOK = "registar.dokumenti";
  public final static String SERVIS_VRSTE_PROM = "servis.vrste_prom";
  public final static String SERVIS_UPDATE_BAZE = "servis.update_baze";
  public final static String REGISTAR_SKLA = "registar.skla";
  public final static String REGISTAR_MJESECI = "registar.mesec";
  public final static String REGISTAR_POSLOVNIH = "registar.poslovne";
  public final static String REGISTAR_OBRPOPDV_VEZA = "registar.obrpopdv_veza";
  public final static String REGISTAR_ULICA = "registar.ulice";
  public final static String SERVIS_FIN_KNJIZENJE = "servis.fin_knjiženje";
  public final static String ADMINISTRACIJA_KORISNIKA = "administracija.korisnici";
  public final static String REGISTAR_PREDUZECA = "registar.preduzeća";
  public final static String REGISTAR_CENE_VODE = "registar.cene_vode";
  public final static String REGISTAR_OBR_POPDV = "registar.popdv";
  public final static String REGISTAR_GRUPA = "registar.grupe";
  public final static String REGISTAR_PODKATEGORIJA = "registar.podkategorije";
  public final static String REGISTAR_KATEGORIJA = "registar.kategorije";
  /**
   * Prefix key, not a full command. The dispatch matches it with startsWith and reads a table name
   * and a title from the rest of the string.
   */
  public static final String REGISTAR_UNIVERZALNI = "registarun";
  public static final String REGISTAR_OPSTINA = "registar.opštine";
  public static final String REGISTAR_STRUCSPREM = "registar.stručna_sprema";
  public static final String PROMET_NAL_KEPU = "promet.nal_kepu";
  public static final String KNJIZENJE_NAL_KEPU = "promet.knjiženje_kepu";
  public static final String REGISTAR_NAPOMENA = "registar.napomene";
  public static final String IZVJESTAJ_RADNICI = "izvjestaji.radnici_izv";
  public static final String REGISTAR_NACINA_ISPLATA = "registar.način_isplata";
  /**
   * Built once when the class loads, from Nazivi.odjeljenja(false). The exact key therefore
   * depends on that call, so menus must use this constant rather than a literal.
   */
  public static final String REGISTAR_ODJELJENJA = "registar."
      + Nazivi.odjeljenja(false);
  public static final String PRENOS_PRIJEM_PREGLED = "registar.prenos_prijem_pregled";
  public static final String REGISTAR_SARADNICI = "registar.saradnici";
  public static final String PRIJEM_LIJEKOVA = "prenos.prijem_lijekova";
  public static final String REGISTAR_KUPACA = "registar.kupci";
  public static final String SERVIS_ALARM_REZ = "servis.alarm_rezervacije";
  public final static String REGISTAR_PREVOZA = "registar.prevoz";
  
  public static final String REGISTAR_KOMITENTA_POSAO = "registar.komt.posao";
  public static final String REGISTAR_UGOVOR = "registar.ugovor";
  public static final String REGISTAR_UGOVORENIHCIJENA = "registar.ugovorenihcijena";
  public static final String PROMET_REALIZOVANIUGOVORI = "promet.realizovaniugovori";
  public static final String EVIDENCIJA_DOKUMENATA = "evidencija.dokumenata";
  public static final String REGISTAR_VALUTA = "registar.valuta";
  public static final String REGISTAR_VALUTA_DATUM = "registar.valuta_datum";
  
  /**
   * No key from here down to IZV_VALUTE_PLACANJA has its own branch in handleActionCommand. They
   * all reach the base class handler.
   */
  public static final String REGISTAR_PROTOKOLA = "registar.protokola";
  public static final String REGISTAR_PARTICIPACIJA = "registar.participacija";
  public static final String REGISTAR_DIJAGNOZA = "registar.dijagnoza";
  public static final String REGISTAR_LJEKARA = "registar.ljekara";
  public static final String REGISTAR_SESTARA = "registar.sestara";
  public static final String REGISTAR_PACIJENATA = "registar.pacijenata";
  public static final String REGISTAR_OPSTINA_BOLNICA = "registar.opstina_bolnica";
  public static final String REGISTAR_USLUGA_FOND = "registar.usluga";
  public static final String REGISTAR_USLUGA_BOLNICA = "registar.usluga_bolnica";
  public static final String IZV_USLOVI_KUPACA = "izv.uslovi_kupaca";
  public static final String IZV_VALUTE_PLACANJA = "izv.valute_placanja";
  
  /**
   * The same Application that is passed to super, kept here so every branch can open frames and
   * refresh the UI through it.
   */
  protected Application application = null;

  public ActionHandler(Application aApplication) {
    super(aApplication);
    application = aApplication;
  }
  /**
   * Tries the full command first, then its first ten characters. Only if both are unhandled does
   * it print both strings to standard error. Example: "registar.konta" has no match under that
   * prefix, because "registar.k" is tried only after the full key has already failed.
   */
  public void actionPerformed(ActionEvent aEvent) {
    String command = aEvent.getActionCommand();
    // Math.min keeps substring in range for short commands. For "file.exit" (9 chars) the prefix
    // is the whole command, so the same string is tried twice.
    String prefix = command.substring(0, Math.min(10, command.length()));
    if(!handleActionCommand(command) && !handleActionCommand(prefix)){
      System.err.println("Nepoznata komanda \"" + prefix + "\".");
      System.err.println("Nepoznata komanda \"" + command + "\".");
    }
  }

  /**
   * Passes the parameterised form straight to the base class. The command chain below is not
   * consulted for calls that carry parameter values.
   */
  @Override
  public boolean handleActionCommand(String aActionCommand, ArrayList<Object> paramsVrijednosti)
  {
    return super.handleActionCommand(aActionCommand,paramsVrijednosti);
  }

  @Override
  public boolean handleActionCommand(String aActionCommand)
  {
    // Each branch returns true even when a dialog is cancelled. That tells actionPerformed the
    // command was known, so no "unknown command" line is printed.
    if(APP_QUIT.equals(aActionCommand)) {
      application.quit();
      return true;
    }
    else if(IZBOR_KORISNIKA.equals(aActionCommand)) {
      // Login dialog. On success, the user and then the company are loaded into Procedure's static
      // state.
      UlazDialog ikd = new UlazDialog(application.getMainFrame(), application);
      // Short-circuit: for the "TOVARNI" application, a true postaviPristup() skips execute()
      // entirely, so the dialog is not shown. In any other case, execute() decides whether the
      // switch goes ahead.
      if ((Opcije.aplikacija.equalsIgnoreCase("TOVARNI") && ikd.postaviPristup()) || ikd.execute()) {
        // citajKorisnika must run before the next two lines, because they copy its results
        // (kor_javna, kor_naziv) into the fields that podesiOvlascenje then reads.
        Procedure.citajKorisnika(ikd.nazivKorisnika(), ikd.sifraKorisnika());
        Procedure.sifra_korisnika = Procedure.kor_javna;
        Procedure.naziv_korisnika = Procedure.kor_naziv;
        Procedure.podesiOvlascenje();
        SystemOut.println("--------Procedure.programPokrenut-------" + Procedure.programPokrenut);
        // The company code from the dialog is written to both sifra_preduzeca and pred_sifra
        // before citajPreduzece and podesiPreduzece run. Code that reads either field then sees
        // the new company.
        Procedure.sifra_preduzeca = ikd.sifraPreduzeca();
        Procedure.pred_sifra = Procedure.sifra_preduzeca;
        Procedure.citajPreduzece();
        Procedure.podesiPreduzece();
        // The info bar, colours and menus are refreshed last, so they show the user and company
        // just loaded.
        application.getAppInfoBar().refreshInfo();
        UnosFrame.postaviBoje();
        application.refreshToolBarMenuBar();
      }
      return true;
    }
    else if(IZBOR_PREDUZECA.equals(aActionCommand)) {
      // Same company reload as in the login branch, without touching the user, the rights or the
      // colours.
      IzborPreduzecaDialog ikd = new IzborPreduzecaDialog(application.getMainFrame(), application);
      if(ikd.execute()) {
        Procedure.sifra_preduzeca = ikd.sifraPreduzeca();
        Procedure.pred_sifra = Procedure.sifra_preduzeca;
        Procedure.citajPreduzece();
        Procedure.podesiPreduzece();
        application.getAppInfoBar().refreshInfo();
        application.refreshToolBarMenuBar();
      }
      return true;
    }
    else if(FRAME_CLOSE.equals(aActionCommand)) {
      // Closes the frame that currently has focus, if one exists, and then hands activation to
      // another open frame.
      JInternalFrame aFrame = application.getDesktop().getSelectedFrame();
      if(aFrame != null)
        application.closeSelectedFrame(aFrame);

      // The count is taken after the close, so zero means the desktop is now empty and nothing is
      // activated.
      int otvoreni = application.getDesktop().getAllFrames().length;
      SystemOut.println("otvoreni>>>>>>>>>>>>>>" + otvoreni);
      // getAllFrames()[0] is simply the first frame the desktop reports. It is not guaranteed to
      // be the frame that was active before.
      JInternalFrame bFrame = otvoreni > 0 ? application.getDesktop().getAllFrames()[0] : null;
      SystemOut.println("otvoreni>>>>>>>>>>>>>>" +(bFrame != null ? bFrame.getTitle() : null));
      if (bFrame != null)
        application.activateFrame(bFrame);
      // A field stored in Procedure.txtBrowse gets focus back once and is then cleared. A later
      // close will not move focus to it again.
      if (Procedure.txtBrowse != null) {
        SwingUtil.setFocusTo(Procedure.txtBrowse);
        Procedure.txtBrowse = null;
      }
      return true;
    }
    else if(IZBOR_BOJE.equals(aActionCommand)) {
      PromjenaIzgleda form = new PromjenaIzgleda(application);
      application.showFrame(form);
      return true;
    }
    else if(AKTIVNI_KORISNICI.equals(aActionCommand)) {
      IzvjestajAktivniKorisnici form = new IzvjestajAktivniKorisnici(application);
      application.showFrame(form);
      return true;
    }
    else if ("program.greske".equals(aActionCommand)) {
      application.showFrame(new GreskePregled(application));
      return true;
    } 
    else if("program.arhiva_baze".equals(aActionCommand)) {
      application.showFrame(new ArhivaBaze(application));
      return true;
    } 
    
    else if ("mail.mail_slanje".equals(aActionCommand)) {
      application.showFrame(new SlanjeElektronskePosteSaPrilogom(application));
      return true;
    } 
    
    else if ("mail.mail_poslato".equals(aActionCommand)) {
      application.showFrame(new IzvMail(application));
      return true;
    } 
    
    else if ("mail.mail_postavke".equals(aActionCommand)) {
      application.showFrame(new MailServis(application));
      return true;
    }
    
    else if(REGISTAR_KOMT_KAT.equals(aActionCommand)) {
      RegistarKomtKategorija form = new RegistarKomtKategorija(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_SKLA.equals(aActionCommand)) {
      // Debug trace on the console, marking that the skladista registry came from this handler.
      SystemOut.println("REGISTAR SKLADISTA OSNOOOOOOOOOOOOOOOOOOOOOOOOVAAAAAAAAA");
      RegistarSkladista form = new RegistarSkladista(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_KOMITENT.equals(aActionCommand)) {
    	// The first true condition wins. The water-utility check ("VODA" or vodovod_bijeljina)
    	// comes before the robnomat/fin_vk pair and before TRIGEMA, so it overrides them. Every
    	// case not caught by the VODA or TRIGEMA checks opens RegistarKomitent.
    	if (Opcije.aplikacija.equalsIgnoreCase("VODA") || Dodatak.vodovod_bijeljina()) {
            application.showFrame(new RegistarKomitentVoda(application));
    	} else if (Opcije.robnomat && Opcije.fin_vk && Opcija.ukljuceno(Opcija.FIN_VK1)) {
            application.showFrame(new RegistarKomitent(application));
        } else if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
            application.showFrame(new RegistarKomitentTrigma(application));
        } else if (Dodatak.aks()) {
          application.showFrame(new RegistarKomitent(application));
        } else {
          application.showFrame(new RegistarKomitent(application));
        }
        return true;
    }
    else if(REGISTAR_KOMITENT_BRZI.equals(aActionCommand)) {
      RegistarKomitentBrzi form = new RegistarKomitentBrzi(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_ORG.equals(aActionCommand)) {
      RegistarOrganizacionihJedinica form = new RegistarOrganizacionihJedinica(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_RJ.equals(aActionCommand)) {
      // With RJ_BEZ_ORG on, work units are kept in the generic registry table "rj" rather than in
      // their own form. The title is "službe" for vodovod_bijeljina and "radnih jedinica"
      // otherwise.
      final boolean rjBezOrg = Opcija.ukljuceno(Opcija.RJ_BEZ_ORG);
      if (rjBezOrg) {
        application.showFrame(new RegistarUniverzalni(application, "rj",Dodatak.vodovod_bijeljina() ? "službe" : "radnih jedinica"));
      } else {
        RegistarRadnihJedinica form = new RegistarRadnihJedinica(application);
        application.showFrame(form);
      }
      return true;
    }
    else if("registar.poslovne".equals(aActionCommand)) {
      RegistarPoslovnihJedinica form = new RegistarPoslovnihJedinica(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_OBR_POPDV.equals(aActionCommand)) {
      application.showFrame(new RegistarObr_popdv(application));
      return true;
    }
    else if(REGISTAR_MJESECI.equals(aActionCommand)) {
      RegistarMjeseci form = new RegistarMjeseci(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_PUTNIK.equals(aActionCommand)) {
      RegistarPutnika form = new RegistarPutnika(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_DOK.equals(aActionCommand)) {
      RegistarDok form = new RegistarDok(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_MESTO.equals(aActionCommand)) {
      RegistarMjesta form = new RegistarMjesta(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_MESTA.equals(aActionCommand)) {
      RegistarMjesta form = new RegistarMjesta(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_VOZILA.equals(aActionCommand)) {
      RegistarVozila form = new RegistarVozila(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_POREZA.equals(aActionCommand)) {
      RegistarPoreza form = new RegistarPoreza(application);
      application.showFrame(form);
      return true;
    }
    else if(SERVIS_FIN_KNJIZENJE.equals(aActionCommand)) {
      UVeza1 form = new UVeza1(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_ULICA.equals(aActionCommand)) {
      RegistarUlica form = new RegistarUlica(application);
      application.showFrame(form);
      return true;
    }

    else if(REGISTAR_OBRPOPDV_VEZA.equals(aActionCommand)) {
      RegistarObrPopdvVeza form = new RegistarObrPopdvVeza(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_PODKATEGORIJA.equals(aActionCommand)) {
      RegistarPodkategorija form = new RegistarPodkategorija(application);
      application.showFrame(form);
      return true;
    }
    else if(SERVIS_VRSTE_PROM.equals(aActionCommand)) {
      UnosVrstePromjene form = new UnosVrstePromjene(application);
      application.showFrame(form);
      return true;
    }
    else if(SERVIS_UPDATE_BAZE.equals(aActionCommand)) {
      application.showFrame(new UpdateBaze(application));
      return true;
    }
    else if(REGISTAR_GRUPA.equals(aActionCommand)) {
      RegistarGrupa form = new RegistarGrupa(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_PREDUZECA.equals(aActionCommand)) {
      RegistarPreduzeca form = new RegistarPreduzeca(application);
      application.showFrame(form);
      return true;
    }
    else if(ADMINISTRACIJA_KORISNIKA.equals(aActionCommand)) {
      Korisnici form = new Korisnici(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_KATEGORIJA.equals(aActionCommand)) {
      // Reuses the generic registry with the table name and the title both set to "kategorija",
      // instead of a dedicated form.
      RegistarUniverzalni form = new RegistarUniverzalni(application, "kategorija", "kategorija");
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_CENE_VODE.equals(aActionCommand)) {
      RegistarCijenaVode form = new RegistarCijenaVode(application);
      application.showFrame(form);
      return true;
    }

    else if(REGISTAR_OPSTINA.equals(aActionCommand)) {
      RegistarOpstina form = new RegistarOpstina(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_STRUCSPREM.equals(aActionCommand)) {
      RegistarKVST form = new RegistarKVST(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_NAPOMENA.equals(aActionCommand)) {
      // Dodatak.piramida() picks RegistarNapomena1 in place of the standard notes registry.
      if (Dodatak.piramida()) {
        RegistarNapomena1 form = new RegistarNapomena1(application);
        application.showFrame(form);
      } else {
        RegistarNapomena form = new RegistarNapomena(application);
        application.showFrame(form);
      }
      return true;
    }
    // Command form: "registarun.<table>.<title>"
    else if(aActionCommand.startsWith(REGISTAR_UNIVERZALNI)) {
      // Index 11 skips "registarun." (10 letters plus the dot). The title is whatever follows the
      // last dot, and the table is everything between. Example: "registarun.kategorija.Kategorije"
      // gives table "kategorija" and title "Kategorije", while "registarun.a.b.X" gives table
      // "a.b". The command needs a dot after the prefix, or lastIndexOf returns -1 and substring
      // throws.
      RegistarUniverzalni form = new RegistarUniverzalni(application,
          aActionCommand.substring(11,aActionCommand.lastIndexOf(".")),
          aActionCommand.substring(aActionCommand.lastIndexOf(".")+1));
      application.showFrame(form);
      return true;
    }
    else if(PROMET_NAL_KEPU.equals(aActionCommand)) {
      RegistarKepu form = new RegistarKepu(application);
      application.showFrame(form);
      return true;
    }
    else if(KNJIZENJE_NAL_KEPU.equals(aActionCommand)) {
      application.showFrame(new KnjizenjeKepu(application));
      return true;
    }
    else if(PROMET_UPLATE.equals(aActionCommand)) {
      UnosUplata form = new UnosUplata(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_UGOVOR.equals(aActionCommand)) {
      RegistarUgovor form = new RegistarUgovor(application);
      application.showFrame(form);
      return true;
    }
    else if(PROMET_REALIZOVANIUGOVORI.equals(aActionCommand)) {
      OstvareniUgovor form = new OstvareniUgovor(application);
      application.showFrame(form);
      return true;
    }
    else if(EVIDENCIJA_DOKUMENATA.equals(aActionCommand)) {
      EvidencijaDokumenata form = new EvidencijaDokumenata(application);
      application.showFrame(form);
      return true;
    }
    else if(IZV_UPLATE.equals(aActionCommand)) {
      IzvUplata form = new IzvUplata(application);
      application.showFrame(form);
      return true;
    }
    else if(IZVJESTAJ_RADNICI.equals(aActionCommand)) {
      IzvjestajRadnika form = new IzvjestajRadnika(application);
      application.showFrame(form);
      return true;
    }
    else if(REGISTAR_ODJELJENJA.equals(aActionCommand)) {
      // The key compared here is the one computed at class load from Nazivi.odjeljenja(false).
      application.showFrame(new RegistarOdjeljenja(application));
      return true;
    }
    else if(REGISTAR_NACINA_ISPLATA.equals(aActionCommand)) {
      RegistarNacinIsplata form = new RegistarNacinIsplata(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_KONTA.equals(aActionCommand)) {
      RegistarKonto form = new RegistarKonto(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_MJESTO_TROSKA.equals(aActionCommand)) {
      RegistarMjestoTroska form = new RegistarMjestoTroska(application);
      application.showFrame(form);
      return true;
    }
    else if (PRENOS_PRIJEM_PREGLED.equals(aActionCommand)) {
      PregledPrenosPrijem form = new PregledPrenosPrijem(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_SARADNICI.equals(aActionCommand)) {
      RegistarSaradnika form = new RegistarSaradnika(application);
      application.showFrame(form);
      return true;
    }
    else if (PRIJEM_LIJEKOVA.equals(aActionCommand)) {
      PrijemLijekovaXml form = new PrijemLijekovaXml(application);
      application.showFrame(form);
      return true;
    }
    else if (SERVIS_ALARM_REZ.equals(aActionCommand)) {
      ServisAlarmRezervacija form = new ServisAlarmRezervacija(application);
      application.showFrame(form);
      return true;
    }
    
    else if (REGISTAR_UGOVORENIHCIJENA.equals(aActionCommand)) {
      RegistarUgovorenihCijena form = new RegistarUgovorenihCijena(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_VALUTA.equals(aActionCommand)) {
      application.showFrame(new RegistarValuta(application));
      return true;
    }
    else if (REGISTAR_VALUTA_DATUM.equals(aActionCommand)) {
      application.showFrame(new RegistarValutaDatum(application));
      return true;
    }
    else if (REGISTAR_PREVOZA.equals(aActionCommand)) {
      application.showFrame(new RegistarPrevoz(application));
      return true;
    }    
    // Reached only when no branch above matched. The base class decides the result, and a false
    // from it makes actionPerformed try the ten-character prefix.
    return super.handleActionCommand(aActionCommand);
  }
}
