/*
 * Wires JSF components for a timestamp item and keeps two patterns, an internal one and a display
 * one. Both patterns fall back lazily to the program's default timestamp format. The display
 * pattern also has a fixed last resort when that default is empty. The converter is chosen from
 * the component's kind (selection or plain) and cached, and the validator list is built once from
 * minimum input, valid values, a data table and a value-change function, then attached in that
 * order.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.SelectionTimeStampItemConverter;
import com.ibm.javart.faces.convert.TimeStampItemConverter;
import com.ibm.javart.faces.validate.DataTableValidator;
import com.ibm.javart.faces.validate.MinimumInputValidator;
import com.ibm.javart.faces.validate.ValidValuesValidator;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import javax.faces.component.UISelectMany;
import javax.faces.component.UISelectOne;
import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class TimeStampItemEdit extends DataItemEdit {
	
	private static final long serialVersionUID = 70L;
	private String _internalTimestampFormat;
	private String _timeStampFormat;

	public TimeStampItemEdit(Program pgm) {
		super(pgm);
	}

	public TimeStampItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}
	
	public String getInternalTimestampFormat() {
		// Only null triggers the fallback here. An empty pattern from setInternalTimestampFormat
		// is returned as it is, unlike in getTimeStampFormat.
		if (_internalTimestampFormat==null) {
			_internalTimestampFormat = getProgram().egl__core__StrLib.defaultTimeStampFormat.getValue();
		}
		return _internalTimestampFormat;
	}

	public void setInternalTimestampFormat(String pattern) {
		_internalTimestampFormat = pattern;
	}

	public String getTimeStampFormat() {
		// Both null and empty trigger the fallback, and the result is stored in the field for
		// later calls.
		if (_timeStampFormat==null || _timeStampFormat.length()==0) {
			_timeStampFormat = 
				getProgram().egl__core__StrLib.defaultTimeStampFormat.getValue();
			// When the program default is also empty, the display pattern becomes yyyy-MM-dd
			// HH:mm:ss. For example, a timestamp then renders like 2000-01-31 13:05:09.
			if (_timeStampFormat.length()==0)
				_timeStampFormat = "yyyy-MM-dd HH:mm:ss";
		}
		return _timeStampFormat;
	}

	public void setTimeStampFormat(String pattern) {
		_timeStampFormat = pattern;
	}

	public void setupConverterForComponent(final Object cmp) {
		if (!FacesUtil.isValueHolder(cmp))
			return;

		// The first component fixes the converter kind. If it is a select, the selection converter
		// is reused even for later plain inputs.
		if (getConverter()==null) {
			if (cmp instanceof UISelectOne || cmp instanceof UISelectMany)
				setConverter(new SelectionTimeStampItemConverter(getProgram(), this));
			else
				setConverter(new TimeStampItemConverter(getProgram(), this));
		}
		if (getConverter()!=null)
			FacesUtil.addConverterToComponent(cmp, (Converter)getConverter());
	}

	public void setupValidatorsForComponent(final Object cmp) {
		if (!FacesUtil.isEditableValueHolder(cmp))
			return;

		// Set the input-required attribute on the component
		if (isInputRequired()) FacesUtil.setInputRequiredAttribute(cmp, true);
		
		// The list is filled only while it is empty, so validators supplied in advance replace
		// these defaults and repeated calls add no copies.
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

			if (getValueChangeFunction() != null) {
				getValidators().add(new ValueChangeFunctionValidator(this, getValueChangeFunction()));
			}
		}
		
		if (getValidators().size() > 0) {
			for (int i = 0; i < getValidators().size(); i++) {
				FacesUtil.addValidatorToComponent(cmp, (Validator) getValidators().get(i));
			}
		}
	}
}
