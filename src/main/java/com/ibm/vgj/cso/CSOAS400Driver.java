/*
 * Runs programs on a host system through the IBM Toolbox for Java by calling one catcher program,
 * passing a 38-byte request header as parameter 0 and the caller's byte arrays after it.
 * Connections are cached per location in _connItems: init creates or reuses an entry, execute runs
 * the call and checks the return code written back into the header, and Toolbox exceptions are
 * mapped to CSOException message ids. Commit, rollback and close send a header-only request to
 * every cached entry. While execute runs, currentSe holds its entry so endJob can end that job
 * over a second connection.
 */
package com.ibm.vgj.cso;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ExtendedIllegalStateException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.resource.RJob;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

public class CSOAS400Driver implements CSOPowerServerDriver {
	public static final String DEF_AS400_LIB = "QEGL";          // default library
	public static final String DEF_AS400_CONVT = "CSOE037";       // default code table
	public static final String VGEN_AS400_CATCHER_PGM	= "/QSYS.LIB/QEGL.LIB/QVGNSRVR.PGM";
	static final short REQ_HEADER_SIZE      = 38;
	static final String CS_ERROR_CODE		= new String("693");
	static final String VALID_RCS			= new String(new char[3]);

  /**
   * Values 0 and 1 go into header bytes 0-1 on a program call; 2 to 4 are header-only requests
   * that buildRequiredHeader(short) writes into byte 1.
   */
  static final short SERVER_REQ_CLIENT_LUW   	    = 0;
  static final short SERVER_REQ_SERVER_LUW          = 1;
  static final short COMMIT_REQ     				= 2;
  static final short ROLLBACK_REQ   				= 3;
  static final short STOP_ACTIVATION_GROUP_REQ		= 4;

  static final short VGAPP	 		= 0;
  static final short NONVGA 		= 1;

	/**
	 * Names of this length or longer are cut to MAX - 1 = 10 bytes in the header.
	 */
	public static final short MAX_AS400_PGMNAME	= 11;
	public static final short MAX_AS400_LIBRARY	= 11;

	/**
	 * Keyed by location string; an entry is added only after its connection succeeds in init, and
	 * close removes every entry.
	 */
	private Hashtable _connItems;
  /**
   * Non-null only inside execute, which clears it in a finally block, so endJob only finds a job
   * while a call is running.
   */
  private systemEntry currentSe;

  /**
   * One connection per location, with the ProgramCall that init creates and execute reuses, the
   * options of the latest call, and the job captured before each run.
   */
  private class systemEntry {
    public AS400 _as400obj;
    public ProgramCall _pgmobj;
    public CSOCallOptions _cmcod;
    public RJob _job = null;
  }

	/**
	 * Indexed by a number's digit count, so the chosen padding brings it to six digits.
	 */
	private String [] zeros = {new String("000000"), new String("00000"), new String("0000"), new String("000"), new String("00"), new String("0")};

  public CSOAS400Driver(){
    _connItems = new Hashtable(5);
  }

