/*
 * Feeds scripted input to PasswordEncrypter's console main and checks that the crypto: text it
 * prints decrypts back to that input through CallerUtil.decrypt, then checks TeaEncrypter's hex
 * output directly.
 */
package com.ibm.javart.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.calls.CallerUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Passwords encrypted by PasswordEncrypter, which the callers decrypt.
 */
public class PasswordEncrypterTest {

	/**
	 * System.in and System.out are swapped for in-memory streams while main runs and are put back
	 * in finally, so a failing main doesn't leave later tests reading from or writing to these
	 * buffers.
	 */
	private static String encrypterOutput(String input) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(buffer, true));
		try {
			PasswordEncrypter.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void encryptedPasswordDecryptsToTheInput() {
		// The empty first line has to be refused with a second prompt before the real text is
		// read.
		String output = encrypterOutput("\nsecret word\n");
		assertTrue(output, output.startsWith("Enter text to encrypt: Password cannot be empty! Try again: "));
		Matcher m = Pattern.compile("Encrypted password: (crypto:[0-9a-f]+)").matcher(output);
		assertTrue(output, m.find());
		assertEquals("secret word", CallerUtil.decrypt(m.group(1)));
	}

	@Test
	public void teaEncrypterWorksInBlocksOfEightBytes() {
		TeaEncrypter tea = new TeaEncrypter();
		String one = tea.encrypt("abc");
		// Three characters give 16 hex digits and five give 32, so the output grows only in whole
		// blocks.
		assertEquals(16, one.length());
		assertEquals(32, tea.encrypt("abcde").length());
		assertNotEquals(tea.encrypt("abd"), one);
		assertEquals("a password longer than a block", CallerUtil.decrypt("crypto:" + tea.encrypt("a password longer than a block")));
		assertEquals("plain", CallerUtil.decrypt("plain"));
		assertEquals("", tea.decrypt("not hex"));
	}
}
