package com.ibm.vgj.server;

import com.ibm.vgj.cso.CSOCallOptions;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJBin4Int;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataFormatException;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJHex;
import com.ibm.vgj.wgs.VGJInvalidIndexException;
import com.ibm.vgj.wgs.VGJJavaException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJNumInt;
import com.ibm.vgj.wgs.VGJResourceAccessException;
import com.ibm.vgj.wgs.VGJTrace;
import com.ibm.vgj.wgs.VGJUserOverflowException;
import com.ibm.vgj.wgs.VGJWorkingStorageRecord;

import java.sql.SQLException;

/**
 * Base class for server programs.
 *  
 */
public abstract class VGJServerApp extends VGJApp {

    public static final String COPYRIGHT = "(C) Copyright Example Vendor 2000";

    private boolean segmented;
    public VGJNumInt EZECNVCM;
    public VGJCha EZEDLPSB;
    public VGJCha EZELTERM;
    public VGJBin4Int EZERCODE;
    public VGJCha EZESEGTR;
    public VGJNumInt EZESEGM;
    public VGJSQLCA recdSQLCA;
    public VGJHex EZESQLCA;
    public VGJBin4Int EZESQCOD;
    public VGJCha EZESQRRM;
    public VGJBin4Int EZESQRD3;
    public VGJCha EZESQWN1;
    public VGJCha EZESQWN6;
    public VGJCha EZESQSTA;
    public VGJNumInt EZESQISL;
    public VGJCha EZEUSR;
    public VGJCha EZEUSRID;

    protected VGJServerRunUnit sru;

    /**
     * Version information.
     */

    public static final String VERSION = "4.5";

    /**
     * Constructs a VGJServerApp with a given runUnit object.
     * 
     * @param runUnit
     *            server runUnit
     * @param name
     *            the name of this application
     * @param numRecords
     *            the number of implicit records.
     */

    protected VGJServerApp(VGJServerRunUnit runUnit, String name,
            int numRecords) {

        this(runUnit, name, numRecords, false);
    }

    /**
     * Constructs a VGJServerApp with a given runUnit object.
     * 
     * @param runUnit
     *            server runUnit
     * @param name
     *            the name of this application
     * @param numRecords
     *            the number of implicit records.
     * @param segmented
     *            indicates whether the application is segmented or not.
     */

    protected VGJServerApp(VGJServerRunUnit runUnit, String name,
            int numRecords, boolean segmented) {

        super(runUnit, name, numRecords);
        this.sru = runUnit;

        setSegmented(segmented);
    }
    
    /**
     * Constructs a VGJServerApp with the runUnit looked up by program name.
     * 
     * @param programName
     *            the name of this application, which should not include a
     *            package prefix
     * @param numRecords
     *            the number of implicit records.
     */

    protected VGJServerApp(String programName, int numRecords)
            throws VGJMissingResourceException {
    	this(VGJServerRunUnit.getSRU(programName), programName, numRecords, false);
    }
    
    /**
     * Constructs a VGJServerApp with the runUnit looked up by program name.
     * 
     * @param programName
     *            the name of this application, which should not include a
     *            package prefix
     * @param numRecords
     *            the number of implicit records.
     * @param segmented
     *            indicates whether the application is segmented or not.
     */

    protected VGJServerApp(String programName, int numRecords, boolean segmented)
            throws VGJMissingResourceException {
    	this(VGJServerRunUnit.getSRU(programName), programName, numRecords, segmented);
    }

    /**
     * Start another application by means of a Commarea call, with a specified RUNUNIT being "local".
     * 
     * @param name
     *            name of called application
     * @param parms
     *            Parameters for called application
     * @param cod
     *            CallOptionsDescriptor
     * @param saveEZERT8
     *            indicates whether the result code of the call should be
     *            stored in EZERT8 instead of raising an exception on failure.
     * 
     * @exception VGJException
     *                a VGJ exception indicating an error condition within
     *                various VGJ operations.
     */

