package com.ibm.javart.util;

import com.ibm.javart.BigNumericItem;
import com.ibm.javart.BigintItem;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecItem;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.Container;
import com.ibm.javart.DataTable;
import com.ibm.javart.DateItem;
import com.ibm.javart.DateValue;
import com.ibm.javart.DbcharItem;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.Dictionary;
import com.ibm.javart.ArrayDictionary;
import com.ibm.javart.FloatItem;
import com.ibm.javart.FloatValue;
import com.ibm.javart.HexItem;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.LimitedStringItem;
import com.ibm.javart.MbcharItem;
import com.ibm.javart.MonthIntervalItem;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericItem;
import com.ibm.javart.SecondIntervalItem;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.SmallfloatItem;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimeValue;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.Value;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.arrays.BigNumericArray;
import com.ibm.javart.arrays.BigintArray;
import com.ibm.javart.arrays.BinDecArray;
import com.ibm.javart.arrays.BooleanArray;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.DateArray;
import com.ibm.javart.arrays.DbcharArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.FixedArrayArray;
import com.ibm.javart.arrays.FloatArray;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.MbcharArray;
import com.ibm.javart.arrays.MonthIntervalArray;
import com.ibm.javart.arrays.NumericArray;
import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.arrays.SmallNumericArray;
import com.ibm.javart.arrays.SmallfloatArray;
import com.ibm.javart.arrays.SmallintArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.arrays.TimeArray;
import com.ibm.javart.arrays.TimestampArray;
import com.ibm.javart.arrays.UnicodeArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigDecimal;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.ArrayDictionaryRef;
import com.ibm.javart.ref.BigNumericArrayRef;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.BinDecArrayRef;
import com.ibm.javart.ref.BooleanArrayRef;
import com.ibm.javart.ref.CharArrayRef;
import com.ibm.javart.ref.DateArrayRef;
import com.ibm.javart.ref.DbcharArrayRef;
import com.ibm.javart.ref.DictionaryRef;
import com.ibm.javart.ref.FloatArrayRef;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.ref.MbcharArrayRef;
import com.ibm.javart.ref.MonthIntervalArrayRef;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.NumericArrayRef;
import com.ibm.javart.ref.NumericDecArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.SecondIntervalArrayRef;
import com.ibm.javart.ref.SmallNumericArrayRef;
import com.ibm.javart.ref.SmallfloatArrayRef;
import com.ibm.javart.ref.SmallintArrayRef;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.ref.TimeArrayRef;
import com.ibm.javart.ref.TimestampArrayRef;
import com.ibm.javart.ref.UnicodeArrayRef;
import com.ibm.javart.resources.LocalizedText;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.vgj.wgs.VGJUtil;

import egl.core.RuntimeException_Ex;
import egl.io.file.FileIOException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the runtime: messages and the exceptions built from them, type
 * signatures and the items, arrays and references they describe, conversions
 * between runtime values and plain Java objects, and small text helpers.
 * <p>
 * A type signature is a string such as "?C10;" or "1d7:2;": a '1' for each
 * array dimension, '?' for nullable, then a kind letter with its length and
 * decimals (or a quoted mask for timestamps and intervals, a class name for
 * records), ending with ';'. The kinds: S string, s limited string, C char,
 * D dbchar, M mbchar, U unicode, X hex, I int, i smallint, B bigint, F float,
 * f smallfloat, 0 boolean, K date, L time, J timestamp, Q month interval,
 * q second interval, N num, n numc, d decimal, p pacf, b bin, A any,
 * y dictionary, Y array dictionary, T record.
 */
public class JavartUtil {

	/**
	 * The separator is read once, when the class loads.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/** The class loader for classes loaded by name. */
	public static ClassLoader classLoader = DebugSupport.classLoader;

	/** Text of a program with no run unit: the settings of the default locale. */
	private static LocalizedText defaultText;

	/**
	 * The pool is created on first use by getThreadPool.
	 */
	private static ExecutorService threadPool;

	private JavartUtil() {
	}

	/* ---------------------------------------------------------------------
	 * Messages
	 * ------------------------------------------------------------------- */

	public static String errorMessage(Program program, String msgId) {
		return errorMessage(program, msgId, null);
	}

	/**
	 * Return the message with the id, its inserts put in place, in the
	 * language of the program's run unit: the id, a blank and the text. An id
	 * that has no text gives the id and the inserts.
	 */
	public static String errorMessage(Program program, String msgId, Object[] inserts) {
		// A null program falls back to the text of the default locale.
		RunUnit ru = program != null ? program._runUnit() : null;
		return errorMessage(ru, msgId, inserts);
	}

	public static String errorMessage(RunUnit ru, String msgId) {
		return errorMessage(ru, msgId, null);
	}

	public static String errorMessage(RunUnit ru, String msgId, Object[] inserts) {
		// Without a run unit the default locale's text is used, and it is created only once.
		LocalizedText text = ru != null ? ru.getLocalizedText() : defaultText();
		String message = text.getMessage(msgId, inserts);
		// An id with no text still gives something readable: id EGL0144E with insert 5 gives
		// "EGL0144E 5".
		if (message == null) {
			StringBuilder buf = new StringBuilder(msgId);
			if (inserts != null) {
				for (int i = 0; i < inserts.length; i++)
					buf.append(' ').append(inserts[i]);
			}
			return buf.toString();
		}
		return msgId + ' ' + message;
	}

	/**
	 * The method is synchronized so that threads racing on first use build only one LocalizedText.
	 */
	private static synchronized LocalizedText defaultText() {
		if (defaultText == null)
			defaultText = new LocalizedText(null, null);
		return defaultText;
	}

	/* ---------------------------------------------------------------------
	 * Exceptions
	 * ------------------------------------------------------------------- */

	private static Program programOrDummy(Program program) throws JavartException {
		// The exception records need a program. With none, the dummy program serves.
		return program != null ? program : Program._dummyProgram();
	}

	private static RuntimeException_Ex runtimeException(String msgId, String message, Program program)
			throws JavartException {
		egl.core.RuntimeException rec = new egl.core.RuntimeException("RuntimeException", null,
				programOrDummy(program));
		rec.messageID.setValue(msgId);
		rec.message.setValue(message);
		// The exception is built from a record, so messageID and message must be set before
		// exception() is taken.
		return (RuntimeException_Ex) rec.exception();
	}

	/**
	 * Throw an egl.core.RuntimeException with the message id and text.
	 */
	public static void throwRuntimeException(String msgId, String message, Program program) throws JavartException {
		throw runtimeException(msgId, message, program);
	}

	/**
	 * Throw an egl.core.RuntimeException that a program running with version 6
	 * exception handling may handle.
	 */
	public static void throwV60HandleableRuntimeException(String msgId, String message, Program program)
			throws JavartException {
		RuntimeException_Ex ex = runtimeException(msgId, message, program);
		// This flag is the only difference from throwRuntimeException.
		ex.setNotFatalInV6(true);
		throw ex;
	}

	/**
	 * The data of the named item is not valid for its type (EGL0101E).
	 */
	public static void throwDataFormatException(String itemName, Program program) throws JavartException {
		throwRuntimeException("EGL0101E", errorMessage(program, "EGL0101E", new Object[] { itemName }), program);
	}

