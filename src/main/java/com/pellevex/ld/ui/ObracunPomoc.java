/*
 * Runs a five-step guide for calculating salaries inside an internal frame. The left-hand buttons
 * jButton1 to jButton5 each select a step. Each step handler records the step index in lokacija,
 * then relabels and shows or hides the three action buttons (jButtonGornji, jButtonSrednji,
 * jButtonDonji) and swaps the pictures and help text. The action-button handlers branch on the
 * button's current text: they open another form through application.showFrame and then either
 * click the next step button or move focus to the next action button. opcija holds the mode picked
 * on the first step, and steps three and four lay out differently for it. Nazad and Dalje move one
 * step back or forward by clicking a step button chosen from lokacija.
 */
package com.pellevex.ld.ui;

import com.pellevex.basetools.Application;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class ObracunPomoc extends JInternalFrame {

    private static final long serialVersionUID = -3778354919230102678L;
    /**
     * Index of the step on screen, 0 to 4, written only by the jButton1 to jButton5 handlers and
     * read by Nazad and Dalje to pick the neighbouring step.
     */
    int lokacija = 0;
    /**
     * Stays 0 until a mode is picked; it becomes 1 on "Plata po koeficijentu" and 2 on "Ugovorena
     * plata". The step-3 and step-4 handlers test only for 1, so any other value gets the second
     * layout.
     */
    int	opcija = 0;

    /**
     * Host application, passed to every form this guide opens and used to show those forms.
     */
    protected Application application = null;
    /** Creates new form ObracunPomoc */
    public ObracunPomoc(Application app) {
    	// Steps two to five start disabled, so the user has to pick a mode on the first step
    	// before going further. The middle action button, Nazad and Dalje are hidden because the
    	// first step uses only the upper and lower buttons and has no neighbour to move to.
    	application = app;
        initComponents();
        jButton2.setEnabled(false);
        jButton3.setEnabled(false);
        jButton4.setEnabled(false);
        jButton5.setEnabled(false);
        jButtonSrednji.setVisible(false);
        jButtonNazad.setVisible(false);
        jButtonDalje.setVisible(false);
        SwingUtil.setFocusTo(jButtonGornji, true);
     }
    

    /**
     * Places every component with setBounds on a single JDesktopPane, so positions are absolute
     * pixels. The pane is the only child of the content pane and is sized by GroupLayout. The
     * initial texts and pictures match what jButton1ActionPerformed sets for the first step.
     */
    private void initComponents() {
        jDesktopPane1 = new JDesktopPane();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();
        // Step buttons cannot take focus, which leaves keyboard focus on the action buttons that
        // each step moves it to.
        jButton1.setFocusable(false);
        jButton2.setFocusable(false);
        jButton3.setFocusable(false);
        jButton4.setFocusable(false);
        jButton5.setFocusable(false);
        jLabelNaslov = new JLabel();
        jSeparator1 = new JSeparator();
        jButtonNazad = new JButton();
        jButtonDalje = new JButton();
        jSeparator2 = new JSeparator();
        jLabelSlikaGornja = new JLabel();
        jLabelSlikaSrednja = new JLabel();
        jLabelSlikaDonja = new JLabel();
        jSeparator4 = new JSeparator();
        jTextPane1 = new JTextPane();
        jButtonGornji = new JButton();
        jButtonSrednji = new JButton();
        jButtonDonji = new JButton();
        jLabel1 = new JLabel();
        setClosable(true);
        setIconifiable(true);
        setResizable(false);
        // This later call overrides the setIconifiable(true) above, so the frame cannot be
        // iconified.
        setIconifiable(false);
        jDesktopPane1.setBackground(new Color(255,255, 255));
        jButton1.setBackground(new Color(255,255, 255));
        jButton1.setFont(new Font("Tahoma", Font.BOLD, 13));
        jButton1.setForeground(new Color(255,255, 255));
        // The image is looked up next to this class's package. A missing file gives a null URL,
        // and constructing the ImageIcon then fails.
        jButton1.setIcon(new ImageIcon(getClass().getResource("check.gif")));
        jButton1.setText("1 Način obračuna");
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setHideActionText(true);
        jButton1.setHorizontalAlignment(SwingConstants.LEFT);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        // Step buttons are 35 pixels tall but are placed 30 pixels apart (y = 10, 40, 70, 100,
        // 130), so neighbouring buttons overlap by 5 pixels.
        jButton1.setBounds(10, 10, 220, 35);
        jDesktopPane1.add(jButton1, JLayeredPane.DEFAULT_LAYER);
        jButton2.setBackground(new Color(255,255, 255));
        jButton2.setFont(new Font("Tahoma", Font.BOLD, 13));
        jButton2.setForeground(new Color(255,255, 255));
        jButton2.setMnemonic('2');
        jButton2.setText("2 Osnovne informacije");
        jButton2.setBorderPainted(false);
        jButton2.setContentAreaFilled(false);
        jButton2.setHideActionText(true);
        jButton2.setHorizontalAlignment(SwingConstants.LEFT);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jButton2.setBounds(10, 40, 220, 35);
        jDesktopPane1.add(jButton2, JLayeredPane.DEFAULT_LAYER);
        jButton3.setBackground(new Color(255,255, 255));
        jButton3.setFont(new Font("Tahoma", Font.BOLD, 13));
        jButton3.setForeground(new Color(255,255, 255));
        jButton3.setText("3 Po radnicima");
        jButton3.setBorderPainted(false);
        jButton3.setContentAreaFilled(false);
        jButton3.setHideActionText(true);
        jButton3.setHorizontalAlignment(SwingConstants.LEFT);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jButton3.setBounds(10, 70, 220, 35);
        jDesktopPane1.add(jButton3, JLayeredPane.DEFAULT_LAYER);
        jButton4.setBackground(new Color(255,255, 255));
        jButton4.setFont(new Font("Tahoma", Font.BOLD, 13));
        jButton4.setForeground(new Color(255,255, 255));
        jButton4.setText("4 Obračun");
        jButton4.setBorderPainted(false);
        jButton4.setContentAreaFilled(false);
        jButton4.setHideActionText(true);
        jButton4.setHorizontalAlignment(SwingConstants.LEFT);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jButton4.setBounds(10, 100, 220, 35);
        jDesktopPane1.add(jButton4, JLayeredPane.DEFAULT_LAYER);
        jButton5.setBackground(new Color(255,255, 255));
        jButton5.setFont(new Font("Tahoma", Font.BOLD, 13));
        jButton5.setForeground(new Color(255,255, 255));
        jButton5.setText("5 Pregled");
        jButton5.setBorderPainted(false);
        jButton5.setContentAreaFilled(false);
        jButton5.setHideActionText(true);
        jButton5.setHorizontalAlignment(SwingConstants.LEFT);
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jButton5.setBounds(10, 130, 220, 35);
        jDesktopPane1.add(jButton5, JLayeredPane.DEFAULT_LAYER);
        jLabelNaslov.setFont(new Font("Tahoma", Font.ITALIC, 18));
        jLabelNaslov.setForeground(new Color(0, 153, 255));
        jLabelNaslov.setText("Vodič kroz obračun plata");
        jLabelNaslov.setBounds(250, 10, 460, 20);
        jDesktopPane1.add(jLabelNaslov, JLayeredPane.DEFAULT_LAYER);
        jSeparator1.setBounds(240, 34, 470, 10);
        jDesktopPane1.add(jSeparator1, JLayeredPane.DEFAULT_LAYER);
        jButtonNazad.setBackground(new Color(255,255, 255));
        jButtonNazad.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 15));
        jButtonNazad.setForeground(new Color(102, 102, 102));
        jButtonNazad.setText("<< Nazad");
        jButtonNazad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNazadActionPerformed(evt);
            }
        });
        jButtonNazad.setBounds(250, 433, 150, 50);
        jDesktopPane1.add(jButtonNazad, JLayeredPane.DEFAULT_LAYER);
        jButtonDalje.setBackground(new Color(255,255, 255));
        jButtonDalje.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 15));
        jButtonDalje.setForeground(new Color(102, 102, 102));
        jButtonDalje.setText("Dalje >>");
        jButtonDalje.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDaljeActionPerformed(evt);
            }
        });
        jButtonDalje.setBounds(560, 433, 150, 50);
        jDesktopPane1.add(jButtonDalje, JLayeredPane.DEFAULT_LAYER);
        jSeparator2.setBounds(240, 420, 470, 10);
        jDesktopPane1.add(jSeparator2, JLayeredPane.DEFAULT_LAYER);
        jLabelSlikaGornja.setHorizontalAlignment(SwingConstants.CENTER);
        // The upper and lower pictures sit level with the upper and lower action buttons. The
        // middle picture starts without an icon because the first step does not show it.
        jLabelSlikaGornja.setIcon(new ImageIcon(getClass().getResource("0_koeficijent.gif"))); 
        jLabelSlikaGornja.setBounds(280, 40, 130, 90);
        jDesktopPane1.add(jLabelSlikaGornja, JLayeredPane.DEFAULT_LAYER);
        jLabelSlikaSrednja.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSlikaSrednja.setBounds(280, 130, 130, 90);
        jDesktopPane1.add(jLabelSlikaSrednja, JLayeredPane.DEFAULT_LAYER);
        jLabelSlikaDonja.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSlikaDonja.setIcon(new ImageIcon(getClass().getResource("0_ugovorenaplata.gif"))); 
        jLabelSlikaDonja.setBounds(280, 220, 130, 90);
        jDesktopPane1.add(jLabelSlikaDonja, JLayeredPane.DEFAULT_LAYER);
        jSeparator4.setBounds(240, 320, 470, 10);
        jDesktopPane1.add(jSeparator4, JLayeredPane.DEFAULT_LAYER);
        // Help text for the first step, the same text jButton1ActionPerformed writes when the user
        // returns to this step.
        jTextPane1.setText("Izaberite način obračuna plata.\nUkoliko plate obračunavate po koeficijentu izaberite dugme 'Plata po koeficijentu'.\n"+
        		"Ukoliko za neke radnike imate ugovorene fiksne  plate, koje imaju veći iznos od onog koji bi radnici dobili po koeficijentu, izaberite dugme 'Ugovorena plata'.");
        jTextPane1.setBounds(240, 330, 470, 80);
        jDesktopPane1.add(jTextPane1, JLayeredPane.DEFAULT_LAYER);
        jButtonGornji.setBackground(new Color(255,255, 255));
        jButtonGornji.setFont(new Font("Tahoma", Font.BOLD, 15));
        jButtonGornji.setForeground(new Color(102, 102, 102));
        jButtonGornji.setText("Plata po koeficijentu");
        jButtonGornji.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGornjiActionPerformed(evt);
            }
        });
        jButtonGornji.setBounds(470, 70, 230, 30);
        jDesktopPane1.add(jButtonGornji, JLayeredPane.DEFAULT_LAYER);
        jButtonSrednji.setBackground(new Color(255,255, 255));
        jButtonSrednji.setFont(new Font("Tahoma", Font.BOLD, 15));
        jButtonSrednji.setForeground(new Color(102, 102, 102));
        // This placeholder text is never seen: the button stays hidden until step three, four or
        // five, and each of those sets its text first.
        jButtonSrednji.setText("jButton9");
        jButtonSrednji.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSrednjiActionPerformed(evt);
            }
        });
        jButtonSrednji.setBounds(470, 160, 230, 30);
        jDesktopPane1.add(jButtonSrednji, JLayeredPane.DEFAULT_LAYER);
        jButtonDonji.setBackground(new Color(255,255, 255));
        jButtonDonji.setFont(new Font("Tahoma", Font.BOLD, 15));
        jButtonDonji.setForeground(new Color(102, 102, 102));
        jButtonDonji.setText("Ugovorena plata");
        jButtonDonji.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDonjiActionPerformed(evt);
            }
        });
        jButtonDonji.setBounds(470, 250, 230, 30);
        jDesktopPane1.add(jButtonDonji, JLayeredPane.DEFAULT_LAYER);
        jLabel1.setBackground(new Color(255,255, 255));
        // The 730x500 background image is added last to the same layer. Within a layer,
        // later-added components paint underneath earlier ones, so this image lies behind every
        // other control.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("panel_plavi2.JPG"))); 
        jLabel1.setBounds(0, 0, 730, 500);
        jDesktopPane1.add(jLabel1, JLayeredPane.DEFAULT_LAYER);
        // The desktop pane prefers 725x499 and may grow without limit in both directions. Because
        // the frame is not resizable, the size after pack is what the user sees.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jDesktopPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jDesktopPane1, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
        );
        pack();
    }

        /**
         * Returns to the first step and restores its two mode buttons, pictures and text. It does
         * not reset opcija, the title or the enabled state of the later steps, so a mode already
         * chosen stays active until another is picked. It runs from Nazad on step two and after
         * "Spisak radnika" on the last step.
         */
        private void jButton1ActionPerformed(ActionEvent evt) {
    	lokacija = 0;
    	jButtonGornji.setVisible(true);
        jButtonGornji.setText("Plata po koeficijentu");
        jButtonSrednji.setVisible(false);
        jButtonDonji.setVisible(true);
        jButtonDonji.setText("Ugovorena plata");
        jLabelSlikaGornja.setVisible(true);
        jLabelSlikaGornja.setIcon(new ImageIcon(getClass().getResource("0_koeficijent.gif")));
        jLabelSlikaSrednja.setVisible(false);
        jLabelSlikaDonja.setVisible(true);
        jLabelSlikaDonja.setIcon(new ImageIcon(getClass().getResource("0_ugovorenaplata.gif")));
        
        jButtonNazad.setVisible(false);
        jButtonDalje.setVisible(false);
        // The check icon marks the current step. Every step handler clears it on the other four
        // buttons so that only one step is marked.
        jButton1.setIcon(new ImageIcon(getClass().getResource("check.gif")));
        jButton2.setIcon(null);
        jButton3.setIcon(null);
        jButton4.setIcon(null);
        jButton5.setIcon(null);
        
        jButtonGornji.requestFocus();
        jTextPane1.setText("Izaberite način obračuna plata.\nUkoliko plate obračunavate po koeficijentu izaberite dugme 'Plata po koeficijentu'.\n"+
        		"Ukoliko za neke radnike imate ugovorene fiksne  plate, koje imaju veći iznos od onog koji bi radnici dobili po koeficijentu, "+
        		"izaberite dugme 'Ugovorena plata'.");
    }                                   

    /**
     * Step two shows the worker register and the month register. The lower button's text is built
     * with Nazivi.mjeseci(false), and jButtonDonjiActionPerformed compares against the same
     * expression, so the two must stay identical.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
    	lokacija = 1;
    	jButton1.setIcon(null);
    	jButton2.setIcon(new ImageIcon(getClass().getResource("check.gif")));
        jButton3.setIcon(null);
        jButton4.setIcon(null);
        jButton5.setIcon(null);
    	jButtonGornji.setVisible(true);
        jButtonGornji.setText("Registar radnika");
        jButtonSrednji.setVisible(false);
        jButtonDonji.setVisible(true);
        jButtonDonji.setText("Registar "+Nazivi.mjeseci(false));
        jLabelSlikaGornja.setVisible(true);
        jLabelSlikaGornja.setIcon(new ImageIcon(getClass().getResource("1_radnici.gif")));
        jLabelSlikaDonja.setVisible(true);
        jLabelSlikaDonja.setIcon(new ImageIcon(getClass().getResource("1_mjeseci.gif")));
        jLabelSlikaSrednja.setVisible(false);
        jButtonGornji.requestFocus();
        jButtonNazad.setVisible(true);
        jButtonDalje.setVisible(true);
        // This title is set in both modes. For the "Ugovorena plata" mode,
        // jButtonDonjiActionPerformed overwrites it right after clicking this step.
        jLabelNaslov.setText("Vodič kroz obračun plata - po koeficijentu");
        jTextPane1.setText("Izaberite dugme 'Registar radnika' da biste pokrenuli formu za upis novih radnika u registar.\n"+
        "Dugme 'Registar "+Nazivi.mjeseci(false)+"' pokreće formu za unos osnovnih podataka za tekući "+Nazivi.mjesec(false)+" obračuna plate. ");
    } 
    /**
     * Chooses an action by comparing the button's current text, ignoring case, against the labels
     * the step handlers set. Renaming a label in one place without the other makes the click do
     * nothing.
     */
    private void jButtonGornjiActionPerformed(ActionEvent evt) {
    	if (jButtonGornji.getText().equalsIgnoreCase("Plata po koeficijentu")){
    		// The later steps are enabled before doClick because a click on a disabled button
    		// fires no action event, so step two would not open otherwise.
    		opcija=1;
    		jButton2.setEnabled(true);
    		jButton3.setEnabled(true);
    		jButton4.setEnabled(true);
    		jButton5.setEnabled(true);
    		jButton2.doClick();
    	}
    	else if (jButtonGornji.getText().equalsIgnoreCase("Registar radnika")){
    		// After the worker register opens, focus moves to the month register button in the
    		// same step.
    		RegistarRadnika form = new RegistarRadnika(application);
    		application.showFrame(form);
    		jButtonDonji.requestFocus();
    	}
    	else if (jButtonGornji.getText().equalsIgnoreCase("Radni sati")){
    		// "Radni sati" opens step three in both modes, but the next button differs. In mode 1,
    		// "Topli obrok" is the middle button; in mode 2 it is the lower one. Focus therefore
    		// follows opcija.
    		UnosRadnihSati form = new UnosRadnihSati(application);
    		application.showFrame(form);
    		if (opcija==1)
    			jButtonSrednji.requestFocus();
    		if(opcija==2)
    			jButtonDonji.requestFocus();
    	}
    	else if (jButtonGornji.getText().equalsIgnoreCase("Rekapitulacija")){
    		// Report step: focus moves from "Rekapitulacija" to "Platne liste" on the middle
    		// button.
    		IzvRekapitulacija form = new IzvRekapitulacija(application);
    		application.showFrame(form);
    		jButtonSrednji.requestFocus();
    	}
    	else if (jButtonGornji.getText().equalsIgnoreCase("Obračun")){
    		// An upper "Obračun" occurs only in mode 2 on step four. Focus then moves to
    		// "Stimulacija automatski" on the middle button, which is the next action in that
    		// step.
    		ObracunPlate form = new ObracunPlate(application);
    		application.showFrame(form);
    		jButtonSrednji.requestFocus();
    	}
    }                                   

    /**
     * Step three lays out three inputs in mode 1: hours, meal allowance and stimulation. Any other
     * mode gets only hours and meal allowance, with the meal allowance on the lower button.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
    	lokacija = 2;
    	if (opcija==1){
	    	jButtonGornji.setVisible(true);
	    	jButtonGornji.setText("Radni sati");
	        jButtonSrednji.setVisible(true);
	        jButtonSrednji.setText("Topli obrok");
	        jButtonDonji.setVisible(true);
	        jButtonDonji.setText("Stimulacija");
	        jButton1.setIcon(null);
	        jButton2.setIcon(null);
	        jButton3.setIcon(new ImageIcon(getClass().getResource("check.gif")));
	        jButton4.setIcon(null);
	        jButton5.setIcon(null);
	        jLabelSlikaGornja.setVisible(true);
	        jLabelSlikaGornja.setIcon(new ImageIcon(getClass().getResource("2_sati.gif")));
	        jLabelSlikaSrednja.setVisible(true);
	        jLabelSlikaSrednja.setIcon(new ImageIcon(getClass().getResource("2_obrok.gif")));
	        jLabelSlikaDonja.setVisible(true);
	        jLabelSlikaDonja.setIcon(new ImageIcon(getClass().getResource("2_stimulacija.gif")));
	        jTextPane1.setText("Izaberite dugme 'Radni sati' da biste "+Nazivi.unijeli(false)+" radne sate za radnike. Ako za neke radnike imate samo redovne sate,"+
	        " nije neophodno da ih unosite, jer će program automatski dodati redovne sate za one radnike koji nemaju "+Nazivi.unijete(false)+" sate.\n"+
	        "Ukoliko radnicima isplaćujete topli obrok , izaberite dugme 'Topli obrok'"+".\n"+
	        "Ukoliko nekim radnicima obračunavate stimulacije ili destimulacije, izaberite dugme 'Stimulacija'.");
    	}
    	else{
    		jButtonGornji.setVisible(true);
        	jButtonGornji.setText("Radni sati");
            jButtonDonji.setVisible(true);
            jButtonDonji.setText("Topli obrok");
            jButtonSrednji.setVisible(false);
            jButton1.setIcon(null);
            jButton2.setIcon(null);
            jButton3.setIcon(new ImageIcon(getClass().getResource("check.gif")));
            jButton4.setIcon(null);
            jButton5.setIcon(null);
            jLabelSlikaGornja.setVisible(true);
            jLabelSlikaGornja.setIcon(new ImageIcon(getClass().getResource("2_sati.gif")));
            jLabelSlikaSrednja.setVisible(false);
            jLabelSlikaDonja.setVisible(true);
            jLabelSlikaDonja.setIcon(new ImageIcon(getClass().getResource("2_obrok.gif")));
            // The mode-2 help text leaves out the stimulation sentence because that layout has no
            // stimulation button.
            jTextPane1.setText("Izaberite dugme 'Radni sati' da biste "+Nazivi.unijeli(false)+" radne sate za radnike. Ako za neke radnike imate samo redovne sate,"+
	        " nije neophodno da ih unosite, jer će program automatski dodati redovne sate za one radnike koji nemaju "+Nazivi.unijete(false)+" sate.\n"+
	        "Ukoliko radnicima isplaćujete topli obrok , izaberite dugme 'Topli obrok'");
    	}
    	// Focus and the navigation buttons are handled after the branch because both layouts need
    	// the same treatment.
    	jButtonGornji.requestFocus();
    	jButtonNazad.setVisible(true);
        jButtonDalje.setVisible(true);
    }                                   

    /**
     * Like the upper button, the action is chosen by the current label. Most branches open a form
     * and then click the next step button, so the guide moves on as soon as the form has been
     * shown.
     */
    private void jButtonDonjiActionPerformed(ActionEvent evt) {
    	if (jButtonDonji.getText().equalsIgnoreCase("Ugovorena plata")){
    		// Mirrors the mode-1 path in jButtonGornjiActionPerformed: enable the steps, then
    		// click step two.
    		opcija=2;
    		jButton2.setEnabled(true);
    		jButton3.setEnabled(true);
    		jButton4.setEnabled(true);
    		jButton5.setEnabled(true);
    		jButton2.doClick();
    		// This must follow doClick because the step-two handler sets its own title, which
    		// would otherwise replace this one.
    		jLabelNaslov.setText("Vodič kroz obračun plata - ugovorena plata");
    	}
    	else if (jButtonDonji.getText().equalsIgnoreCase("Registar "+Nazivi.mjeseci(false))){
    		RegistarMjeseci form = new RegistarMjeseci(application);
    		application.showFrame(form);
    		// The month register is the last item of step two, so the guide moves on to step
    		// three.
    		jButton3.doClick();
    	}
    	else if (jButtonDonji.getText().equalsIgnoreCase("Stimulacija")){
    		UnosStimulacije form = new UnosStimulacije(application);
    		application.showFrame(form);
    		// "Stimulacija" is the last input of step three in mode 1, so the guide moves to step
    		// four.
    		jButton4.doClick();
    	}
    	else if (jButtonDonji.getText().equalsIgnoreCase("Topli obrok")){
    		// On the lower button, "Topli obrok" appears only in the mode-2 layout of step three,
    		// where it is the last input, so the guide advances to step four.
    		UnosTopliObrok form = new UnosTopliObrok(application);
    		application.showFrame(form);
    		jButton4.doClick();
    	}
    	else if (jButtonDonji.getText().equalsIgnoreCase("Obračun")){
    		// A lower "Obračun" is the final calculation in mode 2 on step four, so the guide
    		// moves to the report step.
    		ObracunPlate form = new ObracunPlate(application);
    		application.showFrame(form);
    		jButton5.doClick();
    	}
    	else if (jButtonDonji.getText().equalsIgnoreCase("Spisak radnika")){
    		IzvSpisakRadnika form = new IzvSpisakRadnika(application);
    		application.showFrame(form);
    		// "Spisak radnika" ends the report step, and clicking it returns the guide to the
    		// first step.
    		jButton1.doClick();
    	}
    }                                   

    /**
     * The middle button carries a different label in each layout: "Topli obrok" (mode 1, step
     * three), "Obračun" (mode 1, step four), "Stimulacija automatski" (mode 2, step four) or
     * "Platne liste" (step five).
     */
    private void jButtonSrednjiActionPerformed(ActionEvent evt) {
    	if (jButtonSrednji.getText().equalsIgnoreCase("Topli obrok")){
    		UnosTopliObrok form = new UnosTopliObrok(application);
    		application.showFrame(form);
    		// In mode 1, "Stimulacija" on the lower button follows the meal allowance, so focus
    		// goes there.
    		jButtonDonji.requestFocus();
    	}
    	else if (jButtonSrednji.getText().equalsIgnoreCase("Obračun")){
    		ObracunPlate form = new ObracunPlate(application);
    		application.showFrame(form);
    		// In mode 1, this is the only action of step four, so the guide goes straight to the
    		// reports.
    		jButton5.doClick();
    	}
    	else if (jButtonSrednji.getText().equalsIgnoreCase("Stimulacija automatski")){
    		StimulacijeAutomatski form = new StimulacijeAutomatski(application);
    		application.showFrame(form);
    		jButtonDonji.requestFocus();
    	}
    	else if (jButtonSrednji.getText().equalsIgnoreCase("Platne liste")){
    		IzvPlatneListe form = new IzvPlatneListe(application);
    		application.showFrame(form);
    		jButtonDonji.requestFocus();
    	}
    }
    
    /**
     * In mode 1, step four shows only the middle "Obračun" button and picture. In other modes it
     * shows three buttons in order: "Obračun", "Stimulacija automatski", "Obračun". The upper and
     * lower buttons both open ObracunPlate but are handled by different handlers: the upper one
     * moves focus, the lower one advances to step five.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
    	lokacija = 3;
    	if (opcija==1){
    		jButtonGornji.setVisible(false);
            jButtonSrednji.setVisible(true);
            jButtonSrednji.setText("Obračun");
            jButtonDonji.setVisible(false);
            jButton1.setIcon(null);
            jButton2.setIcon(null);
            jButton3.setIcon(null);
            jButton4.setIcon(new ImageIcon(getClass().getResource("check.gif")));
            jButton5.setIcon(null);
            jLabelSlikaGornja.setVisible(false);
            jLabelSlikaSrednja.setVisible(true);
            jLabelSlikaSrednja.setIcon(new ImageIcon(getClass().getResource("3_obracun.gif")));
            jLabelSlikaDonja.setVisible(false);
            jButtonSrednji.requestFocus();
            jTextPane1.setText("Izaberite dugme 'Obračun' da biste pokrenuli formu za obračun plata.");        		
    	}
    	else{
    		jButtonGornji.setVisible(true);
        	jButtonGornji.setText("Obračun");
            jButtonSrednji.setVisible(true);
            jButtonSrednji.setText("Stimulacija automatski");
            jButtonDonji.setVisible(true);
            jButtonDonji.setText("Obračun");
            jButton1.setIcon(null);
            jButton2.setIcon(null);
            jButton3.setIcon(null);
            jButton4.setIcon(new ImageIcon(getClass().getResource("check.gif")));
            jButton5.setIcon(null);
            jLabelSlikaGornja.setVisible(true);
            jLabelSlikaGornja.setIcon(new ImageIcon(getClass().getResource("3_obracun.gif")));
            jLabelSlikaSrednja.setVisible(true);
            jLabelSlikaSrednja.setIcon(new ImageIcon(getClass().getResource("2_stimulacija.gif")));
            jLabelSlikaDonja.setVisible(true);
            jLabelSlikaDonja.setIcon(new ImageIcon(getClass().getResource("3_obracun.gif")));
            jButtonGornji.requestFocus();
            jTextPane1.setText("Izaberite dugme 'Obračun' da biste pokrenuli formu za obračun plata.\n"+
            "Zatim izaberite dugme 'Stimulacija automatski' da biste pokrenuli formu za automatski obračun stimulacija, gdje će za radnike koji imaju ukupan iznos plate veći od plate po koeficijentu dodati stimulacija.\n"+
            "Nakon toga izaberite dugme 'Obračun', da biste pokrenuli formu za konačan obračun plata. ");
    	}
        // Both layouts of step four have a step before and after, so both navigation buttons are
        // shown.
        jButtonNazad.setVisible(true);
        jButtonDalje.setVisible(true);
    }

    /**
     * Last step, listing the three reports. Dalje is hidden because there is no further step,
     * while Nazad stays visible to go back to step four.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
    	lokacija = 4;
    	jButtonGornji.setVisible(true);
    	jButtonGornji.setText("Rekapitulacija");
        jButtonSrednji.setVisible(true);
        jButtonSrednji.setText("Platne liste");
        jButtonDonji.setVisible(true);
        jButtonDonji.setText("Spisak radnika");
        jButton1.setIcon(null);
        jButton2.setIcon(null);
        jButton3.setIcon(null);
        jButton4.setIcon(null);
        jButton5.setIcon(new ImageIcon(getClass().getResource("check.gif")));
        jLabelSlikaGornja.setVisible(false);
        jLabelSlikaSrednja.setVisible(true);
        jLabelSlikaSrednja.setIcon(new ImageIcon(getClass().getResource("4_izvjestaji.gif")));
        jLabelSlikaDonja.setVisible(false);
        jButtonNazad.setVisible(true);
        jButtonDalje.setVisible(false);
        jButtonGornji.requestFocus();
        jTextPane1.setText("Izaberite "+Nazivi.izvještaje(false)+" koje želite pogledati ili štampati."+
        "\nUkoliko želite "+Nazivi.izvještaj(false)+" zbirni "+Nazivi.izvještaj(false)+" obračuna plata, izaberite dugme 'Rekapitulacija'. "+
        "\nUkoliko želite "+Nazivi.izvještaj(false)+" obračuna pojedinačno po radnicima, izaberite dugme 'Platne liste'. "+
        "\nUkoliko želite "+Nazivi.izvještaje(false)+" o iznosima za isplatu po radnicima, izaberite dugme 'Spisak radnika'. ");
    }                                   

    /**
     * Goes to step lokacija minus one by clicking that step's button; for example, lokacija 2
     * clicks jButton2, whose handler sets lokacija to 1. The final branch covers lokacija 4,
     * returning to step four. Nazad is hidden on the first step, so lokacija 0 does not reach here
     * from the button.
     */
    private void jButtonNazadActionPerformed(ActionEvent evt) {
    	if(lokacija==1)
        	jButton1.doClick();
    	else if(lokacija==2)
        	jButton2.doClick();
    	else if(lokacija==3)
        	jButton3.doClick();
    	else
        	jButton4.doClick();
    }                                   

    /**
     * Goes to step lokacija plus one: 1 clicks jButton3, 2 clicks jButton4, and anything else
     * clicks jButton5. Dalje is visible only on steps two to four, so the final branch covers
     * lokacija 3.
     */
    private void jButtonDaljeActionPerformed(ActionEvent evt) {
    	if(lokacija==1)
        	jButton3.doClick();
    	else if(lokacija==2)
        	jButton4.doClick();
    	else
        	jButton5.doClick();
    }                                   

    // Variables declaration - do not modify
    private JButton jButton1;
    /**
     * jButton2 to jButton5 are the later step buttons. They stay disabled until a mode is picked
     * on the first step.
     */
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButtonDalje;
    /**
     * The text of each of the three action buttons is the key its handler uses to choose what to
     * open, so a label and its handler branch must change together.
     */
    private JButton jButtonDonji;
    private JButton jButtonGornji;
    private JButton jButtonNazad;
    private JButton jButtonSrednji;
    private JDesktopPane jDesktopPane1;
    private JLabel jLabel1;
    private JLabel jLabelNaslov;
    private JTextPane jTextPane1;
    /**
     * Pictures placed level with the lower, upper and middle action buttons. They are shown or
     * hidden together with those buttons on every step.
     */
    private JLabel jLabelSlikaDonja;
    private JLabel jLabelSlikaGornja;
    private JLabel jLabelSlikaSrednja;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator4;
    // End of variables declaration

}
