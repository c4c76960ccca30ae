package example;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.IoObject;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * The SQL record of {@link Stock}: a row of the table STOCK (ITEM, QTY), with the status of its
 * last I/O statement and the cursor it was last fetched from.
 */
public class StockItem extends Container implements IoObject {
	private static final long serialVersionUID = 70L;

	public CharValue item;

	public IntValue qty;

	private int ioStatus;

	/**
	 * Stays 0 until open sets it. Stock.getNext treats 0 as no cursor.
	 */
	private int resultSetId;

	public StockItem(String name, Container parent, Program program) throws JavartException {
		super(name, parent);
		signature("Texample/StockItem;");
		// Eight characters, the width of the column ITEM CHAR(8).
		item = new CharItem("item", -2, 8, true, "C8;");
		add(item);
		qty = new IntItem("qty", -2, "I;");
		add(qty);
		// initialize runs after both fields are added, so it covers them.
		initialize(program);
	}

	public int ioStatus() {
		return ioStatus;
	}

	public void ioStatus(int status) {
		ioStatus = status;
	}

	public int currentResultSetId() {
		return resultSetId;
	}

	public void currentResultSetId(int id) {
		resultSetId = id;
	}
}
