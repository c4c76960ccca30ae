package com.ibm.javart.forms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * Keys by name and code: what a handler's key name must match when the key is typed.
 */
public class KeyObjectTest {

	@Test
	public void functionKeys13To24AreTheShiftedFunctionKeys1To12() throws Exception {
		// Each n pairs a typed shift-Fn with F(n+12): n = 1 is VK_F1 with shift, n = 12 is VK_F12
		// with shift.
		for (int n = 1; n <= 12; n++) {
			KeyObject named = KeyObject.mapNameToKey("F" + (n + 12));
			assertEquals("F" + (n + 12), named.getFunctionKeyNumber(), n + 12);
			// the displays deliver shift-Fn as Fn with shift; the console takes it as F(n+12)
			KeyObject typed = new KeyObject(KeyEvent.VK_F1 + n - 1, true, true, false, false);
			// Without this step the typed key stays F1 to F12 with shift and never equals the
			// named F13 to F24.
			typed.adjustModifiedFunctionKey();
			assertEquals("F" + (n + 12), named, typed);
			// The 4GL keycode of the named key must map back to the same name.
			assertEquals("F" + (n + 12), KeyObject.mapKeyToName(named.get4glKeycode()));
		}
		// Shift must not be folded away: F13 stays apart from F1.
		assertNotEquals(KeyObject.mapNameToKey("F13"), KeyObject.mapNameToKey("F1"));
	}

	@Test
	public void controlKeysAndNamedKeysKeepTheirNamesInAScript() throws Exception {
		// the recorder writes toString(), the replay reads it back with mapNameToKey
		String[] names = { "TAB", "SHIFT_TAB", "RETURN", "ESCAPE", "CONTROL_W", "F2", "DOWN", "SPACE", "BACKSPACE", "a" };
		for (String name : names) {
			KeyObject key = KeyObject.mapNameToKey(name);
			assertEquals(name, key.toString());
			assertEquals(name, key, KeyObject.mapNameToKey(key.toString()));
		}
		// A named control key equals the plain character it types: TAB is '\t' and CONTROL_W is
		// character 23 ('W' is 87, minus 64).
		assertEquals(KeyObject.mapNameToKey("TAB"), new KeyObject('\t'));
		assertEquals(KeyObject.mapNameToKey("CONTROL_W"), new KeyObject((char) 23));
	}

	@Test
	public void namingAKeyChangesNeitherItNorTheKeysNamedLater() throws Exception {
		// the recorder writes the key's name, then passes the key on to the program
		KeyObject controlF3 = new KeyObject(KeyEvent.VK_F3, true, false, true, false);
		// toString runs before the comparisons, so a toString that altered the key would fail the
		// next two checks.
		assertEquals("CONTROL_F3", controlF3.toString());
		assertEquals(KeyObject.mapNameToKey("CONTROL_F3"), controlF3);
		assertNotEquals(KeyObject.mapNameToKey("F3"), controlF3);
		// F25 to F64 share one key that is not implemented; a modifier stays on its own name
		assertTrue(KeyObject.mapNameToKey("SHIFT_F30").hasModifiers());
		assertFalse(KeyObject.mapNameToKey("F30").hasModifiers());
	}
}
