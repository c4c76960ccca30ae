/*
 * A PartPanelEntry built by CalledProgramPanel.parseEntry; its constructor is package-private.
 */
package com.ibm.javart.debug;

public class CalledProgramPanelEntry extends PartPanelEntry
{
	private static final long serialVersionUID = 70L;
	
	CalledProgramPanelEntry (String callingPart, String calledPart, String calledFunction)
	{	
		super(callingPart, calledPart, calledFunction);
	}
}
