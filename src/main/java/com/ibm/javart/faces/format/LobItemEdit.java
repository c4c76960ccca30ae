/*
 * Wires a JSF component for this item. setupConverterForComponent attaches a DummyItemConverter,
 * and setupValidatorsForComponent attaches validators built from the minimum-input and
 * value-change settings. Both cache what they create on this object, so every later component gets
 * the same instances.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.DummyItemConverter;
import com.ibm.javart.faces.validate.MinimumInputValidator;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class LobItemEdit extends DataItemEdit {

	private static final long serialVersionUID = 70L;

	public LobItemEdit(Program pgm) {
		super(pgm);
	}

	/**
	 * Uses the program from Program._dummyProgram(), so this constructor can throw JavartException
	 * where the other cannot.
	 */
	public LobItemEdit() throws JavartException {
		this(Program._dummyProgram());
	}

	public void setupConverterForComponent(final Object cmp) {
		if (!FacesUtil.isValueHolder(cmp))
			return;

		// The converter is created only on the first call and reused after that.
		if (getConverter()==null)
			setConverter(new DummyItemConverter(getProgram(), this));
		if (getConverter()!=null)
			FacesUtil.addConverterToComponent(cmp, (Converter)getConverter());
	}

	public void setupValidatorsForComponent(final Object cmp) {
		if (!FacesUtil.isEditableValueHolder(cmp))
			return;

		// Set the input-required attribute on the component
		if (isInputRequired()) FacesUtil.setInputRequiredAttribute(cmp, true);
		
		// Defaults are added only while the list is empty. A repeated call re-attaches the
		// existing validators without duplicating them, and any validator set in advance
		// suppresses all these defaults.
		if (getValidators().size() == 0) {
			final int mi = getMinimumInput();
			if (mi > 0) {
				getValidators().add(new MinimumInputValidator(this, mi, getMinimumInputMsgKey()));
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
