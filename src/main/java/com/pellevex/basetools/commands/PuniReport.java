/*
 * Runs PuniPrikaziReport.puni on a thread started by the constructor and always calls zatvori
 * afterwards.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.ui.SystemOut;

/**
 * Runs a prepared report on its own thread: fills and shows it (PuniPrikaziReport.puni) and then
 * removes the progress bar (zatvori), also when the fill fails.
 */
public class PuniReport implements Runnable {

    private PuniPrikaziReport ppr;

    public PuniReport(PuniPrikaziReport aPpr) {
        ppr = aPpr;
        // Starting the thread in the constructor means creating the object is enough. ppr is
        // assigned before start, so the thread sees it.
        new Thread(this).start();
    }

    public void run() {
        try {
            ppr.puni();
        } catch (Exception e) {
            SystemOut.println(e);
            e.printStackTrace();
        } finally {
            // zatvori runs after success and after an exception alike.
            ppr.zatvori();
        }
    }
}
