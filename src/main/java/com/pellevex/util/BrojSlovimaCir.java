/*
 * Spells an amount in Cyrillic words, with the cents as a "/100" fraction and an optional currency
 * code. A currency wrapper calls brojSlovima, which separates the whole and cent parts.
 * zaistaBrojSlovima then builds the whole part from three-digit groups through trojkaSlovima and
 * four helpers for hundreds, tens, units and scale. Opcije.verzija must be set before the class
 * loads, because its "M" value switches several digit, hundred and thousand words when the
 * constants are initialised. "S" is checked on each call for the feminine two, and outside "M" the
 * thousand words are Latin-script strings.
 */
package com.pellevex.util;

import com.pellevex.basetools.db.Opcije;

/**
 * Modul za ispisivanje broja slovima (brojke u tekst), cirilicom.
 */
public class BrojSlovimaCir {

    /**
     * Currency codes that the wrappers write after a single space; VALUTA_MKD is used by
     * uDenarima.
     */
    public static final String VALUTA_KM = "KM";
    public static final String VALUTA_BAM = "BAM";
    public static final String VALUTA_EUR = "EUR";
    public static final String VALUTA_DIN = "Din";
    public static final String VALUTA_HRK = "HRK";
    public static final String VALUTA_CSD = "CSD";
    public static final String VALUTA_MKD = "MKD";

    /**
     * @param aIznos - u markama
     * @return String broj slovima u markama.
     */
    public static String uMarkama( double aIznos )
    {
        // Uses feminine units, so 2 becomes "двије i 0/100 KM", or "две" when verzija is "S".
        return brojSlovima(aIznos, false) + " " + VALUTA_KM;

    }

    public static String uMarkama( Double aIznos )
    {
        // Null in gives null out; the primitive overload never returns null.
        if ( aIznos != null )
            return uMarkama(aIznos.doubleValue());
        return null;
    }

    public static String uKunama( double aIznos )
    {
        return brojSlovima(aIznos, false) + " " + VALUTA_HRK;

    }

    public static String uKunama( Double aIznos )
    {
        if ( aIznos != null )
            return uKunama(aIznos.doubleValue());
        return null;
    }

    public static String uEvrima( double aIznos )
    {
        // Uses masculine units, so 1 gives "један i 0/100 EUR".
        return brojSlovima(aIznos, true) + " " + VALUTA_EUR;
    }

    public static String uEvrima( Double aIznos )
    {
        if ( aIznos != null )
            return uEvrima(aIznos.doubleValue());
        return null;
    }

    public static String uDinarima( double aIznos )
    {
        return brojSlovima(aIznos, true) + " " + VALUTA_DIN;
    }

    /**
     * Uses masculine units with the MKD code; the word forms themselves come from verzija, not
     * from this method.
     */
    public static String uDenarima( double aIznos )
    {
        return brojSlovima(aIznos, true) + " " + VALUTA_MKD;
    }


    public static String BezNaziva( double aIznos )
    {
       // Adds no currency code, only a trailing space after the "/100" fraction.
       return brojSlovima(aIznos, true) + " ";
    }

    public static String uDinarima( Double aIznos )
    {
        if ( aIznos != null )
            return uDinarima(aIznos.doubleValue());
        return null;
    }

    // Tekstualni nazivi cifara.
    public static final String NULA = (Opcije.verzija.equals("M")) ? "нула" : "нула";
    public static final String DESET = (Opcije.verzija.equals("M")) ? "десет" : "десет";
    private static final String NAEST = (Opcije.verzija.equals("M")) ? "наест" : "наест";
    /**
     * The index equals the digit, and entry 0 is empty so a zero unit adds nothing. Only 7 and 8
     * vary, taking "седум" and "осум" under "M".
     */
    public static final String TEKST_CIFRE[] = {
            "", "један", "два", "три", "четири", "пет", "шест", (Opcije.verzija.equals("M")) ? "седум": "седам", (Opcije.verzija.equals("M")) ? "осум" : "осам", "девет"
    };
    /**
     * Tens stems joined to DESET, so under "M" 70 and 80 become "седумдесет" and "осумдесет".
     */
    private static final String TEKST_DESETICE[] = {
            "", "", "два", "три", "четр", "пе", "шез", (Opcije.verzija.equals("M")) ? "седум" : "седам", (Opcije.verzija.equals("M")) ? "осум" : "осам", "деве"
    };
    private static final String TEKST_NAESTICE[] = {
            "", "једа", "два", "три", "четр", "пет", "шест", (Opcije.verzija.equals("M")) ? "седум" : "седам", (Opcije.verzija.equals("M")) ? "осум" : "осам", "девет"};
    /**
     * For "H" and the default these are Latin-script words; only "M" gives Cyrillic ones.
     */
    public static final String HILJADU = (Opcije.verzija.equalsIgnoreCase("H") ? "tisuću" : (Opcije.verzija.equals("M") ? "илјада" :"hiljadu"));
    public static final String HILJADE = (Opcije.verzija.equalsIgnoreCase("H") ? "tisuće" : (Opcije.verzija.equals("M") ? "илјади" : "hiljade"));
    public static final String HILJADA = (Opcije.verzija.equalsIgnoreCase("H") ? "tisuća" : (Opcije.verzija.equals("M") ? "илјада" : "hiljada"));
    /**
     * Under "M", STOTINE and STOTINA are the same word, so 300 and 500 end alike, as "тристотици"
     * and "петстотици".
     */
    public static final String STOTINU = (Opcije.verzija.equals("M") ? "сто" : "стотину");
    public static final String STOTINE = (Opcije.verzija.equals("M") ? "стотици" : "стотине");
    public static final String STOTINA = (Opcije.verzija.equals("M") ? "стотици" : "стотина");

