/*
 * Pulls a table name out of a database error message and runs maintenance statements on that table
 * through DataDoCode. A "marked as crashed" message triggers repair and then optimize; an
 * "Incorrect key file" message triggers only optimize.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.ui.SystemOut;

public class DataRepair {
    public static void repairTableFromException(String aException) {
        // SQLException: Table './baza/tabela' is marked as crashed and last (automatic?) repair failed
        // Incorrect key file for table '.\baza\tabela.MYI'; try to repair it
        String tabela = "";
        // The name is the text between "Table " and " is marked ", with quotes removed and
        // anything up to the last slash or backslash dropped: "'./baza/tabela'" gives
        // "./baza/tabela", then "tabela".
        if (aException.contains("is marked as crashed")) {
            tabela = aException.substring(aException.indexOf("Table ") + 6, aException.indexOf(" is marked ")).replaceAll("'", "");
            if (tabela.contains("\\") || tabela.contains("/")) {
                tabela = tabela.substring(Math.max(tabela.lastIndexOf("\\"), tabela.lastIndexOf("/"))+1);
            }
        }
        // Takes the text after the last separator up to the last dot in the whole message:
        // ".\baza\tabela.MYI'" gives "tabela".
        if (aException.contains("Incorrect key file for table")) {
            tabela = aException.substring(Math.max(aException.lastIndexOf("\\"), aException.lastIndexOf("/"))+1, aException.lastIndexOf(".")); 
            SystemOut.println("tabela " + tabela);
        }
        // If neither pattern matched, the name stays empty and no statement runs.
        if (tabela.length() > 0) {
            if (aException.contains("is marked as crashed")) {
                DataDoCode.izvrsiKod("repair table " + tabela + " use_frm");
            }
            
            DataDoCode.izvrsiKod("optimize table " + tabela);
        }
    }
}