	/**
	 * The index is out of bounds (EGL0144E).
	 */
	public static void throwIndexOutOfBoundsException(int index, Program program) throws JavartException {
		throwRuntimeException("EGL0144E",
				errorMessage(program, "EGL0144E", new Object[] { String.valueOf(index) }), program);
	}

	/**
	 * The operator is not supported for an operand of the type and the other
	 * operand (EGL0051E).
	 */
	public static void throwUnsupportedOperandsException(String operator, String type, String operand,
			Program program) throws JavartException {
		throwRuntimeException("EGL0051E",
				errorMessage(program, "EGL0051E", new Object[] { operator, type, operand }), program);
	}

	/**
	 * Throw an egl.io.file.FileIOException for the file.
	 */
	public static void throwFileIOException(String msgId, String message, String fileName, Program program)
			throws JavartException {
		FileIOException fx = new FileIOException("FileIOException", null, programOrDummy(program));
		fx.messageID.setValue(msgId);
		fx.message.setValue(message);
		fx.filename.setValue(fileName);
		throw fx.exception();
	}

	/** Kind of service of a native (non-EGL) service, as ServiceInvocationException.source. */
	private static final int NATIVE_SERVICE = 2;

	/**
	 * A service was called with the wrong number of arguments (EGL0076E).
	 */
	public static void throwEglServiceInvocationException(Program program, Object[] args, int expected)
			throws JavartException {
		// A null args array counts as 0 arguments.
		throwEglServiceInvocationException(program, "EGL0076E", new Object[] { program._name(),
				String.valueOf(expected), String.valueOf(args == null ? 0 : args.length) });
	}

	public static void throwEglServiceInvocationException(Program program, String msgId, Object[] inserts)
			throws JavartException {
		throwEglServiceInvocationException(program, msgId, inserts, "", "", "");
	}

	/**
	 * Throw an egl.core.ServiceInvocationException of an EGL service, with the
	 * message and its three details.
	 */
	public static void throwEglServiceInvocationException(Program program, String msgId, Object[] inserts,
			String detail1, String detail2, String detail3) throws JavartException {
		throwEglServiceInvocationException(program, msgId, errorMessage(program, msgId, inserts), detail1, detail2,
				detail3);
	}

	public static void throwEglServiceInvocationException(Program program, String msgId, String message,
			String detail1, String detail2, String detail3) throws JavartException {
		throw ServiceUtilities.buildInvocationException(program, msgId, message, detail1, detail2, detail3,
				egl.core.ServiceKind.EGL.getValue());
	}

	/**
	 * Throw an egl.core.ServiceInvocationException of a native service.
	 */
	public static void throwNativeServiceInvocationException(Program program, String msgId, Object[] inserts,
			String detail1, String detail2, String detail3) throws JavartException {
		throw ServiceUtilities.buildInvocationException(program, msgId, errorMessage(program, msgId, inserts),
				detail1, detail2, detail3, NATIVE_SERVICE);
	}

	/* ---------------------------------------------------------------------
	 * Text
	 * ------------------------------------------------------------------- */

	/** Return a string of count blanks (none for a count below 1). */
	public static String spaces(int count) {
		// A count of zero or less gives "" instead of failing on the array size.
		if (count <= 0)
			return "";
		char[] blanks = new char[count];
		Arrays.fill(blanks, ' ');
		return new String(blanks);
	}

	/**
	 * Fill count bytes of the buffer, from start, with Unicode blanks (two
	 * bytes each, high byte first).
	 */
	public static void fillByteBufferWithUnicodeBlankBytes(byte[] buffer, int start, int count) {
		// Bytes are written only in pairs, so an odd count leaves the last byte as it was: count 5
		// writes four bytes, which make two blanks.
		for (int i = 0; i + 1 < count; i += 2) {
			buffer[start + i] = 0;
			buffer[start + i + 1] = 0x20;
		}
	}

	/** Return the text without its trailing blanks. */
	public static String removeTrailingBlanks(String text) {
		int end = text.length();
		// Only ' ' is removed. Tabs and other whitespace stay.
		while (end > 0 && text.charAt(end - 1) == ' ')
			end--;
		return text.substring(0, end);
	}

	/** Return the class name without its package. */
	public static String removePackageName(String className) {
		return VGJUtil.removePackageName(className);
	}

	/**
	 * Return the name of a runtime object (its variable name), or the class
	 * name of any other object.
	 */
	public static String getName(Object object) {
		if (object instanceof Storage)
			return ((Storage) object).name();
		// A null object gives the text "null", not an exception.
		return object == null ? "null" : object.getClass().getName();
	}

	/** Return today's date as mm/dd/yyyy. */
	public static String getCurrentDate() {
		return VGJUtil.getCurrentDate();
	}

	/** Return the time of day as hh:mm:ss. */
	public static String getCurrentTime() {
		return VGJUtil.getCurrentTime();
	}

	/**
	 * Return the number of runs of double-byte characters in the text, that
	 * is, the number of shifts from single-byte to double-byte characters in
	 * the local code page (each needs a shift-out and a shift-in).
	 */
	public static int getNumOfSbcsAndDbcsTransitions(String text) {
		int count = 0;
		boolean inDbcs = false;
		for (int i = 0; i < text.length(); i++) {
			// Each char is encoded alone in the code page, or in the platform default, and more
			// than one byte marks it double-byte. With s single-byte and D double-byte, "sDDsD"
			// gives 2.
			boolean dbcs = byteLength(text.substring(i, i + 1)) > 1;
			if (dbcs && !inDbcs)
				count++;
			inDbcs = dbcs;
		}
		return count;
	}

	private static int byteLength(String text) {
		try {
			// An unknown code page name falls back to the platform default encoding.
			return DebugSupport.codepage != null ? text.getBytes(DebugSupport.codepage).length : text.getBytes().length;
		} catch (UnsupportedEncodingException e) {
			return text.getBytes().length;
		}
	}

	/**
	 * Return the number of digits a bin item can hold: 5 for a declared length
	 * of up to 4 (two bytes), 10 up to 9 (four bytes), 19 beyond (eight bytes).
	 * The decimals are part of these digits.
	 */
	public static int getTrueBinLength(int length, int scale) {
		// Only the length decides: up to 4 gives 5 digits, 5 to 9 give 10, and anything longer
		// gives 19.
		if (length <= 4)
			return 5;
		if (length <= 9)
			return 10;
		return 19;
	}

	/**
	 * Return the modulus 10 check digit of the first length digits: from the
	 * right, every other digit is doubled (less 9 when that gives two digits)
	 * and the digits are added; the check digit brings the sum to a multiple
	 * of 10.
	 */
	public static char mod10CheckDigit(char[] digits, int length) {
		int position = length - 1;
		int total = 0;
		// Each pass takes two digits from the right, the first doubled and the second as it is.
		// For "12", 2 doubles to 4, plus 1 gives 5, so the check digit is 5.
		for (int left = length; left > 0; left--) {
			int doubled = (digits[position--] - '0') * 2;
			left--;
			if (doubled >= 10)
				doubled -= 9;
			total += doubled;
			if (left > 0)
				total += digits[position--] - '0';
		}
		// A total that is already a multiple of 10 gives 0, not 10.
		int result = 10 - (total % 10);
		if (result == 10)
			result = 0;
		return (char) ('0' + result);
	}

