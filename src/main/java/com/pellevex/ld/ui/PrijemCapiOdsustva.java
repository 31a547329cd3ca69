/*
 * Imports absence hours from the capi_absence table into worker hour records (radnisati) for one
 * accounting month, chosen by year, month and, in version S, a run number. Leaving each input runs
 * unosIspravanDo, which looks up the matching mesec row and stores its ID in mesecid. The Prikaži
 * button runs a grouped query into pom_kartica and shows it with per-row check flags. It also
 * records mesecidPrikaz and report. The Knjiženje button posts only when those still match the
 * current month and no row is flagged.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrijemCapiOdsustva extends IzvjestajMrezaFrame {

    /**
     * The text fields are created only in initComponents and have no field initializers, so they
     * are not reset after the superclass constructor returns. Setting the year text here depends
     * on that.
     */
    public PrijemCapiOdsustva(Application aApp) {
        super(aApp, 980, 420, true);
        setTitle("Prijem odsustva sati - CAPI");
        txtGodina.setText(Procedure.godina_preduzeca + "");
        txtPomoc.setText("NAPOMENA: Unesite godinu za koju želite import. Obavezan unos godine!");
        pack();
    }

    /**
     * Fields are filled from the screen by saEkrana; mesecid is the ID of the validated mesec row,
     * and mesecidPrikaz is the month whose data is currently loaded in pom_kartica.
     */
    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private int mesecidPrikaz = 0;
    private int rbob = 0;

    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesec_naziv;
    private JTextField txtRbob;
    private static final long serialVersionUID = 1L;

    @Override
    protected void initComponents() {
        this.txtGodina = SwingUtil.createSelectAllTextField(60, true, 4);
        this.txtGodina.addFocusListener(new ProveraUnosaListener(this));
        this.txtGodina.setDocument(new NumberDocument(4));
        this.txtMesec = SwingUtil.createSelectAllTextField(60, true, 4);
        this.txtMesec.addFocusListener(new ProveraUnosaListener(this));
        this.txtMesec.setDocument(new NumberDocument(2));
        this.txtRbob = SwingUtil.createSelectAllTextField(30, true, 4);
        this.txtRbob.addFocusListener(new ProveraUnosaListener(this));
        this.txtRbob.setDocument(new NumberDocument(2));
        // In version S the name field is narrower, leaving room for the Rbob label and field that
        // only that version adds to the row.
        this.txtMesec_naziv = SwingUtil.createReadOnlyTextField((Opcije.verzija.equalsIgnoreCase("S") ? 150 : 212));

    }

    @Override
    protected void layoutComponentsEast(Container container) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
        container.add(content);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 200));
        row.add(this.txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50));
        row.add(this.txtMesec);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob:", 30));
            row.add(txtRbob);
        }
        row.add(this.txtMesec_naziv);
        content.add(row);
        aContainer.add(content);
    }
 
    @Override
    public void saEkrana() {
        // Empty or non-numeric text yields the default 0, which the checks in unosIspravanDo treat
        // as missing input.
        this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        this.mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        this.rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == this.txtGodina) {
            return true;
        }
        // This checks the raw text length rather than the parsed value, so "0123" passes while
        // "999" fails.
        if (this.txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this,"Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(this.txtGodina, true);
            return false;
        }
        
        
        if (aControl == this.txtMesec) {
            return true;
        }
        if (this.mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(this.txtMesec, true);
            return false;
            
        }
        
        if (this.mesec < 1 || this.mesec > 12) {
            SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(this.txtMesec, true);
            return false;
        }
       

        if (aControl == this.txtRbob) {
            return true;
        }

        // Outside version S rbob stays 0, and 0 is still used as the RBOB lookup condition below.
        if (this.rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj obračuna!");
            SwingUtil.setFocusTo(this.txtRbob, true);
            return false;
        }
     
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("GODINA", this.godina);
        dodajUslov("MESEC", this.mesec);
        dodajUslov("RBOB", this.rbob);
        // With conditions year 2024, month 3 and rbob 0, this reads the mesec row. An empty result
        // clears the name field and mesecid, which the next check reports as an invalid month.
        CursorTableModel rs = readTab("mesec");
        boolean result = !rs.isEmpty();
        this.txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
        this.mesecid = result ? rs.getIntAtCol("ID") : 0;
        if (this.txtMesec_naziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(this.txtMesec, true);
            return false;
        }
        // A STATUS of N marks the month as closed, so no import is allowed into it.
        if (result && rs.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
            SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false) + " je zaključan za rad !");
            SwingUtil.setFocusTo(this.txtMesec, true);
            return false;
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (unosIspravanDo(aControl) == false) {
            return;
        }
       
        if (!aName.equalsIgnoreCase("Prikaži")) {
            // Posting requires that the grid was last filled by the display action for this same
            // mesecid. Changing the month after displaying forces a fresh display, so stale rows
            // are never posted.
            if (!report.equalsIgnoreCase("prikazi") || this.mesecid != this.mesecidPrikaz) {
                SwingUtil.prikaziNeispravanUnos(this,"Potrebno je pokrenuti import podataka iz fajla!");
                SwingUtil.setFocusTo(this.txtMesec, true);
                return;
            }

            if (pom_kartica.getRowCount() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,"Nema podataka za prijem!");
                SwingUtil.setFocusTo(this.txtMesec, true);
                return;
            }

            // KONTROLA2 is positive on any row with an unknown worker or hour type or an hour
            // total over the month's limit. Any such row makes the column sum positive and blocks
            // the whole posting.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"KONTROLA2"});
            if (saldaKolona.get("KONTROLA2") > 0.00) {
                SwingUtil.prikaziNeispravanUnos(this,"Neispravni podaci - (u mreži označeno crvenom bojom)!");
                SwingUtil.setFocusTo(this.txtMesec, true);
                return;
            }
            // Each displayed row becomes one radnisati record for that worker, month and hour
            // type.
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                /*nalazenje novog rbr*/
                ArrayList<Object> paramsRbr = new ArrayList<>();
                paramsRbr.add(this.mesecid);
                paramsRbr.add(pom_kartica.getIntAtCol(i, "RADNIKID"));
                // An existing record for the same month, worker and hour type has its RBR reused.
                // Otherwise the first free RBR among that worker's records for the month is taken,
                // with paramsRbr supplying the two placeholders in order.
                int aRbr = 0;
                dodajUslov("MESECID", this.mesecid);
                dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i, "RADNIKID"));
                dodajUslov("VRSTASATI", pom_kartica.getIntAtCol(i, "VRSTASATI"));
                CursorTableModel ctm = findCol("radnisati", "RBR");
                if (!ctm.isEmpty()) {
                    aRbr = ctm.getIntAtCol("RBR");
                } else {
                    aRbr = PrviSlobodanBrojListener.pronadji(aRbr, null, "RADNISATI", "RBR", " WHERE  MESECID=? AND  RADNIKID=? ", paramsRbr);
                }
                /* kraj*/
                dodajUslov("MESECID", this.mesecid);
                // The record is keyed by month, worker and the chosen RBR, and the remaining
                // values are written as data.
                dodajUslov("RADNIKID", pom_kartica.getIntAtCol(i, "RADNIKID"));
                dodajUslov("RBR", aRbr);

                dodajUpis("VRSTASATI", pom_kartica.getIntAtCol(i, "VRSTASATI"));
                dodajUpis("BROJSATI", pom_kartica.getDoubleAtCol(i, "BROJSATI"));
                dodajUpis("AUTOMATSKI", "N");
                // Imported rows are stamped with the current user and time. AUTOSATI D and
                // AUTOMATSKI N are written for every imported record.
                dodajUpis("AUTOSATI", "D");
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("DATUM_U", new Date());
                insertTab("radnisati");
            }
            SwingUtil.prikaziObavjestenje(this,"Prijem je završen!");
            SwingUtil.setFocusTo(this.txtGodina, true);

        } else {
            // The four parameters follow the placeholders in order. The company code and mesecid
            // fill the worker join and month filter of the per-type subquery T, then again for the
            // per-worker subquery T2.
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.sifra_preduzeca);
            params.add(mesecid);
            params.add(Procedure.sifra_preduzeca);
            params.add(mesecid);
            String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
                    + "T.RADNIK,T.PREZIME,T.OTAC,T.IME,T.VRSTASATI,T.SATI_NAZIV,T.BROJSATI, "
                    + "IF(T.KONTROLA_RADNIKA>0,'N','I')R,"
                    + "IF(T.KONTROLA_SATI>0 OR T2.KONTROLA_SATI>0,'N','I')S,"
                    + "T.KONTROLA1,"
                    + "(T.KONTROLA_RADNIKA+T.KONTROLA_SATI++T2.KONTROLA_SATI)KONTROLA2,"
                    + "T.RADNIKID "
                    + " FROM (SELECT @b:=0)b, " +
                    " (SELECT CO.WORKER_ID RADNIK,R.PREZIME,R.OTAC,R.IME,VS.SIFRA VRSTASATI,VS.NAZIV SATI_NAZIV,SUM((M.SATI-M.SATI)+HOUR(CO.TOTAL_TIME))BROJSATI,((M.SATI-M.SATI))KONTROLA1, "
                    + "SUM((M.SATI-M.SATI)+IF(ISNULL(R.SIFRA) OR R.D<>'1' OR IF(R.DATODL>R.DATZAP OR R.DATODL = R.DATZAP,R.DATODL<CO.ABSENCE_START OR R.DATZAP>CO.ABSENCE_END,R.DATZAP>CO.ABSENCE_START),1,0))KONTROLA_RADNIKA,"
                    + "((M.SATI-M.SATI)+IF(ISNULL(VS.SIFRA),1,0))KONTROLA_SATI,R.ID RADNIKID " +
                    " FROM capi_absence as CO " +
                    " LEFT OUTER JOIN radnici as R ON R.SIFRAP=? AND CO.WORKER_ID=R.SIFRA " +
                    " LEFT OUTER JOIN vrstasati as VS ON CO.ABCENCE_EXTERNAL_ID=VS.SIFRA " +
                    " INNER JOIN mesec as M ON (YEAR(CO.ABSENCE_START)*12+MONTH(CO.ABSENCE_START)) <= (M.GODINA*12+M.MESEC) AND (YEAR(CO.ABSENCE_END)*12+MONTH(CO.ABSENCE_END)) >= (M.GODINA*12+M.MESEC) " +
                    " WHERE M.ID=? "+ 
                    (Procedure.sifra_preduzeca==1? " AND  CO.WORKER_ID < 200000 ":(" AND  CO.WORKER_ID >= "+(Procedure.sifra_preduzeca*100000)+" AND  CO.WORKER_ID < "+((Procedure.sifra_preduzeca+1)*100000)+"")) +
                    " GROUP BY  CO.WORKER_ID,CO.ABCENCE_EXTERNAL_ID ORDER BY CO.WORKER_ID,CO.ABCENCE_EXTERNAL_ID)T"+
                    " LEFT OUTER JOIN "+ 
                    " (SELECT CO.WORKER_ID RADNIK,R.PREZIME,R.OTAC,R.IME,M.SATI,"+
                    "((M.SATI-M.SATI)+IF(SUM(HOUR(CO.TOTAL_TIME))>M.SATI ,1,0))KONTROLA_SATI "+ 
                    " FROM capi_absence as CO "+
                    " LEFT OUTER JOIN radnici as R ON R.SIFRAP=? AND CO.WORKER_ID=R.SIFRA "+ 
                    " INNER JOIN mesec as M ON (YEAR(CO.ABSENCE_START)*12+MONTH(CO.ABSENCE_START)) <= (M.GODINA*12+M.MESEC) AND (YEAR(CO.ABSENCE_END)*12+MONTH(CO.ABSENCE_END)) >= (M.GODINA*12+M.MESEC) "+ 
                    " WHERE M.ID=? "+ 
                    (Procedure.sifra_preduzeca==1? " AND  CO.WORKER_ID < 200000 ":(" AND  CO.WORKER_ID >=  "+(Procedure.sifra_preduzeca*100000)+" AND  CO.WORKER_ID < "+((Procedure.sifra_preduzeca+1)*100000)+"")) +
                    " GROUP BY M.ID, CO.WORKER_ID)T2"+
                    " ON T2.RADNIK=T.RADNIK ";
            this.pom_kartica = DataCollector.vratiKursorZa(sql, params);
            // Recording the displayed month and action here is what lets a later posting confirm
            // that the grid belongs to the current month.
            this.mesecidPrikaz = mesecid;
            this.report = aReport;
            configureTable();

        }
        super.printPressed(aControl, aName, aReport);
    }


   
    @Override
    protected void configureTable() {
        // An empty cursor with no columns leaves the current table model in place.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            // The shared Double renderer compares KONTROLA1 and KONTROLA2 to colour rows, and the
            // posting error message refers to these as the red rows in the grid.
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("KONTROLA1"), pom_kartica.findColum("KONTROLA2"), 2);
            SwingUtil.setColumn(tblSpisak, "RBR", 25, 40, 80);
            SwingUtil.setColumn(tblSpisak, "RADNIK", 50, 50, 50);
            SwingUtil.setColumn(tblSpisak, "PREZIME", 85, 90, 200);
            SwingUtil.setColumn(tblSpisak, "OTAC", 80, 90, 250);
            SwingUtil.setColumn(tblSpisak, "IME", 80, 90, 150);
            SwingUtil.setColumn(tblSpisak, "VRSTASATI", 40, 45, 50);
            SwingUtil.setColumn(tblSpisak, "SATI_NAZIV", 80, 90, 150);
            SwingUtil.setColumn(tblSpisak, "BROJSATI", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "R", 10, 20, 25);
            SwingUtil.setColumn(tblSpisak, "S", 10, 20, 25);
            // The check and ID columns get zero width to hide them. They stay in pom_kartica,
            // where the check and the posting loop read them.
            SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RADNIKID", 0, 0, 0);
        }
        super.configureTable();
    }

    void zatvoriFajl(String nazivFajla, String zirorac, PrintWriter out, int broj_radnika, double iznos_uk) {
    }


    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel red = createFlowPane();
        // The Knjiženje button reaches printPressed under that name, so it takes the posting
        // branch.
        red.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
        aContainer.add(red);
    }
}
