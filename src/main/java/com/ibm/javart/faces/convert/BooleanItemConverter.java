package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Boolean Item EGL Faces Converter which converts a String to a Boolean
 * in Java and vice-versa.
 */
public class BooleanItemConverter extends EglFacesConverter {

    private static final long serialVersionUID = 70L;

    /**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param dataItemEdit a <code>DataItemEdit</code> value
     */
    public BooleanItemConverter(Program sys, DataItemEdit dataItemEdit) {
        super(dataItemEdit);
    }

    /**
     * Converts an eglBoolean value to its string represention
     *
     * @param jObject a Java object representation of an eglBoolean value
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
        // The value is not cast to Boolean, so any object renders through its toString().
        return jObject.toString();
    }

    /**
     * Converts a value to a Boolean, which is true only if the value's string
     * form is "true", ignoring case. A Boolean value is returned as is.
     *
     * @param sData the value to convert
     * @return a <code>Boolean</code> value
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        // Only a case-insensitive "true" yields true: "TRUE" and "True" give true, while "yes" or
        // "1" give false.
        if (sData instanceof String) {
            return Boolean.valueOf("true".equalsIgnoreCase((String) sData));
        }
        else if (sData instanceof Boolean) {
            // Already-converted input is returned unchanged.
            return sData;
        }
        else
        	return Boolean.valueOf("true".equalsIgnoreCase(sData.toString()));
    }
}
