/*
 * Client-side stub that forwards CSO calls, commits, rollbacks and closes to a power server object
 * found in an RMI registry, all over one session handle opened at construction. The constructor
 * looks up the remote object, records its byte order and obtains the handle, and every later
 * remote operation passes that handle back. Typed calls first resolve call options through a
 * static per-application cache and linkage tables, then settle the conversion table, encode each
 * parameter to bytes, send them, and decode the returned bytes into the same parameter objects.
 * Remote operations are synchronized, so calls through one proxy never interleave on the shared
 * handle.
 */
package com.ibm.vgj.cso;

import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.ExitRunUnit;
import com.ibm.javart.resources.Program;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

public class CSORemotePowerServerProxy implements CSOPowerServer 
{
  /**
   * Session handle returned by the remote init, passed to every remote call, commit, rollback and
   * close made through this proxy.
   */
  private int _hconn = 0;
  private CSORemotePowerServer _remoteCSO = null;
  /**
   * Byte order reported by the server at construction; here it encodes parameter descriptions and
   * is exposed by descriptorByteOrder, while parameter data uses the order derived from the
   * conversion table.
   */
  private int _remoteByteOrder;
  private CSOTrace _trace = null;
  /**
   * Local linkage tables; the constructor registers the supplied properties under the default
   * table name, which resolveCallOptions consults before asking the server to read that table.
   */
  private CSOLinkageTableList _linkageTables = new CSOLinkageTableList();
  private String _defaultLinkageTableFile = null;
  /**
   * Resolved call options keyed by application name, static so every proxy in the JVM shares it;
   * entries are added on a miss and never removed here, and callers only ever receive copies.
   */
  private static Hashtable _programs = new Hashtable(50);
  public static final String COPYRIGHT = "(C) Copyright Example Company 1999";

  public CSORemotePowerServerProxy(String server) 
                                throws CSOException
  {
    this(server, null, null);
  }

  public CSORemotePowerServerProxy(String server, CSOTrace traceObj, Properties pros) 
                                throws CSOException
  {
    try
    {
      //construct the URL
      StringBuilder url = new StringBuilder("//");
      // The server string sits between the leading slashes and the binding name, so it can carry a
      // host and a port.
      url.append(server);
      url.append("/com.ibm.vgj.cso.CSORemotePowerServer");
      
      //Look up remote reference
      Object obj = Naming.lookup( url.toString() );
      if(obj == null)
      {
        Object[] tokens = new Object[1];
        tokens[0] = server;
        // A null lookup result fails with CSO7968E carrying the server string as its token.
        throw new CSOException( "CSO7968E", tokens );
      }
      _remoteCSO = (CSORemotePowerServer)obj;
      
      // Both values are fetched once here; the handle from init identifies this proxy's session on
      // the server for all later requests.
      _remoteByteOrder = _remoteCSO.getByteOrder();
      _hconn = _remoteCSO.init();
    }
    catch(RemoteException re)
    {
      throw new CSOException( re );
    }
    catch(NotBoundException nbe)
    {
      Object[] tokens = new Object[0];
      // An unbound name fails with CSO7967E and no tokens, unlike the null case above.
      throw new CSOException( "CSO7967E", tokens );
    }
    catch(MalformedURLException mue)
    {
      throw new CSOException( mue );
    }
    
    // A null trace object turns off all tracing below, since each trace block tests _trace first.
    _trace = traceObj;
    if(pros != null)
    {
      // The whole property set becomes the local default linkage table, searched by application
      // name in resolveCallOptions.
      _linkageTables.addTable( "com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE", pros );
      
      // remember the default linkage table file if the property is set
      String filename = pros.getProperty("cso.powerserver.DefaultLinkage");
      if(filename != null)
        _defaultLinkageTableFile = filename;
    }
    
    return;
  }

  public void call( String Applname, JavartSerializable[] parameters, CSOCallOptions options, Program prog 
                  ) throws JavartException, ExitRunUnit
  {
    // intentionally does nothing
  }
  