    /**
     * Pretvara broj u odgovarajuci tekst. Funkcija podrzava brojeve do bilion.
     *
     * @param aBroj     broj koji se ispisuje. Moze imati decimalu.
     * @param aMuskiRod da li se jedinice cijelog dijela pisu u muskom rodu
     * @return tekst broja, sa decimalnim dijelom kao razlomkom /100
     */
    public static String brojSlovima( double aBroj, boolean aMuskiRod )
    {
        String rezultat = "";

        // Ako je broj NaN ili beskonacan onda se vraca odgovarajuci tekst.
        if ( Double.isNaN(aBroj) || Double.isInfinite(aBroj) )
        {
            // NaN or infinite input returns this marker text instead of words.
            rezultat = "- NIJE BROJ: " + aBroj + " -";

            return rezultat;
        }

        // Radi se sa apsolutnom vrijednoscu da bi se uklonio predznak negativnih brojeva.
        Double dblBroj = Math.abs(aBroj);
        // The sign was already removed and longValue truncates, so -3.7 yields 3 here and 70 cents
        // below.
        long   llBrojCijeli = dblBroj.longValue();

        // Ukupna vrijednost do 2 decimale je:
        int    llNastaviciDeci = (int) Math.round(( dblBroj * 100 ) % 100);
        // Cents that round up to 100 carry into the whole part. For 0.999, 99.9 rounds to 100, so
        // the result is "један i 0/100" with masculine units.
        if ( llNastaviciDeci == 100 )
        {
            llBrojCijeli++;
            llNastaviciDeci = 0;
        }

        // U slucaju kada cijeli dio broja je nula (broj je 0 ili u opsegu od -1 do 1 exkluzivno)
        if ( llBrojCijeli == 0L )
        {
            // Reached for amounts whose absolute value is below one after the carry above; 0.3
            // gives "нула i 30/100".
            rezultat += NULA;
        }
        else
        {
            // Groups are joined without spaces, so with verzija "M" and feminine units 1234 gives
            // "једнаилјададвестотицитридесетчетири".
            rezultat += zaistaBrojSlovima(llBrojCijeli, aMuskiRod);
        }

        // Decimalni dio se uvijek dodaje kao razlomak /100.
        rezultat += " i " + llNastaviciDeci
            + "/100";

        return rezultat;
    }

    /**
     * Pretvara cijeli broj u odgovarajuci tekst.
     *
     * @param aBroj     cijeli broj koji se ispisuje
     * @param aMuskiRod da li se jedinice pisu u muskom rodu
     * @return tekst broja (tekst sa nastavcima)
     */
    public static String cijeliBrojSlovima( long aBroj, boolean aMuskiRod )
    {
        // Skips the cent handling and the NaN check; 0 or a negative number returns an empty
        // string, not "нула".
        return zaistaBrojSlovima(aBroj, aMuskiRod);
    }

    private static String zaistaBrojSlovima( long aBroj, boolean aMuskiRod )
    {
        String  rezultat = "";
        String  mfStepen = "";
        int     stepen = 0;

        // Consumes three digits per pass from the low end and builds the text right to left by
        // prepending each group.
        while ( aBroj > 0 )
        {

            // Broj se obradjuje u grupama po 3 cifre, od najnizih ka najvisim.
            mfStepen = "";

            // Grupa 000 se preskace.
            int broj = (int) ( aBroj % 1000 );

            // Zero groups produce neither digit words nor a scale word, so 5000000 reads
            // "петмилиона" with nothing for the thousands.
            if ( broj != 0 )
            {
                mfStepen = trojkaSlovima(broj, stepen, aMuskiRod);
            }

            // Ispred rezultata se stavlja tekst za trocifrenu grupu.
            rezultat = mfStepen + rezultat;

            // Cijeli dio smanji se 3 stepena (1000 puta) za sljedecu cifrenu grupu.
            aBroj /= 1000;
            // The scale index for the following groups runs 0, 3, 6, 9, 12; stepenSlovima has no
            // word beyond 12.
            stepen += 3;
        }

        return rezultat;
    }

