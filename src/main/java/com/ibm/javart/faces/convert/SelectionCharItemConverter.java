package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.CharItemEdit;
import com.ibm.javart.resources.Program;

/**
 * Character Item EGL Faces Converter for selection components (UISelectOne,
 * UISelectMany). The submitted value is one of the item values the page
 * rendered, so values pass both ways unchanged: no case, date or fill rules
 * apply, and the submitted text matches the item value it came from.
 */
public class SelectionCharItemConverter extends EglFacesConverter {

    private static final long serialVersionUID = 70L;

    /**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param charDataItemEdit a <code>CharItemEdit</code> value
     */
    public SelectionCharItemConverter(Program sys, CharItemEdit charDataItemEdit) {
        // sys is not kept; the edit is held by the superclass but none of its rules run here.
        super(charDataItemEdit);
    }

    /**
     * Returns the string form of the value.
     *
     * @param jObject the value to convert
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
        // A null value throws NullPointerException here.
        return jObject.toString();
    }

    /**
     * Returns the submitted value as a string.
     *
     * @param sData the value to convert
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        // No CharItemEdit rule runs, so this converter never sets an error key on the edit.
        return sData.toString();
    }
}
