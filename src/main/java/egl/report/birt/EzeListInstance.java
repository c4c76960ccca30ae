package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IListInstance;

/**
 * List wrapper. A list has no members of its own beyond those of a report item.
 */
public class EzeListInstance extends EzeReportItemInstance {
  public EzeListInstance(String name, Container container) {
    super(name, container);
  }

  /**
   * The list itself is not kept here; only the base wrappers hold it.
   */
  public EzeListInstance(Program prog, IListInstance list) {
    super(prog, list);
  }

  public String signature() {
    return "Tegl/report/birt/ListInstance;";
  }

  private static final long serialVersionUID = 70L;
}
