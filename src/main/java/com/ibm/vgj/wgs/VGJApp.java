package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOAlternateCallOptions;
import com.ibm.vgj.cso.CSOCallOptions;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOParameter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Stack;

/**
*<P>
* This is a general superclass for all Applications running in the VGJ environment.
* 
* <br>
* VGJApp is a subclass of <code>VGJ4GLPart</code> 
* and a super class of 
* <code>VGJClientApp</code> and <code>VGJGuiApp</code> 
*
* @see VGJ4GLPart
* @see VGJClientApp
* @see VGJGuiApp
* 
* @ibm-not-published
*/
public abstract class VGJApp 
              implements VGJ4GLPart, CSOAlternateCallOptions {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	/**
	 * Vgj version
	 */
	public static final String VERSION = "4.5 fp 2";

    // Program status constants
	/**
	 * Normal Mode
	 */
    public static final int NORMAL_MODE = 1;
	/**
	 * EZECLOS Mode
	 */
    public static final int EZECLOS_MODE = 2;
	/**
	 * EZEFLO Mode
	 */
    public static final int EZEFLO_MODE = 3;

    // Compare Operators
	/**
	 * EQUAL
	 */
    public static final int EQUAL = 1;
	/**
	 * NOT EQUAL
	 */
    public static final int NOT_EQUAL = 2;
	/**
	 * LESS THAN
	 */
    public static final int LESS_THAN = 3;
	/**
	 * GREATER THAN
	 */
    public static final int GREATER_THAN = 4;
	/**
	 * LESS OR EQUAL
	 */
    public static final int LESS_OR_EQUAL = 5;
	/**
	 * GREATER OR EQUAL 
	 */
    public static final int GREATER_OR_EQUAL = 6;

	private VGJRunUnit ru;
    private String appName;
    protected VGJTrace appTrace;

	protected static final String EZERT2_NORMAL_STRING = "00";
	protected static final String EZERT8_NORMAL_STRING = "00000000";

	private int funcLevel;
    private Stack funcStack;

    // The FUNCTION_INDENTS array is used by debugging/tracing 
    // routines to indent the code as we go deeper into levels 
    // of function calls.  This helps make the debugging/tracing 
    // information easier to read.
    private static final String FUNCTION_INDENTS[] =
                                 { "",
                                   "  ",
                                   "    ",
                                   "      ",
                                   "        ",
                                   "          ",
                                   "            ",
                                   "              ",
                                   "                ",
                                   "                  ",
                                   "                    ",
                                   "                      ",
                                   "                        ",
                                   "                          ",
                                   "                            " };

    

	// hashtable for EZEGET(...) population
	/**
	 * @ibm-not-published
	 */
	protected Hashtable recordTableList;

	private int pgmState;
	private VGJPowerServerSession psSession;

	// Word List used by the user interface
	    public VGJEZEAID EZEAID;       // 1
	public VGJCha EZEAPP;          // 2
    public VGJCha EZECONVT;        // 3
	protected VGJNumInt EZEDAYitem; // 4
	protected VGJNumInt EZEDAYLitem;// 5
	protected VGJNumInt EZEDTEitem; // 6		
	protected VGJNumInt EZEDTELitem;// 7
	public VGJNumInt EZEFEC;       // 8
	public VGJCha EZELOC;          // 9 
	public VGJBin2Int EZEMNO;      // 10
    public VGJNumInt EZEOVER;      // 11 
    public VGJNumInt EZEOVERS;     // 12
    public VGJNumInt EZEREPLY;     // 13
    public VGJCha EZERT2;          // 14
    public VGJCha EZERT8;          // 15
    public VGJCha EZESYS;          // 16
    public VGJBin2Int EZETST;      // 17


	// Used to store the program's Message Table
	private VGJMessageTableAsResourceBundle messageTable;

	/**
	 *
	 * VGJApp constructor
	 *
	 * @param    aRU (the RunUnit)
	 * @param    name (name of the Java class being constructed)
	 * @param    recordsUsedInProgram (# of records used in this record)
	 *
	 * @exception null    No exceptions thrown
	 *
	 * @see VGJRunUnit
	 *
	 * @ibm-no-java-api
	 */
	protected VGJApp(VGJRunUnit aRU, String name, int recordsUsedInProgram) {
		super();
		ru = aRU;
		constructApp(name, recordsUsedInProgram);
	}

	/**
	 *
	 * Methods to support keyword TRUE and FALSE
	 * These methods are used as 'predicates' in EZE source
	 *
	 * @param    none
	 *
	 * @return   false
	 *
	 * @exception null    No exceptions thrown
	 *
	 * @see VGJApp
	 *
	 * @ibm-not-published
	 */
	public final boolean alwaysFalse() {
		return false;
	}

	/**
	 *
	 * Methods to support keyword TRUE and FALSE
	 * These methods are used as 'predicates' in EZE source
	 *
	 * @param    none
	 *
	 * @return   true
	 *
	 * @exception null    No exceptions thrown
	 *
	 * @see VGJApp
	 *
	 * @ibm-not-published
	 */
	public final boolean alwaysTrue() {
		return true;
	}

	/**
	 *
	 * EZPCSOCL method
	 *
	 * @param    appName (name of external program or VGJapp with global data items)
	 * @param    parms (CSO Parameters to send to server)
	 * @param    cod (CSO calling options)
	 * @param    reply (CALL with NOREPLY(true or false))
	 * 
	 * @return   -none-
	 * @exception VGJException    passed up from the CSO call
	 * 
	 * @see VGJApp
	 *
	 * @ibm-not-published
	 */
	
    public void callCSO(
        String appName,
        CSOParameter[] parms, 
        CSOCallOptions cod, 
        boolean reply)
        throws VGJException
    {
		boolean tracing = appTrace.traceIsOn(VGJTrace.GENERAL_TRACE);
		try {
			if (tracing) {
				appTrace.put(
					"       CALL(" + appName + ") REPLY(" + reply + ")");
			}
			getPowerServerSessionProxy().getPowerServer().call(
				appName,
				parms,
				cod,
				this);
			// Success!
			if (tracing) {
				appTrace.put(
					"       CALL("
						+ appName
						+ ")"
						+ " returned OK.");
			}
			// With reply set, a successful call clears any earlier code left in EZERT8; without
			// reply, EZERT8 is left as it was.
			if (reply) {
				// Clear ERT8
				EZERT8.assign(0, EZERT8_NORMAL_STRING);
			}

		} catch (CSOException ex) {
			String errorCode = ex.getMessageID();
			String message = ex.getMessage();

			if (tracing) {
				appTrace.put(
					"       CALL("
						+ appName
						+ ")"
						+ " failed: "
						+ message);
			}
			// With reply set the failure is absorbed into EZERT8 and the method returns normally;
			// otherwise it is rethrown as VGJ0350E with the program name and message ID as
			// inserts.
			if (reply) {
				EZERT8.assign(0, errorCode);
			} else {
				String[] sub = { appName, errorCode };
				throw new VGJCSOException(this, "VGJ0350E", sub, ex);
			}
		}
	}

	/**
	 *
	 * EZEEXE method. This method will spawn a process on the workstation.
	 * NOTE: Currently, this program will always wait for the spawned process
	 *       to return.
	 *
	 * @param    appName (name of external program or VGJapp with global data items)
	 * @param    parameters (parameters passed as command line arguments)
	 * @param    externalName (name of the executable; appName is used when empty)
	 * @param    reply (CALL with NOREPLY(true or false))
	 * @return   -none-
	 * @exception VGJException    thrown when the process cannot be started
	 *
	 * @see VGJApp
	 *
	 * @ibm-not-published
	 */
    public void callExecutable(
        String appName, 
        com.ibm.vgj.cso.CSOParameter[] parameters, 
        String externalName, 
        boolean reply)
        throws VGJException
    {
		String programName;
		String[] command;
		// A null or empty externalName falls back to appName as the executable, so command[0] is
		// never taken from an empty external name.
		if ((externalName == null) || (externalName.length() == 0)) {
			programName = appName;
		} else {
			programName = externalName;
		}
		boolean tracing = appTrace.traceIsOn(VGJTrace.GENERAL_TRACE);
		if (tracing) {
			appTrace.put(
				"       CALL("
					+ appName
					+ ":"
					+ externalName
					+ ")"
					+ " REPLY("
					+ reply
					+ ")");
		}

		// Slot 0 holds the program; each parameter i goes to slot i + 1.
		command = new String[parameters.length + 1];
		command[0] = programName;
		for (int i = 0; i < parameters.length; i++) {
			try {
				// A VGJException from conversion is passed on, but any other exception leaves that
				// argument slot null.
				byte[] bytes = parameters[i].getBytes(3);
				command[i + 1] = new String(bytes);
			} catch (VGJException vx) {
				throw vx;
			} catch (Exception ex) {
			}
		}

		// Attempt to execute the process 
		Process program = null;
		int exitValue = 0;
		boolean waiting = true;
		try {
			// Output is discarded and input closed, so the program cannot block on a pipe.
			program = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			program.getOutputStream().close();
		} catch (Exception ex) {
			// Start failures all map to this one fixed code, whatever the cause.
			String errorCode = "00000001";
			if (tracing) {
				appTrace.put(
					"       CALL("
						+ appName
						+ ")"
						+ " failed with error code "
						+ errorCode
						+ " ("
						+ ex.getClass().getName()
						+ ")");
			}
			if (reply) {
				EZERT8.assign(0, errorCode);
			} else {
				String[] sub = { appName, errorCode, ex.toString()};
				throw new VGJJavaException(this, "VGJ0416E", sub, null, ex);
			}
			// Reached only in reply mode; there is no process to wait for.
			return;
		}

		// Wait for the program to finish
		while (waiting) {
			try {
				exitValue = program.waitFor();
				waiting = false;
			} catch (InterruptedException ex) {
			}
		}

		if (tracing) {
			appTrace.put(
				"       CALL("
					+ appName
					+ ")"
					+ " returned "
					+ exitValue);
		}
		// A nonzero exit value still counts as success here; EZERT8 is reset to the normal string.
		if (reply) {
			EZERT8.assign(0, EZERT8_NORMAL_STRING);
		}
	}

/**
 *
 * EZECOMIT method
 *
 *
 * @return   void
 *
 * @exception VGJException
 *
 * @see VGJApp
 * @see VGJEZEException
 *
 * @event EZECOMIT()
 *
 * @ibm-not-published
 */
public void commit() throws VGJException {
	// Save off the info for this exception incase its thrown.
	// We will throw the exception at the end of this method
	VGJException errorException = null;
	String messageNumber = null;
	boolean tracing = appTrace.traceIsOn(VGJTrace.GENERAL_TRACE);
	try {
		if (tracing) {
			appTrace.put("   EZECOMIT()");
			appTrace.put("       committing CSO Session ...");
		}
		// The CSO session is committed before the recoverable resources; if it throws, the
		// resource manager commit is skipped.
		getPowerServerSessionProxy().getPowerServer().commit();
		if (tracing)
			appTrace.put("       committing Recoverable Resources ...");
		getRunUnit().getRecoverableResourceManager().commit();

	} catch (CSOException ex) {
		String[] sub = { ex.getMessage()};
		messageNumber = ex.getMessageID();
		errorException = new VGJCSOException(this, "VGJ0351E", sub, ex);

	} catch (Exception ex) {
		String msg = ex.getMessage();
		String[] sub = { msg };
		// Any non-CSO failure during commit reports this fixed eight-character code in EZERT8 when
		// replying.
		String num = "00000173";
		messageNumber = num;
		errorException = new VGJCSOException(this, "VGJ0351E", sub, null);
	}
	finally {
		if (errorException == null) {
			// Successful commit
			if (tracing)
				appTrace.put("   <-- EZECOMIT()   rc = 0");
		} else {
			if (tracing)
				appTrace.put("   <-- EZECOMIT()   rc <> 0 ");

			// Runs inside finally, so with EZEREPLY nonzero a failed commit returns normally and
			// only EZERT8 carries the error; with EZEREPLY zero the saved exception is thrown from
			// here.
			if (EZEREPLYIsTrue()) {
				EZERT8.assign(0, messageNumber);
			} else
				throw errorException;
		}
	}

}

/**
 *
 * constructApp methods
 *
 * @param    name (name of the Java class being constructed)
 * @param    recordsUsedInProgram (# of records used in this record)
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
protected void constructApp(String name, int recordsUsedInProgram) {
	// appTrace must be set first, because the trace check below and every later method read it.
	appTrace = ru.getTrace();

	if (appTrace.traceIsOn()) {
		appTrace.put(" --> " + name + " (" + getTypeInString() + ")");
	}

	setName(name);

	funcLevel = 0;
	funcStack = new Stack();

	// Hashtable needs a positive capacity, so a count of 0 or less is raised to 1.
	recordTableList =
		new Hashtable(Math.max(recordsUsedInProgram, 1));

	setPgmState(NORMAL_MODE);
	messageTable = null;
    
	// The EZE items must exist before the two init methods assign to them.
	constructEZEWords();
	initSavedEZEWords();
	initUnsavedEZEWords();

}

/**
 *
 * constructEZEWords method.  This method constructs the 
 *                            special user interface words.
 *
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
protected void constructEZEWords() {
	EZEAID = new VGJEZEAID();
	EZEAPP = new VGJCha("EZEAPP", this, null, 1, 1, 0, 0, 0, 8);
	EZECONVT = new VGJCha("EZECONVT", this, null, 1, 1, 0, 0, 0, 8);
	EZEDAYitem = new VGJNumInt("EZEDAY", this, null, 1, 1, 0, 0, 0, 5);
	EZEDAYLitem = new VGJNumInt("EZEDAYL", this, null, 1, 1, 0, 0, 0, 7);
	EZEDTEitem = new VGJNumInt("EZEDTE", this, null, 1, 1, 0, 0, 0, 6);
	EZEDTELitem = new VGJNumInt("EZEDTEL", this, null, 1, 1, 0, 0, 0, 8);
	EZEFEC = new VGJNumInt("EZEFEC", this, null, 1, 1, 0, 0, 0, 1);
	EZELOC = new VGJCha("EZELOC", this, null, 1, 1, 0, 0, 0, 8);
	EZEMNO = new VGJBin2Int("EZEMNO", this, null, 1, 1, 0, 0, 0);
	EZEOVER = new VGJNumInt("EZEOVER", this, null, 1, 1, 0, 0, 0, 1);
	EZEOVERS = new VGJNumInt("EZEOVERS", this, null, 1, 1, 0, 0, 0, 1);
	EZEREPLY = new VGJNumInt("EZEREPLY", this, null, 1, 1, 0, 0, 0, 1);
	EZERT2 = new VGJCha("EZERT2", this, null, 1, 1, 0, 0, 0, 2);
	EZERT8 = new VGJCha("EZERT8", this, null, 1, 1, 0, 0, 0, 8);
	EZESYS = new VGJCha("EZESYS", this, null, 1, 1, 0, 0, 0, 8);
	EZETST = new VGJBin2Int("EZETST", this, null, 1, 1, 0, 0, 0);	
}

/**
 *
 *
 *
 * @return   Returns a text message indicating the app name and function
 *              to use when tracing.
 *
 * @exception null      No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public String errorInfoMessage() {

	String msg;

	// With no function on the stack, the message names only the program; otherwise it also names
	// the innermost function.
	if (funcStack.isEmpty()) {
		// If we are not in a function (we're in M()), there
		// is no current function, just the current app.
		Object[] subs = { getName()};
		msg = VGJUtil.buildMessage(getRunUnit(), "VGJ0005I", subs);
	} else {
		Object[] subs = { getName(), getCurrentFunction()};
		msg = VGJUtil.buildMessage(getRunUnit(), "VGJ0004I", subs);
	}
	return getLineBreak() + msg;
}

/**
 *
 * EZEDAY
 *
 * @return   VGJNumInt the system's day
 *
 * @exception null    No exceptions thrown
 * 
 * @see VGJApp
 * @see VGJNumInt
 *
 * @ibm-not-published
 */
public VGJNumInt EZEDAY() {
	int ezeday;
	int ezeyr;
	int ezeds;
	GregorianCalendar gc;

	// Get todays date
	gc = VGJUtil.getCalendar();
	gc.setTime(new java.util.Date()); // get now

	ezeyr = gc.get(Calendar.YEAR);
	ezeds = gc.get(Calendar.DAY_OF_YEAR);

	/* 
	 *      EZEDAY is assigned the Julian date
	 *      specified as two decimal places for the year then 3 decimals
	 *      for the day of the year. An example of EZEDAY is 99360 for
	 *      December 26, 1999.
	*/
	ezeday = ((ezeyr % 100) * 1000) + ezeds;

	try {
		// Assignment failures are ignored; the item then keeps whatever value it had before.
		EZEDAYitem.assign(0, ezeday);
	} catch (VGJInvalidIndexException iix) {
	} catch (VGJResourceAccessException rax) {
	} catch (VGJUserOverflowException uox) {
	}

	return EZEDAYitem;
}

/**
 *
 * EZEDAYL
 *
 * @return   VGJNumInt the system's day in the long format
 *
 * @exception null    No exceptions thrown
 * 
 * @see VGJApp
 * @see VGJNumInt
 *
 * @ibm-not-published
 */
public VGJNumInt EZEDAYL() {
	int ezeday;
	int ezeyrl;
	int ezedsl;
	Calendar gc;

	// Get todays date
	gc = VGJUtil.getCalendar();
	gc.setTime(new Date()); // get now

	ezeyrl = gc.get(Calendar.YEAR);
	ezedsl = gc.get(Calendar.DAY_OF_YEAR);

	/* 
	 *      EZEDAYL is assigned the Julian date
	 *      specified as four decimals for the year then 3 decimals
	 *      for the day of the year. An example of EZEDAYL is 1999360 for
	 *      December 26, 1999.
	*/
	ezeday = (ezeyrl * 1000) + ezedsl;

	try {
		EZEDAYLitem.assign(0, ezeday);
	} catch (VGJInvalidIndexException iix) {
	} catch (VGJResourceAccessException rax) {
	} catch (VGJUserOverflowException uox) {
	}

	return EZEDAYLitem;
}

/**
 *
 * EZEDAYLC
 *
 * @return   String the system's day in NLS format 
 *
 * @exception VGJEZEException when user specified date mask is not found
 *
 * @see VGJApp
 * @see VGJNumInt
 *
 * @ibm-not-published
 */
public String EZEDAYLC() throws VGJEZEException {
	StringBuffer dateBuffer;
	int ezeyrl;
	int ezedsl;
	String ezeday;
	String mask = ru.getLocalizedText().getLongJulianDateMask("DDD/YYYY");

	if (mask == null) {
		throw new VGJEZEException(
			this,
			"VGJ0216E",
			new Object[] { mask, "EZEDAYLC" });
	}

	Calendar gc = VGJUtil.getCalendar();
	gc.setTime(new java.util.Date()); // get now

	ezeyrl = gc.get(Calendar.YEAR);
	ezedsl = gc.get(Calendar.DAY_OF_YEAR);

	dateBuffer = new StringBuffer("");
	ezeday = String.valueOf(ezedsl);
	// The day of year is padded to three digits, e.g. day 7 becomes "007" and day 45 becomes
	// "045".
	if (ezedsl < 10) {
		ezeday = ("00" + ezeday);
	} else if (ezedsl < 100) {
		ezeday = ("0" + ezeday);
	}

	// The mask is assumed to be four year characters plus a separator plus three day characters,
	// YYYY?DDD or DDD?YYYY; the separator is read by fixed position, so a mask of another layout
	// gives wrong output or throws StringIndexOutOfBoundsException.
	if (mask.charAt(0) == 'Y') {

		String sep = mask.substring(4, 5);
		dateBuffer.append(
			String.valueOf(ezeyrl) + sep + ezeday);
	} else {
		String sep = mask.substring(3, 4);
		dateBuffer.append(
			ezeday + sep + String.valueOf(ezeyrl));
	}
	return dateBuffer.toString();
}

/**
 *
 * EZEDTE
 *
 * @return   VGJNumInt the system's date
 *
 * @exception null    No exceptions thrown
 * 
 * @see VGJApp
 * @see VGJNumInt
 *
 * @ibm-not-published
 */
public VGJNumInt EZEDTE() {
	int ezedatl;
	int ezeday;
	int ezeyr;
	int ezemon;
	int ezedtl;

	// Get todays date
	Calendar gc = VGJUtil.getCalendar();
	gc.setTime(new Date()); // get now

	ezeyr = gc.get(Calendar.YEAR);
	// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
	ezemon = gc.get(Calendar.MONTH) + 1;
	ezedtl = gc.get(Calendar.DAY_OF_MONTH);

	/* 
	 *      EZEDTE is assigned the Gregorian date
	 *      specified as two decimal places for the year, then two
	 *      decimal places for the month, then two decimal places for the day.
	 *      An example of EZEDTE is 991226 for
	 *      December 26, 1999.
	*/
	ezeday = (ezemon * 100) + ezedtl;
	// Two year digits, then month, then day, e.g. 2024-03-09 gives 24 * 10000 + 309 = 240309.
	ezedatl = ((ezeyr % 100) * 10000) + ezeday;

	try {
		EZEDTEitem.assign(0, ezedatl);
	} catch (VGJInvalidIndexException iix) {
	} catch (VGJResourceAccessException rax) {
	} catch (VGJUserOverflowException uox) {
	}

	return EZEDTEitem;
}

/**
 *
 * EZEDTEL
 *
 * @return   VGJNumInt the system's date in the long format
 *
 * @exception null    No exceptions thrown
 * 
 * @see VGJApp
 * @see VGJNumInt
 *
 * @ibm-not-published
 */
public VGJNumInt EZEDTEL() {
	int ezedatl;
	int ezeday;
	int ezeyrl;
	int ezedtl;
	int ezemonl;

	// Get todays date
	Calendar gc = VGJUtil.getCalendar();
	gc.setTime(new Date()); // get now

	ezeyrl = gc.get(Calendar.YEAR);
	ezemonl = gc.get(Calendar.MONTH) + 1;
	ezedtl = gc.get(Calendar.DAY_OF_MONTH);

	/* 
	 *      EZEDTEL is assigned the Gregorian date
	 *      specified as four decimal places for the year, then two
	 *      decimal places for the month, then two decimal places for the day.
	 *      An example of EZEDTEL is 19991226 for
	 *      December 26, 1999.
	*/
	ezeday = (ezemonl * 100) + ezedtl;
	// Four year digits, then month, then day, e.g. 2024-03-09 gives 20240309.
	ezedatl = (ezeyrl * 10000) + ezeday;

	try {
		EZEDTELitem.assign(0, ezedatl);
	} catch (VGJInvalidIndexException iix) {
	} catch (VGJResourceAccessException rax) {
	} catch (VGJUserOverflowException uox) {
	}

	return EZEDTELitem;
}

/**
 *
 * EZEDTELC
 *
 * @return   String the system's date in NLS format 
 *
 * @exception VGJEZEException when user specified date mask is not found
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public String EZEDTELC() throws VGJEZEException {
	StringBuffer dateBuffer;
	int ezeyr;
	int ezemon;
	int ezedt;
	String ezem;
	String ezed;
	String ezey;
	String mask;
	int[] index = new int[1];

	mask =
		ru.getLocalizedText().getLongGregorianDateMask(
			"MM/DD/YYYY");

	if (mask == null) {
		throw new VGJEZEException(
			this,
			"VGJ0216E",
			new Object[] { mask, "EZEDTELC" });
	}

	Calendar gc = VGJUtil.getCalendar();
	gc.setTime(new java.util.Date()); // get now

	ezeyr = gc.get(Calendar.YEAR);
	ezemon = gc.get(Calendar.MONTH) + 1;
	ezedt = gc.get(Calendar.DAY_OF_MONTH);

	ezey = String.valueOf(ezeyr);
	ezem = String.valueOf(ezemon);
	if (ezemon < 10) {
		ezem = ("0" + ezem);
	}

	ezed = String.valueOf(ezedt);
	if (ezedt < 10) {
		ezed = ("0" + ezed);
	}

	dateBuffer = new StringBuffer("");

	// Each field is assumed to be YYYY (four characters) or MM or DD (two characters), each field
	// but the last followed by a single separator. index tracks where the next field starts, e.g.
	// "YYYY-MM-DD" reads the separators at 4 and 7 and the fields at 0, 5 and 8.
	if (mask.charAt(0) == 'Y') {
		String sep = mask.substring(4, 5);
		dateBuffer.append(ezey + sep);

		index[0] = 5;
	} else if (mask.charAt(0) == 'M') {
		String sep = mask.substring(2, 3);
		dateBuffer.append(ezem + sep);

		index[0] = 3;
	} else {
		String sep = mask.substring(2, 3);
		dateBuffer.append(ezed + sep);

		index[0] = 3;
	}

	if (mask.charAt(index[0]) == 'Y') {
		String sep = mask.substring(index[0] + 4, index[0] + 5);
		dateBuffer.append(ezey + sep);

		index[0] += 5;
	} else if (mask.charAt(index[0]) == 'M') {
		String sep = mask.substring(index[0] + 2, index[0] + 3);
		dateBuffer.append(ezem + sep);

		index[0] += 3;
	} else {
		String sep = mask.substring(index[0] + 2, index[0] + 3);
		dateBuffer.append(ezed + sep);

		index[0] += 3;
	}

	if (mask.charAt(index[0]) == 'Y') {
		dateBuffer.append(ezey);
	} else if (mask.charAt(index[0]) == 'M') {
		dateBuffer.append(ezem);
	} else {
		dateBuffer.append(ezed);
	}

	return dateBuffer.toString();
}

/**
 *
 * EZEREPLYIsTrue()
 *
 *
 * @return   booleans    Returns TRUE, if EZEREPLY contains a nonzero value.
 *                              Returns FALSE, otherwise.
 *
 * @exception null      No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public boolean EZEREPLYIsTrue() {
	int rc = 0;
	try {
		// If EZEREPLY cannot be read, rc stays 0 and the reply is treated as off.
		rc = EZEREPLY.intValue(0);
	} catch (VGJDataFormatException dfx) {
	} catch (VGJInvalidIndexException inx) {
	} catch (VGJResourceAccessException rx) {
	}
	// Non-zero is TRUE
	if (rc != 0)
		return true;
	else
		return false;
}

/**
 *
 * EZEUIERR
 *
 * @param    uiItem (VGJUiRecordItem)
 * @param    index (integer index)
 * @param    msgKey (String)
 * @param    msgInserts (Object[])
 *
 * @return   void
 *
 * @exception VGJInvalidIndexException
 * @exception VGJResourceAccessException
 *
 * @see VGJApp
 * @see VGJUiRecordItem
 *
 * @ibm-not-published
 */
public void EZEUIERR(
	VGJUiRecordItem uiItem,
	int index,
	String msgKey,
	Object[] msgInserts)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	uiItem.setInputError(index, msgKey, msgInserts);
}

