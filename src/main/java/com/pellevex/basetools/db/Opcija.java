/*
 * Maps each option constant to a numeric code and reads that option's row from the opcijepom
 * table. The rows sit in a static cache keyed by the code and filled on first use. Every reader
 * first calls ucitajOpcijeUKesh, which queries the table only while the cache is empty. It then
 * looks up the code and falls back to false, zero or a supplied default when no row exists. The
 * three setters that write to opcijepom clear and reload the cache, so the next read sees the
 * stored value, while the five-argument postaviOpciju edits the cache alone.
 */
package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.Matematika;

import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Constants are matched to rows by their sifra value, not by ordinal or declaration order, so
 * PRIKAZ_NAB_CIJENE (89) listed before KNJIZENJE_IZVODI_SLOBOMIR (88) changes nothing. A new
 * option needs a constant whose code equals the SIFRA of its opcijepom row, and two constants
 * sharing a code would read and write the same row.
 */
public enum  Opcija {
    PRENOS_BEZ_BARKODA (1),
    FAKTURA_PREUZEO (2),
    KNJIZENJA_PRVI_SLOBODAN_NALOG (3),
    KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS (4),
    KUFKIF_BRISANJE_NE_RADI_UPDATE (5),
    PRENOS_JEDAN_SMJER (6),
    BEZ_BRISANJA_KASA_APOTEKA (7),
    KOMT_NE_CISTI (8),
    FAKTURISANJE_PINK (9),
    FISKALNA_KASA (10),
    FAKT_PROVIZIJA (11),
    AGENCIJA (12),
    LOGO_NA_PORESKOJ_FAKTURI (13),
    KATALOSKI_PRIKAZ (14),
    NAPOMENA (15),
    RABAT_NE_CISTI (16),
    FISKALNA_SRBIJA (17),
    APOTEKA_KASA_CIJENE_OPCIONO (18),
    CARINA_DEVIZE (19),
    PROVJERA_GODINE_PREDUZECA (20),
    RAZLIKA_U_CENI (21),
    KASA_FISKALNA_CARINA (22),
    IZVOD (23),
    NA_FISKALNI_S (24),
    DVA_LOGOA (25),
    SUMIRANJE_ARTIKALA (26),
    LALA_I_LACO (27),
    FIN_VK1 (28),
    AKCIJSKI_RABAT (29),
    SCANPAL (30),
    KASA_KUPAC (31),
    CENE_UMANJENE_ZA_RABAT (32),
    SLIKE_U_NOMENKLATURI (33),
    CENE_MP_VP (34),
    SIFRA_U_NAZIVU (35),
    LOGO_VELIKI (36),
    KAMATE (37),
    NA_FISKALNI_ID (38),
    BROWSE_ARTIKAL_PROIZVODJAC (39),
    PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ (40),
    DEKLARACIJE_BARKOD (41),
    PSOPIS (42),
    PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ (43),
    NOMEN_NE_CISTI (45),
    ANALITIKA_PO_NALOGU (46),
    IZVJESTAJ_SVA_PREDUZECA (47),
    RESTORAN (48),
    PLATE_PRETHODNI_STAZ_BIVSA_FIRMA (49),
    BOJA_POZADINE (50),
    TABELE_KASA_UMESTO_PROMET (51),
    KNJIGA_PRIHODA_BRCKO (52),
    OSN_AMORT_NOVONAB_1MJESEC (53),
    NIVELACIJA_PO_POPUSTU (54),
    RABAT_ZA_KOMITENTA (55),
    PREDRACUN_ZA_OVL_3 (56),
    KRUSIK_KASA (57),
    OPC_AMBALAZA_ZA_OVL_3 (58),
    SUMIRANJE_ARTIKALA_NA_TREBOVANJU (59),
    CENA_IZ_DRUGOG_SKLADISTA_KASA (60),
    IZLAZ_MALCEN_KOMT (61),
    TOUCH_SCREEN (62),
    MAX_SLOBODAN_BROJ (63),
    SEP (64),
    KASA_AUTOMATSKO_SKLADISTE (65),
    NARUDZBE_U_KASI (66),
    ZABRANJENE_IZMENE (67),
    KNJIZENJE_SAMO_NEPROKNJIZENIH (68),
    STARA_PROIZVODNJA (69),
    ZABRANJENO_BRISANJE (70),
    PRENOS_PO_NABAVNIM_ISTA_SKLADISTA (71),
    KUFKIF_ULPDV_NA_IZPDV (72),
    OSNOVNA_RADNA_JEDINICA (73),
    BROWSE_ARTIKLI_GRUPA_SKLA (74),
    EXCEL_PO_GODINAMA (75),
    PROIZVODNJA_DECIMALE_CIJENA (76),
    MEDIKOFARM (77),
    CENA_ZAOKRUZENJE (78),
    KNJIZENJE_FIK_KUFKIF_PO_RBR (79),
    SVA_SKLADISTA (80),
    NABAVNA_CENA_SERIJA (81),
    MIHAJLOVIC (82),
    OSNOVNA_IZMJENA_ZA_KOMUNALAC_BN (83),
    APOTEKA_KASA_AUTOMATSKA_USLUGA (84),
    AOP_OBAVEZAN_U_KONTU (85),
    IZLAZ_U_TXT (86),
    KASA_ZALIHE_NEVIDLJIVO (87),
    PRIKAZ_NAB_CIJENE (89),
    KNJIZENJE_IZVODI_SLOBOMIR (88),
    BLAGAJNA_OPIS_VEZA (90),
    KNJIZENJE_NALOG_IZ_DATUMA (91),
    KNJIZENJE_KUF_KIF (92),
    HIBRID (93),
    RABAT_U_NOMENKLATURI (94),
    KUFKIF_AVANS_KUF_NE_U_PDV_PRIJAVU (96),
    SKLADISTE_U_NALOGU (95),
    LOGO_FOOTER (97),
    ZOOM (98),
    KUFKIF_PDV_PO_POSEBNOJ_SEMI (99),
    NAL_MESEC_IZ_DATD (100),
    DOBAVLJAC_U_ARTIKLU (101),
    POSAO_OBRACUN_PROCENATA (102),
    KASA_CENA (103),
    STAMPA_NA_POS (104),
    OSN_IZV_BEZ_KNJIG_BROJA (105),
    PRIHODI_I_RASHODI_DA_NE_CISTI_RACUN_MJESEC_DATUM (106),
    KNJIGA_PRIHODA_NAZIV_KOMITENTA_U_OPIS (107),
    PRIJEM_IZ_TRANSPORTA (108),
    FAKT_RABAT (109),
    ENWO (110),
    PLATE_PIO_BD_DRUGA_OPSTINA (111),
    PLATE_SPISAK_BEZ_LINIJA (112),
    KUF_IZNDNNE_NA_IZND_U_PDV_PRIJAVU (113),
    SERVIS_BELE_TEHNIKE (114),
    SERVIS_VOZILA (115),
    PLATE_LABELI (117),
    PRIJEM_TXT (118),
    OSNOVNA_LOKACIJE (119),
    BILANS_STANJA_STARA_GOD (120),
    PRIJEM_TXT_SERVER_KLIJENT (121),
    KATEGORIJE_ZA_KOMITENTE (123),
    PUTNIK (124),
    VERESIJA (125),
    POS_STAMPA_KUHINJA (126),
    VISE_GODINA (127),
    OSNOVNA_SLIKA (128),
    OSNOVNA_UGOVORI (129),
    KNJIGA_PRIHODA_I_RASHODA_DA_NE_CISTI_OPIS (130),
    FABRICKI_BROJ (132),
    KUFKIF_KOLONA_33_U_51_NA_PDV_PRIJAVI (131),
    RJ_BEZ_ORG (133),
    WEB_SHOP (134),
    IZGLED (135),
    TRIGEMA (136),
    TRUPCI (139),
    VELICINE (140),
    MULTILEVEL (141),
    PRETRAGA_POCETNASLOVA (142),
    FOND_SOLIDARNOSTI (143),
    UGOVORI_U_FINANSIJAMA (144),
    NOVOFORM(145),
    PROSJECNA_NABAVNA_5_DECIMALA (146),
    ZOO_LEK (147),
    FTP_HOST (148),
    FTP_KORISNIK (149),
    FTP_LOZINKA (150),
    FTP_FOLDER (151),
    WEB_SHOP_UPDATE_LINK (152),
    WEB_SHOP_UPDATE_LOZINKA (153),
    RADI (154),
    PETROS (155),
    PRENOS_ARTIKALA_U_VAGE (156),
    ELVACO (157),
    UGOVORI_U_ROBNOM (158),
    ICM (159),
    NAFTA (161),
    ANDROID(160),
    ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE (162),
    MINI_ROBNO (163),
    OPCIJA_BOLNICA (164),
    KORISNIK_NA_FISKALNU(165),
    PRENOS_KOMT_PDVBROJ(166),
    PRENOS_BEZ_CJENOVNIKA(168),
    DODATAKPOPREDUZECU(170),
    PREOSTALA_MARZA(172),
    PONOVO_STAMPA_NA_FISKALNI(173),
    VISE_SLIKA_U_NOMENKLATURI(174),
    OPCIJA_VODOVOD_VLASENICA(167),
    UGOVORENA_CIJENA(169),
    IZLAZ_RABAT_IZ_PRODCENE (175),
    KASA_SALDO_IZ_UPLATA(171),
    SLANJE_EMAIL (177),
    BUTIK(178),
    AUTOMATSKA_NIVELACIJA(179),
    DNEVNA_AKCIJA_KASA(180),
    POS_STAMPA_SANK(181),
    POSEBNE_AKCIJE_KASA(182),
    POPUST_KASA(183),
    PUMPA_BOSS(184),
    AUTO_PRENOS_ZA_GOTOVINSKI_RACUN(185),
    SINHRONIZACIJA(186),
    CSP(187),
    ZATVARANJE_PO_ORG_JED_BLAGAJNA(189),
    KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG(190),
    PLATE_DOZVOLJENO_SNIMANJE_RADNIKA_NA_SIFRI(191),
    RECEPCIJA(192),
    TECDOC(193),
    IZMJENA_ULAZA(194),
    FISKALNA_65000(195),
    PROIZVODNJA_PROSIRENA(196),
    KNJIZENJE_RASHODA_EVIDENCIJA(197),
    NAPOMENA_TEKST(198),
    ZBIRNO_KNJIZENJE_GR(199),
    STARA_VERZIJA(200),
    TENDERI(202),
    NOVI_PREDRACUN(203),
    NEOBVEZNICI_U_KUF(204),
    IZMJENA_DOKUMENATA(205),
    BRISANJE_PU_MP_VP(206),
    KNJIZENJE_REZERVACIJE_U_GR(207),
    KOMUNAL_VODA(208),
    SKLADISTE_NA_BROJ_RAC(209),
    TENDER(210),
    ZBIRNO_KNJIZENJE_RZ(211),
    API_REZERVACIJA(212),
    IZVJESTAJ_ANALIZA(213),
    OPCIJA_ODMORI(214),
    PPL_KNJIZENJE(215),
    RACUN_OTPREMNICA(216),
    RAZVOZ(217),
    ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA(218),
    POZICIJE_U_MAGACINU(219),
    HALCOM_EKSPORT_VIRMANA(220)
    ;

