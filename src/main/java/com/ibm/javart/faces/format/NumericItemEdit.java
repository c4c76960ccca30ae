/*
 * Holds the display settings of a numeric item and uses them to wire JSF components. The settings
 * cover scale, currency, separators, sign, alignment, fill, zero format and date/time patterns.
 * setupConverterForComponent picks a selection or plain numeric converter from the component's
 * kind. setupValidatorsForComponent builds the validator list once, in a fixed order, and then
 * attaches each validator. The converter and the validators are cached on this object, so the
 * first component seen decides what later components receive.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.NumItemConverter;
import com.ibm.javart.faces.convert.SelectionNumItemConverter;
import com.ibm.javart.faces.validate.DataTableValidator;
import com.ibm.javart.faces.validate.EditFunctionValidator;
import com.ibm.javart.faces.validate.MinimumInputValidator;
import com.ibm.javart.faces.validate.OverflowValidator;
import com.ibm.javart.faces.validate.ValidValuesValidator;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import egl.ui.AlignKind;
import egl.ui.SignKind;

import javax.faces.component.UISelectMany;
import javax.faces.component.UISelectOne;
import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class NumericItemEdit extends DataItemEdit {

	private static final long serialVersionUID = 70L;
	private int _scale;
	private boolean _currency;
	private String _currencySymbol;
	private String _numericFormat;
	private boolean _hasNumericSeparator;
	private String _pattern;
	/**
	 * The sign defaults to leading and the alignment to right until a setter replaces them.
	 */
	private IntValue _sign = SignKind.leading;
	private IntValue _align = AlignKind.right;
	private String _timeFormat;
	private String _dateFormat;
	private boolean _isZeroFormat; 
	/**
	 * A blank is the fill character until setFillCharacter is called.
	 */
	private char _fillCharacter = ' ';

	public NumericItemEdit(Program pgm) {
		super(pgm);
	}

	public NumericItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}

	public int getScale() {
		return _scale;
	}

	public void setScale(int n) {
		_scale = n;
	}

	public boolean hasCurrency() {
		return _currency;
	}

	public void setCurrency(boolean b) {
		_currency = b;
	}

	public String getCurrencySymbol() {
		return _currencySymbol;
	}

	public void setCurrencySymbol(String c) {
		_currencySymbol = c;
	}

	public String getNumericFormat() {
		return _numericFormat;
	}

	public void setNumericFormat(String pattern) {
		_numericFormat = pattern;
	}

	public boolean hasNumericSeparator() {
		return _hasNumericSeparator;
	}

	public void setNumericSeparator(boolean b) {
		_hasNumericSeparator = b;
	}

	public String getPattern() {
		return _pattern;
	}

	public void setPattern(String pattern) {
		_pattern = pattern;
	}

	public IntValue getSign() {
		return _sign;
	}

	public void setSign(IntValue s) {
		_sign = s;
	}

	public IntValue getAlign() {
		return _align;
	}

	public void setAlign(IntValue s) {
		_align = s;
	}

	public String getTimeFormat() {
		return _timeFormat;
	}

	public void setTimeFormat(String pattern) {
		_timeFormat = pattern;
	}
	
	/**
	 * Unlike the date pattern below, the internal time pattern does not depend on the item length.
	 */
	public String getInternalTimeFormat() {
		return "HHmmss";
	}
	
	public char getFillCharacter() {
		return _fillCharacter;
	}

	public void setFillCharacter(char value) {
		_fillCharacter = value;
	}
	
	
	public boolean isZeroFormat() {
		return _isZeroFormat;
	}

	public void setZeroFormat(boolean v) {
		_isZeroFormat = v;
	}

	public String getDateFormat() {
		return _dateFormat;
	}

	public void setDateFormat(String pattern) {
		_dateFormat = pattern;
	}

	/**
	 * Picks the pattern from the item length. For example, length 5 gives yyDDD (two-digit year
	 * plus day of year) and 7 gives yyyyDDD. Every length other than 5, 6 or 7, including 8 or 0,
	 * falls to yyyyMMdd.
	 */
	public String getInternalDateFormat() {
		switch(getLength()) {
			case 5:
				return "yyDDD";
			case 6:
				return "yyMMdd";
			case 7:
				return "yyyyDDD";
			default:
				return "yyyyMMdd";
		}
	}

	public void setupConverterForComponent(final Object cmp) {
		if (!FacesUtil.isValueHolder(cmp))
			return;

		// The converter kind is chosen only when none is cached. If the first component is a
		// UISelectOne or UISelectMany, later plain inputs also get the selection converter.
		if (getConverter()==null) {
			if (cmp instanceof UISelectOne || cmp instanceof UISelectMany)
				setConverter(new SelectionNumItemConverter(getProgram(), this));
			else
				setConverter(new NumItemConverter(getProgram(), this));
		}
		if (getConverter()!=null)
			FacesUtil.addConverterToComponent(cmp, (Converter)getConverter());
	}
	
	public void setupValidatorsForComponent(final Object cmp) {
		if (!FacesUtil.isEditableValueHolder(cmp))
			return;

		// Set the input-required attribute on the component
		if (isInputRequired()) FacesUtil.setInputRequiredAttribute(cmp, true);
		
		// The order of the additions below is the order in which the validators are attached to
		// the component. Defaults are built only while the list is empty, so validators set in
		// advance replace all of them.
		if (getValidators().size() == 0) {
			final int mi = getMinimumInput();
			if (mi > 0) {
				getValidators().add(new MinimumInputValidator(this, mi, getMinimumInputMsgKey()));
			}

			if (getValidValues() != null) {
				getValidators().add(new ValidValuesValidator(this, getValidValues(), getValidValuesMsgKey()));
			}
			if (getValidatorDataTable() != null) {
				getValidators().add(new DataTableValidator(this, getValidatorDataTable(), getValidatorDataTableMsgKey()));
			}

			// Only these six item types get an overflow check. Any other type reaches the
			// value-change and edit-function steps without one.
			final EglBeanItemType type = getType();
			if (type == EglBeanItemType.DECIMAL 
					|| type == EglBeanItemType.MONEY 
					|| type == EglBeanItemType.NUM 
					|| type == EglBeanItemType.NUMC
					|| type == EglBeanItemType.PACF
					|| type == EglBeanItemType.BIN) {
				getValidators().add(new OverflowValidator(this, getTypeCheckMsgKey()));
			}

			if (getValueChangeFunction() != null) {
				getValidators().add(new ValueChangeFunctionValidator(this, getValueChangeFunction()));
			}

			// The edit-function validator comes last in the list, after the overflow and
			// value-change validators.
			if (getValidatorFunction() != null) {
				getValidators().add(new EditFunctionValidator(this, getValidatorFunction(), getValidatorFunctionMsgKey()));
			}
		}

		if (getValidators().size() > 0) {
			for (int i = 0; i < getValidators().size(); i++) {
				FacesUtil.addValidatorToComponent(cmp, (Validator) getValidators().get(i));
			}
		}
	}
}
