/*
 * Fills a report in the background so it is ready to print. Pripremi returns at once after
 * starting a thread, and that thread, under the PuniStampajReport class lock, hands the design,
 * cursor and parameters to PuniStampajReport and then fills the report. StampacAction takes the
 * same lock before printing, so a print started during the fill waits for it.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;

import java.util.HashMap;

/**
 * Prepares a report for the data a report screen has just shown: on its own thread it loads the
 * design and fills it with the screen's cursor and parameters (PuniStampajReport), so the filled
 * report is ready when it is printed.
 */
public class PripremiReport {

    public static void Pripremi(final String aReportDesign, final CursorTableModel aData, final HashMap<String, Object> aParams, final Application application) {
        SystemOut.println("PripremiReport*********" + aReportDesign);
        // Each call starts a new thread. Two quick calls run one after the other because of the
        // lock, and whichever runs last leaves its report behind.
        new Thread(new Runnable() {
            public void run() {
                synchronized (PuniStampajReport.class) {
                    // PuniStampaj must come before puni, which fills what PuniStampaj stored. An
                    // exception from puni is only printed, and the lock is released on leaving the
                    // block either way.
                    PuniStampajReport.PuniStampaj(aReportDesign, aData, aParams, application);
                    try {
                        PuniStampajReport.puni();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
