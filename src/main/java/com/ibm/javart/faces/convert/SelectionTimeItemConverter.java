package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Time Item EGL Faces Converter for selection components (UISelectOne,
 * UISelectMany). Item values are rendered with the edit's pattern (a String
 * item value as is), and the submitted text, which is one of them, is parsed
 * back with the same pattern, as TimeItemConverter does.
 */
public class SelectionTimeItemConverter extends TimeItemConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param timeItemEdit a <code>TimeItemEdit</code> value
     */
    public SelectionTimeItemConverter(Program sys, TimeItemEdit timeItemEdit) {
        // All conversion is inherited from TimeItemConverter; this class only gives selection
        // components their own converter type.
        super(sys, timeItemEdit);
    }
}
