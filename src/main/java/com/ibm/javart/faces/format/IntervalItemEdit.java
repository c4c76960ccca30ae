/*
 * Applies edit rules for an interval item; the interval format is only stored here for other code
 * to read. Value holders get a DummyItemConverter, created once and cached. Editable components
 * get minimum-input, valid-values and value-change validators, built once and then attached.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.DummyItemConverter;
import com.ibm.javart.faces.validate.MinimumInputValidator;
import com.ibm.javart.faces.validate.ValidValuesValidator;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class IntervalItemEdit extends DataItemEdit {

	private static final long serialVersionUID = 70L;

    private String _intervalFormat;

    public IntervalItemEdit(Program program) {
    	super(program);
    }
    
    public IntervalItemEdit() throws JavartException {
    	this(Program._dummyProgram());
    }
    
    public String getIntervalFormat() {
        return _intervalFormat;
    }

    public void setIntervalFormat(String fmt) {
        _intervalFormat = fmt;
    }
    
	public void setupConverterForComponent(Object cmp) {
	    if(FacesUtil.isValueHolder(cmp)){
            if(getConverter() == null) {
                // Created on the first call; every later component set up from this instance
                // receives the same converter.
                setConverter(new DummyItemConverter(getProgram(),this));
            }
    		if(getConverter() != null) {
    			FacesUtil.addConverterToComponent(cmp, (Converter)getConverter());
    		}
	    }
	}
	public void setupValidatorsForComponent(Object cmp) {

	    if(FacesUtil.isEditableValueHolder(cmp)) {
        	if(isInputRequired())  {
        	    FacesUtil.setInputRequiredAttribute(cmp,true);
        	}


        	// No data-table validator is built here, even when a validator table is set.
        	if(getValidators().size() == 0) {
            	int mi = getMinimumInput();
            	if(mi != 0) {
            		// Only positive minimums add a validator; zero and negative values add none.
            		if(mi > 0) getValidators().add(new MinimumInputValidator(this,mi,this.getMinimumInputMsgKey()));
             	}
            	if(getValidValues() != null) {
            	    getValidators().add(new ValidValuesValidator(this,getValidValues(),getValidValuesMsgKey()));
            	}
            	if(getValueChangeFunction() != null) {
            	    getValidators().add(new ValueChangeFunctionValidator(this,getValueChangeFunction()));
            	}
        	}
        	// Validators are attached in list order, which is the order they were added above.
        	if(getValidators().size() > 0) {
        		for(int i = 0; i < getValidators().size();i++) {
        		    FacesUtil.addValidatorToComponent(cmp,(Validator)getValidators().get(i));
        		}
        		
        	}
	    }
	}


}