    public void callLocalServer(String name, CSOParameter[] parms,
            CSOCallOptions cod, boolean saveEZERT8) throws VGJException {

        String className = name;
        // A non-empty external name replaces the logical name as the class to load; the package
        // prefix is added after this, so it applies to either name.
        String eName = cod.getExternalName();
		if (eName != null && eName.length() != 0) {
            className = eName;
        }
		
        boolean traceOn = appTrace.traceIsOn(VGJTrace.GENERAL_TRACE);

        if (traceOn) {
            appTrace.put("       CALL(" + name + ":" + eName + ")"
                    + " REPLY(" + saveEZERT8 + ")");
        }            

		String pckg = cod.getPackage(); 
		if (pckg != null && pckg.length() != 0) {
			className = pckg + "." + className;
		}
  
        try {
            VGJServerApp app = sru.loadAppByName(className);

            // parms must be non-null, and each byte image is taken in format 3, the same format
            // used to copy the values back after the call.
            int numParms = parms.length;
            byte[][] parmBytes = new byte[numParms][];

            int index = 0;

            try {
                while (index < numParms) {
                    parmBytes[index] = parms[index].getBytes(3);
                    index++;
                }
            } catch (Exception operationException) {
                String msgText = operationException.getMessage();

                if (msgText == null) {
                    msgText = "";
                }

                Object[] inserts = { app.getName(), operationException,
                        msgText};
                VGJParameterException parameterException = new VGJParameterException(
                        this, "VGJ0057E", inserts);
                throw parameterException;
            }

            // The called program reads its inputs from parmBytes and writes its outputs into the
            // same arrays, so the caller's parameters are updated only after start returns without
            // an exception.
            app.inputParameters(parmBytes);

            app.start();

            app.outputParameters(parmBytes);

            // The counter is reset because the copy-back pass walks the parameters again from the
            // first one.
            index = 0;

            try {
                while (index < numParms) {
                    parms[index].setFromBytes(parmBytes[index],
                            3);

                    index++;
                }
            } catch (Exception operationException) {

                String msgText = operationException.getMessage();

                if (msgText == null) {
                    msgText = "";
                }

                Object[] inserts = { app.getName(), operationException,
                        msgText};
                VGJParameterException parameterException = new VGJParameterException(
                        this, "VGJ0057E", inserts);
                throw parameterException;
            }
        } catch (VGJException vgjresponse) {
            // Any VGJ failure, including the load, a parameter conversion or the called program
            // itself, ends up here; with saveEZERT8 set, only the message id is stored in EZERT8.
            String msgID = vgjresponse.getMessageID();
            String stringRC = vgjresponse.getMessage();

            if (traceOn) {
                appTrace.put("       CALL(" + name + ")" + " failed: "
                        + stringRC);
            }

            // Return with no exception.

            if (saveEZERT8) {
                EZERT8.assign(0, msgID);
                return;
            }

            String[] inserts = { name, msgID, vgjresponse.toString()};

            VGJJavaException operationException = new VGJJavaException(
                    this, "VGJ0055E", inserts, null, vgjresponse);

            throw operationException;
        } 
        
        if (traceOn) {
            appTrace.put("       CALL(" + name + ")" + " returned OK.");
        }

        // Return with no exception.

        if (saveEZERT8) {
            // "00000000" in EZERT8 means the call succeeded.
            EZERT8.assign(0, "00000000");
        }
    }

    /**
     * Construct VGJApp EZE words.
     */