    /**
     * Code of the option, used both as the cache key and as the SIFRA condition when writing; it
     * is the only link between a constant and its opcijepom row.
     */
    private final int sifra;

    /**
     * Shared by all constants and keyed by SIFRA; an empty map is what tells ucitajOpcijeUKesh to
     * query, and 200 is only the initial capacity, not a limit.
     */
    private static final HashMap<Integer, VrednostiOpcije> kesh = new HashMap<>(200);

    Opcija(int sifra) {
        this.sifra = sifra;
    }

    /**
     * Without the clear, ucitajOpcijeUKesh would return at once on the non-empty map and keep the
     * old values; entries added only in memory are dropped here too.
     */
    private static void osveziOpcije() {
        kesh.clear();
        ucitajOpcijeUKesh();
    }

    private static void ucitajOpcijeUKesh() {
        // Loads at most once per non-empty cache; if opcijepom has no rows the map stays empty, so
        // every later read repeats the query.
        if (!kesh.isEmpty()) {
            return;
        }
        long pocetak = System.currentTimeMillis();
        String upit = "SELECT * FROM opcijepom";
        CursorTableModel kursor = DataCollector.vratiKursorZa(upit, null);
        for (int i = 0; i < kursor.getRowCount(); i++) {
            VrednostiOpcije vrednosti = new VrednostiOpcije();
            int sifra = kursor.getIntAtCol(i, "SIFRA");
            vrednosti.naziv = kursor.getStringAtCol(i, "NAZIV");
            vrednosti.opis = kursor.getStringAtCol(i, "OPIS");
            vrednosti.ukljuceno = kursor.getBoolEunAtCol(i, "OPCIJA");
            vrednosti.iznos = kursor.getDoubleAtCol(i, "IZNOS");
            // A later row with the same SIFRA replaces an earlier one, so only the last one read
            // is kept.
            kesh.put(sifra, vrednosti);
        }

        SystemOut.println("Punjenje opcija u kesh: " + (System.currentTimeMillis() - pocetak) + " ms");
    }

