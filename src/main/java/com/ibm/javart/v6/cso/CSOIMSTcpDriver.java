/*
 * Acts as an IMS driver over TCP/IP: it builds a connection factory from a host:port/datastore
 * location through a managed connection factory, and builds an interaction spec for synchronous
 * send/receive. In this class call, commit and rollBack do nothing, and close only calls commit.
 * initializeDriver is left to subclasses, which also share the timeout field. validateCallOptions
 * fills in the system default conversion table when none is set.
 */
package com.ibm.javart.v6.cso;

import com.ibm.connector2.ims.ico.IMSConnection;
import com.ibm.connector2.ims.ico.IMSConnectionFactory;
import com.ibm.connector2.ims.ico.IMSInteraction;
import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;

import javax.resource.cci.ConnectionFactory;

/**
 * CSO driver for IMS connections over TCP/IP.
 *
 * The connection factory is built from the call location,
 * given as host:port/datastore.
 */
public class CSOIMSTcpDriver implements CSOPowerServerDriver
{
    protected static final String IMS_CATCHER_PROGRAM_NAME = "ELAISVN";
	protected CSOTrace _trace;
	protected int timeout;
	
	public CSOIMSTcpDriver(CSOTrace trace)
	{
		this._trace = trace;
	}

	public void call(String applName, byte[][] parameters, byte[][] descriptions,
							 CSOCallOptions callOptions) throws CSOException{
	}

					 public void close() throws CSOException{
			// Because commit is empty here, close has no effect unless a subclass overrides
			// commit.
			commit();
		 }

		 public void commit() throws CSOException{
	 }

	 protected ConnectionFactory createConnectionFactory(CSOCallOptions callOptions) throws CSOException {

		IMSManagedConnectionFactory mcf = new IMSManagedConnectionFactory();
		ConnectionFactory cf = null;
		
		String hostName = null;
		String datastoreName = null;
		Integer port = new Integer(-1);
		
		try {
			// Exceptions from parsing the location or from the managed factory are reported as
			// CSO8100E.
			parseLocation(callOptions, mcf);
			cf = (IMSConnectionFactory)mcf.createConnectionFactory();
		} catch (Exception ex) {
			CSOException.throwException( "CSO8100E", new Object[] { ex.getMessage() } );
		}
	
		return cf;
	}

	public int descriptorByteOrder()
	{
		return CSOIntConverter.JAVA_ORDER;
	}

	protected IMSInteractionSpec getIMSInteractionSpec(
			IMSConnection imsConnection,
			IMSInteraction imsInteraction) throws CSOException {
		
		IMSInteractionSpec iSpec = new IMSInteractionSpec();
		try {
			iSpec.setInteractionVerb( IMSInteractionSpec.SYNC_SEND_RECEIVE );
			iSpec.setImsRequestType( 1 );
		} catch (Exception e) {
			// A failure while setting up the spec is reported as CSO8103E.
			CSOException.throwException( "CSO8103E", new Object[] { e.getMessage() } );
		}		

		return iSpec;
	}
	
private void parseLocation(CSOCallOptions callOptions, IMSManagedConnectionFactory mcf) throws Exception
{
  // For example, "myhost:9999/IMSA" has its colon at index 6, giving host "myhost". The slash at
  // index 11 gives port 9999 from the text between them, and the datastore "IMSA" is taken from
  // index 12 on.
  String hostName = null;
  Integer port = new Integer(-1);
  String datastoreName = null;

  String location = callOptions.getLocation();

  if((location != null) && (location.length() > 0))
  {
    int beginPort = location.indexOf(":");
    // A colon at index 0 or 1, or no colon at all, leaves the managed factory untouched, so its
    // host, datastore and port stay unset.
    if(beginPort > 1)
    {
      hostName = location.substring(0, beginPort);
      ++beginPort;

      if(beginPort < location.length())
      {
        int beginDSName = location.indexOf("/", beginPort);
        if((beginDSName > 0) && (beginDSName > beginPort))
        {
           try
           {
              // A non-numeric port is ignored: port stays -1 and beginDSName stays on the slash,
              // so the datastore name then starts with the slash.
              port = new Integer(Integer.parseInt(location.substring(beginPort, beginDSName)));
              ++beginDSName;
           }
           catch(NumberFormatException nfx){}
         }
            
         if (beginDSName < location.length())
         {
            datastoreName = location.substring(beginDSName, location.length());
            
            // The three values are set together, and only once a datastore name has been found.
            mcf.setHostName(hostName);
            mcf.setDataStoreName(datastoreName);
            mcf.setPortNumber(port);
         }
      }
    }
  }
}
	 
	protected void initializeDriver(CSOCallOptions callOptions) throws CSOException	{
		// Initialization is done by subclasses such as CSOIMSJ2CDriver.
		
	}
	
	/**
	 * @throws CSOException
	 */
	public void rollBack() throws CSOException
	{
	}

	/**
	 * Validates the call options, setting the conversion table to the
	 * system default when it isn't set.
	 * 
	 * @param callOptions
	 * @return CSOCallOptions
	 */
	public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
	{
		//	If the conversionTable isn't set, then set it to the system default.
		if ( (callOptions.getConversionTable() == null) || (callOptions.getConversionTable().length() == 0) )
		{
			// An empty string counts as unset, the same as null.
			callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
		}
		return callOptions;
	}
}
