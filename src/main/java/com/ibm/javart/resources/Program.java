package com.ibm.javart.resources;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.DataTable;
import com.ibm.javart.EglThrowable;
import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.Storage;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.forms.tui.Tui3270Form;
import com.ibm.javart.forms.tui.Tui3270PrintJob;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.sql.JavartPreparedStatement;
import com.ibm.javart.sql.JavartResultSet;
import com.ibm.javart.util.JavartUtil;

import egl.core.AnyException_Ref;
import egl.core.DateTimeLib_Lib;
import egl.core.MathLib_Lib;
import egl.core.ServiceLib_Lib;
import egl.core.StrLib_Lib;
import egl.core.SysLib_Lib;
import egl.core.SysVar_Lib;
import egl.core.XMLLib_Lib;
import egl.io.dli.DLILib_Lib;
import egl.io.dli.DLIVar_Lib;
import egl.io.sql.LobLib_Lib;
import egl.io.sql.SQLLib_Lib;
import egl.java.J2EELib_Lib;
import egl.java.JavaLib_Lib;
import egl.java.JavaObjectException;
import egl.java.PortalLib_Lib;
import egl.ui.console.ConsoleLib_Lib;
import egl.ui.jasper.ReportLib_Lib;
import egl.ui.text.ConverseLib_Lib;
import egl.ui.text.ConverseVar_Lib;
import egl.ui.text.TextForm;
import egl.ui.text.TuiField;
import egl.vg.VGLib_Lib;
import egl.vg.VGVar_Lib;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base class of generated EGL programs. Holds the program's system libraries
 * and variables, its SQL resources and its link to the run unit.
 */
public class Program implements Serializable {
	private static final long serialVersionUID = 70L;

	/** fully qualified java-style name of this Program, e.g. "pkg.Use1Main". */
	private String name;
	/** Program alias name. */
	private String alias;

	private RunUnit runUnit;

	private boolean segmented;

	private int dbms;
	/** If TRUE, items and records are nullable unless otherwise specified. */
	private boolean itemsNullable;
	private boolean spacesZero;

	public SysLib_Lib egl__core__SysLib;
	public MathLib_Lib egl__core__MathLib;
	public StrLib_Lib egl__core__StrLib;
	public DateTimeLib_Lib egl__core__DateTimeLib;
	public SysVar_Lib egl__core__SysVar;
	public VGVar_Lib egl__vg__VGVar;
	public ServiceLib_Lib egl__core__ServiceLib;
	public XMLLib_Lib egl__core__XMLLib;
	public VGLib_Lib egl__vg__VGLib;
	public SQLLib_Lib egl__io__sql__SQLLib;
	public LobLib_Lib egl__io__sql__LobLib;
	public ConsoleLib_Lib egl__ui__console__ConsoleLib;
	public ConverseLib_Lib egl__ui__text__ConverseLib;
	public ConverseVar_Lib egl__ui__text__ConverseVar;
	public JavaLib_Lib egl__java__JavaLib;
	public J2EELib_Lib egl__java__J2EELib;
	public PortalLib_Lib egl__java__PortalLib;
	public ReportLib_Lib egl__ui__jasper__ReportLib;
	public DLILib_Lib egl__io__dli__DLILib;
	public DLIVar_Lib egl__io__dli__DLIVar;

	/** User for remote calls. */
	private String remoteUser;

	/**
	 * Password for remote calls.
	 */
	private String remotePassword;

	/**
	 * Set by _vagCompatibility(boolean); also drives the v6 CHAR/NUM and SQL
	 * nullable behaviors.
	 */
	private boolean vagCompatibility;

	/**
	 * Result sets are referenced using a 1-based index; element 0 is unused.
	 */
	protected transient JavartResultSet[] resultSets;
	/**
	 * Prepared statements are referenced using a 1-based index; element 0 is
	 * unused.
	 */
	protected transient JavartPreparedStatement[] preparedStatements;

	/**
	 * These maps are keyed by upper-case logical name and hold Integer indexes into the arrays
	 * above.
	 */
	protected transient HashMap resultSetNamesMap;
	protected transient HashMap statementNamesMap;

	/** If TRUE, truncate decimal results; if FALSE, round them. */
	public final boolean ezeTruncateDecimals;
	/**
	 * Current line number; -1 until set.
	 */
	public int ezeCurrentLine;

	private static Program dummy;

	private String msgTablePrefix;

	/** NL-specific message table or null. */
	protected DataTable messageTable;

	/**
	 * If writeReplace is called and preventSerialization is true, null is
	 * returned instead of this.
	 */
	private transient boolean preventSerialization;

	private static final String FUNC_INDENT_STRING = " . . . . . . . . . . . . . . . . . . . . . . . . .";

