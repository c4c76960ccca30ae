package com.ibm.hpt.gateway;

import com.ibm.javart.debug.WebTransaction;
import com.ibm.javart.webtrans.VGDebugWebTransUiDriver;
import com.ibm.javart.webtrans.VGUIRecordBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/** Information for a server request.
	*/
public class ServerRequest implements Serializable
{
	public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
	public final static String VERSION = "4.5";

	// The session ID of the HTTP session.
	private String sessionId = "";

	// The user ID of the user.
	private String userid = "";

	/**
	 * The password is held unencrypted and is not transient, so serializing the request writes it
	 * out.
	 */
	private String password = "";

  //length of the data to be sent to the host
  private int dataLength=0;

	// The name of the bean issuing the request
	private String beanName = "";

	// A value of zero means the request is terminating
	private byte ssm = (byte)0;

  //Interface hashcode that identifies the VG program invoked
  private int interfaceHashcode = 0;

	// The AID key that was used to send the message to the server.
	private String EZEAID = "'";

	// Bypass the EDIT client-side processing
	private byte bypassEdit = (byte)0;

	// security key
	private int securityKey = 0;

	// The user's country or locale
	private String country = "";

	// The user's language (lower case)
	private String language = "";

	// The user's variant for a particular locale
	private String variant = "";

	// Enough character data to process a security header. This parameter is used
	// to identify the user consistently across sessions.
	private String ezeusr = "";

	// An ApplicationLinkage describes the characteristics of the
	// host-connection layer to the application server. 
	private ApplicationLinkage linkage = null;

	// The input data from the user to be sent to the server
  private transient byte[] inputData = null;

  //The BeanData to be send to the server.
  private transient byte[] beanData = null;

	// Gateway access for this request
	protected GatewayAccess _gatewayAccess = null;

  //For debugging purposes
  private boolean debug;
	/**
	 * These debug objects are not transient, so serializing the request tries to write them as
	 * well.
	 */
	private VGDebugWebTransUiDriver debugDriver;
	private WebTransaction debugTransaction;
	private VGUIRecordBean debugCurrBean; 
/** No-arg constructor. Obviously, fields need to be set.
	*/
	public ServerRequest()
	{
	}

/** Session constructor.
	* @param theUserId the user ID
	* @param thePassword the password
	* @param theSessionId the session ID
	*/
	public ServerRequest(String theUserId,String thePassword,
                        String theSessionId)
	{
		// Each argument is stored as given, so a null replaces the empty-string default.
		this.userid=theUserId;
		this.password=thePassword;
		this.sessionId=theSessionId;
	}

/** Get the beanData information
	* @return beanData information
	*/
	public byte[] getBeanData()
	{
    // The internal array is returned itself, so changes made by the caller show up in this
    // request.
    return beanData;    
	}

	/** Get the bean name of the bean making the request.
	 * @return the bean name
	 */

	public String getBeanName()
	{
		return beanName;
	}

  /** Get the bypassEdit.
	* @return the bypassEdit
	*/
	public byte getBypassEdit()
	{
		return bypassEdit;
	}

  /** Get the user's country or locale
	* @return the country
	*/
	public String getCountry()
	{
		return country;
	}

	/** Get the data length
	 * @return the data length
	 */
	public int getDataLength()
	{
		return dataLength;
	}

	/** Get the EZEAID, the "AID key".
	* @return AID
	*/
	public String getEZEAID()
	{
		return EZEAID;
	}

	/** Get Enough character data to process a security header. This parameter
	* is used to identify the user consistently across sessions.
	* @return the security credentials
	*/
	public String getEzeusr()
	{
		return ezeusr;
	}

	/** Get the gateway access
	*/	
	public GatewayAccess getGatewayAccess()
	{
		return _gatewayAccess;
	}

	/** Get the bean Input data.
	 * @return the input data
	 */
	public byte[] getInputData()
	{
		// The internal array is returned itself, and it is null after the request has been
		// deserialized.
		return inputData;
	}

	/** Get the interface hashcode
	 * @return the interface hashcode
	 */
	public int getInterfaceHashcode()
	{
		return interfaceHashcode;
	}

  /** Get the user's language (lower case)
	* @return the language
	*/
	public String getLanguage()
	{
		return language;
	}

	/** Get the linkage for this request
	 * @return the linkage
	 */
	public ApplicationLinkage getLinkage()
	{
		return linkage;
	}

	/** Get the user's password.
	* @return the unencrypted password
	*/
	public String getPassword()
	{
		return password;
	}

	/** Get security key
	* @return security key
	*/
	public int getSecurityKey()
	{
		return securityKey;
	}

	/** Get the session ID
	* @return the session ID
	*/
	public String getSessionId()
	{
		return sessionId;
	}

	/** Get the SSM.
	* @return the ssm
	*/
	public byte getSsm()
	{
		return ssm;
	}

  /** Get the user's Userid.
	* @return the Userid
	*/
	public String getUserid()
	{
		return userid;
	}

  /** Get the user's variant for a particular locale
	* @return the variant
	*/
	public String getVariant()
	{
		return variant;
	}

