/*
 * Closes the frame it belongs to: the command "frame.close" is first sent through the
 * application's action handler, and then the frame is disposed if it is still visible. The look
 * option decides whether the action shows only a tooltip with a theme icon or a text label with an
 * arrow icon.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class IzlazAction extends AbstractAction {
	
	private static final long serialVersionUID = 8815780596527184356L;

	private UnosFrame frame=null;
	
	public IzlazAction(UnosFrame aFrame) {
		frame=aFrame;
		
		// With izgled equal to 1.0 the button shows only the theme icon, with the text as tooltip;
		// otherwise the text is the button label.
		if(Opcije.izgled==1.0) {		
			putValue(Action.SHORT_DESCRIPTION,"Izlaz-(esc)");
			putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_izlaz.png"));			
		}else {	
			putValue(Action.NAME,"Izlaz-(esc)");
			putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/arrow-right-16.gif"));				
		}
		//definiše komandu pod kojom je registriran onaj ko implementira execute()
		//vidi funkciju Application.getActionHandler().handleActionCommand
		putValue(Action.ACTION_COMMAND_KEY,"frame.close");
		//vezuje glavnu komandu na kombinaciju tastera
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));								
	}	
	
	public void actionPerformed(ActionEvent aEvent) { 
		// The handler runs before dispose, so any close handling registered for this command sees
		// the frame while it is still open.
		UnosFrame.application.getActionHandler().handleActionCommand("frame.close");
		//zatvara ovaj form
		if(frame.isVisible()) {
			frame.dispose();
		}
	}
}
