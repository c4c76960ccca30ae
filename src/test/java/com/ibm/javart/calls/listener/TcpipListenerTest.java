/*
 * Runs a TcpipListener in this JVM on a free port and sends it calls. Java programs go through the
 * run unit's javaTcpip caller, the C function of CallersTest goes through tcpip, and raw socket
 * requests, including some that break the protocol, are written with RequestHandler's constants.
 * startListener() runs once before the tests, and ServiceTcpipCallerTest reuses it together with
 * newCaller and port. The listener thread is a daemon, and stopListener() only closes its server
 * socket. The listener finds Changer and Failer through the alias in the options, within this
 * package.
 */
package com.ibm.javart.calls.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.Caller;
import com.ibm.javart.calls.CallersTest;
import com.ibm.javart.calls.PowerServerImpl;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import example.Order;

/**
 * Calls through the TCP/IP listener, started from a properties file on a free port of this
 * machine, with the project's own callers; and what the listener does with requests that go
 * wrong.
 */
public class TcpipListenerTest {

	private static final String PACKAGE = "com.ibm.javart.calls.listener";

	/**
	 * Set by startListener(). Its serverSocket is polled until it is bound and is closed by
	 * stopListener().
	 */
	static TcpipListener listener;
	/** The port the listener of startListener() listens on. */
	public static int port;

	/** A record as generated: code char(4), quantity int, amount decimal(7,2). */
	public static class Line extends Container {
		private static final long serialVersionUID = 70L;
		public CharValue code;
		public IntValue quantity;
		public NumericDecValue amount;

		public Line(String name, Program program) throws JavartException {
			super(name, null);
			signature("Tcom/ibm/javart/calls/listener/TcpipListenerTest$Line;");
			code = new CharItem("code", -2, 4, false, "C4;");
			add(code);
			quantity = new IntItem("quantity", -2, "I;");
			add(quantity);
			amount = new NumericDecItem("amount", -2, 7, 2, (byte) 8, "d7:2;");
			add(amount);
			initialize(program);
		}
	}

	/** The called program: changes each of its parameters. */
	public static class Changer extends Program {
		private static final long serialVersionUID = 70L;
		public IntValue count;
		public StringValue text;
		public Line line;

		public Changer(RunUnit ru) throws JavartException {
			super("Changer", "Changer", ru, false, true);
			count = new IntItem("count", -2, "I;");
			text = new StringItem("text", -2, "S;");
			line = new Line("line", this);
		}

		public JavartSerializable[] _parameters() {
			return new JavartSerializable[] { count, text, line };
		}

		/**
		 * Each parameter changes so the test can see all three come back: count goes up by one,
		 * the run unit's name is appended to text, code is lower-cased, and amount is set to 2.50
		 * per unit, so a quantity of 3 gives 7.50.
		 */
		public void _start() throws Exception {
			count.setValue(count.getValue() + 1);
			text.setValue(text.getValue() + ", seen by " + _runUnit().getStartupInfo().getRuName());
			line.code.setValue(line.code.getValueAsString().toLowerCase());
			line.amount.setValue(new BigDecimal("2.50").multiply(BigDecimal.valueOf(line.quantity.getValue())));
		}
	}

	/** A called program that fails. */
	public static class Failer extends Program {
		private static final long serialVersionUID = 70L;

		public Failer(RunUnit ru) throws JavartException {
			super("Failer", "Failer", ru, false, true);
		}

		public void _start() throws Exception {
			// Throws on every run, for the EGL0079E case in failedCallsComeBackAsErrors.
			throw new JavartException("EGL0099E", "Failer failed");
		}
	}

	@BeforeClass
	public static void startListener() throws Exception {
		// Opening a socket on port 0 and closing it yields a port that was free a moment ago,
		// which then goes into the listener's properties file.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		File props = File.createTempFile("tcpiplistener", ".properties");
		props.deleteOnExit();
		FileWriter w = new FileWriter(props);
		w.write("tcpiplistener.port=" + port + "\n");
		w.close();
		// The listener reads its port from the file's tcpiplistener.port entry.
		listener = new TcpipListener(props.getPath());
		// startServer runs on its own daemon thread, so it does not keep the JVM alive after the
		// tests.
		Thread t = new Thread(new Runnable() {
			public void run() {
				listener.startServer();
			}
		});
		t.setDaemon(true);
		t.start();
		// Waits up to 250 × 20 ms, that is 5 seconds, for the listener's socket to be bound before
		// any test connects. It goes on without failing if the time runs out.
		for (int i = 0; i < 250 && (listener.serverSocket == null || !listener.serverSocket.isBound()); i++) {
			Thread.sleep(20);
		}
	}

	@AfterClass
	public static void stopListener() throws IOException {
		listener.serverSocket.close();
	}

	static Program newCaller() throws JavartException {
		return new Program("Caller", "Caller", new RunUnit(new StartupInfo("Caller", "", false)), false, true);
	}

	static CallOptions tcpipOptions(String alias) {
		return new CallOptions(alias, 0, 2, PACKAGE, null, null, null, null, null, null, "127.0.0.1", 0, 0,
			String.valueOf(port), null, null, null, 19);
	}

