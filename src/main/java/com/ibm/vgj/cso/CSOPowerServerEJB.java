package com.ibm.vgj.cso;

import com.ibm.javart.JavartSerializable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * This object provides the interface to have the Java application communicate
 * with a PowerServer running EJB protocol. <BR>
 * <BR>
 *   This is an internal class to be used by the VisualAge Generator CSO generated code.  The interface 
 *   provided here is symmetrical to the one provided to the EXTERNALTYPE calls, but does not 
 *   follow the formal external type rules. For internal use only.
 *   <BR>
 * <P>
     * @see com.ibm.vgj.cso.CSOPowerServerDriver
 */
public class CSOPowerServerEJB implements CSOPowerServerDriver {

    /**
     * Cache the remote interface references to the EJB session beans.
     */
    private Hashtable sessionBeans = new Hashtable();

    /**
     * Link Options for each program, non-specific to the conversion table or
     * location
     */
    private Hashtable _programs = new Hashtable(10);     // initial capacity of 10 entries

    /**
     * Remote EJB byte order
     */
    private int _remoteByteOrder;

    int _csoByteOrder;

    private String _encodingTarget = null;

    private String _encodingPS = null;

    boolean _middlewareConvert = false;

    /**
     * Copyright notice
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

    /*
     * Construct the instance.
     */
    /**
     * Constructor
     */
    public CSOPowerServerEJB() {
    }

    /**
     * Call method with no alternate options
     */
    public void call(String pgmName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions)
        throws CSOException {

        call(pgmName, parameters, descriptions, callOptions, false, null, null);

    } // call

    /**
     * Private call method with remote procedure and trace object parms
     */
    private void call(String pgmName, byte[][] parameters, byte[][] descriptions, CSOCallOptions callOptions, boolean convert, CSOSupportSession remoteInterface,
        CSOTrace trace) throws CSOException {

        // Handle scenarios where EJB has gone down and reconnection is necessary.

        byte[][] returnParameters = null;

        boolean goodRef = false;

        if (remoteInterface == null)
            remoteInterface = getRemoteInterface(pgmName, callOptions);

        // NoSuchObjectException means the cached session bean was removed on the server; a new one
        // is located, the cache is updated, and the call is retried. Any other RemoteException
        // ends the call.
        do {

            try {

                if (trace != null) {
                    trace.trace(CSOTraceEventFactory.traceRequest("Executing CALL to " + pgmName + CSOTraceEventFactory.CRLF));
                    trace.trace(CSOTraceEventFactory.traceCallOptions(callOptions));
                    trace.trace(CSOTraceEventFactory.traceParameters(parameters, "Parameters before CALL to " + pgmName + CSOTraceEventFactory.CRLF));
                }

                returnParameters = remoteInterface.call(pgmName, parameters, descriptions, callOptions, convert);

                goodRef = true;

                // Results are copied into the caller's array in place, so the caller sees the
                // updated data. This relies on the server returning at least parameters.length
                // entries.
                for (int i = 0; i < parameters.length; i++)
                    parameters[i] = returnParameters[i];

                if (trace != null) {
                    trace.trace(CSOTraceEventFactory.traceParameters(parameters, "Parameters after CALL to " + pgmName));
                    trace.trace(CSOTraceEventFactory.traceRequest("Completed CALL to " + pgmName + CSOTraceEventFactory.CRLF));
                }

            } catch (java.rmi.NoSuchObjectException e) {
                // the EJB session bean is no longer active so re-acquire it again
                remoteInterface = locateSessionBean(pgmName, callOptions.getNameServer());
                goodRef = false;
                synchronized (sessionBeans) {
                    sessionBeans.put(pgmName, remoteInterface);
                }
            } catch (RemoteException re) {
                throw new CSOException(re);
            }

        } while (!goodRef);

    } // call

    /**
     * Call with no alternate options
     */
    public void call(String pgmName, CSOParameter[] parameters, CSOCallOptions genTimeCallOptions)
        throws CSOException {

        call(pgmName, parameters, genTimeCallOptions, null, null);

    } // call

    /**
     * Call with alternate options
     */
    public void call(String pgmName, CSOParameter[] parameters, CSOCallOptions genTimeCallOptions,
        CSOAlternateCallOptions alternateCallOptions) throws CSOException {

        call(pgmName, parameters, genTimeCallOptions, alternateCallOptions, null);

    } // call

