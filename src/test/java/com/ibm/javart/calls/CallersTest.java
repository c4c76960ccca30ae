/*
 * Exercises the run-time callers of com.ibm.javart.calls. Each test builds a caller program with a
 * fresh run unit and fills the argument items through args(), which also keeps them in the fields
 * n and code. It then calls Doubler, or an outside target, through PowerServerImpl or a Caller
 * taken from the run unit's Callers, and reads the results back from those fields. Failures are
 * checked by the message ID of the JavartException, mostly through error(). Doubler records the
 * run unit it ran in, so a test can tell a call made in the caller's run unit from one made in a
 * run unit of its own. Some tests need outside resources: gcc for the C library that cLibrary()
 * builds once and loads, a local socket for the debugger side, and a JNDI factory that is set as a
 * system property and restored afterwards.
 */
package com.ibm.javart.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import org.junit.Test;

import com.ibm.as400.access.AS400;
import com.ibm.connector2.cics.ECIConnectionFactory;
import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.services.Java400ServiceProxy;
import com.ibm.javart.services.NativeBinding;

import example.HostOrder;

/**
 * Calls of programs in this JVM (local, direct, distinct, bound by a linkage table), through the
 * stand-ins of CICS, IBM i and the host stored procedure, and the conversion of arguments between
 * code pages.
 */
public class CallersTest {

	/** The called program: doubles n, turns code to lower case and says which run unit ran it. */
	public static class Doubler extends Program {
		private static final long serialVersionUID = 70L;
		public IntValue n;
		public CharValue code;
		/**
		 * Static, so it holds the run unit of the latest Doubler run across instances and tests.
		 * assertSame and assertNotSame against the caller's run unit use it to tell a call in the
		 * same run unit from a distinct one.
		 */
		public static RunUnit lastRunUnit;

		public Doubler(RunUnit ru) throws JavartException {
			super("Doubler", "Doubler", ru, false, true);
			n = new IntItem("n", -2, "I;");
			code = new CharItem("code", -2, 6, false, "C6;");
		}

		/**
		 * The call's arguments map onto these in order: the first fills n and the second fills
		 * code, as args() builds them.
		 */
		public JavartSerializable[] _parameters() {
			return new JavartSerializable[] { n, code };
		}

		public void _start() throws Exception {
			lastRunUnit = _runUnit();
			// A negative n throws before either value changes, so the arguments come back
			// untouched. localCallErrors uses -1 to make a distinct call fail.
			if (n.getValue() < 0) {
				throw new JavartException("EGL0099E", "no negatives");
			}
			n.setValue(n.getValue() * 2);
			// code is a six-character item, so a short value comes back blank-padded: ABC turns
			// into abc followed by three blanks.
			code.setValue(code.getValueAsString().toLowerCase());
		}
	}

	/**
	 * Each caller gets a run unit of its own, so errorCode and the function stack start fresh in
	 * every test.
	 */
	static Program newCaller() throws JavartException {
		return new Program("Caller", "Caller", new RunUnit(new StartupInfo("Caller", "", false)), false, true);
	}

	/**
	 * Sets only the alias, the location, the server ID and the communication type given last. The
	 * package is fixed to this one, so the alias CallersTest$Doubler names the nested class above.
	 */
	static CallOptions options(int remoteComType, String alias, String location, String serverID) {
		return new CallOptions(alias, 0, 2, "com.ibm.javart.calls", null, null, null, null, null, null, location, 0,
			0, serverID, null, null, null, remoteComType);
	}

	private IntValue n;
	private CharValue code;

	/**
	 * Replaces the fields n and code with new items on every call, so after a call the test reads
	 * the results from the latest items.
	 */
	private JavartSerializable[] args(int value, String text) {
		n = new IntItem("n", -2, "I;");
		n.setValue(value);
		code = new CharItem("code", -2, 6, false, "C6;");
		code.setValue(text);
		return new JavartSerializable[] { n, code };
	}

