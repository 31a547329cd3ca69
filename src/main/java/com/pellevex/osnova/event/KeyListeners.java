/*
 * Builds lookup bindings for Swing text fields. Each public static method sets out one query as
 * BrowseListener arguments, in this order: the field, a table expression, the key column, the
 * column expressions, SQL condition pieces, the application, the string in the slot after it, and
 * at times a Potvrda, flags or ORDER BY text. Methods named browse* return a new BrowseListener.
 * Most povezi* methods return nothing and call razvezi and then povezi on the same field. Every
 * condition is built from the static Opcije, Opcija, Dodatak and Procedure values as they stand at
 * call time, so a listener keeps the settings that were in force when it was made. The mail
 * lookups join several mail-to-contact queries with UNION inside a derived table, and their
 * free-text filters pass through tekstZaSql.
 */
package com.pellevex.osnova.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListenerKey;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.ActionHandler;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;

import java.sql.Date;

/**
 * Holds no fields of its own. Every method reads the shared static settings of Opcije, Opcija,
 * Dodatak and Procedure, so the same call can give a different query after those values change.
 * Apart from tekstZaSql, each method only puts together arguments and passes them to
 * BrowseListener or BrowseListenerKey.
 */
public class KeyListeners extends com.pellevex.basetools.event.KeyListeners {
  
  
  /**
   * Uses the six-argument form: table, key column, one column expression passed as a plain String,
   * the application, and a dotted string in the slot that other methods fill with a similar
   * string, a constant or null. Many lookups below differ from this one only in the table name and
   * that string.
   */
  public static BrowseListener browseAop(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "AOP", "SIFRA", "NAZIV", aApp, "registarun.aop.aopa");
  }
  
  /**
   * Uses the same table and dotted string as poveziBrowseParticipacijeGrupe. That method also
   * narrows the rows to the group linked to one service; this one lists every row of partgrupe.
   */
  public static BrowseListener browseParticipacijeGrupe(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "partgrupe", "SIFRA", "NAZIV", aApp, "registarun.PARTGRUPE.grupa participacije");
  }
  
  public static BrowseListener browsePosjeta(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "POSJETA", "SIFRA", "NAZIV", aApp, "registarun.posjeta.razlog posjete");
  }
  
  public static BrowseListener browseKontakt(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "KONTAKT", "SIFRA", "NAZIV", aApp, "registarun.kontakt.način kontakta");
  }
  
  public static BrowseListener browseKorisnik(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // Keys on JAVNA instead of SIFRA, so the value taken from a chosen row is that number. The
    // single condition piece keeps only rows whose JAVNA is below 1000. Null fills the string
    // slot.
    return new BrowseListener(aTxtSifraBrowse, "KORISNIK", "JAVNA", new String[] { "NAZIV" }, new Object[] { "WHERE JAVNA<1000" }, aApp, null);
  }
  
  public static BrowseListener browseSektor(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // Passes an empty condition array, where other unfiltered lookups pass null. Both forms appear
    // in this class for "no condition".
    return new BrowseListener(aTxtSifraBrowse, "SEKTOR", "SIFRA", new String[] { "NAZIV" }, new Object[0], aApp, null);
  }
  
  /**
   * Uses the same JAVNA<1000 filter and JAVNA key as browseKorisnik, but shows IME, EMAIL and
   * RODITELJ and passes aPotvrda through as the last argument.
   */
  public static BrowseListener browseKorisnikKadrovi(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, com.pellevex.basetools.ui.Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse, "KORISNIK", "JAVNA", new String[] { "IME", "EMAIL", "RODITELJ" }, new Object[] { "WHERE JAVNA<1000" }, aApp, null, aPotvrda);
  }
  
  /**
   * Keys on EMAIL, so the value picked is an address, not a number. addIdColumn goes last after a
   * fixed false, the same pair used by the other addIdColumn variants. Only the RJ methods pass
   * true in that slot.
   */
  public static BrowseListener browseKorisnikEmail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, boolean addIdColumn) {
    return new BrowseListener(aTxtSifraBrowse, "KORISNIK", "EMAIL", new String[] { "IME", "EMAIL" }, new Object[] { "WHERE JAVNA<1000" }, aApp, "administracija.korisnici", false, addIdColumn);
  }
  
  public static BrowseListener browseMesec(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // When Opcije.mesecpred is set, the pieces read "WHERE SIFRAP=" followed by
    // Procedure.sifra_preduzeca as an Integer; a value of 4 reads WHERE SIFRAP=4. Otherwise null
    // is passed and the mesec table is not filtered. The value is read now, so a later change does
    // not reach this listener.
    return new BrowseListener(aTxtSifraBrowse, "mesec", "SIFRA", new String[] { "NAZIV" }, Opcije.mesecpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null, aApp, "registar.mesec");
  }
  
  public static BrowseListener browseRadnoMesto(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // Filters on SIFRAP with no option check, unlike browseMesec. The trailing string is put
    // together at call time from a fixed prefix and Nazivi.mjesta(false).
    return new BrowseListener(aTxtSifraBrowse, "radnomesto", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, aApp, new StringBuilder().append("registarun.radnomesto.radnih ").append(Nazivi.mjesta(false)).toString());
  }
  
  public static BrowseListener browseKv(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // A single-column lookup on kv, with the same argument shape as browseAop. Only the table and
    // trailing string differ.
    return new BrowseListener(aTxtSifraBrowse, "kv", "SIFRA", "NAZIV", aApp, "registar.stručna_sprema");
  }
  
  public static BrowseListener browseMjestaPlate(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "mesto", "SIFRA", "NAZIV", aApp, "registar.mesto");
  }
  
  public static BrowseListener browseVozila(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // The second column expression renames BROJ to REGBR, so that is the name the result column
    // carries. No condition is passed.
    return new BrowseListener(aTxtSifraBrowse, "VOZILA", "SIFRA", new String[] { "NAZIV", "BROJ AS REGBR" }, null, aApp, "registar.vozila");
  }
  
  public static BrowseListener browsekupacPdv(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    // Lists four columns from kupac_pdvdodatak with no condition and null in the string slot.
    return new BrowseListener(aTxtSifraBrowse, "kupac_pdvdodatak", "SIFRA", new String[] { "NAZIV", "ADRESA", "BR_PASOSA", "MJESTO" }, null, aApp, null);
  }

  /**
   * Lists contracts together with their komitent. K.SIFRA is renamed SIFRA_KOMITENTA because both
   * tables have SIFRA and the key is already U.SIFRA. The table text ends in a space, so the join
   * piece that starts with "LEFT" follows without running into the alias. The outer join keeps
   * contracts whose KOMTID matches no komt row, with null komitent columns.
   */
  public static BrowseListener browseUgovori(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(
            aTxtSifraBrowse,
            "ugovor as U ",
            "U.SIFRA",
            new String[] {
              "U.BROJ_UGOVORA",
              "K.SIFRA AS SIFRA_KOMITENTA",
              "K.NAZIV AS KOMITENT",
              "U.IZNOS",
              "U.DATUMOD",
              "U.DATUMDO"
            },
            new Object[] { "LEFT OUTER JOIN komt AS K ON K.ID = U.KOMTID " },
            aApp,
            null,
            aPotvrda);
  }
  
  /**
   * Picks one of three komitent layouts from Opcije.aplikacija and Dodatak. The VODA layout
   * returns at once through browseKomtVoda. POSAO gets a three-column list and every other case
   * gets seven. The condition adds the Procedure filters when Opcije.komtpred is set.
   */
  public static BrowseListener browseKomt(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    String[] ss;
    Object[] os;
    // Here the VODA layout is chosen by either the aplikacija value or
    // Dodatak.vodovod_bijeljina(). A fresh Potvrda is made for it, and nothing below runs on this
    // path.
    if (Opcije.aplikacija.equalsIgnoreCase("VODA") || Dodatak.vodovod_bijeljina()) {
      return browseKomtVoda(aTxtSifraBrowse, aApp, new Potvrda(), Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    }
    
    if (Opcije.aplikacija.equalsIgnoreCase("POSAO"))
      ss = new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA" }; 
    else {
      // Fills the seven columns through ss1, which is the same array as ss. The second column
      // depends on Opcije.verzija: "S" shows IDENTBROJ as PIB, and any other value shows PDVBROJ
      // as PDV.
      String[] ss1 = new String[7];
      ss = ss1;
      ss1[0] = "K.NAZIV";
      ss[1] = (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV");
      ss[2] = "M.NAZIV MJESTO";
      ss[3] = "K.ADRESA";
      ss[4] = "K.INDIKATOR AS OZN";
      ss[5] = "K.TEL";
      ss[6] = "K.ZIRORAC";
    } 
    // Builds the whole condition as one String with the number appended as text. The Potvrda
    // overload instead passes the number as a separate Integer piece.
    if (Opcije.komtpred) {
      Object[] arrayOfObject = new Object[1];
      StringBuilder stringBuilder = new StringBuilder().append("LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=").append(Procedure.sifra_preduzeca);
      // When Procedure.kor_ovl_apl is 7, the condition also requires K.PUTNIK to equal
      // Procedure.kor_javna. With sifra_preduzeca 5 and kor_javna 12 the text ends "WHERE SIFRAP=5
      // AND K.PUTNIK=12".
      if (Procedure.kor_ovl_apl == 7) {
        stringBuilder.append(new StringBuilder().append(" AND K.PUTNIK=").append(Procedure.kor_javna).toString());
      } else {
        // Any other kor_ovl_apl adds just a space, so both branches leave the condition ending in
        // a separator.
        stringBuilder.append(" ");
      } 
      arrayOfObject[0] = stringBuilder.toString();
      os = arrayOfObject;
    } else {
      // Without komtpred only the mesto join is passed, and no rows are filtered.
      os = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " };
    } 
    // The trailing string follows this order: POSAO gives registar.komt.posao, otherwise the
    // MINI_ROBNO option gives registar.komitenti_brzi, otherwise registar.komitenti. The final
    // boolean is whether Opcija.PREDRACUN_ZA_OVL_3 is switched on.
    return new BrowseListener(aTxtSifraBrowse, "komt AS K", "K.SIFRA", ss, os, aApp, Opcije.aplikacija.equalsIgnoreCase("POSAO") ? "registar.komt.posao" : (Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.komitenti_brzi" : "registar.komitenti"), Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
  }
  
  /**
   * Lists only rows with K.UG = 0. When Dodatak.hermes() holds, it also requires K.MO = 0. Only
   * the aplikacija value VODA sends the call to browseKomtVoda; Dodatak.vodovod_bijeljina() is not
   * checked here.
   */
  public static BrowseListener browseKomtitenteBezUgasenih(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
      return browseKomtVoda(aTxtSifraBrowse, aApp, new Potvrda(), Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    } else {
      // Both possible endings of this text end in a space ("K.UG = 0 " or " AND K.MO = 0 "), so
      // the "AND SIFRAP" added next needs no leading space. With hermes off, sifra_preduzeca 3,
      // kor_ovl_apl 7 and kor_javna 12, the full text ends "WHERE K.UG = 0 AND SIFRAP = 3 AND
      // K.PUTNIK = 12".
      String aUslov = new StringBuilder().append("LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE K.UG = 0 ").append(Dodatak.hermes() ? " AND K.MO = 0 " : "").toString();
      if (Opcije.komtpred) {
        aUslov += new StringBuilder().append("AND SIFRAP = ").append(Procedure.sifra_preduzeca).append(Procedure.kor_ovl_apl == 7 ? new StringBuilder().append(" AND K.PUTNIK = ").append(Procedure.kor_javna).toString() : " ").toString();
      }
      // Shows eight columns. When verzija is "S", the second and third are IDENTBROJ as PIB and
      // JBKJS as BUDZET; otherwise they are PDVBROJ as PDV and plain IDENTBROJ. The trailing
      // string is always registar.komitenti, whatever MINI_ROBNO is set to.
      return new BrowseListener(aTxtSifraBrowse,
              "komt AS K",
              "K.SIFRA",
              new String[] {
                "K.NAZIV",
                (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV"),
                (Opcije.verzija.equalsIgnoreCase("S") ? "K.JBKJS AS BUDZET" : "K.IDENTBROJ"),
                "M.NAZIV MJESTO",
                "K.ADRESA", "K.TEL",
                "K.ZIRORAC",
                "K.INDIKATOR" },
              new Object[] { aUslov },
              aApp ,
              "registar.komitenti", 
              Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    }
  }
  
  /**
   * The Potvrda variant of browseKomt. It checks only the VODA aplikacija value and always uses
   * eight columns, adding KATEGORIJA as KAT. With komtpred it filters on SIFRAP alone; the PUTNIK
   * rule of the no-Potvrda variant is not applied here.
   */
  public static BrowseListener browseKomt(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    String[] ss;
    Object[] akoObject;
    if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
      return browseKomtVoda(aTxtSifraBrowse, aApp, aPotvrda, Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    }
    String[] ss1 = new String[8];
    ss = ss1;
    ss1[0] = "K.NAZIV";
    ss[1] = (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV");
    ss[2] = "M.NAZIV MJESTO";
    ss[3] = "K.ADRESA";
    ss[4] = "K.INDIKATOR AS OZN";
    ss[5] = "K.KATEGORIJA AS KAT";
    ss[6] = "K.TEL";
    ss[7] = "K.ZIRORAC";
    
    
    // The condition goes in as two pieces, the join text ending in "SIFRAP=" and then the number
    // as an Integer, so the pieces read in order as one condition.
    if (Opcije.komtpred) {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=";
      arrayOfObject[1] = new Integer(Procedure.sifra_preduzeca);
      akoObject = arrayOfObject;
    } else {
      akoObject = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " };
    }
    // The boolean goes after aPotvrda in this constructor form, while the no-Potvrda variant
    // passes it directly after the trailing string.
    return new BrowseListener(aTxtSifraBrowse,
            "komt AS K",
            "K.SIFRA",
            ss,
            akoObject,
            aApp,
            Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.komitenti_brzi" : "registar.komitenti", 
            aPotvrda, Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
  }
  
  /**
   * The VODA komitent layout. The first column joins NAZIV and BROJILO with concat_ws, which skips
   * NULLs: a name n with BROJILO 123 shows "n - 123", and with BROJILO NULL it shows just n.
   * Streets come from a second outer join on K.ULICAID.
   */
  public static BrowseListener browseKomtVoda(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda, boolean aIdeRegistar) {
    Object[] arrayOfObject;
    // With komtpred the join text ends in "WHERE SIFRAP=" and the number follows as its own
    // Integer piece. Without it, both joins are passed and no filter.
    if (Opcije.komtpred) {
      Object[] arrayOfObject1 = new Object[2];
      arrayOfObject1[0] = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=";
      arrayOfObject1[1] = (new Integer(Procedure.sifra_preduzeca));
      arrayOfObject = arrayOfObject1;
    } else {
      arrayOfObject = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID " };
    }
    // Sorts by town and street code, then by house number in two steps. 0+K.KUCNIBR turns the
    // leading digits into a number, so "9" comes before "12". K.KUCNIBR as text then orders "5a"
    // before "5b".
    return (new BrowseListener(aTxtSifraBrowse,
            "KOMT AS K",
            "K.SIFRA",
            new String[] {
              "concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT",
              "K.INDIKATOR AS OZN",
              "K.KATEGORIJA AS KAT",
              "M.NAZIV MJESTO",
              "U.NAZIV AS ULICA",
              "K.KUCNIBR", "K.TEL" },
              arrayOfObject,
              aApp,
              "registar.komitenti", 
              aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA"));
  }
  
  /**
   * Like the four-argument form, but it appends the caller's aUslov to the condition and drops the
   * KAT column. aUslov is inserted verbatim, so it must be a complete SQL predicate.
   */
  public static BrowseListener browseKomtVoda(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda, boolean aIdeRegistar, String aUslov) {
    Object[] arrayOfObject;
    if (Opcije.komtpred) {
      Object[] arrayOfObject1 = new Object[2];
      arrayOfObject1[0] = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=";
      // In this variant the number and aUslov become one String. With sifra_preduzeca 3 and aUslov
      // "K.UG = 0", the second piece is "3 AND K.UG = 0".
      arrayOfObject1[1] = (new Integer(Procedure.sifra_preduzeca) + " AND " + aUslov);
      arrayOfObject = arrayOfObject1;
    } else {
      // Without komtpred, aUslov follows a bare WHERE, so it is the only filter.
      arrayOfObject = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE " + aUslov };
    }
    return (new BrowseListener(aTxtSifraBrowse,
            "KOMT AS K",
            "K.SIFRA",
            new String[] {
              "concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT",
              "K.INDIKATOR AS OZN",
              "M.NAZIV MJESTO",
              "U.NAZIV AS ULICA",
              "K.KUCNIBR", "K.TEL" },
              arrayOfObject,
              aApp,
              "registar.komitenti", 
              aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA"));
  }
  
  /**
   * The binding form of browseKont. It runs razvezi before povezi on the same field and passes the
   * same table, key, columns and kontpred filter. The string slot is null when
   * Procedure.kor_ovl_apl is 8.
   */
  public static void poveziBrowseKont(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse, "KONT", "KONTO", new String[] { "KONTO", "NAZ" }, Opcije.kontpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null, aApp, Procedure.kor_ovl_apl != 8 ? "registar.konta" : null);
  }
  
  /**
   * Filters kupac by SIFRAP under Opcije.komtpred, the same flag the komt lookups use, and passes
   * null in the string slot.
   */
  public static BrowseListener browseKupac(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "kupac",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.komtpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    null);
  }
  
  /**
   * Keys kupac on BARKOD, so a chosen row yields its barcode. NAZIV is shown as IME_PREZIME and
   * SIFRA as a plain column.
   */
  public static BrowseListener browseKupci(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "kupac",
            "BARKOD",
            new String[] { "NAZIV AS IME_PREZIME", "SIFRA" },
            Opcije.komtpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
            aApp,
            "registar.kupci");
  }
  
  /**
   * The only method that uses BrowseListenerKey. It makes the same razvezi-then-povezi pair on
   * that class instead of on BrowseListener, so a field bound here has to be unbound through
   * BrowseListenerKey as well. aOrderBy and aKey are passed on unchanged after potvrda.
   */
  public static void poveziBrowseKupci(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda potvrda, String aOrderBy, int aKey) {
    BrowseListenerKey.razvezi(aTxtSifraBrowse);
    BrowseListenerKey.povezi(aTxtSifraBrowse,
            "kupac",
            "BARKOD",
            new String[] { "NAZIV AS IME_PREZIME", "BARKOD", "SIFRA" },
            Opcije.komtpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.kupci",
                    potvrda,
                    aOrderBy,
                    aKey);
  }
  
  /**
   * Under VODA it delegates to poveziBrowseKomtVoda. Otherwise it binds a seven-column komitent
   * list that includes IDENTBROJ and OPIS1, and filters on SIFRAP when komtpred is set.
   */
  public static void poveziBrowseKomt(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
      poveziBrowseKomtVoda(aTxtSifraBrowse, aApp, aPotvrda);
    } else {
      BrowseListener.razvezi(aTxtSifraBrowse);
      BrowseListener.povezi(aTxtSifraBrowse,
              "komt AS K",
              "K.SIFRA",
              new String[] {
                "K.NAZIV",
                "K.IDENTBROJ", "M.NAZIV MJESTO",
                "K.ADRESA",
                "K.TEL",
                "K.ZIRORAC",
                "K.OPIS1" },
                Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " },
                        aApp,
                        "registar.komitenti", 
                        aPotvrda);
    }
  }
  
  /**
   * The binding form of the VODA layout. It shows K.MATICNI as JMBG where browseKomtVoda shows
   * TEL. It uses the same two joins and the same house-number order text.
   */
  public static void poveziBrowseKomtVoda(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    Object[] arrayOfObject;
    if (Opcije.komtpred) {
      Object[] arrayOfObject1 = new Object[2];
      arrayOfObject1[0] = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=";
      arrayOfObject1[1] = (new Integer(Procedure.sifra_preduzeca));
      arrayOfObject = arrayOfObject1;
    } else {
      arrayOfObject = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID " };
    }
    // razvezi runs before povezi on the same field. Keep that order when adding a binding method,
    // since povezi then attaches the freshly built query.
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "KOMT AS K",
            "K.SIFRA",
            new String[] {
              "concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT",
              "K.INDIKATOR AS OZN",
              "M.NAZIV MJESTO",
              "U.NAZIV AS ULICA",
              "K.KUCNIBR", "K.MATICNI AS JMBG" },
              arrayOfObject,
              aApp,
              "registar.komitenti", 
              aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
  }
  
  /**
   * Always filters on SIFRAP. A third piece adds " AND OZNAKA<>'C'" unless Procedure.ovlascenje is
   * 4; with sifra_preduzeca 5 and ovlascenje 2 the pieces read WHERE SIFRAP=5 AND OZNAKA<>'C'. At
   * 4 the third piece is an empty string and rows with OZNAKA 'C' are listed too.
   */
  public static BrowseListener browseSkla(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = "WHERE SIFRAP=";
    arrayOfObject[1] = (new Integer(Procedure.sifra_preduzeca));
    arrayOfObject[2] = (Procedure.ovlascenje != 4 ? " AND OZNAKA<>'C'" : "");
    
    return new BrowseListener(aTxtSifraBrowse,
            "skla",
            "SIFRA",
            new String[] { "NAZIV" },
            arrayOfObject,
            aApp,
            "registar.skla");
  }
  
  /**
   * A single-column lookup on tip_skladista with no condition. It follows the same shape as
   * browseAop.
   */
  public static BrowseListener browseTipSkla(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "tip_skladista",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.tip_skladista.tip_skladista");
  }
  
  public static BrowseListener browseNacinReklamacije(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "nacin_reklamacije",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.nacin_reklamacije.nacin_reklamacije");
  }
  
  /**
   * Uses the same pieces as browseSkla, including the ovlascenje 4 case, and adds the fixed false
   * and addIdColumn at the end.
   */
  public static BrowseListener browseSkla(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, boolean addIdColumn) {
    Object[] arrayOfObject = new Object[3];
    arrayOfObject[0] = "WHERE SIFRAP=";
    arrayOfObject[1] = (new Integer(Procedure.sifra_preduzeca));
    arrayOfObject[2] = (Procedure.ovlascenje != 4 ? " AND OZNAKA<>'C'" : "");
    
    return new BrowseListener(aTxtSifraBrowse,
            "skla",
            "SIFRA",
            new String[] { "NAZIV" },
            arrayOfObject,
            aApp,
            "registar.skla", false, addIdColumn);
  }
  
  public static BrowseListener browseVrstaReklamacije(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "vrsta_reklamacije",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.vrsta_reklamacije.vrsta_reklamacije");
  }
  
  public static BrowseListener browseVrstaZapisnika(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "vrsta_zapisnika",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.vrsta_zapisnika.vrsta_zapisnika");
  }
  
  /**
   * The condition on GRUPA depends on Opcije.orgpred, not on a group-specific flag. When orgpred
   * is clear, null is passed and every group is listed.
   */
  public static BrowseListener browseGrupa(javax.swing.JTextField aTxtSifraBrowse, Application aApp, boolean addIdColumn) {
    return new BrowseListener(aTxtSifraBrowse,
            "GRUPA",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.orgpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.grupe", false, addIdColumn);
  }
  
  /**
   * Keys on the VRSTA column of the vrsta table and shows NAZIV; there is no condition.
   */
  public static BrowseListener browseVrprom(javax.swing.JTextField aTxtSifraBrowse,Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "vrsta", "VRSTA", "NAZIV", aApp, "servis.vrste_prom");
  }
  
  /**
   * Same as the two-argument browseVrprom, with false and addIdColumn added at the end.
   */
  public static BrowseListener browseVrprom(javax.swing.JTextField aTxtSifraBrowse,Application aApp, boolean addIdColumn) {
    return new BrowseListener(aTxtSifraBrowse, "vrsta", "VRSTA", "NAZIV", aApp, "servis.vrste_prom", false, addIdColumn);
  }
  
  /**
   * Keys on KONTO and shows KONTO and NAZ. The condition depends on Opcije.kontpred. When
   * Procedure.kor_ovl_apl is 8, null goes in the string slot instead of registar.konta.
   */
  public static BrowseListener browseKont(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "KONT",
            "KONTO",
            new String[] { "KONTO", "NAZ" },
            Opcije.kontpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    Procedure.kor_ovl_apl != 8 ? "registar.konta" : null);
  }
  
  /**
   * An unfiltered BOJA lookup with null in the string slot.
   */
  public static BrowseListener browseBoja(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "BOJA",
            "SIFRA",
            "NAZIV",
            aApp,
            null);
  }
  
  /**
   * Lists MJESTO_TROSKA without any filter. browseMjestoTroska below adds a SIFRAP condition.
   */
  public static BrowseListener browseMjTroska(javax.swing.JTextField aTxtSifraBrowse,Application aApp) {
    return new BrowseListener(aTxtSifraBrowse, "MJESTO_TROSKA", "SIFRA", "NAZIV", aApp, "registar.mjesto.troska.mjesto_troska.mjesto_troska");
  }
  
  /**
   * Always filters on SIFRAP. When Dodatak.piramida() holds it shows only NAZIV; otherwise it
   * shows SIFRA and NAZIV.
   */
  public static BrowseListener browseMjestoTroska(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "MJESTO_TROSKA",
            "SIFRA",
            (Dodatak.piramida() ? new String[] { "NAZIV" } : new String[] { "SIFRA", "NAZIV" }),
            new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) },
            aApp,
            "registar.mjesto.troska");
  }
  
  public static BrowseListener browsePumpa(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "PUMPA",
            "SIFRA",
            "NAZIV",
            aApp,
            null);
  }
  
  /**
   * browseKont with the fixed false and addIdColumn added. The kor_ovl_apl 8 rule for the string
   * slot still applies.
   */
  public static BrowseListener browseKont(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, boolean addIdColumn) {
    return new BrowseListener(aTxtSifraBrowse,
            "KONT",
            "KONTO",
            new String[] { "KONTO", "NAZ" },
            Opcije.kontpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    Procedure.kor_ovl_apl != 8 ? "registar.konta" : null, false, addIdColumn);
  }
  
  /**
   * A single-column REGIJA lookup with no condition.
   */
  public static BrowseListener browseRegija(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "REGIJA",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.regija.regija");
  }
  
  public static BrowseListener browseRegijaMenadzer(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "REGIJAMENADZER",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.regijamenadzer.regijamenadzer");
  }
  
  public static BrowseListener browseGrupaProizv(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "PROIZV_GRUPA",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.proizv_grupa.proizv_grupa");
  }
  
  public static BrowseListener browseSala(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "SALA",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.sala.sala");
  }
  
  /**
   * A single-column KANTON lookup. Every lookup of this shape passes no condition, so all rows of
   * the table are offered.
   */
  public static BrowseListener browseKanton(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "KANTON",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.kanton.kantona");
  }
  
  public static BrowseListener browseDrzava(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "DRZAVA",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.drzava.država");
  }
  
  public static BrowseListener browseVozaci(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "vozaci",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.vozaci.vozača");
  }
  
  /**
   * Keys on BROJCJENOVNIKA instead of SIFRA, so a chosen row yields its price-list number.
   */
  public static BrowseListener browseCjenovnik(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "cenovnik_komitenti",
            "BROJCJENOVNIKA",
            "NAZIV",
            aApp,"registar.ugovorenihcijena");
  }
  
  public static BrowseListener browseDjelatnost(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "djelatnost",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.djelatnost.djelatnost");
  }
  
  public static BrowseListener browseOdgOsoba(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "odgovorne_osobe",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.odgovorne_osobe.odgovorne_osobe");
  }
  
  /**
   * Two join pieces add regija and drzava names by code. Each piece ends in a space, so joining
   * them in order keeps the SQL words apart. The outer joins keep places with no matching region
   * or country, with those columns empty.
   */
  public static BrowseListener browseMesto(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = "LEFT OUTER JOIN regija AS R ON M.REGIJA = R.SIFRA ";
    arrayOfObject[1] = "LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA ";
    return new BrowseListener(aTxtSifraBrowse,
            "mesto AS M","M.SIFRA",
            new String[] { "M.NAZIV", "R.NAZIV REGIJA", "D.NAZIV DRZAVA" },
            arrayOfObject,aApp,"registar.mesta");
  }
  
  /**
   * Lists POSLOVNA rows of one komitent. With aKomtid 42 the pieces read WHERE KOMTID=42. The id
   * is fixed when the listener is made, so a new komitent needs a new listener.
   */
  public static BrowseListener browsePoslovna(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aKomtid) {
    return new BrowseListener(aTxtSifraBrowse,
            "POSLOVNA",
            "SIFRA",
            new String[] { "NAZIV", "ADRESA" },
            new Object[] { "WHERE KOMTID=", new Integer(aKomtid) },
            aApp,
            "registar.poslovne");
  }
  
  /**
   * The binding form of browsePoslovna. Because it runs razvezi then povezi, it can be called
   * again whenever aKomtid changes.
   */
  public static void poveziBrowsePoslovna(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aKomtid) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "POSLOVNA",
            "SIFRA",
            new String[] { "NAZIV", "ADRESA" },
            new Object[] { "WHERE KOMTID=", new Integer(aKomtid) },
            aApp,
            "registar.poslovne");
  }
  
  /**
   * Aliases the table as G and qualifies the key and column with it. The condition array is empty.
   */
  public static BrowseListener browseGrupaKomt(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "grupa_komt AS G",
            "G.SIFRA",
            new String[] { "G.NAZIV" },
            new Object[0],
            aApp,"registarun.grupa_komt.grupa_komt");
  }
  
  public static BrowseListener browseChannel(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "channel AS C",
            "C.SIFRA",
            new String[] { "C.NAZIV" },
            new Object[0],
            aApp,"registarun.channel.channel");
  }
  
  /**
   * Uses the same joins and columns as the two-argument browseMesto, with aPotvrda passed after
   * the trailing string.
   */
  public static BrowseListener browseMesto(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = "LEFT OUTER JOIN regija AS R ON M.REGIJA = R.SIFRA ";
    arrayOfObject[1] = "LEFT OUTER JOIN drzava AS D ON M.DRZAVA = D.SIFRA ";
    return new BrowseListener(aTxtSifraBrowse,
            "mesto AS M",
            "M.SIFRA",
            new String[] { "M.NAZIV", "R.NAZIV REGIJA", "D.NAZIV DRZAVA" },
            arrayOfObject,aApp,"registar.mesta",aPotvrda);
  }
  
  /**
   * Keys PROMET rows on BROJUGOVORA and keeps only rows where that column is not an empty string,
   * showing DOK for each.
   */
  public static BrowseListener browseTenderUgovori(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "PROMET",
            "BROJUGOVORA",
            new String[] { "DOK" },
            new Object[] { "WHERE BROJUGOVORA<>''" },
            aApp,"registarun");
  }
  
  public static BrowseListener browseMestoRadnici(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "MESTO",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.mesto");
  }
  
  /**
   * An unfiltered PUTNIK lookup.
   */
  public static BrowseListener browsePutnik(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "PUTNIK",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.putnik");
  }
  
  /**
   * Same as the two-argument browsePutnik, with aPotvrda added at the end.
   */
  public static BrowseListener browsePutnik(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse,
            "PUTNIK",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.putnik",aPotvrda);
  }
  
  /**
   * Filters ORG on SIFRAP when Opcije.orgpred is set; otherwise every ORG row is listed.
   */
  public static BrowseListener browseOrg(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "ORG",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.orgpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.organizacione");
  }
  
  /**
   * browseOrg with the fixed false and addIdColumn.
   */
  public static BrowseListener browseOrg(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, boolean addIdColumn) {
    return new BrowseListener(aTxtSifraBrowse,
            "ORG",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.orgpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.organizacione", false, addIdColumn);
  }
  
  /**
   * Lists RJ with no condition, whatever Opcije.rjpred is set to.
   */
  public static BrowseListener browseRJBez(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "RJ",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.radne");
  }
  
  /**
   * Passes condition pieces only when Opcije.rjpred is set, and null otherwise.
   */
  public static BrowseListener browseRj(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "RJ",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.rjpred ? new Object[] { "WHERE ORGID=0", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.radne");
  }
  
  /**
   * Passes true, not false, before addIdColumn, as poveziBrowseRj with addIdColumn also does.
   */
  public static BrowseListener browseRj(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, boolean addIdColumn) {
    return new BrowseListener(aTxtSifraBrowse,
            "RJ",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.rjpred ? new Object[] { "WHERE ORGID=0", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.radne", true, addIdColumn);
  }
  
  /**
   * With rjpred set it narrows RJ to one ORGID; aOrgid 7 reads WHERE ORGID=7. With rjpred clear,
   * aOrgid is ignored and all RJ rows are offered.
   */
  public static void poveziBrowseRj(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aOrgid) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "RJ",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.rjpred ? new Object[] { "WHERE ORGID=", new Integer(aOrgid) } : null,
                    aApp,
                    "registar.radne");
  }
  
  /**
   * Narrows RJ to the org units whose codes are listed in aOrgJedinice, through a join to org.
   * When rjpred is clear the condition is null and aOrgJedinice has no effect.
   */
  public static void poveziBrowseRj(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String aOrgJedinice) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    Object[] arrayOfObject;
    if (Opcije.rjpred) {
      Object[] arrayOfObject1 = new Object[5];
      arrayOfObject1[0] = " LEFT OUTER JOIN org as ORG ON RJ.ORGID = ORG.ID ";
      // With orgpred set the filter starts "WHERE ORG.SIFRAP=<n> AND ". Without it, only " WHERE "
      // is passed, so the IN test below stands alone.
      String uslovPreduzeca = (Opcije.orgpred ? new StringBuilder().append("WHERE ORG.SIFRAP=").append(new Integer(Procedure.sifra_preduzeca)).append(" AND ").toString() : " WHERE ");
      arrayOfObject1[1] = uslovPreduzeca;
      arrayOfObject1[2] = " ORG.SIFRA IN(";
      // aOrgJedinice is placed verbatim inside IN( ), so it must be a comma-separated code list.
      // "1,4,7" gives ORG.SIFRA IN(1,4,7); an empty string would leave IN() with nothing in it.
      arrayOfObject1[3] = aOrgJedinice;
      arrayOfObject1[4] = ")  ";
      arrayOfObject = arrayOfObject1;
    } else {
      arrayOfObject = null;
    }
    // The key and column are qualified and renamed ("RJ.SIFRA AS SIFRA") because org is joined in
    // and also has SIFRA and NAZIV. The result columns still come out named SIFRA and NAZIV.
    BrowseListener.povezi(aTxtSifraBrowse,
            "RJ",
            "RJ.SIFRA AS SIFRA",
            new String[] { "RJ.NAZIV AS NAZIV" },
            arrayOfObject,
            aApp,
            "registar.radne");
  }
  
  /**
   * Builds the same condition as the three-argument variant, and passes true and addIdColumn after
   * the trailing string.
   */
  public static void poveziBrowseRj(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String aOrgJedinice, boolean addIdColumn) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    Object[] arrayOfObject;
    if (Opcije.rjpred) {
      Object[] arrayOfObject1 = new Object[5];
      arrayOfObject1[0] = " LEFT OUTER JOIN org as ORG ON RJ.ORGID = ORG.ID ";
      String uslovPreduzeca = (Opcije.orgpred ? new StringBuilder().append("WHERE ORG.SIFRAP=").append(new Integer(Procedure.sifra_preduzeca)).append(" AND ").toString() : " WHERE ");
      arrayOfObject1[1] = uslovPreduzeca;
      arrayOfObject1[2] = " ORG.SIFRA IN(";
      arrayOfObject1[3] = aOrgJedinice;
      arrayOfObject1[4] = ")  ";
      arrayOfObject = arrayOfObject1;
    } else {
      arrayOfObject = null;
    }
    BrowseListener.povezi(aTxtSifraBrowse,
            "RJ",
            "RJ.SIFRA AS SIFRA",
            new String[] { "RJ.NAZIV AS NAZIV" },
            arrayOfObject,
            aApp,
            "registar.radne", true, addIdColumn);
  }
  
  /**
   * Shows the komitent's POSLOVNA rows like poveziBrowsePoslovna, but with NAZIV only and no
   * ADRESA.
   */
  public static void poveziBrowseposlovnaJedinica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aKomitentId) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "POSLOVNA",
            "SIFRA",
            new String[] { "NAZIV" },
            new Object[] { "WHERE KOMTID=", new Integer(aKomitentId) },
            aApp,
            "registar.poslovne");
  }
  
  /**
   * Keys DOK on VRSTAD. The display joins OPISD and SKRNAZ with " - " and keeps the name OPISD.
   * The string slot is null when Procedure.kor_ovl_apl is 8.
   */
  public static BrowseListener browseDok(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "DOK",
            "VRSTAD",
            "CONCAT_WS(' - ', OPISD, SKRNAZ) AS OPISD",
            aApp,
            Procedure.kor_ovl_apl != 8 ? "registar.dokumenti" : null);
  }
  
  /**
   * Lists orders of one VRSTA, one row per N.VRSTA and N.NALOG, with DUGUJE and POTRAZ summed over
   * that order's rows. OPISD shows SKRNAZ and the order number cast to text, so AB and 17 give
   * "AB-17". "ORDER BY 1 DESC, 5 DESC" uses column positions, so reordering or adding columns
   * changes the sort.
   */
  public static void poveziBrowseNal(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aGodina, int aVrsta, com.pellevex.basetools.ui.Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "NAL AS N",
            "N.NALOG",
            new String[] {
              "N.DATD",
              "CAST(CONCAT(D.SKRNAZ,'-',N.NALOG) AS CHAR) AS OPISD",
              "SUM(N.DUGUJE)DUGUJE",
              "SUM(N.POTRAZ)POTRAZ" },
              new Object[] {
                "LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD  WHERE N.SIFRA=",
                new Integer(Procedure.sifra_preduzeca),
                " AND N.VRSTA=", new Integer(aVrsta),
                (Opcije.viseGodina ? new StringBuilder().append(" AND N.GODINA=").append(aGodina).toString() : "")
                + " GROUP BY N.VRSTA,N.NALOG" },
                aApp,
                null,
                aPotvrda, "ORDER BY 1 DESC, 5 DESC");
  }
  
  /**
   * Lists the rows of one order (aVrsta, aNalog), grouped per N.RED. It joins kont for KONTO and
   * komt for the komitent name. The outer joins keep rows whose KONTID or KOMTID has no match.
   */
  public static void poveziBrowseNalRed(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aGodina, int aVrsta, int aNalog, Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "NAL AS N",
            "N.RED",
            new String[] {
              "N.RED",
              "N.DATD",
              "K.KONTO",
              "CAST(CONCAT(D.SKRNAZ,'-',N.NALOG) AS CHAR)OPISD",
              "KO.NAZIV AS KOMITENT",
              "SUM(N.DUGUJE)DUGUJE",
              "SUM(N.POTRAZ)POTRAZ" },
              new Object[] {
            		 "LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD LEFT OUTER JOIN kont as K ON N.KONTID=K.ID LEFT OUTER JOIN komt as KO on N.KOMTID=KO.ID WHERE N.SIFRA=", 
            		 new Integer(Procedure.sifra_preduzeca), 
            		 " AND N.VRSTA=", 
            		 new Integer(aVrsta), 
            		 " AND N.NALOG=", 
            		 new Integer(aNalog), 
            		 (Opcije.viseGodina ? new StringBuilder().append(" AND N.GODINA=").append(aGodina).toString() : "")+ 
            		 " GROUP BY N.VRSTA,N.NALOG,N.RED"						
                },
                aApp, 
                null,
                aPotvrda);
  }
  
  /**
   * Lists every order of the current SIFRA, across all kinds, one row per N.VRSTA and N.NALOG.
   * SALDO is the summed difference: rows with DUGUJE 100 and POTRAZ 40, plus 0 and 30, give SALDO
   * 30. The year filter follows the same viseGodina rule as the other order lookups.
   */
  public static void poveziBrowseNal(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aGodina, com.pellevex.basetools.ui.Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "NAL AS N",
            "N.NALOG",
            new String[] {
              "N.DATN",
              "N.VRSTA",
              "D.OPISD NAZIV",
              "CAST(CONCAT(D.SKRNAZ,'-',N.NALOG) AS CHAR)OPISD",
              "SUM(N.DUGUJE)DUGUJE",
              "SUM(N.POTRAZ)POTRAZ",
              "SUM(N.DUGUJE-N.POTRAZ)SALDO" },
              new Object[] {
                "LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD  WHERE N.SIFRA=",
                new Integer(Procedure.sifra_preduzeca),
                (Opcije.viseGodina ? new StringBuilder().append(" AND N.GODINA=").append(aGodina).toString() : "")
                + " GROUP BY N.VRSTA,N.NALOG" },
                aApp, 
                null, 
                aPotvrda);
  }
  
  /**
   * A komitent lookup with seven columns, KATEGORIJA in and TEL out. It checks only the VRSTA...
   * VODA aplikacija value and uses the same SIFRAP piece and trailing-string rule as the Potvrda
   * variant of browseKomt.
   */
  public static BrowseListener browseKomtT(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    if (Opcije.aplikacija.equalsIgnoreCase("VODA")) {
      return browseKomtVoda(aTxtSifraBrowse, aApp, aPotvrda, Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
    } else {
      String[] ss1 = new String[7];
      String[] ss1a = ss1;
      ss1[0] = "K.NAZIV";
      ss1a[1] = (Opcije.verzija.equalsIgnoreCase("S") ? "K.IDENTBROJ PIB" : "K.PDVBROJ PDV");
      ss1a[2] = "M.NAZIV MJESTO";
      ss1a[3] = "K.ADRESA";
      ss1a[4] = "K.INDIKATOR AS OZN";
      ss1a[5] = "K.KATEGORIJA AS KAT";
      ss1a[6] = "K.ZIRORAC";
      Object[] o;
      if (Opcije.komtpred) {
        Object[] o1 = new Object[2];
        o1[0] = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=";
        o1[1] = (new Integer(Procedure.sifra_preduzeca));
        o = o1;
      } else {
        o = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " };
      }
      
      return new BrowseListener(aTxtSifraBrowse,
              "komt AS K", 
              "K.SIFRA", 
              ss1a, 
              o, 
              aApp, 
              Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.komitenti_brzi" : "registar.komitenti", 
                      aPotvrda,
                      Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
      
    }
  }
  
  public static BrowseListener browseKategorija(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "kategorija",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.kategorije");
  }
  
  /**
   * Passes the columns as an array and null for the condition, so all kategorija2 rows are listed.
   */
  public static BrowseListener browseKategorijakupca(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "kategorija2",
            "SIFRA",
            new String[] { "NAZIV" },
            null,
            aApp,
            "registarun.kategorija2.kategorija2");
  }
  
  /**
   * Shows SIFRA as a column even though it is also the key, so the code appears in the list.
   */
  public static BrowseListener browseObr_popdv(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "obr_popdv",
            "SIFRA",
            new String[] { "SIFRA", "NAZIV" },
            null,
            aApp,
            "registar.popdv");
  }
  
  /**
   * Keys on VALUTA and shows VALUTA with KURS; there is no condition.
   */
  public static BrowseListener browseValuta(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "valuta",
            "VALUTA",
            new String[] { "VALUTA", "KURS" },
            null,
            aApp,
            "registar.valuta");
  }
  
  public static BrowseListener browsePodkategorija(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "podkategorija",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.podkategorije");
  }
  
  /**
   * Limits ulica to one town code; aMesto 21 reads WHERE MESTO=21. Call it again after the town
   * changes, since the code is fixed in the built query.
   */
  public static void poveziBrowseUlica(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "ulica",
            "SIFRA",
            new String[] { "NAZIV" },
            new Object[] { "WHERE MESTO=", new Integer(aMesto) },
            aApp,
            "registar.ulice");
  }
  
  /**
   * Same town filter as poveziBrowseUlica, but keyed on NAZIV, so a chosen row yields the street
   * name instead of its code.
   */
  public static void poveziBrowseUlicaNaziv(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aMesto) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "ulica",
            "NAZIV",
            new String[] { "NAZIV", "SIFRA" },
            new Object[] { "WHERE MESTO=", new Integer(aMesto) },
            aApp,
            "registar.ulice");
  }
  
  /**
   * Offers only the participation group that the usluge row with SIFRA aSifraUsluge points to
   * through PART_GRUPA. With aSifraUsluge 5, only the group whose code equals that service's
   * PART_GRUPA is listed. The result is ordered by P.SIFRA.
   */
  public static void poveziBrowseParticipacijeGrupe(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda, int aSifraUsluge) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "partgrupe AS P",
            "P.SIFRA",
            new String[] { "P.NAZIV" },
            new Object[] { "LEFT OUTER JOIN usluge AS u ON u.PART_GRUPA = P.SIFRA WHERE u.SIFRA=", new Integer(aSifraUsluge) },
            aApp,
            "registarun.PARTGRUPE.grupa participacije",
            aPotvrda, " ORDER BY P.SIFRA");
  }
  
  /**
   * Shows NAZIV and INKASANT for every GRUPA_VOD row.
   */
  public static BrowseListener browseGrupa_vod(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "GRUPA_VOD",
            "SIFRA",
            new String[] { "NAZIV", "INKASANT" },
            null,
            aApp,
            "registarun.grupa_vod.grupa_vod");
  }
  /**
   * Always filters on SIFRAP. Dodatak.piramida() decides two things: it adds the TIP column and
   * switches the trailing string to ActionHandler.REGISTAR_ODJELJENJA.
   */
  public static BrowseListener browseOdjeljenje(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "ODJELJENJE",
            "SIFRA",
            (Dodatak.piramida() ? new String[] { "NAZIV", "TIP" } : new String[] { "NAZIV" }),
            new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) },
            aApp,
            (Dodatak.piramida() ? ActionHandler.REGISTAR_ODJELJENJA : "registarun.odjeljenje.odjeljenje"));
  }
  /**
   * Always filters sluzba on SIFRAP and shows NAZIV.
   */
  public static BrowseListener browseSluzba(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "sluzba",
            "SIFRA",
            (Dodatak.piramida() ? new String[] { "NAZIV" } : new String[] { "NAZIV" }),
            new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) },
            aApp,
            "registarun.sluzba.sluzba");
  }
  /**
   * Keys ULICA on NAZIV with no town filter, unlike poveziBrowseUlicaNaziv, so streets of every
   * town are offered.
   */
  public static BrowseListener browseUlicaNaziv(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "ULICA",
            "NAZIV",
            new String[] { "NAZIV", "SIFRA" },
            null,
            aApp,
            "registar.ulice");
  }
  public static BrowseListener browseBrend(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "BREND",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.brend.brend");
  }
  /**
   * The same unfiltered street list as browseUlicaNaziv, keyed on SIFRA instead.
   */
  public static BrowseListener browseUlica(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "ULICA",
            "SIFRA",
            new String[] { "NAZIV", "SIFRA" },
            null,
            aApp,
            "registar.ulice");
  }
  public static BrowseListener browseCene(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "CENE",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.cene");
  }
  public static BrowseListener browseUslugaVo(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "USLUGAVO",
            "SIFRA",
            "NAZIV",
            aApp,
            "registarun.uslugavo.usluga");
  }
  public static BrowseListener browseKvart(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "KVART",
            "SIFRA",
            "NAZIV",
            aApp,"registarun.kvart.kvart");
  }
  public static BrowseListener browseGrupa_Vod(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "GRUPA_VOD",
            "SIFRA",
            new String[] { "NAZIV", "INKASANT" },
            null,
            aApp,
            "registarun.grupa_vod.grupa_vod");
  }
  public static BrowseListener browseTip(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "tip",
            "SIFRA",
            new String[] { "NAZIV" },
            null,
            aApp,"registarun.tip.tip");
  }
  /**
   * Unlike the addIdColumn variant, it has no orgpred condition and lists every GRUPA row, passing
   * aPotvrda last.
   */
  public static BrowseListener browseGrupa(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse,
            "GRUPA",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.grupe",
            aPotvrda);
  }
  /**
   * When Opcije.demo is set, the string slot is null; otherwise it gets the registar string.
   */
  public static BrowseListener browsePred(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "PRED",
            "SIFRA",
            "NAZIV",
            aApp,
            Opcije.demo ? null : "registar.preduzeća");
  }
  public static BrowseListener browseOpstina(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "OPSTINA",
            "SIFRA",
            "NAZIV",
            aApp,"registar.opštine");
  }
  /**
   * Lists VODA komitents, narrowed to one street when aUlicaId is non-zero. With aUlicaId 0 both
   * street pieces are empty strings, so only the SIFRAP filter, or no filter, is left.
   */
  public static void poveziBrowseKomtVoda(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aUlicaId,Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    Object[] arrayOfObject;
    if (Opcije.komtpred) {
      Object[] arrayOfObject1 = new Object[4];
      arrayOfObject1[0] = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP=";
      arrayOfObject1[1] = (new Integer(Procedure.sifra_preduzeca));
      // With sifra_preduzeca 3 and aUlicaId 14 the pieces read WHERE SIFRAP=3 AND K.ULICAID=14.
      // The two ternaries test the same value, so the keyword and the number are always both
      // present or both absent.
      arrayOfObject1[2] = (aUlicaId != 0 ? " AND K.ULICAID=" : "");
      arrayOfObject1[3] = (aUlicaId != 0 ? new Integer(aUlicaId) : new String(""));
      arrayOfObject = arrayOfObject1;
    } else {
      // Without komtpred, the street test brings its own " WHERE ". That is needed because the
      // join text has no WHERE in this branch.
      arrayOfObject = new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID ", aUlicaId != 0 ? " WHERE K.ULICAID=" : "", aUlicaId != 0 ? new Integer(aUlicaId) : new String("") };
    }
    BrowseListener.povezi(aTxtSifraBrowse,
            "KOMT AS K",
            "K.SIFRA",
            new String[] {
              "concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT",
              "K.INDIKATOR AS OZN",
              "M.NAZIV MJESTO",
              "U.NAZIV AS ULICA",
              "K.KUCNIBR", "K.TEL" },
              arrayOfObject,
              aApp,
              "registar.komitenti", 
              aPotvrda, " order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
  }
  public static BrowseListener browsePorez(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "POREZ",
            "SIFRA",
            "NAZIV",
            aApp,
            "registar.porezi");
  }
  /**
   * The NAPOMENA lookup keyed on SIFRA.
   */
  public static BrowseListener browseNapomena(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,"NAPOMENA","SIFRA", "NAZIV",
            aApp,"registar.napomene");
  }
  public static BrowseListener browseNapomena(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse,"NAPOMENA","SIFRA", "NAZIV",
            aApp,"registar.napomene",aPotvrda);
  }
  /**
   * Keys NAPOMENA on OPIS1, so a chosen row yields that text instead of SIFRA.
   */
  public static BrowseListener browseNapomenaOpis1(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,"NAPOMENA","OPIS1","NAZIV",
            aApp,"registar.napomene");
  }
  public static BrowseListener browseFormat(javax.swing.JTextField aTxtSifraBrowse,Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,"formati","SIFRA","NAZIV",
            aApp,"registarun.formati.formati");
  }
  /**
   * Lists documents of one sklad id, VRPROM, SMJENA and DPO, with PS.IZNMALD summed per document.
   * In the condition, each piece ending in a quote is closed by the next one: aSklaid 4, aVrprom v
   * and aSmjena 2 read WHERE P.SKLAID=4 AND P.VRPROM='v' AND P.SMJENA='2' AND P.DPO='<aDpo>'. aDpo
   * goes in as a java.sql.Date piece between quotes.
   */
  public static void poveziBrowseDokumentSmjenaSto(javax.swing.JTextField aTxtSifraBrowse,Application aApp,int aSklaid,String aVrprom,int aSmjena,Date aDpo) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "promet AS P",
            "DOK",
            (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? new String[] { 
            		"P.STO", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS", "P.BRFISK FIS" }
            : new String[] {
            		"P.STO", "K.SIFRA", "K.NAZIV", "sum(PS.IZNMALD) IZNOS", "P.VRPROM", "S.SIFRA SIFRAS" 
    }),
    new Object[] { 
    		"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID WHERE P.SKLAID=", 
    		new Integer(aSklaid), 
    		" AND P.VRPROM='", 
    		aVrprom, 
    		"' AND P.SMJENA='", 
    		new Integer(aSmjena),
    		"' AND P.DPO='", 
    		aDpo, 
    		(Opcija.ukljuceno(Opcija.FISKALNA_KASA) ?  "' GROUP BY 8 " : "' GROUP BY 7 ") 
    },
    		aApp,
            null,
            (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ?  "ORDER BY 8 DESC" : "ORDER BY 7 DESC"));
  }
  
  /**
   * Lists komitents that have a promet row with VRPROM 'IZ' on the given date, showing P.DOK and
   * P.DPO. With komtpred it filters on SIFRAP and, at kor_ovl_apl 7, on K.PUTNIK, as browseKomt
   * does.
   */
  public static void poveziBrowseKomtDeklaracijePosta(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, java.util.Date datum) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    String where;
    if (Opcije.komtpred) {
      StringBuilder stringBuilder = new StringBuilder().append("LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.KOMTID=K.ID  WHERE SIFRAP=").append(Procedure.sifra_preduzeca);
      
      if (Procedure.kor_ovl_apl == 7) {
        stringBuilder.append(new StringBuilder().append(" AND K.PUTNIK=").append(Procedure.kor_javna).toString());
      } else {
        stringBuilder.append(" ");
      } 
      // The text ends with an open quote after P.DPO=. The second condition piece supplies the
      // date text from Util.dateToSQLDate and the closing quote.
      stringBuilder.append("AND P.VRPROM='IZ' AND P.DPO='");
      where = stringBuilder.toString();
    } else {
      where = "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.KOMTID=K.ID WHERE P.VRPROM='IZ' AND P.DPO='";
    } 
    
    BrowseListener.povezi(aTxtSifraBrowse,
            "komt AS K",
            "K.SIFRA",
            new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL","P.DOK", "P.DPO"},
            new Object[] { where, Util.dateToSQLDate(datum) + "'" },
                    aApp,
                    null);
  }
  /**
   * The poslovna counterpart of the komitent query above. It lists the branches of komitent
   * aKomtid that have an 'IZ' promet on the date, joined through P.POSLOVNAID, and closes the
   * quote the same way.
   */
  public static void poveziBrowsePoslovnaDeklaracijePosta(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, int aKomtid, java.util.Date datum){
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "poslovna AS PO",
            "PO.SIFRA",
            new String[] { "PO.NAZIV", "M.NAZIV MJESTO", "PO.ADRESA", "PO.TEL","P.DOK", "P.DPO"},
            new Object[] { "LEFT OUTER JOIN mesto AS M ON PO.MESTO = M.SIFRA LEFT OUTER JOIN promet AS P ON P.POSLOVNAID=PO.ID  WHERE P.KOMTID=", new Integer(aKomtid), " AND P.VRPROM='IZ' AND P.DPO='", Util.dateToSQLDate(datum) + "'" },
                    aApp,
                    null);
  }
  /**
   * Unlike the void binding methods, it calls no razvezi and builds and returns a listener. The
   * key is NA.DOK, and the komitent and sklad code and name come from outer joins.
   */
  public static BrowseListener poveziBrowseNarudzba(javax.swing.JTextField aTxtSifraBrowse,com.pellevex.basetools.Application aApp) {
  	return new BrowseListener(aTxtSifraBrowse,
  			"narudba AS NA",
  			"NA.DOK",
  			new String[] {"NA.DATUM","K.SIFRA", "K.NAZIV", "S.SIFRA AS SKLA", "S.NAZIV AS SKLADISTE"},
  			new Object[] {"LEFT OUTER JOIN komt AS K ON K.ID=NA.KOMTID  LEFT OUTER JOIN skla AS S ON S.ID=NA.SKLAID "},
  			aApp,
  			null);
  } 
  /**
   * Offers only vrstasati rows with IZNOSOM 'D', showing the same seven columns as
   * browseVrstaSati.
   */
  public static BrowseListener browseVrstaSatiIznosom(javax.swing.JTextField aTxtSifraBrowse,Application aApp) {
  	return new BrowseListener(aTxtSifraBrowse,
  			"vrstasati",
  			"SIFRA",
  			new String[] {"NAZIV", "PROCENAT", "IZNOSOM","SAMOSTALNI","MINRAD","STIM","TOPLI"},
  			new Object[] {"WHERE IZNOSOM='D'"},
  			aApp,null);
  }
  public static BrowseListener browseNeoporezivaPrimanja(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "NEOPOREZIVO_PRIMANJE",
            "SIFRA",
            "NAZIV",
            aApp,null);
  }
  /**
   * Lists radninalog rows of one sklad id that still have ISPORUCENO 'N'. The key is built with
   * CONCAT, so DOK 125 is offered as "R125".
   */
  public static void poveziBrowseRadniNalog(javax.swing.JTextField aTxtSifraBrowse, Application aApp, int aSifras) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
  			"radninalog AS R",
  			"CONCAT('R',R.DOK) AS DOK",
  			new String[] {" R.NACINNAPLATE AS NACIN_NAPLATE", "R.IMEPREZIME AS NAZIV", "R.DATUM AS DATUM"},
  			new Object[] {" WHERE R.SKLAID=", new Integer(aSifras), " AND R.ISPORUCENO='N'"},
  			aApp,null);
  }
  /**
   * Columns IME, PREZIME and TELEFON are unqualified, while the joined town name is renamed
   * MJESTO. The outer join keeps people whose MJESTO code matches no town.
   */
  public static BrowseListener browseSaradnici(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "saradnici AS S",
            "S.SIFRA",
            new String[] { "IME", "PREZIME", "M.NAZIV AS MJESTO", "TELEFON" },
            new Object[] { "LEFT OUTER JOIN mesto M ON S.MJESTO=M.SIFRA " },
            aApp,
            "registar.saradnici");
  }
  public static BrowseListener browseSaradnici(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse,
            "saradnici AS S",
            "S.SIFRA",
            new String[] { "IME", "PREZIME", "M.NAZIV AS MJESTO", "TELEFON" },
            new Object[] { "LEFT OUTER JOIN mesto M ON S.MJESTO=M.SIFRA " },
            aApp,
            "registar.saradnici",
            aPotvrda);
  }
  /**
   * Always filters radnici on SIFRAP and shows PREZIME, OTAC and IME, with null in the string
   * slot.
   */
  public static BrowseListener browseRadnici(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "radnici",
            "SIFRA",
            new String[] { "PREZIME", "OTAC", "IME" },
            new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) },
            aApp,
            null);
  }
  public static BrowseListener browseUgovor(javax.swing.JTextField aTxtSifraBrowse, Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "UGOVORDOPIS",
            "SIFRA",
            "NAZIV",
            aApp,"registar.ugovor");
  }
  public static BrowseListener browseUgovor(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse,
            "UGOVORDOPIS",
            "SIFRA",
            "NAZIV",
            aApp,"registar.ugovor", aPotvrda);
  }
  /**
   * Keys on DOK and shows the komitent and the contract type name from two outer joins. The pieces
   * are in join, join, WHERE order: the second join has no trailing space, and the WHERE piece
   * starts with one. An empty string is passed as the last argument.
   */
  public static BrowseListener browseRealizovaniUgovor(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
  	return new BrowseListener(aTxtSifraBrowse,
  			"realizovanugovor as RU",
  			"DOK",
  			new String[] {"K.NAZIV KOMT", "UD.NAZIV AS VRSTA", "RU.TEKST1", "RU.TEKST2"},
  			new Object[] {"LEFT OUTER JOIN komt AS K ON RU.KOMTID=K.ID ", "LEFT OUTER JOIN ugovordopis AS UD ON RU.UGOVOR = UD.SIFRA", " WHERE RU.SIFRAP=", new Integer(Procedure.sifra_preduzeca)},
  			aApp,
  			null, aPotvrda, "");
  } 
  /**
   * Shows NAZIV and LOKACIJA renamed DATOTEKA, with no condition and null in the string slot.
   */
  public static BrowseListener browseEvidencijeDokumenata(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
    return new BrowseListener(aTxtSifraBrowse,
            "EVIDENCIJADOKUMENATA",
            "SIFRA",
            new String[] {"NAZIV", "LOKACIJA AS DATOTEKA"},
            null,
            aApp,
            null,
            aPotvrda); 
  }
  /**
   * Offers only vrstasati rows with DODPRIM 'D' and shows their NAZIV.
   */
  public static BrowseListener browseVrstaSatiDodPrim(javax.swing.JTextField aTxtSifraBrowse,Application aApp) {
  	return new BrowseListener(aTxtSifraBrowse,
  			"vrstasati",
  			"SIFRA",
  			new String[] {"NAZIV"},
  			new Object[] {"WHERE DODPRIM='D'"},
  			aApp,null);
  }  
  /**
   * Lists all vrstasati rows with the seven columns that browseVrstaSatiIznosom uses under its
   * IZNOSOM filter.
   */
  public static BrowseListener browseVrstaSati(javax.swing.JTextField aTxtSifraBrowse,Application aApp) {
  	return new BrowseListener(aTxtSifraBrowse,
  			"vrstasati",
  			"SIFRA",
  			new String[] {"NAZIV", "PROCENAT", "IZNOSOM","SAMOSTALNI","MINRAD","STIM","TOPLI"},
  			null,
  			aApp,null);
  } 
  /**
   * Filters prevoz on SIFRAP only when Opcije.prevozpred is set.
   */
  public static BrowseListener browsePrevoz(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {
    return new BrowseListener(aTxtSifraBrowse,
            "prevoz",
            "SIFRA",
            new String[] { "NAZIV" },
            Opcije.prevozpred ? new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) } : null,
                    aApp,
                    "registar.prevoz");
  }
  /**
   * Lists every bs_vidzz row with SIFRA, OZNAKA and NAZIV; poveziBrowseVidZzBolnica narrows the
   * same table by department.
   */
  public static BrowseListener browseVidZzBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,
            "bs_vidzz",
            "SIFRA",
            new String[] {"SIFRA", "OZNAKA", "NAZIV"},
            null,
            aApp,
            "registar.participacija");
  }
    /**
     * Prints the department to SystemOut and then binds bs_vidzz rows that apply to it. It makes a
     * new Potvrda on each call and orders the rows by SIFRA.
     */
    public static void poveziBrowseVidZzBolnica(javax.swing.JTextField aTxtSifraBrowse, String odjeljenje, com.pellevex.basetools.Application aApp) {
      SystemOut.println("BROWSER ODJELJENJE: " + odjeljenje);
      // A row applies when SAMO_ZA is empty or odjeljenje is one of its comma-separated entries.
      // With SAMO_ZA "3,7" and odjeljenje "7", FIND_IN_SET returns 2, so the row is kept. The
      // department goes through tekstZaSql, so a quote in it is doubled.
      String uslovi = "WHERE V.SAMO_ZA = '' OR FIND_IN_SET('" + tekstZaSql(odjeljenje) + "', V.SAMO_ZA)";
      BrowseListener.razvezi(aTxtSifraBrowse);
      BrowseListener.povezi(aTxtSifraBrowse,
              "bs_vidzz AS V",
              "SIFRA",
              new String[] {"SIFRA", "OZNAKA", "NAZIV"},
              new Object[] {uslovi},
              aApp,
              "registar.participacija",
              new Potvrda(), "ORDER BY SIFRA");
  }
  /**
   * Lists all f_diagnoza rows with SIFRA, NAZIV and NAZIVL.
   */
  public static BrowseListener browseDiagnoza(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"f_diagnoza",
            "SIFRA",
            new String[] {"SIFRA", "NAZIV", "NAZIVL"},
            null,
            aApp,"registar.dijagnoza");
  }
  public static BrowseListener browseDiagnozaBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"bs_diagnoza",
            "SIFRA",
            new String[] {"SIFRA", "NAZIV", "NAZIVL"},
            null,
            aApp,"registar.dijagnoza");
  }
  public static BrowseListener browseLjekari(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"f_ljekari",
            "SIFRA",
            new String[] {"SIFRA", "IME"},
            null,
            aApp,"registar.ljekara");
  }
  /**
   * Shows IME before SIFRA, the reverse of browseLjekari.
   */
  public static BrowseListener browseLjekariBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"bs_ljekari",
            "SIFRA",
            new String[] {"IME", "SIFRA"},
            null,
            aApp,"registar.ljekara");
  }
  /**
   * Procedure.kor_skladista is placed between WHERE and "SIFRA <> ''", so it has to be empty or a
   * condition that ends in a connective such as AND.
   */
  public static BrowseListener browseOdjeljenjeBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    String where = " WHERE " + Procedure.kor_skladista + " SIFRA <> ''";
    return new BrowseListener(aTxtSifraBrowse,"bs_odjeljenje",
            "SIFRA",
            new String[] {"NAZIV"},
            new Object[] {where},
            aApp,ActionHandler.REGISTAR_ODJELJENJA);
  }
  public static BrowseListener browseOpstineBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"bs_opstine",
            "SIFRA",
            new String[] {"NAZIV", "SIFRA"},
            null,
            aApp,"registar.opstina_bolnica");
  }
  /**
   * Offers korisnik rows where OVLASCENJE is 1, or is 4 with OVLASCENJ1 0. It keys on JAVNA, so
   * the field receives that number.
   */
  public static BrowseListener browseSestreKorisnikBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    String where = " WHERE OVLASCENJE = 1 OR (OVLASCENJE = 4 AND OVLASCENJ1 = 0)";
    return new BrowseListener(aTxtSifraBrowse,"korisnik",
            "JAVNA",
            new String[] {"IME", "JAVNA"},
            new Object[] {where},
            aApp,null);
  }
  public static BrowseListener browseSestreBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"bs_sestre",
            "SIFRA",
            new String[] {"IME", "SIFRA"},
            null,
            aApp,"registar.sestara");
  }
  /**
   * Keys bs_pacijenti on JMB, so a chosen row yields that number, shown next to IME and
   * DATUM_RODJENJA.
   */
  public static BrowseListener browsePacijentBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"bs_pacijenti",
            "JMB",
            new String[] {"IME", "JMB", "DATUM_RODJENJA"},
            null,
            aApp,"registar.pacijenata");
  }
  
  
  
  /**
   * CONCAT joins NAZIV and NAZIV2 with no separator, so "ab" and "cd" show as "abcd". In MySQL a
   * NULL in either yields NULL.
   */
  public static BrowseListener browseUsluga(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,
            "f_usluge",
            "SIFRA",
            new String[] {"SIFRA", "CONCAT(NAZIV, NAZIV2) AS NAZIV", "VF"},
            null,
            aApp,"registar.usluga");
  }
  
  /**
   * The last array element holds three comma-separated expressions, so four elements yield six
   * result columns. PREGL_P_K maps PRVI_KONTROLNI 'P' to PRVI, 'K' to KONTROLNI and any other
   * value to an empty string. USL_SEST shows DA only for USLUGA_SESTRE 'D'.
   */
  public static BrowseListener browseUslugaBolnica(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
    return new BrowseListener(aTxtSifraBrowse,"bs_usluge",
            "SIFRA",
            new String[] {"SIFRA", "CONCAT(NAZIV, NAZIV2) AS NAZIV", "CENA", "IPART AS PARTICIPACIJA, IF(PRVI_KONTROLNI = 'P', 'PRVI' , IF(PRVI_KONTROLNI = 'K' , 'KONTROLNI' , '')) AS PREGL_P_K, IF(USLUGA_SESTRE = 'D', 'DA' , '') AS USL_SEST"},
            null,
            aApp,"registar.usluga_bolnica");
  }
  
  /**
   * Prepares text for a single-quoted SQL literal by doubling backslashes and then single quotes.
   * Null comes back as null, so callers can still test for a missing filter afterwards.
   */
  private static String tekstZaSql(String aTekst) {
    if (aTekst == null)
      return null;
    // For example, a'b\c becomes a''b\\c. The LIKE wildcards % and _ are left alone, so a user who
    // types them still matches any text or any single character.
    return aTekst.replace("\\", "\\\\").replace("'", "''");
  }
  
  // The table argument "(SELECT" opens a derived table that the last condition part closes with " )T".
  public static void poveziBrowseKomtMail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String mail, String naslov, String prilog, String poruka, String korisnik) {
    // Each filter argument is escaped up front. A null stays null, and only a null skips its
    // condition below; an empty string still adds a LIKE test.
    mail = tekstZaSql(mail);
    naslov = tekstZaSql(naslov);
    prilog = tekstZaSql(prilog);
    poruka = tekstZaSql(poruka);
    korisnik = tekstZaSql(korisnik);
 		// This filter text is reused word for word in the first query and in the UNION branch, so
 		// both parts of the union see the same restrictions.
 		String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
   	String unijaZaKontaktosobe;
  	// Each filter becomes a contains-test. A mail value ab adds " AND M.MAIL LIKE ('%ab%')".
  	if(mail != null)
  		where += " AND M.MAIL LIKE ('%" + mail + "%')";
  	if(naslov != null)
  		where += " AND M.NASLOV LIKE ('%" + naslov + "%')";
  	if(prilog != null)
  		where += " AND M.LOKACIJAPRILOGA LIKE ('%" + prilog + "%')";
  	if(poruka != null)
  		where += " AND M.PORUKA LIKE ('%" + poruka + "%')";
  	if(korisnik != null)
  		where += " AND KOR.NAZIV LIKE ('%" + korisnik + "%')";
  	// Below ovlascenje 4, only rows whose KOR.JAVNA equals Procedure.sifra_korisnika pass. Because
  	// that test is in the WHERE, mails with no matching korisnik drop out even though the join is
  	// outer.
  	if(Procedure.ovlascenje < 4)
  		where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
  	
  	// Chooses the second source of contact names. LD and KADROVI match radnici emails, KOMUNAL
  	// matches korisnici, and any other value matches kontakt_osobe with the komitent name joined
  	// in.
  	if (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) {
  	  if(Opcije.aplikacija.equals("KOMUNAL")){
  	    // COALESCE with one argument just returns K.NAZIV; it keeps the select list in the same
  	    // shape as the first query. The seven columns must match the first query in number and
  	    // order for the UNION to work.
  	    unijaZaKontaktosobe = " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
		      + " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
		      + where;  		
  		}else{
  			// KONTAKT shows the komitent name, " - ", and the contact's first and last name. For
  			// n, i and p that gives "n - i p". MySQL CONCAT yields NULL if any part is NULL.
  			unijaZaKontaktosobe = " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
  		      	+ " INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
  		      	+ where;
  		}
  	} else {
  		// For LD and KADROVI the contact is a radnici row, shown as IME and PREZIME with a space
  		// between.
  		unijaZaKontaktosobe = " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
	      		+ " INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
	      		+ where;
  	}
  	
		BrowseListener.razvezi(aTxtSifraBrowse);
    // The first query matches mails whose MAIL contains a komt EMAIL; requiring '@' in EMAIL keeps
    // blank or malformed addresses out of the INSTR test. UNION without ALL merges identical rows.
    // M.VREME is selected though not shown, so two sends of the same mail at different times stay
    // separate rows. The key here is T.KONTAKT.
    BrowseListener.povezi(aTxtSifraBrowse,
            "(SELECT", 
            "T.KONTAKT",
            new String[] { "T.KONTAKT","T.MAIL", "T.NASLOV", "T.PRILOG", "T.PORUKA", "T.KORISNIK"},
            new Object[] { "COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
            									" FROM mail M  ", 
            									" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
            									" LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA",
            									where,
            									unijaZaKontaktosobe,
            									" )T" },
                    aApp,
                    null);                
  }
  
  /**
   * Keys on T.MAIL. The komt filter is applied to the KONTAKT of the whole union through HAVING.
   * When komt is null, a third branch adds mails that match no contact at all, with a blank
   * KONTAKT.
   */
  public static void poveziBrowseMailMail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String komt, String naslov, String prilog, String poruka, String korisnik) {
    komt = tekstZaSql(komt);
    naslov = tekstZaSql(naslov);
    prilog = tekstZaSql(prilog);
    poruka = tekstZaSql(poruka);
    korisnik = tekstZaSql(korisnik);
 		String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
  	String unijaZaKontaktosobe, unijaZaNepostojeceKontakte;
  	
  	// There is no MAIL LIKE filter in this method; the remaining fields are filtered as in
  	// poveziBrowseKomtMail.
  	if(naslov != null)
  		where += " AND M.NASLOV LIKE ('%" + naslov + "%')";
  	if(prilog != null)
  		where += " AND M.LOKACIJAPRILOGA LIKE ('%" + prilog + "%')";
  	if(poruka != null)
  		where += " AND M.PORUKA LIKE ('%" + poruka + "%')";
  	if(korisnik != null)
  		where += " AND KOR.NAZIV LIKE ('%" + korisnik + "%')";
  	if(Procedure.ovlascenje < 4)
  		where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
  	
  	// The choice of contact table follows the same aplikacija rule as poveziBrowseKomtMail, and
  	// the third branch below repeats it for its exclusion test.
  	if (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) {
  	  if(Opcije.aplikacija.equals("KOMUNAL")){
  	    unijaZaKontaktosobe = " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
		      + " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
		      + where;  		
  		}else{
  			unijaZaKontaktosobe = " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
  		      	+ " INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
  		      	+ where;
  		}
  	} else {
  		unijaZaKontaktosobe = " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
	      		+ " INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
	      		+ where;
  	}
  	// The NOT IN subqueries refer to the outer M. Each returns M.MAIL when some komt, or some row
  	// of the app's contact table, has an address inside it, so only mails without any such match
  	// remain. Their KONTAKT is a single space, which keeps them in the list with a blank name.
  	if(komt == null)
  		unijaZaNepostojeceKontakte = " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
    			+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
    			+ where
    			+ " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
    			+ (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI") ? (Opcije.aplikacija.equals("KOMUNAL") ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)" :  " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)") : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
    else
    	unijaZaNepostojeceKontakte = "";
		BrowseListener.razvezi(aTxtSifraBrowse);
    // The last piece closes the derived table. With komt ab it appends " HAVING KONTAKT LIKE
    // ('%ab%') " after " )T", so the filter runs on the merged result.
    BrowseListener.povezi(aTxtSifraBrowse,
            "(SELECT", 
            "T.MAIL",
            new String[] { "T.MAIL","T.KONTAKT", "T.NASLOV", "T.PRILOG", "T.PORUKA", "T.KORISNIK"},
            new Object[] { "COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
            									" FROM mail M  ", 
            									" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
            									" LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA",
            									where,
            									unijaZaKontaktosobe,
            									unijaZaNepostojeceKontakte,
            									" )T"
            									+ (komt != null ? " HAVING KONTAKT LIKE ('%" + komt + "%') " : "")},
                    aApp,
                    null);                
  }
  
  /**
   * Keys on T.NASLOV and lists the subject first. There is no NASLOV filter; otherwise it uses the
   * same union, blank-contact branch and HAVING rule as poveziBrowseMailMail.
   */
  public static void poveziBrowseNaslovMail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String komt, String mail, String prilog, String poruka, String korisnik) {
    komt = tekstZaSql(komt);
    mail = tekstZaSql(mail);
    prilog = tekstZaSql(prilog);
    poruka = tekstZaSql(poruka);
    korisnik = tekstZaSql(korisnik);
 		String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
  	String unijaZaKontaktosobe, unijaZaNepostojeceKontakte;
  	
  	// The filters cover MAIL, attachment location, message and user, each as a contains-test on
  	// the escaped text.
  	if(mail != null)
  		where += " AND M.MAIL LIKE ('%" + mail + "%')";
  	if(prilog != null)
  		where += " AND M.LOKACIJAPRILOGA LIKE ('%" + prilog + "%')";
  	if(poruka != null)
  		where += " AND M.PORUKA LIKE ('%" + poruka + "%')";
  	if(korisnik != null)
  		where += " AND KOR.NAZIV LIKE ('%" + korisnik + "%')";
  	if(Procedure.ovlascenje < 4)
  		where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
  	
  	if (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) {
  	  if(Opcije.aplikacija.equals("KOMUNAL")){
  	    unijaZaKontaktosobe = " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
		      + " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
		      + where;  		
  		}else{
  			unijaZaKontaktosobe = " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
  		      	+ " INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
  		      	+ where;
  		}
  	} else {
  		unijaZaKontaktosobe = " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
	      		+ " INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
	      		+ where;
  	}
  	// Without a komt filter, mails matching no contact are added with a blank KONTAKT, and the
  	// exclusion test follows the same aplikacija choice as above.
  	if(komt == null)
  		unijaZaNepostojeceKontakte = " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
    			+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
    			+ where
    			+ " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
    			+ (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI") ? (Opcije.aplikacija.equals("KOMUNAL") ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)" :  " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)") : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
    else
    	unijaZaNepostojeceKontakte = "";
		BrowseListener.razvezi(aTxtSifraBrowse);
    // The column order is NASLOV, KONTAKT, MAIL, PRILOG, PORUKA, KORISNIK, so the keyed subject
    // appears first.
    BrowseListener.povezi(aTxtSifraBrowse,
            "(SELECT", 
            "T.NASLOV",
            new String[] { "T.NASLOV","T.KONTAKT", "T.MAIL", "T.PRILOG", "T.PORUKA", "T.KORISNIK"},
            new Object[] { "COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
            									" FROM mail M  ", 
            									" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
            									" LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA",
            									where,
            									unijaZaKontaktosobe,
            									unijaZaNepostojeceKontakte,
            									" )T"
            									+ (komt != null ? " HAVING KONTAKT LIKE ('%" + komt + "%') " : "")},
                    aApp,
                    null);                
  }
  
  /**
   * Keys on T.PRILOG, the attachment location renamed in every branch. There is no attachment
   * filter; the other filters and the union layout match the other mail lookups.
   */
  public static void poveziBrowsePrilogMail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String komt, String mail, String naslov, String poruka, String korisnik) {
    komt = tekstZaSql(komt);
    mail = tekstZaSql(mail);
    naslov = tekstZaSql(naslov);
    poruka = tekstZaSql(poruka);
    korisnik = tekstZaSql(korisnik);
 		String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
  	String unijaZaKontaktosobe, unijaZaNepostojeceKontakte;
  	
  	// Filters on MAIL, NASLOV, PORUKA and user name, and on the current user below ovlascenje 4.
  	if(mail != null)
  		where += " AND M.MAIL LIKE ('%" + mail + "%')";
  	if(naslov != null)
  		where += " AND M.NASLOV LIKE ('%" + naslov + "%')";
  	if(poruka != null)
  		where += " AND M.PORUKA LIKE ('%" + poruka + "%')";
  	if(korisnik != null)
  		where += " AND KOR.NAZIV LIKE ('%" + korisnik + "%')";
  	if(Procedure.ovlascenje < 4)
  		where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
  	
  	if (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) {
  	  if(Opcije.aplikacija.equals("KOMUNAL")){
  	    unijaZaKontaktosobe = " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
		      + " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
		      + where;  		
  		}else{
  			unijaZaKontaktosobe = " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
  		      	+ " INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
  		      	+ where;
  		}
  	} else {
  		unijaZaKontaktosobe = " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
	      		+ " INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
	      		+ where;
  	}
  	// Adds the blank-contact branch only when komt is null, with the same three-way choice of
  	// contact table.
  	if(komt == null)
  		unijaZaNepostojeceKontakte = " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
    			+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
    			+ where
    			+ " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
    			+ (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI") ? (Opcije.aplikacija.equals("KOMUNAL") ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)" :  " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)") : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
    else
    	unijaZaNepostojeceKontakte = "";
		BrowseListener.razvezi(aTxtSifraBrowse);
    // The column order is PRILOG, MAIL, KONTAKT, NASLOV, PORUKA, KORISNIK.
    BrowseListener.povezi(aTxtSifraBrowse,
            "(SELECT", 
            "T.PRILOG",
            new String[] { "T.PRILOG","T.MAIL","T.KONTAKT", "T.NASLOV", "T.PORUKA", "T.KORISNIK"},
            new Object[] { "COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
            									" FROM mail M  ", 
            									" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
            									" LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA",
            									where,
            									unijaZaKontaktosobe,
            									unijaZaNepostojeceKontakte,
            									" )T"
            									+ (komt != null ? " HAVING KONTAKT LIKE ('%" + komt + "%') " : "")},
                    aApp,
                    null);                
  }
  
  /**
   * Keys on T.PORUKA. There is no message filter; mail, subject, attachment and user filters are
   * applied to every union branch.
   */
  public static void poveziBrowsePorukaMail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String komt, String mail, String naslov, String prilog, String korisnik) {
    komt = tekstZaSql(komt);
    mail = tekstZaSql(mail);
    naslov = tekstZaSql(naslov);
    prilog = tekstZaSql(prilog);
    korisnik = tekstZaSql(korisnik);
 		String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
  	String unijaZaKontaktosobe, unijaZaNepostojeceKontakte;
  	
  	if(mail != null)
  		where += " AND M.MAIL LIKE ('%" + mail + "%')";
  	if(naslov != null)
  		where += " AND M.NASLOV LIKE ('%" + naslov + "%')";
  	if(prilog != null)
  		where += " AND M.LOKACIJAPRILOGA LIKE ('%" + prilog + "%')";
  	if(korisnik != null)
  		where += " AND KOR.NAZIV LIKE ('%" + korisnik + "%')";
  	if(Procedure.ovlascenje < 4)
  		where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
  	
  	if (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) {
  	  if(Opcije.aplikacija.equals("KOMUNAL")){
  	    unijaZaKontaktosobe = " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
		      + " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
		      + where;  		
  		}else{
  			unijaZaKontaktosobe = " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
  		      	+ " INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
  		      	+ where;
  		}
  	} else {
  		unijaZaKontaktosobe = " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
	      		+ " INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
	      		+ where;
  	}
  	// Rows for mails that match no komt or contact get a single-space KONTAKT so they still appear
  	// when no komt filter is given.
  	if(komt == null)
  		unijaZaNepostojeceKontakte = " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
    			+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
    			+ where
    			+ " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
    			+ (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI") ? (Opcije.aplikacija.equals("KOMUNAL") ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)" :  " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)") : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
    else
    	unijaZaNepostojeceKontakte = "";
		BrowseListener.razvezi(aTxtSifraBrowse);
    // The column order is PORUKA, KONTAKT, MAIL, NASLOV, PRILOG, KORISNIK.
    BrowseListener.povezi(aTxtSifraBrowse,
            "(SELECT", 
            "T.PORUKA",
            new String[] { "T.PORUKA","T.KONTAKT","T.MAIL", "T.NASLOV", "T.PRILOG", "T.KORISNIK"},
            new Object[] { "COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
            									" FROM mail M  ", 
            									" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
            									" LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA",
            									where,
            									unijaZaKontaktosobe,
            									unijaZaNepostojeceKontakte,
            									" )T"
            									+ (komt != null ? " HAVING KONTAKT LIKE ('%" + komt + "%') " : "")},
                    aApp,
                    null);                
  }
  
  /**
   * Keys on T.KORISNIK, the sending user's name. There is no user-name filter, but below
   * ovlascenje 4 the rows are still limited to Procedure.sifra_korisnika.
   */
  public static void poveziBrowseKorisnikMail(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp, String komt, String mail, String naslov, String prilog, String poruka) {
    komt = tekstZaSql(komt);
    mail = tekstZaSql(mail);
    naslov = tekstZaSql(naslov);
    prilog = tekstZaSql(prilog);
    poruka = tekstZaSql(poruka);
 		String where = " WHERE M.SIFRAP = " + Procedure.sifra_preduzeca;
  	String unijaZaKontaktosobe, unijaZaNepostojeceKontakte;
  	
  	if(mail != null)
  		where += " AND M.MAIL LIKE ('%" + mail + "%')";
  	if(naslov != null)
  		where += " AND M.NASLOV LIKE ('%" + naslov + "%')";
  	if(prilog != null)
  		where += " AND M.LOKACIJAPRILOGA LIKE ('%" + prilog + "%')";
  	if(poruka != null)
  		where += " AND M.PORUKA LIKE ('%" + poruka + "%')";
  	// This is the only user-related condition in this method.
  	if(Procedure.ovlascenje < 4)
  		where += " AND KOR.JAVNA = " + Procedure.sifra_korisnika + " ";
  	
  	if (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI")) {
  	  if(Opcije.aplikacija.equals("KOMUNAL")){
  	    unijaZaKontaktosobe = " UNION SELECT COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
		      + " INNER JOIN korisnici AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
		      + where;  		
  		}else{
  			unijaZaKontaktosobe = " UNION SELECT CONCAT(K.NAZIV, ' - ', CONCAT(KO.KO_IME,' ',KO.KO_PREZIME)) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
  		      	+ " INNER JOIN kontakt_osobe AS KO ON KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.KO_EMAIL) > 0 LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
  		      	+ where;
  		}
  	} else {
  		unijaZaKontaktosobe = " UNION SELECT CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
	      		+ " INNER JOIN radnici AS KO ON KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL,KO.EMAIL) > 0 LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
	      		+ where;
  	}
  	// The blank-contact branch follows the same rule as the other mail lookups: present only when
  	// komt is null.
  	if(komt == null)
  		unijaZaNepostojeceKontakte = " UNION SELECT (' ') AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME from mail M "
    			+ " LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA"
    			+ where
    			+ " AND M.MAIL NOT IN(SELECT M.MAIL FROM komt AS K WHERE K.EMAIL LIKE '%@%' AND  INSTR(M.MAIL, K.EMAIL) > 0)"
    			+ (!Opcije.aplikacija.equals("LD") && !Opcije.aplikacija.equals("KADROVI") ? (Opcije.aplikacija.equals("KOMUNAL") ? " AND M.MAIL NOT IN(SELECT M.MAIL FROM korisnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)" :  " AND M.MAIL NOT IN(SELECT M.MAIL FROM kontakt_osobe AS KO WHERE KO.KO_EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.KO_EMAIL) > 0)") : " AND M.MAIL NOT IN(SELECT M.MAIL FROM radnici AS KO WHERE KO.EMAIL LIKE '%@%' AND INSTR(M.MAIL, KO.EMAIL) > 0)");
    else
    	unijaZaNepostojeceKontakte = "";
		BrowseListener.razvezi(aTxtSifraBrowse);
    // The column order is KORISNIK, KONTAKT, MAIL, NASLOV, PRILOG, PORUKA.
    BrowseListener.povezi(aTxtSifraBrowse,
            "(SELECT", 
            "T.KORISNIK",
            new String[] { "T.KORISNIK","T.KONTAKT","T.MAIL", "T.NASLOV", "T.PRILOG", "T.PORUKA"},
            new Object[] { "COALESCE(K.NAZIV) AS KONTAKT,M.MAIL,M.NASLOV,M.LOKACIJAPRILOGA PRILOG,M.PORUKA,(KOR.NAZIV) KORISNIK,M.VREME",
            									" FROM mail M  ", 
            									" INNER JOIN komt AS K ON K.EMAIL LIKE '%@%' AND INSTR(M.MAIL,K.EMAIL) > 0 ",
            									" LEFT OUTER JOIN korisnik AS KOR ON M.KORISNIK=KOR.JAVNA",
            									where,
            									unijaZaKontaktosobe,
            									unijaZaNepostojeceKontakte,
            									" )T"
            									+ (komt != null ? " HAVING KONTAKT LIKE ('%" + komt + "%') " : "")},
                    aApp,
                    null);                
  }
  
  /**
   * Lists f_faktura rows whose SIFKOR equals Procedure.kor_javna, newest DOK first. It makes a
   * fresh Potvrda on each call.
   */
  public static BrowseListener browseDokFond(javax.swing.JTextField aTxtSifraBrowse, com.pellevex.basetools.Application aApp) {  
  	String uslovi = "WHERE F.SIFKOR = " + com.pellevex.osnova.db.Procedure.kor_javna;
    return new BrowseListener(aTxtSifraBrowse,"f_faktura AS F","DOK",
            new String[] {"DOK", "IME", "JMB", "DATUM"},
            new Object[] {uslovi},
            aApp, null, new com.pellevex.basetools.ui.Potvrda(), "ORDER BY DOK DESC");
  }
  
  /**
   * Lists bs_uputnica rows of one department and protocol book across all years, newest GODINA
   * first. The pacijenti and vidzz outer joins add the name and coverage label.
   */
  public static void poveziBrowseDokBolnicaSveGodine(javax.swing.JTextField aTxtSifraBrowse, String odjeljenje, int knjigaProtokola, com.pellevex.basetools.Application aApp) {
    // odjeljenje is written into the condition without quotes, so it must be a bare SQL value.
    // Department 12 and book 3 give WHERE BS.ODJELJENJE = 12 AND BS.KNJIGA_PROTOKOLA = 3.
    String uslovi = "WHERE BS.ODJELJENJE = " + odjeljenje + " AND BS.KNJIGA_PROTOKOLA = " + knjigaProtokola;
    BrowseListener.razvezi(aTxtSifraBrowse);
    // BROJ_PROTOKOLA is shown as book-number/yy, so book 2 and number 45 give "2-45/" and the last
    // two digits of the exam year. VID_ZZ shows OZNAKA alone when OB_BROJ is 0, and OZNAKA/OB_BROJ
    // otherwise, for example X/5.
    BrowseListener.povezi(aTxtSifraBrowse,
            "bs_uputnica AS BS",
            "DOK",
            new String[] 
            		{"CONCAT(BS.KNJIGA_PROTOKOLA,'-',BS.BROJ_PROTOKOLA,'/',RIGHT(YEAR(BS.DATUM_PREGLEDA), 2)) AS BROJ_PROTOKOLA", 
            		"BS.DOK", 
            		"BS.DATUM_PREGLEDA", 
            		"IF(BS.PRIJEM_NA_LIJECENJE = 'D','PRIJEM','PREGLED') PREGLED_PRIJEM", 
            		"P.IME", 
            		"IF(BS.OB_BROJ = 0, V.OZNAKA, CONCAT(V.OZNAKA, '/', BS.OB_BROJ)) AS VID_ZZ",
            		"BS.JMB"
                        },
            new Object[] {"LEFT OUTER JOIN bs_pacijenti AS P ON BS.JMB = P.JMB LEFT OUTER JOIN bs_vidzz AS V ON BS.VID_ZZ = V.SIFRA " + uslovi},
                    aApp,
                    null,
                    new com.pellevex.basetools.ui.Potvrda(), "ORDER BY BS.GODINA DESC, CONVERT(BROJ_PROTOKOLA, UNSIGNED INTEGER) DESC");
  }
  
  /**
   * Same as the all-years variant but limited to one GODINA. Its ORDER BY has no year key.
   */
  public static void poveziBrowseDokBolnica(javax.swing.JTextField aTxtSifraBrowse, String odjeljenje, int knjigaProtokola, int godina, com.pellevex.basetools.Application aApp) {
    String uslovi = "WHERE BS.ODJELJENJE = " + odjeljenje + " AND BS.KNJIGA_PROTOKOLA = " + knjigaProtokola + " AND BS.GODINA = " + godina;
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "bs_uputnica AS BS",
            "DOK",
            new String[] 
            		{"CONCAT(BS.KNJIGA_PROTOKOLA,'-',BS.BROJ_PROTOKOLA,'/',RIGHT(YEAR(BS.DATUM_PREGLEDA), 2)) AS BROJ_PROTOKOLA", 
            		"BS.DOK", 
            		"BS.DATUM_PREGLEDA", 
            		"IF(BS.PRIJEM_NA_LIJECENJE = 'D','PRIJEM','PREGLED') PREGLED_PRIJEM", 
            		"P.IME", 
            		"IF(BS.OB_BROJ = 0, V.OZNAKA, CONCAT(V.OZNAKA, '/', BS.OB_BROJ)) AS VID_ZZ",
            		"BS.JMB"
                        },
            new Object[] {"LEFT OUTER JOIN bs_pacijenti AS P ON BS.JMB = P.JMB LEFT OUTER JOIN bs_vidzz AS V ON BS.VID_ZZ = V.SIFRA " + uslovi},
                    aApp,
                    null,
                    new com.pellevex.basetools.ui.Potvrda(), "ORDER BY CONVERT(BROJ_PROTOKOLA, UNSIGNED INTEGER) DESC");
  }
    /**
     * Keys on BS.BROJ_PROTOKOLA, so the field receives the plain number and not the built label.
     * Only the pacijenti join is used, for IME.
     */
    public static void poveziBrowseBrojProtokolaBolnica(javax.swing.JTextField aTxtSifraBrowse, String odjeljenje, int knjigaProtokola, int godina, com.pellevex.basetools.Application aApp) {
    String uslovi = "WHERE BS.ODJELJENJE = " + odjeljenje + " AND BS.KNJIGA_PROTOKOLA = " + knjigaProtokola + " AND BS.GODINA = " + godina;
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "bs_uputnica AS BS",
            "BS.BROJ_PROTOKOLA",
            new String[] 
            		{"CONCAT(BS.KNJIGA_PROTOKOLA,'-',BS.BROJ_PROTOKOLA,'/',RIGHT(YEAR(BS.DATUM_PREGLEDA), 2)) AS BROJ_PROTOKOLA", 
            		"BS.DOK", 
            		"BS.DATUM_PREGLEDA", 
            		"P.IME", 
            		"BS.JMB"
                        },
            new Object[] {"LEFT OUTER JOIN bs_pacijenti AS P ON BS.JMB = P.JMB " + uslovi},
                    aApp,
                    null,
                    new com.pellevex.basetools.ui.Potvrda(), "ORDER BY CAST(BROJ_PROTOKOLA AS UNSIGNED) DESC");
  }
  
  /**
   * Lists bs_protokol rows of one department by NAZIV. The string slot is null when
   * Procedure.ovlascenje is 1. odjeljenje goes in unquoted, as in the other protocol lookups.
   */
  public static void poveziBrowseSifraProtokolBolnica(javax.swing.JTextField aTxtSifraBrowse, String odjeljenje, com.pellevex.basetools.Application aApp) {
    String uslovi = "WHERE P.ODJELJENJE = " + odjeljenje;
    BrowseListener.razvezi(aTxtSifraBrowse);
    BrowseListener.povezi(aTxtSifraBrowse,
            "bs_protokol AS P",
            "SIFRA",
            new String[] {"NAZIV", "GODINA"},
            new Object[] {uslovi},
                    aApp,
                    Procedure.ovlascenje != 1 ? "registar.protokola" : null,
                    new com.pellevex.basetools.ui.Potvrda(), "ORDER BY NAZIV");
  }
  /**
   * Filters nadgrupa on SIFRAP and groups by N.SIFRA, so each code appears once even if several
   * rows share it. ORDER BY 1 sorts by the first result column.
   */
  public static void poveziBrowseNadgrupaSajtCity(javax.swing.JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
  	BrowseListener.razvezi(aTxtSifraBrowse);
      BrowseListener.povezi(aTxtSifraBrowse,
              "nadgrupa AS N",
              "N.SIFRA",
              new String[] { "N.NAZIV" },
              new Object[] {"WHERE N.SIFRAP=", Integer.valueOf(Procedure.sifra_preduzeca), " GROUP BY N.SIFRA" },
              aApp,
              null,
              aPotvrda, "ORDER BY 1");
  }
 
}
