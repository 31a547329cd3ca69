package com.pellevex.ld.ui;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.ld.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Container;
import java.io.PrintWriter;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvSpisakRadnika extends IzvjestajMrezaFrame
{
    private Date datum=null;

    private JTextField txtGodina;
    private JTextField txtSumUkupno;
    private JTextField txtSumIznosPlate;
    private JTextField txtSumPrevoz;
    private JTextField txtSumPorez;

    // Writes the closing record in the bank's format and closes the file
    void zatvoriFajl(String nazivFajla, String zirorac, PrintWriter out, 
    		int broj_radnika, double iznos_uk)
    {
        // One timestamp is taken so that the date and the time in the AIK/MTS trailer come from
        // the same instant.
        Date datumKreiranja = new Date();
        
        // AIK		
        if(nazivFajla.startsWith("AIK/")||nazivFajla.startsWith("MTS/"))
        {
		   out.print("1");
		   out.print(TextUtil.padRight(zirorac.replace("-",""),18,"0"));
		   out.print(TextUtil.padLeft(Procedure.maticni_preduzeca,13,"0"));
		   out.print(TextUtil.padLeft(broj_radnika+"",6,"0"));
		   out.print(" ");		
		   // The decimal point is kept here: 1234.5 becomes "1234.50", left-padded with zeros to
		   // 23 characters.
		   out.print(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00")+"",23,"0"));
		   out.print(Util.formatDate_ddMMyy(datumKreiranja));
		   out.println(Util.formatDate_hhmmss(datumKreiranja));
        }

        // Intesa                      
        if(nazivFajla.startsWith("INTESA/"))
        {
           out.print(TextUtil.padLeft(Procedure.maticni_preduzeca,8,"0"));					// maticni preduzeca
		   // This uses the datum field, not datumKreiranja.
		   out.print(Util.formatDate(datum));
		   // The point is removed, so the amount is in hundredths: 1234.5 becomes "123450",
		   // left-padded with spaces to 38.
		   out.println(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00").replace(".","")+"",38," ")); // ukupan iznos
        }
		
		//Halk
		if(nazivFajla.startsWith("HALK/"))
        {
		  out.print("99");
		  out.print(TextUtil.padLeft(" ",6," "));
		  out.print(TextUtil.padLeft(broj_radnika+"",6,"0"));
		  out.print(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00").replace(".","")+"",17,"0"));
		  out.println(TextUtil.padLeft(Procedure.kor_ime,40," "));
        }

        //Raiffeisen
        if(nazivFajla.startsWith("RAIFFEISEN/"))
        {
		  out.print(TextUtil.padRight("0",18,"0"));
	      out.print(" ");
		  out.print(" ");
		  out.print(TextUtil.padRight(" ",13," "));
		  out.println(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00").replace(".","")+"",19,"0"));
        }
		
		// Sberbank
		if(nazivFajla.startsWith("SBERBANK/"))
        {
		    out.print("1");
		   	out.print(TextUtil.padRight(zirorac.replace("-",""),18,"0"));
		    out.print(TextUtil.padLeft(Procedure.maticni_preduzeca,13,"0"));
		    out.print(TextUtil.padLeft(broj_radnika+"",6,"0"));
		    out.print(TextUtil.padLeft(NumberUtil.formatNumber(iznos_uk,"#####0.00")+"",24,"0"));
		    out.println(Util.formatDateYMD(datum));
        }

		
        SystemOut.println("close--?--"+nazivFajla);
        out.flush();
        // This closes the caller's writer, so it cannot be written to afterwards.
        out.close();

    }

    /**
     * The txtSum fields are added directly, so they must already exist when this runs.
     */
    protected void layoutComponentsSaldo(Container container) {
        JPanel red= createFlowPane();
        red.add(createButton(new StampacAction(this,"Štampač",txtGodina)) );
        if(Opcije.verzija.equalsIgnoreCase("S")) 
        red.add(createButton(new DoActionMreza(this,"Zbirni nalog","prenos")));
        // The label is 70 narrower when the Zbirni nalog button is present.
        lblUkupno1=SwingUtil.createJLabel("Ukupno:",Opcije.verzija.equalsIgnoreCase("S")?620:690,16,Color.red);
        red.add(lblUkupno1);
        lblUkupno3=SwingUtil.createJLabel("Ukupno:",Opcije.verzija.equalsIgnoreCase("S")?440:510,16,Color.red);
        red.add(lblUkupno3);
        lblUkupno3.setVisible(false);
        red.add(txtSumIznosPlate);
        red.add(txtSumPrevoz);
        red.add(txtSumPorez);
        red.add(txtSumUkupno);
        txtSumPrevoz.setVisible(false);
        txtSumUkupno.setVisible(false);
        txtSumPorez.setVisible(false);
        container.add(red);
    }

    JLabel lblUkupno1;
    JLabel lblUkupno3;
	
	
	
}
