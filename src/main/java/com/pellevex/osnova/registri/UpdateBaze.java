/*
 * Upgrades an existing MySQL schema, the one named by Procedure.baza, in place. The frame offers
 * an optional optimization pass, and printPressed then runs a fixed chain of steps: create missing
 * tables, add missing columns, add or rebuild keys, retype and widen columns, rewrite stored
 * values, and create the log table and the admin user. Most steps first ask information_schema
 * whether an object or shape is already there and issue DDL only when it is not, so a rerun skips
 * much of the work; several ALTERs in izmjenaPolja and the karton and sastav keys run on every
 * pass. The steps share the schema character set passed as encoding, the two register link flags
 * read before the key step, and the dijalog and procenat pair that every step advances. The static
 * dodajKasas stands apart from that chain and builds one register's three tables and their
 * triggers.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.PropertyResourceBundle;
import java.util.UUID;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nove.pomocne.ProgresDijalog;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.TextUtil;

/**
 * Screen that brings the connected schema up to the index and key layout this code expects.
 * dijalog must be set before dodavanjeIndeksa runs, because it is dereferenced with no null check.
 *
 * Frame that brings an existing database schema into the expected column layout. The dijalog and
 * procenat fields hold progress state shared between steps, so procenat keeps counting across
 * calls.
 *
 * Database upgrade steps, among them: removing outdated titles, ensuring the admin user
 * exists, widening name columns in the shared register tables, creating the log table,
 * and checking for tables and columns before adding them.
 */
