/*
 * Builds a small closable frame with two command buttons and an Izlaz button, all reporting to
 * actionPerformed. actionPerformed maps the button caption to an ActionHandler command, disposes
 * the frame and only then hands the command on; Izlaz maps to nothing and only closes.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.ActionHandler;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Settings of the logged-in user, opened from the user picture on the toolbar. Each button
 * closes this frame and hands its command (user change, look change) to the application's
 * action handler, as the menu items of the same commands do.
 */
public class PozoviPodesavanja extends PorukaFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * The captions are also the action commands, so actionPerformed compares against these same
	 * constants, and renaming a button needs only a change here.
	 */
	private static final String PROMJENA_KORISNIKA = "Promjena korisnika";
	private static final String PROMJENA_IZGLEDA = "Promjena izgleda";

	public PozoviPodesavanja( Application aApp )
	{
		super( aApp );
		setTitle( "Podešavanja" );
		setClosable( true );
		pack();
	}

	/**
	 * No controls are kept in fields, since the buttons are made in layoutComponents.
	 */
	@Override
	protected void initComponents()
	{
	}

	@Override
	protected void layoutComponents( Container aContainer )
	{
		final JPanel glavniPanel = createBorderPane( 5,5, false );

		JPanel komande = createGridPane( 0, 1, true );
		komande.add( createButton( PROMJENA_KORISNIKA ) );
		komande.add( createButton( PROMJENA_IZGLEDA ) );
		glavniPanel.add( SwingUtil.createJLabel( "Podešavanja korisnika", 150 ), BorderLayout.NORTH );
		glavniPanel.add( komande, BorderLayout.CENTER );

		JPanel row = createGridPane( 1, 0, true );
		row.add( createButton( "Izlaz", ImageCache.getIcon( "osnova/hsi_ni01.gif" ) ) );
		glavniPanel.add( row, BorderLayout.SOUTH );

		aContainer.add( glavniPanel );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		String komanda = null;
		// Commands are compared by caption; any other one, such as Izlaz, leaves komanda null.
		if( e.getActionCommand().equals( PROMJENA_KORISNIKA ) )
			komanda = ActionHandler.IZBOR_KORISNIKA;
		else if( e.getActionCommand().equals( PROMJENA_IZGLEDA ) )
			komanda = ActionHandler.IZBOR_BOJE;
		// Disposing before the command runs closes this frame before anything the command opens.
		dispose();
		if( komanda != null )
			application.getActionHandler().handleActionCommand( komanda );
	}
}
