package example;

import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeRowData;
import egl.report.birt.EzeRowInstance;

import java.math.BigDecimal;

import org.eclipse.birt.report.engine.api.script.IReportContext;
import org.eclipse.birt.report.engine.api.script.ScriptException;
import org.eclipse.birt.report.engine.api.script.eventadapter.RowEventAdapter;
import org.eclipse.birt.report.engine.api.script.instance.IRowInstance;

/**
 * The event handler class of the orders' detail rows (example.BirtReportDemo), as generated code
 * is: BIRT calls it for each row; it prints the row's customer and total and shows an order over
 * 10.00 in red.
 */
public class OrderRowHandler extends RowEventAdapter {
	public void onCreate(IRowInstance rowInstance, IReportContext reportContext) throws ScriptException {
		try {
			// BIRT calls this outside any program, so a placeholder program gives the runtime
			// calls below a context.
			Program program = Program._dummyProgram();
			EzeRowInstance row = new EzeRowInstance(program, rowInstance);
			EzeRowData data = row.getRowData().value();
			StringValue column = new StringItem("column", -2, "S;");
			// One item is reused for both lookups. Its value is changed before each one, and the
			// names must match the design's columns.
			column.setValue("CUSTOMER");
			StringValue customer = (StringValue) data.getColumnValue(column).value();
			column.setValue("TOTAL");
			NumericDecValue total = (NumericDecValue) data.getColumnValue(column).value();
			System.out.println("OrderRowHandler: " + customer.getValue() + " " + total.getValue(program));
			// The comparison is strict, so a total of exactly 10.00 keeps the default colour.
			if (total.getValue(program).compareTo(BigDecimal.TEN) > 0)
				row.getStyle().setColor("red");
		} catch (JavartException e) {
			// onCreate may only throw ScriptException, so only the message of the runtime error is
			// carried over.
			throw new ScriptException(e.getMessage());
		}
	}
}
