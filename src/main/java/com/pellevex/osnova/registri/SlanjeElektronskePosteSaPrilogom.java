/*
 * Builds a window for sending one email, with an optional attachment, to an address typed in or
 * filled in from a client record. Activation loads the mail server settings for the current user
 * or company, and closes the window when none exist. The screen fields are copied into the plain
 * fields by saEkrana before each check. The send button validates, looks up the client's ID in the
 * client table and hands the trimmed values to Mail.sendMail. The file button fills the attachment
 * path from a file dialog.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.KeyListeners;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SlanjeElektronskePosteSaPrilogom extends IzvjestajFrame 
{
	private static final long serialVersionUID = 6247611319750472914L;

	private javax.swing.JTextField txtSifraKomitenta;
	private javax.swing.JTextField txtKomitentNatpis;
	private javax.swing.JTextField txtKomitentEmail;
	private javax.swing.JTextArea txtPoruka;
	private javax.swing.JTextField txtNaslovPoruke;
	/**
	 * Holds the last trimmed attachment path read by saEkrana; it is also the starting location of
	 * the file dialog in printPressed.
	 */
	private String lokacijaPriloga = "";
	private javax.swing.JTextField txtLokacijaPriloga;
	private int sifraKomitenta = 0;
	private String komitentEmail = "";
	private String naslovPoruke = "";
	private String poruka = "";
	/**
	 * Client table name used by the code-to-name listeners and by the ID lookup in printPressed.
	 */
	String tabelaKomitenta = "komt";
	private int komtid = 0;
	String SMTP_HOST_NAME = "";
    String SMTP_AUTH_USER = "";
    String SMTP_AUTH_PWD = "";

	public SlanjeElektronskePosteSaPrilogom(Application aApp)
	{
		super(aApp);
		setTitle("Slanje elektronske pošte");
		pack();
	}

	protected void initComponents()
	{
		tabelaKomitenta = "komt";
		// The table is chosen before the listeners below are built, because they receive
		// tabelaKomitenta at construction.
		if ( Opcije.aplikacija.equals("KOMUNAL") ) 
		{
			tabelaKomitenta = "korisnici";
		}
		txtSifraKomitenta = SwingUtil.createSelectAllTextField(80, true, 4);
		txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKomitenta.setDocument(new NumberDocument(6));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(719);
		txtKomitentEmail = SwingUtil.createSelectAllTextField(800, true, 2);
		txtKomitentEmail.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentEmail.setDocument(new StringDocument(800));
		txtKomitentEmail.addKeyListener(KeyListeners.browseKomtKontaktEmail(txtKomitentEmail, application));

		// Leaving the code field fills both the name and the email from the same client row, so a
		// typed email can be overwritten by the client's stored one.
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentNatpis, tabelaKomitenta, "SIFRA", "NAZIV"));
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentEmail, tabelaKomitenta, "SIFRA", "EMAIL"));
		txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(this.txtSifraKomitenta,UnosFrame.application));
				
		txtNaslovPoruke = SwingUtil.createSelectAllTextField(800, true);
		txtNaslovPoruke.setDocument(new StringDocument(800));
		txtNaslovPoruke.addFocusListener(new ProveraUnosaListener(this));
		txtPoruka = SwingUtil.createTextArea();
		txtPoruka.addFocusListener(new ProveraUnosaListener(this));
		txtLokacijaPriloga = SwingUtil.createSelectAllTextField(675, true);
		txtLokacijaPriloga.setDocument(new StringDocument(200));
		txtLokacijaPriloga.addFocusListener(new ProveraUnosaListener(this));
	}

	public void onShow()
	{
	}
	
	@Override
	public void onActivate()
	{
		//Podesavanje servera
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_korisnika);
		params.add(Procedure.sifra_preduzeca);
		// Matches the current user's own row or the company row (SIFKOR 0), as Mail.sendMail does.
		// The user's own row comes first when both exist.
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT * FROM mailservis WHERE SIFKOR = ? OR (SIFRAP = ? AND SIFKOR = 0 ) ORDER BY SIFKOR DESC", params);
		// slogPronadjen is the shared found-record flag; here it means at least one mail server
		// row matched.
		slogPronadjen = !rs.isEmpty();
		SMTP_HOST_NAME = slogPronadjen?rs.getStringAtCol("HOST"):"";
		SMTP_AUTH_USER = slogPronadjen?rs.getStringAtCol("KORISNIK"):"";
		SMTP_AUTH_PWD  = slogPronadjen?rs.getStringAtCol("SIFRA"):"";

		if ( ! slogPronadjen )
		{
			// The window is closed first and the message is then shown with it as parent.
			dispose();
			// With && binding tighter than ||, the admin hint appears when ovlascenje is neither 4
			// nor 99, or kor_ovl_apl is 2, 3, 6 or 7; e.g. ovlascenje 4 with kor_ovl_apl 1 goes to
			// the else branch and opens the mail settings action.
			if ( Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99 
			    || Procedure.kor_ovl_apl == 2 || Procedure.kor_ovl_apl == 3 
			    || Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7 
			) {
				SwingUtil.prikaziNeispravanUnos(this,"Nisu pronađene postavke mail-a za preduzeće ili za korisnika. \nTražite od administratora da izvrši postavke mail-a. ");
			}
			else
			{
				SwingUtil.prikaziNeispravanUnos(this,"Nisu pronađene postavke mail-a za preduzeće ili za korisnika. \nIzvršite postavke mail-a. ");
				application.getActionHandler().handleActionCommand("mail.mail_postavke");
			}
		}
		super.onActivate();
	}

	protected void layoutComponentsWest( Container aContainer )
	{
	}

	protected void layoutComponentsEast( Container aContainer )
	{
	}
    
	protected void layoutComponentsNorth( Container aContainer )
	{
    	JPanel unos = createBorderPane();
    	JPanel tekstFild = createGridPane(0,1);
    	JPanel tekstBox = createGridPane(0,1);
    	JPanel row = createFlowPane();
     	row.add(SwingUtil.createJLabel("Komitent:",57));
    	row.add(txtSifraKomitenta);
    	row.add(txtKomitentNatpis);
     	// In LD and KADROVI the client row is never laid out, so the code field stays empty and
     	// sifraKomitenta reads as 0.
     	if ( !(Opcije.aplikacija.equals("LD") || Opcije.aplikacija.equals("KADROVI") ) )
     	{
     		tekstFild.add(row);
     	}    	
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("E-mail:",57));
    	row.add(txtKomitentEmail);
        tekstFild.add(row);
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Naslov:",57));
    	row.add(txtNaslovPoruke);
        tekstFild.add(row);
    	row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Prilog:",57));
    	row.add(txtLokacijaPriloga);
    	// The "izbor" name is the value printPressed tests to tell the file button from the send
    	// button.
    	row.add(createButton(new IconDoAction( this, "Izbor priloga", "izbor", "osnova/open16.png" )));        
    	tekstFild.add(row);
	    row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Poruka:",57));
    	row.add(SwingUtil.areaInScrollPane(txtPoruka,800,340));
        tekstBox.add(row);
    	unos.add(tekstFild,"Center");
        unos.add(tekstBox,"South");
		aContainer.add(unos);
	}
    
	protected void layoutComponentsSouth( Container aContainer )
	{
		JPanel content = createGridPane(0,1);
		content.add(createButton(new IzvStampaPodatakaAction( this, "Pošalji", "mail", ImageCache.getIcon("osnova/btn_mail16.png") )));
		aContainer.add(content);
	}
	
	@Override
	public void printPressed( Component aControl, String aName, String aReport )
	{
		if ( aReport.equalsIgnoreCase("izbor") )
		{
			// The dialog starts from lokacijaPriloga, which is only as fresh as the last saEkrana
			// call.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacijaPriloga, false);
			if ( ifd.execute() )
			{
				// Forward slashes become backslashes, e.g. "C:/docs/a.pdf" becomes
				// "C:\docs\a.pdf".
				txtLokacijaPriloga.setText(ifd.izabraniFajl().replace("/","\\"));
				SwingUtil.setFocusTo(txtPoruka, true);
			}
		}
		else
		{
			SystemOut.println("dugme pritisnuto");
			// Passing null runs every check, and saEkrana refreshes all fields before the send
			// uses them.
			if ( !unosIspravanDo(null) )
			{
				return;
			}
			//Obnavljamo uslove
			if ( Opcije.komtpred ) 
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifraKomitenta);

			CursorTableModel rs = readTab(tabelaKomitenta);
			// No matching client, e.g. code 0 from an empty field, gives komtid 0 and the mail is
			// still sent.
			komtid = !rs.isEmpty()?rs.getIntAtCol("ID"):0;
			Mail.sendMail( application.getMainFrame(), komtid, komitentEmail, naslovPoruke, poruka, lokacijaPriloga);
		}
	}

	public void saEkrana()
	{
		// Empty or non-numeric text gives 0.
		sifraKomitenta	= NumberUtil.strToIntDef( txtSifraKomitenta.getText().trim(), 0);
		komitentEmail	= txtKomitentEmail.getText().trim();
		naslovPoruke	= txtNaslovPoruke.getText().trim();
		poruka			= txtPoruka.getText().trim();
		lokacijaPriloga	= txtLokacijaPriloga.getText().trim();
	}

	public boolean unosIspravanDo( Component aControl )
	{
		// Leaving the code field returns before saEkrana, so nothing is read or checked.
		if ( aControl == txtSifraKomitenta ) return true;
		saEkrana();

		//Komitent se ne proverava pre snimanja
		if ( aControl == txtKomitentEmail ) return true;
		// The check uses the field's raw text, not the trimmed komitentEmail.
		if ( txtKomitentEmail.getText().length() == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite E-mail adresu na koju želite poslati poruku.");
			SwingUtil.setFocusTo(txtKomitentEmail, true);
			return false;
		}
		// Past the email check every path returns true, so the subject, message and attachment may
		// be empty.
		if ( aControl == txtNaslovPoruke ) return true;
		if ( aControl == txtPoruka ) return true;
		if ( aControl == txtLokacijaPriloga ) return true;
		return true;
	}

}