  public synchronized void call ( String applName, 
                                  byte[][] parameters,
                                  byte[][] descriptions,
                                  CSOCallOptions callOptions
                                ) throws CSOException
  {
    // Delegates with the conversion flag false, the same flag the typed call sets to true only
    // when the client JVM cannot encode the host code page.
    call(applName, parameters, descriptions, callOptions, false );

  }

  public synchronized void call ( String applName, 
                                  byte[][] parameters,
                                  byte[][] descriptions,
                                  CSOCallOptions callOptions,
                                  boolean convert
                                ) throws CSOException
  {
    int i;

    // Resolves options for its checks and to fill the shared cache, throwing if no linkage is
    // found; the callOptions passed in, not the resolved copy, are what is traced and sent below.
    resolveCallOptions( applName, callOptions, null );

    byte[][] results = null;

    String mssg = "";
    if (_trace != null)
    {
      mssg = "Executing CALL to "+applName+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te1 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te1 );
      CSOTraceEvent te5 = CSOTraceEventFactory.traceCallOptions( callOptions );
      _trace.trace( te5 );
      mssg = "Parameters before CALL to " + applName + CSOTraceEventFactory.CRLF;
      CSOTraceEvent te2 = CSOTraceEventFactory.traceParameters( parameters, mssg );
      _trace.trace( te2 );
    }

    //Call the remote reference
    try
    {
      // The server returns one byte array per parameter.
      results = _remoteCSO.call( _hconn, applName, parameters, descriptions, callOptions, convert );
    }
    catch( RemoteException re )
    {
      // A CSOException raised on the server arrives as the RemoteException's detail and is
      // rethrown as is, keeping its message id; other remote failures are wrapped.
      if(re.detail != null && re.detail instanceof CSOException)
      {
        throw (CSOException)re.detail;
      }
      else
        throw new CSOException( re );
    }

    //Copy the output parameters back to the byte array which was passed in
    for(i = 0; i < parameters.length; i++ )
    {
      // Copies back exactly the caller's array length, so results must hold at least
      // parameters.length entries, each at least that long, or arraycopy throws; the caller's
      // arrays are updated in place and never resized.
      System.arraycopy( results[i], 0, parameters[i], 0, parameters[i].length );
    }
    
