package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

public class Procedure
{
  public static int h = 1;

  /**
   * Working state shared by all calculations. Results are returned through static fields, so read
   * them right after the call.
   */
  private static java.util.Date datumOd,datumDo;
  private static int proc_broj_dana_u_mesecu;
  private static boolean punaOd,punaDo;

  public static int ukGodina,ukMesec,ukDan;
  public static int stazUFirmiGodina, stazUFirmiMesec, stazUFirmiDan;
  public static int prethodniStazGodina, prethodniStazMesec, prethodniStazDan;
  public static int ukStazGodina, ukStazMesec, ukStazDan;

  /**
   * Measures time in the firm from DATZAP to DATODL, adds previous-employer staz and leaves the
   * totals in ukStaz fields.
   */
  public static void ProracunStaza1(int aRadnikID, boolean aFirma)
  {
    java.util.Date datzap;
    java.util.Date datodl;

    datumOd = null;
    datumDo = null;
    proc_broj_dana_u_mesecu = 0;
    punaOd = false;
    punaDo = false;
    ukGodina = 0;
    ukMesec = 0;
    ukDan = 0;
    stazUFirmiGodina = 0;
    stazUFirmiMesec = 0;
    stazUFirmiDan= 0;
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;
    ukStazGodina = 0;
    ukStazMesec = 0;
    ukStazDan = 0;

    UnosFrame.dodajUslov("ID",aRadnikID);
    CursorTableModel rs=UnosFrame.readTab("radnici");
    boolean result=!rs.isEmpty();

    datzap = result? rs.getDateAtCol("DATZAP"):null;
    datodl = result? rs.getDateAtCol("DATODL"):null;
    // A worker with no leave date is counted up to the current moment.
    if (datodl == null)
    {
      datodl = new java.util.Date();
    }

    tacanProracun(datzap, datodl);
    // tacanProracun zeroes every staz field, so its result is copied only after the call, and the
    // previous-employer sums are built after that.
    stazUFirmiGodina = ukGodina;
    stazUFirmiMesec = ukMesec;
    stazUFirmiDan = ukDan;

    UnosFrame.dodajUslov("RADNIKID",aRadnikID);
    if (aFirma)
    {
      UnosFrame.dodajUslov("SADFIRMA","D");
    }

    rs = UnosFrame.readTab("bivfirm");
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;

    // STAZ holds six digits as YYMMDD, and a non-numeric pair counts as 0. Example: "020315" adds
    // 2 years, 3 months and 15 days.
    for (int i = 0; i < rs.getRowCount(); i++)
    {
      prethodniStazGodina = prethodniStazGodina + NumberUtil.strToIntDef(rs.getStringAtCol(i,"STAZ").substring(0, 2), 0);
      prethodniStazMesec = prethodniStazMesec + NumberUtil.strToIntDef(rs.getStringAtCol(i,"STAZ").substring(2, 4), 0);
      prethodniStazDan = prethodniStazDan + NumberUtil.strToIntDef(rs.getStringAtCol(i,"STAZ").substring(4, 6), 0);
    }

    // Days carry first so that months carried from days also reach the year carry. A month counts
    // as 30 days and a year as 12 months. Example: 14 months and 45 days become 1 year, 3 months
    // and 15 days.
    prethodniStazMesec = prethodniStazMesec + prethodniStazDan / 30;
    prethodniStazDan = prethodniStazDan % 30;
    prethodniStazGodina = prethodniStazGodina + (prethodniStazMesec / 12);
    prethodniStazMesec = prethodniStazMesec % 12;

    SystemOut.println("staž" + "Godina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);

    ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
    ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
    ukStazDan = stazUFirmiDan + prethodniStazDan;

    ukStazMesec = ukStazMesec + ukStazDan / 30;
    ukStazDan = ukStazDan % 30;
    ukStazGodina = ukStazGodina + ukStazMesec / 12;
    ukStazMesec = ukStazMesec % 12;

  }

  /**
   * Results land only in ukGodina, ukMesec and ukDan.
   */
  public static void ProracunStaza1(java.util.Date aDatum1, java.util.Date aDatum2, boolean aZaokruzivanjeNa30)
  {
    if (aZaokruzivanjeNa30)
    {
      proracunSaZaokruzivanjem(aDatum1, aDatum2);
    }
    if (!aZaokruzivanjeNa30)
    {
      tacanProracun(aDatum1, aDatum2);
    }

  }

  public static void proracunSaZaokruzivanjem(java.util.Date aDatum1, java.util.Date aDatum2)
  {
    datumOd = null;
    datumDo = null;
    proc_broj_dana_u_mesecu = 0;
    punaOd = false;
    punaDo = false;
    ukGodina = 0;
    ukMesec = 0;
    ukDan = 0;
    stazUFirmiGodina = 0;
    stazUFirmiMesec = 0;
    stazUFirmiDan= 0;
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;
    ukStazGodina = 0;
    ukStazMesec = 0;
    ukStazDan = 0;
    int dani;
    SystemOut.println("----EEEEEEEEEEEEEEEEEEEEBBBBBBBBBBBBBBBBB");
    SystemOut.println("----DATUM1=" + Util.formatDate(aDatum1) +  "-----DATUM2" + Util.formatDate(aDatum2));
    SystemOut.println("----DATUM1GOD=" + (aDatum1.getYear() + 1900) +  "-----DATUM2GOD" + (aDatum2.getYear() + 1900));
    SystemOut.println("----DATUM1MESEC=" + (aDatum1.getMonth()+1) +  "-----DATUM2MESEC" + (aDatum2.getMonth() + 1));

    long datum2=0;
    if (Opcije.aplikacija.equalsIgnoreCase("LD"))
    {
      // For the LD application the end date moves to the last day of its month. Example:
      // 10.02.2023 becomes 28.02.2023.
      datum2=Util.strToDate(SetBrojDana(aDatum2) + "." + (aDatum2.getMonth() + 1<10? "0"+(aDatum2.getMonth() + 1) : aDatum2.getMonth() + 1) + "."+ (aDatum2.getYear() + 1900) ).getTime();
    }
    if (!Opcije.aplikacija.equalsIgnoreCase("LD"))
    {
      SystemOut.println("--------KADROVI");
      datum2=aDatum2.getTime();
    }
    dani = (int) ((datum2 - aDatum1.getTime()) / 1000 / 3600 / 24);
    SystemOut.println("-------------------MILISEC1="+aDatum2.getTime()+"-"+aDatum1.getTime()+"="+(aDatum2.getTime()-aDatum1.getTime()));
    SystemOut.println("-------------------DANI="+dani);

    // This is the rounded scheme, with 360-day years and 30-day months. Example: 400 days give 1
    // year, 1 month and 10 days.
    ukGodina = (int) (dani / 360);
    ukMesec = (dani - ukGodina * 360) / 30;
    ukDan = dani - ukGodina * 360 - ukMesec * 30;


  }

  /**
   * Counts whole calendar years between the dates, then the months and days of the partial start
   * and end years. Example: 15.03.2020 to 10.05.2023 gives 3 years, 1 month and 27 days.
   */
  public static void tacanProracun(java.util.Date aDatum1, java.util.Date aDatum2)
  {
    SystemOut.println("-------------aDatum1=" + aDatum1 + ": " + ukMesec + ": aDatum2=" + aDatum2);

    // Every result field is reset here, so a caller must copy what it needs before starting
    // another calculation.
    datumOd = null;
    datumDo = null;
    proc_broj_dana_u_mesecu = 0;
    punaOd = false;
    punaDo = false;
    ukGodina = 0;
    ukMesec = 0;
    ukDan = 0;
    stazUFirmiGodina = 0;
    stazUFirmiMesec = 0;
    stazUFirmiDan= 0;
    prethodniStazGodina = 0;
    prethodniStazMesec = 0;
    prethodniStazDan = 0;
    ukStazGodina = 0;
    ukStazMesec = 0;
    ukStazDan = 0;
    int godinaOd = 0;
    int mesecOd = 0;
    int danOd = 0;
    int godinaDo = 0;
    int mesecDo = 0;
    int danDo = 0;


    datumOd = aDatum1;
    datumDo = aDatum2;

    godinaOd = datumOd.getYear() + 1900;
    mesecOd = datumOd.getMonth() + 1;
    // The day is read from the first two characters of Util.formatDate, so that format must begin
    // with a two-digit day.
    danOd = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(0, 2), 0);

    godinaDo = datumDo.getYear() + 1900;
    mesecDo = datumDo.getMonth() + 1;
    danDo = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(0, 2), 0);