	@Test
	public void javaProgramCallChangesItsArguments() throws Exception {
		Program caller = newCaller();
		IntValue count = new IntItem("count", -2, "I;");
		count.setValue(41);
		StringValue text = new StringItem("text", -2, "S;");
		text.setValue("hello");
		Line line = new Line("line", caller);
		line.code.setValue("AB12");
		line.quantity.setValue(3);

		// The record's amount is not set here; the listener's run of Changer fills it in from
		// quantity 3.
		caller._runUnit().getCallers().javaTcpip(caller)
			.call("Changer", new JavartSerializable[] { count, text, line }, tcpipOptions("TcpipListenerTest$Changer"), caller);

		assertEquals(42, count.getValue());
		// The run unit's name, as seen by Changer, is this package plus TcpipListenerTest$Changer.
		assertEquals("hello, seen by " + PACKAGE + ".TcpipListenerTest$Changer", text.getValue());
		assertEquals("ab12", line.code.getValueAsString());
		assertEquals(new BigDecimal("7.50"), line.amount.getValue(caller));
		assertEquals("00000000", caller.egl__core__SysVar.errorCode.getValueAsString());
	}

	private static String callError(Program caller, String alias, JavartSerializable[] args, CallOptions options)
		throws Exception {
		return callError(caller._runUnit().getCallers().javaTcpip(caller), caller, alias, args, options);
	}

	private static String callError(Caller tcpip, Program caller, String alias, JavartSerializable[] args,
		CallOptions options) throws Exception {
		try {
			// The name passed to the call is P throughout; alias serves only the failure message.
			tcpip.call("P", args, options, caller);
		} catch (JavartException jx) {
			// The caller's errorCode must hold the same message ID that the exception carries.
			assertEquals(jx.getMessageID(), caller.egl__core__SysVar.errorCode.getValueAsString());
			return jx.getMessageID();
		}
		fail("the call of " + alias + " did not fail");
		return null;
	}

	@Test
	public void failedCallsComeBackAsErrors() throws Exception {
		Program caller = newCaller();
		// the listener cannot load the program
		assertEquals("EGL0083E", callError(caller, "NoSuchProgram", new JavartSerializable[0],
			tcpipOptions("NoSuchProgram")));
		// the program fails
		assertEquals("EGL0079E", callError(caller, "Failer", new JavartSerializable[0],
			tcpipOptions("TcpipListenerTest$Failer")));
		// the program takes three arguments, not one
		assertEquals("EGL0079E", callError(caller, "Changer", new JavartSerializable[] { new IntItem("n", -2, "I;") },
			tcpipOptions("TcpipListenerTest$Changer")));
	}

	@Test
	public void badRequestsAreRefusedAndTheListenerGoesOn() throws Exception {
		// a request type the listener does not know: it closes the connection
		Socket s = new Socket("127.0.0.1", port);
		// 0x07 is not a request type the listener handles, so the read gives -1 once the listener
		// closes the connection.
		s.getOutputStream().write(0x07);
		assertEquals(-1, s.getInputStream().read());
		s.close();

		// a Java program request with a negative parameter count: the call fails
		s = new Socket("127.0.0.1", port);
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		out.writeByte(RequestHandler.JAVA_SERVER_REQUEST);
		out.writeShort(1);
		// The second short, -1, is the parameter count; an int and the one-character name X
		// follow.
		out.writeShort(-1);
		out.writeInt(0);
		out.writeChar('X');
		out.flush();
		DataInputStream in = new DataInputStream(s.getInputStream());
		// The listener answers with CALL_FAILED and ERROR_RETURN_CODE rather than closing without
		// a reply.
		assertEquals(RequestHandler.CALL_FAILED, in.readByte());
		assertEquals(RequestHandler.ERROR_RETURN_CODE, in.readInt());
		s.close();

		// a request cut off: the client goes away before its data is all sent
		s = new Socket("127.0.0.1", port);
		out = new DataOutputStream(s.getOutputStream());
		out.writeByte(RequestHandler.JAVA_SERVER_REQUEST);
		out.writeShort(1);
		out.writeShort(1);
		// The request announces 100 bytes, but only 10 follow before the socket closes.
		out.writeInt(100);
		out.writeChar('X');
		out.writeInt(100);
		out.write(new byte[10]);
		out.flush();
		// Closing here leaves the listener with a short request; the call that follows shows it
		// still serves.
		s.close();

		// the listener still serves calls
		javaProgramCallChangesItsArguments();
	}

