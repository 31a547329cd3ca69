package com.pellevex.ld.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

public class ObracunPlate extends IzvjestajMrezaFrame {
    private JTextField txtGodina;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtRbob;
    private JTextField txtDatum;
    private JTextField txtRadnik;
    private JTextField txtRadnikNatpis;
    private int godina = 0;
    private int mesec = 0;
    private int mesecid = 0;
    private int rbob = 0;
    private Date datum = null;
    private int radnik = 0;
    private int radnikid = 0;
    private boolean resultMesec = false;
    private double mesec_sati = 0;
    private double mesec_neoporeziv = 0;
    private double mesec_koeficijent_korigovanja = 0;
    private boolean mesec_neto = true;
    private boolean mesec_plata_prije_oporezivanja = true;
    private double mesec_minplata = 0;
    private double mesec_iznososlob = 0;
    private double mesec_pausal = 0;
    private double mesec_cenarada = 0;
    private double mesec_osnovobus = 0;
    private double mesec_osnovobus_pocetni = 0;
    private double mesec_iznososlbd = 0;
    CursorTableModel kursor_zaMaluListu = new CursorTableModel();
    CursorTableModel zbir_obracun;
    CursorTableModel c_mesec;
    double mesec_min_osnov_doprinosa = 0;

    /**
     * Validates the fields in screen order and stops at the first bad one, showing a message and
     * returning focus to it. Fields after aControl are checked only once focus has moved past
     * them.
     */
    public boolean unosIspravanDo(Component aControl) {
        //ucitaj podatke sa ekrana
        saEkrana();

        // When aControl is the field itself, only the help text is set and the later checks are
        // skipped.
        if (aControl == txtGodina)
            txtPomoc.setText("NAPOMENA: Unesite godinu za koju \u017eelite obra\u010dun. Obavezan unos godine!");
        else if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        } else if (txtGodina.getText().length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina mora biti cetvorocifreni broj !");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        } else if (aControl == txtMesec)
            txtPomoc.setText("NAPOMENA: Unesite " + Nazivi.mjesec(false) + " za koji \u017eelite obra\u010dun. Obavezan unos " + Nazivi.mjeseca(false) + "!");
        else if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesec(false) + "!");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (mesec < 1 || mesec > 13) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " mora biti između 1 i 13 !");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        } else if (aControl == txtRbob)
            return true;
        else if (rbob == 0 && Opcije.verzija.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj obračuna!");
            SwingUtil.setFocusTo(txtRbob, true);
            return false;
        } else {
            // SIFRAP is added to the month conditions only when Opcije.mesecpred is set.
            if (Opcije.mesecpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("GODINA", godina);
            dodajUslov("MESEC", mesec);
            dodajUslov("RBOB", rbob);
            c_mesec = readTab("mesec");
            resultMesec = !(c_mesec.isEmpty());

            // These fields are assigned before the not-found check, so a failed lookup resets them
            // to 0, or to true for the two flags.
            mesecid = resultMesec ? c_mesec.getIntAtCol("ID") : 0;
            mesec_sati = resultMesec ? c_mesec.getDoubleAtCol("SATI") : 0;
            mesec_cenarada = resultMesec ? c_mesec.getDoubleAtCol("CENARADA") : 0;
            mesec_neoporeziv = resultMesec ? c_mesec.getDoubleAtCol("NEOPOREZIV") : 0;
            mesec_plata_prije_oporezivanja = resultMesec ? c_mesec.getBoolEunAtCol("PLATA_PRIJE_OPOREZIVANJA") : true;
            // The correction coefficient is read only when PLATA_PRIJE_OPOREZIVANJA is set;
            // otherwise it stays 0.
            mesec_koeficijent_korigovanja = resultMesec && mesec_plata_prije_oporezivanja ? c_mesec.getDoubleAtCol("KOEFICIJENT_KORIGOVANJA") : 0;
            mesec_neto = resultMesec ? c_mesec.getBoolEunAtCol("NETO") : true;
            mesec_minplata = resultMesec ? c_mesec.getDoubleAtCol("MINPLATA") : 0;
            mesec_osnovobus = resultMesec ? c_mesec.getDoubleAtCol("OSNOVOBUS") : 0;
            mesec_min_osnov_doprinosa = resultMesec ? c_mesec.getDoubleAtCol("MIN_OSNOV_DOPRINOSA") : 0;
            // Keeps the value of OSNOVOBUS as it was loaded, apart from mesec_osnovobus.
            mesec_osnovobus_pocetni = mesec_osnovobus;
            mesec_iznososlob = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLOB") : 0;
            mesec_iznososlbd = resultMesec ? c_mesec.getDoubleAtCol("IZNOSOSLBD") : 0;
            mesec_pausal = resultMesec ? c_mesec.getDoubleAtCol("PAUSAL") : 0;
            if (!resultMesec) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom !");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            // A month with STATUS "N" is locked and cannot be used.
            if (c_mesec.getStringAtCol("STATUS").equalsIgnoreCase("N")) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Mjesec(false) + " je zaključan za rad !");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
            txtMesecNatpis.setText(resultMesec ? c_mesec.getStringAtCol("NAZIV") : "");
            // A month row with an empty NAZIV is treated as not found.
            if (txtMesecNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesec(false) + " pod tom šifrom u registru " + Nazivi.mjeseci(false) + "!");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            } else if (aControl == txtDatum)
                txtPomoc.setText("NAPOMENA: Unesite datum obračuna. Obavezan unos datuma!");
            else if (datum == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum obracuna!");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (datum.getYear() + 1900 != godina) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + Nazivi.unijeli(false) + " mora odgovarati godini za obračun!");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (datum.getMonth() + 1 != mesec) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum koji ste " + Nazivi.unijeli(false) + " mora odgovarati " + Nazivi.mjesecu(false) + " za obračun!");
                SwingUtil.setFocusTo(txtDatum, true);
                return false;
            } else if (aControl == txtRadnik)
                txtPomoc.setText("NAPOMENA: Unesite radnika za kojeg \u017eelite obra\u010dun. Presko\u010dite ovo polje u slu\u010daju da \u017eelite obra\u010dun za sve radnike.");
            else {
                // Worker code 0 means all workers. In that case no row is expected, radnikid stays
                // 0 and the label reads "SVI RADNICI".
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", radnik);
                CursorTableModel rs = readTab("radnici");
                boolean result = !rs.isEmpty();
                String ime = result ? rs.getStringAtCol("IME") : "";
                String prezime = result ? rs.getStringAtCol("PREZIME") : "";
                String otac = result ? rs.getStringAtCol("OTAC") : "";
                radnikid = result ? rs.getIntAtCol("ID") : 0;
                // It is an error only when a nonzero code has no row.
                if (!result && radnik != 0) {
                    txtRadnikNatpis.setText("");
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji radnik pod tom šifrom !");
                    SwingUtil.setFocusTo(txtRadnik, true);
                    return false;
                }
                // The name is shown as surname, father's name, first name.
                txtRadnikNatpis.setText(result ? prezime + " " + otac + " " + ime : "SVI RADNICI");
                if (aControl == txtRadnikNatpis) txtPomoc.setText("");

            }
        }
        return true;
    }

    @Override
    public void onShow() {
        // The cursor is built before configureTable, which returns early when it has no columns.
        konstruisiKursor_zaMaluListu();
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Without columns the setColumn calls below would have nothing to size.
        if (kursor_zaMaluListu.getColumnCount() == 0)
            return;
        tblSpisak.setModel(kursor_zaMaluListu);
        // The row height is scaled by Procedure.fh, for example 25 × 1.2 gives 30.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Prezime_i_ime", 200, 400, 600);
        // The third column's name depends on Dodatak's check, so it must match the column the
        // cursor provides.
        SwingUtil.setColumn(tblSpisak, Dodatak.vodovod_bijeljina() ? "Sektor" : "Org", 40, 60, 120);
        SwingUtil.setColumn(tblSpisak, "Sati_1", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Iznos", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Minuli_rad", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "Ukupan_iznos", 40, 60, 80);

        super.configureTable();
    }

    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {

        SystemOut.println("aName" + aName);
    }

    protected JTable createTableMala() {
        JTable table = new JTable(zbir_obracun);
        table.setPreferredScrollableViewportSize(new Dimension(300, 300));
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "MALA";
                // getSelectedRow and getSelectedColumn return -1 when nothing is selected, and
                // such clicks are ignored. A double click is passed on as edit mode.
                if (row > -1 && col > -1)
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);

            }
        });

        table.setBackground(Color.YELLOW);
        table.setFocusable(false);

        return table;
    }

    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(2, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Godina:", 45));
        row.add(txtGodina);

        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), 45));
        row.add(txtMesec);
        if(Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Rbob:", 38));
            row.add(txtRbob);
        }
        row.add(txtMesecNatpis);

        row.add(SwingUtil.createJLabel("Datum:", 45));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Radnik:", 45));
        row.add(txtRadnik);
        row.add(txtRadnikNatpis);
        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // An empty 950-wide label acts only as a spacer.
        row.add(SwingUtil.createJLabel("", 950));
        aContainer.add(row);
    }
}
