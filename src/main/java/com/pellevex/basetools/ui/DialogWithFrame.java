/*
 * Hosts a UnosFrame inside an undecorated modal dialog and gives the frame a back reference
 * through setOwnerDialog. execute centers the dialog and blocks in setVisible until close hides
 * it, then returns true in every case.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class DialogWithFrame extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	UnosFrame showFrameInDialog = null;
	
	public DialogWithFrame(Frame owner, UnosFrame showFrame )
	{
		super( owner, true );
		this.setModal( true );
		showFrameInDialog = showFrame;
		this.setUndecorated( true );
		this.add( showFrameInDialog );
		showFrameInDialog.setVisible( true );
		showFrameInDialog.setOwnerDialog( this );
		SystemOut.println("showFrameInDialog.getApplication()-isBlokirajAplikaciju---" + showFrameInDialog.getApplication().isBlokirajAplikaciju());
		this.pack();
	}
	
	public boolean execute() {
		SwingUtil.centerInScreen(this);
		setVisible(true);
		return true;
	}


	//Zatvaranje dijaloga skrivanjem
	public void close() {
		SystemOut.println("close----#");
    // Hiding the dialog releases the modal setVisible call inside execute.
    setVisible(false);
	}
	
	public void actionPerformed(ActionEvent aE) {
		//Nothing
	}

}
