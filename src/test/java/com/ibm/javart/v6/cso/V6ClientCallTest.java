/*
 * Runs server programs from hand-written Java clients and checks what comes back in their
 * parameters. Each test builds client-side parameters (CSOPrimitiveParm, OrderRecord, the
 * hand-written IntList, or the wrapper classes) and passes them to an ApplicationUnitOfWork call.
 * The call goes to one of the nested Program classes, either over TCP/IP to the listener or
 * locally through the "v6linkage" table. The listener is started once for the class, and its port
 * is kept in a static field that tcpipOptions reads. Failure cases are checked by the message ID
 * of the CSOException thrown.
 */
package com.ibm.javart.v6.cso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.math.BigDecimal;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.CallersTest;
import com.ibm.javart.calls.listener.TcpipListenerTest;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavaWrapperUtil;
import com.ibm.javart.v6.cso.arrays.IntArrayWrapper;
import com.ibm.javart.wrappers.ContainerWrapper;

import example.Order;
import example.V6OrderClient;

/**
 * Calls of server programs from hand-written Java with the earlier client API: through an
 * ApplicationUnitOfWork to the runtime's power server and its callers, over TCP/IP to the
 * project's listener (started on a free port of this machine) and in this JVM.
 */
public class V6ClientCallTest {

	/**
	 * Passed to the options together with program names such as "V6ClientCallTest$V6Server", which
	 * are the binary names of the nested classes below.
	 */
	private static final String PACKAGE = "com.ibm.javart.v6.cso";

	private static int port;

	/**
	 * The called program: upper-cases name, prices the order as example.Pricing does and appends
	 * the sum of nums to nums.
	 */
	public static class V6Server extends Program {
		private static final long serialVersionUID = 70L;
		public CharValue name;
		public Order order;
		public IntArray nums;

		public V6Server(RunUnit ru) throws JavartException {
			super("V6Server", "V6Server", ru, false, true);
			// Ten characters long, the same length as the client's char parameter for name.
			name = new CharItem("name", -2, 10, false, "C10;");
			order = new Order("order", null, this);
			nums = new IntArray("nums", this, 0, 4, 10, -2, "1I;");
		}

		/**
		 * The order of this array must match the order in which clients pass their parameters:
		 * name, order, nums.
		 */
		public JavartSerializable[] _parameters() {
			return new JavartSerializable[] { name, order, nums };
		}

		public void _start() throws Exception {
			// getValueAsString keeps the blank padding, which is why the tests trim the value that
			// comes back.
			name.setValue(name.getValueAsString().toUpperCase());
			order.customer.setValue(order.customer.getValueAsString().toUpperCase());
			// The total is 2.50 times the quantity, so a quantity of 3 gives 7.50.
			order.total.setValue(new BigDecimal("2.50").multiply(BigDecimal.valueOf(order.quantity.getValue())));
			int sum = 0;
			// Elements are numbered from 1.
			for (int i = 1; i <= nums.size(); i++) {
				sum += nums.getElement(this, i).getValue();
			}
			// The sum is appended as a new item, so [2, 5] becomes [2, 5, 7] and [40] becomes [40,
			// 40].
			IntValue total = new IntItem("total", -2, "I;");
			total.setValue(sum);
			nums.appendElement(this, total);
		}
	}

	/** A dynamic array parameter of ints, written by hand on CSODynamicArray. */
	public static class IntList extends CSODynamicArray {
		private static final long serialVersionUID = 70L;

		/**
		 * maxSize is the most elements the list takes: adding past it throws EGL2202E, as
		 * unknownProgramsAndArraysOverTheirMaximumFail shows.
		 */
		public IntList(int maxSize) {
			super(maxSize, 4, 4);
		}

		/**
		 * Adding an element of any other class throws EGL2205E.
		 */
		public Class getElementClass() {
			return Integer.class;
		}

		public byte[] getBytesForElement(int index, int byteOrder, String encoding, byte[] numEncodingVars,
			byte[] numcEncodingVars, boolean remoteEncodingIsUnicode) throws CSOException {
			// Each element is written as four bytes in the call's byte order; the encoding
			// arguments play no part for ints.
			return CSOIntConverter.get4Bytes(((Integer) get(index)).intValue(), byteOrder);
		}