    protected void constructEZEWords() {
        super.constructEZEWords();

		EZECNVCM = new VGJNumInt("EZECNVCM", this, null, 1, 1, 0, 0, 0, 1);
		EZEDLPSB = new VGJCha("EZEDLPSB", this, null, 1, 1, 0, 0, 0, 8);
		EZELTERM = new VGJCha("EZELTERM", this, null, 1, 1, 0, 0, 0, 8);
		EZERCODE = new VGJBin4Int("EZERCODE", this, null, 1, 1, 0, 0, 0);
		EZESEGM = new VGJNumInt("EZESEGM", this, null, 1, 1, 0, 0, 0, 1);
		EZESEGTR = new VGJCha("EZESEGTR", this, null, 1, 1, 0, 0, 0, 8);
		
		recdSQLCA = new VGJSQLCA(this);

		// The SQLCA fields overlay one 136-byte record at fixed offsets; the 272 is twice 136, one
		// hex digit per half-byte. The offsets must stay in step with setup(136), or the fields
		// would read the wrong bytes.
		EZESQLCA = new VGJHex("EZESQLCA", this, recdSQLCA, 3, 1, 136, 0, 0,
				272);
		EZESQCOD = new VGJBin4Int("EZESQCOD", this, recdSQLCA, 5, 1, 4, 12, 12);
		EZESQRRM = new VGJCha("EZESQRRM", this, recdSQLCA, 5, 1, 70, 18, 18, 70);
		EZESQRD3 = new VGJBin4Int("EZESQRD3", this, recdSQLCA, 5, 1, 4, 104, 104);
		EZESQWN1 = new VGJCha("EZESQWN1", this, recdSQLCA, 5, 1, 1, 121, 121, 1);
		EZESQWN6 = new VGJCha("EZESQWN6", this, recdSQLCA, 5, 1, 1, 126, 126, 1);
		EZESQSTA = new VGJCha("EZESQSTA", this, recdSQLCA, 5, 1, 5, 131, 131, 5);
		// setup is called only after every field on recdSQLCA has been created with its offset.
		recdSQLCA.setup(136);
		
		EZESQISL = new VGJNumInt("EZESQISL", this, null, 1, 1, 0, 0, 0, 1);
		EZEUSR = new VGJCha("EZEUSR", this, null, 1, 1, 0, 0, 0, 8);
		EZEUSRID = new VGJCha("EZEUSRID", this, null, 1, 1, 0, 0, 0, 8);
    }

    /**
     * Implements CREATX support. The initial working storage data is passed
     * to the named program through VGJInvoker, using the configured Java
     * command.
     * 
     * @param ws
     *            Working storage record object
     * @param linkageRecd
     *            Linkage record object
     * @param returnInfo
     *            indicates whether the result code of the CREATX operation
     *            should be saved in EZERT8.
     * 
     * @exception VGJException
     *                a VGJ exception indicating an error condition within
     *                various VGJ operations.
     */

    public void creatx(VGJWorkingStorageRecord ws,
            VGJCreatxLinkage linkageRecd, boolean returnInfo)
            throws VGJException
    {

        boolean traceOn = appTrace.traceIsOn();

        if (traceOn) {
            appTrace.put("   --> CREATX(" + ws.getName() + ")");
        }

        byte[] wsBuffer = ws.getBytes(3);
        // The first two bytes of the working-storage image hold its total length, read in format
        // 3, the same format getBytes was asked for.
        int length = CSOIntConverter.intFrom2Bytes(wsBuffer, 0, 3);

        // The 2-byte length and the 8-byte transaction id (10 bytes) are
        // encoded at the front of the buffer, so remove them...

        length -= 10;

        // Bytes 2 to 9 hold the transaction id, blank-padded to 8 characters; trimming and
        // upper-casing give the class name to start.
        String tranid = new String(wsBuffer, 2, 8).trim().toUpperCase();

        String packageName = linkageRecd.getPackageName();

        if (packageName.length() > 0) {
            tranid = packageName + "." + tranid;
        }

        if (traceOn) {
            appTrace.put("       " + length + " bytes to " + tranid);
        }

        // Copy only the data after the 10-byte header, limited by the smaller of the declared
        // length and the bytes actually present. Example: a declared length of 50 gives 40 after
        // the header, and a 30-byte buffer gives 20, so 20 bytes are copied.
        int initBufferLen = (wsBuffer.length) - 10;

        initBufferLen = Math.min(length, initBufferLen);
        // A declared length under 10 or a buffer under 10 bytes would make the count negative, so
        // it is clamped to 0 to keep new byte[] and arraycopy from throwing.
        initBufferLen = Math.max(initBufferLen, 0);

        byte[] initBuffer = new byte[initBufferLen];

        System.arraycopy(wsBuffer, 10, initBuffer, 0, initBufferLen);

 		String command = sru.getProperties().get("vgj.java.command", "java");

        String rc = "00000000";

        try {
            VGJInvoker.creatx(command, tranid, initBuffer);
        } catch (Exception vgjresponse) {
            if (!returnInfo) {
                String[] inserts = { tranid, vgjresponse.toString()};

                VGJJavaException operationException = new VGJJavaException(
                        this, "VGJ0060E", inserts, null, vgjresponse);
                throw operationException;
            }

            // With returnInfo set, a failed start is reported only through EZERT8 as "00000001",
            // and no exception is thrown.
            rc = "00000001";
        }

        if (returnInfo) {
            EZERT8.assign(0, rc);
        }

        if (traceOn) {
            appTrace.put("   <-- CREATX rc=" + rc);
        }
    }

