package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Dummy Item EGL Faces Converter passes input through unchanged and
 * renders values with toString().
 *
 */
public class DummyItemConverter extends EglFacesConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param dataItemEdit a <code>DataItemEdit</code> value
     */
    public DummyItemConverter(Program sys, DataItemEdit dataItemEdit) {
        super(dataItemEdit);
    }
    /**
     * Converts a Java type representation to its string represention
     *
     * @param jObject a <code>Object</code> value, usually an item
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
        // Null never reaches here from getAsString, which renders null as "".
        return jObject.toString();
    }

    public Object convertStringToJavaType(Object sData) throws Exception {
        // Input comes back as given, already trimmed by getAsObject.
        return sData;
    }
}
