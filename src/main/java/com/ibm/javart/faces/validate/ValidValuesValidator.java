package com.ibm.javart.faces.validate;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.operations.Compare;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.operations.NullableCompare;
import com.ibm.javart.util.JavartUtil;

import java.math.BigDecimal;

import javax.faces.component.UIComponent;

/**
 * Validator for valid values validation.
 * Performs validation based on whether input is within the list of
 * valid values provided for the faces page item.
 */
public class ValidValuesValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private Object[][] _validValues;
  private String _validValuesMsgKey;

  /**
   * Create a Faces Validator for valid values validation.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   * @param values
   *          The list of valid values for the faces page item.
   * @param msgKey
   *          The error key.
   */
  public ValidValuesValidator(DataItemEdit edit, Object[][] values, String msgKey) {
    super(edit);
    _validValuesMsgKey = msgKey;
    _validValues = values;
  }

  /**
   * @return true when NullableCompare class is used
   */
  private boolean useNullableCompare(Object data) {
    // Nullable edits use NullableCompare; the data argument is ignored.
    return getEdit().isNullable();
  }

  /**
   * Checks numeric data against single valid values and value ranges.
   */
  public boolean validateNumericType(Object data) throws Exception {

    BigDecimal dataVal = ConvertToBigDecimal.run(_program, data);
    boolean nullable = useNullableCompare(data);

    // Each row is a single value or a low/high pair; a row passes when data is at least the low
    // value and, for a pair, no greater than the high value.
    for (int i = 0; i < _validValues.length; i++) {
      Object val1 = _validValues[i][0];
      int result1 = (nullable) ? NullableCompare.run(_program, dataVal, val1, 1) : Compare.run(
          _program, dataVal, val1, 1);
      if (result1 < 0) {
        continue;
      } else if (_validValues[i].length == 1) {
        if (result1 == 0) {
          return true;
        }
      } else {
        Object val2 = _validValues[i][1];
        int result2 = (nullable) ? NullableCompare.run(_program, dataVal, val2, 1) : Compare.run(
            _program, dataVal, val2, 1);
        if (result2 < 1) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks string data against single valid values and value ranges.
   */
  public boolean validateStringType(Object data) throws Exception {

    // Trailing blanks are removed from the data and from each bound, so "AB  " equals "AB".
    String dataVal = JavartUtil.removeTrailingBlanks(ConvertToString.run(_program, data));
    boolean nullable = useNullableCompare(data);

    for (int i = 0; i < _validValues.length; i++) {

      String val1 = (String) _validValues[i][0];
      val1 = JavartUtil.removeTrailingBlanks(val1);
      int result1 = (nullable) ? NullableCompare.run(_program, dataVal, val1, 1) : Compare.run(
          _program, dataVal, val1, 1);
      if (result1 < 0) {
        continue;
      }

      if (_validValues[i].length == 1) { // means Equal case
        if (result1 == 0) {
          return true;
        } else {
          continue;
        } // Not equal
      }

      // Range case: the value must not exceed the upper bound
      String val2 = (String) _validValues[i][1];
      val2 = JavartUtil.removeTrailingBlanks(val2);
      int result2 = (nullable) ? NullableCompare.run(_program, dataVal, val2, 1) : Compare.run(
          _program, dataVal, val2, 1);
      if (result2 < 1) {
        return true; // between
      }

      // Data longer than the upper bound also passes when its leading part, cut to the bound's
      // length, is within the bound: with range "A".."M", "MZ" passes via "M".
      if (dataVal.length() > val2.length()) {
        String dataValprefix = dataVal.substring(0, val2.length());
        int result3 = (nullable) ? NullableCompare.run(_program, dataValprefix, val2, 1) : Compare
            .run(_program, dataValprefix, val2, 1);
        if (result3 < 1) {
          return true; // between
        }
      }
    }
    return false;
  }

  /**
   * Get default error key.
   * 
   * @return default error key.
   */
  public String getDefaultMsgKey() {
    return "EGL0716E"; // Not a valid value
  }

  /**
   * Get default error inserts.
   * 
   * @return default error inserts.
   */
  public String[] getDefaultMsgInserts() {
    return null;
  }

  /**
   * Called by jsf for validation.
   * 
   * @param component
   *          The UI component which requests the validation.
   * @param data
   *          The data to be validated.
   * 
   * @return true when validation is successful.
   */
  public boolean perform(UIComponent component, Object data) {

    boolean valid = true;

    // A null or empty list accepts everything; any exception while comparing counts as invalid.
    if (_validValues != null) {
      if (_validValues.length > 0) {
        try {
          // The type of the first row's low value decides string or numeric comparison for every
          // row.
          if (_validValues[0][0] instanceof String) {
            valid = validateStringType(data);
          } else {
            valid = validateNumericType(data);
          }
        } catch (Exception e) {
          valid = false;
        }
      }
    }

    if (!valid) {
      if (_validValuesMsgKey == null) {
        setMsgKey(getDefaultMsgKey(), EglMessageType.EGL_RT, getDefaultMsgInserts());
      } else {
        setMsgKey(_validValuesMsgKey, EglMessageType.USER_DEFINED, null);
      }
    }
    return valid;
  }
}