    /**
     * Header layout: bytes 0-1 LUW request, 2-3 application flag, from 4 the program name, from 15
     * the library, all encoded with the conversion table's code page and byte order.
     */
    private byte[] buildRequiredHeader(CSOCallOptions cmcod) throws CSOException
  {
    String lib_str = cmcod.getLibrary();
    String pgm_str = cmcod.getExternalName();
    CSOPrimitiveParm csoreq;
    byte[] req_header = new byte[REQ_HEADER_SIZE];
    Short reqSwitch;
    // LUW type 0 selects a client LUW; any other value selects a server LUW, and app type 0
    // likewise selects VGAPP.
    if (cmcod.getLuwType() == 0)       // client LUW
      reqSwitch = new Short(SERVER_REQ_CLIENT_LUW);
    else
      reqSwitch = new Short(SERVER_REQ_SERVER_LUW);

    Short vgAppFlag;
    if (cmcod.getAppType() == 0)       // VG application
      vgAppFlag = new Short(VGAPP);
    else
      vgAppFlag = new Short(NONVGA);

    if (lib_str == null || lib_str.length() == 0)
      lib_str = DEF_AS400_LIB;

    // Only the first two bytes of each encoded flag are copied into the header.
    csoreq = new CSOPrimitiveParm(reqSwitch, (byte) 1,         // request
                                                 4);
    CSOPrimitiveParm csovgf = new CSOPrimitiveParm(vgAppFlag, (byte) 1,         // vg application flag
                                                 4);
    CSOPrimitiveParm csopgm = new CSOPrimitiveParm(pgm_str, (byte) 2,             // pgm name
                                                 pgm_str.length());
    CSOPrimitiveParm csolib = new CSOPrimitiveParm(lib_str, (byte) 2,          // library
                                                 lib_str.length());

  // A null or blank conversion table falls back to CSOE037, which sets both the encoding and the
  // byte order used below.
  String  convTbl = cmcod.getConversionTable();
  if (convTbl != null)
    convTbl = convTbl.trim();
  if (convTbl == null || convTbl.length() == 0)
    convTbl = DEF_AS400_CONVT;

  String encoding = CSOUtil.getCodePage(convTbl);
    int remote_byteOrder = CSOUtil.getByteOrder(convTbl);

    try
    {
      System.arraycopy(csoreq.getBytes(remote_byteOrder, encoding), 0, req_header, 0, 2);
      System.arraycopy(csovgf.getBytes(remote_byteOrder, encoding), 0, req_header, 2, 2);
      // A 12-character program name is truncated to 10 bytes; shorter names copy their full length
      // and leave the rest zero.
      if (pgm_str.length() < MAX_AS400_PGMNAME)
        System.arraycopy(csopgm.getBytes(remote_byteOrder, encoding), 0, req_header, 4,
                        pgm_str.length());
      else
        System.arraycopy(csopgm.getBytes(remote_byteOrder, encoding), 0, req_header, 4,
                        MAX_AS400_PGMNAME - 1);
      if (lib_str.length() < MAX_AS400_LIBRARY)
        System.arraycopy(csolib.getBytes(remote_byteOrder, encoding), 0, req_header, 15,
                        lib_str.length());
      else
        System.arraycopy(csolib.getBytes(remote_byteOrder, encoding), 0, req_header, 15,
                        MAX_AS400_LIBRARY - 1);
    }
    catch(UnsupportedEncodingException uee2)
    {
      throw new CSOException("CSO7966E", new Object [] {encoding,
                                                    cmcod.getConversionTable()} );
    }
    return(req_header);
  }


	/**
	 * Every byte but byte 1 stays zero; an unknown flag yields an all-zero header.
	 */
	private byte[] buildRequiredHeader(short reqFlag)
  {
    byte[] req_header = new byte[REQ_HEADER_SIZE];
    byte[] b;
    b = new byte[1];
    switch(reqFlag){
    case COMMIT_REQ:
        b[0] = 0x02;
        break;
    case ROLLBACK_REQ:
        b[0] = 0x03;
        break;
    case STOP_ACTIVATION_GROUP_REQ:
        b[0] = 0x04;
        break;
    default:
        b[0] = 0x00;
        break;
    }
    System.arraycopy(b, 0, req_header, 1, 1);
    return(req_header);
  }


/**
 * The header goes first and the caller's arrays follow; after the run each output replaces the
 * matching entry of parameters in place.
 */
public void call(String applName, byte[][] parameters, byte[][] descriptions,
                 CSOCallOptions cmcod) throws CSOException
{
  int plength = 0;
  if (parameters != null)
    plength = parameters.length;

  // With null parameters the list holds only the header.
  ProgramParameter [] parmlist = new ProgramParameter[plength + 1];

  String sysid = null;

	// Reuses the cached connection for the options' location, or opens one; it also stores cmcod
	// on the entry.
	systemEntry se = init(applName, cmcod);

	byte[] req_header = buildRequiredHeader(se._cmcod);
  parmlist[0] = new ProgramParameter(req_header, req_header.length);
  for (int i = 0; i < plength; i++){
    parmlist[i+1] = new ProgramParameter(parameters[i], parameters[i].length);
  }
  execute(se, parmlist);
	// The left side is evaluated before the right, so parameters[i] receives parmlist[i + 1],
	// skipping the header at slot 0.
	for (int i = 0; i < plength; parameters[i++] = parmlist[i].getOutputData() );

}

