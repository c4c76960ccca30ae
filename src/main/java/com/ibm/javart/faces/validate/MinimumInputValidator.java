package com.ibm.javart.faces.validate;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.HexValue;
import com.ibm.javart.faces.format.DataItemEdit;

import javax.faces.component.UIComponent;

/**
 * Validator for minimum length validation.
 */
public class MinimumInputValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _minimumInputMsgKey;
  private int _minimumInput;

  /**
   * Create a Faces Validator for minimum length validation
   * 
   * @param edit
   *          The edit containing the item to be validated
   * @param minInput
   *          The minimum length of the input
   * @param msgKey
   *          The error key of the table
   */
  public MinimumInputValidator(DataItemEdit edit, int minInput, String msgKey) {
    super(edit);
    _minimumInputMsgKey = msgKey;
    _minimumInput = minInput;
  }

  /**
   * Get default error key.
   * 
   * @return default error key
   */
  public String getDefaultMsgKey() {
    return "EGL0705E"; // EGL0705E insufficient input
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
   *          The data to be validated
   * 
   * @return true when validation is successful
   */
  public boolean perform(UIComponent component, Object data) {

    String iString;
    if (data instanceof byte[]) {
      // Byte arrays are first turned into their hexadecimal text, so the length counted is that of
      // the text, not the byte count.
      iString = HexValue.bytesToString((byte[]) data, 0, ((byte[]) data).length);
    } else {
      iString = data.toString();
    }

    // Surrounding blanks do not count toward the minimum, so "  ab " has length 2; the null test
    // after trim can never be true.
    iString = iString.trim();
    if (iString != null && iString.length() < _minimumInput) {
      if (_minimumInputMsgKey == null) {
        setMsgKey(getDefaultMsgKey(), EglMessageType.EGL_RT, getDefaultMsgInserts());
      } else {
        setMsgKey(_minimumInputMsgKey, EglMessageType.USER_DEFINED, null);
      }
      return false;
    }

    return true;
  }
}