    /**
     * This method handles processing at the end of a segment transaction.
     */

    public void endSegment() throws VGJException {

        // Work happens only in segment mode or while the segmentation mode is changing; otherwise
        // a segment end does nothing.
        if (EZESEGM.intValue(0) != 0
                || EZECNVCM.intValue(0) != 0) {
            // we're in segment mode, or we're changing segmentation mode

            if (EZESEGM.intValue(0) != 0) {
                // start new segment.

                initUnsavedEZEWords();
            }

            commit();
        }
    }
    
    /**
     * This method handles setting the dbm connection according to the passed input fields.
     * 
     * @param currentId
     *            User-id for connection.
     * @param currentPassword
     *            Password for connection.
     * @param currentServer
     *            Name of connection.
     *            For a connect the name of the JDBC connection, for DISC/SET the name of the existing connection.
     *            RESET switches to the default connection.
     * @param currentProductName
     *            receives the database product name of the current connection.
     * @param currentProductNameIndex
     *            index into currentProductName.
     * @param currentReleaseInfo
     *            receives the database release info of the current connection.
     * @param currentReleaseInfoIndex
     *            index into currentReleaseInfo.
     * @param unitOfWork
     *            Unit of work; null is treated as <code>D1E</code>.
     *            <br><br>
     *        		&nbsp;&nbsp;&nbsp;&nbsp;<code>DALL</code> Disconnect all connections.
     *            <br><br>
     *        		&nbsp;&nbsp;&nbsp;&nbsp;<code>DCURRENT</code> Disconnect current connection.
     *        		<br><br>
     *        		&nbsp;&nbsp;&nbsp;&nbsp;<code>DISC</code> Disconnect by name. Name is given currentServer.  
     *        		<br><br>
     *        		&nbsp;&nbsp;&nbsp;&nbsp;<code>SET</code> Set connection by name. Name is given currentServer.  
     *        		<br><br>
     *        		&nbsp;&nbsp;&nbsp;&nbsp;Any other value connects to currentServer with this unit of work.
     *        		            
     * @exception VGJException
     *                a VGJ exception indicating an error condition within
     *                various VGJ operations.
     */
    public void EZECONCT(String currentId,
    		String currentPassword,
    		String currentServer,
    		VGJChaItem currentProductName,
    		int currentProductNameIndex,
    		VGJChaItem currentReleaseInfo,
    		int currentReleaseInfoIndex,
    		String unitOfWork) throws VGJException
    {
        VGJTrace trc = sru.getTrace();     	

        if (trc.traceIsOn(VGJTrace.JDBC_TRACE))
        	trc.put("    >>> EZECONCT()   srv<" + currentServer + ">   id<" + currentId + ">   uow<" + unitOfWork + ">");
        
   		VGJJdbcDatabaseObject dbmObj = getServerRunUnit().getJdbcDBM(); 
   		       	

   		// A null unit of work is treated as D1E, so it takes the connect branch below.
   		if (unitOfWork == null)
   			unitOfWork = "D1E";
   		
		try
		{
    		// currentServer must be non-null; a null here throws and is handled by the catch
    		// below.
    		currentServer=currentServer.trim();
    		unitOfWork=unitOfWork.trim();
          	if(unitOfWork.equals("DALL"))
          		dbmObj.disconnectAll();
          	else if(unitOfWork.equals("DCURRENT"))
          		dbmObj.disconnectCurrent();
          	else if(unitOfWork.equals("DISC"))
          		dbmObj.disconnect(currentServer);
          	else if(unitOfWork.equals("SET"))
          	{           
          		// SET only switches to a connection that is already registered for this server,
          		// user and password; it never opens a new one.
          		if(!dbmObj.connectionExist(currentServer,currentId,currentPassword))
          		{
                	String[] inserts = { currentServer };
        			
                	//	  - Connection with name is not registered.
                	
                    throw new VGJSqlConnectionSetErrorException(this,
                                "VGJ0706E", inserts, null);	
          			
          		}		
          		dbmObj.setConnect(currentServer,currentId,currentPassword);	
          	}
          	else    // connect, also expected if unitOfWork = <blank> 
          	{
             	if (currentServer.length()!= 0  )
             	{
          			// reset	
          			if(currentServer.equals("RESET") || currentServer.equals("reset"))
             		{
             			dbmObj.getDefaultConnection();
             		}  
         			// not reset
          			else
          			{          				
           			dbmObj.connect(currentServer,currentId,currentPassword,unitOfWork);
          			}	            			
             	}
        		// no connection given 
             	else
             	{
             		// fall back to the default connection if none is current
      				if (!dbmObj.currentConnectionExist()) 
      					dbmObj.getDefaultConnection();
             	}
         	}        			
          	
          	// return database product info
         	if (dbmObj.currentConnectionExist())
            {
                if (currentProductName != null )			
            		currentProductName.assign(currentProductNameIndex,dbmObj.getCurrentConnection().getDatabaseProductName());
                if (currentReleaseInfo != null )
            		currentReleaseInfo.assign(currentReleaseInfoIndex,dbmObj.getCurrentConnection().getDatabaseReleaseInfo());
            }       		        		     		
		}
		catch (Exception e)
		{
  			if (trc.traceIsOn(VGJTrace.JDBC_TRACE))
  				trc.put("    <-- EZECONCT()  fails: "+e.toString() );           				
  				
			// With EZEFEC at 0 every failure is raised as an exception; otherwise it is turned
			// into an SQL code and the method returns normally.
			if(getEZEFEC() == 0 )
      			{
			    	String[] inserts = { e.toString() };
        			
                	 //	  - connection error              	
                		
                    throw new VGJSqlConnectionErrorException(this,
                                "VGJ0700E", inserts, null);	
      				
      			}
      			else
      			{
      				// call resulted in SQL condition
      		        if (e instanceof SQLException) 
      		        { 
      		        	int sqlcod = ((SQLException)e).getErrorCode();
      		        	// A vendor error code of 0 would look like success, so -99999 is stored
      		        	// instead. The same value is used for exceptions that are not SQL
      		        	// exceptions.
      		        	if (sqlcod == 0)
      		        		sqlcod = -99999;
      		        	setEZESQCOD(sqlcod);	      		    	
      		        }
      		        else
      		        	setEZESQCOD(-99999);
      			}
		}
   		
    }    

