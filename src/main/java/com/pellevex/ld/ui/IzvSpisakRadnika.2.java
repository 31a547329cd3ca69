package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.ld.db.Procedure;
import com.pellevex.ld.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame for the employee list. The west side holds the two radio options and the centre
 * holds the filter fields; unosIspravanDo checks the fields in screen order.
 */
public class IzvSpisakRadnika extends IzvjestajMrezaFrame
{
    private JRadioButton radioSifra;
    private JRadioButton radioPrezime;
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtRbob;
    private JTextField txtIsplata;
    private JTextField txtOpstina;
    private JTextField txtOrg;
    private JTextField txtRadnik;
    private JTextField txtRj;
    private JTextField txtJmbg;
    private JTextField txtMesec_naziv;
    private JTextField txtIsplata_naziv;
    private JTextField txtOpstina_naziv;
    private JTextField txtOrg_naziv;
    private JTextField txtRj_naziv;
    private JTextField txtRadnik_naziv;
    JButton btnVraceniPorez;
    JButton btnMinuliPorez;
    JPanel panelDugmadi;
    private JTextField txtOdjeljenje;
    private JTextField txtOdje_naziv;

    protected void layoutComponentsWest(Container aContainer)
    {
        JPanel panelOpcije = createGridPane(0, 1);

        ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
        nizOpcija.add(radioSifra);
        nizOpcija.add(radioPrezime);

        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
        aContainer.add(panelOpcije);
    }

