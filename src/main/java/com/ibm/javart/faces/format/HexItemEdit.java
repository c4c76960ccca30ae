/*
 * Applies edit rules for a hexadecimal item, using fill character '0' and no alignment by default.
 * For value holders, one HexItemConverter is created and cached. Validators for minimum input,
 * data table and value-change function are built once and attached to editable components.
 */
package com.ibm.javart.faces.format;

import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.HexItemConverter;
import com.ibm.javart.faces.validate.DataTableValidator;
import com.ibm.javart.faces.validate.MinimumInputValidator;
import com.ibm.javart.faces.validate.ValueChangeFunctionValidator;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import egl.ui.AlignKind;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

public class HexItemEdit extends DataItemEdit {

	private static final long serialVersionUID = 70L;
    
    /**
     * Hides the base class field of the same name. The accessors below override the base ones, so
     * keys set through them are stored only here.
     */
    private String _typeCheckMsgKey;
    
    private char _fillCharacter = '0';

    private IntValue _align = AlignKind.none;
    
    public HexItemEdit(Program program) {
    	super(program);
    }
    
    public HexItemEdit() throws JavartException {
    	this(Program._dummyProgram());
    }
    
    public char getFillCharacter() {
        return this._fillCharacter;
    }
    
    public void setFillCharacter(char value) {
        this._fillCharacter = value;
    }

    public String getTypeCheckMsgKey() {
        return this._typeCheckMsgKey;
    }
    
    public void setTypeCheckMsgKey(String key) {
        this._typeCheckMsgKey = key;
    }

    public IntValue getAlign() {
        return _align;
    }

    public void setAlign(IntValue s) {
        _align = s;
    }
    
	public void setupConverterForComponent(Object cmp) {
	    
	    if(FacesUtil.isValueHolder(cmp)){
	        // Created only once; later calls reuse the cached converter.
	        if(getConverter() == null) {
	    	    setConverter(new HexItemConverter(getProgram(),this));
	        }
	    }
		// This check sits outside the value-holder test, so an already cached converter is
		// attached to any component passed in.
		if(getConverter() != null) {
			FacesUtil.addConverterToComponent(cmp, (Converter)getConverter());
		}
	}
	public void setupValidatorsForComponent(Object cmp) {
	    
	    if(FacesUtil.isEditableValueHolder(cmp)) {
        	if(isInputRequired())  {
        	    FacesUtil.setInputRequiredAttribute(cmp,true);
        	}
        	// No valid-values validator is built for hex items, unlike the char, date and interval
        	// classes.
        	if(getValidators().size() == 0) {
            	int mi = getMinimumInput();
            	// Negative values pass this test but fail the inner mi > 0 check, so only positive
            	// minimums add a validator.
            	if(mi != 0) {
            		if(mi > 0) getValidators().add(new MinimumInputValidator(this,mi,this.getMinimumInputMsgKey()));
             	}
            	if(getValidatorDataTable() != null) {
            	    getValidators().add(new DataTableValidator(this,getValidatorDataTable(),getValidatorDataTableMsgKey()));
            	}
            	if(getValueChangeFunction() != null) {
            	    getValidators().add(new ValueChangeFunctionValidator(this,getValueChangeFunction()));
            	}
        	}
        	if(getValidators().size() > 0) {
        		
        		for(int i = 0; i < getValidators().size();i++) {
        		    FacesUtil.addValidatorToComponent(cmp,(Validator)getValidators().get(i));
        		}
        		
        	}
	    }
	}


}
