package com.ibm.javart.calls;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.security.TeaEncrypter;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Base class that prepares and formats request to be sent to CICS, then handles
 * responses.
 */
abstract class CicsCaller implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * Caller's name.
	 */
	protected String traceName;

	/**
	 * Program object that represents the current program.
	 */
	protected Program caller;

	/** Protocol used for SSL connection string */
	protected static final String SSL_PROTOCOL_STRING = "ssl://";

	/**
	 * TransactionInfo objects are stored on the RunUnit. They are comprised of the gateway connection
	 * and ECIRequest objects created for the transaction as well as the serverId and transaction
	 * id for the LUW. When keeping TransactionInfo objects in an ArrayList, the java.lang.String
	 * object can be passed to the remove method instead of constructing an entire TransactionInfo
	 * object just to remove it.
	 */
	protected class TransactionInfo {
		//Gateway connection used for the CICS call
		protected JavaGateway eciConn;
		//ECIReques contains specific infromation about the request
		protected ECIRequest transaction;
		protected String systemName;
		protected String transactionID;

		TransactionInfo(JavaGateway eciConn, ECIRequest transaction, String systemName, String transactionID) {
			this.eciConn = eciConn;
			this.transaction = transaction;
			this.systemName = systemName;
			this.transactionID = transactionID;
		}

		/**
		 * overriden Object.equals(Object) so keys for an instances of this object
		 * can be keyed with just a java.lang.String when performing actions against a list
		 * of this objects
		 *
		 * @param object The object to compare this TransactionInfo to. If the object is a
		 * java.lang.String, compare it against the systemName. If it's a TransactionInfo,
		 * compare the systemName and transactionID
		 */
		@Override
		public boolean equals(Object object) {
			// A String argument is matched against systemName only, ignoring case, so removing by
			// system name from a list drops the first entry for that system whatever its
			// transaction ID.
			if (object instanceof String) {
				return systemName.equalsIgnoreCase((String) object);
			} else if (object instanceof TransactionInfo) {
				TransactionInfo tempTransInfo = (TransactionInfo) object;

				// Two TransactionInfo objects are equal only when both systemName and
				// transactionID match, ignoring case.
				if (systemName.equalsIgnoreCase(tempTransInfo.systemName) && transactionID.equalsIgnoreCase(tempTransInfo.transactionID)) {
					return true;
				} else {
					return false;
				}
			} else
				return false;
		}
	}

	/**
	 * Constructs a caller.
	 *
	 */
	public CicsCaller() {
	}

	/**
	 * Validate property values within a CallOptions object for ECI CICS calls. If any errors
	 * occur, an error message is generated using the callError method on the CallerUtil class.
	 * If conversion table has not been specified, the default conversion table is used.
	 *
	 * @param caller Program making the call
	 * @param name Name to use with call errors
	 * @param callOptions The CallOptions to validate
	 */
	protected static CallOptions validateCallOptions(
		Program caller,
		String name,
		CallOptions callOptions)
		throws JavartException {

		if (callOptions.getConversionTable() == null
			|| callOptions.getConversionTable().length() == 0) {
			callOptions.setConversionTable(CallerUtil.defaultConversionTable());
		}

		// Parsed only to validate the port; the value is discarded. A null port also fails here
		// and is reported as EGL0058E.
		try {
			Integer.valueOf(callOptions.getCtgPort().trim()).intValue();
		} catch (Exception exc) {
			Object[] opts = { callOptions.getCtgPort()};
			CallerUtil.callError(name, "EGL0058E", opts, caller);
		}

		//Validate that if RemoteComType is CICS ECI over SSL, that SSL related parameters are set correctly
		if (callOptions.getRemoteComType() == 28) {
			String ks = callOptions.getCtgKeyStore();
			String kspw = callOptions.getCtgKeyStorePassword();

			// For SSL both the key store and its password must be non-blank.
			if (ks == null
				|| ks.trim().length() == 0
				|| kspw == null
				|| kspw.trim().length() == 0) {
				CallerUtil.callError(name, "EGL0057E", null, caller);
			}
		}

		return callOptions;
	}

	/**
	 * Make a server unit of work call to the named application. The commArea
	 * holds the data to be sent. Returns the commArea of the request.
	 *
	 * @param applicationName Name of application to call
	 * @param commArea The communications area used to pass data for the call
	 * @param callOptions Holds CICS call properties
	 * @return the commArea of the request if the request was successfull
	 */
	protected byte[] handleServerUOW(
		RunUnit ru,
		String applicationName,
		byte[] commArea,
		CallOptions callOptions)
		throws JavartException {

		String keyStore = null;
		String keyStorePw = null;
		if (callOptions.getRemoteComType() == 28) {
			keyStore = callOptions.getCtgKeyStore();
			keyStorePw = callOptions.getCtgKeyStorePassword();
		}
		JavaGateway conn =
			getOpenConnection(
				callOptions.getCtgLocation(),
				callOptions.getCtgPort(),
				keyStore,
				keyStorePw);
		// Passing null is only valid because this path is for LuwControl 1. Any other LuwControl
		// makes getTransaction write into newTransactionInfo.
		ECIRequest transaction =
			getTransaction(
				applicationName,
				commArea,
				callOptions,
				null);

		try {
			Trace tracer = caller._runUnit().getTrace();
			if (tracer != null && tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put(
					"    Server UnitOfWork("
						+ applicationName
						+ ")"
						+ JavartUtil.LINE_SEPARATOR
						+ "        Remote User ID: "
						+ transaction.Userid
						+ JavartUtil.LINE_SEPARATOR
						+ "        Remote Password: ********");
			}
			callTransaction(ru, conn, transaction);
		} catch (JavartException csoe) {
			//Close the connection before throwing any Exceptions
			closeConnection(conn, false);
			throw csoe;
		}
		//Close the connection and throw any errors occurred during close
		closeConnection(conn, true);
		// Commarea is read back from the request after the flow rather than returning the caller's
		// commArea parameter.
		return transaction.Commarea;
	}

	/**
	 * Populate an ECIRequest object with required information.
	 */
	protected ECIRequest getTransaction(
		String applicationName,
		byte[] commArea,
		CallOptions callOptions,
		TransactionInfo newTransactionInfo)
		throws JavartException {

		String ctgSystemName = callOptions.getLocation();
		String ctgUserid = CallerUtil.getRemoteUserId(callOptions.getUserId(), caller);
		String ctgPassword = CallerUtil.getRemotePassword(callOptions.getPassword(), caller);
		// A missing server ID is sent as an empty string.
		String serverId =
			callOptions.getServerID() == null ? "" : callOptions.getServerID();
		if (callOptions.getLuwControl() == 1) {
			ECIRequest newTransaction;
			newTransaction =
				new ECIRequest(
					12,
					ctgSystemName,
					ctgUserid,
					ctgPassword,
					applicationName,
					serverId,
					commArea,
					commArea.length,
					0,
					0);
			return newTransaction;
		} else {

			String ctgLocation;
			String ctgPort;
			ctgLocation = callOptions.getCtgLocation();
			ctgPort = callOptions.getCtgPort().trim();
			String keyStore = null, keyStorePw = null;
			if (callOptions.getRemoteComType() == 28) {
				keyStore = callOptions.getCtgKeyStore();
				keyStorePw = callOptions.getCtgKeyStorePassword();
			}

			// This branch requires a non-null newTransactionInfo. It receives both the new
			// connection and the request, not just the returned request.
			newTransactionInfo.eciConn =
				getOpenConnection(ctgLocation, ctgPort, keyStore, keyStorePw);
			newTransactionInfo.transaction =
				new ECIRequest(
					12,
					ctgSystemName,
					ctgUserid,
					ctgPassword,
					applicationName,
					serverId,
					commArea,
					commArea.length,
					1,
					0);
			return newTransactionInfo.transaction;
		}

	}

	/**
	 * Populate an ECIRequest that has been sent with a message extend mode with
	 * required information.
	 */
	protected ECIRequest getTransactionExtended(
		String applicationName,
		byte[] commArea,
		CallOptions callOptions,
		TransactionInfo newTransactionInfo)
		throws JavartException {

		String ctgSystemName = callOptions.getLocation();
		String ctgUserid = CallerUtil.getRemoteUserId(callOptions.getUserId(), caller);
		String ctgPassword = CallerUtil.getRemotePassword(callOptions.getPassword(), caller);
		String serverId =
			callOptions.getServerID() == null ? "" : callOptions.getServerID();

		// The Luw_Token argument is read from the previous request before the field is
		// overwritten. So newTransactionInfo.transaction must already hold the earlier request of
		// this unit of work.
		newTransactionInfo.transaction =
			new ECIRequest(
				12,
				ctgSystemName,
				ctgUserid,
				ctgPassword,
				applicationName,
				serverId,
				commArea,
				commArea.length,
				1,
				newTransactionInfo.transaction.Luw_Token);

		return newTransactionInfo.transaction;
	}

	/**
	 * Closes a connection with the Gateway Daemon.
	 *
	 * @param conn The connection to be closed
	 * @throws JavartException If there is an error closing the connection
	 */
	public void closeConnection(JavaGateway conn, boolean failOnError) throws JavartException {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (IOException ioe) {
			// With failOnError false an IOException on close is dropped silently. conn is non-null
			// here because close is only called on a non-null connection.
			if (failOnError) {
				Object[] opts =
					{ conn.getAddress(), Integer.valueOf(conn.getPort()).toString(), ioe };
				CallerUtil.callError(traceName, "EGL0060E", opts, caller);
			}
		}

	}
	/**
	 * Creat a connection to the Gateway Daemon.
	 *
	 * @param ctgLocation The server name (or IP address) of the Gateway daemon used for the CICS
	 									call
	 * @param ctgPort The TCP/IP port for the Gateway daemon used for the CICS call
	 * @return A new connection with the Gateway Daemon 
	 * @throws JavartException If there is an error creating the connection
	 */
	public JavaGateway getOpenConnection(String ctgLocation, String ctgPort)
		throws JavartException
	{
		return getOpenConnection(ctgLocation, ctgPort, null, null);
	}

		/**
		 * Creat a connection to the Gateway Daemon.
		 *
		 * @param ctgLocation The server name (or IP address) of the Gateway daemon used for the CICS
		 									call
		 * @param ctgPort The TCP/IP port for the Gateway daemon used for the CICS call
		 * @param ctgKeyStore The SSL key ring file to be used to store public/private keys for
		 client and server authentication
		 * @param ctgKeyStorePassword The SSL key ring file password
		 * @return A new connection with the Gateway Daemon 
		 * @throws JavartException If there is an error creating the connection
		 */
	public JavaGateway getOpenConnection(
		String ctgLocation,
		String ctgPort,
		String ctgKeyStore,
		String ctgKeyStorePassword)
		throws JavartException
	{
		int port = -1;
		JavaGateway conn = null;
		try {
			port = Integer.valueOf(ctgPort.trim());

			//Check if need to create SSL Connection (using keystore properties)
			if ((ctgKeyStore == null || ctgKeyStore.trim().length() == 0)
				&& (ctgKeyStorePassword == null
					|| ctgKeyStorePassword.trim().length() == 0)) {
				conn = new JavaGateway(ctgLocation, port);
			}
			//SSL connection
			else {
				//If != ssl:// append to beginning of the location string
				if (!ctgLocation
					.toLowerCase()
					.trim()
					.startsWith(SSL_PROTOCOL_STRING)) {
					ctgLocation = SSL_PROTOCOL_STRING + ctgLocation;
				}
				//Password may need to be decrypted
				ctgKeyStorePassword = CallerUtil.decrypt(ctgKeyStorePassword);

				//Now construct properties
				Properties sslProperties = new Properties();
				sslProperties.setProperty("SslKeyRingClass", ctgKeyStore);
				sslProperties.setProperty("SslKeyRingPassword", ctgKeyStorePassword);
				conn = new JavaGateway(ctgLocation, port, sslProperties);
			}
			// open() is skipped when the new gateway already reports itself open.
			if (!conn.isOpen()) {
				conn.open();
			}
		} catch (NumberFormatException exc) {
			Object[] opts = { ctgPort };
			CallerUtil.callError(traceName, "EGL0058E", opts, caller);
		} catch (IOException exc) {
			Object[] opts = { ctgLocation, ctgPort, exc };
			CallerUtil.callError(traceName, "EGL0059E", opts, caller);
		}

		return conn;
	}

	/**
	 * Issue a CICS ECI request.
	 */
	protected void callTransaction(RunUnit ru, JavaGateway conn, ECIRequest transaction)
		throws JavartException {

		boolean invalidCredentials = false;
		int reTry = -1;
		boolean saveCredentialsInProfile = false;

		// get saved credentials
		if (ru.getLogonProvider() != null && transaction.Program != null) {
			String[] credentials = ru.getLogonProvider().getSavedRemoteLogonInfo(caller, transaction.Server);
			if (credentials != null) {
				transaction.Userid = credentials[0];
				transaction.Password = CallerUtil.decrypt(credentials[1]);
			}
		}
		
		// Credential retry loop: reTry starts at -1 and is raised on each -27, so a -27 re-prompts
		// while reTry is 0 or 1. At most three flows happen, and the third -27 falls through to
		// checkReturnCode. The continue jumps to the while test, which skips checkReturnCode for a
		// retried attempt.
		do {
			// Prompts for new credentials only after a -27. The user's choice to save them is kept
			// for use after the loop.
			if (invalidCredentials && ru.getLogonProvider() != null) {
				String credentials[] = ru.getLogonProvider().getRemoteLogon(caller, transaction.Server, transaction.Userid);
				transaction.Userid = credentials[0];
				transaction.Password = CallerUtil.decrypt(credentials[1]);
				saveCredentialsInProfile = Boolean.valueOf(credentials[2]);
				invalidCredentials = false;
			}
			try {
				conn.flow(transaction);
			} catch (IOException ioe) {
				// Extend mode 2 is reported as a commit failure and 4 as a rollback failure,
				// matching the labels used in checkReturnCode.
				if (transaction.Extend_Mode == 2) {
					Object[] opts = { Integer.toString(transaction.Cics_Rc)};
					CallerUtil.callError(traceName, "EGL0069E", opts, caller);
				} else if (transaction.Extend_Mode == 4) {
					Object[] opts = { Integer.toString(transaction.Cics_Rc)};
					CallerUtil.callError(traceName, "EGL0070E", opts, caller);
				} else {
					Object[] opts = { transaction.Server, ioe.getMessage()};
					CallerUtil.callError(traceName, "EGL0071E", opts, caller);
				}
			}

			// check if CICS Connector returns -27 
			if (ru.getLogonProvider() != null && transaction.Cics_Rc == -27) {
				invalidCredentials = true;
				reTry++;

				// only allow retry twice
				if (invalidCredentials && reTry < 2)
					continue;
			}

			checkReturnCode(transaction);
		} while (invalidCredentials && reTry < 2);
		
		//save credentials if successful
		if (transaction.Cics_Rc == 0) {
			// Save logon credentials in local profile if option is set
			if (saveCredentialsInProfile) {
				// The password is stored encrypted with a "crypto:" prefix, and it is passed
				// through CallerUtil.decrypt when it is read back at the top of this method.
				String encrypted = "crypto:" + new TeaEncrypter().encrypt(transaction.Password);
				ru.getLogonProvider().saveRemoteLogon(caller, transaction.Server, transaction.Userid, encrypted);
			}
		}
	}

	/**
	 * Check return code from ECIRequest transaction.
	 *
	 * @param transaction The ECIRequest issued to CICS
	 * @throws JavartException If the return code indicates that problems occurred during the
	 * transaction call.
	 */
	private void checkReturnCode(ECIRequest transaction) throws JavartException {

		if (transaction.Cics_Rc == 0) {
			return;
		}

		// When there is no program name, slot 0 shows "[commit]" or "[rollback]" by extend mode,
		// or an empty string otherwise.
		Object[] opts =
			{
				(transaction.Program != null ? transaction.Program : transaction.Extend_Mode == 2 ? "[commit]" : transaction.Extend_Mode == 4 ? "[rollback]" : ""),
				transaction.Server,
				transaction.Userid,
				Integer.toString(transaction.Cics_Rc),
				transaction.Abend_Code };

		switch (transaction.Cics_Rc) {
			case -28 :
				CallerUtil.callError(traceName, "EGL0067E", opts, caller);
				break;
			case -27 :
				CallerUtil.callError(traceName, "EGL0066E", opts, caller);
				break;
			case -22 :
				CallerUtil.callError(traceName, "EGL0065E", opts, caller);
				break;
			case -7 :
				// For -7 the user ID slot is replaced by the abend code.
				opts[2] = opts[4];
				CallerUtil.callError(traceName, "EGL0064E", opts, caller);
				break;
			case -6 :
				CallerUtil.callError(traceName, "EGL0063E", opts, caller);
				break;
			case -4 :
				CallerUtil.callError(traceName, "EGL0062E", opts, caller);
				break;
			case -3 :
				CallerUtil.callError(traceName, "EGL0061E", opts, caller);
				break;

			default :
				if (transaction.Extend_Mode == 2) {
					// Slot 0 receives the return code string from slot 3.
					opts[0] = opts[3]; //Have to swap program/server
					CallerUtil.callError(traceName, "EGL0069E", opts, caller);
				} else if (transaction.Extend_Mode == 4) {
					opts[0] = opts[3]; //Have to swap program/server name
					CallerUtil.callError(traceName, "EGL0070E", opts, caller);
				} else {
					CallerUtil.callError(traceName, "EGL0068E", opts, caller);
				}
		}

	}

}
