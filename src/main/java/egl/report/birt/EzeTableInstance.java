/*
 * Adds table caption and repeat-header access to the shared report item wrapper. It keeps its own
 * typed reference to the same ITableInstance handed to the superclass, so table-specific calls
 * need no cast, and uses the superclass Program for conversions.
 */
package egl.report.birt;

import com.ibm.javart.BooleanValue;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.ITableInstance;

public class EzeTableInstance extends EzeReportItemInstance {
  public EzeTableInstance(String name, Container container) {
    super(name, container);
  }

  public EzeTableInstance(Program prog, ITableInstance table) {
    super(prog, table);
    this.table = table;
  }

  public StringValue getCaption() throws JavartException {
    // Uses the Program stored by the base constructor for the conversion.
    return Java2Egl.dim0string(this.getProgram(), this.table.getCaption());
  }

  public void setCaption(StringValue caption) {
    this.table.setCaption(caption.getValue());
  }

  public BooleanValue getRepeatHeader() throws JavartException {
    // The engine boolean becomes an EGL BooleanValue.
    return Java2Egl.dim0boolean(this.getProgram(), this.table.getRepeatHeader());
  }

  public void setRepeatHeader(BooleanValue repeat) {
    // The Java boolean inside the EGL value is passed straight to the engine.
    this.table.setRepeatHeader(repeat.getValue());
  }

  public String signature() {
    return "Tegl/report/birt/TableInstance;";
  }

  private static final long serialVersionUID = 70L;

  private ITableInstance table;

}
