package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.CharItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Character Item EGL Faces Converter converts between string data and
 * character item values.
 */
public class CharItemConverter extends EglFacesConverter {

    private static final long serialVersionUID = 70L;

    /**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param charDataItemEdit a <code>CharItemEdit</code> value
     */
    public CharItemConverter(Program sys, CharItemEdit charDataItemEdit) {
        super(charDataItemEdit);
    }

    /**
     * Converts a character item value to its string representation.
     *
     * @param jObject the value to convert
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
        // Formatting follows the rules held by this converter's CharItemEdit.
        return FacesConverter.charToString(jObject, (CharItemEdit)getEdit());
    }

    /**
     * Converts string data to a character item value.
     *
     * @param sData the value to convert
     * @return an <code>Object</code> value
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        // Conversion problems are reported through the edit's error message key, which getAsObject
        // checks after this returns.
        return FacesConverter.stringToChar(sData, (CharItemEdit)getEdit());
    }
}