/**
 * 
 * EZEUIERR() - setup for non-indexed UIRItems (uses index 0)
 * 
 * @param uiItem
 * @param msgKey
 * @param msgInserts
 * @throws VGJInvalidIndexException
 * @throws VGJResourceAccessException
 * 
 * @see VGJUiRecordItem
 * 
 * @ibm-not-published
 */
public void EZEUIERR(
	VGJUiRecordItem uiItem,
	String msgKey,
	Object[] msgInserts)
	throws VGJInvalidIndexException, VGJResourceAccessException {
	EZEUIERR(uiItem, 0, msgKey, msgInserts);
}

/**
 *
 * EZEUILOC
 *
 *
 * @param    languageCode (String)
 * @param    countryCode (String)
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void EZEUILOC(String languageCode, String countryCode) {
	ru.setNlsEnvironment(languageCode, countryCode);

	// A message table already loaded is moved to the new locale; one set later picks up the locale
	// at that time.
	if (messageTable != null) {
		messageTable.setLocale(ru.getNlsEnvironment().getLocale());
	}
}

/**
 *
 * funcPop
 *
 * @param    none
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void funcPop() {
	String funcName;

	// The stack is assumed non-empty; a pop without a matching funcPush throws EmptyStackException
	// from java.util.Stack.
	funcName = funcStack.pop().toString();

	if (appTrace.traceIsOn(VGJTrace.GENERAL_TRACE)) {
		appTrace.put(
			"   "
				+ getFunctionIndent()
				+ "<-- ("
				+ funcLevel
				+ ") "
				+ getName()
				+ "."
				+ funcName);
	}

	// Decremented after the trace line so the exit line shows the same level number and indent as
	// the matching entry line from funcPush.
	funcLevel--;
}

/**
 *
 * funcPush
 *
 * @param    funcName (String)
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void funcPush(String funcName) {
	// Clear the current state to normal 
	setPgmState(NORMAL_MODE);

	// Incremented before the trace line so the entry line is indented for the new level; funcPop
	// undoes this in the opposite order.
	funcLevel++;

	funcStack.push(funcName);

	if (appTrace.traceIsOn(VGJTrace.GENERAL_TRACE)) {
		appTrace.put(
			"   "
				+ getFunctionIndent()
				+ "--> ("
				+ funcLevel
				+ ") "
				+ getName()
				+ "."
				+ funcName);
	}
}

/**
 *
 * getAlternateConversionTable
 *
 * Returns the alternate conversion table name or NULL
 *
 * @return   string conversion table name
 *
 * @exception null  No exceptions thrown
 *
 * @see CSOAlternateCallOptions
 *
 * @ibm-not-published
 */
