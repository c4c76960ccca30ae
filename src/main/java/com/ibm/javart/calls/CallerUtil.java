package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.security.TeaEncrypter;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.JavartUtil;

import egl.core.InvocationException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the callers of remote and local programs share: the errors of a call, the conversion
 * tables, the user and password of the remote system, and the passing of arguments as bytes.
 *
 * <p>A conversion table name is "CSO", a letter for the system and the code page:
 * CSOE&lt;cp&gt; an EBCDIC host (numbers high byte first, hexadecimal floats), CSOX&lt;cp&gt;
 * a UNIX ASCII system (high byte first), CSOI&lt;cp&gt; an Intel ASCII system (low byte first),
 * CSOB&lt;name&gt; a bidi conversion table (see BidiConversion), CSOJAVA Unicode between Java
 * programs, CSOJAVALOCAL the local format. A numeric code page &lt;cp&gt; stands for the Java
 * encoding "Cp&lt;cp&gt;", any other for the encoding of that name (CSOXUTF-8).
 */
public class CallerUtil {

	/** The conversion table of Java-to-Java calls: Unicode text, IEEE floats. */
	public static final String JAVA_UNICODE_CONTABLE = "CSOJAVA";

	/** The conversion table that leaves the data in the local format. */
	public static final String JAVA_LOCAL_CONTABLE = "CSOJAVALOCAL";

	/** The optional classpath resource with the default remote user (CSOUID) and password (CSOPWD). */
	public static final String UIDPWD_FILE_NAME = "csouidpwd.properties";

	/** Put before a password that TeaEncrypter encrypted (see PasswordEncrypter). */
	public static final String CRYPTO_PREFIX = "crypto:";

	/**
	 * Matches the canonical numbered names, e.g. "x-IBM930", "IBM1047", "windows-1252" and
	 * "Cp037", and captures the number.
	 */
	private static final Pattern NUMBERED_CHARSET = Pattern.compile("(?:x-)?(?:IBM|windows-|Cp)(\\d+)",
			Pattern.CASE_INSENSITIVE);

	/** Conversion attribute sets by table name, made once. */
	private static final HashMap conversionAttrs = new HashMap();

	/**
	 * Loaded once under the class lock. A missing resource leaves an empty set, so later lookups
	 * return null without reading again.
	 */
	private static Properties uidPwdProperties;

	private CallerUtil() {
	}

	// ------------------------------------------------------------------------------------------
	// errors
	// ------------------------------------------------------------------------------------------

	/**
	 * Ends a call that failed with the message of the id: the caller's errorCode gets the id and
	 * an InvocationException naming the program is thrown.
	 */
	public static void callError(String name, String msgId, Object[] inserts, Program caller)
		throws JavartException
	{
		// invocationException only builds the exception, so callError always throws and never
		// returns normally.
		throw invocationException(name, msgId, JavartUtil.errorMessage(caller, msgId, inserts), caller, 0);
	}

	/**
	 * As callError(name, msgId, inserts, caller), for a called program that ended with the
	 * return code (the returnValue of the exception).
	 */
	public static void callError(String name, String msgId, Object[] inserts, Program caller, int returnCode)
		throws JavartException
	{
		throw invocationException(name, msgId, JavartUtil.errorMessage(caller, msgId, inserts), caller, returnCode);
	}

	/**
	 * Ends a call that failed with an exception (EGL0150E with the text of the exception).
	 */
	public static void callError(String name, Throwable ex, Program caller) throws JavartException
	{
		// A JavartException's message is already a runtime message; other exceptions use toString
		// to keep their class name in the text.
		String text = ex instanceof JavartException ? ex.getMessage() : ex.toString();
		callError(name, "EGL0150E", new Object[] { name, text }, caller);
	}