    /**
     * Returns the OPCIJA flag of the option's row, or false when no row with its code exists, so a
     * missing option behaves as switched off.
     */
    public static boolean ukljuceno(Opcija opcija) {
        ucitajOpcijeUKesh();
        VrednostiOpcije vrednosti = kesh.get(opcija.sifra);
        return vrednosti != null ? vrednosti.ukljuceno : false;
    }

    /**
     * Plain negation of ukljuceno, so a missing row returns true here.
     */
    public static boolean iskljuceno(Opcija opcija) {
        return !ukljuceno(opcija);
    }
    /**
     * With 0 as the fallback, a stored IZNOS of 0 and a missing row look the same through this
     * overload.
     */
    public static double vrednostDouble(Opcija opcija) {
        return vrednostDouble(opcija, 0);
    }

    /**
     * The default applies only when no row exists; a row whose IZNOS is 0 returns 0. For example,
     * with no row for the code, vrednostDouble(opcija, 2.5) returns 2.5.
     */
    public static double vrednostDouble(Opcija opcija, double podrazumevano) {
        ucitajOpcijeUKesh();
        VrednostiOpcije vrednosti = kesh.get(opcija.sifra);
        return vrednosti != null ? vrednosti.iznos : podrazumevano;
    }
    
    /**
     * Returns 0 with no row and the cast IZNOS when Matematika.vrednostJeCeoBroj accepts it;
     * otherwise it shows a dialog and throws. Unlike the double and String readers, it has no
     * overload taking a default.
     */
    public static int vrednostInt(Opcija opcija){
        
        ucitajOpcijeUKesh();
        VrednostiOpcije vrednosti = kesh.get(opcija.sifra);
        
        if (vrednosti == null) {
            return 0;
        }
        
        // The cast drops any fraction, so a stored 7.0 yields 7.
        if (Matematika.vrednostJeCeoBroj(vrednosti.iznos)) {
            return (int)vrednosti.iznos;
        }
        
        //Incidentno generisana poruka
        StringBuilder poruka = new StringBuilder("Procitana opcija " + opcija + " ima neispravnu vrednost \n");
        poruka.append("Ocekivana vrednost je ceo broj, a procitana je: ").append(vrednosti.iznos).append("\n");
        poruka.append("Molimo vas da zapisete ovu poruku i kontaktirate Primer Soft.");
        // showMessageDialog is modal, so the calling thread waits until the user closes the
        // dialog, and only then is the IllegalStateException with the same text thrown.
        JOptionPane.showMessageDialog(null, poruka);
        throw new IllegalStateException(poruka.toString());
    }

