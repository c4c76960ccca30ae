package com.ibm.javart.faces.validate;

import com.ibm.javart.DataTable;
import com.ibm.javart.EglMessageType;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.FacesHandlerBean;
import com.ibm.javart.util.FacesUtil;
import com.ibm.javart.util.JavartUtil;

import javax.faces.component.UIComponent;

/**
 * Validator for DataTable validation.
 */
public class DataTableValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _dataTable;
  private String _dataTableMsgKey;

  /**
   * Create a Faces Validator for DataTable validation.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   * @param dataTable
   *          The name of the DataTable used for validation.
   * @param msgKey
   *          The error key of the table.
   */
  public DataTableValidator(DataItemEdit edit, String dataTable, String msgKey) {
    super(edit);
    _dataTableMsgKey = msgKey;
    _dataTable = dataTable;
  }

  /**
   * Get default error key.
   * 
   * @return default error key
   */
  public String getDefaultMsgKey() {
    return "EGL0706E"; // EGL0706E data table failure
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

    // The table is looked up by name on every call, so a table missing from the handler's list is
    // reported rather than cached.
    Object table = ((FacesHandlerBean) _program)._getRecordTableList().get(_dataTable);

    boolean success = false;
    if (table != null) {
      try {
        // Type 5 is a range check, 3 must match a row and 4 must match no row; any other type
        // leaves success false and the item fails.
        switch (((DataTable) table).getType()) {
          case 5:
            success = JavartUtil.validateRangeCheck(_program, (DataTable) table,
                FacesUtil.createItemFromEditInfo(_program, getEdit(), data));
            break;
          case 3:
            success = JavartUtil.validateMatchValid(_program, (DataTable) table,
                FacesUtil.createItemFromEditInfo(_program, getEdit(), data));
            break;
          case 4:
            success = !JavartUtil.validateMatchValid(_program, (DataTable) table,
                FacesUtil.createItemFromEditInfo(_program, getEdit(), data));
            break;
          default:
        }
      } catch (JavartException e) {
      }
    } else {
      // This key is overwritten below because success is still false, so the table-not-found
      // message never reaches the user.
      setMsgKey("EGL0711E", EglMessageType.EGL_RT, new String[] { _dataTable, _program._name() }); // EGL0711E
    }
    if (!success) {
      if (_dataTableMsgKey == null) {
        setMsgKey(getDefaultMsgKey(), EglMessageType.EGL_RT, getDefaultMsgInserts());
      } else {
        setMsgKey(_dataTableMsgKey, EglMessageType.USER_DEFINED, null);
      }
    }
    return success;
  }
}
