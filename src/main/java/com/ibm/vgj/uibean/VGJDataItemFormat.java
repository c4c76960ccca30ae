package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJBigNumberException;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataFormatException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJDbcs;
import com.ibm.vgj.wgs.VGJEditTable;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJEze;
import com.ibm.vgj.wgs.VGJInvalidIndexException;
import com.ibm.vgj.wgs.VGJItemAssignmentException;
import com.ibm.vgj.wgs.VGJNumericItem;
import com.ibm.vgj.wgs.VGJOverflowException;
import com.ibm.vgj.wgs.VGJResourceAccessException;
import com.ibm.vgj.wgs.VGJUiRecordItem;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Base class to handle formatting and data item processing capabilities of the
 * <code>VGJUIRecordBean</code>. There is a VGJDataItemFormat for each data
 * item in the program record.
 * 
 * 
 */
public class VGJDataItemFormat {
    Locale _locale = Locale.getDefault();// locale used for formatting
    // the model properties
    VGJDataItem _item = null;
    // Data Item under VGJUIRecordBean
    VGJNumericItem _occurrenceItem = null;
    VGJNumericItem _selectedIndexItem = null;
    boolean _isSelectedIndexItem = false;
    boolean _inputReq = false; // flag for whether input is required or
    // not
    String _inputRequiredMessageKey = null; // error message key if
    // input required
    boolean _fold = false; // is input to be folded to uppercase?
    boolean _boolean = false; // does this field represent a boolean
    // (checkbox)?
    int _justify = VGJDataItemFormat.JUSTIFY_NONE;
    char _fillChar = ' '; // fill character for fields
    int _minInput = 0; // minimum number of characters to be entered
    String _minimumInputMessageKey = null;
    String _dataTypeMessageKey = null;
    String _editRoutineName = null; // edit routine (modulus)
    String _editFunctionMessageKey = null;
    // message key for modulus failures
    String _editTableName = null; // Table for validation
    String _editTableMessageKey = null;
    // message key for table failures
    int _occurs = 1; // number of occurrences
    String _helpKey = null; // resource bundle key for extended help
    // text
    String _helpText = null; // text for extended help
    String _nlsHelpText = null; // nls text for extended help
    VGJUIRecordBean _bean = null; // VGJUIRecordBean we are under
    public static final String COPYRIGHT = "(C) Copyright Sample Vendor 1999, 2000";
    /** Version control number */
    public static final String VERSION = "4.5 FP3";
    /** Do not justify a field */
    public final static int JUSTIFY_NONE = 78;
    /** Justify a field to the left */
    public final static int JUSTIFY_LEFT = 76; // decimal 76 -- "L"
    /** Justify a field to the right */
    public final static int JUSTIFY_RIGHT = 82; // decimal 82 -- "R"
    /**
     * No UI Type was defined for the <code>VGJUIRecordBean</code> on the
     * field;the field will be processed according to the UI Type of the
     * <code>VGJUIRecordBean</code>
     */
    public static final int UITYPE_NONE = 0x0000;
    /**
     * Any user manipulation of the field will be sent to the program using the
     * getText(),formatText(),and setText() bean methods
     */
    public static final int UITYPE_INPUT = 0x0001;
    /**
     * Program output of the field will be sent to the user using the
     * getText(),formatText(),and setText() bean methods
     */
    public static final int UITYPE_OUTPUT = 0x0002;
    /**
     * User selection of the field(e.g. pushbutton) will send an INQ request to
     * the program using the getText(),formatText(),and setText() bean methods.
     */
    public static final int UITYPE_SUBMIT = 0x0004;
    /**
     * User selection of the field(e.g. pushbutton) will send an INQ request to
     * the program thru the Bypass URL using the getText(),formatText(),and
     * setText() bean methods.
     */
    public static final int UITYPE_SUBMITBYPASS = 0x0008;
    /**
     * User selection of the field will be interpreted as a URL, which will be
     * accessed directly
     */
    public static final int UITYPE_LINK = 0x0010;
    /**
     * User manipulation of the field will be sent to the program as a
     * URL-Encoded form using the getText(),formatText(),and setText() bean
     * methods.
     */
    public static final int UITYPE_FORM = 0x0020;
    /**
     * User manipulation of the field will not be allowed
     */
    public static final int UITYPE_HIDDEN = 0x0040;
    int _uiType = VGJDataItemFormat.UITYPE_NONE;
    String[] _errorMsg = null; // error message for invalid data
    boolean[] _isModified = null; // has the user modified the field?
    /**
     * Strings input from the user. Strings are normally parsed and validated
     * while processing the input fields, with the result set back using
     * setInputValue() on the record item.
     * 
     * @see #processInput
     */
    String[] _inputString = null; // input to the data item
    String[] _labelKey = null; // key for resource bundle lookup of
    // label
    String[] _labelText = null; // actual text for label
    String[] _nlsLabelText = null; // nls text for label
    boolean _isCheckedAlready = false; // have we already determined how
    // many labels, if any, are on the
    // current screen
    boolean _useOneLabel = false; // do we want to just put the text
    // somewhere?

    /**
     * Constructor for the <code>VGJDataItemFormat</code>.
     * 
     * @param dataItem
     *            the <code>VGJDataItem</code> to format and edit
     */
    public VGJDataItemFormat(VGJDataItem dataItem) {
        super();
        _item = dataItem;
    }

    /**
     * Constructor for the <code>VGJDataItemFormat</code>.
     * 
     * @param editItem
     *            the <code>VGJDataItem</code> to format and edit
     * @param loc
     *            the Locale used for Date and Decimal formatting
     */
    public VGJDataItemFormat(VGJDataItem editItem, Locale loc) {
        this(editItem);
        _locale = loc;
    }

    /**
     * Check whether boolean field of the <code>VGJDataItemFormat</code> is
     * type boolean, if true - do the boolean validation of inputs at index.
     * 
     * @param idx
     *            the index of the input that will have boolean(Y/N) validation
     *            done.
     */
    protected boolean booleanCheck(int idx) throws VGJInvalidInputException {
        if (isBooleanField()) {
            if (getInputString(idx) != null) {
                // Only "Y" or "N" pass, ignoring case and surrounding whitespace. A null input is
                // not checked here.
                if (!getInputString(idx).trim().toUpperCase().equals("Y")
                        && !getInputString(idx).trim().toUpperCase().equals("N")) {
                    // Positions in messages are 1-based. Example: idx 0 is reported as NAME[1].
                    Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]" };
                    throw new VGJInvalidInputException(getItem(), "VGJ0510E", msgData);
                }
            }

        }

