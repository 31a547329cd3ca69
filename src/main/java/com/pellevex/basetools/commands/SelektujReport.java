/*
 * Runs selektuj and then puni of a PuniPrikaziReport on a thread started by the constructor, and
 * always calls zatvori at the end.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.ui.SystemOut;

/**
 * Like PuniReport, for the SQL variant: on its own thread it first reads the data
 * (PuniPrikaziReport.selektuj), then fills and shows the report and removes the progress bar.
 */
public class SelektujReport implements Runnable {

    private PuniPrikaziReport ppr;

    public SelektujReport(PuniPrikaziReport aPpr) {
        ppr = aPpr;
        new Thread(this).start();
    }

    public void run() {
        try {
            // selektuj comes first because puni works on the data it reads. If selektuj throws,
            // puni is skipped and only zatvori runs.
            ppr.selektuj();
            ppr.puni();
        } catch (Exception e) {
            SystemOut.println(e);
            e.printStackTrace();
        } finally {
            ppr.zatvori();
        }
    }
}
