package com.ibm.hpt.gateway;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.Value;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.debug.WebTransaction;
import com.ibm.javart.webtrans.VGCmnUIRecordBeanInterface;
import com.ibm.javart.webtrans.VGDebugWebTransUiDriver;
import com.ibm.javart.webtrans.VGUIRecordBean;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOStrConverter;
import com.ibm.vgj.cso.CSOUtil;
import com.ibm.vgj.uibean.UIRecordSegment;
import com.ibm.vgj.uibean.VGCmnDataItemFormatInterface;
import com.ibm.vgj.uibean.VGJUIRecordBean;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJUiRecordItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/** 
 * This object handles all gateway activities that occur during the lifetime of
 * a VisualGen/WebTrans program or a WebSphere Studio program. Its role is 
 * somewhat like that of the VGJUIRecordBean in that it links the bean to 
 * programming elements, such as the program that it represents and the linkage 
 * for the server.
 */

public class GatewayRequestHandler implements Serializable {

    /**
     * Property to reference the copyright information.
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2006";
    /**
     * Fields that are not transient are saved with the HTTP session. The bean itself is saved as
     * _beanData and rebuilt from _currentBeanName and _language.
     */
    private String _currentBeanName = null;
    private String _language = null;
    private String _currentSum = null;
    private String _currentPage = null;
    private String _pgmName = null;
    private String _initialPgmName = null;
    private String _sessionID = null;
    private String _userid = null;
    private String _password = null;
    private String _linkageName = null;
    private String _serverid = null;
    private boolean _reshow = false;
    private String _initialURL = null;
    private boolean _dontExpirePage = false;
    private boolean _hasMadeCall = false;
    private byte[] _beanData = null;
    private ServerRequest _serverRequest = null;

    /**
     * These are the segment IDs read from the first 4 bytes of each segment in the server buffer.
     * 0xaaaaaaaa reads the same in either byte order, which matches the four 0xAA signature bytes
     * written for a record.
     */
    private static final int UIRecord_ID = 0xaaaaaaaa;
    private static final int UIFieldErr_ID = 0xbbbbbbbb;
    private static final int AuditExit_ID = 0xcccccccc;
    private static final int Package_ID = 0xeeeeeeee;
    private static final String CSOERRORUIR = "CSOERRORUIR";

    /**
     * Transient fields are rebuilt lazily after deserialization.
     */
    private transient VGCmnUIRecordBeanInterface _currentBean = null;
    private ApplicationLinkage _linkage = null;
    private transient GatewaySessionData _sessionData = null;
    private transient ServletContext _servletContext = null;
    private transient ServletSupport _servletSupport = null;
    private GatewayModifier _gatewayModifier = null;
    private Class[] _parmClasses = null;
    /**
     * This is the source of the page checksums set in servePage.
     */
    private Random _generator = new Random();

    public Object userExitClassObject = null;
    public GatewayAccess gatewayAccess = new GatewayAccess();

    /**
     * This changes only by adding increments through setUsageCount.
     */
    private int _usageCount = 0;

    /**
     * Constructor.
     */
    public GatewayRequestHandler() {
    }

    /**
    * This method processes the User exit method for incoming messages, for application
    * direction from the gateway.
    * 
    * @param  bean VGCmnUIRecordBeanInterface object
    * @param  srvRequest ServerRequest
    * @param  request HttpServletRequest 
    * @param  response HttpServletResponse 
    * 
    *@exception GatewayException
    */
    public void addAuditExitIn(
        VGCmnUIRecordBeanInterface bean,
        ServerRequest srvRequest,
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException {
        setGatewayAccessData();
        // The bean is cast to the type the exit expects: VGJUIRecordBean for GatewayUserExit,
        // VGUIRecordBean for EGLGatewayUserExit.
        if (userExitClassObject instanceof GatewayUserExit)
            ((GatewayUserExit) userExitClassObject).uirAuditExitIn(
                (VGJUIRecordBean) bean,
                gatewayAccess,
                request,
                response);
        else if (userExitClassObject instanceof EGLGatewayUserExit)
            ((EGLGatewayUserExit) userExitClassObject).uirAuditExitIn(
                (VGUIRecordBean) bean,
                gatewayAccess,
                request,
                response);
        
        // A non-empty MyInfo marks an audit request, which makes setupInputData send the MyInfo
        // segment.
        if (gatewayAccess.getMyInfoLength() > 0) {
            gatewayAccess.setAuditExitRequest(true);
        }
        getServerRequest().setGatewayAccess(gatewayAccess);
    }

   /**
    * This method processes the User exit method for outgoing messages, for application
    * direction from the gateway.
    * @param  bean VGCmnUIRecordBeanInterface object 
    * @param  srvRequest ServerRequest object
    * @param  request HttpServletRequest object
    * @param  response HttpServletResponse object
    * @exception GatewayException
    */
    public void addAuditExitOut(
        VGCmnUIRecordBeanInterface bean,
        ServerRequest srvRequest,
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException {
        // Access from the gateway is switched on only around setting the program name, and
        // switched off again before the exit runs.
        gatewayAccess.setAccessFromGateway(true);
        gatewayAccess.setProgramName(getProgramName());
        gatewayAccess.setAccessFromGateway(false);
        if (userExitClassObject instanceof GatewayUserExit)
            ((GatewayUserExit) userExitClassObject).uirAuditExitOut(
                (VGJUIRecordBean) bean,
                gatewayAccess,
                request,
                response);
        else if (userExitClassObject instanceof EGLGatewayUserExit)
            ((EGLGatewayUserExit) userExitClassObject).uirAuditExitOut(
                (VGUIRecordBean) bean,
                gatewayAccess,
                request,
                response);
        // A non-zero error code from the exit aborts the request with the exit's message and code.
        if (gatewayAccess.getErrorRC() != 0) {
                throw new GatewayException(
                    gatewayAccess.getErrorMessage() + gatewayAccess.getErrorRC());
        }
        // After an audit exchange, MyInfo is reset once the outbound exit has run.
        if (gatewayAccess.hasAuditExitRequest()) {
            gatewayAccess.resetMyInfo();
        }
    }

    /**
     * Used to add a name/value pair to the parameters Hashtable.
     * 
     * This is a convenience function for the gateway, and is used during
     * input processing to take the keyword use by a JSP page and create
     * a parameters table suitable for use by a VisualAge Generator/WebTrans
     * or a WebSphere Studio application.
     * 
     * @param table The hashtable of parameter values already gathered.
     * @param name The parameter name.
     * @param parameters The raw set of string values for the field taken directly from the 
     * HTML form.
     * 
     * @area processing data
     */
    private void addParameterValue(
        Hashtable table,
        String name,
        String[] parameters)
        throws GatewayException {

        boolean added = false;

        String itemName = name;
        // Names are split at the last period. "ITEM.3" stores the first value at index 2 of ITEM's
        // array. "ITEM.a" becomes the key "ITEMA". "ITEM.x.a" is added again as "ITEMA.x".
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex != -1) {
            String firstPart = name.substring(0, dotIndex);
            String secondPart = name.substring(dotIndex + 1);
            if (isNumber(secondPart)) // isDigit only works for one character...
                {
                // An empty suffix passes isNumber. A suffix that is empty, longer than five
                // digits, or outside 1..32500 drops the parameter entirely, as with "ITEM." or
                // "ITEM.0".
                if (!isOccurrenceIndex(secondPart))
                    return;
                // Occurrence indexes are 1-based on the page and 0-based in the array.
                int index = new Integer(secondPart).intValue() - 1;
                itemName = firstPart;
                String[] values = (String[]) (table.get(itemName));
                if (values == null)
                    values = new String[0];
                // The array grows to index + 1, keeping the values already gathered and leaving
                // nulls in the gaps. For example, "ITEM.3" arriving first gives {null, null, v}.
                if (index >= values.length) {
                    String[] temp = new String[index + 1];
                    int i = 0;
                    for (i = 0; i < values.length; i++)
                        temp[i] = values[i];
                    for (; i < temp.length; i++)
                        temp[i] = null;
                    values = temp;
                }
                // Only the first submitted value of an indexed name is kept.
                values[index] = parameters[0];
                parameters = values;
            } else {
                // The part after the last period is not an index: append it,
                // upper-cased, to the variable name.

                dotIndex = firstPart.indexOf('.');
                int occurance = 0;
                if (dotIndex != -1) {
                    // The variable itself carries a further period-separated
                    // part, which is kept as a suffix (and used as the occurrence
                    // if it is a number).
                    String newSecondPart = firstPart.substring(dotIndex + 1);
                    firstPart = firstPart.substring(0, dotIndex);
                    itemName =
                        firstPart
                            + secondPart.toUpperCase()
                            + "."
                            + newSecondPart;
                    // The rebuilt name goes through the same rules, so a numeric middle part
                    // becomes an occurrence index of the combined name.
                    this.addParameterValue(table, itemName, parameters);
                    if (isNumber(newSecondPart)) {
                        // occurance picks which occurrence of the submit field's text is passed on
                        // below. It stays 0 unless the middle part is numeric.
                        occurance = new Integer(newSecondPart).intValue() - 1;
                    }
                    added = true;
                } else {
                    itemName = firstPart + secondPart.toUpperCase();
                }
                // If firstPart is a submit field, then pass its
                // value along as if it had been submitted.

                VGCmnUIRecordBeanInterface bean = getCurrentBean();

                // firstPart is now the bare field name, looked up in the current bean, so this
                // path needs a current bean.
                VGCmnDataItemFormatInterface format =
                    bean.getFormatNamedDelegator(
                        firstPart);

                // A submit or submit-bypass field that was not posted itself gets its current
                // formatted text added under its own name, as if it had been pressed. A failure
                // reading that text is ignored.
                if (format != null
                    && (format.iIsSubmitField()
                        || format.iIsSubmitBypassField())
                    && table.get(firstPart) == null) {
                    try {

                        String[] textValues =
                            { format.iGetFormattedText(occurance)};
                        this.addParameterValue(table, firstPart, textValues);
                    } catch (Exception ee) {
                        // ignored
                    }
                }
                // The recursive call has already stored the value under the rebuilt name.
                if (added)
                    return;
            }

        }
        // A later put for the same key replaces the earlier array.
        table.put(itemName, parameters);
    }

    /**
     * Signals the application to serve the given JSP page.
     * 
     * @param pageName jsp page name
     * @param request HttpServletRequest object
     * @param response HttpServletResponse object
     * 
     * @exception GatewayException 
     * @area processing
     */
    private void callPage(
        String pageName,
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException {
        try {
            getServletSupport().callPage(
                getServletContext(),
                pageName,
                request,
                response);
        } catch (Exception e) {
            // Any failure while calling the page is reported as VGJ0602E with the page name.
            Object[] parms = { pageName, e.toString(), e.getMessage()};
            throw new GatewayException("VGJ0602E", parms);
        }
    }

    /**
     * A helper method that dumps the contents of the parameters table for debugging.
     * 
     * @param table hashtable
     */
    void dumpParameters(Hashtable table) {
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) (keys.nextElement());
            // Each value in the table is a String array, as addParameterValue stores it.
            String[] values = (String[]) table.get(key);
            for (int i = 0; i < values.length; i++)
                trace(key + "[" + i + "] = \"" + values[i] + "\"",
                    isTraceable());
        }
    }