        return true;
    }

    /**
     * Check that the index value for the <code>VGJDataItemFormat</code> item
     * is valid. Any request for data item information should first call this
     * method....so that out of bounds VGJDataItemFormat arrays can be avoided.
     * 
     * @param idx
     *            the zero-based index of the data item occurrence
     */

    protected void checkIndex(int idx) throws VGJException {
        getItem().checkIndex(idx);
    }// checkIndex

    /**
     * Numeric validation helper method for modulus validations.
     * 
     * @param p
     *            the characters containing the data to be checked
     * @param uLen
     *            the number of leading characters to check
     * @return a boolean value; true for valid data
     */
    private static boolean CheckNum(char[] p, int uLen) {
        int i;
        for (i = 0; i < uLen; i++) {
            // Only ASCII '0' through '9' count as digits. Full-width or other Unicode digits fail.
            if (p[i] < 0x30 || p[i] > 0x39)
                return false;
        }
        return true;
    }

    /**
     * Remove all input validation messages for this <code>VGJDataItemFormat</code>
     * item
     */
    protected void clearAllInputErrors() {
        for (int i = 0; i < _occurs; i++) {
            setErrorMsg(i, null);
        }

    }

    /**
     * Clear all of the inputs collected from users
     * 
     * @see #setInputString
     */
    protected void clearAllInputStrings() {
        for (int i = 0; i < _occurs; i++) {
            setInputString(i, null);
        }

    }

    /**
     * Clear all the modified flags
     */
    protected void clearAllModifiedFlags() {
        for (int i = 0; i < _occurs; i++) {
            setModified(i, false);
        }

    }

    /**
     * Clear all selection flags on a repeating item
     */
    protected void clearAllSelectedFlags() {
        for (int i = 0; i < _occurs; i++) {
            setSelected(i, false);
        }

    }

    /**
     * Perform editing of a modified input: the unmodified edits first, then
     * parsing of the input into the item.
     * 
     * @param idx
     *            the zero-based index of the input to be checked
     * @return a boolean value; true for valid input
     * @see #doUnmodifiedEdits
     */
    protected boolean doModifiedEdits(int idx) throws VGJInvalidInputException, VGJOverflowException,
            VGJInvalidIndexException, VGJException {
        boolean success = false;
        // The old error for this occurrence is cleared before re-editing, so a corrected value
        // loses its message even if nothing is thrown.
        _errorMsg[idx] = null;
        // do basic edits
        success = doUnmodifiedEdits(idx);
        if (!success)
            return false;

        // Parsing runs only after the required check passes, and it writes the edited value into
        // the record item.
        success = parseInput(idx);
        return success;
    }

    /**
     * Perform the required edits that don't take modifications. The input at
     * idx is only validated when required.
     * 
     * @param idx
     *            the zero-based index of the input to be checked
     * @return a boolean value; true for valid input
     * @see #doModifiedEdits
     */
    protected boolean doUnmodifiedEdits(int idx) throws VGJInvalidInputException, VGJException {
        // check if input is required
        if (isInputRequired() && inputIsEmpty(idx)) {
            if (getInputRequiredMessageKey() != null)
                throw new VGJInvalidInputException(getBean().getUserMessage(getInputRequiredMessageKey(), null));
            else {
                Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]" };
                throw new VGJInvalidInputException(_item, "VGJ0500E", msgData);
            }
        }

        return true;
    }

    /**
     * The folding routine. Users of VGJ can make all the input appear as
     * uppercase where possible.
     * 
     * @param idx
     *            the index of the text necessary for folding
     * @return the folded input
     */
    protected String foldInput(int idx) throws VGJInvalidInputException {
        // A null input folds to "", not null.
        String folded = new String();

        if (getInputString(idx) != null) {
            if (getFolding() == true) {
                folded = (trim(getInputString(idx)).toUpperCase());
            } else
                folded = trim(getInputString(idx));
        }

        return folded;
    }

    /**
     * The formatting routine. Returns the trimmed string value of the data
     * item at the given index.
     * 
     * @param idx
     *            the index of the text to be formatted
     * @return the formatted string
     */
    protected String formatData(int idx) throws VGJException, GatewayException {
        String formatted = null;

        formatted = trim(_item.toString(idx));

        return formatted;

    }

    /**
     * Accessor for the VGJUIRecordBean
     * 
     * @return the VGJUIRecordBean that this data item is under
     */
    protected VGJUIRecordBean getBean() {
        return _bean;
    }

    /**
     * Return whether or not this field SAA type is Boolean
     * 
     * @return whether or not this field SAA type is Boolean
     */
    private boolean getBoolean() {
        return _boolean;
    }

    /**
     * Accessor routine for data type edit error messages
     * 
     */
    protected String getDataTypeMessageKey() {
        return (_dataTypeMessageKey);
    }

    /**
     * Accessor routine for edit function error messages
     * 
     */
    protected String getEditFunctionMessageKey() {
        return (_editFunctionMessageKey);
    }

    /**
     * Accessor for the Modulus Edit Routine
     * 
     */
    protected String getEditRoutine() {
        return (_editRoutineName);
    }

    /**
     * Accessor routine for edit table function error messages
     * 
     */
    protected String getEditTableMessageKey() {
        return (_editTableMessageKey);
    }

    /**
     * Accessor for the name of the Edit Table name
     * 
     */
    protected String getEditTableName() {
        return (_editTableName);
    }

    /**
     * Accessor for the values of the Edit Table
     * 
     */
    protected Enumeration getEditTableValues() {
        Vector v = new Vector();
        if (getEditTableName() == null)
            return v.elements();

        VGJEditTable table = getBean().getEditTable(getEditTableName());
        if (table == null) {
            return v.elements();
        }

        // only tables of type 1 supply values
        if (table.getTableType() != 1)
            return (v.elements());

        // walk through the entries in our validation column
        VGJDataItem dataItem = table.getFirstValidationColumn();

        // If the column's occurrence count cannot be read, the loop runs zero times and the
        // enumeration is empty.
        int occursVal = 0;
        try {
            occursVal = dataItem.getOccurs();
        } catch (VGJException e) {
            trace("Exception loading Table, " + getEditTableName() + ", " + e.toString());
        }
        for (int j = 0; j < occursVal; j++) {
            try {
                v.addElement(dataItem.toString(j));
            } catch (VGJException vgje) {
                // An unreadable entry is added as "", so positions still line up with the table
                // rows.
                v.addElement(new String()); // Default to empty value
            }

        }
        return v.elements();
    }

    /**
     * Retrieves the error message from this
     * <code>VGJDataItemFormat.item</code>
     * 
     * @return the error message returned by the input edits
     * @see #processInput
     */
    protected String getErrorMsg() {
        return getErrorMsg(0);
    }

    /**
     * Retrieves the error message from this
     * <code>VGJDataItemFormat.item</code> at the specified index
     * 
     * @return the error message returned by the input edits
     * @see #processInput
     */
    protected String getErrorMsg(int idx) {
        // Returns "" instead of null, so callers can concatenate the message directly.
        if (_errorMsg[idx] == null) {
            return "";
        }
        return _errorMsg[idx];
    }

    /**
     * Accessor for the fill character of this
     * <code>VGJDataItemFormat.dataItem</code>
     * 
     * @return the fill character
     * @see #pad
     * @see #setFill
     */
    protected char getFill() {
        return _fillChar;
    }

    /**
     * Accessor for the folding state of this
     * <code>VGJDataItemFormat.dataItem</code>. Folding occurs in the
     * <code>foldInput</code> method
     * 
     * @return true if this field will be folded
     * @see #foldInput
     */
    protected boolean getFolding() {
        return _fold;
    }

    /**
     * High-lev routine that gathers the formatted text of the first
     * occurrence for display
     * 
     * @return the formatted text
     * @exception VGJException
     *                if bad input
     */
    public String getFormattedText() throws VGJException, GatewayException {
        return getFormattedText(0);
    }

    /**
     * High-lev routine that gathers the formatted text of the given
     * occurrence for display. While an input error is pending, the user's
     * input is returned instead.
     * 
     * @return the formatted text
     * @exception VGJException
     *                if bad input
     * @see #getFormattedText
     */
    public String getFormattedText(int idx) throws VGJException, GatewayException {
        String formattedData;

        // While this occurrence has an input error pending, the user's own text is shown again so
        // it can be corrected. Otherwise the item value is shown and becomes the baseline that
        // setInputText compares against.
        if (!hasInputError(idx) || getInputString(idx) == null) {
            formattedData = pad(formatData(idx));
            setInputString(idx, formattedData);

        } else {
            formattedData = getInputString(idx);
        }

        return formattedData;
    }

    /**
     * High-lev routine that gathers the appropriate item (or items,for
     * subtables) from the item for display
     * 
     * @return String array of entry fields
     * @exception VGJException
     *                if bad input
     */
    public String[] getFormattedTextArray() throws VGJException, GatewayException {

        String[] formattedData = new String[getOccurs()];
        for (int i = 0; i < formattedData.length; i++)
            formattedData[i] = getFormattedText(i);

        return formattedData;
    }

    /**
     * High-lev routine that gathers the appropriate subtable data item for
     * display
     * 
     * @return Object
     * @exception VGJException
     *                if bad input
     * @see #getFormattedText
     */
    public Object getFormattedTextTable() throws VGJException, GatewayException {
        return getFormattedTextTable(0);
    }

    /**
     * High-lev routine that gathers the appropriate subtable data item for
     * display
     * 
     * @return Object
     * @exception VGJException
     *                if bad input
     * @see #getFormattedText
     */
    public Object getFormattedTextTable(int idx) throws VGJException, GatewayException {
        return (_bean.getFormattedTextTableFor(this, idx));
    }

    /**
     * Retrieves the URL of the Gateway that is used by the VGJ Runtime
     * 
     * @return the URL string of the Gateway
     * @exception VGJException
     *                if bad input occurs while attempting to retrieve the
     *                gateway URL
     */
    public String getGatewayURL() throws VGJException, GatewayException {
        return getBean().getGatewayURL();
    }

    /**
     * Retrieves the URL of the Gateway that is used by the VGJ Runtime
     * 
     * @return the URL string of the Gateway
     * @exception VGJException
     *                if bad input occurs while attempting to retrieve the
     *                gateway URL
     */
    public String getGatewayURL(int idx) throws VGJException, GatewayException {
        return getGatewayURL();
    }

    /**
     * Accessor for the help text of the
     * <code>VGJDataItemFormat.item</code>
     * 
     * @return the help text associated with this data item
     */
    public String getHelpText() {
        // The resource text takes precedence over literal help text and is cached after the first
        // lookup. If neither exists, "" is returned.
        if ((_nlsHelpText == null) && (_helpKey != null))
            _nlsHelpText = _bean.getResourceString(_helpKey);
        if (_nlsHelpText != null)
            return _nlsHelpText;
        else if (_helpText != null)
            return _helpText;
        return new String();
    }

    /**
     * Accessor for the required key of the
     * <code>VGJDataItemFormat.item</code>
     * 
     * @return the input required key
     */
    public String getInputRequiredMessageKey() {
        return (_inputRequiredMessageKey);
    }

    /**
     * 
     * @return the string containing the results of the user input
     * @see #setInputString
     */
    String getInputString() {
        return getInputString(0);
    }

    /**
     * 
     * @return the string containing the results of the user input, at specified
     *         index
     * @see #setInputString
     */
    String getInputString(int idx) {

        return _inputString[idx];
    }

    /**
     * Accessor for the data item
     * 
     * @return the data item for this
     *         <code>VGJDataItemFormat.dataItem</code>
     */
    public VGJDataItem getItem() {
        return (_item);
    }

    /**
     * Accessor for the justification attribute of this
     * <code>VGJDataItemFormat.dataItem</code>
     * 
     * @return the justification attribute
     * @see #setJustify
     */
    public int getJustify() {
        return _justify;
    }

    /**
     * High-level routine that gathers the appropriate label (or labels) for
     * display
     * 
     * @return String label
     */
    public String getLabel() throws VGJException, GatewayException {
        return getLabel(0);
    }

    /**
     * High-level routine that gathers the appropriate label (or labels) for
     * display
     * 
     * @return String label
     */
    public String getLabel(int idx) throws VGJException, GatewayException {
        interrogateLabels();
        // Every occurrence past the first reuses the first occurrence's label when only one label
        // was configured.
        if (_useOneLabel && idx != 0)
            return (getLabel(0));
        // first, is there a resource
        if ((_nlsLabelText[idx] == null) && (_labelKey[idx] != null))
            _nlsLabelText[idx] = _bean.getResourceString(_labelKey[idx]);
        if (_nlsLabelText[idx] != null)
            return _nlsLabelText[idx];
        else {
            if (_labelText[idx] != null)
                return _labelText[idx];
            else if (isSubmitField() || isSubmitBypassField() || isLinkField())
                return getFormattedText(idx);
        }
        return new String();

    }

    /**
     * Accessor for the locale of the VGJUIRecordBean
     * 
     * @return the locale of the VGJUIRecordBean
     */
    public Locale getLocale() {

        return getBean().getLocale();
    }

    /**
     * Accessor for the minimum input message key
     * 
     * @return the minimum input message key
     * @see #getMinInput()
     */
    public String getMinimumInputMessageKey() {
        return (_minimumInputMessageKey);
    }

    /**
     * Accessor for the minimum input length of this
     * <code>VGJDataItemFormat.dataItem</code>
     * 
     * @return the minimum input length
     * @see #minInputCheck
     */
    public int getMinInput() {
        return _minInput;
    }

    /**
     * Get the name of the data item.
     * 
     * @return the name of the data item
     */
    protected String getName() throws VGJException {
        return getItem().getName();
    }

    /**
     * @return the <code>VGJNumericItem</code> representing the number of occurrences represented by this item
     * @see #setOccurrenceItem 
     */ 
    public VGJNumericItem getOccurrenceItem() {

        return _occurrenceItem;
    }

    /**
     * Accessor for the occurrence number of this
     * <code>VGJDataItemFormat.dataItem</code>
     * 
     * @return the occurrence number
     */

    public int getOccurs() {
        // A set occurrence item overrides _occurs, so the count can change at runtime. If reading
        // it fails, the fixed _occurs is used. The per-occurrence arrays are sized by _occurs, so
        // a larger occurrence-item value indexes past their end.
        VGJNumericItem occItem = getOccurrenceItem();

        if (occItem != null) {
            try {
                return occItem.intValue(0);
            } catch (VGJDataFormatException e) {
            } catch (VGJInvalidIndexException e) {
            } catch (VGJResourceAccessException e) {
            }
        }
        return (_occurs);
    }

    /**
     * Retrieves the message key for the error that will be issued for out of
     * range errors
     * 
     * @return always null; no range edit message key is kept
     */
    public String getRangeEditMessageKey() {
        return null;
    }

    /**
     * Retrieves the VGJUiRecordItem associated with this VGJUIRecordBean
     * 
     * @return the VGJUiRecordItem
     */
    public VGJUiRecordItem getRecordItem() {
        // Throws ClassCastException if the item is not a VGJUiRecordItem. setModified, setSelected
        // and parseInput make the same cast.
        return (VGJUiRecordItem) _item;
    }

    /**
     * Retrieves the URL of the Secure Gateway that is used by the VGJ Runtime
     * 
     * @return the URL string of the Secure Gateway
     * @exception VGJException,
     *                GatewayException if bad input occurs while attempting to
     *                retrieve the secure gateway URL
     */
    public String getSecureGatewayURL() throws VGJException, GatewayException {
        // Uses the same URL as getGatewayURL. No separate secure URL is kept here.
        return getBean().getGatewayURL();
    }

    /**
     * Retrieves the URL of the Secure Gateway that is used by the VGJ Runtime
     * 
     * @return the URL string of the Secure Gateway
     * @exception VGJException,
     *                GatewayException if bad input occurs while attempting to
     *                retrieve the secure gateway URL
     */
    public String getSecureGatewayURL(int idx) throws VGJException, GatewayException {
        return getSecureGatewayURL();
    }

    /**
     * @return the numeric item that indicates which line was selected from a
     *         repeating item.
     * @see #setSelectedIndexItem(VGJNumericItem)
     * @see #isSelectedIndexItem()
     */
    public VGJNumericItem getSelectedIndexItem() {

        return _selectedIndexItem;
    }

    /**
     * High-lev routine that gathers the appropriate subtable elements
     * 
     * @return the elements in the subtable
     */
    public Vector getSubElements(int idx) {
        return (_bean.getSubElements(this, idx));
    }

    /**
     * Accessor for the UIType of the
     * <code>VGJDataItemFormat.item</code>
     * 
     * @return the UIType associated with this data item
     */
    public int getUIType() {
        return (_uiType);
    }

    /**
     * Does this <code>VGJDataItemFormat</code> have an input error?
     * 
     * @return whether an error message is set
     * @see #setErrorMsg
     * @see #initializeInputs
     */
    public boolean hasInputError() {
        return hasInputError(0);
    }

    /**
     * Does this <code>VGJDataItemFormat</code> have an input error at the
     * specified index?
     * 
     * @return whether an error message is set
     * @see #setErrorMsg
     * @see #initializeInputs
     */
    public boolean hasInputError(int idx) {
        if (_errorMsg[idx] != null)
            return true;
        else
            return false;
    }

    /**
     * Do we have a Label for this VGJUIRecordBean?
     * 
     * @return true if we have a label
     */
    public boolean hasLabel() throws VGJException, GatewayException {
        return hasLabel(0);
    }

    /**
     * Do we have a Label for the specified VGJDataItemFormat element?
     * 
     * @return true if we have a label
     */
    public boolean hasLabel(int idx) throws VGJException, GatewayException {
        String tempLabel = getLabel(idx);

        if (tempLabel == null || tempLabel.length() == 0)
            return false;
        return true;
    }

    /**
     * Does this VGJDataItemFormat have a value?
     * 
     * @param idx
     *            the index of the VGJDataItemFormat that has its value checked
     * @return a boolean value; true if value, false if no value
     */
    public boolean hasValue(int idx) throws VGJException, GatewayException {
        String tempValue = getFormattedText(idx);

        if (tempValue == null || tempValue.length() == 0)
            return false;
        return true;
    }

    /**
     * Initialize the arrays used in this
     * <code>VGJDataItemFormat</code> object.
     * 
     * @see #_inputString
     * @see #_isModified
     * @see #_errorMsg
     */
    public void initializeInputs(int occurences) {
        // Must run before any per-occurrence accessor, because every array starts as null and
        // indexing it throws NullPointerException. Re-running discards all inputs, errors and
        // labels.
        _occurs = occurences;
        _inputString = new String[occurences];
        _isModified = new boolean[occurences];
        _errorMsg = new String[occurences];
        _labelKey = new String[occurences];
        _labelText = new String[occurences];
        _nlsLabelText = new String[occurences];

    }

    /**
     * Processes VGJDataItemFormat.inputString to determine whether it is empty
     * 
     * @return whether it is empty
     * @see #_inputString
     */
    boolean inputIsEmpty() {
        return inputIsEmpty(0);
    }

    /**
     * Processes VGJDataItemFormat.inputString at the specified spot to
     * determine whether it is empty
     * 
     * @return whether it is empty
     * @see #_inputString
     */
    boolean inputIsEmpty(int idx) {
        if (getInputString(idx) != null && getInputString(idx).trim().length() != 0)
            return false;
        else
            return true;
    }

    /**
     * Converts the boolean strings into on or off strings. Any occurrence
     * without an input is treated as off.
     * 
     * @param itemValues
     *            the array of input strings containing on or off
     * @return the corresponding input strings for parsing
     */
    private String[] inputToBoolean(String itemValues[]) {
        // anything other than the off value counts as on

        String userStringArray[];
        int ii = 0;
        if (isBooleanField()) {
            userStringArray = new String[_occurs];
            // The input strings are reset to the item's current on/off state. The user's choice
            // goes only into the returned array, so setInputText sees a change and marks the
            // occurrence modified.
            for (ii = 0; ii < itemValues.length && ii < _occurs; ii++) {

                if (isBooleanSelected(ii))
                    setInputString(ii, on());
                else
                    setInputString(ii, off());

                // Any value except null or exactly off() counts as on. Example: "on", "Y" or "x"
                // all become "Y".
                userStringArray[ii] = ((itemValues[ii] == null) || itemValues[ii].equals(off())) ? off() : on();
            }
            // Occurrences past the end of itemValues were not sent at all and are treated as
            // unchecked.
            for (; ii < _occurs; ii++) {
                if (isBooleanSelected(ii))
                    setInputString(ii, on());
                else
                    setInputString(ii, off());
                userStringArray[ii] = off();
            }
            return userStringArray;
        }
        // in cases where user wants to know which repeating item has been
        // picked...handle it here
        else if (isSelectedIndexItem()) {
            userStringArray = new String[_occurs];
            for (ii = 0; ii < itemValues.length && ii < _occurs; ii++) {
                // Selected-index items keep the user's text as the input string. setInputText
                // marks them modified regardless.
                setInputString(ii, itemValues[ii]);
                userStringArray[ii] = ((itemValues[ii] == null) ? off() : itemValues[ii]);
            }
            for (; ii < _occurs; ii++) {
                setInputString(ii, off());
                userStringArray[ii] = off();
            }
            return userStringArray;
        }
        return itemValues;
    }

    /**
     * This doesn't need to be called every time the labels are checked.
     * Determines, once, in the first call to
     * <code>getLabel()</code> whether we have multiple lables, or set of
     * discrete <code>VGJUIRecordBean</code>, like radio buttons
     */
    private void interrogateLabels() {
        // if we've already checked, don't check again
        if (_isCheckedAlready)
            return;

        // The flag is set before counting, so a label set after the first getLabel call never
        // changes _useOneLabel.
        _isCheckedAlready = true;
        int i = 0; // just a counter
        int labelElems = 0; // count of how many elements have label data
        int keyElems = 0; // count of how many elements have key data

        // iterate over everything and determine whether we have some labels
        for (i = 0; i < _occurs; i++) {
            if (_labelText[i] != null)
                labelElems++;
            if (_labelKey[i] != null)
                keyElems++;
        }

        // A single label only applies to every occurrence when it sits at index 0. One label at
        // index 2 leaves the other occurrences unlabeled.
        if ((labelElems == 1) && (_labelText[0] != null)) { // if only 1 label
            // was in the
            // configuration, use it for every occurrence
            _useOneLabel = true;
        } else { // Do nothing...just keep em
            _useOneLabel = false;
        }
        // we return at the top when we've already checked once
    }

    /**
     * Decision method to determine if any of the VGJDataItemFormats in the repeating item are modified.
     * @return boolean indicating if modified
     * 
     */
    public boolean isAnyModified() {
        // check all of the VGJDataItemFormat items to see if any of them were modified by the user
        for (int i = 0; i < getOccurs(); i++)
            if (isModified(i))
                return true;
        return false;
    }

    /**
     * Decision method to determine if a field can have a boolean value. In this case, this would be a one (1) character on or off value
     * @return boolean indicating if value is a boolean
     * 
     */
    public boolean isBooleanField() {
        return (getBoolean());
    }

    /**
     * Decision method to determine if a boolean field occurrence is selected,
     * that is whether its value equals the on value.
     * 
     * @param idx index of occurrence
     * @return boolean indicating if the occurrence is selected
     * 
     */
    public boolean isBooleanSelected(int idx) {
        try {

            // The double cast compiles for any item type. A non-character item throws
            // ClassCastException, which the catch below turns into "not selected".
            String itemValue = ((VGJChaItem) (Object) getItem()).toString(idx).trim(); // need
            // to index

            // if "Y" value, we're selected
            if (itemValue.equals(on()))
                return true;
            else
                return false;
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Decision method to determine if a field can be displayed
     * @param idx  index of value
     * @return    boolean indicating if this field should be displayed.
     */
    public boolean isDisplayable(int idx) throws VGJException, GatewayException {

        // submit field types -- does it have a value
        if (isSubmitField() || isSubmitBypassField())
            return hasValue(idx);
        // Link field types -- does it have a value or a label
        else if (isLinkField()) {
            if (hasLabel(idx) || hasValue(idx))
                return true;
            else
                return false;
        } else if (isHiddenField()) {
            return false;
            // All other field types are displayable
        } else
            return true;
    }

    /**
     * Determines whether the occurrence item reports zero occurrences
     * 
     * @return true if an occurrence item is set and its value is zero
     */
    public boolean isEmpty() {

        VGJNumericItem occItem = getOccurrenceItem();

        if (occItem != null) {
            int occurs = 0;
            try {
                // A read failure leaves occurs at 0, which reports the item as empty.
                occurs = occItem.intValue(0);
            } catch (VGJDataFormatException e) {
            } catch (VGJInvalidIndexException e) {
            } catch (VGJResourceAccessException e) {
            }

            if (occurs == 0)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is a form field
     * 
     * @return whether it is a form field
     */
    public boolean isFormField() {
        // UI types are bit flags, so a field can be several kinds at once. For example, 0x0003 is
        // both input and output.
        if ((_uiType & VGJDataItemFormat.UITYPE_FORM) != 0)
            return true;
        else
            return false;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is hidden field
     * 
     * @return whether it is a hidden field
     */
    public boolean isHiddenField() {
        if ((_uiType & VGJDataItemFormat.UITYPE_HIDDEN) != 0)
            return true;
        else
            return false;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is an input field
     * 
     * @return whether it is an input field
     */
    public boolean isInputField() {
        if ((_uiType & VGJDataItemFormat.UITYPE_INPUT) != 0)
            return true;
        else
            return false;
    }

    /**
     * Is the input of this <code>VGJDataItemFormat.dataItem</code>
     * required?
     * 
     * @return whether input is required
     * @see #processInput
     */
    public boolean isInputRequired() {
        return _inputReq;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is a link field
     * 
     * @return whether it is a link field
     */
    public boolean isLinkField() {
        if ((_uiType & VGJDataItemFormat.UITYPE_LINK) != 0)
            return true;
        else
            return false;
    }

    /**
     * Indicates whether the user has modified this <code>VGJDataItemFormat</code>. This is queried in
     * <code>processInput</code> to determine which line of edit code is to be
     * executed
     * 
     * @return whether <code>VGJDataItemFormat</code> has been modified
     * @see #processInput
     */
    public boolean isModified() {
        return isModified(0);
    }

    /**
     * Indicates whether the user has modified this <code>VGJDataItemFormat</code> at the specified index. This is queried in
     * <code>processInput</code> to determine which line of edit code is to be
     * executed
     * 
     * @return whether <code>VGJDataItemFormat</code> has been modified
     * @see #processInput
     */
    public boolean isModified(int idx) {
        return (_isModified[idx]);
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is a NONE field
     * 
     * @return whether it is a NONE field
     */
    public boolean isNoneField() {
        // NONE means no bits are set at all, unlike the other tests, which check a single bit.
        if (_uiType == VGJDataItemFormat.UITYPE_NONE)
            return true;
        else
            return false;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is an output field
     * 
     * @return whether it is an output field
     */
    public boolean isOutputField() {
        if ((_uiType & VGJDataItemFormat.UITYPE_OUTPUT) != 0)
            return true;
        else
            return false;
    }

    /**
     * @return whether this field is selected
     * @see #setSelected
     */
    public boolean isSelected(int idx) {
        if (isBooleanField())
            return isBooleanSelected(idx);
        else if (getSelectedIndexItem() != null)// use the numeric index item
        {
            try {
                VGJNumericItem ndxItem = getSelectedIndexItem();
                int occurs = ndxItem.getOccurs();
                for (int ii = 0; ii < occurs; ii++) {

                    // The selected-index item holds 1-based occurrence numbers, so occurrence idx
                    // is selected when any entry equals idx+1. Example: the value 3 selects idx 2.
                    if (idx + 1 == ndxItem.intValue(ii))
                        return true;
                }
                return false;
            } catch (VGJDataFormatException e) {
                return false;
            } catch (VGJInvalidIndexException e) {
                return false;
            } catch (VGJResourceAccessException e) {
                return false;
            }

        }
        return false;
    }

    /**
     * @return whether this field is a special Checkbox field which is tied to a repeating item
     */
    public boolean isSelectedIndexItem() {

        return _isSelectedIndexItem;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is a submit bypass
     * field
     * 
     * @return whether it is a submit bypass field
     */
    public boolean isSubmitBypassField() {
        if ((_uiType & VGJDataItemFormat.UITYPE_SUBMITBYPASS) != 0)
            return true;
        else
            return false;
    }

    /**
     * Decision method to determine if a VGJDataItemFormat is a submit field
     * 
     * @return whether it is a submit field
     */
    public boolean isSubmitField() {
        if ((_uiType & VGJDataItemFormat.UITYPE_SUBMIT) != 0)
            return true;
        else
            return false;
    }

    /**
     * Input checking for the minimum length of the input string and the
     * requirement that a string exists in the <code>VGJUIRecordBean</code>
     * 
     * @param idx
     *            the index of the <code>VGJDataItemFormat</code> that the
     *            minimum input length check will be done on
     * @return a boolean value; true for valid input
     */
    boolean minInputCheck(int idx) throws VGJInvalidInputException, VGJException {
        // check if input is required and a String exists in the input spot
        if (isInputRequired() && inputIsEmpty(idx)) {
            if (getInputRequiredMessageKey() != null)
                throw new VGJInvalidInputException(getBean().getUserMessage(getInputRequiredMessageKey(), null));
            else {
                Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]" };
                throw new VGJInvalidInputException(_item, "VGJ0500E", msgData);
            }
        }

        // minimum input check
        if (getMinInput() != 0 && (getInputString(idx) == null || getInputString(idx).trim().length() < getMinInput())) {
            if (getMinimumInputMessageKey() != null) {
                throw new VGJInvalidInputException(getBean().getUserMessage(getMinimumInputMessageKey(), null));
            } else {
                Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]",
                        String.valueOf(getMinInput()) };
                throw new VGJInvalidInputException(getItem(), "VGJ0505E", msgData);
            }
        }
        return true;
    }

    /**
     * Modulus check for input strings.</br> Only the following modulus checks
     * are done:<br>
     * EZEC10 (the last digit must equal the Mod10 check digit of the rest)<br>
     * EZEC11 (the last digit must equal the Mod11 check digit of the rest)
     * 
     * @param unInput
     *            the string to be edited
     * @param idx
     *            the index of the input, used in the error message
     * @return a boolean value; true for valid input
     */
    boolean modulusCheck(String unInput, int idx) throws VGJInvalidInputException, VGJException {
        String unInput2CharArray = unInput.trim();

        // modulus checks
        // only do modulus edits if we have a routine name
        // right now, we only support EZEC10 and EZEC11
        if ((getEditRoutine() != null) && (getEditRoutine().equals("EZEC10") || getEditRoutine().equals("EZEC11"))) {
            // quick check -- length is greater than 1 and everything is a
            // number
            boolean bValid = false;
            // At least one data digit plus the check digit is needed, and every character but the
            // last must be '0'-'9'. Example: "7" or "12a4" fails before any digit is computed.
            if ((unInput2CharArray.length() > 1)
                    && CheckNum(unInput2CharArray.toCharArray(), unInput2CharArray.length() - 1)) {
                // The last character is compared as a char with the computed check digit, so the
                // routine must return the digit character, not its numeric value.
                char iCheckDigit = unInput2CharArray.charAt(unInput2CharArray.length() - 1);

                // actually check the digit
                char cCheckDigit = 0;
                if (getEditRoutine().equals("EZEC10"))
                    cCheckDigit = VGJEze.mod10CheckDigit(unInput2CharArray.toCharArray(), unInput2CharArray.length() - 1);
                else// EZEC11
                    cCheckDigit = VGJEze.mod11CheckDigit(unInput2CharArray.toCharArray(), unInput2CharArray.length() - 1);

                if (cCheckDigit == iCheckDigit)
                    bValid = true;
            }
            if (!bValid) {
                // edit failed -- if we have a key, get the right message
                if (getEditFunctionMessageKey() != null)
                    throw new VGJInvalidInputException(getBean().getUserMessage(getEditFunctionMessageKey(), null));
                else {
                    Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]" };
                    throw new VGJInvalidInputException(getItem(), "VGJ0507E", msgData);
                }

            }

        }
        // else do nothing...return true
        return true;
    }

    /**
     * Manages the payload for boolean field "off" state.
     * 
     * @return a single blank
     * @see #on()
     */
    protected String off() {
        return " ";
    }

    /**
     * Manages the payload for boolean field "on" state.
     * 
     * @return the string "Y"
     * @see #off()
     */
    protected String on() {
        return "Y";
    }

    /**
     * Pads/fills a string, using the current <code>VGJDataItemFormat</code>
     * fill character, based on the length that a data item specifies.
     * 
     * @param unInput
     *            the unformatted input
     * @return the formatted string
     */
    protected String pad(String unInput) {
        String formatted = null;
        // A blank fill leaves the string at its own length. Any other fill pads it to the item
        // length, and longer text is cut. Example: "12" with fill '0' and length 5 gives "12000".
        if (getFill() == ' ')
            return unInput;

        // temporary string for substring manipulation
        StringBuffer uTempStr = new StringBuffer();
        //pad the string to the entire length of the allocated item
        for (int i = 0; i < getItem().getLength(); i++)
            uTempStr.append(getFill());
        String uTempStr2 = unInput + uTempStr.toString();
        formatted = uTempStr2.substring(0, getItem().getLength());

        return formatted;
    }

    /**
     * Data item edits. The input is edited, checked against the edit table
     * and set into the record item.
     * 
     * @param idx
     *            the index to the field that will be checked
     * @return a boolean value; true for successful edits
     */
    boolean parseInput(int idx) throws VGJInvalidInputException, VGJOverflowException, VGJInvalidIndexException,
            VGJItemAssignmentException, VGJException {
        boolean success = false;
        String localString = null;

        localString = performEdits(idx);

        // time to do the functions...
        success = tableEdits(localString, idx);
        if (!success)
            return false;

        ((VGJUiRecordItem) getItem()).setInputValue(idx, localString);
        return true;
    }

    /**
     * The editing routine. By default, we gather any modifications the user
     * might have made, and edit them. If all editing tests are successfully
     * passed, we return a new input string, but if any test fails, this method
     * throws a VGJInvalidInputException.
     * 
     * @param idx
     *            the index of the text to be formatted
     * @return the new input string
     * @see #setInputString
     * @see #setInputText
     */
    String performEdits(int idx) throws VGJInvalidInputException, VGJException {
        String modifiedInput = null;
        // do basic edits
        VGJDataItemFormat.this.minInputCheck(idx);
        modifiedInput = getInputString(idx) != null ? trim(getInputString(idx)) : new String();

        return modifiedInput;

    }

    /**
     * Process input from the user using the <code>VGJDataItem</code>'s
     * rules for validation. The input at idx is only validated when required.
     * 
     * @return true for success
     * @see #doModifiedEdits
     * @see #doUnmodifiedEdits
     */
    boolean processInput() throws VGJException {
        // Every occurrence is edited even after one fails, so all errors are collected in one
        // pass. Each failure is stored per occurrence instead of being thrown, and the method
        // always returns true; callers read hasInputError for the result.
        for (int idx = 0; idx < getOccurs(); idx++) {
            try {
                if (isModified(idx)) {
                    // Unmodified occurrences get only the required-field check, so their stored
                    // value is never re-parsed.
                    doModifiedEdits(idx);
                } else {
                    doUnmodifiedEdits(idx);
                }
            } catch (VGJInvalidInputException ine) {
                trace("Error message for " + getItem().getName() + "[" + idx + "]:" + ine.getMessage());
                _errorMsg[idx] = ine.getMessage();
            } catch (VGJOverflowException oe) {
                trace("Error message for " + getItem().getName() + "[" + idx + "]:" + oe.getMessage());
                _errorMsg[idx] = oe.getMessage();
            } catch (VGJInvalidIndexException iie) {
                trace("Error message for " + getItem().getName() + "[" + idx + "]:" + iie.getMessage());
                _errorMsg[idx] = iie.getMessage();
            } catch (VGJItemAssignmentException iae) {
                trace("Error message for " + getItem().getName() + "[" + idx + "]:" + iae.getMessage());
                _errorMsg[idx] = iae.getMessage();
            }

        }
        return true;
    }

    /**
     * Sets the <code>VGJUIRecordBean</code> of this <code>VGJDataItemFormat</code>
     * 
     * @param editBean
     *            the <code>VGJUIRecordBean</code>
     */
    public void setBean(VGJUIRecordBean editBean) {
        _bean = editBean;
    }

    /**
     * 
     * @param isBoolean
     *            is this field a boolean?
     * @see #isBooleanField()
     */
    public void setBoolean(boolean isBoolean) {
        _boolean = isBoolean;
    }

    /**
     * Sets the message key for editing errors related to the data type on this
     * <code>VGJDataItemFormat</code>
     * 
     * @param messageKey
     *            the message key
     */
    public void setDataTypeMessageKey(String messageKey) {
        _dataTypeMessageKey = messageKey;
    }

    /**
     * Accepts a date/time format for the item; the format is not used.
     * 
     * @param dateFormat
     *            the date/time format
     */
    void setDateTimeFormat(DateFormat dateFormat) {
    }

    /**
     * Sets the message key for editing errors related to the edit function on
     * this
     * <code>VGJDataItemFormat</code>
     * 
     * @param messageKey
     *            the message key
     */
    public void setEditFunctionMessageKey(String messageKey) {
        _editFunctionMessageKey = messageKey;
    }

    /**
     * Set the Modulus Edit Routine for this
     * <code>VGJUIRecordBean</code> to operate on input received This routine
     * only will handle modulus edits. The following routines are supported:
     * EZEC10 and EZEC11.
     * 
     * @param editRoutine
     *            the name of the Modulus Edit Routine
     */

    public void setEditRoutine(String editRoutine) {
        _editRoutineName = editRoutine;
    }

    /**
     * Sets the message key for editing errors related to the edit table on this
     * <code>VGJDataItemFormat</code>
     * 
     * @param messageKey
     *            the message key
     */
    public void setEditTableMessageKey(String messageKey) {
        _editTableMessageKey = messageKey;
    }

    /**
     * Set the name of the edit table for this
     * <code>VGJDataItemFormat</code> to operate on input received
     * 
     * @param editName
     *            the name of the edit table
     */
    public void setEditTableName(String editName) {
        _editTableName = editName;
    }

    /**
     * Sets the error message generated by this
     * <code>VGJDataItemFormat.item</code>
     * 
     * @param errorMsg
     *            the error message returned by the edit routine
     * @see #processInput
     */
    public void setErrorMsg(int idx, String errorMsg) {
        _errorMsg[idx] = errorMsg;
    }

    /**
     * Sets the error message generated by this
     * <code>VGJDataItemFormat.item</code>
     * 
     * @param errorMsg
     *            the error message returned by the edit routine
     * @see #processInput
     */
    public void setErrorMsg(String errorMsg) {
        setErrorMsg(0, errorMsg);
    }

    /**
     * Sets the fill character for this
     * <code>VGJDataItemFormat.dataItem</code>
     * 
     * @param fillChar
     *            the fill character
     * @see #pad
     * @see #getFill
     */
    public void setFill(int fillChar) {
        // The int is narrowed to char, so values above 0xFFFF lose their high bits.
        _fillChar = (char) fillChar;
    }

    /**
     * Sets the folding state of this
     * <code>VGJDataItemFormat.dataItem</code>. Folding occurs in the
     * <code>foldInput</code> method
     * 
     * @param newValue
     *            the new folding value
     * @see #foldInput
     */
    public void setFolding(boolean newValue) {
        _fold = newValue;
    }

    /**
     * Sets the text to be used for extended help when the data item is
     * displayed.
     * 
     * @see #getHelpText
     */
    public void setHelpText(String helpText) {
        _helpText = helpText;
    }

    /**
     * Sets the resource bundle key to use for extended help when the data item
     * is displayed.
     * 
     * @see #getHelpText
     */
    public void setHelpTextKey(String helpTextKey) {
        _helpKey = helpTextKey;
    }

    /**
     * Sets the required state of this
     * <code>VGJDataItemFormat.dataItem</code>. Required state checking occurs
     * during input processing
     * 
     * @param newValue
     *            the new required value
     * @see #processInput
     */
    public void setInputRequired(boolean newValue) {
        _inputReq = newValue;
    }

    /**
     * Sets the message key for use with initialization of the extended
     * <code>VGJInvalidInputException</code> when the input is required but
     * not provided
     * 
     * @param messageKey
     *            the message key
     */
    public void setInputRequiredMessageKey(String messageKey) {
        _inputRequiredMessageKey = messageKey;
    }

    /**
     * Set the String input
     * 
     * @param unInput
     *            the regular "String" from the user
     * @see #getInputString
     */
    void setInputString(int idx, String unInput) {
        _inputString[idx] = unInput;
    }

    /**
     * Simplification of previous <code>setInputString</code> method
     * 
     * @param unInput
     *            the regular "String" from the user
     * @see #getInputString
     */
    void setInputString(String unInput) {
        setInputString(0, unInput);
    }

    /**
     * Sets the string received from the user for this
     * <code>VGJDataItemFormat</code>; this string is set to the
     * <code>VGJDataItemFormat.item</code> after editing and formatting of the
     * string are complete (if no errors occur)
     * 
     * @param unFormatted
     *            the unformatted string
     * @see #processInput
     */
    public void setInputText(int idx, String unFormatted) throws VGJException, GatewayException {
        // we make a special accommodation for submit field types -- we
        // want to allow users to change the label, which is really a value
        // if a label was passed to us, and we can find it in the VGJDataItemFormat.item
        // then associate the value with that label
        if (isSubmitField() || isSubmitBypassField()) {
            int itemOccurs;

            // For submit fields the text sent back is a label. It is matched against each
            // occurrence's label so the occurrence's item value can be submitted in its place.
            for (itemOccurs = 0; itemOccurs < getOccurs(); itemOccurs++) {
                // Occurrences with an empty label never match, so an empty submission cannot pick
                // an unlabeled occurrence. Throws NullPointerException if unFormatted is null and
                // any label is non-empty.
                if ((getLabel(itemOccurs)).length() > 0 && unFormatted.equals(getLabel(itemOccurs))) {
                    String innerString = null;
                    try {
                        innerString = trim(getItem().toString(itemOccurs));
                    } catch (Exception uIgnore) {
                        innerString = new String();
                    }
                    // set the VGJDataItemFormat.item value on our bean
                    getBean().setSubmitValue(innerString);
                    break;
                }
            }
            // The loop ran to the end without a break, so no label matched and the raw text
            // becomes the submit value.
            if (itemOccurs >= getOccurs()) { // cases where we don't offer a
                // value to be set back
                getBean().setSubmitValue(unFormatted);
            }

            // Bypass-edits is set on every submit in both directions, so an earlier bypass submit
            // cannot leak into a later plain submit.
            if (isSubmitBypassField()) {// ok, tell the bean you want to bypass
                // the edits
                getBean().setBypassEdits(true);
            } else {
                // ok, tell the bean we do not want the edits bypassed.
                getBean().setBypassEdits(false);
            }

        } else {
            // The previous input is read before it is overwritten, because the modified test below
            // compares the new value against it.
            String tempString = _inputString[idx];
            // when the VGJDataItemFormat.item is in error, we always want to
            // mark the value as modified
            if ((isModified(idx) || hasInputError(idx))
                    || isSelectedIndexItem() // selected index items are
                                             // always marked modified
                    || ((tempString == null) && (unFormatted != null))
                    || ((unFormatted != null) && !(trim(unFormatted).equals(trim(tempString))))) {
                // setModified also updates the record item's modified flag, so the bean and the
                // item always agree.
                setModified(idx, true);// this sets the item modified state
                // as well
            } else {
                setModified(idx, false);// this sets the item modified state
                // as well
            }

            // The stored input is trimmed. A null stays null, and inputIsEmpty treats it as empty.
            setInputString(idx, unFormatted != null ? trim(unFormatted) : unFormatted);
        }
    }

    /**
     * Sets the string received from the user for this
     * <code>VGJDataItemFormat</code>; this string is set to the
     * <code>VGJDataItemFormat.item</code> after editing and formatting of the
     * string are complete (if no errors occur)
     * 
     * @param unFormatted
     *            the unformatted string
     * @see #processInput
     */
    public void setInputText(String unFormatted) throws VGJException, GatewayException {
        setInputText(0, unFormatted);

    }

    /**
     * Sets the strings received from the user for this
     * <code>VGJDataItemFormat</code> repeating item; this string is set to the
     * <code>VGJDataItemFormat.item</code> after ALL editing and formatting of the
     * string are complete (if no errors occur)
     * 
     * @param unFormattedArray
     *            the unformatted strings
     * @see #processInput
     */
    public void setInputTextArray(String[] unFormattedArray) throws VGJException, GatewayException {

        // Converts the input first, so boolean and selected-index fields always get an array of
        // length _occurs with off() in every unsent slot. Browsers omit unchecked checkboxes, and
        // this turns those gaps into explicit off values.
        unFormattedArray = inputToBoolean(unFormattedArray);
        int occurs = getOccurs();

        // For other field types, a shorter array leaves the trailing occurrences untouched rather
        // than clearing them.
        if (occurs > unFormattedArray.length) // limit it to the input size
            occurs = unFormattedArray.length;

        for (int ii = 0; ii < occurs; ii++)
            setInputText(ii, unFormattedArray[ii]);

    }

    /**
     * Sets the justification of this VGJDataItemFormat
     * 
     * @param newValue
     *            the justification of this VGJDataItemFormat
     */
    public void setJustify(int newValue) {
        _justify = newValue;
    }

    /**
     * Sets the labels for this <code>VGJDataItemFormat</code>. It is assumed
     * that multiple occurrences of the labels apply to any
     * <code>VGJDataItemFormat</code> that is marked as being a Radio button.
     * Another assumption we make is that labels must be sent sequentially in
     * relation to the defined buttons on a page.
     * 
     * @param labelText
     *            the label to map to this VGJDataItemFormat's occurrence
     */

    public void setLabel(String[] labelText) {
        for (int ii = 0; ii < labelText.length; ii++)
            setLabel(labelText[ii], ii);
    }

    /**
     * Sets the label for this <code>VGJDataItemFormat</code>
     * 
     * @param labelText
     *            the label text
     * @see #getLabel
     */
    public void setLabel(String labelText) {
        setLabel(labelText, 0);
    }

    /**
     * Sets the label for this <code>VGJDataItemFormat</code> at the specified
     * index
     * 
     * @param idx
     *            the index to be set a label
     * @param labelText
     *            the label text
     * @see #getLabel
     */
    public void setLabel(String labelText, int idx) {
        // Labels or keys beyond the occurrence count are dropped silently instead of throwing.
        if (idx >= _labelText.length)
            return;
        _labelText[idx] = labelText;
    }

    /**
     * Sets the labelKeys for this <code>VGJDataItemFormat</code>. It is
     * assumed that multiple occurrences of the labels apply to any
     * <code>VGJDataItemFormat</code> that is marked as being a Radio button.
     * Another assumption we make is that labels must be sent sequentially in
     * relation to the defined buttons on a page.
     * 
     * @param labelKeys
     *            the keys used to lookup the label resources
     * @see #getLabel
     */

    public void setLabelKey(String[] labelKeys) {
        for (int ii = 0; ii < labelKeys.length; ii++)
            setLabelKey(labelKeys[ii], ii);
    }

    /**
     * Sets the labelKey for the first occurrence of this
     * <code>VGJDataItemFormat</code>.
     * 
     * @param labelKey
     *            the key used to lookup the label resource
     * @see #getLabel
     */

    public void setLabelKey(String labelKey) {
        setLabelKey(labelKey, 0);
    }

    /**
     * Sets the labelKey for this <code>VGJDataItemFormat</code>.
     * 
     * @param labelKey
     *            the key used to lookup the label resource
     * @param idx
     *            the index of the label (normally zero)
     * @see #getLabel
     */

    public void setLabelKey(String labelKey, int idx) {
        if (idx >= _labelKey.length)
            return;
        _labelKey[idx] = labelKey;
    }

    /**
     * Sets the message key for use with initialization of the extended
     * <code>VGJInvalidInputException</code> when the input is less than the
     * required minimum
     * 
     * @param messageKey
     *            the message key
     * @see #getMinInput()
     */
    public void setMinimumInputMessageKey(String messageKey) {
        _minimumInputMessageKey = messageKey;
    }

    /**
     * Sets the minimum input length of this
     * <code>VGJDataItemFormat.dataItem</code>
     * 
     * @param newValue
     *            the new minimum input length
     * @see #minInputCheck
     */
    public void setMinInput(int newValue) {
        _minInput = newValue;
    }

    /**
     * Sets the modified state of this
     * <code>VGJDataItemFormat.dataItem</code> and of the record item
     * 
     * @parm newValue the new modified state
     * @see #processInput
     */

    public void setModified(int idx, boolean newValue) {
        // The local flag and the record item's flag are always set together.
        _isModified[idx] = newValue;
        ((VGJUiRecordItem) _item).setModified(idx, newValue);
    }

    /**
     * Sets the modified state of the first occurrence
     * 
     * @parm newValue the new modified state
     * @see #processInput
     */

    public void setModified(boolean newValue) {
        setModified(0, newValue);
    }

    /**
     * @param occurrenceItem
     *            set the occurrence item for this VGJUIRecordBean The number of of repetitions is determined by the value of this item.
     * @see #getOccurrenceItem()
     */
    public void setOccurrenceItem(VGJNumericItem occurrenceItem) {

        _occurrenceItem = occurrenceItem;

    }

    /**
     * Accepts a range edit message key; the key is ignored.
     * 
     * @param messageKey
     *            the message key from the resource file
     */
    public void setRangeEditMessageKey(String messageKey) {
    }

    /**
     * Sets the selection state of this VGJDataItemFormat
     * 
     * @parm newValue the new selection state
     * @see #isSelected
     */

    public void setSelected(int idx, boolean newValue) {
        ((VGJUiRecordItem) _item).setSelected(idx, newValue);
    }

    /**
     * Sets the selection state of this VGJDataItemFormat
     * 
     * @parm newValue the new selection state
     * @see #isSelected
     */

    public void setSelected(boolean newValue) {
        setSelected(0, newValue);
    }

    /**
     * @param selectedIndexItem
     *            set the numeric item that keeps track of what occurred in
     *            response to a selection.
     * @see #getSelectedIndexItem()
     */
    public void setSelectedIndexItem(VGJNumericItem selectedIndexItem) {

        _selectedIndexItem = selectedIndexItem;
    }

    /**
     * @param selectedIndex
     *            set this VGJDataItemFormat as a selectedIndexItem which might
     *            be redefined by the user.
     * @see #isSelectedIndexItem()
     */
    public void setSelectedIndexItem(boolean selectedIndex) {

        _isSelectedIndexItem = selectedIndex;
    }

    /**
     * Sets the UIType of the <code>VGJDataItemFormat</code>
     * 
     * @param UIType
     *            for this data item
     * @see #getUIType
     */
    public void setUIType(int UIType) {
        _uiType = UIType;
    }

    /**
     * Table editing function. If an edit table is named for this item, the
     * input string is validated through the edit table.
     * 
     * @param unInput
     *            the String to be edited (validated)
     * @param idx
     *            the index of the input, used in the error message
     * @return true if data exists within the table or no table is named;
     *         otherwise an exception is thrown
     */
    boolean tableEdits(String unInput, int idx) throws VGJInvalidInputException, VGJException {
        // If no table, then by definition, we are valid
        if (getEditTableName() == null)
            return true;

        VGJEditTable editTable = getBean().getEditTable(getEditTableName());
        if (editTable == null) {

            // A named table the bean cannot find is reported with the table and bean names, not
            // the item name.
            Object[] msgData = { getEditTableName(), getBean().getName() };
            throw new VGJInvalidInputException(getItem(), "VGJ0511E", msgData);
        }
        // do tables stuff
        try {
            // Tables are loaded lazily on first use.
            if (!editTable.isLoaded())
                editTable.setup();
            // check to see if the value is valid (in table)
            if (!validateValue(editTable, unInput)) {
                // edit failed -- if we have a key, get the right message
                if (getEditTableMessageKey() != null)
                    throw new VGJInvalidInputException(getBean().getUserMessage(getEditTableMessageKey(), null));
                else {
                    Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]" };
                    throw new VGJInvalidInputException(getItem(), "VGJ0506E", msgData);
                }
            }
        } catch (Exception gwe) {
            trace(gwe);
            // edit failed -- if we have a key, get the right message
            if (getEditTableMessageKey() != null)
                throw new VGJInvalidInputException(getBean().getUserMessage(getEditTableMessageKey(), null));
            else {
                Object[] msgData = { getItem().getName() + "[" + String.valueOf(idx + 1) + "]" };
                throw new VGJInvalidInputException(getItem(), "VGJ0506E", msgData);
            }

        }

        return true;
    }

    /**
     * Writes a message to the trace stream associated with the UI Bean.
     */
    protected void trace(String message) {
        getBean().trace(message);
    }

    /**
     * Writes a message associated with an exception to the trace stream
     * associated with the UI Bean.
     * 
     * @param th
     *            the Throwable to display in the trace
     */
    protected void trace(Throwable th) {
        getBean().trace(th);
    }

    /**
     * Removes trailing spaces (ideographic spaces for DBCS items, otherwise
     * spaces and control characters) and, unless the field is hidden, the
     * leading ones as well.
     * 
     * @param string
     *            the string to analyze
     * @return the trimmed string
     */
    protected String trim(String string) {

    	// Trims by hand instead of String.trim so DBCS items drop ideographic spaces (U+3000)
    	// rather than ASCII whitespace. Throws NullPointerException on a null string, so callers
    	// must check for null first.
    	VGJDataItem dataItem = getItem();
        int i=0;
        int len = string.length();
        // Hidden fields keep their leading characters and lose only trailing ones. Example: "  ab
        // " stays "  ab" when hidden and becomes "ab" otherwise.
        if (!isHiddenField()){
            if((Object) dataItem instanceof VGJDbcs){
        	//remove leading zenkaku spaces
        	while ((i<len) && (string.charAt(i) == '\u3000'))
        		i++;
            }//if
            else{
        	//remove leading ascii spaces
        	while ((i<len) && (string.charAt(i) <= ' '))
        		i++;
            }//else

        }//if

        // The i<len guard stops the trailing loop at the first kept leading position. An all-blank
        // string therefore yields "" and the index never goes negative.
        if((Object) dataItem instanceof VGJDbcs) {
        	//remove trailing zenkaku spaces
        	while ((i<len) && (string.charAt(len-1) =='\u3000'))
        		len--;
        }//if
        else{
        	//remove trailing ascii spaces
        	while ((i<len) && (string.charAt(len-1) <= ' '))
        		len--;
        }//else
        // Returns the same instance when nothing was removed, which avoids building a new String.
        return ((i > 0) || (len < string.length())) ? string.substring(i, len) : string;
    }

    /**
     * Does the editTable contain the given value?
     * 
     * @return a boolean value; true if data exists within the table
     * @param editTable the table of values
     * @param uImplicitConvert the value to find
     */
    boolean validateValue(VGJEditTable editTable, String uImplicitConvert) throws VGJException, VGJBigNumberException {
        return editTable.validateValue(uImplicitConvert);
    }
}// class