    /**
     * Call interface allowing the passing of a trace object
     * 
     * @param pgmName the name of the program being called
     * @param parameters an array of CSOParameters that must match the parameters
     *           defined in the program
     * @param genTimeCallOptions A CSOCallOptions object with the link options for this
     *           call.
     * @param alternateCallOptions Optional alternate options for call, specified
     *           in CallStatement
     */
    void call(String pgmName, CSOParameter[] parameters, CSOCallOptions genTimeCallOptions,
        CSOAlternateCallOptions alternateCallOptions, CSOTrace trace) throws CSOException {

        byte[][] cmparms = new byte[parameters.length][];

        byte[][] cmdescs = new byte[parameters.length][];

        CSOCallOptions finalCallOptions = null;

        CSOSupportSession remoteInterface = null;

        remoteInterface = getRemoteInterface(pgmName, genTimeCallOptions);

        // Determine the final callOptions to be used on this call.
        finalCallOptions = resolveCallOptions(pgmName, genTimeCallOptions, alternateCallOptions, remoteInterface);

        // keep the encoding information of this call
        String _encodingTarget = CSOUtil.getCodePage(finalCallOptions.getConversionTable());
        // A return of -1 means the conversion table maps to no known byte order, so the call is
        // refused before any parameter is encoded.
        int _csoByteOrder = CSOUtil.getByteOrder(finalCallOptions.getConversionTable());
        if (_csoByteOrder == -1)
            throw new CSOException("CSO7957E", new Object[] { finalCallOptions.getConversionTable()});

        // test to see if we have a supported or known asia encoding.
        try {
            // A test encode of a single blank only probes whether the local JVM supports the
            // target code page; the bytes are discarded. Failure switches this instance to the
            // server-side Unicode path below.
            CSOStrConverter.getBytes(" ", _encodingTarget);
        } catch (UnsupportedEncodingException uee) {
            // we have an unsupported encoding. Check for known encoding with unicode mapping support running on server
            boolean goodRef = false;
            do {
                try {
                    // The server is asked only after the local JVM lacks the encoding. An encoding
                    // unknown on both sides ends the call with CSO7966E, and no retry is
                    // attempted.
                    if (!remoteInterface.isEncodingKnown(_encodingTarget))
                        throw new CSOException("CSO7966E", new Object[] { _encodingTarget, finalCallOptions.getConversionTable() });

                    if (remoteInterface.isASCIIEncoding(_encodingTarget))
                        _encodingPS = "CSO UNICODE ASCII"; // custom encoding
                    else
                        _encodingPS = "CSO UNICODE EBCDIC"; // custom encoding
                    goodRef = true;
                } catch (java.rmi.NoSuchObjectException e) {
                    remoteInterface = locateSessionBean(pgmName, genTimeCallOptions.getNameServer());
                    goodRef = false;
                    synchronized (sessionBeans) {
                        sessionBeans.put(pgmName, remoteInterface);
                    }
                } catch (java.rmi.RemoteException re) {
                    throw new CSOException(re);
                }
            } while (!goodRef);
            // This flag is never reset, so once one call needs server-side conversion, every later
            // call through this instance encodes with the custom Unicode encodings, even for code
            // pages the JVM supports.
            _middlewareConvert = true;
        }

        try {
            int remoteByteOrder = remoteInterface.getByteOrder();
            for (int i = 0; i < parameters.length; i++) {
                // convert the parameter data to a byte array
                if (_middlewareConvert) // use unicode intermediates
                    cmparms[i] = parameters[i].getBytes(_csoByteOrder, _encodingPS);
                else
                    cmparms[i] = parameters[i].getBytes(_csoByteOrder, _encodingTarget);
                // get the encoded parameter descriptor in the remote byteorder
                cmdescs[i] = parameters[i].getDescription(remoteByteOrder);
            }
        } catch (Exception e) {
            // Runtime exceptions from parameter encoding pass through unchanged; only checked
            // exceptions are wrapped, so callers see CSOException only for checked failures.
            if (RuntimeException.class.isInstance(e))
                throw (RuntimeException) e;
            else
                throw new CSOException(e);
        }
        JavartSerializable[] returnParameters = null;

        boolean goodRef = false;

        // The remote reference was already resolved above and can only have been replaced by a
        // non-null lookup, so this branch is a guard against a null from getRemoteInterface.
        if (remoteInterface == null)
            remoteInterface = getRemoteInterface(pgmName, finalCallOptions);

        // convert RMI byte[]'s into RMI serialized JavartSerializableAdapter objects b4 call
        JavartSerializable[] adapterParams = new JavartSerializableAdapter[parameters.length];
        for (int i = 0; i < adapterParams.length; i++)
            adapterParams[i] = new JavartSerializableAdapter(cmparms[i], cmdescs[i], parameters[i]);

        // The loop repeats the whole remote call each time the session bean turns out to be gone,
        // and stops only after a successful call or a non-NoSuchObject remote failure. A bean that
        // keeps disappearing keeps this loop running with no retry limit.
        do {
            try {

                if (trace != null) {
                    trace.trace(CSOTraceEventFactory.traceRequest("Executing CALL to " + pgmName + CSOTraceEventFactory.CRLF));
                    trace.trace(CSOTraceEventFactory.traceCallOptions(finalCallOptions));
                    trace.trace(CSOTraceEventFactory.traceParameters(cmparms, "Parameters before CALL to " + pgmName + CSOTraceEventFactory.CRLF));
                }

                // The adapters are built once, before the loop, so a retry after reconnecting
                // sends the same encoded bytes again.
                returnParameters = remoteInterface.call(pgmName, adapterParams, finalCallOptions);

                goodRef = true;

                // parameter values come back as serialized object array (list)
                for (int i = 0; i < cmparms.length; i++)
                    cmparms[i] = ((JavartSerializableAdapter) returnParameters[i]).getData();

                if (trace != null) {
                    trace.trace(CSOTraceEventFactory.traceParameters(cmparms, "Parameters after CALL to " + pgmName));
                    trace.trace(CSOTraceEventFactory.traceRequest("Completed CALL to " + pgmName + CSOTraceEventFactory.CRLF));
                }

            } catch (java.rmi.NoSuchObjectException e) {
                // the EJB session bean is no longer active so re-acquire it again
                remoteInterface = locateSessionBean(pgmName, finalCallOptions.getNameServer());
                goodRef = false;
                synchronized (sessionBeans) {
                    sessionBeans.put(pgmName, remoteInterface);
                }
            } catch (RemoteException re) {
                // Unlike the other retry loops, this one rethrows through
                // CSOException.throwException rather than wrapping directly. If that helper
                // returns without throwing, goodRef stays false and the call is sent again.
                CSOException.throwException(re);
            }

        } while (!goodRef);

        // reset the CSO parameters from the converted return types
        try {
            // Parameters are rewritten only after the call succeeds, using the same byte order and
            // encoding chosen before the call so the bytes decode symmetrically.
            for (int k = 0; k < parameters.length; k++) {
                if (_middlewareConvert) // use unicode intermediates
                    parameters[k].setFromBytes(cmparms[k], _csoByteOrder, _encodingPS);
                else
                    parameters[k].setFromBytes(cmparms[k], _csoByteOrder, _encodingTarget);
            }
        } catch (Exception e) {
            if (RuntimeException.class.isInstance(e))
                throw (RuntimeException) e;
            else
                throw new CSOException(e);
        }

    } // call

