package example;

import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.resources.Program;

/**
 * The record the example's main program hands on to the second program when
 * it transfers: the customer, the quantity and the total of an order.
 */
public class Order extends Container {
	private static final long serialVersionUID = 70L;

	public CharValue customer;

	public IntValue quantity;

	public NumericDecValue total;

	/**
	 * The fields are added in this order, which is the record's layout for every program it is
	 * passed to. Reordering them changes what the receiver reads.
	 */
	public Order(String name, Container parent, Program program) throws JavartException {
		super(name, parent);
		signature("Texample/Order;");
		customer = new CharItem("customer", -2, 20, false, "C20;");
		add(customer);
		quantity = new IntItem("quantity", -2, "I;");
		add(quantity);
		total = new NumericDecItem("total", -2, 9, 2, (byte) 8, "d9:2;");
		add(total);
		// initialize runs after all three fields are added, so it covers each of them.
		initialize(program);
	}
}
