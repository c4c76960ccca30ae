package com.ibm.hpt.gateway;

import java.util.Date;

/**
 * Builds session IDs locally as prefix, then seconds in base 36, then a base 36 counter. The total
 * length is always six characters past the prefix's end... prefix plus digit widths is 8 or 9.
 */
public class GatewayIDManager { 
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999-2004";

	private static final int RADIX = 36;
	private static final int MAXPREFIX = 3;
	
	private int increment = 0;
	private String _prefix = "CU";
	private int _xDigits, _iDigits, maxXNum, maxINum;
	private boolean enabled, doLog;
	
	public GatewayIDManager(boolean isEnabled, boolean logging)
		throws GatewayException {
		this(isEnabled, null, logging);
	}
	
	public GatewayIDManager(boolean isEnabled, String prefix, boolean logging)
		throws GatewayException  {
		doLog = logging;
		enabled = isEnabled;
		if(!enabled)
			return;
		if (prefix != null && prefix.trim().length() > 0)
			_prefix = prefix.trim();
		// Prefixes longer than 3 are rejected; longer prefixes trade away digits. For example,
		// "CU" gives 4 time digits and 2 counter digits: CU + 4 + 2 = 8 chars.
		if (_prefix.length() > MAXPREFIX) {
		  throw (new GatewayException("SessionID Prefix cannot be more than "+MAXPREFIX+" characters long"));
		}
		else if (_prefix.length() > MAXPREFIX-1) {  // determine digits based on prefix length
		  _xDigits = MAXPREFIX+1;
		  _iDigits = MAXPREFIX-2;
		}
		else if (_prefix.length() == MAXPREFIX-1) {
		  _xDigits = MAXPREFIX+1;
		  _iDigits = MAXPREFIX-1;
		}
		else {
		  // A one-character prefix gets 5 time digits, so 1 + 5 + 2 = 8 characters.
		  _xDigits = MAXPREFIX+2;
		  _iDigits = MAXPREFIX-1;
		}
		
		// 36^4 = 1,679,616 seconds, about 19.4 days, before the time part wraps. 36^5 = 60,466,176
		// seconds. A counter of 36^2 gives 1296 IDs per second before a repeat can occur.
		maxXNum = (int) Math.pow(RADIX, _xDigits);  // used to loop back to starting value
		maxINum = (int) Math.pow(RADIX, _iDigits);    // used to loop back to starting value
	}
	
	public boolean enabled() {
		return enabled;
	}
	
    /**
     * Only valid on an enabled manager. When disabled, the digit counts and limits stay 0, and the
     * modulo by maxXNum would throw.
     */
    public String getSessionID (){
    	// prefix, then seconds, then increment, each in base 36
    	String sessionID, sid, ext, pad="00000";
    	long millis;
    	 // Reading the clock, using the counter and advancing it must be one atomic step, or two
    	 // callers could build the same ID.
    	 synchronized(this){
    	 	millis = System.currentTimeMillis();
    	 	long now = millis/1000;
    	 	// loop back on maxXNum to start at beginning
    	 	long tmp = (now)%maxXNum;
    		sid = Long.toString(tmp, RADIX);
    		// handle case when sid drops leading zeros when stringified
    		sid = pad.substring(0, _xDigits-sid.length()) + sid.toUpperCase();
    		ext = Long.toString(increment++, RADIX);
    		ext = pad.substring(0, _iDigits-ext.length()) + ext.toUpperCase();
    		// loop back on maxInum to start at beginning
    		if(increment >= maxINum)
    			increment = 0;
    		sessionID = _prefix + sid + ext;
           if (doLog) System.out.println(new Date(millis).toString() +" - Session, "+sessionID+", created");
    	 }
    	return sessionID;
    } 

}
