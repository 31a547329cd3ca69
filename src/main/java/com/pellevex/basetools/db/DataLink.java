/*
 * Keeps one pending database request in four shared static lists, condition fields and values plus
 * write fields and values, paired by list index. DataInsert, DataCollector or DataDelete then runs
 * that request against one table. A caller queues pairs with dodajUslov and dodajUpis, then calls
 * one insertTab, updateTab, insertNewTab, readTab, findCol or deleteTab, which passes the lists on
 * and empties them once the call returns. Overloads that take their own lists clear those lists
 * and leave the shared ones alone. Overloads with aServer first get a Connection from
 * ServerHostConnection and return false or an empty model when none comes back.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.SwingUtil;

import java.io.FileInputStream;
import java.sql.Connection;
import java.util.ArrayList;

public class DataLink {
    
    /**
     * Field names for the condition part of a request; entry i pairs with entry i of
     * paramsUslovVrijednost, so the two lists must grow and shrink together.
     */
    public static ArrayList<String> paramsUslovPolje = new ArrayList<String>();
    public static ArrayList<Object> paramsUslovVrijednost = new ArrayList<Object>();
    
    /**
     * Field names to be written, paired by index with paramsUpisVrijednost the same way as the
     * condition lists.
     */
    public static ArrayList<String> paramsUpisPolje = new ArrayList<String>();
    public static ArrayList<Object> paramsUpisVrijednost = new ArrayList<Object>();
        
    /**
     * Queues one condition pair and returns true. A repeated field name empties both condition
     * lists, dropping every pair queued so far, not just the repeat, and then throws; the write
     * lists are untouched. Example: dodajUslov("id", 1) then dodajUslov("id", 2) leaves both
     * condition lists empty and throws.
     */
    public static boolean dodajUslov(String aPolje, Object aVrijednost) {
        if (paramsUslovPolje.contains(aPolje)) {
            paramsUslovPolje.clear();
            paramsUslovVrijednost.clear();
            throw new IllegalArgumentException("Duplirano polje   [" + aPolje + "] ");
        }
        paramsUslovPolje.add(aPolje);
        paramsUslovVrijednost.add(aVrijednost);
        
        return true;
    }
    
    /**
     * Same contract as dodajUslov for the write lists: a repeated field clears both write lists
     * before throwing, and the condition lists keep their pairs.
     */
    public static boolean dodajUpis(String aPolje, Object aVrijednost) {
        if (paramsUpisPolje.contains(aPolje)) {
            paramsUpisPolje.clear();
            paramsUpisVrijednost.clear();
            throw new IllegalArgumentException("Duplirano polje   [" + aPolje + "] ");
        }
        
        paramsUpisPolje.add(aPolje);
        paramsUpisVrijednost.add(aVrijednost);
        
        return true;
    }
    
    /**
     * Drops every queued pair in all four lists; insertTab(String) uses it after its call.
     */
    public static void isprazniParametreUslovaIUpisa() {
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
    }
    
    /**
     * Sends the shared lists with the update flag set to true, then resets all four lists.
     */
    public static boolean insertTab(String aTabela) {
        boolean result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost, true);
        isprazniParametreUslovaIUpisa();
        return result;
    }
    
    /**
     * The parameters shadow the static fields, so the clears below empty the caller's lists and
     * the shared lists keep whatever is queued in them. If DataInsert throws, the clears are
     * skipped.
     */
    public static boolean insertTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, boolean aUpdate) {
        boolean result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost, aUpdate);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    public static boolean updateTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost) {
        boolean result = DataInsert.izmjeniPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * With no Connection for aServer, result stays false, but the caller's lists are still
     * cleared, so the queued pairs are lost and must be rebuilt to retry.
     */
    public static boolean insertTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, boolean aUpdate, String aServer) {
        boolean result = false;
        Connection dbConnection = ServerHostConnection.getConnection(aServer);
        if (dbConnection != null) {
            result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                    paramsUpisPolje, paramsUpisVrijednost, aUpdate, dbConnection);
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * Same connection handling as the server insertTab, with DataInsert.izmjeniPolja doing the
     * work and no update flag.
     */
    public static boolean updateTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, String aServer) {
        boolean result = false;
        Connection dbConnection = ServerHostConnection.getConnection(aServer);
        if (dbConnection != null) {
            result = DataInsert.izmjeniPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                    paramsUpisPolje, paramsUpisVrijednost, dbConnection);
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    
    /**
     * The table name is lower-cased before it reaches DataInsert.unesiNovaPolja, so "Artikli" and
     * "ARTIKLI" both arrive as "artikli".
     */
    public static boolean insertNewTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost) {
        boolean result = DataInsert.unesiNovaPolja(aTabela.toLowerCase(), paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * Shared-list variant of insertNewTab; it lower-cases the name the same way and clears all
     * four shared lists.
     */
    public static boolean insertNewTab(String aTabela) {
        boolean result = DataInsert.unesiNovaPolja(aTabela.toLowerCase(), paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * Same as insertTab(String) but the caller chooses the update flag.
     */
    public static boolean insertTab(String aTabela, boolean aUpdate) {
        boolean result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost, aUpdate);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * The Connection comes from ServerHostConnection.getConnection with explicit
     * ParametriKonekcije. A null result gives false and still empties the shared lists.
     */
    public static boolean insertTab(String aTabela, boolean aUpdate, String aServer, ParametriKonekcije parametri) {
        boolean result = false;
        Connection dbConnection = ServerHostConnection.getConnection(aServer, parametri);
        if (dbConnection != null) {
            result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                    paramsUpisPolje, paramsUpisVrijednost, aUpdate, dbConnection);
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * Fixes the update flag at true and otherwise defers to the four-argument overload.
     */
    public static boolean insertTab(String aTabela, String aServer, ParametriKonekcije parametri) {
        return insertTab(aTabela, true, aServer, parametri);
    }
    
    public static boolean insertTab(String aTabela, boolean aUpdate, String aServer) {
        boolean result = false;
        Connection dbConnection = ServerHostConnection.getConnection(aServer);
        if (dbConnection != null) {
            result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                    paramsUpisPolje, paramsUpisVrijednost, aUpdate, dbConnection);
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    /**
     * Passes aPolje, aFile and aDuzina through to DataInsert with the update flag true. Nothing
     * here closes aFile, so the caller keeps ownership of the stream.
     */
    public static boolean insertTab(String aTabela, String aPolje, FileInputStream aFile, int aDuzina) {
        boolean result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost, true, aPolje, aFile, aDuzina);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }
    
    public static boolean insertTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,
            ArrayList<String> paramsUpisPolje, ArrayList<Object> paramsUpisVrijednost, String aPolje, FileInputStream aFile, int aDuzina) {
        boolean result = DataInsert.unesiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost,
                paramsUpisPolje, paramsUpisVrijednost, true, aPolje, aFile, aDuzina);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        paramsUpisPolje.clear();
        paramsUpisVrijednost.clear();
        return result;
    }

    /**
     * Reads with printing on and a null Connection, passing through readTab(String, boolean).
     */
    public static CursorTableModel readTab(String aTabela) {
        return readTab(aTabela, true);
    }
    
    /**
     * Starts with a new empty CursorTableModel, so a missing connection returns an empty model,
     * not null. That branch clears only the condition lists; reads never touch the write lists.
     */
    public static CursorTableModel readTab(String aTabela, String aServer) {
        CursorTableModel rs = new CursorTableModel();
        Connection dbConnection = ServerHostConnection.getConnection(aServer);
        if (dbConnection != null) {
            rs = readTab(aTabela, true, dbConnection);
        } else {
            paramsUslovPolje.clear();
            paramsUslovVrijednost.clear();
        }
        return rs;
    }

    public static CursorTableModel readTab(String aTabela, boolean aPrintln) {
        return readTab(aTabela, aPrintln, null);
    }
    
    /**
     * Every shared-list readTab overload ends here. Only the condition lists are cleared
     * afterwards, so write pairs queued before a read stay pending for the next insert or update.
     */
    public static CursorTableModel readTab(String aTabela, boolean aPrintln, Connection aConnection) {
        CursorTableModel rs = DataCollector.prikupiPodatkeZa(aTabela, paramsUslovPolje, paramsUslovVrijednost, aPrintln, aConnection);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return rs;
    }
    
    /**
     * Returns whatever DataCollector.vratiLokacijuSlike gives for aKolona under the queued
     * conditions, then clears the shared condition lists.
     */
    public static String readTabSlika(String aTabela, String aKolona) {
        String lokacijaSlike = DataCollector.vratiLokacijuSlike(aTabela, aKolona, paramsUslovPolje, paramsUslovVrijednost);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return lokacijaSlike;
    }
    
    public static String readTabSlika(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost, String aKolona) {
        String lokacijaSlike = DataCollector.vratiLokacijuSlike(aTabela, aKolona, paramsUslovPolje, paramsUslovVrijednost);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return lokacijaSlike;
    }
    
    /**
     * The parameter lists shadow the statics, so the caller's lists are the ones cleared here.
     */
    public static CursorTableModel readTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost, boolean aPrintln, Connection aConnection) {
        CursorTableModel rs = DataCollector.prikupiPodatkeZa(aTabela, paramsUslovPolje, paramsUslovVrijednost, aPrintln, aConnection);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return rs;
    }
    
    /**
     * Same as readTab(String, String), except the Connection is opened with explicit
     * ParametriKonekcije.
     */
    public static CursorTableModel readTab(String aTabela, String aServer, ParametriKonekcije parametri) {
        CursorTableModel rs = new CursorTableModel();
        Connection dbConnection = ServerHostConnection.getConnection(aServer, parametri);
        if (dbConnection != null) {
            rs = readTab(aTabela, true, dbConnection);
        } else {
            paramsUslovPolje.clear();
            paramsUslovVrijednost.clear();
        }
        return rs;
    }
    
    /**
     * Builds private one-entry lists, so any shared pending request is left untouched. The value
     * goes through String.valueOf, so 42 becomes "42" and null becomes "null". Printing is off.
     * Returns true when the read model is not empty, for example when any row has aKolona equal to
     * the value.
     */
    public static boolean provjera(String aTabela, String aKolona, Object aVrijednost) {
        ArrayList<String> uslovPolje = new ArrayList<String>();
        ArrayList<Object> uslovVrijednost = new ArrayList<Object>();
        uslovPolje.add(aKolona);
        uslovVrijednost.add(String.valueOf(aVrijednost));
        CursorTableModel rs = DataCollector.procitajKolonuZa(aTabela, aKolona, uslovPolje, uslovVrijednost, false);
        return !rs.isEmpty();
    }
    
    public static CursorTableModel findCol(String aTabela, String aKolona) {
        return findCol(aTabela, aKolona, true);
    }
    
    /**
     * Reads one column under the shared conditions, then clears only the condition lists.
     */
    public static CursorTableModel findCol(String aTabela, String aKolona, boolean aPrintln) {
        CursorTableModel rs = DataCollector.procitajKolonuZa(aTabela, aKolona, paramsUslovPolje, paramsUslovVrijednost, aPrintln);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return rs;
    }
    
    public static CursorTableModel findCol(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost,  String aKolona, boolean aPrintln) {
        CursorTableModel rs = DataCollector.procitajKolonuZa(aTabela, aKolona, paramsUslovPolje, paramsUslovVrijednost, aPrintln);
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return rs;
    }
    
    /**
     * Permission gate. When Procedure.kor_ovl_apl is 4, deletion is allowed only for kontrola and
     * prijava, compared without case, and for predracs only while Opcije.kasa_sto is true. Any
     * other table shows a message on the main frame and returns false. Example: level 4 with
     * "Prijava" deletes; level 4 with "predracs" and kasa_sto false is refused. Any other level
     * skips the check. The condition lists are cleared either way.
     */
    public static boolean deleteTab(String aTabela) {
        boolean result = false;
        if (Procedure.kor_ovl_apl == 4 && !aTabela.equalsIgnoreCase("kontrola") &&
                !aTabela.equalsIgnoreCase("prijava") && (!Opcije.kasa_sto || !aTabela.equalsIgnoreCase("predracs"))) {
            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Nemate ovlašćenje za brisanje!");
        } else {
            result = DataDelete.brisiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost);
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return result;
    }
    
    /**
     * Same gate as deleteTab(String); the shadowing parameter lists are the ones deleted from and
     * cleared.
     */
    public static boolean deleteTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost) {
        boolean result = false;
        if (Procedure.kor_ovl_apl == 4 && !aTabela.equalsIgnoreCase("kontrola") &&
                !aTabela.equalsIgnoreCase("prijava") && (!Opcije.kasa_sto || !aTabela.equalsIgnoreCase("predracs"))) {
            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Nemate ovlašćenje za brisanje!");
        } else {
            result = DataDelete.brisiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost);
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return result;
    }
    
    /**
     * The Connection is requested only after the gate passes, so a refused delete never asks for a
     * connection; a null connection yields false.
     */
    public static boolean deleteTab(String aTabela, ArrayList<String> paramsUslovPolje, ArrayList<Object> paramsUslovVrijednost, String aServer) {
        boolean result = false;
        if (Procedure.kor_ovl_apl == 4 && !aTabela.equalsIgnoreCase("kontrola") &&
                !aTabela.equalsIgnoreCase("prijava") && (!Opcije.kasa_sto || !aTabela.equalsIgnoreCase("predracs"))) {
            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Nemate ovlašćenje za brisanje!");
        } else {
            Connection dbConnection = ServerHostConnection.getConnection(aServer);
            result = (dbConnection != null) ? DataDelete.brisiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost, dbConnection) : false;
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return result;
    }
    
    /**
     * Unlike the overload above, the Connection is requested before the permission gate, so it is
     * fetched even when the delete is refused.
     */
    public static boolean deleteTab(String aTabela, String aServer, ParametriKonekcije parametri) {
        boolean result = false;
        Connection dbConnection = ServerHostConnection.getConnection(aServer, parametri);
        
        if (Procedure.kor_ovl_apl == 4 && !aTabela.equalsIgnoreCase("kontrola") &&
                !aTabela.equalsIgnoreCase("prijava") && (!Opcije.kasa_sto || !aTabela.equalsIgnoreCase("predracs"))) {
            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Nemate ovlašćenje za brisanje!");
        } else {
            result = (dbConnection != null) ? DataDelete.brisiPolja(aTabela, paramsUslovPolje, paramsUslovVrijednost, dbConnection) : false;
        }
        paramsUslovPolje.clear();
        paramsUslovVrijednost.clear();
        return result;
    }   
    
    /**
     * These three methods are synchronized on the DataLink class, so they run one at a time
     * against each other; the other methods here take no lock.
     */
    public static synchronized void closeConnection(String aServer) {
        ServerHostConnection.closeConnection(aServer);
    }
    
    public static synchronized void closeConnection(Connection aConnection) {
        ServerHostConnection.closeConnection(aConnection);
    }
        
    public static synchronized Connection reconnectConnection(Connection aConnection) {
        return ServerHostConnection.reconnectConnection(aConnection);
    }
    
}
