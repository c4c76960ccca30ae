package egl.report.birt;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.util.Iterator;

import org.eclipse.birt.report.model.api.CellHandle;
import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.GridHandle;
import org.eclipse.birt.report.model.api.RowHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;

/**
 * Works like RowEventHandler, but sets the handler class on the cells of the chosen rows: every
 * cell (colNum -1) or the colNum-th cell, counting from 1.
 */
public class CellEventHandler extends RowEventHandler {
  public CellEventHandler(int elemType, String elemName, int rowNum, int colNum, String className) {
    super(elemType, elemName, rowNum, className);
    this.colNum = colNum;
  }

  /**
   * A row with fewer than colNum cells raises EGL1748E for a grid and EGL1736E for a table. A
   * SemanticException from the design is ignored and counting goes on.
   */
  protected void attachToRow(Program program, DesignElementHandle element, RowHandle rowHandle) throws JavartException {
    Iterator cellItr = rowHandle.getCells().iterator();
    int colCount = 1;
    while (cellItr.hasNext()) {
      CellHandle cellHandle = (CellHandle)cellItr.next();
      try {
        // -1 does not return, so every cell in the row gets the class.
        if (this.colNum == -1) {
          cellHandle.setEventHandlerClass(this.className);
        } else if (this.colNum == colCount) {
          cellHandle.setEventHandlerClass(this.className);
          // Returning here is what skips the error below; leaving the loop means no cell had
          // position colNum.
          return;
        }
      } catch (SemanticException e) {
      }
      ++colCount;
    }

    // With -1, even a row with no cells passes without error; 0 or any value below -1 never
    // matches a count, so it always raises.
    if (this.colNum != -1) {
      if (element instanceof GridHandle) {
        // The element name is inserted wrapped in double quotes.
        String[] inserts = new String[]{Integer.toString(this.colNum), "\"" + this.elemName + "\""};
        EzeBirtReport.throwJavartException(program, "EGL1748E", inserts);
      } else {
        String[] inserts = new String[]{Integer.toString(this.colNum), this.rowType(), "\"" + this.elemName + "\""};
        EzeBirtReport.throwJavartException(program, "EGL1736E", inserts);
      }
    }
  }

  protected int colNum;
}
