/*
 * Lets EGL read and replace the text of a BIRT text item instance, keeping a typed reference next
 * to the element held by the superclass.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.ITextItemInstance;

public class EzeTextInstance extends EzeReportItemInstance {
  public EzeTextInstance(String name, Container container) {
    super(name, container);
  }

  public EzeTextInstance(Program prog, ITextItemInstance text) {
    super(prog, text);
    this.text = text;
  }

  public StringValue getText() throws JavartException {
    // The engine text is converted to an EGL string with the superclass Program.
    return Java2Egl.dim0string(this.getProgram(), this.text.getText());
  }

  public void setText(StringValue str) {
    // The EGL string's Java value replaces the item text.
    this.text.setText(str.getValue());
  }

  public String signature() {
    return "Tegl/report/birt/TextInstance;";
  }

  private static final long serialVersionUID = 70L;

  private ITextItemInstance text;

}
