/*
 * Wraps a BIRT label instance so EGL code can read and replace the label's text, next to the
 * report item members of the base class.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.ILabelInstance;

/**
 * Label wrapper: the text of the label.
 */
public class EzeLabelInstance extends EzeReportItemInstance {
  /**
   * Leaves label unset, so the text methods need the other constructor.
   */
  public EzeLabelInstance(String name, Container container) {
    super(name, container);
  }

  /**
   * The label is passed to the base class and also kept here for the text methods.
   */
  public EzeLabelInstance(Program prog, ILabelInstance label) {
    super(prog, label);
    this.label = label;
  }

  public StringValue getText() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.label.getText());
  }

  public void setText(StringValue str) {
    this.label.setText(str.getValue());
  }

  public String signature() {
    return "Tegl/report/birt/LabelInstance;";
  }

  private static final long serialVersionUID = 70L;

  private ILabelInstance label;

}