public String getAlternateConversionTable() {
	try {
		// Upper-cased before being handed to CSO; a read failure gives null instead of an
		// exception.
		return EZECONVT.toString(0).toUpperCase();
	} catch (VGJInvalidIndexException iix) {
		return null;
	} catch (VGJResourceAccessException rax) {
		return null;
	}
}

/**
 *
 * getAlternateLocation
 *
 * Returns the alternate location to send the CSO message to or NULL
 *
 * @return   string alternate location
 *
 * @exception null  No exceptions thrown
 *
 * @see CSOAlternateCallOptions
 *
 * @ibm-not-published
 */
public String getAlternateLocation() {
	try {
		return EZELOC.toString(0);
	} catch (VGJInvalidIndexException iix) {
		return null;
	} catch (VGJResourceAccessException rax) {
		return null;
	}
}

/**
 *
 * getAlternatePassword
 *
 * Returns the Password
 *
 * @return   string Password
 *
 * @exception null   No exceptions thrown
 *
 * @see CSOAlternateCallOptions
 *
 * @ibm-not-published
 */
public String getAlternatePassword() {
	VGJPowerServerSession ps = getPowerServerSessionProxy();
	return ps.getPassword();
}

/**
 *
 * getAlternateUserId
 *
 * Returns the UserId
 *
 * @return   string UserID
 *
 * @exception null  No exceptions thrown
 *
 * @see CSOAlternateCallOptions
 *
 * @ibm-not-published
 */
