/*
 * Runs calls to named server programs: it works out the call options, picks a driver, turns each
 * parameter into bytes and a descriptor, makes the call, and writes the returned bytes back into
 * the parameters. Options come from a linkage table when the protocol is 0 and from the caller
 * otherwise; alternate options can then replace placeholders and supply credentials. getDriver
 * picks a driver from the factory, and that driver checks the options before the call goes out
 * through either PowerServer or the driver itself. `_driver` is set by the byte-array call, the
 * four-argument parameter call and callThroughEJB, so descriptorByteOrder and endAs400Job reflect
 * whichever of those ran last. commit, rollBack and close reach PowerServer only if a call created
 * it, and always reach the factory.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.PowerServer;
import com.ibm.javart.calls.PowerServerImpl;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;
import com.ibm.vgj.wgs.VGJApp;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class CSOLocalPowerServerProxy implements CSOPowerServer {


	/**
	 * Hands out drivers by integer kind and is committed, rolled back and closed together with
	 * PowerServer.
	 */
	private CSOPowerServerDriverFactory _factory;
	/**
	 * Null until a call that assigns it has run; the three-argument parameter call keeps its
	 * driver local and leaves this unchanged.
	 */
	private CSOPowerServerDriver 		_driver = null;
	/**
	 * Optional; every trace step checks it for null first.
	 */
	private CSOTrace _trace;
	/**
	 * Linkage tables by name; a table file loaded during resolution is added here so later calls
	 * skip the load.
	 */
	private CSOLinkageTableList _linkageTables;
	/**
	 * May be null; maps a linkage table name to a file through the key "cso.linkagetable.<name>".
	 */
	private Properties _properties;
	/**
	 * Created on the first call that needs it, then reused.
	 */
	private PowerServer _powerServer;
	
	public final static String COPYRIGHT = "(C) Copyright Example Vendor 1999-2004";
	public final static String VERSION = "4.5 fp4";
	
	/**
	 * With no properties, no default linkage table is registered.
	 */
	public CSOLocalPowerServerProxy() throws CSOException
	{
		this(null,null);
	}
	
	/**
	 * Non-null properties are registered as the default linkage table, under the fixed name that
	 * resolveCallOptions falls back to.
	 */
	public CSOLocalPowerServerProxy(CSOTrace traceObj, Properties properties) throws CSOException
	{
		

		_trace = traceObj;
    	_factory = new CSOPowerServerDriverFactory();
    	_linkageTables = new CSOLinkageTableList();
    	_properties = properties;
    	if (properties != null)
    	{
       	  _linkageTables.addTable(
         	"com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE",properties);
    	}
	}
   /**
    * Goes straight to PowerServer; options are converted but not resolved against a linkage table
    * or checked by a driver.
    */
   public void call(String applName, 
                    JavartSerializable[] parameters, 
                    CSOCallOptions options, 
                    Program prog) throws JavartException, ExitRunUnit {
        if ( _powerServer == null ) {
            _powerServer = new PowerServerImpl();
        }
        _powerServer.call(applName, parameters, options.toCallOptions(), prog);    
    } 
	
    /**
     * Byte-level call: options are resolved with no alternates, a driver is chosen and stored in
     * `_driver`, and the driver makes the call. The four-argument parameter call reads these same
     * arrays after this returns, so results must come back in them.
     */
    public synchronized void call (String applName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions) throws CSOException 
    {
    	CSOCallOptions finalCallOptions = resolveCallOptions(applName,callOptions,null);
    	_driver = getDriver(finalCallOptions);
    	// Validation may return a different options object, so the reassigned value is what is
    	// traced and sent.
    	finalCallOptions = _driver.validateCallOptions(finalCallOptions);
    	
		
		if( _trace != null )
		{
	      _trace.trace( CSOTraceEventFactory.traceRequest("Executing CALL to " + applName + CSOTraceEventFactory.CRLF ) );
		  _trace.trace( CSOTraceEventFactory.traceCallOptions( finalCallOptions ) );
		  // Null parameters skip only the trace; the driver is still called.
		  if(parameters != null)
		  {
	           _trace.trace( CSOTraceEventFactory.traceParameters( parameters, "Parameters before CALL to " + applName + CSOTraceEventFactory.CRLF ) );
		  }
		}

		_driver.call(applName, parameters, descriptions, finalCallOptions);
		
		if( _trace != null )
		{
		  if(parameters != null)
		  {
	           _trace.trace( CSOTraceEventFactory.traceParameters( parameters, "Parameters after CALL to " + applName ) );
		  }
	      _trace.trace( CSOTraceEventFactory.traceRequest("Completed CALL to " + applName + CSOTraceEventFactory.CRLF ) );
		}
    }

    /**
     * A non-empty name server sends the call to the EJB path before options are resolved.
     * Otherwise parameters are turned into bytes, wrapped in adapters and sent through
     * PowerServer, and the returned bytes are converted back into the same parameter objects.
     */
    public synchronized void call(String applName, CSOParameter[] parameters, CSOCallOptions callOptions) throws CSOException 
    {
    	
    	if (callOptions.getNameServer() != null && callOptions.getNameServer().length() != 0)
    	{
    	  callThroughEJB(applName,parameters,callOptions,null);
    	  return;
    	}
    	
       	CSOCallOptions finalCallOptions = resolveCallOptions(applName,callOptions,null);
    	CSOPowerServerDriver driverToValidate = getDriver(finalCallOptions);
    	finalCallOptions = driverToValidate.validateCallOptions(finalCallOptions);
	
		byte[][] parms = new byte[parameters.length][];
		byte[][] descs = new byte[parameters.length][];
		int i;
        String encoding = finalCallOptions.getEncoding();
        int byteOrder = finalCallOptions.getByteOrder();
        // Descriptors use the driver's own byte order only when converting; in the no-convert
        // branch they use the call's byte order.
        int csoByteOrder = driverToValidate.descriptorByteOrder();
        
        // A byte order of -1 is rejected with CSO7957E, which carries the conversion table name as
        // its insert.
        if (byteOrder == -1)
        {
            throw new CSOException("CSO7957E", new Object[] { finalCallOptions.getConversionTable() });
        }
        
        // A null encoding or "NO CONVERT" selects the overloads without an encoding; for example,
        // encoding null leads to getBytes(byteOrder).
        boolean useEncoding = (encoding != null && !encoding.equals("NO CONVERT"));
        if (useEncoding)
        {
            try
            {
                // Converting one space tests the encoding before any parameter is touched, so an
                // unsupported encoding fails as CSO7966E naming the encoding and conversion table,
                // not partway through the loop.
                CSOStrConverter.getBytes(" ", encoding);
            }
            catch (UnsupportedEncodingException uee)
            {
                throw new CSOException("CSO7966E", new Object[] { encoding, finalCallOptions.getConversionTable() });
            }
        }
        
        try 
        {
            if (useEncoding)
            {
                for (i=0; i < parameters.length; i++)
                {
      			    parms[i] = parameters[i].getBytes(byteOrder, encoding);
                    descs[i] = parameters[i].getDescription(csoByteOrder);
                }
            }
            else
            {
			    for (i=0; i < parameters.length; i++)
			    {
			        parms[i] = parameters[i].getBytes(byteOrder);
			        descs[i] = parameters[i].getDescription(byteOrder);
			    }
            }
		} 
        catch(Exception e) 
        {
        	// Runtime exceptions pass through unchanged; checked ones are wrapped in CSOException.
        	if (e instanceof RuntimeException)
        	{
        		throw (RuntimeException)e;
        	}
        	throw new CSOException(e);
		}
		
		// Each adapter holds one parameter's bytes, its descriptor and the parameter itself, so
		// parms, descs, parameters and adapters share one index.
		JavartSerializableAdapter[] adapters = new JavartSerializableAdapter[parameters.length];
		for ( i = 0 ; i < adapters.length; i++ ) {
		    adapters[i] = new JavartSerializableAdapter(parms[i],descs[i],parameters[i]);
		}
		if ( _trace != null ) 
        {
			_trace.trace( CSOTraceEventFactory.traceRequest( "Executing CALL to " + applName + CSOTraceEventFactory.CRLF ) );
		
			_trace.trace( CSOTraceEventFactory.traceCallOptions( finalCallOptions ) );
            if (parms != null)
            {
				_trace.trace( CSOTraceEventFactory.traceParameters( parms, "Parameters before CALL to " + applName + CSOTraceEventFactory.CRLF ) );
            }
		}
	
		try 
        {
          if ( _powerServer == null ) 
          {
              _powerServer = new PowerServerImpl();
          }
          // Program._dummyProgram() fills the program argument because this path has no calling
          // Program.
          _powerServer.call(applName,adapters,finalCallOptions.toCallOptions(),Program._dummyProgram());
		} 
        catch(Exception ex) 
        {
        	if (ex instanceof RuntimeException)
        	{
        		throw (RuntimeException)ex;
        	}
            CSOException.throwException(ex);
		}
		
		if ( _trace != null ) 
        {
			if (parms != null)
			{
				_trace.trace( CSOTraceEventFactory.traceParameters( parms, "Parameters after CALL to " + applName ) );
			}
			_trace.trace( CSOTraceEventFactory.traceRequest( "Completed CALL to " + applName + CSOTraceEventFactory.CRLF ) );
		}
		// The adapters hold the bytes returned by the call; they replace the outbound buffers
		// before conversion back.
		for (i=0; i<adapters.length; i++)
		{
		    parms[i] = adapters[i].getData();
		}
		try 
        {
		    // Inbound conversion uses the same byte order and encoding as outbound, so each
		    // parameter makes a matching round trip.
		    if (useEncoding)
		    {
		        for (i=0; i < parameters.length; i++)
			    {
		        	parameters[i].setFromBytes(parms[i], byteOrder, encoding);
			    }
		    }
		    else
		    {
			    for (i=0; i < parameters.length; i++)
			    {
			        parameters[i].setFromBytes(parms[i], byteOrder);
			    }
		    }
	    } 
        catch(Exception e) 
        {
        	if (e instanceof RuntimeException)
        	{
        		throw (RuntimeException)e;
        	}
        	throw new CSOException(e);
	    }                
    }

    /**
     * Same resolution and byte conversion as the three-argument form, but alternate options take
     * part and the bytes go through the byte-array call. That call resolves the options again with
     * no alternates; the alternate user id and password still hold, because with no alternates
     * resolveCallOptions takes credentials from the options passed in, which already hold them.
     */
    public synchronized void call(String applName, CSOParameter[] parameters, CSOCallOptions callOptions, CSOAlternateCallOptions alternateCallOptions) throws CSOException 
    {
    	if (callOptions.getNameServer() != null && callOptions.getNameServer().length() != 0)
    	{
    	  callThroughEJB(applName,parameters,callOptions,alternateCallOptions);
    	  return;
    	}
    	
    	CSOCallOptions finalCallOptions = resolveCallOptions(applName,callOptions,alternateCallOptions);
    	_driver = getDriver(finalCallOptions);
    	finalCallOptions = _driver.validateCallOptions(finalCallOptions);
	
		byte[][] parms = new byte[parameters.length][];
		byte[][] descs = new byte[parameters.length][];
		int i;
        String encoding = finalCallOptions.getEncoding();
        int byteOrder = finalCallOptions.getByteOrder();
        int csoByteOrder = _driver.descriptorByteOrder();
        
        if (byteOrder == -1)
        {
            throw new CSOException("CSO7957E", new Object[] { finalCallOptions.getConversionTable() });
        }
        
        boolean useEncoding = (encoding != null && !encoding.equals("NO CONVERT"));
        if (useEncoding)
        {
            try
            {
                CSOStrConverter.getBytes(" ", encoding);
            }
            catch (UnsupportedEncodingException uee)
            {
                throw new CSOException("CSO7966E", new Object[] { encoding, finalCallOptions.getConversionTable() });
            }
        }
        
        try 
        {
            if (useEncoding)
            {
                for (i=0; i < parameters.length; i++)
                {
      			    parms[i] = parameters[i].getBytes(byteOrder, encoding);
                    descs[i] = parameters[i].getDescription(csoByteOrder);
                }
            }
            else
            {
			    for (i=0; i < parameters.length; i++)
			    {
			        parms[i] = parameters[i].getBytes(byteOrder);
			        descs[i] = parameters[i].getDescription(byteOrder);
			    }
            }
		} catch(Exception e) 
        {
        	if (e instanceof RuntimeException)
        	{
        		throw (RuntimeException)e;
        	}
        	throw new CSOException(e);
		}
		
        // Returns after the driver has written into parms, which are then converted back below.
        call(applName, parms, descs, finalCallOptions);
                
        try 
        {
		    if (useEncoding)
		    {
		        for (i=0; i < parameters.length; i++)
			    {
			        parameters[i].setFromBytes(parms[i], byteOrder, encoding);
			    }
		    }
		    else
		    {
			    for (i=0; i < parameters.length; i++)
			    {
			        parameters[i].setFromBytes(parms[i], byteOrder);
			    }
		    }
	    } 
        catch(Exception e) 
        {
        	if (e instanceof RuntimeException)
        	{
        		throw (RuntimeException)e;
        	}
        	throw new CSOException(e);
	    }                
    }

    /**
     * The driver is chosen from the unresolved options, where a name server selects factory kind
     * 1; the cast expects that kind to be a CSOPowerServerEJB, which takes the parameters and
     * trace directly.
     */
    private synchronized void callThroughEJB(String applName, CSOParameter[] parameters, CSOCallOptions callOptions,CSOAlternateCallOptions alternateCallOptions) throws CSOException
    {
    	
    	_driver = getDriver(callOptions);
    	((CSOPowerServerEJB)_driver).call(applName,parameters,callOptions,alternateCallOptions,_trace);
    }
    
    /**
     * PowerServer is closed first, if one was created, and the factory after it; a trace entry is
     * written on either side.
     */
    public synchronized void close() throws CSOException 
    {
		if( _trace != null )
		{
			_trace.trace( CSOTraceEventFactory.traceRequest("Closing CSO session" + CSOTraceEventFactory.CRLF ) );	
		}
		if ( _powerServer != null ) {
           try 
           {
             _powerServer.close();
           } 
           catch(JavartException e) 
           {
               CSOException.throwException(e);
           }
		}
		_factory.close();
		
		if( _trace != null )
		{
		   _trace.trace( CSOTraceEventFactory.traceRequest("Closed CSO session" + CSOTraceEventFactory.CRLF ) );	
		}
    }
	
    /**
     * PowerServer commits first, if it exists, then the factory.
     */
    public synchronized void commit() throws CSOException 
    {
		if( _trace != null )
		{
		   _trace.trace( CSOTraceEventFactory.traceRequest("Processing COMMIT for CSO session" + CSOTraceEventFactory.CRLF ) );
		}
		if ( _powerServer != null ) {
           try 
           {
             _powerServer.commit();
           } 
           catch(JavartException e) 
           {
               CSOException.throwException(e);
           }
		}

		_factory.commit();
		if( _trace != null )
		{
		   _trace.trace( CSOTraceEventFactory.traceRequest("COMMIT processed for CSO session" + CSOTraceEventFactory.CRLF ) );
		}
    }

    /**
     * Delegates to the driver stored by the most recent call that set `_driver`.
     */
    public int descriptorByteOrder()
    {
    	return _driver.descriptorByteOrder();	
    }
    
    /**
     * Acts only when the stored driver is a CSOAS400Driver; any other driver yields false with no
     * action.
     */
    public boolean endAs400Job() throws CSOException 
    {
        return(_driver instanceof CSOAS400Driver ? ((CSOAS400Driver)_driver).endJob() : false);
    }
       
    /**
     * The first match wins: a name server goes before app type 100, which goes before every
     * protocol test. Example: protocol 19 with app type 3 gives kind 6; with app type 5 and server
     * id "1234" it gives kind 5; with "ABC" it gives kind 0. Protocol 8 selects kind 7 only when
     * CTG location and port are both non-blank; anything unmatched gets kind 0.
     */
    private CSOPowerServerDriver getDriver(CSOCallOptions callOptions) throws CSOException
    {
    	if (callOptions.getNameServer() != null && callOptions.getNameServer().length() > 0)
    	{
    	   return _factory.getDriver(1);
    	}
    	
    	if (callOptions.getAppType() == 100L)
    	{
    		return _factory.getDriver(3);
    	}
    	
    	if(callOptions.getProtocol() == 25L)
    	{
    	  return _factory.getDriver(2);	
    	}
    	if (callOptions.getProtocol() == 23L && callOptions.getAppType() == 3L)
    	{
    	  return _factory.getDriver(4);	
    	}
    	 	
    	if (callOptions.getProtocol() == 19L)
    	{
    		if ( callOptions.getAppType() == 3L )
    		{
    			return _factory.getDriver(6);
    		}
    		else
    		{
				// a numeric server id selects driver 5, anything else falls back to driver 0
				try
				{
    				// The parsed value is discarded; only whether the id parses matters, and a
    				// null id also throws NumberFormatException and leads to kind 0.
    				Integer.parseInt(callOptions.getServerID());
				   return _factory.getDriver(5); 
				}
				catch (NumberFormatException nfx)
				{
				   return _factory.getDriver(0);
				}
    		}	    
    	}

        if (callOptions.getProtocol() == 8L && callOptions.getCtgLocation() != null 
         && !callOptions.getCtgLocation().trim().equals("")      && callOptions.getCtgPort() != null
         && !callOptions.getCtgPort().trim().equals(""))
        {
            return _factory.getDriver(7);
        }

    	return _factory.getDriver(0);
    }
    
	/**
	 * Protocol 0 means the options come from a linkage table: the cached table, then a file named
	 * in properties or by the table name, then the default table, then a lookup through the kind-0
	 * driver, and CSO7000E if all fail. Any other protocol uses the caller's options as they are.
	 * Overrides are applied to a new CSOCallOptions built from the result.
	 */
	CSOCallOptions resolveCallOptions(String applname, CSOCallOptions callOptions,CSOAlternateCallOptions alternateCallOptions) throws CSOException
	{
		/****************************************/
		/* If linkage table protocol resolve it */
		/* to the callOptions from the Linkage  */
		/* table.                               */
		/****************************************/
		CSOCallOptions interimCallOpts = null;
		
		if (callOptions.getProtocol() == 0L)
		{
			CSOLinkageTable tbl = _linkageTables.getTable(callOptions.getLinkageTableName());
			if ( tbl == null )
			{
			    String filename = null;
			    if (_properties != null)
			    {
			   	   filename = _properties.getProperty("cso.linkagetable." + callOptions.getLinkageTableName());
			    }
				if ( filename == null )
				{
					filename = callOptions.getLinkageTableName();
				    // A ".lkg" suffix is added unless one is already there, ignoring case; for
				    // example, "PAYROLL" becomes "PAYROLL.lkg" while "pay.LKG" stays as it is.
				    if ( filename != null &&
				   	     filename.trim().length() > 0 &&
					     !filename.toLowerCase().endsWith(".lkg"))
				    {
					  filename = filename + ".lkg";
				    }
				}
				if ( filename != null && filename.trim().length() > 0 )
				{
				   try
				   {
					 // A load failure is ignored; tbl stays null, so the default table is tried
					 // next.
					 tbl = new CSOLinkageTable(filename);
					 _linkageTables.addTable(callOptions.getLinkageTableName(),tbl);
				   }
				   catch ( CSOException e )
				   {
					 // don't do anything, maybe the linkage table is not a file.
				   }
				}
			}
			if ( tbl != null )
			{
				// If the named table exists but has no entry for applname, the default table is
				// skipped and the driver lookup below is tried.
				interimCallOpts = tbl.getCallOptions(applname);				
			}
			else
			{
				tbl = _linkageTables.getTable("com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE");
				if ( tbl != null )
				{
					interimCallOpts = tbl.getCallOptions(applname);
				}
			}

      /****************************************************************/
      /* if linkage options were not found in a properties file then  */
      /* attempt to look them up through the JNI driver.              */
      /****************************************************************/
      if ( interimCallOpts == null )
      {
        try
        {
          // The cast expects factory kind 0 to be a CSOPowerServerJNI.
          CSOPowerServerJNI tempDriver = (CSOPowerServerJNI)_factory.getDriver(0);
        	interimCallOpts = tempDriver.getFromLinkageTable(applname,callOptions);
        	if ( interimCallOpts != null )
        	{
        	   tbl = _linkageTables.getTable(callOptions.getLinkageTableName());
        	   if ( tbl == null )
        	   {
        	     tbl = new CSOLinkageTable();
        	   }
        	   tbl.addCallOptions(applname,interimCallOpts);
        	}
        }
        catch ( CSOException csoe )
        {     
          // CSO7970E is rethrown with the module name as its insert
          if (csoe.getMessageID().equals("CSO7970E"))
          {
        	  // CSO7970E is raised again with the fixed insert "cso45jav"; other failures are
        	  // rethrown unchanged.
        	  Object[] inserts = {"cso45jav"};
              throw new CSOException("CSO7970E", inserts);
          }
          else
          {
        	  throw csoe;
          }
        }
      }
      /***************************************************/
      /* If the call options have not been resolved from */
      /* anywhere, throw an exception.                   */
      /***************************************************/
			if (interimCallOpts == null)
			{
				// Inserts are the application name and the linkage table name.
				Object[] inserts = {applname,callOptions.getLinkageTableName()};
				throw new CSOException("CSO7000E",inserts);
			}
		}
		else
		{
			interimCallOpts = callOptions;
		}	
		/********************************************/
		/* interimCallOpts contains the call        */
		/* options from the linkage table or as     */
		/* passed in.                               */
		/* Now resolve specific 'override' options: */
		/********************************************/
		CSOCallOptions finalCallOptions = new CSOCallOptions(interimCallOpts);

		// The EZECONVT placeholder is replaced by the alternate conversion table, or cleared when
		// no alternates are given.
		if (finalCallOptions.getConversionTable() != null && finalCallOptions.getConversionTable().equals("EZECONVT"))
		{
			if (alternateCallOptions != null)
			{
				finalCallOptions.setConversionTable(alternateCallOptions.getAlternateConversionTable());
			}
			else
			{
				finalCallOptions.setConversionTable(null);
			}	
		}

		if (finalCallOptions.getLocation() != null && finalCallOptions.getLocation().equals("EZELOC"))
		{
			if (alternateCallOptions != null)
			{
				finalCallOptions.setLocation(alternateCallOptions.getAlternateLocation());
			}
			else
			{
				finalCallOptions.setLocation(null);
			}	
		}

		// Credentials always come from the alternates when given, otherwise from the caller's
		// options, even when everything else came from a linkage table.
		if (alternateCallOptions != null)
		{
			finalCallOptions.setUserId(alternateCallOptions.getAlternateUserId());
			finalCallOptions.setPassword(alternateCallOptions.getAlternatePassword());
		}
		else
		{
			finalCallOptions.setUserId(callOptions.getUserId());
			finalCallOptions.setPassword(callOptions.getPassword());
		}
		
		// The cast expects the alternate options object to be a VGJApp; type 501 marks the call as
		// coming from a GUI.
		if (alternateCallOptions != null && ((VGJApp)alternateCallOptions).getType() == 501)
		{
			finalCallOptions.setFromGUI(true);
		}
		return finalCallOptions;
	}	

    /**
     * Same order as commit: PowerServer first, if it exists, then the factory.
     */
    public synchronized void rollBack() throws CSOException 
    {
		if( _trace != null )
		{
		  _trace.trace( CSOTraceEventFactory.traceRequest("Processing ROLLBK for CSO session" + CSOTraceEventFactory.CRLF ) );
		}
		if ( _powerServer != null ) {
           try 
           {
             _powerServer.rollBack();
           } 
           catch(JavartException e) 
           {
               CSOException.throwException(e);
           }
		}
		
		
		_factory.rollBack();
		if( _trace != null )
		{
		  _trace.trace( CSOTraceEventFactory.traceRequest("ROLLBK processed for CSO session" + CSOTraceEventFactory.CRLF ) );
		}		
    }
	
    /**
     * Returns the options unchanged.
     */
    public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
    {
    	return callOptions;
    }
	

}
