/*
 * Exercises the Java-interop library of a loaded example program. It stores a new object under an
 * identifier and calls instance and static methods with a mix of EGL items and plain Java values
 * as arguments. It also reads a static field, notifies a method observer, and expects lookup and
 * call failures to become EGL exceptions. Each test gets a fresh run unit and program from setUp.
 */
package egl.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ibm.javart.IntItem;
import com.ibm.javart.StringItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.core.AnyException_Ex;
import egl.core.RuntimeException_Ex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * JavaLib calls on Java objects, as generated code makes them through the
 * library the run unit gives each program.
 */
public class JavaLibTest {

	private Program program;

	private JavaLib_Lib javaLib;

	@Before
	public void setUp() throws Exception {
		RunUnit ru = new RunUnit(new StartupInfo("test", "", false));
		program = ru.loadProgramByName("example.Invoice");
		javaLib = program.egl__java__JavaLib;
	}

	@Test
	public void callsMethodsOfAStoredObject() throws Exception {
		StringItem text = new StringItem("text", -2, "S;");
		text.setValue("cd");
		// The object is stored under sb; later calls name it with a new Identifier of the same
		// text, so lookup goes by that text.
		javaLib.storeNew(program, new Identifier("sb"), "java.lang.StringBuilder", new Object[] { "ab" });
		// append is overloaded (String, CharSequence, Object) and has bridge methods: the most
		// specific, append(String), is called
		javaLib.invoke(program, new Identifier("sb"), "append", new Object[] { text });
		assertEquals(4, javaLib.invoke(program, new Identifier("sb"), "length", null).valueObject());
		assertEquals("abcd", javaLib.invoke(program, new Identifier("sb"), "toString", null).valueObject());
		assertEquals("java.lang.StringBuilder", javaLib.qualifiedTypeName(program, new Identifier("sb")).getValue());

		IntItem small = new IntItem("small", -2, "I;");
		small.setValue(7);
		// One argument is an EGL IntItem and one a boxed int; both are expected to reach Math.max
		// as ints, giving 9.
		assertEquals(9, javaLib.invoke(program, "java.lang.Math", "max", new Object[] { small, 9 }).valueObject());
		assertEquals(Integer.MAX_VALUE, javaLib.getField(program, "java.lang.Integer", "MAX_VALUE").valueObject());
	}

	/** Keeps the names of the methods it is told of. */
	static class Observer implements MethodObserver {
		final List<String> methods = new ArrayList<String>();

		public void invokingMethod(Method method) {
			methods.add(method.getName());
		}

		public void invokingConstructor(Constructor constructor) {
		}

		public void returned() {
		}
	}

	@Test
	public void aSecondObserverWaitsUntilTheFirstIsRemoved() throws Exception {
		Observer first = new Observer();
		Observer second = new Observer();
		// A one-element array lets the lambda hand back whatever the other thread threw.
		Throwable[] failure = new Throwable[1];
		JavaLib_Lib.setCurrentObserver(first);
		try {
			Thread other = new Thread(() -> {
				try {
					JavaLib_Lib.setCurrentObserver(second);
				} catch (Throwable t) {
					failure[0] = t;
				}
			});
			other.start();
			// Polls every 10 ms until the other thread blocks in setCurrentObserver; the isAlive
			// check ends the loop if it returned or failed without waiting.
			while (other.getState() != Thread.State.WAITING && other.isAlive())
				Thread.sleep(10);
			// Removing the first observer is what lets the waiting thread install the second.
			JavaLib_Lib.removeCurrentObserver();
			other.join(10000);
			assertNull(String.valueOf(failure[0]), failure[0]);
			// Only second, now current, is expected to hear of the call to abs.
			javaLib.invoke(program, "java.lang.Math", "abs", new Object[] { -3 });
			assertEquals("[abs]", second.methods.toString());
			assertEquals("[]", first.methods.toString());
		} finally {
			// Clears whatever observer is current so later tests run without one.
			JavaLib_Lib.removeCurrentObserver();
		}
	}

	@Test
	public void failuresBecomeEglExceptions() throws Exception {
		try {
			javaLib.invoke(program, new Identifier("missing"), "length", null);
			fail();
		} catch (RuntimeException_Ex ex) {
			assertEquals("EGL1001E", ex.getMessageID());
		}
		try {
			javaLib.invoke(program, "java.lang.Math", "noSuchMethod", null);
			fail();
		} catch (RuntimeException_Ex ex) {
			assertEquals("EGL1002E", ex.getMessageID());
		}
		try {
			javaLib.invoke(program, "java.lang.Integer", "parseInt", new Object[] { "x" });
			fail();
		} catch (AnyException_Ex ex) {
			// An exception thrown by the called Java method arrives as AnyException_Ex whose
			// record names the Java exception's class.
			JavaObjectException record = (JavaObjectException) ex.getRecord();
			assertEquals("java.lang.NumberFormatException", record.exceptionType.getValue());
			assertEquals("EGL0099E", ex.getMessageID());
		}
	}
}