    /**
     * Closes the EJB remote references
     */
    public void close() throws CSOException {

        // This first enumeration is discarded; the keys are read again under the lock so the walk
        // cannot see concurrent puts.
        Enumeration pgmNames = _programs.keys();

        synchronized (_programs) {
            pgmNames = _programs.keys();
            while (pgmNames.hasMoreElements()) {
                String pgmName = (String) pgmNames.nextElement();
                // fetch the session bean for this program
                CSOSupportSession sessionBean;
                synchronized (sessionBeans) {
                    // Every program in _programs is expected to have a cached bean, because call
                    // resolves the bean before the options are stored. A missing one would make
                    // sessionBean null here.
                    sessionBean = (CSOSupportSession) sessionBeans.get(pgmName);
                }

                boolean goodRef = false;

                do {

                    try {
                        sessionBean.close();
                        goodRef = true;
                    } catch (java.rmi.NoSuchObjectException e) {
                        // the EJB session bean is no longer active so
                        // re-acquire and attempt the close as part of normal
                        // termination
                        CSOCallOptions callOptions = (CSOCallOptions) _programs.get(pgmName);
                        sessionBean = locateSessionBean(pgmName, callOptions.getNameServer());
                        goodRef = false;
                        synchronized (sessionBeans) {
                            sessionBeans.put(pgmName, sessionBean);
                        }
                    } catch (java.rmi.RemoteException re) {
                        throw new CSOException(re);
                    }

                } while (!goodRef);

            }

            // After closing all the references, clean up anything created
            // within the local JVM.
            synchronized (sessionBeans) {
                // Both caches are emptied only after every bean has closed. A RemoteException
                // thrown above leaves both caches as they were.
                sessionBeans.clear();
            }
            _programs.clear();

        }

    } // close

