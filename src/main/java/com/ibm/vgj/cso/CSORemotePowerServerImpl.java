/*
 * Runs calls for remote clients against sessions held by a session manager, each session named by
 * the int handle that init returns. A client calls init, then call, commit, rollBack or close with
 * that handle. close also deletes the session from the manager, so a later call with the same
 * handle throws. call traces the parameters and call options. When asked, it converts parameters
 * from the client's Unicode form into the local code page and byte order before the session call,
 * and back again afterwards. readFromLinkTbl resolves call options from cached linkage tables,
 * loading them on demand, then falls back to a driver from the factory.
 */
package com.ibm.vgj.cso;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

/**
 * Remote power server which delegates calls to the sessions of its
 * session manager.
 */
class CSORemotePowerServerImpl extends UnicastRemoteObject 
                               implements CSORemotePowerServer
{
     /**
      * Byte order of this machine, captured once. getByteOrder reports it to clients, and it is
      * the target order when call converts parameters.
      */
     private int _localByteOrder;    // system byte order

     /**
      * Encoding reported by getLocalEncoding; a client that cannot encode with it locally asks
      * call to convert parameters instead.
      */
     private String _localEncoding;  // system character encoding

     /**
      * Holds the sessions by handle; every per-session method looks the handle up here and throws
      * CSO7956E when nothing is found.
      */
     private CSOSessionManager _sessionManager;  // session manager

     private CSOSessionManagerView _sessionManagerView; // view of session
                                                        // manager actual values

     private CSOTraceImpl _trace;    // trace object for sinking trace messages

     private CSOTraceEventDispatcher _traceDispatcher; // trace data sink

     private Properties _properties; // properties

     /**
      * Cache of linkage tables by name. It starts with the default table and grows as
      * readFromLinkTbl loads tables on demand.
      */
     private CSOLinkageTableList _linkageTables = new CSOLinkageTableList();

     /**
      * Supplies driver 0, the fallback lookup used when no loaded linkage table has an entry.
      */
     private CSOPowerServerDriverFactory _factory; // creation of drivers

     public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";

     /**
      * Byte order and encoding are read here from the JVM that hosts the server, not from any
      * caller. mgr is used at once for its properties and trace dispatcher.
      */
     protected CSORemotePowerServerImpl(CSOSessionManager mgr)
     throws CSOException, RemoteException
      {
        _factory = new CSOPowerServerDriverFactory();

        _localByteOrder = CSOUtil.getLocalByteOrder();
        _localEncoding = CSOUtil.getLocalEncoding();

        _sessionManager = mgr;
        // The manager's properties name the linkage table files and hold the default linkage table.
        _properties = mgr.getProperties();
        _linkageTables.addTable(CSOLinkageTableList.DEFAULT_LINKAGE_TABLE, _properties);
 
        // Set up the basic trace; its data goes to /dev/null.

         try
           {
           _trace = new CSOTraceImpl(mgr.getTraceDispatcher(),
                                     "Trace to /dev/null",
                                     null, 0, null);
           } 
         catch (CSOException e) {}
      }
    /**
     * parameters and descriptions are parallel arrays: with convert set, parameter j is converted
     * using descriptions[j], so descriptions needs at least as many entries. The caller's
     * parameters array object is what comes back in both branches.
     */
    public byte[][] call(int hconn, String applName, byte[][] parameters,
                         byte[][] descriptions, CSOCallOptions callOptions,
                         boolean convert)
                         throws CSOException, RemoteException
     {
       // Get the session
       CSOSession session = _sessionManager.getSession(hconn);
       if (session == null) // unknown session handle
       {
         throw new CSOException("CSO7956E", new Object[0]);
       }

       byte[][] localParameters = parameters;
       // One code page, taken from the conversion table in the call options, serves both the
       // outbound and the return conversion, so the two legs stay symmetric.
       String encoding = CSOUtil.getCodePage(callOptions.getConversionTable());

       // Trace data on entry
       String traceStr = new StringBuilder("Call requested for session ").append(hconn).
                         append(CSOTraceEventFactory.CRLF).toString();
       _trace.trace(new CSOTraceEvent(traceStr,
                                      2,
                                      applName, hconn));
       traceStr = new StringBuilder("Parameter Data for session ").append(hconn).append(" :").
                  append(CSOTraceEventFactory.CRLF).toString();
       // Every entry of parameters must be non-null, since each one is measured and dumped in full
       // as hex.
       for (int i = 0; i < parameters.length; i++) {
         traceStr = new StringBuilder(String.valueOf(traceStr)).append("\tParameter ").append(i).
                    append(" :").append(CSOTraceEventFactory.CRLF).toString();
         traceStr = new StringBuilder(String.valueOf(traceStr)).
                    append(CSOUtil.toHexString(parameters[i], 0, parameters[i].length)).toString();
         traceStr = new StringBuilder(String.valueOf(traceStr)).append(CSOTraceEventFactory.CRLF).toString();
       }
       _trace.trace(new CSOTraceEvent(traceStr, 4,
                                      applName, hconn));
 
       // Convert the parameters - if convert is TRUE
       if (convert) {
         // A separate outer array holds the converted buffers, so the caller's array keeps the
         // Unicode-form buffers until the return leg overwrites them.
         localParameters = new byte[parameters.length][];
         CSOParmConverter cvt = new CSOParmConverter();
         for (int j = 0; j < parameters.length; j++) {
           // Each buffer is rewritten from Unicode form into the chosen code page and this
           // machine's byte order, with its item descriptor giving the layout.
           localParameters[j] = cvt.convertFromUnicode(parameters[j],
                                                       descriptions[j], encoding,
                                                       this._localByteOrder);
         }
         // Trace converted data
         traceStr = new StringBuilder("Parameter Data after conversion for session ").append(hconn).
                    append(" :").append(CSOTraceEventFactory.CRLF).toString();
         for (int k = 0; k < localParameters.length; k++) {
           traceStr = new StringBuilder(String.valueOf(traceStr)).append("\tParameter ").append(k).
                      append(" :").append(CSOTraceEventFactory.CRLF).toString();
           traceStr = new StringBuilder(String.valueOf(traceStr)).
                      append(CSOUtil.toHexString(localParameters[k], 0, localParameters[k].length)).
                      toString();
           traceStr = new StringBuilder(String.valueOf(traceStr)).append(CSOTraceEventFactory.CRLF).toString();
         }
         _trace.trace(new CSOTraceEvent(traceStr, 4,
                                        applName, hconn));
       }
 
       traceStr = new StringBuilder(String.valueOf(CSOTraceEventFactory.CRLF)).
                  append("Call Options for session ").append(hconn).append(" :").
                  append(CSOTraceEventFactory.CRLF).append("\tProtocol                  : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getProtocol()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tLogical Unit of Work Type : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getLuwType()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tApplication Type          : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getAppType()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tParameter Format          : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getParmForm()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tConversion Table          : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getConversionTable()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tLocation                  : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getLocation()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tServer ID                 : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getServerID()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tLinkage Table             : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getLinkageTableName()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tLibrary                   : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getLibrary()).
                  append(CSOTraceEventFactory.CRLF).
                  append("\tExternal Name             : ").toString();
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getExternalName()).
                  append(CSOTraceEventFactory.CRLF).
                  append("    NameServer                : ").toString();
 
       traceStr = new StringBuilder(String.valueOf(traceStr)).
                  append(callOptions.getNameServer()).
                  append(CSOTraceEventFactory.CRLF).toString();
       _trace.trace(new CSOTraceEvent(traceStr, 8,
                                      applName, hconn));
 
       // Call the target server
       session.call(applName, localParameters, descriptions, callOptions);
       // Logged only after session.call returns. If the call throws, the exception propagates with
       // no return trace and no back-conversion.
       _trace.trace(new CSOTraceEvent(new StringBuilder("CALL performed for session ").append(hconn).toString(),
                                      2,
                                      applName, hconn));
       // Trace data on return
       traceStr = new StringBuilder("Returned Parameter Data for session ").append(hconn).append(" :").
                  append(CSOTraceEventFactory.CRLF).toString();
       // Dumps the buffers as the session left them; when convert is set they are still in local
       // form here.
       for (int l = 0; l < localParameters.length; l++) {
         traceStr = new StringBuilder(String.valueOf(traceStr)).append("\tParameter ").append(l).
                    append(" :").append(CSOTraceEventFactory.CRLF).toString();
         traceStr = new StringBuilder(String.valueOf(traceStr)).
                    append(CSOUtil.toHexString(localParameters[l], 0, localParameters[l].length)).toString();
         traceStr = new StringBuilder(String.valueOf(traceStr)).append(CSOTraceEventFactory.CRLF).toString();
       }
       _trace.trace(new CSOTraceEvent(traceStr, 4,
                                      applName, hconn));
 
       // Convert the parameters - if convert is TRUE
       if (convert) {
         CSOParmConverter cvt = new CSOParmConverter();
         // parameters.length equals localParameters.length because one was sized from the other.
         // Each back-converted buffer replaces the caller's entry in place.
         for (int m = 0; m < parameters.length; m++) {
           // Finally back ...
           parameters[m] = cvt.convertToUnicode(localParameters[m],
                                                descriptions[m], encoding,
                                                this._localByteOrder);
         }
         // Trace converted data
         traceStr = new StringBuilder("Returned Parameter Data after conversion for session ").append(hconn).
                    append(" :").append(CSOTraceEventFactory.CRLF).toString();
         for (int n = 0; n < parameters.length; n++) {
           traceStr = new StringBuilder(String.valueOf(traceStr)).append("\tParameter ").append(n).
                      append(" :").append(CSOTraceEventFactory.CRLF).toString();
           traceStr = new StringBuilder(String.valueOf(traceStr)).
                      append(CSOUtil.toHexString(parameters[n], 0, parameters[n].length)).
                      toString();
           traceStr = new StringBuilder(String.valueOf(traceStr)).append(CSOTraceEventFactory.CRLF).toString();
         }
         _trace.trace(new CSOTraceEvent(traceStr, 4,
                                        applName, hconn));
 
         return parameters;
       }
       // Without conversion, the returned array holds the same buffers that were handed to the
       // session.
       return parameters;
    }

     /**
      * The session is closed before it is deleted. If session.close throws, the session stays
      * registered under its handle. A second close on the same handle fails because the handle is
      * gone.
      */
     public void close(int hconn)
     throws CSOException, RemoteException
      {
       _trace.trace(new CSOTraceEvent(new StringBuilder("CLOSE requested for session ").append(hconn).toString(),
                                      2, null,
                                      hconn));
       CSOSession session = _sessionManager.getSession(hconn);
       if (session != null)
        {
         session.close();
         _trace.trace(new CSOTraceEvent(new StringBuilder("CLOSE performed for session ").append(hconn).toString(),
                                        2,
                                        null, hconn));
         _sessionManager.deleteSession(hconn);
        }
       else
        {
         throw new CSOException("CSO7956E", new Object[0]);
        }
      }

     /**
      * Unlike close, commit leaves the session registered, so the handle stays usable for further
      * calls.
      */
     public void commit(int hconn)
     throws CSOException, RemoteException
      {
       _trace.trace(new CSOTraceEvent(new StringBuilder("COMMIT requested for session ").append(hconn).toString(),
                                      2, null,
                                      hconn));
       CSOSession session = _sessionManager.getSession(hconn);
       if (session != null)
        {
         session.commit();
         _trace.trace(new CSOTraceEvent(new StringBuilder("COMMIT performed for session ").append(hconn).toString(),
                                        2,
                                        null, hconn));
        }
       else
        {
         throw new CSOException("CSO7956E", new Object[0]);
        }
      }

     /**
      * Clients order integers in the buffers they send by this value; for example, the MQ proxy
      * writes descriptor lengths and data lengths in this order.
      */
     public int getByteOrder()
     throws RemoteException
      {
       return this._localByteOrder;
      }

     /**
      * Comes from a static CSOCallOptions lookup and does not depend on this server's state.
      */
     public String getDefaultConversionTableName()
     throws RemoteException
      {
       return CSOCallOptions.getDefaultConversionTableForSystem();
      }

     public String getLocalEncoding()
     throws RemoteException
      {
       return this._localEncoding;
      }

    /**
     * Returns the same Properties object held in the field. Changes to it affect later
     * linkage-table file lookups in readFromLinkTbl.
     */
    public Properties getProperties() {

      return this._properties;
    }

    public CSOSessionManager getSessionManager() {

      return this._sessionManager;
    }

    
    public CSOTraceImpl getTrace() {
      return this._trace;
    }

    /**
     * The returned session id is the hconn that every other per-session method expects. The trace
     * event uses handle 0 because the id does not exist yet when it is logged.
     */
    public int init()
    throws CSOException, RemoteException {
      // Create a new session and return the new hConn
      
      this._trace.trace(new CSOTraceEvent("New session created",
                                          2,
                                          null, 0));
      return _sessionManager.createSession().getSessionId();

    }

    /**
     * Clients use this to choose between the ASCII and EBCDIC Unicode forms when this server's
     * encoding is not usable on their side.
     */
    public boolean isASCIIEncoding(String encoding)
    throws RemoteException
      {
       return CSOStrConverter.isASCIIEncoding(encoding);
      }

    /* isEncodingKnown
     *
     * Is the encoding passed a valid name that we can use
     * to convert data from Unicode using it?  Try it on the local platform.
     */
     public boolean isEncodingKnown(String encoding)
      throws RemoteException
      {
        // A null name is reported as unknown rather than passed to the converter.
        if (encoding==null) return false;
        try
         {
          // The probe succeeds only if this JVM supports the named encoding; the single converted
          // space is thrown away.
          CSOStrConverter.getBytes(" ",encoding);
          return true;
         }
        catch (UnsupportedEncodingException uee)
         {
          return false;
         }
       } // isEncodingKnown

    /*
     * readFromLinkTbl
     *
     * Look up the call options for an application, first in the loaded
     * linkage table, then through the power server driver.
     */
    public CSOCallOptions readFromLinkTbl(int hconn,
                                   String applName,
                                   CSOCallOptions callOptions)
    throws CSOException, RemoteException
      {
        CSOCallOptions codNew; // the return value

        String ltName = null;
        ltName = callOptions.getLinkageTableName();

        // A table already in the cache is reused; only a miss with a non-blank name leads to a
        // file load below.
        CSOLinkageTable lt = _linkageTables.getTable(ltName);
        if (lt == null && ltName != null && ltName.trim().length() > 0)
        {
          // Load the table as CSOLocalPowerServerProxy does: the file named by the property
          // cso.linkagetable.<name>, else <name>.lkg. A table that cannot be read is left out.
          String filename = _properties.getProperty("cso.linkagetable." + ltName);
          // Example: "PAYROLL" with no property gives "PAYROLL.lkg". "pay.LKG" is kept as is,
          // because the suffix test ignores case.
          if (filename == null)
            filename = ltName.toLowerCase().endsWith(".lkg") ? ltName : ltName + ".lkg";
          try
          {
            lt = new CSOLinkageTable(filename);
            // Cached under the name as given, so later lookups by that name skip the file. A table
            // that fails to load is not cached, so each later lookup tries the file again.
            _linkageTables.addTable(ltName, lt);
          }
          catch (CSOException e) {}
        }
        codNew = null;
        // Lookup is only possible if the linkage table is loaded
        if (lt != null)
          codNew = lt.getCallOptions(applName);

        // Reached when no table could be found or loaded, or when the table has no entry for
        // applName.
        if (codNew == null) // not yet in the in memory list
        {
          // Driver 0 must be a CSOPowerServerJNI, or the cast fails. A CSO7970E error counts as
          // not found and leaves codNew null; any other CSOException propagates to the caller.
          try
          {
           // Lookup the required entry
            codNew = ((CSOPowerServerJNI)_factory.getDriver(
                         0)).getFromLinkageTable(applName,callOptions);
         }
         catch (CSOException c)
         {
           // Continue if not found error
           if (c.getMessageID().equals("CSO7970E") == false)
             throw c; // otherwise it's a true problem
         }

        }
        // Null when neither the linkage table nor the driver yields options for applName.
        return codNew;
      }

     /**
      * Uses the same handle lookup and unknown-handle error as commit, and the session stays
      * registered afterwards.
      */
     public void rollBack(int hconn)
     throws CSOException, RemoteException
      {
       _trace.trace(new CSOTraceEvent(new StringBuilder("ROLLBACK requested for session ").append(hconn).toString(),
                                      2, null,
                                      hconn));
       CSOSession session = _sessionManager.getSession(hconn);
       if (session != null)
        {
         session.rollBack();
         _trace.trace(new CSOTraceEvent(new StringBuilder("ROLLBACK performed for session ").append(hconn).toString(),
                                        2,
                                        null, hconn));
        }
       else
        {
         throw new CSOException("CSO7956E", new Object[0]);
        }
      }
}
