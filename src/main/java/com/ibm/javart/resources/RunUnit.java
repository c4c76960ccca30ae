package com.ibm.javart.resources;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.DataTable;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.Callers;
import com.ibm.javart.debug.IRuntimeProgram;
import com.ibm.javart.debug.LogonProvider;
import com.ibm.javart.file.FileRecord;
import com.ibm.javart.file.JavartFile;
import com.ibm.javart.flat.FlatItemFactory;
import com.ibm.javart.mq.MQUtil;
import com.ibm.javart.sql.DatabaseManager;
import com.ibm.javart.sql.DatabaseManagerJ2EE;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.webtrans.VGUiDriver;
import com.ibm.javart.webtrans.VGUiRecord;
import com.ibm.javart.webtrans.VGWebTransaction;

import egl.core.DateTimeLib_Lib;
import egl.core.MathLib_Lib;
import egl.core.ServiceLib_Lib;
import egl.core.StrLib_Lib;
import egl.core.SysLib_Lib;
import egl.io.dli.DLILib_Lib;
import egl.io.sql.SQLLib_Lib;
import egl.java.J2EELib_Lib;
import egl.java.JavaLib_Lib;
import egl.java.PortalLib_Lib;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * A run unit: the programs that run one after another or call each other in
 * one thread of work, and what they share. It holds the stack of running
 * programs and of their functions, the system libraries, the settings, the
 * trace, the national language text, the recoverable resources that commit
 * and roll back together (database connections, files, remote callers,
 * queues), and the error entries of a page.
 * <p>
 * A main program is started with {@link #start(Program)}: the run unit runs
 * it, and each program it transfers to, until the last one returns, then ends
 * the run unit. A transfer is the Transfer a program throws; the run unit
 * loads the program it names, passes it the record and runs it.
 */
public class RunUnit implements JndiResolver, Serializable {
	private static final long serialVersionUID = 70L;

	/** The libraries every program of the run unit shares. */
	public SysLib_Lib syslib;
	public StrLib_Lib strlib;
	public SQLLib_Lib sqllib;
	public DLILib_Lib dlilib;

	/**
	 * Names of the functions being run, bottom first. The programs push and pop
	 * the entries (Program._funcPush and _funcPop) and grow the array.
	 */
	public String[] functionStack = new String[50];

	/** Index of the top entry of functionStack; -1 when it is empty. */
	public int functionStackTop = -1;

	private final StartupInfo startupInfo;

	private JavartProperties properties;

	/** The running programs; the last one is the active program. */
	private final ArrayList programStack = new ArrayList();

	/** The program the run unit started or transferred to last. */
	private Program currentProgram;

	/** Libraries loaded by loadLibrary, keyed by class name. */
	private HashMap libraries = new HashMap();

	/** Data tables looked up by lookupTable, keyed by table name. */
	private HashMap tables = new HashMap();

	private Vector errorEntries = new Vector();

	private String nameServer;

	/**
	 * These fields are not serialized. After deserialization most getters below make them again on
	 * first use, but registered resources, open files and the database manager are gone.
	 */
	private transient Trace trace;
	private transient LocalizedText localizedText;
	private transient Locale locale;
	private transient ResourceManager resourceManager;
	private transient HashMap files;
	private transient DatabaseManager databaseManager;
	private transient boolean doneSQL;
	private transient HashMap sharedResultSets;
	private transient HashMap sharedPreparedStatements;
	private transient MQUtil mqUtil;
	private transient FlatItemFactory flatItemFactory;
	private transient Callers callers;
	private transient InitialContext initialContext;
	private transient JndiResolver jndiResolver;
	private transient UiDriver uiDriver;
	private transient VGUiDriver vgUiDriver;
	/** Set once the reply of a web transaction went to its driver. */
	private transient boolean webReplySent;
	private transient boolean tuiPrintingActive;

	/**
	 * Create a run unit with the settings of the properties file named in the
	 * startup information, or, in a J2EE container, with the environment entries
	 * of the component.
	 * 
	 * @throws JavartException
	 *             when the settings can't be read
	 */
	public RunUnit(StartupInfo startupInfo) throws JavartException {
		this.startupInfo = startupInfo;
		// The settings must be read first: getTrace and the libraries built below read them.
		properties = new JavartProperties(readProperties(startupInfo));

		Trace trc = getTrace();
		if (trc.traceIsOn()) {
			trc.put(" *** " + DateFormat.getDateInstance().format(new Date()) + " ***");
			trc.put(" RU Name: (" + startupInfo.getRuName() + ")");
			trc.put(" Properties: (" + startupInfo.getPropertiesFile() + ")" + (startupInfo.isJ2EE() ? " J2EE" : ""));
			if (trc.traceIsOn(Trace.PROPERTIES_TRACE)) {
				Properties props = properties.getProperties();
				for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					trc.put("  > " + key + "=" + props.getProperty(key));
				}
			}
			trc.put(" " + trc.getInfo());
			trc.put(" ");
		}

		// The shared libraries are built after the settings, which some of them read.
		syslib = new SysLib_Lib(this);
		strlib = new StrLib_Lib(this);
		sqllib = new SQLLib_Lib(this);
		dlilib = new DLILib_Lib(this);
	}

	private Properties readProperties(StartupInfo info) throws JavartException {
		if (info.isJ2EE()) {
			// The settings are the environment entries of the component that have string values.
			Properties props = new Properties();
			try {
				Context env = (Context) new InitialContext().lookup("java:comp/env");
				NamingEnumeration bindings = env.listBindings("");
				while (bindings.hasMore()) {
					Binding binding = (Binding) bindings.next();
					if (binding.getObject() instanceof String)
						props.setProperty(binding.getName(), (String) binding.getObject());
				}
			} catch (NamingException nx) {
				throw new JavartException("EGL0007E", JavartUtil.errorMessage(this, "EGL0007E",
						new Object[] { nx.toString() }));
			}
			return props;
		}
		try {
			return new JavartPropertiesFile(info.getPropertiesFile());
		} catch (IOException iox) {
			throw new JavartException("EGL0004E", JavartUtil.errorMessage(this, "EGL0004E",
					new Object[] { info.getPropertiesFile() }));
		}
	}

	/* ---------------------------------------------------------------------
	 * Starting programs
	 * ------------------------------------------------------------------- */

	/**
	 * Run a main program: the program and each program it transfers to, until
	 * one returns or exits the run unit. Then the run unit ends; an error that
	 * ends a program ends the run unit with that error, which is reported on
	 * standard error, and ends the process with status 1, so that the command
	 * line that started the program sees it failed.
	 */
	public void start(Program program) {
		currentProgram = program;
		try {
			startWrapped(program);
			endRunUnit(currentProgram);
		} catch (ExitRunUnit eru) {
			endRunUnit(currentProgram);
		} catch (JavartException jx) {
			endRunUnit(currentProgram, jx);
			// Exits only after endRunUnit has rolled back, closed the files and closed the trace.
			System.exit(1);
		}
	}

	/**
	 * Run the program and each program it transfers to, until one returns (an
	 * EglExit, a called program leaving itself, is a return too). The run unit
	 * goes on after it: the caller ends it.
	 * 
	 * @throws ExitRunUnit
	 *             when a program ended the run unit
	 * @throws JavartException
	 *             the error that ended a program; an error that is not a
	 *             JavartException comes wrapped in a FatalException
	 */
	public void startWrapped(Program program) throws JavartException, ExitRunUnit {
		Program current = program;
		currentProgram = current;
		assignLibraries(current);
		while (true) {
			// Depth before the push; the finally pops back to it on return, transfer and error
			// alike. This removes the program and anything it left on the stack, so the program
			// transferred to is pushed at the same depth.
			int depth = programStack.size();
			pushProgram(current);
			try {
				// Called for the first program too, not only for one reached by a transfer.
				current._finishTransfer();
				current._start();
				return;
			} catch (Transfer transfer) {
				Trace trc = getTrace();
				if (trc.traceIsOn(Trace.GENERAL_TRACE))
					trc.put(" Transfer from " + current._name() + " to " + transfer.programName);
				current = setupTransfer(current, transfer);
				// The finally still pops the stack before ExitRunUnit leaves.
				if (current == null)
					throw ExitRunUnit.getSingleton();
				currentProgram = current;
			} catch (ExitRunUnit eru) {
				// These handlers come before catch (Exception), so these types pass through
				// unwrapped and are not made into a FatalException.
				throw eru;
			} catch (EglExit exit) {
				return;
			} catch (JavartException jx) {
				throw jx;
			} catch (Exception ex) {
				// The FatalException names the program that failed, not the one the run unit
				// started with.
				throw new FatalException(current, ex);
			} finally {
				// Runs before the next loop turn, so the program that transferred is off the stack
				// before the next one is pushed.
				while (programStack.size() > depth)
					popProgram();
			}
		}
	}

	/**
	 * Load the program a transfer names and give it the transferred records.
	 * 
	 * @return the program to run next, or null when the transfer only showed a
	 *         UI record and the run unit ends
	 */
	private Program setupTransfer(Program from, Transfer transfer) throws JavartException {
		// The new program starts with an empty function stack.
		for (int i = 0; i <= functionStackTop; i++)
			functionStack[i] = null;
		// Entries are nulled, not only the top reset, so the array holds no names of the old
		// program.
		functionStackTop = -1;

		// A UI record with a null or empty program name ends the run unit. Without a VG driver and
		// a VGUiRecord, the record is dropped.
		if (transfer.uiRecord != null && (transfer.programName == null || transfer.programName.length() == 0)) {
			// A show with no program to go on to: the record goes to the user and the run unit ends.
			if (vgUiDriver != null && transfer.uiRecord instanceof VGUiRecord) {
				vgUiDriver.terminate((VGUiRecord) transfer.uiRecord);
				// Marks the reply as sent, so endRunUnit does not terminate the driver a second
				// time.
				webReplySent = true;
			}
			return null;
		}

		Program next = loadProgramByName(transfer.programName);

		if (transfer.record != null) {
			Container input = next._inputRecord();
			if (input != null) {
				// The record is passed by its bytes, not by reference: it is stored into a buffer
				// of the input record's size and loaded from position 0. A program without an
				// input record gets no data.
				ByteStorage bs = new ByteStorage(input.sizeInBytes());
				transfer.record.storeInBuffer(bs);
				bs.setPosition(0);
				input.loadFromBuffer(bs, next);
			}
		}

		if (transfer.uiRecord != null) {
			// The program is already loaded when this check fails; a UI record can only go to a
			// web transaction.
			if (!(next instanceof VGWebTransaction)) {
				throw new JavartException("EGL2101E", JavartUtil.errorMessage(from, "EGL2101E",
						new Object[] { transfer.programName }));
			}
			VGWebTransaction webtrans = (VGWebTransaction) next;
			webtrans._setFirstUI((VGUiRecord) transfer.uiRecord);
			webtrans._setTransferOp(VGWebTransaction.XOP_CONVERSE_1ST_UI);
		}
		return next;
	}

	/**
	 * Run a web transaction for the UI driver that received its first request,
	 * then end its run unit. The reply goes back through the driver; an error
	 * is reported to the user through the driver as well.
	 */
	public static void startWebTransaction(Program webtrans, VGUiDriver driver) {
		RunUnit ru = webtrans._runUnit();
		// Set before anything can fail, so the error path can report to the user through the
		// driver.
		ru.vgUiDriver = driver;
		if (driver instanceof JndiResolver)
			ru.jndiResolver = (JndiResolver) driver;
		ru.currentProgram = webtrans;
		try {
			if (!(webtrans instanceof VGWebTransaction)) {
				throw new JavartException("EGL2101E", JavartUtil.errorMessage(webtrans, "EGL2101E",
						new Object[] { webtrans._name() }));
			}
			VGWebTransaction wt = (VGWebTransaction) webtrans;
			wt._updateWebTransEZEWords();

			// A request that names a UI record must name the transaction's first one; its data is
			// then moved into that record, and the record's edits run first unless the user's key
			// bypasses them.
			VGUiRecord ui = wt._getFirstUI();
			String beanName = driver.getBeanName();
			if (ui != null && beanName != null && beanName.length() > 0) {
				if (!beanName.equals(ui._getRecordBeanName())) {
					throw new JavartException("EGL2150E", JavartUtil.errorMessage(wt, "EGL2150E",
							new Object[] { beanName, ui._getRecordBeanName() }));
				}
				driver.updateRecordFromSegments(ui);
				if (!driver.getBypassEdit())
					wt._setTransferOp(VGWebTransaction.XOP_RUN_EDITS);
			}

			// Unlike start, an error here ends the run unit but never the process.
			ru.startWrapped(wt);
			ru.endRunUnit(ru.currentProgram);
		} catch (ExitRunUnit eru) {
			ru.endRunUnit(ru.currentProgram);
		} catch (JavartException jx) {
			ru.endRunUnit(ru.currentProgram, jx);
		}
	}

	/**
	 * Load the program with the class name into this run unit: an instance is
	 * made with the constructor that takes the run unit.
	 */
	public Program loadProgramByName(String className) throws JavartException {
		Program program = (Program) newInstance(className, this, "EGL0006E");
		assignLibraries(program);
		return program;
	}

	/**
	 * Load the program with the class name into a new run unit of its own. The
	 * run unit is made with the startup information of the program's class
	 * (its static _startupInfo() method), or with none.
	 */
	public static Program loadProgramByNameInNewRU(String className) throws JavartException {
		Class programClass = loadClass(className, null, "EGL0006E");
		StartupInfo info = null;
		try {
			// Only a method declared on the class itself is found, not an inherited one. It must
			// be static, since it is invoked with no instance; any other failure gives EGL0006E.
			Method method = programClass.getDeclaredMethod("_startupInfo", new Class[0]);
			info = (StartupInfo) method.invoke(null, new Object[0]);
		} catch (NoSuchMethodException nsmx) {
			info = null;
		} catch (Exception ex) {
			throw newInstanceError(className, ex, null, "EGL0006E");
		}
		if (info == null)
			info = new StartupInfo(className, "", false);
		return new RunUnit(info).loadProgramByName(className);
	}

	/**
	 * Return the library with the class name, loading it the first time. Each
	 * library is made once a run unit, with the constructor that takes the run
	 * unit.
	 */
	public Object loadLibrary(String className) throws JavartException {
		Object library = libraries.get(className);
		if (library == null) {
			library = newInstance(className, this, "EGL0005E");
			libraries.put(className, library);
		}
		return library;
	}

	/**
	 * The system libraries that a program does not build itself are the run
	 * unit's; they are given to each program it loads.
	 */
	private void assignLibraries(Program program) throws JavartException {
		// A library the program already holds is kept; only missing ones come from the run unit.
		if (program.egl__core__MathLib == null)
			program.egl__core__MathLib = (MathLib_Lib) loadLibrary("egl.core.MathLib_Lib");
		if (program.egl__core__DateTimeLib == null)
			program.egl__core__DateTimeLib = (DateTimeLib_Lib) loadLibrary("egl.core.DateTimeLib_Lib");
		if (program.egl__core__ServiceLib == null)
			program.egl__core__ServiceLib = (ServiceLib_Lib) loadLibrary("egl.core.ServiceLib_Lib");
		if (program.egl__java__JavaLib == null)
			program.egl__java__JavaLib = (JavaLib_Lib) loadLibrary("egl.java.JavaLib_Lib");
		if (program.egl__java__J2EELib == null)
			program.egl__java__J2EELib = (J2EELib_Lib) loadLibrary("egl.java.J2EELib_Lib");
		if (program.egl__java__PortalLib == null)
			program.egl__java__PortalLib = (PortalLib_Lib) loadLibrary("egl.java.PortalLib_Lib");
	}

	/**
	 * Forget the libraries loaded so far; the next loadLibrary makes new ones.
	 */
	public void unloadLibraries() {
		// Programs already given a library keep it.
		libraries.clear();
	}

	private Object newInstance(String className, RunUnit ru, String msgId) throws JavartException {
		Class cls = loadClass(className, ru, msgId);
		try {
			// Only a public constructor taking exactly a RunUnit will do.
			Constructor constructor = cls.getConstructor(new Class[] { RunUnit.class });
			return constructor.newInstance(new Object[] { ru });
		} catch (InvocationTargetException itx) {
			Throwable target = itx.getTargetException();
			// A JavartException from the constructor is rethrown as it is, so its own message
			// survives.
			if (target instanceof JavartException)
				throw (JavartException) target;
			throw newInstanceError(className, target, ru, msgId);
		} catch (Exception ex) {
			throw newInstanceError(className, ex, ru, msgId);
		} catch (LinkageError le) {
			throw newInstanceError(className, le, ru, msgId);
		}
	}

	private static Class loadClass(String className, RunUnit ru, String msgId) throws JavartException {
		try {
			// Static initializers run here; an error in one arrives as
			// ExceptionInInitializerError, a LinkageError.
			return Class.forName(className, true, DebugSupport.classLoader);
		} catch (ClassNotFoundException cnfx) {
			throw newInstanceError(className, cnfx, ru, msgId);
		} catch (LinkageError le) {
			throw newInstanceError(className, le, ru, msgId);
		}
	}

	private static JavartException newInstanceError(String className, Throwable ex, RunUnit ru, String msgId) {
		Object[] inserts = { className, ex.toString() };
		// The static path has no run unit, so the message is made with a null program.
		String text = ru != null ? JavartUtil.errorMessage(ru, msgId, inserts)
				: JavartUtil.errorMessage((Program) null, msgId, inserts);
		return new JavartException(msgId, text);
	}

	/* ---------------------------------------------------------------------
	 * The program and function stacks
	 * ------------------------------------------------------------------- */

	public void pushProgram(Program program) {
		programStack.add(program);
	}

	/**
	 * Remove the active program from the stack and return it; null when the
	 * stack is empty.
	 */
	public Program popProgram() {
		if (programStack.isEmpty())
			return null;
		return (Program) programStack.remove(programStack.size() - 1);
	}

	/**
	 * Return the active program, the last one pushed; null when none runs.
	 */
	public Program peekProgram() {
		if (programStack.isEmpty())
			return null;
		return (Program) programStack.get(programStack.size() - 1);
	}

	/**
	 * Return the active program; when none is on the stack, the one the run
	 * unit ran last (null if it ran none).
	 */
	public Program activeProgram() {
		Program program = peekProgram();
		return program != null ? program : currentProgram;
	}

	/* ---------------------------------------------------------------------
	 * Units of work
	 * ------------------------------------------------------------------- */

	public ResourceManager getResourceManager() {
		if (resourceManager == null)
			resourceManager = new ResourceManager();
		return resourceManager;
	}

	/**
	 * Add a resource to those that commit and roll back with the run unit.
	 */
	public void registerResource(RecoverableResource resource) {
		getResourceManager().register(resource);
	}

	public void unregisterResource(RecoverableResource resource) {
		getResourceManager().unregister(resource);
	}

	/**
	 * Commit the work of every registered resource.
	 */
	public void commit() throws JavartException {
		Trace trc = getTrace();
		if (trc.traceIsOn(Trace.GENERAL_TRACE))
			trc.put(" commit");
		getResourceManager().commit(this);
	}

	/**
	 * Roll back the work of every registered resource.
	 */
	public void rollback() throws JavartException {
		Trace trc = getTrace();
		if (trc.traceIsOn(Trace.GENERAL_TRACE))
			trc.put(" rollback");
		getResourceManager().rollback(this);
	}

	/**
	 * Tell the resources that a program transfers; called before the Transfer
	 * is thrown.
	 */
	public void transferCleanup(boolean toTransaction) throws JavartException {
		Trace trc = getTrace();
		if (trc.traceIsOn(Trace.GENERAL_TRACE))
			trc.put(" transferCleanup(" + (toTransaction ? "transaction" : "program") + ")");
		getResourceManager().transferCleanup(this, toTransaction);
	}

	/**
	 * End the run unit normally: every resource commits its work and is told
	 * that the run unit ends, the files are closed and the libraries dropped.
	 * A web transaction's driver is told there is no more data.
	 */
	public void endRunUnit(Program program) {
		Trace trc = getTrace();
		if (trc.traceIsOn(Trace.GENERAL_TRACE))
			trc.put(" endRunUnit (normal termination)");
		try {
			// Commit, then exit. Each step has its own try, so a failed commit still lets the
			// resources exit and finish run; failures are reported, never thrown.
			getResourceManager().commit(this);
		} catch (JavartException jx) {
			report(program, jx);
		}
		try {
			getResourceManager().exit(this);
		} catch (JavartException jx) {
			report(program, jx);
		}
		// No second reply when setupTransfer already sent one.
		if (vgUiDriver != null && !webReplySent) {
			try {
				vgUiDriver.terminate(this);
			} catch (JavartException jx) {
				report(program, jx);
			}
		}
		finish();
	}

	/**
	 * End the run unit because of the error: the error and where it happened
	 * are reported (on standard error, in the trace, and to the user of a web
	 * transaction), the work of the resources is rolled back, and the run unit
	 * ends.
	 */
	public void endRunUnit(Program program, Exception error) {
		// An ExitRunUnit is a normal end: the work commits instead of rolling back.
		if (error instanceof ExitRunUnit) {
			endRunUnit(program);
			return;
		}
		Trace trc = getTrace();
		if (trc.traceIsOn(Trace.GENERAL_TRACE))
			trc.put(" endRunUnit (error termination)");
		// Reported before rollback, so the first error is shown first; its text goes to the driver
		// below.
		String message = report(program, error);
		try {
			getResourceManager().rollback(this);
		} catch (JavartException jx) {
			report(program, jx);
		}
		try {
			getResourceManager().exit(this);
		} catch (JavartException jx) {
			report(program, jx);
		}
		// The driver's error reply needs the program, so without one the driver is not told.
		if (vgUiDriver != null && program != null && !webReplySent) {
			try {
				vgUiDriver.terminate(program, message);
			} catch (JavartException jx) {
				report(program, jx);
			}
		}
		finish();
	}

	/**
	 * Write the error and where it happened to standard error and the trace.
	 * 
	 * @return the text of the error
	 */
	private String report(Program program, Exception error) {
		// Only a JavartException's message is used; any other error, or an empty message, shows as
		// toString.
		String message = error instanceof JavartException ? error.getMessage() : null;
		if (message == null || message.length() == 0)
			message = error.toString();
		String where = null;
		if (program != null) {
			// The stack still holds the failing function here; only setupTransfer and finish clear
			// it.
			String function = functionStackTop >= 0 ? functionStack[functionStackTop] : null;
			if (function == null)
				where = JavartUtil.errorMessage(program, "EGL0001I", new Object[] { program._name() });
			else if (program.ezeCurrentLine < 0)
				where = JavartUtil.errorMessage(program, "EGL0002I", new Object[] { program._name(), function });
			else
				where = JavartUtil.errorMessage(program, "EGL0003I",
						new Object[] { program._name(), function, String.valueOf(program.ezeCurrentLine) });
		}
		System.err.println(message);
		if (where != null)
			System.err.println(where);
		Trace trc = getTrace();
		if (trc.traceIsOn()) {
			trc.put(" " + message);
			if (where != null)
				trc.put(" " + where);
		}
		return message;
	}

	private void finish() {
		closeFiles();
		unloadLibraries();
		tables.clear();
		programStack.clear();
		for (int i = 0; i <= functionStackTop; i++)
			functionStack[i] = null;
		functionStackTop = -1;
		databaseManager = null;
		doneSQL = false;
		mqUtil = null;
		callers = null;
		// Closed last, so the steps above can still trace; the next getTrace makes a new one.
		if (trace != null) {
			trace.close();
			trace = null;
		}
	}

	/* ---------------------------------------------------------------------
	 * Resources
	 * ------------------------------------------------------------------- */

	/**
	 * Return the database manager of the run unit, making it on first use: in
	 * a J2EE container one that finds its data sources by name, otherwise one
	 * that loads the JDBC drivers named by vgj.jdbc.drivers.
	 */
	public DatabaseManager getDatabaseManager(Program program) throws JavartException {
		if (databaseManager == null) {
			DatabaseManager dbm = createDatabaseManager();
			// In J2EE the data sources come from the container, so no drivers are loaded.
			if (!startupInfo.isJ2EE()) {
				try {
					dbm.loadJdbcDrivers(program);
				} catch (ClassNotFoundException cnfx) {
					throw new JavartException("EGL0010E", JavartUtil.errorMessage(program, "EGL0010E",
							new Object[] { cnfx.toString() }));
				} catch (LinkageError le) {
					throw new JavartException("EGL0010E", JavartUtil.errorMessage(program, "EGL0010E",
							new Object[] { le.toString() }));
				}
			}
			// Kept only after the drivers loaded, so a failed load leaves none and the next call
			// tries again.
			databaseManager = dbm;
			// Registered so the connections commit and roll back with the run unit.
			registerResource(dbm);
		}
		// Set on every call; finish resets it.
		doneSQL = true;
		return databaseManager;
	}

	/**
	 * Make the database manager for this kind of run unit.
	 */
	protected DatabaseManager createDatabaseManager() {
		if (startupInfo.isJ2EE())
			return new DatabaseManagerJ2EE(properties.getProperties(), getJndiResolver());
		return new DatabaseManager(properties.getProperties());
	}

	/** Return true if a program of the run unit has used SQL. */
	public boolean hasDoneSQL() {
		return doneSQL;
	}

	/** Result sets that the programs of the run unit share, by name. */
	public HashMap getSharedResultSets() {
		if (sharedResultSets == null)
			sharedResultSets = new HashMap();
		return sharedResultSets;
	}

	/** Prepared statements that the programs of the run unit share, by name. */
	public HashMap getSharedPreparedStatements() {
		if (sharedPreparedStatements == null)
			sharedPreparedStatements = new HashMap();
		return sharedPreparedStatements;
	}

	/**
	 * Return the file a file record reads and writes, making it on first use
	 * from the resource association of the record's logical file name. All
	 * records of one logical file share it.
	 */
	public JavartFile getFile(Program program, FileRecord record) throws JavartException {
		if (files == null)
			files = new HashMap();
		String logicalName = record.logicalFileName();
		JavartFile file = (JavartFile) files.get(logicalName);
		Trace trc = getTrace();
		if (file == null) {
			if (trc.traceIsOn(Trace.FILE_TRACE))
				trc.put("   Creating file object for record " + record.name() + " using logical file name \""
						+ logicalName + "\"");
			Properties associations = properties.getResourceAssociations(logicalName);
			switch (record.type()) {
			case FileRecord.TYPE_INDEXED:
				file = record.createIndexedFile(program, associations);
				break;
			case FileRecord.TYPE_RELATIVE:
				file = record.createRelativeFile(program, associations);
				break;
			case FileRecord.TYPE_MQ:
				file = record.createMQFile(program, associations);
				break;
			default:
				file = record.createSerialFile(program, associations);
				break;
			}
			// Keyed by logical name only: the type of the first record decides the kind of file,
			// and later records of that name get the same file whatever their type.
			files.put(logicalName, file);
			registerResource(file);
		}
		return file;
	}

	/**
	 * Forget the file of the logical file name; the next getFile makes a new
	 * one.
	 */
	public void unregisterFile(String logicalName) {
		if (files != null)
			files.remove(logicalName);
	}

	/**
	 * Close every file of the run unit and forget them.
	 */
	public void closeFiles() {
		if (files == null)
			return;
		// Copied and cleared before the loop, so a file that changes the map while closing does
		// not disturb it.
		Object[] list = files.values().toArray();
		files.clear();
		for (int i = 0; i < list.length; i++) {
			RecoverableResource file = (RecoverableResource) list[i];
			try {
				file.exit(this);
			} catch (JavartException jx) {
				// A failed close is only traced, with FILE_TRACE on; the remaining files are still
				// closed and unregistered.
				Trace trc = getTrace();
				if (trc.traceIsOn(Trace.FILE_TRACE))
					trc.put("   close failed: " + jx.getMessage());
			}
			unregisterResource(file);
		}
	}

	/**
	 * Return the message queue support of the run unit, made on first use.
	 */
	public MQUtil getMQUtil() {
		if (mqUtil == null)
			mqUtil = new MQUtil(this);
		return mqUtil;
	}

	/**
	 * Return the factory of the temporary flat items the programs of the run
	 * unit reuse.
	 */
	public FlatItemFactory getFlatItemFactory() {
		if (flatItemFactory == null)
			flatItemFactory = new FlatItemFactory();
		return flatItemFactory;
	}

	/**
	 * Return the callers that call other programs for the programs of the run
	 * unit.
	 */
	public Callers getCallers() {
		if (callers == null)
			callers = new Callers();
		return callers;
	}

	/**
	 * Return the data table with the name, loading it the first time.
	 */
	public DataTable lookupTable(Program program, String name, boolean shared) throws JavartException {
		DataTable table = (DataTable) tables.get(name);
		if (table == null) {
			table = DataTable.load(program, name);
			// Only shared tables are kept; others, and a null result, are loaded again on each
			// call.
			if (table != null && shared)
				tables.put(name, table);
		}
		return table;
	}

	/**
	 * Drop the tables from those the run unit keeps.
	 */
	public void releaseTables(Program program, DataTable[] tablesToRelease, boolean all) {
		if (all) {
			// With all set the array is ignored.
			tables.clear();
			return;
		}
		if (tablesToRelease == null)
			return;
		for (int i = 0; i < tablesToRelease.length; i++) {
			if (tablesToRelease[i] != null)
				tables.remove(tablesToRelease[i].name());
		}
	}

	/* ---------------------------------------------------------------------
	 * Settings, trace, text
	 * ------------------------------------------------------------------- */

	public StartupInfo getStartupInfo() {
		return startupInfo;
	}

	public JavartProperties getProperties() {
		return properties;
	}

	/**
	 * Return the trace, made from the settings vgj.trace.type (the level),
	 * vgj.trace.device.option (0 standard output, 1 standard error, 2 a file;
	 * 2 when not set) and vgj.trace.device.spec (the file; vgjtrace.out when
	 * not set).
	 */
	public Trace getTrace() {
		if (trace == null) {
			String device = properties.get("vgj.trace.device.option");
			// The trace type and file name may be null when not set.
			trace = new Trace(properties.get("vgj.trace.type"), device == null ? "2" : device,
					properties.get("vgj.trace.device.spec"));
		}
		return trace;
	}

	/**
	 * Return the national language text of the run unit, for the locale named
	 * by vgj.nls.code until switchLocale sets another.
	 */
	public LocalizedText getLocalizedText() {
		if (localizedText == null)
			localizedText = new LocalizedText(locale, properties);
		return localizedText;
	}

	/**
	 * Use the locale for the text, masks and symbols from now on.
	 */
	public void switchLocale(Locale newLocale) {
		locale = newLocale;
		// Made at once with the new locale; until this is called the locale is null.
		localizedText = new LocalizedText(newLocale, properties);
	}

	/**
	 * Reset the system variables of the run unit's libraries that are not kept
	 * across segments.
	 */
	public void initUnsavedSysVars() throws JavartException {
		try {
			// Called through Program, whose protected method this package may call.
			((Program) syslib)._initUnsavedFields();
			((Program) strlib)._initUnsavedFields();
			((Program) sqllib)._initUnsavedFields();
			((Program) dlilib)._initUnsavedFields();
			// Every loaded library must be a Program; a ClassCastException becomes a
			// FatalException.
			for (Iterator it = libraries.values().iterator(); it.hasNext();)
				((Program) it.next())._initUnsavedFields();
		} catch (JavartException jx) {
			throw jx;
		} catch (Exception ex) {
			throw new FatalException(activeProgram(), ex);
		}
	}

	/* ---------------------------------------------------------------------
	 * The environment
	 * ------------------------------------------------------------------- */

	/**
	 * Return the naming context of the run unit, or null if none can be made.
	 */
	public InitialContext getInitialContext() {
		if (initialContext == null) {
			try {
				initialContext = new InitialContext();
			} catch (NamingException nx) {
				// A failure is not kept, so the next call tries again.
				return null;
			}
		}
		return initialContext;
	}

	/**
	 * Return what resolves names for the run unit: the UI driver of a web
	 * transaction that resolves them on the container's thread, or else the run
	 * unit itself.
	 */
	public JndiResolver getJndiResolver() {
		return jndiResolver != null ? jndiResolver : this;
	}

	/**
	 * Look the name up in the run unit's naming context.
	 */
	public Object jndiLookup(String jndiName) throws NamingException {
		InitialContext ic = getInitialContext();
		// The exception carries the name that could not be looked up.
		if (ic == null)
			throw new NamingException(jndiName);
		return ic.lookup(jndiName);
	}

	/**
	 * Return what asks the user for a user id and password when a connection
	 * needs them: the debug session of a program being debugged, or null.
	 */
	public LogonProvider getLogonProvider() {
		// From the top down, so the most recently pushed debugged program's session wins.
		for (int i = programStack.size() - 1; i >= 0; i--) {
			Object program = programStack.get(i);
			if (program instanceof IRuntimeProgram) {
				LogonProvider provider = ((IRuntimeProgram) program)._getDebugSession();
				if (provider != null)
					return provider;
			}
		}
		return null;
	}

	public String getNameServer() {
		return nameServer;
	}

	public void setNameServer(String nameServer) {
		this.nameServer = nameServer;
	}

	/**
	 * Return the driver that shows records to the user, or null if the
	 * environment gave none.
	 */
	public UiDriver getUiDriver() {
		return uiDriver;
	}

	/**
	 * Set the driver that shows records to the user; the environment that runs
	 * the programs sets it.
	 */
	public void setUiDriver(UiDriver driver) {
		uiDriver = driver;
	}

	/**
	 * Return the driver of a web transaction, or null.
	 */
	public VGUiDriver getVGUiDriver() {
		return vgUiDriver;
	}

	/** Return true while a text form print job is open. */
	public boolean isTuiPrintingActive() {
		return tuiPrintingActive;
	}

	/** Set while a text form print job is open. */
	public void setTuiPrintingActive(boolean active) {
		tuiPrintingActive = active;
	}

	/* ---------------------------------------------------------------------
	 * Errors of a page
	 * ------------------------------------------------------------------- */

	/**
	 * Return the errors set for the page so far.
	 */
	public Vector getErrorEntries() {
		return errorEntries;
	}

	/**
	 * Add a global error with the text.
	 */
	public void createErrorEntry(String msgText) {
		errorEntries.add(new ErrorEntry(msgText));
	}

	/**
	 * Add an error for a field; the message key belongs to the message bundle of
	 * the active page handler.
	 * 
	 * @param componentId
	 *            true when elForItem is a component id rather than a value
	 *            expression
	 */
	public void createErrorEntry(String elForItem, String msgKey, String[] msgInserts, boolean componentId)
			throws JavartException {
		Program program = activeProgram();
		// No bundle when the active program is not a JSFHandler.
		String msgRscId = program instanceof JSFHandler ? ((JSFHandler) program)._getMessageResourceBundleId() : null;
		errorEntries.add(new ErrorEntry(elForItem, msgRscId, msgKey, msgInserts, componentId));
	}
}
