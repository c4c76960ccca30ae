package com.ibm.javart.faces.validate;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.util.JavartUtil;

import javax.faces.component.UIComponent;

/**
 * Validator for edit function validation.
 */
public class EditFunctionValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _validatorFunctionMsgKey;
  private String _editRoutine;

  /**
   * Create a Faces Validator for edit function validation.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   * @param name
   *          The name of edit function used for validation.
   * @param msgKey
   *          The error key of the table.
   */
  public EditFunctionValidator(DataItemEdit edit, String name, String msgKey) {
    super(edit);
    _validatorFunctionMsgKey = msgKey;
    _editRoutine = name;
  }

  /**
   * Get the name of edit function to be used for validation.
   * 
   * @return the name of edit function
   */
  public String getEditRoutine() {
    return _editRoutine;
  }

  /**
   * Get default error key.
   * 
   * @return default error key
   */
  public String getDefaultMsgKey() {
    return "EGL0707E"; // EGL0707E An invalid check digit was provided;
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

    boolean bValid;
    String temp = data.toString();
    char iCheckDigit;
    char cCheckDigit;
    char[] chars;
    int size;

    chars = temp.toCharArray();
    size = temp.length();
    // The long names match in any case, the short EZEC names only exactly; any other routine name
    // validates every input as true.
    boolean mod10 = "verifyChkDigitMod10".equalsIgnoreCase(getEditRoutine()) ||
        "EZEC10".equals(getEditRoutine());
    boolean mod11 = "verifyChkDigitMod11".equalsIgnoreCase(getEditRoutine()) ||
        "EZEC11".equals(getEditRoutine());

    if (mod10 || mod11) {

      bValid = false;
      // Needs at least two characters, all but the last being digits. For "79927398713" the first
      // ten characters feed the checksum and the last character must equal the computed digit.
      if (size > 1 && CheckNum(chars, size - 1)) {
        iCheckDigit = temp.charAt(size - 1);

        cCheckDigit = 0;
        if (mod10) {
          cCheckDigit = JavartUtil.mod10CheckDigit(chars, size - 1);
        } else {
          cCheckDigit = JavartUtil.mod11CheckDigit(chars, size - 1);
        }
        if (cCheckDigit == iCheckDigit) {
          bValid = true;
        }
      }

      if (!bValid) {
        if (_validatorFunctionMsgKey == null) {
          setMsgKey(getDefaultMsgKey(), EglMessageType.EGL_RT, getDefaultMsgInserts());
        } else {
          setMsgKey(_validatorFunctionMsgKey, EglMessageType.USER_DEFINED, null);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Checks only the first length characters, so the trailing check character itself is not
   * required to be a digit here.
   */
  private static boolean CheckNum(char[] source, int length) {

    for (int i = 0; i < length; i++) {

      if (source[i] < '0' || source[i] > '9') {
        return false;
      }
    }
    return true;
  }
}