    /**
     * Evaluate if this page can expire.
     * 
     * @return true unless the page has been flagged as not expiring
     */
    boolean expirePage() {
        return !getDontExpire();
    }

    /**
     * Notifies the server about the outstanding server request, if any.
     */
    protected void finalizeUIProcess() {
        if (_serverRequest != null) {
            try {
                // A CSOException while notifying the server is ignored.
                _sessionData.getServer().notifyServer(_serverRequest);
            } catch (CSOException csoe) {
                // ignored
            }
        }
    }

    /**
     * Take a template name and turn it into a bean class name, using the
     * gateway package for the server error record and the bean package
     * otherwise.
     * 
     * @param key A VisualAge Generator/WebTrans term
     * @return A bean class name like package.keyBean.
     * 
     * @area registration
     */

    private String getBeanNameFor(String key) throws GatewayException {
        // For example, key "ORDER" with package "com.x" gives "com.x.ORDERBean". CSOERRORUIR takes
        // the server error package instead, and the modifier has the last word.
        String name = key + "Bean";
        if (key.equals(CSOERRORUIR))
            name = getGatewayPackage() + name;
        else
            name = getBeanPackage() + name;
        name = getGatewayModifier().beanName(name);
        return name;
    }

    /**
     * This method returns the bean package name as specified by the custom
     * property UI bean package name field on the application linkage object, 
     * based on the this object's linkage name property. 
     * 
     * @return String  String containing a Java package name of the UI 
     *                 bean classes.
     *
     * @exception GatewayException 
     */
    public String getBeanPackage() throws GatewayException {
        String javaPackage = null;
        javaPackage = getLinkage().getUiRecordPackage();
        // A missing trailing period is added. A null package gives an empty prefix, so the class
        // is looked up without a package.
        if (javaPackage != null) {
            if (((javaPackage.length() != 0))
                && (javaPackage.charAt(javaPackage.length() - 1) != '.'))
                javaPackage = javaPackage + ".";
        } else
            javaPackage = new String();
        return (javaPackage);
    }

    /**
     * Get a list of parameter values (primarily useful for introspection)
     * for use in the JavaBean version of the VGJUIRecordBeans.
     * @return Class array containing parameter classes
     *
     * @exception ClassNotFoundException 
     */
    private Class[] getVGJBeanParmClasses() throws ClassNotFoundException {
      // These must match the arguments built in instantiateBean: parent bean, name, Integer.
      _parmClasses = new Class[3];
      _parmClasses[0] = Class.forName("com.ibm.vgj.uibean.VGJUIRecordBean"); 
      _parmClasses[1] = Class.forName("java.lang.String");
      _parmClasses[2] = Class.forName("java.lang.Integer");
      return (_parmClasses);
    }

    /**
     * Get the constructor parameter classes for VGUIRecordBeans, which are
     * built with their no-argument constructor.
     * @return null, selecting the no-argument constructor
     *
     * @exception ClassNotFoundException 
     */
    private Class[] getVGBeanParmClasses() throws ClassNotFoundException {
      return (null);
    }

    /** Retrieve the object to the UI record bean that represents the current state.
     * @return VGCmnUIRecordBeanInterface object representing the current state.
     *
     * @exception GatewayException 
     */
    public VGCmnUIRecordBeanInterface getCurrentBean() throws GatewayException {
        // _currentBean is transient, so after deserialization it is rebuilt on first use from the
        // saved name, language and bytes. getNewBean also makes it the current bean. With no saved
        // bytes this returns null.
        if (_currentBean == null && _beanData != null) {
            try {

                _currentBean = getNewBean(_currentBeanName);
                _currentBean.setLanguage(_language);
                _currentBean.setBytes(_beanData, getCAS(getLinkage(), _currentBean));
            } catch (Exception ex) {
                throw new GatewayException (ex);
            
            }
        }
        return _currentBean;

    }

    /**
     * Retrieve the page name - only useful for debugging.
     * 
     * @return String containing page name.
     */

    public String getCurrentPage() {
        return _currentPage;
    }

    /**
     * Access the checksum ID value used to check an tampering. 
     * @return current check sum.
     */

    public String getCurrentSum() {
        return _currentSum;
    }

    /**
    * getDataWithMyInfo
    * Adds a MyInfo segment to the input message. 
    * Supports both Gateway and EServer type uirecords.
    * Build a message buffer from the input VGCmnUIRecordBeanInterface.
    * Include a single myInfo segment
    * 
    * @param bean VGCmnUIRecordBeanInterface object
    * @param request ServerRequest object
    * @return byte array containing the data with the suported access exit data
    * 
    * @exception GatewayException  
    */
    public byte[] getDataWithMyInfo(
        VGCmnUIRecordBeanInterface bean,
        ServerRequest request)
        throws GatewayException {

        ApplicationLinkage linkage = request.getLinkage();

        int datalength = 0;
        int myInfoSegLength = 0;
        byte[] data = null;
        UIRecordSegment[] recSeg = null;
        UIRecordSegment myInfoSeg = null;

        myInfoSeg = this.getMyInfoSegment(gatewayAccess, linkage);
        myInfoSegLength = myInfoSeg.getLength();

        if (bean != null) {                          // update bean if passed

            // The 28 bytes of record header are the 4-byte signature, 18-byte name, 2-byte pad and
            // 4-byte count. Each segment then adds an 8-byte prefix (offset and length) to its
            // data length.
            recSeg = bean.getInputData(getCAS(linkage, bean));

            // sum up the segment lengths
            // and allocate a data buffer to hold the segments

            datalength = 28; // portion of message buffer that is not segment data
            // For example, two segments of 10 and 20 bytes give 28 + (8+10) + (8+20) = 74 bytes
            // after the 128-byte header.
            for (int i = 0; i < recSeg.length; i++) {
                datalength += 8 + recSeg[i].getLength();
            }

            // check for buffer size
            if (datalength + 128 + myInfoSegLength + 8 > 32500) {
                this.trace(
                    "***WARNING: Field segment lengths,"
                        + (datalength + 128)
                        + ", exceeded max buffer size of "
                        + 32500
                        + ". The gateway will attempt to send whole record");
                // This falls back to the record as a single segment and totals it again by the
                // same rule. If it still does not fit, the check below throws.
                recSeg = bean.getInputDataAsSingle(getCAS(linkage, bean));

                // sum up the segment lengths
                // and allocate a data buffer to hold the segments

                datalength = 28; // portion of message buffer that is not segment data
                for (int i = 0; i < recSeg.length; i++) {
                    datalength += 8 + recSeg[i].getLength();
                }
            }
            // The limit covers the 128-byte header, the record, the MyInfo segment and its 8-byte
            // prefix. Unlike setupInputData, going over it here is an error.
            if (datalength + 128 + myInfoSegLength + 8 > 32500) {
                String wngmsg =
                    "***WARNING: record data and MyInfo data together"
                        + " is greater than allowable length of 32500";
                this.trace(wngmsg);
                throw new GatewayException(
                    "Record data and MyInfo data together"
                        + " is greater than allowable length of 32500");
            } else {
                // allocate a data buffer to hold the segments
                data =
                    new byte[datalength + 128 + myInfoSegLength + 8];
                // The stored data length leaves out the 128-byte header, matching how the reading
                // loops count from offset 128.
                gatewayAccess.setDataLength(
                    datalength + myInfoSegLength + 8);
            }

            int offset = 128;
            //  process the UI Record bean
            for (offset = 128;
                offset < 128 + 4;
                offset++) { // add the signature
                // The four 0xAA bytes form UIRecord_ID in either byte order, so a reader's segment
                // switch recognises the record.
                data[offset] = (byte) 0xAA;
            }
            //	can only copy 18 bytes from userRecordName
            String name =
                new String(bean.getName() + "                  ")
                    .substring(0, 18);

            // The record name is padded with blanks and cut to exactly 18 characters. For example,
            // "ORDER" gets 13 blanks added.
            System.arraycopy(
                CSOStrConverter.toBytes(
                    name,
                    CSOStrConverter.getRemoteCodePage(linkage.getCodePage())),
                0,
                data,
                offset,
                18);
            offset += 18;
            offset += 2; // 2-byte pad is thrown in as well

            // add the UIRecord segment count
            System.arraycopy(
                CSOIntConverter.get4Bytes(

                    recSeg.length,
                    linkage.getByteOrder()),
                    0,
                    data,
                    offset,
                    4);
            offset += 4;

            // add each segment

            byte[] segData;
            for (int i = 0; i < recSeg.length; i++) {
                segData = recSeg[i].toBytes(linkage.getByteOrder());
                System.arraycopy(segData, 0, data, offset, segData.length);
                offset += segData.length;
            }

            // add the myInfo segment
            byte[] myInfoSegData =
                myInfoSeg.toBytes(linkage.getByteOrder());

            // The MyInfo segment follows the record segments directly, and its start offset is
            // recorded in gatewayAccess.
            System.arraycopy(
                myInfoSegData,
                0,
                data,
                offset,
                myInfoSegData.length);

            // set the buffer offset to the MyInfo data
            gatewayAccess.setMyInfoIndex(offset);

        } else {
            // just try to send the myinfo data
            datalength += 8 + myInfoSegLength;

            // Without a record, only the MyInfo segment is sent, with no 28-byte record header.
            // For example, a 100-byte MyInfo gives a data length of 108 and a buffer of 236 bytes.
            if (datalength + 128 > 32500) { // account for id len and id
                String wngmsg =
                    "***WARNING: MyInfo segment length,"
                        + (datalength + 128)
                        + ", exceeded max buffer size of "
                        + 32500
                        + ". The gateway will attempt to send.";
                this.trace(wngmsg);
                throw new GatewayException(
                    "MyInfo data is greater than allowable length of 32500");
            } else {
                // allocate a data buffer to hold the segment
                data = new byte[datalength + 128];
                gatewayAccess.setDataLength(datalength);
            }
            int offset = 128; // account for the header

            // add the myInfo segment
            byte[] segData = myInfoSeg.toBytes(linkage.getByteOrder());
            System.arraycopy(segData, 0, data, offset, segData.length);

            // set the buffer offset to the MyInfo data
            gatewayAccess.setMyInfoIndex(offset);

        }
        return (data);
    }

