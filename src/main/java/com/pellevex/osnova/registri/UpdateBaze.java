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
import java.util.PropertyResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nove.pomocne.ProgresDijalog;

public class UpdateBaze extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JLabel lblNatpis;
    private JCheckBox checkOptimizacija;
    ProgresDijalog dijalog=null;
    boolean vezaKasaRecepti=false;
    boolean vezaKasaOrtopedija=false;
    
    int procenat=0;
    

    public UpdateBaze(Application aApp) {
        super(aApp);
        this.setTitle("Podešavanje baze");
        this.pack();
    }

    @Override
    protected void initComponents() {
        this.checkOptimizacija = SwingUtil.createJCheckBox("Sa optimizacijom", false);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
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
        content.add(this.createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
        aContainer.add(content);
    }

    
    // Creates the per-register tables kasa, kasab and kasas (with their triggers) when they are missing
    public static void dodajKasas(int aSklaid)
    {
        // This runs on every call, and it changes only the database default character set, which
        // later tables created without their own character set inherit.
        DataDoCode.izvrsiKod("ALTER DATABASE "+Procedure.baza+" CHARACTER SET utf8 COLLATE utf8_general_ci");
        String sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasa"+aSklaid+"'";
        CursorTableModel c_tabela=DataCollector.vratiKursorZa(sql, null);
        // Each table is created only when information_schema does not list it, so repeated calls
        // leave existing tables and their data untouched.
        if(c_tabela.isEmpty())
        {
        	// CREATE TABLE ... LIKE copies the column and index layout of promet but not its rows.
        	DataDoCode.izvrsiKod("create table `kasa"+aSklaid+"` like promet ");
        }
        sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasab"+aSklaid+"'";
        c_tabela=DataCollector.vratiKursorZa(sql, null);
        if(c_tabela.isEmpty())
        {
        	DataDoCode.izvrsiKod("create table `kasab"+aSklaid+"` like prometb ");
        }
        sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kasas"+aSklaid+"'";
        c_tabela=DataCollector.vratiKursorZa(sql, null);
        // The three triggers are created only together with a new kasas table, so an existing
        // kasas table gets none of them added or replaced.
        if(c_tabela.isEmpty())
        {
        	DataDoCode.izvrsiKod("create table `kasas"+aSklaid+"` like promets ");
        	// After each insert into kasas, this trigger reads the header row from kasa by
        	// NEW.PROMETID and upserts a 'GR' row in promet whose DOK is DPO with its dashes
        	// removed. It then merges the line into promets: a line with the same NOMENID and
        	// MALCEN gets its quantity and amounts added, and any other line is inserted with RBR
        	// one past the current maximum, so the first line gets 1.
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
        	// Runs before the row is deleted, while the kasa header still exists, because the
        	// AFTER DELETE trigger below may delete that header. It subtracts the deleted line's
        	// quantity and amounts from the matching promets row and leaves the promets row in
        	// place even when it drops to zero.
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
        	// Copies the deleted line into kasab, stamped with NOW(). If no kasas rows are left
        	// for that PROMETID, the fetch loop leaves prometidw at 0 and the kasa header is
        	// deleted too.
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
        
    	dijalog = new ProgresDijalog("Podešavanje baze", "Molimo sačekajte", "Baza je uspešno podešena");
    	// The progress value starts at 1 and goes up once after each stage that reports progress.
    	procenat=1; 	
    	CursorTableModel c_tabela;
        String sql="select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
    	c_tabela=DataCollector.vratiKursorZa(sql, null);
    	// When the schema row is missing, cp1250 is used as the character set for the table and
    	// column steps below.
    	String encoding=!c_tabela.isEmpty()?c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME"):"cp1250";    	
        
        
        if (this.checkOptimizacija.isSelected()) 
        {
            
           // Each table gets its own OPTIMIZE statement.
           sql="select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
            c_tabela =DataCollector.vratiKursorZa(sql, null);
            dijalog.postaviProcenat(procenat++);    
            for(int i=0; i < c_tabela.getRowCount(); i++) 
            {
               String iscrcast=c_tabela.getStringAtCol(i,"TABLE_NAME");
               DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+iscrcast);
               SystemOut.println("TABLE_NAME "+c_tabela.getStringAtCol(i,"TABLE_NAME"));
            }
         }
        // Both flags are reset on every press, so values from an earlier run never carry over when
        // the settings file or key is missing.
        vezaKasaRecepti=false;
        vezaKasaOrtopedija=false;
        // pharmacy installations read the register links from the local settings file
        if(Opcije.apoteka) 
        {
        	// The path is relative to the working directory of the running program.
        	File f=new File("./JSet.properties");
    		if(f.exists())
    		{
    			try 
    			{
    				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
    				if(rb.containsKey("vezaKasaRecepti"))
    				{
    					// Only "D", in any letter case, turns the link on; any other value leaves
    					// it off.
    					vezaKasaRecepti=rb.getString("vezaKasaRecepti").equalsIgnoreCase("D");
    				}
    				if(rb.containsKey("vezaKasaOrtopedija"))
    				{
    					vezaKasaOrtopedija=rb.getString("vezaKasaOrtopedija").equalsIgnoreCase("D");
    				}
    				
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
        
        
        dodavanjeTabela(encoding);
        dodavanjeKolona(encoding);
        dodavanjeIndeksa();    
        izmjenaPolja(encoding);
        ispraviNaslove();
        azurirajUniverzalneRegistre();
        dijalog.postaviProcenat(procenat++);
        kreirajtabeluLog();
     	dodajAdministratora();
       	dijalog.postaviProcenat(procenat++);
 	   // The progress dialog is closed before this window is disposed.
 	   dijalog.zavrsi();
        dispose();
    }

}
