package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Time Item EGL Faces Converter converts String to time format as specified in
 * the pattern argument.
 */
public class TimeItemConverter extends EglFacesConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param timeItemEdit a <code>TimeItemEdit</code> value
     */
    public TimeItemConverter(Program sys, TimeItemEdit timeItemEdit) {
        // sys is not kept; conversion uses only the edit handed to the superclass.
        super(timeItemEdit);
    }

    /**
     * Converts a time to string format as specified in the pattern.
     * A String value is returned as is.
     *
     * @param jObject a time value
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
    	// A String is taken to be in display form already, so it is not formatted again.
    	if(jObject instanceof String)
    		return (String)jObject;
    	return FacesConverter.timeToString(jObject, (TimeItemEdit)getEdit());
    }

    /**
     * Converts the string to the time specified in the pattern.
     *
     * @param sData a <code>String</code> value
     * @return a <code>java.util.Date</code> of today at that time
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        return FacesConverter.stringToTime(sData, (TimeItemEdit)getEdit());
    }
}
