package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import java.util.ArrayList;

/**
 * Payroll calculation. The fields are per-worker totals and bases filled by obracunSati and read
 * after it.
 */
public class ObracunPlate extends IzvjestajMrezaFrame {

	private int mesecid = 0;
	private double mesec_sati = 0;
	
	CursorTableModel c_radnisati;
	double satnicaw = 0;
	double satnica_korigovanaw = 0;
	double radnici_ukiznos = 0;
	int prevozid = 0;
	int dani = 0;
	double prevoz = 0;
	double ukupan_iznossatiw = 0;
	double ukupan_brojSatiRedw = 0;
	double ukupan_iznossatiDodw = 0;
	double ukupan_iznossatiDodw_bezDoprinosa = 0;
	double ukupan_brojsatiw = 0;
	double brsatibolw = 0;
	double netobolw = 0;
	double dodbolw = 0;
	double brsatiw = 0;
	double iznossatiw = 0;
	double VarOsnovZaStim = 0;
	double VarOsnovZaOdbitak = 0;
	double VarOsnovZaTopli = 0;
	double VarOsnovZaMinRad = 0;
	double varOsnovZaPorez = 0;
	double VarOsnovZaSindikat = 0;
	double varOsnovZaBeneficije = 0;
	double ben_iznos = 0;

	
	
	/**
	 * obracun dodatnih primanja
	 */
	void obracunDodatnihPrimanja(int aRadnikid) {
		//izracunaj poreze na dodatna primanja
		ArrayList<Object> params_dodprim_porez = new ArrayList<Object>();
		params_dodprim_porez.add(mesecid);
		params_dodprim_porez.add(aRadnikid);
		String sql_dodprim_porez = "SELECT sum(D.IZNOSSATI) IZNOS FROM dodprim AS D"
				+ " LEFT OUTER JOIN vrstasati AS V ON V.SIFRA = D.VRSTASATI "
				+ " WHERE D.MESECID = ? "
				+ " AND D.RADNIKID = ? "
				+ " AND V.POREZ = 'D' "
				+ " GROUP BY D.RADNIKID";
		CursorTableModel c_dodprim_porez = DataCollector.vratiKursorZa(sql_dodprim_porez, params_dodprim_porez );

		// Only taxable (POREZ = 'D') additional earnings of this worker and month are summed. No
		// rows or a zero sum writes no tax.
		Double dodprim_iznos = !c_dodprim_porez.isEmpty() ? c_dodprim_porez.getDoubleAtCol("IZNOS") : 0;
		if (dodprim_iznos == 0)
			return;

		ArrayList<Object> params_select_porez = new ArrayList<Object>();
		params_select_porez.add(Procedure.sifra_preduzeca);
		// Every company tax flagged DODPRIM except SIFRA 1 gets its own row.
		String sql_select_porez ="SELECT * FROM porez WHERE SIFRAP=? AND DODPRIM='D' AND SIFRA<>1";
		CursorTableModel c_select_porez = DataCollector.vratiKursorZa(sql_select_porez, params_select_porez );

		for (int p = 0; p < c_select_porez.getRowCount(); p++) {
			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", aRadnikid);
			dodajUslov("POREZID", c_select_porez.getIntAtCol(p,"ID"));
			dodajUpis("PROCENAT", c_select_porez.getDoubleAtCol(p,"PROCENAT"));
			// Example: 10% of 250.00 gives 25.00, rounded to 2 places.
			dodajUpis("IZNOS", NumberUtil.round((c_select_porez.getDoubleAtCol(p,"PROCENAT") * dodprim_iznos) / 100, 2));
			insertTab("dod_porez");
		}
	}

