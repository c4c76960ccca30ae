package com.ibm.javart.faces.convert;

import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.resources.Program;

import java.math.BigDecimal;

/**
 * Numeric Item EGL Faces Converter for selection components (UISelectOne,
 * UISelectMany). Item values are rendered as plain numbers ("1234.50", no
 * separators, currency or sign rules) and the submitted text is turned back
 * into a number of the item's type without the edit's formatting rules, so
 * each rendered value converts back to the value it came from.
 */
public class SelectionNumItemConverter extends EglFacesConverter {

    private static final long serialVersionUID = 70L;

    /**
     * Initializes the converter.
     *
     * @param sys a <code>Program</code> value
     * @param numericItemEdit a <code>NumericItemEdit</code> value
     */
    public SelectionNumItemConverter(Program sys, NumericItemEdit numericItemEdit) {
        // sys is not kept; the edit is used only for the item's type and error keys.
        super(numericItemEdit);
    }

    /**
     * Returns the plain text of the number; a BigDecimal without exponent.
     *
     * @param jObject a Number
     * @return a <code>String</code> value
     * @exception Exception if an error occurs
     */
    public String convertJavaTypeToString(Object jObject) throws Exception {
        // toString would give "1E+3" for a BigDecimal with unscaled value 1 and scale -3;
        // toPlainString gives "1000".
        if (jObject instanceof BigDecimal)
            return ((BigDecimal)jObject).toPlainString();
        return jObject.toString();
    }

    /**
     * Converts the submitted text to a number of the item's type. Text that is
     * no number yields null and the type check error key on the edit.
     *
     * @param sData a <code>String</code> value
     * @return a Number
     * @exception Exception if an error occurs
     */
    public Object convertStringToJavaType(Object sData) throws Exception {
        return FacesConverter.stringToNumWithoutFormatting(sData, (NumericItemEdit)getEdit());
    }
}
