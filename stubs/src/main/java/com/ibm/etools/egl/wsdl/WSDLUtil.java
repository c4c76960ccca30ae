// Stand-in for com.ibm.etools.egl.wsdl.WSDLUtil (the EGL tools' WSDL helpers): how the run time
// maps the simple types of a WSDL file to EGL -- strings by their length facets, decimals by their
// digits, patterns of timestamps and intervals from the "EGL_PATTERN" documentation EGL writes --
// and the Java package of a namespace.
package com.ibm.etools.egl.wsdl;

import com.ibm.etools.egl.wsdl.model.EArrayType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.etools.egl.wsdl.model.EType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WSDLUtil {

	private static final Set STRING_TYPES = new HashSet(Arrays.asList(new String[] { "string",
			"normalizedString", "token", "language", "Name", "NCName", "NMTOKEN", "NMTOKENS", "ID", "IDREF",
			"IDREFS", "ENTITY", "ENTITIES", "anyURI" }));

	private static final Set JAVA_KEYWORDS = new HashSet(Arrays.asList(new String[] { "abstract", "assert",
			"boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue", "default", "do",
			"double", "else", "enum", "extends", "final", "finally", "float", "for", "goto", "if", "implements",
			"import", "instanceof", "int", "interface", "long", "native", "new", "package", "private", "protected",
			"public", "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw",
			"throws", "transient", "try", "void", "volatile", "while", "true", "false", "null" }));

	private WSDLUtil() {
	}

	private static boolean isStringBased(ESimpleType type) {
		EType base = type.getDerivationBaseType();
		return base != null && STRING_TYPES.contains(base.getName());
	}

	/** A string type with no length: EGL string. */
	public static boolean isString(ESimpleType type) {
		return isStringBased(type) && type.getLength() == null && type.getMaxLength() == null;
	}

	/** A string type of fixed length (length, or minLength equal to maxLength): EGL unicode(n). */
	public static boolean isUnicode(ESimpleType type) {
		if (!isStringBased(type)) {
			return false;
		}
		return type.getLength() != null
				|| (type.getMaxLength() != null && type.getMaxLength().equals(type.getMinLength()));
	}

	/** A string type with a maximum length: EGL string(n). */
	public static boolean isLimitedString(ESimpleType type) {
		return isStringBased(type) && type.getLength() == null && type.getMaxLength() != null
				&& !type.getMaxLength().equals(type.getMinLength());
	}

	/** The length of a string type (length, else maxLength); 0 if it has none. */
	public static int getLength(ESimpleType type) {
		String length = type.getLength() != null ? type.getLength() : type.getMaxLength();
		try {
			return length == null ? 0 : Integer.parseInt(length.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** {digits, decimals} of a decimal type with totalDigits; null if it has none. */
	public static int[] getDecimalDefinition(ESimpleType type) {
		if (type.getTotalDigits() == null) {
			return null;
		}
		try {
			int digits = Integer.parseInt(type.getTotalDigits().trim());
			int decimals = type.getFractionDigits() == null ? 0 : Integer.parseInt(type.getFractionDigits().trim());
			return new int[] { digits, decimals };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The EGL pattern in the type's documentation ("EGL_PATTERN yyyyMMddHHmmss"); null if none. */
	public static String getEglPatternFromDoc(ESimpleType type) {
		String pattern = type.getXsdType() == null ? null : type.getXsdType().getWsdlDocumentation("EGL_PATTERN ");
		return pattern == null || pattern.length() == 0 ? null : pattern;
	}

	/**
	 * The EGL timestamp or interval pattern of a type: from its documentation, else the part of its
	 * name after the last '_' when that is made of pattern letters (y M d H m s f); null if none.
	 */
	public static String eglPattern(ESimpleType type) {
		String pattern = getEglPatternFromDoc(type);
		if (pattern != null) {
			return pattern;
		}
		String name = type.getName();
		if (name != null && name.lastIndexOf('_') >= 0) {
			String tail = name.substring(name.lastIndexOf('_') + 1);
			if (tail.length() > 0 && tail.matches("[yMdHmsf]+")) {
				return tail;
			}
		}
		return null;
	}

	/** True when the elements of the array may be nil. */
	public static boolean isBaseTypeNullable(EArrayType type) {
		EDataDeclaration decl = type.getDataDeclaration();
		while (decl != null && decl.getType() instanceof EArrayType) {
			EDataDeclaration inner = ((EArrayType) decl.getType()).getDataDeclaration();
			if (inner == null) {
				break;
			}
			decl = inner;
		}
		return decl != null && decl.isNillable();
	}

	/**
	 * The Java package of a namespace, as JAX-RPC tools make it: "http://www.example.com/a/b" gives
	 * "com.example.www.a.b", "urn:acme:orders" gives "acme.orders"; lower case, characters no
	 * identifier may have become '_', keywords and names starting with a digit get a '_' first.
	 */
	public static String createPackageFromNamespace(String namespace) {
		if (namespace == null || namespace.length() == 0) {
			return "";
		}
		String ns = namespace;
		List parts = new ArrayList();
		int scheme = ns.indexOf("://");
		if (scheme >= 0) {
			ns = ns.substring(scheme + 3);
			int slash = ns.indexOf('/');
			String host = slash < 0 ? ns : ns.substring(0, slash);
			String path = slash < 0 ? "" : ns.substring(slash + 1);
			int colon = host.indexOf(':');
			if (colon >= 0) {
				host = host.substring(0, colon);
			}
			String[] hostParts = host.split("\\.");
			for (int i = hostParts.length - 1; i >= 0; i--) {
				if (hostParts[i].length() > 0) {
					parts.add(hostParts[i]);
				}
			}
			addAll(parts, path.split("[/#?]"));
		} else if (ns.startsWith("urn:")) {
			addAll(parts, ns.substring(4).split("[:/]"));
		} else {
			addAll(parts, ns.split("[:/]"));
		}
		StringBuilder pkg = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			String part = ((String) parts.get(i)).toLowerCase();
			if (part.endsWith(".xsd") || part.endsWith(".wsdl")) {
				part = part.substring(0, part.lastIndexOf('.'));
			}
			StringBuilder id = new StringBuilder();
			for (int c = 0; c < part.length(); c++) {
				char ch = part.charAt(c);
				id.append(Character.isJavaIdentifierPart(ch) ? ch : '_');
			}
			if (id.length() == 0) {
				continue;
			}
			if (!Character.isJavaIdentifierStart(id.charAt(0)) || JAVA_KEYWORDS.contains(id.toString())) {
				id.insert(0, '_');
			}
			if (pkg.length() > 0) {
				pkg.append('.');
			}
			pkg.append(id);
		}
		return pkg.toString();
	}

	private static void addAll(List list, String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				list.add(parts[i]);
			}
		}
	}
}
