package com.ibm.javart.webtrans.format;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.javart.DataTable;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.Compare;
import com.ibm.javart.operations.ConvertToInt;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.LocalizedText;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartDateFormat;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.webtrans.VGUIRecordBean;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * This class formats the data item information for displaying data item.
 * 
 */
public class EGLDataItemFormat implements Serializable {
	
	private static final long serialVersionUID = 70L;

	// Format Type
	public static final int CHA_ITEM_FORMAT = 1;

	public static final int NUMERIC_ITEM_FORMAT = 2;

	public static final int HEX_ITEM_FORMAT = 3;

	public static final int DBCS_ITEM_FORMAT = 4;

	public static final int MIX_ITEM_FORMAT = 5;

	public static final int UNICODE_ITEM_FORMAT = 6;

	public static final int TIME_ITEM_FORMAT = 7;

	public static final int DATE_ITEM_FORMAT = 8;

	public static final int TIMESTAMP_ITEM_FORMAT = 9;

	public static final int INTERVAL_ITEM_FORMAT = 10;

	public static final int STRING_ITEM_FORMAT = 11;

	/**
	 * Justification values
	 */
	public static final int JUSTIFY_NONE = 'N';

	/**
	 * Justification values are character codes stored in an int, so 'R' and JUSTIFY_RIGHT compare
	 * equal.
	 */
	public static final int JUSTIFY_LEFT = 'L';

	public static final int JUSTIFY_RIGHT = 'R';

	public static final int JUSTIFY_CENTER = 'C';

	/**
	 * Locale of the current user. Defaults to that of the JVM running on the
	 * server.
	 */
	Locale _locale = Locale.getDefault();

	/**
	 * EGL array or non array item
	 */
	CmnEglArrayOrNonArrayItemInterface _item;

	/**
	 * Item Holding Occurrences: ( non null = Dynamic , null = Static )
	 */
	com.ibm.javart.Value _occurrenceItem;

	// Selected Index Item
	CmnEglArrayOrNonArrayItemInterface _selectedIndexItem;

	/**
	 * True if this item is a selected index item; its input gets special
	 * parsing.
	 */
	boolean _isSelectedIndexItem;

	// Input Requirement
	boolean _inputReq;

	/**
	 * if exists , this is the message key of error message when input is
	 * required
	 */
	String _inputRequiredMessageKey;

	/**
	 * the associated verify message, may be null.
	 */
	String _inputVerifyMessage;

	/**
	 * masked?
	 */
	boolean _masked;

	/**
	 * needsAbbrev
	 */
	protected boolean needsAbbrev;

	/**
	 * If the item is a boolean
	 */
	boolean _boolean;

	/**
	 * Justification (none, left, right or center)
	 */
	int _justify = JUSTIFY_NONE;

	/**
	 * Field Length for EGL field.
	 */
	int _length;

	/**
	 * Fill Character for EGL Field
	 */
	char _fillCharacter = '\0';

	// Minimum number of characters
	int _minInput;

	// Maximum number of characters
	int _maxInput;

	// Key for message to throw when minInput is violated
	String _minimumInputMessageKey;

	/**
	 * Name of edit routine
	 */
	String _editRoutineName;

	/**
	 * message key of error message when edit routine fails
	 */
	String _editFunctionMessageKey;

	/**
	 * Name of edit table
	 */
	String _editTableName;

	/**
	 * message key of error message when edit table check fails
	 */
	String _editTableMessageKey;

	/**
	 * Occurs describes the numbers of occurs of the html form field. The html
	 * form field can have multiple occurs as the control field can have
	 * multiple occurs.
	 */
	int _occurs = 1;

	/**
	 * Description key to the help text
	 */
	String _helpKey;

	/**
	 * Help text for the field, static support.
	 */
	String _helpText;

	/**
	 * Help Text for the server side key support.
	 */
	public String _nlsHelpText;

	/**
	 * Bean related to this control field
	 */
	VGUIRecordBean _bean;

	/**
	 * do Upper-case folding? true=folding, else no folding (default)
	 */
	boolean _uppercase;

	/**
	 * do lowercase folding? true=folding, else no folding (default)
	 */
	boolean _lowercase;

	/**
	 * whether to do any verification or not
	 */
	boolean _verify;

	/**
	 * Possible value of UIType.
	 */
	public static final int ITEMTYPE_INPUT = 0x01;

	/**
	 * The ITEMTYPE and UITYPE values are separate bits in one _uiType and can be combined with |.
	 * ITEMTYPE_NONE is 0, so isNoneField tests for equality rather than a bit.
	 */
	public static final int ITEMTYPE_OUTPUT = 0x02;

	public static final int ITEMTYPE_SUBMIT = 0x04;

	public static final int ITEMTYPE_SUBMITBYPASS = 0x08;

	public static final int ITEMTYPE_NONE = 0x00;

	/**
	 * UI type is Link
	 */
	public static final int UITYPE_LINK = 0x10;

	/**
	 * UI type is a Form
	 */
	public static final int UITYPE_FORM = 0x20;

	/**
	 * UI type is a hidden field
	 */
	public static final int UITYPE_HIDDEN = 0x40;

	/**
	 * UI type of the field.
	 */
	int _uiType = ITEMTYPE_NONE;

	/**
	 * key to message to show if an incorrect type of data is entered
	 */
	String _dataTypeMessageKey;

	/**
	 * Error Message from processing validations for each field.
	 */
	String[] _errorMsg;

	/**
	 * flag signaling whether user changed any of the input values to differ
	 * from current value
	 */
	boolean[] _isModified;

	/**
	 * flag signaling whether any of the input values that have been redisplayed
	 * to user in VG; used to force setModified to be called on a value only
	 * retrieved
	 */
	boolean[] _isRedisplayed;

	/**
	 * array of the strings which came from the VG bindings, before converting
	 * to a value
	 */
	String[] _inputString;

	/**
	 * This value is set to true if the form field's setter was triggered. This
	 * field is used to determine if the write back to data item needs to be
	 * done for form fields which have both getters and setters.
	 */
	private boolean[] setterWasTriggered;

	/**
	 * array of the LOBs which came from the VG bindings, before converting to a
	 * value
	 */
	Object[] _inputLobData;

	/**
	 * holds the keys for the label text
	 */
	String[] _labelKey;

	/**
	 * the label text for this field
	 */
	String[] _labelText;

	/**
	 * the NLS label for this string, based on labelKey
	 */
	public String[] _nlsLabelText;

	/**
	 * flag for full fields for radio-buttons and check-boxes
	 */
	boolean[] _full;

	/**
	 * In a Read-Only form field, trailing spaces can be replaced with empty
	 * checkboxes. Internal flag for this support.
	 */
	boolean _fill;

	/**
	 * flag for interrogating labels (are they or aren't they blank?)
	 */
	boolean _isCheckedAlready;

	/**
	 * global flag for if there is a single label which should be reused
	 */
	boolean _useOneLabel;

	/**
	 * <code>_dateformat</code> - A predefined EGL format identifying the format
	 * of the DATEITEM.
	 */
	String _dateformat;

	/**
	 * <code>fieldLength</code> - An integer that specifies the data length to
	 * be generated for specific types of items.
	 */
	int fieldLength;

	/**
	 * <code>systemGregorianDateFormat</code> A boolean used to determine if the
	 * Gregorian date format triplets should be used.
	 */
	boolean systemGregorianDateFormat;

	/**
	 * <code>systemJulianDateFormat</code> A boolean used to determine if the
	 * Julian date format triplets should be used.
	 * 
	 */
	boolean systemJulianDateFormat;

	/**
	 * <code>defaultDateFormat</code> A boolean used to determine if the default
	 * date format triplet should be used.
	 * 
	 */
	boolean defaultDateFormat;

	/**
	 * <code>_timeformat</code> - A predefined EGL format identifying the format
	 * of the TIMEITEM.
	 */
	String _timeformat;

	/**
	 * <code>_timestampformat</code> - A predefined EGL format identifying the
	 * format of the TIMESTAMPITEM.
	 */
	String _timestampformat;

	/**
	 * <code>_pattern</code> - An EGL pattern matchstring of the item.
	 */
	String _pattern;

	// key to message to show if the user enters a value that is not from
	// _validValues
	String _validValuesMessageKey;

	// User defined range
	Object[] _range;

	/*
	 * Valid values; each element is either a single value or a pair of
	 * lower and upper limits
	 */
	Object[][] _validValues;

	/**
	 * Whether this EGLDI represents a dynamic- or static-length array.
	 */
	boolean isDynamicItem;

	public boolean isDynamic() {
		return isDynamicItem;
	}

	public void setDynamic(boolean b) {
		isDynamicItem = b;
	}

	/**
	 * ctor from Storage dataItem
	 * 
	 * @param dataItem
	 *            The data item to base formatting on
	 */
	public EGLDataItemFormat(Storage dataItem) {
		// Only a Value or a DynamicArray is wrapped. For any other Storage, _item stays null.
		if (dataItem instanceof com.ibm.javart.Value)
			_item = new EGLNonArrayItem((com.ibm.javart.Value) dataItem);
		else if (dataItem instanceof DynamicArray)
			_item = new EGLArrayItem((DynamicArray) dataItem);

		// Called from the constructor before a subclass constructor body runs, so an override must
		// not depend on subclass fields.
		setFillCharacter(getDefaultFillCharacter());
	}

	/**
	 * ctor from Storage and Locale information
	 * 
	 * @param editItem
	 *            The data item to base formatting on
	 * @param loc
	 *            The locale to format under
	 */

	public EGLDataItemFormat(Storage editItem, Locale loc) {
		// _locale is set here, but getLocale() reads the bean's locale.
		this(editItem);

		setFillCharacter(getDefaultFillCharacter());

		// set the Locale for display formatting
		_locale = loc;
	}

	/**
	 * Input boolean-representation checking from user. Must be "Y", "N",
	 * "TRUE" or "FALSE".
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 * 
	 * @return boolean True if the input is a valid boolean value
	 *         (case-insensitive).
	 */

	protected boolean booleanCheck(int index) throws EGLInvalidInputException {
		if (isBooleanField()) {
			// Null input passes. The value is trimmed and upper-cased, so " true " is accepted.
			// The method returns true whenever it does not throw.
			String input = getInputString(index);
			if (input != null) {
				input = input.trim().toUpperCase();
				if (!input.equals("Y") && !input.equals("N")
						&& !input.equals("TRUE") && !input.equals("FALSE")) {
					String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL2151E");
					throw new EGLInvalidInputException("EGL2151E", msg);
				}
			}
		}
		return true;
	}

	/**
	 * Checks that the index is within bounds. @exception JavartException Thrown
	 * if the index is not within the specified bounds.
	 */
	protected void checkIndex(int index) throws JavartException {

		getItem().checkIndex(index);
	}

	private static boolean CheckNum(char[] source, int iRow) {
		int i;
		// Checks only the first iRow characters against '0'..'9', so iRow must not exceed
		// source.length. iRow 0 returns true.
		for (i = 0; i < iRow; i = i + 1) {
			if (source[i] < '0' || source[i] > '9')
				return false;
		}
		return true;
	}

	/**
	 * Clears the input error messages for all occurrences.
	 */
	public void clearAllInputErrors() {
		// Loops over _occurs, the array size, not getOccurs(), which can differ when an occurrence
		// item is set.
		for (int i = 0; i < _occurs; i++) {
			setErrorMsg(i, null);
		}
	}

	/**
	 * Clears the input string for all occurrences.
	 */
	public void clearAllInputStrings() {
		for (int i = 0; i < _occurs; i++) {
			setInputString(i, null);
		}
	}

	/**
	 * Clears the modified flags for all occurrences.
	 */
	public void clearAllModifiedFlags() {
		for (int i = 0; i < _occurs; i++) {
			setModified(i, false);
		}
	}

