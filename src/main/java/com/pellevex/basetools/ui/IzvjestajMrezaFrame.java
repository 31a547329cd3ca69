/*
 * Builds a report window with a title bar, input panels, one to three tables and a bottom panel,
 * for subclasses that supply the actual controls. initFrame calls createContent, which runs the
 * abstract layout hooks, places the tables according to brMrezaW and returns the panel kept in
 * pnlUnos; podesiPozadinu then colors those panels. layoutFrame needs pnlUnos to be built already:
 * it wraps pnlUnos in a new content pane, builds the title pane with the company label and
 * buttons, and ends by calling podesiNaslov, which rebuilds the title for some color themes. The
 * record and screen methods are empty defaults that subclasses override.
 */
package com.pellevex.basetools.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BaloonHelpAction;
import com.pellevex.basetools.actions.FavoriteAction;
import com.pellevex.basetools.actions.IzlazAction;
import com.pellevex.basetools.actions.PdfHelpAction;
import com.pellevex.basetools.actions.SablonAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class IzvjestajMrezaFrame extends UnosFrame {
	private static final long serialVersionUID = 2113953271300432143L;
	protected JPanel pnlUnos;
	protected JPanel panelE;
	protected JPanel panelW;
	protected JPanel panelC;
	protected JPanel panelS;
	protected JTextField txtPomoc;
	protected JPanel pnlButtons;
	JPanel naslovPane;
	public CursorTableModel pom_kartica = new CursorTableModel();
	public String report="";
	public String name="";
	public String naslov="";

	public int komtZaStampu=0;
	public HashMap<String, Object> paramsMap = new HashMap<String, Object>();
	public IzvjestajMrezaFrame(Application aApp) {
		super(aApp);
	}

	public IzvjestajMrezaFrame(int brMrezaWX, int MrezaHX, Application app) {
		super(brMrezaWX, MrezaHX, app);
	}
	
	public IzvjestajMrezaFrame(Application app, int brMrezaWX) {
		super(brMrezaWX, app);
	}

	public IzvjestajMrezaFrame(Application app, boolean pomoc) {
		super(app, pomoc);
	}

	public IzvjestajMrezaFrame(Application app, int brMrezaWX, int mrezaHX) {
		super(app, brMrezaWX, mrezaHX);
	}
	
	public IzvjestajMrezaFrame(Application app, int brMrezaWX, int mrezaHX,boolean pomoc) {
		super(app, brMrezaWX, mrezaHX,pomoc);
	}
	
	/**
	 * Replaces the plain title built by layoutFrame with one drawn over images, but only for
	 * opcijaBoja 5, 0 or 1; every other theme keeps the plain title. It reads naslovPane,
	 * pnlButtons and lNaziv, which layoutFrame sets, so it runs as the last step of that method.
	 */
	void podesiNaslov() {
		if (opcijaBoja == 5
				|| opcijaBoja == 0 || opcijaBoja == 1) {
			Color aPozadinaNaslov = new Color(16, 153, 252);

			ImageIcon aSlikaNaslov = ImageCache.getIcon("osnova/"
					+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
					+ "/frm_naslov_lijevo.png");
			ImageIcon aSlikaDugmad = ImageCache.getIcon("osnova/"
					+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
					+ "/frm_naslov_desno.png");

			naslovPane.setBackground(aPozadinaNaslov);
			pnlButtons.setBackground(Color.white);
			pnlButtons.setOpaque(true);

			JLabel lPozadina = SwingUtil.createJLabel("");

			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(0);
			JPanel pnlEast = new JPanel(fl);

			// Takes the old label and pnlButtons out of the title pane; pnlButtons is added back
			// further down, inside pnlEast.
			naslovPane.removeAll();
			lNaziv.setText("");

			lNaziv = new JLabelShadow(Procedure.sifra_preduzeca + " - "
					+ Procedure.naziv_preduzeca + " - "
					+ Procedure.godina_preduzeca, 1, 1, Color.black);
			// Inside this branch opcijaBoja is never 2 or 3, so the font size works out to 12 when
			// Procedure.fh is below 1.0 and to 17 otherwise.
			lNaziv.setFont(new Font("SansSerif", Font.BOLD,
					(Procedure.fh < 1.0) ? 12 : (opcijaBoja == 2
							|| opcijaBoja == 3) ? 22
							: 17));
			JLabel labelSlikaNaslov = SwingUtil.createJLabel(aSlikaNaslov);
			JLabel labelSlikaDugmad = SwingUtil.createJLabel(aSlikaDugmad);
			Dimension size = lNaziv.getPreferredSize();

			// The width is at least 420 and otherwise 20 more than the label. For example, a
			// 300-pixel label gives 420 and a 500-pixel label gives 520; the height follows the
			// label.
			lPozadina.setPreferredSize(new Dimension(Math.max(420,
					size.width + 20), size.height));

			// When several years are enabled, a company year other than the current calendar year
			// is shown in the warning color.
			if (Opcija.ukljuceno(Opcija.VISE_GODINA)
					&& Procedure.godina_preduzeca != Util
							.getYearCalendar(new Date()))
				lNaziv.setForeground(bojaUpozorenja);
			else
				lNaziv.setForeground((opcijaBoja == 2
						|| opcijaBoja == 3) ? bojaLabela
						: Color.WHITE);

			lPozadina.setLayout(new XYLayout());
			// Swing paints the first-added child on top, so adding the label before the image
			// keeps the text over the left title image; the -1 sizes let XYLayout use preferred
			// sizes.
			lPozadina.add(lNaziv, new XYConstraints(5, 10, -1, -1));
			lPozadina
					.add(labelSlikaNaslov, new XYConstraints(0, 0, -1, -1));

			pnlEast.add(labelSlikaDugmad);
			pnlEast.add(pnlButtons);
			pnlEast.setOpaque(false);

			naslovPane.add(lPozadina, BorderLayout.CENTER);
			naslovPane.add(pnlEast, BorderLayout.EAST);
		}
	}

	/**
	 * createContent must run first because podesiPozadinu colors the panels it creates, and
	 * layoutFrame later places pnlUnos.
	 */
	protected void initFrame() {
		pnlUnos = createContent();
		podesiPozadinu();
	}

	/**
	 * Replaces the content pane that createContent set with a new one, holding pnlUnos in the
	 * center and the title pane at the top.
	 */
	protected void layoutFrame() {
		JPanel content = createBorderPane();
		SwingUtil.addEmptyBorder(content, 1);
		setContentPane(content);
		content.add(pnlUnos, BorderLayout.CENTER);
		naslovPane = createBorderPane();
		pnlButtons = createGridPane(1, 0, 2, 0, false);
		SwingUtil.addEmptyBorder(pnlButtons, 1, 1);
		lNaziv = new JLabel(" " + Procedure.sifra_preduzeca + " - "
				+ Procedure.naziv_preduzeca + " - "
				+ Procedure.godina_preduzeca);
		lNaziv.setFont(new Font("SansSerif", Font.BOLD,
				(Procedure.fh < 1.0) ? 12 : 16));
		// The warning color wins over the theme colors. Only the last branch paints the title pane
		// blue, and podesiNaslov then repaints it for themes 5, 0 and 1.
		if (Opcija.ukljuceno(Opcija.VISE_GODINA)
				&& Procedure.godina_preduzeca != Util.getYearCalendar(new Date())) {
			lNaziv.setForeground(bojaUpozorenja);
		}else if(opcijaBoja == 2 || opcijaBoja == 3)
			lNaziv.setForeground(bojaLabela);
		else {
			lNaziv.setForeground(Color.WHITE);
			naslovPane.setBackground(Color.blue);
		}
		
		naslovPane.add(lNaziv, BorderLayout.CENTER);
		// The template button is inserted at index 0 so it comes before every button added later;
		// the exit button is always added last.
		if (Opcije.izgled == 1) {
			pnlButtons.add(createButton(
					new SablonAction(this),
					ImageCache.getIcon("osnova/"
							+ Opcija.opis(Opcija.BOJA_POZADINE,
									"tema1")
							+ "/btn_snimi_sablon_over.png")),
							0);
		}
	
		if(ActionHandler.LAST_COMMAND!=null) {
			pnlButtons.add(createButton(
					new FavoriteAction(this),
					ImageCache.getIcon("osnova/"
							+ Opcija.opis(Opcija.BOJA_POZADINE,
									"tema1")
							+ "/btn_favorit_over.png")));
		}
		
		SystemOut.println("KLASA---------------------------> "+this.getClass().getName());
		
		// The help path comes from the class name: for example, class a.b.Rep looks for
		// help/a/b/Rep.pdf. A PDF is preferred, and the HTML balloon help is offered only when no
		// PDF exists.
		if (Thread.currentThread().getContextClassLoader()
					.getResource("help/"+this.getClass().getName().replaceAll("\\.", "/")+".pdf") != null) {
			pnlButtons.add(createButton(new PdfHelpAction(this.getClass().getPackage().getName(), this.getClass().getSimpleName()),
					ImageCache.getIcon("osnova/"
							+ Opcija.opis(Opcija.BOJA_POZADINE,
									"tema1")
							+ "/btn_pomoc_over.png")));
		}else if (Thread.currentThread().getContextClassLoader()
				.getResource("help/"+this.getClass().getName().replaceAll("\\.", "/")+".html") != null) {
			pnlButtons.add(createButton(new BaloonHelpAction(this.getClass().getName()),
					ImageCache.getIcon("osnova/"
							+ Opcija.opis(Opcija.BOJA_POZADINE,
									"tema1")
							+ "/btn_pomoc_over.png")));
		}
		
		JButton btn = Opcije.izgled == 1 ? createButton(new IzlazAction(this),
				ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE,
								"tema1") + "/btn_izlaz_over.png"))
				: createButton(new IzlazAction(this));
		// Taken out of focus traversal, so Tab never lands on the exit button.
		btn.setFocusable(false);
		
		pnlButtons.add(btn);
		naslovPane.add(pnlButtons, BorderLayout.EAST);
		content.add(naslovPane, BorderLayout.NORTH);
		content.setBackground(pozadina);
		
		// The field is created in every case, but it is placed below the body, with a 10-pixel
		// bottom matte on pnlUnos, only when pomoc is set.
		txtPomoc = SwingUtil.createReadOnlyTextField(200);
		SwingUtil.addBevelBorder(txtPomoc);
		if (pomoc) {
			SwingUtil.addMatteBorder(pnlUnos, 0, 0, 10, 0);
			content.add(txtPomoc, BorderLayout.SOUTH);
		}
		podesiNaslov();
	}

	/**
	 * The hooks run in a fixed order: initComponents first so the controls exist, then the west,
	 * center and east layouts, then the saldo layout into panelS. The west, east and south panels
	 * move focus with cursor keys only, while the center panel uses the full traversal.
	 */
	protected JPanel createContent()

	{
		JPanel panelGlavni = new JPanel(new BorderLayout());
		JPanel panelGlavni1 = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		setContentPane(panel);

		initComponents();

		panelW = new JPanel();
		SwingUtil.addEmptyBorder(panelW, 1);
		PelleVex.setPelleVexCursorKeysOnlyTraversal(panelW, false);
		layoutComponentsWest(panelW);
		
		panelC = new JPanel();
		SwingUtil.addEmptyBorder(panelC, 1);
		PelleVex.setPelleVexTraversal(panelC, false);
		layoutComponentsCenter(panelC);

		panelE = new JPanel();
		PelleVex.setPelleVexCursorKeysOnlyTraversal(panelE, false);
		SwingUtil.addEmptyBorder(panelE, 1);
		layoutComponentsEast(panelE);

		
		panel.add(panelE, BorderLayout.EAST);
		panel.add(panelW, BorderLayout.WEST);
		panel.add(panelC, BorderLayout.CENTER);

		panelGlavni.add(panel, BorderLayout.NORTH);
		SystemOut.println("----------mrezaW-------" + mrezaW);
		SystemOut.println("----------mrezaH-------" + mrezaH);
		
		// brMrezaW selects the grid layout. 0 gives one table, reusing tblSpisak if it is already
		// set; 2 puts table2 at 75% width to the west of table1 at 25%; 9 shows three tables at
		// 50%, 50% and 90% of mrezaW.
		if (brMrezaW == 0){
			panelGlavni.add(SwingUtil.wrapInScrollPane(
					tblSpisak == null ? getTable(mrezaW, mrezaH)
							: tblSpisak, true, false), BorderLayout.CENTER);
		}else if (brMrezaW == 2) {
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable2((int) (mrezaW * 0.75), mrezaH),
							true, false), BorderLayout.WEST);
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable1((int) (mrezaW * 0.25), mrezaH),
							true, false), BorderLayout.EAST);
			panelGlavni.add(panelGlavni1, BorderLayout.CENTER);
		} else if(brMrezaW == 9){
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable1((int) (mrezaW * 0.5), mrezaH),
							true, false), BorderLayout.WEST);
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable2((int) (mrezaW * 0.5), mrezaH),
							true, false), BorderLayout.CENTER);
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable3((int) (mrezaW * 0.9), mrezaH),
							true, false), BorderLayout.EAST);
			panelGlavni.add(panelGlavni1, BorderLayout.CENTER);
		}else {
			// Any other value uses the 75/25 split side by side, except 3, which stacks table2
			// over table1 at 65% of mrezaH. For example, mrezaW 800 and mrezaH 400 give widths 600
			// and 200, and a height of 260 for layout 3.
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable2(
							(int) (mrezaW * 0.75), brMrezaW == 3 ? (int) (mrezaH * 0.65) : mrezaH),
							true, true), brMrezaW == 3 ? BorderLayout.NORTH : BorderLayout.WEST);
			panelGlavni1.add(
					SwingUtil.wrapInScrollPane(getTable1((int) (mrezaW * 0.25), brMrezaW == 3 ? (int) (mrezaH * 0.65) : mrezaH),
							true, true), brMrezaW == 3 ? BorderLayout.CENTER : BorderLayout.EAST);
			panelGlavni.add(panelGlavni1, BorderLayout.CENTER);
		}

		panelS = new JPanel();
		PelleVex.setPelleVexCursorKeysOnlyTraversal(panelS, false);
		SwingUtil.addEmptyBorder(panelS, 1);
		layoutComponentsSaldo(panelS);

		
			panelGlavni.add(panelS, BorderLayout.SOUTH);
		
		return panelGlavni;
	}

	/**
	 * Each of these panels is null until createContent has run.
	 */
	public void podesiPozadinu() {
		pnlUnos.setBackground(pozadina);
		panelE.setBackground(pozadina);
		panelW.setBackground(pozadina);
		panelC.setBackground(pozadina);
		panelS.setBackground(pozadina);
	}

	public void onShow() {

	}

	protected abstract void initComponents();

	protected abstract void layoutComponentsWest(Container aContainer);

	protected abstract void layoutComponentsCenter(Container aContainer);
	protected abstract void layoutComponentsEast(Container aContainer);
	protected abstract void layoutComponentsSaldo(Container aContainer);
	

	public abstract void saEkrana();

	/**
	 * By default every control is accepted; the record methods below return false and the
	 * screen-transfer methods do nothing, so a subclass overrides only the ones it uses.
	 */
	public boolean unosIspravanDo(Component aControl) {
		return true;
	}

	public boolean brisanje() {
		return false;
	}

	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	}

	public void posleUspeleAkcije() {
	}

	public boolean upis() {
		return false;
	}

	// Metode za Stavke
	public boolean citanjeStavke() {
		return false;
	}

	public void naEkranStavku() {
	}

	// Metode za Tab2
	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranTab2() {
	}
}
