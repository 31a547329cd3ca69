/*
 * Dispatches menu and toolbar action commands to the matching application work, such as quitting,
 * choosing a company, closing or activating internal frames, opening settings frames, launching a
 * support program and laying out desktop background images. actionPerformed first tries the full
 * command string with handleActionCommand and then its first ten characters, so an overriding
 * handleActionCommand can add commands of its own. Shared state lives in the static fields of
 * Procedure and Opcije and in the Application passed to the constructor, whose desktop, frames and
 * info bar are read or refreshed here.
 */
package com.pellevex.basetools;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.IzborPreduzecaDialog;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.basetools.ui.PozadinaInfoSajt;
import com.pellevex.basetools.ui.PozoviPodesavanja;
import com.pellevex.basetools.ui.PromjenaGodine;
import com.pellevex.basetools.ui.PromjenaIzgleda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.BigDecimalDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

public abstract class ActionHandler implements ActionListener {
	
	/**
	 * Command strings compared against ActionEvent.getActionCommand(); they must stay in step with
	 * the commands set on the menu items and buttons that fire this listener.
	 */
	public final static String APP_QUIT = "file.exit";
	public final static String APP_ABOUT = "file.about";
	
	public final static String FRAME_CLOSE = "frame.close";
    public final static String FRAME_ACTIVATE = "frame.activate";
    
    public final static String IZBOR_KORISNIKA = "select.user";
    public final static String IZBOR_PREDUZECA = "select.company";
    public final static String IZBOR_BOJE = "select.color";
    
    public final static String PROGRAM_PODRSKA = "program.podrska";
    public final static String AKTIVNI_KORISNICI = "program.aktivni_korisnici";
    public final static String GRESKE = "program.greske";
    public final static String ARHIVA_BAZE = "program.arhiva_baze";
    public final static String POZADINA = "osnova.pozadina";
    public final static String POZADINA_SLOVA = "osnova.pozadina_slova";
    public final static String POZADINA_DODATAK = "osnova.pozadina_dodatak";
    public final static String MAIL_POSTAVKE = "mail.mail_postavke"; 
    public final static String MAIL = "mail.mail_slanje"; 
    public final static String MAIL_POSLATO = "mail.mail_poslato"; 
    public final static String REGISTAR_KOMITENT = "registar.komitenti"; 
    public final static String ADMINISTRACIJA_KORISNIKA = "administracija.korisnici"; 
    public final static String ADMINISTRACIJA_PODESAVANJE = "administracija.podešavanje";
    public final static String IZBOR_GODINE = "select.year";
    public final static String REGISTAR_PREDUZECA = "registar.preduzeća";
    public final static String UPDATE_VERZIJE = "update.verzije";
    
    /**
     * Public static and shared by every handler; this class only ever clears it, in the
     * support-program branch.
     */
    public static String LAST_COMMAND = null;
	
	/**
	 * Target of every action; a null application makes any branch that touches it throw a
	 * NullPointerException.
	 */
	protected Application application = null;
	
	public ActionHandler(Application aApplication) {
		application = aApplication;
	}
	
    /**
     * Unhandled commands are not thrown as errors; they are only reported on standard error.
     */
    public void actionPerformed(ActionEvent aEvent) {
        final String command = aEvent.getActionCommand();

        // if the full command is unknown, retry with its first 10 characters
        if (!handleActionCommand(command)) {
        	// Fallback lookup on a ten-character prefix, so longer commands that share a prefix
        	// can reach one handler; if both lookups return false, the prefix and the full command
        	// are both printed as unknown.
        	if (!handleActionCommand(command.substring(0,10))) {
        		System.err.println("Nepoznata komanda \"" + command.substring(0,10) + "\".");
        		System.err.println("Nepoznata komanda \"" + command + "\".");
        	}
        }
    }
    
    /**
     * Default for the parameterised form is "not handled"; this class never calls it.
     */
    public boolean handleActionCommand(final String aCommand,ArrayList<Object> paramsVrijednosti) {
        return false;
    }
	
