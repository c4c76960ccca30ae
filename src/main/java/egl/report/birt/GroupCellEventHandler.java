/*
 * Assigns an event handler class to cells of a named grid, or of the header or footer rows of one
 * group in a named table, while a report design is modified. modifyDesign finds the element and
 * group, processRows picks the rows, and processRow sets the class on the chosen cells. A row or
 * column number of -1 means every row or cell; any other number counts from 1 and selects one. A
 * requested element, group, row or column that cannot be found is reported as an EGL error naming
 * it.
 */
package egl.report.birt;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.util.Iterator;

import org.eclipse.birt.report.model.api.CellHandle;
import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.GridHandle;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.ReportElementHandle;
import org.eclipse.birt.report.model.api.RowHandle;
import org.eclipse.birt.report.model.api.TableGroupHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;

public class GroupCellEventHandler extends CellEventHandler {
  public GroupCellEventHandler(int elemType, String elemName, String grpName, int rowNum, int colNum, String className) {
    super(elemType, elemName, rowNum, colNum, className);
    // The group name is used only when the element is a table.
    this.groupName = grpName;
  }

  public void modifyDesign(ReportDesignHandle design, Program program) throws JavartException {
    DesignElementHandle designElement = design.findElement(this.elemName);
    boolean groupExists = false;
    // A missing element, or one that is neither a grid nor a table, ends in EGL1733E.
    if (designElement != null && (designElement instanceof GridHandle || designElement instanceof TableHandle)) {
      if (designElement instanceof GridHandle) {
        this.processRows(program, (GridHandle)designElement);
      } else {
        TableHandle tableHandle = (TableHandle)designElement;

        Iterator groupItr = tableHandle.getGroups().iterator();

        while(groupItr.hasNext()) {
          TableGroupHandle groupHandle = (TableGroupHandle)groupItr.next();
          // Group names match ignoring case and only the first match is processed.
          if (groupHandle.getName().equalsIgnoreCase(this.groupName)) {
            this.processRows(program, groupHandle);
            groupExists = true;
            break;
          }
        }

        if (!groupExists) {
          String[] inserts = new String[]{"\"" + this.groupName + "\"", "\"" + this.elemName + "\""};
          EzeBirtReport.throwJavartException(program, "EGL1734E", inserts);
        }
      }

    } else {
      String[] inserts = new String[]{"\"" + this.elemName + "\""};
      EzeBirtReport.throwJavartException(program, "EGL1733E", inserts);
    }
  }

  private void processRows(Program program, ReportElementHandle elementHandle) throws JavartException {
    // Grid rows are taken directly; for a table group, element type 4 selects header rows and 5
    // footer rows.
    Iterator rowItr = null;
    if (elementHandle instanceof GridHandle) {
      rowItr = ((GridHandle)elementHandle).getRows().iterator();
    } else {
      TableGroupHandle groupHandle = (TableGroupHandle)elementHandle;
      if (this.elemType == 4) {
        rowItr = groupHandle.getHeader().iterator();
      } else if (this.elemType == 5) {
        rowItr = groupHandle.getFooter().iterator();
      }
    }

    int rowCount = 1;
    boolean rowExists = false;

    while(rowItr.hasNext()) {
      RowHandle rowHandle = (RowHandle)rowItr.next();
      // With -1 every row is passed on and the loop runs to the end; otherwise it stops at the
      // matching position.
      if (this.rowNum == -1) {
        this.processRow(program, elementHandle, rowHandle);
      } else if (this.rowNum == rowCount) {
        this.processRow(program, elementHandle, rowHandle);
        rowExists = true;
        break;
      }

      ++rowCount;
    }

    // Example: rowNum 3 on a group header holding two rows leaves rowExists false and reports
    // EGL1735E with Group header and 3.
    if (this.rowNum != -1 && !rowExists) {
      String rowType;
      String rowText;
      String[] inserts;
      if (elementHandle instanceof GridHandle) {
        rowText = Integer.toString(this.rowNum);
        inserts = new String[]{rowText, "\"" + this.elemName + "\""};
        EzeBirtReport.throwJavartException(program, "EGL1747E", inserts);
      } else {
        rowType = null;
        // Any element type other than 4 is labelled a footer in the message.
        if (this.elemType == 4) {
          rowType = "Group header";
        } else {
          rowType = "Group footer";
        }

        rowText = Integer.toString(this.rowNum);
        inserts = new String[]{rowType, rowText, "\"" + this.groupName + "\"", "\"" + this.elemName + "\""};
        EzeBirtReport.throwJavartException(program, "EGL1735E", inserts);
      }
    }

  }

  private void processRow(Program program, ReportElementHandle elementHandle, RowHandle rowHandle) throws JavartException {

    // Cells are counted from 1 in design order.
    Iterator cellItr = rowHandle.getCells().iterator();
    int colCount = 1;
    boolean colExists = false;

    cellLoop:
    while(true) {
      if (!cellItr.hasNext()) {
        // The missing-column check runs only when the cells are exhausted, which a matching column
        // never reaches because it breaks out first.
        if (this.colNum != -1 && !colExists) {
          if (elementHandle instanceof GridHandle) {
            String colText = Integer.toString(this.colNum);
            String[] inserts = new String[]{colText, "\"" + this.elemName + "\""};
            EzeBirtReport.throwJavartException(program, "EGL1748E", inserts);
          } else {
            String rowType = null;
            if (this.elemType == 4) {
              rowType = "Group header";
            } else {
              rowType = "Group footer";
            }

            String colText = Integer.toString(this.colNum);
            String[] inserts = new String[]{colText, rowType, "\"" + this.groupName + "\"", "\"" + this.elemName + "\""};
            EzeBirtReport.throwJavartException(program, "EGL1737E", inserts);
          }
        }

        return;
      }

      CellHandle cellHandle = (CellHandle)cellItr.next();

      // A SemanticException from setting the class is ignored and counting goes on with the next
      // cell.
      try {
        // With -1 the class goes on every cell in the row.
        if (this.colNum == -1) {
          cellHandle.setEventHandlerClass(this.className);
        } else if (this.colNum == colCount) {
          cellHandle.setEventHandlerClass(this.className);
          colExists = true;
          break cellLoop;
        }
      } catch (SemanticException e) {
      }

      ++colCount;
    }

  }

  /**
   * Name of the table group to search, compared ignoring case.
   */
  private String groupName;
}
