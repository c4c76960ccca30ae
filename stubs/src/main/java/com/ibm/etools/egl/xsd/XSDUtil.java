// Stand-in for com.ibm.etools.egl.xsd.XSDUtil (the EGL tools' XML Schema helpers): the text helpers
// the run time's WSDL-to-EGL type mapping calls.
package com.ibm.etools.egl.xsd;

public class XSDUtil {

	public static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

	private XSDUtil() {
	}

	/**
	 * The digits the text starts with (after blanks): "10" for "10", "10D2" or "10_"; null when it
	 * doesn't start with a digit.
	 */
	public static String getDigits(String text) {
		if (text == null) {
			return null;
		}
		String t = text.trim();
		int end = 0;
		while (end < t.length() && Character.isDigit(t.charAt(end))) {
			end++;
		}
		return end == 0 ? null : t.substring(0, end);
	}

	/** True for the XML Schema namespaces (2001, and the 1999/2000 drafts SOAP-encoded WSDLs use). */
	public static boolean isSchemaNamespace(String namespace) {
		return XSD_NAMESPACE.equals(namespace) || "http://www.w3.org/1999/XMLSchema".equals(namespace)
				|| "http://www.w3.org/2000/10/XMLSchema".equals(namespace);
	}
}
