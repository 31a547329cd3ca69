/*
 * Starts a Jasper report run with one constructor per output choice. Each overload packs its
 * arguments into a new PuniPrikaziReport, which loads the design and shows a progress bar at once,
 * and then hands that object on. Overloads that receive a TableModel pass it to PuniReport. The
 * overload that takes SQL text and its parameters passes it to SelektujReport instead, because
 * that PuniPrikaziReport has no data source until its selektuj() runs the query. The overload
 * called fixes the output: viewer, printer, named printer, copy count or PDF file.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.SystemOut;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.TableModel;

public class PokreniReport {
    public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application) {

        SystemOut.println("PokreniReport*********");

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application);
        PuniReport pr = new PuniReport(ppr);

    }

    /**
     * aNaStampac sends the filled report to a printer instead of the viewer, and aStampacOpciono
     * is passed on as the flag that shows the print dialog.
     */
    public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono) {

        SystemOut.println("PokreniReport*********");

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, aNaStampac, aStampacOpciono);
        PuniReport pr = new PuniReport(ppr);

    }

    public PokreniReport(String aReportDesign, String aSql, ArrayList<Object> aParamsSql, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono) {

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aSql, aParamsSql, aParams, application, aNaStampac, aStampacOpciono);

        SelektujReport sr = new SelektujReport(ppr);
    }


    /**
     * A non-null aFile outranks the printer flags: the report is written as a PDF to that path and
     * is neither printed nor shown.
     */
    public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono, String aFile) {

        SystemOut.println("PokreniReport*********");

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, aNaStampac, aStampacOpciono, aFile);
        PuniReport pr = new PuniReport(ppr);

    }

    public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono, int aBrojKopija) {

        SystemOut.println("PokreniReport*********");

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, aNaStampac, aStampacOpciono, aBrojKopija);
        PuniReport pr = new PuniReport(ppr);

    }

    /**
     * Always prints. The matching PuniPrikaziReport constructor forces printer output without a
     * dialog and sends one job with aBrojKopija copies to the printer named aNazivStampaca.
     */
    public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, int aBrojKopija, String aNazivStampaca) {

        SystemOut.println("PokreniReport*********");

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, aBrojKopija, aNazivStampaca);
        PuniReport pr = new PuniReport(ppr);

    }

    /**
     * Same as the previous overload with the copy count fixed at 1.
     */
    public PokreniReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, String aNazivStampaca) {


        SystemOut.println("PokreniReport*********");

        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign, aData, aParams, application, 1, aNazivStampaca);
        PuniReport pr = new PuniReport(ppr);


    }

}
