package com.ibm.vgj.wgs;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * VGJMessage implements the resource bundle loading mechanism.
 */

public class VGJMessage {
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";

    //Name for VGJ resource bundle
    final public static String MESSAGE_BUNDLE_NAME = "VGJMessageBundle";
    //List of loaded resource bundles. (locale=key, bundle=value)
    private static Hashtable rscBundleList = new Hashtable(6);

    //Resource bundle for the locale
    private ResourceBundle bundle = null;
    //Locale identifier
    private Locale localeID = null;

    //
    // ---------- VGJ Message Constants ----------
    //  All the message constants defined in this section must have a cooresponding
    // entry in all of the message bundles.
    //

    //System Message IDs
    final public static String NO_MESSAGE = "VGJ0000E";
    /**
     * Each ID here is a key looked up in the message bundle, so renaming a value without changing
     * every bundle makes getLocalizedMessage throw MissingResourceException.
     */
    final public static String MAXIMUM_VALUE_OVERFLOW_ERR = "VGJ0001E";
    final public static String VGJ_MESSAGE_NOT_FOUND_ERR = "VGJ0002E";
    final public static String VGJ_INTERNAL_ERR = "VGJ0003E";
    final public static String FUNCTION_ERROR_INFO = "VGJ0004I";
    final public static String PROGRAM_ERROR_INFO = "VGJ0005I";
    final public static String IO_OPTION_ERR = "VGJ0006E";
    final public static String INACTIVITY_TIMEOUT_OCCURRED = "VGJ0007E";
    
    //Program loading messages
    final public static String PROGRAM_LOAD_FAILED_ERR = "VGJ0050E";
    final public static String PROGRAM_NOT_WEB_TRANS_ERR = "VGJ0051E";

    //HPR messages
    final public static String UI_TOO_LARGE_ERR = "VGJ0052E";
    final public static String UI_SEND_FAILED_ERR = "VGJ0053E";
    final public static String UI_VERIFY_FAILED_ERR = "VGJ0054E";

    //INVOKX messages
    final public static String LOCAL_CALL_ERR = "VGJ0055E";
    final public static String WRONG_NUMBER_OF_PARMS_ERR = "VGJ0056E";
    final public static String PARM_PASSING_ERR = "VGJ0057E";
    final public static String PROP_FILE_MISSING_ERR = "VGJ0058E";

    //CREATX messages
    final public static String CREATX_ERR = "VGJ0060E";
    final public static String WRONG_FIRST_UI_ERR = "VGJ0061E";

    //Data item exceptions
    final public static String ITEM_FORMAT_ERR = "VGJ0100E";
    final public static String INDEX_OUT_OF_BOUNDS_ERR = "VGJ0105E";
    final public static String USER_OVERFLOW_ERR = "VGJ0106E";
    final public static String NON_HEX_ASSIGN_ERR = "VGJ0108E";
    final public static String NON_HEX_CHA_ASSIGN_ERR = "VGJ0109E";
    final public static String NON_HEX_COMPARE_ERR = "VGJ0110E";
    final public static String NON_HEX_CHA_COMPARE_ERR = "VGJ0111E";
    final public static String NON_NUMERIC_ASSIGN_ERR = "VGJ0112E";
    final public static String NON_NUMERIC_CHA_ASSIGN_ERR = "VGJ0113E";
    final public static String NOT_VALID_SUBSCRIPT_ERR = "VGJ0114E";
    final public static String INVALID_STRING_ASSIGNMENT_ERR = "VGJ0115E";
    final public static String INVALID_NUMERIC_ASSIGNMENT_ERR = "VGJ0116E";
    final public static String INVALID_LONG_CONVERSION_ERR = "VGJ0117E";
    final public static String INVALID_BIG_NUMBER_CONVERSION_ERR = "VGJ0118E";

