package com.ibm.javart.util;

import com.ibm.javart.resources.Program;

/**
 * The Java names of the parts, fields and packages of a program, as the
 * generated code has them. A name keeps every character that Java allows in a
 * name; any other character (such as '#', '@' or '-') becomes '$' and its two
 * hex digits ("A#B" is "A$23B"), and a Java keyword or literal gets a '$'
 * before it ("class" is "$class").
 */
public class Aliaser {

	private static final String[] JAVA_WORDS = { "abstract", "assert", "boolean", "break", "byte", "case",
			"catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum", "extends",
			"false", "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
			"interface", "long", "native", "new", "null", "package", "private", "protected", "public", "return",
			"short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws",
			"transient", "true", "try", "void", "volatile", "while" };

	private Aliaser() {
	}

	/**
	 * The match is case-sensitive: "Class" is no keyword.
	 */
	private static boolean isJavaWord(String name) {
		for (int i = 0; i < JAVA_WORDS.length; i++) {
			if (JAVA_WORDS[i].equals(name))
				return true;
		}
		return false;
	}

	/**
	 * Return the Java name of a part or field.
	 */
	public static String getAlias(String name) {
		if (name == null || name.length() == 0)
			return name;
		// A keyword has only identifier characters, so the '$' prefix is all it needs.
		if (isJavaWord(name))
			return '$' + name;
		StringBuilder alias = null;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// A leading digit is invalid at position 0: "1a" becomes "$31a".
			boolean valid = i == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c);
			if (!valid) {
				// The builder is made only at the first invalid character, copying the valid
				// prefix. A valid name comes back as the same string.
				if (alias == null)
					alias = new StringBuilder(name.substring(0, i));
				alias.append('$');
				String hex = Integer.toHexString(c).toUpperCase();
				// The hex is padded to two digits: a tab (0x9) becomes "$09". Characters from
				// 0x100 up give three or four digits.
				if (hex.length() < 2)
					alias.append('0');
				alias.append(hex);
			} else if (alias != null) {
				alias.append(c);
			}
		}
		return alias == null ? name : alias.toString();
	}

	/**
	 * Return the Java name of a qualified name: each part between dots gets
	 * its alias, and the dots stay.
	 */
	public static String getJavaSafeAlias(String name) {
		// The name must not be null. Empty parts stay empty: "a..b" stays "a..b".
		return join(split(name, '.'), '.');
	}

	/**
	 * Return the Java name of a package.
	 */
	public static String packageNameAlias(String packageName) {
		return getJavaSafeAlias(packageName);
	}

	/**
	 * Return the Java name of a package given as its parts, joined with the
	 * separator.
	 */
	public static String packageNameAlias(String[] parts, char separator) {
		// Each part gets its alias before the parts are joined.
		return join(parts, separator);
	}

	private static String join(String[] parts, char separator) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				buf.append(separator);
			buf.append(getAlias(parts[i]));
		}
		return buf.toString();
	}

	private static String[] split(String name, char separator) {
		java.util.ArrayList parts = new java.util.ArrayList();
		int start = 0;
		int at;
		while ((at = name.indexOf(separator, start)) >= 0) {
			parts.add(name.substring(start, at));
			start = at + 1;
		}
		parts.add(name.substring(start));
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/**
	 * Return a valid EGL name for a name from outside (such as an XML element
	 * name): every character that can't be in a name becomes '_'.
	 */
	public static String getValidEglName(Program program, String name) {
		if (name == null || name.length() == 0)
			return name;
		StringBuilder valid = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Unlike getAlias, there is no hex and no keyword check, and the length stays the
			// same: "1st-name" becomes "_st_name".
			boolean ok = i == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c);
			valid.append(ok ? c : '_');
		}
		return valid.toString();
	}
}