    // A start on 1 January begins a whole year. Any other start moves the first whole year to the
    // next one and counts the rest of the start year as months and days below.
    if ( (mesecOd == 1) && (danOd == 1))
    {
      punaOd = true;
    }
    else
    {
      godinaOd = godinaOd + 1;
      punaOd = false;
    }
    // An end on 31 December completes its year, so the year bound moves past it and no partial end
    // year is added.
    if ( (mesecDo == 12) && (danDo == 31))
    {
      godinaDo = godinaDo + 1;
      punaDo = true;
    }
    else
    {
      punaDo = false;
    }

    // When both dates fall in one year and neither is a year boundary, this is -1. The twelve or
    // more months summed below carry it back up. Example: 15.03.2023 to 10.05.2023 gives -1 years,
    // 13 months and 27 days, then 0 years, 1 month and 27 days.
    ukGodina = godinaDo - godinaOd;
    ukMesec = 0;
    ukDan = 0;
    if (!punaOd)
    {
      ukMesec = 12 - mesecOd;
      if (danOd == 1)
      {
        ukMesec = ukMesec + 1;
      }
      else
      {
        // Counts the days from the start day to the end of its month, both included. Example:
        // 15.03 gives 31 - 15 + 1 = 17.
        ukDan = SetBrojDana(datumOd) - danOd + 1;
      }
    }
    if (!punaDo)
    {
      ukMesec = ukMesec + (mesecDo - 1);
      ukDan = ukDan + danDo;
    }
    // Surplus days become a month using the length of the start month, not the end month.
    if (ukDan >= SetBrojDana(datumOd))
    {
      ukMesec = ukMesec + 1;
      ukDan = ukDan - SetBrojDana(datumOd);
    }
    if (ukMesec >= 12)
    {
      ukGodina = ukGodina + 1;
      ukMesec = ukMesec - 12;
    }
    SystemOut.println("-------------GG:MM:DD" + ukGodina + ":" + ukMesec + ":" + ukDan);
  }

  /**
   * This also stores the length in proc_broj_dana_u_mesecu. Any year divisible by 4 gives February
   * 29 days.
   */
  public static int SetBrojDana(java.util.Date aDatum)
  {
    switch (aDatum.getMonth() + 1)
    {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        proc_broj_dana_u_mesecu = 31;
        break;

      case 4:
      case 6:
      case 9:
      case 11:
        proc_broj_dana_u_mesecu = 30;
        break;
      case 2:
        if ( (aDatum.getYear() + 1900) % 4 == 0)
        {
          proc_broj_dana_u_mesecu = 29;
        }
        else
        {
          proc_broj_dana_u_mesecu = 28;
        }
        break;

    }
    return proc_broj_dana_u_mesecu;
  }

  /**
   * A month outside 1..12 matches no case and returns whatever value the field last held.
   */
  public static int SetBrojDana(int aGodina, int aMjesec)
  {
    switch (aMjesec)
    {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        proc_broj_dana_u_mesecu = 31;
        break;

      case 4:
      case 6:
      case 9:
      case 11:
        proc_broj_dana_u_mesecu = 30;
        break;
      case 2:
        if (aGodina % 4 == 0)
        {
          proc_broj_dana_u_mesecu = 29;
        }
        else
        {
          proc_broj_dana_u_mesecu = 28;
        }
        break;

    }
    return proc_broj_dana_u_mesecu;
  }

  public static int brojDanaOdDo(java.util.Date aDatumOd, java.util.Date aDatumDo)
  {
    if (aDatumOd == null ||
        aDatumDo == null ||
        Util.formatDate(aDatumOd).length()==0 ||
        Util.formatDate(aDatumDo).length()==0)
    {
      return 0;
    }

    // The end is taken at 04:00 and the start at 03:00, so the span is whole days plus one hour.
    // Integer division drops that hour, so a one-hour clock shift between the dates still gives
    // the same count. Example: 01.03 to 05.03 is 4 days and 1 hour, so 4. The end date itself is
    // not counted.
    return (int) ((Util.strToDateTime(Util.formatDate(aDatumDo) + " u 04:00:00").getTime() - Util.strToDateTime(Util.formatDate(aDatumOd) + " u 03:00:00").getTime()) / 1000 / 24 / 3600);

  }

  public static long brojRadnihDanaOdDo(java.util.Date aDatumOd, java.util.Date aDatumDo)
  {
    final Predicate<java.util.Date> datumVikenda = date -> Util.getDayOfWeek(date) == 7 || 
                                                          Util.getDayOfWeek(date) == 1;  

    if (aDatumOd == null ||
        aDatumDo == null)
    {
      throw new IllegalArgumentException("Invalid method argument(s) to brojRadnihDanaOdDo(" + aDatumOd + "," + aDatumDo + ")");
    }

    long brojDana = brojDanaOdDo(aDatumOd, aDatumDo);
    // Walks brojDana days from the start, so the end date is excluded. Day-of-week values 1 and 7
    // are skipped as weekend. Example: Monday to the next Monday is 7 days, 5 of them working
    // days. If the start is after the end, brojDana is negative and Stream.limit throws
    // IllegalArgumentException.
    long brojRadnihDana = 
        Stream.iterate(aDatumOd, (java.util.Date date) -> Util.dateAddDays(date, 1)) 
                    .limit(brojDana) 
                    .filter(datumVikenda.negate()) 
                    .count();

    return brojRadnihDana;
  }

  public static boolean provjeraJMBG(Component aParent)
  {
    boolean result = true;
    String sql = "SELECT SIFRA,PREZIME,IME,JMBG FROM porez_p  ";

    CursorTableModel porez_p = DataCollector.vratiKursorZa(sql, null);
    for (int i = 0; i < porez_p.getRowCount(); i++)
    {  
      String greska = "";
      String jmbgw = porez_p.getStringAtCol(i, "JMBG");

      if (jmbgw.length() != 13)
      {
        greska = greska + "JMBG je manji od 13 cifrara,";
      }

      int a = Integer.valueOf(jmbgw.substring(0, 1));
      int b = Integer.valueOf(jmbgw.substring(1, 2));
      int c = Integer.valueOf(jmbgw.substring(2, 3));
      int d = Integer.valueOf(jmbgw.substring(3, 4));
      int e = Integer.valueOf(jmbgw.substring(4, 5));
      int f = Integer.valueOf(jmbgw.substring(5, 6));
      int g = Integer.valueOf(jmbgw.substring(6, 7));
      // This local h hides the static field h.
      int h = Integer.valueOf(jmbgw.substring(7, 8));
      int ii = Integer.valueOf(jmbgw.substring(8, 9));
      int j = Integer.valueOf(jmbgw.substring(9, 10));
      int k = Integer.valueOf(jmbgw.substring(10, 11));
      int l = Integer.valueOf(jmbgw.substring(11, 12));
      int m = Integer.valueOf(jmbgw.substring(12));

      if (!(e == 0) && !(e == 9))
      {
        greska = greska + "Godina nije u XX ili XXI vijeku,";
      }

      // The century digit 9 adds 1000 and 0 adds 2000 to the three year digits. Example: leading
      // digits 1508985 give 15.8.1985.
      String datumw = (a * 10 + b) + "." + (c * 10 + d) + "." +
          ( (e == 9 ? 1000 : 2000) + (e * 100 + f * 10 + g));

      if (Util.strToDate(datumw, false) == null)
      {
        greska = greska + "Neispravan datum,";
      }

      // kontrolna cifra po modulu 11
      int nk = 11 - (7 * (a + g) + 6 * (b + h) + 5 * (c + ii) + 4 * (d + j) +
                     3 * (e + k) + 2 * (f + l)) % 11;
      // nk ranges from 1 to 11. A value of 11 means check digit 0, while 10 is rejected and leaves
      // kk at 0.
      int kk = 0;
      if (nk >= 1 && nk <= 9)
      {
        kk = nk;
      }
      if (nk == 10)
      {
        greska = greska + "Neispravan kontrolni broj1,";
      }
      if (nk == 11)
      {
        kk = 0;
      }
      // Digits eight and nine form the region, and values from 51 to 69 are rejected.
      int region = h * 10 + ii;
      if ( (region >= 60) && (region <= 69))
      {
        greska = greska + "Neispravan region,";
      }
      if ( (region >= 51) && (region <= 59))
      {
        greska = greska + "Neispravan region,";
      }
      if (kk != m)
      {
        greska = greska + "Neispravan kontrolni broj2,";
      }

      // All problems in one row are joined into one message. Each bad row shows its own dialog and
      // makes the result false. An empty table returns true.
      if (greska.length() > 0)
      {
        result = false;

        SwingUtil.prikaziNeispravanUnos(aParent,"KONTROLA JMBG: " + "\n" +
                                       greska + "\n" +
                                       porez_p.getIntAtCol(i, "SIFRA") + " " +
                                       porez_p.getStringAtCol(i, "PREZIME") +
                                       " " + porez_p.getStringAtCol(i, "IME"));
      }
    }

    return result;
  }

  public static void naStampacBeep(String opcFiskalPutanja,boolean fisk_galeb, boolean fisk_kimtek)
  {
    try
    {

      if (fisk_kimtek)
      {

        final Writer writer = new StringWriter();
        XmlWriter xmlwriter = new XmlWriter(writer);
        // The XML is built in memory, written to ./CMD_BEEP.XML, and that file is then copied into
        // the fiscal folder.
        PrintWriter out1 = TextPrinter.createPrintWriter("./CMD_BEEP.XML");

        xmlwriter.writeEntity("?xml");
        xmlwriter.writeAttribute("version", "1.0");
        xmlwriter.writeAttribute("encoding", "UTF-8");
        xmlwriter.writeAttribute("standalone", "yes");
        xmlwriter.endEntity("?");

        xmlwriter.writeEntity("COMMAND");
        xmlwriter.writeEntity("DATA");
        xmlwriter.writeAttribute("CMD", "BEEP");
        xmlwriter.endEntity();

        xmlwriter.endEntity("COMMAND");
        xmlwriter.close();

        out1.println(writer.toString());
        out1.flush();
        out1.close();
        CopyFile.copyFile(new File("./CMD_BEEP.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_BEEP.XML");
        potvrdiKimtek(opcFiskalPutanja, false);

      }
      else
      {

        String filename = new File("./ton.txt").getAbsolutePath();
        PrintWriter out = TextPrinter.createPrintWriter(filename);

        if (fisk_galeb)
        {
          out.print("70");
          out.print(",");
          out.println("");

        }
        else
        {

          out.print("B");
          out.print(",");
          out.print("1");
          out.print(",");
          out.print("______,_,__");
          out.println(";");

        }

        out.flush();
        out.close();
        SystemOut.println("fiskal111------------");

        CopyFile.copyFile(filename, opcFiskalPutanja  + (fisk_galeb?("CMD_"+new java.util.Date().getTime()+".csv"):"ton.inp") );

      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void naDisplej(final String aNaziv, final double aKol, final double aMalcen, final double aUkupno,final int aSklaid,final boolean fisk_galeb,final String opcFiskalPutanja)
  {

    // The call is queued on the Swing event thread. This method returns at once and the file is
    // written later.
    SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          naDisplej(aNaziv,aKol,aMalcen,aUkupno,true,aSklaid,fisk_galeb,opcFiskalPutanja);
        }
       });
  }

  public static void naDisplej(String aNaziv, double aKol, double aMalcen, double aUkupno,boolean sklaMaloprodaja,int aSklaid,boolean fisk_galeb,String opcFiskalPutanja)
  {
    if (!Opcije.verzija.equalsIgnoreCase("S"))
    {

      String filename = new File("./javared.txt").getAbsolutePath();
      try
      {
        PrintWriter out = TextPrinter.createPrintWriter(filename);

        // Padding to 21 first lets substring(0, 20) work for short names. The name is then at most
        // 20 characters.
        String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();

        // The five letters with diacritics, in both cases, become their base letters. Other
        // characters pass through unchanged.
        nazivArtikla = nazivArtikla.replace('Đ', 'D');
        nazivArtikla = nazivArtikla.replace('Ž', 'Z');
        nazivArtikla = nazivArtikla.replace('Ć', 'C');
        nazivArtikla = nazivArtikla.replace('Č', 'C');
        nazivArtikla = nazivArtikla.replace('Š', 'S');

        nazivArtikla = nazivArtikla.replace('đ', 'd');
        nazivArtikla = nazivArtikla.replace('ž', 'z');
        nazivArtikla = nazivArtikla.replace('ć', 'c');
        nazivArtikla = nazivArtikla.replace('č', 'c');
        nazivArtikla = nazivArtikla.replace('š', 's');

        if (fisk_galeb)
        {
          out.print(10);
          out.print(",");
          out.println("\"" + nazivArtikla + "\"");
          out.print(20);
          out.print(",");
          // Quantity, price and total take 6, 7 and 7 columns, 20 in all.
          out.println("\"" +
                      TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7,
                                   " ") + "\"");

        }
        else
        {
          out.print("E");
          out.print(",");
          out.print("1");
          out.print(",");
          out.print("______,_,__");
          out.print(";");
          out.print(nazivArtikla);
          out.print(";");
          out.print(TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7,
                                   " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7,
                                   " "));
          out.println(";");
        }

        // A millisecond timestamp gives each Galeb command its own file name. The name is appended
        // directly, so opcFiskalPutanja must end with a separator here.
        String prodajaw = opcFiskalPutanja + (fisk_galeb?("CMD_"+new java.util.Date().getTime()+".csv"):"Ekran.inp");
        // The writer is flushed and closed before copying, so the copy gets the full content.
        out.flush();
        out.close();

        CopyFile.copyFile(filename, prodajaw);

      }
      catch (Exception e)
      {
        // Failures are only printed, and the caller is not told.
        e.printStackTrace();
      }

    }
    else
    {
      String filename = new File("./javared.txt").getAbsolutePath();
      try
      {
        PrintWriter out = TextPrinter.createPrintWriter(filename);
        out.println("001");
        String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();

        nazivArtikla = nazivArtikla.replace('Đ', 'D');
        nazivArtikla = nazivArtikla.replace('Ž', 'Z');
        nazivArtikla = nazivArtikla.replace('Ć', 'C');
        nazivArtikla = nazivArtikla.replace('Č', 'C');
        nazivArtikla = nazivArtikla.replace('Š', 'S');

        nazivArtikla = nazivArtikla.replace('đ', 'd');
        nazivArtikla = nazivArtikla.replace('ž', 'z');
        nazivArtikla = nazivArtikla.replace('ć', 'c');
        nazivArtikla = nazivArtikla.replace('č', 'c');
        nazivArtikla = nazivArtikla.replace('š', 's');

        out.print("002");
        out.println(nazivArtikla);

        out.print("003");
        out.println(
            TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ") +
            TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ") +
            TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " "));

        // Here "/Print/" is inserted between the fiscal path and the file name.
        String prodajaw = opcFiskalPutanja + "/Print/" + "KOMekran.txt";
        out.flush();
        out.close();

        CopyFile.copyFile(filename, prodajaw);

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

  }

}
