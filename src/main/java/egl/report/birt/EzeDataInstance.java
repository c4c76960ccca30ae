/*
 * Wraps a BIRT data item for EGL, adding a read-only value to the report item members.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.IDataItemInstance;

/**
 * Data item wrapper. The value is converted to an EGL value and boxed as an EGL any.
 */
public class EzeDataInstance extends EzeReportItemInstance {
  public EzeDataInstance(String name, Container container) {
    super(name, container);
  }

  public EzeDataInstance(Program prog, IDataItemInstance data) {
    super(prog, data);
    this.data = data;
  }

  /**
   * Each call converts the current value through TypeConverter.javaToEglType, so a null value
   * gives an AnyRef holding null, and a Java type the converter doesn't know raises EGL1738E.
   */
  public AnyRef getValue() throws JavartException {
    Object value = TypeConverter.javaToEglType(this.getProgram(), this.data.getValue());
    return new AnyRef("value", value);
  }

  public String signature() {
    return "Tegl/report/birt/DataInstance;";
  }

  private static final long serialVersionUID = 70L;

  private IDataItemInstance data;

}
