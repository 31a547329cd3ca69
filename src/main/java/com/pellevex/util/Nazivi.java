/*
 * Returns interface words in one of two spellings. When Opcije.verzija equals "S" in either letter
 * case, it returns the form without "j" (for example "Cena", "mesec"). For any other value it
 * returns the form with "ije" or "je" (for example "Cijena", "mjesec"). Each public static method
 * handles one word, in one grammatical form and one letter casing, with no state of its own, so
 * the only shared input is the static Opcije.verzija, which is read afresh on every call. In all
 * but two methods the boolean argument decides whether a colon is attached directly to the word.
 * No call order is needed, but verzija has to hold its value before the first call, or the first
 * results reflect whatever it held then.
 */
package com.pellevex.util;

import com.pellevex.basetools.db.Opcije;

/**
 * The subclass has the same simple name as its parent in basetools, so the import at a call site
 * decides which class is meant. A static method declared here with the same signature as one in
 * the parent hides the parent's method rather than overriding it, so the text returned depends on
 * the class named in the call, not on any object.
 */
public class Nazivi extends com.pellevex.basetools.util.Nazivi {
   
    /**
     * Every method here calls equalsIgnoreCase on Opcije.verzija, so a null verzija makes any of
     * them throw NullPointerException. Matching ignores case, so "S" and "s" both select the
     * shorter spelling. Worked example: verzija "s" with aDvotacka true gives "Merenje:", and
     * verzija "B" with false gives "Mjerenje".
     */
    public static String Mjerenje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Merenje" : "Mjerenje") + (aDvotacka ? ":" : "");
    }
    /**
     * Java names are case-sensitive, so obavijest and Obavijest below are separate methods. Each
     * returns its literal in the casing of its own name, here lower case: "obavest" or
     * "obavijest".
     */
    public static String obavijest(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "obavest" : "obavijest") + (aDvotacka ? ":" : "");
    }
    public static String Obavijest(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Obavest" : "Obavijest") + (aDvotacka ? ":" : "");
    }    
    /**
     * Both this method name and its literals contain š. The source has to be read in the encoding
     * it was saved in, or the identifier and the returned "obaveštenje"/"obavještenje" will not
     * match what callers and screens expect. The same holds for every method with č, ć, š, ž or đ.
     */
    public static String obavještenje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "obaveštenje" : "obavještenje") + (aDvotacka ? ":" : "");
    } 
    /**
     * No space comes before or after the colon. A caller building "label value" text adds its own
     * space, for example ovjerom(true) + " " + text, which gives "overom: text" when verzija is
     * "S".
     */
    public static String ovjerom(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "overom" : "ovjerom") + (aDvotacka ? ":" : "");
    } 
    /**
     * Inflected forms are not derived from one another. Posjeta, posjeta and posjete each
     * hard-code both of their literals, so correcting one form leaves the others unchanged.
     */
    public static String Posjeta(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Poseta" : "Posjeta") + (aDvotacka ? ":" : "");
    } 
    public static String posjeta(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "poseta" : "posjeta") + (aDvotacka ? ":" : "");
    }
      public static String posjete(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "posete" : "posjete") + (aDvotacka ? ":" : "");
    }
    /**
     * Example: Prenijeti(false) returns "Preneti" when verzija is "S" and "Prenijeti" otherwise.
     * With true, each gets a trailing colon and no other change.
     */
    public static String Prenijeti(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Preneti" : "Prenijeti") + (aDvotacka ? ":" : "");
    } 
    public static String cijeli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "celi" : "cijeli") + (aDvotacka ? ":" : "");
    } 
    public static String cijelosti(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "celosti" : "cijelosti") + (aDvotacka ? ":" : "");
    } 
    /**
     * Cijena, cijena, CIJENA, cijenu, cijenom, cijenama, CIJENE, CIJENI, Cijene, cijene and cijeni
     * below are all independent literals. The casing of each method name matches the casing of the
     * text it returns.
     */
    public static String Cijena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Cena" : "Cijena") + (aDvotacka ? ":" : "");
    } 
    public static String cijena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cena" : "cijena") + (aDvotacka ? ":" : "");
    } 
    /**
     * Upper-case methods return fully upper-case literals, and the colon does not depend on case.
     * Example: CIJENA(true) gives "CENA:" for verzija "S" and "CIJENA:" otherwise.
     */
    public static String CIJENA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "CENA" : "CIJENA") + (aDvotacka ? ":" : "");
    } 
    public static String cijenu(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cenu" : "cijenu") + (aDvotacka ? ":" : "");
    }
     public static String cijenom(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cenom" : "cijenom") + (aDvotacka ? ":" : "");
    } 
     public static String cijenama(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cenama" : "cijenama") + (aDvotacka ? ":" : "");
    } 
    public static String CIJENE(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "CENE" : "CIJENE") + (aDvotacka ? ":" : "");
    } 
      public static String CIJENI(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "CENI" : "CIJENI") + (aDvotacka ? ":" : "");
    } 
    /**
     * cjenovnika and cjenovniku drop only the "j" in the "S" branch ("cenovnika"), unlike the
     * Cijena forms, which drop "ij". Each pair is written out in full, so no rule links the two.
     */
    public static String cjenovnika(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cenovnika" : "cjenovnika") + (aDvotacka ? ":" : "");
    } 
      public static String cjenovniku(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cenovniku" : "cjenovniku") + (aDvotacka ? ":" : "");
    } 
       public static String Cijene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Cene" : "Cijene") + (aDvotacka ? ":" : "");
    } 
    public static String cijene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cene" : "cijene") + (aDvotacka ? ":" : "");
    } 
    public static String cijeni(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "ceni" : "cijeni") + (aDvotacka ? ":" : "");
    } 
      public static String cijelih(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "celih" : "cijelih") + (aDvotacka ? ":" : "");
    } 
       public static String cijele(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cele" : "cijele") + (aDvotacka ? ":" : "");
    } 
     public static String Cjenovnik(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Cenovnik" : "Cjenovnik") + (aDvotacka ? ":" : "");
    } 
      public static String cjenovnik(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "cenovnik" : "cjenovnik") + (aDvotacka ? ":" : "");
    } 
    /**
     * djeca and djece further down are different grammatical forms with their own literals.
     * Calling one never gives the other form, with or without the colon.
     */
    public static String djeca(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "deca" : "djeca") + (aDvotacka ? ":" : "");
    } 
    public static String Djevojacko(boolean aDvotacka) {
        // Djevojacko has no č in its name, but both returned literals contain č: "Devojačko" and
        // "Djevojačko".
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Devojačko" : "Djevojačko") + (aDvotacka ? ":" : "");
    } 
    public static String Djelatnost(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Delatnost" : "Djelatnost") + (aDvotacka ? ":" : "");
    } 
    public static String djelatnost(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "delatnost" : "djelatnost") + (aDvotacka ? ":" : "");
    } 
    public static String djelatnosti(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "delatnosti" : "djelatnosti") + (aDvotacka ? ":" : "");
    } 
    public static String djelatnostima(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "delatnostima" : "djelatnostima") + (aDvotacka ? ":" : "");
    } 
    /**
     * The Djelimični, djelimičnih and djelimičnog names include č themselves, so callers need the
     * same accented identifier to reach them.
     */
    public static String Djelimični(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Delimični" : "Djelimični") + (aDvotacka ? ":" : "");
    } 
    public static String djelimičnih(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "delimičnih" : "djelimičnih") + (aDvotacka ? ":" : "");
    } 
    public static String djelimičnog(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "delimičnog" : "djelimičnog") + (aDvotacka ? ":" : "");
    } 
    /**
     * dio, DIO and Dio give the same word in three casings. Example: Dio(false) is "Deo" or "Dio",
     * and DIO(true) is "DEO:" or "DIO:".
     */
    public static String dio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "deo" : "dio") + (aDvotacka ? ":" : "");
    } 
     public static String DIO(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "DEO" : "DIO") + (aDvotacka ? ":" : "");
    } 
    public static String Dio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Deo" : "Dio") + (aDvotacka ? ":" : "");
    } 
    /**
     * dijela and djelu differ in more than the ending. The non-"S" branch uses "ije" in dijela and
     * "je" in djelu, while the "S" forms are "dela" and "delu".
     */
    public static String dijela(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "dela" : "dijela") + (aDvotacka ? ":" : "");
    } 
    public static String Dijeli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Deli" : "Dijeli") + (aDvotacka ? ":" : "");
    } 
     public static String dijeli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "deli" : "dijeli") + (aDvotacka ? ":" : "");
    } 
     public static String djelu(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "delu" : "djelu") + (aDvotacka ? ":" : "");
    } 
    /**
     * DJ returns only the two-letter fragment "DE" or "DJ". With true it becomes "DE:" or "DJ:".
     */
    public static String DJ(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "DE" : "DJ") + (aDvotacka ? ":" : "");
    } 
    public static String DJELATNOST(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "DELATNOST" : "DJELATNOST") + (aDvotacka ? ":" : "");
    } 
    public static String Djelimično(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Delimično" : "Djelimično") + (aDvotacka ? ":" : "");
    } 
    public static String djece(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "dece" : "djece") + (aDvotacka ? ":" : "");
    } 
     public static String djeteta(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "deteta" : "djeteta") + (aDvotacka ? ":" : "");
    } 
    public static String dospjelih(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "dospelih" : "dospjelih") + (aDvotacka ? ":" : "");
    } 
     /**
      * Dospjelo, Dospijeva, Dospijeće and dospjelo each hold their own pair. Dospijeće's literals
      * end in ć, so display and storage have to keep that character.
      */
     public static String Dospjelo(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Dospelo" : "Dospjelo") + (aDvotacka ? ":" : "");
    } 
       public static String Dospijeva(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Dospeva" : "Dospijeva") + (aDvotacka ? ":" : "");
    } 
    public static String Dospijeće(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Dospeće" : "Dospijeće") + (aDvotacka ? ":" : "");
    } 
    public static String dospjelo(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "dospelo" : "dospjelo") + (aDvotacka ? ":" : "");
    } 
    /**
     * Dolje returns "Dole" for "S". The two branches differ in length, four and five characters,
     * so code that pads or measures these labels cannot assume one length.
     */
    public static String Dolje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Dole" : "Dolje") + (aDvotacka ? ":" : "");
    } 
      public static String izbjegli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izbegli" : "izbjegli") + (aDvotacka ? ":" : "");
    } 
      /**
       * Izmjena and the izmjen* and izmjer* forms below follow one pattern, but each pair is typed
       * out by hand, so a spelling change has to be made in every method it affects.
       */
      public static String Izmjena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Izmena" : "Izmjena") + (aDvotacka ? ":" : "");
    } 
    public static String Izmjenjeni(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Izmenjeni" : "Izmjenjeni") + (aDvotacka ? ":" : "");
    } 
    public static String izmjene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izmene" : "izmjene") + (aDvotacka ? ":" : "");
    } 
     public static String Izmjenjeno(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Izmenjeno" : "Izmjenjeno") + (aDvotacka ? ":" : "");
    } 
    public static String izmjena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izmena" : "izmjena") + (aDvotacka ? ":" : "");
    } 
     public static String izvještaje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izveštaje" : "izvještaje") + (aDvotacka ? ":" : "");
    } 
    public static String izmjenu(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izmenu" : "izmjenu") + (aDvotacka ? ":" : "");
    } 
    public static String izmjenjene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izmenjene" : "izmjenjene") + (aDvotacka ? ":" : "");
    } 
    /**
     * The measuring forms come in three casings: IZMJERENA, Izmjerena, izmjerena and the matching
     * IZMJERIO group. Example: Izmjerio(true) gives "Izmerio:" or "Izmjerio:".
     */
    public static String IZMJERENA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "IZMERENA" : "IZMJERENA") + (aDvotacka ? ":" : "");
    } 
     public static String Izmjerena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Izmerena" : "Izmjerena") + (aDvotacka ? ":" : "");
    } 
    public static String izmjerena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izmerena" : "izmjerena") + (aDvotacka ? ":" : "");
    } 
    public static String IZMJERIO(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "IZMERIO" : "IZMJERIO") + (aDvotacka ? ":" : "");
    } 
     public static String Izmjerio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Izmerio" : "Izmjerio") + (aDvotacka ? ":" : "");
    } 
    public static String izmjerio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izmerio" : "izmjerio") + (aDvotacka ? ":" : "");
    } 

    /**
     * JIB switches between two different abbreviations, "PIB" and "JIB", rather than two spellings
     * of one word. The colon rule is the same.
     */
    public static String JIB(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PIB" : "JIB") + (aDvotacka ? ":" : "");
    } 
     /**
      * Both literals already end in a period, so the colon comes after it. KM(true) gives "DIN.:"
      * for "S" and "KM.:" otherwise. Pass false where the abbreviation stands alone.
      */
     public static String KM(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "DIN." : "KM.") + (aDvotacka ? ":" : "");
    } 
   public static String lijevom(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "levom" : "lijevom") + (aDvotacka ? ":" : "");
    } 
    /**
     * mj also ends in a period: mj(false) is "me." or "mj.", and mj(true) is "me.:" or "mj.:".
     */
    public static String mj(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "me." : "mj.") + (aDvotacka ? ":" : "");
    } 
      public static String mijenjati(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "menjati" : "mijenjati") + (aDvotacka ? ":" : "");
    } 
       /**
        * The name mjesecnom has no č, but both returned literals ("mesečnom", "mjesečnom") contain
        * it. The same holds for mjesecna and mjesecnog further down, so an unaccented method name
        * still produces accented text.
        */
       public static String mjesecnom(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesečnom" : "mjesečnom") + (aDvotacka ? ":" : "");
    } 
     /**
      * izvještaji sits among the month forms but is separate from izvještaje above. The two differ
      * only in their final letter.
      */
     public static String izvještaji(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "izveštaji" : "izvještaji") + (aDvotacka ? ":" : "");
    } 
     /**
      * The month group covers three casings and several cases: Mjesec, MJESEC, mjesec, mjesecima,
      * MJESECIMA, mjeseca, mjesecu, Mjeseci, mjeseci and mjesece. None is derived from another.
      */
     public static String Mjesec(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Mesec" : "Mjesec") + (aDvotacka ? ":" : "");
    } 
         public static String MJESEC(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "MESEC" : "MJESEC") + (aDvotacka ? ":" : "");
    } 
        public static String mjesec(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesec" : "mjesec") + (aDvotacka ? ":" : "");
    } 
        public static String mjesecima(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesecima" : "mjesecima") + (aDvotacka ? ":" : "");
    } 
        public static String MJESECIMA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "MESECIMA" : "MJESECIMA") + (aDvotacka ? ":" : "");
    } 
       public static String mjeseca(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "meseca" : "mjeseca") + (aDvotacka ? ":" : "");
    } 
       public static String mjesecu(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesecu" : "mjesecu") + (aDvotacka ? ":" : "");
    } 
       public static String Mjeseci(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Meseci" : "Mjeseci") + (aDvotacka ? ":" : "");
    } 
          public static String mjeseci(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "meseci" : "mjeseci") + (aDvotacka ? ":" : "");
    } 
          public static String mjesece(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesece" : "mjesece") + (aDvotacka ? ":" : "");
    } 
       public static String Mjesečni(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Mesečni" : "Mjesečni") + (aDvotacka ? ":" : "");
    } 
         /**
          * Mjes returns only a stem, "Mes" or "Mjes", not a full word. With true the colon follows
          * the stem directly, giving "Mjes:".
          */
         public static String Mjes(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Mes" : "Mjes") + (aDvotacka ? ":" : "");
    } 
        /**
         * The place group (Mjesto, mjesto, mjestu, Mjesta, mjesta, mjestima, MJESTU and MJESTA
         * below) uses "e" for "S" and "je" otherwise. Example: mjestima(true) is "mestima:".
         */
        public static String Mjesto(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Mesto" : "Mjesto") + (aDvotacka ? ":" : "");
    } 
        public static String mjesto(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesto" : "mjesto") + (aDvotacka ? ":" : "");
    } 
       public static String mjestu(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mestu" : "mjestu") + (aDvotacka ? ":" : "");
    } 
       public static String Mjesta(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Mesta" : "Mjesta") + (aDvotacka ? ":" : "");
    } 
       public static String mjesta(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesta" : "mjesta") + (aDvotacka ? ":" : "");
    } 
       public static String mjestima(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mestima" : "mjestima") + (aDvotacka ? ":" : "");
    } 
      public static String MJESTU(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "MESTU" : "MJESTU") + (aDvotacka ? ":" : "");
    } 
      public static String mjere(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mere" : "mjere") + (aDvotacka ? ":" : "");
    } 
      public static String MJERE(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "MERE" : "MJERE") + (aDvotacka ? ":" : "");
    } 
      public static String mjesecna(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesečna" : "mjesečna") + (aDvotacka ? ":" : "");
    } 
        public static String mjesecnog(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "mesečnog" : "mjesečnog") + (aDvotacka ? ":" : "");
    } 
          public static String MJESTA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "MESTA" : "MJESTA") + (aDvotacka ? ":" : "");
    } 
       /**
        * Nedospjelo and nedospjelo differ only in their first letter's case. Each returns its
        * literal in that casing.
        */
       public static String Nedospjelo(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Nedospelo" : "Nedospjelo") + (aDvotacka ? ":" : "");
    } 
        public static String nedospjelo(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "nedospelo" : "nedospjelo") + (aDvotacka ? ":" : "");
    } 
         public static String naprijed(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "napred" : "naprijed") + (aDvotacka ? ":" : "");
    } 
        public static String PRIJEDLOG(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PREDLOG" : "PRIJEDLOG") + (aDvotacka ? ":" : "");
    } 
        public static String prijedloga(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "predloga" : "prijedloga") + (aDvotacka ? ":" : "");
    } 
          public static String primjerka(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "primerka" : "primjerka") + (aDvotacka ? ":" : "");
    } 
        /**
         * prije gives "pre" for "S" and "prije" otherwise, three and five characters, the widest
         * relative gap in this class. PRIJE and Prije give the same word in other casings.
         */
        public static String prije(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "pre" : "prije") + (aDvotacka ? ":" : "");
    } 
         /**
          * Unlike most pairs, the "S" branch here carries the accented letter: "Poređano" has đ,
          * while the other branch returns the plain "Poredano".
          */
         public static String Poredano(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Poređano" : "Poredano") + (aDvotacka ? ":" : "");
    } 
        /**
         * PORIJEKLO, Porijeklo and porijekla further down drop "ij" for "S", as in "POREKLO".
         */
        public static String PORIJEKLO(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "POREKLO" : "PORIJEKLO") + (aDvotacka ? ":" : "");
    } 
         public static String Porijeklo(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Poreklo" : "Porijeklo") + (aDvotacka ? ":" : "");
    } 
         public static String Pomjeranje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Pomeranje" : "Pomjeranje") + (aDvotacka ? ":" : "");
    } 
        /**
         * posjetite returns "posetite" or "posjetite". It has no link to the Posjeta group above.
         */
        public static String posjetite(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "posetite" : "posjetite") + (aDvotacka ? ":" : "");
    } 
        /**
         * promjene, promjena, promjenama, PROMJENE and promjenu are independent pairs that all
         * remove the same "j" for "S".
         */
        public static String promjene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "promene" : "promjene") + (aDvotacka ? ":" : "");
    } 
        public static String promjena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "promena" : "promjena") + (aDvotacka ? ":" : "");
    } 
        public static String promjenama(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "promenama" : "promjenama") + (aDvotacka ? ":" : "");
    } 
        public static String PRIJE(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PRE" : "PRIJE") + (aDvotacka ? ":" : "");
    } 
        /**
         * premještanje and Premještanje differ only in the case of their first letter. Both
         * literals in each contain š.
         */
        public static String premještanje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "premeštanje" : "premještanje") + (aDvotacka ? ":" : "");
    } 
         public static String Premještanje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Premeštanje" : "Premještanje") + (aDvotacka ? ":" : "");
    } 
         public static String Premjesti(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Premesti" : "Premjesti") + (aDvotacka ? ":" : "");
    } 
        public static String PROMJENE(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PROMENE" : "PROMJENE") + (aDvotacka ? ":" : "");
    } 
         public static String promjenu(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "promenu" : "promjenu") + (aDvotacka ? ":" : "");
    } 
         /**
          * The checking group (PROVJERIO, Provjerio, Provjera, Provjerite, provjerio) uses
          * "prover"/"provjer". Example: Provjerite(true) gives "Proverite:" when verzija is "S".
          */
         public static String PROVJERIO(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PROVERIO" : "PROVJERIO") + (aDvotacka ? ":" : "");
    } 
        public static String Provjerio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Proverio" : "Provjerio") + (aDvotacka ? ":" : "");
    } 
        public static String Provjera(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Provera" : "Provjera") + (aDvotacka ? ":" : "");
    } 
        public static String Provjerite(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Proverite" : "Provjerite") + (aDvotacka ? ":" : "");
    } 
        public static String provjerio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "proverio" : "provjerio") + (aDvotacka ? ":" : "");
    } 
      /**
       * Prosjeci and PROSJEK, together with Prosjek, prosjeka and prosječnih further down, drop
       * the "j". The prosječnih literals also contain č.
       */
      public static String Prosjeci(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Proseci" : "Prosjeci") + (aDvotacka ? ":" : "");
    } 
      public static String PROSJEK(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PROSEK" : "PROSJEK") + (aDvotacka ? ":" : "");
    } 
      /**
       * SJEDIŠTE returns upper-case text containing Š, so any case conversion by a caller has to
       * handle that letter.
       */
      public static String SJEDIŠTE(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "SEDIŠTE" : "SJEDIŠTE") + (aDvotacka ? ":" : "");
    } 
      /**
       * SLJEDEĆU and SLJEDECU below return identical text. The ASCII-named SLJEDECU still returns
       * Ć in both branches.
       */
      public static String SLJEDEĆU(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "SLEDEĆU" : "SLJEDEĆU") + (aDvotacka ? ":" : "");
    } 
     /**
      * slijedeće and slijedeći use "slije" in the non-"S" branch, while Sljedeću and sljedeću use
      * "slje". Each spelling is a separate literal, so one can be changed without the other.
      */
     public static String slijedeće(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "sledeće" : "slijedeće") + (aDvotacka ? ":" : "");
    } 
      public static String SLJEDECU(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "SLEDEĆU" : "SLJEDEĆU") + (aDvotacka ? ":" : "");
    } 
        public static String Sljedeću(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Sledeću" : "Sljedeću") + (aDvotacka ? ":" : "");
    } 
       public static String sljedeću(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "sledeću" : "sljedeću") + (aDvotacka ? ":" : "");
    } 
       public static String slijedeći(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "sledeći" : "slijedeći") + (aDvotacka ? ":" : "");
    } 
        /**
         * The shift group (Smjena, SMJENA, smjena, smjene, smjenama) removes one "j" for "S".
         * Example: smjenama(false) is "smenama" or "smjenama".
         */
        public static String Smjena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Smena" : "Smjena") + (aDvotacka ? ":" : "");
    } 
        public static String SMJENA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "SMENA" : "SMJENA") + (aDvotacka ? ":" : "");
    } 
         public static String smjena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "smena" : "smjena") + (aDvotacka ? ":" : "");
    } 
         public static String smjene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "smene" : "smjene") + (aDvotacka ? ":" : "");
    } 
         public static String smjenama(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "smenama" : "smjenama") + (aDvotacka ? ":" : "");
    } 
       /**
        * The entry group (unijeti, unijeli, Unijeli, unijete, unijet) drops "ij" for "S", giving
        * "uneti", "uneli", "unete" and "unet".
        */
       public static String unijeti(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "uneti" : "unijeti") + (aDvotacka ? ":" : "");
    } 
        /**
         * The success group (uspjeha, uspjela, USPJELO, uspješno) drops the "j". uspješno's
         * literals also contain š.
         */
        public static String uspjeha(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "uspeha" : "uspjeha") + (aDvotacka ? ":" : "");
    } 
       public static String uspjela(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "uspela" : "uspjela") + (aDvotacka ? ":" : "");
    } 
       public static String USPJELO(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "USPELO" : "USPJELO") + (aDvotacka ? ":" : "");
    } 
       public static String uspješno(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "uspešno" : "uspješno") + (aDvotacka ? ":" : "");
    } 
       public static String unijeli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "uneli" : "unijeli") + (aDvotacka ? ":" : "");
    } 
       public static String Unijeli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Uneli" : "Unijeli") + (aDvotacka ? ":" : "");
    } 
       public static String unijete(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "unete" : "unijete") + (aDvotacka ? ":" : "");
    } 
       /**
        * Unio returns "Uneo" or "Unio". The two are the same length but differ in two letters, not
        * one.
        */
       public static String Unio(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Uneo" : "Unio") + (aDvotacka ? ":" : "");
    } 
      public static String unijet(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "unet" : "unijet") + (aDvotacka ? ":" : "");
    } 
              /**
               * Vrijed, vrijed and VRIJED return only stems ("Vred", "vred", "VRED" for "S"). With
               * true the colon is attached straight to the stem.
               */
              public static String Vrijed(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Vred" : "Vrijed") + (aDvotacka ? ":" : "");
    } 
        public static String vrijed(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "vred" : "vrijed") + (aDvotacka ? ":" : "");
    } 
        public static String VRIJED(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "VRED" : "VRIJED") + (aDvotacka ? ":" : "");
    } 
        public static String Vrijednost(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Vrednost" : "Vrijednost") + (aDvotacka ? ":" : "");
    } 
         /**
          * VrijednostA accepts aDvotacka but never uses it. The result is "Vrednost" or
          * "Vrijednost" whatever is passed, so use Vrijednost(true) where a colon is wanted.
          */
         public static String VrijednostA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Vrednost" : "Vrijednost");
    } 
        public static String VRIJEDNOST(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "VREDNOST" : "VRIJEDNOST") + (aDvotacka ? ":" : "");
    } 
          public static String vrijeme(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "vreme" : "vrijeme") + (aDvotacka ? ":" : "");
    } 
          /**
           * vrijemeS ignores aDvotacka in the same way. vrijemeS(true) still returns "vreme" or
           * "vrijeme" with no colon, unlike vrijeme(true) just above.
           */
          public static String vrijemeS(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "vreme" : "vrijeme");
    } 
        public static String Vrijeme(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Vreme" : "Vrijeme") + (aDvotacka ? ":" : "");
    } 
        public static String VRIJEME(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "VREME" : "VRIJEME") + (aDvotacka ? ":" : "");
    } 
       /**
        * The century group (Vijek, vijek, Vijeku, vijeku, VIJEK) drops "ij". Example: VIJEK(true)
        * gives "VEK:" when verzija is "S".
        */
       public static String Vijek(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Vek" : "Vijek") + (aDvotacka ? ":" : "");
    } 
       public static String vijek(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "vek" : "vijek") + (aDvotacka ? ":" : "");
    } 
        public static String Vijeku(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Veku" : "Vijeku") + (aDvotacka ? ":" : "");
    } 
        public static String vijeku(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "veku" : "vijeku") + (aDvotacka ? ":" : "");
    } 
        public static String VIJEK(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "VEK" : "VIJEK") + (aDvotacka ? ":" : "");
    } 
       /**
        * Procijenjena keeps "ije" in the non-"S" branch, while procjenjene further down uses "je".
        * Both give "procen..." for "S".
        */
       public static String Procijenjena(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Procenjena" : "Procijenjena") + (aDvotacka ? ":" : "");
    } 
         public static String vrijednosti(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "vrednosti" : "vrijednosti") + (aDvotacka ? ":" : "");
    } 
        /**
         * Djel returns the stem "Del" or "Djel" for a caller to complete. It is separate from
         * Djelatnost and the other full words.
         */
        public static String Djel(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Del" : "Djel") + (aDvotacka ? ":" : "");
    } 
        /**
         * PRIMJEDBA returns upper-case "PRIMEDBA" or "PRIMJEDBA". There is no lower- or mixed-case
         * method for this word.
         */
        public static String PRIMJEDBA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "PRIMEDBA" : "PRIMJEDBA") + (aDvotacka ? ":" : "");
    } 
        public static String Prije(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Pre" : "Prije") + (aDvotacka ? ":" : "");
    } 
        public static String procjenjene(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "procenjene" : "procjenjene") + (aDvotacka ? ":" : "");
    } 
        public static String porijekla(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "porekla" : "porijekla") + (aDvotacka ? ":" : "");
    } 
        public static String prosječnih(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "prosečnih" : "prosječnih") + (aDvotacka ? ":" : "");
    } 
        public static String Prosjek(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Prosek" : "Prosjek") + (aDvotacka ? ":" : "");
    } 
          public static String prosjeka(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "proseka" : "prosjeka") + (aDvotacka ? ":" : "");
    }
        /**
         * The department group (odjeljenje, odjeljenja, Odjeljenje, ODJELJENJE, Odjeljenja,
         * odjeljenjima) uses "odelj" for "S" and "odjelj" otherwise.
         */
        public static String odjeljenje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "odeljenje" : "odjeljenje") + (aDvotacka ? ":" : "");
    } 
        public static String odjeljenja(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "odeljenja" : "odjeljenja") + (aDvotacka ? ":" : "");
    } 
        public static String Odjeljenje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Odeljenje" : "Odjeljenje") + (aDvotacka ? ":" : "");
    } 
        public static String ODJELJENJE(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "ODELJENJE" : "ODJELJENJE") + (aDvotacka ? ":" : "");
    } 
        public static String Odjeljenja(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Odeljenja" : "Odjeljenja") + (aDvotacka ? ":" : "");
    } 
        public static String odjeljenjima(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "odeljenjima" : "odjeljenjima") + (aDvotacka ? ":" : "");
    } 
                /**
                 * odjelj returns a stem: "odel" (four characters) for "S" and "odjelj" (six)
                 * otherwise. With true they become "odel:" and "odjelj:".
                 */
                public static String odjelj(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "odel" : "odjelj") + (aDvotacka ? ":" : "");
    } 
                /**
                 * Osvježi's literals end in ž, as "Osveži" and "Osvježi", so the text is not plain
                 * ASCII in either branch.
                 */
                public static String Osvježi(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Osveži" : "Osvježi") + (aDvotacka ? ":" : "");
    } 
                /**
                 * Both literals end in a space, so the colon does not touch the word.
                 * Zahtjev(true) gives "Zahtev :" or "Zahtjev :", and Zahtjev(false) still keeps
                 * the trailing space. zahtjeva below has no such space.
                 */
                public static String Zahtjev(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Zahtev " : "Zahtjev ") + (aDvotacka ? ":" : "");
    } 
                public static String zahtjeva(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "zahteva" : "zahtjeva") + (aDvotacka ? ":" : "");
    } 
                public static String Podjeli(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Podeli" : "Podjeli") + (aDvotacka ? ":" : "");
    } 
                /**
                 * The Sunday group (Nedjelja, NEDJELJA, nedjelja, nedjelje, nedjelju) uses "nedel"
                 * for "S". Example: nedjelju(true) is "nedelju:".
                 */
                public static String Nedjelja(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Nedelja" : "Nedjelja") + (aDvotacka ? ":" : "");
    } 
                public static String NEDJELJA(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "NEDELJA" : "NEDJELJA") + (aDvotacka ? ":" : "");
    } 
                public static String nedjelja(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "nedelja" : "nedjelja") + (aDvotacka ? ":" : "");
    }
                public static String nedjelje(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "nedelje" : "nedjelje") + (aDvotacka ? ":" : "");
    }
                public static String nedjelju(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "nedelju" : "nedjelju") + (aDvotacka ? ":" : "");
    }
                 /**
                  * Redoslijed gives "Redosled" for "S" and "Redoslijed" otherwise. Nothing in the
                  * class derives one spelling from the other, so each new word needs both literals
                  * written by hand in this same form.
                  */
                 public static String Redoslijed(boolean aDvotacka) {
        return (Opcije.verzija.equalsIgnoreCase("S") ? "Redosled" : "Redoslijed") + (aDvotacka ? ":" : "");
    } 
}