	/**
	 * The dummy program is built on the first call and shared by every later caller.
	 */
	public static Program _dummyProgram() throws JavartException {
		if (dummy == null)
			dummy = new Program("", "", new RunUnit(new StartupInfo("", "",
					false)), false, true);
		return dummy;
	}

	public Program(String name, String alias, RunUnit runUnit,
			boolean segmented, boolean ezeTruncateDecimals)
			throws JavartException {
		// A mask of 0 builds all three system variable libraries.
		this(name, alias, runUnit, segmented,
				ezeTruncateDecimals, 0);
	}

	public Program(
			final String name,
			final String alias,
			final RunUnit runUnit,
			final boolean segmented,
			final boolean ezeTruncateDecimals,
			final int systemVariablesMask)
		throws JavartException
	{
		this.name = name;
		this.alias = alias;
		this.runUnit = runUnit;
		this.segmented = segmented;
		this.ezeTruncateDecimals = ezeTruncateDecimals;
		// The value stays -1 until generated code sets a line.
		this.ezeCurrentLine = -1;
		
		// This runs after runUnit is assigned, because VGVar_Lib and the library fields read from
		// it.
		_constructSystemVariables(systemVariablesMask);
	}
	
	/**
	 * Creates the system variable libraries whose bit is not set in the mask:
	 * 1 for SysVar, 2 for VGVar, 4 for ConverseVar.
	 */
	protected void _constructSystemVariables(
		final int systemVariablesMask)
	throws JavartException
	{
		// Each set bit skips one library, and a mask of 7 builds none. The init methods below test
		// each library for null for this reason.
		if((systemVariablesMask & 1) == 0) {
			egl__core__SysVar = new SysVar_Lib();
		}
		if((systemVariablesMask & 2) == 0) {
			egl__vg__VGVar = new VGVar_Lib(runUnit);
		}
		if((systemVariablesMask & 4) == 0) {
			egl__ui__text__ConverseVar = new ConverseVar_Lib();
		}
		
		// These libraries are shared with the run unit and are not created per program.
		egl__core__SysLib = runUnit.syslib;
		egl__core__StrLib = runUnit.strlib;
		egl__io__sql__SQLLib = runUnit.sqllib;
		egl__io__dli__DLILib = this._runUnit().dlilib;
		
		_initSavedSysVars();
		_initUnsavedSysVars();
	}

	protected void _initSavedSysVars() throws JavartException {
		if (egl__core__SysVar != null) {
			egl__core__SysVar.initSavedSysVars();
		}
		if (egl__vg__VGVar != null) {
			egl__vg__VGVar.initSavedSysVars();
		}
		if (egl__ui__text__ConverseVar != null) {
			egl__ui__text__ConverseVar.initSavedSysVars(this);
		}
	}

	protected void _initUnsavedSysVars() throws JavartException {
		if (egl__core__SysVar != null) {
			egl__core__SysVar.initUnsavedSysVars();
		}
		if (egl__vg__VGVar != null) {
			egl__vg__VGVar.initUnsavedSysVars();
		}
		if (egl__ui__text__ConverseVar != null) {
			egl__ui__text__ConverseVar.initUnsavedSysVars(this);
		}
	}

	protected void _initUnsavedFields() throws Exception {
		_initUnsavedSysVars();
	}

	/** This is the fully qualified name, e.g. egl.use1.Use1Main. */
	public String _name() {
		return name;
	}

	/** Return the alias. */
	public String _alias() {
		return alias;
	}

	/**
	 * Does nothing by default.
	 */
	public void _start() throws Exception {
	}

	/**
	 * Empty by default.
	 */
	public void _finishTransfer() throws Exception {
	}

	/**
	 * Return the 'dbms'.
	 */
	public int _dbms() {
		return dbms;
	}

	/**
	 * Set the 'dbms'.
	 */
	public void _dbms(int dbms) {
		this.dbms = dbms;
	}

	/**
	 * Allocate the 1-based result set and statement arrays and store the name
	 * maps.
	 */
	public void _sqlSetup(int numResults, int numStmts, HashMap resultsMap,
			HashMap stmtsMap) {
		// The arrays get one extra slot because indexes are 1-based. For example, numResults 3
		// gives length 4 with slots 1 to 3 in use.
		resultSets = new JavartResultSet[numResults + 1];
		preparedStatements = new JavartPreparedStatement[numStmts + 1];
		resultSetNamesMap = resultsMap;
		statementNamesMap = stmtsMap;
	}

