/*
 * Assigns an event handler class to rows of a named grid, or of the header or footer of one group
 * in a named table, while a report design is modified. It follows the same lookup as the cell
 * variant but sets the class on the row handles themselves. A rowNum of -1 selects every row; any
 * other value picks one row counted from 1. A row, group or element that cannot be found is
 * reported as an EGL error naming it.
 */
package egl.report.birt;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import java.util.Iterator;

import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.GridHandle;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.ReportElementHandle;
import org.eclipse.birt.report.model.api.RowHandle;
import org.eclipse.birt.report.model.api.TableGroupHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;

public class GroupRowEventHandler extends RowEventHandler {
  public GroupRowEventHandler(int elemType, String elemName, String grpName, int rowNum, String className) {
    super(elemType, elemName, rowNum, className);
    this.groupName = grpName;
  }

  public void modifyDesign(ReportDesignHandle design, Program program) throws JavartException {
    DesignElementHandle designElement = design.findElement(this.elemName);
    boolean groupExists = false;
    // A missing element, or one that is neither a grid nor a table, reports EGL1733E.
    if (designElement != null && (designElement instanceof GridHandle || designElement instanceof TableHandle)) {
      if (designElement instanceof GridHandle) {
        this.processRows(program, (GridHandle)designElement);
      } else {
        TableHandle tableHandle = (TableHandle)designElement;

        Iterator groupItr = tableHandle.getGroups().iterator();

        while(groupItr.hasNext()) {
          TableGroupHandle groupHandle = (TableGroupHandle)groupItr.next();
          // The first group whose name matches ignoring case is used.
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
    Iterator rowItr = null;
    // Element type 4 selects group header rows and 5 footer rows.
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

      // A SemanticException is ignored and the counter still advances to the next row.
      try {
        // With -1 the class goes on every row and the not-found check below is skipped.
        if (this.rowNum == -1) {
          rowHandle.setEventHandlerClass(this.className);
        } else if (this.rowNum == rowCount) {
          rowHandle.setEventHandlerClass(this.className);
          rowExists = true;
          break;
        }
      } catch (SemanticException e) {
      }

      ++rowCount;
    }

    // Example: rowNum 2 on a grid with one row reports EGL1747E with 2 and the quoted grid name.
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
        // Any element type other than 4 is called a footer in the message.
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

  private String groupName;
}
