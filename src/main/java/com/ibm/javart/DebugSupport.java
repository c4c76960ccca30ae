package com.ibm.javart;

import com.ibm.javart.debug.BeanImpl;
import com.ibm.javart.debug.EGLDebuggerClassLoader;
import com.ibm.javart.debug.IUIProgram;
import com.ibm.javart.debug.WebTransaction;
import com.ibm.javart.uitrans.UIDebugUiDriver;
import com.ibm.javart.webtrans.VGDebugWebTransUiDriver;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Support for running programs under the EGL debugger, and the settings every run needs from
 * it: the class loader programs and drivers are loaded with, and the code page of local text.
 * <p>
 * The debugger is not part of the runtime: its worker class is reached through reflection, by
 * the class loader the debug engine fills, so that programs run without it when no debugging
 * was asked for.
 */
public class DebugSupport {

	private DebugSupport() {
	}

	/**
	 * The class of the debugger that interprets programs.
	 */
	private static final String WORKER_CLASS = "com.ibm.etools.egl.debug.interpretive.worker.DebugWorker";

	/**
	 * True when the server runs for debugging and the debugger's worker could be loaded.
	 */
	public static final boolean DEBUG_MODE;

	/**
	 * The class loader for programs, libraries and drivers loaded by name.
	 */
	public static ClassLoader classLoader;

	/**
	 * The code page of text held locally in char, mbchar and dbchar items: system property
	 * hpt.override.char.encoding, otherwise the Java default encoding.
	 */
	public static String codepage;

	/**
	 * True when the debugger shows and exchanges text in EBCDIC (the local code page is an EBCDIC
	 * one).
	 */
	public static boolean debuggingInEbcdic;

	private static Class workerClass;

	static {
		String cp = System.getProperty("hpt.override.char.encoding");
		if (cp == null) {
			cp = System.getProperty("file.encoding");
		}
		// Spaces around the property value are trimmed. codepage is null when neither property is
		// set.
		codepage = cp != null ? cp.trim() : null;
		byte[] zero = null;
		try {
			// A digit 0 that encodes as the single byte 0xF0 marks an EBCDIC code page.
			// getBytes(null) throws, so an unknown code page counts as not EBCDIC.
			zero = "0".getBytes(codepage);
		} catch (Exception e) {
			// unknown code page: not EBCDIC
		}
		debuggingInEbcdic = zero != null && zero.length == 1 && zero[0] == (byte) 0xF0;

		ClassLoader loader = DebugSupport.class.getClassLoader();
		boolean ok = false;
		// Debugging is tried when the page handler debug property is true or the server runs for
		// debugging.
		if (Boolean.getBoolean("com.ibm.pagehandler.debug") || DebugUtilities.isWASDebug()
				|| DebugUtilities.isTomcatDebug()) {
			// Errors are caught too: a debugger that cannot be reached or linked turns debugging
			// off instead of failing this class.
			try {
				// The worker is loaded through the debugger's loader, which then also loads
				// programs and drivers, so they see the same classes.
				ClassLoader debugLoader = new EGLDebuggerClassLoader(loader);
				workerClass = Class.forName(WORKER_CLASS, true, debugLoader);
				// The loader is switched only after the worker loaded; after any failure the
				// loader of this class stays.
				loader = debugLoader;
				ok = true;
			} catch (Exception e) {
				workerClass = null;
			} catch (Error e) {
				workerClass = null;
			}
		}
		classLoader = loader;
		DEBUG_MODE = ok;
	}

	// calls the static method name of the debugger's worker
	private static Object callWorker(String name, Class[] types, Object[] args) throws Exception {
		// With debugging off, every call to the worker fails with EGL0164E.
		if (workerClass == null) {
			throw new JavartException("EGL0164E", "The EGL debugger is not available.");
		}
		Method method = workerClass.getMethod(name, types);
		// The worker's methods are static, so there is no target object.
		return method.invoke(null, args);
	}

	/**
	 * Runs a called program in the debugger and returns its parameters as the debugger left them.
	 */
	public static byte[][] debug(String serverName, String programFileName, String projectName,
			byte[][] parameters) throws InvocationTargetException, Exception {
		return (byte[][]) callWorker("debug",
				new Class[] { String.class, String.class, String.class, byte[][].class },
				new Object[] { serverName, programFileName, projectName, parameters });
	}

	/**
	 * Makes the interpreted bean of a JSF handler, or null when the debugger has no source for it.
	 */
	public static BeanImpl createBean(String beanName, String projectName) throws JavartException {
		try {
			return (BeanImpl) callWorker("createBean", new Class[] { String.class, String.class },
					new Object[] { beanName, projectName });
		} catch (JavartException e) {
			throw e;
		} catch (InvocationTargetException e) {
			// The worker's own exception is reported, not the reflection wrapper.
			throw asJavartException(e.getTargetException());
		} catch (Exception e) {
			throw asJavartException(e);
		}
	}

	/**
	 * Interprets a function of the handler behind bean; returns the forward the function ended
	 * with, or null.
	 */
	public static Exception interpretFunction(BeanImpl bean, String functionName) throws JavartException {
		try {
			return bean.interpretFunction(functionName, new Object[0]);
		} catch (IOException e) {
			throw asJavartException(e);
		}
	}

	/**
	 * Makes the interpreted form of a web transaction, or null when it cannot be debugged (no
	 * debugger, or no source for the program); then the generated program runs.
	 */
	public static WebTransaction createWebTransaction(String programPackage, String programName,
			VGDebugWebTransUiDriver uiDriver) {
		try {
			return (WebTransaction) callWorker("createWebTransaction",
					new Class[] { String.class, String.class, VGDebugWebTransUiDriver.class },
					new Object[] { programPackage, programName, uiDriver });
		} catch (Exception e) {
			// Any failure, including no debugger, gives null, and the caller then runs the
			// generated program.
			return null;
		}
	}

	/**
	 * Makes the interpreted form of a UI program, or null when it cannot be debugged (no
	 * debugger, or no source for the program); then the generated program runs.
	 */
	public static IUIProgram createUIProgram(String programPackage, String programName, UIDebugUiDriver uiDriver) {
		try {
			return (IUIProgram) callWorker("createUIProgram",
					new Class[] { String.class, String.class, UIDebugUiDriver.class },
					new Object[] { programPackage, programName, uiDriver });
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Runs a web transaction in the debugger from its main function.
	 */
	public static void debugWebTransaction(WebTransaction transaction) throws Exception {
		transaction.interpretMain();
	}

	private static JavartException asJavartException(Throwable t) {
		if (t instanceof JavartException) {
			return (JavartException) t;
		}
		// With no message, the throwable's toString is used as the message.
		JavartException e = new JavartException("EGL0164E", String.valueOf(t.getMessage() != null ? t.getMessage() : t));
		// The original throwable is kept as the cause, with its stack trace.
		e.initCause(t);
		return e;
	}
}
