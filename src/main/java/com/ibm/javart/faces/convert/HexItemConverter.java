package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.HexItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Hex Item EGL Faces Converter converts string data to byte array and vice versa.
 * String data contains numbers, 0-9, and letters, A-F, which represent the
 * hexadecimal values of a single byte.
 */
public class HexItemConverter extends EglFacesConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param hexItemEdit a <code>HexItemEdit</code> value
     */
    public HexItemConverter(Program sys, HexItemEdit hexItemEdit) {
        // The converter itself adds no state beyond the edit passed to the base class.
        super(hexItemEdit);
    }
    /**
     * Converts Java byte array to string representation.
     *
     * @param jObject a <code>Object</code> value represents a Java byte array
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
       // A non-byte-array value fails here, and getAsString reports it as a conversion error.
       return FacesConverter.hexToString(jObject, (HexItemEdit)getEdit());   
    }

    /**
     * Converts string to Java byte array.
     *
     * @param sData a <code>String</code> value
     * @return a <code>Object</code> value represents a Java byte array
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        // Bad hex input yields null plus an error key on the edit; getAsObject turns that key into
        // a ConverterException.
        return FacesConverter.stringToHex(sData, (HexItemEdit)getEdit());  
     }
}
