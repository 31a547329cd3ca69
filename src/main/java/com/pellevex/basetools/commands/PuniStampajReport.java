/*
 * Fills a Jasper report and then prints or shows it, keeping everything in static state, so only
 * one report is prepared at a time and each setup call overwrites the last. A caller sets the
 * design, data, parameters and application with a PuniStampaj overload, and sets the output mode
 * with PuniStampaj(boolean, boolean). It then fills with puni(), may read or change parameters,
 * and finally calls stampaj(). There is no progress bar, printing uses only the default print
 * route, and closing the viewer reactivates the application frame.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.reports.ReportManager;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPropertiesUtil;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class PuniStampajReport {

	/**
	 * Public so callers can inspect the filled report. It is null after a failed fill.
	 */
	public static JasperPrint jasper = null;
	static JasperReport report;
	private static JRTableModelDataSource data = null;
	/**
	 * Holds the caller's own map rather than a copy, so putParamsMap writes into that map. It
	 * stays null until the four-argument overload runs.
	 */
	private static Map<String, Object> paramsMap = null;
	public static String nazivreporta=null;
	private static boolean naStampac = false;
	private static boolean stampacOpciono=false;
	public static boolean provjeriBoje=false;
	/**
	 * Kept for the viewer's close handler, which sends "frame.activate" through this application's
	 * action handler.
	 */
	public static Application app;

	protected static void PuniStampaj(String aReportDesign, TableModel aData,Map<String, Object> aParams,Application application) {
		 
		 nazivreporta=aReportDesign;
	     data = new JRTableModelDataSource(aData);
	     paramsMap = aParams;
		 report = ReportManager.getInstance().getReport(nazivreporta);
		 app = application;
		 SystemOut.println("PuniPrikaziReport*********");
         }

	/**
	 * Leaves paramsMap untouched, so the previous report's parameters stay in effect for this one.
	 */
	protected static void PuniStampaj(String aReportDesign, TableModel aData,Application application) {
		 
		 nazivreporta=aReportDesign;
	     data = new JRTableModelDataSource(aData);
		 report = ReportManager.getInstance().getReport(nazivreporta);
		 app = application;
		 SystemOut.println("PuniPrikaziReport*********nnnn");
      } 

	/**
	 * The output mode is static and stays set for later reports until this is called again.
	 */
	protected static void PuniStampaj(boolean aNaStampac, boolean aStampacOpciono) {
		 	naStampac = aNaStampac;
		 	stampacOpciono=aStampacOpciono;
		 	SystemOut.println("PuniPrikaziReport*********");
        }
	
	static synchronized void PuniStampaj() { 
		}
	
	static synchronized void puni() throws JRException {
		SystemOut.println("puni()>>>>>>>>>>>");
		JRPropertiesUtil.getInstance(
		DefaultJasperReportsContext.getInstance()).
		setProperty("net.sf.jasperreports.default.pdf.encoding", "Cp1250");
		
        long start = System.currentTimeMillis();
        // A failed fill is printed and sets jasper to null instead of reaching the caller, so
        // stampaj() should run only when jasper is non-null.
        try {
			jasper = JasperFillManager.fillReport(report, paramsMap, data);
		} catch (JRException e) {
			jasper=null;
			e.printStackTrace();
		}
        SystemOut.println("Filling time /1000: " + (System.currentTimeMillis() - start) / 1000d);
		SystemOut.println("puni()>>>>>>>>>>>**");
        }

	/**
	 * Requires paramsMap to have been set by the four-argument PuniStampaj overload.
	 */
	static void putParamsMap(String aKey, Object aValue) {
		paramsMap.put(aKey, aValue);
		}

	public static Object getParamsMap(String aKey) {
		return paramsMap.get(aKey);
	}

	
    static synchronized void stampaj() {  
 
      SystemOut.println("stampaj()<<<<<<<<<<");
      // The printer path sends one job on the default print route and shows the dialog only when
      // stampacOpciono is true.
      if (naStampac) {
    	  try {
                JasperPrintManager.printReport(jasper, stampacOpciono);
            }
            catch (JRException e) {
            	e.printStackTrace();
            }
        }
      else {
    	  	jasper.setProperty("net.sf.jasperreports.export.xls.ignore.graphics", "true");
            JasperViewer jv = new JasperViewer(jasper, false);
            // Same zoom rule as PuniPrikaziReport: a percentage, where 0 keeps the default size
            // and the width is capped at the screen width.
            if (Opcije.zoom != 0.0) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            jv.setZoomRatio((float) (Opcije.zoom/100));
            jv.setSize(Math.min(screenSize.width, (int)(jv.getWidth() * (Opcije.zoom/100))),
                    jv.getHeight());
            }
    	  	SwingUtil.setAppIconImage(jv);
    	  	jv.setTitle((paramsMap != null ? (paramsMap.getOrDefault("izv_naslov", "Prikaz " + Nazivi.izvještaja(false))).toString() : "Prikaz " + Nazivi.izvještaja(false)));
            SwingUtil.centerInScreen(jv);
            jv.addWindowListener(new WindowAdapter() {
            	@Override
            	public void windowClosing(WindowEvent e) {
            		jv.setVisible(false);
            		jv.removeAll();
            		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
            		jv.dispose();
            		// After disposing the viewer, asks the application to activate its frame so
            		// that focus returns to it.
            		app.getActionHandler().handleActionCommand("frame.activate");
            		super.windowClosed(e);
            		}
            	});
            jv.setVisible(true);
        }
        SystemOut.println("stampaj()<<<<<<<<<<**");
        System.gc(); 
    }

}
