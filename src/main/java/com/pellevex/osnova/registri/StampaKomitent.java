/*
 * Reuses the StampaKomitentTrigema report window unchanged under a second class name; the
 * constructor only passes the Application on to it.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Izvještaji komitenata, pod imenom koje koriste RegistarKomitent, RegistarKomitentBrzi i
 * RegistarKomitentVoda; isti obrazac kao StampaKomitentTrigema (bez opcije TRIGEMA radi opšti upit).
 */
public class StampaKomitent extends StampaKomitentTrigema {

	private static final long serialVersionUID = 1L;

	public StampaKomitent(Application aApp) {
		super(aApp);
	}
}