	protected void clearAllSetterWasTriggeredFlags() {
		for (int i = 0; i < _occurs; i++) {
			setSetterWasTriggered(i, false);
		}
	}

	/**
	 * Clears the selected flags for all occurrences.
	 */
	public void clearAllSelectedFlags() {
		for (int i = 0; i < _occurs; i++) {
			setSelected(i, false);
		}
	}

	/**
	 * Clears the full flags for all occurrences.
	 */
	protected void clearAllFullFlags() {
		for (int i = 0; i < _occurs; i++) {
			setFull(i, false);
		}
	}

	/**
	 * Does editing and conversion for user input.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 * 
	 * @return bool true if all procedures occurred successfully
	 */
	protected boolean doModifiedEdits(int index)
			throws EGLInvalidInputException, JavartException {

		// The old error is cleared first so it does not outlive a passing edit. Unmodified edits
		// then run before parsing, so the required check comes before conversion.
		_errorMsg[index] = null;
		if (!doUnmodifiedEdits(index))
			return false;

		return parseInput(index);
	}

	/**
	 * Determines whether an input is required for this field. If it is, and the
	 * user did not provide an input, throw an exception
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 */
	protected void checkInputRequired(int index) throws EGLInvalidInputException {

		// if we require input, and the input is empty...
		if (_inputReq && inputIsEmpty(index)) {
			// and the user included an message key...
			String inputRequiredMessageKey = getInputRequiredMessageKey();
			// With a key, the bean's message is used, and a failed lookup becomes an invalid-input
			// error carrying the lookup's message ID. Without a key, EGL0700E is used. Input made
			// only of blanks counts as empty.
			if (inputRequiredMessageKey != null)
				try {
					// load the message for use
					String msg = getBean().getUserMessage(inputRequiredMessageKey, null);
					throw new EGLInvalidInputException(inputRequiredMessageKey, msg);
				} catch (JavartException ex) {
					throw new EGLInvalidInputException(ex.getMessageID(), ex.getMessage());
				}
			String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0700E", null);
			throw new EGLInvalidInputException("EGL0700E", msg);
		}
	}

	/**
	 * Routine for Unmodified Input Edits. Overridden in subclasses.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 * @exception JavartException
	 *                Thrown if unsuccessful
	 */
	protected boolean doUnmodifiedEdits(int index)
			throws EGLInvalidInputException, JavartException {
		// If input is required...
		checkInputRequired(index);
		return true;
	}

	/**
	 * Folds the string, which means strip the white space and do whatever is
	 * specified from the upper/lower flags.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String String of input
	 */
	protected String foldInput(int index) throws EGLInvalidInputException {

		String retval = "";
		String rawstring = getInputString(index);
		if (rawstring != null) {
			rawstring = rawstring.trim();
			// Do Upper or Lower Case Fold if appropriate
			if (getUpper()) {
				retval = rawstring.toUpperCase();
			} else if (getLower()) {
				retval = rawstring.toLowerCase();
			} else
				retval = rawstring;
		}
		return retval;
	}

	/**
	 * Formats the contents of the data item and returns the trimmed content.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String String of item
	 */
	protected String formatData(int index) throws JavartException {
		return trim(getItem().toString(index));
	}

	/**
	 * @return VGUIRecordBean Bean associated with this data item
	 */
	public VGUIRecordBean getBean() {
		return _bean;
	}

	/**
	 * Returns the message key for the message to show if an incorrect type of
	 * data is entered
	 * 
	 * @return String the message key for the message
	 */
	protected String getDataTypeMessageKey() {
		return (_dataTypeMessageKey);
	}

	/**
	 * Returns the message key to show if the edit routine fails.
	 * 
	 * @return String The message key to show if the edit routine fails.
	 */
	protected String getEditFunctionMessageKey() {
		return _editFunctionMessageKey;
	}

	/**
	 * Returns the name of the edit routine.
	 * 
	 * @return String The name of the edit routine.
	 */
	public String getEditRoutine() {
		return _editRoutineName;
	}

	/**
	 * Returns the message key to show if a value that doesn't exist is entered.
	 * 
	 * @return String message key to show if a value that doesn't exist is
	 *         entered.
	 */
	protected String getEditTableMessageKey() {
		return _editTableMessageKey;
	}

	/**
	 * Returns the name of the edit table, or null if there was none specified.
	 * 
	 * @return String The name of the edit table, or null if there was none
	 *         specified.
	 */
	public String getEditTableName() {
		return _editTableName;
	}

	/**
	 * @return The edit table values as an <code>Iterator</code> of
	 *         <code>String</code> objects. If the table was not specified, the
	 *         iterator will be empty.
	 */
	protected Iterator getEditTableValues() {
		ArrayList strings = new ArrayList();
		if (getEditTableName() == null)
			return strings.iterator();

		// 	retrieve the table
		DataTable table = getBean()._getEditTable(getEditTableName());
		// A missing table name, a missing table, or a table type other than 3 all give an empty
		// iterator.
		if (table == null)
			return strings.iterator();
		// only match-valid tables supply values
		if (table.getType() != 3)
			return strings.iterator();

		// get number of rows in the table
		int occurs = table.rowCount();
		
		// A conversion error stops the scan and returns the values gathered so far.
		try {
			Program pgm = getItem().getProgram();
			// Values come from the first column only, one per row.
			Object array = table.firstColumn();
		
			// grab each value out from the table
			for (int index = 0; index < occurs; index++) {

				// add each value
				strings.add(ConvertToString.run(pgm, Array.get(array, index)));
			}
		} catch (JavartException je) {
			// something went wrong, so we stop
			return strings.iterator();
		}
		return strings.iterator();
	}

	/**
	 * Returns the error returned for input edits of the first occurrence.
	 * 
	 * @return String The error returned for input edits or an empty string if
	 *         there was no input error.
	 */
	public String getErrorMsg() {
		return getErrorMsg(0);
	}

	/**
	 * Returns the error returned for input edits.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String The error returned for input edits or an empty string if
	 *         there was no input error.
	 */
	public String getErrorMsg(int index) {
		// null is shown as "", while hasInputError tests for null.
		if (_errorMsg[index] == null)
			return "";
		return _errorMsg[index];
	}

	/**
	 * Returns the fill character.
	 * 
	 * @return char Fill character
	 */
	public char getFillCharacter() {
		return _fillCharacter;
	}

	/**
	 * Get the Date Format
	 * 
	 * @return String Date format specification
	 */
	public String getDateFormat() {
		return _dateformat;
	}

	/**
	 * Get the Time Format
	 * 
	 * @return String Time format specification
	 */
	public String getTimeFormat() {
		return _timeformat;
	}

	/**
	 * Get the Timestamp Format
	 * 
	 * @return String Timestamp format specification
	 */
	public String getTimestampFormat() {
		return _timestampformat;
	}

	/**
	 * Set the Date Format
	 * 
	 * @param pattern
	 *            The date format spec
	 */
	public void setDateFormat(String pattern) {
		_dateformat = pattern;
	}

	/**
	 * Set the Time Format
	 * 
	 * @param pattern
	 *            The time format spec
	 */
	public void setTimeFormat(String pattern) {
		_timeformat = pattern;
	}

	/**
	 * Set the Timestamp Format
	 * 
	 * @param pattern
	 *            The timestamp format spec
	 */
	public void setTimestampFormat(String pattern) {
		_timestampformat = pattern;
	}

	/**
	 * Returns the fill character.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return char Fill character
	 */
	protected char getFillCharacter(int index) throws JavartException {
		return getFillCharacter();
	}

	/**
	 * do Upper-case folding?
	 * 
	 * @return boolean true=folding, else no folding (default)
	 */
	public boolean getUpper() {
		return _uppercase;
	}

	/**
	 * do Lower-case folding?
	 * 
	 * @return boolean true=folding, else no folding (default)
	 */
	public boolean getLower() {
		return _lowercase;
	}

	/**
	 * @return String the pattern associated with the data item
	 */
	public String getPattern() {
		return _pattern;
	}

	/**
	 * @return boolean True if value is to be displayed as asterisks (or
	 *         similar) values, false o/w.
	 */
	public boolean isMasked() {
		return _masked;
	}

	/**
	 * Returns the formatted text of the first occurrence.
	 * 
	 * @return String The formatted text.
	 */
	public String getFormattedText() throws JavartException {
		return getFormattedText(0);
	}

	/**
	 * Returns the formatted text of the item, padded to the given length.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @param maxlength
	 *            The length to pad the output string to.
	 * 
	 * @return String The formatted text.
	 */

	public String getFormattedText(int index, int maxlength)
			throws JavartException {

		String str;
		String data;
		// While occurrence 0 holds an input error (hasInputError() without an index), the user's
		// raw input is shown again instead of the item's value.
		if (hasInputError() && getInputString(index) != null)
			return getInputString(index);

		// Format and return data
		str = formatData(index);
		// The padded text is also recorded below as the input string, so the next setInputText
		// compares the posted value with what was displayed.
		data = pad(index, str, maxlength);

		// The default input string for numeric data is unpadded. Padded input
		// will result in an invalid numeric.
		if (getFormatType() == NUMERIC_ITEM_FORMAT) {
			setInputString(index, str);
		} else {
			setInputString(index, data);
		}

		return data;
	}

	/**
	 * Returns the formatted text of the item, padded to the field length.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String The formatted text.
	 */

	public String getFormattedText(int index) throws JavartException {

		return getFormattedText(index, getLength());

	}

	/**
	 * Returns the formatted text of all occurrences.
	 * 
	 * @return String array of the formatted text.
	 */
	public String[] getFormattedTextArray() throws JavartException {
		String[] text = new String[getOccurs()];
		for (int i = 0; i < text.length; i++)
			text[i] = getFormattedText(i);
		return text;
	}

	/**
	 * Returns the formatted text table of the first occurrence.
	 * 
	 * @return Object the formatted text table.
	 */
	public Object getFormattedTextTable() throws Exception {
		return getFormattedTextTable(0);
	}

	/**
	 * Returns the formatted text table built by the bean.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return Object the formatted text table.
	 */

	public Object getFormattedTextTable(int index) throws Exception {
		return getBean().getFormattedTextTableForDIF(this, index);

	}

	/**
	 * Returns the URL used to access to the web server, so that a link to
	 * current app can be made.
	 * 
	 * @return String URL used to access to the web server, so that a link to
	 *         current app can be made.
	 */
	public String getGatewayURL() throws JavartException, GatewayException {
		return getBean().getGatewayURL();
	}

	/**
	 * Returns the URL used to access to the web server, so that a link to
	 * current app can be made.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String URL used to access to the web server, so that a link to
	 *         current app can be made.
	 */
	public String getGatewayURL(int index) throws JavartException,
			GatewayException {
		return getGatewayURL();
	}

	/**
	 * Return the help information associated with the DIF. If server side NL
	 * file information is avaliable, use it for help information. If no server
	 * side help information exists, use associated object information.
	 * 
	 * @return String The help text for the field
	 */
	public String getHelpText() {

		// The resource lookup only runs while no NLS text is cached, so a null result is looked up
		// again on the next call. NLS text wins over static text, and "" is the last fallback.
		if ((_nlsHelpText == null) && (_helpKey != null))
			_nlsHelpText = getBean().getResourceString(_helpKey);

		if (_nlsHelpText != null)
			return _nlsHelpText;

		if (_helpText != null)
			return _helpText;

		return "";
	}

	/**
	 * Return the message key of the verify message.
	 * 
	 * @return String Message key of the verify message. May be null.
	 */
	public String getVerifyMessageKey() {
		return _inputVerifyMessage;
	}

	/**
	 * @return String The key to the message to display when
	 *         <code>isInputRequired()</code> returns <code>true</code>, or null
	 *         for nothing.
	 */
	public String getInputRequiredMessageKey() {
		return _inputRequiredMessageKey;
	}

