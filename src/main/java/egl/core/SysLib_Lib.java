/*
 * Provides the system-library services that programs call, passing themselves as the first
 * argument: property and command-line lookup, timed waits, an append-mode error log, external
 * commands, mod-10 and mod-11 check digits, locale and error entries, message lookup, commit and
 * rollback, byte and size queries, conversions between numbers and Unicode digit text, and
 * encoded-text conversions. Many services end in finishWithoutError, which clears SysVar.errorCode
 * when _v60ExceptionBehavior() holds. The log writer is shared state: startLog opens it, and
 * errorLog writes only after that. The Unicode conversions write straight into an overlay buffer
 * when the item's offset is usable, and otherwise assign a built string.
 */
package egl.core;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharValue;
import com.ibm.javart.Constants;
import com.ibm.javart.DataTable;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.Dictionary;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayUnicodeItem;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.FixedArrayArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.resources.JSFHandler;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.resources.SysLibJni;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ItemFactory;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.webtrans.VGUIRecordBean;
import com.ibm.javart.webtrans.VGWebTransaction;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

/**
 * Core system services.
 */
public class SysLib_Lib extends Program {
	private static final long serialVersionUID = 70L;

	/**
	 * Reflective handle for a static getMessage(int) method. It is looked up on the first
	 * database-message fallback in getMessage and then reused, and every instance shares it
	 * because the field is static.
	 */
	private static Method getMessageMethod;

	/**
	 * Destination of errorLog; null means logging is off. The field is transient and is not
	 * serialized, so a deserialized instance has no log until startLog runs again.
	 */
	private transient PrintWriter outputStream = null;

	/**
	 * Public, so callers read and update it directly. It holds a dictionary named
	 * currentException, built with the same arguments here and in checkCurrentExceptionDictionary.
	 */
	public DictionaryRef currentException = new DictionaryRef("currentException", new Dictionary("currentException", false, 1));

	/**
	 * Callers run this before using currentException, so that a reference whose value is null
	 * again points at an empty dictionary.
	 */
	public void checkCurrentExceptionDictionary()
	{
		if (currentException.value() == null)
		{
			currentException.update(new Dictionary("currentException", false, 1));
		}
	}

	public SysLib_Lib(RunUnit ru) throws JavartException {
		// Registers under the name SysLib for the given run unit; the two flags go to Program
		// unchanged.
		super("SysLib", "SysLib", ru, false, true);
	}

	/**
	 * Declares no system variables of its own, so the flags are ignored.
	 */
	protected void _constructSystemVariables(int flags) {
	}

	/**
	 * Resets the fields that are not saved with the object, which leaves currentException pointing
	 * at Null.NULL instead of a dictionary.
	 */
	protected void _initUnsavedFields() throws JavartException {
		currentException.update(Null.NULL);
	}


	/**
	 * Maps the condition into a new smallint item: true gives 1 and false gives 0. Each call
	 * builds a fresh item, so callers may keep the result.
	 */
	public SmallintValue conditionAsInt(Program program, BooleanValue condition) throws JavartException
	{
		SmallintValue result = new SmallintItem("conditionAsInt()", -2, "i;");
		Assign.run(program, result, condition.getValue() ? 1 : 0);
		return result;
	}

	/**
	 * Same mapping for a plain Java boolean.
	 */
	public SmallintValue conditionAsInt(Program program, boolean condition) throws JavartException
	{
		SmallintValue result = new SmallintItem("conditionAsInt()", -2, "i;");
		Assign.run(program, result, condition ? 1 : 0);
		return result;
	}

	/**
	 * Looks the trimmed name up first in the run unit's properties and only then in the JVM system
	 * properties, so a run-unit entry hides a system property of the same name. The returned item
	 * has null status -1 and no value when neither source has the name, and status 0 with the
	 * value otherwise.
	 */
	public StringValue getProperty(Program program, String propertyName) {
		String value = _runUnit().getProperties().get(propertyName.trim());
		if (value == null) {
			value = System.getProperty(propertyName.trim());
		}

		StringValue returnVal = new StringItem("getProperty", value == null ? -1 : 0, "?S;");
		if (value != null) {
			returnVal.setValue(value);
		}
		return returnVal;
	}

	/**
	 * Sleeps for time seconds, truncated to hundredths: 1.234 becomes 123.4, then 123, then 1230
	 * milliseconds. A negative time makes Thread.sleep throw IllegalArgumentException, and an
	 * interrupt ends the wait early. Both are caught, so the method simply returns.
	 */
	public void wait(Program program, BigDecimal time) {
		time = time.movePointRight(2);
		time = new BigDecimal(BigInteger.valueOf(time.longValue()));
		try {
			Thread.sleep(time.longValue() * 10);
		} catch (IllegalArgumentException e) {
		} catch (InterruptedException e) {}
	}

	/**
	 * Reports the array's declared maximum, not its current element count.
	 */
	public int maximumSize(Program program, DynamicArray array) {
		return array.getMaxSize();
	}

