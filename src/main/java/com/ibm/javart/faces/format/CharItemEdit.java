/*
 * Holds formatting options for a character item and applies edit rules to JSF components. The
 * options are case, fill character, digit checks, date and time patterns, and alignment;
 * converters that are given this object can read them. setupConverterForComponent creates a
 * selection-aware converter for single- or multiple-selection components and a plain one
 * otherwise, and caches whichever it creates first. setupValidatorsForComponent builds the
 * validator list once from the inherited rules and attaches each entry to the component.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.CharItemConverter;
import com.ibm.javart.faces.convert.SelectionCharItemConverter;
import com.ibm.javart.faces.validate.DataTableValidator;
import com.ibm.javart.faces.validate.DecimalDigitValidator;
import com.ibm.javart.faces.validate.EditFunctionValidator;
import com.ibm.javart.faces.validate.HexDigitValidator;
import com.ibm.javart.faces.validate.MinimumInputValidator;
import com.ibm.javart.faces.validate.ValidValuesValidator;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import egl.ui.AlignKind;

import javax.faces.component.UISelectMany;
import javax.faces.component.UISelectOne;
import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class CharItemEdit extends DataItemEdit {
	private static final long serialVersionUID = 70L;

	private boolean _isUpperCase;

	private boolean _isLowerCase;

	/**
	 * Defaults to true, while the other boolean options here default to false.
	 */
	private boolean _isSqlFixedLength = true;
	private char _fillCharacter;
	private boolean _isDecimalDigit;
	private boolean _isHexDigit;
	
	
	private String _dateFormat;
	private String _timeFormat;
	private String _pattern;

	/**
	 * Left by default; HexItemEdit defaults to none instead.
	 */
	private IntValue _align = AlignKind.left;

	public CharItemEdit(Program program) {
		super(program);
	}

	public CharItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}

	public boolean isUpperCase() {
		return _isUpperCase;
	}

	public void setUpperCase(boolean v) {
		_isUpperCase = v;
	}

	public boolean isLowerCase() {
		return _isLowerCase;
	}

	public void setLowerCase(boolean v) {
		_isLowerCase = v;
	}

	public boolean isSqlFixedLength() {
		return _isSqlFixedLength;
	}

	public void setSqlFixedLength(boolean fixed) {
		this._isSqlFixedLength = fixed;
	}

	public char getFillCharacter() {
		return _fillCharacter;
	}

	public void setFillCharacter(char value) {
		this._fillCharacter = value;
	}

	public boolean isDecimalDigit() {
		return _isDecimalDigit;
	}

	public void setDecimalDigit(boolean b) {
		this._isDecimalDigit = b;
	}

	public boolean isHexDigit() {
		return _isHexDigit;
	}

	public void setHexDigit(boolean b) {
		this._isHexDigit = b;
	}

	public String getDateFormat() {
		return _dateFormat;
	}

	public void setDateFormat(String pattern) {
		_dateFormat = pattern;
	}

	/**
	 * Read from the program's run unit on every call rather than stored, unlike getDateFormat,
	 * which returns the _dateFormat field.
	 */
	public String getInternalDateFormat() {
		return getProgram()._runUnit().getLocalizedText().getLongGregorianDateMask();
	}

	/**
	 * A fixed 24-hour pattern that does not depend on _timeFormat.
	 */
	public String getInternalTimeFormat() {
		return "HH:mm:ss";
	}

	public String getTimeFormat() {
		return _timeFormat;
	}

	public void setTimeFormat(String pattern) {
		_timeFormat = pattern;
	}

	public String getPattern() {
		return _pattern;
	}

	public void setPattern(String pattern) {
		_pattern = pattern;
	}

	public IntValue getAlign() {
		return _align;
	}

	public void setAlign(IntValue s) {
		_align = s;
	}

	public void setupConverterForComponent(Object cmp) {
		if (FacesUtil.isValueHolder(cmp)) {

			if (getConverter() == null) {
				// Once cached, this converter is reused, so the first component decides the
				// converter class for all later ones. For example, if a UISelectOne is set up
				// first, a later text input also receives the SelectionCharItemConverter.
				if (cmp instanceof UISelectOne || cmp instanceof UISelectMany) {
					setConverter(new SelectionCharItemConverter(getProgram(), this));
				} else {
					setConverter(new CharItemConverter(getProgram(), this));
				}

			}

			if (getConverter() != null) {
				FacesUtil.addConverterToComponent(cmp, (Converter) getConverter());
			}
		}
	}

	public void setupValidatorsForComponent(Object cmp) {
		if (FacesUtil.isEditableValueHolder(cmp)) {
			if (isInputRequired()) {
				FacesUtil.setInputRequiredAttribute(cmp, true);
			}
			// Validators are added in a fixed order: minimum input, valid values, data table,
			// decimal digit, hex digit, value change, edit function. A minimum input of zero or
			// less adds no validator.
			if (getValidators().size() == 0) {

				int mi = getMinimumInput();
				if (mi > 0) {
					getValidators().add(new MinimumInputValidator(this, mi, getMinimumInputMsgKey()));
				}

				if (getValidValues() != null) {
					getValidators().add(new ValidValuesValidator(this, getValidValues(), getValidValuesMsgKey()));
				}
				if (getValidatorDataTable() != null) {
					getValidators().add(new DataTableValidator(this, getValidatorDataTable(), getValidatorDataTableMsgKey()));
				}
				if (isDecimalDigit()) {
					getValidators().add(new DecimalDigitValidator(this, getTypeCheckMsgKey()));
				}
				if (isHexDigit()) {
					getValidators().add(new HexDigitValidator(this, getTypeCheckMsgKey()));
				}
				if (getValueChangeFunction() != null) {
					getValidators().add(new ValueChangeFunctionValidator(this, getValueChangeFunction()));
				}
				if (getValidatorFunction() != null) {
					getValidators().add(new EditFunctionValidator(this, getValidatorFunction(), getValidatorFunctionMsgKey()));
				}
			}
			// Attaches every entry in the shared list, including any that other code added through
			// getValidators() before this call.
			if (getValidators().size() > 0) {

				for (int i = 0; i < getValidators().size(); i++) {
					FacesUtil.addValidatorToComponent(cmp, (Validator) getValidators().get(i));
				}

			}
		}
	}

}
