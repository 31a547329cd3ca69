/*
 * Adds no behaviour: the constructor only passes the application on, so every rule of this form
 * comes from RegistarOrg.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.ld.ui.RegistarOrg;

/**
 * Registar organizacionih jedinica (tabela org) pod imenom koje koristi osnova; isti register kao
 * ld.ui.RegistarOrg.
 */
public class RegistarOrganizacionihJedinica extends RegistarOrg {

	private static final long serialVersionUID = 1L;

	public RegistarOrganizacionihJedinica(Application aApp) {
		super(aApp);
	}
}
