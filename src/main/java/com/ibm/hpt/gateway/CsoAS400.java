package com.ibm.hpt.gateway;

import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOPrimitiveParm;
import com.ibm.vgj.cso.CSOStrConverter;

/**
 * The CallServer method is defined in this class, and used
 * to connect to the iSeries Program QVGNRGWS.
 * It uses an interface with a specific format.
 *
 */
public class CsoAS400 extends CsoComm
{

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000";

    public static final String VERSION = "4.5";

    /**
     * Leading-zero pads indexed by a string's current length, so zeros[len] + text is always six
     * characters; e.g. "70312" (length 5) takes zeros[5] = "0" and becomes "070312". Valid only
     * for lengths 0 through 5.
     */
    private static String[] zeros = { new String("000000"), new String("00000"), new String("0000"), new String("000"), new String("00"), new String("0") };
	
	//=== public methods

    /**
     * CsoAS400.callserver() 
     * 
     * The callserver method is used to connect to an AS/400, 
     * and call a program. The only program which will work with
     * this code is QVGNRGWS.PGM 
     * 
     * Process: 
     * - Create a new AS400 System object
     * - Housekeeping
     * - Create the "program to call"
     * - Create the pointer to the program, with the parameters
     *   to pass it, and get a return from it.
     * - Get the information back from the call, and return 
     *   any errors.
     * - disconnect from the AS/400
     * 
     * 
    */
    
