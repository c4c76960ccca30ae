/*
 * Wraps a BIRT dynamic text instance so EGL code can read and replace its text.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IDynamicTextInstance;

/**
 * Dynamic text wrapper, like the text item wrapper.
 */
public class EzeDynamicTextInstance extends EzeReportItemInstance {
  /**
   * Leaves text unset; getText and setText need the constructor that takes the program and the
   * instance.
   */
  public EzeDynamicTextInstance(String name, Container container) {
    super(name, container);
  }

  public EzeDynamicTextInstance(Program prog, IDynamicTextInstance text) {
    super(prog, text);
    this.text = text;
  }

  /**
   * Converts the BIRT text with Java2Egl.dim0string on each call; nothing is cached here.
   */
  public StringValue getText() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.text.getText());
  }

  public void setText(StringValue str) {
    this.text.setText(str.getValue());
  }

  public String signature() {
    return "Tegl/report/birt/DynamicTextInstance;";
  }

  private static final long serialVersionUID = 70L;

  private IDynamicTextInstance text;

}