	/**
	 * Returns the input string, the one set by setInputText().
	 * 
	 * @return String Input String
	 */
	String getInputString() {

		return _inputString[0];
	}

	/**
	 * Returns the input string, the one set by setInputText().
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String Input String
	 */
	String getInputString(int index) {

		return _inputString[index];
	}

	/**
	 * gets the Item field (EGL array or non array item)
	 * 
	 * @return eglarry or non eglarray
	 */
	public CmnEglArrayOrNonArrayItemInterface getItem() {
		return _item;
	}

	/**
	 * Gets the justification of the field
	 * 
	 * @return int JUSTIFY_CENTER, JUSTIFY_LEFT , JUSTIFY_RIGHT or JUSTIFY_NONE
	 */
	public int getJustify() {
		return _justify;
	}

	/**
	 * Returns the label for the first occurrence or an empty string if none
	 * exists.
	 * 
	 * @return String The label for the field or an empty string if none exists.
	 */
	public String getLabel() throws JavartException {
		return getLabel(0);
	}

	/**
	 * Returns the label for the field for a particular occurrence or an empty
	 * string if none exists. Submit, submit bypass and link fields without a
	 * label return the formatted text.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String The label for the field or an empty string if none exists.
	 */
	public String getLabel(int index) throws JavartException {
		// Must run before the per-index arrays are read, because a shared label redirects every
		// index to occurrence 0.
		interrogateLabels();

		// a single label is used for all occurrences
		if (_useOneLabel && index != 0)
			return getLabel(0);

		// grab the localized text
		if ((_nlsLabelText[index] == null) && (_labelKey[index] != null))
			_nlsLabelText[index] = getBean().getResourceString(_labelKey[index]);

		// a localized label overrides everything
		if (_nlsLabelText[index] != null)
			return _nlsLabelText[index];

		// otherwise use the static label
		if (_labelText[index] != null)
			return _labelText[index];

		// submit and link fields show their formatted value
		if (isSubmitField() || isSubmitBypassField() || isLinkField())
			return getFormattedText(index);

		// Other field types with no label give "", so hasLabel returns false for them.
		return "";
	}

	/**
	 * @return Locale Locale associated with this field.
	 */
	public Locale getLocale() {
		return getBean().getLocale();
	}

	/**
	 * The error message should reflect an issue with the number of characters
	 * provided.
	 * 
	 * @return String The key to the message, or null if none specified.
	 */
	public String getMinimumInputMessageKey() {
		return _minimumInputMessageKey;
	}

	/**
	 * Returns the minimum number of characters that must be entered.
	 * 
	 * @return int The minimum number of characters that must be entered.
	 */
	public int getMinInput() {
		return _minInput;
	}

	/**
	 * Returns the maximum number of characters for user input.
	 * 
	 * @return int The maximum number of characters for user input.
	 */
	public int getMaxInput() {
		return _maxInput;
	}

	/**
	 * Returns the name of the control data item.
	 * 
	 * @return String The name of the control data item.
	 */
	protected String getName() throws JavartException {
		return getItem().name();
	}

	/**
	 * Returns the data source item for the number of occurrences.
	 * 
	 * @return Value The data source item for the number of occurrences, or null
	 *         for no dynamic behavior and has a fixed number of occurrences.
	 */
	public Value getOccurrenceItem() {
		return _occurrenceItem;
	}

	/**
	 * Returns the number of occurrences of the field. Falls back to the fixed
	 * number of occurrences if the occurrence item cannot be converted.
	 * 
	 * @return int Number of occurrences
	 */
	public int getOccurs() {
		/*
		 * Use the occurs item if it is supplied. Otherwise use the _occurs
		 * field which may have been changed at runtime.
		 */
		Value occursItem = getOccurrenceItem();
		if (occursItem != null)
			try {
				// Converted on every call, so the count follows the occurrence item as it changes.
				// A non-numeric value falls back to _occurs.
				return ConvertToInt.run(getBean(), occursItem);
			} catch (JavartException e) {
				// not numeric, use the fixed number of occurrences
			}

		return _occurs;
	}

	/**
	 * The error message should reflect an issue with the list of valid values.
	 * 
	 * @return String The key to the message, or null if none specified.
	 */
	public String getValidValuesMessageKey() {
		return _validValuesMessageKey;
	}

	/**
	 * Returns the URL used to access to the web server, so that a link to
	 * current app can be made.
	 * 
	 * @return String URL used to access to the web server, so that a link to
	 *         current app can be made.
	 */
	public String getSecureGatewayURL() throws JavartException,
			GatewayException {
		return getBean().getGatewayURL();
	}

	/**
	 * Returns the URL used to access to the web server, so that a link to
	 * current app can be made.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String URL used to access to the web server, so that a link to
	 *         current app can be made.
	 */
	public String getSecureGatewayURL(int index) throws JavartException,
			GatewayException {
		return getSecureGatewayURL();
	}

	/**
	 * Returns the selected index item or null if it does not exists
	 * 
	 * @return item associated with selectedindex
	 */
	public CmnEglArrayOrNonArrayItemInterface getSelectedIndexItem() {
		return _selectedIndexItem;
	}

	/**
	 * Return the sub elements of this item as a list
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @return ArrayList - list of the sub elements
	 */
	public ArrayList getSubElements(int index) {
		Vector vt = getBean().getSubElements(this, index);
		// Copies into a new list, so adding to or removing from the result does not touch the
		// bean's vector.
		ArrayList al = new ArrayList();
		Enumeration e = vt.elements();
		while (e.hasMoreElements()) {
			al.add(e.nextElement());
		}
		return al;
	}

	/**
	 * Return the sub elements of this item as a vector
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @return Vector - vector of the sub elements
	 */
	public Vector getSubElementsInVector(int index) {
		return getBean().getSubElements(this, index);
	}

	/**
	 * Returns the UI type of the field.
	 * 
	 * @return int ITEMTYPE_INPUT, ITEMTYPE_OUTPUT, ITEMTYPE_SUBMIT OR
	 *         ITEMTYPE_SUBMITBYPASS
	 */
	public int getUIType() {
		return _uiType;
	}

	/**
	 * Does this field currently have an input error (that must be reported to
	 * the user)?
	 * 
	 * @return boolean true if the field has an error
	 */
	public boolean hasInputError() {
		return hasInputError(0);
	}

	/**
	 * Does this field currently have an input error (that must be reported to
	 * the user)?
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return boolean true if the field has an error
	 */
	public boolean hasInputError(int index) {
		if (_errorMsg[index] != null)
			return true;
		return false;
	}

	/**
	 * Does this field have a label assigned for its first occurrence?
	 * 
	 * @return bool true if the field has a label assigned
	 */
	public boolean hasLabel() throws JavartException {
		return hasLabel(0);
	}

	/**
	 * Does this field have a label assigned for the given occurrence?
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return bool true if the field has a label assigned
	 */
	public boolean hasLabel(int index) throws JavartException {
		String label = getLabel(index);
		if (label != null && label.length() != 0)
			return true;
		return false;

	}

	/**
	 * Does this field have a value assigned for the given occurrence?
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return bool true if the field has a non-blank value
	 */
	public boolean hasValue(int index) throws JavartException {
		String value = getFormattedText(index);
		if (value != null && value.trim().length() != 0)
			return true;
		return false;
	}

	/**
	 * Creates the _inputString[], _isModified[], _isRedisplayed[],
	 * setterWasTriggered[], _errorMsg[], _labelKey[], _labelText[],
	 * _nlsLabelText[], _full[] arrays with the supplied size. This method can
	 * be used by a runtime bean that needs to pre-size these arrays to support
	 * dynamic arrays.
	 * 
	 * @param size
	 *            size for the inputs.
	 */
	public void initializeInputs(int size) {
		// Replaces every per-occurrence array, discarding earlier input, flags, errors and labels.
		// All indexed accessors depend on these arrays, so this must run before any of them, and
		// indexes must stay below size. _occurs becomes size even when an occurrence item is set.
		_occurs = size;
		_inputString = new String[size];
		_isModified = new boolean[size];
		_isRedisplayed = new boolean[size];
		this.setterWasTriggered = new boolean[size];
		_errorMsg = new String[size];
		_labelKey = new String[size];
		_labelText = new String[size];
		_nlsLabelText = new String[size];
		_full = new boolean[size];
	}

	/**
	 * @return boolean True if there is no input for the first occurrence,
	 *         false o/w.
	 */
	boolean inputIsEmpty() {
		return inputIsEmpty(0);
	}

