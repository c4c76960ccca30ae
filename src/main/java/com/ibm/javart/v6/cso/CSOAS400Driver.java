package com.ibm.javart.v6.cso;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ExtendedIllegalStateException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.javart.v6.server.EGLDebugSupport;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * CSOAS400Driver class define a Java proxy for the AS400 Remote call via Toolbox Java JT400 call class - ProgramCall
 * (a Wrapper class for making remote program calls on AS400)
 * 
 */
public class CSOAS400Driver 
	implements CSOPowerServerDriver
{

	private class SystemEntry {
		public AS400 _as400obj;
		public ProgramCall _pgmobj;
		public CSOCallOptions _cmcod;
	}

	public static final String DEF_AS400_LIB = "QEGL";
	public static final String DEF_AS400_CONVT = "CSOE037";
	public static final String VGEN_AS400_CATCHER_PGM = 
		"/QSYS.LIB/"+DEF_AS400_LIB+".LIB/QVGNSRVR.PGM";

	final static short REQ_HEADER_MIN_SIZE = 40;
	final static String CS_ERROR_CODE = new String("693");
	final static String VALID_RCS = new String(new char[3]);

	static final short SERVER_REQ_CLIENT_LUW = 0; /* client initiated LUW. */
	static final short SERVER_REQ_SERVER_LUW = 1; /* server initiated LUW. */
	static final short COMMIT_REQ = 2;
	static final short ROLLBACK_REQ = 3;

	static final short STOP_ACTIVATION_GROUP_REQ = 4;

	static final short NONVGA = 1;
	static final short EGLAPP = 2;
	public static final short MAX_AS400_PGMNAME = 11;
	public static final short MAX_AS400_LIBRARY = 11;

	final static short REQ_HEADER_REQ_SWITCH_OFFSET = 0;
	final static short REQ_HEADER_CALLER_TYPE_OFFSET = 2;
	final static short REQ_HEADER_PGM_NAME_OFFSET = 4;
	final static short REQ_HEADER_LIBRARY_NAME_OFFSET = 15;
	final static short REQ_HEADER_ERROR_RETURN_OFFSET = 26;
	final static short REQ_HEADER_NUMBER_OF_PARMS_OFFSET = 38;
	final static short REQ_HEADER_LENGTHS_OFFSET = 40;

	private Hashtable _connItems;
	private CSOTrace _trace;

	private String[] zeros;
	public static int DYNAMIC_TYPE_ARRAY = 1;
	
	/**
	 * Creates a driver without tracing.
	 */
	public CSOAS400Driver() {
		super();

		_connItems = new Hashtable(5);

		zeros = new String[] { 
				new String("000000"), 
				new String("00000"),
				new String("0000"), 
				new String("000"),
				new String("00"),
				new String("0") 
			};
	}
	
	/**
	 * Creates a driver that writes to the given trace.
	 * @param trace com.ibm.javart.v6.cso.CSOTrace
	 */
	public CSOAS400Driver(CSOTrace trace) {
		super();

		_connItems = new Hashtable(5);

		zeros = new String[] { 
				new String("000000"), 
				new String("00000"), 
				new String("0000"),
				new String("000"), 
				new String("00"), 
				new String("0") 
			};

		_trace = trace;
	}
	
	/**  
	 * 
	 * Build request header (This is the header for VGen/VGA runtime) 
	 *  
	 * @return byte[] - request header
	 * @throws com.ibm.javart.v6.cso.CSOException 
	 *  
	 * @param parameters byte[][] - the array of parameters or "records"
	 * @param descriptions byte[][] - the parameter descriptions
	 * @param cmcod com.ibm.javart.v6.cso.CSOCallOptions  
	 */
	private byte[] buildRequiredHeader(byte[][] parameters, byte[][] descriptions, CSOCallOptions cmcod) 
	throws CSOException
	{
		String lib_str = cmcod.getLibrary();
		String pgm_str = cmcod.getExternalName();
		int parmCount = parameters.length;

		// Header is 40 fixed bytes plus one 4-byte length word per parameter; e.g. 3 parameters
		// give 40 + 3*4 = 52 bytes.
		byte[] req_header = new byte[REQ_HEADER_LENGTHS_OFFSET+(parmCount*4)]; 
		
		int byteOrder;
		String encoding = null;
		String progNameAndLibEncoding;
		Short reqSwitch;
		Short vgAppFlag;

		if (cmcod.getLuwType() == 0L)
		{
			reqSwitch = new Short(SERVER_REQ_CLIENT_LUW);
		}
		else
		{
			reqSwitch = new Short(SERVER_REQ_SERVER_LUW);
		}

		if (cmcod.getAppType() == 0L )
		{
			vgAppFlag = new Short(EGLAPP);
		}
		else
		{
			vgAppFlag = new Short(NONVGA);
		}

		if(lib_str == null || lib_str.length() == 0)
		{	
			lib_str = DEF_AS400_LIB;
		}

		int[] lengths = new int[parmCount];
		for (int i = 0; i < parmCount; i++) {
			lengths[i] = parameters[i].length;
			// Descriptor byte 5 equal to 12 marks a dynamic array; its length word is sent negated
			// and times 4, e.g. a 20-byte array is sent as -80.
			if (descriptions[i][5] == 12) {
				lengths[i] = -lengths[i] * 4;
			}
		}

		CSOPrimitiveParm csoreq   = new CSOPrimitiveParm(reqSwitch, (byte)1, 4);
		CSOPrimitiveParm csovgf   = new CSOPrimitiveParm(vgAppFlag, (byte)1, 4);
		CSOPrimitiveParm csopgm = new CSOPrimitiveParm(pgm_str, (byte)2, pgm_str.length());
		CSOPrimitiveParm csolib = new CSOPrimitiveParm(lib_str, (byte)2, lib_str.length());

		// The conversion table is trimmed before the null check, so a null table fails here with a
		// NullPointerException rather than falling back to the default.
		String convTbl = cmcod.getConversionTable().trim();
		
		if(convTbl == null || convTbl.length() == 0 )
			convTbl = DEF_AS400_CONVT;
		
		encoding = CSOUtil.getCodePage(convTbl);
		
		// when debugging in EBCDIC with conversion table "NONE", the program and
		// library names are encoded with the debugger's code page
		if(EGLDebugSupport.debuggingInEbcdic && convTbl.equalsIgnoreCase("NONE"))
			progNameAndLibEncoding = EGLDebugSupport.codepage;
		else
			progNameAndLibEncoding = encoding;
    	
		byteOrder = CSOUtil.getByteOrder(convTbl);

		try
		{
			System.arraycopy(csoreq.getBytes(byteOrder, encoding), 0, req_header, REQ_HEADER_REQ_SWITCH_OFFSET, 2);
			System.arraycopy(csovgf.getBytes(byteOrder, encoding), 0, req_header, REQ_HEADER_CALLER_TYPE_OFFSET, 2);

			//truncate program/library names at the max AS400 limit
			if(pgm_str.length() < MAX_AS400_PGMNAME){
				System.arraycopy(csopgm.getBytes(byteOrder, progNameAndLibEncoding), 0, req_header, REQ_HEADER_PGM_NAME_OFFSET, pgm_str.length());
			}else{
				System.arraycopy(csopgm.getBytes(byteOrder, progNameAndLibEncoding), 0, req_header, REQ_HEADER_PGM_NAME_OFFSET, (MAX_AS400_PGMNAME - 1));
			}
			if(lib_str.length() < MAX_AS400_LIBRARY){
				System.arraycopy(csolib.getBytes(byteOrder, progNameAndLibEncoding), 0, req_header, REQ_HEADER_LIBRARY_NAME_OFFSET, lib_str.length());
			}else{
				System.arraycopy(csolib.getBytes(byteOrder, progNameAndLibEncoding), 0, req_header, REQ_HEADER_LIBRARY_NAME_OFFSET, (MAX_AS400_LIBRARY - 1));
			}

			// The parameter count is written as 2 bytes at offset 38, just before the length words
			// at offset 40.
			CSOIntConverter.get2Bytes(parmCount,byteOrder,req_header,REQ_HEADER_NUMBER_OF_PARMS_OFFSET);

			/* One length word per parameter; dynamic array lengths are sent negated
			* and multiplied by 4
			*/
			for(int i=0;i<lengths.length;i++) {
				CSOIntConverter.get4Bytes(lengths[i],
						byteOrder,
						req_header,
						(REQ_HEADER_LENGTHS_OFFSET+(i*4)));
			}
		}
		catch (UnsupportedEncodingException uee2) {
			CSOException.throwException("CSO7966E", new Object[]{encoding,cmcod.getConversionTable()});
		}  

		return req_header;            
	}

	/**
	 * Construct the required header record for commits, rollbacks and stops
	 * 
	 * @return byte[]
	 * @param reqFlag short always one of the class constants reg commit, rollback, stop
	 */
	private byte[] buildRequiredHeader(short reqFlag) {

		// Commit, rollback and stop headers are the bare 40-byte minimum with no parameter
		// lengths.
		byte[] req_header = new byte[REQ_HEADER_MIN_SIZE];
		byte[] flagBytes  = new byte[1];
		
		/* Now do the request code */
		switch (reqFlag) {

		case COMMIT_REQ:
			flagBytes[0] = COMMIT_REQ;
			break;
		case ROLLBACK_REQ:
			flagBytes[0] = ROLLBACK_REQ;
			break;
		case STOP_ACTIVATION_GROUP_REQ:
			flagBytes[0] = STOP_ACTIVATION_GROUP_REQ;
			break;
		default:
			// An unknown flag falls back to the client-LUW request code.
			flagBytes[0] = SERVER_REQ_CLIENT_LUW;
		}

		// Only byte 1 is set, which is the low byte of the 2-byte request switch at offset 0 when
		// the switch is big-endian.
		System.arraycopy(flagBytes, 0, req_header, 1, 1);	

		return req_header;
	}
	/**
	 * Make a call to a power program. - execute the call
	 * @param applName java.lang.String - power program name
	 * @param parameters byte[][] - an array of parameters (parms as byte array)
	 * @param descriptions byte[][] - the descriptions of the parameters
	 * @param cmcod com.ibm.javart.v6.cso.CSOCallOptions - call options.
	 */
	public void call(String applName, byte[][] parameters, byte[][] descriptions, CSOCallOptions cmcod) 
	throws CSOException
	{
		int plength = 0;

		//Make call connect
		applName = applName.toUpperCase();

		//build a programParms array with each element defining a call parm
		if(parameters != null) {
			plength = parameters.length;
		}

		// Slot 0 always holds the request header, so parameter i goes to slot i+1.
		ProgramParameter[] parmlist = new ProgramParameter[plength+1];

		//build the required header array to call/execute on AS400
		//and add the required header as first element
		String sysid = null;
		SystemEntry se = init(applName,cmcod);

		// The header uses the call options stored on the entry by init, which are the same options
		// passed in here.
		byte[] req_header = buildRequiredHeader(parameters, descriptions, se._cmcod);
		parmlist[0] =  new ProgramParameter(req_header,req_header.length);
		byte[] parameterBytes;

		for(int i=0;i<plength;i++) {
			parameterBytes = getBytesForParameter(parameters[i], descriptions[i], cmcod);
			
			parmlist[i+1] = new ProgramParameter(parameterBytes,parameterBytes.length);
		}

		//execute
		execute(se, parmlist);

		// Returned data replaces each caller array, so a dynamic array comes back reformatted by
		// getBytesForReturnedData.
		for(int i=0;i<plength;i++) 
			parameters[i] = getBytesForReturnedData(parmlist[i + 1].getOutputData(), descriptions[i], cmcod);
		
	}

	/**
	 * Close() shuts down all program calls for the current tx
	 */
	public void close() throws CSOException {
		// Stop Activation Group
		ProgramParameter[] parmlist = new ProgramParameter[1];
		byte[] reqHeader = buildRequiredHeader(STOP_ACTIVATION_GROUP_REQ);
		parmlist[0] = new ProgramParameter(reqHeader,reqHeader.length);

		// Entries are removed while enumerating; Hashtable key enumerations do not fail on
		// concurrent removal.
		for(Enumeration e = _connItems.keys();e.hasMoreElements();) {
			String sysid = (String) e.nextElement();
			SystemEntry se = (SystemEntry) _connItems.get(sysid);
			// An entry without a program call gets no stop message and is still removed from the
			// table.
			if(se._pgmobj != null){
				// there's a program call currently opened
				try{
					// Send the 'Stop Activation Group' message to the server;
					// a failure here is ignored.
					execute(se,parmlist);
				}catch(CSOException csoe){
				}finally{
					// The command service is disconnected even when sending the stop message
					// fails.
					se._as400obj.disconnectService(AS400.COMMAND);
				}
			}
			_connItems.remove(sysid);			
		}
		
	}

	/**
	 * Send a commit request to all connected systems
	 */
	public void commit()throws CSOException{
		sendReqToServers( COMMIT_REQ );
	}

	/**
	 * Map an AS400SecurityException to a corresponding CSOException
	 * @param e com.ibm.as400.access.AS400SecurityException - the exception to map
	 * @param cmcod CSOCallOptions - current call options in use
	 */
	private void createCSOException(AS400SecurityException e, CSOCallOptions cmcod) throws CSOException{

		String sysid = cmcod.getLocation();
		String uid = CSOUtil.getRemoteUserId(cmcod.getUserId());
		String extname = cmcod.getExternalName();
	
		// Return codes in the first group become a system-level error and those in the second
		// group a user-level error; any other code falls through to the generic error.
		switch(e.getReturnCode()){
			
			case 6:
			case 8:
			case 9:
			case 10:
			case 22:
			case 23:
			case 26:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
				
				CSOException.throwException(
					"CSO7162E", 
					new Object[]{ sysid , e.getMessage() }
				);
				
			case 1:
			case 3:
			case 4:
			case 24:
				
				CSOException.throwException(
					"CSO7163E", 
					new Object[]{ sysid, uid , e.getMessage() } 
				);
				
		}
		
		// throwException always throws, so this is reached only for codes not listed above.
		CSOException.throwException(
			"CSO7360E", 
			new Object[]{ e.getClass().toString(), e.getMessage() , extname , sysid }
		);
	}

	/**
	 *  The AS400 halfword is set so the server knows it is on an AS400
	 */
	public int descriptorByteOrder() {
		// Descriptors are read with this byte order; the halfword value tells the server it is
		// running on an AS400.
		return CSOIntConverter.JAVA_ORDER;
	}

	/**
	 * Do the actual call
	 */
	public void execute(SystemEntry se,ProgramParameter[] parmList) throws CSOException{
		ProgramCall pgmobj = se._pgmobj;
		CSOCallOptions cmcod = se._cmcod;
		String current_sysid = se._as400obj.getSystemName();
		se._as400obj.getUserId();

		byte[] req_header = null;
		byte[] returnCodeBytes = new byte[3];
		byte[] dateReturnedBytes = new byte[4];
		byte[] timeReturnedBytes = new byte[4];

		String convTbl = cmcod.getConversionTable();
		if(convTbl == null || convTbl.length() == 0 )
			convTbl = DEF_AS400_CONVT;
			
		//The AS400 halfword is used to pass related information.
		int byteOrder = CSOUtil.getByteOrder(convTbl);
		String encoding = CSOUtil.getCodePage(convTbl);

		CSOPrimitiveParm csoReturnCode = new CSOPrimitiveParm("",(byte)2,3);
		
		try
		{
			pgmobj.setProgram(VGEN_AS400_CATCHER_PGM,parmList);

			// A false result from run means the program failed; a true result still has to be
			// checked against the return code in the header.
			if(pgmobj.run()) {
				req_header = parmList[0].getOutputData();
				// The server writes a 3-character return code at offset 26; three NUL characters
				// mean success.
				System.arraycopy(req_header, REQ_HEADER_ERROR_RETURN_OFFSET, returnCodeBytes, 0, returnCodeBytes.length);

				csoReturnCode.setFromBytes(returnCodeBytes, byteOrder, encoding);

				String returnCodeString = (String)csoReturnCode.getValue();

				if(!(returnCodeString.equals(VALID_RCS))){

					// On error, the date and time are read from offsets 30 and 34 and each is
					// left-padded to 6 digits, e.g. 70503 becomes 070503 and then 07/05/03.
					System.arraycopy(req_header, 30, 
										dateReturnedBytes, 0, dateReturnedBytes.length);

					System.arraycopy(req_header, 
									34,
									timeReturnedBytes, 0, timeReturnedBytes.length);

				    CSOPrimitiveParm csodate = new CSOPrimitiveParm(new Integer(0),(byte)8,6);
					CSOPrimitiveParm csotime = new CSOPrimitiveParm(new Integer(0),(byte)8,6);

					csodate.setFromBytes(dateReturnedBytes, byteOrder, encoding);

					csotime.setFromBytes(timeReturnedBytes, byteOrder, encoding);

					StringBuffer sbdate = new StringBuffer(((Integer)csodate.getValue()).toString());
					StringBuffer sbtime = new StringBuffer(((Integer)csotime.getValue()).toString());

					if(sbdate.length() < 6){
						// zeros[n] holds 6-n zeros, so any length from 0 to 5 pads out to exactly
						// 6 digits.
						sbdate.insert(0,zeros[sbdate.length()]);
					}

					if(sbtime.length() < 6){
						sbtime.insert(0,zeros[sbtime.length()]);
					}

					sbdate.insert(2,'/');
					sbdate.insert(5,'/');

					sbtime.insert(2,':');
					sbtime.insert(5,':');

					CSOException.throwException("CSO7160E", new Object[]{ 
												cmcod.getExternalName(), 
												sbdate.toString(), 
												sbtime.toString(), 
												current_sysid 
					});	
				}
			}
			else {
				// the program call did not complete successfully
				CSOException.throwException("CSO7161E", new Object[]{ 
											current_sysid, 
											cmcod.getExternalName(), 
											""
				});
			}
		}
		catch (PropertyVetoException pve) {
			CSOException.throwException(
				"CSO7360E", 
				new Object[]{ pve.getClass().toString(), pve.getMessage() , cmcod.getExternalName() , current_sysid }
			);
		}
		catch (UnsupportedEncodingException uee) {
			CSOException.throwException("CSO7966E", new Object[]{ encoding, cmcod.getConversionTable() });
		}
		
		catch(AS400SecurityException ase){
			createCSOException(ase, cmcod);
		}
		
		catch(ObjectDoesNotExistException oe){
			CSOException.throwException("CSO7361E", new Object[]{ current_sysid });
		}
		
		catch(ErrorCompletingRequestException ecre){
			CSOException.throwException(
				"CSO7360E", new Object[]{ ecre.getClass().toString(), ecre.getMessage(), cmcod.getExternalName(), current_sysid }
			);
		}
		
		catch(ConnectionDroppedException cde){
			CSOException.throwException("CSO7164E", new Object[]{ current_sysid, cde.getMessage() });
		}
		
		catch(IOException ioe){
			CSOException.throwException("CSO7164E", new Object[]{ current_sysid, ioe.getMessage() });
		}

		catch(CSOException csoe){
			// CSOExceptions raised inside the try are rethrown as they are, so the catch-all below
			// does not wrap them again.
			throw csoe;
		}
		
		catch(Exception e){
			CSOException.throwException(e);
		}
		
	}
	
	/**
	 * Initialize the remote connection
	 * 
	 * @return SystemEntry 
	 * @param applname java.lang.String
	 * @param cmcod com.ibm.javart.v6.cso.CSOCallOptions
	 */
	private SystemEntry init(String applname,
			CSOCallOptions cmcod)
	throws CSOException
	{
		String sysid = cmcod.getLocation();
		//convert uid/pw to their corresponding values in the remote system
		String uid = CSOUtil.getRemoteUserId(cmcod.getUserId());
		String passwd = CSOUtil.getRemotePassword(cmcod.getPassword());
		SystemEntry se = null;


		if(_trace != null) {
			_trace.trace(CSOTraceEventFactory.traceRequest(
					"\tRemote User ID            : "+uid
					+CSOTraceEventFactory.CRLF
					+"\tRemote Password           : "+"********"
					+CSOTraceEventFactory.CRLF
			)
			);

		}

		// If no external name is set, the upper-cased application name is used instead.
		if(cmcod.getExternalName() == null || cmcod.getExternalName().length() == 0) {
			cmcod.setExternalName(applname);
		}

		if(sysid==null || sysid.length()==0)
			CSOException.throwException("CSO7968E", new Object[] {sysid});

		// Connections are cached by location and reused on later calls; the user id and password
		// are used only when the entry is first created.
		se = (SystemEntry) _connItems.get(sysid);

		if(se == null ) //create a new object
		{
			se = new SystemEntry();

			if(uid == null) uid = new String("");
			if(passwd == null) passwd = new String("");

			se._as400obj = new AS400(sysid, uid, passwd);

			try
			{
				// The entry is cached only after a successful signon. If validateSignon returns
				// false with no exception, the entry is returned with no program call.
				if( se._as400obj.validateSignon() )
				{
					se._pgmobj = new ProgramCall(se._as400obj);
					_connItems.put(sysid,se);
				}
			}
			catch(UnknownHostException uhe) {
				CSOException.throwException("CSO7968E", new Object[] {sysid});
			}
			catch(AS400SecurityException ase)
			{
				createCSOException(ase, cmcod);
			}
			catch (ExtendedIllegalStateException eise)
			{
				if(eise.getReturnCode()== 4)
					CSOException.throwException("CSO7162E", 
							new Object[] {sysid , eise.getMessage()});
				else
					CSOException.throwException(	"CSO7360E", 
							new Object[]{ eise.getClass().toString(), eise.getMessage() , cmcod.getExternalName() , sysid });
			}
			catch (Exception e) {
				// Toolbox exceptions are identified by package-name prefix and mapped to the
				// generic remote error; any other exception is wrapped as it is.
				if(e.getClass().toString().startsWith("class com.ibm.as400.access"))
				{
					CSOException.throwException("CSO7360E", 
							new Object[]{ e.getClass().toString(), e.getMessage() , cmcod.getExternalName() , sysid });
				}
				else
				{
					CSOException.throwException(e);
				}
			}
		}


		// Each call replaces the stored options, so later commits and closes use the options from
		// the most recent call.
		se._cmcod = cmcod;		  /* get the call options from the current request */

		return se;

	}

	/**
	 *  Send a rollback request to all connected systems
	 *
	 */
	public void rollBack()throws CSOException{
		sendReqToServers(ROLLBACK_REQ);
	}

	/**
	 * Send commit or rollback messages to all connected systems
	 * @param reqFlag short 
	 */
	private void sendReqToServers(short reqFlag) throws CSOException{
		ProgramParameter[] parmlist = new ProgramParameter[1];
		CSOException csoe=null;
		byte[] reqData = buildRequiredHeader(reqFlag);
		parmlist[0] = new ProgramParameter(reqData, reqData.length);
		for(Enumeration e = _connItems.keys();e.hasMoreElements();) {
			String sysid = (String) e.nextElement();
			SystemEntry se = (SystemEntry) _connItems.get(sysid);
			try{
				execute(se,parmlist);
			}catch (CSOException csoe2){
				// don't throw the exception now, as we may still have some more to send
				if(csoe == null){
					if(reqFlag == COMMIT_REQ){
						try {
							// throwException always throws, so it is caught at once only to keep
							// the formatted exception to throw later.
							CSOException.throwException("CSO7165E", new Object[] { sysid, csoe2.getMessage() });
						}
						catch (CSOException csoeInternal)
						{
							csoe = csoeInternal;
						}
					}else {
						try {
							CSOException.throwException("CSO7166E", new Object[] { sysid, csoe2.getMessage() });
						}
						catch (CSOException csoeInternal)
						{
							csoe = csoeInternal;
						}
					}
					// send a rollback to the remaining systems
					reqData = buildRequiredHeader(ROLLBACK_REQ);
					parmlist[0] = new ProgramParameter(reqData, reqData.length);
				}
				// only the first error is kept and thrown
			}
		}
		if(csoe != null){
			throw csoe;
		}
	}

	/**
	 * Validate call options for this system.... Verify the conversion table/code page.
	 * @param callOptions 
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {
		// Only an empty or null table is replaced; a table that is already set is kept as given.
		if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0)
		{
	    	// when debugging in EBCDIC, no conversion is done
	    	if (EGLDebugSupport.debuggingInEbcdic)
	    	{
	    		callOptions.setConversionTable("NONE");
	    	}
	    	// otherwise use the default conversion table for the system
	    	else
	    	{
	    		String defaultConversionTableForServer;
	    		defaultConversionTableForServer = CSOCallOptions.getDefaultConversionTableForSystem();
	    		callOptions.setConversionTable(defaultConversionTableForServer);
	    	}
    	}
		return callOptions;
	}
	
	public byte[] getBytesForParameter(byte[] parameter, byte[] description, CSOCallOptions callOptions)
	throws CSOException {
		int offset = 0;
		int length = parameter.length;
		boolean isDynamicArray = false;
		
		length = parameter.length;
	
		// A dynamic array is 4 bytes longer on the wire. Its first 4 bytes are replaced by a type
		// word and an element-size word, so e.g. 24 bytes become 28.
		if( description[5] == 12 )
		{
			isDynamicArray = true;
			
			// We need to add an extra int to length for a dynamic array
			length += 4;
		}	

		byte[] data = new byte[length];

		// A dynamic array is sent as a type word and an element size word,
		// followed by the array data after its first word
		if(description[5] == 12){
			
			// The element size is read from descriptor bytes 6 to 9 in descriptor byte order, then
			// written in the call's byte order.
			int elementSize = CSOIntConverter.intFrom4Bytes(description, 6, descriptorByteOrder());
			
			byte[] dynamicTypeAsBytes = CSOIntConverter.get4Bytes(DYNAMIC_TYPE_ARRAY, callOptions.getByteOrder());
			byte[] elementSizeAsBytes = CSOIntConverter.get4Bytes(elementSize,callOptions.getByteOrder());
			
			System.arraycopy(dynamicTypeAsBytes, 0, data, offset, 4);
			offset += 4;
			
			System.arraycopy(elementSizeAsBytes, 0, data, offset, 4);
			offset += 4;
			
			System.arraycopy(parameter, 4, data, offset, length - 8);

			return data;
		}
		else{
			return parameter;
		}
	}
	
	public byte[] getBytesForReturnedData(byte[] data, byte[] description, CSOCallOptions callOptions) 
	throws CSOException {
		
		 int returnLength = data.length;
		 
		 if (description[5] == 12) {
			// The two leading words the server returns become one element-count word; e.g. 52
			// bytes with element size 10 give (52-12)/10 = 4 elements and a 48-byte result.
			byte[] returnBytes = new byte[returnLength-4];
				
				int elementSize = CSOIntConverter.intFrom4Bytes(description, 6, descriptorByteOrder());
				
				// A zero element size in the descriptor would make this division throw
				// ArithmeticException.
				int numberOfElements = (returnLength - 12) / elementSize;
				
				byte[] newNumberOfElementsAsBytes = CSOIntConverter.get4Bytes(numberOfElements, callOptions.getByteOrder());
				System.arraycopy(newNumberOfElementsAsBytes, 0, returnBytes, 0, 4);
				// Replace the two leading words with the element count, then copy the rest
				System.arraycopy(data, 8, returnBytes, 4, returnLength - 8);
				
				return returnBytes;
			
		}
		else{
			return data;
		}	
		
	}
	
}
