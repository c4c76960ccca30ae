/*
 * Supplies the entry parser for PartPanel: each entry takes three consecutive tokens, read as
 * calling function, called program and called function, and nextToken fails if fewer remain.
 */
package com.ibm.javart.debug;

import com.ibm.icu.util.StringTokenizer;

public class CalledProgramPanel extends PartPanel
 {
	 private static final long serialVersionUID = 70L;
	 
	 public CalledProgramPanel(String s) {
		super(s);
	}

	 @Override
	 protected PartPanelEntry parseEntry(StringTokenizer tok) {
		String callingFunctionName = tok.nextToken();
		String calledProgramName = tok.nextToken();
		String calledFunctionName = tok.nextToken();
		
		return new CalledProgramPanelEntry(callingFunctionName, calledProgramName, calledFunctionName);
	 }	 
	 
 }
