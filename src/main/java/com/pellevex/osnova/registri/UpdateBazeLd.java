/*
 * Brings the MySQL schema named by Procedure.baza up to the table, column, index and column-type
 * layout the program reads, from a Swing frame whose only input is an optimisation checkbox.
 * printPressed does all the work: it reads the schema's default charset, may run OPTIMIZE TABLE on
 * every table, then walks a fixed sequence of information_schema checks that create absent tables,
 * add absent columns, widen narrow columns and add absent indexes. Switches from Opcija, Opcije
 * and Dodatak decide which checks run, and most data migrations sit in the branch that first
 * creates a table, adds a column or changes a type, so they fire once.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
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

/**
 * Frame built on IzvjestajFrame whose overrides fall into two groups: layout hooks that place a
 * checkbox, hint labels and one button, and printPressed, which runs the whole schema upgrade.
 * saEkrana and the west and east hooks are empty, and unosIspravanDo accepts every control, so
 * nothing the user enters is checked before the upgrade starts.
 */
public class UpdateBazeLd extends IzvjestajFrame
{

  private static final long serialVersionUID = 6247611319750472914L;

  /**
   * Created in layoutComponentsNorth with a single space as its text; no method in this class sets
   * any other text on it afterwards.
   */
  private JLabel lblNatpis;
  /**
   * Read once inside printPressed to decide whether every table in the schema gets an OPTIMIZE
   * TABLE pass; every other step of the upgrade runs whatever its state.
   */
  private JCheckBox checkOptimizacija;

  /**
   * Hands the application to IzvjestajFrame, then sets the window title; pack() is called last, so
   * the window is sized from the components present at that moment.
   */
  public UpdateBazeLd(Application aApp)
  {
    super(aApp);
    setTitle("Podešavanje baze");
    pack();
  }

  @Override
  protected void initComponents()
  {
    // createJCheckBox receives true as its second argument. layoutComponentsNorth adds this field
    // to a panel, so the field must already be assigned when that hook runs; adding a null
    // component to a Swing container throws.
    checkOptimizacija = SwingUtil.createJCheckBox("Sa optimizacijom", true);
  }

  /**
   * Adds nothing, so the west region stays empty; the east hook below does the same.
   */
  @Override
  protected void layoutComponentsWest(Container aContainer)
  {

  }

  @Override
  protected void layoutComponentsEast(Container aContainer)
  {

  }

  /**
   * Builds the north area as a grid of flow rows placed top to bottom: the optimisation checkbox,
   * two instruction labels and the lblNatpis row. Each text row also gets a trailing one-space
   * label after its text, and the grid is added to the container only after all four rows are
   * filled.
   */
  @Override
  protected void layoutComponentsNorth(Container aContainer)
  {
    JPanel content = createGridPane(0, 1);

    // Each row is a fresh flow panel; the variable row is reassigned for the next one, so a panel
    // must be added to content before row is overwritten or it is lost.
    JPanel row = createFlowPane();
    row.add(checkOptimizacija);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
    row.add(SwingUtil.createJLabel(" "));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.", 57));
    row.add(SwingUtil.createJLabel(" "));
    content.add(row);

    row = createFlowPane();
    // lblNatpis is kept as a field, unlike the other labels, so it stays reachable after layout;
    // its starting text is a single space.
    lblNatpis = SwingUtil.createJLabel(" ", 157);
    row.add(lblNatpis);
    row.add(SwingUtil.createJLabel(" "));
    content.add(row);

    aContainer.add(content);
  }