    /**
    * getDateMask
    * returns the date mask
    *
    * @return  date mask
    */
    public String getDateMask() {
        return getSessionData().getDateMask();
    }
    /**
    *  getDontExpire
    *
    */
    boolean getDontExpire() {
        return _dontExpirePage;
    }
    /**
    * getExDateMask
    *
    * @return   extended date mask
    */
    public String getExDateMask() {
        return getSessionData().getExDateMask();
    }

    /**
    * Retrieve the GatewayModifier from the gateway servlet. If that fails,
    * a DefaultGatewayModifier is used.
    *
    * @return the GatewayModifier from this session 
    * 
    */
    public GatewayModifier getGatewayModifier() {
        // The modifier is cached in a non-transient field, so it is serialized with the handler.
        // If the servlet cannot supply one, a DefaultGatewayModifier is used.
        if (_gatewayModifier == null) {
            try {
                _gatewayModifier = getServlet().getGatewayModifier();
            } catch (GatewayException ge) {
                trace(ge);
                _gatewayModifier = new DefaultGatewayModifier();
            }
        }
        return _gatewayModifier;
    }

    /**
         * Retrieves a package name to be used as a prefix when generating java
         * class names at runtime.  If the prefix does not end in a "." character
         * then a "." is added.
         * 
         * @return package name 
         */
    public String getGatewayPackage() {
        String javaPackage = null;
        String strName = getSessionData().getServerErrorPackage();

        // This uses the same normalisation as getBeanPackage.
        if (strName != null) {

            if (((strName.length() != 0))
                && (strName.charAt(strName.length() - 1) != '.'))
                strName += ".";

            javaPackage = strName;
        } else {
            javaPackage = new String();
        }

        return (javaPackage);
    }

    /**
     * the name of the server program initially called. 
     * @return  String containing a program name
     */
    public String getInitialProgramName() {
        return _initialPgmName;
    }

    /**
     * An easy retriever for the JSPName that is associated with the template
     * given.  The gateway assumes individual file names that have no
     * path.  This method assumes modules based on simple names.
     * 
     * @param name template name
     * @return jsp page name
     * 
     * @area registration
     */

    private String getJSPName(String name) {
        String jspPath = getJspPath();

        if (jspPath != null) {
            // The folder goes before the last path part. With "/jsp", "/app/Page.jsp" gives
            // "/app/jsp/Page.jsp" and "/Page.jsp" gives "/jsp/Page.jsp". A name without a slash is
            // left as it is.
            int index = name.lastIndexOf("/");

            if (index != -1) {
                name =
                    ((index == 0) ? "" : name.substring(0, index))
                        + jspPath
                        + name.substring(index);
            }
        }

        return getGatewayModifier().jspName(name);
    }

    /**
     * Allows for the overriding of the JSP path.  This is useful when deploying
     * the gateway in its own context.
     *  
     * @return jsp path
     */
    private String getJspPath() {
        String jspPath = getGatewayModifier().jspPath();

        // Null, blank or a lone "/" means no folder. Otherwise slashes are trimmed from both ends
        // and one leading slash is added: " /jsp/ " becomes "/jsp", and "///" gives null.
        if (jspPath == null
            || jspPath.trim().length() == 0
            || jspPath.trim().equals("/"))
            return null;

        jspPath = jspPath.trim();

        // remove all trailing slashes...

        while (jspPath.length() > 0
            && jspPath.charAt(jspPath.length() - 1) == '/')

            jspPath = jspPath.substring(0, jspPath.length() - 1);

        // remove all beginning slashes...

        while (jspPath.length() > 0 && jspPath.charAt(0) == '/')

            jspPath = jspPath.substring(1);

        if (jspPath.trim().length() == 0)
            return null;

        if (jspPath.charAt(0) != '/')
            jspPath = "/" + jspPath;

        return jspPath;
    }

    /**
     *  Get the application linkage from the server manager
     * information that describes the application.
     * @return ApplicationLinkage object
     *
     * @exception GatewayException 
     */
    public ApplicationLinkage getLinkage() throws GatewayException {

        // The linkage is looked up once by linkage name, and a saved server id overrides the
        // linkage's own.
        if (_linkage == null) {
            _linkage = getServlet().getLinkage(getLinkageName());
            if (_serverid != null)
                _linkage.setServerid(_serverid);
        }
        return _linkage;
    }

    /**
     * This method gets the name of the application linkage.
     *  
     * @return String object
     */
    public String getLinkageName() {
        return _linkageName;
    }

    /**
    * getMyInfoSegment
    * Get the byte buffer from gatewayAccess and
    * construct and set the the data into a uIRecordSegment
    *
    * @param gatewayAccess GatewayAccess object
    * @param linkage ApplicationLinkage object
    * 
    * @return UIRecordSegment containing the MyInfo data
    */
    public UIRecordSegment getMyInfoSegment(
        GatewayAccess gatewayAccess,
        ApplicationLinkage linkage) {

        UIRecordSegment regSeg;
        byte[] hostData = null;
        // Binary MyInfo takes precedence over the string form, which is converted with the linkage
        // code page. One of the two must be set, since the length is read from the result.
        if (gatewayAccess.getbMyInfo() != null) {
            // Get MyInfo buffer as binary data
            hostData = gatewayAccess.getbMyInfo();
        } else if (gatewayAccess.getMyInfo() != null) {
            // Get MyInfo string with appropriate codepage conversion
            hostData =
                CSOStrConverter.toBytes(
                    gatewayAccess.getMyInfo(),
                    linkage.getCodePage());
        }
        // construct UI Record Segment containing MyInfo data
        regSeg = new UIRecordSegment();
        // The offset field holds AuditExit_ID instead of a field offset.
        regSeg.setOffset(AuditExit_ID);
        regSeg.setLength(hostData.length);
        regSeg.setData(hostData);
        return regSeg;
    }

    /**
     * An easy retriever for a new instance of the bean
     * that is assocated with the given name.
     * 
     * @param beanName Name of the bean to get
     * @return VGCmnUIRecordBeanInterface object
     *  
     * @area instantiation
     */

    public VGCmnUIRecordBeanInterface getNewBean(String beanName)
        throws GatewayException {

        VGCmnUIRecordBeanInterface bean = null;
        try {
            bean = this.instantiateBean(beanName);
            // A null instance is reported as VGJ0603E with the class name. Reflection failures are
            // reported as VGJ0604E, with the constructor's own exception unwrapped.
            if (bean == null) {
                String beanClassName = getBeanNameFor(mangleName(beanName));

                Object[] parms = { beanClassName };
                throw new GatewayException("VGJ0603E", parms);
            }

            // The new bean is wired to this handler, the session data and the servlet, then
            // becomes the current bean, so it is what writeObject later saves.
            bean.setHandler(this);

            bean.setSessionData(getSessionData());
            bean.setGateway(getServlet());

            setCurrentBean(bean);
            setCurrentBeanName(beanName);
        } catch (GatewayException ge) {
            throw ge;
        } catch (InvocationTargetException ie) {
            Throwable th = ie.getTargetException();
            getSessionData().trace(th);
            String beanClassName = getBeanNameFor(mangleName(beanName));

            Object[] parms =
                { beanClassName, th.toString(), th.getMessage()};
            throw new GatewayException("VGJ0604E", parms);

        } catch (Exception e) {
            String beanClassName = getBeanNameFor(mangleName(beanName));

            Object[] parms = { beanClassName, e.toString(), e.getMessage()};
            throw new GatewayException("VGJ0604E", parms);
        }
        return bean;
    }

    /**
     * Go get the progmarm name.
     * @return String object containing program name
     */
    public String getProgramName() {
        return _pgmName;
    }

    /**This method retrieves a ServerRequest object.
     * <p><b>Note:</b>ServerRequest objects representation of a request
     *      to a server. It holds the Linkage name, the program,
     *      the data to send to the server, and the data returned from
     *      the server.</p>
     * @return ServerRequest object 
     *
     * @exception GatewayException 
     */
    public ServerRequest getServerRequest() throws GatewayException {
        // The request is created once per handler with the user id, password and session ID
        // current at that moment. Later setUserid or setPassword calls do not update it here.
        if (_serverRequest == null) {
            _serverRequest = new ServerRequest(_userid, _password, getSessionID());
            _serverRequest.setLinkage(getLinkage());
            _serverRequest.setEzeusr(getSessionData().getEzeusr());
        } else {
            // A request restored without a linkage is given the current linkage again.
            if (_serverRequest.getLinkage() == null) {
                System.out.println("Had a server request object without a linkage");
                _serverRequest.setLinkage(getLinkage());
            }

        }
        return _serverRequest;
    }


    
    /**
     * Convenience method for resolving back to the gateway servlet that
     * created this handler.
     * 
     * @return com.ibm.hpt.gateway.GatewayServlet
     */
    public GatewayServlet getServlet() {
        return getSessionData().getServlet();
    }
    /**
     * Retrieve the servlet context assocated with this gateway instance
     * 
     * @return javax.servlet.ServletContext
     */

    ServletContext getServletContext() {
        if (_servletContext == null)
            _servletContext = getServlet().getServletContext();
        return _servletContext;
    }