public String getAlternateUserId() {
	VGJPowerServerSession ps = getPowerServerSessionProxy();
	return ps.getUserId();
}

/**
 *
 * getApp
 *
 *
 * @return   VGJApp
 *
 * @exception null      No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */

public VGJApp getApp() {
	return this;
}

/**
 *
 * getCurrentFunction
 *
 *
 * @return   String    Returns a string containing the name of the function
 *                      that we are currently "in".
 *
 * @exception null      No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public String getCurrentFunction() {
	if (funcStack.isEmpty())
		return "";
	else
		return funcStack.peek().toString();
}

/**
 *
 * getEZEFEC
 *
 *
 * @return   int       the value of EZEFEC, or 0 if it cannot be read
 *
 * @exception null      No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public int getEZEFEC() {
	int rc = 0;
	try {
		// If EZEFEC cannot be read, 0 is returned.
		rc = EZEFEC.intValue(0);

	} catch (VGJException ex) {
	}
	return rc;
}

/**
 *
 * getFileResource
 *
 * @param    fileObject (VGJFileRecord)
 *
 * @return   VGJFile
 *
 * @exception VGJResourceAccessException
 *
 * @see VGJApp
 * @see VGJFileRecord
 * @see VGJFile
 * @see VGJRecord
 *
 * @ibm-not-published
 */