	@Test
	public void closedConnectionFailsTheCall() throws Exception {
		// A peer on a free port that accepts one connection and closes it at once.
		final ServerSocket peer = new ServerSocket(0);
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					peer.accept().close();
				} catch (IOException ignored) {
				}
			}
		});
		t.start();
		Program caller = newCaller();
		CallOptions options = new CallOptions("Changer", 0, 2, PACKAGE, null, null, null, null, null, null,
			"127.0.0.1", 0, 0, String.valueOf(peer.getLocalPort()), null, null, null, 19);
		// The connection drops before any reply, and the caller reports this as EGL0150E.
		assertEquals("EGL0150E", callError(caller, "Changer", new JavartSerializable[0], options));
		t.join();
		// Once closed, the port refuses connections, and that too ends in EGL0150E.
		peer.close();
		// nobody listens there any more
		assertEquals("EGL0150E", callError(caller, "Changer", new JavartSerializable[0], options));
	}

	@Test
	public void cClientCallsJavaProgram() throws Exception {
		// what a C client on this machine sends to the example's Pricing program: the fixed
		// header, then its order record in the local format of this machine
		Program caller = newCaller();
		// The system's default table, with eglJavaFormat off, gives the record bytes in this
		// machine's local format, as a C client would send them.
		ConversionAttributeSet local = CallerUtil.getConversionAttrs(caller, CallerUtil.defaultConversionTable());
		local.eglJavaFormat = false;
		Order order = new Order("order", null, caller);
		order.customer.setValue("ada");
		order.quantity.setValue(3);
		byte[][] data = new byte[1][];
		CallerUtil.argsToBytes(new JavartSerializable[] { order }, new ByteStorage[1], local, data);
		String name = "example.Pricing";
		// The program name goes into a 48-byte field padded with blanks, encoded with the table's
		// encoding, or the platform default when it has none. A name longer than 48 bytes would
		// make arraycopy throw.
		byte[] nameField = new byte[48];
		java.util.Arrays.fill(nameField, (byte) ' ');
		byte[] nameBytes = local.encoding == null ? name.getBytes() : name.getBytes(local.encoding);
		System.arraycopy(nameBytes, 0, nameField, 0, nameBytes.length);

		Socket s = new Socket("127.0.0.1", port);
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		// Header: request type, name length, parameter count 1, data length, the name field, then
		// MAX_PARM_COUNT lengths, the first being the record's and the rest zero. Its size must
		// equal C_FIXED_HEADER_SIZE exactly.
		out.writeByte(RequestHandler.C_CLIENT_JAVA_SERVER_REQUEST);
		out.writeShort(nameBytes.length);
		out.writeShort(1);
		out.writeInt(data[0].length);
		out.write(nameField);
		out.writeInt(data[0].length);
		for (int i = 1; i < RequestHandler.MAX_PARM_COUNT; i++) {
			out.writeInt(0);
		}
		assertEquals(RequestHandler.C_FIXED_HEADER_SIZE, out.size());
		out.write(data[0]);
		out.flush();

		DataInputStream in = new DataInputStream(s.getInputStream());
		// Reply: ACK, then the changed record in as many bytes as were sent, then
		// JAVA_SERVER_CLOSE_COMMUNICATION.
		assertEquals(RequestHandler.ACK, in.readByte());
		in.readFully(data[0]);
		assertEquals(RequestHandler.JAVA_SERVER_CLOSE_COMMUNICATION, in.readByte());
		s.close();

		ByteStorage buffer = new ByteStorage(0);
		// A fresh ByteStorage gets the local conversion attributes, so bytesToArgs reads the
		// record in the same format it was written in.
		local.apply(buffer);
		CallerUtil.bytesToArgs(data, new JavartSerializable[] { order }, new ByteStorage[] { buffer }, caller);
		assertEquals("ADA", order.customer.getValueAsString().trim());
		// The record comes back with the customer in upper case and a total of 7.50 for quantity
		// 3.
		assertEquals(new BigDecimal("7.50"), order.total.getValue(caller));
	}

	@Test
	public void cFunctionCallThroughListener() throws Exception {
		// Compiles and loads the C library into this JVM, where the listener also runs.
		CallersTest.cLibrary();
		Program caller = newCaller();
		IntValue n = new IntItem("n", -2, "I;");
		n.setValue(21);
		CharValue code = new CharItem("code", -2, 6, false, "C6;");
		code.setValue("ABC");
		// No library is given; alias DOUBLER names the function.
		CallOptions options = new CallOptions("DOUBLER", 0, 0, null, null, null, null, null, null, null, "127.0.0.1",
			0, 1, String.valueOf(port), null, null, null, 19);
		new PowerServerImpl().call("Doubler", new JavartSerializable[] { n, code }, options, caller);
		assertEquals(42, n.getValue());
		assertEquals("abc   ", code.getValueAsString());

		// the function fails: its return code comes back
		n.setValue(-1);
		try {
			caller._runUnit().getCallers().tcpip(caller).call("Doubler", new JavartSerializable[] { n, code }, options,
				caller);
			fail("no error");
		} catch (JavartException jx) {
			assertEquals("EGL0079E", jx.getMessageID());
			// The function's return code 8 appears in the message text, set off by spaces.
			assertTrue(jx.getMessage().indexOf(" 8 ") > 0);
		}
		// a function the listener's system does not have
		options.setAlias("NOSUCHFUNCTION");
		// A missing function gives EGL0083E, the same ID as a program the listener cannot load.
		assertEquals("EGL0083E", callError(caller._runUnit().getCallers().tcpip(caller), caller, "NOSUCHFUNCTION",
			new JavartSerializable[] { n, code }, options));
	}
}