    /**
     * Commits the updates made by the CALLs
     */
    public void commit() throws CSOException {
        // ok for EJB
    } // commit

    /**
     * Returns the fixed descriptor byte order used by this driver.
     */
    public int descriptorByteOrder() {
	    // The driver always reports the Java byte order, whatever the remote side returns from
	    // getByteOrder.
	    return CSOIntConverter.JAVA_ORDER;
    }

    /**
     * Locate and return the remote interface to the EJB session facade
     */
    private CSOSupportSession getRemoteInterface(String pgmName, CSOCallOptions callOptions) throws CSOException {

        CSOSupportSession remoteInterface = null;

        // The lookup and the store are separate locked sections, so two threads can both miss and
        // each locate a bean; the later put wins.
        synchronized (sessionBeans) {
            remoteInterface = (CSOSupportSession) sessionBeans.get(pgmName);
        }

        if (remoteInterface == null) {
            remoteInterface = locateSessionBean(pgmName, callOptions.getNameServer());
            synchronized (sessionBeans) {
                sessionBeans.put(pgmName, remoteInterface);
            }
        }

        return remoteInterface;

    }

    /**
     * Locate the EJB session facade
     */
    private CSOSupportSession locateSessionBean(String pgmName, String providerURL) throws CSOException {

        String namingFactory = null;
        String beanJNDIName = null;
        int packageNameLength = 0;
        Object beanHome;
        Class beanHomeClass;

        try {
            Properties properties = new Properties();

            // Check for the default NS provider
            if (providerURL == null)
                providerURL = "iiop://"; //default NS provider
            if (namingFactory == null)
                namingFactory = "com.ibm.ejs.ns.jndi.CNInitialContextFactory"; //default NS factory

            properties.put(Context.INITIAL_CONTEXT_FACTORY, namingFactory);
            properties.put(Context.PROVIDER_URL, providerURL);
            InitialContext initContext = new InitialContext(properties);

            // LOOKUP HOME
            try {

                // JNDI name is the program name with all but the first character in lower case, plus "EJB"
                beanJNDIName = pgmName.substring(0, 1) + pgmName.substring(1).toLowerCase() + "EJB";
                Object ejbHome = initContext.lookup(beanJNDIName);

                //-------------------------------------------------------------
                String homeStubClassName = ejbHome.getClass().getName();
                packageNameLength = homeStubClassName.lastIndexOf(".") + 1;
                // The home interface class is expected in the same package as the stub returned by
                // the lookup, named after the JNDI name plus "Home", for example PayrollEJBHome.
                Class homeInterfaceClass = Class.forName(homeStubClassName.substring(0, packageNameLength) + beanJNDIName + "Home");
                beanHome = PortableRemoteObject.narrow(ejbHome, homeInterfaceClass);
                beanHomeClass = beanHome.getClass();
            }

            catch (NamingException e) {
                throw new CSOException(e);
            } catch (Exception e) {
                throw new CSOException(e);
            }

        } catch (Exception e) {
            throw new CSOException(e);
        }
        // CREATE

        Object beanRemoteInterface;

        try {

            Method createMethod = beanHomeClass.getMethod("create", null);
            beanRemoteInterface = createMethod.invoke(beanHome, null);

            // capture the byte order of the remote side
            _remoteByteOrder = ((CSOSupportSession) beanRemoteInterface).getByteOrder();

        } catch (Exception e)
        {
            throw new CSOException(e);
        }

        return (CSOSupportSession) beanRemoteInterface;
    }