    //Eze Utility System Functions Messages
    final public static String EZE_MATH_DOMAIN_ERR = "VGJ0160E";
    final public static String EZE_MATH_ACOS_ASIN_DOMAIN_ERR = "VGJ0161E";
    final public static String EZE_MATH_ATAN2_DOMAIN_ERR = "VGJ0162E";
    final public static String EZE_MATH_FLDIV_FLMOD_DOMAIN_ERR = "VGJ0163E";
    final public static String EZE_MATH_LOG_LOG10_DOMAIN_ERR = "VGJ0164E";
    final public static String EZE_MATH_POW_1_DOMAIN_ERR = "VGJ0165E";
    final public static String EZE_MATH_POW_2_DOMAIN_ERR = "VGJ0166E";
    final public static String EZE_MATH_SQRT_DOMAIN_ERR = "VGJ0167E";
    final public static String EZE_MATH_RANGE_ERR = "VGJ0168E";

    //Eze Utility String Functions Messages
    final public static String EZE_STRING_INDEX_ERR = "VGJ0200E";
    final public static String EZE_STRING_LENGTH_ERR = "VGJ0201E";
    final public static String EZE_STRING_NULT_ERR = "VGJ0202E";
    final public static String EZE_STRING_DOUBLE_BYTE_INDEX_ERR = "VGJ0203E";
    final public static String EZE_STRING_DOUBLE_BYTE_LENGTH_ERR = "VGJ0204E";
    final public static String EZE_NON_NUMERIC_STRING_ERR = "VGJ0215E";
    final public static String EZE_INVALID_DATE_MASK_ERR = "VGJ0216E";

    //Item Manager Messages
    final public static String INVALID_ITEM_IDX_ERR = "VGJ0250E";

    //Table Loading messages
    final public static String TBL_LOAD_FILE_NOT_FOUND_ERR = "VGJ0300E";
    final public static String TBL_LOAD_HDR_READ_ERR = "VGJ0301E";
    final public static String TBL_LOAD_BAD_MAGIC_ERR = "VGJ0302E";
    final public static String TBL_LOAD_IO_ERR = "VGJ0303E";
    final public static String TBL_LOAD_DATA_READ_ERR = "VGJ0304E";
    final public static String TBL_LOAD_DATA_FORMAT_ERR = "VGJ0305E";
    final public static String TBL_LOAD_TYPE_MATCH_ERR = "VGJ0306E";
    final public static String TBL_LOAD_ENDIAN_ERR = "VGJ0307E";
    final public static String TBL_LOAD_CHARENC_ERR = "VGJ0308E";
    final public static String TBL_RELEASE_ENTRY_NOT_FOUND_ERR = "VGJ0315E";
    //Edit Table messages
    final public static String EDIT_TBL_VALIDATION_COMPARE_ERR = "VGJ0320E";
    //Message Table messages
    final public static String MSG_TBL_MSG_MISSING_ERR = "VGJ0330E";

    //CSO Related messages
    final public static String CSO_CALL_ERR = "VGJ0350E";
    final public static String CSO_COMMIT_ERR = "VGJ0351E";
    final public static String CSO_ROLLBACK_ERR = "VGJ0352E";

    //GUI Part Attach Messages
    final public static String GUI_INVALID_PARAMETER_INDEX_ERR = "VGJ0400E";
    final public static String GUI_INVALID_PARAMETER_DESCRIPTOR_ERR =
        "VGJ0401E";
    final public static String GUI_INVALID_PARAMETER_TYPE_ERR = "VGJ0402E";
    final public static String GUI_SCRIPT_ERR = "VGJ0403E";

    //RPC client messages
    final public static String EXE_CALL_ERR = "VGJ0416E";

    //PROCOPT
    final public static String PROC_OPT_ERR = "VGJ0450E";

    //Edit messages
    final public static String EDIT_INPUT_REQUIRED_ERR = "VGJ0500E";
    final public static String EDIT_INVALID_NUMERIC_DATA_ERR = "VGJ0502E";
    final public static String EDIT_SIGNIFICANT_NUMERIC_DIGITS_ERR =
        "VGJ0503E";
    final public static String EDIT_NUMERIC_RANGE_ERR = "VGJ0504E";
    final public static String EDIT_MINIMUM_INPUT_ERR = "VGJ0505E";
    final public static String EDIT_TABLE_VALIDATION_ERR = "VGJ0506E";
    final public static String EDIT_MODULUS_VALIDATION_ERR = "VGJ0507E";
    final public static String EDIT_INVALID_DATE_TIME_ERR = "VGJ0508E";
    final public static String EDIT_SOSI_CHECK_ERR = "VGJ0509E";
    final public static String EDIT_BOOLEAN_CHECK_ERR = "VGJ0510E";
    final public static String EDIT_MESSAGE_TABLE_NOT_DEFINED_ERR =
        "VGJ0511E";
    final public static String EDIT_INVALID_HEXIDECIMAL_DATA_ERR = "VGJ0512E";

