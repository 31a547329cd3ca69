/*
 * Converts an amount into spelled-out words, with the cents written as a fraction such as "i
 * 56/100" and optionally followed by a currency code. Each currency wrapper calls brojSlovima,
 * which splits the amount into whole and cent parts and passes the whole part to
 * zaistaBrojSlovima. That method walks the number in three-digit groups, and trojkaSlovima builds
 * each group from the hundreds, tens, units and scale-word helpers. Opcije.verzija must be
 * non-null when the class loads. Its "S" checks inside methods are read on every call, while the
 * "H"-dependent thousand words are fixed at class initialisation.
 */
package com.pellevex.util;

import com.pellevex.basetools.db.Opcije;

public class BrojSlovima {

    /**
     * Currency codes that the wrappers below append to the spelled amount after a single space.
     */
    public static final String VALUTA_KM = "KM";
    public static final String VALUTA_BAM = "BAM";
    public static final String VALUTA_EUR = "EUR";
    public static final String VALUTA_DIN = "Din";
    public static final String VALUTA_HRK = "HRK";
    public static final String VALUTA_CSD = "CSD";

    /**
     * @param aIznos - u markama
     * @return String broj slovima u markama.
     */
    public static String uMarkama( double aIznos )
    {
        // Passes aMuskiRod false, so a final unit of one or two is spelled "jedna" or "dvije"
        // ("dve" when verzija is "S"); 1.5 gives "jedna i 50/100 KM".
        return brojSlovima(aIznos, false) + " " + VALUTA_KM;

    }

    public static String uMarkama( Double aIznos )
    {
        // A null amount yields null rather than text, so callers must handle a null result; the
        // same holds for each Double overload in this class.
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
        // Euro and dinar amounts use the masculine units, so 1 becomes "jedan i 0/100 EUR".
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

    public static String BezNaziva( double aIznos )
    {
       // Returns the words with masculine units and a trailing space, but no currency code.
       return brojSlovima(aIznos, true) + " ";
    }

    public static String uDinarima( Double aIznos )
    {
        if ( aIznos != null )
            return uDinarima(aIznos.doubleValue());
        return null;
    }

    // Tekstualni nazivi cifara.
    public static final String TEKST_CIFRE[] = {
            "", "jedan", "dva", "tri", "\u010detiri", "pet", "\u0161est", "sedam", "osam", "devet"
    };
    public static final String NULA = "nula";
    public static final String DESET = "deset";
    /**
     * Suffix for the teens: jedinicaSlovima joins it to a TEKST_NAESTICE stem, so 11 becomes
     * "jeda" + "naest" = "jedanaest".
     */
    private static final String NAEST = "naest";
    /**
     * Stems for tens 2 to 9, indexed by the tens digit and joined to DESET, so 4 gives "četr" +
     * "deset". Indexes 0 and 1 are empty because deseticaSlovima handles those digits separately.
     */
    private static final String TEKST_DESETICE[] = {
            "", "", "dva", "tri", "\u010detr", "pe", "\u0161ez", "sedam", "osam", "deve"
    };
    private static final String TEKST_NAESTICE[] = {
            "", "jeda", "dva", "tri", "\u010detr", "pet", "\u0161est", "sedam", "osam", "devet"
    };
    /**
     * Chosen once, when the class is initialised, from Opcije.verzija; a later change of that
     * value does not alter these words, and a null value at load time throws NullPointerException.
     */
    public static final String HILJADU = (Opcije.verzija.equalsIgnoreCase("H") ? "tisuću" : "hiljadu");
    public static final String HILJADE = (Opcije.verzija.equalsIgnoreCase("H") ? "tisuće" : "hiljade");
    public static final String HILJADA = (Opcije.verzija.equalsIgnoreCase("H") ? "tisuća" : "hiljada");
    public static final String STOTINU = "stotinu";
    public static final String STOTINE = "stotine";
    public static final String STOTINA = "stotina";

    /**
     * Pretvara broj u odgovarajuci tekst. Funkcija podrzava brojeve do bilion.
     *
     * @param aBroj     broj koji se ispisuje. Moze imati decimalu.
     * @param aMuskiRod da li se jedinice cijelog dijela pisu u muskom rodu ("jedan" ili "jedna")
     * @return tekst broja, sa decimalnim dijelom kao razlomkom /100
     */
    public static String brojSlovima( double aBroj, boolean aMuskiRod )
    {
        String rezultat = "";

        // Ako je broj NaN ili beskonacan onda se vraca odgovarajuci tekst.
        if ( Double.isNaN(aBroj) || Double.isInfinite(aBroj) )
        {
            // NaN and infinity are not converted but returned inside a marker text, and the
            // currency wrappers still append their code to it.
            rezultat = "- NIJE BROJ: " + aBroj + " -";

            return rezultat;
        }

        // Radi se sa apsolutnom vrijednoscu da bi se uklonio predznak negativnih brojeva.
        Double dblBroj = Math.abs(aBroj);
        // longValue truncates toward zero, so 7.99 gives 7 here; the cents are computed separately
        // below.
        long   llBrojCijeli = dblBroj.longValue();

        // Ukupna vrijednost do 2 decimale je:
        int    llNastaviciDeci = (int) Math.round(( dblBroj * 100 ) % 100);
        // Rounding the cents can reach 100. For 2.996, 299.6 % 100 rounds to 100, so the whole
        // part becomes 3 and the cents 0, giving "tri i 0/100".
        if ( llNastaviciDeci == 100 )
        {
            llBrojCijeli++;
            llNastaviciDeci = 0;
        }

        // U slucaju kada cijeli dio broja je nula (broj je 0 ili u opsegu od -1 do 1 exkluzivno)
        if ( llBrojCijeli == 0L )
        {
            // Amounts below one, such as 0.45, produce "nula i 45/100".
            rezultat += NULA;
        }
        else
        {
            // Word groups are joined with no spaces. With aMuskiRod false and verzija neither "H"
            // nor "S", 1234 gives "jednahiljadadvijestotinetridesetčetiri".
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
        // Performs the same conversion without the cents or the NaN check; zero and negative input
        // give an empty string because the loop in zaistaBrojSlovima never runs.
        return zaistaBrojSlovima(aBroj, aMuskiRod);
    }

    private static String zaistaBrojSlovima( long aBroj, boolean aMuskiRod )
    {
        String  rezultat = "";
        String  mfStepen = "";
        int     stepen = 0;

        // Each pass takes the lowest three digits, so 2005000 is read as groups 0, 5 and 2 with
        // stepen 0, 3 and 6.
        while ( aBroj > 0 )
        {

            // Broj se obradjuje u grupama po 3 cifre, od najnizih ka najvisim.
            mfStepen = "";

            // Grupa 000 se preskace.
            int broj = (int) ( aBroj % 1000 );

            // An all-zero group adds nothing, not even its scale word, so 1000000 becomes
            // "jedanmilion" with no thousands part.
            if ( broj != 0 )
            {
                mfStepen = trojkaSlovima(broj, stepen, aMuskiRod);
            }

            // Ispred rezultata se stavlja tekst za trocifrenu grupu.
            rezultat = mfStepen + rezultat;

            // Cijeli dio smanji se 3 stepena (1000 puta) za sljedecu cifrenu grupu.
            aBroj /= 1000;
            // stepen is the power of ten of the current group and selects the scale word; groups
            // at stepen 15 or higher get none, because stepenSlovima has no case for them.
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
        // The order in which the four helpers are concatenated below fixes the word order:
        // hundreds, tens, units, then scale.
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
               return "sto";
           case 2:
                // The "S" check is read on every call; any other value gives "dvije", so 200 is
                // either "dvestotine" or "dvijestotine".
                return ((Opcije.verzija.equalsIgnoreCase("S")) ? "dve" : "dvije") + STOTINE;
           case 3:                         
           case 4:
               return TEKST_CIFRE[aStotica]+ STOTINE;
           case 5:
           case 6:
           case 7:
           case 8:
           case 9:
                return TEKST_CIFRE[aStotica] + STOTINA;
           default:                        
               return "";
       }
    }

    private static String deseticaSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
        // Ten on its own is "deset". A tens digit of 1 with a nonzero unit returns empty here,
        // because jedinicaSlovima spells the whole teen.
        if (aDesetica == 1 && aJedinica == 0)
            return DESET;
        else
           return (aDesetica > 1) ? TEKST_DESETICE[aDesetica] + DESET : "";
    }

    private static String jedinicaSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
        // Teens 11 to 19 are spelled entirely here, so no separate unit word follows them.
        if (aDesetica == 1 && aJedinica != 0)
          return TEKST_NAESTICE[aJedinica] + NAEST;

        switch (aJedinica)
        {
            case 1:
                // Gender of one: in the last group aMuskiRod decides. In the thousands and
                // milijarda groups (stepen 3 and 9) the feminine "jedna" is used, while millions
                // and bilions take "jedan".
                if (aStepen == 0)
                  return aMuskiRod ? "jedan" : "jedna";
                 else
                   return ( aStepen == 3 || aStepen == 9 ) ? "jedna" : "jedan";
            case 2:
                // Two follows the same rule, with the feminine form taken from verzija as in
                // stoticaSlovima; a unit of 0 falls through to the default and yields the empty
                // TEKST_CIFRE[0].
                if (aStepen == 0)
                     return aMuskiRod ? "dva" : ((Opcije.verzija.equalsIgnoreCase("S"))? "dve" : "dvije");
                 else
                    return  (aStepen == 3 || aStepen == 9) ? ((Opcije.verzija.equalsIgnoreCase("S"))? "dve" : "dvije") : "dva";
            default:
               return TEKST_CIFRE[aJedinica];
        }
    }

