/*
 * Builds a window that lists accounts and partners from a card model passed in, lets the user tick
 * rows and choose between a full analytic card and one showing only open items, and then sends
 * each ticked partner a PDF card by email. The constructor stores the model, the date range, the
 * travel filter and the account ID list, then calls onShow, which copies the source model into an
 * editable list model and binds it to the table. Pressing the send button runs printPressed. For
 * each ticked row it looks up the partner, runs a per-partner SQL query, renders the report to a
 * temporary PDF and mails it. Partners without rows or without an email address are collected and
 * printed as a separate report at the end.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nove.pomocne.ProgresDijalog;

/**
 * Window with radio buttons on the west side, the send button in the balance area, and the
 * inherited table, which always shows pom_kartica_lista.
 */
public class IzvAnalitikaSlanjeMaila extends IzvjestajMrezaFrame {

    /**
     * Each instance holds its own models. The constructor replaces pom_kartica1.
     */
    CursorTableModel pom_kartica1 = new CursorTableModel();
    /**
     * Holds the checkbox list the user edits, rebuilt from pom_kartica1 by
     * konstruisiKursor_zaListu. printPressed prunes unticked rows from it and then rebuilds it, so
     * ticks are reset after every send.
     */
    CursorTableModel pom_kartica_lista = new CursorTableModel();

    /**
     * Extra currency select columns for the inner query, recomputed for every partner row in
     * printPressed; when non-empty, it also makes the outer query select T.VAL, T.DUGUJEV and
     * T.POTRAZV.
     */
    private String sqlCarinaDevize = "";
    private JRadioButton radioAnalitika;
    private JRadioButton radioAnalitikaOtvoreneStavke;
    /**
     * Read only while building SQL: when kasaKupac is true and kasaKupacKredit equals 2, the
     * customer join and the KUPAC and NAZVIKUPACA columns are added.
     */
    private boolean kasaKupac = false;
    private double kasaKupacKredit = 0.00;
    /**
     * Zero means no travel filter. Any other value adds both the K.PUTNIK condition and its bound
     * parameter.
     */
    private int putnik = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * When not null, this text is placed as is inside NAL.KONTID IN (...), so it must already be a
     * valid comma-separated list of IDs.
     */
    private String idSvihKonta = "";
    private static final long serialVersionUID = 1L;

    /**
     * The fields must be assigned before onShow, because onShow builds the list from pom_kartica1.
     * pack runs last so the window is sized to the filled table.
     */
    public IzvAnalitikaSlanjeMaila(Application aApp, CursorTableModel pom_kartica, int aPutnik, Date aDatumOd, Date aDatumdo, String aIDSvihKOnta) {
        super(aApp);
        setTitle("Slanje analitičkih kartica-email");
        pom_kartica1 = pom_kartica;
        this.putnik = aPutnik;
        this.datumOd = aDatumOd;
        this.datumDo = aDatumdo;
        this.idSvihKonta = aIDSvihKOnta;
        onShow();
        pack();
    }

