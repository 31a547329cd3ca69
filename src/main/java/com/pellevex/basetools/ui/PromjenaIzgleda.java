/*
 * Shows a combo box of the six colour schemes, preselected with the scheme now in use. Choosing
 * "Potvrdi" switches the BOJA_POZADINE option on, stores the chosen index as its value, reapplies
 * the colours and rebuilds the toolbar and menu bar before the frame closes. Choosing "Izlaz"
 * closes the frame with nothing stored.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Frame for picking the colour scheme of the program. The choice is the value of option 50
 * (BOJA_POZADINE) in opcijepom, 0 to 5 as in UnosFrame.postaviBoje; confirming stores it, applies
 * the colours and rebuilds the toolbar and menu bar. Frames opened earlier keep their colours.
 */
public class PromjenaIzgleda extends PorukaFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Item i of the list is colour scheme i of UnosFrame.postaviBoje.
	 */
	private static final String[] BOJE = { "Bijela", "Plava", "Siva", "Bež", "Tirkizna", "Tamno plava" };

	private JComboBox<String> comboIzborBoje;

	public PromjenaIzgleda( Application aApp )
	{
		super( aApp );
		setTitle( "Promjena izgleda" );
		setClosable( true );
		pack();
	}

	@Override
	protected void initComponents()
	{
		comboIzborBoje = SwingUtil.createJComboBox( 150, 15, Color.BLACK, false );
		for( int i = 0; i < BOJE.length; i++ )
			comboIzborBoje.addItem( BOJE[i] );
		// All six schemes show in the open list without a scroll bar.
		comboIzborBoje.setMaximumRowCount( BOJE.length );
		// opcijaBoja holds the scheme postaviBoje applied last.
		if( opcijaBoja >= 0 && opcijaBoja < BOJE.length )
			comboIzborBoje.setSelectedIndex( opcijaBoja );
	}

	@Override
	protected void layoutComponents( Container aContainer )
	{
		final JPanel glavniPanel = createBorderPane( 5,5, false );
		final JPanel borderPolja = createBorderPane( 5,5, false );

		borderPolja.add( SwingUtil.createJLabel( "Izaberite izgled", 150 ), BorderLayout.NORTH );
		borderPolja.add( comboIzborBoje, BorderLayout.CENTER );
		borderPolja.add( SwingUtil.createJLabel( "  ", 35 ), BorderLayout.SOUTH );
		glavniPanel.add( borderPolja, BorderLayout.CENTER );

		JPanel row = createGridPane( 1, 0, true );
		row.add( createButton( "Potvrdi", ImageCache.getIcon( "osnova/1_ok.gif" ) ) );
		row.add( createButton( "Izlaz", ImageCache.getIcon( "osnova/hsi_ni01.gif" ) ) );
		glavniPanel.add( row, BorderLayout.SOUTH );

		aContainer.add( glavniPanel );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		if( e.getActionCommand().equalsIgnoreCase("Izlaz"))
			dispose();
		else if( e.getActionCommand().equalsIgnoreCase("Potvrdi"))
		{
			// The value is stored before postaviBoje runs, because postaviBoje takes no argument
			// and must find the new scheme in the option.
			Opcija.postaviOpciju( Opcija.BOJA_POZADINE, true );
			Opcija.postaviVrednost( Opcija.BOJA_POZADINE, comboIzborBoje.getSelectedIndex() );
			UnosFrame.postaviBoje();
			// The toolbar and menu bar are rebuilt after the colours are set, so they are drawn in
			// the new scheme.
			application.refreshToolBarMenuBar();
			dispose();
		}
	}
}
