/*
 * Wires JSF components for a time item. getTimeFormat supplies the display pattern, falling back
 * to the program's default time format when none is set. setupConverterForComponent picks a
 * selection or plain time converter from the component's kind, and setupValidatorsForComponent
 * builds validators from minimum input, valid values, a data table and a value-change function.
 * The converter and validators are cached here, so the first component seen decides what later
 * ones reuse.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.SelectionTimeItemConverter;
import com.ibm.javart.faces.convert.TimeItemConverter;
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

public class TimeItemEdit extends DataItemEdit {
	
	private static final long serialVersionUID = 70L;
	private String _timeFormat;

	public TimeItemEdit(Program pgm) {
		super(pgm);
	}

	public TimeItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}

	public String getTimeFormat() {
		// A null or empty pattern is replaced by the program default and stored in the field.
		// Later changes to that default are not seen, and setTimeFormat("") is overridden on the
		// next read.
		if (_timeFormat==null || _timeFormat.length()==0) {
			_timeFormat = getProgram().egl__core__StrLib.defaultTimeFormat.getValue();
		}
		return _timeFormat;
	}

	public void setTimeFormat(String pattern) {
		_timeFormat = pattern;
	}

	public void setupConverterForComponent(final Object cmp) {
		if (!FacesUtil.isValueHolder(cmp))
			return;
		
		// The converter kind is fixed by the first component. A select component caches the
		// selection converter for all later components.
		if (getConverter()==null) {
			if (cmp instanceof UISelectOne || cmp instanceof UISelectMany)
				setConverter(new SelectionTimeItemConverter(getProgram(), this));
			else
				setConverter(new TimeItemConverter(getProgram(), this));
		}
		if (getConverter()!=null)
			FacesUtil.addConverterToComponent(cmp, (Converter)getConverter());
	}

	public void setupValidatorsForComponent(final Object cmp) {
		if (!FacesUtil.isEditableValueHolder(cmp))
			return;

		// Set the input-required attribute on the component
		if (isInputRequired()) FacesUtil.setInputRequiredAttribute(cmp, true);
		
		// Defaults are created only while the list is empty, so a second call re-attaches the same
		// validators instead of adding copies.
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
