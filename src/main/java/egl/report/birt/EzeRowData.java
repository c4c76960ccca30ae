/*
 * Exposes a BIRT row's bound column names, column count and column values to EGL, converting each
 * result with the stored Program. Column indexes arrive 1-based from EGL and are shifted to the
 * engine's 0-based numbering, while name lookups pass through unchanged.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.IRowData;
import org.eclipse.birt.report.engine.api.script.ScriptException;

public class EzeRowData extends Container {
  public EzeRowData(String name, Container container) {
    super(name, container);
  }

  public EzeRowData(Program program, IRowData row) {
    // Registers under the name reportContext with no parent container.
    super("reportContext", (Container)null);
    this.program = program;
    this.rowData = row;
  }

  public StringValue getColumnName(IntValue index) throws JavartException {
    // EGL index 1 reads engine column 0.
    return Java2Egl.dim0string(this.program, this.rowData.getColumnName(index.getValue() - 1));
  }

  public IntValue getColumnCount() throws JavartException {
    return Java2Egl.dim0int(this.program, this.rowData.getColumnCount());
  }

  public AnyRef getColumnValue(StringValue colName) throws JavartException {
    try {
      Object value = TypeConverter.javaToEglType(this.program, this.rowData.getColumnValue(colName.getValue()));
      return new AnyRef("bindingValue", value);
    } catch (ScriptException e) {
      // Error inserts are the quoted column name and the engine message.
      String[] inserts = new String[]{"\"" + colName.getValue() + "\"", e.getMessage()};
      EzeBirtReport.throwJavartException(this.program, "EGL1746E", inserts);
      return null;
    }
  }

  public AnyRef getColumnValue(IntValue colIndex) throws JavartException {
    try {
      // Same shift as getColumnName: EGL index 2 reads engine column 1.
      Object value = TypeConverter.javaToEglType(this.program, this.rowData.getColumnValue(colIndex.getValue() - 1));
      return new AnyRef("bindingValue", value);
    } catch (ScriptException e) {
      // The message shows the 1-based index the caller passed, not the shifted one.
      String[] inserts = new String[]{Integer.toString(colIndex.getValue()), e.getMessage()};
      EzeBirtReport.throwJavartException(this.program, "EGL1746E", inserts);
      return null;
    }
  }

  public String signature() {
    return "Tegl/report/birt/RowData;";
  }

  private static final long serialVersionUID = 70L;

  private IRowData rowData;

  private Program program;

}