public VGJFile getFileResource(VGJFileRecord fileObject)
	throws VGJResourceAccessException {
	return getRunUnit().getFile(fileObject);
}

/**
 *
 * Returns the current indent for classes defined
 * within this App. This will be one level less than
 * the current function level, because funcLevel is
 * already incremented by 1 for the function that we're
 * currently in.
 *
 *
 * @return   String with correct number of indent spaces
 *
 * @exception null  No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-no-java-api
 */
String getFunctionIndent() {
	// funcLevel counts the frame being traced, so a first-level function (funcLevel 1) gets index
	// 0, no indent. Levels deeper than the table reuse the last, widest entry. A level of 0, as
	// after funcPop at the outermost frame or before any push, gives index -1 and throws.
	int index = funcLevel - 1;
	if (index >= FUNCTION_INDENTS.length) {
		index = FUNCTION_INDENTS.length - 1;
	}
	return FUNCTION_INDENTS[index];
}

/**
 *
 * getLineBreak method
 *
 * @param    void
 *
 * @return   String the system line separator
 *
 * @exception null    No exceptions thrown.
 * @see VGJApp
 *
 * @ibm-not-published
 */
protected String getLineBreak() {
	String sLinebreak;

	try {
		// Falls back to "\n" both when the property is unset and when a security manager refuses
		// the read.
		sLinebreak = System.getProperty("line.separator", "\n");
	} catch (SecurityException sx1) {
		sLinebreak = "\n";
	}

	return sLinebreak;
}