	/**
	 * Close all result sets and prepared statements.
	 */
	public void _sqlCleanup() {
		// if there are any result sets that haven't been explicitly closed,
		// close them now.
		if (resultSets != null) {
			// Slot 0 is unused and stays null, so starting at 0 is harmless.
			for (int i = 0; i < resultSets.length; i++) {
				JavartResultSet result = resultSets[i];
				if (result != null) {
					try {
						result.close();
					} catch (SQLException ignore) {
						// ignored
					}
					// The slot is cleared even if close failed, so a later cleanup does not retry
					// it.
					resultSets[i] = null;
				}
			}
		}

		// now close any statements.
		if (preparedStatements != null) {
			for (int i = 0; i < preparedStatements.length; i++) {
				JavartPreparedStatement statement = preparedStatements[i];
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException ignore) {
						// ignored
					}
					preparedStatements[i] = null;
				}
			}
		}
	}

	/** Return the program's result sets. */
	public JavartResultSet[] _resultSets() {
		return resultSets;
	}

	/** Return a map of result set logical name to index. */
	public HashMap _resultSetNamesMap() {
		return resultSetNamesMap;
	}

	/** Set the map of result set logical name to index. */
	public void _resultSetNamesMap(HashMap map) {
		this.resultSetNamesMap = map;
	}

	/** Return the program's prepared statements. */
	public JavartPreparedStatement[] _preparedStatements() {
		return preparedStatements;
	}

	/** Return a map of statement logical name to index. */
	public HashMap _statementNamesMap() {
		return statementNamesMap;
	}

	/** Set the map of statement logical name to index. */
	public void _statementNamesMap(HashMap map) {
		this.statementNamesMap = map;
	}

	/** Get the result set index for a given logical name. */
	public int _resultSetIndex(String name) {
		// Lookups upper-case the name, so map keys must be upper case. A result of 0 means not
		// found, which is free because slot 0 is never used. The map must have been set first.
		Integer i = (Integer) resultSetNamesMap.get(name.toUpperCase());
		if (i != null)
			return i.intValue();
		else
			return 0;
	}

	/** Get the logical name for a given result set index. */
	public String _resultSetName(int index) {
		if (resultSetNamesMap != null) {
			Iterator keys = resultSetNamesMap.keySet().iterator();
			Integer indexInteger = new Integer(index);
			while (keys.hasNext()) {
				Object key = keys.next();
				Object value = resultSetNamesMap.get(key);
				// Reverse lookup is a linear scan over the map, and map values must be non-null
				// Integers. "?" is returned for a missing index and for a null map alike.
				if (value.equals(indexInteger))
					return (String) key;
			}
			// it wasn't found
			return "?";
		} else {
			// map is null
			return "?";
		}
	}

	/** Get the statement index for a given logical name. */
	public int _statementIndex(String name) {
		// Uses the same rules as _resultSetIndex: keys are upper case and 0 means not found.
		Integer i = (Integer) statementNamesMap.get(name.toUpperCase());
		if (i != null)
			return i.intValue();
		else
			return 0;
	}

	/** Get the logical name for a given statement index. */
	public String _statementName(int index) {
		if (statementNamesMap != null) {
			Iterator keys = statementNamesMap.keySet().iterator();
			Integer indexInteger = new Integer(index);
			while (keys.hasNext()) {
				Object key = keys.next();
				Object value = statementNamesMap.get(key);
				if (value.equals(indexInteger))
					return (String) key;
			}
			// it wasn't found
			return "?";
		} else {
			// map is null
			return "?";
		}
	}

	/**
	 * Initialize the io data records. Does nothing by default.
	 */
	public void _initIoRecords() throws Exception {
	}

	/**
	 * Initialize the non-IO data. Does nothing by default.
	 */
	public void _initNonIoData() throws Exception {
	}

	/**
	 * Adds a function to the internal stack, growing it when full, and traces
	 * the entry if tracing is on.
	 *
	 * @param funcName
	 *            Simple name of the function being entered.
	 */
	public void _funcPush(String funcName) {
		// The top index is raised before the size check. When it reaches the array length, the
		// stack grows by 50. For example, length 50 with top 50 gives a 100-slot array.
		runUnit.functionStackTop++;

		if (runUnit.functionStack.length == runUnit.functionStackTop) {
			String[] newStack = new String[runUnit.functionStack.length + 50];
			System.arraycopy(runUnit.functionStack, 0, newStack, 0,
					runUnit.functionStack.length);
			runUnit.functionStack = newStack;
		}
		runUnit.functionStack[runUnit.functionStackTop] = funcName;

		if (runUnit.getTrace().traceIsOn()) {
			// On entry the indent is top + 2, capped at 50 so the substring stays within
			// FUNC_INDENT_STRING. The exit line in _funcPop uses top + 1 before the decrement.
			int indentSize = runUnit.functionStackTop + 2;
			if (indentSize > 50)
				indentSize = 50;
			runUnit.getTrace().put(FUNC_INDENT_STRING.substring(0, indentSize)
					+ "--> " + _fullTraceName() + '.' + funcName);
		}
	}

	/**
	 * Removes the top function from the internal stack and traces the exit if
	 * tracing is on.
	 */
	public void _funcPop() {
		if (runUnit.getTrace().traceIsOn()) {
			int indentSize = runUnit.functionStackTop + 1;
			if (indentSize > 50)
				indentSize = 50;

			runUnit.getTrace()
					.put(
							FUNC_INDENT_STRING.substring(0, indentSize)
									+ "<-- "
									+ _fullTraceName()
									+ '.'
									+ runUnit.functionStack[runUnit.functionStackTop]);
		}

		// even if trace is off, keep the function stack in sync
		runUnit.functionStack[runUnit.functionStackTop--] = null;
	}

	/**
	 * Reset the function stack back to a given depth.
	 *
	 * @param newDepth
	 *            the depth to return to, as returned by _funcStackDepth().
	 */
	public void _funcReset(int newDepth) {
		// newDepth is a value from _funcStackDepth(), which is top + 1. With top 5 and newDepth 3,
		// slots 3 to 5 are cleared and top becomes 2. A depth at or above the current one changes
		// nothing.
		if (newDepth <= runUnit.functionStackTop) {
			for (int i = newDepth; i <= runUnit.functionStackTop; i++) {
				runUnit.functionStack[i] = null;
			}

			// new top of stack is one less than the stack depth previously
			// saved.
			runUnit.functionStackTop = newDepth - 1;
		}
	}

	/** Return the run unit. */
	public RunUnit _runUnit() {
		return runUnit;
	}

	/**
	 * Return full trace name, which defaults to the class name. May be
	 * overridden in a subclass.
	 */
	protected String _fullTraceName() {
		return getClass().getName();
	}

	/**
	 * Commits through the run unit.
	 *
	 * @throws JavartException
	 */
	public void _commit() throws JavartException {
		runUnit.commit();
	}

	/**
	 * Rolls back through the run unit.
	 *
	 * @throws JavartException
	 */
	public void _rollback() throws JavartException {
		runUnit.rollback();
	}

	/** Return the input record. */
	public Container _inputRecord() {
		return null;
	}

	/** Return the TUI. */
	public TextForm _inputForm() {
		return null;
	}

	/**
	 * Copies the provided TUI into this program's input form, sets EZEAID from
	 * the user's key and takes over the field properties of matching variable
	 * fields. Reports an error if the form names differ.
	 *
	 * @param tui
	 *            the tui to which this program's tui will be set.
	 *
	 * @throws JavartException
	 */
	public void _setInputForm(TextForm tui) throws JavartException {
		TextForm inputForm = _inputForm();
		// A program without an input form, or a null tui, is left unchanged.
		if (inputForm == null || tui == null)
			return;
		if (!inputForm.name().equals(tui.name())) {
			Object[] inserts = { _name(), inputForm.name(), tui.name() };
			JavartUtil.errorMessage(this, "EGL1419E", inserts);
		}
		Assign.run(this, inputForm, tui);

		// EZEAID takes both the key and whether that key bypasses validation.
		int key = tui.getUserKey();

		// set the EZEAID with user key.
		egl__ui__text__ConverseVar.EZEAID.setKey(key);
		egl__ui__text__ConverseVar.EZEAID.setBypass(tui.isValidationBypassKey
				(key));

		for (Iterator tuiIterator = tui.getFields().iterator(); tuiIterator
				.hasNext();) {

			TuiField tuiField = (TuiField) tuiIterator.next();

			// The inner loop runs only for variable fields of tui. It stops at the first variable
			// field of the input form with the same identifier.
			for (Iterator textFormIterator = inputForm.getFields().iterator(); tuiField
					.isVariable()
					&& textFormIterator.hasNext();) {

				TuiField textFormField = (TuiField) textFormIterator.next();

				/*
				 * if id matched and is a variable field, replace its
				 * properties
				 */
				if (textFormField.isVariable()
						&& tuiField.getIdentifier().equals(
								textFormField.getIdentifier())) {
					textFormField.replaceFieldProperties(tuiField
							.getFieldProperties());

					break;
				}
			}
		}

	}

	/** Return the program parameters. */
	public JavartSerializable[] _parameters() throws JavartException {
		return null;
	}

	/** Return true if this program can pass parameters by reference within the run unit. */
	public boolean _canPassParamsLocal() {
		return false;
	}

	/** Pass the parameter by reference via a local link. */
	public void _passParamLocal(int index, Object param) {
		// override if you must
	}

	/**
	 * Return true if argValue can be passed by reference as an argument for the
	 * parameter param.
	 */
	public boolean _isReferencePassable(JavartSerializable argValue,
			JavartSerializable param) {
		// Both arguments must be Storage instances. A referencePassable() of 0 on either side, or
		// differing signatures, forces pass by value.
		if ((argValue.referencePassable() == 0)
				|| (param.referencePassable() == 0)
				|| (!((Storage) argValue).signature().equals(
						((Storage) param).signature())))
			return false;
		else
			return true;
	}

	/**
	 * Return an array of DataTables that should be kept on exit of this
	 * program. Returns null by default.
	 */
	protected DataTable[] _tablesToKeep() {
		return null;
	}

	/**
	 * Return an array of DataTables that should be deleted on exit of this
	 * program. Returns null by default.
	 */
	protected DataTable[] _tablesToDelete() {
		return null;
	}

	/**
	 * Return the default "nullability" of items.
	 *
	 * @see #itemsNullable
	 */
	public boolean _itemsNullable() {
		return itemsNullable;
	}
	/**
	 * Set the default "nullability" of items.
	 *
	 * @see #itemsNullable
	 */
	public void _itemsNullable(boolean areItemsNullable) {
		this.itemsNullable = areItemsNullable;
	}
	public boolean _spacesZero() {
		return spacesZero;
	}
	public void _spacesZero(boolean spaces) {
		spacesZero = spaces;
	}

	/** Return the default NULL status of a field, based on _itemsNullable(). */
	public int _defaultNullStatus() {
		// Returns -1 when items are nullable by default, otherwise -2.
		return itemsNullable ? -1 : -2;
	}

	/** Return the value set by _vagCompatibility(boolean newCompatibility). */
	public boolean _vagCompatibility() {
		return vagCompatibility;
	}

	/**
	 * Set the value returned by _vagCompatibility().
	 */
	public void _vagCompatibility(boolean newVagCompatibility) {
		this.vagCompatibility = newVagCompatibility;
	}

	/**
	 * Return true if the program should stay loaded on a local exit; false by
	 * default.
	 */
	public boolean _retainOnLocalExit(int retainState) throws JavartException {
		return false;
	}

	/**
	 * Transfers to a program. An unqualified name is taken to be in this
	 * program's package. Cleans up the run unit and throws a Transfer.
	 *
	 * @param pgmName
	 *            destination program
	 * @param dataRec
	 *            optional data record
	 */
	public void _transferToProgram(String pgmName, Container dataRec)
			throws Exception {
		// The name is trimmed and then qualified with this class's package if it has no dot. For
		// example, "Next" from "pkg.Main" becomes "pkg.Next". A class with no package leaves the
		// name as is, and a null name throws.
		pgmName = pgmName.trim();
		if (pgmName.indexOf('.') == -1) {
			final String className = this.getClass().getName();
			final int i = className.lastIndexOf('.');
			if (i != -1)
				pgmName = className.substring(0, i) + '.' + pgmName;
		}

		if (runUnit.getTrace().traceIsOn()) {
			String trace = "TRANSFER TO PROGRAM " + pgmName + ", with record ";
			if (dataRec == null)
				trace += "(null)";
			else
				trace += dataRec.name();

			runUnit.getTrace().put(trace);
		}

		// The run unit is cleaned up before the Transfer is thrown. This method never returns
		// normally.
		runUnit.transferCleanup(false);
		throw new Transfer(pgmName, dataRec, false, _alias());
	}

	/**
	 * Transfers to a transaction, optionally committing first, and throws a
	 * Transfer.
	 */
	public void _transferToTransaction(String pgmName, Container dataRec,
			boolean commitFirst) throws Exception {
		// unqualified name is relative to this program's package
		pgmName = pgmName.trim();
		// An empty name is not qualified and stays empty.
		if (pgmName != null && pgmName.length() > 0 && pgmName.indexOf('.') == -1) {
			final String className = this.getClass().getName();
			final int i = className.lastIndexOf('.');
			if (i != -1)
				pgmName = className.substring(0, i) + '.' + pgmName;
		}

		if (runUnit.getTrace().traceIsOn()) {
			String trace = "TRANSFER TO TRANSACTION " + pgmName
					+ ", with record ";
			if (dataRec == null)
				trace += "(null)";
			else
				trace += dataRec.name();
			runUnit.getTrace().put(trace);
		}
		// The commit precedes the cleanup, so the work is committed before resources are released.
		if (commitFirst)
			runUnit.commit();
		runUnit.transferCleanup(true);
		// A transaction transfer carries no alias, unlike _transferToProgram.
		throw new Transfer(pgmName, dataRec, true, null);
	}

	/**
	 * Shows the UI record and transfers to another program, optionally
	 * committing first, by throwing a Transfer.
	 */
	public void _show(String pgmName, Container dataRec, Container uiRec,
			boolean commitFirst) throws Exception {
		// unqualified name is relative to this program's package
		pgmName = pgmName.trim();
		if (pgmName != null && pgmName.length() > 0 && pgmName.indexOf('.') == -1) {
			final String className = this.getClass().getName();
			final int i = className.lastIndexOf('.');
			if (i != -1)
				pgmName = className.substring(0, i) + '.' + pgmName;
		}

		if (runUnit.getTrace().traceIsOn()) {
			String trace = "SHOW ";
			if (uiRec == null)
				trace += "(null)";
			else
				trace += uiRec.name();
			trace += " to program " + pgmName + ", with record ";
			if (dataRec == null)
				trace += "(null)";
			else
				trace += dataRec.name();
			runUnit.getTrace().put(trace);
		}
		if (commitFirst)
			runUnit.commit();
		runUnit.transferCleanup(true);
		throw new Transfer(pgmName, dataRec, uiRec, true);
	}

	/**
	 * Set the logon info for remote calls.
	 *
	 * @param newRemoteUser
	 *            User name for remote calls
	 * @param newRemotePassword
	 *            Password for remote calls
	 */
	public void _remoteLogonInfo(String newRemoteUser, String newRemotePassword) {
		this.remoteUser = newRemoteUser;
		this.remotePassword = newRemotePassword;
	}

	public String _remoteUser() {
		return this.remoteUser;
	}

	public String _remotePassword() {
		return this.remotePassword;
	}

	/**
	 * True if the environment makes it important to use v6.0.0 exception type
	 * names.
	 */
	public boolean _v60ExceptionBehavior() {
		return false;
	}

	/** True if a program must emulate v6 NUM and CHAR behavior. */
	public boolean _v6CharNumBehavior() {
		return vagCompatibility;
	}

	/**
	 * True if a program must emulate v6 SQL NULL behavior.
	 */
	public boolean _v6SqlNullableBehavior() {
		return vagCompatibility;
	}

	/**
	 * True if numeric overflow should be checked.
	 */
	public boolean _checkNumericOverflow() {
		return true;
	}

	/**
	 * True if prepared statements should be cached.
	 */
	public boolean _cachePreparedStatements() {
		return false;
	}

	/**
	 * True if a Program treats blanks as zero.
	 */
	public boolean _blanksAsZero() {
		return false;
	}

	/**
	 * True if a Program generates a catchable exception when dynamic conversion
	 * fails, e.g. strLib.stringAsInt(<i>myString</i>) where <i>myString</i> is
	 * not numeric.
	 */
	public boolean _throwSysFuncExceptions() {
		return true;
	}

	/**
	 * True if a Program generates a catchable exception when an I/O operation
	 * encounters a hard I/O error.
	 */
	public boolean _handleHardIoErrors() {
		return true;
	}

	/**
	 * Called when an exception has been caught within a program that uses the
	 * v60 compatibility flag. FatalExceptions and EglThrowables are rethrown;
	 * an exception caught at a different stack depth becomes a FatalException.
	 */
	public void _caughtInV60Mode(Exception ex, int funcLanguageStackDepth)
			throws Exception {
		// FatalException and EglThrowable are rethrown as they are
		if (ex instanceof FatalException || ex instanceof EglThrowable) {
			throw ex;
		}
		else {
			// A different depth means the exception passed through function frames that were not
			// unwound under v60 rules. Such an exception ends as a FatalException and is not
			// handled here.
			if (funcLanguageStackDepth != _funcStackDepth()) {
				throw new FatalException(this, ex);
			} else if (ex instanceof JavartException) {
				((JavartException) ex).caughtInV60Mode(this);
			} else {
				_caughtInV60Mode(ex);
			}
		}
	}

	/**
	 * Called when a java exception has been caught within a program that uses
	 * the v60 compatibility flag. Wraps it in a JavaObjectException and
	 * handles that in v60 mode.
	 */
	public void _caughtInV60Mode(Exception ex) throws JavartException {
		JavaObjectException jox = new JavaObjectException(
				"JavaObjectException", null, this);
		// A null or blank message is replaced by the exception's class name, so the message is
		// never empty.
		String msg = ex.getMessage();
		String exname = ex.getClass().getName();
		if (msg == null || msg.trim().length() == 0)
			msg = exname;
		jox.message.setValue(msg);
		jox.exceptionType.setValue(exname);
		jox.messageID.setValue("EGL0099E");
		// Unlike _caughtInV70Mode, the wrapped exception is handled here rather than returned.
		jox.exception().caughtInV60Mode(this);
	}

	/**
	 * Called when a java exception has been caught within a program that does
	 * NOT use the v60 compatibility flag. Wraps it in a JavaObjectException
	 * and returns a reference to it.
	 */
	public AnyException_Ref _caughtInV70Mode(String inputName, Exception ex)
			throws JavartException {
		JavaObjectException jox = new JavaObjectException(
				"JavaObjectException", null, this);
		String msg = ex.getMessage();
		String exname = ex.getClass().getName();
		if (msg == null || msg.trim().length() == 0)
			msg = exname;
		jox.message.setValue(msg);
		jox.exceptionType.setValue(exname);
		jox.messageID.setValue("EGL0099E");
		return new AnyException_Ref(inputName, jox);
	}

	/**
	 * Return the depth of the function stack, which is one more than the
	 * index of its top.
	 */
	public int _funcStackDepth() {
		// An empty stack (top -1) has depth 0.
		return runUnit.functionStackTop + 1;
	}

	/**
	 * Converts a variable with the given conversion table; direction "L"
	 * converts on load, otherwise on store.
	 */
	public void _convert(JavartSerializable variable, String direction,
			String contable) throws JavartException {
		ConversionAttributeSet attrs = CallerUtil.getConversionAttrs(this,
				contable);
		int byteLength = variable.sizeInBytes();
		// A variable reporting zero bytes still gets a 64-byte buffer.
		if (byteLength == 0)
			byteLength = 64;
		ByteStorage buffer = new ByteStorage(byteLength);

		// On load, the conversion attributes are applied before the value is written to the
		// buffer. Conversion is switched off before reading it back, so the table acts only on the
		// write.
		if (direction.equalsIgnoreCase("L")) {
			attrs.apply(buffer);
			variable.storeInBuffer(buffer);
			// The buffer is rewound so loadFromBuffer reads from the first byte that was written.
			buffer.setPosition(0);
			buffer.setNoConversion();
			variable.loadFromBuffer(buffer, this);
		} else {
			variable.storeInBuffer(buffer);
			buffer.setPosition(0);
			attrs.apply(buffer);
			variable.loadFromBuffer(buffer, this);
		}
	}

	/**
	 * Notification that a field of a container was modified. Does nothing by
	 * default.
	 */
	public void _setModified(Container componentRootName, String name,
			Object component, Object value) {
		// Empty method
	}

	/**
	 * Set the prefix of the message table name.
	 */
	public void _setMsgTablePrefix(String msgTablePrefix) {
		this.msgTablePrefix = msgTablePrefix;
	}

	/**
	 * Load the message table, whose name is the prefix followed by the NLS
	 * code. The table is looked up once and then kept.
	 */
	public DataTable _getMessageTable() throws JavartException {

		// The table is looked up only while none is held. A null result is looked up again on the
		// next call.
		if (messageTable == null) {

			// The table name is msgTablePrefix followed by the NLS code from the run unit's
			// localized text.
			messageTable = _runUnit().lookupTable(this,
					msgTablePrefix + _runUnit().getLocalizedText().getNlsCode(), true);

		}
		return messageTable;
	}

	/**
	 * Return the table with the given name. A name starting with '&' holds two
	 * field names, whose split position is given by its last character.
	 * Otherwise the public field of that name is used, and failing that, the
	 * first public DataTable field whose table name matches.
	 */
	public DataTable _getDataTable(String name) {
		DataTable table;
		// An empty name throws StringIndexOutOfBoundsException here.
		if (name.charAt(0) == '&') {
			// The last character's code, not its text, is the split position. For "&OLDNEW" plus a
			// character of value 4, the first try is "OLD" (chars 1 to 3) and the fallback is
			// "NEW" (from 4 up to, but not including, the last character).
			int startOfOldName = name.charAt(name.length() - 1);
			String oldName = name.substring(1, startOfOldName);
			table = _dataTableField(oldName);
			if (table == null) {
				oldName = name.substring(startOfOldName, name.length() - 1);
				table = _dataTableField(oldName);
			}
		} else {
			table = _dataTableField(name);
			if (table == null) {
				// Only public fields, including inherited ones, are searched. A field that cannot
				// be read is skipped, and the first match wins.
				Field[] fields = getClass().getFields();
				for (int i = 0; i < fields.length; i++) {
					try {
						Object value = fields[i].get(this);
						if (value instanceof DataTable
								&& ((DataTable) value).name().equals(name))
							return (DataTable) value;
					} catch (IllegalAccessException ignore) {
					}
				}
			}
		}
		return table;
	}

	private DataTable _dataTableField(String fieldName) {
		try {
			// A field holding some other type, a missing field or an unreadable field all yield
			// null. A public field that is itself null also yields null.
			return (DataTable) getClass().getField(fieldName).get(this);
		} catch (NoSuchFieldException nsfx) {
			return null;
		} catch (ClassCastException ccx) {
			return null;
		} catch (IllegalAccessException iax) {
			return null;
		}
	}

	/** Does nothing by default. */
	public void _startSegment() throws JavartException {
	}

	/**
	 * End-of-segment processing: in segmented mode, releases resources and
	 * commits; otherwise commits if commitOnConverse is set.
	 */
	public void _endSegment() throws JavartException {
		// The mode is read once, before any processing. The reset at the end then cannot affect
		// this segment's branch.
		boolean inSegmentedMode = (egl__ui__text__ConverseVar.segmentedMode
				.getValue() != 0);
		if (inSegmentedMode
				|| egl__ui__text__ConverseVar.commitOnConverse.getValue(this)
						!= 0) {
			if (runUnit.getTrace().traceIsOn()) {
				runUnit.getTrace()
						.put("==> End-of-segment processing, ConverseVar.segmentedMode="
								+ egl__ui__text__ConverseVar.segmentedMode
										.getValue());
			}

			if (inSegmentedMode) {
				// The order matters. Result sets and statements are closed before the commit, and
				// connections are dropped only after it. Libraries are unloaded and files closed
				// last.
				runUnit.initUnsavedSysVars();
				runUnit.releaseTables(this, _tablesToDelete(), false);
				if (runUnit.hasDoneSQL()) {
					_sqlCleanup();
				}
				_commit();
				if (runUnit.hasDoneSQL()) {
					// disconnectAll may change errorCode. It is saved and restored so the program
					// still sees the value from before the disconnect.
					String savedErrorCode = egl__core__SysVar.errorCode
							.getValueAsString();
					egl__io__sql__SQLLib.disconnectAll(this);
					egl__core__SysVar.errorCode.setValue(savedErrorCode);
				}
				runUnit.unloadLibraries();
				runUnit.closeFiles();
			} else {
				// not segmented mode, but commitOnConverse is specified,
				// so commit
				_commit();
			}

			if (runUnit.isTuiPrintingActive()) {
				Tui3270PrintJob.closeAll();
			}
			if (runUnit.getTrace().traceIsOn())
				runUnit.getTrace().put("<== End-of-segment processing");
		}

		// reset segmented mode for next segment
		if (_isSegmented())
			egl__ui__text__ConverseVar.segmentedMode.setValue(1);
		else
			egl__ui__text__ConverseVar.segmentedMode.setValue(0);
	}

	/** Return true if the program was generated in segmented mode. */
	public boolean _isSegmented() {
		return segmented;
	}

	/**
	 * Write the object, then close the result sets and statements.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// shouldn't have open resource sets for a properly run unit,
		// but if some are open, close them to free resources.
		out.defaultWriteObject();
		_sqlCleanup();
	}

	/**
	 * Returns this, or null if serialization is prevented.
	 */
	public Object writeReplace() {
		// When prevented, the stream records null in place of this program.
		if (!preventSerialization)
			return this;
		else
			return null;
	}

	/** See {@link #preventSerialization}. */
	public void _preventSerialization(boolean prevent) {
		this.preventSerialization = prevent;
	}

	/**
	 * Show the data record through the UI driver and end the run unit.
	 */
	public void _show(Container dataRec) throws Exception {
		if (runUnit.getTrace().traceIsOn()) {
			String trace = "SHOW " + dataRec.name();
			runUnit.getTrace().put(trace);
		}
		// The show happens before cleanup, then the run unit ends. This method never returns
		// normally.
		runUnit.getUiDriver().show(this, dataRec, "");

		runUnit.transferCleanup(true);
		throw ExitRunUnit.getSingleton();
	}

	/**
	 * Show the data record through the UI driver and end the run unit.
	 *
	 * @param nextProgram
	 *            Next program to invoke.
	 */
	public void _show(Container dataRec, String nextProgram) throws Exception {
		if (runUnit.getTrace().traceIsOn()) {
			String trace = "SHOW " + dataRec.name() + " to program "
					+ nextProgram;
			runUnit.getTrace().put(trace);
		}
		runUnit.getUiDriver().show(this, dataRec, nextProgram);
		runUnit.transferCleanup(true);
		throw ExitRunUnit.getSingleton();
	}

	public void _converse(Container dataRec, String thisProgramName)
			throws JavartException {
		// Tracing is sampled once, so the entry and exit lines stay paired even if tracing changes
		// during the converse.
		boolean tracing = runUnit.getTrace().traceIsOn();
		if (tracing)
			runUnit.getTrace().put("   --> CONVERSE " + dataRec.name());

		runUnit.getUiDriver().converse(this, dataRec, thisProgramName);

		if (tracing)
			runUnit.getTrace().put("   <-- CONVERSE " + dataRec.name());
	}

	/**
	 * Returns whether validation should happen only for modified fields;
	 * false by default.
	 */
	public boolean _validateOnlyIfModified() {
		return false;
	}

	/**
	 * Set the current 3270 display; does nothing by default.
	 */
	public void _3270display(ArrayList<Tui3270Form> evUIData) {
	}

	/**
	 * Get the current 3270 display; returns null by default.
	 */
	public ArrayList<Tui3270Form> _3270display() {
		return null;
	}
}
