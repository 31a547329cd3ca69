/*
 * Sends a print request for a named report to the frame that owns the action. The constructors
 * differ only in how the icon and tooltip are set; each stores the label and report name that
 * actionPerformed passes on. A reaction first colors the pressed control dark green and then calls
 * the frame's printPressed. odreagujZa lets other code start the same reaction for a button.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IUnosFrame;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class IzvStampaPodatakaAction extends AbstractAction {
	
	private static final long serialVersionUID = 3494575607683869344L;
	/**
	 * Receives every print request from this action through printPressed.
	 */
	private IUnosFrame frame=null;		
	/**
	 * Label shown on the control; it is also passed as aName to printPressed.
	 */
	private String name="";
	/**
	 * Report name handed to the frame's printPressed.
	 */
	private String report="";
	
	public String getReportName(){return report;}
	public String getName(){return name;}
	
	public IzvStampaPodatakaAction(IUnosFrame aFrame,String aName,String aReport) {
		frame=aFrame;
		name=aName;
		report=aReport;
		putValue(Action.NAME,aName);
		putValue(Action.SMALL_ICON,ImageCache.getIcon("osnova/print-16.gif"));
	}
	
	public IzvStampaPodatakaAction(IUnosFrame aFrame,String aName,String aReport,boolean aIcon,boolean iconScaled) {
		frame=aFrame;
		name=aName;
		report=aReport;
		putValue(Action.NAME,aName);
		if(aIcon) {
			// iconScaled chooses the scaled icon from ImageCache; with aIcon false no icon is set.
			putValue(Action.SMALL_ICON, iconScaled ?  ImageCache.getIconScaled("osnova/print-16.gif") : ImageCache.getIcon("osnova/print-16.gif"));
		}
	}
	
	public IzvStampaPodatakaAction(IUnosFrame aFrame,String aName,String aReport,boolean iconScaled) {
		frame=aFrame;
		name=aName;
		report=aReport;
		putValue(Action.NAME,aName);
		putValue(Action.SMALL_ICON, iconScaled ?  ImageCache.getIconScaled("osnova/print-16.gif") : ImageCache.getIcon("osnova/print-16.gif"));
	}
	
	public IzvStampaPodatakaAction(IUnosFrame aFrame,String aName,String aReport,ImageIcon aIcon) {
		frame=aFrame;
		name=aName;
		report=aReport;
		putValue(Action.NAME,aName);
		putValue(Action.SMALL_ICON,aIcon);		
	}
	
	public IzvStampaPodatakaAction(IUnosFrame aFrame,String aName,String aReport,ImageIcon aIcon,String aShort_description) {
		frame=aFrame;
		name=aName;
		report=aReport;
		putValue(Action.NAME,aName);
		putValue(Action.SMALL_ICON,aIcon);
		putValue(Action.SHORT_DESCRIPTION,aShort_description);
	}
	
	public void actionPerformed(ActionEvent aEvent) {
		try {
			// The cast requires the event source to be a Component, such as the button this action
			// is attached to.
			reakcija((Component)aEvent.getSource(),name, report);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	protected void reakcija(Component aControl,String aName,String aReport) throws IOException{
		// The green text marks the control as already used for printing.
		aControl.setForeground(Color.green.darker().darker().darker());
		frame.printPressed(aControl,aName,aReport);				
	}
	
	/**
	 * Acts only when the control is a JButton whose action is exactly this class; subclasses fail
	 * the getClass test. An IOException from the frame is only printed.
	 */
	public static void odreagujZa(Component aControl,String aName,String aReport){
		if (aControl instanceof JButton) {
			JButton button= ((JButton) aControl);
			Action action=button.getAction();
			if(action!=null && IzvStampaPodatakaAction.class.equals(action.getClass())){
				try {
					((IzvStampaPodatakaAction) action).reakcija(aControl, aName, aReport);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
