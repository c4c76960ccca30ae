/*
 * Sends a caller-supplied communication area unchanged through the inherited client unit-of-work
 * path, always naming the fixed program EZECPXY.
 */
package com.ibm.javart.calls;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

public class CicsDliEciCaller extends CicsEciCaller {
    private static final long serialVersionUID = 70L;

	/**
	 * The arguments are ignored.
	 */
	protected String getApplicationName(String applicationName, String externalName, long parmForm) {
		return EZECPXY;
	}


	private static final String EZECPXY = "EZECPXY";	

	/**
	 * No arguments are converted and no reply is unpacked; the reply area is returned as received.
	 */
	public byte[] call(
		byte[] data,
		CallOptions options,
		Program caller)
		throws JavartException {
		
		this.caller = caller;
		options = CallerUtil.finalizeOptions(options, caller);
		
		validateCallOptions(caller, traceName, options);

		String applicationName = this.getApplicationName("", options.getAlias(), options.getParmForm());

		byte[] commArea = data;
		commArea = this.handleClientUOW(caller._runUnit(), applicationName, commArea, options);
		
		return commArea;		
	}	
}
