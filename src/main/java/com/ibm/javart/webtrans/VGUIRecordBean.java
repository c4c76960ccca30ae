package com.ibm.javart.webtrans;

import com.ibm.hpt.gateway.ApplicationLinkage;
import com.ibm.hpt.gateway.GatewayException;
import com.ibm.hpt.gateway.GatewayRequestHandler;
import com.ibm.hpt.gateway.GatewayServlet;
import com.ibm.hpt.gateway.GatewaySessionData;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.DataTable;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.webtrans.format.CmnEglArrayOrNonArrayItemInterface;
import com.ibm.javart.webtrans.format.EGLArrayItem;
import com.ibm.javart.webtrans.format.EGLDataItemFormat;
import com.ibm.javart.webtrans.format.EGLNonArrayItem;
import com.ibm.javart.webtrans.format.VGDataItemFormatWrapper;
import com.ibm.vgj.uibean.UIRecordSegment;
import com.ibm.vgj.uibean.VGCmnDataItemFormatInterface;
import com.ibm.vgj.uibean.VGDataElement;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * The VGUIRecordBean class represents information related to a web transaction
 * program (wrapper class) in VGUIRecordBean.
 * </p>
 */

public class VGUIRecordBean extends Program
        implements com.ibm.javart.webtrans.VGCmnUIRecordBeanInterface {

    private static final long serialVersionUID = 70L;
    public static final String NOGATEWAYURL = "http://NoGatewayURLAvailable/";
    protected VGUiRecord recd;
    private Hashtable hEdits = new Hashtable();
    // a list of EDIT table entries which is used to find certain overlay values
    private Vector vEdits = new Vector();

    private String _rscBundleName;
    private ResourceBundle _rscBundle;
    private boolean _rscLoadAttempted;
    private CmnEglArrayOrNonArrayItemInterface _submitValueItem;
    private String _titleKey;
    private String _titleText;
    private String _nlsTitleText;
    private String _helpKey;
    private String _helpText;
    private String _nlsHelpText;
    /**
     * _ENTER equals the first entry of _aidBytes, so a bean that never receives a submit value
     * reports the ENTER key.
     */
    private static final char _ENTER = '\'';
    private char _EZEAID = _ENTER;
    // aidBytes and aidValues must be kept in the same order
    final static char[] _aidBytes = {
            '\'', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', '#', '@',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', '\242', '.', '<',
            '%', '>', ',', '_' };
    /**
     * Filled below with 29 names matching the 29 entries of _aidBytes one for one: ENTER is index
     * 0, PF1 to PF24 are 1 to 24, PA1 to PA3 are 25 to 27, and CLEAR is 28. A new key needs an
     * entry at the same position in both lists.
     */
    private static final ArrayList _aidValues = new ArrayList(
            _aidBytes.length);
    static {
        _aidValues.add("ENTER"); //$NON-NLS-1$
        _aidValues.add("PF1"); //$NON-NLS-1$
        _aidValues.add("PF2"); //$NON-NLS-1$
        _aidValues.add("PF3"); //$NON-NLS-1$
        _aidValues.add("PF4"); //$NON-NLS-1$
        _aidValues.add("PF5"); //$NON-NLS-1$
        _aidValues.add("PF6"); //$NON-NLS-1$
        _aidValues.add("PF7"); //$NON-NLS-1$
        _aidValues.add("PF8"); //$NON-NLS-1$
        _aidValues.add("PF9"); //$NON-NLS-1$
        _aidValues.add("PF10"); //$NON-NLS-1$
        _aidValues.add("PF11"); //$NON-NLS-1$
        _aidValues.add("PF12"); //$NON-NLS-1$
        _aidValues.add("PF13"); //$NON-NLS-1$
        _aidValues.add("PF14"); //$NON-NLS-1$
        _aidValues.add("PF15"); //$NON-NLS-1$
        _aidValues.add("PF16"); //$NON-NLS-1$
        _aidValues.add("PF17"); //$NON-NLS-1$
        _aidValues.add("PF18"); //$NON-NLS-1$
        _aidValues.add("PF19"); //$NON-NLS-1$
        _aidValues.add("PF20"); //$NON-NLS-1$
        _aidValues.add("PF21"); //$NON-NLS-1$
        _aidValues.add("PF22"); //$NON-NLS-1$
        _aidValues.add("PF23"); //$NON-NLS-1$
        _aidValues.add("PF24"); //$NON-NLS-1$
        _aidValues.add("PA1"); //$NON-NLS-1$
        _aidValues.add("PA2"); //$NON-NLS-1$
        _aidValues.add("PA3"); //$NON-NLS-1$
        _aidValues.add("CLEAR"); //$NON-NLS-1$
    }

    private boolean _bypassEdits;
    private String _gatewayURL;
    private String _pageID;
    private String _applicationName;
    private String _sessionID;
    /**
     * These fields are not serialized. After deserialization they are null until set again, so
     * trace writes nothing and getGatewayURL(String) falls back to this bean's URL.
     */
    private transient GatewayRequestHandler _handler;
    private transient GatewayServlet _gateway;
    private transient GatewaySessionData _sessionData;
    private Throwable _exception;
    private boolean _newRunUnit = true;
    private boolean _bFirstBean;
    private boolean _isDebug;

    // program message table
    private com.ibm.javart.webtrans.VGMessageTableAsResourceBundle _messageTable;

    // ConversionAttributeSet object to handle non ASCII data
    private ConversionAttributeSet _conversionAttrSet;

    protected HashMap _tableList; // list of tables bound to this bean

    /**
     * <p>
     * Constructs an instance of VGUIRecordBean.
     * </p>
     * 
     * @param name
     *            the name of the embedded UIRecord
     * @param alias
     *            the alias of the embedded UIRecord
     * @param startupInfo
     *            the rununit startup information
     * @param truncDecimals
     *            true to truncate decimals; or false to round decimals, with
     *            "true" as the default.
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public VGUIRecordBean(String name, String alias, StartupInfo startupInfo,
            boolean truncDecimals) throws JavartException {
        // Each bean starts its own RunUnit from the startup information.
        super(name, alias, new RunUnit(startupInfo), false, truncDecimals, 0);
        _tableList = new HashMap();
    }

    /**
     * <p>
     * Constructs an instance of VGUIRecordBean.
     * </p>
     * 
     * @param name
     *            the name of the embedded UIRecord
     * @param startupInfo
     *            the rununit startup information
     * @param truncDecimals
     *            true to truncate decimals; or false to round decimals with
     *            true as the default.
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public VGUIRecordBean(String name, StartupInfo startupInfo,
            boolean truncDecimals) throws JavartException {
        this(name, name, startupInfo, truncDecimals);
    }

    /**
     * <p>
     * Constructs an instance of VGUIRecordBean.
     * </p>
     * 
     * The StartupInfo and runUnit are created in the VGUIRecordBean
     * constructor.
     * 
     * @param name
     *            the name of the embedded UIRecord
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public VGUIRecordBean(String name) throws JavartException {
        // The name also serves as alias, and decimals are truncated.
        this(name, new StartupInfo(name, null, false), true);
    }

    /**
     * Registers the format of a field under the given name.
     */
    protected void _addFormat(String field, EGLDataItemFormat fmt) {
        // hEdits serves lookup by name. vEdits keeps registration order for loops whose order
        // matters, such as segment building and label reload. Registering a name twice replaces it
        // in hEdits but adds a second entry to vEdits.
        hEdits.put(field, fmt);
        vEdits.addElement(fmt);
    }

    /**
     * resets ditInputError to indicate no error.
     * 
     */
    private void _clearAllInputErrors() {
        // reset edits
        Enumeration eds = hEdits.elements();

        while (eds.hasMoreElements()) {
            ((EGLDataItemFormat) eds.nextElement()).clearAllInputErrors();
        }
    }

    /**
     * resets inputString to null
     * 
     */
    private void _clearAllInputStrings() {
        // reset edits
        Enumeration eds = hEdits.elements();

        while (eds.hasMoreElements()) {
            ((EGLDataItemFormat) eds.nextElement()).clearAllInputStrings();
        }
    }

    /**
     * reset Modified Flags to false for all items in UIRecord
     * 
     */
    private void _clearAllModifiedFlags() {
        // reset edits
        Enumeration eds = hEdits.elements();

        while (eds.hasMoreElements()) {
            ((EGLDataItemFormat) eds.nextElement()).clearAllModifiedFlags();
        }
    }

    /**
     * reset SelectedFlag to false for all items in UIRecord
     */
    private void _clearAllSelectedFlags() {
        // reset edits
        Enumeration eds = hEdits.elements();

        while (eds.hasMoreElements()) {
            ((EGLDataItemFormat) eds.nextElement()).clearAllSelectedFlags();
        }
    }

    /**
     * Find the VGDataElement associated with the field name.
     * 
     * @param field
     *            a String name of a item
     * @return the VGDataElement object
     */
    public VGDataElement elementNamed(String field) {
        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(field);
        VGDataItemFormatWrapper wEdit = new VGDataItemFormatWrapper(edit);
        return new VGDataElement(wEdit);
    }

    /**
     * 
     * @param uiItem
     *            the UI item
     * @param index
     *            the index
     * @param msgKey
     *            the message key
     * @param inserts
     *            the message inserts
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public void _EZEUIERR(Value uiItem, int index, String msgKey,
            Object[] inserts) throws JavartException {
        // Qualified item names are reduced to their last part before lookup; see _formatFromItem.
        EGLDataItemFormat ed = _formatFromItem(uiItem);
        String msg = null;

        // A key made only of blanks counts as no key.
        if (msgKey != null && msgKey.trim().length() > 0) {
            try {
                msg = findMessage(msgKey, inserts);
            } catch (JavartException e) {
                trace("JavartException, " + e.toString()); //$NON-NLS-1$
                // The lookup is retried with the trimmed key. If that also fails, the exception
                // text becomes the field's message, so the field is still flagged.
                try {
                    trace("Trying msgKey.trim()"); //$NON-NLS-1$
                    msg = findMessage(msgKey.trim(), inserts);
                } catch (JavartException e1) {
                    trace("I give up"); //$NON-NLS-1$
                    msg = e1.getMessage(); // We're cooked!
                }
            }
        } else {
            // Without a key, the inserts are joined with single spaces: {"Too", 5} gives "Too 5".
            // Null inserts give an empty message.
            StringBuilder msgBuffer = new StringBuilder();
            if (inserts != null) {
                for (int i = 0; i < inserts.length; i++) {
                    if (i != 0) {
                        msgBuffer.append(' ');
                    }
                    msgBuffer.append(inserts[i]);
                }
            }
            msg = msgBuffer.toString();
        }
        ed.setErrorMsg(index, msg);
    }

    private String findMessage(String msgKey, Object[] inserts)
            throws JavartException {
        String msg;
        trace("Get message with key: \"" + msgKey + "\"", isTraceable()); //$NON-NLS-1$ //$NON-NLS-2$
        msg = getUserMessage(msgKey, inserts);
        trace("Message found: " + msg, isTraceable()); //$NON-NLS-1$
        return msg;
    }

    /**
     * This is the delegate for _EZEUIERR. See comments for _EZEUIERR.
     * 
     * @param itemObject
     *            the item object
     * @param index
     *            The index param
     * @param msgKey
     *            the message key
     * @param inserts
     *            the message inserts
     * @exception java.lang.Exception
     *                if an error occurs from processing this class
     */
    public void EZEUIERRDelegator(Object itemObject, int index, String msgKey,
            Object[] inserts) throws Exception {
        _EZEUIERR((Value) itemObject, index, msgKey, inserts);
    }

    /**
     * Find the data item format and set the field to error with a message.
     * 
     * @param uiItem
     *            the UI item
     * @param msgKey
     *            the message key
     * @param inserts
     *            the message inserts
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public void _EZEUIERR(Value uiItem, String msgKey, Object[] inserts)
            throws com.ibm.javart.JavartException {
        _EZEUIERR(uiItem, 0, msgKey, inserts);
    }

    /**
     * <p>
     * Set the field to error with a message.
     * </p>
     * 
     * @param uiItem
     *            the UI item
     * @param index
     *            the index
     * @param msgKey
     *            the message key
     * @param inserts
     *            the message inserts
     * @throws JavartException
     *             if an error occurs from processing this class
     */
    public void _setError(Value uiItem, int index, String msgKey,
            Object[] inserts) throws JavartException {
        _EZEUIERR(uiItem, index, msgKey, inserts);
    }

    /**
     * Sets the run unit locale. languageCode -
     * ISO-639-compatible ISO639-2-compatible two- or three-letter lowercase
     * language code. country - ISO-3166-compatible two-letter uppercase country
     * code, or UN M.49-compatible three-digit numeric area code variant - Any
     * arbitrary value. multiple variants are separated by underscores.
     * 
     * First available Locale built using the above values is used by all
     * Resource Bundles. See Java Doc for the java.util.Locale class for
     * specified values to use with language, country & variant.
     * 
     * @param languageCode
     *            a String for ISO Language Code
     * @param countryCode
     *            a String for the ISO Country Code
     * @param variantCode
     *            a String for the variant code
     */
    public void _EZEUILOC(String languageCode, String countryCode,
            String variantCode) {

        // Locale does not accept a null variant, so a missing variant becomes empty.
        if (variantCode == null) {
            variantCode = ""; //$NON-NLS-1$
        }
        Locale lc = new Locale(languageCode, countryCode, variantCode);

        _runUnit().switchLocale(lc);

        // update the message table as well
        try {
            // A program without a message table raises JavartException here. That only means there
            // is no table to relocalize, so it is ignored.
            _getMessageTableAsResourceBundle().setLocale(lc);
        } catch (JavartException e) {
            // do nothing
        }

        // clear the cached help and title text to force reloading
        insertNullHelpText();
        insertNullTitleText();

        // clear the cached text from any data item formats to force reloading
        // labels are cached in arrays including only an element for non-array
        // items
        // help text is always in a single string

        _rscBundle = null;
        // Clearing the attempted flag lets getResourceBundle load the bundle for the new locale on
        // its next call. Without this, an earlier failed load would stay in effect.
        _rscLoadAttempted = false;

        Enumeration eds = vEdits.elements();
        while (eds.hasMoreElements()) {
            EGLDataItemFormat dataItem = (EGLDataItemFormat) eds.nextElement();

            // Labels are reloaded now for every occurrence. A label that cannot be loaded becomes
            // empty rather than null.
            for (int i = 0; i < dataItem.getOccurs(); i++) {
                dataItem._nlsLabelText[i] = null;
                try {
                    dataItem.getLabel(i);
                } catch (JavartException e) {
                    dataItem._nlsLabelText[i] = ""; //$NON-NLS-1$
                }
            }

            dataItem._nlsHelpText = null;
            // The cached help text is cleared so the format reloads it under the new locale.
            dataItem.getHelpText();
        }
    }

    /**
     * <p>
     * Sets the run unit locale. This method is a replacement for the
     * _EZEUILOC() function.
     * </p>
     * 
     * @param languageCode
     *            a String for ISO Language Code
     * @param countryCode
     *            a String for the ISO Country Code
     * @param variantCode
     *            a String for the variant code
     */
    public void _setLocale(String languageCode, String countryCode,
            String variantCode) {
        _EZEUILOC(languageCode, countryCode, variantCode);
    }

    /**
     * @return the EGLDataItemFormat which matches with the field parameter
     */
    public EGLDataItemFormat _formatFromItem(Object field) {
        if (field instanceof Value) {
            // convert VG getFormatFromItem(object[0]) field name prefix that
            // does not exist in Java naming scheme

            String itemName = ((Value) field).name();
            // Formats are registered under unqualified names, so "rec.grp.amount" is looked up as
            // "amount". Two items whose names end alike map to the same entry.
            int lastDot = itemName.lastIndexOf('.');
            if (lastDot != -1) {
                itemName = itemName.substring(lastDot + 1);
            }
            return (EGLDataItemFormat) hEdits.get(itemName);

        } else if (field instanceof DynamicArray) {

            // convert VG getFormatFromItem(object[0]) field name prefix that
            // does not exist in Java naming scheme

            String itemName = ((DynamicArray) field).name();
            int lastDot = itemName.lastIndexOf('.');
            if (lastDot != -1) {
                itemName = itemName.substring(lastDot + 1);
            }
            return (EGLDataItemFormat) hEdits.get(itemName);
        }
        // Any type other than Value or DynamicArray has no format.
        return null;
    }

    /**
     * <p>
     * Returns the format that belongs to the given item.
     * </p>
     * 
     * @return the EGLDataItemFormat of the item, or null if none exists
     */
    public Object getFormatFromItem(Object field) {
        return _formatFromItem(field);
    }

    /**
     * @return the application name for the VG web transaction
     */
    public String getAppID() {
        if (_applicationName == null) {
            return ""; //$NON-NLS-1$
        }

        return _applicationName;
    }

    /**
     * return record data as a byte array converted with the given
     * ConversionAttributeSet; if the conversion fails, a copy of the record's
     * storage is returned
     * 
     * @param cas
     *            ConversionAttributeSet
     * @return the byte array data
     */
    public byte[] getBytes(ConversionAttributeSet cas) {

        // create the storage with host length
        ByteStorage hostByteStorage = new ByteStorage(recd.maxBufferSize());
        // set conversion object
        cas.apply(hostByteStorage);

        try {
            recd.storeInBuffer(hostByteStorage);
        } catch (JavartException ex) {
            // If conversion fails, the caller gets the record's bytes without host conversion.
            return recd.byteStorage().getBytesCopy();
        }
        // return client converted data
        return hostByteStorage.getBytes();
    }

    /**
     * _getEditTable Retrieve the table
     * 
     * @return the DataTable bound under this name
     */
    public DataTable _getEditTable(String getEditTable) {
        Object input = getEditTableAsObject(getEditTable);
        return (DataTable) input;
    }

    /**
     * Returns the DataTable assigned to the EGL parameter with this name.
     * 
     * @param tableName
     *            the EGL name of the table
     * @return the DataTable assigned to the EGL parameter with this name.
     */
    public Object getEditTableAsObject(String tableName) {
        return _tableList.get(tableName);
    }

    /**
     * @return the EZEAID constant
     */
    public char getEZEAID() {
        return _EZEAID;
    }

    /**
     * <p>
     * Returns true if this VGUIRecordBean is the top-level bean.
     * </p>
     * 
     * @return true if this VGUIRecordBean is the top-level bean, false if not
     */
    public boolean getFirstBean() {
        return _bFirstBean;
    }

    /**
     * Returns the EGL format for the named field.
     * 
     * @param whichEditName
     *            the EGL name of the field
     * @return the EGL format for the named field or null if no matching element
     *         exists.
     */
    public EGLDataItemFormat getFormatNamed(String whichEditName) {
        // get the format, or null if none exists
        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(whichEditName);

        return edit;

    }

    /**
     * @param itemName
     *            item name
     */
    public VGCmnDataItemFormatInterface getFormatNamedDelegator(
            String itemName) {
        VGDataItemFormatWrapper wEdit = new com.ibm.javart.webtrans.format.VGDataItemFormatWrapper(
                this.getFormatNamed(itemName));
        return wEdit;
    }

    /**
     * Returns the formatted text values as a String Array for the named field.
     * 
     * @param fieldName
     *            the field name of a data element
     * @return the formatted text values as a String Array for the named field or
     *         a zero length String Array
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public String[] getFormattedTextArrayFor(String fieldName)
            throws JavartException {
        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(fieldName);

        if (edit != null) {
            return edit.getFormattedTextArray();
        } else {
            return new String[0];
        }
    }

    /**
     * Returns the formatted text value for the named field.
     * 
     * @param fieldName
     *            the field name of a data element
     * @return the underlying data item's formatted text value for the specified
     *         item.
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public String getFormattedTextFor(String fieldName) throws JavartException {
        return getFormattedTextFor(fieldName, 0);
    }

    /**
     * <p>
     * Returns the formatted text value for the named field.
     * </p>
     * 
     * @param fieldName
     *            the field name of a data element
     * @param index
     *            the index
     * @return the underlying data item's formatted text value for the specified
     *         item.
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public String getFormattedTextFor(String fieldName, int index)
            throws JavartException {

        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(fieldName);

        if (edit != null) {
            return edit.getFormattedText(index);
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * <p>
     * Returns the table model of the VGUiTableModel built from given edit and
     * index
     * </p>
     * 
     * @param edit
     *            the EDIT record
     * @param index
     *            the index, or -1 for all indices
     * @return the table model
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public Object getFormattedTextTableFor(EGLDataItemFormat edit, int index)
            throws JavartException {
        VGUiTableModel table = getFormattedTextTableForx(edit, index);
        return table.getTableModel();
    }

    /**
     * <p>
     * Returns the table model of the VGUiTableModel built from given edit and
     * index
     * </p>
     * 
     * @param edit
     *            the EDIT record
     * @param index
     *            the index, or -1 for all indices
     * @return the table model
     * @throws Exception
     *             if an error occurs from processing this class
     */
    public Object getFormattedTextTableForDIF(Object edit, int index)
            throws Exception {
        return getFormattedTextTableFor((EGLDataItemFormat) edit, index);

    }

    /**
     * <p>
     * Returns the VGUiTableModel built from given edit and index; an item
     * without children gives a single column using the item name, otherwise
     * the columns of the children are added
     * </p>
     * 
     * @param edit
     *            the EDIT record
     * @param index
     *            the index, or -1 for all indices
     * @return the VGUiTableModel
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public VGUiTableModel getFormattedTextTableForx(EGLDataItemFormat edit,
            int index) throws JavartException {
        VGUiTableModel table = VGUiTableModel.getInstance(this);

        // A missing format yields an empty table rather than null.
        if (edit == null)
            return table;

        CmnEglArrayOrNonArrayItemInterface item = edit.getItem();
        ArrayList children;
        // If the children cannot be listed, the item is treated as a leaf.
        try {
            children = EGLWTUtil.getItemChildren(item);
        } catch (JavartException ex) {
            children = new ArrayList();
        }

        if (children.size() == 0) {
            String[] column = null;
            // An index of -1 puts every occurrence into the column; any other index gives a
            // one-row column.
            if (index == -1) // special case, all indices
            {
                column = edit.getFormattedTextArray();
            } else // specific index, build a String array of 1 element
            {
                column = new String[1];
                column[0] = edit.getFormattedText(index);
            }
            table.addColumn(item.name(), column);
        } else {
            // Nested groups are flattened into the columns of their leaves. Children with no
            // registered format, or marked as none fields, add no columns.
            for (int i = 0; i < children.size(); i++) {
                EGLDataItemFormat childEdit = _formatFromItem(children.get(i));
                if (childEdit != null) {
                    if (!childEdit.isNoneField()) {
                        VGUiTableModel childTable = getFormattedTextTableForx(
                                childEdit, index);
                        Vector vector = childTable.getDataVector();
                        for (int j = 0; j < childTable.getRowCount(); j++)
                            table.addColumn(childTable.getColumnName(j),
                                    (Vector) vector.elementAt(j));
                    }
                }
            }
        }
        return table;
    }

    /**
     * <p>
     * Gets the Gateway that this particular VGUIBean is part of.
     * </p>
     * 
     * @return the Gateway that contains the current VGUIRecordBean
     */
    public GatewayServlet getGateway() {
        return _gateway;
    }

    /**
     * <p>
     * Gets the GatewayURL.
     * </p>
     * 
     * @return the String representation of the GatewayURL
     */
    public String getGatewayURL() {
        // Once read, the NOGATEWAYURL placeholder is stored, so later calls see it rather than
        // null.
        if (_gatewayURL == null) {
            _gatewayURL = NOGATEWAYURL;
        }

        return _gatewayURL;
    }

    /**
     * <p>
     * Gets the GatewayURL for a particular VGApplication.
     * </p>
     * 
     * The GatewayURL is taken from the linkage of the named application. If
     * the linkage does not exist, has no URL, or no name is passed in, the
     * GatewayURL of this VGUIRecordBean is returned.
     * 
     * @param whichApp
     *            the application name
     * @return the Gateway URL
     */
    public String getGatewayURL(String whichApp) {
        // default behavior returns this servlet's gateway url

        if (whichApp == null) {
            return getGatewayURL();
        } else if (getGateway() == null) {
            return getGatewayURL();
        } else {
            try {
                // If the linkage has no URL, or the lookup raises GatewayException, this bean's
                // own URL is returned.
                ApplicationLinkage linkage = getGateway().getLinkage(whichApp);

                String url = linkage.getURL();

                if (url != null) {
                    return url;
                }

            } catch (GatewayException e) {
                return getGatewayURL();
            }

            return getGatewayURL();
        }
    }

    /**
     * <p>
     * Returns the GatewayRequestHandler.
     * </p>
     * 
     * Each web transaction is handled by a thread-safe instance of a
     * GatewayRequestHandler.
     * 
     * @return the GatewayRequestHandler
     */
    public GatewayRequestHandler getHandler() {
        return _handler;
    }

    /**
     * @return always 0
     */
    public int getHashCode() {
        return 0;
    }

    /**
     * @return always 0
     */
    public int getV6HashCode() {
        return 0;
    }

    /**
     * Returns the associated help text, or returns an empty string.
     * 
     * @return the associated help text, or returns an empty string.
     */
    public String getHelpText() {
        // A key whose lookup fails leaves the cache null, so the bundle is searched again on each
        // call. Resource text wins over explicit text, and explicit text wins over "".
        if ((_nlsHelpText == null) && (_helpKey != null))
            _nlsHelpText = getResourceString(_helpKey);

        if (_nlsHelpText != null)
            return _nlsHelpText;

        if (_helpText != null)
            return _helpText;

        return ""; //$NON-NLS-1$
    }

    /**
     * <p>
     * Returns the help text for the named field.
     * </p>
     * 
     * @param fieldName
     *            the field name of a data element
     * @return always an empty string
     */
    public String getHelpTextFor(String fieldName) {
        return ""; //$NON-NLS-1$
    }

    /**
     * <p>
     * Returns the names of the input fields.
     * </p>
     * 
     * @return the same list as getInputFieldNames
     */
    public String[] getInputArrayFieldNames() {
        return getInputFieldNames();
    }

    /**
     * <p>
     * Returns UIRecordSegments for any changed items.
     * </p>
     * 
     * @param cas
     *            A ConversionAttributeSet object
     * @return An array of UIRecordSegments for any changed items.
     */
    public UIRecordSegment[] getInputData(ConversionAttributeSet cas) {

        // The top-level bean sends the whole record as one segment instead of only the changed
        // occurrences.
        if (getFirstBean()) {
            return getInputDataAsSingle(cas);
        }

        byte[] hostData = null;

        try {
            ByteStorage hostByteStorage = new ByteStorage(recd.maxBufferSize());
            cas.apply(hostByteStorage);
            recd.storeInBuffer(hostByteStorage);
            hostData = hostByteStorage.getBytes();
        } catch (JavartException exc) {
            trace(" --- Fails to convert input data to host format ----  msg: " //$NON-NLS-1$
                    + exc.getMessage());
            trace(" ---      use record data with default encoding ---"); //$NON-NLS-1$

            // If conversion fails, the segments are cut from the record's own bytes without host
            // conversion, so offsets still line up with the max buffer.
            hostData = recd.byteStorage().getBytesCopy();
        }

        Vector vector = new Vector();

        Enumeration eds = vEdits.elements();
        while (eds.hasMoreElements()) {
            EGLDataItemFormat dif = (EGLDataItemFormat) eds.nextElement();

            CmnEglArrayOrNonArrayItemInterface cmnItem = dif.getItem();

            for (int i = 0; i < dif.getOccurs(); i++) {
                // Each occurrence is tested as (edits not bypassed and occurrence modified) or
                // occurrence selected or item is the submit value item, because && binds tighter
                // than ||. The submit check compares element 0 by identity, so when it matches,
                // every occurrence of that item becomes a segment.
                OverlayValue item = (OverlayValue) cmnItem.elementAt(i);

                // include modified occurrences (unless edits are bypassed),
                // selected occurrences and the submit value item
                if (!isBypassEdits() && dif.isModified(i)
                        || cmnItem.isSelected(i)
                        || getSubmitValueItem() != null
                                && cmnItem.elementAt(0) == getSubmitValueItem()
                                        .elementAt(0)) {
                    UIRecordSegment segment = new UIRecordSegment();
                    // The segment takes its offset and size from the occurrence's place in the max
                    // buffer, so hostData must be the full buffer built above. An occurrence at
                    // offset 40 with size 8 copies bytes 40 to 47.
                    segment.setOffset(item.getMaxBufferOffset());
                    segment.setLength(item.sizeInBytes());
                    byte[] idata = new byte[item.sizeInBytes()];
                    System.arraycopy(hostData, segment.getOffset(), idata, 0,
                            item.sizeInBytes());
                    segment.setData(idata);

                    vector.addElement(segment);
                }
            }
        }

        UIRecordSegment[] regSeg = new UIRecordSegment[vector.size()];
        for (int i = 0; i < regSeg.length; i++) {
            regSeg[i] = (UIRecordSegment) vector.elementAt(i);
        }

        return regSeg;
    }

    /**
     * <p>
     * Returns the whole UI Record as a single segment.
     * </p>
     * 
     * @param cas
     *            a ConversionAttributeSet object
     * @return a UIRecordSegment array with one segment that holds the UI
     *         Record
     */
    public UIRecordSegment[] getInputDataAsSingle(ConversionAttributeSet cas) {

        byte[] hostData = null;

        try {
            ByteStorage hostByteStorage = new ByteStorage(recd.maxBufferSize());
            cas.apply(hostByteStorage);
            recd.storeInBuffer(hostByteStorage);
            hostData = hostByteStorage.getBytes();
        } catch (JavartException ex) {
            // If conversion fails, the single segment holds the record's bytes without host
            // conversion.
            hostData = recd.byteStorage().getBytesCopy();
        }

        UIRecordSegment[] regSeg = new UIRecordSegment[1];
        regSeg[0] = new UIRecordSegment();
        // The single segment always starts at offset 0 and spans the whole buffer.
        regSeg[0].setOffset(0);
        regSeg[0].setLength(hostData.length);
        regSeg[0].setData(hostData);

        return regSeg;
    }

    /**
     * <p>
     * Retrieves the input error message field names.
     * </p>
     * 
     * @return a String array that holds the names of the input error message
     *         fields
     */
    public String[] getInputErrorFieldNames() {
        Vector errorEds = new Vector();
        // Hashtable order is unspecified, so names come back in no fixed order.
        Enumeration allEdits = hEdits.elements();
        while (allEdits.hasMoreElements()) {
            EGLDataItemFormat edit = (EGLDataItemFormat) allEdits.nextElement();
            for (int i = 0; i < edit.getOccurs(); i++) {
                if (edit.hasInputError(i)) {
                    errorEds.addElement(edit);
                    // Each field is named once, however many of its occurrences are in error.
                    break;
                }
            }
        }

        String[] strings = new String[errorEds.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = ((EGLDataItemFormat) errorEds.elementAt(i)).getItem()
                    .name();
        }
        return strings;
    }

    /**
     * <p>
     * Retrieves the message that is associated with the field in error.
     * </p>
     * 
     * @return the message that is associated with the field in error.
     */
    public String getInputErrorMsg() {
        return getInputErrorMsg(0);
    }

    /**
     * <p>
     * Retrieves the error message for the specific index.
     * </p>
     * 
     * @param index
     *            an integer value specifying the index
     * @return the error message
     */
    public String getInputErrorMsg(int index) {
        // The index counts error messages across all fields, not the occurrences of one field. It
        // throws ArrayIndexOutOfBoundsException when fewer messages exist, including index 0 when
        // there are none.
        return getInputErrorMsgs()[index];
    }

    /**
     * <p>
     * Retrieves the error message fields.
     * </p>
     * 
     * @return a String array representing all of the input error messages
     */
    public String[] getInputErrorMsgs() {
        Vector errorEds = new Vector();
        Enumeration allEdits = hEdits.elements();
        while (allEdits.hasMoreElements()) {
            EGLDataItemFormat edit = (EGLDataItemFormat) allEdits.nextElement();
            for (int i = 0; i < edit.getOccurs(); i++) {
                if (edit.hasInputError(i)) {
                    // One message is added per occurrence in error, so a field with three bad
                    // occurrences contributes three messages.
                    errorEds.addElement(edit.getErrorMsg(i));
                }
            }
        }

        String[] strings = new String[errorEds.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = (String) errorEds.elementAt(i);
        }
        return strings;
    }

    /**
     * Return a list of input fields.
     * 
     * @return a list of input fields
     */
    public String[] getInputFieldNames() {
        Vector list = recd._getInputItemList();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            // An entry that is neither a Value nor a DynamicArray leaves null at its position.
            Object listItem = list.elementAt(i);
            if (listItem instanceof Value) {
                names[i] = ((Value) listItem).name();
            } else if (listItem instanceof DynamicArray) {
                // An array is named after its first element.
                Value anItem = (Value) ((DynamicArray) listItem).get(0);
                names[i] = anItem.name();
            }
        }
        return names;
    }

    /**
     * <p>
     * Returns the String that represents the line break.
     * </p>
     * 
     * @return the String that represents the line break, &lt;BR&gt;.
     */
    protected String getLineBreak() {
        return "<BR>"; //$NON-NLS-1$
    }

    /**
     * <p>
     * Returns current Locale
     * </p>
     * 
     * @return the current locale
     */
    public Locale getLocale() {
        // This follows the run unit's locale, which _EZEUILOC, setLanguage and setInputFieldData
        // can change.
        return getRunUnit().getLocalizedText().getLocale();
    }

    /**
     * <p>
     * Gets the page ID.
     * </p>
     * 
     * If the page ID does not exist, an empty string is returned.
     * 
     * @return the page ID
     */
    public String getPageID() {
        if (_pageID == null) {
            return ""; //$NON-NLS-1$
        }

        return _pageID;
    }

    public VGUiRecord getRecord() {
        return recd;
    }

    /**
     * <p>
     * Return the program's ResourceBundle. The ResourceBundle is used for the
     * title, helpText and labels.
     * </p>
     * 
     * The name of the ResourceBundle defaults to "<UIRecordName>RBundle", but
     * can be changed by calling _setResourceBundleName. The
     * ResourceBundle is loaded the first time this method is called, and
     * re-loaded when the locale has been changed the next time this method is
     * called.
     * 
     * @return the ResourceBundle - if the ResourceBundle cannot be found null
     *         is returned.
     */
    public ResourceBundle getResourceBundle() {
        if (_rscBundle == null && !_rscLoadAttempted) {
            // The flag is set before loading, so a missing bundle is tried once per locale and not
            // on every lookup.
            _rscLoadAttempted = true;
            try {
                _rscBundle = ResourceBundle.getBundle(
                        getResourceBundleName(), getLocale());
                trace("Resource Bundle Loaded: " + _rscBundle.toString(), //$NON-NLS-1$
                        isTraceable());
            } catch (MissingResourceException mre) {
                trace("UI Record, \"" + getName() + //$NON-NLS-1$
                        "\": Unable to find resource bundle, \"" + //$NON-NLS-1$
                        getResourceBundleName() + "\""); //$NON-NLS-1$
                _rscBundle = null;
            }

            try {
                // The locale is written into HPT_VGPAGELOCALE so the page sends it back.
                // setInputFieldData compares it with the current locale.
                elementNamed("HPT_VGPAGELOCALE").setTextValue(0, //$NON-NLS-1$
                        getLocale().toString());
            } catch (GatewayException ge) {
                trace(" *** locale could not be stored in JSP page"); //$NON-NLS-1$
            }

        }

        return _rscBundle;
    }

    /**
     * <p>
     * Return the name of the resource bundle. The default name is
     * "<UIRecordName>RBundle", but can be changed by calling
     * _setResourceBundleName.
     * </p>
     * 
     * @return the String name of the resource bundle
     */
    protected String getResourceBundleName() {
        if (_rscBundleName == null) {
            // A record named ORDERS uses ORDERSRBundle. A name set through _setResourceBundleName
            // after the bundle loaded does not replace the cached bundle until the locale changes.
            _rscBundleName = getName() + "RBundle"; //$NON-NLS-1$
            trace("Using Default Bundle name, \"" + _rscBundleName + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                    isTraceable());
        }

        return _rscBundleName;
    }

    /**
     * <p>
     * Return the associated message identified by key. The ResourceBundle is
     * searched for a message "key=messagetext". The message text is returned
     * from the message content.
     * </p>
     * 
     * @param key
     *            the message key String
     * @return the associated message or null if the key cannot be found.
     */
    public String getResourceString(String key) {
        ResourceBundle bundle = getResourceBundle();
        if (bundle == null) {
            return null;
        }

        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            trace("UI Record, \"" + getName() //$NON-NLS-1$
                    + "\": Unable to find key, \"" //$NON-NLS-1$
                    + key + "\", in resource bundle, \"" //$NON-NLS-1$
                    + getResourceBundleName() + "\""); //$NON-NLS-1$
            return null;
        }
    }

    /**
     * @return the RunUnit in use by this program
     */
    public RunUnit getRunUnit() {
        return _runUnit();
    }

    /**
     * <p>
     * Gets the GatewaySessionData related to the current session.
     * </p>
     * 
     * If there is none, then null is returned instead.
     * 
     * @return a GatewaySessionData object related to the current session
     */
    public GatewaySessionData getSessionData() {
        return _sessionData;
    }

    /**
     * <p>
     * Gets the session ID.
     * </p>
     * 
     * If the session ID does not exist, an empty string is returned.
     * 
     * @return the session ID
     */
    public String getSessionID() {
        if (_sessionID == null) {
            return ""; //$NON-NLS-1$
        }

        return _sessionID;
    }

    /**
     * <p>
     * Returns a vector of VGDataElements for the child formats of the given
     * edit.
     * </p>
     * 
     * @param edit
     *            A com.ibm.javart.webtrans.format.EGLDataItemFormat object
     * @param offset
     *            the array index
     * @return A vector of VGDataElemements
     */
    public Vector getSubElements(Object edit, int offset) {
        return this.getSubElements((EGLDataItemFormat) edit, offset);
    }

    /**
     * <p>
     * Returns a vector of VGDataElements for the child formats of the given
     * edit.
     * </p>
     * 
     * @param edit
     *            a EGLDataItemFormat object
     * @param index
     *            an integer that represents the array index
     * @return a vector of VGDataElemements
     */
    public Vector getSubElements(EGLDataItemFormat edit, int index) {

        if (edit == null) {
            return new Vector();
        }

        Vector vector = new Vector();
        VGDataElement element;
        CmnEglArrayOrNonArrayItemInterface cmnItem = edit.getItem();
        ArrayList children;
        try {
            children = EGLWTUtil.getItemChildren(cmnItem);
        } catch (JavartException ex) {
            children = new ArrayList();
        }
        for (int idx = 0; idx < children.size(); idx++) {
            EGLDataItemFormat childEdit = _formatFromItem(children.get(idx));
            // Same filter as the table builder: children without a format or marked as none fields
            // are skipped.
            if (childEdit != null && !childEdit.isNoneField()) {
                VGDataItemFormatWrapper wChildEdit = new VGDataItemFormatWrapper(
                        childEdit);
                element = new VGDataElement(wChildEdit, index);
                vector.addElement(element);
            }
        }

        return vector;
    }

    /**
     * <p>
     * Gets the item that receives the submit value.
     * </p>
     * 
     * @return the submit value item
     */
    public CmnEglArrayOrNonArrayItemInterface getSubmitValueItem() {
        return _submitValueItem;
    }

    /**
     * <p>
     * This method is always empty on the server.
     * </p>
     * 
     * @return an empty string.
     */
    public String getTemplateName() {
        return ""; //$NON-NLS-1$
    }

    /**
     * Returns the associated title, or returns an empty string.
     * 
     * @return a descriptive title for this program correlation, or returns an
     *         empty string.
     */
    public String getTitle() {
        // Same order as getHelpText: resource text first, then explicit text, then "". A failed
        // lookup is repeated on each call.
        if ((_nlsTitleText == null) && (_titleKey != null))
            _nlsTitleText = getResourceString(_titleKey);

        if (_nlsTitleText != null)
            return _nlsTitleText;

        if (_titleText != null)
            return _titleText;

        return ""; //$NON-NLS-1$
    }

    /**
     * Returns a message associated with the passed key.
     * 
     * @param key
     *            an associated message key
     * @return a message associated with the passed key
     * @param inserts
     *            the message inserts
     * @throws JavartException
     *             if this EGL program has no message table or the key cannot
     *             be found in it
     */
    public String getUserMessage(String key, Object[] inserts)
            throws JavartException {

        // if no inserts, pass empty Object array to inject into
        // java.text.MessageFormat
        if (inserts == null) {
            inserts = new Object[0];
        }

        VGMessageTableAsResourceBundle msgBundle = _getMessageTableAsResourceBundle();

        try {
            // A key missing from the table is reported as EGL0330E, naming the key and the table.
            return msgBundle.getMessage(key, inserts);
        } catch (MissingResourceException e)
        {
            // throw EGL0330E
            Object[] subs = new Object[] { key,
                    _getMessageTableAsResourceBundle().getName() };
            String msg = JavartUtil
                    .errorMessage(this, "EGL0330E", //$NON-NLS-1$
                            subs);
            throw new JavartException("EGL0330E", msg); //$NON-NLS-1$
        }
    }

    /**
     * <p>
     * This method does nothing on the server.
     * </p>
     * 
     * @param e
     *            an exception
     */
    public void handleOutputException(Exception e) {
    }

    /**
     * <p>
     * Returns true if the record has input error, false if not.
     * </p>
     * 
     * @return true if the record has input error, false if not
     */
    public boolean hasInputError() {
        Enumeration allEdits = hEdits.elements();

        while (allEdits.hasMoreElements()) {
            EGLDataItemFormat edit = (EGLDataItemFormat) allEdits.nextElement();
            for (int i = 0; i < edit.getOccurs(); i++) {
                if (edit.hasInputError(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>
     * Returns true if the field has an input error, false if not.
     * </p>
     * 
     * @param fieldName
     *            the field name to search for an error
     * @return true if the field has an input error, false if not
     */
    public boolean hasInputErrorFor(String fieldName) {
        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(fieldName);

        if (edit == null) {
            return false;
        }

        for (int i = 0; i < edit.getOccurs(); i++) {
            if (edit.hasInputError(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Returns true if this program is running in a new run unit. False
     * otherwise.
     * </p>
     * 
     * This method is called in setLanguage() to decide whether the language
     * is set.
     * 
     * @return true if program is running in a new run unit, false otherwise
     */
    private boolean hasNewRunUnit() {
        return _newRunUnit;
    }

    /**
     * <p>
     * Returns the index of the field at a specified buffer offset.
     * </p>
     * 
     * @param offset
     *            the buffer offset
     * @return the index, or 0 if no field matches
     */
    public int indexFromOffset(int offset) {
        Enumeration eds = hEdits.elements();

        while (eds.hasMoreElements()) {
            EGLDataItemFormat edit = (EGLDataItemFormat) eds.nextElement();

            CmnEglArrayOrNonArrayItemInterface cmnItem = edit.getItem();

            int occurs = edit.getOccurs();
            for (int index = 0; index < occurs; index++) {
                OverlayValue item = (OverlayValue) cmnItem.elementAt(index);
                int thisoffset = item.getMaxBufferOffset();
                // Only the occurrence index is returned, so the field is lost and 0 also means no
                // match. Because Hashtable order is unspecified, when several fields share the
                // offset, any one of them may supply the index.
                if (thisoffset == offset) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * <p>
     * Initializes author time values.
     * </p>
     */
    public void initAuthorTimeValues() {
    }

    /**
     * <p>
     * Resets the help text to null value.
     * </p>
     */
    public void insertNullHelpText() {
        _nlsHelpText = null;
    }

    /**
     * <p>
     * Resets the title text to null value.
     * </p>
     */
    public void insertNullTitleText() {
        _nlsTitleText = null;
    }

    /**
     * <p>
     * Retrieves the bypass edits value.
     * </p>
     * 
     * @return true to bypass edits
     */
    public boolean isBypassEdits() {
        return _bypassEdits;
    }

    /**
     * <p>
     * Compares the UI Record in memory to the input record stored by the
     * gateway.
     * </p>
     * 
     * This method is always false on the server.
     * 
     * @return false
     */
    public boolean isInputDataChanged() {
        return false;
    }

    /**
     * <p>
     * Returns true if one or more elements is modified.
     * </p>
     * 
     * @return true if one or more elements is modified
     */
    public boolean isRecordDataChanged() {
        Enumeration eds = hEdits.elements();
        boolean recordDataChanged = false;
        while (eds.hasMoreElements()) {
            EGLDataItemFormat dataItemFormat = (EGLDataItemFormat) eds
                    .nextElement();
            for (int i = 0; i < dataItemFormat.getOccurs(); i++)
                if (dataItemFormat.isModified(i))
                    recordDataChanged = true;
        }
        return recordDataChanged;
    }

    /**
     * <p>
     * Returns true if trace is on, false if not.
     * </p>
     * 
     * @return true if trace is on, false if not
     */
    private boolean isTraceable() {
        // Without session data every conditional trace is allowed. trace(String) still needs a
        // handler to write anything.
        if (getSessionData() == null)
            return true;
        return getSessionData().isTraceable();
    }

    /**
     * <p>
     * Resolves a buffer offset to a leaf-level item value.
     * </p>
     * 
     * @param offset
     *            the buffer offset
     * @return the first matching leaf item, or null if none matches
     */
    public Value itemFromOffset(int offset) {
        // Get the hashtable enumerator and loop through the field names,
        // comparing the specified value
        Enumeration eds = hEdits.elements();

        while (eds.hasMoreElements()) {
            EGLDataItemFormat edit = (EGLDataItemFormat) eds.nextElement();
            CmnEglArrayOrNonArrayItemInterface cmnItem = edit.getItem();

            int occurs = edit.getOccurs();
            // A format with zero occurrences but an occurrence item still checks element 0.
            if (edit.getOccurrenceItem() != null && occurs == 0) {
                occurs = 1;
            }
            for (int index = 0; index < occurs; index++) {
                OverlayValue item = (OverlayValue) cmnItem.elementAt(index);
                int thisoffset = item.getMaxBufferOffset();
                if (thisoffset == offset) { // if it matches, return the item
                    // A group and its first leaf can start at the same offset. Only a leaf is
                    // returned, and the search continues past non-leaf matches.
                    if (item.isLeaf()) {
                        return (Value) item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * <p>
     * Delegate method for item based on offset.
     * </p>
     * 
     * @param offset
     *            integer offset
     * @return the object based on the offset
     */
    public Object itemFromOffsetDelegator(int offset) {
        return this.itemFromOffset(offset);
    }

    /**
     * Adds an empty value array for each boolean or selected index item that
     * is missing from the input
     * 
     * @param pInKeysAndValues
     *            Hashtable of values
     * @return the same Hashtable, padded
     */
    private Hashtable padInputForBoolean(Hashtable pInKeysAndValues) {
        // The caller's table is modified in place and returned.
        Hashtable keysAndValues = pInKeysAndValues;
        Enumeration keys = hEdits.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String[] values = (String[]) keysAndValues.get(key);
            // Browsers leave unchecked checkboxes and empty selections out of a submitted form. An
            // empty array here still reaches setInputTextArray so those fields can be cleared,
            // while other missing fields keep their values.
            if (values == null) {
                EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(key);
                if (edit.isBooleanField() || edit.isSelectedIndexItem()) {
                    keysAndValues.put(key, new String[0]);
                }
            }
        }
        return keysAndValues;
    }

    /**
     * <p>
     * Processes the changed input.
     * </p>
     * 
     * @return true if successful; false if not
     * @exception com.ibm.hpt.gateway.GatewayException
     *                if an error occurs from processing this class
     */
    public boolean processInput() throws com.ibm.hpt.gateway.GatewayException {
        boolean success = true;

        // With edits bypassed no check runs and the result is true. Error flags left from an
        // earlier pass are not cleared.
        if (!isBypassEdits()) {
            // edits were not bypassed

            // Reset all error indications prior to starting edits
            _clearAllInputErrors();
            // Do formatting edits
            Enumeration eds = hEdits.elements();
            // A JavartException from one field's format edit stops the loop and is rethrown as
            // GatewayException, so the remaining fields are not processed.
            while (eds.hasMoreElements()) {
                try {
                    ((EGLDataItemFormat) eds.nextElement()).processInput();
                } catch (JavartException e) {
                    trace(e);
                    throw new com.ibm.hpt.gateway.GatewayException(
                            e.getMessage());
                }
            }

            // see if any errors occurred during the format edits
            success = !hasInputError();

            // User edits run only when every format edit passed, and never in debug mode.
            if (success) {
                try {
                    if (!_isDebug) {
                        processUserEdits();
                    }
                } catch (Exception ex) {
                    trace(ex);
                    throw new com.ibm.hpt.gateway.GatewayException(ex
                            .getMessage());
                }

                // see if any errors occurred during the user edits
                success = !hasInputError();
            }

            // Record edits also require at least one modified occurrence, so an unchanged page
            // skips them even without errors.
            if (success && isRecordDataChanged()) {
                // neither input or user edits produced any errors
                // user edits success
                // process any record edits
                try {
                    if (!_isDebug) {
                        processRecordEdit();
                    }
                } catch (Exception ex) {
                    trace(ex);

                    throw new com.ibm.hpt.gateway.GatewayException(ex
                            .getMessage());
                }

                // see if any errors occurred during the edits
                // record edits success
                success = !hasInputError();
            }
            // body of (!isBypassEdits()) ends here

        }
        return success;
    }

    /**
     * Override this method to perform any custom record edits.
     * 
     * This method is always empty
     * 
     * @exception java.lang.Exception
     *                if an error occurs from processing this class
     */
    protected void processRecordEdit() throws java.lang.Exception {
    }

    /**
     * Override this method to perform any custom edits at the user level.
     * 
     * This method is always empty
     * 
     * @exception java.lang.Exception
     *                if an error occurs from processing this class
     */
    protected void processUserEdits() throws java.lang.Exception {
    }

    /**
     * Clears the input errors, modified flags, selected flags and input
     * strings of all items.
     */
    public void resetIndicators() {
        _clearAllInputErrors();
        _clearAllModifiedFlags();
        _clearAllSelectedFlags();
        _clearAllInputStrings();
    }

    /**
     * <p>
     * Sets the application name for the record.
     * </p>
     * 
     * @param name
     *            the application name
     */
    public void setAppID(String name) {
        _applicationName = name;
    }

    /**
     * <p>
     * Sets to bypass all edits - by default, it is set to false.
     * </p>
     * 
     * @param value
     *            a boolean set to true for bypass edits, set to false for not
     *            bypassing edits
     */
    public void setBypassEdits(boolean value) {
        _bypassEdits = value;
    }

    /**
     * <p>
     * Create a local ByteStorage and assign it to the html client input data.
     * </p>
     * 
     * set the record with this storage
     * 
     * set selected flags to false
     * 
     * @param theBA
     *            an Array of bytes
     * @param cas
     *            a conversion attribute set object
     * @exception JavartException
     *                if an error occurs from processing this class
     */

    public void setBytes(byte[] theBA, ConversionAttributeSet cas)
            throws JavartException {
        // create the storage with host length
        ByteStorage hostByteStorage = new ByteStorage(recd.maxBufferSize());
        // set conversion object
        cas.apply(hostByteStorage);
        // The storage is sized to the host record and carries the conversion settings, then its
        // contents are replaced by the client bytes before loading.
        hostByteStorage.reset(theBA);

        recd.loadFromBuffer(hostByteStorage, this);

        // Selected flags belong to the previous request, so they are cleared after every load.
        _clearAllSelectedFlags();

    }

    /**
     * <p>
     * Sets the EZEAID.
     * </p>
     * 
     * @param theAID
     *            the input EZEAID
     */
    public void _setEZEAID(String theAID) {
        trace("Setting EZEAID:\"" + theAID + "\"", isTraceable()); //$NON-NLS-1$ //$NON-NLS-2$

        // The value is upper-cased before lookup, so "pf3" matches PF3. A value that matches no
        // name falls back to ENTER.
        theAID = theAID.toUpperCase();

        // The position found in _aidValues selects the byte at the same position in _aidBytes.
        int index = _aidValues.indexOf(theAID);

        if (index != -1) {
            _EZEAID = _aidBytes[index];
        } else {
            _EZEAID = _ENTER;
        }

        // PA keys and CLEAR switch edit bypass on. Nothing here switches it off, so bypass stays
        // on until setBypassEdits(false) is called.
        if (theAID.equals("PA1") || theAID.equals("PA2") || theAID.equals("PA3") || theAID.equals("CLEAR")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            setBypassEdits(true);
        }
    }

    /**
     * <p>
     * Sets whether this VGUIRecordBean is the top-level bean.
     * </p>
     * 
     * @param isFirstBean
     *            if true then this VGUIRecordBean is the top-level bean, if
     *            false, then it is not
     */
    public void setFirstBean(boolean isFirstBean) {
        _bFirstBean = isFirstBean;
    }

    /**
     * <p>
     * Sets the gateway.
     * </p>
     * 
     * @param gatewayServlet
     *            a GatewayServlet object
     */
    public void setGateway(GatewayServlet gatewayServlet) {
        _gateway = gatewayServlet;
    }

    /**
     * <p>
     * Retrieve the exception
     * </p>
     * 
     * @return Throwable
     */
    public Throwable getException() {
        return _exception;
    }

    /**
     * <p>
     * Sets and saves the exception that is thrown from calling the program.
     * </p>
     * 
     * 
     * @param e
     *            Throwable
     */
    public void setException(Throwable e) {
        _exception = e;
    }

    /**
     * <p>
     * Sets the gateway URL.
     * </p>
     * 
     * @param value
     *            a String representation of the GatewayURL
     */
    public void setGatewayURL(String value) {
        _gatewayURL = value;
    }

    /**
     * <p>
     * Sets the GatewayRequestHandler.
     * </p>
     * 
     * Each web transaction is handled by a thread-safe instance of a
     * GatewayHandler.
     * 
     * @param handler
     *            the GatewayRequestHandler for this invocation of the Gateway
     */
    public void setHandler(GatewayRequestHandler handler) {
        _handler = handler;
    }

    /**
     * Sets explicit help text that is in the program's code
     * 
     * @param text
     *            a String representation of the help text
     */
    public void setHelpText(String text) {
        _helpText = text;
    }

    /**
     * Sets a key for developer help text that is in the resource bundle
     * 
     * @param key
     *            a String representation of the key
     */
    protected void setHelpTextKey(String key) {
        _helpKey = key;
    }

    /**
     * Sets EGL input fields initial values.
     * 
     * This method needs to be called before setInputFieldData method is called.
     * 
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public void setInitialValues() throws JavartException {
        recd._setInitialValues();
    }

    /**
     * Loads EGL items for the simple input fields.
     * 
     * @param itemsAndValues
     *            a Hashtable with names and values of the items to be input
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public void setInputFieldData(Hashtable itemsAndValues)
            throws JavartException {
        String locale = null;

        // HPT__VG_PAGELOCALE
        String locales[] = (String[]) itemsAndValues.get("HPT_VGPAGELOCALE"); //$NON-NLS-1$
        // Only the first submitted value is used, trimmed.
        if (locales != null)
            locale = locales[0].trim();

        // If the locale found above differs from the current locale then
        // switch to that locale
        if (locale != null && locale.length() > 0) {
            // The comparison is with Locale.toString, so a page carrying the current locale causes
            // no switch.
            if (!locale.equals(getLocale().toString())) {
                trace("HPT_VGPAGELOCALE found " + locale, isTraceable()); //$NON-NLS-1$
                // "fr_CA" gives language fr and country CA. Any variant part after the second
                // underscore is ignored.
                StringTokenizer st = new StringTokenizer(locale, "_"); //$NON-NLS-1$
                String lang = st.hasMoreTokens() ? st.nextToken() : ""; //$NON-NLS-1$
                String country = st.hasMoreTokens() ? st.nextToken() : ""; //$NON-NLS-1$

                _EZEUILOC(lang, country, ""); //$NON-NLS-1$
            }
        }

        // get a list of names that pad inputs if necessary
        Hashtable keysAndValues = padInputForBoolean(itemsAndValues);

        // set itemsAndValues into Edit table
        Enumeration keys = hEdits.keys();
        // Only fields with a submitted or padded value are updated. Fields absent from the request
        // keep their previous values.
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String[] values = (String[]) keysAndValues.get(key);
            if (values != null) {
                EGLDataItemFormat ed = (EGLDataItemFormat) hEdits.get(key);
                if (ed != null) {
                    ed.setInputTextArray(values);
                }
            }
        }
    }

    /**
     * <p>
     * Sets the input text values of the named data item.
     * </p>
     * 
     * @param values
     *            the input text values to be set
     * @param fieldName
     *            the name of the field
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public void _setInputTextArrayFor(String[] values, String fieldName)
            throws com.ibm.javart.JavartException {
        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(fieldName);

        if (edit != null) {
            edit.setInputTextArray(values);
        }
    }

    /**
     * Sets the attributes, including text, for the indexed data item.
     * 
     * @param value
     *            the record to be set
     * @param fieldName
     *            the name of the field
     */
    public void _setInputTextFor(String value, String fieldName) {
        // Any JavartException from setting the text is discarded.
        try {
            _setInputTextFor(value, fieldName, 0);
        } catch (com.ibm.javart.JavartException e) {
            // do nothing
        }
    }

    /**
     * Sets the attributes for the indexed data item, including text and the
     * selection attribute.
     * 
     * @param value
     *            the user input to be parsed
     * @param fieldName
     *            the field name
     * @param index
     *            the index of the element in the edit table
     * @exception com.ibm.javart.JavartException
     *                if an error occurs from processing this class
     */
    public void _setInputTextFor(String value, String fieldName, int index)
            throws com.ibm.javart.JavartException {
        EGLDataItemFormat edit = (EGLDataItemFormat) hEdits.get(fieldName);

        if (edit != null) {
            edit.setInputText(index, value);
        }
    }

    /**
     * <p>
     * Switches this VGCorrelation's locale settings.
     * </p>
     * 
     * The new locale is one that matches the <code>encoding</code> that. is
     * passed in,
     * 
     * @param encoding
     *            java.lang.String
     */
    public void setLanguage(String encoding) {

        // The language is set only for a bean running in a new run unit; otherwise the current
        // locale stays.
        if (!hasNewRunUnit()) {
            return;
        }

        if (encoding == null) {
            encoding = "en"; //$NON-NLS-1$
        }

        // take the first comma-parsed element of the encoding
        // (comma delimits quality values in HTTP browser)
        String en = encoding;
        // "fr-CA,en" is cut to "fr-CA", which splits into language fr and country CA. "de" gives
        // an empty country.
        if (en.indexOf(',') != -1) {
            en = en.substring(0, en.indexOf(','));
        }

        String language = null;
        String country = null;

        // reduce the value to external language and country values
        if (en.indexOf('-') != -1) {
            country = en.substring(en.indexOf('-') + 1);
            language = en.substring(0, en.indexOf('-'));
        } else {
            country = ""; //$NON-NLS-1$
            language = en;
        }

        trace("Setting language: \"" + language + "\", country: \"" + country //$NON-NLS-1$//$NON-NLS-2$
                + "\"", isTraceable()); //$NON-NLS-1$

        // set the java Locale
        Locale lc = new Locale(language, country);
        // The message table keeps its earlier locale here; only _EZEUILOC relocalizes it.
        _runUnit().switchLocale(lc);
        trace("Set language: \"" //$NON-NLS-1$
                + _runUnit().getLocalizedText().getLocale().getLanguage()
                + "\", country: \"" //$NON-NLS-1$
                + _runUnit().getLocalizedText().getLocale().getCountry() + "\"", //$NON-NLS-1$
                isTraceable());
    }

    /**
     * <p>
     * Restores segments of changed output data into the record.
     * </p>
     * 
     * @param segments
     *            An array of UIRecordSegments
     * @param cas
     *            ConversionAttributeSet
     * @exception JavartException
     *                if an error occurs from processing this class
     */
    public void setOutputData(UIRecordSegment[] segments,
            ConversionAttributeSet cas) throws JavartException {

        ByteStorage hostByteStorage = new ByteStorage(recd.maxBufferSize());
        // set conversion object
        cas.apply(hostByteStorage);

        // The current record is converted first so that bytes outside the returned segments keep
        // their present values when the buffer is reloaded.
        recd.storeInBuffer(hostByteStorage);

        byte[] hostData = hostByteStorage.getBytes();

        // Each segment overwrites its own range of the host buffer. A segment reaching past
        // maxBufferSize makes arraycopy throw IndexOutOfBoundsException.
        for (int i = 0; i < segments.length; i++) {
            System.arraycopy(segments[i].getData(), 0, hostData,
                    segments[i].getOffset(), segments[i].getLength());
        }

        // now update bytestorage object with the updated data
        hostByteStorage.reset(hostData);
        // The whole record is reloaded from the patched buffer, so items no segment touched are
        // also refreshed from the same bytes.
        recd.loadFromBuffer(hostByteStorage, this);

        // we have loaded the record based on the restorable change list
        // now clear the selected flags of all items
        _clearAllSelectedFlags();
    }

    /**
     * <p>
     * Sets the page ID.
     * </p>
     * 
     * @param id
     *            the page ID
     */
    public void setPageID(String id) {
        _pageID = id;
    }

    /**
     * <p>
     * Set the name to use when loading the program ResourceBundle. This name
     * must be set prior to getResourceBundle being called - program
     * initialization time or during the program constructor.
     * </p>
     * 
     * @param name
     *            String name of the ResourceBundle
     * @see java.util.ResourceBundle#getBundle( String, Locale )
     */
    protected void _setResourceBundleName(String name) {
        this._rscBundleName = name;
    }

    /**
     * <p>
     * Sets the gateway session data.
     * </p>
     * 
     * @param data
     *            a GatewaySessionData object
     */
    public void setSessionData(GatewaySessionData data) {
        _sessionData = data;
    }

    /**
     * <p>
     * Sets the session ID.
     * </p>
     * 
     * This is a String that uniquely identifies the given session that this
     * particular VGSevlet is participating in.
     * 
     * @param id
     *            the session ID
     */
    public void setSessionID(String id) {
        _sessionID = id;
    }

    /**
     * <p>
     * Sets the submit value. The value is assigned to the submit value item,
     * if one is set, and is used to set the EZEAID.
     * </p>
     * 
     * @param value
     *            the value to be used.
     */
    public void setSubmitValue(String value) {
        trace("Setting Submit Value: \"" + value + "\"", isTraceable()); //$NON-NLS-1$ //$NON-NLS-2$

        // The submit value goes into element 0 of the submit item. A failed assignment is only
        // traced, and the EZEAID is still taken from the same value below.
        if (_submitValueItem != null) {
            try {
                com.ibm.javart.Value item = _submitValueItem.elementAt(0);
                Assign.run(this, item, value);
            } catch (Exception e) {
                trace("Problem Setting Submit Value:\"" + value + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        _setEZEAID(value);
    }

    /**
     * <p>
     * Sets the submit value item.
     * </p>
     * 
     * @param item
     *            a com.ibm.javart.Storage item
     */
    public void _setSubmitValueItem(Storage item) {
        // Storage of any other type leaves the previous submit item in place.
        if (item instanceof Value) {
            _submitValueItem = new EGLNonArrayItem((Value) item);
        } else if (item instanceof DynamicArray) {
            _submitValueItem = new EGLArrayItem((DynamicArray) item);
        }

    }

    /**
     * <p>
     * Sets explicit title text that is in the program's code.
     * </p>
     * 
     * @param title
     *            a String value that represents the title
     */
    protected void setTitle(String title) {
        _titleText = title;
    }

    /**
     * <p>
     * Sets a key for the developer title text that is in the resource bundle.
     * </p>
     * 
     * @param key
     *            a String value that represents the key
     */
    protected void setTitleKey(String key) {
        _titleKey = key;
    }

    /**
     * <p>
     * Traces a message.
     * </p>
     * 
     * @param msg
     *            the message to trace
     */
    public void trace(String msg) {
        // Without a handler, trace output is dropped.
        if (this.getHandler() != null)
            this.getHandler().trace(msg);
    }

    /**
     * <p>
     * Traces a message, based on the result of isTraceable
     * </p>
     * 
     * @param msg
     *            the message to trace
     * @param isTraceable
     *            true to trace the message, or false to not
     */
    public void trace(String msg, boolean isTraceable) {
        if (isTraceable)
            trace(msg);
    }

    /**
     * <p>
     * Traces the exception.
     * </p>
     * 
     * @param th
     *            the exception to trace
     */
    public void trace(Throwable th) {
        if (this.getHandler() != null)
            this.getHandler().trace(th);
    }

    public VGMessageTableAsResourceBundle _getMessageTableAsResourceBundle()
            throws JavartException {
        // No table means setMessageTable was never called. Callers get EGL0332E, which _EZEUILOC
        // treats as nothing to update.
        if (_messageTable == null) {
            Trace trc = _runUnit().getTrace();
            if (trc.traceIsOn()) {
                trc.put("  *** MessageTableNotDefinedException occurs ... "); //$NON-NLS-1$
                trc
                        .put("         Message Table has not been associated" //$NON-NLS-1$
                                + " with program: " //$NON-NLS-1$
                                + _name());
            }
            // throw EGL0332E
            Object[] subs = new Object[] { _name() };
            String msg = JavartUtil.errorMessage(this,
                    "EGL0332E", subs); //$NON-NLS-1$
            throw new JavartException("EGL0332E", //$NON-NLS-1$
                    msg);
        }
        return _messageTable;
    }

    /**
     * <p>
     * Sets the message table used for user messages.
     * </p>
     * 
     * @param usrMsgTbl
     *            the name of the message table
     */
    public void setMessageTable(String usrMsgTbl) {
        // The table takes the locale current at this call. Later switches reach it only through
        // _EZEUILOC.
        _messageTable = new VGMessageTableAsResourceBundle(usrMsgTbl,
                _runUnit().getLocalizedText().getLocale());
    }

    /**
     * @return this program's name.
     */
    public String getName() {
        return _name();
    }

    /**
     * <p>
     * Gets the ConversionAttributeSet, creating it on first use.
     * </p>
     * 
     * 
     * @return the ConversionAttributeSet
     */
    public ConversionAttributeSet _conversionAttrSet() {
        if (_conversionAttrSet == null) {
            _conversionAttrSet = new ConversionAttributeSet();
        }
        return _conversionAttrSet;
    }

    /**
     * <p>
     * Adds a table to the list of Tables bound to this bean.
     * </p>
     * 
     * @param name
     *            the name of the table
     * @param table
     *            A DataTable object
     */
    public void _addTableToList(String name, DataTable table) {
        _tableList.put(name, table);
    }

    /**
     * <p>
     * Sets the debug flag; while it is set, user and record edits are not
     * run.
     * </p>
     * 
     * @param debug -
     *            The new debug value
     */
    public void setDebug(boolean debug) {
        _isDebug = debug;
    }

    public boolean isDebug() {
        return _isDebug;
    }
}