    //Gateway Specific messages
    final public static String GATEWAY_NO_LINKAGE = "VGJ0600E";
    final public static String GATEWAY_ENTRY_APP_ERROR = "VGJ0601E";
    final public static String GATEWAY_PAGE_ERROR = "VGJ0602E";
    final public static String GATEWAY_INVALID_BEAN = "VGJ0603E";
    final public static String GATEWAY_BEAN_EXCEPTION = "VGJ0604E";
    final public static String GATEWAY_SERVER_ERROR = "VGJ0605E";
    final public static String GATEWAY_SERVER_PROGRAM_ERROR = "VGJ0606E";
    final public static String GATEWAY_HASHCODE_ERROR = "VGJ0607E";
    final public static String GATEWAY_DATA_ERROR = "VGJ0608E";
    final public static String GATEWAY_INFO_BOUND = "VGJ0609I";
    final public static String GATEWAY_INFO_UNBOUND = "VGJ0610I";
    final public static String GATEWAY_MANAGER_CONNECT_PROBLEM =
        "VGJ0611E";
    final public static String GATEWAY_MANAGER_CONNECTED = "VGJ0612I";
    final public static String GATEWAY_BEAN_NAME_MISSING = "VGJ0613E";
    final public static String GATEWAY_MISSING_PARM = "VGJ0614E";

    // SQL related Messages
    final public static String SQL_CONNECTION_ERR = "VGJ0700E";
    final public static String SQL_NO_DATABASE_CONNECTION_ERR = "VGJ0701E";
    final public static String SQL_DATABASE_IO_ERR = "VGJ0702E";
    final public static String SQL_IO_SETUP_ERR = "VGJ0703E";
    final public static String SQL_DISCONNECT_DATABASE_NOT_FOUND_ERR =
        "VGJ0704E";
    final public static String SQL_DISCONNECT_ERR = "VGJ0705E";
    final public static String SQL_CONNECTION_SET_ERR = "VGJ0706E";
    final public static String SQL_IO_SEQUENCE_ERR = "VGJ0707E";

    // IO Driver messages
    final public static String IO_DRIVER_CREATE_FAILED_ERR = "VGJ0750E";
    final public static String IO_MISSING_FILETYPE_ERR = "VGJ0751E";
    final public static String IO_INVALID_FILETYPE_ERR = "VGJ0752E";
    final public static String IO_INVALID_FILETYPE_FOR_VARLEN_SERIAL_ERR =
        "VGJ0753E";

    //VGJMessage ResourceBundle load exception message
    final public static String BUNDLE_LOAD_FATAL_ERR = "VGJ9900E";
    final public static String MISSING_KEY_FATAL_ERR = "VGJ9901E";

    /** 
     * VGJMessage constructor
     *
     * @param lc the Locale identifying the country and language
     */
    VGJMessage(Locale lc) throws MissingResourceException {
        //Store locale
        this.localeID = lc;

        //Look for this locale in the bundle cache
        this.bundle = (ResourceBundle) rscBundleList.get(localeID);

        //If not found in cache, get the bundle and put it in the cache
        if (bundle == null) {

            // Loads the bundle on a cache miss, so each locale is loaded at most once per JVM. The
            // cache is a static, synchronized Hashtable shared by all instances.
            getRscBundle();

            // The put happens only after a successful load. If getBundle throws, nothing is cached
            // and a later construction tries again.
            rscBundleList.put(localeID, bundle);
        }
    }
    /**
     * Get the VGJMessage.BUNDLE_LOAD_FATAL_ERR message text without the use of a resource bundle 
     * class file.
     * <p>
     * The method is intended to be used in only one circumstance, viz when the message resource bundle 
     * used is the default one for the locale but still could not be accessed.
     *
     * @param msgID the message identifier to use in the message.
     * @return the message.
     */
    public static String getBundleLoadFatalErr(String msgID) {

        // Built without a bundle so it can still be produced when the bundle itself failed to
        // load.
        return
            "An error has occurred. The error ID was "
                + msgID
                + ". Unable to load its description.";

    }

