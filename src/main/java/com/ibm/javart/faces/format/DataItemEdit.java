/*
 * Base holder for the edit rules of one data item shown on a page: owning program, UI type,
 * length, item type, nullability, message keys, minimum input, valid values, validator table and
 * function, the input-required flag and value-change function details. Subclasses implement the
 * two setup methods, using these rules to create one cached converter and a validator list, which
 * they attach to JSF components. reset clears only the error-message key, type and inserts. Custom
 * deserialization maps the type objects back to their canonical instances.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.EglMessageType;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

public abstract class DataItemEdit implements Serializable {

	private static final long serialVersionUID = 70L;

	private Program _program;

	/**
	 * The flags are distinct powers of two, so OR-ing them keeps each bit separate; for example,
	 * INPUT | SUBMIT gives 0x5.
	 */
	public final static int ITEMTYPE_INPUT = 0x1;
	public final static int ITEMTYPE_OUTPUT = 0x2;
	public final static int ITEMTYPE_SUBMIT = 0x4;
	public final static int ITEMTYPE_SUBMITBYPASS = 0x8;
	public final static int ITEMTYPE_NONE = 0x0;

	private int _uiType = ITEMTYPE_NONE;

	/**
	 * Held as Object and cast to javax.faces.convert.Converter when attached. One instance is
	 * shared by every component set up from this object.
	 */
	private Object _converter;

	/**
	 * A raw Vector filled by subclasses; entries are cast to javax.faces.validator.Validator when
	 * attached, so anything added must implement that interface.
	 */
	private Vector _validators = new Vector();

	private int _itemLength;

	protected EglBeanItemType _itemType;
	private boolean _isNullable;

	private String _typeCheckMsgKey;

	private int _minimumInput;
	private String _minimumInputMsgKey;

	private String _validatorDataTable;
	private String _validatorDataTableMsgKey;

	/**
	 * Passed as-is to ValidValuesValidator; null means no valid-values validator is built.
	 */
	private Object[][] _validValues;
	private String _validValuesMsgKey;

	private String _validatorFunction;
	private String _validatorFunctionMsgKey;

	private String[] _inserts;
	private String _errorMsgKey;
	/**
	 * The default message type, which reset restores.
	 */
	private EglMessageType _msgType = EglMessageType.EGL_RT;

	private boolean _isInputRequired;
	private String _inputRequiredMsgKey;

	private String _valueChangeFunction;
	private EglBeanItemType _valueChangeFunctionType;
	private int _valueChangeFunctionLength;
	private int _valueChangeFunctionScale;
	private boolean _isValueChangeFunctionNullable;
	private String _valueChangeFunctionPattern;

	public abstract void setupValidatorsForComponent(Object cmp);

	public abstract void setupConverterForComponent(Object cmp);

	public DataItemEdit(Program pgm) {
		_program = pgm;
	}

	public Program getProgram() {
		return _program;
	}

	public int getUIType() {
		return _uiType;
	}

	public void setUIType(int type) {
		_uiType = type;
	}

	public Object getConverter() {
		return _converter;
	}

	public void setConverter(Object cvt) {
		_converter = cvt;
	}

	/**
	 * Retrieves the set of validators for this component, which include: <br>
	 * minimumInput<br>
	 * validValues<br>
	 * validatorDataTable<br>
	 * decimalDigit<br>
	 * validatorFunction<br>
	 * hexDigit<br>
	 * valueChangeFunctions<br>
	 * 
	 * Note that required is added directly to the component
	 */
	public Vector getValidators() {
		// Returns the live list, not a copy, so entries added by callers are attached by later
		// setup calls.
		return _validators;
	}

	public Object[][] getValidValues() {
		return _validValues;
	}

	public void setValidValues(Object[][] values) {
		_validValues = values;
	}

	public String getValidValuesMsgKey() {
		return _validValuesMsgKey;
	}

	public void setValidValuesMsgKey(String key) {
		_validValuesMsgKey = key;
	}

	/**
	 * Taken from FacesUtil on each call rather than stored.
	 */
	public Locale getLocale() {
		return FacesUtil.getLocale();
	}

	public int getLength() {
		return _itemLength;
	}

	public void setLength(int n) {
		_itemLength = n;
	}

	public EglBeanItemType getType() {
		return _itemType;
	}

	public void setType(EglBeanItemType n) {
		_itemType = n;
	}

	public boolean isInputRequired() {
		return _isInputRequired;

	}

	public void setInputRequired(boolean val) {
		_isInputRequired = val;
	}

	public String getInputRequiredMsgKey() {
		return _inputRequiredMsgKey;
	}

	public void setInputRequiredMsgKey(String key) {
		_inputRequiredMsgKey = key;
	}

	public boolean isNullable() {
		return _isNullable;
	}

	public void setNullable(boolean f) {
		_isNullable = f;
	}

	public int getMinimumInput() {
		return _minimumInput;
	}

	public void setMinimumInput(int val) {
		_minimumInput = val;
	}

	public String getMinimumInputMsgKey() {
		return _minimumInputMsgKey;
	}

	public void setMinimumInputMsgKey(String key) {
		_minimumInputMsgKey = key;
	}

	public String getValidatorDataTable() {
		return _validatorDataTable;
	}

	public void setValidatorDataTable(String tbl) {
		_validatorDataTable = tbl;
	}

	public String getValidatorDataTableMsgKey() {
		return _validatorDataTableMsgKey;
	}

	public void setValidatorDataTableMsgKey(String key) {
		_validatorDataTableMsgKey = key;
	}

	public String getValidatorFunction() {
		return _validatorFunction;
	}

	public void setValidatorFunction(String fName) {
		_validatorFunction = fName;
	}

	public String getValidatorFunctionMsgKey() {
		return _validatorFunctionMsgKey;
	}

	public void setValidatorFunctionMsgKey(String key) {
		_validatorFunctionMsgKey = key;
	}

	public String getValueChangeFunction() {
		return _valueChangeFunction;
	}

	public EglBeanItemType getValueChangeFunctionType() {
		return _valueChangeFunctionType;
	}

	public int getValueChangeFunctionLength() {
		return _valueChangeFunctionLength;
	}

	public int getValueChangeFunctionScale() {
		return _valueChangeFunctionScale;
	}

	public boolean isValueChangeFunctionNullable() {
		return _isValueChangeFunctionNullable;
	}

	public String getValueChangeFunctionPattern() {
		return _valueChangeFunctionPattern;
	}

	/**
	 * All six values are set together, so type, length, scale, nullability and pattern describe
	 * the same function. A null function name means no value-change validator is built.
	 */
	public void setValueChangeFunction(String function, EglBeanItemType type, int length, int scale, boolean nullable,
			String pattern) {
		_valueChangeFunction = function;
		_valueChangeFunctionType = type;
		_valueChangeFunctionLength = length;
		_valueChangeFunctionScale = scale;
		_isValueChangeFunctionNullable = nullable;
		_valueChangeFunctionPattern = pattern;
	}

	public String getTypeCheckMsgKey() {
		return _typeCheckMsgKey;
	}

	public void setTypeCheckMsgKey(String key) {
		_typeCheckMsgKey = key;
	}

	public String getErrorMsgKey() {
		return _errorMsgKey;
	}

	/**
	 * Key and message type are set as a pair; reset clears the key and restores the default type.
	 */
	public void setErrorMsgKey(String key, EglMessageType mType) {
		_errorMsgKey = key;
		_msgType = mType;
	}

	public EglMessageType getMsgType() {
		return _msgType;
	}

	public String[] getMsgInserts() {
		return _inserts;
	}

	public void setMsgInserts(String[] inserts) {
		_inserts = inserts;
	}

	/**
	 * Converter, validators and rules are kept; only the per-error message state is cleared.
	 */
	public void reset() {
		_inserts = null;
		_errorMsgKey = null;
		_msgType = EglMessageType.EGL_RT;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

		// Must run first, since the lookups below read the fields it restores.
		in.defaultReadObject();

		// Re-resolve deserialized type objects to their canonical instances
		if (_msgType != null)
			_msgType = EglMessageType.typeOf(_msgType.getType());

		// Null fields stay null; typeOf is called only on a restored value.
		if (_itemType != null)
			_itemType = EglBeanItemType.typeOf(_itemType.getType());

		if (_valueChangeFunctionType != null)
			_valueChangeFunctionType = EglBeanItemType.typeOf(_valueChangeFunctionType.getType());
	}
}
