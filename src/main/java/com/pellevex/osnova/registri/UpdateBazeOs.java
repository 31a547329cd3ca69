/*
 * A Swing frame that brings the MySQL schema named by Procedure.baza up to the table and column
 * layout the rest of the program expects. initComponents creates the optimisation checkbox, and
 * layoutComponentsNorth places it with the prompt labels. The south layout adds a single button
 * built from a DoAction bound to this frame. printPressed does all the database work: it reads the
 * schema's default charset, can optionally optimise every table, creates missing tables, adds or
 * migrates missing columns and widens some account columns. Each check queries information_schema
 * before running DDL, so a second run changes nothing already done. It advances a progress dialog
 * between steps and finally disposes of the frame.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nove.pomocne.ProgresDijalog;

public class UpdateBazeOs extends IzvjestajFrame
{
  private static final long serialVersionUID= 6247611319750472914L;
  /**
   * Label placed in a row of its own by layoutComponentsNorth, holding only a single space there.
   */
  private JLabel lblNatpis;
  /**
   * Starts selected; printPressed reads it once to decide whether every table in the schema gets
   * an OPTIMIZE TABLE before the schema changes.
   */
  private JCheckBox checkOptimizacija;
  
  /**
   * The title is set before pack so the frame is sized with its final title in place.
   */
  public UpdateBazeOs(Application aApp)
  {
    super(aApp);
    setTitle("Podešavanje baze");
    pack();
  }

  /**
   * Must run before layoutComponentsNorth, which adds checkOptimizacija to a panel and would
   * otherwise be handed a null component.
   */
  protected void initComponents()
  {
    checkOptimizacija= SwingUtil.createJCheckBox("Sa optimizacijom",true);
  }

  /**
   * The west and east regions stay empty, so the north prompt and the south button are the whole
   * frame.
   */
  protected void layoutComponentsWest(Container aContainer)
  {
  }

  protected void layoutComponentsEast(Container aContainer)
  {
  }

  /**
   * Builds a vertical stack of flow-panel rows: the checkbox, the continue prompt, the exit prompt
   * and the lblNatpis row, in that order.
   */
  protected void layoutComponentsNorth(Container aContainer)
  {
    JPanel content= createGridPane(0,1);
    JPanel row= createFlowPane();

    row.add(checkOptimizacija);
    content.add(row);

    row= createFlowPane();
    row.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
    row.add(SwingUtil.createJLabel(" "));
    content.add(row);

    row= createFlowPane();
    row.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.",57));
    row.add(SwingUtil.createJLabel(" "));
    content.add(row);

    row= createFlowPane();
    lblNatpis= SwingUtil.createJLabel(" ",157);
    row.add(lblNatpis);
    row.add(SwingUtil.createJLabel(" "));
    content.add(row);
    aContainer.add(content);
  }

  /**
   * The only action control in the frame; pressing it leads to the work done in printPressed.
   */
  protected void layoutComponentsSouth(Container aContainer)
  {
    JPanel content= createGridPane(1,1);
    content.add(createButton(new DoAction(this,"Nastavi","KontrolaPrometa")));
    aContainer.add(content);
  }

  /**
   * Runs the whole update in one pass on the calling thread and ignores all three parameters. The
   * steps follow a fixed order: charset, optional optimisation, table creation, column migrations,
   * index, then column widths. Some later steps depend on earlier ones, such as the lokacija ID
   * added before the LOKACIJAID backfills that read it.
   */
  public void printPressed(Component aControl, String aName, String aReport)
  {
    ProgresDijalog dijalog= new ProgresDijalog("Podešavanje baze","Molimo sačekajte","Baza je uspešno podešena");
    // Step counter handed to the dialog, passed as is and not scaled. With every option on, there
    // are thirteen postaviProcenat calls, taking values 1 to 13. With optimisation and contracts
    // off, the first call at the sablon stage receives 1 and the last receives 11.
    int procenat= 1;
    // A schema with no SCHEMATA row leaves the cursor empty, and the charset then falls back to
    // utf8.
    String sql= "select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
    CursorTableModel c_tabela= DataCollector.vratiKursorZa(sql,null);
    // The charset found here is reused in every CREATE TABLE as DEFAULT CHARSET. It is also joined
    // with _general_ci to name the collation in the column widening at the end, so utf8 gives
    // utf8_general_ci.
    String encoding= !c_tabela.isEmpty()?c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME"):"utf8";
    // Optimisation runs before any schema change and is skipped entirely when the box is cleared.
    // The progress step then comes from the sablon stage onwards.
    if(checkOptimizacija.isSelected())
    {
      sql= "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
      c_tabela= DataCollector.vratiKursorZa(sql,null);
      dijalog.postaviProcenat(procenat++);
      // Each table listed in information_schema for this schema is optimised one at a time, and
      // its name is echoed to SystemOut after the statement.
      for(int i=0;i<c_tabela.getRowCount();i++)
      {
        String tableName= c_tabela.getStringAtCol(i,"TABLE_NAME");
        DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+tableName);
        SystemOut.println("TABLE_NAME "+c_tabela.getStringAtCol(i,"TABLE_NAME"));
      }
    }
    // Option flags are read once here. The working-unit flag gates osnovna_jed, and the locations
    // flag later gates the OPIS columns on three tables.
    boolean opcija_radna= Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
    boolean opcijaOsVode= Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);

    // The sablon table is created whenever it is absent, whatever the options. Its existence is
    // tested by an exact TABLE_NAME match in information_schema.TABLES.
    sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='sablon'";
    c_tabela= DataCollector.vratiKursorZa(sql,null);
    if(c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod("create table `sablon` ( "+
      "`SIFRAP` int(11) NOT NULL DEFAULT '0',"+
      "`SIFKOR` int(11) NOT NULL DEFAULT '0',"+
      "`FORM` varchar(200) NOT NULL DEFAULT ' ', "+
      "`RBR` int(11) NOT NULL DEFAULT '0',"+
      "`NAZIV` varchar(100) NOT NULL DEFAULT ' ',"+
      "`TIP` enum('P','L','O','Č') NOT NULL DEFAULT 'P' COMMENT '(P-POLJE, L-LISTA, O-OPCIJA, Č-ČEK)',"+
      "`KOMPONENTA` varchar(100) NOT NULL DEFAULT ' ',"+
      "`VRIJEDNOST` varchar(500) NOT NULL DEFAULT ' ',"+
      "KEY `SIFRAP` (`SIFRAP`),"+
      "KEY `SIFKOR` (`SIFKOR`),"+
      "KEY `NAZIV` (`NAZIV`),"+
      "KEY `KOMPONENTA` (`KOMPONENTA`),"+
      "KEY `FORM` (`FORM`),"+
      "KEY `RBR` (`RBR`),"+
      "KEY `SABLON` (`SIFRAP`,`SIFKOR`,`FORM`,`RBR`,`TIP`,`KOMPONENTA`),"+
      "KEY `SABLON2` (`SIFRAP`,`SIFKOR`,`FORM`,`NAZIV`)"+
      ") ENGINE=MYISAM DEFAULT CHARSET="+encoding);
    }

    // The osnovna_jed table is only created when the working-unit option is on. Turning the option
    // on later and rerunning creates it then.
    if(opcija_radna)
    {
      sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna_jed'";
      c_tabela= DataCollector.vratiKursorZa(sql,null);
      if(c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("create table `osnovna_jed` ( "+
        "`POSID` int(11) NOT NULL default '0', "+
        "`SIFRA` int(11) NOT NULL default '0',"+
        "`NAZIV` varchar(80) NOT NULL,"+
        "`ID` int(11) NOT NULL AUTO_INCREMENT, "+
        "PRIMARY KEY (`ID`), "+
        "KEY `NARUDZBA`  (`POSID`,`SIFRA`)"+
        ") ENGINE=MyISAM DEFAULT CHARSET="+encoding);
      }
    }
    dijalog.postaviProcenat(procenat++);
    boolean opcija_OsnovnaSlika= Opcija.ukljuceno(Opcija.OSNOVNA_SLIKA);
    // The osnovna_slika table is only created when the image option is on. Rows are keyed by
    // OSNOVNAID and RBR together.
    if(opcija_OsnovnaSlika)
    {
      sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna_slika'";
      c_tabela= DataCollector.vratiKursorZa(sql,null);
      if(c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("create table `osnovna_slika` ( "+
        "`OSNOVNAID` INT(11) NOT NULL, "+
        "`RBR` INT(11) NOT NULL,"+
        "`OPIS` VARCHAR(100) NOT NULL DEFAULT ' ',"+
        "`PHOTO` LONGBLOB, "+
        "PRIMARY KEY (`OSNOVNAID`,`RBR`)"+
        ") ENGINE=MyISAM DEFAULT CHARSET="+encoding);
      }
    }

    boolean opcija_OsnovnaUgovor= Opcija.ukljuceno(Opcija.OSNOVNA_UGOVORI);
    // Both contract tables are checked separately, so a schema with only one of them gets the
    // other created. The progress step inside this block only advances when the option is on.
    if(opcija_OsnovnaUgovor)
    {
      sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='ugovor'";
      c_tabela= DataCollector.vratiKursorZa(sql,null);
      if(c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("create table `ugovor` ( "+
        "`SIFRA` int(11) NOT NULL default '0', "+
        "`OPIS` text NOT NULL,"+
        "`NAZIV` varchar(100) NOT NULL default ' ', "+
        "PRIMARY KEY  (`SIFRA`)"+
        ") ENGINE=MyISAM DEFAULT CHARSET="+encoding);
      }

      sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='realizovanugovor'";
      c_tabela= DataCollector.vratiKursorZa(sql,null);
      if(c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("create table `realizovanugovor` ( "+
        "`SIFRAP` int(11) default '0', "+
        "`DOK` int(11) NOT NULL default '0',"+
        "`KOMTID` int(11) NOT NULL default '0',"+
        "`DATUMOD` date NOT NULL default '0001-01-01',"+
        "`NAPOMENA` varchar(120) NOT NULL default ' ',"+
        "`OPIS` text NOT NULL,"+
        "`GODINA` int(11) NOT NULL default '0',"+
        "`INVBROJ` int(11) NOT NULL default '0', "+
        "`OSNOVNAID` int(11) NOT NULL default '0',"+
        "UNIQUE KEY `DOK_UG` (`GODINA`,`INVBROJ`,`DOK`)"+
        ") ENGINE=MyISAM DEFAULT CHARSET="+encoding);
      }
      dijalog.postaviProcenat(procenat++);
    }

    // A SIFRAP column on oznaka is taken as the mark of the older layout. The block then replaces
    // the OZNAKAID references in osnovna and osnovna_popis with oznaka.SIFRA and drops the old
    // columns. Because SIFRAP is dropped last, a later run finds no SIFRAP and skips the block.
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='oznaka'";
    CursorTableModel c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaSifrapOznaka= false;
    for(int iOznaka=0;iOznaka<c_kolone.getRowCount();iOznaka++)
    {
      if(c_kolone.getStringAtCol(iOznaka,"COLUMN_NAME").equalsIgnoreCase("SIFRAP")) imaSifrapOznaka= true;
    }
    if(imaSifrapOznaka)
    {
      // Rows with no mark get 0 directly. The next statement fills the rest from oznaka, matched
      // on oznaka.ID.
      DataDoCode.izvrsiKod("UPDATE osnovna set OZNAKA=0 WHERE OZNAKAID=0 ");
      DataDoCode.izvrsiKod("UPDATE osnovna set OZNAKA=(SELECT SIFRA FROM oznaka WHERE oznaka.ID=osnovna.OZNAKAID) WHERE OZNAKAID<>0 ");
      // OZNAKAID is dropped only after OZNAKA has been filled from it. Reversing these lines would
      // leave nothing to copy from.
      DataDoCode.izvrsiKod("alter table osnovna drop column `OZNAKAID`;");
      DataDoCode.izvrsiKod("UPDATE osnovna_popis set OZNAKA=(SELECT SIFRA FROM oznaka WHERE oznaka.ID=osnovna_popis.OZNAKAID) WHERE OZNAKAID<>0  ");
      DataDoCode.izvrsiKod("alter table osnovna_popis drop column `OZNAKAID`;");
      // oznaka.ID goes only after both subqueries that match on it have run.
      DataDoCode.izvrsiKod("alter table oznaka drop column `ID`;");
      DataDoCode.izvrsiKod("alter table oznaka drop column `SIFRAP`;");
    }
    dijalog.postaviProcenat(procenat++);

    // The lokacija table gets an auto-increment primary key ID when it lacks one. This must happen
    // before the LOKACIJAID backfills on osnovna, efekatrevalorizacije and osnovna_popis, which
    // look up lokacija.ID by SIFRAP and SIFRA.
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='lokacija'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaIdLokacija= false;
    for(int iLokacija=0;iLokacija<c_kolone.getRowCount();iLokacija++)
    {
      if(c_kolone.getStringAtCol(iLokacija,"COLUMN_NAME").equalsIgnoreCase("ID")) imaIdLokacija= true;
    }
    if(!imaIdLokacija) DataDoCode.izvrsiKod("alter table `lokacija` add column `ID` int(11) NOT NULL AUTO_INCREMENT after `NAZIV`, add primary key(`ID`) ");

    dijalog.postaviProcenat(procenat++);
    // One column listing of osnovna feeds all ten presence flags. The same listing is reused later
    // for the OPIS check, because none of the columns added in between is OPIS.
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaLokacijaidOsnovna= false;
    boolean imaRezidualnaOsnovna= false;
    boolean imaPovrsinaOsnovna= false;
    boolean imaAmortGrupaBilansOsnovna= false;
    boolean imaStopaBilansOsnovna= false;
    boolean imaIspBilansOsnovna= false;
    boolean imaVrstaOsnovna= false;
    boolean imaAmortBilansOsnovna= false;
    boolean imaProdajniIznosOsnovna= false;
    boolean imaAmortDoOsnovna= false;
    for(int iOsnovna=0;iOsnovna<c_kolone.getRowCount();iOsnovna++)
    {
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("LOKACIJAID")) imaLokacijaidOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("REZIDUALNA")) imaRezidualnaOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("POVRSINA")) imaPovrsinaOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("AMORTGRUPA_BILANS")) imaAmortGrupaBilansOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("STOPA_BILANS")) imaStopaBilansOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("ISP_BILANS")) imaIspBilansOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("VRSTA")) imaVrstaOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("AMORT_BILANS")) imaAmortBilansOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("PRODAJNI_IZNOS")) imaProdajniIznosOsnovna= true;
      if(c_kolone.getStringAtCol(iOsnovna,"COLUMN_NAME").equalsIgnoreCase("AMORT_DO")) imaAmortDoOsnovna= true;
    }
    // LOKACIJA is converted to LOKACIJAID in three steps: add the column defaulting to 0, fill it
    // from lokacija, then drop LOKACIJA. Rows whose LOKACIJA is 0 keep LOKACIJAID 0. A later run
    // sees LOKACIJAID and skips this block.
    if(!imaLokacijaidOsnovna)
    {
      DataDoCode.izvrsiKod("alter table `osnovna`  add column `LOKACIJAID` int(11) DEFAULT '0' NOT NULL ");
      DataDoCode.izvrsiKod("UPDATE osnovna set LOKACIJAID=(SELECT ID FROM lokacija WHERE lokacija.SIFRAP=osnovna.SIFRAP AND lokacija.SIFRA=osnovna.LOKACIJA ) WHERE LOKACIJA<>0  ");
      DataDoCode.izvrsiKod("alter table osnovna drop column `LOKACIJA` ");
    }
    if(!imaRezidualnaOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `REZIDUALNA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaPovrsinaOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaAmortGrupaBilansOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `AMORTGRUPA_BILANS` varchar(10) DEFAULT ' ' NOT NULL  ");
    if(!imaStopaBilansOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `STOPA_BILANS` double(16,2) DEFAULT '0.00' NOT NULL ");
    // ISP_BILANS is copied from ISP only when the column is first added. A rerun then never
    // overwrites values changed after the migration.
    if(!imaIspBilansOsnovna)
    {
      DataDoCode.izvrsiKod("alter table `osnovna`  add column `ISP_BILANS` double(17,2) DEFAULT '0.00' NOT NULL ");
      DataDoCode.izvrsiKod("UPDATE osnovna SET ISP_BILANS=ISP ");
    }
    if(!imaVrstaOsnovna) DataDoCode.izvrsiKod("alter table `osnovna` add column `VRSTA` varchar(1) NOT NULL DEFAULT ' '");
    if(!imaAmortBilansOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `AMORT_BILANS` double(17,2) DEFAULT '0.00' NOT NULL ");
    if(!imaProdajniIznosOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `PRODAJNI_IZNOS` double(17,2) DEFAULT '0.00' NOT NULL ");
    if(!imaAmortDoOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `AMORT_DO` double(17,2) DEFAULT '0.00' NOT NULL ");

    dijalog.postaviProcenat(procenat++);
    // The OPIS column is added to osnovna only when the locations option is on. The check reuses
    // the column list read before the ALTERs above.
    if(opcijaOsVode)
    {
      boolean imaNapomenaOsnovna= false;
      for(int iNapomenaOsnovna=0;iNapomenaOsnovna<c_kolone.getRowCount();iNapomenaOsnovna++)
      {
        if(c_kolone.getStringAtCol(iNapomenaOsnovna,"COLUMN_NAME").equalsIgnoreCase("OPIS")) imaNapomenaOsnovna= true;
      }
      if(!imaNapomenaOsnovna) DataDoCode.izvrsiKod("alter table `osnovna`  add column `OPIS` text NOT NULL ");
    }
    dijalog.postaviProcenat(procenat++);
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='efekatrevalorizacije'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaLokacijaidEfekatrevalorizacije= false;
    // This flag starts true when the locations option is off, so the missing-OPIS branch cannot
    // fire in that case. The condition at the ALTER repeats the same option check.
    boolean imaNapomenaEfekatrevalorizacije= !opcijaOsVode;
    boolean imaRezidualnaEfekatrevalorizacije= false;
    boolean imaPovrsinaEfekatrevalorizacije= false;
    boolean imaSifkorEfekatrevalorizacije= false;
    boolean imaDatumuEfekatrevalorizacije= false;
    for(int iEfekat=0;iEfekat<c_kolone.getRowCount();iEfekat++)
    {
      if(c_kolone.getStringAtCol(iEfekat,"COLUMN_NAME").equalsIgnoreCase("LOKACIJAID")) imaLokacijaidEfekatrevalorizacije= true;
      if(c_kolone.getStringAtCol(iEfekat,"COLUMN_NAME").equalsIgnoreCase("OPIS")) imaNapomenaEfekatrevalorizacije= true;
      if(c_kolone.getStringAtCol(iEfekat,"COLUMN_NAME").equalsIgnoreCase("REZIDUALNA")) imaRezidualnaEfekatrevalorizacije= true;
      if(c_kolone.getStringAtCol(iEfekat,"COLUMN_NAME").equalsIgnoreCase("POVRSINA")) imaPovrsinaEfekatrevalorizacije= true;
      if(c_kolone.getStringAtCol(iEfekat,"COLUMN_NAME").equalsIgnoreCase("SIFKOR")) imaSifkorEfekatrevalorizacije= true;
      if(c_kolone.getStringAtCol(iEfekat,"COLUMN_NAME").equalsIgnoreCase("DATUM_U")) imaDatumuEfekatrevalorizacije= true;
    }
    // The same LOKACIJA to LOKACIJAID conversion as on osnovna. It reads the lokacija.ID values
    // created earlier in this method.
    if(!imaLokacijaidEfekatrevalorizacije)
    {
      DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `LOKACIJAID` int(11) DEFAULT '0' NOT NULL ");
      DataDoCode.izvrsiKod("UPDATE efekatrevalorizacije set LOKACIJAID=(SELECT ID FROM lokacija WHERE lokacija.SIFRAP=efekatrevalorizacije.SIFRAP AND lokacija.SIFRA=efekatrevalorizacije.LOKACIJA ) WHERE LOKACIJA<>0  ");
      DataDoCode.izvrsiKod("alter table efekatrevalorizacije drop column `LOKACIJA` ");
    }
    dijalog.postaviProcenat(procenat++);
    if(opcijaOsVode && !imaNapomenaEfekatrevalorizacije) DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `OPIS` text NOT NULL ");
    if(!imaRezidualnaEfekatrevalorizacije) DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `REZIDUALNA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaPovrsinaEfekatrevalorizacije) DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaSifkorEfekatrevalorizacije) DataDoCode.izvrsiKod("alter table `efekatrevalorizacije` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
    if(!imaDatumuEfekatrevalorizacije) DataDoCode.izvrsiKod("alter table `efekatrevalorizacije` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    dijalog.postaviProcenat(procenat++);
    // The osnovna_popis table gets the same LOKACIJAID conversion and the same option-gated OPIS
    // as efekatrevalorizacije. It also gets a check for AMORT_DO.
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna_popis'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaLokacijaidOsnovna_popis= false;
    boolean imaNapomenaOsnovna_popis= !opcijaOsVode;
    boolean imaRezidualnaOsnovna_popis= false;
    boolean imaPovrsinaOsnovna_popis= false;
    boolean imaSifkorOsnovna_popis= false;
    boolean imaDatumuOsnovna_popis= false;
    boolean imaAmortDoOsnovna_popis= false;
    for(int iPopis=0;iPopis<c_kolone.getRowCount();iPopis++)
    {
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("LOKACIJAID")) imaLokacijaidOsnovna_popis= true;
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("OPIS")) imaNapomenaOsnovna_popis= true;
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("REZIDUALNA")) imaRezidualnaOsnovna_popis= true;
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("POVRSINA")) imaPovrsinaOsnovna_popis= true;
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("SIFKOR")) imaSifkorOsnovna_popis= true;
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("DATUM_U")) imaDatumuOsnovna_popis= true;
      if(c_kolone.getStringAtCol(iPopis,"COLUMN_NAME").equalsIgnoreCase("AMORT_DO")) imaAmortDoOsnovna_popis= true;
    }
    if(!imaLokacijaidOsnovna_popis)
    {
      DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `LOKACIJAID` int(11) DEFAULT '0' NOT NULL ");
      DataDoCode.izvrsiKod("UPDATE osnovna_popis set LOKACIJAID=(SELECT ID FROM lokacija WHERE lokacija.SIFRAP=osnovna_popis.SIFRAP AND lokacija.SIFRA=osnovna_popis.LOKACIJA ) WHERE LOKACIJA<>0  ");
      DataDoCode.izvrsiKod("alter table osnovna_popis drop column `LOKACIJA` ");
    }
    if(opcijaOsVode && !imaNapomenaOsnovna_popis) DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `OPIS` text NOT NULL ");
    if(!imaRezidualnaOsnovna_popis) DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `REZIDUALNA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaPovrsinaOsnovna_popis) DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaSifkorOsnovna_popis) DataDoCode.izvrsiKod("alter table `osnovna_popis` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
    if(!imaDatumuOsnovna_popis) DataDoCode.izvrsiKod("alter table `osnovna_popis` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if(!imaAmortDoOsnovna_popis) DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `AMORT_DO` double(17,2) DEFAULT '0.00' NOT NULL ");

    dijalog.postaviProcenat(procenat++);
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='uvec'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaJedidUvec= false;
    boolean imaPovrsinaUvec= false;
    boolean imaOtpisUvec= false;
    boolean imaAmortBilansUvec= false;
    boolean imaAmortDoUvec= false;
    for(int iUvec=0;iUvec<c_kolone.getRowCount();iUvec++)
    {
      if(c_kolone.getStringAtCol(iUvec,"COLUMN_NAME").equalsIgnoreCase("JEDID")) imaJedidUvec= true;
      if(c_kolone.getStringAtCol(iUvec,"COLUMN_NAME").equalsIgnoreCase("POVRSINA")) imaPovrsinaUvec= true;
      if(c_kolone.getStringAtCol(iUvec,"COLUMN_NAME").equalsIgnoreCase("OTPIS")) imaOtpisUvec= true;
      if(c_kolone.getStringAtCol(iUvec,"COLUMN_NAME").equalsIgnoreCase("AMORT_BILANS")) imaAmortBilansUvec= true;
      if(c_kolone.getStringAtCol(iUvec,"COLUMN_NAME").equalsIgnoreCase("AMORT_DO")) imaAmortDoUvec= true;
    }
    // The uvec table is given any of its five newer columns that are missing. An OTPIS added here
    // defaults to a blank for every existing row.
    if(!imaJedidUvec) DataDoCode.izvrsiKod("alter table `uvec`  add column `JEDID`  int(11) DEFAULT '0' NOT NULL ");
    if(!imaPovrsinaUvec) DataDoCode.izvrsiKod("alter table `uvec`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
    if(!imaOtpisUvec) DataDoCode.izvrsiKod("alter table `uvec`  add column `OTPIS` varchar(1) DEFAULT ' ' NOT NULL ");
    if(!imaAmortBilansUvec) DataDoCode.izvrsiKod("alter table `uvec`  add column `AMORT_BILANS` double(17, 2) DEFAULT '0.00' NOT NULL ");
    if(!imaAmortDoUvec) DataDoCode.izvrsiKod("alter table `uvec`  add column `AMORT_DO` double(17,2) DEFAULT '0.00' NOT NULL ");
    // This statement runs on every pass, not only after a migration. Every uvec row with a blank
    // OTPIS has KOL reset to 0. Right after OTPIS is first added, that means every existing row.
    DataDoCode.izvrsiKod("UPDATE uvec  SET KOL=0 WHERE OTPIS=' ' ");

    dijalog.postaviProcenat(procenat++);
    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='amor'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaKontodugAmor= false;
    boolean imaOznakaAmor= false;
    for(int iAmor=0;iAmor<c_kolone.getRowCount();iAmor++)
    {
      if(c_kolone.getStringAtCol(iAmor,"COLUMN_NAME").equalsIgnoreCase("KONTODUG")) imaKontodugAmor= true;
      if(c_kolone.getStringAtCol(iAmor,"COLUMN_NAME").equalsIgnoreCase("OZNAKA")) imaOznakaAmor= true;
    }
    // KONTODUG is positioned after KONTOISP, so KONTOISP has to exist in amor for this statement
    // to succeed.
    if(!imaKontodugAmor) DataDoCode.izvrsiKod("alter table `amor` add column `KONTODUG` varchar(6) NOT NULL DEFAULT ' '  after `KONTOISP` ");
    if(!imaOznakaAmor) DataDoCode.izvrsiKod("alter table `amor` add column `OZNAKA` varchar(1) NOT NULL DEFAULT ' '");

    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mesto'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaMestoPostanskiBroj= false;
    for(int iMesto=0;iMesto<c_kolone.getRowCount();iMesto++)
    {
      if(c_kolone.getStringAtCol(iMesto,"COLUMN_NAME").equalsIgnoreCase("POSTANSKIBROJ")) imaMestoPostanskiBroj= true;
    }
    // The mesto and komt tables each get a single missing column, added with a zero default so
    // existing rows stay valid under NOT NULL.
    if(!imaMestoPostanskiBroj) DataDoCode.izvrsiKod("alter table `mesto` add column `POSTANSKIBROJ` int(11) DEFAULT '0' NOT NULL");

    sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='komt'";
    c_kolone= DataCollector.vratiKursorZa(sql,null);
    boolean imaKomitentLimit= false;
    for(int iKomt=0;iKomt<c_kolone.getRowCount();iKomt++)
    {
      if(c_kolone.getStringAtCol(iKomt,"COLUMN_NAME").equalsIgnoreCase("LIMITKUPCA")) imaKomitentLimit= true;
    }
    if(!imaKomitentLimit) DataDoCode.izvrsiKod("alter table `komt` add column `LIMITKUPCA` double (12,2) DEFAULT '0.00' NOT NULL");

    dijalog.postaviProcenat(procenat++);
    // The index is detected by name through information_schema.STATISTICS. If existing uvec rows
    // already repeat the five-column key, MySQL rejects adding the UNIQUE index.
    sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='uvec' AND INDEX_NAME='OTPIS'";
    CursorTableModel c_indeks= DataCollector.vratiKursorZa(sql,null);
    if(c_indeks.isEmpty()) DataDoCode.izvrsiKod("alter table `uvec` add UNIQUE `OTPIS` (`SIFRAP`,`OTPIS`,`GODINA`,`INVBROJ`,`BRUVEC`)");

    dijalog.postaviProcenat(procenat++);
    // An account column is left alone only when its maximum length is exactly 8. An empty result
    // or any other length leads to the CHANGE to varchar(8). For example, a KONTODUG just added
    // above as varchar(6) reads 6 here, so it is widened on the same run.
    sql="select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='amor' AND COLUMN_NAME = 'SINKONTO'";
    CursorTableModel c_kolone_duzina= DataCollector.vratiKursorZa(sql,null);
    boolean amor_sinkonto_8= !c_kolone_duzina.isEmpty()?c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH")==8:false;
    if(!amor_sinkonto_8) DataDoCode.izvrsiKod("alter table `amor` change `SINKONTO` `SINKONTO` varchar (8) DEFAULT ' ' NOT NULL  COLLATE "+encoding+"_general_ci");

    sql="select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='amor' AND COLUMN_NAME = 'KONTOISP'";
    c_kolone_duzina= DataCollector.vratiKursorZa(sql,null);
    boolean amor_kontoisp_8= !c_kolone_duzina.isEmpty()?c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH")==8:false;
    if(!amor_kontoisp_8) DataDoCode.izvrsiKod("alter table `amor` change `KONTOISP` `KONTOISP` varchar (8) DEFAULT ' ' NOT NULL  COLLATE "+encoding+"_general_ci");

    sql="select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='amor' AND COLUMN_NAME = 'KONTODUG'";
    c_kolone_duzina= DataCollector.vratiKursorZa(sql,null);
    boolean amor_kontodug_8= !c_kolone_duzina.isEmpty()?c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH")==8:false;
    if(!amor_kontodug_8) DataDoCode.izvrsiKod("alter table `amor` change `KONTODUG` `KONTODUG` varchar (8) DEFAULT ' ' NOT NULL  COLLATE "+encoding+"_general_ci");

    // The dialog is finished before the frame is disposed, so its completion message is shown once
    // all statements have been issued.
    dijalog.zavrsi();
    dispose();
  }

  /**
   * Has no body, so nothing is copied from the screen before the update runs.
   */
  public void saEkrana()
  {
  }

  /**
   * Always returns true, so no control's input blocks the action.
   */
  public boolean unosIspravanDo(Component aControl)
  {
    return true;
  }
}
