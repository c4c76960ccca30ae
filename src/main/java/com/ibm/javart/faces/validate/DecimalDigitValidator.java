package com.ibm.javart.faces.validate;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.LocalizedText;

import javax.faces.component.UIComponent;

/**
 * Validator for decimal digits validation.
 */
public class DecimalDigitValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _typeCheckMsgKey;

  /**
   * Create a Faces Validator for decimal digits validation.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   * @param msgKey
   *          The error key of the table.
   */
  public DecimalDigitValidator(DataItemEdit edit, String msgKey) {
    super(edit);
    _typeCheckMsgKey = msgKey;
  }

  /**
   * Get default error key.
   * 
   * @return default error key
   */
  public String getDefaultMsgKey() {
    return "EGL0702E"; // EGL0702E Illegal characters found in num
  }

  /**
   * Get default error inserts.
   * 
   * @return default error inserts
   */
  public String[] getDefaultMsgInserts() {
    return null;
  }

  /**
   * Called by jsf for validation.
   * 
   * @param component
   *          The UI component which requests the validation
   * @param data
   *          The data to be validated.
   * 
   * @return true when validation is successful
   */
  public boolean perform(UIComponent component, Object data) {

    // Data must be a String; any other type throws ClassCastException.
    char[] chars = ((String) data).toCharArray();
    LocalizedText lt = this._program._runUnit().getLocalizedText();
    char decimal = lt.getDecimalSymbol();
    char seperator = lt.getSeparatorSymbol();
    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      // Minus, the locale decimal symbol and the separator pass anywhere and in any count, so
      // "1-2,,3" is accepted; only the character set is checked here.
      if ((c < '0' || c > '9') && c != '-' && c != decimal && c != seperator) {

        if (_typeCheckMsgKey == null) {
          setMsgKey(getDefaultMsgKey(), EglMessageType.EGL_RT, getDefaultMsgInserts());
        } else {
          setMsgKey(_typeCheckMsgKey, EglMessageType.USER_DEFINED, null);
        }

        return false;
      }
    }

    return true;

  }
}
