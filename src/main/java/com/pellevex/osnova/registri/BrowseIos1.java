/*
 * Shows the ledger rows of table nal for one account and partner, optionally narrowed to one
 * customer id, together with each row's still-open difference, which is computed from the amounts
 * already linked to it in nal_ios. onShow builds and runs the query, totals debit and credit, and
 * finds the current entry again. A double click in the table goes through onItemSelect, which
 * inserts a nal_ios link (or, in Otvaranje mode, deletes the row's links) and then calls onShow
 * again. The fields nalog, red, opis and iznos hold the entry being distributed and are shared by
 * onShow, onItemSelect and onDesniKlik; iznos shrinks by each linked amount. Whether the list
 * starts at the first row is kept in ./PomSet.properties, read in initComponents and written when
 * the accept button closes the frame.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class BrowseIos1 extends IzvjestajFrame {

	/**
	 * Order number of the entry currently being distributed; with red, opis and iznos it is
	 * replaced by onDesniKlik when a suitable row is picked.
	 */
	private int nalog = 0;
	private int red = 0;
	/**
	 * Remaining amount of the current entry; onItemSelect lowers it by every link it writes.
	 */
	private double iznos = 0.0;
	/**
	 * Shown only in the title together with komtNaziv; the query filters on komtid, not on this
	 * value.
	 */
	private int komt = 0;
	/**
	 * Only its first character is tested: "2" lets positive open differences be closed by the
	 * current entry, "4" negative ones.
	 */
	private String konto = "";
	private String opis = "";
	private String komtNaziv = "";
	private int komtid = 0;
	/**
	 * Zero means the query gets no KUPACID condition and no matching parameter; only the second
	 * constructor sets it.
	 */
	private int kupacid = 0;
	private int kontid = 0;
	/**
	 * Amount of the most recent link written by onItemSelect: the smaller of the row's open
	 * difference and iznos.
	 */
	private double par_iznos = 0.0;
	private JTextField txtNalog;
	private JTextField txtRed;
	private JTextField txtOpis;
	private JTextField txtIznos;
	private JTextField txtDuguje;
	private JTextField txtPotraz;
	private JTextField txtSaldo;
	
	private JTextField txtFocus;
	private JTextField txtNaslov;
	
	/**
	 * Static, so onShow and setFocus focus the button of the most recently laid out frame.
	 */
	private static JButton btnPotvrda;
	private JRadioButton radioSveStavke;
	private JRadioButton radioOtvoreneStavke;
	private JRadioButton radioOtvaranje;
	/**
	 * Sent as a query parameter and as a link column only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	
	/**
	 * Unchecked means the table scrolls to its last row after each load; the state is restored
	 * from and saved to ./PomSet.properties.
	 */
	private JCheckBox checkOdPrveStavke;
	
	private JTable tblSpisakMali;
	@SuppressWarnings("rawtypes")
	CursorTableModel lista;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Leaves kupacid at 0, so the list is not narrowed by customer.
	 */
	public BrowseIos1(final Application aApp, final int aGodina, final int aKomt, final String aKonto, final int aNalog, final int aRbr, final String aOpis, final double aIznos, final String aKomtNaziv, final int aKomtid, final int aKontid, final JTextField aTxtFokus) {
		super(aApp);
		setTitle("PRETRAGA");
		this.godina = aGodina;
		this.nalog = aNalog;
		this.red = aRbr;
		this.iznos = aIznos;
		this.komt = aKomt;
		this.konto = aKonto;
		this.opis = aOpis;
		this.komtNaziv = aKomtNaziv;
		this.komtid = aKomtid;
		this.kontid = aKontid;
		this.txtFocus = aTxtFokus;
		pack();
	}
	
	public BrowseIos1(final Application aApp, final int aGodina, final int aKomt, final String aKonto, final int aNalog, final int aRbr, final String aOpis, final double aIznos, final String aKomtNaziv, final int aKomtid, final int aKupacid, final int aKontid, final JTextField aTxtFokus) {
		super(aApp);
		setTitle("PRETRAGA");
		this.godina = aGodina;
		this.nalog = aNalog;
		this.red = aRbr;
		this.iznos = aIznos;
		this.komt = aKomt;
		this.konto = aKonto;
		this.opis = aOpis;
		this.komtNaziv = aKomtNaziv;
		this.komtid = aKomtid;
		this.kupacid = aKupacid;
		this.kontid = aKontid;
		this.txtFocus = aTxtFokus;
		pack();
	}
	
	@Override
	public boolean citanjeStavke() {
		return false;
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	protected void initComponents() {
		this.checkOdPrveStavke = SwingUtil.createJCheckBox("Od prve stavke");
		this.checkOdPrveStavke.setSelected(false);
    	// The file is optional; without it or without the key the checkbox stays unchecked, and a
    	// read error is only printed.
    	File config = new File("./PomSet.properties");
		if(config.exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				if(rb.containsKey("browseIosOdPrveStavke")) {
					// Only the value D, in any case, checks the box.
					this.checkOdPrveStavke.setSelected(rb.getString("browseIosOdPrveStavke").equalsIgnoreCase("D"));	
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		txtNaslov = SwingUtil.createReadOnlyTextField(820, 52, JLabel.LEFT);
		txtNaslov.setFont(new Font("SansSerif", Font.BOLD, 22));
		
		txtNalog = SwingUtil.createReadOnlyTextField(100, 30, JLabel.LEFT);
		txtNalog.setFont(new Font("SansSerif", Font.BOLD, 15));
		
		txtRed = SwingUtil.createReadOnlyTextField(65, 30, JLabel.RIGHT);
		txtRed.setFont(new Font("SansSerif", Font.BOLD, 15));
		
		txtOpis = SwingUtil.createReadOnlyTextField(250, 30, JLabel.LEFT);
		txtOpis.setFont(new Font("SansSerif", Font.BOLD, 15));
		
		// The amount field is editable only when Dodatak.falcon() is true, which is also the only
		// case where onItemSelect reads a typed amount back.
		if (Dodatak.falcon()) {
			txtIznos = SwingUtil.createSelectAllTextField(250, 30, JLabel.RIGHT);
		} else {
			txtIznos = SwingUtil.createReadOnlyTextField(250, 30, JLabel.RIGHT);
		}
		txtIznos.setFont(new Font("SansSerif", Font.BOLD, 25));
		
		txtDuguje = SwingUtil.createReadOnlyTextField(125, 30, JLabel.RIGHT);
		txtPotraz = SwingUtil.createReadOnlyTextField(125, 30, JLabel.RIGHT);
		txtSaldo = SwingUtil.createReadOnlyTextField(125, 30, JLabel.RIGHT);
		
		radioSveStavke = SwingUtil.createJRadioButton("Sve stavke", false);
		radioSveStavke.addActionListener(this);
		// Open items are the default list mode, so the first load uses the HAVING filter.
		radioOtvoreneStavke = SwingUtil.createJRadioButton("Otvorene stavke", true);
		radioOtvoreneStavke.addActionListener(this);
		radioOtvaranje = SwingUtil.createJRadioButton("Otvaranje", false);
		radioOtvaranje.addActionListener(this);
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Any of the three radios reloads the list while one of the two list modes is selected;
		// onShow runs before the amount is cleared below.
		if (radioSveStavke.isSelected() || radioOtvoreneStavke.isSelected()) {
			onShow();
		}
		
		if (radioOtvaranje.isSelected()) {
			// Emptying the field makes the next onShow look up the current entry again instead of
			// showing the stored iznos.
			txtIznos.setText("");
		}
	}
	

	@Override
	public void naEkranStavku() { }

	@Override
	public void naEkranTab2() { }

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}
	
	@Override
	public void naEkran() { }

	@Override
	public void saEkrana() { }

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public void onShow() {
		SwingUtil.setFocusTo(btnPotvrda, true);
		// Per nal row, join D holds links where the row is the debit side and join P those where
		// it is the credit side; Iznos sums D.IZNOS when Duguje exceeds Potrazuje, else P.IZNOS,
		// and N.DUGUJE-N.DUGUJE gives zero where no link exists. Razlika is Duguje-Iznos-Potrazuje
		// or Duguje+Iznos-Potrazuje: debit 100 with links 60 gives 40, credit 50 with links 20
		// gives -30. Ozn is Z when Razlika rounds to 0, O when nothing is linked, else D.
		String sql_lista = "SELECT N.DATD AS 'Datum',"
		+ "IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA) as 'Valuta',"
		+ "N.OPIS AS 'Opis',"
		+ "N.RACUN AS 'Racun', "
		+ "ROUND(N.DUGUJE,2) AS 'Duguje', "
		+ "ROUND(N.POTRAZ,2) AS 'Potrazuje', "
		+ "IF(ROUND(IF(N.DUGUJE-N.POTRAZ>0,N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2)=0,'Z',IF(SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))=0,'O','D')) AS 'Ozn', "
		+ "ROUND(IF(N.DUGUJE-N.POTRAZ>0,N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2) AS 'Razlika', "
		+ "SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE))) AS 'Iznos', "
		+ "CONCAT(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA),N.NALOG,N.RED) AS 'Naziv',"
		+ "N.SIFRA as 'Sifra',"
		+ "N.NALOG AS 'Nalog',N.RED AS 'Red' "
		+ "FROM nal AS N "
		+ "LEFT OUTER JOIN nal_ios AS D ON N.SIFRA=D.SIFRA  "
		+ (Opcije.viseGodina ? " AND N.GODINA=D.GODINA " : "")
		+ " AND N.NALOG=D.NALOGD AND N.RED=D.REDD "
		+ " LEFT OUTER JOIN nal_ios AS P ON N.SIFRA=P.SIFRA  "
		+ (Opcije.viseGodina ? " AND N.GODINA=P.GODINA " : "")
		+ " AND N.NALOG=P.NALOGP AND N.RED=P.REDP "
		+ " WHERE N.SIFRA=? "
		+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
		+ " AND N.KONTID=? AND N.KOMTID=? "
		+ (kupacid != 0 ? " AND N.KUPACID=? " : "")
		+ " GROUP BY SIFRA,NALOG,RED "
		+ (radioOtvoreneStavke.isSelected() ? "HAVING Razlika<>0 " : "")
		+ "ORDER BY NAZIV";
		
		txtNaslov.setText("ZATVARANJE RAČUNA: " + komt + "-" + komtNaziv);
		txtNalog.setText(nalog + "");
		txtRed.setText(red + "");
		txtOpis.setText(opis + "");
		
		SystemOut.println("---------------OTVARANJE----------iznos1=" + iznos + "-------------IZNOS=" + txtIznos.getText());
		
		SystemOut.println("STIŽE LI DOVDE");

		// Values must follow the placeholder order of sql_lista: company code, year if viseGodina,
		// kontid, komtid, then kupacid if non-zero.
		ArrayList<Object> params = new ArrayList<Object>();
		konstruisiListu();
		params.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			params.add(godina);	
		}		
		params.add(kontid);
		params.add(komtid);
		if (kupacid != 0) {
			params.add(kupacid);	
		}		
		// The query cursor replaces the empty model built by konstruisiListu; rows come sorted by
		// Naziv, the text of the due date (or document date when valuta is 0001-01-01) followed by
		// order and row numbers.
		lista = DataCollector.vratiKursorZa (sql_lista, params);
		// Totals cover only the loaded rows, so with Otvorene stavke they leave out closed items.
		sumiranje();
		// Runs when an entry is set but the field is empty, as on first show or after Otvaranje
		// cleared it: the entry's own row, found by order and row number, sets iznos to its open
		// difference through onDesniKlik if the sign fits the konto. If the row is not listed, for
		// example because it is closed and filtered out, the field shows 0.0 while iznos keeps its
		// value.
		if (iznos != 0.0 && nalog != 0 && red != 0 && txtIznos.getText().length() == 0) {
			SystemOut.println("iznos-?????--" + iznos);
			SystemOut.println("iznos-?????--" + txtIznos.getText());
			boolean imaUListi = false;
			for (int i = 0; i < lista.getRowCount(); i++) {
				if (nalog == lista.getIntAtCol(i, "Nalog") 
				&& red == lista.getIntAtCol(i, "Red")) {
					onDesniKlik(i, 0, true, "");
					imaUListi = true;
				}
			}
			if (imaUListi == false) {
				txtIznos.setText("0.0");
			}
		} else {
			// Otherwise the field mirrors iznos, which onItemSelect may just have reduced.
			txtIznos.setText(NumberUtil.round(iznos, 2) + "");
		}
		SystemOut.println("---------------OTVARANJE----------iznos2=" + iznos + "-------------IZNOS=" + txtIznos.getText());
		getTableMala().setModel(lista);
	    configureTableMala();  

	}

	
	protected void configureTableMala() {
		SystemOut.println("configureTableMala()");
		// An empty model has no columns to size, so nothing is configured.
		if (lista.getColumnCount() == 0) {
			return;	
		}
		
			SystemOut.println("configureTableMala()11231231231");
			getTableMala().setModel(lista);
			SwingUtil.setColumn(tblSpisakMali, "Datum", 100, 100, 100);
			SwingUtil.setColumn(tblSpisakMali, "Valuta", 100, 100, 100);
			SwingUtil.setColumn(tblSpisakMali, "Opis", 100, 400, 600);
			SwingUtil.setColumn(tblSpisakMali, "Racun", 100, 100, 100);
			SwingUtil.setColumn(tblSpisakMali, "Duguje", 100, 100, 100);
			SwingUtil.setColumn(tblSpisakMali, "Potrazuje", 100, 100, 100);
			
			SwingUtil.setColumn(tblSpisakMali, "Ozn", 20, 50, 100);
			SwingUtil.setColumn(tblSpisakMali, "Razlika", 80, 80, 80);

			// Zero width hides these columns while keeping them in the model for lookups by name.
			SwingUtil.setColumn(tblSpisakMali, "Iznos", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "Naziv", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "Sifra", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "Nalog", 0, 0, 0);
			SwingUtil.setColumn(tblSpisakMali, "Red", 0, 0, 0);
			
			// Shows the newest rows unless the user chose to start at the first one.
			if (!this.checkOdPrveStavke.isSelected()) {
				makeRowVisible(tblSpisakMali, tblSpisakMali.getRowCount()-1);
			}
			

		    // Every width is scaled by Procedure.fw; for example 0.8 turns the preferred 400 of
		    // Opis into 320.
		    for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
		      TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
		      col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
		      col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
		      col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
		      col.setWidth((int) (Procedure.fw * col.getWidth()));
		      tblSpisakMali.repaint();
		    }

			JTableHeader header = getTableMala().getTableHeader();
		    // Wrapping only when the renderer is not already a HeaderTableRender keeps repeated
		    // calls from nesting wrappers.
		    if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
		      header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		    }
	}
	
	
	@Override
	protected void layoutComponentsEast(final Container container) { }

	@Override
	protected void layoutComponentsNorth(final Container container) {
		JPanel content = createBorderPane();
		JPanel row = null;
		
		row = createFlowPane();
		row.add(txtNaslov);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSveStavke);
		rBtns.add(radioOtvoreneStavke);
		// These two radios are placed together beside the title; radioOtvaranje sits next to the
		// accept button in the south panel.
		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		content.add(row, BorderLayout.NORTH);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:",42));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Red:",32));
		row.add(txtRed);
		row.add(SwingUtil.createJLabel("Opis:",37));
		row.add(txtOpis);
		row.add(SwingUtil.createJLabel("Iznos:",40));
		row.add(txtIznos);
		row.add(this.checkOdPrveStavke);

		content.add(row, BorderLayout.SOUTH);

		container.add(content);
	}

	@Override
	protected void layoutComponentsSouth(final Container container) {
		
		JPanel content1 = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
		content1.add(row);
		
		JPanel content3 = createGridPane(2, 1);	
		row = createFlowPane();
		content3.add(row);		
		row = createFlowPane();
		// The caption built here is the name printPressed compares against before saving the
		// setting and closing.
		btnPotvrda = createButton(new IzvStampaPodatakaAction(this, "Prihvati " + Nazivi.izmjene(false), "", ImageCache.getIcon("osnova/return_arrow_16.png")));
		row.add(radioOtvaranje);
		row.add(SwingUtil.createJLabel("", 150));
		row.add(btnPotvrda);
		row.add(SwingUtil.createJLabel("", 60));
		content3.add(row);
	
		
		JPanel content4 = createGridPane(2, 1);	
		SwingUtil.addTitledBorder(content4, "");
		Color pozadina = new Color(188, 255, 213);
		content4.setBackground(pozadina);		
		
		row = createFlowPane();
		row.add(txtDuguje);
		row.add(txtPotraz);
		content4.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Saldo: ", 60));
		row.add(txtSaldo);
		content4.add(row);

		JPanel content5 = createBorderPane();		
		content5.add(content3, BorderLayout.WEST);
		content5.add(content4, BorderLayout.EAST);
		
		JPanel content6 = createBorderPane();
		content6.add(content1, BorderLayout.NORTH);
		content6.add(content5, BorderLayout.SOUTH);	
	
		container.add(content6);
	}

	@Override
	protected void layoutComponentsWest(final Container container) { }
	
	/**
	 * Created lazily so the layout and onShow work on one table instance.
	 */
	public final JTable getTableMala() {
		if (tblSpisakMali == null) {
			tblSpisakMali = createTableMala();
		}
		SystemOut.println("getTableMala()");
		return tblSpisakMali;
	}

	protected JTable createTableMala() {
		SystemOut.println("createTableMala()");
		JTable table = new JTable(lista);
		// Sizes scale with Procedure.fw and fh; with fh below 1 the header is plain and the row
		// height stays default, and the header font never drops below 9, e.g. fh 0.75 gives 8,
		// raised to 9.
		table.setPreferredScrollableViewportSize(new Dimension((int)(Procedure.fw * 940), (int)(Procedure.fh * 320)));
		if (Procedure.fh < 1.0) {
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
		}
		else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));			
			
			table.setRowHeight((int)(20.0 * Procedure.fh));
		}
		table.setFont(fontPolja);

		// Each click first passes the selected cell to onItemSelect, which acts only on double
		// clicks; then, if the row under the pointer differs from the selected row, that row goes
		// to onDesniKlik.
		table.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(final MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row, col;
				row = jTable.getSelectedRow();
				col = jTable.getSelectedColumn();
				String name = "MALA";
				if (row > - 1 && col > - 1) {
					SystemOut.println("LIJEVI KLIK");
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
				Point p = aEvent.getPoint();
				  // get the row index that contains that coordinate
				  int row1 = jTable.rowAtPoint( p );
				  int col1 = 0;
				  if (row1 > -1 && row1 != row) {
					SystemOut.println("DESNI KLIK------------------------------------ROW=" + row1);
					SystemOut.println("KLIK KLIK KLIK");
					onDesniKlik(row1, col1, true, name);
				  }
			}
		});
		table.setBackground(new Color(150,238,221));
		table.setFocusable(false);
		return table;
	}


	/**
	 * On a double click, links the clicked row to the current entry, or in Otvaranje mode removes
	 * the row's links, and then reloads the list; a single click does nothing.
	 */
	protected void onItemSelect(final int aRow, final int aColumn, final boolean aEditMode, final String aName) {
		int row = aRow;
		if (aEditMode) {
			SystemOut.println("---------------Nije selektovano1");
			if (!radioOtvaranje.isSelected()) {
				SystemOut.println("---------------Nije selektovano2-------IZNOS=" + lista.getDoubleAtCol(row, "Iznos"));
				// Konto 2: a positive open difference is closed from the current entry, which is
				// written as the credit side. Example: Razlika 40 with iznos 100 links 40 and
				// leaves 60; Razlika 150 links all 100 and leaves 0.
				if (lista.getDoubleAtCol(row, "Razlika") > 0 && iznos > 0 && konto.startsWith("2")) {

					SystemOut.println("---------------Nije selektovano3");
					if (lista.getDoubleAtCol(row, "Razlika") <= iznos) {
						par_iznos = lista.getDoubleAtCol(row, "Razlika");
					}
					else {
						par_iznos = iznos;
					}
					// A typed amount above zero and below the computed one replaces it, e.g. 25
					// typed against 40 links only 25.
					if (Dodatak.falcon()) {
						double iznos_sa_polja = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.0);
						if (iznos_sa_polja > 0.0 && iznos_sa_polja < par_iznos ) {
							par_iznos =iznos_sa_polja ;
						}	
					}

					dodajUpis("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUpis("GODINA", godina);
					}

					dodajUpis("NALOGD", lista.getIntAtCol(row, "Nalog"));
					dodajUpis("REDD", lista.getIntAtCol(row, "Red"));
					dodajUpis("NALOGP", txtNalog.getText());
					dodajUpis("REDP", txtRed.getText());
					dodajUpis("IZNOS", par_iznos);
					insertTab("nal_ios", false);
					iznos = iznos - par_iznos;
					txtIznos.setText(NumberUtil.round(iznos, 2) + "");
				}
				
				// Konto 4 mirrors the case above with the signs swapped: a negative difference is
				// closed, and the current entry becomes the debit side.
				if (lista.getDoubleAtCol(row, "Razlika") < 0 && iznos > 0 && konto.startsWith("4")) {

					SystemOut.println("---------------Nije selektovano4");
					if (lista.getDoubleAtCol(row, "Razlika")*-1 <= iznos) {
						par_iznos = lista.getDoubleAtCol(row, "Razlika")*-1;
					}
					else {
						par_iznos = iznos;
					}

					dodajUpis("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUpis("GODINA", godina);
					}
					dodajUpis("NALOGP", lista.getIntAtCol(row, "Nalog"));
					dodajUpis("REDP", lista.getIntAtCol(row, "Red"));
					dodajUpis("NALOGD", txtNalog.getText());
					dodajUpis("REDD", txtRed.getText());
					dodajUpis("IZNOS", par_iznos);
					insertTab("nal_ios", false);
					iznos = iznos - par_iznos;
					txtIznos.setText(NumberUtil.round(iznos, 2) + "");
				}
			} else {
				// The row's own balance decides whether the delete conditions use the debit or the
				// credit columns of nal_ios; iznos stays as it is.
				if ((lista.getDoubleAtCol(row, "Duguje") - lista.getDoubleAtCol(row, "Potrazuje")) > 0) {
					
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);	
					}
					dodajUslov("NALOGD", lista.getIntAtCol(row, "Nalog"));
					dodajUslov("REDD", lista.getIntAtCol(row, "Red"));
					deleteTab("nal_ios");
				} else {
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);	
					}
					dodajUslov("NALOGP", lista.getIntAtCol(row, "Nalog"));
					dodajUslov("REDP", lista.getIntAtCol(row, "Red"));
					deleteTab("nal_ios");
				}
				SystemOut.println("---------------OTVARANJE----------iznos=" + iznos + "-------------IZNOS=" + txtIznos.getText());
			}
			SystemOut.println("--------------------------IZNOS=" + iznos + "-------------IZNOS=" + txtIznos.getText());
			
			onShow();
		}
		
	}

	/**
	 * Makes a row the current entry when its open difference has the sign the konto can
	 * distribute, negative for konto 2 and positive for 4, with iznos set to its absolute value,
	 * e.g. Razlika -30 under konto 2 gives 30. Other rows leave the fields untouched, and aColumn,
	 * aEditMode and aName are not read.
	 */
	protected void onDesniKlik(final int aRow, final int aColumn, final boolean aEditMode, final String aName) {
		int row = aRow;
		SystemOut.println("-----------------------------------------------KLIK KLIK 1--------------ROW=" + row);
		if (lista.getDoubleAtCol(row, "Razlika") < 0 && konto.startsWith("2")) {
			txtIznos.setText(NumberUtil.round(lista.getDoubleAtCol(row, "Razlika")*-1, 2) + "");
			txtNalog.setText(lista.getIntAtCol(row, "Nalog") + "");
			txtRed.setText(lista.getIntAtCol(row, "Red") + "");
			txtOpis.setText(lista.getStringAtCol(row, "Opis") + "");
			this.iznos = lista.getDoubleAtCol(row, "Razlika")*-1;
			this.nalog = lista.getIntAtCol(row, "Nalog");
			this.red = lista.getIntAtCol(row, "Red");
			this.opis = lista.getStringAtCol(row, "Opis");
		}
		if (lista.getDoubleAtCol(row, "Razlika") > 0 && konto.startsWith("4")) {
			txtIznos.setText(NumberUtil.round(lista.getDoubleAtCol(row, "Razlika"), 2) + "");
			txtNalog.setText(lista.getIntAtCol(row, "Nalog") + "");
			txtRed.setText(lista.getIntAtCol(row, "Red") + "");
			txtOpis.setText(lista.getStringAtCol(row, "Opis") + "");
			this.iznos = lista.getDoubleAtCol(row, "Razlika");
			this.nalog = lista.getIntAtCol(row, "Nalog");
			this.red = lista.getIntAtCol(row, "Red");
			this.opis = lista.getStringAtCol(row, "Opis");
		}
		SystemOut.println("-------DEŠAVAL SE ŠTA OVD");
	}
	
	@SuppressWarnings("rawtypes")
	public void konstruisiListu() {
		Vector<String> kolone = new Vector<String>();
		kolone.add("Datum");
		kolone.add("Valuta");
		kolone.add("Opis");
		kolone.add("Racun");
		kolone.add("Duguje");
		kolone.add("Potrazuje");
		kolone.add("Ozn");
		kolone.add("Razlika");
		kolone.add("Iznos");
		kolone.add("Naziv");
		kolone.add("Sifra");
		kolone.add("Nalog");
		kolone.add("Red");
		lista = new CursorTableModel(kolone);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void napuniListu() {
		Vector red = new Vector();
		red.add("Prodajni iznos - viznmald");		
		red.add("VIZNMALD");
		lista.addRow(red);
		
	}
	
	/**
	 * Sums Duguje and Potrazuje over the loaded rows; the saldo is taken from the unrounded sums
	 * and then rounded, e.g. 100.004 and 40.001 give 60.0.
	 */
	public void sumiranje() {
	double duguje=0.0, potrazuje=0.0, saldo=0.0;
	Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(lista, new String[] {"Duguje", "Potrazuje"});

	duguje = NumberUtil.round(saldaKolona.get("Duguje"), 2);
	potrazuje = NumberUtil.round(saldaKolona.get("Potrazuje"), 2);
	saldo = NumberUtil.round(
			saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"),
			2);
				
	txtDuguje.setText(NumberUtil.round(duguje, 2) + "");
	txtPotraz.setText(NumberUtil.round(potrazuje, 2) + "");
	txtSaldo.setText(NumberUtil.round(saldo, 2) + "");	
	}

	@Override
	public void printPressed(final Component control, final String name, final String report) {
		// Only the accept button's name saves the checkbox and closes the frame; any other name is
		// ignored.
		if (name.equalsIgnoreCase("Prihvati " + Nazivi.izmjene(false))) {

	    	Properties properties = new Properties();
	        File file = new File("./PomSet.properties");
	        String comments = "Java settings";
	        if (file.exists()) {
	        	try {
					properties.load(new FileInputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
	            // The first line of the file, without its # signs, is reused as the header
	            // comment, and the properties loaded above are written back with the new key.
	            comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
	        }

	        // Popunjavamo property
	        properties.setProperty("browseIosOdPrveStavke", (this.checkOdPrveStavke.isSelected() ? "D" : "N"));

	        // Snimamo u fajl
	        try {
	            OutputStream out = new FileOutputStream(file);
	            properties.store(out, comments);
	            out.flush();
	            out.close();
	        } catch (Exception x) {
	            System.err.println(x);
	        }

			// Focus goes back to the field the caller passed in once the frame is closed.
			dispose();
			SwingUtil.setFocusTo(txtFocus, true);

		}
	}
	
	/**
	 * Lets other code give focus to the accept button of the most recently laid out frame; does
	 * nothing before any frame has created it.
	 */
	public static void setFocus() {
		if (btnPotvrda != null) {
			SwingUtil.setFocusTo(btnPotvrda, true);	
		}
		
	}
}