    /* trojkaSlovima ************************************************************************************
    *
    * Vraca se tekst trocifrene grupe brojeva
    *
    */
    private static String trojkaSlovima( int aBroj, int aStepen, boolean aMuskiRod )
    {
        String  rezultat = "";
        int     jedinica, desetica, stotica;

        // Dijeli se trocifrena grupa u cifre.
        jedinica = aBroj % 10;
        // For example, 407 splits into units 7, tens 0 and hundreds 4, which outside "M" yields
        // "четиристотине" + "" + "седам" + the scale word.
        desetica = ( aBroj / 10 ) % 10;
        stotica = ( aBroj / 100 ) % 10;
        rezultat +=  stoticaSlovima(jedinica, desetica, stotica, aStepen, aMuskiRod)
        + deseticaSlovima(jedinica, desetica, stotica, aStepen, aMuskiRod)
        + jedinicaSlovima(jedinica, desetica, stotica, aStepen, aMuskiRod)
        + stepenSlovima(jedinica, desetica, stotica, aStepen, aMuskiRod);

        return rezultat;
    }

    private static String stoticaSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
       switch (aStotica)
       {
           case 1:
               return "сто";
           case 2:
                // The hundreds two is always "две", whatever verzija is, unlike the unit two in
                // jedinicaSlovima.
                return "две" + STOTINE;
           case 3:
           case 4:
               return TEKST_CIFRE[aStotica]+ STOTINE;
           case 5:
           case 6:
           case 7:
           case 8:
           case 9:
                return  TEKST_CIFRE[aStotica] + STOTINA;
           default:
               return "";
       }
    }

    private static String deseticaSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
        // With a tens digit of 1, only an exact 10 is spelled here; 11 to 19 are left to
        // jedinicaSlovima.
        if (aDesetica == 1 && aJedinica == 0)
            return DESET;
        else
           return (aDesetica > 1) ? TEKST_DESETICE[aDesetica] + DESET : "";
    }

    private static String jedinicaSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
        // Each teen is a stem plus NAEST, so 14 becomes "четр" + "наест".
        if (aDesetica == 1 && aJedinica != 0)
          return TEKST_NAESTICE[aJedinica] + NAEST;

        switch (aJedinica)
        {
            case 1:
                // The last group follows aMuskiRod; thousands (stepen 3) and milijarde (stepen 9)
                // take "једна", while millions and bilions take "један".
                if (aStepen == 0)
                  return aMuskiRod ? "један" : "једна";
                 else
                   return ( aStepen == 3 || aStepen == 9 ) ? "једна" : "један";
            case 2:
                // The feminine two is "две" only when verzija is "S", and "двије" otherwise,
                // including under "M".
                if (aStepen == 0)
                     return aMuskiRod ? "два" : ((Opcije.verzija.equalsIgnoreCase("S"))? "две" : "двије");
                 else
                    return  (aStepen == 3 || aStepen == 9) ? ((Opcije.verzija.equalsIgnoreCase("S"))? "две" : "двије") : "два";
            default:
               return TEKST_CIFRE[aJedinica];
        }
    }

    private static String stepenSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
        switch (aStepen)
        {
           case 3:
               // Teens take HILJADA, and units 2 to 4 take HILJADE, so under "M" 22000 gives
               // "двадесетдвијеилјади".
               if (aDesetica == 1)
                   return HILJADA;
               switch (aJedinica)
               {
                   case 1:
                   case 0:
                     return HILJADA;
                   case 2:
                   case 3:
                   case 4:
                        return HILJADE;
                   case 5:
                   case 6:
                   case 7:
                   case 8:
                   case 9:
                     return HILJADA;
                    default:
                       return "";
                }
           // Only a final unit of 1 outside the teens gives the singular, so 21000000 reads
           // "двадесетједанмилион".
           case 6:
              if (aDesetica == 1)
                 return "милиона";
              if (aJedinica == 1)
                 return "милион";
              return "милиона";
           // Milijarde have three forms, chosen by the last digit: 1, then 2 to 4, then 0 and 5 to
           // 9; teens always take "милијарди".
           case 9:
              if (aDesetica == 1)
                 return "милијарди";
              switch (aJedinica)
              {
                 case 1:
                   return "милијарда";
                 case 2:
                 case 3:
                 case 4:
                    return "милијарде";
                 case 0:
                 case 5:
                 case 6:
                 case 7:
                 case 8:
                 case 9:
                   return "милијарди";
                 default:
                   return "";
              }
           // Stepen 12 covers values from 10^12 up to just below 10^15, with the same two forms as
           // millions.
           case 12:
              if (aDesetica == 1)
                 return "билиона";
              if (aJedinica == 1)
                 return "билион";
              return "билиона";
           // Any other stepen, including 0 for the last group, adds no scale word.
           default:
             return "";
        }
    }
}