	/**
	 * Ends a call whose arguments could not be passed to or back from the program (EGL0149E).
	 */
	public static void paramPassingError(String name, JavartException jx, Program caller)
		throws JavartException
	{
		callError(name, "EGL0149E", new Object[] { name, jx.getMessage() }, caller);
	}

	private static JavartException invocationException(String name, String msgId, String message, Program caller,
			int returnCode) throws JavartException
	{
		// errorCode is set before the exception is built, so the program sees the id even if it
		// catches the exception.
		caller.egl__core__SysVar.errorCode.setValue(msgId);
		InvocationException ix = new InvocationException("InvocationException", null, caller);
		ix.message.setValue(message);
		ix.messageID.setValue(msgId);
		ix.name.setValue(name);
		ix.returnValue.setValue(returnCode);
		return ix.exception();
	}

	// ------------------------------------------------------------------------------------------
	// options
	// ------------------------------------------------------------------------------------------

	/**
	 * Returns the options a call runs with: a copy of the given ones (the given ones may be
	 * shared, for instance by a linkage table) with the remote user and password that the program
	 * set with SysLib.setRemoteUser when the options name none.
	 */
	public static CallOptions finalizeOptions(CallOptions options, Program caller)
	{
		// The clone keeps shared options, e.g. those from a linkage table, from taking one
		// program's user.
		CallOptions result = (CallOptions) options.clone();
		// User and password go together. The program's password is copied only with its user, and
		// a user named in the options keeps the options' password.
		if (isBlank(result.getUserId()) && !isBlank(caller._remoteUser())) {
			result.setUserId(caller._remoteUser());
			result.setPassword(caller._remotePassword());
		}
		return result;
	}

	/**
	 * The user for the remote system: the given one, else the one the program set with
	 * SysLib.setRemoteUser, else CSOUID of csouidpwd.properties; null if there is none.
	 */
	public static String getRemoteUserId(String userId, Program caller) throws JavartException
	{
		if (!isBlank(userId)) {
			return userId.trim();
		}
		if (!isBlank(caller._remoteUser())) {
			return caller._remoteUser().trim();
		}
		return uidPwdProperty("CSOUID", caller);
	}

	/**
	 * The password for the remote system, decrypted: the given one, else the one the program set
	 * with SysLib.setRemoteUser, else CSOPWD of csouidpwd.properties; null if there is none.
	 */
	public static String getRemotePassword(String password, Program caller) throws JavartException
	{
		if (!isBlank(password)) {
			// Trimming first lets a "crypto:" prefix be found after leading blanks.
			return decrypt(password.trim());
		}
		if (!isBlank(caller._remotePassword())) {
			return decrypt(caller._remotePassword().trim());
		}
		// decrypt returns null for null, so no user file or no CSOPWD gives null.
		return decrypt(uidPwdProperty("CSOPWD", caller));
	}

	private static synchronized String uidPwdProperty(String key, Program caller) throws JavartException
	{
		if (uidPwdProperties == null) {
			Properties props = new Properties();
			InputStream in = DebugSupport.classLoader.getResourceAsStream(UIDPWD_FILE_NAME);
			if (in != null) {
				try {
					try {
						props.load(in);
					}
					finally {
						in.close();
					}
				}
				catch (IOException iox) {
					// On a read error uidPwdProperties stays null, so the next lookup tries the
					// resource again.
					throw new JavartException("EGL0146E",
						JavartUtil.errorMessage(caller, "EGL0146E", new Object[] { iox.toString() }));
				}
			}
			uidPwdProperties = props;
		}
		String value = uidPwdProperties.getProperty(key);
		return value == null ? null : value.trim();
	}

	/**
	 * Decrypts a password that PasswordEncrypter encrypted ("crypto:" and the hex digits); any
	 * other text is returned as it is.
	 */
	public static String decrypt(String password)
	{
		if (password != null && password.startsWith(CRYPTO_PREFIX)) {
			return new TeaEncrypter().decrypt(password.substring(CRYPTO_PREFIX.length()));
		}
		return password;
	}

