/*
 * Runs the handler's value change function on the submitted value and turns any error entries it
 * adds to the run unit into one Faces validation error. The run unit's existing entries are set
 * aside before the call and put back afterwards, so only entries produced by this call are
 * reported.
 */
package com.ibm.javart.faces.validate;

import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.ErrorEntry;
import com.ibm.javart.resources.FacesHandlerBean;
import com.ibm.javart.resources.Forward;
import com.ibm.javart.resources.JSFHandler;
import com.ibm.javart.util.FacesUtil;

import java.util.Vector;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

/**
 * Validator that runs the handler's value change function.
 */
public class ValueChangeFunctionValidator extends EglFacesValidator {

  private static final long serialVersionUID = 70L;
  private String _function;

  public ValueChangeFunctionValidator(DataItemEdit edit, String function) {
    super(edit);
    _function = function;
  }

  /**
   * @return no default error inserts
   */
  public String[] getDefaultMsgInserts() {
    return null;
  }

  /**
   * @return no default error key
   */
  public String getDefaultMsgKey() {
    return null;
  }

  /**
   * Runs the value change function and reports the errors it produces.
   * 
   * @param component
   *          The UI component which requests the validation
   * @param data
   *          The data to be validated.
   */
  public boolean perform(UIComponent component, Object data) {
    StringBuilder buf = null;
    Vector errors = _program._runUnit().getErrorEntries();
    // Copy of the entries already present, restored before perform returns or throws its
    // ValidatorException.
    Vector prevErrors = new Vector(errors);
    errors.removeAllElements();
    try {
      Object item = FacesUtil.createValueChangeItemFromEditInfo(_program, getEdit(), data);
      ((FacesHandlerBean) _program)._runOnValueChangeFunction(_function, item);
    } catch (Forward e) {
      // A forward discards any entries from the call. Unless it targets a URL, navigation goes to
      // the resulting outcome, and validation passes.
      errors.removeAllElements();
      errors.addAll(prevErrors);
      String outcome = ((JSFHandler) _program)._pageActionExitForward(e);
      if (!e._isURL) {
        FacesContext context = FacesUtil.getContext();
        context.getApplication().getNavigationHandler().handleNavigation(context, null, outcome);
      }
      return true;
    } catch (Exception e) {
      // The exception message heads the report, ahead of any entries collected below.
      buf = new StringBuilder(100);
      buf.append(e.getMessage());
    }

    if (!errors.isEmpty()) {

      for (int i = 0; i < errors.size(); i++) {

        // Entries are joined with newlines. A non-global entry whose message can't be resolved
        // adds only its separator.
        if (buf == null) {
          buf = new StringBuilder(100);
        } else {
          buf.append("\n");
        }

        ErrorEntry entry = (ErrorEntry) errors.elementAt(i);
        if (entry.isGlobalError()) {
          buf.append(entry.getMsgText());
        } else {
          FacesMessage msg = FacesUtil.getErrorMessage(entry.getMsgRscId(), entry.getMsgKey(),
              entry.getMsgInserts());
          if (msg != null) {
            buf.append(msg.getSummary());
          }

        }

      }
      errors.removeAllElements();
    }

    errors.addAll(prevErrors);

    if (buf != null) {
      // The error flag is set here because throwing skips the step in the base class validate that
      // would set it.
      FacesUtil.setComponentAttribute(component,"com.ibm.egl.faces.component.error.flag",Boolean.TRUE);
      throw new ValidatorException(new FacesMessage(buf.toString(), null));
    }

    return true;
  }
}