    protected void layoutComponentsCenter(Container aContainer)
    {
        JPanel content = createGridPane(0, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 145));
        row.add(txtGodina);
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 50));
        row.add(txtMesec);
        // Rbob is shown and required only in version "S". See the rbob check in unosIspravanDo.
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            row.add(SwingUtil.createJLabel("Rbob:", 45));
            row.add(txtRbob);
        }
        row.add(txtMesec_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Način isplate:", 145));
        row.add(txtIsplata);
        row.add(txtIsplata_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opština:", 145));
        row.add(txtOpstina);
        row.add(txtOpstina_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Sektor:" : "Org:", 145));
        row.add(txtOrg);
        row.add(txtOrg_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.vodovod_bijeljina() ? "Služba:" : "Rj:", 145));
        row.add(txtRj);
        row.add(txtRj_naziv);
        content.add(row);

        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
        {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel(Nazivi.Odjeljenje(true), 145));
            row.add(txtOdjeljenje);
            row.add(txtOdje_naziv);
            content.add(row);
        }
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik:", 145));
        row.add(txtRadnik);
        row.add(txtRadnik_naziv);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("JMBG na spisak za platu:", 145));
        row.add(txtJmbg);
        content.add(row);
        
        aContainer.add(content);
    }

    private int godina = 0;
    private int mesec = 0;
    private int rbob = 0;
    private int isplata = 0;
    private int opstina = 0;
    private int org = 0;
    private int rj = 0;
    private int radnik = 0;
    private Date datum = null;

    private int isplataid = 0;
    private int orgid = 0;
    private int rjid = 0;
    private int radnikid = 0;
    private boolean jmbgDa = false;

    public void saEkrana()
    {
        // Empty or non-numeric input becomes 0, which the checks treat as "not entered".
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        // Parsed even when the Rbob field is not laid out. Outside version "S", 0 is accepted.
        rbob = NumberUtil.strToIntDef(txtRbob.getText().trim(), 0);
        isplata = NumberUtil.strToIntDef(txtIsplata.getText().trim(), 0);
        opstina = NumberUtil.strToIntDef(txtOpstina.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        // Read only under the same flags that add the odjeljenje row to the layout.
        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
            odjeljenje = NumberUtil.strToIntDef(txtOdjeljenje.getText().trim(), 0);
        radnik = NumberUtil.strToIntDef(txtRadnik.getText().trim(), 0);
        // True only for the text "DA" in any letter case. Any other text gives false.
        jmbgDa = "DA".equalsIgnoreCase(txtJmbg.getText().trim());
    }

    private boolean mesec_plata_prije_oporezivanja = true;
    
    /**
     * Cascading check: every field before aControl is validated, and true is returned as soon as
     * aControl is reached. Passing txtJmbg, or any control not listed, runs every check and
     * lookup, including the employee-name refresh. Keep the order of branches the same as the
     * order of fields on screen.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        saEkrana();
        if (aControl == txtGodina)
        {
            return true;
        }
        else if (txtGodina.getText().length() < 4)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti četvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        else if (aControl == txtMesec)
        {
            return true;
        }
        else if (mesec == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        else if (mesec < 1 || mesec > 12)
        {
            // The message states exclusive bounds, so 1 to 12 are valid.
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti izmedju 0 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        else if (aControl == txtRbob)
        {
            return true;
        }
        else if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S"))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
            SwingUtil.setFocusTo(txtRbob, true);
            return false;
        }
        else
        {
            // SIFRAP is added only when months are kept per company. Without it the month is
            // matched on year, month and rbob alone.
            if (Opcije.mesecpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            // Conditions are added right before each readTab or findCol call. Keep each group next
            // to its lookup when moving steps.
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);
            CursorTableModel rs = readTab("mesec");
            boolean result = !rs.isEmpty();
            txtMesec_naziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
            // When no month row is found, this defaults to true, so the minuli porez button is the
            // one shown.
            mesec_plata_prije_oporezivanja = result ? rs.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
            datum = result ? rs.getDateAtCol("DATISP") : null;
            if (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.bruto)
            {
                // Only one of the two tax buttons is in panelDugmadi at a time. They swap at index
                // 8 so the button keeps its place in the row. A swap happens only when the visible
                // button does not match the month's flag, so repeated calls don't add the same
                // button twice.
                if (btnMinuliPorez.isVisible() && !mesec_plata_prije_oporezivanja)
                {                                        
                    panelDugmadi.remove(btnMinuliPorez);
                    panelDugmadi.add(btnVraceniPorez, 8);
                }                    
                if (btnVraceniPorez.isVisible() && mesec_plata_prije_oporezivanja)
                {
                    panelDugmadi.remove(btnVraceniPorez);
                    panelDugmadi.add(btnMinuliPorez, 8);
                }                    
                btnMinuliPorez.setVisible(mesec_plata_prije_oporezivanja);
                btnVraceniPorez.setVisible(!mesec_plata_prije_oporezivanja);
            }
            // txtMesec_naziv was just filled from the lookup, so an empty name means no row
            // matched godina, mesec and rbob.
            if (txtMesec_naziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan " + Nazivi.mjesec(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            else if (aControl == txtIsplata)
            {
                return true;
            }
            else if (isplata != 0 && txtIsplata_naziv.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji isplata pod unesenom šifrom !");
                SwingUtil.setFocusTo(txtIsplata, true);
                return false;
            }
            else
            {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", isplata);
                rs = findCol("isplata", "ID");
                result = !rs.isEmpty();
                // 0 when isplata is 0 or no row matches.
                isplataid = result ? rs.getIntAtCol("ID") : 0;
                if (aControl == txtOpstina)
                {
                    return true;
                }
                else if (opstina != 0 && txtOpstina_naziv.getText().length() == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opština pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtOpstina, true);
                    return false;
                }
                else if (aControl == txtOrg)
                {
                    return true;
                }
                else if (org != 0 && txtOrg_naziv.getText().length() == 0)
                {
                    SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji sektor pod unesenom šifrom !" : "Ne postoji org pod unesenom šifrom !");
                    SwingUtil.setFocusTo(txtOrg, true);
                    return false;
                }
                else
                {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", org);
                    rs = findCol("org", "ID");
                    result = !rs.isEmpty();
                    orgid = result ? rs.getIntAtCol("ID") : 0;
                    if (aControl == txtRj)
                    {
                        // The Rj browser is rebound every time focus reaches txtRj, so it follows
                        // the org entered just before.
                        KeyListeners.poveziBrowseRj(txtRj, application, orgid);
                        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
                        {
                            // The previous name binding is dropped before binding again with the
                            // current orgid.
                            NazivPoKljucuListener.razvezi(txtRj);
                            NazivPoKljucuListener.povezi(txtRj, txtRj_naziv, "RJ", "SIFRA", "NAZIV", "ORGID", orgid);
                        }
                        return true;
                    }
                    else if (rj != 0 && txtRj_naziv.getText().length() == 0)
                    {
                        SwingUtil.prikaziNeispravanUnos(this, Dodatak.vodovod_bijeljina() ? "Ne postoji služba pod unesenom šifrom !" : "Ne postoji rj pod unesenom šifrom !");
                        SwingUtil.setFocusTo(txtRj, true);
                        return false;
                    }
                    else 
                    {
                        // In hospital mode, rj codes are looked up within the chosen org.
                        // Otherwise they are looked up within the company.
                        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
                            dodajUslov("ORGID", orgid);
                        else
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", rj);
                        rs = findCol("rj", "ID");
                        result = !rs.isEmpty();
                        rjid = result ? rs.getIntAtCol("ID") : 0;
                        // The odjeljenje row is laid out only under these same flags, so it is
                        // checked only then.
                        if (Dodatak.vodovod_bijeljina() || Dodatak.piramida())
                        {
                            if (aControl == txtOdjeljenje)
                            {
                                return true;
                            }
                            else if (odjeljenje != 0 && txtOdje_naziv.getText().length() == 0)
                            {
                                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.odjeljenje(false) + " pod tom šifrom!");
                                SwingUtil.setFocusTo(txtOdjeljenje, true);
                                return false;
                            }
                            else
                            {
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                dodajUslov("SIFRA", odjeljenje);
                                rs = readTab("odjeljenje");
                                result = !rs.isEmpty();
                                odjeljenjeid = result ? rs.getIntAtCol("ID") : 0;                           
                            }
                        }
                        if (aControl == txtRadnik)
                        {
                            return true;
                        }
                        else
                        {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov("SIFRA", radnik);
                            rs = readTab("radnici");
                            result = !rs.isEmpty();
                            radnikid = result ? rs.getIntAtCol("ID") : 0;
                            String ime = result ? rs.getStringAtCol("IME") : "";
                            String prezime = result ? rs.getStringAtCol("PREZIME") : "";
                            String otac = result ? rs.getStringAtCol("OTAC") : "";
                            // radnik 0 passes without a match and leaves radnikid at 0.
                            if (radnik != 0 && !result)
                            {
                                txtRadnik_naziv.setText("");
                                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                                SwingUtil.setFocusTo(txtRadnik, true);
                                return false;
                            }
                            // With no match, all three parts are empty and the field gets two
                            // spaces. Example: "" + " " + "" + " " + "" gives "  ".
                            txtRadnik_naziv.setText(prezime + " " + otac + " " + ime);
                            if (aControl == txtJmbg)
                            {
                                return true;
                            }
                            else
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Stay 0 unless the odjeljenje row is in use.
     */
    private int odjeljenje = 0;
    private int odjeljenjeid = 0;
}
