// Stand-in for com.ibm.icu.util.StringTokenizer (ICU4J): splits text into tokens at delimiter
// characters; hands the work on to java.util.StringTokenizer.
package com.ibm.icu.util;

public class StringTokenizer {

	private final java.util.StringTokenizer tokenizer;

	public StringTokenizer(String str, String delim) {
		tokenizer = new java.util.StringTokenizer(str, delim);
	}

	public int countTokens() {
		return tokenizer.countTokens();
	}

	public boolean hasMoreTokens() {
		return tokenizer.hasMoreTokens();
	}

	public String nextToken() {
		return tokenizer.nextToken();
	}
}