/**
 *
 * Get the Message Table for this program.
 *
 *
 * @return   ResourceBundle for this Message Table 
 *
 * @exception VGJMessageTableNotDefinedException - when a message Table is not defined.
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public VGJMessageTableAsResourceBundle getMessageTable()
	throws VGJMessageTableNotDefinedException {
	// A program without setMessageTable has no table; this is traced and raised as VGJ0511E.
	if (messageTable == null) {
		VGJTrace trc = getRunUnit().getTrace();
		if (trc.traceIsOn()) {
			trc.put(" *** VGJMessageTableNotDefinedException occurs ... ");
			trc.put(
				"     Message Table has not been associated with program: " + getName());
		}
		Object[] subs = { getName()};
		throw new VGJMessageTableNotDefinedException(
			getApp(),
			"VGJ0511E",
			subs);
	}
	return messageTable;
}

/**
 *
 * getName
 *
 *
 * @return   String
 *
 * @exception null    No exceptions thrown.
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public String getName() {
	return appName;
}

/**
 *
 * getPowerServerSession()
 *
 * Returns the PowerServerSession Object
 *
 * @return   VGJPowerServerSession Object
 *
 * @exception null    No exceptions thrown.
 *
 * @see VGJApp
 *
 * @ibm-no-java-api
 */
