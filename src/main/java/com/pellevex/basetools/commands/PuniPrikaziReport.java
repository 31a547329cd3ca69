/*
 * Fills a Jasper report and sends the result to a PDF file, a printer or an on-screen viewer, and
 * can first mail it as a PDF. The constructors record the design name, data, parameters and output
 * options, and load the compiled design from ReportManager. Every constructor also shows an
 * indeterminate progress bar, which stays up until zatvori() disposes it. Objects built from SQL
 * have no data source until selektuj() runs the query, so selektuj() must come before puni().
 * puni() does the fill, the optional mail and the output in one synchronized call, reading static
 * options from Opcije, Dodatak and StampaDialog.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.reports.ReportManager;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPropertiesUtil;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.view.JasperViewer;

public class PuniPrikaziReport {

    /**
     * Result of the last fill, read by the PDF export, both print paths, the mail and the viewer.
     */
    private JasperPrint jasper = null;
    /**
     * Created only on the screen path of puni(). It stays null when the report goes to a file or a
     * printer.
     */
    JasperViewer jv;
    JasperReport report;
    private JRTableModelDataSource data = null;
    private Map<String, Object> params = null;
    private ArrayList<Object> paramssql = null;
    private String nazivreporta = null;
    private String sql = null;
    /**
     * Has no effect when file is set, because the PDF export is checked first.
     */
    private boolean naStampac = false;
    private boolean stampacOpciono = false;
    private String file = null;
    /**
     * Defaults to 1, so overloads without a count print a single copy.
     */
    private int brojKopija = 1;
    /**
     * When non-empty, printing goes through printToPrinter() to this printer by name instead of
     * the default print route.
     */
    private String nazivStampaca = null;
    ProgressBarIndeterminante progressBar;

    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        // The bar stays visible until zatvori() disposes it, so each constructed object needs a
        // matching zatvori() call.
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }
    /**
     * Leaves params null, so the viewer title uses the default text and a mailed attachment is
     * named Prilog.pdf.
     */
    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Application application) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        report = ReportManager.getInstance().getReport(nazivreporta);


        SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = aNaStampac;
        stampacOpciono = aStampacOpciono;
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Application application, boolean aNaStampac, boolean aStampacOpciono) {

        nazivreporta = aReportDesign;
        naStampac = aNaStampac;
        stampacOpciono = aStampacOpciono;
        data = new JRTableModelDataSource(aData);
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    /**
     * SQL-based: data stays null here and is built later by selektuj() from sql and paramssql.
     */
    public PuniPrikaziReport(String aReportDesign, String aSql, ArrayList<Object> aParamsSql, Map<String, Object> paramsMap, Application application) {

        nazivreporta = aReportDesign;
        sql = aSql;
        params = paramsMap;
        paramssql = aParamsSql;
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    public PuniPrikaziReport(String aReportDesign, String aSql, ArrayList<Object> aParamsSql, Map<String, Object> paramsMap, Application application, boolean aNaStampac, boolean aStampacOpciono) {

        nazivreporta = aReportDesign;
        naStampac = aNaStampac;
        stampacOpciono = aStampacOpciono;
        sql = aSql;
        params = paramsMap;
        paramssql = aParamsSql;
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********nnnn");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono, String aFile) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = aNaStampac;
        file = aFile;
        stampacOpciono = aStampacOpciono;
        report = ReportManager.getInstance().getReport(nazivreporta);


        SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, boolean aNaStampac, boolean aStampacOpciono, int aBrojKopija) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = aNaStampac;
        brojKopija = aBrojKopija;
        stampacOpciono = aStampacOpciono;
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    /**
     * Forces printer output with no dialog. With a non-empty aNazivStampaca, puni() takes the
     * printToPrinter() path.
     */
    protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, int aBrojKopija, String aNazivStampaca) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = true;
        brojKopija = aBrojKopija;
        nazivStampaca = aNazivStampaca;
        stampacOpciono = false;
        report = ReportManager.getInstance().getReport(nazivreporta);

        SystemOut.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
    }

    /**
     * Disposes the progress bar and moves focus to the viewer, which exists only if puni() took
     * the screen path.
     */
    synchronized void zatvori() {
        progressBar.dispose();
        SwingUtil.setFocusTo(jv, true);
    }

    synchronized void puni() throws JRException {

        SystemOut.println("puni()>>>>>>>>>>>");
        // Sets PDF encoding Cp1250 in the shared default JasperReports context, so the setting
        // also applies to every later export in the application.
        JRPropertiesUtil.getInstance(DefaultJasperReportsContext.getInstance()).setProperty("net.sf.jasperreports.default.pdf.encoding", "Cp1250");

        long start = System.currentTimeMillis();
        // fillReport throws on failure, and the exception leaves puni() before any mail or output
        // happens.
        jasper = JasperFillManager.fillReport(report, params, data);
        // A non-empty StampaDialog.sendReport is a one-shot request. It is cleared before sending,
        // so the next report is not mailed again.
        if (Opcije.mailSaIzvjestaja && StampaDialog.sendReport != null && !StampaDialog.sendReport.equals("")) {
            StampaDialog.sendReport = "";
            sendMail();
        }
        SystemOut.println("puni()>>>>>>>>>>>**");
        System.err.println("Filling time /1000: " + (System.currentTimeMillis() - start) / 1000d);

        SystemOut.println("prikazi()<<<<<<<<<<");

        // Output precedence is PDF file, then printer, then viewer. Example: file set and
        // naStampac true produces only the PDF file.
        if (file != null) {
            JasperExportManager.exportReportToPdfFile(jasper, file);
        } else if (naStampac) {
            if (nazivStampaca != null && nazivStampaca.length() > 0) {
                printToPrinter();
            } else {
                // Without a printer name, each copy is a separate job on the default print route.
                // When stampacOpciono is true, the dialog appears once per copy: brojKopija 3
                // gives three jobs and three dialogs.
                for (int i = 0; i < brojKopija; i++) {
                    JasperPrintManager.printReport(jasper, stampacOpciono);
                }
            }
        } else {
            jasper.setProperty("net.sf.jasperreports.export.xls.ignore.graphics", "true");
            jv = new JasperViewer(jasper, false);
            // Opcije.zoom is a percentage, and 0 keeps the viewer's default size. Example: zoom
            // 150 gives ratio 1.5, so an 800-pixel-wide viewer on a 1920-pixel screen becomes
            // min(1920, 1200) = 1200 wide, with the height unchanged.
            if (Opcije.zoom != 0.0) {
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                jv.setZoomRatio((float) (Opcije.zoom / 100));
                jv.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                jv.setSize(Math.min(screenSize.width, (int) (jv.getWidth() * (Opcije.zoom / 100))), jv.getHeight());
            }
            SwingUtil.centerInScreen(jv);
            SwingUtil.setAppIconImage(jv);
            // The title is the izv_naslov parameter when present, otherwise "Prikaz " followed by
            // the report name from Nazivi.
            jv.setTitle((params != null ? (params.getOrDefault("izv_naslov", "Prikaz " + Nazivi.izvještaja(false))).toString() : "Prikaz " + Nazivi.izvještaja(false)));
            // On closing, the viewer is hidden, emptied and disposed, with garbage collection
            // requested in between so its pages can be reclaimed.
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
            jv.setVisible(true);
            // bring the viewer to the front again after a short delay
            if (Dodatak.eko() || Dodatak.trend()) {
                // The delayed toFront() runs on a plain background thread, not the event thread.
                // Focus is set immediately, and the call 1.5 seconds later raises the viewer
                // again.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(1500);
                            jv.toFront();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                SwingUtil.setFocusTo(jv, true);
                thread.start();
            }
            SystemOut.println("----JasperViewer-----Opcije.zoom------>" + Opcije.zoom);
            SystemOut.println("----JasperViewer-----Opcije.zoom------>" + (float) (Opcije.zoom / 100));
            SystemOut.println("----JasperViewer-----Opcije.zoom------>" + (int) (jv.getWidth() * (Opcije.zoom / 100)));
        }

        SystemOut.println("prikazi()<<<<<<<<<<**");
    }

    /**
     * Replaces data with a fresh cursor built from sql and paramssql. Calling it again re-runs the
     * query and drops the earlier data source.
     */
    synchronized void selektuj() {

        SystemOut.println("selektuj()>>>>>>>>>>>");
        data = new JRTableModelDataSource(DataCollector.vratiKursorZa(sql, paramssql));
        SystemOut.println("selektuj()>>>>>>>>>>>**");
    }

    /**
     * Exports, mails and deletes the PDF of the current fill. It is called only from puni() after
     * a successful fill, so jasper is set.
     */
    private void sendMail() {
        try {
            // A report with zero pages shows an error and sends nothing, which leaves
            // StampaDialog.komt unchanged.
            if (jasper.getPages().size() == 0) {
                SwingUtil.prikaziNeispravanUnos(null, "Slanje mail-a nije obavljeno!!! Nema podataka u za slanje!");
            } else {
                String poruka = "";
                // Only this design gets a mail body: the PORUKA column of the mailservis row for
                // the current company code. If that row is missing, or for any other design, the
                // message is empty.
                if (nazivreporta.equals("finansije/IOSzatvorenLogo")) {
                    UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    CursorTableModel rs = UnosFrame.readTab("mailservis");
                    poruka = (!rs.isEmpty() ? rs.getStringAtCol("PORUKA") : "");
                }
                // The attachment is the file izv_naslov (or "Prilog") + ".pdf" in the temp
                // directory; the same file is exported, mailed and deleted.
                File f = new File(System.getProperty("java.io.tmpdir"), (params != null ? (params.getOrDefault("izv_naslov", "Prilog").toString()) : "Prilog") + ".pdf");
                JasperExportManager.exportReportToPdfFile(jasper, f.getPath());
                Mail.sendMail(null, StampaDialog.komt, f.getPath(), poruka);
                // komt is reset only after Mail.sendMail returns normally. An export JRException
                // skips both the send and the reset.
                StampaDialog.komt = 0;
                f.delete();
                System.gc();
            }
        } catch (JRException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Prints to the printer named nazivStampaca as a single job that carries the copy count, with
     * both the page and print dialogs turned off.
     */
    private void printToPrinter() {
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
        // javax.print Copies rejects counts below 1 with IllegalArgumentException, so brojKopija
        // must be at least 1 here.
        printRequestAttributeSet.add(new Copies(brojKopija));

        PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
        // The printer name goes into the service attribute set, which selects the print service.
        // The request set carries the job's copy count.
        printServiceAttributeSet.add(new PrinterName(nazivStampaca, null));

        JRPrintServiceExporter exporter = new JRPrintServiceExporter();

        SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
        configuration.setPrintRequestAttributeSet(printRequestAttributeSet);
        configuration.setPrintServiceAttributeSet(printServiceAttributeSet);
        configuration.setDisplayPageDialog(false);
        configuration.setDisplayPrintDialog(false);

        exporter.setExporterInput(new SimpleExporterInput(jasper));
        exporter.setConfiguration(configuration);

        try {
            exporter.exportReport();
        } catch (JRException e) {
            // Shows the exception text after its first colon, dropping the class-name prefix.
            // Example: "JRException: No suitable print service found." becomes " No suitable print
            // service found.".
            SwingUtil.prikaziNeispravanUnos(null, "Greška prilikom štampe na štampač '" + nazivStampaca + "': \n" + (e.toString().contains(":") ? e.toString().substring(e.toString().indexOf(":") + 1) : e));
            e.printStackTrace();
        }

    }

}
