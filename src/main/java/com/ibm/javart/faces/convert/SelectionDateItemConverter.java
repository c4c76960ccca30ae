package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.DateItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Date Item EGL Faces Converter for selection components (UISelectOne,
 * UISelectMany). Item values are rendered with the edit's pattern (a String
 * item value as is), and the submitted text, which is one of them, is parsed
 * back with the same pattern, as DateItemConverter does.
 */
public class SelectionDateItemConverter extends DateItemConverter {

	private static final long serialVersionUID = 70L;

	/**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param dateItemEdit a <code>DateItemEdit</code> value
     */
    public SelectionDateItemConverter(Program sys, DateItemEdit dateItemEdit) {
        // All conversion is inherited from DateItemConverter; this class only gives selection
        // components their own converter type.
        super(sys, dateItemEdit);
    }
}