    /**
     * Given the alternate options, obtain the best coming from either the
     * general options or overriding alternate options. This is done per program,
     * or copied in from the cache. The cache holds the default options
     * associated with the program. The final determination depends on the type
     * of program, and which options where overridden in developing the CallStmt.
     * The final options only remain in storage for the duration of the call.
     * 
     * @param pgmName the program to resolve the options for
     * @param genTimeCallOptions CallOptions from development
     * @param alternateCallOptions alternate options from CallStatement
     */
    synchronized CSOCallOptions resolveCallOptions(String pgmName, CSOCallOptions genTimeCallOptions, CSOAlternateCallOptions alternateCallOptions,
        CSOSupportSession remoteInterface) throws CSOException {
        CSOCallOptions finalCallOptions = null;
        CSOCallOptions runTimeCallOptions;

        if (remoteInterface == null)
            remoteInterface = getRemoteInterface(pgmName, genTimeCallOptions);

        synchronized (_programs) {
            runTimeCallOptions = (CSOCallOptions) _programs.get(pgmName);
        }

        if (runTimeCallOptions == null) {
            boolean goodRef;
            // A copy is cached so that later per-call overrides never change the generation-time
            // options the caller passed in.
            runTimeCallOptions = new CSOCallOptions(genTimeCallOptions);
            // if protocol is 0 the options are read from the linkage table
            if (runTimeCallOptions.getProtocol() == 0) {
                goodRef = false;
                do {
                    try {
                        // With protocol 0 the copy is replaced entirely by the options from the
                        // server's linkage table, and those options are what gets cached for the
                        // program.
                        runTimeCallOptions = remoteInterface.readFromLinkTbl(pgmName, genTimeCallOptions.getLinkageTableName());
                        goodRef = true;
                    } catch (java.rmi.NoSuchObjectException e) {
                        remoteInterface = locateSessionBean(pgmName, genTimeCallOptions.getNameServer());
                        goodRef = false;
                        synchronized (sessionBeans) {
                            sessionBeans.put(pgmName, remoteInterface);
                        }
                    } catch (java.rmi.RemoteException re) {
                        throw new CSOException(re);
                    }
                } while (!goodRef);
            }
            synchronized (_programs) {
                _programs.put(pgmName, runTimeCallOptions);
            }

        }
        // The cached options are copied again, so substitutions below, including user ID and
        // password, last only for this call and never reach the cache.
        finalCallOptions = new CSOCallOptions(runTimeCallOptions);
        if (finalCallOptions.getConversionTable() != null) {

            // EZECONVT means the table is chosen at run time, either from the alternate options or
            // from the system default when there are none.
            if (finalCallOptions.getConversionTable().equals("EZECONVT"))
                if (alternateCallOptions != null) {

                    finalCallOptions.setConversionTable(alternateCallOptions.getAlternateConversionTable());

                } else
                    finalCallOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
        } else
            finalCallOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());

        if (finalCallOptions.getLocation() != null && finalCallOptions.getLocation().equals("EZELOC"))
            if (alternateCallOptions != null) {

                finalCallOptions.setLocation(alternateCallOptions.getAlternateLocation());

            } else {
                // EZELOC with no alternate options leaves the location unset rather than keeping
                // the placeholder.
                finalCallOptions.setLocation(null);
            }

        // This can happen when the alternate options supply no conversion table.
        if (finalCallOptions.getConversionTable() == null)
            throw new com.ibm.vgj.cso.CSOException("CSO7957E", new Object[] { "" });

        if (alternateCallOptions != null) {
            // When alternate options are present, their user ID and password are always used, even
            // when they are null, replacing the generation-time credentials.
            finalCallOptions.setUserId(alternateCallOptions.getAlternateUserId());
            finalCallOptions.setPassword(alternateCallOptions.getAlternatePassword());
        } else {
            finalCallOptions.setUserId(genTimeCallOptions.getUserId());
            finalCallOptions.setPassword(genTimeCallOptions.getPassword());

        }
        return finalCallOptions;
    } // callOptions

    /**
     * Rolls back the updates made by the CALLs
     */
    public void rollBack() throws CSOException {
        // not communicated to the Enterprise JavaBeans Driver
    } // rollBack

    /**
     * Validates the call options for this driver
     */
    public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) {

        // See if the conversion table wasn't set
        if (callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0) {
            // Set to a default conversion table, depending on the type
            if (callOptions.getAppType() == 3) {
                // For application type 3, protocol 23 selects the local Java table and any other
                // protocol selects CSOJAVA. Other application types use the system default. An
                // empty string counts as unset.
                if (callOptions.getProtocol() == 23)
                    callOptions.setConversionTable("CSOJAVALOCAL");
                else
                    callOptions.setConversionTable("CSOJAVA");
            } else {
                String defConvTable = CSOCallOptions.getDefaultConversionTableForSystem();
                callOptions.setConversionTable(defConvTable);
            }
        }
        return callOptions;
    }

}