	/**
	 * Opens the file for appending with auto-flush on, so each println in errorLog reaches the
	 * file at once. A second call replaces the writer held in outputStream. An IOException becomes
	 * an EGL0117E runtime error naming SysLib.startLog.
	 */
	public void startLog(Program program, String filename) throws JavartException {
		try {
			outputStream = new PrintWriter(new BufferedWriter(new FileWriter(filename, true)), true);
		} catch (java.io.IOException e) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.startLog", e }), program);
		}
	}

	/**
	 * Does nothing until startLog has opened a log. Each entry is two lines: the current time,
	 * formatted by the run unit's localized date formatter, and then the message text.
	 */
	public void errorLog(Program program, String errorMsg) {
		if (outputStream == null) {
			return;
		}
		outputStream.println(_runUnit().getLocalizedText().getDateFormatter().format(new java.util.Date()));
		outputStream.println(errorMsg);
	}

	/**
	 * True only after a successful startLog, so other code can check for a log before it builds a
	 * message.
	 */
	public boolean _errorLogIsOn() {
		if (outputStream != null) {
			return true;
		}
		return false;
	}

	/**
	 * Hands the credentials to the calling program's remote logon information, then clears the
	 * error code under v6 behaviour.
	 */
	public void setRemoteUser(Program program, String user, String password) throws JavartException {
		program._remoteLogonInfo(user, password);
		finishWithoutError(program);
	}

	/**
	 * @param program
	 * @return the number of command line arguments
	 */
	public int getCmdLineArgCount(Program program) {
		// The arguments come from the run unit's startup information.
		String[] commandLineArgs = program._runUnit().getStartupInfo().getArgs();
		// A null argument array counts as zero arguments.
		int retVal = (commandLineArgs == null) ? 0 : commandLineArgs.length;
		finishWithoutError(program);
		return retVal;
	}

	/**
	 * @param program
	 * @param argIndex
	 *            the index of the command line argument (1 based)
	 * @return the argument, or the empty string if the index is out of range.
	 */
	public String getCmdLineArg(Program program, int argIndex) {
		// Index 0 returns the run unit name and indexes 1..n return the arguments. With arguments
		// {"a", "b"}, index 2 gives "b", while 3 or -1 give the empty string.
		StartupInfo startupInfo = program._runUnit().getStartupInfo();
		String[] commandLineArgs = startupInfo.getArgs();
		String val;

		// When the argument array is null, every index, 0 included, gives the empty string.
		if ((commandLineArgs == null) || (argIndex < 0)) {
			val = "";
		} else if (argIndex == 0) {
			val = startupInfo.getRuName();
		} else if (argIndex <= commandLineArgs.length) {
			val = commandLineArgs[argIndex - 1];
		} else {
			val = "";
		}

		finishWithoutError(program);
		return val;
	}

	public void callCmd(Program program, String commandString) throws JavartException {
		// Runs the command in "line" mode.
		callCmd(program, commandString, "line");
	}

	public void callCmd(Program program, String commandString, String modeString) throws JavartException {
		// SysLibJni.callCmd does the work. The error code is cleared afterwards only if that call
		// returns without throwing.
		SysLibJni.callCmd(program, commandString, modeString);
		finishWithoutError(program);
	}

	public void startCmd(Program program, String commandString) throws JavartException {
		// Uses the same "line" default as callCmd.
		startCmd(program, commandString, "line");
	}

	public void startCmd(Program program, String commandString, String modeString) throws JavartException {
		// Delegates to SysLibJni.startCmd, then clears the error code in the same way as callCmd.
		SysLibJni.startCmd(program, commandString, modeString);
		finishWithoutError(program);
	}

	/**
	 * length counts the digits including the check digit. After the decrement it is both the
	 * number of digits summed and the index where the check digit goes, so valid lengths run from
	 * 2 up to the length of source. An invalid length sets result to 1 and changes nothing.
	 * Otherwise the leading digits must all be 0-9, or EGL0115E is thrown. The computed digit is
	 * then written in place and result becomes 0: "12340" with length 5 becomes "12344". The error
	 * code is cleared first, before any of these outcomes.
	 */
	public void calculateChkDigitMod10(Program program, CharValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			char[] chars = source.getValueAsString().toCharArray();
			if (!prefixIsNumeric(chars, length)) {
				JavartUtil.throwRuntimeException("EGL0115E", JavartUtil.errorMessage(program, "EGL0115E", new Object[] { "SysLib.calculateChkDigitMod10", source.getValueAsString() }), program);
			}
			char checkDigit = mod10CheckDigit(chars, length);
			chars[length] = checkDigit;
			source.setValue(new String(chars));
			Assign.run(program, result, 0);
		}
	}

	/**
	 * Same validation and write-back as the character mod-10 version, but with the weighted mod-11
	 * digit: "12340" with length 5 becomes "12343".
	 */
	public void calculateChkDigitMod11(Program program, CharValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			char[] chars = source.getValueAsString().toCharArray();
			if (!prefixIsNumeric(chars, length)) {
				JavartUtil.throwRuntimeException("EGL0115E", JavartUtil.errorMessage(program, "EGL0115E", new Object[] { "SysLib.calculateChkDigitMod11", source.getValueAsString() }), program);
			}
			char checkDigit = mod11CheckDigit(chars, length);
			chars[length] = checkDigit;
			source.setValue(new String(chars));
			Assign.run(program, result, 0);
		}
	}

	/**
	 * For numeric items, calcNumMod10 places the digit in the stored bytes and the bytes are
	 * loaded back into source. Unlike the character overloads, this path does not check that the
	 * prefix is numeric.
	 */
	public void calculateChkDigitMod10(Program program, SmallNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod10(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	/**
	 * Same flow as the small numeric overload, for big numeric items.
	 */
	public void calculateChkDigitMod10(Program program, BigNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod10(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	/**
	 * Same flow for numeric items.
	 */
	public void calculateChkDigitMod10(Program program, NumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod10(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	/**
	 * Same flow for numeric decimal items.
	 */
	public void calculateChkDigitMod10(Program program, NumericDecValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod10(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	/**
	 * Stores source into a byte buffer and decodes it with DebugSupport.codepage. It then
	 * overwrites the character at index length with the mod-10 digit of the characters before it
	 * and re-encodes with the same code page for loadFromBuffer. If the code page is unsupported,
	 * a zero-byte storage is returned instead.
	 */
	private ByteStorage calcNumMod10(Value source, int length) throws JavartException {
		try {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			char checkDigit = mod10CheckDigit(chars, length);
			chars[length] = checkDigit;
			return new ByteStorage(new String(chars).getBytes(DebugSupport.codepage));
		} catch (UnsupportedEncodingException uex) {
			return new ByteStorage(0);
		}
	}

	/**
	 * Mod-11 counterparts of the numeric mod-10 overloads; each goes through calcNumMod11.
	 */
	public void calculateChkDigitMod11(Program program, SmallNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod11(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	public void calculateChkDigitMod11(Program program, BigNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod11(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	public void calculateChkDigitMod11(Program program, NumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod11(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	public void calculateChkDigitMod11(Program program, NumericDecValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length
		} else {
			source.loadFromBuffer(calcNumMod11(source, length), program);
			Assign.run(program, result, 0);
		}
	}

	/**
	 * Identical to calcNumMod10, except that the digit comes from mod11CheckDigit.
	 */
	private ByteStorage calcNumMod11(Value source, int length) throws JavartException {
		try {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			char checkDigit = mod11CheckDigit(chars, length);
			chars[length] = checkDigit;
			return new ByteStorage(new String(chars).getBytes(DebugSupport.codepage));
		} catch (UnsupportedEncodingException uex) {
			return new ByteStorage(0);
		}
	}

	/**
	 * Checks rather than writes. Under the same length rules, result is 0 when the character at
	 * index length equals the computed mod-10 digit, and 1 otherwise or when the length is
	 * invalid. "12344" with length 5 gives 0; "12345" gives 1. Non-digits before the check digit
	 * raise EGL0115E.
	 */
	public void verifyChkDigitMod10(Program program, CharValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			char[] chars = source.getValueAsString().toCharArray();
			if (!prefixIsNumeric(chars, length)) {
				JavartUtil.throwRuntimeException("EGL0115E", JavartUtil.errorMessage(program, "EGL0115E", new Object[] { "SysLib.verifyChkDigitMod10", source.getValueAsString() }), program);
			}
			if (mod10CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Numeric form: decodes the stored bytes with DebugSupport.codepage, falling back to the
	 * platform default charset if that code page is unsupported. It compares without the
	 * numeric-prefix check.
	 */
	public void verifyChkDigitMod10(Program program, SmallNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}
			if (mod10CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Same comparison for big numeric items.
	 */
	public void verifyChkDigitMod10(Program program, BigNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}
			if (mod10CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Same comparison for numeric items.
	 */
	public void verifyChkDigitMod10(Program program, NumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}

			if (mod10CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Same comparison for numeric decimal items.
	 */
	public void verifyChkDigitMod10(Program program, NumericDecValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}

			if (mod10CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Mod-11 verification of a character item, under the same rules as verifyChkDigitMod10:
	 * "12343" with length 5 gives 0.
	 */
	public void verifyChkDigitMod11(Program program, CharValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			char[] chars = source.getValueAsString().toCharArray();
			if (!prefixIsNumeric(chars, length)) {
				JavartUtil.throwRuntimeException("EGL0115E", JavartUtil.errorMessage(program, "EGL0115E", new Object[] { "SysLib.verifyChkDigitMod11", source.getValueAsString() }), program);
			}
			if (mod11CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Numeric mod-11 verification; it decodes and falls back like the mod-10 numeric form.
	 */
	public void verifyChkDigitMod11(Program program, SmallNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}
			if (mod11CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Same mod-11 comparison for big numeric items.
	 */
	public void verifyChkDigitMod11(Program program, BigNumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}

			if (mod11CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Same mod-11 comparison for numeric items.
	 */
	public void verifyChkDigitMod11(Program program, NumericValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}

			if (mod11CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Same mod-11 comparison for numeric decimal items.
	 */
	public void verifyChkDigitMod11(Program program, NumericDecValue source, int length, Value result) throws JavartException {
		finishWithoutError(program);
		--length;
		if (length < 1 || length >= source.getLength()) {
			Assign.run(program, result, 1); // invalid length => mismatch
		} else {
			ByteStorage storage = JavartUtil.getByteStorage(source);
			source.storeInBuffer(storage);
			char[] chars;
			try {
				chars = new String(storage.getBytes(), DebugSupport.codepage).toCharArray();
			} catch (java.io.UnsupportedEncodingException uex) {
				chars = new String(storage.getBytes()).toCharArray();
			}

			if (mod11CheckDigit(chars, length) == chars[length]) {
				Assign.run(program, result, 0);
			} else {
				Assign.run(program, result, 1);
			}
		}
	}

	/**
	 * Computes the mod-10 digit of source[0..length-1], walking leftwards from the rightmost
	 * digit. Each pass doubles one digit, folding a two-digit product by subtracting 9 (14 becomes
	 * 5), and then adds the next digit unchanged if one is left. The inner decrement makes each
	 * pass consume two digits. The result is 10 minus the total mod 10, with 10 mapped to 0. For
	 * "1234": 4*2 = 8, plus 3, plus 2*2 = 4, plus 1, gives 16, so the digit is 4.
	 */
	private static char mod10CheckDigit(char[] source, int length) {
		int position = length - 1;
		int total = 0;
		int modsum = 0;

		for (int digitsLeft = length; digitsLeft > 0; digitsLeft--) {
			modsum = ((source[position--] - 0x30) * 2);
			digitsLeft--;
			if (modsum >= 10)
				modsum -= 9;
			total += modsum;
			if (digitsLeft > 0)
				total += source[position--] - 0x30;
		}

		int result = 10 - (total % 10);
		if (result == 10)
			result = 0;
		return (char) (result + 0x30);
	}

	/**
	 * Computes a weighted mod-11 digit of source[0..length-1]. From the right, the digits get
	 * weights 2, 3, 4, 5, 6, 7 and then 2 again. For "1234": 4*2+3*3+2*4+1*5 = 30, 30 mod 11 = 8,
	 * and 11-8 gives 3. Remainders 0 and 1 both yield '0', so the result is always a single
	 * character 0-9.
	 */
	private static char mod11CheckDigit(char[] source, int length) {
		int position = length - 1;
		int total = 0;
		int multiplier = 2;

		for (int digitsLeft = length; digitsLeft > 0; digitsLeft--) {
			if (multiplier > 7)
				multiplier = 2;
			total += (source[position--] - 0x30) * multiplier;
			multiplier++;
		}
		int result = total % 11;
		if (result == 0 || result == 1) {
			return '0';
		} else {
			return (char) (11 - result + 0x30);
		}
	}

	/**
	 * Checks only the first length characters, so the check-digit position may hold anything
	 * before it is written or compared.
	 */
	private static boolean prefixIsNumeric(char[] source, int length) {
		for (int i = 0; i < length; i++) {
			if (source[i] < '0' || source[i] > '9')
				return false;
		}
		return true;
	}

	public void setLocale(Program program, String languageCode, String countryCode, String variant) {
		// A JSFHandler or VGUIRecordBean sets the locale itself. Any other program switches the
		// locale of this library's run unit, not the caller's.
		if (program instanceof JSFHandler) {
			((JSFHandler) program)._localize(languageCode, countryCode, variant);
		} else if (program instanceof VGUIRecordBean) {
			((VGUIRecordBean) program)._setLocale(languageCode, countryCode, variant);
		} else {
			Locale locale;
			// Uses the two-argument Locale constructor when no variant is given.
			if (variant == null) {
				locale = new Locale(languageCode, countryCode);
			} else {
				locale = new Locale(languageCode, countryCode, variant);
			}
			_runUnit().switchLocale(locale);
		}
	}

	public void setError(Program program, String msgText) {
		// Adds an error entry holding the given text to the caller's run unit.
		program._runUnit().createErrorEntry(msgText);
	}

	public void setError(Program program, String elForItem, String msgKey, String[] msgInserts) throws JavartException {
		// Adds a keyed error entry for the named item with the given inserts. It differs from
		// setErrorForComponentId only in passing false instead of true as the last argument.
		program._runUnit().createErrorEntry(elForItem, msgKey, msgInserts, false);
	}

	public void setErrorForComponentId(Program program, String elForItem, String msgKey, String[] msgInserts) throws JavartException {
		program._runUnit().createErrorEntry(elForItem, msgKey, msgInserts, true);
	}

	public void setError(Program program, Value item, String msgKey, String[] msgInserts) throws JavartException {
		// Item form without an index; it passes index 0.
		setError(program, item, 0, msgKey, msgInserts);
	}

	public void setError(Program program, Value item, int index, String msgKey, String[] msgInserts) throws JavartException {
		// Shifts the inserts one place right behind an empty first entry, so {"a", "b"} becomes
		// {"", "a", "b"}; null stays null.
		if (msgInserts != null) {
			String[] fixup = new String[msgInserts.length + 1];
			System.arraycopy(msgInserts, 0, fixup, 1, msgInserts.length);
			fixup[0] = "";
			msgInserts = fixup;
		}

		// Only VGUIRecordBean and VGWebTransaction callers receive the error. For any other
		// program type the call has no effect.
		if (program instanceof VGUIRecordBean) {
			((VGUIRecordBean) program)._setError(item, index, msgKey, msgInserts);
		} else if (program instanceof VGWebTransaction) {
			((VGWebTransaction) program)._setError(item, index, msgKey, msgInserts);
		}
	}

	private void finishWithoutError(Program program) {
		// Shared tail of most services: SysVar.errorCode is reset to eight zeros only when
		// _v60ExceptionBehavior() holds.
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
	}

	public StringValue getMessage(Program program, String key) {
		return getMessage(program, key, null);
	}

	public StringValue getMessage(Program program, String key, DynamicArray inserts) {
		// Each insert element is cast to StringItem, so an array of any other item type fails with
		// ClassCastException. The inserts stay null when the array is null.
		String[] insertStrings = null;
		if (inserts != null) {
			insertStrings = new String[inserts.size()];
			for (int i = 0; i < insertStrings.length; i++) {
				insertStrings[i] = ((StringItem) inserts.get(i)).getValue();
			}
		}
		key = key.trim();
		// The trimmed key is first looked up in the run unit's localized text.
		String message = program._runUnit().getLocalizedText().getMessage(key, insertStrings);
		// Only when the text is missing and _dbms() returns 2 is a numeric key tried against a
		// message class loaded by name through DebugSupport.classLoader. A non-numeric key, a
		// missing class or any failure of the reflective call is swallowed, and the message stays
		// null.
		if ((message == null) && (program._dbms() == 2)) {
			try {
				// message wasn't in text file, try Informix.getMessage
				Integer integer = Integer.valueOf(key);
				if (getMessageMethod == null) {
					Class msgClass = Class.forName("com.informix.util.IfxMessage", true, DebugSupport.classLoader);
					getMessageMethod = msgClass.getDeclaredMethod("getMessage", new Class[] { int.class });
				}
				message = (String) getMessageMethod.invoke(null, new Object[] { integer });
			} catch (Throwable t) {}
		}

		// Null status -1 with no value marks an unknown key; status 0 means the item holds the
		// text.
		StringValue returnVal = new StringItem("getMessage", message == null ? -1 : 0, "?S;");
		if (message != null) {
			returnVal.setValue(message);
		}
		return returnVal;
	}

    /**
     * Commits the run unit's recoverable resources. A JavartException is not rethrown directly: it
     * becomes a RuntimeException record with EGL0117E, and the finally block decides the outcome.
     * RuntimeException here resolves to this package's own type, which has message and messageID
     * fields.
     */
    public void commit(Program program)
	    throws JavartException
	{
		RuntimeException errorException = null;
		String messageNumber = null;

		Trace trace = program._runUnit().getTrace();
		// Trace lines are written only when general tracing is on.
		boolean tracing = trace.traceIsOn(Trace.GENERAL_TRACE);

		try
		{
			try
			{
				if (tracing)
				{
					trace.put("commit()");
					trace.put("    committing Recoverable Resources ...");
				}

				program._runUnit().commit();
		   }
		   catch(JavartException jx)
		    {
				String message = JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.commit", jx.getMessage() });
				errorException = new RuntimeException( "RuntimeException", null, program );
				errorException.message.setValue(message);
				errorException.messageID.setValue("EGL0117E");
				// Keeps the original failure's message ID, so that SysVar.errorCode can report it
				// instead of EGL0117E.
				messageNumber = jx.getMessageID();
			}

		} finally
		{

            // throw an exception if it happened and v6 settings require it

				if (errorException == null)
				{
					// Success branch, in which the error code is reset only under v6 behaviour.
					// Any exception other than JavartException also reaches this branch, because
					// errorException is still null, and it then propagates after the finally
					// block.
					if (tracing)
						trace.put("<-- commit()   rc = 0");

		            if (program._v60ExceptionBehavior())
		            {
			                program.egl__core__SysVar.errorCode.setValue("00000000");
			            }
				}
				else
				{
					if (tracing)
						trace.put("<-- commit()   rc <> 0 ");

                     // Failure branch: under v6 behaviour the error code gets the failing
                     // exception's message ID. The record is thrown as RuntimeException_Ex, marked
                     // not fatal in v6, only when _throwSysFuncExceptions() holds. Otherwise the
                     // failure shows only in the error code and the trace.
                     if (program._v60ExceptionBehavior())
			                program.egl__core__SysVar.errorCode.setValue(messageNumber);

			            if (program._throwSysFuncExceptions())
			            {
				                    RuntimeException_Ex ex = (RuntimeException_Ex) errorException.exception();
				                    ex.setNotFatalInV6(true);
				                    throw ex;
				                }
				            }
		}
	}

/**
 * Mirrors commit for the run unit's rollback, with the same error conversion, error-code handling
 * and conditional throw. The message and the trace name it rollBack.
 */
public void rollback(Program program)
		    throws JavartException
		{
			RuntimeException errorException = null;
			String messageNumber = null;
			Trace trace = program._runUnit().getTrace();
			boolean tracing = trace.traceIsOn(Trace.GENERAL_TRACE);
			try
			{
    				try
    				{
					if (tracing)
					{
						trace.put("rollBack()");
						trace.put("    resetting Recoverable Resources ...");
					}
					program._runUnit().rollback();
                		}
		            catch(JavartException jx)
		            {

					String message = JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.rollBack", jx.getMessage() });
					errorException = new RuntimeException( "RuntimeException", null, program );
					errorException.message.setValue(message);
					errorException.messageID.setValue("EGL0117E");
					messageNumber = jx.getMessageID();
			   }
	 		} finally
			{
		            // throw an exception if it happened and v6 settings require it
		            if (errorException == null)
				{
					if (tracing)
						trace.put("<-- rollBack()   rc = 0");
					if (program._v60ExceptionBehavior())
			                program.egl__core__SysVar.errorCode.setValue("00000000");
				}
				else
				{
					if (tracing)
						trace.put("<-- rollBack()   rc <> 0");
					if (program._v60ExceptionBehavior())
			                program.egl__core__SysVar.errorCode.setValue(messageNumber);
					if (program._throwSysFuncExceptions())
						{
			                    RuntimeException_Ex ex = (RuntimeException_Ex) errorException.exception();
			                    ex.setNotFatalInV6(true);
			                    throw ex;
			                }
				   }
		}
	}

	public int bytes(Program program, DynamicArray array) throws JavartException {
		Object element;
		// Measures one element of the array. An empty array is grown to one element only to obtain
		// a sample of its element type. removeElement runs before the sample is measured, and the
		// sample is still measured through the retained reference.
		if (array.size() > 0) {
			element = array.get(0);
		} else {
			array.resize(program, 1);
			element = array.get(0);
			array.removeElement(program, 1);
		}

		int retVal = JavartUtil.getByteLength(program, element);
		// Success is reported through the error code under v6 behaviour, the same as
		// finishWithoutError.
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		return retVal;
	}

	public int bytes(Program program, OverlayContainer x) throws JavartException {
		// For an overlay container the size is its largest buffer size.
		int retVal = x.maxBufferSize();
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		return retVal;
	}

	public int bytes(Program program, Value x) {
		// Byte length of any other value, as JavartUtil computes it.
		int retVal = JavartUtil.getByteLength(x);
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue("00000000");
		}
		return retVal;
	}

	public int size(Program program, DataTable x) {
		// Row count of the data table.
		return x.rowCount();
	}


	public int size(Program program, DynamicArray x) {
		// Overloads are chosen at compile time, so an argument typed DynamicArray that is really a
		// FixedArrayArray is redirected here at run time.
		if (x instanceof FixedArrayArray) {
			return size(program,((FixedArrayArray) x));
		}
		return x.getSize(program);
	}

	public int size(Program program, FixedArrayArray x) {
		// Follows element 0 through each nested fixed array down to the first inner dynamic array
		// and returns that array's size. Element 0 must exist at every level.
		Object obj = x.get(0);
		while (obj instanceof FixedArrayArray) {
			obj = ((FixedArrayArray) obj).get(0);
		}
		return ((DynamicArray) obj).getSize(program);
	}

	public int size(Program program, List x) {
		// Plain Java list size.
		return x.size();
	}

	public int size(Program program, Value x) {
		// Any single value counts as one element.
		return 1;
	}

    /**
     * convert a String representation into signed Unicode digits.
     * If offset != -1, storage is an OverlayUnicodeItem, write to the
     * underlying buffer at offset, otherwise assign a
     * Unicode string.
     */
	private void convertNumberToUnicodeNum(Program program, String str, char sign, int length, UnicodeValue uni, int offset) throws JavartException
	{
		// pad is the number of zeros between the sign and the digits; the sign takes one of the
		// length characters. For "42" with length 6, pad is 3 and the text is "+00042". In the
		// buffer path each character is written as two bytes, a zero high byte and then the ASCII
		// code, which holds for the sign and the digits 0-9.
		int pad = length - str.length() - 1;
		if (offset != -1) {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			buffer[offset] = 0;
			buffer[offset + 1] = (byte)sign;
			offset += 2;
			if (pad > 0) {
				for (int end = offset + pad * 2; offset < end; offset += 2) {
					buffer[offset] = 0;
					buffer[offset + 1] = (byte)'0';
				}
			}
			// Writes exactly str.length() characters, since length - 1 - pad equals that.
			for (int i = 0, end = offset + (length - 1 - pad) * 2;
				 offset < end; offset += 2, i++) {
				buffer[offset] = 0;
				buffer[offset + 1] = (byte)str.charAt(i);
			}
			// Writing straight into the buffer bypasses assignment, so the null status is cleared
			// here by hand unless it is -2.
			if (uni.getNullStatus() != -2) {
				uni.setNullStatus(0);
			}
		} else {
			StringBuilder buf = new StringBuilder(length);
			buf.append(sign);
			if (pad > 0) {
				// The zeros are cut from a 50-character constant, so pad must not exceed 50.
				buf.append("00000000000000000000000000000000000000000000000000".substring(50 - pad));
			}
			buf.append(str);
			Assign.run(program, uni, buf.toString());
		}
	}

	/**
	 * A smallint takes 5 digits plus a sign, so 6 characters. The negation happens in int, so that
	 * -32768 has its digits.
	 */
	public void convertNumberToUnicodeNum(Program program, SmallintValue num, UnicodeValue uni) throws JavartException
	{
		int numValue = num.getValue();
		char sign = '+';
		if (numValue < 0) {
			sign = '-';
			numValue = -numValue;
		}
		// Passes the item's own offset, so the buffer path is taken whenever getOffset() is not
		// -1.
		convertNumberToUnicodeNum(program, Integer.toString(numValue), sign, 6, uni, uni.getOffset());
	}

	public void convertNumberToUnicodeNum(Program program, IntValue num, UnicodeValue uni) throws JavartException
	{
		// Reads into a long so that negating the least int, -2147483648, gives a positive value.
		// Ten digits plus the sign give width 11.
		long numValue = num.getValue();
		char sign = '+';
		if (numValue < 0) {
			sign = '-';
			numValue = -numValue;
		}
		convertNumberToUnicodeNum(program, Long.toString(numValue), sign, 11, uni, uni.getOffset());
	}

	public void convertNumberToUnicodeNum(Program program, BigintValue num, UnicodeValue uni) throws JavartException
	{
		long numValue = num.getValue();
		char sign = '+';
		if (numValue < 0) {
			sign = '-';
			numValue = -numValue;
		}
		// A bigint takes 19 digits plus a sign, so 20 characters. The digits are read unsigned, so
		// that the least bigint, which stays negative when negated, has its digits.
		convertNumberToUnicodeNum(program, Long.toUnsignedString(numValue), sign, 20, uni, uni.getOffset());
	}

	public void convertNumberToUnicodeNum(Program program, NumericValue num, UnicodeValue uni) throws JavartException
	{
		long numValue = num.getValue(program);
		char sign = '+';
		if (numValue < 0) {
			sign = '-';
			numValue = -numValue;
		}
		// The width is the declared digit count plus one for the sign.
		int length = num.getLength() + 1;
		// The buffer is written in place only when the Unicode item has exactly that width;
		// otherwise offset -1 selects string assignment. For 5 digits, value -123 and a Unicode
		// length of 6, "-00123" is written in place.
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;
		convertNumberToUnicodeNum(program, Long.toString(numValue), sign, length, uni, offset);
	}

	public void convertNumberToUnicodeNum(Program program, NumericDecValue num, UnicodeValue uni) throws JavartException
	{
		BigDecimal numValue = num.getValue(program);
		char sign = '+';
		if (numValue.signum() == -1) {
			sign = '-';
			numValue = numValue.negate();
		}
		// The digits come from the unscaled value, and the zeros needed to reach the declared
		// decimals go after them.
		String str = numValue.unscaledValue().toString();
		int length = num.getLength() + 1;
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;

		int pad = length - 1 - str.length();
		// For 7 digits with 2 decimals and value 12.5 (unscaled 125, scale 1): length 8, pad 4,
		// leadingPad 4-2+1 = 3, trailingPad 1, giving "+0001250".
		int leadingPad = pad - num.getDecimals() + numValue.scale();
		int trailingPad = pad - leadingPad;
		if (offset != -1) {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			buffer[offset] = 0;
			buffer[offset + 1] = (byte)sign;
			offset += 2;
			if (leadingPad > 0) {
				for (int end = offset + leadingPad * 2; offset < end; offset += 2) {
					buffer[offset] = 0;
					buffer[offset + 1] = (byte)'0';
				}
			}
			int end = offset + str.length() * 2;
			for (int i = 0; offset < end; offset += 2, i++) {
				buffer[offset] = 0;
				buffer[offset + 1] = (byte)str.charAt(i);
			}
			if (trailingPad > 0) {
				end = offset + trailingPad * 2;
				for (; offset < end; offset += 2) {
					buffer[offset] = 0;
					buffer[offset + 1] = (byte)'0';
				}
			}
			if (uni.getNullStatus() != -2) {
				uni.setNullStatus(0);
			}
		} else {
			StringBuilder buf = new StringBuilder(length);
			buf.append(sign);
			if (leadingPad > 0) {
				buf.append("00000000000000000000000000000000000000000000000000".substring(50 - leadingPad));
			}
			buf.append(str);
			if (trailingPad > 0) {
				buf.append("00000000000000000000000000000000000000000000000000".substring(50 - trailingPad));
			}
			Assign.run(program, uni, buf.toString());
		}
	}

	public void convertNumberToUnicodeNum(Program program, SmallNumericValue num, UnicodeValue uni) throws JavartException
	{
		// Small numeric counterpart: an int value, width of digits plus one, and the same in-place
		// rule.
		int numValue = num.getValue(program);
		char sign = '+';
		if (numValue < 0) {
			sign = '-';
			numValue = -numValue;
		}
		int length = num.getLength() + 1;
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;
		convertNumberToUnicodeNum(program, Integer.toString(numValue), sign, length, uni, offset);
	}

	public void convertNumberToUnicodeNum(Program program, BigNumericValue num, UnicodeValue uni) throws JavartException
	{
		// Big numeric values are BigInteger, so the negation cannot overflow; width and in-place
		// rule as above.
		BigInteger numValue = num.getValue(program);
		char sign = '+';
		if (numValue.signum() < 0) {
			sign = '-';
			numValue = numValue.negate();
		}
		int length = num.getLength() + 1;
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;
		convertNumberToUnicodeNum(program, numValue.toString(), sign, length, uni, offset);
	}

	/**
	 * convert a signed numeric number in Unicode to an integer.
	 * The value of numLength should not include space for sign
	 */
	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, SmallintValue num) throws JavartException
	{
		// Parses at most 5 digits after the sign. The short cast keeps the low 16 bits, so
		// "+40000" is stored as -25536.
		Assign.run(program, num, (short)convertUnicodeNumToInt(program, uni, uni.getOffset(), uni.getLength(), "i;", 5));
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, IntValue num) throws JavartException
	{
		// Reads up to 10 digits after the sign into an int.
		Assign.run(program, num, convertUnicodeNumToInt(program, uni, uni.getOffset(), uni.getLength(), "I;", 10));
	}

	/**
	 * convert a signed numeric number in Unicode to an integer.
	 * The value of uniLength includes space for the sign,
	 * while the value of numLength does not not include space for sign
	 */
	private int convertUnicodeNumToInt(Program program, UnicodeValue uni, int offset, int uniLength, String numSig, int numLength) throws JavartException
	{
		// Character 0 is the sign. Digits are read from index 1 while i is at most numLength and
		// below uniLength, so characters beyond numLength + 1 are ignored: "+00042" with numLength
		// 5 yields 42, and "+123456" yields 12345. A non-digit, or a sign other than '+' or '-',
		// raises a TypeCastException. The sign is checked only after the digits.
		int number = 0;
		if (offset == -1)
		{
			String value = uni.getValue();
			char sign = value.charAt(0);
			for(int i = 1; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = value.charAt(i);
				if (c < '0' || c > '9')
				{
					throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				}
				number += (c - 48);
			}
			if (sign == '-')
				number = -number;
			else if (sign != '+')
				throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
		}
		else
		{
			// Overlay path: each character is rebuilt from two bytes, high then low. The low byte
			// is masked so that it is not sign-extended.
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			char sign = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
			for(int i = 1; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
				if (c < '0' || c > '9')
					throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				number += (c - 48);
			}
			if (sign == '-')
				number = -number;
			else if (sign != '+')
				throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
		}
		return number;
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, BigintValue num) throws JavartException
	{
		// Reads up to 19 digits after the sign into a long.
		Assign.run(program, num, convertUnicodeNumToLong(program, uni, uni.getOffset(), uni.getLength(), "B;", 19));
	}

	/**
	 * convert a signed numeric number in Unicode to an long.
	 * The value of uniLength includes space for the sign,
	 * while the value of numLength does not not include space for sign
	 */
	private long convertUnicodeNumToLong(Program program, UnicodeValue uni, int offset, int uniLength, String numSig, int numLength) throws JavartException
	{
		// Same algorithm as convertUnicodeNumToInt, with a long accumulator.
		long number = 0;
		if (offset == -1)
		{
			String value = uni.getValue();
			char sign = value.charAt(0);
			for(int i = 1; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = value.charAt(i);
				if (c < '0' || c > '9')
				{
					throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				}
				number += (c - 48);
			}
			if (sign == '-')
				number = -number;
			else if (sign != '+')
				throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
		}
		else
		{
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			char sign = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
			for(int i = 1; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
				if (c < '0' || c > '9')
					throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				number += (c - 48);
			}
			if (sign == '-')
				number = -number;
			else if (sign != '+')
				throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
		}
		return number;
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, NumericValue num) throws JavartException
	{
		int numLength = num.getLength();
		// An even digit count is raised to the next odd one. A 4-digit item therefore reads up to
		// 5 digits, and it is read in place only from a 6-character Unicode item.
		if (numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		Assign.run(program, num, convertUnicodeNumToLong(program, uni, offset, uni.getLength(), num.signature(), numLength));
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, NumericDecValue num) throws JavartException
	{
		int numLength = num.getLength();
		// Same odd rounding, except that a 32-digit item stays at 32.
		if (numLength != 32 && numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		BigInteger number = convertUnicodeNumToBI(program, uni, offset, uni.getLength(), num.signature(), numLength);
		// The parsed BigInteger becomes the unscaled value with the item's decimals, so "+0001250"
		// read into 7 digits with 2 decimals gives 12.50.
		Assign.run(program, num, new BigDecimal(number, num.getDecimals()));
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, BinDecValue num) throws JavartException
	{
		// The digit count is getLength plus one, rounded up to odd. A count of 19 goes through
		// BigInteger, and anything else through int. For example, getLength 4 gives 5 and the int
		// path; getLength 17 gives 18, then 19, and the BigInteger path.
		int numLength = num.getLength() + 1;
		if (numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		if (numLength == 19) {
			Assign.run(program, num, new BigDecimal(convertUnicodeNumToBI(program, uni, offset, uni.getLength(), num.signature(), numLength), num.getDecimals()));
		} else {
			Assign.run(program, num, BigDecimal.valueOf(convertUnicodeNumToInt(program, uni, offset, uni.getLength(), num.signature(), numLength), num.getDecimals()));
		}
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, SmallNumericValue num) throws JavartException
	{
		// Same odd rounding as the numeric overload, parsed as an int.
		int numLength = num.getLength();
		if (numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		Assign.run(program, num, convertUnicodeNumToInt(program, uni, offset, uni.getLength(), num.signature(), numLength));
	}

	public void convertUnicodeNumToNumber(Program program, UnicodeValue uni, BigNumericValue num) throws JavartException
	{
		// Same rule as the decimal overload, including the 32 exception, parsed as a BigInteger.
		int numLength = num.getLength();
		if (numLength != 32 && numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		Assign.run(program, num, convertUnicodeNumToBI(program, uni, offset, uni.getLength(), num.signature(), numLength));
	}

	/**
	 * convert a signed numeric number in Unicode to a BigInteger.
	 * The value of uniLength includes space for the sign,
	 * while the value of numLength does not not include space for sign
	 */
	private BigInteger convertUnicodeNumToBI(Program program, UnicodeValue uni, int offset, int uniLength, String numSig, int numLength) throws JavartException
	{
		// BigInteger version of the signed parser, for widths beyond a long. The digits and the
		// sign follow the same rules.
		BigInteger number = BigInteger.ZERO;
		if (offset == -1) {
			String value = uni.getValue();
			char sign = value.charAt(0);
			for(int i = 1; i <= numLength && i < uniLength; i++)
			{
				number = number.multiply(Constants.BIG_INTEGER_10);
				char c = value.charAt(i);
				if (c < '0' || c > '9') {
					throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				}
				number = number.add(java.math.BigInteger.valueOf(c - 48));
			}
			if (sign == '-')
				number = number.negate();
			else if (sign != '+')
				throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
		} else {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			char sign = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
			for(int i = 1; i <= numLength && i < uniLength; i++)
			{
				number = number.multiply(Constants.BIG_INTEGER_10);
				char c = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
				if (c < '0' || c > '9')
					throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				number = number.add(java.math.BigInteger.valueOf(c - 48));
			}
			if (sign == '-')
				number = number.negate();
			else if (sign != '+')
				throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
		}
		return number;
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, SmallintValue num, UnicodeValue uni) throws JavartException
	{
		// Keeps the magnitude only: the sign is dropped and the digits are zero-padded to 5.
		short numValue = num.getValue();
		if (numValue < 0) {
			numValue = (short)(-numValue);
		}
		convertNumberToUnsignedUnicodeNum(program, Short.toString(numValue), 5, uni, uni.getOffset());
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, IntValue num, UnicodeValue uni) throws JavartException
	{
		// Same for int, padded to 10 digits.
		int numValue = num.getValue();
		if (numValue < 0) {
			numValue = -numValue;
		}
		convertNumberToUnsignedUnicodeNum(program, Integer.toString(numValue), 10, uni, uni.getOffset());
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, BigintValue num, UnicodeValue uni) throws JavartException
	{
		// Same for bigint, padded to 19 digits.
		long numValue = num.getValue();
		if (numValue < 0) {
			numValue = -numValue;
		}
		convertNumberToUnsignedUnicodeNum(program, Long.toString(numValue), 19, uni, uni.getOffset());
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, NumericValue num, UnicodeValue uni) throws JavartException
	{
		long numValue = num.getValue(program);
		if (numValue < 0) {
			numValue = -numValue;
		}
		// The width is the declared digit count with no sign slot, so in-place writing needs a
		// Unicode item of exactly that length.
		int length = num.getLength();
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;
		convertNumberToUnsignedUnicodeNum(program, Long.toString(numValue), length, uni, offset);
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, NumericDecValue num, UnicodeValue uni) throws JavartException
	{
		BigDecimal numValue = num.getValue(program);
		if (numValue.signum() == -1) {
			numValue = numValue.negate();
		}
		String str = numValue.unscaledValue().toString();
		int length = num.getLength();
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;

		// Unsigned form of the decimal conversion: the same padding arithmetic, without the sign
		// character. For 7 digits, 2 decimals and 12.5: pad 4, leadingPad 3, trailingPad 1, giving
		// "0001250".
		int pad = length - str.length();
		int leadingPad = pad - num.getDecimals() + numValue.scale();
		int trailingPad = pad - leadingPad;
		if (offset != -1) {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			if (leadingPad > 0) {
				for (int end = offset + leadingPad * 2; offset < end; offset += 2) {
					buffer[offset] = 0;
					buffer[offset + 1] = (byte)'0';
				}
			}
			int end = offset + str.length() * 2;
			for (int i = 0; offset < end; offset += 2, i++) {
				buffer[offset] = 0;
				buffer[offset + 1] = (byte)str.charAt(i);
			}
			if (trailingPad > 0) {
				end = offset + trailingPad * 2;
				for (; offset < end; offset += 2) {
					buffer[offset] = 0;
					buffer[offset + 1] = (byte)'0';
				}
			}
			if (uni.getNullStatus() != -2) {
				uni.setNullStatus(0);
			}
		} else {
			StringBuilder buf = new StringBuilder(length);
			if (leadingPad > 0) {
				buf.append("00000000000000000000000000000000000000000000000000".substring(50 - leadingPad));
			}
			buf.append(str);
			if (trailingPad > 0) {
				buf.append("00000000000000000000000000000000000000000000000000".substring(50 - trailingPad));
			}
			Assign.run(program, uni, buf.toString());
		}
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, SmallNumericValue num, UnicodeValue uni) throws JavartException
	{
		// Small numeric magnitude, with the same width and in-place rule.
		int numValue = num.getValue(program);
		if (numValue < 0) {
			numValue = -numValue;
		}
		int length = num.getLength();
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;
		convertNumberToUnsignedUnicodeNum(program, Integer.toString(numValue), length, uni, offset);
	}

	public void convertNumberToUnsignedUnicodeNum(Program program, BigNumericValue num, UnicodeValue uni) throws JavartException
	{
		// Big numeric magnitude, with the same width and in-place rule.
		BigInteger numValue = num.getValue(program);
		if (numValue.signum() == -1) {
			numValue = numValue.negate();
		}
		int length = num.getLength();
		int offset = (uni.getLength() == length) ? uni.getOffset() : -1;
		convertNumberToUnsignedUnicodeNum(program, numValue.toString(), length, uni, offset);
	}

    /**
     * convert a String representation into unsigned Unicode digits.
     * If offset != -1, storage is an OverlayUnicodeItem, write to the
     * underlying buffer at offset, otherwise assign a
     * Unicode string.
     */
	private void convertNumberToUnsignedUnicodeNum(Program program, String str, int length, UnicodeValue uni, int offset) throws JavartException
	{
		// pad zeros fill the width ahead of the digits, so "42" at width 5 gives "00042". In
		// place, each character is written as a zero high byte plus its ASCII code, and the null
		// status is cleared unless it is -2.
		int pad = length - str.length();
		if (offset != -1) {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			if (pad > 0) {
				for (int end = offset + pad * 2; offset < end; offset += 2) {
					buffer[offset] = 0;
					buffer[offset + 1] = (byte)'0';
				}
			}
			for (int i = 0, end = offset + (length - pad) * 2;
				 offset < end; offset += 2, i++) {
				buffer[offset] = 0;
				buffer[offset + 1] = (byte)str.charAt(i);
			}
			if (uni.getNullStatus() != -2) {
				uni.setNullStatus(0);
			}
		} else {
			StringBuilder buf = new StringBuilder(length);
			if (pad > 0) {
				buf.append("00000000000000000000000000000000000000000000000000".substring(50 - pad));
			}
			buf.append(str);
			Assign.run(program, uni, buf.toString());
		}
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, SmallintValue num) throws JavartException
	{
		// Reads at most 6 characters and casts to short, keeping the low 16 bits.
		Assign.run(program, num, (short)convertUnsignedUnicodeNumToInt(program, uni, uni.getOffset(), uni.getLength(), "i;", 5));
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, IntValue num) throws JavartException
	{
		// Reads at most 11 characters into an int.
		Assign.run(program, num, convertUnsignedUnicodeNumToInt(program, uni, uni.getOffset(), uni.getLength(), "I;", 10));
	}

	/**
	 * convert an unsigned numeric number in Unicode to an integer.
	 */
	private int convertUnsignedUnicodeNumToInt(Program program, UnicodeValue uni, int offset, int uniLength, String numSig, int numLength) throws JavartException
	{
		// Unlike the signed parser, there is no sign position. Reading starts at index 0 and
		// continues while i is at most numLength and below uniLength, so up to numLength + 1
		// characters are consumed. "00042" yields 42, and any non-digit raises TypeCastException.
		int number = 0;
		if (offset == -1) {
			String value = uni.getValue();
			for(int i = 0; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = value.charAt(i);
				if (c < '0' || c > '9') {
					throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				}
				number += (c - 48);
			}
		} else {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			for(int i = 0; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
				if (c < '0' || c > '9')
					throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				number += (c - 48);
			}
		}
		return number;
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, BigintValue num) throws JavartException
	{
		// Reads at most 20 characters into a long.
		Assign.run(program, num, convertUnsignedUnicodeNumToLong(program, uni, uni.getOffset(), uni.getLength(), "B;", 19));
	}

	/**
	 * convert a unsigned numeric number in Unicode to an long.
	 */
	private long convertUnsignedUnicodeNumToLong(Program program, UnicodeValue uni, int offset, int uniLength, String numSig, int numLength) throws JavartException
	{
		// Long version of convertUnsignedUnicodeNumToInt, with the same bounds and checks.
		long number = 0;
		if (offset == -1)
		{
			String value = uni.getValue();
			for(int i = 0; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = value.charAt(i);
				if (c < '0' || c > '9')
				{
					throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				}
				number += (c - 48);
			}
		}
		else
		{
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			for(int i = 0; i <= numLength && i < uniLength; i++)
			{
				number *= 10;
				char c = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
				if (c < '0' || c > '9')
					throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				number += (c - 48);
			}
		}
		return number;
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, NumericValue num) throws JavartException
	{
		int numLength = num.getLength();
		// Even digit counts are raised to odd, as in the signed numeric conversion. In-place
		// reading needs a Unicode item one longer than that count.
		if (numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		Assign.run(program, num, convertUnsignedUnicodeNumToLong(program, uni, offset, uni.getLength(), num.signature(), numLength));
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, NumericDecValue num) throws JavartException
	{
		int numLength = num.getLength();
		// Odd rounding with the 32 exception, then the unscaled value is scaled by the item's
		// decimals.
		if (numLength != 32 && numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		BigInteger number = convertUnsignedUnicodeNumToBI(program, uni, offset, uni.getLength(), num.signature(), numLength);
		Assign.run(program, num, new BigDecimal(number, num.getDecimals()));
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, BinDecValue num) throws JavartException
	{
		// Here the count is getLength plus one, and only 10 is raised, to 11. A count of 19
		// selects the BigInteger path. For example, getLength 9 gives 11 and the int path, while
		// getLength 18 gives 19 and the BigInteger path.
		int numLength = num.getLength() + 1;
		if (numLength == 10)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		if (numLength == 19) {
			Assign.run(program, num, new BigDecimal(convertUnsignedUnicodeNumToBI(program, uni, offset, uni.getLength(), num.signature(), numLength), num.getDecimals()));
		} else {
			Assign.run(program, num, BigDecimal.valueOf(convertUnsignedUnicodeNumToInt(program, uni, offset, uni.getLength(), num.signature(), numLength), num.getDecimals()));
		}
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, SmallNumericValue num) throws JavartException
	{
		// Odd rounding as for numeric items, parsed as an int.
		int numLength = num.getLength();
		if (numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		Assign.run(program, num, convertUnsignedUnicodeNumToInt(program, uni, offset, uni.getLength(), num.signature(), numLength));
	}

	public void convertUnsignedUnicodeNumToNumber(Program program, UnicodeValue uni, BigNumericValue num) throws JavartException
	{
		// Odd rounding with the 32 exception, parsed as a BigInteger.
		int numLength = num.getLength();
		if (numLength != 32 && numLength % 2 == 0)
			numLength++;
		int offset = (uni.getLength() == numLength + 1) ? uni.getOffset() : -1;
		Assign.run(program, num, convertUnsignedUnicodeNumToBI(program, uni, offset, uni.getLength(), num.signature(), numLength));
	}

	/**
	 * convert an unsigned numeric number in Unicode to a BigInteger.
	 */
	private BigInteger convertUnsignedUnicodeNumToBI(Program program, UnicodeValue uni, int offset, int uniLength, String numSig, int numLength) throws JavartException
	{
		// BigInteger version of the unsigned parser, with the same bounds.
		BigInteger number = BigInteger.ZERO;
		if (offset == -1) {
			String value = uni.getValue();
			for(int i = 0; i <= numLength && i < uniLength; i++)
			{
				number = number.multiply(Constants.BIG_INTEGER_10);
				char c = value.charAt(i);
				if (c < '0' || c > '9') {
					throwV6HandleableTypeCastException(value, "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				}
				number = number.add(java.math.BigInteger.valueOf(c - 48));
			}
		} else {
			byte[] buffer = ((OverlayUnicodeItem)uni).getContainer().buffer();
			for(int i = 0; i <= numLength && i < uniLength; i++)
			{
				number = number.multiply(Constants.BIG_INTEGER_10);
				char c = (char)(buffer[offset++] << 8 | (buffer[offset++] & 0xFF));
				if (c < '0' || c > '9')
					throwV6HandleableTypeCastException(uni.getValue(), "UnicodeNumber", JavartUtil.getEglTypeFromSignature(numSig), program);
				number = number.add(java.math.BigInteger.valueOf(c - 48));
			}
		}
		return number;
	}


	public void convertBidi(Program program, JavartSerializable target, IntValue direction, String contable)
			 throws JavartException
	{
		// Direction 1 maps to "L", and every other value maps to "R". The target and the
		// conversion table name go to the program's _convert.
		program._convert(target, direction.getValue() == 1 ? "L" : "R", contable);
	}

	public void convertStringToEncodedText(Program program, String inputString, String encoding, CharValue charItem)
	throws JavartException
	{
		try {
			// Encodes in the named charset. When the bytes are shorter than the item, the rest is
			// filled with the first byte of an encoded space, so "ab" into a 5-byte item in a
			// single-byte charset gives "ab" plus three blanks. Longer byte arrays go to setValue
			// unchanged. An unsupported charset becomes an EGL0117E runtime error.
			byte[] bytes = inputString.getBytes(encoding);
			// pad the byte array with appropriate spaces
			if (bytes.length < charItem.getLength()) {
				byte[] newbytes = new byte[charItem.getLength()];
				System.arraycopy(bytes, 0, newbytes, 0, bytes.length);
				byte blank = " ".getBytes(encoding)[0];
				for (int i = bytes.length; i < newbytes.length; i++) {
					newbytes[i] = blank;
				}
				bytes = newbytes;
			}
			charItem.setValue(bytes);
		} catch (java.io.UnsupportedEncodingException uex) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.convertStringToEncodedText", uex }), program);
		}
	}

	public void convertStringToEncodedText(Program program, String inputString, String encoding, DbcharValue dbcharItem)
	throws JavartException
	{
		try {
			// Double-byte form: the target size is sizeInBytes, and the padding is written in
			// pairs from the first two bytes of the encoded ideographic space U+3000.
			byte[] bytes = inputString.getBytes(encoding);
			// pad the byte array with appropriate spaces
			if (bytes.length < dbcharItem.sizeInBytes()) {
				byte[] newbytes = new byte[dbcharItem.sizeInBytes()];
				System.arraycopy(bytes, 0, newbytes, 0, bytes.length);
				byte[] blank = "\u3000".getBytes(encoding);
				for (int i = bytes.length; i < newbytes.length; i += 2) {
					newbytes[i] = blank[0];
					newbytes[i+1] = blank[1];
				}
				bytes = newbytes;
			}
			dbcharItem.setValue(bytes);

		} catch (java.io.UnsupportedEncodingException uex) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.convertStringToEncodedText", uex }), program);
		}
	}

	public void convertStringToEncodedText(Program program, String inputString, String encoding, MbcharValue mbcharItem)
	throws JavartException
	{
		try {
			// Multi-byte form: pads with the first byte of an encoded space up to getLength, then
			// stores the bytes with setValue(bytes, program).
			byte[] bytes = inputString.getBytes(encoding);
			// pad the byte array with appropriate spaces
			if (bytes.length < mbcharItem.getLength()) {
				byte[] newbytes = new byte[mbcharItem.getLength()];
				System.arraycopy(bytes, 0, newbytes, 0, bytes.length);
				byte blank = " ".getBytes(encoding)[0];
				for (int i = bytes.length; i < newbytes.length; i++) {
					newbytes[i] = blank;
				}
				bytes = newbytes;
			}
			mbcharItem.setValue(bytes, program);
		} catch (java.io.UnsupportedEncodingException uex) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.convertStringToEncodedText", uex }), program);
		}
	}

	public StringValue convertEncodedTextToString(Program program, CharValue charItem, String encoding)
	throws JavartException
	{
      // Decodes the item's bytes with the named charset into a new string item. An unsupported
      // charset becomes EGL0117E.
      StringValue sv = ItemFactory.createString( "convertEncodedTextToString", false );
		try {
			sv.setValue(new String(charItem.getValue(), encoding));
		} catch (java.io.UnsupportedEncodingException uex) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.convertEncodedTextToString", uex }), program);
		}
		return sv;
	}

	public StringValue convertEncodedTextToString(Program program, DbcharValue dbcharItem, String encoding)
	throws JavartException
	{
      // Same decoding for a double-byte item.
      StringValue sv = ItemFactory.createString( "convertEncodedTextToString", false );
		try {
			sv.setValue(new String(dbcharItem.getValue(), encoding));
		} catch (java.io.UnsupportedEncodingException uex) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.convertEncodedTextToString", uex }), program);
		}
		return sv;
	}

	public StringValue convertEncodedTextToString(Program program, MbcharValue mbcharItem, String encoding)
	throws JavartException
   {
      // Same decoding for a multi-byte item.
      StringValue sv = ItemFactory.createString( "convertEncodedTextToString", false );
		try {
			sv.setValue(new String(mbcharItem.getValue(), encoding));
		} catch (java.io.UnsupportedEncodingException uex) {
			JavartUtil.throwRuntimeException("EGL0117E", JavartUtil.errorMessage(program, "EGL0117E", new Object[] { "SysLib.convertEncodedTextToString", uex }), program);
		}
		return sv;
	}

	/**
	 * Throw a TypeCastException with the V6 handleable flag set to true.
	 *
	 * @param value
	 *        The string value that could not be converted.
	 * @param actualTypeName
	 *        The name of the actual type of the value.
	 * @param castToName
	 *        the name of the type being coerced to.
	 * @throws JavartException
	 */
	private void throwV6HandleableTypeCastException(String value, String actualTypeName, String castToName, Program program) throws JavartException
	{
		// Builds a TypeCastException record carrying EGL0102E and the value and type names, marks
		// its Java exception as v6 handleable, and throws it. It never returns normally, so a
		// parser that calls it stops at the first bad character.
		String message = JavartUtil.errorMessage(program, "EGL0102E", new String[] { value, actualTypeName, castToName });
		TypeCastException tcx = new TypeCastException("TypeCastException", null, program);
		tcx.message.setValue(message);
		tcx.messageID.setValue("EGL0102E");
		tcx.castToName.setValue(castToName);
		tcx.actualTypeName.setValue(actualTypeName);
		TypeCastException_Ex ex = (TypeCastException_Ex)tcx.exception();
		ex.setV6Handleable(true);
		throw ex;
	}
}