    /**
     * Retrieve the gateway support utilities.
     * 
     * @return ServletSupport object
     */
    private ServletSupport getServletSupport() {
        if (_servletSupport == null)
            _servletSupport = getServlet().getServletSupport();
        return _servletSupport;
    }

    /**
     * Retrieve the session data for this gateway instance.
     * 
     * @return com.ibm.hpt.gateway.GatewaySessionData
     */
    public GatewaySessionData getSessionData() {
        return _sessionData;
    }

    /**
     * Retrieve the unique string assocated with this gateway instance.
     * 
     * @return sessionID String
     */
    public String getSessionID() {
        // This never returns null; an unset ID reads as an empty string.
        if (_sessionID == null)
            return new String("");
        return _sessionID;
    }

    /**
     * Retrieve the URL that was used to instantiate this object.
     * 
     * @return url String
     */
    public String getURL() {
        if (_initialURL == null)
            return new String("");
        return _initialURL;

    }

    /** 
     * Retrieve the usage counter of this handler.
     * 
     * @return int
     */
    public int getUsageCount() {
        return _usageCount;
    }

    /**
     * Returns the userid.
     * @return the user id 
     */
    public String getUserid() {
        return _userid;
    }

    /**
     * getValue method retrieves a HTTP value.
     * 
     * @param request HttpServletRequest object
     * @param key
     * @return String object containing value for key
     *  
     * @area processing input
     */
    public String getValue(HttpServletRequest request, String key) {

        String value = null;

        // First check the actual parameters to make sure
        // the value was not inadvertantly passed along.

        String[] parmValues = request.getParameterValues(key);

        // Only the first form value counts. A blank value is treated as absent, and then the query
        // string is tried.
        if (parmValues != null)
            value = parmValues[0];

        // Make the assumption that empty strings are the
        // same as null strings.

        if (value != null) {
            value = value.trim();
            if (value.length() == 0)
                value = null;
        }
        if (value == null) {
            value = getValueFromQueryString(request, key);
        }
        return value;
    }

    /**
     * Get a value straight from the query hashtable.
     *  
     * @param request HttpServletRequest object
     * @param key 
     * @return String object containing value 
     */
    public String getValueFromQueryString(
        HttpServletRequest request,
        String key) {

        String value = null;

        // The query string is parsed again on every call.
        Hashtable values = this.queryStringAsHashtable(request);

        value = (String) values.get(key);

        // Make the assumption that empty strings are the
        // same as null strings.

        if (value != null) {
            value = value.trim();
            if (value.length() == 0)
                value = null;
        }
        return value;
    }

    /**
     * Return an indication as to whether or not a call to the server
     * has been attempted (the call may or may not be a successful one).
     * @return boolean which is true if a server call has been attempted.
     */
    protected boolean hasMadeCall() {
        return _hasMadeCall;
    }

    /**
     * Instantiates a uifc bean by reflection.  
     * Instantiates the bean named by beanName and returns an instance  
     * of that bean.
     * 
     * @param beanName String containing name of the bean
     * @return VGCmnUIRecordBeanInterface 
     * 
     * @exception ClassNotFoundException
     * @exception NoSuchMethodException
     * @exception InstantiationException
     * @exception IllegalAccessException
     * @exception InvocationTargetException
     * @exception GatewayException
     * 
     * @area instantiation
     */
    private VGCmnUIRecordBeanInterface instantiateBean(String beanName)
        throws
            ClassNotFoundException,
            NoSuchMethodException,
            InstantiationException,
            IllegalAccessException,
            InvocationTargetException,
            GatewayException {

        String mangledBeanName = mangleName(beanName);

        trace("Instaniate bean, " + mangledBeanName, isTraceable());
        String className = getBeanNameFor(mangledBeanName);
        trace(
            "Instaniate bean, " + mangledBeanName + ", class, " + className,
            isTraceable());
        // The class lookup uses the mangled name with the package prefix and the modifier's
        // change, while the constructor still gets the unmangled name.
        Class beanClass = Class.forName(className);

        Class[] parmClasses = null;
        Class superClass =
            Class.forName("com.ibm.javart.webtrans.VGUIRecordBean");
        Object[] parms = null;

        // Subclasses of VGUIRecordBean are built with their no-argument constructor. Other beans
        // use (VGJUIRecordBean, String, Integer), given null, the unmangled name and 1.
        if (superClass.isAssignableFrom(beanClass)) {
            parmClasses = this.getVGBeanParmClasses();
        } else {
            parmClasses = this.getVGJBeanParmClasses();
            parms = new Object[3];
            parms[0] = null;
            parms[1] = beanName;
            parms[2] = new Integer(1);	
        }
  
        Constructor constructor = null;
        constructor = beanClass.getConstructor(parmClasses);

        VGCmnUIRecordBeanInterface cmnBean = null;
        cmnBean = (VGCmnUIRecordBeanInterface) constructor.newInstance(parms);

        // If debug is on set the bean on debug
        if (DebugSupport.DEBUG_MODE) {
            if (cmnBean instanceof VGUIRecordBean) {

                // The bean is marked for debugging by the same three tests getCAS uses: request
                // already in debug, new debug transaction (ssm 0), or a lock in the lock table.
                if (this.getServerRequest().isDebug()) {
                    ((VGUIRecordBean) cmnBean).setDebug(true);
                } else {
                    ServerRequest request = getServerRequest();
                    ApplicationLinkage linkage = request.getLinkage();

                    if (request.getSsm() == 0) {
                        if (linkage.getAppName() != null
                            && linkage.getAppName().trim().length() != 0) {
                            VGDebugWebTransUiDriver tempDriver =
                                new VGDebugWebTransUiDriver();
                            WebTransaction debugTransaction =
                                DebugSupport.createWebTransaction(
                                    linkage.getProgramPackage(),
                                    linkage.getAppName(),
                                    tempDriver);
                            if (debugTransaction != null) {
                                ((VGUIRecordBean) cmnBean).setDebug(true);
                                request.setDebugDriver(tempDriver);
                                request.setDebugTransaction(debugTransaction);
                            }
                        }
                    } else {
                        Object lock =
                            CsoJavaDebugWebTrans.lockTable.get(request);
                        if (lock instanceof VGDebugWebTransUiDriver.TransactionLock) {
                            ((VGUIRecordBean) cmnBean).setDebug(true);
                        }

                    }
                }
            }
        }

        return cmnBean;
    }