	/**
	 * @return boolean True if there is no input for <b>index</b>, false o/w.
	 */
	boolean inputIsEmpty(int index) {
		if (getInputString(index) == null || getInputString(index).trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * For Boolean fields, there are no values put into the request object if
	 * the checkbox is un-checked. However, the caller wants to determine this
	 * through the <label>.selected() boolean which means that we need to have
	 * the equivalent of an empty string in there.
	 * 
	 * @param input
	 *            the input values from the request
	 * @return String[] of the fixed input
	 */


	private String[] inputToBoolean(String[] input) {
		if (isBooleanField()) {
			String[] values = new String[_occurs];
			int i = 0;
			// set DIF and non-DIF values from user input
			for (i = 0; i < input.length && i < _occurs; i++) {
				if (isBooleanSelected(i))
					setInputString(i, on());
				else
					setInputString(i, off());
				// The returned value depends only on the posted value: null or the off string
				// means unchecked, and anything else means checked. The input string set just
				// above comes from the item's current value instead, so setInputText later
				// compares the posted state with the stored state.
				values[i] = (input[i] == null || input[i].equals(off())) ? off() : on();
			}

			// unset any extra boxes
			for (; i < _occurs; i++) {
				if (isBooleanSelected(i))
					setInputString(i, on());
				else
					setInputString(i, off());
				values[i] = off();
			}
			return values;
		}
		else if (isSelectedIndexItem()){
			String[] values = new String[_occurs];
			// Reordering only happens with more than one occurrence. A single occurrence takes the
			// posted value as it is.
			if(_occurs>1)
				input = parseSelectedIndexedItemInRequestParameterForVGProcessing(input);
			// set DIF and non-DIF values from user input
			int i = 0;
			for (i = 0; i < input.length && i < _occurs; i++) {
				setInputString(i, input[i]);
            	// A missing posted value becomes the off string, a single blank.
            	values[i] = input[i] == null ? "" + off() : input[i];
			}
			// unset any extra boxes
			for (; i < _occurs; i++) {
				setInputString(i, off());
            	values[i] = "" + off();
			}
			return values;
		}
		
		// Fields that are neither boolean nor selected-index items return the posted values
		// unchanged.
		return input;
}
	
	/**
	 * When checked boxes are posted, the request drops all unchecked boxes,
	 * which changes the index of the remaining checked boxes. This toggles
	 * the posted values against the previous input and returns the sorted
	 * selected values.
	 * 
	 * @param values
	 *            the posted values
	 * @return the selected values, padded with empty strings
	 */
	private String[] parseSelectedIndexedItemInRequestParameterForVGProcessing(String[] values) {
		
        // Works as a toggle table keyed by option value. A key mapped to itself is selected and a
        // key mapped to "" is not, so a value posted an even number of times cancels itself out.
        Hashtable ht = new Hashtable(values.length);
        for (int i =  0; i < values.length; i++ ){
        	if( values[i] != null && values[i].length() > 0 ){
            	if(ht.containsKey(values[i])){
            		String val = (String)ht.get(values[i]);
            		ht.remove(values[i]);
            		if(val.length() == 0){
            			ht.put(values[i],values[i]);
            		}
            		else{
            			ht.put(values[i],"");
            		}
            	}
            	else{
            		ht.put(values[i],values[i]);
            	}
        	}
        }
        // Each previous input that was also posted flips once more, so an option that was both
        // held before and posted now drops out. A previous input that was not posted is never
        // added. Example: previous {"1","3"} and posted {"1","2"} leave only "2".
        for(int i = 0; i < _inputString.length; i++){
        	if(_inputString[i] != null && _inputString[i].length() > 0 && ht.containsKey(_inputString[i])){
        		String val = (String)ht.get(_inputString[i]);
        		ht.remove(_inputString[i]);
        		if(val.length() > 0){
        			ht.put(_inputString[i],"");
        		}
        		else{
        			ht.put(_inputString[i],_inputString[i]);
        		}
        	}
        }
        // The result keeps the length of the posted array. Slots with no selected value stay "",
        // so callers can index it the same way as the request values.
        String[] newValues = new String[values.length];
        for (int i =  0; i < values.length; i++ ){
        	newValues[i] = "";
        }
        Enumeration en=ht.elements();
        
        int i = 0;
        while(en.hasMoreElements()){
        	String val = (String)en.nextElement();
        	if(val.length() > 0){
        		newValues[i++] = val;
        	}
        }
        
        // Hashtable enumeration order is unspecified, so the selected values are sorted to give a
        // stable order. The sort is by String, so "10" comes before "2".
        if(i > 1){
        	Arrays.sort(newValues, 0, i);
        }
        return newValues;
	}

	/**
	 * Look at the label values once. If there is a single label, set on the
	 * first occurrence, it will be used for all occurrences.
	 */
	private void interrogateLabels() {
		// Computed once per instance. Labels set after the first getLabel call do not change
		// _useOneLabel.
		if (_isCheckedAlready)
			return;
		_isCheckedAlready = true;

		// we have to interrogate for values..
		int numLabels = 0;
		int numKeys = 0;
		for (int i = 0; i < _occurs; ++i) {
			if (_labelText[i] != null) {
				numLabels++;
			}
			if (_labelKey[i] != null) {
				numKeys++;
			}
		}

		// a single label on the first occurrence is reused
		if (numLabels == 1 && _labelText[0] != null) {
			// Exactly one static label, on occurrence 0, is shared by all occurrences. Label keys
			// do not count toward this.
			_useOneLabel = true;
		} else {
			_useOneLabel = false;
		}
	}

	/**
	 * @return TRUE if anything has been modified
	 */
	public boolean isAnyModified() {
		for (int i = 0; i < getOccurs(); ++i) {
			if (isModified(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Is this field a BooleanItem formatted item.
	 * 
	 * @return boolean True if item is a BooleanItem.
	 */
	public boolean isBooleanField() {
		return _boolean;
	}

	/**
	 * Is the given occurrence of the item set to the "true" value?
	 * 
	 * @param index Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return boolean True if it is selected.
	 */
	public boolean isBooleanSelected(int index) {
		try {
			// Also records the item's state as the input string (on or off), so later input is
			// compared with it. Any failure, including a bad index, reports the occurrence as
			// unselected.
			String value = getItem().toString(index).trim();
			// Only an exact "Y" after trimming counts as on.
			if (!value.equals(on())){
				//set input string while checkbox status is not selected, so we don't need to 
				//reset it in setInputText
				setInputString(index, off());
				return false;
			}
			setInputString(index, on());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * @return True if the field with the given index is available for display.
	 * @param index 
	 */
	public boolean isDisplayable(int index) throws JavartException {
		// Submit and SubmitBypass fields show only when they have a value

		if (isSubmitField() || isSubmitBypassField()) {
			return hasValue(index);
		}

		// Link fields only show when they have something to show

		else if (isLinkField())
			return (hasLabel(index) || hasValue(index));

		// Hidden fields can never be seen by the user

		else if (this.isHiddenField())
			return false;

		// ok if not one of the above
		else
			return true;
	}

	/**
	 * Does this control field contain any data?
	 * 
	 * @return bool true if the control field contains no occurrences of data
	 */
	public boolean isEmpty() {
		/*
		 * If an occurs item is holding a non-numeric string, then return
		 * isEmpty true If no occurs item is given, then the control field will
		 * never be empty.
		 */
		Value occursItem = getOccurrenceItem();
		if (occursItem != null) {
			// A conversion failure leaves occurs at 0, so a non-numeric occurrence item makes the
			// field empty. Without an occurrence item the field is never empty.
			int occurs = 0;
			try {
				occurs = ConvertToInt.run(getBean(), occursItem);
			} catch (JavartException e) {
			}
			if (occurs == 0)
				return true;
		}

		return false;
	}

	/**
	 * @return boolean True if field is a form field, else false
	 */
	public boolean isFormField() {
		if ((_uiType & UITYPE_FORM) != 0)
			return true;
		return false;
	}

	/**
	 * @return boolean True if field is a hidden field, else false
	 */
	public boolean isHiddenField() {
		if ((_uiType & UITYPE_HIDDEN) != 0)
			return true;
		return false;
	}

	/**
	 * @return boolean True if field is an input field, else false
	 */
	public boolean isInputField() {
		if ((_uiType & ITEMTYPE_INPUT) != 0)
			return true;
		return false;
	}

	/**
	 * @return boolean True if input is required for the field, else false
	 */
	public boolean isInputRequired() {
		return _inputReq;
	}

	/**
	 * @return boolean True if field is a link field, else false
	 */
	public boolean isLinkField() {
		if ((_uiType & UITYPE_LINK) != 0)
			return true;
		return false;
	}

	/**
	 * The input for the first occurrence has been modified by a user.
	 * 
	 * @return boolean true if the input has been modified by a user.
	 */
	public boolean isModified() {
		return isModified(0);
	}

	/**
	 * The input for the occurrence has been modified by a user.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return boolean true if the input has been modified by a user.
	 */
	public boolean isModified(int index) {
		return _isModified[index];
	}

	/**
	 * The input for the occurrence has been redisplayed to the user
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return boolean true if the input has been redisplayed by the bean.
	 */
	public boolean isRedisplayed(int index) {
		return _isRedisplayed[index];
	}

	/**
	 * @return boolean True if field is a none field, else false
	 */
	public boolean isNoneField() {
		if (_uiType == ITEMTYPE_NONE)
			return true;
		return false;
	}

	/**
	 * @return boolean True if field is an output field, else false
	 */
	public boolean isOutputField() {
		if ((_uiType & ITEMTYPE_OUTPUT) != 0)
			return true;
		return false;
	}

	/**
	 * Is this field selected for the given occurrence?
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return boolean True if the field for the occurrence is "selected" based
	 *         on item type.
	 */
	public boolean isSelected(int index) {

		// If the item is a boolean, check the current value of the item
		if (isBooleanField())
			return isBooleanSelected(index);

		// If a SelectedIndexItem exists, use it to find out is selected
		CmnEglArrayOrNonArrayItemInterface selectedIndexItem = getSelectedIndexItem();
		if (selectedIndexItem != null) {
			// Selected-index values are 1-based: occurrence index 0 is selected when the item
			// holds 1. Values outside 1..occurs never match.
			int occurs = selectedIndexItem.getOccurs();
			for (int i = 0; i < occurs; ++i)
				if (index + 1 == selectedIndexItem.intValue(i))
					return true;
			return false;
		}

		// No value to consider
		return false;
	}

	/**
	 * @return boolean True if field is a selected index item, else false
	 */
	public boolean isSelectedIndexItem() {
		return _isSelectedIndexItem;
	}

	/**
	 * @return boolean True if field is a submit bypass field, else false
	 */
	public boolean isSubmitBypassField() {
		if ((_uiType & ITEMTYPE_SUBMITBYPASS) != 0)
			return true;
		return false;
	}

	/**
	 * @return boolean True if field is a submit field, else false
	 */
	public boolean isSubmitField() {
		if ((_uiType & ITEMTYPE_SUBMIT) != 0)
			return true;
		return false;
	}

	/**
	 * Routine for Max Input Check.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 */
	boolean maxInputCheck(int index) throws EGLInvalidInputException {
		// A maximum of 0 turns the limit off. With a limit set, null input is rejected as well as
		// trimmed text longer than the limit.
		if (getMaxInput() != 0) {
			if ((getInputString(index) == null)
					|| (getInputString(index).trim().length() > getMaxInput())) {
				Object[] inserts = new Object[0];
				String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0714E", inserts);
				throw new EGLInvalidInputException("EGL0714E", msg);
			}
		}
		return true;
	}

	/**
	 * Routine for Minimum Input Check.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 * @exception JavartException
	 *                Thrown if unsuccessful
	 */
	boolean minInputCheck(int index) throws EGLInvalidInputException, JavartException {
		// The required check runs first, so an empty required field reports the required message
		// rather than the minimum-length one.
		VGUIRecordBean vb = getBean();

		// might be input required - check first
		checkInputRequired(index);

		int min = getMinInput(); // the minInput value for the item
		if (min != 0) { // Are we using minInput?
			// _inputString can be null so it's important to check that too
			if (getInputString(index) == null || getInputString(index).trim().length() < min) {
				// Length is counted after trimming. Null counts as zero, so any minimum above 0
				// rejects it.
				String minInputMessageKey = getMinimumInputMessageKey();
				if (minInputMessageKey != null) { // Use the message if
					// provided
					throw new EGLInvalidInputException(minInputMessageKey, vb
							.getUserMessage(minInputMessageKey, null));
				} else {
					String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0705E", null);
					throw new EGLInvalidInputException("EGL0705E", msg);
				}
			}
		}
		return true;
	}

	/**
	 * Routine for Modulus Check
	 * 
	 * @param input
	 *            the user input
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @return boolean - true for pass
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 * @exception JavartException
	 *                Thrown if unsuccessful
	 */
	boolean modulusCheck(String input, int index) throws EGLInvalidInputException,
			JavartException {

		if (getEditRoutine() == null)
			return true;

		// input must not be null. It is trimmed before the check digit is tested.
		String temp = input.trim();

		// The long routine names match case-insensitively, and the short codes only match exactly.
		// Any other edit routine passes this check.
		boolean mod10 = getEditRoutine().equalsIgnoreCase("verifyChkDigitMod10")
				|| getEditRoutine().equals("EZEC10");
		boolean mod11 = getEditRoutine().equalsIgnoreCase("verifyChkDigitMod11")
				|| getEditRoutine().equals("EZEC11");

		// Only the mod 10 and mod 11 routines are checked here
		if (mod10 || mod11) {
			// Perform Modulus Check
			boolean bValid = false;
			// Needs at least two characters, with all but the last being ASCII digits. The last
			// character is the check digit and is compared with the computed one, so "7" alone or
			// "12a4" fails.
			if (temp.length() > 1 && CheckNum(temp.toCharArray(), temp.length() - 1)) {
				// Get user input check digit
				char iCheckDigit = temp.charAt(temp.length() - 1);
				char cCheckDigit = '\0';
				if (mod10) 
					cCheckDigit = JavartUtil.mod10CheckDigit(temp.toCharArray(), temp.length() - 1);
				else
					cCheckDigit = JavartUtil.mod11CheckDigit(temp.toCharArray(), temp.length() - 1);
				// Compare generated and user's check digits
				if (cCheckDigit == iCheckDigit) {
					bValid = true; // Check Digit Valid
				}
			}
			// If Mod Check Failed Return Error
			if (bValid == false) {
				// Mod 10/11 Modulus Check Failed
				String editFunctionMessageKey = getEditFunctionMessageKey();
				// A configured edit-function key selects the bean's user message; otherwise
				// EGL0707E is used.
				if (editFunctionMessageKey != null) {
					VGUIRecordBean vb = getBean();
					throw new EGLInvalidInputException(editFunctionMessageKey, vb
							.getUserMessage(editFunctionMessageKey, null));
				} else {
					String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0707E", null);
					throw new EGLInvalidInputException("EGL0707E", msg);
				}
			}
		}
		return true;
	}

	/**
	 * @return String The String to use to represent the "false" value for a
	 *         boolean item
	 */
	protected String off() {
		// A single blank stands for false. booleanCheck also accepts "N", "TRUE" and "FALSE" as
		// input, but this class only ever produces " " and "Y".
		return " ";
	}

	/**
	 * @return String The String value to use to represent the "true" value for
	 *         a boolean item
	 */
	protected String on() {
		return "Y";
	}

	/**
	 * Pads the length of the output and converts to uppercase.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @param output
	 *            The string to pad
	 * 
	 * @param length
	 *            The desired length of the data
	 * 
	 * @return string Padded string.
	 */
	private String pad(int index, String output, int length) throws JavartException {
		String data = output;

		if (output != null && getUpper()) {
			data = output.toUpperCase();
		}

		// obtain the fill character that is relavent to this index
		char fillChar = getFillCharacter(index);
		// A NUL fill character means no padding at all. It is also the default from
		// getDefaultFillCharacter.
		if (fillChar == '\0')
			return data;

		// Perform a "pad" of the data string
		StringBuilder buf = new StringBuilder();

		// center justification
		if (getJustify() == JUSTIFY_CENTER) {
			// The front gets half the shortfall rounded down and the end gets the rest. Example:
			// "abc" padded to length 8 with '*' gives "**abc***".
			int pad_length = length - output.length();

			// pad at the front
			for (int ii = 0; ii < pad_length / 2; ii++)
				buf.append(fillChar);

			// merge with "text"
			if (buf.length() > 0)
				data = buf.toString() + data;

			// pad at the end
			while (data.length() < length)
				data += fillChar;

			return data;
		}

		// default to the left justification
		for (int i = output.length(); i < length; ++i)
			buf.append(fillChar);

		// A shortfall of zero or less leaves the text as it is. Text longer than the length is
		// never cut.
		if (buf.length() > 0) {

			// right justification
			if ((getJustify() == JUSTIFY_RIGHT))
				data = buf.toString() + data;

			// default end behavior
			else
				data = data + buf.toString();
		}

		return data;
	}

	/**
	 * Routine for Parsing and Conversion of User Input.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @return boolean - true for pass
	 * @exception JavartException
	 */
	boolean parseInput(int index) throws JavartException {
		// Edits and the table lookup run before setInputValue, so input that fails either one
		// never reaches the item.
		String result = performEdits(index);

		tableEdits(result, index);

		// store the string
		getItem().setInputValue(index, result);

		return true;
	}

	/**
	 * Routine for Edits.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return String - result of processing
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 * @exception JavartException
	 */
	String performEdits(int index) throws EGLInvalidInputException, JavartException {

		// perform any special edit checks
		minInputCheck(index);

		// the input string can be null
		return getInputString(index) != null ? getInputString(index).trim() : "";
	}

	/**
	 * Processes the modified or unmodified input for each occurrence of the
	 * field, recording any input errors.
	 * 
	 * @return true if successful.
	 */
	public boolean processInput() throws JavartException {
		// check each occurrence of the DIF
		for (int i = 0; i < getOccurs(); ++i) {
			try {
				// Modified occurrences get the full edits and are written to the item; unmodified
				// ones only get the lighter checks.
				if (isModified(i))
					doModifiedEdits(i);
				else
					doUnmodifiedEdits(i);
			} catch (EGLInvalidInputException ine) {
				// An invalid input is recorded against its own occurrence and the loop goes on, so
				// every occurrence is checked. Any other JavartException ends the loop.
				_errorMsg[i] = ine.getMessage();
				trace(" processInput() error for " + getItem().name() + ".   Error = "
						+ ine.getMessage());
			}
		}

		// Always true; failures are reported through hasInputError and getErrorMsg.
		return true;
	}

	/**
	 * Sets the bean that is using this item at runtime.
	 * 
	 * @param bean
	 *            The Web Transaction's runtime bean
	 * 
	 */
	public void setBean(VGUIRecordBean bean) {
		_bean = bean;
	}

	public void setBoolean(boolean value) {
		_boolean = value;
	}

	/**
	 * Sets the message key for the message to show if an incorrect type of data
	 * is entered
	 * 
	 * @param key
	 *            The message key for the message to use.
	 */
	public void setDataTypeMessageKey(String key) {
		_dataTypeMessageKey = key;
	}

	void setDateTimeFormat(DateFormat format) {
	}

	/**
	 * Sets the message key to show if the edit routine fails.
	 * 
	 * @param key
	 *            The message key.
	 */
	public void setEditFunctionMessageKey(String key) {
		_editFunctionMessageKey = key;
	}

	/**
	 * Sets the name of the edit routine.
	 * 
	 * @param string
	 *            The name of the edit routine.
	 */
	public void setEditRoutine(String string) {
		_editRoutineName = string;
	}

	/**
	 * Sets the message key to show if a value that doesn't exist is entered.
	 * 
	 * @param key
	 *            The name of the message key to show if a value that doesn't
	 *            exist is entered.
	 */
	public void setEditTableMessageKey(String key) {
		_editTableMessageKey = key;
	}

	/**
	 * Sets the name of the edit table.
	 * 
	 * @param value
	 *            The name of the edit table.
	 */
	public void setEditTableName(String value) {
		_editTableName = value;
	}

	/**
	 * Sets the error message for input.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @param msg
	 *            The error message text
	 */
	public void setErrorMsg(int index, String msg) {
		_errorMsg[index] = msg;
	}

	/**
	 * Sets the error message for input. This method calls setErrorMsg(0, msg).
	 * 
	 * @param msg
	 *            The error message text
	 */
	public void setErrorMsg(String msg) {
		setErrorMsg(0, msg);
	}

	/**
	 * Set the fill character for this item
	 * 
	 * @param value
	 *            The fill character
	 */
	public void setFillCharacter(char value) {
		_fillCharacter = value;
	}

	/**
	 * Set the folding type for this item
	 * 
	 * @param value
	 *            boolean perform folding or not
	 */
	public void setFolding(boolean value) {
		// NOTE : only upper case is supported
		_uppercase = value;
	}

	/**
	 * Set the pattern for this item
	 * 
	 * @param value
	 *            String the pattern associated with the data item
	 */
	public void setPattern(String value) {
		_pattern = value;
	}

	/**
	 * Sets the upper case folding for this item
	 * 
	 * @param value
	 *            boolean to whether or not to perform uppercase folding for the
	 *            item
	 */
	public void setUpper(boolean value) {
		_uppercase = value;
	}

	/**
	 * Sets the lower folding type for this item
	 * 
	 * @param value
	 *            boolean to whether or not to perform lowercase folding for the
	 *            item
	 */
	public void setLower(boolean value) {
		_lowercase = value;
	}

	/**
	 * Sets whether the field should be displayed as a masked value, such as
	 * asterisks or bullets, instead of its actual value.
	 * 
	 * @param is
	 *            whether or not the item is masked
	 */
	public void setMasked(boolean is) {
		_masked = is;
	}

	/**
	 * Sets the help information for the control field
	 * 
	 * @param text
	 *            The help text for the EGL item
	 */
	public void setHelpText(String text) {
		_helpText = text;
	}

	/**
	 * Sets the help information resource key for the control field
	 * 
	 * @param key
	 *            The help text key for the EGL item
	 */
	public void setHelpTextKey(String key) {
		_helpKey = key;
	}

	/**
	 * Sets whether user input is required for the control field.
	 * 
	 * @param value
	 *            whether user input is required for the control field.
	 */
	public void setInputRequired(boolean value) {
		_inputReq = value;
	}

	/**
	 * Sets the message key to show if user input is required, but the user has
	 * not input anything.
	 * 
	 * @param key
	 *            NLS key for the message to show if user input is required, but
	 *            the user has not input anything.
	 */
	public void setInputRequiredMessageKey(String key) {
		_inputRequiredMessageKey = key;
	}

	/**
	 * Sets the input string solely based on an input.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @param value
	 *            new Input String
	 */
	void setInputString(int index, String value) {

		_inputString[index] = value;
	}

	/**
	 * Sets the input string of the first occurrence.
	 * 
	 * @param value
	 *            new Input String
	 */
	void setInputString(String value) {
		setInputString(0, value);
	}

	/**
	 * Sets the input text from the user. Also sets the isModified flag if the
	 * input differs from the previous input.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @param input
	 *            The value received as input form the user.
	 */
	public void setInputText(int index, String input) throws JavartException {
		// if this is a pushbutton, then treat the setting of the input
		// as an indication that the button has been pressed.
		if (isSubmitField() || isSubmitBypassField()) {
			// if the input matches a label, submit the item value of that
			// occurrence
			int i = 0;
			// For submit fields the posted value is the button caption. The first occurrence whose
			// non-empty label equals it submits that occurrence's trimmed item value, or "" if
			// reading the item fails.
			for (i = 0; i < getOccurs(); ++i) {
				if (getLabel(i).length() > 0 && input.equals(getLabel(i))) {
					String itemValue = null;
					try {
						itemValue = getItem().toString(i).trim();
					} catch (Exception e) {
						itemValue = "";
					}
					getBean().setSubmitValue(itemValue);
					break;
				}
			}

			// no matching label, so submit the input itself
			if (i >= getOccurs())
				getBean().setSubmitValue(input);
			// When no label matched, the loop ran through getOccurs() and the raw posted value was
			// submitted instead. Edits are bypassed only for a submit-bypass field, and submit
			// fields never change the input string or the modified flag here.
			getBean().setBypassEdits(isSubmitBypassField());
			return;
		}

		// Read before the new value is stored, because the modified decision below compares
		// against it.
		String prevValue = _inputString[index];
		// Unmodified only if,
		// it is not modified
		// it has no input error
		// it is not a selected index item
		// either old or new value is not null, and old/new value equals new/old
		// value
		// field was not redisplayed
		if (isModified(index) || hasInputError(index) || isSelectedIndexItem()
				|| (prevValue == null && input != null)
				|| (input != null && !input.trim().equals(prevValue.trim())) || isRedisplayed(index)) {
			// Values are compared after trimming, so "abc " after "abc" stays unmodified. Once
			// true, the flag stays true until setModified or clearAllModifiedFlags resets it.
			setModified(index, true);
		}
		else {
			setModified(index, false);
		}

		// Only the trimmed input is kept, and a null input stays null.
		setInputString(index, input != null ? input.trim() : input);
	}

	/**
	 * Set the flag which indicates whether a READ or a WRITE should be done
	 * back to the data item.
	 * 
	 * @see EGLDataItemFormat#setterWasTriggered
	 * 
	 * @param b
	 */
	public void setSetterWasTriggered(int index, boolean b) {
		this.setterWasTriggered[index] = b;
	}

	/**
	 * Get the flag which indicates whether a READ or a WRITE should be done
	 * back to the data item.
	 * 
	 * @see EGLDataItemFormat#setterWasTriggered
	 * @return TRUE if the setter was triggered on the form field, otherwise
	 *         FALSE
	 */
	public boolean setterWasTriggered(int index) {
		return this.setterWasTriggered[index];
	}

	/**
	 * Sets the input text from the user.
	 * 
	 * @param input
	 *            The value received as input form the user.
	 */
	public void setInputText(String input) throws JavartException {
		setInputText(0, input);
	}

	/**
	 * Sets the input text from the user.
	 * 
	 * @param input
	 *            The values received as input form the user.
	 */
	public void setInputTextArray(String[] input) throws JavartException {
		// need to translate the form field's Boolean items into values
		String[] bInput = inputToBoolean(input);
		// only set the values for items we are retaining.
		int occurs = getOccurs();
		// Only occurrences present in both the occurrence count and the translated input are set.
		if (occurs > bInput.length)
			occurs = bInput.length;

		for (int i = 0; i < occurs; ++i) {
			setInputText(i, bInput[i]);
		}
	}

	/**
	 * Sets the input justification for the field
	 * 
	 * @param value
	 *            the justification value
	 */
	public void setJustify(int value) {
		_justify = value;
	}

	/**
	 * Sets the label text for the field.
	 * 
	 * @param labels
	 *            The labels for the field.
	 */
	public void setLabel(String[] labels) {
		for (int i = 0; i < labels.length; ++i)
			setLabel(labels[i], i);
	}

	/**
	 * Sets the label text for the field.
	 * 
	 * @param label
	 *            The label for the field.
	 */
	public void setLabel(String label) {
		setLabel(label, 0);
	}

	/**
	 * Sets the label text for the field for a particular occurrence.
	 * 
	 * @param label
	 *            The label for the field.
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 */
	public void setLabel(String label, int index) {
		// Indexes past the array size are ignored without error.
		if (index >= _labelText.length)
			return;
		_labelText[index] = label;
	}

	/**
	 * Sets the keys for the label text for the field.
	 * 
	 * @param keys
	 *            The key to the label for the field.
	 */
	public void setLabelKey(String[] keys) {
		for (int i = 0; i < keys.length; ++i)
			setLabelKey(keys[i], i);
	}

	/**
	 * Sets the key to the label text for the field.
	 * 
	 * @param key
	 *            The key to the label for the field.
	 */
	public void setLabelKey(String key) {
		setLabelKey(key, 0);
	}

	/**
	 * Sets the key to the label text for the field.
	 * 
	 * @param key
	 *            The key to the label for the field.
	 * @param index
	 *            The occurrence for the label key
	 */
	public void setLabelKey(String key, int index) {
		if (index >= _labelKey.length)
			return;
		_labelKey[index] = key;
	}

	/**
	 * The error message should reflect an issue with the number of characters
	 * provided.
	 * 
	 * @param key
	 *            The key to the message, or null if none specified.
	 */
	public void setMinimumInputMessageKey(String key) {
		_minimumInputMessageKey = key;
	}

	/**
	 * Sets the minimum number of characters that must be entered for user
	 * input.
	 * 
	 * @param value
	 *            Minimum number of characters that must be entered.
	 */
	public void setMinInput(int value) {
		_minInput = value;
	}

	/**
	 * Sets the maximum number of characters for user input.
	 * 
	 * @param value
	 *            The maximum number of characters for user input.
	 */
	public void setMaxInput(int value) {
		_maxInput = value;
	}

	/**
	 * Sets the modified flag for the input.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @param b
	 *            Flag for the modified field
	 */
	public void setModified(int index, boolean b) {
		_isModified[index] = b;
		// Also marks the item, so the two modified flags stay in step.
		getItem().setModified(index, b);
	}

	/**
	 * Sets the modified flag for the input of the first occurrence.
	 * 
	 * @param b
	 *            Flag for the modified field.
	 */
	public void setModified(boolean b) {
		setModified(0, b);
	}

	/**
	 * Sets the item holding the number of occurrences of the field.
	 * 
	 * @param item
	 *            Value holding the number of occurrences.
	 */
	public void setOccurrenceItem(Value item) {
		_occurrenceItem = item;
	}
	/**
	 * The error message should reflect an issue with the list of valid values.
	 * 
	 * @param key
	 *            The key to the message, or null if none specified.
	 */
	public void setValidValuesMessageKey(String key) {
		_validValuesMessageKey = key;
	}
	/**
	 * Sets the selected flag for the item.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @param b
	 *            boolean selected field value
	 */
	public void setSelected(int index, boolean b) {
		getItem().setSelected(index, b);
	}

	/**
	 * Sets the selected flag for the first occurrence.
	 * 
	 * @param b
	 *            boolean selected field value
	 */
	public void setSelected(boolean b) {
		setSelected(0, b);
	}

	/**
	 * Sets the selected index item, which determines whether the item is
	 * selected or the occurrences that are selected.
	 * 
	 * @param item
	 *            Value holding occurrence numbers that are selected. Values
	 *            from 1 to occurs inclusive are valid, all others are ignored.
	 */
	public void setSelectedIndexItem(Value item) {
		_selectedIndexItem = new EGLNonArrayItem(item);
	}

	/**
	 * Sets the selected index item, which determines whether the item is
	 * selected or the occurrences that are selected.
	 * 
	 * @param items
	 *            a dynamic array of numbers (Values) holding occurrence numbers
	 *            that are selected. Values from 1 to occurs inclusive are
	 *            valid, all others are ignored.
	 */
	public void setSelectedIndexItem(DynamicArray items) {
		_selectedIndexItem = new EGLArrayItem(items);
	}

	/**
	 * Sets selected index item field
	 * 
	 * @param b
	 *            boolean
	 */
	public void setSelectedIndexItem(boolean b) {
		_isSelectedIndexItem = b;
	}

	/**
	 * Sets the UI type of the field.
	 * 
	 * @param value
	 *            int
	 */
	public void setItemType(int value) {
		_uiType = value;
	}

	/**
	 * Perform "lookup" of the input value in an edit table.
	 * <p>
	 * Returns true if no table was specified or <b>input</b> passes the edit
	 * table check; otherwise an exception is thrown.
	 * 
	 * @param input
	 *            The input string.
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * @return boolean - true if successful
	 * @exception EGLInvalidInputException
	 *                if the input was invalid or the table was not found.
	 * 
	 * @exception JavartException
	 *                thrown if unsuccessful
	 */
	boolean tableEdits(String input, int index) throws EGLInvalidInputException, JavartException {
		if (getEditTableName() != null) {
			// A configured but missing table gives EGL0711E, naming the table and the bean.
			DataTable table = getBean()._getEditTable(getEditTableName());
			// if we didn't find the table, report the error
			if (table == null) {
				String appName = getBean().getName();
				Object[] inserts = {getEditTableName(), appName};
				String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0711E", inserts);
				throw new EGLInvalidInputException("EGL0711E", msg);
			}
			// Anything validateValue throws, and the invalid-input error raised just below, ends
			// in the catch. So every failure yields the edit-table key's message or EGL0706E.
			try {
				if (!validateValue(table, input)) {
					String editTableMessageKey = getEditTableMessageKey();
					if (editTableMessageKey != null) { // Use the message if
						// provided
						VGUIRecordBean vb = getBean();
						throw new EGLInvalidInputException(editTableMessageKey, vb
								.getUserMessage(getEditTableMessageKey(), null));
					} else {
						String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0706E", null);
						throw new EGLInvalidInputException("EGL0706E", msg);
					}
				}
			} catch (Exception e) {
				String editTableMessageKey = getEditTableMessageKey();
				if (editTableMessageKey != null) { // Use the message if provided
					VGUIRecordBean vb = getBean();
					throw new EGLInvalidInputException(editTableMessageKey, vb
							.getUserMessage(getEditTableMessageKey(), null));
				} else {
					String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0706E", null);
					throw new EGLInvalidInputException("EGL0706E", msg);
				}
			}
		}
		return true;
	}

	/**
	 * Trims the string; DBCS items are trimmed of ideographic spaces.
	 * 
	 * @param s
	 *            The string to trim.
	 * @return The string trimmed by format type.
	 */
	protected String trim(String s) throws JavartException {
		if (getItem().isDbcsItem()) {
			int i;
			// strip leading and trailing ideographic spaces
			for (i = 0; i < s.length() && s.charAt(i) == '\u3000'; ++i)
				;
			s = s.substring(i);
			for (i = s.length(); i > 0 && s.charAt(i - 1) == '\u3000'; --i)
				;
			s = s.substring(0, i);
			return s;
		} else {
			return s.trim();
		}
	}

	/**
	 * @param table
	 *            An EGL edit table
	 * @param input
	 *            The input text
	 * @return boolean - true if input is valid
	 * @exception JavartException
	 *                thrown upon unsuccessful call
	 */
	boolean validateValue(DataTable table, String input) throws JavartException {
		switch (table.getType()) {
			// match valid
			case 3:
				return JavartUtil.validateMatchValid(getItem().getProgram(), table, input);

			// match invalid
			case 4:
				return !JavartUtil.validateMatchValid(getItem().getProgram(), table, input);

			// range check
			case 5:
				return JavartUtil.validateRangeCheck(getItem().getProgram(), table, input);

			// Any other table type accepts every value.
			default:
				return true;
		}
	}

	/**
	 * Gets the default fill character for this field type.
	 * 
	 * @return char Fill character
	 */

	char getDefaultFillCharacter() {
		return '\000';
	}

	/**
	 * On a Read-Only form field, determines if unused characters should be
	 * replaced with unchecked checkboxes.
	 * 
	 * @return boolean True if unused characters should be replaced with
	 *         unchecked checkboxes.
	 */
	public boolean isFill() {
		return _fill;
	}

	/**
	 * On a Read-Only form field, determines if unused characters should be
	 * replaced with unchecked checkboxes.
	 * 
	 * @param b
	 *            True if unused characters should be replaced with unchecked
	 *            checkboxes.
	 */
	public void setFill(boolean b) {
		_fill = b;
	}

	/**
	 * Full flag of the first occurrence.
	 * 
	 * @return boolean True if field is full, else false
	 */
	public boolean isFull() {
		return _full[0];
	}

	/**
	 * Full flag of the given occurrence.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @return boolean True if field is full, else false
	 */
	public boolean isFull(int index) {
		return _full[index];
	}

	/**
	 * Sets the full flag of the first occurrence.
	 * 
	 * @param b
	 *            True if field is full, else false
	 */
	public void setFull(boolean b) {
		_full[0] = b;
	}

	/**
	 * Sets the full flag of the given occurrence.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @param b
	 *            True if field is full, else false
	 */
	public void setFull(int index, boolean b) {
		_full[index] = b;
	}

	/**
	 * Checks whether the item value for the occurrence contains only nulls or
	 * blanks.
	 * 
	 * @return boolean if the field is completely empty, return true, False
	 *         o/w..
	 */
	public boolean isEmpty(int index) throws JavartException {
		String str = _item.toString(index);
		if ((str == null) || (str.length() == 0))
			return true;

		// Only NUL ('\000') and blank count as empty characters. Tabs or ideographic spaces make
		// the value non-empty.
		for (int i = 0; i < str.length(); ++i)
			if (str.charAt(i) != '\000' && str.charAt(i) != ' ')
				return false;
		return true;
	}

	/**
	 * <code>getDatetimePattern</code> gets the date format, or the time format
	 * if there is no date format.
	 * 
	 * @return  String date or time pattern
	 * 
	 */
	protected String getDatetimePattern() {
		// Used to quote the expected pattern in the EGL0708E message.
		String pattern = getDateFormat();
		if (pattern != null)
			return pattern;
		return getTimeFormat();
	}

	/**
	 * <code>EGLDatePatternInfo</code> Holds the pattern strings and flags
	 * required to validate against a user-input date/time value.
	 * 
	 */
	private class EGLDatePatternInfo implements Serializable {
		
		private static final long serialVersionUID = 70L;
		/**
		 * The defaults are isGregorian true and isShortYear false, so the named formats mapped in
		 * getJavaPattern select the long Gregorian internal masks.
		 */
		public String pattern;
		public boolean isTimePattern;
		public boolean isCharItem;
		public boolean isGregorian = true;
		public boolean isShortYear;
	}

	/**
	 * This method will convert an EGL date pattern string into a pattern in the
	 * DatePattern format.. specifically, it will look for 'M' or 'y', and
	 * verify (in case of 'y') that the year should be rendered in two digits
	 * 
	 * @param pattern
	 *            The pattern string to convert
	 * 
	 * @return EGLDatePatternInfo Synonymous pattern from the parameter
	 * 
	 */
	protected EGLDatePatternInfo convertDatePattern(String pattern) {
		if (pattern == null) {
			return null;
		}

		EGLDatePatternInfo retinfo = new EGLDatePatternInfo();

		// Short system masks replace the pattern when the field is too short for the full form:
		// under 10 characters for Gregorian, under 8 for Julian.
		if (isSystemGregorianDateFormat() && getFieldLength() < 10) {
			retinfo.pattern = getItem().getProgram()._runUnit().getLocalizedText().getShortGregorianDateMask();
		}
		else if (isSystemJulianDateFormat() && getFieldLength() < 8) {
			retinfo.pattern = getItem().getProgram()._runUnit().getLocalizedText().getShortJulianDateMask();	
		}
		
		else {
			retinfo.pattern = pattern;
		}

		retinfo.isTimePattern = false;
		retinfo.isCharItem = getItem().isCharItem();
		// Stays Julian unless an unquoted 'M' appears below. So "yyyyDDD" remains Julian and
		// "yyyy-MM-dd" becomes Gregorian.
		retinfo.isGregorian = false;

		// The scan reads the argument pattern, not retinfo.pattern, so the flags follow the
		// caller's pattern even when a short mask was chosen above.
		char quoteChar = '\'';
		int length = pattern.length();
		int counter = 0;
		char ch;
		boolean inQuote = false;
		for (int i = 0; i < length;) {
			ch = pattern.charAt(i++);
			if (ch == quoteChar) {
				// A doubled quote is an escaped literal quote and does not open or close a quoted
				// section.
				if ((i < length) && ((ch = pattern.charAt(i)) == quoteChar)) {
					// replace two quotes with one
					++i;
					continue;
				}
				if (!inQuote) {
					inQuote = true;
					continue;
				} else {
					// inQuote == true
					inQuote = false;
					continue;
				}
			}

			// Text inside quotes is literal and cannot set either flag.
			if (inQuote) {
				continue;
			}

			if (ch == 'M') {
				retinfo.isGregorian = true;
				continue;
			}

			if (ch == 'y') {
				++counter;
				// isShortYear ends true only when exactly two unquoted 'y' letters appear.
				// "yy/MM/dd" is short; "yyyy/MM/dd" and "y/MM/dd" are not.
				if (counter == 2) {
					retinfo.isShortYear = true;
				} else {
					retinfo.isShortYear = false;
				}
			}

		}

		return retinfo;
	}

	/**
	 * This method will convert an EGL time pattern string into a pattern in the
	 * Java DateFormat format..
	 * 
	 * @param pattern
	 *            The pattern string to convert
	 * 
	 * @return EGLDatePatternInfo the pattern info for the time pattern
	 * 
	 */
	protected EGLDatePatternInfo convertTimePattern(String pattern) {
		if (pattern == null) {
			return null;
		}

		EGLDatePatternInfo retinfo = new EGLDatePatternInfo();

		retinfo.pattern = pattern;
		retinfo.isTimePattern = true;
		retinfo.isCharItem = getItem().isCharItem();
		return retinfo;
	}

	/**
	 * Only return the time or date pattern
	 * 
	 * @param maxlength - maximum internal length
	 * 
	 * @return EGLDatePatternInfo suspected date pattern
	 */
	private EGLDatePatternInfo getJavaPattern(int maxlength) {
		// Returns null when neither format is set, and callers then pass the value through
		// unchanged.
		if (getDateFormat() == null && getTimeFormat() == null)
			return null;

		EGLDatePatternInfo retinfo = new EGLDatePatternInfo();

		// Use which field?
		String pattern = null;
		// A date format wins over a time format when both are set.
		if (getDateFormat() != null) {
			retinfo.isTimePattern = false;
			pattern = getDateFormat();
		}
		else {
			retinfo.isTimePattern = true;
			pattern = getTimeFormat();
		}

		// Is this a character item?
		retinfo.isCharItem = getItem().isCharItem();

		if (!retinfo.isTimePattern) {

			// EGL standard date formats
			if (pattern.equalsIgnoreCase("EURDateFormat")) {
				retinfo.pattern = "dd.MM.yyyy";
			}
			else if (pattern.equalsIgnoreCase("ISODateFormat")) {
				retinfo.pattern = "yyyy-MM-dd";
			}
			else if (pattern.equalsIgnoreCase("JISDateFormat")) {
				retinfo.pattern = "yyyy-MM-dd";
			}
			else if (pattern.equalsIgnoreCase("USADateFormat")) {
				retinfo.pattern = "MM/dd/yyyy";
			}
			   
		    // System triplet date formats
			else if (pattern.equalsIgnoreCase("systemGregorian")) {
				// The full system Gregorian format needs a field length of at least 10, and the
				// Julian one at least 8. Shorter fields use the short localized masks.
				if (getFieldLength() >= 10) {
					retinfo.pattern = getItem().getProgram().egl__vg__VGVar.systemGregorianDateFormat.getValueAsString();
				}
				else {
					retinfo.pattern = getItem().getProgram()._runUnit().getLocalizedText().getShortGregorianDateMask();
				
				}
			}
			else if (pattern.equalsIgnoreCase("systemJulian")) {
				if (getFieldLength() >= 8) {
					retinfo.pattern = getItem().getProgram().egl__vg__VGVar.systemJulianDateFormat.getValueAsString();
				}
				else {
					retinfo.pattern = getItem().getProgram()._runUnit().getLocalizedText().getShortJulianDateMask();
				}
			}

			// System date format
			else if (pattern.equalsIgnoreCase("defaultDateFormat")
					|| pattern.equalsIgnoreCase("locale")) {
				// "locale" is accepted as a synonym for the default format in both the date and
				// the time branches.
				retinfo.pattern = getItem().getProgram().egl__core__StrLib.defaultDateFormat.getValue();
			}

			// User specified date format
			else {
				// Replaces retinfo with a new object whose Gregorian and short-year flags come
				// from the pattern itself.
				retinfo = convertDatePattern(pattern);
			}
		}

		else {
			// EGL standard time formats 
			if (pattern.equalsIgnoreCase("EURTimeFormat")) {
				retinfo.pattern = "HH.mm.ss";
			}
			else if (pattern.equalsIgnoreCase("ISOTimeFormat")) {
				retinfo.pattern = "HH.mm.ss";
			}
			else if (pattern.equalsIgnoreCase("JISTimeFormat")) {
				retinfo.pattern = "HH:mm:ss";
			}
			else if (pattern.equalsIgnoreCase("USATimeFormat")) {
				retinfo.pattern = "hh:mm a";
			}

			// System time format
			else if (pattern.equalsIgnoreCase("defaultTimeFormat")
					|| pattern.equalsIgnoreCase("locale")) {
				retinfo.pattern = getItem().getProgram().egl__core__StrLib.defaultTimeFormat.getValue();
			}

			// User specified time format
			else {
				retinfo = convertTimePattern(pattern);
			}
		}

		return retinfo;
	}

	/**
	 * @return String internal pattern to use for date/time fields
	 * 
	 */
	private String getInternalJavaFormat(EGLDatePatternInfo eglpatinfo) {
		String retval;
		// The internal mask describes how the item stores the value. Character items use
		// separators or localized masks, and other items use digits only, e.g. "HHmmss" has 6
		// characters and "yyyyDDD" has 7.
		if (eglpatinfo.isTimePattern) {
			if (eglpatinfo.isCharItem)
				retval = "HH:mm:ss";
			else
				retval = "HHmmss";
		}
		else {

			// isDefaultDateFormat() overrides the pattern flags in both the character and the
			// numeric branch.
			if (eglpatinfo.isCharItem) {
				LocalizedText ltext = getItem().getProgram()._runUnit().getLocalizedText();
				/**
				 * For EGL dates, use the default Gregorian form if no explicit
				 * pattern is given at all
				 */
				if (isDefaultDateFormat())
					retval = ltext.getLongGregorianDateMask();
				else if (eglpatinfo.isGregorian) {
					if (eglpatinfo.isShortYear)
						retval = ltext.getShortGregorianDateMask();
					else
						retval = ltext.getLongGregorianDateMask();
				}
				else // Julian
				if (eglpatinfo.isShortYear)
					retval = ltext.getShortJulianDateMask();
				else
					retval = ltext.getLongJulianDateMask();
			}
			else {
				if (isDefaultDateFormat())
					retval = "yyyyMMdd";
				else if (eglpatinfo.isGregorian) {
					if (eglpatinfo.isShortYear)
						retval = "yyMMdd";
					else
						retval = "yyyyMMdd";
				}
				else // Julian
				if (eglpatinfo.isShortYear)
					retval = "yyDDD";
				else
					retval = "yyyyDDD";
			}
		}

		return retval;
	}

	/**
	 * Formats an internal date/time value with the display pattern.
	 * 
	 * @param internalvalue E.g. "20050215"
	 * 
	 * @return String
	 */
	protected String formatDateTime(String internalvalue) {
		return formatDateTime(internalvalue, -1);
	}

	/**
	 * Formats an internal date/time value with the display pattern.
	 * 
	 * @param internalvalue
	 *            E.g. "20050215"
	 * 
	 * @param maxlength - maximum length
	 * 
	 * @return String The formatted representation of the internalvalue
	 */
	protected String formatDateTime(String internalvalue, int maxlength) {
		EGLDatePatternInfo eglpatinfo = getJavaPattern(maxlength);
		if (eglpatinfo == null)
			return internalvalue;

		// Internal java pattern is what the data item holds
		String internalPattern = getInternalJavaFormat(eglpatinfo);
		if (internalPattern == null)
			return internalvalue;

		// Align pattern
		String workval = internalvalue.trim();
		int expectedlength = internalPattern.length();

		// Expand if necessary with leading zero's
		boolean ischaritem = getItem().isCharItem();
		// Values held as numbers lose leading zeros, so they are left-padded back to the mask
		// length: "50215" against "yyyyMMdd" becomes "00050215".
		if (!ischaritem)
			while (workval.length() < expectedlength)
				workval = "0" + workval;

		// Crop
		if (workval.length() > expectedlength) {
			// Oversized values keep the leftmost characters for character items and the rightmost
			// digits otherwise. Example: "1020050215" against "yyyyMMdd" keeps "20050215".
			if (ischaritem) // Crop from right
				workval = workval.substring(0, expectedlength);
			else
				// Crop from left
				workval = workval.substring(workval.length() - expectedlength);
		}

		// Any failure, whether in parsing or formatting, falls through, and the original value is
		// shown unchanged.
		try {
			// applyPattern changes the format object, so getting, applying and using both formats
			// all happen while holding DateTimeUtil.LOCK.
			synchronized (DateTimeUtil.LOCK) {
				// Convert from internal to required
				// Parse with pattern
				JavartDateFormat iJavartDateFormat = DateTimeUtil.getDateFormat(internalPattern);
				iJavartDateFormat.applyPattern(internalPattern);
				Date date = iJavartDateFormat.parse(workval);

				// Display format
				iJavartDateFormat = DateTimeUtil.getDateFormat(eglpatinfo.pattern);
				iJavartDateFormat.applyPattern(eglpatinfo.pattern);
				return iJavartDateFormat.format(date);
			}
		} catch (Exception e) {
		}

		// Nothing happened
		return internalvalue;
	}

	/**
	 * Parses a user-input date/time value with the display pattern and returns
	 * it in the internal format.
	 * 
	 * @param index
	 *            Index of Occurrence in Web Transaction/Bean
	 * 
	 * @param value
	 *            E.g. "2005/02/15"
	 * 
	 * @return String The internal representation of the value
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 */
	String validateDateTime(int index, String value) throws EGLInvalidInputException {
		EGLDatePatternInfo patinfo = getJavaPattern(-1);
		if (patinfo == null)
			return value;

		// Parses the user text with the display pattern and rewrites it with the internal mask,
		// the reverse of formatDateTime. A ParseException becomes EGL0708E quoting the pattern;
		// any other failure stores the value unchanged.
		try {
			synchronized (DateTimeUtil.LOCK) {
				// Parse from display pattern...
				JavartDateFormat iJavartDateFormat = DateTimeUtil.getDateFormat(patinfo.pattern);
				iJavartDateFormat.applyPattern(patinfo.pattern);
				Date date = iJavartDateFormat.parse(value);

				// ... display internally
				String mask = getInternalJavaFormat(patinfo);
				iJavartDateFormat = DateTimeUtil.getDateFormat(mask);
				iJavartDateFormat.applyPattern(mask);

				// Store the formatted date value
				return iJavartDateFormat.format(date);
			}
		} catch (ParseException e) {
			Object[] inserts = {"\"" + this.getDatetimePattern() + "\""};
			String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0708E", inserts);
			throw new EGLInvalidInputException("EGL0708E", msg);
		} catch (Exception e) {
			// Nothing doing, store the value
		}

		return value;
	}

	/**
	 * @param avalue - string
	 * @param apattern - pattern
	 * @return String The parsed string
	 */
	public static String parseString(String avalue, String apattern) {
		// Walks the pattern once. '#' requires a digit, 'A' a letter, and 'X' takes any character.
		// Any other pattern character is a literal: it consumes a matching input character, or it
		// is inserted when the input differs. Example: "1234567" with "###-####" gives "123-4567".
		StringBuilder sb = new StringBuilder();
		CharacterIterator iter = new StringCharacterIterator(avalue);
		CharacterIterator iter_pat = new StringCharacterIterator(apattern);
		char c1;
		c1 = iter.first();
		for (char c = iter_pat.first(); c != CharacterIterator.DONE; c = iter_pat.next()) {
			// Once the input runs out, the rest of the pattern is skipped, so "12" with "###-####"
			// gives "12". Input beyond the pattern is dropped, so "12345" with "###" gives "123".
			if (c1 != CharacterIterator.DONE) {
				switch (c) {
					case '#':

						// A mismatch on '#' or 'A' returns null, which validatePattern turns into
						// EGL0713E.
						if (Character.isDigit(c1)) {
							sb.append(c1);
							c1 = iter.next();
						}
						else
							return null;
						break;

					case 'A':

						if (Character.isLetter(c1)) {
							sb.append(c1);
							c1 = iter.next();
						}
						else
							return null;
						break;
					case 'X':

						sb.append(c1);
						c1 = iter.next();
						break;
					default:

						if (c == c1) {
							sb.append(c);
							c1 = iter.next();
						}
						else
							sb.append(c);
						break;
				}
			}
		}
		String string_value = sb.toString();
		return string_value;
	}

	/**
	 * Returns the patterninfo from dataItem
	 *  
	 * @return String pattern value
	 */
	protected String getPatternInfo() {
		String pattern = getPattern();
		return pattern;
	}

	/**
	 * Check if a pattern-string was supplied to the object, and perform format
	 * time edit by pattern. If no pattern was supplied, then no match/format
	 * editing can be done.
	 * 
	 * @param value - String
	 * 
	 * @return String formatted value of the user input
	 * 
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 */
	public String validatePattern(String value) throws EGLInvalidInputException {
		String patterninfo = getPattern();

		// no pattern, no problem
		if ((patterninfo == null) || (patterninfo.length() == 0))
			return value;

		String string_value = parseString(value, patterninfo);
		if (string_value == null) {
			String msg = JavartUtil.errorMessage(getItem().getProgram(), "EGL0713E", null);
			throw new EGLInvalidInputException("EGL0713E", msg);
		}
		// The reformatted value, including any inserted literals, replaces the user's input for
		// the caller.
		return string_value;
	}

	/**
	 * Used to apply the justify setting on a string value. It simply adds
	 * blanks as needed to the front of the string depending on whether the
	 * justify setting is right or center.
	 * 
	 * @param val -String value
	 * @return String returned value with correct padding
	 * 
	 */
	public String justifyString(String val) {
		String value = val;
		if (this.getJustify() != EGLDataItemFormat.JUSTIFY_NONE) {
			// The text is trimmed first. Right justification pads with blanks to getLength();
			// center adds only the leading half of the shortfall, rounded down; left only trims.
			// Example: "ab" centered in 7 gets 2 leading blanks, giving "  ab". Longer text is
			// never cut.
			StringBuilder bufresult = new StringBuilder(value.trim());

			if (this.getJustify() == EGLDataItemFormat.JUSTIFY_RIGHT) {
				int itemlen = getLength();
				while (bufresult.length() < itemlen) {
					bufresult.insert(0, ' ');
				}
			}

			else if (this.getJustify() == EGLDataItemFormat.JUSTIFY_CENTER) {
				int itemlen = getLength();
				int pad_length = (itemlen - bufresult.length());

				for (int ii = 0; ii < (pad_length / 2); ii++)
					bufresult.insert(0, ' ');
			}

			value = bufresult.toString();
		}
		return value;
	}

	/**
	 * @return int The format type for this EGL field.
	 */
	public int getFormatType() {
		// 0 matches none of the *_ITEM_FORMAT constants, so getFormattedText stores the padded
		// text as the input string for this class.
		return 0;
	}

	/**
	 * set to true if the value of this item will require an abbreviated value
	 * in order to fit into a form field; defaults to false
	 * 
	 * @param value
	 *            true if the value of this item will require an abbreviated
	 *            value in order to fit into a form field
	 */
	public void setAbbreviation(boolean value) {
		needsAbbrev = value;
	}

	/**
	 * @return true if the value of this item will require an abbreviated value
	 *         in order to fit into a form field; defaults to false
	 */
	public boolean needsAbbreviation() {
		return needsAbbrev;
	}

	/**
	 * @return Object[] The range values user defined for the items
	 */
	public Object[] getRange() {
		return this._range;
	}

	/**
	 * Sets the range values user defined for the items.
	 * 
	 * @param aRange
	 *            Object[] the range values
	 */
	public void setRange(Object[] aRange) {
		this._range = aRange;
	}

	/**
	 * @return Object[] The valid values
	 */
	public Object[][] getValidValues() {
		return this._validValues;
	}

	/**
	 * Sets the valid values. Each element is either [value] or
	 * [lowerLimit, upperLimit].
	 * 
	 * @param values
	 *            Object[][] the valid values
	 */
	public void setValidValues(Object[][] values) {
		this._validValues = values;
	}

	/**
	 * Send a message to the bean's trace.
	 * 
	 * @param s - message to send to trace
	 */
	protected void trace(String s) {
		getBean().trace(s);
	}

	/**
	 * Send a throwable to the bean's trace.
	 * 
	 * @param th - Throwable to send to trace
	 */
	protected void trace(Throwable th) {
		getBean().trace(th);
	}

	/**
	 * Checks to see if the short Gregorian format should be used when the
	 * field length is too small for the full date.
	 * 
	 * @return true if the system Gregorian date format is used
	 */
	public boolean isSystemGregorianDateFormat() {
		return systemGregorianDateFormat;
	}

	/**
	 * Set to true if you want this field to displayed in Gregorian format if
	 * the length is too small for the full date field.
	 * 
	 * @param systemGregorianDateFormat
	 */
	public void setSystemGregorianDateFormat(boolean systemGregorianDateFormat) {
		this.systemGregorianDateFormat = systemGregorianDateFormat;
	}

	/**
	 * Checks to see if the short Julian format should be used when the field
	 * length is too small for the full date.
	 * 
	 * @return true if the system Julian date format is used
	 */
	public boolean isSystemJulianDateFormat() {
		return systemJulianDateFormat;
	}

	/**
	 * Set to true if you want this field to displayed in Julian format if the
	 * length is too small for the full date field.
	 */
	public void setSystemJulianDateFormat(boolean systemJulianDateFormat) {
		this.systemJulianDateFormat = systemJulianDateFormat;
	}

	/**
	 * Returns the field length of this item
	 * 
	 * @return fieldLength - field length
	 */
	public int getFieldLength() {
		return fieldLength;
	}

	/**
	 * Sets the field length of this item
	 * 
	 * @param fieldLength
	 */
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	/**
	 * Checks to see if the default date format should be used.
	 * 
	 * @return true if it should use the EGL default date format
	 */

	public boolean isDefaultDateFormat() {
		return defaultDateFormat;
	}

	/**
	 * 
	 * Set to true if you want to use the EGL default date format.
	 * 
	 * @param defaultDateFormat
	 */

	public void setDefaultDateFormat(boolean defaultDateFormat) {
		this.defaultDateFormat = defaultDateFormat;
	}

	/**
	 * Method to check the input against the valid values. Each valid value is
	 * either a literal (test for equality) or a range given by a lower and an
	 * upper limit.
	 * 
	 * @param input
	 *            - The value to match
	 * @param argInput
	 *            - work value the input is assigned to
	 * @param argDest
	 *            - work value for the truncated input
	 * @exception EGLInvalidInputException
	 *                Thrown if the input was invalid. Includes the reason why
	 *                for use in error messages.
	 */

	protected void checkInputForValidValues(String input, Value argInput, Value argDest)
			throws EGLInvalidInputException, JavartException {

		// Check only if 'validValues' is supplied
		if ((this.getValidValues() == null) || (this.getValidValues().length == 0))
			return;

		// Every comparison below runs against argInput, so the input is assigned to it once up
		// front.
		Assign.run(getItem().getProgram(), argInput, input);
		
		boolean retVal = false;
		Object[][] validValues = this.getValidValues();
		// Stops at the first matching entry. A one-element entry needs equality, and a two-element
		// entry is an inclusive range, e.g. ["10","20"] accepts both "10" and "20".
		for (int lp = 0; (retVal == false) && (lp < validValues.length); lp++) {
	
			if (validValues[lp].length == 1) {
				if (Compare.run(getItem().getProgram(), argInput, (String) validValues[lp][0], 0) == 0)
					retVal = true;
			}
			else {
				String higherVal = (String) validValues[lp][1];
				if (Compare.run(getItem().getProgram(),argInput, (String) validValues[lp][0], 0) >= 0 && Compare.run(getItem().getProgram(),argInput, higherVal, 0) <= 0)
					retVal = true;
	
				/**
				 * A longer input is compared on the length of the higher
				 * limit
				 */
				else if (Compare.run(getItem().getProgram(),argInput, higherVal, 0) > 0 && input.length() > higherVal.length()) {
					// Example: with upper limit "ABC", the input "ABCD" compares greater, but its
					// first three characters "ABC" do not, so it is accepted.
					int validValueLen = higherVal.length();
					Assign.run(getItem().getProgram(),
							argDest, 
							input.substring(0, validValueLen));
					if (Compare.run(getItem().getProgram(),argDest, higherVal, 0) <= 0) 
						retVal = true;
				}
			}
		}
		
		if (retVal == false) {
			String msgkey = getValidValuesMessageKey();
			
			// Without a message key EGL0716E is used; with a key, the bean's user message for that
			// key is used.
			if ((msgkey == null)) {
				msgkey = "EGL0716E";
				String msg = JavartUtil.errorMessage(getItem().getProgram(), msgkey, null);
				throw new EGLInvalidInputException(msgkey, msg);
			}
			VGUIRecordBean vb = getBean();
			throw new EGLInvalidInputException(msgkey, vb.getUserMessage(msgkey, null));
		}
		
		
		return; 
	}

	/**
	 * setLength set the field length of this DIF.
	 * 
	 * @param length - field length 
	 */
	public void setLength(int length) {
		this._length = length;
	}

	/**
	 * getLength get the field length of this DIF.
	 * 
	 * @return len
	 */
	public int getLength() {

		return this._length;
	}
}
