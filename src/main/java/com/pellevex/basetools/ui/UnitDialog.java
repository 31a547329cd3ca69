/*
 * Checks a serial number against a company name, a tax number and a year, returning false at the
 * first mismatch and true otherwise. The application name and an option flag can bypass the
 * comparison entirely. No state is kept between calls, and everything is recomputed from the
 * arguments and the current date.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;

public class UnitDialog  {

   
public static boolean UnitDial(String aNaziv,String pdvInput,int brojGodine,String snInput) {
    
    
    
   // Returns true without comparing anything when the application is ZAVOD. It also does so when
   // the year-check option is on and the month is January or December: getMonth() is zero-based,
   // so +1 gives 1 to 12.
   if(Opcije.aplikacija.equalsIgnoreCase("ZAVOD") ) {
        
        
    }
   else if(Opcija.ukljuceno(Opcija.PROVJERA_GODINE_PREDUZECA) && 
           (new java.util.Date().getMonth()+1==1 ||
            new java.util.Date().getMonth()+1==12)) {
        
        
   }
   else {
       
         // normalize the name before comparing it with the serial number
         String naziv=aNaziv.toUpperCase();
         naziv=naziv.replace( 'Y', 'U'); 
         naziv=naziv.replace( 'Z', 'S'); 
         naziv=naziv.replace( 'Ž', 'S'); 
         naziv=naziv.replace( 'Š', 'S'); 
         naziv=naziv.replace( 'Ć', 'C'); 
         naziv=naziv.replace( 'Č', 'C'); 
         naziv=naziv.replace( 'Đ', 'D'); 
         naziv=naziv.replace('.','T');
         naziv=naziv.replace(',','O');
         naziv=naziv.replace(':','D');
         naziv=naziv.replace('&','F');
         naziv=naziv.replace('+','P');
         naziv=naziv.replace('-','M');
         naziv=naziv.replace('*','P');
         naziv=naziv.replace('/','K');
         naziv=naziv.replace('!','U');
         naziv=naziv.replace('#','T');
         naziv=naziv.replace('$','L');
         naziv=naziv.replace('(','J');
         naziv=naziv.replace(')','J');
         naziv=naziv.replace('{','H');
         naziv=naziv.replace('}','H');
         naziv=naziv.replace('[','G');
         naziv=naziv.replace(']','G');
         naziv=naziv.replace('<','B');
         naziv=naziv.replace('>','B');
         naziv=naziv.replace("'","A");
         naziv=naziv.replace(' ','R');
         naziv=naziv.replace('"','N');
         naziv=naziv.replace('_','K');
         naziv=naziv.replace('%','L');
         naziv=naziv.replace('?','U');
         naziv=naziv.replace('\\','Q');
         
        // A name shorter than three characters gets AAA appended, so indexes 0 to 2 and length()-3
        // exist; an empty name becomes AAA.
        if(naziv.length()<3) 
        naziv=naziv+"AAA";
        
        
        String pdv = pdvInput.toUpperCase();
        String sn =  snInput.toUpperCase();
        
        if(pdv.length()<10) 
        pdv=pdv+"55555555555555555";
        // rbr is the year modulo 9, e.g. 2024 gives 8, and it shifts the serial-to-tax-number
        // comparison below.
        int rbr=brojGodine % 9;

        if(sn.length()<10) 
        sn=sn+"55555555555555555";
        
        // broj joins three decimal code points as text. For name ABC and a tax number whose
        // seventh character is 1 it is 66, 65 and 49, giving "666549", and its digits 2-3 ("65")
        // are compared with the serial.
        String broj=naziv.codePointAt(1)+""+ naziv.codePointAt(naziv.length()-3) + pdv.codePointAt(6);
        String prefiks="E_FISKAL";
        String licenca="LICENCE";
        String aplikacijaNaziv=Opcije.aplikacija;
         if(aplikacijaNaziv.startsWith(prefiks) || aplikacijaNaziv.equals(licenca)) {
         
        } else {
            
            if(sn.codePointAt(1)-3 != naziv.codePointAt(0))
            return false;
            // Serial characters 2 and 6 form a two-digit number that must equal the name's second
            // code point; non-digits there throw NumberFormatException.
            if(new Integer(sn.substring(2,3)+ sn.substring(6,7)).intValue() != naziv.codePointAt(1))
            return false;
            if(sn.codePointAt(3)-20-rbr != pdv.codePointAt(2))
            return false;
            int godinaSn=new Integer(sn.substring(7,9));
            int godinaBroj=new Integer(broj.substring(2,4));
            // When the serial gives 82 and Procedure.godina_preduzeca is 2008, broj's value
            // replaces it, so the next comparison always passes.
            if(godinaSn==82 & Procedure.godina_preduzeca==2008)
                godinaSn=godinaBroj;
            if(godinaSn != godinaBroj)
            return false;
            if(naziv.codePointAt(2)+1 != sn.codePointAt(12))
            return false;

        }
   }
   return true; 
}

}