	/**
	 * Sends the stop-activation-group request to each entry that has a program object, ignores its
	 * failure, then disconnects the command service and drops the entry.
	 */
	public void close() throws CSOException
	{
		ProgramParameter [] parmlist = new ProgramParameter[1];
		byte [] reqHeader = buildRequiredHeader(STOP_ACTIVATION_GROUP_REQ);

    parmlist[0] = new ProgramParameter(reqHeader, reqHeader.length);

    systemEntry se;
    String sysid;
    for (Enumeration e = _connItems.keys(); e.hasMoreElements();){
      sysid  = (String)e.nextElement();
      se = (systemEntry)_connItems.get(sysid);
        if (se._pgmobj != null)
        {
      try {
          execute(se, parmlist);
        }
		    catch (CSOException ex){
			    //Do not need to process the error from this request
                }
                finally{
               // Placed in finally so the service is disconnected even when the stop request
               // fails.
               se._as400obj.disconnectService(com.ibm.as400.access.AS400.COMMAND);
                }
            }
            _connItems.remove(sysid);
    }
	}


  public void commit() throws CSOException
    {
  sendReqToServers(COMMIT_REQ);
    }


	/**
	 * Always throws: the return codes grouped under login failure give CSO7163E, those under
	 * communications error give CSO7162E, and all others give CSO7360E with the exception class.
	 */
	private void createCSOException(AS400SecurityException e, CSOCallOptions cmcod) throws CSOException
	{
    String sysid = cmcod.getLocation();
    String uid = cmcod.getUserId();
    String extname = cmcod.getExternalName();

    switch(e.getReturnCode()){
      case 1: /* CSO7163E server login failed */
      case 3:
      case 4:
      case 24:
        throw new CSOException("CSO7163E", new Object[]{sysid, uid, e.getMessage()});

      case 6: /* CSO7162E -- communications error */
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
        throw new CSOException("CSO7162E", new Object[]{sysid, e.getMessage()});

      default:
        throw new CSOException("CSO7360E", new Object[]{e.getClass().toString(),
                                                            e.getMessage(),
                                                            extname,
                                                            sysid});
    }
	}
  /**
   * Descriptors are always read in Java byte order, whatever conversion table is set.
   */
  public int descriptorByteOrder() {
      return CSOIntConverter.JAVA_ORDER;
  }

		/**
		 * Returns false when no call is running; otherwise opens a second connection with the same
		 * credentials, since the first is busy with the call, ends the captured job immediately,
		 * and disconnects both connections.
		 */
		boolean endJob() throws CSOException
  	{
   try
   {
      if (currentSe == null)
        return false;

      CSOCallOptions cmcod = currentSe._cmcod;
      String job = currentSe._job.toString();
      AS400 as400obj = null;
      AS400 currentAS400 = currentSe._as400obj;
      if (cmcod.getGSSCredential() != null)
      {
        as400obj = new AS400(cmcod.getLocation());
        as400obj.setGSSCredential(cmcod.getGSSCredential());
      }
      else
      {
        as400obj = new AS400(cmcod.getLocation(),
                                  cmcod.getUserId(),
                                  cmcod.getPassword());
      }
      CommandCall commandCall = new CommandCall(as400obj);
      commandCall.run("ENDJOB JOB(" + job + ") OPTION(*IMMED)");
      currentAS400.disconnectAllServices();
      as400obj.disconnectAllServices();
      return true;
  	}
    catch(Exception e){
    // Any failure, including one from the command run, is printed and wrapped in a CSOException.
    e.printStackTrace();
    throw new CSOException(e);
    }
  }