    private static String stepenSlovima(int aJedinica,int aDesetica,int aStotica,int aStepen,boolean aMuskiRod)
    {
        switch (aStepen)
        {
           case 3:
               // A teen takes HILJADA. Otherwise the last digit decides: 0, 1 and 5 to 9 take
               // HILJADA, and 2 to 4 take HILJADE, so outside "H" and "S" 22000 gives
               // "dvadesetdvijehiljade".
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
           // Millions take "milion" only when the unit is 1 and not part of a teen; every other
           // group, including units 2 to 4, takes "miliona".
           case 6:
              if (aDesetica == 1)
                 return "miliona";
              if (aJedinica == 1)
                 return "milion";
              return "miliona";
           // Milijarde have three forms, chosen by the last digit: 1, then 2 to 4, then 0 and 5 to
           // 9; teens always take "milijardi".
           case 9:
              if (aDesetica == 1)
                 return "milijardi";
              switch (aJedinica)
              {
                 case 1:
                   return "milijarda";
                 case 2:
                 case 3:
                 case 4:
                    return "milijarde";
                 case 0:
                 case 5:
                 case 6:
                 case 7:
                 case 8:
                 case 9:
                   return "milijardi";
                 default:
                   return "";
              }
           // Stepen 12 is the bilion group and uses the same two forms as millions.
           case 12:
              if (aDesetica == 1)
                 return "biliona";
              if (aJedinica == 1)
                 return "bilion";
              return "biliona";
           // Any other stepen, including 0 for the last group, adds no scale word.
           default:
             return "";
        }
    }
}
