/*
 * Calls a service over TCP/IP through the listener that TcpipListenerTest starts. The proxy sends
 * each function call through ServiceTcpipCaller, the listener runs it on Counter_Impl, and in,
 * inout and return values, or the service's errors, come back to the caller. start() runs once
 * before the tests, and the listener, caller and proxy it sets up are shared by all of them;
 * stop() closes the listener's socket.
 */
package com.ibm.javart.calls.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.calls.ServiceTcpipCaller;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.services.TcpipProxy;
import com.ibm.javart.util.JavartUtil;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;

/**
 * A service called over TCP/IP: the service's proxy with ServiceTcpipCaller, the listener's
 * ServiceTcpipRequestHandler, and the errors the service sends back.
 */
public class ServiceTcpipCallerTest {

	/**
	 * A service as generated: add(a int in, total int inout, note string inout) returns int;
	 * refuse() throws a service invocation exception.
	 */
	public static class Counter_Impl extends Program implements ServiceCore {
		private static final long serialVersionUID = 70L;

		public Counter_Impl(RunUnit ru) throws JavartException {
			super("Counter", "Counter", ru, false, true);
		}

		/**
		 * Describes each function's parameters by its $func_ name. Any other name throws EGL1619E
		 * with the six-character $func_ prefix cut off, so $func_nothing reports nothing.
		 */
		public MethodParameter[] parameters(String function) throws JavartException {
			if ("$func_add".equals(function)) {
				return new MethodParameter[] { new MethodParameter(new IntItem("a", -2, "I;"), MethodParameter.IN),
					new MethodParameter(new IntItem("total", -2, "I;"), MethodParameter.INOUT),
					new MethodParameter(new StringItem("note", -2, "S;"), MethodParameter.INOUT),
					new MethodParameter(new IntItem("ezeReturn", -2, "I;"), MethodParameter.RETURN) };
			}
			if ("$func_refuse".equals(function)) {
				return new MethodParameter[0];
			}
			throw new JavartException("EGL1619E", JavartUtil.errorMessage(this, "EGL1619E",
				new Object[] { function.substring(6), _name() }));
		}

		/**
		 * Arguments arrive as MethodParameter objects in the order parameters() gives. For add
		 * with a=5 and total=37, total becomes 42, " added 5" is appended to note, and 50 is
		 * returned.
		 */
		public Object ezeInvoke(String serviceName, String function, Object[] args) throws Exception {
			if ("$func_add".equals(function)) {
				int a = ((IntValue) ((MethodParameter) args[0]).parameter()).getValue();
				IntValue total = (IntValue) ((MethodParameter) args[1]).parameter();
				total.setValue(total.getValue() + a);
				StringValue note = (StringValue) ((MethodParameter) args[2]).parameter();
				note.setValue(note.getValue() + " added " + a);
				return Integer.valueOf(a * 10);
			}
			// Every function other than add throws, so the ID, the message and all three details
			// travel back to the caller.
			JavartUtil.throwEglServiceInvocationException(this, "EGL9999E", "no more today", "d1", "d2", "d3");
			return null;
		}
	}

	private static TcpipProxy proxy;
	private static Program caller;

	@BeforeClass
	public static void start() throws Exception {
		TcpipListenerTest.startListener();
		caller = TcpipListenerTest.newCaller();
		// The proxy names the service by this class's name plus $Counter. Address and port come
		// from TcpipListenerTest, whose startListener must have run first.
		proxy = new TcpipProxy(caller, ServiceTcpipCallerTest.class.getName() + "$Counter", "127.0.0.1",
			String.valueOf(TcpipListenerTest.port), new ServiceTcpipCaller());
	}

	@AfterClass
	public static void stop() throws Exception {
		TcpipListenerTest.stopListener();
	}

	@Test
	public void serviceCallReturnsOutParametersAndValue() throws Exception {
		IntValue a = new IntItem("a", -2, "I;");
		a.setValue(5);
		IntValue total = new IntItem("total", -2, "I;");
		total.setValue(37);
		StringValue note = new StringItem("note", -2, "S;");
		note.setValue("37:");
		IntValue result = new IntItem("result", -2, "I;");
		MethodParameter[] params = { new MethodParameter(a, MethodParameter.IN),
			new MethodParameter(total, MethodParameter.INOUT), new MethodParameter(note, MethodParameter.INOUT),
			new MethodParameter(result, MethodParameter.RETURN) };

		Object ret = proxy.ezeInvoke("add", "$func_add", params);

		assertEquals(42, total.getValue());
		assertEquals("37: added 5", note.getValue());
		assertEquals(50, result.getValue());
		// The proxy returns the RETURN item itself, now holding 50, rather than a new object.
		assertTrue(ret == result);
		// a is IN only, so it keeps its 5.
		assertEquals(5, a.getValue());
	}

	@Test
	public void serviceErrorsComeBackAsServiceInvocationExceptions() throws Exception {
		// the service throws one: its id, message and details travel back
		try {
			proxy.ezeInvoke("refuse", "$func_refuse", new MethodParameter[0]);
			fail("no exception");
		} catch (ServiceInvocationException_Ex sx) {
			ServiceInvocationException sie = (ServiceInvocationException) sx.getRecord();
			assertEquals("EGL9999E", sie.messageID.getValue());
			assertEquals("no more today", sie.message.getValue());
			assertEquals("d3", sie.detail3.getValue());
		}
		// a function the service lacks
		try {
			proxy.ezeInvoke("nothing", "$func_nothing", new MethodParameter[0]);
			fail("no exception");
		} catch (ServiceInvocationException_Ex sx) {
			assertEquals("EGL1619E", ((ServiceInvocationException) sx.getRecord()).messageID.getValue());
		}
		// a parameter count that does not match the function's
		try {
			// add takes four parameters, so sending none gives EGL0072E.
			proxy.ezeInvoke("add", "$func_add", new MethodParameter[0]);
			fail("no exception");
		} catch (ServiceInvocationException_Ex sx) {
			assertEquals("EGL0072E", ((ServiceInvocationException) sx.getRecord()).messageID.getValue());
		}
	}
}
