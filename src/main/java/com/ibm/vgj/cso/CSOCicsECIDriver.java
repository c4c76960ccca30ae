package com.ibm.vgj.cso;

import com.ibm.ctg.client.ECIRequest;
import com.ibm.ctg.client.JavaGateway;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the driver for CICS.
 * 
 * All the commands to access CICS data will be initiated by this driver.
 */
public class CSOCicsECIDriver implements CSOPowerServerDriver 
{
    /**
     * The info needed to do a client UOW with CICS.
     */
    class TransactionInfo
    {
        /**
         * The java gateway connection.
         */
        private JavaGateway eciConn;
        
        /**
         * The ECI request.
         */
        private ECIRequest transaction;
        
        /**
         * The system name for the CICS server.
         */
        private String systemName;
        
        /**
         * The transaction id.
         */
        private String transactionID;

        /**
         * The constructor needs to know several peices of information in order to do a client UOW.
         * 
         * @param aEciConn
         * @param aTransaction
         * @param aSystemName
         * @param aTransactionID
         */
        TransactionInfo(JavaGateway aEciConn,
                          ECIRequest aTransaction,
                          String aSystemName,
                          String aTransactionID)
        {
            eciConn = aEciConn;
            transaction = aTransaction;
            // Blank when not given, so equals can compare them.
            systemName = aSystemName == null ? "" : aSystemName;
            transactionID = aTransactionID == null ? "" : aTransactionID;
        }

        /**
         * Checks to see if two TransactionInfo objects are the same.
         * They are if the system name and transaction id are the same.
         * 
         * @param transactionInfo
         * @return flag indicating equality
         */
        boolean equals(TransactionInfo transactionInfo)
        {
            if(transactionInfo == null)
            {
                return false;
            }
            if(systemName.equalsIgnoreCase(transactionInfo.systemName)
                && transactionID.equalsIgnoreCase(transactionInfo.transactionID))
            {
                return true;
            }
            return false;
        }

        /**
         * Lets list lookups match on system name and transaction id.
         * 
         * @param obj
         * @return flag indicating equality
         */
        public boolean equals(Object obj)
        {
            return obj instanceof TransactionInfo && equals((TransactionInfo)obj);
        }

    }
    
    /**
     * List of TransactionInfo objects for client UOWings.
     */
    private Vector transactions;
    
    /**
     * Property file for the uid and pwd information.
     */
    private Properties csoUidPwdProperties;

    /**
     * CSO CICS configuration values.
     */
    public static final String CSOPWD = "CSOPWD";
    public static final String CSOUID = "CSOUID";
    public static final String PROPERTIES_FILE_NAME = "csouidpwd.properties";

    /**
     * This method gets the data ready for the call to CICS, whether it is
     * a server or client LUW.
     * 
     * @param   applName        the VG application name
     * @param   parameters      the actual parameters and fill in values for outputs
     * @param   descriptions    the definitions for the above parameters
     * @param   callOptions     call options specified by a partition 
     */
    public void call(String applName, byte[][] parameters, byte[][] descriptions,
                      CSOCallOptions callOptions) throws CSOException 
    {
        
        ECIRequest transaction = null;
        // Luw type 1 is a server UOW: each call is committed and its connection closed before
        // returning. Any other value is a client UOW that stays open until commit or rollBack.
        boolean serverUOW = callOptions.getLuwType() == 1L;
       
        // When parmForm is 0 the application name is the converter "ELACSV", while the program
        // name still goes into the commarea header, so the two names can differ.
        String applicationName = getApplicationName(applName, callOptions.getExternalName(),
                                                     callOptions.getParmForm());
        String programName = getProgramName(applName, callOptions.getExternalName());
        
        // The commarea is built from the program name, not the application name, so the header
        // names the real target even when the converter is called.
        byte[] commArea = CSOCicsUtil.inputParameters(programName, parameters, callOptions);
        
        if(serverUOW)
        {
            commArea = handleServerUOW(applicationName, commArea, callOptions);
        }
        else
        {
            commArea = handleClientUOW(applicationName, commArea, callOptions);
        }
        // The returned commarea must keep the same layout as the one sent, because outputs are
        // copied back by the same offsets.
        CSOCicsUtil.outputParameters(programName, commArea, parameters, callOptions);
    }
    
