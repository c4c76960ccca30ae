/*
 * Builds gateway URLs that start a program on the server. getGatewayURL takes the bean's base URL
 * for the program name. When a name is set, it appends the app id, program package, hptExec, first
 * UI record and record package as URL-encoded query parameters. Parameters stored through the
 * setLinkParameter overloads live in one table and are appended only for UI type 16. Data-item
 * values there are formatted for the requested occurrence index, and getSecureGatewayURL rewrites
 * the result to https.
 */
package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJBigNumber;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class VGJLinkItemFormat extends VGJDataItemFormat {



    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 1999, 2000";

    public static final String VERSION =
        "4.5 FP3";

    /**
     * Setters store these as given. A null or empty value makes the matching query-parameter
     * builder return an empty string.
     */
    private String _programName = null;
    private String _firstUIRecord = null;
    private String _firstUIRecordPackage = null;
    private String _programPackage = null;

    /**
     * Maps a parameter name to a String, VGJBigNumber or VGJDataItem. Setting the same name again
     * replaces the earlier value whatever its type. Hashtable key order is unspecified, so
     * parameter order in the URL can vary.
     */
    private Hashtable _linkParms = new Hashtable();

    private boolean _newWindow = false;




    /* constructor */

    public VGJLinkItemFormat(VGJDataItem dataItem) {
        super(dataItem);
    }

    public VGJLinkItemFormat(VGJDataItem editItem, Locale loc) {
        super(editItem, loc);
    }

    /**
     * Method: getGatewayURL
     *
     * Overview: VG Gateway servlet URL
     */
    public String getGatewayURL()
        throws VGJException, GatewayException {
        
        // Index 0 makes multi-occurrence items among the link parameters use their first
        // occurrence.
        return getGatewayURL(0);
    }

    public String getGatewayURL(int index)
        throws VGJException, GatewayException {

        StringBuffer link;


        // The base URL is fetched even for a null program name; in that case nothing is appended
        // and it is returned unchanged.
        link = new StringBuffer(getBean().getGatewayURL(_programName));

        if (_programName != null) {

            /* link type */

            link.append("?");						// Command delimiter
            // Only this parameter has no leading ampersand, because it follows the question mark
            // directly.
            link.append(getProgramParm());			// application id
            link.append(getProgramPackageParm());	// specify package if not default
            link.append("&hptExec=Y");
            link.append(getRecordParm());			// initial UI record
            link.append(getRecordPackageParm());	// specify package if not default
            // For any other UI type the URL carries only the program and record parameters.
            if (getUIType() == 16)
                link.append(getLinkParms(index));
        }

        return link.toString();
    }

    private String getLinkParms() 
        throws VGJException, GatewayException {

        return getLinkParms(0);
    }
    private String getLinkParms(int index) 
        throws VGJException, GatewayException {

        StringBuffer sb = new StringBuffer();

        Enumeration parmNames;

        parmNames = _linkParms.keys();

        while (parmNames.hasMoreElements()) {

            String parmName = (String)parmNames.nextElement();
            Object obj;
            String value = null;

            obj = _linkParms.get(parmName);

            // Anything that is neither a String nor a VGJBigNumber is cast to VGJDataItem, the
            // only other type the setters store.
            if (obj instanceof String)
                value = (String)obj;
            else if (obj instanceof VGJBigNumber)
                value = ((VGJBigNumber)obj).toString();

            else {	
                VGJDataItemFormat format = getBean().formatFromItem((VGJDataItem)obj);

                // Example: with occurs 3, index 2 formats the third occurrence and index 3 falls
                // to the empty-value branch. An item with occurs 1 ignores the index and formats
                // its single value.
                if (format.getOccurs() > 1 && index < format.getOccurs()) {

                    value = format.trim(format.getFormattedText(index));
                }

                else if (format.getOccurs() == 1) {

                    value = format.trim(format.getFormattedText());
                }

                else {

                    trace("getLinkParms - Index, "
                        + index
                        + ", is out of range for item, "
                        + ((VGJDataItem)obj).getName()
                        + " - returning empty value");

                    value = new String();					/* Index is out of range */
                }
            }

            // Each pair is prefixed with &, so the result is either empty or starts with &. The
            // single-argument URLEncoder.encode uses the platform default encoding.
            sb.append("&" + URLEncoder.encode(parmName) + "=");
            sb.append(URLEncoder.encode(value));

        }

        return sb.toString();

    }

    private String getProgramParm()	{
        if (_programName == null || _programName.length() == 0)
            return new String();

        return "hptAppId=" + URLEncoder.encode(_programName);
    }

    private String getProgramPackageParm() {
        if (_programPackage == null || _programPackage.length() == 0)
            return new String();

        return "&hptProgramPackage=" + URLEncoder.encode(_programPackage);
    }

    private String getRecordParm() {
        if (_firstUIRecord == null || _firstUIRecord.length() == 0)
            return new String();

        return "&hptRecord=" + URLEncoder.encode(_firstUIRecord);
    }

    private String getRecordPackageParm() {
        if (_firstUIRecord == null || _firstUIRecord.length() == 0)
            return new String();

        // The record package is emitted only together with a non-empty record name. An empty,
        // non-null package still produces the key with an empty value.
        if (_firstUIRecordPackage == null)
            return new String();

        return "&hptUIRecordPackage=" + URLEncoder.encode(_firstUIRecordPackage);
    }


    public String getSecureGatewayURL()
        throws VGJException, GatewayException {
        
        // Uses occurrence 0 for any multi-occurrence link parameters.
        return getSecureGatewayURL(0);
    }
    public String getSecureGatewayURL(int index)
        throws VGJException, GatewayException {

        String link = getGatewayURL(index);

        /* Does it contain http */
        if (link.startsWith("http")) {
            if (! link.startsWith("https:"))
                link = "https" + link.substring(4); /* substitute secure */
        }

        return link;
    }

    /**
     * Property: firstUIRecord
     *
     * Overview: VG program 4GL UI record to have
     * control when hyperlink is activated
     */
    public void setFirstUIRecord(String name) {
        _firstUIRecord = name;
    }
    /**
     * Property: firstUIRecordPackage
     *
     * Overview: package of the UI record to have control when hyperlink is activated
     */
    public void setFirstUIRecordPackage(String name) {
        _firstUIRecordPackage = name;
    }
    /**
     * Method: setLinkParameter
     *
     * Overview: Specify numeric value as parameter
     */
    public void setLinkParameter(String parm, VGJBigNumber num) {
        _linkParms.put(parm, num);
    }
    /**
     * Method: setLinkParameter
     *
     * Overview: Specify UI variable as parameter
     */
    public void setLinkParameter(String parm, VGJDataItem item){
        _linkParms.put(parm, item);
    }
    /**
     * Method: setLinkParameter
     *
     * Overview: Specify string constant as parameter
     */
    public void setLinkParameter(String parm, String data) {
        _linkParms.put(parm, data);
    }
    public void setNewWindow(boolean value) {
        _newWindow = value;
    }
    /**
     * Property: programName
     *
     * Overview: program name to execute on server
     */
    public void setProgramName(String name) {
        _programName = name;
    }
    /**
     * Property: programPackage
     *
     * Overview: package of the program to execute on server
     */
    public void setProgramPackage(String name) {
        _programPackage = name;
    }
}