	/**
	 * Each branch returns true once it has dealt with the command, and false for an unknown
	 * command or while the application is blocked.
	 */
	public boolean handleActionCommand(final String aCommand) {
		 if (APP_QUIT.equals(aCommand)) {
	            application.quit();
	            return true;
	     }
		 else if (IZBOR_PREDUZECA.equals(aCommand)) {
            IzborPreduzecaDialog ikd = new IzborPreduzecaDialog(application.getMainFrame(), application);
            // Company state changes only if the dialog returns true; cancelling leaves everything
            // as it was, yet the command still counts as handled.
            if(ikd.execute()) {
                Procedure.sifra_preduzeca=ikd.sifraPreduzeca();
                // Both static company codes are set to the same value before the company is read
                // and configured, since those calls run after the assignment and work from the
                // static fields.
                Procedure.pred_sifra=Procedure.sifra_preduzeca;
                Procedure.citajPreduzece();
                Procedure.podesiPreduzece();
                // Info bar and menus are refreshed last, so they show the company that was just
                // loaded.
                application.getAppInfoBar().refreshInfo();
                application.refreshToolBarMenuBar();
            }
            return true;
         }
		 else if (FRAME_CLOSE.equals(aCommand)){
			 // While blocked the method returns false, so actionPerformed also tries the
			 // ten-character prefix and may then print the command as unknown.
			 if(application.isBlokirajAplikaciju()) {return false;}
			 JInternalFrame aFrame = application.getDesktop().getSelectedFrame();
			 if (aFrame != null) {
				 application.closeSelectedFrame(aFrame);
			 }
			 	// After a close, focus goes to the first frame that getAllFrames returns, if any
			 	// remain.
			 	int otvoreni = application.getDesktop().getAllFrames().length;
			 	SystemOut.println("otvoreni>>>>>>>>>>>>>>"+otvoreni);
		        JInternalFrame bFrame = null;
		        if (otvoreni > 0) {
		           		bFrame = application.getDesktop().getAllFrames()[0];
		        }
			 SystemOut.println("otvoreni>>>>>>>>>>>>>>"+(bFrame != null ? bFrame.getTitle() : null));
			 if (bFrame != null) {
				 application.activateFrame(bFrame);
	         }
			 // Pending browse field gets focus once, and is then cleared so a later close or
			 // activation does not move focus to it again.
			 if (Procedure.txtBrowse != null) {
        		SwingUtil.setFocusTo(Procedure.txtBrowse);
        		Procedure.txtBrowse = null;
			 }
			 return true;
		 }
		 else if (FRAME_ACTIVATE.equals(aCommand)){
			 if(application.isBlokirajAplikaciju()) {return false;}
			 	int otvoreni = application.getDesktop().getAllFrames().length;
			 	SystemOut.println("otvoreni>>>>>>>>>>>>>>"+otvoreni);
		        JInternalFrame bFrame = null;
		        if (otvoreni > 0) {
		           		bFrame = application.getDesktop().getAllFrames()[0];
		        }
			 SystemOut.println("otvoreni>>>>>>>>>>>>>>"+(bFrame != null ? bFrame.getTitle() : null));
			 if (bFrame != null) {
				 application.activateFrame(bFrame);
	         }
			 if (Procedure.txtBrowse != null) {
        		SwingUtil.setFocusTo(Procedure.txtBrowse);
        		Procedure.txtBrowse = null;
			 }
			 return true;
		 }
		 else if (aCommand.startsWith(FRAME_ACTIVATE) && aCommand.contains("ł")) {
			 if(application.isBlokirajAplikaciju()) {return false;}
			 	int otvoreni = application.getDesktop().getAllFrames().length;
			 	SystemOut.println("otvoreni>>>>>>>>>>>>>>"+otvoreni);
		        JInternalFrame bFrame = null;
		        if (otvoreni > 0) {
		           		bFrame = application.getDesktop().getAllFrames()[0];
		        }
			 SystemOut.println("otvoreni>>>>>>>>>>>>>>"+(bFrame != null ? bFrame.getTitle() : null));
			 if (bFrame != null) {
				 application.activateFrame(bFrame);
	         }
			 if (Procedure.txtBrowse != null) {
       		SwingUtil.setFocusTo(Procedure.txtBrowse);
       		Procedure.txtBrowse = null;
			 }
			 return true;
		 }
		 else if (IZBOR_BOJE.equals(aCommand)){
			 PromjenaIzgleda form = new PromjenaIzgleda(application);
			 application.showFrame(form);
			 return true;
		 }
		 else if (IZBOR_GODINE.equals(aCommand)){
			 // Year change, settings and update frames all open through the same showFrame
			 // overload with the arguments 1 and 107.
			 application.showFrame(new PromjenaGodine(application),1,107);
	         return true;
		 }
		 else if (ADMINISTRACIJA_PODESAVANJE.equals(aCommand)){
			 application.showFrame(new PozoviPodesavanja(application),1,107);
	         return true;
		 }
		 else if (UPDATE_VERZIJE.equals(aCommand)){
			 application.showFrame(new UpdateVerzije(application),1,107);
	         return true;
		 }
		 else if (PROGRAM_PODRSKA.equals(aCommand)) {
			 // Support command clears the shared last command before launching anything.
			 LAST_COMMAND = null;
			 try {
		            Runtime rt = Runtime.getRuntime();
		            String podrska = new File("./Tehnicka podrska idc2q5cn9x.exe").getAbsolutePath();
		            File dir = new File("./");
		            // Executable runs only if the file exists, with the current directory as its
		            // working directory; an IOException is printed and the command still counts as
		            // handled.
		            if(new File(podrska).exists()) {
		            	rt.exec(new String[] {podrska},null,dir);
		            }
		     } catch (IOException e) {
		            e.printStackTrace();
		     }
		     return true;
         }
		 else if (POZADINA_SLOVA.equals(aCommand)){
			 PozadinaInfoSajt.ucitajPozadinu(application.getDesktop());
	         return true;
		 }
		 else if (POZADINA.equals(aCommand)){
			 	PozadinaInfo formInfo = new PozadinaInfo(application,"osnova/tema1/back_program.jpg");
			 // Background frame sits at x 0 and 5 pixels above the desktop top, then is moved
			 // behind every other frame.
			 SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
	        	SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
	        	return true;
		 }
		 else if (POZADINA_DODATAK.equals(aCommand)){
	          // Right-hand background applies only after startup, when Procedure.fw is above 1 and
	          // the application is neither PRENOS nor TOVARNI.
	          if(Procedure.programPokrenut && Procedure.fw > 1 && !(Opcije.aplikacija.equalsIgnoreCase("PRENOS") || Opcije.aplikacija.equalsIgnoreCase("TOVARNI"))) {
	        	// Theme folder comes from the BOJA_POZADINE option with "tema1" as default; the
	        	// resource check decides whether an image exists for it.
	        	boolean imaSlika = ImageCache.class.getResource("/com/pellevex/images/osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/back_right.jpg")!=null;
	          	// Existing label is reused and gets the image or has its icon removed; otherwise a
	          	// new panel is created only when the image exists.
	          	if(application.lblPozadinaDesno!=null) {
	          		if(imaSlika) {
	          			application.lblPozadinaDesno.setIcon(ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/back_right.jpg"));
	          		} else {
	          			application.lblPozadinaDesno.setIcon(null);
	          		}
	          	} else {
	          		if(imaSlika) {
	            		PozadinaInfo panelInfoDesno = new PozadinaInfo(application,"osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/back_right.jpg",true);
	                      // Right edge is aligned with the desktop: a 1200 pixel desktop and a 300
	                      // pixel panel give x = 900, or 1205 for DERATIZACIJA because of the
	                      // extra 305.
	                      SwingUtil.addToContainer(panelInfoDesno, application.getDesktop(),
	                    		  									application.getDesktop().getSize().width + (Opcije.aplikacija.equalsIgnoreCase("DERATIZACIJA")?305:0) - panelInfoDesno.getSize().width,	//desni rub aplikacije
	                    		  									-5, true);	//forma pomjerena 5px gore
	                      SwingUtil.addFrameToDesktopFront(panelInfoDesno, application.getDesktop());
	          		}
			   }
          }
	          
	          // With the agency option on, "##0.00" is chosen only when table pom_komt exists in
	          // the current schema and joins to at least one opcijepom row with SIFRA 12;
	          // otherwise "0.00".
	          if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.AGENCIJA)){
	        	BigDecimalDocument.decimalFormat = ((DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='pom_komt'", null,false).isEmpty() == false) && (DataCollector.vratiKursorZa("SELECT P.SIFRA PREDUZECE, O.SIFRA, O.NAZIV, O.OPCIJA, O.OPIS, O.IZNOS FROM pom_komt P INNER JOIN opcijepom O ON O.SIFRA=12 AND O.IZNOS=P.SIFRA ORDER BY O.SIFRA ", null,false).isEmpty() == false))
																											? "##0.00" : "0.00";
	          } 
	          // Returns true whether or not either block ran, so this command is always handled.
	          return true;

		 }
	else {
			// Unknown here, letting actionPerformed try the shortened command.
			return false;
		}
	}

}
