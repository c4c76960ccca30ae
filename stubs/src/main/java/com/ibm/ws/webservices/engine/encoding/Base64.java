// Stand-in for com.ibm.ws.webservices.engine.encoding.Base64 (WebSphere's web services engine):
// base64 text of binary data, handing on to java.util.Base64 (decoding ignores line breaks and
// other white space, as XML content may have them).
package com.ibm.ws.webservices.engine.encoding;

public class Base64 {

	private Base64() {
	}

	public static String encode(byte[] data) {
		return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder clean = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c)) {
				clean.append(c);
			}
		}
		return java.util.Base64.getDecoder().decode(clean.toString());
	}
}
