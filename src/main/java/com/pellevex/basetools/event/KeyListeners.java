/*
 * Builds lookup listeners and dialogs bound to a code text field. Each one pairs a table, a key
 * column, display columns and SQL fragments (joins, WHERE, UNION, HAVING) built from shared static
 * settings in Opcije and Procedure. browseKomt and browseKomtKontaktEmail choose a variant from
 * the Opcije.aplikacija string and delegate to it. When Opcije.komtpred is set, rows are limited
 * to the current company code, Procedure.sifra_preduzeca. These settings are read on every call,
 * so they must be loaded before any method here runs.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Nazivi;

import javax.swing.JTextField;

public class KeyListeners {

	
	public static BrowseListener browseKomt(JTextField aTxtSifraBrowse,Application aApp){
		// "VODA" is matched ignoring case but "KOMUNAL" must match exactly; any other value gets
		// the default komt lookup.
		if(Opcije.aplikacija.equalsIgnoreCase("VODA")){
			return browseKomtVoda(aTxtSifraBrowse,aApp,new Potvrda(),Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
		}else if(Opcije.aplikacija.equals("KOMUNAL")){
			return browseKorisnici(aTxtSifraBrowse,aApp);
		}else{
			// Only the komtpred branch adds a WHERE; for authority level 7 it also keeps only rows
			// whose K.PUTNIK equals Procedure.kor_javna, otherwise a single space is appended.
			return new BrowseListener(aTxtSifraBrowse,"komt AS K","K.SIFRA",new String[]{"K.NAZIV","M.NAZIV "+Nazivi.MJESTO(false),"K.ADRESA","K.TEL","K.ZIRORAC","K.EMAIL"},
					(Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP="+Procedure.sifra_preduzeca+(Procedure.kor_ovl_apl==7?" AND K.PUTNIK="+Procedure.kor_javna:" ")}
					:new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "})
					,aApp,"registar.komitenti",Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3));
		}
	}
	
	
	public static BrowseListener browseKomtKontaktEmail(JTextField aTxtSifraBrowse,Application aApp){
		
		
		// Logs the application name on every call, which helps trace which branch was taken.
		SystemOut.println("Opcije.aplikacija-----"+Opcije.aplikacija);
		if(Opcije.aplikacija.equals("KOMUNAL")){
			return browseKomtKorisniciEmail(aTxtSifraBrowse,aApp);
		}else if(Opcije.aplikacija.equals("LD") || Opcije.aplikacija.equals("KADROVI")){
			return browseKontaktRadniciEmail(aTxtSifraBrowse,aApp);
		}else{
			// The key column here is EMAIL, not a code. The fragments append a second SELECT over
			// kontakt_osobe joined to komt, listing the display columns in the same order and
			// ending with EMAIL, so adding or moving a display column needs the same change in
			// that SELECT. HAVING EMAIL LIKE '%@%' keeps only values containing an @.
			return new BrowseListener(aTxtSifraBrowse,"komt AS K","EMAIL",
					new String[]{"K.NAZIV","' ' AS KONTAKT","M.NAZIV "+Nazivi.MJESTO(false),"K.ADRESA","K.TEL","K.ZIRORAC"},
					(Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA"," WHERE SIFRAP=",Procedure.sifra_preduzeca," HAVING EMAIL LIKE '%@%' " 
					, " UNION "," SELECT " ,"K.NAZIV,","CONCAT(KO.KO_IME,' ',KO.KO_PREZIME) AS KONTAKT,","M.NAZIV "+Nazivi.MJESTO(false)+","
					,"K.ADRESA,","KO.KO_TELEFON AS TEL,","K.ZIRORAC,","KO.KO_EMAIL AS EMAIL"," FROM komt AS K"
					," LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ","INNER JOIN kontakt_osobe AS KO ON K.ID = KO.KOMTID "," WHERE SIFRAP="+Procedure.sifra_preduzeca+(Procedure.kor_ovl_apl==7?" AND K.PUTNIK="+Procedure.kor_javna:" ")," HAVING EMAIL LIKE '%@%' "}
					:new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "," UNION "," SELECT " ,"K.NAZIV,","CONCAT(KO.KO_IME,' ',KO.KO_PREZIME) AS KONTAKT,","M.NAZIV "+Nazivi.MJESTO(false)+","
					,"K.ADRESA,","KO.KO_TELEFON AS TEL,","K.ZIRORAC,","KO.KO_EMAIL AS EMAIL"," FROM komt AS K"
					," LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA ","INNER JOIN kontakt_osobe AS KO ON K.ID = KO.KOMTID "," HAVING EMAIL LIKE '%@%' "}),
					aApp,"registar.komitenti",Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3),true);		
		}
	}	
	
	public static BrowseListener browseKomtKorisniciEmail(JTextField aTxtSifraBrowse,Application aApp){
			// Same email lookup over korisnici without the contact-person UNION; the company
			// filter again depends on komtpred.
			return new BrowseListener(aTxtSifraBrowse,"korisnici AS K","EMAIL",
					new String[]{"K.NAZIV AS KONTAKT","M.NAZIV "+Nazivi.MJESTO(false),"K.ADRESA","K.TEL","K.ZIRORAC"},
					(Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA"," WHERE SIFRAP=",Procedure.sifra_preduzeca," HAVING EMAIL LIKE '%@%' "}
					:new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "," HAVING EMAIL LIKE '%@%' "})
					,aApp,"registar.komitenti",Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3),true);
	}
	
	public static BrowseListener browseKontaktRadniciEmail(JTextField aTxtSifraBrowse,Application aApp){
		// The first half reads K.MJESTO directly with no mesto join, while the UNION half over
		// radnici joins mesto for the place name. Both halves always filter on the company code,
		// whatever komtpred is.
		return new BrowseListener(aTxtSifraBrowse,"komt AS K","EMAIL",new String[]{"K.NAZIV AS KONTAKT","K.MJESTO "+Nazivi.MJESTO(false),"K.ADRESA"},
				new Object[]{  " WHERE SIFRAP=",Procedure.sifra_preduzeca,(Procedure.kor_ovl_apl==7?" AND K.PUTNIK="+Procedure.kor_javna:" ")," HAVING EMAIL LIKE '%@%' "
				, " UNION "," SELECT " ,"CONCAT(KO.IME,' ',KO.PREZIME) AS KONTAKT,","M.NAZIV "+Nazivi.MJESTO(false)+","
				,"KO.ADRESA,","KO.EMAIL"," FROM radnici AS KO"
				," LEFT OUTER JOIN mesto AS M ON KO.MESTO = M.SIFRA "," WHERE SIFRAP="+Procedure.sifra_preduzeca+" "," HAVING EMAIL LIKE '%@%' "}
				,aApp,"registar.komitenti",Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3),true);
}
	
	public static BrowseListener browsePred(JTextField aTxtSifraBrowse,Application aApp){
		// In demo mode null is passed instead of the registry name.
		return new BrowseListener(aTxtSifraBrowse,"PRED","SIFRA","NAZIV",aApp,Opcije.demo?null:"registar.preduze\u0107a");
	}
	
	public static BrowseListener browseKomtVoda(JTextField aTxtSifraBrowse,Application aApp,Potvrda aPotvrda,boolean aIdeRegistar){
		// Sorting by 0+K.KUCNIBR compares house numbers numerically, so 2 comes before 10. The
		// plain K.KUCNIBR key then breaks ties such as 2A and 2B, which both convert to 2. When
		// komtpred is set, the company code follows WHERE SIFRAP= as an Integer element.
		return new BrowseListener(aTxtSifraBrowse,"KOMT AS K","K.SIFRA",new String[]{"concat_ws(' - ',K.NAZIV,K.BROJILO) AS KOMITENT","K.INDIKATOR AS OZN","M.NAZIV "+Nazivi.MJESTO(false),"U.NAZIV AS ULICA","K.KUCNIBR","K.TEL"},
				(Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID WHERE SIFRAP="
				,new Integer(Procedure.sifra_preduzeca)}:new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN ulica AS U ON K.ULICAID = U.ID "})
				,aApp,"registar.komitenti",aPotvrda," order by K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA");
	}
	
	public static BrowseListener browseKorisnici(JTextField aTxtSifraBrowse,Application aApp){
		return new BrowseListener(aTxtSifraBrowse,"korisnici AS K","K.SIFRA",new String[]{"K.NAZIV","M.NAZIV "+Nazivi.MJESTO(false),"K.ADRESA","K.TEL","K.ZIRORAC","K.EMAIL"},
				(Opcije.komtpred?new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP="+Procedure.sifra_preduzeca}
				:new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "})
				,aApp,"registar.komitenti");
	}
	
	public static BrowseDialog poveziBrowseSablon(JTextField aTxtSifraBrowse,Application aApp,String aForm){
		// Detaches any listener already on the field before the dialog is attached, so only one
		// lookup responds to it.
		BrowseListener.razvezi(aTxtSifraBrowse);
		// Lists the templates for the current company and form aForm, either owned by the current
		// user or shared (SIFKOR = 0); GROUP BY RBR keeps one row per template number.
		return new BrowseDialog(aTxtSifraBrowse,"sablon AS S","S.RBR",new String[]{"S.NAZIV"},
				new Object[]{" WHERE "," SIFRAP = "+Procedure.sifra_preduzeca+" AND "," ( SIFKOR = ",Procedure.sifra_korisnika," or  SIFKOR = 0) AND FORM ='",aForm,"' GROUP BY RBR "},
				null,
				null,
				aApp,
				null,"",false,false
				);
	}
	
	

	
}