  /** check to see if the host is to be terminated
	*/
	public boolean isTerminating()
	{
		// An ssm of 0 means the request ends the host session, and 0 is also the starting value,
		// so a request whose ssm was never set reports terminating.
		if (ssm == 0)
			return true;

		return false;
	}



	/**
	 * Custom deserialization restores the non-transient fields and then resets the transient byte
	 * arrays to null.
	 */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		System.out.println("--> ServerRequest.readObject");
		// read all serializable fields
		in.defaultReadObject();

		// initialize transients
		System.out.println("ServerRequest.readObject - initialize transients");
		// The input and bean data are transient and never cross serialization, so the caller has
		// to set them again after the request is read.
		this.inputData = null;
		this.beanData = null;
		System.out.println("<-- ServerRequest.readObject");
	}

  /** Set the beanData information 
	*/
	public void setBeanData(byte[] beanData)
	{
		// Stores the caller's array without copying it.
		this.beanData = beanData;
	}

	/** Set the bean name of the bean making the request.
	 * @param name the name of the bean
	 */
	public void setBeanName(String name)
	{
		this.beanName = name;
	}

  /** Set the bypassEdit.
	* @param newValue the bypassEdit
	*/
	public void setBypassEdit(byte newValue)
	{
		this.bypassEdit = newValue;
	}

	/** Set the user's country or locale
	* @param newValue the country
	*/
	public void setCountry(String newValue)
	{
		this.country = newValue;
	}

	/** Set the dataLength that identifies the data length sent to the host
	 * @param dataLength data length
	 */
	public void setDataLength(int dataLength)
	{
		this.dataLength = dataLength;
	}

	/** Set the EZEAID, the "AID key".
	* @param newValue the AID key
	*/
	public void setEZEAID(String newValue)
	{
		this.EZEAID = newValue;
	}

	/** Set Enough character data to process a security header. This parameter
	* is used to identify the user consistently across sessions.
	* @param newEzeusr the credentials
	*/
	public void setEzeusr(String newEzeusr)
	{
		this.ezeusr = newEzeusr;
	}

  /** Set the gateway access.
	* @param gatewayAccess the gateway access
	*/
	public void setGatewayAccess(GatewayAccess gatewayAccess)
	{
		_gatewayAccess = gatewayAccess;
	}

  /** Set the bean Input data
	* @param newValue the input data
	*/
	public void setInputData(byte[] newValue)
	{
		// Stores the caller's array without copying it.
		this.inputData = newValue;
	}

	/** Set the interface hashcode
	 * @param newValue the interface hashcode
	 */
	public void setInterfaceHashcode(int newValue)
	{
		this.interfaceHashcode = newValue;
	}

  /** Set the user's language (lower case)
	* @param newValue the language
	*/
	public void setLanguage(String newValue)
	{
		this.language = newValue;
	}

	/** Set the linkage for this request
	 * @param newValue the linkage
	 */
	public void setLinkage(ApplicationLinkage newValue)
	{
		this.linkage = newValue;
	}

  /** Set the user's password.
	* @param id the unencrypted password
	*/
	public void setPassword(String id)
	{
		this.password = id;
	}

	/** Set security key
	* @param newSecurityKey security key
	*/
	public void setSecurityKey(int newSecurityKey)
	{
		this.securityKey = newSecurityKey;
	}

  /** Set the session Id.
	* @param id the session id
	*/
	public void setSessionId(String id)
	{
		this.sessionId = id;
	}

	/** Set ssm.
	* @param newValue ssm
	*/
	public void setSsm(byte newValue)
	{
		this.ssm = newValue;
	}

	/** Set the user's Userid.
	* @param id the unencrypted Userid
	*/
	public void setUserid(String id)
	{
		this.userid = id;
	}

	/** Set the user's variant for a particular locale
	* @param newValue the variant
	*/
	public void setVariant(String newValue)
	{
		this.variant = newValue;
	}
	
	/**
	 * Set the debug mode on or off for current page request
	 * @param debug true
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
	/**
	 * Return the debug mode (on=true, off=false) for current page request
	 * @return debug the request is performing in debug mode if true
	 */
	public boolean isDebug()
	{
		return debug;
	}
	/**
	 * Returns the VG debug driver object
	 * @return debug driver object
	 */
	public VGDebugWebTransUiDriver getDebugDriver()
	{
		return debugDriver;
	}
	/**
	 * Sets the VG debug driver object
	 * @param debugDriver
	 */
	public void setDebugDriver(VGDebugWebTransUiDriver debugDriver)
	{
		this.debugDriver = debugDriver;
	}
	/**
	 * Return the VG WebTransaction object for a running program
	 * @return the WebTransaction object
	 */
	public WebTransaction getDebugTransaction()
	{
		return debugTransaction;
	}
	/**
	 * Set the VG WebTransaction object for a running program
	 */
	public void setDebugTransaction(WebTransaction transaction)
	{
		this.debugTransaction = transaction;
	}
	/**
	 * Set the current breakpoint bean in a running program
	 */
	public void setDebugCurrBean(VGUIRecordBean b)
	{
		debugCurrBean = b;
	}
	/**
	 * Return the current breakpoint bean in a running VG program
	 */
	public VGUIRecordBean getDebugCurrBean(){
		return debugCurrBean;
	}	
}
