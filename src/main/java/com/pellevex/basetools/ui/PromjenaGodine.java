/*
 * Lets the user pick the working year from the rows of the "godina" table and stores the choice in
 * the shared static Procedure.godina_preduzeca. initComponents fills the combo box,
 * layoutComponents places it above the two buttons, and actionPerformed handles those buttons by
 * their labels. Confirming writes the year before the application refreshes its tool bar and menu
 * bar, then closes the window.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class PromjenaGodine extends PorukaFrame
{
	private JComboBox<String> comboIzborGodine;
	
	private static final long serialVersionUID = -4173202963899524791L;

	public PromjenaGodine( Application aApp )
	{
		super( aApp );
		setTitle( "Izbor godine" );
		setClosable( true );
		pack();
	}

	/***************************************** initComponents ***********************************/
	@Override
	protected void initComponents()
	{
		// The combo is filled once here, so years added to the table later only show up when the
		// window is opened again.
		comboIzborGodine = SwingUtil.createJComboBox( 81, 15, Color.BLACK, false );
		CursorTableModel ctm = UnosFrame.readTab( "godina" );
		// The row limit equals the number of years, so the whole list opens without a scroll bar.
		comboIzborGodine.setMaximumRowCount( ctm.getRowCount() );
		// Rows are added from the last one down to the first, so the list shows them in reverse
		// table order.
		for( int i = ctm.getRowCount() -1; i >= 0 ; i-- )
			comboIzborGodine.addItem( "" + ctm.getStringAtCol( i, "GODINA" ) );
		// Items are strings, so the stored year is turned into a string before it can match one of
		// them.
		comboIzborGodine.setSelectedItem( "" + Procedure.godina_preduzeca );
	}

	/***************************************** layoutComponents *********************************/
	@Override
	protected void layoutComponents( Container aContainer )
	{
		final JPanel glavniPanel = createBorderPane( 5,5, false );
		final JPanel borderPolja = createBorderPane( 5,5, false );

		borderPolja.add( SwingUtil.createJLabel( "Izaberite godinu", 81 ), BorderLayout.NORTH );
		borderPolja.add( comboIzborGodine, BorderLayout.CENTER );
		borderPolja.add( SwingUtil.createJLabel( "  ", 35 ), BorderLayout.SOUTH );
		glavniPanel.add( borderPolja, BorderLayout.CENTER );

		JPanel row = createGridPane( 1, 0, true );
		row.add( createButton( "Potvrdi", ImageCache.getIcon( "osnova/1_ok.gif" ) ) );
		row.add( createButton( "Izlaz", ImageCache.getIcon( "osnova/hsi_ni01.gif" ) ) );
		glavniPanel.add( row, BorderLayout.SOUTH );

		aContainer.add( glavniPanel );
	}

	/**
	 ******************************* actionPerformed ***********************************/
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The commands are the button labels set in layoutComponents, compared without regard to
		// case.
		if( e.getActionCommand().equalsIgnoreCase("Izlaz"))
			dispose();
		else if( e.getActionCommand().equalsIgnoreCase("Potvrdi"))
		{
			// The year is set before the refresh call so that the refresh reads the new value.
			Procedure.godina_preduzeca = Integer.valueOf("" + comboIzborGodine.getSelectedItem());
			application.refreshToolBarMenuBar();
			dispose();
		}
	}
}