    /**
     * This method handles processing at the end of a transfer.
     */

    public void finishTransfer() throws VGJException {
    }

    /**
     * Returns an array containing the parameters required by the
     * program.
     * 
     * @return parameter list
     */

    public CSOParameter[] getCalledParameters() {
        // By default a program takes no parameters; callers compare array lengths against this
        // result, so subclasses that take parameters override it.
        CSOParameter[] parms = new CSOParameter[0];

        return parms;
    }

    /**
     * Returns the line break, with an appended &lt;BR&gt; for web transactions.
     * 
     * @return line break
     */

    protected String getLineBreak() {

        // Web transactions get an HTML break after the platform line break, so text output also
        // breaks lines in a browser.
        if (sru.isWebTrans()) {
            return super.getLineBreak() + "<BR>";
        }

        return super.getLineBreak();
    }

    /**
     * Returns runUnit for this application.
     * 
     * @return Server runUnit
     */

    public VGJServerRunUnit getServerRunUnit() {
        return sru;
    }

    /**
     * Returns the program's working storage record.
     * 
     * @return working storage
     */

    public VGJWorkingStorageRecord getWorkingStorage() {
        // Null means the program has no working storage, and setWorkingStorage then does nothing.
        return null;
    }

    /**
     * Initialize system variables.
     */