	/**
	 * Return the modulus 11 check digit of the first length digits: from the
	 * right the digits are weighted 2 to 7 (then 2 again) and added; the
	 * remainder r of the sum by 11 gives the digit 11 - r, or 0 when r is 0
	 * or 1.
	 */
	public static char mod11CheckDigit(char[] digits, int length) {
		int position = length - 1;
		int total = 0;
		int weight = 2;
		for (int left = length; left > 0; left--) {
			// The weights run from 2 to 7 and then start over. For "123", 3 times 2 plus 2 times 3
			// plus 1 times 4 is 16, 16 mod 11 is 5, and the digit is 6.
			if (weight > 7)
				weight = 2;
			total += (digits[position--] - '0') * weight;
			weight++;
		}
		int result = total % 11;
		// A remainder of 1 would give 11 - 1 = 10, which is no single digit, so remainders 0 and 1
		// both give '0'.
		if (result == 0 || result == 1)
			return '0';
		return (char) ('0' + 11 - result);
	}

	/**
	 * Return true unless the two objects hold the same value (arrays are
	 * compared by their elements).
	 */
	public static boolean javaObjectChanged(Object before, Object after) {
		if (before == after)
			return false;
		if (before == null || after == null)
			return true;
		// Wrapping both in an Object[] lets deepEquals compare primitive arrays such as byte[] by
		// their content.
		if (before.getClass().isArray() && after.getClass().isArray())
			return !Arrays.deepEquals(new Object[] { before }, new Object[] { after });
		return !before.equals(after);
	}

	/* ---------------------------------------------------------------------
	 * Buffers and sizes
	 * ------------------------------------------------------------------- */

	/**
	 * Return a buffer of exactly the size of the value, holding its bytes,
	 * positioned at its start.
	 */
	public static ByteStorage getByteStorage(JavartSerializable value) throws JavartException {
		// The buffer is sized from the value, so storeInBuffer must write exactly sizeInBytes
		// bytes.
		ByteStorage buffer = new ByteStorage(value.sizeInBytes());
		value.storeInBuffer(buffer);
		// The buffer is rewound so the caller reads from the first byte.
		buffer.setPosition(0);
		return buffer;
	}

	/**
	 * Return a buffer holding the bytes of the record, positioned at its start.
	 */
	public static ByteStorage getByteStorage(Program program, JavartSerializable record) throws JavartException {
		return getByteStorage(record);
	}

	/** Return the number of bytes the value takes. */
	public static int getByteLength(Value value) {
		return value.sizeInBytes();
	}

	/**
	 * Return the number of bytes the element of an array takes; a reference
	 * counts as what it refers to.
	 */
	public static int getByteLength(Program program, Object element) throws JavartException {
		if (element instanceof Reference) {
			Reference ref = (Reference) element;
			// An empty reference gets its value made first, so asking for the size has that side
			// effect.
			if (ref.valueObject() == null)
				ref.createNewValue(program);
			element = ref.valueObject();
		}
		// An overlay container counts its largest buffer.
		if (element instanceof com.ibm.javart.OverlayContainer)
			return ((com.ibm.javart.OverlayContainer) element).maxBufferSize();
		if (element instanceof JavartSerializable)
			return ((JavartSerializable) element).sizeInBytes();
		// Anything else, null included, counts as 0 bytes.
		return 0;
	}

	/* ---------------------------------------------------------------------
	 * Signatures
	 * ------------------------------------------------------------------- */

	private static char kindOfType(byte type) {
		// This maps EGL type codes to signature kinds. Any code not listed, 8 among them, is
		// decimal, and Sig.numericType maps back.
		switch (type) {
		case 1:
			return 'b';
		case 6:
			return 'N';
		case 7:
			return 'n';
		case 9:
			return 'p';
		default:
			return 'd';
		}
	}

	static String numericSignature(int nullStatus, byte type, int length, int decimals) {
		// Only -2 leaves out the '?'. Type 6, length 7 and 2 decimals give "N7:2;" with status -2
		// and "?N7:2;" with any other status.
		return (nullStatus != -2 ? "?" : "") + kindOfType(type) + length + ':' + decimals + ';';
	}

	/**
	 * Return the signature of a numeric item, from its type, length and
	 * decimals.
	 */
	public static String signatureFromItem(Value item) {
		int ns = item.getNullStatus();
		// Only the numeric kinds are rebuilt from their attributes. Any other item gives its own
		// signature.
		if (item instanceof NumericDecValue) {
			NumericDecValue v = (NumericDecValue) item;
			return numericSignature(ns, v.getEglType(), v.getLength(), v.getDecimals());
		}
		if (item instanceof BinDecValue) {
			BinDecValue v = (BinDecValue) item;
			return numericSignature(ns, (byte) 1, v.getLength(), v.getDecimals());
		}
		if (item instanceof NumericValue)
			return numericSignature(ns, item.getEglType(), ((NumericValue) item).getLength(), 0);
		if (item instanceof SmallNumericValue)
			return numericSignature(ns, item.getEglType(), ((SmallNumericValue) item).getLength(), 0);
		if (item instanceof BigNumericValue)
			return numericSignature(ns, item.getEglType(), ((BigNumericValue) item).getLength(), 0);
		return item.signature();
	}

	private static String repeat(char c, int count) {
		StringBuilder buf = new StringBuilder(count);
		for (int i = 0; i < count; i++)
			buf.append(c);
		return buf.toString();
	}