	public void execute(systemEntry se, ProgramParameter[] parmList) throws CSOException
	{
    // Published before the run so endJob can reach this job while run() blocks.
    currentSe = se;
    ProgramCall pgmobj = se._pgmobj;
    CSOCallOptions cmcod = se._cmcod;
   	String current_sysid = se._as400obj.getSystemName();
    se._as400obj.getUserId();
    byte[] req_header = new byte[REQ_HEADER_SIZE];
    byte [] rcb = new byte[3];
    byte [] dateb = new byte[4];
    byte [] timeb = new byte[4];
	  String  convTbl = cmcod.getConversionTable();
    if (convTbl == null || convTbl.length() == 0)
      convTbl = DEF_AS400_CONVT;

	  int byteOrder = CSOUtil.getByteOrder(convTbl);
	  String encoding = CSOUtil.getCodePage(convTbl);
		CSOPrimitiveParm p = new CSOPrimitiveParm(CS_ERROR_CODE, (byte) 2,
                                             3);

		try
		{
        // The same ProgramCall is reused each time, so the program path and parameter list are
        // reset on every call.
        pgmobj.setProgram(VGEN_AS400_CATCHER_PGM, parmList);

       // Captured before run() so the job is known while the program is still running.
       currentSe._job = currentSe._pgmobj.getJob();

       // A false result, without an exception, is reported as CSO7161E.
       if (!pgmobj.run())
		   {
			   throw new CSOException("CSO7161E", new Object[] {current_sysid, cmcod.getExternalName(),""});
		   }
			// The server writes its return code into header bytes 27-29, decoded with the same
			// table as the request.
			req_header = parmList[0].getOutputData();
      System.arraycopy(req_header, 27, rcb, 0, rcb.length);
      p.setFromBytes(rcb, byteOrder, encoding);
      String rcs = (String)p.getValue();

			if (!rcs.equals(VALID_RCS))				// csoRC is invalid
			{
         // On failure bytes 30-33 and 34-37 hold two integers that are formatted for the CSO7160E
         // message.
         System.arraycopy(req_header, 30, dateb, 0, dateb.length);
         System.arraycopy(req_header, 34, timeb, 0, timeb.length);

         CSOPrimitiveParm csodate = new CSOPrimitiveParm(new Integer(0), (byte) 8,
                                               6);
         CSOPrimitiveParm csotime = new CSOPrimitiveParm(new Integer(0), (byte) 8,
	                                           6);
	       csodate.setFromBytes(dateb, byteOrder, encoding);
         csotime.setFromBytes(timeb, byteOrder, encoding);

  			 StringBuffer sbdate = new StringBuffer(((Integer)csodate.getValue()).toString());
         StringBuffer sbtime = new StringBuffer(((Integer)csotime.getValue()).toString());

			 // For example 12345 has five digits, so zeros[5] adds one zero to give 012345, and
			 // inserting at 2 and 5 yields 01:23:45.
			 if (sbdate.length() < 6)
				 sbdate.insert(0, zeros[sbdate.length()] );
			 if (sbtime.length() < 6)
				 sbtime.insert(0, zeros[sbtime.length()] );

			 sbdate.insert(2, '/');
			 sbdate.insert(5, '/');
			 sbtime.insert(2, ':');
			 sbtime.insert(5, ':');

       throw new CSOException("CSO7160E", new Object[] {cmcod.getExternalName(), sbdate.toString(), sbtime.toString(),
                                       current_sysid});
 		  }
    }
    catch(PropertyVetoException pve){
          throw new CSOException("CSO7360E", new Object[] {pve.getClass().toString(),
                                                              pve.getMessage(),
                                                              cmcod.getExternalName(),
                                                              current_sysid});
    }
    catch(UnsupportedEncodingException uee)
    {
      throw new CSOException("CSO7966E", new Object [] {encoding, cmcod.getConversionTable()} );
    }

    catch(AS400SecurityException ase){
      // createCSOException always throws, so nothing falls through to the code after the catch.
      createCSOException(ase, cmcod);
      }
    catch (ObjectDoesNotExistException oe){
      throw new CSOException("CSO7361E", new Object[] {current_sysid});
      }
    catch (ErrorCompletingRequestException ecre){
          throw new CSOException("CSO7360E", new Object[] {ecre.getClass().toString(),
                                                              ecre.getMessage(),
                                                              cmcod.getExternalName(),
                                                              current_sysid});
      }
    catch (ConnectionDroppedException cde){
          throw new CSOException("CSO7164E", new Object[]
                                                  {current_sysid,
                                                    cde.getMessage()});
      }
    catch(IOException ioe){
        throw new CSOException("CSO7164E", new Object[]
                                                  {current_sysid,
                                                    ioe.getMessage()});
      }
	  catch(CSOException csoe){
        throw csoe;
      }
    catch(Exception e)
    {
      throw new CSOException(e);
    }
	  finally
		{
      currentSe = null;
		}

	}

