/*
 * Wraps a BIRT engine report element instance so EGL code can read and change it. Dimensions cross
 * as EGL strings, named expression values pass through TypeConverter, and script failures are
 * reported as EGL error messages. Subclasses pass their specific instance to the two-argument
 * constructor, which stores the Program used for every conversion and error report. getParent
 * rebuilds the parent element as the matching Eze wrapper subclass, so EGL receives a typed object
 * rather than the raw engine interface.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.ReportElementInstanceRef;
import com.ibm.javart.ref.RowDataRef;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.ScriptException;
import org.eclipse.birt.report.engine.api.script.instance.ICellInstance;
import org.eclipse.birt.report.engine.api.script.instance.IDataItemInstance;
import org.eclipse.birt.report.engine.api.script.instance.IDynamicTextInstance;
import org.eclipse.birt.report.engine.api.script.instance.IGridInstance;
import org.eclipse.birt.report.engine.api.script.instance.IImageInstance;
import org.eclipse.birt.report.engine.api.script.instance.ILabelInstance;
import org.eclipse.birt.report.engine.api.script.instance.IListInstance;
import org.eclipse.birt.report.engine.api.script.instance.IReportElementInstance;
import org.eclipse.birt.report.engine.api.script.instance.IRowInstance;
import org.eclipse.birt.report.engine.api.script.instance.IScriptStyle;
import org.eclipse.birt.report.engine.api.script.instance.ITableInstance;
import org.eclipse.birt.report.engine.api.script.instance.ITextItemInstance;

public class EzeReportElementInstance extends Container {
  /**
   * Leaves element and program null, and every accessor below dereferences element, so only the
   * two-argument constructor yields a usable wrapper.
   */
  public EzeReportElementInstance(String name, Container container) {
    super(name, container);
  }

  public EzeReportElementInstance(Program program, IReportElementInstance element) {
    // Registers under the fixed name reportElement with no parent container.
    super("reportElement", (Container)null);
    this.program = program;
    this.element = element;
  }

  public Program getProgram() {
    return this.program;
  }

  public StringValue getHeight() throws JavartException {
    // The engine's dimension string, such as a size with its unit, is handed to EGL as is, and
    // setHeight passes the EGL string back without parsing.
    return Java2Egl.dim0string(this.program, this.element.getHeight());
  }

  public void setHeight(StringValue height) {
    this.element.setHeight(height.getValue());
  }

  public StringValue getWidth() throws JavartException {
    return Java2Egl.dim0string(this.program, this.element.getWidth());
  }

  public void setWidth(StringValue width) {
    this.element.setWidth(width.getValue());
  }

  public ReportElementInstanceRef getParent() throws JavartException {
    try {
      IReportElementInstance parent = this.element.getParent();
      // The ref is created before the type tests, so a parent that is null or matches none of the
      // listed interfaces yields a ref that was never updated.
      ReportElementInstanceRef reportElement = new ReportElementInstanceRef("ReportElementInstance", (Container)null);
      // Tests run in this order and the first interface that matches picks the wrapper class.
      if (parent instanceof IRowInstance) {
        reportElement.update(new EzeRowInstance(this.program, (IRowInstance)parent));
      } else if (parent instanceof ICellInstance) {
        reportElement.update(new EzeCellInstance(this.program, (ICellInstance)parent));
      } else if (parent instanceof ILabelInstance) {
        reportElement.update(new EzeLabelInstance(this.program, (ILabelInstance)parent));
      } else if (parent instanceof ITextItemInstance) {
        reportElement.update(new EzeTextInstance(this.program, (ITextItemInstance)parent));
      } else if (parent instanceof IDynamicTextInstance) {
        reportElement.update(new EzeDynamicTextInstance(this.program, (IDynamicTextInstance)parent));
      } else if (parent instanceof IImageInstance) {
        reportElement.update(new EzeImageInstance(this.program, (IImageInstance)parent));
      } else if (parent instanceof IDataItemInstance) {
        reportElement.update(new EzeDataInstance(this.program, (IDataItemInstance)parent));
      } else if (parent instanceof IGridInstance) {
        reportElement.update(new EzeGridInstance(this.program, (IGridInstance)parent));
      } else if (parent instanceof ITableInstance) {
        reportElement.update(new EzeTableInstance(this.program, (ITableInstance)parent));
      } else if (parent instanceof IListInstance) {
        reportElement.update(new EzeListInstance(this.program, (IListInstance)parent));
      }

      return reportElement;
    } catch (ScriptException e) {
      // The ScriptException text is the only insert of message EGL0099E.
      String[] inserts = new String[]{e.toString()};
      EzeBirtReport.throwJavartException(this.program, "EGL0099E", inserts);
      return null;
    }
  }

  public RowDataRef getRowData() throws JavartException {
    try {
      // Each call wraps the element's current row data in a new EzeRowData.
      return new RowDataRef("RowData", new EzeRowData(this.program, this.element.getRowData()));
    } catch (ScriptException e) {
      String[] inserts = new String[]{e.toString()};
      EzeBirtReport.throwJavartException(this.program, "EGL0099E", inserts);
      return null;
    }
  }

  public IScriptStyle getStyle() {
    return this.element.getStyle();
  }

  public AnyRef getNamedExpressionValue(StringValue name) throws JavartException {
    // The engine result is converted to its EGL form before being boxed as an AnyRef named
    // NamedExpression.
    Object value = TypeConverter.javaToEglType(this.program, this.element.getNamedExpressionValue(name.getValue()));
    return new AnyRef("NamedExpression", value);
  }

  public IReportElementInstance getElement() {
    return this.element;
  }

  private static final long serialVersionUID = 70L;

  /**
   * Engine instance that every getter and setter delegates to.
   */
  private IReportElementInstance element;

  /**
   * Program passed to every conversion and error report.
   */
  private Program program;

}
