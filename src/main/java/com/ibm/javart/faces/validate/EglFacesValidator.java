package com.ibm.javart.faces.validate;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.JSFHandler;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * Base class for Faces Validators.
 */
public abstract class EglFacesValidator implements Validator, Serializable {

  private static final long serialVersionUID = 70L;
  protected Program _program;
  private EglMessageType _msgType;
  private String _msgKey;
  private String[] _msgIns;
  private DataItemEdit _edit;

  /**
   * Create a base Faces Validator.
   * 
   * @param edit
   *          The edit containing the item to be validated.
   */
  protected EglFacesValidator(DataItemEdit edit) {
    _program = edit.getProgram();
    _edit = edit;
    _msgType = EglMessageType.EGL_RT;
  }

  /**
   * Set error key, message type and message inserts.
   * 
   * @param msgKey
   *          The error key to be set.
   * 
   * @param type
   *          The message type to be set.
   * 
   * @param ins
   *          The message inserts to be set.
   */
  public void setMsgKey(String msgKey, EglMessageType type, String[] ins) {
    _msgType = type;
    _msgKey = msgKey;
    _msgIns = ins;
  }

  /**
   * Get error key.
   * 
   * @return error key.
   */
  public String getMsgKey() {
    return _msgKey;
  }

  public DataItemEdit getEdit() {
    return _edit;
  }

  /**
   * Called by core Faces Api.
   * 
   * @param context
   *          The faces context.
   * @param component
   *          The UI component which requests the validation
   * @param data
   *          The data to be validated.
   * 
   * @exception ValidatorException
   *              The exception thrown by faces api.
   */
  public void validate(FacesContext context, UIComponent component, Object data)
      throws ValidatorException {
    // An input component whose value has not changed is not validated
    if (component instanceof UIInput) {
      // The component's current bound value is compared with the submitted one; an unchanged input
      // skips validation and keeps its existing error flag.
      Object prevValue = null;
      ValueBinding vb = component.getValueBinding("value");
      if (vb != null) {
        prevValue = vb.getValue(context);
      }
      if (!JavartUtil.javaObjectChanged(prevValue, data)) {
        return;
      }
      
    }
    // Reset the error flag before validation
    FacesUtil.setComponentAttribute(component,"com.ibm.egl.faces.component.error.flag",Boolean.FALSE);

    if (!perform(component, data)) {
      String message = null;
      if (_msgKey != null) {

        // User-defined keys are tried in the handler's message bundle first; each null result
        // falls back to the runtime text for the key, then for the default key.
        if (_msgType == EglMessageType.USER_DEFINED) {
          String id = ((JSFHandler) _program)._getMessageResourceBundleId();
          message = FacesUtil.getFormattedTextFromResourceBundle(id, _msgKey, _msgIns);
        }
        if (message == null) {
          message = _program._runUnit().getLocalizedText().getMessage(_msgKey, _msgIns);
        }
        if (message == null) {
          message = _program._runUnit().getLocalizedText().getMessage(getDefaultMsgKey(),
              getDefaultMsgInserts());
        }
      }
      
      // The flag is set even when no message is found, but only a non-null message raises
      // ValidatorException; with a null key the failure is silent to JSF.
      FacesUtil.setComponentAttribute(component,"com.ibm.egl.faces.component.error.flag",Boolean.TRUE);
      if (message != null) {
        throw new ValidatorException(new FacesMessage(message, null));
      }
    }

  }

  /**
   * Validator dependent validation method. Implement this method to define the appropriate behavior
   * for derived Validator classes.
   * 
   * @param component
   *          The UI component which requests the validation
   * @param data
   *          The data to be validated.
   * 
   * @return true when validation is successful
   */
  public abstract boolean perform(UIComponent component, Object data);

  /**
   * Get a default error key. Validator derived classes implement this method
   * to provide default error keys.
   * 
   * @return a default error key.
   */
  public abstract String getDefaultMsgKey();

  /**
   * Get a default error inserts. Validator derived classes implement this method
   * to provide default error inserts.
   * 
   * @return a default error inserts.
   */
  public abstract String[] getDefaultMsgInserts();

  /**
   * Initializes validator fields during deserialization.
   * 
   * @param in
   *          The object input stream.
   * 
   * @throws IOException
   * @throws ClassNotFoundException
   */
  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    in.defaultReadObject();

    // Map the deserialized message type back to its shared instance
    if (_msgType != null) {
      // Deserialization creates a fresh EglMessageType, so it is swapped for the shared instance
      // to keep the identity comparison in validate working.
      _msgType = EglMessageType.typeOf(_msgType.getType());
    }

  }
}