    public void callServer(String sProgramName,
            String sSystemLocation,
            String sServerId,
            String sUserId,
            String sPassword,
            int iCommAreaLength,
            byte[] bCommArea,
            ApplicationLinkage linkage,
            GatewaySessionData traceObject)
    throws CSOException {
        int i;
        // Fixed size of the second program parameter, both sent and received; the commarea array
        // must hold at least this many bytes or the copy back into it fails.
        int MAXCOMMAREA = 32500;

        // determine if we should turn on traces
        boolean traceFlag = linkage.getTrace();

        // determine codepage for this request
        String codePage = CSOStrConverter.getRemoteCodePage(linkage.getCodePage());

        // determine byte Order
        int byteOrder = linkage.getByteOrder();

        // create AS400 ProgramCall class to be used for this call
        com.ibm.as400.access.ProgramCall pgm;
        com.ibm.as400.access.ProgramParameter[] parmlist =
    new com.ibm.as400.access.ProgramParameter[2];

        if (traceFlag) traceObject.trace("==> CsoAS400 VZ-6.3");
	
        com.ibm.as400.access.AS400 systemObject =
                    new com.ibm.as400.access.AS400(sSystemLocation, sUserId, sPassword);
				
	    if (traceFlag) traceObject.trace("CsoAS400: validateSignon()");				

        /*-----------------------------------------------
         * Connect to iSeries via AS/400 Toolbox for Java
         * with GUI access disabled
         *---------------------------------------------*/
        try {
           // validate the connection to AS/400
           systemObject.setGuiAvailable(false);
           systemObject.validateSignon();
         } catch (Exception e) {
            systemObject.disconnectAllServices();
            throw new CSOException(e);
         } // catch


	    if (traceFlag) traceObject.trace("CsoAS400: ProgramCall()");	    
        pgm = new com.ibm.as400.access.ProgramCall(systemObject);
	    if (traceFlag) traceObject.trace("CsoAS400: new byte[38]");	
        // Header layout as used below: program name at offset 4, library at offset 15 (up to 10
        // bytes each), and a status area at offsets 26 through 37 whose date and time sit at 30
        // and 34.
        byte[] csHeader = new byte[38];

	    if (traceFlag) traceObject.trace("CsoAS400: null out header");
        for (i = 0; i < 38; i++) {
	        if (traceFlag) traceObject.trace("CsoAS400: null out header i:"+i);
            csHeader[i] = 0;
        }
        if (traceFlag) traceObject.trace("CsoAS400: ready to convert application name");
	    if (traceFlag) traceObject.trace("CsoAS400: sProgramName: '"+sProgramName+"'");	    
	    if (traceFlag) traceObject.trace("CsoAS400: converted sProgramName: '"+CSOStrConverter.toBytes(sProgramName,codePage)+"'");	    
	    if (traceFlag) traceObject.trace("CsoAS400: sProgramName.length(): "+sProgramName.length());	    
        
	// copy server program name (max 10 bytes) into the header
	System.arraycopy(CSOStrConverter.toBytes(sProgramName, codePage),
                0,
                csHeader,
                4,
                Math.min(sProgramName.length(), 10));	// csp name

        // copy server program library (max 10 bytes) into the header
	    if (traceFlag) traceObject.trace("CsoAS400: ready to convert library name");
	    if (traceFlag) traceObject.trace("CsoAS400: converted "+linkage.getLibrary()+" '"+CSOStrConverter.toBytes(linkage.getLibrary(),codePage)+"'");	    
		
        System.arraycopy(CSOStrConverter.toBytes(linkage.getLibrary(), codePage),
                0,
                csHeader,
                15,
                Math.min(linkage.getLibrary().length(), 10));// csp library

        // setup the parameters to pass. This fills parmlist with
        // the header and commarea for the call to QVGNRGWS.
	    if (traceFlag) traceObject.trace("CsoAS400: setup ProgramParameter[0]");		
        // The header goes in and out as a 38-byte parameter; the status bytes that are read after
        // the call come from its output copy.
        parmlist[0] = new com.ibm.as400.access.ProgramParameter(csHeader, 38);
	    if (traceFlag) traceObject.trace("CsoAS400: setup ProgramParameter[1]");
        parmlist[1] = new com.ibm.as400.access.ProgramParameter(bCommArea, MAXCOMMAREA);
        
            // trace UI data if trace flag is set
            if (traceFlag) 
                {
                    // The 4-byte value at offset 12 is taken as the data length, and 128 bytes are
                    // added to it to cover what precedes the data; a zero or negative result makes
                    // traceBuffer dump 500 bytes instead.
                    int dataLength = CSOIntConverter.intFrom4Bytes(bCommArea, 12, byteOrder);
                    traceObject.trace("*****UI Data*****");
                    traceBuffer(bCommArea, dataLength + 128, byteOrder, codePage, traceObject);
                }

        // call the QVGNRGWS program. If there is an error, fail
        try {
            pgm.setProgram("/QSYS.LIB/QEGL.LIB/QVGNRGWS.PGM", parmlist);
	        if (traceFlag) traceObject.trace("CsoAS400: pgm.run()");
            // A false return means the program reported messages instead of throwing; they are
            // appended to the text. The CSOException thrown here is then caught by the catch below
            // and wrapped again.
            if (pgm.run() != true) {
                if (traceFlag) traceObject.trace(
                    "CsoAS400: Error during run of program.");
                String errorMessage = new String(
                "CsoAS400: Error during run of program.");

                // get error info
                com.ibm.as400.access.AS400Message[] messagelist =
                    pgm.getMessageList();

                for (i = 0; i < messagelist.length; i++) {
                    errorMessage = errorMessage.concat(" " + messagelist[i]);
                }

                systemObject.disconnectAllServices();
                throw new CSOException(errorMessage);
            }
        } catch (Exception e) {
            // Every failure path disconnects before throwing, so no AS/400 host connection is left
            // open after an error.
            systemObject.disconnectAllServices();
            System.out.println(
                "Program "
                    + sProgramName
                    + " did not run!  Exception received: "
                    + e);
            throw new CSOException(e);
        } // Catch
        
            // copy return data to commarea
            csHeader = parmlist[0].getOutputData();
            byte[] returnedData = parmlist[1].getOutputData();

            // The full MAXCOMMAREA bytes are copied back regardless of iCommAreaLength.
            System.arraycopy(returnedData, 0, bCommArea, 0, MAXCOMMAREA);

            // trace UI data if trace flag is set
            if (traceFlag) {
                int dataLength = CSOIntConverter.intFrom4Bytes(bCommArea, 12, byteOrder);
                traceObject.trace("*****UI Data*****");
                traceBuffer(bCommArea, dataLength + 128, byteOrder,codePage,traceObject);
            }               
        
        // determine if an error occured.
        
        // set catcherror flag to false intialy and loop through, and if data is found in
		// the bytes from x'1a' thru x'25', set it to true & exit the loop & return an error.
		// otherwise if 0, keep on going.
		
        boolean catcherror = false;
        // Any nonzero byte from 26 to 37 (x'1A'..x'25') marks a remote error; an all-zero area
        // means success.
        for (int c = 26 ; c <= 37; c++) {
         if (csHeader[c] != 0) {
          catcherror = true;
          break;
         }
        }
       
        if (catcherror) {
            byte[] dateb = new byte[4];
            byte[] timeb = new byte[4];

            System.arraycopy(csHeader, 30, dateb, 0, dateb.length);
            System.arraycopy(csHeader, 34, timeb, 0, timeb.length);

            // The date and time are each decoded from 4 bytes into six-digit integers, then
            // formatted, e.g. 70312 becomes "07/03/12" and 93015 becomes "09:30:15".
            CSOPrimitiveParm csodate =
                new CSOPrimitiveParm(
                    new Integer(0),
                    (byte) 8,
                    6);
            CSOPrimitiveParm csotime =
                new CSOPrimitiveParm(
                    new Integer(0),
                    (byte) 8,
                    6);
            try {
                csodate.setFromBytes(dateb, byteOrder, codePage);
                csotime.setFromBytes(timeb, byteOrder, codePage);
            } catch (Exception e) {
                systemObject.disconnectAllServices();
                throw (new CSOException(e));
            }
            // A detected remote error is always thrown; it is written to the trace only when
            // tracing is on.
            {
                StringBuffer sbdate =
                    new StringBuffer(((Integer) csodate.getValue()).toString());
                StringBuffer sbtime =
                    new StringBuffer(((Integer) csotime.getValue()).toString());
                if (sbdate.length() < 6) {
                    sbdate.insert(0, zeros[sbdate.length()]);
                }
                if (sbtime.length() < 6) {
                    sbtime.insert(0, zeros[sbtime.length()]);
                }
                sbdate.insert(2, '/');
                sbdate.insert(5, '/');
                sbtime.insert(2, ':');
                sbtime.insert(5, ':');
                String errorMessage =
                    new String(
                        "CsoAS400 : Error on remote execution."
                            + "Date of error : "
                            + sbdate.toString()
                            + " Time of error : "
                            + sbtime.toString());
                if (traceFlag) traceObject.trace(errorMessage);
                systemObject.disconnectAllServices();
                // return the error which occured during the remote execution
                throw new CSOException(errorMessage);
            }
        }//catcherror

        // end connection to AS/400
        systemObject.disconnectAllServices();

        // clean up objects and parms
        parmlist[1] = null;
        parmlist[0] = null;
        csHeader = null;
        pgm = null;
        systemObject = null;
        parmlist = null;

        if (traceFlag)
            traceObject.trace(" <= = CsoAS400 ");

    }// callServer

}
