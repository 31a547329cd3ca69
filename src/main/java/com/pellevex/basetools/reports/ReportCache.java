/*
 * Keeps compiled JasperReport objects by name in a LinkedHashMap bounded to a fixed size, which
 * drops the least recently used entry once a put takes it past that size.
 */
package com.pellevex.basetools.reports;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Loaded reports by name. It keeps at most the given number of reports; when a new one comes in
 * over that number, the one used longest ago is dropped.
 */
public class ReportCache {

    private final Map<String, JasperReport> reports;

    public ReportCache(final int aMaxBroj) {
        // The third argument, true, orders entries by access, so both get and put move a report to
        // the end. The eldest entry is then the one used longest ago.
        reports = new LinkedHashMap<String, JasperReport>(aMaxBroj, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, JasperReport> aEldest) {
                // Checked after each put. With a limit of 2, putting a third name makes the size
                // 3, so the eldest entry is removed.
                return size() > aMaxBroj;
            }
        };
    }

    /**
     * The cached report, or null when it is not loaded yet.
     */
    public JasperReport getReport(String aReportName) {
        return reports.get(aReportName);
    }

    public void putReport(String aReportName, JasperReport aReport) {
        reports.put(aReportName, aReport);
    }
}