    /**
     * Returns the specified localized VGJ error message.
     * 
     * A MissingResourceException is thrown only when it is absolutely necessary.
     *
     * @param msgKey message key
     * @param msgIns message inserts
     * @return the specified message as string in the current locale.
     * @exception MissingResourceException the specified key has no message associated
     */

    String getLocalizedMessage(String msgKey, Object[] msgIns)
        throws MissingResourceException {

        String msgTxt = null;

        // ResourceBundle.getString throws MissingResourceException when the key is absent. That
        // exception propagates to the caller.
        msgTxt = this.bundle.getString(msgKey);

        //If the user had any message insertions formatting the message
        if (msgIns != null) {
            // With null inserts the raw bundle text is returned unformatted. An empty array is
            // still passed to the formatter.
            msgTxt = VGJUtil.formatMessage(msgTxt, msgIns, this.localeID);
        }

        return msgTxt;
    }

    /** 
     * Returns the message bundle class file name.
     *
     * @param ru the run unit whose locale is used
     * @return message bundle name
     */
    public static String getMessageBundleName(VGJRunUnit ru) {
        //get the locale in string
        String curLoc = ru.getNlsEnvironment().getLocale().toString();

        // Only en_US gets a suffix, compared without regard to case. For example, "en_US" gives
        // "VGJMessageBundle_en_US.class", and "de_DE" gives "VGJMessageBundle.class".
        if (!curLoc.equalsIgnoreCase("en_US")) { // only en_US gets a locale postfix
            curLoc = "";
        }
        else {
            curLoc = "_" + curLoc;
        }

        //Get a bundle name
        String bundleName = MESSAGE_BUNDLE_NAME + curLoc + ".class";

        return bundleName;
    }

    /**
     * 
     * Get the VGJMessage.MISSING_KEY_FATAL_ERR message text without the use of a resource bundle 
     * class file.
     * <p>
     * The method is intended to be used in only one circumstance, viz when locating the message by its 
     * message code cannot be found, and VGJ0002E "The messages are not available" also cannot be found.
     *
     * @param msgID the message identifier to use in the message.
     * @param bundleName name of message bundle file that the message text could not be found in.
     * @return the message.
     */
    public static String getMissingKeyFatalErr(
        String msgID,
        String bundleName) {

        // Plain text with no bundle access, for use when both the requested key and VGJ0002E are
        // missing.
        return
            "An error has occurred. The error ID was "
                + msgID
                + ". The message text for "
                + msgID
                + " could not be found in the message classfile "
                + bundleName
                + ". The message text for VGJ0002E also could not be found.";
    }

    /** 
     * Get the resource bundle for this JVM invocation
     *
     * @exception MissingResourceException if the bundle cannot be loaded
     */
    private void getRscBundle() throws MissingResourceException {
        //Identify the bundle to load
        String myRscBName = "com.ibm.vgj.wgs.VGJMessageBundle";

        //Load it
        bundle = ResourceBundle.getBundle(myRscBName, this.localeID);
    }
    /** 
     * toString method: creates a String representation of the object
     *
     * @return the String representation
     */
    public String toString() {
        //Get info on the class
        String classID = this.getClass().getName();

        //Get the locale name
        String localeInfo = localeID.toString();
        // Here the rule is the reverse of getMessageBundleName, and the match is case-sensitive.
        // "en_US" gives "VGJMessageBundle", and "de_DE" gives "VGJMessageBundle_de_DE".
        if ("en_US".equals(localeInfo)) {
            localeInfo = "";
        }
        else {
            localeInfo = "_" + localeInfo;
        }

        //Get the bundle
        String bundleName = MESSAGE_BUNDLE_NAME + localeInfo;

        //create the string
        String selfDescStr = "(" + classID + ") " + bundleName;

        return selfDescStr;
    }
}
