/*
 * Builds a small confirmation window whose three buttons each run one export job against the
 * database and then close the window. printPressed chooses the job from the report name. "IOS"
 * calls the stored procedure prva. "Kartice" copies recent ledger rows and grouped account rows
 * into hend.m_data. Any other name runs the full transfer of partners, articles, discounts,
 * promissory notes and stock into hend.m_data. After each group of data rows, a matching
 * hend.m_batch row is inserted under the same key, and every job logs a start row and an end row
 * to log_esteh through the inherited dodajUpis/insertTab pair.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PrenosPiramidaEsteh extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Company year copied once in the constructor; every query bound to nal.godina,
	 * cenovnik.godina or lager.godina uses this value, so a later change to
	 * Procedure.godina_preduzeca does not reach an open window.
	 */
	private int godina;
	private JLabel lblNatpis;
	/**
	 * Progress indicator that printPressed moves in fixed steps (10, 50, 70, 85, 95, 100 in the
	 * full transfer) between statements; it reports which statements have been issued, not row
	 * counts.
	 */
	private JProgressBar prbProcenat;

	public PrenosPiramidaEsteh(Application aApp) {
		super(aApp);
		setTitle("Prenos Esteh");
		godina=Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		lblNatpis = SwingUtil.createJLabel(" ", 250, 12, Color.RED, 0);
		prbProcenat=new JProgressBar();
		// Sizing the bar from the label's preferred size keeps the status label and the bar the
		// same width (250 as passed to createJLabel) in their stacked rows.
		prbProcenat.setPreferredSize(lblNatpis.getPreferredSize());
		prbProcenat.setFont(UnosFrame.fontPolja);
		prbProcenat.setStringPainted(true);
		prbProcenat.setValue(0);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Each text line sits in its own flow pane added to the grid pane, so the two instruction
		// lines, the status label and the progress bar appear as separate rows.
		JPanel jp=createGridPane(0, 1);
		JPanel jp1 = createFlowPane();
		jp1.add(SwingUtil.createJLabel("Ako \u0139\u013eelite nastaviti kliknite na dugme 'Nastavi'.", 250, 12, bojaLabela, 0));
		jp.add(jp1);
		jp1 = createFlowPane();
		jp1.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.", 250, 12, bojaLabela, 0));
		jp.add(jp1);
		jp1 = createFlowPane();
		jp1.add(lblNatpis);
		jp1.add(SwingUtil.createJLabel(" "));
		jp.add(jp1);
		jp1=createFlowPane();
		jp1.add(prbProcenat);
		jp.add(jp1);
		aContainer.add(jp);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel jp=createGridPane(0, 1);
		// The report names given here are the strings printPressed compares; only "IOS" and
		// "Kartice" are tested explicitly, so "Prenos" and any other name reach the final else
		// branch.
		jp.add(createButton(new DoAction(this, "Prenos Esteh", "Prenos")));
		jp.add(createButton(new DoAction(this, "Osve\u0139\u013ei IOS", "IOS")));
		jp.add(createButton(new DoAction(this, "Prenos kartice komitenata", "Kartice")));
		aContainer.add(jp);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Each branch logs a start row, runs its statements in a fixed order, logs an end row and
		// disposes the window, so the end row exists only once every statement before it has been
		// issued.
		if (aReport.equalsIgnoreCase("IOS")){
			dodajUpis("DUGME", "IOSI");
			dodajUpis("OPIS", "PO\u00c4\u015aETAK");
			dodajUpis("KORISNIK", Procedure.sifra_korisnika);
			insertTab("log_esteh", false);
			// Formatting the current time with Util and parsing it back yields a Date carrying
			// only what that format keeps; the same round trip produces hend_datum in the other
			// two branches.
			Date pom_datum=Util.strToDate(Util.formatDate(new Date()));
			// The two placeholders receive, in list order, the date and then the company year.
			String sql="call prva(0,0,?,?)";
			ArrayList<Object> dui=new ArrayList<>();
			dui.add(pom_datum);
			dui.add(godina);
			prbProcenat.setValue(10);
			DataDoCode.izvrsiKod(sql, dui);
			prbProcenat.setValue(100);
			dodajUpis("DUGME", "IOSI");
			dodajUpis("OPIS", "KRAJ");
			dodajUpis("KORISNIK", Procedure.sifra_korisnika);
			insertTab("log_esteh", false);
			dispose();
			return; 
		} else if (aReport.equalsIgnoreCase("Kartice")){
			dodajUpis("DUGME", "Kartice");
			dodajUpis("OPIS", "PO\u00c4\u015aETAK");
			dodajUpis("KORISNIK", Procedure.sifra_korisnika);
			insertTab("log_esteh", false);
			prbProcenat.setValue(10);
			Date datumw = new Date();
			Date hend_datum=Util.strToDate(Util.formatDate(new Date()));
			// Key that ties data rows to their batch rows: year plus 1900, then month plus 1, day,
			// and hour, minute and second each plus 1, every part formatted with "00". For
			// example, hour 9 contributes "10" and minute 59 contributes "60". The same
			// construction appears in the full transfer.
			String hend_id=NumberUtil.formatNumber(Util.getYear(datumw)+1900, "00")+NumberUtil.formatNumber(Util.getMonth(datumw)+1, "00")
			+NumberUtil.formatNumber(Util.getDayOfMonth(datumw), "00")+NumberUtil.formatNumber(Util.getHours(datumw)+1, "00")
			+NumberUtil.formatNumber(Util.getMinutes(datumw)+1, "00")+NumberUtil.formatNumber(Util.getSeconds(datumw)+1, "00");
			// Placeholders bind hend_id and then hend_datum. Only rows whose datd is no earlier
			// than seven days before hend_datum qualify, and only those with a non-zero potraz.
			// Rows are keyed hend_id plus '1' with type 12, and n.vrsta and n.nalog are packed as
			// vrsta*1000+nalog, so vrsta 61 and nalog 25 become 61025.
			String sql=""
					+"INSERT INTO hend.m_data (A1,A2,X1,X2,X3,X4,X5,X6,X7,X8) "
					+" SELECT 12,concat(?,'1') "
					+",CAST(k.sifra AS CHAR(30)),k.identbroj, '', CAST(DATE_FORMAT(n.datd, '%Y-%m-%d %T') AS CHAR(25)) "
					+", CAST(n.potraz AS CHAR(18)), CAST(n.sifra AS CHAR(11)), CAST((n.vrsta * 1000 + n.nalog) AS CHAR(11)), CAST(n.red AS CHAR(11))  "
					+" FROM nal n, komt k " 
					+" WHERE n.sifra = 1 AND k.sifrap = 1 "
					+" AND n.komtid = k.id "
					+" AND(n.vrsta = 6 OR n.vrsta BETWEEN 60 AND 69)" 
					+" AND n.potraz <> 0 AND DATE_SUB(?, INTERVAL 7 DAY)<= n.datd"
					+" ORDER BY k.naziv, n.datd DESC "; 
			ArrayList<Object> dui=new ArrayList<>();
			dui.add(hend_id);
			dui.add(hend_datum);
			DataDoCode.izvrsiKod(sql, dui);//Red
			dui=new ArrayList<>();
			dui.add(hend_id);
			// The batch row is written after its data rows and repeats the key suffix '1'; a4
			// numbers this batch 1, and the grouped-account batch below is numbered 2.
			sql="INSERT INTO hend.m_batch SET a1 = 12,a2 = concat(?,'1'),a3 = 2,a4 = 1";
			DataDoCode.izvrsiKod(sql, dui); //Batch
			prbProcenat.setValue(70);
			dui=new ArrayList<>();
			dui.add(hend_id);
			// Aggregates racun_komt_kont per KOMI, OPIS and RACUN: earliest DATD, latest VALUTA
			// and sums of DUGUJE and RAZLIKA, keyed hend_id plus '2'. Only hend_id is bound here.
			sql="INSERT INTO hend.m_data "
					+" (A1,A2,X1,X2,X3,X4,X5,X6,X7) "
					+" SELECT 12,concat(?,'2'),KOMI,MIN(DATD),MAX(VALUTA),OPIS,'-',SUM(DUGUJE),SUM(RAZLIKA) "
					+" FROM racun_komt_kont "
					+" GROUP BY KOMI, OPIS, RACUN "; 
			DataDoCode.izvrsiKod(sql, dui);//Red
			dui=new ArrayList<>();
			dui.add(hend_id);
			sql="INSERT INTO hend.m_batch SET a1 = 12,a2 = concat(?,'2'),a3 = 2,a4 = 2"; 
			DataDoCode.izvrsiKod(sql, dui); //Batch
			prbProcenat.setValue(90);
			dodajUpis("DUGME", "KARTICE");
			dodajUpis("OPIS", "KRAJ");
			dodajUpis("KORISNIK", Procedure.sifra_korisnika);
			insertTab("log_esteh", false);
			dispose();
			return; 
					
		} else {
			dodajUpis("DUGME", "HEND");
			dodajUpis("OPIS", "PO\u00c4\u015aETAK");
			dodajUpis("KORISNIK", Procedure.sifra_korisnika);
			insertTab("log_esteh", false);
			Date hend_datum=Util.strToDate(Util.formatDate(new Date()));
			// Offsets are whole days in milliseconds (one day is 86,400,000). Thus 604,800,000 is
			// 7 days, 1,296,000,000 is 15, 1,900,800,000 is 22 and 2,592,000,000 is 30. The last
			// exceeds the int maximum 2,147,483,647, which is why it alone needs the L suffix.
			Date hend_datum1=new Date(hend_datum.getTime()+604800000); //+7 dana
			Date hend_datum2=new Date(hend_datum.getTime()-1296000000); //-15 dana
			Date hend_datum3=new Date(hend_datum.getTime()-1900800000); //-22 dana
			Date hend_datum4=new Date(hend_datum.getTime()-2592000000L); //-30 dana
			Date datumw = new Date();
			String hend_id=NumberUtil.formatNumber(Util.getYear(datumw)+1900, "00")+NumberUtil.formatNumber(Util.getMonth(datumw)+1, "00")
			+NumberUtil.formatNumber(Util.getDayOfMonth(datumw), "00")+NumberUtil.formatNumber(Util.getHours(datumw)+1, "00")
			+NumberUtil.formatNumber(Util.getMinutes(datumw)+1, "00")+NumberUtil.formatNumber(Util.getSeconds(datumw)+1, "00");
			// Runs before the partner inserts. Moving valuta to '0001-01-01' for negative duguje
			// rows on kontid 56 makes those rows satisfy every later "nal.valuta<=?" test, so they
			// are counted in every balance bucket.
			String sql="update nal set valuta='0001-01-01' where nal.sifra=1 and nal.kontid=56 and duguje<0 "; 
			DataDoCode.izvrsiKod(sql, null);
			prbProcenat.setValue(10);
			// Fourteen values bound strictly in placeholder order: hend_id for the key, then year
			// and date pairs for x19 (hend_datum), x20 (+7 days), x29 (-15 days), the year alone
			// for x30, then pairs for x34 (-22 days), x35 (-30 days) and x36 (hend_datum).
			// Reordering columns in the SQL requires reordering this list; the second partner
			// insert repeats the same sequence.
			ArrayList<Object> dui=new ArrayList<>();
			dui.add(hend_id);
			dui.add(godina);
			dui.add(hend_datum);
			dui.add(godina);
			dui.add(hend_datum1);
			dui.add(godina);
			dui.add(hend_datum2);
			dui.add(godina);
			dui.add(godina);
			dui.add(hend_datum3);
			dui.add(godina);
			dui.add(hend_datum4);
			dui.add(godina);
			dui.add(hend_datum);
			// Partners that have at least one poslovna row, one row per joined poslovna. Balances
			// are sums of duguje-potraz on kontid 56, multiplied by 100 and rounded, so 12.34
			// becomes 1234, and coalesce turns a missing sum into 0. x36 counts only rows older
			// than the partner's own limitvaluta days. x27 is 'A' plus the partner code when
			// kgrabat rows exist, matching the x1 of the per-partner discount rows written later.
			sql
			="insert into hend.m_data  "
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36)  "
					+" (select 4,concat(?,'4'),coalesce(poslovna.sifra,komt.sifra) x1,komt.sifra x2,replace(replace(coalesce(concat(trim(poslovna.naziv),' ',poslovna.zirorac),komt.naziv),'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020')  "
					+" x3, "
					+" replace(replace(coalesce(poslovna.adresa,komt.adresa),'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020') x4,replace(replace(coalesce(komt.adresa,' '),'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020') x5,(komt.tel) x6,coalesce(poslovna.tel,' ') x7,' ' x8,' ' x9,' ' x10,  "
					+" ' ' x11,replace(replace(coalesce(m2.naziv,m1.naziv),'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020') x12,' ' x13,coalesce(poslovna.putnik,komt.putnik) x14,1 x15,2 x16,coalesce(komt.kategorija,0) x17,komt.tip x18, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x19, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x20, "
					+" 0 x21,coalesce((select valuta from gruparabat where kategorija=komt.kategorija group by kategorija),0) x22,' ' x23, ' ' x24,' ' x25,komt.identbroj x26, "
					+" if((select count(*) from kgrabat where  kgrabat.komtid=komt.id)>0,concat('A',komt.sifra) ,coalesce(komt.kategorija,0)) x27,' ' x28, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x29, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id)*100,0),0) x30, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x34, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x35, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and komt.limitvaluta>0 and (nal.valuta<=DATE_SUB(?, INTERVAL komt.limitvaluta DAY) ) )*100,0),0) x36 "
					+" from komt "
					+" left outer join poslovna on komt.id=poslovna.komtid "
					+" left outer join mesto m1 on komt.mesto=m1.sifra "
					+" left outer join mesto m2 on coalesce(poslovna.mesto,0)=m2.sifra "
					+" where komt.sifrap=1 and not (poslovna.komtid is null) order by komt.sifra)"; 
			// Both partner inserts share key suffix '4', so a single batch row at 246 covers them.
			DataDoCode.izvrsiKod(sql, dui);//Poslovne
			prbProcenat.setValue(50);
			dui=new ArrayList<>();
			dui.add(hend_id);
			dui.add(godina);
			dui.add(hend_datum);
			dui.add(godina);
			dui.add(hend_datum1);
			dui.add(godina);
			dui.add(hend_datum2);
			dui.add(godina);
			dui.add(godina);
			dui.add(hend_datum3);
			dui.add(godina);
			dui.add(hend_datum4);
			dui.add(godina);
			dui.add(hend_datum);
			// Every partner with sifrap=1, whether or not it has poslovna rows, filled from komt
			// and mesto alone with the same balance columns as the previous insert.
			sql
			="insert into hend.m_data  "
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36)  "
					+" (select 4,concat(?,'4'),komt.sifra x1,komt.sifra x2,replace(replace(komt.naziv,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020') "
					+" x3,replace(replace(komt.adresa,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020') x4,' ' x5,(komt.tel) x6,' ' x7,' ' x8,' ' x9,  "
					+" ' ' x10,' ' x11,replace(replace(mesto.naziv,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020') x12,' ' x13,komt.putnik x14,1 x15,2 x16,coalesce(komt.kategorija,0) x17,komt.tip x18, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x19, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x20, "
					+" 0 x21,coalesce((select valuta from gruparabat where kategorija=komt.kategorija group by kategorija),0) x22,' ' x23, ' ' x24,' ' x25,komt.identbroj x26, "
					+" if((select count(*) from kgrabat where  kgrabat.komtid=komt.id)>0,concat('A',komt.sifra) ,coalesce(komt.kategorija,0)) x27,' ' x28, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x29, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id)*100,0),0) x30, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x34, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and (nal.valuta<=?) )*100,0),0) x35, "
					+" coalesce( round((select sum(duguje-potraz) from nal  where nal.sifra=1 and nal.godina=? and nal.kontid=56 and nal.komtid=komt.id and komt.limitvaluta>0 and (nal.valuta<=DATE_SUB(?, INTERVAL komt.limitvaluta DAY)) )*100,0),0) x36 "
					+" from komt "
					+" left outer join mesto on komt.mesto=mesto.sifra "
					+" where komt.sifrap=1 order by komt.sifra)";
			DataDoCode.izvrsiKod(sql, dui); //Ostali komitenti
			dui=new ArrayList<>();
			dui.add(hend_id);
			sql="INSERT INTO hend.m_batch SET a1 = 4,a2 = concat(?,'4'),a3 = 2"; 
			DataDoCode.izvrsiKod(sql, dui); //Batch
			prbProcenat.setValue(70);
			dui=new ArrayList<>();
			dui.add(hend_id);
			dui.add(godina);
			dui.add(godina);
			// Articles keyed suffix '3'. The two bound years filter the price-list join and the
			// stock join, in that order. Because the where clause requires cenovnik.prodcena<>0,
			// an article without a price row for that year is excluded despite the outer join.
			// Stock is kolul-koliz-kolrez rounded, and price and tax percent are scaled by 100.
			sql=""
					+"insert into hend.m_data  " 
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36,x40,x41,x42,x43)  " 
					+" (select 3,concat(?,'3'),nomen.sifra,replace(replace(nomen.naziv,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020'),' ' x3,0 x4,round(kompak,0) x5,' ' x6,round(prodcena*100,0) x7,0 x8,0 x9,1 x10, 1 x11,' ' x12, "
					+" coalesce(grupa.sifra,0) x13,coalesce(round(lager.kolul-lager.koliz-lager.kolrez,0),0) x14,coalesce(bar_kod,' ') x15,' ' x16,coalesce(replace(replace(grupa.naziv,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020'),' ') x17,' ' x18, " 
					+" round(porez.procenat*100,0) x19,' ' x20,nomen.pl x21,' ' x22,' ' x23, ' ' x24,' ' x25,' ' x26,' ' x27,' ' x28,' ' x29,' ' x30,' ' x34,' ' x35,' ' x36, " 
					+" coalesce(grupa.sifra,0) x40,coalesce(replace(replace(grupa.naziv,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020'),' ') x41,coalesce(podgrupa.sifra,' ') x42,coalesce(replace(replace(podgrupa.naziv,'\u00c4\u015a','\u0102\ufffd'),'\u00c4\u2020','\u0102\u2020'),' ') x43 " 
					+" from nomen " 
					+" left outer join porez on  porez.id=nomen.porezid " 
					+" left outer join cenovnik on cenovnik.sklaid=1 and cenovnik.nomenid=nomen.id and cenovnik.godina=? " 
					+" left outer join grupa on grupa.id=nomen.grupaid " 
					+" left outer join podgrupa on podgrupa.id=nomen.podgrupaid " 
					+" left outer join lager on lager.sklaid=1 and lager.nomenid=nomen.id and lager.godina=? " 
					+" where nomen.sifrap=1 and nomen.zakljucan='E' and cenovnik.prodcena<>0)"
					+" ";
			DataDoCode.izvrsiKod(sql, dui); //Artikli
			dui=new ArrayList<>();
			dui.add(hend_id);
			sql="INSERT INTO hend.m_batch SET a1 = 3,a2 = concat(?,'3'),a3 = 2"; 
			DataDoCode.izvrsiKod(sql, dui); //Batch
			prbProcenat.setValue(85);
			dui=new ArrayList<>();
			dui.add(hend_id);
			// The three discount inserts and their batch share suffix '7' and need only hend_id,
			// so the same one-element list is reused through the batch at 312.
			sql=""
					+"insert into hend.m_data   " 
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36)  " 
					+" (select 7,concat(?,'7'),kategorija,grupa.sifra,round(rabat*100,0) x3,2 x4,'C' x5,' ' x6,' ' x7,' ' x8,' ' x9,' ' x10,  " 
					+" ' ' x11,' ' x12,' ' x13,' ' x14,' ' x15,' ' x16,' ' x17,' ' x18,  " 
					+" ' ' x19,' ' x20,' ' x21,' ' x22,' ' x23, ' ' x24,' ' x25,' ' x26,' ' x27,' ' x28,' ' x29,' ' x30,' ' x34,' ' x35,' ' x36 " 
					+" from gruparabat  " 
					+" left outer join grupa on gruparabat.grupaid=grupa.id " 
					+" where grupa.sifrap=1)"
					+" "; 
			DataDoCode.izvrsiKod(sql, dui); //Grupni rabati po kategoriji
			sql=""
					+"insert into hend.m_data   " 
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36)  " 
					+" (select 7,concat(?,'7'),concat('A',komt.sifra),grupa.sifra,round(rabat*100,0) x3,2 x4,'C' x5,' ' x6,' ' x7,' ' x8,' ' x9,' ' x10,  " 
					+" ' ' x11,' ' x12,' ' x13,' ' x14,' ' x15,' ' x16,' ' x17,' ' x18,  " 
					+" ' ' x19,' ' x20,' ' x21,' ' x22,' ' x23, ' ' x24,' ' x25,' ' x26,' ' x27,' ' x28,' ' x29,' ' x30,' ' x34,' ' x35,' ' x36 " 
					+" from kgrabat  " 
					+" left outer join grupa on kgrabat.grupaid=grupa.id " 
					+" left outer join komt on kgrabat.komtid=komt.id " 
					+" where komt.sifrap=1 and grupa.sifrap=1)"
					+" "; 
			DataDoCode.izvrsiKod(sql, dui); //Grupni rabati po komitentu
			sql=""
					+"insert into hend.m_data   " 
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36)  " 
					+" (select 7,concat(?,'7'),concat('A',komt.sifra),podgrupa.sifra,round(rabat*100,0) x3,2 x4,'P' x5,' ' x6,' ' x7,' ' x8,' ' x9,' ' x10,  " 
					+" ' ' x11,' ' x12,' ' x13,' ' x14,' ' x15,' ' x16,' ' x17,' ' x18,  " 
					+" ' ' x19,' ' x20,' ' x21,' ' x22,' ' x23, ' ' x24,' ' x25,' ' x26,' ' x27,' ' x28,' ' x29,' ' x30,' ' x34,' ' x35,' ' x36 " 
					+" from kpgrabat  " 
					+" left outer join podgrupa on kpgrabat.podgrupaid=podgrupa.id " 
					+" left outer join komt on kpgrabat.komtid=komt.id " 
					+" where komt.sifrap=1 and podgrupa.sifrap=1)"
					+" "; 
			DataDoCode.izvrsiKod(sql, dui); //Pod grupni rabati po komitentu
			sql="INSERT INTO hend.m_batch SET a1 = 7,a2 = concat(?,'7'),a3 = 2"; 
			DataDoCode.izvrsiKod(sql, dui); //Batch
			prbProcenat.setValue(95);
			dui=new ArrayList<>();
			dui.add(hend_id);
			sql=""
					+"insert into hend.m_data    "
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36) " 
					+" (select 12,concat(?,'12'),komt.sifra,menica.sifra,if(pustena>'0001-01-01','2','1') x3,if(dospece>'0001-01-01',dospece+0,' ') x4,registrovana x5,if(pustena>'0001-01-01',pustena+0,' ') x6,' ' x7,' ' x8,' ' x9,' ' x10,  " 
					+" ' ' x11,' ' x12,' ' x13,' ' x14,' ' x15,' ' x16,' ' x17,' ' x18,  " 
					+" ' ' x19,' ' x20,' ' x21,' ' x22,' ' x23, ' ' x24,' ' x25,' ' x26,' ' x27,' ' x28,' ' x29,' ' x30,' ' x34,' ' x35,' ' x36 " 
					+" from menica " 
					+" left outer join komt on menica.komtid=komt.id " 
					+" where menica.sifrap=1 and komt.sifrap=1)"
					+" "; 
			DataDoCode.izvrsiKod(sql, dui); //Menice komitenata
			// Batch for the notes sets a4 to 3 and reuses the one-element list still holding
			// hend_id.
			sql="INSERT INTO hend.m_batch SET a1 = 12,a2 = concat(?,'12'),a3 = 2,a4=3"; 
			DataDoCode.izvrsiKod(sql, dui); //Batch
			dui=new ArrayList<>();
			dui.add(hend_id);
			dui.add(godina);
			// Stock for warehouses 1, 25 and 34 only, in the company year; x1 is mapped from the
			// warehouse id as 25 to 8, 34 to 15, and anything else, here only 1, to 1.
			sql=""
					+"insert into hend.m_data   "
					+" (a1,a2,x1,x2,x3,x4,x5,x6,x7,x8,x9,x10,x11,x12,x13,x14,x15,x16,x17,x18,x19,x20,x21,x22,x23,x24,x25,x26,x27,x28,x29,x30,x34,x35,x36)  " 
					+" (select 5,concat(?,'5'),if(skla.id=25,8,if(skla.id=34,15,1)),nomen.sifra,coalesce(round(lager.kolul-lager.koliz-lager.kolrez,0),0) x3,2 x4,' ' x5,' ' x6,' ' x7,' ' x8,' ' x9,' ' x10,  " 
					+" ' ' x11,' ' x12,' ' x13,' ' x14,' ' x15,' ' x16,' ' x17,' ' x18,  " 
					+" ' ' x19,' ' x20,' ' x21,' ' x22,' ' x23, ' ' x24,' ' x25,' ' x26,' ' x27,' ' x28,' ' x29,' ' x30,' ' x34,' ' x35,' ' x36 " 
					+" from lager " 
					+" left outer join skla on lager.sklaid=skla.id " 
					+" left outer join nomen on lager.nomenid=nomen.id " 
					+" where lager.godina=? and skla.sifrap=1 and (skla.id=1 or skla.id=25 or skla.id=34) and nomen.sifrap=1 order by skla.sifra)"
					+" "; 
			DataDoCode.izvrsiKod(sql, dui); //Zalihe
			dui=new ArrayList<>();
			dui.add(hend_id);
			sql="INSERT INTO hend.m_batch SET a1 = 5,a2 = concat(?,'5'),a3 = 2"; 
			DataDoCode.izvrsiKod(sql, dui); //Batch
			prbProcenat.setValue(100);
			dodajUpis("DUGME", "HEND");
			dodajUpis("OPIS", "KRAJ");
			dodajUpis("KORISNIK", Procedure.sifra_korisnika);
			insertTab("log_esteh", false);
			dispose();
			return;
		}
		
	}

	/**
	 * Left empty, so nothing is read from the screen.
	 */
	@Override
	public void saEkrana() {
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		return true;
	}

}
