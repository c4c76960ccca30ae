package egl.core;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The ServiceLib system library: the text of a failure and the encoding of URL parts.
 */
public class ServiceLib_Lib extends Program {
	private static final long serialVersionUID = 70L;

	/** Character encoding of encoded URL parts. */
	private static final String URL_ENCODING = "UTF-8";

	public ServiceLib_Lib(RunUnit ru) throws JavartException {
		super("ServiceLib", "ServiceLib", ru, false, true);
	}

	// No system variables to construct
	protected void _constructSystemVariables(int flags) {
	}

	// No unsaved fields to initialize
	protected void _initUnsavedFields() throws Exception {
	}

	/**
	 * Returns the text of a failure for the details of a service exception. A failure with no text
	 * of its own gives the text of its cause, and failing that its class name (toString).
	 */
	public static String getMessage(Throwable t) {
		String message = t.getMessage();
		if (message == null || message.trim().length() == 0) {
			Throwable cause = t.getCause();
			// The check against t stops the recursion when a throwable reports itself as its
			// cause. A chain in which every message is null or blank ends at the innermost cause's
			// toString.
			if (cause != null && cause != t) {
				return getMessage(cause);
			}
			return t.toString();
		}
		return message;
	}

	/**
	 * Encodes text for a part of a URL (form encoding, UTF-8).
	 */
	public static String encodeURL(Program program, String text) throws JavartException {
		try {
			// Form encoding turns a space into '+', not "%20". Reserved and non-ASCII characters
			// become %XX escapes of their UTF-8 bytes.
			return URLEncoder.encode(text, URL_ENCODING);
		}
		catch (UnsupportedEncodingException e) {
			// The return below runs only if throwRuntimeException comes back normally, and then
			// the text is handed back unencoded.
			JavartUtil.throwRuntimeException("EGL0100E", JavartUtil.errorMessage(program, "EGL0100E", new Object[] { e }), program);
			return text;
		}
	}

	/**
	 * Decodes a part of a URL encoded by encodeURL.
	 */
	public static String decodeURL(Program program, String text) throws JavartException {
		try {
			// A '+' decodes to a space, so a literal plus sign must arrive as %2B to come back as
			// '+'.
			return URLDecoder.decode(text, URL_ENCODING);
		}
		catch (UnsupportedEncodingException e) {
			JavartUtil.throwRuntimeException("EGL0100E", JavartUtil.errorMessage(program, "EGL0100E", new Object[] { e }), program);
			return text;
		}
		catch (IllegalArgumentException e) {
			// A '%' not followed by two hex digits.
			JavartUtil.throwRuntimeException("EGL0100E", JavartUtil.errorMessage(program, "EGL0100E", new Object[] { e }), program);
			return text;
		}
	}
}