    public static String naziv(Opcija opcija) {
        return naziv(opcija, "");
    }

    /**
     * Returns the stored NAZIV as is, without trimming, unlike opis.
     */
    public static String naziv(Opcija opcija, String podrazumevano) {
        ucitajOpcijeUKesh();
        VrednostiOpcije vrednosti = kesh.get(opcija.sifra);
        return vrednosti != null ? vrednosti.naziv : podrazumevano;
    }

    public static String opis(Opcija opcija) {
        return opis(opcija, "");
    }

    /**
     * Returns OPIS trimmed, and the default when no row exists or the trimmed text is empty; a
     * stored "  Tekst " yields "Tekst", and a stored "   " yields the default.
     */
    public static String opis(Opcija opcija, String podrazumevano) {
        ucitajOpcijeUKesh();
        VrednostiOpcije vrednosti = kesh.get(opcija.sifra);
        return vrednosti != null && vrednosti.opis.trim().length() > 0 ? vrednosti.opis.trim() : podrazumevano;
    }

    /**
     * Writes OPCIJA as D or N to the row whose SIFRA matches, through UnosFrame, then reloads the
     * cache. The condition and the column are added before insertTab, which receives the table
     * name.
     */
    public static void postaviOpciju(Opcija opcija, boolean ukljucena) {
        UnosFrame.dodajUslov("SIFRA", opcija.sifra);
        UnosFrame.dodajUpis("OPCIJA", ukljucena ? "D" : "N");
        UnosFrame.insertTab("opcijepom");
        // Reloading after the write makes ukljuceno return the new flag on the very next call.
        osveziOpcije();
    }