		public Object makeNewElementFromBytes(byte[] elementBytes, int byteOrder, String encoding,
			byte[] numEncodingVars, byte[] numcEncodingVars, boolean remoteEncodingIsUnicode) {
			// This is the inverse of getBytesForElement and reads the four bytes from the start of
			// the element's slice.
			return Integer.valueOf(CSOIntConverter.intFrom4Bytes(elementBytes, 0, byteOrder));
		}

		/**
		 * Package-private access to the inherited list, so tests can compare its contents as text.
		 */
		List elements() {
			return elements;
		}
	}

	/** example.Order as a generated record wrapper would write it. */
	public static class OrderWrapper extends ContainerWrapper {
		private static final long serialVersionUID = 70L;
		String customer;
		int quantity;
		/**
		 * Starts at zero, so an order filled in by hand has a total to store before the call.
		 */
		BigDecimal total = BigDecimal.ZERO;

		/**
		 * Writes the fields in the order and sizes of the record: customer as 20 characters, then
		 * quantity, then total as a decimal with 9 digits and 2 decimals. loadFromBuffer must read
		 * them in the same order.
		 */
		public void storeInBuffer(ByteStorage buffer) throws JavartException {
			JavaWrapperUtil.storeCharInBuffer(_program(), buffer, customer, 20);
			JavaWrapperUtil.storeIntInBuffer(_program(), buffer, Integer.valueOf(quantity));
			JavaWrapperUtil.storeNumericDecInBuffer(_program(), buffer, total, 9, 2, (byte) 8);
		}

