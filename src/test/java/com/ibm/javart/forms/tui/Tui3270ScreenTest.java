/*
 * Drives the text form example end to end on the 3270-style Swing terminal. The program runs on
 * its own thread. The test thread finds the emulator bound to that program, queues keystrokes on
 * it, and reads the screen from a snapshot file once the program is idle again. Each snapshot
 * first waits for the program to block on input, so a key only shows its effect in a snapshot
 * taken after it was queued. At the end the program thread is joined and whatever it threw is
 * checked.
 */
package com.ibm.javart.forms.tui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.resources.RunUnit;

import example.TextFormDemo;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

/**
 * The text form example conversed on the 3270-style Swing terminal (needs a display, e.g.
 * Xvfb): the test types into the form as a user would and reads the screen back through
 * snapshots.
 */
public class Tui3270ScreenTest {

	/**
	 * Queues one KeyObject per character, so control characters in the text (tab, newline,
	 * backspace) are sent as keys too.
	 */
	private static void keys(GenericEmulator term, String text) throws Exception {
		for (char ch : text.toCharArray())
			term.queueKeystroke(new KeyObject(ch));
	}

	private static void key(GenericEmulator term, KeyObject key) throws Exception {
		term.queueKeystroke(key);
	}

	/**
	 * Fails the test if the program does not return to waiting for input within 10 seconds; only
	 * then is the screen settled enough to read. The snapshot goes through a temporary file that
	 * is deleted even when reading it fails.
	 */
	private static String snapshot(GenericEmulator term) throws Exception {
		assertTrue("the program waits for input", term.waitUntilIdle(10000));
		File file = File.createTempFile("tui", ".snap");
		try {
			term.snapshot(file);
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} finally {
			file.delete();
		}
	}

	@Test(timeout = 60000)
	public void formConversedWithValidation() throws Exception {
		// On a headless JVM the test is skipped rather than failed, since the Swing terminal
		// cannot open there.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		final RunUnit ru = new RunUnit(TextFormDemo._startupInfo());
		final TextFormDemo demo = new TextFormDemo(ru);
		// Holds what the program thread throws, so the test thread can assert on it after join; a
		// one-element array because the anonymous class can only capture final locals.
		final Throwable[] failure = new Throwable[1];
		Thread program = new Thread(new Runnable() {
			public void run() {
				try {
					ru.startWrapped(demo);
				} catch (Throwable e) {
					failure[0] = e;
				} finally {
					// The run unit is ended whether the program returned or failed.
					ru.endRunUnit(demo);
				}
			}
		});
		program.start();
		GenericEmulator term = null;
		// Polls every 50 ms until the current emulator is the Swing 3270 one serving this demo;
		// the 60 s test timeout bounds the loop if it never appears.
		while (term == null) {
			GenericEmulator emu = GenericEmulator.getEmulator();
			if (emu instanceof Tui3270SwingTerminalEmulator && emu.getApp() == demo)
				term = emu;
			else
				Thread.sleep(50);
		}

		String screen = snapshot(term);
		assertTrue(screen, screen.contains("ORDER ENTRY"));
		assertTrue(screen, screen.contains("display.message=null"));

		// a quantity that is not a number: the form stays, with the error in its message field
		keys(term, "ada\t");
		key(term, new KeyObject(KeyEvent.VK_END, true));
		keys(term, "3-3\n");
		screen = snapshot(term);
		assertTrue(screen, screen.contains("EGL0102E"));
		// The total stays zero because the invalid quantity kept the form from being accepted.
		assertEquals(0, demo.orderForm.total.getValue(demo).signum());

		// Three backspaces remove "3-3" before the valid 3 is typed, so the form passes validation
		// this time.
		keys(term, "\b\b\b3\n");
		screen = snapshot(term);
		assertTrue(screen, screen.contains("Order taken for ada."));
		assertEquals("ada", demo.orderForm.customer.getValueAsString().trim());
		assertEquals(3, demo.orderForm.quantity.getValue());
		assertEquals("7.50", demo.orderForm.total.getValue(demo).toPlainString());
		assertEquals("ENTER", demo.egl__ui__text__ConverseVar.eventKey.getValueAsString().trim());

		// PF3 bypasses validation and ends the program
		keys(term, "y");
		// F3 is queued right after "y" with no snapshot in between; afterwards quantity still
		// reads 3.
		key(term, KeyObject.mapNameToKey("F3"));
		// Waits at most 30 s for the program to end; the failure slot is empty when it ended
		// without throwing.
		program.join(30000);
		assertEquals(null, failure[0]);
		assertEquals("PF3", demo.egl__ui__text__ConverseVar.eventKey.getValueAsString().trim());
		assertEquals(3, demo.orderForm.quantity.getValue());
	}
}