	@Test
	public void programsOfThisJvmAreCalledLocallyDirectlyAndDistinctly() throws Exception {
		Program caller = newCaller();
		// a local call, as generated code makes it
		new LocalCaller().call("Doubler", args(21, "ABC"), "CallersTest$Doubler", "com.ibm.javart.calls", caller);
		// 21 doubled is 42. The program name and package passed to LocalCaller together name the
		// class CallersTest$Doubler.
		assertEquals(42, n.getValue());
		assertEquals("abc   ", code.getValueAsString());
		// A local call runs Doubler in the caller's own run unit.
		assertSame(caller._runUnit(), Doubler.lastRunUnit);

		// DIRECT through a power server: in the caller's run unit
		PowerServerImpl server = new PowerServerImpl();
		server.call("Doubler", args(5, "XY"), options(23, "CallersTest$Doubler", null, null), caller);
		assertEquals(10, n.getValue());
		assertSame(caller._runUnit(), Doubler.lastRunUnit);

		// DISTINCT: a run unit of its own
		server.call("Doubler", args(6, "Q"), options(27, "CallersTest$Doubler", null, null), caller);
		// The distinct call still returns the doubled value, 6 becoming 12, although Doubler ran
		// in another run unit.
		assertEquals(12, n.getValue());
		assertNotSame(caller._runUnit(), Doubler.lastRunUnit);

		// bound at run time by the linkage table
		CallOptions bound = new CallOptions(null, 0, 2, null, null, null, null, null, null, null, null, 0, 0, null,
			null, null, "com/ibm/javart/calls/callers-linkage", 0);
		// No alias or communication type is given here; both come from the table's entry for
		// BoundDoubler, which leads to Doubler, since 7 comes back as 14.
		server.call("BoundDoubler", args(7, "Z"), bound, caller);
		assertEquals(14, n.getValue());
		// A successful call leaves the caller's errorCode at eight zeros.
		assertEquals("00000000", caller.egl__core__SysVar.errorCode.getValueAsString());
	}

	/**
	 * Returns the message ID of the JavartException that the call throws. fail() throws an
	 * AssertionError when no error comes, so the null after it is never returned.
	 */
	private static String error(Caller c, Program caller, JavartSerializable[] args, CallOptions options)
		throws Exception {
		try {
			c.call("Doubler", args, options, caller);
		} catch (JavartException jx) {
			return jx.getMessageID();
		}
		fail("no error");
		return null;
	}

	@Test
	public void localCallErrors() throws Exception {
		Program caller = newCaller();
		Callers callers = caller._runUnit().getCallers();
		// An alias that names no class ends in EGL0150E.
		assertEquals("EGL0150E", error(callers.direct(caller), caller, args(1, ""),
			options(23, "NoSuchProgram", null, null)));
		// Doubler takes two parameters, so a call with none is refused with EGL0076E.
		assertEquals("EGL0076E", error(callers.direct(caller), caller, new JavartSerializable[0],
			options(23, "CallersTest$Doubler", null, null)));
		// the caller is in a function: a failed distinct call leaves its function stack as it was
		caller._funcPush("main");
		// Doubler throws on -1; through a distinct call, that error reaches the caller as
		// EGL0150E.
		assertEquals("EGL0150E", error(callers.javaDistinct(caller), caller, args(-1, ""),
			options(27, "CallersTest$Doubler", null, null)));
		assertEquals(1, caller._funcStackDepth());
		caller._funcPop();
		CallOptions unbound = new CallOptions(null, 0, 2, null, null, null, null, null, null, null, null, 0, 0, null,
			null, null, "com/ibm/javart/calls/callers-linkage", 0);
		// The same table that binds BoundDoubler has no binding for Doubler, which gives EGL0086E.
		// A table path that cannot be found gives EGL0085E instead.
		assertEquals("EGL0086E", error(callers.runtimeBind(caller), caller, args(1, ""), unbound));
		unbound = new CallOptions(null, 0, 2, null, null, null, null, null, null, null, null, 0, 0, null,
			null, null, "no/such-linkage", 0);
		assertEquals("EGL0085E", error(callers.runtimeBind(caller), caller, args(1, ""), unbound));
	}