		public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
			customer = JavaWrapperUtil.loadCharFromBuffer(program, buffer, 20);
			quantity = JavaWrapperUtil.loadIntFromBuffer(program, buffer);
			total = JavaWrapperUtil.loadNumericDecFromBuffer(program, buffer, 9, 2, (byte) 8);
		}
	}

	/** The called program of the wrappers: prices the order and doubles each of nums. */
	public static class WrapperServer extends Program {
		private static final long serialVersionUID = 70L;
		public Order order;
		public IntArray nums;

		public WrapperServer(RunUnit ru) throws JavartException {
			super("WrapperServer", "WrapperServer", ru, false, true);
			order = new Order("order", null, this);
			nums = new IntArray("nums", this, 0, 4, 10, -2, "1I;");
		}

		public JavartSerializable[] _parameters() {
			return new JavartSerializable[] { order, nums };
		}

		public void _start() throws Exception {
			// With a quantity of 4 this gives 10.00, kept at two decimals, which matches the
			// test's BigDecimal("10.00").
			order.total.setValue(new BigDecimal("2.50").multiply(BigDecimal.valueOf(order.quantity.getValue())));
			// Each element is doubled in place and nothing is appended, so [3, -1] comes back as
			// [6, -2] with its length unchanged.
			for (int i = 1; i <= nums.size(); i++) {
				IntValue n = nums.getElement(this, i);
				n.setValue(n.getValue() * 2);
			}
		}
	}

	@BeforeClass
	public static void startListener() throws Exception {
		// The listener is shared with TcpipListenerTest; the port can only be read once it has
		// started.
		TcpipListenerTest.startListener();
		port = TcpipListenerTest.port;
	}

	@AfterClass
	public static void stopListener() throws IOException {
		TcpipListenerTest.stopListener();
	}

	/** Options for a Java program behind the listener. */
	private static CSOCallOptions tcpipOptions(String program) {
		return new CSOCallOptions(CSOCallOptions.CMST_TCPIP, CSOCallOptions.CMLUW_CLIENT, CSOCallOptions.CMLUW_EGL,
			CSOCallOptions.CMPF_COMMDATA, null, "127.0.0.1", String.valueOf(port), null, null,
			"V6ClientCallTest$" + program, null, PACKAGE);
	}

	@Test
	public void primitiveRecordAndDynamicArrayComeBackChangedOverTcpip() throws Exception {
		CSOPrimitiveParm name = new CSOPrimitiveParm("ada", (byte) 2, 10);
		V6OrderClient.OrderRecord order = new V6OrderClient.OrderRecord("ada lovelace", 3);
		IntList nums = new IntList(10);
		nums.add(Integer.valueOf(2));
		nums.add(Integer.valueOf(5));

		ApplicationUnitOfWork unitOfWork = new ApplicationUnitOfWork();
		unitOfWork.call("V6Server", new CSOParameter[] { name, order, nums }, tcpipOptions("V6Server"));
		// The unit of work is committed and closed before the parameters are checked.
		unitOfWork.commit();
		unitOfWork.close();

		assertEquals("ADA", ((String) name.getValue()).trim());
		assertEquals("ADA LOVELACE", ((String) order.customer.getValue()).trim());
		assertEquals(3, ((Number) order.quantity.getValue()).intValue());
		assertEquals(7.5, ((Number) order.total.getValue()).doubleValue(), 0);
		// Sum 2 + 5 = 7 is appended by V6Server.
		assertEquals("[2, 5, 7]", nums.elements().toString());
	}

	@Test
	public void recordAndArrayWrappersComeBackChangedOverTcpip() throws Exception {
		OrderWrapper order = new OrderWrapper();
		order.customer = "ada lovelace";
		order.quantity = 4;
		IntArrayWrapper nums = new IntArrayWrapper(10, 4);
		nums.add(Integer.valueOf(3));
		nums.add(Integer.valueOf(-1));

		ApplicationUnitOfWork unitOfWork = new ApplicationUnitOfWork();
		unitOfWork.call("WrapperServer", new JavartSerializable[] { order, nums }, tcpipOptions("WrapperServer"),
			Program._dummyProgram());

		assertEquals(new BigDecimal("10.00"), order.total);
		// WrapperServer leaves the customer unchanged, unlike V6Server.
		assertEquals("ada lovelace", order.customer.trim());
		assertEquals(2, nums.toArray().length);
		assertEquals(Integer.valueOf(6), nums.get(0));
		assertEquals(Integer.valueOf(-2), nums.get(1));
	}

	@Test
	public void localCallThroughTheLinkageTable() throws Exception {
		// "grace" fits in the ten characters on both sides.
		CSOPrimitiveParm name = new CSOPrimitiveParm("grace", (byte) 2, 10);
		V6OrderClient.OrderRecord order = new V6OrderClient.OrderRecord("grace hopper", 2);
		IntList nums = new IntList(10);
		nums.add(Integer.valueOf(40));

		// v6linkage.properties: V6Server is a Java program of this JVM (DIRECT)
		new ApplicationUnitOfWork().call("V6Server", new CSOParameter[] { name, order, nums },
			new CSOCallOptions("V6Server", "v6linkage", PACKAGE));

		assertEquals("GRACE", ((String) name.getValue()).trim());
		assertEquals("GRACE HOPPER", ((String) order.customer.getValue()).trim());
		// Quantity 2 times 2.50 gives 5.0.
		assertEquals(5.0, ((Number) order.total.getValue()).doubleValue(), 0);
		assertEquals("[40, 40]", nums.elements().toString());
	}

	/** V6Server's entry names it alone: a longer name that begins with it has no entry. */
	@Test
	public void anEntryOfTheLinkageTableIsNoPrefix() throws Exception {
		CSOParameter[] parms = { new CSOPrimitiveParm("grace", (byte) 2, 10),
			new V6OrderClient.OrderRecord("grace hopper", 2), new IntList(10) };
		ApplicationUnitOfWork unitOfWork = new ApplicationUnitOfWork();
		// This call succeeds, which shows V6Server's entry exists. The next name differs from it
		// only by a suffix and gets the same CSO7000E as a program with no entry.
		unitOfWork.call("V6Server", parms, new CSOCallOptions("V6Server", "v6linkage", PACKAGE));
		try {
			unitOfWork.call("V6ServerCopy", parms, new CSOCallOptions("V6ServerCopy", "v6linkage", PACKAGE));
			fail("V6ServerCopy was called");
		} catch (CSOException e) {
			assertEquals("CSO7000E", e.getMessageID());
		}
	}

	/**
	 * A program of type ITF (the earlier runtime's test facility) is not an EGL Java program: it
	 * is called as the native ones are, here a C function called distinctly.
	 */
	@Test
	public void itfProgramIsCalledAsANativeProgram() throws Exception {
		// Path of the C library used by CallersTest; the options below name its function DOUBLER.
		String library = CallersTest.cLibrary().getPath();
		CSOPrimitiveParm n = new CSOPrimitiveParm(Integer.valueOf(21), (byte) 1, 9);
		CSOPrimitiveParm code = new CSOPrimitiveParm("ABC", (byte) 2, 6);
		CSOCallOptions options = new CSOCallOptions(CSOCallOptions.CMST_DISTINCT, CSOCallOptions.CMLUW_CLIENT,
			CSOCallOptions.CMLUW_ITF, CSOCallOptions.CMPF_COMMPTR, CallerUtil.defaultConversionTable(), null, null,
			null, library, "DOUBLER");

		new ApplicationUnitOfWork().call("Doubler", new CSOParameter[] { n, code }, options);

		// The native function doubles 21 and lower-cases "ABC", so both parameters come back
		// changed.
		assertEquals(42, ((Number) n.getValue()).intValue());
		assertEquals("abc", ((String) code.getValue()).trim());
	}

	/**
	 * Returns the message ID of the CSOException the call throws. fail throws an AssertionError,
	 * so the null after it is never returned.
	 */
	private static String callError(String program, CSOParameter[] parms, CSOCallOptions options) {
		try {
			new ApplicationUnitOfWork().call(program, parms, options);
		} catch (CSOException e) {
			return e.getMessageID();
		}
		fail("the call of " + program + " did not fail");
		return null;
	}

	/** A server that takes the call and never answers: the call ends after the options' timeout. */
	@Test(timeout = 10000)
	public void callToAServerThatNeverAnswersEndsAfterTheTimeout() throws Exception {
		// Port 0 takes a free port. The socket accepts the connection through its backlog but
		// never reads or answers, so the client waits for a reply.
		try (ServerSocket silent = new ServerSocket(0)) {
			CSOCallOptions options = new CSOCallOptions(CSOCallOptions.CMST_TCPIP, CSOCallOptions.CMLUW_CLIENT,
				CSOCallOptions.CMLUW_EGL, CSOCallOptions.CMPF_COMMDATA, null, "127.0.0.1",
				String.valueOf(silent.getLocalPort()), null, null, "V6ClientCallTest$V6Server", null, PACKAGE);
			// The call is expected to fail after about 2000 ms. The check against 8000 ms, and the
			// 10000 ms limit on the test, catch a call that ignores the timeout.
			options.setTimeout(2000);
			long start = System.currentTimeMillis();
			try {
				new ApplicationUnitOfWork().call("V6Server", new CSOParameter[] { new CSOPrimitiveParm("x", (byte) 2, 10) },
					options);
				fail("the call was answered");
			} catch (CSOException e) {
				// The read timeout comes back as EGL0150E, with the SocketTimeoutException named
				// in its message.
				assertEquals("EGL0150E", e.getMessageID());
				assertTrue(e.getMessage(), e.getMessage().contains("SocketTimeoutException"));
			}
			assertTrue(System.currentTimeMillis() - start < 8000);
		}
	}

	@Test
	public void unknownProgramsAndArraysOverTheirMaximumFail() throws Exception {
		CSOParameter[] parms = { new CSOPrimitiveParm("x", (byte) 2, 10) };
		// no entry in the linkage table
		assertEquals("CSO7000E", callError("NoSuchProgram", parms, new CSOCallOptions("NoSuchProgram", "v6linkage")));
		// no such table
		assertEquals("CSO7015E", callError("V6Server", parms, new CSOCallOptions("V6Server", "nosuchtable")));
		// the listener cannot load the program
		assertEquals("EGL0083E", callError("NoSuchProgram", parms, tcpipOptions("NoSuchProgram")));

		// The list takes at most two elements, and both adds below fit.
		IntList nums = new IntList(2);
		nums.add(Integer.valueOf(1));
		nums.add(Integer.valueOf(2));
		try {
			nums.add(Integer.valueOf(3));
			fail("a third element in an array of at most 2");
		} catch (CSOException e) {
			assertEquals("EGL2202E", e.getMessageID());
		}
		try {
			nums.add("3");
			fail("a String in an array of Integers");
		} catch (CSOException e) {
			assertEquals("EGL2205E", e.getMessageID());
		}
		// The failed adds left the list unchanged.
		assertEquals("[1, 2]", nums.elements().toString());
		// the called program appends a third element to an array whose maximum is 2
		assertEquals("EGL0079E", callError("V6Server", new CSOParameter[] { new CSOPrimitiveParm("x", (byte) 2, 10),
			new V6OrderClient.OrderRecord("x", 1), nums }, tcpipOptions("V6Server")));
	}
}
