package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.TimeStampItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Timestamp Item EGL Faces Converter converts String to timestamp format as
 * specified in the pattern argument.
 */
public class TimeStampItemConverter extends EglFacesConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param timeStampItemEdit a <code>TimeStampItemEdit</code> value
     */
    public TimeStampItemConverter(Program sys, TimeStampItemEdit timeStampItemEdit) {
        // sys is not kept; conversion uses only the edit handed to the superclass.
        super(timeStampItemEdit);
    }

    /**
     * Converts a timestamp to string format as specified in the pattern.
     * A String value is returned as is.
     *
     * @param jObject a timestamp value
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
    	// A String is taken to be in display form already, so it is not formatted again.
    	if(jObject instanceof String)
    		return (String)jObject;
    	return FacesConverter.timeStampToString(jObject, (TimeStampItemEdit)getEdit());
    }

    /**
     * Converts the string to the timestamp specified in the pattern.
     *
     * @param sData a <code>String</code> value
     * @return a <code>Calendar</code>
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        return FacesConverter.stringToTimeStamp(sData, (TimeStampItemEdit)getEdit());
    }
}
