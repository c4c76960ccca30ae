package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.TimeStampItemEdit;
import com.ibm.javart.resources.Program;

/**
 * TimeStamp Item EGL Faces Converter for selection components (UISelectOne,
 * UISelectMany). Item values are rendered with the edit's pattern (a String
 * item value as is), and the submitted text, which is one of them, is parsed
 * back with the same pattern, as TimeStampItemConverter does.
 */
public class SelectionTimeStampItemConverter extends TimeStampItemConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param timeStampItemEdit a <code>TimeStampItemEdit</code> value
     */
    public SelectionTimeStampItemConverter(Program sys, TimeStampItemEdit timeStampItemEdit) {
        // All conversion is inherited from TimeStampItemConverter; this class only gives selection
        // components their own converter type.
        super(sys, timeStampItemEdit);
    }
}
