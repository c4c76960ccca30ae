/*
 * Applies edit rules for a date item to JSF components. If the date pattern is unset, it falls
 * back to the program's default date format. The converter is chosen by component type and cached,
 * but mini-calendar components are skipped. Validators for minimum input, valid values, data table
 * and value-change function are built once, then attached.
 */
package com.ibm.javart.faces.format;

import com.ibm.faces.component.html.HtmlInputMiniCalendar;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.DateItemConverter;
import com.ibm.javart.faces.convert.SelectionDateItemConverter;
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

public class DateItemEdit extends DataItemEdit {

	private static final long serialVersionUID = 70L;

	private String _dateFormat;

	public DateItemEdit(Program program) {
		super(program);
	}

	public DateItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}

	public String getDateFormat() {
		// Null and empty both count as unset. The default is copied into _dateFormat, so this
		// instance keeps that value even if the program default changes later.
		if (_dateFormat == null || _dateFormat.length() == 0)
		{
			
			_dateFormat = getProgram().egl__core__StrLib.defaultDateFormat.getValue();
		}

		return _dateFormat;
	}

	public void setDateFormat(String pattern) {
		_dateFormat = pattern;
	}

	public void setupConverterForComponent(Object cmp) {

		// HtmlInputMiniCalendar components get no converter from this method.
		if (FacesUtil.isValueHolder(cmp) && !(cmp instanceof HtmlInputMiniCalendar)) {

			if (getConverter() == null) {
				if (cmp instanceof UISelectOne || cmp instanceof UISelectMany) {

					// Cached after creation, so whichever component kind comes first decides the
					// converter class for all later components.
					setConverter(new SelectionDateItemConverter(getProgram(), this));
				} else {
					setConverter(new DateItemConverter(getProgram(), this));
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
			// Unlike CharItemEdit, no digit checks or edit-function validator are built, even when
			// a validator function is set.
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

}