	/**
	 * Return the signature of an array, from the kind and attributes of its
	 * elements; for arrays of records and references, from the signature of
	 * an element.
	 */
	public static String signatureFromArray(DynamicArray array) {
		// The '?' marks a nullable element. The numeric kinds below get it through
		// numericSignature instead.
		String q = array.getNullStatus() != -2 ? "?" : "";
		String element;
		if (array instanceof IntArray)
			element = q + "I;";
		else if (array instanceof SmallintArray)
			element = q + "i;";
		else if (array instanceof BigintArray)
			element = q + "B;";
		else if (array instanceof FloatArray)
			element = q + "F;";
		else if (array instanceof SmallfloatArray)
			element = q + "f;";
		else if (array instanceof BooleanArray)
			element = q + "0;";
		else if (array instanceof DateArray)
			element = q + "K;";
		else if (array instanceof TimeArray)
			element = q + "L;";
		else if (array instanceof StringArray) {
			int limit = ((StringArray) array).getElementLength();
			// An element length above 0 marks a limited string: 20 gives "s20;", and 0 gives "S;".
			element = q + (limit > 0 ? "s" + limit : "S") + ';';
		} else if (array instanceof CharArray)
			element = q + 'C' + ((CharArray) array).getElementLength() + ';';
		else if (array instanceof DbcharArray)
			element = q + 'D' + ((DbcharArray) array).getElementLength() + ';';
		else if (array instanceof MbcharArray)
			element = q + 'M' + ((MbcharArray) array).getElementLength() + ';';
		else if (array instanceof UnicodeArray)
			element = q + 'U' + ((UnicodeArray) array).getElementLength() + ';';
		else if (array instanceof HexArray)
			element = q + 'X' + ((HexArray) array).getElementLength() + ';';
		else if (array instanceof NumericDecArray) {
			NumericDecArray a = (NumericDecArray) array;
			element = numericSignature(array.getNullStatus(), a.getElementType(), a.getElementLength(),
					a.getElementDecimals());
		} else if (array instanceof BinDecArray) {
			BinDecArray a = (BinDecArray) array;
			element = numericSignature(array.getNullStatus(), (byte) 1, a.getElementLength(), a.getElementDecimals());
		} else if (array instanceof NumericArray) {
			NumericArray a = (NumericArray) array;
			element = numericSignature(array.getNullStatus(), a.getElementType(), a.getElementLength(), 0);
		} else if (array instanceof SmallNumericArray) {
			SmallNumericArray a = (SmallNumericArray) array;
			element = numericSignature(array.getNullStatus(), a.getElementType(), a.getElementLength(), 0);
		} else if (array instanceof BigNumericArray) {
			BigNumericArray a = (BigNumericArray) array;
			element = numericSignature(array.getNullStatus(), a.getElementType(), a.getElementLength(), 0);
		} else if (array instanceof TimestampArray) {
			TimestampArray a = (TimestampArray) array;
			element = q + "J'" + ItemFactory.maskFor(a.getStartCode(), a.getEndCode()) + "';";
		} else if (array instanceof MonthIntervalArray) {
			MonthIntervalArray a = (MonthIntervalArray) array;
			// Digit counts are written as repeated letters, so 4 years and 2 months give
			// "Q'yyyyMM';".
			element = q + "Q'" + repeat('y', a.getElementYears()) + repeat('M', a.getElementMonths()) + "';";
		} else if (array instanceof SecondIntervalArray) {
			SecondIntervalArray a = (SecondIntervalArray) array;
			element = q + "q'" + repeat('d', a.getElementDays()) + repeat('H', a.getElementHours())
					+ repeat('m', a.getElementMinutes()) + repeat('s', a.getElementSeconds())
					+ repeat('f', a.getElementFractions()) + "';";
		} else {
			// records, references and arrays of arrays: the signature of an element
			element = null;
			// For a fixed array of arrays only the first element is looked at. Other arrays are
			// scanned until some element gives a signature.
			Object[] elements = array instanceof FixedArrayArray ? firstOf(array) : array.toArray();
			for (int i = 0; i < elements.length && element == null; i++) {
				if (elements[i] instanceof Storage)
					element = ((Storage) elements[i]).signature();
				else if (elements[i] instanceof DynamicArray)
					element = ((DynamicArray) elements[i]).signature();
			}
			if (element == null) {
				// No element to look at: a new element, as the array makes them, tells the type.
				try {
					// A new element is made with a null program. Any failure just leaves the type
					// unknown.
					Object made = array.makeNewElementObject(null);
					if (made instanceof Storage)
						element = ((Storage) made).signature();
					else if (made instanceof DynamicArray)
						element = ((DynamicArray) made).signature();
				} catch (Exception e) {
					element = null;
				}
			}
			// With no element and no new element, the array counts as an array of any.
			if (element == null)
				element = "A;";
		}
		// One '1' is added for this dimension. An element that is an array brings its own, so a
		// two-dimension int array gives "11I;".
		return '1' + element;
	}

	private static Object[] firstOf(DynamicArray array) {
		return array.size() > 0 ? new Object[] { array.get(0) } : new Object[0];
	}

	/**
	 * The parts of a signature: dimensions, nullability, kind, length,
	 * decimals, and the mask or class name.
	 */
	private static class Sig {
		/**
		 * For example, "1?d7:2;" gives dims 1, nullable, kind 'd', length 7 and decimals 2.
		 * "J'yyyyMMdd';" gives the text yyyyMMdd, and "Tpkg/Rec;" gives the text pkg/Rec.
		 */
		int dims;
		boolean nullable;
		char kind;
		int length;
		int decimals;
		String text;

		Sig(String signature) {
			int i = 0;
			while (i < signature.length() && signature.charAt(i) == '1') {
				dims++;
				i++;
			}
			if (i < signature.length() && signature.charAt(i) == '?') {
				nullable = true;
				i++;
			}
			// An empty signature, or one of only '1' and '?', counts as kind 'A'.
			kind = i < signature.length() ? signature.charAt(i++) : 'A';
			int end = signature.indexOf(';', i);
			// A record's class name runs to the ';', or to the end when there is none.
			if (kind == 'T') {
				text = signature.substring(i, end < 0 ? signature.length() : end);
			} else if (i < signature.length() && signature.charAt(i) == '\'') {
				// A missing closing quote takes the rest of the signature.
				int close = signature.indexOf('\'', i + 1);
				text = signature.substring(i + 1, close < 0 ? signature.length() : close);
			} else {
				String numbers = signature.substring(i, end < 0 ? signature.length() : end);
				int colon = numbers.indexOf(':');
				if (colon >= 0) {
					length = parse(numbers.substring(0, colon));
					decimals = parse(numbers.substring(colon + 1));
				} else {
					length = parse(numbers);
				}
			}
		}

		private static int parse(String digits) {
			// An empty length or decimals part reads as 0, so "I;" has length 0. Other non-digits
			// throw NumberFormatException.
			return digits.length() == 0 ? 0 : Integer.parseInt(digits);
		}

		int nullStatus() {
			// The status is -1 for nullable and -2 otherwise, the values numericSignature and
			// signatureFromArray test against -2.
			return nullable ? -1 : -2;
		}

		/** The EGL type code of a numeric kind. */
		byte numericType() {
			switch (kind) {
			case 'N':
				return 6;
			case 'n':
				return 7;
			case 'p':
				return 9;
			default:
				// 'd' and every other kind give 8, which kindOfType maps back to 'd'.
				return 8;
			}
		}
	}

	/**
	 * Return the EGL type a signature names, as it is written in EGL: "int",
	 * "decimal(7,2)", "char(10)", "string[]", "pkg.MyRecord?" ...
	 */
	public static String getEglTypeFromSignature(String signature) {
		Sig sig = new Sig(signature);
		String type;
		switch (sig.kind) {
		case 'S':
			type = "string";
			break;
		case 's':
			type = "string(" + sig.length + ')';
			break;
		case 'C':
			type = "char(" + sig.length + ')';
			break;
		case 'D':
			type = "dbchar(" + sig.length + ')';
			break;
		case 'M':
			type = "mbchar(" + sig.length + ')';
			break;
		case 'U':
			type = "unicode(" + sig.length + ')';
			break;
		case 'X':
			type = "hex(" + sig.length + ')';
			break;
		case 'I':
			type = "int";
			break;
		case 'i':
			type = "smallint";
			break;
		case 'B':
			type = "bigint";
			break;
		case 'F':
			type = "float";
			break;
		case 'f':
			type = "smallfloat";
			break;
		case '0':
			type = "boolean";
			break;
		case 'K':
			type = "date";
			break;
		case 'L':
			type = "time";
			break;
		case 'J':
			type = "timestamp(\"" + sig.text + "\")";
			break;
		case 'Q':
		case 'q':
			type = "interval(\"" + sig.text + "\")";
			break;
		case 'N':
		case 'n':
		case 'd':
		case 'p':
		case 'b':
			String name = sig.kind == 'N' ? "num" : sig.kind == 'n' ? "numc" : sig.kind == 'd' ? "decimal"
					: sig.kind == 'p' ? "pacf" : "bin";
			// The decimals appear only when above 0: "d7:2;" gives decimal(7,2), and "d7:0;" gives
			// decimal(7).
			type = name + '(' + sig.length + (sig.decimals > 0 ? "," + sig.decimals : "") + ')';
			break;
		case 'y':
			type = "dictionary";
			break;
		case 'Y':
			type = "arrayDictionary";
			break;
		case 'T':
			// Record class names use '/' in signatures and '.' in EGL and Java.
			type = sig.text.replace('/', '.');
			break;
		default:
			type = "any";
			break;
		}
		StringBuilder buf = new StringBuilder(type);
		// The '?' goes before the brackets, so "1?I;" gives "int?[]".
		if (sig.nullable)
			buf.append('?');
		for (int i = 0; i < sig.dims; i++)
			buf.append("[]");
		return buf.toString();
	}

