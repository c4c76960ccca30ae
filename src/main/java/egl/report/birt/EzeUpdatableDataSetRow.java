/*
 * Writes EGL values into a row of a BIRT data set that scripts may update, choosing the Java form
 * of each value from the column's declared type. Values bound for a column of type String are
 * turned into text by ConvertToString; others go through TypeConverter.eglToJavaType. A name-keyed
 * type map is filled on the first name-based write and reused; index-based writes read the type
 * from metadata each time. Failures are reported as EGL messages carrying the column and data set
 * names.
 */
package egl.report.birt;

import com.ibm.javart.BlobValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;

import java.util.HashMap;

import org.eclipse.birt.report.engine.api.script.IColumnMetaData;
import org.eclipse.birt.report.engine.api.script.IUpdatableDataSetRow;
import org.eclipse.birt.report.engine.api.script.ScriptException;

public class EzeUpdatableDataSetRow extends EzeDataSetRow {
  public EzeUpdatableDataSetRow(String name, Container container) {
    super(name, container);
  }

  public EzeUpdatableDataSetRow(Program program, IUpdatableDataSetRow row) {
    super(program, row);
    this.program = program;
    this.updatableDataSetRow = row;
    // Stays empty until the first setColumnValue by name.
    this.columnNameTypeMap = new HashMap();
  }

  public void setColumnValue(StringValue name, AnyRef any) throws JavartException {
    // Column types are read once, keyed by both column name and alias
    if (this.columnNameTypeMap.isEmpty()) {
      try {
        // If reading metadata throws, the map stays empty and the load is tried again on the next
        // name-based call.
        IColumnMetaData colMetaData = this.updatableDataSetRow.getDataSet().getColumnMetaData();

        // Metadata columns are numbered from 1, so the loop runs 1 through getColumnCount
        // inclusive.
        for (int i = 1; i <= colMetaData.getColumnCount(); i++) {
          String colType = colMetaData.getColumnTypeName(i);
          String colName = colMetaData.getColumnName(i);
          if (colName != null) {
            this.columnNameTypeMap.put(colName, colType);
          }

          String colAlias = colMetaData.getColumnAlias(i);
          if (colAlias != null) {
            // An alias equal to another column's name overwrites that entry with this column's
            // type.
            this.columnNameTypeMap.put(colAlias, colType);
          }
        }
      } catch (ScriptException e) {
      }
    }
    Object value = any.value();
    if (value instanceof Value) {
      // The name is trimmed for lookup, so " amount " finds the type stored under amount.
      String type = (String)this.columnNameTypeMap.get(name.getValue().trim());
      // Clob and Blob values keep the TypeConverter path even when the column type is String.
      if (type != null && type.equals("String") && !(value instanceof ClobValue) && !(value instanceof BlobValue)) {
        value = ConvertToString.run(this.program, (Value)value);
      } else {
        value = TypeConverter.eglToJavaType(this.program, (Value)value);
      }
    } else if (value != null) {
      String[] inserts = new String[]{value.getClass().getName()};
      EzeBirtReport.throwJavartException(this.program, "EGL1725E", inserts);
    }

    try {
      this.updatableDataSetRow.setColumnValue(name.getValue().trim(), value);
    } catch (ScriptException e) {
      // The message quotes the name as the caller wrote it, before trimming.
      String[] inserts = new String[]{"\"" + name.getValue() + "\"", "\"" + this.updatableDataSetRow.getDataSet().getName() + "\"", e.getMessage()};
      EzeBirtReport.throwJavartException(this.program, "EGL1745E", inserts);
    }

  }

  public void setColumnValue(IntValue index, AnyRef any) throws JavartException {
    String type = null;

    try {
      // The same index goes to metadata and to the write with no shift, unlike the 1-based to
      // 0-based shift in EzeRowData.
      type = this.updatableDataSetRow.getDataSet().getColumnMetaData().getColumnTypeName(index.getValue());
    } catch (ScriptException e) {
    } catch (ArrayIndexOutOfBoundsException e) {
      String[] inserts = new String[]{Integer.toString(index.getValue()), "\"" + this.updatableDataSetRow.getDataSet().getName() + "\""};
      EzeBirtReport.throwJavartException(this.program, "EGL1743E", inserts);
    }

    Object value = any.value();
    if (value instanceof Value) {
      // Unlike the name-based write, Clob and Blob values are also turned into text when the
      // column type is String.
      if (type != null && type.equals("String")) {
        value = ConvertToString.run(this.program, (Value)value);
      } else {
        value = TypeConverter.eglToJavaType(this.program, (Value)value);
      }
    } else if (value != null) {
      String[] inserts = new String[]{value.getClass().getName()};
      EzeBirtReport.throwJavartException(this.program, "EGL1725E", inserts);
    }

    try {
      this.updatableDataSetRow.setColumnValue(index.getValue(), value);
    } catch (ScriptException e) {
      String[] inserts = new String[]{Integer.toString(index.getValue()), "\"" + this.updatableDataSetRow.getDataSet().getName() + "\"", e.getMessage()};
      EzeBirtReport.throwJavartException(this.program, "EGL1745E", inserts);
    }

  }

  public String signature() {
    return "Tegl/report/birt/UpdatableDataSetRow;";
  }

  private static final long serialVersionUID = 70L;

  private IUpdatableDataSetRow updatableDataSetRow;

  private Program program;

  private HashMap columnNameTypeMap;
}
