package com.ibm.javart.v6.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.PowerServer;
import com.ibm.javart.calls.PowerServerImpl;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;

import java.util.Properties;

/**
 * The CSOLocalPowerServerProxy object allows the developer to execute a program 
 * in another software component through the local power server.
 * <p>
 * When the call options specify no protocol, the call options are taken from a 
 * linkage table. The linkage table is read from the file named by the 
 * cso.linkageOptions.&lt;table&gt; property, or else from &lt;table&gt;.properties.
 * <p>
 * An instance of a CSOParameter object is provided for each parameter in the 
 * target program.
 */

public class CSOLocalPowerServerProxy implements CSOPowerServer {

	private CSOPowerServerDriverFactory _factory;
	private CSOPowerServerDriver _driver = null;
	private CSOTrace _trace;
	private CSOLinkageTableList _linkageTables;
	private Properties _properties;

	/**
	 * Create a CSOLocalPowerServerProxy object without trace and without 
	 * linkage option properties.
	 * 
	 * @throws CSOException the exception that contains the error encountered
	 */
	public CSOLocalPowerServerProxy() throws CSOException {
		this(null, null);
	}

	/**
	 * Create a CSOLocalPowerServerProxy for the Power Server interface.
	 * 
	 * @param traceObj reference to an object that implements the CSOTrace 
	 * interface, used to produce trace information
	 * @param properties properties values to use for linkage options
	 * @throws CSOException the exception that contains the error encountered
	 */

	public CSOLocalPowerServerProxy(CSOTrace traceObj, Properties properties)
			throws CSOException {
		_trace = traceObj;
		_factory = new CSOPowerServerDriverFactory();
		_linkageTables = new CSOLinkageTableList();
		_properties = properties;
		if (properties != null) {
			// The given properties are also registered as a table under this fixed key, apart from
			// any table named in the call options.
			_linkageTables.addTable("com.ibm.javart.v6.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE", properties);
		}
	}

	private PowerServer _powerServer;

	public void call(String Applname, JavartSerializable[] parameters, CSOCallOptions callOptions, Program prog) throws JavartException, ExitRunUnit {
		// The power server is created lazily on the first call and shared by every call, commit,
		// rollBack and close. Until a call has created it, those three do nothing.
		if (_powerServer == null) {
			_powerServer = new PowerServerImpl();
		}
		_powerServer.call(Applname, parameters, callOptions.toCallOptions(), prog);        
	}
   