	/**
	 * Return the EGL type of a runtime object, or the class of any other
	 * object.
	 */
	public static String getEglType(Object object) {
		if (object instanceof Storage) {
			String signature = ((Storage) object).signature();
			if (signature != null)
				return getEglTypeFromSignature(signature);
		}
		if (object instanceof DynamicArray && ((DynamicArray) object).signature() != null)
			return getEglTypeFromSignature(((DynamicArray) object).signature());
		return object == null ? "null" : object.getClass().getName();
	}

	/**
	 * Return the Java class of the values a signature describes: for an array,
	 * a Java array of the class of its elements' values (arrays being
	 * DynamicArrays); null for a record class that can't be loaded.
	 */
	public static Class getJavaTypeFromSignature(String signature) {
		Sig sig = new Sig(signature);
		// Beyond one dimension the elements are DynamicArrays, not Java arrays of values.
		if (sig.dims > 1)
			return DynamicArray[].class;
		Class type = scalarJavaType(sig);
		if (type == null)
			return null;
		if (sig.dims == 1)
			type = Array.newInstance(type, 0).getClass();
		return type;
	}

	private static Class scalarJavaType(Sig sig) {
		switch (sig.kind) {
		case 'S':
		case 's':
		case 'C':
		case 'D':
		case 'M':
		case 'U':
		case 'Q':
		case 'q':
			return String.class;
		case 'X':
			return byte[].class;
		case 'I':
			return Integer.class;
		case 'i':
			return Short.class;
		case 'B':
			return Long.class;
		case 'F':
			return Double.class;
		case 'f':
			return Float.class;
		case '0':
			return Boolean.class;
		case 'K':
		case 'L':
		case 'J':
			return Calendar.class;
		case 'N':
		case 'n':
		case 'd':
		case 'p':
		case 'b':
			return BigDecimal.class;
		case 'y':
			return Dictionary.class;
		case 'Y':
			return ArrayDictionary.class;
		case 'T':
			try {
				// The class is loaded and initialized with the runtime class loader. A missing
				// class gives null rather than an exception.
				return Class.forName(sig.text.replace('/', '.'), true, DebugSupport.classLoader);
			} catch (ClassNotFoundException e) {
				return null;
			}
		default:
			return Object.class;
		}
	}

	/**
	 * Create an empty item, record, reference or array of the type the
	 * signature describes. An array comes in a reference, as do dictionaries
	 * and values of type any.
	 */
	public static Object createItemFromSignature(String signature, Program program) throws JavartException {
		return createItem("", signature, program);
	}

	private static Object createItem(String name, String signature, Program program) throws JavartException {
		Sig sig = new Sig(signature);
		if (sig.dims > 0) {
			Reference ref;
			// Arrays of several dimensions, and of any, dictionary or array dictionary elements,
			// hold references. Records get their own array reference, and item arrays get one
			// reference class per kind.
			if (sig.dims > 1 || sig.kind == 'A' || sig.kind == 'y' || sig.kind == 'Y')
				ref = new JavartUtil$2(name, null, signature);
			else if (sig.kind == 'T')
				ref = new JavartUtil$17(name, null, signature);
			else
				ref = arrayRef(name, signature, sig);
			// Every array comes back inside its reference, already holding a new empty array.
			ref.createNewValue(program);
			return ref;
		}
		int ns = sig.nullStatus();
		switch (sig.kind) {
		case 'S':
			return new StringItem(name, ns, signature);
		case 's':
			return new LimitedStringItem(name, ns, sig.length, signature);
		case 'C':
			return new CharItem(name, ns, sig.length, false, signature);
		case 'D':
			return new DbcharItem(name, ns, sig.length, false, signature);
		case 'M':
			return new MbcharItem(name, ns, sig.length, false, signature);
		case 'U':
			return new UnicodeItem(name, ns, sig.length, false, signature);
		case 'X':
			return new HexItem(name, ns, sig.length, signature);
		case 'I':
			return new IntItem(name, ns, signature);
		case 'i':
			return new SmallintItem(name, ns, signature);
		case 'B':
			return new BigintItem(name, ns, signature);
		case 'F':
			return new FloatItem(name, ns, signature);
		case 'f':
			return new SmallfloatItem(name, ns, signature);
		case '0':
			return new BooleanItem(name, ns, signature);
		case 'K':
			return new DateItem(name, ns, signature);
		case 'L':
			return new TimeItem(name, ns, signature);
		case 'J': {
			TimestampIntervalMask mask = new TimestampIntervalMask(sig.text);
			return new TimestampItem(name, ns, mask.getStartCode(), mask.getEndCode(), mask.getMaskLength(),
					mask.getFormattingPattern(mask.getStartCode(), mask.getEndCode()), signature);
		}
		case 'Q': {
			TimestampIntervalMask mask = new TimestampIntervalMask(sig.text);
			return new MonthIntervalItem(name, ns, mask.getYearDigits(), mask.getMonthDigits(),
					mask.getMaxMonthValue(), signature);
		}
		case 'q': {
			TimestampIntervalMask mask = new TimestampIntervalMask(sig.text);
			return new SecondIntervalItem(name, ns, mask.getDayDigits(), mask.getHourDigits(), mask.getMinuteDigits(),
					mask.getSecondDigits(), mask.getFractionDigits(), mask.getMaxSecondValue(), signature);
		}
		case 'b':
			// A bin with no decimals becomes a plain integer item chosen by its digits: bin(4) is
			// a smallint, bin(9) an int and bin(10) a bigint.
			if (sig.decimals > 0)
				return new BinDecItem(name, ns, sig.length, sig.decimals, signature);
			if (sig.length <= 4)
				return new SmallintItem(name, ns, signature);
			if (sig.length <= 9)
				return new IntItem(name, ns, signature);
			return new BigintItem(name, ns, signature);
		case 'N':
		case 'n':
		case 'd':
		case 'p':
			// The digits decide the form: with no decimals, up to 9 the small form, up to 18 the
			// normal form, beyond that the big form.
			if (sig.decimals > 0)
				return new NumericDecItem(name, ns, sig.length, sig.decimals, sig.numericType(), signature);
			// For example, num(9) takes the small form, num(18) the normal form and num(19) the
			// big form.
			if (sig.length < 10)
				return new SmallNumericItem(name, ns, sig.length, sig.numericType(), signature);
			if (sig.length < 19)
				return new NumericItem(name, ns, sig.length, sig.numericType(), signature);
			return new BigNumericItem(name, ns, sig.length, sig.numericType(), signature);
		case 'y':
			return new DictionaryRef(name, new Dictionary(name, false, 0));
		case 'Y':
			return new ArrayDictionaryRef(name, new ArrayDictionary(name));
		case 'T':
			return createRecord(name, sig.text.replace('/', '.'), program);
		default:
			return new AnyRef(name);
		}
	}

