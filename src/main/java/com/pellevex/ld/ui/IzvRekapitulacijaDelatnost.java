/*
 * Builds a payroll recapitulation for a chosen period and hands it to a report, optionally
 * narrowed by municipality, organisational-unit range, worker and activity. saEkrana parses the
 * screen fields and unosIspravanDo checks them. The check also turns the worker and activity codes
 * into database ids, and printPressed runs its queries only after it passes. printPressed fills
 * paramsMap with totals from aggregate queries over obracun, obr_porez, obr_obus, radnisati,
 * radkred and avans, and appends six-column rows to pom_kartica. configureTable then binds that
 * model to the grid before PripremiReport receives both. The two radio buttons switch many
 * formulas between totals that include advance payouts and totals with those payouts taken out.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.ld.db.DataCollector;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvRekapitulacijaDelatnost extends IzvjestajMrezaFrame {

    /**
     * Filter values read from the screen. A zero code means no filter, and each nonzero one adds
     * both a condition and a placeholder value to the queries. radnikid and delatnostid are
     * database ids that unosIspravanDo resolves from the entered codes; they are not the codes
     * themselves. rbob is only compared with zero, and when it is nonzero it adds an M.RBOB
     * condition.
     */
    private int opstina = 0, orgJedOd = 0, orgJedDo = 0, delatnost = 0, radnik = 0, rbob = 0, radnikid = 0, delatnostid = 0;
    /**
     * Period bounds, null until saEkrana parses a date. unosIspravanDo rejects a null in either
     * one before printPressed calls getYear and getMonth on them.
     */
    private Date datumOd = null, datumDo = null;
    /**
     * Name parts from the last worker lookup, empty when no worker matched. They fill
     * txtRadnikNaziv and the rpt_radnik_ime report parameter.
     */
    private String radnikPrezime = "", radnikOtac = "", radnikIme = "";
    /**
     * Each code field is paired with a read-only name field. unosIspravanDo treats a non-empty
     * name as proof that the entered code exists.
     */
    private JTextField txtOpstina, txtOpstinaNaziv;
    private JTextField txtOrgJedOd, txtOrgJedOdNaziv;
    private JTextField txtOrgJedDo, txtOrgJedDoNaziv;
    private JTextField txtDelatnost, txtDelatnostNaziv;
    private JTextField txtRadnik, txtRadnikNaziv;
    private JTextField txtDatumOd, txtDatumDo;
    private JTextField txtRbob;
    /**
     * Choice that drives the obligation formulas. Ukupno keeps advance payouts in the totals.
     * BezIsplata subtracts them and switches contributions and taxes to the temporary-table
     * queries.
     */
    private JRadioButton radioObavezeUkupno, radioObavezeBezIsplata;

    private static final long serialVersionUID = 1L;

    /**
     * Sets the window title and the first help hint. unosIspravanDo shows the same hint again
     * whenever the municipality field is the control being entered.
     */
    public IzvRekapitulacijaDelatnost(Application aApp) {
        super(aApp, 400, 320, true);
        setTitle("Rekapitulacija po " + Nazivi.djelatnostima(false));
        pack();
        txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve opštine.!");
    }

    /**
     * Builds the filter fields. Each code field gets a length-limited NumberDocument: 6 for
     * municipality and worker, 3 for units and activity, 2 for txtRbob. The two date fields use
     * DateDocument. Every field gets a ProveraUnosaListener bound to this frame, and each code
     * field gets a key listener that opens a browse list. Every code field except the worker field
     * also gets a NazivPoKljucuListener, which fills the paired name field from the NAZIV column
     * of the named table, looked up by SIFRA.
     */
    protected void initComponents() {
        txtOpstina = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOpstina.addFocusListener(new ProveraUnosaListener(this));
        txtOpstina.setDocument(new NumberDocument(6));
        txtOpstinaNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOpstina.addFocusListener(new NazivPoKljucuListener(txtOpstina, txtOpstinaNaziv, "OPSTINA", "SIFRA", "NAZIV"));
        txtOpstina.addKeyListener(KeyListeners.browseOpstina(txtOpstina, application));
        txtOrgJedOd = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrgJedOd.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedOd.setDocument(new NumberDocument(3));
        txtOrgJedOdNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOrgJedOd.addFocusListener(new NazivPoKljucuListener(txtOrgJedOd, txtOrgJedOdNaziv, "ORG", "SIFRA", "NAZIV"));
        txtOrgJedOd.addKeyListener(KeyListeners.browseOrg(txtOrgJedOd, application));
        txtOrgJedDo = SwingUtil.createSelectAllTextField(60, true, 4);
        txtOrgJedDo.addFocusListener(new ProveraUnosaListener(this));
        txtOrgJedDo.setDocument(new NumberDocument(3));
        txtOrgJedDoNaziv = SwingUtil.createReadOnlyTextField(240);
        txtOrgJedDo.addFocusListener(new NazivPoKljucuListener(txtOrgJedDo, txtOrgJedDoNaziv, "ORG", "SIFRA", "NAZIV"));
        txtOrgJedDo.addKeyListener(KeyListeners.browseOrg(txtOrgJedDo, application));
        txtDelatnost = SwingUtil.createSelectAllTextField(60, true, 4);
        txtDelatnost.addFocusListener(new ProveraUnosaListener(this));
        txtDelatnost.setDocument(new NumberDocument(3));
        txtDelatnostNaziv = SwingUtil.createReadOnlyTextField(240);
        txtDelatnost.addFocusListener(new NazivPoKljucuListener(txtDelatnost, txtDelatnostNaziv, "DELATNOST", "SIFRA", "NAZIV"));
        txtDelatnost.addKeyListener(KeyListeners.browseDelatnost(txtDelatnost, application));
        // No name listener here. txtRadnikNaziv is filled by the worker lookup inside
        // unosIspravanDo, which also needs the worker id and the separate name parts.
        txtRadnik = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRadnik.addFocusListener(new ProveraUnosaListener(this));
        txtRadnik.setDocument(new NumberDocument(6));
        txtRadnikNaziv = SwingUtil.createReadOnlyTextField(240);
        txtRadnik.addKeyListener(KeyListeners.browseRadnici(txtRadnik, application));
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 4);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 4);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
        txtRbob = SwingUtil.createSelectAllTextField(60, true, 4);
        txtRbob.addFocusListener(new ProveraUnosaListener(this));
        txtRbob.setDocument(new NumberDocument(2));
        // Ukupno starts selected, so a run where the options are never touched reports totals that
        // include advance payouts.
        radioObavezeUkupno = SwingUtil.createJRadioButton("OBAVEZE - UKUPNO        ", true);
        radioObavezeBezIsplata = SwingUtil.createJRadioButton("OBAVEZE - BEZ ISPLATA          ", false);
    }

    /**
     * The only button here carries the name "Rekapitulacija" and the report
     * "RekapitulacijaDelatnost". "Rekapitulacija" is one of the three names for which printPressed
     * runs the recapitulation queries.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Rekapitulacija", "RekapitulacijaDelatnost")));
        aContainer.add(panelDugmad);
    }

    /**
     * Puts both obligation options in one radio group pane laid out as two rows by one column.
     * printPressed reads which one is selected.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel panelOpcije = createGridPane(1, 1);
        ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
        nizOpcija.add(radioObavezeUkupno);
        nizOpcija.add(radioObavezeBezIsplata);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
        aContainer.add(panelOpcije);
    }

    /**
     * Copies the screen text into the filter fields. A blank or unparsable code falls back to 0
     * through strToIntDef, and 0 means "all" further on. For example, an empty municipality field
     * gives opstina 0, so no OPSTINA condition is added. Dates are stored exactly as
     * Util.strToDate returns them, and unosIspravanDo rejects a null. Every validation call starts
     * here, so the fields always match the current text.
     */
    public void saEkrana() {
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        orgJedOd = NumberUtil.strToIntDef(txtOrgJedOd.getText().trim(), 0);
        orgJedDo = NumberUtil.strToIntDef(txtOrgJedDo.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        delatnost = NumberUtil.strToIntDef(txtDelatnost.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Checks the fields in screen order, stopping at aControl. For each field, it either finds
     * that aControl is that field, sets the field's hint and returns true, or validates the field
     * and moves on to the next. Entering the worker field therefore validates municipality and
     * unit range first. A control that is none of the fields runs every check. On failure it shows
     * a message, moves focus to the offending field and returns false. Along the way it refreshes
     * radnikid, delatnostid and the worker name.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtOpstina) {
            txtPomoc.setText("NAPOMENA: Unesite opštinu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve opštine.");
            return true;
        } else if (aControl == txtOpstina) {
            return true;
        } else if (opstina != 0 && txtOpstinaNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod tom šifrom!");
            SwingUtil.setFocusTo(txtOpstina,true);
            return false;
        } else if (aControl == txtOrgJedOd) {
            // Sector wording replaces organisational-unit wording in hints and messages while this
            // Dodatak flag is true.
            if (Dodatak.vodovod_bijeljina()) {
                txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve sektore.");
            } else {
                txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
            }
            return true;
        } else if (aControl == txtOrgJedOd) {
            return true;
        } else if (orgJedOd != 0 && txtOrgJedOdNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod tom šifrom!" : "Ne postoji organizaciona jedinica pod tom šifrom!");
            SwingUtil.setFocusTo(txtOrgJedOd,true);
            return false;
        } else if (aControl == txtOrgJedDo) {
            if (Dodatak.vodovod_bijeljina()) {
                txtPomoc.setText("NAPOMENA: Unesite sektor za koji želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve sektore.");
            } else {
                txtPomoc.setText("NAPOMENA: Unesite organizacionu jedinicu za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve organizacione jedinice.");
            }
            return true;
        } else if (aControl == txtOrgJedDo) {
            return true;
        } else if (orgJedOd != 0 && orgJedDo == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Unesite sektor do!" : "Unesite organizacionu jednicu do!");
            SwingUtil.setFocusTo(txtOrgJedDo,true);
            return false;
        } else if (orgJedOd == 0 && orgJedDo != 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Unesite sektor od!" : "Unesite organizacionu jednicu od!");
            SwingUtil.setFocusTo(txtOrgJedOd,true);
            return false;
        } else if (orgJedDo != 0 && txtOrgJedDoNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod tom šifrom!" : "Ne postoji organizaciona jedinica pod tom šifrom!");
            SwingUtil.setFocusTo(txtOrgJedDo,true);
            return false;
        } else if (orgJedOd > orgJedDo) {
            SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Sektor (DO) mora biti veca od sifre (OD) sektora." : "Šifru organizacione jedinice (DO) mora biti veca od sifre (OD) organizacione jedinice.");
            SwingUtil.setFocusTo(txtOrgJedDo,true);
            return false;
        } else if (aControl == txtRadnik) {
            txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve radnike.");
            return true;
        } else if (aControl == txtRadnik) {
            return true;
        } else {
            // Looks up the entered worker code within the current company. With code 0, radnikid
            // stays 0 unless a worker row with code 0 exists.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", radnik);
            CursorTableModel rs = readTab("radnici");
            boolean result = !rs.isEmpty();
            radnikid = result ? rs.getIntAtCol("ID") : 0;
            radnikPrezime = result ? rs.getStringAtCol("PREZIME") : "";
            radnikOtac = result ? rs.getStringAtCol("OTAC") : "";
            radnikIme = result ? rs.getStringAtCol("IME") : "";
            // The three parts are joined with spaces even when they are empty, so a miss leaves
            // two spaces in the field. The check below trims before testing the length, which is
            // what lets it catch an unknown code.
            txtRadnikNaziv.setText(radnikPrezime + " " + radnikOtac + " " + radnikIme);
            SystemOut.println("radnik!=0----" + (radnik != 0));
            SystemOut.println("txtRadnikNaziv.getText().length()==0----" + (txtRadnikNaziv.getText().length() == 0));
            SystemOut.println("txtRadnikNaziv.getText().length()==0----" + txtRadnikNaziv.getText().length());
            SystemOut.println("txtRadnikNaziv.getText().length()==0----" + txtRadnikNaziv.getText());
            // Only a nonzero code needs a matching name; code 0 means all workers.
            if (radnik != 0 && txtRadnikNaziv.getText().trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtRadnik,true);
                return false;
            } else {
                if (aControl == txtDelatnost) {
                    txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.djelatnost(false) + " za koju želite " + Nazivi.izvještaj(false) + ". Preskočite ovo polje u slučaju da želite " + Nazivi.izvještaj(false) + " za sve " + Nazivi.djelatnost(false) + ".");
                    return true;
                } else if (aControl == txtDelatnost) {
                    return true;
                } else {
                    // Turns the activity code into its id for the R.DELATNOSTID filter. The
                    // existence check below uses the name field filled by the listener, not this
                    // lookup's result.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", delatnost);
                    rs = readTab("delatnost");
                    result = !rs.isEmpty();
                    delatnostid = result ? rs.getIntAtCol("ID") : 0;
                    if (delatnost != 0 && txtDelatnostNaziv.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.djelatnost(false) + " pod tom šifrom!");
                        SwingUtil.setFocusTo(txtDelatnost,true);
                        return false;
                    } else {
                        if (aControl == txtDatumOd) {
                            txtPomoc.setText("NAPOMENA: Unesite početni datum za period koji Vam je potreban za " + Nazivi.izvještaj(false) + ". ");
                            return true;
                        } else if (aControl == txtDatumOd) {
                            return true;
                        } else if (datumOd == null) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
                            SwingUtil.setFocusTo(txtDatumOd,true);
                            return false;
                        } else {
                            if (aControl == txtDatumDo) {
                                txtPomoc.setText("NAPOMENA: Unesite krajnji datum za period koji Vam je potreban za " + Nazivi.izvještaj(false) + ". ");
                                return true;
                            } else if (aControl == txtDatumDo) {
                                return true;
                            } else if (datumDo == null) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
                                SwingUtil.setFocusTo(txtDatumDo,true);
                                return false;
                            } else if (datumOd.after(datumDo)) {
                                SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od završnog!");
                                SwingUtil.setFocusTo(txtDatumOd,true);
                                return false;
                            } else {
                                return true;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Priprema parametre i podatke za stampu ili pregled izvestaja.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // The queries below rely on this call reaching the date checks. It returns true without
        // reaching them only when aControl is one of the filter fields.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Per-worker report names, compared case-insensitively, need a resolved worker id. Any
        // other name proceeds with or without one. When the id is missing, the else branch asks
        // for a worker code instead.
        if (!(aName.equalsIgnoreCase("Rekapitulacija po radniku") || aName.equalsIgnoreCase("Izvodi plata po radniku")) || (radnikid != 0)) {

            // A new map and a new model are made on each run, so no entries from an earlier report
            // carry over into this one.
            paramsMap = new HashMap<>();

            // These six columns set the shape of every row added to pom_kartica. Each row vector
            // below must supply exactly these values in this order. configureTable also sets
            // widths by these names.
            java.util.Vector<String> kolone = new java.util.Vector<>();
            kolone.add("INDIKATOR");
            kolone.add("IND_NAZ");
            kolone.add("SIFRA");
            kolone.add("NAZIV");
            kolone.add("BROJ_PROC");
            kolone.add("IZNOS");
            SystemOut.println("kursor");
            pom_kartica = new CursorTableModel(kolone);

            // Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900.
            // Example: month index 10 of year Y gives mesec_od 11 and period_od Y*100+11. Month
            // index 1 of Y+1 gives period_do (Y+1)*100+2. That is the larger number, so the months
            // between them pass the filter.
            int mesec_od = datumOd.getMonth() + 1;
            int mesec_do = datumDo.getMonth() + 1;
            // The queries filter on the period from year*100+month of datumOd to that of datumDo,
            // so a range may cross years.
            int rpt_godina = datumOd.getYear() + 1900;
            int period_od = rpt_godina * 100 + mesec_od;
            int period_do = (datumDo.getYear() + 1900) * 100 + mesec_do;
            // Stays 0 unless the period covers a single month, in which case it is read from that
            // month's row.
            double rpt_cenarada = 0;
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);

            // The municipality heading is filled only for the per-municipality report name. Other
            // names get an empty string, as does the worker heading below unless the name is
            // "Izvodi plata po radniku" and a worker code is set.
            paramsMap.put("opstina", aName.equalsIgnoreCase("Rekapitulacija po opštinama") ? (opstina != 0 ? "OPŠTINA: " + opstina + "-" + txtOpstinaNaziv.getText().trim() : "SVE OPŠTINE") : "");
            paramsMap.put("mesec_od", datumOd.getMonth() + 1);
            paramsMap.put("mesec_do", datumDo.getMonth() + 1);
            paramsMap.put("godina_od", datumOd.getYear() + 1900);
            paramsMap.put("godina_do", datumDo.getYear() + 1900);
            paramsMap.put("rpt_rbob", rbob);
            paramsMap.put("org_od", orgJedOd);
            paramsMap.put("org_do", orgJedDo);
            paramsMap.put("delatnost", delatnost);
            paramsMap.put("delatnost_naziv", txtDelatnostNaziv.getText().trim());
            paramsMap.put("org_od_naziv", txtOrgJedOdNaziv.getText().trim());
            paramsMap.put("org_do_naziv", txtOrgJedDoNaziv.getText().trim());
            paramsMap.put("opcije_bruto", Opcije.bruto);
            paramsMap.put("opcije_netoubruto", Opcije.netoubruto);
            paramsMap.put("verzija", Opcije.verzija);
            paramsMap.put("radnik", (aName.equalsIgnoreCase("Izvodi plata po radniku") ? (radnik != 0 ? "RADNIK: " + radnik + "-" + txtRadnikNaziv.getText().trim() : "") : ""));
            paramsMap.put("datumOd", Util.formatDate(datumOd));
            // datumDo is formatted the same way as datumOd, then every '.' in it is replaced by
            // '/'.
            paramsMap.put("datumDo", Util.formatDate(datumDo).replace('.', '/'));

            paramsMap.put("org_label", Dodatak.vodovod_bijeljina() ? "Sektor: " : "Org. jed:");
            // The signature labels are put into the map only while the option is on. Otherwise
            // label1 and label3 have no entry at all.
            boolean labele = Opcija.ukljuceno(Opcija.PLATE_LABELI);
            if (labele) {
                paramsMap.put("label1", "Obračunao:");
                paramsMap.put("label3", "Direktor:");
            }

            // Accumulators. Each one stays 0 when its query returns no rows, so the report gets
            // zeros rather than missing values.
            double rekapitulacija_broj_radnika = 0;
            double rpt_netoiznos = 0, rpt_netonaknad = 0, rpt_minrad = 0, rpt_stimulacija = 0, rpt_topli = 0, rpt_akontacija = 0, rpt_start = 0, rpt_obustave = 0, rpt_dotacija = 0;
            double rpt_porosnov = 0, rpt_netoosnov = 0, rpt_bol_firma = 0, rpt_bol_siz = 0, rpt_prevoz = 0;
            double rpt_bruto = 0, rpt_oslobiznos = 0, rpt_neoporez = 0, rpt_brutoav = 0;
            double rpt_porosnovav = 0, rpt_fzoraz = 0;
            boolean fzn_na_opstinaz = false;
            double rpt_oslobnakn = 0, rpt_odbitak = 0, rpt_neoporpor = 0, obr_os_sind = 0;
            double rpt_dopr_teret = 0, avans_iznos = 0;

            // The rest of this block runs only for the three recapitulation names. For any other
            // name, the model keeps just its columns and the map holds only the header parameters.
            if (aName.equalsIgnoreCase("Rekapitulacija")
                    || aName.equalsIgnoreCase("Rekapitulacija po opštinama") || aName.equalsIgnoreCase("Rekapitulacija po radniku")) {
                // SQL fragments spliced into the main obracun query. With BezIsplata, the advance
                // part is summed and then subtracted again, taking it out of deductions, tax base
                // and net base. In bruto mode that part is AKONTACIJA; otherwise it is AKONTACIJA
                // or AVANS depending on M.PLATA_PRIJE_OPOREZIVANJA. ISPLATE_OBUS is the share of
                // on-payout deductions (NA_ISPLATE='D') charged on that advance. It is the summed
                // percentage times the advance, divided by 100 and rounded to two places; for
                // example, 10 percent on 200 gives 20.
                String porosnov = "", netoosnov = "", obustave = "", obustaveNaIsplate = "";
                if (radioObavezeBezIsplata.isSelected()) {
                    obustave = Opcije.bruto ? "(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+O.AKONTACIJA)-SUM(O.AKONTACIJA))" : "(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS))-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))";
                    porosnov = "(SUM(O.POREZOSNOV)-SUM(O.AVANS))";
                    netoosnov = Opcije.bruto ? "(SUM(O.POREZOSNOV-O.POREZ)-SUM(O.AKONTACIJA))" : "(SUM(O.POREZOSNOV)-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))";
                    obustaveNaIsplate = Opcije.bruto ? "SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *(O.AKONTACIJA) / 100, 2)) ISPLATE_OBUS," : "SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ISPLATE_OBUS,";
                } else {
                    obustave = Opcije.bruto ? "(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+O.AKONTACIJA))" : "(SUM(O.KREDIT+O.SAMODOP+O.OBUSTAVA+IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))";
                    porosnov = "(SUM(O.POREZOSNOV))";
                    netoosnov = Opcije.bruto ? "(SUM(O.POREZOSNOV-O.POREZ))" : "(SUM(O.POREZOSNOV)-SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)))";
                    obustaveNaIsplate = Opcije.bruto ? "SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *O.AKONTACIJA / 100, 2)) ISPLATE_OBUS," : "SUM(ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  O.MESECID = OBR_OB.MESECID AND O.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) *IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS) / 100, 2)) ISPLATE_OBUS,";
                }
                // The labour price is read only for a single-month period. The company condition
                // is added only while Opcije.mesecpred is on. findCol then reads CENARADA from the
                // mesec row for that year and month.
                if (period_od == period_do) {
                    if (Opcije.mesecpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("GODINA", rpt_godina);
                    dodajUslov("MESEC", mesec_od);
                    CursorTableModel rs = findCol("mesec", "CENARADA");
                    boolean result = !rs.isEmpty();
                    rpt_cenarada = result ? rs.getDoubleAtCol("CENARADA") : 0;
                }
                // The values must follow the order of the ? marks: company, start year, period_od,
                // period_do. After those come the optional filters in order: rbob, worker id,
                // activity id, unit range (two values), municipality. Each value is added under
                // the same test that adds its condition to the SQL, so the number of values always
                // matches the number of marks. The later lists repeat this pattern for each query.
                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                params.add(rpt_godina);
                params.add(period_od);
                params.add(period_do);
                if (rbob != 0) {
                    params.add(rbob);
                }
                if (radnikid != 0) {
                    params.add(radnikid);
                }
                if (delatnostid != 0) {
                    params.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params.add(orgJedOd);
                    params.add(orgJedDo);
                }
                if (opstina != 0) {
                    params.add(opstina);
                }
                String sql = "SELECT SUM(O.CENARADA*O.KOEF) START,SUM(O.NETOIZNOS) IZNOS,SUM(O.NETONAKNAD) NAKNADE,SUM(O.STIM_IZNOS)STIM_IZNOS,SUM(O.TOPLIIZNOS)TOPLIIZNOS,SUM(O.AVANS)AKONT_IZN,"
                        + "SUM(O.MINRAD)MINRAD,SUM(O.DOTACIJA)DOTACIJA," + obustave + "OBUSTAVE,O.DPOO," + obustaveNaIsplate + porosnov + "POROSNOV,SUM(O.OSSIND)OSSIND,SUM(O.BRUTO)BRUTO,"
                        + "SUM(O.OSLOBIZNOS)OSLOBIZNOS,SUM(O.NEOPOREZ)NEOPOREZ,"
                        + netoosnov + "NETOOSNOV,SUM(O.BRUTOAV)BRUTOAV,SUM(O.POROSNOVAV)POROSNOVAV,SUM(O.FZORAZ)FZORAZ,SUM(IF(O.FZN_NA_OPSTINAZ='D',O.FZORAZ,O.FZORAZ-O.FZORAZ))FZORAZ_SA_FZN,SUM(O.OSLOBNAKN)OSLOBNAKN,"
                        + "SUM(ODB_IZNOS)ODB_IZNOS,SUM(NEOPORPOR)NEOPORPOR"
                        + " FROM obracun as O "
                        + " LEFT OUTER JOIN mesec AS M ON O.MESECID=M.ID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID=R.ID"
                        + " WHERE M.SIFRAP = ? AND M.GODINA >= ?" + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ? "
                        + (rbob != 0 ? " AND M.RBOB = ? " : "")
                        + (radnikid != 0 ? " AND O.RADNIKID = ? " : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ? " : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?  " : "")
                        + (opstina != 0 ? " AND (O.OPSTINA = ? ) " : "")
                        + " GROUP BY M.SIFRAP ";
                // Returns one aggregate row per company. The M.GODINA >= ? bound is already
                // implied by the period bounds. FZORAZ_SA_FZN sums FZORAZ only on rows with
                // FZN_NA_OPSTINAZ='D'; on other rows the else branch adds FZORAZ-FZORAZ, which is
                // zero.
                CursorTableModel rekapitulacija_neto = DataCollector.vratiKursorZa(sql, params);

                boolean result = !rekapitulacija_neto.isEmpty();
                // On-payout deductions are moved from deductions into net. For example, IZNOS
                // 1000, OBUSTAVE 300 and ISPLATE_OBUS 50 give rpt_netoiznos 1050 and rpt_obustave
                // 250.
                rpt_netoiznos = result ? rekapitulacija_neto.getDoubleAtCol("IZNOS") + rekapitulacija_neto.getDoubleAtCol("ISPLATE_OBUS") : 0;
                rpt_netonaknad = result ? rekapitulacija_neto.getDoubleAtCol("NAKNADE") : 0;
                rpt_minrad = result ? rekapitulacija_neto.getDoubleAtCol("MINRAD") : 0;
                rpt_stimulacija = result ? rekapitulacija_neto.getDoubleAtCol("STIM_IZNOS") : 0;
                rpt_topli = result ? rekapitulacija_neto.getDoubleAtCol("TOPLIIZNOS") : 0;
                rpt_akontacija = result ? rekapitulacija_neto.getDoubleAtCol("AKONT_IZN") : 0;
                rpt_start = result ? rekapitulacija_neto.getDoubleAtCol("START") : 0;
                rpt_obustave = result ? rekapitulacija_neto.getDoubleAtCol("OBUSTAVE") - rekapitulacija_neto.getDoubleAtCol("ISPLATE_OBUS") : 0;
                rpt_dotacija = result ? rekapitulacija_neto.getDoubleAtCol("DOTACIJA") : 0;
                rpt_porosnov = result ? rekapitulacija_neto.getDoubleAtCol("POROSNOV") : 0;
                rpt_netoosnov = result ? rekapitulacija_neto.getDoubleAtCol("NETOOSNOV") : 0;
                rpt_bruto = result ? rekapitulacija_neto.getDoubleAtCol("BRUTO") : 0;
                rpt_oslobiznos = result ? rekapitulacija_neto.getDoubleAtCol("OSLOBIZNOS") : 0;
                rpt_neoporez = result ? rekapitulacija_neto.getDoubleAtCol("NEOPOREZ") : 0;
                rpt_brutoav = result ? rekapitulacija_neto.getDoubleAtCol("BRUTOAV") : 0;
                rpt_porosnovav = result ? rekapitulacija_neto.getDoubleAtCol("POROSNOVAV") : 0;
                rpt_fzoraz = result ? rekapitulacija_neto.getDoubleAtCol("FZORAZ") : 0;
                // True when any FZO difference comes from rows flagged FZN_NA_OPSTINAZ. It only
                // decides whether the later label is RAZLIKA FZO-FZN or RAZLIKA FZO.
                fzn_na_opstinaz = result ? rekapitulacija_neto.getDoubleAtCol("FZORAZ_SA_FZN") != 0 : false;
                obr_os_sind = result ? rekapitulacija_neto.getDoubleAtCol("OSSIND") : 0;
                rpt_oslobnakn = result ? rekapitulacija_neto.getDoubleAtCol("OSLOBNAKN") : 0;
                rpt_odbitak = result ? rekapitulacija_neto.getDoubleAtCol("ODB_IZNOS") : 0;
                rpt_neoporpor = result ? rekapitulacija_neto.getDoubleAtCol("NEOPORPOR") : 0;
                paramsMap.put("rpt_netoiznos", rpt_netoiznos);
                paramsMap.put("rpt_cenarada", rpt_cenarada);
                // In bruto mode, net with allowances is reported as gross minus advances; for
                // example, 2000 minus 300 gives 1700. Otherwise the summed NETONAKNAD is passed
                // unchanged.
                paramsMap.put("rpt_netonaknad", Opcije.bruto ? rpt_bruto - rpt_akontacija : rpt_netonaknad);
                paramsMap.put("rpt_minrad", rpt_minrad);
                paramsMap.put("rpt_stimulacija", rpt_stimulacija);
                paramsMap.put("rpt_topli", rpt_topli);
                // With BezIsplata the advance is passed as zero, since advances are kept out of
                // the obligations. With Ukupno the summed advance is passed.
                paramsMap.put("rpt_akontacija", radioObavezeBezIsplata.isSelected() ? rpt_akontacija - rpt_akontacija : rpt_akontacija);
                paramsMap.put("rpt_start", rpt_start);
                paramsMap.put("rpt_obustave", rpt_obustave);
                paramsMap.put("rpt_dotacija", rpt_dotacija);
                // In bruto mode the advance is subtracted from the tax base. When bruto or
                // netoubruto is on, the summary block later overwrites this entry with a value
                // based on PLATA.
                paramsMap.put("rpt_porosnov", rpt_porosnov - (Opcije.bruto ? rpt_akontacija : 0));
                paramsMap.put("rpt_bruto", rpt_bruto);
                paramsMap.put("rpt_oslobiznos", rpt_oslobiznos);
                paramsMap.put("rpt_neoporez", rpt_neoporez);
                paramsMap.put("rpt_brutoav", rpt_brutoav);
                paramsMap.put("rpt_porosnovav", rpt_porosnovav);
                paramsMap.put("rpt_fzoraz", rpt_fzoraz);
                paramsMap.put("obr_os_sind", obr_os_sind);
                paramsMap.put("rpt_oslobnakn", rpt_oslobnakn);
                paramsMap.put("rpt_odbitak", rpt_odbitak);
                paramsMap.put("rpt_dopr_teret", rpt_dopr_teret);

                // Empty when the last lookup found no worker; otherwise the first name followed by
                // the surname.
                paramsMap.put("rpt_radnik_ime", radnikIme != "" ? radnikIme + " " + radnikPrezime : "");

                ArrayList<Object> params_brojRadnika = new ArrayList<>();
                params_brojRadnika.add(Procedure.sifra_preduzeca);
                params_brojRadnika.add(rpt_godina);
                params_brojRadnika.add(period_od);
                params_brojRadnika.add(period_do);
                if (rbob != 0) {
                    params_brojRadnika.add(rbob);
                }
                if (radnikid != 0) {
                    params_brojRadnika.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_brojRadnika.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_brojRadnika.add(orgJedOd);
                    params_brojRadnika.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_brojRadnika.add(opstina);
                }
                String sql_brojRadnika = "SELECT COUNT(RS.RADNIKID)BROJ_RADNIKA FROM radnisati AS RS "
                        + " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
                        + " WHERE M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (radnikid != 0 ? " AND RS.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND RS.OPSTINA = ?" : "")
                        + " GROUP BY RS.RADNIKID";
                // Grouping by RADNIKID returns one row per worker, so the number of workers is the
                // row count, not the COUNT column. For example, three workers with two hour rows
                // each give three groups, so the count is 3.
                CursorTableModel c_brojRadnika = DataCollector.vratiKursorZa(sql_brojRadnika, params_brojRadnika);
                result = !c_brojRadnika.isEmpty();
                rekapitulacija_broj_radnika = result ? c_brojRadnika.getRowCount() : 0;

                paramsMap.put("rekapitulacija_broj_radnika", rekapitulacija_broj_radnika);
//UCITAVANJE IZNOSA PREVOZA
                ArrayList<Object> params_prevoz = new ArrayList<>();
                // Transport totals for the same filters, bound in the usual order. The total is
                // passed as rpt_prevoz and is otherwise used only in the NETO ISPLATA row.
                params_prevoz.add(Procedure.sifra_preduzeca);
                params_prevoz.add(rpt_godina);
                params_prevoz.add(period_od);
                params_prevoz.add(period_do);
                if (rbob != 0) {
                    params_prevoz.add(rbob);
                }
                if (radnikid != 0) {
                    params_prevoz.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_prevoz.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_prevoz.add(orgJedOd);
                    params_prevoz.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_prevoz.add(opstina);
                }

                String sql_prevoz = "SELECT (SUM(O.PREVOZ))PREVOZ FROM obracun AS O "
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON O.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID "
                        + " WHERE M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (radnikid != 0 ? " AND O.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND O.OPSTINA = ?" : "")
                        + " GROUP BY M.SIFRAP";
                CursorTableModel c_prevoz = DataCollector.vratiKursorZa(sql_prevoz, params_prevoz);
                result = !c_prevoz.isEmpty();
                rpt_prevoz = result ? c_prevoz.getDoubleAtCol("PREVOZ") : 0;
                paramsMap.put("rpt_prevoz", rpt_prevoz);

//UCITAVANJE PODATAKA O ODRADJENIM SATIMA

                int indikator_za_rekapitulaciju = 1;
                // The indicator number and label are bound as the first two placeholders, so each
                // row returns them as its INDIKATOR and IND_NAZ columns. Hours use indicator 1.
                String naziv_indikatora = "RADNI SATI   ";

                ArrayList<Object> params_sati = new ArrayList<>();
                params_sati.add(indikator_za_rekapitulaciju);
                params_sati.add(naziv_indikatora);
                params_sati.add(Procedure.sifra_preduzeca);
                params_sati.add(rpt_godina);
                params_sati.add(period_od);
                params_sati.add(period_do);
                if (rbob != 0) {
                    params_sati.add(rbob);
                }
                if (radnikid != 0) {
                    params_sati.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_sati.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_sati.add(orgJedOd);
                    params_sati.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_sati.add(opstina);
                }

                // Returns one row per hour type, ordered by type, with summed hours in BROJ_PROC
                // and the amount in IZNOS. It also carries the sick-leave and maternity flags from
                // vrstasati, which the loop below reads.
                String sql_sati = "SELECT (?)INDIKATOR,(?)IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,RS.RADNIKID,(RS.VRSTASATI)SIFRA,SUM(RS.BROJSATI)BROJ_PROC,SUM(RS.IZNOSSATI)IZNOS,"
                        + "VS.NAZIV,VS.BOLSIZ,VS.BOLFIRMA,VS.TRUDSIZ,VS.TRUDFIRMA FROM radnisati AS RS "
                        + " LEFT OUTER JOIN vrstasati AS VS ON RS.VRSTASATI=VS.SIFRA"
                        + " LEFT OUTER JOIN radnici AS R ON RS.RADNIKID = R.ID "
                        + " LEFT OUTER JOIN mesec AS M ON RS.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG ON RS.ORGID = ORG.ID "
                        + " WHERE M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (radnikid != 0 ? " AND RS.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND RS.OPSTINA = ?" : "")
                        + " GROUP BY RS.VRSTASATI ORDER BY RS.VRSTASATI";

                CursorTableModel c_sati = DataCollector.vratiKursorZa(sql_sati, params_sati);
                // Splits sick-leave and maternity amounts by who bears them. A type flagged
                // BOLFIRMA or TRUDFIRMA adds its IZNOS to rpt_bol_firma; a type flagged BOLSIZ or
                // TRUDSIZ adds it to rpt_bol_siz. The two tests are independent, so a type with
                // flags of both kinds is counted in both totals.
                for (int i = 0; i < c_sati.getRowCount(); i++) {
                    if (c_sati.getBoolEunAtCol(i, "BOLFIRMA") || c_sati.getBoolEunAtCol(i, "TRUDFIRMA")) {
                        rpt_bol_firma += c_sati.getDoubleAtCol(i, "IZNOS");
                    }
                    if (c_sati.getBoolEunAtCol(i, "BOLSIZ") || c_sati.getBoolEunAtCol(i, "TRUDSIZ")) {
                        rpt_bol_siz += c_sati.getDoubleAtCol(i, "IZNOS");
                    }
                }
                paramsMap.put("rpt_bol_firma", rpt_bol_firma);
                paramsMap.put("rpt_bol_siz", rpt_bol_siz);

////////////DOPRINOSI/////////////
                indikator_za_rekapitulaciju = 2;
                // Contributions use indicator 2. params_doprinosi puts the indicator and label
                // ahead of the common filter values, matching the two leading placeholders.
                naziv_indikatora = "DOPRINOSI";
                ArrayList<Object> params_doprinosi = new ArrayList<>();
                params_doprinosi.add(indikator_za_rekapitulaciju);
                params_doprinosi.add(naziv_indikatora);
                params_doprinosi.add(Procedure.sifra_preduzeca);
                params_doprinosi.add(rpt_godina);
                params_doprinosi.add(period_od);
                params_doprinosi.add(period_do);
                if (rbob != 0) {
                    params_doprinosi.add(rbob);
                }
                if (radnikid != 0) {
                    params_doprinosi.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_doprinosi.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_doprinosi.add(orgJedOd);
                    params_doprinosi.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_doprinosi.add(opstina);
                }

                // params is reused here. It is cleared and refilled with only the common filter
                // values, with no indicator values, for the total tax query below.
                params.clear();
                params.add(Procedure.sifra_preduzeca);
                params.add(rpt_godina);
                params.add(period_od);
                params.add(period_do);
                if (rbob != 0) {
                    params.add(rbob);
                }
                if (radnikid != 0) {
                    params.add(radnikid);
                }
                if (delatnostid != 0) {
                    params.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params.add(orgJedOd);
                    params.add(orgJedDo);
                }
                if (opstina != 0) {
                    params.add(opstina);
                }

                // Sums every obr_porez amount for the filters, whatever the tax type, with no
                // grouping. POREZ_IZNOS_UK feeds the BRUTO PLATA, BRUTO OSNOVICA, DOHODAK and
                // tax-base figures.
                String sql_porez_iznos_uk = "SELECT SUM(IZNOS)IZNOS FROM obr_porez OP "
                        + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID"
                        + " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID"
                        + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                        + " LEFT OUTER JOIN radnici AS R ON O.RADNIKID = R.ID"
                        + " WHERE  M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND OP.OPSTINA = ?" : "");
                CursorTableModel porez_iznos_uk = DataCollector.vratiKursorZa(sql_porez_iznos_uk, params);
                double POREZ_IZNOS_UK = (!porez_iznos_uk.isEmpty()) ? porez_iznos_uk.getDoubleAtCol("IZNOS") : 0;
                double razlika_pioAvBD = 0;
                int bdOpstina = 0;
                // Default expression for the advance gross used in the contribution _av table. It
                // is replaced below only in the other-municipality PIO case.
                String selectPio = "O.BRUTOAV";
                // The PIO adjustment applies only when advances are excluded and there is an
                // advance gross to adjust.
                if (radioObavezeBezIsplata.isSelected() && rpt_brutoav != 0) {
                    boolean bdPioDrugaOpstina = Opcija.ukljuceno(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
                    int bdPioOpstina = Opcija.vrednostInt(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA);
                    // The other-municipality number is parsed from the option's description with
                    // Integer.parseInt, which throws NumberFormatException if the text is not a
                    // whole number. bdPioOpstina, from vrednostInt, is bound in the two rate
                    // queries. bdOpstina is bound in the difference query and spliced into the _av
                    // SQL.
                    bdOpstina = bdPioDrugaOpstina ? Integer.parseInt(Opcija.opis(Opcija.PLATE_PIO_BD_DRUGA_OPSTINA)) : 0;

                    // Proceeds when the option is on and either no municipality filter is set or
                    // the filter equals bdOpstina. A filter on any other municipality skips the
                    // adjustment.
                    if (bdPioDrugaOpstina && (opstina != 0 ? bdOpstina == opstina : opstina == 0)) {
                        //  bruto_procenat
                        params.clear();
                        params.add(Procedure.sifra_preduzeca);
                        params.add(rpt_godina);
                        params.add(period_od);
                        params.add(period_do);
                        if (rbob != 0) {
                            params.add(rbob);
                        }
                        if (radnikid != 0) {
                            params.add(radnikid);
                        }
                        if (delatnostid != 0) {
                            params.add(delatnostid);
                        }
                        if (orgJedOd != 0) {
                            params.add(orgJedOd);
                            params.add(orgJedDo);
                        }
                        // The last value is the option's municipality. The fixed OP.OPSTINA = ?
                        // takes the place of the usual optional municipality filter, so opstina
                        // itself is not added here.
                        params.add(bdPioOpstina);

                        // Sums the distinct contribution rates (not tax, not employer-borne)
                        // recorded for that municipality. SUM(DISTINCT) counts each rate once,
                        // however many rows carry it.
                        sql = "SELECT  SUM(DISTINCT OP.PROCENAT)PROCENAT FROM obr_porez OP "
                                + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID"
                                + " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID"
                                + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID"
                                + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                                + " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID"
                                + " WHERE   POREZ.DODPRIM='N' AND POREZ.POREZ = 'N'  AND  POREZ.TERET='N' AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                                + (rbob != 0 ? " AND M.RBOB = ?" : "")
                                + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                                + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                                + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                                + " AND OP.OPSTINA = ?";
                        CursorTableModel c_sum_proc = DataCollector.vratiKursorZa(sql, params);
                        double bruto_procenat = (!c_sum_proc.isEmpty()) ? c_sum_proc.getDoubleAtCol("PROCENAT") : 0;
// bruto_procenat_porez
                        sql = "SELECT  SUM(DISTINCT OP.PROCENAT)PROCENAT FROM obr_porez OP "
                                + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID"
                                + " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID"
                                + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID"
                                + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                                + " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID"
                                + " WHERE   POREZ.DODPRIM='N' AND POREZ.POREZ = 'D'  AND  POREZ.TERET='N' AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                                + (rbob != 0 ? " AND M.RBOB = ?" : "")
                                + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                                + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                                + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                                + " AND OP.OPSTINA = ?";
                        CursorTableModel c_sum_proc_porez = DataCollector.vratiKursorZa(sql, params);
                        // Same query for tax rates (POREZ='D'). The two rates then build
                        // selectPio, which grosses the advance up as AVANS / ((1 - tax/100) * (1 -
                        // contrib/100)). For example, tax 10 and contributions 30 give 0.9 * 0.7 =
                        // 0.63, so an advance of 630 becomes 1000.
                        double bruto_procenat_porez = (!c_sum_proc_porez.isEmpty()) ? c_sum_proc_porez.getDoubleAtCol("PROCENAT") : 0;
// iznos PIO u osnovici
                        selectPio = "((O.AVANS)/((1-(" + bruto_procenat_porez + "/100))*(1-(" + bruto_procenat + "/100))))";
// razlika iznosa PIO u BD
                        params.clear();
                        params.add(Procedure.sifra_preduzeca);
                        params.add(rpt_godina);
                        params.add(period_od);
                        params.add(period_do);
                        if (rbob != 0) {
                            params.add(rbob);
                        }
                        if (radnikid != 0) {
                            params.add(radnikid);
                        }
                        if (delatnostid != 0) {
                            params.add(delatnostid);
                        }
                        if (orgJedOd != 0) {
                            params.add(orgJedOd);
                            params.add(orgJedDo);
                        }
                        params.add(bdOpstina);
                        // For KOLONA=5 rows in that municipality, sums the PIO on the grossed-up
                        // advance minus the PIO on BRUTOAV, each rounded to two places. For
                        // example, rate 18 on 1000 against BRUTOAV 900 gives 180 - 162 = 18. The
                        // result is subtracted in the gross, base, income and tax-base figures.
                        sql = "SELECT  OP.OSNOV,OP.PROCENAT,SUM(ROUND((" + selectPio + "*OP.PROCENAT/100)- (O.BRUTOAV*OP.PROCENAT/100),2)) RAZLIKA"
                                + " FROM obr_porez OP "
                                + " LEFT OUTER JOIN mesec AS M ON OP.MESECID = M.ID"
                                + " LEFT OUTER JOIN porez AS POREZ ON OP.POREZID=POREZ.ID"
                                + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OP.MESECID AND O.RADNIKID=OP.RADNIKID"
                                + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                                + " LEFT OUTER JOIN radnici AS R ON OP.RADNIKID = R.ID"
                                + " WHERE  OP.KOLONA=5 AND M.SIFRAP = ? AND M.GODINA >= ?"
                                + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                                + (rbob != 0 ? " AND M.RBOB = ?" : "")
                                + (radnikid != 0 ? " AND OP.RADNIKID = ?" : "")
                                + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                                + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                                + " AND OP.OPSTINA = ?";
                        CursorTableModel c_bruto_pio = DataCollector.vratiKursorZa(sql, params);
                        razlika_pioAvBD += (!c_bruto_pio.isEmpty()) ? c_bruto_pio.getDoubleAtCol("RAZLIKA") : 0;
                        SystemOut.println("*****razlika_pioAvBD----" + razlika_pioAvBD);

                    }
                }

                String sql_doprinosi = "";
                // With BezIsplata, contributions come from two temporary tables. The drops must
                // run first because CREATE TABLE ... AS cannot create a table that already exists.
                // The table names are fixed, so each run replaces the tables left by the previous
                // run.
                if (radioObavezeBezIsplata.isSelected()) {
                    DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos1 ");
                    DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos_av");

                    // Holds the full contribution amounts per code, rate and benefit code. Rows
                    // with POREZID 0 are included under the name BENEFICIJE.
                    String sql_porez1 = "create table rekapitulacija_doprinos1 as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                            + " OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(OBR_POREZ.IZNOS)IZNOS,(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    // The same params_doprinosi list fills both CREATE statements. Each statement
                    // has the indicator and label marks followed by the common filters in the same
                    // order.
                    DataDoCode.izvrsiKod(sql_porez1, params_doprinosi);
                    // Recomputes the same groups with the advance part removed. The base is OSNOV
                    // minus the advance gross minus FZORAZ, times the rate. The advance gross is
                    // selectPio for KOLONA 5 rows in bdOpstina and BRUTOAV for all others. For
                    // example, OSNOV 1000, BRUTOAV 300, FZORAZ 0 and rate 10 give 70. Rows with
                    // POREZID 0 are not included here.
                    String sql_doprinosi_av = "create table rekapitulacija_doprinos_av as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                            + " OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(ROUND((IF(POREZ.POREZ='D',O.POROSNOVAV,OBR_POREZ.OSNOV-IF(OBR_POREZ.KOLONA=5 AND OBR_POREZ.OPSTINA=" + bdOpstina + " ," + selectPio + ",O.BRUTOAV)-O.FZORAZ)*OBR_POREZ.PROCENAT/100),2))IZNOS,"
                            + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE (POREZ.POREZ='N' AND POREZ.TERET='N')"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ?"
                            + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_doprinosi_av, params_doprinosi);
                    // Uses the recomputed amount where the _av table has a row with the same
                    // POREZID, and the full amount otherwise. The join matches on POREZID only.
                    sql_doprinosi = "SELECT RP.INDIKATOR,RP.IND_NAZ,RP.SIFRAP,RP.GODINA,RP.MESEC,"
                            + " RP.RADNIKID,(RP.SIFRA)SIFRA,IF(ISNULL(AV.IZNOS),RP.IZNOS,AV.IZNOS)IZNOS,RP.NAZIV,(RP.BROJ_PROC)BROJ_PROC"
                            + " FROM rekapitulacija_doprinos1 AS RP"
                            + " LEFT OUTER JOIN rekapitulacija_doprinos_av AV ON RP.POREZID=AV.POREZID";
                    // The final select reads only the temporary tables and has no placeholders, so
                    // no parameter list goes with it. The indicator values were already stored in
                    // the tables when they were created.
                    params_doprinosi = null;
                    
                } else {
                    // Ukupno path: full contribution amounts read directly from obr_porez, grouped
                    // the same way as the temporary tables.
                    sql_doprinosi = "SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,OBR_POREZ.MESECID,"
                            + " OBR_POREZ.RADNIKID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(OBR_POREZ.IZNOS)IZNOS,(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";

                }

                CursorTableModel c_doprinosi = DataCollector.vratiKursorZa(sql_doprinosi, params_doprinosi);

//UCITAVANJE DOPRINOSI NA TERET POSLODAVCA
                indikator_za_rekapitulaciju = 2;
                // Employer-borne contributions share indicator 2 with the employee contributions,
                // but carry their own label.
                naziv_indikatora = "DOPRINOSI NA TERET POSLODAVCA";
                ArrayList<Object> params_doprinos_teret = new ArrayList<>();
                params_doprinos_teret.add(indikator_za_rekapitulaciju);
                params_doprinos_teret.add(naziv_indikatora);
                params_doprinos_teret.add(Procedure.sifra_preduzeca);
                params_doprinos_teret.add(rpt_godina);
                params_doprinos_teret.add(period_od);
                params_doprinos_teret.add(period_do);

                if (radnikid != 0) {
                    params_doprinos_teret.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_doprinos_teret.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_doprinos_teret.add(orgJedOd);
                    params_doprinos_teret.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_doprinos_teret.add(opstina);
                }

                String sql_doprinos_teret = "";

                // Uses the same two-table scheme as the employee contributions, for TERET='D'
                // rows. Here the _av base is BRUTO minus BRUTOAV minus FZORAZ. The final join
                // again prefers the _av amount over the full amount.
                if (radioObavezeBezIsplata.isSelected()) {
                    DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos_teret1 ");
                    DataDoCode.izvrsiKod("drop table if exists rekapitulacija_doprinos_teret_av");
                    String sql_porez1 = "create table rekapitulacija_doprinos_teret1 as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                            + " OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(OBR_POREZ.IZNOS)IZNOS,(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE ((POREZ.POREZ='N' AND POREZ.TERET='D')OR OBR_POREZ.POREZID=0)"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_porez1, params_doprinos_teret);
                    String sql_doprinosi_av = "create table rekapitulacija_doprinos_teret_av as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                            + " OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(ROUND((IF(POREZ.POREZ='D',O.POROSNOVAV,O.BRUTO-O.BRUTOAV-O.FZORAZ)*OBR_POREZ.PROCENAT/100),2))IZNOS,"
                            + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE (POREZ.POREZ='N' AND POREZ.TERET='D')"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ?"
                            + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_doprinosi_av, params_doprinos_teret);
                    sql_doprinos_teret = "SELECT RP.INDIKATOR,RP.IND_NAZ,RP.SIFRAP,RP.GODINA,RP.MESEC,"
                            + " RP.RADNIKID,(RP.SIFRA)SIFRA,IF(ISNULL(AV.IZNOS),RP.IZNOS,AV.IZNOS)IZNOS,RP.NAZIV,(RP.BROJ_PROC)BROJ_PROC"
                            + " FROM rekapitulacija_doprinos_teret1 AS RP"
                            + " LEFT OUTER JOIN rekapitulacija_doprinos_teret_av AV ON RP.POREZID=AV.POREZID";
                    params_doprinos_teret = null;
                } else {
                    // Ukupno path. The name of a benefit row (SIFRABEN > 0) comes from the second
                    // porez alias POR, matched on company, on municipality equal to SIFRABEN, on
                    // KOLONA 6 and on the same rate. SIFRA in this query holds POREZID, not the
                    // porez code.
                    sql_doprinos_teret = "SELECT (?)INDIKATOR,(?)IND_NAZ,M.SIFRAP,M.GODINA,"
                            + "OBR_POREZ.MESECID,OBR_POREZ.RADNIKID,(OBR_POREZ.POREZID)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS, "
                            + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC "
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                            + " WHERE POREZ.POREZ='N' AND POREZ.TERET='D' AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                }
                CursorTableModel c_rekapitulacija_doprinos_teret = DataCollector.vratiKursorZa(sql_doprinos_teret, params_doprinos_teret);

// KREDITI
                indikator_za_rekapitulaciju = !Opcije.bruto && !Opcije.netoubruto ? 2 : 4;
                // Loans get indicator 2 in plain net mode and 4 when bruto or netoubruto is on.
                // Their unit filter also checks ORG.SIFRAP, so the company code is added again
                // just before the range.
                naziv_indikatora = "KREDITI      ";
                ArrayList<Object> params_kredit = new ArrayList<>();
                params_kredit.add(indikator_za_rekapitulaciju);
                params_kredit.add(naziv_indikatora);
                params_kredit.add(Procedure.sifra_preduzeca);
                params_kredit.add(rpt_godina);
                params_kredit.add(period_od);
                params_kredit.add(period_do);
                if (radnikid != 0) {
                    params_kredit.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_kredit.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_kredit.add(Procedure.sifra_preduzeca);
                    params_kredit.add(orgJedOd);
                    params_kredit.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_kredit.add(opstina);
                }

                // Sums installments per creditor code. A month counts only if it starts before the
                // worker's leave date, or if the worker has the sentinel leave date written in the
                // SQL. The municipality filter here uses R.OPSTINA.
                String sql_kredit = "SELECT (?)INDIKATOR,(?)IND_NAZ,K.SIFRA,K.NAZIV,0 BROJ_PROC,"
                        + "SUM(RK.RATA) IZNOS FROM radkred AS RK"
                        + " LEFT OUTER JOIN radnici AS R ON RK.RADNIKID = R.ID"
                        + " LEFT OUTER JOIN kredit AS KR ON RK.KREDITID=KR.ID"
                        + " LEFT OUTER JOIN komt AS K ON KR.KOMTID=K.ID"
                        + " LEFT OUTER JOIN mesec AS M ON RK.MESECID = M.ID "
                        + " LEFT OUTER JOIN org AS ORG ON RK.ORGID = ORG.ID "
                        + " WHERE M.SIFRAP = ? AND M.GODINA >=? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ? AND (DATE(CONCAT_WS('-',M.GODINA,M.MESEC,'01'))<R.DATODL OR R.DATODL='0001-01-01' )"
                        + (radnikid != 0 ? " AND RK.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRAP=? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND R.OPSTINA = ?" : "")
                        + " GROUP BY K.SIFRA";
                CursorTableModel c_kredit = DataCollector.vratiKursorZa(sql_kredit, params_kredit);
// INDIVIDUALNE OBUSTAVE

                indikator_za_rekapitulaciju = !Opcije.bruto && !Opcije.netoubruto ? 3 : 5;
                // Deductions use indicator 3 in plain net mode and 5 otherwise.
                naziv_indikatora = "OBUSTAVE";

                ArrayList<Object> params_obustave_pojedinacno = new ArrayList<>();
                params_obustave_pojedinacno.add(indikator_za_rekapitulaciju);
                params_obustave_pojedinacno.add(naziv_indikatora);
                params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                params_obustave_pojedinacno.add(rpt_godina);
                params_obustave_pojedinacno.add(period_od);
                params_obustave_pojedinacno.add(period_do);
                if (rbob != 0) {
                    params_obustave_pojedinacno.add(rbob);
                }
                if (radnikid != 0) {
                    params_obustave_pojedinacno.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_obustave_pojedinacno.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                    params_obustave_pojedinacno.add(orgJedOd);
                    params_obustave_pojedinacno.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_obustave_pojedinacno.add(opstina);
                }
                // parametri za UNION sa avansima
                if (!radioObavezeBezIsplata.isSelected()) {
                    // With Ukupno, the SQL below adds a UNION over avans whose placeholders repeat
                    // the same sequence, so the whole list is added a second time. With BezIsplata
                    // there is no UNION and no second list.
                    params_obustave_pojedinacno.add(indikator_za_rekapitulaciju);
                    params_obustave_pojedinacno.add(naziv_indikatora);
                    params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                    params_obustave_pojedinacno.add(rpt_godina);
                    params_obustave_pojedinacno.add(period_od);
                    params_obustave_pojedinacno.add(period_do);
                    if (rbob != 0) {
                        params_obustave_pojedinacno.add(rbob);
                    }
                    if (radnikid != 0) {
                        params_obustave_pojedinacno.add(radnikid);
                    }
                    if (delatnostid != 0) {
                        params_obustave_pojedinacno.add(delatnostid);
                    }
                    if (orgJedOd != 0) {
                        params_obustave_pojedinacno.add(Procedure.sifra_preduzeca);
                        params_obustave_pojedinacno.add(orgJedOd);
                        params_obustave_pojedinacno.add(orgJedDo);
                    }
                    if (opstina != 0) {
                        params_obustave_pojedinacno.add(opstina);
                    }
                }

                String obustaveIzv = "";
                if (radioObavezeBezIsplata.isSelected()) {
                    // With BezIsplata, each on-payout deduction loses the part charged on the
                    // advance. For example, IZNOS 50 with 10 percent on an advance of 200 leaves
                    // 30. Other deductions subtract IZNOS-IZNOS, which removes nothing.
                    obustaveIzv = Opcije.bruto ? ",SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',ROUND(OBR_OB.PROCENAT*O.AKONTACIJA/100,2),(OBR_OB.IZNOS-OBR_OB.IZNOS)))IZNOS" : ",SUM(OBR_OB.IZNOS-IF(OB.NA_ISPLATE='D',ROUND(OBR_OB.PROCENAT*IF(M.PLATA_PRIJE_OPOREZIVANJA='D',O.AKONTACIJA,O.AVANS)/100,2),(OBR_OB.IZNOS-OBR_OB.IZNOS)))IZNOS";
                } else {
                    obustaveIzv = ",SUM(OBR_OB.IZNOS)IZNOS";
                }

                // GROUP BY 3,4 groups by the third and fourth select columns, SIFRA and NAZIV. In
                // the UNION branch, advance types appear with negated codes (-O.SIFRA). Their
                // amount is the advance minus its on-payout deduction share, and their flag
                // columns are filled with constants.
                String sql_obustave_pojedinacno = "SELECT (?)INDIKATOR,(?) IND_NAZ,OB.SIFRA,OB.NAZIV,(OBR_OB.PROCENAT)BROJ_PROC" + obustaveIzv + ",OB.NA_TOPLI,OB.NA_ISPLATE,OB.NA_PLATU_PREKO"
                        + " FROM obr_obus OBR_OB"
                        + " LEFT OUTER JOIN obustave AS OB ON OBR_OB.OBUSTAVAID=OB.ID"
                        + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_OB.MESECID AND O.RADNIKID=OBR_OB.RADNIKID"
                        + " LEFT OUTER JOIN mesec AS M ON OBR_OB.MESECID=M.ID"
                        + " LEFT OUTER JOIN radnici AS R ON OBR_OB.RADNIKID=R.ID"
                        + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                        + " WHERE M.SIFRAP = ?"
                        + " AND M.GODINA >= ?"
                        + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (radnikid != 0 ? " AND OBR_OB.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRAP=? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND O.OPSTINA = ?" : "")
                        + " GROUP BY 3,4"
                        + (radioObavezeBezIsplata.isSelected() ? "" : " UNION SELECT (?)INDIKATOR,(?) IND_NAZ,(-O.SIFRA)SIFRA,O.NAZIV,0.00 BROJ_PROC,"
                        + (Opcije.bruto ? "SUM(A.NETO-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * A.NETO / 100, 2))IZNOS"
                                : "SUM(IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS)-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * IF(M.PLATA_PRIJE_OPOREZIVANJA='D',A.NETO,A.IZNOS) / 100, 2))IZNOS")
                        + ",('N')NA_TOPLI,('N')NA_ISPLATE,(A.IZNOS-A.IZNOS)NA_PLATU_PREKO"
                        + " FROM avans AS A "
                        + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA"
                        + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID"
                        + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID"
                        + " LEFT OUTER JOIN mesec AS M ON A.MESECID=M.ID"
                        + " WHERE M.SIFRAP = ?"
                        + " AND M.GODINA >= ?"
                        + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                        + (rbob != 0 ? " AND M.RBOB = ?" : "")
                        + (radnikid != 0 ? " AND A.RADNIKID = ?" : "")
                        + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                        + (orgJedOd != 0 ? " AND ORG.SIFRAP = ? AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                        + (opstina != 0 ? " AND R.OPSTINA = ?" : "")
                        + " GROUP BY 3,4");
                CursorTableModel c_obustava = DataCollector.vratiKursorZa(sql_obustave_pojedinacno, params_obustave_pojedinacno);
// POREZI

                indikator_za_rekapitulaciju = 5;
                // Taxes use indicator 5, bound ahead of the common filters as in the earlier
                // lists.
                naziv_indikatora = "POREZI";
                ArrayList<Object> params_porez = new ArrayList<>();
                params_porez.add(indikator_za_rekapitulaciju);
                params_porez.add(naziv_indikatora);
                params_porez.add(Procedure.sifra_preduzeca);
                params_porez.add(rpt_godina);
                params_porez.add(period_od);
                params_porez.add(period_do);
                if (radnikid != 0) {
                    params_porez.add(radnikid);
                }
                if (delatnostid != 0) {
                    params_porez.add(delatnostid);
                }
                if (orgJedOd != 0) {
                    params_porez.add(orgJedOd);
                    params_porez.add(orgJedDo);
                }
                if (opstina != 0) {
                    params_porez.add(opstina);
                }

                // With BezIsplata, taxes also go through a pair of temporary tables, dropped and
                // then recreated like the contribution tables. The _av amount is the rate applied
                // to POROSNOVAV for tax rows and to BRUTOAV for the other rows.
                if (radioObavezeBezIsplata.isSelected()) {
                    DataDoCode.izvrsiKod("drop table if exists rekapitulacija_porez1 ");
                    DataDoCode.izvrsiKod("drop table if exists rekapitulacija_porez_av");
                    String sql_porez1 = "create table rekapitulacija_porez1 as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                            + " OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(OBR_POREZ.IZNOS)IZNOS,(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID = ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE ((POREZ.POREZ='D' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                   
                    DataDoCode.izvrsiKod(sql_porez1, params_porez);
                    String sql_porezi_av = "create table rekapitulacija_porez_av as SELECT (?)INDIKATOR,(?) IND_NAZ,M.SIFRAP,M.GODINA,M.MESEC,"
                            + " OBR_POREZ.RADNIKID,OBR_POREZ.POREZID,IF(OBR_POREZ.SIFRABEN>0 AND OBR_POREZ.POREZID<>0,  POREZ.SIFRA, POREZ.SIFRA)SIFRA,"
                            + "SUM(ROUND((IF(POREZ.POREZ='D',O.POROSNOVAV,O.BRUTOAV)*OBR_POREZ.PROCENAT/100),2))IZNOS,"
                            + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0, POREZ.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,"
                            + "(OBR_POREZ.PROCENAT)BROJ_PROC"
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " WHERE ((POREZ.POREZ='D' AND POREZ.TERET='N')OR OBR_POREZ.POREZID=0)"
                            + " AND M.SIFRAP = ? AND M.GODINA >= ?"
                            + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                    DataDoCode.izvrsiKod(sql_porezi_av, params_porez);

                    // sql_doprinosi is reused from here on as the tax query string. Unlike the
                    // contribution join, which substitutes the _av amount, this join reports the
                    // full amount minus the advance part. For example, full 150 and advance part
                    // 40 give 110. A POREZID with no _av row keeps its full amount.
                    sql_doprinosi = "SELECT RP.INDIKATOR,RP.IND_NAZ,RP.SIFRAP,RP.GODINA,RP.MESEC,"
                            + " RP.RADNIKID,(RP.SIFRA)SIFRA,IF(ISNULL(AV.IZNOS),RP.IZNOS,RP.IZNOS-AV.IZNOS)IZNOS,RP.NAZIV,(RP.BROJ_PROC)BROJ_PROC"
                            + " FROM rekapitulacija_porez1 AS RP"
                            + " LEFT OUTER JOIN rekapitulacija_porez_av AV ON RP.POREZID=AV.POREZID";
                    params_porez = null;

                } else {
                    // Ukupno path: takes all POREZ='D' rows whatever their TERET value, with
                    // benefit names from POR as in the employer query.
                    sql_doprinosi = "SELECT (?)INDIKATOR,(?)IND_NAZ,M.SIFRAP,M.GODINA,"
                            + "OBR_POREZ.MESECID,OBR_POREZ.RADNIKID,(OBR_POREZ.POREZID)SIFRA,SUM(OBR_POREZ.IZNOS)IZNOS, "
                            + "(IF(OBR_POREZ.POREZID<>0,(IF(OBR_POREZ.SIFRABEN>0,POR.NAZIV,POREZ.NAZIV)),'BENEFICIJE'))NAZIV,(OBR_POREZ.PROCENAT)BROJ_PROC "
                            + " FROM obr_porez AS OBR_POREZ"
                            + " LEFT OUTER JOIN mesec AS M ON OBR_POREZ.MESECID = M.ID"
                            + " LEFT OUTER JOIN radnici AS R ON OBR_POREZ.RADNIKID = R.ID"
                            + " LEFT OUTER JOIN porez AS POREZ ON OBR_POREZ.POREZID=POREZ.ID"
                            + " LEFT OUTER JOIN porez AS POR ON M.SIFRAP=POR.SIFRAP AND OBR_POREZ.SIFRABEN=POR.OPSTINA AND POR.KOLONA=6 AND POR.PROCENAT=OBR_POREZ.PROCENAT"
                            + " LEFT OUTER JOIN obracun AS O ON O.MESECID=OBR_POREZ.MESECID AND O.RADNIKID=OBR_POREZ.RADNIKID"
                            + " LEFT OUTER JOIN org AS ORG ON O.ORGID=ORG.ID"
                            + " WHERE POREZ.POREZ='D' AND M.SIFRAP = ? AND M.GODINA >= ? AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (radnikid != 0 ? " AND OBR_POREZ.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND OBR_POREZ.OPSTINA = ?" : "")
                            + " GROUP BY POREZ.SIFRA,OBR_POREZ.PROCENAT,OBR_POREZ.SIFRABEN";
                }

                // Tax rows are added exactly once. They go into the summary block when bruto or
                // netoubruto is on, and into the last branch of this block otherwise.
                CursorTableModel c_porez = DataCollector.vratiKursorZa(sql_doprinosi, params_porez);
                Vector<Object> red = new Vector<>();
// RADNI SATI
                for (int i = 0; i < c_sati.getRowCount(); i++) {
                    // Hour rows are added first, each copying the six columns in the fixed order.
                    red = new Vector<>();
                    red.add(c_sati.getIntAtCol(i, "INDIKATOR"));
                    red.add(c_sati.getStringAtCol(i, "IND_NAZ"));
                    red.add(c_sati.getIntAtCol(i, "SIFRA"));
                    red.add(c_sati.getStringAtCol(i, "NAZIV"));
                    red.add(c_sati.getDoubleAtCol(i, "BROJ_PROC"));
                    red.add(c_sati.getDoubleAtCol(i, "IZNOS"));
                    pom_kartica.addRow(red);
                }
                // Summary block for bruto or netoubruto mode. It adds derived rows with negative
                // INDIKATOR values -3, -2 and -1 around the contribution and tax rows. The order
                // is PLATA, BRUTO PLATA, FZO difference with BRUTO OSNOVICA, contributions,
                // DOHODAK, NEOPOREZIVI DIO, OSLOBOĐENI IZNOS, OSNOVICA ZA POREZ, taxes, LIČNI
                // ODBITAK, VRAĆENI POREZ, NETO PLATA. Some of these rows depend on the mode.
                if (Opcije.bruto || Opcije.netoubruto) {
                    indikator_za_rekapitulaciju = 5;
                    naziv_indikatora = "avans";

                    ArrayList<Object> params_avans = new ArrayList<>();
                    params_avans.add(indikator_za_rekapitulaciju);
                    params_avans.add(naziv_indikatora);
                    params_avans.add(Procedure.sifra_preduzeca);
                    params_avans.add(rpt_godina);
                    params_avans.add(period_od);
                    params_avans.add(period_do);
                    if (radnikid != 0) {
                        params_avans.add(radnikid);
                    }
                    if (delatnostid != 0) {
                        params_avans.add(delatnostid);
                    }
                    if (orgJedOd != 0) {
                        params_avans.add(orgJedOd);
                        params_avans.add(orgJedDo);
                    }
                    // In bruto mode the condition is the month join itself, which holds for every
                    // row matched to a month, so the percentage always applies to A.NETO.
                    // Otherwise NETO is used only for months flagged PLATA_PRIJE_OPOREZIVANJA='D',
                    // and IZNOS for the rest.
                    String sqlUslov = Opcije.bruto ? "A.MESECID=M.ID" : "M.PLATA_PRIJE_OPOREZIVANJA='D'";
                    if (opstina != 0) {
                        params_avans.add(opstina);
                    }
                    // Totals advances only for payment types with DOD='D', combined into a single
                    // row per company. IZNOS is the advance minus its on-payout deduction share,
                    // returned alongside the exempt and non-taxable parts of the advances.
                    String sql_avans = "SELECT (?)INDIKATOR,(?)IND_NAZ,(-O.SIFRA)OBUSTAVA,O.NAZIV,0.00 BROJ_PROC,"
                            + "SUM(A.IZNOS-ROUND(COALESCE((SELECT SUM(OBR_OB.PROCENAT) FROM obr_obus OBR_OB INNER JOIN obustave OB ON  OBR_OB.OBUSTAVAID = OB.ID WHERE  A.MESECID = OBR_OB.MESECID AND A.RADNIKID = OBR_OB.RADNIKID AND OB.NA_ISPLATE = 'D' ),0) * IF(" + sqlUslov + ",A.NETO,A.IZNOS) / 100, 2))IZNOS,"
                            + "SUM(A.OSLOBIZNOS)OSLOBIZNOS,SUM(A.NEOPOREZ)NEOPOREZ "
                            + " FROM avans AS A "
                            + " LEFT OUTER JOIN otplata AS O ON A.OTPLATA=O.SIFRA"
                            + " LEFT OUTER JOIN radnici AS R ON A.RADNIKID=R.ID"
                            + " LEFT OUTER JOIN org AS ORG ON R.ORGID=ORG.ID"
                            + " LEFT OUTER JOIN mesec AS M ON A.MESECID=M.ID"
                            + " WHERE O.DOD = 'D' AND M.SIFRAP=? "
                            + " AND M.GODINA >= ?"
                            + " AND M.GODINA*100+M.MESEC >= ? AND M.GODINA*100+M.MESEC <= ?"
                            + (rbob != 0 ? " AND M.RBOB = ?" : "")
                            + (radnikid != 0 ? " AND A.RADNIKID = ?" : "")
                            + (delatnostid != 0 ? " AND R.DELATNOSTID = ?" : "")
                            + (orgJedOd != 0 ? " AND ORG.SIFRA >= ? AND ORG.SIFRA <= ?" : "")
                            + (opstina != 0 ? " AND R.OPSTINA = ?" : "")
                            + " GROUP BY M.SIFRAP";
                    CursorTableModel c_avans = DataCollector.vratiKursorZa(sql_avans, params_avans);
                    double fzoraz_avans = 0;
                    double avanas_oslobiznos = 0, avanas_neoporez = 0;
                    // The advance's share of the FZO difference, in proportion to advance over net
                    // plus advance. For example, rpt_fzoraz 90, rpt_akontacija 300 and
                    // rpt_netonaknad 600 give 90 * 300 / 900 = 30. It stays 0 unless advances are
                    // excluded, a difference exists and there is an advance gross.
                    if ((rpt_fzoraz != 0) && radioObavezeBezIsplata.isSelected() && rpt_brutoav != 0) {
                        // udio FZO razlike koji otpada na avans
                        fzoraz_avans = NumberUtil.round(rpt_fzoraz * rpt_akontacija / (rpt_netonaknad + rpt_akontacija), 2);
                        SystemOut.println("rpt_fzoraz---------" + rpt_fzoraz);
                        SystemOut.println("rpt_akontacija---------" + rpt_akontacija);
                        SystemOut.println("rpt_netonaknad---------" + rpt_netonaknad);
                        SystemOut.println("fzoraz_avans---------" + fzoraz_avans);
                    }
                    // Each advance figure is 0 when the advance query returns no row.
                    avans_iznos = (!c_avans.isEmpty()) ? c_avans.getDoubleAtCol("IZNOS") : 0;
                    avanas_oslobiznos = (!c_avans.isEmpty()) ? c_avans.getDoubleAtCol("OSLOBIZNOS") : 0;
                    avanas_neoporez = (!c_avans.isEmpty()) ? c_avans.getDoubleAtCol("NEOPOREZ") : 0;
                    red = new Vector<>();
                    red.add(-3);
                    red.add("PLATA");
                    red.add(0);
                    red.add("PLATA");
                    red.add(0.00);
                    // PLATA in bruto mode is gross, minus the advance total when BezIsplata is
                    // selected. In other modes it is net with allowances, plus the advance total
                    // when Ukupno is selected. For example, gross 2000 with advance 300 gives 1700
                    // under BezIsplata and 2000 under Ukupno.
                    red.add(Opcije.bruto ? (rpt_bruto - (radioObavezeUkupno.isSelected() ? 0 : avans_iznos)) : (rpt_netonaknad + (radioObavezeUkupno.isSelected() ? avans_iznos : 0)));
                    pom_kartica.addRow(red);
                    // Overwrites the rpt_porosnov entry put earlier. Its gross branch subtracts
                    // rpt_akontacija, where the PLATA row subtracted avans_iznos.
                    paramsMap.put("rpt_porosnov", Opcije.bruto ? (rpt_bruto - (radioObavezeUkupno.isSelected() ? 0 : rpt_akontacija)) : (rpt_netonaknad + (radioObavezeUkupno.isSelected() ? avans_iznos : 0)));
                    red = new Vector<>();
                    red.add(-2);
                    red.add("BRUTO PLATA");
                    red.add(0);
                    red.add("BRUTO PLATA");
                    red.add(0.00);
                    SystemOut.println("*****POREZ_IZNOS_UK----" + POREZ_IZNOS_UK);
                    SystemOut.println("*****+rpt_porosnov----" + rpt_porosnov);
                    SystemOut.println("*****+rpt_akontacija----" + rpt_akontacija);
                    SystemOut.println("*****-rpt_brutoav----" + rpt_brutoav);
                    SystemOut.println("*****-razlika_pioAvBD----" + razlika_pioAvBD);
                    SystemOut.println("*****-==----" + (POREZ_IZNOS_UK + rpt_porosnov + rpt_akontacija - rpt_brutoav - razlika_pioAvBD));
                    // Rebuilds gross as the total tax-type amounts plus tax base plus personal
                    // deduction. With BezIsplata it adds back the advance, then removes the
                    // advance gross and the PIO difference. For example, 800 + 1500 + 0 + 300 -
                    // 400 - 18 = 2182. The row is built in both modes but added only when bruto is
                    // off.
                    red.add(radioObavezeBezIsplata.isSelected() ?  POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor + rpt_akontacija - rpt_brutoav - razlika_pioAvBD : (Opcije.bruto ? rpt_bruto : POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor));
                    if (!Opcije.bruto) {
                        pom_kartica.addRow(red);
                    }
                    // When bruto is off and there is an FZO difference, this adds the difference
                    // row, less the advance's share. It then adds a BRUTO OSNOVICA row equal to
                    // the gross figure minus the full rpt_fzoraz.
                    if ((rpt_fzoraz != 0) && !Opcije.bruto) {
                        String opis = (fzn_na_opstinaz) ? "RAZLIKA FZO-FZN" : "RAZLIKA FZO";
                        red = new Vector<>();
                        red.add(-1);
                        red.add(opis);
                        red.add(0);
                        red.add(opis);
                        red.add(0.00);
                        red.add(rpt_fzoraz - fzoraz_avans);
                        pom_kartica.addRow(red);                            
                        red = new Vector<>();
                        red.add(-2);
                        red.add("BRUTO OSNOVICA");
                        red.add(0);
                        red.add("BRUTO OSNOVICA");
                        red.add(0.00);                            
                        red.add(radioObavezeBezIsplata.isSelected() ?  POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor + rpt_akontacija - rpt_brutoav -rpt_fzoraz- razlika_pioAvBD : POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor -rpt_fzoraz- razlika_pioAvBD); 
                        pom_kartica.addRow(red);
                    }
                       
                    // Running total of the contribution amounts. It is subtracted in DOHODAK and
                    // in the non-bruto tax base.
                    double OBRACUN_DOPRINOSI=0;
                    for (int i = 0; i < c_doprinosi.getRowCount(); i++) {
                        red = new Vector<>();
                        red.add(c_doprinosi.getIntAtCol(i, "INDIKATOR"));
                        red.add(c_doprinosi.getStringAtCol(i, "IND_NAZ"));
                        red.add(c_doprinosi.getIntAtCol(i, "SIFRA"));
                        red.add(c_doprinosi.getStringAtCol(i, "NAZIV"));
                        red.add(c_doprinosi.getDoubleAtCol(i, "BROJ_PROC"));
                        red.add(c_doprinosi.getDoubleAtCol(i, "IZNOS"));
                        OBRACUN_DOPRINOSI += c_doprinosi.getDoubleAtCol(i, "IZNOS");
                        pom_kartica.addRow(red);
                    }
                    // In bruto mode the FZO difference row comes after the contributions, with
                    // indicator -2.
                    if ((rpt_fzoraz != 0)&&(Opcije.bruto)){
                        String opis = (fzn_na_opstinaz) ? "RAZLIKA FZO-FZN" : "RAZLIKA FZO";
                        red = new Vector<>();
                        red.add(-2);
                        red.add(opis);
                        red.add(0);
                        red.add(opis);
                        red.add(0.00);
                        red.add(rpt_fzoraz- fzoraz_avans);
                        pom_kartica.addRow(red);  
                    }
                    // Tax base. In bruto mode it is gross (less the advance with BezIsplata) minus
                    // the non-taxable and exempt amounts, each less the advance's own part with
                    // BezIsplata. For example, with Ukupno, 2000 - 100 - 50 = 1850. In other modes
                    // it is the gross figure minus contributions, the non-taxable and exempt
                    // amounts and the PIO difference, plus the advance corrections when BezIsplata
                    // is selected.
                    double osnov_za_porez = Opcije.bruto
                            ?rpt_bruto - (radioObavezeUkupno.isSelected() ? 0 : avans_iznos) - (rpt_neoporez - (radioObavezeBezIsplata.isSelected() ? avanas_neoporez : 0))
                            - (rpt_oslobiznos - (radioObavezeBezIsplata.isSelected() ? avanas_oslobiznos : 0))
                            :(radioObavezeBezIsplata.isSelected()
                            ?POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor + rpt_akontacija - OBRACUN_DOPRINOSI - (rpt_neoporez - (radioObavezeBezIsplata.isSelected() ? avanas_neoporez : 0))
                                    - (rpt_oslobiznos - (radioObavezeBezIsplata.isSelected() ? avanas_oslobiznos : 0))- rpt_brutoav -fzoraz_avans- razlika_pioAvBD
                             :POREZ_IZNOS_UK + rpt_porosnov+ rpt_neoporpor - OBRACUN_DOPRINOSI - rpt_neoporez - rpt_oslobiznos-razlika_pioAvBD);
                    // A negative base is reported as 0.
                    if (osnov_za_porez<0){osnov_za_porez=0;}
                    red = new Vector<>();
                    red.add(-2);
                    red.add("DOHODAK");
                    red.add(0);
                    red.add("DOHODAK");
                    red.add(0.00);
                    // DOHODAK is gross minus contributions, without the non-taxable and exempt
                    // deductions. Unless the base was clamped to 0, it exceeds OSNOVICA ZA POREZ
                    // by exactly those amounts. It is added only when bruto is off.
                    red.add(radioObavezeBezIsplata.isSelected() ?  POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor + rpt_akontacija - OBRACUN_DOPRINOSI - rpt_brutoav- fzoraz_avans- razlika_pioAvBD: POREZ_IZNOS_UK + rpt_porosnov + rpt_neoporpor - OBRACUN_DOPRINOSI- razlika_pioAvBD);
                    if (!Opcije.bruto) {
                        pom_kartica.addRow(red);
                    } 
                    red = new Vector<>();
                    red.add(-1);
                    red.add("NEOPOREZIVI DIO");
                    red.add(0);
                    red.add("NEOPOREZIVI DIO");
                    red.add(0.00);
                    // The non-taxable and exempt rows show the period totals, each less the
                    // advance's part when BezIsplata is selected.
                    red.add(rpt_neoporez-(radioObavezeBezIsplata.isSelected() ? avanas_neoporez : 0));
                    pom_kartica.addRow(red);
                        
                    red = new Vector<>();
                    red.add(-1);
                    red.add("OSLOBOĐENI IZNOS");
                    red.add(0);
                    red.add("OSLOBOĐENI IZNOS");
                    red.add(0.00);
                    red.add(rpt_oslobiznos-(radioObavezeBezIsplata.isSelected() ? avanas_oslobiznos : 0));
                    pom_kartica.addRow(red);   
                    red = new Vector<>();
                    red.add(-2);
                    red.add("OSNOVICA ZA POREZ");
                    red.add(0);
                    red.add("OSNOVICA ZA POREZ");
                    red.add(0.00);
                    red.add(osnov_za_porez);
                    pom_kartica.addRow(red);

                    for (int i = 0; i < c_porez.getRowCount(); i++) {
                        red = new Vector<>();
                        red.add(c_porez.getIntAtCol(i, "INDIKATOR"));
                        red.add(c_porez.getStringAtCol(i, "IND_NAZ"));
                        red.add(c_porez.getIntAtCol(i, "SIFRA"));
                        red.add(c_porez.getStringAtCol(i, "NAZIV"));
                        red.add(c_porez.getDoubleAtCol(i, "BROJ_PROC"));
                        red.add(c_porez.getDoubleAtCol(i, "IZNOS"));
                        pom_kartica.addRow(red);
                    }
                    // The personal deduction row appears only when rpt_neoporpor is nonzero, and
                    // the refunded-tax row only when OSLOBNAKN is positive.
                    if (rpt_neoporpor!=0){
                        red = new Vector<>();
                        red.add(-2);
                        red.add("LIČNI ODBITAK");
                        red.add(0);
                        red.add("LIČNI ODBITAK");
                        red.add(0.00);
                        red.add(rpt_neoporpor);
                        pom_kartica.addRow(red);  
                    } 
                    if (rpt_oslobnakn > 0) {
                        red = new Vector<>();
                        red.add(-3);
                        red.add("VRAĆENI POREZ");
                        red.add(0);
                        red.add("VRAĆENI POREZ");
                        red.add(0.00);
                        red.add(rpt_oslobnakn);
                        pom_kartica.addRow(red);
                    }
                    red = new Vector<>();
                    red.add(-2);
                    red.add("NETO PLATA");
                    red.add(0);
                    red.add("NETO PLATA");
                    red.add(0.00);
                    // NETO PLATA closes the summary with the NETOOSNOV sum. Its form was already
                    // fixed in the main query by the radio choice.
                    red.add(rpt_netoosnov);
                    pom_kartica.addRow(red);
                }

                // Loans and deductions are left out of the per-worker recapitulation; every other
                // recapitulation name lists them after the summary.
                if (!(aName.equalsIgnoreCase("Rekapitulacija po radniku"))) {
                    for (int i = 0; i < c_kredit.getRowCount(); i++) {
                        red = new java.util.Vector<>();
                        red.add(c_kredit.getIntAtCol(i, "INDIKATOR"));
                        red.add(c_kredit.getStringAtCol(i, "IND_NAZ"));
                        red.add(c_kredit.getIntAtCol(i, "SIFRA"));
                        red.add(c_kredit.getStringAtCol(i, "NAZIV"));
                        red.add(c_kredit.getDoubleAtCol(i, "BROJ_PROC"));
                        red.add(c_kredit.getDoubleAtCol(i, "IZNOS"));
                        pom_kartica.addRow(red);
                    }
                }
                if (!(aName.equalsIgnoreCase("Rekapitulacija po radniku"))) {
                    for (int i = 0; i < c_obustava.getRowCount(); i++) {
                        double OBUS_IZNOS = c_obustava.getDoubleAtCol(i, "IZNOS");
                        red = new Vector<>();
                        red.add(c_obustava.getIntAtCol(i, "INDIKATOR"));
                        red.add(c_obustava.getStringAtCol(i, "IND_NAZ"));
                        red.add(c_obustava.getIntAtCol(i, "SIFRA"));
                        red.add(c_obustava.getStringAtCol(i, "NAZIV"));
                        red.add(c_obustava.getDoubleAtCol(i, "BROJ_PROC"));
                        red.add(OBUS_IZNOS);
                        pom_kartica.addRow(red);
                    }
                }

                // Plain net mode lists the tax rows here. In bruto or netoubruto mode they were
                // listed in the summary, and this branch instead adds NETO ISPLATA followed by the
                // employer contributions. NETO ISPLATA is net including on-payout deductions, plus
                // transport. This branch adds rows only if there are employer contribution rows.
                if (!Opcije.bruto && !Opcije.netoubruto) {
                    for (int i = 0; i < c_porez.getRowCount(); i++) {
                        red = new Vector<>();
                        red.add(c_porez.getIntAtCol(i, "INDIKATOR"));
                        red.add(c_porez.getStringAtCol(i, "IND_NAZ"));
                        red.add(c_porez.getIntAtCol(i, "SIFRA"));
                        red.add(c_porez.getStringAtCol(i, "NAZIV"));
                        red.add(c_porez.getDoubleAtCol(i, "BROJ_PROC"));
                        red.add(c_porez.getDoubleAtCol(i, "IZNOS"));
                        pom_kartica.addRow(red);
                    }
                } else {
                    if (!c_rekapitulacija_doprinos_teret.isEmpty()) {

                        red = new Vector<>();
                        red.add(-2);
                        red.add("NETO ISPLATA");
                        red.add(0);
                        red.add("NETO ISPLATA");
                        red.add(0.00);
                        red.add(rpt_netoiznos + rpt_prevoz);
                        pom_kartica.addRow(red);
                        for (int i = 0; i < c_rekapitulacija_doprinos_teret.getRowCount(); i++) {
                            red = new Vector<>();
                            red.add(c_rekapitulacija_doprinos_teret.getIntAtCol(i, "INDIKATOR"));
                            red.add(c_rekapitulacija_doprinos_teret.getStringAtCol(i, "IND_NAZ"));
                            red.add(c_rekapitulacija_doprinos_teret.getIntAtCol(i, "SIFRA"));
                            red.add(c_rekapitulacija_doprinos_teret.getStringAtCol(i, "NAZIV"));
                            red.add(c_rekapitulacija_doprinos_teret.getDoubleAtCol(i, "BROJ_PROC"));
                            red.add(c_rekapitulacija_doprinos_teret.getDoubleAtCol(i, "IZNOS"));
                            rpt_dopr_teret += c_rekapitulacija_doprinos_teret.getDoubleAtCol(i, "IZNOS");
                            pom_kartica.addRow(red);
                        }
                    }
                }
            }
            // report must be set before configureTable runs, because configureTable chooses column
            // widths by its name. The title is looked up from the report and the name and passed
            // as izv_naslov.
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();
            // The filled model and map go to report preparation before the base class handles the
            // print request.
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

            super.printPressed(aControl, aName, aReport);

        } else {
            // Reached only for the per-worker names when no worker id was resolved; no query runs
            // in that case.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnika!");
            SwingUtil.setFocusTo(txtRadnik);
        }
    }

    /**
     * Binds pom_kartica to the grid if it has columns and sets the column widths, scaling row
     * height by Procedure.fh. For the IzvodRadnici report it expects year, month and amount
     * columns. Otherwise it sizes the six recapitulation columns, giving INDIKATOR a width of 0.
     * The base configuration runs in either case.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SystemOut.println("USAOOOOOOOOOOOOOOOOOOOOOO....");
            if (report.equalsIgnoreCase("IzvodRadnici")) {
                SwingUtil.setColumn(tblSpisak, "GODINA", 100, 120, 120);
                SwingUtil.setColumn(tblSpisak, "MESEC", 100, 120, 120);
                SwingUtil.setColumn(tblSpisak, "NETO", 200, 200, 200);
                SwingUtil.setColumn(tblSpisak, "OBAVEZE", 200, 200, 200);
                SwingUtil.setColumn(tblSpisak, "BRUTO", 200, 200, 200);
                SwingUtil.setColumn(tblSpisak, "RADNIKID", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "INDIKATOR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IND_NAZ", 100, 120, 120);
                SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 40, 40);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 500, 500, 500);
                SwingUtil.setColumn(tblSpisak, "BROJ_PROC", 50, 60, 70);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 50, 60, 70);
            }
        }
        super.configureTable();
    }

    /**
     * Stacks one labelled row per filter. The unit labels switch to sector wording under the same
     * Dodatak flag as the validation messages.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština: ", 70));
        row.add(txtOpstina);
        row.add(txtOpstinaNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor od: " : "Org jed od: ", 70));
        row.add(txtOrgJedOd);
        row.add(txtOrgJedOdNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor do: " : "Org jed do: ", 70));
        row.add(txtOrgJedDo);
        row.add(txtOrgJedDoNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik: ", 70));
        row.add(txtRadnik);
        row.add(txtRadnikNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Djelatnost(true), 70));
        row.add(txtDelatnost);
        row.add(txtDelatnostNaziv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od: ", 70));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Datum do: ", 69));
        row.add(txtDatumDo);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Formira panel sa dugmetom za štampač.
     *
     * @param aContainer kontejner u koji se dodaje panel.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        // The printer action receives txtOpstina as its component argument.
        JPanel panelPomocSaldo = createGridPane(1, 1);
        JPanel red = createFlowPane();
        red.add(createButton(new StampacAction(this, "Štampač", txtOpstina)));
        panelPomocSaldo.add(red);
        aContainer.add(panelPomocSaldo);
    }
}