public VGJPowerServerSession getPowerServerSession() {
	// Each call creates a new session rather than returning the one stored by
	// setPowerServerSession.
	String loc = ru.getProperties().get("vgj.powerserver.location");
	if (appTrace.traceIsOn()) {
		appTrace.put("   new PowerServerSession (" + loc + ")");
	}
	
	// Create and return the PowerServerSession Object
	VGJPowerServerSession ps = new VGJPowerServerSession(loc, appTrace,
							getRunUnit().getProperties().getProgramProperties());
	return ps;
}

/**
 *
 * Returns the PowerServerSession Proxy
 *
 * @see VGJApp
 *
 * @ibm-no-java-api
 */
public VGJPowerServerSession getPowerServerSessionProxy() {
	// CSO calls, commit and rollback all use the run unit's session, not psSession.
	return ru.getCsoPowerServerSession();
}

/**
 *
 * getRunUnit method
 *
 *
 * @return   RunUnit
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 * @see VGJRunUnit
 *
 * @ibm-not-published
 */
public VGJRunUnit getRunUnit() {
	return ru;
}

/**
 *
 * get the type of the application: Client, GUI, or Call
 *
 * @return    int
 *
 * @exception null      no exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public abstract int getType();

/**
 *
 * get the type of the application: Client, GUI, or Call
 *
 * @return    String
 *
 * @exception null      no exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public abstract String getTypeInString();

/**
 *
 * initApp()
 *
 * @param     key (int)
 * @param     value (some constant)
 *
 * @return    void
 *
 * @exception null      no exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void initApp(int key, String value) {
	// subclass may over-ride
}

/**
 *
 * initSavedEZEWords method
 *
 * @param    none
 *
 * @return   void
 *
 * @exception null    no exceptions thrown
 *
 * @ibm-not-published
 */
protected void initSavedEZEWords() {
	// Initialize EZE* fields to zero or blank
	try {
		// Any failure stops the remaining assignments in this block without a report, leaving
		// later items unset.
		EZEAPP.setEmpty();
		EZECONVT.setEmpty();
		EZEFEC.assign(0, 0L);
		EZELOC.setEmpty();
		EZEOVER.assign(0, 0L);
		EZEOVERS.assign(0, 0L);
		EZERT2.assign(0, EZERT2_NORMAL_STRING);
		EZERT8.assign(0, EZERT8_NORMAL_STRING);
		// The system name put into EZESYS depends on whether this is a GUI program.
		boolean isGuiApp = this instanceof VGJGuiApp;
		EZESYS.assign(0, VGJSystem.getOS(isGuiApp));
	} catch (VGJInvalidIndexException iix) {
	} catch (VGJResourceAccessException rax) {
	} catch (VGJUserOverflowException uox) {
	}

}

