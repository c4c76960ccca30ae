package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.IDataSetRow;
import org.eclipse.birt.report.engine.api.script.ScriptException;

/**
 * Lets EGL read the column values of a BIRT data set row, by column name or by index. The index is
 * passed to BIRT unchanged, as EzeUpdatableDataSetRow does when it writes. A failing read raises
 * EGL1744E (column, data set, failure text); an index out of range EGL1743E.
 */
public class EzeDataSetRow extends Container {
  public EzeDataSetRow(String name, Container container) {
    super(name, container);
  }

  public EzeDataSetRow(Program program, IDataSetRow row) {
    // The row has no container. The program is kept here because every conversion and message
    // needs it.
    super("dataSetRow", (Container)null);
    this.program = program;
    this.dataSetRow = row;
  }

  public AnyRef getColumnValue(StringValue name) throws JavartException {
    try {
      // The name is trimmed before the lookup, so " amount " finds column "amount". The message
      // quotes the name untrimmed, as it was given.
      Object value = TypeConverter.javaToEglType(this.program, this.dataSetRow.getColumnValue(name.getValue().trim()));
      return new AnyRef("columnValue", value);
    } catch (ScriptException e) {
      String[] inserts = new String[]{"\"" + name.getValue() + "\"", "\"" + this.dataSetRow.getDataSet().getName() + "\"", e.getMessage()};
      EzeBirtReport.throwJavartException(this.program, "EGL1744E", inserts);
      return null;
    }
  }

  public AnyRef getColumnValue(IntValue index) throws JavartException {
    try {
      Object value = TypeConverter.javaToEglType(this.program, this.dataSetRow.getColumnValue(index.getValue()));
      return new AnyRef("columnValue", value);
    } catch (ScriptException e) {
      // The index goes into the message bare, while the data set name is put in double quotes.
      String[] inserts = new String[]{Integer.toString(index.getValue()), "\"" + this.dataSetRow.getDataSet().getName() + "\"", e.getMessage()};
      EzeBirtReport.throwJavartException(this.program, "EGL1744E", inserts);
      return null;
    } catch (ArrayIndexOutOfBoundsException e) {
      String[] inserts = new String[]{Integer.toString(index.getValue()), "\"" + this.dataSetRow.getDataSet().getName() + "\""};
      EzeBirtReport.throwJavartException(this.program, "EGL1743E", inserts);
      return null;
    }
  }

  public String signature() {
    return "Tegl/report/birt/DataSetRow;";
  }

  private static final long serialVersionUID = 70L;

  private IDataSetRow dataSetRow;

  private Program program;

}
