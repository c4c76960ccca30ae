/*
 * Rejects numeric input whose value falls outside the range that the item's declared length and
 * scale can hold. The base class validate calls perform, and perform uses checkOverflow to pick
 * integer or decimal bounds by item type and scale. On overflow, perform records either the
 * caller's user-defined key or the default key, with min and max inserts from
 * getDefaultMsgInserts.
 */
package com.ibm.javart.faces.validate;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.EglMessageType;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.operations.Assign;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.faces.component.UIComponent;

/**
 * Validator for input overflow validation.
 */
public class OverflowValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _typeCheckMsgKey;
  /**
   * Min and max bound strings for the default message, built on first use and reused after that.
   */
  private String[] _defaultInserts;

  /**
   * Create a Faces Validator for overflow validation.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   * @param msgKey
   *          The error key.
   */
  public OverflowValidator(DataItemEdit edit, String msgKey) {
    super(edit);
    _typeCheckMsgKey = msgKey;
  }

  /**
   * Returns true on overflow. toBigInteger drops any fraction, so 12.9 is checked as 12. The
   * length must be a valid index into both bound arrays.
   */
  private boolean checkBigIntegerOverflow(BigDecimal data, NumericItemEdit edit) {
    int intLength = edit.getLength();
    BigInteger value = data.toBigInteger();
    if (value.compareTo(Assign.MAX_DIGIT_ORIENTED_BI_VALUES[intLength]) <= 0
        && value.compareTo(Assign.MIN_DIGIT_ORIENTED_BI_VALUES[intLength]) >= 0) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Returns true on overflow. The bounds depend on both length and scale, with BIN items using the
   * binary bounds and all other types the numeric ones.
   */
  private boolean checkBigDecimalOverflow(BigDecimal data, NumericItemEdit edit) {
    int decimals = edit.getScale();
    BigDecimal MIN;
    BigDecimal MAX;
    if (edit.getType() == EglBeanItemType.BIN){
      MIN = Assign.getBinDecMin(edit.getLength(), decimals);
      MAX = Assign.getBinDecMax(edit.getLength(), decimals);
    }
    else{
      MIN = Assign.getNumericDecMin(edit.getLength(), decimals);
      MAX = Assign.getNumericDecMax(edit.getLength(), decimals);
    }    
    if (data.compareTo(MAX) <= 0 &&
      data.compareTo(MIN) >= 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * BIN always gets decimal bounds, the listed decimal-like types get decimal bounds only when
   * scale is above zero, and any other type is never reported as overflowing.
   */
  private boolean checkOverflow(BigDecimal data, NumericItemEdit edit) {
    EglBeanItemType type = edit.getType();
    if (type == EglBeanItemType.BIN){
      return checkBigDecimalOverflow(data, edit);
    }
    else if (type == EglBeanItemType.DECIMAL || 
      type == EglBeanItemType.MONEY ||       
      type == EglBeanItemType.NUM || 
      type == EglBeanItemType.NUMC ||
      type == EglBeanItemType.PACF){  
    
      if (edit.getScale() > 0) {
        return checkBigDecimalOverflow(data, edit);
      } else {
        return checkBigIntegerOverflow(data, edit);
      }
    }
    return false;
  }
  
  /**
   * @return default error key
   */
  public String getDefaultMsgKey() {
    return "EGL0704E"; // EGL0704E Maximum entry
  }

  /**
   * @return default error inserts
   */
  public String[] getDefaultMsgInserts() {
    // A decimal item yields its decimal min and max. A scale-zero item yields the integer bounds
    // for its length.
    if (_defaultInserts == null) {
      NumericItemEdit edit = (NumericItemEdit) getEdit();
      int length = edit.getLength();
      int decimals = edit.getScale();
      if (decimals > 0) {
        if (edit.getType() == EglBeanItemType.BIN){
          _defaultInserts = new String[] {Assign.getBinDecMin(length, decimals).toString(),
                                                    Assign.getBinDecMax(length, decimals).toString()};            
        }
        else {
          _defaultInserts = new String[] {Assign.getNumericDecMin(length, decimals).toString(),
                                                    Assign.getNumericDecMax(length, decimals).toString()};
        }  
      } else {
        _defaultInserts = new String[] {Assign.MIN_DIGIT_ORIENTED_BI_VALUES[length].toString(),
                                                  Assign.MAX_DIGIT_ORIENTED_BI_VALUES[length].toString()};
      }
    }
    return _defaultInserts;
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
    try{
      // Skips the check for data that is not a BigDecimal, and when the program uses the older
      // exception behavior with handleOverflow set to anything but 1.
      if (!(data instanceof BigDecimal)
        || (_program._v60ExceptionBehavior()
          && _program.egl__vg__VGVar.handleOverflow.getValue(_program) != 1)) {
        return true;
      }
    } catch (JavartException e) {
      // A failure while reading handleOverflow lets the value pass.
      return true;
    }
    if (checkOverflow((BigDecimal) data, (NumericItemEdit) getEdit())) {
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