/**
 *
 * initUnsavedEZEWords method
 *
 * @param    none
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @ibm-not-published
 */
protected void initUnsavedEZEWords() {
	// Initialize EZE* fields to zero or blank
	try {
		// Any failure stops the remaining assignments in this block without a report.
		EZEAID.setKey(0);
		EZEMNO.assign(0, 0L);
		EZEREPLY.assign(0, 0L);
		EZETST.setEmpty();
	} catch (VGJInvalidIndexException iix) {
	} catch (VGJResourceAccessException rax) {
	} catch (VGJUserOverflowException uox) {
	}
}

/**
 *
 * notify method
 *
 * @param    changedItem (VGJDataItem)
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 * @see VGJDataItem
 *
 * @ibm-not-published
 */
public void notifyChangeForItem(VGJDataItem changedItem) {
}

/**
 *
 * pgmStateIsEnd method
 *
 * @param    none
 *
 * @return   boolean
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public boolean pgmStateIsEnd() {
	// Only EZECLOS_MODE counts as end; EZEFLO_MODE is neither end nor normal.
	if (pgmState == EZECLOS_MODE) {
		return true;
	} else {
		return false;
	}
}

/**
 *
 * pgmStateIsNormal method
 *
 * @param    none
 *
 * @return   boolean
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public boolean pgmStateIsNormal() {
	if (pgmState == NORMAL_MODE) {
		return true;
	} else {
		return false;
	}
}

/**
 *
 * put records in hashtable by key - used for EZEGET
 *
 * @param    key
 *           elem  (VGJItemContainer)
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @ibm-not-published
 */
public void putRecord(String key, VGJItemContainer elem) {
	// A duplicate key replaces the earlier record; Hashtable throws on a null key or element.
	recordTableList.put(key, elem);
}

/**
 *
 * reset
 *
 * @param    none
 *
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void reset() {
	resetFuncStack();
	setPgmState(NORMAL_MODE);
}

/**
 *
 * resetFuncStack method
 *
 * @param    none
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void resetFuncStack() {
	// funcLevel and funcStack must be cleared together, since getFunctionIndent relies on
	// funcLevel and getCurrentFunction relies on the stack.
	funcLevel = 0;
	funcStack.removeAllElements();
}

/**
 *
 * EZEROLLB method
 *
 *
 * @return   void
 *
 * @exception VGJException - a high level VGJException.
 *
 * @see VGJApp
 * @see VGJEZEException
 *
 * @event EZEROLLB()
 *
 * @ibm-not-published
 */
public void rollBack() throws VGJException {
	// Save off the info for this exception incase its thrown.
	// We will throw the exception at the end of this method
	VGJException errorException = null;
	String messageNumber = null;
	boolean tracing = appTrace.traceIsOn(VGJTrace.GENERAL_TRACE);

	try {
		if (tracing) {
			appTrace.put("   EZEROLLB()");
			appTrace.put("       resetting CSO Session ...");
		}
		// The CSO session is rolled back first; an exception here skips the resource manager
		// rollback.
		getPowerServerSessionProxy().getPowerServer().rollBack();
		if (tracing)
			appTrace.put("       resetting Recoverable Resources ...");
		getRunUnit().getRecoverableResourceManager().rollBack();

	} catch (CSOException ex) {
		String[] sub = { ex.getMessage()};
		messageNumber = ex.getMessageID();
		errorException = new VGJCSOException(this, "VGJ0352E", sub, ex);

	} catch (Exception ex) {
		String msg = ex.getMessage();
		String[] sub = { msg };
		// Any non-CSO failure during rollback reports this fixed eight-character code in EZERT8
		// when replying.
		String num = "00000174";
		messageNumber = num;
		errorException = new VGJCSOException(this, "VGJ0352E", sub, null);
	}
	finally {
		if (errorException == null) {
			// Successful rollBack
			if (tracing)
				appTrace.put("   <-- EZEROLLB()   rc = 0");
		} else {
			if (tracing)
				appTrace.put("   <-- EZEROLLB()   rc <> 0 ");

			// Same reply rule as commit: a nonzero EZEREPLY turns the failure into an EZERT8 code,
			// otherwise the saved exception leaves from the finally block.
			if (EZEREPLYIsTrue()) {
				EZERT8.assign(0, messageNumber);
			} else
				throw errorException;
		}
	}

}

/**
 *
 * setMessageTable().  Associates the named Message Table
 *                     with this VGJApp.
 *
 * @param    usrMsgTbl (String) name of the message table
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void setMessageTable(String usrMsgTbl) {
	messageTable =
		new VGJMessageTableAsResourceBundle(
			usrMsgTbl,
			getRunUnit().getNlsEnvironment().getLocale());
}

/**
 *
 * setName method.  This sets the name of the application.
 *
 * @param    s (String) the name
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void setName(String s) {
	appName = s;
}

/**
 *
 * setPgmState method. VGJApp has three states:
 *
 *    	VGJApp.NORMAL_MODE
 *    	VGJApp.EZECLOS_MODE
 *    	VGJApp.EZEFLO_MODE
 *
 * @param    state (int) the state
 *
 * @return   void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-not-published
 */
public void setPgmState(int state) {
	pgmState = state;
}

/**
 *
 * setPowerServerSession()
 *
 * Sets the PowerServerSession Object
 *
 * @param     ps
 *
 * @return    void
 *
 * @exception null    No exceptions thrown
 *
 * @see VGJApp
 *
 * @ibm-no-java-api
 */

public void setPowerServerSession(VGJPowerServerSession ps) {

	psSession = ps;

}

}
