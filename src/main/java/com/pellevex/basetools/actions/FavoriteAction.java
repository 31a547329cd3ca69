/*
 * Toggles whether the current form is in the favorites table for the public user and application.
 * The form key is the frame's class name, and for RegistarUniverzalni it also includes the title
 * text after the first space. A form that is not yet listed gets a name and icons from a dialog
 * and is added with the next order number. A form that is listed is deleted after confirmation,
 * and the later entries move down by one. Each query first sets its own conditions with
 * dodajUslov, and the toolbar and menu are rebuilt at the end.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFavoritaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class FavoriteAction extends AbstractAction{
	
	private static final long serialVersionUID = 8815780596527184356L;
	private UnosFrame frame=null;
	
	public FavoriteAction(UnosFrame aFrame) {
		frame=aFrame;
		putValue(Action.SHORT_DESCRIPTION,"Odabrani");
		
		putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_favorit.png"));								
	}
	
	public void actionPerformed(ActionEvent aEvent) {
		String form;
		form=frame.getClass().getName();
		if(form.endsWith("RegistarUniverzalni")) {
			// Example: the title "Registar Artikli" makes the key end in ".Artikli", so each
			// universal register is its own favorite.
			form+="."+frame.getTitle().substring(frame.getTitle().indexOf(" ")+1);
		}				
		
		UnosFrame.dodajUslov("SIFKOR",Procedure.kor_javna);
		UnosFrame.dodajUslov("APLIKACIJA",Opcije.aplikacija);			
		UnosFrame.dodajUslov("FORM",form);	
		CursorTableModel ctm = UnosFrame.findCol("favoriti","RBR");		
		// No row for this user, application and form means the form is not yet a favorite, so it
		// is added.
		if(ctm.isEmpty()){
			// This lookup uses no SIFKOR condition, so it finds the form's COMMAND in any user's
			// row; without one the form cannot be added, and the method returns.
			UnosFrame.dodajUslov("APLIKACIJA",Opcije.aplikacija);			
			UnosFrame.dodajUslov("FORM",form);
			CursorTableModel ctm_command = UnosFrame.findCol("favoriti","COMMAND");			
			if (ctm_command.isEmpty())
				return;
			
			String command = ctm_command.getStringAtCol("COMMAND");
			// The default name is the text after the last dot of the command; the dialog may
			// replace it.
			String naziv = command.substring(command.lastIndexOf(".")+1);			
			String icon ="osnova/favoriti_meni.png";
			String icon_roll ="osnova/favoriti_meni_aktivna.png";
			
			IzborFavoritaDialog izborFavorita = new IzborFavoritaDialog(frame.getApplication().getMainFrame(),naziv);			
			if(!izborFavorita.execute())
				return;
			
			naziv=izborFavorita.izabraniNaziv();			
			icon=izborFavorita.izabranaIkonica();	
			icon_roll=izborFavorita.izabranaIkonicaRoll();	
			
			//dodaj u Omiljene opcije
			int max_redbroj;
			UnosFrame.dodajUslov("SIFKOR",Procedure.kor_javna);
			UnosFrame.dodajUslov("APLIKACIJA",Opcije.aplikacija);			
			// The new entry goes last: the highest RBR plus one, or 1 when the list is empty.
			CursorTableModel c_maxrbr = UnosFrame.findCol("favoriti","MAX(RBR)AS RBR");			
			if(!c_maxrbr.isEmpty())
				max_redbroj = c_maxrbr.getIntAtCol("RBR")+1;
			else
				max_redbroj = 1;
			
			UnosFrame.dodajUslov("SIFKOR",Procedure.kor_javna);
			UnosFrame.dodajUslov("APLIKACIJA",Opcije.aplikacija);			
			UnosFrame.dodajUslov("FORM",form);
			UnosFrame.dodajUpis("RBR",max_redbroj);
			UnosFrame.dodajUpis("COMMAND",command);
			UnosFrame.dodajUpis("NAZIV", naziv);		
			UnosFrame.dodajUpis("ICON",icon);
			UnosFrame.dodajUpis("ICON_ROLL",icon_roll);			
			UnosFrame.insertTab("favoriti",false);								
		}
		else{												
			// Removal needs confirmation; declining leaves the favorite unchanged.
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(frame ,"Unos je odabran za brzi pristup!\n "); 
			if (!potvrda)
				return;			

			UnosFrame.dodajUslov("SIFKOR",Procedure.kor_javna);
			UnosFrame.dodajUslov("APLIKACIJA",Opcije.aplikacija);			
			UnosFrame.dodajUslov("FORM",form);		
			UnosFrame.deleteTab("favoriti");
			
			//update RBR ostalih
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Procedure.kor_javna);
			paramsUpdate.add(Opcije.aplikacija);			
			paramsUpdate.add(ctm.getIntAtCol("RBR"));
			// Keeps the order numbers without gaps. Example: entries 1, 2 and 3 with 2 removed
			// turn 3 into 2. ctm still holds the removed row's RBR from the first query.
			IzmjenaPoljaZaDokument.izmjeniPolje("RBR-1","favoriti","RBR"," where  SIFKOR=? AND  APLIKACIJA=? AND  RBR>? order by RBR ", paramsUpdate,true);			
		}		
		
		//osvježi toolbar i meni aplikacije
		frame.getApplication().refreshToolBarMenuBar();								
	}
}