public class UpdateBaze extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JLabel lblNatpis;
    /**
     * Unchecked by default. printPressed reads it once at the start of a run, and when it is
     * ticked every table in the schema is optimized before any other step begins.
     */
    private JCheckBox checkOptimizacija;
    /**
     * Progress dialog for a single run of printPressed. It is created fresh when the run starts,
     * advanced by each step through postaviProcenat and finished with zavrsi at the end.
     * dodavanjeTabela, dodavanjeKolona and izmjenaPolja call it directly too, so none of them can
     * run on its own before printPressed has set it.
     */
    ProgresDijalog dijalog=null;
    /**
     * Register link flag for pharmacy installs, filled from JSet.properties in printPressed.
     * dodavanjeIndeksa adds the promets SBROJ key only when this is true and Opcije.apoteka is
     * also on.
     */
    boolean vezaKasaRecepti=false;
    /**
     * Same as the flag above but for the second link; it gates the promets SBROJO key in
     * dodavanjeIndeksa.
     */
    boolean vezaKasaOrtopedija=false;
    
    /**
     * Running progress counter. printPressed resets it to 1, and every postaviProcenat(procenat++)
     * passes the current value and then increments it. Without optimization the calls pass 1
     * through 19 (one each from dodavanjeTabela and dodavanjeKolona, seven from dodavanjeIndeksa,
     * eight from izmjenaPolja, two from printPressed); ticking the checkbox adds one more call, so
     * the values run 1 through 20.
     */
    int procenat=0;
    

    /**
     * Hands the application to IzvjestajFrame, then sets the window title and packs the frame to
     * the preferred sizes of its components.
     */
    public UpdateBaze(Application aApp) {
        super(aApp);
        this.setTitle("Podešavanje baze");
        this.pack();
    }

    @Override
    protected void initComponents() {
        // Builds only the optimization checkbox. The layout methods create their labels and button
        // themselves, so this field has to be set before layoutComponentsNorth adds it to a row.
        this.checkOptimizacija = SwingUtil.createJCheckBox("Sa optimizacijom", false);
    }

    /**
     * West and east regions stay empty; all content sits in the north and south regions.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // Grid panel that receives four flow rows in order: the checkbox, the two instruction
        // lines, and the status label. Each text row also gets a label holding a single space.
        JPanel content = this.createGridPane(0, 1);

        JPanel row = this.createFlowPane();
        row.add(this.checkOptimizacija);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
        row.add(SwingUtil.createJLabel(" "));
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.", 57));
        row.add(SwingUtil.createJLabel(" "));
        content.add(row);

        row = this.createFlowPane();
        lblNatpis = SwingUtil.createJLabel(" ", 157);
        row.add(lblNatpis);
        row.add(SwingUtil.createJLabel(" "));
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = this.createGridPane(1, 1);
        // The single button. Its action wraps this frame under the label Nastavi, the button the
        // instruction text tells the user to press to start the upgrade.
        content.add(this.createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
        aContainer.add(content);
    }

    
    // Creates the per-register tables kasa, kasab and kasas (with their triggers) when they are missing
    public static void dodajKasas(int aSklaid)
    {
        // Sets the schema default character set and collation to utf8 on every call, before any
        // table is created. The three tables below are copied with CREATE TABLE LIKE, which takes
        // the column definitions from promet, prometb and promets rather than from this default.
        DataDoCode.izvrsiKod("ALTER DATABASE "+Procedure.baza+" CHARACTER SET utf8 COLLATE utf8_general_ci");
        // Each table is looked up by an exact name built from the register number. For aSklaid 3
        // the names are kasa3, kasab3 and kasas3, and the triggers become kasa3_ps_upis,
        // kasa3_ps_brisanje and kasa3_brisanje. An empty cursor means the table is absent.
        String sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasa"+aSklaid+"'";
        CursorTableModel c_tabela=DataCollector.vratiKursorZa(sql, null);
        if(c_tabela.isEmpty())
        {
        	// kasaN mirrors the promet header table. The triggers below read its DPO, DPOR,
        	// VALUTA, KASA_SAT, KASA_MIN, SMJENA and SKLAID by ID, using the PROMETID of the item
        	// row.
        	DataDoCode.izvrsiKod("create table `kasa"+aSklaid+"` like promet ");
        }
        sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasab"+aSklaid+"'";
        c_tabela=DataCollector.vratiKursorZa(sql, null);
        if(c_tabela.isEmpty())
        {
        	// kasabN copies prometb and receives the item rows that the kasaN_brisanje trigger
        	// archives after a delete.
        	DataDoCode.izvrsiKod("create table `kasab"+aSklaid+"` like prometb ");
        }
        sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasas"+aSklaid+"'";
        c_tabela=DataCollector.vratiKursorZa(sql, null);
        if(c_tabela.isEmpty())
        {
        	// The items table and its three triggers are created together, so an existing kasasN
        	// keeps whatever triggers it already has and a rerun never tries to create them a
        	// second time. The insert trigger merges rows through ON DUPLICATE KEY UPDATE and
        	// therefore depends on the unique PROMET key that dodavanjeIndeksa keeps on promet.
        	DataDoCode.izvrsiKod("create table `kasas"+aSklaid+"` like promets ");
        	// After each item insert into kasasN, copies the sale into the shared tables. It reads
        	// the header from kasaN and upserts one promet row per register and day, with VRPROM
        	// GR, PRSID 0 and DOK equal to DPO with its dashes stripped, so a date written
        	// yyyy-mm-dd becomes the eight digits yyyymmdd. It then fetches that row's ID and
        	// looks for a promets line with the same NOMENID and MALCEN: if one exists the
        	// quantities and amounts are added to it, otherwise a new line is inserted numbered
        	// MAX(RBR)+1.
        	DataDoCode.izvrsiKod("CREATE     /*!50017 DEFINER = 'root'@'%' */     TRIGGER `kasa"+aSklaid+"_ps_upis` AFTER INSERT ON `kasas"+aSklaid+"`     "+
        			" FOR EACH ROW BEGIN declare sklaidw,kasa_satw,kasa_minw,smjenaw,dokw,prometidw,rbrw,done  INT DEFAULT 0; declare kolulw,kolizw double; "+
        			" DECLARE dpow,dporw,valutaw date ; "+
        		    " DECLARE c_provjera CURSOR FOR SELECT  kasa"+aSklaid+".DPO,kasa"+aSklaid+".DPOR,kasa"+aSklaid+".VALUTA,kasa"+aSklaid+".KASA_SAT,kasa"+aSklaid+".KASA_MIN,kasa"+aSklaid+".SMJENA,kasa"+aSklaid+".SKLAID "+
        		    "from kasa"+aSklaid+"  where kasa"+aSklaid+".ID=NEW.PROMETID; "+
        		    "DECLARE c_povuci_prometid CURSOR FOR SELECT COALESCE(ID,0) from promet where SKLAID=sklaidw AND VRPROM='GR' AND  DOK=replace(dpow,'-',''); "+
        			"DECLARE c_provjera_ps CURSOR FOR SELECT  COALESCE(RBR,0) from promets "+
        			"where promets.PROMETID=prometidw AND promets.NOMENID=NEW.NOMENID AND promets.MALCEN=NEW.MALCEN ; "+
        			"DECLARE c_maxrbr_ps CURSOR FOR SELECT  COALESCE(MAX(RBR),0)+1 from promets  where PROMETID=prometidw ; "+
        		    "DECLARE CONTINUE HANDLER FOR SQLSTATE '02000' SET done = 1; OPEN c_provjera; "+
        		    "FETCH c_provjera INTO dpow,dporw,valutaw,kasa_satw,kasa_minw,smjenaw,sklaidw; "+
        		    "insert into promet (DPO, DPOR, VALUTA, KOMTID, KASA_SAT, KASA_MIN, SMJENA, G_R , SKLAID, VRPROM, DOK, PRSID )  "+
        		    "values (dpow,dporw,valutaw,0,kasa_satw,kasa_minw,smjenaw,'G',sklaidw,'GR',replace(dpow,'-',''),0) "+
        		    "on duplicate key update DPO=dpow,DPOR=dporw,VALUTA=valutaw,KOMTID=0,KASA_SAT=kasa_satw,KASA_MIN=kasa_minw,SMJENA=smjenaw,G_R='G'; "+
        		    "set prometidw=0; OPEN c_povuci_prometid;  "+
        		    "FETCH c_povuci_prometid INTO prometidw; IF prometidw<>0 THEN set rbrw=0;  OPEN c_provjera_ps;   FETCH c_provjera_ps INTO rbrw;  "+
        		    "IF rbrw=0 THEN   OPEN c_maxrbr_ps;    FETCH c_maxrbr_ps INTO rbrw;   "+
        		    "insert into promets (SERIJA, NOMENID, KOL, VELCEN, MALCEN, PDV, IZPDV, RABVEL, IZNOSRAB, IZNMALD, RAZCEN, "+
        		    "IZNRAZD, IZND, NABCEN, SIFKOR, POREZID, DATUM_U , PROMETID, RBR )    "+
        		    "values (NEW.SERIJA,NEW.NOMENID,NEW.KOL,NEW.VELCEN,NEW.MALCEN,NEW.PDV,NEW.IZPDV,NEW.RABVEL,NEW.IZNOSRAB,NEW.IZNMALD,NEW.RAZCEN,"+
        		    "NEW.IZNRAZD,NEW.IZND,NEW.NABCEN,NEW.SIFKOR,NEW.POREZID,NEW.DATUM_U,prometidw,rbrw);  "+
        		    "ELSE   update promets set KOL=KOL+NEW.KOL,IZPDV=IZPDV+NEW.IZPDV,IZNOSRAB=IZNOSRAB+NEW.IZNOSRAB,IZNMALD=IZNMALD+NEW.IZNMALD,"+
        		    "IZNRAZD=IZNRAZD+NEW.IZNRAZD,IZND=IZND+NEW.IZND where PROMETID=prometidw and RBR=rbrw;  END IF; END IF; END; ;");
        	// Before an item row leaves kasasN, finds the same day's GR promet row and the promets
        	// line with matching NOMENID and MALCEN, then subtracts the deleted quantity and
        	// amounts from that line. The line stays in promets even when its quantity falls to
        	// zero, and nothing happens when either lookup finds no row.
        	DataDoCode.izvrsiKod("CREATE     /*!50017 DEFINER = 'root'@'%' */     TRIGGER `kasa"+aSklaid+"_ps_brisanje` BEFORE DELETE ON `kasas"+aSklaid+"`      "+
        			"FOR EACH ROW BEGIN declare sklaidw,kasa_satw,kasa_minw,smjenaw,dokw,prometidw,rbrw int DEFAULT 0; declare kolulw,kolizw double; "+
        			"DECLARE dpow,dporw,valutaw date ; DECLARE c_provjera CURSOR FOR SELECT  kasa"+aSklaid+".DPO,kasa"+aSklaid+".SKLAID from kasa"+aSklaid+"  where kasa"+aSklaid+".ID=OLD.PROMETID; "+
        			"DECLARE c_povuci_prometid CURSOR FOR SELECT ID from promet where SKLAID=sklaidw AND VRPROM='GR' AND DOK=replace(dpow,'-',''); "+
        			"DECLARE c_provjera_ps CURSOR FOR SELECT  promets.RBR from promets "+
        				"where promets.PROMETID=prometidw AND promets.NOMENID=OLD.NOMENID AND promets.MALCEN=OLD.MALCEN ; "+
        				"OPEN c_provjera; FETCH c_provjera INTO dpow,sklaidw; OPEN c_povuci_prometid;  "+
        				"FETCH c_povuci_prometid INTO prometidw; IF prometidw<>0 THEN OPEN c_provjera_ps;  "+
        				"FETCH c_provjera_ps INTO rbrw; IF rbrw<>0 THEN "+
        				"update promets set KOL=KOL-OLD.KOL,IZPDV=IZPDV-OLD.IZPDV,IZNOSRAB=IZNOSRAB-OLD.IZNOSRAB,IZNMALD=IZNMALD-OLD.IZNMALD,"+
        						"IZNRAZD=IZNRAZD-OLD.IZNRAZD,IZND=IZND-OLD.IZND "+
        				"where PROMETID=prometidw and RBR=rbrw; END IF; END IF; END; ;");
        	// After the delete, archives the removed item into kasabN with the header's sklaid,
        	// vrprom, prsid, dok and dpo and the current time. It then scans kasasN for rows still
        	// carrying the same PROMETID. When none remain, prometidw stays 0, differs from
        	// OLD.PROMETID, and the kasaN header is deleted as well; when some remain, the header
        	// is kept.
        	DataDoCode.izvrsiKod( "CREATE     /*!50017 DEFINER = 'root'@'localhost' */     TRIGGER `kasa"+aSklaid+"_brisanje` AFTER DELETE ON `kasas"+aSklaid+"`      "+
        			"FOR EACH ROW BEGIN DECLARE prometidw,sklaidw,dokw,prsidw,done  INT DEFAULT 0; DECLARE vrpromw varchar(2) ;  DECLARE dpow date ; "+ 
        		    "DECLARE c_provjera_p CURSOR FOR SELECT sklaid,vrprom,prsid,dok,dpo from kasa"+aSklaid+"  where ID=OLD.PROMETID; "+
        		    "DECLARE c_provjera_ps CURSOR FOR SELECT distinct  PROMETID from kasas"+aSklaid+"  where PROMETID=OLD.PROMETID; "+
        		    "DECLARE CONTINUE HANDLER FOR SQLSTATE '02000' SET done = 1; OPEN c_provjera_p; FETCH c_provjera_p INTO sklaidw,vrpromw,prsidw,dokw,dpow;  "+
        		    "insert into kasab"+aSklaid+" (sklaid,vrprom,prsid,dok,dpo,rbr,nomenid,kol,malcen,iznmald,sifkor,datum_b,rabvel,iznosrab) "+
        		    "values (sklaidw,vrpromw,prsidw,dokw,dpow,OLD.RBR,OLD.NOMENID,OLD.KOL,OLD.MALCEN,OLD.IZNMALD,OLD.SIFKOR,NOW(),OLD.RABVEL,OLD.IZNOSRAB); "+
        		    "set prometidw=0; OPEN c_provjera_ps; REPEAT FETCH c_provjera_ps INTO prometidw; UNTIL done END REPEAT; "+
        		    "if prometidw<>OLD.prometid then   delete from kasa"+aSklaid+" where ID=OLD.PROMETID; end if ; END; ;");
        }
    }
    
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        
    	// A new dialog for every press, so each run starts from a fresh progress display. All the
    	// steps below write to it through the dijalog field rather than through a parameter.
    	dijalog = new ProgresDijalog("Podešavanje baze", "Molimo sačekajte", "Baza je uspešno podešena");
    	// Reset to 1 so a second press in the same session starts its progress values over instead
    	// of continuing from the previous run.
    	procenat=1; 	
    	CursorTableModel c_tabela;
        // Reads the schema's default character set. It later serves both as a table CHARSET and as
        // the prefix of collation names: utf8 gives utf8_general_ci in the ALTER statements, and
        // cp1250 gives cp1250_general_ci.
        String sql="select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
    	c_tabela=DataCollector.vratiKursorZa(sql, null);
    	// When SCHEMATA has no row for the schema, cp1250 is assumed instead of stopping, so every
    	// later step still runs with a usable collation prefix.
    	String encoding=!c_tabela.isEmpty()?c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME"):"cp1250";    	
        
        
        // Optional first pass that issues one OPTIMIZE TABLE per table listed for the schema and
        // logs each name. Progress advances once before the loop, not once per table, so a large
        // schema shows no movement while the loop runs.
        if (this.checkOptimizacija.isSelected()) 
        {
            
           sql="select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
            c_tabela =DataCollector.vratiKursorZa(sql, null);
            dijalog.postaviProcenat(procenat++);    
            for(int i=0; i < c_tabela.getRowCount(); i++) 
            {
               String imeTabele=c_tabela.getStringAtCol(i,"TABLE_NAME");
               DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+imeTabele);
               SystemOut.println("TABLE_NAME "+c_tabela.getStringAtCol(i,"TABLE_NAME"));
            }
         }
        // Cleared on every press, so a value read on an earlier run, or on a run before the
        // install stopped being a pharmacy, never reaches dodavanjeIndeksa.
        vezaKasaRecepti=false;
        vezaKasaOrtopedija=false;
        // pharmacy installations read the register links from the local settings file
        if(Opcije.apoteka) 
        {
        	// The properties file is looked up relative to the working directory. When it is
        	// missing, both flags keep the false set just above.
        	File f=new File("./JSet.properties");
    		if(f.exists())
    		{
    			try 
    			{
    				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
    				if(rb.containsKey("vezaKasaRecepti"))
    				{
    					// Only the value D, in either case, turns a link on. Any other value
    					// leaves the flag false, and a missing key leaves it untouched.
    					vezaKasaRecepti=rb.getString("vezaKasaRecepti").equalsIgnoreCase("D");
    				}
    				if(rb.containsKey("vezaKasaOrtopedija"))
    				{
    					vezaKasaOrtopedija=rb.getString("vezaKasaOrtopedija").equalsIgnoreCase("D");
    				}
    				
    			}
    			catch (Exception e) {
    				// A read or parse failure is only printed. The flags keep whatever was set
    				// before the failure, and the upgrade goes on with the remaining steps.
    				e.printStackTrace();
    			}
    		}
    	}
        
        
        // Fixed step order. Tables come before columns, because dodajKolonuAkoNePostoji skips
        // absent tables. Columns come before keys, because dodavanjeIndeksa builds keys on
        // mailservis SIFKOR, karton KOMTID and POSLOVNAID, nomen ELIJEKID and the SIFKOR columns
        // that dodavanjeKolona adds one step earlier.
        dodavanjeTabela(encoding);
        dodavanjeKolona(encoding);
        // Needs the two link flags read from the properties file above, so it has to stay after
        // that block.
        dodavanjeIndeksa();    
        // izmjenaPolja widens mail.MAIL to 800 characters, so it has to follow dodavanjeTabela,
        // which may have just created mail with a 200-character MAIL.
        izmjenaPolja(encoding);
        ispraviNaslove();
        azurirajUniverzalneRegistre();
        dijalog.postaviProcenat(procenat++);
        kreirajtabeluLog();
     	dodajAdministratora();
       	// Last progress tick, after the log table and the admin user are in place; without
       	// optimization it passes 19.
       	dijalog.postaviProcenat(procenat++);
 	   // The dialog is finished only after every step has returned, and then the frame is
 	   // disposed.
 	   dijalog.zavrsi();
        dispose();
    }
    
    /**
     * Creates the shared mail tables when the schema lacks them: mail (sent messages, widened by
     * izmjenaPolja) and mailservis (SMTP settings read by Mail and MailServis, keyed by
     * dodavanjeIndeksa), with the same layout UpdateBazeLd creates. Each is looked up in
     * information_schema first, so a second run changes nothing.
     */
    void dodavanjeTabela(String encoding) {
        if (!tabelaPostoji("mail")) {
            SystemOut.println("Kreira tabelu 'mail'");
            // The mail table takes the schema character set passed in, so its text columns match
            // the rest of the schema. ID is an auto-increment primary key and the only key
            // declared.
            DataDoCode.izvrsiKod("CREATE TABLE `mail` (" + "`KOMTID` int(6) NOT NULL default '0', " + "`MAIL` varchar(200) NOT NULL default ' ',"
                    + "`NASLOV` varchar(200) NOT NULL default ' '," + "`LOKACIJAPRILOGA` varchar(200) default ' ', " + "`PORUKA` text, "
                    + "`KORISNIK` int(11) default NULL, " + "`VREME` datetime default NULL,  "
                    + "`ID` int(10) unsigned NOT NULL auto_increment,   "
                    + "`SIFRAP` int(10) NOT NULL default '0'," + " PRIMARY KEY  (`ID`)"
                    + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
        }
        if (!tabelaPostoji("mailservis")) {
            SystemOut.println("Kreira tabelu 'mailservis'");
            // Created without a primary key but with the MAILSERVIS, SIFRAP and SIFKOR keys. On a
            // freshly created table, the two mailservis checks at the end of dodavanjeIndeksa
            // therefore find MAILSERVIS and SIFRAP already present and change nothing.
            DataDoCode.izvrsiKod("CREATE TABLE `mailservis` (" + "`HOST` varchar(40) NOT NULL default ' ', "
                    + "`KORISNIK` varchar(40) NOT NULL," + "`SIFRA` varchar(40) NOT NULL," + "`VREME` datetime NOT NULL,"
                    + "`SIFRAP` int(11) NOT NULL default '0', "
                    + "`SIFKOR` int(11) NOT NULL default '0', "
                    + "`PORT` int (11) NOT NULL DEFAULT '587' , "
                    + "`TLS`  ENUM('D','N') NOT NULL DEFAULT 'D', "
                    + "`AUTH`  ENUM('D','N') NOT NULL DEFAULT 'D', " + "KEY `MAILSERVIS` (`SIFRAP`,`SIFKOR`),"
                    + "KEY `SIFRAP` (`SIFRAP`)," + "KEY `SIFKOR` (`SIFKOR`)" + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
        }
        // One progress tick for the whole table step, whether or not anything was created.
        dijalog.postaviProcenat(procenat++);
    }

    /**
     * Adds the columns that the later steps key on and that older schemas lack, each only when
     * information_schema shows the table without it (dodajKolonuAkoNePostoji skips a missing
     * table). The conditions are the ones under which dodavanjeIndeksa builds the keys. The
     * encoding is not needed here, since every added column is numeric or an enum.
     */
    void dodavanjeKolona(String encoding) {
        // mailservis: the per-user row and the SMTP port/TLS/auth that Mail reads
        dodajKolonuAkoNePostoji("mailservis", "SIFKOR", "int(11) NOT NULL default '0'");
        // Columns are added NOT NULL with a default, so existing mailservis rows take the
        // defaults: port 587, and D for both TLS and AUTH.
        dodajKolonuAkoNePostoji("mailservis", "PORT", "int (11) NOT NULL DEFAULT '587'");
        dodajKolonuAkoNePostoji("mailservis", "TLS", "ENUM('D','N') NOT NULL DEFAULT 'D'");
        dodajKolonuAkoNePostoji("mailservis", "AUTH", "ENUM('D','N') NOT NULL DEFAULT 'D'");
        // karton gets the unique KARTON (KOMTID, POSLOVNAID, RBR) in place of its old SIFRAP/SIFRAK/POSLOVNA
        dodajKolonuAkoNePostoji("karton", "KOMTID", "int(11) DEFAULT '0' NOT NULL");
        dodajKolonuAkoNePostoji("karton", "POSLOVNAID", "int(11) DEFAULT '0' NOT NULL");
        // SIFKOR (user who wrote the row), keyed by dodavanjeIndeksa
        dodajKolonuAkoNePostoji("nal", "SIFKOR", "int(11) DEFAULT '0' NOT NULL");
        dodajKolonuAkoNePostoji("kuf", "SIFKOR", "int(11) DEFAULT '0' NOT NULL");
        dodajKolonuAkoNePostoji("kif", "SIFKOR", "int(11) DEFAULT '0' NOT NULL");
        dodajKolonuAkoNePostoji("predracs", "SIFKOR", "int(11) DEFAULT '0' NOT NULL");
        if (Opcije.apoteka) {
            // Added only on pharmacy installs, matching the ELIJEKID index that dodavanjeIndeksa
            // adds under the same flag.
            dodajKolonuAkoNePostoji("nomen", "ELIJEKID", "int(11) DEFAULT '0' NOT NULL");
        }
        if (Dodatak.hermes()) {
            // Added only when Dodatak.hermes() is true; dodavanjeIndeksa keys the column under the
            // same test.
            dodajKolonuAkoNePostoji("komt_rabat", "POSLOVNAID", "int(11) DEFAULT '0' NOT NULL");
        }
        dijalog.postaviProcenat(procenat++);
    }

    // Checks the database schema for required indexes, keys and columns, and applies the missing changes.
    void dodavanjeIndeksa(){
        // Each check below follows one pattern: read information_schema.STATISTICS for the table
        // and index name, and run the ALTER only when no row comes back. A multi-column index
        // returns one row per column, so any row means an index of that name is present, whatever
        // its columns are, and its columns are then left as they are.
        String sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='KASA'";
        CursorTableModel c_indeks=DataCollector.vratiKursorZa(sql,null);
        // KASA (PROMETID, NOMENID, MALCEN) matches the lookup that the register triggers from
        // dodajKasas run against promets for each sold item.
        if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `KASA` (`PROMETID`,`NOMENID`,`MALCEN`)";
                               DataDoCode.izvrsiKod(sql);}
        dijalog.postaviProcenat(procenat++);
        // Batch installs also key promets by SERIJA, ROK_TRAJANJA and NOMENID. predracs gets the
        // same SERIJA_ROK key further down under the same flag.
        if(Opcije.serija){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='SERIJA_ROK'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `SERIJA_ROK` (`SERIJA`,`ROK_TRAJANJA`,`NOMENID`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
        // The ICM, TRUPCI, BUTIK and MEDIKOFARM keys, and the hermes key, are each added only when
        // their option is on, so a table used only by that option is left untouched otherwise.
        if(Opcija.ukljuceno(Opcija.ICM)){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='gajbice' AND INDEX_NAME='KOMTID'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `gajbice` ADD INDEX `KOMTID` (`KOMTID`), ADD INDEX `POSLOVNAID` (`POSLOVNAID`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
       if(Opcija.ukljuceno(Opcija.TRUPCI)){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='KOLOBROJ'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `KOLOBROJ` (`KOLOBROJ`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
       // SBROJ and SBROJO are keyed only on pharmacy installs whose JSet.properties turned on the
       // matching register link, read earlier in printPressed.
       if(Opcije.apoteka && vezaKasaRecepti){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='SBROJ'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `SBROJ` (`SBROJ`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
       if(Opcije.apoteka && vezaKasaOrtopedija){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='SBROJO'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `SBROJO` (`SBROJO`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
                
       // The unique PROMET key on (SKLAID, VRPROM, DOK, PRSID) is what the register insert
       // trigger's ON DUPLICATE KEY UPDATE merges on, so a day's GR row is updated instead of
       // duplicated.
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promet' AND INDEX_NAME='PROMET'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `promet` add unique `PROMET` (`SKLAID`, `VRPROM`, `DOK`, `PRSID`)";
                              DataDoCode.izvrsiKod(sql);}
       else{if(c_indeks.getIntAtCol("NON_UNIQUE")==1){
               sql="alter table `promet` drop key `PROMET`, add unique `PROMET` (`SKLAID`, `VRPROM`, `DOK`, `PRSID`)";
               DataDoCode.izvrsiKod(sql);}
           }
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promet' AND INDEX_NAME='KOMTID'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `promet` add index `KOMTID` (`KOMTID`)";
                              DataDoCode.izvrsiKod(sql);}
       
       dijalog.postaviProcenat(procenat++);
       // With register tables used in place of promet, the base kasas and kasa tables get the same
       // KASA key and unique PROMET key as promets and promet, including the same plain-to-unique
       // rebuild.
       if(Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
          sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasas' AND INDEX_NAME='KASA'";
          c_indeks=DataCollector.vratiKursorZa(sql,null);  
          if(c_indeks.isEmpty()){sql="alter table `kasas` add KEY `KASA` (`PROMETID`,`NOMENID`,`MALCEN`)";
                                 DataDoCode.izvrsiKod(sql);}
          sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasa' AND INDEX_NAME='PROMET'";
          c_indeks=DataCollector.vratiKursorZa(sql,null);  
          if(c_indeks.isEmpty()){sql="alter table `kasa` add unique `PROMET` (`SKLAID`, `VRPROM`, `DOK`, `PRSID`)";
                                 DataDoCode.izvrsiKod(sql);}
          else{if(c_indeks.getIntAtCol("NON_UNIQUE")==1){
                  sql="alter table `kasa` drop key `PROMET`, add unique `PROMET` (`SKLAID`, `VRPROM`, `DOK`, `PRSID`)";
                  DataDoCode.izvrsiKod(sql);}
           }
       }
       
       if(Opcije.serija){
          sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='predracs' AND INDEX_NAME='SERIJA_ROK'";
          c_indeks=DataCollector.vratiKursorZa(sql,null);  
          if(c_indeks.isEmpty()){sql="alter table `predracs` add KEY `SERIJA_ROK` (`SERIJA`,`ROK_TRAJANJA`,`NOMENID`)";
                                 DataDoCode.izvrsiKod(sql);} 
       }
              
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal' AND INDEX_NAME='VRSTANAL'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       // VRSTANAL is unique over (SIFRA, VRSTA, NALOG, RED). Like any unique key, it can only be
       // created while no two nal rows share those four values.
       if(c_indeks.isEmpty()){sql="alter table `nal` add unique `VRSTANAL` (`SIFRA`, `VRSTA`, `NALOG`, `RED`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal' AND INDEX_NAME='PROMETID'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `nal` add index `PROMETID` (`PROMETID`)";
                              DataDoCode.izvrsiKod(sql);}
       dijalog.postaviProcenat(procenat++);
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal' AND INDEX_NAME='SIFKOR'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `nal` add index `SIFKOR` (`SIFKOR`)";
                              DataDoCode.izvrsiKod(sql);}
       
       // kontrola gets SIFRAK, KOMT on (SIFRAP, SIFRAK) and a PROMET key. Unlike the one on
       // promet, this PROMET is a plain key and is never converted to unique.
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kontrola' AND INDEX_NAME='SIFRAK'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `kontrola` add index `SIFRAK` (`SIFRAK`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kontrola' AND INDEX_NAME='KOMT'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `kontrola` add index `KOMT` (`SIFRAP`, `SIFRAK`)";
                              DataDoCode.izvrsiKod(sql);}      
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kontrola' AND INDEX_NAME='PROMET'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `kontrola` add KEY `PROMET` (`SKLAID`, `VRPROM`, `DOK`, `PRSID`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='veza1' AND INDEX_NAME='SKLAID'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `veza1` add unique `SKLAID` (`SKLAID`, `VRPROM`, `PRSID`, `TIP`, `RBR`)";
                              DataDoCode.izvrsiKod(sql);}
       
       // korstanj gets a composite DATUM key on (DATUM, KOMTID) plus single-column keys on
       // KORISNIK, KOMTID, DATPZVJED and DATPOSZAD, each checked under its own name.
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korstanj' AND INDEX_NAME='DATUM'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korstanj` add index `DATUM` (`DATUM`, `KOMTID`)";
                              DataDoCode.izvrsiKod(sql);}
       
       dijalog.postaviProcenat(procenat++);
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korstanj' AND INDEX_NAME='KORISNIK'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korstanj` add index `KORISNIK` (`KORISNIK`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korstanj' AND INDEX_NAME='KOMTID'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korstanj` add index `KOMTID` (`KOMTID`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korstanj' AND INDEX_NAME='DATPZVJED'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korstanj` add index `DATPZVJED` (`DATPZVJED`)";
                              DataDoCode.izvrsiKod(sql);}
       
        sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korstanj' AND INDEX_NAME='DATPOSZAD'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korstanj` add index `DATPOSZAD` (`DATPOSZAD`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korstanj' AND INDEX_NAME='DATUM'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korstanj` add index `DATUM1` (`DATUM`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='fis_lok' AND INDEX_NAME='RACUNAR'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       // Once this unique key exists, fis_lok holds at most one row per SKLAID and RACUNAR pair.
       if(c_indeks.isEmpty()){sql="alter table `fis_lok` add unique `RACUNAR` (`SKLAID`, `RACUNAR`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnal' AND INDEX_NAME='RADNAL'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       dijalog.postaviProcenat(procenat++);
       if(c_indeks.isEmpty()){sql="alter table `radnal` add unique `RADNAL` (`SKLAID`, `BROJ`,`PROIZVODID`, `FAZAID`)";
                              DataDoCode.izvrsiKod(sql);}  
       
       // Under fin_vk the nal_ios column list is read once and scanned case-insensitively for
       // VRSTAD and VRSTAP. A NALOGD or NALOGP key is rebuilt only when that key exists and the
       // matching column is not in the list.
       if(Opcije.fin_vk){
          boolean imaVrstadNal_ios=false;
          boolean imaVrstapNal_ios=false;
          sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal_ios'";
       CursorTableModel c_kolone=DataCollector.vratiKursorZa(sql,null);
       for(int i=0; i<c_kolone.getRowCount(); i++){
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("VRSTAD"))imaVrstadNal_ios=true;
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("VRSTAP"))imaVrstapNal_ios=true;
       }
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal_ios' AND INDEX_NAME='NALOGD'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(!c_indeks.isEmpty())
         if(!imaVrstadNal_ios){
           sql="alter table `nal_ios` drop key `NALOGD`, add index `NALOGD` (`SIFRA`, `VRSTAD`, `NALOGD`, `REDD`)";
           DataDoCode.izvrsiKod(sql);
       }
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal_ios' AND INDEX_NAME='NALOGP'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(!c_indeks.isEmpty())
         if(!imaVrstapNal_ios){
           sql="alter table `nal_ios` drop key `NALOGP`, add index `NALOGP` (`SIFRA`, `VRSTAP`, `NALOGP`, `REDP`)";
           DataDoCode.izvrsiKod(sql);
       }
       }
       
       // An SIFRAK key on karton marks the older karton layout. Whichever of SIFRAP, SIFRAK and
       // POSLOVNA are present are dropped one by one, and then the key itself is dropped.
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton' AND INDEX_NAME='SIFRAK'";
       c_indeks=DataCollector.vratiKursorZa(sql,null); 
       dijalog.postaviProcenat(procenat++);
       if(!c_indeks.isEmpty()){
       sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton'";
       CursorTableModel c_kolone=DataCollector.vratiKursorZa(sql,null);  
       boolean imaSifrapKarton=false,imaSifrakKarton=false,imaPoslovnaKarton=false;
       for(int i=0; i<c_kolone.getRowCount(); i++){
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("SIFRAP"))imaSifrapKarton=true;
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("SIFRAK"))imaSifrakKarton=true;
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("POSLOVNA"))imaPoslovnaKarton=true;
       }
       if(imaSifrapKarton) DataDoCode.izvrsiKod("alter table `karton` drop column `SIFRAP` ");
       if(imaSifrakKarton) DataDoCode.izvrsiKod("alter table `karton` drop column `SIFRAK`");
       if(imaPoslovnaKarton) DataDoCode.izvrsiKod("alter table `karton` drop column `POSLOVNA`");
       sql="alter table `karton` drop key `SIFRAK`";
       DataDoCode.izvrsiKod(sql);  
     }
     // From here the karton key is rebuilt on every run: KARTON and the primary key are dropped
     // when present, and the unique KARTON is added again. karton therefore ends each run with
     // KARTON in place and without a primary key.
     sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton' AND INDEX_NAME='KARTON'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(!c_indeks.isEmpty()){
           sql="alter table `karton` drop key `KARTON`"; 
           DataDoCode.izvrsiKod(sql);  
       }
      sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton' AND INDEX_NAME='PRIMARY'";
      c_indeks=DataCollector.vratiKursorZa(sql,null);  
      if(!c_indeks.isEmpty()){
           sql="alter table `karton` drop PRIMARY key ";
           DataDoCode.izvrsiKod(sql);  
       }
    
        // Runs unconditionally and needs the KOMTID and POSLOVNAID columns that dodavanjeKolona
        // adds earlier. MySQL rejects it when two karton rows share KOMTID, POSLOVNAID and RBR.
        sql="alter table `karton`  add unique `KARTON` (`KOMTID`, `POSLOVNAID`, `RBR`)";
        DataDoCode.izvrsiKod(sql);
            
       if(Opcije.apoteka){
          sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nomen' AND INDEX_NAME='ELIJEKID'";
          c_indeks=DataCollector.vratiKursorZa(sql,null);  
          if(c_indeks.isEmpty()){sql="alter table `nomen` add index `ELIJEKID` ( `ELIJEKID`)";
                                 DataDoCode.izvrsiKod(sql);}    
       }
       
       if(Opcija.ukljuceno(Opcija.BUTIK)){
          sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='bar_kod' AND INDEX_NAME='SERIJA'";
          c_indeks=DataCollector.vratiKursorZa(sql,null);  
          if(c_indeks.isEmpty()){sql="alter table `bar_kod` add index `SERIJA` (`NOMENID`, `SERIJA`)";
                                 DataDoCode.izvrsiKod(sql);}    
       }
       
       dijalog.postaviProcenat(procenat++);
      
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kuf' AND INDEX_NAME='SIFKOR'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `kuf` add index `SIFKOR` (`SIFKOR`)";
                              DataDoCode.izvrsiKod(sql);} 
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kif' AND INDEX_NAME='SIFKOR'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `kif` add index `SIFKOR` (`SIFKOR`)";
                              DataDoCode.izvrsiKod(sql);} 
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='predracs' AND INDEX_NAME='SIFKOR'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `predracs` add index `SIFKOR` (`SIFKOR`)";
                              DataDoCode.izvrsiKod(sql);} 
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='korisnik' AND INDEX_NAME='RACUNAR'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `korisnik` add index `RACUNAR` (`RACUNAR`)";
                              DataDoCode.izvrsiKod(sql);} 
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opcijameni' AND INDEX_NAME='KORISNIK'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `opcijameni` add index `KORISNIK` (`KORISNIK`)";
                              DataDoCode.izvrsiKod(sql);} 
       
       // Only when the option is on and its value truncates to 1 is nacin_placanja's primary key
       // replaced by (SKLAID, G_R, PROMETID). The int cast means a stored 1.7 also qualifies.
       // There is no existence check, so the drop and re-add run on every upgrade.
       if(Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) && (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET)==1){
          sql="alter table `nacin_placanja` drop PRIMARY key, add PRIMARY key (`SKLAID`, `G_R`, `PROMETID`)";
          DataDoCode.izvrsiKod(sql); 
       }
              
       // RABAT_KASA makes discount rows unique across all twelve listed columns, from SIFRAP
       // through DOK.
       if(Opcija.ukljuceno(Opcija.MEDIKOFARM)){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='rabat' AND INDEX_NAME='RABAT_KASA'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `rabat` add unique `RABAT_KASA` (`SIFRAP`,`TIP`,`KOMTID`,`PROIZVODJACID`,`OZNLEKNELEK`,`ZASTUPNICKI_PROGRAM`,`BREND`,`GRUPAID`,`PODGRUPAID`,`OPISN`,`NOMENID`,`DOK`)";
                                  DataDoCode.izvrsiKod(sql);}   
       }
       
       if(Dodatak.hermes()){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='komt_rabat' AND INDEX_NAME='POSLOVNAID'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `komt_rabat` add index `POSLOVNAID` (`POSLOVNAID`)";
                                  DataDoCode.izvrsiKod(sql);}   
       }

       // The last two checks concern mailservis, whether it was just created by dodavanjeTabela or
       // upgraded by dodavanjeKolona.
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mailservis' AND INDEX_NAME='SIFRAP'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `mailservis` add index `SIFRAP` (`SIFRAP`)";
                              DataDoCode.izvrsiKod(sql);}
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mailservis' AND INDEX_NAME='MAILSERVIS'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       // A missing MAILSERVIS key marks the older mailservis layout. Its primary key is dropped
       // first, and then a plain MAILSERVIS index is added on (SIFRAP, SIFKOR), so that pair is
       // indexed but not forced to be unique.
       if(c_indeks.isEmpty()){sql="ALTER TABLE `mailservis` DROP PRIMARY KEY"; 
              DataDoCode.izvrsiKod(sql);
              sql="alter table `mailservis` add index `MAILSERVIS` (`SIFRAP`,`SIFKOR`)";
              DataDoCode.izvrsiKod(sql);}
       
    }    

    /**
     * Checks the existing database columns and adjusts their types, lengths, defaults and
     * collations where they differ from the expected layout, reporting progress while doing so.
     */
    void izmjenaPolja(String encoding) {
        //imaju promjenu sa float na double
        String sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'IZPDV'");
        CursorTableModel c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        // When IZPDV is missing, precision and scale fall back to the target values 18 and 4, so
        // the comparison below finds nothing to change. Only an existing column reporting another
        // shape is altered; for example, 12 and 2 becomes double(18,4).
        int numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 18;

        int numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 4;

        dijalog.postaviProcenat(procenat++);

        if (numPrec != 18 || numSc != 4) {
            DataDoCode.izvrsiKod("alter table `promets` change `IZPDV` `IZPDV` double(18,4) default '0.000' NOT NULL");
        }

        // The five-character PDV_DOD widening applies only when Opcije.verzija is S, compared
        // case-insensitively. The same test gates the knjizna_obavijest, kif, kuf, nal and
        // dokumenti blocks below.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promet' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            // Unlike the numeric checks, an empty result here counts as "not five characters", so
            // the ALTER is issued even when the column is missing. Every CHARACTER_MAXIMUM_LENGTH
            // and DATA_TYPE check below behaves the same way.
            boolean promet_pdvDod_5 = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5) {

                DataDoCode.izvrsiKod("alter table `promet`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //knjizne obavijesti
        if (Opcije.verzija.equalsIgnoreCase("S")) {

            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='knjizna_obavijest' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean ko_pdvDod_5 = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!ko_pdvDod_5) {

                DataDoCode.izvrsiKod("alter table `knjizna_obavijest`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //kif
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='kif' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_kif = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_kif) {
                DataDoCode.izvrsiKod("alter table `kif`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //kuf
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='kuf' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_kuf = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_kuf) {
                DataDoCode.izvrsiKod("alter table `kuf`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }
        // nal
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='nal' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_n = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_n) {
                DataDoCode.izvrsiKod("alter table `nal`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        //dokumenti 
        if (Opcije.verzija.equalsIgnoreCase("S")) {

            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='dokumenti' AND COLUMN_NAME = 'PDV_DOD'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            boolean promet_pdvDod_5_n = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 5 : false;
            if (!promet_pdvDod_5_n) {

                DataDoCode.izvrsiKod("alter table `dokumenti`  change `PDV_DOD` `PDV_DOD` varchar (5) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }
        //mail
        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='mail' AND COLUMN_NAME = 'MAIL'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        // MAIL is widened to 800 characters whenever its length is anything else, so a mail table
        // created with 200 earlier in the same run is changed at once.
        boolean mail_mail_800 = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 800 : false;
        if (!mail_mail_800) {

            DataDoCode.izvrsiKod("alter table `mail`  change `MAIL` `MAIL` varchar (800) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        //#### ZADANI BROJ DECIMALA               treba da bude po defaultu 3  #############
        sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'RAZCEN'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        // RAZCEN targets double(8,3). A missing column falls back to 8 and 3 and is left alone.
        numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 8;

        numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 3;
        if (numPrec != 8 || numSc != 3) {

            DataDoCode.izvrsiKod("alter table `promets` change `RAZCEN` `RAZCEN` double(8,3) default '0.000' NOT NULL");
        }
        //PROSJECNA_NABAVNA_5_DECIMALA - FAKTCEN I NABCEN
        if (Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA)) {
            // FAKTCEN and NABCEN keep their current precision and change only their scale. A
            // column at 13 and 3 becomes double(13,5), while a missing column falls back to 20 and
            // 5, which skips the ALTER.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;

            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `promets` change `FAKTCEN` `FAKTCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;

            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `promets` change `NABCEN` `NABCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }
        }

        //TENDER
        if (Opcija.ukljuceno(Opcija.TENDER)) {
            // The TENDER option gives six decimals to the selling prices in promets, cenovnik and
            // predracs. Each is checked against 13 and 6, with a fallback to those same values so
            // a missing column is skipped.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 13 || numSc != 6) {

                DataDoCode.izvrsiKod("alter table `promets` change `MALCEN` `MALCEN` double(13,6) default '0.000000' NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'PRODCENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 13 || numSc != 6) {
                DataDoCode.izvrsiKod("alter table `cenovnik` change `PRODCENA` `PRODCENA` double(13,6) default '0.000000' NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;

            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 13 || numSc != 6) {
                DataDoCode.izvrsiKod("alter table `predracs` change `MALCEN` `MALCEN` double(13,6) default '0.000000' NOT NULL");
            }
        }

        //ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA
        if (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
            // With rounding to more decimals, thirteen price columns across promets, cenovnik,
            // predracs, komt_cena and popiss are moved to precision 13, with the option's integer
            // value as scale. The missing-column fallback uses that same value, so an absent
            // column is skipped.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            // This block runs after the PROSJECNA and TENDER blocks. When either of those is also
            // on, promets FAKTCEN, NABCEN and MALCEN, cenovnik PRODCENA and predracs MALCEN end
            // with the scale set here. For example, with the option value 4, a FAKTCEN at 13 and 5
            // becomes double(13,4).
            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                // The default literal is built by TextUtil.padRight from the text 0. and the
                // option value, and it goes into the statement without quotes.
                DataDoCode.izvrsiKod("alter table `promets` change `FAKTCEN` `FAKTCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");

            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `promets` change `NABCEN` `NABCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `promets` change `MALCEN` `MALCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='promets' AND COLUMN_NAME = 'STARA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `promets` change `STARA` `STARA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'NABCENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `cenovnik` change `NABCENA` `NABCENA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'PRODCENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `cenovnik` change `PRODCENA` `PRODCENA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `predracs` change `FAKTCEN` `FAKTCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `predracs` change `NABCEN` `NABCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `predracs` change `MALCEN` `MALCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='komt_cena' AND COLUMN_NAME = 'CIJENA'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `komt_cena` change `CIJENA` `CIJENA` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='popiss' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `popiss` change `FAKTCEN` `FAKTCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='popiss' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `popiss` change `NABCEN` `NABCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='popiss' AND COLUMN_NAME = 'MALCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 13;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

            if (numPrec != 13 || numSc != Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) {
                DataDoCode.izvrsiKod("alter table `popiss` change `MALCEN` `MALCEN` double(13," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ") default " + TextUtil.padRight("0.", Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA), "0") + " NOT NULL");
            }

        }
        sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='fakt' AND COLUMN_NAME = 'IZNOSPOR'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 18;
        numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 4;

        if (numPrec != 18 || numSc != 4) {

            DataDoCode.izvrsiKod("alter table `fakt` change `IZNOSPOR` `IZNOSPOR` double(18,4) default '0.0000' NOT NULL");
        }

        // The nal VAL column gets six decimals, double(12,6), only when the CARINA_DEVIZE option
        // is on.
        if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='nal' AND COLUMN_NAME = 'VAL'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 12;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6;

            if (numPrec != 12 || numSc != 6) {

                DataDoCode.izvrsiKod("alter table `nal` change `VAL` `VAL` double(12,6) default '0.000000' NOT NULL");
            }
        }
        // DATA_TYPE is cast to CHAR before the comparison. nal.PROMETID becomes BIGINT(14) unless
        // it already reports bigint, and an empty result also triggers the ALTER.
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='nal' AND COLUMN_NAME = 'PROMETID'");
        CursorTableModel c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean nalPrometidLong = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("bigint") : false;

        if (!nalPrometidLong) {

            DataDoCode.izvrsiKod("alter table `nal` CHANGE `PROMETID` `PROMETID` BIGINT(14) DEFAULT '0' NOT NULL");
        }

        //predracs
        if (Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA)) {
            // Runs after the rounding block. With both options on, predracs FAKTCEN and NABCEN
            // therefore finish each run with scale 5 set here, keeping the precision they had at
            // that point.
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'FAKTCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;

            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `predracs` change `FAKTCEN` `FAKTCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }
            sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'NABCEN'");
            c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

            numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 20;
            numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5;
            if (numSc != 5) {
                DataDoCode.izvrsiKod("alter table `predracs` change `NABCEN` `NABCEN` double(" + numPrec + ",5) default '0.00000' NOT NULL");
            }
        }
        sql = ("select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='predracs' AND COLUMN_NAME = 'ULPDVTROS'");
        c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);

        numPrec = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10;
        numSc = !c_kolone_duzina.isEmpty() ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 3;

        // ULPDVTROS keeps its precision and is set to three decimals. The fallback scale of 3
        // leaves a missing column alone.
        if (numSc != 3) {
            DataDoCode.izvrsiKod("alter table `predracs` change `ULPDVTROS` `ULPDVTROS` double(" + numPrec + ",3) default '0.000' NOT NULL");
        }

        dijalog.postaviProcenat(procenat++);

        // The date columns of promet become NOT NULL with a fixed default, and the updates below
        // rewrite stored zero dates to that same default, so old rows and new rows share one value
        // for an empty date. These ALTERs have no existence check and run on every upgrade.
        DataDoCode.izvrsiKod("alter table `promet` change `DPOR` `DPOR` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `DPOZBIRNI` `DPOZBIRNI` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `VALUTAZBIR` `VALUTAZBIR` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `promet` set DPOR='0001-01-01' where DPOR='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set DPOZBIRNI='0001-01-01' where DPOZBIRNI='0000-00-00'");
        DataDoCode.izvrsiKod("update `promet` set VALUTAZBIR='0001-01-01' where VALUTAZBIR='0000-00-00'");

        // promets DATUM_I gets only the zero-value rewrite, with no ALTER of the column.
        DataDoCode.izvrsiKod("update `promets` set DATUM_I='0001-01-01 00:00:00' where DATUM_I='0000-00-00 00:00:00'");

        DataDoCode.izvrsiKod("alter table `lager` change `DATUL` `DATUL` date  DEFAULT '0001-01-01' NOT NULL ,change `DATIZ` `DATIZ` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `lager` set DATUL='0001-01-01' where DATUL='0000-00-00'");
        DataDoCode.izvrsiKod("update `lager` set DATIZ='0001-01-01' where DATIZ='0000-00-00'");
        DataDoCode.izvrsiKod("alter table `prometb` change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL ,change `DATUM_B` `DATUM_B` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

        DataDoCode.izvrsiKod("update `prometb` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `prometb` set DATUM_B='0001-01-01 00:00:00' where DATUM_B='0000-00-00 00:00:00'");

        // The komt VALUTA type is read as text and compared with int, case-insensitively.
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'VALUTA'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtValutaInt = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("int") : false;

        dijalog.postaviProcenat(procenat++);

        // If VALUTA is not int, or the lookup found nothing, the column is dropped and added again
        // as int with default 0. Every komt row's VALUTA then becomes 0 rather than a converted
        // value.
        if (!komtValutaInt) {

            DataDoCode.izvrsiKod("alter table `komt` drop column `VALUTA`");
            DataDoCode.izvrsiKod("alter table `komt` add column `VALUTA`  int(11) default '0' NOT NULL");
        }

        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        // DATUM_U counts as done only when it already reports timestamp; any other type, or a
        // missing row, leads to the rewrite and conversion.
        boolean komtDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!komtDatum_uTimestamp) {

            // Earlier values are raised to the floor in this update before the column becomes
            // TIMESTAMP, because MySQL TIMESTAMP cannot hold times that early. After the change,
            // the column fills itself on insert and refreshes on every update of the row.
            DataDoCode.izvrsiKod("update komt set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");

            DataDoCode.izvrsiKod("alter table `komt`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }
        // The five komt description columns are held at 150 characters, and TEL and EMAIL at 100.
        // Each ALTER also sets the column collation from the schema character set.
        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS1'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis1_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis1_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS1` `OPIS1` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS2'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis2_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis2_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS2` `OPIS2` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS3'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis3_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis3_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS3` `OPIS3` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS4'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis4_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis4_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS4` `OPIS4` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'OPIS5'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtOpis5_150 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 150 : false;

        if (!komtOpis5_150) {

            DataDoCode.izvrsiKod("alter table `komt`  change `OPIS5` `OPIS5` varchar (150) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'TEL'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtTel_100 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100 : false;

        if (!komtTel_100) {

            DataDoCode.izvrsiKod("alter table `komt`  change `TEL` `TEL` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='komt' AND COLUMN_NAME = 'EMAIL'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean komtEmail_100 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 100 : false;

        if (!komtEmail_100) {

            DataDoCode.izvrsiKod("alter table `komt`  change `EMAIL` `EMAIL` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        // With NAPOMENA_TEKST on, napomena OPIS1 becomes TEXT; otherwise it is held at
        // varchar(500). OPIS2 is varchar(500) in both cases, and the opis table follows the same
        // rule just below.
        if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
            sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='napomena' AND COLUMN_NAME = 'OPIS1'");
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean napomenaOpis1_text = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("text") : false;

            if (!napomenaOpis1_text) {
                DataDoCode.izvrsiKod("alter table `napomena`  change `OPIS1` `OPIS1` text COLLATE " + encoding + "_general_ci");
            }
        } else {

            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='napomena' AND COLUMN_NAME = 'OPIS1'");

            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean napomenaOpis1_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;
            if (!napomenaOpis1_500) {
                DataDoCode.izvrsiKod("alter table `napomena`  change `OPIS1` `OPIS1` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='napomena' AND COLUMN_NAME = 'OPIS2'");

        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean napomenaOpis2_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;

        if (!napomenaOpis2_500) {
            DataDoCode.izvrsiKod("alter table `napomena`  change `OPIS2` `OPIS2` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        //OPIS TEXT - varchar()
        if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
            sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='opis' AND COLUMN_NAME = 'OPIS1'");
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean opisOpis1_text = Opcija.ukljuceno(Opcija.NAPOMENA_TEKST) && !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("text") : false;

            if (!opisOpis1_text) {
                DataDoCode.izvrsiKod("alter table `opis`  change `OPIS1` `OPIS1` text COLLATE " + encoding + "_general_ci");

            }

        } else {
            sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                    + Procedure.baza + "' and TABLE_NAME='opis' AND COLUMN_NAME = 'OPIS1'");
            c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

            boolean opisOpis1_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;

            if (!opisOpis1_500) {
                DataDoCode.izvrsiKod("alter table `opis`  change `OPIS1` `OPIS1` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
            }
        }

        sql = ("select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='opis' AND COLUMN_NAME = 'OPIS2'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean opisOpis2_500 = !c_kolone_tip.isEmpty() ? c_kolone_tip.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") == 500 : false;

        if (!opisOpis2_500) {
            DataDoCode.izvrsiKod("alter table `opis`  change `OPIS2` `OPIS2` varchar (500) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        }

        dijalog.postaviProcenat(procenat++);

        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='nomen' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean nomenDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!nomenDatum_uTimestamp) {

            DataDoCode.izvrsiKod("update nomen set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");

            DataDoCode.izvrsiKod("alter table `nomen`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }

        // DRZAVA is added to nomen only when TRIGEMA is on and its value is 2012.
        if (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012) {

            dodajKolonuAkoNePostoji("nomen", "DRZAVA", "int(11) DEFAULT '0' NOT NULL");
        }
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='cenovnik' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean cenovnikDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!cenovnikDatum_uTimestamp) {
            DataDoCode.izvrsiKod("update cenovnik set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");
            DataDoCode.izvrsiKod("alter table `cenovnik`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }
        sql = ("select CAST(DATA_TYPE AS CHAR(50)) AS DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"
                + Procedure.baza + "' and TABLE_NAME='bar_kod' AND COLUMN_NAME = 'DATUM_U'");
        c_kolone_tip = DataCollector.vratiKursorZa(sql, null);

        boolean bar_kodDatum_uTimestamp = !c_kolone_tip.isEmpty() ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("timestamp") : false;

        if (!bar_kodDatum_uTimestamp) {
            DataDoCode.izvrsiKod("update bar_kod set DATUM_U='1970-01-01 01:01:01' where DATUM_U<'1970-01-01 01:01:01'");
            DataDoCode.izvrsiKod("alter table `bar_kod`  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }

        DataDoCode.izvrsiKod("update `uplate` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("alter table `predrac` change `DPOR` `DPOR` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `DPOZBIRNI` `DPOZBIRNI` date  DEFAULT '0001-01-01' NOT NULL,change `VALUTAZBIR` `VALUTAZBIR` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `predrac` set DPOR='0001-01-01' where DPOR='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set DPOZBIRNI='0001-01-01' where DPOZBIRNI='0000-00-00'");
        DataDoCode.izvrsiKod("update `predrac` set VALUTAZBIR='0001-01-01' where VALUTAZBIR='0000-00-00'");

        DataDoCode.izvrsiKod("alter table `predracs` change `SIFKOR_B` `SIFKOR_B` int (11) DEFAULT '0' NOT NULL");

        DataDoCode.izvrsiKod("update nal set VALUTA='0001-01-01' where VALUTA = '0000-00-00'");
        // Here the stored zero VALUTA dates in nal are rewritten before the column gets its NOT
        // NULL default, the reverse of the order used for promet.
        DataDoCode.izvrsiKod("alter table `nal` change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL ");

        DataDoCode.izvrsiKod("alter table `nal` change `STORNO` `STORNO` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `nal` change `KOMTID` `KOMTID` int (11) DEFAULT '0' NOT NULL , change `KONTID` `KONTID` int (11) DEFAULT '0' NOT NULL , change `ORGID` `ORGID` int (11) DEFAULT '0' NOT NULL ,"
                + "change `RJID` `RJID` int (11) DEFAULT '0' NOT NULL , change `MESECID` `MESECID` int (11) DEFAULT '0' NOT NULL , change `SKLAID` `SKLAID` int (11) DEFAULT '0' NOT NULL ,"
                + "change `KNJIGA` `KNJIGA` varchar (2) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `popis` change `DPOR` `DPOR` date  DEFAULT '0001-01-01' NOT NULL ,"
                + "change `DPO` `DPO` date  DEFAULT '0001-01-01' NOT NULL , change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL,"
                + "change `DPOZBIRNI` `DPOZBIRNI` date  DEFAULT '0001-01-01' NOT NULL,change `VALUTAZBIR` `VALUTAZBIR` date  DEFAULT '0001-01-01' NOT NULL");
        DataDoCode.izvrsiKod("update `popis` set DPOR='0001-01-01' where DPOR='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set DPO='0001-01-01' where DPO='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set DPOZBIRNI='0001-01-01' where DPOZBIRNI='0000-00-00'");
        DataDoCode.izvrsiKod("update `popis` set VALUTAZBIR='0001-01-01' where VALUTAZBIR='0000-00-00'");

        dijalog.postaviProcenat(procenat++);

        DataDoCode.izvrsiKod("alter table `popiss` change `DATUM_I` `DATUM_I` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
        DataDoCode.izvrsiKod("update `popiss` set DATUM_I='0001-01-01 00:00:00' where DATUM_I='0000-00-00 00:00:00'");

        DataDoCode.izvrsiKod("alter table `popiss` change `SIFKOR_B` `SIFKOR_B` int (11) DEFAULT '0' NOT NULL");

        DataDoCode.izvrsiKod("alter table `uplate` change `DATUM` `DATUM` date  DEFAULT '0001-01-01' NOT NULL , change `VALUTA` `VALUTA` date  DEFAULT '0001-01-01' NOT NULL");

        DataDoCode.izvrsiKod("update `uplate` set DATUM='0001-01-01' where DATUM='0000-00-00'");
        DataDoCode.izvrsiKod("update `uplate` set VALUTA='0001-01-01' where VALUTA='0000-00-00'");

        DataDoCode.izvrsiKod("alter table `sastav` change `SIFRAP` `SIFRAP` int (11)DEFAULT '0' NOT NULL , change `RBR` `RBR` int (11) DEFAULT '0' NOT NULL , "
                + "change `KOL` `KOL` double (18,8) DEFAULT '0.0' NOT NULL , change `OPIS` `OPIS` varchar (50)DEFAULT ' ' NOT NULL ,"
                + " change `CENA` `CENA` double (12,3) DEFAULT '0.0' NOT NULL ,change `VRED` `VRED` double (12,3) DEFAULT '0.0' NOT NULL ,"
                + " change `KOLICINA` `KOLICINA` double (18,8) DEFAULT '0.0' NOT NULL , change `PROIZVODID` `PROIZVODID` int (11) DEFAULT '0' NOT NULL "
                + ", change `FAZAID` `FAZAID` int (11) DEFAULT '0' NOT NULL , change `NOMENID` `NOMENID` int (11) DEFAULT '0' NOT NULL ");

        DataDoCode.izvrsiKod("alter table `radnal` change `BROJNAR` `BROJNAR` varchar (10) DEFAULT ' ' NOT NULL ");

        // Null DATISP values are filled first, so the NOT NULL change to DATISP in the next
        // statement finds no nulls.
        DataDoCode.izvrsiKod("update radnal set DATISP='0001-01-01' where  isnull(DATISP)");
        DataDoCode.izvrsiKod("alter table `radnal` change `DATUM` `DATUM` date DEFAULT '0001-01-01' NOT NULL , "
                + "change `DATISP` `DATISP` date  DEFAULT '0001-01-01' NOT NULL");
        // SASTAV is dropped and re-added as unique on every run. MySQL rejects it when two rows
        // share SIFRAP, PROIZVODID, FAZAID and RBR.
        DataDoCode.izvrsiKod("alter table `sastav` drop key `SASTAV`, add unique `SASTAV` (`SIFRAP`, `PROIZVODID`, `FAZAID`, `RBR`)");

        DataDoCode.izvrsiKod(" alter table `sastav` change `SIFRAP` `SIFRAP` int (11) DEFAULT '0' NOT NULL , "
                + "change `RBR` `RBR` int (11) DEFAULT '0' NOT NULL , change `OPIS` `OPIS` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + "change `PROIZVODID` `PROIZVODID` int (11) DEFAULT '0' NOT NULL ," + "change `FAZAID` `FAZAID` int (11) DEFAULT '0' NOT NULL , "
                + "change `NOMENID` `NOMENID` int (11) DEFAULT '0' NOT NULL ");
        DataDoCode.izvrsiKod("alter table `kuf` change `DATUM` `DATUM` date  DEFAULT '0001-01-01' NOT NULL ");
        DataDoCode.izvrsiKod("alter table `kif` change `DATUM` `DATUM` date  DEFAULT '0001-01-01' NOT NULL");
        // The uplate primary key and the KUF and KIF indexes are rebuilt on every run rather than
        // checked first.
        DataDoCode.izvrsiKod("alter table `uplate` drop PRIMARY key, add PRIMARY key (`SKLAID`, `KOMTID`, `VRPROM`, `DOK`)");
        DataDoCode.izvrsiKod("alter table `kuf` drop key `KUF`, add index `KUF` (`SIFRAP`, `VRSTA`, `REDBROJ`)");
        DataDoCode.izvrsiKod("alter table `kif` drop key `KIF`, add index `KIF` (`SIFRAP`, `VRSTA`, `REDBROJ`)");

        // From here on, the text columns of promet, zavtros, nal, nalb, nal_izmjena, kuf and kif
        // get fixed lengths with the schema collation; every RACUN among them becomes varchar(50).
        DataDoCode.izvrsiKod("alter table `promet` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `KARTICA` `KARTICA` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `OPIS` `OPIS` varchar (60) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `zavtros` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `nal` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nalb` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nal_izmjena` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `nal` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nalb` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `nal_izmjena` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        DataDoCode.izvrsiKod("alter table `kuf` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");
        DataDoCode.izvrsiKod("alter table `kif` change `RACUN` `RACUN` varchar (50) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        dijalog.postaviProcenat(procenat++);

        DataDoCode.izvrsiKod("alter table `popis` change `VAL` `VAL` varchar (3) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ");

        //nomen
        DataDoCode.izvrsiKod("alter table `nomen` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `JM` `JM` varchar (3) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `PAK` `PAK` varchar (10) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + " change `OZNAKA` `OZNAKA` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `BAR_KOD` `BAR_KOD` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `KATBROJ` `KATBROJ` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `PROIZVOD` `PROIZVOD` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `FAB_BROJ` `FAB_BROJ` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , "
                + "change `GRUPAID` `GRUPAID` int (11) DEFAULT '0' NOT NULL , change `PODGRUPAID` `PODGRUPAID` int (11) DEFAULT '0' NOT NULL ,"
                + " change `POREZID` `POREZID` int (11) DEFAULT '0' NOT NULL , change `SIFRAPRID` `SIFRAPRID` int (11) DEFAULT '0' NOT NULL , "
                + "change `UVOZNIKID` `UVOZNIKID` int (11) DEFAULT '0' NOT NULL , change `ID` `ID` int (10)UNSIGNED   NOT NULL AUTO_INCREMENT ");

        //pred tabela
        DataDoCode.izvrsiKod("alter table `pred` change `NAZIV` `NAZIV` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `MJESTO` `MJESTO` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ADRESA` `ADRESA` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORAC` `ZIRORAC` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL,"
                + " change `TELEFON` `TELEFON` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORACKM` `ZIRORACKM` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORACDM` `ZIRORACDM` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORAC3` `ZIRORAC3` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL, "
                + "change `ZIRORAC4` `ZIRORAC4` varchar(70) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL");
        // pred's columns take an explicit character set as well as a collation, both derived from
        // encoding. OPIS1 and OPIS2 get 150 characters, and the columns in the statement before
        // get 70.
        DataDoCode.izvrsiKod("alter table `pred` change `OPIS1` `OPIS1` varchar(150) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL,"
                + " change `OPIS2` `OPIS2` varchar(150) character set " + encoding + " collate " + encoding + "_general_ci default '' NOT NULL");

        dijalog.postaviProcenat(procenat++);

        //popis tabela
        DataDoCode.izvrsiKod("alter table`popis` change `VRPROM` `VRPROM` varchar (2) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `RACUN` `RACUN` varchar (10) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `G_R` `G_R` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `KARTICA` `KARTICA` char (1) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `OPIS` `OPIS` char (30) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `JCIBROJ` `JCIBROJ` varchar (20) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci ,"
                + " change `VAL` `VAL` varchar (3) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `PRS` `PRS` int (11) DEFAULT '0' NOT NULL ,"
                + " change `POSLOVNA` `POSLOVNA` int (11) DEFAULT '0' NOT NULL ," + " change `SKLAID` `SKLAID` int (11) DEFAULT '0' NOT NULL , change `KOMTID` `KOMTID` int (11) DEFAULT '0' NOT NULL , "
                + " change `PRSID` `PRSID` int (11) DEFAULT '0' NOT NULL , change `POSLOVNAID` `POSLOVNAID` int (11) DEFAULT '0' NOT NULL , "
                + " change `KIF` `KIF` enum ('D','N') DEFAULT 'N' NOT NULL  COLLATE " + encoding + "_general_ci");

        // dok's OPISD and SKRNAZ are set to 30 and 10 characters with the schema collation.
        DataDoCode.izvrsiKod("alter table `dok` change `OPISD` `OPISD` varchar (30) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci , change `SKRNAZ` `SKRNAZ` varchar (10) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `nomen` change `GRUPAID` `GRUPAID` int (11) DEFAULT '0' NOT NULL , change `PODGRUPAID` `PODGRUPAID` int (11) DEFAULT '0' NOT NULL ,"
                + " change `POREZID` `POREZID` int (11) DEFAULT '0' NOT NULL , change `SIFRAPRID` `SIFRAPRID` int (11) DEFAULT '0' NOT NULL , "
                + "change `UVOZNIKID` `UVOZNIKID` int (11) DEFAULT '0' NOT NULL ");

        dijalog.postaviProcenat(procenat++);

        DataDoCode.izvrsiKod("alter table `nomen` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `grupa` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");
        DataDoCode.izvrsiKod("alter table `podgrupa` change `NAZIV` `NAZIV` varchar (100) DEFAULT ' ' NOT NULL  COLLATE " + encoding + "_general_ci");

        DataDoCode.izvrsiKod("alter table `opcijepom` change `OPIS` `OPIS` varchar (100) DEFAULT ' ' NOT NULL COLLATE " + encoding + "_general_ci");

        // Every DATUM_U or DATUMU column still of type date, in any table of the schema, becomes
        // datetime. The next query then sees these columns as datetime, so within one run a date
        // column goes on to TIMESTAMP.
        sql = ("select TABLE_NAME,COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza + "'"
                + " AND COLUMN_NAME IN ('DATUM_U','DATUMU') AND DATA_TYPE IN('date')");
        CursorTableModel c_kolone_tabele = DataCollector.vratiKursorZa(sql, null);
        for (int i = 0; i < c_kolone_tabele.getRowCount(); i++) {
            String tabela = c_kolone_tabele.getStringAtCol(i, "TABLE_NAME");
            String kolona = c_kolone_tabele.getStringAtCol(i, "COLUMN_NAME");

            DataDoCode.izvrsiKod("alter table " + tabela + "  change `" + kolona + "` `" + kolona + "` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

        }

        // Lists the datetime DATUM_U and DATUMU columns after the conversion above, and records
        // whether nal and nal_izmjena are among them.
        sql = ("select TABLE_NAME,COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza + "'"
                + " AND COLUMN_NAME IN ('DATUM_U','DATUMU') AND DATA_TYPE IN('datetime')");
        c_kolone_tabele = DataCollector.vratiKursorZa(sql, null);

        boolean imaNal = false;
        boolean imaNal_izmjena = false;

        for (int i = 0; i < c_kolone_tabele.getRowCount(); i++) {
            SystemOut.println("TABLE_NAME---" + c_kolone_tabele.getStringAtCol(i, "TABLE_NAME"));
            if (c_kolone_tabele.getStringAtCol(i, "TABLE_NAME").equals("nal")) {
                imaNal = true;
            }
            if (c_kolone_tabele.getStringAtCol(i, "TABLE_NAME").equals("nal_izmjena")) {
                imaNal_izmjena = true;
            }

        }

        SystemOut.println("imaNal---" + imaNal);
        SystemOut.println("imaNal_izmjena---" + imaNal_izmjena);
        SystemOut.println("imaNal && !imaNal_izmjena---" + (imaNal && !imaNal_izmjena));

        // When nal is listed but nal_izmjena is not, nal_izmjena.DATUM_U is first brought to
        // datetime here. After the loop it gets the same floor rewrite and TIMESTAMP conversion as
        // the listed tables.
        if (imaNal && !imaNal_izmjena) {
            DataDoCode.izvrsiKod("alter table nal_izmjena  change `DATUM_U` `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
        }

        for (int i = 0; i < c_kolone_tabele.getRowCount(); i++) {
            String tabela = c_kolone_tabele.getStringAtCol(i, "TABLE_NAME");
            String kolona = c_kolone_tabele.getStringAtCol(i, "COLUMN_NAME");
            // Values below the TIMESTAMP range are raised to the floor first, as for komt, so the
            // conversion on the next line has nothing out of range to store.
            DataDoCode.izvrsiKod("update " + tabela + " set " + kolona + "='1970-01-01 01:01:01' where " + kolona + " < '1970-01-01 01:01:01'");

            DataDoCode.izvrsiKod("alter table " + tabela + "  change `" + kolona + "` `" + kolona + "` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }

        //nal_izmjena, ako nije obuhvacena petljom iznad
        if (imaNal && !imaNal_izmjena) {
            DataDoCode.izvrsiKod("update nal_izmjena set DATUM_U='1970-01-01 01:01:01' where DATUM_U < '1970-01-01 01:01:01'");
            DataDoCode.izvrsiKod("alter table nal_izmjena  change `DATUM_U` `DATUM_U` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP");
        }
    }

    public void saEkrana() {
    }

    /**
     * Reports every entry as valid, so input never blocks the action.
     */
    public boolean unosIspravanDo(Component aControl) {
        return true;
    }

    private void ispraviNaslove() {
        // Deletes every naslov row whose OPIS contains Nastavi anywhere, matched by LIKE with
        // wildcards on both sides. When no row matches, nothing changes.
        String upit = "DELETE FROM naslov WHERE OPIS LIKE '%Nastavi%' ";
        DataDoCode.izvrsiKod(upit);
    }

    private void dodajAdministratora() {
        // Looks up the admin by its fixed NAZIV, compared literally in the query.
        String sql = "SELECT * FROM korisnik WHERE NAZIV='pellevex'";
        CursorTableModel korisnik = DataCollector.vratiKursorZa(sql, null);

        // Inserts only when no row has NAZIV 'pellevex', so repeated runs keep a single admin
        // and leave an existing admin's SIFRA and OVLASCENJE as they are.
        if (korisnik.isEmpty()) {
            ArrayList<Object> params = new ArrayList<Object>();
            // The new admin's SIFRA is the first 20 characters of a random UUID string, bound as a
            // parameter. UUID text is 36 characters long, so the substring never runs short.
            params.add(UUID.randomUUID().toString().substring(0, 20));
            DataDoCode.izvrsiKod("insert into korisnik (JAVNA, NAZIV, SIFRA, OVLASCENJE) values (1000000, 'pellevex', ?, 99)", params);
        }
    }

    private void azurirajUniverzalneRegistre() {
        SystemOut.println("Azuriranje tabela za univerzalne registre:");
        String[] tabeleZaUniverzalneRegistre = new String[]{"brend", "drzava", "regija"};
        // All three register tables get the same 100-character NAZIV. The MODIFY runs on every
        // upgrade and names no character set, so the column uses its table's default; it fails for
        // any of the three tables that is absent.
        int duzinaNaziva = 100;
        for (String tabela : tabeleZaUniverzalneRegistre) {
            DataDoCode.izvrsiKod(
                    "alter table `" + tabela + "` " +
                            "modify column `NAZIV` varchar(" + duzinaNaziva + ") DEFAULT ' ' NOT NULL"
            );
        }

    }

    /**
     * The statement is built before the existence check and runs only when log is missing. Unlike
     * the mail tables, it fixes utf8_unicode_ci instead of using the schema encoding.
     */
    private void kreirajtabeluLog() {
        String upit = "CREATE TABLE `log` ( " +
                "`ID` INT NOT NULL AUTO_INCREMENT, " +
                "`ID_KORISNIKA` INT NOT NULL, " +
                "`NAZIV` CHAR(200) NOT NULL, " +
                "`OPIS` TEXT NULL, " +
                "`VREME` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                "`TIP` ENUM('greska','upozorenje', 'informacija') NOT NULL, " +
                "`APLIKACIJA` CHAR(50) NOT NULL, " +
                "`RACUNAR` CHAR(100) NOT NULL, " +
                "PRIMARY KEY (`ID`) " +
                ") " +
                "COMMENT='Tabela za logovanje bitnih dogadjaja u sistemu.' " +
                "COLLATE='utf8_unicode_ci' " +
                "ENGINE=MyISAM ";

        if (!tabelaPostoji("log")) {
            SystemOut.println("Kreira tabelu 'log'");
            DataDoCode.izvrsiKod(upit);
        }

    }

    private void dodajKolonuAkoNePostoji(String imeTabele, String imeKolone, String tipKolone) {
        dodajKolonuAkoNePostoji(Procedure.baza, imeTabele, imeKolone, tipKolone);
    }

    /**
     * Three lookups run in order, and each can return early with a printed message. The first asks
     * whether the schema lists any tables, the second whether the named table exists, and the
     * third whether the column exists. A schema with no tables is reported as missing, because the
     * first query lists tables, not schemas.
     */
    private void dodajKolonuAkoNePostoji(String imeBaze, String imeTabele, String imeKolone, String tipKolone) {
        String upitZaBazu = "select * from information_schema.TABLES where TABLE_SCHEMA='" +
                imeBaze + "'";
        CursorTableModel baze = DataCollector.vratiKursorZa(upitZaBazu, null);
        if (baze.isEmpty()) {
            SystemOut.println("Baza " + imeBaze + " ne postoji, nije moguce dodati kolonu " +
                    imeKolone + " u tabeli " + imeTabele);
            return;
        }
        String upitZaTabelu = "select * from information_schema.TABLES where TABLE_SCHEMA='" +
                imeBaze + "' and TABLE_NAME='" + imeTabele + "'";
        CursorTableModel tabele = DataCollector.vratiKursorZa(upitZaTabelu, null);
        if (tabele.isEmpty()) {
            SystemOut.println("Tabela " + imeTabele + " ne postoji" +
                    " u bazi " + imeBaze + ", nije moguce dodati kolonu " + imeKolone);
            return;
        }
        String upit = "select * FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" +
                imeBaze + "' and TABLE_NAME='" + imeTabele + "' AND COLUMN_NAME = '" + imeKolone + "'";
        CursorTableModel rezultat = DataCollector.vratiKursorZa(upit, null);
        if (rezultat.isEmpty()) {
            SystemOut.println("Kolona " + imeKolone + " ne postoji u tabeli " + imeTabele + ", dodajemo je:");
            // Schema and table are named with backticks, while tipKolone is appended as given. It
            // must therefore be a full column definition, such as int(11) DEFAULT '0' NOT NULL.
            DataDoCode.izvrsiKod("alter table `" + imeBaze + "`.`" + imeTabele + "` add `" + imeKolone + "` " + tipKolone);
        }
    }

    /**
     * Shortcut for the connected schema, used by dodavanjeTabela and kreirajtabeluLog.
     */
    private boolean tabelaPostoji(String imeTabele) {
        return tabelaPostoji(Procedure.baza, imeTabele);
    }

    /**
     * Returns true exactly when information_schema.TABLES has a row for this schema and table
     * name; an empty cursor gives false.
     */
    private boolean tabelaPostoji(String imeBaze, String imeTabele) {
        String upitZaTabelu = "select * from information_schema.TABLES where TABLE_SCHEMA='" +
                imeBaze + "' and TABLE_NAME='" + imeTabele + "'";
        CursorTableModel tabele = DataCollector.vratiKursorZa(upitZaTabelu, null);
        if (tabele.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

}
