/*
 * Hands out JasperReports report objects by name, trying an in-memory ReportCache first, then a
 * precompiled .jasper classpath resource, then compiling a .jrxml design. getReport is the entry
 * point. It falls back to loadReport on a cache miss and stores only non-null results. When the
 * marker file ./jrtransparent.bat exists, it sets elements without a white background to
 * transparent mode. When Dodatak.sistem() is true, it passes timing and context values to
 * UnosFrame. viewReport opens a filled JasperPrint in a JasperViewer window, sized from
 * Opcije.zoom, and one shared instance comes from getInstance.
 */
package com.pellevex.basetools.reports;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * This singleton class is base of reports.
 */

public class ReportManager {


    // variables
    /** Design root. */
    private static final String RPT_DESIGN_ROOT = "/reports/";

    /** Compiled root. */
    private static final String RPT_READY_ROOT = "/reports/";

    /** Cache. */
    private ReportCache cache = new ReportCache(60);

    /** Singleton instance. */
    private static ReportManager instance = null;

    /**
     * Getting current and only instance of the manager.
     *
     * @return current instance of the Manager
     */
    public static ReportManager getInstance() {

        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new ReportManager();
        }

        return instance;

    }

    /**
     * Protected Constructor.
     */
    protected ReportManager() {
    }

    /**
     * Load design of the report.
     *
     * @param aReportName
     *            name of the report.
     * @return JasperDesign object
     * @throws JRException
     *             Jasper exception.
     */
    protected JasperDesign loadDesign(final String aReportName) throws JRException {

        JasperDesign result = null;

        // The leading slash makes the lookup absolute on the classpath, so name "abc" resolves to
        // /reports/abc.jrxml whatever this class's package is; a missing resource yields null
        // rather than an exception.
        URL designURL = getClass().getResource(RPT_DESIGN_ROOT + aReportName + ".jrxml");

        if (designURL != null) {

            try {

                // Only an IOException from opening the stream is caught here and turned into a
                // null result; XML or design errors from the loader still propagate as
                // JRException.
                result = JRXmlLoader.load(designURL.openStream());

            } catch (IOException ix) {
                ix.printStackTrace();
            }

        }

        return result;

    }

    /**
     * Compiling report.
     *
     * @param aReportDesign
     *            object.
     * @return report.
     * @throws JRException
     *             Jasper exception.
     */
    protected JasperReport compileDesign(final JasperDesign aReportDesign) throws JRException {

        return JasperCompileManager.compileReport(aReportDesign);
    }

    /**
     * Loading compiled report from jasper file.
     *
     * @param aReportName
     *            name of the report.
     * @return report
     * @throws JRException
     *             Jasper exception.
     */
    protected JasperReport loadCompiled(final String aReportName) throws JRException {

        JasperReport result = null;

        URL reportURL = getClass().getResource(RPT_READY_ROOT + aReportName + ".jasper");

        if (reportURL != null) {

            try {

                // The cast assumes the resource holds a serialized JasperReport; an IOException is
                // swallowed and null is returned, so loadReport falls through to the design path.
                result = (JasperReport) JRLoader.loadObject(reportURL.openStream());

            } catch (IOException e) {}

        }

        return result;
    }

    /**
     * Loading report.
     * @param aReportName name of the report.
     * @return report.
     */
    protected JasperReport loadReport(final String aReportName) {

        JasperDesign design = null;

        JasperReport report = null;

        SystemOut.print("Loading \"" + aReportName + "\"...");

        // Trying to load ready report
        try {

            // The precompiled form is preferred; the design is only loaded and compiled when this
            // returns null or throws.
            report = loadCompiled(aReportName);

        } catch (JRException rx) {

            rx.printStackTrace();

        }

        if (report != null) {

            SystemOut.print(" loaded COMPILED.");
            return report;

        }

        try {

            design = loadDesign(aReportName);

        } catch (JRException rx) {

            rx.printStackTrace();
            // A design that fails to parse, or does not exist, ends with null, and getReport then
            // caches nothing for that name.
            return null;

        }

        if (design == null) {
            return null;
        }

        // Trying to compile design
        try {
            SystemOut.print(" compiling...");
            // On a compile error the stack trace is printed and report stays null, which is what
            // is returned after the log lines below.
            report = compileDesign(design);
        } catch (JRException rx) {
            rx.printStackTrace();
        }

        SystemOut.println(" OK.");

        SystemOut.println("rectangle-1");
        return report;
    }

    /**
     * This method gives report by name.
     *
     * @param aReportName
     *            name of the report.
     * @return report.
     */
    public synchronized JasperReport getReport(final String aReportName) {

        long start = System.currentTimeMillis();

        JasperReport report = null;

        // A cache hit skips all loading, but the transparency pass and the logging below still run
        // for it.
        report = cache.getReport(aReportName);
        if (report == null) {
            report = loadReport(aReportName);
            if (report != null) {
                // Only non-null reports are stored, so a name that cannot be loaded is retried on
                // every call.
                cache.putReport(aReportName, report);
            }

            // When the marker file exists, non-white elements are made transparent
            File file = new File("./jrtransparent.bat");

            SystemOut.println("jrtransparent-" + file.exists());
            // The pass runs after caching and is guarded against null because loadReport may fail.
            // The != test compares references, so only the Color.white constant itself keeps its
            // mode; any other color, including null, is set to TRANSPARENT.
            if (file.exists() && report != null) {
                JRBand[] jRBands = report.getAllBands();
                for (int i = 0; i < jRBands.length; i++) {
                    JRElement[] jRElements = jRBands[i].getElements();
                    for (int j = 0; j < jRElements.length; j++) {

                        SystemOut.println("jRElements [j].getBackcolor()1" + jRElements[j].getBackcolor());
                        SystemOut.println("jRElements [j].getBackcolor()1" + (jRElements[j].getBackcolor() == Color.white));
                        if (jRElements[j].getBackcolor() != Color.white) {
                            jRElements[j].setMode(ModeEnum.TRANSPARENT);
                        }

                    }
                }
            }
        } else {
            // The same pass is repeated for cached reports; no null check is needed because this
            // branch only runs on a cache hit.
            File file = new File("./jrtransparent.bat");
            SystemOut.println("jrtransparent-" + file.exists());
            if (file.exists()) {
                JRBand[] jRBands = report.getAllBands();
                for (int i = 0; i < jRBands.length; i++) {
                    JRElement[] jRElements = jRBands[i].getElements();
                    for (int j = 0; j < jRElements.length; j++) {
                        SystemOut.println("jRElements [j].getBackcolor()2" + jRElements[j].getBackcolor());
                        SystemOut.println("jRElements [j].getBackcolor()2" + (jRElements[j].getBackcolor() == Color.white));
                        if (jRElements[j].getBackcolor() != Color.white) {
                            jRElements[j].setMode(ModeEnum.TRANSPARENT);
                        }

                    }
                }
            }
        }

        // The elapsed time is sent in seconds. For example, 2350 ms between start and this point
        // gives 2350 / 1000.0 = 2.35.
        if (Dodatak.sistem()) {
            UnosFrame.dodajUpis("BR_GRESKE", 2);
            UnosFrame.dodajUpis("DATUM", new Date());
            UnosFrame.dodajUpis("PORUKA", (System.currentTimeMillis() - start) / 1000.0);
            UnosFrame.dodajUpis("PROGRAM", Opcije.aplikacija + ": REPORT");
            UnosFrame.dodajUpis("KOD", "GENERISANJE REPORTA " + aReportName);
            UnosFrame.dodajUpis("RACUNAR", Procedure.computername);
            UnosFrame.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            UnosFrame.insertTab("greske", false);
        }

        return report;
    }

    /**
     * Prikazuje dobijeni objekat izvestaja u korisnickoj formi.<br/>
     * @param aReport - dobijeni report.
     */

    public void viewReport(JasperPrint aReport) {

        if (aReport != null) {

            // The false argument keeps the JVM running when the viewer window is closed.
            final JasperViewer jv = new JasperViewer(aReport, false);
            // A zoom of 0.0 keeps the viewer defaults; otherwise it is a percentage. With zoom
            // 150, the ratio is 1.5 and the width is multiplied by 1.5 but capped at the screen
            // width, while the height is unchanged.
            if (Opcije.zoom != 0.0) {
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                jv.setZoomRatio((float) (Opcije.zoom / 100.0));
                jv.setSize(Math.min(screenSize.width, (int) (jv.getWidth() * (Opcije.zoom / 100.0))), jv.getHeight());
            }

            SwingUtil.setAppIconImage(jv);

            jv.setTitle("Prikaz " + Nazivi.izvještaja(false));

            // Centering happens after the zoom resize, so the position is computed from the final
            // window size.
            SwingUtil.centerInScreen(jv);

            // The listener hides the window, removes its components, requests garbage collection
            // several times and then disposes the frame, releasing the viewer's native resources.
            jv.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    jv.setVisible(false);
                    jv.removeAll();

                    SystemOut.println("Thread.currentThread().getName()---" + Thread.currentThread().getName());
                    SystemOut.println("Thread.getAllStackTraces()---" + Thread.getAllStackTraces());
                    SystemOut.println("Thread.currentThread()---" + Thread.currentThread().getName());
                    SystemOut.println("Thread.currentThread()---" + Thread.currentThread().getId());

                    System.gc();
                    System.gc();
                    System.gc();
                    System.gc();
                    System.gc();
                    System.gc();
                    jv.dispose();

                    super.windowClosed(e);
                }

            });
            // The window is made visible only after the icon, title, position and close handler
            // are all set.
            jv.setVisible(true);
        }

    }
}
