/*
 * Types a BIRT row instance as the EGL RowInstance; all behavior comes from
 * EzeReportElementInstance and signature names the EGL type.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IReportElementInstance;
import org.eclipse.birt.report.engine.api.script.instance.IRowInstance;

public class EzeRowInstance extends EzeReportElementInstance {
  public EzeRowInstance(String name, Container container) {
    super(name, container);
  }

  public EzeRowInstance(Program prog, IRowInstance row) {
    // The cast selects the superclass constructor that stores program and element.
    super(prog, (IReportElementInstance)row);
  }

  public String signature() {
    return "Tegl/report/birt/RowInstance;";
  }

  private static final long serialVersionUID = 70L;
}