	/**
	 * Make a record of the class: with the constructor that takes its name,
	 * the record it belongs to and the program, or else the one without
	 * arguments.
	 */
	private static Container createRecord(String name, String className, Program program) throws JavartException {
		try {
			Class cls = Class.forName(className, true, DebugSupport.classLoader);
			try {
				Constructor c = cls.getConstructor(new Class[] { String.class, Container.class, Program.class });
				// The record belongs to no other record. With no program, the dummy program is
				// passed.
				return (Container) c.newInstance(new Object[] { name, null, programOrDummy(program) });
			} catch (NoSuchMethodException nsmx) {
				// The no-argument constructor is the fallback when the three-argument one is
				// missing.
				return (Container) cls.newInstance();
			}
		} catch (JavartException jx) {
			throw jx;
		} catch (java.lang.reflect.InvocationTargetException itx) {
			// A JavartException thrown inside the constructor passes through unchanged. Any other
			// cause becomes EGL0006E with the class name.
			Throwable t = itx.getTargetException();
			if (t instanceof JavartException)
				throw (JavartException) t;
			throw new JavartException("EGL0006E", errorMessage(program, "EGL0006E", new Object[] { className, t }));
		} catch (Exception ex) {
			throw new JavartException("EGL0006E", errorMessage(program, "EGL0006E", new Object[] { className, ex }));
		}
	}

	/**
	 * Make the array of an array signature whose elements are items.
	 */
	static DynamicArray newArray(String name, String signature, Program program) throws JavartException {
		Sig sig = new Sig(signature);
		int ns = sig.nullStatus();
		// Every array starts empty, with room for 10 and Integer.MAX_VALUE as its maximum.
		int max = Integer.MAX_VALUE;
		switch (sig.kind) {
		case 'S':
			return new StringArray(name, program, 0, 10, max, ns, signature);
		case 's':
			return new StringArray(name, program, 0, 10, max, ns, sig.length, signature);
		case 'C':
			return new CharArray(name, program, 0, 10, max, ns, sig.length, signature);
		case 'D':
			return new DbcharArray(name, program, 0, 10, max, ns, sig.length, signature);
		case 'M':
			return new MbcharArray(name, program, 0, 10, max, ns, sig.length, signature);
		case 'U':
			return new UnicodeArray(name, program, 0, 10, max, ns, sig.length, signature);
		case 'X':
			return new HexArray(name, program, 0, 10, max, ns, sig.length, signature);
		case 'I':
			return new IntArray(name, program, 0, 10, max, ns, signature);
		case 'i':
			return new SmallintArray(name, program, 0, 10, max, ns, signature);
		case 'B':
			return new BigintArray(name, program, 0, 10, max, ns, signature);
		case 'F':
			return new FloatArray(name, program, 0, 10, max, ns, signature);
		case 'f':
			return new SmallfloatArray(name, program, 0, 10, max, ns, signature);
		case '0':
			return new BooleanArray(name, program, 0, 10, max, ns, signature);
		case 'K':
			return new DateArray(name, program, 0, 10, max, ns, signature);
		case 'L':
			return new TimeArray(name, program, 0, 10, max, ns, signature);
		case 'J': {
			TimestampIntervalMask mask = new TimestampIntervalMask(sig.text);
			return new TimestampArray(name, program, 0, 10, max, ns, mask.getStartCode(), mask.getEndCode(),
					mask.getMaskLength(), mask.getFormattingPattern(mask.getStartCode(), mask.getEndCode()), signature);
		}
		case 'Q': {
			TimestampIntervalMask mask = new TimestampIntervalMask(sig.text);
			return new MonthIntervalArray(name, program, 0, 10, max, ns, mask.getYearDigits(), mask.getMonthDigits(),
					mask.getMaxMonthValue(), signature);
		}
		case 'q': {
			TimestampIntervalMask mask = new TimestampIntervalMask(sig.text);
			return new SecondIntervalArray(name, program, 0, 10, max, ns, mask.getDayDigits(), mask.getHourDigits(),
					mask.getMinuteDigits(), mask.getSecondDigits(), mask.getFractionDigits(), mask.getMaxSecondValue(),
					signature);
		}
		case 'b':
			if (sig.decimals > 0)
				return new BinDecArray(name, program, 0, 10, max, ns, sig.length, sig.decimals, signature);
			if (sig.length <= 4)
				return new SmallintArray(name, program, 0, 10, max, ns, signature);
			if (sig.length <= 9)
				return new IntArray(name, program, 0, 10, max, ns, signature);
			return new BigintArray(name, program, 0, 10, max, ns, signature);
		default:
			// The default case covers N, n, d and p, and any kind not listed. The forms split by
			// digits as in createItem.
			if (sig.decimals > 0)
				return new NumericDecArray(name, program, 0, 10, max, ns, sig.length, sig.decimals, sig.numericType(),
						signature);
			if (sig.length < 10)
				return new SmallNumericArray(name, program, 0, 10, max, ns, sig.length, sig.numericType(), signature);
			if (sig.length < 19)
				return new NumericArray(name, program, 0, 10, max, ns, sig.length, sig.numericType(), signature);
			return new BigNumericArray(name, program, 0, 10, max, ns, sig.length, sig.numericType(), signature);
		}
	}

	/**
	 * The reference to an array of items, holding no array yet.
	 */
	private static Reference arrayRef(String name, String signature, Sig sig) {
		// The reference comes with a null array, and createItem then calls createNewValue.
		switch (sig.kind) {
		case 'S':
		case 's':
			// Limited and unlimited strings share one reference class, and the signature tells
			// them apart.
			return new StringArrayRef(name, null, signature);
		case 'C':
			return new CharRef(name, signature);
		case 'D':
			return new DbcharRef(name, signature);
		case 'M':
			return new MbcharRef(name, signature);
		case 'U':
			return new UnicodeRef(name, signature);
		case 'X':
			return new HexRef(name, signature);
		case 'I':
			return new IntArrayRef(name, null, signature);
		case 'i':
			return new SmallintArrayRef(name, null, signature);
		case 'B':
			return new BigintArrayRef(name, null, signature);
		case 'F':
			return new FloatArrayRef(name, null, signature);
		case 'f':
			return new SmallfloatArrayRef(name, null, signature);
		case '0':
			return new BooleanArrayRef(name, null, signature);
		case 'K':
			return new DateArrayRef(name, null, signature);
		case 'L':
			return new TimeArrayRef(name, null, signature);
		case 'J':
			return new TimestampRef(name, signature);
		case 'Q':
			return new MonthIntervalRef(name, signature);
		case 'q':
			return new SecondIntervalRef(name, signature);
		case 'b':
			if (sig.decimals > 0)
				return new BinDecRef(name, signature);
			if (sig.length <= 4)
				return new SmallintArrayRef(name, null, signature);
			if (sig.length <= 9)
				return new IntArrayRef(name, null, signature);
			return new BigintArrayRef(name, null, signature);
		default:
			if (sig.decimals > 0)
				return new NumericDecRef(name, signature);
			if (sig.length < 10)
				return new SmallNumericRef(name, signature);
			if (sig.length < 19)
				return new NumericRef(name, signature);
			return new BigNumericRef(name, signature);
		}
	}

