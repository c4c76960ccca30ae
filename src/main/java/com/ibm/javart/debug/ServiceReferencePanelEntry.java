/*
 * Adds nothing to PartPanelEntry; the constructor hands the reference mode, ezeId and parameter
 * unchanged to the superclass.
 */
package com.ibm.javart.debug;

/**
 * Panel entry for a service reference.
 */
public class ServiceReferencePanelEntry extends PartPanelEntry {

    private static final long serialVersionUID = 70L;

	public ServiceReferencePanelEntry(String referenceMode, String ezeId, String parameter) {
		super(referenceMode, ezeId, parameter);
	}	
}
