/*
 * Base wrapper for BIRT report items. It keeps the IReportItemInstance it is given and converts
 * the item's name, help text and hyperlink between BIRT strings and EGL string values, on top of
 * the members of EzeReportElementInstance. Subclasses such as the grid and label wrappers pass
 * their instance here and keep a typed reference too.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IReportItemInstance;

/**
 * Base of the wrappers of report items (data, grid, image, label, list, table, text): adds the
 * item's name, help text and hyperlink to the shared report element behaviour.
 */
public class EzeReportItemInstance extends EzeReportElementInstance {
  /**
   * Leaves item unset, so getName, getHelpText and getHyperlink need the other constructor.
   */
  public EzeReportItemInstance(String name, Container container) {
    super(name, container);
  }

  public EzeReportItemInstance(Program prog, IReportItemInstance item) {
    super(prog, item);
    this.item = item;
  }

  public StringValue getName() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.item.getName());
  }

  /**
   * The name is passed to BIRT unchanged, without trimming.
   */
  public void setName(StringValue name) {
    this.item.setName(name.getValue());
  }

  public StringValue getHelpText() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.item.getHelpText());
  }

  public void setHelpText(StringValue helpText) {
    this.item.setHelpText(helpText.getValue());
  }

  public StringValue getHyperlink() throws JavartException {
    return Java2Egl.dim0string(this.getProgram(), this.item.getHyperlink());
  }

  public String signature() {
    return "Tegl/report/birt/ReportItemInstance;";
  }

  private static final long serialVersionUID = 70L;

  private IReportItemInstance item;

}
