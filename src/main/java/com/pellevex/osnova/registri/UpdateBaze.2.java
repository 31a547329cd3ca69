package com.pellevex.osnova.registri;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.osnova.db.Procedure;

import nove.pomocne.ProgresDijalog;

/**
 * Screen that brings the connected schema up to the index and key layout this code expects.
 * dijalog must be set before dodavanjeIndeksa runs, because it is dereferenced with no null check.
 */
public class UpdateBaze extends IzvjestajFrame {
    
    int procenat=0;
    ProgresDijalog dijalog=null;
    boolean vezaKasaRecepti=false;
    boolean vezaKasaOrtopedija=false;
    
    // Checks the database schema for required indexes, keys and columns, and applies the missing changes.
    void dodavanjeIndeksa(){
        // Every step follows one pattern: look the index name up in information_schema.STATISTICS
        // for this schema, and create it only when the cursor is empty. This lets the method run
        // again on an updated schema without re-adding anything. Procedure.baza is pasted between
        // quotes, so it must be the schema name exactly as information_schema stores it.
        String sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='KASA'";
        CursorTableModel c_indeks=DataCollector.vratiKursorZa(sql,null);
        if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `KASA` (`PROMETID`,`NOMENID`,`MALCEN`)";
                               DataDoCode.izvrsiKod(sql);}
        // procenat is posted first and incremented afterwards. Starting from 0, the seven calls in
        // this method post 0 through 6. Because the field lives on the instance, a second run
        // continues from 7.
        dijalog.postaviProcenat(procenat++);
        // Opcije.serija also controls SERIJA_ROK on predracs further down, so promets and predracs
        // get the same serial and expiry key.
        if(Opcije.serija){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='SERIJA_ROK'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `SERIJA_ROK` (`SERIJA`,`ROK_TRAJANJA`,`NOMENID`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
        if(Opcija.ukljuceno(Opcija.ICM)){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='gajbice' AND INDEX_NAME='KOMTID'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           // Only KOMTID is checked, but the statement also adds POSLOVNAID, so the two indexes
           // are expected to be present or absent together.
           if(c_indeks.isEmpty()){sql="alter table `gajbice` ADD INDEX `KOMTID` (`KOMTID`), ADD INDEX `POSLOVNAID` (`POSLOVNAID`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
       if(Opcija.ukljuceno(Opcija.TRUPCI)){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='promets' AND INDEX_NAME='KOLOBROJ'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `promets` add KEY `KOLOBROJ` (`KOLOBROJ`)";
                                  DataDoCode.izvrsiKod(sql);} 
        }
       // vezaKasaRecepti and vezaKasaOrtopedija start out false. SBROJ and SBROJO are created only
       // when something has set them and the apoteka option is on.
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
                
       // PROMET on promet must be unique over SKLAID, VRPROM, DOK, PRSID. kontrola gets an index
       // with the same columns, but it stays non-unique.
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
       // With this option, kasas and kasa get the same KASA and PROMET keys as promets and promet,
       // including the conversion of a non-unique PROMET to unique.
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
              
       // The unique VRSTANAL key means a duplicate SIFRA, VRSTA, NALOG, RED row already in nal
       // makes this ALTER fail.
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal' AND INDEX_NAME='VRSTANAL'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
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
       // veza1 must be unique over SKLAID, VRPROM, PRSID, TIP, RBR. Existing duplicates stop the
       // ALTER.
       if(c_indeks.isEmpty()){sql="alter table `veza1` add unique `SKLAID` (`SKLAID`, `VRPROM`, `PRSID`, `TIP`, `RBR`)";
                              DataDoCode.izvrsiKod(sql);}
       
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
       // Each RACUNAR may appear only once per SKLAID in fis_lok.
       if(c_indeks.isEmpty()){sql="alter table `fis_lok` add unique `RACUNAR` (`SKLAID`, `RACUNAR`)";
                              DataDoCode.izvrsiKod(sql);}
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnal' AND INDEX_NAME='RADNAL'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       dijalog.postaviProcenat(procenat++);
       // Work orders must be unique over SKLAID, BROJ, PROIZVODID, FAZAID.
       if(c_indeks.isEmpty()){sql="alter table `radnal` add unique `RADNAL` (`SKLAID`, `BROJ`,`PROIZVODID`, `FAZAID`)";
                              DataDoCode.izvrsiKod(sql);}  
       
       if(Opcije.fin_vk){
          boolean imaVrstadNal_ios=false;
          boolean imaVrstapNal_ios=false;
          // The nal_ios column list is read once and scanned in memory. Names are compared without
          // regard to case.
          sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal_ios'";
       CursorTableModel c_kolone=DataCollector.vratiKursorZa(sql,null);
       for(int i=0; i<c_kolone.getRowCount(); i++){
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("VRSTAD"))imaVrstadNal_ios=true;
          if(c_kolone.getStringAtCol(i,"COLUMN_NAME").equalsIgnoreCase("VRSTAP"))imaVrstapNal_ios=true;
       }
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nal_ios' AND INDEX_NAME='NALOGD'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       // NALOGD is recreated only when the index already exists and VRSTAD was not found among the
       // nal_ios columns. The same rule applies to NALOGP with VRSTAP below.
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
       
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton' AND INDEX_NAME='SIFRAK'";
       c_indeks=DataCollector.vratiKursorZa(sql,null); 
       dijalog.postaviProcenat(procenat++);
       // An existing SIFRAK index marks the older karton layout. Each of SIFRAP, SIFRAK and
       // POSLOVNA is dropped only if it is in the column list, since MySQL rejects DROP COLUMN for
       // a column that is not there.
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
     sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton' AND INDEX_NAME='KARTON'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(!c_indeks.isEmpty()){
           sql="alter table `karton` drop key `KARTON`"; 
           DataDoCode.izvrsiKod(sql);  
       }
      // PRIMARY is removed so that the unique KARTON key added next becomes the only key that
      // enforces row identity on karton.
      sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='karton' AND INDEX_NAME='PRIMARY'";
      c_indeks=DataCollector.vratiKursorZa(sql,null);  
      if(!c_indeks.isEmpty()){
           sql="alter table `karton` drop PRIMARY key ";
           DataDoCode.izvrsiKod(sql);  
       }
    
        // This runs on every call with no existence check. It can only succeed because KARTON was
        // dropped just above, so the unique key over KOMTID, POSLOVNAID, RBR is rebuilt each time
        // and karton is left with no primary key.
        sql="alter table `karton`  add unique `KARTON` (`KOMTID`, `POSLOVNAID`, `RBR`)";
        DataDoCode.izvrsiKod(sql);
            
       // ELIJEKID on nomen is created only when the apoteka option is on.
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
       
       // The option value is truncated to int, so 1.0 and 1.9 both match and 2.0 does not. When it
       // matches, the primary key is dropped and re-added on every run, because there is no
       // presence check.
       if(Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) && (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET)==1){
          sql="alter table `nacin_placanja` drop PRIMARY key, add PRIMARY key (`SKLAID`, `G_R`, `PROMETID`)";
          DataDoCode.izvrsiKod(sql); 
       }
              
       if(Opcija.ukljuceno(Opcija.MEDIKOFARM)){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='rabat' AND INDEX_NAME='RABAT_KASA'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           // The unique key covers all twelve listed columns, so two rabat rows conflict only when
           // every one of them matches.
           if(c_indeks.isEmpty()){sql="alter table `rabat` add unique `RABAT_KASA` (`SIFRAP`,`TIP`,`KOMTID`,`PROIZVODJACID`,`OZNLEKNELEK`,`ZASTUPNICKI_PROGRAM`,`BREND`,`GRUPAID`,`PODGRUPAID`,`OPISN`,`NOMENID`,`DOK`)";
                                  DataDoCode.izvrsiKod(sql);}   
       }
       
       // The komt_rabat index is created only when Dodatak.hermes() returns true.
       if(Dodatak.hermes()){
           sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='komt_rabat' AND INDEX_NAME='POSLOVNAID'";
           c_indeks=DataCollector.vratiKursorZa(sql,null);  
           if(c_indeks.isEmpty()){sql="alter table `komt_rabat` add index `POSLOVNAID` (`POSLOVNAID`)";
                                  DataDoCode.izvrsiKod(sql);}   
       }

       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mailservis' AND INDEX_NAME='SIFRAP'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       if(c_indeks.isEmpty()){sql="alter table `mailservis` add index `SIFRAP` (`SIFRAP`)";
                              DataDoCode.izvrsiKod(sql);}
       sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mailservis' AND INDEX_NAME='MAILSERVIS'";
       c_indeks=DataCollector.vratiKursorZa(sql,null);  
       // The primary key is dropped only while MAILSERVIS is missing. Once the non-unique
       // MAILSERVIS index exists, later runs skip both statements, so the drop happens at most
       // once.
       if(c_indeks.isEmpty()){sql="ALTER TABLE `mailservis` DROP PRIMARY KEY"; 
              DataDoCode.izvrsiKod(sql);
              sql="alter table `mailservis` add index `MAILSERVIS` (`SIFRAP`,`SIFKOR`)";
              DataDoCode.izvrsiKod(sql);}
       
    }    
}