    protected void initSavedEZEWords() {
        super.initSavedEZEWords();

        String systemUserName = "";

        // A security manager may refuse access to user.name; the terminal and user words then stay
        // empty.
        try {
            systemUserName = System.getProperty("user.name", "");
        } catch (SecurityException se) {
        }

        try {
        	
			if (isSegmented()) {
                // EZECNVCM starts as 1 for segmented programs and 0 otherwise.
                EZECNVCM.assign(0, 1L);
            } else {
                EZECNVCM.assign(0, 0L);
            }
			
			EZEDLPSB.assign(0, "        ");
			EZELTERM.assign(0, systemUserName);
			EZERCODE.assign(0, 0L);
			EZESEGTR.assign(0, "        ");
			EZESQCOD.assign(0, 0L);
			EZESQRD3.assign(0, 0L);
			EZESQSTA.assign(0,"00000");
			EZESQISL.assign(0, 0L);
			EZEUSR.assign(0, systemUserName);
			EZEUSRID.assign(0, systemUserName);
			
        } catch (VGJInvalidIndexException iie) {
        } catch (VGJResourceAccessException rae) {
        } catch (VGJUserOverflowException uoe) {
        }
    }

    /**
     * Initialize system variables.
     */

    protected void initUnsavedEZEWords() {
        super.initUnsavedEZEWords();

        try {
            if (isSegmented()) {
                EZESEGM.assign(0, 1L);
            } else {
                EZESEGM.assign(0, 0L);
            }

        } catch (VGJInvalidIndexException iie) {
        } catch (VGJResourceAccessException rae) {
        } catch (VGJUserOverflowException uoe) {
        }
    }

    /**
     * Sets program parameters from commarea buffer.
     * 
     * @param parmSource
     *            commarea buffer provides address list
     * @exception VGJException
     *                a VGJ exception indicating an error condition within
     *                various VGJ operations.
     */

    public void inputParameters(byte[][] parmSource) throws VGJException {
        CSOParameter[] parms = getCalledParameters();

        // The number of buffers must match the declared parameter list exactly, or VGJ0056E is
        // raised with both counts.
        if (parmSource.length != parms.length) {
            Object[] inserts = { getName(),
                    Integer.toString(parms.length),
                    Integer.toString(parmSource.length)};
            VGJParameterException vgjEx = new VGJParameterException(
                    this, "VGJ0056E", inserts);
            throw vgjEx;
        }

        try {
            for (int i = 0; i < parmSource.length; i++) {
                parms[i].setFromBytes(parmSource[i],
                        3);
            }
        } catch (Exception operationException) {
        		String msgText = operationException.getMessage();
	    
        		if (msgText == null) {
        			msgText = "";
        		}

        	    Object[] inserts = { getName(), operationException, msgText};
        	    VGJParameterException parameterException = new VGJParameterException(this, "VGJ0057E", inserts);
            throw parameterException;
        }
    }

    /**
     * Returns true if the VGJApp instance is segmented.
     * 
     * @return true if the VGJApp is segmented
     */