	/**
	 * Returns the cached entry for the options' location or a new one; a later call with other
	 * credentials reuses the cached connection but replaces its stored options.
	 */
	private systemEntry init(String applname, CSOCallOptions cmcod) throws CSOException
	{
    String sysid = cmcod.getLocation();
    boolean gssCredential = false;

    if(cmcod.getGSSCredential()!=null)
      gssCredential = true;

    String uid = cmcod.getUserId();
    String passwd = cmcod.getPassword();

    systemEntry se = null;

    // Writes the application name into the caller's options when no external name is set.
    if (cmcod.getExternalName() == null || cmcod.getExternalName().length() == 0)
      cmcod.setExternalName(applname);
		// A null or empty location is reported as CSO7968E before any lookup.
		if (sysid == null || sysid.length() == 0)
		{
			throw new CSOException("CSO7968E", new Object[] {sysid});
		}
 		se = (systemEntry)_connItems.get(sysid);

		if (se == null)
		{
      se = new systemEntry();
      if (gssCredential)
        {
          se._as400obj = new AS400(sysid);
          se._as400obj.setGSSCredential(cmcod.getGSSCredential());
        }
      else
        {
      		// Null user id or password become empty strings before the AS400 object is built.
      		if (uid == null)
        		uid = new String("");
      		if (passwd == null)
        		passwd = new String("");
          se._as400obj = new AS400(sysid, uid, passwd);
        }
			try
			{
				se._as400obj.setGuiAvailable(cmcod.isFromGUI());
				// With a GSS credential the signon check is skipped; otherwise the entry is
				// connected and cached only when validateSignon returns true.
				if(gssCredential || se._as400obj.validateSignon()){  //Login with Kerberos credential
				se._as400obj.connectService(com.ibm.as400.access.AS400.COMMAND);
				se._pgmobj = new ProgramCall(se._as400obj);
				_connItems.put(sysid, se);
				}
			}
		  catch(UnknownHostException uhe){
        		throw new CSOException("CSO7968E", new Object[]{sysid});
      	}
      catch(AS400SecurityException ase){
        createCSOException(ase, cmcod);  //A subclass of com.ibm.as400.access.AS400Exception.
      	}
      catch(ExtendedIllegalStateException eise){
      	// Return code 4 is reported as a communications error; others use the generic CSO7360E
      	// message.
      	if(eise.getReturnCode() == 4){
	        throw new CSOException("CSO7162E", new Object[] {sysid, eise.getMessage()});
      	}
        else{
		    throw new CSOException("CSO7360E", new Object[] {eise.getClass().toString(),
                                                            eise.getMessage(),
                                                            cmcod.getExternalName(),
                                                            sysid});
      	}
	  }
	  catch(Exception e){
       // Toolbox exceptions are reported with their class name
       if((e.getClass().toString()).startsWith("class com.ibm.as400.access"))
             throw new CSOException("CSO7360E", new Object[] {e.getClass().toString(),
                                                                e.getMessage(),
                                                                cmcod.getExternalName(),
                                                                sysid});
             else
	         throw new CSOException(e);
       }
   }

	 // Set on every call, cached or new, so execute reads this call's conversion table and names.
	 se._cmcod = cmcod;
   return(se);
	}




  /**
   * rollBack() implementation. This method rolls back the current unit of work on an
   * cso server.
   *
   **/
  public void rollBack() throws CSOException
  	{
	sendReqToServers(ROLLBACK_REQ);
    }





	/**
	 * Every cached entry is visited; the first failure keeps one CSO7165E or CSO7166E exception
	 * naming that system, later entries get a rollback instead, and the kept exception is thrown
	 * after the loop.
	 */
	private void sendReqToServers(short reqFlag) throws CSOException
  {
		ProgramParameter [] parmlist = new ProgramParameter[1];
    CSOException csoe = null;
		byte [] reqData = buildRequiredHeader(reqFlag);

    parmlist[0] = new ProgramParameter(reqData, reqData.length);

    systemEntry se;
    String sysid;

    for (Enumeration e = _connItems.keys(); e.hasMoreElements();){
      sysid  = (String)e.nextElement();
      se = (systemEntry)_connItems.get(sysid);
	  try
      	  {
		execute(se, parmlist);
      		}
    	catch (CSOException csoe2)
   	  	{
    		  if (csoe == null)				// keep first exception
    		  {
    		    // Entries handled before the failure have already received the original request.
    		    if (reqFlag == COMMIT_REQ)
    			  csoe = new CSOException("CSO7165E",	new Object[] {sysid, csoe2.getMessage()});
    		    else
    			  csoe = new CSOException("CSO7166E",	new Object[] {sysid, csoe2.getMessage()});

    			// on error reset the request flag and send
    			// a rollback to all of the servers
    			reqData = buildRequiredHeader(ROLLBACK_REQ);
    			parmlist[0] = new ProgramParameter(reqData, reqData.length);
    		  }
    	 }
    }
	if (csoe != null)
   	  throw csoe;

  }

/**
 * Fills a null or empty conversion table with the system default and returns the same options
 * object, changed in place.
 */
public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {
    if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0)
    callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());

    return callOptions;
}
}
