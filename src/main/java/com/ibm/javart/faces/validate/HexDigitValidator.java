package com.ibm.javart.faces.validate;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.DataItemEdit;

import java.math.BigInteger;

import javax.faces.component.UIComponent;

/**
 * Validator for hexadecimal digits validation.
 */
public class HexDigitValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _typeCheckMsgKey;

  /**
   * Create a Faces Validator for hex digits validation.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   * @param msgKey
   *          The error key of the table.
   */
  public HexDigitValidator(DataItemEdit edit, String msgKey) {
    super(edit);
    _typeCheckMsgKey = msgKey;
  }

  /**
   * Get default error key.
   * 
   * @return default error key
   */
  public String getDefaultMsgKey() {
    return "EGL0712E"; // EGL0712E data is not all hexadecimal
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
   * @return true when validation is successful.
   */
  public boolean perform(UIComponent component, Object data) {

    try {
      // Only parsability matters: a leading minus sign is accepted, while an empty string or a
      // "0x" prefix throws and fails.
      new BigInteger(data.toString(), 16);
    } catch (NumberFormatException e) {
      // Invalid input(data)
      if (_typeCheckMsgKey == null) {
        setMsgKey(getDefaultMsgKey(), EglMessageType.EGL_RT, getDefaultMsgInserts());
      } else {
        setMsgKey(_typeCheckMsgKey, EglMessageType.USER_DEFINED, null);
      }
      return false;
    }
    return true;
  }
}
