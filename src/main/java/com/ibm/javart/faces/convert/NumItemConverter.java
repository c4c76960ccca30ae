package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Numeric Item EGL Faces Converter converts between string data and numeric
 * item values with the edit's sign, currency, separator and scale rules.
 */
public class NumItemConverter extends EglFacesConverter {

    private static final long serialVersionUID = 70L;

    /**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param numericItemEdit a <code>NumericItemEdit</code> value
     */
    public NumItemConverter(Program sys, NumericItemEdit numericItemEdit) {
        // sys is not kept; conversion uses only the edit handed to the superclass.
        super(numericItemEdit);
    }

    /**
     * Converts a numeric value to its formatted string representation.
     *
     * @param jObject a Number
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
        // The cast assumes the edit held by the superclass is the NumericItemEdit passed to the
        // constructor.
        return FacesConverter.numToString(jObject, (NumericItemEdit)getEdit());
    }

    /**
     * Converts string data to a number of the item's type. Input that breaks the
     * edit rules yields null and an error key on the edit.
     *
     * @param sData a <code>String</code> value
     * @return a Number
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        return FacesConverter.stringToNum(sData, (NumericItemEdit)getEdit());
    }
}
