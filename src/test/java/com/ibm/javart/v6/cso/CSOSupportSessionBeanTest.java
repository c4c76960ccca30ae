package com.ibm.javart.v6.cso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Properties;

import javax.naming.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;

import example.Order;
import example.V6BeanClient;
import example.V6OrderClient;

/**
 * The session bean CSOSupportSessionBean, called as its EJB container calls it (the container is
 * the example's, example.V6BeanClient): the client's CSOPowerServerEJB finds the bean's home in
 * the name server of the call options, the container makes a bean instance for it (session
 * context, ejbCreate) and passes the remote calls on with their arguments and results copied;
 * the bean runs the program through the runtime's power server in a run unit of its own.
 */
public class CSOSupportSessionBeanTest {

	private static final String NAME_SERVER = V6BeanClient.NAME_SERVER;

	/** The called program: counts, prices the order and doubles each of nums. */
	public static class BeanServer extends Program {
		private static final long serialVersionUID = 70L;
		public IntValue count;
		public Order order;
		public IntArray nums;

		public BeanServer(RunUnit ru) throws JavartException {
			super("BeanServer", "BeanServer", ru, false, true);
			count = new IntItem("count", -2, "I;");
			order = new Order("order", null, this);
			nums = new IntArray("nums", this, 0, 4, 10, -2, "1I;");
		}

		/**
		 * The order must match the caller's parameters: count, order, nums.
		 */
		public JavartSerializable[] _parameters() {
			return new JavartSerializable[] { count, order, nums };
		}

		public void _start() throws Exception {
			// With the test's arguments: 41 becomes 42, "ada lovelace" becomes "ADA LOVELACE", 3 ×
			// 2.50 = 7.50, and nums 2, 5 become 4, 10.
			count.setValue(count.getValue() + 1);
			order.customer.setValue(order.customer.getValueAsString().toUpperCase());
			order.total.setValue(new BigDecimal("2.50").multiply(BigDecimal.valueOf(order.quantity.getValue())));
			// IntArray elements are numbered from 1.
			for (int i = 1; i <= nums.size(); i++) {
				IntValue n = nums.getElement(this, i);
				n.setValue(n.getValue() * 2);
			}
		}
	}

	/** The home the container binds for BeanServer's bean: the example's container part. */
	public static class Home extends V6BeanClient.Home implements BeanServerEJBHome {
	}

	/**
	 * One home per test instance; the tests read its bean and rollbackOnly after the calls.
	 */
	private final Home home = new Home();

	private String naming;

	@Before
	public void deploy() throws Exception {
		// Kept so that undeploy can put the property back, or clear it if it was unset.
		naming = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		home.deploy(NAME_SERVER, "BeanServerEJB", new Properties());
	}

	@After
	public void undeploy() throws Exception {
		// Unbound so that the next test's deploy binds the name anew.
		V6BeanClient.nameServer(NAME_SERVER).unbind("BeanServerEJB");
		if (naming == null) {
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		} else {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, naming);
		}
	}

	private static CSOCallOptions options(String program) {
		// v6linkage is the linkage table the server reads; a table that is not there fails the
		// call with CSO7015E.
		CSOCallOptions options = new CSOCallOptions(program, "v6linkage");
		options.setNameServer(NAME_SERVER);
		return options;
	}

	@Test
	public void callThroughTheNameServerRunsTheProgramInTheBean() throws Exception {
		CSOPrimitiveParm count = new CSOPrimitiveParm(Integer.valueOf(41), (byte) 1, 9);
		V6OrderClient.OrderRecord order = new V6OrderClient.OrderRecord("ada lovelace", 3);
		V6ClientCallTest.IntList nums = new V6ClientCallTest.IntList(10);
		nums.add(Integer.valueOf(2));
		nums.add(Integer.valueOf(5));

		new ApplicationUnitOfWork().call("BeanServer", new CSOParameter[] { count, order, nums }, options("BeanServer"));

		assertEquals(42, ((Number) count.getValue()).intValue());
		assertEquals("ADA LOVELACE", ((String) order.customer.getValue()).trim());
		assertEquals(7.5, ((Number) order.total.getValue()).doubleValue(), 0);
		assertEquals("[4, 10]", nums.elements().toString());
		// The call marked no rollback.
		assertFalse(home.rollbackOnly);

		// the container ends the bean: its power server ends the run unit of its calls
		home.bean.ejbRemove();
	}

	@Test
	public void rollBackMarksTheContainersTransaction() throws Exception {
		// Uses the bean's session directly instead of going through ApplicationUnitOfWork.
		CSOSupportSession session = home.create();
		CSOCallOptions options = session.readFromLinkTbl("BeanServer", "v6linkage");
		CSOPrimitiveParm count = new CSOPrimitiveParm(Integer.valueOf(1), (byte) 1, 9);
		V6OrderClient.OrderRecord order = new V6OrderClient.OrderRecord("x", 1);
		V6ClientCallTest.IntList nums = new V6ClientCallTest.IntList(10);
		// The arguments are converted as for a call through a name server: bytes in the "CSO
		// UNICODE ASCII" form in the session's byte order, each with its description.
		int byteOrder = session.getByteOrder();
		CSOParameter[] parms = { count, order, nums };
		JavartSerializable[] args = new JavartSerializable[parms.length];
		for (int i = 0; i < parms.length; i++) {
			args[i] = new JavartSerializableAdapter(parms[i].getBytes(byteOrder, "CSO UNICODE ASCII"),
				parms[i].getDescription(byteOrder));
		}
		session.call("BeanServer", args, options);
		assertFalse(home.rollbackOnly);
		session.rollBack();
		// rollBack on the session marks the container's transaction.
		assertTrue(home.rollbackOnly);
		session.close();
	}

	private static String callError(String program, CSOCallOptions options) {
		try {
			new ApplicationUnitOfWork().call(program,
				new CSOParameter[] { new CSOPrimitiveParm(Integer.valueOf(1), (byte) 1, 9) }, options);
		} catch (CSOException e) {
			return e.getMessageID();
		}
		// Reached only when the call did not fail.
		fail("the call of " + program + " did not fail");
		return null;
	}

	@Test
	public void programsTheServerDoesNotHaveFail() throws Exception {
		// the bean is there, the linkage table it reads is not
		CSOCallOptions options = new CSOCallOptions("BeanServer", "nosuchtable");
		options.setNameServer(NAME_SERVER);
		assertEquals("CSO7015E", callError("BeanServer", options));
		// no bean for the program in the name server
		assertEquals("CSO7955E", callError("NoBean", options("NoBean")));
	}
}