    /**
     * Call the transaction using ibm's ECI API.
     * Throw an appropriate exception if there is a failure.
     * 
     * @param connection
     * @param transaction
     * @throws CSOException
     */
    public void callTransaction(JavaGateway connection, ECIRequest transaction) throws CSOException {
        try
        {
            // flow throws IOException for gateway-level failures. A CICS-level failure instead
            // leaves a nonzero Cics_Rc, which is checked only after flow returns.
            connection.flow(transaction);
        }
        catch(IOException ioe)
        {
            // Extend_Mode tells whether the failing request was a commit (2) or a rollback (4), so
            // the error names the stage that failed.
            if(transaction.Extend_Mode == 2)
            {
                throw new CSOException("CSO7610E", new Object[] {new Integer(transaction.Cics_Rc).toString()});
            }
            else if(transaction.Extend_Mode == 4)
            {
                throw new CSOException("CSO7620E", new Object[] {new Integer(transaction.Cics_Rc).toString()});
            }
            else
            {
                throw new CSOException("CSO7659E", new Object[] { transaction.Server, ioe.getMessage() });
            }
        } 
        // This runs only when flow did not throw. A nonzero Cics_Rc here still becomes an
        // exception.
        checkReturnCode(transaction);
    }
    
    /**
     * Checks the transaction return code and generates an exception when the return code is not zero.
     *
     * @param   transaction
     * @throws CSOException
     */
    public void checkReturnCode(ECIRequest transaction)
    throws CSOException 
    {
        if(transaction.Cics_Rc != 0)
        {
            // Each known negative return code has its own message id, and any other nonzero code
            // falls to CSO7658E. Every case passes the same five message arguments.
            switch(transaction.Cics_Rc)
            {
            case -3:
                throw new CSOException("CSO7651E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            case -4:
                throw new CSOException("CSO7652E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            case -6:
                throw new CSOException("CSO7653E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            case -7:
                throw new CSOException("CSO7654E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            case -22:
                throw new CSOException("CSO7655E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            case -27:
                throw new CSOException("CSO7656E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            case -28:
                throw new CSOException("CSO7657E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
                
            default:
                throw new CSOException("CSO7658E", new Object[] { transaction.Program,
                                                                  transaction.Server,
                                                                  transaction.Userid,
                                                                  new Integer(transaction.Cics_Rc),
                                                                  transaction.Abend_Code });
            }
        }
    }
    
    /**
     * Commit any transactions.
     * 
     * @throws CSOException
     */
    public void close() throws CSOException 
    {
        // Closing commits every pending client UOW. Anything not rolled back beforehand is
        // therefore committed when the driver is closed.
        commit();
    }
    
    /**
     * Close the connection.
     * 
     * @param connection
     * @param throwOnError whether a failure to close should throw an exception
     * @throws CSOException
     */
    private void closeConnection(JavaGateway connection, boolean throwOnError) throws CSOException {
        try
        {
            if(connection != null)
            {
                connection.close();
            }
        }
        catch(IOException ioe)
        {
            if(throwOnError)
            {
                throw new CSOException("CSO7670E", new Object[] {connection.getAddress(),
                                               new Integer(connection.getPort()).toString()});
            }
        } 
    }
    
    /**
     * Commit all transactions and close the connections.
     * 
     * @throws CSOException
     */
    public void commit() throws CSOException 
    {
        // No client UOW has been made yet, so there is nothing to commit.
        if(transactions == null)
        {
            return;
        }
        Iterator transList = transactions.iterator();
        
        while(transList.hasNext())
        {
            TransactionInfo info = (TransactionInfo)transList.next();
            try
            {
                commitTransaction(info);
                closeConnection(info.eciConn, true);
            }
            catch(CSOException csoe)
            {
                // After one commit or close fails, every remaining transaction, including the one
                // that failed, is rolled back without throwing, so the original error is the one
                // reported.
                rollBack(false);
                throw csoe;
            }
            // An entry is removed only after both its commit and its close succeed. A failure
            // leaves it in the list for the rollback above.
            transList.remove();
        }
    }

    /**
     * Perform each commit with ibm's ECI API.
     * 
     * @param info
     * @throws CSOException
     */
    private void commitTransaction(TransactionInfo info) throws CSOException 
    {
        ECIRequest transaction = info.transaction;
        // Extend_Mode 2 turns the stored request into a commit of its LUW. The same ECIRequest
        // object is reused, so its Luw_Token is kept.
        transaction.Extend_Mode = 2;
        callTransaction(info.eciConn, transaction);
    }

    /**
     * Get the byte order of the bytes being sent to and from CICS.
     */
    public int descriptorByteOrder() 
    {
        return 0;
    }

    /**
     * If the call is by name, the application name is the program name.
     * 
     * When by address, the application name is the converter.
     * 
     * @param applicationName
     * @param externalName
     * @param parmForm
     * @return application name
     */
    public String getApplicationName(String applicationName, String externalName, long parmForm) {
        if(parmForm == 0L)
        {
            // By-address calls go through the converter program, whatever the application or
            // external name is.
            return "ELACSV";
        }
        return getProgramName(applicationName, externalName);
    }

    /**
     * @param ctgLocation
     * @param ctgPort   port that listens to connections 
     * @return the open connection object
     * @throws CSOException If gateway can't be opened 
     */
    public JavaGateway getOpenConnection(String ctgLocation, int ctgPort) throws CSOException {
        JavaGateway connection = null;
        try
        {
            connection = new JavaGateway(ctgLocation, ctgPort);
            // The JavaGateway constructor may already have opened the connection, so open is
            // called only when it has not.
            if(!connection.isOpen())
            {
                connection.open();
            }
            return connection;
        }
        catch (IOException ioe) 
        {
            throw new CSOException("CSO7669E",
                                   new Object[] { ctgLocation, (new Integer(ctgPort)).toString()});
        }
    }

    /**
     * Returns the password to be used for the CICS gateway connection.
     * The call options passed in is the first choice.
     * Otherwise, try to get from the properties file that contains CSOPWD (password).
     * 
     * @param password
     * @return password from properties file
     * @throws CSOException
     */
    public String getPassword(String password)
    throws CSOException 
    {
        // A null or blank password falls back to CSOPWD in the properties file. If the file or key
        // is absent, the blank or null value is returned unchanged.
        if(password == null || password.trim().length() == 0)
        {
            return getProperty(CSOPWD, password);
        }
        return password;
    }

    /**
     * If the call is an external name, use that for the program name.
     * 
     * Use the program name otherwise.
     * 
     * @param applicationName
     * @param externalName
     * @return program name used for the call
     */
    public String getProgramName(String applicationName, String externalName) 
    {
        if(externalName != null && externalName.length() > 0)
        {
            // Names are upper-cased, so mixed-case names reach CICS as upper case.
            return externalName.toUpperCase();
        }
        return applicationName.toUpperCase();
    }

    /**
     * Get a property from the property file with the given key.
     * 
     * @param key
     * @param defaultValue
     * @return property, or if there is no matching key, the default value.
     * @throws CSOException
     */
    public String getProperty(String key, String defaultValue)
    throws CSOException
    {
        loadPropertiesIfNecessary();
        // The properties stay null when the file is not on the classpath, and in that case the
        // caller's default is returned.
        if(csoUidPwdProperties != null)
        {
            return csoUidPwdProperties.getProperty(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Gets the correct transaction based on whether the request is a server UOW or a Client UOW.
     * 
     * @param applicationName
     * @param commArea
     * @return transaction
     * @throws CSOException 
     */
    public ECIRequest getTransaction(String applicationName,
                                     byte[] commArea,
                                     CSOCallOptions callOptions,
                                     TransactionInfo newTransactionInfo) throws CSOException {
        
        ECIRequest newTransaction = null;
        ECIRequest existingTransaction = null;
        
        String ctgLocation = callOptions.getCtgLocation();
        String ctgPort = callOptions.getCtgPort().trim();
        int transactionInfoIndex;
        String systemName = callOptions.getLocation();
        String userID = getUserID(callOptions.getUserId());
        String password = getPassword(callOptions.getPassword());
        String serverID = callOptions.getServerID();
        
        // Server UOW: the request is built with call type 12 and extend mode 0, so it is not
        // extended. This path never uses newTransactionInfo, and handleServerUOW passes null.
        if(callOptions.getLuwType() == 1L)
        {
            serverID = (callOptions.getServerID() == null ? "" : callOptions.getServerID());
            newTransaction = new ECIRequest(12,
                                            systemName,
                                            userID, password,
                                            applicationName,
                                            serverID,
                                            commArea, commArea.length,
                                            0,
                                            0);
            
            return newTransaction;
        }
        
        if(transactions == null)
        {
            transactions = new Vector();
        }
        
        // Vector.indexOf matches with equals(Object), which compares the system name and
        // transaction id, so a call for the same pair extends the existing LUW.
        transactionInfoIndex = transactions.indexOf(newTransactionInfo);
        
        if(transactionInfoIndex != -1)
        {
            TransactionInfo existingInfo = (TransactionInfo)transactions.get(transactionInfoIndex);
            existingTransaction = existingInfo.transaction;
            newTransactionInfo.eciConn = existingInfo.eciConn;
            newTransactionInfo.transaction = existingTransaction;
            // Reusing a stored request continues the same LUW: the Luw_Token is kept and only the
            // commarea is replaced.
            existingTransaction.Commarea = commArea;
            existingTransaction.Commarea_Length = commArea.length;
            return existingTransaction;
        }
        else
        {
            // Client UOW: a dedicated connection is opened and the request is built with extend
            // mode 1, which keeps the LUW open until commit or rollback.
            newTransactionInfo.eciConn = getOpenConnection(ctgLocation, new Integer(ctgPort).intValue());
            newTransactionInfo.transaction = new ECIRequest(1,
                                                    systemName,
                                                    userID, password,
                                                    applicationName,
                                                    serverID,
                                                    commArea, commArea.length,
                                                    1,
                                                    0);
            return newTransactionInfo.transaction;
        }
    }

    /**
     * The user id for the gateway connection.  Get from call options or from properties file.
     * 
     * @param userID
     * @return user id
     * @throws CSOException
     */
    public String getUserID(String userID)
    throws CSOException 
    {
        // A null or blank user id falls back to CSOUID in the properties file. If there is no such
        // value, the input is returned as given.
        if(userID == null || userID.trim().length() == 0)
        {
            return getProperty(CSOUID, userID);
        }
        return userID;
    }

    /**
     * For a Client UOW, we need to establish a connection, make the call, add that
     * to a list for commit at a later point in time, and return the ECIRequest object.
     * 
     * Commit at close.
     * 
     * @param applicationName
     * @param commArea
     * @param callOptions
     * @return commarea in bytes
     * @throws CSOException
     */
    public byte[] handleClientUOW(String applicationName, byte[] commArea, CSOCallOptions callOptions)
        throws CSOException 
    {
        // The connection and request are left null here. getTransaction fills them in on the
        // new-transaction path.
        TransactionInfo newTransactionInfo = new TransactionInfo(null,
                                                                 null,
                                                                 callOptions.getLocation(),
                                                                 callOptions.getServerID());

        ECIRequest transaction = getTransaction(applicationName, commArea, callOptions, newTransactionInfo);
        boolean newLuw = !transactions.contains(newTransactionInfo);
        
        System.out.println("Making the call...");     
        // If the call fails, a new connection is not yet in the list, so it is closed here.
        try
        {
            callTransaction(newTransactionInfo.eciConn, transaction);
        }
        catch(CSOException csoe)
        {
            if(newLuw)
            {
                closeConnection(newTransactionInfo.eciConn, false);
            }
            throw csoe;
        }
        // The info is added only after a successful call that started a new LUW, so each LUW
        // appears in the list once.
        if(newLuw)
        {
            transactions.add(newTransactionInfo);
        }
        return transaction.Commarea;
    }

    /**
     * For a Server UOW, we need to establish a connection, make a call, commit it, and then close the connection.
     * 
     * @param applicationName
     * @param commArea
     * @param callOptions
     * @return commarea in bytes
     * @throws CSOException 
     */
    public byte[] handleServerUOW(String applicationName,
                                    byte[] commArea,
                                    CSOCallOptions callOptions)
    throws CSOException 
    {
        // The port was checked as numeric by validateCallOptions. An invalid value would throw
        // NumberFormatException here.
        JavaGateway connection = getOpenConnection(callOptions.getCtgLocation(), new Integer(callOptions.getCtgPort().trim()));
        
        ECIRequest transaction = getTransaction(applicationName, commArea, callOptions, null);
        try
        {
            callTransaction(connection, transaction);
        }
        catch(CSOException csoe)
        {
            // When the call fails the close is quiet, so a close error cannot hide the call error.
            closeConnection(connection, false);
            throw csoe;
        }
        closeConnection(connection, true);
        return transaction.Commarea;
    }

    /**
     * Load the uid/pwd properties file, if necessary.
     * 
     * @throws CSOException
     */
    public void loadPropertiesIfNecessary()
    throws CSOException
    {
        // Properties are loaded at most once per driver. A missing file leaves them null, so the
        // lookup is repeated on every call.
        if(csoUidPwdProperties != null)
        {
            return;
        }
        
        try
        {
            InputStream fis =
                getClass().getResourceAsStream("/" + PROPERTIES_FILE_NAME);
            if(fis == null)
            {
                return;
            }
            csoUidPwdProperties = new Properties();
            csoUidPwdProperties.load(fis);
            fis.close();
        }
        catch(IOException ioe)
        {
            // The field is reset so a partly loaded file is not used, and the next call tries
            // loading again.
            csoUidPwdProperties = null;
            throw new CSOException("CSO7015E", new Object[] {PROPERTIES_FILE_NAME});
        }
    }

    /**
     * Roll back transactions and close connections.
     * 
     * @throws CSOException
     */
    public void rollBack() throws CSOException 
    {
        rollBack(true);
    }

    /**
     * Rollback all transactions.
     * 
     * @param throwException whether the first error encountered should be thrown
     * @throws CSOException
     */
    public void rollBack(boolean throwException)
    throws CSOException 
    {
        // Rollback keeps going after failures so every connection gets a close attempt. Only the
        // first error is kept.
        CSOException error = null;

        if(transactions == null)
        {
            return;
        }

        Iterator transList = transactions.iterator();
        
        while(transList.hasNext())
        {
            TransactionInfo info = (TransactionInfo)transList.next();
            
            try 
            {
                rollbackTransaction(info);
            } 
            catch (CSOException csoe1) 
            {
                if(error == null)
                {
                    error = csoe1;
                }
            }
            
            try 
            {
                closeConnection(info.eciConn, true);
            } 
            catch (CSOException csoe2) 
            {
                if(error == null)
                {
                    error = csoe2;
                }
            }
        }
        
        // The list is always cleared, even after errors, so these LUWs are never retried.
        transactions.clear();
        
        if(throwException && error != null)
        {
            throw error;
        }
    }

    /**
     * Make the individual rollback call to CICS with ibm's ECI API.
     * 
     * @param info
     * @throws CSOException
     */
    private void rollbackTransaction(TransactionInfo info) throws CSOException {
        ECIRequest transaction = info.transaction;
        // A fresh request carrying only the LUW token and extend mode 4 backs out the LUW, so the
        // original commarea is not sent again.
        ECIRequest newTransaction = new ECIRequest();
        newTransaction.Extend_Mode = 4;
        newTransaction.Luw_Token = transaction.Luw_Token;
        
        callTransaction(info.eciConn, newTransaction);
    }

    /**
     * Ensure the following:
     * 1.  Conversion table is set.
     * 2.  Check for a numeric value for CTG port.
     * 
     * Throw an exception for any unrecoverable error.
     * 
     * @throws CSOException
     * @return validCallOptions
     */
    public CSOCallOptions validateCallOptions(CSOCallOptions callOptions) throws CSOException 
    {
        if(callOptions.getConversionTable() == null || callOptions.getConversionTable().length() == 0)
        {
            callOptions.setConversionTable(CSOCallOptions.getDefaultConversionTableForSystem());
        }
        
        try
        {
            // This parses only to validate the port. The parsed value is thrown away.
            new Integer(callOptions.getCtgPort().trim()).intValue();
        }
        catch(NumberFormatException nfe)
        {
            throw new CSOException("CSO7640E", new Object[] { callOptions.getCtgPort() });
        }
        
        return callOptions;       
    }
}
