/*
 * Wraps a BIRT grid instance so EGL code can read and set its caption, along with the report item
 * members of the base class.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IGridInstance;

/**
 * Grid wrapper: the caption of the grid.
 */
public class EzeGridInstance extends EzeReportItemInstance {
  public EzeGridInstance(String name, Container container) {
    super(name, container);
  }

  /**
   * Keeps the grid in its own field besides passing it up, since the caption methods need the grid
   * type.
   */
  public EzeGridInstance(Program prog, IGridInstance grid) {
    super(prog, grid);
    this.grid = grid;
  }

  public StringValue getCaption() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.grid.getCaption());
  }

  /**
   * The caption goes to BIRT as the plain Java string.
   */
  public void setCaption(StringValue caption) {
    this.grid.setCaption(caption.getValue());
  }

  public String signature() {
    return "Tegl/report/birt/GridInstance;";
  }

  private static final long serialVersionUID = 70L;

  private IGridInstance grid;

}
