package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.DateItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Date Item EGL Faces Converter converts String to Date format as specified in 
 * the pattern argument.
 */
public class DateItemConverter extends EglFacesConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param dateDataItemEdit a <code>DateItemEdit</code> value
     */
    public DateItemConverter(Program sys, DateItemEdit dateDataItemEdit) {
        super(dateDataItemEdit);
    }

    /**
     * Converts a date to string format as specified in the pattern.
     * A String value is returned as is.
     *
     * @param jObject a date value
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
    	String fData;
    	// Values that are already strings skip date formatting.
    	if(jObject instanceof String)
    		fData = (String)jObject;
    	else
    		fData = FacesConverter.dateToString(jObject, (DateItemEdit)getEdit());
    	return fData;
    }

    /**
     * Converts the string to the date specified in the pattern.
     *
     * @param sData a <code>String</code> value
     * @return a date value
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        // Parsing follows the pattern held by this converter's DateItemEdit.
        return FacesConverter.stringToDate(sData, (DateItemEdit)getEdit());
    }
}