	private static boolean isBlank(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	// ------------------------------------------------------------------------------------------
	// conversion tables
	// ------------------------------------------------------------------------------------------

	/**
	 * The Java name of the local default encoding, "Cp" and the number for a numbered code page
	 * ("Cp1252" for windows-1252).
	 */
	public static String getPlatformDefaultEncoding()
	{
		String name = DebugSupport.codepage;
		try {
			// Unknown or illegal names and null throw RuntimeExceptions, which fall back to the
			// JVM default charset.
			name = Charset.forName(name).name();
		}
		catch (RuntimeException e) {
			name = Charset.defaultCharset().name();
		}
		Matcher m = NUMBERED_CHARSET.matcher(name);
		if (m.matches()) {
			// For example "windows-1252" gives "Cp1252" and "x-IBM930" gives "Cp930".
			return "Cp" + m.group(1);
		}
		return name;
	}

	/**
	 * The conversion table of the local system: its encoding, for an ASCII system with the
	 * machine's byte order (CSOI for low byte first, CSOX otherwise), else an EBCDIC one (CSOE).
	 */
	public static String defaultConversionTable()
	{
		String encoding = getPlatformDefaultEncoding();
		// "Cp1252" gives "1252", so the table is "CSOI1252" on a low-byte-first ASCII machine. A
		// name without "Cp", e.g. "UTF-8", is kept: "CSOXUTF-8".
		String cp = encoding.regionMatches(true, 0, "Cp", 0, 2) ? encoding.substring(2) : encoding;
		if (!Platform.IS_ASCII) {
			return "CSOE" + cp;
		}
		return (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN ? "CSOI" : "CSOX") + cp;
	}

	/**
	 * The data format the conversion table stands for (see the class comment). The set returned
	 * is the caller's to change.
	 *
	 * @throws JavartException EGL0145E for a table that is not one
	 */
	public static ConversionAttributeSet getConversionAttrs(Program program, String table) throws JavartException
	{
		// A null or blank table means the local format. Upper-casing makes names that differ only
		// in case share one cache entry.
		String name = table == null ? "" : table.trim();
		ConversionAttributeSet known;
		synchronized (conversionAttrs) {
			known = (ConversionAttributeSet) conversionAttrs.get(name.toUpperCase());
		}
		// Two threads can both miss and build the same name; the later put replaces the earlier
		// set.
		if (known == null) {
			// A bad table throws here, so nothing is cached for it and each lookup fails again
			// with EGL0145E.
			known = makeConversionAttrs(program, name);
			synchronized (conversionAttrs) {
				conversionAttrs.put(name.toUpperCase(), known);
			}
		}
		// A fresh copy, so callers may change their set without changing the cached one.
		ConversionAttributeSet result = new ConversionAttributeSet();
		result.setConversion(known.byteOrder, known.encoding, known.isAscii, known.isBidi, known.isUnicode,
			known.isIeeeFloat, known.eglJavaFormat);
		return result;
	}

	private static ConversionAttributeSet makeConversionAttrs(Program program, String name) throws JavartException
	{
		ConversionAttributeSet attrs = new ConversionAttributeSet();
		// An empty name and CSOJAVALOCAL both get the default set, which is the local format.
		if (name.length() == 0 || name.equalsIgnoreCase(JAVA_LOCAL_CONTABLE)) {
			return attrs;
		}
		if (name.equalsIgnoreCase(JAVA_UNICODE_CONTABLE)) {
			attrs.setConversion((byte) 1, null, true, false, true, true, true);
			return attrs;
		}
		// At least five characters: "CSO", the system letter and one code page character. "CSOE"
		// alone is rejected.
		if (name.length() < 5 || !name.regionMatches(true, 0, "CSO", 0, 3)) {
			throw badTable(program, name);
		}
		char system = Character.toUpperCase(name.charAt(3));
		if (system == 'B') {
			BidiConversionTable bct;
			try {
				// Any failure to load the bidi table is reported as a bad table name.
				bct = BidiConversion.getTable(name);
			}
			catch (Exception e) {
				throw badTable(program, name);
			}
			String encoding = bct.getServerCodePage();
			checkEncoding(program, name, encoding);
			// Server system type 1 is Intel and 2 is UNIX; any other value is taken as EBCDIC.
			switch (bct.getServerSystemType()) {
				case 1: // Intel
					attrs.setConversion((byte) 2, encoding, true, true, false, true, true);
					break;
				case 2: // UNIX
					attrs.setConversion((byte) 3, encoding, true, true, false, true, true);
					break;
				default: // EBCDIC
					attrs.setConversion((byte) 1, encoding, false, true, false, false, true);
					break;
			}
			return attrs;
		}
		String cp = name.substring(4);
		// "CSOE037" gives "Cp037", while "CSOXUTF-8" gives "UTF-8".
		String encoding = cp.matches("\\d+") ? "Cp" + cp : cp;
		// Checked before the letter, so an unsupported code page is EGL0145E whatever the letter
		// is.
		checkEncoding(program, name, encoding);
		switch (system) {
			case 'E':
				attrs.setConversion((byte) 1, encoding, false, false, false, false, true);
				break;
			case 'X':
				attrs.setConversion((byte) 3, encoding, true, false, false, true, true);
				break;
			case 'I':
				attrs.setConversion((byte) 2, encoding, true, false, false, true, true);
				break;
			case 'J':
				attrs.setConversion((byte) 1, encoding, true, false, true, true, true);
				break;
			default:
				throw badTable(program, name);
		}
		return attrs;
	}

	private static void checkEncoding(Program program, String table, String encoding) throws JavartException
	{
		boolean ok;
		try {
			// isSupported throws IllegalCharsetNameException for a malformed name; catching it
			// makes that EGL0145E too.
			ok = encoding != null && Charset.isSupported(encoding);
		}
		catch (RuntimeException e) {
			ok = false;
		}
		if (!ok) {
			throw badTable(program, table);
		}
	}

	private static JavartException badTable(Program program, String table)
	{
		return new JavartException("EGL0145E", JavartUtil.errorMessage(program, "EGL0145E", new Object[] { table }));
	}

	// ------------------------------------------------------------------------------------------
	// arguments as bytes
	// ------------------------------------------------------------------------------------------

	/**
	 * Stores each argument in a buffer of its own (made in data) in the format of attrs, and puts
	 * its bytes in argData.
	 */
	public static void argsToBytes(JavartSerializable[] args, ByteStorage[] data, ConversionAttributeSet attrs,
			byte[][] argData) throws JavartException
	{
		// The buffers left in data are what bytesToArgs reads back through, so they keep the
		// format of attrs for the return trip.
		ByteStorageUtil.argsToBytesCso7(null, args, data, attrs, argData);
	}

	/**
	 * Loads each argument from its bytes through its buffer in data (which keeps the format the
	 * arguments were stored in).
	 */
	public static void bytesToArgs(byte[][] argData, JavartSerializable[] args, ByteStorage[] data, Program caller)
		throws JavartException
	{
		ByteStorageUtil.bytesToArgsCso7(argData, args, data, caller, null);
	}

	/**
	 * Copies a value into another through the buffer (the arguments of a local call), tracing
	 * the bytes when asked.
	 */
	public static void passData(JavartSerializable from, JavartSerializable to, ByteStorage data, Program caller,
			boolean traceParams, Trace tracer) throws JavartException
	{
		// The position is reset before the store and again before the load, so the load reads from
		// the start exactly what was stored.
		data.setPosition(0);
		from.storeInBuffer(data);
		if (traceParams) {
			tracer.put("Argument Data");
			// getPosition() after the store is the stored length, so only the argument's bytes are
			// traced.
			tracer.putBytes(data.getBytes(), data.getPosition());
		}
		data.setPosition(0);
		to.loadFromBuffer(data, caller);
	}

	/**
	 * Local call update of program: a value passed by reference between two programs is bound to
	 * the program that now holds it (newOwner), no longer to oldOwner.
	 */
	public static void lcup(Program newOwner, JavartSerializable value, Program oldOwner)
	{
		JavartUtil.updateProgram(newOwner, value);
	}

	/**
	 * Writes text as it is, even in a bidi buffer (names in call headers are not reordered).
	 */
	public static void storeStringNoBidi(ByteStorage buffer, String text)
	{
		boolean bidi = buffer.isBidi();
		// Bidi is switched off only around storeString and switched back on afterwards; the other
		// conversion settings are passed through unchanged.
		if (bidi) {
			buffer.setConversion(buffer.getByteOrder(), buffer.getEncoding(), buffer.isAscii(), false,
				buffer.isUnicode(), buffer.isIeeeFloat());
		}
		buffer.storeString(text);
		if (bidi) {
			buffer.setConversion(buffer.getByteOrder(), buffer.getEncoding(), buffer.isAscii(), true,
				buffer.isUnicode(), buffer.isIeeeFloat());
		}
	}

	/**
	 * Reads size bytes, growing the buffer only as data arrives.
	 */
	public static byte[] readBytes(DataInputStream in, int size) throws IOException
	{
		// A negative size read from the stream is rejected before anything is allocated.
		if (size < 0) {
			throw new IOException("Invalid argument size " + size);
		}
		// The chunk is at most 8192 bytes, so a large declared size does not allocate its whole
		// length up front. A size of 0 returns an empty array.
		byte[] chunk = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			// If the stream ends before size bytes, an EOFException is thrown and the bytes read
			// so far are dropped.
			if (n < 0) {
				throw new EOFException();
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	/**
	 * The four bytes of the int, high byte first.
	 */
	public static byte[] bytesFromInt(int value)
	{
		// For example 0x01020304 gives {1, 2, 3, 4}, and -1 gives four bytes of 0xFF.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	// ------------------------------------------------------------------------------------------
	// service calls to host programs
	// ------------------------------------------------------------------------------------------

	/**
	 * Drops the parameters that have no storage (an OUT parameter of the service that has nothing
	 * to send or to receive in the host program).
	 */
	public static MethodParameter[] removeOutStorageParams(MethodParameter[] params)
	{
		ArrayList kept = new ArrayList(params.length);
		for (int i = 0; i < params.length; i++) {
			// Null entries are dropped as well as parameters with no storage.
			if (params[i] != null && params[i].parameter() != null) {
				kept.add(params[i]);
			}
		}
		// Nothing dropped returns the same array. Otherwise a new, shorter array keeps the order
		// of the rest.
		if (kept.size() == params.length) {
			return params;
		}
		return (MethodParameter[]) kept.toArray(new MethodParameter[kept.size()]);
	}

	/**
	 * Adds the name of the operation as the last parameter (an IN char field as long as the name):
	 * the host program that holds the service reads it to run the operation.
	 */
	public static MethodParameter[] addOperationNameParameter(Program caller, String operationName,
			MethodParameter[] params) throws JavartException
	{
		// An empty name still gets a one-character field ("C1;"). For "getOrders" the length is 9
		// and the type is "C9;".
		int length = operationName.length() > 0 ? operationName.length() : 1;
		CharItem name = new CharItem("operationName", -2, length, true, "C" + length + ";");
		name.setValue(operationName);
		MethodParameter[] result = new MethodParameter[params.length + 1];
		System.arraycopy(params, 0, result, 0, params.length);
		// The name is always last, and the params array passed in is left unchanged.
		result[params.length] = new MethodParameter(name, MethodParameter.IN);
		return result;
	}
}
