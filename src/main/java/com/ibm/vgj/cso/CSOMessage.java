package com.ibm.vgj.cso;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CSOMessage
{

    public static final String COPYRIGHT = "(C) Copyright Sample Software Ltd. 1999"; //$NON-NLS-1$

    public static final String MESSAGE_BUNDLE_NAME = "CSOMessageBundle"; //$NON-NLS-1$
    /**
     * The cache is static and shared by every instance, keyed by Locale, so each bundle is looked
     * up once per locale for the life of the class.
     */
    private static Hashtable rscBundleList = new Hashtable(6); // save locale specific resource bundles
    private ResourceBundle bundle = null;
    private Locale localeID = null;

    private static final String EXAMPLE_MESSAGE = "CSOXXXXE"; //$NON-NLS-1$

    //CSO common messages

    public static final String CSO_APPLNAME_NOT_FOUND_IN_LINKTBL = "CSO7000E"; //$NON-NLS-1$
    public static final String CSO_CANNOT_OPEN_LINKTBL = "CSO7015E"; //$NON-NLS-1$
    public static final String CSO_CONV_TABLE_INVALID = "CSO7020E"; //$NON-NLS-1$
    public static final String CSO_OUT_OF_MEMORY = "CSO7025E"; //$NON-NLS-1$
    public static final String CSO_REMOTE_PROGRAM_ERROR = "CSO7050E"; //$NON-NLS-1$
    public static final String CSO_INVALID_PROTOCOL = "CSO7080E"; //$NON-NLS-1$

    //CICS ECI CALL messages

    /**
     * Unable to call commit on CICS transaction
     */
    public static final String CSO_ERROR_CICS_ECI_COMMIT_CALL = "CSO7610E"; //$NON-NLS-1$

    /**
     * Unable to call rollback on CICS transaction
     */
    public static final String CSO_ERROR_CICS_ECI_ROLLBK_CALL = "CSO7620E"; //$NON-NLS-1$

    /**
     * Commit failed on CICS subsystem close
     */
    public static final String CSO_ERROR_CICS_ECI_COMMIT_ON_CLOSE = "CSO7630E"; //$NON-NLS-1$

    /**
     * Invalid CTG port number
     */
    public static final String CSO_ERROR_CICS_INVALID_CTGPORT = "CSO7640E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_Call
     */
    public static final String CSO_ERROR_CICS_ECI_CALL = "CSO7650E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_NO_CICS
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_NO_CICS = "CSO7651E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_CICS_DIED
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_CICS_DIED = "CSO7652E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_RESPONSE_TIMEOUT
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_RESPONSE_TIMEOUT = "CSO7653E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_TRANS_ABEND
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_TRANSACTION_ABEND = "CSO7654E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_UNKNOWN_SERVER
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_UNKNOWN_SERVER = "CSO7655E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_SECURITY_ERROR
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_SECURITY_ERROR = "CSO7656E"; //$NON-NLS-1$

    /**
     * Error_CICS_ECI_ERR_MAX_SYSTEMS
     */
    public static final String CSO_ERROR_CICS_ECI_ERR_MAX_SYSTEMS = "CSO7657E"; //$NON-NLS-1$

    /**
     * Error_CICS_JAVAECI_NONZERORC
     */
    public static final String CSO_ERROR_CICS_JAVAECI_NONZERORC = "CSO7658E"; //$NON-NLS-1$

    /**
     * Error_CICS_JAVAECI_FLOWFAILED
     */
    public static final String CSO_ERROR_CICS_JAVAECI_FLOW_FAILED = "CSO7659E"; //$NON-NLS-1$

    /**
     * Error_CICS_JAVAECI_CTG_CONNECT_FAILED
     */
    public static final String CSO_ERROR_CICS_JAVAECI_CTG_CONNECT_FAILED = "CSO7669E"; //$NON-NLS-1$

    /**
     * Error_CICS_JAVAECI_CTG_DISCONNECT_FAILED
     */
    public static final String CSO_ERROR_CICS_JAVAECI_CTG_DISCONNECT_FAILED = "CSO7670E"; //$NON-NLS-1$

    //IMS messages

    /**
     * SOCKET_EXCEPTION
     */
    public static final String CSO_ERROR_JAVAGW_SOCKET_EXCEPTION = "CSO7816E"; //$NON-NLS-1$

    /**
     * IMS_REJECTION
     */
    public static final String CSO_ERROR_JAVAGW_IMS_REJECTION = "CSO7818E"; //$NON-NLS-1$

    /**
     * EXCEPTION_INTERNAL
     */
    public static final String CSO_ERROR_JAVAGW_EXCEPTION_INTERNAL = "CSO7819E"; //$NON-NLS-1$

    //TCP server messages

    /**
     * Error from tcp server
     */
    public static final String CSO_TCPIP_SERVER_ERROR = "CSO7836E"; //$NON-NLS-1$

    /**
     * Call failed from tcp server
     */
    public static final String CSO_ERROR_TCP_SERVER_CALLFAILED = "CSO7840E"; //$NON-NLS-1$

    /**
     * Error reading from TCP/IP
     */
    public static final String CSO_ERROR_JAVAGW_TCPIP_READFAIL = "CSO7885E"; //$NON-NLS-1$

    /**
     * Unknown host name or IP number is given
     */
    public static final String CSO_TCPIP_UNKNOWN_HOST_ERROR = "CSO....E";

    /**
     * Error writing to TCP/IP
     */
    public static final String CSO_ERROR_JAVAGW_TCPIP_WRITEFAIL = "CSO7886E"; //$NON-NLS-1$

    //CSO Gateway messages

    public static final String EXCEPTION_CAUGHT = "CSO7955E"; //$NON-NLS-1$
    public static final String SESSION_NOT_FOUND = "CSO7956E"; //$NON-NLS-1$
    public static final String INVALID_CONVERSION_TABLE_NAME = "CSO7957E"; //$NON-NLS-1$
    public static final String NO_POWER_SERVER_SET = "CSO7958E"; //$NON-NLS-1$
    public static final String EBCDIC_CLIENT_NONEBCDIC_SERVER = "CSO7959E"; //$NON-NLS-1$
    public static final String UNKNOWN_CSO_TYPE = "CSO7961E"; //$NON-NLS-1$
    public static final String UNKNOWN_ENCODING = "CSO7966E"; //$NON-NLS-1$
    public static final String COULD_NOT_CONTACT_SERVER = "CSO7967E"; //$NON-NLS-1$
    public static final String UNKNOWN_HOST = "CSO7968E"; //$NON-NLS-1$
    public static final String MESSAGE_NOT_FOUND = "CSO7969E"; //$NON-NLS-1$
    public static final String COULD_NOT_LOAD_CSOJAVA_JNI = "CSO7970E"; //$NON-NLS-1$

    //Redirector messages

    public static final String ERROR_RMT_CALL = "CSO7160E";
    public static final String ERROR_RMT_SRV = "CSO7161E";
    public static final String ERROR_PASSWD_UID = "CSO7162E";
    public static final String ERROR_RMT_AUT = "CSO7163E";
    public static final String ERROR_RMT_CONNECT = "CSO7164E";
    public static final String ERROR_COMMIT = "CSO7165E";
    public static final String ERROR_ROLLBACK = "CSO7166E";

    //AS400 messages

    public static final String AS400_EXCEPTION_CAUGHT = "CSO7360E"; //$NON-NLS-1$
    public static final String AS400_SERVER_NOT_FOUND = "CSO7361E"; //$NON-NLS-1$

    //Communication Server Listener/Logger messages

    public static final String LISTENER_PROP_FILE_NOT_FOUND = "CSO7975E"; //$NON-NLS-1$
    public static final String LISTENER_ERROR_OPENING_TRACE = "CSO7976E"; //$NON-NLS-1$
    public static final String LISTENER_NO_PROP = "CSO7977E"; //$NON-NLS-1$
    public static final String LISTENER_EXCEPTION = "CSO7978E"; //$NON-NLS-1$

    // Renew Password (secure connections) messages:
    public static final String EXPIRED_GTWPASSWORD = "CSO8000E";
    public static final String INVALID_GTWPASSWORD = "CSO8001E";
    public static final String INVALID_GTWUSERID = "CSO8002E";
    public static final String NULL_ENTRY = "CSO8003E";
    public static final String UNKNOWN_SECURITY_ERROR = "CSO8004E"; //$NON-NLS-1$
    public static final String CHANGE_PASSWORD_ERROR = "CSO8005E"; //$NON-NLS-1$
    public static final String INVALID_EXPIREDPASSWORDJSP = "CSO8006E"; //$NON-NLS-1$

    //CSO Array messages

    //Array Errors
    /**
     * array error - expand beyond max occurs.
     */
    public static final String ARRAY_ERROR_EXPAND_BEYOND_MAX = "CSO8200E"; //$NON-NLS-1$

    /**
     * Creates the message access for a locale, loading and caching its bundle if needed.
     *
     * @param lc java.util.Locale
     * @exception MissingResourceException if the message bundle cannot be loaded
     */
    public CSOMessage(Locale lc) throws MissingResourceException
    {
        super();

        localeID = lc;
        // A bundle is loaded only on a cache miss; later instances for an equal Locale reuse the
        // cached bundle.
        bundle = (ResourceBundle) rscBundleList.get(localeID);
        if (bundle == null)
        {
            // If the lookup throws MissingResourceException, the constructor fails and nothing is
            // put into the cache.
            getRscBundle();
            // The check and the put are not done as one step, so two threads can both miss and
            // both load; the later put replaces the earlier one.
            rscBundleList.put(localeID, bundle);
        }
    }

    /**
     * Builds a fixed English text that needs no bundle, for use when the bundle itself cannot be
     * loaded.
     */
    public static String getBundleLoadFatalErr(String msgID)
    {
        StringBuilder theMsg = new StringBuilder(120);
        theMsg.append(
            "An error has occurred. The error ID was").append(" ").append(msgID).append(
            ". Unable to load its description.");
        return (theMsg.toString());
    }

    //--------------- getLocalizedMessage
    String getLocalizedMessage(String msgKey, Object[] msgIns)
    {
        String msgTxt = null;

        // Throws MissingResourceException if the key is absent; this method does not catch it.
        msgTxt = bundle.getString(msgKey);
        // Insert values are merged only when there is at least one; with a null or empty array the
        // raw bundle text is returned as it is.
        if (msgIns != null && msgIns.length > 0)
        {

            // format message
            msgTxt = CSOUtil.formatMessage(msgTxt, msgIns, localeID);

        }

        return msgTxt;
    }

    /**
     * Fixed English text for a key missing from the bundle, naming both the requested ID and the
     * bundle so the two can be matched by hand.
     */
    public static String getMissingKeyFatalErr(String msgID,String bundleName) {

        StringBuilder theMsg = new StringBuilder(240);
        theMsg.append("An error has occurred. The error ID was").
            append(" ").   //$NON-NLS-1$
            append(msgID).
            append(". The message text for ").   //$NON-NLS-1$
            append(msgID).
            append(" could not be found in the message classfile ").  //$NON-NLS-1$
            append(bundleName).
            append(". The message text for VGJ0002E also could not be found."); //$NON-NLS-1$
        return theMsg.toString();
    }

    private void getRscBundle() throws MissingResourceException
    {
        // The bundle base name here is written out in full and is not built from
        // MESSAGE_BUNDLE_NAME, so renaming one does not change the other.
        bundle = ResourceBundle.getBundle("com.ibm.vgj.cso.CSOMessageBundle", localeID);    //$NON-NLS-1$
    }

    public String toString()
    {
        // Throws NullPointerException if the instance was built with a null Locale.
        String localeInfo = localeID.toString();
        // en_US yields the bare bundle name; any other locale adds a suffix, so Locale.FRANCE
        // gives "CSOMessageBundle_fr_FR".
        if (localeInfo.equals("en_US"))                               //$NON-NLS-1$
            localeInfo = "";                        //$NON-NLS-1$
        else
            localeInfo = "_" + localeInfo;        //$NON-NLS-1$

        return "(" + getClass().getName() + ") " + MESSAGE_BUNDLE_NAME + localeInfo;        //$NON-NLS-1$   //$NON-NLS-2$
    }
}
