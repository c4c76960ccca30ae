package egl.report.birt;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.util.Iterator;

import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.GridHandle;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.RowHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;

/**
 * Sets an event handler class on rows in a report design: the rows of a grid, or the header,
 * detail or footer rows of a table. The element types 1, 2 and 3 pick the table's header, detail
 * and footer rows (4 and 5, the group header and footer rows, are GroupRowEventHandler's); a table
 * needs one of them (EGL1730E otherwise). A grid has rows of one kind only, so the type does not
 * matter for it.
 */
public class RowEventHandler {
  public RowEventHandler(int elemType, String elemName, int rowNum, String className) {
    this.elemType = elemType;
    this.elemName = elemName;
    this.rowNum = rowNum;
    this.className = className;
  }

  /**
   * Rows are counted from 1; a rowNum of -1 sets every row of the kind. An element that is no grid
   * or table raises EGL1733E, a row beyond the last one EGL1747E for a grid and EGL1722E for a
   * table.
   */
  public void modifyDesign(ReportDesignHandle design, Program program) throws JavartException {
    // If findElement returns null, both instanceof tests fail, so an element that is not found
    // also raises EGL1733E.
    DesignElementHandle designElement = design.findElement(this.elemName);
    if (!(designElement instanceof GridHandle) && !(designElement instanceof TableHandle)) {
      String[] inserts = new String[]{"\"" + this.elemName + "\""};
      EzeBirtReport.throwJavartException(program, "EGL1733E", inserts);
      return;
    }

    // Only tables need a row type. Types 4 and 5, or any other value, reach this check and raise
    // EGL1730E.
    if (designElement instanceof TableHandle && this.rowType() == null) {
      String[] inserts = new String[]{"\"" + this.elemName + "\""};
      EzeBirtReport.throwJavartException(program, "EGL1730E", inserts);
      return;
    }

    Iterator rowItr = this.rows(designElement);
    // Rows are counted from 1, so a rowNum of 2 attaches the handler to the second row of the
    // band.
    int rowCount = 1;
    boolean rowExists = false;
    while (rowItr.hasNext()) {
      RowHandle rowHandle = (RowHandle)rowItr.next();
      if (this.rowNum == -1 || this.rowNum == rowCount) {
        this.attachToRow(program, designElement, rowHandle);
        // With a given row number the loop stops at the first match. With -1 every row is set, and
        // an empty band raises no error.
        if (this.rowNum != -1) {
          rowExists = true;
          break;
        }
      }
      ++rowCount;
    }

    // A row number of 0 or below, other than -1, never matches any row and so takes this
    // out-of-range path.
    if (this.rowNum != -1 && !rowExists) {
      if (designElement instanceof GridHandle) {
        String[] inserts = new String[]{Integer.toString(this.rowNum), "\"" + this.elemName + "\""};
        EzeBirtReport.throwJavartException(program, "EGL1747E", inserts);
      } else {
        String[] inserts = new String[]{this.rowType(), Integer.toString(this.rowNum), "\"" + this.elemName + "\""};
        EzeBirtReport.throwJavartException(program, "EGL1722E", inserts);
      }
    }
  }

  /**
   * The rows of the kind this handler names: all rows of a grid, or one band of a table.
   */
  protected Iterator rows(DesignElementHandle element) {
    // A grid ignores elemType and hands back all of its rows.
    if (element instanceof GridHandle) {
      return ((GridHandle)element).getRows().iterator();
    }
    TableHandle table = (TableHandle)element;
    // For a table, modifyDesign has already rejected every type but 1, 2 and 3, so only 2 reaches
    // the detail branch.
    if (this.elemType == 1) {
      return table.getHeader().iterator();
    } else if (this.elemType == 3) {
      return table.getFooter().iterator();
    }
    return table.getDetail().iterator();
  }

  /**
   * The name of the table rows this handler names, for messages; null for another type.
   */
  protected String rowType() {
    switch (this.elemType) {
      case 1:
        return "Header";
      case 2:
        return "Detail";
      case 3:
        return "Footer";
      default:
        return null;
    }
  }

  /**
   * Sets the handler class on the row. A SemanticException from the design is ignored.
   */
  protected void attachToRow(Program program, DesignElementHandle element, RowHandle rowHandle) throws JavartException {
    try {
      // If this throws, the row keeps its earlier class and the loop goes on to the next row.
      rowHandle.setEventHandlerClass(this.className);
    } catch (SemanticException e) {
    }
  }

  protected int elemType;

  protected String elemName;

  protected int rowNum;

  protected String className;
}
