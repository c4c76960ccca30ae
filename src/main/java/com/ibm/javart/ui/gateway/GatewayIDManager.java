package com.ibm.javart.ui.gateway;

import com.ibm.javart.JavartException;
import com.ibm.javart.util.JavartUtil;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Date;

/**
 * Provides methods for building unique SessionID strings.  
 * ID Strings are 8 characters long: the prefix of 1 to 3 characters followed
 * by random digits.   No attempt is made to centralize the generation of these IDs, 
 * so should more than one ID manager be in use this will only cut down on the number
 * of duplicates, but if false hits occur the client should deal with this occurance.
 * 
 */
public class GatewayIDManager implements Serializable {

	private static final int MAXPREFIX = 3;
	private static final int RADIX = 36;
	private static final SecureRandom RANDOM = new SecureRandom();

	private int  increment = 0;
	private String _prefix = "CU";
	private int _xDigits;
	private int _iDigits;
	private int maxXNum;
	private int maxINum;
	private UIGatewayService service = null;  

	/**
	 * Initializes the prefix and other information 
	 * used in building the id.
	 * @param service the service used for messages and tracing.
	 * @param prefix the session id prefix of at most 3 characters;
	 *  "CU" is used when it is null or blank.
	 */

	public GatewayIDManager(UIGatewayService service, String prefix) throws JavartException {

		// The prefix is trimmed before use; a null or blank prefix keeps "CU".
		if (prefix != null && prefix.trim().length() > 0) _prefix = prefix.trim();
		// A prefix longer than three characters is rejected with EGL2302E.
		if (_prefix.length() > MAXPREFIX) {
			String msg =  JavartUtil.errorMessage(service, "EGL2302E", new String[]{Integer.toString(MAXPREFIX)});
			throw new JavartException("EGL2302E" , msg);			
		}
		this.service = service;

		// The digit counts keep every ID at 8 characters: 3+4+1, 2+4+2 or 1+5+2.
		if (_prefix.length() > 2) {
			_xDigits = 4; 
			_iDigits = 1;
		} 
		else {
			if (_prefix.length() == 2) {
				_xDigits = 4;
				_iDigits = 2;
			} else {
				_xDigits = 5;
				_iDigits = 2;
			}
		}
		// Upper bounds for the random parts: 36^4 = 1,679,616, 36^5 = 60,466,176 and 36^2 = 1,296,
		// all within int range.
		maxXNum = (int)Math.pow(RADIX, _xDigits);
		maxINum = (int)Math.pow(RADIX, _iDigits);         
	}	

	/**
	 * Creates a session ID String from the prefix and two random numbers,
	 * both written in base 36 and padded with zeros to a fixed number of digits.
	 *
	 * @return String the new SessionID.
	 */
	public String getSessionID() {
		synchronized(this) {
			long millis = System.currentTimeMillis();
			// IDs are random, not sequential, so duplicates are possible and are left to the
			// client.
			long id = RANDOM.nextInt(maxXNum);
			String sid = Long.toString(id, RADIX);  
			// Left-pads with zeros to a fixed width; for example, 35 becomes "z" and then "000Z"
			// for four digits. The pad string limits the width to 5 digits.
			sid = "00000".substring(0,  _xDigits - sid.length()) + sid.toUpperCase(); 	
			String inc = Long.toString(RANDOM.nextInt(maxINum), RADIX);			
			inc = "00000".substring(0,  _iDigits - inc.length()) + inc.toUpperCase();
			String sessionID = _prefix + sid + inc;
			if (service.isTraceOn()) service.trace(new Date(millis).toString() + " - Session, " + sessionID + ", created");
			return sessionID;
		}  
	}


}