	/*
	 * References to the kinds of arrays whose reference classes leave the making of the array to
	 * a subclass: the array is made from the signature.
	 */

	static class CharRef extends CharArrayRef {
		private static final long serialVersionUID = 70L;

		CharRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			// The cast relies on newArray making a CharArray for a 'C' signature. Each reference
			// below relies on the same for its own kind.
			value = (CharArray) newArray(name(), signature(), program);
		}
	}

	static class DbcharRef extends DbcharArrayRef {
		private static final long serialVersionUID = 70L;

		DbcharRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (DbcharArray) newArray(name(), signature(), program);
		}
	}

	static class MbcharRef extends MbcharArrayRef {
		private static final long serialVersionUID = 70L;

		MbcharRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (MbcharArray) newArray(name(), signature(), program);
		}
	}

	static class UnicodeRef extends UnicodeArrayRef {
		private static final long serialVersionUID = 70L;

		UnicodeRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (UnicodeArray) newArray(name(), signature(), program);
		}
	}

	static class HexRef extends HexArrayRef {
		private static final long serialVersionUID = 70L;

		HexRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (HexArray) newArray(name(), signature(), program);
		}
	}

	static class TimestampRef extends TimestampArrayRef {
		private static final long serialVersionUID = 70L;

		TimestampRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (TimestampArray) newArray(name(), signature(), program);
		}
	}

	static class MonthIntervalRef extends MonthIntervalArrayRef {
		private static final long serialVersionUID = 70L;

		MonthIntervalRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (MonthIntervalArray) newArray(name(), signature(), program);
		}
	}

	static class SecondIntervalRef extends SecondIntervalArrayRef {
		private static final long serialVersionUID = 70L;

		SecondIntervalRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (SecondIntervalArray) newArray(name(), signature(), program);
		}
	}

	static class BinDecRef extends BinDecArrayRef {
		private static final long serialVersionUID = 70L;

		BinDecRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (BinDecArray) newArray(name(), signature(), program);
		}
	}

	static class NumericDecRef extends NumericDecArrayRef {
		private static final long serialVersionUID = 70L;

		NumericDecRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (NumericDecArray) newArray(name(), signature(), program);
		}
	}

	static class SmallNumericRef extends SmallNumericArrayRef {
		private static final long serialVersionUID = 70L;

		SmallNumericRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (SmallNumericArray) newArray(name(), signature(), program);
		}
	}

	static class NumericRef extends NumericArrayRef {
		private static final long serialVersionUID = 70L;

		NumericRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (NumericArray) newArray(name(), signature(), program);
		}
	}

	static class BigNumericRef extends BigNumericArrayRef {
		private static final long serialVersionUID = 70L;

		BigNumericRef(String name, String signature) {
			super(name, null, signature);
		}

		public void createNewValue(Program program) throws JavartException {
			value = (BigNumericArray) newArray(name(), signature(), program);
		}
	}

	/* ---------------------------------------------------------------------
	 * Runtime values and plain Java objects
	 * ------------------------------------------------------------------- */

	/**
	 * Bind the records in an object (a record, an array of records or of
	 * references, a reference, a Java array of these) to the program.
	 */
	public static void updateProgram(Program program, Object object) {
		if (object instanceof Reference) {
			// A reference counts as what it holds, so an empty one changes nothing.
			updateProgram(program, ((Reference) object).valueObject());
		} else if (object instanceof Container) {
			Container record = (Container) object;
			// The record is bound before its fields are walked.
			record.updateProgram(program);
			for (Iterator it = record.contents(); it.hasNext();) {
				Object field = it.next();
				// Only fields that can hold records are followed. Plain items are skipped.
				if (field instanceof Container || field instanceof Reference || field instanceof ContainerArray
						|| field instanceof ReferenceArray)
					updateProgram(program, field);
			}
		} else if (object instanceof ContainerArray || object instanceof ReferenceArray) {
			Object[] elements = ((DynamicArray) object).toArray();
			for (int i = 0; i < elements.length; i++)
				updateProgram(program, elements[i]);
		} else if (object instanceof Object[]) {
			Object[] elements = (Object[]) object;
			for (int i = 0; i < elements.length; i++)
				updateProgram(program, elements[i]);
		}
	}

	/**
	 * Return a record as a plain Java object: a buffer holding its data, which
	 * a record of the same type loads back (JavartSerializable.loadFromBufferNullable).
	 */
	public static Object convertEglContainerToJavaObject(Program program, Container record) throws JavartException {
		// The record is stored with its null flags, so only loadFromBufferNullable reads it back.
		ByteStorage buffer = new ByteStorage(0);
		record.storeInBufferNullable(buffer);
		buffer.setPosition(0);
		return buffer;
	}

	/**
	 * Return the elements of the array a reference refers to as plain Java
	 * objects (null if it refers to none).
	 */
	public static Object convertEglItemArrayToJavaObjectArray(Program program, Reference ref) throws JavartException {
		Object value = ref.valueObject();
		if (value instanceof DynamicArray)
			return convertEglItemArrayToJavaObjectArray(program, (DynamicArray) value);
		// A reference to no array gives null, and a reference to a single value gives that value's
		// Java object.
		return convertToJava(program, value);
	}

	/**
	 * Return the elements of the array as a Java array of plain Java objects;
	 * an element that is itself an array becomes a Java array.
	 */
	public static Object[] convertEglItemArrayToJavaObjectArray(Program program, DynamicArray array)
			throws JavartException {
		// There is one slot per element, in order, so an empty array gives an empty Java array.
		Object[] result = new Object[array.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = convertToJava(program, array.get(i));
		return result;
	}

	private static Object convertToJava(Program program, Object element) throws JavartException {
		if (element instanceof Reference)
			element = ((Reference) element).valueObject();
		// Null.NULL counts as null, the same as no value.
		if (element == null || element == Null.NULL)
			return null;
		if (element instanceof DynamicArray)
			return convertEglItemArrayToJavaObjectArray(program, (DynamicArray) element);
		if (element instanceof Container)
			return convertEglContainerToJavaObject(program, (Container) element);
		if (element instanceof Value)
			return convertEglItemToJavaObject(program, (Value) element);
		// Anything else is passed on as it is.
		return element;
	}

	/**
	 * Return the value of an item as a plain Java object: a String for text
	 * and intervals, a Short, Integer, Long, Float, Double or Boolean, a
	 * BigDecimal for the decimal kinds, a byte[] for hex, a Calendar for dates
	 * and timestamps, a Long of milliseconds for times; null when the item is
	 * null.
	 */
	public static Object convertEglItemToJavaObject(Program program, Value item) throws JavartException {
		// -1 is the null status, so a null item gives null whatever its type.
		if (item.getNullStatus() == -1)
			return null;
		if (item instanceof IntValue)
			return Integer.valueOf(((IntValue) item).getValue());
		if (item instanceof SmallintValue)
			return Short.valueOf(((SmallintValue) item).getValue());
		if (item instanceof BigintValue)
			return Long.valueOf(((BigintValue) item).getValue());
		if (item instanceof FloatValue)
			return Double.valueOf(((FloatValue) item).getValue());
		if (item instanceof SmallfloatValue)
			return Float.valueOf(((SmallfloatValue) item).getValue());
		if (item instanceof BooleanValue)
			return Boolean.valueOf(((BooleanValue) item).getValue());
		// The clone keeps later changes to the item out of the returned object.
		if (item instanceof HexValue)
			return ((HexValue) item).getValue().clone();
		if (item instanceof DateValue)
			return ((DateValue) item).getValue(program).clone();
		if (item instanceof TimeValue)
			return Long.valueOf(((TimeValue) item).getValue(program));
		if (item instanceof TimestampValue) {
			Calendar cal = (Calendar) ((TimestampValue) item).getValue(program).calendar.clone();
			// The Calendar keeps only milliseconds, so 123456 microseconds become 123.
			cal.set(Calendar.MILLISECOND, ((TimestampValue) item).getValue(program).microseconds / 1000);
			return cal;
		}
		if (item instanceof NumericValue || item instanceof NumericDecValue || item instanceof BinDecValue
				|| item instanceof SmallNumericValue || item instanceof BigNumericValue)
			return ConvertToBigDecimal.run(program, item);
		// Text kinds, intervals and any other items end as strings.
		return ConvertToString.run(program, (Object) item);
	}

	/**
	 * Set an array from a Java array (or an array of the runtime): the array
	 * gets its length, and each element its value. Records are loaded from
	 * buffers (see convertEglContainerToJavaObject), arrays from Java arrays,
	 * other elements assigned.
	 */
	public static void assignDataToEGLArray(Program program, Object javaArray, DynamicArray array)
			throws JavartException {
		if (javaArray instanceof DynamicArray)
			javaArray = ((DynamicArray) javaArray).toArray();
		if (javaArray == null || !javaArray.getClass().isArray())
			javaArray = new Object[] { javaArray };
		int length = Array.getLength(javaArray);
		// The array is resized first so that array.get(i) has a slot for each element.
		array.resize(program, length);
		for (int i = 0; i < length; i++)
			assignElement(program, array.get(i), Array.get(javaArray, i));
	}

	private static void assignElement(Program program, Object target, Object value) throws JavartException {
		if (target instanceof Reference) {
			Reference ref = (Reference) target;
			if (value == null) {
				// A null into a reference assigns Null.NULL instead of making an empty value.
				Assign.run(program, (Object) ref, (Object) Null.NULL);
				return;
			}
			if (ref.valueObject() == null)
				ref.createNewValue(program);
			target = ref.valueObject();
		}
		if (target instanceof DynamicArray && value != null
				&& (value.getClass().isArray() || value instanceof DynamicArray)) {
			// Nested Java or runtime arrays are assigned by the same steps, one level down.
			assignDataToEGLArray(program, value, (DynamicArray) target);
		} else if (target instanceof JavartSerializable && value instanceof ByteStorage) {
			ByteStorage buffer = (ByteStorage) value;
			// The buffer is rewound so the same buffer can be loaded more than once.
			buffer.setPosition(0);
			((JavartSerializable) target).loadFromBufferNullable(buffer, program);
		} else if (target instanceof Value && value == null) {
			((Value) target).setNullStatus(-1);
		} else {
			// A null into a plain item sets its null status to -1 instead of being assigned.
			Assign.run(program, target, value);
		}
	}

	/* ---------------------------------------------------------------------
	 * Edit tables
	 * ------------------------------------------------------------------- */

	/**
	 * Return true if the input is one of the values of the first column of the
	 * table (a match valid table).
	 */
	public static boolean validateMatchValid(Program program, DataTable table, Object input) throws JavartException {
		Object column = table.firstColumn();
		for (int row = 0; row < table.rowCount(); row++) {
			// A value that can't be compared, for which compare gives null, never matches.
			Integer order = compare(program, Array.get(column, row), input);
			if (order != null && order.intValue() == 0)
				return true;
		}
		return false;
	}

	/**
	 * Return true if the input lies, in some row of the table, between the
	 * value of the first column and that of the second (a range check table).
	 */
	public static boolean validateRangeCheck(Program program, DataTable table, Object input) throws JavartException {
		Object low = table.column(0);
		Object high = table.column(1);
		for (int row = 0; row < table.rowCount(); row++) {
			Integer fromLow = compare(program, Array.get(low, row), input);
			Integer toHigh = compare(program, Array.get(high, row), input);
			// Both ends are inclusive, so an input equal to the low or the high value passes.
			if (fromLow != null && toHigh != null && fromLow.intValue() <= 0 && toHigh.intValue() >= 0)
				return true;
		}
		return false;
	}

	private static boolean isNumeric(Object value) {
		return value instanceof Number || value instanceof IntValue || value instanceof SmallintValue
				|| value instanceof BigintValue || value instanceof FloatValue || value instanceof SmallfloatValue
				|| value instanceof NumericValue || value instanceof NumericDecValue || value instanceof BinDecValue
				|| value instanceof SmallNumericValue || value instanceof BigNumericValue;
	}

	/**
	 * Compare a value of a table with the input: as numbers when the table's
	 * value is a number, else as text without trailing blanks. Null when the
	 * input is no number where a number is needed.
	 */
	private static Integer compare(Program program, Object tableValue, Object input) throws JavartException {
		if (isNumeric(tableValue)) {
			BigDecimal number;
			try {
				// A string input is trimmed at both ends first, so " 12 " compares as 12. An input
				// that is not a number makes the row no match.
				number = ConvertToBigDecimal.run(program, input instanceof String ? ((String) input).trim() : input);
			} catch (JavartException jx) {
				return null;
			} catch (NumberFormatException nfx) {
				return null;
			}
			return Integer.valueOf(ConvertToBigDecimal.run(program, tableValue).compareTo(number));
		}
		// Trailing blanks don't count on either side, so "AB  " equals "AB". Text compares by char
		// value, with case mattering.
		String text = removeTrailingBlanks(ConvertToString.run(program, tableValue));
		String given = removeTrailingBlanks(ConvertToString.run(program, input));
		return Integer.valueOf(text.compareTo(given));
	}

	/* ---------------------------------------------------------------------
	 * Threads
	 * ------------------------------------------------------------------- */

	/**
	 * Return the pool of threads that runs the listeners' requests and the web
	 * transactions.
	 */
	public static synchronized ExecutorService getThreadPool() {
		// The method is synchronized so that only one pool is made. A cached pool adds threads as
		// requests arrive and reuses idle ones.
		if (threadPool == null)
			threadPool = Executors.newCachedThreadPool();
		return threadPool;
	}
}