    /**
     * Changes only the in-memory cache, with nothing written to opcijepom. The entry is lost on
     * the next reload, which any other postavi* call triggers. The table is loaded first, so the
     * entry is added alongside the options read from opcijepom.
     */
    public static void postaviOpciju(Opcija opcija, String naziv, boolean ukljucena, String opis, double vrednost) {
        ucitajOpcijeUKesh();
        VrednostiOpcije vrednosti = new VrednostiOpcije();
        int sifra = opcija.sifra;
        vrednosti.naziv = naziv;
        vrednosti.opis = opis;
        vrednosti.ukljuceno = ukljucena;
        vrednosti.iznos = vrednost;
        kesh.put(sifra, vrednosti);
    }

    /**
     * Same write-then-reload sequence as postaviOpciju, setting only the IZNOS column, so
     * vrednostDouble and vrednostInt see the new value at once.
     */
    public static void postaviVrednost(Opcija opcija, double vrednost) {
        UnosFrame.dodajUslov("SIFRA", opcija.sifra);
        UnosFrame.dodajUpis("IZNOS", vrednost);
        UnosFrame.insertTab("opcijepom");
        osveziOpcije();
    }
    
    /**
     * Sets only the OPIS column, then reloads; opis still returns its default if the new text is
     * blank after trimming.
     */
    public static void postaviOpis(Opcija opcija, String opis) {
        UnosFrame.dodajUslov("SIFRA", opcija.sifra);
        UnosFrame.dodajUpis("OPIS", opis);
        UnosFrame.insertTab("opcijepom");
        osveziOpcije();
    }
    /**
     * One opcijepom row as held in the cache, filled by ucitajOpcijeUKesh and the five-argument
     * postaviOpciju and read by the static accessors.
     */
    private static class VrednostiOpcije {

        public String opis;
        public double iznos;
        public String naziv;
        public boolean ukljuceno;
    }
}