    @Override
    protected void initComponents() {
        // radioAnalitika starts selected, so the full card is the default. printPressed reads only
        // radioAnalitikaOtvoreneStavke to choose the open-items SQL.
        radioAnalitika = SwingUtil.createJRadioButton("Analitika", true);
        radioAnalitikaOtvoreneStavke = SwingUtil.createJRadioButton("Analitika-otvorene stavke", false);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel gridOstali = createGridPane(0, 1);
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioAnalitika);
        rBtns.add(radioAnalitikaOtvoreneStavke);
        // Putting both buttons in one group keeps them mutually exclusive, so "not open items"
        // always means the full card.
        gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
        aContainer.add(gridOstali);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel buttons = createFlowPane();
        // The label "Pošalji" is the name that printPressed compares aName against,
        // case-insensitively, before it starts sending.
        buttons.add(createButton(new DoActionMreza(this, "Pošalji", "")));
        aContainer.add(buttons);
    }

    @Override
    public void saEkrana() {
    }

    /**
     * Rebuilds pom_kartica_lista from scratch with seven columns, copying KONTO, KOMI, NAZIV and
     * the three amounts row by row from pom_kartica1. Column V is a boolean that starts true only
     * where KOMI equals 0; for example, a row with KOMI 0 starts ticked and a row with KOMI 15
     * starts unticked.
     */
    void konstruisiKursor_zaListu() {
        Vector<String> kolone = new Vector<>();
        kolone.add("KONTO");
        kolone.add("V");
        kolone.add("KOMI");
        kolone.add("NAZIV");
        kolone.add("DUGUJE");
        kolone.add("POTRAZ");
        kolone.add("SALDO");
        pom_kartica_lista = new CursorTableModel(kolone, new Integer[]{1});
        for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
            Vector<Object> red = new Vector<>();
            red.add((pom_kartica1.getStringAtCol(i, "KONTO")));
            boolean checkV = pom_kartica1.getIntAtCol(i, "KOMI") == 0;
            red.add(checkV);
            red.add((pom_kartica1.getIntAtCol(i, "KOMI")));
            red.add((pom_kartica1.getStringAtCol(i, "NAZIV")));
            red.add((pom_kartica1.getDoubleAtCol(i, "DUGUJE")));
            red.add((pom_kartica1.getDoubleAtCol(i, "POTRAZ")));
            red.add((pom_kartica1.getDoubleAtCol(i, "SALDO")));
            pom_kartica_lista.addRow(red);
        }
    }

    @Override
    public void onShow() {
        // The list must be built before it is set on tblSpisak, otherwise the table would show the
        // previous model.
        konstruisiKursor_zaListu();
        tblSpisak.setModel(pom_kartica_lista);
        configureTable();
    }

    @Override
    public void printPressed(java.awt.Component aControl, String aName, String aReport) {
        CursorTableModel rs;
        if (!pom_kartica_lista.isEmpty()) {
            if (aName.equalsIgnoreCase("Pošalji")) {
                // Walks backwards so that removing row i does not shift the indexes of rows not
                // yet visited.
                for (int i = pom_kartica_lista.getRowCount() - 1; i >= 0; i--) {
                    if (!pom_kartica_lista.getBooleanAtCol(i, "V")) {
                        pom_kartica_lista.removeRow(i);
                    }
                }
                if (pom_kartica_lista.isEmpty()) {
                    SwingUtil.prikaziObavjestenje(this, "Nemate analitiku za slanje!");
                    return;
                }
                ProgresDijalog oznaka = new ProgresDijalog("Analitika - slanje", "Slanje u toku", "Završeno", 450, 45);
                Vector<String> koloneListe = new Vector<>();
                koloneListe.add("SIFRAK");
                koloneListe.add("NAZIV_KOMT");
                CursorTableModel listaBezEmaila = new CursorTableModel(koloneListe);
                // z indexes the pruned list, so the progress text and percentage count only ticked
                // rows.
                for (int z = 0; z < pom_kartica_lista.getRowCount(); z++) {
                    if (pom_kartica_lista.getBooleanAtCol(z, "V")) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", pom_kartica_lista.getIntAtCol(z, "KOMI"));
                        rs = readTab("komt");
                        // ID 0 when no partner matches the company code and KOMI. The query then
                        // finds no rows, because it requires NAL.KOMTID <> 0, and the partner ends
                        // up in listaBezEmaila.
                        int komtID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        String duguje = "T.DUGUJE", potraz = "T.POTRAZ", iznos = "T.IZNOS", saldo = "T.DUGUJE-T.POTRAZ", sqlCarinaDevizeT = "";
                        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
                        sqlCarinaDevize = (opcija_carina_devize && (aReport.contains("Devize") || aReport.equals("analitikapokontuiputniku"))) ? (aName.equalsIgnoreCase("Analitika po kont/komit-otvoreno") ? ",NAL.VAL, IF(NAL.DUGUJEV>0,NAL.DUGUJEV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.DUGUJEV<0,NAL.DUGUJEV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),0))DUGUJEV,  IF(NAL.POTRAZV>0,NAL.POTRAZV-IF(NAL.VAL<>0,ROUND(SUM(COALESCE(P.IZNOS/NAL.VAL,0)),2),0.00),IF(NAL.POTRAZV<0,NAL.POTRAZV+IF(NAL.VAL<>0,ROUND(SUM(COALESCE(D.IZNOS/NAL.VAL,0)),2),0.00),0))POTRAZV " : ",NAL.VAL,NAL.DUGUJEV,NAL.POTRAZV") : "";
                        sqlCarinaDevizeT = sqlCarinaDevize.length() > 0 ? ",T.VAL,T.DUGUJEV,T.POTRAZV" : "";
                        String groupBy = "", orderBy = "";
                        if (radioAnalitikaOtvoreneStavke.isSelected()) {
                            // In open-items mode the HAVING clause drops postings whose OZNAKA is
                            // 'Z'. OZNAKA is 'O' when the matched nal_ios amount is null or zero.
                            // Otherwise it is 'D' when the absolute posting balance minus the
                            // summed matches stays positive after rounding to 2 decimals. For
                            // example, a 100.00 posting with 40.00 matched gives 'D', and one with
                            // 100.00 matched gives 'Z'.
                            groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED HAVING OZNAKA<>'Z'";
                            orderBy = " order by KONT.KONTO, K.SIFRA,K.NAZIV,NAL.DATD, NAL.NALOG,NAL.RED ";
                        } else {
                            groupBy = " group by NAL.VRSTA,NAL.NALOG,NAL.RED ";
                            orderBy = " order by KONT.KONTO, K.SIFRA,K.NAZIV,NAL.DATD, NAL.NALOG,NAL.RED ";
                        }

                        // The order here must match the ? placeholders: company code, partner ID,
                        // optional travel code, then the two dates as java.sql.Date.
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(Procedure.sifra_preduzeca);
                        params.add(komtID);
                        if (putnik != 0) {
                            params.add(putnik);
                        }
                        params.add(new java.sql.Date(datumOd.getTime()));
                        params.add(new java.sql.Date(datumDo.getTime()));
                        // Self-joins nal_ios twice: D matches on NALOGD/REDD and P matches on
                        // NALOGP/REDP. With Opcije.fin_vk the document type must also match VRSTAD
                        // or VRSTAP, and with Opcije.viseGodina the year must match as well.
                        String leftNal_ios = Opcije.fin_vk ? new StringBuilder(" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA AND NAL.VRSTA=D.VRSTAD ")
                                .append((Opcije.viseGodina) ? " AND NAL.GODINA=D.GODINA " : "").append(" AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD")
                                .append(" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA AND NAL.VRSTA=P.VRSTAP ")
                                .append((Opcije.viseGodina) ? " AND NAL.GODINA=P.GODINA " : "").append("  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP").toString()
                                : new StringBuilder(" LEFT OUTER JOIN nal_ios AS D ON NAL.SIFRA=D.SIFRA ").append((Opcije.viseGodina) ? " AND NAL.GODINA=D.GODINA " : "")
                                .append("  AND NAL.NALOG=D.NALOGD AND NAL.RED=D.REDD")
                                .append(" LEFT OUTER JOIN nal_ios AS P ON NAL.SIFRA=P.SIFRA ").append((Opcije.viseGodina) ? " AND NAL.GODINA=P.GODINA " : "")
                                .append("  AND NAL.NALOG=P.NALOGP AND NAL.RED=P.REDP").toString();
                        // The outer select computes a running balance in the user variable @b,
                        // reset to 0 by the derived table b, in the inner query's order. For
                        // example, rows with DUGUJE-POTRAZ of 100 and -30 get SALDO 100 and then
                        // 70.
                        String sql = new StringBuilder("SELECT T.KONTO,T.KOMI,T.EMAIL,").append((kasaKupac && kasaKupacKredit == 2) ? "T.KUPAC, T.NAZVIKUPACA," : "")
                                .append("T.NALOG,T.DATN, ").append(aName.equalsIgnoreCase("Analitika po komit.(BONUS)") ? " T.DATISP, " : "").append("T.RED,T.VRSTA,T.DATD,T.VALUTA,T.RACUN,T.OPIS,").append(duguje).append(" DUGUJE,").append(potraz).append(" POTRAZ,(@b:=@b+(").append(saldo)
                                .append("))SALDO,T.NAZIV,T.ZIRORAC,").append("T.NAZ,T.MJESTO,T.PUTNIK,T.NAZ_PUTNIK,T.OZNAKA,T.ADRESA,T.TEL,T.OPIS_SAM,")
                                .append(iznos).append(" IZNOS,T.KOMTID,T.KONTID ").append(sqlCarinaDevizeT).append(" FROM (SELECT @b:=0)b, ").toString();
                        // In open-items mode, DUGUJE and POTRAZ are reduced by the matched
                        // amounts. For example, a debit of 100 with D amounts of 40 gives DUGUJE
                        // 60, and a negative debit has P amounts added back. In full mode the raw
                        // posting amounts are used.
                        sql += new StringBuilder("(SELECT (KONT.KONTO)KONTO,(K.SIFRA)KOMI,K.EMAIL,NAL.NALOG,NAL.DATN,NAL.RED,NAL.VRSTA,NAL.DATD,NAL.VALUTA,NAL.RACUN, ")
                                .append((kasaKupac && kasaKupacKredit == 2) ? " NAL.KUPACID,KU.SIFRA AS KUPAC, KU.NAZIV AS NAZVIKUPACA," : "")
                                .append(Dodatak.vodovod_bijeljina() ? "CONCAT_WS(' - ',DOK.SKRNAZ,''+NAL.NALOG,NAL.OPIS)OPIS," : "CAST(IF(DOK.SKRNAZ<>'',CONCAT(DOK.SKRNAZ,'-',NAL.NALOG,'-',NAL.OPIS),NAL.OPIS)AS CHAR) AS OPIS, ")
                                .append(!radioAnalitikaOtvoreneStavke.isSelected() ? " NAL.DUGUJE," : " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))DUGUJE, ")
                                .append(!radioAnalitikaOtvoreneStavke.isSelected() ? " NAL.POTRAZ," : " IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0))POTRAZ, ")
                                .append(!radioAnalitikaOtvoreneStavke.isSelected() ? " NAL.DUGUJE-NAL.POTRAZ as SALDO," : " IF(NAL.DUGUJE>0,NAL.DUGUJE-sum(COALESCE(D.IZNOS,0)),IF(NAL.DUGUJE<0,NAL.DUGUJE+sum(COALESCE(P.IZNOS,0)),0))-IF(NAL.POTRAZ>0,NAL.POTRAZ-sum(COALESCE(P.IZNOS,0)),IF(NAL.POTRAZ<0,NAL.POTRAZ+sum(COALESCE(D.IZNOS,0)),0)) AS SALDO, ").append(" K.NAZIV,K.ZIRORAC,KONT.NAZ,COALESCE(M.NAZIV,'') MJESTO,").append(" PU.SIFRA AS PUTNIK,(PU.NAZIV)NAZ_PUTNIK, (IF(IF(SUM(NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS),IF(round(ABS(NAL.DUGUJE-NAL.POTRAZ)-SUM(IF((NAL.DUGUJE-NAL.POTRAZ)>0,D.IZNOS,P.IZNOS)),2)>0,'D','Z'),'O')) OZNAKA,")
                                .append(" K.ADRESA,K.TEL,NAL.OPIS OPIS_SAM,SUM(IF(NAL.DUGUJE-NAL.POTRAZ>0,D.IZNOS,P.IZNOS))IZNOS,NAL.KOMTID,NAL.KONTID ").append(sqlCarinaDevize).append(" FROM nal AS NAL ")
                                .append(" LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID ").append(" LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID ").append(" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA ").append(" LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD ").append(" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA").append(kasaKupac && kasaKupacKredit == 2 ? " LEFT OUTER JOIN kupac AS KU ON NAL.KUPACID=KU.ID" : "")
                                .append(leftNal_ios).append(" WHERE NAL.SIFRA=?  and NAL.KOMTID <> 0 AND NAL.KOMTID = ?").append(idSvihKonta != null ? (new StringBuilder(" AND NAL.KONTID IN (").append(idSvihKonta).append(")").toString()) : " ")
                                .append(putnik != 0 ? " AND K.PUTNIK = ?" : "").append(" AND( NAL.DATD ").append(" between ? and ? )")
                                .append(groupBy).append(orderBy).append(")T ").toString();
                        // One query per ticked partner; the result feeds both the report and the
                        // recipient address.
                        CursorTableModel pom_kartica_analitika = DataCollector.vratiKursorZa(sql, params);
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
                        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
                        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
                        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
                        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
                        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
                        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
                        paramsMap.put("PO_DATUM", "PO DATUMU DOKUMENTA");
                        paramsMap.put("DATUMOD", Util.formatDate(datumOd));
                        paramsMap.put("DATUMDO", Util.formatDate(datumDo));
                        paramsMap.put("chek", "");
                        // A second komt lookup by ID fills the partner header fields. When no
                        // partner was found, all of them fall back to empty strings or 0.
                        dodajUslov("ID", komtID);
                        rs = readTab("komt");
                        String naziv_komt = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                        String adresa_komitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
                        String jib_komitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
                        String pdv_broj = !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
                        int mjesto_komtitenta = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
                        int sifraKomt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                        paramsMap.put("sifra_komitenta", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
                        paramsMap.put("naziv_komitenta", naziv_komt);
                        paramsMap.put("adresa_komitenta", adresa_komitenta);
                        paramsMap.put("jib_komitenta", jib_komitenta);
                        paramsMap.put("pdvbroj", pdv_broj);
                        // Looks up the place name using the partner's MESTO code, or 0 when the
                        // partner is missing.
                        dodajUslov("SIFRA", mjesto_komtitenta);
                        rs = readTab("mesto");
                        String naziv_mjesta_komitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
                        paramsMap.put("naziv_mjesta_komitenta", naziv_mjesta_komitenta);
                        paramsMap.put("izv_naslov", "Analitika po komitentu");
                        // Only the EMAIL of the first result row is checked and used. Partners
                        // with no rows or a blank address are listed for the later report instead
                        // of being mailed.
                        if (pom_kartica_analitika.getRowCount() > 0 && pom_kartica_analitika.getStringAtCol("EMAIL").trim().length() > 0) {
                            // One PDF per partner code in the system temp directory. The name
                            // repeats for the same code, so a later send writes to the same path.
                            String putanjaFajla = new File(System.getProperty("java.io.tmpdir"), "Analitika po komitentu" + sifraKomt + ".pdf").getPath();
                            new PokreniReport("analitikapokontuikom", pom_kartica_analitika, paramsMap, application, false, false, putanjaFajla);
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                System.err.println(e);

                            }
                            // Attaches the file at putanjaFajla, so the report must have written
                            // it before this call. The subject combines the company name, the
                            // NAZIV of the first row and the company year.
                            Mail.sendMail(null, 0, pom_kartica_analitika.getStringAtCol("EMAIL"), Procedure.naziv_preduzeca + " - " + pom_kartica_analitika.getStringAtCol("NAZIV") + " - Analitika /" + Procedure.godina_preduzeca,
                                    "Poštovani,\n\nU prilogu Vam dostavljamo analitičku karticu za " + Procedure.godina_preduzeca + " godinu.\n\n\nSrdačan pozdrav,\n\n" + Procedure.naziv_preduzeca, putanjaFajla, false);
                        } else {
                            Vector<Object> vrijednostListe = new Vector<>();
                            vrijednostListe.add(pom_kartica_lista.getIntAtCol(z, "KOMI"));
                            vrijednostListe.add(pom_kartica_lista.getStringAtCol(z, "NAZIV"));
                            listaBezEmaila.addRow(vrijednostListe);
                        }
                        oznaka.postaviPoruku("Stavka: " + (z + 1) + " od " + pom_kartica_lista.getRowCount());
                        // For more than 99 rows, the integer divisor is rows/99. For example, with
                        // 198 rows the divisor is 2, and the last row shows 198/2 = 99. Below that
                        // threshold it is a plain percentage: with 40 rows, the tenth row shows
                        // 10*100/40 = 25.
                        if (pom_kartica_lista.getRowCount() > 99) {
                            oznaka.postaviProcenat(((z + 1) / (pom_kartica_lista.getRowCount() / 99)));
                        } else {
                            oznaka.postaviProcenat((z + 1) * 100 / pom_kartica_lista.getRowCount());
                        }
                        try {
                            // A fixed 3000 ms pause per partner. If the pause is interrupted, the
                            // progress dialog closes and a message appears, but the loop continues
                            // with the next row.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            oznaka.zatvori();
                            JOptionPane.showMessageDialog(this, "Izuzetak...");
                            e.printStackTrace();
                        }
                    }
                }
                SwingUtil.prikaziObavjestenje(this, "Završeno.");
                oznaka.zatvori();
                if (listaBezEmaila.getRowCount() > 0) {
                    // Printed only when at least one partner could not be mailed. No parameter map
                    // is passed.
                    new PokreniReport("IzvKomitentiBezEmaila", listaBezEmaila, null, application, false, false);
                }
            }
            // Rebuilding from pom_kartica1 restores the rows removed during pruning and resets the
            // V ticks to their starting values.
            konstruisiKursor_zaListu();
            configureTable();
        }
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    protected void configureTable() {
        // Skips model binding and column sizing while the list has no columns. The inherited
        // configureTable also runs only in that case.
        if (pom_kartica_lista.getColumnCount() != 0) {
            getTable().setModel(pom_kartica_lista);
            SwingUtil.setColumn(tblSpisak, "KONTO", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "V", 60, 80, 90);
            SwingUtil.setColumn(tblSpisak, "KOMI", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 200, 400, 800);
            SwingUtil.setColumn(tblSpisak, "DUGUJE", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "POTRAZ", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);
            super.configureTable();
        }
    }

}