    public boolean isSegmented() {
        return segmented;
    }

    /**
     * Sets commarea buffer data from the program's parameter list.
     * 
     * @param parmTarget
     *            commarea buffer provides address list
     * @exception VGJException
     *                a VGJ exception indicating an error condition within
     *                various VGJ operations.
     */

    public void outputParameters(byte[][] parmTarget) throws VGJException {
        CSOParameter[] parms = getCalledParameters();

        if (parmTarget.length != parms.length) {
            Object[] inserts = { getName(),
                    Integer.toString(parms.length),
                    Integer.toString(parmTarget.length)};
            VGJParameterException vgjEx = new VGJParameterException(
                    this, "VGJ0056E", inserts);
            throw vgjEx;
        }

        try {
            for (int i = 0; i < parmTarget.length; i++) {
                byte[] source = parms[i].getBytes(3);
                byte[] target = parmTarget[i];

                // Only the overlap is copied. A shorter target truncates the value; a longer
                // target keeps its trailing bytes unchanged.
                System.arraycopy(source, 0, target, 0, Math.min(
                        source.length, target.length));
            }
        } catch (Exception operationException) {

        	String msgText = operationException.getMessage();
    
        	if (msgText == null) {
        		msgText = "";
        	}

    	    Object[] inserts = { getName(), operationException, msgText};
    	    VGJParameterException parameterException = new VGJParameterException(this, "VGJ0057E", inserts);
			throw parameterException;
        }
    }

    public void setEZESQCOD(int newCode) {

    	// Errors from the assignment are ignored, so a value that does not fit leaves EZESQCOD
    	// unchanged and never reaches the caller.
    	try { 
    		EZESQCOD.assign(0, newCode); // database error code
    		
    	} catch (VGJException vgje) {
    	}
    }

    public void setEZESQRD3(int newErrorNumber) {

    	try { 
    		EZESQRD3.assign(0, newErrorNumber);
    		
    	} catch (VGJException vgje) {
    	}
    }
    
    public void setEZESQRRM(String newRRM) {

    	try { 
    		EZESQRRM.assign(0, newRRM);
    		
    	} catch (VGJException vgje) {
    	}
    }

    public void setEZESQSTA(String newState) {

    	try { 
    		EZESQSTA.assign(0, newState); // sqlState
    		
    	} catch (VGJException vgje) {
    	}
    }

    public void setEZESQWN1(String newMark) {

    	try { 
    		EZESQWN1.assign(0, newMark); 
    		
    	} catch (VGJException vgje) {
    	}
    }
    
    /**
     * Sets or resets segmented state.
     */

    protected void setSegmented(boolean newSegmented) {
        segmented = newSegmented;
    }

    /**
     * Sets working storage from commarea buffer. Server program should override
     * getWorkingStorage if it uses working storage.
     * 
     * @param wsBuffer
     *            specifies input buffer for working storage
     * @exception VGJDataFormatException
     *                if the buffer cannot be set into working storage
     */

    public void setWorkingStorage(byte[] wsBuffer)
            throws VGJDataFormatException {
        VGJWorkingStorageRecord ws = getWorkingStorage();

        if (ws != null) {

            // A short buffer is laid over the current image of working storage, so the bytes past
            // its end keep their present values rather than causing a format error.
            if (wsBuffer.length < ws.getLengthInBytes()) {
                byte[] newBuffer = ws.getBytes(3);
                System.arraycopy(wsBuffer, 0, newBuffer, 0, wsBuffer.length);

                wsBuffer = newBuffer;
            }

            ws.setFromBytes(wsBuffer, 3);
        }
    }

    /**
     * Starts a transaction.
     * 
     * @exception VGJException
     *                a VGJ exception indicating an error condition within
     *                various VGJ operations.
     */

    public abstract void start() throws VGJException;

    /**
     * This method handles processing at the start of a segment.
     */

    public void startSegment() throws VGJException {
    }
}