	/**
	 * Call a program by using a linkage table or specifying explicit call options.
	 * 
	 * @param applName the name of the target to invoke
	 * @param parameters a primary array of CSOParameter objects that correspond to 
	 * the parameters of the target to be invoked.
	 * @param callOptions the explicit call options for this call. The specific ones 
	 * to use depend on the type of call interface used.
	 * @throws CSOException the exception that contains the error encountered
	 */
	public void call(String applName, CSOParameter[] parameters, CSOCallOptions callOptions) throws CSOException {
		validateParameters(parameters);
		// A non-empty name server sends the call through the EJB driver, which does its own
		// conversion and tracing; the steps below only apply when no name server is given.
		if (callOptions.getNameServer() != null && callOptions.getNameServer().length() != 0) {
			callThroughEJB(applName, parameters, callOptions, null);
		} else {
			// resolve the call options
			callOptions = resolveCallOptions(applName, callOptions, null);
			// This driver is made fresh on each call and used only to check the call options and
			// report its descriptor byte order. The call itself goes through _powerServer, not
			// this driver.
			CSOPowerServerDriver driverToValidate = getNewDriver(callOptions);
			callOptions = driverToValidate.validateCallOptions(callOptions);
			byte[][] parms = new byte[parameters.length][];
			byte[][] descs = new byte[parameters.length][];
			// get the encoding and byte order from the call options
			String encoding = callOptions.getEncoding();
			int byteOrder = callOptions.getByteOrder();
			// When an encoding is used, descriptions are built in the driver's descriptor byte
			// order while the data uses the call option byte order. Without an encoding, both use
			// the call option byte order.
			int csoByteOrder = driverToValidate.descriptorByteOrder();
			// A byte order of -1 means none could be derived, so CSO7957E reports the conversion
			// table in use.
			if (byteOrder == -1) {                
				CSOException.throwException("CSO7957E",
						new Object[] { callOptions.getConversionTable() });                

			}
			// A null encoding or "NO CONVERT" means parameters are turned into bytes without
			// character conversion.
			boolean useEncoding = (encoding != null && !encoding
					.equals("NO CONVERT"));

			// An unknown encoding is rejected before any parameter is converted, so no parameter
			// is touched.
			if (useEncoding && !CSOStrConverter.isEncodingKnown(encoding)) {
				CSOException.throwException("CSO7966E", new Object[] {
						encoding, callOptions.getConversionTable() });
			}
			try {
				// get JavaRT bytes and description
				if (useEncoding) {
					for (int i = 0; i < parameters.length; i++) {
						parms[i] = parameters[i].getBytes(byteOrder, encoding);
						descs[i] = parameters[i].getDescription(csoByteOrder);
					}
				} else {
					for (int i = 0; i < parameters.length; i++) {
						parms[i] = parameters[i].getBytes(byteOrder);
						descs[i] = parameters[i].getDescription(byteOrder);
					}
				}
			} catch (Exception e) {
				// Runtime exceptions pass through as they are; checked exceptions are wrapped by
				// CSOException.
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				} else {
					CSOException.throwException(e);
				}
			}
			
			// wrap the bytes and descriptions as v7 parameters
			JavartSerializableAdapter[] v7params = new JavartSerializableAdapter[parameters.length];
			
			// Each adapter holds one parameter's bytes and description; the called program's
			// output is read back from it with getData after the call.
			for( int i=0; i < v7params.length; i++ ) {
			    v7params[i] = new JavartSerializableAdapter( parms[i],descs[i]);
			}
						
			// trace data and call parameters, if trace requested
			if (_trace != null) {
				_trace.trace(CSOTraceEventFactory
						.traceRequest("Executing CALL to " + applName
								+ CSOTraceEventFactory.CRLF));
				_trace.trace(CSOTraceEventFactory.traceCallOptions(callOptions));
				if (parms != null) {
					_trace.trace(CSOTraceEventFactory.traceParameters(parms,
							"Parameters before CALL to " + applName
									+ CSOTraceEventFactory.CRLF));
				}
			}
			// perform the call
			try {                
                if (_powerServer == null) {
                    _powerServer = new PowerServerImpl();
                }               
				// There is no calling program here, so a dummy program is passed to the power
				// server.
				_powerServer.call(applName, (JavartSerializable[])v7params, callOptions.toCallOptions(), Program._dummyProgram());
			} catch (Exception ex) {
				if (ex instanceof RuntimeException) {
					throw (RuntimeException) ex;
				} else {
					CSOException.throwException(ex);
				}
			}
			
			// trace data and call parameters, if trace requested
			if (_trace != null) {				
				if (parms != null) {
					_trace.trace(CSOTraceEventFactory.traceParameters(parms,
							"Parameters after CALL to " + applName));
				}
				_trace.trace(CSOTraceEventFactory
						.traceRequest("Completed CALL to " + applName
								+ CSOTraceEventFactory.CRLF));
			}
			// set CSOParameter objects from returned bytes
			for( int i=0; i < v7params.length; i++) {
			    // Returned bytes replace the outgoing ones before the CSOParameter objects are set
			    // from them.
			    parms[i] = v7params[i].getData();
			}
			try {
				if (useEncoding) {
					for (int i = 0; i < parameters.length; i++) {
						parameters[i].setFromBytes(parms[i], byteOrder, encoding);
					}
				} else {
					for (int i = 0; i < parameters.length; i++) {
						parameters[i].setFromBytes(parms[i], byteOrder);
					}
				}
			} catch (Exception e) {
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				} else {
					CSOException.throwException(e);
				}
			}
		}
	}

	/**
	 * Call a program with parameters already given as bytes, together with 
	 * their descriptions.
	 * 
	 * @param applName the name of the target to invoke
	 * @param parameters a primary array of byte arrays containing the actual data for 
	 * the call
	 * @param descriptions a primary array of byte arrays containing descriptions for the parameters
	 * @param callOptions the explicit call options for this call. The specific ones to 
	 * use depend on the type of call interface used.
	 * @throws CSOException the exception that contains the error encountered
	 */

	public void call(String applName, byte[][] parameters,
			byte[][] descriptions, CSOCallOptions callOptions)
			throws CSOException {

		// resolve the call options
		callOptions = resolveCallOptions(applName, callOptions, null);
		
		// descriptions must have at least as many entries as parameters. Each parameters entry is
		// replaced in place with the returned data after the call, so the caller reads results
		// from the same array.
		JavartSerializableAdapter[] v7params = new JavartSerializableAdapter[parameters.length];
        
		for( int i=0; i < v7params.length; i++ ) {
			v7params[i] = new JavartSerializableAdapter(parameters[i], descriptions[i]);
		}
		
		if (_trace != null) {
			_trace.trace(CSOTraceEventFactory.traceRequest("Executing CALL to "
					+ applName + CSOTraceEventFactory.CRLF));
			_trace.trace(CSOTraceEventFactory.traceCallOptions(callOptions));
			if (parameters != null) {
				_trace.trace(CSOTraceEventFactory.traceParameters(parameters,
                "Parameters before CALL to "+applName+CSOTraceEventFactory.CRLF));
			}
		}
		
		try {		    
			if (_powerServer == null) {
                _powerServer = new PowerServerImpl();
            }
			_powerServer.call(applName, (JavartSerializable[])v7params, callOptions.toCallOptions(), Program._dummyProgram() );
		} catch (Exception ex) {
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				CSOException.throwException(ex);
			}
		}
		
		if (_trace != null) {
			if (parameters != null) {
				_trace.trace(CSOTraceEventFactory.traceParameters(parameters,
						"Parameters after CALL to " + applName));
			}
			_trace.trace(CSOTraceEventFactory
					.traceRequest("Completed CALL to " + applName
							+ CSOTraceEventFactory.CRLF));
		}
		
		for( int i=0; i < v7params.length; i++) {
            parameters[i] = v7params[i].getData();
        }

	}

	/**
	 * Synchronized because it sets the shared _driver field, which descriptorByteOrder reads.
	 */
	private synchronized void callThroughEJB(String applName,
			CSOParameter[] parameters, CSOCallOptions callOptions,
			CSOAlternateCallOptions alternateCallOptions) throws CSOException {
		// Only reached when a name server is set, so getDriver takes its first, name-server
		// branch.
		_driver = getDriver(callOptions);
		((CSOPowerServerEJB) _driver).call(applName, parameters,
				callOptions, alternateCallOptions);
	}

	/**
	 * The protocol-to-driver mapping here must stay in step with getNewDriver. A name server is
	 * checked first and takes precedence over any protocol. An unknown protocol raises CSO7489E.
	 */
	private CSOPowerServerDriver getDriver(CSOCallOptions callOptions)
			throws CSOException {
		if (callOptions.getNameServer() != null
				&& callOptions.getNameServer().length() > 0) {
			return _factory.getDriver(0, _trace);
		} else if (callOptions.getProtocol() == 23L) {
			if (callOptions.getAppType() == 0L
					&& callOptions.directData != null) {
				return _factory.getDriver(7, _trace);
			} else if (callOptions.getAppType() == 0L) {
				return _factory.getDriver(2, _trace);
			} else {
				return _factory.getDriver(8, _trace);
			}
		} else if (callOptions.getProtocol() == 27L) {
			if (callOptions.getAppType() == 0L) {
				return _factory.getDriver(2, _trace);
			} else {
				return _factory.getDriver(8, _trace);
			}
		} else if (callOptions.getProtocol() == 19L) {
			if (callOptions.getAppType() == 0L) {
				return _factory.getDriver(4, _trace);
			} else {
				return _factory.getDriver(3, _trace);
			}
		} else if (callOptions.getProtocol() == 26L) {
			return _factory.getDriver(5, _trace);
		} else if (callOptions.getProtocol() == 8L
				|| callOptions.getProtocol() == 28L) {
			return _factory.getDriver(6, _trace);
		} else if (callOptions.getProtocol() == 25L) {
			return _factory.getDriver(1, _trace);
		} else if (callOptions.getProtocol() == 12L) {
			return _factory.getDriver(10, _trace);
		} else if (callOptions.getProtocol() == 11L) {
			return _factory.getDriver(12, _trace);
		} else if (callOptions.getProtocol() == 747L) {
			return _factory.getDriver(9, _trace);
		} else if (callOptions.getProtocol() == 29L) {
			return _factory.getDriver(11, _trace);
		} else {
			CSOException.throwException("CSO7489E", null);
			return null;
		}
	}

	/**
	 * Same branches and order as getDriver, but this method builds a new driver instead of asking
	 * the factory. Protocol 23 with app type 0 picks the direct driver only when directData is
	 * set.
	 */
	private CSOPowerServerDriver getNewDriver(CSOCallOptions callOptions)
			throws CSOException {
		if (callOptions.getNameServer() != null
				&& callOptions.getNameServer().length() > 0) {
			return new CSOPowerServerEJB();
		} else if (callOptions.getProtocol() == 23L) {
			if (callOptions.getAppType() == 0L
					&& callOptions.directData != null) {
				return new CSODirectDriver();
			} else if (callOptions.getAppType() == 0L) {
				return new CSOJavaDistinctDriver();
			} else {
				return new CSODistinctDriver();
			}
		} else if (callOptions.getProtocol() == 27L) {
			if (callOptions.getAppType() == 0L) {
				return new CSOJavaDistinctDriver();
			} else {
				return new CSODistinctDriver();
			}
		} else if (callOptions.getProtocol() == 19L) {
			if (callOptions.getAppType() == 0L) {
				return new CSOJavaTcpipDriver();
			} else {
				return new CSOTcpipDriver();
			}
		} else if (callOptions.getProtocol() == 26L) {
			return new CSOCicsJ2CDriver(_trace);
		} else if (callOptions.getProtocol() == 8L
				|| callOptions.getProtocol() == 28L) {
			return new CSOCicsECIDriver(_trace);
		} else if (callOptions.getProtocol() == 25L) {
			return new CSOAS400Driver(_trace);
		} else if (callOptions.getProtocol() == 12L) {
			return new CSOIMSJ2CDriver(_trace);
		} else if (callOptions.getProtocol() == 11L) {
			return new CSOIMSTcpDriver(_trace);
		} else if (callOptions.getProtocol() == 747L) {
			return new CSODebugDriver();
		} else if (callOptions.getProtocol() == 29L) {
            return new CSOServiceTcpipDriver();
		} else {
			CSOException.throwException("CSO7489E", null);
			return null;
		}
	}

	/**
	 * used internally to create the final CSOCallOptions object, called by call() methods
	 */
	CSOCallOptions resolveCallOptions(String applname,
			CSOCallOptions callOptions,
			CSOAlternateCallOptions alternateCallOptions)
			throws CSOException {

		CSOCallOptions interimCallOpts = null; // interim call options object
		// Protocol 0 means the options come from a linkage table entry for applname.
		if (callOptions.getProtocol() == 0L) {
			// find the linkage options for this program
			CSOLinkageTable tbl = _linkageTables
					.getTable(callOptions.getLinkageTableName());
			// On the first use of a table name, the table is loaded from the file named by
			// cso.linkageOptions.<name>, or else from <name>.properties. It is then cached in
			// _linkageTables for later calls.
			if (tbl == null) {
				String filename = null;
				if (_properties != null) {
					filename = _properties.getProperty("cso.linkageOptions."
							+ callOptions.getLinkageTableName());
				}
				if (filename == null) {
					filename = callOptions.getLinkageTableName()
							+ ".properties";
				}
				tbl = new CSOLinkageTable(filename);
				_linkageTables.addTable(callOptions.getLinkageTableName(), tbl);
			}

			if (tbl != null) {
				interimCallOpts = tbl.getCallOptions(applname);
			} else {
				tbl = _linkageTables.getTable("com.ibm.javart.v6.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE");
				if (tbl != null) {
					interimCallOpts = tbl.getCallOptions(applname);
				}
			}
			// No entry for applname in the table gives CSO7000E with the application and table
			// names.
			if (interimCallOpts == null) { // if no call options found.
				// throw exception!
				Object[] inserts = { applname,
						callOptions.getLinkageTableName() };
				CSOException.throwException("CSO7000E", inserts);
			}
			// Need to copy the package name from the passed in CallOptions
			// object to the
			// new one.
			if (interimCallOpts.getPackage() == null
					|| interimCallOpts.getPackage().trim().length() == 0) {
				// A blank or missing package in the table entry falls back to the caller's
				// package.
				interimCallOpts.setPackage(callOptions.getPackage());
			}
		} else {
			interimCallOpts = callOptions;
		}

		// Now create the final callOptions object
		CSOCallOptions finalCallOptions = new CSOCallOptions(interimCallOpts);

		// See if the default values should be overridden
		if (finalCallOptions.getConversionTable() != null
				&& (finalCallOptions.getConversionTable().equalsIgnoreCase("EZECONVT") || finalCallOptions
						.getConversionTable().equalsIgnoreCase("programControlled"))) {
			if (alternateCallOptions != null) {
				finalCallOptions.setConversionTable(alternateCallOptions
						.getAlternateConversionTable());
			} else {
				finalCallOptions.setConversionTable(null);
			}
		}

		// Same placeholder rule for the location, using "EZELOC".
		if (finalCallOptions.getLocation() != null
				&& (finalCallOptions.getLocation().equalsIgnoreCase("EZELOC") || finalCallOptions
						.getLocation().equalsIgnoreCase("programControlled"))) {
			if (alternateCallOptions != null) {
				finalCallOptions.setLocation(alternateCallOptions
						.getAlternateLocation());
			} else {
				finalCallOptions.setLocation(null);
			}
		}

		// The user id and password always come from the alternate options when given, even if
		// those are null. Otherwise they come from the caller's options, never from a linkage
		// table entry.
		if (alternateCallOptions != null) {
			finalCallOptions.setUserId(alternateCallOptions.getAlternateUserId());
			finalCallOptions.setPassword(alternateCallOptions
					.getAlternatePassword());
		} else {
			finalCallOptions.setUserId(callOptions.getUserId());
			finalCallOptions.setPassword(callOptions.getPassword());
		}

		if (alternateCallOptions != null) {
			// directData is replaced only when alternate options are given.
			finalCallOptions.directData = alternateCallOptions.getDirectData();
		}

		return finalCallOptions;
	}

	/*
	 * returns the call options unchanged
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {

		return callOptions;
	}

	private void validateParameters(CSOParameter[] parameters)
			throws CSOException {
		// A null array counts as no parameters. Any parameter that reports invalidOnCall stops the
		// call with CSO8204E before anything is sent.
		int numParms = (parameters == null ? 0 : parameters.length);
		for (int i = 0; i < numParms; i++) {
			if (parameters[i].invalidOnCall())
				CSOException.throwException("CSO8204E", new Object[] {});
		}
	}

	/**
	 * Close the communication link to the target by committing the work done 
	 * through the power server, if one has been created.
	 * 
	 * @throws CSOException the exception that contains the error encountered
	 */
	public void close() throws CSOException {
		// commit any work done through the power server
		if( _powerServer != null ) {
    		try {
    			// Closing only commits through the power server; the power server object is kept.
    			_powerServer.commit();            
            } catch( JavartException e ) {
                CSOException.throwException(e);
            }
        }
	}

	/**
	 * Commit changes made through the power server, if one has been created.
	 */
	
	public void commit() throws CSOException {
		if( _powerServer != null ) {
    		try {
    		    _powerServer.commit();   		    
            } catch( JavartException e ) {
                CSOException.throwException(e);
            }
        }
	}

	/**
	 * Roll back changes made through the power server, if one has been created.
	 */	
	public void rollBack() throws CSOException {
		if( _powerServer != null ) {
    		try {
    			_powerServer.rollBack();            
            } catch( JavartException e ) {
                CSOException.throwException(e);
            }
        }
	}

	/**
	 * Valid only after a name-server call has set _driver; before that, _driver is null.
	 */
	public int descriptorByteOrder() {
		return _driver.descriptorByteOrder();
	}

}