    /** 
     * This function is responsible for coordinating a call out to the application
     * server and processing the results.
     * 
     * Invoke a call to VisualAge Generator/WebTrans and then process the
     * results from the program.
     *
     *@param request HttpServletRequest object
     *@param response HttpServletResponse object 
     * 
     *@exception GatewayException 
     *@exception RequestTermination 
     *
     * @area processing
     */
    public void invokeServerAndProcessResults(
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException, RequestTermination {
        ServerRequest srvRequest = this.getServerRequest();

        // Set up the serverRequest

        VGCmnUIRecordBeanInterface currentBean = getCurrentBean();

        // The user exit object is looked up once per handler. Both branches run the inbound audit
        // exit whenever an exit object exists.
        if (userExitClassObject == null) {
            userExitClassObject =
                getServlet().getUserExitClassObject(
                    getSessionData(),
                    srvRequest);

            if (userExitClassObject != null) {
                addAuditExitIn(
                    currentBean,
                    srvRequest,
                    request,
                    response);
            }
        } else {
            addAuditExitIn(
                currentBean,
                srvRequest,
                request,
                response);
        }

        // This must follow the audit exit. A MyInfo set by the exit flags an audit request, which
        // makes setupInputData append the MyInfo segment.
        setupInputData(currentBean, srvRequest);

        if (currentBean != null)
            {
            srvRequest.setEZEAID(new Character(currentBean.getEZEAID()).toString());

            // Set the bypass edit indicator

            srvRequest.setBypassEdit(
                currentBean.isBypassEdits() ? (byte) 0x01 : (byte) 0x00);

            // Set the interface hashcode in case this is the first call
            // and the other end doesn't know about the bean yet.

            srvRequest.setInterfaceHashcode(currentBean.getHashCode());
            srvRequest.setBeanName(currentBean.getName());

            // Reset all client-side indicators before making the call.

            currentBean.resetIndicators();
        }
        // The flag is set before the call, whether or not the call succeeds, so servePage stops
        // treating input errors as found before a call.
        setHasMadeCall(true);

        try {
            trace(
                "--> server, \""
                    + srvRequest.getLinkage().getAppName()
                    + "\", "
                    + "Bean, "
                    + "\""
                    + srvRequest.getBeanName()
                    + "\""
                    + "w/ synchronization",
                isTraceable());

            // in debug mode we need to know which record bean has this request/response so we can update it

            if (DebugSupport.DEBUG_MODE) {
                srvRequest.setDebugCurrBean(
                    (currentBean instanceof VGUIRecordBean)
                        ? (VGUIRecordBean) currentBean
                        : null);
            }
            
            // The usage count drops by one after the call, on success and on CSOException alike.
            getSessionData().getServer().invokeServer(srvRequest);

            // Decrement the usage count after the call.

            setUsageCount(-1);

            trace(
                "<-- server, \""
                    + srvRequest.getLinkage().getAppName()
                    + "\", "
                    + "Bean, "
                    + "\""
                    + srvRequest.getBeanName()
                    + "\""
                    + "w/ synchronization",
                isTraceable());

        } catch (CSOException e) {
            setUsageCount(-1);
            throw new GatewayException(e);

        }

        // See if the application is terminating.
        String beanName = srvRequest.getBeanName();
        if (beanName == null) {
            beanName = new String();
        } else {
            beanName = beanName.trim();
        }

        // Program termination.

        if (srvRequest.isTerminating()) {
            trace(
                "App is terminating, beanName = \"" + beanName + "\"",
                isTraceable());
        } else {
            trace(
                "App is not terminating, beanName = \"" + beanName + "\"",
                isTraceable());
        }

        // The packages are cleared so values from an earlier response do not carry over.
        // getPackageNameFromBuffer sets the UI record package again from this response's Package
        // segment.
        srvRequest.getLinkage().setUiRecordPackage("");
        srvRequest.getLinkage().setProgramPackage("");

        // A terminating program that returns no bean ends the request.

        if (srvRequest.isTerminating() && beanName.length() == 0)
            throw new RequestTermination(this);

        // The program name is updated only when no handler is registered for this session ID and
        // application.
        GatewayRequestHandler handler =
            getSessionData().handlerFromSessionIDAndApp(
                this.getSessionID(),
                srvRequest.getLinkage().getAppName());

        if (handler == null) {
            setProgramName(srvRequest.getLinkage().getAppName().trim());
        }

        // This must come before getNewBean below, which builds the bean class name from the UI
        // record package.
        getPackageNameFromBuffer();

        if (beanName.length() != 0) {

            // Bean hasn't changed.

            if ((currentBean != null) && beanName.equals(currentBean.getName())) {

            } else {
                // A new bean takes the previous bean's locale as "language-country", for example
                // "en-US". The Accept-Language header is used only when there was no bean.
                String langStr = request.getHeader("Accept-Language");

                if (currentBean != null) {
                    langStr = currentBean.getLocale().getLanguage();
                    langStr += "-" + currentBean.getLocale().getCountry();
                }
                // The bean changed, so create a new one.
                currentBean = getNewBean(beanName);
                currentBean.setLanguage(langStr);
                setCurrentLanguage(langStr);
            }

            // Verify the interface hashcodes.
            if (srvRequest.getInterfaceHashcode()
                != currentBean.getHashCode()) {

                // The server's interface hashcode must match the bean's; a VGUIRecordBean also
                // accepts its V6 hashcode. Any other mismatch gives VGJ0607E.
                boolean hasError = true;
                if (currentBean instanceof VGUIRecordBean) {
                    VGUIRecordBean cb = (VGUIRecordBean) currentBean;
                    if (srvRequest.getInterfaceHashcode()
                        == cb.getV6HashCode()) {
                        hasError = false;
                    }
                    trace(
                        "Bean   V61HashCode = " + cb.getV6HashCode(),
                        isTraceable());
                }

                if (hasError) {
                    trace(
                        "Server hashCode = "
                            + srvRequest.getInterfaceHashcode(),
                        isTraceable());
                    trace(
                        "Bean   hashCode = " + currentBean.getHashCode(),
                        isTraceable());
                    Object[] parms =
                        {
                            srvRequest.getLinkage().getAppName(),
                            getBeanNameFor(beanName)};
                    throw new GatewayException("VGJ0607E", parms);
                }
            }

            try {
                setupOutputData(currentBean);

            } catch (VGJException ex) {
                Object[] parms = { beanName, ex.toString(), ex.getMessage()};
                throw new GatewayException("VGJ0608E", parms);
            }

            // The outbound audit exit runs after the output data is in the bean and before the
            // page is served, so an exit that reports an error stops the page.
            if (userExitClassObject != null) {
                addAuditExitOut(currentBean, srvRequest, request, response);
            }
            // The JSP page to display is found in the template name field
            // of the bean.
            this.servePage(
                getJSPName(currentBean.getTemplateName()),
                request,
                response);

            // A terminating program that returned a bean still shows it, and the handler is then
            // removed from the session data.
            if (srvRequest.isTerminating()) {
                getSessionData().removeHandler(this);
            }

        } else {
            // A non-terminating reply must name a bean. A terminating reply without one has
            // already left through RequestTermination above.
            throw new GatewayException(
                "Unexpected condition in invokeServerAandReturnResults. "
                    + "Server did not return a bean name");
        }

    }

    /**
     * Tells whether the string consists only of decimal digits.
     * 
     * @param value 
     * @return boolean
     */
    private boolean isNumber(String value) {

        for (int i = 0; i < value.length(); i++)

            if ((value.charAt(i) < '0') || (value.charAt(i) > '9'))

                return false;

        return true;
    }

    /**
     * Tells whether a string of decimal digits is an occurrence index, which
     * runs from 1 up to the maximum buffer size of 32500.
     * 
     * @param value 
     * @return boolean
     */
    private boolean isOccurrenceIndex(String value) {
        // Allowing five digits at most keeps parseInt from overflowing before the range check.
        // 32500 is also the message buffer limit.
        if (value.length() == 0 || value.length() > 5)
            return false;
        int index = Integer.parseInt(value);
        return index >= 1 && index <= 32500;
    }

    /**
     * Convenience method that determines if the tracing mechanism in the gateway
     * is enables.
     * 
     * @return boolean
     */
    private boolean isTraceable() {
        // With no session data, every message is treated as traceable.
        if (getSessionData() == null)
            return true;
        return getSessionData().isTraceable();
    }

    /**
     * Bean definitions for VisualAge Generator/WebTrans have associated methods that
     * are sanitized.  Otherwise, the functions would contain illegal
     * characters.
     * 
     * @param oldName A string 
     * @return String 
     * 
     * @area beandefs
     */

    public static String mangleName(String oldName) {

        StringBuffer newName = new StringBuffer();
        char[] chars = oldName.toCharArray();

        for (int i = 0; i < chars.length; i++) {

            // Any character other than a letter, digit or underscore becomes 'x' plus four
            // upper-case hex digits, so "A-B" gives "Ax002DB". The result is used both for the
            // class name and for the attribute name the page reads in servePage.
            if (!Character.isLetterOrDigit(chars[i]) && chars[i] != '_') {
                String hexString =
                    Integer.toHexString((int) chars[i]).toUpperCase();
                newName.append('x');
                newName.append(
                    hexString.length() <= 4
                        ? "0000".substring(hexString.length()) + hexString
                        : hexString.substring(4));
            } else
                newName.append(chars[i]);
        }

        return newName.toString();
    }

    /**
     *  A parsing method for turning an incoming HTML request string into an
     * internal representation.
     * 
     *@param parmString a line in the format "name1=value1&name2=value2&..." to be parsed.
     *@return the name/value pairs found
     *
     *@area processing input
     */
    public Properties parseParms(String parmString) {

        Properties hash = new Properties();
        // After resetSyntax every character is ordinary. The calls below make '&', space and
        // control characters separators, let quotes delimit strings, and turn the listed
        // characters into word characters, including '=', so a pair like a=b is one token.
        StreamTokenizer tok = new StreamTokenizer(new StringReader(parmString));
        tok.resetSyntax();
        tok.whitespaceChars('&', '&');
        tok.whitespaceChars(0x00, 0x20);
        tok.quoteChar('\'');
        tok.quoteChar('"');
        tok.wordChars('a', 'z');
        tok.wordChars('A', 'Z');
        tok.wordChars(0xa0, 0xff);
        tok.wordChars('=', '=');
        tok.wordChars('0', '9');
        tok.wordChars('+', '+');
        tok.wordChars('<', '<');
        tok.wordChars('>', '>');
        tok.wordChars('%', '%');
        tok.wordChars('*', '*');
        tok.wordChars('(', '(');
        tok.wordChars(')', ')');
        tok.wordChars(',', ',');
        tok.wordChars('_', '_');
        tok.wordChars('-', '-');
        tok.wordChars('.', '.');
        tok.wordChars('/', '/');
        tok.wordChars(':', ':');
        tok.wordChars(';', ';');
        tok.wordChars('?', '?');
        tok.wordChars('!', '!');
        tok.wordChars('@', '@');
        tok.wordChars('#', '#');
        tok.wordChars('$', '$');
        tok.wordChars('^', '^');
        tok.wordChars('\\', '\\');

        String key = null;
        boolean errFlag = false;
        boolean expecting_value = false;

        try {
            tokloop : while (true) {
                int c = tok.nextToken();
                switch (c) {

                    case StreamTokenizer.TT_EOF :
                        break tokloop;

                    case StreamTokenizer.TT_EOL :
                        continue tokloop;

                    case StreamTokenizer.TT_NUMBER :
                        if (expecting_value) {
                            hash.put(key, "" + tok.nval);
                            expecting_value = false;
                            continue tokloop;
                        }

                        // ------------------------------------------
                        // Any other place we've got an error
                        // ------------------------------------------

                        errFlag = true;
                        break tokloop;

                    // A pair is split at the first '=', so "a=b=c" gives key a and value "b=c".
                    // Tokens without '=' are ignored, values are kept as written with no percent
                    // or plus decoding, and a repeated key keeps the last value.
                    case StreamTokenizer.TT_WORD :
                    case '\"' :
                        // For a double-quoted token, sval is the text inside the quotes, so "a=b
                        // c" keeps the space in the value.
                        int index = tok.sval.indexOf("=");
                        if (index > -1) {
                            String left = tok.sval.substring(0, index);
                            String right =
                                tok.sval.substring(index + 1, tok.sval.length());
                            hash.put(left, right);
                        }
                        continue tokloop;

                    // An ordinary character outside the listed set ends parsing, and the pairs
                    // read so far are still returned.
                    default :
                        errFlag = true;
                        break tokloop;
                }
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }

        return hash;
    }

    /** Entry point for the gateway servlet, this is an interface into
     * the interesting logic of the servlet, such as deciding
     * if a page has been tampered with.  This can be requested from other
     * places if need be.
     * @param request HttpServletRequest object
     * @param response HttpServletResponse object
     */
    public synchronized void performTask(
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException, RequestTermination {

        // performTask is synchronized, so requests for the same handler run one at a time. The
        // modifier sees the request before any bean, package or JSP name is resolved for it.
        getGatewayModifier().setRequest(request);

        String checksum = null;

        // Checksum processing: a page whose id does not match the
        // current sum (or a requested reshow) serves the current page again.

        String parmValue = getValue(request, "hptPageId");
        if (parmValue != null) {
            checksum = parmValue;
        }

        // Read this as: a current sum exists, and either the posted hptPageId differs from it or a
        // reshow was asked for. A request without hptPageId passes. A null current sum skips both
        // the check and the reshow.
        if ((getCurrentSum() != null)
            && (checksum != null && !getCurrentSum().equals(checksum)
                || reshow())) {

            if (reshow()) {
                trace(
                    "Reshowing page......." + this.getCurrentPage());
            } else {
                trace(
                    "Checksum failed for page, \""
                        + this.getCurrentPage()
                        + "\": "
                        + "page sum="
                        + checksum
                        + ", "
                        + "currentSum="
                        + this.getCurrentSum());
            }
            // The page is served again without calling the server, and the usage count still drops
            // by one.
            setUsageCount(-1);
            this.servePage(getCurrentPage(), request, response);

            return;
        }

        processInput(request, response);
    }

    /**
     * Method which takes in a request and response and processes the hashtable
     * of values.
     * 
     * @param request HTTPServletRequest object
     * @param response HTTPServletResponse object
     * 
     * @area processing
     */

    public void processInput(
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException, RequestTermination {

        // See if there is a current bean in the
        // session.  If there is none, one may be named by the request.

        VGCmnUIRecordBeanInterface currentBean = getCurrentBean();
        // Without a current bean, the request may name the first record in hptRecord. Its initial
        // values, template page and first-bean flag are set before the input is applied.
        if (currentBean == null) {
            String value = this.getValue(request, "hptRecord");
            if (value != null) {
                currentBean = getNewBean(value);
                currentBean.setLanguage(request.getHeader("Accept-Language"));
                setCurrentLanguage(request.getHeader("Accept-Language"));

                try {
                    currentBean.setInitialValues();
                } catch (Exception ve) {
                    String beanClassName =
                        getBeanNameFor(mangleName(value));

                    Object[] parms = { beanClassName, ve.toString(), ve.getMessage()};
                    throw new GatewayException("VGJ0604E", parms);
                }
                setCurrentPage(currentBean.getTemplateName());
                currentBean.setFirstBean(true);
            }
        }

        // Now get data, set the record, call it again.

        if (currentBean != null) {
            // Only a VGJException stops the request here; other failures while filling the bean
            // are ignored.
            try {
                // Fill the bean with the data we got....
                currentBean.setInputFieldData(requestDataFrom(request));
            } catch (Exception vge) {
                if (vge instanceof VGJException) {
                    throw new GatewayException(vge);
                }
                // Other exceptions are ignored here.

            }

            // processInput returns False if the handler said so..
            if (currentBean.processInput()) {
                // When the bean's own processing returns false, the current page is served again
                // without a server call.
                this.invokeServerAndProcessResults(request, response);
            } else {
                this.servePage(getCurrentPage(), request, response);
            }
        } else {
            // With no bean at all, the server is called without record data.
            this.invokeServerAndProcessResults(request, response);
        }
    }

    /**
     * Parses the query string of the request into a hashtable.
     * 
     * @param request HTTPServletRequest object
     * @return Hashtable
     * 
     * @area processing input
     */
    public Hashtable queryStringAsHashtable(HttpServletRequest request) {
        String qs = request.getQueryString();
        if (qs == null)
            return new Hashtable();
        return this.parseParms(qs);
    }

    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        stream.defaultReadObject();

        // The transient caches are reset so they are resolved again through the servlet.
        // _sessionData stays null until setSessionData is called, and until then trace writes to
        // the console.
        _currentBean = null;
        _servletContext = null;
        _servletSupport = null;
    }

    /**
     * A helper function for extracting the parameter name set from the HTTP
     * request object and putting the credible ones into a hashtable.
     * 
     * @param request javax.servlet.http.HttpServletRequest
     * @return Hashtable
     */
    Hashtable requestDataFrom(HttpServletRequest request) throws GatewayException {
        Enumeration names = request.getParameterNames();
        Hashtable table = new Hashtable();

        // Check for an active page handler.  The current key
        // is stored in the hptPageHandlerDataKey session variable

        String dataKey = null;
        String dataValue = null;

        // getSession(false) does not create a session; without one, no page handler value is read.
        HttpSession currentSession = request.getSession(false);

        if (currentSession != null) {
            dataKey =
                (String) currentSession.getAttribute("hptPageHandlerDataKey");
            if (dataKey != null) {
                dataValue = (String) currentSession.getAttribute(dataKey);
            }
        }

        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            this.addParameterValue(table, name, request.getParameterValues(name));
        }

        // Create a table from the Query String
        Hashtable qs = this.queryStringAsHashtable(request);

        Enumeration keys = qs.keys();
        while (keys.hasMoreElements()) {
            String key = (String) (keys.nextElement());

            // Form parameters win: query string keys already in the table are not added again.
            if (!table.containsKey(key)) {
                // Must make an array
                String[] values = new String[1];
                values[0] = (String) qs.get(key);

                this.addParameterValue(table, key, values);
            }
        }

        // If a page handler data key was stored in the session, add its
        // value to the table and remove both session attributes.

        if (dataKey != null) {
            // The page handler value is added once and both session attributes are removed, so it
            // does not apply to a later request.
            String dataValues[] = { dataValue };
            this.addParameterValue(table, dataKey, dataValues);

            currentSession.removeAttribute(dataKey);
            currentSession.removeAttribute("hptPageHandlerDataKey");
        }

        return table;
    }

    /**
     * Tells whether the current page is to be shown again.
     * @return the reshow flag
     */
    private boolean reshow() {
        return _reshow;
    }

    /**
     * Displays a JSP page through the servlet support.
     * 
     * @param pageName String containing pageName
     * @param request HTTPServletRequest object
     * @param response HTTPServletResponse object
     *
     * @exception GatewayException 
     */

    public void servePage(
        String pageName,
        HttpServletRequest request,
        HttpServletResponse response)
        throws GatewayException {

        // Once the usage count is zero or below, a pending reshow is cleared.
        if (getUsageCount() <= 0)
            this.setReshow(false);

        // Create a new check sum and save it....

        String checksum = new Long(_generator.nextLong()).toString();

        // Every served page gets a fresh random sum. It is also set as the bean's page ID, so the
        // next submit can be checked against it in performTask.
        setCurrentSum(checksum);

        if (getCurrentBean() != null) {
            // If input errors are found before any server call and hptExec is set, the sum is
            // cleared, so the resubmitted page is not rejected by the checksum test.
            if (!hasMadeCall()
                && getCurrentBean().hasInputError()
                && getValue(request, "hptExec") != null) {
                this.setCurrentSum(null);
            }
            getCurrentBean().setPageID(checksum);
            getCurrentBean().setGatewayURL(
                getServletSupport().encodeURL(
                    response,
                    HttpUtils.getRequestURL(request).toString()));
            getCurrentBean().setAppID(getProgramName());
            getCurrentBean().setSessionID(getSessionID());
        }

        // Doesn't serve any purpose for terminating sessions.

        if (!getServerRequest().isTerminating() && this.expirePage()) {
            // A date in the past makes browsers treat the page as already expired. This is left
            // out for terminating programs and after setDontExpire(true).
            response.setHeader("Expires", "Tues, 01 Jan 1980 00:00:00 GMT");
        }

        setCurrentPage(pageName);
        // The page finds the bean under the mangled bean name.
        if (getCurrentBean() != null)
            setAttribute(
                request,
                mangleName(getCurrentBean().getName()),
                getCurrentBean());

        // The page is called last, after the sum, the page name and the attribute are set.
        this.callPage(pageName, request, response);

    }

    /**
     * Stores a value through the servlet support so that the JSP page
     * can pick it up.
     * 
     * @param request HTTPServletRequest object
     * @param key The name of the value to store.
     * @param obj The object to store.
     * 
     * @area processing output
     */
    private void setAttribute(
        HttpServletRequest request,
        String key,
        Object obj) {
        getServletSupport().setAttribute(request, key, obj);
    }

    /** Set the current bean associated with this particular gateway
     * instance.
     * @param bean VGCmnUIRecordBeanInterface
     * 
     * @area com.ibm.hpt.gateway.GatewayRequestHandler
     */

    public void setCurrentBean(VGCmnUIRecordBeanInterface bean) {
        _currentBean = bean;
    }
    /** Set the current bean name associated with this particular gateway
     * instance.
     * @param name bean name
     * 
     * @area com.ibm.hpt.gateway.GatewayRequestHandler
     */

    public void setCurrentBeanName(String name) {
        _currentBeanName = name;
    }

    /**
    * setCurrentLanguage
    * set the language.
    *
    * @param language String containing language
    */
    public void setCurrentLanguage(String language) {
        _language = language;
    }

    /**
     * Sets the current page.  This method returns immediately and simply sets
     * the page name provided.
     * 
     * @param page String containing page name
     * 
     * @area processing output
     */

    public void setCurrentPage(String page) {
        _currentPage = page;

    }
    /**
     * Sets the current page check sum.  This method returns immediately and simply sets
     * the check sum provided.
     * 
     * @param sum String containing check sum
     * 
     * @area processing output
     */
    public void setCurrentSum(String sum) {
        _currentSum = sum;
    }
    /**
    * setDontExpire
    * Set a flag that indicates whether a page can expire
    *
    * @param value Default is false
    */
    void setDontExpire(boolean value) {
        _dontExpirePage = value;
    }
    /**
     * gatewayAccess contains gateway specific information
     * including the partner app info.Access name
     */
    public void setGatewayAccessData() 
        throws GatewayException {
        gatewayAccess.setAccessFromGateway(true);
        gatewayAccess.setSessionId(getSessionID());
        gatewayAccess.setConnectionId(getSessionData().getEzeusr()); 
        gatewayAccess.setSessionData(getSessionData());
        gatewayAccess.setUserid(getUserid());
        gatewayAccess.setProgramName(getProgramName());  
        gatewayAccess.setHostExitName(getServlet().getProperty(16));
        gatewayAccess.setAccessFromGateway(false);
    }
    /**
     * If the gateway has just initiated a call to the server, record that
     * fact.
     * @param made boolean value
     */
    private void setHasMadeCall(boolean made) {
        _hasMadeCall = made;
    }

    /**
     * Set the name of the first application that was called.  Subsequent calls
     * to setProgram will only reset the current application name.
     * 
     * @param name Name of the application
     */
    public void setInitialProgramName(String name) {
        _initialPgmName = name;
    }

    /**
     * Sets the application linkage.
     * 
     * @param linkage
     */
    public void setLinkage(ApplicationLinkage linkage) {
        _linkage = linkage;

    }
    /**
     * Sets the name of the application linkage to use.
     * @param name String linkage name value
     */
    public void setLinkageName(String name) {
        _linkageName = name;
    }
    /**
    * Sets the password used for server requests. 
    * @param pw password string 
    */
    public void setPassword(String pw) {
        _password = pw;
    }

    /**
     * Set the name of the program that was just called.  The first name
     * set is also kept as the initial program name.
     * 
     * @param name Name of the application again
     */

    public void setProgramName(String name) {
        if (getInitialProgramName() == null) {
            setInitialProgramName(name);
        }
        _pgmName = name;
    }
    /**
    * reshow
    * the next refresh shall force the page to reship to the user
    *
    * @param value Default is false
    */
    void setReshow(boolean value) {
        _reshow = value;
    }
    /** Set the session data for this particular gateway entry.
     * @param data GatewaySessionData object
     * 
     * @area com.ibm.hpt.gateway.GatewayRequestHandler
     */

    public void setSessionData(GatewaySessionData data) {
        _sessionData = data;
    }

    /**
     * Sets the session ID of this gateway instance.
     * @param id String containing sessionID 
     */
    public void setSessionID(String id) {
        _sessionID = id;
    }

    /**
     * setupInputData method
     *
     * Create a message buffer from the input VGCmnUIRecordBeanInterface
     *
     * @param bean VGCmnUIRecordBeanInterface object containing record level data
     * @param request ServerRequest object containing incoming request params
     * 
     * @exception GatewayException 
     */
    void setupInputData(VGCmnUIRecordBeanInterface bean, ServerRequest request)
        throws GatewayException {

        ApplicationLinkage linkage = request.getLinkage();
        int datalength = 0;
        byte[] data = null;

        // Get layer 2 audit exit data

        if (gatewayAccess.hasAuditExitRequest()) {
            // With audit exit data pending, the buffer is built with the MyInfo segment appended,
            // and its length comes back through gatewayAccess.
            data = this.getDataWithMyInfo(bean, request);
            datalength = gatewayAccess.getDataLength();
        } else {
            if (bean != null) {
                // build a message buffer from the input record

                UIRecordSegment[] recSeg =
                    bean.getInputData(getCAS(linkage, bean));

                // sum up the segment lengths
                // and allocate a data buffer to hold the segments

                datalength = 28; // portion of message buffer that is not segment data
                for (int i = 0; i < recSeg.length; i++) {
                    datalength += 8 + recSeg[i].getLength();
                }

                // check for buffer size
                if (datalength + 128 > 32500) {
                    this.trace(
                        "***WARNING: Field segment lengths,"
                            + (datalength + 128)
                            + ", exceeded max buffer size of "
                            + 32500
                            + ". The gateway will attempt to send whole record");
                    recSeg =
                        bean.getInputDataAsSingle(getCAS(linkage, bean));

                    // sum up the segment lengths
                    // and allocate a data buffer to hold the segments

                    datalength = 28; // portion of message buffer that is not segment data
                    for (int i = 0; i < recSeg.length; i++) {
                        datalength += 8 + recSeg[i].getLength();
                    }
                }

                // Past the limit the buffer is still built and sent; only a warning is traced.
                if (datalength + 128 > 32500) {
                    this.trace(
                        "***WARNING: record data is greater than allowable"
                            + " length of 32500");
                }

                data = new byte[datalength + 128];

                // This uses the same record layout as getDataWithMyInfo: signature, name, pad,
                // count, segments.
                int offset = 128;
                //  process the UI Record bean
                for (offset = 128;
                    offset < 128 + 4;
                    offset++) { // add the signature
                    data[offset] = (byte) 0xAA;
                }
                //	can only copy 18 bytes from userRecordName
                String name =
                    new String(bean.getName() + "                  ")
                        .substring(0, 18);

                System.arraycopy(
                    CSOStrConverter.toBytes(
                        name,
                        CSOStrConverter.getRemoteCodePage(
                            linkage.getCodePage())),
                    0,
                    data,
                    offset,
                    18);
                offset += 18;
                offset += 2; // 2-byte pad is thrown in as well

                // add the UIRecord segment count
                System.arraycopy(
                    CSOIntConverter.get4Bytes(
                        recSeg.length,
                        linkage.getByteOrder()),
                    0,
                    data,
                    offset,
                    4);
                offset += 4;

                // add each segment

                byte[] segData;
                for (int i = 0; i < recSeg.length; i++) {
                    segData = recSeg[i].toBytes(linkage.getByteOrder());
                    System.arraycopy(segData, 0, data, offset, segData.length);
                    offset += segData.length;
                }

            } else {
                // With no bean and no audit data, the buffer is a bare 128-byte header with data
                // length 0.
                data = new byte[128];
            }
        }

        request.setInputData(data);
        request.setDataLength(datalength);
    }
    /**
    * getPackageNameFromBuffer
    * Get the multi-program package name from the output buffer.
    * This parallels what is in the setupOutputData method.
    *
    * @exception GatewayException 
    */
    void getPackageNameFromBuffer() throws GatewayException {

        ServerRequest request = getServerRequest();
        ApplicationLinkage linkage = request.getLinkage();

        byte[] data = request.getBeanData();
        int datalength = request.getDataLength();

        if (data != null && datalength > 0) {
            int segmentID;
            int segmentCount;
            int segmentLength;
            String packageName;
            int packageNameLength;
            int textLen;

            int offset = 128;
            // Walks the segments after the 128-byte header until datalength bytes are used;
            // datalength does not count the header. Each step reads a 4-byte segment ID first. The
            // skips must match the layouts read in setupOutputData, or later IDs are read from the
            // middle of a segment.
            while (offset - 128 < datalength) {

                segmentID =
                    CSOIntConverter.intFrom4Bytes(
                        data,
                        offset,
                        linkage.getByteOrder());

                offset += 4;

                switch (segmentID) {

                    // Package segment: a 4-byte name length, then the name. Only a non-empty name
                    // replaces the UI record package, which getBeanNameFor then puts in front of
                    // bean class names.
                    case Package_ID :
                        packageNameLength =
                            CSOIntConverter.intFrom4Bytes(
                                data,
                                offset,
                                linkage.getByteOrder());
                        offset += 4;

                        packageName =
                            CSOStrConverter.toString(
                                data,
                                offset,
                                packageNameLength,
                                linkage.getCodePage());

                        offset += packageNameLength;
                        if (!packageName.equals(""))
                            linkage.setUiRecordPackage(packageName);

                        break;

                    case UIRecord_ID :
                        offset += 18;

                        offset += 2; // 2-byte pad is thrown in as well

                        // return the UIRecord segment count

                        segmentCount =
                            CSOIntConverter.intFrom4Bytes(
                                data,
                                offset,
                                linkage.getByteOrder());

                        offset += 4;

                        for (int i = 0; i < segmentCount; i++) {
                            // Each record segment is a 4-byte offset, a 4-byte length and the
                            // data, so the length is read 4 bytes in and the walk moves on by 8
                            // plus that length.
                            segmentLength =
                                CSOIntConverter.intFrom4Bytes(
                                    data,
                                    offset
                                        + 4, // skip the offset field
                                    linkage.getByteOrder());

                            // add the length indication, the offset, and the data length, to the offset

                            offset += (8 + segmentLength);
                        }
                        break;

                    // Field error segment: 18-byte name, 2-byte pad, 4-byte field offset, 4-byte
                    // text length, then the text.
                    case UIFieldErr_ID :
                        offset += 18;

                        offset += 2; // 2-byte pad is thrown in as well

                        offset += 4; // skip the offset field

                        textLen =
                            CSOIntConverter.intFrom4Bytes(
                                data,
                                offset,
                                linkage.getByteOrder());
                        offset += 4;

                        offset += textLen; // no actual processing for now
                        break;

                    default :
                        // Any other segment ID is taken to carry only the 18-byte name and the
                        // 2-byte pad.
                        offset += 20;
                        break;
                }

            }

        }
    }

    /**
    * setupOutput
    * Process the output data from the CSO call. Separate the field segments
    * and place in the UI Record bean.
    * @param bean VGCmnUIRecordBeanInterface object representing the output
    * @exception VGJException 
    * @exception GatewayException 
    */
    void setupOutputData(VGCmnUIRecordBeanInterface bean)
        throws VGJException, GatewayException {

        ServerRequest request = getServerRequest();
        ApplicationLinkage linkage = request.getLinkage();

        byte[] data = request.getBeanData();
        int datalength = request.getDataLength();
        int myInfoSegmentOffset = 0;
        char myInfoDataType = ' '; // binary or ASCII

        // The header word at byte 92 equals AuditExit_ID when the server returned audit exit data.
        // Byte 104 then gives its type: 'B' for binary or 'T' for text. This is only checked once
        // a user exit object is loaded.
        if (userExitClassObject != null) {
            // Determine if server audit exit data is in the buffer
            myInfoSegmentOffset =
                CSOIntConverter.intFrom4Bytes(
                    data,
                    92,
                    linkage.getByteOrder()); // myinfo offset 
            if (myInfoSegmentOffset != 0) {
                if (myInfoSegmentOffset == AuditExit_ID) {
                    // Server audit info has been set      
                    gatewayAccess.setAuditExitRequest(true);
                    myInfoDataType = (char) data[104];
                }
            }
        }

        if (data != null && datalength > 0) {
            int segmentID;
            int segmentCount;
            int textLen;
            String text;
            Vector tokens;
            String messageKey;
            String[] inserts;
            UIRecordSegment[] recSeg;

            String beanName;
            int packageNameLength;

            int offset = 128; // account for header length
            while (offset - 128 < datalength) {

                segmentID =
                    CSOIntConverter.intFrom4Bytes(
                        data,
                        offset,
                        linkage.getByteOrder());

                offset += 4;

                // Package segments carry no record name. They are skipped here because
                // getPackageNameFromBuffer has already applied them.
                if (segmentID == Package_ID) {
                    packageNameLength =
                        CSOIntConverter.intFrom4Bytes(
                            data,
                            offset,
                            linkage.getByteOrder());
                    offset += 4;
                    offset += packageNameLength;
                    continue;
                }

                // every other segment starts with the record name
                beanName =
                    CSOStrConverter
                        .toString(
                            data,
                            offset,
                            18,
                            CSOStrConverter.getRemoteCodePage(
                                linkage.getCodePage())).trim();
                offset += 18;
                offset += 2; // 2-byte pad is thrown in as well

                switch (segmentID) {

                    case UIRecord_ID :

                        // return the UIRecord segment count

                        segmentCount =
                            CSOIntConverter.intFrom4Bytes(
                                data,
                                offset,
                                linkage.getByteOrder());

                        offset += 4;

                        getSessionData().trace(
                            segmentCount
                                + " Segments received for "
                                + beanName);
                        // The segment count comes from the server. One UIRecordSegment is built
                        // per segment, and each moves the offset by its 8-byte prefix plus its
                        // data.
                        recSeg = new UIRecordSegment[segmentCount];

                        // return each segment

                        for (int i = 0; i < recSeg.length; i++) {
                            recSeg[i] =
                                new UIRecordSegment(
                                    data,
                                    offset,
                                    linkage.getByteOrder());

                            getSessionData().trace(
                                "Segment length: " + recSeg[i].getLength());
                            getSessionData().trace(
                                "Segment Offset: " + recSeg[i].getOffset());

                            getSessionData().trace(
                                "Segment Data..: \""
                                    + new String(recSeg[i].getData())
                                    + "\"");

                            getSessionData().trace(
                                "   "
                                    + CSOUtil.toHexString(
                                        recSeg[i].getData(),
                                        0,
                                        recSeg[i].getData().length)
                                    + "\"");

                            // add the length indication, the offset, and the data length, to the offset

                            offset += (8 + recSeg[i].getLength());
                        }

                        // See if the server fielded an Audit Exit
                        if (gatewayAccess.hasAuditExitRequest()) {
                            // The audit exit segment is read at the position just after the record
                            // segments. A type other than 'B' or 'T' leaves MyInfo as it was.
                            byte[] specialSegment =
                                new UIRecordSegment(
                                    data,
                                    offset,
                                    linkage.getByteOrder()).getData();
                            if (myInfoDataType == 'B') {
                                gatewayAccess.setMyInfo(specialSegment);
                            } else if (myInfoDataType == 'T') {
                                String sInfo =
                                    CSOStrConverter.toString(
                                        specialSegment,
                                        linkage.getCodePage());
                                gatewayAccess.setMyInfo(sInfo);
                            }
                        }

                        // assign to output record

                        if (bean != null) {
                            try {
                                bean.setOutputData(recSeg, getCAS(linkage, bean));
                            } catch (Exception ex) {
                                Object[] parms =
                                    {
                                        beanName,
                                        ex.toString(),
                                        ex.getMessage()};
                                throw new GatewayException("VGJ0608E", parms);
                            }
                        }

                        break;

                    case UIFieldErr_ID :
                        int fieldOffset =
                            CSOIntConverter.intFrom4Bytes(
                                data,
                                offset,
                                linkage.getByteOrder());

                        offset += 4; // skip the offset field

                        textLen =
                            CSOIntConverter.intFrom4Bytes(
                                data,
                                offset,
                                linkage.getByteOrder());
                        offset += 4;

                        text =
                            CSOStrConverter.toString(
                                data,
                                offset,
                                textLen,
                                linkage.getCodePage());
                        offset += textLen;

                        // The text holds the message key followed by the
                        // inserts, separated by nulls.

                        tokens = new Vector();
                        // StringTokenizer drops empty tokens, so two NULs in a row give no empty
                        // insert.
                        StringTokenizer st = new StringTokenizer(text, "\0");

                        messageKey = null;

                        // A leading NUL means the text has no message key, and every token becomes
                        // an insert.
                        if (text.charAt(0) != 0) {
                            if (st.hasMoreTokens()) {
                                messageKey = st.nextToken().trim();
                            }
                        }

                        // Every other token is an insert.

                        while (st.hasMoreTokens()) {
                            tokens.addElement(st.nextToken());
                        }

                        // Load the VGCmnUIRecordBeanInterface with its exception

                        inserts = new String[tokens.size() + 1];

                        // Slot 0 is always empty and the inserts start at index 1. For example,
                        // "KEY\0a\0b" gives key "KEY" and inserts {"", "a", "b"}.
                        inserts[0] = "";

                        for (int i = 0; i < tokens.size(); i++) {
                            inserts[i + 1] = (String) tokens.elementAt(i);
                        }

                        // The field offset is mapped to a record item. An offset that matches no
                        // item is only traced, not treated as an error.
                        Object item = bean.itemFromOffsetDelegator(fieldOffset);

                        if (item != null) {
                            try {

                                // The item's type decides which EZEUIERR overload runs: the one
                                // for VGJ items or the one for runtime values.
                                if (item instanceof VGJUiRecordItem) {
                                    bean.EZEUIERRDelegator(
                                        (VGJUiRecordItem) item,
                                        bean.indexFromOffset(fieldOffset),
                                        messageKey,
                                        inserts);
                                } else {

                                    bean.EZEUIERRDelegator(
                                        (Value) item,
                                        bean.indexFromOffset(fieldOffset),
                                        messageKey,
                                        inserts);
                                }

                            } catch (Exception ex) {
                                Object[] parms =
                                    {
                                        beanName,
                                        ex.toString(),
                                        ex.getMessage()};
                                throw new GatewayException("VGJ0608E", parms);
                            }
                        } else {
                            trace(
                                "Offset, "
                                    + fieldOffset
                                    + ", for message Key, "
                                    + messageKey
                                    + ", does not match a record item.");
                        }
                        break;

                    default :
                        break;
                }

            }

        }

    }

    /**
     * Sets the URL of the initial application call so that it can be
     * referenced later.
     * 
     * @param value String containing URL
     */
    public void setURL(String value) {
        _initialURL = value;
    }

    /**
     * Adds the given increment to the usage counter.
     * 
     * @param new_usageCount The increment (positive or negative).
     */

    public void setUsageCount(int new_usageCount) {
        // This adds rather than sets: setUsageCount(-1) lowers the count by one.
        _usageCount += new_usageCount;
    }

    /**
     * Sets the user id used for server requests.
     * @param id String containing user Id
     */
    public void setUserid(String id) {
        _userid = id;
    }

    /**
     * Simple invocation of the getSessionData().trace() method.  If there
     * is no tracing mechanism available, the the message will be printed on the
     * console.
     * 
     * @param message Message to trace
     */
    public void trace(String message) {

        // Without session data, messages go to standard output.
        if (getSessionData() == null)
            System.out.println(message);
        else
            this.getSessionData().trace(message);
    }

    /**
     * Simple invocation of the getSessionData().trace() method, again.
     * 
     * @param message Message to trace
     * @param traceable whether the message is traceable
     */
    public void trace(String message, boolean traceable) {

        if (getSessionData() == null)
            System.out.println(message);
        else
            this.getSessionData().trace(message, true, traceable);
    }

    /**
    * Trace an exception.
    * 
    * @param th the throwable to trace
    */
    public void trace(Throwable th) {
        if (getSessionData() == null) {
            System.out.println(th.getMessage());
            th.printStackTrace();
        } else
            this.getSessionData().trace(th);
    }
    /**
     * Called by serialization to write this object into a stream.
     * flattens out components that cannot be transmitted straigt, such as the
     * bean.  The bean is "updated" by storing a bite array rendition of it.  
     * @param stream output stream for the object
     */

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Failures here are traced, not thrown, so serialization goes ahead.
        try {
            _linkageName = getLinkage().getAppName(); // set before getNewBean called
            _serverid = getLinkage().getServerid(); // set before getNewBean called
        } catch (Exception e) {
            this.trace(e);
        }

        try {
            VGCmnUIRecordBeanInterface bean = getCurrentBean();
            // The transient bean is flattened into _beanData. If that fails, the field is null and
            // no bean is rebuilt after deserialization.
            _beanData = bean != null ? bean.getBytes(getCAS(getLinkage(), bean)) : null;
        } catch (GatewayException e) {
            this.trace(e);
            _beanData = null;
        }

        try {
            // An exception from defaultWriteObject is printed and not rethrown.
            stream.defaultWriteObject();
        } catch (Exception e) {
            System.out.println(
                "Exception on defaultWriteObject.. " + e.toString());
        }

    }
    
    /**
     * Returns the conversion attribute set for the bean, switching the
     * linkage to its debug conversion table when the bean is being debugged.
     */
    public ConversionAttributeSet getCAS(ApplicationLinkage appLinkage, VGCmnUIRecordBeanInterface bean) throws GatewayException {

        // In debug mode the linkage switches to its debug conversion table when the bean is being
        // debugged, when a debug transaction can be created (ssm 0), or when the lock table holds
        // a transaction lock for the request. No switch happens if the debug table is blank or the
        // same as the current one.
        if (DebugSupport.DEBUG_MODE) {
            String debugContable = appLinkage.getDebugContable();
            if (debugContable != null
                && debugContable.trim().length() != 0
                && !debugContable.equals(appLinkage.getContable())) {

                boolean swapContable = false;

                if (bean instanceof VGUIRecordBean
                    && ((VGUIRecordBean) bean).isDebug()) {
                    swapContable = true;
                } else {
                    ServerRequest request = getServerRequest();
                    if (request.getSsm() == 0) {
                        if (appLinkage.getAppName() != null
                            && appLinkage.getAppName().trim().length() != 0) {
                            VGDebugWebTransUiDriver tempDriver =
                                new VGDebugWebTransUiDriver();
                            WebTransaction debugTransaction =
                                DebugSupport.createWebTransaction(
                                    appLinkage.getProgramPackage(),
                                    appLinkage.getAppName(),
                                    tempDriver);
                            if (debugTransaction != null) {
                                swapContable = true;
                                request.setDebugDriver(tempDriver);
                                request.setDebugTransaction(debugTransaction);
                            }
                        }
                    } else {
                        Object lock = CsoJavaDebugWebTrans.lockTable.get(request);
                        if (lock instanceof VGDebugWebTransUiDriver.TransactionLock) {
                            swapContable = true;
                        }

                    }
                }
                if (swapContable) {
                    try {
                        appLinkage.setContable(debugContable);
                    } catch (CSOException csoe) {
                        csoe.printStackTrace();
                    }
                }
            }
        }
        
    	ConversionAttributeSet cas = null;
    	
    	// VGJUIRecordBean beans use the VG conversion attribute set; all others use the default
    	// set.
    	if (bean instanceof VGJUIRecordBean) {
			cas = appLinkage.getVgConversionAttributeSet();
		} else {
			cas = appLinkage.getConversionAttributeSet();
		}
    	return cas;
    }
}