  /**
   * Places one DoAction button labelled Nastavi inside a grid panel; DoAction receives this frame,
   * the label and the name KontrolaPrometa.
   */
  @Override
  protected void layoutComponentsSouth(Container aContainer)
  {
    JPanel content = createGridPane(1, 1);
    content.add(createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
    aContainer.add(content);
  }

  /**
   * Empty: no screen values are copied into fields here, and printPressed reads checkOptimizacija
   * directly when it needs it.
   */
  @Override
  public void saEkrana()
  {

  }

  /**
   * Runs the whole upgrade in one synchronous pass and ignores all three arguments. Order matters
   * in several places: tables are created before later steps add columns to them, radkred is
   * topped up before radkredb is copied from it, and each column is added before any index or
   * UPDATE that names it. Because every create, add and type change is preceded by an
   * information_schema check, a second run on an upgraded schema issues only the steps whose
   * checks still fail, plus the unconditional brojevi change, the radbanka insert and, when
   * ticked, the optimisation pass.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport)
  {
    // The three strings go to the dialog as its title, the wait message and the message for a
    // completed run; zavrsi() is called on it just before the frame is disposed.
    ProgresDijalog dijalog = new ProgresDijalog("Podešavanje baze", "Molimo sačekajte",
        "Baza je uspešno podešena");
    // Step counter handed to postaviProcenat; each call passes the current value and then
    // increments it, starting from 1. Many calls sit inside feature branches, so the highest value
    // reached differs between installations; two schemas differing only in Dodatak.pass() end one
    // step apart.
    int procenat = 1;

    // Dodaje tabele, kolone i indekse koji nedostaju u bazi
    String sql = "";
    CursorTableModel c_tabela = null;
    // Looks up the schema row for Procedure.baza to learn its default character set, reused as the
    // CHARSET of most created tables and inside the collation names built for the STARAGOD and
    // SIFRMBEN type changes.
    sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='" + Procedure.baza + "'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    // Fallback when the schema row is absent: with an empty cursor encoding stays cp1250. With a
    // row whose DEFAULT_CHARACTER_SET_NAME is utf8, encoding becomes utf8, new tables get
    // CHARSET=utf8 and the later collations read utf8_general_ci.
    String encoding = "cp1250";
    if (!c_tabela.isEmpty())
      encoding = c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME");

    // When ticked, every table listed for this schema in information_schema.TABLES is optimised
    // one at a time before any structural change, and each name is echoed through SystemOut. The
    // loop walks rows 0 to getRowCount()-1, so a schema with no tables runs no statements.
    if (checkOptimizacija.isSelected())
    {
      sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);

      // Advanced once before the loop, not per table, so a schema of any size moves the counter by
      // exactly one step here.
      dijalog.postaviProcenat(procenat++);

      for (int i = 0; i < c_tabela.getRowCount(); i++)
      {
        String tableName = c_tabela.getStringAtCol(i, "TABLE_NAME");
        // The table name is prefixed with Procedure.baza, so the statement targets the schema the
        // listing came from whatever database the connection has selected by default.
        DataDoCode.izvrsiKod("optimize table " + Procedure.baza + "." + tableName);
        SystemOut.println("TABLE_NAME " + c_tabela.getStringAtCol(i, "TABLE_NAME"));
      }
    }

    // Cached once and reused for the radmj_export table and the radnici GRUPA, PODGRUPA, RAZRED,
    // STRU_OPIS and RADMJESTO_EXPORT columns; the vrstasati OZNAKA check further down calls
    // Opcija.ukljuceno again instead of reading this variable.
    boolean bolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);

    // Existence check used for each new table: a row in information_schema.TABLES for this schema
    // and name means the table exists, and an empty cursor means the CREATE runs. No table is
    // dropped or rebuilt anywhere in this method, so an existing table keeps its layout and only
    // the later column, index and type checks alter it.
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='sablon'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // sablon is created for every installation, MyISAM with the schema charset. TIP is an enum
      // of four one-letter codes defaulting to P, and the composite keys SABLON and SABLON2 both
      // begin with SIFRAP, SIFKOR and FORM, so lookups by that prefix can use either.
      DataDoCode.izvrsiKod(
          "create table `sablon` (" + " `SIFRAP` int(11) NOT NULL DEFAULT '0',"
              + "`SIFKOR` int(11) NOT NULL DEFAULT '0'," + "`FORM` varchar(200) NOT NULL DEFAULT ' "
              + "', `RBR` int(11) NOT NULL DEFAULT '0',"
              + "`NAZIV` varchar(100) NOT NULL DEFAULT ' ',"
              + "`TIP` enum('P','L','O','Č') NOT NULL DEFAULT 'P' COMMENT '(P-POLJE, L-LISTA, O-OPCIJA, Č-ČEK)',"
              + "`KOMPONENTA` varchar(100) NOT NULL DEFAULT ' ',"
              + "`VRIJEDNOST` varchar(500) NOT NULL DEFAULT ' ',KEY `SIFRAP` (`SIFRAP`),KEY `SIFKOR` (`SIFKOR`),"
              + "KEY `NAZIV` (`NAZIV`),KEY `KOMPONENTA` (`KOMPONENTA`),KEY `FORM` (`FORM`),KEY `RBR` (`RBR`),"
              + "KEY `SABLON` (`SIFRAP`,`SIFKOR`,`FORM`,`RBR`,`TIP`,`KOMPONENTA`),KEY `SABLON2` (`SIFRAP`,`SIFKOR`,`FORM`,`NAZIV`)"
              + ") ENGINE=MYISAM DEFAULT CHARSET=" + encoding);
    }

    // The test Dodatak.vodovod_bijeljina() or Dodatak.piramida() recurs through this method:
    // odjeljenje here, ODJELJENJEID columns on neoporezivo_primanje_unos, radkred, radkredb, dl,
    // obracun, radnici and radnisati, and an obracun index. The radkred_brisanje trigger splices
    // ODJELJENJEID in on the same test, so changing one occurrence without the others can leave
    // the trigger naming a column its tables lack.
    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='odjeljenje'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        // ID is the AUTO_INCREMENT primary key, while the unique key on SIFRAP and SIFRA allows
        // each SIFRA once per SIFRAP: inserting SIFRAP 1, SIFRA 5 a second time is rejected,
        // whereas SIFRAP 2, SIFRA 5 is accepted.
        DataDoCode.izvrsiKod("create table `odjeljenje` (" + "  `SIFRAP` int(11) NOT NULL DEFAULT '0',"
            + " `SIFRA` int (11) NOT NULL DEFAULT '0'," + " `NAZIV` varchar (100) NOT NULL DEFAULT ' ',"
            + " `ID` int(11) NOT NULL AUTO_INCREMENT," + " PRIMARY KEY (`ID`), UNIQUE KEY `SIFRAP` (`SIFRAP`,`SIFRA`)"
            + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
      }

      dijalog.postaviProcenat(procenat++);
    }

    // Under Dodatak.pass(), odmor_unos is keyed on GODINA and RADNIKID, so it holds at most one
    // row for each such pair.
    if (Dodatak.pass())
    {
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='odmor_unos'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("create table `odmor_unos` (" + " `GODINA` int(11) NOT NULL DEFAULT '0',"
            + "`RADNIKID` int(11) NOT NULL DEFAULT '0'," + "`OSTATAK` int(11) NOT NULL DEFAULT '0', "
            + "`PRAVO` int(11) NOT NULL DEFAULT '0',"
            + " PRIMARY KEY (`GODINA`,`RADNIKID`) ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
      }

      dijalog.postaviProcenat(procenat++);
    }

    // opc_kadrovi holds the OPCIJA_ODMORI switch and gates radnici_slike, ugovordopis,
    // realizovanugovor, slava, the smjena table and the oprema column checks that follow.
    boolean opc_kadrovi = Opcija.ukljuceno(Opcija.OPCIJA_ODMORI);
    if (opc_kadrovi)
    {

      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='radnici_slike'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        // radnici_slike has no primary key, only a plain index on RADNIKID, so several rows may
        // share one RADNIKID; PHOTO is a nullable longblob.
        DataDoCode.izvrsiKod("CREATE TABLE `radnici_slike` ( " + " `RADNIKID` int(11) NOT NULL DEFAULT '0',"
            + "  `PHOTO` longblob," + "  `SIFKOR` int(11) NOT NULL DEFAULT '0',"
            + "  `DATUM_U` datetime NOT NULL DEFAULT '0001-01-01 00:00:00'," + "  KEY `RADNIKID` (`RADNIKID`)"
            + "  ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
      }

      dijalog.postaviProcenat(procenat++);

      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='ugovordopis'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        // ugovordopis, slava, smjena, radmj_export, the three pl_ tables and neoporezivo_primanje
        // are created without ENGINE or CHARSET clauses, so they take the server's default engine
        // and the schema's default charset rather than MyISAM and the encoding read above.
        DataDoCode
            .izvrsiKod("create table `ugovordopis` (" + "  `SIFRA` int (11) NOT NULL DEFAULT '0',"
                + " `NAZIV` varchar (200) NOT NULL DEFAULT ' ',"
                + " `OPIS` text," + " `OPIS1` text," + " `OPIS2` text," + " `OPIS3` text,"
                + " `VRSTA` varchar (1) NOT NULL DEFAULT ' '," + " `SIFKOR` int(11) NOT NULL DEFAULT '0',"
                + " `DATUM_U` datetime NOT NULL DEFAULT '0001-01-01 00:00:00', "
                + " PRIMARY KEY (`SIFRA`))  ");
      }

      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='realizovanugovor'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        // realizovanugovor has no primary key, only indexes on RADNIKID and on the pair RBR,
        // RADNIKID, so the table itself does not reject repeated rows.
        DataDoCode.izvrsiKod("CREATE TABLE `realizovanugovor` ( " + " `RADNIKID` int(11) NOT NULL DEFAULT '0',"
            + "  `SIFRAP` int(11) NOT NULL DEFAULT '0'," + "  `RBR` int(11) NOT NULL DEFAULT '0',"
            + "  `UGOVOR` int(11) NOT NULL DEFAULT '0'," + "  `BRDOK` varchar (20) NOT NULL DEFAULT ' '"
            + ", `OPIS` text," + " `OPIS1` text," + " `OPIS2` text,"
            + " `OPIS3` text," + " `DATUM` date NOT NULL DEFAULT '0001-01-01',"
            + " `NAPOMENA` varchar (50) NOT NULL DEFAULT ' '," + " `SIFKOR` int(11) NOT NULL DEFAULT '0', "
            + " `DATUM_U` datetime NOT NULL DEFAULT '0001-01-01 00:00:00',"
            + "  KEY `RADNIKID` (`RADNIKID`), " + " KEY `STAVKA` (`RBR`,`RADNIKID`)"
            + "  ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
      }

      dijalog.postaviProcenat(procenat++);

      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='slava'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("create table `slava` (" + "  `SIFRAP` int (11) NOT NULL DEFAULT '0',"
            + " `SIFRA` int (11) NOT NULL DEFAULT '0'," + " `NAZIV` varchar (100) NOT NULL DEFAULT ' ',"
            + " PRIMARY KEY (`SIFRAP`, `SIFRA`))  ");
      }

      dijalog.postaviProcenat(procenat++);

      // smjena is created only when OPCIJA_ODMORI and Dodatak.piramida() both hold, because this
      // check sits inside the opc_kadrovi block; a piramida installation without that option gets
      // no smjena table from this method.
      if (Dodatak.piramida())
      {
        sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
            + "' and TABLE_NAME='smjena'";
        c_tabela = DataCollector.vratiKursorZa(sql, null);
        if (c_tabela.isEmpty())
        {
          DataDoCode
              .izvrsiKod("create table `smjena` (" + "  `SIFRAP` int (11) NOT NULL DEFAULT '0',"
                  + " `SIFRA` int (11) NOT NULL DEFAULT '0'," + " `NAZIV` varchar (100) NOT NULL DEFAULT ' ',"
                  + " PRIMARY KEY (`SIFRAP`,`SIFRA`))  ");
        }

        dijalog.postaviProcenat(procenat++);
      }

      // Column top-up pattern used from here on: one query lists the table's columns from
      // information_schema.COLUMNS, a loop raises a flag for each wanted name using
      // equalsIgnoreCase, so ID, id and Id all count, and each flag still false leads to an ALTER
      // TABLE ADD COLUMN. A table with no rows there, including one that does not exist, leaves
      // every flag false.
      sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='oprema'";
      CursorTableModel c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean imaOpremaID = false;
      boolean imaSluzba = false, imaRadnik = false;
      boolean imaVoziloDN = false;

      for (int i = 0; i < c_kolone.getRowCount(); i++)
      {
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ID"))
        {
          imaOpremaID = true;
        }
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLUZBAID"))
        {
          imaSluzba = true;
        }
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RADNIKID"))
        {
          imaRadnik = true;
        }
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VOZILO_DN"))
        {
          imaVoziloDN = true;
        }
      }
      // MySQL accepts an AUTO_INCREMENT column only when it is indexed, so ADD PRIMARY KEY travels
      // in the same statement; splitting it into two ALTERs would make the first one fail.
      if (!imaOpremaID)
      {
        DataDoCode.izvrsiKod(
            "alter table `oprema` ADD COLUMN `ID` INT(10) UNSIGNED NOT NULL AUTO_INCREMENT , ADD PRIMARY KEY (`ID`)");
      }
      // All four flags are computed on each opc_kadrovi run, but SLUZBAID, RADNIKID and VOZILO_DN
      // are added only under Dodatak.piramida(); elsewhere those three flags go unused.
      if (Dodatak.piramida())
      {
        if (!imaSluzba)
          DataDoCode.izvrsiKod("alter table `oprema` add column `SLUZBAID` int (11) DEFAULT '0' NOT NULL");

        if (!imaRadnik)
          DataDoCode.izvrsiKod("alter table `oprema` add column `RADNIKID` int (11) DEFAULT '0' NOT NULL");

        if (!imaVoziloDN)
          DataDoCode.izvrsiKod("alter table `oprema` add column `VOZILO_DN` varchar(1) DEFAULT 'N' NOT NULL ");
      }

      dijalog.postaviProcenat(procenat++);
    }

    // radmj_export depends on the cached bolnica flag; the radnici column RADMJESTO_EXPORT is
    // added further down under the same flag.
    if (bolnica)
    {
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='radmj_export'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        DataDoCode
            .izvrsiKod("create table `radmj_export` (" + "  `SIFRAP` int (11) NOT NULL DEFAULT '0',"
                + " `SIFRA` int (11) NOT NULL DEFAULT '0'," + " `NAZIV` varchar (100) NOT NULL DEFAULT ' ',"
                + " PRIMARY KEY (`SIFRAP`, `SIFRA`))  ");
      }

      dijalog.postaviProcenat(procenat++);
    }

    // pl_grupa, pl_podgrupa and pl_razred are created for every installation, while the radnici
    // GRUPA, PODGRUPA and RAZRED columns are added only when bolnica is on.
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pl_grupa'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod("create table `pl_grupa` (" + "  `SIFRA` int (11) NOT NULL DEFAULT '0',"
          + " `NAZIV` varchar (100) NOT NULL DEFAULT ' '," + " PRIMARY KEY ( `SIFRA`))  ");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pl_podgrupa'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod("create table `pl_podgrupa` (" + "  `SIFRA` int (11) NOT NULL DEFAULT '0',"
          + " `NAZIV` varchar (100) NOT NULL DEFAULT ' '," + " PRIMARY KEY ( `SIFRA`))  ");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pl_razred'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod("create table `pl_razred` (" + "  `SIFRA` int (11) NOT NULL DEFAULT '0',"
          + " `NAZIV` varchar (100) NOT NULL DEFAULT ' '," + " PRIMARY KEY ( `SIFRA`))  ");
    }

    dijalog.postaviProcenat(procenat++);

    // minuli is created keyed on ENTITET alone. The SIFRAP step further down then finds no SIFRAP
    // column on this fresh table and rebuilds the key as SIFRAP plus ENTITET in the same run; its
    // copy step inserts nothing, because the table is still empty.
    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='minuli'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod("CREATE TABLE `minuli` (" + "`ENTITET` varchar(3) NOT NULL DEFAULT ' ', "
          + "`PROCENAT` double(8,3) NOT NULL DEFAULT '0.000'," + "PRIMARY KEY (`ENTITET`) "
          + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='minuli_poseban'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // minuli_poseban already carries SIFRAP and is keyed on SIFRAP and ENTITET, the layout
      // minuli reaches only after its own SIFRAP migration.
      DataDoCode.izvrsiKod(
          "CREATE TABLE `minuli_poseban` (" + "`SIFRAP` int(11) NOT NULL DEFAULT '0', " + "`ENTITET` varchar(3) NOT NULL DEFAULT ' ',"
              + "`PROCENAT` double(8,3) NOT NULL DEFAULT '0.000'," + "`NA_STAZ_PREKO` int(11) NOT NULL DEFAULT '0',"
              + "PRIMARY KEY (`SIFRAP`,`ENTITET`) " + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='obr_minrad'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // The primary key includes the double column PROCENAT, so one MESECID and RADNIKID pair may
      // hold several rows differing only in PROCENAT; the OBR_MINRAD index covers lookups by the
      // pair alone.
      DataDoCode.izvrsiKod("CREATE TABLE `obr_minrad` (" + "`MESECID` int(11) NOT NULL DEFAULT '0',"
          + "`RADNIKID` int(11) NOT NULL DEFAULT '0'," + "`PROCENAT` double(8,3) NOT NULL DEFAULT '0.000',"
          + "`STAZ` int(11) NOT NULL DEFAULT '0'," + "`MINRAD` double(8,3) NOT NULL DEFAULT '0.000',"
          + "PRIMARY KEY (`MESECID`,`RADNIKID`,`PROCENAT`)," + "KEY `OBR_MINRAD` (`MESECID`,`RADNIKID`) "
          + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    // Under Opcije.bruto, obr_brutoprosjek is created with one row per MESECID and RADNIKID pair,
    // and the load below sits in the same branch, so it runs once, in the call that creates the
    // table.
    if (Opcije.bruto)
    {
      sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='obr_brutoprosjek'";
      c_tabela = DataCollector.vratiKursorZa(sql, null);
      if (c_tabela.isEmpty())
      {
        DataDoCode.izvrsiKod("CREATE TABLE `obr_brutoprosjek` (" + "`MESECID` int(11) NOT NULL DEFAULT '0'," + "`RADNIKID` int(11) NOT NULL DEFAULT '0',"
            + "`BRUTOPROSJEK_12M` double(10,6) NOT NULL DEFAULT '0.00'," + "`BRUTOPROSJEK_6M` double(10,6) NOT NULL DEFAULT '0.00',"
            + "PRIMARY KEY (`MESECID`,`RADNIKID`)," + "KEY `MESECID` (`MESECID`),  KEY `RADNIKID` (`RADNIKID`)" + "  ) ENGINE=MyISAM DEFAULT CHARSET="
            + encoding);
        // Reads the obracun rows whose DPOO lies after the cutoff written into the query; with no
        // such rows the loop inserts nothing.
        CursorTableModel ctm = DataCollector
            .vratiKursorZa("SELECT MESECID, RADNIKID, MINRAD_PROC, MINRAD,DPOO " + "FROM obracun  WHERE DPOO>'2021-12-31'", null);
        for (int i = 0; i < ctm.getRowCount(); i++)
        {
          // The static Procedure.ukStazGodina is read straight after Procedure.ProracunStaza is
          // called for this row's RADNIKID and DPOO and before the next row's call, so each STAZ
          // written is the figure in place after its own row's call.
          Procedure.ProracunStaza(ctm.getIntAtCol(i, "RADNIKID"), ctm.getDateAtCol(i, "DPOO"));
          int proc_radnik_godina = Procedure.ukStazGodina;
          // The three dodajUslov calls carry MESECID, RADNIKID and MINRAD_PROC under the name
          // PROCENAT, the two dodajUpis calls carry STAZ and MINRAD, and insertNewTab is then
          // called with obr_minrad; the three dodajUslov columns are exactly that table's primary
          // key.
          dodajUslov("MESECID", ctm.getIntAtCol(i, "MESECID"));
          dodajUslov("RADNIKID", ctm.getIntAtCol(i, "RADNIKID"));
          dodajUslov("PROCENAT", ctm.getDoubleAtCol(i, "MINRAD_PROC"));
          dodajUpis("STAZ", proc_radnik_godina);
          dodajUpis("MINRAD", ctm.getDoubleAtCol(i, "MINRAD"));
          insertNewTab("obr_minrad");
        }
      }

      dijalog.postaviProcenat(procenat++);
    }

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='vezaplate'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // The key spans SIFRAP, DL, SEMA, VRSTA and STRANA. A table made here already has RJID, so
      // the separate RJID check further down acts only on a vezaplate that exists without that
      // column.
      DataDoCode.izvrsiKod("CREATE TABLE `vezaplate` (" + "`SIFRAP` int(11) NOT NULL DEFAULT '0', " + "`DL` int(11) NOT NULL DEFAULT '0',"
          + "`SEMA` int(11) NOT NULL DEFAULT '0'," + "`VRSTA` varchar(20) NOT NULL DEFAULT '',"
          + "`STRANA` varchar(20) NOT NULL DEFAULT '',"
          + "`KONT` varchar(20) NOT NULL DEFAULT '', " + "`RJID` int(11) NOT NULL DEFAULT '0',"
          + "PRIMARY KEY (`SIFRAP`,`DL`,`SEMA`,`VRSTA`,`STRANA`) " + " ) ENGINE=MyISAM DEFAULT CHARSET="
          + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='vezaradnik'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // vezaradnik is keyed on RADNIKID alone, so it holds one DL and SEMA pair per RADNIKID.
      DataDoCode.izvrsiKod("CREATE TABLE `vezaradnik` (" + "`RADNIKID` int(11) NOT NULL DEFAULT '0', "
          + "`DL` int(11) NOT NULL DEFAULT '0'," + "`SEMA` int(11) NOT NULL DEFAULT '0', "
          + "PRIMARY KEY (`RADNIKID`) " + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='vrstasati_sema'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // vrstasati_sema is keyed on SIFRAP alone, giving one row of SIFRA_PREK, SIFRA_NOCNA and
      // SIFRA_DRZ per SIFRAP.
      DataDoCode.izvrsiKod("CREATE TABLE `vrstasati_sema` (" + "`SIFRAP` int(11) NOT NULL DEFAULT '0', "
          + "`SIFRA_PREK` int(11) NOT NULL DEFAULT '0'," + "`SIFRA_NOCNA` int(11) NOT NULL DEFAULT '0',"
          + "`SIFRA_DRZ` int(11) NOT NULL DEFAULT '0', " + "PRIMARY KEY (`SIFRAP`) "
          + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='oprema_radnom'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // oprema_radnom is keyed on RADNOMJESTOID and RBR, so each RADNOMJESTOID can hold several
      // numbered OPREMAID entries.
      DataDoCode.izvrsiKod("CREATE TABLE `oprema_radnom` (" + "`RADNOMJESTOID` int(11) NOT NULL DEFAULT '0', "
          + "`RBR` int(11) NOT NULL DEFAULT '0'," + "`OPREMAID` int(11) NOT NULL DEFAULT '0',"
          + "`ROK` date NOT NULL DEFAULT '0001-01-01', " + "PRIMARY KEY (`RADNOMJESTOID`,`RBR`) "
          + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='posao_unos'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // posao_unos is keyed on RADNIKID only, so RBR does not widen the key: a second row with the
      // same RADNIKID and a different RBR is rejected.
      DataDoCode.izvrsiKod("CREATE TABLE `posao_unos` (" + "`RADNIKID` int(11) NOT NULL DEFAULT '0', "
          + "`RBR` int(11) NOT NULL DEFAULT '0'," + "`POSAOID` int(11) NOT NULL DEFAULT '0',"
          + "`DATUM_POCETKA` date NOT NULL DEFAULT '0001-01-01'," + "`DATUM_ZAVRSETKA` date NOT NULL DEFAULT '0001-01-01', "
          + "PRIMARY KEY (`RADNIKID`) " + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='vid_zaposlenja'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // vid_zaposlenja keys on RADNIKID and RBR together, so each RADNIKID can hold several
      // numbered rows.
      DataDoCode.izvrsiKod("CREATE TABLE `vid_zaposlenja` (" + "`RADNIKID` int(11) NOT NULL DEFAULT '0', "
          + "`RBR` int(11) NOT NULL DEFAULT '0'," + "`VID_ZAPOSLENJA` int(11) NOT NULL DEFAULT '0',"
          + "`DATUM_OD` date NOT NULL DEFAULT '0001-01-01'," + "`DATUM_DO` date NOT NULL DEFAULT '0001-01-01',"
          + "`BR_UGOVOR` varchar(20) NOT NULL DEFAULT ' ', " + "PRIMARY KEY (`RADNIKID`,`RBR`) "
          + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='koef_obracun'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // koef_obracun has no primary key, only indexes on RADNIKID and DATUM_OD, so repeated rows
      // for one RADNIKID are accepted.
      DataDoCode.izvrsiKod("CREATE TABLE `koef_obracun` (" + "`RADNIKID` int(11) NOT NULL DEFAULT '0', "
          + "`KOEFICIJENT_RADNIK` double(10,5) NOT NULL DEFAULT '0.00'," + "`KOEFICIJENT_OBRACUN` double(10,5) NOT NULL DEFAULT '0.00',"
          + "`KOEFICIJENT_NOVI` double(10,5) NOT NULL DEFAULT '0.00'," + "`DATUM_OD` date NOT NULL DEFAULT '0001-01-01',"
          + "`APLIKACIJA` varchar(20) NOT NULL DEFAULT ' '," + "`SIFKOR` int(11) NOT NULL DEFAULT '0',"
          + "`DATUM_U` datetime NOT NULL DEFAULT '0001-01-01 00:00:00'," + " KEY `RADNIKID` (`RADNIKID`), "
          + "  KEY `DATUM_OD` (`DATUM_OD`) " + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='struispit'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode
          .izvrsiKod("CREATE TABLE `struispit` (" + "`RADNIKID` int(11) NOT NULL DEFAULT '0', " + "`RBR` int(11) NOT NULL DEFAULT '0',"
              + "`BRDOK` varchar(30) NOT NULL DEFAULT ' '," + "`NAZIV` varchar(150) NOT NULL DEFAULT ' ',"
              + "`MESTO` int(11) NOT NULL DEFAULT '0'," + "`DATUM` date NOT NULL DEFAULT '0001-01-01', "
              + "PRIMARY KEY (`RADNIKID`,`RBR`) " + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='brojevi'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // brojevi is created with an unsigned ID under a plain KEY; the unconditional statement just
      // after it turns ID into a signed int NOT NULL auto_increment on each call, so new and
      // existing brojevi tables end with the same ID definition.
      DataDoCode.izvrsiKod(
          "CREATE TABLE `brojevi` ( " + "`BR_OD` int(11) NOT NULL DEFAULT '0', " + "`BR_DO` int(11) NOT NULL DEFAULT '0', "
              + "`ID` int(11) unsigned NOT NULL auto_increment," + " KEY `ID` (`ID`)" + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    // Runs on each call of printPressed, not only after creation; it needs brojevi to exist, which
    // the block above ensures.
    DataDoCode.izvrsiKod("alter table `brojevi` change `ID` `ID` int(11) NOT NULL auto_increment ");

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='neoporezivo_primanje'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod(
          "CREATE TABLE `neoporezivo_primanje` (" + "`SIFRA` int(3) NOT NULL default '0' , " + " `NAZIV` varchar(100)  NOT NULL default ' ' ,"
              + "`IZNOS` double(12,2) NOT NULL DEFAULT '0.00', " + "  PRIMARY KEY  (`SIFRA`)" + ") ");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='neoporezivo_primanje_unos'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // Created before the ODJELJENJEID check further down, so on a flagged installation a table
      // made here gets that column in the same run.
      DataDoCode.izvrsiKod(
          "CREATE TABLE `neoporezivo_primanje_unos` (" + "`MESECID` int(11) NOT NULL DEFAULT '0', " + "`RADNIKID` int(11) NOT NULL DEFAULT '0',"
              + "`RBR` int(11) NOT NULL DEFAULT '0'," + "`NEOPOREZIVO_PRIMANJE` int(11) NOT NULL DEFAULT '0',"
              + "`BROJ` double(12,2) NOT NULL DEFAULT '0.00'," + "`IZNOS` double(12,2) NOT NULL DEFAULT '0.00',"
              + "`OPSTINA` int(11) NOT NULL DEFAULT '0'," + "`ISPLATAID` int(11) NOT NULL DEFAULT '0',"
              + "`ORGID` int(11) NOT NULL DEFAULT '0'," + "`RJID` int(11) NOT NULL DEFAULT '0',"
              + "`SIFKOR` int(11) NOT NULL DEFAULT '0'," + "`DATUM_U` datetime NOT NULL DEFAULT '0001-01-01 00:00:00', "
              + "PRIMARY KEY (`MESECID`,`RADNIKID`,`RBR`) " + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='jezik'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode
          .izvrsiKod("CREATE TABLE `jezik` (" + "`ID` int(11) NOT NULL AUTO_INCREMENT, " + "`SIFRA` int(11) DEFAULT '0', "
              + "`NAZIV` varchar(50) DEFAULT '', "
              + "`SIFRAP` int(11) DEFAULT '0'," + " PRIMARY KEY (`ID`)"
              + " ) ENGINE=MyISAM DEFAULT CHARSET= " + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='jezik_unos'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod(
          "CREATE TABLE `jezik_unos` (" + "`ID` int(11) NOT NULL AUTO_INCREMENT, " + "`RBR` int(11) DEFAULT '0', " + "`JEZIK` int(11) DEFAULT '0', "
              + "`SIFRAP` int(11) DEFAULT '0', " + "`RADNIKID` int(11) DEFAULT '0'," + " PRIMARY KEY (`ID`)"
              + " ) ENGINE=MyISAM DEFAULT CHARSET= " + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='mail'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    // The counter is advanced between the mail lookup and its CREATE, so this step is counted
    // before the table is made.
    dijalog.postaviProcenat(procenat++);
    if (c_tabela.isEmpty())
    {
      DataDoCode.izvrsiKod("CREATE TABLE `mail` (" + "`KOMTID` int(6) NOT NULL default '0', " + "`MAIL` varchar(200) NOT NULL default ' ',"
          + "`NASLOV` varchar(200) NOT NULL default ' '," + "`LOKACIJAPRILOGA` varchar(200) default ' ', " + "`PORUKA` text, "
          + "`KORISNIK` int(11) default NULL, " + "`VREME` datetime default NULL,  "
          + "`ID` int(10) unsigned NOT NULL auto_increment,   "
          + "`SIFRAP` int(10) NOT NULL default '0'," + " PRIMARY KEY  (`ID`)"
          + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='mailservis'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // mailservis has no primary key; MAILSERVIS, SIFRAP and SIFKOR are plain indexes, and PORT,
      // TLS and AUTH default to 587, D and D.
      DataDoCode.izvrsiKod("CREATE TABLE `mailservis` (" + "`HOST` varchar(40) NOT NULL default ' ', "
          + "`KORISNIK` varchar(40) NOT NULL," + "`SIFRA` varchar(40) NOT NULL," + "`VREME` datetime NOT NULL,"
          + "`SIFRAP` int(11) NOT NULL default '0', "
          + "`SIFKOR` int(11) NOT NULL default '0', "
          + "`PORT` int (11) NOT NULL DEFAULT '587' , "
          + "`TLS`  ENUM('D','N') NOT NULL DEFAULT 'D', "
          + "`AUTH`  ENUM('D','N') NOT NULL DEFAULT 'D', " + "KEY `MAILSERVIS` (`SIFRAP`,`SIFKOR`),"
          + "KEY `SIFRAP` (`SIFRAP`)," + "KEY `SIFKOR` (`SIFKOR`)" + " ) ENGINE=MyISAM DEFAULT CHARSET=" + encoding);
    }

    dijalog.postaviProcenat(procenat++);

    // Adds ODJELJENJEID to neoporezivo_primanje_unos with the same flag-and-ALTER pattern; a table
    // created earlier in this run also passes through here.
    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='neoporezivo_primanje_unos'";
      CursorTableModel c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean imaOdjeljenjeID_npu = false;

      for (int i = 0; i < c_kolone.getRowCount(); i++)
      {
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
        {
          imaOdjeljenjeID_npu = true;
        }
      }
      if (!imaOdjeljenjeID_npu)
      {
        DataDoCode.izvrsiKod("alter table `neoporezivo_primanje_unos` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL");
      }

      dijalog.postaviProcenat(procenat++);
    }

    // radkred is topped up with DATUM_U, SIFKOR, KOMENTAR and, when flagged, ODJELJENJEID; the
    // trigger created below copies all of these, so each must exist on radkred before that CREATE
    // TRIGGER runs.
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radkred'";
    CursorTableModel c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uRadkred = false;
    boolean imaSifkorRadkred = false;
    boolean imaKomentarRadkred = false;
    boolean imaOdjeljenjeidRadkred = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uRadkred = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorRadkred = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KOMENTAR"))
      {
        imaKomentarRadkred = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
      {
        imaOdjeljenjeidRadkred = true;
      }
    }
    if (!imaDatum_uRadkred)
      DataDoCode.izvrsiKod("alter table `radkred` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorRadkred)
      DataDoCode.izvrsiKod("alter table `radkred` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    // KOMENTAR is positioned AFTER PARTIJA, so radkred must already have a PARTIJA column or this
    // ALTER cannot name its position.
    if (!imaKomentarRadkred)
      DataDoCode.izvrsiKod("alter table `radkred` add column `KOMENTAR` varchar(200) DEFAULT ' ' NOT NULL  after `PARTIJA`");

    // Same test that splices ODJELJENJEID into the trigger's column and value lists below; the two
    // must agree or the trigger reads OLD.ODJELJENJEID from a table without it.
    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      if (!imaOdjeljenjeidRadkred)
        DataDoCode.izvrsiKod("alter table `radkred` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL ");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radkredb'";
    c_tabela = DataCollector.vratiKursorZa(sql, null);
    if (c_tabela.isEmpty())
    {
      // LIMIT 0 copies radkred's column layout without rows, and MySQL copies no keys or indexes
      // this way. The copy has radkred's columns as they stand at this point, after their top-up
      // above, as the trigger names them. DATUM_U, SIFKOR and ODJELJENJEID are then topped up on
      // radkredb further down.
      DataDoCode.izvrsiKod("CREATE TABLE `radkredb` AS SELECT * FROM radkred LIMIT 0");
      DataDoCode.izvrsiKod("CREATE "
          + "    /*!50017 DEFINER = 'root'@'%' */"
          + "     TRIGGER `radkred_brisanje` AFTER DELETE ON `radkred` "
          + "     FOR EACH ROW BEGIN insert into `radkredb` "
          + "  (IZNOS, "
          + "  BROJRATA, "
          + "  PRVARATA, "
          + "  RATA, "
          + "  RBR, "
          + "  OSTATAK, "
          + "  PARTIJA, "
          + "  KOMENTAR, "
          + "  KREDITID, "
          + "  RADNIKID, "
          + "  ORGID, "
          + "  RJID,"
          + (Dodatak.vodovod_bijeljina() || Dodatak.piramida() ? "ODJELJENJEID," : "")
          + " RADNOMESTOID, "
          + "  MESECID, "
          + "  DELATNOSTID, "
          + "  DATUM_U, "
          + "  SIFKOR "
          + " )  " + "values " + " (OLD.IZNOS, "
          + "  OLD.BROJRATA, "
          + "  OLD.PRVARATA, "
          + "  OLD.RATA, "
          + "  OLD.RBR, "
          + "  OLD.OSTATAK, "
          + "  OLD.PARTIJA, "
          + "  OLD.KOMENTAR, "
          + "  OLD.KREDITID, "
          + "  OLD.RADNIKID, "
          + "  OLD.ORGID, "
          + "  OLD.RJID, " + (Dodatak.vodovod_bijeljina() || Dodatak.piramida() ? "OLD.ODJELJENJEID," : "")
          + "  OLD.RADNOMESTOID, "
          + "  OLD.MESECID,"
          + "   OLD.DELATNOSTID, "
          + "  NOW(), "
          + "  OLD.SIFKOR " + " ); END; ;");
    }

    dijalog.postaviProcenat(procenat++);

    // Top-up of dl; DATUM_U, SIFKOR, NAPOREZ, NEOPOREZ, NEOPORPOR, OBUSTAVAID, OBUSTAVAIZNOS and
    // FZN_NA_OPSTINAZ are added wherever absent, and ODJELJENJEID only on flagged installations.
    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='dl'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaNaporezDl = false;
    boolean imaNeoporezDl = false;
    boolean imaNeoporPorDl = false;
    boolean imaObustavaidDl = false;
    boolean imaObustavaiznosDl = false;
    boolean imaDatum_uDl = false;
    boolean imaSifkorDl = false;
    boolean imaOdjeljenjeDl = false;
    boolean imaFznNaOpstinazDl = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NAPOREZ"))
      {
        imaNaporezDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPOREZ"))
      {
        imaNeoporezDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPORPOR"))
      {
        imaNeoporPorDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OBUSTAVAID"))
      {
        imaObustavaidDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OBUSTAVAIZNOS"))
      {
        imaObustavaiznosDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
      {
        imaOdjeljenjeDl = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("FZN_NA_OPSTINAZ"))
      {
        imaFznNaOpstinazDl = true;
      }
    }
    if (!imaDatum_uDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaNaporezDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `NAPOREZ` enum ('D','N') DEFAULT 'N' NOT NULL");

    if (!imaNeoporezDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `NEOPOREZ` double(12,2) DEFAULT '0.00' NOT NULL");

    // NEOPORPOR is positioned AFTER NEOPOREZ, so the NEOPOREZ add just above must run first on a
    // dl table that has neither; swapping the two statements would make this ALTER name a column
    // that does not yet exist.
    if (!imaNeoporPorDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `NEOPORPOR` double(12,2) DEFAULT '0.00' NOT NULL after NEOPOREZ ");

    if (!imaObustavaidDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `OBUSTAVAID` int (11) DEFAULT '0' NOT NULL ");

    if (!imaObustavaiznosDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `OBUSTAVAIZNOS` double(12,2) DEFAULT '0.00' NOT NULL");

    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      if (!imaOdjeljenjeDl)
        DataDoCode.izvrsiKod("alter table `dl` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL ");
    }

    if (!imaFznNaOpstinazDl)
      DataDoCode.izvrsiKod("alter table `dl` add column `FZN_NA_OPSTINAZ` enum ('D','N') DEFAULT 'N' NOT NULL");

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='avans'";
    // Top-up of avans; every column here is added unconditionally except OSLOB_POREZ, which waits
    // on Dodatak.zunsrs(), and NETO, whose addition also triggers a data copy below.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uAvans = false;
    boolean imaSifkorAvans = false;
    boolean imaBrutoAvans = false;
    boolean imaOslobiznosAvans = false;
    boolean imaNeoporezAvans = false;
    boolean imaPorezosnovAvans = false;
    boolean imaNetoAvans = false;
    boolean imaOslob_PorezAvans = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("BRUTO"))
      {
        imaBrutoAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OSLOBIZNOS"))
      {
        imaOslobiznosAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPOREZ"))
      {
        imaNeoporezAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POREZOSNOV"))
      {
        imaPorezosnovAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NETO"))
      {
        imaNetoAvans = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OSLOB_POREZ"))
      {
        imaOslob_PorezAvans = true;
      }
    }

    if (!imaDatum_uAvans)
      DataDoCode.izvrsiKod("alter table `avans` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorAvans)
      DataDoCode.izvrsiKod("alter table `avans` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaBrutoAvans)
      DataDoCode.izvrsiKod("alter table `avans` add column `BRUTO` double(12,2) DEFAULT '0.00' NOT NULL");

    if (!imaOslobiznosAvans)
      DataDoCode.izvrsiKod("alter table `avans` add column `OSLOBIZNOS` double(12,2) DEFAULT '0.00' NOT NULL");

    if (!imaNeoporezAvans)
      DataDoCode.izvrsiKod("alter table `avans` add column `NEOPOREZ` double(12,2) DEFAULT '0.00' NOT NULL");

    if (!imaPorezosnovAvans)
      DataDoCode.izvrsiKod("alter table `avans` add column `POREZOSNOV` double(12,2) DEFAULT '0.00' NOT NULL");

    // OSLOB_POREZ goes onto avans only under Dodatak.zunsrs(); the same switch guards the obracun
    // column of that name further down.
    if (Dodatak.zunsrs())
    {
      if (!imaOslob_PorezAvans)
        DataDoCode.izvrsiKod("alter table `avans` add column `OSLOB_POREZ` double(12,2) DEFAULT '0.00' NOT NULL");
    }

    // One-time migration tied to the NETO column: it is added, filled from IZNOS in every avans
    // row, and obracun.AKONTACIJA is set from AVANS in every row. The branch runs only while NETO
    // is absent, so a second call leaves both tables alone; the ALTER must precede the first
    // UPDATE, which names NETO.
    if (!imaNetoAvans)
    {
      DataDoCode.izvrsiKod("alter table `avans` add column `NETO` double(12,2) DEFAULT '0.00' NOT NULL");
      DataDoCode.izvrsiKod("UPDATE avans SET NETO=IZNOS");
      DataDoCode.izvrsiKod("UPDATE obracun SET AKONTACIJA=AVANS");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='kredit'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uKredit = false;
    boolean imaSifkorKredit = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uKredit = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorKredit = true;
      }
    }
    if (!imaDatum_uKredit)
      DataDoCode.izvrsiKod("alter table `kredit` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorKredit)
      DataDoCode.izvrsiKod("alter table `kredit` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    // Two advances with no work between them, so the counter moves by two at this point.
    dijalog.postaviProcenat(procenat++);

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='obr_obus'";
    // Top-up of obr_obus with DATUM_U, SIFKOR and ZIRORACUN, each added only when its flag stayed
    // false.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uObrObus = false;
    boolean imaSifkorObrObus = false;
    boolean imaZiroracunObrObus = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uObrObus = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorObrObus = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ZIRORACUN"))
      {
        imaZiroracunObrObus = true;
      }
    }
    if (!imaDatum_uObrObus)
      DataDoCode.izvrsiKod("alter table `obr_obus` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorObrObus)
      DataDoCode.izvrsiKod("alter table `obr_obus` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaZiroracunObrObus)
      DataDoCode.izvrsiKod("alter table `obr_obus` add column `ZIRORACUN` varchar(40) DEFAULT ' ' NOT NULL ");

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='obracun'";
    // Top-up of obracun; nine of the ten flags lead to unconditional adds, while ODJELJENJEID and
    // OSLOB_POREZ wait on their feature tests.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaKoefoslobObracun = false;
    boolean imaNeoporPorObracun = false;
    boolean imaPorodiljskoObracun = false;
    boolean imaDatum_uObracun = false;
    boolean imaSifkorObracun = false;
    boolean imaSatnicaKorigovanaObracun = false;
    boolean imaSatnicaKorigovana2Obracun = false;
    boolean imaOdjeljenjeObracun = false;
    boolean imaFznNaOpstinazObracun = false;
    boolean imaOslob_PorezObracun = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KOEFOSLOB"))
      {
        imaKoefoslobObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPORPOR"))
      {
        imaNeoporPorObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PORODILJSKO"))
      {
        imaPorodiljskoObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SATNICA_KORIGOVANA"))
      {
        imaSatnicaKorigovanaObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SATNICA_KORIGOVANA2"))
      {
        imaSatnicaKorigovana2Obracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
      {
        imaOdjeljenjeObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("FZN_NA_OPSTINAZ"))
      {
        imaFznNaOpstinazObracun = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OSLOB_POREZ"))
      {
        imaOslob_PorezObracun = true;
      }
    }
    if (!imaKoefoslobObracun)
      DataDoCode.izvrsiKod("alter table `obracun` add column `KOEFOSLOB` double(6,2) DEFAULT '0.00' NOT NULL ");

    // As with dl, NEOPORPOR goes AFTER NEOPOREZ, but nothing in this method adds NEOPOREZ to
    // obracun, so the table must already carry it for this ALTER to work.
    if (!imaNeoporPorObracun)
      DataDoCode.izvrsiKod("alter table `obracun` add column `NEOPORPOR` double(12,2) DEFAULT '0.00' NOT NULL after NEOPOREZ ");

    if (!imaPorodiljskoObracun)
      DataDoCode.izvrsiKod("alter table `obracun` add column `PORODILJSKO` enum('D','N') NOT NULL DEFAULT 'N'  ");

    if (!imaDatum_uObracun)
      DataDoCode.izvrsiKod("alter table `obracun` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorObracun)
      DataDoCode.izvrsiKod("alter table `obracun` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaSatnicaKorigovanaObracun)
      DataDoCode
          .izvrsiKod("alter table `obracun` add column `SATNICA_KORIGOVANA`  double(10,6) DEFAULT '0.000000' NOT NULL");

    if (!imaSatnicaKorigovana2Obracun)
      DataDoCode
          .izvrsiKod("alter table `obracun` add column `SATNICA_KORIGOVANA2`  double(10,6) DEFAULT '0.000000' NOT NULL");

    // ODJELJENJEID is added to obracun here, ahead of the ODJELJENJEID index created further down
    // under the same test, because an index cannot name a column that does not exist.
    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      if (!imaOdjeljenjeObracun)
        DataDoCode.izvrsiKod("alter table `obracun` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL ");
    }

    if (!imaFznNaOpstinazObracun)
      DataDoCode.izvrsiKod("alter table `obracun` add column `FZN_NA_OPSTINAZ` enum ('D','N') DEFAULT 'N' NOT NULL");

    if (Dodatak.zunsrs())
    {
      if (!imaOslob_PorezObracun)
        DataDoCode.izvrsiKod("alter table `obracun` add column `OSLOB_POREZ` double(12,2) DEFAULT '0.00' NOT NULL");
    }

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='opstina'";
    // opstina and then porez get the same two-column top-up, DATUM_U and SIFKOR, each added only
    // when absent.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uOpstina = false;
    boolean imaSifkorOpstina = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uOpstina = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorOpstina = true;
      }
    }
    if (!imaDatum_uOpstina)
      DataDoCode.izvrsiKod("alter table `opstina` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if (!imaSifkorOpstina)
      DataDoCode.izvrsiKod("alter table `opstina` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='porez'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uPorez = false;
    boolean imaSifkorPorez = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uPorez = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorPorez = true;
      }
    }
    if (!imaDatum_uPorez)
      DataDoCode.izvrsiKod("alter table `porez` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if (!imaSifkorPorez)
      DataDoCode.izvrsiKod("alter table `porez` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='obustave'";
    // Top-up of obustave; NA_TOPLI, NA_ISPLATE and NA_PLATU_PREKO are the same three columns
    // radobus receives further down, with identical types and defaults.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uPObustave = false;
    boolean imaSifkorObustave = false;
    boolean imaNa_topliObustave = false;
    boolean imaNa_isplateObustave = false;
    boolean imaNa_platu_prekoObustave = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uPObustave = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorObustave = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_TOPLI"))
      {
        imaNa_topliObustave = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_ISPLATE"))
      {
        imaNa_isplateObustave = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_PLATU_PREKO"))
      {
        imaNa_platu_prekoObustave = true;
      }
    }
    if (!imaDatum_uPObustave)
      DataDoCode.izvrsiKod("alter table `obustave` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorObustave)
      DataDoCode.izvrsiKod("alter table `obustave` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaNa_topliObustave)
      DataDoCode.izvrsiKod("alter table `obustave` add column `NA_TOPLI` enum('D','N') NOT NULL DEFAULT 'N' ");

    if (!imaNa_isplateObustave)
      DataDoCode.izvrsiKod("alter table `obustave` add column `NA_ISPLATE` enum('D','N') NOT NULL DEFAULT 'N' ");

    if (!imaNa_platu_prekoObustave)
      DataDoCode.izvrsiKod("alter table `obustave` add column `NA_PLATU_PREKO`  double(12,2) DEFAULT '0.00' NOT NULL");

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radnici'";
    // Twenty-one flags are set in one pass over radnici's columns, then applied in four groups:
    // nine columns added for every installation, five only under bolnica, ODJELJENJEID under the
    // vodovod_bijeljina or piramida test, and six only under Dodatak.piramida().
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uPRadnici = false;
    boolean imaSifkorRadnici = false;
    boolean imaKrvRadnici = false;
    boolean imaGodStar_radnici = false;
    boolean imaPomDat_radnici = false;
    boolean imaFznNaOpstinazRadnici = false;
    boolean imaGrupa_radnici = false;
    boolean imaPodGrupa_radnici = false;
    boolean imaRadmjExport_radnici = false;
    boolean imaRazred_radnici = false;
    boolean imaStruOpis_Radnici = false;
    boolean imaRukovodilac_Radnici = false;
    boolean imaOdjeljenjeID = false;
    boolean imaBrutoOstalaRadnici = false;
    boolean imaSlavaRadnici = false;
    boolean imaSluzbaRadnici = false;
    boolean imaRJPRadnici = false;
    boolean imaPozicijaRadnici = false;
    boolean imaSmjena = false;
    boolean imaAdresa1 = false;
    boolean imaZvanjeRadnici = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uPRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KRV"))
      {
        imaKrvRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GOD_STAR"))
      {
        imaGodStar_radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POM_DAT"))
      {
        imaPomDat_radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("FZN_NA_OPSTINAZ"))
      {
        imaFznNaOpstinazRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GRUPA"))
      {
        imaGrupa_radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PODGRUPA"))
      {
        imaPodGrupa_radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RADMJESTO_EXPORT"))
      {
        imaRadmjExport_radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RAZRED"))
      {
        imaRazred_radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("STRU_OPIS"))
      {
        imaStruOpis_Radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RUKOVODILAC"))
      {
        imaRukovodilac_Radnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
      {
        imaOdjeljenjeID = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("BRUTO_OSTALA"))
      {
        imaBrutoOstalaRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLAVA"))
      {
        imaSlavaRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SLUZBAID"))
      {
        imaSluzbaRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RJPID"))
      {
        imaRJPRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POZICIJAID"))
      {
        imaPozicijaRadnici = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SMJENA"))
      {
        imaSmjena = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ADRESA1"))
      {
        imaAdresa1 = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ZVANJEID"))
      {
        imaZvanjeRadnici = true;
      }
    }
    if (!imaDatum_uPRadnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorRadnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaKrvRadnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `KRV` varchar (5) DEFAULT ' ' NOT NULL");

    if (!imaGodStar_radnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `GOD_STAR`  int(11) DEFAULT '0' NOT NULL");

    if (!imaPomDat_radnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `POM_DAT`  date  DEFAULT '0001-01-01' NOT NULL");

    if (!imaFznNaOpstinazRadnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `FZN_NA_OPSTINAZ` enum ('D','N') DEFAULT 'N' NOT NULL");

    // GRUPA, PODGRUPA, RAZRED, STRU_OPIS and RADMJESTO_EXPORT follow the cached bolnica flag, the
    // same one that creates radmj_export earlier.
    if (bolnica)
    {
      if (!imaGrupa_radnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `GRUPA` int (11) DEFAULT '0' NOT NULL");

      if (!imaPodGrupa_radnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `PODGRUPA` int (11) DEFAULT '0' NOT NULL");

      if (!imaRazred_radnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `RAZRED` int (11) DEFAULT '0' NOT NULL");

      if (!imaStruOpis_Radnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `STRU_OPIS` varchar(100) DEFAULT ' ' NOT NULL");

      if (!imaRadmjExport_radnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `RADMJESTO_EXPORT` int (11) DEFAULT '0' NOT NULL");
    }

    if (!imaRukovodilac_Radnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `RUKOVODILAC` enum ('D','N') DEFAULT 'N' NOT NULL");

    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      if (!imaOdjeljenjeID)
        DataDoCode.izvrsiKod("alter table `radnici` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL");
    }

    if (!imaBrutoOstalaRadnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `BRUTO_OSTALA`  double(12,2) DEFAULT '0.00' NOT NULL");

    if (!imaSlavaRadnici)
      DataDoCode.izvrsiKod("alter table `radnici` add column `SLAVA` int (11) DEFAULT '0' NOT NULL");

    // SLUZBAID, RJPID, POZICIJAID, SMJENA, ADRESA1 and ZVANJEID are all int(11) with default 0 and
    // are added only under Dodatak.piramida().
    if (Dodatak.piramida())
    {

      if (!imaSluzbaRadnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `SLUZBAID` int (11) DEFAULT '0' NOT NULL");

      if (!imaRJPRadnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `RJPID` int (11) DEFAULT '0' NOT NULL");

      if (!imaPozicijaRadnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `POZICIJAID` int (11) DEFAULT '0' NOT NULL");

      if (!imaSmjena)
        DataDoCode.izvrsiKod("alter table `radnici` add column `SMJENA` int (11) DEFAULT '0' NOT NULL");

      if (!imaAdresa1)
        DataDoCode.izvrsiKod("alter table `radnici` add column `ADRESA1` int (11) DEFAULT '0' NOT NULL");

      if (!imaZvanjeRadnici)
        DataDoCode.izvrsiKod("alter table `radnici` add column `ZVANJEID` int (11) DEFAULT '0' NOT NULL");
    }

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='oprema_unos'";
    // Flags for OPIS3 to OPIS5 are computed on each call, but the columns are added to oprema_unos
    // only under Dodatak.piramida().
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaOpis3 = false, imaOpis4 = false, imaOpis5 = false;
    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS3"))
      {
        imaOpis3 = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS4"))
      {
        imaOpis4 = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS5"))
      {
        imaOpis5 = true;
      }
    }
    if (Dodatak.piramida())
    {
      if (!imaOpis3)
        DataDoCode.izvrsiKod("alter table `oprema_unos` add column `OPIS3` varchar(100) DEFAULT ' ' NOT NULL");

      if (!imaOpis4)
        DataDoCode.izvrsiKod("alter table `oprema_unos` add column `OPIS4` varchar(100) DEFAULT ' ' NOT NULL");

      if (!imaOpis5)
        DataDoCode.izvrsiKod("alter table `oprema_unos` add column `OPIS5` varchar(100) DEFAULT ' ' NOT NULL");
    }

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radkredb'";
    // Needed for a radkredb that exists without these columns, because the trigger inserts DATUM_U
    // and SIFKOR, and ODJELJENJEID when flagged; a radkredb copied in this run already has them,
    // so the flags come back true and nothing is altered.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uPRadkredb = false;
    boolean imaSifkorRadkredb = false;
    boolean imaOdjeljenjeidRadkredb = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uPRadkredb = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorRadkredb = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
      {
        imaOdjeljenjeidRadkredb = true;
      }
    }
    if (!imaDatum_uPRadkredb)
      DataDoCode.izvrsiKod("alter table `radkredb` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorRadkredb)
      DataDoCode.izvrsiKod("alter table `radkredb` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      if (!imaOdjeljenjeidRadkredb)
        DataDoCode.izvrsiKod("alter table `radkredb` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radobus'";
    // Top-up of radobus with DATUM_U, SIFKOR and the three columns also added to obustave, done
    // before the RADOBUS unique index check further down.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uRadObus = false;
    boolean imaSifkorRadObus = false;
    boolean imaNa_topliRadObus = false;
    boolean imaNa_isplateRadObus = false;
    boolean imaNa_platu_prekoRadObus = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uRadObus = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorRadObus = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_TOPLI"))
      {
        imaNa_topliRadObus = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_ISPLATE"))
      {
        imaNa_isplateRadObus = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_PLATU_PREKO"))
      {
        imaNa_platu_prekoRadObus = true;
      }
    }
    if (!imaDatum_uRadObus)
      DataDoCode.izvrsiKod("alter table `radobus` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorRadObus)
      DataDoCode.izvrsiKod("alter table `radobus` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (!imaNa_topliRadObus)
      DataDoCode.izvrsiKod("alter table `radobus` add column `NA_TOPLI` enum('D','N') NOT NULL DEFAULT 'N' ");

    if (!imaNa_isplateRadObus)
      DataDoCode.izvrsiKod("alter table `radobus` add column `NA_ISPLATE` enum('D','N') NOT NULL DEFAULT 'N' ");

    if (!imaNa_platu_prekoRadObus)
      DataDoCode.izvrsiKod("alter table `radobus` add column `NA_PLATU_PREKO`  double(12,2) DEFAULT '0.00' NOT NULL");

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='stim'";
    // stim and then topli receive only DATUM_U and SIFKOR, each added when absent.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uStim = false;
    boolean imaSifkorStim = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uStim = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorStim = true;
      }
    }
    if (!imaDatum_uStim)
      DataDoCode.izvrsiKod("alter table `stim` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if (!imaSifkorStim)
      DataDoCode.izvrsiKod("alter table `stim` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='topli'";
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uTopli = false;
    boolean imaSifkorTopli = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uTopli = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorTopli = true;
      }
    }
    if (!imaDatum_uTopli)
      DataDoCode.izvrsiKod("alter table `topli` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if (!imaSifkorTopli)
      DataDoCode.izvrsiKod("alter table `topli` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='vrstasati'";
    // Top-up of vrstasati; DATUM_U, SIFKOR and PREKOVREMENI are added for every installation,
    // OZNAKA only under the test below.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaDatum_uVrstaS = false;
    boolean imaSifkorVrstaS = false;
    boolean imaOznakaVrstasati = false;
    boolean imaPrekovremeniVrstasati = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uVrstaS = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorVrstaS = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OZNAKA"))
      {
        imaOznakaVrstasati = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PREKOVREMENI"))
      {
        imaPrekovremeniVrstasati = true;
      }
    }
    if (!imaDatum_uVrstaS)
      DataDoCode.izvrsiKod("alter table `vrstasati` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if (!imaSifkorVrstaS)
      DataDoCode.izvrsiKod("alter table `vrstasati` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
    // Calls Opcija.ukljuceno for the bolnica option afresh rather than reading the cached bolnica
    // variable, and also accepts Dodatak.pass() on its own.
    if ((Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.pass()))
    {
      if (!imaOznakaVrstasati)
        DataDoCode.izvrsiKod("alter table `vrstasati` add column `OZNAKA` varchar (2) DEFAULT ' ' NOT NULL");
    }
    if (!imaPrekovremeniVrstasati)
      DataDoCode.izvrsiKod("alter table `vrstasati` add column `PREKOVREMENI` enum('D','N') NOT NULL DEFAULT 'N' ");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radnisati'";
    // Top-up of radnisati with AUTOSATI, DATUM_U and SIFKOR for every installation and
    // ODJELJENJEID for flagged ones.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaAutosatiRadnisati = false;
    boolean imaDatum_uRadnisati = false;
    boolean imaSifkorRadnisati = false;
    boolean imaOdjeljenjeRadnisati = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("AUTOSATI"))
      {
        imaAutosatiRadnisati = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uRadnisati = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorRadnisati = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ODJELJENJEID"))
      {
        imaOdjeljenjeRadnisati = true;
      }
    }
    if (!imaAutosatiRadnisati)
      DataDoCode.izvrsiKod("alter table `radnisati` add column `AUTOSATI` enum('D','N') NOT NULL DEFAULT 'N' ");

    if (!imaDatum_uRadnisati)
      DataDoCode.izvrsiKod("alter table `radnisati` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");

    if (!imaSifkorRadnisati)
      DataDoCode.izvrsiKod("alter table `radnisati` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      if (!imaOdjeljenjeRadnisati)
        DataDoCode.izvrsiKod("alter table `radnisati` add column `ODJELJENJEID` int (11) DEFAULT '0' NOT NULL");
    }

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='zvanje'";
    // zvanje receives SKRNAZ, a varchar(15), when absent.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaSkrNaz = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SKRNAZ"))
      {
        imaSkrNaz = true;
      }
    }
    if (!imaSkrNaz)
      DataDoCode.izvrsiKod("alter table `zvanje` add column `SKRNAZ` varchar(15) default ' ' NOT NULL ");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='vezaplate'";
    // Only a vezaplate that exists without RJID is changed here; one created earlier in this call
    // already has the column.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaRjidVezaplate = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RJID"))
      {
        imaRjidVezaplate = true;
      }
    }
    if (!imaRjidVezaplate)
      DataDoCode.izvrsiKod("alter table `vezaplate` add column `RJID` int(11) DEFAULT '0' NOT NULL ");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='mesec'";
    // Top-up of mesec; seven columns are added whenever absent, while OBRACUN_PROSJEKA is
    // considered only under Opcije.bruto and brings data updates with it.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaNetoMesec = false;
    boolean imaDatispMesec = false;
    boolean imaDatum_uMesec = false;
    boolean imaSifkorMesec = false;
    boolean imaPlataPrijeOporezivanjaMesec = false;
    boolean imaKoeficijentKorigovanjaMesec = false;
    boolean imaMinOsnovDoprinosaMesec = false;
    boolean imaMinObracunProsjekaMesec = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NETO"))
      {
        imaNetoMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATISP"))
      {
        imaDatispMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
      {
        imaDatum_uMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR"))
      {
        imaSifkorMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PLATA_PRIJE_OPOREZIVANJA"))
      {
        imaPlataPrijeOporezivanjaMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KOEFICIJENT_KORIGOVANJA"))
      {
        imaKoeficijentKorigovanjaMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("MIN_OSNOV_DOPRINOSA"))
      {
        imaMinOsnovDoprinosaMesec = true;
      }
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OBRACUN_PROSJEKA"))
      {
        imaMinObracunProsjekaMesec = true;
      }
    }
    if (!imaNetoMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `NETO` enum ('D','N') DEFAULT 'D' NOT NULL");
    if (!imaDatispMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `DATISP` date NOT NULL DEFAULT '0001-01-01'");
    if (!imaDatum_uMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
    if (!imaSifkorMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
    if (!imaPlataPrijeOporezivanjaMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `PLATA_PRIJE_OPOREZIVANJA` enum ('D','N') DEFAULT 'N' NOT NULL");
    if (!imaKoeficijentKorigovanjaMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `KOEFICIJENT_KORIGOVANJA`  double(6,2) DEFAULT '0.00' NOT NULL ");
    if (!imaMinOsnovDoprinosaMesec)
      DataDoCode.izvrsiKod("alter table `mesec` add column `MIN_OSNOV_DOPRINOSA`  double(12,2) DEFAULT '0.00' NOT NULL ");
    // OBRACUN_PROSJEKA and the obracun recalculations below run only under Opcije.bruto and only
    // in the call that adds the column, so they happen once; the ALTER must precede the UPDATE
    // that fills it.
    if (Opcije.bruto)
    {
      if (!imaMinObracunProsjekaMesec)
      {
        DataDoCode.izvrsiKod("alter table `mesec` add column `OBRACUN_PROSJEKA`   enum ('D','N') DEFAULT 'N' NOT NULL ");
        // Sets OBRACUN_PROSJEKA to D for mesec rows whose GODINA is above the year written in the
        // query and whose ID no radnisati row references as MESECID; all other rows keep the
        // default N.
        DataDoCode.izvrsiKod(
            "UPDATE mesec SET OBRACUN_PROSJEKA = 'D' WHERE GODINA > 2022 AND ID NOT IN(SELECT DISTINCT MESECID FROM radnisati)");
        // Both recalculations are skipped when Opcije.verzija equals S, compared ignoring case.
        if (!Opcije.verzija.equalsIgnoreCase("S"))
        {
          // NETOBOL becomes S plus S times MINRAD/(OSSIND-MINRAD), rounded to 2 places, where S is
          // the sum of IZNOSSATI over this row's radnisati hours whose vrstasati has BOLFIRMA,
          // BOLSIZ, TRUDFIRMA or TRUDSIZ set to D. Example: S 100, OSSIND 1100, MINRAD 100 gives
          // 100 + 100/1000 x 100 = 110. Only rows with NETOBOL and BRSATIBOL above 0 and a
          // differing result change; when S is NULL the comparison is not true and the row is
          // kept.
          DataDoCode
              .izvrsiKod("UPDATE obracun  SET  NETOBOL = ROUND(" + "((SELECT  SUM(IZNOSSATI) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
                  + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
                  + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D'))"
                  + " + (MINRAD / (OSSIND-MINRAD) * (SELECT  SUM(IZNOSSATI) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
                  + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
                  + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D')))"
                  + ") , 2)" + " WHERE MESECID IN (SELECT  ID FROM mesec WHERE 0+CONCAT((GODINA),(IF(MESEC<10,CONCAT('0',MESEC),CONCAT('',MESEC))))"
                  + ">0+CONCAT('',2023,'03'))  AND NETOBOL > 0 AND BRSATIBOL > 0" + " AND NETOBOL <> ROUND(" + "((SELECT  SUM(IZNOSSATI) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
                  + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
                  + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D'))"
                  + " + (MINRAD / (OSSIND-MINRAD) * (SELECT  SUM(IZNOSSATI) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
                  + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
                  + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D'))"
                  + ")) , 2)");
        }

        if (!Opcije.verzija.equalsIgnoreCase("S"))
        {
          // DODBOL uses the same shape, but each hour row contributes IZNOSSATI/PROCENAT x
          // (100-PROCENAT), so IZNOSSATI 80 at PROCENAT 80 gives 80/80 x 20 = 20 before the MINRAD
          // scaling. IFNULL turns a NULL result into 0.00, so unlike NETOBOL, rows without hours
          // of those types can be set to 0.00. The month filter pads MESEC to two digits, so MESEC
          // 7 becomes 07 and the GODINA-MESEC number orders by year then month against the fixed
          // figure in the query.
          DataDoCode.izvrsiKod("UPDATE obracun  SET  DODBOL = IFNULL(ROUND(" + "((SELECT  SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
              + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
              + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D'))"
              + " + (MINRAD / (OSSIND-MINRAD) * (SELECT  SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
              + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
              + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D')))"
              + ") , 2), 0.00)" + " WHERE MESECID IN (SELECT  ID FROM mesec WHERE 0+CONCAT((GODINA),(IF(MESEC<10,CONCAT('0',MESEC),CONCAT('',MESEC))))"
              + ">0+CONCAT('',2023,'03'))" + "  AND NETOBOL > 0 AND BRSATIBOL > 0" + " AND DODBOL <> IFNULL(ROUND(" + "((SELECT  SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
              + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
              + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D'))"
              + " + (MINRAD / (OSSIND-MINRAD) * (SELECT  SUM(IZNOSSATI / PROCENAT * (100 - PROCENAT)) FROM radnisati RS INNER JOIN vrstasati VS ON RS.VRSTASATI = VS.SIFRA"
              + " WHERE RS.MESECID = obracun.MESECID AND RS.RADNIKID = obracun.RADNIKID"
              + " AND (VS.BOLFIRMA = 'D' OR VS.BOLSIZ = 'D' OR VS.TRUDFIRMA = 'D' OR VS.TRUDSIZ = 'D')))"
              + ") , 2), 0.00)");
        }

      }

    }

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='minuli'";
    // Detects whether minuli still lacks SIFRAP, which also holds for a minuli created earlier in
    // this call.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaSifrapMinuli = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP"))
      {
        imaSifrapMinuli = true;
      }
    }
    if (!imaSifrapMinuli)
    {
      // SIFRAP is added as the first column with default 0, so every existing row now carries
      // SIFRAP 0.
      DataDoCode.izvrsiKod("alter table `minuli` add column `SIFRAP` int(11) DEFAULT '0' NOT NULL first");
      // The old key on ENTITET alone must go before the copies are inserted, otherwise a copy such
      // as SIFRAP 1, ENTITET A would collide with the existing SIFRAP 0, ENTITET A row.
      DataDoCode.izvrsiKod("alter table `minuli` drop PRIMARY key ");
      DataDoCode.izvrsiKod("alter table `minuli`  add PRIMARY key (`SIFRAP`,`ENTITET`)");
      // The INNER JOIN has no ON clause, so MySQL pairs every pred row with every minuli row: with
      // pred SIFRA 1 and 2 and entities A, B and C, six rows are inserted, one per SIFRA and
      // ENTITET.
      DataDoCode
          .izvrsiKod("insert into minuli(SIFRAP,ENTITET,PROCENAT) " + "SELECT P.SIFRA,M.ENTITET,M.PROCENAT FROM pred P inner join minuli M "
              + "order by  P.SIFRA,M.ENTITET DESC");
      // Removes the original SIFRAP 0 rows; in the example the three originals go and the six
      // copies remain.
      DataDoCode.izvrsiKod("DELETE FROM minuli WHERE SIFRAP=0 ");
    }

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='prevoz'";
    // prevoz receives VRSTA_KARTE, an enum of D and M defaulting to D, when absent.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaVrsta_kartePrevoz = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VRSTA_KARTE"))
      {
        imaVrsta_kartePrevoz = true;
      }
    }
    if (!imaVrsta_kartePrevoz)
      DataDoCode.izvrsiKod("alter table `prevoz` add column `VRSTA_KARTE` enum ('D','M') DEFAULT 'D' NOT NULL");

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='dodprim'";
    // dodprim receives AUTOSATI with the same definition radnisati gets.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaAutosatiDodprim = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("AUTOSATI"))
      {
        imaAutosatiDodprim = true;
      }
    }
    if (!imaAutosatiDodprim)
      DataDoCode.izvrsiKod("alter table `dodprim` add column `AUTOSATI` enum('D','N') NOT NULL DEFAULT 'N' ");

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='komt'";
    // komt receives EMAIL, a varchar(100), when absent.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaEmailKomt = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("EMAIL"))
      {
        imaEmailKomt = true;
      }
    }
    if (!imaEmailKomt)
      DataDoCode.izvrsiKod("alter table `komt` add column `EMAIL` varchar (100) DEFAULT ' ' NOT NULL");

    dijalog.postaviProcenat(procenat++);

    sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radnomesto'";
    // KOEF is added as double(10,5), the same definition the precision check further down expects,
    // so a column added here is not changed again there.
    c_kolone = DataCollector.vratiKursorZa(sql, null);
    boolean imaKoefRadnomesto = false;

    for (int i = 0; i < c_kolone.getRowCount(); i++)
    {
      if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KOEF"))
      {
        imaKoefRadnomesto = true;
      }
    }
    if (!imaKoefRadnomesto)
      DataDoCode.izvrsiKod("alter table `radnomesto` add column `KOEF` double(10,5) default '0.0000' NOT NULL");

    // odjeljenje exists only where the vodovod_bijeljina or piramida test created it, and piramida
    // alone reaches this check, so TIP is added only to a table that creation step covers.
    if (Dodatak.piramida())
    {
      sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='odjeljenje'";
      c_kolone = DataCollector.vratiKursorZa(sql, null);
      boolean imaTipOdjeljenje = false;

      for (int i = 0; i < c_kolone.getRowCount(); i++)
      {
        if (c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("TIP"))
        {
          imaTipOdjeljenje = true;
        }
      }
      if (!imaTipOdjeljenje)
        DataDoCode.izvrsiKod("alter table `odjeljenje` add column `TIP` varchar (20) DEFAULT ' ' NOT NULL");

      dijalog.postaviProcenat(procenat++);
    }

    // Checks information_schema.STATISTICS by index name, so the RADOBUS unique index on RADNIKID,
    // OBUSTAVAID, GODINA_OD and MESEC_OD is requested only while no index of that name exists.
    sql = "select * from information_schema.STATISTICS where TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radobus' AND INDEX_NAME='RADOBUS'";
    CursorTableModel c_indeks = DataCollector.vratiKursorZa(sql, null);
    if (c_indeks.isEmpty())
    {
      DataDoCode.izvrsiKod(
          "alter table `radobus`  add unique `RADOBUS` (`RADNIKID`,`OBUSTAVAID`,`GODINA_OD`,`MESEC_OD`)");
    }

    // The obracun ODJELJENJEID index uses the same test as the column add above, so the column is
    // in place before this ALTER names it.
    if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
    {
      sql = "select * from information_schema.STATISTICS where TABLE_SCHEMA='" + Procedure.baza
          + "' and TABLE_NAME='obracun' AND INDEX_NAME='ODJELJENJEID'";
      c_indeks = DataCollector.vratiKursorZa(sql, null);
      if (c_indeks.isEmpty())
      {
        DataDoCode.izvrsiKod("alter table `obracun`  add KEY  `ODJELJENJEID` (`ODJELJENJEID`)");
      }
    }

    dijalog.postaviProcenat(procenat++);

    // Type check on opcije.STARAGOD: an absent column yields an empty cursor, which counts as
    // varchar, so nothing runs for it.
    sql = "select DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='opcije' AND COLUMN_NAME = 'STARAGOD'";
    CursorTableModel c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
    boolean opcijeStaragodVarchar = ((!c_kolone_tip.isEmpty()) ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar")
        : true);
    // Any other DATA_TYPE, such as int or char, is changed to varchar(100) with a collation built
    // from encoding; with cp1250 the clause reads character set cp1250 collate cp1250_general_ci.
    if (!opcijeStaragodVarchar)
      DataDoCode.izvrsiKod(
          "alter table `opcije` " + "CHANGE `STARAGOD` `STARAGOD` varchar(100) character set " + encoding + " collate " + encoding
              + "_general_ci  DEFAULT ' ' NOT NULL");

    // beneficije.SIFRMBEN follows the same rule, ending as varchar(4) in the schema charset.
    sql = "select DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='beneficije' AND COLUMN_NAME = 'SIFRMBEN'";
    c_kolone_tip = DataCollector.vratiKursorZa(sql, null);
    boolean opcijeSifrmbenVarchar = ((!c_kolone_tip.isEmpty()) ? c_kolone_tip.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar")
        : true);
    if (!opcijeSifrmbenVarchar)
      DataDoCode.izvrsiKod("alter table `beneficije` " + "CHANGE `SIFRMBEN` `SIFRMBEN` varchar(4) character set " + encoding + " collate "
          + encoding + "_general_ci DEFAULT ' ' NOT NULL");

    // Exact-match precision checks: the fallbacks for an absent column equal the target, so no
    // ALTER runs, while any other precision or scale, wider or narrower, is changed; KOEFBEN
    // reported as 10,2 or as 14,4 both become double(12,4).
    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='obracun' AND COLUMN_NAME = 'KOEFBEN'";
    CursorTableModel c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    int numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 12);
    int numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 4);
    if (numPrec != 12 || numSc != 4)
      DataDoCode.izvrsiKod("alter table `obracun` " + "change `KOEFBEN` `KOEFBEN` double(12,4) default '0.0000' NOT NULL");

    // obracun.KOEF and koef.KOEF are held at double(10,5) by the same exact-match rule.
    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='obracun' AND COLUMN_NAME = 'KOEF'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5);
    if (numPrec != 10 || numSc != 5)
      DataDoCode.izvrsiKod("alter table `obracun` " + "change `KOEF` `KOEF` double(10,5) default '0.0000' NOT NULL");

    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='koef' AND COLUMN_NAME = 'KOEF'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5);
    if (numPrec != 10 || numSc != 5)
      DataDoCode.izvrsiKod("alter table `koef` " + "change `KOEF` `KOEF` double(10,5) default '0.0000' NOT NULL");

    // kategoper.SATNICA targets double(10,6); the conversions inside this branch run only while
    // the column differs, so they happen once.
    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='kategoper' AND COLUMN_NAME = 'SATNICA'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 6);
    if (numPrec != 10 || numSc != 6)
    {
      DataDoCode.izvrsiKod("alter table `kategoper` " + "change `SATNICA` `SATNICA` double(10,6) default '0.0000' NOT NULL");

      // Pri prvom prosirenju SATNICA se preracunava iz neto u bruto iznose
      if (Opcije.bruto && Opcije.verzija.equalsIgnoreCase("B"))
      {
        // normasati SATNICA is first overwritten with its kategoper row's unconverted SATNICA;
        // this must come before the kategoper division, otherwise the division below would be
        // applied to normasati twice: 6.72 would become 10 and then 14.88095.
        DataDoCode.izvrsiKod("UPDATE normasati SET SATNICA = (SELECT SATNICA FROM kategoper WHERE ID = normasati.KATEGOPERID)"
            + " WHERE KATEGOPERID IN(SELECT ID FROM kategoper) ");
        // Each kategoper SATNICA is divided by 0.672 and rounded to 5 places, so 6.72 becomes 10.
        DataDoCode.izvrsiKod("UPDATE kategoper SET SATNICA = ROUND(SATNICA/0.672,5) ");
        // For months of the year named in the query, normasati SATNICA, copied above from
        // kategoper, gets the same division and so matches kategoper, while IZN_OSNOVA, IZN_UCINAK
        // and IZNOS are divided and rounded to 2 places.
        DataDoCode.izvrsiKod("UPDATE normasati SET SATNICA = ROUND(SATNICA/0.672,5), IZN_OSNOVA = ROUND(IZN_OSNOVA/0.672,2),"
            + " IZN_UCINAK = ROUND(IZN_UCINAK/0.672,2), IZNOS = ROUND(IZNOS/0.672,2)  WHERE mesecid IN(SELECT ID FROM mesec WHERE GODINA=2022) ");
        // radnisati IZNOSSATI is divided only for that year's months and only for VRSTASATI values
        // that normasati lists under the same MESECID.
        DataDoCode.izvrsiKod("UPDATE radnisati SET IZNOSSATI = ROUND(IZNOSSATI/0.672,2) WHERE "
            + " MESECID IN(SELECT ID FROM mesec WHERE godina=2022)"
            + " AND  VRSTASATI IN(SELECT VRSTASATI FROM normasati WHERE MESECID IN(SELECT ID FROM mesec WHERE GODINA=2022) AND MESECID=radnisati.MESECID) ");
      }

    }

    // beneficije.KOEFBEN is held at double(12,4), matching obracun.KOEFBEN.
    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='beneficije' AND COLUMN_NAME = 'KOEFBEN'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 12);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 4);
    if (numPrec != 12 || numSc != 4)
      DataDoCode.izvrsiKod("alter table `beneficije` " + "change `KOEFBEN` `KOEFBEN` double(12,4) default '0.0000' NOT NULL");

    // Widen-only length checks for pred: a column shorter than the target becomes varchar of that
    // length, while one at or above it, or absent, since the fallback equals the target, is left
    // alone; NAZIV at varchar(50) becomes varchar(70), and NAZIV at varchar(80) is untouched.
    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'NAZIV'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    int charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `NAZIV` `NAZIV` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'MJESTO'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `MJESTO` `MJESTO` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ADRESA'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ADRESA` `ADRESA` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORAC'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ZIRORAC` `ZIRORAC` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'TELEFON'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `TELEFON` `TELEFON` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORACKM'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ZIRORACKM` `ZIRORACKM` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORACDM'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ZIRORACDM` `ZIRORACDM` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORAC3'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ZIRORAC3` `ZIRORAC3` varchar(70) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORAC4'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70);
    if (charMaxLen < 70)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ZIRORAC4` `ZIRORAC4` varchar(70) default ' ' NOT NULL");

    // IDENTBROJ, MATICNI, OPSTINA and VLASNIK share a target of 20 characters and the same
    // widen-only rule.
    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'IDENTBROJ'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20);
    if (charMaxLen < 20)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `IDENTBROJ` `IDENTBROJ` varchar(20) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'MATICNI'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20);
    if (charMaxLen < 20)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `MATICNI` `MATICNI` varchar(20) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'OPSTINA'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20);
    if (charMaxLen < 20)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `OPSTINA` `OPSTINA` varchar(20) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'VLASNIK'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20);
    dijalog.postaviProcenat(procenat++);
    if (charMaxLen < 20)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `VLASNIK` `VLASNIK` varchar(20) default ' ' NOT NULL");

    // OPIS1 and OPIS2 are widened to 120 characters when shorter.
    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'OPIS1'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 120);
    if (charMaxLen < 120)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `OPIS1` `OPIS1` varchar(120) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'OPIS2'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 120);
    if (charMaxLen < 120)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `OPIS2` `OPIS2` varchar(120) default ' ' NOT NULL");

    // pred KAPITAL and ODNOS use exact-match numeric checks, ending as double(12,2) and
    // double(9,5).
    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'KAPITAL'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 12);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 2);
    if (numPrec != 12 || numSc != 2)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `KAPITAL` `KAPITAL` double(12,2) default '0.00' NOT NULL");

    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='pred' AND COLUMN_NAME = 'ODNOS'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 9);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5);
    if (numPrec != 9 || numSc != 5)
      DataDoCode.izvrsiKod("alter table `pred` " + "change `ODNOS` `ODNOS` double(9,5) default '0.00000' NOT NULL");

    // PIOBROJ on radnici is widened to 13 characters when shorter, never narrowed.
    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radnici' AND COLUMN_NAME = 'PIOBROJ'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 13);
    if (charMaxLen < 13)
      DataDoCode.izvrsiKod("alter table `radnici` " + "change `PIOBROJ` `PIOBROJ` varchar(13) default ' ' NOT NULL");

    // radnici.KOEF and radnomesto.KOEF are held at double(10,5), the same definition as
    // obracun.KOEF and koef.KOEF.
    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radnici' AND COLUMN_NAME = 'KOEF'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5);
    if (numPrec != 10 || numSc != 5)
      DataDoCode.izvrsiKod("alter table `radnici` " + "change `KOEF` `KOEF` double(10,5) default '0.0000' NOT NULL");

    sql = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='radnomesto' AND COLUMN_NAME = 'KOEF'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    numPrec = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_PRECISION") : 10);
    numSc = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("NUMERIC_SCALE") : 5);
    if (numPrec != 10 || numSc != 5)
      DataDoCode.izvrsiKod("alter table `radnomesto` " + "change `KOEF` `KOEF` double(10,5) default '0.0000' NOT NULL");

    // zavskola BRDIPL and NAZORGDIPL, then org.NAZIV and rj.NAZIV, are widened to 100 characters
    // when shorter.
    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='zavskola' AND COLUMN_NAME = 'BRDIPL'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 100);
    if (charMaxLen < 100)
      DataDoCode.izvrsiKod("alter table `zavskola` " + "change `BRDIPL` `BRDIPL` varchar(100) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='zavskola' AND COLUMN_NAME = 'NAZORGDIPL'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 100);
    if (charMaxLen < 100)
      DataDoCode.izvrsiKod("alter table `zavskola` " + "change `NAZORGDIPL` `NAZORGDIPL` varchar(100) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='org' AND COLUMN_NAME = 'NAZIV'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 100);
    if (charMaxLen < 100)
      DataDoCode.izvrsiKod("alter table `org` " + "change `NAZIV` `NAZIV` varchar(100) default ' ' NOT NULL");

    sql = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='" + Procedure.baza
        + "' and TABLE_NAME='rj' AND COLUMN_NAME = 'NAZIV'";
    c_kolone_duzina = DataCollector.vratiKursorZa(sql, null);
    charMaxLen = ((!c_kolone_duzina.isEmpty()) ? c_kolone_duzina.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 100);
    if (charMaxLen < 100)
      DataDoCode.izvrsiKod("alter table `rj` " + "change `NAZIV` `NAZIV` varchar(100) default ' ' NOT NULL");

    // U SITUACIJAMA GDJE RADNIK NEMA NI JEDNU BANKU DODAJE SE JEDNA BANKA PREUZETA IZ RADNIKA
    DataDoCode.izvrsiKod(
        "INSERT INTO radbanka (SIFRAP, PARTIJA, RADNIKID, ISPLATAID)" + "SELECT SIFRAP, PARTIJA, ID, ISPLATAID " + "FROM radnici "
            + "WHERE ID NOT IN(SELECT RADNIKID FROM radbanka) " + "AND LENGTH(TRIM(PARTIJA))>0");

    // The radbanka insert just above runs on each call but can be repeated: a radnici ID that
    // already appears as a radbanka RADNIKID is skipped, and rows whose PARTIJA trims to an empty
    // string are never copied.
    dijalog.postaviProcenat(procenat++);

    // The dialog is finished before the frame is disposed, so dispose() runs only after every step
    // above has been issued.
    dijalog.zavrsi();
    dispose();
  }

  /**
   * Accepts every control without checks, so no input blocks the upgrade.
   */
  @Override
  public boolean unosIspravanDo(Component aControl)
  {
    return true;
  }

}
