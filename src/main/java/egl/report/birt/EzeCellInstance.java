/*
 * Exposes a BIRT cell instance to EGL. The getters turn the cell's column, column span and row
 * span into EGL int values through Java2Egl.dim0int, and the setters pass the Java value of an EGL
 * int straight to the cell.
 */
package egl.report.birt;

import com.ibm.javart.Container;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.operations.Java2Egl;
import com.ibm.javart.resources.Program;

import org.eclipse.birt.report.engine.api.script.instance.ICellInstance;

/**
 * Cell wrapper: the column of the cell and how many columns and rows it spans.
 */
public class EzeCellInstance extends EzeReportElementInstance {
  /**
   * Leaves cell unset, so the span and column methods need an instance built with the constructor
   * that takes the cell.
   */
  public EzeCellInstance(String name, Container container) {
    super(name, container);
  }

  public EzeCellInstance(Program prog, ICellInstance cell) {
    super(prog, cell);
    this.cell = cell;
  }

  public IntValue getColSpan() throws JavartException {
    return Java2Egl.dim0int(this.getProgram(), this.cell.getColSpan());
  }

  /**
   * The int is passed on unchanged; no range check is made here.
   */
  public void setColSpan(IntValue colSpan) {
    this.cell.setColSpan(colSpan.getValue());
  }

  public IntValue getRowSpan() throws JavartException {
    return Java2Egl.dim0int(this.getProgram(), this.cell.getRowSpan());
  }

  public void setRowSpan(IntValue rowSpan) {
    this.cell.setRowSpan(rowSpan.getValue());
  }

  public IntValue getColumn() throws JavartException {
    return Java2Egl.dim0int(this.getProgram(), this.cell.getColumn());
  }

  public String signature() {
    return "Tegl/report/birt/CellInstance;";
  }

  private static final long serialVersionUID = 70L;

  private ICellInstance cell;

}