    if (_trace != null)
    {
      mssg = "Parameters after CALL to " + applName;
      CSOTraceEvent te3 = CSOTraceEventFactory.traceParameters( parameters, mssg );
      _trace.trace( te3 );
      mssg = "Completed CALL to "+applName+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te4 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te4 );
    }

  }

  public synchronized void call ( String applname, 
                                  CSOParameter[] parameters,
                                  CSOCallOptions callOptions
                                ) throws CSOException
  {
    call(applname, parameters, callOptions, null);
  }
  
  public synchronized void call ( String applname, 
                                  CSOParameter[] parameters,
                                  CSOCallOptions callOptions,
                                  CSOAlternateCallOptions alternateCallOptions
                                ) throws CSOException
  {

    byte[][] cmparms = null;
    byte[][] cmdescs = null;

    String mssg = "";

    String encodingHost = null;
    String encodingPS = null;
    int csoByteOrder;
    
    int i;
    boolean middlewareConvert = false;
    
    // One encoded buffer and one description per parameter, indexed like parameters.
    cmparms = new byte[ parameters.length ][];
    cmdescs = new byte[ parameters.length ][];

    // resolveCallOptions returns a fresh copy, so validateCallOptions may change it without
    // touching the cache.
    CSOCallOptions cod = resolveCallOptions( applname, callOptions, alternateCallOptions );
    cod = validateCallOptions( cod );
    
    // Code page and byte order both come from the conversion table name; a byte order of -1 means
    // the table is not recognized, reported as CSO7957E with the table name.
    encodingHost = CSOUtil.getCodePage(cod.getConversionTable());
    csoByteOrder = CSOUtil.getByteOrder(cod.getConversionTable());

    if(csoByteOrder == -1)
    {
      Object[] tokens = new Object[1];
      tokens[0] = cod.getConversionTable();
      throw new CSOException("CSO7957E", tokens );      
    }
    
    // Check if encoding is recognized by client's JVM
    try
    {
      // Encoding a single space is only a probe: if the client JVM lacks the charset, conversion
      // is handed to the server instead of failing here.
      CSOStrConverter.getBytes(" ", encodingHost);
    }
    catch (UnsupportedEncodingException uee)
    {
      middlewareConvert = true;
    }

    if (middlewareConvert)
    {
      try
      {
        // ask the remote side whether it knows the encoding
        if (!_remoteCSO.isEncodingKnown(encodingHost))
        {
          // Fails with CSO7966E naming both the encoding and its conversion table when neither
          // side supports the encoding.
          Object tks[] = new Object[2];
          tks[0] = encodingHost;
          tks[1] = cod.getConversionTable();
          throw new CSOException("CSO7966E", tks );
        }

        // let the remote side decide whether the encoding is ASCII or EBCDIC based
        if (_remoteCSO.isASCIIEncoding(encodingHost))
          encodingPS = "CSO UNICODE ASCII";
        else
          encodingPS = "CSO UNICODE EBCDIC";
      }
      catch( RemoteException re )
      {
        if(re.detail != null && re.detail instanceof CSOException)
          throw (CSOException)re.detail;
        else
          throw new CSOException( re );
      }
    }

    // Now get each parameter converted to a byte array for transmission.
    try
    {
      for( i = 0; i < parameters.length; i++ )
      {
        // With middleware conversion the parameters are encoded under the generic CSO UNICODE
        // ASCII or EBCDIC name chosen above, and the server receives middlewareConvert with the
        // call.
        if (middlewareConvert)
          cmparms[i] = parameters[i].getBytes( csoByteOrder, encodingPS );
        else
          cmparms[i] = parameters[i].getBytes( csoByteOrder, encodingHost );

        // Descriptions use the server's byte order, not the conversion table's.
        cmdescs[i] = parameters[i].getDescription( _remoteByteOrder );
      }
    }
    catch( Exception e )
    {
      // Checked failures from encoding are wrapped in CSOException; runtime exceptions pass
      // through unchanged.
      if (!RuntimeException.class.isInstance(e))
        throw new CSOException(e);
      else
        throw (RuntimeException) e;
    }
    
    if (_trace != null)
    {
      mssg = "Executing CALL to "+applname+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te1 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te1 );
      CSOTraceEvent te5 = CSOTraceEventFactory.traceCallOptions( cod );
      _trace.trace( te5 );
      mssg = "Parameters before CALL to " + applname + CSOTraceEventFactory.CRLF;
      CSOTraceEvent te2 = CSOTraceEventFactory.traceParameters( cmparms, mssg );
      _trace.trace( te2 );
    }

    //Call the remote reference
    try
    {
      // The returned arrays replace cmparms, so the trace below shows the output values.
      cmparms = _remoteCSO.call( _hconn, applname, cmparms, cmdescs, cod, middlewareConvert );
    }
    catch( RemoteException re )
    {
      if(re.detail != null && re.detail instanceof CSOException)
        throw (CSOException)re.detail;
      else
        throw new CSOException( re );
    }

    if (_trace != null)
    {
      mssg = "Parameters after CALL to " + applname;
      CSOTraceEvent te3 = CSOTraceEventFactory.traceParameters( cmparms, mssg );
      _trace.trace( te3 );
      mssg = "Completed CALL to "+applname+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te4 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te4 );
    }

    // Update the incoming parameters passed in by the caller with the
    // results returned by the call.
    try
    {
      // Decoding uses the same byte order and encoding name as the encoding step, so each
      // parameter object gets its output value back in its own form.
      for( int k = 0; k < parameters.length; k++ )
      {
        if (middlewareConvert)
          parameters[k].setFromBytes( cmparms[k], csoByteOrder, encodingPS );
        else
          parameters[k].setFromBytes( cmparms[k], csoByteOrder, encodingHost );
      }
    }
    catch( Exception e )
    {
      if (!RuntimeException.class.isInstance(e))
        throw new CSOException(e);
      else
        throw (RuntimeException) e;
    }
    
    return;
  }

  public synchronized void close() throws CSOException
  {
    if (_trace != null)
    {
      String mssg = "Closing CSO session"+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te1 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te1 );
    }

    try
    {
      // Remote failures here are wrapped without the detail check that call performs.
      _remoteCSO.close( _hconn );
    }
    catch( RemoteException re )
    {
      throw new CSOException( re );
    }

    if (_trace != null)
    {
      String mssg = "Closed CSO session"+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te2 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te2 );
    }
  }

  public synchronized void commit() throws CSOException
  {
    if (_trace != null)
    {
      String mssg = "Processing COMMIT for CSO session"+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te1 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te1 );
    }

    try
    {
      // Commits the work done under this proxy's session handle; tracing brackets the remote
      // request.
      _remoteCSO.commit( _hconn );
    }
    catch( RemoteException re )
    {
      throw new CSOException( re );
    }

    if (_trace != null)
    {
      String mssg = "COMMIT processed for CSO session"+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te2 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te2 );
    }
  }

  public int descriptorByteOrder()
  {
    // The value the server reported at construction, the same order used for parameter
    // descriptions in the typed call.
    return _remoteByteOrder;
  }

  @Override
  public void finalize() throws Throwable
  {
    // Closes the remote session when the proxy is garbage collected; an exception from close skips
    // super.finalize.
    close();
    super.finalize();
  }
  
  CSORemotePowerServer getRemotePowerServer()
  {
    return _remoteCSO;
  }

  private CSOCallOptions resolveCallOptions ( String applname, CSOCallOptions callOptions, CSOAlternateCallOptions alternateCallOptions ) throws CSOException  
  {
     CSOCallOptions interimCallOptions = null;
     // On a cache hit the linkage search and conversion-table defaulting below are skipped
     // entirely; each call still works on a copy and applies alternate table, location and
     // credentials.
     interimCallOptions = (CSOCallOptions)_programs.get( applname );
   
    if (interimCallOptions == null)
    {
      if (callOptions.getProtocol() == 0)
      {
        try
        {
          // No protocol given: find the linkage information for the application either in an
          // external linkage table or in the default linkage table.
          if ((callOptions.getLinkageTableName() != null) && (!callOptions.getLinkageTableName().trim().equals("")))
          {
            // The server reads the linkage table the caller named.
            interimCallOptions = _remoteCSO.readFromLinkTbl(_hconn, applname, callOptions);
          }
          
          if (interimCallOptions == null)
          {
            // Next the local default table built from the constructor properties.
            interimCallOptions = _linkageTables.getTable("com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE").getCallOptions( applname );
          }
          
          if (interimCallOptions == null)
          {
            // Last resort: ask the server to read the default table by name, using a copy so the
            // caller's options keep their own table name.
            CSOCallOptions temp = new CSOCallOptions( callOptions );
            temp.setLinkageTableName( "com.ibm.vgj.cso.CSOPowerServer.DEFAULT_LINKAGE_TABLE" );
            interimCallOptions = _remoteCSO.readFromLinkTbl(_hconn, applname, temp);
          }
          
          if (interimCallOptions == null)
          {
            throw new CSOException( "Unable to load linkage table for " + applname + CSOTraceEventFactory.CRLF );
          }
        }
        catch (RemoteException re)
        {
          throw new CSOException(re);
        }
      }
      else
      {
        // protocol given: use a copy of the supplied call options
        interimCallOptions = new CSOCallOptions(callOptions);
      }

      // Null, blank or * conversion tables are replaced by the server default before caching, so
      // later hits need no remote trip for it.
      if ((interimCallOptions.getConversionTable() == null) || (interimCallOptions.getConversionTable().trim().length() == 0) || (interimCallOptions.getConversionTable().trim().equals("*")))
      {
        try
        {
          // if no conversion table was specified, use the remote default
          interimCallOptions.setConversionTable(_remoteCSO.getDefaultConversionTableName());
        }
        catch (RemoteException re)
        {
          throw new CSOException(re);
        }
      }
      
      // now cache it for future references
      synchronized (_programs)
      {
        // Concurrent misses for the same name may each build options; the last put wins.
        _programs.put(applname, interimCallOptions);
      }
    }

    // clone the definition so we don't modify the cached copy
    CSOCallOptions finalCallOptions = new CSOCallOptions( interimCallOptions );
    
    // temporarily cache the conversion table name before trying to get the alternate
    String tempName = finalCallOptions.getConversionTable();
    
    // EZECONVT defers to the alternate options; with none, tempName becomes null and the server
    // default is used. Example: a cached table EZECONVT with an alternate table of * fails the
    // test below, so the server default is set.
    if (tempName.equals("EZECONVT"))
    {
      if (alternateCallOptions != null)
      {
        tempName = alternateCallOptions.getAlternateConversionTable();
      }
      else
      {
        tempName = null;
      }
    }

    if ((tempName != null) && (tempName.trim().length() != 0) && (!tempName.trim().equals("*")))
    {
      finalCallOptions.setConversionTable( tempName );
    }
    else
    {
      try
      {
        // if no conversion table was specified, use the remote default
        finalCallOptions.setConversionTable(_remoteCSO.getDefaultConversionTableName());
      }
      catch (RemoteException re)
      {
        throw new CSOException(re);
      }
    }

    // EZELOC likewise takes the alternate location, or null when no alternate options are given.
    if (finalCallOptions.getLocation() != null && finalCallOptions.getLocation().equals("EZELOC"))
    {
      // take the location from the alternate call options, if any
      if (alternateCallOptions != null)
        finalCallOptions.setLocation(alternateCallOptions.getAlternateLocation());
      else
        finalCallOptions.setLocation(null);
    }
   
    //Check if there are some alternate call options
    if( alternateCallOptions != null )
    {
      // Credentials always come from this call, alternate options first, so values stored in the
      // cached entry are replaced each time; an alternate set with a null user ID still wins over
      // callOptions.
      finalCallOptions.setUserId(alternateCallOptions.getAlternateUserId());
      finalCallOptions.setPassword(alternateCallOptions.getAlternatePassword());
    }
    else
    {
      finalCallOptions.setUserId(callOptions.getUserId());
      finalCallOptions.setPassword(callOptions.getPassword());
    }

    if (finalCallOptions.getConversionTable() == null)
    {
      // Only reached when the server's default conversion table name is null.
      throw new CSOException( "CSO7957E", (Object[]) null);
    }

    return finalCallOptions;
  }

  public synchronized void rollBack() throws CSOException
  {
    if (_trace != null)
    {
      String mssg = "Processing ROLLBK for CSO session"+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te1 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te1 );
    }

    try
    {
      // Rolls back the work under this session's handle; remote failures are wrapped like
      // commit's.
      _remoteCSO.rollBack( _hconn );
    }
    catch( RemoteException re )
    {
      throw new CSOException( re );
    }

    if (_trace != null)
    {
      String mssg = "ROLLBK processed for CSO session"+CSOTraceEventFactory.CRLF;
      CSOTraceEvent te2 = CSOTraceEventFactory.traceRequest( mssg );
      _trace.trace( te2 );
    }

  }

  /**
   * This method is to validate call options
   * @param callOptions a call options object
   * @return the call options with a right encoding set
   */
  public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
  {
    // For app type 3 over protocol 19 without a name server, a table starting with CSOBIDI and a
    // space, in any case, is prefixed with ---J-BIDI-UNICODE- keeping its original case, so
    // csobidi x becomes ---J-BIDI-UNICODE-csobidi x; any other or null table becomes CSOJAVA.
    // Other options only get the system default when the table is null or empty. The object passed
    // in is changed and returned.
    if ((callOptions.getAppType() == 3) && (callOptions.getProtocol() == 19)  && (callOptions.getNameServer()==null || callOptions.getNameServer().length()==0)){
      String contable = callOptions.getConversionTable();
      if (contable != null) {
        if (contable.toUpperCase().startsWith("CSOBIDI ")) {
        	contable = "---J-BIDI-UNICODE-"+contable;
        	callOptions.setConversionTable(contable);
        } else {
          callOptions.setConversionTable("CSOJAVA");
        }
      } else {
    	  callOptions.setConversionTable("CSOJAVA");
      }
    }
    else{
    if(callOptions.getConversionTable() == null || (callOptions.getConversionTable().length() == 0))
    {
        callOptions.setConversionTable( CSOCallOptions.getDefaultConversionTableForSystem());
    }
    }
    return callOptions;
  }

}