	@Test
	public void argumentsAreConvertedBetweenAsciiAndEbcdic() throws Exception {
		Program caller = newCaller();
		// Conversion attributes are looked up by table name. An unknown name is refused with
		// EGL0145E, as checked further down.
		ConversionAttributeSet ebcdic = CallerUtil.getConversionAttrs(caller, "CSOE037");
		ConversionAttributeSet intel = CallerUtil.getConversionAttrs(caller, "CSOI1252");
		JavartSerializable[] args = args(258, "Ab1");
		ByteStorage[] data = new ByteStorage[2];
		byte[][] bytes = new byte[2][];

		// argsToBytes fills one byte array per argument in the table's format; bytesToArgs reads
		// them back through the same data array.
		CallerUtil.argsToBytes(args, data, ebcdic, bytes);
		// 258 is 1*256 + 2. This table writes the int high byte first, as 0,0,1,2, while the
		// CSOI1252 table below writes it low byte first, as 2,1,0,0.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, bytes[0]);
		// The six-byte char item goes out as the three converted characters followed by three pad
		// bytes.
		assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0x82, (byte) 0xF1, 0x40, 0x40, 0x40 }, bytes[1]);
		// Clearing both items first shows that the values read back come from the bytes, not from
		// what the items held.
		n.setValue(0);
		code.setValue("");
		CallerUtil.bytesToArgs(bytes, args, data, caller);
		assertEquals(258, n.getValue());
		assertEquals("Ab1   ", code.getValueAsString());

		CallerUtil.argsToBytes(args, data, intel, bytes);
		assertArrayEquals(new byte[] { 2, 1, 0, 0 }, bytes[0]);
		assertArrayEquals(new byte[] { 0x41, 0x62, 0x31, 0x20, 0x20, 0x20 }, bytes[1]);

		try {
			CallerUtil.getConversionAttrs(caller, "CSOQ037");
			fail("no error");
		} catch (JavartException jx) {
			assertEquals("EGL0145E", jx.getMessageID());
		}

		// the local table of a system whose code page is 037 keeps the leading zero
		String codepage = DebugSupport.codepage;
		// DebugSupport.codepage is static. The finally block puts it back so that later tests see
		// the real code page.
		DebugSupport.codepage = "Cp037";
		try {
			String local = CallerUtil.defaultConversionTable();
			assertTrue(local, local.endsWith("037"));
			assertEquals("Cp037", CallerUtil.getConversionAttrs(caller, local).encoding);
		} finally {
			DebugSupport.codepage = codepage;
		}
	}

	@Test
	public void linkageTableEntryOfAProgramComesBeforeAWildcard() throws Exception {
		// Entries follow the linkage table form: cso.application.<program> names a linkage, and
		// cso.serverLinkage.<linkage>.remoteComType gives its type. PAY* covers names that start
		// with PAY.
		Properties entries = new Properties();
		entries.setProperty("cso.application.PAY", "own");
		entries.setProperty("cso.serverLinkage.own.remoteComType", "DISTINCT");
		entries.setProperty("cso.application.PAY*", "all");
		entries.setProperty("cso.serverLinkage.all.remoteComType", "DIRECT");
		LinkageTable table = new LinkageTable(entries);
		// The exact entry for PAY wins over PAY*, giving DISTINCT (27). PAYROLL has no entry of
		// its own, so it falls to the wildcard's DIRECT (23).
		assertEquals(27, table.getCallOptions("PAY").getRemoteComType());
		assertEquals(23, table.getCallOptions("PAYROLL").getRemoteComType());

		// as a run unit's callers are saved and read back with its session
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(saved);
		out.writeObject(table);
		out.close();
		// After the round trip the table answers as before, so its entries, the wildcard included,
		// survive serialization. PAYTAX is a name that was not asked for before.
		table = (LinkageTable) new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray())).readObject();
		assertEquals(27, table.getCallOptions("PAY").getRemoteComType());
		assertEquals(23, table.getCallOptions("PAYTAX").getRemoteComType());
	}

	/** A program whose statements are the body a test gives it. */
	public static class Calling extends Program {
		private static final long serialVersionUID = 70L;

		interface Body {
			void run(Program program) throws Exception;
		}

		/**
		 * Transient: the body is not written when the program is serialized.
		 */
		private transient Body body;

		public Calling(RunUnit ru, Body body) throws JavartException {
			super("Calling", "Calling", ru, false, true);
			this.body = body;
		}

		public void _start() throws Exception {
			body.run(this);
		}
	}

	/** Runs the body as a program of a new run unit, which then ends (its resources commit). */
	static void runProgram(Calling.Body body) throws Exception {
		RunUnit ru = new RunUnit(new StartupInfo("Calling", "", false));
		Calling program = new Calling(ru, body);
		try {
			// A JavartException from the program still ends the run unit, with that exception,
			// before it is rethrown to the test.
			ru.startWrapped(program);
		} catch (JavartException jx) {
			ru.endRunUnit(program, jx);
			throw jx;
		}
		ru.endRunUnit(program);
	}

	/** A CICS program through the transaction gateway (its stand-in: the program leaves the COMMAREA as it was). */
	private static CallOptions cicsOptions(String location, String userId, String password) {
		// Alias, conversion table and server ID are fixed; only the location and the credentials
		// vary between the calls of the test.
		CallOptions options = new CallOptions("DOUBLER", 0, 1, null, "CSOE037", null, null, "tcp://localhost",
			"2006", null, location, 0, 0, "CSMI", null, null, null, 8);
		options.setUserId(userId);
		options.setPassword(password);
		return options;
	}

	@Test
	public void cicsEciCallThroughTheGateway() throws Exception {
		// a client unit of work: the run unit commits it when it ends
		runProgram(p -> {
			PowerServerImpl server = new PowerServerImpl();
			// Both calls run inside one program of one run unit, so they share its unit of work
			// until runProgram ends it.
			server.call("Doubler", args(3, "CICS"), cicsOptions("CICSA", "CICSUSER", "secret"), p);
			server.call("Doubler", args(4, "CICS2"), cicsOptions("CICSA", "CICSUSER", "secret"), p);
		});
		// n and code hold the items of the second call. They come back as sent: 4, and CICS2
		// padded to six.
		assertEquals(4, n.getValue());
		assertEquals("CICS2 ", code.getValueAsString());

		Program caller = newCaller();
		// Location CICSB with no password fails with EGL0066E.
		assertEquals("EGL0066E", error(caller._runUnit().getCallers().cicseci(caller), caller, args(3, "CICS"),
			cicsOptions("CICSB", "CICSUSER", null)));
	}

	@Test
	public void ibmICallThroughTheToolbox() throws Exception {
		final CallOptions options = new CallOptions("DOUBLER", 0, 2, null, null, null, null, null, null, "MYLIB",
			"localhost", 0, 1, null, null, null, null, 25);
		options.setUserId("QUSER");
		options.setPassword("secret");
		runProgram(p -> {
			new PowerServerImpl().call("Doubler", args(4, "I"), options, p);
			// errorCode belongs to the calling program p, so it is checked inside the body while p
			// is running.
			assertEquals("00000000", p.egl__core__SysVar.errorCode.getValueAsString());
		});
		assertEquals(4, n.getValue());
		assertEquals("I     ", code.getValueAsString());

		// With the password gone, the call fails; the outer EGL0150E carries EGL0088E in its
		// message text.
		options.setPassword(null);
		Program caller = newCaller();
		try {
			caller._runUnit().getCallers().java400(caller).call("Doubler", args(4, "I"), options, caller);
			fail("no error");
		} catch (JavartException jx) {
			assertEquals("EGL0150E", jx.getMessageID());
			assertTrue(jx.getMessage().indexOf("EGL0088E") > 0);
		}
	}

	@Test
	public void ibmIProgramOfTheLibraryListAndProcedureWithoutArguments() throws Exception {
		// no library: the program is found through the library list, called without the catcher
		final CallOptions options = new CallOptions("DOUBLER", 0, 2, null, null, null, null, null, null, null,
			"localhost", 0, 2, null, null, null, null, 25);
		options.setUserId("QUSER");
		options.setPassword("secret");
		runProgram(p -> {
			new PowerServerImpl().call("Doubler", args(6, "L"), options, p);
			assertEquals("00000000", p.egl__core__SysVar.errorCode.getValueAsString());
		});
		assertEquals(6, n.getValue());

		// a procedure of a service program that takes no arguments and returns nothing
		final CallOptions service = new CallOptions("ORDERSRV", 0, 2, null, null, null, null, null, null, "MYLIB",
			"localhost", 0, 2, null, null, null, null, 25);
		service.setUserId("QUSER");
		service.setPassword("secret");
		runProgram(p -> {
			// The empty MethodParameter array makes NOTIFY a call with no arguments and no return
			// value.
			new Java400ServiceProxy(p, "ORDERSRV", service, new NativeBinding("orders", null), false)
				.ezeInvoke("NOTIFY", "NOTIFY", new MethodParameter[0]);
			assertEquals("00000000", p.egl__core__SysVar.errorCode.getValueAsString());
		});
	}

	@Test
	public void hostProgramCallThroughTheStoredProcedure() throws Exception {
		// example.HostOrder defines the host stored procedure (its stand-in) on Derby and calls
		// ORDERS through it, as its linkage table says: the order goes in EBCDIC and comes back
		StartupInfo info = HostOrder._startupInfo();
		// The two program arguments are the customer and the quantity that are read back from
		// host.order below.
		info.setArgs(new String[] { "ada lovelace", "3" });
		RunUnit ru = new RunUnit(info);
		HostOrder host = new HostOrder(ru);
		ru.startWrapped(host);
		assertEquals("ada lovelace", host.order.customer.getValueAsString().trim());
		assertEquals(3, host.order.quantity.getValue());
		assertEquals("00000000", host.egl__core__SysVar.errorCode.getValueAsString());

		// This caller's run unit starts from HostOrder's startup info. The options name a
		// procedure, NOSUCHSP, that does not exist.
		Program caller = new Program("Caller", "Caller", new RunUnit(HostOrder._startupInfo()), false, true);
		CallOptions noSuchProcedure = new CallOptions("ORDERS", 0, 2, null, null, null, null, null, null, null, null,
			0, 0, null, null, null, null, "NOSUCHSP", 31);
		try {
			caller._runUnit().getCallers().storedprocedure(caller).call("ORDERS", args(1, "A"), noSuchProcedure,
				caller);
			fail("no error");
		} catch (JavartException jx) {
			assertEquals("EGL0150E", jx.getMessageID());
			// The full message is passed as the assertion text, so a failure shows what came back.
			assertTrue(jx.getMessage(), jx.getMessage().indexOf("EGL2105E") > 0);
		}
	}

	private static File cLibrary;

	/**
	 * The C library of the tests, compiled once: DOUBLER(int *n, char code[6]) doubles n and turns
	 * code to lower case; a negative n ends it with return code 8.
	 */
	public static synchronized File cLibrary() throws Exception {
		// The method is synchronized together with the null check, so concurrent callers compile
		// and load the library only once; later calls return the cached file.
		if (cLibrary == null) {
			File dir = Files.createTempDirectory("csodstct").toFile();
			File source = new File(dir, "doubler.c");
			FileWriter w = new FileWriter(source);
			// The function loops over exactly six bytes, matching the six-character code item. It
			// returns 8 for a negative n before touching either argument.
			w.write("#include <ctype.h>\n"
				+ "int DOUBLER(int *n, char *code) {\n"
				+ "  int i;\n"
				+ "  if (*n < 0) return 8;\n"
				+ "  *n = *n * 2;\n"
				+ "  for (i = 0; i < 6; i++) code[i] = (char) tolower((unsigned char) code[i]);\n"
				+ "  return 0;\n"
				+ "}\n");
			w.close();
			File library = new File(dir, "libDOUBLER.so");
			Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-Wl,-soname,libDOUBLER.so", "-o",
				library.getPath(), source.getPath()).inheritIO().start();
			// gcc's exit code must be 0. If gcc cannot be found, start() throws an IOException
			// instead.
			assertEquals("gcc", 0, gcc.waitFor());
			// loaded into this process, ld.so finds it by its name alone
			System.load(library.getPath());
			cLibrary = library;
		}
		return cLibrary;
	}

	private CallOptions distinctOptions(String library) {
		// The library path goes in as the library option. Alias DOUBLER names the function inside
		// it, and 27 is the distinct type.
		return new CallOptions("DOUBLER", 0, 0, null, null, null, null, null, null, library, null, 0, 1, null, null,
			null, null, 27);
	}

	@Test
	public void cFunctionCalledDistinctly() throws Exception {
		Program caller = newCaller();
		String library = cLibrary().getPath();
		// 21 comes back as 42 and ABC as abc with three pad blanks, both changed by the C
		// function.
		new PowerServerImpl().call("Doubler", args(21, "ABC"), distinctOptions(library), caller);
		assertEquals(42, n.getValue());
		assertEquals("abc   ", code.getValueAsString());
		assertEquals("00000000", caller.egl__core__SysVar.errorCode.getValueAsString());

		Caller distinct = caller._runUnit().getCallers().distinct(caller);
		// The function returns code 8 for -1, which gives EGL0079E. A library path that does not
		// exist gives EGL0078E.
		assertEquals("EGL0079E", error(distinct, caller, args(-1, "A"), distinctOptions(library)));
		assertEquals("EGL0078E", error(distinct, caller, args(1, "A"), distinctOptions("/no/such/libDOUBLER.so")));
		CallOptions other = distinctOptions(library);
		other.setAlias("TRIPLER");
		// TRIPLER is not in the library, which gives EGL0077E.
		assertEquals("EGL0077E", error(distinct, caller, args(1, "A"), other));
	}

	@Test
	public void debugCallToTheDebuggersListener() throws Exception {
		// the debugger's side: it reads the project, the source file and the arguments, runs the
		// program (here: doubles the number) and sends the arguments back
		final ServerSocket debugger = new ServerSocket(0);
		// request[0] gets the project and request[1] the source path. On an IOException,
		// request[0] holds the exception's text, so the assertion below shows it.
		final String[] request = new String[2];
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = debugger.accept();
					DataInputStream in = new DataInputStream(s.getInputStream());
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					request[0] = in.readUTF();
					request[1] = in.readUTF();
					// Arguments arrive as a count, then a length and the bytes for each one.
					byte[][] args = new byte[in.readInt()][];
					for (int i = 0; i < args.length; i++) {
						args[i] = new byte[in.readInt()];
						in.readFully(args[i]);
					}
					// The first argument is the four-byte int: doubling its last byte turns 21
					// into 42, the value asserted below. code goes back untouched.
					args[0][3] *= 2;
					// A zero byte comes before the returned arguments, which go back in the same
					// length-and-bytes form.
					out.writeByte(0);
					for (int i = 0; i < args.length; i++) {
						out.writeInt(args[i].length);
						out.write(args[i]);
					}
					out.flush();
					// Waits for one more int from the caller before closing the socket.
					in.readInt();
					s.close();
				} catch (IOException iox) {
					request[0] = iox.toString();
				}
			}
		});
		t.start();
		Program caller = newCaller();
		// orders, the tenth option, reaches the debugger as the project. Package com.acme with
		// alias Doubler reaches it as EGLSource/com/acme/Doubler.egl, and the server ID carries
		// the debugger's port.
		CallOptions options = new CallOptions("Doubler", 0, 0, "com.acme", null, null, null, null, null, "orders",
			"127.0.0.1", 0, 0, String.valueOf(debugger.getLocalPort()), null, null, null, 747);
		new PowerServerImpl().call("Doubler", args(21, "ABC"), options, caller);
		// Joining before asserting makes the debugger thread's writes to request visible to this
		// thread.
		t.join();
		debugger.close();
		assertEquals("orders", request[0]);
		assertEquals("EGLSource/com/acme/Doubler.egl", request[1]);
		assertEquals(42, n.getValue());
		// The debugger side doubled only n, so code keeps its upper case.
		assertEquals("ABC   ", code.getValueAsString());
		// the debugger is gone
		assertEquals("EGL0162E", error(caller._runUnit().getCallers().debug(caller), caller, args(1, ""), options));
	}

	/** The names a J2EE server binds, for the calls through its connectors. */
	private static final Map<String, Object> serverNames = new HashMap<String, Object>();

	/** The naming of that server: lookups in serverNames. */
	public static class ServerNaming implements InitialContextFactory {
		/**
		 * Each call returns a new dynamic proxy of Context that answers lookup from serverNames by
		 * the name's string form, so both String and Name arguments work. close does nothing, and
		 * any other method throws OperationNotSupportedException.
		 */
		public Context getInitialContext(Hashtable<?, ?> environment) {
			return (Context) java.lang.reflect.Proxy.newProxyInstance(Context.class.getClassLoader(),
				new Class[] { Context.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws NamingException {
						if (method.getName().equals("lookup")) {
							Object bound = serverNames.get(String.valueOf(args[0]));
							// An unbound name throws NameNotFoundException, which the unbound case
							// below turns into EGL0151E.
							if (bound == null) {
								throw new NameNotFoundException(String.valueOf(args[0]));
							}
							return bound;
						}
						if (method.getName().equals("close")) {
							return null;
						}
						throw new OperationNotSupportedException(method.getName());
					}
				});
		}
	}

	@Test
	public void callsThroughTheConnectorsOfAJ2eeServer() throws Exception {
		// serverNames is static, so these entries stay bound after the test.
		serverNames.put("eis/CICSA", new ECIConnectionFactory());
		IMSManagedConnectionFactory ims = new IMSManagedConnectionFactory();
		ims.setHostName("localhost");
		ims.setPortNumber(Integer.valueOf(9999));
		ims.setDataStoreName("IMSA");
		serverNames.put("eis/IMSA", ims.createConnectionFactory());
		// The IBM i entry is bound under java:comp/env/, while its location below is just
		// as400/SYSA.
		serverNames.put("java:comp/env/as400/SYSA", new AS400("localhost", "QUSER", "secret"));
		String naming = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		// The previous factory is kept in naming; the finally block restores it, or clears the
		// property when there was none.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ServerNaming.class.getName());
		try {
			Program caller = newCaller();
			PowerServerImpl server = new PowerServerImpl();
			// comTypes and locations pair by index: 26 with eis/CICSA, 12 with eis/IMSA and 30
			// with as400/SYSA.
			int[] comTypes = { 26, 12, 30 };
			String[] locations = { "eis/CICSA", "eis/IMSA", "as400/SYSA" };
			for (int i = 0; i < comTypes.length; i++) {
				CallOptions options = new CallOptions("DOUBLER", 0, 1, null, null, null, null, null, null, null,
					locations[i], 0, 1, null, null, null, null, comTypes[i]);
				options.setUserId("QUSER");
				options.setPassword("secret");
				server.call("Doubler", args(9, "J2C"), options, caller);
				// Each connector leaves the arguments as sent: 9, and J2C padded to six.
				assertEquals(9, n.getValue());
				assertEquals("J2C   ", code.getValueAsString());
			}
			CallOptions unbound = new CallOptions("DOUBLER", 0, 1, null, null, null, null, null, null, null,
				"eis/NONE", 0, 1, null, null, null, null, 26);
			// eis/NONE is not in serverNames, so the lookup fails and the call ends in EGL0151E.
			assertEquals("EGL0151E", error(caller._runUnit().getCallers().cicsj2c(caller), caller, args(1, ""), unbound));
		} finally {
			if (naming == null) {
				System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
			} else {
				System.setProperty(Context.INITIAL_CONTEXT_FACTORY, naming);
			}
		}
	}

	private static void assertArrayEquals(byte[] expected, byte[] actual) {
		// Delegates to JUnit's byte-array comparison, which fails on a length mismatch or the
		// first differing element.
		org.junit.Assert.assertArrayEquals(expected, actual);
	}
}
