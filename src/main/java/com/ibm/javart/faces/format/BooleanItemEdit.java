/*
 * Attaches a converter and validators for a boolean data item to a JSF component. The converter is
 * created once and cached in the inherited state, then reused for every later component. On
 * editable components it also marks input as required and attaches a value-change validator.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.BooleanItemConverter;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class BooleanItemEdit extends DataItemEdit {

	private static final long serialVersionUID = 0x46L;

	private int _scale;
	private boolean _isSqlFixedLength = true;

	public BooleanItemEdit(Program program) {
		super(program);
	}

	public BooleanItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}

	public int getScale() {
		return _scale;
	}

	public void setScale(int scale) {
		this._scale = scale;
	}

	public boolean isSqlFixedLength() {
		return _isSqlFixedLength;
	}

	public void setSqlFixedLength(boolean fixed) {
		this._isSqlFixedLength = fixed;
	}

	public void setupConverterForComponent(Object cmp) {

		if (FacesUtil.isValueHolder(cmp)) {
			// Created only on the first call. Later components set up from this instance get the
			// same converter object.
			if (getConverter() == null) {
				setConverter(new BooleanItemConverter(getProgram(), this));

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
			// For booleans the only validator built is the value-change one. The list is filled
			// only while empty, so repeated calls add no duplicates.
			if (getValidators().size() == 0) {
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