	/**
	 * obracun sati
	 */
	boolean obracunSati(CursorTableModel c_radnici, int i) {
		// Per-worker totals start from zero. prevoz, prevozid and dani are not reset here, so
		// prevoz keeps adding across calls.
		ukupan_iznossatiw = 0;
		ukupan_brojSatiRedw = 0;
		ukupan_iznossatiDodw = 0;
		ukupan_iznossatiDodw_bezDoprinosa = 0;
		ukupan_brojsatiw = 0;
		brsatibolw = 0;
		netobolw = 0;
		dodbolw = 0;
		brsatiw = 0;
		iznossatiw = 0;
		VarOsnovZaStim = 0;
		VarOsnovZaOdbitak = 0;
		VarOsnovZaTopli = 0;
		VarOsnovZaMinRad = 0;
		varOsnovZaPorez = 0;
		VarOsnovZaSindikat = 0;
		varOsnovZaBeneficije = 0;

		double vrstasati_procenat = 0;
		ben_iznos = 0;

		dodajUslov("MESECID", mesecid);
		dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
		c_radnisati = readTab("radnisati");
		// vraca is reused below to mean that the hour type was found.
		boolean vraca = !c_radnisati.isEmpty();
		if (vraca) {		
			//ako ima radnisati onda
			for (int j = 0; j < c_radnisati.getRowCount(); j++) {
				SystemOut.println("prevoz+++++++++++++++++++++++ 1 " + prevoz);
				// Only rows with a nonzero PREVOZ add transport, and prevozid takes the last such
				// row. dani takes the last row's DANI whatever its transport.
				if (c_radnisati.getDoubleAtCol(j, "PREVOZ") != 0) {
					prevozid = c_radnisati.getIntAtCol(j, "PREVOZID");
					prevoz += c_radnisati.getDoubleAtCol(j, "PREVOZ");
				}
				dani = c_radnisati.getIntAtCol(j, "DANI");
				SystemOut.println("prevoz+++++++++++++++++++++++ 2 " + prevoz);

				dodajUslov("SIFRA", c_radnisati.getIntAtCol(j, "VRSTASATI"));
				CursorTableModel c_vrstaSati = readTab("vrstasati");
				vraca = !c_vrstaSati.isEmpty();
				
				// Rows of a DODPRIM hour type are skipped entirely. They count in no base and are
				// not written back here. Their tax goes to dod_porez through
				// obracunDodatnihPrimanja.
				if (!c_vrstaSati.getBoolEunAtCol("DODPRIM")) {
					vrstasati_procenat = vraca ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
					boolean vrstasati_iznosom = vraca ? c_vrstaSati.getBoolEunAtCol("IZNOSOM").booleanValue() : false; //IZNOSOM
					boolean vrstasati_stim = vraca ? c_vrstaSati.getBoolEunAtCol("STIM").booleanValue() : false;
					boolean vrstasati_topli = vraca ? c_vrstaSati.getBoolEunAtCol("TOPLI").booleanValue() : false;
					boolean vrstasati_minrad = vraca ? c_vrstaSati.getBoolEunAtCol("MINRAD").booleanValue() : false;
					boolean vrstasati_porez = vraca ? c_vrstaSati.getBoolEunAtCol("POREZ").booleanValue() : false;
					boolean vrstasati_sindikat = vraca ? c_vrstaSati.getBoolEunAtCol("SINDIKAT").booleanValue() : false;
					boolean vrstasati_odbitak = vraca ? c_vrstaSati.getBoolEunAtCol("ODBITAK").booleanValue() : false;
					
					boolean vrstasati_bolsiz = vraca ? c_vrstaSati.getBoolEunAtCol("BOLSIZ").booleanValue() : false;
					boolean vrstasati_trudsiz = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ").booleanValue() : false;
					boolean vrstasati_samostalni = vraca ? c_vrstaSati.getBoolEunAtCol("SAMOSTALNI").booleanValue() : false;
					boolean vrstasati_prekovremeni = vraca ? c_vrstaSati.getBoolEunAtCol("PREKOVREMENI").booleanValue() : false;
					boolean vrstasati_bolfirma = vraca ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA").booleanValue() : false;
					boolean vrstasati_trudfirma = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA").booleanValue() : false;
					//osnovica za beneficije: oporezive vrste sati koje nisu bolovanje
					boolean vrstasati_beneficija =  vraca && vrstasati_porez && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz 
																&& !vrstasati_trudfirma;
					SystemOut.println("VRSTASATI_BENEFICIJA_"+vrstasati_beneficija);
					
					SystemOut.println("MESECID_"+mesecid+"RADNIKID_"+c_radnici.getIntAtCol(i, "ID")+" VRSTASATI_IZNOSOM_"+vrstasati_iznosom);
					if (vrstasati_iznosom) //ako VRSTA SATI je iznosom
						iznossatiw = c_radnisati.getDoubleAtCol(j, "IZNOSSATI");
					else {
						//izracunaj iznos iz broja sati i satnice
						SystemOut.println("AUTOMATSKI_"+mesecid+" RADNIKID_"+c_radnici.getIntAtCol(i, "ID")+" RBR_"+c_radnisati.getIntAtCol(j, "RBR")+"");	
							// Rate-based amount. For a samostalni non-overtime type the base is
							// satnicaw at 100% when a corrected rate exists, plus the corrected
							// rate times the percent above or below 100. Example: satnicaw 10,
							// corrected 12, 8 h, 150%: 10*8 + 12*8*50/100 = 128. Otherwise the
							// corrected rate is used when positive: 12*8*150/100 = 144.
							iznossatiw = NumberUtil.round((((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw : satnica_korigovanaw)
									*c_radnisati.getDoubleAtCol(j, "BROJSATI") * 
									((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw > 0 && vrstasati_procenat != 100) ? 100 : vrstasati_procenat)) / 100 +
								((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? ((satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (vrstasati_procenat - 100)) / 100 : 0), 2);

								// Counts only rows priced from hours. Amount-based rows add
								// nothing to this total.
								ukupan_brojsatiw += c_radnisati.getDoubleAtCol(j, "BROJSATI"); //ukupan broj sati

					} // nije iznosom
					// BOLOVANJE
					if (vrstasati_bolsiz || vrstasati_trudsiz || vrstasati_bolfirma || vrstasati_trudfirma) //BOLOVANJE
					{
						brsatibolw += c_radnisati.getDoubleAtCol(j, "BROJSATI");
						netobolw += iznossatiw;

						SystemOut.println("**brsatiw--1--------" + brsatiw);

						// Sick-leave top-up to 100%: amount * (100 - p) / p. Example: 800 at 80%
						// gives 800 * 20 / 80 = 200. A percent of 0 or 100 adds nothing. The sum
						// is rounded to 2 places after every row.
						dodbolw = NumberUtil.round(dodbolw + (iznossatiw * (c_vrstaSati.getDoubleAtCol("PROCENAT") != 0 && c_vrstaSati.getDoubleAtCol("PROCENAT") != 100 ? (100 - c_vrstaSati.getDoubleAtCol("PROCENAT"))
								/ c_vrstaSati.getDoubleAtCol("PROCENAT") : 0)), 2);

					} else {
						if (vrstasati_samostalni)
							brsatiw = brsatiw + c_radnisati.getDoubleAtCol(j, "BROJSATI");
						SystemOut.println("**brsatiw---2-------" + brsatiw);
					}
					
					if (vrstasati_stim)
						VarOsnovZaStim += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					if (vrstasati_odbitak)
						VarOsnovZaOdbitak += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					if (vrstasati_topli)
						VarOsnovZaTopli += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					if (vrstasati_sindikat)
						VarOsnovZaSindikat += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					
					if (vrstasati_minrad) { //sati minulog rada
						//osnovica za minuli rad iz broja sati i satnice
						if (Opcije.mr_sat) {
							// With mr_sat, the base for the non-samostalni or overtime case is
							// hours times the corrected rate, without the percent, and it is not
							// rounded. Example: 12 * 8 = 96 against an amount of 144.
							VarOsnovZaMinRad += c_radnisati.getDoubleAtCol(j, "BROJSATI") * (((vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw * ((vrstasati_samostalni && !vrstasati_prekovremeni && satnica_korigovanaw > 0 && vrstasati_procenat != 100) ? 100 : vrstasati_procenat) / 100 : satnica_korigovanaw)) +
								((vrstasati_samostalni && !vrstasati_prekovremeni && vrstasati_procenat != 100) ? ((satnica_korigovanaw*c_radnisati.getDoubleAtCol(j, "BROJSATI")) * (vrstasati_procenat - 100)) / 100 : 0);
						} else
							VarOsnovZaMinRad += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					}
					
					
					if (vrstasati_porez)
						varOsnovZaPorez += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);

					if (vrstasati_beneficija)
						varOsnovZaBeneficije += (vrstasati_iznosom ? c_radnisati.getDoubleAtCol(j, "IZNOSSATI") : iznossatiw);
					SystemOut.println("varOsnovZaBeneficije---"+varOsnovZaBeneficije);
					
					ukupan_iznossatiw += iznossatiw; // ukupno za sve sate u mesecu
					if (c_vrstaSati.getBoolEunAtCol("REDSATI"))
						ukupan_brojSatiRedw += c_radnisati.getDoubleAtCol(j, "BROJSATI"); //red. sati

					dodajUslov("MESECID", mesecid);
					dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
					dodajUslov("RBR", c_radnisati.getIntAtCol(j, "RBR"));
					dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
					dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
					if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
						dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
					dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
					dodajUpis("AUTOMATSKI", "N");
					dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
					// Only rate-priced rows get a new SATNICA and IZNOSSATI. Amount-based rows
					// keep their entered amount. The stored rate is the one chosen for the base
					// part above.
					if (!vrstasati_iznosom) {
						dodajUpis("SATNICA", (vrstasati_samostalni && !vrstasati_prekovremeni) || !(satnica_korigovanaw > 0) ? satnicaw : satnica_korigovanaw);
						dodajUpis("IZNOSSATI", iznossatiw);
					}
					insertTab("radnisati");
				} // od dodprim
			} //for =>radnisati
			// Returns true whenever rows existed, even if all were DODPRIM rows.
			return true;
		} else {

		// With no hour rows, the hospital option or version "S" writes nothing and returns false.
		// Otherwise one row of hour type 1 is generated.
		if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Opcije.verzija.equalsIgnoreCase("S") )
			return false;
		else {
			//ako nema radnisati onda automatski upisi red sati po vrsti sati 1
			dodajUslov("SIFRA", 1);
			CursorTableModel c_vrstaSati = readTab("vrstasati");
			vraca = !c_vrstaSati.isEmpty();
			
			vrstasati_procenat = vraca ? c_vrstaSati.getDoubleAtCol("PROCENAT") : 0;
			double radnisati_vrstasati = vraca ? c_vrstaSati.getDoubleAtCol("SIFRA") : 0;
			double pom_mesec_sati = 0;
			
			boolean vrstasati_stim = vraca ? c_vrstaSati.getBoolEunAtCol("STIM").booleanValue() : false;
			// If hour type 1 is missing, odbitak, bolsiz and trudsiz default to true and the
			// percent to 0. The generated amount is then 0 unless amount-based.
			boolean vrstasati_odbitak = vraca ? c_vrstaSati.getBoolEunAtCol("ODBITAK").booleanValue() : true;
			boolean vrstasati_topli = vraca ? c_vrstaSati.getBoolEunAtCol("TOPLI").booleanValue() : false;
			boolean vrstasati_minrad = vraca ? c_vrstaSati.getBoolEunAtCol("MINRAD").booleanValue() : false;
			boolean vrstasati_sindikat = vraca ? c_vrstaSati.getBoolEunAtCol("SINDIKAT").booleanValue() : false;
			boolean vrstasati_porez = vraca ? c_vrstaSati.getBoolEunAtCol("POREZ").booleanValue() : false;
			boolean vrstasati_bolsiz = vraca ? c_vrstaSati.getBoolEunAtCol("BOLSIZ").booleanValue() : true;
			boolean vrstasati_trudsiz = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDSIZ").booleanValue() : true;
			boolean vrstasati_iznosom = vraca ? c_vrstaSati.getBoolEunAtCol("IZNOSOM").booleanValue() : false; //IZNOSOM;
			boolean vrstasati_bolfirma = vraca ? c_vrstaSati.getBoolEunAtCol("BOLFIRMA").booleanValue() : false;
			boolean vrstasati_trudfirma = vraca ? c_vrstaSati.getBoolEunAtCol("TRUDFIRMA").booleanValue() : false;
			//ako radnik radi proporcionalno
			pom_mesec_sati = (c_radnici.getDoubleAtCol(i, "RADNISAT") != 0) ?  NumberUtil.round(((mesec_sati * c_radnici.getDoubleAtCol(i, "RADNISAT")) / 100), 0) : mesec_sati;

			// An amount-based type 1 takes radnici_ukiznos as the whole month's amount.
			iznossatiw = (vrstasati_iznosom ? radnici_ukiznos : NumberUtil.round((satnicaw * pom_mesec_sati) * vrstasati_procenat / 100, 2));

			brsatiw = brsatiw + pom_mesec_sati;

			dodajUslov("MESECID", mesecid);
			dodajUslov("RADNIKID", c_radnici.getIntAtCol(i, "ID"));
			SystemOut.println("AUTOMATSKI SATI MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(i, "ID"));

			dodajUpis("RBR", 1);
			dodajUpis("VRSTASATI", radnisati_vrstasati);
			dodajUpis("BROJSATI", pom_mesec_sati);
			dodajUpis("SATNICA", satnicaw);
			dodajUpis("IZNOSSATI", iznossatiw);

			dodajUpis("OPSTINA", c_radnici.getIntAtCol(i, "OPSTINA"));
			dodajUpis("ORGID", c_radnici.getIntAtCol(i, "ORGID"));
			dodajUpis("RJID", c_radnici.getIntAtCol(i, "RJID"));
			if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
				dodajUpis("ODJELJENJEID", c_radnici.getIntAtCol(i, "ODJELJENJEID"));
			dodajUpis("RADNOMESTOID", c_radnici.getIntAtCol(i, "RADNOMESTOID"));
			dodajUpis("AUTOMATSKI", "D");
			insertTab("radnisati");

			if (vrstasati_stim)
				VarOsnovZaStim += iznossatiw;
			if (vrstasati_odbitak)
				VarOsnovZaOdbitak += iznossatiw;
			if (vrstasati_topli)
				VarOsnovZaTopli += iznossatiw;
			if (vrstasati_minrad) { //sati minulog rada
					if (Opcije.mr_sat)
						VarOsnovZaMinRad += pom_mesec_sati * satnicaw;
					else
						VarOsnovZaMinRad += iznossatiw;
			}
			if (vrstasati_sindikat)
				VarOsnovZaSindikat += iznossatiw;
			if (vrstasati_porez)
				varOsnovZaPorez += iznossatiw;
			
			boolean vrstasati_beneficija =  vraca && vrstasati_porez && !vrstasati_bolsiz && !vrstasati_bolsiz && !vrstasati_bolfirma && !vrstasati_trudsiz 
					&& !vrstasati_trudfirma;
			
			if (vrstasati_beneficija) //osnovica za beneficije
				varOsnovZaBeneficije += iznossatiw;
			
			ukupan_iznossatiw += iznossatiw; //ukupno za sve sate u mesecu
			// Adds the full month hours even for a proportional worker, while brsatiw and the
			// regular-hours total use pom_mesec_sati.
			ukupan_brojsatiw += mesec_sati;
			if (c_vrstaSati.getBoolEunAtCol("REDSATI"))
				ukupan_brojSatiRedw += pom_mesec_sati;

			SystemOut.println("AUTOMATSKI SATI... MESECID_" + mesecid + " RADNIKID_" + c_radnici.getIntAtCol(i, "ID")
					+ " iznossatiw_" + iznossatiw + " ukupan_brojsatiw_" + ukupan_brojsatiw + " VarOsnovZaBeneficije_"  + varOsnovZaBeneficije);
			return true;
		} //else nije Bolnica
	} // else nema radnisati
	} //obracunSati
} //kraj
